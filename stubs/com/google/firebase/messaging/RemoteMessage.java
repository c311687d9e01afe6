// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase is not served by the registry): a pushed
// message: its data as key and value strings.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    /** The message carried by a MESSAGING_EVENT intent's extras: each string extra is a data entry. */
    public RemoteMessage(Bundle extras) {
        Map<String, String> entries = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Every string extra becomes data; Firebase's getData leaves out reserved keys
                // such as "from".
                if (value instanceof String) {
                    entries.put(key, (String) value);
                }
            }
        }
        this.data = Collections.unmodifiableMap(entries);
    }

    public Map<String, String> getData() {
        return data;
    }
}
