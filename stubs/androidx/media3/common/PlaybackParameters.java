// Stand-in for androidx.media3.common.PlaybackParameters (media3 is not served by the registry): playback speed.
package androidx.media3.common;

public final class PlaybackParameters {
    public final float speed;

    public PlaybackParameters(float speed) {
        // Accepts any speed; media3 throws unless it is above zero.
        this.speed = speed;
    }
}
