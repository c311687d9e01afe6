package fpt.vnexpress.core.notify;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Registered wakeful receiver whose onReceive does nothing.
 */
public class NotifyReceiver extends WakefulBroadcastReceiver {
    public NotifyReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
    }
}
