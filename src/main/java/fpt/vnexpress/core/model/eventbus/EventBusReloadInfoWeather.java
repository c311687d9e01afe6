/*
 * Carries data and locationName under the shared type T with a target class name; isTarget
 * compares that name exactly and case-sensitively.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusReloadInfoWeather<T> {
    public String targetClass;
    public T data,locationName;

    public EventBusReloadInfoWeather(String targetClass, T data, T locationName) {
        this.targetClass = targetClass;
        this.data = data;
        this.locationName = locationName;
    }
    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
