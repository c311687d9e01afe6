/*
 * Runs after an article is shown; for live articles it re-requests the same id and page and lets
 * LiveArticleCallback update the title, otherwise it does nothing.
 */
package app.article.detail;

import fpt.vnexpress.core.http.ApiAdapter;

class RefreshLiveArticleTask implements Runnable {

    final ArticleLoadCallback loadCallback;

    RefreshLiveArticleTask(ArticleLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        if (loadCallback.host.article.isLive()) {
            ApiAdapter.getArticleDetail(loadCallback.host.getActivity(),
                    loadCallback.id, loadCallback.page, true, new LiveArticleCallback(this));
        }
    }
}
