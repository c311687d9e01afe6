/*
 * Runs several screens reached from the home feed, the menu and the settings against the stub
 * server, and checks what they show. Each screen is started the way the app starts it (banner
 * link, menu row, settings row). The started intent is taken from the Robolectric shadow, and the
 * next activity is built from it. Web content is checked through the WebView shadow: the last
 * loaded URL or data, the page-finished callback and the registered JavaScript interface. The
 * banner test stores a remote-config setting and clears it in a finally block.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.home.pages.QaWebFragment;
import app.ui.base.ViewIds;
import fo.vnexpress.detail.page.ActivityArticleDetail;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.eclick.dfp.AdBoxDfpView;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.ClassUtils;
import fr.fentefen.vnexpress.AppStartTest;

/** Section screens: the health (ECO) and science screens list their folders' articles from the server (the science screen from the menu, its row's articles open); the release page shows the config's notes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SectionScreensTest {

    /**
     * The home feed's event banner (the remote config's setting) is a health widget; its link to the patient-care page
     * opens ECO on that tab: the health folder's articles under the health groups' chips; the F0 guide tab opens its web page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void healthBannerOpensEcoListingTheHealthFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Titles the stub returns for category 1003750, the folder that ECO must list first.
        List<String> health = Screens.titles("/api/articles?category_id=1003750&limit=30&offset=0");
        assertTrue(health.size() > 0);
        // The URL the banner carries and the link the widget's tap loads; it must open ECO.
        String page = "https://vnexpress.net/suc-khoe/cham-soc-nguoi-benh";
        // the event banners, where the remote config stores them: one widget after the home feed's first row
        app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit().putString("android_event_banner_v6",
                "{\"settings\": {\"padding\": 8}, \"banners\": [{\"id\": 1, \"type\": \"widget\", \"widget\": \"" + StubServer.url("/health")
                        + "\", \"url\": \"" + page + "\"}], \"display\": {\"1000000\": [{\"pos\": 1, \"width\": 600, \"height\": 200, \"bns\": [1]}]}}").commit();
        // Repeated in the finally block, so whatever this clears under the banner key is cleared
        // again whether the test passes or fails.
        VnExpress.removeDataStorage("android_event_banner_v6");
        try {
            Activity main = AppStartTest.startFromLauncher(app);
            // The feed is the RecyclerView showing the home endpoint's first title.
            RecyclerView feed = AppStartTest.listShowing(main.getWindow().getDecorView(), Screens.titles("/api/home?offset=0&limit=10&renew=1").get(0));
            assertTrue("the home feed shows the banner", Screens.waitFor(() -> Screens.find(feed, v -> v instanceof WebView) != null));
            WebView widget = (WebView) Screens.find(feed, v -> v instanceof WebView);
            // startsWith lets the widget URL carry anything after the stub's /health path.
            assertTrue(shadowOf(widget).getLastLoadedUrl().startsWith(StubServer.url("/health")));
            // the reader taps the widget's link to the patient-care page
            shadowOf(widget).getWebViewClient().shouldOverrideUrlLoading(widget, page);
            // Robolectric records the started activity instead of running it; the intent is
            // checked and then used to build ECO.
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(ECOActivity.class.getName(), open.getComponent().getClassName());

            Activity eco = Robolectric.buildActivity(ECOActivity.class, open).setup().visible().get();
            View pager = eco.findViewById(ViewIds.pager_eco);
            // the list opens on the health folder's newest articles (its illness groups' articles follow below the screen)
            assertTrue("the health folder's articles", Screens.waitFor(() -> Screens.texts(pager).containsAll(health.subList(0, 2))));
            // The message lists the pager's texts, so a failure shows what was on screen.
            assertTrue(Screens.texts(pager).toString(), Screens.texts(pager).containsAll(List.of("Tất cả bệnh", "Heart", "Diabetes", "Lungs")));
            // the Heart chip lists that group's own articles
            List<String> heart = Screens.titles("/api/articles?category_id=1005031&limit=30&offset=0");
            // The chip is the container_item whose texts include Heart; its click must swap the
            // list to category 1005031's titles.
            Screens.find(pager, v -> v.getId() == R.id.container_item && Screens.texts(v).contains("Heart")).performClick();
            assertTrue("the Heart group's articles", Screens.waitFor(() -> Screens.texts(pager).containsAll(heart)));

            // The first tab must start ActivityWebView, read from the shadow's next started
            // activity.
            eco.findViewById(ViewIds.tab_first).performClick();
            Intent web = shadowOf(eco).getNextStartedActivity();
            assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        } finally {
            VnExpress.removeDataStorage("android_event_banner_v6");
        }
    }

    /** The menu's Science row lists the server's sub-folders; "Ministry at work" opens the science screen on that folder, with its articles from the server. */
    @Test
    public void menuScienceRowOpensTheScienceScreen() throws Exception {
        Activity science = scienceFromMenu();
        // The test expects the row's folder to be category 1006196; all of its titles (up to 50)
        // must appear.
        List<String> folder = Screens.titles("/api/articles?category_id=1006196&limit=50&offset=0");
        assertTrue(folder.size() > 0);
        View pager = science.findViewById(ViewIds.viewPager);
        assertTrue("the first folder's articles", Screens.waitFor(() -> Screens.texts(pager).containsAll(folder)));
    }

    /** The science screen's two-article row: a tap on its first cell opens that article's page. */
    @Test
    public void scienceRowArticleOpens() throws Exception {
        Activity science = scienceFromMenu();
        // Waits until the first cell is shown in the hierarchy, has a height from layout and has a
        // non-empty title, so the click below hits a bound cell.
        assertTrue("the row shows its first article", Screens.waitFor(() -> {
            View row = science.findViewById(R.id.view_article_1);
            TextView rowTitle = science.findViewById(R.id.title_article_1);
            return row != null && row.isShown() && row.getHeight() > 0 && rowTitle.length() > 0;
        }));
        View cell = science.findViewById(R.id.view_article_1);
        TextView title = science.findViewById(R.id.title_article_1);
        cell.performClick();
        // The cell starts the detail screen for a result, so the intent is read from the
        // for-result record.
        Intent open = shadowOf(science).getNextStartedActivityForResult().intent;
        assertEquals(ActivityArticleDetail.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ActivityArticleDetail.class, open).setup().visible().get();
        TextView shown = page.findViewById(R.id.titleView);
        // The cell's title and the detail page's title must match once the page has loaded the
        // article.
        assertTrue(Screens.waitFor(() -> title.getText().toString().equals(shown.getText().toString())));
    }

    /**
     * Folders the articles name and the menu does not hold (the photo folder, the science tabs' folders, the explainer
     * folder) have the server's names: the strip's Video page names each card's folder on one line, and a photo
     * article's head (opened by its id, as a link opens it) names its folder as the server does.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoCardsAndPhotoHeadNameTheirFolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        // The strip is the ViewPager whose adapter has more than eight pages and titles page 8
        // Video.
        ViewPager strip = (ViewPager) Screens.find(main.getWindow().getDecorView(), v -> v instanceof ViewPager && ((ViewPager) v).getAdapter() != null
                && ((ViewPager) v).getAdapter().getCount() > 8 && "Video".contentEquals(((ViewPager) v).getAdapter().getPageTitle(8)));
        // false skips the smooth scroll, so the page is in place for the next check.
        strip.setCurrentItem(8, false);
        assertTrue("the Video page shows", Screens.waitFor(() -> shownPage(strip) != null && shownPage(strip).findViewById(R.id.categoryText) != null));
        TextView folder = shownPage(strip).findViewById(R.id.categoryText);
        assertTrue("its card names its folder: " + Screens.texts(shownPage(strip)),
                Screens.waitFor(() -> folder.isShown() && folder.length() > 0 && folder.getLineCount() == 1));

        // The folder name the stub gives article 4801059, read from cate_parent.catename.
        String name = Screens.answer("/api/article?article_id=4801059").getAsJsonObject("data").getAsJsonObject("cate_parent").get("catename").getAsString();
        Intent open = new Intent(app, ActivityArticleDetail.class).putExtra("4_extra_article_id", 4801059);
        Activity page = Robolectric.buildActivity(ActivityArticleDetail.class, open).setup().visible().get();
        // The name must be the window's first text, at the head of the page.
        assertTrue("the head names " + name, Screens.waitFor(() -> Screens.texts(page.getWindow().getDecorView()).indexOf(name) == 0));
    }

    /** ECO's Q&A tab: its page finishes loading twice and reports its height each time; the ad box sits under it once. */
    @Test
    public void qaPageReportingItsHeightTwiceKeepsOneAdBox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity eco = Robolectric.buildActivity(ECOActivity.class, new Intent(app, ECOActivity.class)).setup().visible().get();
        ((TabLayout) eco.findViewById(ViewIds.tabs_eco)).getTabAt(3).view.performClick();
        View pager = eco.findViewById(ViewIds.pager_eco);
        // String.valueOf turns a WebView with no loaded URL into "null", so the predicate returns
        // false instead of throwing.
        Predicate<View> qaPage = v -> v instanceof WebView && String.valueOf(shadowOf((WebView) v).getLastLoadedUrl()).contains("hoi-dap");
        assertTrue("the Q&A page loads", Screens.waitFor(() -> Screens.find(pager, qaPage) != null));
        WebView web = (WebView) Screens.find(pager, qaPage);
        String url = shadowOf(web).getLastLoadedUrl();
        // The object registered under MyApp; calling resize on it stands in for the page's script.
        QaWebFragment bridge = (QaWebFragment) shadowOf(web).getJavascriptInterface("MyApp");
        // Two rounds of page-finished followed by a height report; idle() runs whatever each
        // report queued on the main looper before the next round.
        for (int i = 0; i < 2; i++) {
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
            // the script the page is given reports the page's height to the app
            assertEquals("javascript:MyApp.resize(document.body.scrollHeight)", shadowOf(web).getLastLoadedUrl());
            bridge.resize(800f);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Counts ad boxes among the WebView's direct children; two reports must leave exactly one.
        int adBoxes = 0;
        for (int i = 0; i < web.getChildCount(); i++) {
            if (web.getChildAt(i) instanceof AdBoxDfpView) adBoxes++;
        }
        assertEquals(1, adBoxes);
    }

    /** The strip's page on the screen (its neighbours are laid out beside it). */
    private static View shownPage(ViewPager pager) {
        // The page on screen is the child whose left edge equals the pager's scrollX. For example,
        // with pages 1233 px wide (411dp at xxhdpi) and no page margin, item 8 sits at left 9864,
        // which equals scrollX once item 8 is current. Returns null while the pager rests between
        // pages.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        return null;
    }

    /**
     * Starts the app, taps the menu's Science row and its Ministry at work entry, checks that the
     * started intent names ScienceTechnologyActivity and builds that screen from it.
     */
    private static Activity scienceFromMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        Screens.tapMenuRow(main, "Science", "Ministry at work");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ScienceTechnologyActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ScienceTechnologyActivity.class, open).setup().visible().get();
    }

    /** The settings' privacy row opens the information screen on its privacy page. */
    @Test
    public void settingsRowOpensTheInformationPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built without visible(), since only the click handler and the started intent are needed.
        Activity settings = Robolectric.buildActivity(AppSettingActivity.class, new Intent(app, AppSettingActivity.class)).setup().get();
        settings.findViewById(ViewIds.layoutSetting).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(InfoFOActivity.class.getName(), open.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(InfoFOActivity.class, open).setup().visible().get();
        androidx.viewpager.widget.ViewPager pager = info.findViewById(ViewIds.pager_info);
        // The information screen must open on item 1, the privacy page.
        assertEquals(1, pager.getCurrentItem());
        // Each pager child is taken as a WebView; the privacy page is the one whose last URL
        // contains chinh-sach-bao-mat.
        WebView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            String url = shadowOf((WebView) pager.getChildAt(i)).getLastLoadedUrl();
            if (url.contains("chinh-sach-bao-mat")) page = (WebView) pager.getChildAt(i);
        }
        assertTrue("the privacy page is loaded", page != null);
    }

    /** "What's new" opens the release page, which shows the update config's release notes. */
    @Test
    public void releasePageShowsTheConfigsNotes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The notes come from the update config the app already holds; the test needs them
        // non-empty.
        String notes = DynamicConfig.getUpdateConfig(app).getReleaseContent();
        assertTrue("the config has notes", notes != null && notes.length() > 0);
        // The intent targets the class that ClassUtils reports for the release page, while the
        // activity built is ReleaseActivity.
        Activity release = Robolectric.buildActivity(ReleaseActivity.class,
                new Intent(app, ClassUtils.getReleaseActivity(app))).setup().get();
        // The HTML the page passed to loadDataWithBaseURL; the notes must sit directly between the
        // body tags.
        String page = shadowOf((WebView) release.findViewById(ViewIds.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<body>" + notes + "</body>"));
    }
}
