/*
 * Immutable value: the constructor sets all three public final fields once, and callers read them
 * directly.
 */
package items;

/**
 * A tab of a tab strip: the id of its page's root view (the international edition's bottom tabs,
 * HomePagerAdapter), its title and its icon (a drawable id, 0 for none; PodcastTabFragment's
 * sort chips).
 */
public class EVneTabItem {
    public final int viewId;
    public final String title;
    public final int icon;

    public EVneTabItem(int viewId, String title, int icon) {
        this.viewId = viewId;
        this.title = title;
        this.icon = icon;
    }
}
