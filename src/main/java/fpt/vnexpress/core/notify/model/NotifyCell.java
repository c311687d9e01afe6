/*
 * Public mutable holder tying a Category to a display title and a checked flag, all set by the
 * constructor.
 */
package fpt.vnexpress.core.notify.model;

import fpt.vnexpress.core.model.Category;

public class NotifyCell {
    public Category category;
    public String title;
    public boolean checked;

    public NotifyCell(Category category, String title, boolean checked) {
        this.category = category;
        this.title = title;
        this.checked = checked;
    }
}
