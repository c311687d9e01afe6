/*
 * Runs the sub-folder screen under Robolectric against the stub news server and compares what it
 * lists with the server's own answers, which Screens reads over HTTP. Each test calls
 * StubServer.pointAppAt before building the activity so the app requests that server. Loading runs
 * on background threads, so results are polled with Screens.waitFor. The second test also adds a
 * box setting and 170 articles to the server's store, and removes those articles in a finally
 * block.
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
        // Must come before the activity is built: it rewrites the API settings with the server's
        // port and clears the cached route tables, which would otherwise still name port 18080.
        StubServer.pointAppAt(context);
        Category news = Category.getCategory(context, 1001005);
        Category traffic = news.children[0];
        Intent intent = new Intent(context, ClassUtils.getSubFolderActivity(context));
        intent.putExtra("36_extra_sub_category", traffic);
        intent.putExtra("6_extra_category", news);
        // The expected titles come straight from the server for the child folder's first page of
        // 30. The query's category must be the folder passed as the sub-category extra, or the
        // comparison proves nothing.
        List<String> folder = Screens.titles("/api/articles?category_id=1001006&limit=30&offset=0");
        // Guards the fixture: with an empty answer, the containsAll check below would pass on any
        // screen.
        assertEquals(2, folder.size());

        Activity activity = Robolectric.buildActivity(SubFolderActivity.class, intent).setup().get();

        // Polls for up to 30 seconds of real time, idling the main looper between tries, until
        // every server title is among the window's visible texts.
        assertTrue(Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).containsAll(folder)));
        List<String> shown = Screens.texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Traffic"));
        // Titles that are not in this folder's answer must be absent, so the list holds that
        // folder's articles only.
        assertFalse(shown.toString(), shown.contains("Volunteers repair homes after storm"));
        assertFalse(shown.toString(), shown.contains("Central bank keeps rates unchanged"));
    }

    /**
     * The Science folder, read page after page past 150 articles: it still lists every article the server gave, in
     * order, and the science box the settings place in it (past 150 the box was dropped, and an article with it).
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void folderReadPast150ArticlesKeepsEveryArticleAndItsBox() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        android.content.SharedPreferences settings = context.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE);
        com.google.gson.JsonArray boxes = com.google.gson.JsonParser.parseString(settings.getString("android_box_app_v978", "")).getAsJsonArray();
        com.google.gson.JsonObject box = new com.google.gson.JsonObject();
        box.addProperty("type", "box_folder_science_technology");
        box.addProperty("active", true);
        box.addProperty("order", "5");
        box.addProperty("name", "Science box");
        boxes.add(box);
        settings.edit().putString("android_box_app_v978", boxes.toString()).commit();
        // Drops the app's stored copy of the box settings, so the next read takes the edited
        // preferences. pointAppAt does the same after its own writes.
        fpt.vnexpress.core.VnExpress.removeDataStorage("android_box_app_v978");
        List<Integer> added = new java.util.ArrayList<>();
        // The server threads read this map while requests run; holding the store's monitor keeps a
        // request from seeing it half filled.
        synchronized (server.StubNewsServer.store()) {
            com.google.gson.JsonObject model = StubServer.articles().get(4801010);
            for (int i = 0; i < 170; i++) {
                com.google.gson.JsonObject article = model.deepCopy();
                // Ids run from 4950000 to 4950169. Each note is 60 seconds older than the one
                // before: i = 0 is 60 s before the template, i = 169 is 10,200 s before it.
                article.addProperty("article_id", 4950000 + i);
                article.addProperty("title", "Science note " + i);
                article.addProperty("publish_time", model.get("publish_time").getAsLong() - 60L * (i + 1));
                StubServer.articles().put(4950000 + i, article);
                added.add(4950000 + i);
            }
        }
        try {
            Intent intent = new Intent(context, ClassUtils.getSubFolderActivity(context));
            intent.putExtra("6_extra_category", Category.getCategory(context, 1006219));
            Activity activity = Robolectric.buildActivity(SubFolderActivity.class, intent).setup().visible().get();
            // The folder's page view has the category id as its view id; the list is looked up
            // inside it.
            androidx.recyclerview.widget.RecyclerView list = activity.findViewById(1006219).findViewById(fpt.vnexpress.core.R.id.recyclerView);
            assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 30));
            // the reader reads till six pages (180 articles) came
            assertTrue("every page comes", Screens.readPages(list, 6));
            List<fpt.vnexpress.core.model.Article> rows = ((fpt.vnexpress.core.adapter.MultiTypeAdapter) list.getAdapter()).getArticles();
            List<String> titles = new java.util.ArrayList<>();
            // Rows with a cellTag are boxes; only plain articles are compared with the server.
            rows.stream().filter(row -> row.cellTag == null).forEach(row -> titles.add(row.title));
            // One request for 180 articles gives the expected order. Six pages read one after
            // another must equal it, with nothing lost or repeated.
            assertEquals(Screens.titles("/api/articles?category_id=1006219&limit=180&offset=0"), titles);
            assertTrue("the science box stays", rows.stream().anyMatch(row -> row.cellTag != null && row.cellTag.id == 522));
        } finally {
            // Runs even when an assertion fails, so the added ids leave the store and later tests
            // see only the template article.
            synchronized (server.StubNewsServer.store()) {
                added.forEach(StubServer.articles()::remove);
            }
        }
    }
}
