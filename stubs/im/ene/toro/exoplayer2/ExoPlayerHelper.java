// Stand-in for im.ene.toro.exoplayer2.ExoPlayerHelper (Toro, im.ene.toro, is not served by the registry):
// turns a video view's player states into the ToroPlayer's callbacks: ready is "prepared", then "started" or
// "paused" as play-when-ready says; ended is "completed"; errors go to onPlaybackError.
package im.ene.toro.exoplayer2;

import android.view.View;

import androidx.media3.common.Player;

import im.ene.toro.ToroPlayer;

public class ExoPlayerHelper extends PlayerHelper implements PlayerCallback {
    protected final ToroPlayer player;
    protected final View itemView;
    private int lastState = Player.STATE_IDLE;
    private boolean lastPlayWhenReady;

    public ExoPlayerHelper(ToroPlayer player, View itemView) {
        this.player = player;
        this.itemView = itemView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        boolean changed = playbackState != lastState || playWhenReady != lastPlayWhenReady;
        if (playbackState == Player.STATE_READY && lastState != Player.STATE_READY) {
            player.onVideoPrepared();
        }
        lastState = playbackState;
        lastPlayWhenReady = playWhenReady;
        if (!changed) {
            return;
        }
        if (playbackState == Player.STATE_READY) {
            if (playWhenReady) {
                player.onPlaybackStarted();
            } else {
                player.onPlaybackPaused();
            }
        } else if (playbackState == Player.STATE_ENDED) {
            player.onPlaybackCompleted();
        }
    }

    @Override
    public boolean onPlayerError(Exception error) {
        return player.onPlaybackError(error);
    }

    /** The item came on screen. */
    public void onAttachedToWindow() {
        lastState = Player.STATE_IDLE;
    }

    /** The item left the screen: its playback is paused. */
    public void onDetachedFromWindow() {
        if (player.isPlaying()) {
            player.pause();
        }
    }
}
