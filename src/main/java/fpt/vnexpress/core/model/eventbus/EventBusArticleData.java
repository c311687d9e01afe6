/*
 * Pairs a payload of type T with a receiver class name; isTarget is an exact, case-sensitive name
 * match.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusArticleData<T> {
    public String targetClass;
    public T data;

    public EventBusArticleData(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
