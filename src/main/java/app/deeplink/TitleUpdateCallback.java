/*
 * Copies only the title of a refetched live article into the fragment's current article; a null
 * response leaves the title unchanged.
 */
package app.deeplink;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.task.Callback;

class TitleUpdateCallback implements Callback {
    final LiveRefreshTask task;

    TitleUpdateCallback(LiveRefreshTask task) {
        this.task = task;
    }

    public void applyTitle(Article response, String msg) {
        if (response != null) {
            task.callback.fragment.article.title = response.title;
        }
    }

    @Override
    public void onResponse(Object obj, String msg) {
        applyTitle((Article) obj, msg);
    }
}
