// Stand-in for com.google.ads.interactivemedia.v3.api.AdsLoader (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// asks for ads and tells its listeners the outcome.
package com.google.ads.interactivemedia.v3.api;

public interface AdsLoader {
    interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdsLoadedListener(AdsLoadedListener listener);

    void requestAds(AdsRequest request);

    void contentComplete();

    void release();
}
