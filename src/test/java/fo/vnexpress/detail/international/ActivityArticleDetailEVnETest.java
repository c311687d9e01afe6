/*
 * Robolectric tests of the international article detail screen. The first test loads the
 * international home feed through ApiAdapterEVnE and opens its first article with the same extras
 * a list item uses, then waits for the title to be drawn. The second test inserts a copy of a
 * seeded article whose caption holds a placeholder image and checks that the body still shows. The
 * third test rewrites the stored API setting so the comment count request goes to another path,
 * then expects the comment screen to start anyway. Each case stores its activity controller in
 * shown, and the @After method closes it.
 */
package fo.vnexpress.detail.international;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fo.vnexpress.detail.page.ActivityCommentDetail;
import fpt.vnexpress.core.International.ApiAdapterEVnE;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import server.StubNewsServer;

/**
 * NATIVE graphics mode makes Robolectric lay out and draw views with real graphics, not stubbed
 * measurements.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityArticleDetailEVnETest {

    /** The screen a case opened; it is closed after the case, so a reply that comes in late lays out no screen of it. */
    private ActivityController<ActivityArticleDetailEVnE> shown;

    @After
    public void closeScreen() {
        // Runs pause, stop and destroy in lifecycle order. It skips the close when a case failed
        // before building a screen, which leaves shown null.
        if (shown != null) shown.pause().stop().destroy();
    }

    /** The international home feed comes from its own API settings, and its first article opens in the international detail screen. */
    @Test
    public void internationalHomeArticleOpensInItsDetailScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        AtomicReference<ArrayList<Article>> home = new AtomicReference<>();
        // The callback stores the feed list. The wait below treats a null or empty list as not yet
        // loaded.
        ApiAdapterEVnE.getHomeArticlesEVnE(context, true, (list, message) -> home.set(list));
        assertTrue("no international home feed", Screens.waitFor(() -> home.get() != null && !home.get().isEmpty()));
        Article first = home.get().get(0);
        assertNotNull(first.title);

        // as the international list item opens it
        Intent intent = new Intent(context, ActivityArticleDetailEVnE.class)
                .putExtra("12_extra_data", AppUtils.GSON.toJson(home.get().toArray()))
                .putExtra("7_extra_position", 0)
                .putExtra("35_extra_source", "Home");
        // Assigning to shown before setup means the @After method closes the screen even when a
        // later assertion fails.
        ActivityArticleDetailEVnE activity = (shown = Robolectric.buildActivity(ActivityArticleDetailEVnE.class, intent)).setup().get();
        assertTrue("the article's title is not shown", Screens.waitFor(() ->
                Screens.texts(activity.getWindow().getDecorView()).contains(first.title)));
        assertFalse(activity.isFinishing());
    }

    /** An article whose caption block holds the placeholder image (no photo number in its address) still shows its body. */
    @Test
    public void captionWithThePlaceholderImageKeepsTheBody() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        // The deep copy of article 4801002 gets its own id, 4801098, so the seeded article is left
        // unchanged.
        JsonObject story = StubServer.articles().get(4801002).deepCopy();
        story.addProperty("article_id", 4801098);
        story.addProperty("title", "Riders wait for the first train");
        // The body has one Normal paragraph followed by a tplCaption block. The block's img
        // address has no photo number, and the body paragraph must survive that block being
        // parsed.
        story.addProperty("content", "<p class=\"Normal\">Riders queued before dawn.</p>"
                + "<div class=\"tplCaption\"><img src=\"img/cleardot.gif\"><p class=\"Image\">The platform at six.</p></div>");
        synchronized (StubNewsServer.store()) {
            StubServer.articles().put(4801098, story);
        }
        try {
            // The activity is given only the article id, so it fetches the article from the stub
            // server.
            ActivityArticleDetailEVnE activity = (shown = Robolectric.buildActivity(ActivityArticleDetailEVnE.class,
                    new Intent(context, ActivityArticleDetailEVnE.class).putExtra("4_extra_article_id", 4801098))).setup().get();
            assertTrue("the body is not shown", Screens.waitFor(() ->
                    Screens.texts(activity.getWindow().getDecorView()).contains("Riders queued before dawn.")));
        } finally {
            // The inserted article is removed under the store's lock whether or not the body
            // showed.
            synchronized (StubNewsServer.store()) {
                StubServer.articles().remove(4801098);
            }
        }
    }

    /** An article opened for its comments opens the comment screen even when the comment count's request fails. */
    @Test
    public void commentsOpenWhenTheCommentCountFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        // The edit reads the stored setting, or an empty string when it is absent, and writes it
        // back synchronously with commit.
        SharedPreferences settings = context.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE);
        // Replacing the count path sends the comment count request elsewhere, so that request
        // fails while the rest of the API stays the same.
        settings.edit().putString("android_data_api_v978", settings.getString("android_data_api_v978", "")
                .replace("/api/articles/count", "/api/articles/count-gone")).commit();
        ActivityArticleDetailEVnE activity = (shown = Robolectric.buildActivity(ActivityArticleDetailEVnE.class, new Intent(context, ActivityArticleDetailEVnE.class)
                .putExtra("4_extra_article_id", 4801001).putExtra("11_extra_comment", true))).setup().get();
        // peekNextStartedActivityForResult leaves the started intent in the queue. The wait passes
        // only when that intent targets ActivityCommentDetail.
        assertTrue("the comment screen opens", Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null
                && ActivityCommentDetail.class.getName().equals(shadowOf(activity).peekNextStartedActivityForResult().intent.getComponent().getClassName())));
    }
}
