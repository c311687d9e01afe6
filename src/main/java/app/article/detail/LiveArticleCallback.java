/*
 * Receives a refreshed live article and copies only its title onto the host's current article; a
 * null result changes nothing.
 */
package app.article.detail;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.task.Callback;

class LiveArticleCallback implements Callback {

    final RefreshLiveArticleTask refreshTask;

    LiveArticleCallback(RefreshLiveArticleTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void onResponse(Object result, String source) {
        applyTitle((Article) result, source);
    }

    void applyTitle(Article apiArticle, String source) {
        if (apiArticle != null) {
            refreshTask.loadCallback.host.article.title = apiArticle.title;
        }
    }
}
