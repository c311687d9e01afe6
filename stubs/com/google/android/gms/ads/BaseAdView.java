// Stand-in for com.google.android.gms.ads.BaseAdView (play-services-ads is not served by the registry; ad
// services are not rebuilt). An ad slot that keeps its unit id, sizes and listener; a load fetches no ad and
// tells the listener, on the main thread, that no ad was there to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adUnitId;
    private AdSize[] adSizes;
    private boolean loading;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdSize getAdSize() {
        return adSizes == null || adSizes.length == 0 ? null : adSizes[0];
    }

    protected void setSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    /**
     * Ignores the request and never contacts an ad server, unlike the SDK; the listener always
     * gets a no-fill error, posted to the main thread.
     */
    public void loadAd(AdRequest adRequest) {
        loading = true;
        mainHandler.post(() -> {
            loading = false;
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ad to show.",
                        "com.google.android.gms.ads"));
            }
        });
    }

    /** Whether a load is under way and has not yet reported. */
    public boolean isLoading() {
        return loading;
    }

    /** Pauses the ad's work; the stand-in shows no ad, so there is none to pause. */
    public void pause() {
    }

    public void destroy() {
        loading = false;
        mainHandler.removeCallbacksAndMessages(null);
        adListener = null;
        removeAllViews();
    }
}
