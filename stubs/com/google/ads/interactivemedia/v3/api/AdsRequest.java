// Stand-in for com.google.ads.interactivemedia.v3.api.AdsRequest (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// an ad tag to ask for and the content progress it plays beside.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public interface AdsRequest {
    void setAdTagUrl(String adTagUrl);

    void setContentProgressProvider(ContentProgressProvider provider);
}
