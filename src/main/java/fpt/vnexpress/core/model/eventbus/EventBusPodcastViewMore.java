package fpt.vnexpress.core.model.eventbus;

public class EventBusPodcastViewMore<T> {
    public String targetClass;
    public T data,data2;

    /**
     * Both payloads must share type T; either may be null since nothing is checked.
     */
    public EventBusPodcastViewMore(String targetClass, T data, T data2) {
        this.targetClass = targetClass;
        this.data = data;
        this.data2 = data2;
    }

    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
