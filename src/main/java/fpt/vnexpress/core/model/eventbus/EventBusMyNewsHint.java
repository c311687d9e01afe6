/*
 * Pairs a payload of type T with a target class name; isTarget is an exact, case-sensitive
 * comparison.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusMyNewsHint<T> {
    public String targetClass;
    public T data;

    public EventBusMyNewsHint(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
