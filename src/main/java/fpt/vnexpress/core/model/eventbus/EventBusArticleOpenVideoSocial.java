/*
 * Wraps a payload of type T with a target class name; isTarget calls equals on the stored name, so
 * that name must not be null.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusArticleOpenVideoSocial<T> {
    public String targetClass;
    public T data;

    public EventBusArticleOpenVideoSocial(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
