/*
 * A full-screen placeholder that shows one centred message on a background chosen by night mode. A
 * single text view fills the frame, and the three setters change only that child, except for
 * `setHeightView`, which also resizes the frame.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

public class MessageView extends FrameLayout {

    private TextView textView;

    public MessageView(Context context, String message) {
        super(context);

        // The frame's minimum size comes from the screen size, with its height reduced by
        // `px2dp(100)`. The text view's minimum height below subtracts the larger `px2dp(128)`, so
        // by default the text area is shorter than the frame.
        setMinimumWidth((int) AppUtils.getScreenWidth());
        setMinimumHeight((int) AppUtils.getScreenHeight() - AppUtils.px2dp(100));
        boolean night = ConfigUtils.isNightMode(context);
        setBackgroundColor(getContext().getColor(night ? R.color.back_night_mode : R.color.back_normal));
        textView = new ExViewText(context);
        textView.setText(message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor(ConfigUtils.isNightMode(context) ? "#E4E4E4": "#757575"));
        textView.setMinimumWidth((int) AppUtils.getScreenWidth());
        textView.setMinimumHeight((int) AppUtils.getScreenHeight() - AppUtils.px2dp(128));
        TextUtils.setTextSize(textView, R.dimen.text_size_8pt);
        TextUtils.setLineSpacing(textView, 4);
        addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the text's alignment, not the frame's layout gravity.
     */
    public void setGravity(int gravity){
        textView.setGravity(gravity);
    }

    /**
     * Sets both minimum heights to the same value. Setting only the frame would leave the text
     * view's larger default minimum in force.
     */
    public void setHeightView(int height){
        setMinimumHeight(height);
        textView.setMinimumHeight(height);
    }

    public void setMessageText(String message){
        textView.setText(message);
    }
}
