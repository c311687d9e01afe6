/*
 * Event holding a receiver name and a payload of type T; isTarget returns true only when the names
 * are equal.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusHomePageData<T> {
    public String targetClass;
    public T data;

    public EventBusHomePageData(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
