/*
 * Static feed cell asking the reader to rate the app. The constructor builds a separator line, a
 * centred prompt and a five-star rating display, and tapping anywhere on the cell opens the app's
 * store page. load ignores the bound item, so every instance looks the same. Colours follow the
 * night-mode setting read at construction.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

/**
 * Implements the raw ItemListener type, so any item type can be bound to it.
 */
public class RateItemView extends FrameLayout implements ItemListener {

    public RateItemView(final Context context) {
        super(context);
        boolean isNightMode = ConfigUtils.isNightMode(context);

        // Bottom padding of 24 leaves a gap after the stars, before the next row.
        setPadding(0, 0, 0, AppUtils.px2dp(24));
        setBackgroundColor(isNightMode ? Color.parseColor("#212121") : Color.WHITE);
        View separator = new View(context);
        separator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1)));
        // The separator uses the same colour in day and night mode.
        separator.setBackgroundColor(Color.parseColor("#DCDCDC"));
        addView(separator);
        LinearLayout rateFrame = new LinearLayout(context);
        rateFrame.setPadding(0, AppUtils.px2dp(12), 0, 0);
        // Screen width as the minimum width lets the centred text and stars sit in the middle of
        // the screen.
        rateFrame.setMinimumWidth((int) AppUtils.getScreenWidth());
        rateFrame.setOrientation(LinearLayout.VERTICAL);
        TextView body = new ExViewText(context);
        body.setText("Đánh giá ứng dụng đọc tin DailyNews");
        body.setTextColor(isNightMode ? Color.WHITE : Color.parseColor("#333333"));
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        TextUtils.setTextSize(body, R.dimen.text_size_7pt);
        rateFrame.addView(body, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RatingView rv = new RatingView(context);
        LinearLayout.LayoutParams prm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        prm.gravity = Gravity.CENTER_HORIZONTAL;
        prm.topMargin = AppUtils.px2dp(8);
        rateFrame.addView(rv, prm);
        // The listener is on the whole cell, so a tap anywhere opens the store listing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openAppInGooglePlayStore(context);
            }
        });

        addView(rateFrame);
        FontUtils.validateFonts(this);
    }

    /**
     * Left empty because the content does not depend on the bound item.
     */
    public void load(RecyclerView recyclerView, Object object) {
    }

    /**
     * Shows the rating bar fixed at five stars, as a display only.
     */
    private class RatingView extends FrameLayout {

        public RatingView(Context context) {
            super(context);
            boolean isNightMode = ConfigUtils.isNightMode(context);
            // Inflated without a parent, so the bar uses the FrameLayout default params.
            RatingBar bar = (RatingBar) LayoutInflater.from(context).inflate(isNightMode ? R.layout.view_rating_nm : R.layout.view_rating, null);
            addView(bar);
            bar.setNumStars(5);
            bar.setStepSize(0.5f);
            bar.setRating(5);
            bar.setClickable(false);
            bar.setFocusableInTouchMode(false);
            // Indicator mode, together with the click and focus settings above, keeps the user
            // from changing the five-star value.
            bar.setIsIndicator(true);
            setMinimumHeight(AppUtils.px2dp(36));
        }

    }

}
