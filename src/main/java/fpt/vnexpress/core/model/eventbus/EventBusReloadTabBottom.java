/*
 * Wraps a payload of type T with the class name meant to handle it, matched by isTarget with
 * String.equals.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusReloadTabBottom<T> {
    public String targetClass;
    public T data;

    public EventBusReloadTabBottom(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }
    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
