package fr.fentefen.vnexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.util.CommonUtils;

/**
 * With the bundled ad settings the home feed builds its ad places (the sticky banner and an ad row in the
 * list); the ad stand-in is asked for the configured unit and answers that it has no ad, and the feed's
 * headlines stay on the screen around the places.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityMainAdsTest {

    @Test
    public void homeAdPlacesAskTheAdServiceAndKeepTheHeadlinesWhenNoAdComes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // as in a fresh process: the home's first resume is the one that loads the sticky ad (an earlier test may have
        // cleared this static flag)
        CommonUtils.theFirstLauchApp = true;
        Activity main = AppStartTest.startFromLauncher(app);
        View root = main.getWindow().getDecorView();
        List<String> headlines = Screens.titles("/api/home?offset=0&limit=10&renew=1");

        // the sticky place: its ad view asks for the home unit of android_dfp_ids and gets no ad back
        assertTrue("the sticky ad place asks for an ad", Screens.waitFor(() -> stickyAd(main) != null
                && stickyAd(main).getAdView().getAdUnitId() != null && !stickyAd(main).getAdView().isLoading()));
        DfpView sticky = stickyAd(main);
        assertEquals("/0/placeholder/Sticky/Home/", sticky.getAdView().getAdUnitId());
        assertFalse("no ad came, so none is marked loaded", sticky.isLoad());
        assertEquals("no ad is shown in the place", 0, sticky.getAdView().getChildCount());

        // the list place: an ad row sits in the feed, which still scrolls back to its first headline
        assertTrue(Screens.waitFor(() -> Screens.texts(root).contains(headlines.get(0))));
        RecyclerView feed = AppStartTest.listShowing(root, headlines.get(0));
        assertNotNull("the home feed shows " + headlines.get(0), feed);
        View adRow = null;
        for (int position = 0; position < feed.getAdapter().getItemCount() && adRow == null; position++) {
            feed.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            adRow = feed.findViewById(R.id.box_ads);
        }
        assertNotNull("the feed holds an ad row", adRow);
        assertTrue("the ad row is labelled", Screens.texts(adRow).contains("Quảng cáo"));
        feed.scrollToPosition(0);
        assertTrue(Screens.waitFor(() -> Screens.texts(feed).contains(headlines.get(0))));
    }

    /**
     * The home feed, read page after page past 150 articles: it still lists every article the server gave, beside its
     * ad rows (past 150 the ads were no longer inserted, and as many articles as there were ads went missing).
     */
    @Test
    @SuppressWarnings("unchecked")
    public void homeFeedReadPast150ArticlesListsEveryArticle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        java.lang.reflect.Field homeField = server.NewsStore.class.getDeclaredField("home");
        homeField.setAccessible(true);
        List<Integer> home = (List<Integer>) homeField.get(server.StubNewsServer.store());
        List<Integer> added = new java.util.ArrayList<>();
        synchronized (server.StubNewsServer.store()) {
            com.google.gson.JsonObject model = StubServer.articles().get(home.get(home.size() - 1));
            for (int i = 0; i < 160; i++) {
                com.google.gson.JsonObject article = model.deepCopy();
                article.addProperty("article_id", 4960000 + i);
                article.addProperty("title", "Home note " + i);
                StubServer.articles().put(4960000 + i, article);
                home.add(4960000 + i);
                added.add(4960000 + i);
            }
        }
        try {
            Activity main = AppStartTest.startFromLauncher(app);
            View root = main.getWindow().getDecorView();
            List<String> headlines = Screens.titles("/api/home?offset=0&limit=10&renew=1");
            assertTrue(Screens.waitFor(() -> Screens.texts(root).contains(headlines.get(0))));
            RecyclerView feed = AppStartTest.listShowing(root, headlines.get(0));
            // the reader reads till four pages (200 articles) came
            assertTrue("every page comes", Screens.readPages(feed, 4));
            List<fpt.vnexpress.core.model.Article> rows = ((fpt.vnexpress.core.adapter.MultiTypeAdapter) feed.getAdapter()).getArticles();
            List<String> titles = new java.util.ArrayList<>();
            rows.forEach(row -> titles.add(row.title));
            assertTrue("the feed has ad rows", rows.stream().anyMatch(row -> row.cellTag != null && row.cellTag.id == 424));
            for (int i = 0; i < 160; i++) {
                assertTrue("the feed lists Home note " + i, titles.contains("Home note " + i));
            }
        } finally {
            synchronized (server.StubNewsServer.store()) {
                home.removeAll(added);
                added.forEach(StubServer.articles()::remove);
            }
        }
    }

    private static DfpView stickyAd(Activity main) {
        ViewGroup sticky = ((BaseActivity) main).getStickyAdsView();
        return sticky == null ? null : sticky.findViewById(R.id.dfp_id_ad);
    }
}
