/*
 * Starts ActivityGallery2 directly with the extras it reads: a title, a Photo array and a share
 * URL. Both tests wait for FacebookSdk to finish initialising and take their photos from the
 * article 4801012 fixture that ActivityGalleryTest.article parses. The first test checks the
 * loaded image, the shortened title, the 1/1 counter, the share chooser and the back button. The
 * second blanks the photo's address so loading fails, then checks how the retry and spinner views
 * swap.
 */
package fo.vnexpress.detail.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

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

/** The single-photo viewer shows the server's photo with the shortened title and "1/1", shares the article and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityGallery2Test {

    @Test
    public void showsThePhotoSharesTheArticleAndCloses() throws Exception {
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        // The screen is only set up after the SDK reports it is initialised.
        assertTrue(Screens.waitFor(FacebookSdk::isInitialized));
        Article story = ActivityGalleryTest.article(4801012);
        // nothing in the app starts this screen; the extras are the ones it reads (as Article.showGallery writes them)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGallery2.class);
        intent.putExtra("16_extra_title", story.title);
        intent.putExtra("12_extra_data", (Parcelable[]) story.photos);
        intent.putExtra("13_extra_url", "https://news.example/lanterns");
        ActivityGallery2 viewer = Robolectric.buildActivity(ActivityGallery2.class, intent).setup().get();
        ImageZoomView image = viewer.findViewById(R.id.image_zoom);
        // hasImage turns true only after the photo has loaded; the retry view must then be GONE.
        assertTrue("the photo loads from the server", Screens.waitFor(image::hasImage));
        assertEquals(View.GONE, viewer.findViewById(R.id.retry).getVisibility());
        // The long title is cut and ends in "..." when shown.
        assertEquals("Photo: lantern festival by the...", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.counter)).getText().toString());

        viewer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // Share starts a chooser, and the wrapped EXTRA_INTENT carries the 13_extra_url value as
        // its EXTRA_TEXT.
        assertEquals("https://news.example/lanterns", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        viewer.findViewById(R.id.back).performClick();
        assertTrue(viewer.isFinishing());
    }

    /** A photo that can't be loaded leaves the spinner for the retry view; retry loads again. */
    @Test
    public void photoThatFailsShowsRetry() throws Exception {
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        assertTrue(Screens.waitFor(FacebookSdk::isInitialized));
        Photo broken = ActivityGalleryTest.article(4801012).photos[0];
        // With its thumbnail address blanked, the photo cannot load, which drives the failure
        // path.
        broken.thumbnailUrl = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGallery2.class);
        // Only the photo array is passed; there is no title and no URL.
        intent.putExtra("12_extra_data", (Parcelable[]) new Photo[]{broken});
        ActivityGallery2 viewer = Robolectric.buildActivity(ActivityGallery2.class, intent).setup().get();
        View retry = viewer.findViewById(R.id.retry);
        View spinner = viewer.findViewById(R.id.progress_bar);
        assertTrue(Screens.waitFor(() -> retry.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, spinner.getVisibility());
        assertFalse(((ImageZoomView) viewer.findViewById(R.id.image_zoom)).hasImage());

        // The click hides retry and shows the spinner at once, before the load runs. The load then
        // fails again and retry comes back.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue(Screens.waitFor(() -> retry.getVisibility() == View.VISIBLE));
    }
}
