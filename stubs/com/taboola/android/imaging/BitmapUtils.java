// Stand-in for the Taboola SDK's bitmap helpers (the SDK is not served by the registry; ad services are not
// rebuilt): the memory a bitmap takes, in kilobytes (CacheSizeCalculator's unit), and a short form of a cache key
// for the log.
package com.taboola.android.imaging;

import android.graphics.Bitmap;

public final class BitmapUtils {
    private static final int SHORT_KEY_LENGTH = 20;

    private BitmapUtils() {
    }

    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    public static String shortenKey(String key) {
        if (key == null || key.length() <= SHORT_KEY_LENGTH) {
            return key;
        }
        return "..." + key.substring(key.length() - SHORT_KEY_LENGTH);
    }
}
