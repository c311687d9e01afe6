/*
 * Robolectric tests that drive commenting against a stub server, checking the server's comment
 * tally before and after each post. signedIn registers an account over HTTP and saves it as the
 * app's user, and it must run before any post. commentCount reads the tally through call. Posts go
 * either through the compose activity, fed its article as a sticky EventBus event plus intent
 * extras, or straight through CommentUtils.postCommentAsync. The cases are a successful post, an
 * offline send, a cooldown after a refused post, and the sent notice's channel.
 */
package fo.vnexpress.detail.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fo.vnexpress.extra.comment.ActivityComment;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommentUtils;

/** A signed-in reader posts a comment from the compose screen; the server stores and counts it; it shows in "your comments". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CommentTest {

    /**
     * Opens a connection to the stub server's URL for the path, sets the HTTP method, and parses
     * the whole UTF-8 body as one JSON object. An error status makes getInputStream throw, and a
     * body that is not an object makes getAsJsonObject throw, so either fails the calling test.
     */
    static JsonObject call(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.url(path)).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * The count endpoint returns a data object keyed by the article id as a string, so 4801003 is
     * looked up as "4801003". If that key is absent, get returns null and getAsInt throws a
     * NullPointerException.
     */
    static int commentCount(int articleId) throws Exception {
        return call("GET", "/api/articles/count?ids=" + articleId + "&types=1").getAsJsonObject("data").get("" + articleId).getAsInt();
    }

    /** The sign-in screens' part: a registered account stored as the app's user. */
    static Application signedIn(String email) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before anything that reaches the network, so that the app's requests go to the
        // stub server.
        StubServer.pointAppAt(app);
        // The assertion fails setup if the wait gives up before the Facebook SDK reports it is
        // initialized.
        assertTrue(Screens.waitFor(FacebookSdk::isInitialized));
        // The password and URL-encoded full name are fixed. Each test passes its own email, so
        // each test registers its own account.
        JsonObject r = call("POST", "/api/user/register?email=" + email + "&password=secret12&fullname=Lan%20Reader");
        // The response's profile object is mapped to User and stored as the app's user, so the
        // later posts are made as this account.
        MyVnExpress.updateUser(AppUtils.GSON.fromJson(r.getAsJsonObject("profile"), User.class), app);
        return app;
    }

    @Test
    public void postedCommentReachesTheServerAndShowsInYourComments() throws Exception {
        Application app = signedIn("lan@example.org");
        // Taken before posting, so the check below is "one more than before" rather than an
        // absolute number that earlier posts could change.
        int before = commentCount(4801003);
        // as CommentBottomSheet.openSetCommentScreen opens the composer: the article it shows, then the ids
        Article article = AppUtils.GSON.fromJson(call("GET", "/api/article?article_id=4801003").get("data"), Article.class);
        // Posted sticky and before the activity is built, so the composer still receives the
        // article when it subscribes during creation.
        EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", article));
        Intent intent = new Intent(app, ActivitySentComment.class);
        intent.putExtra("titleArticle", "Volunteers repair homes after storm");
        intent.putExtra("articleId", "4801003");
        // setup runs the activity through create, start and resume, so its views exist before text
        // is typed.
        ActivitySentComment composer = Robolectric.buildActivity(ActivitySentComment.class, intent).setup().get();
        ((EditText) composer.findViewById(R.id.comment_input)).setText("Thank you to every volunteer");
        // A click on this layout sends the typed text.
        composer.findViewById(R.id.note_layout).performClick();
        // The composer finishes only after the server accepts the comment, so finishing is the
        // sign of success.
        assertTrue("the composer closes once the server took the comment", Screens.waitFor(composer::isFinishing));
        assertEquals(before + 1, commentCount(4801003));

        // Built without extras; it shows the signed-in user's own comments.
        ActivityComment mine = Robolectric.buildActivity(ActivityComment.class).setup().get();
        // The wait's result is ignored; the assertion below repeats the check and puts the
        // screen's text into the failure message.
        Screens.waitFor(() -> Screens.texts(mine.getWindow().getDecorView()).toString().contains("Thank you to every volunteer"));
        assertTrue(Screens.texts(mine.getWindow().getDecorView()).toString(),
                Screens.texts(mine.getWindow().getDecorView()).toString().contains("Thank you to every volunteer"));
    }

    /** Sent with no connection, the comment stays in the open composer and nothing reaches the server. */
    @Test
    public void offlinePostKeepsTheComposerAndItsComment() throws Exception {
        Application app = signedIn("hoa@example.org");
        int before = commentCount(4801002);
        Article article = AppUtils.GSON.fromJson(call("GET", "/api/article?article_id=4801002").get("data"), Article.class);
        EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", article));
        Intent intent = new Intent(app, ActivitySentComment.class);
        intent.putExtra("titleArticle", "Bus lanes extended on three avenues");
        intent.putExtra("articleId", "4801002");
        ActivitySentComment composer = Robolectric.buildActivity(ActivitySentComment.class, intent).setup().get();
        // The network is removed after setup, so the composer opens normally but the send sees no
        // active connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EditText input = composer.findViewById(R.id.comment_input);
        input.setText("More lanes on every avenue");
        composer.findViewById(R.id.note_layout).performClick();
        // The send button reappearing marks the end of the attempt, so the checks below do not run
        // while it is still in progress.
        assertTrue("the send button comes back", Screens.waitFor(() -> composer.findViewById(R.id.note_layout).getVisibility() == View.VISIBLE));

        assertFalse("the composer closed as if the comment was posted", composer.isFinishing());
        assertEquals("More lanes on every avenue", input.getText().toString());
        // An unchanged tally shows that nothing reached the server.
        assertEquals(before, commentCount(4801002));
    }

    /** A second post inside the 60 s cooldown never reaches the server; a post the server refuses reports failure. */
    @Test
    public void cooldownAndRefusedPostsLeaveTheStoreUnchanged() throws Exception {
        Application app = signedIn("minh@example.org");
        // Built locally instead of fetched. The second article's id 4899999 belongs to no article
        // on the server, so its post is refused.
        Article article = new Article();
        article.articleId = 4801004;
        article.articleType = 1;
        article.title = "Central bank keeps rates unchanged";
        Article missing = new Article();
        missing.articleId = 4899999;
        missing.articleType = 1;
        List<String> results = new ArrayList<>();
        int before = commentCount(4801004);

        // The refused post goes first and the next post is expected to succeed, so a refused post
        // must not start the cooldown.
        CommentUtils.postCommentAsync(app, missing, "Nobody holds this article", null, null, (ok, message) -> results.add(ok + ":" + message));
        // The wait's result is ignored; a missing callback later makes results.get fail on a
        // too-short list.
        Screens.waitFor(() -> results.size() == 1);
        CommentUtils.postCommentAsync(app, article, "First", null, null, (ok, message) -> results.add(ok + ":" + message));
        Screens.waitFor(() -> results.size() == 2);
        CommentUtils.postCommentAsync(app, article, "Second at once", null, null, (ok, message) -> results.add(ok + ":" + message));
        Screens.waitFor(() -> results.size() == 3);

        assertFalse(results.toString(), results.get(0).startsWith("true"));
        assertTrue(results.toString(), results.get(1).startsWith("true"));
        // The post sent straight after a success is refused locally with this message.
        assertEquals("false:multi_message", results.get(2));
        // Only "First" is counted; neither the refused post nor the cooldown post reached the
        // store.
        assertEquals(before + 1, commentCount(4801004));
    }

    /** The "comment sent" notice goes on a channel the system knows: from Android 8 one without is dropped. */
    @Test
    public void sentNoticeIsPostedOnAKnownChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted so that posting the notice is not blocked where the platform
        // requires it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        CommentUtils.pushSent(app, "Your comment was sent");

        // Takes the first notification posted; if none was posted, get(0) throws.
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertNotNull("posted without a channel", n.getChannelId());
        // The channel id must also be registered with the manager, not merely set on the
        // notification.
        assertNotNull("channel " + n.getChannelId(), manager.getNotificationChannel(n.getChannelId()));
    }
}
