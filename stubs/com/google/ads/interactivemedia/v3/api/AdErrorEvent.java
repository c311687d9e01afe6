// Stand-in for com.google.ads.interactivemedia.v3.api.AdErrorEvent (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// the event that carries an AdError to the error listeners.
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }

    AdError getError();
}
