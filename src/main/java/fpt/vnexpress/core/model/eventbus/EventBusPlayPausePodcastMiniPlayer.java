/*
 * Holds a class name and one payload of type T; isTarget is case-sensitive, so names must match
 * character for character.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusPlayPausePodcastMiniPlayer<T> {
    public String targetClass;
    public T data;

    public EventBusPlayPausePodcastMiniPlayer(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }
    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
