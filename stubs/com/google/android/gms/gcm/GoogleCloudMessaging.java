// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (play-services-gcm, not served by the registry):
// reads the type of a delivered cloud message from its intent: the "message_type" extra, or "gcm" (a plain
// message) when there is none.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String getMessageType(Intent intent) {
        if (intent == null) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type == null ? "gcm" : type;
    }
}
