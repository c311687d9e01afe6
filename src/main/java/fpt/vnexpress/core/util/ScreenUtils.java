package fpt.vnexpress.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    //
    //  DENSITY_LOW (ldpi)      120
    //  DENSITY_MEDIUM (mdpi)   160
    //  DENSITY_TV (tvdpi)      213
    //  DENSITY_HIGH (hdpi)     240
    //  DENSITY_280             280
    //  DENSITY_XHIGH (xhdpi)   320
    //  DENSITY_360             360
    //  DENSITY_400             400
    //  DENSITY_XXHIGH (xxhdpi) 480
    //  DENSITY_560             560
    //  DENSITY_XXXHIGH (xxxhdpi) 640
    //
    public static boolean isRetinaDisplay(Context context) {
        try {
            return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
