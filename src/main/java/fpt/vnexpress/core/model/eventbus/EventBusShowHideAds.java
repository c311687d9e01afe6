package fpt.vnexpress.core.model.eventbus;

public class EventBusShowHideAds<T> {
    public String targetClass;
    public T data,offset;

    /**
     * Both payloads share type T; receivers read data and offset after isTarget matches.
     */
    public EventBusShowHideAds(String targetClass, T data, T offset) {
        this.targetClass = targetClass;
        this.data = data;
        this.offset = offset;
    }
    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
