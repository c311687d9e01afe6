/*
 * Binds one article-detail list row to its element by checking the row view's concrete type, and
 * runs the inline video player that the row may contain. bind stores the element, runs its pending
 * action, fills the view through the first matching branch or through ContentViewBinder, then
 * attaches a new player callback when a view with the videoPlayer id is found. The callback and
 * start share the playbackFailed and playbackState fields, which decide when the spinner shows and
 * how errors are retried. The hosting list drives autoplay through wantsToPlay, start, pause and
 * seekTo. setArticle3 and withAdConfig or setAdConfig should be called before bind, because
 * several branches read the article and the host.
 */
package app.article.parse;

import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import fo.vnexpress.detail.view.PictureView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.eclick.view.BannerView;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.receiver.BatteryReceiver;
import fpt.vnexpress.core.util.AdsUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.PlayerCallback;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoSettings;
import fpt.vnexpress.core.video.VideoUtils;

import app.article.widget2.AdPlaceholder;
import app.article.widget2.ElementView;
import app.article.widget2.WebComponentView;


import app.article.box.BoxView;
import app.article.box.CommentWebView;
import app.article.box.Refreshable;
import app.article.box.SameArticlesView;
import app.article.box.WebviewContainer;

import app.gallery.BeforeAfterView;
import app.gallery.FlipPhotoView;
import app.gallery.PhotoSlider;

import related.ui.ArticleListView;

import app.article.detail.ArticleDetailHost;

public class ContentViewHolder extends RecyclerView.ViewHolder {
    /**
     * Element last passed to bind; getItem returns it, so it stays null until the first bind.
     */
    private ArticleElement item;
    /**
     * Set when the player reports it is prepared, cleared on completion, on error and after the
     * first handled buffering callback; while set, one buffering callback is absorbed instead of
     * showing the spinner.
     */
    private boolean playbackFailed;
    /**
     * Supplied through setArticle3; feeds the comment, related-article and same-article views and
     * the category sent with video error tracking, where null is sent as category 0.
     */
    private Article article;
    /**
     * Host that gates the inline-ad and "521" banner branches and is passed on to child-view and
     * video binding.
     */
    private ArticleDetailHost adConfig;
    /**
     * Last playback state seen by the callback, except buffering callbacks absorbed by the
     * playbackFailed branch.
     */
    private int playbackState;
    /**
     * Replaced on every bind, so only the callback from the latest bind is kept here and on the
     * player.
     */
    private PlayerCallback playerCallback;

    /**
     * Installs a new callback on each call, so the "active" guard below starts at true after each
     * bind.
     */
    private void attachPlayerCallback(final VideoPlayer videoPlayer) {
        videoPlayer.setPlayerCallback(playerCallback = new PlayerCallback() {
            private boolean active = true;

            @Override
            public void onVideoPrepared() {
                // Arms the one-shot buffering guard checked in onPlayerStateChanged.
                playbackFailed = true;
                videoPlayer.hideProgress();
            }

            @Override
            public void onPlaybackStarted() {
                videoPlayer.hideProgress();
            }

            @Override
            public void onPlaybackCompleted() {
                playbackFailed = false;
                videoPlayer.hideProgress();
                // Skipped when the player is in error or has no video, so a failed clip keeps its
                // saved position and controller state.
                if (!videoPlayer.isError() && videoPlayer.getVideo() != null) {
                    videoPlayer.pause();
                    // Saving position 0 makes the next play of this video start from the beginning
                    // rather than from the finished point.
                    VideoUtils.savePosition(itemView.getContext(), videoPlayer.getVideo().videoId, 0L);
                    // After 300 ms the runnable pauses again and reposts itself every 100 ms while
                    // the player still reports playing, and seeks to 0 on each run, so a late
                    // restart is stopped and rewound.
                    videoPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (videoPlayer.isPlaying()) {
                                videoPlayer.pause();
                                videoPlayer.postDelayed(this, 100);
                            }
                            videoPlayer.seekTo(0);
                        }
                    }, 300);
                    videoPlayer.getVideoController().enableControllerVideoNotFull(true);
                    videoPlayer.getVideoController().enableReplay(false);
                    videoPlayer.setKeepScreenOn(false);
                }
            }

            @Override
            public boolean onPlaybackError(Exception error) {
                try {
                    error.printStackTrace();
                    // An exception whose cause message starts with this AudioTrack text is handled
                    // only by rebuilding the engine at the current position; no tracking, error UI
                    // or flag change happens.
                    if (error.getCause() != null && error.getCause().getMessage() != null && error.getCause().getMessage().startsWith("AudioTrack init failed: 0")) {
                        int currentPosition = (int) videoPlayer.getCurrentPosition();
                        videoPlayer.replaceEngine(currentPosition);
                        return true;
                    }
                    playbackFailed = false;
                    // Nothing is reported or shown while the controller displays the thumbnail,
                    // and the method still returns true.
                    if (videoPlayer != null && !videoPlayer.getVideoController().isThumbnailShow()) {
                        videoPlayer.progress(false);
                        Video video = videoPlayer.getVideo();
                        if (video != null) {

                            // Tracking and position saving have their own catch, so a failure
                            // there does not stop the error UI below.
                            try {
                                TrackUtils.trackVideoError(videoPlayer.getContext(), article == null ? 0 : article.originalCate, video.videoId,
                                        video.getCurrentQuality().toString(), error.getCause() != null ? error.getCause().getMessage() : error.getMessage());
                                VideoUtils.savePosition(itemView.getContext(), video.videoId, videoPlayer.getCurrentPosition());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        videoPlayer.hideProgress();
                        // The cause is checked first because the player error usually wraps the
                        // real one; without a cause the error's own message is used.
                        Throwable causeThrowable = error.getCause() != null ? error.getCause() : error;
                        String message = causeThrowable.getMessage();
                        // Only messages containing "404", "416" or the extractor text get a retry;
                        // any other message, or a null one, goes straight to the error view.
                        if (message != null && (message.contains("404") || message.contains("416") || message.contains("None of the available extractors")) && videoPlayer.getVideo() != null) {
                            playbackFailed = true;
                            // If check404 accepts the video, quality settings are rebuilt and
                            // playback restarts from the autoplay URL (when one exists), returning
                            // false and skipping the error view.
                            if (videoPlayer.getVideo().check404(itemView.getContext())) {
                                videoPlayer.getVideoController().initQualitySettings();
                                if (videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext()) != null) {
                                    videoPlayer.setMedia(Uri.parse(videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext())));
                                }
                                videoPlayer.start();
                                return false;
                            }
                        }
                        videoPlayer.getVideoController().showError();
                        videoPlayer.setKeepScreenOn(false);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPlaybackPaused() {
                videoPlayer.hideProgress();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    // While active, a buffering callback that arrives with the flag set and the
                    // play button marked as handled hides the spinner and returns early, so this
                    // state is not stored.
                    if (active && playbackFailed && playbackState == Player.STATE_BUFFERING && videoPlayer.getVideoController().isPlayButtonHandled()) {
                        videoPlayer.progress(false);
                        playbackFailed = false;
                        // The play-button-handled mark is reset one second later, so it still
                        // holds for any buffering callbacks that arrive in the meantime.
                        videoPlayer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoPlayer.getVideoController().resetPlayButtonHandled();
                            }
                        }, 1000L);
                        return;
                    }

                    ContentViewHolder.this.playbackState = playbackState;
                    // Other states are stored in the field but leave the spinner
                    // as it is.
                    switch (playbackState) {
                        // Buffering shows the spinner; ready hides it and sets the subtitle
                        // background; ended only hides it.
                        case Player.STATE_BUFFERING:
                            videoPlayer.progress(true);
                            break;
                        case Player.STATE_READY:
                            videoPlayer.progress(false);
                            videoPlayer.backgroundSubTitle();
                            break;
                        case Player.STATE_ENDED:
                            videoPlayer.progress(false);
                            break;
                    }
                } catch (StackOverflowError error){
                    active = false;
                    error.printStackTrace();
                    itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            active = true;
                        }
                    }, 500);
                }
            }

        });
    }

    public ContentViewHolder(View itemView) {
        super(itemView);
        // Fonts are applied once per holder at creation, not on every bind.
        FontUtils.validateFonts(itemView);
    }

    public VideoPlayer getVideoPlayer(){
        // findViewById also matches itemView itself, so a row that is the player is found as well
        // as a row that contains one; any other view type with that id yields null.
        View view = itemView.findViewById(R.id.videoPlayer);
        return view instanceof VideoPlayer ? ((VideoPlayer) view) : null;
    }

    /**
     * Low battery or the never-autoplay setting gives false; the all-connections setting gives
     * true; otherwise autoplay is allowed on any network type except "mobile". Any exception gives
     * false.
     */
    public boolean isAutoPlayEnabled(){
        try {
            if(!BatteryReceiver.batteryIsOk()) return false;
            if(VideoSettings.isAutoPlayDisabled(itemView.getContext())) return false; // Tự động phát video > Không bao giờ
            if(VideoSettings.isAutoPlayEnabledAllConnection(itemView.getContext())) return true;
            String activeNetworkType = AppUtils.getNetworkType(itemView.getContext());
            return !activeNetworkType.equals("mobile");
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean isPlaying(){
        VideoPlayer videoPlayer = getVideoPlayer();
        if(videoPlayer != null){
            return videoPlayer.isPlaying();
        }
        return false;
    }

    public void pause(){
        VideoPlayer videoPlayer = getVideoPlayer();
        if(videoPlayer != null){
            videoPlayer.pause();
            // Pausing also turns off the non-fullscreen controller, which start does not turn back
            // on.
            videoPlayer.getVideoController().enableControllerVideoNotFull(false);
        }
    }

    public void bind(RecyclerView.Adapter adapter, ArticleElement item) {
        // Ad placeholder rows are never bound, and item is left as it was.
        if(itemView == null || itemView instanceof AdPlaceholder) return;
        this.item = item;
        if(this.item != null && this.item.pendingAction != null){
            // The element's pending action runs before any view is filled, on every bind of that
            // element.
            this.item.pendingAction.run();
        }

        // placeholder element: nothing is bound and no player callback is attached
        if(this.item != null && this.item.equals(ArticleElement.inlineAd) && adConfig != null) {
            boolean isBoxView = itemView instanceof BoxView;
            return;

        } else if (this.item.elementId != null && (this.item.elementId.equals("mostview_box_id_ads") || this.item.elementId.equals("same_box_id_ads"))) {
            if (itemView.findViewById(R.id.banner_view_id) != null) {
                BannerView bannerView = itemView.findViewById(R.id.banner_view_id);
                if (bannerView != null) {
                    bannerView.refreshTheme();
                    bannerView.loadAdDetail(this.item.styleHolder.position);
                }
            }

        } else if(itemView instanceof ItemListener) {
            ItemListener itemListener = (ItemListener) itemView;
            itemListener.load( null , this.item.article );

        }else if (itemView instanceof FrameLayout  && itemView.getId() == R.id.adContainer){
            DfpView dfpView = itemView.findViewById(R.id.dfp_id_ad);
            // Only element id "521" in the ad container gets the top banner; the reload runnable
            // turns the loaded flag off and requests the banner again.
            if (this.item.elementId.equals("521")) {
                if (adConfig != null && adConfig.getArticle() != null && dfpView != null) {
                    Runnable reLoadAds = new Runnable() {
                        @Override
                        public void run() {
                            dfpView.setLoad(false);
                            dfpView.loadAdsTopBanner(dfpView.getDfpBanner(), dfpView.getAdSize(), adConfig.getArticle(), 0, true);
                        }
                    };
                    AdsUtils.addHintTestAds(itemView.getContext(), (FrameLayout) itemView, dfpView, dfpView.getDfpBanner(), adConfig.getArticle(), null, reLoadAds);
                    AdUtilsHome.preLoadAdsTopBanner(itemView.getContext(), dfpView.getDfpBanner(), dfpView, adConfig.getArticle(), 0);
                }
            }

        } else if(itemView instanceof Refreshable){
            if(itemView instanceof CommentWebView){
                ((CommentWebView) itemView).setArticle(article);
            }else if (itemView instanceof ArticleListView) {
                // The related list is left unchanged when no article has been set.
                if (article != null)
                    ((ArticleListView) itemView).setArticles(article.samePerspectiveArticles);
            } else if(itemView instanceof SameArticlesView){
                SameArticlesView sameArticlesView = (SameArticlesView) itemView;
                if(article != null) {
                    Article[] sameArticles = article.sameArticles;
                    // When same-article data is not yet on the article, the field is read once
                    // more after 500 ms; there is no further retry.
                    if (sameArticles == null){
                        itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sameArticlesView.setArticles(article.sameArticles);
                            }
                        }, 500);
                    }else {
                        sameArticlesView.setArticles(sameArticles);
                    }
                }
            } else {
                ((Refreshable)itemView).refresh();
            }

        }else if(itemView instanceof TextView){
            ContentViewBinder.renderText((TextView) itemView, this.item);

        }else if(itemView instanceof ImageView){
            ContentViewBinder.loadPicture((PictureView) itemView, this.item);

        }else if(itemView instanceof WebView){
            ContentViewBinder.bindWebView((WebView) itemView, this.item);
        }else if(itemView instanceof ElementView){
            ElementView elementView = (ElementView) itemView;
            elementView.setElement(this.item);
            ContentViewBinder.bindWebView(elementView.getWebView(), this.item);

        }else if(itemView instanceof WebviewContainer){
            WebviewContainer webviewContainer = (WebviewContainer) itemView;
            if(webviewContainer != null){
                WebComponentView webField = webviewContainer.getWebviewComponent();
                if (webField != null) {
                    String urlOrHtml = webField.getUrlSrc();
                    if (!urlOrHtml.contains("<iframe")) {
                        webField.loadUrl(urlOrHtml);
                    } else {
                        webField.loadHtmlData(urlOrHtml);
                    }
                }
            }

        }else if(itemView instanceof PhotoSlider){
            ((PhotoSlider)itemView).setPhotos(item.photos);

        }else if(itemView instanceof FlipPhotoView){
            ((FlipPhotoView)itemView).reload();
            ((FlipPhotoView) this.itemView).refreshCaption();

        }else if(itemView instanceof BeforeAfterView){
            ((BeforeAfterView)itemView).refreshCaption();

        }else if(itemView instanceof LinearLayout){
            // A border greater than 0 picks the night or day border drawable from the current
            // theme; a border of 0 leaves the background unchanged.
            if (item.border > 0)
                ((LinearLayout)itemView).setBackgroundResource(ConfigUtils.isNightMode(itemView.getContext()) ? R.drawable.border_night : R.drawable.border_day);
            ContentViewBinder.refreshChildViews((LinearLayout) this.itemView, adConfig);

        }else if(itemView instanceof VideoPlayer){
            ContentViewBinder.bindVideo((VideoPlayer) itemView, item, adConfig);
        }

        // The callback is attached after any branch, including rows that only contain a player.
        VideoPlayer videoPlayer = getVideoPlayer();
        if (videoPlayer != null){
            attachPlayerCallback(videoPlayer);
        }
    }

    /**
     * Does nothing when the row has no player.
     */
    public void seekTo(long position){
        VideoPlayer videoPlayer = getVideoPlayer();
        if (videoPlayer != null){
            videoPlayer.seekTo(position);
        }
    }

    public void start(){
        VideoPlayer videoPlayer = getVideoPlayer();
        if (videoPlayer == null) return;
        // Idle sets the autoplay URL when the engine has none, then prepares and plays. Ready and
        // ended resume, buffering only shows the spinner, and any other state does nothing except
        // apply the volume below.
        switch (videoPlayer.getPlaybackState()) {
            case Player.STATE_IDLE:
                if (videoPlayer.getVideoEngine().getUrl() == null && videoPlayer.getVideo() != null) {
                    Video video = videoPlayer.getVideo();
                    if (video.getAutoPlayUrl(itemView.getContext()) != null) {
                        videoPlayer.setMedia(Uri.parse(video.getAutoPlayUrl(itemView.getContext())));
                    }
                }
                videoPlayer.prepareAndPlay();
                break;
            case Player.STATE_ENDED:
            case Player.STATE_READY:
                videoPlayer.start();
                break;
            case Player.STATE_BUFFERING:
                videoPlayer.progress(true);
                break;
        }
        // Volume follows the global mute flag on every call, whatever the playback state: 0 when
        // muted, full volume otherwise.
        if (VideoUtils.isMute()) {
            videoPlayer.setVolume(0.0f);
        } else {
            videoPlayer.setVolume(1.0f);
        }
    }



    /**
     * Same effect as setAdConfig, but returns this so it can be chained after construction.
     */
    public ContentViewHolder withAdConfig(ArticleDetailHost adConfig) {
        this.adConfig = adConfig;
        return this;
    }

    public ArticleElement getItem() {
        return item;
    }

    /**
     * Must be called before bind for the article-based branches and error tracking to see the
     * article.
     */
    public void setArticle3(Article article) {
        this.article = article;
    }

    public void setAdConfig(ArticleDetailHost adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * Returns true when at least 75% of the player's height is on screen, e.g. 300 of 400 px (75%)
     * passes while 290 of 400 px (72.5%) does not; a hidden or zero-height player, or any
     * exception, gives false.
     */
    public boolean wantsToPlay() {
        try {
            if (itemView.getContext() == null) return false;
            VideoPlayer videoPlayer = getVideoPlayer();
            if(videoPlayer == null) return false;
            Rect currentViewRect = new Rect();
            boolean visible = videoPlayer.getLocalVisibleRect(currentViewRect);
            if (!visible || videoPlayer == null || videoPlayer.getHeight() <= 0) return false;
            boolean isVisibleForMoWe = ((float) currentViewRect.height()) * 100.0f / ((float) videoPlayer.getHeight()) >= ((float) 75);
            if (isAutoPlayEnabled()) {
                // While the hosting context reports that the list is scrolling, autoplay never
                // starts and nothing is preloaded.
                if (itemView.getContext() instanceof AutoPlayChecker && ((AutoPlayChecker) itemView.getContext()).isScrollingRecyclerView()) {
                    return false; // the list is still scrolling
                } else {
                    // A mostly hidden player with no URL yet gets its autoplay URL and seeks to
                    // the saved position, so it is ready before it scrolls into view.
                    if (!isVisibleForMoWe) {
                        if (videoPlayer.getVideoEngine().getUrl() == null && videoPlayer.getVideo() != null) {
                            Video video = videoPlayer.getVideo();
                            if (video.getAutoPlayUrl(itemView.getContext()) != null) {
                                videoPlayer.setMedia(Uri.parse(video.getAutoPlayUrl(itemView.getContext())));
                            }
                            seekTo((int) VideoUtils.getPosition(itemView.getContext(), videoPlayer.getVideo().videoId));
                        }
                    }
                }
            } else if (itemView.getContext() instanceof AutoPlayChecker) {
                if (!isVisibleForMoWe) {
                    if (videoPlayer.getVideoEngine().getUrl() == null && videoPlayer.getVideo() != null) {
                        Video video = videoPlayer.getVideo();
                        if (video.getAutoPlayUrl(itemView.getContext()) != null) {
                            videoPlayer.setMedia(Uri.parse(video.getAutoPlayUrl(itemView.getContext())));
                        }
                        seekTo((int) VideoUtils.getPosition(itemView.getContext(), videoPlayer.getVideo().videoId));
                    }
                }
            }
            return isVisibleForMoWe;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

}
