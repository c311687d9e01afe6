/*
 * Single callback carrying an action, category, label and app id for logging.
 */
package fpt.vnexpress.core.listener;

public interface WidgetListener {
    void onHandleLog(String action, String category, String label, int appId);
}
