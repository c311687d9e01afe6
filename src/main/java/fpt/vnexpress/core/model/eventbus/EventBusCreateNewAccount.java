/*
 * Holds a payload of type T addressed to a named class; isTarget returns true only when the given
 * name equals that one.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusCreateNewAccount<T> {
    public String targetClass;
    public T data;

    public EventBusCreateNewAccount(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }

}
