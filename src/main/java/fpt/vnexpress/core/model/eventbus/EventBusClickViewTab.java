/*
 * Event with a receiver name and a payload of type T; isTarget matches the name exactly and is
 * case-sensitive.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusClickViewTab<T> {
    public String targetClass;
    public T data;

    public EventBusClickViewTab(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
