/*
 * Drives the podcast screen against the stub news server. The screen is opened with the category
 * menu's extras for show 701, and a row of its show list is found (scrolling as needed) and
 * tapped. The episode page under view id 1000 is then compared with the titles the stub server
 * returns for that show. Playback checks pass the screen's start intents to the audio service by
 * hand in playing(), because Robolectric records started services instead of running them. One
 * test edits the stub's stored data and restores it in a finally block.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import server.StubNewsServer;

/** The podcast screen lists the server's shows; a tapped show lists that show's episodes from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PodcastActivityTest {

    @Test
    public void tappedShowListsItsEpisodesFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // as a podcast entry of the category menu opens it
        Intent open = new Intent(app, PodcastActivity.class).putExtra("7_extra_position", 0)
                .putExtra("40_extra_show_id", 701).putExtra("57_vn_source_detail", "Pinbar");
        // setup() runs create, start and resume, and visible() attaches the window so rows are
        // laid out and can be clicked.
        PodcastActivity screen = Robolectric.buildActivity(PodcastActivity.class, open).setup().visible().get();

        RecyclerView shows = screen.findViewById(1001).findViewById(R.id.recyclerView);
        assertTrue("the show list has the server's first show", Screens.waitFor(() -> Screens.texts(shows).contains("Morning Brief")));
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found row out.
        View[] moneyTalk = new View[1];
        assertTrue("and its second", Screens.waitFor(() -> {
            for (int i = 0; i < shows.getChildCount(); i++) {
                if (Screens.texts(shows.getChildAt(i)).contains("Money Talk")) {
                    moneyTalk[0] = shows.getChildAt(i);
                }
            }
            // Only attached rows are searched, so each failed poll scrolls 500 px further and the
            // next poll sees later rows.
            if (moneyTalk[0] == null) {
                shows.scrollBy(0, 500);
            }
            return moneyTalk[0] != null;
        }));
        // The click goes to the row's container_items child, the same view that tapShow clicks.
        moneyTalk[0].findViewById(R.id.container_items).performClick();

        // The tap changes the page's content, not the pager's item: the pager stays on item 0.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        ViewGroup episodes = screen.findViewById(1000);
        RecyclerView list = episodes.findViewById(R.id.recyclerView);
        // Expected titles come from the same stub endpoint with show_id 702, the show whose first
        // article the second test reads as money.
        List<String> expected = Screens.titles("/api/articles?show_id=702&limit=30");
        // With at least two titles, the containsAll below checks a whole list rather than a single
        // match.
        assertTrue(expected.size() > 1);
        assertTrue("the show page lists " + expected, Screens.waitFor(() -> {
            list.scrollBy(0, 1000); // below the show's header
            return Screens.texts(episodes).containsAll(expected);
        }));
        // Titles of show 701 must be absent; this runs once, after the page has shown every title
        // of show 702.
        for (String other : Screens.titles("/api/articles?show_id=701&limit=30")) {
            assertFalse("no episode of another show: " + other, Screens.texts(episodes).contains(other));
        }
    }

    /** A show's "newest episode" button, tapped while another show's episode is paused, plays this show's newest. */
    @Test
    public void newestOfAShowPlaysWhileAnotherShowIsPaused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // The service object that playing() delivers the screen's start intents to.
        fpt.vnexpress.core.podcast.service.AudioPodcastService service = Screens.audioService();
        Intent open = new Intent(app, PodcastActivity.class).putExtra("7_extra_position", 0)
                .putExtra("40_extra_show_id", 701).putExtra("57_vn_source_detail", "Pinbar");
        PodcastActivity screen = Robolectric.buildActivity(PodcastActivity.class, open).setup().visible().get();
        ViewGroup episodes = screen.findViewById(1000);
        // The first article the stub returns for each show (limit=1); the newest-episode buttons
        // must start exactly these ids.
        int morning = Screens.data("/api/articles?show_id=701&limit=1").get(0).getAsJsonObject().get("article_id").getAsInt();
        int money = Screens.data("/api/articles?show_id=702&limit=1").get(0).getAsJsonObject().get("article_id").getAsInt();

        // Morning Brief's newest plays from its page's header, and is paused there
        RecyclerView shows = screen.findViewById(1001).findViewById(R.id.recyclerView);
        tapShow(shows, "Morning Brief");
        assertTrue("Morning Brief's header offers its newest", Screens.waitFor(() -> newestButton(episodes, "Morning Brief") != null
                && Screens.texts(newestButton(episodes, "Morning Brief")).contains("Nghe tập mới nhất")));
        newestButton(episodes, "Morning Brief").performClick();
        assertTrue("Morning Brief's newest plays", Screens.waitFor(() -> playing(service, morning)));
        // A second tap on the same button pauses playback; the check reads the service's player
        // directly, without draining start intents.
        newestButton(episodes, "Morning Brief").performClick();
        assertTrue("paused", Screens.waitFor(() -> !service.getAudioPlayer().isPlaying()));

        // Money Talk's page: its newest plays, not the paused Morning Brief episode
        tapShow(shows, "Money Talk");
        assertTrue("Money Talk's header offers its newest", Screens.waitFor(() -> newestButton(episodes, "Money Talk") != null
                && Screens.texts(newestButton(episodes, "Money Talk")).contains("Nghe tập mới nhất")));
        // Advances the main looper's clock by two seconds before the tap, running any tasks posted
        // with delays up to that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        newestButton(episodes, "Money Talk").performClick();
        assertTrue("Money Talk's newest plays", Screens.waitFor(() -> playing(service, money)));
    }

    /**
     * Retries until a click lands. The row is searched by id container_items and show name, the
     * list scrolls 500 px when the row is missing, and performClick must report that a listener
     * ran. A failed wait fails the test with the show's name.
     */
    private static void tapShow(RecyclerView shows, String show) throws InterruptedException {
        assertTrue(show + " is listed", Screens.waitFor(() -> {
            View row = Screens.find(shows, v -> v.getId() == R.id.container_items && Screens.texts(v).contains(show));
            if (row == null) {
                shows.scrollBy(0, 500);
            }
            return row != null && row.performClick();
        }));
    }

    /** The play button of the show header that names the show. */
    private static View newestButton(View page, String show) {
        // Among all show headers on the page, picks the one whose texts include the show name, so
        // the other show's header is ignored. Returns null until the header is laid out, which
        // callers poll for.
        View header = Screens.find(page, v -> v instanceof fpt.vnexpress.core.podcast.view.ItemViewBigThumbnailPodcastShowTop
                && Screens.texts(v).contains(show));
        return header == null ? null : header.findViewById(R.id.play_button);
    }

    /**
     * Drains every start intent recorded since the last call. Only intents addressed to
     * AudioPodcastService reach the given service through onStartCommand (flags 0, start id 1);
     * the rest are dropped. The null check covers a service that has no player yet, before the
     * playing article's id is matched.
     */
    private static boolean playing(fpt.vnexpress.core.podcast.service.AudioPodcastService service, int articleId) {
        // the system hands the service the start commands the screen sent it
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (start.getComponent().getClassName().equals(fpt.vnexpress.core.podcast.service.AudioPodcastService.class.getName())) {
                service.onStartCommand(start, 0, 1);
            }
        }
        return service.getAudioPlayer() != null && service.getAudioPlayer().isPlaying()
                && service.getAudioPlayer().getArticle().articleId == articleId;
    }

    /** An episode whose numeric field arrives as text (its type) is still read: the show page lists every episode of the show. */
    @Test
    public void episodeWithATextTypeStillListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        JsonObject podcast;
        JsonElement type;
        // The stub's store is edited while holding its monitor, the same lock taken to restore it,
        // so other code synchronizing on the store never sees a half-made change.
        synchronized (StubNewsServer.store()) {
            podcast = StubServer.articles().get(4801017).getAsJsonObject("podcast");
            type = podcast.get("type");
            // Replaces article 4801017's podcast type with the text "audio"; the original element
            // stays in type for the finally block.
            podcast.addProperty("type", "audio");
        }
        try {
            Intent open = new Intent(app, PodcastActivity.class).putExtra("7_extra_position", 0)
                    .putExtra("40_extra_show_id", 701).putExtra("57_vn_source_detail", "Pinbar");
            PodcastActivity screen = Robolectric.buildActivity(PodcastActivity.class, open).setup().visible().get();
            RecyclerView shows = screen.findViewById(1001).findViewById(R.id.recyclerView);
            tapShow(shows, "Money Talk");

            ViewGroup episodes = screen.findViewById(1000);
            RecyclerView list = episodes.findViewById(R.id.recyclerView);
            List<String> expected = Screens.titles("/api/articles?show_id=702&limit=30");
            // Guards the expectation: the stub's show 702 list must hold this episode, which the
            // page must still list after the edit.
            assertTrue(expected.contains("Money Talk: saving for a home"));
            assertTrue("the show page lists " + expected, Screens.waitFor(() -> {
                list.scrollBy(0, 1000); // below the show's header
                return Screens.texts(episodes).containsAll(expected);
            }));
        } finally {
            synchronized (StubNewsServer.store()) {
                // Puts the saved element back so other tests read the original store. If the field
                // was absent, get returned null and Gson's add stores a JSON null in its place.
                podcast.add("type", type);
            }
        }
    }
}
