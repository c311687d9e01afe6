package app.folder;

import android.view.View;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.sharepreference.HintManager;

/**
 * A tapped top-level title goes back with no sub-category, or opens its link for "webview". The
 * hint is closed after the call.
 */
class CategoryClickListener
        implements View.OnClickListener {
    final CategoryAdapter adapter;
    final Category category;

    CategoryClickListener(CategoryAdapter paramCategoryAdapter, Category paramCategory) {
        this.adapter = paramCategoryAdapter;
        this.category = paramCategory;
    }

    @Override
    public void onClick(View paramView) {
        this.adapter.fragment.categoryChanged = true;
        this.adapter.fragment.returnCategoryResult(this.category, null);
        HintManager.closeHint(HintManager.CATEGORY_SETTING_HINT);
    }
}
