package app.callback;

import fpt.vnexpress.core.model.Category;

/**
 * The home tab as the main screen reaches it: the tag of the home tab's root view (id 1234), set by the
 * home fragment to its category-pager callback.
 */
public interface CategoryPageHolder {
    void initViews();

    /** Stops video playback in the current category page. */
    void reload();

    /** Reloads the current category page. */
    void refresh(boolean force);

    void onDarkModeChanged();

    void trackScreen();

    /** Sets the category pager up again at its current page (the argument is not read). */
    void reload(int position);

    /** Refreshes the audio (podcast) items of the current category page. */
    void updateMiniPlayer();

    void setNotificationBadge(boolean visible);

    void openCategory(Category category, Category subCategory, boolean skipTracking);

    /** Goes back to the first category page, or reloads the categories and selects categoryId there. */
    void selectCategory(int categoryId);

    void refreshContent();
}
