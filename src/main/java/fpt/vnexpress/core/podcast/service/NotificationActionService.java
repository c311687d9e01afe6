/*
 * Stateless receiver that only rewraps the incoming intent; an intent without an action is
 * dropped.
 */
package fpt.vnexpress.core.podcast.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the buttons of the podcast notification (previous, play/pause, next, dismiss, open)
 * and hands each on to the open screens as a "TRACKS_VNEXPRESS" broadcast whose "actionname" is
 * the button's action; BaseActivity's receiver does the work.
 */
public class NotificationActionService extends BroadcastReceiver {
    public static final String ACTION_TRACKS = "TRACKS_VNEXPRESS";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // setPackage keeps the broadcast inside this app, so only its own receivers registered for
        // ACTION_TRACKS get it; the original action string passes through unchanged, so those
        // receivers must compare it with the names the notification used.
        Intent tracks = new Intent(ACTION_TRACKS)
                .setPackage(context.getPackageName())
                .putExtra("actionname", intent.getAction());
        context.sendBroadcast(tracks);
    }
}
