/*
 * Checks how TopicVneGOActivity splits a vneGO topic's articles. The topic is read from the stub
 * server's topic endpoint and passed in as an extra. The screen then loads the topic's articles,
 * showing shorts in sideList and podcasts in mainList, switched by the tab labels. The first test
 * also checks the header, the icon tint, and that a tapped podcast starts PodcastDetailActivity
 * with the episode as JSON. The second checks that a topic without shorts shows podcasts at once
 * and hides endLayout.
 */
package fo.vnexpress.home.fragment.vnego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fo.vnexpress.detail.page.PodcastDetailActivity;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.util.AppUtils;

/** A vneGO topic lists the server's shorts and podcasts of that topic under two tabs; a podcast opens its episode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TopicVneGOActivityTest {

    @Test
    public void topicSplitsShortsFromPodcastsAndATappedPodcastOpensItsEpisode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Fetches topic 3003 from the stub server; its first element is the topic object.
        JsonObject json = Screens.data("/api/topics?topic_id=3003").get(0).getAsJsonObject();
        // Parsing with the app's shared Gson gives the same Topic the app builds from that JSON.
        Topic topic = AppUtils.GSON.fromJson(json, Topic.class);
        // as the discover page opens a topic
        Intent open = new Intent(app, TopicVneGOActivity.class).putExtra("17_extra_topic", topic).putExtra("intent_request_code", 13);
        TopicVneGOActivity screen = Robolectric.buildActivity(TopicVneGOActivity.class, open).setup().visible().get();
        // By the assertions below, sideList holds the shorts and mainList the podcasts.
        ViewGroup shorts = screen.findViewById(R.id.sideList);
        ViewGroup podcasts = screen.findViewById(R.id.mainList);

        // Polled because the topic's articles arrive after setup returns.
        assertTrue("the shorts tab lists the topic's short", Screens.waitFor(() -> Screens.texts(shorts).contains("Short: the final whistle in sixty seconds")));
        // findViewById returns the first icon under the shorts list, whose tint must default to
        // white.
        assertEquals("the like icon shows white on the dark card", android.graphics.Color.WHITE, ((android.widget.ImageView) shorts.findViewById(R.id.icon)).getImageTintList().getDefaultColor());
        assertEquals("Season of football", ((android.widget.TextView) screen.findViewById(R.id.headerLabel)).getText().toString());
        // Searches the whole window: the podcast must not be shown anywhere while the shorts tab
        // is active.
        assertFalse(Screens.texts(screen.getWindow().getDecorView()).contains("Money Talk: what a season ticket costs"));

        // Tapping sideLabel switches the screen to the podcast list.
        screen.findViewById(R.id.sideLabel).performClick();
        assertTrue("the podcast tab lists the topic's episode", Screens.waitFor(() -> Screens.texts(podcasts).contains("Money Talk: what a season ticket costs")));
        // An article that is neither short nor podcast appears in neither tab.
        assertFalse("articles that are neither stay out", Screens.texts(screen.getWindow().getDecorView()).contains("Home side wins the derby 2-1"));

        // Child 0 is the topic's one episode; view_click_items is the view that takes the tap.
        podcasts.getChildAt(0).findViewById(R.id.view_click_items).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the episode opens", next);
        assertEquals(PodcastDetailActivity.class.getName(), next.getComponent().getClassName());
        // The episode is passed as a JSON string under "5_extra_articles" and parsed back with the
        // same Gson.
        Article episode = AppUtils.GSON.fromJson(next.getStringExtra("5_extra_articles"), Article.class);
        assertEquals(4801021, episode.articleId);
    }

    /** A topic without shorts shows its podcasts at once, with no tabs to switch. */
    @Test
    public void topicWithoutShortsShowsItsPodcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Topic 3002 is expected to have no shorts, so the screen shows its podcasts without a tab
        // choice.
        Topic topic = AppUtils.GSON.fromJson(Screens.data("/api/topics?topic_id=3002").get(0), Topic.class);
        Intent open = new Intent(app, TopicVneGOActivity.class).putExtra("17_extra_topic", topic).putExtra("intent_request_code", 13);
        TopicVneGOActivity screen = Robolectric.buildActivity(TopicVneGOActivity.class, open).setup().visible().get();

        // Searched across the whole window, since no tab has to be picked first.
        assertTrue("the topic's episode is shown", Screens.waitFor(() -> Screens.texts(screen.getWindow().getDecorView()).contains("Money Talk: when rates stay put")));
        // endLayout is GONE here, matching the topic having no tabs to switch.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.endLayout).getVisibility());
    }
}
