/*
 * When the category bar is tapped, reselects the tab the pager currently shows by passing its
 * category and index to selectCategoryTab; a null entry at that index does nothing.
 */
package home.category;

import android.view.View;

import fpt.vnexpress.core.model.Category;

class CurrentTabClickListener implements View.OnClickListener {
    final CategoryPagerCallback callback;

    CurrentTabClickListener(CategoryPagerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        int currentItem = this.callback.fragment.categoryPager.getCurrentItem();
        Category category = this.callback.fragment.categories.get(currentItem);
        if (category != null) {
            this.callback.fragment.selectCategoryTab(category, currentItem);
        }
    }
}
