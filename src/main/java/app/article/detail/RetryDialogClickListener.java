/*
 * Handles the retry button of the load-failure dialog by asking the host to load the same id,
 * page, action and source again; the dialog and button arguments are not used.
 */
package app.article.detail;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class RetryDialogClickListener implements MaterialDialog.SingleButtonCallback {

    final ArticleLoadCallback loadCallback;

    RetryDialogClickListener(ArticleLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onClick(MaterialDialog mBuilder, DialogAction which) {
        loadCallback.host.loadArticle(loadCallback.id, loadCallback.page, loadCallback.action, loadCallback.currentSource);
    }
}
