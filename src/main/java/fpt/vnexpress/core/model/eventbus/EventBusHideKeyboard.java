/*
 * Holds a target class name and a payload of type T; isTarget returns true only for an equal name.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusHideKeyboard<T> {
    public String targetClass;
    public T data;

    public EventBusHideKeyboard(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
