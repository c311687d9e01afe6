// Stand-in for im.ene.toro.ToroPlayer (Toro, im.ene.toro, is not served by the registry):
// a video item that a list can play, pause and ask about.
package im.ene.toro;

import android.view.View;

public interface ToroPlayer {
    void preparePlayer(boolean playWhenReady);

    void releasePlayer();

    void start();

    void pause();

    /** Stops playback; an item with nothing more to release just pauses. */
    default void stop() {
        pause();
    }

    boolean isPlaying();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    View getPlayerView();

    boolean wantsToPlay();

    boolean isPrepared();

    String getMediaId();

    int getPlayOrder();

    float visibleAreaOffset();

    void onActivityActive();

    void onActivityInactive();

    void onVideoPrepared();

    void onPlaybackStarted();

    void onPlaybackPaused();

    void onPlaybackCompleted();

    /** Returns true when the error is handled and playback should stop. */
    boolean onPlaybackError(Exception error);
}
