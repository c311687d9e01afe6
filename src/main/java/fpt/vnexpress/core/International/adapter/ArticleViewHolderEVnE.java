/*
 * Binds a video-capable article row in a RecyclerView. When the item view is an
 * ArticleItemViewEVnE that is also an ArticleItemView, the constructor takes that view's
 * VideoPlayer and attaches a PlayerCallback built here. The callback reacts to player events by
 * toggling the progress indicator and controller state, saving the resume position, tracking
 * errors and retrying with another quality. Its callbacks share the holder's isPlayable and
 * lastState fields. Thumbnail-GIF control is passed straight to the article view.
 */
package fpt.vnexpress.core.International.adapter;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.PlayerCallback;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoUtils;

public class ArticleViewHolderEVnE extends RecyclerView.ViewHolder {

    private VideoPlayer videoPlayer;

    /**
     * Set true when the video is prepared or a fallback restart begins, and cleared on completion,
     * error or the first buffering event after a handled play-button press.
     */
    private boolean isPlayable;
    /**
     * Last playback state seen, read by the delayed buffering check to decide whether the spinner
     * is still needed.
     */
    private int lastState;

    private ArticleItemViewEVnE articleView;

    private RecyclerView recyclerView;

    public ArticleViewHolderEVnE(RecyclerView recyclerView, View itemView) {
        super(itemView);
        this.recyclerView = recyclerView;
        // Both type checks must pass, otherwise articleView stays null and no callback is
        // attached.
        if (itemView instanceof ArticleItemViewEVnE) {
            if (itemView instanceof  ArticleItemView){
                articleView = (ArticleItemViewEVnE) itemView;
                checkVideo(articleView.getVideoPlayer());
            }
        }

    }

    /**
     * Also stores the player in the field, even when it is null.
     */
    private void checkVideo(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        if (videoPlayer != null) {
            try {
                videoPlayer.setPlayerCallback(createPlayerCallback(videoPlayer));
                // The parent cast and callback setup sit in the try, so a failed cast or lookup is
                // only printed and construction still finishes.
                videoPlayer.setRecyclerView((RecyclerView) itemView.getParent());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private PlayerCallback createPlayerCallback(VideoPlayer player) {
        return new PlayerCallback() {
            // Per-callback guard, cleared for 500 ms after a StackOverflowError in
            // onPlayerStateChanged so state events are ignored meanwhile.
            boolean acceptedRequest = true;

            @Override
            public void onPlaybackCompleted() {
                isPlayable = false;
                player.hideProgress();
                if (!player.isError() && player.getVideo() != null) {
                    player.pause();
                    // Resets the saved position to 0 so the next play starts from the beginning.
                    VideoUtils.savePosition(itemView.getContext(), player.getVideo().videoId, 0);
                    if (!player.getFullControl()){
                        player.getVideoController().enableControllerVideoNotFull(true);
                        player.getVideoController().enableReplay(false);
                        player.setKeepScreenOn(false);
                    }else {
                        player.getVideoController().enableControllerEndVideo(true);
                    }
                    player.getVideoController().getDurationBar().setProgress(1000);
                    // Guards against playback resuming after completion: from 300 ms later it
                    // pauses again and rechecks every 100 ms while the player reports playing, and
                    // stops once it does not.
                    player.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (player.isPlaying()) {
                                player.pause();
                                player.postDelayed(this, 100);
                            }
                        }
                    }, 300);
                    // Marks the finished article as read, only when the player carries one.
                    Article a = player.getArticle();
                    if (a != null)
                        ReadUtils.read(itemView.getContext(), a);
                }
                // Sits outside the error/null check, so auto-next also runs after a completion
                // with an error or no video.
                if (ConfigUtils.getAutoNextVideo(itemView.getContext())) {
                    player.getVideoController().nextVideoFullScreen();
                }

            }

            @Override
            public boolean onPlaybackError(Exception ex) {
                isPlayable = false;
                if (player != null && !player.getVideoController().isThumbnailShow()) {
                    player.progress(false);
                    Video v = player.getVideo();
                    if (v != null) {
                        try {
                            Article a = articleView.getArticle();
                            // Tracks category 0 when the row has no article.
                            int category = a == null ? 0 : a.originalCate;
                            TrackUtils.trackVideoError(player.getContext(),
                                    category, v.videoId, v.getCurrentQuality().toString(),
                                    ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage());
                            // Stores the current position so a later play can resume where the
                            // error occurred.
                            VideoUtils.savePosition(itemView.getContext(), v.videoId, player.getCurrentPosition());
                        } catch (Exception eex) {
                            eex.printStackTrace();
                        }
                    }
                    player.hideProgress();
                    // Prefers the cause's message because the source error is usually wrapped; the message
                    // may be null, and then no fallback is tried.
                    String errorMessage = (ex.getCause() == null ? ex : ex.getCause()).getMessage();
                    // On a missing source, fall back to another quality and restart playback
                    if (errorMessage != null && (errorMessage.contains("404") || errorMessage.contains("416") || errorMessage.contains("None of the available extractors"))) {
                        if (player.getVideo() != null) {
                            // Marks the player playable before restarting, so the next buffering
                            // event can be suppressed like a play-button start.
                            isPlayable = true;
                            // Only when the video accepts the 404 fallback are quality settings
                            // rebuilt and playback restarted. The media is replaced only if an
                            // auto-play URL exists.
                            if (player.getVideo().check404(itemView.getContext())) {
                                player.getVideoController().initQualitySettings();
                                if (player.getVideo().getAutoPlayUrl(itemView.getContext()) != null) {
                                    player.setMedia(Uri.parse(player.getVideo().getAutoPlayUrl(itemView.getContext())));
                                }
                                player.start();
                                // The only path returning false, meaning the error was recovered
                                // by restarting.
                                return false;
                            }
                        }
                    }
                    // Reached when no fallback applies: the spinner stays on for 3 s before the
                    // controller's error view replaces it.
                    player.progress(true);
                    player.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player.getVideoController().showError();
                        }
                    }, 3000);
                    player.setKeepScreenOn(false);
                }
                // Also returned when the player is null or the thumbnail is showing, in which case
                // nothing else is done.
                return true;
            }

            @Override
            public void onPlaybackPaused() {
                player.hideProgress();
                player.getVideoController().showThumbnailView(true);
            }

            @Override
            public void onPlaybackStarted() {
                player.hideProgress();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    // 2: buffering, 3: ready, 4: ended
                    if (acceptedRequest && isPlayable && playbackState == 2 && player.getVideoController().isPlayButtonHandled()) {
                        player.progress(false);
                        isPlayable = false;
                        player.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                player.getVideoController().resetPlayButtonHandled();
                            }
                        }, 1000);
                        return;
                    }
                    lastState = playbackState;
                    switch (playbackState) {
                        case 2:
                            // Shows the spinner only if buffering outlasts 2 s. For example,
                            // buffering at 0 s then ready at 1 s leaves lastState at 3, so the
                            // check at 2 s hides it.
                            player.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (lastState == 2)
                                        player.progress(true);
                                    else
                                        player.progress(false);
                                }
                            }, 2000);
                            break;
                        case 3:
                            player.progress(false);
                            player.backgroundSubTitle();
                            break;
                        case 4:
                            player.progress(false);
                            break;
                    }
                } catch (StackOverflowError ss) {
                    acceptedRequest = false;
                    ss.printStackTrace();
                    itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            acceptedRequest = true;
                        }
                    }, 500);
                }
            }

            @Override
            public void onVideoPrepared() {
                isPlayable = true;
                player.hideProgress();
            }
        };
    }

    /**
     * Hiding pauses the thumbnail player only when it exists and is visible.
     */
    public void checkShowThumbGif(boolean show) {
        if (show) {
            startThumbGif();
        } else {
            if (articleView.getThumbnailPlayer() != null && articleView.getThumbnailPlayer().getVisibility() == View.VISIBLE) {
                articleView.getThumbnailPlayer().pause();
            }
        }
    }

    /**
     * Prefers the article view's current player over the stored field, which is used only when
     * there is no article view.
     */
    public VideoPlayer getVideoPlayer() {
        if (articleView != null)
            return articleView.getVideoPlayer();
        return videoPlayer;
    }

    /**
     * Only replaces the field. No callback is attached, and getVideoPlayer ignores it while an
     * article view exists.
     */
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * Does nothing when the holder has no article view.
     */
    public void startThumbGif() {
        if (articleView != null)
            articleView.startThumbGifArticle();
    }

}
