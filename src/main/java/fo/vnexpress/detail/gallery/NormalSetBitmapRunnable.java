/*
 * Places a downloaded bitmap into the zoom view after NormalImageLoadAction posts it through the
 * progress bar.
 */
package fo.vnexpress.detail.gallery;

import android.graphics.Bitmap;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;

class NormalSetBitmapRunnable implements Runnable {

    final NormalImageLoadAction action;
    final Bitmap bitmap;

    NormalSetBitmapRunnable(NormalImageLoadAction action, Bitmap bitmap) {
        this.action = action;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            action.loader.imageView.setImage(ImageSource.bitmap(bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if setImage throws, so the zoom view is made visible and laid out again in
            // every case.
            action.loader.imageView.setVisibility(View.VISIBLE);
            action.loader.imageView.requestLayout();
        }
    }
}
