/*
 * The first step of the tab switch posted by openCategory: it selects the index in the tab view
 * and smooth-scrolls the pager there. After 300 ms it posts ApplySelectionRunnable, which reads
 * the fields held here.
 */
package home.category;

import fpt.vnexpress.core.model.Category;

class SelectTabRunnable implements Runnable {
    final CategoryPagerCallback callback;
    final int index;
    final Category category;
    final boolean alreadyCurrent;

    SelectTabRunnable(CategoryPagerCallback callback, int index, Category category, boolean alreadyCurrent) {
        this.callback = callback;
        this.index = index;
        this.category = category;
        this.alreadyCurrent = alreadyCurrent;
    }

    @Override
    public void run() {
        this.callback.fragment.tabCateView.setSelectedIndex(this.index);
        this.callback.fragment.categoryPager.setCurrentItem(this.index, true);
        // setCurrentTab is called only for indexes 0 to 3; higher indexes rely on setSelectedIndex
        // alone.
        if (this.index <= 3) {
            this.callback.fragment.tabCateView.setCurrentTab(this.index);
        }
        this.callback.fragment.categoryPager.postDelayed(new ApplySelectionRunnable(this), 300L);
    }
}
