/*
 * Opens ActivityGalleryNormal directly with a single photo, the third one from the article 4801012
 * fixture. It waits for the photo to load, then checks that a tap on the image toggles the
 * overlay's visibility and that back finishes the screen.
 */
package fo.vnexpress.detail.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fo.vnexpress.detail.gallery.view.ImageZoomView;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Photo;

/** The plain photo viewer shows the server's photo, a tap on it hides and shows the controls, back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityGalleryNormalTest {

    @Test
    public void showsThePhotoTogglesTheControlsAndCloses() throws Exception {
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        assertTrue(Screens.waitFor(FacebookSdk::isInitialized));
        Article story = ActivityGalleryTest.article(4801012);
        // nothing in the app starts this screen; the extras are the ones it reads
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGalleryNormal.class);
        // Only 12_extra_data is passed, as a one-element Photo array.
        intent.putExtra("12_extra_data", (Parcelable[]) new Photo[]{story.photos[2]});
        ActivityGalleryNormal viewer = Robolectric.buildActivity(ActivityGalleryNormal.class, intent).setup().get();
        ImageZoomView image = viewer.findViewById(R.id.image_zoom);
        assertTrue("the photo loads from the server", Screens.waitFor(image::hasImage));
        // Once the image has loaded, the progress bar must be GONE.
        assertEquals(View.GONE, viewer.findViewById(R.id.progress_bar).getVisibility());

        View overlay = viewer.findViewById(R.id.overlay);
        // The starting visibility is recorded, so the toggle check holds whether the overlay
        // begins shown or hidden.
        int shown = overlay.getVisibility();
        image.performClick();
        // Each tap flips the overlay between VISIBLE and GONE; two taps bring back the starting
        // state.
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, overlay.getVisibility());
        image.performClick();
        assertEquals(shown, overlay.getVisibility());
        viewer.findViewById(R.id.back).performClick();
        assertTrue(viewer.isFinishing());
    }
}
