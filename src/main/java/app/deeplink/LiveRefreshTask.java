/*
 * Handed to bindArticle. When run for a live article, it refetches the same article and page and
 * passes the result to TitleUpdateCallback, which copies only the title.
 */
package app.deeplink;

import fpt.vnexpress.core.http.ApiAdapter;

class LiveRefreshTask implements Runnable {
    final ArticleLoadCallback callback;

    LiveRefreshTask(ArticleLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.fragment.article.isLive()) {
            ApiAdapter.getArticleDetail(callback.fragment.getActivity(), callback.articleId, callback.page, true, new TitleUpdateCallback(this));
        }
    }
}
