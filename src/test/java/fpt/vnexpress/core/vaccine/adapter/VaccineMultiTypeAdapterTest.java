/*
 * Robolectric checks that when ChangedDataLoadViewMore gets the full 20-article list, the adapter
 * reports the 10 new rows as one insertion placed after the 10 rows it already held.
 */
package fpt.vnexpress.core.vaccine.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import fpt.vnexpress.core.model.Article;

/** The vaccine page's article list. */
@RunWith(RobolectricTestRunner.class)
public class VaccineMultiTypeAdapterTest {

    /** Loading more grows the list from 10 to 20 rows: the ten new rows are reported inserted after the old ones. */
    @Test
    public void viewMoreReportsTheNewRowsInserted() {
        ArrayList<Article> page = new ArrayList<>();
        // This builds twenty articles with ids 4902000 to 4902019; the adapter starts with a copy
        // of the first ten.
        for (int i = 0; i < 20; i++) {
            Article article = new Article();
            article.articleId = 4902000 + i;
            page.add(article);
        }
        VaccineMultiTypeAdapter adapter = new VaccineMultiTypeAdapter(RuntimeEnvironment.getApplication(), null,
                new ArrayList<>(page.subList(0, 10)), new ArrayList<>());
        // inserted[0] starts at -1, so if no insertion is reported the position check fails
        // instead of matching.
        int[] inserted = {-1, 0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });

        // The whole list is passed, old rows included. An insertion of 10 rows at position 10
        // means the first ten were treated as already present.
        adapter.ChangedDataLoadViewMore(page);

        assertEquals(10, inserted[0]);
        assertEquals(10, inserted[1]);
    }
}
