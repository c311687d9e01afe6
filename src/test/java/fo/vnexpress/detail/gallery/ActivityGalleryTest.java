/*
 * Checks ActivityGallery, both when it is reached by tapping a photo in an article and when it is
 * started through launchGallery. The helper article() parses a fixture article, and the other
 * gallery tests use it too. open() launches the gallery from a blank Activity and builds the
 * screen from the intent that activity started. The tests cover which photo and caption open
 * first, how photos with blank addresses are dropped, how a long title is cut, and share doing
 * nothing when there is no photo.
 */
package fo.vnexpress.detail.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.article5.ViewIds;
import fo.vnexpress.detail.page.ArticleDetailTest;
import fo.vnexpress.detail.view.PictureView;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Photo;
import fpt.vnexpress.core.util.AppUtils;
import fr.fentefen.vnexpress.AppStartTest;

/** A photo tapped in an article opens the gallery on that photo, with the article's title and the photo's caption. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityGalleryTest {

    static Article article(int id) throws Exception {
        // Takes the data member of the answer for /api/article and turns it into an Article with
        // the app's shared Gson.
        return AppUtils.GSON.fromJson(Screens.answer("/api/article?article_id=" + id).get("data"), Article.class);
    }

    /** Opens the gallery as ContentViewBinder does (ActivityGallery.launchGallery) and returns the screen. */
    static ActivityGallery open(String title, Photo[] photos, int position) throws Exception {
        // Waits for FacebookSdk before launching, because the gallery's setup is only run after
        // initialisation.
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        assertTrue(Screens.waitFor(FacebookSdk::isInitialized));
        // A blank Activity acts as the opener, so the intent launchGallery starts can be read back
        // from its shadow.
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityGallery.launchGallery(article, title, photos, position);
        Intent intent = shadowOf(article).getNextStartedActivity();
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
        // The wait's result is not asserted; callers check the caption themselves.
        Screens.waitFor(() -> caption(gallery).length() > 0);
        return gallery;
    }

    static String caption(ActivityGallery gallery) {
        // Reads the text view that ViewIds.captionText names.
        return ((TextView) gallery.findViewById(ViewIds.captionText)).getText().toString();
    }

    /** From the launcher: the home feed's photo article, its second photo tapped, opens the gallery on that photo. */
    @Test
    public void opensOnTheTappedPhotoWithItsCaption() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Article photoStory = article(4801012);
        Activity main = AppStartTest.startFromLauncher(app);
        Activity page = ArticleDetailTest.tapHeadline(main, photoStory.title);
        // Waits until the second photo's caption appears in the page's text, which shows the
        // pictures are laid out.
        assertTrue(Screens.waitFor(() -> Screens.texts(page.getWindow().getDecorView()).contains(photoStory.photos[1].caption)));
        int[] skip = {1}; // the second picture of the page
        // The predicate decrements skip on every PictureView and matches when the value was 0. The
        // first PictureView sees 1 and is passed over; the second sees 0 and is clicked.
        Screens.find(page.getWindow().getDecorView(), v -> v instanceof PictureView && skip[0]-- == 0).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class, intent).setup().visible().get();
        Screens.waitFor(() -> caption(gallery).length() > 0);
        assertEquals(photoStory.title, ((TextView) gallery.findViewById(ViewIds.titleText)).getText().toString());
        // The title view holds the article's title, and the caption belongs to the second photo.
        assertTrue(caption(gallery), caption(gallery).contains("Crowds on the bridge"));
    }

    /** Photos without an address are left out, and the tapped position moves down with them. */
    @Test
    public void photosWithoutAnAddressAreSkippedAndThePositionFollows() throws Exception {
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        Photo[] photos = article(4801012).photos;
        // Blanking photo 1 removes it from the gallery. The tapped position 2 then moves down to
        // 1, which still shows the photo that started at index 2.
        photos[1].thumbnailUrl = "";
        ActivityGallery gallery = open("Lanterns", photos, 2);
        assertTrue(caption(gallery), caption(gallery).contains("A lantern maker at work"));
    }

    /** A long title with no space in its first 60 characters is cut at 60; the photos still show. */
    @Test
    public void aLongTitleWithoutSpacesIsCutAndThePhotosShow() throws Exception {
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        String title = "Hoi-An-lanterns-light-up-the-old-town-for-the-mid-autumn-festival-2030";
        ActivityGallery gallery = open(title, article(4801012).photos, 0);
        assertTrue(caption(gallery), caption(gallery).contains("Lanterns on the water"));
        // None of the first 60 characters is a space, so the title is cut at exactly 60 and
        // followed by a single ellipsis character.
        assertEquals(title.substring(0, 60) + "…", ((TextView) gallery.findViewById(ViewIds.titleText)).getText().toString());
    }

    /** With no photo that has an address, share does nothing. */
    @Test
    public void shareWithNoPhotoToShowDoesNothing() throws Exception {
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        assertTrue(Screens.waitFor(FacebookSdk::isInitialized));
        Photo[] photos = article(4801012).photos;
        for (Photo photo : photos) {
            // Every photo's address is blanked, so there is nothing to show.
            photo.thumbnailUrl = "";
        }
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityGallery.launchGallery(article, "Lanterns", photos, 0);
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class, shadowOf(article).getNextStartedActivity()).setup().get();
        ViewPager pager = gallery.findViewById(ViewIds.viewPager);
        // Waits for the pager's adapter to be set, so the share click happens after setup.
        assertTrue(Screens.waitFor(() -> pager.getAdapter() != null));
        gallery.findViewById(ViewIds.shareButton).performClick();
        // Share starts no activity when no photo is left.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
