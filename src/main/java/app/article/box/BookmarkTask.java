/*
 * Toggles an article's saved state from a recommendation cell. It checks SavedUtils for the
 * current state, swaps the cell's bookmark icon for a progress bar, and asks BookmarkSlider to
 * delete or save the article. It hands over a BookmarkResultRunnable built from this task, which
 * reads this task's fields directly.
 */
package app.article.box;

import android.view.View;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.BottomCellView;

class BookmarkTask implements Runnable {
    final BottomCellView bottom;
    final Article article;
    final BaseActivity activity;
    /**
     * Supplies the context for the saved-state check and the category passed to saveArticle.
     */
    final RecommendBox owner;

    BookmarkTask(RecommendBox owner, BottomCellView bottom, Article article, BaseActivity activity) {
        this.owner = owner;
        this.bottom = bottom;
        this.article = article;
        this.activity = activity;
    }

    @Override
    public void run() {
        final BookmarkResultRunnable result = new BookmarkResultRunnable(this);
        // Both branches make the same view changes and differ only in the BookmarkSlider call, so
        // the state read here picks delete for a saved article and save otherwise.
        final boolean saved = SavedUtils.isSaved(owner.getContext(), article.articleId);
        if (saved){
            bottom.getBookmarkView().setVisibility(View.GONE);
            bottom.getProgressBar().setVisibility(View.VISIBLE);
            BookmarkSlider.get(owner.getContext()).deleteSavedArticle(article,result, bottom);
        }else{
            bottom.getBookmarkView().setVisibility(View.GONE);
            bottom.getProgressBar().setVisibility(View.VISIBLE);
            BookmarkSlider.get(owner.getContext()).saveArticle(article, owner.category,result, bottom);
        }
    }
}
