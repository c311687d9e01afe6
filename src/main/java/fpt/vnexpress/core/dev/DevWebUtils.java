/*
 * Stores the developer's chosen category ids as a JSON string array in the private preferences
 * file "dev_web". isViewApp checks whether a category is among them. It answers true only on a
 * device the app config marks as a debug device, and only when the ids hold 1000000, which stands
 * for all, or the top-level id of the given category.
 */
package fpt.vnexpress.core.dev;

import android.content.Context;
import android.content.SharedPreferences;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;

import org.json.JSONArray;

public class DevWebUtils {
    private static final String KEY_STORE = "dev_web";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
    }

    // get / set stored category ids
    public static String[] get(Context context) {
        String value = getSharedPreferences(context).getString(KEY_STORE, null);
        if (value != null) {
            return AppUtils.GSON.fromJson(value, String[].class);
        }
        // Returns an empty array when nothing is saved, so callers can loop without a null check.
        return new String[0];
    }

    public static void set(Context context, String[] ids) {
        // A null array is ignored and the saved value stays. An empty array saves "[]".
        if (ids != null) {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            JSONArray array = new JSONArray();
            for (String id : ids) {
                array.put(id);
            }
            sharedPreferences.edit().putString(KEY_STORE, array.toString()).apply();
        }
    }

    public static boolean isViewApp(Context context, int categoryId) {
        final AppConfig appConfig = DynamicConfig.getAppConfig(context);
        if (appConfig != null && appConfig.isDebugDevice(context)) {
            for (String id : get(context)) {
                // For example, with saved ids ["7"], a category whose top-level id is 7 passes.
                // Any category passes once "1000000" is saved.
                if (id.equals("1000000") || id.equals("" + Category.getTopLevelId(context, categoryId))) {
                    return true;
                }
            }
        }
        return false;
    }
}
