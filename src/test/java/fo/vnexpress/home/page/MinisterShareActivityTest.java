/*
 * Reads the expected titles straight from StubServer's article endpoint, then opens the screen
 * with the class ClassUtils returns. It waits until every expected title is shown, taps the row
 * holding the first title and checks the started intent. That intent carries the article as JSON
 * under "5_extra_articles", which the app's Gson parses so the titles can be compared.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.base.ViewIds;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;

/** The minister's notes: the screen lists the server's articles of that folder; a tapped one opens in the article screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MinisterShareActivityTest {

    @Test
    public void listsTheFoldersArticlesAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // The reference titles come from folder 1006197, the first 50 articles from offset 0.
        List<String> expected = Screens.titles("/api/articles?category_id=1006197&limit=50&offset=0");
        // An empty reference would let containsAll pass trivially, hence the size check.
        assertTrue(expected.size() > 0);
        // as the science box's "minister shares" card opens it
        MinisterShareActivity screen = Robolectric.buildActivity(MinisterShareActivity.class,
                new Intent(app, ClassUtils.getMinisterShareActivity(app))).setup().visible().get();
        // The screen was opened with visible() above, so its list gets laid out and its rows
        // attach.
        RecyclerView list = screen.findViewById(ViewIds.article_list);
        // containsAll ignores order and any extra texts in the rows.
        assertTrue("the folder's articles are shown", Screens.waitFor(() -> Screens.texts(list).containsAll(expected)));

        View first = null;
        // Only rows currently attached to the RecyclerView are searched, and the loop stops at the
        // first container showing the first title.
        for (int i = 0; i < list.getChildCount() && first == null; i++) {
            // The click goes to the article container inside the item, not to the item's root
            // view.
            View row = list.getChildAt(i).findViewById(ViewIds.article_container);
            if (row != null && Screens.texts(row).contains(expected.get(0))) first = row;
        }
        first.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The detail class is also taken from ClassUtils, so the check follows whatever class the
        // app picks.
        assertEquals(ClassUtils.getActivityArticleDetail(app).getName(), open.getComponent().getClassName());
        assertEquals(expected.get(0), AppUtils.GSON.fromJson(open.getStringExtra("5_extra_articles"), Article.class).title);
    }
}
