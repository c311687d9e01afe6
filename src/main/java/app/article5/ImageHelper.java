/*
 * Stores and reads back an integer height per string key in a private SharedPreferences file named
 * image_height_v2, so a value saved for a key can be reused later.
 */
package app.article5;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class ImageHelper {


    public static int getImageHeight(Context context, String key) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("image_height_v2", Context.MODE_PRIVATE);
            // -2 stands for both a missing key and a failure, so callers cannot tell the two
            // apart.
            return prefs.getInt(key, -2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -2;
    }

    public static void saveImageHeight(Context context, String key, int height) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("image_height_v2", Context.MODE_PRIVATE);
            prefs.edit().putInt(key, height).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
