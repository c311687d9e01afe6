/*
 * Analytics event that serializes to a JSON object with its name and a string value, both set once
 * at construction.
 */
package analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueEvent extends BaseEvent {
    private String value;

    public ValueEvent(String name, String value) {
        super(name);
        this.value = value;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", super.getName());
        json.put("value", this.value);
        return json;
    }
}
