/*
 * Connects one list row to the video player inside its article view, and exposes playback control
 * and on-screen measurements to whatever drives playback from outside. The constructor takes the
 * player from an ArticleItemView and attaches a callback. That callback shares two fields with the
 * holder: isPlayable, which isPrepared reports, and lastState, which a delayed buffering check
 * reads. getVideoPlayer picks the player that every control method uses. wantsToPlay decides from
 * the visible share of the player, and may preload the media and seek to a saved position before
 * play starts.
 */
package fpt.vnexpress.core.adapter.holder;

import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.receiver.BatteryReceiver;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.PlayerCallback;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoSettings;
import fpt.vnexpress.core.video.VideoUtils;

/**
 * <p/>
 * Holder for an article item that may contain a playable video.
 */
public class ArticleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set true on prepare and when a 404, 416 or extractor error leads to a retry. Cleared on
     * completion, on other errors, and when a buffering event is consumed after the play button
     * was handled.
     */
    private boolean isPlayable;
    private RecyclerView recyclerView;
    private VideoPlayer videoPlayer;
    /**
     * Latest playback state recorded by the callback. The buffering check reads it two seconds
     * later, so a later state replaces the buffering state before that check runs.
     */
    private int lastState;
    /**
     * Stays null when the row is not an ArticleItemView, and getVideoPlayer then falls back to the
     * videoPlayer field.
     */
    private ArticleItemView articleView;
    /**
     * Only an ArticleItemView row gets a player and callback here. Any other row has no player
     * until setVideoPlayer is called.
     */
    public ArticleViewHolder(RecyclerView recyclerView, View view) {
        super(view);
        this.recyclerView = recyclerView;
        if (view instanceof ArticleItemView) {
            if (view instanceof ArticleItemView) {
                articleView = (ArticleItemView) view;
                checkVideo(articleView.getVideoPlayer());
            }
        }

    }


    /**
     * Stores the player even when it is null. Any exception while attaching the callback or the
     * parent RecyclerView is printed, so construction still completes.
     */
    private void checkVideo(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        if (videoPlayer != null) {
            try {
                videoPlayer.setPlayerCallback(createPlayerCallback(videoPlayer));
                videoPlayer.setRecyclerView((RecyclerView) itemView.getParent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The callback holds the player it was built for, so it keeps acting on that instance even if
     * the article view later returns a different one.
     */
    private PlayerCallback createPlayerCallback(final VideoPlayer videoPlayer) {
        return new PlayerCallback() {
            // Per-callback switch that turns off the play-button buffering branch for 500 ms after
            // a StackOverflowError.
            boolean acceptedRequest = true;
            @Override
            public void onVideoPrepared() {
                isPlayable = true;
                videoPlayer.hideProgress();
            }

            @Override
            public void onPlaybackCompleted() {
                isPlayable = false;
                videoPlayer.hideProgress();
                if (!videoPlayer.isError() && videoPlayer.getVideo() != null) {
                    videoPlayer.pause();
                    // Saving position 0 makes the next play of this video start from the
                    // beginning.
                    VideoUtils.savePosition(itemView.getContext(), videoPlayer.getVideo().videoId, 0);

                    if (!videoPlayer.getFullControl()) {
                        videoPlayer.getVideoController().enableControllerVideoNotFull(true);
                        videoPlayer.getVideoController().enableReplay(false);
                        videoPlayer.setKeepScreenOn(false);
                    } else {
                        videoPlayer.getVideoController().enableControllerEndVideo(true);

                    }
                    videoPlayer.getVideoController().getDurationBar().setProgress(1000);
                    // From 300 ms after completion, while the player still reports playing, it is
                    // paused and rechecked every 100 ms until it stops.
                    videoPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (videoPlayer.isPlaying()) {
                                videoPlayer.pause();
                                videoPlayer.postDelayed(this, 100);
                            }
                        }
                    }, 300);

                    Article article = videoPlayer.getArticle();
                    if (article != null) {
                        ReadUtils.read(itemView.getContext(), article);

                    }
                }
                // This sits outside the error and video check, so auto-next runs even after an
                // errored completion.
                if (ConfigUtils.getAutoNextVideo(itemView.getContext())) {
                    videoPlayer.getVideoController().nextVideoFullScreen();
                }
            }

            @Override
            public void onPlaybackPaused() {
                videoPlayer.hideProgress();
                videoPlayer.getVideoController().showThumbnailView(true);
            }

            @Override
            public void onPlaybackStarted() {
                videoPlayer.hideProgress();
            }

            // Returns true when the error ends playback and false when a retry has started. When
            // the thumbnail is showing, it returns true at once, without tracking or showing an
            // error.
            @Override
            public boolean onPlaybackError(Exception e) {
                isPlayable = false;
                if(videoPlayer==null || videoPlayer.getVideoController().isThumbnailShow()) return true;
                videoPlayer.progress(false);
                Video video = videoPlayer.getVideo();
                if (video != null) {
                    try {
                        Article article = articleView.getArticle();
                        // Category 0 is reported when the row has no article.
                        int article_cate = article == null ? 0 : article.originalCate;
                        TrackUtils.trackVideoError(videoPlayer.getContext(), article_cate, video.videoId, video.getCurrentQuality().toString(), e.getCause() != null? e.getCause().getMessage(): e.getMessage());
                        // The current position is saved so a later load can seek back to it.
                        VideoUtils.savePosition(itemView.getContext(), video.videoId, videoPlayer.getCurrentPosition());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                videoPlayer.hideProgress();
                String message = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();

                // For these messages with a video present, isPlayable becomes true. If check404
                // then fails, the code falls through to the failure path below with isPlayable
                // still true.
                if (message != null && (message.contains("404") || message.contains("416") || message.contains("None of the available extractors")) && videoPlayer.getVideo() != null) {
                    isPlayable = true;
                    if (videoPlayer.getVideo().check404(itemView.getContext())) {
                        // Quality settings are rebuilt and the auto-play URL is reloaded, when one
                        // exists, before restarting.
                        videoPlayer.getVideoController().initQualitySettings();
                        if (videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext()) != null) {
                            videoPlayer.setMedia(Uri.parse(videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext())));
                        }
                        videoPlayer.start();
                        return false;
                    }

                }
                // Final failure: the spinner shows, the error view appears after 3 seconds, and
                // keep-screen-on is released.
                videoPlayer.progress(true);
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayer.getVideoController().showError();
                    }
                }, 3000);
                videoPlayer.setKeepScreenOn(false);
                return true;
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                final int finalPlaybackState = playbackState;
                try {
                    // A buffering state that arrives just after the play button was handled, while
                    // the video is prepared, hides the spinner and consumes isPlayable. The
                    // handled flag is reset after one second, and lastState is not updated.
                    if (acceptedRequest && isPlayable && finalPlaybackState == 2 && videoPlayer.getVideoController().isPlayButtonHandled()) {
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
                    lastState = finalPlaybackState;
                    switch (finalPlaybackState) {
                        case 2: // buffering
                            // The spinner appears only if buffering lasts. For example, state 2
                            // followed by state 3 within 2 s leaves lastState at 3, so
                            // progress(false) runs.
                            videoPlayer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (lastState == 2) {
                                        videoPlayer.progress(true);
                                    } else {
                                        videoPlayer.progress(false);
                                    }
                                }
                            }, 2000);
                            break;
                        case 3: // ready
                            videoPlayer.progress(false);
                            // Called once the player reaches the ready state.
                            videoPlayer.backgroundSubTitle();
                            break;
                        case 4: // ended
                            videoPlayer.progress(false);
                            break;
                    }
                } catch (StackOverflowError e) {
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
        };
    }

    public void startThumbGif(){
        if(articleView != null){
            articleView.startThumbGifArticle();
        }
    }

    /**
     * A visible row starts its thumbnail GIF. A hidden row pauses the thumbnail player only if
     * that player is currently shown.
     */
    public void checkShowThumbGif(boolean isVisible){

        if(isVisible){
            startThumbGif();
        }else{
            if(articleView.getThumbnailPlayer()!=null && articleView.getThumbnailPlayer().getVisibility() == View.VISIBLE){
                articleView.getThumbnailPlayer().pause();
            }
        }
    }

    /**
     * Returns 0 when there is no player.
     */
    public long getCurrentPosition() {
        VideoPlayer player = getVideoPlayer();
        if (player != null) {
            return player.getCurrentPosition();
        }

        return 0;
    }

    public long getDuration() {
        VideoPlayer player = getVideoPlayer();
        if (player != null) {
            return player.getDuration();
        }

        return 0;
    }

    /**
     * The video URL serves as the media id. The result is null without a player or video.
     */
    public String getMediaId() {
        VideoPlayer player = getVideoPlayer();
        return player != null && player.getVideo() != null ? player.getVideo().url : null;
    }

    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Returns RecyclerView.NO_POSITION when the holder has no adapter position.
     */
    public int getPlayOrder() {
        return getAdapterPosition();
    }

    /**
     * The article view's current player takes precedence over the stored field.
     */
    public VideoPlayer getVideoPlayer() {
        if(articleView!=null) {
            return  articleView.getVideoPlayer();
        }else {
            return videoPlayer;
        }
    }
    /**
     * Percentage of the player's height that is on screen. For example, 300 visible pixels of a
     * 400-pixel player gives 75. The result is 0 with no player, no visible rect or zero height.
     */
    public float getVisibility() {
        VideoPlayer player = getVideoPlayer();
        float visibility = 0;

        if (player != null) {
            Rect parentRect = new Rect();
            if (player.getLocalVisibleRect(parentRect)) {
                int viewVisibility = parentRect.height();
                int height = player.getHeight();

                if (height > 0) {
                    visibility = viewVisibility * 100f / height;
                }
            }
        }

        return visibility;
    }

    /**
     * Requires battery OK and autoplay not disabled. Then either autoplay is allowed on all
     * connections, or the network type is not "mobile". Any exception yields false.
     */
    public boolean isAutoPlayEnabled() {
        try {
            if (BatteryReceiver.batteryIsOk() && !VideoSettings.isAutoPlayDisabled(this.itemView.getContext())) {
                if (VideoSettings.isAutoPlayEnabledAllConnection(itemView.getContext())) {
                    return true;
                } else {
                    return !AppUtils.getNetworkType(itemView.getContext()).equals("mobile");
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public boolean isPlaying() {
        VideoPlayer player = getVideoPlayer();
        return player != null && player.isPlaying();
    }

    public boolean isPrepared() {
        return isPlayable;
    }

    public void pause() {
        VideoPlayer player = getVideoPlayer();
        if (player != null) {
            player.pause();
            // Also turns off the non-fullscreen controller.
            player.getVideoController().enableControllerVideoNotFull(false);
        }
    }

    public void releasePlayer() {
        VideoPlayer player = getVideoPlayer();
        if (player != null) {
            player.releasePlayer();
        }
    }

    public void seekTo(long position) {
        VideoPlayer player = getVideoPlayer();

        if (player != null) {
            player.seekTo(position);
        }
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setVolume(float volume) {
        VideoPlayer player = getVideoPlayer();

        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * The action depends on the player state. Idle loads the auto-play URL if the engine has none,
     * then prepares and plays. Ready or ended resumes. Buffering only shows the spinner. Volume is
     * set from the global mute flag whatever the state.
     */
    public void start() {
        VideoPlayer player = getVideoPlayer();

        if (player == null) {
            return;
        }

        switch (player.getPlaybackState()) {
            case 1: // idle
                if (player.getVideoEngine().getUrl() == null && player.getVideo() != null) {
                    Video video = player.getVideo();
                    if (video.getAutoPlayUrl(itemView.getContext()) != null) {
                        player.setMedia(Uri.parse(video.getAutoPlayUrl(itemView.getContext())));
                    }
                }
                player.prepareAndPlay();
                break;
            case 3: // ready
            case 4: // ended
                player.start();
                break;
            case 2: // buffering
                player.progress(true);
                break;
        }

        if (VideoUtils.isMute()) {
            player.setVolume(0);
        } else {
            player.setVolume(1);
        }
    }

    public void stop() {
        VideoPlayer player = getVideoPlayer();

        if (player != null) {
            player.stop();
        }
    }

    /**
     * True only when at least 75% of the player is visible. For example, 290 of 400 pixels is
     * 72.5%, so the result is false. It also returns false with no context or player, when nothing
     * is visible, and when autoplay is on while the activity reports scrolling.
     */
    public boolean wantsToPlay() {
        try {
            if (itemView.getContext() == null) {
                return false;
            }

            VideoPlayer player = getVideoPlayer();

            if (player == null) {
                return false;
            }

            Rect parentRect = new Rect();
            float visibility = 0f;
            boolean isTrust = true;

            // A zero-height or fully hidden player returns false right away.
            if (player.getLocalVisibleRect(parentRect) && player.getHeight() > 0) {
                visibility = parentRect.height() * 100f / player.getHeight();
                isTrust = visibility >= 75;
            } else {
                return false;
            }

            if (isAutoPlayEnabled()) {
                if (itemView.getContext() instanceof AutoPlayChecker && ((AutoPlayChecker) itemView.getContext()).isScrollingRecyclerView()) {
                    return false;
                }

                // Preloading happens only when the player is not sufficiently visible and the
                // engine has no URL. It sets the auto-play media and seeks to the stored position
                // so playback can resume from there.
                if (!isTrust && player.getVideoEngine().getUrl() == null && player.getVideo() != null) {
                    Video video = player.getVideo();
                    if (video.getAutoPlayUrl(itemView.getContext()) != null) {
                        player.setMedia(Uri.parse(video.getAutoPlayUrl(itemView.getContext())));
                    }
                    seekTo((int) VideoUtils.getPosition(this.itemView.getContext(), player.getVideo().videoId));
                }
            } else if (itemView.getContext() instanceof AutoPlayChecker) {
                if (!isTrust && player.getVideoEngine().getUrl() == null && player.getVideo() != null) {
                    Video video = player.getVideo();
                    if (video.getAutoPlayUrl(itemView.getContext()) != null) {
                        player.setMedia(Uri.parse(video.getAutoPlayUrl(itemView.getContext())));
                    }
                    seekTo((int) VideoUtils.getPosition(this.itemView.getContext(), player.getVideo().videoId));
                }
            }

            return isTrust;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }
}
