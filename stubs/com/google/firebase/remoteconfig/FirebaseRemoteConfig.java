// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase is not served by the registry; the
// config server is not rebuilt). It holds the defaults the app sets, from a map or from an XML resource in the
// defaults format (<defaultsMap><entry><key>..</key><value>..</value></entry>..</defaultsMap>), and hands them
// back: getString gives a key's default, or "" when it has none. There is no server to fetch from, so
// fetchAndActivate fails, as it does offline, and the app keeps to its own settings.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseStandIns;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private final Set<ConfigUpdateListener> updateListeners = new CopyOnWriteArraySet<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Only the defaults set by the app are looked up here; Firebase gives the activated fetched
     * value first and falls back to the default.
     */
    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    /**
     * The settings are ignored here; Firebase keeps them to govern how often it fetches.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        replaceDefaults(values);
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context = FirebaseStandIns.applicationContext();
        if (context == null) {
            return Tasks.forException(new FirebaseRemoteConfigException("No application to read defaults from."));
        }
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            replaceDefaults(readDefaults(parser));
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * This always fails here, whereas Firebase fetches from its server and activates the values.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new FirebaseRemoteConfigException("No remote config server to fetch from."));
    }

    /**
     * Listeners are only stored and never called here; Firebase opens a real-time connection and
     * calls them on updates.
     */
    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        updateListeners.add(listener);
        return () -> updateListeners.remove(listener);
    }

    private synchronized void replaceDefaults(Map<String, String> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    private static Map<String, String> readDefaults(XmlPullParser parser) throws Exception {
        Map<String, String> values = new HashMap<>();
        String key = null;
        String value = null;
        String element = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                element = parser.getName();
                if ("entry".equals(element)) {
                    key = null;
                    value = null;
                }
            } else if (event == XmlPullParser.TEXT && element != null) {
                if ("key".equals(element)) {
                    key = parser.getText().trim();
                } else if ("value".equals(element)) {
                    value = parser.getText();
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("entry".equals(parser.getName()) && key != null) {
                    values.put(key, value != null ? value : "");
                }
                element = null;
            }
        }
        return values;
    }
}
