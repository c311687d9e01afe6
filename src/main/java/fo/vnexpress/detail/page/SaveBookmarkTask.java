/*
 * Drives the bookmark flow for one article. An article already saved only gets the state message.
 * Otherwise the activity's BookmarkSlider is asked to save it under the activity's category, with
 * a SaveResultTask passed along to report the outcome.
 */
package fo.vnexpress.detail.page;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.view.BookmarkSlider;

class SaveBookmarkTask implements Runnable {

    final ActivityArticleDetail activity;
    final Article article;

    SaveBookmarkTask(ActivityArticleDetail activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void run() {
        Runnable saveResultTask = new SaveResultTask(this);
        // Already saved articles bypass the slider and go straight to the message.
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
