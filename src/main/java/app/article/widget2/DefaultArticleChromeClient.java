/*
 * Supplies ElementView with a concrete chrome client; the qualified super call binds the inner
 * abstract class to the given ElementView.
 */
package app.article.widget2;

import android.webkit.WebView;

class DefaultArticleChromeClient extends ElementView.ArticleChromeClient {

	DefaultArticleChromeClient(ElementView elementView, WebView webView) {
		elementView.super(webView);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
