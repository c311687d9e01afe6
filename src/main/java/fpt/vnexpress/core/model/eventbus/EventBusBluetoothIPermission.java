/*
 * Message carrying a payload of type T and a target class name; isTarget compares the names
 * exactly, so case matters.
 */
package fpt.vnexpress.core.model.eventbus;

public class EventBusBluetoothIPermission<T> {
    public String targetClass;
    public T data;

    public EventBusBluetoothIPermission(String targetClass, T data) {
        this.targetClass = targetClass;
        this.data = data;
    }

    public boolean isTarget(String targetClass) {
        return this.targetClass.equals(targetClass);
    }
}
