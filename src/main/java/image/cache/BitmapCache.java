/*
 * Keeps bitmaps in memory in an LRU cache keyed by strings, with a capacity in bytes taken from
 * CacheSizeCalculator. Each entry is weighed by its bitmap's byte size, so the least recently used
 * entries are evicted once the total passes that capacity. Every load and save is logged with a
 * shortened key.
 */
package image.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.taboola.android.utils.Logger;

import com.taboola.android.imaging.BitmapUtils;
import com.taboola.android.imaging.ImageCacheHost;

import com.taboola.android.imaging.CacheSizeCalculator;

public class BitmapCache {
  private static final String TAG = ImageCacheHost.class.getSimpleName() + "$" + BitmapCache.class.getSimpleName();
  private LruCache cache = new LruCache<String, Bitmap>(CacheSizeCalculator.getCacheSize()) {
    @Override
    protected int sizeOf(String key, Bitmap value) {
      return sizeOfBitmap(key, value);
    }

    // A null bitmap is weighed at one more than the whole capacity, so it can never count as
    // fitting in the cache.
    protected int sizeOfBitmap(String key, Bitmap bitmap) {
      if (bitmap == null)
        return cache.maxSize() + 1;
      else
        return BitmapUtils.getBitmapSize(bitmap);
    }
  };
  public BitmapCache() {
    Logger.d(TAG, "Blicacho() | Cache built with size: " + cache.maxSize());
  }

  public Bitmap loadBitmap(String key) {
    if (TextUtils.isEmpty(key)) {
      Logger.e(TAG, "saveBitmapInCache() | Cache cannot load null key.");
      return null;
    }
    // A hit also marks the entry as recently used, which protects it from eviction.
    Bitmap bitmap = (Bitmap) cache.get(key);
    if (bitmap != null) {
      Logger.d(TAG, "loadBitmapFromCache() | Returning bitmap from cache (Shortened: " + BitmapUtils.shortenKey(key) + ")");
      return bitmap;
    } else
      Logger.d(TAG, "loadBitmapFromCache() | No Bitmap in cache (Shortened: " + BitmapUtils.shortenKey(key) + ")");
      return null;
  }
  public void saveBitmap(String key, Bitmap bitmap) {
    // Empty or null keys and null bitmaps are rejected and nothing is stored.
    if (TextUtils.isEmpty(key)) {
      Logger.e(TAG, "saveBitmapInCache() | Cache cannot save null key.");
      return;
    }
    if (bitmap == null) {
      Logger.e(TAG, "saveBitmapInCache() | Cache cannot save null Bitmap.");
      return;
    }
    // A bitmap larger than the whole cache is not stored, and any older entry under the same key
    // is removed, so a later load returns null instead of the previous image.
    if (BitmapUtils.getBitmapSize(bitmap) > cache.maxSize()) {
      cache.remove(key);
      Logger.d(TAG, "saveBitmapInCache() | Bitmap mem size larger than cache, not saving. (Shortened: " + BitmapUtils.shortenKey(key) + ")");
      return;
    }
    cache.put(key, bitmap);
    Logger.d(TAG, "saveBitmapInCache() | Saved bitmap in cache (Shortened: " + BitmapUtils.shortenKey(key) + ")");
  }
}
