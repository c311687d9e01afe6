/*
 * Toggles the bookmark for the listener's article: an already saved article is deleted, and any
 * other is saved under the box's top category. Both paths first hide the bookmark icon and show
 * the progress bar. BookmarkSlider does the work and is passed a SaveResultRunnable as its
 * callback.
 */
package app.article.box;

import android.view.View;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.view.BookmarkSlider;

class SaveArticleRunnable implements Runnable {
  final BookmarkClickListener listener;
  final BaseActivity activity;

  SaveArticleRunnable(BookmarkClickListener listener, BaseActivity activity) {
    this.listener = listener;
    this.activity = activity;
  }

  @Override
  public void run() {
    SaveResultRunnable callback = new SaveResultRunnable(this);

    // Saved state is read before the operation, so it decides which way the toggle goes.
    if (SavedUtils.isSaved(this.listener.host.getContext(), this.listener.article.articleId)) {
      this.listener.view.getBookmarkView().setVisibility(View.GONE);
      this.listener.view.getProgressBar().setVisibility(View.VISIBLE);

      BookmarkSlider bookmarkSlider = BookmarkSlider.get(this.listener.host.getContext());
      bookmarkSlider.deleteSavedArticle(this.listener.article, callback, this.listener.view);
    } else {
      this.listener.view.getBookmarkView().setVisibility(View.GONE);
      this.listener.view.getProgressBar().setVisibility(View.VISIBLE);

      BookmarkSlider bookmarkSlider = BookmarkSlider.get(this.listener.host.getContext());
      bookmarkSlider.saveArticle(this.listener.article, this.listener.host.topCategory, callback, this.listener.view);
    }
  }
}
