/*
 * Click handler that keeps one category and, when its view is tapped, asks the adapter's fragment
 * to open that category, passing null as the second argument.
 */
package home.category;

import android.view.View;

import fpt.vnexpress.core.model.Category;

class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter categoryAdapter;
    final Category category;

    CategoryClickListener(CategoryAdapter categoryAdapter, Category category) {
        this.categoryAdapter = categoryAdapter;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        this.categoryAdapter.fragment.openCategory(this.category, null);
    }
}
