package fpt.vnexpress.core.adapter;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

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
        items.add(Article.newSpecialArticle(new CellTag(451)));
        PerspectiveAdapter adapter = new PerspectiveAdapter(app, items);

        Article commented = new Article();
        commented.articleId = 4901002;
        adapter.setArticlesCommentALot(new Article[]{listed, commented});

        assertTrue(adapter.onCreateViewHolder(new RecyclerView(app), 1).itemView instanceof BoxReadView);
    }
}
