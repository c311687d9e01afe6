package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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

/** J13: the podcast screen lists the server's shows; a tapped show lists that show's episodes from the server. */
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
        PodcastActivity screen = Robolectric.buildActivity(PodcastActivity.class, open).setup().visible().get();

        RecyclerView shows = screen.findViewById(1001).findViewById(R.id.recyclerView);
        assertTrue("the show list has the server's first show", Screens.waitFor(() -> Screens.texts(shows).contains("Morning Brief")));
        View[] moneyTalk = new View[1];
        assertTrue("and its second", Screens.waitFor(() -> {
            for (int i = 0; i < shows.getChildCount(); i++) {
                if (Screens.texts(shows.getChildAt(i)).contains("Money Talk")) {
                    moneyTalk[0] = shows.getChildAt(i);
                }
            }
            if (moneyTalk[0] == null) {
                shows.scrollBy(0, 500);
            }
            return moneyTalk[0] != null;
        }));
        moneyTalk[0].findViewById(R.id.container_items).performClick();

        assertEquals(0, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        ViewGroup episodes = screen.findViewById(1000);
        RecyclerView list = episodes.findViewById(R.id.recyclerView);
        List<String> expected = Screens.titles("/api/articles?show_id=702&limit=30");
        assertTrue(expected.size() > 1);
        assertTrue("the show page lists " + expected, Screens.waitFor(() -> {
            list.scrollBy(0, 1000); // below the show's header
            return Screens.texts(episodes).containsAll(expected);
        }));
        for (String other : Screens.titles("/api/articles?show_id=701&limit=30")) {
            assertFalse("no episode of another show: " + other, Screens.texts(episodes).contains(other));
        }
    }
}
