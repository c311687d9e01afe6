/*
 * Holds a target class name and a payload of type T; handlers use isTarget to skip events meant
 * for others.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusOpenAllShow<T> {
    public String targetClass;
    public T data;

    public EventBusOpenAllShow(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
