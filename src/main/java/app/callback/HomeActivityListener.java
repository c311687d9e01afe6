package app.callback;

import fpt.vnexpress.core.base.BaseActivity;

/**
 * The main screen as the home tab's fragment (app.category.HomeFragment) sees it: the activity itself and
 * the refreshes the fragment asks of it (theme of all pages, the "your news" page, the hint over the pages).
 */
public interface HomeActivityListener {
    BaseActivity getBaseActivity();

    void refreshThemeAll(boolean isBackground);

    void refreshNorbeZaPage(boolean firstLoad);

    void refreshPages();

    boolean isBottomNavVisible();
}
