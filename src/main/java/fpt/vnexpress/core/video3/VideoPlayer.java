/*
 * Wraps one ExoPlayer per instance. prepare() attaches it to a PlayerView and loads a media item
 * only when its key differs from the one already loaded; play, pause, seek and mute forward to the
 * player. The wrapper registers itself as a listener at construction and turns ended, ready and
 * started-playing events into calls on one optional VideoPlaybackStateChanged callback. Other
 * listeners, such as UI controllers, attach through addListener(). After release() the player
 * field is null, the methods that check it do nothing, and a new instance is needed to play again.
 */
package fpt.vnexpress.core.video3;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayer implements Player.Listener {
    private final Context appCtx;
    /**
     * Each VideoPlayer owns its own instance; release() only affects this wrapper.
     */
    private ExoPlayer player;           // cache lại để các media sau dùng cùng
    @Nullable
    private String currentKey;                 // để biết media nào đang load
    @Nullable
    private String currentOwner = null;
    /**
     * Mute is tracked as a flag rather than read back from the volume, so prepare() can reapply
     * it.
     */
    private boolean muted = false;
    /**
     * Volume in effect before the last mute, restored on unmute.
     */
    private float lastVolume = 1f;
    private PlayerView currentPlayerView;
    private VideoPlaybackStateChanged videoPlaybackStateChanged;

    public VideoPlayer(@NonNull Context ctx) {
        this.appCtx = ctx;
        player = new ExoPlayer.Builder(appCtx).build();
        player.addListener(this);
        player.setRepeatMode(Player.REPEAT_MODE_OFF);

    }

    public void prepare(@NonNull PlayerView playerView, @NonNull MediaItem mediaItem, @Nullable String owner) {
        // Nếu PlayerView khác, detach khỏi view cũ trước
        if (currentPlayerView != null && currentPlayerView != playerView) {
            currentPlayerView.setPlayer(null);
        }
        playerView.setUseController(false);
        playerView.setPlayer(player);
        currentPlayerView = playerView;

        String key = mediaKey(mediaItem);
        // A matching key means the item is already loaded, so binding the same item again skips
        // setMediaItem and keeps the current position.
        if (player != null && !TextUtils.equals(currentKey, key)) {
            player.setMediaItem(mediaItem);
            player.prepare();
            currentKey = key;
        }
        // Sets the volume to 0 or 1 from the flag, so any other unmuted volume is reset to 1 here.
        applyMuteState();
    }

    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.play(); // đảm bảo play ngay
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.pause();
        }
    }

    public void release() {
        if (player != null) {
            // The listener is removed and the view detached before the release, so neither keeps a
            // released player.
            player.removeListener(this);
            if (currentPlayerView != null) {
                currentPlayerView.setPlayer(null);
            }
            player.release();
            // Callers test player() for null to learn that a new wrapper is needed.
            player = null;
        }
    }

    /* ===== API sau prepare() ===== */

    /**
     * call sau prepare
     */
    public void setMuted(boolean muted) {
        // A repeated call with the same value returns here, so a second mute cannot overwrite
        // lastVolume with 0.
        if (this.muted == muted) return;
        this.muted = muted;
        if (muted) {
            lastVolume = player.getVolume();
            player.setVolume(0f);
        } else {
            // Example: muting at volume 0.6 stores 0.6 and sets the volume to 0; unmuting restores
            // 0.6. A stored value of 0 or less falls back to 1.
            player.setVolume(lastVolume <= 0f ? 1f : lastVolume);
        }
    }

    /**
     * call sau prepare
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * call sau prepare
     */
    public void seekToMs(long positionMs) {
        // Negative positions are clamped to 0.
        if (player != null) player.seekTo(Math.max(0L, positionMs));
    }

    /**
     * call sau prepare
     */
    public long currentPositionMs() {
        return (player != null) ? player.getCurrentPosition() : 0L;
    }

    /**
     * call sau prepare
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopPodcastWave(boolean isPlay) {
        // Sticky posts let subscribers that register later still receive the latest flag; one
        // event is posted for each screen key.
        EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityMain.class", isPlay));
        EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityArticleDetail.class", isPlay));
        EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityArticleDetailVideo.class", isPlay));
        // Runs only when the context is a BaseActivity, and the flag passed on is negated.
        if (appCtx instanceof BaseActivity) {
            ((BaseActivity) appCtx).pauseOrPlayPodcast(appCtx, !isPlay);
        }
    }

    /* ===== Tiện ích ===== */

    public void addListener(Player.Listener listener) {
        if (player != null) player.addListener(listener);
    }

    public void removeListener(Player.Listener listener) {
        if (player != null) player.removeListener(listener);
    }

    public void setRepeatMode(int repeatMode) {
        if (player != null) player.setRepeatMode(repeatMode);
    }

    public String getOwner() {
        return currentOwner;
    }

    // Expose player để controller có thể bind UI
    public ExoPlayer player() {
        return player;
    }

    /* ===== Nội bộ ===== */

    private void applyMuteState() {
        if (player == null) return;
        player.setVolume(muted ? 0f : 1f);
    }

    private static String mediaKey(MediaItem item) {
        // The key is the non-empty mediaId, else the URI string, else the item's hashCode. For
        // example, an item with no mediaId but a URI is keyed by that URI, so two items built for
        // the same URI count as the same media.
        if (!TextUtils.isEmpty(item.mediaId)) return item.mediaId;
        if (item.localConfiguration != null && item.localConfiguration.uri != null) {
            return item.localConfiguration.uri.toString();
        }
        return String.valueOf(item.hashCode());
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Only the ended and ready states are forwarded; idle and buffering are ignored.
        switch (playbackState) {
            case Player.STATE_ENDED:
                if (videoPlaybackStateChanged != null) videoPlaybackStateChanged.onVideoEnded();
                break;

            case Player.STATE_READY:
                if (videoPlaybackStateChanged != null) videoPlaybackStateChanged.onVideoReady();
                break;

        }
    }

    @Override

    public void onIsPlayingChanged(boolean isPlaying) {
        // Fires the callback only when playback switches to playing, not when it stops.
        if (isPlaying && videoPlaybackStateChanged != null) videoPlaybackStateChanged.onIsPlayingChanged();
    }

    public void setVideoEndListener(VideoPlaybackStateChanged callback) {

        // Holds a single callback: a new call replaces the previous one, and null removes it.
        videoPlaybackStateChanged = callback;
    }

    public interface VideoPlaybackStateChanged {
        void onVideoEnded();

        void onIsPlayingChanged();

        void onVideoReady();
    }

    /**
     * Clearing currentKey makes the next prepare() load the media again, even for the same item.
     */
    public synchronized void stopAndClear() {
        if (player != null) {
            player.stop();
            player.clearMediaItems();
            currentKey = null;
        }
    }
}
