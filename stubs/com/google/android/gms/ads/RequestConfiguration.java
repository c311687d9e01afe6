// Stand-in for com.google.android.gms.ads.RequestConfiguration (play-services-ads is not served by the
// registry; ad services are not rebuilt): the settings for every ad request, such as test device ids.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        /**
         * Test device ids are dropped here, unlike the SDK.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
