/*
 * Wraps a payload of type T with a target class name; isTarget calls equals on the stored name, so
 * it must not be null.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusLoadSettingScreen<T> {
    public String targetClass;
    public T data;

    public EventBusLoadSettingScreen(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
