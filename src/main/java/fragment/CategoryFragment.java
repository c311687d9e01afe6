package fragment;

import fo.vnexpress.home.page.YourNewsActivity;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.CategoryUtils;

import java.util.ArrayList;

/**
 * Favourite categories page (view id 1006): every category with its follow state; a tap follows
 * or unfollows it, and the screen warns when more than 20 are followed.
 */
public class CategoryFragment extends SavedListFragment {

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    protected int getPageId() {
        return 1006;
    }

    private boolean isFollowed(int categoryId) {
        int[] ids = CategoryUtils.getCategoryIdMyNews(getContext());
        if (ids == null) return false;
        for (int id : ids) {
            if (id == categoryId) return true;
        }
        return false;
    }

    @Override
    protected ArrayList<Row> loadRows() {
        ArrayList<Row> rows = new ArrayList<>();
        ArrayList<Category> categories = CategoryUtils.getCategories(getContext(), false);
        if (categories == null) return rows;
        for (final Category category : categories) {
            if (category == null || category.cateName == null || category.categoryId == 1000000) continue;
            final Row[] holder = new Row[1];
            holder[0] = new Row(category.cateName, isFollowed(category.categoryId), new Runnable() {
                @Override
                public void run() {
                    CategoryUtils.saveCategoryIdMyNews(getContext(), category.categoryId);
                    holder[0].followed = isFollowed(category.categoryId);
                    if (getActivity() instanceof YourNewsActivity) {
                        int[] ids = CategoryUtils.getCategoryIdMyNews(getContext());
                        ((YourNewsActivity) getActivity()).checkCategoryLimit(ids == null ? 0 : ids.length);
                    }
                }
            });
            rows.add(holder[0]);
        }
        return rows;
    }
}
