/*
 * Holds every parameter of one image load so it can be rerun as a Runnable when ImageLoadCallback
 * retries. Each run checks that the activity is alive, creates a new callback, registers it in the
 * adapter's target map and starts the Glide request.
 */
package fo.vnexpress.detail.gallery;

import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import fo.vnexpress.detail.gallery.ActivityGallery.GalleryAdapter;

import fpt.vnexpress.core.util.AppUtils;

import com.bumptech.glide.load.DecodeFormat;

class ImageLoadTask implements Runnable {
    final GalleryAdapter adapter;
    final int[] retryCount;
    final SubsamplingScaleImageView imageView;
    final boolean keepHidden;
    final boolean fitToScreen;
    final int position;
    final boolean resizeContainer;
    final FrameLayout container;
    final String url;
    final Runnable onReady;

    ImageLoadTask(GalleryAdapter adapter, int[] retryCount, SubsamplingScaleImageView imageView, Runnable onReady,
                  boolean keepHidden, boolean fitToScreen, int position, boolean resizeContainer, FrameLayout container, String url) {
        this.adapter = adapter;
        this.retryCount = retryCount;
        this.imageView = imageView;
        this.onReady = onReady;
        this.keepHidden = keepHidden;
        this.fitToScreen = fitToScreen;
        this.position = position;
        this.resizeContainer = resizeContainer;
        this.container = container;
        this.url = url;
    }

    @Override
    public void run() {
        if (adapter.activity.isDestroyed() || adapter.activity.isFinishing()) return;
        // A new target per run replaces the previous one in the map, so recycleViews always
        // cancels the latest request for this view.
        ImageLoadCallback target = new ImageLoadCallback(this, (int) AppUtils.getScreenWidth(), Integer.MIN_VALUE, this);
        adapter.targets.put(imageView, target);
        try {
            // RGB_565 uses two bytes per pixel instead of ARGB_8888's four. Glide.with throws
            // IllegalArgumentException for a destroyed activity, which is ignored here.
            Glide.with(adapter.activity).asBitmap().load(url).format(DecodeFormat.PREFER_RGB_565).into(target);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
