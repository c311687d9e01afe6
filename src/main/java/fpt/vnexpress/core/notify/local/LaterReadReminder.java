/*
 * Schedules and cancels one daily wake-up alarm that broadcasts to NotifyLocalReceiver. start
 * first cancels any matching alarm, then sets one for 20:50:00 today that repeats every day.
 * cancel rebuilds the same PendingIntent and removes it. Both share the request code and flag
 * choice, so their PendingIntents match. Any exception is printed and swallowed.
 */
package fpt.vnexpress.core.notify.local;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import fpt.vnexpress.core.notify.NotifyLocalReceiver;

import java.util.Calendar;
import java.util.Date;

public class LaterReadReminder {

    /**
     * PendingIntent matching uses this request code together with the intent's target class, so
     * start and cancel must keep the same value to find each other's alarm.
     */
    public static final int REQUEST_CODE_LATER_READ = 1010;

    public static void start(Context mContext) {
        try {
            Intent intent = new Intent(mContext.getApplicationContext(), NotifyLocalReceiver.class);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null)
                return;
            // From API 31 the flag becomes FLAG_IMMUTABLE alone, because the platform requires a
            // mutability flag there.
            int flag = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag = PendingIntent.FLAG_IMMUTABLE;
            }
            Intent _intent = new Intent(mContext.getApplicationContext(), NotifyLocalReceiver.class);
            PendingIntent _pendingIntent = PendingIntent.getBroadcast(mContext,
                    REQUEST_CODE_LATER_READ,
                    _intent,
                    flag);
            // Clears a previously set equal alarm first, so repeated calls to start leave only one
            // schedule.
            alarmManager.cancel(_pendingIntent);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
                    REQUEST_CODE_LATER_READ,
                    intent,
                    flag);
            // Trigger time is today at 20:50:00 local time, with milliseconds kept from now.
            // Called at 21:30, that moment is already past, so the alarm manager delivers the
            // first broadcast right away and later ones a day apart.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 50);
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancel(Context mContext) {
        try {
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null)
                return;
            int flag = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag = PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
                    REQUEST_CODE_LATER_READ,
                    new Intent(mContext.getApplicationContext(), NotifyLocalReceiver.class),
                    flag);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
