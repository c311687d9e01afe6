/*
 * Connects an article's video view inside a RecyclerView to the Toro auto-play framework and an
 * ExoPlayer-backed VideoPlayer. The constructor takes the item's VideoPlayer and registers an
 * ExoPlayerHelper whose state callback drives the loading spinner and the thumbnail. Toro checks
 * wantsToPlay against how much of the item is visible, then calls start, pause, seekTo and stop,
 * which all act on the player returned by getPlayerView. isPlayable is set when the video is
 * prepared, cleared on completion, on error and by the first intercepted buffering report, and is
 * what isPrepared returns. Playback position is stored per video id so a later preload can seek
 * back to it, and pause, seek, stop and completion can mark the article as read.
 */
package fpt.vnexpress.core.adapter.holder;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;

import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.item.view.ArticleItemVideoDetailView;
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

import im.ene.toro.ToroUtil;
import im.ene.toro.ToroViewHolder;
import im.ene.toro.Playable;
import im.ene.toro.exoplayer2.ExoPlayerHelper;

public class ArticleViewHolderVideoDetail extends ToroViewHolder.Base implements Playable {
    private ArticleItemVideoDetailView articleView;
    private RecyclerView recyclerView;
    private VideoPlayer videoPlayer;
    private int mPosition;
    private ExoPlayerHelper helper;
    /**
     * Set by onVideoPrepared and cleared by completion, errors and the one-time buffering
     * interception; a 404-style error sets it again before retrying.
     */
    private boolean isPlayable;
    /**
     * Last playback state that got past the interception branch; the delayed buffering check reads
     * it two seconds later.
     */
    private int lastState;

    public ArticleViewHolderVideoDetail(RecyclerView recyclerView, View view, int position) {
        super(view);
        this.recyclerView = recyclerView;
        mPosition = position;
        // Player wiring happens only for ArticleItemVideoDetailView items; for any other view,
        // articleView and helper stay null, so the attach and detach hooks do nothing.
        if (view instanceof ArticleItemVideoDetailView) {
            articleView = (ArticleItemVideoDetailView) view;
            checkVideo(articleView.getVideoPlayer());
        }
    }

    private void checkVideo(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        // With no player the field is left null and no helper is created.
        if (videoPlayer == null) return;
        try {
            helper = new ExoPlayerHelper(this, itemView) {
                // While false, the buffering interception below is skipped; it is cleared for 500
                // ms after a StackOverflowError in this callback.
                boolean acceptedRequest = true;

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    try {
                        // Once the video is prepared and the play button press has been handled,
                        // the next BUFFERING report is swallowed. The spinner is hidden and
                        // isPlayable is cleared so this fires only once until the next prepare.
                        // The handled flag is reset after one second, and neither the base helper
                        // nor lastState sees this state.
                        if (acceptedRequest && isPlayable && playbackState == ExoPlayer.STATE_BUFFERING && videoPlayer.getVideoController().isPlayButtonHandled()) {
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
                        // The base helper handles the state before the view is updated, and
                        // lastState is recorded before the switch so that delayed checks compare
                        // against the newest state.
                        super.onPlayerStateChanged(playWhenReady, playbackState);
                        lastState = playbackState;
                        switch (playbackState) {
                            case ExoPlayer.STATE_BUFFERING:
                                // The spinner appears only if playback is still buffering after
                                // two seconds. For example, BUFFERING at 0 s followed by READY at
                                // 0.5 s leaves lastState as READY, so the delayed call passes
                                // false and a short stall shows no spinner.
                                videoPlayer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoPlayer.progress(lastState == ExoPlayer.STATE_BUFFERING);
                                    }
                                }, 2000);
                                break;
                            case ExoPlayer.STATE_ENDED:
                                videoPlayer.progress(false);
                                videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                                break;
                            case ExoPlayer.STATE_READY:
                                videoPlayer.progress(false);
                                videoPlayer.getVideoController().hideThumb();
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
            // The helper receives player events, this holder is what the player reports to as its
            // Toro player, and the RecyclerView is handed over. Any exception here is only
            // printed, which can leave the wiring partly done.
            videoPlayer.setPlayerCallback(helper);
            videoPlayer.setToroPlayer(this);
            videoPlayer.setRecyclerView(recyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, Object item) {
        // A detail view reloads itself with null arguments and ignores item; only other
        // ItemListener views receive the RecyclerView and the item.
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
                // Play only when at least 95% of the item is visible. For example, an offset of
                // 0.9 gives false, and 0.96 gives true.
                boolean rs = visibleAreaOffset() >= 0.95F;
                // With auto-play on, nothing plays while the hosting context reports that the list
                // is scrolling.
                if (isAutoPlayEnabled()) {
                    if (itemView.getContext() instanceof AutoPlayChecker) {
                        if (((AutoPlayChecker) itemView.getContext()).isScrollingRecyclerView())
                            return false;
                    }
                    // Preloading happens only while the item is below the threshold, no media URL
                    // is set yet and a video exists. The player is prepared without playing and
                    // seeks to the saved position, so playback resumes there once the item is
                    // visible enough.
                    if (!rs && videoPlayer.getMediaUrl() == null && videoPlayer.getVideo() != null) {
                        videoPlayer.preparePlayer(false);
                        seekTo((int) VideoUtils.getPosition(itemView.getContext(), videoPlayer.getVideo().videoId));
                    }
                } else {
                    // With auto-play off, the same preload still runs, but only in an
                    // AutoPlayChecker context and without the scrolling check; rs is returned in
                    // both branches.
                    if (itemView.getContext() instanceof AutoPlayChecker) {
                        if (!rs && videoPlayer.getMediaUrl() == null && videoPlayer.getVideo() != null) {
                            videoPlayer.preparePlayer(false);
                            seekTo((int) VideoUtils.getPosition(itemView.getContext(), videoPlayer.getVideo().videoId));
                        }
                    }
                }
                return rs;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no player view or an exception was thrown.
        return false;
    }

    /**
     * Left empty; preparation goes through VideoPlayer.preparePlayer from wantsToPlay.
     */
    @Override
    public void preparePlayer(boolean playWhenReady) {

    }

    @Override
    public View getPlayerView() {
        // The view's current player takes priority, so the field set by setVideoPlayer is used
        // only when there is no detail view.
        if (articleView != null)
            return articleView.getVideoPlayer();
        return videoPlayer;
    }

    @Override
    public boolean isPlaying() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            return videoPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Always reports zero buffered.
     */
    public int getBufferPercentage() {
        return 0;
    }

    public void setVolume(float volume) {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.setVolume(volume);
        }
    }

    /**
     * Activity lifecycle changes are ignored here.
     */
    @Override
    public void onActivityActive() {

    }

    @Override
    public void onActivityInactive() {

    }

    public boolean isAutoPlayEnabled() {
        try {
            // Auto-play is off when the battery check fails or the user disabled it, and on when
            // it is allowed on all connections. Otherwise it depends on the network type: it is on
            // for any type except "mobile". Any exception counts as off.
            if (!BatteryReceiver.batteryIsOk() || VideoSettings.isAutoPlayDisabled(itemView.getContext()))
                return false;
            if (VideoSettings.isAutoPlayEnabledAllConnection(itemView.getContext())) return true;
            return !AppUtils.getNetworkType(itemView.getContext()).equals("mobile");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPlaybackStarted() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null)
            videoPlayer.hideProgress();
    }

    @Override
    public void onPlaybackPaused() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.hideProgress();
            // The position is saved on every pause, so a later preload seeks back to it.
            long position = videoPlayer.getCurrentPosition();
            if (videoPlayer.getVideo() != null)
                VideoUtils.savePosition(itemView.getContext(), videoPlayer.getVideo().videoId, position);
        }
    }

    @Override
    public void onPlaybackCompleted() {
        final VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            // Completion clears isPlayable first; the reset below runs only when the player is not
            // in error and has a video.
            isPlayable = false;
            videoPlayer.hideProgress();
            if (!videoPlayer.isError() && videoPlayer.getVideo() != null) {
                // pause() saves the current position and may mark the article as read, so
                // savePosition with 0 must come after it to make the next play start from the
                // beginning.
                pause();
                VideoUtils.savePosition(itemView.getContext(), videoPlayer.getVideo().videoId, 0);
                videoPlayer.seekTo(0L);
                videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                // After 300 ms, if the player is still playing, it pauses and reposts itself every
                // 100 ms until playback stops. Each run shows the thumbnail again and notifies the
                // end-of-video listener.
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoPlayer.isPlaying()) {
                            videoPlayer.pause();
                            videoPlayer.postDelayed(this, 100);
                        }
                        videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                        articleView.getEndVideoListener().onEnVideo();
                    }
                }, 300);
                // Completion marks the article as read without any position check.
                Article article = videoPlayer.getArticle();
                if (article != null) {
                    LogUtils.error("READ_ARTICLE", "FROM VIDEO PLAY BACK COMPLETED");
                    ReadUtils.read(itemView.getContext(), article);
                }
            }

        }
    }

    public void onVideoPreparing() {

    }

    @Override
    public void onVideoPrepared() {
        // Being prepared makes the holder playable again.
        isPlayable = true;
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null)
            videoPlayer.hideProgress();
    }

    @Override
    public boolean onPlaybackError(Exception e) {
        isPlayable = false;
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        // Returns true in every path except the successful retry below, which returns false.
        if (videoPlayer == null) return true;
        // While the thumbnail is showing, the error is neither tracked nor shown.
        if (videoPlayer.getVideoController().isThumbnailShow()) return true;
        videoPlayer.progress(false);
        Video video = videoPlayer.getVideo();
        if (video != null) {
            try {
                Article article = articleView.getArticle();
                // The category falls back to 0 without an article, the cause's message is
                // preferred over the exception's own, and the position is saved before the error
                // UI appears.
                TrackUtils.trackVideoError(videoPlayer.getContext(), article == null ? 0 : article.originalCate, video.videoId, video.getCurrentQuality().toString(), e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
                VideoUtils.savePosition(itemView.getContext(), video.videoId, getCurrentPosition());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        videoPlayer.hideProgress();
        // The cause, when present, supplies the message that is matched below.
        Throwable throwable = e.getCause() == null ? e : e.getCause();
        String message = throwable.getMessage();
        // Messages containing "404", "416" or the extractor failure get one recovery attempt. If
        // check404 succeeds, the quality settings are rebuilt, the media is reset to the auto-play
        // URL when there is one, and playback restarts. Otherwise the code falls through to the
        // error UI.
        if (message != null && (message.contains("404") || message.contains("416") || message.contains("None of the available extractors")) && videoPlayer.getVideo() != null) {
            isPlayable = true;
            if (videoPlayer.getVideo().check404(itemView.getContext())) {
                videoPlayer.getVideoController().initQualitySettings();
                if (videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext()) != null)
                    videoPlayer.setMedia(Uri.parse(videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext())));
                videoPlayer.start();
                return false;
            }
        }
        // The error view is shown and the screen may sleep. When offline, the item view is
        // reloaded after one second.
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
        return true;
    }

    @Override
    public boolean isPrepared() {
        return isPlayable;
    }

    @Override
    public String getMediaId() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null && articleView.getArticle() != null && articleView.getArticle().getVideoAutoPlay() != null)
            articleView.getArticle().getVideoAutoPlay().getAutoPlayUrl(itemView.getContext());
        return null;
    }

    @Override
    public void start() {
        // Volume follows the global mute flag: 0 when muted, 1 otherwise.
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.start();
            videoPlayer.setVolume(VideoUtils.isMute() ? 0.0f : 1.0f);
        }
    }

    @Override
    public void pause() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.pause();
            // A paused video shows the centered thumbnail. The article counts as read only if
            // isAcceptedReadThread accepts the current position.
            videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
            Article article = videoPlayer.getArticle();
            if (videoPlayer.isAcceptedReadThread((int) videoPlayer.getCurrentPosition()) && article != null) {
                LogUtils.error("READ_ARTICLE", "FROM VIDEO PAUSE");
                ReadUtils.read(itemView.getContext(), article);
            }
            // The position is saved on every pause with a video attached, so auto-play later resumes from here.
            if (videoPlayer.getVideo() != null)
                VideoUtils.savePosition(itemView.getContext(), videoPlayer.getVideo().videoId, videoPlayer.getCurrentPosition());
        }
    }

    @Override
    public void stop() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            // Unlike pause, stop marks the article as read with no position check.
            videoPlayer.stop();
            Article article = videoPlayer.getArticle();
            if (article != null) {
                LogUtils.error("READ_ARTICLE", "FROM VIDEO STOP");
                ReadUtils.read(itemView.getContext(), article);
            }
        }
    }

    @Override
    public void releasePlayer() {
        // Releases the detail view's player rather than the videoPlayer field.
        if (articleView.getVideoPlayer() != null) {
            articleView.getVideoPlayer().releasePlayer();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // helper is null unless a detail view with a player was wired in the constructor.
        if (helper != null) {
            helper.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (helper != null) {
            helper.onDetachedFromWindow();
        }
    }

    @Override
    public void seekTo(long position) {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) {
            videoPlayer.seekTo(position);
            Article article = videoPlayer.getArticle();
            // Whether the article is read depends on the target position of the seek, not the
            // position before it.
            if (videoPlayer.isAcceptedReadThread((int) position) && article != null) {
                LogUtils.error("READ_ARTICLE", "FROM VIDEO SEEK");
                ReadUtils.read(itemView.getContext(), article);
            }
        }
    }

    @Override
    public float visibleAreaOffset() {
        // Toro computes the visible fraction relative to the item's parent; wantsToPlay compares
        // it with 0.95.
        return ToroUtil.visibleAreaOffset(this, itemView.getParent());
    }

    @Override
    public long getCurrentPosition() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        // Without a player the position and duration are 0.
        if (videoPlayer != null) return videoPlayer.getCurrentPosition();
        return 0;
    }

    @Override
    public long getDuration() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer != null) return videoPlayer.getDuration();
        return 0;
    }

    @Override
    public int getPlayOrder() {
        // The play order is the holder's adapter position.
        return getAdapterPosition();
    }

    /**
     * Only replaces the field; the helper and callbacks wired in checkVideo stay on the earlier
     * player, and getPlayerView uses this field only without a detail view.
     */
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }
}
