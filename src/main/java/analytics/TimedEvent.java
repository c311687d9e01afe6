/*
 * Analytics event serialized as its name, the time it was created and an optional content string.
 */
package analytics;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedEvent extends BaseEvent {
    private long timestamp = System.currentTimeMillis();
    private final String content;

    public TimedEvent(String name, String content) {
        super(name);
        this.content = content;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", super.getName());
        json.put("time", this.timestamp);
        // Content is left out when it is null or empty, so such events carry only name and time.
        if (!TextUtils.isEmpty(content)) {
            json.put("content", content);
        }
        return json;
    }
}
