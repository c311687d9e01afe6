/*
 * Drives one end-to-end Robolectric flow against the stub server. It first reads the expected
 * values straight from the server's data: the video address and the href of the body's linked
 * image. It then walks from the launcher through the search tab to the article page, plays the
 * body's video, scrolls the body list until a picture view is bound, and follows that picture into
 * the image viewer. Each step waits on Screens.waitFor, so an assertion runs only after the
 * asynchronous work before it has settled.
 */
package fo.vnexpress.detail.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.article5.ViewIds;
import fo.vnexpress.detail.page.ActivityArticleDetail;
import fo.vnexpress.detail.view.PictureView;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.video.VideoPlayer;
import fr.fentefen.vnexpress.AppStartTest;

/**
 * From the launcher: a video article found by the Search tab plays its video in the body, and the picture linked
 * in its body opens the viewer on that image; a tap hides the caption, share sends the image, back closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityImageViewerTest {

    @Test
    public void aPictureLinkedInTheBodyOpensTheViewer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Article story = ActivityGalleryTest.article(4801013);
        // The expected video address comes from the raw article response's video_auto_play block,
        // so the play check compares the player against the server and not against anything the
        // app derived.
        String video = Screens.answer("/api/article?article_id=4801013").getAsJsonObject("data").getAsJsonObject("video_auto_play").get("url").getAsString();
        // The first img sitting directly inside a link gives the href that the share button must
        // hand on later. A body without such an image leaves first() null and the chain fails
        // here.
        String link = Jsoup.parse(story.content).select("a[href] > img").first().parent().attr("href");
        Activity main = AppStartTest.startFromLauncher(app);
        // The same view id picks the tab's button in the bottom navigation and its page inside the
        // pager, so one constant reaches both.
        main.findViewById(R.id.bottomNavigation).findViewById(1238).performClick();
        View tab = main.findViewById(R.id.viewPager).findViewById(1238);
        tab.findViewById(R.id.actionSearch).performClick();
        // The text is typed only once the search container is showing, so the query reaches a live
        // search field.
        assertTrue(Screens.waitFor(() -> tab.findViewById(R.id.layoutContainer).isShown()));
        ((EditText) tab.findViewById(androidx.appcompat.R.id.search_src_text)).setText("metro");
        View results = tab.findViewById(R.id.rvSearchResults);
        assertTrue(Screens.waitFor(() -> Screens.texts(results).contains(story.title)));
        // The matched TextView is usually not the clickable view itself. The walk up to the first
        // ancestor with a click listener reaches the row that the list wired. It assumes such an
        // ancestor exists; reaching the root would make the cast fail.
        View row = Screens.find(results, v -> v instanceof TextView && story.title.equals(((TextView) v).getText().toString()));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Robolectric only records started activities, so the detail screen is built from the
        // intent that main recorded. visible() attaches the window so that isShown-based checks
        // work.
        ActivityArticleDetail page = Robolectric.buildActivity(ActivityArticleDetail.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        View screen = page.getWindow().getDecorView();

        // the page's list (the pager lays out the neighbouring articles' pages beside it)
        String text = Jsoup.parse(story.content).select("p").first().text();
        // The wait and the lookup use the same predicate, so the lookup below runs only once a
        // list holding the first paragraph exists.
        assertTrue(Screens.waitFor(() -> Screens.find(screen, v -> v instanceof RecyclerView && Screens.texts(v).contains(text)) != null));
        RecyclerView body = (RecyclerView) Screens.find(screen, v -> v instanceof RecyclerView && Screens.texts(v).contains(text));

        // the body's video block plays the article's video from the server
        VideoPlayer player = (VideoPlayer) Screens.find(body, v -> v instanceof VideoPlayer);
        player.findViewById(R.id.play).performClick();
        // The player receives the URL asynchronously after the tap, so it is polled rather than
        // read once.
        assertTrue("play hands the server's video to the player", Screens.waitFor(() -> video.equals(player.getMediaUrl())));

        // The one-element array lets the lambda keep its position across polls. Each poll advances
        // one row, clamped at the last item; with 5 items it scrolls to 1, 2, 3, 4, 4 and so on
        // until a PictureView is bound. The wait's result is ignored, so if no picture appears,
        // the click below fails on null.
        int[] position = {0};
        Screens.waitFor(() -> {
            body.scrollToPosition(position[0] = Math.min(position[0] + 1, body.getAdapter().getItemCount() - 1));
            return Screens.find(body, v -> v instanceof PictureView) != null;
        });
        Screens.find(body, v -> v instanceof PictureView).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityImageViewer.class.getName(), intent.getComponent().getClassName());
        // The viewer is rebuilt from the intent the page recorded, so it gets exactly the extras
        // the picture tap put there.
        ActivityImageViewer viewer = Robolectric.buildActivity(ActivityImageViewer.class, intent).setup().get();

        ViewPager pager = viewer.findViewById(ViewIds.pager);
        // The pager's single child is a SubsamplingScaleImageView, and hasImage turns true only
        // once the image from the server has been decoded into it.
        assertTrue("the image loads from the server", Screens.waitFor(() -> pager.getChildCount() == 1
                && ((SubsamplingScaleImageView) pager.getChildAt(0)).hasImage()));
        assertEquals(View.VISIBLE, viewer.findViewById(ViewIds.controls).getVisibility());
        assertEquals(story.title, ((TextView) viewer.findViewById(ViewIds.title)).getText().toString());
        assertEquals("1/1", ((TextView) viewer.findViewById(ViewIds.pageCounter)).getText().toString());

        View caption = viewer.findViewById(ViewIds.caption);
        // The caption's starting visibility is captured so the check below accepts a toggle in
        // either direction rather than one fixed state.
        int shown = caption.getVisibility();
        pager.getChildAt(0).performClick();
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, caption.getVisibility());

        viewer.findViewById(ViewIds.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The share chooser wraps the real send intent in EXTRA_INTENT, and that intent's text
        // must be the href found in the article body.
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        viewer.findViewById(ViewIds.back).performClick();
        assertTrue(viewer.isFinishing());
    }
}
