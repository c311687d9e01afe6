/*
 * Drives the center play icon, buffering spinner and volume icon over a video view, from player
 * callbacks and taps. A tap on the touch layer toggles play or pause through the bound engine.
 * Playing fades the center icon in and queues a fade-out after 3 seconds, while pausing keeps it
 * fully visible. Both show paths share one pending hide task on the main-thread handler, cancelled
 * before each new show and on unbind, so at most one delayed hide is queued.
 */
package fpt.vnexpress.core.video3.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.media3.common.Player;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.video3.VideoPlayer;

public class CenterIconController extends AbstractVideoController {

    private final ImageView ivCenter;
    private final ProgressBar progress;
    private final ImageView imgVolume;
    private final View touchLayer;

    /**
     * Bound to the main looper so the delayed hide runs on the UI thread that owns the views.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Kept so the handler can remove it; null when no hide is pending.
     */
    private Runnable hideCenterTask;

    public CenterIconController(View root) {
        super(root);
        // Any of these views can be absent from the layout, so every later use checks for null
        // first.
        ivCenter = root.findViewById(R.id.ivCenterState);
        progress = root.findViewById(R.id.progress);
        imgVolume = root.findViewById(R.id.img_volume);
        touchLayer = root.findViewById(R.id.touchLayer);
    }

    @Override
    protected void onBind() {
        if (touchLayer != null) {
            touchLayer.setOnClickListener(v -> togglePlay());
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        renderPlayPause();
        if (isPlaying) {
            showCenterAutoHide();
        } else {
            showCenterStay();
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // The spinner shows only in STATE_BUFFERING; ready, ended and idle all hide it.
        renderProgress(playbackState == Player.STATE_BUFFERING);
    }

    @Override
    protected void renderAll() {
        renderProgress(isBuffering());
        renderPlayPause();
        renderMute();
        syncCenter();
    }

    @Override
    protected void onUnbind() {
        // Drops a queued hide so it cannot fire on the views after unbinding.
        cancelHide();
    }

    private void togglePlay() {
        if (engine == null) return;

        // The state is read before the call, so the branch acts on the state the tap switches away
        // from.
        boolean playing = engine.player().isPlaying();
        if (playing) {
            engine.pause();
            showCenterStay(); // ✅ pause => icon đứng yên
        } else {
            engine.play();
            showCenterAutoHide(); // ✅ play => icon hiện 3s rồi biến mất
        }
        renderPlayPause();
    }

    private void renderProgress(boolean show) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
        if (progress != null) progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void renderPlayPause() {
        if (ivCenter == null || engine == null) return;
        boolean playing = engine.player().isPlaying();
        ivCenter.setImageResource(playing ? R.drawable.ic_media_pause_large : R.drawable.ic_video_play);
    }

    private void renderMute() {
        if (imgVolume == null || engine == null) return;
        boolean muted = engine.isMuted();
        imgVolume.setImageResource(muted
                ? R.drawable.ic_video_controller_speaker_mute
                : R.drawable.ic_video_controller_speaker_on);
    }

    private void syncCenter() {
        if (engine == null) return;
        boolean playing = engine.player().isPlaying();
        if (playing) showCenterAutoHide();
        else showCenterStay();
    }

    // ================= CENTER STATE =================

    private void cancelHide() {
        if (hideCenterTask != null) {
            main.removeCallbacks(hideCenterTask);
            hideCenterTask = null;
        }
    }

    /** Khi PLAY: hiện ngay -> chờ 3s -> ẩn */
    private void showCenterAutoHide() {
        if (ivCenter == null) return;
        // Cancelling first stops an earlier 3-second timer from hiding the icon shown now.
        cancelHide();

        ivCenter.setImageResource(R.drawable.ic_video_play);

        // Resetting to alpha 0 makes the 120 ms fade-in start from transparent on every call.
        ivCenter.setAlpha(0f);
        ivCenter.setVisibility(View.VISIBLE);
        ivCenter.animate().alpha(1f).setDuration(120).start();

        hideCenterTask = () -> ivCenter.animate()
                .alpha(0f)
                .setDuration(180)
                .withEndAction(() -> ivCenter.setVisibility(View.GONE))
                .start();

        // The fade-out starts 3000 ms after this call and lasts 180 ms, so the icon is GONE at
        // about 3180 ms.
        main.postDelayed(hideCenterTask, 3000);
    }

    /** Khi PAUSE/BUFF: hiện đứng yên, không auto hide */
    private void showCenterStay() {
        if (ivCenter == null) return;
        // Without this, a hide left pending from an earlier play would hide the icon while paused.
        cancelHide();

        ivCenter.setImageResource(R.drawable.ic_video_play);
        // A previous fade may have left the icon partly or fully transparent, so alpha is forced
        // back to 1.
        ivCenter.setAlpha(1f);
        ivCenter.setVisibility(View.VISIBLE);
    }
}
