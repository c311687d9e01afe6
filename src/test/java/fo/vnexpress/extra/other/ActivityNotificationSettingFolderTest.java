/*
 * Opens the per-folder notification settings, turns the first listed folder off and checks both
 * the local settings and the device registration the stub server receives afterwards.
 */
package fo.vnexpress.extra.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.util.DeviceUtils;
import server.StubNewsServer;

/** Notification settings per folder: turning one folder off re-registers the device with the server for the other folders only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityNotificationSettingFolderTest {

    @Test
    public void folderTurnedOffIsLeftOutOfTheServersRegistration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // visible() lays out the list, so its child rows and their toggles exist.
        ActivityNotificationSettingFolder screen = Robolectric.buildActivity(ActivityNotificationSettingFolder.class).setup().visible().get();
        ViewGroup list = screen.findViewById(R.id.recycler_view);
        // More than one row is needed, so turning one folder off leaves others to register.
        assertTrue("the folders are listed", Screens.waitFor(() -> list.getChildCount() > 1));
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString();
        // The row's shown name is mapped back to its category id through the notification category
        // list; get() fails the test if no category has that name.
        int off = Category.getListCategoryNotification(app).stream().filter(c -> c.cateName.equals(name)).findFirst().get().categoryId;

        // an earlier test in this JVM may have registered the same device: start from no registration
        synchronized (StubNewsServer.store()) {
            // Holding the store's lock while removing keeps the removal from running in the middle
            // of other code that is synchronized on the same store.
            StubServer.devices().remove(DeviceUtils.getDeviceId(app));
        }
        // Tapping the first row's toggle turns that folder off.
        list.getChildAt(0).findViewById(R.id.item_toggle).performClick();
        assertFalse("not all folders any more", NotifyManager.isAllEnabled(app));
        assertFalse(NotifyManager.getSettings(app).contains(off));
        assertTrue("the device registers its folders", Screens.waitFor(() -> StubServer.registeredDevice(app) != null));
        List<String> folders = Arrays.asList(StubServer.registeredDevice(app).get("folders").split(","));
        assertFalse("the folder turned off is not registered", folders.contains(String.valueOf(off)));
        // The registered folders are the app's settings string exactly, in the same order.
        assertEquals(NotifyManager.getSettingsString(app), StubServer.registeredDevice(app).get("folders"));
        // Push stays on, since only one folder was turned off.
        assertEquals("1", StubServer.registeredDevice(app).get("push"));
    }
}
