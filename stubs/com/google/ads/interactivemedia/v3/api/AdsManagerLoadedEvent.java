// Stand-in for com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// hands over the ads manager once ads are loaded.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
