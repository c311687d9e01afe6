/*
 * Pairs a target class name with a hideStatusBar value of type T; isTarget matches the name
 * exactly and is case-sensitive.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusHideStatusBar<T> {
    public String targetClass;
    public T hideStatusBar;

    public EventBusHideStatusBar(String targetClass, T hideStatusBar) {
        this.targetClass = targetClass;
        this.hideStatusBar = hideStatusBar;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
