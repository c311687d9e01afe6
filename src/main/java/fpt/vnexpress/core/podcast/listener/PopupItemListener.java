/*
 * Callback with one method, fired for the download action in a popup.
 */
package fpt.vnexpress.core.podcast.listener;

public interface PopupItemListener {
    void onClickDownloadOnPopup();
}
