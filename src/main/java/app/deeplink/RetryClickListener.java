/*
 * Handles the retry button of the load-failure dialog by calling loadArticle again with the
 * article id, page, load type and source captured in the failing callback.
 */
package app.deeplink;

import com.afollestad.materialdialogs.DialogAction;

class RetryClickListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final ArticleLoadCallback callback;

    RetryClickListener(ArticleLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, DialogAction action) {
        callback.fragment.loadArticle(callback.articleId, callback.page, callback.loadType, callback.source);
    }
}
