/*
 * Pairs a payload of type T with a receiver name; isTarget needs a non-null stored name, since it
 * calls equals on it.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusChangeFontSize<T> {
    public String targetClass;
    public T data;

    public EventBusChangeFontSize(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
