/*
 * Declares the calls a tab page makes on its host screen; it holds no state or logic, so all
 * behaviour lives in the implementing activities.
 */
package home;

/**
 * The main screens (ActivityMain, EVnEActivityMain) as their tab pages see them: which bottom tab
 * is showing, whether the screen was drawn in night mode, and the refreshes a page can ask of its
 * screen (theme of all pages, the "your news" page, the hint over the pages).
 */
public interface HomeActivity {
    int getCurrentTabPosition();

    boolean isNightModeApplied();

    void refreshThemeAll(boolean isBackground);

    void refreshNorbeZaPage(boolean firstLoad);

    void refreshPages();
}
