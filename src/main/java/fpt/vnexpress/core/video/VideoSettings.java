/*
 * Stores the autoplay mode as one int under key_auto_play in the private "video_settings"
 * preferences, and reads AUTO_PLAY_ONLY_WIFI when nothing is stored. Each query compares the
 * stored value with one of the three constants, and each setter writes one constant with apply().
 * Every method first calls initSharedPreferences, so no separate setup call is needed.
 */
package fpt.vnexpress.core.video;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoSettings {
    public static final int AUTO_PLAY_DISABLE = 0;
    public static final int AUTO_PLAY_ONLY_WIFI = 1;
    public static final int AUTO_PLAY_ALL_CONNECTION = 2;

    private static final String KEY_AUTO_PLAY = "key_auto_play";

    /**
     * Created on first use and shared by all methods; once it is set, the Context passed to later
     * calls is not used to open it again.
     */
    private static SharedPreferences sharedPreferences;

    private static void initSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("video_settings", Context.MODE_PRIVATE);
        }
    }

    /**
     * A stored value outside 0 to 2 makes all three checks return false.
     */
    public static boolean isAutoPlayEnabledAllConnection(Context context) {
        initSharedPreferences(context);
        return sharedPreferences.getInt(KEY_AUTO_PLAY, AUTO_PLAY_ONLY_WIFI) == AUTO_PLAY_ALL_CONNECTION;
    }

    public static boolean isAutoPlayEnabledOnlyWifi(Context context) {
        initSharedPreferences(context);
        return sharedPreferences.getInt(KEY_AUTO_PLAY, AUTO_PLAY_ONLY_WIFI) == AUTO_PLAY_ONLY_WIFI;
    }

    public static boolean isAutoPlayDisabled(Context context) {
        initSharedPreferences(context);
        return sharedPreferences.getInt(KEY_AUTO_PLAY, AUTO_PLAY_ONLY_WIFI) == AUTO_PLAY_DISABLE;
    }

    public static void autoPlayDisable(Context context) {
        initSharedPreferences(context);
        sharedPreferences.edit().putInt(KEY_AUTO_PLAY, AUTO_PLAY_DISABLE).apply();
    }

    public static void autoPlayOnlyWifi(Context context) {
        initSharedPreferences(context);
        sharedPreferences.edit().putInt(KEY_AUTO_PLAY, AUTO_PLAY_ONLY_WIFI).apply();
    }

    public static void autoPlayAllConnection(Context context) {
        initSharedPreferences(context);
        sharedPreferences.edit().putInt(KEY_AUTO_PLAY, AUTO_PLAY_ALL_CONNECTION).apply();
    }
}
