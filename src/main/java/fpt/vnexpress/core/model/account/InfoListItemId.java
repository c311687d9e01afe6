/*
 * Integer id constants for list rows, in two separate ranges: VIEW_ values from 100 to 104 and
 * item values from 1000 to 1013.
 */
package fpt.vnexpress.core.model.account;

public class InfoListItemId {
    /**
     * The VIEW_ ids run 100 to 104 and stay below the item range, so the two groups never collide.
     */
    public static final int VIEW_TOP_AVATAR = 100;
    public static final int VIEW_ITEM = 101;
    public static final int VIEW_TITLE = 102;
    public static final int VIEW_TEXT_INFO = 103;
    public static final int VIEW_SETTING = 104;

    /**
     * Item ids run 1000 to 1013 with no gaps and no repeats, so each one can be a distinct case in
     * a switch.
     */
    public static final int EMAIL = 1000;
    public static final int PASSWORD = 1001;
    public static final int PHONE = 1002;
    public static final int NAME = 1003;
    public static final int GENDER = 1004;
    public static final int LOCATION = 1005;
    public static final int FACEBOOK = 1006;
    public static final int GOOGLE = 1007;
    public static final int DELETE_ACCOUNT = 1008;
    public static final int LOCATION_COUNTRY = 1009;
    public static final int LOCATION_CITY = 1010;
    public static final int AVATAR = 1011;
    public static final int SETTING_MYNEWS = 1012;
    public static final int SETTING_SUMMARY = 1013;
}
