/*
 * Second step after SelectCategoryTask, run 300 ms after the pager is told to change page. When a
 * sub-category was given, it schedules OpenCategoryTask another 500 ms later. Without one, and
 * only when the chosen page was already current before selection, it rebuilds that page in place.
 */
package app.category;

import android.view.View;

import fpt.vnexpress.core.model.Category;

import app.folder.PerspectiveFragment;

class ScrollToCategoryTask implements Runnable {
    final SelectCategoryTask selectTask;

    ScrollToCategoryTask(SelectCategoryTask selectCategoryTask) {
        this.selectTask = selectCategoryTask;
    }

    @Override
    public void run() {
        if (this.selectTask.category != null) {
            this.selectTask.menu.fragment.pager.postDelayed(new OpenCategoryTask(this), 500);
        } else if (this.selectTask.isCurrent) {
            // The position is the index that openCategory found in fragment.categories, which also
            // serves as the pager index.
            Category category = (Category) this.selectTask.menu.fragment.categories.get(this.selectTask.position);
            if (category != null) {
                View pageView = this.selectTask.menu.fragment.pager.findViewById(category.categoryId);
                if (pageView != null) {
                    // The page tag may be a CategoryFragment or a PerspectiveFragment; each gets
                    // its own forced reload.
                    if ((pageView.getTag() instanceof CategoryFragment)) {
                        CategoryFragment categoryFragment = (CategoryFragment) pageView.getTag();
                        if (categoryFragment != null) {
                            categoryFragment.setForceRebuild(true);
                            categoryFragment.loadCategory(category, true);
                            if (!(this.selectTask.menu.fragment.categoryList == null || this.selectTask.menu.fragment.categoryList.getAdapter() == null)) {
                                // 100 matches no position in a strip of at most 100 items, so the
                                // notify that follows redraws every item as unselected.
                                this.selectTask.menu.fragment.scrollTarget = 100;
                                this.selectTask.menu.fragment.categoryList.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                    if ((pageView.getTag() instanceof PerspectiveFragment)) {
                        PerspectiveFragment perspectiveFragment = (PerspectiveFragment) pageView.getTag();
                        if (perspectiveFragment != null) {
                            perspectiveFragment.reloadData(true);
                            if (!(this.selectTask.menu.fragment.categoryList == null || this.selectTask.menu.fragment.categoryList.getAdapter() == null)) {
                                this.selectTask.menu.fragment.scrollTarget = 100;
                                this.selectTask.menu.fragment.categoryList.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }
}
