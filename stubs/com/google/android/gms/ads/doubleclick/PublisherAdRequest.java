// Stand-in for com.google.android.gms.ads.doubleclick.PublisherAdRequest (play-services-ads is not served by the
// registry; ad services are not rebuilt): the older Ad Manager request.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.AdRequest;

public final class PublisherAdRequest extends AdRequest {

    public static final class Builder extends AdRequest.Builder {
        @Override
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
