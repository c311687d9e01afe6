/*
 * Event pairing generic data with a target class name; isTarget uses equals on targetClass, which
 * must be non-null.
 */
package fpt.vnexpress.core.model.eventbus.download;

public class EventBusDownloadProcessing<T> {
	public String targetClass;
	public T data;
	public EventBusDownloadProcessing(String targetClass, T data) {
		this.targetClass = targetClass;
		this.data = data;
	}

	public boolean isTarget(String targetClass) {
		return this.targetClass.equals(targetClass);
	}
}
