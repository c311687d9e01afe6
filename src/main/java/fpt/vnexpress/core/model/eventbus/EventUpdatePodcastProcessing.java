package fpt.vnexpress.core.model.eventbus;

public class EventUpdatePodcastProcessing<T> {
    public String targetClass;
    public T data;
    public T positionSeconds;

    /**
     * The second payload is the playback position in seconds; both share type T and may be null.
     */
    public EventUpdatePodcastProcessing(String targetClass, T data,T positionSeconds) {
        this.targetClass = targetClass;
        this.data = data;
        this.positionSeconds = positionSeconds;
    }

    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
