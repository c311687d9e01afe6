package fo.vnexpress.home.page;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class DemoAdsFluidsTest {

    /** J24: the fluid ad place asks for an ad (onCreate); with no ad service the screen stays up through its life cycle. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fluidAdPlaceScreenSurvivesNoAd() {
        ActivityController<DemoAdsFluids> controller = Robolectric.buildActivity(DemoAdsFluids.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
