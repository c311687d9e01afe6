/*
 * Clickable text span for article links. It paints text in a link color chosen for night or day
 * mode, optionally underlined, and on click passes its URL to the detail activity's current link
 * handler. Chained setters set the color, URL and underline after construction.
 */
package app.article3;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import fo.vnexpress.detail.page.ActivityArticleDetail;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;

public class ArticleLinkSpan extends ClickableSpan {
    /**
     * Set on the first accepted click, so later taps on this span do nothing.
     */
    protected boolean clicked;

    private ActivityArticleDetail activity;
    private String url;
    private int linkColor;
    private boolean underlined;

    public ArticleLinkSpan(ActivityArticleDetail activity) {
        this.activity = activity;
        linkColor = ConfigUtils.isNightMode(activity) ? ContextCompat.getColor(activity, R.color.hyper_link_nm) : ContextCompat.getColor(activity, R.color.hyper_link);
        clicked = false;
    }

    public ArticleLinkSpan setLinkColor(int color) {
        // -1 means keep the theme color chosen in the constructor.
        if (color != -1) {
            this.linkColor = color;
        }
        return this;
    }

    public ArticleLinkSpan setUrl(String url) {
        this.url = url;
        return this;
    }

    public ArticleLinkSpan setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    @Override
    public void onClick(View widget) {
        if (this.activity != null && url != null && !clicked) {
            clicked = true;
            LinkHandler handler = this.activity.getCurrentDetailHandler();
            if (handler != null) {
                // The handler gets the URL with that tracking query substring removed; URLs
                // without it pass through unchanged.
                handler.handleLink(0, url.replace("?utm_source=search_vne",""));
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(underlined);
        ds.setColor(linkColor);
    }
}
