// Stand-in for com.taboola.android.global_components.eventsmanager.events.TBLMobileEvent (the Taboola SDK is not
// served by the registry): a mobile event with its session and publisher, kept as JSON (eventType "mobile") so a
// queue can be saved and restored.
package com.taboola.android.global_components.eventsmanager.events;

import org.json.JSONException;
import org.json.JSONObject;

public class TBLMobileEvent extends TBLEvent {
    private JSONObject data;

    public TBLMobileEvent(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public TBLMobileEvent fromJson(JSONObject json) {
        data = json.optJSONObject("data") != null ? json.optJSONObject("data") : new JSONObject();
        return this;
    }

    public void setSessionId(String sessionId) {
        put("sessionId", sessionId);
    }

    public void setResponseId(String responseId) {
        put("responseId", responseId);
    }

    public void setPublisherName(String publisherName) {
        put("publisherName", publisherName);
    }

    public void setApiKey(String apiKey) {
        put("apiKey", apiKey);
    }

    private void put(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException ignored) {
            // a String key and value always fit
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("eventType", "mobile");
            json.put("data", data);
        } catch (JSONException ignored) {
            // fixed keys always fit
        }
        return json.toString();
    }
}
