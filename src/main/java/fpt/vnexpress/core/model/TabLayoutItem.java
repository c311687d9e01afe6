/*
 * Pairs a tab id with its title, both set by the constructor.
 */
package fpt.vnexpress.core.model;

public class TabLayoutItem {

    public int id;
    public String title;

    public TabLayoutItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
