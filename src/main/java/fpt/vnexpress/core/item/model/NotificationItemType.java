/*
 * Lists the kinds of notification-list rows, each with a numeric id for lookup and a title text
 * size. getType maps a stored id back to its constant.
 */
package fpt.vnexpress.core.item.model;

import fpt.vnexpress.core.R;

public enum NotificationItemType {
    SPONSOR(0, R.dimen.text_size_7pt),
    COMMENT_APPROVE(1, R.dimen.text_size_8pt),
    REPLY_ITEM(2, R.dimen.text_size_8pt),
    LIKE_ITEM(3, R.dimen.text_size_8pt),
    RECEIVING_GIFTS(4, R.dimen.text_size_7pt),
    NEW_GIFTS(5, R.dimen.text_size_7pt),
    NOTIFICATION_ITEM(6, R.dimen.text_size_7pt),
    FOLLOW_AUTHOR(7, R.dimen.text_size_8pt),
    UPDATE_ITEM(8, R.dimen.text_size_7pt),
    LOGIN_ITEM(9, R.dimen.text_size_8pt),
    SAVE_ITEM(10, R.dimen.text_size_7pt),
    LIVE_ITEM(11, R.dimen.text_size_7pt),
    INTERVIEW_ITEM(12, R.dimen.text_size_7pt),
    NO_DATA(13, R.dimen.text_size_7pt),
    NO_INTERNET(14, R.dimen.text_size_7pt),
    FOLLOW_SHOW(15, R.dimen.text_size_8pt),
    BOTTOM_SPACE(16, 0);

    public final int id;
    /**
     * Dimension resource id for the title text; BOTTOM_SPACE passes 0 here instead of a resource
     * id.
     */
    public final int titleSize;


    NotificationItemType(int id, int titleSize) {
        this.id = id;
        this.titleSize = titleSize;
    }

    /**
     * Compares order against each constant's id in turn, in an order that differs from declaration
     * order; ids are unique, so the order does not change the result. For example, getType(7)
     * returns FOLLOW_AUTHOR.
     */
    public static NotificationItemType getType(int order) {
        if (order == SPONSOR.id) {
            return SPONSOR;
        } else if (order == UPDATE_ITEM.id) {
            return UPDATE_ITEM;
        } else if (order == INTERVIEW_ITEM.id) {
            return INTERVIEW_ITEM;
        } else if (order == LIVE_ITEM.id) {
            return LIVE_ITEM;
        } else if (order == SAVE_ITEM.id) {
            return SAVE_ITEM;
        } else if (order == LIKE_ITEM.id) {
            return LIKE_ITEM;
        } else if (order == NOTIFICATION_ITEM.id) {
            return NOTIFICATION_ITEM;
        }else if (order == REPLY_ITEM.id) {
            return REPLY_ITEM;
        } else if (order == COMMENT_APPROVE.id) {
            return COMMENT_APPROVE;
        } else if (order == NEW_GIFTS.id) {
            return NEW_GIFTS;
        } else if (order == RECEIVING_GIFTS.id) {
            return RECEIVING_GIFTS;
        } else if (order == LOGIN_ITEM.id) {
            return LOGIN_ITEM;
        } else if (order == NO_DATA.id) {
            return NO_DATA;
        } else if (order == NO_INTERNET.id) {
            return NO_INTERNET;
        } else if (order == FOLLOW_AUTHOR.id) {
            return FOLLOW_AUTHOR;
        } else if (order == FOLLOW_SHOW.id) {
            return FOLLOW_SHOW;
        } else if (order == BOTTOM_SPACE.id) {
            return BOTTOM_SPACE;
        }
        // Reached for any order outside 0 to 16, such as -1 or 17, so callers must handle null.
        return null;
    }
}
