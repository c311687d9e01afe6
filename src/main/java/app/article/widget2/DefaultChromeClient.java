/*
 * Concrete chrome client for a WebComponentView. It binds the inner base class to that view and
 * adds no behavior of its own.
 */
package app.article.widget2;

import android.webkit.WebView;

class DefaultChromeClient extends WebComponentView.ChromeClientBase {

    DefaultChromeClient(WebComponentView componentView, WebView webView) {
        componentView.super(webView);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

}
