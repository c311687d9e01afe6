// Stand-in for com.google.ads.interactivemedia.v3.api.AdPodInfo (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// where an ad stands in its pod.
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
}
