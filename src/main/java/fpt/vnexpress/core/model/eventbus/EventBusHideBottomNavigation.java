/*
 * Carries two values of the same type T, hideTabBottom and isTabVideoSocial, together with a
 * target class name. isTarget compares that name exactly, so the stored name must not be null.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusHideBottomNavigation<T> {
    public String targetClass;
    public T hideTabBottom;
    public T isTabVideoSocial;

    public EventBusHideBottomNavigation(String targetClass, T hideTabBottom, T isTabVideoSocial) {
        this.targetClass = targetClass;
        this.hideTabBottom = hideTabBottom;
        this.isTabVideoSocial = isTabVideoSocial;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
