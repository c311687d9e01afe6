/*
 * Overlay view that sits on a VideoPlayer and drives its on-screen controls: play and pause, mute,
 * captions, full screen, seeking by bar or by double-tap, and next or previous within the player's
 * article list. setVideoPlayer must be called before the controls are used, because nearly every
 * handler reads the player without a null check. A Handler that holds this view weakly runs a
 * progress loop timed to whole seconds of playback. Each tick moves the seek bar, updates the time
 * labels and sends one-shot watch-percentage tracking events, and the same handler carries the
 * delayed auto-hide of the controls. Two mute states are kept apart: the normal one and the one
 * for the home box video, and getPlayBoxVideoHome on the player picks which one applies.
 */
package fpt.vnexpress.core.video;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.listener.EndVideoListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.model.ClickStatusListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoController extends FrameLayout {
    /**
     * Milliseconds the controls stay up while playing before hideControllerRunnable hides them;
     * showVolumeHint also uses it as the delay before hiding the hint when muted.
     */
    public static final int CONTROLLER_TIMEOUT = 3000;
    /**
     * Milliseconds after a five-second seek tap before hideViewFastVideo runs.
     */
    public static final int FASTVIDEO_TIMEOUT = 1600;
    /**
     * Row of text labels under the playback buttons; the layout methods hide it during normal
     * playback, enableReplay shows it, and enableControllerEndVideo shows it only when the player
     * has full control.
     */
    public LinearLayout viewTextControl;
    private GestureDetectorCompat gestureDetectorCompat;
    private TextView titleView;
    private TextView textCaption;
    private LinearLayout categoryView;
    private TextView textCategory;

    /**
     * Frame animation currently running on a fast-seek icon, kept so createImageAnimation can stop
     * it before starting a new one.
     */
    private AnimationDrawable animation;
    /**
     * True inside an article detail screen: thumbnail taps then pass the registration check,
     * auto-next is hidden in full screen, and getPlayEmbedVideo returns 2.
     */
    private boolean isVideoInDetail;
    /**
     * Article that was current when full screen was entered; on leaving full screen, setFullScreen
     * reloads it if another article is now playing.
     */
    private Article articleFullScreen;
    private EndVideoListener endVideoListener;
    private TextView txtNext;
    private TextView txtPrevious;
    private ImageView imgNext;
    private ImageView imgPrevious;
    private TextView txtPlay;

    /**
     * Main-thread handler for the two message codes. It holds the controller through a
     * WeakReference so delayed messages left in the queue do not keep the view reachable, and it
     * drops any message that arrives after the view is gone.
     */
    private static class ControllerViewHandler extends Handler {
        private final WeakReference<VideoController> view;

        private ControllerViewHandler(VideoController view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoController view = this.view.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case HANDLER_ANIMATE_OUT:
                    view.hide();
                    break;
                // One progress tick. It reschedules itself so the next tick lands on the next
                // whole second of playback; at position 12,350 ms the delay is 1000 - 350 = 650
                // ms. The chain ends while the user drags the bar or when playback stops, and
                // activeSeek, show and the seek helpers start it again.
                case HANDLER_UPDATE_PROGRESS:
                    final int pos = view.updateSeekPosition();
                    if (!view.isDurationBarDragging && view.videoPlayer.isPlaying()) {
                        final Message currentMessage = this.obtainMessage(HANDLER_UPDATE_PROGRESS);
                        sendMessageDelayed(currentMessage, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    }

    /**
     * Gesture callbacks fed by the controller's touch listener set up in initialize. A confirmed
     * single tap toggles the controls, and a double tap seeks five seconds back or forward
     * depending on which half of the screen was tapped.
     */
    class VideoGesture extends GestureDetector.SimpleOnGestureListener {
        public boolean onSingleTapConfirmed(MotionEvent e) {
            controlHandle();
            return false;
        }

        /**
         * Compares the tap X with half of the display width, not the view width, and casts the
         * context to BaseActivity, so the controller must live in one. A tap exactly on the
         * midpoint matches neither branch and only hides the controls if they were showing.
         */
        public boolean onDoubleTap(MotionEvent e) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            ((BaseActivity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            if (isShowing()) {
                hide();
            }
            if (!isFullScreen()) {
                if (e.getX() < screenWidth / 2) {
                    onShowLeftIcon();
                }
                if (e.getX() > screenWidth / 2) {
                    onShowRightIcon();
                }
            } else {
                if (e.getX() < screenWidth / 2) {
                    onShowLeftIcon();
                }
                if (e.getX() > screenWidth / 2) {
                    onShowRightIcon();
                }
            }
            return false;
        }
    }

    /**
     * Player this controller drives; set through setVideoPlayer and read by almost every method
     * without a null check.
     */
    private VideoPlayer videoPlayer;

    /**
     * Posted by showVolumeHint to hide the controls after the muted hint has shown for
     * CONTROLLER_TIMEOUT; clearCallbacks removes it.
     */
    private final Runnable hideVolumeRunnable = new Runnable() {
        public void run() {
            hide();
        }
    };

    private View mainView;
    private View topControls;
    private View volumeContainer;
    private FrameLayout qualityContainer;
    private TextView volumeBanner;
    private ImageView volumeView;
    private FrameLayout shortcuts;
    private ImageView captionShortcut;
    private ImageView soundShortcut;
    public LinearLayout show_guide_double_click;

    /**
     * Seek bar with a maximum of 1000, so its progress is the played fraction in thousandths; its
     * secondary progress shows the buffered part.
     */
    private SeekBar durationBar;
    private SeekBar durationBarAds;
    private FrameLayout viewContainerSeekbar;
    private View viewBottomSeekbar;

    private LinearLayout viewTime;
    private FrameLayout viewTimeDrag;
    private TextView timeDragSeekbar;
    private TextView currentTimeView;
    private TextView durationTimeView;
    private View controlView;
    private VideoThumb thumbnailView;
    private ImageView playButton;
    private ImageView captionButton;
    private ImageView fullScreenButton;
    private ImageView ivFastForwardLeft;
    private ImageView ivFastForwardRight;
    private LinearLayout viewFastForwardLeft;
    private LinearLayout viewFastForwardRight;
    private LinearLayout viewAutoNext;
    private TextView textOffAutoMove;
    private TextView textOnAutoMove;
    private ImageView toggleAutoMove;

    private TextView numberSecondFastPre;
    private TextView numberSecondFastForward;

    private FrameLayout bg_double_click_right;
    private FrameLayout bg_double_click_left;
    private LinearLayout bg_double_click;

    /**
     * Set for the length of a drag on the seek bar. While it is set, updateSeekPosition returns 0
     * without touching the bar and the progress loop stops rescheduling itself.
     */
    private boolean isDurationBarDragging;
    private boolean isFullScreen;
    /**
     * Set when the user pauses with the play button and cleared when they start with it; other
     * pause paths leave it unchanged.
     */
    private boolean isPaused;
    private VideoFullScreenView videoFullScreenView;
    private Handler handler;
    private ClickStatusListener clickStatusListener;

    /**
     * Stored embed code with a default of 2; getPlayEmbedVideo computes its own value and does not
     * read this field.
     */
    private int videoEmbed = 2;

    public void initQualitySettings() {
    }

    /**
     * time_play is the wall-clock start of the current watch in milliseconds and time_watching an
     * offset in milliseconds added to it; trackingPercenVideo turns the pair into watched seconds.
     */
    private long time_play, time_watching;
    private long time_play_temp;

    /**
     * One-shot flags, one per progress milestone, so each percentage event is sent at most once
     * per video until resetTrackingPercen clears them.
     */
    private boolean isTrackingProgress5 = false;
    private boolean isTrackingProgress10 = false;
    private boolean isTrackingProgress15 = false;
    private boolean isTrackingProgress20 = false;
    private boolean isTrackingProgress25 = false;
    private boolean isTrackingProgress30 = false;
    private boolean isTrackingProgress35 = false;
    private boolean isTrackingProgress40 = false;
    private boolean isTrackingProgress45 = false;
    private boolean isTrackingProgress50 = false;
    private boolean isTrackingProgress55 = false;
    private boolean isTrackingProgress60 = false;
    private boolean isTrackingProgress65 = false;
    private boolean isTrackingProgress70 = false;
    private boolean isTrackingProgress75 = false;
    private boolean isTrackingProgress80 = false;
    private boolean isTrackingProgress85 = false;
    private boolean isTrackingProgress90 = false;
    private boolean isTrackingProgress95 = false;
    private boolean isTrackingProgress100 = false;


    /**
     * Thin readers of the attached player's buffer percentage, position and duration, used by
     * updateSeekPosition.
     */
    private int getParentBufferPercentage() {
        return videoPlayer.getBufferPercentage();
    }

    private long getParentCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    private long getParentDuration() {
        return videoPlayer.getDuration();
    }

    /**
     * Message codes for ControllerViewHandler: 1 hides the controls and 2 runs one tick of the
     * progress loop.
     */
    private static final int HANDLER_ANIMATE_OUT = 1;
    private static final int HANDLER_UPDATE_PROGRESS = 2;

    /**
     * Each constructor hands its arguments to FrameLayout and then builds the controls through
     * initialize.
     */
    public VideoController(Context context) {
        super(context);
        initialize(context);
    }

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VideoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public LinearLayout getViewAutoNext() {
        return viewAutoNext;
    }

    public View getViewBottomSeekbar() {
        return viewBottomSeekbar;
    }

    /**
     * Inflates the controller layout into this view, looks up every child and attaches all click,
     * seek and touch listeners. The handler is created before any listener exists, because most
     * listeners post to it. Toggle icons and language labels are set from stored settings before
     * first display. The watch timer starts here, so tracking counts time from construction until
     * resetTrackingPercen restarts it.
     */
    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_video_controller, this);
        this.handler = new ControllerViewHandler(this);
        this.mainView = findViewById(R.id.mainControl);
        this.controlView = findViewById(R.id.controls);
        this.volumeContainer = findViewById(R.id.volumeContainer);
        this.qualityContainer = findViewById(R.id.qualityContainer);
        this.volumeBanner = findViewById(R.id.volumeBanner);
        this.topControls = findViewById(R.id.topControls);
        this.thumbnailView = findViewById(R.id.videoThumb);
        this.captionShortcut = findViewById(R.id.captionShortcut);
        this.soundShortcut = findViewById(R.id.soundShortcut);
        this.shortcuts = findViewById(R.id.shortcuts);
        this.playButton = findViewById(R.id.play);
        this.captionButton = findViewById(R.id.caption);
        this.fullScreenButton = findViewById(R.id.fullscreen);
        this.volumeView = findViewById(R.id.volume);
        this.currentTimeView = findViewById(R.id.runtime);
        this.viewTimeDrag = findViewById(R.id.view_time_drag);
        this.viewTime = findViewById(R.id.view_time);
        this.timeDragSeekbar = findViewById(R.id.time_drag);
        this.durationTimeView = findViewById(R.id.duration);
        this.viewTextControl = findViewById(R.id.view_text_control);
        this.ivFastForwardLeft = findViewById(R.id.iv_fast_forward_left);
        this.ivFastForwardRight = findViewById(R.id.iv_fast_forward_right);
        this.imgNext = findViewById(R.id.img_next);
        this.imgPrevious = findViewById(R.id.img_previous);
        this.txtNext = findViewById(R.id.txt_next);
        this.txtPrevious = findViewById(R.id.txt_previous);
        this.txtPlay = findViewById(R.id.text_play);

        this.titleView = findViewById(R.id.title);
        this.textCategory = findViewById(R.id.text_category);
        this.categoryView = findViewById(R.id.view_category);
        this.textCaption = findViewById(R.id.text_caption);
        this.bg_double_click = findViewById(R.id.bg_double_click);
        this.bg_double_click_right = findViewById(R.id.bg_double_click_right);
        this.bg_double_click_left = findViewById(R.id.bg_double_click_left);

        this.textOffAutoMove = findViewById(R.id.text_off_auto_move);
        this.textOnAutoMove = findViewById(R.id.text_on_auto_move);
        this.toggleAutoMove = findViewById(R.id.toggle_auto_move);
        this.viewAutoNext = findViewById(R.id.view_auto_next);

        // The double-tap overlay starts hidden while both of its halves are visible; the
        // double-tap handlers later show the overlay with only one side left visible.
        bg_double_click.setVisibility(GONE);
        viewFastForwardRight = findViewById(R.id.view_fast_forward_right);
        viewFastForwardLeft = findViewById(R.id.view_fast_forward_left);
        numberSecondFastPre = findViewById(R.id.number_second_fast_pre);
        numberSecondFastForward = findViewById(R.id.number_second_fast_forward);
        bg_double_click_right.setVisibility(VISIBLE);
        bg_double_click_left.setVisibility(VISIBLE);
        this.viewContainerSeekbar = findViewById(R.id.view_container_seekbar);
        this.viewBottomSeekbar = findViewById(R.id.view_bottom_seekbar);
        // The bottom strip colour follows the night-mode setting; showSeekbar reapplies it, so a
        // theme change is picked up the next time the bar is shown.
        this.viewBottomSeekbar.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.back_night_mode : R.color.back_normal));

        // seek bar
        this.durationBar = findViewById(R.id.slider);
        this.durationBar.setOnSeekBarChangeListener(getListenerSeekbar());
        // A maximum of 1000 makes progress a fraction in thousandths: updateSeekPosition maps
        // position to 0..1000 and the seek listener maps it back to milliseconds.
        this.durationBar.setMax(1000);
        this.durationBarAds = findViewById(R.id.slider_ads);

        // Start of the watch timer read by trackingPercenVideo; resetTrackingPercen restarts it
        // for each new video.
        time_play = System.currentTimeMillis();
        time_watching = 0;

        setIconToggleAutoNext();

        // The visible half of the double-tap overlay is tappable, so each further tap while the
        // overlay is up seeks another five seconds in the same direction.
        bg_double_click_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFowardPre5s();
            }
        });

        bg_double_click_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFowardNext5s();
            }
        });

        // Entering full screen hides any earlier full-screen view and creates a fresh one bound to
        // the player. Leaving hides the current one and, one second later, calls
        // AppUtils.initValues with this context.
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFullScreen) {
                    if (videoFullScreenView != null) {
                        videoFullScreenView.hide();
                    }
                    videoFullScreenView = new VideoFullScreenView(getContext());
                    videoFullScreenView.showWith(videoPlayer);
                } else {
                    if (videoFullScreenView != null) {
                        videoFullScreenView.hide();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.initValues(getContext());
                            }
                        }, 1000);
                    }
                }
            }
        });

        // Outside a detail screen a tap always plays. Inside one, it plays when a user is signed
        // in or the registration-wall test is off. Otherwise it plays only when the player's
        // article does not have hard_news equal to 1, and the tap is ignored in the remaining
        // case.
        thumbnailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVideoInDetail) {
                    clickThumbVideo();
                } else {
                    if (MyVnExpress.getUser(context) != null || (!ConfigUtils.isShowTestRegistrationWall(getContext()))) {
                        clickThumbVideo();
                    } else if (videoPlayer != null && videoPlayer.getArticle() != null && videoPlayer.getArticle().hard_news != 1) {
                        clickThumbVideo();
                    }
                }
            }
        });

        captionShortcut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickCaptionShortcut();
            }
        });

        // Brightens the shortcut background, toggles mute for the current mode, refreshes the
        // sound icon in its full form, and then dims the shortcuts again after two seconds through
        // blurShortcutView.
        soundShortcut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shortcuts.setBackground(context.getDrawable(R.drawable.bg_round_corner_8px_transparent_60));
                handleClickSoundShortcut(v.getContext());
                setIconShortcutSound();
                blurShortcutView(2000);
            }
        });

        // Toggles the stored caption setting and both caption icons, re-applies subtitles, and
        // shows a short notice that fades in over 200 ms and fades out 2200 ms later. The
        // auto-hide timer is restarted even when no video is loaded. Unlike
        // handleClickCaptionShortcut, this path also shows the notice.
        captionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (videoPlayer.getVideo() != null) {
                        if (VideoUtils.isCaptionEnabled(getContext())) {
                            captionShortcut.setImageResource(R.drawable.ic_media_caption_off);
                            captionButton.setImageResource(R.drawable.ic_media_caption_off);
                            textCaption.setText("Đã tắt phụ đề");
                            VideoUtils.setEnableCaption(getContext(), false);
                        } else {
                            captionShortcut.setImageResource(R.drawable.ic_media_caption_on);
                            captionButton.setImageResource(R.drawable.ic_media_caption_on);
                            textCaption.setText("Đã bật phụ đề");
                            VideoUtils.setEnableCaption(getContext(), true);
                        }

                        videoPlayer.applySub();
                        // hideView leaves the notice at alpha 0, so it has to come back through
                        // showView, which animates alpha to 1; a plain visibility change would
                        // keep it invisible.
                        showView(textCaption, 200);
                        textCaption.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideView(textCaption, 200);
                            }
                        }, 2200);
                    }

                    handler.removeCallbacks(hideControllerRunnable);
                    handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // AppUtils.isDoubleTap drops a second tap that comes too quickly. Pausing marks the button
        // as handled through its tag, stops the progress loop and leaves the auto-hide timer
        // cancelled, so paused controls stay on screen. Starting schedules the auto-hide again and
        // refreshes the bar.
        this.playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleTap()) return;
                qualityContainer.setVisibility(GONE);
                handler.removeCallbacks(hideControllerRunnable);
                if (videoPlayer.isPlaying()) {
                    // Any non-null tag makes isPlayButtonHandled return true;
                    // resetPlayButtonHandled clears it by setting null.
                    playButton.setTag("");
                    isPaused = true;
                    playButton.setImageResource(R.drawable.ic_media_play_large);
                    if (videoPlayer != null) {
                        videoPlayer.pause();
                    }
                    handler.removeMessages(HANDLER_UPDATE_PROGRESS);
                    thumbnailView.setVisibility(GONE);
                } else {
                    isPaused = false;
                    playButton.setImageResource(R.drawable.ic_media_pause_large);
                    // When no position is stored for this video, the player is first sought to 0
                    // and started 400 ms later; a stored position lets it start at once.
                    if (videoPlayer.getVideo() != null && VideoUtils.getPosition(getContext(), videoPlayer.getVideo().videoId) == 0) {
                        videoPlayer.seekTo(0);
                        videoPlayer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoPlayer.startByClickPlayButton();
                            }
                        }, 400);
                    } else {
                        videoPlayer.startByClickPlayButton();
                    }

                    handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
                    updateSeekPosition();
                }
            }
        });

        // Toggles mute for the current mode, using the normal mute state or the separate
        // home-box-video state. acceptedClick drops further taps for 400 ms after each accepted
        // one. Unmuting brings the sound up, asks for audio focus after 500 ms and pauses a
        // playing podcast; muting sets the player volume to 0.
        volumeContainer.setOnClickListener(new OnClickListener() {
            boolean acceptedClick = true;

            @Override
            public void onClick(final View v) {
                if (!acceptedClick) return;
                // Clears the stored first-times flag on every accepted tap.
                VideoUtils.saveFirstTimes(getContext(), false);
                acceptedClick = false;
                qualityContainer.setVisibility(GONE);
                handler.removeCallbacks(hideControllerRunnable);
                handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
                if (!videoPlayer.getPlayBoxVideoHome()) {
                    if (videoPlayer.isMute()) {
                        // Only the stored setting changes here; the sound comes up 200 ms later
                        // through showVolumeBanner, which ramps the volume from 0 when the video
                        // is playing with the thumbnail hidden.
                        VideoUtils.setMute(context, false);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showVolumeBanner(VideoUtils.isMute());
                            }
                        }, 200);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopOtherSound();
                            }
                        }, 500);
                        // When the podcast state is on and both the video and the activity's audio
                        // player are playing, the podcast is paused and the player's podcast wave
                        // is stopped, so only the video is heard.
                        if (PodcastUtils.isState(getContext())) {
                            if (videoPlayer != null && videoPlayer.isPlaying()) {
                                if (((BaseActivity) getContext()).getAudioPlayer() != null && ((BaseActivity) getContext()).getAudioPlayer().isPlaying()) {
                                    ((BaseActivity) getContext()).onPausePodCastPlayer();
                                    videoPlayer.stopPodcastWave(false);
                                }
                            }
                        }
                    } else {
                        videoPlayer.setVolume(0);
                        VideoUtils.setMute(context, true);
                    }
                    show(videoPlayer.isMute());
                } else {
                    // Box-video path: the volume goes to full and the box mute flag is cleared
                    // together in a runnable 200 ms later. The show call below runs before that,
                    // while the flag still reads muted, so validateVolumeIcon is called again
                    // after 200 ms to draw the updated state.
                    if (videoPlayer.isMuteBoxVideo()) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showVolumeBanner(VideoUtils.isMuteBoxVideo());
                                videoPlayer.setVolume(1.0f);
                                VideoUtils.setMuteBoxVideo(context, false);
                            }
                        }, 200);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopOtherSound();
                            }
                        }, 500);
                        if (PodcastUtils.isState(getContext())) {
                            if (videoPlayer != null && videoPlayer.isPlaying()) {
                                if (((BaseActivity) getContext()).getAudioPlayer() != null && ((BaseActivity) getContext()).getAudioPlayer().isPlaying()) {
                                    ((BaseActivity) getContext()).onPausePodCastPlayer();
                                    videoPlayer.stopPodcastWave(false);
                                }
                            }
                        }
                    } else {
                        videoPlayer.setVolume(0);
                        VideoUtils.setMuteBoxVideo(context, true);
                    }
                    show(videoPlayer.isMuteBoxVideo());
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            validateVolumeIcon(videoPlayer.isMuteBoxVideo());
                        }
                    }, 200);
                }

                // Ends the 400 ms debounce window and accepts taps on the volume control again.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        acceptedClick = true;
                    }
                }, 400);
            }
        });

        // Touches that reach the controller itself go to the gesture detector, and returning true
        // consumes them, so taps outside the child buttons are handled only by VideoGesture.
        this.gestureDetectorCompat = new GestureDetectorCompat(getContext(), new VideoGesture());
        OnTouchListener touch = new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetectorCompat.onTouchEvent(motionEvent);
                return true;
            }
        };

        this.imgNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextVideoFullScreen();
            }
        });

        this.imgPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                previousVideoFullScreen();
            }
        });

        // Flips the stored auto-next setting and restyles the toggle: the active label gets opaque
        // white and the inactive one a translucent white.
        viewAutoNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConfigUtils.getAutoNextVideo(getContext())) {
                    toggleAutoMove.setImageDrawable(context.getDrawable(R.drawable.ic_video_toggle_off));

                    textOnAutoMove.setTextColor(Color.parseColor("#66FFFFFF"));
                    textOffAutoMove.setTextColor(Color.parseColor("#FFFFFF"));

                    ConfigUtils.setAutoNextVideo(context, false);
                } else {
                    toggleAutoMove.setImageDrawable(context.getDrawable(R.drawable.ic_video_toggle_on));

                    textOnAutoMove.setTextColor(Color.parseColor("#FFFFFF"));
                    textOffAutoMove.setTextColor(Color.parseColor("#66FFFFFF"));

                    ConfigUtils.setAutoNextVideo(context, true);
                }
            }
        });
        setOnTouchListener(touch);
        setLanguageApp();
    }

    /**
     * Outside full screen, next is handled by the thumbnail listener, which is asked for the item
     * after the article's position. This happens only when the player has no recycler view. Any
     * exception, such as a missing article, is logged and ignored.
     */
    private void nextVideo(boolean isNext) {
        try {
            if (videoPlayer.getRecyclerView() == null && videoPlayer.getThumbnailVideoListener() != null) {
                videoPlayer.getThumbnailVideoListener().clickOnNext(videoPlayer.getArticle().position + 1, isNext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of nextVideo for the item before the article's position; nothing is requested
     * when the article is at position 0.
     */
    private void previousVideo(boolean isNext) {
        try {
            if (videoPlayer.getRecyclerView() == null && videoPlayer.getThumbnailVideoListener() != null) {
                if (videoPlayer.getArticle().position >= 1)
                    videoPlayer.getThumbnailVideoListener().clickOnNext(videoPlayer.getArticle().position - 1, isNext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades the view's alpha to 0 over the given milliseconds and sets it GONE when the animation
     * ends; alpha stays at 0 afterwards.
     */
    private void hideView(final View viewName, int time) {
        final View view = viewName;
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f);
        anim.setDuration(time);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * Double tap on the left half: seeks five seconds back, or to 0 when less than five seconds
     * have played; at 3,200 ms it seeks to 0 and at 12,000 ms to 7,000. It then refreshes the bar,
     * restarts the progress loop, shows the left overlay with its looping icon, and hides the
     * overlay after 1500 ms.
     */
    private void onShowLeftIcon() {
        hideFastVideo();
        hide();
        long pos = videoPlayer.getCurrentPosition();
        if (pos < 5000) {
            videoPlayer.seekTo(0);
            if (videoPlayer.isPlaying()) {
                videoPlayer.start();
            } else {
                videoPlayer.pause();
            }
        } else {
            videoPlayer.seekTo((int) (pos - 5000));
        }
        updateSeekPosition();
        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
        viewFastForwardLeft.setVisibility(VISIBLE);
        ivFastForwardLeft.setVisibility(VISIBLE);

        viewFastForwardRight.setVisibility(GONE);
        ivFastForwardRight.setVisibility(INVISIBLE);
        bg_double_click.setVisibility(VISIBLE);
        bg_double_click_right.setVisibility(INVISIBLE);
        bg_double_click_left.setVisibility(VISIBLE);
        VnExpress.trackingTapIcon(getContext(), "forward_next_10s");

        handler.postDelayed(hideDoubleFastForwardVideo, 1500);
        createImageAnimation(R.id.iv_fast_forward_left, R.drawable.fast_pre_one, R.drawable.fast_pre_two, R.drawable.fast_pre_one_fuzzy, R.drawable.fast_pre_two);

    }

    /**
     * Double tap on the right half: seeks five seconds forward, but when that passes the duration
     * playback is paused and returned to 0; at 118,000 ms of 120,000, 123,000 is past the end. The
     * right overlay hides after 2000 ms.
     */
    private void onShowRightIcon() {
        hideFastVideo();
        hide();
        long duration = videoPlayer.getDuration();
        long pos = videoPlayer.getCurrentPosition() + 5000;
        if (pos > duration) {
            videoPlayer.pause();
            videoPlayer.seekTo(0);
        } else {
            videoPlayer.seekTo((int) pos);
        }
        updateSeekPosition();
        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
        viewFastForwardRight.setVisibility(VISIBLE);
        ivFastForwardRight.setVisibility(VISIBLE);

        viewFastForwardLeft.setVisibility(GONE);
        ivFastForwardLeft.setVisibility(INVISIBLE);
        bg_double_click.setVisibility(VISIBLE);
        bg_double_click_right.setVisibility(VISIBLE);
        bg_double_click_left.setVisibility(INVISIBLE);
        VnExpress.trackingTapIcon(getContext(), "forward_next_10s");
        handler.postDelayed(hideDoubleFastForwardVideo, 2000);
        createImageAnimation(R.id.iv_fast_forward_right, R.drawable.fast_forward_one, R.drawable.fast_forward_two, R.drawable.fast_forward_one_fuzzy, R.drawable.fast_forward_two_fuzzy);
    }

    private void hideFastVideo() {
    }

    /**
     * Hides the whole double-tap overlay; the five-second tap handlers remove and re-post it, so
     * repeated taps keep the overlay up.
     */
    private Runnable hideDoubleFastForwardVideo = new Runnable() {
        @Override
        public void run() {
            bg_double_click.setVisibility(GONE);
        }
    };

    /**
     * Switches the player to another article from its list. It stops playback if needed, keeps the
     * player's source, category and thumbnail listener, loads the article's autoplay video, and
     * points the engine and the media at it. The article thumbnail is used when the video's own is
     * missing or does not start with http. With autoPlay, playback starts 500 ms later; nothing is
     * loaded when the article has no autoplay video.
     */
    private void setArticleVideo(Article article, boolean autoPlay) {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
            videoPlayer.releasePlayer();
            videoPlayer.stop();
        }
        videoPlayer.backgroundSubTitle();
        videoPlayer.setArticle(article, videoPlayer.getSource());
        videoPlayer.setPositionInList(article.position);
        videoPlayer.setCategory(videoPlayer.getCategory());
        videoPlayer.setThumbnailVideoListener(videoPlayer.getThumbnailVideoListener());
        videoPlayer.setFullControl(true);
        Video video = article.getVideoAutoPlay();
        if (video != null) {
            if (video.thumbnailUrl == null || !video.thumbnailUrl.trim().startsWith("http")) {
                video.thumbnailUrl = article.thumbnailUrl;
            }
            videoPlayer.load(video, null, true, false);
            videoPlayer.getVideoEngine().setArticle(article);
            videoPlayer.getVideoEngine().setVideo(video);
            videoPlayer.setMedia(Uri.parse(video.getAutoPlayUrl(getContext())));
            if (autoPlay) {
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayer.startWithButton();
                    }
                }, 500);
            }
        }
    }

    /**
     * Clears the tag set by a user pause, so isPlayButtonHandled returns false again.
     */
    public void resetPlayButtonHandled() {
        playButton.setTag(null);
    }

    /**
     * true hides the shortcut icons at once; false shows them and dims them five seconds later.
     */
    public void hideShortcutView(boolean isStopedVideo) {
        if (shortcuts != null) {
            if (isStopedVideo) {
                shortcuts.setVisibility(GONE);
            } else {
                // waiting 5s to blur icon shortcut
                blurShortcutView(5000);
            }
        }
    }

    /**
     * Shows the caption and sound shortcuts now and, after the given milliseconds, gives them a
     * dimmer background and the faded icon variants for the current caption and mute states. The
     * mute state used is the box-video one when the player is the home box video. Each call
     * schedules its own pass, and earlier pending passes still run.
     */
    public void blurShortcutView(int time) {
        if (shortcuts != null) {
            final Context context = shortcuts.getContext();
            shortcuts.setVisibility(VISIBLE);
            shortcuts.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shortcuts.setBackground(context.getDrawable(R.drawable.bg_round_corner_8px_transparent_30));
                    if (VideoUtils.isCaptionEnabled(getContext())) {
                        captionShortcut.setImageResource(R.drawable.ic_media_caption_on_hide);
                    } else {
                        captionShortcut.setImageResource(R.drawable.ic_media_caption_off_hide);
                    }
                    if (!videoPlayer.getPlayBoxVideoHome()) {
                        if (VideoUtils.isMute()) {
                            soundShortcut.setImageResource(R.drawable.ic_media_volume_off_hide);
                        } else {
                            soundShortcut.setImageResource(R.drawable.ic_media_volume_on_hide);
                        }
                    } else {
                        if (VideoUtils.isMuteBoxVideo()) {
                            soundShortcut.setImageResource(R.drawable.ic_media_volume_off_hide);
                        } else {
                            soundShortcut.setImageResource(R.drawable.ic_media_volume_on_hide);
                        }
                    }
                }
            }, time);
        } else {
            shortcuts.setVisibility(GONE);
        }
    }

    /**
     * Toggles the caption setting and both caption icons and re-applies subtitles; it does nothing
     * when no video is loaded.
     */
    private void handleClickCaptionShortcut() {
        if (videoPlayer.getVideo() != null) {
            if (VideoUtils.isCaptionEnabled(getContext())) {
                captionShortcut.setImageResource(R.drawable.ic_media_caption_off);
                captionButton.setImageResource(R.drawable.ic_media_caption_off);
                textCaption.setText("Đã tắt phụ đề");
                VideoUtils.setEnableCaption(getContext(), false);
            } else {
                captionShortcut.setImageResource(R.drawable.ic_media_caption_on);
                captionButton.setImageResource(R.drawable.ic_media_caption_on);
                textCaption.setText("Đã bật phụ đề");
                VideoUtils.setEnableCaption(getContext(), true);
            }
            videoPlayer.applySub();
        }
    }

    /**
     * Same mute toggle as the volume control, without the ramp. In normal mode unmuting sets full
     * volume at once; in box mode the volume and flag change 200 ms later. Audio focus is
     * requested 500 ms after unmuting, and a playing podcast is paused.
     */
    private void handleClickSoundShortcut(final Context context) {
        if (!videoPlayer.getPlayBoxVideoHome()) {
            if (videoPlayer.isMute()) {
                videoPlayer.setVolume(1.0f);
                VideoUtils.setMute(context, false);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopOtherSound();
                    }
                }, 500);
                if (PodcastUtils.isState(getContext())) {
                    if (videoPlayer != null && videoPlayer.isPlaying()) {
                        if (((BaseActivity) getContext()).getAudioPlayer() != null && ((BaseActivity) getContext()).getAudioPlayer().isPlaying()) {
                            ((BaseActivity) getContext()).onPausePodCastPlayer();
                            videoPlayer.stopPodcastWave(false);
                        }
                    }
                }
            } else {
                videoPlayer.setVolume(0);
                VideoUtils.setMute(context, true);
            }
        } else {
            if (videoPlayer.isMuteBoxVideo()) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayer.setVolume(1.0f);
                        VideoUtils.setMuteBoxVideo(context, false);
                    }
                }, 200);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopOtherSound();
                    }
                }, 500);
                if (PodcastUtils.isState(getContext())) {
                    if (videoPlayer != null && videoPlayer.isPlaying()) {
                        if (((BaseActivity) getContext()).getAudioPlayer() != null && ((BaseActivity) getContext()).getAudioPlayer().isPlaying()) {
                            ((BaseActivity) getContext()).onPausePodCastPlayer();
                            videoPlayer.stopPodcastWave(false);
                        }
                    }
                }
            } else {
                videoPlayer.setVolume(0);
                VideoUtils.setMuteBoxVideo(context, true);
            }
        }
    }

    /**
     * Replaces any running fast-seek animation with a new looping one on the given image, showing
     * the third, first and second drawables for 200 ms each. Stopping the old one first keeps only
     * one animation running.
     */
    public void createImageAnimation(int imgId, int one, int two, int three, int four) {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(three), 200);
        animation.addFrame(getResources().getDrawable(one), 200);
        animation.addFrame(getResources().getDrawable(two), 200);
        animation.setOneShot(false);
        ImageView imageView = findViewById(imgId);
        imageView.setImageDrawable(animation);
        animation.start();
    }

    public SeekBar getDurationBar() {
        return durationBar;
    }

    public SeekBar getDurationBarAds() {
        return durationBarAds;
    }

    public void setVideoInDetail(boolean isVideoInDetail) {
        this.isVideoInDetail = isVideoInDetail;
    }

    public boolean getVideoInDetail() {
        return isVideoInDetail;
    }

    public void setVideoEmbed(int videoEmbed) {
        this.videoEmbed = videoEmbed;
    }

    public int getVideoEmbed() {
        return this.videoEmbed;
    }

    /**
     * Refreshes the bar, the buffer indicator and the time labels from the player, and returns the
     * position in ms. It returns 0 while dragging or on any exception. Progress is 1000 × pos /
     * duration in long arithmetic, so 30,000 of 120,000 ms gives 250. When the duration is 0 or
     * less, the bar and the milestone tracking are skipped, which avoids a division by zero.
     */
    public int updateSeekPosition() {
        try {
            // Runs on every call, so each refresh also hides the player's loading indicator.
            videoPlayer.hideProgress();
            if (this.isDurationBarDragging) {
                return 0;
            }

            final int pos = (int) getParentCurrentPosition();
            final int duration = (int) getParentDuration();
            if (this.durationBar != null) {
                if (duration > 0) {
                    final int progress = (int) (1000L * pos / duration);
                    this.durationBar.setProgress(progress);
                    updateProcessBar(pos, duration);
                }
                final int percent = getParentBufferPercentage();
                // Buffer percent is scaled by 10 to fit the 0..1000 range, so 40 percent becomes
                // 400.
                this.durationBar.setSecondaryProgress(percent * 10);
            }

            if (this.durationTimeView != null) {
                this.durationTimeView.setText(VideoUtils.stringToTime(duration));
            }

            if (this.currentTimeView != null) {
                this.currentTimeView.setText(VideoUtils.stringToTime(pos));
            }
            videoPlayer.requestLayout();

            return pos;
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Turns the position into a whole percentage and sends tracking for the lowest milestone not
     * yet sent. The else-if chain sends at most one event per call, so a jump from 0 to 50 percent
     * sends 5, then 10, and so on, one per progress tick. The last event is labelled 100 and
     * videoComplete but fires once 97 percent is reached.
     */
    private void updateProcessBar(int pos, int duration) {
        try {
            if (videoPlayer == null || videoPlayer.getArticle() == null) return;
            Article article = videoPlayer.getArticle();
            if (article != null) {
                // Integer percentage of the duration; 30,000 ms of 120,000 gives 25.
                int per = pos * 100 / duration;

                // The video id is empty when no video is loaded; isNotClickPlay is 1 when playback
                // did not start from the play button and 0 when it did.
                String videoId = videoPlayer.getVideo() != null ? String.valueOf(videoPlayer.getVideo().videoId) : "";
                int videoEmbed = getPlayEmbedVideo();
                int isNotClickPlay = videoPlayer.getClickButtonPlay() ? 0 : 1;

                if (per >= 0 && per <= 100) {
                    if (per >= 5 && !isTrackingProgress5) {
                        isTrackingProgress5 = true;
                        trackingPercenVideo(getContext(), article, 5, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 5%");
                    } else if (per >= 10 && !isTrackingProgress10) {
                        isTrackingProgress10 = true;
                        trackingPercenVideo(getContext(), article, 10, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 10%");
                    } else if (per >= 15 && !isTrackingProgress15) {
                        isTrackingProgress15 = true;
                        trackingPercenVideo(getContext(), article, 15, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 15%");
                    } else if (per >= 20 && !isTrackingProgress20) {
                        isTrackingProgress20 = true;
                        trackingPercenVideo(getContext(), article, 20, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 20%");
                    } else if (per >= 25 && !isTrackingProgress25) {
                        isTrackingProgress25 = true;
                        trackingPercenVideo(getContext(), article, 25, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 25%");
                    } else if (per >= 30 && !isTrackingProgress30) {
                        isTrackingProgress30 = true;
                        trackingPercenVideo(getContext(), article, 30, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 30%");
                    } else if (per >= 35 && !isTrackingProgress35) {
                        isTrackingProgress35 = true;
                        trackingPercenVideo(getContext(), article, 35, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 35%");
                    } else if (per >= 40 && !isTrackingProgress40) {
                        isTrackingProgress40 = true;
                        trackingPercenVideo(getContext(), article, 40, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 40%");
                    } else if (per >= 45 && !isTrackingProgress45) {
                        isTrackingProgress45 = true;
                        trackingPercenVideo(getContext(), article, 45, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 45%");
                    } else if (per >= 50 && !isTrackingProgress50) {
                        isTrackingProgress50 = true;
                        trackingPercenVideo(getContext(), article, 50, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 50%");
                    } else if (per >= 55 && !isTrackingProgress55) {
                        isTrackingProgress55 = true;
                        trackingPercenVideo(getContext(), article, 55, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 55%");
                    } else if (per >= 60 && !isTrackingProgress60) {
                        isTrackingProgress60 = true;
                        trackingPercenVideo(getContext(), article, 60, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 60%");
                    } else if (per >= 65 && !isTrackingProgress65) {
                        isTrackingProgress65 = true;
                        trackingPercenVideo(getContext(), article, 65, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 65%");
                    } else if (per >= 70 && !isTrackingProgress70) {
                        isTrackingProgress70 = true;
                        trackingPercenVideo(getContext(), article, 70, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 70%");
                    } else if (per >= 75 && !isTrackingProgress75) {
                        isTrackingProgress75 = true;
                        trackingPercenVideo(getContext(), article, 75, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 75%");
                    } else if (per >= 80 && !isTrackingProgress80) {
                        isTrackingProgress80 = true;
                        trackingPercenVideo(getContext(), article, 80, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 80%");
                    } else if (per >= 85 && !isTrackingProgress85) {
                        isTrackingProgress85 = true;
                        trackingPercenVideo(getContext(), article, 85, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 85%");
                    } else if (per >= 90 && !isTrackingProgress90) {
                        isTrackingProgress90 = true;
                        trackingPercenVideo(getContext(), article, 90, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 90%");
                    } else if (per >= 95 && !isTrackingProgress95) {
                        isTrackingProgress95 = true;
                        trackingPercenVideo(getContext(), article, 95, article.source, videoId, videoEmbed, isNotClickPlay, "videoProgress 95%");
                    } else if (per >= 97 && !isTrackingProgress100) {
                        isTrackingProgress100 = true;
                        trackingPercenVideo(getContext(), article, 100, article.source, videoId, videoEmbed, isNotClickPlay, "videoComplete");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the percentage event together with watched seconds: now minus time_play plus
     * time_watching, cast to int and divided by 1000, so 45,300 ms gives 45. A result of 0 is sent
     * as an empty string. The player then records the same event under its own label.
     */
    private void trackingPercenVideo(Context context, Article article, int per, String source, String videoId, int videoEmbed, int isNotClickPlay, String event) {
        String seconds = "";
        try {
            int timeWatch = (int) (System.currentTimeMillis() - time_play + time_watching) / 1000;
            if (timeWatch != 0) seconds = String.valueOf(timeWatch);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        EClick.trackingLA3VideoPlay(context, article, per, TrackUtils.getPageViewId(getContext()), source, videoId, videoEmbed, isNotClickPlay, seconds, false);
        videoPlayer.trackingPercenVideo(event);
    }

    /**
     * Embed code for tracking. It is 2 in a detail screen. Outside a detail screen it is 3 when
     * the home bottom tab index is 2, otherwise 5 when the player has a category other than the
     * default one, and otherwise 2. An exception keeps the value reached so far.
     */
    public int getPlayEmbedVideo() {
        int playEmbed = 2;
        try {
            if (!getVideoInDetail()) {
                if (TrackUtils.getPageIndexBottomHome(getContext()) == 2)
                    return 3;
                Category category = videoPlayer.getCategory();
                if (category != null && category.categoryId != Category.C_DEFAULT_ID) {
                    playEmbed = 5;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playEmbed;
    }

    public void setTimePlay(long timePlay) {
        this.time_play = timePlay;
    }

    public long getTimePlay() {
        return this.time_play;
    }

    public void setTimeWatching(long timeWatching) {
        this.time_watching = timeWatching;
    }

    public long getTimeWatching() {
        return this.time_watching;
    }

    /**
     * Re-arms every milestone and restarts the watch timer; the next and previous handlers call it
     * so the new video's events are sent again.
     */
    public void resetTrackingPercen() {
        this.isTrackingProgress5 = false;
        this.isTrackingProgress10 = false;
        this.isTrackingProgress15 = false;
        this.isTrackingProgress20 = false;
        this.isTrackingProgress25 = false;
        this.isTrackingProgress30 = false;
        this.isTrackingProgress35 = false;
        this.isTrackingProgress40 = false;
        this.isTrackingProgress45 = false;
        this.isTrackingProgress50 = false;
        this.isTrackingProgress55 = false;
        this.isTrackingProgress60 = false;
        this.isTrackingProgress65 = false;
        this.isTrackingProgress70 = false;
        this.isTrackingProgress75 = false;
        this.isTrackingProgress80 = false;
        this.isTrackingProgress85 = false;
        this.isTrackingProgress90 = false;
        this.isTrackingProgress95 = false;
        this.isTrackingProgress100 = false;
        this.time_play = System.currentTimeMillis();
        this.time_watching = 0;
    }

    /**
     * Sends one progress tick at once; the tick keeps rescheduling itself while the video plays
     * and no drag is in progress.
     */
    public void activeSeek() {
        this.handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
    }

    /**
     * Requests lasting audio focus on the music stream with no listener, only when the current
     * mode is unmuted, so other apps holding focus are told they lost it.
     */
    public void stopOtherSound() {
        if (videoPlayer != null) {
            if (!videoPlayer.getPlayBoxVideoHome()) {
                if (!videoPlayer.isMute()) {
                    final AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (am != null) {
                        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    }
                }
            } else {
                if (!videoPlayer.isMuteBoxVideo()) {
                    final AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (am != null) {
                        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    }
                }
            }
        }
    }

    public boolean isPlayButtonHandled() {
        return this.playButton.getTag() != null;
    }

    /**
     * Cancels the pending hides for the volume hint and for the controls; progress messages are
     * left alone.
     */
    public void clearCallbacks() {
        this.handler.removeCallbacks(this.hideVolumeRunnable);
        this.handler.removeCallbacks(this.hideControllerRunnable);
    }

    /**
     * Auto-hide task posted with CONTROLLER_TIMEOUT; most callers remove it before posting so only
     * one is pending.
     */
    private final Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * When unmuting a playing video whose thumbnail is hidden, silences the player and ramps it
     * back up in 10 ms steps. max is the system music volume as a percent of its maximum, so 7 of
     * 15 gives 46. Each step adds max(1, 46 / 20) = 2, giving about 23 steps, after which the
     * player is set to volume 1. If mute is turned on mid-ramp, the ramp stops at 0. When the
     * video is not playing or the thumbnail is showing, the controls are hidden and the thumbnail
     * shown. Passing true does nothing.
     */
    public void showVolumeBanner(boolean isMuteVol) {
        if (!isMuteVol) {
            try {
                if (videoPlayer.isPlaying() && thumbnailView.getVisibility() == View.GONE) {
                    // Blocks other volume changes on the player while the ramp runs; both ways out
                    // of the ramp allow them again.
                    videoPlayer.setAcceptedSetVolume(false);
                    videoPlayer.setVolume(0);
                    final AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        float percentage = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f;
                        final int max = (int) (100 * (percentage) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                        // The trailing run() executes the first step synchronously; later steps
                        // are posted on the handler.
                        new Runnable() {
                            int runningPercent = 0;

                            @Override
                            public void run() {
                                if (VideoUtils.isMute()) {
                                    videoPlayer.setAcceptedSetVolume(true);
                                    videoPlayer.setVolume(0);
                                    return;
                                }
                                if (runningPercent < max) {
                                    videoPlayer.setVolume(runningPercent * 1.0f / 100);
                                    handler.postDelayed(this, 10);
                                    // step at least 1% so that low volumes still finish ramping up
                                    runningPercent += Math.max(1, max / 20);

                                    if (runningPercent > max) runningPercent = max;
                                } else {
                                    videoPlayer.setAcceptedSetVolume(true);
                                    videoPlayer.setVolume(1);
                                }
                            }
                        }.run();
                    }
                } else {
                    hide();
                    thumbnailView.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Same ramp as showVolumeBanner, except that the mute check reads the argument captured at
     * call time rather than the stored setting. Once the ramp has moved past 0, it also hides the
     * thumbnail if it became visible while the video plays.
     */
    public void showVolumeBannerDetailVideo(final boolean isMuteVol) {
        if (!isMuteVol) {
            try {
                if (videoPlayer.isPlaying() && thumbnailView.getVisibility() == View.GONE) {
                    videoPlayer.setAcceptedSetVolume(false);
                    videoPlayer.setVolume(0);
                    final AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        float percentage = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f;
                        final int max = (int) (100 * (percentage) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                        new Runnable() {
                            int runningPercent = 0;

                            @Override
                            public void run() {
                                if (isMuteVol) {
                                    videoPlayer.setAcceptedSetVolume(true);
                                    videoPlayer.setVolume(0);
                                    return;
                                }
                                if (runningPercent > 0 && videoPlayer.isPlaying() && thumbnailView.getVisibility() == View.VISIBLE) {
                                    thumbnailView.setVisibility(View.GONE);
                                }
                                if (runningPercent < max) {
                                    videoPlayer.setVolume(runningPercent * 1.0f / 100);
                                    handler.postDelayed(this, 10);
                                    // step at least 1% so that low volumes still finish ramping up
                                    runningPercent += Math.max(1, max / 20);

                                    if (runningPercent > max) runningPercent = max;
                                } else {
                                    videoPlayer.setAcceptedSetVolume(true);
                                    videoPlayer.setVolume(1);
                                }
                            }
                        }.run();
                    }
                } else {
                    hide();
                    thumbnailView.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Single-tap toggle. An open quality panel is closed first, and that tap does nothing else
     * except restart the auto-hide timer. Otherwise hidden controls are shown with the current
     * mode's mute state, and visible ones are hidden by a message 100 ms later. Any pending hide
     * message is removed first, so repeated taps do not stack.
     */
    public void controlHandle() {
        handler.removeCallbacks(hideControllerRunnable);
        if (qualityContainer.getVisibility() == VISIBLE) {
            handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
            qualityContainer.setVisibility(GONE);
            return;
        }
        if (!isShowing()) {
            if (!videoPlayer.getPlayBoxVideoHome()) {
                show(videoPlayer.isMute());
            } else {
                show(videoPlayer.isMuteBoxVideo());
            }
        } else {
            Message message = handler.obtainMessage(HANDLER_ANIMATE_OUT);
            handler.removeMessages(HANDLER_ANIMATE_OUT);
            handler.sendMessageDelayed(message, 100);
        }
    }

    /**
     * Hides the controls and the thumbnail. The seek bar is hidden only in full screen, so the
     * inline bar stays. While playing, the shortcut icons come back and dim after 500 ms.
     */
    public void hide() {
        handler.removeCallbacks(hideControllerRunnable);
        if (isFullScreen) {
            hideSeekbar();
        }
        thumbnailView.setVisibility(GONE);
        enableController(false);
        if (videoPlayer.isPlaying()) {
            blurShortcutView(500);
        }
    }

    /**
     * Brings up the controls: the play icon follows the player state, the quality panel closes,
     * and the volume icon shows the given mute state. Afterwards the shortcut icons are hidden,
     * the bar is refreshed and a progress tick is sent.
     */
    public void show(boolean isMute) {
        if (videoPlayer.isPlaying()) {
            this.playButton.setImageResource(R.drawable.ic_media_pause_large);
        } else {
            this.playButton.setImageResource(R.drawable.ic_media_play_large);
        }
        this.qualityContainer.setVisibility(GONE);
        validateVolumeIcon(isMute);
        // only rebuild the controls and restart the hide timer while they are hidden
        if (!isShowing()) {
            // The layout depends on the mode: full-screen controls with title and category, the
            // reduced inline set when the player lacks full control, or the full inline set with
            // the auto-next toggle refreshed.
            if (isFullScreen) {
                enableControllerFullScreen(true);
            } else {
                if (!videoPlayer.getFullControl()) {
                    enableControllerVideoNotFull(false);
                } else {
                    enableController(true);
                    setIconToggleAutoNext();
                }
            }

            showSeekbar();

            // The auto-hide timer runs only while playing, so paused controls stay until tapped.
            if (videoPlayer != null) {
                if (videoPlayer.isPlaying()) {
                    handler.removeCallbacks(hideControllerRunnable);
                    handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
                }

            }
        }
        Video video = videoPlayer.getVideo();
        if (video != null && video.getVideoSize() != null) {
            video.getCurrentQuality();
        }
        hideShortcutView(true);
        updateSeekPosition();
        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
    }

    /**
     * Replaces the controls with the error thumbnail; clickThumbVideo ignores taps while this
     * display type is set.
     */
    public void showError() {
        try {
            hide();
            videoPlayer.hideProgress();
            thumbnailView.setVisibility(VISIBLE);
            thumbnailView.setDisplayType(VideoThumb.DisplayType.ERROR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotFound() {
        try {
            hide();
            videoPlayer.hideProgress();
            thumbnailView.setVisibility(VISIBLE);
            thumbnailView.setDisplayType(VideoThumb.DisplayType.NOT_FOUND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * General form of showError and showNotFound for any display type.
     */
    public void showThumbnail(VideoThumb.DisplayType displayType) {
        try {
            hide();
            videoPlayer.hideProgress();
            thumbnailView.setDisplayType(displayType);
            thumbnailView.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClickStatusListener(ClickStatusListener clickStatusListener) {
        this.clickStatusListener = clickStatusListener;
    }

    /**
     * Starts or resumes playback from the thumbnail unless it shows the error type. Within the
     * last five seconds it restarts from 0, for example at 116,000 of 120,000 ms. It applies the
     * current mode's stored mute setting to the volume and icon, refreshes the bar, and notifies
     * the click listener and the activity. The progress loop is restarted one second later.
     */
    public void clickThumbVideo() {
        try {
            if (thumbnailView.getDisplayType() != VideoThumb.DisplayType.ERROR) {
                if (videoPlayer != null) {
                    // This Runnable is executed at once on the calling thread, not posted.
                    new Runnable() {
                        @Override
                        public void run() {
                            videoPlayer.backgroundSubTitle();
                            if (videoPlayer.getCurrentPosition() >= videoPlayer.getDuration() - 5000) {
                                videoPlayer.seekTo(0);
                            }

                            if (!videoPlayer.isPlaying()) {
                                videoPlayer.startByClickPlayButton();
                            }
                            if (clickStatusListener != null) {
                                clickStatusListener.onClickPlay();
                            }
                            showSeekbar();
                            if (!videoPlayer.getPlayBoxVideoHome()) {
                                if (VideoUtils.isMute()) {
                                    videoPlayer.setVolume(0);
                                } else {
                                    videoPlayer.setVolume(1);
                                }
                                validateVolumeIcon(videoPlayer.isMute());
                            } else {
                                if (VideoUtils.isMuteBoxVideo()) {
                                    videoPlayer.setVolume(0);
                                } else {
                                    videoPlayer.setVolume(1);
                                }
                                validateVolumeIcon(videoPlayer.isMuteBoxVideo());
                            }
                            updateSeekPosition();
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
                                }
                            }, 1000);
                            if (getContext() instanceof BaseActivity) {
                                ((BaseActivity) getContext()).clickOnThumb();
                            }

                        }
                    }.run();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Also hands the player to the thumbnail view; needs to be called before any control is used.
     */
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        this.thumbnailView.setVideoPlayer(videoPlayer);
    }

    public View getMainView() {
        return mainView;
    }

    /**
     * Both the control layer and the main view must be visible. hide sets only the main view GONE
     * and showVolumeHint hides only the control layer, so either one alone counts as hidden.
     */
    public boolean isShowing() {
        return controlView.getVisibility() == VISIBLE && mainView.getVisibility() == VISIBLE;
    }

    /**
     * true only sets the bottom-left display type and leaves visibility unchanged; false hides the
     * thumbnail.
     */
    public void showThumbnailView(boolean isShow) {
        if (isShow) {
            thumbnailView.setDisplayType(VideoThumb.DisplayType.BOTTOM_LEFT);
        } else {
            thumbnailView.setVisibility(GONE);
        }
    }

    public void hideThumb() {
        thumbnailView.setVisibility(GONE);
    }

    public boolean isThumbnailShow() {
        return thumbnailView.getVisibility() == VISIBLE;
    }

    /**
     * The flag sets the main view to VISIBLE or GONE, and in full screen the seek bar follows it.
     * It also resets the play icon and enables previous when the list position is above 0. Next is
     * enabled when a later item exists, so with 5 articles at position 4 it is disabled. Only the
     * enabled state and icons of next and previous change here, not their visibility.
     */
    public void enableController(boolean isResetControllerTimeout) {
        try {
            mainView.setVisibility(isResetControllerTimeout ? VISIBLE : GONE);
            if (isFullScreen) {
                if (isResetControllerTimeout) {
                    showSeekbar();
                } else {
                    hideSeekbar();
                }
            }

            viewTextControl.setVisibility(GONE);

            playButton.setImageDrawable(getContext().getDrawable(videoPlayer.isPlaying() ? R.drawable.ic_media_pause_large : R.drawable.ic_media_play_large));
            if (videoPlayer.getPositionInList() > 0) {
                imgPrevious.setEnabled(true);
                imgPrevious.setImageDrawable(getContext().getDrawable(R.drawable.ic_video_previous_on));

                txtPrevious.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                imgPrevious.setEnabled(false);
                imgPrevious.setImageDrawable(getContext().getDrawable(R.drawable.ic_video_previous_off));

                txtPrevious.setTextColor(Color.parseColor("#66FFFFFF"));
            }

            if (videoPlayer.getListArticle() != null && videoPlayer.getListArticle().size() > 0 && videoPlayer.getPositionInList() < videoPlayer.getListArticle().size() - 1) {
                imgNext.setEnabled(true);
                imgNext.setImageDrawable(getContext().getDrawable(R.drawable.ic_video_next_on));

                txtNext.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                imgNext.setEnabled(false);
                imgNext.setImageDrawable(getContext().getDrawable(R.drawable.ic_video_next_off));

                txtNext.setTextColor(Color.parseColor("#66FFFFFF"));
            }
            checkSubCC();
            durationBar.setVisibility(VISIBLE);
            VideoSubTitleView subTitleView = videoPlayer.getSubTitleView();
            if (subTitleView != null) subTitleView.checkPosition();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * End-of-video layout: the main view is shown with the reload icon, and the text row appears
     * only when the player has full control. Only the previous button is refreshed here, and the
     * seek bar is shown only in full screen.
     */
    public void enableControllerEndVideo(boolean isVideoNotFull) {
        try {
            mainView.setVisibility(VISIBLE);

            viewTextControl.setVisibility(videoPlayer.getFullControl() ? VISIBLE : GONE);

            playButton.setImageDrawable(getContext().getDrawable(R.drawable.ic_video_reload));

            if (videoPlayer.getPositionInList() > 0) {
                imgPrevious.setEnabled(true);
                imgPrevious.setImageDrawable(getContext().getDrawable(R.drawable.ic_video_previous_on));

                txtPrevious.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                imgPrevious.setEnabled(false);
                imgPrevious.setImageDrawable(getContext().getDrawable(R.drawable.ic_video_previous_off));

                txtPrevious.setTextColor(Color.parseColor("#66FFFFFF"));
            }

            if (isFullScreen) {
                showSeekbar();
            }
            checkSubCC();
            durationBar.setVisibility(VISIBLE);
            VideoSubTitleView subTitleView = videoPlayer.getSubTitleView();
            if (subTitleView != null) subTitleView.checkPosition();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Full-screen layout with the top controls. With isShowHeader, the title and category are
     * filled from the player's article and shown; without it they are hidden.
     */
    public void enableControllerFullScreen(boolean isShowHeader) {
        try {
            mainView.setVisibility(VISIBLE);

            viewTextControl.setVisibility(GONE);

            topControls.setVisibility(VISIBLE);

            playButton.setImageDrawable(getContext().getDrawable(videoPlayer.isPlaying() ? R.drawable.ic_media_pause_large : R.drawable.ic_media_play_large));

            if (videoPlayer.getPositionInList() > 0) {
                imgPrevious.setEnabled(true);
                imgPrevious.setImageDrawable(getContext().getDrawable(R.drawable.ic_video_previous_on));

                txtPrevious.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                imgPrevious.setEnabled(false);
                imgPrevious.setImageDrawable(getContext().getDrawable(R.drawable.ic_video_previous_off));

                txtPrevious.setTextColor(Color.parseColor("#66FFFFFF"));
            }

            if (isShowHeader) {
                if (videoPlayer != null && videoPlayer.getArticle() != null) {
                    titleView.setText(videoPlayer.getArticle().title);
                    checkCategory(videoPlayer.getArticle(), videoPlayer);
                }
                titleView.setVisibility(VISIBLE);
                categoryView.setVisibility(VISIBLE);
            } else {
                titleView.setVisibility(GONE);
                categoryView.setVisibility(GONE);
            }
            checkSubCC();
            durationBar.setVisibility(VISIBLE);

            VideoSubTitleView subTitleView = videoPlayer.getSubTitleView();
            if (subTitleView != null) subTitleView.checkPosition();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reduced inline layout that hides the top controls, next, previous and the text row. Passing
     * false also refreshes the play icon from the player state.
     */
    public void enableControllerVideoNotFull(boolean enableControllerDefault) {
        try {
            mainView.setVisibility(VISIBLE);

            if (!enableControllerDefault) {
                playButton.setImageDrawable(getContext().getDrawable(videoPlayer.isPlaying() ? R.drawable.ic_media_pause_large : R.drawable.ic_media_play_large));
            }
            topControls.setVisibility(GONE);
            imgNext.setVisibility(GONE);
            imgPrevious.setVisibility(GONE);
            viewTextControl.setVisibility(GONE);

            checkSubCC();
            VideoSubTitleView subTitleView = videoPlayer.getSubTitleView();
            if (subTitleView != null) subTitleView.checkPosition();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns the play button into a replay button with its label. The previous and next labels
     * become invisible, keeping their space, when there is nowhere to move.
     */
    public void enableReplay(boolean hasPreOrNext) {
        try {
            playButton.setImageDrawable(getContext().getDrawable(R.drawable.ic_video_reload));
            playButton.setVisibility(VISIBLE);

            viewTextControl.setVisibility(VISIBLE);

            txtPlay.setVisibility(View.VISIBLE);

            if (!hasPreOrNext) {
                txtPrevious.setVisibility(View.INVISIBLE);
                txtNext.setVisibility(View.INVISIBLE);
            } else {
                txtPrevious.setVisibility(View.VISIBLE);
                txtNext.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setEndVideoListener(EndVideoListener endVideoListener) {
        this.endVideoListener = endVideoListener;
    }

    public boolean isPaused() {
        return this.isPaused;
    }

    /**
     * Resizes and pads the control bands for landscape full screen, or restores the inline sizes.
     * Sizes go through AppUtils.px2dp; the top band becomes px2dp(24) + px2dp(62) tall. Some
     * bottom paddings add a raw 20 without conversion. Leaving full screen also shows the seek
     * bar.
     */
    public void setPaddingVideoFullScreen(boolean isFullScreen) {
        View heh = findViewById(R.id.topControls);
        View hecd = findViewById(R.id.playControl);
        View tec = findViewById(R.id.view_text_control);
        View bos = findViewById(R.id.bottomControls);
        View seek = viewContainerSeekbar;
        View timeDrr = viewTimeDrag;
        if (isFullScreen) {
            int padding = AppUtils.px2dp(24);
            int padding62 = padding + AppUtils.px2dp(62);

            if (heh != null) {
                heh.getLayoutParams().height = padding62;
                heh.setPadding(AppUtils.px2dp(60), padding, AppUtils.px2dp(60), 0);
            }

            if (hecd != null) {
                hecd.setPadding(AppUtils.px2dp(60), 0, AppUtils.px2dp(60), 0);
            }

            if (tec != null) {
                tec.setPadding(AppUtils.px2dp(60), padding, AppUtils.px2dp(60), 0);
            }

            if (bos != null) {
                bos.getLayoutParams().height = padding + AppUtils.px2dp(70);
                bos.setPadding(AppUtils.px2dp(60), 0, AppUtils.px2dp(60), padding + 20);
            }

            if (seek != null) {
                seek.getLayoutParams().height = padding + AppUtils.px2dp(50);
                seek.setPadding(AppUtils.px2dp(60), 0, AppUtils.px2dp(60), padding);
            }

            if (timeDrr != null) {
                timeDrr.setPadding(AppUtils.px2dp(60), 0, AppUtils.px2dp(60), padding + AppUtils.px2dp(20));
            }
        } else {
            if (heh != null) {
                heh.getLayoutParams().height = AppUtils.px2dp(62);
                heh.setPadding(AppUtils.px2dp(4), 0, AppUtils.px2dp(16), 0);
            }

            if (hecd != null) {
                hecd.setPadding(0, 0, 0, 0);
            }

            if (tec != null) {
                tec.setPadding(0, 0, 0, 0);
            }

            if (bos != null) {
                bos.getLayoutParams().height = AppUtils.px2dp(54);
                bos.setPadding(0, 0, 0, 0);
            }

            if (seek != null) {
                seek.getLayoutParams().height = AppUtils.px2dp(10);
                seek.setPadding(0, 0, 0, 0);
            }

            if (timeDrr != null) {
                timeDrr.setPadding(AppUtils.px2dp(60), 0, AppUtils.px2dp(60), 0);
            }
            showSeekbar();
        }
    }

    /**
     * Variant that setFullScreen uses when the video reports is1x1. It uses a px2dp(60) top offset
     * and px2dp(20) side padding, and it leaves the padding of the play area and the text row
     * unchanged.
     */
    public void setPaddingVideoFullScreenVertical(boolean isFullScreen) {
        View heh = findViewById(R.id.topControls);
        findViewById(R.id.playControl);
        findViewById(R.id.view_text_control);
        View bos = findViewById(R.id.bottomControls);
        View seek = viewContainerSeekbar;
        View timeDrr = viewTimeDrag;
        if (isFullScreen) {
            int padding = AppUtils.px2dp(60);
            int padding62 = padding + AppUtils.px2dp(62);

            if (heh != null) {
                heh.getLayoutParams().height = padding62;
                heh.setPadding(AppUtils.px2dp(20), padding, AppUtils.px2dp(20), 0);
            }

            int padding70 = padding + AppUtils.px2dp(70);
            if (bos != null) {
                bos.getLayoutParams().height = padding70;
                bos.setPadding(AppUtils.px2dp(20), 0, AppUtils.px2dp(20), padding + 20);
            }

            if (seek != null) {
                seek.getLayoutParams().height = padding + AppUtils.px2dp(50);
                seek.setPadding(AppUtils.px2dp(20), 0, AppUtils.px2dp(20), padding);
            }

            if (timeDrr != null) {
                timeDrr.setPadding(AppUtils.px2dp(0), 0, AppUtils.px2dp(0), padding + AppUtils.px2dp(20));
            }
        } else {
            if (heh != null) {
                heh.getLayoutParams().height = AppUtils.px2dp(62);
                heh.setPadding(0, 0, 0, 0);
            }

            if (bos != null) {
                bos.getLayoutParams().height = AppUtils.px2dp(54);
                bos.setPadding(0, 0, 0, 0);
            }

            if (seek != null) {
                seek.getLayoutParams().height = AppUtils.px2dp(12);
                seek.setPadding(0, 0, 0, 0);
            }

            if (timeDrr != null) {
                timeDrr.setPadding(AppUtils.px2dp(0), 0, AppUtils.px2dp(0), 0);
            }
            showSeekbar();
        }
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Entering full screen stores the current article, swaps the bottom strip for the seek bar,
     * and shows the title and category. It applies the full-screen padding (the is1x1 variant when
     * the video reports it) and hides auto-next in a detail screen. Leaving full screen, when a
     * different article is now playing, scrolls the list to the now-playing article and reloads
     * the stored one without autoplay. It then restores the inline padding and the bottom strip.
     */
    public void setFullScreen(boolean fullScreen) {
        this.isFullScreen = fullScreen;
        fullScreenButton.setImageResource(fullScreen ? R.drawable.ic_media_full_screen_off : R.drawable.ic_media_full_screen_on);
        if (fullScreen) {
            articleFullScreen = videoPlayer.getArticle();
            viewBottomSeekbar.setVisibility(View.GONE);

            durationBar.setVisibility(View.VISIBLE);

            if (videoPlayer != null && videoPlayer.getArticle() != null) {
                titleView.setText(videoPlayer.getArticle().title);
                titleView.setVisibility(View.VISIBLE);
                MerriweatherFontUtils.validateFonts(titleView);
                checkCategory(videoPlayer.getArticle(), videoPlayer);
                if (videoPlayer.getVideo() != null && videoPlayer.getVideo().is1x1()) {
                    setPaddingVideoFullScreenVertical(true);
                } else {
                    setPaddingVideoFullScreen(true);
                }
                topControls.setVisibility(VISIBLE);
                if (isVideoInDetail) getViewAutoNext().setVisibility(GONE);
            }

        } else {
            if (articleFullScreen != null && videoPlayer.getArticle().articleId != articleFullScreen.articleId) {
                if (videoPlayer.getArticle() != null && videoPlayer.getThumbnailVideoListener() != null) {
                    videoPlayer.getThumbnailVideoListener().scrollToPositionItem(videoPlayer.getArticle());
                }
                setArticleVideo(articleFullScreen, false);
                articleFullScreen = null;
            }

            MerriweatherFontUtils.validateFonts(titleView);
            titleView.setVisibility(View.GONE);

            textCategory.setVisibility(View.GONE);

            viewBottomSeekbar.setVisibility(View.VISIBLE);

            durationBar.setVisibility(View.VISIBLE);
            setPaddingVideoFullScreen(false);
        }
    }

    /**
     * While dragging, each user move seeks the player at once and moves a time label over the
     * thumb. Progress set by updateSeekPosition is not from the user, so those programmatic
     * updates never trigger a seek.
     */
    public SeekBar.OnSeekBarChangeListener getListenerSeekbar() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to the progress bar's position.
                    return;
                }
                LogUtils.error("test_SeekBar", "SeekBar3");
                videoPlayer.getVideoEngine().checkSub();
                qualityContainer.setVisibility(GONE);
                // Maps bar progress back to ms: 250 of 1000 on a 120,000 ms video gives 30,000.
                final long newPosition = (videoPlayer.getDuration() * (progress) / 1000L);
                videoPlayer.seekTo((int) newPosition);
                if (currentTimeView != null) {
                    currentTimeView.setText(VideoUtils.stringToTime((int) newPosition));
                }
                if (timeDragSeekbar != null && viewTimeDrag != null) {
                    viewTime.setVisibility(GONE);
                    viewTimeDrag.setVisibility(View.VISIBLE);
                    // The thumb X is the left padding plus the track width scaled by progress;
                    // track 800, progress 250 of 1000 and padding 16 give 216. The label is
                    // centred on that point by subtracting half its measured width.
                    int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                    int thumbPos = seekBar.getPaddingLeft() + width * seekBar.getProgress() / seekBar.getMax();

                    timeDragSeekbar.measure(0, 0);
                    int widthTime = timeDragSeekbar.getMeasuredWidth();

                    timeDragSeekbar.setX(seekBar.getX() + thumbPos - widthTime / 2);
                    timeDragSeekbar.setText(VideoUtils.stringToTime((int) newPosition));
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                LogUtils.error("test_SeekBar", "SeekBar1");
                isDurationBarDragging = true;
                qualityContainer.setVisibility(GONE);
                handler.removeMessages(HANDLER_UPDATE_PROGRESS);
                handler.removeCallbacks(hideControllerRunnable);
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                LogUtils.error("test_SeekBar", "SeekBar2");
                isDurationBarDragging = false;
                updateSeekPosition();
                activeSeek();
                viewTimeDrag.setVisibility(GONE);
                viewTime.setVisibility(VISIBLE);
                handler.removeCallbacks(hideControllerRunnable);
                handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
            }
        };
    }

    public ImageView getFullScreenButton() {
        return fullScreenButton;
    }

    public ImageView getPlayButton() {
        return playButton;
    }

    /**
     * Shows the seek container and reapplies the night-mode colour to the bottom strip.
     */
    public void showSeekbar() {
        if (viewContainerSeekbar != null) {
            viewContainerSeekbar.setVisibility(VISIBLE);
        }
        if (viewBottomSeekbar != null) {
            viewBottomSeekbar.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.back_night_mode : R.color.back_normal));
        }
    }

    /**
     * Hides the seek container and the drag time label.
     */
    public void hideSeekbar() {
        if (viewContainerSeekbar != null) {
            viewContainerSeekbar.setVisibility(GONE);
        }
        if (viewTimeDrag != null) {
            viewTimeDrag.setVisibility(GONE);
        }
    }

    /**
     * Outside full screen this hands off to nextVideo. In full screen it finds the current article
     * by id in the player's list and loads the next one with autoplay, skipping one entry whose
     * title is null; at index 2 with a null title at 3, it loads index 4. resetTrackingPercen runs
     * after either branch.
     */
    public void nextVideoFullScreen() {
        try {
            if (!isFullScreen) {
                nextVideo(true);
            } else {
                ArrayList<Article> articles = videoPlayer.getListArticle();
                if (articles != null && articles.size() > 0 && videoPlayer.getArticle().position < articles.size() - 1) {
                    for (int i = 0; i < articles.size(); i++) {
                        if (videoPlayer.getArticle() != null) {
                            if (videoPlayer.getArticle().articleId == articles.get(i).articleId && i < articles.size() - 1) {
                                int index = i + 1;
                                if (articles.get(i + 1).title == null) {
                                    index = i + 2;
                                }
                                if (index != -1) {
                                    setArticleVideo(articles.get(index), true);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            resetTrackingPercen();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirror of nextVideoFullScreen. It scans the list from the last index down to 1 for the
     * current article and loads the one before it with autoplay, skipping one null-titled entry.
     */
    public void previousVideoFullScreen() {
        try {
            if (!isFullScreen) {
                previousVideo(true);
            } else {
                ArrayList<Article> articles = videoPlayer.getListArticle();
                if (articles != null && articles.size() > 0 && videoPlayer.getArticle().position > 0) {
                    for (int i = articles.size() - 1; i > 0; i--) {
                        if (videoPlayer.getArticle() != null) {
                            if (videoPlayer.getArticle().articleId == articles.get(i).articleId && i > 0) {
                                int index = i - 1;
                                if (articles.get(i - 1).title == null) {
                                    index = i - 2;
                                }
                                if (index != -1) {
                                    setArticleVideo(articles.get(index), true);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            resetTrackingPercen();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks the category label. It returns without change when the article's original category is
     * top-level or no top category is found. It tries the original category, then each parent list
     * from last to first, and stops at the first entry whose top-level id equals the top category.
     * If none matches, cateChild keeps the result of the last lookup. A child equal to the top
     * category is dropped, and the top category name is shown instead.
     */
    public void checkCategory(Article article, VideoPlayer videoPlayer) {
        try {
            if (article != null) {
                Category categoryTop = Category.getCategoryNew(getContext(), article);
                if (Category.isTopLevel(getContext(), article.originalCate) || categoryTop == null) {
                    return;
                }
                Category cateChild = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
                if (cateChild == null) {
                    if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                        for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                            cateChild = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);
                            if (cateChild != null) {
                                int topLevel = Category.getTopLevelId(getContext(), cateChild.categoryId);
                                if (topLevel == categoryTop.categoryId) {
                                    break;
                                }
                            }
                        }
                    }

                    if (cateChild == null) {
                        if (article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                            for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {
                                cateChild = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);
                                if (cateChild != null) {
                                    int topLevel = Category.getTopLevelId(getContext(), cateChild.categoryId);
                                    if (topLevel == categoryTop.categoryId) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (cateChild != null && cateChild.categoryId == categoryTop.categoryId) {
                    cateChild = null;
                }

                if (cateChild != null) {
                    if (videoPlayer != null && videoPlayer.getArticle() != null) {
                        textCategory.setText(cateChild.cateName);
                        textCategory.setVisibility(VISIBLE);
                    }
                } else {
                    if (videoPlayer != null && videoPlayer.getArticle() != null) {
                        textCategory.setText(categoryTop.cateName);
                        textCategory.setVisibility(VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTextCategory() {
        return textCategory;
    }

    public ClickStatusListener getClickStatusListener() {
        return clickStatusListener;
    }

    /**
     * Leaves full screen by hiding the full-screen view, if one was created.
     */
    public void offFullScreenComplete() {
        if (videoFullScreenView != null) {
            videoFullScreenView.hide();
        }
    }

    /**
     * Tap on the right overlay: five seconds forward, or back to 0 and stopped when that would
     * pass the end. It restarts the progress loop, schedules the auto-hide, and moves the
     * overlay's hide to 2000 ms after this tap.
     */
    public void setFowardNext5s() {
        long duration = videoPlayer.getDuration();
        long pos = videoPlayer.getCurrentPosition() + 5000;
        if (pos > duration) {
            videoPlayer.seekTo(0);
            videoPlayer.stop();
        } else {
            videoPlayer.seekTo((int) pos);
        }
        updateSeekPosition();
        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
        VnExpress.trackingTapIcon(getContext(), "forward_next_10s");
        handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
        handler.postDelayed(hideViewFastVideo, FASTVIDEO_TIMEOUT);
        handler.removeCallbacks(hideDoubleFastForwardVideo);
        handler.postDelayed(hideDoubleFastForwardVideo, 2000);
    }

    /**
     * Tap on the left overlay: five seconds back, or to 0 when under five seconds have played. In
     * that case the player is restarted if it was playing and stopped if not.
     */
    public void setFowardPre5s() {
        long pos = videoPlayer.getCurrentPosition();
        if (pos < 5000) {
            videoPlayer.seekTo(0);
            if (videoPlayer.isPlaying()) {
                videoPlayer.start();
            } else {
                videoPlayer.stop();
            }
        } else {
            videoPlayer.seekTo((int) (pos - 5000));
        }
        updateSeekPosition();
        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
        VnExpress.trackingTapIcon(getContext(), "forward_back_10s");
        handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
        handler.postDelayed(hideViewFastVideo, FASTVIDEO_TIMEOUT);
        handler.removeCallbacks(hideDoubleFastForwardVideo);
        handler.postDelayed(hideDoubleFastForwardVideo, 2000);
    }

    private Runnable hideViewFastVideo = new Runnable() {
        @Override
        public void run() {
            hideFastVideo();
        }
    };

    public VideoThumb getThumbnailView() {
        return thumbnailView;
    }

    public int getFullScreenAction() {
        return fullScreenAction;
    }

    private int fullScreenAction = 0;

    /**
     * Stores the action code, but while not in full screen codes 4 and 5 are stored as 1.
     */
    public void setFullScreenAction(int fullScreenAction) {
        if (!isFullScreen && (fullScreenAction == 5 || fullScreenAction == 4)) {
            this.fullScreenAction = 1;
        } else {
            this.fullScreenAction = fullScreenAction;
        }
    }

    public void cancelFullScreen() {
        if (videoFullScreenView != null) {
            videoFullScreenView.hide();
        }
    }

    /**
     * Sets the five-second labels and the replay label: localized text when the app-type check in
     * ConfigUtils passes, English otherwise.
     */
    private void setLanguageApp() {
        try {
            if (ConfigUtils.isVnExpressApp(getContext())) {
                numberSecondFastForward.setText("5 giây");
                numberSecondFastPre.setText("5 giây");

                txtPlay.setText("Phát lại");
            } else {
                numberSecondFastForward.setText("5 seconds");
                numberSecondFastPre.setText("5 seconds");

                txtPlay.setText("Replay");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the sound shortcut to its full, undimmed icon for the current mode's mute state.
     */
    public void setIconShortcutSound() {
        if (videoPlayer != null) {
            if (videoPlayer.getPlayBoxVideoHome()) {
                soundShortcut.setImageResource(videoPlayer.isMuteBoxVideo() ? R.drawable.ic_media_volume_off : R.drawable.ic_media_volume_on);
            } else {
                soundShortcut.setImageResource(videoPlayer.isMute() ? R.drawable.ic_media_volume_off : R.drawable.ic_media_volume_on);
            }
        }

    }

    /**
     * Styles the auto-next toggle from the stored setting without changing it.
     */
    public void setIconToggleAutoNext() {
        if (ConfigUtils.getAutoNextVideo(getContext())) {
            toggleAutoMove.setImageDrawable(getContext().getDrawable(R.drawable.ic_video_toggle_on));

            textOnAutoMove.setTextColor(Color.parseColor("#FFFFFF"));
            textOffAutoMove.setTextColor(Color.parseColor("#66FFFFFF"));
        } else {
            toggleAutoMove.setImageDrawable(getContext().getDrawable(R.drawable.ic_video_toggle_off));

            textOnAutoMove.setTextColor(Color.parseColor("#66FFFFFF"));
            textOffAutoMove.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Shows the muted or unmuted icon for the given state.
     */
    public void validateVolumeIcon(boolean isMute) {
        volumeView.setImageResource(isMute ? R.drawable.ic_media_volume_off : R.drawable.ic_media_volume_on);
        volumeView.requestLayout();
    }

    /**
     * Shows the caption buttons only for videos with subtitle data. The on icon is set when a
     * subtitle track is selected and captions are enabled; otherwise the icon is left as it was.
     * With no video loaded, nothing changes.
     */
    public void checkSubCC() {
        try {
            Video video = videoPlayer.getVideo();
            if (video != null) {
                if (video.getSubData() != null && video.getSubData().length > 0) {
                    captionButton.setVisibility(VISIBLE);
                    captionShortcut.setVisibility(VISIBLE);
                    if (video.subPosition != -1) {
                        if (VideoUtils.isCaptionEnabled(getContext())) {
                            captionButton.setImageResource(R.drawable.ic_media_caption_on);
                            captionShortcut.setImageResource(R.drawable.ic_media_caption_on);
                        }
                    }
                } else {
                    captionButton.setVisibility(GONE);
                    captionShortcut.setVisibility(GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates alpha to 1 and makes the view visible at once; this is the counterpart of hideView.
     */
    private void showView(View view, int time) {
        try {
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1f);
            anim.setDuration(time);
            anim.start();
            view.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the volume hint: only the main view with the volume control, without the play
     * button, control layer or top controls. When muted, the hint gets its own background and an
     * auto-hide after CONTROLLER_TIMEOUT. When the video is not playing, the player is first
     * re-prepared 100 ms later, sought to the saved position and started, with volume set from the
     * mute setting. false restores the gradient background and the hidden controls.
     */
    public void showVolumeHint(final boolean isShow) {
        try {
            final View parentControls = (View) controlView.getParent();
            validateVolumeIcon(videoPlayer.isMute());
            handler.removeCallbacks(hideVolumeRunnable);
            if (isShow) {
                final Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        if (VideoUtils.isMute()) {
                            handler.postDelayed(hideVolumeRunnable, CONTROLLER_TIMEOUT);
                        }
                        parentControls.setBackgroundColor(Color.TRANSPARENT);
                        playButton.setVisibility(GONE);
                        thumbnailView.setVisibility(GONE);
                        enableController(true);
                        controlView.setVisibility(GONE);
                        findViewById(R.id.topControls).setVisibility(GONE);
                        if (VideoUtils.isMute()) {
                            volumeContainer.setBackgroundResource(R.drawable.bg_volume_hint);
                        } else {
                            volumeContainer.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                };
                if (!videoPlayer.isPlaying()) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Video video = videoPlayer.getVideo();
                            if (video == null) {
                                return;
                            }
                            thumbnailView.setVisibility(GONE);
                            // Saved position for this video id, narrowed to int for seekTo.
                            int position = (int) VideoUtils.getPosition(getContext(), video.videoId);
                            videoPlayer.stop();
                            videoPlayer.preparePlayer(true);
                            if (video.getAutoPlayUrl(getContext()) != null) {
                                videoPlayer.setMedia(Uri.parse(video.getAutoPlayUrl(getContext())));
                            }
                            videoPlayer.seekTo(position);
                            videoPlayer.start();
                            if (VideoUtils.isMute()) {
                                videoPlayer.setVolume(0);
                            } else {
                                videoPlayer.setVolume(1);
                            }
                            handler.removeCallbacks(hideVolumeRunnable);
                            action.run();
                        }
                    }, 100);
                } else {
                    action.run();
                }
            } else {
                parentControls.setBackgroundResource(R.drawable.bg_gradient_black_bottom);
                playButton.setVisibility(VISIBLE);
                controlView.setVisibility(VISIBLE);
                volumeContainer.setBackgroundColor(Color.TRANSPARENT);
                findViewById(R.id.topControls).setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
