package app.deeplink;

import k5.b_2;

/**
 * Retry button handler for the load-failure dialog.
 */
class RetryClickListener implements k5.f_2.i_2 {
    final ArticleLoadCallback callback;

    RetryClickListener(ArticleLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(k5.f_2 dialog, b_2 action) {
        // Reissues the same load with the parameters of the failed request.
        callback.fragment.loadArticle(callback.articleId, callback.page, callback.loadType, callback.source);
    }
}
