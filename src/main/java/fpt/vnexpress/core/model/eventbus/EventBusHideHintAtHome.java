/*
 * Pairs a payload of type T with a receiver name; isTarget is an exact, case-sensitive match on
 * that name.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusHideHintAtHome<T> {
    public String targetClass;
    public T data;

    public EventBusHideHintAtHome(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
