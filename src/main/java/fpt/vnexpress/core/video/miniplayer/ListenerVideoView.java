/*
 * Callback for a click on a video thumbnail, carrying one boolean flag.
 */
package fpt.vnexpress.core.video.miniplayer;

public interface ListenerVideoView {
    void clickVideoThumb(boolean clickVideoDetail);
}
