/*
 * Saves the article with SavedUtils when run. An Exception thrown by the save is printed and
 * swallowed, so the caller never sees it and only the log records it.
 */
package fo.vnexpress.detail.page;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.SavedUtils;

class SaveArticleTask implements Runnable {

    final ActivityArticleDetail activity;
    final Article article;

    SaveArticleTask(ActivityArticleDetail activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void run() {
        try {
            SavedUtils.saveArticle(this.activity, this.article);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
