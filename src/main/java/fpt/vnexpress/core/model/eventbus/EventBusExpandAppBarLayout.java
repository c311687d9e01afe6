/*
 * Carries a payload of type T for a named receiver; isTarget returns true only when the given name
 * equals the stored one.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusExpandAppBarLayout<T> {
    public String targetClass;
    public T data;

    public EventBusExpandAppBarLayout(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
