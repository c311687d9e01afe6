/*
 * Handles a Firebase Cloud Messaging (FCM) data bundle and acts only on an update action. When the
 * context's class matches the main activity named in resources, it opens the Play Store listing
 * directly. Otherwise it posts a notification that opens the store page when tapped.
 */
package fpt.vnexpress.core.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;

public class FCMChecker {

    /**
     * This key holds the message body, and its value becomes the notification title.
     */
    private static final String KEY_TITLE = "gcm.notification.body";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_ACTION = "action";
    private static final String ACTION_UPDATE = "update";

    /**
     * Returns true only when the bundle carries both a body and the update action and handling
     * finishes without an exception; any failure returns false.
     */
    public static boolean checkFireBaseNotify(Context context, Bundle bundle) {
        try {
            // Only the body and action keys are required; a missing content key leaves the
            // notification text null.
            if (bundle == null || !bundle.containsKey(KEY_TITLE) || !bundle.containsKey(KEY_ACTION)) return false;
            String title = bundle.getString(KEY_TITLE);
            String content = bundle.getString(KEY_CONTENT);
            if (!ACTION_UPDATE.equals(bundle.getString(KEY_ACTION))) return false;
            if (context.getClass().getName().equals(context.getString(R.string.class_activity_main))) {
                AppUtils.openAppInGooglePlayStore(context);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.play_store_detail) + "?id=fr.fentefen.vnexpress"));
                // This replaces the ACTION_VIEW passed to the constructor; the Play Store URI
                // stays as the intent data.
                intent.setAction(context.getPackageName() + ".fcm");
                // Android 12 and later require a mutability flag, so FLAG_IMMUTABLE is used there,
                // and FLAG_UPDATE_CURRENT on earlier versions.
                PendingIntent pendIntent = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                // From Android 8 a notification without a channel is dropped, so it goes on the
                // app's notification channel (created if missing; an existing one keeps its settings).
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotifyManager.CHANNEL)
                        .setSmallIcon(R.mipmap.ic_launcher_v21)
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentTitle(title)
                        .setContentText(content).setContentIntent(pendIntent);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // NotificationChannel exists only from API 26, hence the version guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel(NotifyManager.CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
                }
                // The fixed id 999 makes each repeated update notice replace the previous one
                // instead of stacking.
                notificationManager.notify(999, builder.build());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
