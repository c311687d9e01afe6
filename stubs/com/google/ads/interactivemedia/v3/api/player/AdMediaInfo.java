// Stand-in for com.google.ads.interactivemedia.v3.api.player.AdMediaInfo (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// the media file of an ad.
package com.google.ads.interactivemedia.v3.api.player;

public interface AdMediaInfo {
    String getUrl();
}
