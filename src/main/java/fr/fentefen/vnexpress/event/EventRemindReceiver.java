/*
 * Turns a broadcast carrying a WebEvent.Item into a system notification that opens the item's
 * page. onReceive parses the item, wraps its parent id and URL in a WebEvent for ActivityWebEvent,
 * and builds a PendingIntent and notification, both keyed by item.id * 99. On Android O and later
 * it registers the notification channel. It posts only when notification permission is granted.
 * Any exception is caught and logged, so a malformed extra drops the reminder without crashing the
 * receiver.
 */
package fr.fentefen.vnexpress.event;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import fpt.vnexpress.core.R;

import fpt.vnexpress.core.config.model.WebEvent;
import fpt.vnexpress.core.util.AppUtils;

import android.app.NotificationChannel;

import app.mail.NotificationChannelHelper;

/**
 * Posts a reminder notification for the WebEvent.Item JSON in the "event" extra; tapping it opens
 * ActivityWebEvent with the item's event (its id and the programme's page) as WebEvent JSON.
 */
public class EventRemindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A broadcast without extras or without the "event" key posts nothing.
            if (intent.getExtras() == null) {
                return;
            }

            String event = intent.getExtras().getString("event");
            if (event == null) {
                return;
            }

            // Gson returns null for a JSON null, which is skipped; malformed JSON throws and ends
            // in the catch below.
            WebEvent.Item item = AppUtils.GSON.fromJson(event, WebEvent.Item.class);
            if (item != null) {
                Intent i = new Intent(context, ActivityWebEvent.class);
                WebEvent webEvent = new WebEvent();
                // ActivityWebEvent loads url; idInt carries the item's parent value.
                webEvent.idInt = item.parent;
                webEvent.url = item.url;
                i.putExtra("event", AppUtils.GSON.toJson(webEvent));

                // Extras do not count when the system matches PendingIntents, so each item gets its
                // own request code (as its alarm and notification id do).
                int requestCode = item.id * 99;
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                // From API 31 a mutability flag is mandatory; FLAG_UPDATE_CURRENT makes the newest
                // extras replace the old ones.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flag |= PendingIntent.FLAG_IMMUTABLE;
                }

                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, i, flag);

                // This Builder constructor sets no channel; on O and later the channel id is added
                // below, which those versions need before they show the notification.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher_v21)
                        .setAutoCancel(true)
                        .setColor(Color.parseColor("#1C5290"))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentTitle(item.notifyTitle)
                        .setContentIntent(pendingIntent);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotifyMgr != null) {
                        NotificationChannelHelper.ensureChannelSupport();
                        // Creating a channel whose id already exists does not reset settings the
                        // user changed, so running this on every reminder keeps them.
                        NotificationChannel channel = new NotificationChannel("vnexpress_notification",
                                context.getString(R.string.notificationChannelName),
                                NotificationManager.IMPORTANCE_HIGH);
                        mNotifyMgr.createNotificationChannel(channel);
                        mBuilder.setChannelId("vnexpress_notification");
                    }
                }

                // Without the grant the notification is built but never posted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // Uses the same id as the request code, so a second reminder for the same item
                // replaces the first instead of stacking; e.g. item 7 uses 693.
                NotificationManagerCompat.from(context).notify(item.id * 99, mBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
