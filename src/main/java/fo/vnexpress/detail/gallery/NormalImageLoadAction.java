/*
 * Downloads the photo's slide-sized thumbnail as a bitmap for ActivityGalleryNormal and hands the
 * result back to the loader's views. onRunning blocks on Glide until the image is decoded and
 * returns null on any failure. onResponse then hides the progress bar and either reveals the retry
 * view or posts a NormalSetBitmapRunnable that puts the bitmap in the zoom view.
 */
package fo.vnexpress.detail.gallery;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.task.Action;

class NormalImageLoadAction implements Action<Bitmap> {

    final GalleryNormalImageLoader loader;

    NormalImageLoadAction(GalleryNormalImageLoader loader) {
        this.loader = loader;
    }

    public void onBitmapReady(Bitmap response) {
        loader.progressBar.setVisibility(View.GONE);
        // A null or recycled bitmap counts as a failure and shows the retry view.
        if (response == null || response.isRecycled()) {
            loader.placeholderView.setVisibility(View.VISIBLE);
        } else {
            loader.progressBar.post(new NormalSetBitmapRunnable(this, response));
        }
    }

    @Override
    public void onResponse(Bitmap response) {
        onBitmapReady(response);
    }

    @Override
    public Bitmap onRunning() {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(loader.activity.get())
                    .asBitmap()
                    .load(ImageResize.SLIDE_IMAGE.getThumbnailUrl(loader.photo.thumbnailUrl, loader.activity))
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onPrepared() {

    }
}
