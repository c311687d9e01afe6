/*
 * Looks up a per-id DisplayConfig in the SparseArray from DynamicConfig, falling back to
 * DisplayConfig.VIEW_APP when there is no entry or the lookup throws. The Gson-mapped id and
 * display fields are not used by the two static helpers.
 */
package fpt.vnexpress.core.config.model;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.config.DynamicConfig;

public class ArticleConfig {
    @SerializedName("id")
    public int id;
    @SerializedName("display")
    public int display;

    public static DisplayConfig getType(Context context, int id) {
        try {
            SparseArray<DisplayConfig> articleConfigs = DynamicConfig.getArticleConfig(context);
            // hasConfig fetches the config a second time, so getType reads DynamicConfig twice per
            // call.
            if (articleConfigs != null && hasConfig(context, id)) {
                return articleConfigs.get(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DisplayConfig.VIEW_APP;
    }

    public static boolean hasConfig(Context context, int id) {
        try {
            SparseArray<DisplayConfig> articleConfigs = DynamicConfig.getArticleConfig(context);
            return  articleConfigs != null && articleConfigs.get(id) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
