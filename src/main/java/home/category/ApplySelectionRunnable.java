/*
 * Runs as the second step of a tab switch, 300 ms after SelectTabRunnable has moved the pager, and
 * takes all of its inputs from that runnable. If a sub-category was requested, it schedules
 * ResolveAndOpenCategory another 500 ms later. Otherwise, if the chosen tab was already on screen,
 * it forces the page to reload and refreshes the category strip.
 */
package home.category;

import android.view.View;

import fpt.vnexpress.core.model.Category;

import app.folder.CategoryFragment;
import app.folder.PerspectiveFragment;

class ApplySelectionRunnable implements Runnable {
    final SelectTabRunnable selectTab;

    ApplySelectionRunnable(SelectTabRunnable selectTab) {
        this.selectTab = selectTab;
    }

    @Override
    public void run() {
        // A requested sub-category takes priority over the refresh branch, even when the tab was
        // already current, so reopening the same tab with a sub-category never forces a reload
        // here.
        if (this.selectTab.category != null) {
            this.selectTab.callback.fragment.categoryPager.postDelayed(new ResolveAndOpenCategory(this), 500L);
        } else if (this.selectTab.alreadyCurrent) {
            Category category = this.selectTab.callback.fragment.categories.get(this.selectTab.index);
            if (category != null) {
                // The page is found by using the category id as its view id, and the page object
                // is read from the view's tag; a tag that is neither type leaves everything
                // unchanged.
                View view = this.selectTab.callback.fragment.categoryPager.findViewById(category.categoryId);
                if (view != null) {
                    if (view.getTag() instanceof CategoryFragment) {
                        CategoryFragment categoryFragment = (CategoryFragment)view.getTag();
                        if (categoryFragment != null) {
                            // Marks the fragment for refresh first, then reloads the same category
                            // with the second argument true.
                            categoryFragment.setNeedRefresh(true);
                            categoryFragment.loadCategory(category, true);
                            if (this.selectTab.callback.fragment.categoryList != null && this.selectTab.callback.fragment.categoryList.getAdapter() != null) {
                                // When the list and its adapter both exist, scrollPosition is set
                                // to 100 and the adapter rebinds; the perspective branch below
                                // does the same.
                                this.selectTab.callback.fragment.scrollPosition = 100;
                                this.selectTab.callback.fragment.categoryList.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                    if (view.getTag() instanceof PerspectiveFragment) {
                        PerspectiveFragment perspectiveFragment = (PerspectiveFragment)view.getTag();
                        if (perspectiveFragment != null) {
                            perspectiveFragment.reloadData(true);
                            if (this.selectTab.callback.fragment.categoryList != null && this.selectTab.callback.fragment.categoryList.getAdapter() != null) {
                                this.selectTab.callback.fragment.scrollPosition = 100;
                                this.selectTab.callback.fragment.categoryList.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }
}
