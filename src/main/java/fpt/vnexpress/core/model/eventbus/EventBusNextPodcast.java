/*
 * Event carrying a payload of type T to a named receiver; isTarget checks that the given name
 * equals the stored one.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusNextPodcast<T> {
    public String targetClass;
    public T data;

    public EventBusNextPodcast(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
