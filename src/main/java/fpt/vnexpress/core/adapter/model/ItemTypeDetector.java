/*
 * Lets an object report which ArticleItemType it is shown as.
 */
package fpt.vnexpress.core.adapter.model;

import fpt.vnexpress.core.item.model.ArticleItemType;

public interface ItemTypeDetector {
    ArticleItemType getType();
}
