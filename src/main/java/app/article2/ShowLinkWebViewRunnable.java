/*
 * Opens the element's source in ActivityWebView. The title is a fixed prefix plus the element's
 * markup converted to plain text, with pipe characters removed and trimmed.
 */
package app.article2;

import android.text.Html;

import fpt.vnexpress.core.page.ActivityWebView;

class ShowLinkWebViewRunnable implements Runnable{

    final LinkClickListener linkClickListener;

    ShowLinkWebViewRunnable(LinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    @Override
    public void run() {
        ActivityWebView.show(linkClickListener.activity, linkClickListener.element.source, "Tác giả: "+Html.fromHtml(linkClickListener.element.outerHtml.replace("|",""))
                .toString().trim());
    }
}
