/*
 * Keeps tracking identifiers in the private "eclick_tracking_manager" preferences file, with every
 * method going through one shared accessor. The full name is present only after setFullName has
 * stored it. App id, device id and screen resolution are computed on the first read and saved, so
 * later reads return the stored value even if the source changes. Writes use apply(), which
 * updates memory at once and saves to disk in the background.
 */
package fpt.vnexpress.core.eclick;

import android.content.Context;
import android.content.SharedPreferences;

import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.DeviceUtils;

public class DataManager {

    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_RESOLUTION_ID = "screen_resolution";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("eclick_tracking_manager", Context.MODE_PRIVATE);
    }

    public static void setFullName(Context context, String fullName) {
        getSharedPreferences(context).edit().putString(KEY_USER_NAME, fullName).apply();
    }

    public static String getFullName(Context context) {
        // Returns null until setFullName has been called at least once.
        return getSharedPreferences(context).getString(KEY_USER_NAME, null);
    }

    public static String getAppId(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        String appId = pref.getString(KEY_APP_ID, null);
        // On first access the package name is stored; every later call returns the stored copy.
        if (appId == null) {
            appId = context.getPackageName();
            pref.edit().putString(KEY_APP_ID, appId).apply();
        }
        return appId;
    }

    public static String getDeviceId(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        String deviceId = pref.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            // If DeviceUtils returns null, putString with null removes the key, so the next call
            // queries DeviceUtils again instead of caching the null.
            deviceId = DeviceUtils.getDeviceId(context);
            pref.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public static String getScreenResolution(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        String resId = pref.getString(KEY_RESOLUTION_ID, null);
        if (resId == null) {
            // For example, a 1080 by 1920 screen gives "1080x1920". The value is saved once, so a
            // later rotation or size change does not update it.
            resId = AppUtils.getScreenWidth() + "x" + AppUtils.getScreenHeight();
            pref.edit().putString(KEY_RESOLUTION_ID, resId).apply();
        }
        return resId;
    }

}
