/*
 * Starts the bookmark flow for one article. If the article is already saved, it only shows the
 * current state. Otherwise it asks the activity's BookmarkSlider to save it under the activity's
 * category, passing a SaveResultTask to report the outcome.
 */
package fo.vnexpress.detail.international;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.view.BookmarkSlider;

class SaveBookmarkTask implements Runnable {
    final ActivityArticleDetailEVnE activity;
    final Article article;

    SaveBookmarkTask(ActivityArticleDetailEVnE activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void run() {
        Runnable saveResultTask = new SaveResultTask(this);
        // An article that is already saved skips the slider and goes straight to the message.
        if (SavedUtils.isSaved(this.activity, this.article.articleId)) {
            saveResultTask.run();
            return;
        }
        BookmarkSlider.get(this.activity).saveArticle(
                this.article,
                this.activity.category,
                saveResultTask,
                null);
    }
}
