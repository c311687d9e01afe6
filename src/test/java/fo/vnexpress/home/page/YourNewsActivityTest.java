package fo.vnexpress.home.page;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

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
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.PodcastUtils;

/** J16: the your-news screen loads the podcast shows from the server; its podcast page names the followed show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class YourNewsActivityTest {

    @Test
    public void podcastPageNamesTheFollowedShowFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        FollowUtils.saveIdShowPodcast(app, 702, 0);

        // as the account settings open it
        Intent open = new Intent(app, YourNewsActivity.class).putExtra("7_extra_position", 0);
        YourNewsActivity screen = Robolectric.buildActivity(YourNewsActivity.class, open).setup().visible().get();
        assertTrue("the server's shows are stored", Screens.waitFor(() -> PodcastUtils.getShowByShowId(app, 702) != null));
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        tabs.getTabAt(3).select();
        assertTrue("the podcast page lists Money Talk", Screens.waitFor(() -> Screens.texts(screen.findViewById(1009)).contains("Money Talk")));
        assertTrue(!Screens.texts(screen.findViewById(1009)).contains("Morning Brief"));
    }
}
