/*
 * Hosts a social-feed video inside a FrameLayout. It inflates a layout holding a video engine, a
 * controller, a subtitle view and a streaming bar, and links the engine and controller back to
 * this player. Callers set the article first and then call load, which picks an ad tag by the
 * article's category and loads the thumbnail with Glide. Playback calls go to the engine and also
 * handle keep-screen-on, watch time, marking the article read, pausing a podcast and GTM and
 * EClick tracking. The engine can be swapped out by replaceEngine, so engine-dependent state such
 * as the player callback is also kept here and reattached.
 */
package fpt.vnexpress.core.video.socialplayer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.DfpData;
import fpt.vnexpress.core.eclick.model.DfpTagVideo;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.listener.ThumbnailVideoListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.VideoTarget;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.video.newplayer.CallBackVideoSocial;
import fpt.vnexpress.core.video.sub.SubData;

import im.ene.toro.exoplayer2.PlayerCallback;
import im.ene.toro.ToroPlayer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SocialVideoPlayer extends FrameLayout {
    Article article;
    private ArrayList<Article> articles;
    private CallBackVideoSocial callBackVideoSocial;
    private Category category;
    private DfpData dfpData;
    /**
     * Flag set from outside through setFullScreenSate; restart and cancelFullScreen read it, while
     * isFullScreen asks the controller instead.
     */
    private boolean fullScreenSate;
    /**
     * Set after the first successful thumbnail load so later loads skip the fade-in animation.
     */
    boolean imageLoaded;
    private boolean isRequestAds;
    private int isVideoEmbed;
    /**
     * Kept here as well as on the engine so replaceEngine can attach it to the new engine.
     */
    private PlayerCallback playerCallback;
    private RecyclerView recyclerView;
    private FrameLayout rootView;
    private ProgressBar streamingBar;
    private SocialVideoSubTitleView subTitleView;
    private VideoTarget target;
    private ThumbnailVideoListener thumbnailVideoListener;
    private ToroPlayer toroPlayer;
    private Runnable trackingVideo;
    public SocialVideoController videoController;
    private SocialVideoEngine videoEngine;
    private ViewPager2 viewPager;
    private FrameLayout viewSubTitle;
    private String source = "";
    private boolean fullControl = false;
    /**
     * Chooses between the "videoAutoPlay" and "videoPlay" events and sets the autoplay flag of 1
     * or 0 sent to EClick.
     */
    private boolean autoPlay = true;
    private int positionInList = -1;
    /**
     * When false, setVolume ignores requests for full volume (1.0) but still applies any other
     * value, such as 0 for mute.
     */
    private boolean acceptedSetVolume = true;
    private int countPercent = 0;
    private Handler percentVideo = new Handler();
    /**
     * Set by start after the first trackingVideo call, so later starts on this player do not send
     * the play events again.
     */
    private boolean isTracking = false;
    /**
     * When true, pause leaves the play view hidden; start resets it to false.
     */
    private boolean autoPause = false;

    public SocialVideoPlayer(Context context) {
        super(context);
        initialize(context);
    }

    public SocialVideoPlayer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize(context);
    }

    public SocialVideoPlayer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initialize(context);
    }

    public SocialVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        // The layout is inflated with no parent, so its root layout params are dropped; addView
        // below supplies MATCH_PARENT params instead.
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.social_view_video_player, null);
        this.rootView = frameLayout;
        addView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.streamingBar = (ProgressBar) this.rootView.findViewById(R.id.streaming);
        this.subTitleView = (SocialVideoSubTitleView) this.rootView.findViewById(R.id.subTitle);
        // findViewById on this player searches the inflated child, so the engine, controller and
        // subtitle container come from the same layout.
        this.videoEngine = (SocialVideoEngine) findViewById(R.id.player);
        this.videoController = (SocialVideoController) findViewById(R.id.controller);
        this.viewSubTitle = (FrameLayout) findViewById(R.id.view_sub_title);
        this.videoEngine.setResizeMode(2);
        this.videoEngine.setVideoPlayer(this);
        this.videoController.setVideoPlayer(this);
        this.isRequestAds = false;
        // A click on the player itself only requests a new layout pass.
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SocialVideoPlayer.this.requestLayout();
            }
        });
    }

    public Article getArticle() {
        return this.article;
    }

    public boolean getAutoPause() {
        return this.autoPause;
    }

    public int getBufferPercentage() {
        return this.videoEngine.getBufferPercentage();
    }

    public Category getCategory() {
        return this.category;
    }

    public long getCurrentPosition() {
        return this.videoEngine.getCurrentPosition();
    }

    public long getDuration() {
        return this.videoEngine.getDuration();
    }

    public boolean getFullControl() {
        return this.fullControl;
    }

    public ArrayList<Article> getListArticle() {
        return this.articles;
    }

    public String getMediaUrl() {
        return this.videoEngine.getUrl();
    }

    public int getPositionInList() {
        return this.positionInList;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public FrameLayout getRootView() {
        return this.rootView;
    }

    public SocialVideoSubTitleView getSubTitleView() {
        return this.subTitleView;
    }

    public VideoTarget getTarget() {
        return this.target;
    }

    public ThumbnailVideoListener getThumbnailVideoListener() {
        return this.thumbnailVideoListener;
    }

    public ToroPlayer getToroPlayer() {
        return this.toroPlayer;
    }

    public Video getVideo() {
        return this.videoEngine.getVideo();
    }

    public SocialVideoController getVideoController() {
        return this.videoController;
    }

    public int getVideoEmbed() {
        return this.isVideoEmbed;
    }

    public SocialVideoEngine getVideoEngine() {
        return this.videoEngine;
    }

    public ViewPager2 getViewPager() {
        return this.viewPager;
    }

    public FrameLayout getViewSubTitle() {
        return this.viewSubTitle;
    }

    // Short videos count as read after half their length, longer ones after 30 seconds.
    public boolean isAcceptedReadThread(int current) {
        if (getDuration() <= 1000) {
            return false;
        }
        // Worked example: duration 40000 ms with current 20000 gives true, since 20000 >= 40000 /
        // 2; duration 120000 with current 29999 gives false.
        if (getDuration() < 60000) {
            return ((long) current) >= getDuration() / 2;
        }
        if (((long) current) >= 30000) {
            return true;
        }
        return false;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public boolean isError() {
        // Play, pause and stop all skip the engine while the thumbnail shows the error state.
        return this.videoController.getVideoThumb().getDisplayType() == SocialVideoThumb.DisplayType.ERROR;
    }

    public boolean isFullScreen() {
        SocialVideoController videoController = this.videoController;
        return videoController != null && videoController.isFullScreen();
    }

    public boolean isFullScreenSate() {
        return this.fullScreenSate;
    }

    public boolean isMute() {
        return this.videoEngine.isMute();
    }

    public boolean isMuteBoxVideo() {
        return this.videoEngine.isMuteBoxVideo();
    }

    public boolean isPlaying() {
        return this.videoEngine.isPlaying();
    }

    public boolean isProgressing() {
        // True while the indicator added by showProgress is still attached; hideProgress removes
        // it.
        return findViewById(R.id.loading_indicator) != null;
    }

    public void load(final Video video, final SocialVideoThumb.DisplayType type, final boolean isViewLeft) {
        try {
            // Needs setArticle to have been called first; with no article this method does
            // nothing.
            if (this.article != null) {
                // The ad lookup runs only for articles without a cellTag. The first DfpData whose
                // id equals the article's category id wins, and its base_text is rewritten on that
                // entry with the ad tag URL for the opposite of isViewLeft.
                if (this.article.cellTag == null) {
                    Category articleCategory = Category.getCategoryFromArticle(getContext(), this.article);
                    if (articleCategory != null) {
                        DfpTagVideo dfpTagVideo = DfpTagVideo.getInstance(getContext());
                        if (!(dfpTagVideo == null || dfpTagVideo.dfpData == null)) {
                            for (DfpData data : dfpTagVideo.dfpData) {
                                if (articleCategory.categoryId == data.id) {
                                    data.base_text = data.getAdTagUrl(!isViewLeft);
                                    this.dfpData = data;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (video != null) {
                    // The article's thumbnail replaces the video's when the video has none, when
                    // it contains "intro-vne-video", or when isViewLeft is false.
                    if (video.thumbnailUrl == null || video.thumbnailUrl.contains("intro-vne-video") || !isViewLeft) {
                        video.thumbnailUrl = this.article.thumbnailUrl;
                    }
                    setVideo(video);
                    this.videoController.getVideoThumb().setVideo(getVideo());
                    // Live articles always show the article thumbnail, not the video's.
                    final String sourceThumbnailUrl = this.article.isLive() ? this.article.thumbnailUrl : video.thumbnailUrl;
                    final String thumbnailUrl = ImageResize.RECTANGLE.getThumbnailUrl(sourceThumbnailUrl, getContext());
                    // If the resized URL ends with "." but the article's own URL does not, the raw
                    // article URL is loaded. Otherwise the resized URL is used.
                    final String loadUrl = (!thumbnailUrl.endsWith(".") || this.article.thumbnailUrl.endsWith(".")) ? thumbnailUrl : this.article.thumbnailUrl;
                    ((BaseActivity) this.videoController.getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            // Runs through the activity's UI thread. The context must be a
                            // BaseActivity; any other context throws, and the outer catch swallows
                            // it.
                            Glide.with(getContext()).load(loadUrl).listener(new RequestListener<Drawable>() {
                                public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // On failure, a retry is posted to this view's queue. It
                                    // rewrites video.thumbnailUrl to the article's, loads the
                                    // resized article thumbnail with full disk caching, and leaves
                                    // a second failure unhandled.
                                    SocialVideoPlayer.this.post(new Runnable() {
                                        public void run() {
                                            try {
                                                video.thumbnailUrl = SocialVideoPlayer.this.article.thumbnailUrl;
                                                Glide.with(getContext()).load(ImageResize.RECTANGLE.getThumbnailUrl(SocialVideoPlayer.this.article.thumbnailUrl, getContext())).listener(new RequestListener<Drawable>() {
                                                    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }

                                                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        if (type != null) {
                                                            SocialVideoPlayer.this.videoController.setShowThumbnailVideo(true);
                                                        }
                                                        return false;
                                                    }
                                                }).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(SocialVideoPlayer.this.videoController.getVideoThumb());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    return false;
                                }

                                // Returning false from these listeners lets Glide still deliver
                                // the result to the thumb view itself.
                                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (type != null) {
                                        SocialVideoPlayer.this.videoController.setShowThumbnailVideo(true);
                                    }
                                    // Only the first successful load fades the thumb from 0 to 1
                                    // alpha; any running animation is cancelled first so two fades
                                    // do not overlap.
                                    if (drawable != null && !SocialVideoPlayer.this.imageLoaded) {
                                        SocialVideoPlayer.this.videoController.getVideoThumb().animate().cancel();
                                        SocialVideoPlayer.this.videoController.getVideoThumb().setAlpha(0.0f);
                                        SocialVideoPlayer.this.videoController.getVideoThumb().animate().alpha(1.0f).start();
                                        SocialVideoPlayer.this.imageLoaded = true;
                                    }
                                    return false;
                                }
                            }).apply(new RequestOptions().dontTransform()).into(SocialVideoPlayer.this.videoController.getVideoThumb());
                        }
                    });
                    // The controller fills its own views from the article right after the
                    // thumbnail request is queued, without waiting for the image.
                    this.videoController.loadDataView(this.article);
                } else {
                    // Without a video, only the resized article thumbnail is shown. There is no
                    // listener, so the thumbnail is not marked as shown.
                    Glide.with(getContext()).load(ImageResize.RECTANGLE.getThumbnailUrl(this.article.thumbnailUrl, getContext())).into(this.videoController.getVideoThumb());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void offControllerItemView(boolean hide) {
        CallBackVideoSocial callBackVideoSocial = this.callBackVideoSocial;
        if (callBackVideoSocial != null) {
            callBackVideoSocial.hideControllerItemView(hide);
        }
    }

    public void offFullScreenVideo() {
        CallBackVideoSocial callBackVideoSocial = this.callBackVideoSocial;
        if (callBackVideoSocial != null) {
            callBackVideoSocial.offFullScreenVideo();
        }
    }

    public void pause() {
        // The streaming bar is hidden even when the video is missing or in error.
        progress(false);
        if (getVideo() != null && !isError()) {
            this.videoEngine.pause();
            if (getVideoController() != null) {
                if (!getAutoPause()) {
                    getVideoController().showPlayView();
                }
                // Watch time adds the span since the last play mark, then moves the mark to now.
                // Example: mark 10000, now 25000, watched 5000 gives 20000.
                getVideoController().setTimeWatching((System.currentTimeMillis() - getVideoController().getTimePlay()) + getVideoController().getTimeWatching());
                getVideoController().setTimePlay(System.currentTimeMillis());
            }
            this.videoController.clearCallbacks();
            setKeepScreenOn(false);
            // The article is marked read only once the position passes the isAcceptedReadThread
            // threshold.
            if (isAcceptedReadThread((int) getCurrentPosition()) && this.article != null) {
                ReadUtils.read(getContext(), this.article);
            }
        }
    }

    public void play() {
        // Starts the engine only, with none of the UI, podcast or tracking work that start does.
        if (getVideo() != null && !isError()) {
            this.videoEngine.start();
        }
    }

    public void preparePlayer(boolean playWhenReady) {
        try {
            // Media is set from the auto-play URL only when the engine has no URL yet, so media
            // already given, for example by setMediaAds, is not replaced.
            if (this.videoEngine.getUrl() == null && getVideo() != null && getVideo().getAutoPlayUrlSocial(getContext()) != null) {
                setMedia(Uri.parse(getVideo().getAutoPlayUrlSocial(getContext())));
            }
            if (getVideo() != null) {
                this.videoEngine.preparePlayer(playWhenReady);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void progress(boolean show) {
        // The bar shows only while the video is playing and show is true.
        this.streamingBar.setVisibility((!isPlaying() || !show) ? View.GONE : View.VISIBLE);
    }

    public void releasePlayer() {
        try {
            this.videoEngine.releasePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh engine in place of the old one, copying its layout params, video and player
     * callback, and resumes at the given position in milliseconds. It goes at index 0 so it stays under
     * the controller and the other overlays.
     */
    public void replaceEngine(int position) {
        try {
            Video video = getVideo();
            // The video is read before release and set on the new engine before preparePlayer.
            // Because the fresh engine has no URL, preparePlayer then sets the media again through
            // setMedia, which also reapplies subtitles.
            this.videoEngine.releasePlayer();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.videoEngine.getLayoutParams();
            removeView(this.videoEngine);
            SocialVideoEngine socialVideoEngine = new SocialVideoEngine(getContext());
            this.videoEngine = socialVideoEngine;
            socialVideoEngine.setLayoutParams(layoutParams);
            this.videoEngine.setVideo(video);
            this.videoEngine.setVideoPlayer(this);
            addView(this.videoEngine, 0);
            this.videoEngine.setPlayerCallback(this.playerCallback);
            preparePlayer(false);
            this.videoEngine.seekTo((long) position);
            this.videoEngine.start();
            // Volume follows the global mute setting in VideoUtils, not the volume of the old
            // engine.
            this.videoEngine.setVolume(VideoUtils.isMute() ? 0.0f : 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restart() {
        // Calls start(false) so the engine is prepared with playWhenReady before it starts.
        start(false);
        if (isFullScreenSate()) {
            this.callBackVideoSocial.hideControllerItemView(true);
        }
    }

    public void seekTo(long position) {
        this.videoEngine.seekTo(position);
    }

    public void setAcceptedSetVolume(boolean acceptedSetVolume) {
        this.acceptedSetVolume = acceptedSetVolume;
    }

    public void setArticle(Article article, String source) {
        this.article = article;
        this.source = source;
    }

    public void setAutoPause(boolean autoPause) {
        this.autoPause = autoPause;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setDfpData(DfpData dfpData) {
        this.dfpData = dfpData;
    }

    public void setFullControl(boolean fullControl) {
        this.fullControl = fullControl;
    }

    public void setFullScreenSate(boolean fullScreenSate) {
        this.fullScreenSate = fullScreenSate;
    }

    public void setHolderCallBack(CallBackVideoSocial callBackVideoSocial) {
        this.callBackVideoSocial = callBackVideoSocial;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.videoEngine.setKeepScreenOn(keepScreenOn);
    }

    public void setListArticle(ArrayList<Article> articles) {
        this.articles = articles;
    }

    /**
     * Only this media setter reapplies subtitles; setMediaAds and setMediaNonSub just pass the URI
     * to the engine.
     */
    public void setMedia(Uri media) {
        this.videoEngine.setMedia(media);
        applySub();
    }

    public void setMediaAds(Uri media) {
        this.videoEngine.setMedia(media);
    }

    public void setMediaNonSub(Uri media) {
        this.videoEngine.setMedia(media);
    }

    public void setMinimumWidth(int minWidth) {
        // The minimum width is passed on to the inflated root and the streaming bar too.
        super.setMinimumWidth(minWidth);
        this.rootView.setMinimumWidth(minWidth);
        this.streamingBar.setMinimumWidth(minWidth);
    }

    public void setMute(boolean mute) {
        // Unlike setVolume, this does not check acceptedSetVolume, so unmuting always takes
        // effect.
        this.videoEngine.setVolume(mute ? 0.0f : 1.0f);
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
        this.videoEngine.setPlayerCallback(playerCallback);
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSubTitleToHolder(String subTitle) {
        CallBackVideoSocial callBackVideoSocial = this.callBackVideoSocial;
        if (callBackVideoSocial != null) {
            callBackVideoSocial.setSubTitleVideo(subTitle);
        }
    }

    public void setTarget(VideoTarget target) {
        this.target = target;
        // Needs a non-null target; its video size is passed on to the thumb view.
        this.videoController.getVideoThumb().setVideoSize(target.getVideoSize());
    }

    public void setThumbnailVideoListener(ThumbnailVideoListener thumbnailVideoListener) {
        this.thumbnailVideoListener = thumbnailVideoListener;
    }

    public void setToroPlayer(ToroPlayer toroPlayer) {
        this.toroPlayer = toroPlayer;
    }

    public void setVideo(Video video) {
        if (video != null) {
            this.videoEngine.setVideo(video);
            video.getAutoPlayUrlSocial(getContext());
        }
    }

    public void setVideoEmbed(int videoEmbed) {
        this.isVideoEmbed = videoEmbed;
    }

    public void setViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    public void setVolume(float volume) {
        // Example: with acceptedSetVolume false, setVolume(1.0f) is ignored while setVolume(0.0f)
        // still mutes.
        if (volume != 1.0f || this.acceptedSetVolume) {
            this.videoEngine.setVolume(volume);
        }
    }

    public void showProgress() {
        if (findViewById(R.id.loading_indicator) == null) {
            // Adds the indicator only when none is attached, so repeated calls never stack
            // spinners. The tint of -1 is opaque white.
            ProgressBar progressBar = new ProgressBar(getContext());
            progressBar.setId(R.id.loading_indicator);
            progressBar.setProgressTintList(ColorStateList.valueOf(-1));
            progressBar.setIndeterminate(true);
            // 40 by 40 and centred.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.px2dp(40.0d), AppUtils.px2dp(40.0d));
            layoutParams.gravity = Gravity.CENTER;
            addView(progressBar, layoutParams);
        }
    }

    public void showThumbnail() {
        Video video = getVideo();
        if (video != null) {
            VideoUtils.getPosition(getContext(), video.videoId);
        }
        // Shows the thumbnail through the controller whether or not a video is set.
        this.videoController.setShowThumbnailVideo(true);
    }

    public void start() {
        start(true);
    }

    /**
     * With prepared false the engine is prepared before starting, which restart depends on. When the
     * video is already playing, this only pauses a podcast that is playing and starts tracking
     * once.
     */
    public void start(boolean prepared) {
        if (getVideo() != null) {
            getVideoController().hidePlayView();
            if (getVideoController() != null) {
                // Records when play began, so pause can add the elapsed span to the watch time.
                getVideoController().setTimePlay(System.currentTimeMillis());
            }
            this.videoController.stopOtherSound();
            this.videoController.checkSubCC();
            if (isPlaying() || getVideo() == null) {
                // When the video is already playing, a playing podcast is paused only if this
                // video is not muted and social video is not muted globally.
                if (PodcastUtils.isState(getContext()) && !isMute() && ((BaseActivity) getContext()).getAudioPlayer() != null && ((BaseActivity) getContext()).getAudioPlayer().isPlaying() && !VideoUtils.isMuteSocialVideo()) {
                    ((BaseActivity) getContext()).onPausePodCastPlayer();
                    stopPodcastWave(true);
                }
                if (!this.isTracking) {
                    trackingVideo();
                    this.isTracking = true;
                }
                return;
            }
            // Fills in the engine's media from the auto-play URL if none is set yet, which also
            // applies subtitles.
            if (this.videoEngine.getUrl() == null) {
                String autoPlayUrlSocial = getVideo().getAutoPlayUrlSocial(getContext());
                if (autoPlayUrlSocial != null) {
                    setMedia(Uri.parse(autoPlayUrlSocial));
                }
            }
            if (!prepared) {
                preparePlayer(true);
            }
            this.videoEngine.start();
            // After starting, a playing podcast is paused unless social video is muted globally,
            // and the podcast wave is hidden.
            if (PodcastUtils.isState(getContext()) && ((BaseActivity) getContext()).getAudioPlayer() != null && ((BaseActivity) getContext()).getAudioPlayer().isPlaying() && !VideoUtils.isMuteSocialVideo()) {
                ((BaseActivity) getContext()).onPausePodCastPlayer();
                stopPodcastWave(true);
            }
            this.videoController.hideThumbVideo();
            setAutoPause(false);
            hideProgress();
            setKeepScreenOn(true);
            // Half a second later, once playback has begun, the subtitles are checked against the
            // position and other sound sources are stopped again.
            postDelayed(new Runnable() {
                public void run() {
                    SocialVideoPlayer.this.videoEngine.checkSub();
                    SocialVideoPlayer.this.videoController.stopOtherSound();
                }
            }, 500);
            if (!this.isTracking) {
                trackingVideo();
                this.isTracking = true;
            }
        }
    }

    public void startAds() {
        SocialVideoEngine socialVideoEngine = this.videoEngine;
        if (socialVideoEngine != null) {
            // Toggles playback: pauses if playing, otherwise starts and tells the controller that
            // playing changed to true.
            if (socialVideoEngine.isPlaying()) {
                this.videoEngine.pause();
                return;
            }
            this.videoEngine.start();
            this.videoController.listenerChangePlaying(true);
        }
    }

    /**
     * Unlike pause, stop marks the article read whatever the position and cancels pending tracking
     * callbacks on the handler.
     */
    public void stop() {
        progress(false);
        if (getVideo() != null && !isError()) {
            this.videoEngine.stop();
            setKeepScreenOn(false);
            this.videoController.removeUpdateProgressBar();
            if (this.article != null) {
                ReadUtils.read(getContext(), this.article);
            }
            this.percentVideo.removeCallbacks(this.trackingVideo);
        }
    }

    public void stopPodcastWave(boolean hide) {
        // Sticky events are sent to three screens named by string. Sticky delivery means a screen
        // that registers later still gets the last state.
        EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityMain.class", hide));
        EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityArticleDetail.class", hide));
        EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityArticleDetailVideo.class", hide));
        // When hide is true the activity is told not to play the podcast; when false, to play it.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).pauseOrPlayPodcast(getContext(), !hide);
        }
    }

    public void trackingPercenVideo(String playerAction) {
        // Sends the event with the category and the source given to setArticle.
        VnExpress.trackingPlayEventVideoGTM(getContext(), this.article, this.category, playerAction, this.source);
    }

    public void trackingVideo() {
        trackingPercenVideo(isAutoPlay() ? "videoAutoPlay" : "videoPlay");
        // Only at position 0 are the extra "videoStart" event and the EClick play report sent.
        // They run on a new thread with time "0" and need the article to be set.
        if (getCurrentPosition() == 0) {
            new Thread(new Runnable() {
                public void run() {
                    SocialVideoPlayer.this.trackingPercenVideo("videoStart");
                    String videoId = "";
                    if (SocialVideoPlayer.this.getVideo() != null) {
                        videoId = String.valueOf(SocialVideoPlayer.this.getVideo().videoId);
                    }
                    String time = "0";
                    EClick.trackingLA3VideoPlay(SocialVideoPlayer.this.getContext(), SocialVideoPlayer.this.article, 0, TrackUtils.getPageViewId(SocialVideoPlayer.this.getContext()), SocialVideoPlayer.this.article.source, videoId, 3, SocialVideoPlayer.this.isAutoPlay() ? 1 : 0, time, true);
                }
            }).start();
        }
        // Every tracking call also marks the article read.
        ReadUtils.read(getContext(), this.article);
    }

    public void updateHeight(int width) {
        // Forces 16:9. Example: width 1080 gives 1080 * 9 / 16 = 607.5, truncated to 607.
        int height = (int) ((((float) width) * 9.0f) / 16.0f);
        // The player's own params may be null before it is attached, but the engine and controller
        // must already have params.
        if (getLayoutParams() != null) {
            getLayoutParams().height = height;
        }
        this.videoEngine.getLayoutParams().height = height;
        this.videoController.getLayoutParams().height = height;
    }

    public void applySub() {
        Video video = getVideo();
        if (video != null) {
            SubData[] subData = video.getSubData();
            this.subTitleView.setVideoPlayer(this);
            SocialVideoSubTitleView socialVideoSubTitleView = this.subTitleView;
            // Null clears subtitles. That happens when captions are off, the video has no sub
            // data, or subPosition is out of range; for example, two tracks with subPosition 2
            // pass null.
            socialVideoSubTitleView.applySub((!VideoUtils.isCaptionEnabled(getContext()) || subData == null || video.subPosition < 0 || video.subPosition >= subData.length) ? null : subData[video.subPosition].subTexts);
        }
    }

    public boolean cancelFullScreen() {
        // Returns true whenever the full-screen flag is set, even with no callback to leave full
        // screen, so the caller treats the request as handled.
        if (!isFullScreenSate()) {
            return false;
        }
        CallBackVideoSocial callBackVideoSocial = this.callBackVideoSocial;
        if (callBackVideoSocial == null) {
            return true;
        }
        callBackVideoSocial.offFullScreenVideo();
        return true;
    }

    public void checkSub() {
        // The engine position is cast to int milliseconds before it is matched to subtitle timing.
        this.subTitleView.checkSub((int) this.videoEngine.getCurrentPosition());
    }

    public void hideProgress() {
        View loadingView = findViewById(R.id.loading_indicator);
        if (loadingView != null) {
            removeView(loadingView);
        }
    }
}
