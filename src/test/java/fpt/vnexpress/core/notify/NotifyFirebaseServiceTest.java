/*
 * Feeds push messages into the app's two notification paths and checks what NotificationManager
 * ends up holding. In the first path, the messaging service is driven with the intent the
 * messaging library delivers. In the second, NotifyReceiver starts NotifyService, which the test
 * then runs by hand. Posted notifications are found by title and their content intents are
 * unpacked to check the article id and the push flag. setUp points the app at the stub server and
 * grants the notification permission before each test.
 */
package fpt.vnexpress.core.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;

/** A pushed message becomes a notification through the app's messaging service, and the legacy receiver path. */
@RunWith(RobolectricTestRunner.class)
public class NotifyFirebaseServiceTest {
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Without this grant, posting notifications would be refused on platform levels that
        // require POST_NOTIFICATIONS.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void deliver(Map<String, String> data) {
        // Each data entry becomes a string extra on the messaging action's intent, and the service
        // is created and started as the system would do it.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        data.forEach(intent::putExtra);
        Robolectric.buildService(NotifyFirebaseService.class, intent).create().startCommand(0, 1);
    }

    private Notification posted(String title) throws InterruptedException {
        // Posting may happen off the calling thread, so the lookup waits; the result can still be
        // null, and the caller asserts on it.
        Screens.waitFor(() -> find(title) != null);
        return find(title);
    }

    private Notification find(String title) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing title into "null" instead of throwing, so such
            // notifications simply don't match.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void pushedArticleMessagePostsNotificationWithItsTitleThatOpensTheArticle() throws Exception {
        deliver(Map.of("article_id", "4801001", "title", "New metro line opens to riders",
                "message", "The first trains are running.", "msg_id", "m1"));
        Notification n = posted("New metro line opens to riders");
        assertNotNull("a notification with the pushed title", n);
        assertEquals("The first trains are running.", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The saved intent inside the PendingIntent is what opening the notification would launch.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(4801001, open.getIntExtra("4_extra_article_id", 0));
        assertTrue(open.getBooleanExtra("31_extra_push_notification", false));
    }

    /** A bad type, or a hot-news push while hot news is off, is dropped without a notification. */
    @Test
    public void droppedMessagesPostNothing() throws Exception {
        NotifyManager.setHotNewsEnabled(app, false);
        // "abc" is not a valid notification_type, so this message must be dropped.
        deliver(Map.of("article_id", "4801004", "title", "Bad type", "message", "x", "notification_type", "abc"));
        // Article id "0" with a "msg" is a hot-news push, which hot news being off must drop.
        deliver(Map.of("article_id", "0", "msg", "Hot news", "msg_id", "m2"));
        // waitFor with a condition that never holds waits out its full time, so a late
        // notification would still be caught below.
        Screens.waitFor(() -> false);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertTrue("nothing posted: " + all.size(), all.isEmpty());
    }

    /** The wakeful receiver hands a cloud message to NotifyService, which posts it under its title. */
    @Test
    public void receiverHandsMessageToNotifyServiceWhichPostsIt() throws Exception {
        Intent message = new Intent().putExtra("article_id", "4801008").putExtra("title", "Home side wins the derby 2-1")
                .putExtra("msg", "A late goal settles the match.").putExtra("msg_id", "m3");
        // onReceive is called directly; the service start it asks for is only recorded, so the
        // test runs NotifyService itself.
        new NotifyReceiver().onReceive(app, message);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the receiver starts a service", started);
        assertEquals(NotifyService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
        Notification n = posted("Home side wins the derby 2-1");
        assertNotNull(n);
        // The article id arrives as the string "4801008" and must reach the content intent as an
        // int.
        assertEquals(4801008, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("4_extra_article_id", 0));
    }
}
