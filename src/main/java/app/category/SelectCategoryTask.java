/*
 * First posted step of MenuCallbacks.openCategory. It selects index position in both the tab view
 * and the pager, with a smooth scroll, then posts ScrollToCategoryTask 300 ms later so the page
 * change has time to run.
 */
package app.category;

import fpt.vnexpress.core.model.Category;

class SelectCategoryTask implements Runnable {
    final Category category;
    final boolean isCurrent;
    final MenuCallbacks menu;
    final int position;

    SelectCategoryTask(MenuCallbacks menuCallbacks, int position, Category category, boolean isCurrent) {
        this.menu = menuCallbacks;
        this.position = position;
        this.category = category;
        this.isCurrent = isCurrent;
    }

    @Override
    public void run() {
        this.menu.fragment.categoryTabs.setSelectedIndex(this.position);
        this.menu.fragment.pager.setCurrentItem(this.position, true);
        // setCurrentTab is called only for indices 0 to 3; higher indices rely on setSelectedIndex
        // alone.
        if (this.position <= 3) {
            this.menu.fragment.categoryTabs.setCurrentTab(this.position);
        }
        this.menu.fragment.pager.postDelayed(new ScrollToCategoryTask(this), 300);
    }
}
