/*
 * Wraps a video engine, its controller, a subtitle view and an on-demand loading spinner into one
 * view that list and detail screens drive. load() chooses a DFP ad entry for the article's
 * category, prefers url2 over url, and fills the thumbnail through Glide, falling back to the
 * article's own thumbnail. The start paths turn the video's auto-play URL into media, prepare when
 * needed, start the engine, pause an audible podcast and fire play tracking at most once per
 * player. pause() and stop() save the resume position and mark the article read. The Video object
 * lives on the engine, not here, so setVideo must come before any start, and replaceEngine carries
 * it across to the new engine.
 */
package fpt.vnexpress.core.video;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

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
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.sub.SubData;
import fpt.vnexpress.core.video.sub.SubText;

import im.ene.toro.ToroPlayer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * A FrameLayout whose getVideo, position, duration and state queries all delegate to the current
 * engine, so their results change whenever replaceEngine swaps that engine.
 */
public class VideoPlayer extends FrameLayout {

    /**
     * Holds the inflated view_video_player layout; getRootView is overridden below to return it
     * instead of the window's root.
     */
    private FrameLayout rootView;
    private VideoSubTitleView subTitleView;
    /**
     * Reassigned by replaceEngine, so callers should fetch it through getVideoEngine rather than
     * keep their own reference.
     */
    private VideoEngine videoEngine;
    public VideoController videoController;
    private RecyclerView recyclerView;
    private ProgressBar streamingBar;

    /**
     * Sent with every GTM play event by trackingPercenVideo; stays empty until setArticle supplies
     * a value.
     */
    private String source = "";
    private FrameLayout viewSubTitle;

    private boolean fullControl = false;
    private boolean autoPlay = true;
    /**
     * Stays -1 until a list calls setPositionInList.
     */
    private int positionInList = -1;
    /**
     * When false, setVolume ignores a request for exactly 1, but still applies 0 or any other
     * value, so the player can be muted but not fully unmuted.
     */
    private boolean acceptedSetVolume = true;

    /**
     * Chooses the event name in trackingVideo (videoPlay when true, videoAutoPlay when false) and
     * the 0/1 flag sent to LA3. startByClickPlayButton flips it, so a second call sets it back to
     * false.
     */
    private boolean clickButtonPlay = false;
    private PlayerCallback playerCallback;
    private ToroPlayer toroPlayer;
    private int countPercent = 0;
    private Handler percentVideo = new Handler();
    /**
     * Set after the first trackingVideo call from any start path and never cleared in this class,
     * so play tracking fires once per player instance.
     */
    private boolean isTracking = false;
    private boolean fullScreenSate;

    /**
     * Set by startNonTracking; once true, trackingVideo skips the GTM and LA3 events and only
     * marks the article read.
     */
    private boolean playMiniPlayer = false;
    private boolean playBoxVideoHome = false;

    private ArrayList<Article> articles;
    Article article;
    private Category category;
    private VideoTarget target;
    private ThumbnailVideoListener thumbnailVideoListener;
    /**
     * Lets the fade-in in load's thumbnail listener run only on the first successful load.
     */
    boolean imageLoaded;

    private Runnable trackingVideo;
    /**
     * Either set directly through setDfpData or picked in load from the DfpTagVideo list by
     * category id.
     */
    private DfpData dfpData;

    public VideoPlayer(Context context) {
        super(context);
        initialize(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Inflates without a parent and then adds the result with MATCH_PARENT params, because
     * inflating with a null parent discards the root's layout params. Engine and controller are
     * looked up on this view, which searches the newly added descendants.
     */
    private void initialize(Context context) {
        rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_video_player, null);
        addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        streamingBar = rootView.findViewById(R.id.streaming);
        subTitleView = rootView.findViewById(R.id.subTitle);
        videoEngine = findViewById(R.id.player);
        videoController = findViewById(R.id.controller);
        viewSubTitle = findViewById(R.id.view_sub_title);
        // Both children get a back reference before setVolume, which already goes through the
        // engine.
        videoEngine.setVideoPlayer(this);
        videoController.setVideoPlayer(this);
        // New players start muted. acceptedSetVolume only blocks a value of 1, so this call is
        // always applied.
        setVolume(0);

        // The click only asks for a new layout pass.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLayout();
            }
        });
    }

    /**
     * Returns quietly when the engine holds no video.
     */
    public void applySub() {
        Video video = getVideo();
        if (video == null)
            return;

        SubData[] data = video.getSubData();
        subTitleView.setVideoPlayer(this);
        // Subtitle texts are passed only when captions are enabled, the video has subtitle data
        // and subPosition indexes into it. For example, with two tracks and subPosition 2 the view
        // receives null, which is what it also receives when captions are off.
        subTitleView.applySub(VideoUtils.isCaptionEnabled(getContext()) && data != null
                && video.subPosition >= 0 && video.subPosition < data.length
                ? data[video.subPosition].subTexts : null);
    }

    public void backgroundSubTitle()
    {
        // Makes the subtitle strip transparent; load and startWithButton call this once the
        // thumbnail or playback has taken over.
        viewSubTitle.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Reports whether it actually left fullscreen, so a caller can tell a consumed request from
     * one with nothing to cancel.
     */
    public boolean cancelFullScreen() {
        if (videoController.isFullScreen()) {
            videoController.cancelFullScreen();
            return true;
        }
        return false;
    }

    public void checkSub() {
        // Passes the engine position, cast to int, so the subtitle view can show the cue for that
        // moment.
        subTitleView.checkSub((int) videoEngine.getCurrentPosition());
    }

    public Article getArticle() {
        return article;
    }

    public int getBufferPercentage() {
        return this.videoEngine.getBufferPercentage();
    }

    public Category getCategory() {
        return category;
    }

    public boolean getClickButtonPlay() {
        return clickButtonPlay;
    }

    public long getCurrentPosition() {
        return this.videoEngine.getCurrentPosition();
    }

    public long getDuration() {
        return this.videoEngine.getDuration();
    }

    public boolean getFullControl() {
        return fullControl;
    }

    public ArrayList<Article> getListArticle() {
        return articles;
    }

    public String getMediaUrl() {
        return this.videoEngine.getUrl();
    }

    public boolean getPlayBoxVideoHome() {
        return playBoxVideoHome;
    }

    public int getPlaybackState() {
        // Falls back to 1 when there is no engine, instead of throwing.
        return this.videoEngine == null ? 1 : videoEngine.getPlaybackState();
    }

    public int getPositionInList() {
        return positionInList;
    }

    @Override
    public FrameLayout getRootView() {
        return rootView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public String getSource() {
        return source;
    }

    public VideoSubTitleView getSubTitleView() {
        return subTitleView;
    }

    public VideoTarget getTarget() {
        return target;
    }

    public ThumbnailVideoListener getThumbnailVideoListener() {
        return thumbnailVideoListener;
    }

    public Video getVideo() {
        return videoEngine.getVideo();
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public VideoEngine getVideoEngine() {
        return videoEngine;
    }

    /**
     * Removes the spinner that showProgress added, found by its id; calling it without a spinner
     * does nothing.
     */
    public void hideProgress() {
        View view = findViewById(R.id.loading_indicator);
        if (view != null) {
            removeView(view);
        }
    }

    /**
     * Decides whether enough has been watched to count the article as read, using the same units
     * as getDuration. A duration of 1000 or less never counts. Below 60000 the position must reach
     * half: with a duration of 40000, 20000 counts and 19999 does not. From 60000 upward a fixed
     * 30000 is needed, so 29999 into a 300000 video does not count.
     */
    public boolean isAcceptedReadThread(int currentPosition) {
        if(getDuration() <= 1000) return false;
        if(getDuration() < 60000) {
            if (currentPosition >= getDuration()/2)
                return true;
            else
                return false;
        }
        if(currentPosition >= 30000) return true;
        return false;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isError() {
        // pause and stop check this and do nothing while the thumbnail shows the error state.
        return videoController.getThumbnailView().getDisplayType() == VideoThumb.DisplayType.ERROR;
    }

    public boolean isFullScreenSate() {
        return fullScreenSate;
    }

    public boolean isMute() {
        return videoEngine.isMute();
    }

    public boolean isMuteBoxVideo() {
        return videoEngine.isMuteBoxVideo();
    }

    public boolean isPlaying() {
        return videoEngine.isPlaying();
    }

    public boolean isPrepared() {
        // Null-safe, unlike isPlaying and isMute, which assume an engine.
        return videoEngine != null && videoEngine.isPrepared();
    }

    public boolean isPreparing() {
        return videoEngine != null && videoEngine.isPreparing();
    }

    /**
     * True exactly while the spinner from showProgress is attached.
     */
    public boolean isProgressing() {
        return findViewById(R.id.loading_indicator) != null;
    }

    /**
     * Does nothing without an article, and any exception inside is printed and swallowed.
     * displayType is applied to the thumbnail only after an image has loaded; changeSub restyles
     * the subtitle strip; withArticle changes the ad tag URL and the thumbnail choice.
     */
    public void load(Video video, VideoThumb.DisplayType displayType, boolean changeSub, boolean withArticle) {
        try {
            if (article != null) {
                // Uses the category that was set, unless it is missing, the default id or 1004492;
                // in those cases it is derived from the article.
                Category cat = category != null && category.categoryId != Category.C_DEFAULT_ID && category.categoryId != 1004492
                        ? category
                        : Category.getCategoryFromArticle(getContext(), article);
                if (cat != null) {
                    DfpTagVideo dfpTagVideo = DfpTagVideo.getInstance(getContext());
                    if (dfpTagVideo != null && dfpTagVideo.dfpData != null && dfpTagVideo.dfpData.length > 0) {
                        // Takes the first ad entry whose id equals the category id. It writes
                        // base_text on that shared entry, and the flag passed is !withArticle.
                        for (DfpData data : dfpTagVideo.dfpData) {
                            if (cat.categoryId == data.id) {
                                data.base_text = data.getAdTagUrl(!withArticle);
                                dfpData = data;
                                break;
                            }
                        }
                    }
                }

                // Night mode gets a black subtitle strip and day mode a light grey one while the
                // thumbnail loads.
                if (changeSub) {
                    if (ConfigUtils.isNightMode(getContext()))
                        viewSubTitle.setBackgroundColor(Color.parseColor("#000000"));
                    else
                        viewSubTitle.setBackgroundColor(Color.parseColor("#DCDCDC"));
                }

                if (video != null) {
                    // A non-blank url2 replaces url, and the quality fields are cleared so the
                    // quality settings are rebuilt from the new URL.
                    if (video.url2 != null && video.url2.trim().length() > 0) {
                        video.url = video.url2;
                        video.qualityId = 0;
                        video.quality = null;
                        video.videoSize = null;
                    }

                    // The article's thumbnail is used when the video has none, when the URL
                    // contains "intro-vne-video", or whenever withArticle is false.
                    if (video.thumbnailUrl == null || video.thumbnailUrl.contains("intro-vne-video") || !withArticle) {
                        video.thumbnailUrl = article.thumbnailUrl;
                    }

                    // Must come first: the thumbnail view is handed getVideo(), which only returns
                    // this video once the engine holds it.
                    setVideo(video);
                    // The controller stays hidden until one of the Glide listeners below makes it
                    // visible.
                    videoController.setVisibility(View.INVISIBLE);
                    videoController.getThumbnailView().setVideo(getVideo());
                    String thumbnailUrl;
                    // Live articles always take the resized article thumbnail; other articles take
                    // the resized video thumbnail chosen above.
                    if (article.isLive())
                        thumbnailUrl = ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext());
                    else
                        thumbnailUrl = ImageResize.RECTANGLE.getThumbnailUrl(video.thumbnailUrl, getContext());
                    Glide.with(getContext())
                            .load(thumbnailUrl.endsWith(".") && !article.thumbnailUrl.endsWith(".")
                                    ? article.thumbnailUrl
                                    : thumbnailUrl)
                            .listener(new RequestListener<Drawable>() {
                                // On failure a second load with the article thumbnail is posted to
                                // the view's queue instead of started inside the Glide callback.
                                // Returning false leaves Glide's usual failure handling in place.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                    // Fall back to the article's thumbnail
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                // Writing the fallback back into the Video means
                                                // later uses of video.thumbnailUrl also get the
                                                // article's image.
                                                video.thumbnailUrl = article.thumbnailUrl;
                                                String thumbnailUrl = ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext());
                                                // The retry caches every variant on disk and has no
                                                // fade-in; a second failure leaves the controller
                                                // hidden.
                                                Glide.with(getContext())
                                                        .load(thumbnailUrl)
                                                        .listener(new RequestListener<Drawable>() {
                                                            @Override
                                                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                                                return false;
                                                            }

                                                            @Override
                                                            public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                                                videoController.setVisibility(View.VISIBLE);
                                                                if (displayType != null)
                                                                    videoController.showThumbnail(displayType);
                                                                // Waits 300 before clearing the subtitle strip,
                                                                // giving the thumbnail time to show first.
                                                                postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        backgroundSubTitle();
                                                                    }
                                                                }, 300);
                                                                return false;
                                                            }
                                                        })
                                                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                                                        .into(videoController.getThumbnailView());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    videoController.setVisibility(View.VISIBLE);
                                    if (displayType != null)
                                        videoController.showThumbnail(displayType);
                                    // Fades the thumbnail in from alpha 0 only on the first real
                                    // image. Later loads, or a null resource, clear the strip at
                                    // once without an animation.
                                    if (resource != null && !imageLoaded) {
                                        videoController.getThumbnailView().animate().cancel();
                                        videoController.getThumbnailView().setAlpha(0);
                                        videoController.getThumbnailView().animate().alpha(1).start();
                                        imageLoaded = true;
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                backgroundSubTitle();
                                            }
                                        }, 300);
                                    } else {
                                        backgroundSubTitle();
                                    }


                                    return false;
                                }
                            })
                            .apply(new RequestOptions()
                                    .dontTransform())
                            .into(videoController.getThumbnailView());
                } else {
                    // Without a video, only the article thumbnail is loaded, and the controller's
                    // visibility is left as it was.
                    Glide.with(getContext()).load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext())).into(videoController.getThumbnailView());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preparation is needed when there is no engine, the engine says so, or it has no media set.
     */
    public boolean needsPrepare() {
        if (this.videoEngine == null)
            return true;
        return this.videoEngine.needsPrepare() || !this.videoEngine.hasMedia();
    }

    /**
     * Hides the streaming bar even on the early return for a missing video or an error thumbnail.
     */
    public void pause() {
        progress(false);
        if (getVideo() == null || isError()) {return;}

        // The position is saved under the video id, so a later showThumbnail or play can look it
        // up.
        if (getCurrentPosition() >= 0L)
            VideoUtils.savePosition(getContext(), getVideo().videoId, getCurrentPosition());
        videoEngine.pause();
        if (getVideoController() != null) {
            // Adds the time since the last start to the total: with timePlay 10000, a current time
            // of 25000 and 5000 already watched, the total becomes 20000. Resetting timePlay to
            // now keeps a second pause from counting the same span twice.
            getVideoController().setTimeWatching(System.currentTimeMillis() - getVideoController().getTimePlay() + getVideoController().getTimeWatching());
            getVideoController().setTimePlay(System.currentTimeMillis());
        }
        videoController.clearCallbacks();
        setKeepScreenOn(false);

        // Only watching past the isAcceptedReadThread threshold marks the article read here; stop
        // marks it read unconditionally.
        if (isAcceptedReadThread((int) getCurrentPosition()) && article != null) {
            ReadUtils.read(getContext(), article);
        }
    }

    /**
     * When preparation is needed but the video has no auto-play URL, nothing happens.
     */
    public void prepareAndPlay() {
        Video video = getVideo();
        if (video == null) return;
        if (needsPrepare()) {
            String autoPlayUrl = video.getAutoPlayUrl(getContext());
            if (autoPlayUrl != null) {
                // setMedia also reapplies subtitles, and the 1500 delay gives playback time to
                // begin before seeking is enabled.
                setMedia(Uri.parse(autoPlayUrl));
                preparePlayer(true);
                getVideoController().hide();

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getVideoController().activeSeek();
                    }
                }, 1500L);
            }
        } else if (isPrepared())
            start(false);
    }

    /**
     * Media is filled from the auto-play URL only when the engine has none yet, and preparation is
     * skipped without a video. Exceptions are printed, not thrown.
     */
    public void preparePlayer(boolean playWhenReady) {
        try {
            if (videoEngine.getUrl() == null) {
                if(getVideo() != null && getVideo().getAutoPlayUrl(getContext()) != null)
                    setMedia(Uri.parse(getVideo().getAutoPlayUrl(getContext())));
            }
            if (getVideo() != null)
                this.videoEngine.preparePlayer(playWhenReady);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bar is shown only when both asked for and playing; every other combination hides it.
     */
    public void progress(boolean show) {
        if (isPlaying() && show) {
            streamingBar.setVisibility(View.VISIBLE);
        } else {
            streamingBar.setVisibility(View.GONE);
        }
    }

    public void releasePlayer() {
        try {
            this.videoEngine.releasePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps in a fresh engine at the same layout params and resumes it at position.
     */
    public void replaceEngine(int position) {
        try {
            Video video = getVideo();
            this.videoEngine.releasePlayer();
            LayoutParams lps = (LayoutParams) this.videoEngine.getLayoutParams();
            removeView(this.videoEngine);
            this.videoEngine = new VideoEngine(getContext());
            this.videoEngine.setLayoutParams(lps);
            // The video was read from the old engine before it was released, so the new engine
            // carries the same video.
            this.videoEngine.setVideo(video);
            this.videoEngine.setVideoPlayer(this);
            // Index 0 puts the new engine beneath the other children, where the old one sat under
            // the controller.
            addView(this.videoEngine, 0);
            // The stored callback is reattached, which is why setPlayerCallback keeps a copy of
            // it.
            this.videoEngine.setPlayerCallback(this.playerCallback);
            preparePlayer(false);
            this.videoEngine.seekTo(position);
            this.videoEngine.start();
            // The volume follows the global mute flag, not the old engine's volume.
            this.videoEngine.setVolume(VideoUtils.isMute() ? 0.0f : 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekTo(long position) {
        this.videoEngine.seekTo(position);
    }

    public void setAcceptedSetVolume(boolean accepted) {
        acceptedSetVolume = accepted;
    }

    public void setArticle(Article article, String source) {
        this.article = article;
        this.source = source;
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

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        this.videoEngine.setKeepScreenOn(keepScreenOn);
    }

    public void setListArticle(ArrayList<Article> listArticle) {
        this.articles = listArticle;
    }

    /**
     * Only this variant reapplies subtitles; setMediaAds and setMediaNonSub set the same media
     * without touching them.
     */
    public void setMedia(Uri uri) {
        this.videoEngine.setMedia(uri);
        applySub();
    }

    public void setMediaAds(Uri uri) {
        this.videoEngine.setMedia(uri);
    }

    public void setMediaNonSub(Uri uri) {
        this.videoEngine.setMedia(uri);
    }

    /**
     * Passes the minimum width to the inflated root and to the streaming bar as well as to this
     * view.
     */
    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(minWidth);
        this.rootView.setMinimumWidth(minWidth);
        this.streamingBar.setMinimumWidth(minWidth);
    }

    public void setPlayBoxVideoHome(boolean playBoxVideoHome) {
        this.playBoxVideoHome = playBoxVideoHome;
    }

    /**
     * The callback is kept so replaceEngine can attach it to the next engine.
     */
    public void setPlayerCallback(PlayerCallback playerCallback) {
        VideoEngine videoEngine = this.videoEngine;
        this.playerCallback = playerCallback;
        videoEngine.setPlayerCallback(playerCallback);
    }

    /** A Toro list's callback hears the player as ExoPlayer 2 told it: (playWhenReady, state) on each change. */
    public void setPlayerCallback(final im.ene.toro.exoplayer2.PlayerCallback callback) {
        setPlayerCallback(new PlayerCallback() {
            @Override
            public void onVideoPrepared() {
                // Told through onPlayerStateChanged (ready).
            }

            @Override
            public void onPlaybackStarted() {
                // Started maps to (true, current state) and paused to (false, current state), both
                // read from the engine at the time of the call.
                callback.onPlayerStateChanged(true, getPlaybackState());
            }

            @Override
            public void onPlaybackPaused() {
                callback.onPlayerStateChanged(false, getPlaybackState());
            }

            @Override
            public void onPlaybackCompleted() {
                // Told through onPlayerStateChanged (ended).
            }

            @Override
            public boolean onPlaybackError(Exception e) {
                // The list's answer to the error is returned as this callback's result.
                return callback.onPlayerError(e);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                callback.onPlayerStateChanged(playWhenReady, playbackState);
            }
        });
    }

    public ToroPlayer getToroPlayer() {
        return this.toroPlayer;
    }

    public void setToroPlayer(ToroPlayer toroPlayer) {
        this.toroPlayer = toroPlayer;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * target must not be null, because its video size is pushed to the thumbnail view at once.
     */
    public void setTarget(VideoTarget target) {
        this.target = target;
        this.videoController.getThumbnailView().setVideoSize(target.getVideoSize());
    }

    public void setThumbnailVideoListener(ThumbnailVideoListener thumbnailVideoListener) {
        this.thumbnailVideoListener = thumbnailVideoListener;
    }

    /**
     * A null video is ignored and the previous one kept; otherwise the quality settings are
     * rebuilt for the new video.
     */
    public void setVideo(Video video) {
        if(video == null) return;
        this.videoEngine.setVideo(video);
        video.getAutoPlayUrl(getContext());
        this.videoController.initQualitySettings();
    }

    /**
     * For example, with acceptedSetVolume false, setVolume(1) is dropped while setVolume(0) and
     * setVolume(0.5f) still reach the engine.
     */
    public void setVolume(float volume) {
        if (volume != 1 || acceptedSetVolume) {
            this.videoEngine.setVolume(volume);
        }
    }

    /**
     * Adds at most one spinner, with a white tint and indeterminate, centred at a size
     * AppUtils.px2dp(40.0) gives for width and height.
     */
    public void showProgress() {
        if (findViewById(R.id.loading_indicator) != null) return;
        ProgressBar indicator = new ProgressBar(getContext());
        indicator.setId(R.id.loading_indicator);
        indicator.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
        indicator.setIndeterminate(true);
        int w = AppUtils.px2dp(40.0);
        int h = AppUtils.px2dp(40.0);

        LayoutParams params = new LayoutParams(w, h);
        params.gravity = Gravity.CENTER;
        addView(indicator, params);
    }

    public void showThumbnail() {
        Video video = getVideo();
        if(video != null)
            VideoUtils.getPosition(getContext(), video.videoId);
        // A package name containing "ArticleDetail" centres the thumbnail controls; any other
        // package puts them bottom left.
        videoController.showThumbnail(
                getContext().getPackageName().contains("ArticleDetail")
                        ? VideoThumb.DisplayType.CENTER
                        : VideoThumb.DisplayType.BOTTOM_LEFT
        );
    }

    public void showVolumeHint(boolean animateFade) {
        videoController.showVolumeHint(animateFade);
    }

    public void start() {
        start(true);
    }

    /** Toggles the engine between pause and play for the ad media (as SocialVideoPlayer.startAds). */
    public void startAds() {
        if (videoEngine != null) {
            if (videoEngine.isPlaying()) {
                videoEngine.pause();
                return;
            }
            videoEngine.start();
        }
    }

    /**
     * Flipped before starting, so alternate calls are tracked as a click play and as an auto play.
     */
    public void startByClickPlayButton() {
        clickButtonPlay = !clickButtonPlay;
        start(true);
    }

    /**
     * Unlike start, this path skips the controller and podcast setup and prepares only when
     * isPrepared is false. It sets playMiniPlayer, so its tracking call only marks the article
     * read.
     */
    public void startNonTracking(boolean isPrepared) {
        if (getVideo() == null) { return; }

        videoController.hideThumb();
        // If the engine is already playing, only the one-time tracking runs.
        if (isPlaying() || getVideo() == null) {
            if (!isTracking) {
                trackingVideo();
                isTracking = true;
            }
            return;
        }

        if (videoEngine.getUrl() == null) {
            String autoPlayUrl = getVideo().getAutoPlayUrl(getContext());
            if (autoPlayUrl != null)
            {
                setMedia(Uri.parse(autoPlayUrl));
            }
        }

        if (!isPrepared)
            preparePlayer(true);
        videoEngine.start();
        // Casts the context to BaseActivity, so a podcast state with a playing audio player
        // requires this view to sit in a BaseActivity.
        if (PodcastUtils.isState(getContext()) && ((BaseActivity) getContext()).getAudioPlayer() != null && ((BaseActivity) getContext()).getAudioPlayer().isPlaying()) {
            ((BaseActivity) getContext()).onPausePodCastPlayer();
            stopPodcastWave(false);
        }

        videoController.hide();
        videoController.hideThumb();
        hideProgress();
        setKeepScreenOn(true);

        // Checks subtitles and silences other sound after a 500 delay, once playback has had time
        // to begin.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                videoEngine.checkSub();
                videoController.stopOtherSound();
            }
        }, 500L);

        playMiniPlayer = true;
        if (!isTracking) {
            trackingVideo();
            isTracking = true;
        }
    }

    /**
     * Clears the subtitle strip, then starts on the next message so the layout requests above are
     * handled first. The spinner is removed 600 later.
     */
    public void startWithButton() {
        try {
            videoController.getThumbnailView().requestLayout();
            videoController.requestLayout();
            videoController.hideThumb();
            viewSubTitle.setBackgroundColor(0);
            post(new Runnable() {
                @Override
                public void run() {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    } , 600);
                    videoController.hideThumb();
                    start(false);
                    // The home video box follows its own mute flag; every other placement follows
                    // the global one.
                    if (!getPlayBoxVideoHome()) {
                        if (VideoUtils.isMute()) {
                            setVolume(0);
                        } else {
                            setVolume(1);
                        }
                    } else if (VideoUtils.isMuteBoxVideo()) {
                        setVolume(0);
                    } else {
                        setVolume(1);
                    }

                    // The controller's click listener, when set, hears the play after the volume
                    // has been applied.
                    if (videoController.getClickStatusListener() != null)
                        videoController.getClickStatusListener().onClickPlay();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares with play-when-ready and then starts on the next message. A player that is already
     * playing returns before anything is posted.
     */
    public void startWithButtonOpenVolume(final boolean isForceOpen) {
        try {
            videoController.stopOtherSound();
            videoController.getThumbnailView().requestLayout();
            videoController.requestLayout();
            videoController.hideThumb();
            if (getVideo() != null) {
                if (isPlaying() || getVideo() == null)
                    return;
                if (videoEngine.getUrl() == null) {
                    String autoPlayUrl = getVideo().getAutoPlayUrl(getContext());
                    if (autoPlayUrl != null)
                        setMedia(Uri.parse(autoPlayUrl));
                }
                preparePlayer(true);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    }, 600);
                    videoController.hideThumb();
                    start(false);

                    setKeepScreenOn(true);

                    videoController.activeSeek();
                    // isForceOpen true sets the volume to 0 and false sets it to 1; the same flag
                    // goes to the volume icon.
                    setVolume(isForceOpen ? 0 : 1);
                    videoController.validateVolumeIcon(isForceOpen);
                    videoEngine.checkSub();

                    if (videoController.getClickStatusListener() != null)
                        videoController.getClickStatusListener().onClickPlay();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves position 0 so the next play starts from the beginning, and marks the article read
     * whatever was watched.
     */
    public void stop() {
        progress(false);
        if (getVideo() == null || isError()) {return;}

        VideoUtils.savePosition(getContext(), getVideo().videoId, 0);
        videoEngine.stop();
        setKeepScreenOn(false);

        if (article != null) {
            ReadUtils.read(getContext(), article);
        }
        percentVideo.removeCallbacks(trackingVideo);
    }

    public void stopPodcastWave(boolean hide) {
        // Sticky posts stay on the bus, so a screen that subscribes later still receives the last
        // state. One event is sent for each of three screen names.
        EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityMain.class", hide));
        EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityArticleDetail.class", hide));
        EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityArticleDetailVideo.class", hide));

        // The podcast is told to play when hide is false and to pause when hide is true, only
        // inside a BaseActivity.
        if(getContext() instanceof BaseActivity)
            ((BaseActivity) getContext()).pauseOrPlayPodcast(getContext(), !hide);

    }

    public void trackingPercenVideo(String event) {
        // Every event carries the current article, category and source.
        VnExpress.trackingPlayEventVideoGTM(getContext(), article, category, event, source);
    }

    /**
     * The play events are skipped once playMiniPlayer is set, but the article is marked read on
     * every call.
     */
    public void trackingVideo() {
        if(!playMiniPlayer) {
            if (!clickButtonPlay) trackingPercenVideo("videoAutoPlay");
            else trackingPercenVideo("videoPlay");

            // At position 0 the start event and the LA3 play hit are sent on a new background
            // thread. LA3 receives the controller's embed flag and 0 for a clicked play or 1 for
            // an auto play.
            if (getCurrentPosition() == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        trackingPercenVideo("videoStart");
                        String videoId;
                        if (getVideo() != null)
                            videoId = getVideo().videoId + "";
                        else
                            videoId = "";

                        int playEmbedVideo = videoController.getPlayEmbedVideo();
                        EClick.trackingLA3VideoPlay(
                                getContext(),
                                article,
                                0,
                                TrackUtils.getPageViewId(getContext()),
                                article.source,
                                videoId,
                                playEmbedVideo,
                                clickButtonPlay ? 0 : 1,
                                "0",
                                false);
                    }
                }).start();
            }
        }
        ReadUtils.read(getContext(), article);
    }

    /**
     * Sets a 16:9 height from the parent width: 1080 gives 1080 * 9 / 16 = 607.5, truncated to
     * 607. The player's own params are changed only if present, while engine and controller params
     * are assumed to exist.
     */
    public void updateHeight(int parentWidth) {
        int height = (int) (parentWidth * 9.0F / 16.0F);
        if(this.getLayoutParams() != null) {
            this.getLayoutParams().height = height;
        }

        this.videoEngine.getLayoutParams().height = height;
        this.videoController.getLayoutParams().height = height;
    }

    /**
     * Returns without a video. Otherwise it stamps timePlay, which pause uses to total the
     * watching time, and refreshes the controller's sound, subtitle and shortcut state.
     */
    public void start(boolean playAudio) {

        if (this.getVideo() == null) {return;}

        if(getVideoController() != null) {
            getVideoController().setTimePlay(System.currentTimeMillis());
        }

        videoController.stopOtherSound();
        videoController.blurShortcutView(5000);
        videoController.checkSubCC();
        videoController.setIconShortcutSound();

        // An engine that is already playing only gets podcast handling and the one-time tracking,
        // with no restart.
        if (isPlaying() || getVideo() == null) {
            // A playing podcast is paused only when the video is audible. The home box checks
            // isMuteBoxVideo; other placements check isMute.
            if (PodcastUtils.isState(getContext()) && !isMute() && ((BaseActivity) getContext()).getAudioPlayer() != null && ((BaseActivity) getContext()).getAudioPlayer().isPlaying()) {
                if (!getPlayBoxVideoHome()) {
                    if (!isMute()) {
                        ((BaseActivity) getContext()).onPausePodCastPlayer();
                        stopPodcastWave(false);
                    }
                } else if (!isMuteBoxVideo()) {
                    ((BaseActivity) getContext()).onPausePodCastPlayer();
                    stopPodcastWave(false);
                }
            }

            if (!isTracking) {
                trackingVideo();
                isTracking = true;
            }
            return;
        }

        // The auto-play URL is turned into media only when the engine has none, so media set
        // earlier is kept.
        if (videoEngine.getUrl() == null) {
            String autoPlayUrl = getVideo().getAutoPlayUrl(getContext());
            if (autoPlayUrl != null) {
                setMedia(Uri.parse(autoPlayUrl));
            }
        }

        if (needsPrepare()) {
            preparePlayer(true);
        }

        videoEngine.start();
        if (PodcastUtils.isState(getContext()) && ((BaseActivity) getContext()).getAudioPlayer() != null && ((BaseActivity) getContext()).getAudioPlayer().isPlaying()) {
            if (!getPlayBoxVideoHome()) {
                if (!isMute()) {
                    ((BaseActivity) getContext()).onPausePodCastPlayer();
                    stopPodcastWave(false);
                }
            } else if (!isMuteBoxVideo()) {
                ((BaseActivity) getContext()).onPausePodCastPlayer();
                stopPodcastWave(false);
            }
        }

        videoController.hideThumb();
        videoController.activeSeek();
        // The seekbar is shown only outside the fullscreen state stored through setFullScreenSate.
        if (!isFullScreenSate()) {
            videoController.showSeekbar();
        }
        hideProgress();
        setKeepScreenOn(true);

        // As in startNonTracking, subtitles are checked and other sound stopped 500 after
        // starting.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                videoEngine.checkSub();
                videoController.stopOtherSound();
            }
        }, 500L);

        if (!isTracking) {
            trackingVideo();
            isTracking = true;
        }
    }
}
