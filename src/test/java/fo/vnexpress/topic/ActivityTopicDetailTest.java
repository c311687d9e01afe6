/*
 * Tests the topic screen against the stub server in three ways: its article list, its follow
 * button for a signed-out reader, and the path from the launcher feed through an article's topic
 * box to a follow the server stores. Expected titles and ids are read through Screens from the
 * same routes the app calls, so the checks follow the stub data rather than hard-coded titles.
 * Screens.waitFor drives the looper until the asynchronous loads show. Each test points the app at
 * the stub server first.
 */
package fo.vnexpress.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fo.vnexpress.detail.page.ActivityArticleDetail;
import fo.vnexpress.detail.page.ArticleDetailTest;
import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fr.fentefen.vnexpress.AppStartTest;

/** A topic opened by its id (as a topic link opens it) lists the server's articles of that topic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityTopicDetailTest {

    @Test
    public void topicScreenListsTheServersArticlesOfThatTopic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Topic 3001 goes in the id extra, and a source label is also set.
        Intent open = new Intent(app, ActivityTopicDetail.class).putExtra("15_extra_id", 3001)
                .putExtra("57_vn_source_detail", "Banner");
        ActivityTopicDetail screen = Robolectric.buildActivity(ActivityTopicDetail.class, open).setup().visible().get();

        List<String> expected = Screens.titles("/api/articles?topic_id=3001&limit=50");
        // More than one article, so the list check below is not met by a single row.
        assertTrue(expected.size() > 1);
        View list = screen.findViewById(R.id.recycler_view);
        assertTrue("the topic lists " + expected, Screens.waitFor(() -> Screens.texts(list).containsAll(expected)));
        // No title of topic 3002 may appear, which shows the list holds only the requested topic.
        for (String other : Screens.titles("/api/articles?topic_id=3002&limit=50")) {
            assertTrue("no article of another topic: " + other, !Screens.texts(list).contains(other));
        }
    }

    /** A signed-out reader who taps follow and then backs out of the login screen can tap follow again. */
    @Test
    public void followTappedThenLoginCancelledLeavesFollowUsable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Intent open = new Intent(app, ActivityTopicDetail.class).putExtra("15_extra_id", 3001)
                .putExtra("57_vn_source_detail", "Banner");
        ActivityTopicDetail screen = Robolectric.buildActivity(ActivityTopicDetail.class, open).setup().visible().get();
        View follow = screen.findViewById(R.id.btn_follow);
        // Waits until the button is shown and clickable, since it only becomes usable after
        // loading.
        assertTrue(Screens.waitFor(() -> follow.getVisibility() == View.VISIBLE && follow.isClickable()));

        follow.performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        // Cancelling the login returns no data; the button must take taps again and its progress
        // view stay hidden.
        shadowOf(screen).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue("the follow button takes taps again", Screens.waitFor(follow::isClickable));
        assertEquals(View.GONE, screen.findViewById(R.id.progress_follow).getVisibility());
    }

    /** From the launcher: a feed article's topic box opens its topic; the signed-in reader follows it and the server keeps it. */
    @Test
    public void feedArticlesTopicBoxOpensTheTopicTheReaderFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Signs in before launch, so the app starts with a stored account and the follow tap does
        // not lead to the login screen.
        Accounts.signIn("topics@mail.example");
        Activity main = AppStartTest.startFromLauncher(app);
        JsonObject row = null;
        // Takes the first home-feed row with a non-empty topic_ids, read from the route the
        // launcher feed loads, so its article has a topic box.
        for (JsonElement e : Screens.data("/api/home?offset=0&limit=10&renew=1")) {
            if (row == null && !e.getAsJsonObject().get("topic_ids").getAsString().isEmpty()) row = e.getAsJsonObject();
        }
        String headline = row.get("title").getAsString();
        int id = row.get("article_id").getAsInt();
        // The article route's topic object gives the title the box should show and the id the
        // follow should record.
        JsonObject topic = Screens.answer("/api/article?article_id=" + id).getAsJsonObject("data").getAsJsonObject("topic");
        ActivityArticleDetail detail = ArticleDetailTest.tapHeadline(main, headline);
        // The article's page carries the article id as its view id, so that article's own list is
        // found under it.
        RecyclerView list = detail.findViewById(id).findViewById(R.id.recycler_view);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2));
        // The topic box is bound only near the end of the list, so the last position is scrolled
        // into view first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        String title = topic.get("title").getAsString();
        assertTrue("the topic box shows " + title, Screens.waitFor(() -> Screens.texts(list).contains(title)));

        list.findViewById(R.id.TOPIC_TITLE).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityTopicDetail.class.getName(), open.getComponent().getClassName());
        ActivityTopicDetail screen = Robolectric.buildActivity(ActivityTopicDetail.class, open).setup().visible().get();
        assertTrue(Screens.waitFor(() -> Screens.texts(screen.findViewById(R.id.recycler_view)).contains(headline)));
        screen.findViewById(R.id.btn_follow).performClick();
        // the app keeps the followed topics the server answers with; the server has them on the reader's account
        String followed = "\"id\":\"" + topic.get("topic_id").getAsInt() + "\"";
        assertTrue("the follow is recorded", Screens.waitFor(() -> String.valueOf(MyVnExpress.getUser(app).setting_my_news).contains(followed)));
        // A fresh login returns the account's settings from the server, which must hold the same
        // fragment, so the follow reached the server and not only the app.
        assertTrue(Screens.answer("/api/user/login?email=topics@mail.example&password=secret12").getAsJsonObject("data").get("settings").getAsString().contains(followed));
    }
}
