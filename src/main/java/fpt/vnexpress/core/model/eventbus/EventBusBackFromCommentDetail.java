/*
 * Event holding a target class name and a payload of type T; a receiver acts only when isTarget
 * matches its own name.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusBackFromCommentDetail<T> {

    public String targetClass;
    public T data;

    public EventBusBackFromCommentDetail(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
