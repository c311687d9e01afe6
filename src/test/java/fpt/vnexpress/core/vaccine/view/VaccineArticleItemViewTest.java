package fpt.vnexpress.core.vaccine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fo.vnexpress.detail.page.ActivityArticleDetail;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Article;

/** An article row of the vaccine pages opens the article's detail screen when tapped. */
@RunWith(RobolectricTestRunner.class)
public class VaccineArticleItemViewTest {

    @Test
    public void tappingAnArticleRowOpensItsDetail() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppThemeVnExpress);
        Article article = new Article();
        article.articleId = 4101;
        article.title = "Rates hold for a third month";
        article.thumbnailUrl = "http://127.0.0.1/img/p-91.jpg";
        ArrayList<Article> list = new ArrayList<>();
        list.add(article);
        VaccineArticleItemView row = new VaccineArticleItemView(activity, article);
        row.setArticles(list);
        row.setUpViews();
        row.load(null, article);

        row.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the tap opens a screen", opened);
        assertEquals(ActivityArticleDetail.class.getName(), opened.getComponent().getClassName());
    }
}
