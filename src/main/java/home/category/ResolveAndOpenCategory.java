/*
 * The last step of the openCategory chain, run 500 ms after ApplySelectionRunnable: it fills in
 * the requested sub-category's type and link if needed, then opens it in ActivityWebView or
 * through selectSubCategory.
 */
package home.category;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.page.ActivityWebView;

class ResolveAndOpenCategory implements Runnable {
    final ApplySelectionRunnable applySelection;

    ResolveAndOpenCategory(ApplySelectionRunnable applySelection) {
        this.applySelection = applySelection;
    }

    @Override
    public void run() {
        Category categoryFromCategoryID;
        // Type and link are copied from the lookup only when both are null and the lookup finds a
        // category. The copy is written into the Category object that was passed to openCategory,
        // so anything else holding that object sees the change.
        if (this.applySelection.selectTab.category.type == null && this.applySelection.selectTab.category.link == null && (categoryFromCategoryID = Category.getCategoryFromCategoryID(this.applySelection.selectTab.callback.fragment.getContext(), this.applySelection.selectTab.category.categoryId)) != null) {
            this.applySelection.selectTab.category.type = categoryFromCategoryID.type;
            this.applySelection.selectTab.category.link = categoryFromCategoryID.link;
        }
        // Needs both a non-null link and type webview. A webview type with no link, or any other
        // type, is selected inside the fragment instead.
        if (this.applySelection.selectTab.category.type != null && this.applySelection.selectTab.category.link != null && this.applySelection.selectTab.category.type.equals("webview")) {
            ActivityWebView.show(this.applySelection.selectTab.callback.fragment.getActivity(), this.applySelection.selectTab.category.link);
        } else {
            this.applySelection.selectTab.callback.fragment.selectSubCategory(this.applySelection.selectTab.category);
        }
    }
}
