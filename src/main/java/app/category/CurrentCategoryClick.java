/*
 * Re-selects the pager's current top-level category when the folder header is tapped, passing the
 * entry and its index to onCategorySelected. A null entry does nothing, and fragment.categories
 * must share its indices with the pager pages.
 */
package app.category;

import android.view.View;

import fpt.vnexpress.core.model.Category;

class CurrentCategoryClick implements View.OnClickListener {
    final MenuCallbacks menu;

    CurrentCategoryClick(MenuCallbacks menuCallbacks) {
        this.menu = menuCallbacks;
    }

    @Override
    public void onClick(View view) {
        int currentItem = this.menu.fragment.pager.getCurrentItem();
        Category category = (Category) this.menu.fragment.categories.get(currentItem);
        if (category != null) {
            this.menu.fragment.onCategorySelected(category, currentItem);
        }
    }
}
