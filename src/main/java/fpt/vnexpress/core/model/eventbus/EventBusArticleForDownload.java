/*
 * Carries a payload of type T plus the name of the receiving class; isTarget returns true only on
 * an exact name match.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusArticleForDownload<T> {
    public String targetClass;
    public T data;

    public EventBusArticleForDownload(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
