package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui.base.ViewIds;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.ClassUtils;
import fr.fentefen.vnexpress.AppStartTest;

/** J18 section screens: the health (ECO) and science screens list their folders' articles from the server; the release page shows the config's notes. */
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
        List<String> health = Screens.titles("/api/articles?category_id=1003750&limit=30&offset=0");
        assertTrue(health.size() > 0);
        String page = "https://vnexpress.net/suc-khoe/cham-soc-nguoi-benh";
        // the event banners, where the remote config stores them: one widget after the home feed's first row
        app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit().putString("android_event_banner_v6",
                "{\"settings\": {\"padding\": 8}, \"banners\": [{\"id\": 1, \"type\": \"widget\", \"widget\": \"" + StubServer.url("/health")
                        + "\", \"url\": \"" + page + "\"}], \"display\": {\"1000000\": [{\"pos\": 1, \"width\": 600, \"height\": 200, \"bns\": [1]}]}}").commit();
        VnExpress.removeDataStorage("android_event_banner_v6");
        try {
            Activity main = AppStartTest.startFromLauncher(app);
            RecyclerView feed = AppStartTest.listShowing(main.getWindow().getDecorView(), Screens.titles("/api/home?offset=0&limit=10&renew=1").get(0));
            assertTrue("the home feed shows the banner", Screens.waitFor(() -> Screens.find(feed, v -> v instanceof WebView) != null));
            WebView widget = (WebView) Screens.find(feed, v -> v instanceof WebView);
            assertTrue(shadowOf(widget).getLastLoadedUrl().startsWith(StubServer.url("/health")));
            // the reader taps the widget's link to the patient-care page
            shadowOf(widget).getWebViewClient().shouldOverrideUrlLoading(widget, page);
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(ECOActivity.class.getName(), open.getComponent().getClassName());

            Activity eco = Robolectric.buildActivity(ECOActivity.class, open).setup().visible().get();
            View pager = eco.findViewById(ViewIds.pager_eco);
            assertTrue("the health folder's articles", Screens.waitFor(() -> Screens.texts(pager).containsAll(health)));
            assertTrue(Screens.texts(pager).toString(), Screens.texts(pager).containsAll(List.of("Tất cả bệnh", "Heart", "Diabetes", "Lungs")));

            eco.findViewById(ViewIds.tab_first).performClick();
            Intent web = shadowOf(eco).getNextStartedActivity();
            assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        } finally {
            VnExpress.removeDataStorage("android_event_banner_v6");
        }
    }

    /** The science box opens the science screen on its first folder, with that folder's articles from the server. */
    @Test
    public void scienceScreenListsItsFirstFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        List<String> folder = Screens.titles("/api/articles?category_id=1006196&limit=50&offset=0");
        assertTrue(folder.size() > 0);
        Activity science = Robolectric.buildActivity(ScienceTechnologyActivity.class,
                new Intent(app, ClassUtils.getScienceTechnologyActivity(app))).setup().visible().get();
        View pager = science.findViewById(ViewIds.viewPager);
        assertTrue("the first folder's articles", Screens.waitFor(() -> Screens.texts(pager).containsAll(folder)));
    }

    /** The settings' privacy row opens the information screen on its privacy page. */
    @Test
    public void settingsRowOpensTheInformationPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(AppSettingActivity.class, new Intent(app, AppSettingActivity.class)).setup().get();
        settings.findViewById(ViewIds.layoutSetting).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(InfoFOActivity.class.getName(), open.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(InfoFOActivity.class, open).setup().visible().get();
        androidx.viewpager.widget.ViewPager pager = info.findViewById(ViewIds.pager_info);
        assertEquals(1, pager.getCurrentItem());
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
        String notes = DynamicConfig.getUpdateConfig(app).getReleaseContent();
        assertTrue("the config has notes", notes != null && notes.length() > 0);
        Activity release = Robolectric.buildActivity(ReleaseActivity.class,
                new Intent(app, ClassUtils.getReleaseActivity(app))).setup().get();
        String page = shadowOf((WebView) release.findViewById(ViewIds.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<body>" + notes + "</body>"));
    }
}
