/*
 * Binds an ArticleChromeClient to a given WebComponentView through view.super(webView), since the
 * base is a non-static inner class.
 */
package app.article.widget;

import android.webkit.WebView;

class DefaultArticleChromeClient extends WebComponentView.ArticleChromeClient {

    DefaultArticleChromeClient(WebComponentView view, WebView webView) {
        view.super(webView);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }
}
