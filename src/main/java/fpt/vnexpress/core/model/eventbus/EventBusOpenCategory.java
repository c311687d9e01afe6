/*
 * Carries a category and a subCategory, both of type T, together with a target class name.
 * isTarget returns true only when the given name exactly equals the stored one.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusOpenCategory<T> {
    public String targetClass;
    public T category;
    public T subCategory;

    public EventBusOpenCategory(String targetClass, T category, T subCategory) {
        this.targetClass = targetClass;
        this.category = category;
        this.subCategory = subCategory;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
