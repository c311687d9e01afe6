/*
 * Callback after a save or unsave: it reloads the bottom bar for the article and forwards the
 * article to the activity when that activity implements SimpleCallback. It then shows a positive
 * snackbar.
 */
package app.article.box;

import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.SavedUtils;

class SaveResultRunnable implements Runnable {
  final SaveArticleRunnable owner;

  SaveResultRunnable(SaveArticleRunnable owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // The second argument is true only when the article has an author.
    owner.listener.view.load(owner.listener.article, owner.listener.article.getAuthor() != null, null);

    if (this.owner.activity instanceof SimpleCallback) {
      SimpleCallback callback = (SimpleCallback) this.owner.activity;
      callback.onResponse(this.owner.listener.article);
    }

    // Display message to user
    if (SavedUtils.isSaved(this.owner.listener.host.getContext(), this.owner.listener.article.articleId)) {
      AppMessageUtils.showAlertMessage(this.owner.activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>", "saved", "snackbar_type_positive", true);
    }
    else {
      AppMessageUtils.showAlertMessage(this.owner.activity, "Đã bỏ lưu", "not_save", "snackbar_type_positive", true);
    }
  }
}
