// Stand-in for com.google.android.gms.ads.doubleclick.PublisherAdView (play-services-ads is not served by the
// registry; ad services are not rebuilt): the older Ad Manager slot, which loads no ad (see BaseAdView).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class PublisherAdView extends BaseAdView {
    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {
        setSizes(adSizes);
    }

    public void loadAd(PublisherAdRequest adRequest) {
        super.loadAd(adRequest);
    }
}
