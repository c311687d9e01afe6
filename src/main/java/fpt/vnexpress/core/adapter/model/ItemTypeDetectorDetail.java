/*
 * Lets an object report its ArticleItemTypeDetail value for layout choice.
 */
package fpt.vnexpress.core.adapter.model;

import fpt.vnexpress.core.item.model.ArticleItemTypeDetail;

public interface ItemTypeDetectorDetail {
    ArticleItemTypeDetail getType();
}
