/*
 * Shows an element's HTML as right-aligned text in a full-width row with 20dp side margins. The
 * HTML is converted only once, in the constructor. refresh() reapplies the day or night text color
 * and the text size, so it has to run again after the theme or the font setting changes.
 */
package app.article;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article2.ArticleElement;
import app.article.box.Refreshable;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;

public class InfoTextView extends LinearLayout implements Refreshable {

    private TextView textView;
    private ArticleElement item;

    public InfoTextView(Context context, ArticleElement item){
        super(context);

        this.item = item;

        setMinimumWidth((int) AppUtils.getScreenWidth());
        setGravity(Gravity.RIGHT);

        textView = new TextView(getContext());
        // The inner LayoutParams is passed to the copy constructor, so layoutParams starts with
        // WRAP_CONTENT for both width and height.
        LayoutParams layoutParams = new LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(20);
        addView(textView, layoutParams);

        textView.setTextAlignment(TEXT_ALIGNMENT_VIEW_END);
        textView.setText(Html.fromHtml(item.outerHtml, Html.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public void refresh() {
        if(item != null){
            boolean nightMode = ConfigUtils.isNightMode(getContext());
            textView.setTextColor(getContext().getColor(nightMode? R.color.text_night_white:R.color.text_normal));
            // 18sp is converted to pixels and passed to FontSizeUtils.getBaseSize2, and the result
            // becomes the text size.
            TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18)));
        }
    }
}
