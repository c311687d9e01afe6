/*
 * Drives the video article screen the way the app reaches it. Each test points the app at the stub
 * server, starts the launcher's main screen, fetches article 4801013 from that server, and has a
 * mini player on the main screen produce the start intent. openFromMiniPlayer is the shared path:
 * it checks that the intent targets ActivityArticleDetailVideo and builds that activity from it,
 * so the screen gets the extras the mini player put in. The title and video URL the tests expect
 * come from the server's JSON and are never written into the test.
 */
package fo.vnexpress.detail.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.miniplayer.MiniVideoPlayer;
import fr.fentefen.vnexpress.AppStartTest;

/**
 * The video mini player's "open" shows the video article's page with the server's title and its video in the
 * player. The mini player (MiniVideoPlayer.goMaxList) is the only part that starts this screen, and nothing in the
 * app places a mini player; so it is put on the main screen the launcher opens, as its class expects, and tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ArticleDetailVideoTest {

    @Test
    public void openedFromTheMiniPlayerShowsTheVideoArticle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Pointing the app at the stub server comes before the launcher starts, so every request
        // the app and this test make goes to the same server.
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        // The expected values are read from the same endpoint the app uses, under the response's
        // data object.
        JsonObject story = CommentTest.call("GET", "/api/article?article_id=4801013").getAsJsonObject("data");
        ActivityArticleDetailVideo page = openFromMiniPlayer(main, story);
        String title = story.get("title").getAsString();
        // The page's shown text is the assertion message, so a failing run prints what the page
        // did show in place of the title.
        assertTrue(ArticleDetailTest.shown(page), Screens.waitFor(() -> ArticleDetailTest.shown(page).contains(title)));
        // The player is found by type anywhere in the window's view tree, then its play control is
        // clicked.
        VideoPlayer player = (VideoPlayer) Screens.find(page.getWindow().getDecorView(), v -> v instanceof VideoPlayer);
        player.findViewById(R.id.play).performClick();
        String url = story.getAsJsonObject("video_auto_play").get("url").getAsString();
        // Loading is not instant, so the check polls until getMediaUrl equals the server's
        // video_auto_play URL.
        assertTrue("play hands the server's video to the player", Screens.waitFor(() -> url.equals(player.getMediaUrl())));
    }

    /** A player whose audio track failed to start swaps in a new engine (as the article players' error handlers do) and goes on with the same video. */
    @Test
    public void replacedEngineGoesOnWithTheSameVideo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        JsonObject story = CommentTest.call("GET", "/api/article?article_id=4801013").getAsJsonObject("data");
        ActivityArticleDetailVideo page = openFromMiniPlayer(main, story);
        // Unlike the first test, this waits for the player to exist before the cast, since find
        // can return null.
        assertTrue(Screens.waitFor(() -> Screens.find(page.getWindow().getDecorView(), v -> v instanceof VideoPlayer) != null));
        VideoPlayer player = (VideoPlayer) Screens.find(page.getWindow().getDecorView(), v -> v instanceof VideoPlayer);
        player.findViewById(R.id.play).performClick();
        String url = story.getAsJsonObject("video_auto_play").get("url").getAsString();
        // Both the URL and isPlaying must hold before the swap, so the same check after it shows
        // that the replacement took up playback, not that a state from before the swap was left
        // over.
        assertTrue(Screens.waitFor(() -> url.equals(player.getMediaUrl()) && player.isPlaying()));

        // The current position, narrowed to int, is handed to the new engine.
        player.replaceEngine((int) player.getCurrentPosition());
        assertTrue("the new engine plays the server's video", Screens.waitFor(() -> url.equals(player.getMediaUrl()) && player.isPlaying()));
    }

    /** The story's video page, as the mini player's tap opens it. */
    private static ActivityArticleDetailVideo openFromMiniPlayer(Activity main, JsonObject story) {
        // The mini player is created with the main activity and never attached to a window; its
        // click still runs, and Robolectric's shadow records the intent without starting anything.
        MiniVideoPlayer mini = new MiniVideoPlayer(main);
        // The story JSON is mapped to the app's Article model with the app's own Gson, so fields
        // are read as the app reads them.
        mini.load(AppUtils.GSON.fromJson(story, Article.class), null, false, false);
        mini.findViewById(R.id.item_small).performClick();
        // getNextStartedActivity takes the recorded intent off the shadow's queue; it is null if
        // the tap started nothing, and the next line then fails.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityArticleDetailVideo.class.getName(), open.getComponent().getClassName());
        // setup runs create, start and resume; visible attaches the window so the views are laid
        // out.
        return Robolectric.buildActivity(ActivityArticleDetailVideo.class, open).setup().visible().get();
    }
}
