/*
 * When the footer is tapped, moves the pager back to page 0 if one exists, then calls
 * setContainerVisible(false, true, false) on the tab view; that call runs even when the pager is
 * null.
 */
package home.category;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
    final CategoryPagerCallback callback;

    ScrollToTopClickListener(CategoryPagerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (this.callback.fragment.categoryPager != null) {
            this.callback.fragment.categoryPager.setCurrentItem(0);
        }
        this.callback.fragment.tabCateView.setContainerVisible(false, true, false);
    }
}
