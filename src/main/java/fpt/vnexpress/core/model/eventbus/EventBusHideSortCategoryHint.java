/*
 * Carries a payload of type T for a named receiver; isTarget lets handlers ignore events sent to
 * other classes.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusHideSortCategoryHint<T> {
    public String targetClass;
    public T data;

    public EventBusHideSortCategoryHint(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
