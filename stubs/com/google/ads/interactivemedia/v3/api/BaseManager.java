// Stand-in for com.google.ads.interactivemedia.v3.api.BaseManager (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// what every ads manager does.
package com.google.ads.interactivemedia.v3.api;

public interface BaseManager {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void init(AdsRenderingSettings settings);

    void destroy();
}
