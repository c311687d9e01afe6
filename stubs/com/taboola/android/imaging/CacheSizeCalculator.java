// Stand-in for the Taboola SDK's cache sizing (the SDK is not served by the registry; ad services are not
// rebuilt): an eighth of the memory the process may use, in kilobytes (BitmapUtils.getBitmapSize's unit).
package com.taboola.android.imaging;

public final class CacheSizeCalculator {
    private CacheSizeCalculator() {
    }

    public static int getCacheSize() {
        return (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
    }
}
