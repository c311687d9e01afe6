/*
 * Header click handler that, like CategoryClickListener, sends its stored category to the adapter
 * fragment's openCategory with a null second argument, so both taps behave the same.
 */
package home.category;

import android.view.View;

import fpt.vnexpress.core.model.Category;

class CategoryHeaderClickListener implements View.OnClickListener {
    final CategoryAdapter categoryAdapter;
    final Category category;

    CategoryHeaderClickListener(CategoryAdapter categoryAdapter, Category category) {
        this.categoryAdapter = categoryAdapter;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        this.categoryAdapter.fragment.openCategory(this.category, null);
    }
}
