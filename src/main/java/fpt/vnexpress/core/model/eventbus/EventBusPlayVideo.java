/*
 * Addresses one payload of type T to a named class, matched by isTarget through String.equals.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusPlayVideo<T> {
    public String targetClass;
    public T data;

    public EventBusPlayVideo(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }
    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
