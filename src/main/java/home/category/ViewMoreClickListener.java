/*
 * Expands or collapses a category on tap. It clears the fragment's wasPaused flag, flips
 * isviewmore, and notifies both CategoryAdapter and the fragment's homeCategoryAdapter so both
 * lists rebind.
 */
package home.category;

import android.view.View;

import fpt.vnexpress.core.model.Category;

class ViewMoreClickListener implements View.OnClickListener {
    final CategoryAdapter categoryAdapter;
    final Category category;

    ViewMoreClickListener(CategoryAdapter categoryAdapter, Category category) {
        this.categoryAdapter = categoryAdapter;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        this.categoryAdapter.fragment.wasPaused = false;
        // Flipping this flag from false to true makes SubCategoryAdapter report the full row count
        // instead of zero.
        this.category.isviewmore = !this.category.isviewmore;
        this.categoryAdapter.notifyDataSetChanged();
        this.categoryAdapter.fragment.homeCategoryAdapter.notifyDataSetChanged();
    }
}
