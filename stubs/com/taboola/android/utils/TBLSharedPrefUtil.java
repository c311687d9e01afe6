// Stand-in for the Taboola SDK's shared-preferences helper in com.taboola.android.utils (not served by the
// registry): keeps the unsent events queue between runs.
package com.taboola.android.utils;

import android.content.Context;

public class TBLSharedPrefUtil {
    private static final String PREFS = "taboola_events";
    private static final String KEY_QUEUE = "events_queue";

    private TBLSharedPrefUtil() {
    }

    public static void saveEventsQueue(Context context, String queue) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_QUEUE, queue).apply();
    }

    public static String getEventsQueue(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_QUEUE, "");
    }
}
