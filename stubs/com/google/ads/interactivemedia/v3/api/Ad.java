// Stand-in for com.google.ads.interactivemedia.v3.api.Ad (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// one ad.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    double getDuration();
}
