// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase is not served by the registry; the
// push service is not rebuilt): hands out this install's registration token. The token is made once, at random,
// and kept in the app's preferences, as the real one lasts until the app data is cleared.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseStandIns;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";

    private String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * The token is a random local id, never registered with a push service, unlike Firebase;
     * without a context it is made but not stored.
     */
    public synchronized Task<String> getToken() {
        if (token == null) {
            Context context = FirebaseStandIns.applicationContext();
            SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            token = prefs == null ? null : prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                if (prefs != null) {
                    prefs.edit().putString(KEY_TOKEN, token).apply();
                }
            }
        }
        return Tasks.forResult(token);
    }
}
