// Stand-in for com.google.ads.interactivemedia.v3.api.AdEvent (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// an event of a playing ad. The stand-in loads no ad, so it raises none.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    enum AdEventType {
        AD_PROGRESS, ALL_ADS_COMPLETED, COMPLETED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, LOADED,
        PAUSED, RESUMED, SKIPPED, STARTED, TAPPED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    AdEventType getType();

    Ad getAd();
}
