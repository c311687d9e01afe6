// Stand-in for androidx.media3.exoplayer.DefaultLoadControl (media3 is not served by the registry): the buffer
// sizes a player is asked to keep. The stand-in player buffers nothing, so they are not kept.
package androidx.media3.exoplayer;

public class DefaultLoadControl implements LoadControl {

    public static final class Builder {
        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                int bufferForPlaybackAfterRebufferMs) {
            // Skips media3's checks, which throw on inconsistent durations.
            return this;
        }

        public DefaultLoadControl build() {
            return new DefaultLoadControl();
        }
    }
}
