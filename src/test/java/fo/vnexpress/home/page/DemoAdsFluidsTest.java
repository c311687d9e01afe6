package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fpt.vnexpress.core.R;

@RunWith(RobolectricTestRunner.class)
public class DemoAdsFluidsTest {

    /** J24: the fluid ad place asks for an ad; with no ad service the request ends and the screen stays up through its life cycle. */
    @Test
    public void fluidAdPlaceRequestsAnAdAndTheScreenSurvivesNoAd() {
        ActivityController<DemoAdsFluids> controller = Robolectric.buildActivity(DemoAdsFluids.class).create();
        PublisherAdView adView = controller.get().findViewById(R.id.publisher_ad_view);
        assertEquals(AdSize.FLUID, adView.getAdSize());
        assertTrue("no ad was requested", adView.isLoading());

        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(adView.isLoading());
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
