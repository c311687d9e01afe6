/*
 * Drives the feedback web page end to end: a plain host activity calls the static show helper, and
 * the intent it starts is replayed into a real ActivityWebViewBackM3. The test then feeds the
 * page's WebChromeClient console messages, as the page's own script would send them. The shadow
 * web view records the last loaded URL and the last evaluated JavaScript, and the test reads both
 * to check how the page answered.
 */
package fpt.vnexpress.core.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import fpt.vnexpress.core.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityWebViewBackM3Test {

    /** The feedback page opens in app view, gets the device's data when the form asks, and closes once the form is sent. */
    @Test
    public void feedbackFormGetsItsDataAndClosesWhenSent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the feedback box under an article opens it
        ActivityWebViewBackM3.show(host, "https://news.example/component/send_feedback", "Gửi phản hồi",
                "https://news.example/new-metro-line-4801001.html");
        // show only starts the page, so the intent is taken from the host's queue of started
        // activities and the page is built with the same extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityWebViewBackM3 page = Robolectric.buildActivity(ActivityWebViewBackM3.class, intent).setup().get();
        assertEquals("Gửi phản hồi", ((TextView) page.findViewById(R.id.name_page)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        // The loaded URL is the one given to show plus the app-view query, which proves that both
        // the title and the URL extras reached the page.
        assertEquals("https://news.example/component/send_feedback?view=app&wv=android", shadow.getLastLoadedUrl());

        WebChromeClient chrome = shadow.getWebChromeClient();
        // Console messages are how the form signals the app; init_send_feedback makes the page
        // answer with a postMessage that carries the article URL given to show.
        chrome.onConsoleMessage(new ConsoleMessage("init_send_feedback", "", 1, ConsoleMessage.MessageLevel.LOG));
        String sent = shadow.getLastEvaluatedJavascript();
        assertTrue(sent, sent.startsWith("window.postMessage("));
        assertTrue(sent, sent.contains("\"action\":\"send_feedback\""));
        assertTrue(sent, sent.contains("new-metro-line-4801001.html"));
        // The page must stay open after sending that reply.
        assertFalse(page.isFinishing());

        // Only the success message makes the page finish.
        chrome.onConsoleMessage(new ConsoleMessage("success_send_feedback", "", 1, ConsoleMessage.MessageLevel.LOG));
        assertTrue(page.isFinishing());
    }
}
