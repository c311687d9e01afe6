// Stand-in for com.taboola.android.utils.Logger (the Taboola SDK is not served by the registry): the SDK's log,
// written to android.util.Log.
package com.taboola.android.utils;

import android.util.Log;

public class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
