/*
 * Clickable text span drawn in the night- or day-mode link color with an optional underline; a
 * click passes its URL to the host activity's link handler. The setters return the span so they
 * can be chained after construction.
 */
package link;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.deeplink.DeepLinkHandler;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;

public class ArticleLinkSpan extends ClickableSpan {

    private ActivityArticleDetailEVnE activity;
    private String url;
    private int color;
    private boolean underline;
    protected boolean clicked;

    public ArticleLinkSpan(ActivityArticleDetailEVnE activity_) {

        activity = activity_;
        color = ConfigUtils.isNightMode(activity_) ? ContextCompat.getColor(activity_, R.color.hyper_link_nm) : ContextCompat.getColor(activity_, R.color.hyper_link);
        clicked = false;
    }

    public ArticleLinkSpan setColor(final int color_) {
        // A value of -1 leaves the color picked in the constructor in place.
        if (color_ != -1)
            color = color_;
        return this;
    }

    public ArticleLinkSpan setUrl(final String url_) {
        url = url_;
        return this;
    }

    public ArticleLinkSpan setUnderline(boolean underline_) {
        underline = underline_;
        return this;
    }

    @Override
    public void onClick(View view_) {
        // The clicked flag lets only the first click with a URL take effect while it stays set.
        if (activity != null && url != null && !clicked) {
            clicked = true;
            DeepLinkHandler actions = activity.getCurrentActions();
            if (actions != null) {
                // The fixed query suffix is stripped before the link is handed on.
                actions.handleLink(0, url.replace("?utm_source=search_vne", ""));
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
        ds.setColor(color);
    }
}
