// Stand-in for com.google.ads.interactivemedia.v3.api.AdsRenderingSettings (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// how loaded ads are played.
package com.google.ads.interactivemedia.v3.api;

public interface AdsRenderingSettings {
    void setPlayAdsAfterTime(double seconds);

    void setLoadVideoTimeout(int milliseconds);
}
