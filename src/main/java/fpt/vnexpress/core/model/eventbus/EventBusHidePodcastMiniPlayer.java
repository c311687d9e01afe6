/*
 * Wraps a payload of type T with a target class name; the stored name must be non-null for
 * isTarget to work.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusHidePodcastMiniPlayer<T> {
    public String targetClass;
    public T data;

    public EventBusHidePodcastMiniPlayer(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
