/*
 * Helpers that read the Taboola on/off switch from remote extra config and initialize the Taboola
 * SDK.
 */
package fpt.vnexpress.core.taboola;

import android.content.Context;

import com.taboola.android.TBLPublisherInfo;
import com.taboola.android.Taboola;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ExtraConfigAllApp;
import fpt.vnexpress.core.util.AppUtils;

public class TaboolaUtils {

    public static boolean checkOffTaboolaByConfig(Context context) {
        // Defaults to off. It returns true when the extra config string is null, parses to null,
        // or fails to parse, and returns the config's off_taboola value only when parsing
        // succeeds.
        boolean is_off_taboola = true;
        try {
            String extra_all_app = DynamicConfig.getConfigExtraAllApp(context);
            if (extra_all_app != null) {
                ExtraConfigAllApp extraConfigAllApp = AppUtils.GSON.fromJson(extra_all_app, ExtraConfigAllApp.class);
                if (extraConfigAllApp != null) {
                    is_off_taboola = extraConfigAllApp.off_taboola;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is_off_taboola;
    }

    public static void initTaboola(Context context) {
        try {
            // Initializes the SDK with publisher info before classic pages are requested by
            // TaboolaAdView; any exception is printed and ignored.
            TBLPublisherInfo publisherInfo = new TBLPublisherInfo("YOUR_TABOOLA_PUBLISHER_ID");
            Taboola.init(publisherInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
