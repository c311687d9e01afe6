/*
 * Carries a payload of type T to a named receiver; isTarget does an exact string comparison on
 * that name.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusClearDataList<T> {
    public String targetClass;
    public T data;

    public EventBusClearDataList(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
