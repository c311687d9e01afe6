/*
 * Carries a receiver name and a payload of type T; isTarget compares them exactly and returns
 * false for null.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusEmail<T> {
    public String targetClass;
    public T data;

    public EventBusEmail(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
