// Stand-in for the Taboola SDK's remote-configuration manager (the SDK is not served by the registry; ad services
// are not rebuilt): there is no configuration server, so no configuration is ever fetched; a listener that registers
// is told so, and the configuration stays empty.
package com.taboola.android.config;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ConfigManager {
    static final String NO_CONFIG = "No configuration: the Taboola configuration server is not available.";

    private final CopyOnWriteArrayList<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    private final JSONObject configurations = new JSONObject();

    public void registerListener(ConfigListener listener) {
        listeners.add(listener);
        listener.onError(NO_CONFIG);
    }

    public void unregisterListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    public JSONObject getConfigurations() {
        return configurations;
    }

    public JSONObject getConfig() {
        return configurations;
    }
}
