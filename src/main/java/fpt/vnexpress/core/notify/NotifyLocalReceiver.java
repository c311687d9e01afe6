/*
 * Posts one reminder notification about the articles saved for later reading each time the
 * broadcast arrives. onReceive loads the saved list, builds a count title and a comma-joined
 * message with getMessageContent, and attaches a PendingIntent that opens the later-read screen
 * with fromNotification set.
 */
package fpt.vnexpress.core.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;

import app.mail.NotificationChannelHelper;

import java.util.ArrayList;

public class NotifyLocalReceiver extends BroadcastReceiver {
    public NotifyLocalReceiver() {
    }

    /**
     * Joins article titles with ", ": titles "A" and "B" give "A, B". An empty title leaves the
     * result empty, so the next title starts without a comma. Any exception returns "".
     */
    private String getMessageContent(Context context, ArrayList<Article> articles) {
        String result = "";
        try {
            for (int i = 0; i < articles.size(); i++) {
                if (result.equals("")) {
                    result = articles.get(i).title;
                } else {
                    result += ", " + articles.get(i).title;
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null or empty list posts nothing.
        ArrayList<Article> articles = ReadUtils.getListArticleLaterRead(context);

        String title = "";

        if (articles != null && articles.size() > 0) {
            // The VnExpress app gets a Vietnamese title; every other app gets English.
            if (ConfigUtils.isVnExpressApp(context)) title = "Bạn có " + articles.size() + " tin xem sau.";
            else title = "You have " + articles.size() + " articles to read later";
            String message = getMessageContent(context, articles);

            Intent laterReadIntent = new Intent(context, ClassUtils.getLaterReadActivity(context));
            laterReadIntent.putExtra("fromNotification", true);
            // SINGLE_TOP with CLEAR_TOP reuses an open later-read screen instead of stacking a new
            // one.
            laterReadIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The fixed request code 1010 makes each broadcast address the same PendingIntent. API
            // 31+ requires a mutability flag, so it gets FLAG_IMMUTABLE.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1010, laterReadIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            String channelId = context.getString(R.string.default_notification_channel_id);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
            builder.setContentTitle(title);
            builder.setContentIntent(pendingIntent);
            builder.setContentText(message);
            builder.setSubText("International");
            builder.setSmallIcon(R.mipmap.ic_launcher_v21);
            builder.setAutoCancel(true);
            builder.setColor(ContextCompat.getColor(context, R.color.primary));
            builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message));

            NotificationChannel channel;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelHelper.ensureChannelSupport();
                // On API 26+ the notification goes to the "vnexpress_notification" channel at high
                // importance, replacing the resource channel id.
                channelId = "vnexpress_notification";
                channel = new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                builder.setChannelId(channelId);
                if (notificationManager != null) notificationManager.createNotificationChannel(channel);
            }

            // The id is the current time in milliseconds cast to int, so each broadcast posts a
            // new notification instead of replacing the last one.
            if (notificationManager != null) notificationManager.notify((int) System.currentTimeMillis(), builder.build());
        }
    }
}
