/*
 * Event carrying generic data addressed to a named target; isTarget calls equals on targetClass,
 * which must be non-null.
 */
package fpt.vnexpress.core.model.eventbus.download;

public class EventBusDownloadCancel<T> {
	public String targetClass;
	public T data;
	public EventBusDownloadCancel(String targetClass, T data) {
		this.targetClass = targetClass;
		this.data = data;
	}

	public boolean isTarget(String targetClass) {
		return this.targetClass.equals(targetClass);
	}
}
