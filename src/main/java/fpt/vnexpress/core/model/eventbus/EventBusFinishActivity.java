/*
 * Holds a target class name and a payload of type T; isTarget makes an exact, case-sensitive name
 * comparison.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusFinishActivity<T> {
    public String targetClass;
    public T data;

    public EventBusFinishActivity(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
