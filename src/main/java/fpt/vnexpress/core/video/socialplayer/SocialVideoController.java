/*
 * Builds the overlay of controls for a social video, wires its buttons to a SocialVideoPlayer
 * given through setVideoPlayer, and keeps the seek bar, time labels and analytics in step with
 * playback. A main-looper Handler runs updateSeekBar about once a second while playing, and
 * listenerChangePlaying starts and stops it. Each tick goes through updateSeekPosition, which
 * refreshes the UI and then passes the position to the percentage milestone tracker, or to the
 * smart-ads timer when the article has a cellTag. The milestone flags and the time_play and
 * time_watching pair are shared state that resetTrackingPercen clears for a new playback.
 * handleFullScreen switches layout and visibility between the full-screen and inline states. A
 * background thread can fill a cache of one frame per second, which is shown as a preview while
 * the seek bar is dragged.
 */
package fpt.vnexpress.core.video.socialplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.TrackingSMA;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.video.newplayer.CallBackVideoSocial;
import fpt.vnexpress.core.view.BookmarkSlider;

import java.util.UUID;

/**
 * The host context must be a BaseActivity, because the share, bookmark and volume handlers cast
 * getContext() to it without a check.
 */
public class SocialVideoController extends FrameLayout {

    private RelativeLayout view_container;
    private FrameLayout video_view_content;
    private LinearLayout btn_full_screen;
    private LinearLayout btn_share;
    private LinearLayout btn_bookmark;
    private LinearLayout btn_volume;
    private LinearLayout btn_caption;
    private LinearLayout view_bottom;
    private TextView txt_volume;
    private ImageView img_volume;
    private TextView txt_caption;
    private ImageView img_caption;
    private TextView txt_category;
    private TextView txt_time;
    private LinearLayout btn_comment;
    private TextView title;
    private ImageView img_bookmark;
    private TextView txt_bookmark;
    private LinearLayout video_view_play;
    private LinearLayout view_time;
    private LinearLayout view_top;
    private LinearLayout btn_like;

    private SocialVideoPlayer videoPlayer;
    private TextView time_current;
    private TextView time_total;
    /**
     * Created in handleSeekbar on the main looper; updateSeekBar, listenerChangePlaying,
     * removeUpdateProgressBar, clearCallbacks and activeSeek all post to or remove from this one
     * handler.
     */
    private Handler handler;
    private Runnable updateSeekBar;
    private final static int HANDLER_ANIMATE_OUT = 1;
    private static final int HANDLER_UPDATE_PROGRESS = 2;
    public final static int CONTROLLER_TIMEOUT =  500;

    private Category category;
    private SeekBar seekbar;
    private SeekBar seekbarAd;
    private ImageView play;
    private boolean isFullScreen;
    /**
     * When run, fades out and hides the controller content panel through hide().
     */
    private final Runnable hideVolumeRunnable = new Runnable() {

        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Set once the three-second play event has been sent, so that event goes out at most once per
     * instance.
     */
    private boolean isTracking3Second;
    /**
     * Wall-clock start of the current watch span in milliseconds; the tracking methods subtract it
     * from the current time to get the seconds played.
     */
    private long time_play;

    /**
     * Milliseconds already watched before time_play, added to the elapsed span; callers can carry
     * it over with setTimeWatching.
     */
    private long time_watching;
    /**
     * One flag per 5% milestone. Each is set when its event fires, so a milestone is reported at
     * most once until resetTrackingPercen clears them.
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
     * True between onStartTrackingTouch and onStopTrackingTouch on the seek bar.
     */
    private boolean isDragSeekbar;
    /**
     * Preview frames keyed by offset in milliseconds at whole seconds (0, 1000, 2000, ...). It is
     * filled on a background thread and read on the main thread by the seek listener.
     */
    private SparseArray<Bitmap> thumbnails;
    /**
     * Random id made once per controller in initialize and sent with every smart-ads time event
     * from this instance.
     */
    private String uuid_ads;
    private SocialVideoFullScreenView fullScreenView;
    private CallBackVideoSocial callBackVideoSocial;
    private SocialVideoThumb videoThumb;

    public SocialVideoController(Context context) {
        super(context);
        initialize(context);
    }

    public SocialVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SocialVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Asks for full audio focus on the music stream, which tells other audio to stop, but only
     * when a player is set and not muted. A null listener means later focus changes are not
     * reported back here.
     */
    public void stopOtherSound() {
        if (videoPlayer != null && !videoPlayer.isMute()) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }

    }

    /**
     * Fades the play overlay out and removes it from layout; it does nothing if the view was not
     * found.
     */
    public void hidePlayView() {
        if (video_view_play != null) {
            AnimationManager.faceOutAnimation(video_view_play);
            video_view_play.setVisibility(GONE);
        }
    }

    public void showPlayView() {
        if (video_view_play != null) {
            AnimationManager.faceInAnimation(video_view_play);
            video_view_play.setVisibility(VISIBLE);

        }
    }

    /**
     * Called for a new playback: every milestone flag is cleared, time_play restarts at now and
     * time_watching returns to zero, so reported seconds count from this call.
     */
    public void resetTrackingPercen() {
        isTrackingProgress5 = false;
        isTrackingProgress10 = false;
        isTrackingProgress15 = false;
        isTrackingProgress20 = false;
        isTrackingProgress25 = false;
        isTrackingProgress30 = false;
        isTrackingProgress35 = false;
        isTrackingProgress40 = false;
        isTrackingProgress45 = false;
        isTrackingProgress50 = false;
        isTrackingProgress55 = false;
        isTrackingProgress60 = false;
        isTrackingProgress65 = false;
        isTrackingProgress70 = false;
        isTrackingProgress75 = false;
        isTrackingProgress80 = false;
        isTrackingProgress85 = false;
        isTrackingProgress90 = false;
        isTrackingProgress95 = false;
        isTrackingProgress100 = false;
        time_play = System.currentTimeMillis();
        time_watching = 0;
    }

    /**
     * Slides a visible view up by its own height over 300 ms and marks it GONE; a view that is not
     * VISIBLE is left alone.
     */
    private void animationHideTopController(View view) {
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                TranslateAnimation animate = new TranslateAnimation(
                        0,
                        0,
                        0,
                        -view.getHeight()); // toYDelta
                AnimationSet animationSet = new AnimationSet(getContext(), null);
                animationSet.addAnimation(animate);
                animationSet.setDuration(300);
                view.startAnimation(animationSet);
                view.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Slides a GONE view down from above its own height into place over 100 ms and makes it
     * VISIBLE.
     */
    private void animationShowTopController(View view) {
        try {
            if (view != null) {
                if (view.getVisibility() == View.GONE) {
                    TranslateAnimation animate = new TranslateAnimation(
                            0,
                            0,
                            -view.getHeight(),
                            0); // toYDelta
                    AnimationSet animationSet = new AnimationSet(getContext(), null);
                    animationSet.addAnimation(animate);
                    animationSet.setDuration(100);
                    view.startAnimation(animationSet);
                    view.setVisibility(VISIBLE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void animationHideBottomController(View view) {
        try {
            if (view != null) {
                if (view.getVisibility() == View.GONE) {
                    TranslateAnimation animate = new TranslateAnimation(
                            0,
                            0,
                            0,
                            -view.getHeight()); // toYDelta
                    AnimationSet animationSet = new AnimationSet(getContext(), null);
                    animationSet.addAnimation(animate);
                    animationSet.setDuration(300);
                    view.startAnimation(animationSet);
                    view.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void animationShowBottomController() {
        if (view_bottom != null) {
            if (view_bottom.getVisibility() == View.VISIBLE) {
                TranslateAnimation animate = new TranslateAnimation(
                        0,
                        0,
                        0,
                        -view_bottom.getHeight()); // toYDelta
                AnimationSet animationSet = new AnimationSet(getContext(), null);
                animationSet.addAnimation(animate);
                animationSet.setDuration(300);
                view_bottom.startAnimation(animationSet);
                view_bottom.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Toggles the saved state of the player's article. When the user is not logged in, it first
     * shows the login dialog and runs the toggle only after a successful login.
     */
    private void handleClickSaveArticle() {
        if (videoPlayer != null) {
            final Article article = videoPlayer.getArticle();
            if (article != null) {
                // The cast fails if the view is not hosted in a BaseActivity; the activity is also
                // needed later for the login result callback.
                final BaseActivity activity = (BaseActivity) getContext();
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the bookmark operation completes. It hands the article to the
                        // activity if it is a SimpleCallback, then reads the saved state again to
                        // pick the positive or the removed message.
                        Runnable callback = new Runnable() {
                            @Override
                            public void run() {
                                if (activity instanceof SimpleCallback) {
                                    ((SimpleCallback) activity).onResponse(article);
                                }
                                if (SavedUtils.isSaved(getContext(), article.articleId)) {
                                    AppMessageUtils.showAlertMessage(activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>", "saved", "snackbar_type_positive", true);
                                } else {
                                    AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu", "not_save", "snackbar_type_positive", true);
                                }
                            }
                        };

                        // The icon and label are switched before the operation starts. For
                        // example, a saved article shows the unsaved icon at once and is then
                        // deleted through BookmarkSlider.
                        if (SavedUtils.isSaved(getContext(), article.articleId)) { // Remove
                            img_bookmark.setImageResource(R.drawable.ic_video_controller_bookmark);
                            txt_bookmark.setText("Lưu");
                            BookmarkSlider.get(getContext()).deleteSavedArticle(article, callback, null); // handle in Bookmark Slide
                        } else { // Add
                            img_bookmark.setImageResource(R.drawable.ic_video_controller_bookmarked);
                            txt_bookmark.setText("Đã lưu");
                            // Saving needs the article's category, looked up from the article,
                            // while deleting needs only the article.
                            Category category = Category.getCategoryNew(getContext(), article);
                            BookmarkSlider.get(getContext()).saveArticle(article, category, callback, null); // handle in Bookmark Slide
                        }
                    }
                };

                // A logged-in user gets the toggle at once; otherwise the dialog's positive action
                // starts the login screen.
                if (MyVnExpress.isLoggedIn(getContext())) {
                    action.run();
                } else {
                    LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            // The activity forwards its activity result here. The toggle runs only
                            // for the LOGIN request code with RESULT_OK.
                            activity.setCallback(new BaseActivity.ActivityCallback() {
                                @Override
                                public void onCallback(int requestCode, int resultCode) {
                                    if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                        action.run();
                                    }
                                    // Clearing the callback on every result means the hook fires
                                    // once, whether or not the login succeeded.
                                    activity.setCallback(null);
                                }
                            });
                            ActivityLogin.show(activity);
                        }
                    }, null);
                }
            }
        }

    }

    /**
     * Closes the full-screen view if one is attached; fullScreenView is read here but is not
     * assigned in this class.
     */
    public void cancelFullScreen() {
        if (fullScreenView != null) {
            fullScreenView.hide();
        }
    }

    /**
     * Sends a milestone event with seconds watched. For example, if time_play was 12 s ago and
     * time_watching is 5000, the total is 17000 ms and "17" is sent; under one second an empty
     * string is sent.
     */
    private void trackingPercenVideo(Context context, Article article, int percen, String source, String videoCode, int type, int videoAutoPlay, String event) {
        String timePlay = "";
        try {
            long endTime = System.currentTimeMillis();
            long milliseconds = (endTime - time_play) + time_watching;
            // The cast binds before the division, so milliseconds is narrowed to int and then
            // divided by 1000.
            int seconds = (int) milliseconds / 1000;

            if (seconds != 0) {
                timePlay = String.valueOf(seconds);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reports the milestone to the analytics client with the page-view id of the current
        // context.
        EClick.trackingLA3VideoPlay(context, article, percen, TrackUtils.getPageViewId(getContext()), source, videoCode, type, videoAutoPlay, timePlay, true);
        // Also passes the event name, such as "videoProgress 25%" or "videoComplete", to the
        // player's own tracking.
        videoPlayer.trackingPercenVideo(event);
    }

    /**
     * Computes and sends the same values as trackingPercenVideo, including the call into the
     * player.
     */
    private void trackingPercenVideoSmartAds(Context context, Article article, int percen, String source, String videoCode, int type, int videoAutoPlay, String event) {
        String timePlay = "";
        try {
            long endTime = System.currentTimeMillis();
            long milliseconds = (endTime - time_play) + time_watching;
            int seconds = (int) milliseconds / 1000;

            if (seconds != 0) {
                timePlay = String.valueOf(seconds);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        EClick.trackingLA3VideoPlay(context, article, percen, TrackUtils.getPageViewId(getContext()), source, videoCode, type, videoAutoPlay, timePlay, true);
        videoPlayer.trackingPercenVideo(event);
    }

    /**
     * Same seconds calculation as the milestone events, but it sends only the analytics event and
     * does not notify the player.
     */
    private void trackingVideo3Second(Context context, Article article, int percen, String source, String videoCode, int type, int videoAutoPlay) {
        String timePlay = "";
        try {
            long endTime = System.currentTimeMillis();
            long milliseconds = (endTime - time_play) + time_watching;
            int seconds = (int) milliseconds / 1000;
            if (seconds != 0) {
                timePlay = String.valueOf(seconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EClick.trackingLA3VideoPlay(context, article, percen, TrackUtils.getPageViewId(getContext()), source, videoCode, type, videoAutoPlay, timePlay, true);
    }

    /**
     * Sets up the seek bar listener and the once-a-second refresh runnable. It runs from
     * initialize, so handler and updateSeekBar exist after construction unless an exception is
     * thrown here.
     */
    private void handleSeekbar() {
        try {


            // A range of 0 to 1000 gives per-mille resolution, independent of the video length.
            seekbar.setMax(1000);
            handler = new Handler(Looper.getMainLooper());
            updateSeekBar = new Runnable() {
                @Override
                public void run() {
                    if (videoPlayer != null
                            && videoPlayer.getVideoEngine() != null) {

                        // While the engine reports no duration yet, the UI is not refreshed, but
                        // the loop keeps rescheduling itself.
                        if (videoPlayer.getVideoEngine().getDuration() > 0) {
                            updateSeekPosition();
                        }

                        // The repost sits inside the null check, so the loop ends on its own once
                        // the player or its engine is gone.
                        handler.postDelayed(this, 1000);
                    }
                }
            };


            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Programmatic setProgress in updateSeekPosition also triggers this callback
                    // with fromUser false. Ignoring those calls stops the refresh loop from
                    // seeking the video.
                    if (fromUser && videoPlayer != null
                            && videoPlayer.getVideoEngine() != null) {


                        long total = videoPlayer.getVideoEngine().getDuration();
                        // The per-mille progress is mapped back to milliseconds. For example,
                        // progress 250 of a 120000 ms video seeks to 30000.
                        long seekPosition = total * progress / 1000;
                        videoPlayer.getVideoEngine().seekTo((int) seekPosition);

                        if (time_current != null) {
                            time_current.setText(VideoUtils.stringToTimeOneNumber((int) seekPosition));
                        }
                        if (thumbnails != null && thumbnails.size() > 0) {
                            // The seek point is rounded to the nearest whole second to match the
                            // cache keys. For example, 30400 ms becomes 30000 and 30600 ms becomes
                            // 31000; no preview is shown for a missing key.
                            long duration = Math.round(seekPosition / 1000.0) * 1000;
                            Bitmap img = thumbnails.get((int) duration);
                            if (img != null) {
                                videoThumb.setImageBitmap(img);
                            }
                        }
                        updateSeekPosition();

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops the refresh loop during the drag so it cannot move the thumb back to
                    // the playing position.
                    isDragSeekbar = true;
                    handler.removeCallbacks(updateSeekBar);
                    setShowThumbnailVideo(true);
                    // The thumb is drawn only while dragging; onStopTrackingTouch sets it back to
                    // a transparent drawable.
                    seekbar.setThumb(getContext().getDrawable(R.drawable.thumb_seekbar_video_social));
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isDragSeekbar = false;
                    // Syncs the bar once at the release point, then restarts the refresh loop and
                    // hides the preview frame.
                    updateSeekPosition();
                    handler.post(updateSeekBar);
                    setShowThumbnailVideo(false);
                    seekbar.setThumb(new ColorDrawable(getContext().getColor(android.R.color.transparent)));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Refreshes the seek bar, buffer bar and time labels from the engine, runs tracking, and
     * returns the current position in ms. It returns 0 when there is no player or engine, or when
     * any step throws.
     */
    private int updateSeekPosition() {
        try {
            if (videoPlayer != null && videoPlayer.getVideoEngine() != null) {
                int currentPosition = (int) videoPlayer.getVideoEngine().getCurrentPosition();
                int duration = (int) videoPlayer.getVideoEngine().getDuration();


                if (seekbar != null) {
                    if (duration > 0) {
                        // The long literal keeps the product in long. For example, position 45000
                        // of duration 180000 gives 45000000 / 180000 = 250.
                        seekbar.setProgress((int) ((currentPosition * 1000L) / duration));
                        // Articles with a cellTag go to the smart-ads timer; all others, including
                        // playback without an article, go to the milestone tracker.
                        if (videoPlayer.getArticle() != null) {
                            if (videoPlayer.getArticle().cellTag != null) {
                                updateProcessBarSmartAds(currentPosition, duration);
                            } else {
                                updateProcessBar(currentPosition, duration);
                            }
                        } else {
                            updateProcessBar(currentPosition, duration);
                        }

                    }
                    // The buffer percentage (0 to 100) is scaled by 10 to the 0 to 1000 range, so
                    // 40% buffered draws the secondary bar at 400.
                    int percentage = videoPlayer.getVideoEngine().getBufferPercentage();
                    seekbar.setSecondaryProgress(percentage * 10);
                }
                if (time_total != null) {
                    time_total.setText(VideoUtils.stringToTimeOneNumber(duration));
                }
                if (time_current != null) {
                    time_current.setText(VideoUtils.stringToTimeOneNumber(currentPosition));
                }
                // Integer division means the event fires from 3000 ms on; at 2999 ms the value is
                // 2. It needs an article, and the flag stops it from firing again.
                if ((currentPosition / 1000) >= 3) {
                    if (!isTracking3Second) {
                        Article article = (videoPlayer.getArticle());
                        if (article != null) {
                            isTracking3Second = true;
                            int percen = currentPosition * 100 / duration;
                            String code = videoPlayer.getVideo() != null ? String.valueOf(videoPlayer.getVideo().videoId) : "";

                            int videoAutoPlay = videoPlayer.isAutoPlay() ? 1 : 0;
                            trackingVideo3Second(getContext(), article, 3, article.source, code, 3, videoAutoPlay);

                        }
                    }
                }

                return currentPosition;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Turns position into a whole percentage and fires the next unsent 5% milestone. Nothing
     * happens without an article.
     */
    private void updateProcessBar(int currentPosition, int duration) {
        try {
            if (videoPlayer != null) {
                if (videoPlayer.getArticle() != null) {
                    Article article = (videoPlayer.getArticle());
                    if (article != null) {

                        // Integer percentage. For example, 90000 of 180000 ms gives 50; it is
                        // computed in int, so the product uses int arithmetic.
                        int percen = (currentPosition * 100) / duration;
                        String code = videoPlayer.getVideo() != null ? String.valueOf(videoPlayer.getVideo().videoId) : "";
                        int videoAutoPlay = videoPlayer.isAutoPlay() ? 1 : 0;


                        // Values outside 0 to 100 are ignored.
                        if (percen >= 0
                                && percen <= 100) {
                            // Because of the else-if chain, at most one milestone fires per call.
                            // After a seek from 0 to 50%, the 5%, 10% and later milestones go out
                            // one per tick, about a second apart, in ascending order.
                            if (percen >= 5 && !isTrackingProgress5) {
                                isTrackingProgress5 = true;
                                trackingPercenVideo(getContext(), article, 5, article.source, code, 3, videoAutoPlay, "videoProgress 5%");
                            } else if (percen >= 10 && !isTrackingProgress10) {
                                isTrackingProgress10 = true;
                                trackingPercenVideo(getContext(), article, 10, article.source, code, 3, videoAutoPlay, "videoProgress 10%");
                            } else if (percen >= 15 && !isTrackingProgress15) {
                                isTrackingProgress15 = true;
                                trackingPercenVideo(getContext(), article, 15, article.source, code, 3, videoAutoPlay, "videoProgress 15%");
                            } else if (percen >= 20 && !isTrackingProgress20) {
                                isTrackingProgress20 = true;
                                trackingPercenVideo(getContext(), article, 20, article.source, code, 3, videoAutoPlay, "videoProgress 20%");
                            } else if (percen >= 25 && !isTrackingProgress25) {
                                isTrackingProgress25 = true;
                                trackingPercenVideo(getContext(), article, 25, article.source, code, 3, videoAutoPlay, "videoProgress 25%");
                            } else if (percen >= 30 && !isTrackingProgress30) {
                                isTrackingProgress30 = true;
                                trackingPercenVideo(getContext(), article, 30, article.source, code, 3, videoAutoPlay, "videoProgress 30%");
                            } else if (percen >= 35 && !isTrackingProgress35) {
                                isTrackingProgress35 = true;
                                trackingPercenVideo(getContext(), article, 35, article.source, code, 3, videoAutoPlay, "videoProgress 35%");
                            } else if (percen >= 40 && !isTrackingProgress40) {
                                isTrackingProgress40 = true;
                                trackingPercenVideo(getContext(), article, 40, article.source, code, 3, videoAutoPlay, "videoProgress 40%");
                            } else if (percen >= 45 && !isTrackingProgress45) {
                                isTrackingProgress45 = true;
                                trackingPercenVideo(getContext(), article, 45, article.source, code, 3, videoAutoPlay, "videoProgress 45%");
                            } else if (percen >= 50 && !isTrackingProgress50) {
                                isTrackingProgress50 = true;
                                trackingPercenVideo(getContext(), article, 50, article.source, code, 3, videoAutoPlay, "videoProgress 50%");
                            } else if (percen >= 55 && !isTrackingProgress55) {
                                isTrackingProgress55 = true;
                                trackingPercenVideo(getContext(), article, 55, article.source, code, 3, videoAutoPlay, "videoProgress 55%");
                            } else if (percen >= 60 && !isTrackingProgress60) {
                                isTrackingProgress60 = true;
                                trackingPercenVideo(getContext(), article, 60, article.source, code, 3, videoAutoPlay, "videoProgress 60%");
                            } else if (percen >= 65 && !isTrackingProgress65) {
                                isTrackingProgress65 = true;
                                trackingPercenVideo(getContext(), article, 65, article.source, code, 3, videoAutoPlay, "videoProgress 65%");
                            } else if (percen >= 70 && !isTrackingProgress70) {
                                isTrackingProgress70 = true;
                                trackingPercenVideo(getContext(), article, 70, article.source, code, 3, videoAutoPlay, "videoProgress 70%");
                            } else if (percen >= 75 && !isTrackingProgress75) {
                                isTrackingProgress75 = true;
                                trackingPercenVideo(getContext(), article, 75, article.source, code, 3, videoAutoPlay, "videoProgress 75%");
                            } else if (percen >= 80 && !isTrackingProgress80) {
                                isTrackingProgress80 = true;
                                trackingPercenVideo(getContext(), article, 80, article.source, code, 3, videoAutoPlay, "videoProgress 80%");
                            } else if (percen >= 85 && !isTrackingProgress85) {
                                isTrackingProgress85 = true;
                                trackingPercenVideo(getContext(), article, 85, article.source, code, 3, videoAutoPlay, "videoProgress 85%");
                            } else if (percen >= 90 && !isTrackingProgress90) {
                                isTrackingProgress90 = true;
                                trackingPercenVideo(getContext(), article, 90, article.source, code, 3, videoAutoPlay, "videoProgress 90%");
                            } else if (percen >= 95 && !isTrackingProgress95) {
                                isTrackingProgress95 = true;
                                trackingPercenVideo(getContext(), article, 95, article.source, code, 3, videoAutoPlay, "videoProgress 95%");
                            } else if (percen >= 97 && !isTrackingProgress100) {
                                isTrackingProgress100 = true;
                                trackingPercenVideo(getContext(), article, 100, article.source, code, 3, videoAutoPlay, "videoComplete");
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends a time-played event for smart-ads articles on every tick whose whole second is a
     * nonzero multiple of 3. For example, position 9400 ms gives second 9, which is sent, while 0
     * to 999 ms is skipped.
     */
    private void updateProcessBarSmartAds(int currentPosition, int duration) {
        try {
            if (videoPlayer != null) {
                if (videoPlayer.getArticle() != null) {
                    int second = currentPosition / 1000;
                    if (second != 0) {
                        if (second % 3 == 0) {

                            // Position and duration are sent in whole seconds, with the article's
                            // sign and this instance's uuid_ads.
                            TrackingSMA.trackingTimePlay(getContext(), videoPlayer.getArticle().sign, currentPosition / 1000, duration / 1000, uuid_ads);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adjusts the controller to the player's current full-screen state. It is meant to be called
     * after that state changes, and it reads videoPlayer without a null check inside its try.
     */
    public void handleFullScreen() {
        try {

            // Full screen: icons and text are reloaded, subtitles rise to the 64 margin, and
            // controls are hidden while playing or shown with the play overlay while paused.
            if (videoPlayer.isFullScreenSate()) {//goi vao video controller o fullscreen
                loadIconController();
                setPositionSubTitle(true);
                if (videoPlayer.getVideoEngine().isPlaying()) {
                    hide();
                    hidePlayView();

                } else {
                    show();
                    showPlayView();
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view_container.getLayoutParams();
                if (params != null) {
                    // Full screen adds side margins of px2dp(20) to the info container; inline
                    // mode sets them back to zero.
                    params.leftMargin = params.rightMargin = AppUtils.px2dp(20);
                }


            } else {//goi vao ngay frameplayer off fullscreen
                // Inline: the control panel is always hidden, and while playing the play overlay
                // and preview frame are hidden too; the host is then asked to reload its layout.
                if (videoPlayer.getVideoEngine().isPlaying()) {
                    hidePlayView();
                    hideVideoControlller();
                    hideThumbVideo();

                } else {
                    showPlayView();
                    hideVideoControlller();
                }
                if (callBackVideoSocial != null) {
                    callBackVideoSocial.reloadLayout();
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view_container.getLayoutParams();
                if (params != null) {
                    params.rightMargin = 0;
                    params.leftMargin = 0;
                }
                // Inline mode forces the content panel GONE and hides the subtitle view, whatever
                // the caption setting is.
                setNotUseController(true);
                setPositionSubTitle(false);
                videoPlayer.getSubTitleView().setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Brings the caption icon and label in line with the stored caption preference.
     */
    public void checkSubCC() {
        try {
            if (VideoUtils.isCaptionEnabled(getContext())) {
                img_caption.setImageResource(R.drawable.ic_video_controller_caption_on);
                txt_caption.setText("Tắt phụ đề");
            } else {
                img_caption.setImageResource(R.drawable.ic_video_controller_caption_off);
                txt_caption.setText("Bật phụ đề");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the subtitle bottom margin to px2dp(64) in full screen or px2dp(12) inline. It is
     * skipped when there is no player or subtitle view.
     */
    private void setPositionSubTitle(boolean isFullScreen) {
        try {
            if (videoPlayer != null
                    && videoPlayer.getViewSubTitle() != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoPlayer.getViewSubTitle().getLayoutParams();
                if (params != null) {
                    params.bottomMargin = AppUtils.px2dp(isFullScreen ? 64 : 12);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters: the layout must be inflated before findViewById, and listeners are attached
     * only after every view field is looked up.
     */
    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_controller_social, this);
        view_container = findViewById(R.id.video_view_all_info);
        videoThumb = findViewById(R.id.thumbnail);
        video_view_content = findViewById(R.id.video_view_content);
        view_bottom = findViewById(R.id.view_bottom);
        view_top = findViewById(R.id.view_top);
        title = findViewById(R.id.video_title);
        txt_category = findViewById(R.id.video_category);
        txt_time = findViewById(R.id.video_time);
        btn_caption = findViewById(R.id.video_btn_caption);
        btn_volume = findViewById(R.id.video_btn_volume);
        btn_like = findViewById(R.id.video_btn_like);

        btn_comment = findViewById(R.id.video_btn_comment);
        btn_share = findViewById(R.id.video_btn_share);
        btn_bookmark = findViewById(R.id.video_btn_bookmark);
        btn_full_screen = findViewById(R.id.video_off_full_screen);
        video_view_play = findViewById(R.id.video_view_play);

        img_bookmark = findViewById(R.id.video_img_bookmark);
        txt_bookmark = findViewById(R.id.video_txt_bookmark);
        img_volume = findViewById(R.id.video_img_volume);
        txt_volume = findViewById(R.id.video_txt_volume);
        img_caption = findViewById(R.id.video_img_caption);
        txt_caption = findViewById(R.id.video_txt_caption);
        view_time = findViewById(R.id.video_view_time);
        time_current = findViewById(R.id.video_time_current);
        time_total = findViewById(R.id.video_time_total);

        play = findViewById(R.id.video_play);
        seekbar = findViewById(R.id.video_progress_social);
        seekbarAd = findViewById(R.id.sb_progress_ads);
        // Starts the watch timer at construction, so seconds are counted from here until
        // resetTrackingPercen or setTimePlay moves the start.
        time_play = System.currentTimeMillis();
        time_watching = 0;
        uuid_ads = UUID.randomUUID().toString();
        // The preview frame starts with no display type until showThumbnailWithType sets one.
        videoThumb.setDisplayType(SocialVideoThumb.DisplayType.NONE);


        initEventController();
        handleSeekbar();
    }


    /**
     * Attaches click handlers to the buttons and to the info container. The try covers only the
     * attaching, not the later clicks.
     */
    private void initEventController() {
        try {
            // Leaving full screen is handed to the player, which is assumed to be set by the time
            // this is clicked.
            btn_full_screen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPlayer.offFullScreenVideo();
                }
            });

            btn_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoPlayer != null && videoPlayer.getArticle() != null) {
                        Article article = videoPlayer.getArticle();
                        AppUtils.share(((BaseActivity) getContext()), article.shareUrl);
                    }

                }
            });
            btn_bookmark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClickSaveArticle();
                }
            });
            // Toggles mute based on the engine's actual volume: 0 means muted, so the click
            // unmutes, and anything else mutes.
            btn_volume.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoPlayer != null
                            && videoPlayer.getVideoEngine() != null) {
                        if (videoPlayer.getVideoEngine().getVolume() == 0) {
                            videoPlayer.setMute(false);
                            // On unmute, if the podcast state flag is set and the video is
                            // playing, a playing podcast in the host activity is paused so the two
                            // do not play together.
                            if (PodcastUtils.isState(getContext())) {
                                if (videoPlayer != null
                                        && videoPlayer.isPlaying()) {

                                    if (((BaseActivity) getContext()).getAudioPlayer() != null) {
                                        if (((BaseActivity) getContext()).getAudioPlayer().isPlaying()) {
                                            ((BaseActivity) getContext()).onPausePodCastPlayer();
                                        }

                                    }

                                }
                            }
                        } else {
                            videoPlayer.setMute(true);
                        }
                        // The mute flag is stored from the engine volume after the change.
                        // setViewVolume then reads that stored flag to redraw the button and apply
                        // mute to the player again.
                        VideoUtils.setMuteSocialVideo(v.getContext(), videoPlayer.getVideoEngine().getVolume() == 0);
                        setViewVolume();
                    }
                }
            });
            // Flips the stored caption preference, redraws the button from the new value and asks
            // the player to apply subtitles again.
            btn_caption.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoUtils.setEnableCaption(v.getContext(), !VideoUtils.isCaptionEnabled(v.getContext()));
                    if (VideoUtils.isCaptionEnabled(v.getContext())) {
                        img_caption.setImageResource(R.drawable.ic_video_controller_caption_on);
                        txt_caption.setText("Tắt phụ đề");
                    } else {
                        img_caption.setImageResource(R.drawable.ic_video_controller_caption_off);
                        txt_caption.setText("Bật phụ đề");
                    }
                    videoPlayer.applySub();
                }
            });
            // Tapping the video area works as play and pause. A pause also turns off autoplay and,
            // in full screen, shows the control panel.
            view_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoPlayer != null
                            && videoPlayer.getVideoEngine() != null) {
                        if (videoPlayer.getVideoEngine().isPlaying()) {
                            videoPlayer.setAutoPlay(false);
                            videoPlayer.pause();
                            if (videoPlayer.isFullScreenSate()) {
                                showVideoController();
                            }
                            if (videoPlayer.getArticle() != null) {
                                // For articles with a cellTag, pausing also opens the article's
                                // shareUrl with an ACTION_VIEW intent. NEW_TASK allows this from a
                                // non-activity context.
                                if (videoPlayer.getArticle().cellTag != null) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(videoPlayer.getArticle().shareUrl));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getContext().startActivity(i);
                                }
                            }
                        } else {
                            // When not playing, the tap restarts playback through the player and
                            // hides the control panel if it is showing.
                            videoPlayer.restart();
                            if (video_view_content.getVisibility() == View.VISIBLE) {
                                hideController();
                            }
                        }

                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the state from the stored mute flag, not from the engine, and pushes it back into the
     * player along with the icon and label.
     */
    private void setViewVolume() {
        if (VideoUtils.isMuteSocialVideo()) {
            img_volume.setImageResource(R.drawable.ic_video_controller_speaker_mute);
            txt_volume.setText("Bật tiếng");
            videoPlayer.setMute(true);
        } else {
            img_volume.setImageResource(R.drawable.ic_video_controller_speaker_on);
            txt_volume.setText("Tắt tiếng");
            videoPlayer.setMute(false);
        }
    }

    public void hideVideoControlller() {
        hide();
    }

    /**
     * Fades the control panel in and makes it VISIBLE; hide() does the reverse and leaves it GONE.
     */
    private void show() {
        if (video_view_content != null) {
            AnimationManager.faceInAnimation(video_view_content);
            video_view_content.setVisibility(VISIBLE);
        }
    }

    private void hide() {
        if (video_view_content != null) {
            AnimationManager.faceOutAnimation(video_view_content);
            video_view_content.setVisibility(GONE);
        }
    }

    public void setShowThumbnailVideo(boolean show) {
        if (videoThumb != null) {
            videoThumb.setVisibility(show ? VISIBLE : GONE);
        }
    }


    /**
     * Sets how the preview frame should draw and makes it visible; hideThumbVideo only hides it
     * and leaves the type unchanged.
     */
    public void showThumbnailWithType(SocialVideoThumb.DisplayType type) {
        if (videoThumb != null) {
            videoThumb.setDisplayType(type);
            videoThumb.setVisibility(VISIBLE);
        }
    }


    public void hideThumbVideo() {
        if (videoThumb != null) {
            videoThumb.setVisibility(GONE);
        }
    }

    /**
     * Stops the once-a-second seek refresh; listenerChangePlaying(true) starts it again.
     */
    public void removeUpdateProgressBar() {
        if (handler != null && updateSeekBar != null) {
            handler.removeCallbacks(updateSeekBar);
        }
    }


    public SeekBar getSeekbar() {
        return seekbar;
    }

    public SeekBar getSeekbarAd() {
        return seekbarAd;
    }


    //hien icon share, volume, phong to khi dang ko play
    private void showVideoController() {
        show();
    }

    private void hideController() {
        try {
            hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reapplies the stored mute state and fills the text views from the player's current article;
     * it needs a player to be set.
     */
    public void loadIconController() {
        setViewVolume();
        loadDataView(videoPlayer.getArticle());
    }

    /**
     * Fills the title, category, publish time and caption button from the article; a null article
     * leaves the views unchanged.
     */
    public void loadDataView(Article article) {
        if (article != null) {
            try {
                // The title is parsed as HTML, so markup and entities in the title are rendered
                // rather than shown as text.
                title.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));

                // The category line is filled only if setCategory was called before; otherwise it
                // keeps its previous text.
                if (category != null) {
                    txt_category.setText(category.cateName);
                }
                String time = new TimeRemain(article.publishTime).toStringFullTime();
                txt_time.setText(time);
                Video videoAutoPlay = article.getVideoAutoPlay();
                // The caption button shows only when the autoplay video has subtitle data. Without
                // an autoplay video its visibility is left as it was.
                if (videoAutoPlay != null) {
                    if (videoAutoPlay.getSubData() != null) {
                        btn_caption.setVisibility(VISIBLE);
                    } else {
                        btn_caption.setVisibility(GONE);
                    }
                }

                if (VideoUtils.isCaptionEnabled(getContext())) {
                    img_caption.setImageResource(R.drawable.ic_video_controller_caption_on);
                    txt_caption.setText("Tắt phụ đề");
                } else {
                    img_caption.setImageResource(R.drawable.ic_video_controller_caption_off);
                    txt_caption.setText("Bật phụ đề");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Removes any pending hideVolumeRunnable from the handler.
     */
    public void clearCallbacks() {
        handler.removeCallbacks(hideVolumeRunnable);
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void activeSeek() {
        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
    }

    /**
     * While playing, the refresh runnable is posted, and it keeps rescheduling itself every
     * second; when playback stops it is removed. Without a handler both branches do nothing.
     */
    public void listenerChangePlaying(boolean isPlaying) {
        if (isPlaying) {
            if (handler != null) {
                handler.post(updateSeekBar);
            }

        } else {
            if (handler != null) {
                handler.removeCallbacks(updateSeekBar);
            }
        }
    }

    public void setTimePlay(long time_play) {
        this.time_play = time_play;
    }

    public void setTimeWatching(long time_watching) {
        this.time_watching = time_watching;
    }

    public SparseArray<Bitmap> getThumbnails() {
        return thumbnails;
    }

    /**
     * Starts a background extraction only when the frame cache is empty or missing. Frames come
     * from the player's article video, not from the Video argument.
     */
    public void getListThumbDragVideo(Video video) {
        if (thumbnails == null || thumbnails != null && thumbnails.size() == 0) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    getListThumbVideo(video);
                }
            }).start();
        }
    }

    /**
     * Runs on the worker thread: it reads the duration, then stores one frame per second into a
     * new SparseArray.
     */
    private void getListThumbVideo(Video video) {
        try {
            Article article = videoPlayer.getArticle();
            if (article != null) {
                if (article.video != null) {
                    String url = article.video.url;
                    // URLs that are null or 10 characters or shorter after trimming are skipped,
                    // and no cache is built.
                    if (url != null && url.trim().length() > 10) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(article.video.url);
                        long time = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        // The new array is assigned before it is filled, so the seek listener may
                        // read a partly filled cache while extraction runs.
                        thumbnails = new SparseArray<>();
                        // Offsets step by 1000 ms below the duration. For example, a duration of
                        // 10500 ms gives 11 frames, at 0, 1000, and so on up to 10000.
                        for (int i = 0; i < time; i += 1000) {
                            // getFrameAtTime takes microseconds, so the millisecond offset is
                            // multiplied by 1000 as a long.
                            // Frames are scaled down to the preview width when it is known; if
                            // memory runs out, extraction stops and the frames taken so far are kept.
                            try {
                                Bitmap bitmap = retriever.getFrameAtTime(i * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                thumbnails.put(i, scaleToThumb(bitmap));
                            } catch (OutOfMemoryError e) {
                                break;
                            }
                        }
                        // The retriever is released after the loop, including after the
                        // OutOfMemoryError break. It is not released if an exception is thrown
                        // earlier.
                        retriever.release();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shrinks a frame to the preview view's width while keeping its aspect ratio. A null frame, an
     * unmeasured view (width 0) or a frame already that narrow is returned unchanged.
     */
    private Bitmap scaleToThumb(Bitmap bitmap) {
        int width = videoThumb != null ? videoThumb.getWidth() : 0;
        if (bitmap == null || width <= 0 || bitmap.getWidth() <= width) {
            return bitmap;
        }
        // For example, a 1280x720 frame for a 320-wide view gives 720*320/1280 = 180 in height;
        // the floor of 1 keeps very wide frames valid.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // The original is recycled only when a new bitmap was produced, so the returned bitmap is
        // never one that was recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public long getTimePlay() {
        return time_play;
    }

    public long getTimeWatching() {
        return time_watching;
    }

    public SocialVideoThumb getVideoThumb() {
        return videoThumb;
    }

    /**
     * Links the player to this controller and to the preview frame view; click handlers, the seek
     * listener and tracking all read it.
     */
    public void setVideoPlayer(SocialVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        if (videoThumb != null) {
            videoThumb.setVideoPlayer(videoPlayer);
        }
    }

    /**
     * Only stores the flag; the layout switching in handleFullScreen reads the player's state
     * instead.
     */
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public boolean getFullScreen() {
        return isFullScreen;
    }

    public LinearLayout getBtnFullScreen() {
        return btn_full_screen;
    }

    public void setCallBackVideoSocial(CallBackVideoSocial callBackVideoSocial) {
        this.callBackVideoSocial = callBackVideoSocial;
    }

    /**
     * true hides the control panel and false shows it, with no animation, unlike show() and
     * hide().
     */
    public void setNotUseController(boolean notUseController) {
        if (notUseController) {
            video_view_content.setVisibility(GONE);
        } else {
            video_view_content.setVisibility(VISIBLE);
        }
    }


    public boolean isFullScreen() {
        return isFullScreen;
    }

}
