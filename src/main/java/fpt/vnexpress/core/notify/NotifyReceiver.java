package fpt.vnexpress.core.notify;

import android.content.Context;
import android.content.Intent;

import wakeful.WakefulReceiver;

/**
 * Registered wakeful receiver whose onReceive does nothing.
 */
public class NotifyReceiver extends WakefulReceiver {
    public NotifyReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
    }
}
