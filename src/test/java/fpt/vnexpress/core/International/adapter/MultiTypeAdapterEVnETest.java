/*
 * Exercises MultiTypeAdapterEVnE outside its fragment. Each test starts it on a list whose only
 * item is a special CellTag(414) row, then feeds new articles through ChangedDataLoad. The first
 * test attaches the adapter to a RecyclerView in a visible plain Activity, so rows really bind and
 * Screens.texts can read them. The second creates no views and reads only the item count.
 */
package fpt.vnexpress.core.International.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;

/** The international folder list (CategoryFragment). */
@RunWith(RobolectricTestRunner.class)
public class MultiTypeAdapterEVnETest {

    /** Articles loaded in place of the failed-load message, and those loaded after them, show in its row. */
    @Test
    public void changedDataShowsTheArticleInTheRowOfTheFailedLoadMessage() throws Exception {
        // visible() gives the list a window; without it the RecyclerView lays out no children and
        // getChildCount stays 0.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        ArrayList<Article> items = new ArrayList<>();
        items.add(Article.newSpecialArticle(new CellTag(414)));
        MultiTypeAdapterEVnE adapter = new MultiTypeAdapterEVnE(activity, Category.newCate(1003159, "Business"), items);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setRecyclerView(list);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Waits until the special row is bound, so the change below replaces a row already on
        // screen.
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 0));

        adapter.ChangedDataLoad(titled(4901300, "New article"));
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("New article")));

        // A second load checks that data arriving after the replacement also reaches the screen,
        // not only the first.
        adapter.ChangedDataLoad(titled(4901301, "Newer article"));
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("Newer article")));
    }

    /**
     * The folder passes the list the adapter was built with, refilled with the next page, back to
     * ChangedDataLoad; the list keeps the page.
     */
    @Test
    public void changedDataWithTheAdaptersOwnListKeepsItsArticles() {
        ArrayList<Article> items = new ArrayList<>();
        items.add(Article.newSpecialArticle(new CellTag(414)));
        MultiTypeAdapterEVnE adapter = new MultiTypeAdapterEVnE(RuntimeEnvironment.getApplication(), null, items);

        // The adapter's own list is changed before the call, so ChangedDataLoad receives the very
        // list the adapter holds. The count must be 2: the special row plus the one added article.
        items.add(new Article());
        adapter.ChangedDataLoad(items);

        assertEquals(2, adapter.getItemCount());
    }

    /**
     * Builds a one-article page with the given id and title.
     */
    private static ArrayList<Article> titled(int id, String title) {
        Article article = new Article();
        article.articleId = id;
        article.title = title;
        ArrayList<Article> articles = new ArrayList<>();
        articles.add(article);
        return articles;
    }
}
