/*
 * Runs one second after PictureListener sees a failure. It reloads the large thumbnail of the
 * picture URL into the same view with the delegate as listener, so a second failure is handled by
 * the delegate's own retry instead of looping here. A synchronous exception logs the requested
 * thumbnail URL.
 */
package app.article.parse;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.util.LogUtils;

class RetryLoadRunnable implements Runnable {
    final PictureListener pictureListener;

    RetryLoadRunnable(PictureListener pictureListener) {
        this.pictureListener = pictureListener;
    }

    @Override
    public void run() {
        try {
            Glide.with(this.pictureListener.detail).load(ImageResize.OTHER_LARGE.getThumbnailUrl(this.pictureListener.url, this.pictureListener.detail))
                    .apply(new RequestOptions().skipMemoryCache(false).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .listener(this.pictureListener.delegate).into(this.pictureListener.view);
        } catch (Exception exxxx) {
            LogUtils.error("ERROR_IMAGE", this.pictureListener.originalUrl);
            exxxx.printStackTrace();
        }
    }
}
