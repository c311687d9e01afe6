/*
 * Pairs a payload of type T with a receiver name; isTarget calls equals on the stored name, so it
 * must not be null.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusErrorVideo<T> {
    public String targetClass;
    public T data;

    public EventBusErrorVideo(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
