/*
 * Shows a snackbar that matches the article's saved state at the moment it runs, then restyles the
 * comment toolbar. The activity and article come from the SaveBookmarkTask that built it.
 */
package fo.vnexpress.detail.page;

import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.SavedUtils;

class SaveResultTask implements Runnable {
    final SaveBookmarkTask bookmarkTask;

    SaveResultTask(SaveBookmarkTask bookmarkTask) {
        this.bookmarkTask = bookmarkTask;
    }

    @Override
    public void run() {
        // The saved state is checked again here, not taken from the bookmark task, so the message
        // reflects what the slider actually stored.
        if (SavedUtils.isSaved(this.bookmarkTask.activity, this.bookmarkTask.article.articleId)) {
            AppMessageUtils.showAlertMessage(
                    this.bookmarkTask.activity,
                    "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>",
                    "saved",
                    "snackbar_type_positive",
                    true);
        } else {
            AppMessageUtils.showAlertMessage(
                    this.bookmarkTask.activity,
                    "Đã bỏ lưu",
                    "not_save",
                    "snackbar_type_positive",
                    true);
        }
        // commentToolbar can be null, for example before it is set up; the restyle is then
        // skipped.
        if (this.bookmarkTask.activity.commentToolbar != null) {
            this.bookmarkTask.activity.commentToolbar.applyStyles();
        }
    }
}
