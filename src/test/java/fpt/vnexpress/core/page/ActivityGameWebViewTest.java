package fpt.vnexpress.core.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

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
import fpt.vnexpress.core.util.AppUtils;
import fr.fentefen.vnexpress.AppStartTest;

/** J17 games: the main screen's games tab lists the server's games; "play" opens the game's page in ActivityGameWebView for the signed-in reader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityGameWebViewTest {

    @Test
    public void gamesTabPlayOpensTheServersGamePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Accounts.signIn("player@mail.example");
        Activity main = AppStartTest.startFromLauncher(app);

        // the user taps the bottom bar's games tab
        View tabs = main.findViewById(R.id.bottomNavigation);
        tabs.findViewById(1253).performClick();
        View games = main.findViewById(R.id.viewPager).findViewById(1253);
        assertNotNull("the games tab shows its page", games);
        assertTrue(Screens.waitFor(() -> Screens.texts(games).containsAll(java.util.List.of("Word Puzzle", "Sudoku"))));

        RecyclerView list = games.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.playLayout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityGameWebView.class.getName(), open.getComponent().getClassName());

        ActivityGameWebView game = Robolectric.buildActivity(ActivityGameWebView.class, open).setup().get();
        String url = shadowOf((WebView) game.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(StubServer.url("/games/word") + "?wv=android&app_ver=" + AppUtils.getAppVersion(app), url);
    }
}
