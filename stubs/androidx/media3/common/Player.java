// Stand-in for androidx.media3.common.Player (media3 is not served by the registry): the player interface the
// app's podcast, video and shorts code drives, with the listener it registers.
package androidx.media3.common;

/**
 * Declares only part of media3's Player, and its Listener has only four of the real callbacks, so
 * a listener can override no others here.
 */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;

    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onPlayerError(PlaybackException error) {
        }

        default void onTracksChanged(Tracks tracks) {
        }
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void setMediaItem(MediaItem mediaItem);

    void prepare();

    void play();

    void pause();

    void stop();

    void release();

    void seekTo(long positionMs);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    boolean isPlaying();

    int getPlaybackState();

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    void setRepeatMode(int repeatMode);

    void setVolume(float volume);

    float getVolume();

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    void clearMediaItems();

    PlaybackException getPlayerError();
}
