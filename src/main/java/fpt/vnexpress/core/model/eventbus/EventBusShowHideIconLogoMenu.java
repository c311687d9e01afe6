/*
 * Holds a target class name and one payload of type T; isTarget returns false for a null argument
 * and throws for a null targetClass.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusShowHideIconLogoMenu<T> {
    public String targetClass;
    public T data;

    public EventBusShowHideIconLogoMenu(String targetClass,
                                        T data) {

        this.targetClass = targetClass;
        this.data = data;
    }
    public boolean isTarget(String className) {
        return targetClass.equals(className);
    }
}
