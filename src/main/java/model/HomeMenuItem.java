/*
 * Plain value holder; the constructor sets the three public final fields once, and the menus read
 * them directly.
 */
package model;

/**
 * An entry of the search page's menus (top links, classifieds): a category id, its title and the
 * page it opens when it is not one of the app's own folders.
 */
public class HomeMenuItem {
    public final int categoryId;
    public final String title;
    public final String link;

    public HomeMenuItem(int categoryId, String title, String link) {
        this.categoryId = categoryId;
        this.title = title;
        this.link = link;
    }
}
