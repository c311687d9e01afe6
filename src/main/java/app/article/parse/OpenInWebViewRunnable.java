/*
 * Opens the element's source URL in ActivityWebView, titled with "Tác giả: " followed by the
 * element's HTML rendered as trimmed plain text with "|" removed.
 */
package app.article.parse;

import android.text.Html;

import fpt.vnexpress.core.page.ActivityWebView;

class OpenInWebViewRunnable implements Runnable {
  final LinkClickListener listener;

  OpenInWebViewRunnable(LinkClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    ActivityWebView.show(listener.activity, listener.element.sourceUrl, "Tác giả: " + Html.fromHtml(listener.element.html.replace("|", ""), Html.FROM_HTML_MODE_LEGACY).toString().trim());
  }
}
