package fpt.vnexpress.core.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fo.vnexpress.home.page.UtilitiesActivity;
import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.item.view.BoxGameHome;
import fpt.vnexpress.core.util.AppUtils;

/** J17 games: the feed's game box lists the server's games; "play" opens the game's page in ActivityGameWebView for the signed-in reader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ActivityGameWebViewTest {

    @Test
    public void playOpensTheServersGamePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Accounts.signIn("player@mail.example");
        // the box as a feed shows it, in a screen of the app
        UtilitiesActivity host = Robolectric.buildActivity(UtilitiesActivity.class).setup().visible().get();
        BoxGameHome box = new BoxGameHome(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(box);
        box.load(null, null);
        RecyclerView games = box.findViewById(R.id.vhRecyclerView);
        assertTrue(Screens.waitFor(() -> games.getChildCount() == 2));
        assertTrue(Screens.texts(games).containsAll(java.util.List.of("Word Puzzle", "Sudoku")));

        games.getChildAt(0).findViewById(R.id.btn_play_games).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityGameWebView.class.getName(), open.getComponent().getClassName());

        ActivityGameWebView game = Robolectric.buildActivity(ActivityGameWebView.class, open).setup().get();
        String url = shadowOf((WebView) game.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(StubServer.url("/games/word") + "?wv=android&app_ver=" + AppUtils.getAppVersion(app), url);
    }
}
