/*
 * Robolectric checks that clicking the edit icon of ViewTitleBoxTwoLine calls openAddFavorite on
 * the FavoriteItemListener it was given.
 */
package fpt.vnexpress.core.item.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.FavoriteItemListener;
import fpt.vnexpress.core.model.Article;

/** The "by your interests" section header of the feed. */
@RunWith(RobolectricTestRunner.class)
public class ViewTitleBoxTwoLineTest {

    /**
     * Only openAddFavorite sets this flag. It starts false in each test because JUnit makes a new
     * instance for each test method.
     */
    private boolean editOpened;

    /** Tapping the header's edit icon opens the favorites editing. */
    @Test
    public void tappingTheEditIconOpensTheFavorites() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppThemeVnExpress);
        // The title and the true flag are passed as they are. The other three listener methods are
        // empty, so only openAddFavorite can set editOpened.
        ViewTitleBoxTwoLine header = new ViewTitleBoxTwoLine(activity, "Theo sở thích của bạn", true, new FavoriteItemListener() {
            @Override
            public void onClickItem(Article item) {
            }

            @Override
            public void openCategoryFavorite() {
            }

            @Override
            public void openAddFavorite() {
                editOpened = true;
            }

            @Override
            public void savePositionFragment() {
            }
        });

        // The icon is clicked directly, with the header never attached to the activity's window.
        header.findViewById(R.id.icon_edit_box).performClick();

        assertTrue(editOpened);
    }
}
