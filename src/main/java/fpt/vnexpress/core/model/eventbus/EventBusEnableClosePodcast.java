/*
 * Message pairing a payload of type T with a target class name; isTarget is an exact name check.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusEnableClosePodcast<T> {
    public String targetClass;
    public T data;

    public EventBusEnableClosePodcast(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
