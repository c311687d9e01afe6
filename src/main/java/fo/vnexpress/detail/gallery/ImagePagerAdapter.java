/*
 * Supplies one zoomable image view per page and uses that view itself as the page key.
 * instantiateItem builds the view, attaches the caption-toggle and zoom listeners, and starts a
 * load that ends in PageBitmapTarget. destroyItem swaps in a transparent image, recycles the
 * page's bitmap from the activity's cache and removes the view from the container.
 */
package fo.vnexpress.detail.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import fo.vnexpress.detail.model.ImageObject;

import fpt.vnexpress.core.R;

class ImagePagerAdapter extends PagerAdapter {
    final ImageObject[] images;
    final ActivityImageViewer activity;

    ImagePagerAdapter(ActivityImageViewer activity, ImageObject[] images) {
        this.activity = activity;
        this.images = images;
    }

    public int getCount() {
        return this.images.length;
    }

    /**
     * Works because instantiateItem returns the view itself as the page object.
     */
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            SubsamplingScaleImageView view = (SubsamplingScaleImageView) object;
            // A transparent placeholder replaces the page's bitmap before that bitmap is recycled,
            // so the view is no longer drawing it.
            view.setImage(ImageSource.bitmap(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.img_transparent)));
            // Keys are boxed page positions, matching the put in PageBitmapTarget.
            Bitmap bitmap = (Bitmap)this.activity.bitmapCache.remove(Integer.valueOf(position));
            if(bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            System.gc();
            Runtime.getRuntime().gc();
            container.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Object instantiateItem(ViewGroup container, int position) {
        final ImageObject image = this.images[position];
        SubsamplingScaleImageView view = new SubsamplingScaleImageView(this.activity.get());
        // Zoom is limited to twice the image's size.
        view.setMaxScale(2.0F);
        view.setOnClickListener(new ToggleCaptionListener(this));
        view.setOnStateChangedListener(new ImageScaleStateListener(this));
        (new LoadPageImageTask(this, image, position, view)).run();
        container.addView(view, 0);
        return view;
    }
}
