/*
 * Covers event reminders and the in-app web page. setUp stores one event with two programmes in
 * the "dynamic_config" preferences under "android_events", at START and at START plus one hour.
 * The tests tick rows of ActivityEventSettings and check the alarms ShadowAlarmManager holds and
 * the "event_settings" preferences. They then fire the alarms' PendingIntents, read the posted
 * notifications and open ActivityWebEvent from a notification's content intent. The last test
 * calls ActivityWebView's WebViewClient directly. checkBox idles the main looper before reading
 * rows, so earlier clicks have been applied.
 */
package fr.fentefen.vnexpress.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.page.ActivityWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventReminderTest {
    /**
     * Used both as the first programme's time and as the expected trigger time of its alarm; the
     * second programme is START + 3600000, one hour later.
     */
    private static final long START = 1893456000000L; // 2030-01-01 UTC
    private Application app;
    /**
     * The event's address on the stub server, put in the event's url by setUp; loaded addresses
     * are compared against it.
     */
    private String eventPage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        eventPage = StubServer.url("/events?id=5");
        // the events setting, where the remote config stores it
        String events = "[{\"id\":\"e1\",\"id_int\":5,\"name\":\"Hội sách\",\"short_name\":\"HS\",\"url\":\"" + eventPage
                + "\",\"items\":[{\"id\":12,\"parent\":5,\"title\":\"Khai mạc\",\"time\":" + START + "},"
                + "{\"id\":13,\"parent\":5,\"title\":\"Bế mạc\",\"time\":" + (START + 3600000) + "}]}]";
        // commit writes synchronously, so the events are stored before any activity in the test
        // reads them.
        app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit().putString("android_events", events).commit();
    }

    /** Ticking two programmes schedules their alarms; each reminder opens its own programme, on the page of its event. */
    @Test
    public void eachTickedProgrammeRemindsAndOpensItsOwnPage() throws Exception {
        // Granted here so that the fired alarms can post; the select-all test leaves it out to
        // check that nothing is posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityEventSettings settings = Robolectric.buildActivity(ActivityEventSettings.class).setup().get();
        checkBox(settings, "Khai mạc").performClick();
        checkBox(settings, "Bế mạc").performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // One alarm per ticked programme.
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // send() runs each alarm's PendingIntent as a firing alarm would; idling the main
            // looper afterwards lets the work it starts post the notifications.
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        String[] titles = {"Khai mạc", "Bế mạc"};
        for (int i = 0; i < 2; i++) {
            // Notification ids are the programme id times 99, so programme 12 posts under 1188 and
            // programme 13 under 1287.
            Notification reminder = notification((12 + i) * 99);
            // The title joins the event's short_name "HS" with the programme's title from setUp.
            assertEquals("[HS] Chương trình \"" + titles[i] + "\" bắt đầu", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            // The page is built from the saved intent of the notification's PendingIntent, as a
            // tap on the reminder would start it.
            ActivityWebEvent page = Robolectric.buildActivity(ActivityWebEvent.class, shadowOf(reminder.contentIntent).getSavedIntent()).setup().get();
            WebView web = page.findViewById(R.id.webView);
            // The event url plus type=detail and the programme id as index, e.g. id 12 gives
            // ...&type=detail&index=12.
            String programme = eventPage + "&type=detail&index=" + (12 + i);
            assertEquals(programme, shadowOf(web).getLastLoadedUrl());
            // the page knows its event: once loaded, the subscribed programme's header icon is swapped in
            shadowOf(web).getWebViewClient().onPageFinished(web, programme);
            // A last load that is a javascript: URL is the only sign of the swap that the test
            // checks.
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        }
    }

    /** Select-all subscribes every programme; unticking one cancels its alarm and clears select-all; without the permission nothing is posted. */
    @Test
    public void selectAllAndUntickKeepSubscriptionsAndAlarmsInStep() throws Exception {
        ActivityEventSettings settings = Robolectric.buildActivity(ActivityEventSettings.class).setup().get();
        checkBox(settings, "Nhận thông báo toàn bộ chương trình").performClick();
        // Select-all stores one entry per programme in "event_settings", two here.
        assertEquals(2, app.getSharedPreferences("event_settings", Context.MODE_PRIVATE).getAll().size());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Select-all also ticks each programme's row.
        assertTrue(checkBox(settings, "Khai mạc").isChecked());

        checkBox(settings, "Bế mạc").performClick();
        // Unticking the second programme cancels its alarm; the one left must trigger at START,
        // the first programme's time.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(START, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // With one programme unticked, select-all must no longer show as checked.
        assertFalse(checkBox(settings, "Nhận thông báo toàn bộ chương trình").isChecked());

        // the reopened screen shows the stored state
        ActivityEventSettings again = Robolectric.buildActivity(ActivityEventSettings.class).setup().get();
        assertTrue(checkBox(again, "Khai mạc").isChecked());
        assertFalse(checkBox(again, "Bế mạc").isChecked());

        // notifications not allowed: the alarm fires, nothing is posted
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 12 * 99 is the first programme's notification id; null means nothing was posted under
        // it.
        assertNull(notification(12 * 99));
    }

    /** A web page opens its address; network links stay in it, an intent link without a taker falls back, other schemes go out. */
    @Test
    public void webPageKeepsWebLinksAndHandsOthersOn() throws Exception {
        // The page address comes from the stub server, so the app is pointed at it before the
        // activity loads.
        StubServer.pointAppAt(app);
        String page = StubServer.url("/metro-4801001.html");
        // The address is passed under the extra "13_extra_url", and the activity must load it at
        // start.
        ActivityWebView activity = Robolectric.buildActivity(ActivityWebView.class,
                new Intent(app, ActivityWebView.class).putExtra("13_extra_url", page)).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // false leaves the load to the WebView: a plain address on the stub server stays inside
        // the page.
        assertFalse(client.shouldOverrideUrlLoading(web, StubServer.url("/other-4801002.html")));
        // No app takes this intent: link, so it is handled by loading its browser_fallback_url,
        // here eventPage, which is encoded in the link.
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;"
                + "S.browser_fallback_url=" + Uri.encode(eventPage) + ";end"));
        assertEquals(eventPage, shadowOf(web).getLastLoadedUrl());
        // Any other scheme is consumed and handed out as an ACTION_VIEW intent carrying the same
        // URI, checked below.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:19001234"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("tel:19001234", out.getDataString());
    }

    /** The row's check box as the list shows it. */
    private static CheckBox checkBox(ActivityEventSettings activity, String text) {
        // Idling first applies pending main-thread work, such as list updates after a click,
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.eventList);
        // Only rows laid out as children are searched; a missing row fails with an AssertionError
        // naming its text.
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.rowCheckBox);
            if (box != null && box.getText().toString().equals(text)) {
                return box;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Reads the notification posted under this id from the shadow NotificationManager; null when
     * none was posted.
     */
    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }
}
