package app.category;

import android.view.View;

import fpt.vnexpress.core.model.Category;

/**
 * Arrow tap: opens the category itself with no sub-category.
 */
class CategoryArrowClickListener implements View.OnClickListener
{
    final CategoryListAdapter parentAdapter;
    final Category category;

    CategoryArrowClickListener(CategoryListAdapter parentAdapter, Category category)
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
