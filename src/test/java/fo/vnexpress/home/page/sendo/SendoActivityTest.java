/*
 * Tests the shop screen's login handshake under Robolectric, where the WebView's shadow records
 * loaded URLs, registered JavaScript interfaces and evaluated scripts. A test reaches the page
 * either from a launcher start and the menu's Shopping row, or by building the activity from an
 * Intent with a URL extra. It then calls the JSBridge object directly with the login message the
 * page's script would post. The assertions read the started activities and the last evaluated
 * JavaScript, so no real browser is needed.
 */
package fo.vnexpress.home.page.sendo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import app.ui.base.ViewIds;
import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.util.ClassUtils;
import fr.fentefen.vnexpress.AppStartTest;

/** Shop section: the menu's shopping row opens the shop page; its login request opens the login screen, and a finished login hands the reader to the page (its origin only). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SendoActivityTest {

    @Test
    public void pageLoginRequestSignsTheReaderIntoThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // the menu's smart-buy row (no reader signed in: the link as configured)
        Activity main = AppStartTest.startFromLauncher(app);
        // Opens the Search tab, expands the News row and taps its Shopping sub-row.
        Screens.tapMenuRow(main, "News", "Shopping");
        // Robolectric doesn't start the next screen itself; the shadow only records the Intent,
        // which is then used to build the activity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassUtils.getActivitySendo(app).getName(), intent.getComponent().getClassName());
        SendoActivity shop = Robolectric.buildActivity(SendoActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) shop.findViewById(ViewIds.webView));
        assertEquals("https://shop.news.example/?source=app", page.getLastLoadedUrl());

        ((SendoActivity.JsBridge) page.getJavascriptInterface("JSBridge")).postMessage("{\"type\":\"SendoExternalLogin\"}");
        ShadowActivity shadow = shadowOf(shop);
        // Takes the recorded startActivityForResult call; its intent and request code identify the
        // login screen.
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(ActivityLogin.class.getName(), login.intent.getComponent().getClassName());
        // receiveResult below finds the request by this same intent and delivers the result with
        // this code.
        assertEquals(2, login.requestCode);

        // Signs the account in before the result arrives, as a finished login would. The page must
        // receive this user's id and session.
        User user = Accounts.signIn("shopper@mail.example");
        // The result carries no data, so the reader's details must come from the signed-in
        // account.
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        String js = page.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"userId\":\"" + user.id + "\"") && js.contains("\"authCode\":\"" + user.session + "\""));
        // posted to the shop's own origin only, not to whatever page is shown ('*')
        assertTrue(js, js.endsWith("}, 'https://shop.news.example');"));
    }

    @Test
    public void pageLoginRequestOfASignedInReaderSignsHimIntoThePageAtOnce() throws Exception {
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        // Signed in before the page opens, so the login request needs no login screen.
        User user = Accounts.signIn("shopper2@mail.example");
        // The Intent names no component; the URL extra stands in for the link the menu would pass.
        Intent intent = new Intent().putExtra("13_extra_url", "https://shop.news.example/?source=app");
        SendoActivity shop = Robolectric.buildActivity(SendoActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) shop.findViewById(ViewIds.webView));
        ((SendoActivity.JsBridge) page.getJavascriptInterface("JSBridge")).postMessage("{\"type\":\"SendoExternalLogin\"}");
        // Read straight after postMessage with no waiting. The null check makes a missing script
        // fail with a clear message.
        String js = page.getLastEvaluatedJavascript();
        assertTrue(js, js != null && js.contains("\"userId\":\"" + user.id + "\"") && js.contains("\"authCode\":\"" + user.session + "\""));
    }
}
