/*
 * Handles the dialog button that opens a saved image in another app through an ACTION_VIEW intent.
 * The file is exposed through a FileProvider whose authority is the package name plus ".provider".
 * The mime type comes from the file's extension via SaveImageTask.getExtension. When no extension
 * is found, or no app can handle the intent, a toast message is shown instead.
 */
package fo.vnexpress.detail.gallery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import fpt.vnexpress.core.util.AppUtils;

import java.io.File;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class OpenSavedImageListener implements MaterialDialog.SingleButtonCallback {
    final SaveImageTask task;
    final File file;

    OpenSavedImageListener(SaveImageTask task, File file) {
        this.task = task;
        this.file = file;
    }

    public void onClick(MaterialDialog dialog, DialogAction action) {
        String mimeType = null;
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String extension = this.task.getExtension(this.file);
        if (extension != null) {
            // For the ".jpg" names that SaveImageTask writes, "jpg" maps to image/jpeg.
            mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
            // The activity is reached through the chain that led to this dialog: task, then
            // permission listener, then click listener.
            Uri uri = FileProvider.getUriForFile(task.permissionListener.clickListener.activity, task.permissionListener.clickListener.activity.getPackageName() + ".provider", this.file);
            intent.setDataAndType(uri, mimeType);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                task.permissionListener.clickListener.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppUtils.showToast(task.permissionListener.clickListener.activity.get(), "Không tìm thấy ứng dụng để mở tập tin này!");
            }

        } else {
            AppUtils.showToast(task.permissionListener.clickListener.activity.get(), "Không tìm thấy ứng dụng để mở tập tin này!");
        }
    }
}
