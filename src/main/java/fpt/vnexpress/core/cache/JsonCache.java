package fpt.vnexpress.core.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import fpt.vnexpress.core.util.AppUtils;

/**
 * Response JSON kept in files under the app's cache folder, one folder per key name and one file
 * per cache name. The first line of a file is the time (ms) at which it expires.
 */
public class JsonCache {

    private static File getFile(Context context, String keyName, String cacheName) {
        File dir = new File(context.getCacheDir(), "json/" + (keyName == null ? "default" : keyName));
        return new File(dir, AppUtils.md5(String.valueOf(cacheName)));
    }

    /**
     * Stores json under the names; it counts as fresh for expireTime ms.
     */
    public static synchronized void put(Context context, String keyName, String cacheName, long expireTime, String json) {
        if (context == null || json == null) {
            return;
        }
        try {
            File file = getFile(context, keyName, cacheName);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(((System.currentTimeMillis() + expireTime) + "\n" + json).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored json while it is fresh, else null.
     */
    public static String getCache(Context context, String keyName, String cacheName) {
        return read(context, keyName, cacheName, true);
    }

    /**
     * The stored json however old it is, or null when none is stored.
     */
    public static String getCacheNoCheckExpire(Context context, String keyName, String cacheName) {
        return read(context, keyName, cacheName, false);
    }

    private static synchronized String read(Context context, String keyName, String cacheName, boolean checkExpire) {
        if (context == null) {
            return null;
        }
        try {
            File file = getFile(context, keyName, cacheName);
            if (!file.exists()) {
                return null;
            }
            byte[] bytes = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            }
            String text = new String(bytes, StandardCharsets.UTF_8);
            int newline = text.indexOf('\n');
            if (newline < 0) {
                return null;
            }
            long expireAt = Long.parseLong(text.substring(0, newline));
            if (checkExpire && expireAt < System.currentTimeMillis()) {
                return null;
            }
            return text.substring(newline + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
