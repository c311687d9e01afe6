// Part of the androidx.media3.exoplayer stand-in (media3 is not served by the registry): the player that
// ExoPlayer.Builder builds. It decodes and renders nothing. It keeps the media item, the state (idle, ready,
// ended), play-when-ready, the position (which runs at the set speed while playing), volume and repeat mode,
// and tells its listeners of state and playing changes on its looper, as a player does. The length of the
// media is not known to it, so getDuration answers C.TIME_UNSET.
package androidx.media3.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class StandInPlayer implements ExoPlayer {
    /**
     * Calls from other threads are not checked here; media3's player throws IllegalStateException
     * when it is used off its looper thread.
     */
    private final Handler handler;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    private long positionMs;
    private long clockStartMs;
    private float speed = 1f;
    private float volume = 1f;
    private int repeatMode = REPEAT_MODE_OFF;

    StandInPlayer(Looper looper) {
        this.handler = new Handler(looper);
    }

    @Override
    public void addListener(Listener listener) {
        if (!released) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        positionMs = 0;
        clockStartMs = SystemClock.elapsedRealtime();
        if (state == STATE_ENDED) {
            changeState(STATE_READY);
        }
    }

    @Override
    public void clearMediaItems() {
        mediaItem = null;
        positionMs = 0;
        if (state != STATE_IDLE) {
            changeState(STATE_ENDED);
        }
    }

    /**
     * Takes the media in hand: buffering at once, then, on the player's looper as a loaded source reports it,
     * ready when there is media and ended when there is none (listeners added right after prepare hear it).
     */
    @Override
    public void prepare() {
        if (released || state != STATE_IDLE) {
            return;
        }
        // Buffering comes first even with no media item; media3 goes straight to ended when its
        // playlist is empty.
        changeState(STATE_BUFFERING);
        handler.post(() -> {
            if (!released && state == STATE_BUFFERING) {
                changeState(mediaItem != null ? STATE_READY : STATE_ENDED);
            }
        });
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        notifyPlaying(wasPlaying);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void stop() {
        if (state != STATE_IDLE) {
            changeState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        positionMs = getCurrentPosition();
        released = true;
        state = STATE_IDLE;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        clockStartMs = SystemClock.elapsedRealtime();
        if (state == STATE_ENDED && mediaItem != null) {
            changeState(STATE_READY);
        }
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public long getCurrentPosition() {
        if (!isPlaying()) {
            return positionMs;
        }
        return positionMs + (long) ((SystemClock.elapsedRealtime() - clockStartMs) * speed);
    }

    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public int getBufferedPercentage() {
        return 0; // nothing is loaded, and the length is unknown
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // Stored only: this player never reaches the end of its media by itself, so nothing
        // repeats, unlike media3.
        this.repeatMode = repeatMode;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        positionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
        speed = playbackParameters.speed;
    }

    @Override
    public PlaybackException getPlayerError() {
        return null; // nothing is loaded or decoded, so nothing fails
    }

    private void changeState(int newState) {
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
        state = newState;
        for (Listener listener : listeners) {
            // Posted for later, so listeners hear changes after the call returns; media3 calls
            // them during the call that changes the state.
            handler.post(() -> listener.onPlaybackStateChanged(newState));
        }
        notifyPlaying(wasPlaying);
    }

    private void notifyPlaying(boolean wasPlaying) {
        boolean playing = isPlaying();
        if (playing != wasPlaying) {
            for (Listener listener : listeners) {
                handler.post(() -> listener.onIsPlayingChanged(playing));
            }
        }
    }
}
