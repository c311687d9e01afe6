/*
 * Shows one parsed HTML element of an article as right-aligned text: the constructor converts
 * item.html with Html.fromHtml in legacy mode, and refresh() sets the night or day text colour and
 * a size scaled from an 18 sp base.
 */
package app.article.box;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.parse.ArticleElement;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;

public class HtmlContentView extends LinearLayout implements Refreshable {

    private TextView contentView;
    private ArticleElement item;

    /**
     * item must be non-null here because item.html is read directly; refresh() has its own null
     * check.
     */
    public HtmlContentView(Context context, ArticleElement item) {
        super(context);
        this.item = item;
        setMinimumWidth((int) AppUtils.getScreenWidth());
        setGravity(Gravity.RIGHT);

        contentView = new TextView(context);
        // Gravity.RIGHT on the container and on these params, plus TEXT_ALIGNMENT_VIEW_END inside
        // the TextView, all push the text to the right edge; view end is the right side in a
        // left-to-right layout. AppUtils.px2dp(20.0) sets both side margins.
        LayoutParams layoutParams = new LayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(20.0);

        addView(contentView, layoutParams);
        contentView.setTextAlignment(TEXT_ALIGNMENT_VIEW_END);
        contentView.setText(Html.fromHtml(item.html, Html.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public void refresh() {
        if (item != null) {
            boolean nightMode = ConfigUtils.isNightMode(getContext());
            contentView.setTextColor(getContext().getColor(nightMode ? R.color.text_night_white : R.color.text_normal));
            TextUtils.setTextSize(contentView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18.0F)));
        }
    }
}
