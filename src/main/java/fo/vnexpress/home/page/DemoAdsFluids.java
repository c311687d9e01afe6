/*
 * Loads one Google Ad Manager banner sized as a fluid ad into this activity's layout and writes
 * each ad lifecycle callback to the error log under the tag "TEST_QC_DEMO". The view is looked up,
 * given its size and request, and only then handed a listener whose every override calls the base
 * method before logging.
 */
package fo.vnexpress.home.page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import fpt.vnexpress.core.R;

import fpt.vnexpress.core.util.LogUtils;

public class DemoAdsFluids extends AppCompatActivity {
    private PublisherAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_ads_fluids);
        adView = (PublisherAdView) findViewById(R.id.publisher_ad_view);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        // Fluid size lets the ad take the width of its container and a height set by the served
        // creative, rather than a fixed banner size.
        adView.setAdSizes(AdSize.FLUID);
        adView.loadAd(adRequest);
        // The listener keeps no state of its own; it reads the adView field only to report the ad
        // size on a click.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                LogUtils.error("TEST_QC_DEMO", "onAdClicked");
                LogUtils.error("TEST_QC_DEMO", adView.getAdSize().getWidth() + "==========");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                LogUtils.error("TEST_QC_DEMO", "---error------");
                // The full error text sits between two separator lines so a failed load is easy to
                // spot in a busy log.
                LogUtils.error("TEST_QC_DEMO", "onAdFailedToLoad: -> " + loadAdError.toString());
                LogUtils.error("TEST_QC_DEMO", "---error------");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                LogUtils.error("TEST_QC_DEMO", "onAdImpression");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LogUtils.error("TEST_QC_DEMO", "onAdLoaded");

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                LogUtils.error("TEST_QC_DEMO", "onAdOpened");
            }
        });
    }
}
