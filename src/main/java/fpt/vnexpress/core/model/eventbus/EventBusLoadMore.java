/*
 * Carries an isLoadMore value of type T and a receiver class name; isTarget returns true only on
 * an exact name match.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusLoadMore<T> {
    public String targetClass;
    public T isLoadMore;

    public EventBusLoadMore(String targetClass, T isLoadMore) {
        this.targetClass = targetClass;
        this.isLoadMore = isLoadMore;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
