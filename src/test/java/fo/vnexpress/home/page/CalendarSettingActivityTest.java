/*
 * Reaches the calendar settings the way a user would: it builds the calendar activity, takes the
 * intent its settings button records and builds the setting activity from it. A tap on the lunar
 * toggle is then checked twice, in the stored preference and in what StubServer received. The
 * device's existing registration is removed before the tap, so any registration found afterwards
 * can only come from the toggle.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui.base.ViewIds;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.WidgetUtils;
import server.StubNewsServer;

/** Calendar setting: the calendar's settings button opens it; turning the lunar-date push off is stored and the device re-registers with the server without it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CalendarSettingActivityTest {

    /**
     * The calendar is built without an intent here, unlike the other calendar test that arrives
     * through the utilities screen.
     */
    @Test
    public void lunarPushToggleIsStoredAndRegisteredWithTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        calendar.findViewById(ViewIds.settings_button).performClick();
        Intent opened = shadowOf(calendar).getNextStartedActivity();
        assertEquals(CalendarSettingActivity.class.getName(), opened.getComponent().getClassName());

        CalendarSettingActivity setting = Robolectric.buildActivity(CalendarSettingActivity.class, opened).setup().get();
        assertTrue("on by default", WidgetUtils.isAllowPushNotificationLunar(app));
        // The removal runs inside a block synchronized on StubNewsServer.store(), so it does not
        // interleave with other code that locks that object.
        synchronized (StubNewsServer.store()) {
            StubServer.devices().remove(DeviceUtils.getDeviceId(app));
        }
        setting.findViewById(ViewIds.ic_lunar_toggle).performClick();
        assertFalse(WidgetUtils.isAllowPushNotificationLunar(app));
        // The new registration is awaited through Screens.waitFor rather than read at once. It
        // passes only when a device record for this app's id exists again.
        assertTrue("the device re-registers", Screens.waitFor(() -> StubServer.registeredDevice(app) != null));
        // With the toggle off, the server holds the flag as the string "0".
        assertEquals("0", StubServer.registeredDevice(app).get("lunar"));
    }
}
