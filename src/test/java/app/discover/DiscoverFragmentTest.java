/*
 * Robolectric test of the Discover sub-tab's explore list. It adds 200 generated articles to the
 * stub server's store, all newer than every seeded article. It then starts the app from the
 * launcher, opens the Discover tab and waits until the list's adapter reports a row of view type
 * 546. A finally block removes the generated articles, so later tests see the store as it was.
 */
package app.discover;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.base.BaseActivity;
import fr.fentefen.vnexpress.AppStartTest;
import server.StubNewsServer;

/** The Discover sub-tab of the Podcasts tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DiscoverFragmentTest {

    /**
     * The explore list pages on past a page that holds no square vodcast: with the shorts folder's 100 newest items
     * plain videos and the 100 after them square vodcasts, the list still ends with the explore items and their end cell.
     */
    @Test
    public void exploreListPagesPastAPageWithoutSquareVodcasts() throws Exception {
        // The stub server must be wired into the application before the launcher starts, or the
        // app's first requests would not reach it.
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        long newest = 0;
        // The reads and the 200 inserts all run under the store's lock, the same lock the cleanup
        // below takes.
        synchronized (StubNewsServer.store()) {
            // Finds the newest publish_time among the seeded articles, starting from 0. With an
            // empty store, the generated items would get times 1000 down to 801.
            for (JsonObject a : StubServer.articles().values()) newest = Math.max(newest, a.get("publish_time").getAsLong());
            for (int i = 0; i < 200; i++) {
                // The first 100 copies (i below 100) come from article 4801032, and the last 100
                // come from 4801030. A deep copy is needed so that edits to the copy leave the
                // seeded original untouched.
                JsonObject item = StubServer.articles().get(i < 100 ? 4801032 : 4801030).deepCopy();
                // The new ids run from 4802000 to 4802199, the same range the finally block
                // removes.
                item.addProperty("article_id", 4802000 + i);
                item.addProperty("title", "Explore item " + i);
                // Each item's time is newest + 1000 - i. Item 0 gets newest + 1000 and item 199
                // gets newest + 801. All of them sort above the seeded articles, and the plain
                // videos rank above the vodcast ones.
                item.addProperty("publish_time", newest + 1000 - i);
                // Only items 100 to 199 get a copy of article 4801020's vodcast object.
                if (i >= 100) item.add("vodcast", StubServer.articles().get(4801020).get("vodcast").deepCopy());
                StubServer.articles().put(4802000 + i, item);
            }
        }
        // The try block covers everything after the inserts, so a failed assertion still reaches
        // the cleanup.
        try {
            BaseActivity main = (BaseActivity) AppStartTest.startFromLauncher(app);
            // Taps the bottom navigation child with view id 1248 to open the tab that holds
            // Discover.
            main.findViewById(R.id.bottomNavigation).findViewById(1248).performClick();
            // The Discover tab view exists only after that tab builds, so the test waits for it
            // before clicking.
            assertTrue(Screens.waitFor(() -> main.findViewById(R.id.tabDiscover) != null));
            main.findViewById(R.id.tabDiscover).performClick();
            // The article list is looked up under the tab strip's grandparent, not under the whole
            // activity.
            View tabs = (View) main.findViewById(R.id.tabDiscover).getParent().getParent();
            // The list must exist and have an adapter before its rows can be scanned.
            assertTrue("the list fills", Screens.waitFor(() -> tabs.findViewById(R.id.articleList) != null
                    && ((RecyclerView) tabs.findViewById(R.id.articleList)).getAdapter() != null));
            RecyclerView list = tabs.findViewById(R.id.articleList);
            // Every poll scans all adapter positions. The wait succeeds only once some position
            // has view type 546, which can happen only after paging has gone past the first page's
            // 100 plain videos.
            assertTrue("the explore list ends the list", Screens.waitFor(() -> IntStream.range(0, list.getAdapter().getItemCount())
                    .anyMatch(p -> list.getAdapter().getItemViewType(p) == 546)));
        } finally {
            synchronized (StubNewsServer.store()) {
                // Removes exactly the 200 ids added above, under the store's lock.
                for (int i = 0; i < 200; i++) StubServer.articles().remove(4802000 + i);
            }
        }
    }
}
