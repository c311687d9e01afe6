/*
 * Opens the tapped top-level category through the fragment with no subcategory. openCategory then
 * logs the tap and opens either a web view or the open-category event.
 */
package app.category;

import android.view.View;

import fpt.vnexpress.core.model.Category;

class CategoryRowClickListener implements View.OnClickListener
{
    final CategoryListAdapter parentAdapter;
    final Category category;

    CategoryRowClickListener(CategoryListAdapter parentAdapter, Category category)
    {
        this.parentAdapter = parentAdapter;
        this.category = category;
    }

    @Override
    public void onClick(View v)
    {
        parentAdapter.fragment.openCategory(category, null);
    }
}
