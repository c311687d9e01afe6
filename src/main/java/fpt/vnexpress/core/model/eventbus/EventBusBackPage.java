/*
 * Pairs a receiver name with a payload of type T; isTarget returns false for any other name,
 * including null.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusBackPage<T> {
    public String targetClass;
    public T data;

    public EventBusBackPage(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
