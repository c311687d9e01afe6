/*
 * Pairs a target class name with two payloads of one type T; isTarget compares names exactly and
 * throws if targetClass is null.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusOpenDetails<T> {
    public String targetClass
            ;
    public T data,data2;

    public EventBusOpenDetails(String targetClass, T data, T data2) {
        this.targetClass = targetClass;
        this.data = data;
        this.data2 = data2;
    }
    public boolean isTarget(String tagieClass){
        return targetClass.equals(tagieClass);
    }
}
