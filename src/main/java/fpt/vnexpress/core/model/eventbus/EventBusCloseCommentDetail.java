/*
 * Pairs a target class name with a payload of type T; the stored name must be non-null for
 * isTarget to work.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusCloseCommentDetail<T> {

    public String targetClass;
    public T data;

    public EventBusCloseCommentDetail(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
