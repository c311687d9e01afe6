/*
 * Once storage permission is granted, picks the pager's current image, shows a non-cancellable
 * spinner dialog, and submits a SaveImageTask that later dismisses it. If permission is refused, a
 * toast message asks for storage access.
 */
package fo.vnexpress.detail.gallery;

import fo.vnexpress.detail.model.ImageObject;

import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.task.Task;
import fpt.vnexpress.core.util.AppUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

class SaveImagePermissionListener extends PmsListener {
    final SaveImageClickListener clickListener;

    SaveImagePermissionListener(SaveImageClickListener clickListener, Target target) {
        super(target);
        this.clickListener = clickListener;
    }

    public void onAccepted() {
        try {
            // The image is the page showing when permission is granted, which may differ from the
            // one showing at the tap.
            ImageObject image = this.clickListener.images[this.clickListener.pager.getCurrentItem()];
            // cancelable(false) keeps the spinner up until SaveImageTask dismisses it.
            MaterialDialog dialog = (new MaterialDialog.Builder(this.clickListener.activity.get())).theme(Theme.LIGHT).cancelable(false).progress(true, 0).content("Đang tải...").build();
            dialog.show();
            Task.submit(new SaveImageTask(this, image, dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onCancelled() {
        AppUtils.showToast(this.clickListener.activity.getApplication(), "Bạn cần cho phép truy cập bộ nhớ máy để lưu hình!");
    }
}
