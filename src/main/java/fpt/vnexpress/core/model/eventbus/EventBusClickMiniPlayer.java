/*
 * Wraps a payload of type T with a target class name; isTarget is true only when the two names are
 * equal.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusClickMiniPlayer<T> {
    public String targetClass;
    public T data;

    public EventBusClickMiniPlayer(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
