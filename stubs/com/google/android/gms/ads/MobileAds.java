// Stand-in for com.google.android.gms.ads.MobileAds (play-services-ads is not served by the registry; ad
// services are not rebuilt). No ad is requested, so the configuration is not kept.
package com.google.android.gms.ads;

public class MobileAds {
    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
