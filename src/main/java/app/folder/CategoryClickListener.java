/*
 * Handles a tap on a top-level category title: it marks the list as changed, returns that category
 * with no sub-category as the screen's result, and closes the category-setting hint.
 */
package app.folder;

import android.view.View;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.sharepreference.HintManager;

class CategoryClickListener
        implements View.OnClickListener {
    final CategoryAdapter adapter;
    final Category category;

    CategoryClickListener(CategoryAdapter adapter, Category category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        this.adapter.fragment.categoryChanged = true;
        this.adapter.fragment.returnCategoryResult(this.category, null);
        HintManager.closeHint(HintManager.CATEGORY_SETTING_HINT);
    }
}
