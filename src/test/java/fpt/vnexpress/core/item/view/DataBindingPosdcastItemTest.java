package fpt.vnexpress.core.item.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.databinding.ItemPodcastPlayerBinding;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Author;

/** The podcast player row, bound again for another episode as the list recycles it. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingPosdcastItemTest {

    /** An episode without an author does not keep the author name of the episode bound before. */
    @Test
    public void aRecycledRowDropsTheEarlierAuthor() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppThemeVnExpress);
        ItemPodcastPlayerBinding row = ItemPodcastPlayerBinding.inflate(LayoutInflater.from(activity));
        Article withAuthor = new Article();
        withAuthor.title = "Morning brief";
        withAuthor.author = new Author();
        withAuthor.author.authorName = "Minh Anh";
        row.setArticle(withAuthor);
        row.executePendingBindings();

        Article withoutAuthor = new Article();
        withoutAuthor.title = "Evening brief";
        row.setArticle(withoutAuthor);
        row.executePendingBindings();

        assertEquals(View.GONE, row.author.getVisibility());
    }
}
