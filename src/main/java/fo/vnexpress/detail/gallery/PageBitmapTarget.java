/*
 * Receives a page's decoded bitmap, stores it in the activity's cache under the page position,
 * shows it in the page view, and places the controls just below where the image sits on screen.
 */
package fo.vnexpress.detail.gallery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;

import fpt.vnexpress.core.util.AppUtils;

import com.bumptech.glide.request.transition.Transition;

class PageBitmapTarget extends SimpleTarget<Bitmap> {
    final LoadPageImageTask loadTask;

    PageBitmapTarget(LoadPageImageTask loadTask) {
        super();
        this.loadTask = loadTask;
    }


    public void onResourceReady(Bitmap bitmap, Transition transition) {
        this.displayBitmap(bitmap, transition);
    }

    public void displayBitmap(Bitmap bitmap, Transition transition) {
        try {
            this.loadTask.pagerAdapter.activity.bitmapCache.put(loadTask.position, bitmap);
            this.loadTask.view.setImage(ImageSource.bitmap(bitmap));
            // count starts as the screen height minus px2dp(140.0), the most height the image is
            // allowed to take.
            int count = (int) AppUtils.getScreenHeight() - AppUtils.px2dp(140.0);
            // The image's height when scaled to the full screen width. For example, a 1000x500
            // bitmap on a 1080-wide screen gives 540.
            int scaledHeight = (int) (AppUtils.getScreenWidth() * bitmap.getHeight() / bitmap.getWidth());
            // The smaller of the two heights is kept, so tall images are capped.
            count = scaledHeight > count ? count : scaledHeight;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The image is vertically centred, so its bottom edge is at (screen - count) / 2 +
            // count, and the controls go px2dp(12.0) below that. For example, with a screen of
            // 1920 and count 540, the bottom is 690 + 540 = 1230, plus the gap.
            params.topMargin = (int) (AppUtils.getScreenHeight() - count) / 2 + AppUtils.px2dp(12.0) + count;
            this.loadTask.pagerAdapter.activity.controlsLayout.setLayoutParams(params);
            this.loadTask.pagerAdapter.activity.controlsLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when placing the controls throws, so the page view is always made visible.
            this.loadTask.view.setVisibility(View.VISIBLE);
            this.loadTask.view.requestLayout();
        }
    }
}
