/*
 * Handles a tap on the header container: returns the pager to its first page when the pager
 * exists, then calls setContainerVisible(false, true, false) on the category tabs.
 */
package app.category;

import android.view.View;

class ShowAllClick implements View.OnClickListener {
    final MenuCallbacks menu;

    ShowAllClick(MenuCallbacks menuCallbacks) {
        this.menu = menuCallbacks;
    }

    @Override
    public void onClick(View view) {
        if (this.menu.fragment.pager != null) {
            this.menu.fragment.pager.setCurrentItem(0);
        }
        this.menu.fragment.categoryTabs.setContainerVisible(false, true, false);
    }
}
