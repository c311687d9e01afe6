/*
 * Checks the infographics box from end to end. It reads the server's infographic list and the
 * first infographic's text straight from the stub server, then opens that article from the
 * launcher. It then scrolls the article page until the box heading appears, follows the heading to
 * ActivityInfographics and checks the list's contents and layout. Intents are taken from the
 * shadow activities and replayed with buildActivity, because Robolectric records started
 * activities without launching them.
 */
package fo.vnexpress.extra.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fo.vnexpress.detail.page.ArticleDetailTest;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.util.ClassUtils;
import fr.fentefen.vnexpress.AppStartTest;

/**
 * From the launcher: under an infographic read from the home feed, the same box shows the other infographics under
 * the infographics box's heading; the heading opens the list of the server's infographics, and a tapped one opens in
 * the article screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityInfographicsTest {

    @Test
    public void theInfographicsBoxOpensTheServersInfographics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // These titles are the whole expected list; the limit of 60 only has to exceed the number
        // of infographics the server holds.
        List<String> expected = Screens.titles("/api/articles?category_id=2222222&limit=60&offset=0");
        // At least two are needed, so another infographic besides the opened one exists for the
        // box to show.
        assertTrue(expected.size() > 1);
        String id = Screens.data("/api/articles?category_id=2222222&limit=1&offset=0").get(0).getAsJsonObject().get("article_id").getAsString();
        // Jsoup reduces the article's HTML content to plain text, so it can be compared with the
        // text the page renders.
        String body = Jsoup.parse(Screens.answer("/api/article?article_id=" + id).getAsJsonObject("data").get("content").getAsString()).text();
        Activity main = AppStartTest.startFromLauncher(app);
        // The first listed infographic is opened by tapping its headline on the home feed.
        Activity page = ArticleDetailTest.tapHeadline(main, expected.get(0));
        View screen = page.getWindow().getDecorView();
        // the page's list (the pager lays out the neighbouring articles' pages beside it)
        assertTrue(Screens.waitFor(() -> Screens.find(screen, v -> v instanceof RecyclerView && Screens.texts(v).contains(body)) != null));
        RecyclerView article = (RecyclerView) Screens.find(screen, v -> v instanceof RecyclerView && Screens.texts(v).contains(body));
        // the box's heading (SpecialItemView's) above the other infographic, down the page, row by row as it loads
        View[] heading = {null};
        // Arrays let the polling lambda update the row counter and the found heading.
        int[] row = {0};
        Screens.waitFor(() -> {
            // Each poll moves one row further, clamped to the last index; with 5 items the
            // positions go 1, 2, 3, 4, 4, and so on. The result of waitFor is not asserted here,
            // because the assertNotNull below reports a missing heading.
            article.scrollToPosition(row[0] = Math.min(row[0] + 1, article.getAdapter().getItemCount() - 1));
            // The heading must be showing and read exactly "Infographics", since a view with the
            // same id can belong to a box with another title.
            return (heading[0] = Screens.find(article, v -> v.getId() == R.id.box_dating && v.isShown()
                    && "Infographics".equals(((TextView) v).getText().toString()))) != null;
        });
        assertNotNull("the same box shows the infographics box", heading[0]);
        // The heading's parent holds the box's rows, and the second server title must be among
        // them.
        assertTrue(Screens.texts((View) heading[0].getParent()).contains(expected.get(1)));

        heading[0].performClick();
        // getNextStartedActivity consumes the recorded intent, and that intent is what builds the
        // list screen.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ClassUtils.getActivityInfographics(app).getName(), intent.getComponent().getClassName());
        // The screen is built from the exact intent the heading sent, so it receives the same
        // extras.
        ActivityInfographics screenList = Robolectric.buildActivity(ActivityInfographics.class, intent).setup().visible().get();
        RecyclerView list = screenList.findViewById(R.id.recyclerView);
        assertTrue("the list shows " + expected, Screens.waitFor(() -> Screens.texts(list).containsAll(expected)));
        // An equal count means the list shows nothing beyond the server's infographics.
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        // the bar with the back button and the title is at the top, the list under it
        View bar = screenList.findViewById(R.id.toolbar);
        int[] barAt = new int[2], listAt = new int[2];
        bar.getLocationOnScreen(barAt);
        list.getLocationOnScreen(listAt);
        // The bar's bottom edge must not pass the list's top edge.
        assertTrue("the bar is above the list", barAt[1] + bar.getHeight() <= listAt[1]);

        list.getChildAt(0).performClick();
        // peek waits without consuming the intent, so the get on the next line still finds it.
        Screens.waitFor(() -> shadowOf(screenList).peekNextStartedActivity() != null);
        Intent open = shadowOf(screenList).getNextStartedActivity();
        assertNotNull("a tapped infographic opens", open);
        assertEquals(ClassUtils.getActivityArticleDetail(app).getName(), open.getComponent().getClassName());
    }
}
