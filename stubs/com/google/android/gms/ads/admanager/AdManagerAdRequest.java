// Stand-in for com.google.android.gms.ads.admanager.AdManagerAdRequest (play-services-ads is not served by the
// registry; ad services are not rebuilt): an Ad Manager request.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

public final class AdManagerAdRequest extends AdRequest {

    public static final class Builder extends AdRequest.Builder {
        @Override
        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        @Override
        public Builder addCustomTargeting(String key, List<String> values) {
            return this;
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
