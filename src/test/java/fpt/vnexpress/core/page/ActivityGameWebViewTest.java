/*
 * Drives the games flow from launcher start to the game page. openGame points the app at the stub
 * server, signs a reader in, opens the games tab and taps play on the first game, returning the
 * captured intent. Each test builds ActivityGameWebView from that intent. The tests then check the
 * loaded URL, that leaving early while a sticky ad is pending is survived, or that back during
 * play shows an exit question. Robolectric's main looper is idled by hand so that posted work runs
 * at known points.
 */
package fpt.vnexpress.core.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.util.AppUtils;
import fr.fentefen.vnexpress.AppStartTest;

/** Games: the main screen's games tab lists the server's games; "play" opens the game's page in ActivityGameWebView for the signed-in reader. */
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
        // The same id finds the tab in the bottom bar and, below, its page inside the view pager.
        tabs.findViewById(1253).performClick();
        View games = main.findViewById(R.id.viewPager).findViewById(1253);
        assertNotNull("the games tab shows its page", games);
        // The games list loads from the stub server asynchronously, so the test waits for both
        // titles the server serves.
        assertTrue(Screens.waitFor(() -> Screens.texts(games).containsAll(java.util.List.of("Word Puzzle", "Sudoku"))));

        RecyclerView list = games.findViewById(R.id.recyclerView);
        // The first row is the first game the server lists.
        list.getChildAt(0).findViewById(R.id.playLayout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityGameWebView.class.getName(), open.getComponent().getClassName());

        ActivityGameWebView game = Robolectric.buildActivity(ActivityGameWebView.class, open).setup().get();
        String url = shadowOf((WebView) game.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(StubServer.url("/games/word") + "?wv=android&app_ver=" + AppUtils.getAppVersion(app), url);
    }

    /** A reader who leaves the game page within a second of opening it, while its sticky ad is still on its way, is back on the games tab. */
    @Test
    public void leavingTheGameBeforeItsStickyAdArrivesIsFine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the ad settings also name a sticky place on the games page (zone 16) for the games folder
        JsonObject dfp = JsonParser.parseString(AppUtils.getRawData(app, R.raw.android_dfp_ids)).getAsJsonObject();
        dfp.getAsJsonArray("zones").add(JsonParser.parseString("{\"id\": 16, \"active\": 1, \"txt\": \"Sticky\", \"size\": [[320, 50]]}"));
        dfp.getAsJsonArray("banners").add(JsonParser.parseString("{\"id\": 1006022, \"spt\": [16], \"txt\": \"Games\", \"sub\": \"\"}"));
        app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit().putString("android_dfp_ids_v968", dfp.toString()).commit();
        // Drops the stored copy under this key so the next read takes the preference just written.
        VnExpress.removeDataStorage("android_dfp_ids_v968");
        try {
            ActivityController<ActivityGameWebView> page = Robolectric.buildActivity(ActivityGameWebView.class, openGame(app, "leaver@mail.example")).setup();
            // Running the posted work starts the page's ad request before the reader leaves.
            shadowOf(Looper.getMainLooper()).idle();

            // the reader taps back at once
            page.get().findViewById(R.id.back).performClick();
            assertTrue(page.get().isFinishing());
            // The page is driven to destroyed, then five seconds of delayed work, such as a late
            // ad, run against the destroyed page; the test passes if nothing throws.
            page.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(page.get().isDestroyed());
        } finally {
            // Runs even if an assertion fails, so a later test does not start with this stored
            // copy.
            VnExpress.removeDataStorage("android_dfp_ids_v968");
        }
    }

    /** Back while a game is being played asks first; "Chơi tiếp" keeps the game on screen. */
    @Test
    public void backDuringAGameAsksAndCanGoOnPlaying() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityGameWebView game = Robolectric.buildActivity(ActivityGameWebView.class, openGame(app, "stayer@mail.example")).setup().get();
        WebView web = game.findViewById(R.id.webView);
        // the game page reports that play has started
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage("games/played", "", 1, ConsoleMessage.MessageLevel.LOG));

        game.findViewById(R.id.back).performClick();
        // Idling lets the exit question show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the game stays while the reader decides", game.isFinishing());
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue("the exit question shows", asked != null && asked.isShowing());
        assertTrue(Screens.texts(asked.getWindow().getDecorView()).toString(),
                Screens.texts(asked.getWindow().getDecorView()).contains("Thoát trò chơi?"));

        ((AlertDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(asked.isShowing());
        assertFalse("play goes on", game.isFinishing());
    }

    /** Opens the first game of the main screen's games tab, as a signed-in reader does, and gives the page's intent. */
    private static Intent openGame(Application app, String reader) throws Exception {
        // Each caller starts from a fresh stub-server setup and a newly signed-in reader, so the
        // games tab can list and open games.
        StubServer.pointAppAt(app);
        Accounts.signIn(reader);
        Activity main = AppStartTest.startFromLauncher(app);
        main.findViewById(R.id.bottomNavigation).findViewById(1253).performClick();
        View games = main.findViewById(R.id.viewPager).findViewById(1253);
        assertTrue(Screens.waitFor(() -> Screens.texts(games).contains("Word Puzzle")));
        ((RecyclerView) games.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.playLayout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityGameWebView.class.getName(), open.getComponent().getClassName());
        return open;
    }
}
