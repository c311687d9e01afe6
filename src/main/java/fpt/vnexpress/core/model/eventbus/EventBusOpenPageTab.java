/*
 * Carries a target class name and two same-typed payloads, data and data2; a receiver acts only
 * when isTarget matches its own name.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusOpenPageTab<T> {
    public String targetClass;
    public T data,data2;

    public EventBusOpenPageTab(String targetClass, T data, T data2) {
        this.targetClass = targetClass;
        this.data = data;
        this.data2 = data2;
    }
    public boolean isTarget(String tagieClass){
        return targetClass.equals(tagieClass);
    }
}
