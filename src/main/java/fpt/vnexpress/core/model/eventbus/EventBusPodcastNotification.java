/*
 * Carries one payload of type T plus the class name it targets; constructing with a null name
 * makes isTarget throw.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusPodcastNotification<T> {

    public String targetClass;
    public T data;

    public EventBusPodcastNotification(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }

}
