/*
 * Event with a receiver name and a payload of type T; isTarget returns false for any other name,
 * including null.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusFollowShow<T> {
    public String targetClass;
    public T data;

    public EventBusFollowShow(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
