/*
 * Carries data and pagePosition under one type parameter T, so both must share that type; isTarget
 * selects the receiver by exact class name.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusPodcastViewMore<T> {
    public String targetClass;
    public T data,pagePosition;

    public EventBusPodcastViewMore(String targetClass, T data, T pagePosition) {
        this.targetClass = targetClass;
        this.data = data;
        this.pagePosition = pagePosition;
    }

    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
