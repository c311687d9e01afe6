/*
 * Robolectric tests of the podcast playlist screen, run against a stub server. Episodes are
 * fetched from a show's feed as Article objects and either stored directly through PodcastUtils or
 * added from a podcast row. PlayListPodcastActivity is then built and its RecyclerView rows are
 * read through the title helper. The screen's current podcast is set through the controller before
 * setup, since the player's podcast is shared by all screens. One test checks that, when nothing
 * is queued, the up-next list is filled from the playing episode's show.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.podcast.service.AudioPodcastService;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.PodcastUtils;

/** The playlist screen lists the episodes the reader added, newest first; a tapped one plays through the audio service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PlayListPodcastActivityTest {

    @Test
    public void addedEpisodesAreListedAndATappedOnePlays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Taken before playback so that its notification title can be checked after the second
        // episode starts.
        AudioPodcastService service = Screens.audioService();

        Article first = episode(701, 0);
        Article second = episode(702, 0);
        // as the "add to playlist" menu stores them
        PodcastUtils.saveArticlePlaylistUserSaved(app, first);
        // The pause keeps the two saves from landing at the same instant, so the newest-first
        // order checked below is determined.
        Thread.sleep(5);
        PodcastUtils.saveArticlePlaylistUserSaved(app, second);

        // as the podcast menu opens it, with nothing playing (the player's podcast is shared by all screens)
        ActivityController<PlayListPodcastActivity> controller = Robolectric.buildActivity(PlayListPodcastActivity.class,
                new Intent(app, PlayListPodcastActivity.class));
        // get() returns the activity before any lifecycle step, so the current podcast is cleared
        // before the screen reads it during setup.
        controller.get().setCurrentPodcast(null);
        PlayListPodcastActivity screen = controller.setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertTrue("the playlist lists both episodes", Screens.waitFor(() -> list.getChildCount() == 2));
        // The episode saved second must be row 0, and the one saved first row 1.
        assertEquals("newest first", List.of(second.title, first.title), List.of(title(list.getChildAt(0)), title(list.getChildAt(1))));

        list.getChildAt(0).performClick();
        assertTrue(second.title + " plays", Screens.waitFor(() -> screen.getAudioPlayer() != null
                && screen.getAudioPlayer().isPlaying() && screen.getAudioPlayer().getArticle().articleId == second.articleId));
        assertEquals(second.articleId, screen.getCurrentPodcast().articleId);

        // the row below "up next": the player and the service's notification move to it
        View next = null;
        // Keeps the last row whose texts include the first episode's title. If no row matches,
        // next stays null and performClick throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(first.title)) {
                next = list.getChildAt(i);
            }
        }
        next.performClick();
        assertTrue(first.title + " plays and the notification names it", Screens.waitFor(() -> screen.getAudioPlayer().isPlaying()
                && screen.getAudioPlayer().getArticle().articleId == first.articleId && Screens.notificationTitle(service).equals(first.title)));
    }


    @Test
    public void aPlayingEpisodeWithNoQueueGetsTheRestOfItsShowUpNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Article playing = episode(701, 0);
        // The show's feed, read with a limit of 30, minus the playing episode itself.
        int others = Screens.data("/api/articles?show_id=701&limit=30&offset=0").size() - 1;

        // an episode plays and no auto-next list is stored, so the queue comes from its show's feed
        PodcastUtils.clearArticlePlaylistAutoNext(app);
        ActivityController<PlayListPodcastActivity> controller = Robolectric.buildActivity(PlayListPodcastActivity.class,
                new Intent(app, PlayListPodcastActivity.class));
        // Both calls are made on the not-yet-created activity, so audio and the playing episode
        // are in place before setup builds the list.
        controller.get().initializeAudio();
        controller.get().setCurrentPodcast(playing);
        PlayListPodcastActivity screen = controller.setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Worked example: if the feed returns 5 episodes, others is 4 and the adapter must hold 3
        // + 4 = 7 items.
        assertTrue("two headers, the playing row and the show's other " + others + " episodes", Screens.waitFor(() ->
                list.getAdapter() != null && list.getAdapter().getItemCount() == 3 + others));
        // Child 1 follows the first header and must be the playing episode's row.
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 1 && Screens.texts(list.getChildAt(1)).contains(playing.title)));
        // Clears the shared current podcast so later tests do not start with an episode playing.
        controller.get().setCurrentPodcast(null);
    }


    @Test
    public void anEpisodeAddedFromItsRowIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Article episode = episode(702, 0);

        // a podcast row as a feed shows it; its add-to-playlist button is tapped
        ActivityController<PlayListPodcastActivity> controller = Robolectric.buildActivity(PlayListPodcastActivity.class,
                new Intent(app, PlayListPodcastActivity.class));
        controller.get().setCurrentPodcast(null);
        // The row uses the set-up playlist activity as its context; load gets only the episode,
        // with the other arguments null.
        AudioViewInItems row = new AudioViewInItems(controller.setup().get());
        row.load(null, episode, null, null);
        // Tapping this view of the row stores the episode in the user's playlist.
        row.getViewImgArticleReaded().performClick();

        // A separate, fresh playlist screen reads the stored playlist when it is created, so it
        // must list the newly added episode.
        PlayListPodcastActivity playlist = Robolectric.buildActivity(PlayListPodcastActivity.class,
                new Intent(app, PlayListPodcastActivity.class)).setup().visible().get();
        RecyclerView list = playlist.findViewById(R.id.recycler_view);
        assertTrue("the playlist lists " + episode.title, Screens.waitFor(() -> list.getChildCount() == 1 && title(list.getChildAt(0)).equals(episode.title)));
    }


    private static Article episode(int show, int index) throws Exception {
        // Reads one page of 10 from the show's feed and maps the element at the given index to an
        // Article; an index past the page's end throws.
        return AppUtils.GSON.fromJson(Screens.data("/api/articles?show_id=" + show + "&limit=10&offset=0").get(index), Article.class);
    }

    private static String title(View row) {
        // The row's first text is taken as its title; a row with no text makes get(0) throw.
        return Screens.texts(row).get(0);
    }
}
