/*
 * Holds one video item in a RecyclerView list, and each holder has its own VideoPlayer. bindData()
 * shows a thumbnail, taken from a URL or from a frame of the video, recreates the player if it was
 * released, and prepares the item's media. setIsCurrentItem() then plays or pauses it. The
 * thumbnail hides once the player reports that playing started, and reaching the end asks the
 * social callback for the next video. A main-thread loop refreshes the seek bar every second until
 * release() removes it; release() also frees the player, so the next bindData() builds a new one.
 */
package fpt.vnexpress.core.video3.ui;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.media3.common.MediaItem;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.video.newplayer.CallbackVideoSocialListener;
import fpt.vnexpress.core.video3.VideoPlayer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public abstract class BaseVideoViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Not final because bindData() replaces it after release() has nulled the inner player.
     */
    protected VideoPlayer videoPlayer;
    protected final PlayerView playerView;
    protected final ImageView imgThumb;
    protected SeekBar seekbar, seekbarAds;
    protected AbstractVideoController controller;
    protected Runnable updateSeekBarRunnable;
    /**
     * Runs the seek-bar refresh loop on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private boolean isCurrentItem = false;
    private CallbackVideoSocialListener listener;
    private VideoPlayer.VideoPlaybackStateChanged videoPlaybackStateChanged;

    public BaseVideoViewHolder(@NonNull View view, AbstractVideoController controller) {
        super(view);

        // Each holder builds its own VideoPlayer, which holds its own ExoPlayer.
        videoPlayer = new VideoPlayer(view.getContext());

        playerView = view.findViewById(R.id.playerView);
        imgThumb = view.findViewById(R.id.imgThumb);

        seekbar = view.findViewById(R.id.progress_social);
        seekbarAds = view.findViewById(R.id.slider_ads_item);

        // Both bars use a 0 to 1000 scale, so progress is the played fraction of the duration in
        // thousandths.
        this.seekbar.setMax(1000);
        this.seekbarAds.setMax(1000);

        this.controller = controller;
        // Kept in a field so a VideoPlayer recreated in bindData() receives the same callback.
        videoPlaybackStateChanged = new VideoPlayer.VideoPlaybackStateChanged() {
            @Override
            public void onVideoEnded() {
                if (listener != null) {
                    listener.nextVideo();
                }
            }

            @Override
            public void onIsPlayingChanged() {
                // VideoPlayer calls this only when playback starts, which is when video frames
                // take the thumbnail's place.
                fadeOutThumb();
            }

            @Override
            public void onVideoReady() {
            }
        };
        // Nhận callback khi hết item (phát xong 1 lần)
        videoPlayer.setVideoEndListener(videoPlaybackStateChanged);

    }

    protected abstract MediaItem mediaOf(T item);

    // Override ở adapter nếu có thumb URL, còn không thì dùng frame video
    protected String thumbUrlOf(T item) {
        return null;
    }

    public void bindData(T data, @Nullable String owner, CallbackVideoSocialListener callbackVideoSocialListener) {

        this.listener = callbackVideoSocialListener;
        String thumb = thumbUrlOf(data);
        // A non-empty thumbnail URL takes priority; otherwise Glide decodes a bitmap from the
        // media item's URI.
        if (thumb != null && !thumb.isEmpty()) {
            Glide.with(itemView)
                    .load(thumb)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(imgThumb);
        } else if (mediaOf(data) != null) {
            // Lấy frame đầu của video làm thumb
            Glide.with(itemView)
                    .asBitmap()
                    .load(Uri.parse(mediaOf(data).localConfiguration.uri.toString()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(imgThumb);
        }

        // Resets the thumbnail to fully opaque before preparing, because fadeOutThumb() acts only
        // from that state.
        showThumb();
        // player() is null after release(), so a recycled holder gets a new wrapper here.
        if (videoPlayer == null || videoPlayer.player() == null) {
            videoPlayer = new VideoPlayer(itemView.getContext());
            videoPlayer.setVideoEndListener(videoPlaybackStateChanged);

            playerView.setPlayer(videoPlayer.player());
        }

        MediaItem mediaItem = mediaOf(data);
        if (mediaItem != null) {
            videoPlayer.prepare(playerView, mediaItem, owner);
        }
    }

    public void attachEngine(T data, boolean thumbReady, String layoutOwner) {
        controller.bind(videoPlayer);
    }

    public void setIsCurrentItem(boolean current) {
        isCurrentItem = current;
        updatePlaybackState();
    }

    private void updatePlaybackState() {
        // Plays only when this is the current item and its view is attached to a window; in every
        // other case the player is paused and keeps its media and view.
        if (isCurrentItem && playerView.isAttachedToWindow()) {
            playerView.onResume();
            videoPlayer.play();
        } else {
            videoPlayer.pause();    // ngừng play nhưng VẪN giữ player & view
        }
    }

    public void showThumb() {
        imgThumb.setAlpha(1f);
        imgThumb.setVisibility(View.VISIBLE);
    }

    public void fadeOutThumb() {
        if (imgThumb.getVisibility() != View.VISIBLE) return;
        // Acts only from the fully opaque state that showThumb() sets, so a fade already running
        // is not restarted. With a duration of 0 the thumbnail is hidden almost at once.
        if (imgThumb.getAlpha() == 1f) {
            imgThumb.animate().alpha(0f).setDuration(0).withEndAction(() -> {
                imgThumb.setVisibility(View.GONE);
            }).start();
        }
    }

    /**
     * recycle holder
     */
    public void release() {
        handler.removeCallbacks(updateSeekBarRunnable);
        // Nếu đang “gắn” lại player trên adapter, detach khỏi view này
        if (playerView.getPlayer() != null) {
            videoPlayer.release();
            // Detach khỏi view này
            playerView.setPlayer(null);
        }
    }

    public void unbindController() {
        controller.unbind();
    }

    public void handleSeekbar(Article article) {
        try {
            startSeekBarUpdate(videoPlayer);
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && videoPlayer.player() != null && videoPlayer.player().isPlaying()) {
                        long duration = videoPlayer.player().getDuration();
                        // Maps the bar back to time: progress 500 with a duration of 120000 ms
                        // seeks to 60000 ms. Drags by the user take effect only while the video is
                        // playing.
                        long newPosition = (duration * progress) / 1000;
                        videoPlayer.player().seekTo(newPosition);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seekbar.setThumb(itemView.getContext().getDrawable(R.drawable.thumb_seekbar_video_social));
                    // Stops the refresh loop during a drag so it does not move the bar under the
                    // finger; onStopTrackingTouch restarts it.
                    handler.removeCallbacks(updateSeekBarRunnable); // Dừng update
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekbar.setThumb(new ColorDrawable(itemView.getContext().getColor(android.R.color.transparent)));
                    startSeekBarUpdate(videoPlayer); // Tiếp tục update
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void startSeekBarUpdate(VideoPlayer videoPlayer) {
        // Removing the old runnable first keeps a single loop running even when this is called
        // repeatedly.
        handler.removeCallbacks(updateSeekBarRunnable);
        updateSeekBarRunnable = new Runnable() {
            @Override
            public void run() {
                if (videoPlayer != null && videoPlayer.player() != null && videoPlayer.player().isPlaying()) {
                    long duration = videoPlayer.player().getDuration();
                    long position = videoPlayer.player().getCurrentPosition();
                    // The duration > 0 check skips unknown or zero durations, which would
                    // otherwise break the division. Example: 30000 ms of 120000 ms gives progress
                    // 250.
                    if (duration > 0) {
                        int progress = (int) ((position * 1000) / duration);
                        seekbar.setProgress(progress);
                    }
                }
                // Reschedules itself every second whether or not playback is active; only
                // removeCallbacks stops it.
                handler.postDelayed(this, 1000);
            }
        };
        handler.post(updateSeekBarRunnable);
    }

}
