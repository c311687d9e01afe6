/*
 * Resolves site paths through LinkUtils.handleAppLink against a local test server and checks which
 * screen each path lands on. Folder links post a sticky EventBusOpenCategory aimed at the main
 * screen, while the photo folder and topics start their own activities. Anything unknown starts
 * ActivityWebView with the full URL. Each test calls open, then reads either the sticky event or
 * the host's queue of started intents. Sticky events are cleared before and after every test,
 * because otherwise a later test would see a category it never opened.
 */
package fpt.vnexpress.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import fo.vnexpress.extra.other.ActivityNightMode;
import fo.vnexpress.home.page.SortCateActivity;
import fo.vnexpress.home.page.SubFolderActivity;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.page.ActivityWebView;

/** How a site link is resolved to a screen (LinkUtils.handleAppLink, the in-app banner links). */
@RunWith(RobolectricTestRunner.class)
public class LinkUtilsTest {

    /**
     * Host activity that handleAppLink starts screens from and shows its dialogs on.
     */
    private ActivityNightMode host;
    private ViewGroup root;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(ActivityNightMode.class).setup().get();
        // Points the app's data requests at the test server, so folder and topic data come from
        // it.
        StubServer.pointAppAt(host);
        root = (ViewGroup) host.getWindow().getDecorView();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Opens a path as a link from the site, then runs the main looper for 1.5 s of fake time (15
     * passes of 100 ms) so the lookups and their callbacks finish before the checks.
     */
    private void open(String path) throws Exception {
        LinkUtils.handleAppLink(host, path, "127.0.0.1", StubServer.url(path), root, true);
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The screen of that class among those the link started (each start is consumed). */
    private Intent started(String className) {
        Intent found = null;
        // Drains the whole queue: the last matching intent wins, and afterwards every intent,
        // matching or not, is gone.
        for (Intent i = shadowOf(host).getNextStartedActivity(); i != null; i = shadowOf(host).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) found = i;
        }
        assertNotNull(className + " not started", found);
        return found;
    }

    private EventBusOpenCategory opened() {
        EventBusOpenCategory event = EventBus.getDefault().getStickyEvent(EventBusOpenCategory.class);
        assertNotNull("no category opened", event);
        // The event must be aimed at the main screen and not at another one.
        assertTrue(event.isTarget("ActivityMain.class"));
        return event;
    }

    @Test
    public void folderLinksOpenTheFolderOnTheMainScreen() throws Exception {
        open("/news");
        EventBusOpenCategory event = opened();
        assertEquals(1001005, ((Category) event.category).categoryId);
        assertNull(event.subCategory);

        // Clears the first event so the second open is judged on its own.
        EventBus.getDefault().removeAllStickyEvents();
        open("/news/traffic");
        event = opened();
        assertEquals(1001005, ((Category) event.category).categoryId);
        assertEquals(1001006, ((Category) event.subCategory).categoryId);
    }

    /** A link under the football root opens the football folder at the sub-folder it names. */
    @Test
    public void footballSubFolderLinkOpensThatSubFolder() throws Exception {
        open("/bong-da/football");
        EventBusOpenCategory event = opened();
        assertEquals(1002565, ((Category) event.category).categoryId);
        assertEquals(1002580, ((Category) event.subCategory).categoryId);
        // A football folder link resolves in place, so nothing is started, not even the web view.
        assertNull("the web view was opened", shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void photoFolderAndTopicLinksOpenTheirScreens() throws Exception {
        open("/anh");
        Intent photos = shadowOf(host).getNextStartedActivity();
        assertEquals(SubFolderActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(1001018, ((Category) photos.getParcelableExtra("6_extra_category")).categoryId);
        // The photo folder link starts exactly one screen.
        assertNull("a second screen was opened", shadowOf(host).getNextStartedActivity());

        open("/topic/city-transport-3001");
        // The topic screen's class name comes from a string resource, so the test looks it up; the
        // expected id matches the trailing number of the path.
        Intent topic = started(host.getString(fpt.vnexpress.core.R.string.class_activity_topic_detail));
        assertEquals(3001, topic.getIntExtra("15_extra_id", 0));
        assertEquals("City transport", topic.getStringExtra("16_extra_title"));
    }

    @Test
    public void unknownFolderAndPageLinksFallBackToTheWebView() throws Exception {
        open("/no-such-folder");
        Intent web = started(ActivityWebView.class.getName());
        assertEquals(StubServer.url("/no-such-folder"), web.getStringExtra("13_extra_url"));
        // A fallback must not open a folder as well.
        assertNull(EventBus.getDefault().getStickyEvent(EventBusOpenCategory.class));

        // A known folder with an unknown sub-folder also falls back to the web view instead of
        // opening the parent folder alone.
        open("/news/no-such-sub");
        assertEquals(StubServer.url("/news/no-such-sub"), started(ActivityWebView.class.getName()).getStringExtra("13_extra_url"));
        assertNull(EventBus.getDefault().getStickyEvent(EventBusOpenCategory.class));
    }

    @Test
    public void hiddenFolderAsksFirstThenOpensSortingAndTheFolderOnceShown() throws Exception {
        // Hides folder 1003159, so the link cannot be shown right away.
        CategoryUtils.setCateEnable(host, 1003159, false);
        open("/business");
        // Instead of opening the hidden folder, the link asks the user first.
        assertNull(EventBus.getDefault().getStickyEvent(EventBusOpenCategory.class));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing starts the sorting screen for a result, with request code 28.
        ShadowActivity.IntentForResult sorting = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SortCateActivity.class.getName(), sorting.intent.getComponent().getClassName());
        assertEquals(28, sorting.requestCode);
        // Another 2.5 s with the folder still hidden must open nothing, because the folder opens
        // only once it is shown.
        for (int i = 0; i < 25; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(EventBus.getDefault().getStickyEvent(EventBusOpenCategory.class));

        // Once the folder is shown again, the pending link opens it within the next 2.5 s of
        // looper time.
        CategoryUtils.setCateEnable(host, 1003159, true);
        for (int i = 0; i < 25; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1003159, ((Category) opened().category).categoryId);
    }
}
