/*
 * Tests the video folder screen started through ClassUtils' video vaccine class. In the first test
 * the screen fetches folders from the stub server. The test expands the first row and taps its
 * second sub-folder, then expects a sticky EventBusOpenCategory aimed at FragmentVideoSocial with
 * that folder's id, plus a finished screen with RESULT_OK. The second test writes a menu with
 * video children into the remote-config preferences and clears cached storage, so the screen
 * builds from that menu; it checks that the "chu-de" child is dropped. Sticky events and stored
 * data are removed at the end so later tests start clean.
 */
package fo.vnexpress.home.fragment.newvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;

/** The video folder lists the server's video sub-folders; a row expands to its own folders; a tapped one is handed on and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ChildFolderVideoActivityTest {

    @Test
    public void listsTheServersVideoFoldersAndHandsOnTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built so its folder request reaches the stub server.
        StubServer.pointAppAt(app);
        // as VaccineBoxVideo's "view more" starts it
        Intent intent = new Intent(app, ClassUtils.getActivityVideoVaccine(app));
        ChildFolderVideoActivity folder = Robolectric.buildActivity(ChildFolderVideoActivity.class, intent).setup().visible().get();
        RecyclerView rows = folder.findViewById(R.id.recycler_view);
        List<String> expected = List.of("News clips", "Sports clips");
        // Polled because the rows fill after the server answers; both folder names must appear.
        assertTrue("the rows show " + expected, Screens.waitFor(() -> Screens.texts(rows).containsAll(expected)));
        assertFalse(Screens.texts(rows).contains("City clips"));

        View news = rows.getChildAt(0);
        // The toggle expands the row in place: its folders appear in the row's own sub_list, which
        // is why texts(rows) then contains them.
        news.findViewById(R.id.toggle_layout).performClick();
        assertTrue("the row opens its folders", Screens.waitFor(() -> Screens.texts(rows).contains("Weather clips")));
        RecyclerView subList = rows.getChildAt(0).findViewById(R.id.sub_list);
        // Child 1 of the sub-list is the second folder, whose id 1003837 is checked below.
        subList.getChildAt(1).findViewById(R.id.sub_container).performClick();

        // The pick is posted as a sticky event, so getStickyEvent can read it without a registered
        // subscriber.
        EventBusOpenCategory<?> opened = EventBus.getDefault().getStickyEvent(EventBusOpenCategory.class);
        assertNotNull("the chosen folder is handed on", opened);
        assertTrue(opened.isTarget("FragmentVideoSocial.class"));
        // category is typed loosely, so it is cast to Category to read its id.
        assertEquals(1003837, ((Category) opened.category).categoryId);
        assertTrue(folder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        // The default EventBus outlives the test, so the sticky event is removed to keep later
        // tests from seeing this pick.
        EventBus.getDefault().removeStickyEvent(opened);
    }

    /** When the app's own menu already holds the video folder's children, those are shown without the topic pages ("chu-de"). */
    @Test
    public void menuTheAppHoldsIsUsedWithoutTopicPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // The menu JSON is copied from the bundled raw file; only the entry with category_id
        // 1003834 gets a new child array.
        JsonArray menu = JsonParser.parseString(AppUtils.getRawData(app, R.raw.android_categories_v783)).getAsJsonArray();
        for (JsonElement c : menu) {
            if (c.getAsJsonObject().get("category_id").getAsInt() == 1003834) {
                // Two children: an ordinary folder and one whose catecode is "chu-de", which must
                // be left out.
                c.getAsJsonObject().add("child", JsonParser.parseString("[{\"category_id\": 1003838, \"catename\": \"Local clips\", \"catecode\": \"local-clips\"},"
                        + " {\"category_id\": 1003839, \"catename\": \"Clip topics\", \"catecode\": \"chu-de\"}]"));
            }
        }
        // the remote-config copy of the menu (DynamicConfig reads it before its raw file)
        app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit().putString("android_categories_v975", menu.toString()).commit();
        // The cached menu and category map are cleared so the screen rebuilds them from the
        // preference copy written above rather than from an earlier test's cache.
        VnExpress.removeDataStorage("android_categories_v975");
        VnExpress.removeDataStorage("category_map");
        // The finally block clears the same caches so the modified menu does not leak into other
        // tests.
        try {
            ChildFolderVideoActivity folder = Robolectric.buildActivity(ChildFolderVideoActivity.class, new Intent(app, ClassUtils.getActivityVideoVaccine(app))).setup().visible().get();
            RecyclerView rows = folder.findViewById(R.id.recycler_view);
            assertTrue(Screens.waitFor(() -> Screens.texts(rows).contains("Local clips")));
            // waitFor serves only as a delay and its result is ignored; any server answer gets 2 s
            // to arrive before the exact check.
            long end = System.currentTimeMillis() + 2000; // time for a server answer, were one asked for
            Screens.waitFor(() -> System.currentTimeMillis() > end);
            // Exact equality: a topic page or a server-fetched folder added during the delay would
            // fail this.
            assertEquals(List.of("Local clips"), Screens.texts(rows));
        } finally {
            VnExpress.removeDataStorage("android_categories_v975");
            VnExpress.removeDataStorage("category_map");
        }
    }
}
