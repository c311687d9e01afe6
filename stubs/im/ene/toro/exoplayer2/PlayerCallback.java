// Stand-in for im.ene.toro.exoplayer2.PlayerCallback (Toro, im.ene.toro, is not served by the registry):
// told of a video view's player state (Player.STATE_*) and errors.
package im.ene.toro.exoplayer2;

public interface PlayerCallback {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    /** Returns true when the error is handled. */
    boolean onPlayerError(Exception error);
}
