/*
 * Drives a video overlay's touch layer, centre play/pause icon, buffering spinner, mute button and
 * title from one VideoPlayer at a time. bind() unbinds any previous player, registers this object
 * as a player listener, wires the click handlers and renders the current mute, buffering and
 * playing state. After that, the player's callbacks keep the spinner and centre icon in step. The
 * centre-icon fades share one main-thread Handler and a single pending hide task, so each show
 * call cancels any earlier hide before acting.
 */
package fpt.vnexpress.core.video3;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.media3.common.Player;

import fpt.vnexpress.core.R;

public class VideoController implements Player.Listener {
    private final View root;
    private final View touchLayer;
    private final ImageView ivCenter;
    private final ProgressBar progress;
    private final LinearLayout btnMute;
    private final ImageView imgVolume;
    private final TextView tvTitle;

    private VideoPlayer vp;
    /**
     * Posts the delayed hide on the main thread, so it runs on the same thread as the view
     * updates.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Pending hide for the centre icon, or null when none is scheduled; cancelHideCenter() removes
     * it and clears it.
     */
    private Runnable hideCenterTask;


    public VideoController(@NonNull View root) {
        this.root = root;
        touchLayer = root.findViewById(R.id.touchLayer);
        ivCenter = root.findViewById(R.id.ivCenterState);
        progress = root.findViewById(R.id.progress);

        btnMute = root.findViewById(R.id.btn_volume);
        imgVolume = root.findViewById(R.id.img_volume);

        tvTitle = root.findViewById(R.id.title);
    }

    public void bind(@NonNull VideoPlayer engine, @Nullable String title) {
        // gỡ bind cũ
        unbind();

        vp = engine;
        vp.addListener(this);

        if (tvTitle != null) tvTitle.setText(title == null ? "" : title);

        // Tap toàn màn: toggle play/pause
        if (touchLayer != null) touchLayer.setOnClickListener(v -> togglePlay());

        // Click vào icon giữa cũng toggle
        if (ivCenter != null) ivCenter.setOnClickListener(v -> togglePlay());

        // Nút mute
        if (btnMute != null) btnMute.setOnClickListener(v -> {
            // The lambda outlives bind(), so it checks vp again in case unbind() has run since.
            if (vp == null) return;
            vp.setMuted(!vp.isMuted());
            renderMute();
        });

        renderMute();
        // The initial spinner state is read from the player directly, because
        // onPlaybackStateChanged fires only on later changes.
        renderProgress(vp.player().getPlaybackState() == Player.STATE_BUFFERING);
        syncCenterIcon();
    }

    public void unbind() {
        if (vp != null) {
            vp.removeListener(this);
            vp = null;
        }

        // Drops any scheduled hide so it cannot fire after the overlay is detached.
        cancelHideCenter();
    }

    // ===== Logic điều khiển =====
    private void togglePlay() {
        if (vp == null) return;
        // The decision uses the state before the call: if playing, it pauses and keeps the icon on
        // screen; if not playing, it plays and shows the icon briefly.
        if (vp.player().isPlaying()) {
            vp.pause();
            showCenterStay();
        } else {
            vp.play();
            showCenterAndAutoHide();
        }
        renderPlayButton();
    }

    private void syncCenterIcon() {
        if (vp == null) return;
        if (vp.player().isPlaying()) showCenterAndAutoHide();
        else showCenterStay();
    }

    private void showCenterStay() {
        if (ivCenter == null) return;
        cancelHideCenter();
        ivCenter.setImageResource(R.drawable.ic_media_pause_large);
        ivCenter.setAlpha(1f);
        ivCenter.setVisibility(View.VISIBLE);
    }

    private void showCenterAndAutoHide() {
        if (ivCenter == null) return;
        ivCenter.setImageResource(R.drawable.ic_video_play);
        // The icon starts transparent and fades in over 120 ms. The posted task waits 1000 ms and
        // then fades out over 180 ms before setting GONE, so the icon is on screen for about 1.18
        // s in total.
        ivCenter.setAlpha(0f);
        ivCenter.setVisibility(View.VISIBLE);
        ivCenter.animate().alpha(1f).setDuration(120).start();

        // Cancelling first means repeated plays leave only one pending hide; otherwise an earlier
        // task could fade out an icon that was just shown again.
        cancelHideCenter();
        hideCenterTask = () -> {
            // Skips the fade if the icon was already hidden in the meantime.
            if (ivCenter.getVisibility() == View.VISIBLE) {
                ivCenter.animate()
                        .alpha(0f)
                        .setDuration(180)
                        .withEndAction(() -> ivCenter.setVisibility(View.GONE))
                        .start();
            }
        };
        main.postDelayed(hideCenterTask, 1000);
    }

    private void cancelHideCenter() {
        if (hideCenterTask != null) {
            main.removeCallbacks(hideCenterTask);
            hideCenterTask = null;
        }
    }

    private void renderPlayButton() {
        if (ivCenter == null || vp == null) return;
        ivCenter.setImageResource(
                vp.player().isPlaying()
                        ? R.drawable.ic_media_pause_large
                        : R.drawable.ic_video_play);
    }

    private void renderMute() {
        if (btnMute == null || vp == null) return;
        imgVolume.setImageResource(vp.isMuted() ? R.drawable.ic_media_volume_off : R.drawable.ic_media_volume_on);
    }

    private void renderProgress(boolean buffering) {
        if (progress != null) progress.setVisibility(buffering ? View.VISIBLE : View.GONE);
    }

    // ===== Player.Listener =====
    @Override
    public void onPlaybackStateChanged(int state) {
        renderProgress(state == Player.STATE_BUFFERING);
    }

    @Override
    public void onIsPlayingChanged(boolean playing) {
        // Also runs when playing starts or stops outside togglePlay, for example when playback
        // reaches its end, so the icon stays consistent with the player.
        renderPlayButton();
        if (playing) showCenterAndAutoHide();
        else showCenterStay();
    }

}
