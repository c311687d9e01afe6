/*
 * Saves the article through SavedUtils when run. Any Exception it throws is printed and swallowed
 * rather than passed to the caller, so a failed save only shows in the log.
 */
package fo.vnexpress.detail.international;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.SavedUtils;

class SaveArticleTask implements Runnable {
    final ActivityArticleDetailEVnE activity;
    final Article article;

    SaveArticleTask(ActivityArticleDetailEVnE activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void run() {
        try {
            SavedUtils.saveArticle(this.activity, this.article);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
