package fo.vnexpress.extra.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.util.ConfigUtils;

@RunWith(RobolectricTestRunner.class)
public class ActivityNightModeTest {

    /** Saved codes 0 dark, 1 light, 2 system; "system" copies the device's theme at the tap, and the screen reopens on the saved choice. */
    @Test
    @Config(qualifiers = "night")
    public void eachChoiceSavesItsCodeAndTheEffectiveTheme() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        ActivityNightMode activity = Robolectric.buildActivity(ActivityNightMode.class).setup().get();

        activity.findViewById(R.id.radioSecond).performClick();
        assertEquals(1, ConfigUtils.getSettingNightMode(context));
        assertFalse(ConfigUtils.isNightMode(context));

        activity.findViewById(R.id.radioFirst).performClick();
        assertEquals(0, ConfigUtils.getSettingNightMode(context));
        assertTrue(ConfigUtils.isNightMode(context));
        assertFalse(((RadioButton) activity.findViewById(R.id.radioSecond)).isChecked());
        assertEquals(context.getColor(R.color.back_night_mode),
                ((ColorDrawable) activity.findViewById(R.id.nightModeRoot).getBackground()).getColor());

        activity.findViewById(R.id.radioSecond).performClick();
        activity.findViewById(R.id.radioThird).performClick();
        assertEquals(2, ConfigUtils.getSettingNightMode(context));
        assertTrue(ConfigUtils.isNightMode(context));

        ActivityNightMode reopened = Robolectric.buildActivity(ActivityNightMode.class).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(R.id.radioThird)).isChecked());
        assertFalse(((RadioButton) reopened.findViewById(R.id.radioFirst)).isChecked());
    }
}
