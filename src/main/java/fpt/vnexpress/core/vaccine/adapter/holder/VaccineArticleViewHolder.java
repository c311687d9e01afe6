/*
 * Lets the Toro autoplay framework drive a video player embedded in a vaccine article list item.
 * The constructor takes the item view's VideoPlayer and registers an ExoPlayerHelper subclass as
 * its callback, with this holder as the Toro player. The framework then calls wantsToPlay, start,
 * pause and the playback callbacks. Those callbacks toggle the progress spinner and thumbnail,
 * save and restore playback positions, and mark the article read. The fields isPlayable and
 * lastState are shared between the helper's state callback, its delayed runnables and the playback
 * callbacks.
 */
package fpt.vnexpress.core.vaccine.adapter.holder;

import android.net.Uri;
import android.view.View;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.receiver.BatteryReceiver;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.vaccine.view.VaccineArticleItemView;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoSettings;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;

import im.ene.toro.exoplayer2.ExoPlayerHelper;
import im.ene.toro.Toro;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtils;

public class VaccineArticleViewHolder extends Toro.ViewHolder implements ToroPlayer {

    private VideoPlayer videoPlayer;

    /**
     * Last playback state passed on to the helper's superclass; the delayed buffering check reads
     * it two seconds later to decide whether the spinner is still needed.
     */
    private int lastState;
    private ExoPlayerHelper helper;
    private VaccineArticleItemView articleView;
    /**
     * Set true by onVideoPrepared and by a 404-style error retry, and set false on completion, on
     * error and when a buffering state is swallowed; isPrepared reports it.
     */
    private boolean isPlayable;
    private RecyclerView recyclerView;

    public VaccineArticleViewHolder(RecyclerView recyclerView, View itemView) {
        super(itemView);

        this.recyclerView = recyclerView;

        // Only a VaccineArticleItemView gets a player and helper, so for any other item view both
        // videoPlayer and helper stay null and every callback below null-checks them.
        if (itemView instanceof VaccineArticleItemView) {
            articleView = (VaccineArticleItemView) itemView;
            checkVideo(articleView.getVideoPlayer());
        }
    }

    /**
     * Builds the state-callback helper and registers it, this holder and the RecyclerView on the
     * player; any exception while wiring is printed and leaves the holder without a working
     * helper.
     */
    private void checkVideo(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        if (this.videoPlayer != null) {
            try {

                helper = new ExoPlayerHelper(this, itemView) {
                    // Cleared for 500 ms after a StackOverflowError so that the buffering shortcut
                    // below is skipped while the flag is false.
                    boolean acceptedRequest = true;

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        try {
                            // A buffering event after the video is prepared and the play button
                            // was handled is swallowed: the spinner is hidden, isPlayable is
                            // cleared and the handled flag is reset one second later. Returning
                            // before super also leaves lastState unchanged.
                            if (acceptedRequest && isPlayable && playbackState == Player.STATE_BUFFERING && videoPlayer.getVideoController().isPlayButtonHandled()) {
                                videoPlayer.progress(false);
                                isPlayable = false;
                                videoPlayer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        videoPlayer.getVideoController().resetPlayButtonHandled();
                                    }
                                }, 1000);

                                return;
                            }
                            super.onPlayerStateChanged(playWhenReady, playbackState);
                            lastState = playbackState;
                            switch (playbackState) {
                                case Player.STATE_BUFFERING:
                                    // The spinner appears only if the state is still buffering two
                                    // seconds later; for example, buffering followed by ready at
                                    // 1.5 s leaves lastState at READY, so progress(false) is
                                    // called.
                                    videoPlayer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            videoPlayer.progress(lastState == Player.STATE_BUFFERING);
                                        }
                                    }, 2000); //2s
                                    break;
                                case Player.STATE_READY:
                                    videoPlayer.progress(false);
                                    videoPlayer.backgroundSubTitle();
                                    videoPlayer.getVideoController().hideThumb();
                                    break;
                                case Player.STATE_ENDED:
                                    videoPlayer.progress(false);
                                    videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                                    break;
                            }
                        } catch (StackOverflowError error) {
                            // Only the buffering shortcut is guarded by this flag; the normal
                            // state handling still runs while it is false.
                            acceptedRequest = false;
                            error.printStackTrace();
                            itemView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    acceptedRequest = true;
                                }
                            }, 500);

                        }

                    }


                };
                // The player reports state changes through the helper and needs the RecyclerView
                // and this holder for its own playback handling.
                this.videoPlayer.setPlayerCallback(helper);
                this.videoPlayer.setToroPlayer(this);
                this.videoPlayer.setRecyclerView(recyclerView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, Object item) {
        // An article item view reloads with null arguments and ignores the bound item; other views
        // that implement ItemListener receive the RecyclerView and the item.
        if (articleView != null) {
            articleView.load(null, null);
        } else if (itemView instanceof ItemListener) {
            ((ItemListener) itemView).load(recyclerView, item);
        }
    }

    @Override
    public boolean wantsToPlay() {
        try {
            VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
            if (videoPlayer != null) {
                // Threshold is 1.0 − 0.05 = 0.95, so the item must be at least 95% visible; an
                // offset of 0.9 gives false.
                boolean accept = visibleAreaOffset() >= 1.0D - 0.05f;
                if (isAutoPlayEnabled()) {
                    if (itemView.getContext() instanceof AutoPlayChecker) {
                        // While the host reports scrolling, autoplay never starts, whatever the
                        // visibility.
                        if (((AutoPlayChecker) itemView.getContext()).isScrollingRecyclerView()) {
                            return false;
                        }
                    }
                    // An item not yet visible enough, with no media loaded but a known video, is
                    // prepared without playing and seeked to its saved position, preloading it
                    // before it scrolls fully into view.
                    if (!accept && videoPlayer.getMediaUrl() == null && videoPlayer.getVideo() != null) {
                        videoPlayer.preparePlayer(false);
                        seekTo((int) VideoUtils.getPosition(itemView.getContext(), videoPlayer.getVideo().videoId));
                    }

                } else {
                    // With autoplay off, the same preload runs only when the context is an
                    // AutoPlayChecker, and no scrolling check is made.
                    if (itemView.getContext() instanceof AutoPlayChecker) {
                        if (!accept && videoPlayer.getMediaUrl() == null && videoPlayer.getVideo() != null) {
                            videoPlayer.preparePlayer(false);
                            seekTo((int) VideoUtils.getPosition(itemView.getContext(), videoPlayer.getVideo().videoId));
                        }
                    }
                }
                // Both branches return the visibility result; the autoplay setting only decides
                // the scroll check and the preload.
                return accept;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no player or any step above threw.
        return false;
    }

    public void onVideoPreparing() {
    }

    @Override
    public void onVideoPrepared() {

        // Marks the holder prepared for isPrepared and the buffering shortcut, then hides the
        // spinner.
        isPlayable = true;
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.hideProgress();
        }
    }

    @Override
    public View getPlayerView() {
        // The article view's player wins; the field, which setVideoPlayer can replace, is used
        // only when there is no article view.
        if (articleView != null) {
            return articleView.getVideoPlayer();
        }
        return videoPlayer;
    }

    @Override
    public String getMediaId() {

        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        // Returns null on every path; the autoplay URL lookup runs only when a player, an article
        // and its autoplay video all exist.
        if (videoPlayer != null && articleView.getArticle() != null && articleView.getArticle().getVideoAutoPlay() != null) {
            articleView.getArticle().getVideoAutoPlay().getAutoPlayUrl(itemView.getContext());
        }
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        // Attach and detach are forwarded only when checkVideo built a helper.
        if (helper != null) helper.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (helper != null) helper.onDetachedFromWindow();

    }

    @Override
    public boolean isPlaying() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            return videoPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        return isPlayable;
    }

    @Override
    public void preparePlayer(boolean playWhenReady) {
    }

    @Override
    public void releasePlayer() {
        // Releases the player owned by the article view, not the field.
        if (articleView.getVideoPlayer() != null) {
            articleView.getVideoPlayer().releasePlayer();
        }

    }


    @Override
    public void start() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.start();
            // Volume follows the global mute flag: 0 when muted, 1 otherwise.
            videoPlayer.setVolume(VideoUtils.isMute() ? 0.0f : 1.0f);
        }

    }

    @Override
    public void pause() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.pause();
            // After pausing, the centered thumbnail is shown and the article is marked read if the
            // current position passes the player's read threshold.
            videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
            Article article = videoPlayer.getArticle();
            if (videoPlayer.isAcceptedReadThread((int) videoPlayer.getCurrentPosition()) && article != null) {
                LogUtils.error("READ_ARTICLE", "FROM VIDEO PAUSE");
                ReadUtils.read(itemView.getContext(), article);
            }
        }
    }

    public void setVolume(float volume) {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.setVolume(volume);
        }
    }

    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            return videoPlayer.getCurrentPosition();
        }
        // Position and duration fall back to 0 when there is no player.
        return 0;
    }

    @Override
    public long getDuration() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            return videoPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void onPlaybackStarted() {
        // The value is discarded.
        getCurrentPosition();
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.hideProgress();
        }
    }

    @Override
    public void onPlaybackPaused() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.hideProgress();
        }
    }

    @Override
    public void onPlaybackCompleted() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            // A completed video is no longer prepared, so wantsToPlay-driven restarts go through
            // preparation again.
            isPlayable = false;
            videoPlayer.hideProgress();
            // Skipped after an error or without a video; otherwise playback is paused, the saved
            // position is reset to 0 and the player rewinds.
            if (!videoPlayer.isError() && videoPlayer.getVideo() != null) {
                pause();
                VideoUtils.savePosition(itemView.getContext(), videoPlayer.getVideo().videoId, 0);
                videoPlayer.seekTo(0);
                videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                // Starting 300 ms later, this runnable pauses and reschedules itself every 100 ms
                // while the player still reports playing. For example, if playback resumes once,
                // it pauses at 300 ms, checks again at 400 ms and stops when playback has stopped,
                // re-showing the bottom-left thumbnail on each run.
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoPlayer.isPlaying()) {
                            videoPlayer.pause();
                            videoPlayer.postDelayed(this, 100);
                        }
                        videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                    }
                }, 300);
                // Finishing a video always counts as reading its article.
                Article article = videoPlayer.getArticle();
                if (article != null) {
                    LogUtils.error("READ_ARTICLE", "FROM VIDEO PLAY BACK COMPLETED");
                    ReadUtils.read(itemView.getContext(), article);
                }

            }

        }


    }

    @Override
    public boolean onPlaybackError(Exception error) {
        isPlayable = false;
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        // When the thumbnail is already showing, only isPlayable is cleared and true is returned.
        if (videoPlayer != null && !videoPlayer.getVideoController().isThumbnailShow()) {
            videoPlayer.progress(false);
            Video video = videoPlayer.getVideo();
            if (video != null) {
                try {
                    Article article = articleView.getArticle();
                    // The category is 0 when there is no article, and the message is taken from
                    // the cause when one exists.
                    TrackUtils.trackVideoError(videoPlayer.getContext(), article == null ? 0 : article.originalCate, video.videoId, video.getCurrentQuality().toString(), error.getCause() != null ? error.getCause().getMessage() : error.getMessage());
                    // The saved position is what wantsToPlay later seeks to when it prepares this
                    // video again.
                    VideoUtils.savePosition(itemView.getContext(), video.videoId, getCurrentPosition());


                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            videoPlayer.hideProgress();
            Throwable throwable = error.getCause() != null ? error.getCause() : error;
            String message = throwable.getMessage();
            // A 404, a 416 or an extractor failure is treated as a bad URL: if check404 succeeds,
            // quality settings are rebuilt, the autoplay URL is set when present and playback
            // restarts.
            if (message != null && (message.contains("404") || message.contains("416") || message.contains("None of the available extractors"))) {
                if (videoPlayer.getVideo() != null) {
                    isPlayable = true;
                    if (videoPlayer.getVideo().check404(itemView.getContext())) {
                        videoPlayer.getVideoController().initQualitySettings();
                        if (videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext()) != null)
                            videoPlayer.setMedia(Uri.parse(videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext())));
                        videoPlayer.start();
                        // The only path returning false; all other paths return true.
                        return false;
                    }
                }
            }
            videoPlayer.getVideoController().showError();

            videoPlayer.setKeepScreenOn(false);
            // Without a network connection, the article view is reloaded one second after the
            // error is shown.
            if (!AppUtils.isNetworkAvailable(videoPlayer.getContext())) {
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        articleView.load(null, null);
                    }
                }, 1000);
            }

        }
        return true;
    }

    @Override
    public int getPlayOrder() {
        // Play order follows the adapter position, so items earlier in the list come first.
        return getAdapterPosition();
    }

    @Override
    public void onActivityActive() {

    }

    @Override
    public void onActivityInactive() {

    }

    @Override
    public void seekTo(long position) {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.seekTo(position);
            Article article = videoPlayer.getArticle();
            // Seeking past the player's read threshold also marks the article read.
            if (videoPlayer.isAcceptedReadThread((int) position) && article != null) {
                LogUtils.error("READ_ARTICLE", "FROM VIDEO SEEK");
                ReadUtils.read(itemView.getContext(), article);
            }

        }
    }

    @Override
    public float visibleAreaOffset() {
        // Visibility is measured against the holder's parent view as a fraction, which wantsToPlay
        // compares to 0.95.
        return ToroUtils.calculateVisibleOffset(this, itemView.getParent());
    }

    public void setVideoPlayer(VideoPlayer player) {
        this.videoPlayer = player;
    }

    /**
     * Checks run in order: low battery or autoplay disabled gives false, autoplay on all
     * connections gives true, and otherwise any network type except "mobile" gives true. For
     * example, battery ok, autoplay not disabled, not all connections and "wifi" gives true. Any
     * exception, such as a null network type, gives false.
     */
    public boolean isAutoPlayEnabled() {
        try {
            if (!BatteryReceiver.batteryIsOk()) return false;
            if (VideoSettings.isAutoPlayDisabled(itemView.getContext())) {
                return false;
            }
            if (VideoSettings.isAutoPlayEnabledAllConnection(itemView.getContext())) {
                return true;
            }

            String networkType = AppUtils.getNetworkType(itemView.getContext());
            return !networkType.equals("mobile");
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }
}
