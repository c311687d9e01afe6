// Stand-in for com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// tells the SDK how far the content has played.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
