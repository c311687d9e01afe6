/*
 * Static helpers that play XML animations from R.anim on a given View. Most load the resource with
 * the view's own context and call startAnimation. A few set the duration to 300 ms or turn
 * fill-after off. The showView and hideView fade variants run on the activity's UI thread and set
 * the view to VISIBLE or GONE when the fade ends. startBounceAnimation swaps in
 * BounceInterpolator. No state is kept between calls.
 */
package fpt.vnexpress.core.anim;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import fpt.vnexpress.core.R;

public class AnimationManager {
    public static void faceInAnimation(View view) {
        // The 300 ms duration replaces whatever the fade_in resource sets. With fill-after off,
        // the view returns to its own state once the fade ends.
        Animation anim = AnimationUtils.loadAnimation(
                view.getContext(), R.anim.fade_in);
        anim.setFillAfter(false);
        anim.setDuration(300);
        view.startAnimation(anim);
    }

    /**
     * Visibility is not changed, so with fill-after off the view shows again when the fade ends.
     * hideViewFaceAnimation is the helper that keeps it hidden.
     */
    public static void faceOutAnimation(View view) {
        Animation anim;
        anim = AnimationUtils.loadAnimation(
                view.getContext(), R.anim.fade_out);
        anim.setFillAfter(false);
        anim.setDuration(300);
        view.startAnimation(anim);
    }

    public static void hideViewFaceAnimation(View view, Activity activity) {
        // runOnUiThread lets callers use this from any thread. Both startAnimation and
        // setVisibility must run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                anim.setDuration(300);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // GONE is set only after the fade, so the fade is seen before the view
                        // leaves the layout.
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(anim);
            }
        });
    }

    /**
     * The duration comes from the dialog_down resource, as no setDuration call is made.
     */
    public static void showViewDownBottom(View view) {
        Animation anim;
        anim = AnimationUtils.loadAnimation(
                view.getContext(), R.anim.dialog_down);
        anim.setFillAfter(false);
        view.startAnimation(anim);
    }

    /**
     * Plays push_down_in with the resource's own duration; fill-after is off.
     */
    public static void showViewDownTop(View view) {
        Animation anim;
        anim = AnimationUtils.loadAnimation(
                view.getContext(), R.anim.push_down_in);
        anim.setFillAfter(false);
        view.startAnimation(anim);
    }

    /**
     * Mirror of hideViewFaceAnimation, using fade_in and a 300 ms duration.
     */
    public static void showViewFaceAnimation(View view,
                                             Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                anim.setDuration(300);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The view becomes VISIBLE when the fade ends, not when it starts.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(anim);
            }
        });
    }

    /**
     * Plays dialog_up with the resource's own duration; fill-after is off.
     */
    public static void showViewUpBottom(View view) {
        Animation anim;
        anim = AnimationUtils.loadAnimation(
                view.getContext(), R.anim.dialog_up);
        anim.setFillAfter(false);
        view.startAnimation(anim);
    }

    /**
     * Plays push_up_out with the resource's own duration; fill-after is off.
     */
    public static void showViewUpTop(View view) {
        Animation anim;
        anim = AnimationUtils.loadAnimation(
                view.getContext(), R.anim.push_up_out);
        anim.setFillAfter(false);
        view.startAnimation(anim);
    }


    public static void startBounceAnimation(View view) {
        Animation anim = AnimationUtils.loadAnimation(
                view.getContext(), R.anim.bounce);
        // Replaces the resource's interpolator with a damped bounce: amplitude 0.2, frequency 20.
        BounceInterpolator bounceInterpolator = new BounceInterpolator(0.2, 20);
        anim.setInterpolator(bounceInterpolator);
        view.startAnimation(anim);
    }

    /**
     * This and the starters below only load the named resource and start it. Duration, fill and
     * interpolator all come from the XML.
     */
    public static void startFadeInAnimation(View v) {
        Animation anim = AnimationUtils.loadAnimation(
                v.getContext(), R.anim.fade_in);
        v.startAnimation(anim);
    }

    public static void startFadeOutAnimation(View v) {
        Animation anim = AnimationUtils.loadAnimation(
                v.getContext(), R.anim.fade_out);
        v.startAnimation(anim);
    }

    public static void startPushDownAnimation(View v) {
        Animation anim = AnimationUtils.loadAnimation(
                v.getContext(), R.anim.push_down_out);
        v.startAnimation(anim);
    }

    public static void startPushDownAnimationNotOut(View v) {
        Animation anim = AnimationUtils.loadAnimation(
                v.getContext(), R.anim.push_down);
        v.startAnimation(anim);
    }

    public static void startPushUpAnimation(View v) {
        Animation anim = AnimationUtils.loadAnimation(
                v.getContext(), R.anim.bottom_up);
        v.startAnimation(anim);
    }

    public static void startSlideToLeftAnimation(View v) {
        Animation anim = AnimationUtils.loadAnimation(
                v.getContext(), R.anim.slide_in_right);
        v.startAnimation(anim);
    }

    public static void startSlideToRightAnimation(View v) {
        Animation anim = AnimationUtils.loadAnimation(
                v.getContext(), R.anim.slide_in_left);
        v.startAnimation(anim);
    }

    /**
     * Uses the slide_in_right_0_to_100 resource.
     */
    public static void startSlideToRightAnimation0to100(View v) {
        Animation anim = AnimationUtils.loadAnimation(
                v.getContext(), R.anim.slide_in_right_0_to_100);
        v.startAnimation(anim);
    }

    /**
     * Uses the slide_in_left_100_to_0 resource.
     */
    public static void startSlideToRightAnimation100to0(View v) {
        Animation anim = AnimationUtils.loadAnimation(
                v.getContext(), R.anim.slide_in_left_100_to_0);
        v.startAnimation(anim);
    }

    /**
     * Same as the 300 ms hideViewFaceAnimation, but the caller gives the fade length in
     * milliseconds.
     */
    public static void hideViewFaceAnimation(View view, int duration, Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                anim.setDuration(duration);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(anim);
            }
        });
    }

}
