/*
 * Shows a long-duration Snackbar, anchored to the activity's content view, that carries the
 * no-internet message or a given string. The static show methods create an instance only for its
 * side effect. The private constructor builds, styles and shows the snackbar, and any exception is
 * printed and swallowed, so a failed display never reaches the caller.
 */
package fpt.vnexpress.core.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.TextUtils;


public class NoInternetToast {
    private NoInternetToast(final Activity activity, @StringRes int message) {
        try {
            //Getting the instance of Snackbar with your parent view
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(message), Snackbar.LENGTH_LONG);
            //Get snackbarView
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.blur_dark_AA));
            snackbarView.setPadding(AppUtils.px2dp(16.0),0,AppUtils.px2dp(16.0),0);
            // If no TextView is found under this id, the NullPointerException that follows is
            // caught below and the snackbar is never shown.
            TextView text = snackbarView.findViewById(R.id.snackbar_text);
            // A minimum width of the full screen width makes the centered gravity center the text
            // across the screen, not only within the text's own width.
            text.setMinimumWidth((int) AppUtils.getScreenWidth());
            text.setTextColor(Color.WHITE);
            text.setText(activity.getString(message));
            TextUtils.setTextSize(text, R.dimen.text_size_7pt);
            text.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics()),1f);
            snackbar.show();
            // Gravity is set after show, on the same TextView, so it still applies to the
            // displayed snackbar.
            text.setGravity(Gravity.CENTER);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(Activity activity){
        // The new instance is discarded; constructing it is what shows the snackbar.
        new NoInternetToast(activity, R.string.message_no_internet);
    }

    public static void show(Activity activity, @StringRes int message){
        new NoInternetToast(activity, message);
    }
}
