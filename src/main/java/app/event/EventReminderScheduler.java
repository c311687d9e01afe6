/*
 * Sets and cancels a one-shot wake-up alarm that broadcasts to EventRemindReceiver for a
 * WebEvent.Item. Both methods build a PendingIntent for the same receiver with request code
 * item.id * 99, so a cancel matches an alarm that was scheduled earlier. Scheduling cancels first
 * and then sets the alarm again with the item as JSON. All exceptions are caught and printed.
 */
package app.event;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import fpt.vnexpress.core.config.model.WebEvent;
import fpt.vnexpress.core.util.AppUtils;

import fr.fentefen.vnexpress.event.EventRemindReceiver;

public abstract class EventReminderScheduler {

    public static void cancelReminder(Context context, WebEvent.Item item) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null)
                return;

            Intent intent = new Intent(context.getApplicationContext(), EventRemindReceiver.class);
            // The request code comes from the item id; for example, id 3 gives 297. Extras are not
            // part of PendingIntent matching, so an intent without extras still finds the alarm
            // that carries the "event" extra.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, item.id * 99, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);

            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scheduleReminder(Context context, WebEvent.Item item) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null)
                return;

            int flag = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag |= PendingIntent.FLAG_IMMUTABLE;
            }

            //cancel
            Intent intent = new Intent(context.getApplicationContext(), EventRemindReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, item.id * 99, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);

            // Clearing any earlier alarm first means that scheduling the same item again replaces
            // its reminder rather than adding a second one.
            alarmManager.cancel(pendingIntent);

            intent = new Intent(context, EventRemindReceiver.class);
            // The whole item is stored as JSON under "event", so the receiver gets every field set
            // on it before this call.
            intent.putExtra("event", AppUtils.GSON.toJson(item));


            // item.time is used as a wall-clock time for RTC_WAKEUP. FLAG_UPDATE_CURRENT replaces
            // the extras of any matching PendingIntent that still exists.
            alarmManager.set(AlarmManager.RTC_WAKEUP, item.time, PendingIntent.getBroadcast(context.getApplicationContext(), item.id * 99, intent, flag));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
