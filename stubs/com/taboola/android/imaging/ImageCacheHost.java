// Stand-in for the Taboola SDK's image loader that owns the bitmap cache (the SDK is not served by the registry; ad
// services are not rebuilt): only its name is used, as the cache's log tag.
package com.taboola.android.imaging;

public class ImageCacheHost {
}
