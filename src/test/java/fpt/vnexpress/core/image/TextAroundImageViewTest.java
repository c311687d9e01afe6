/*
 * Robolectric checks that after setImageCornerRadius the inner ImageView's background is a bitmap
 * as wide as the image last set. It checks this when the radius comes right after a new image, and
 * again when the main looper runs between the image and the radius.
 */
package fpt.vnexpress.core.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fo.vnexpress.extra.other.ActivityNightMode;

@RunWith(RobolectricTestRunner.class)
public class TextAroundImageViewTest {

    /** A corner radius set right after the image, or a while after it, shapes the whole image, not the circle crop. */
    @Test
    public void cornerRadiusAfterTheImageRoundsTheWholeImage() {
        Activity host = Robolectric.buildActivity(ActivityNightMode.class).setup().get();
        TextAroundImageView view = new TextAroundImageView(host);
        host.setContentView(view);
        // The result is read from the background of the view's first child, cast to ImageView.
        ImageView image = (ImageView) view.getChildAt(0);
        view.setImageBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        view.setImageCornerRadius(16);
        shadowOf(Looper.getMainLooper()).idle();
        // The background bitmap must be 300 pixels wide, the width of the 300 by 200 bitmap just
        // set.
        assertEquals(300, ((BitmapDrawable) image.getBackground()).getBitmap().getWidth());

        view.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // Here the looper runs between setting the new image and setting the radius. The
        // background must then follow the new 400-wide image, not the earlier 300-wide one.
        shadowOf(Looper.getMainLooper()).idle();
        view.setImageCornerRadius(16);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400, ((BitmapDrawable) image.getBackground()).getBitmap().getWidth());
    }
}
