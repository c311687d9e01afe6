/*
 * Header row for the personalized section, showing a text string taken from the bound item.
 * initialize inflates a day or night layout once, chosen from the night-mode setting at creation
 * time. load then fills the title view from cellTag.data and adds a small bottom gap when the
 * article has a source.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class PersonalizeHeaderView extends LinearLayout implements ItemListener<Article> {

    public PersonalizeHeaderView(Context context) {
        super(context);
        initialize(context);
    }

    public PersonalizeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PersonalizeHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        // The layout is inflated without a parent, so the explicit params below decide its width
        // and wrap-content height.
        addView(
                LayoutInflater.from(context).inflate(ConfigUtils.isNightMode(context) ? R.layout.cell_personalize_header_nm :
                        R.layout.cell_personalize_header, null),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        FontUtils.validateFonts(this);
    }

    @Override
    public void load(RecyclerView recyclerView, Article e) {
        try {
            ((TextView) findViewById(R.id.text)).setText(e.cellTag.data.toString());
            // Adds 4 of bottom padding only when the item has a source; otherwise the padding is
            // reset to zero, so a reused view does not keep an old gap.
            setPadding(0, 0, 0, e.source != null ? AppUtils.px2dp(4) : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
