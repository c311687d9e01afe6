/*
 * Carries two payloads, data and data2, of one type T for the class named targetClass, which
 * isTarget matches exactly.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusReloadTabView<T> {
    public String targetClass;
    public T data,data2;

    public EventBusReloadTabView(String targetClass, T data, T data2) {
        this.targetClass = targetClass;
        this.data = data;
        this.data2 = data2;
    }
    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
