/*
 * Robolectric checks that a plain article row and a vaccine article row each start
 * ActivityArticleDetail when clicked. Each test builds its row from one article held in a one-item
 * list, then calls setArticles, setUpViews and load in that order. A shared helper then clicks the
 * row and reads the next intent the shadow activity recorded.
 */
package fpt.vnexpress.core.item.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fo.vnexpress.detail.page.ActivityArticleDetail;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.vaccine.view.VaccineArticleItemView;

/** An article row of the lists (and of the vaccine pages) opens the article's detail screen when tapped. */
@RunWith(RobolectricTestRunner.class)
public class ArticleItemViewNewTest {

    private Activity activity;
    private final Article article = new Article();
    private final ArrayList<Article> list = new ArrayList<>();

    @Before
    public void openRows() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set after setup, and the rows are built after this call, so they inflate
        // under the app theme.
        activity.setTheme(R.style.AppThemeVnExpress);
        // Only the id, title and thumbnail URL are filled; the URL points at the loopback address.
        article.articleId = 4101;
        article.title = "Rates hold for a third month";
        article.thumbnailUrl = "http://127.0.0.1/img/p-91.jpg";
        list.add(article);
    }

    @Test
    public void tappingAnArticleRowOpensItsDetail() {
        ArticleItemViewNew row = new ArticleItemViewNew(activity, article);
        row.setArticles(list);
        row.setUpViews();
        // load gets null as its first argument; only the article is supplied.
        row.load(null, article);
        assertTapOpensDetail(row);
    }

    @Test
    public void tappingAVaccineArticleRowOpensItsDetail() {
        VaccineArticleItemView row = new VaccineArticleItemView(activity, article);
        row.setArticles(list);
        row.setUpViews();
        row.load(null, article);
        assertTapOpensDetail(row);
    }

    private void assertTapOpensDetail(View row) {
        row.performClick();
        // getNextStartedActivity returns the oldest intent not yet taken, or null when the click
        // started no activity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the tap opens a screen", opened);
        // The check compares the target class name, so a tap that opens any other screen fails.
        assertEquals(ActivityArticleDetail.class.getName(), opened.getComponent().getClassName());
    }
}
