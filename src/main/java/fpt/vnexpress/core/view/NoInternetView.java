/*
 * Builds, in code, a full-area grey placeholder that tells the user there is no network, with an
 * icon above a bold, centered label. When a runnable is given, the label asks the user to tap to
 * reload, and a tap on the icon-and-label column runs it. When the runnable is null, the label
 * asks the user to retry and nothing is clickable. showIn attaches the view to fill a container,
 * and hide detaches it from its current parent.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.TextUtils;

public class NoInternetView extends FrameLayout {
    public NoInternetView(Context context, Runnable runnable) {
        super(context);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_network_not_available);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppUtils.px2dp(56.0), AppUtils.px2dp(56.0));
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconParams.bottomMargin = AppUtils.px2dp(16.0);
        view.addView(icon, iconParams);

        TextView label = new ExViewText(context);
        label.setTypeface(label.getTypeface(), Typeface.BOLD);
        if(runnable != null) {
            label.setText("Không có kết nối mạng,\nnhấn vào để tải lại!");
            // The listener is set on the inner column, not on this FrameLayout, so only taps on
            // the icon and label area run the runnable; taps on the grey background do nothing.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    runnable.run();
                }
            });
        }else{
            label.setText("Không có kết nối mạng,\nvui lòng thử lại!");
        }
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.parseColor("#CECECE"));
        TextUtils.setTextSize(label, R.dimen.text_size_7pt);
        TextUtils.setLineSpacing(label, 2f);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The column is centered including this margin, so the 56 bottom margin shifts the icon
        // and label upward from the exact center.
        labelParams.bottomMargin = AppUtils.px2dp(56.0);
        view.addView(label, labelParams);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(view, layoutParams);
    }

    /**
     * This does nothing when the view is not attached.
     */
    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * RelativeLayout, FrameLayout and LinearLayout are separate subclasses of ViewGroup, so at
     * most one branch adds the view. Any other container type, such as a ConstraintLayout, is
     * skipped, and the view is not shown. Calling showIn while the view is already attached makes
     * addView throw IllegalStateException, which is caught and printed.
     */
    public void showIn(ViewGroup vg) {
        if (vg != null) {
            try {
                if (vg instanceof RelativeLayout) {
                    vg.addView(this, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
                if (vg instanceof FrameLayout) {
                    vg.addView(this, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                if (vg instanceof LinearLayout) {
                    vg.addView(this, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
