/*
 * Event holding a target class name and a payload of type T; receivers use isTarget to ignore
 * other names.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusEndPodcast<T> {
    public String targetClass;
    public T data;

    public EventBusEndPodcast(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
