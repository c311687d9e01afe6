/*
 * Builds an all-caps section header with two coloured rule lines and an optional edit icon. The
 * four-argument constructor decides whether the icon shows. When it is shown, a tap on it asks the
 * FavoriteItemListener to open the add-favourite screen. Line colours are chosen once at
 * construction from the night-mode setting.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.FavoriteItemListener;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class ViewTitleBoxTwoLine extends LinearLayout {

    private final int pad = AppUtils.px2dp(16);
    private TextView titleView;
    private LinearLayout iconTitle;
    private String title;
    private View line1;
    private View line2;
    private boolean show_edit;
    private FavoriteItemListener listener;

    public ViewTitleBoxTwoLine(Context context) {
        super(context);
        initLayout(context);
    }

    public ViewTitleBoxTwoLine(Context context, String title, boolean show_edit, FavoriteItemListener listener) {
        super(context);
        this.title = title;
        // show_edit must be set before initLayout, which reads it to decide the icon's visibility;
        // the one-argument constructor leaves it false, so the icon is gone there.
        this.show_edit = show_edit;
        initLayout(context);
        this.listener = listener;
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_title_box_two_line, this);
        titleView = findViewById(R.id.title_box);
        iconTitle = findViewById(R.id.icon_edit_box);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        titleView.setText(title);
        titleView.setAllCaps(true);
        if (show_edit) {
            iconTitle.setVisibility(View.VISIBLE);
            // The listener is read at tap time, as the constructor stores it after layout.
            iconTitle.setOnClickListener(v -> {
                if (listener != null) listener.openAddFavorite();
            });
        } else {
            iconTitle.setVisibility(View.GONE);
        }
        refreshTheme(context);

    }

    /**
     * Only the top line changes with the theme: light grey in night mode and near-black by day,
     * while the second line keeps the same grey in both.
     */
    private void refreshTheme(Context context) {
        if (ConfigUtils.isNightMode(context)) {
            line1.setBackgroundColor(Color.parseColor("#E5E5E5"));
            line2.setBackgroundColor(Color.parseColor("#CDCDCD"));
        } else {
            line1.setBackgroundColor(Color.parseColor("#222222"));
            line2.setBackgroundColor(Color.parseColor("#CDCDCD"));
        }


    }
}
