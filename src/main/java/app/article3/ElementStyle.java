/*
 * Plain mutable holder that pairs a banner type and a category with an integer position; the
 * constructor only copies the three arguments.
 */
package app.article3;

import fpt.vnexpress.core.eclick.model.BannerType;
import fpt.vnexpress.core.model.Category;

public class ElementStyle {
    public BannerType type;
    public int position;
    public Category category;

    public ElementStyle(BannerType type,Category category,int position) {
        this.type = type;
        this.category = category;
        this.position = position;
    }
}
