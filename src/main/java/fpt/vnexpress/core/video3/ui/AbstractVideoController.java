/*
 * Base for overlay controllers that attach to one VideoPlayer at a time as a player listener.
 * bind() first unbinds, then registers the listener and calls onBind() and renderAll() in that
 * order. unbind() removes the listener and calls onUnbind() even when nothing was bound. The state
 * helpers return false while unbound.
 */
package fpt.vnexpress.core.video3.ui;

import android.view.View;

import androidx.media3.common.Player;

import fpt.vnexpress.core.video3.VideoPlayer;

public abstract class AbstractVideoController implements Player.Listener {
    protected VideoPlayer engine;
    protected final View root;

    public AbstractVideoController(View root) {
        this.root = root;
    }

    public void bind(VideoPlayer engine) {
        unbind();
        this.engine = engine;
        engine.addListener(this);
        onBind();
        renderAll();
    }

    public void unbind() {
        if (engine != null) {
            engine.removeListener(this);
            engine = null;
        }
        onUnbind();
    }

    // Hooks
    protected void onBind() {
    }

    protected void onUnbind() {
    }

    protected void renderAll() {
    }

    // Helpers
    protected boolean isPlaying() {
        return engine != null && engine.player().isPlaying();
    }

    protected boolean isBuffering() {
        return engine != null && engine.player().getPlaybackState() == Player.STATE_BUFFERING;
    }

}
