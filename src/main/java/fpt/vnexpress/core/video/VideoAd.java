/*
 * Runs Google IMA video ads inside a VideoPlayer, playing each ad in the same player as the
 * content by swapping media URLs. The constructor lays a full-size FrameLayout over the player as
 * the ad container and builds a VideoAdPlayer adapter that IMA drives. request(DfpData) sends an
 * ad tag. When the AdsManager loads and fires LOADED, adWaitingRunnable counts down once per
 * second and then starts the manager and adds a close button, whose skipRunnable unlocks skipping
 * after SKIP_IN counted seconds. The shared flags adLoaded, adPlaying and isAdDisplayed decide
 * whether pause, resume, seek and position saving go to the ad or the content; once adLoaded is
 * true, ad events are ignored until clearAds resets it.
 */
package fpt.vnexpress.core.video;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.BaseManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.DfpData;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;

import im.ene.toro.ToroUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class VideoAd implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

    private Context context;
    private VideoPlayer videoPlayer;
    private FrameLayout adView;
    private AdDisplayContainer adDisplayContainer;
    private AdsLoader adsLoader;
    /**
     * Once true, onAdEvent returns at once and request() sends nothing; restartVideoPalyer, the
     * TAPPED dismissal and the close button set it, and only clearAds clears it.
     */
    private boolean adLoaded;
    /**
     * Read by TAPPED (resume or dismiss), AD_PROGRESS (stop the skip chain) and checkAds (pause
     * when scrolled away).
     */
    private boolean adPlaying;
    /**
     * True from playAd until resumeContentAfterAdPlayback or the next loadAd; it picks which saved
     * position is used and whether pause/resume go to adsManager or to the player.
     */
    private boolean isAdDisplayed = false; // as an ad has not yet been played.
    private boolean contentHasCompleted = false;
    /**
     * Milliseconds from getCurrentPosition, truncated to int; seek(int) also writes the content
     * slot while an ad is shown.
     */
    private int savedAdPosition = 0;
    private int savedContentPosition = 0;
    private AdsRenderingSettings adsRenderingSettings;

    private ImaSdkFactory sdkFactory;
    private ImaSdkSettings sdkSettings;
    private VideoAdPlayer videoAdPlayer;

    /**
     * Seconds counted by skipRunnable only while the player is playing; LOADED and clearAds reset
     * it to 0.
     */
    private int skipNumber;
    private static final int SKIP_IN = 6; // seconds before the ad can be skipped
    private AdsManager adsManager;
    /**
     * Captured in loadAd before the ad media replaces it; while null or empty,
     * resumeContentAfterAdPlayback does nothing.
     */
    private String contentVideoUrl;
    /**
     * Holds the loaded ad's duration from LOADED, -1 before that; skipRunnable offers the skip
     * only when it is at least SKIP_IN.
     */
    private double playAdsAfterTime = -1;
    private AdMediaInfo adMediaInfo;

    /**
     * Posted on the close button every second, and it stops reposting once the button is gone or
     * skipNumber reaches SKIP_IN. Trace with SKIP_IN 6: the first run raises skipNumber to 1 and
     * shows 5, and so on down to 1; the sixth playing second reaches 6 and reveals the skip. For
     * an ad shorter than 6 seconds the label stops at 0, the next run returns early, and the
     * button stays disabled.
     */
    private final Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            View parent = videoPlayer.findViewById(R.id.close_button);
            if (parent == null || skipNumber >= SKIP_IN) return;

            if (videoPlayer != null && videoPlayer.isPlaying())
                skipNumber++;

            // Skipping needs both an ad at least SKIP_IN seconds long and SKIP_IN counted playing
            // seconds.
            if (playAdsAfterTime >= SKIP_IN && skipNumber >= SKIP_IN) {
                if (parent.findViewById(R.id.text_skip) != null) {
                    LinearLayout main = parent.findViewById(R.id.main);
                    ImageView nextAds = parent.findViewById(R.id.next_ads);
                    TextView skip = parent.findViewById(R.id.text_skip);
                    ImageView imageView = parent.findViewById(R.id.thumb);
                    if (imageView != null)
                        imageView.setVisibility(View.GONE);
                    if (skip != null) {
                        skip.setPadding(AppUtils.px2dp(16), 0, 0, 0);
                        skip.setText("Bỏ qua");
                    }
                    if (nextAds != null)
                        nextAds.setVisibility(View.VISIBLE);
                    if (main != null)
                        main.setBackground(context.getDrawable(R.drawable.background_skip_button_border));
                }
                // The button is added disabled in adWaitingRunnable, so this is the point where
                // its click handler becomes reachable.
                parent.setEnabled(true);
                parent.setVisibility(View.VISIBLE);
                parent.bringToFront();
            } else {
                if (parent.findViewById(R.id.text_skip) != null) {
                    TextView skip = parent.findViewById(R.id.text_skip);
                    skip.setPadding(AppUtils.px2dp(0), 0, 0, 0);
                    // Remaining seconds, e.g. skipNumber 2 shows 4.
                    skip.setText((SKIP_IN - skipNumber) + "");
                }
                ImageView imageView = parent.findViewById(R.id.thumb);
                if (imageView != null)
                    imageView.setVisibility(View.VISIBLE);
                // The repost must stay on the close button, because checkSkipNumber cancels
                // pending runs with removeCallbacks on that same view.
                parent.postDelayed(this, 1000);
            }
        }

    };

    /**
     * Needs a VideoPlayer that is already constructed, since its context inflates every overlay.
     * The ad container view is added before initializeAds binds it to IMA.
     */
    public VideoAd(VideoPlayer videoPlayer) {
        this.context = videoPlayer.getContext();
        this.videoPlayer = videoPlayer;
        this.adView = new FrameLayout(this.context);
        // The IMA ad container covers the whole player.
        this.videoPlayer.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        isAdDisplayed = false; // as an ad has not yet been played.
        contentHasCompleted = false;
        savedAdPosition = 0;
        savedContentPosition = 0;

        // Adapter through which IMA plays ads in videoPlayer itself. Callbacks passed to
        // addCallback are not stored, so nothing is reported back through them.
        videoAdPlayer = new VideoAdPlayer() {

            @Override
            public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {

            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // Positions and durations come from the player in milliseconds; a duration of zero
                // or less counts as not ready.
                if (videoPlayer == null || videoPlayer.getDuration() <= 0)
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                return new VideoProgressUpdate(
                        videoPlayer.getCurrentPosition(),
                        videoPlayer.getDuration());
            }

            @Override
            public int getVolume() {
                // The reported volume is always 0.
                return 0;
            }

            @Override
            public void loadAd(AdMediaInfo adInfo, AdPodInfo adPodInfo) {
                adMediaInfo = adInfo;
                isAdDisplayed = false;
                // The content URL is read before setMediaAds swaps in the ad, so
                // resumeContentAfterAdPlayback can switch back to it.
                contentVideoUrl = videoPlayer.getMediaUrl();
                videoPlayer.setMediaAds(Uri.parse(adInfo.getUrl()));
            }

            @Override
            public void pauseAd(AdMediaInfo adInfo) {
            }

            @Override
            public void playAd(AdMediaInfo adInfo) {
                // The waiting overlay is removed once the ad really plays.
                if (videoPlayer.findViewById(R.id.ad_waiting) != null) {
                    videoPlayer.removeView(videoPlayer.findViewById(R.id.ad_waiting));
                }
                isAdDisplayed = true;
                adPlaying = true;
                // Starts the skip countdown on the close button, if one exists yet.
                checkSkipNumber(true);
                videoPlayer.startAds();

                if (videoPlayer.getVideoController() != null) {
                    // Adds the content time watched before the ad to the running total; e.g.
                    // timePlay 10,000 ms ago with 30,000 ms already stored gives 40,000.
                    // resumeContentAfterAdPlayback restarts timePlay afterwards.
                    long totalTime = System.currentTimeMillis() - videoPlayer.getVideoController().getTimePlay() + videoPlayer.getVideoController().getTimeWatching();
                    videoPlayer.getVideoController().setTimeWatching(totalTime);
                }
                LogUtils.error("VIDEO_ADS ", "start");
                trackingPlayAds("videoadstart", "videoAdStart");

            }

            @Override
            public void release() {
                // Restores the content first, then reports completion.
                resumeContentAfterAdPlayback();
                trackingPlayAds("videoadcomplete", "videoAdComplete");

            }

            @Override
            public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                LogUtils.error("VIDEO_ADS ", "removeCallback");
            }

            @Override
            public void stopAd(AdMediaInfo adInfo) {
                LogUtils.error("VIDEO_ADS ", "stopAd");
            }
        };

        // Fields start null, so this always runs here; it must follow the videoAdPlayer assignment
        // because initializeAds hands that adapter to the container.
        if (sdkFactory == null) {
            initializeAds();
        }

    }

    /**
     * Always cancels any pending skipRunnable first, so at most one chain runs per button; with
     * isStart it schedules a fresh run one second later. Without a close button it does nothing.
     */
    private void checkSkipNumber(boolean isStart) {
        View closeButton = videoPlayer.findViewById(R.id.close_button);
        if (closeButton != null) {
            closeButton.removeCallbacks(skipRunnable);
            if (isStart)
                closeButton.postDelayed(skipRunnable, 1000);
        }
    }

    /**
     * Inflated with no parent; the caller supplies layout params when adding it to the player.
     */
    private View getCloseButton() {
        return LayoutInflater.from(this.context).inflate(R.layout.view_close_button, null);
    }


    private View getWaitingView() {
        return LayoutInflater.from(this.context).inflate(R.layout.view_ad_waiting, null);
    }

    /**
     * Binds the loader to adView and videoAdPlayer, with this class as error listener. When a
     * manager arrives it gets this class as event and error listener and is initialised, but it is
     * not started here; adWaitingRunnable calls start() when its countdown reaches zero.
     */
    private void initializeAds() {
        this.sdkFactory = ImaSdkFactory.getInstance();
        this.sdkSettings = this.sdkFactory.createImaSdkSettings();
        this.adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(this.adView, this.videoAdPlayer);
        this.adsLoader = this.sdkFactory.createAdsLoader(this.context, this.sdkSettings, this.adDisplayContainer);
        this.adsLoader.addAdErrorListener(this);
        this.adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
                adsManager = event.getAdsManager();
                adsManager.addAdErrorListener(VideoAd.this);
                adsManager.addAdEventListener(VideoAd.this);

                VideoAd.this.adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
                adsRenderingSettings.setPlayAdsAfterTime(5 * 1000);
                // The load timeout is in milliseconds, so 15 seconds.
                adsRenderingSettings.setLoadVideoTimeout(15 * 1000);

                adsManager.init(adsRenderingSettings);

            }
        });
    }


    /**
     * In test-ads mode the tag is replaced by a fixed test tag. The content progress provider
     * reports the player position in milliseconds. If createAdsRequest returns null, nothing is
     * requested.
     */
    private void requestAd(String adTagUrl) {
        AdsRequest request = this.sdkFactory.createAdsRequest();
        if (ConfigUtils.isTestAdsVideo(context)) {
            adTagUrl = "https://pubads.g.doubleclick.net/gampad/ads?iu=/21775744923/external/single_preroll_skippable&sz=640x480&ciu_szs=300x250%2C728x90&gdfp_req=1&output=vast&unviewed_position_start=1&env=vp&impl=s&correlator=";
        }
        if (request != null) {
            request.setAdTagUrl(adTagUrl);
            request.setContentProgressProvider(new ContentProgressProvider() {
                @Override
                public VideoProgressUpdate getContentProgress() {
                    if (videoPlayer == null || videoPlayer.getDuration() <= 0) {
                        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                    }
                    return new VideoProgressUpdate(videoPlayer.getCurrentPosition(),
                            videoPlayer.getDuration());
                }
            });
            this.adsLoader.requestAds(request);
        }
    }

    /**
     * Ends the ad session: it stops the skip chain, sets adLoaded so later events are ignored,
     * destroys the manager and releases the loader, then restarts content playback. Because
     * sdkFactory stays non-null, request() will not rebuild the released loader; clearAds nulls it
     * so the next request creates a new one.
     */
    private void restartVideoPalyer() {
        checkSkipNumber(false);
        this.adLoaded = true;
        this.adPlaying = false;
        removeCloseButton();
        if (this.adsManager != null) {
            this.adsManager.destroy();
            this.adsManager = null;
        }
        this.adsLoader.release();
        if (isAcceptedPlayWithAd()) {
            videoPlayer.start();
        }
    }

    public void request(DfpData dfp) {
        try {
            // A tag of 10 or fewer characters after trimming is ignored, e.g. "  abc  " trims to
            // 3; a null dfp or base_text, or an ad already handled, is ignored too.
            if (dfp != null && !this.adLoaded && dfp.base_text != null && dfp.base_text.trim().length() > 10) {
                if (this.adsManager != null)
                    this.adsManager.destroy();
                if (this.sdkFactory == null)
                    this.initializeAds();
                this.requestAd(dfp.base_text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the player back from the ad: it removes the waiting overlay and close button,
     * reloads the content URL and seeks to savedContentPosition. It then restores the mute setting
     * and resets the controller for content.
     */
    public void resumeContentAfterAdPlayback() {
        if (contentVideoUrl == null || contentVideoUrl.isEmpty()) {
            return;
        }
        if (videoPlayer.findViewById(R.id.ad_waiting) != null) {
            videoPlayer.removeView(videoPlayer.findViewById(R.id.ad_waiting));
        }

        if (videoPlayer.findViewById(R.id.close_button) != null) {
            videoPlayer.removeView(videoPlayer.findViewById(R.id.close_button));
        }

        isAdDisplayed = false;
        videoPlayer.setMedia(Uri.parse(contentVideoUrl));
        videoPlayer.seekTo(savedContentPosition);
        videoPlayer.getVideoEngine().start();
        // The home box uses its own mute flag; e.g. a home-box player with isMuteBoxVideo true
        // gets volume 0f, and a regular player with isMute false gets 1f.
        videoPlayer.setVolume(videoPlayer.getPlayBoxVideoHome() ? VideoUtils.isMuteBoxVideo() ? 0f : 1f : VideoUtils.isMute() ? 0f : 1f);
        if (videoPlayer.getVideoController() != null) {
            videoPlayer.getVideoController().enableController(false);
            videoPlayer.getVideoController().hideThumb();
            videoPlayer.getVideoController().getDurationBarAds().setVisibility(View.GONE);
            videoPlayer.getVideoController().activeSeek();
            // Restarts the watching clock that playAd folds into the total.
            videoPlayer.getVideoController().setTimePlay(System.currentTimeMillis());
        }
    }

    public void pauseContentForAdPlayback() {
        // The position goes into the ad or content slot according to isAdDisplayed at the time of
        // the call.
        savePosition();
        videoPlayer.pause();
    }

    public void resume() {
        // The position is restored before playback continues, so the ad or the content picks up
        // where savePosition left it.
        restorePosition();
        if (this.adsManager != null && isAdDisplayed) {
            adsManager.resume();
        } else {
            videoPlayer.start();
        }
    }

    public void pause() {
        savePosition();
        if (this.adsManager != null && isAdDisplayed) {
            adsManager.pause();
        } else {
            videoPlayer.pause();
        }
    }

    public void savePosition() {
        if (isAdDisplayed) {
            savedAdPosition = (int) videoPlayer.getCurrentPosition();
        } else {
            savedContentPosition = (int) videoPlayer.getCurrentPosition();
        }
    }

    public void restorePosition() {
        if (isAdDisplayed) {
            videoPlayer.seekTo(savedAdPosition);
        } else {
            videoPlayer.seekTo(savedContentPosition);
        }
    }

    /**
     * While an ad is shown, the player position belongs to the ad, so the saved content position
     * is returned instead.
     */
    public int getCurrentContentTime() {
        if (isAdDisplayed) {
            return savedContentPosition;
        } else {
            return (int) videoPlayer.getCurrentPosition();
        }
    }

    public boolean isAdPlaying() {
        return isAdDisplayed;
    }


    public void seek(double timeInSecond) {
        // Seconds to milliseconds, truncated; e.g. 12.5 becomes 12500.
        int time = (int) (timeInSecond * 1000);
        this.seek(time);
    }

    /**
     * During an ad the time is only stored and is applied when content resumes; otherwise the
     * player seeks at once and the time is stored too.
     */
    public void seek(int time) {
        if (!isAdDisplayed) {
            videoPlayer.seekTo(time);
        }
        this.savedContentPosition = time;
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        removeCloseButton();
        videoPlayer.removeCallbacks(adWaitingRunnable);
        LogUtils.error("VIDEO_ADS_ERROR", adErrorEvent.getError().getMessage() + "Code: " + adErrorEvent.getError().getErrorCode());
        ApiAdapter.pushLogPerformanceLoadData(this.context, "android", AppUtils.getAppVersion(context),
                "error_ads", adErrorEvent.getError().getErrorCodeNumber(), DeviceUtils.getAndroidVersion(),
                DeviceUtils.getDeviceName(), AppUtils.getNetworkType(context), "", "", "");
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        adEvent.getType();
        // After the session has ended, every event, including late completion events, is ignored.
        if (this.adLoaded) return;
        switch (adEvent.getType()) {
            case LOADED:
                // A new ad restarts the skip count.
                skipNumber = 0;
                // AdEventType.LOADED will be fired when ads are ready to be played.
                LogUtils.error("VIDEO_ADS", "loaded");
                if (adEvent.getAd()!=null){
                    videoPlayer.getRootView().bringToFront();
                    this.playAdsAfterTime=adEvent.getAd().getDuration();
                    // The overlay is added only if it is absent, so a repeated LOADED posts no
                    // second countdown.
                    if (this.isAcceptedPlayWithAd()) {
                        if (videoPlayer.findViewById(R.id.ad_waiting) == null) {
                            View view = this.getWaitingView();
                            // The waiting view starts hidden, and the countdown reveals it.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            videoPlayer.addView(view, params);
                            view.setVisibility(View.GONE);
                            videoPlayer.postDelayed(this.adWaitingRunnable, 1000);
                        }
                    }
                }

                break;
            case CONTENT_PAUSE_REQUESTED:
                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                // ad is played.
                this.adPlaying = false;
                // pause() routes to adsManager or the player according to isAdDisplayed.
                pause();
                this.checkSkipNumber(false);
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                // and you should start playing your content.
                this.adPlaying = true;
                this.resumeContentAfterAdPlayback();
                this.checkSkipNumber(true);
                break;
            case ALL_ADS_COMPLETED:
            case COMPLETED:
                LogUtils.error("VIDEO_ADS", "complete");
                LogUtils.error("VIDEO_ADS", "allAdsCompleted");
                // The close button serves as the marker of an active session; without it the
                // completion is ignored.
                if (videoPlayer.findViewById(R.id.close_button) == null) return;
                restartVideoPalyer();
                break;
            // A tap on a non-playing ad resumes it. A tap on a playing ad dismisses it the way the
            // close button does, but without reporting a skip or restarting content.
            case TAPPED:
                if (!adPlaying) {
                    this.adsManager.resume();
                } else {
                    if (videoPlayer.findViewById(R.id.close_button) == null) return;
                    this.adLoaded = true;
                    this.adPlaying = false;
                    removeCloseButton();
                    checkSkipNumber(false);
                    if (this.adsManager != null) {
                        // contentComplete is called on the loader before the manager is destroyed
                        // and dropped.
                        this.adsLoader.contentComplete();
                        this.adsManager.destroy();
                        this.adsManager = null;
                        break;
                    }
                }
                break;
            case PAUSED:
                // AdEventType.PAUSED will be fired when the ad is paused after pause() is called
                this.adPlaying = false;
                break;
            case RESUMED:
                // AdEventType.RESUMED will be fired when the ad is resumed after resume() is
                // called
                this.adPlaying = true;
                this.checkSkipNumber(true);
                break;
            case SKIPPED:
                // A skip ends the session exactly as completion does.
                if (videoPlayer.findViewById(R.id.close_button) == null) return;
                restartVideoPalyer();
                break;
            case STARTED:
                LogUtils.error("VIDEO_ADS", "STARTED");
                this.adPlaying = true;
                this.checkSkipNumber(true);
                break;
            case AD_PROGRESS:
                LogUtils.error("VIDEO_ADS", "impression");
                // A progress event stops the skip chain only when the ad is not playing; STARTED
                // or RESUMED posts it again.
                if (!this.adPlaying)
                    this.checkSkipNumber(false);
                break;
            default:
                break;
        }
    }

    /**
     * Pauses a playing ad when less than 75% of the player is visible, e.g. an offset of 0.6
     * pauses it; it always returns false.
     */
    public boolean checkAds(View view) {
        if (adsManager != null) {
            // The visible share is measured for the Toro player against the given view's parent.
            double rate = ToroUtil.visibleAreaOffset(videoPlayer.getToroPlayer(), view.getParent());
            if (rate < 0.75 && adPlaying) {
                adsManager.pause();
            }
        }
        return false;
    }

    public boolean isAdsLoaded() {
        return this.adLoaded;
    }

    /**
     * Always true, so every start it guards runs.
     */
    private boolean isAcceptedPlayWithAd() {
        return true;
    }

    private int pagePosition;

    public void setPagePosition(int position) {
        this.pagePosition = position;
    }


    /**
     * Sends an EClick event and a percent-tracking label for the current article. The video id is
     * empty when there is no video; the play flag is the inverse of getClickButtonPlay, sent as 1
     * or 0. Nothing is sent without an article.
     */
    private void trackingPlayAds(String cat, String label) {
        Article article = this.videoPlayer.getArticle();
        String videoId = "";
        if (videoPlayer.getVideo() != null)
            videoId = String.valueOf(videoPlayer.getVideo().videoId);
        boolean clickPlay = !videoPlayer.getClickButtonPlay();
        if (article != null) {
            EClick.trackingLA3VideoPlayADS(this.context, videoPlayer.getArticle(), 0, article.randomId, videoId,
                    clickPlay ? 1 : 0, cat, false);
            this.videoPlayer.trackingPercenVideo(label);
        }

    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Resets the session so request() accepts a new tag; nulling sdkFactory makes that request
     * rebuild the factory and loader.
     */
    public void clearAds() {
        removeCloseButton();
        this.adLoaded = false;
        this.adPlaying = false;
        this.skipNumber = 0;
        this.sdkFactory = null;
        if (this.adsManager != null) {
            this.adsManager.destroy();
            this.adsManager = null;
        }
    }

    /**
     * Frees only the manager; the loader, flags and overlays are left as they are.
     */
    public void destroy() {
        if (this.adsManager != null) {
            this.adsManager.destroy();
            this.adsManager = null;
        }
    }

    /**
     * Once the button is removed, a pending skipRunnable finds no button and stops reposting.
     */
    private void removeCloseButton() {
        View closeButton = this.videoPlayer.findViewById(R.id.close_button);
        if (closeButton != null) {
            this.videoPlayer.removeView(closeButton);
        }
    }

    /**
     * Countdown before the ad starts, kept in the text of R.id.remain between runs and lowered
     * only while the player is playing. If the text showed 8, the hidden overlay would appear at 5
     * and the manager would start at 0. It returns without reposting when the label is missing.
     */
    private Runnable adWaitingRunnable = new Runnable() {
        @Override
        public void run() {
            TextView textAds = videoPlayer.findViewById(R.id.text_ads);
            TextView textAds2 = videoPlayer.findViewById(R.id.text_ads2);
            TextView textAfter = videoPlayer.findViewById(R.id.remain);
            if (textAfter == null || textAfter.getText() == null) return;

            int value = Integer.parseInt(textAfter.getText().toString());

            if (videoPlayer.isPlaying()) value--;
            // Reveals the overlay that LOADED added hidden.
            if (value == SKIP_IN - 1) { //5s
                if (videoPlayer.findViewById(R.id.ad_waiting) != null) {
                    videoPlayer.findViewById(R.id.ad_waiting).setVisibility(View.VISIBLE);
                }
            }
            if (value == 0) {
                // Stops the countdown for good if the manager is gone, e.g. after clearAds or
                // destroy.
                if (adsManager == null) return;
                // The ad container must sit above the content before the manager starts.
                adView.bringToFront();
                adsManager.start();

                // Swaps the content duration bar for the ad bar; resumeContentAfterAdPlayback
                // hides the ad bar again.
                videoPlayer.getVideoController().getDurationBar().setVisibility(View.GONE);
                videoPlayer.getVideoController().getDurationBarAds().setVisibility(View.VISIBLE);

                textAfter.setVisibility(View.GONE);
                if (textAds2 != null)
                    textAds2.setVisibility(View.GONE);
                if (textAds != null) {
                    textAds.setText("Đang tải quảng cáo...");
                }

                // Guards against a second close button if the countdown reaches zero again.
                if (videoPlayer.findViewById(R.id.close_button) != null) {
                    return;
                }

                View button = getCloseButton();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.bottomMargin = AppUtils.px2dp(30);
                layoutParams.rightMargin = AppUtils.px2dp(10);

                videoPlayer.addView(button, layoutParams);
                // Stays disabled until skipRunnable finishes its count.
                button.setEnabled(false);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ends the session like the TAPPED dismissal, then reports the skip and
                        // restarts content if allowed.
                        adLoaded = true;
                        adPlaying = false;
                        removeCloseButton();
                        if (adsManager != null) {
                            adsLoader.contentComplete();
                            adsManager.destroy();
                            adsManager = null;
                        }
                        trackingPlayAds("videoadskip", "videoAdSkip");

                        if (isAcceptedPlayWithAd()) {
                            videoPlayer.start();
                            videoPlayer.getVideoController().enableController(false);
                            videoPlayer.getVideoController().hideThumb();
                        }
                    }
                });

                ImageView image = button.findViewById(R.id.thumb);
                if (image != null) {
                    // Width is five thirds of the height, computed before the integer division;
                    // e.g. a 28-unit height of 84 px gives 140 by 84.
                    image.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.px2dp(28) * 5 / 3, AppUtils.px2dp(28)));
                    ((RequestBuilder) Glide.with(button).load(videoPlayer.getArticle().thumbnailUrl)
                            .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4)))).into(image);
                }
                checkSkipNumber(true);
            } else {
                // The new value is written back to the label, which is the only place the count
                // lives between runs.
                textAfter.setText(value + "");
                textAfter.setTag(value);
                videoPlayer.postDelayed(this, 1000);
            }

        }
    };
}
