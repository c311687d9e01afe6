/*
 * Robolectric tests that start the app the way the launcher does, through the splash screen's
 * edition choice, and check the main screen's home feed against the stub news server. Each test
 * first points the app at the stub server. Some tests also write settings into the dynamic_config
 * preferences or add an article to the server's store before starting, and undo the cached
 * settings or the article in a finally block. startFromLauncher does the start for every test, and
 * listShowing finds the list that holds a given headline.
 */
package fr.fentefen.vnexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;


import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.item.view.EventBannerView;
import fpt.vnexpress.core.util.AppUtils;
import server.StubNewsServer;

/**
 * The README's start: the launcher the manifest declares hands over to the main screen, whose home feed
 * shows the stub server's headlines in its order. Prints what the screen shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenWithTheServersHomeHeadlines() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);

        Activity main = startFromLauncher(app);
        // The expected headlines come straight from the stub server's home endpoint, the first ten
        // in the server's order.
        List<String> headlines = Screens.titles("/api/home?offset=0&limit=10&renew=1");
        View root = main.getWindow().getDecorView();
        // The wait's result is not checked here; if the headline never shows, listShowing returns
        // null and the assertion below fails.
        Screens.waitFor(() -> Screens.texts(root).contains(headlines.get(0)));
        List<String> shown = Screens.texts(root);

        System.out.println("Main screen shows:");
        shown.forEach(text -> System.out.println("  " + text));
        // The path can be set with the start.screenshot system property; its directory must exist,
        // or FileOutputStream throws.
        writeScreenshot(root, System.getProperty("start.screenshot", "target/start-screen.png"));

        // the feed goes on below the screen: scroll the list that holds the first headline and read on
        RecyclerView feed = listShowing(root, headlines.get(0));
        assertNotNull("the first home headline shows: " + headlines.get(0), feed);
        // Texts are kept in the order first seen and never twice, so their indexes give the
        // on-screen order across scrolls.
        List<String> read = new ArrayList<>(Screens.texts(feed));
        // At most ten scrolls of one list height each, stopping early once the second headline has
        // been seen.
        for (int i = 0; i < 10 && !read.contains(headlines.get(1)); i++) {
            feed.scrollBy(0, feed.getHeight());
            for (String text : Screens.texts(feed)) {
                if (!read.contains(text)) {
                    read.add(text);
                }
            }
        }
        int first = read.indexOf(headlines.get(0));
        int second = read.indexOf(headlines.get(1));
        assertTrue("the first home headline shows: " + headlines.get(0), first >= 0);
        // A missing second headline has index -1, so with first at 0 this fails as well.
        assertTrue("the second home headline shows after the first: " + headlines.get(1), second > first);
    }

    @Test
    public void homeFeedScrollsPastEveryRowOfTheServersFeed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Fifty rows are fetched so that the last expected headline lies well down the feed.
        List<String> headlines = Screens.titles("/api/home?offset=0&limit=50&renew=1");

        View root = startFromLauncher(app).getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> Screens.texts(root).contains(headlines.get(0))));
        RecyclerView feed = listShowing(root, headlines.get(0));
        // row by row to the end, as a reader's finger takes it (the feed may add rows as it goes)
        List<String> read = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        // The item count is read again on each pass, so rows the feed adds while scrolling are
        // visited too.
        for (int position = 0; position < feed.getAdapter().getItemCount(); position++) {
            feed.scrollToPosition(position);
            // Idling the main looper lets the scroll's layout and anything it posted run before
            // the rows are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            read.addAll(Screens.texts(feed));
            for (int i = 0; i < feed.getChildCount(); i++) {
                // The class name of every child on screen at each step is kept, so the video box
                // is found whichever step shows it.
                rows.add(feed.getChildAt(i).getClass().getSimpleName());
            }
        }
        assertTrue("the feed reads on to the server's last home headline",
                read.contains(headlines.get(headlines.size() - 1)));
        assertTrue("the feed holds the video box " + rows, rows.contains("BoxHomeVneGO"));
    }

    @Test
    public void homeFeedSaysSoWhenTheServerIsDown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        int closedPort;
        // Port 0 lets the system pick a free port; once the socket closes, most likely nothing
        // listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The bundled API settings are rewritten to the closed port and committed before the
        // start, so the feed's requests fail.
        app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit().putString("android_data_api_v978",
                AppUtils.getRawData(app, R.raw.data_api).replace("127.0.0.1:18080", "127.0.0.1:" + closedPort)).commit();

        View root = startFromLauncher(app).getWindow().getDecorView();
        String noData = app.getString(R.string.message_no_data);
        assertTrue("the home feed's alert says there is no data", Screens.waitFor(() -> Screens.texts(root).contains(noData)));
    }

    /** An event banner of three pages that the settings place in the home feed shows there; moving on a page builds the third. */
    @Test
    public void homeFeedEventBannerMovesOnToItsNextPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Three image banners, all listed in one display entry at pos 1, sized 600 by 200.
        String events = "{\"settings\": {\"padding\": 0}, \"banners\": ["
                + "{\"id\": 1, \"type\": \"image\", \"url\": \"https://news.example/event-1\"},"
                + " {\"id\": 2, \"type\": \"image\", \"url\": \"https://news.example/event-2\"},"
                + " {\"id\": 3, \"type\": \"image\", \"url\": \"https://news.example/event-3\"}],"
                + " \"display\": {\"1000000\": [{\"pos\": 1, \"width\": 600, \"height\": 200, \"bns\": [1, 2, 3]}]}}";
        app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit().putString("android_event_banner_v6", events).commit();
        // the parsed settings are kept for the process: read afresh here, and dropped for the tests after
        VnExpress.removeDataStorage("android_event_banner_v6");
        try {
            List<String> headlines = Screens.titles("/api/home?offset=0&limit=10&renew=1");
            View root = startFromLauncher(app).getWindow().getDecorView();
            assertTrue(Screens.waitFor(() -> Screens.texts(root).contains(headlines.get(0))));
            View banner = Screens.find(listShowing(root, headlines.get(0)), v -> v instanceof EventBannerView);
            assertNotNull("the home feed holds the event banner", banner);
            ViewPager pages = (ViewPager) Screens.find(banner, v -> v instanceof ViewPager);
            // With the ViewPager's default offscreen limit of one, page 0 has only its neighbour
            // built beside it: two children.
            assertTrue(Screens.waitFor(() -> pages.getChildCount() == 2));
            // as its next page comes in
            pages.setCurrentItem(1);
            // At page 1 both neighbours are kept, pages 0, 1 and 2, so three children that must be
            // distinct views.
            assertTrue("each page has its own frame", Screens.waitFor(() -> pages.getChildCount() == 3
                    && pages.getChildAt(0) != pages.getChildAt(1) && pages.getChildAt(1) != pages.getChildAt(2)));
        } finally {
            VnExpress.removeDataStorage("android_event_banner_v6");
        }
    }

    /** A podcast show the settings place in the home feed shows its newest episode there, one published earlier today. */
    @Test
    public void homeFeedShowsTheShowsEpisodeOfEarlierToday() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit().putString("android_podcast_config_v5", "[{\"categoryId\": 1000000,"
                + " \"display\": [{\"order\": 1, \"show_id\": 1006355, \"display_times\": [{\"start_times\": 0, \"end_times\": 24}]}]}]").commit();
        // Drops the cached podcast settings so the ones just committed are read.
        VnExpress.removeDataStorage("android_podcast_config_v5");
        Calendar today = Calendar.getInstance();
        // The milliseconds are not cleared, so the time lies up to a second after midnight.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // A deep copy, so the stored article 4801020 stays unchanged.
        JsonObject episode = StubServer.articles().get(4801020).deepCopy();
        episode.addProperty("article_id", 4802400);
        episode.addProperty("title", "Money Talk: an episode of earlier today");
        // halfway between midnight and now
        episode.addProperty("publish_time", (today.getTimeInMillis() + System.currentTimeMillis()) / 2000);
        // The show id matches the one the settings above place in the feed.
        episode.getAsJsonObject("podcast").addProperty("show_id", 1006355);
        // Changes the shared article map only while holding the store's lock.
        synchronized (StubNewsServer.store()) {
            StubServer.articles().put(4802400, episode);
        }
        try {
            View root = startFromLauncher(app).getWindow().getDecorView();
            // the card's title leaves room for its play icon
            assertTrue("the home feed shows the episode", Screens.waitFor(() -> Screens.texts(root).stream()
                    .anyMatch(t -> t.trim().equals("Money Talk: an episode of earlier today"))));
        } finally {
            synchronized (StubNewsServer.store()) {
                // The added episode is removed so later tests see the server's usual articles.
                StubServer.articles().remove(4802400);
            }
            VnExpress.removeDataStorage("android_podcast_config_v5");
        }
    }

    /** Starts the launcher activity as the manifest declares it, takes a first start's edition choice, follows the hand-over. */
    public static Activity startFromLauncher(Context app) throws Exception {
        // This is null when the manifest declares no launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest declares a launcher", launch);
        // setup runs the splash through create, start, resume and visible, so its edition buttons
        // exist.
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // a first start asks for the edition: the user picks the Vietnamese one and confirms
        splash.findViewById(R.id.vneOption).performClick();
        splash.findViewById(R.id.switchEditionButton).performClick();
        // Peeking leaves the started intent in place; getNextStartedActivity then takes it.
        Intent next = Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null)
                ? shadowOf(splash).getNextStartedActivity() : null;
        assertNotNull("the splash screen hands over to the main screen", next);
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());

        // The main screen is built from the intent the splash started, so whatever the splash put
        // in it reaches the main screen.
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
        return main;
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked; a component naming a missing class throws ClassNotFoundException.
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }



    /**
     * Depth-first search that returns the first RecyclerView, outermost first, whose texts contain
     * the given text, or null when none does.
     */
    public static RecyclerView listShowing(View view, String text) {
        if (view instanceof RecyclerView && Screens.texts(view).contains(text)) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = listShowing(((ViewGroup) view).getChildAt(i), text);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }


    private static void writeScreenshot(View root, String path) throws Exception {
        // The bitmap takes the root's laid-out size; a root not yet laid out has zero size, and
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }
}
