// Stand-in for com.google.android.gms.ads.AdView (play-services-ads is not served by the registry; ad services
// are not rebuilt): a banner slot that loads no ad (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
