/*
 * One test builds the server state with raw requests: the signed-in reader posts a comment and a
 * second poster replies to it. It then opens the notification screen from the main screen's bell
 * and waits for the reply notice under the article's title. The other test opens the screen with
 * no sign-in and checks that the empty view replaces the refresh layout. post() sends a GET to a
 * StubServer URL and returns the response's "data" object, which is how the comment id reaches the
 * reply request.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.norbeza.model.User;
import fr.fentefen.vnexpress.ActivityMain;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class NotificationActivityTest {

    /** A reply to the reader's comment reaches the notification screen from the server, under the article's title. */
    @Test
    public void replyToReadersCommentIsListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        User user = Accounts.signIn("notify@mail.example");
        // The reader's token makes this comment theirs, and its comment_id becomes the reply's
        // parent.
        int mine = post("/api/comments/post?article_id=4801004&content=Good+news&token=" + user.token).get("comment_id").getAsInt();
        // Sent with no token and a different full name, so the reply comes from someone other than
        // the reader.
        post("/api/comments/post?article_id=4801004&parent_id=" + mine + "&content=Agreed&full_name=Other+Reader");

        // the bell of the main screen's Search tab (the menu) opens it for a signed-in reader
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent(context, ActivityMain.class)).setup().visible().get();
        // The main activity was made visible so its tab and bell can be tapped.
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        tabs.findViewById(1238).performClick();
        // The wait confirms tab 1238 is selected before its page's bell is looked up.
        assertTrue(Screens.waitFor(() -> tabs.getSelectedItemId() == 1238));
        main.findViewById(R.id.viewPager).findViewById(1238).findViewById(R.id.btnNotification).performClick();
        // The bell starts the screen for a result, and that intent builds the notification
        // activity.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NotificationActivity.class.getName(), opened.intent.getComponent().getClassName());
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, opened.intent).setup().visible().get();
        View list = screen.findViewById(R.id.recyclerView);
        // The expected line is the app's Vietnamese reply wording joined with the article title.
        // The list's texts go into the failure message to show what was there instead.
        assertTrue("the notification names the article: " + Screens.texts(list),
                Screens.waitFor(() -> Screens.texts(list).contains("Có 1 người đã trả lời bạn trong Central bank keeps rates unchanged.")));
        // The empty view stays hidden once the reply is listed.
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());
    }

    /** Signed out, no request is made: the login prompt shows instead of the list. */
    @Test
    public void signedOutShowsLoginPrompt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(context, NotificationActivity.class)).setup().get();
        // Checked right after setup with no waiting, so this state has to be set while the screen
        // is being created.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.refreshLayout).getVisibility());
    }

    /**
     * openStream sends a GET, and try-with-resources closes the stream. The body is read as UTF-8
     * and parsed as JSON, and its "data" member is returned.
     */
    private static JsonObject post(String path) throws Exception {
        try (InputStream in = new URL(StubServer.url(path)).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
