/*
 * Records, per banner type, whether its hint was dismissed, in the private "navigation_manager"
 * preferences under the type's key. A type counts as showable until closeHint stores false, and
 * openHint removes the entry so the default of true applies again.
 */
package fpt.vnexpress.core.banner;

import android.content.Context;
import android.content.SharedPreferences;

import fpt.vnexpress.core.banner.model.NavigationBannerType;

public class NavBannerManager {

    private static SharedPreferences getSharedPreferences(Context context){
        return context.getSharedPreferences("navigation_manager", Context.MODE_PRIVATE);
    }

    public static void closeHint(Context context, NavigationBannerType type){
        getSharedPreferences(context).edit().putBoolean(type.key, false).apply();
    }

    public static void openHint(Context context, NavigationBannerType type){
        getSharedPreferences(context).edit().remove(type.key).apply();
    }

    public static boolean isAcceptedShow(Context context,NavigationBannerType type){
        return getSharedPreferences(context).getBoolean(type.key, true);
    }
}
