// Stand-in for com.google.android.gms.ads.AdRequest (play-services-ads is not served by the registry; ad
// services are not rebuilt): an ad request. No ad is fetched, so its targeting is not kept.
package com.google.android.gms.ads;

import java.util.List;

public class AdRequest {

    public static class Builder {
        /**
         * Targeting is dropped in this stub; the library adds it to the request.
         */
        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
