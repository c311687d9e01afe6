/*
 * Toggles the bookmark of one article: deleted if already saved, otherwise saved. Both paths first
 * hide the bookmark icon and show the progress bar, then pass the work to BookmarkSlider with a
 * SaveDoneRunnable that reloads the cell when done.
 */
package related.ui;

import android.view.View;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.view.BookmarkSlider;

class SaveRunnable implements Runnable {
    final SaveClickListener listener;
    final BaseActivity activity;

    SaveRunnable(SaveClickListener listener, BaseActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        final Runnable done = new SaveDoneRunnable(this);
        if (SavedUtils.isSaved(listener.list.getContext(), listener.article.articleId)) {
            // delete article
            listener.bottomCell.getBookmarkView().setVisibility(View.GONE);
            listener.bottomCell.getProgressBar().setVisibility(View.VISIBLE);
            BookmarkSlider.get(listener.list.getContext()).deleteSavedArticle(listener.article, done, listener.bottomCell);
        } else {
            // save article
            listener.bottomCell.getBookmarkView().setVisibility(View.GONE);
            listener.bottomCell.getProgressBar().setVisibility(View.VISIBLE);
            // Saving files the article under the list's category, not the article's own; deleting
            // needs only the article.
            BookmarkSlider.get(listener.list.getContext()).saveArticle(listener.article, listener.list.category, done, listener.bottomCell);
        }
    }
}
