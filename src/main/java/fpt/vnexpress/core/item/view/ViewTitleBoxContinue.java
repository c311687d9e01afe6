/*
 * Builds a section header row with a title and a tappable on/off toggle from an inflated layout.
 * The toggle state lives in isAutoMove, which starts true. Tapping the row container flips the
 * state, swaps the toggle drawable and reports the new value to the registered ItemToggleListener.
 * setAutoMove changes the state and image without notifying the listener, and loadView re-applies
 * the image and the text size after settings change.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.podcast.listener.ItemToggleListener;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;

public class ViewTitleBoxContinue extends LinearLayout {

    private final int pad = AppUtils.px2dp(16);
    private TextView titleView;
    private ImageView toggle;
    private LinearLayout linearLayout;
    private String title;
    /**
     * Starts true; initLayout does not draw the toggle image, so it appears only after
     * setAutoMove, loadView or a tap.
     */
    private boolean isAutoMove = true;
    private View lineBox;
    private ItemToggleListener toggleCallback;

    public ViewTitleBoxContinue(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * The title is stored before initLayout runs because initLayout puts it on the text view; the
     * one-argument constructor leaves it null.
     */
    public ViewTitleBoxContinue(Context context, String title) {
        super(context);
        this.title = title;
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_title_box_continue, this);
        titleView = findViewById(R.id.title_box);
        toggle = findViewById(R.id.img_toggle_auto_move);
        linearLayout = findViewById(R.id.view_auto_move);
        lineBox = findViewById(R.id.line_box);
        titleView.setText(title);
        // The size comes from a 20sp value converted to pixels and passed through
        // FontSizeUtils.getBaseSize2; loadView repeats the same call so a changed font setting
        // takes effect.
        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 20)));

        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is flipped first so the image and the listener both see the new value;
                // the listener is optional and can be set later through setCallbackToggle.
                isAutoMove = !isAutoMove;
                setImageToggle(isAutoMove);
                if (toggleCallback != null) {
                    toggleCallback.ChangeData(isAutoMove);
                }

            }
        });
        refreshTheme(context);
    }

    /**
     * Picks the on drawable when the flag is true and the off drawable otherwise.
     */
    private void setImageToggle(boolean isAutoMove) {
        ConfigUtils.isNightMode(getContext());
        if (isAutoMove) {
            toggle.setImageDrawable(getContext().getDrawable(R.drawable.ic_menu_toggle_on_nm));
        } else {
            toggle.setImageDrawable(getContext().getDrawable(R.drawable.ic_menu_toggle_off));
        }
    }

    private void refreshTheme(Context context) {
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getToggle() {
        return toggle;
    }

    public void loadView() {
        Context context = getContext();
        refreshTheme(context);
        setImageToggle(isAutoMove);
        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 20)));
    }

    /**
     * Updates state from outside without calling the toggle listener, so a caller restoring a
     * saved value does not trigger ChangeData.
     */
    public void setAutoMove(boolean isAutoMove) {
        this.isAutoMove = isAutoMove;
        setImageToggle(isAutoMove);
    }

    public void setCallbackToggle(ItemToggleListener toggleCallback) {
        this.toggleCallback = toggleCallback;
    }
}
