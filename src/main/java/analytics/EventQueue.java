/*
 * Named list of analytics events that callers fill with addEvents, check with hasEvents, serialize
 * with toJsonString into one JSON array string, and then clear. Every method that touches the list
 * is synchronized on the queue, so a serialization never sees a half-added batch.
 */
package analytics;

import com.taboola.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

public class EventQueue {
    private static final String TAG = "c";
    private ArrayList<BaseEvent> events = new ArrayList<>();
    private final String name;

    public EventQueue(final String name) {
        this.name = name;
    }

    public synchronized void addEvents(BaseEvent... events) {
        this.events.addAll(Arrays.asList(events));
    }

    public synchronized void clear() {
        events.clear();
    }

    /**
     * An event whose toJson throws is logged with its name and left out, so one bad event does not
     * lose the rest; an empty queue yields "[]".
     */
    public synchronized String toJsonString() {
        JSONArray eventsJsonArray = new JSONArray();
        for (BaseEvent event : events) {
            try {
                eventsJsonArray.put(event.toJson());
            } catch (Exception e) {
                Logger.e(TAG, String.format("getEventsAsJSONString() | Issue with event (%s) | %s.", event.getName(), e.getMessage()));
                continue;
            }
        }
        String eventsJSONString = eventsJsonArray.toString();
        Logger.d(TAG, "getEventsAsJSONString | eventsJSONString = " + eventsJSONString);
        return eventsJSONString;
    }

    public String getName() {
        return name;
    }

    public synchronized boolean hasEvents() {
        return !events.isEmpty();
    }
}
