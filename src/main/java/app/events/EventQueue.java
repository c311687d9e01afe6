/*
 * Holds Taboola events in first-in first-out order and rewrites a stored copy in shared
 * preferences after each add or removal, so pending events survive a restart. enqueue trims the
 * head when a batch would pass the size limit, then appends at the tail, while pollEvent removes
 * from the head. toString builds the stored JSON-array text, and restore parses it back.
 */
package app.events;

import android.content.Context;
import android.text.TextUtils;

import com.taboola.android.global_components.eventsmanager.events.TBLEvent;
import com.taboola.android.global_components.eventsmanager.events.TBLMobileEvent;
import com.taboola.android.utils.Logger;
import com.taboola.android.utils.TBLSharedPrefUtil;

import java.util.LinkedList;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventQueue extends LinkedList<TBLEvent> {

    /* class members */
    private static final String logTag = "a";
    /**
     * Static, so setMaxSize on any queue changes the limit for all of them. The new limit only
     * takes effect on the next enqueue.
     */
    private static int maxSize = 100;
    private Context context;

    /* class methods */
    public EventQueue(Context context) {
        this.context = context;
    }

    /**
     * Pops as many head events as the batch holds, not just the overflow. With limit 100, 99
     * queued and 2 added, 99 > 98, so 2 are popped and 99 remain after the append.
     */
    private void evictOldest(TBLEvent[] events) {
        int removeCount = events.length;
        if (this.size() > maxSize - removeCount) {
            for (int i = 0; i < removeCount; i++) {
                try {
                    this.pop();
                } catch (NoSuchElementException e) {
                    Logger.e(logTag, "EventsQueue reached max size (" + maxSize + ") but can't remove oldest event.");
                }
            }
        }
    }

    private void persist() {
        String serialized = this.toString();
        if (serialized.length() < Integer.MAX_VALUE) {
            TBLSharedPrefUtil.saveEventsQueue(context, serialized);
        } else {
            Logger.w(logTag, "Warning: Taboola events queue is fully, not persisting new events (they still exist in memory).");
        }
    }

    public synchronized void enqueue(TBLEvent... events) {
        evictOldest(events);
        for (TBLEvent event : events) {
            this.addLast(event);
        }
        persist();
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Only mobile events are rebuilt, each through enqueue; other types are logged and dropped. A
     * JSON error stops the load but keeps events already added.
     */
    public void restore() {
        String queueString = TBLSharedPrefUtil.getEventsQueue(context);
        if (!TextUtils.isEmpty(queueString)) {
            try {
                JSONArray queueArray = new JSONArray(queueString);
                for (int i = 0; i < queueArray.length(); ++i) {
                    JSONObject o = queueArray.getJSONObject(i);
                    String eventType = o.getString("eventType");
                    switch (eventType) {
                        case "mobile":
                            this.enqueue(new TBLMobileEvent(null).fromJson(o));
                            break;

                        default:
                            Logger.e(logTag, "Issue loading queue, event type unrecognizable (" + eventType + ").");
                            break;
                    }
                }
            } catch (JSONException e) {
                Logger.e(logTag, "Failed loading queue, exception: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Returns null on an empty queue instead of throwing.
     */
    public synchronized TBLEvent pollEvent() {
        try {
            TBLEvent event = this.pop();
            persist();
            return event;
        } catch (NoSuchElementException exception) {
            return null;
        }
    }

    @Override
    public synchronized String toString() {
        try {
            String queueStr = "";
            // An empty queue serializes to an empty string, which restore treats as nothing
            // stored. Each event's text must be a JSON object with eventType for restore to read
            // it back.
            if (this.isEmpty()) return queueStr;
            StringBuilder stringBuilder = new StringBuilder("[");
            for (TBLEvent event : this) {
                if (stringBuilder.length() > 1) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(event.toString());
            }
            return stringBuilder.append("]").toString();
        }
        // If the queue cannot be serialized, an empty string is used instead.
        catch (OutOfMemoryError | StringIndexOutOfBoundsException memoryError) {
            // persist then stores this empty string, so the stored copy loses events that are
            // still in memory.
            return "";
        }
    }

    public void setMaxSize(int mMaxSize) {
        maxSize = mMaxSize;
    }
}
