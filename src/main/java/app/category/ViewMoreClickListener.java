/*
 * Toggles whether a top-level category's subcategories are shown and rebinds the list. It clears
 * bottomBarShown first so the expand label is handed out again during that rebind.
 */
package app.category;

import android.view.View;

import fpt.vnexpress.core.model.Category;

class ViewMoreClickListener implements View.OnClickListener
{
    final CategoryListAdapter parentAdapter;
    final Category category;

    ViewMoreClickListener(CategoryListAdapter parentAdapter, Category category)
    {
        this.parentAdapter = parentAdapter;
        this.category = category;
    }

    @Override
    public void onClick(View v)
    {
        parentAdapter.fragment.bottomBarShown = false;
        category.isviewmore = !category.isviewmore;


        parentAdapter.notifyDataSetChanged();

        parentAdapter.fragment.categoryAdapter.notifyDataSetChanged();
    }
}
