/*
 * Wraps a payload of type T with a receiver name; isTarget compares with equals and is
 * case-sensitive.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusEnableVolumn<T> {
    public String targetClass;
    public T data;

    public EventBusEnableVolumn(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
