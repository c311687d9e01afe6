/*
 * A RecyclerView holder that binds an article item and, when the item view carries a VideoPlayer,
 * acts as the Toro player for that item. Toro calls wantsToPlay and getPlayOrder to choose which
 * holder plays, then drives start, pause, seekTo, stop and releasePlayer; each of these goes to
 * the VideoPlayer returned by getPlayerView. An ExoPlayerHelper subclass installed by the
 * constructor receives player state changes and switches the progress spinner and thumbnail. The
 * prepared, completed and error callbacks share the isPlayable flag that isPrepared reports.
 * Pausing, stopping, seeking or finishing playback can mark the article as read through ReadUtils.
 */
package fpt.vnexpress.core.adapter.holder;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.item.view.ArticleItemViewNew;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.receiver.BatteryReceiver;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoSettings;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;

import im.ene.toro.exoplayer2.ExoPlayerHelper;
import im.ene.toro.ToroAdapter;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;

public class ArticleViewHolderNew extends ToroAdapter.ViewHolder implements ToroPlayer {

    /**
     * Passed to ItemListener.load in bind and handed to the VideoPlayer in checkVideo.
     */
    private RecyclerView recyclerView;
    /**
     * Set true by onVideoPrepared and when an error retry is attempted. Cleared on completion, on
     * errors, and when a buffering state is consumed by the play-button path in the helper.
     * Returned as-is by isPrepared.
     */
    private boolean isPlayable = false;
    /**
     * Created only when the item has a player, so attach and detach forwarding skip it for items
     * without video.
     */
    private ExoPlayerHelper helper;
    private VideoPlayer videoPlayer;
    /**
     * Last state passed to the helper's super call. The delayed buffering check reads it 2 s later
     * to see whether buffering is still going on.
     */
    private int lastState;
    /**
     * Non-null only when itemView is an ArticleItemViewNew. In that case getPlayerView reads the
     * player from it instead of the videoPlayer field.
     */
    private ArticleItemViewNew articleView;
    public ArticleViewHolderNew(RecyclerView recyclerView, View itemView) {
        super(itemView);
        this.recyclerView = recyclerView;
        // Only this item type gets a player wired up. Any other view is bound through ItemListener
        // in bind.
        if (itemView instanceof ArticleItemViewNew) {
            articleView = (ArticleItemViewNew) itemView;
            checkVideo(articleView.getVideoPlayer());
        }
    }

    /**
     * Stores the player, installs the helper as its callback, then registers this holder and the
     * recycler view on the player. Any exception during this wiring is printed and ignored, so
     * registration may stop partway.
     */
    private void checkVideo(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        if (videoPlayer != null) {
            try {
                videoPlayer.setPlayerCallback(helper = new ExoPlayerHelper(this, itemView) {

                    // Gates only the play-button branch below. After a StackOverflowError it stays
                    // false for 500 ms, and state changes in that window go straight to super and
                    // the switch.
                    boolean acceptedRequest = true;
                    @Override
                    public void onPlayerStateChanged(boolean b, int i) {
                        try {
                            // 2: buffering, 3: ready, 4: ended
                            if (acceptedRequest && isPlayable && i == 2 && videoPlayer.getVideoController().isPlayButtonHandled()) {
                                // A buffering state that arrives on a prepared player right after
                                // the play button was handled is swallowed. The spinner is hidden,
                                // isPlayable is cleared and the button flag is reset 1 s later.
                                // Super and the switch are skipped, so lastState keeps its
                                // previous value.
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
                            // Super runs first, so the helper's own handling happens before
                            // lastState and the UI are updated.
                            super.onPlayerStateChanged(b, i);
                            lastState = i;
                            switch (i) {
                                // Ready: the spinner and thumbnail are hidden and the subtitle
                                // background is applied.
                                case 3:
                                    videoPlayer.progress(false);
                                    videoPlayer.backgroundSubTitle();
                                    videoPlayer.getVideoController().hideThumb();
                                    break;
                                case 2:
                                    // The spinner is shown only if buffering is still the last
                                    // state 2 s later. For example, buffering followed by ready
                                    // within 2 s sets lastState to 3, so the check calls
                                    // progress(false).
                                    videoPlayer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            videoPlayer.progress(lastState == 2);
                                        }
                                    }, 2000);
                                    break;
                                // Ended: the thumbnail is shown in the bottom-left layout.
                                case 4:
                                    videoPlayer.progress(false);
                                    videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                                    break;
                            }
                        } catch (StackOverflowError e) {
                            // The failed callback is dropped, and acceptedRequest is restored
                            // after 500 ms on the item view's queue.
                            acceptedRequest = false;
                            e.printStackTrace();
                            itemView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    acceptedRequest = true;
                                }
                            }, 500);

                        }
                    }

                });
                videoPlayer.setToroPlayer(this);
                videoPlayer.setRecyclerView(recyclerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bind(RecyclerView.Adapter adapter, Object item) {
        // An ArticleItemViewNew is loaded with two nulls, and the adapter item is not passed to
        // it. Other item views that implement ItemListener receive the recycler view and the item.
        if (articleView != null)
            articleView.load(null, null);
        else
        if (itemView instanceof ItemListener)
            ((ItemListener) itemView).load(recyclerView, item);
    }

    @Override
    public int getPlayOrder() {
        // Toro ranks playback candidates by adapter position.
        return getAdapterPosition();
    }

    @Override
    public boolean wantsToPlay() {
        // Returns true only when at least 95% of the item is visible. With auto-play on and a
        // context that is an AutoPlayChecker, scrolling returns false first. While the item is not
        // yet that visible and no media URL is set, the player is prepared without playing and
        // seeked to its saved position. With auto-play off, this preparation happens only when the
        // context is an AutoPlayChecker.
        try {
            VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
            if (videoPlayer != null) {
                // For example, an offset of 0.9 gives false, and 0.95 or more gives true.
                boolean visible = visibleAreaOffset() >= 0.95F;
                if (isAutoPlayEnabled()) {
                    if (itemView.getContext() instanceof AutoPlayChecker) {
                        AutoPlayChecker autoPlayChecker = (AutoPlayChecker) itemView.getContext();
                        if (autoPlayChecker.isScrollingRecyclerView())
                            return false;
                    }
                    // Prepare the player ahead while the item is not yet fully visible
                    if (!visible && videoPlayer.getMediaUrl() == null && videoPlayer.getVideo() != null) {
                        videoPlayer.preparePlayer(false);
                        long seek = VideoUtils.getPosition(itemView.getContext(), videoPlayer.getVideo().videoId);
                        // Goes through this holder's seekTo, so the seek can also mark the article
                        // as read.
                        seekTo((int) seek);
                    }
                } else if (itemView.getContext() instanceof AutoPlayChecker) {
                    if (!visible && videoPlayer.getMediaUrl() == null && videoPlayer.getVideo() != null) {
                        videoPlayer.preparePlayer(false);
                        long seek = VideoUtils.getPosition(itemView.getContext(), videoPlayer.getVideo().videoId);
                        seekTo((int) seek);
                    }
                }

                return visible;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public View getPlayerView() {
        // The article view's current player takes priority, so setVideoPlayer has an effect only
        // when articleView is null.
        if (articleView != null)
            return articleView.getVideoPlayer();
        return videoPlayer;
    }

    @Override
    public void preparePlayer(boolean playWhenReady) {

    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setVolume(float volume) {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null)
            videoPlayer.setVolume(volume);
    }

    @Override
    public void releasePlayer() {
        // articleView is null-checked here, as in getPlayerView().
        if (articleView != null && articleView.getVideoPlayer() != null)
            articleView.getVideoPlayer().releasePlayer();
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
    public void start() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.start();
            // The volume is set on every start from the global mute state: 0 when muted, 1
            // otherwise.
            videoPlayer.setVolume(VideoUtils.isMute() ? 0 : 1);
        }
    }

    @Override
    public void seekTo(long position) {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.seekTo(position);
            Article article = videoPlayer.getArticle();
            // The article is marked read only if the player accepts this position for the read
            // threshold and an article is attached.
            if (videoPlayer.isAcceptedReadThread((int) position) && article != null) {
                LogUtils.error("READ_ARTICLE", "FROM VIDEO SEEK");
                ReadUtils.read(itemView.getContext(), article);
            }
        }
    }

    @Override
    public void pause() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.pause();
            // A paused video shows the centered thumbnail. The read check then uses the player's
            // current position.
            videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
            Article article = videoPlayer.getArticle();
            if (videoPlayer.isAcceptedReadThread((int) videoPlayer.getCurrentPosition()) && article != null) {
                LogUtils.error("READ_ARTICLE", "FROM VIDEO PAUSE");
                ReadUtils.read(itemView.getContext(), article);
            }
        }
    }

    @Override
    public void stop() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.stop();
            Article article = videoPlayer.getArticle();
            // Unlike pause and seek, stop marks the article read whenever one is attached,
            // whatever the position.
            if (article != null) {
                LogUtils.error("READ_ARTICLE", "FROM VIDEO STOP");
                ReadUtils.read(itemView.getContext(), article);
            }
        }
    }

    public void onVideoPreparing() {
    }

    @Override
    public void onVideoPrepared() {
        isPlayable = true;
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.hideProgress();
        }
    }

    @Override
    public void onPlaybackStarted() {
        getCurrentPosition();
        VideoPlayer videoPlayer = ((VideoPlayer) getPlayerView());
        if (videoPlayer != null)
            videoPlayer.hideProgress();
    }

    @Override
    public void onPlaybackPaused() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null)
            videoPlayer.hideProgress();
    }

    @Override
    public void onPlaybackCompleted() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            // isPlayable is cleared before anything else. The reset below runs only when the
            // player is not in error and has a video.
            isPlayable = false;
            videoPlayer.hideProgress();
            if (!videoPlayer.isError()) {
                Video video = videoPlayer.getVideo();
                if (video != null) {
                    pause();
                    // The saved position is reset to 0, so the next preparation in wantsToPlay
                    // seeks to the start.
                    VideoUtils.savePosition(itemView.getContext(), video.videoId, 0);
                    videoPlayer.seekTo(0);
                    videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                    // First runs after 300 ms. While the player still reports playing, it pauses
                    // the player and re-posts itself every 100 ms. Each run re-shows the
                    // bottom-left thumbnail.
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


                    Article article = videoPlayer.getArticle();
                    if (article != null) {
                        LogUtils.error("READ_ARTICLE", "FROM VIDEO PLAY BACK COMPLETED");
                        ReadUtils.read(itemView.getContext(), article);
                    }
                }
            }
        }
    }

    @Override
    public boolean onPlaybackError(Exception error) {
        // Acts only while no thumbnail is shown. It reports the error with the article's original
        // category (0 without an article), the video id, the quality and the cause's message. Then
        // it may retry.
        isPlayable = false;
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null && !videoPlayer.getVideoController().isThumbnailShow()) {
            videoPlayer.progress(false);
            Video video = videoPlayer.getVideo();
            if (video != null) {
                try {
                    Article article = articleView.getArticle();
                    TrackUtils.trackVideoError(videoPlayer.getContext(), article == null ? 0 : article.originalCate,
                            video.videoId,
                            video.getCurrentQuality().toString(), error.getCause() != null ? error.getCause().getMessage() : error.getMessage());
                    // The current playback position is saved as the resume point.
                    VideoUtils.savePosition(itemView.getContext(), video.videoId, getCurrentPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            videoPlayer.hideProgress();
            // The cause's message is preferred over the exception's own message.
            String message = (error.getCause() != null ? error.getCause() : error).getMessage();
            if (message != null && (message.contains("404") || message.contains("416")
                    || message.contains("None of the available extractors")) && videoPlayer.getVideo() != null)
            {
                isPlayable = true;
                // A retry happens only when the message matches one of these texts and check404
                // returns true. The quality settings are rebuilt, the auto-play URL is set if
                // there is one, playback restarts, and false is returned.
                if (videoPlayer.getVideo().check404(itemView.getContext())) {
                    videoPlayer.getVideoController().initQualitySettings();
                    if (videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext()) != null)
                        videoPlayer.setMedia(Uri.parse(videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext())));
                    videoPlayer.start();
                    return false;
                }
            }
            // Without a retry, the error view is shown and the screen may turn off. When offline,
            // the item is reloaded after 1 s.
            videoPlayer.getVideoController().showError();
            videoPlayer.setKeepScreenOn(false);
            if (!AppUtils.isNetworkAvailable(videoPlayer.getContext())) {
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        articleView.load(null, null);
                    }
                }, 1000);
            }
        }
        // True is returned both after the error view is shown and when the thumbnail was already
        // showing.
        return true;
    }


    @Override
    public boolean isPrepared() {
        return isPlayable;
    }

    @Override
    public float visibleAreaOffset() {
        // ToroUtil computes the visible fraction of the item within its parent. wantsToPlay
        // compares it against 0.95.
        return ToroUtil.visibleAreaOffset(this, itemView.getParent());
    }

    @Override
    public long getCurrentPosition() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        // The player's position is returned, or 0 when there is no player.
        if (videoPlayer != null)
            return videoPlayer.getCurrentPosition();
        return 0;
    }

    @Override
    public long getDuration() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null)
            return videoPlayer.getDuration();
        return 0;
    }

    @Override
    public String getMediaId() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null && articleView.getArticle() != null && articleView.getArticle().getVideoAutoPlay() != null)
            articleView.getArticle().getVideoAutoPlay().getAutoPlayUrl(itemView.getContext());
        return null;
    }

    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public void onActivityInactive() {

    }

    @Override
    public void onActivityActive() {

    }

    @Override
    public void onDetachedFromWindow() {
        // Attach and detach events reach the helper only if checkVideo created one.
        if (helper != null)
            helper.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        if (helper != null) {
            helper.onAttachedToWindow();
        }
    }

    /**
     * Requires the battery check to pass and auto-play not to be disabled. Then it is true either
     * when auto-play is allowed on all connections or when the network type is not "mobile". For
     * example, on "mobile" without the all-connections setting the result is false. Any exception
     * gives false.
     */
    public boolean isAutoPlayEnabled() {
        try {
            if (BatteryReceiver.batteryIsOk() && !VideoSettings.isAutoPlayDisabled(itemView.getContext())) {
                if (VideoSettings.isAutoPlayEnabledAllConnection(itemView.getContext()))
                    return true;
                return !AppUtils.getNetworkType(itemView.getContext()).equals("mobile");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
