/*
 * Holds the data for one dialog row: id, name, url, article count and a type string that is
 * compared against the four public static type constants.
 */
package fpt.vnexpress.core.dialog.model;

public class DialogModel {
    public static String ACTIVITY_SAVED = "activity_saved";
    public static String ACTIVITY_READED = "activity_readed";
    public static String ACTIVITY_COMMENT = "activity_comment";
    public static String ACTIVITY_NOTIFICATION = "activity_notification";
    public int id;
    public String type_activity;
    public String name;
    public String url;
    public int count_article;

    /**
     * The number argument is stored as count_article, and the parameter order differs from the
     * field order.
     */
    public DialogModel(int id, String name, int number, String url, String type_activity) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.count_article = number;
        this.type_activity = type_activity;
    }
}
