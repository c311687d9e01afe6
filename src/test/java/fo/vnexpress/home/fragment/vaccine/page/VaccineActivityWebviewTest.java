/*
 * Starts the app from the launcher, taps the menu's Vaccines row under News, and checks that
 * VaccineActivityWebview is started and loads the vaccine section with view=app. The test then
 * calls the page's WebViewClient directly. A section URL returns false, so the WebView keeps it.
 * An article URL ending in -<id>.html returns true and starts the native article screen with that
 * id.
 */
package fo.vnexpress.home.fragment.vaccine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
import fpt.vnexpress.core.util.ClassUtils;
import fr.fentefen.vnexpress.AppStartTest;

/** Web sections: the menu's vaccine row opens the vaccine page; an article link in it opens the native article screen, other pages stay in it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class VaccineActivityWebviewTest {

    @Test
    public void menuRowOpensThePageWhoseArticleLinksOpenTheArticleScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Runs the real launch path, so the menu row is found in the main screen as a user would
        // reach it.
        Activity main = AppStartTest.startFromLauncher(app);
        Screens.tapMenuRow(main, "News", "Vaccines");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VaccineActivityWebview.class.getName(), open.getComponent().getClassName());
        // The started Intent is only recorded, so the test builds the web activity from it.
        Activity page = Robolectric.buildActivity(VaccineActivityWebview.class, open).setup().get();
        WebView web = page.findViewById(ViewIds.webView);
        // The page URL is checked on the stub host, with view=app appended.
        assertEquals("https://news.example/suc-khoe/vaccine?view=app", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning false lets the WebView load the section page itself.
        assertFalse("a section page stays in the web view", client.shouldOverrideUrlLoading(web, "https://news.example/suc-khoe/vaccine/lich-tiem"));
        // Returning true means the client handled the link; the expected id below is the number
        // before .html, 4801041.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.example/suc-khoe/clinics-add-evening-hours-4801041.html"));
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(ClassUtils.getActivityArticleDetail(app).getName(), article.getComponent().getClassName());
        // A default of 0 makes a missing extra fail the check.
        assertEquals(4801041, article.getIntExtra("4_extra_article_id", 0));
    }
}
