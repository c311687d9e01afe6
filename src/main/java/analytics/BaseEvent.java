/*
 * Abstract analytics event that holds a name and leaves JSON serialization to each subclass.
 */
package analytics;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {
    private String name;

    public BaseEvent(String name) {
        this.name = name;
    }

    protected String getName() {
        return this.name;
    }

    public abstract JSONObject toJson() throws JSONException;
}
