package app.callback;

/**
 * A page of the home tab's category pager as its host reaches it: the tag of the page's root view
 * (folder.HomeFragment's home feed, id 1000000; FragmentPersonalize, id 1004492).
 */
public interface ContentViewHolder {
    /** Shows the list saved before (true: restoring). */
    void onRestoreList(boolean restore);

    void onRefreshAudio(boolean refresh);

    void onThemeChanged(boolean changed);

    void onReloadBanners();

    /** Scrolls the list to the top; true also shows the refresh animation. */
    void onScrollToTop(boolean animate);

    /** Reloads the page's articles (true: scroll to the top afterwards). */
    void onReload(boolean scrollToTop);

    void onDataChanged(boolean changed);

    void onAdsVisibilityChanged(boolean visible);

    void onReloadBoxThemes();

    void onExtraEvent();
}
