/*
 * Pairs a payload of type T with a receiver name; isTarget is an exact match, so a differently
 * cased name returns false.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusOpenDetailShow<T> {
    public String targetClass;
    public T data;

    public EventBusOpenDetailShow(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
