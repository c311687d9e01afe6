// Stand-in for com.google.ads.interactivemedia.v3.api.AdsManager (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// plays the loaded ads. The stand-in loader never loads any, so none is ever handed out.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager extends BaseManager {
    void start();

    void pause();

    void resume();
}
