/*
 * Pairs a payload of type T with a target class name; isTarget makes an exact string comparison on
 * that name.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusItemIndex<T> {
    public String targetClass;
    public T data;

    public EventBusItemIndex(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
