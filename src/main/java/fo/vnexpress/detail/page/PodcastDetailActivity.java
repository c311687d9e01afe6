/*
 * Drives a podcast episode screen: it binds one article's metadata and controls, plays it through
 * the shared audio player that getAudioPlayer returns, and lists comments, upcoming episodes, ads
 * and other shows below. onCreate reads the article from the intent and calls loadArticle, which
 * binds the views with bindArticleUi, starts audio with playArticle and then builds playlist from
 * favourites, downloads or the auto-next feed; refreshContentList turns upcomingItems into rows
 * for PodcastAdapter2. Player, mini-player and download events arrive as sticky EventBus events
 * addressed by class name, each handled on the main thread and then removed. For articles with
 * video the media player is shown in the inline view, a floating corner view while that area is
 * scrolled away, or a fullscreen dialog. currentArticle, playingArticle and autoPlaying are shared
 * by most methods and decide whether a control acts on the shown episode or leaves the playing one
 * alone.
 */
package fo.vnexpress.detail.page;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.transition.AutoTransition;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.detail.adapter.ArticleDetailAdapter;
import app.detail.adapter.PodcastAdapter2;

import androidx.media3.common.Player;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.layout.binding.AudioPlayerBindingBase;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PodcastAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.click.ActionDelaySecond;
import fpt.vnexpress.core.component.ComponentEvisualAudioPlayerElementCommon;
import fpt.vnexpress.core.component.ComponentEvisualAudioPlayerElementControl;
import fpt.vnexpress.core.component.ComponentEvisualHeading;
import fpt.vnexpress.core.dialog.BottomSheetCustom;
import fpt.vnexpress.core.item.SpecialItemId;
import fpt.vnexpress.core.view.ProgressCircle;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.dfp.DfpCore;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.view.BoxTimeTagPodcast;
import fpt.vnexpress.core.listener.CallBackDialogFontsize;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.PodcastPlayed;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusArticleForDownload;
import fpt.vnexpress.core.model.eventbus.EventBusBackFromCommentDetail;
import fpt.vnexpress.core.model.eventbus.EventBusClickMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusErrorVideo;
import fpt.vnexpress.core.model.eventbus.EventBusFinishPodcastDetailScreen;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusOpenDetailShow;
import fpt.vnexpress.core.model.eventbus.EventBusPauseVideo;
import fpt.vnexpress.core.model.eventbus.EventBusPlayPausePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusPlayVideo;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastState;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshDownload;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshPodcastScreen;
import fpt.vnexpress.core.model.eventbus.EventBusStopPodcastFromNotification;
import fpt.vnexpress.core.model.eventbus.EventBusViewMorePodcastItem;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadAlert;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadCompleted;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadProcessing;
import fpt.vnexpress.core.model.eventbus.download.EventBusRefresh;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.podcast.listener.BottomSheetTimerListener;
import fpt.vnexpress.core.podcast.listener.ItemToggleListener;
import fpt.vnexpress.core.podcast.listener.PopupItemListener;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AdsUtils;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ColorUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.PopupUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TimeUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.video.sub.SubData;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import com.afollestad.materialdialogs.Theme;

import app.article3.ArticleListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.article5.LayoutIds;

/**
 * The screen implements six callback interfaces so list adapters, the item popup, the timer bottom
 * sheet and the font dialog can call back into it. Accessors such as getAudioPlayer,
 * getPodcastsMiniPlayer, getServiceAudio and getListArticleDownloading are inherited rather than
 * defined here.
 */
public class PodcastDetailActivity extends BaseActivity implements CallBackPodcast, ArticleListener, BottomSheetTimerListener, ItemToggleListener, CallBackDialogFontsize, PopupItemListener {
    private AudioPlayerBindingBase binding;
    private PodcastAdapter podcastAdapter;
    private PodcastAdapter2 contentAdapter;
    private String vnSourceDetail;
    /**
     * Items after the playing one, as the list shows them under the continue heading. The loaders
     * fill it with JSON copies of playlist entries, so setting cellTag or category on these rows
     * in refreshContentList leaves the playlist objects alone.
     */
    private ArrayList<Article> upcomingItems;
    /**
     * Order used by next, previous and the mini-player tap. The loaders add the other items first,
     * giving each a position equal to the list size before it was added, then insert the shown
     * article at index 0; for [X, Y] plus article A that yields [A, X, Y] with X.position 0 and
     * Y.position 1.
     */
    private ArrayList<Article> playlist;
    /**
     * Rows for the recycler view: real articles plus special cells told apart by cellTag, such as
     * comment boxes, ads, the continue heading, the view-more button and show boxes.
     */
    private ArrayList<Article> contentList;
    /**
     * Read from the intent; when true loadPlaylistContinues builds the playlist from favourites,
     * and the flag is handed to the player when playArticle has to initialise it.
     */
    private boolean notCreatePlaylist = false;
    private ArrayList<Article> downloadedArticles;
    /**
     * The article the screen currently displays. bindArticleUi replaces it, and the asynchronous
     * detail fetch writes author and lead into whatever object it holds when the response arrives.
     */
    private Article currentArticle;
    private Category category;
    private ActionDelaySecond likeDelayAction;
    /**
     * Created on the thread that constructs the activity, the main thread, so the subtitle poll it
     * runs can touch views.
     */
    private final Handler handler = new Handler();
    private boolean loadingMore = true;
    private boolean initialLoad = true;
    private int lastItemCount = 0;
    /**
     * Only ever set to true in this class; it limits the play button's podcastPlay tracking event
     * to one send per screen instance, and the pause and comment-return paths set it too so that
     * event is skipped afterwards.
     */
    private boolean playTracked = false;
    private boolean paused = false;
    private boolean autoNext = true;
    private boolean timerEndEpisode = false;
    private boolean miniPlayerHidden = false;
    private boolean fromDownloaded = false;
    /**
     * True while the shown article is the one the player controls. When false, the seek bar only
     * edits the shown article's saved position, progress events leave the seek bar and clock
     * alone, and the play button never takes its pause branch.
     */
    private boolean autoPlaying = true;
    /**
     * Which list the running download belongs to: 0 when the head of the download queue is
     * playingArticle, so the side button shows progress; 1 when it is queuedArticle; 2 when it is
     * another row of the content list at downloadPosition.
     */
    private int downloadState;
    /**
     * Adapter row of the queue head when downloadState is 2; the progress and completion handlers
     * redraw this row.
     */
    private int downloadPosition;
    private boolean nightMode;
    private boolean playlistChanged = false;
    private String screenSource;
    private Article queuedArticle;
    /**
     * The article whose download state, follow state and tracking events the controls use.
     * bindArticleUi sets it together with currentArticle, and loadArticle and playPlaylistArticle
     * set it as well.
     */
    private Article playingArticle;
    private boolean scrolled;
    private boolean deleteAlertShown = false;
    private boolean pendingPlaylistUpdate;
    private View videoContainer;
    /**
     * Built by createMiniPlayerContainer and added to frameBottom; it hosts the floating
     * PlayerView tagged mini_player_view while the inline video is scrolled away.
     */
    private FrameLayout miniPlayerContainer;
    private boolean videoAutoPlayed = false;
    private Dialog fullscreenDialog;
    /**
     * True between enterFullscreen and exitFullscreen. exitFullscreen clears it before dismissing
     * the dialog, so the dismiss listener's nested call returns at once.
     */
    private boolean fullscreen = false;
    private boolean miniPlayerShown = false;
    /**
     * Only one countdown runs at a time: startSleepTimer cancels the previous one before creating
     * a new one.
     */
    private CountDownTimer sleepTimer;
    private int videoPlaceholderHeight = 0;
    /**
     * Set by the video error event; it blocks the floating video and the scroll-driven video
     * handling until bindArticleUi clears it for the next article.
     */
    private boolean videoFailed;

    // Keeps the subtitles in sync with the playing video
    private Runnable subtitleUpdater = new Runnable() {
        @Override
        public void run() {
            // Polls every 50 ms and re-posts itself only while player.isPlaying() returns true. Once it
            // returns false the loop stops until something posts or runs it again. The position is
            // cast to int milliseconds for checkSub.
            Player player = binding.playerView.getPlayer();
            if (player != null && player.isPlaying()) {
                long position = player.getCurrentPosition();
                binding.subtitleView.checkSub((int) position);
                handler.postDelayed(this, 50);
            }
        }
    };
    /**
     * Removes any queued poll and runs one straight away. While the player plays, that run
     * re-posts itself, so polling restarts from now with a single loop in flight; when the player
     * is paused the run does nothing and polling stays stopped.
     */
    private void pauseVideoUpdates() {
        if (handler != null) {
            handler.removeCallbacks(subtitleUpdater);
            subtitleUpdater.run();
        }
    }

    /**
     * Unlike pauseVideoUpdates this does not run the poll again, and it also hides the subtitle
     * view.
     */
    private void stopSubtitleUpdates() {
        if (handler != null) {
            handler.removeCallbacks(subtitleUpdater);
            binding.subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * The URL is only tested for being blank. What plays is the media item the shared player
     * already holds, which this method shows by sizing playerView, loading subtitles and attaching
     * the player to it.
     */
    private void playVideoUrl(String urlVideo) {
        if (urlVideo == null || urlVideo.trim().equals("")) {
            return;
        }

        // Show PlayerView
        setPlayerVisibility(true);
        // No built-in transport controls inline: the screen's own buttons drive the player, and
        // only the fullscreen view turns the controller on.
        binding.playerView.setUseController(false);

        // Background màu đen cho nút X
        binding.closeButton.getBackground().setColorFilter(Color.parseColor("#CC000000"), PorterDuff.Mode.SRC_IN);

        // Nút X toggle fullscreen
        binding.closeButton.setOnClickListener(this::onPlayerOverlayClick);

        // Tỷ lệ player
        ViewGroup.LayoutParams lp = binding.playerView.getLayoutParams();
        // Height is three fifths of the screen width, the same ratio onCreate gives the thumbnail;
        // on a 1080-pixel-wide screen that is 648 pixels.
        lp.height = (int) (AppUtils.getScreenWidth() * 3.0 / 5.0);

        // Subtitles come from currentArticle, so bindArticleUi must already have switched to the
        // new article before this runs.
        applySubtitles(currentArticle);

        // Tạo mini player
        if (miniPlayerContainer == null) {
            // onCreate already builds the container; the null check keeps a second container from
            // being added to frameBottom.
            createMiniPlayerContainer();
        }

        // Attach player
        if (getAudioPlayer() != null && getAudioPlayer().getMediaPlayer() != null) {
            // Attaching is posted to the view's queue so it runs after the visibility and size
            // changes above have been handled.
            binding.playerView.post(this::attachPlayerToView);
        }
    }

    /**
     * The container is 176 by 99 in px2dp units, anchored bottom-end with margins of 16 and 72,
     * and starts GONE; showMiniPlayerVideo fills it and expandMiniPlayer makes it visible.
     */
    private void createMiniPlayerContainer() {
        videoContainer = binding.rootLayout;

        // Container that holds the mini video player
        miniPlayerContainer = new FrameLayout(this);
        FrameLayout.LayoutParams lpMini = new FrameLayout.LayoutParams(AppUtils.px2dp(176), AppUtils.px2dp(99));
        lpMini.gravity = Gravity.END | Gravity.BOTTOM;
        lpMini.setMargins(0, 0, AppUtils.px2dp(16), AppUtils.px2dp(72)); // offset from bottom-end
        miniPlayerContainer.setLayoutParams(lpMini);
        miniPlayerContainer.setVisibility(View.GONE);
        // It lives in frameBottom, not in the scroll container, so it stays in place while the
        // content scrolls.
        binding.frameBottom.addView(miniPlayerContainer);

        // Save original video height
        binding.rootLayout.post(this::saveVideoPlaceholderHeight);
    }

    /**
     * Runs from a post in createMiniPlayerContainer so the height is read after layout; read
     * directly in onCreate it would still be 0.
     */
    private void saveVideoPlaceholderHeight() {
        videoPlaceholderHeight = binding.rootLayout.getHeight();
    }

    /**
     * Bound to closeButton in playVideoUrl; each tap flips between inline and fullscreen.
     */
    private void onPlayerOverlayClick(View v) {
        togglePlayerFullscreen();
    }

    /**
     * Tapping the floating video scrolls the content back to the top and then returns the video to
     * its inline place.
     */
    private void onMiniPlayerClick(View v) {
        binding.scrollContainer.post(this::scrollToTopAndHide);
    }

    private void scrollToTopAndHide() {
        binding.scrollContainer.smoothScrollTo(0, 0);
        // The 100 ms delay lets the smooth scroll get under way before the corner view is torn
        // down; hideMiniPlayerIfShown goes through cancelMiniPlayerAnimation, which restores at
        // once without the shrink animation.
        binding.scrollContainer.postDelayed(() -> hideMiniPlayerIfShown(), 100);
    }

    private void hideMiniPlayerIfShown() {
        if (miniPlayerShown) {
            cancelMiniPlayerAnimation();
        }
    }

    /**
     * LogUtils.error is used for diagnostics here; the message does not mean anything failed.
     */
    private void attachPlayerToView() {
        binding.playerView.setPlayer(getAudioPlayer().getMediaPlayer());
        LogUtils.error("PlayVideo", "Player attached to playerView");
    }

    private void togglePlayerFullscreen() {
        if (fullscreen) {
            exitFullscreen();
        } else {
            enterFullscreen();
        }
    }

    /**
     * Returns without changes when there is no player. The player is detached from the inline view
     * before it is set on the dialog's view, the screen is forced to landscape, and closing the
     * dialog with back reaches exitFullscreen through the dismiss listener.
     */
    private void enterFullscreen() {
        if (getAudioPlayer() == null || getAudioPlayer().getMediaPlayer() == null) return;

        fullscreen = true;
        // The dialog owns its own window with a black fullscreen theme, which is why system UI
        // flags are set on its decor view rather than the activity's.
        fullscreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        fullscreenDialog.setContentView(R.layout.fullscreen_video_layout);

        PlayerView fullscreenPlayerView = fullscreenDialog.findViewById(R.id.fullscreen_player_view);
        fullscreenPlayerView.setUseController(true);

        // INVISIBLE keeps the inline view's space so the layout under the dialog does not jump.
        binding.playerView.setVisibility(View.INVISIBLE);
        binding.playerView.setPlayer(null);

        fullscreenPlayerView.setPlayer(getAudioPlayer().getMediaPlayer());

        // Force landscape before showing
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Immersive sticky hides the status and navigation bars; a swipe shows them briefly before
        // they hide again.
        fullscreenDialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        // The listener also fires for the dismiss inside exitFullscreen; by then fullscreen is
        // false, so that nested call returns at its guard.
        fullscreenDialog.setOnDismissListener(this::onFullscreenDismissed);
        fullscreenDialog.show();
    }

    private void onFullscreenDismissed(DialogInterface dialog) {
        exitFullscreen();
    }

    /**
     * Idempotent thanks to the guard. The fullscreen view is detached first, then the player goes
     * back to the corner view if the video was floating or to the inline view otherwise, each
     * attach posted to run after the dialog teardown; orientation returns to portrait.
     */
    private void exitFullscreen() {
        if (!fullscreen || fullscreenDialog == null) return;

        fullscreen = false;

        // Detach from fullscreen dialog
        PlayerView fsPlayerView = fullscreenDialog.findViewById(R.id.fullscreen_player_view);
        if (fsPlayerView != null) {
            fsPlayerView.setPlayer(null);
        }

        // Re-attach to the correct target
        if (miniPlayerShown) {
            if (miniPlayerContainer != null) {
                View miniView = miniPlayerContainer.findViewWithTag("mini_player_view");
                if (miniView != null && miniView instanceof PlayerView) {
                    binding.playerView.post(() -> reattachMiniPlayerView(miniView));
                }
            }
        } else {
            binding.playerView.post(() -> reattachOriginalPlayer());
        }

        // Clearing the field after dismiss means the next enterFullscreen builds a fresh dialog.
        fullscreenDialog.dismiss();
        fullscreenDialog = null;
        // Portrait is requested whatever the orientation was before entering.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void reattachMiniPlayerView(View miniView) {
        ((PlayerView) miniView).setPlayer(getAudioPlayer().getMediaPlayer());
        LogUtils.error("ExitFullscreen", "Re-attached player to mini player view");
    }

    private void reattachOriginalPlayer() {
        binding.playerView.setPlayer(getAudioPlayer().getMediaPlayer());
        binding.playerView.setVisibility(View.VISIBLE);
        LogUtils.error("ExitFullscreen", "Re-attached player to original playerView");
    }

    private void requestVideoLayout() {
        binding.rootLayout.requestLayout();
        binding.playerView.requestLayout();
    }

    private void attachPlayerView() {
        binding.playerView.setPlayer(getAudioPlayer().getMediaPlayer());
    }

    /**
     * Player and close button share one visibility and the thumbnail takes the opposite, so either
     * the video or the thumbnail shows.
     */
    private void setPlayerVisibility(boolean isShow){
        binding.playerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        binding.closeButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        binding.thumbnailImage.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing when the article has no autoplay video, leaving the subtitle view as it was.
     * Otherwise a track is applied only if captions are enabled and subPosition indexes the list:
     * with two tracks, subPosition 1 picks lstSub[1], while 2 or -1 passes null and clears
     * subtitles.
     */
    private void applySubtitles(Article data) {
        Video video = data.getVideoAutoPlay();
        if(video != null){
            SubData[] lstSub = video.getSubData();
            binding.subtitleView.setVideoPlayer(binding.playerView);
            binding.subtitleView.applySub((VideoUtils.isCaptionEnabled(this) && lstSub != null && video.subPosition >= 0 && video.subPosition < lstSub.length) ? lstSub[video.subPosition].subTexts : null);
        }
    }

    /**
     * Moves the video into the floating corner view. The flag is set first so scroll events
     * arriving during setup cannot start a second copy; a placeholder keeps the video area filled
     * and the inline view is hidden, not removed.
     */
    private void showMiniPlayerVideo() {
        if (miniPlayerShown || videoFailed) return;
        miniPlayerShown = true;

        try {
            // Placeholder that stays in rootLayout while the video is in the mini player
            View placeholder = new View(this);
            // A plain filled view stands in for the video area; its tag lets removeMiniPlayerView
            // and onDestroy find it again.
            placeholder.setBackgroundColor(Color.parseColor("#0D1013"));
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            placeholder.setLayoutParams(lp);
            placeholder.setTag("video_placeholder");
            // Index 0 places it first among rootLayout's children, so it is drawn beneath the
            // views already there.
            binding.rootLayout.addView(placeholder, 0);

            // INVISIBLE rather than GONE keeps rootLayout's height, so scroll offsets and the
            // on-screen position read by updateMiniPlayerOnScroll stay stable.
            binding.playerView.setVisibility(View.INVISIBLE);
            binding.closeButton.setVisibility(View.GONE);

            // Create a new PlayerView for the mini player
            if (getAudioPlayer() != null && getAudioPlayer().getMediaPlayer() != null) {
                // A separate PlayerView is created for the corner with the same player; the
                // controller is off because a tap on the container scrolls back instead.
                PlayerView miniPlayerView = new PlayerView(this);
                miniPlayerView.setUseController(false);
                miniPlayerView.setPlayer(getAudioPlayer().getMediaPlayer());
                miniPlayerView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                miniPlayerView.setClipToOutline(true);
                // Clips the corner view to a rounded rectangle of radius px2dp(12), recomputed
                // from the view's current size.
                miniPlayerView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AppUtils.px2dp(12));
                    }
                });
                miniPlayerView.setTag("mini_player_view");
                miniPlayerContainer.addView(miniPlayerView);

                // Get root position, then animate miniPlayerContainer from it
                int[] rootPos = new int[2];
                // rootPos is taken now while the video area is in place; miniPos is filled later
                // inside expandMiniPlayer, after the posted call runs.
                binding.rootLayout.getLocationOnScreen(rootPos);
                int[] miniPos = new int[2];

                miniPlayerContainer.post(() -> {
                    expandMiniPlayer(miniPos, rootPos);
                });
            }

            binding.thumbnailImage.setVisibility(View.GONE);

            // Setup click handler
            miniPlayerContainer.setOnClickListener(this::onMiniPlayerClick);
        } catch (Exception e) {
            // Failures are printed and swallowed; miniPlayerShown stays true, so the scroll
            // handler will call shrinkToMiniPlayer rather than retry.
            e.printStackTrace();
        }
    }

    /**
     * Starts the container at the size and place of rootLayout and animates it down to its resting
     * corner over 300 ms. Translation is root position minus container position: root at (40, 200)
     * and container at (600, 1500) start it at (-560, -1300). Scale is root size over the px2dp
     * value, so an 880-wide root and a 440 value start scaleX at 2.
     */
    private void expandMiniPlayer(int[] miniPos, int[] rootPos) {
        // Get miniPlayerContainer's original position
        miniPlayerContainer.getLocationOnScreen(miniPos);

        // Start from the root layout position (top-left corner)
        float targetX = rootPos[0] - miniPos[0];
        float targetY = rootPos[1] - miniPos[1];

        float scaleX = (float) binding.rootLayout.getWidth() / AppUtils.px2dp(176);
        float scaleY = (float) binding.rootLayout.getHeight() / AppUtils.px2dp(99);

        miniPlayerContainer.setTranslationX(targetX);
        miniPlayerContainer.setTranslationY(targetY);
        miniPlayerContainer.setScaleX(scaleX);
        miniPlayerContainer.setScaleY(scaleY);
        // A 0,0 pivot makes the scaled container's top-left sit on the translated point, so the
        // first frame covers rootLayout.
        miniPlayerContainer.setPivotX(0f);
        miniPlayerContainer.setPivotY(0f);
        // Alpha goes back to 1 because removeMiniPlayerView leaves the container at 0.
        miniPlayerContainer.setAlpha(1f);
        miniPlayerContainer.setVisibility(View.VISIBLE);

        // Animate back to bottom-right with scale 1
        miniPlayerContainer.animate()
                .translationX(0)
                .translationY(0)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * The reverse of expandMiniPlayer, used when the video area scrolls back into view: the
     * container grows from its corner to rootLayout's bounds and fades to 0.8 over 300 ms, and
     * only when that finishes is the player returned to the inline view. The flag is cleared first
     * so further scroll events do not restart it.
     */
    private void shrinkToMiniPlayer() {
        if (!miniPlayerShown) return;
        miniPlayerShown = false;
        try {
            int[] miniPos = new int[2];
            miniPlayerContainer.getLocationOnScreen(miniPos);
            int[] rootPos = new int[2];
            binding.rootLayout.getLocationOnScreen(rootPos);
            float targetX = rootPos[0] - miniPos[0];
            float targetY = rootPos[1] - miniPos[1];
            // Here the divisor is the container's measured size, not the px2dp value: a 1040-wide
            // root over a 520-wide container gives scale 2.
            float scaleX = (float) binding.rootLayout.getWidth() / miniPlayerContainer.getWidth();
            float scaleY = (float) binding.rootLayout.getHeight() / miniPlayerContainer.getHeight();
            PodcastDetailActivity activity = this;
            miniPlayerContainer.animate()
                    .translationX(targetX)
                    .translationY(targetY)
                    .scaleX(scaleX)
                    .scaleY(scaleY)
                    .alpha(0.8f)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(() -> {
                        // withEndAction runs only when the animation ends normally; when
                        // cancelMiniPlayerAnimation cancels it, that method does the teardown
                        // itself.
                        activity.onMiniPlayerHidden();
                    })
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMiniPlayerHidden() {
        removeMiniPlayerView();
    }

    /**
     * Undoes showMiniPlayerVideo: detaches and removes the corner view, removes the placeholder,
     * hands the player back to playerView on the next message, restores the inline visibilities
     * and resets the container to identity transforms, transparent and GONE, so the next
     * expandMiniPlayer starts from a clean state.
     */
    private void removeMiniPlayerView() {
        try {
            // Remove mini PlayerView from container
            if (miniPlayerContainer != null) {
                View miniView = miniPlayerContainer.findViewWithTag("mini_player_view");
                if (miniView != null && miniView instanceof PlayerView) {
                    ((PlayerView) miniView).setPlayer(null);
                    miniPlayerContainer.removeView(miniView);
                }
            }
            // Remove video placeholder
            if (binding.rootLayout != null) {
                View placeholder = binding.rootLayout.findViewWithTag("video_placeholder");
                if (placeholder != null) {
                    binding.rootLayout.removeView(placeholder);
                }
            }
            // Re-attach player to original PlayerView
            if (getAudioPlayer() != null && getAudioPlayer().getMediaPlayer() != null) {
                // Detaching first and attaching in a post gives the inline view a fresh attach
                // after the corner view has let go.
                binding.playerView.setPlayer(null);
                binding.playerView.post(() -> attachPlayerView());
            }
            binding.playerView.setVisibility(View.VISIBLE);
            binding.closeButton.setVisibility(View.VISIBLE);
            binding.thumbnailImage.setVisibility(View.GONE);
            // Reset miniPlayerContainer
            miniPlayerContainer.setTranslationX(0);
            miniPlayerContainer.setTranslationY(0);
            miniPlayerContainer.setScaleX(1f);
            miniPlayerContainer.setScaleY(1f);
            miniPlayerContainer.setAlpha(0f);
            miniPlayerContainer.setVisibility(View.GONE);
            miniPlayerContainer.setOnClickListener(null);
            // Re-layout
            binding.rootLayout.post(() -> requestVideoLayout());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops an expand or shrink in progress and restores the inline video at once; used when a new
     * article is bound and when the user taps the floating video. The guard makes a second call a
     * no-op.
     */
    private void cancelMiniPlayerAnimation() {
        if (!miniPlayerShown) return;
        miniPlayerShown = false;
        miniPlayerContainer.animate().cancel();
        removeMiniPlayerView();
    }

    /**
     * Adds the top banner only while no view with id dfp_id_ad is in the container, and only when
     * the banner exists and insertion is allowed. Articles flagged to block ads hide the container
     * instead.
     */
    private void loadTopBannerAd() {
        if (currentArticle != null && !currentArticle.isBlockAds()) {
            DfpCore dfpCore = DfpCore.getInstance(this);
            if (dfpCore != null) {
                DfpBanner dfpBanner = dfpCore.getTopBannerAds(1004685);
                if (dfpBanner != null && AdsUtils.checkInsertAds(this, dfpBanner.text, true)) {
                    DfpView dfpView = new DfpView(this);
                    if (binding.adContainer.findViewById(R.id.dfp_id_ad) == null) {
                        // Height is the screen width times px2dp(207), cast to int, then divided
                        // by px2dp(414) as ints; if those calls return 540 and 1080 on a 1080
                        // screen, that is 583200 / 1080 = 540.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) (AppUtils.getScreenWidth() * AppUtils.px2dp(207)) / AppUtils.px2dp(414));
                        params.gravity = Gravity.CENTER;
                        binding.adContainer.setLayoutParams(params);
                        binding.adContainer.addView(dfpView);
                        // Handed to the test-ads hint helper, which can use it to reload the same
                        // banner into dfpView.
                        Runnable reloadAds = new Runnable() {
                            @Override
                            public void run() {
                                dfpView.setLoad(false);
                                dfpView.loadAdsTopBanner(dfpView.getDfpBanner(), dfpView.getAdSize(), currentArticle, 0, true);
                            }
                        };
                        AdsUtils.addHintTestAds(this, binding.adContainer, dfpView, dfpBanner, currentArticle, null, reloadAds);
                        AdUtilsHome.preLoadAdsTopBanner(this, dfpBanner, dfpView, currentArticle, 0);
                        binding.adContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            binding.adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each control's role comes from its type and its listener in onCreate, not from its binding
     * name: controlNext minimizes via back, controlRewind opens the more popup, controlPrevious is
     * like, controlForward share, controlCaption play and pause, controlReplay and controlVolume
     * jump back and forward 10 seconds, controlShare is previous and controlSpeed next.
     */
    private void setupControls() {
        try {
            binding.controlNext.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_40);
            binding.controlNext.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_MINIMIZE);

            binding.controlRewind.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_40);
            binding.controlRewind.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_SEE_MORE);

            // Set up favorite button
            binding.controlPrevious.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_40);
            setLikeState(PodcastUtils.isFavouritePodcast(this, currentArticle));

            binding.controlForward.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_40);
            binding.controlForward.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_SHARE);

            binding.controlCaption.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_72);
            // Starts showing pause; bindArticleUi later sets play or pause from its autoPlay
            // argument.
            binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);

            binding.controlReplay.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_48);
            binding.controlReplay.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS_10);

            binding.controlShare.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_48);
            // Previous starts disabled, matching index 0, where the playlist loaders put the shown
            // article.
            binding.controlShare.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS_DISABLE);

            binding.controlSpeed.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_48);
            binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);

            binding.controlVolume.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_48);
            binding.controlVolume.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT_10);

            // Set up auto-play indicator
            binding.audioCommonFooter.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_AUTO_PLAY_ON);

            // Set up download indicator
            updateDownloadButton();

            binding.audioCommonMiddle.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_PLAYBACK_SPEED_1X);

            binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_OFF);

            // Set up queue button
            binding.audioCommonHeader.setSizeElementView(ComponentEvisualAudioPlayerElementCommon.SIZE_40);
            binding.audioCommonHeader.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_QUEUE);

            SystemDesignUtils.setStyleTextView(this, binding.bodyText, "TextStylesTokens", "microcopy.label.bold.md.$value");

            String color = SystemDesignUtils.getColorOnColorRegular();
            binding.bodyText.setTextColor(Color.parseColor(color));

            SystemDesignUtils.setStyleTextView(this, binding.captionText, "TextStylesTokens", "microcopy.label.underline.sm.$value");
            SystemDesignUtils.setTextContentView(this, binding.captionText, "", "<u>Xem thêm</u>");

            // Posted so captionText has its measured width. The lead is cut to one line fitting
            // the screen width minus px2dp(72) minus that width: on a 1080 screen with a 190
            // result and a 200-wide link, 690 pixels remain.
            binding.captionText.post(new Runnable() {
                @Override
                public void run() {
                    int width = (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(72) - binding.captionText.getWidth());

                    String lockInTextArticle = TextUtils.processTextWithEllipsis(currentArticle.lead, width, binding.timeLabel, 1);
                    binding.timeLabel.setText(lockInTextArticle);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the episode file already on disk this either cancels an in-progress download, when the
     * side button shows downloading, or offers a bottom sheet to open downloads or delete. Without
     * the file it queues the download, starting it only if the queue was empty, and warns when
     * offline.
     */
    private void onDownloadButtonClick() {
        try {
            File[] fileList = PodcastUtils.getListFiles();
            if (PodcastUtils.isFileExisted(fileList, playingArticle.vodcast != null ? playingArticle.vodcast.path : "")) {
                Runnable openDownloads = new Runnable() {
                    @Override
                    public void run() {
                        // Opens the downloads screen with 2 in 7_extra_position and a slide
                        // animation.
                        Intent intent = new Intent(PodcastDetailActivity.this, ClassUtils.getActivityPodcastDowmload(PodcastDetailActivity.this));
                        intent.putExtra("7_extra_position", 2);
                        PodcastDetailActivity.this.startActivity(intent);
                        PodcastDetailActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                };
                // Deletes the stored file of playingArticle. The check refusing to delete the
                // episode being played runs only when offline. After deletion isDeleted holds
                // whether the path is still listed, so the message and button refresh run once the
                // file is gone; deleteAlertShown, set by the cancel path, suppresses the message
                // there.
                Runnable deleteAction = new Runnable() {
                    @Override
                    public void run() {
                        if (!AppUtils.isNetworkAvailable(PodcastDetailActivity.this)) {
                            if (getAudioPlayer() != null && getAudioPlayer().isPlaying() && getCurrentPodcast().articleId == playingArticle.articleId) {
                                AppUtils.showDialogOnlyAction(PodcastDetailActivity.this, "Podcast đang được phát.", "Bạn cần tắt podcast trước khi xóa.", "ĐÃ HIỂU");
                                return;
                            }
                        }
                        // Delete the downloaded file
                        VnExpress.trackingPodcastDeleteItemGTM(get(), playingArticle, null);

                        File[] fileList = PodcastUtils.getListFiles();
                        File fileDelete = new File(Environment.getExternalStorageDirectory()
                                + "/Download/VnExpress/"
                                + PodcastUtils.extractFilename(playingArticle.vodcast.path));
                        if (fileDelete.exists() && PodcastUtils.isFileExisted(fileList, playingArticle.vodcast != null ? playingArticle.vodcast.path : "")) {
                            PodcastUtils.deleteFiles(fileDelete.getPath());
                            boolean isDeleted = PodcastUtils.isFileExisted(PodcastUtils.getListFiles(), playingArticle.vodcast.path);
                            PodcastUtils.removeArticlePodcast(PodcastDetailActivity.this, playingArticle);

                            if (!isDeleted) {
                                if (!deleteAlertShown) {
                                    AppMessageUtils.showAlertMessage(PodcastDetailActivity.this, getString(R.string.message_delete_podcast), "podcast_delete", "snackbar_type_positive", false);
                                    deleteAlertShown = false;
                                }
                                updateDownloadButton();
                            }
                        }
                    }
                };
                // Cancelling: stop the worker, drop the item from the queue, delete the partial
                // file without a message, and if items remain call onDownloadAudio2 to carry on
                // with the queue.
                if (binding.audioCommonSide.getTypeButton().trim().equals(ComponentEvisualAudioPlayerElementCommon.TYPE_DOWNLOADING)) {
                    destroyDownloadProcess();
                    removeArticleOnListDownloading(playingArticle);
                    deleteAlertShown = true;
                    deleteAction.run();
                    onCancelDownload();
                    if (getListArticleDownloading() != null && getListArticleDownloading().size() > 0) {
                        onDownloadAudio2(playingArticle);
                    }
                } else {
                    BottomSheetCustom.showBottomSheetDownloadOrDeletePodcast(this, openDownloads, deleteAction);
                }
            } else {
                // Download logic
                if (AppUtils.isNetworkAvailable(this)) {
                    // A running queue only gets the item appended. When the queue was empty the
                    // download starts here, and downloadState 0 tells the progress events to drive
                    // this screen's side button.
                    if (getListArticleDownloading() != null && getListArticleDownloading().size() != 0) {
                        setArticleDownloading(playingArticle);
                    } else {
                        downloadState = 0;
                        setArticleDownloading(playingArticle);
                        onDownloadAudio2(playingArticle);
                        VnExpress.trackingPodcastDownloadGTM(get(), playingArticle, null);
                    }
                } else {
                    AppMessageUtils.showAlertMessage(PodcastDetailActivity.this, "Vui lòng kết nối internet để tải Podcast.", "internet_warning", "snackbar_type_warning", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The side button shows downloaded when the file list contains the vodcast path of
     * playingArticle, otherwise download.
     */
    private void updateDownloadButton() {
        File[] listFiles = PodcastUtils.getListFiles();
        String path = "";
        if (playingArticle != null && playingArticle.vodcast != null) {
            path = playingArticle.vodcast.path;
        }
        if (PodcastUtils.isFileExisted(listFiles, path)) {
            binding.audioCommonSide.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_DOWNLOADED);
        } else {
            binding.audioCommonSide.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_DOWNLOAD);
        }
    }

    /**
     * A local Handler created on the main thread hides the message after 3000 ms; the null check
     * covers the binding being gone by then.
     */
    private void showToastMessage(String message) {
        binding.messageText.setVisibility(View.VISIBLE);
        binding.messageText.setText(message);
        if (binding.messageText.getVisibility() == View.VISIBLE) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding != null && binding.messageText != null) {
                        binding.messageText.setVisibility(View.GONE);
                    }
                }
            }, 3000);
        }
    }

    /**
     * The request carries the article id, article type and the fixed value 7; the liked argument
     * is not sent and the response is ignored.
     */
    private void sendLikeState(boolean liked) {
        try {
            ApiAdapter.sendReactionLikeUnlike(this, currentArticle.articleId + "", currentArticle.articleType + "", "7", new Callback<Boolean>() {
                @Override
                public void onResponse(Boolean result, String message) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * followed is the current state, so the request flips it: 1 to follow when not followed, 0 to
     * unfollow. Tracking is sent first; on response the same message shows whatever the result,
     * the show id is saved with the current time only on success, and a dialog offers to sync
     * follows when they are not synced yet.
     */
    private void setFollowState(boolean followed) {
        VnExpress.trackingFollowAndUnfollowPodcast(get(), playingArticle.podcast != null ? playingArticle.podcast.show_id + "" : 0 + "", playingArticle.podcast != null ? playingArticle.podcast.name_show : "", !followed ? "Follow" : "Unfollow");

        if (playingArticle == null || playingArticle.podcast == null) return;
        ApiAdapter.followCategory(get(), playingArticle.podcast.show_id + "", !followed ? 1 : 0, new Callback<Boolean>() {
            @Override
            public void onResponse(Boolean result, String message) {
                if (result != null && result) {
                    FollowUtils.saveIdShowPodcast(get(), playingArticle.podcast != null ? playingArticle.podcast.show_id : 0, System.currentTimeMillis());
                    showToastMessage(!followed ? "Đã theo dõi chương trình \"" + (playingArticle.podcast != null ? playingArticle.podcast.name_show : "") + "\"" : "Bỏ theo dõi chương trình \"" + (playingArticle.podcast != null ? playingArticle.podcast.name_show : "") + "\"");
                } else {
                    showToastMessage(!followed ? "Đã theo dõi chương trình \"" + (playingArticle.podcast != null ? playingArticle.podcast.name_show : "") + "\"" : "Bỏ theo dõi chương trình \"" + (playingArticle.podcast != null ? playingArticle.podcast.name_show : "") + "\"");
                }
                if (!FollowUtils.isSyncFollowData(PodcastDetailActivity.this)) {
                    new com.afollestad.materialdialogs.MaterialDialog.Builder(PodcastDetailActivity.this).theme(Theme.LIGHT).title("Đồng bộ dữ liệu").content("Bạn có muốn đồng bộ danh sách theo dõi với tài khoản của bạn.").positiveText("Đồng ý").negativeText("Hủy").onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                            FollowUtils.syncDataWithNorbeZa(PodcastDetailActivity.this);
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * A liked episode shows the unlike type, the action the next tap performs.
     */
    private void setLikeState(boolean isLike) {
        binding.controlPrevious.setTypeButton(isLike ? ComponentEvisualAudioPlayerElementControl.TYPE_UNLIKE : ComponentEvisualAudioPlayerElementControl.TYPE_LIKE);
    }

    /**
     * While a non-summary episode plays, the new speed goes to the player; otherwise it is only
     * stored. The button is then redrawn from the stored value.
     */
    private void cyclePlaybackSpeed() {
        try {
            if (getAudioPlayer() != null && getAudioPlayer().isPlaying() && getAudioPlayer().getArticle() != null && !getAudioPlayer().getArticle().isSummaryArticle()) {
                getAudioPlayer().setPlaybackSpeed(nextPlaybackSpeed());
            } else {
                PodcastUtils.setPodcastSpeedPlayback(this, nextPlaybackSpeed());
            }
            updatePlaybackSpeedButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps 0.75 → 1 → 1.25 → 1.5 → 2 → 0.75; any other stored value restarts at 1. Exact
     * comparisons work because each of these values is exactly representable as a double.
     */
    private float nextPlaybackSpeed() {
        float speed = 1f;
        double currentSpeed = PodcastUtils.getPodcastSpeedPlayback(this);
        if (currentSpeed == 0.75) {
            speed = 1;
        } else if (currentSpeed == 1) {
            speed = 1.25f;
        } else if (currentSpeed == 1.25) {
            speed = 1.5f;
        } else if (currentSpeed == 1.5) {
            speed = 2f;
        } else if (currentSpeed == 2) {
            speed = 0.75f;
        }
        return speed;
    }

    /**
     * Unrecognised stored speeds show as 1x, matching what nextPlaybackSpeed treats them as.
     */
    private void updatePlaybackSpeedButton() {
        double currentSpeed = PodcastUtils.getPodcastSpeedPlayback(this);
        if (currentSpeed == 0.75) {
            binding.audioCommonMiddle.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_PLAYBACK_SPEED_075X);
        } else if (currentSpeed == 1) {
            binding.audioCommonMiddle.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_PLAYBACK_SPEED_1X);
        } else if (currentSpeed == 1.25) {
            binding.audioCommonMiddle.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_PLAYBACK_SPEED_125X);
        } else if (currentSpeed == 1.5) {
            binding.audioCommonMiddle.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_PLAYBACK_SPEED_15X);
        } else if (currentSpeed == 2) {
            binding.audioCommonMiddle.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_PLAYBACK_SPEED_2X);
        } else {
            binding.audioCommonMiddle.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_PLAYBACK_SPEED_1X);
        }
    }

    /**
     * Appends the article to the download queue. Only when it is the queue head does the method
     * pick downloadState, finding for state 2 the adapter row whose id matches the head (the last
     * match wins, since the loop does not stop), and then start the download.
     */
    private void onDownloadPodcast(Article article) {
        setArticleDownloading(article);
        if (getListArticleDownloading() != null && article.articleId == getListArticleDownloading().get(0).articleId) {
            if (queuedArticle != null && getListArticleDownloading().get(0).articleId == queuedArticle.articleId) {
                downloadState = 1;
            } else {
                downloadState = 2;
                for (int i = 0; i < contentAdapter.getArticles().size(); i++) {
                    Article item = (Article) contentAdapter.getArticles().get(i);
                    if (playingArticle == null || item.articleId != playingArticle.articleId) {
                        if ((queuedArticle == null || queuedArticle.articleId != item.articleId) && item.articleId == getListArticleDownloading().get(0).articleId) {
                            downloadPosition = i;
                        }
                    }
                }
            }
            contentAdapter.setListArticleDownloading(getListArticleDownloading());
            onDownloadAudio2(queuedArticle);
        }
    }

    /**
     * Acts only on true; a false value leaves the screen as is. The timer button is redrawn too,
     * since applySleepTimerPosition sets its type again.
     */
    private void applyDarkMode(boolean isDarkMode) {
        if (isDarkMode) {
            try {
                refreshTheme();
                if (contentAdapter != null) {
                    contentAdapter.notifyDataSetChanged();
                }
                applySleepTimerPosition();
                if (getPodcastsMiniPlayer() != null) {
                    getPodcastsMiniPlayer().refreshTheme();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshFontSizes() {
        try {
            // Update text sizes for all relevant TextViews
            applyTextSizes();

            // Update RecyclerView adapter if available
            if (binding.playlistView != null && binding.playlistView.getAdapter() != null) {
                if (binding.playlistView.getAdapter() instanceof ArticleDetailAdapter) {
                    ((ArticleDetailAdapter) binding.playlistView.getAdapter()).refreshLayout();
                } else {
                    binding.playlistView.getAdapter().notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base sizes 15, 20, 17 and 18 sp are converted to pixels and scaled by the user's font
     * setting for the category name, title, lead and author views respectively.
     */
    private void applyTextSizes() {
        // Apply font size to TextViews using FontSizeUtils and pixel conversion
        TextUtils.setTextSize(binding.bodyText, FontSizeUtils.getBaseSize2(this, AppUtils.spToPx(this, 15)));
        TextUtils.setTextSize(binding.durationText, FontSizeUtils.getBaseSize2(this, AppUtils.spToPx(this, 20)));
        TextUtils.setTextSize(binding.timeLabel, FontSizeUtils.getBaseSize2(this, AppUtils.spToPx(this, 17)));
        TextUtils.setTextSize(binding.titleText, FontSizeUtils.getBaseSize2(this, AppUtils.spToPx(this, 18)));
    }

    /**
     * Handles a tap on the mini player. upcomingItems becomes the playlist items after the tapped
     * one: for [A, B, C, D] and B that is [C, D], with index 1 updating previous and next.
     * Playback restarts only if B is not already shown; an article missing from playlist leaves
     * upcomingItems empty and the buttons unchanged.
     */
    private void selectPlaylistArticle(Article article) {
        if (playlist != null && playlist.size() > 0) {
            ArrayList upNexts = new ArrayList<>();
            int indexPlaying = -1;
            for (int i = 0; i < playlist.size(); i++) {
                if (article.articleId == playlist.get(i).articleId) {
                    indexPlaying = i;
                }

                if (indexPlaying != -1 && i > indexPlaying) {
                    upNexts.add(playlist.get(i));
                }
            }
            upcomingItems.clear();
            if (upNexts.size() > 0) {
                upcomingItems.addAll(upNexts);
            }

            if (indexPlaying != -1) {
                updateNavigationButtons(indexPlaying);
            }
            if (article.articleId != currentArticle.articleId) {
                startArticlePlayback(article);
                binding.scrollContainer.smoothScrollTo(0, 0);
            } else {
                binding.scrollContainer.smoothScrollTo(0, 0);
            }
            getPodcastsMiniPlayer().setVisibility(View.GONE);
            autoPlaying = true;
        }
    }

    /**
     * time is when the timer was chosen and milliSecond the chosen length. A 15-minute choice
     * (900000 ms) made at T and restored at T + 600000 resumes with 300000 ms left; a stored 0 or
     * an expired timer shows off.
     */
    private void restoreSleepTimer(int milliSecond) {
        long time = PodcastUtils.getPodcastTimer(this);
        if (time != 0 && time + milliSecond > System.currentTimeMillis()) {
            startSleepTimer(time + milliSecond - System.currentTimeMillis());
        } else {
            setInfoTimerOff();
        }
    }

    private void setInfoTimerOff() {
        binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_OFF);
    }

    /**
     * Ticks every second with the remaining time on the timer button; the millis are cast to int
     * before dividing, so 299500 ms shows as 299 seconds. On finish the screen shows play and
     * timer off, and both pause calls stop playback.
     */
    private void startSleepTimer(long duration) {
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
        sleepTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long milliSeconds) {
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_ON);
                binding.audioCommonExtra.setTextButton(TimeUtils.getEpisodeTime((int) milliSeconds / 1000));
            }

            @Override
            public void onFinish() {
                binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_OFF);

                onPausePodCastPlayer();
                pauseOrPlayPodcast(PodcastDetailActivity.this, false);
            }
        }.start();
    }

    /**
     * Stored option indexes map to 0 off, 1 to 6 for 5, 10, 15, 30, 45 and 60 minutes, and 7 for
     * end of episode; unknown values show off. It also refreshes the nightMode field used by the
     * play button's mini icon.
     */
    private void applySleepTimerPosition() {
        int timePosition = PodcastUtils.getPodcastTimerPosition(this);
        nightMode = ConfigUtils.isNightMode(this);
        switch (timePosition) {
            case 0:
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_OFF);
                break;
            case 1:
                restoreSleepTimer(5 * 60000);
                break;
            case 2:
                restoreSleepTimer(10 * 60000);
                break;
            case 3:
                restoreSleepTimer(15 * 60000);
                break;
            case 4:
                restoreSleepTimer(30 * 60000);
                break;
            case 5:
                restoreSleepTimer(45 * 60000);
                break;
            case 6:
                restoreSleepTimer(60 * 60000);
                break;
            case 7:
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_ON_END_EPISODE);
                break;
            default:
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_OFF);
                break;
        }
    }

    /**
     * Finishes the rows refreshContentList started: another insertAdsLarge pass with 2, then, when
     * online and not opened from downloads, other shows in random order. refreshContentList nulls
     * the adapter before calling here, so on that path a new PodcastAdapter2 is created each time.
     */
    private void populateContentList() {
        binding.shimmerPlaceholder.setVisibility(View.GONE);
        binding.playlistView.setVisibility(View.VISIBLE);
        contentList = AdUtilsHome.insertAdsLarge(this, category.categoryId, contentList, 2, true);

        if (AppUtils.isNetworkAvailable(this) && !fromDownloaded) {
            Category cateParrent = PodcastUtils.getPodcastCategories(PodcastDetailActivity.this);
            if (cateParrent != null && cateParrent.children != null && cateParrent.children.length > 0) {
                ArrayList cateShows = new ArrayList();
                for (Category item : cateParrent.children) {
                    // Shows qualify when showFolder is 1 and they are not the current category:
                    // ten candidates give seven random picks, three give all three, followed by a
                    // spacer row.
                    if (category != null && category.categoryId != item.categoryId && item.showFolder == 1) {
                        cateShows.add(item);
                    }
                }
                if (cateShows.size() > 0) {
                    Collections.shuffle(cateShows);
                    int size = cateShows.size() > 7 ? 7 : cateShows.size();
                    for (int j = 0; j < size; j++) {
                        Article showCell = Article.newSpecialArticle(new CellTag<>(SpecialItemId.BOX_SHOW, ((Category) cateShows.get(j)).cateName));
                        showCell.category = (Category) cateShows.get(j);
                        contentList.add(showCell);
                    }
                    contentList.add(Article.newSpecialArticle(new CellTag<>(SpecialItemId.ITEM_SPACE_VIEW)));
                }
            }
        }
        if (contentAdapter != null) {
            contentAdapter.setChangeData(contentList);
        } else {
            contentAdapter = new PodcastAdapter2(this, category, contentList, null, null, this, this);
            contentAdapter.setOffLogoShow(true);
            contentAdapter.setCurrentArticle(currentArticle);
            binding.playlistView.setLayoutManager(new LinearLayoutManager(this));
            binding.playlistView.setAdapter(contentAdapter);
        }
    }

    /**
     * Starts or syncs playback for data. When the player already holds this article, only the play
     * icon is synced and, if the audio service is missing, it is restarted after 5 s without
     * resetting the podcast. Otherwise the player either resets to the new article or, when it
     * holds none yet, is initialised and the service started with data.
     */
    private void playArticle(Article data) {
        if (data != null) {
            if (data.vodcast != null) {
                String screenName = data.vodcast.screen;
                if (screenName != null) {
                    // An empty screen name becomes detail_podcast_screen; a null one is left as
                    // is.
                    if (screenName.equals("")) {
                        data.vodcast.screen = "detail_podcast_screen";
                    }
                }
            }
        }
        if (getCurrentPodcast() != null && data.articleId == getCurrentPodcast().articleId) {
            if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);
            } else {
                binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
            }
            if (getServiceAudio() == null) {
                binding.controlCaption.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getServiceAudio() == null) {
                            setNotResetPodcast(true);
                            startServicePodcast();
                        }
                    }
                }, 5000);
            }
        } else {
            binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);
            PodcastUtils.setPodcastState(this, true);
            setCurrentPodcast(data);
            if (data != null && getAudioPlayer() != null && getAudioPlayer().getArticle() != null) {
                String vnTrackingCampaign = data.vn_campaign;
                // For Box- campaigns the player is asked to fetch its own playlist and the
                // screen's existing lists are replaced by empty ones, until the reload started in
                // startArticlePlayback fills them.
                if (vnTrackingCampaign != null && vnTrackingCampaign.trim().startsWith("Box-")) {
                    getAudioPlayer().setGetPlaylist(true);
                    if (playlist != null) {
                        playlist = new ArrayList<>();
                    }
                    if (upcomingItems != null) {
                        upcomingItems = new ArrayList<>();
                    }
                }
                getAudioPlayer().setPlayerView(binding.playerView);
                getAudioPlayer().resetPodcast(this, data, true);
            } else {
                initializeAudio();
                setCurrentPodcast(data);
                if (getAudioPlayer() != null) {
                    getAudioPlayer().setPlayerView(binding.playerView);
                    getAudioPlayer().setNotCreatePlaylist(notCreatePlaylist);
                    getAudioPlayer().setGetPlaylist(true);
                }
                startServicePodcast(data);
            }
        }
    }

    /**
     * Fetches the auto-next list and rebuilds playlist around data. Result [X, A, Y] with data A
     * gives playlist [X, Y] at positions 0 and 1, upcomingItems as JSON copies of [X, Y], and
     * finally playlist [A, X, Y]. An empty or null result schedules a retry.
     */
    private void loadPlaylistAutoNext(Article data) {
        PodcastUtils.getListPodcastPlaylistAutoNext(this, new Callback<ArrayList<Article>>() {
            @Override
            public void onResponse(ArrayList<Article> result, String message) {
                LogUtils.error("waitingLoadContinues", " : loadDataPlaylist 1");
                if (result != null && result.size() > 0) {
                    if (playlist == null) {
                        playlist = new ArrayList<>();
                    }
                    playlist.clear();
                    for (Article item : result) {
                        if (item.articleId != data.articleId) {
                            if (item.vodcast != null) {
                                item.cellTag = new CellTag<>(SpecialItemId.ITEM_PLAYLIST);
                                if (item.podcast != null) item.podcast.screen = "podcast_playlist_screen";
                            }
                            item.position = playlist.size();
                            playlist.add(item);
                        }
                    }
                    if (playlist.size() > 0) {
                        // The JSON round trip gives upcomingItems separate objects, so cellTag and
                        // divider changes made in refreshContentList do not touch playlist
                        // entries.
                        Article[] downloads = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(playlist), Article[].class);
                        if (upcomingItems == null) {
                            upcomingItems = new ArrayList<>();
                        } else {
                            upcomingItems.clear();
                        }
                        upcomingItems.addAll(Arrays.asList(downloads));
                        playlist.add(0, data);

                    }
                    LogUtils.error("waitingLoadContinues", playlist.size() + " : loadDataPlaylist 2");
                    refreshContentList(false);
                } else {
                    retryLoadPlaylist(data);
                }
            }
        });
    }

    /**
     * Retries after 500 ms only if playlist is still empty; the two methods keep retrying while
     * the fetch keeps returning nothing.
     */
    private void retryLoadPlaylist(Article article) {
        binding.playlistView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playlist == null || playlist.size() == 0) {
                    LogUtils.error("waitingLoadContinues", "waitingLoadContinues");
                    loadPlaylistAutoNext(article);
                }
            }
        }, 500);
    }

    /**
     * Chooses the playlist source: favourites when notCreatePlaylist is set, downloaded episodes
     * whose file still exists when opened from downloads, otherwise the auto-next list. An empty
     * favourites list leaves playlist and the rows untouched.
     */
    private void loadPlaylistContinues(Article article) {
        LogUtils.error("waitingLoadContinues", "handlePlaylistContinues");
        if (notCreatePlaylist) {
            ArrayList<Article> lstFavourite = PodcastUtils.getListPodcastFavourite(this);
            if (lstFavourite != null && lstFavourite.size() > 0) {
                if (playlist == null) {
                    playlist = new ArrayList<>();
                }
                playlist.clear();
                for (Article item : lstFavourite) {
                    if (item.articleId != article.articleId) {
                        if (item.vodcast != null) {
                            item.cellTag = new CellTag<>(SpecialItemId.ITEM_PLAYLIST);
                            item.podcast.screen = "podcast_playlist_screen";
                        }
                        item.position = playlist.size();
                        playlist.add(item);
                    }
                }
                if (playlist.size() > 0) {
                    Article[] downloads = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(playlist), Article[].class);
                    if (upcomingItems == null) {
                        upcomingItems = new ArrayList<>();
                    } else {
                        upcomingItems.clear();
                    }
                    upcomingItems.addAll(Arrays.asList(downloads));
                    playlist.add(0, article);
                }
                refreshContentList(false);
            }
        } else if (fromDownloaded) {
            PodcastUtils.getListPodcastDownload(this, new Callback<ArrayList<Article>>() {
                @Override
                public void onResponse(ArrayList<Article> result, String message) {
                    if (result != null && result.size() > 0) {
                        if (playlist == null) {
                            playlist = new ArrayList<>();
                        }
                        playlist.clear();
                        File[] fileList = PodcastUtils.getListFiles();
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).articleId != article.articleId) {
                                if (result.get(i).vodcast != null) {
                                    if (PodcastUtils.isFileExisted(fileList, result.get(i).vodcast.path)) {
                                        // The size is read from the file in the app's download
                                        // folder on external storage and stored on the vodcast for
                                        // the row.
                                        float size = PodcastUtils.getFileSize(Environment.getExternalStorageDirectory().toString()
                                                + "/Download/VnExpress/"
                                                + PodcastUtils.extractFilename(result.get(i).vodcast.path));
                                        result.get(i).vodcast.filesize = size;
                                        result.get(i).cellTag = new CellTag<>(SpecialItemId.ITEM_PLAYLIST, "Type_Downloads");
                                        result.get(i).vodcast.screen = "podcast_playlist_screen";
                                        result.get(i).position = playlist.size();
                                        playlist.add(result.get(i));
                                    }
                                }
                            }
                        }
                        if (playlist.size() > 0) {
                            Article[] downloads = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(playlist), Article[].class);
                            if (upcomingItems == null) {
                                upcomingItems = new ArrayList<>();
                            } else {
                                upcomingItems.clear();
                            }
                            upcomingItems.addAll(Arrays.asList(downloads));
                            playlist.add(0, article);

                        }
                        LogUtils.error("waitingLoadContinues", playlist.size() + " : getListPodcastDownload");
                        refreshContentList(false);
                    }
                }
            });
        } else {
            loadPlaylistAutoNext(article);
        }
    }

    /**
     * Used when offline. Keeps episodes whose podcast path is on disk, stores the kept list as the
     * auto-next playlist after each addition, and builds playlist and upcomingItems as the other
     * loaders do. It does not call refreshContentList, so the rows change on the next refresh.
     */
    private void loadDownloadedPlaylist(Article article) {
        try {
            PodcastUtils.getListPodcastDownload(this, new Callback<ArrayList<Article>>() {
                @Override
                public void onResponse(ArrayList<Article> result, String message) {
                    if (result != null && result.size() > 0) {
                        if (playlist == null) {
                            playlist = new ArrayList<>();
                        }
                        ArrayList<Article> downloaded = new ArrayList<>();
                        File[] fileList = PodcastUtils.getListFiles();
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).podcast != null && PodcastUtils.isFileExisted(fileList, result.get(i).podcast.path)) {
                                float size = PodcastUtils.getFileSize(Environment.getExternalStorageDirectory().toString()
                                        + "/Download/VnExpress/"
                                        + PodcastUtils.extractFilename(result.get(i).podcast.path));
                                result.get(i).podcast.filesize = size;
                                result.get(i).cellTag = new CellTag<>(SpecialItemId.ITEM_SMALL_THUMBNAIL_VIEW);
                                result.get(i).podcast.screen = "podcast_downloaded_screen";
                                downloaded.add(result.get(i));
                                PodcastUtils.saveArticlePlaylistAutoNext(PodcastDetailActivity.this, AppUtils.GSON.toJson(downloaded));
                                if (result.get(i).articleId != article.articleId) {
                                    if (result.get(i).podcast != null) {
                                        result.get(i).cellTag = new CellTag<>(SpecialItemId.ITEM_PLAYLIST);
                                        result.get(i).podcast.screen = "podcast_playlist_screen";
                                    }
                                    result.get(i).position = playlist.size();
                                    playlist.add(result.get(i));
                                }
                            }
                        }
                        if (playlist.size() > 0) {
                            Article[] downloads = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(playlist), Article[].class);
                            if (upcomingItems == null) {
                                upcomingItems = new ArrayList<>();
                            } else {
                                upcomingItems.clear();
                            }
                            upcomingItems.addAll(Arrays.asList(downloads));
                            playlist.add(0, article);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the rows from scratch: timeline tags go into tagContainer rather than the list,
     * then a large ad, comment header and box, the continue heading with upcoming items and
     * downloaded rows; populateContentList adds more ads and shows. Returns at once if no article
     * is shown.
     */
    private void refreshContentList(boolean changePlaylist) {
        try {
            if (currentArticle == null) {
                return;
            }

            if (contentList != null) {
                contentList.clear();
            }
            if (contentAdapter != null) {
                contentAdapter = null;
            }
            contentList = new ArrayList<>();

            // Timeline tags of the episode
            if (currentArticle.vodcast != null && currentArticle.vodcast.timeline != null && currentArticle.vodcast.timeline.length > 0) {
                Article copyArticle = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(currentArticle), Article.class);
                if (copyArticle != null) {
                    BoxTimeTagPodcast boxTimeTagPodcast = new BoxTimeTagPodcast(this);
                    boxTimeTagPodcast.load(copyArticle);
                    binding.tagContainer.removeAllViews();
                    binding.tagContainer.addView(boxTimeTagPodcast, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    binding.tagContainer.removeAllViews();
                }
            }

            // Add ad large
            contentList = AdUtilsHome.insertAdsLarge(this, category.categoryId, contentList, 1, true);

            // Two JSON copies let the header and comment rows carry their own cellTag without
            // changing currentArticle.
            Article currentArticleForComment = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(currentArticle), Article.class);
            Article currentArticleForHeader = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(currentArticle), Article.class);

            // Add comments and header
            if (currentArticleForComment != null && currentArticleForComment.isComment == 1 && AppUtils.isNetworkAvailable(this) && !fromDownloaded) {
                currentArticleForHeader.cellTag = new CellTag<>(SpecialItemId.BUTTON_SEND_COMMENT_DETAIL);
                contentList.add(currentArticleForHeader);
                currentArticleForComment.cellTag = new CellTag<>(SpecialItemId.BOX_COMMENT_VIEW);
                contentList.add(currentArticleForComment);
            }

            // Add playlist items
            if (upcomingItems != null && upcomingItems.size() > 0) {
                contentList.add(Article.newSpecialArticle(new CellTag<>(SpecialItemId.TITLE_BOX_CONTINUE_PODCATS)));
                int index = 0;
                for (int i = 0; i < upcomingItems.size(); i++) {
                    if (upcomingItems.get(i).vodcast != null) {
                        Category category = PodcastUtils.getCategorySubVneGO(this, upcomingItems.get(i).originalCate);
                        if (category != null) {
                            upcomingItems.get(i).category = category;
                            upcomingItems.get(i).thumb_icon_show = category.thumnailurl;
                        }
                        upcomingItems.get(i).cellTag = new CellTag<>(SpecialItemId.ITEM_BIG_THUMBNAIL);
                    }

                    // The shown article is skipped, so an upcomingItems list that still starts
                    // with it, as after playNextItem, does not show it twice.
                    if (currentArticle.articleId != upcomingItems.get(i).articleId) {
                        contentList.add(upcomingItems.get(i));
                        index++;
                    }

                    // Without changePlaylist the list stops at five shown items: with eight
                    // upcoming, the fifth loses its divider, a view-more button follows and the
                    // rest are left out. With changePlaylist set, all are shown.
                    if (!changePlaylist && index == 5) {
                        upcomingItems.get(i).divider = false;
                        contentList.add(Article.newSpecialArticle(new CellTag<>(SpecialItemId.BUTTON_VIEW_MORE, "Xem danh sách phát")));
                        break;
                    }
                }
            } else {
                // No upcoming items means nothing to advance to, so next is drawn disabled.
                binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT_DISABLE);
            }
            pendingPlaylistUpdate = false;

            if (AppUtils.isNetworkAvailable(this)) {
                if (downloadedArticles != null && downloadedArticles.size() > 0 && contentList != null) {
                    contentList.addAll(downloadedArticles);
                }
            }
            populateContentList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateMiniPlayer(Article article) {
        getPodcastsMiniPlayer().setDataPodcastMini(article);
        getPodcastsMiniPlayer().setIconPlay();
        getPodcastsMiniPlayer().setAudioPlayer(getAudioPlayer());
        getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
    }

    /**
     * Shows the play icon at once and switches it to replay after one second; the player is reset
     * to the current podcast with false as the flag.
     */
    private void showReplayState() {
        getPodcastsMiniPlayer().setIconPlay();
        getPodcastsMiniPlayer().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPodcastsMiniPlayer().getIconPlay().setImageDrawable(getDrawable(R.drawable.ic_mini_replay));
            }
        }, 1000);
        if (getAudioPlayer() != null) {
            getAudioPlayer().resetPodcast(this, getCurrentPodcast(), false);
        }
    }

    /**
     * Switches the screen to article. Order matters: bindArticleUi sets currentArticle before the
     * detail response arrives, so fetchArticleDetail fills the new article; playback starts before
     * the playlist work; Box- campaigns reload the playlist after 500 ms, others just rebuild the
     * rows from the existing upcomingItems.
     */
    private void startArticlePlayback(Article article) {
        setPlayerVisibility(false);
        updateDownloadIndex();

        if (!PodcastUtils.isOpenFromMiniAudio) {
            VnExpress.trackingPlayEventPodcast(get(), article, "Article", "", "", PodcastUtils.getItemEmbed(article.podcast != null ? article.podcast.screen : ""), "podcastStart");
            VnExpress.trackingPlayEventPodcast(get(), article, "Article", "", "", PodcastUtils.getItemEmbed(article.podcast != null ? article.podcast.screen : ""), "podcastPlay");
            PodcastUtils.isOpenFromMiniAudio = false;
            PodcastUtils.isAutoPlay = false;
            PodcastUtils.isPlayFromList = false;
        }
        if (downloadedArticles != null) {
            downloadedArticles.clear();
            downloadedArticles = null;
        }

        fetchArticleDetail(true, article.articleId);

        bindArticleUi(article, true);

        playArticle(article);

        String vnTrackingCampaign = article.vn_campaign;

        if (vnTrackingCampaign != null && vnTrackingCampaign.trim().startsWith("Box-")) {

            binding.playlistView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPlaylistContinues(article);
                }
            }, 500);
        } else {
            refreshContentList(false);
        }
        binding.playlistView.post(new Runnable() {
            @Override
            public void run() {
                binding.scrollContainer.fullScroll(View.FOCUS_UP);
                binding.scrollContainer.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Calls setCountCpdAdvertisement with false and fetches the full article. On success author,
     * author name, listObject, lead and, when present, the timeline are copied into the object
     * currentArticle holds at that moment, and the author line is refreshed; a null result changes
     * nothing.
     */
    private void fetchArticleDetail(boolean isCategoryEnabled, int articleId) {
        ConfigUtils.setCountCpdAdvertisement(get(), false);
        ApiAdapter.getArticleDetail(get(), articleId, 1, isCategoryEnabled, new Callback<Article>() {
            @Override
            public void onResponse(Article result, String s) {
                Article data = null;
                if (result != null) {
                    data = result;
                    currentArticle.author = data.author;
                    currentArticle.authorName = data.authorName;
                    currentArticle.listObject = data.listObject;
                    currentArticle.lead = data.lead;
                    if (data.vodcast != null && data.vodcast.timeline != null) {
                        currentArticle.vodcast.timeline = data.vodcast.timeline;
                    }
                    setAuthorText(currentArticle);
                }

            }
        });
    }

    /**
     * Used by next and previous. Unlike startArticlePlayback it keeps the current playlist,
     * rebuilds the rows with playlistChanged before playing, and hides the mini player.
     */
    private void playPlaylistArticle(Article article) {
        try {
            updateDownloadIndex();
            if (!PodcastUtils.isOpenFromMiniAudio) {
                VnExpress.trackingPlayEventPodcast(get(), article, "Article", "", "", PodcastUtils.getItemEmbed(article.podcast != null ? article.podcast.screen : ""), "podcastStart");
                VnExpress.trackingPlayEventPodcast(get(), article, "Article", "", "", PodcastUtils.getItemEmbed(article.podcast != null ? article.podcast.screen : ""), "podcastPlay");
                PodcastUtils.isOpenFromMiniAudio = false;
                PodcastUtils.isAutoPlay = false;
                PodcastUtils.isPlayFromList = false;
            }
            autoPlaying = true;
            playingArticle = article;

            fetchArticleDetail(true, article.articleId);

            bindArticleUi(article, true);

            refreshContentList(playlistChanged);

            playArticle(article);
            getPodcastsMiniPlayer().setVisibility(View.GONE);

            binding.playlistView.post(new Runnable() {
                @Override
                public void run() {
                    binding.scrollContainer.fullScroll(View.FOCUS_UP);
                    binding.scrollContainer.smoothScrollTo(0, 0);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First load from onCreate. A user-opened episode sends start and play events; an auto-played
     * one only start, with the autoplay embed. If the intent said not to play and the player
     * already holds an article, the screen binds but the mini player and play icon reflect what is
     * playing; otherwise the article plays. The playlist then comes from downloads when offline,
     * or from loadPlaylistContinues 500 ms later.
     */
    private void loadArticle(Article article, boolean isAutoPlay) {
        try {
            if (!PodcastUtils.isOpenFromMiniAudio) {
                if (!isAutoPlay) {
                    VnExpress.trackingPlayEventPodcast(get(), article, "Article", "", "", PodcastUtils.getItemEmbed(article.podcast != null ? article.podcast.screen : ""), "podcastStart");
                    VnExpress.trackingPlayEventPodcast(get(), article, "Article", "", "", PodcastUtils.getItemEmbed(article.podcast != null ? article.podcast.screen : ""), "podcastPlay");
                    PodcastUtils.isAutoPlay = false;
                    PodcastUtils.isPlayFromList = false;
                } else {
                    String itemEmbed;
                    if (isAutoPlay) {
                        itemEmbed = PodcastUtils.item_embed_autoplay;
                    } else {
                        itemEmbed = PodcastUtils.getItemEmbed(article.podcast != null ? article.podcast.screen : "");
                    }
                    VnExpress.trackingPlayEventPodcast(get(), article, "Article", "", "", itemEmbed, "podcastStart");
                    PodcastUtils.isAutoPlay = true;
                    PodcastUtils.isPlayFromList = false;
                }
                PodcastUtils.isOpenFromMiniAudio = false;
            }
            playingArticle = article;
            if (downloadedArticles != null) {
                downloadedArticles.clear();
                downloadedArticles = null;
            }
            bindArticleUi(article, false);
            if (!autoPlaying) {
                Article playerArticle = getAudioPlayer().getArticle();
                if (playerArticle != null) {
                    bindArticleUi(currentArticle, false);
                    updateMiniPlayer(playerArticle);
                    binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                } else {
                    playArticle(article);
                    getPodcastsMiniPlayer().setVisibility(View.GONE);
                }
            } else {
                if (article.getVideoAutoPlay() != null) {
                    // Video episodes clear the stored auto-next list before playing.
                    PodcastUtils.clearArticlePlaylistAutoNext(this);
                }
                playArticle(article);
                getPodcastsMiniPlayer().setVisibility(View.GONE);
            }
            if (!AppUtils.isNetworkAvailable(this)) {
                loadDownloadedPlaylist(article);
            } else {
                binding.playlistView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPlaylistContinues(article);
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same classification as onDownloadPodcast, checking playingArticle first: with queue head id
     * 42 matching an adapter row at index 6 that is neither playing nor queued, downloadState
     * becomes 2 and downloadPosition 6. An empty queue leaves both fields unchanged.
     */
    private void updateDownloadIndex() {
        if (getListArticleDownloading() != null && getListArticleDownloading().size() > 0) {
            if (getListArticleDownloading().get(0).articleId == playingArticle.articleId) {
                downloadState = 0;
            } else if (queuedArticle != null && getListArticleDownloading().get(0).articleId == queuedArticle.articleId) {
                downloadState = 1;
            } else {
                downloadState = 2;
                for (int i = 0; i < contentAdapter.getArticles().size(); i++) {
                    Article item = (Article) contentAdapter.getArticles().get(i);
                    if (playingArticle == null || item.articleId != playingArticle.articleId) {
                        if ((queuedArticle == null || queuedArticle.articleId != item.articleId) && item.articleId == getListArticleDownloading().get(0).articleId) {
                            downloadPosition = i;
                        }
                    }
                }
            }
        }
    }

    /**
     * Gson turns the "{}" default into an Article with default fields, not null; currentArticle
     * stays null only when the intent has no extras at all, which is what onCreate's check
     * catches.
     */
    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            currentArticle = AppUtils.GSON.fromJson(getIntent().getExtras().getString("5_extra_articles", "{}"), Article.class);
            notCreatePlaylist = getIntent().getExtras().getBoolean("68_not_create_playlist", false);
            vnSourceDetail = getIntent().getExtras().getString("57_vn_source_detail", "");
        }
    }

    /**
     * Makes article both shown and playing and refreshes every view from it. A floating video is
     * restored first and videoFailed is cleared, so the new article's video starts from a clean
     * state; null input changes nothing.
     */
    private void bindArticleUi(Article article, boolean autoPlay) {
        if (article != null) {
            if (miniPlayerShown) {
                cancelMiniPlayerAnimation();
            }
            videoFailed = false;
            currentArticle = article;
            playingArticle = article;
            ConfigUtils.isNightMode(this);

            String thumbnailUrl = ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnail_url2, this);
            // Center crop with px2dp(8) rounded corners, disk cache for all sources and RGB_565
            // decoding; the listener tints the bottom bar from the loaded image.
            Glide.with(this).asBitmap().load(thumbnailUrl).apply(new RequestOptions().dontTransform().dontAnimate().skipMemoryCache(false).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(AppUtils.px2dp(8))).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565)).listener(createBitmapListener()).into(binding.thumbnailImage);


            // The labels do not follow their names: titleLabel gets the relative publish time,
            // durationText the title, timeLabel the lead, sourceText the episode length and
            // bodyText the category name.
            binding.titleLabel.setText(new TimeRemain(article.publishTime, true).toString());
            binding.durationText.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));
            binding.timeLabel.setText(Html.fromHtml(article.lead, Html.FROM_HTML_MODE_LEGACY));

            binding.sourceText.setText(article.podcast != null ? article.podcast.getEpisodeTime(article.podcast.duration) : "");
            // The seek bar works in seconds: max is the duration and progress the saved position
            // unless the episode was completed, matching positionSeconds in progress events and
            // the seek to progress × 1000 ms.
            binding.progressSeekBar.setMax(article.podcast != null ? article.podcast.duration : 0);
            binding.progressSeekBar.setProgress(article.podcastPlayed != null && !article.podcastPlayed.isComplete ? article.podcastPlayed.currentDuration : 0);

            category = PodcastUtils.getCategorySubVneGO(this, article.originalCate);

            if (category != null) {
                binding.bodyText.setText(Html.fromHtml(category.cateName, Html.FROM_HTML_MODE_LEGACY));
            }

            binding.controlCaption.setTypeButton(!autoPlay ? ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY : ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);

            updateDownloadButton();

            hideVideoIfDownloaded(article);

            autoNext = PodcastUtils.isAutoNext(this);
            if (autoNext) {
                binding.audioCommonFooter.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_AUTO_PLAY_ON);
            } else {
                binding.audioCommonFooter.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_AUTO_PLAY_OFF);
            }

            setLikeState(PodcastUtils.isFavouritePodcast(this, article));

            applyTextSizes();
            setAuthorText(article);
        }
    }

    /**
     * onResourceReady forwards to onBitmapReady, which takes start and end colours from the bitmap
     * for a top-to-bottom gradient on the bottom bar and hides the spinner. Both outcomes close
     * ProgressCircle, and returning false lets Glide still set the image on the target.
     */
    private RequestListener createBitmapListener() {
        return new RequestListener() {
            public boolean onBitmapReady(Bitmap resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                if (resource != null) {
                    LogUtils.error("BITMAP_LOG", "Bitmap width: " + resource.getWidth() + ", height: " + resource.getHeight());
                    int[] colors = ColorUtils.getStartEndColors(resource);
                    if (colors != null && colors.length > 0) {
                        binding.bottomBar.post(new Runnable() {
                            @Override
                            public void run() {
                                ColorUtils.setGradientColorView(binding.bottomBar, colors[0], colors[1], GradientDrawable.Orientation.TOP_BOTTOM);
                            }
                        });
                    }
                    binding.loadingSpinner.setVisibility(View.GONE);
                }
                ProgressCircle.close();
                return false;
            }

            @Override
            public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target target, boolean isFirstResource) {
                ProgressCircle.close();
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return this.onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
            }
        };
    }

    /**
     * startSeconds and stopSeconds are filled from the player position at touch start and release.
     * The first user change after a non-zero start sends one seeking event, next or back by
     * direction, and zeroes both; a drag begun in the first second is not tracked. A tap jumping
     * from 120 to 300 sends podcastSeekingNext with 120 and 300 and seeks to 300000 ms.
     */
    private SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            int startSeconds = 0;
            int stopSeconds = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (fromUser && getAudioPlayer() != null) {
                        int start = startSeconds;
                        if (start != 0 && stopSeconds != 0) {
                            String itemEmbed;
                            if (PodcastUtils.isAutoPlay) {
                                itemEmbed = PodcastUtils.item_embed_autoplay;
                            } else {
                                itemEmbed = PodcastUtils.getItemEmbed(playingArticle.podcast != null ? playingArticle.podcast.screen : "");
                            }
                            if (startSeconds < progress) {
                                VnExpress.trackingPlayEventPodcast(get(), playingArticle, "Article", "" + startSeconds, "" + progress, itemEmbed, "podcastSeekingNext");
                                startSeconds = 0;
                                stopSeconds = 0;
                            } else {
                                VnExpress.trackingPlayEventPodcast(get(), playingArticle, "Article", "" + startSeconds, "" + progress, itemEmbed, "podcastSeekingBack");
                                startSeconds = 0;
                                stopSeconds = 0;
                            }
                        } else if (start != 0 && stopSeconds == 0) {
                            String itemEmbed;
                            if (PodcastUtils.isAutoPlay) {
                                itemEmbed = PodcastUtils.item_embed_autoplay;
                            } else {
                                itemEmbed = PodcastUtils.getItemEmbed(playingArticle.podcast != null ? playingArticle.podcast.screen : "");
                            }
                            if (startSeconds < progress) {
                                VnExpress.trackingPlayEventPodcast(get(), playingArticle, "Article", "" + startSeconds, "" + progress, itemEmbed, "podcastSeekingNext");
                                startSeconds = 0;
                                stopSeconds = 0;
                            } else {
                                VnExpress.trackingPlayEventPodcast(get(), playingArticle, "Article", "" + startSeconds, "" + progress, itemEmbed, "podcastSeekingBack");
                                startSeconds = 0;
                                stopSeconds = 0;
                            }
                        }
                        // Seeking happens only while the screen shows the controlled article, and
                        // a paused player also gets the position saved. Otherwise only the shown
                        // article's saved position changes.
                        if (getAudioPlayer() != null && autoPlaying) {
                            getAudioPlayer().seek(progress * 1000);
                            if (!getAudioPlayer().isPlaying() && getAudioPlayer().getArticle() != null) {
                                PodcastPlayed playedPodcast = PodcastUtils.getPlayedPodcast(PodcastDetailActivity.this, "" + getAudioPlayer().getArticle().articleId);
                                if (playedPodcast != null) {
                                    playedPodcast.duration = progress;
                                }
                                getAudioPlayer().getArticle().podcastPlayed = playedPodcast;
                                PodcastUtils.savePodcastPlayed(PodcastDetailActivity.this, getAudioPlayer().getArticle());
                            }
                        } else {
                            currentArticle.podcastPlayed.currentDuration = progress;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (getAudioPlayer() != null) {
                    startSeconds = (int) getAudioPlayer().getCurrentPosition() / 1000;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (getAudioPlayer() != null) {
                    stopSeconds = (int) getAudioPlayer().getCurrentPosition() / 1000;
                }
                binding.seekPreview.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Falls back from the author object to the list object's author names, then to a fixed default
     * label.
     */
    private void setAuthorText(Article article) {
        if (article.author != null) {
            binding.titleText.setText(article.author.authorName);
        } else {
            if (article.listObject != null && article.listObject.getAuthorsName() != null && article.listObject.getAuthorsName().trim().length() > 0) {
                binding.titleText.setText(article.listObject.getAuthorsName());
            } else {
                binding.titleText.setText("Nhóm phóng viên");
            }
        }
    }

    /**
     * index is a playlist index: 0 disables previous, the last index disables next, anything
     * between enables both. A one-item playlist hits the first case, leaving next enabled, and
     * pressing it then does nothing because playNextItem returns at the last index.
     */
    private void updateNavigationButtons(int index) {
        if (index == 0) {
            binding.controlShare.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS_DISABLE);
            binding.controlShare.setEnabled(false);
            binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
            binding.controlSpeed.setEnabled(true);
        } else if (index >= playlist.size() - 1) {
            binding.controlShare.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS);
            binding.controlShare.setEnabled(true);
            binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT_DISABLE);
            binding.controlSpeed.setEnabled(false);
        } else {
            binding.controlShare.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS);
            binding.controlShare.setEnabled(true);
            binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
            binding.controlSpeed.setEnabled(true);
        }
    }

    /**
     * Only for screens opened from downloads whose episode file exists: the bottom row and the
     * more-popup button are hidden.
     */
    private void hideVideoIfDownloaded(Article article) {
        try {
            if (fromDownloaded) {
                File[] fileList = PodcastUtils.getListFiles();
                if (PodcastUtils.isFileExisted(fileList, playingArticle.vodcast != null ? playingArticle.vodcast.path : "")) {
                    binding.bottomRow.setVisibility(View.GONE);
                    binding.controlRewind.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Advances through playlist. upcomingItems gets the items after the playing one, still
     * including the one about to play, which refreshContentList skips once it is shown. For [A, B,
     * C] playing B, C plays and next is disabled; playing A, B plays and next stays enabled. At
     * the last index nothing changes; an article missing from playlist clears upcomingItems and
     * plays nothing.
     */
    private void playNextItem() {
        if (playlist != null && playlist.size() > 0) {
            ArrayList upNexts = new ArrayList<>();
            int indexPlaying = -1;
            for (int i = 0; i < playlist.size(); i++) {
                if (playingArticle.articleId == playlist.get(i).articleId) {
                    indexPlaying = i;
                }

                if (indexPlaying != -1 && i > indexPlaying) {
                    upNexts.add(playlist.get(i));
                }
            }

            if (indexPlaying == playlist.size() - 1) {
                return;
            }

            upcomingItems.clear();
            if (upNexts.size() > 0) {
                upcomingItems.addAll(upNexts);
            }

            if (indexPlaying != -1) {
                playPlaylistArticle(playlist.get(indexPlaying + 1));
                if (indexPlaying == playlist.size() - 2) {
                    binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT_DISABLE);
                } else {
                    binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
                }
                binding.controlShare.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS);
            }
        }
    }

    /**
     * Steps back. Here the current item is kept in upcomingItems, so for [A, B, C] playing C the
     * list becomes [C] and B plays with C shown next; landing on index 0 disables previous. At
     * index 0 nothing changes.
     */
    private void playPreviousItem() {
        if (playlist != null && playlist.size() > 0) {
            ArrayList upNexts = new ArrayList<>();
            int indexPlaying = -1;
            for (int i = 0; i < playlist.size(); i++) {
                if (playingArticle.articleId == playlist.get(i).articleId) {
                    indexPlaying = i;
                }

                if (indexPlaying != -1 && i >= indexPlaying) {
                    upNexts.add(playlist.get(i));
                }
            }

            if (indexPlaying == 0) {
                return;
            }

            upcomingItems.clear();
            if (upNexts.size() > 0) {
                upcomingItems.addAll(upNexts);
            }

            if (indexPlaying != -1) {

                playPlaylistArticle(playlist.get(indexPlaying - 1));
                if (indexPlaying == 1) {
                    binding.controlShare.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS_DISABLE);
                    binding.controlShare.setEnabled(false);
                } else {
                    binding.controlShare.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS);
                    binding.controlShare.setEnabled(true);
                }
                binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
            }
        }
    }

    /**
     * Only for autoplay video articles whose video has not failed, and only while the inline or
     * the floating player shows. videoBottom is where rootLayout ends on screen: once it rises
     * above the status bar height plus px2dp(40) the video floats, and when it is back below the
     * status bar and within the screen while floating, it returns.
     */
    private void updateMiniPlayerOnScroll(int scrollY) {
        if (currentArticle.getVideoAutoPlay() != null && !videoFailed) {
            if (binding.playerView.getVisibility() != View.VISIBLE && !miniPlayerShown) {
                return;
            }
            int[] location = new int[2];
            binding.rootLayout.getLocationOnScreen(location);
            int videoBottom = location[1] + binding.rootLayout.getHeight();
            int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
            int screenHeight = (int) AppUtils.getScreenHeight();
            if (videoBottom < AppUtils.px2dp(40) + statusBarHeight && !miniPlayerShown) {
                showMiniPlayerVideo();
            } else if (videoBottom > statusBarHeight && videoBottom < screenHeight && miniPlayerShown) {
                shrinkToMiniPlayer();
            }
        }
    }

    /**
     * Rows that pass only a position go through clickItemsNew with an empty category name.
     */
    @Override
    public void clickItems(Article data, int position) {
        clickItemsNew(data, "", position);
    }

    /**
     * The shorts, download, delete and close callbacks have empty bodies; this screen does not act
     * on them.
     */
    @Override
    public void clickItemsShorts(Article data, int position) {

    }

    @Override
    public void clickDownload() {
    }

    /**
     * Double-tap guarded. Hands the category to the main activity through a sticky event and
     * finishes after one second.
     */
    @Override
    public void clickViewMore(Category category) {
        if (AppUtils.isDoubleTap()) {
            return;
        }
        setOpenedPodcastDetail(false);
        EventBus.getDefault().postSticky(new EventBusViewMorePodcastItem<>("ActivityMain.class", category, 1236));

        binding.playlistView.postDelayed(new Runnable() {
            @Override
            public void run() {
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        }, 1000);

    }

    @Override
    public void clickDeletePodcast(Article data, int position) {
    }

    @Override
    public void onClosed() {
    }

    /**
     * Plays a tapped row. Offline, a lookup of downloaded episodes warns when the row is not among
     * them; that lookup is asynchronous and does not stop the playback below. upcomingItems is
     * replaced with the items after the tapped one only if there are any; the tracking position is
     * one-based, so row 0 is sent as Item-1.
     */
    @Override
    public void clickItemsNew(Article data, String cateName, int position) {
        try {
            if (!AppUtils.isNetworkAvailable(this)) {
                PodcastUtils.getListPodcastDownload(this, new Callback<ArrayList<Article>>() {
                    @Override
                    public void onResponse(ArrayList<Article> result, String s) {
                        if (result != null && result.size() > 0) {
                            boolean isContains = false;
                            for (Article iv :
                                    result) {
                                if (iv.articleId == data.articleId) {
                                    isContains = true;
                                }
                            }
                            if (!isContains) {
                                AppMessageUtils.showAlertMessage(PodcastDetailActivity.this, getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                            }
                        }
                    }
                });
            }
            boolean isPlaying = false;

            if (downloadedArticles != null && downloadedArticles.size() > 0) {
                for (Article item : downloadedArticles) {
                    if (item.articleId == data.articleId) {
                        isPlaying = true;
                    }
                }
            }

            if (isPlaying && (playingArticle == null || playingArticle.articleId != data.articleId)) {
                // Rows in downloadedArticles that are not playing go through getPlaylistAutoNext
                // instead of the in-memory playlist; its callback does nothing.
                PodcastUtils.getPlaylistAutoNext(PodcastDetailActivity.this, data, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                ArrayList upNexts = new ArrayList<>();
                if (playlist != null && playlist.size() > 0) {
                    int indexPlaying = -1;
                    for (int i = 0; i < playlist.size(); i++) {
                        if (data.articleId == playlist.get(i).articleId) {
                            indexPlaying = i;
                        }

                        if (indexPlaying != -1 && i > indexPlaying) {
                            upNexts.add(playlist.get(i));
                        }
                    }
                }

                if (upNexts.size() > 0) {
                    if (upcomingItems != null) {
                        upcomingItems.clear();
                    } else {
                        upcomingItems = new ArrayList<>();
                    }
                    upcomingItems.addAll(upNexts);
                }
            }
            pendingPlaylistUpdate = true;
            if (handler != null) {
                // Stops subtitle polling from the previous video before switching.
                handler.removeCallbacks(subtitleUpdater);
            }
            startArticlePlayback(data);

            autoPlaying = true;
            binding.scrollContainer.smoothScrollTo(0, 0);

            String vnSourceTracking = TrackUtils.getVnSourceTracking(this);
            String vnTrackingCampaign = data.vn_campaign;

            VnExpress.trackingScreenDetailPodcast(this, data, null, "Podcast", "Podcast", vnSourceTracking, vnTrackingCampaign, "Item-" + (position + 1));
            TrackUtils.trackingDetail(this, data, 1004685, 1000000, data.randomId, null, data.podcast != null ? String.valueOf(data.podcast.show_id) : null, true, "", data.vn_campaign, "Item-" + (position + 1));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful result re-sends the detail view and resets source tracking. Request 2 flips
     * following of the playing show from its current state. Request 20 carries a chosen article:
     * next and previous are set as playNextItem would, without playing; then the choice either
     * refreshes the rows, waits behind the playing audio, or starts playing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            TrackUtils.trackingDetail(this, currentArticle, 1004685, 1000000, currentArticle.randomId, null, currentArticle.podcast != null ? String.valueOf(currentArticle.podcast.show_id) : null, true, "", "", "");
            vnSourceDetail = "";
            TrackUtils.saveVnSourceTracking(this, "Detail-Podcast-" + currentArticle.articleId);
            TrackUtils.savePreviousView(this, "Detail-Podcast-" + currentArticle.articleId);
        }
        switch (requestCode) {
            case 2:
                setFollowState(FollowUtils.checkFollowedPodcast(get(), playingArticle.podcast != null ? playingArticle.podcast.show_id : 0));
                break;
            case 20:
                BaseActivity.setScreenName("podcast_detail");
                if (intent != null && intent.getExtras() != null && intent.hasExtra("5_extra_articles")) {
                    Article data = AppUtils.GSON.fromJson(intent.getExtras().getString("5_extra_articles", "{}"), Article.class);
                    if (data == null) return;
                    if (playlist != null && playlist.size() > 0) {
                        ArrayList upNexts = new ArrayList<>();
                        int indexPlaying = -1;
                        for (int i = 0; i < playlist.size(); i++) {
                            if (data.articleId == playlist.get(i).articleId) {
                                indexPlaying = i;
                            }

                            if (indexPlaying != -1 && i > indexPlaying) {
                                upNexts.add(playlist.get(i));
                            }
                        }

                        // A chosen article at the end of playlist returns here, skipping the row
                        // and mini-player refresh below.
                        if (indexPlaying == playlist.size() - 1) {
                            return;
                        }

                        upcomingItems.clear();
                        if (upNexts.size() > 0) {
                            upcomingItems.addAll(upNexts);
                        }

                        if (indexPlaying != -1) {

                            if (indexPlaying == playlist.size() - 2) {
                                binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT_DISABLE);
                                binding.controlSpeed.setEnabled(false);
                            } else {
                                binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
                                binding.controlSpeed.setEnabled(true);
                            }
                            binding.controlShare.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS);
                        }
                        if (contentAdapter != null) {
                            contentAdapter.notifyDataSetChanged();
                        }
                    }
                    if (data.articleId == playingArticle.articleId) {
                        refreshContentList(playlistChanged);
                        updateMiniPlayer(data);
                    } else {
                        // While other audio plays, the choice does not interrupt it: the ids
                        // differ in this branch, so the play icon shows, the mini player takes the
                        // choice, and autoPlaying turns false so the controls stop treating the
                        // shown article as the playing one.
                        if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                            binding.controlCaption.setTypeButton(playingArticle.articleId == data.articleId ? ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE : ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                            updateMiniPlayer(data);
                            refreshContentList(false);
                            autoPlaying = false;
                        } else {
                            binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                            binding.scrollContainer.smoothScrollTo(0, 0);
                            startArticlePlayback(data);
                            getPodcastsMiniPlayer().setVisibility(View.GONE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Auto-next toggled from elsewhere, stored and shown on the footer button.
     */
    @Override
    public void ChangeData(boolean isAuto) {
        autoNext = isAuto;
        PodcastUtils.setPodcastAutoNext(this, autoNext);
        if (autoNext) {
            binding.audioCommonFooter.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_AUTO_PLAY_ON);
        } else {
            binding.audioCommonFooter.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_AUTO_PLAY_OFF);
        }
    }

    /**
     * Once set, playlistChanged makes later refreshes from playPlaylistArticle and
     * onActivityResult show the whole upcoming list; nothing in this class sets it back to false.
     */
    @Override
    public void setChangeAdapter(Article data, boolean isChangePlaylist) {
        playlistChanged = true;
        refreshContentList(true);
    }

    /**
     * Replaying needs the network; offline only a warning shows.
     */
    @Override
    public void onResetPodcast(Article data) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppMessageUtils.showAlertMessage(this, getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
            return;
        }
        startArticlePlayback(data);
    }

    @Override
    public void onCallBackDarkMode(boolean isDarkMode) {
        applyDarkMode(isDarkMode);
    }

    /**
     * Only a real change refreshes the text sizes and list rows.
     */
    @Override
    public void onChangeFontSize(boolean isChange) {
        if (isChange) {
            refreshFontSizes();
        }
    }

    @Override
    public void onChangeFontSizeDismiss(boolean isChange) {

    }

    @Override
    public void onCallBackCompactMode(boolean summaryModeEnable) {

    }

    /**
     * setSystemUiVisibility replaces all flags: day mode asks for dark icons on both bars, night
     * mode only on the navigation bar, leaving light status bar icons on the dark background.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            if (!ConfigUtils.isNightMode(this)) {
                binding.statusBarView.setBackgroundColor(getColor(R.color.back_normal));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                binding.statusBarView.setBackgroundColor(getColor(R.color.back_night_mode));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also the share button's action: the HTML title is flattened to plain text for the share
     * sheet, then share tracking follows.
     */
    @Override
    public void onArticleReady(Article article) {
        if (article != null) {
            try {
                VnExpress.share(this, Html.fromHtml(article.title).toString(), article.shareUrl, article);
                VnExpress.trackingShareEpisodePodcast(get(), article);
                EClick.trackingLA3Share(this, article);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh(boolean isRefresh) {

    }

    /**
     * An empty override, so whatever BaseActivity does here is not run for this screen.
     */
    @Override
    protected void checkNavigationBar(int colorValue) {
    }

    @Override
    public void onClickDownloadOnPopup() {
        onDownloadButtonClick();
    }

    /**
     * && binds tighter than ||, so the ad is scheduled when there is no player or it is not
     * playing. After one second the closed flag is cleared and the sticky banner loads.
     */
    public void loadStickyAds(Category category) {
        if (category != null) {
            try {
                DfpCore dfpCore = DfpCore.getInstance(this);
                if (dfpCore != null) {
                    DfpBanner dfpBanner = dfpCore.getStickyAdsDetail(category.categoryId);
                    if (dfpBanner != null) {
                        if (AdsUtils.checkInsertAds(this, dfpBanner.text, false, false)) {
                            if (getAudioPlayer() != null && !getAudioPlayer().isPlaying() || getAudioPlayer() == null) {
                                binding.frameOverlay.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ConfigUtils.setCloseStickyAdsHome(PodcastDetailActivity.this, false);
                                        DfpView dfpView = new DfpView(PodcastDetailActivity.this);
                                        AdUtilsHome.loadAdsSticky(PodcastDetailActivity.this, category.categoryId, 0, dfpView, currentArticle);
                                    }
                                }, 1000);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets up the layout, reads the intent, starts audio and loads the article, then wires every
     * control, the seek bar and the scroll handler, sends the view tracking and finally builds the
     * mini-player container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.podcastDetail, null, false);
        setContentView(binding.getRoot());
        // Portrait is requested on every release except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        overridePendingTransition(R.anim.enter_anim, R.anim.stay_empty);
        binding.tailLayout.setPadding(AppUtils.px2dp(20), DeviceUtils.getStatusBarHeight(this), AppUtils.px2dp(20), 0);
        binding.bottomBar.setPadding(0, DeviceUtils.getStatusBarHeight(this) + AppUtils.px2dp(40), 0, 0);
        // The thumbnail is the screen width minus two side paddings at a 5:3 ratio; with a 1080
        // screen and px2dp(20) returning 52 that is 976 by 585, integer division dropping the
        // fraction.
        int width = (int) (AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2));
        FrameLayout.LayoutParams frameParents = new FrameLayout.LayoutParams(width, (width * 3) / 5);
        binding.thumbnailImage.setLayoutParams(frameParents);

        setCurrentActivityName(ActivityType.PODCAST_DETAIL_ACTIVITY);
        nightMode = ConfigUtils.isNightMode(this);
        if (getIntent() != null) {
            screenSource = getIntent().getStringExtra("45_screen");
            // Opening from the downloaded list changes later steps: no show boxes or comment rows,
            // a downloads-based playlist, and the more popup hidden when the file exists.
            fromDownloaded = screenSource != null && screenSource.trim().equals("podcast_downloaded_screen");
            // Defaults to true, so an intent without the extra plays the article at once.
            autoPlaying = getIntent().getBooleanExtra("38_extra_is_play", true);
        }

        readIntentExtras();

        // Without an article the screen closes straight away with an error toast.
        if (currentArticle == null) {
            onBackPressed();
            AppUtils.showToast(get(), "Đã có lỗi xảy ra.");
            finish();
            return;
        }
        loadNotificationIcon(currentArticle);

        initializeAudio();

        binding.playlistView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list scrolls with the outer NestedScrollView, whose listener below drives the
        // floating video and sticky ads.
        binding.playlistView.setNestedScrollingEnabled(false);

        // setupControls reads currentArticle's lead and favourite state, so it runs after the
        // extras are read.
        setupControls();
        fetchArticleDetail(true, currentArticle.articleId);
        loadArticle(currentArticle, false);

        // Summary articles keep the initial 1x speed label.
        if (!currentArticle.isSummaryArticle()) {
            updatePlaybackSpeedButton();
        }

        applySleepTimerPosition();

        loadAfterInit();
        binding.controlNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The popup reports back through PopupItemListener; its download entry lands in
        // onClickDownloadOnPopup.
        binding.controlRewind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupUtils.showPopupItemArticle(v.getContext(), binding.controlRewind, currentArticle, true, PodcastDetailActivity.this);
            }
        });

        // Tapping the category name opens its show screen through a sticky event and closes this
        // one.
        binding.bodyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AppUtils.isDoubleTap()) {
                        return;
                    }
                    setOpenedPodcastDetail(false);
                    EventBus.getDefault().postSticky(new EventBusOpenDetailShow<>("FragmentPodcastHome.class", category));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The favourite is saved locally and read back to redraw; the server call is handed to
        // likeDelayAction with 2000. That field is created later in onCreate, which works because
        // clicks cannot arrive until onCreate returns.
        binding.controlPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PodcastUtils.saveArticlePodcastFavourite(v.getContext(), currentArticle);
                boolean isLike = PodcastUtils.isFavouritePodcast(v.getContext(), currentArticle);
                setLikeState(isLike);
                likeDelayAction.onLikeClicked(isLike, 2000);
            }
        });

        binding.controlForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onArticleReady(currentArticle);
            }
        });

        binding.controlShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playPreviousItem();
            }
        });

        binding.controlSpeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playNextItem();
            }
        });

        binding.controlReplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleTap()) {
                    return;
                }
                if (getAudioPlayer() != null) {
                    getAudioPlayer().replayTenSeconds();
                }

            }
        });

        binding.controlVolume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleTap()) {
                    return;
                }
                if (getAudioPlayer() != null) {
                    getAudioPlayer().forwardTenSeconds();
                }
            }
        });

        // The main play button. Without a player it plays playingArticle or currentArticle. With
        // one: pause when it plays the shown article; resume when the player's podcast is the
        // shown article but paused; otherwise start the shown article afresh, sending the play
        // event once. autoPlaying is true afterwards in every case.
        binding.controlCaption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleTap()) {
                    return;
                }
                if (getAudioPlayer() == null) {
                    Article article = null;
                    if (playingArticle != null) {
                        article = playingArticle;
                    } else {
                        article = currentArticle;
                    }
                    if (article != null) {
                        miniPlayerHidden = false;
                        playArticle(article);
                    }
                } else {
                    miniPlayerHidden = false;
                    if (getAudioPlayer().isPlaying() && autoPlaying && playingArticle.articleId == currentArticle.articleId) {
                        binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                        getPodcastsMiniPlayer().getIconPlay().setImageResource(nightMode ? R.drawable.ic_mini_play_primary_nm : R.drawable.ic_mini_play_primary);
                        onPausePodCastPlayer();
                        PodcastUtils.setPodcastState(PodcastDetailActivity.this, false);
                        playTracked = true;
                    } else if (getCurrentPodcast() != null && currentArticle.articleId == getCurrentPodcast().articleId) {
                        binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);
                        PodcastUtils.setPodcastState(PodcastDetailActivity.this, true);
                        setCurrentPodcast(currentArticle);
                        if (currentArticle != null && getAudioPlayer() != null) {
                            onPlayPodCast();
                        }
                    } else {
                        if (!playTracked) {
                            VnExpress.trackingPlayEventPodcast(get(), playingArticle, "Article", "", "", PodcastUtils.getItemEmbed(currentArticle.vodcast != null ? currentArticle.vodcast.screen : ""), "podcastPlay ");
                            playTracked = true;
                        }
                        binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);
                        getPodcastsMiniPlayer().getIconPlay().setImageDrawable(getDrawable(R.drawable.cpn_ic_mini_pause));
                        startArticlePlayback(currentArticle);
                        updateMiniPlayer(currentArticle);
                        getPodcastsMiniPlayer().setVisibility(View.GONE);
                        PodcastUtils.setPodcastState(PodcastDetailActivity.this, true);
                        EClick.trackingLA3View(PodcastDetailActivity.this, playingArticle, System.currentTimeMillis() + "", null, null, false);
                    }
                }
                autoPlaying = true;
            }
        });

        // Toggles auto-next, stores it, and keeps the continue heading's switch in the list in
        // step; that row is found only while it is laid out.
        binding.audioCommonFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                autoNext = !autoNext;
                PodcastUtils.setPodcastAutoNext(v.getContext(), autoNext);
                if (autoNext) {
                    binding.audioCommonFooter.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_AUTO_PLAY_ON);
                } else {
                    binding.audioCommonFooter.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_AUTO_PLAY_OFF);
                }
                View headerView = findPlaylistHeaderView();

                if (headerView != null && headerView instanceof ComponentEvisualHeading) {
                    ((ComponentEvisualHeading) headerView).setAutoMove(autoNext);
                }
            }
        });

        binding.audioCommonMiddle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cyclePlaybackSpeed();
            }
        });

        binding.audioCommonSide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleTap()) {
                    return;
                }
                onDownloadButtonClick();
            }
        });

        binding.audioCommonExtra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetCustom.showBottomSheetTimer(v.getContext(), PodcastDetailActivity.this);
            }
        });

        // Hands playlist (only when non-empty) and the playing article as JSON to the playlist
        // screen, then closes this one.
        binding.audioCommonHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String article = "";
                if (playlist != null && playlist.size() > 0) {
                    article = AppUtils.GSON.toJson(playlist);
                }
                Intent intent = new Intent(PodcastDetailActivity.this, ClassUtils.getActivityPlaylist(v.getContext()));
                if (article != null && !article.trim().equals("")) {
                    intent.putExtra("12_extra_data", article);
                }
                intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(playingArticle));
                startActivity(intent);
                finish();
            }
        });

        binding.progressSeekBar.setOnSeekBarChangeListener(createSeekBarListener());

        refreshTheme();

        Rect rect = new Rect();
        binding.scrollContainer.getHitRect(rect);

        // Sets scrolled, updates the floating video, may show the sticky ad, and keeps the
        // item-count bookkeeping. The sticky ad appears once the scroll reaches a screen height,
        // when it has not been closed, the mini audio player is hidden, insertion is allowed and
        // the sticky view is currently gone.
        binding.scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY != 0) {
                    scrolled = true;
                } else {
                    scrolled = false;
                }
                updateMiniPlayerOnScroll(scrollY);
                if (!ConfigUtils.isCloseStickyAdsHome(PodcastDetailActivity.this)) {
                    boolean visibilityMiniPlayer = getPodcastsMiniPlayer() != null && getPodcastsMiniPlayer().getVisibility() == View.VISIBLE;
                    if (scrollY >= AppUtils.getScreenHeight() && !visibilityMiniPlayer) {
                        DfpCore dfpCore = DfpCore.getInstance(PodcastDetailActivity.this);
                        if (dfpCore != null) {
                            DfpBanner dfpBanner = dfpCore.getStickyAdsDetail(1004685);
                            if (dfpBanner != null) {
                                if (AdsUtils.checkInsertAds(PodcastDetailActivity.this, dfpBanner.text, true, false)) {
                                    if (getStickyAdsView() != null && getStickyAdsView().getVisibility() == View.GONE) {
                                        showStickyAds();
                                    }
                                }
                            }
                        }
                    }
                }
                // lastItemCount follows the item count: a shrink lowers it and an empty list
                // re-arms loadingMore; growth while armed disarms it and records the new count, so
                // 20 → 12 → 18 ends with 18 and loadingMore false.
                int totalItemCount = binding.playlistView.getLayoutManager().getItemCount();
                if (totalItemCount < lastItemCount) {
                    lastItemCount = totalItemCount;
                    if (totalItemCount == 0) {
                        loadingMore = true;
                    }
                }

                if (loadingMore && (totalItemCount > lastItemCount)) {
                    loadingMore = false;
                    lastItemCount = totalItemCount;
                }
            }
        });
        // Cleared again by the back, show and view-more paths before they finish.
        setOpenedPodcastDetail(true);
        BaseActivity.setScreenName("podcast_detail");
        loadStickyAds(Category.newCate(1004685, "Podcasts"));
        loadTopBannerAd();
        // The detail source is sent once and then cleared.
        TrackUtils.trackingDetail(this, currentArticle, 1004685, 1000000, currentArticle.randomId, null, currentArticle.podcast != null ? String.valueOf(currentArticle.podcast.show_id) : null, true, TrackUtils.getVnSourceTracking(this), vnSourceDetail, "");
        vnSourceDetail = "";
        TrackUtils.saveVnSourceTracking(this, "Detail-Podcast-" + currentArticle.articleId);
        TrackUtils.savePreviousView(this, "Detail-Podcast-" + currentArticle.articleId);

        likeDelayAction = new ActionDelaySecond(new ActionDelaySecond.OnLikeAction() {
            @Override
            public void sendLikeApi(boolean isLike) {
                sendLikeState(isLike);
            }
        });
        // Expands the lead to all its lines and hides the link, so a second tap is not possible.
        binding.captionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionSet transition = new TransitionSet();
                transition.addTransition(new AutoTransition());
                transition.addTransition(new Fade());
                transition.setDuration(500);
                binding.timeLabel.setMaxLines(Integer.MAX_VALUE);
                binding.timeLabel.setEllipsize(null);
                binding.timeLabel.setText(Html.fromHtml(currentArticle.lead, Html.FROM_HTML_MODE_LEGACY));
                binding.captionText.setVisibility(View.GONE);
            }
        });
        // Built last, once the binding and frameBottom exist; playVideoUrl's null check then skips
        // rebuilding it.
        createMiniPlayerContainer();
    }

    /**
     * The isRegistered check avoids the exception EventBus throws on a second registration;
     * registering delivers any pending sticky events to the handlers below.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Restores the screen name from the source the screen was opened from, asks the podcast and
     * show lists to refresh, and closes with the exit animation. onCreate also calls this when no
     * article was passed; currentArticle is then null and only the closing part runs.
     */
    @Override
    public void onBackPressed() {
        if (currentArticle != null) {
            if (screenSource != null && !TextUtils.isEmpty(screenSource)) {
                if (screenSource.equals("podcast")) {
                    BaseActivity.setScreenName("podcast");
                } else {
                    BaseActivity.setScreenName("show");
                }
            }
            setOpenedPodcastDetail(false);
            EventBus.getDefault().postSticky(new EventBusRefreshPodcastScreen<>("FragmentPodcast.class", Boolean.TRUE));
            EventBus.getDefault().postSticky(new EventBusRefreshPodcastScreen<>("FragmentShow.class", Boolean.TRUE));
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.stay_empty, R.anim.enter);
        finish();
    }

    /**
     * Each handler below is sticky and runs on the main thread, so an event posted before
     * registration still arrives; each removes its event afterwards whether or not it targeted
     * this screen, so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFinish(EventBusFinishPodcastDetailScreen data) {
        if (data.isTarget("PodcastDetailActivity.class")) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        EventBus.getDefault().removeStickyEvent(data);
    }

    /**
     * The player moved to the next episode. Only with auto-next on and no end-of-episode timer:
     * subtitle polling stops, the screen binds the player's current podcast, the clock resets, and
     * upcomingItems and the buttons follow its place in playlist. At the last index it returns
     * before scrolling to the top.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast data) {
        if (data.isTarget("PodcastDetailActivity.class")) {
            if (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) {
                if (handler != null) {
                    handler.removeCallbacks(subtitleUpdater);
                }
                autoPlaying = true;
                bindArticleUi(getCurrentPodcast(), true);
                binding.summaryText.setText("00:00");

                if (playlist != null && playlist.size() > 0) {
                    ArrayList upNexts = new ArrayList<>();
                    int indexPlaying = -1;
                    for (int i = 0; i < playlist.size(); i++) {
                        if (playingArticle.articleId == playlist.get(i).articleId) {
                            indexPlaying = i;
                        }

                        if (indexPlaying != -1 && i > indexPlaying) {
                            upNexts.add(playlist.get(i));
                        }
                    }

                    if (indexPlaying == playlist.size() - 1) {
                        return;
                    }

                    upcomingItems.clear();
                    if (upNexts.size() > 0) {
                        upcomingItems.addAll(upNexts);
                    }

                    if (indexPlaying != -1) {

                        refreshContentList(false);

                        if (indexPlaying == playlist.size() - 2) {
                            binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT_DISABLE);
                        } else {
                            binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
                        }
                        binding.controlShare.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS);
                    }
                }
                binding.scrollContainer.smoothScrollTo(0, 0);
            }
        }
        EventBus.getDefault().removeStickyEvent(data);
    }

    /**
     * The mini player's state: pause shows only when the screen displays the controlled article.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayPausePodcastMiniPlayer(EventBusPlayPausePodcastMiniPlayer event) {
        if (event.isTarget("PodcastDetailActivity.class")) {
            if (event.data instanceof Boolean) {
                boolean state = (Boolean) event.data;
                if (state) {
                    if (autoPlaying) {
                        binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);
                    } else {
                        binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                    }
                } else {
                    binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * true resyncs subtitle polling with the player; false stops it and hides the subtitles.
     * Ignored when the shown article has no autoplay video.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void pauseVideoPodcast(EventBusPauseVideo video) {
        if (video.isTarget("PodcastDetailActivity.class") && video.data instanceof Boolean) {
            if (currentArticle != null && currentArticle.getVideoAutoPlay() != null) {
                boolean isShow = (boolean) video.data;
                if (isShow) {
                    pauseVideoUpdates();
                } else {
                    stopSubtitleUpdates();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(video);
    }

    /**
     * Square videos are not shown inline. url2 is used when it is longer than 10 characters after
     * trimming, otherwise url; playVideoUrl only checks that string for blank.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void playVideoPodcast(EventBusPlayVideo video) {
        if (video.isTarget("PodcastDetailActivity.class") && video.data instanceof Boolean) {
            boolean isShow = (boolean) video.data;
            if(isShow){
                Video videoData = currentArticle.getVideoAutoPlay();
                if(videoData != null && !videoData.is1x1()) {
                    playVideoUrl(videoData.url2 != null && videoData.url2.trim().length() > 10 ? videoData.url2 : videoData.url);
                }
            } else {
                setPlayerVisibility(false);
            }
        }
        EventBus.getDefault().removeStickyEvent(video);
    }

    /**
     * After an error the thumbnail returns and videoFailed keeps the floating video off for this
     * article.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void errorVideoPodcast(EventBusErrorVideo video) {
        if (video.isTarget("PodcastDetailActivity.class") && video.data instanceof Boolean) {
            if (currentArticle != null && currentArticle.getVideoAutoPlay() != null) {
                if ((boolean) video.data) {
                    setPlayerVisibility(false);
                    videoFailed = true;
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(video);
    }

    /**
     * Pauses and records that the mini player was hidden; the main button shows play only when it
     * reflects the controlled article.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        if (event.isTarget("PodcastDetailActivity.class")) {
            if (event.data instanceof Boolean) {
                miniPlayerHidden = true;
                if (autoPlaying) {
                    binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                }
                getPodcastsMiniPlayer().getIconPlay().setImageDrawable(getDrawable(R.drawable.ic_mini_play_primary));
                onPausePodCastPlayer();
                PodcastUtils.setPodcastState(this, false);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Only when the player is gone after the comment screen: it is recreated and reset to the
     * playing or shown article in a paused state, and playTracked suppresses a later play event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBackFromCommentDetail(EventBusBackFromCommentDetail event) {
        if (event.isTarget("PodcastDetailActivity.class")) {
            if (event.data instanceof Boolean && getAudioPlayer() == null) {
                initializeAudio();
                Article data = playingArticle != null ? playingArticle : currentArticle;
                if (data != null && getAudioPlayer() != null) {
                    getAudioPlayer().resetPodcast(this, data, false);
                }
                setCurrentPodcast(data);
                binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                PodcastUtils.setPodcastState(this, false);
                playTracked = true;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * EventBus dispatches by parameter type, so this overload shares its name with the mini-player
     * handler but receives the notification's stop event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusStopPodcastFromNotification event) {
        if (event.isTarget("PodcastDetailActivity.class") && event.data instanceof Boolean) {
            if ((boolean) event.data) {
                binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                PodcastUtils.setPodcastState(this, false);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * data is the position in ms and positionSeconds the main seek bar value. The mini player gets (position
     * / 1000) × 100 / duration using integer math. Example: 90500 ms into a 300 s episode gives 90
     * × 100 / 300 = 30.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("PodcastDetailActivity.class")) {
            int position = (int) event.data;
            String current = AppUtils.formatTimeIntervalHourMinSec2(position);
            int currentProgress = (int) event.positionSeconds;
            // The seek bar and clock move only while the screen shows the controlled article; the
            // mini player is updated either way.
            if (getAudioPlayer() != null && autoPlaying && playingArticle.articleId == currentArticle.articleId) {
                binding.progressSeekBar.setProgress(currentProgress);
                binding.summaryText.setText(current);
            }
            if (getAudioPlayer() != null && getAudioPlayer().getArticle() != null) {
                if (getAudioPlayer().getArticle().isSummaryArticle()) {
                    getPodcastsMiniPlayer().setUpdateSeekbar(((position / 1000) * 100) / getAudioPlayer().getArticle().summary.audio_duration, currentProgress);
                } else {
                    getPodcastsMiniPlayer().setUpdateSeekbar(((position / 1000) * 100) / getAudioPlayer().getArticle().podcast.duration, currentProgress);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * End of an episode. With auto-next and no end-of-episode timer, the next button is set from
     * where playingArticle sits in upcomingItems; otherwise the screen shows play and the replay
     * state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(EventBusEndPodcast event) {
        if (event.isTarget("PodcastDetailActivity.class")) {
            if (autoNext && !PodcastUtils.getPodcastIsEndEpisode(PodcastDetailActivity.this)) {
                if (autoPlaying) {
                    binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                }
                if (upcomingItems != null && upcomingItems.size() > 0) {
                    for (int i = 0; i < upcomingItems.size(); i++) {
                        if (playingArticle != null && playingArticle.articleId == upcomingItems.get(i).articleId) {
                            if (i < upcomingItems.size() - 1) {
                                if (i == upcomingItems.size() - 2) {
                                    binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT_DISABLE);
                                    binding.controlSpeed.setEnabled(false);
                                } else {
                                    binding.controlSpeed.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
                                    binding.controlSpeed.setEnabled(true);
                                }
                            }
                        }
                    }
                }
            } else {
                if (autoPlaying) {
                    binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                }
                showReplayState();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * A mini-player tap carrying an article goes to selectPlaylistArticle; exceptions are
     * swallowed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClickMiniPlayer(EventBusClickMiniPlayer event) {
        if (event.isTarget("PodcastDetailActivity.class")) {
            if (event.data instanceof Article) {
                try {
                    Article data = (Article) event.data;
                    if (data != null) {
                        selectPlaylistArticle(data);
                    }
                } catch (Exception ex) {
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Play or pause requested from outside the screen; the icon and player follow it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayOrPause(EventBusPodcastState event) {
        if (event.isTarget("PodcastDetailActivity.class")) {
            if (event.data instanceof Boolean) {
                boolean isPlay = (boolean) event.data;
                if (isPlay) {
                    binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);
                    onPlayPodCast();
                } else {
                    binding.controlCaption.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                    onPausePodCastPlayer();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Choice from the timer bottom sheet, stored first. Options 1 to 6 start a countdown of 5, 10,
     * 15, 30, 45 or 60 minutes (option 3 is 900000 ms) and store the start time for
     * restoreSleepTimer; 7 cancels the countdown and sets end-of-episode mode, which the next and
     * end handlers check; 0 and other values cancel and turn it off.
     */
    @Override
    public void setInfoTimer(int pos) {
        PodcastUtils.setPodcastTimerPosition(this, pos);
        switch (pos) {
            case 0:
                if (sleepTimer != null) {
                    sleepTimer.cancel();
                }
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_OFF);
                timerEndEpisode = false;
                PodcastUtils.setPodcastIsEndEpisode(this, false);
                break;
            case 1:
                startSleepTimer(5 * 60000);
                PodcastUtils.setPodcastTimer(this, System.currentTimeMillis());
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_ON);
                timerEndEpisode = false;
                PodcastUtils.setPodcastIsEndEpisode(this, false);
                break;
            case 2:
                startSleepTimer(10 * 60000);
                PodcastUtils.setPodcastTimer(this, System.currentTimeMillis());
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_ON);
                timerEndEpisode = false;
                PodcastUtils.setPodcastIsEndEpisode(this, false);
                break;
            case 3:
                startSleepTimer(15 * 60000);
                PodcastUtils.setPodcastTimer(this, System.currentTimeMillis());
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_ON);
                timerEndEpisode = false;
                PodcastUtils.setPodcastIsEndEpisode(this, false);
                break;
            case 4:
                startSleepTimer(30 * 60000);
                PodcastUtils.setPodcastTimer(this, System.currentTimeMillis());
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_ON);
                timerEndEpisode = false;
                PodcastUtils.setPodcastIsEndEpisode(this, false);
                break;
            case 5:
                startSleepTimer(45 * 60000);
                PodcastUtils.setPodcastTimer(this, System.currentTimeMillis());
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_ON);
                timerEndEpisode = false;
                PodcastUtils.setPodcastIsEndEpisode(this, false);
                break;
            case 6:
                startSleepTimer(60 * 60000);
                PodcastUtils.setPodcastTimer(this, System.currentTimeMillis());
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_ON);
                timerEndEpisode = false;
                PodcastUtils.setPodcastIsEndEpisode(this, false);
                break;
            case 7:
                if (sleepTimer != null) {
                    sleepTimer.cancel();
                }
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_ON_END_EPISODE);
                timerEndEpisode = true;
                PodcastUtils.setPodcastIsEndEpisode(this, true);
                break;
            default:
                if (sleepTimer != null) {
                    sleepTimer.cancel();
                }
                binding.audioCommonExtra.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_TIMER_OFF);
                timerEndEpisode = false;
                PodcastUtils.setPodcastIsEndEpisode(this, false);
                break;
        }
    }

    /**
     * Download requests from list rows arrive here and go to onDownloadPodcast.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadPodcast(EventBusArticleForDownload event) {
        if (event.isTarget("PodcastDetailActivity.class")) {
            if (event.data instanceof Article) {
                try {
                    Article article = (Article) event.data;
                    if (article != null) {
                        onDownloadPodcast(article);
                    }
                } catch (Exception ex) {
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Shows the downloading message after 300 ms, only when the playing article heads the queue.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowAlert(EventBusDownloadAlert event) {
        if (event.isTarget("PodcastDetailActivity.class")) {
            if (event.data instanceof Boolean) {
                if (getListArticleDownloading() != null && getListArticleDownloading().size() > 0 && playingArticle.articleId == getListArticleDownloading().get(0).articleId) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToastMessage("Đang tải về");

                        }
                    }, 300);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * true stops the worker, deletes the file of every queued episode, refreshes podcastAdapter if
     * set and empties the queue.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDownload(EventBusRefreshDownload event) {
        if (event.isTarget("PodcastDetailActivity.class")) {
            if (event.data instanceof Boolean) {
                if ((boolean) event.data) {
                    destroyDownloadProcess();
                    if (getListArticleDownloading() != null && getListArticleDownloading().size() > 0) {
                        for (int i = 0; i < getListArticleDownloading().size(); i++) {
                            File file = new File(Environment.getExternalStorageDirectory() + "/Download/VnExpress/" + PodcastUtils.extractFilename(getListArticleDownloading().get(i).podcast != null ? getListArticleDownloading().get(i).podcast.path : ""));
                            PodcastUtils.deleteFiles(file.getPath());
                        }
                        if (podcastAdapter != null) {
                            podcastAdapter.notifyDataSetChanged();
                        }
                        removeListDonwloading();
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * State 0 turns the side button to downloading when the shown article is queued; state 2
     * stores the percentage on the queue head and redraws its row; state 1 is not handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadProcessing(EventBusDownloadProcessing event) {
        if (event.isTarget("PodcastDetailActivity.class")) {
            if (event.data instanceof Integer) {
                int process = (int) event.data;
                if (downloadState == 0) {
                    ArrayList<Article> articles = getListArticleDownloading();
                    if (articles != null && articles.size() > 0) {
                        for (Article article :
                                articles) {
                            if (article.articleId == currentArticle.articleId) {
                                binding.audioCommonSide.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_DOWNLOADING);
                            }
                        }
                    }
                } else if (downloadState == 2) {
                    if (getListArticleDownloading() != null && getListArticleDownloading().size() > 0) {
                        getListArticleDownloading().get(0).downloadingProcess = process;
                    }
                    if (contentAdapter != null) {
                        contentAdapter.notifyItemChanged(downloadPosition);
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Marks the side button downloaded in state 0; every state recomputes the queue
     * classification, and state 2 redraws the row at downloadPosition.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadCompleted(EventBusDownloadCompleted event) {
        if (event.isTarget("PodcastDetailActivity.class")) {
            if (event.data instanceof ArrayList) {
                if (downloadState == 0) {
                    binding.audioCommonSide.setTypeButton(ComponentEvisualAudioPlayerElementCommon.TYPE_DOWNLOADED);
                    updateDownloadIndex();
                } else if (downloadState == 1) {
                    updateDownloadIndex();
                } else if (downloadState == 2) {
                    updateDownloadIndex();
                    if (contentAdapter != null) {
                        contentAdapter.notifyItemChanged(downloadPosition);
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDownload(EventBusRefresh event) {
        if (event.isTarget("PodcastDetailActivity.class")) {
            if (event.data instanceof Boolean) {
                if (podcastAdapter != null) {
                    podcastAdapter.notifyDataSetChanged();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        ConfigUtils.isNightMode(this);
    }

    /**
     * The network callback registered here is released in onStop. When the player is playing the
     * shown article it is re-attached to playerView, synced and told to play.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            registerNetworkCallback(true);
            autoNext = PodcastUtils.isAutoNext(this);
            setCurrentActivityName(ActivityType.PODCAST_DETAIL_ACTIVITY);
            setCountOpenPage();
            if (getAudioPlayer() != null && getAudioPlayer().isPlaying() && getCurrentPodcast() != null && currentArticle != null && currentArticle.articleId == getCurrentPodcast().articleId) {
                getAudioPlayer().setPlayerView(binding.playerView);
                getAudioPlayer().syncPlayerView();
                getAudioPlayer().play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
        unRegisterCallback();
    }

    /**
     * Releases the video views: the corner PlayerView lets go of the player, the container and
     * placeholder are removed, subtitle polling stops and the EventBus registration from onStart
     * ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release mini PlayerView if exists
        if (miniPlayerContainer != null) {
            View miniView = miniPlayerContainer.findViewWithTag("mini_player_view");
            if (miniView != null && miniView instanceof PlayerView) {
                ((PlayerView) miniView).setPlayer(null);
            }
            if (miniPlayerContainer != null && miniPlayerContainer.getParent() != null) {
                ((ViewGroup) miniPlayerContainer.getParent()).removeView(miniPlayerContainer);
            }
        }
        // Remove video placeholder
        if (binding.rootLayout != null) {
            View placeholder = binding.rootLayout.findViewWithTag("video_placeholder");
            if (placeholder != null && placeholder.getParent() != null) {
                ((ViewGroup) placeholder.getParent()).removeView(placeholder);
            }
        }
        if (handler != null) {
            handler.removeCallbacks(subtitleUpdater);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finds the continue heading row in the adapter and returns its laid-out item view; an
     * off-screen row, a missing heading or any exception gives null.
     */
    private View findPlaylistHeaderView() {
        try {
            Rect rect = new Rect();
            binding.playlistView.getHitRect(rect);

            LinearLayoutManager layoutManager = (LinearLayoutManager) binding.playlistView.getLayoutManager();
            for (int i = 0; i < contentAdapter.getArticles().size(); i++) {
                Article item = (Article) contentAdapter.getArticles().get(i);
                if (item.cellTag != null
                        && item.cellTag.id == SpecialItemId.TITLE_BOX_CONTINUE_PODCATS) {
                    View view = layoutManager.findViewByPosition(i);
                    view = layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));

                    return view;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
