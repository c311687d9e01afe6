/*
 * Sends Taboola events through the network manager, keeping unsent ones in an EventQueue that is
 * reloaded from storage when the reporter is built. Adding events flushes the whole queue at once.
 * Each flushed event is removed before sending and put back only if its send fails, where it waits
 * for the next flush. reportMobileEvents first gets a session, then stamps session and publisher
 * data onto the events before queueing them.
 */
package app.events;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.taboola.android.TBLPublisherInfo;
import com.taboola.android.global_components.eventsmanager.TBLSessionInfo;
import com.taboola.android.global_components.eventsmanager.events.TBLEvent;
import com.taboola.android.global_components.eventsmanager.events.TBLMobileEvent;
import com.taboola.android.global_components.network.TBLNetworkManager;
import com.taboola.android.utils.Logger;

import com.taboola.android.global_components.eventsmanager.SessionCallback;
import com.taboola.android.global_components.eventsmanager.SessionRequester;

/**
 * Control / decide whether to send events or save them momentarily for later.
 */
public class EventReporter {
    private static final String tag = "b";
    private EventQueue queue;
    private TBLNetworkManager networkManager;
    private SessionRequester sessionRequester;

    /**
     * When false, enqueueing, reporting and flushing return at once, and queued events stay until
     * a later flush.
     */
    private boolean enabled = true;

    public EventReporter(Context context, TBLNetworkManager networkManager) {
        this(networkManager, new EventQueue(context));
    }

    public EventReporter(TBLNetworkManager networkManager, EventQueue queue) {
        this.networkManager = networkManager;
        this.queue = queue;
        sessionRequester = new SessionRequester(networkManager);
        // Stored events from an earlier run are queued again here and go out on the next flush.
        queue.restore();
    }

    public synchronized int getMaxQueueSize() {
        return queue.getMaxSize();
    }

    public synchronized void enqueueEvents(TBLEvent... events) {
        if (!enabled) return;

        queue.enqueue(events);
        flushQueue();
    }

    public synchronized void reportMobileEvents(
            final TBLPublisherInfo publisherInfo,
            TBLSessionInfo sessionInfo,
            final TBLMobileEvent ... events) {
        if (!enabled) return;

        if (publisherInfo == null) {
            Logger.e(tag, "Cannot report events, publisherInfo is null. Did you call Taboola.init()?");
            return;
        }

        // The callback queues through enqueueEvents, which checks enabled again, so events are
        // dropped if sending was disabled in the meantime.
        sessionRequester.requestSession(publisherInfo, sessionInfo, new SessionCallback() {
            @Override
            public void onSessionReady(TBLSessionInfo newSessionInfo) {
                List<TBLEvent> nonNullEvents = new ArrayList<>();
                for (TBLMobileEvent event : events) {
                    // Null events are skipped.
                    if (event == null) continue;

                    event.setSessionId(newSessionInfo.getSessionId());
                    event.setResponseId(newSessionInfo.getResponseId());
                    event.setPublisherName(publisherInfo.getPublisherName());
                    event.setApiKey(publisherInfo.getApiKey());
                    nonNullEvents.add(event);
                }

                enqueueEvents(nonNullEvents.toArray(new TBLEvent[0]));
            }
        });
    }

    public synchronized void flushQueue() {
        if (!enabled) return;

        // Read once, so an event put back by a failure during this pass is left for the next flush
        // instead of being retried in a loop.
        int currentQueueSize = queue.size();
        for (int i = 0; i < currentQueueSize; i++) {
            final TBLEvent event = queue.pollEvent();
            if (event != null) {
                event.sendEvent(networkManager, new TBLEvent.TBLEventCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.d(getTag(), "Event sent successfully.");
                    }

                    @Override
                    public void onFailure() {
                        Logger.d(getTag(), "Failed sending event, adding back to queue.");
                        // Uses queue.enqueue, not enqueueEvents, so a failure does not start
                        // another flush. At the size limit this may evict the oldest events.
                        queue.enqueue(event);
                    }
                });
            }
        }
    }

    /**
     * Set the maximum size that the event queue can hold.
     *
     * @param maxQueueSize The default value is 100
     */
    public synchronized void setMaxQueueSize(int maxQueueSize) {
        if (this.queue != null) this.queue.setMaxSize(maxQueueSize);
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Static so the anonymous callbacks can log under the same tag.
     */
    static String getTag() {
        return tag;
    }
}
