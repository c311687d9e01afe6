/*
 * Keeps a developer URL fragment, an on/off flag for it and a JSON-encoded WebAuthen in the
 * private preferences file "dev_url". getConfigUrl rewrites a URL only while the flag is on and a
 * fragment is stored. The saved credentials are handed out only while a fragment exists.
 */
package fpt.vnexpress.core.dev;

import android.content.Context;
import android.content.SharedPreferences;

import fpt.vnexpress.core.dev.model.WebAuthen;
import fpt.vnexpress.core.util.AppUtils;

public class DevUrlUtils {
    private static final String KEY_STORE = "dev_url";
    private static final String KEY_USAGE = "usage";
    private static final String KEY_AUTH = "auth";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
    }

    // get / set url
    public static String get(Context context) {
        // The fragment is stored under a key with the same name as the preferences file. It
        // returns null when nothing has been saved.
        return getSharedPreferences(context).getString(KEY_STORE, null);
    }

    public static WebAuthen getAuthentication(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Credentials count only while a fragment is stored. set(null) clears both together.
        if (sharedPreferences.getString(KEY_STORE, null) != null) {
            String auth = sharedPreferences.getString(KEY_AUTH, null);
            if (auth != null) {
                return AppUtils.GSON.fromJson(auth, WebAuthen.class);
            }
        }
        return null;
    }

    public static String getConfigUrl(Context context, String url) {
        if (DevUrlUtils.isUsage(context)) {
            String enableUrl = DevUrlUtils.get(context);
            // The contains check keeps a URL that has already been rewritten from getting the
            // fragment a second time. A null fragment or URL returns the URL unchanged.
            if (enableUrl != null && url != null && !url.contains(enableUrl)) {
                return url.replace("://", "://" + enableUrl);
            }
        }
        return url;
    }

    public static void set(Context context, String url) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        if (url != null) {
            sharedPreferences.edit().putString(KEY_STORE, url).apply();
        } else {
            sharedPreferences.edit().remove(KEY_STORE).remove(KEY_AUTH).apply();
        }
    }

    //use dev url
    public static boolean isUsage(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_USAGE, false);
    }

    public static void setUsage(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(KEY_USAGE, value).apply();
    }

    //authentication
    public static void setAuthentication(Context context, WebAuthen webAuthen) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Passing null leaves any stored credentials in place; only set(null) removes them.
        if (webAuthen != null) {
            sharedPreferences.edit().putString(KEY_AUTH, AppUtils.GSON.toJson(webAuthen)).apply();
        }
    }
}
