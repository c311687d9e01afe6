/*
 * Final step of a menu-driven category selection, run 500 ms after ScrollToCategoryTask. It first
 * fills a missing type and link from the parent category lookup. It then opens a web view for a
 * webview category that has a link, and opens the category in the fragment in every other case.
 */
package app.category;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.page.ActivityWebView;

class OpenCategoryTask implements Runnable {
    final ScrollToCategoryTask scrollTask;

    OpenCategoryTask(ScrollToCategoryTask scrollToCategoryTask) {
        this.scrollTask = scrollToCategoryTask;
    }

    @Override
    public void run() {
        // The fill happens only when both type and link are null. The lookup's values are written
        // into the shared Category object, so they persist for later uses of that object.
        if (this.scrollTask.selectTask.category.type == null && this.scrollTask.selectTask.category.link == null) {
            Category categoryEById = Category.getParentCategoryEVnEById(this.scrollTask.selectTask.menu.fragment.getContext(), this.scrollTask.selectTask.category.categoryId);
            if (categoryEById != null) {
                this.scrollTask.selectTask.category.type = categoryEById.type;
                this.scrollTask.selectTask.category.link = categoryEById.link;
            }
        }
        if (this.scrollTask.selectTask.category.type == null || this.scrollTask.selectTask.category.link == null || !this.scrollTask.selectTask.category.type.equals("webview")) {
            this.scrollTask.selectTask.menu.fragment.openSubCategory(this.scrollTask.selectTask.category);
        } else {
            ActivityWebView.show(this.scrollTask.selectTask.menu.fragment.getActivity(), this.scrollTask.selectTask.category.link);
        }
    }
}
