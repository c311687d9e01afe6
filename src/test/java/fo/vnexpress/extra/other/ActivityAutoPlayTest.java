/*
 * Checks that the auto-play setting screen stores a mode as soon as it is tapped, and that it
 * reports RESULT_OK on close only when the mode differs from the one it opened with.
 */
package fo.vnexpress.extra.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.video.VideoSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityAutoPlayTest {

    /** A tap saves the mode at once; closing reports RESULT_OK only when the mode differs from the one it opened with. */
    @Test
    public void resultTellsWhetherTheAutoPlayModeChanged() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        // The test starts from wifi-only, so the tap on the third choice below is a real change.
        VideoSettings.autoPlayOnlyWifi(context);

        ActivityAutoPlay activity = Robolectric.buildActivity(ActivityAutoPlay.class).setup().get();
        activity.findViewById(R.id.radioThird).performClick();
        assertTrue(VideoSettings.isAutoPlayDisabled(context));
        activity.findViewById(R.id.btnBack).performClick();
        activity.finish();   // on a device back ends in finish(); Robolectric's back only marks the activity finished
        assertTrue(activity.isFinishing());
        // Wifi-only was changed to disabled, so the result is RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // This screen opens with auto-play already disabled from the run above.
        ActivityAutoPlay again = Robolectric.buildActivity(ActivityAutoPlay.class).setup().get();
        again.findViewById(R.id.radioSecond).performClick();
        // The two taps save two modes in turn, but the last one brings the mode back to disabled,
        // the one the screen opened with.
        again.findViewById(R.id.radioThird).performClick();
        again.findViewById(R.id.btnBack).performClick();
        again.finish();
        assertTrue(VideoSettings.isAutoPlayDisabled(context));
        // The taps saved values, yet the result is RESULT_CANCELED because the final mode equals
        // the starting one.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
