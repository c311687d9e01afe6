package fpt.vnexpress.core.model.eventbus;

public class EventBusShowHideAds<T> {
    public String targetClass;
    public T data,data2;

    /**
     * Both payloads share type T; receivers read data and data2 after isTarget matches.
     */
    public EventBusShowHideAds(String targetClass, T data, T data2) {
        this.targetClass = targetClass;
        this.data = data;
        this.data2 = data2;
    }
    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
