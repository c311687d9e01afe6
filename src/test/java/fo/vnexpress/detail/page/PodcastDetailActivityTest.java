/*
 * Plays a podcast episode through the screen and the audio service and checks that both move
 * together on Next. The test takes the first episode of show 701 from the stub server, passes its
 * JSON as the screen's extra, then polls the service's player and notification title until they
 * match it. The next episode is not fixed: it comes from PodcastUtils' auto-next playlist, which
 * must begin with the opened episode. The screen must list that episode, with a readable title
 * colour, before Next is pressed.
 */
package fo.vnexpress.detail.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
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
import fpt.vnexpress.core.component.ComponentEvisualPodcastsItemSmall;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.podcast.service.AudioPodcastService;
import fpt.vnexpress.core.util.PodcastUtils;

/** An episode opened on the podcast screen plays through the audio service; Next moves both to the next episode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PodcastDetailActivityTest {

    @Test
    public void playThenNextMovesPlayerAndServiceToTheNextEpisode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Taken before the screen opens; every check below goes through this one service instance.
        AudioPodcastService service = Screens.audioService();

        JsonObject episode = Screens.data("/api/articles?show_id=701&limit=10&offset=0").get(0).getAsJsonObject();
        int first = episode.get("article_id").getAsInt();
        // The screen receives the episode as a JSON string under "5_extra_articles".
        Intent open = new Intent(app, PodcastDetailActivity.class).putExtra("5_extra_articles", episode.toString());
        PodcastDetailActivity screen = Robolectric.buildActivity(PodcastDetailActivity.class, open).setup().visible().get();

        // The null check comes first, so the && chain stops there while the service has no player
        // yet.
        assertTrue("the episode plays in the service", Screens.waitFor(() -> service.getAudioPlayer() != null
                && service.getAudioPlayer().isPlaying() && service.getAudioPlayer().getArticle().articleId == first
                && Screens.notificationTitle(service).equals(episode.get("title").getAsString())));
        List<Article> playlist = new ArrayList<>();
        // Each poll clears the list and fetches it again, so entries from an earlier attempt are
        // never counted; the callback's status is ignored.
        assertTrue("the playlist of the show is built", Screens.waitFor(() -> {
            playlist.clear();
            PodcastUtils.getListPodcastPlaylistAutoNext(app, (list, status) -> playlist.addAll(list));
            // There must be more than one entry for a next episode to exist, and the first must be
            // the one playing, so index 1 is what Next plays.
            return playlist.size() > 1 && playlist.get(0).articleId == first;
        }));
        Article next = playlist.get(1);
        assertTrue("the screen lists the next episode", Screens.waitFor(() -> Screens.texts(screen.getWindow().getDecorView()).contains(next.title)));
        // its card's title reads on what is behind it (was white on the white page by day)
        View card = Screens.find(screen.getWindow().getDecorView(), v -> v instanceof ComponentEvisualPodcastsItemSmall && Screens.texts(v).contains(next.title));
        TextView title = card.findViewById(R.id.title);
        // Climbs from the title to the nearest view whose background is a plain ColorDrawable, the
        // colour the text is drawn on, and requires the text colour to differ from it.
        View behind = title;
        while (!(behind.getBackground() instanceof ColorDrawable)) behind = (View) behind.getParent();
        assertNotEquals(((ColorDrawable) behind.getBackground()).getColor(), title.getCurrentTextColor());

        // controlSpeed is the control this test presses as Next.
        screen.findViewById(R.id.controlSpeed).performClick();
        assertTrue("Next plays " + next.title, Screens.waitFor(() -> service.getAudioPlayer().getArticle().articleId == next.articleId
                && service.getAudioPlayer().isPlaying() && Screens.notificationTitle(service).equals(next.title)));
        // The screen's own current podcast must match what the service plays.
        assertEquals(next.articleId, screen.getCurrentPodcast().articleId);
    }
}
