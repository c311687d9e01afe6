/*
 * Two string keys that tag notification types.
 */
package fpt.vnexpress.core.notify.model;

public class NotificationType {
    public static final String EURO_TEAM = "1_notify_type_euro_team";
    public static final String EURO_MATCH = "2_notify_type_euro_match";
}
