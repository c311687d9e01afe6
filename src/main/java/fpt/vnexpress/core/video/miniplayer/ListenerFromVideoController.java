/*
 * Callback with one event for a click on a video controller's thumbnail.
 */
package fpt.vnexpress.core.video.miniplayer;

public interface ListenerFromVideoController {
    void clickOnThumb();
}
