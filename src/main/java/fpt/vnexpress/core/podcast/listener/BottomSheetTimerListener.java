/*
 * Callback with one method that receives an int position for timer information.
 */
package fpt.vnexpress.core.podcast.listener;

public interface BottomSheetTimerListener {
    void setInfoTimer(int position);
}
