/*
 * Callback that asks a mini player to resume playback; MiniVideoPlayer implements it.
 */
package fpt.vnexpress.core.video.miniplayer;

public interface MiniPlayerListener {
    void playMiniPlayerContinue();
}
