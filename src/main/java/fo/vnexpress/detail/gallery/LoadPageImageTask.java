/*
 * Loads one page's image with Glide as a bitmap from ImageResize.SLIDE_IMAGE's thumbnail url and
 * delivers it to a PageBitmapTarget. The target reads the adapter, position and view back from
 * this task.
 */
package fo.vnexpress.detail.gallery;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import fo.vnexpress.detail.model.ImageObject;

import fpt.vnexpress.core.image.ImageResize;

class LoadPageImageTask implements Runnable {
    final ImagePagerAdapter pagerAdapter;
    final ImageObject image;
    final int position;
    final SubsamplingScaleImageView view;
    int retryCount;

    LoadPageImageTask(ImagePagerAdapter pagerAdapter, ImageObject image, int position, SubsamplingScaleImageView view) {
        this.pagerAdapter = pagerAdapter;
        this.image = image;
        this.position = position;
        this.view = view;
        this.retryCount = 0;
    }

    /**
     * Called directly from instantiateItem. Glide's into() starts the request and calls the target
     * back later. A failure to start the request is printed and otherwise ignored.
     */
    public void run() {
        try {
            Glide.with(this.pagerAdapter.activity.get()).asBitmap().load(ImageResize.SLIDE_IMAGE.getThumbnailUrl(this.image.url, pagerAdapter.activity)).into(new PageBitmapTarget(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
