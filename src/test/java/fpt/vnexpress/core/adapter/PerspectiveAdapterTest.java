/*
 * Builds PerspectiveAdapter on small hand-made lists that include special CellTag rows. It then
 * feeds it most-read or most-commented arrays, or new pages through setChangeData and
 * ChangedDataLoad, and checks what the rows show. Some tests call onCreateViewHolder directly to
 * inspect the created view. Others use shown, which puts the adapter in a RecyclerView inside a
 * visible Activity and waits for the first bound row. Tests whose box needs an article's detail
 * from the stub server call StubServer.pointAppAt first.
 */
package fpt.vnexpress.core.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.item.view.BoxReadView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ui.CellTag;

/** The perspective list (PerspectiveFragment) with its most-commented box. */
@RunWith(RobolectricTestRunner.class)
public class PerspectiveAdapterTest {

    /** A first page of fewer than ten articles still gets the most-commented box filled. */
    @Test
    public void mostCommentedBoxFillsWhenTheListHoldsFewerThanTenArticles() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<Article> items = new ArrayList<>();
        Article listed = new Article();
        listed.articleId = 4901001;
        items.add(listed);
        // Placed after a single article, so the list holds fewer than ten.
        items.add(Article.newSpecialArticle(new CellTag(451)));
        PerspectiveAdapter adapter = new PerspectiveAdapter(app, items);

        Article commented = new Article();
        commented.articleId = 4901002;
        // The commented array repeats the listed article and adds one more.
        adapter.setArticlesCommentALot(new Article[]{listed, commented});

        // The view is created directly with the value 1 and must be the box view, not an ordinary
        // row.
        assertTrue(adapter.onCreateViewHolder(new RecyclerView(app), 1).itemView instanceof BoxReadView);
    }

    /**
     * A most-read article without an author, listed after the first ten, leaves the list for the
     * box at once, and the box shows it with the author its detail brings.
     */
    @Test
    public void mostReadArticleWithoutAuthorLeavesTheListAndShowsInTheBox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The box fetches the article's detail from the server, so the settings must name it
        // first.
        StubServer.pointAppAt(app);
        ArrayList<Article> items = new ArrayList<>();
        // Ten articles take positions 0 to 9, so article 4801070 comes eleventh, after the first
        // ten.
        for (int i = 0; i < 10; i++) {
            Article listed = new Article();
            listed.articleId = 4901100 + i;
            items.add(listed);
        }
        Article read = new Article();
        read.articleId = 4801070;
        items.add(read);
        items.add(Article.newSpecialArticle(new CellTag(450)));
        PerspectiveAdapter adapter = new PerspectiveAdapter(app, items);

        adapter.setArticlesReadALot(new Article[]{read});

        // Checked with no waiting: the article leaves the list at once.
        assertFalse(adapter.getArticles().contains(read));
        // The value passed is the last item's index, which is the CellTag(450) row once the read
        // article has left.
        View box = adapter.onCreateViewHolder(new RecyclerView(app), adapter.getArticles().size() - 1).itemView;
        // The local article has only an id, so "Minh Tran" can only come from the detail the
        // server returns.
        assertTrue(Screens.waitFor(() -> Screens.texts(box).contains("Minh Tran")));
    }

    /** Most-read articles that arrive after the most-read row was shown fill the box in that row. */
    @Test
    public void mostReadBoxShowsWhenItsArticlesArriveAfterTheRowWasShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        ArrayList<Article> items = new ArrayList<>();
        items.add(Article.newSpecialArticle(new CellTag(450)));
        PerspectiveAdapter adapter = new PerspectiveAdapter(app, items);
        // The row is bound before the most-read articles arrive, so the adapter must refill a row
        // already on screen.
        RecyclerView list = shown(adapter);

        Article read = new Article();
        read.articleId = 4801070;
        adapter.setArticlesReadALot(new Article[]{read});

        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("Minh Tran")));
    }

    /** Most-commented articles that arrive after the most-commented row was shown fill its box. */
    @Test
    public void mostCommentedBoxShowsWhenItsArticlesArriveAfterTheRowWasShown() throws Exception {
        // No server address is set: the article's title is set locally, and that title is what
        // must appear.
        ArrayList<Article> items = new ArrayList<>();
        items.add(Article.newSpecialArticle(new CellTag(451)));
        PerspectiveAdapter adapter = new PerspectiveAdapter(RuntimeEnvironment.getApplication(), items);
        RecyclerView list = shown(adapter);

        Article commented = new Article();
        commented.articleId = 4901003;
        commented.title = "Much commented";
        adapter.setArticlesCommentALot(new Article[]{commented});

        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("Much commented")));
    }

    /** A longer list given to setChangeData shows its own articles past the tenth row too. */
    @Test
    public void changedDataWithMoreArticlesShowsThemPastTheTenthRow() throws Exception {
        PerspectiveAdapter adapter = new PerspectiveAdapter(RuntimeEnvironment.getApplication(), titled("Old", 12));
        RecyclerView list = shown(adapter);
        // Twelve old articles; scrolling to position 11 binds the last one.
        list.scrollToPosition(11);
        assertTrue(Screens.waitFor(() -> list.findViewHolderForAdapterPosition(11) != null));

        // Thirteen new articles, so "New 11" must replace a row that is already bound past the
        // tenth.
        adapter.setChangeData(titled("New", 13), null);

        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("New 11")));
    }

    /** Articles loaded in place of the failed-load message show in its row. */
    @Test
    public void changedDataShowsTheArticleInTheRowOfTheFailedLoadMessage() throws Exception {
        ArrayList<Article> items = new ArrayList<>();
        items.add(Article.newSpecialArticle(new CellTag(414)));
        PerspectiveAdapter adapter = new PerspectiveAdapter(RuntimeEnvironment.getApplication(), items);
        RecyclerView list = shown(adapter);

        // One article, titled "New 0" by the helper.
        adapter.ChangedDataLoad(titled("New", 1));

        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("New 0")));
    }

    /**
     * Articles get ids 4901200 + i and titles "title i", e.g. "New 11" for i = 11.
     */
    private static ArrayList<Article> titled(String title, int count) {
        ArrayList<Article> articles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Article article = new Article();
            article.articleId = 4901200 + i;
            article.title = title + " " + i;
            articles.add(article);
        }
        return articles;
    }

    /**
     * Returns the list only after at least one row is bound, so tests act on rows already on
     * screen.
     */
    private static RecyclerView shown(PerspectiveAdapter adapter) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 0));
        return list;
    }
}
