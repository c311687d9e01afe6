package fpt.vnexpress.core.notify;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Registered wakeful receiver: hands a delivered cloud message on to NotifyService, which shows it
 * and then releases the wake lock (completeWakefulIntent).
 */
public class NotifyReceiver extends WakefulBroadcastReceiver {
    public NotifyReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setComponent(new ComponentName(context, NotifyService.class)));
    }
}
