/*
 * Lists followed folders the reader seldom reads, one tappable row each. The box stays hidden
 * until setCategories adds at least one row. A tap opens the sub-folder screen for that folder.
 */
package fpt.vnexpress.core.item.view.mynews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

/**
 * Box listing the followed folders the reader seldom reads; a tap opens the folder.
 */
public class BoxTopicLittleAttention extends LinearLayout {
    private final TextView headerView;
    private final LinearLayout contentView;

    public BoxTopicLittleAttention(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = AppUtils.px2dp(16);
        setPadding(pad, pad, pad, pad);
        headerView = new ExViewText(context);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        if (FontUtils.getFontBold() != null) headerView.setTypeface(FontUtils.getFontBold());
        headerView.setText("Chủ đề bạn ít quan tâm");
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = new LinearLayout(context);
        contentView.setOrientation(VERTICAL);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Hidden from the start; only setCategories makes it visible.
        setVisibility(GONE);
    }

    public void setCategories(ArrayList<Category> categories) {
        // Old rows are removed first, so each call replaces the list rather than adding to it.
        contentView.removeAllViews();
        if (categories != null) {
            for (final Category category : categories) {
                // Null folders and folders without a name get no row.
                if (category == null || category.cateName == null) continue;
                TextView row = new ExViewText(getContext());
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setPadding(0, AppUtils.px2dp(10), 0, AppUtils.px2dp(10));
                row.setText(category.cateName);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCategory(category);
                    }
                });
                contentView.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // If every entry was skipped, or the list was null or empty, the box is hidden again.
        setVisibility(contentView.getChildCount() > 0 ? VISIBLE : GONE);
        // Colours the newly created rows, which start with ExViewText's default colour.
        refreshTheme();
    }

    private void openCategory(Category category) {
        Class subFolder = ClassUtils.getSubFolderActivity(getContext());
        // Does nothing when ClassUtils has no sub-folder activity or the view is not in an
        // Activity.
        if (subFolder == null || !(getContext() instanceof Activity)) return;
        Intent intent = new Intent(getContext(), subFolder);
        // The same folder goes under both the sub-category and category extras, so the screen gets
        // it whichever key it reads.
        intent.putExtra("36_extra_sub_category", category);
        intent.putExtra("6_extra_category", category);
        getContext().startActivity(intent);
    }

    public void refreshTheme() {
        boolean night = ConfigUtils.isNightMode(getContext());
        headerView.setTextColor(Color.parseColor(night ? "#E5E5E5" : "#222222"));
        // The cast holds because setCategories only adds TextView rows to contentView.
        for (int i = 0; i < contentView.getChildCount(); i++) {
            ((TextView) contentView.getChildAt(i)).setTextColor(Color.parseColor(night ? "#CDCDCD" : "#4F4F4F"));
        }
    }
}
