/*
 * Tests the per-language notification screens: ActivityNotificationNew opens the Vietnamese or the
 * international edition's settings, and their switches re-register the device with the stub
 * server. Each step removes the device's stored registration before a tap. A registration that
 * appears afterwards therefore comes from that tap, and its fields, type_permission or folders,
 * show what the switch sent.
 */
package fo.vnexpress.extra.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import server.StubNewsServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityNotificationNewTest {

    /** Notifications per language: the settings' notification entry opens the Vietnamese edition's settings, whose push switch re-registers the device. */
    @Test
    public void vietnamesePushSwitchReRegistersTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // as the settings screen opens it
        ActivityNotificationNew entry = Robolectric.buildActivity(ActivityNotificationNew.class,
                new Intent(app, ClassUtils.getActivityNotificationNew(app))).setup().get();
        entry.findViewById(R.id.layout_vietnamese).performClick();
        // The started intent is taken from the shadow and used to build the next screen, since
        // Robolectric only records it.
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(ActivityNotificationVietnamese.class.getName(), next.getComponent().getClassName());
        ActivityNotificationVietnamese screen = Robolectric.buildActivity(ActivityNotificationVietnamese.class, next).setup().get();

        // With this device's registration removed, a non-null registeredDevice can only come from
        // the tap that follows.
        StubServer.devices().remove(DeviceUtils.getDeviceId(app));
        screen.findViewById(R.id.toggle_push).performClick();
        assertTrue(Screens.waitFor(() -> StubServer.registeredDevice(app) != null));
        // Switching push off registers type_permission "0" and hides the push options.
        assertEquals("push off: no permission type", "0", StubServer.registeredDevice(app).get("type_permission"));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_push_options).getVisibility());

        StubServer.devices().remove(DeviceUtils.getDeviceId(app));
        // The night option is chosen before push is turned back on, so the new registration
        // carries type "2".
        screen.findViewById(R.id.button_night).performClick();
        screen.findViewById(R.id.toggle_push).performClick();
        assertTrue(Screens.waitFor(() -> StubServer.registeredDevice(app) != null));
        assertEquals("push on at night", "2", StubServer.registeredDevice(app).get("type_permission"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_push_options).getVisibility());
    }

    /** The international edition's switch adds or drops the international home folder in the device's registration. */
    @Test
    public void internationalSwitchAddsItsFolderToTheRegistration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityNotificationNew entry = Robolectric.buildActivity(ActivityNotificationNew.class,
                new Intent(app, ClassUtils.getActivityNotificationNew(app))).setup().get();
        entry.findViewById(R.id.layout_international).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(ActivityNotificationInternational.class.getName(), next.getComponent().getClassName());
        ActivityNotificationInternational screen = Robolectric.buildActivity(ActivityNotificationInternational.class, next).setup().get();
        // The starting state may be left over from an earlier test, so the loop switches to the
        // opposite state and then back. That checks both directions and leaves the state as it was
        // found.
        boolean wasOn = NotifyManager.isAllEnabledEVnE(app);

        for (boolean on : new boolean[] {!wasOn, wasOn}) {
            StubServer.devices().remove(DeviceUtils.getDeviceId(app));
            screen.findViewById(R.id.toggle_all_international).performClick();
            assertEquals(on, NotifyManager.isAllEnabledEVnE(app));
            assertTrue(Screens.waitFor(() -> StubServer.registeredDevice(app) != null));
            // The folder list ends with ",1003888" exactly when the switch is on; the folders
            // string itself is the failure message.
            assertEquals(StubServer.registeredDevice(app).get("folders"), on, StubServer.registeredDevice(app).get("folders").endsWith(",1003888"));
        }
    }
}
