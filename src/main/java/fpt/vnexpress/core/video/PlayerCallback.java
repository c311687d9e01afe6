/*
 * Callback contract through which a playback engine reports preparation, start, pause, completion,
 * errors and raw player state changes to its owner.
 */
package fpt.vnexpress.core.video;

public interface PlayerCallback {
    void onVideoPrepared();
    void onPlaybackStarted();
    void onPlaybackPaused();
    void onPlaybackCompleted();
    boolean onPlaybackError(Exception e);
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
}
