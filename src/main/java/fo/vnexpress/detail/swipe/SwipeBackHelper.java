/*
 * Ties one SwipeBackLayout to one activity and forwards three lifecycle steps to it. The layout
 * can be passed in, so a subclass such as SwipeBackPhotoLayout can be used, or it is built here.
 */
package fo.vnexpress.detail.swipe;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Gives an activity swipe-to-close: created in onCreate (onActivityCreate makes the window
 * see-through so the screen below shows while dragging), told which pager has the first say over
 * horizontal swipes (attachPager), and attached around the content in onPostCreate.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private final SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this(activity, new SwipeBackLayout(activity));
    }

    public SwipeBackHelper(Activity activity, SwipeBackLayout swipeBackLayout) {
        this.activity = activity;
        this.swipeBackLayout = swipeBackLayout;
    }

    /**
     * The window's own background moves to the content, so the content stays opaque while the
     * window behind it turns see-through.
     */
    public void onActivityCreate() {
        // Must run before onPostCreate: attachToActivity gives the saved background to the
        // content, and only when the content has none of its own.
        swipeBackLayout.contentBackground = activity.getWindow().getDecorView().getBackground();
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void attachPager(int pagerId) {
        swipeBackLayout.setTrackedViewId(pagerId);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void onPostCreate() {
        // attachToActivity returns at once if the layout is already attached, or if the decor has
        // no child yet.
        swipeBackLayout.attachToActivity(activity);
    }
}
