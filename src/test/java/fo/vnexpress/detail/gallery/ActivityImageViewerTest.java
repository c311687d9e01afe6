package fo.vnexpress.detail.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.article5.ViewIds;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Article;

/** J5: an image link tapped in an article opens the viewer on that image; a tap hides the caption, share sends the image, back closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityImageViewerTest {

    @Test
    public void opensTheTappedImageTogglesTheCaptionSharesAndCloses() throws Exception {
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        assertTrue(Screens.waitFor(FacebookSdk::isInitialized));
        Article story = ActivityGalleryTest.article(4801012);
        String link = story.photos[1].thumbnailUrl;
        // as ContentViewBinder opens an image link of the article body
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityImageViewer.launch(detail, link, story.title, story.shareUrl);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityImageViewer viewer = Robolectric.buildActivity(ActivityImageViewer.class, intent).setup().get();

        ViewPager pager = viewer.findViewById(ViewIds.pager);
        assertTrue("the image loads from the server", Screens.waitFor(() -> pager.getChildCount() == 1
                && ((SubsamplingScaleImageView) pager.getChildAt(0)).hasImage()));
        assertEquals(View.VISIBLE, viewer.findViewById(ViewIds.controls).getVisibility());
        assertEquals("Photo: lantern festival by the...", ((TextView) viewer.findViewById(ViewIds.title)).getText().toString());
        assertEquals("1/1", ((TextView) viewer.findViewById(ViewIds.pageCounter)).getText().toString());

        View caption = viewer.findViewById(ViewIds.caption);
        int shown = caption.getVisibility();
        pager.getChildAt(0).performClick();
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, caption.getVisibility());

        viewer.findViewById(ViewIds.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        viewer.findViewById(ViewIds.back).performClick();
        assertTrue(viewer.isFinishing());
    }
}
