/*
 * Keeps one process-wide flag: a battery-low broadcast sets it, a battery-okay or power-connected
 * broadcast clears it, and every other action leaves it unchanged.
 */
package fpt.vnexpress.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the system's low-battery state; videos do not start by themselves while the battery is
 * low.
 */
public class BatteryReceiver extends BroadcastReceiver {
    /**
     * Starts false, so batteryIsOk reports true until a battery-low broadcast arrives; because the
     * field is static, it is false again each time the process starts.
     */
    private static boolean batteryLow;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            batteryLow = true;
        } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction()) || Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            batteryLow = false;
        }
    }

    /** False between a battery-low broadcast and the next battery-okay or charger one. */
    public static boolean batteryIsOk() {
        return !batteryLow;
    }
}
