/*
 * Keeps app-wide mutable flags and timestamps in static fields, and stores small string values in
 * private SharedPreferences files. The config file holds the sign box string. The notification
 * file holds the segment string and a comma-separated list of notification ids, which is parsed
 * back into an int array. Reads fall back to an empty string or an empty array when access fails,
 * and writes use apply(), which queues them rather than finishing before the call returns.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public class CommonUtils {
    /**
     * These are public and static, so the whole process shares one value of each; the timestamps
     * start at 0 and the first-launch flag at true until some caller changes them.
     */
    public static long TIME_LOAD_API_DETAIL;
    public static long TIME_LOAD_API_HOME;
    public static boolean theFirstLauchApp = true;

    public static boolean clickShowMiniPlayer = false;
    public static boolean openLoginFromMyNews = false;
    private static final String KEY_SAVE_CONFIG = "save_config";
    private static final String KEY_SAVE_NOTIFICATION = "save_notification";
    private static final String KEY_PRIVATE_IMAGE = "YOUR_PRIVATE_IMAGE_KEY";
    private static final String KEY_SAVE_SEGMENT = "save_segment";
    private static final String KEY_CHECK_STATUS_ONLINE = "time_check_status_online";
    private static final String KEY_SAVE_SIGN_BOX_FOR_U = "save_sign_box_for_u";
    private static String TAG_CODE_GOOGLE_ADMOB = "YOUR_ADMOB_AD_UNIT_ID";

    public static String getKeyPrivateImage() {
        return KEY_PRIVATE_IMAGE;
    }

    public static void setSaveSignBoxForU(Context context, String signBox) {
        getSharedPreferencesCommonConfig(context).edit().putString(KEY_SAVE_SIGN_BOX_FOR_U, signBox).apply();
    }

    private static SharedPreferences getSharedPreferencesCommonConfig(Context context) {
        return context.getSharedPreferences(KEY_SAVE_CONFIG, Context.MODE_PRIVATE);
    }

    public static boolean isVideoTabActive;

    /**
     * Returns "" when the context is null, when the preferences object is null, or when the lookup
     * throws.
     */
    public static String getSignBoxForU(Context context) {
        String resultQuery = "";
        try {
            if (context == null) {
                return resultQuery;
            }
            SharedPreferences sharedPreferences = getSharedPreferencesCommonConfig(context);
            if (sharedPreferences != null) {
                resultQuery = sharedPreferences.getString(KEY_SAVE_SIGN_BOX_FOR_U, "");
            }
        } catch (Exception ignored) {
        }
        return resultQuery;
    }

    private static WeakReference<SharedPreferences> getSharedPreferencesNotifi(Context context) {
        return new WeakReference<>(context.getSharedPreferences(KEY_SAVE_NOTIFICATION, Context.MODE_PRIVATE));
    }

    public static void saveListSegment(Context context, String ids) {
        try {
            // A null ids leaves the stored segment string as it was instead of clearing it.
            if (ids != null) {
                SharedPreferences.Editor editor = getSharedPreferencesNotifi(context).get().edit();
                editor.putString(KEY_SAVE_SEGMENT, ids).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getListSegment(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferencesNotifi(context).get();
            return sharedPreferences.getString(KEY_SAVE_SEGMENT, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void saveListNotification(Context context, String ids) {
        try {
            if(ids != null) {
                SharedPreferences.Editor editor = getSharedPreferencesNotifi(context).get().edit();
                editor.putString(KEY_SAVE_NOTIFICATION, ids).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored comma-separated ids, so "12,7" gives {12, 7} and an empty string gives an
     * empty array. Any piece that is not an int, such as the empty middle of "12,,7" or " 7" with
     * a space, throws inside the try and yields an empty array rather than a partial one.
     */
    public static int[] getListNotification(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferencesNotifi(context).get();

            String idsString = sharedPreferences.getString(KEY_SAVE_NOTIFICATION, "");
            if (idsString.length() > 0) {
                String[] idsArrayString = idsString.split(",");
                int[] idsArrays = new int[idsArrayString.length];
                for (int i = 0; i < idsArrayString.length; i++) {
                    idsArrays[i] = Integer.parseInt(idsArrayString[i]);
                }
                return idsArrays;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new int[]{};
    }

    public static void shareDataToOtherApp(Context context) {
        try {
            // Writes the device id under "device_id_app" into its own preferences file, separate
            // from the config and notification files.
            SharedPreferences sharedPreferences = context.getSharedPreferences("_share_other_apps_", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("device_id_app", DeviceUtils.getDeviceId(context));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static String getTagCodeGoogleAdmob() {
        return TAG_CODE_GOOGLE_ADMOB;
    }
}
