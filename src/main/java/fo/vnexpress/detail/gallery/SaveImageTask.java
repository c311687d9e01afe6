/*
 * Downloads a page's image and writes it as a JPEG into a folder on external storage, then offers
 * to open the file. Task.submit drives the steps. onRunning fetches the bitmap through Glide and
 * waits for it. onResponse receives that result, closes the progress dialog, and either saves the
 * file or shows an error toast. getExtension is also used by OpenSavedImageListener to find the
 * saved file's mime type.
 */
package fo.vnexpress.detail.gallery;

import android.graphics.Bitmap;
import android.os.Environment;

import com.bumptech.glide.Glide;

import fo.vnexpress.detail.model.ImageObject;

import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.task.Action;
import fpt.vnexpress.core.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

class SaveImageTask implements Action {
    final SaveImagePermissionListener permissionListener;
    final ImageObject image;
    final MaterialDialog dialog;

    SaveImageTask(SaveImagePermissionListener permissionListener, ImageObject image, MaterialDialog dialog) {
        this.permissionListener = permissionListener;
        this.image = image;
        this.dialog = dialog;
    }

    public void onPrepared() {
    }

    /**
     * Glide's get() blocks until the load ends, so this must run off the main thread. The
     * 2048x2048 size bounds the decoded bitmap. Any failure returns null, which onBitmapLoaded
     * reports with a toast.
     */
    public Bitmap onRunning() {
        try {
            return Glide.with(permissionListener.clickListener.activity.get()).asBitmap().load(ImageResize.SLIDE_IMAGE.getThumbnailUrl(this.image.url, this.permissionListener.clickListener.activity)).submit(2048, 2048).get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void onResponse(Object result) {
        this.onBitmapLoaded((Bitmap) result);
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        // The spinner is closed first, on both success and failure.
        this.dialog.dismiss();
        if (bitmap != null) {
            this.saveToGallery(bitmap);
        } else {
            AppUtils.showToast(this.permissionListener.clickListener.activity.get(), "Lỗi không thể tải được hình");
        }

    }

    void saveToGallery(Bitmap bitmap) {
        try {
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "/VnExpress";
            File folder = new File(path);
            if(!folder.exists()) {
                // If the folder cannot be created, the FileOutputStream below throws and the catch
                // shows the error toast.
                folder.mkdir();
            }

            // Files are named by the current time in milliseconds, so saves made in different
            // milliseconds get distinct names.
            path = folder + "/" + System.currentTimeMillis() + ".jpg";
            File file = new File(path);
            // Any file already at that name is removed so the new image takes its place.
            if(file.exists()) {
                file.delete();
            }

            FileOutputStream stream = new FileOutputStream(path);
            // A quality of 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
            MaterialDialog resultDialog = (new MaterialDialog.Builder(this.permissionListener.clickListener.activity.get())).theme(Theme.LIGHT).content("Lưu hình thành công tại \"" + path + "\".").negativeText("Đóng").positiveText("Mở").onPositive(new OpenSavedImageListener(this, file)).build();
            resultDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this.permissionListener.clickListener.activity.get(), "Lỗi không thể lưu hình");
        }

    }

    /**
     * Returns the lowercase text after the last dot when there is a dot and that text is shorter
     * than 5 characters: "123.jpg" gives "jpg". Otherwise it returns the whole lowercase name, so
     * "photo" gives "photo" and "a.jpeg2" gives "a.jpeg2".
     */
    String getExtension(File file) {
        String extension = null;
        try {
            String name = file.getName().trim().toLowerCase();
            String[] parts = name.split("\\.");
            extension = name;
            if(parts.length > 1 && parts[parts.length - 1].length() < 5) {
                extension = parts[parts.length - 1];
            }
        } catch (Exception e) {
            ;
        }

        return extension;
    }
}
