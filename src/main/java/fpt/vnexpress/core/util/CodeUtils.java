/*
 * Integer constants that label requests and results across screens, so a result callback can tell
 * which flow returned. Values are compared by number only, so each must stay unique among the
 * codes that reach the same handler.
 */
package fpt.vnexpress.core.util;

public class CodeUtils {
    /**
     * Flow codes run from 1 to 39 with 8 unused. A new code should take an unused number, and
     * every code must stay within the lower 16 bits that FragmentActivity allows for activity
     * request codes.
     */
    public static final int REGISTER = 1;
    public static final int LOGIN = 2;
    public static final int UPDATE = 3;
    public static final int DETAIL = 4;
    public static final int DETAIL_VIDEO = 5;
    public static final int BOOKMARK = 6;
    public static final int COMMENT = 7;
    public static final int AUTO_PLAY = 9;
    public static final int PICK_MEDIA = 10;
    public static final int ARTICLE = 11;
    public static final int HOT_TOPIC = 12;
    public static final int TOPIC = 13;
    public static final int EVENT = 14;
    public static final int LIST_CATEGORY = 15;
    public static final int SETTING = 16;
    public static final int SUB_CATEGORY = 17;
    public static final int PODCAST = 18;
    public static final int YOUR_NEWS = 19;
    public static final int DETAIL_PODCAST = 20;
    public static final int NIGHT_MODE = 21;
    public static final int SCHEDULE_SOCCER = 22;
    public static final int MATCH_SOCCER = 23;
    public static final int CHOOSE_BANK = 24;
    public static final int NOTIFICATION = 25;
    public static final int ACCOUNT_SETTING = 26;
    public static final int APP_SETTING = 27;
    public static final int SORT = 28;
    public static final int FORGOT_PASSWORD = 29;
    public static final int DETAIL_AUTHOR = 30;
    public static final int PHOTO_PICKER_REQUEST = 31;
    public static final int PHOTO_CROP = 32;
    public static final int UPDATE_STORE = 33;
    public static final int SETTING_WEATHER = 34;
    public static final int NOTIFICATION_SETTING = 35;
    public static final int NORBEZA_SETTING = 36;
    public static final int SUMMARY = 37;
    public static final int LOGIN_GOOGLE = 38;
    public static final int DIALOG_COMMENT = 39;

    /**
     * Sign-in, notification and Bluetooth codes sit in a separate block from 225 upward, well
     * apart from the flow codes above, so the two sets cannot collide when one handler receives
     * both.
     */
    public static final int GOOGLE = 225;
    public static final int ONE_TAP_SIGN_IN = 226;
    public static final int NOTIFICATION_REQUEST_CODE = 235;
    public static final int BLUETOOTH_REQUEST_CODE = 236;
}
