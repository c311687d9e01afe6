// Stand-in for com.google.ads.interactivemedia.v3.api.ImaSdkFactory (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// makes the SDK's objects. Its loader fetches no ad: every request ends, on the main thread, in a
// VAST_EMPTY_RESPONSE error to the loader's error listeners, so the content plays on without an ad.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public static AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
        return new AdDisplayContainer() {
        };
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings() {
        };
    }

    public AdsRenderingSettings createAdsRenderingSettings() {
        return new AdsRenderingSettings() {
            // These settings keep nothing in this stub.
            @Override
            public void setPlayAdsAfterTime(double seconds) {
            }

            @Override
            public void setLoadVideoTimeout(int milliseconds) {
            }
        };
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest() {
            @Override
            public void setAdTagUrl(String adTagUrl) {
            }

            @Override
            public void setContentProgressProvider(ContentProgressProvider provider) {
            }
        };
    }

    /**
     * Ignores its arguments and returns a loader that never fetches the ad tag, unlike IMA; the
     * error is posted, so listeners hear of it only after requestAds returns.
     */
    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
        return new NoFillLoader();
    }

    private static final class NoFillLoader implements AdsLoader {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();

        @Override
        public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            errorListeners.add(listener);
        }

        @Override
        public void addAdsLoadedListener(AdsLoadedListener listener) {
            // no ads are ever loaded
        }

        @Override
        public void requestAds(AdsRequest request) {
            AdError error = new AdError(AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "No ad in the response.");
            mainHandler.post(() -> {
                for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                    listener.onAdError(() -> error);
                }
            });
        }

        @Override
        public void contentComplete() {
        }

        @Override
        public void release() {
            errorListeners.clear();
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
