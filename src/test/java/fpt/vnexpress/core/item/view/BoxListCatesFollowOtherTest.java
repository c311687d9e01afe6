/*
 * Robolectric checks that building BoxListCatesFollowOther and calling loadData leaves the
 * caller's category list unchanged in size and order.
 */
package fpt.vnexpress.core.item.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import fpt.vnexpress.core.listener.MyNewsItemListener;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.CategoryUtils;

/** The my-news feed's strip of other categories to follow. */
@RunWith(RobolectricTestRunner.class)
public class BoxListCatesFollowOtherTest {

    /** Building and reloading the strip leaves the category list the feed handed it as it was. */
    @Test
    public void loadingKeepsTheGivenCategoryList() {
        Application app = RuntimeEnvironment.getApplication();
        // The first given category's id is saved through CategoryUtils before the box is built, so
        // loadData runs with that id already stored.
        CategoryUtils.saveCategoryIdMyNews(app, 1001002);
        ArrayList<Category> cates = new ArrayList<>(List.of(Category.newCate(1001002, "Thời sự"), Category.newCate(1001005, "Xã hội")));
        // Both listener callbacks do nothing; only the list is checked.
        BoxListCatesFollowOther box = new BoxListCatesFollowOther(app, cates, null, new MyNewsItemListener() {
            @Override
            public void showViewBottom(boolean onScroll, int positionlist) {
            }

            @Override
            public void refreshAdapter() {
            }
        });
        box.loadData();

        // Two entries with 1001002 still first means no category was removed or reordered, not
        // even the saved one.
        assertEquals(2, cates.size());
        assertEquals(1001002, cates.get(0).categoryId);
    }
}
