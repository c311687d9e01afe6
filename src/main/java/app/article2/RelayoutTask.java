/*
 * Runs 200 ms after a page finishes, posted by ArticleWebViewClient.onPageFinished. It asks the
 * web view and its parent to lay out again and, except for special view-app articles whose height
 * stays fixed, sets the parent's height to wrap content.
 */
package app.article2;

import android.view.View;
import android.view.ViewGroup;

import fpt.vnexpress.core.config.model.DisplayConfig;

class RelayoutTask implements Runnable {
    final ArticleWebViewClient client;

    RelayoutTask(ArticleWebViewClient client) {
        this.client = client;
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
