/*
 * Positive-button callback of LinkClickListener's dialog: it passes the element's source URL to
 * AppUtils.share with the listener's activity, ignoring the dialog and button passed in.
 */
package app.article.parse;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import fpt.vnexpress.core.util.AppUtils;

class ShareClickListener implements MaterialDialog.SingleButtonCallback {
  final LinkClickListener listener;

  ShareClickListener(LinkClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    AppUtils.share(listener.activity, listener.element.sourceUrl);
  }
}
