/*
 * Wraps a payload of type T with a receiver class name; isTarget tells whether the event is meant
 * for the caller.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusFinishPodcastDetailScreen<T> {
    public String targetClass;
    public T data;

    public EventBusFinishPodcastDetailScreen(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
