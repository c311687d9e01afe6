/*
 * Lets an object report its NotificationItemType value for layout choice.
 */
package fpt.vnexpress.core.adapter.model;

import fpt.vnexpress.core.item.model.NotificationItemType;

public interface ItemTypeNotifiDetector {
    NotificationItemType getType();
}
