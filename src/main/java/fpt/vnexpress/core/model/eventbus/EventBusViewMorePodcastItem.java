/*
 * Carries data and tabId under one type T, so both must share that type; isTarget selects the
 * receiver by exact class name.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusViewMorePodcastItem<T> {
    public String targetClass;
    public T data;
    public T tabId;

    public EventBusViewMorePodcastItem(String targetClass, T data, T tabId) {
        this.targetClass = targetClass;
        this.data = data;
        this.tabId = tabId;
    }
    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
