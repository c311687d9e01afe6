/*
 * Binds one element of an article detail list to its recycled row view and, when the row holds a
 * video player, wires up that player's playback callbacks. bind casts the data to ArticleElement,
 * runs its pending action, and then picks a branch from the concrete type of itemView: ad banners,
 * the DFP frame, refreshable boxes, the author block, or text, image, web, comment, layout and
 * video views. The host fragment and the article come in through withListContext/setListContext
 * and setArticle2, and bind reads both. So they must be set before bind for the branches that use
 * them. The retryPending flag is shared across the callback methods and lets one buffering state
 * be swallowed after a prepare or a retried load.
 */
package app.article2;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import app.article.CommentContainer;
import app.article.CommentWebView;
import app.article.box.BoxView;
import app.article.box.Refreshable;
import app.article.box.SameArticlesView;
import app.deeplink.ArticleDetailFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.eclick.view.BannerView;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.util.AdsUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.PlayerCallback;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoUtils;

import app.article.widget.ArticleAuthorView;
import app.article.widget.ArticlePhotoView;
import app.article.widget.IframeComponentView;
import app.article.widget.WebComponentView;

import app.article.widget2.AdPlaceholder;


import related.ui.ArticleListView;

public class CellViewHolder extends RecyclerView.ViewHolder {
    /**
     * Host fragment; null until withListContext or setListContext is called, and the in-read blank
     * and DFP branches do nothing while it is null.
     */
    private ArticleDetailFragment listContext;
    /**
     * Element from the most recent bind, exposed through getCell.
     */
    private ArticleElement cell;
    /**
     * Set only through setArticle2; bind reads it but never assigns it.
     */
    private Article article;
    /**
     * Latest Player.STATE_* value seen by the callback, recorded only when the retry shortcut did
     * not return early.
     */
    private int playerState;
    /**
     * Callback last installed by bindPlayer; replaced on every bind that finds a player.
     */
    private PlayerCallback playerCallback;
    /**
     * Armed by onVideoPrepared or a 404/416 retry. Cleared on completion, on other errors, or when
     * the shortcut in onPlayerStateChanged consumes it.
     */
    private boolean retryPending;
    public CellViewHolder(@NonNull View itemView) {
        super(itemView);
        // Fonts are validated once per created row, not on each bind.
        fpt.vnexpress.core.font.FontUtils.validateFonts(itemView);
    }

    /**
     * Installs a new callback each call; the callback captures this videoPlayer, so a rebind to
     * another player takes effect only through a later call.
     */
    private void bindPlayer(VideoPlayer videoPlayer) {


        videoPlayer.setPlayerCallback(playerCallback = new PlayerCallback() {
            // Turned off for a moment after a StackOverflowError in state handling
            private boolean stateHandlingEnabled;
            {
                // The retry shortcut starts enabled; only a StackOverflowError turns it off.
                stateHandlingEnabled = true;
            }
            @Override
            public void onVideoPrepared() {
                // Arms the shortcut so the next buffering state, after the play button was
                // handled, does not show the spinner.
                retryPending = true;
                videoPlayer.hideProgress();

            }

            @Override
            public void onPlaybackStarted() {
                videoPlayer.hideProgress();
            }

            @Override
            public void onPlaybackPaused() {
                videoPlayer.hideProgress();
            }

            @Override
            public void onPlaybackCompleted() {
                retryPending = false;
                videoPlayer.hideProgress();

                // Runs only after a clean finish with a known video; completion after an error
                // leaves the player as is.
                if (!videoPlayer.isError() && videoPlayer.getVideo() != null) {
                    videoPlayer.pause();
                    // A saved position of 0 makes the next playback of this video start from the
                    // beginning.
                    VideoUtils.savePosition(
                            itemView.getContext(),
                            videoPlayer.getVideo().videoId,
                            0L
                    );
                    // Resets to the start after 300 ms. If the player is still playing, it pauses
                    // and checks again 100 ms later; each pass seeks to 0. Example: playing at 300
                    // ms gives pause, seek, and a recheck at 400 ms; paused at 400 ms gives one
                    // more seek and no repost.
                    videoPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (videoPlayer.isPlaying()) {
                                videoPlayer.pause();
                                videoPlayer.postDelayed(this, 100L);
                            }
                            videoPlayer.seekTo(0L);
                        }
                    }, 300L);
                    // Leaves the non-fullscreen controller shown with replay disabled, and lets
                    // the screen turn off.
                    videoPlayer.getVideoController().enableControllerVideoNotFull(true);
                    videoPlayer.getVideoController().enableReplay(false);
                    videoPlayer.setKeepScreenOn(false);

                }
            }

            @Override
            public boolean onPlaybackError(Exception exception) {
                try {


                    exception.printStackTrace();
                    // False only when the cause's message starts with "AudioTrack init
                    // failed: 0"; that case skips error reporting and restarts playback on a
                    // replaced engine from the current position.
                    boolean isOtherError = exception.getCause() == null || exception.getCause().getMessage() == null || !exception.getCause().getMessage().startsWith("AudioTrack init failed: 0");
                    if (!isOtherError) {
                        // Restart position is taken before the engine is replaced, so playback
                        // resumes where the AudioTrack failure happened.
                        int position = (int) videoPlayer.getCurrentPosition();
                        videoPlayer.replaceEngine(position);
                        return true;
                    }
                    retryPending = false;
                    // Error handling only runs while the controller is not showing the thumbnail;
                    // otherwise the method falls through and returns true.
                    if (!(videoPlayer == null || videoPlayer.getVideoController().isThumbnailShow())) {
                        videoPlayer.progress(false);
                        Video video = videoPlayer.getVideo();
                        if (video != null) {
                            try {

                                // The category is 0 when no article was set. The reported message
                                // is the cause's message if there is a cause, else the exception's
                                // own.
                                TrackUtils.trackVideoError(videoPlayer.getContext(), article == null ? 0 : article.originalCate, video.videoId, video.getCurrentQuality().toString(), exception.getCause() != null ? exception.getCause().getMessage() : exception.getMessage());
                                // Stores the failure position so a later play can resume from it.
                                VideoUtils.savePosition(itemView.getContext(), video.videoId, videoPlayer.getCurrentPosition());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        videoPlayer.hideProgress();
                        // The message for the retry test comes from the cause when present, so a
                        // wrapped HTTP error still matches.
                        Throwable throwable = exception.getCause() != null ? exception.getCause() : exception;
                        String exceptionMessage = throwable.getMessage();
                        // Matches when "404", "416" or the extractor failure text appears anywhere
                        // in the message, not only as a status code.
                        if (exceptionMessage != null && (exceptionMessage.contains("404") || exceptionMessage.contains("416") || exceptionMessage.contains("None of the available extractors")) && videoPlayer.getVideo() != null) {
                            // Re-armed so the first buffering state of the restarted load is
                            // swallowed too.
                            retryPending = true;
                            // When check404 reports true, quality settings are rebuilt and the
                            // media is switched to the auto-play URL if there is one. Playback
                            // then restarts, and the method returns false without showing the
                            // error view. Otherwise it falls through to showError.
                            if (videoPlayer.getVideo().check404(itemView.getContext())) {
                                videoPlayer.getVideoController().initQualitySettings();
                                if (videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext()) != null)
                                    videoPlayer.setMedia(Uri.parse(videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext())));
                                videoPlayer.start();
                                return false;
                            }
                        }
                        videoPlayer.getVideoController().showError();
                        videoPlayer.setKeepScreenOn(false);
                    }
                } catch (Exception e) {
                    // Any exception while handling the error is logged and the method still
                    // returns true.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                try {

                    // The shortcut hides the spinner, disarms the flag, and resets the play-button
                    // mark after one second. It returns without updating playerState or running
                    // the switch below.
                    if (stateHandlingEnabled && retryPending && state == Player.STATE_BUFFERING && videoPlayer.getVideoController().isPlayButtonHandled()) {
                        videoPlayer.progress(false);
                        retryPending = false;
                        videoPlayer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoPlayer.getVideoController().resetPlayButtonHandled();
                            }
                        }, 1000L);
                        return;
                    }

                    playerState = state;
                    // Buffering shows the spinner; ended and ready hide it, and ready also calls
                    // backgroundSubTitle. Other states, such as idle, leave the spinner unchanged.
                    switch (state) {
                        case Player.STATE_BUFFERING:
                            videoPlayer.progress(true);
                            break;
                        case Player.STATE_ENDED:
                            videoPlayer.progress(false);
                            break;
                        case Player.STATE_READY:
                            videoPlayer.progress(false);
                            videoPlayer.backgroundSubTitle();
                            break;
                    }
                } catch (StackOverflowError error) {
                    // Only the retry shortcut is paused for 500 ms; the state switch still runs on
                    // later calls.
                    stateHandlingEnabled = false;
                    error.printStackTrace();
                    itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stateHandlingEnabled = true;
                        }
                    }, 500L);
                }
            }
        });
    }


    public @Nullable
    VideoPlayer getVideoPlayer() {
        // findViewById also matches itemView itself, so a row that is a VideoPlayer is found too.
        // A missing id or a view of another type gives null.
        View view = itemView.findViewById(R.id.videoPlayerId);
        if (view instanceof VideoPlayer) return (VideoPlayer) view;
        return null;
    }


    /**
     * data must be an ArticleElement or null. AdPlaceholder rows are skipped entirely, including
     * player binding.
     */
    public void bind(RecyclerView.Adapter adapter, Object data) {
        if (itemView != null && !(itemView instanceof AdPlaceholder)) {
            cell = (ArticleElement) data;
            if (cell != null && cell.pendingAction != null) {
                // Runs on every bind of this element; the action is not cleared here.
                cell.pendingAction.run();
            }

            // The in-read blank node returns before any view or player binding, but only once a
            // fragment is attached.
            if (cell != null && cell.equals(ArticleElement.blankNodeInReadAd) && listContext != null) {
                boolean isBoxView = itemView instanceof BoxView;
                return;
            }

            // Both ad box ids refresh the banner theme first and then load the ad for the
            // element's style position.
            if (cell.componentId != null && (cell.componentId.equals("mostview_box_id_ads") || cell.componentId.equals("same_box_id_ads"))) {
                if(itemView.findViewById(R.id.banner_view_id) != null)
                {
                    BannerView view = (BannerView) itemView.findViewById(R.id.banner_view_id);
                    if(view != null) {
                        view.refreshTheme();
                        view.loadAdDetail(cell.styleInfo.position);
                    }
                }
            } else {

                if (itemView instanceof ItemListener) {
                    ((ItemListener) itemView).load(null, cell.article);
                } else if (itemView instanceof FrameLayout && ((FrameLayout) itemView).getId() == R.id.dfpFrameId) {
                    DfpView dfpView = (DfpView) itemView.findViewById(R.id.dfp_id_ad);
                    // Only component "521" loads the top banner, and only when the fragment has an
                    // article and the DFP view exists.
                    if (cell.componentId.equals("521")) {
                        if (listContext != null && listContext.getArticle() != null) {
                            if (dfpView != null) {
                                // The runnable clears the load flag and reloads the top banner; it
                                // is handed to addHintTestAds. The banner is then preloaded right
                                // away.
                                Runnable runnable = new Runnable() {
                                    public void run() {
                                        dfpView.setLoad(false);
                                        dfpView.loadAdsTopBanner(dfpView.getDfpBanner(), dfpView.getAdSize(), listContext.getArticle(), 0, true);
                                    }
                                };
                                AdsUtils.addHintTestAds(itemView.getContext(), (FrameLayout) itemView, dfpView, dfpView.getDfpBanner(), listContext.getArticle(), null, runnable);
                                AdUtilsHome.preLoadAdsTopBanner(itemView.getContext(), dfpView.getDfpBanner(), dfpView, listContext.getArticle(), 0);
                            }
                        }

                    }
                } else if (itemView instanceof Refreshable) {
                    // These three types are checked before the generic case, so they get data set
                    // instead of refresh().
                    if (itemView instanceof CommentWebView) {
                        ((CommentWebView) itemView).setArticle(article);
                    } else if (itemView instanceof ArticleListView) {
                        if (article != null) {
                            ((ArticleListView) itemView).setArticles(article.samePerspectiveArticles);
                        }
                    } else if (itemView instanceof SameArticlesView) {
                        SameArticlesView sameArticlesView = (SameArticlesView) itemView;
                        if (article != null) {
                            if (article.sameArticles != null) {
                                sameArticlesView.setArticles(article.sameArticles);
                            } else {
                                SameArticlesView finalSameArticlesView = sameArticlesView;
                                // Same articles may not be loaded yet; retry shortly
                                itemView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads article.sameArticles when the runnable runs, so it
                                        // may still pass null; there is only this one retry.
                                        finalSameArticlesView.setArticles(article.sameArticles);
                                    }
                                }, 500L);
                            }
                        }
                    } else {
                        ((Refreshable) itemView).refresh();
                    }
                } else {

                    // Compared by identity with the shared author node, and relies on article
                    // having been set through setArticle2.
                    if (cell == ArticleElement.blankNodeAuthor) {
                        if (itemView.findViewById(R.id.cell_author) != null) {
                            ArticleAuthorView authorView = (ArticleAuthorView) itemView.findViewById(R.id.cell_author);
                            if (authorView != null) {
                                if (article.listObject != null && article.listObject.getFullAuthorEVnE() != null) {
                                    authorView.setAuthor(article.listObject.getFullAuthorEVnE());
                                    authorView.render();
                                }
                            }
                        }
                    } else {

                        // Branch order matters: WebComponentView and CommentContainer are reached
                        // only if the row is not a TextView, ImageView or WebView.
                        if (itemView instanceof TextView) {
                            BlockViewBinder.bindTextView((TextView) itemView, cell);
                        } else if (itemView instanceof ImageView) {
                            // The ImageView branch casts to ArticlePhotoView, so any image row
                            // must be of that type.
                            BlockViewBinder.bindImageView((ArticlePhotoView) itemView, cell);
                        } else if (itemView instanceof WebView) {
                            BlockViewBinder.bindWebView((WebView) itemView, cell);
                        } else if (itemView instanceof WebComponentView) {
                            ((WebComponentView) itemView).setElement(cell);
                            BlockViewBinder.bindWebView(((WebComponentView) itemView).getWebView(), cell);
                        } else if (itemView instanceof CommentContainer) {
                            CommentContainer commentContainer = (CommentContainer) itemView;
                            if (commentContainer != null) {
                                IframeComponentView webviewComponent = commentContainer.getWebviewComponent();
                                if (webviewComponent != null) {
                                    String src = webviewComponent.getUrlSrc();
                                    // A source holding "<iframe" is loaded as HTML markup;
                                    // anything else is loaded as a URL.
                                    if (!src.contains("<iframe"))
                                        webviewComponent.loadUrl(src);
                                    else
                                        webviewComponent.loadHtml(src);
                                }
                            }
                        } else if (itemView instanceof LinearLayout) {
                            // Only bordered elements get a background, chosen from the night-mode
                            // setting; a zero or negative border leaves it unchanged.
                            if (cell.border > 0) {
                                ((LinearLayout) itemView).setBackgroundResource(((ConfigUtils.isNightMode(itemView.getContext()) ? R.drawable.bg_night : R.drawable.bg_day)));
                            }
                            BlockViewBinder.bindLayoutChildren((LinearLayout) itemView, listContext);
                        } else if (itemView instanceof VideoPlayer) {
                            BlockViewBinder.bindVideoPlayer((VideoPlayer) itemView, cell, listContext);
                        }
                    }
                }
            }
            // Reached for every non-placeholder row except the in-read blank case, so each bind
            // reinstalls the player callback.
            VideoPlayer videoPlayer = getVideoPlayer();
            if (videoPlayer != null) {
                bindPlayer(videoPlayer);

            }
        }
    }

    /**
     * Same as setListContext, but returns this so it can be chained when the holder is created.
     */
    public CellViewHolder withListContext(ArticleDetailFragment fragment) {
        listContext = fragment;
        return this;
    }

    public ArticleElement getCell() {
        return cell;
    }

    /**
     * The comment, same-perspective, same-articles and author branches, and the error tracking
     * category, all read this article.
     */
    public void setArticle2(Article article) {
        this.article = article;
    }

    public void setListContext(ArticleDetailFragment listContext) {
        this.listContext = listContext;
    }


}
