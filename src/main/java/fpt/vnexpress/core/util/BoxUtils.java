/*
 * Reads the remote box configuration, a JSON array of BoxHomeConfig entries from DynamicConfig, to
 * decide whether a home-screen box of a given type is shown and what title it carries. Both
 * methods parse the config again on every call and keep no cache. They fall back to false or an
 * empty string when the config is missing, empty or fails to parse.
 */
package fpt.vnexpress.core.util;

import android.content.Context;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;

import java.util.ArrayList;
import java.util.Arrays;

public class BoxUtils {
    /**
     * Returns true as soon as any entry has the requested type and is active. A matching but
     * inactive entry does not end the search, so a later active entry of the same type still gives
     * true.
     */
    public static boolean checkShowBox(Context context, String type) {
        try {
            ArrayList<BoxHomeConfig> lst = null;
            String config = DynamicConfig.getBoxAppConfig(context);
            if (config != null) {
                BoxHomeConfig[] data = AppUtils.GSON.fromJson(config, BoxHomeConfig[].class);
                lst = new ArrayList<>();
                lst.addAll(Arrays.asList(data));
            }

            if (lst != null && lst.size() > 0) {
                for (int i = 0; i< lst.size(); i++) {
                    if (lst.get(i).type.equals(type) && lst.get(i).active) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the name of the first entry whose type matches, whether or not it is active, so a
     * box can have a title while it is hidden.
     */
    public static String getTitleBoxOnHome(Context context, String type) {
        try {
            ArrayList<BoxHomeConfig> lst = null;
            String config = DynamicConfig.getBoxAppConfig(context);
            if (config != null) {
                BoxHomeConfig[] data = AppUtils.GSON.fromJson(config, BoxHomeConfig[].class);
                lst = new ArrayList<>();
                lst.addAll(Arrays.asList(data));
            }

            if (lst != null && lst.size() > 0) {
                for (int i = 0; i< lst.size(); i++) {
                    if (lst.get(i).type.equals(type)) {
                        return lst.get(i).name;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
