/*
 * Opens the demo ad screen, lets the main looper run for a second, and checks its single
 * PublisherAdView. The view must request a fluid size, be laid out to the window's width, and,
 * with no ad loaded, have no children and zero height. Native graphics and the fixed screen
 * qualifiers give the measured sizes concrete values.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fpt.vnexpress.core.R;

@RunWith(RobolectricTestRunner.class)
public class DemoAdsFluidsTest {

    /**
     * The screen's one ad place asks for a fluid ad; with no ad to show (the service answers no fill) it
     * stays an empty place as wide as the screen and draws nothing.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fluidAdPlaceStaysEmptyWithNoAd() {
        // visible() attaches the window so layout runs and the widths compared below are real.
        DemoAdsFluids screen = Robolectric.buildActivity(DemoAdsFluids.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PublisherAdView place = screen.findViewById(R.id.publisher_ad_view);
        assertTrue("the place asks for a fluid ad", place.getAdSize().isFluid());
        // Matching the decor view's width means the place spans the whole screen horizontally.
        assertEquals(screen.getWindow().getDecorView().getWidth(), place.getWidth());
        assertEquals("no ad is shown", 0, place.getChildCount());
        // Zero height is what keeps the empty place from taking up space on screen.
        assertEquals(0, place.getHeight());
    }
}
