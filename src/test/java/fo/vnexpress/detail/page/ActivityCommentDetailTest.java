/*
 * Tests the comment-thread screen that sits over a web view. openThread builds an Article from the
 * stub server's raw response, calls start2 from a bare activity, and rebuilds the thread screen
 * from the recorded intent. tapRepliesOfComment1 downloads the page the web view last loaded,
 * finds comment 1's replies link, and hands it to the web view client as a tap. One test runs this
 * while signed in and follows the composer until the server stores the reply. The other runs it
 * signed out and steps through the sign-in prompt and a played-back login result before the
 * composer starts.
 */
package fo.vnexpress.detail.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;

import app.article5.ViewIds;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.util.AppUtils;

/** The comment thread page opens for the article; a comment's "replies" link opens the composer as a reply, and the reply is stored under that comment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityCommentDetailTest {

    /** Opens the thread of article 4801001 as CommentCountCallback does. */
    static ActivityCommentDetail openThread() throws Exception {
        // The article is parsed from the server's own response, so the comment address is derived
        // exactly as the app derives it.
        Article article = AppUtils.GSON.fromJson(CommentTest.call("GET", "/api/article?article_id=4801001").get("data"), Article.class);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCommentDetail.start2(detail, article.getToDetailVideo(), article.getCommentUrl(detail));
        shadowOf(detail).getNextStartedActivityForResult();
        // The thread screen is rebuilt from the intent that start2 recorded on the bare activity.
        return Robolectric.buildActivity(ActivityCommentDetail.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** The web view hands a tap on comment 1's "replies" link (as the server's page holds it) to the screen. */
    static void tapRepliesOfComment1(ActivityCommentDetail thread) throws Exception {
        WebView web = thread.findViewById(ViewIds.web_view);
        String page;
        // The page is fetched again over HTTP from the last loaded URL, so the pattern runs
        // against the same HTML the server sends to the web view.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The href must start with the mcommentdetail path and end in parentid=1 right before the
        // closing quote. So parentid=1 matches, but parentid=10 or parentid=12 do not.
        Matcher link = Pattern.compile("href=\"(/usi/widget/mcommentdetail\\?[^\"]*parentid=1)\"").matcher(page);
        // The whole page is the failure message, so a missing link prints the HTML it searched.
        assertTrue(page, link.find());
        // A true result means the screen handled the link itself instead of letting the web view
        // navigate. The captured relative path is first turned into a full address on the stub
        // server.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StubServer.url(link.group(1))));
    }

    @Test
    public void repliesLinkOfTheThreadOpensTheComposerAndTheReplyLandsUnderTheComment() throws Exception {
        // The reader signs in before the thread opens, because the thread address is built at open
        // time. Signed in, it carries screen=standalone and no required_login; the signed-out test
        // expects required_login=1 instead.
        CommentTest.signedIn("hoa.reader@example.org");
        ActivityCommentDetail thread = openThread();
        String loaded = shadowOf((WebView) thread.findViewById(ViewIds.web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/widget/mcomment?") && loaded.contains("objectid=4801001")
                && loaded.endsWith("&night_mode=0&screen=standalone") && !loaded.contains("required_login"));
        tapRepliesOfComment1(thread);

        Intent compose = shadowOf(thread).getNextStartedActivity();
        assertEquals(ActivitySentComment.class.getName(), compose.getComponent().getClassName());
        // The parentId extra ties the composed reply to comment 1.
        assertEquals("1", compose.getStringExtra("parentId"));
        ActivitySentComment composer = Robolectric.buildActivity(ActivitySentComment.class, compose).setup().get();
        ((EditText) composer.findViewById(R.id.comment_input)).setText("Mine too, door to door");
        composer.findViewById(R.id.note_layout).performClick();
        // The composer finishes only after the send completes, so the wait also covers the network
        // round trip.
        assertTrue("the composer closes once the server took the reply", Screens.waitFor(composer::isFinishing));
        // The server's child list for comment 1 is read back, which proves the reply was stored
        // under that comment and not as a top-level comment.
        assertTrue(Screens.data("/api/comments?article_id=4801001&parent_id=1")
                .toString().contains("Mine too, door to door"));
    }

    /** A signed-out reader's tap on "replies" asks to sign in first; the composer opens once the login screen returns OK. */
    @Test
    public void signedOutReplyGoesThroughSignInFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // The thread opens only after the application's background SDK start has finished.
        assertTrue(Screens.waitFor(FacebookSdk::isInitialized));
        ActivityCommentDetail thread = openThread();
        assertTrue(shadowOf((WebView) thread.findViewById(ViewIds.web_view)).getLastLoadedUrl().endsWith("&required_login=1&night_mode=0"));
        tapRepliesOfComment1(thread);
        // peek leaves the started-activity queue untouched, so the composer check after login
        // still sees a clean queue.
        assertEquals("no composer before signing in", null, shadowOf(thread).peekNextStartedActivity());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The prompt's positive button starts the login screen for a result. That may be posted,
        // hence the wait before the record is taken.
        Screens.waitFor(() -> shadowOf(thread).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(thread).getNextStartedActivityForResult();
        assertEquals(ActivityLogin.class.getName(), login.intent.getComponent().getClassName());
        // A user is registered on the stub server and stored in the app first, so the app holds a
        // signed-in user when the OK result arrives.
        JsonObject r = CommentTest.call("POST", "/api/user/register?email=an.reader@example.org&password=secret12&fullname=An");
        MyVnExpress.updateUser(AppUtils.GSON.fromJson(r.getAsJsonObject("profile"), User.class), app);
        // Delivering RESULT_OK for the login intent plays back the login screen's return, and the
        // thread screen then starts the composer it held back.
        shadowOf(thread).receiveResult(login.intent, Activity.RESULT_OK, null);

        Intent compose = shadowOf(thread).getNextStartedActivity();
        assertEquals(ActivitySentComment.class.getName(), compose.getComponent().getClassName());
        assertEquals("1", compose.getStringExtra("parentId"));
    }
}
