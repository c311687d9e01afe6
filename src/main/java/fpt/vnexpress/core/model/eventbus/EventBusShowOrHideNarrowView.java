/*
 * Carries a primitive boolean flag rather than a T value to a named class, so data can never be
 * null here.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusShowOrHideNarrowView<T> {
    public String targetClass;
    public boolean data;

    public EventBusShowOrHideNarrowView(String targetClass, boolean data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
