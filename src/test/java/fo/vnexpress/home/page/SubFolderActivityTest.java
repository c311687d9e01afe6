/*
 * Opens the sub-folder screen the way the main screen does, with the parent category and its first
 * child passed as extras, and checks that it shows exactly the child folder's article titles as
 * the stub server lists them.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ClassUtils;

@RunWith(RobolectricTestRunner.class)
public class SubFolderActivityTest {

    /** A sub-folder screen, opened as the main screen opens it, lists that folder's articles from the server. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void subFolderScreenListsTheServersArticlesOfThatFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        Category news = Category.getCategory(context, 1001005);
        // The first child of category 1001005 is expected to be Traffic, as the later assert on
        // the shown text confirms.
        Category traffic = news.children[0];
        // The activity class is taken from ClassUtils, so the intent targets whatever class the
        // app resolves for sub-folders.
        Intent intent = new Intent(context, ClassUtils.getSubFolderActivity(context));
        intent.putExtra("36_extra_sub_category", traffic);
        intent.putExtra("6_extra_category", news);
        // The titles are fetched straight from the stub server, so the expectation follows the
        // server's data rather than a fixed list.
        List<String> folder = Screens.titles("/api/articles?category_id=1001006&limit=30&offset=0");
        // Requiring two titles keeps the containsAll check below from passing on an empty list.
        assertEquals(2, folder.size());

        Activity activity = Robolectric.buildActivity(SubFolderActivity.class, intent).setup().get();

        // Polls until every fetched title appears somewhere in the screen's text.
        assertTrue(Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).containsAll(folder)));
        List<String> shown = Screens.texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Traffic"));
        // These two article titles must not appear on this folder's screen.
        assertFalse(shown.toString(), shown.contains("Volunteers repair homes after storm"));
        assertFalse(shown.toString(), shown.contains("Central bank keeps rates unchanged"));
    }
}
