package fpt.vnexpress.core.model.eventbus;

public class EventUpdatePodcastProcessing<T> {
    public String targetClass;
    public T data;
    public T data1;

    /**
     * Second payload is named data1, not data2; both share type T and may be null.
     */
    public EventUpdatePodcastProcessing(String targetClass, T data,T data1) {
        this.targetClass = targetClass;
        this.data = data;
        this.data1 = data1;
    }

    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
