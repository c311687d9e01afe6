/*
 * Runs after a bookmark save or delete: it reloads the bottom cell, hands the article to an
 * activity that implements SimpleCallback, and shows a snackbar for the saved state.
 */
package app.article.box;

import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.SavedUtils;

class BookmarkResultRunnable implements Runnable {

    final BookmarkTask task;

    BookmarkResultRunnable(BookmarkTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.bottom.load(task.article, task.article.getAuthor() != null, null);
        if (task.activity instanceof SimpleCallback)
            ((SimpleCallback) task.activity).onResponse(task.article);
        // Saved state is read again when this runs rather than taken from BookmarkTask, so the
        // message follows whatever SavedUtils reports after the save or delete.
        if (SavedUtils.isSaved(task.owner.getContext(), task.article.articleId)) {
            AppMessageUtils.showAlertMessage(task.activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>",
                    "saved", "snackbar_type_positive", true);
        } else {
            AppMessageUtils.showAlertMessage(task.activity, "Đã bỏ lưu",
                    "not_save", "snackbar_type_positive", true);
        }
    }
}
