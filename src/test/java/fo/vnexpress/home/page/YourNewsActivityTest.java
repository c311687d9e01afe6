/*
 * Builds the your-news screen against the stub server and moves between its tabs with the
 * TabLayout, reading each page's text through Screens. The first test seeds a followed podcast
 * show and checks that the podcast tab names only it. The second starts from the account settings
 * row, follows a folder in the categories tab, waits until the server's session settings hold it,
 * and then finds it on the first tab. Pages are looked up by the view ids 1009, 1006 and 1005, as
 * they stand.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.PodcastUtils;

/**
 * The your-news screen loads the podcast shows from the server; its podcast page names the followed show. Its
 * "Chuyên mục" and "Của bạn" pages read and save the one followed list the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class YourNewsActivityTest {

    @Test
    public void podcastPageNamesTheFollowedShowFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Show 702 is stored as the followed show before the screen opens, so the podcast page can
        // name it once the shows are loaded.
        FollowUtils.saveIdShowPodcast(app, 702, 0);

        // as the account settings open it
        Intent open = new Intent(app, YourNewsActivity.class).putExtra("7_extra_position", 0);
        YourNewsActivity screen = Robolectric.buildActivity(YourNewsActivity.class, open).setup().visible().get();
        // The page can only resolve the show after the server's shows are stored, so this waits
        // for show 702 to be found.
        assertTrue("the server's shows are stored", Screens.waitFor(() -> PodcastUtils.getShowByShowId(app, 702) != null));
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        tabs.getTabAt(3).select();
        assertTrue("the podcast page lists Money Talk", Screens.waitFor(() -> Screens.texts(screen.findViewById(1009)).contains("Money Talk")));
        // An unfollowed show must not be listed.
        assertTrue(!Screens.texts(screen.findViewById(1009)).contains("Morning Brief"));
    }

    @Test
    public void folderFollowedInCategoriesShowsInYourNewsAndOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        User reader = Accounts.signIn("folders@news.example");
        // its one starter, the older account screen's favourites row
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        // The intent comes from the account screen's own favourites click, so the test covers the
        // extras that entry point passes.
        account.findViewById(R.id.favorite_layout).performClick();
        Intent open = shadowOf(account).getNextStartedActivityForResult().intent;
        YourNewsActivity screen = Robolectric.buildActivity(YourNewsActivity.class, open).setup().visible().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);

        tabs.getTabAt(1).select();
        View categories = screen.findViewById(1006);
        // a folder the account follows on the server shows as followed, the others as to follow
        assertTrue(Screens.waitFor(() -> Screens.texts(categories).containsAll(java.util.List.of("Sports", "Đang theo dõi", "Perspectives"))));
        // Only a view with click listeners counts, so the match is the tappable row for
        // Perspectives and not its inner text view.
        View row = Screens.find(categories, v -> v.hasOnClickListeners() && Screens.texts(v).contains("Perspectives"));
        assertTrue(Screens.texts(row).contains("Theo dõi"));
        row.performClick();
        assertTrue("the server keeps it", Screens.waitFor(() -> {
            try {
                // The follow counts as saved once the quoted id 1003450 appears in the profile's
                // settings string for this session. Any fetch or parse error counts as not yet
                // saved, and the poll retries.
                return Screens.answer("/api/user/session?session=" + reader.session).getAsJsonObject("profile").get("settings").getAsString().contains("\"1003450\"");
            } catch (Exception e) {
                return false;
            }
        }));
        // The row is looked up again because the list may rebind after the save, and the same row
        // then reads as followed.
        assertTrue(Screens.waitFor(() -> Screens.texts(Screens.find(categories, v -> v.hasOnClickListeners()
                && Screens.texts(v).contains("Perspectives"))).contains("Đang theo dõi")));

        tabs.getTabAt(0).select();
        assertTrue("your news lists it", Screens.waitFor(() -> Screens.texts(screen.findViewById(1005)).contains("Perspectives")));
    }
}
