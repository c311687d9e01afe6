/*
 * Holds a target class name and a payload of type T; isTarget lets a receiver skip events whose
 * name differs from its own.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusCheckClickCategory<T> {
    public String targetClass;
    public T data;

    public EventBusCheckClickCategory(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
