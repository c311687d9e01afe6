/*
 * Wraps an ExoPlayer in a PlayerView with its built-in controls turned off. Each player state
 * change goes to a PlayerCallback, and buffering progress goes to a VideoPlayer. Callers set media
 * with setMedia or preparePlayer(String), prepare it, and then call start. When hosted in a
 * BaseActivity, start also pauses the activity's other player and registers this engine's
 * VideoPlayer there. After releasePlayer the ExoPlayer field is null, so control methods do
 * nothing and queries return idle or zero; nothing in this class creates a new player.
 */
package fpt.vnexpress.core.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Video;

public class VideoEngine extends FrameLayout {
    private PlayerView playerView;
    private VideoPlayer videoPlayer;
    private PlayerCallback playerCallback;
    private ExoPlayer exoPlayer;
    private String url;
    private Article article;
    private Video video;
    private float volume;
    private boolean isPrepared = false;
    /**
     * Polls videoPlayer.checkSub every 10 ms by re-posting itself. The chain ends when videoPlayer
     * is null at run time, when the context is null, or when checkSub throws, because the catch
     * does not re-post.
     */
    private final Runnable checkSubAction = new Runnable() {
        @Override
        public void run() {
            try {
                if (getContext() == null) return;
                if (videoPlayer != null) {
                    videoPlayer.checkSub();
                    postDelayed(this, 10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public VideoEngine(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public VideoEngine(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        playerView = new PlayerView(context);
        playerView.setUseController(false);
        addView(playerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Create new ExoPlayer
        exoPlayer = new ExoPlayer.Builder(context).build();
        // Binding the player to the view lets ExoPlayer render into the PlayerView surface.
        playerView.setPlayer(exoPlayer);
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // The raw state goes to the callback before the switch below reacts to it,
                // including states the switch ignores such as STATE_IDLE.
                if (playerCallback != null) {
                    playerCallback.onPlayerStateChanged(exoPlayer.getPlayWhenReady(), state);
                }
                switch (state) {
                    // Buffering shows the VideoPlayer progress indicator, and both READY and ENDED
                    // hide it again.
                    case ExoPlayer.STATE_BUFFERING:
                        if (videoPlayer != null) {
                            videoPlayer.progress(true);
                        }
                        break;
                    // ExoPlayer returns to READY after every rebuffer, so onVideoPrepared can fire
                    // several times for the same media.
                    case ExoPlayer.STATE_READY:
                        if (videoPlayer != null) {
                            videoPlayer.progress(false);
                        }
                        if (playerCallback != null) {
                            playerCallback.onVideoPrepared();
                        }
                        break;
                    case ExoPlayer.STATE_ENDED:
                        if (videoPlayer != null) {
                            videoPlayer.progress(false);
                        }
                        if (playerCallback != null) {
                            playerCallback.onPlaybackCompleted();
                        }
                        break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                if (playerCallback != null) {
                    // The PlaybackException becomes both the message and the cause of a plain
                    // Exception, which keeps the PlayerCallback interface free of media3 types.
                    playerCallback.onPlaybackError(new Exception(error.getMessage(), error));
                }
            }
        });
    }

    /**
     * Removing any pending run first means repeated calls restart one polling chain rather than
     * stacking several chains that each poll every 10 ms.
     */
    public void checkSub() {
        removeCallbacks(checkSubAction);
        checkSubAction.run();
    }

    public int getBufferPercentage() {
        return exoPlayer != null ? exoPlayer.getBufferedPercentage() : 0;
    }

    public long getCurrentPosition() {
        return exoPlayer != null ? exoPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        // ExoPlayer reports C.TIME_UNSET here while the duration is still unknown; the 0 default
        // applies only after release.
        return exoPlayer != null ? exoPlayer.getDuration() : 0;
    }

    /**
     * The existing comment explains why a released player reads as idle, which is also what makes
     * needsPrepare true after release.
     */
    public int getPlaybackState() {
        // A released player reads as idle, needing prepare.
        return exoPlayer == null ? Player.STATE_IDLE : exoPlayer.getPlaybackState();
    }

    public String getUrl() {
        return url;
    }

    public Video getVideo() {
        return video;
    }

    public float getVolume() {
        return volume;
    }

    public boolean hasMedia() {
        return url != null && !url.isEmpty();
    }

    public boolean isMute() {
        return VideoUtils.isMute();
    }

    public boolean isMuteBoxVideo() {
        return VideoUtils.isMuteBoxVideo();
    }

    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    public boolean isPrepared() {
        // READY and ENDED both count as prepared, BUFFERING counts as preparing, and IDLE (fresh,
        // stopped, failed or released) needs prepare; the three checks never overlap.
        return getPlaybackState() == Player.STATE_READY || getPlaybackState() == Player.STATE_ENDED;
    }

    public boolean isPreparing() {
        return getPlaybackState() == Player.STATE_BUFFERING;
    }

    public boolean needsPrepare() {
        return getPlaybackState() == Player.STATE_IDLE;
    }

    public void pause() {
        if (exoPlayer == null) return;
        exoPlayer.pause();
        VideoEngine.this.setKeepScreenOn(false);
        if (playerCallback != null) {
            playerCallback.onPlaybackPaused();
        }

    }

    /**
     * Re-prepares whatever media item is already set, for example after stop or an error has left
     * the player IDLE, and sets whether it starts as soon as it is ready.
     */
    public void preparePlayer(boolean playWhenReady) {
        if (exoPlayer == null) return;
        exoPlayer.setPlayWhenReady(playWhenReady);
        exoPlayer.prepare();
    }

    /**
     * Replaces the current media item and prepares it, keeping the previous playWhenReady setting.
     */
    public void preparePlayer(String url) {
        if (exoPlayer == null) return;
        isPrepared = false;
        MediaItem mediaItem = MediaItem.fromUri(url);
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
    }

    /**
     * Setting the field to null is what turns every later call into a no-op, so this engine cannot
     * play again after release.
     */
    public void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    public void seekTo(long positionMs) {
        if (exoPlayer == null) return;
        exoPlayer.seekTo(positionMs);
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    /**
     * A null source clears url, which makes hasMedia false, but leaves the player's current media
     * item in place. On a released player a non-null source changes nothing, not even url.
     */
    public void setMedia(Uri source) {
        if (source == null) {
            url = null;
            return;
        }
        if (exoPlayer == null) return;
        // The stored url is trimmed, but the MediaItem is built from the untrimmed Uri.
        url = source.toString().trim();
        MediaItem mediaItem = MediaItem.fromUri(source);
        exoPlayer.setMediaItem(mediaItem);
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.playerCallback = callback;
    }

    /**
     * Derives article fields from the video duration, so setArticle must come first or nothing is
     * updated. Worked example: a duration of 300 gives 300 / 6 * 1000 = 50000, and 125 gives 20 *
     * 1000 = 20000 because the division is integral. A duration of 120 gives 20000, which is
     * raised to 30000 because 120 is over 60. A duration of 60 keeps 10000.
     */
    public void setVideo(Video video) {
        this.video = video;
        if (video != null && article != null) {
            article.wordCount = video.duration;
            article.timeToRead = (long) article.wordCount / 6 * 1000L;
            if (article.wordCount > 60 && article.timeToRead < 30000) {
                article.timeToRead = 30000;
            }
            article.ratio = 50;
        }
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setVolume(float volume) {
        // The volume is stored even when the player is released, so getVolume returns the last
        // requested value.
        this.volume = volume;
        if (exoPlayer == null) return;
        exoPlayer.setVolume(volume);
    }

    public void start() {
        if (exoPlayer == null) return;
        // Only a BaseActivity host gets the single-player handoff: its other playing player is
        // paused, and this engine's VideoPlayer becomes the activity's current player. Keeping the
        // screen on also happens only in this branch.
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            if (activity.getVideoPlayer() != null && activity.getVideoPlayer().isPlaying()) {
                activity.getVideoPlayer().pause();
            }
            activity.setVideoPlayer(videoPlayer);
            VideoEngine.this.setKeepScreenOn(true);
        }
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.play();
        // onPlaybackStarted fires right away, even if the player is still buffering and no frame
        // has played yet.
        if (playerCallback != null) {
            playerCallback.onPlaybackStarted();
        }
    }

    public void stop() {
        if (exoPlayer == null) return;
        // stop keeps the media item but moves the player to IDLE, so preparePlayer(boolean) is
        // needed before it can play again.
        exoPlayer.stop();
        VideoEngine.this.setKeepScreenOn(false);
    }

}
