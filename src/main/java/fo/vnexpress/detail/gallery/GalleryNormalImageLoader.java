/*
 * Starts, and restarts on retry, the image download for ActivityGalleryNormal. It shows the
 * progress bar, hides the retry view, and submits a NormalImageLoadAction that reads the views and
 * photo held in this loader's fields.
 */
package fo.vnexpress.detail.gallery;

import android.view.View;
import android.widget.ProgressBar;

import fo.vnexpress.detail.gallery.view.ImageZoomView;

import fpt.vnexpress.core.model.Photo;
import fpt.vnexpress.core.task.Task;

class GalleryNormalImageLoader implements Runnable {

    final ActivityGalleryNormal activity;
    final ProgressBar progressBar;
    /**
     * The activity's retry view; the action shows it again when loading fails.
     */
    final View placeholderView;
    final Photo photo;
    final ImageZoomView imageView;

    GalleryNormalImageLoader(ActivityGalleryNormal activity, ProgressBar progressBar, View placeholderView, Photo photo, ImageZoomView imageView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.placeholderView = placeholderView;
        this.photo = photo;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            Task.submit(new NormalImageLoadAction(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
