/*
 * Posted by ArticleWebViewClient.onPageFinished 200 ms after a page finishes. It requests layout
 * and a redraw of the WebView and its parent, and sets the parent's height back to wrap content.
 * The special app display is the exception, and keeps its fixed height from onPageStarted.
 */
package app.article.parse;

import android.view.View;
import android.view.ViewGroup;

import fpt.vnexpress.core.config.model.DisplayConfig;

class RefreshLayoutRunnable implements Runnable {
    final ArticleWebViewClient client;

    RefreshLayoutRunnable(ArticleWebViewClient articleWebViewClient) {
        this.client = articleWebViewClient;
    }

    @Override
    public void run() {
        this.client.webView.requestLayout();
        this.client.webView.invalidate();
        if (this.client.webView.getParent() != null) {
            this.client.webView.getParent().requestLayout();
            if (this.client.article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id) {
                ((View) this.client.webView.getParent()).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }
}
