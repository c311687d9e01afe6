/*
 * Plays a pre-roll video ad inside a SocialVideoPlayer using the IMA SDK, running the ad media
 * through the same player that shows the content. The constructor adds a full-size overlay and an
 * inline VideoAdPlayer: its loadAd saves the content URL and swaps in the ad media, and
 * resumeContentAfterAdPlayback swaps the content back. request(DfpData) sends an ad tag; the
 * loaded manager fires LOADED, which adds a hidden waiting view and starts adWaitingRunnable,
 * whose countdown starts the ad at zero and adds a skip button that skipRunnable enables after
 * SKIP_IN played seconds. The flags adLoaded, adPlaying and isAdDisplayed are shared by the IMA
 * callbacks, the runnables and the public pause/resume/seek methods. Saved ad and content
 * positions let those methods act on whichever stream is current.
 */
package fpt.vnexpress.core.video.socialplayer;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.DfpData;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.video.VideoUtils;

import im.ene.toro.ToroUtil;

/**
 * Class for video ads
 */
public class SocialVideoAd implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

    /**
     * Played seconds before the skip button turns active; skipRunnable also needs the ad duration
     * in playAdsAfterTime to be at least this value.
     */
    private final static int SKIP_IN = 6;//sau 6 giây sẽ cho phép skip video

    /**
     * Overlay given to the IMA display container; adWaitingRunnable brings it to the front when
     * the countdown reaches zero.
     */
    private FrameLayout adView;
    private ImaSdkFactory sdkFactory;
    private AdsLoader adsLoader;
    private ImaSdkSettings sdkSettings;
    private AdDisplayContainer adDisplayContainer;
    private VideoAdPlayer videoAdPlayer;
    private AdsManager adsManager;
    private AdsRenderingSettings adsRenderingSettings;

    private Context context;
    private boolean isAdDisplayed = false;
    private boolean contentHasCompleted = false;

    /**
     * Player positions in milliseconds. savePosition writes one of them, chosen by isAdDisplayed,
     * so a pause during the ad does not overwrite the content position.
     */
    private int savedAdPosition = 0;
    private int savedContentPosition = 0;

    private SocialVideoPlayer videoPlayer;
    /**
     * Set true once the ad is finished, tapped away or skipped. While true, request() ignores new
     * data and onAdEvent returns at once; clearAds sets it back to false.
     */
    private boolean adLoaded;
    private boolean adPlaying;
    /**
     * Mute state of the content, read in loadAd from the engine volume and applied again in playAd
     * so the ad keeps the same mute state.
     */
    private boolean ismute;
    /**
     * Content URL captured in loadAd before the player media is replaced by the ad;
     * resumeContentAfterAdPlayback does nothing while this is null or empty.
     */
    private String contentVideoUrl;
    /**
     * Seconds counted by skipRunnable, only while the player is playing; reset to 0 on LOADED and
     * in clearAds.
     */
    private int skipNumber;
    private int pagePosition;
    /**
     * Stays at -1 until LOADED stores the ad duration, so until then the skip branch in
     * skipRunnable cannot be taken.
     */
    private double playAdsAfterTime = -1;//tổng thời gian của video quảng cáo
    private AdMediaInfo adMediaInfo;
    /**
     * Set by onAdError and not cleared in this class; while true, resumeContentAfterAdPlayback
     * restores the content media and position but does not restart playback.
     */
    private boolean loadAdsError;

    /**
     * Takes its context from the player and adds the overlay before building the VideoAdPlayer;
     * sdkFactory is still null here, so initializeAds always runs at the end.
     */
    public SocialVideoAd(final SocialVideoPlayer videoPlayer) {
        context = videoPlayer.getContext();
        this.videoPlayer = videoPlayer;
        adView = new FrameLayout(context);
        videoPlayer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        //init state
        isAdDisplayed = false;
        contentHasCompleted = false;
        savedAdPosition = 0;
        savedContentPosition = 0;
        videoAdPlayer = new VideoAdPlayer() {
            @Override
            public void playAd(AdMediaInfo mediaInfo) {
                // The waiting countdown view is removed as the ad starts so it cannot cover the
                // ad.
                if (videoPlayer.findViewById(R.id.ad_waiting) != null) {
                    videoPlayer.removeView(videoPlayer.findViewById(R.id.ad_waiting));
                }
                isAdDisplayed = true;
                adPlaying = true;
                // Starts the skip countdown; this does nothing if the close button has not been
                // added yet.
                checkSkipNumber(true);
                videoPlayer.startAds();
                if (videoPlayer.getVideoEngine() != null) {
                    // Applies the mute state captured in loadAd to the ad.
                    videoPlayer.getVideoEngine().setVolume(ismute ? 0 : 1);
                }
                if (videoPlayer.getVideoController() != null) {
                    //tính lại thời gian xem video
                    videoPlayer.getVideoController().setTimeWatching(System.currentTimeMillis() - videoPlayer.getVideoController().getTimePlay() + videoPlayer.getVideoController().getTimeWatching());
                }
                // Hides the controller items during the ad; resumeContentAfterAdPlayback and
                // restartVideoPalyer pass false to show them again.
                videoPlayer.offControllerItemView(true);
                LogUtils.error("VIDEO_ADS ", "start");
                trackingPlayAds("videoadstart", "videoAdStart");
            }

            @Override
            public void pauseAd(AdMediaInfo mediaInfo) {
                LogUtils.error("VIDEO_ADS ", "pauseAd");
            }

            @Override
            public void stopAd(AdMediaInfo mediaInfo) {
                LogUtils.error("VIDEO_ADS ", "stopAd");
            }

            @Override
            public void loadAd(AdMediaInfo mediaInfo, AdPodInfo adPodInfo) {
                adMediaInfo = mediaInfo;
                // Keeps the player treated as content until playAd, so savePosition and
                // getCurrentContentTime still read content positions while the ad media loads.
                isAdDisplayed = false;//cho nay khi load trươc khi vao ham PlayAds
                if (videoPlayer.getVideoEngine() != null) {//lưu lại trạng thái mute của video
                    ismute = videoPlayer.getVideoEngine().getVolume() == 0;
                }
                // Has to be read before setMediaAds, which replaces the player's media with the ad
                // URL.
                contentVideoUrl = videoPlayer.getMediaUrl();
                videoPlayer.setMediaAds(Uri.parse(mediaInfo.getUrl()));
                LogUtils.error("VIDEO_ADS ", mediaInfo.getUrl());
            }

            @Override
            public void release() {
                // The content is restored when IMA releases the ad player, and a completion event
                // is tracked.
                resumeContentAfterAdPlayback();
                LogUtils.error("VIDEO_ADS ", "release()");
                trackingPlayAds("videoadcomplete", "videoAdComplete");
            }

            @Override
            public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {

            }

            @Override
            public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                LogUtils.error("VIDEO_ADS ", "removeCallback");
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // The ad plays in the same player, so the player's own position and duration are
                // its progress; until a duration is known, IMA gets VIDEO_TIME_NOT_READY.
                if (videoPlayer != null && videoPlayer.getDuration() > 0) {
                    return new VideoProgressUpdate(videoPlayer.getCurrentPosition(), videoPlayer.getDuration());
                }
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }

            @Override
            public int getVolume() {
                return 0;
            }
        };

        if (sdkFactory == null) {
            initializeAds();
        }
    }

    /**
     * Luôn cho phép phát video kèm quảng cáo
     */
    private boolean isAcceptedPlayWithAd() {
        return true;
    }

    /**
     * Get the close button for ads
     */
    private View getCloseButton() {
        return LayoutInflater.from(context).inflate(R.layout.view_close_button, null);
    }

    private View getWaitingView() {
        return LayoutInflater.from(context).inflate(R.layout.view_ad_waiting, null);
    }

    /**
     * Initialization IMA SDK
     */
    private void initializeAds() {
        // Builds the factory, settings, a display container bound to adView and videoAdPlayer, and
        // the loader. This must run before requestAd, which uses sdkFactory and adsLoader.
        sdkFactory = ImaSdkFactory.getInstance();
        sdkSettings = sdkFactory.createImaSdkSettings();
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adView, videoAdPlayer);
        adsLoader = sdkFactory.createAdsLoader(context, sdkSettings, adDisplayContainer);
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                // The manager arrives asynchronously after requestAds. This object listens for its
                // errors and events, and init starts the ad load, which leads to the LOADED event.
                adsManager = adsManagerLoadedEvent.getAdsManager();
                adsManager.addAdErrorListener(SocialVideoAd.this);
                adsManager.addAdEventListener(SocialVideoAd.this);
                adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
                adsRenderingSettings.setPlayAdsAfterTime(5000);
                // 45000 ms, so IMA waits up to 45 seconds for the ad media to load.
                adsRenderingSettings.setLoadVideoTimeout(45000);//timeout load ads.
                adsManager.init(adsRenderingSettings);
            }
        });
    }

    private void removeCloseButton() {
        View closeView = videoPlayer.findViewById(R.id.close_button);
        if (closeView != null) {
            videoPlayer.removeView(closeView);
        }
    }

    /**
     * Cancels any pending skipRunnable first, so only one once-a-second chain runs, then reposts
     * it when checking is true. Does nothing while no close button exists.
     */
    private void checkSkipNumber(boolean checking) {
        View closeView = videoPlayer.findViewById(R.id.close_button);
        if (closeView != null) {
            closeView.removeCallbacks(skipRunnable);
            if (checking) {
                closeView.postDelayed(skipRunnable, 1000);//1s check 1 lần tránh bị lag
            }
        }
    }

    /**
     * check skip ads
     */
    private final Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            View closeView = videoPlayer.findViewById(R.id.close_button);
            // The loop ends once skipNumber reaches SKIP_IN; the enabling branch does not repost
            // itself.
            if (closeView != null && skipNumber < SKIP_IN) {
                // Counts only while the player is playing, so pauses and buffering do not shorten
                // the wait.
                if (videoPlayer != null && videoPlayer.isPlaying()) skipNumber++;
                // Example: for a 15 s ad, after six playing ticks skipNumber is 6 and the button
                // switches to its skip look. For a 5 s ad the else branch keeps running, shows 0,
                // and the next tick stops the loop with the button still disabled.
                if (playAdsAfterTime >= SKIP_IN && skipNumber >= SKIP_IN) {
                    if (closeView.findViewById(R.id.text_skip) != null) {
                        LinearLayout mainView = closeView.findViewById(R.id.main);
                        ImageView nextAdsIcon = closeView.findViewById(R.id.next_ads);
                        TextView textSkip = closeView.findViewById(R.id.text_skip);
                        ImageView thumbView = closeView.findViewById(R.id.thumb);//chi duyet khi skip, còn muon sua lai khac thi xoa cả đoạn check xem skip number
                        if (thumbView != null) {
                            thumbView.setVisibility(View.GONE);
                        }
                        if (textSkip != null) {
                            textSkip.setPadding(AppUtils.px2dp(16), 0, 0, 0);
                            textSkip.setText("Bỏ qua");
                        }
                        if (nextAdsIcon != null) nextAdsIcon.setVisibility(View.VISIBLE);
                        if (mainView != null)
                            mainView.setBackground(context.getDrawable(R.drawable.background_skip_button_border));
                    }
                    // Enabling and bringing the button forward lets its click listener skip the
                    // ad.
                    closeView.setEnabled(true);
                    closeView.setVisibility(View.VISIBLE);
                    closeView.bringToFront();
                } else {
                    if (closeView.findViewById(R.id.text_skip) != null) {
                        TextView textSkip = closeView.findViewById(R.id.text_skip);
                        textSkip.setPadding(AppUtils.px2dp(0), 0, 0, 0);
                        // Shows the seconds still to wait, e.g. skipNumber 2 shows "4".
                        textSkip.setText(SKIP_IN - skipNumber + "");
                    }
                    ImageView thumbView = closeView.findViewById(R.id.thumb);
                    if (thumbView != null) {
                        thumbView.setVisibility(View.VISIBLE);
                    }
                    // Reposts itself on the close view one second later.
                    closeView.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Pre-ad countdown that keeps its state in the text of the remain view, so that text must
     * parse as an integer or parseInt throws. Each tick subtracts one second only while the player
     * is playing.
     */
    private Runnable adWaitingRunnable = new Runnable() {

        @Override
        public void run() {
            TextView waiting = videoPlayer.findViewById(R.id.text_ads);
            View textAds2 = videoPlayer.findViewById(R.id.text_ads2);
            TextView remain = videoPlayer.findViewById(R.id.remain);
            if (remain != null && remain.getText() != null) {
                int duration = Integer.parseInt(remain.getText().toString());
                if (videoPlayer.isPlaying()) {
                    duration--;
                }
                // At 5 seconds left, the waiting view added hidden by LOADED becomes visible; e.g.
                // starting from 8 it shows after three playing ticks.
                if (duration == 5) {
                    if (videoPlayer.findViewById(R.id.ad_waiting) != null) {
                        videoPlayer.findViewById(R.id.ad_waiting).setVisibility(View.VISIBLE);
                    }
                }
                // At zero the ad starts: the overlay comes forward, the manager starts, the
                // content seekbar is hidden, and the ad seekbar is shown only in full screen.
                if (duration == 0) {
                    adView.bringToFront();
                    if (adsManager != null) {
                        adsManager.start();
                    }
                    videoPlayer.getVideoController().getSeekbar().setVisibility(View.GONE);//Khi load video thì tắt hết thanh control chơi video
                    if (videoPlayer.isFullScreenSate()) {
                        videoPlayer.getVideoController().getSeekbarAd().setVisibility(View.VISIBLE);
                    }
                    remain.setVisibility(View.GONE);
                    if (textAds2 != null) textAds2.setVisibility(View.GONE);
                    if (waiting != null) waiting.setText("Đang tải quảng cáo...");
                    // Guard so a second countdown cannot add a second close button.
                    if (videoPlayer.findViewById(R.id.close_button) == null) {
                        View closeView = getCloseButton();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        params.bottomMargin = AppUtils.px2dp(30);
                        params.rightMargin = AppUtils.px2dp(10);
                        videoPlayer.addView(closeView, params);
                        // Disabled until skipRunnable has counted SKIP_IN played seconds.
                        closeView.setEnabled(false);
                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click sets the flags and tracks the skip. clearAds then
                                // resets adLoaded, adPlaying and skipNumber and destroys the
                                // manager before resumeContentAfterAdPlayback brings the content
                                // back.
                                adLoaded = true;
                                adPlaying = false;
                                //gửi tracking skip quảng cáo
                                trackingPlayAds("videoadskip", "videoAdSkip");
                                clearAds();
                                resumeContentAfterAdPlayback();
                            }
                        });

                        ImageView thumbView = closeView.findViewById(R.id.thumb);
                        if (thumbView != null) {
                            // Width is five thirds of the height with integer division, e.g. a
                            // height of 84 px gives 140 px.
                            LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams((AppUtils.px2dp(28) * 5) / 3, AppUtils.px2dp(28));
                            thumbView.setLayoutParams(thumbParams);
                            Glide.with(closeView)
                                    .load(videoPlayer.getArticle().thumbnailUrl)
                                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4))).into(thumbView);
                        }
                        // Starts the skip countdown now that the button exists; the call in playAd
                        // had nothing to act on if it ran before this point.
                        checkSkipNumber(true);
                    }
                } else {
                    // Writes the decremented count back, because the next tick reads it from this
                    // text; the count is also stored as the view's tag.
                    remain.setText(duration + "");
                    remain.setTag(duration);
                    videoPlayer.postDelayed(this, 1000);
                }
            }
        }
    };

    private void requestAd(String mediaUrl) {
        // Builds a request for the tag URL, which is replaced by a fixed test tag when the
        // test-ads setting is on. The progress provider reports the player's position, and the
        // response comes back through the loaded listener set in initializeAds.
        AdsRequest adsRequest = sdkFactory.createAdsRequest();
        if (ConfigUtils.isTestAdsVideo(context)) {
            mediaUrl = "https://pubads.g.doubleclick.net/gampad/ads?iu=/21775744923/external/single_preroll_skippable&sz=640x480&ciu_szs=300x250%2C728x90&gdfp_req=1&output=vast&unviewed_position_start=1&env=vp&impl=s&correlator=";
        }
        LogUtils.error("VIDEO_ADSTAGURL", mediaUrl);
        if (adsRequest != null) {
            adsRequest.setAdTagUrl(mediaUrl);
            adsRequest.setContentProgressProvider(new ContentProgressProvider() {
                public VideoProgressUpdate getContentProgress() {
                    if (videoPlayer == null || videoPlayer.getDuration() <= 0) {
                        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                    }
                    return new VideoProgressUpdate(videoPlayer.getCurrentPosition(),
                            videoPlayer.getDuration());
                }
            });
            adsLoader.requestAds(adsRequest);
        }
    }

    //user click skip ads hoặc quảng cáo xong, tự động restart lai video
    private void restartVideoPalyer() {
        // Stops the skip countdown, marks the ad as done, removes the button, destroys the manager
        // and releases the loader, then restarts the content and shows the controller items again.
        checkSkipNumber(false);
        adLoaded = true;
        adPlaying = false;
        removeCloseButton();
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        adsLoader.release();
        if (isAcceptedPlayWithAd()) {
            videoPlayer.restart();
        }
        videoPlayer.offControllerItemView(false);
    }

    /**
     * for log
     */
    private void trackingPlayAds(String topic, String displayName) {
        // Sends the topic to EClick and the display name to the player's percent tracking; nothing
        // is sent when the article is null. The video id stays empty when the player has no video.
        Article article = videoPlayer.getArticle();
        String vId = "";
        if (videoPlayer.getVideo() != null) {
            vId = videoPlayer.getVideo().videoId + "";
        }
        int autoPlay = videoPlayer.isAutoPlay() ? 1 : 0;
        if (article != null) {
            EClick.trackingLA3VideoPlayADS(context, videoPlayer.getArticle(), 0, article.randomId, vId, autoPlay, topic, true);
            videoPlayer.trackingPercenVideo(displayName);
        }
    }

    /**
     * Pause ads when less than 75% of the player is visible
     */
    public boolean checkAds(View adsView) {
        // Pauses a playing ad when under 75% of the player is visible, e.g. a visible ratio of 0.6
        // pauses it. Always returns false.
        if (adsManager != null) {
            if (ToroUtil.visibleAreaRatio(videoPlayer.getToroPlayer(), adsView.getParent()) < 0.75) {
                if (adPlaying) {
                    adsManager.pause();
                }
            }
        }
        return false;
    }

    /**
     * Delete object ads
     */
    public void clearAds() {
        // Stops both countdowns and resets the flags. Setting sdkFactory to null makes the next
        // request() rebuild all the SDK objects on the UI thread.
        removeCloseButton();
        videoPlayer.removeCallbacks(adWaitingRunnable);
        adLoaded = false;
        adPlaying = false;
        skipNumber = 0;
        sdkFactory = null;
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
    }

    /**
     * Destroy the ads manager
     */
    public void destroy() {
        // Only the manager is destroyed; the loader, overlay and flags stay as they are.
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
    }

    /**
     * This method to return video position of current video
     */
    public int getCurrentContentTime() {
        // While an ad is displayed the player position belongs to the ad, so the saved content
        // position is returned instead.
        if (isAdDisplayed) {
            return savedContentPosition;
        } else {//return current video position
            return (int) videoPlayer.getCurrentPosition();
        }
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Check if play ads
     */
    public boolean isAdPlaying() {
        // Returns isAdDisplayed, not adPlaying: true from playAd until
        // resumeContentAfterAdPlayback, and it stays true across ad pauses.
        return isAdDisplayed;
    }

    public boolean isAdsLoaded() {
        return adLoaded;
    }

    /**
     * Clear ads and log the error
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Removes the button, logs the message and code, marks the error so content is not
        // restarted later, clears the ad state, and sends a performance log with the numeric error
        // code.
        removeCloseButton();
        LogUtils.error("VIDEO_ADS_ERROR", adErrorEvent.getError().getMessage() + "Code: " + adErrorEvent.getError().getErrorCode());
        loadAdsError = true;
        clearAds();
        ApiAdapter.pushLogPerformanceLoadData(context,
                "android",
                AppUtils.getAppVersion(context),
                "error_ads",
                adErrorEvent.getError().getErrorCodeNumber(),
                DeviceUtils.getAndroidVersion(),
                DeviceUtils.getDeviceName(),
                AppUtils.getNetworkType(context),
                "",
                "",
                "");
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // Once the ad is finished or dismissed, every later event is ignored.
        if (adLoaded) return;
        switch (adEvent.getType()) {
            case LOADED:
                LogUtils.error("VIDEO_ADS", "loaded");
                // A new ad restarts the skip count, and its duration is stored so skipRunnable can
                // tell whether skipping is allowed.
                skipNumber = 0;
                if (adEvent.getAd() != null) {
                    videoPlayer.getRootView().bringToFront();
                    playAdsAfterTime = adEvent.getAd().getDuration();//get total time of ads
                    //set loading ads intil ads playing
                    if (isAcceptedPlayWithAd() && videoPlayer.findViewById(R.id.ad_waiting) == null) {
                        View adWaitingView = getWaitingView();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        videoPlayer.addView(adWaitingView, params);
                        adWaitingView.setVisibility(View.GONE);
                        videoPlayer.postDelayed(adWaitingRunnable, 1000);
                    }
                }
                return;
            // STARTED, PAUSED and others return early; only RESUMED and CONTENT_RESUME_REQUESTED
            // break out to the checkSkipNumber(true) at the end.
            case STARTED:
                LogUtils.error("VIDEO_ADS", "STARTED");
                adPlaying = true;
                checkSkipNumber(true);
                videoPlayer.offControllerItemView(true);
                return;
            case PAUSED:
                adPlaying = false;
                return;
            case RESUMED:
                adPlaying = true;
                break;
            // A tap on a paused ad resumes it. A tap on a playing ad, once the close button
            // exists, ends it: the flags are set, the countdown stops, the loader is told content
            // is complete, and the manager is destroyed.
            case TAPPED:
                if (!adPlaying) {
                    adsManager.resume();
                    return;
                }
                if (videoPlayer.findViewById(R.id.close_button) == null) return;
                adLoaded = true;
                adPlaying = false;
                removeCloseButton();
                checkSkipNumber(false);
                if (adsManager != null) {
                    adsLoader.contentComplete();
                    adsManager.destroy();
                    adsManager = null;
                }
                return;
            case ALL_ADS_COMPLETED:
            case COMPLETED:
                LogUtils.error("VIDEO_ADS", "complete");
                LogUtils.error("VIDEO_ADS", "allAdsCompleted");
                // Acts only after the pre-ad countdown has added the close button; before that,
                // completion events are ignored.
                if (videoPlayer.findViewById(R.id.close_button) == null) return;
                restartVideoPalyer();//play video again
                return;
            case CONTENT_PAUSE_REQUESTED:
                // This event indicates the ad has started - the video player
                // can adjust the UI, for example display a pause button and
                // remaining time.
                // When this event occurs, you should tell the SDK to pause
                // the content video.
                // Pause our video
                adPlaying = false;
                // Saves the position and pauses the content before the ad takes over the player.
                pause();
                checkSkipNumber(false);
                return;
            case CONTENT_RESUME_REQUESTED:
                // This event indicates the ad has finished - resume the
                // content video.
                adPlaying = true;
                resumeContentAfterAdPlayback();
                break;
            case AD_PROGRESS:
                LogUtils.error("VIDEO_ADS", "impression");
                return;
            case SKIPPED:
                // Same close-button guard as completion, then the same restart of the content.
                if (videoPlayer.findViewById(R.id.close_button) == null) return;
                restartVideoPalyer();
                return;
            default:
                return;
        }
        // Restarts the skip countdown after a resume, so time played after the resume keeps
        // counting.
        checkSkipNumber(true);
    }

    /**
     * Pause the current video
     */
    public void pause() {
        // Saves the position of the current stream first; an ad displayed through a live manager
        // is paused through IMA, otherwise the engine is paused.
        savePosition();
        if (adsManager != null && isAdDisplayed) {
            adsManager.pause();
        } else {
            videoPlayer.getVideoEngine().pause();
        }
    }

    public void pauseContentForAdPlayback() {
        // Saves the position, then pauses through the player itself rather than its engine.
        savePosition();
        videoPlayer.pause();
    }

    public void request(DfpData dfpData) {
        try {
            // Needs non-null data, no finished ad, and base_text longer than 10 characters after
            // trimming, e.g. "abc" is ignored. Any earlier manager is destroyed first.
            if (dfpData != null && !adLoaded && dfpData.base_text != null && dfpData.base_text.trim().length() > 10) {
                if (adsManager != null) {
                    adsManager.destroy();
                }
                // After clearAds the SDK objects are rebuilt on the UI thread, which needs the
                // context to be a BaseActivity; any exception, including a failed cast, is printed
                // and not rethrown.
                if (sdkFactory == null) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initializeAds();
                            requestAd(dfpData.base_text);
                        }
                    });
                } else {
                    requestAd(dfpData.base_text);//request new ads
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restorePosition() {
        // Seeks back to the saved position of whichever stream is displayed, pairing with
        // savePosition.
        if (isAdDisplayed) {
            videoPlayer.seekTo(savedAdPosition);
        } else {
            videoPlayer.seekTo(savedContentPosition);
        }
    }

    /**
     * This method to resume display video after watch ads
     */
    public void resume() {
        // Restores the position, then resumes the ad through IMA when one is displayed, otherwise
        // restarts the player.
        restorePosition();
        if (adsManager != null && isAdDisplayed) {
            adsManager.resume();
        } else {
            videoPlayer.restart();
        }
    }

    public void resumeContentAfterAdPlayback() {
        // Runs only after loadAd captured the content URL. It removes the waiting view and close
        // button, puts the content media back, and seeks to the saved content position.
        if (contentVideoUrl != null && !contentVideoUrl.isEmpty()) {
            if (videoPlayer.findViewById(R.id.ad_waiting) != null)
                videoPlayer.removeView(videoPlayer.findViewById(R.id.ad_waiting));
            if (videoPlayer.findViewById(R.id.close_button) != null)
                videoPlayer.removeView(videoPlayer.findViewById(R.id.close_button));
            videoPlayer.offControllerItemView(false);
            isAdDisplayed = false;
            videoPlayer.setMedia(Uri.parse(contentVideoUrl));
            videoPlayer.seekTo(savedContentPosition);
            // After an ad error the content is prepared but not restarted here.
            if (!loadAdsError) videoPlayer.restart();
            // The volume comes from the shared social-video mute setting, not from the state saved
            // in loadAd.
            videoPlayer.setVolume(VideoUtils.isMuteSocialVideo() ? 0 : 1);
            videoPlayer.getVideoController().listenerChangePlaying(true);
            if (videoPlayer.getVideoController() != null) {
                videoPlayer.getVideoController().hideVideoControlller();
                videoPlayer.getVideoController().hideThumbVideo();
                videoPlayer.getVideoController().getSeekbarAd().setVisibility(View.GONE);
                videoPlayer.getVideoController().getSeekbar().setVisibility(View.VISIBLE);
                videoPlayer.getVideoController().activeSeek();
                // Resetting timePlay makes content watch time count from now, matching the
                // adjustment made in playAd.
                videoPlayer.getVideoController().setTimePlay(System.currentTimeMillis());
            }
        }
    }

    public void savePosition() {
        // The current player position is stored as the ad or the content position, depending on
        // what is displayed.
        if (isAdDisplayed) {
            savedAdPosition = (int) videoPlayer.getCurrentPosition();
        } else {
            savedContentPosition = (int) videoPlayer.getCurrentPosition();
        }
    }

    public void seek(double time) {
        // Converts seconds to milliseconds with truncation, e.g. 2.5 gives 2500 and 1.9999 gives
        // 1999.
        seek((int) (time * 1000.0));
    }

    public void seek(int time) {
        // During an ad the player is not moved; the target is only stored and applied later by
        // restorePosition or resumeContentAfterAdPlayback.
        if (!isAdDisplayed) {
            videoPlayer.seekTo(time);
        }
        savedContentPosition = time;
    }

    public void setPagePosition(int pagePos) {
        // Stored only; nothing in this class reads it.
        this.pagePosition = pagePos;
    }

}
