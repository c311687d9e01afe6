/*
 * Holds data and locationName, both typed T, with a target class name; isTarget matches that name
 * exactly and throws if it is null.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusReloadWeatherUtilities<T> {
    public String targetClass;
    public T data,locationName;

    public EventBusReloadWeatherUtilities(String targetClass, T data, T locationName) {
        this.targetClass = targetClass;
        this.data = data;
        this.locationName = locationName;
    }
    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
