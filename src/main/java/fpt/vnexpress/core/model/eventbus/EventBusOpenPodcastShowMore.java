/*
 * Holds one payload of type T addressed to a class name, which isTarget checks by exact,
 * case-sensitive string equality.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusOpenPodcastShowMore<T> {
    public String targetClass;
    public T data;

    public EventBusOpenPodcastShowMore(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
