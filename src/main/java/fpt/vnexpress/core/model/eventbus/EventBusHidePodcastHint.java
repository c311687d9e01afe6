/*
 * Message carrying a receiver name and a payload of type T; isTarget compares the names with
 * equals.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusHidePodcastHint<T> {
    public String targetClass;
    public T data;

    public EventBusHidePodcastHint(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
