// Stand-in for androidx.media3.exoplayer.ExoPlayer (media3 is not served by the registry). A player is a device:
// this one decodes and renders nothing, but keeps its media, state, position, speed and volume as a player does
// and tells its listeners on its looper.
package androidx.media3.exoplayer;

import android.content.Context;
import android.os.Looper;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.source.MediaSource;

public interface ExoPlayer extends Player {

    final class Builder {
        private Looper looper;

        public Builder(Context context) {
        }

        public Builder setLooper(Looper looper) {
            this.looper = looper;
            return this;
        }

        public Builder setRenderersFactory(RenderersFactory renderersFactory) {
            return this;
        }

        public Builder setMediaSourceFactory(MediaSource.Factory mediaSourceFactory) {
            return this;
        }

        public Builder setLoadControl(LoadControl loadControl) {
            return this;
        }

        public Builder setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
            return this;
        }

        public ExoPlayer build() {
            // Callable more than once here; media3 throws IllegalStateException on a second build.
            Looper playerLooper = looper != null ? looper : Looper.myLooper();
            return new StandInPlayer(playerLooper != null ? playerLooper : Looper.getMainLooper());
        }
    }
}
