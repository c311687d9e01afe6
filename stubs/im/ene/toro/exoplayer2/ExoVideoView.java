// Stand-in for im.ene.toro.exoplayer2.ExoVideoView (Toro, im.ene.toro, is not served by the registry):
// a FrameLayout that plays one media URI on the media3 stand-in player (which renders no picture) and tells its
// PlayerCallback of the player's states.
package im.ene.toro.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

public class ExoVideoView extends FrameLayout {
    private ExoPlayer player;
    private PlayerCallback playerCallback;
    private Uri media;
    private float volume = 1f;
    private int resizeMode;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setMedia(Uri uri) {
        media = uri;
        if (player != null) {
            if (uri != null) {
                player.setMediaItem(MediaItem.fromUri(uri.toString()));
            } else {
                player.clearMediaItems();
            }
        }
    }

    /** Makes the player for the media set and readies it; it starts at once when playWhenReady. */
    public void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    if (playerCallback != null && player != null) {
                        playerCallback.onPlayerStateChanged(player.getPlayWhenReady(), playbackState);
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    if (playerCallback != null && player != null) {
                        playerCallback.onPlayerStateChanged(player.getPlayWhenReady(), player.getPlaybackState());
                    }
                }
            });
            player.setVolume(volume);
            if (media != null) {
                player.setMediaItem(MediaItem.fromUri(media.toString()));
            }
        }
        player.setPlayWhenReady(playWhenReady);
        player.prepare();
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void start() {
        if (player == null) {
            preparePlayer(true);
        } else {
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public int getBufferPercentage() {
        return player == null ? 0 : player.getBufferedPercentage();
    }
}
