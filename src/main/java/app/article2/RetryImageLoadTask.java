/*
 * Second load attempt for a photo whose first thumbnail failed, posted 200 ms later by
 * ThumbnailLoadListener. It requests the large thumbnail of the original source and reports to the
 * inner listener rather than to the ThumbnailLoadListener. A further failure therefore follows
 * that listener's fallback instead of posting this task again.
 */
package app.article2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.util.LogUtils;

class RetryImageLoadTask implements Runnable {
    final ThumbnailLoadListener loadListener;

    RetryImageLoadTask(ThumbnailLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        try {
            RequestManager requestManager = Glide.with(this.loadListener.activity);
            ImageResize resize = ImageResize.OTHER_LARGE;
            requestManager.load(resize.getThumbnailUrl(this.loadListener.source, this.loadListener.activity))
                    .apply(new RequestOptions().skipMemoryCache(false).dontAnimate())
                    .listener(this.loadListener.listener)
                    .into(this.loadListener.view);
        } catch (Exception ex) {
            LogUtils.error("ERROR_IMAGE", this.loadListener.thumbnail);
            ex.printStackTrace();
        }

    }
}
