/*
 * Plays a vertical pager of short videos and sponsored video items, one page per Article, each
 * page with its own controls, tracking calls and ad views. The adapter keeps a position-keyed
 * cache of ExoPlayer instances. smartPreload fills the cache for the neighbours of the current
 * page and trims entries beyond ±1, while each VideoViewHolder reuses or builds its position's
 * player in bind and attaches a listener for icons, progress, subtitles, replay and auto-scroll.
 * playVideo, pauseCurrentVideo and resumeVideo act only on cached players, and a static mute flag
 * applies to every cached player at once.
 */
package fpt.vnexpress.core.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.click.ActionDelaySecond;
import fpt.vnexpress.core.component.ComponentButtonTouch;
import fpt.vnexpress.core.component.ComponentButtonView;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.TrackingSMA;
import fpt.vnexpress.core.eclick.model.VideoAdsModel;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebViewBackM3;
import fpt.vnexpress.core.sheet.CommentBottomSheet;
import fpt.vnexpress.core.sheet.SearchBottomSheetFragment;
import fpt.vnexpress.core.sheet.listener.OnSearchFragmentListener;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.video.sub.SubData;
import fpt.vnexpress.core.video.sub.SubText;
import fpt.vnexpress.core.video3.SubTitleVideoShorts;
import fpt.vnexpress.core.view.BookmarkSlider;

import androidx.media3.exoplayer.DefaultRenderersFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * The adapter is itself the search-sheet listener: onBindViewHolder hands it to every holder, the
 * holder passes it to the search sheet it opens, and the adapter pauses the current video when the
 * sheet is shown and resumes it when the sheet is dismissed.
 */
public class ShortsAdapter extends RecyclerView.Adapter<ShortsAdapter.VideoViewHolder> implements OnSearchFragmentListener {

    private final Context mContext;
    private List<Article> videoList;
    /**
     * Static, so the mute state is shared by every adapter instance and every holder; true means
     * players get volume 0. toggleMute flips it and pushes the new volume to all cached players,
     * and new or reused players read it when they are attached.
     */
    private static boolean isGlobalMuted = true;
    /**
     * Position whose cached player was last started by playVideo or resumeVideo; -1 means none
     * yet. shiftPlayersAfter lowers it by one when an item before it is removed, so it keeps
     * pointing at the same item.
     */
    private int currentPlayingPosition = -1;
    /**
     * Keys are adapter positions, so removing an item shifts the meaning of later keys;
     * removeAdItemAtPosition releases the entry for the removed slot and re-keys the later ones.
     */
    private Map<Integer, ExoPlayer> playerMap = new HashMap<>();
    private OnAdLoadListener adLoadListener;
    private OnClickFolderListener clickFolderListener;
    private AudioManager audioManager;
    /**
     * Used only by playVideo to find the holder on screen, so the start-of-play tracking goes to
     * the visible item.
     */
    private ViewPager2 viewPager;
    private String pageviewAds;
    /**
     * Set through setCommentBottomSheetOpen by the comment sheet's open and close callbacks. While
     * it is true, a video that reaches STATE_ENDED restarts from 0 instead of asking
     * autoScrollListener to move to the next page.
     */
    private boolean isCommentBottomSheetOpen = false;
    /**
     * Raised by onSearchFragmentShown and cleared by onSearchFragmentDismissed; resumeVideo does
     * nothing while it is true, so a video cannot restart behind the open search sheet.
     */
    private boolean isSearchBottomSheetOpen = false;

    /**
     * Positions preloadPlayer has already handled, so repeated smartPreload calls for the same
     * neighbourhood skip them. A mark is dropped when cleanupDistantPlayers releases that
     * position's player, when removeAdItemAtPosition removes an item, and in releaseAllPlayers.
     */
    private Set<Integer> preloadedPositions = new HashSet<>();

    private OnAutoScrollListener autoScrollListener;
    /**
     * Two worker threads that schedule preload players, which are built on the main thread; the
     * same pool also runs tracking calls from trackingVideo.
     */
    private ExecutorService preloadExecutor = Executors.newFixedThreadPool(2); // 🧵 Limit threads

    /**
     * Called with currentPosition + 1 when a non-last video ends while no comment sheet is open;
     * the receiver is expected to move the pager there.
     */
    public interface OnAutoScrollListener {
        void onAutoScroll(int nextPosition);
    }

    public interface OnClickFolderListener {
        void onClickFolder();
    }

    /**
     * The list is stored by reference, so removeAdItemAtPosition's removals also change the
     * caller's list, and getItemCount always reflects that shared list.
     */
    public ShortsAdapter(Context context,List<Article> videoList, ViewPager2 viewPager) {
        this.videoList = videoList;
        this.mContext = context;
        this.viewPager = viewPager;
    }

    // 🎯 Smart Preloading: Preload the neighbouring players
    public void smartPreload(int currentPosition) {

        // ✅ Preload previous and next video (current ± 1)
        for (int i = currentPosition - 1; i <= currentPosition + 1; i++) {
            // Example: at position 5 of 10 items this preloads 4 and 6; at position 0 only 1 is
            // preloaded, and at the last index only the one before it. A new player is added to
            // the map later, on the main thread, so cleanupDistantPlayers below runs before it
            // lands.
            if (i >= 0 && i < videoList.size() && i != currentPosition) {
                preloadPlayer(i);
            }
        }

        // ✅ Cleanup players xa hơn ±1
        cleanupDistantPlayers(currentPosition);
    }

    /**
     * Keys are collected first and removed in a second loop, because removing from playerMap while
     * iterating its keySet would throw ConcurrentModificationException. With current position 5,
     * the keys 4, 5 and 6 survive and the players at 2 or 8 are released and unmarked, so a later
     * smartPreload near them builds fresh players.
     */
    private void cleanupDistantPlayers(int currentPosition) {
        List<Integer> toRemove = new ArrayList<>();

        for (Integer pos : playerMap.keySet()) {
            if (Math.abs(pos - currentPosition) > 1) { // Chỉ giữ ±1
                toRemove.add(pos);
            }
        }

        for (Integer pos : toRemove) {
            ExoPlayer player = playerMap.remove(pos);
            if (player != null) {
                player.release();
                preloadedPositions.remove(pos);
            }
        }
    }

    /**
     * Drops entries whose player is null or in STATE_IDLE; a Media3 player sits in STATE_IDLE
     * before prepare, after stop and after a playback error. Every other state is kept. As in
     * cleanupDistantPlayers, keys are gathered first and released in a separate loop to avoid
     * modifying the map during iteration.
     */
    public void cleanupInvalidPlayers() {
        List<Integer> toRemove = new ArrayList<>();

        // Players that are missing or idle are dropped
        for (Map.Entry<Integer, ExoPlayer> entry : playerMap.entrySet()) {
            ExoPlayer player = entry.getValue();
            if (player != null && player.getPlaybackState() != Player.STATE_IDLE) {
                continue;
            }
            toRemove.add(entry.getKey());
        }

        for (Integer pos : toRemove) {
            ExoPlayer player = playerMap.remove(pos);
            if (player != null) {
                player.release();
            }
        }
    }

    public void preloadPlayer(int position) {
        // Out-of-range positions and positions already marked return at once, which makes repeated
        // calls from smartPreload cheap.
        if (position < 0 || position >= videoList.size() || preloadedPositions.contains(position)) {
            return;
        }

        Article article = videoList.get(position);
        // Ad items, which carry a non-null cellTag, are never preloaded; they get their player
        // only after the holder's ad request returns a video. A null article is skipped as well.
        if (article != null && article.cellTag == null) { // Chỉ preload normal videos

            // ✅ Nếu player đã tồn tại, chỉ cần prepare nếu cần
            if (playerMap.containsKey(position)) {
                // A player may already exist, for example one built by a holder's bind. It is
                // prepared again only if it has gone idle, and it is then marked without building
                // a second player.
                ExoPlayer existingPlayer = playerMap.get(position);
                if (existingPlayer != null && existingPlayer.getPlaybackState() == Player.STATE_IDLE) {
                    existingPlayer.prepare();
                }
                preloadedPositions.add(position);
                return;
            }

            // ✅ Tạo player mới với async
            Video videoInfo = article.getVideoAutoPlay();
            // Items without an autoplay URL are skipped and left unmarked, so a later smartPreload
            // call will look at them again.
            if (videoInfo != null && videoInfo.getAutoPlayUrl(mContext) != null) {

                preloadExecutor.execute(() -> new Handler(Looper.getMainLooper()).post(() -> {
                    // The player is bound to the main looper, so it is built and used on the main
                    // thread; the worker thread only schedules it.
                    ExoPlayer newPlayer = null;
                    try {
                        // Media3's setBufferDurationsMs takes the minimum buffer, the maximum
                        // buffer, the buffer needed before playback starts and the buffer needed
                        // after a rebuffer: 2 s, 5 s, 1 s and 1.5 s here, a little more than the
                        // 1.5, 4, 0.8 and 1.2 s used for the players the holder builds itself.
                        newPlayer = new ExoPlayer.Builder(mContext)
                                .setLooper(Looper.getMainLooper()) // 🔥 Đảm bảo main thread
                                .setRenderersFactory(new DefaultRenderersFactory(mContext)
                                        .setExtensionRendererMode(0)
                                        .setEnableDecoderFallback(true))
                                .setLoadControl(new DefaultLoadControl.Builder()
                                        .setBufferDurationsMs(2000, 5000, 1000, 1500) // 🔥 Buffer nhỏ hơn
                                        .build())
                                .build();

                        // The URL is read again inside the task; the null check was made when the
                        // task was scheduled.
                        newPlayer.setMediaItem(MediaItem.fromUri(videoInfo.getAutoPlayUrl(mContext)));
                        newPlayer.prepare();
                        newPlayer.setVolume(0f); // 🔇 Keep muted
                        newPlayer.setPlayWhenReady(false); // ⏸️ Don't auto-play

                        // A position enters preloadedPositions only after its player is in the map.
                        playerMap.put(position, newPlayer);
                        preloadedPositions.add(position);

                    } catch (OutOfMemoryError e) {
                        // Player creation failed, nothing is cached for this position
                    } catch (Exception e) {
                        // newPlayer is non-null only when build() succeeded, so a failure later in
                        // setup releases the partly prepared player. No map entry or mark is left
                        // behind, and a later call can try again.
                        if (newPlayer != null) {
                            newPlayer.release();
                        }
                        e.printStackTrace();
                    }
                }));
            }
        }
    }
    /**
     * One pager page. It holds a PlayerView, the normal-video controls, the full sponsored overlay
     * and a small sticky-ad strip. bind chooses between the video and ad layouts by the item's
     * cellTag, and the holder's main-thread handler runs the progress, subtitle, icon and
     * replay-text timers that onViewRecycled later cancels.
     */
    @OptIn(markerClass = UnstableApi.class)
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private static final long MIN_ERROR_RETRY_DELAY = 3000L;

        PlayerView playerView;
        LinearLayout viewTop, viewInfoVideo, viewRight,  viewAuthor;
        TextView title, txt_dot, timestamp,txt_action_text,txtLike, txtSection, txtSearch, txtComment, txtShare, txt_author_name, txtVolume, txtReview, txtViewMore, txtReplayStatus, txtFeedback;
        ImageView ivSection, ivLike, ivSearch, ivComment, ivShare, ivVolume, ivReview, ivViewMore, ivPlayPause;
        ProgressBar progressBar;
        SeekBar videoProgressBar;
        /**
         * The player currently attached to playerView. It is also the playerMap entry for this
         * holder's position, so the adapter's play and pause calls and this holder's listener act
         * on the same instance. onViewRecycled clears only this reference and leaves the cached
         * player in the map.
         */
        ExoPlayer player;
        ImageView ivFeedback;
        View btnVolume, btnSection, btnSearch,btnLike,btnShare ,btnComment, btnFeedback, btnReview, btnViewMore;


        // View da ads
        LinearLayout viewInfoAdsVideo;
        ImageView logoSponsored;
        TextView titleSponsored;
        TextView txtContentSponsored;
        LinearLayout viewSponsored;
        TextView txtSponsored;
        ImageView iconVerifyAds;
        ComponentButtonView btnAds;
        private ComponentButtonTouch img_close_ads_small;
        private LinearLayout view_ads_small, view_info_small_ads, view_container_ads_small;
        private TextView title_small_ads, txt_sponsored_small_ads_1, txt_sponsored_small_ads;
        private ImageView thumb_ads_small, icon_check_small_ads, dot_ads_small;
        FrameLayout view_thumb_drag;
        /**
         * Set by a tap on the video or by the replay button. Until then updatePlayPauseIcon keeps
         * the centre icon hidden, so play and pause changes started by the adapter do not show it.
         */
        boolean isManualPlayPause = false;
        /**
         * Main-looper handler on which the progress, subtitle, icon-fade and replay-text runnables
         * are posted; onViewRecycled removes all of them from it.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        /**
         * True while the user's finger is on the seek bar. The progress runnable then stops
         * updating the bar and reposting, so the drag is not overwritten; onStopTrackingTouch
         * restarts it.
         */
        private boolean isUserSeeking = false;
        private int zoneId;
        /**
         * Unix time in seconds taken at each ad request and sent with that request and its
         * impression tracking.
         */
        private long time_stamp;
        private String share_url,pageviewAds,sign,signimp,signtrue;
        TextView time_current,time_total;
        /**
         * Last whole second for which ad play-time tracking was sent; it keeps the 3-second ad
         * tracker from firing twice within the same second.
         */
        private int time_tracking_videoAds;

        /**
         * Wall-clock time of the latest decoding failure this holder's listener saw, keyed by
         * adapter position.
         */
        private Map<Integer, Long> playerErrorTimeMap = new HashMap<>();

        /**
         * Reads the static flag, so every holder shows the same mute state whenever it refreshes;
         * the constructor, bind and toggleMute call it.
         */
        public void updateMuteButton() {
            ivVolume.setImageResource(isGlobalMuted ? R.drawable.ic_video_controller_speaker_mute : R.drawable.ic_video_controller_speaker_on);
        }

        /**
         * null means not yet computed for the current item. bind resets it, so updateLayoutPlayer
         * evaluates isVideo1x1 once per bind and reuses the answer afterwards.
         */
        private Boolean cachedIsVideo1x1 = null;
        Article mArticle;
        /**
         * Rebuilt in every bind, so its callback sends the like request for the item that was
         * bound at that time.
         */
        private ActionDelaySecond actionDelaySecond;

        /**
         * Filled only when the context is a BaseActivity; otherwise they stay 0 and the overlay
         * margins below use only their fixed offsets.
         */
        private int height_statusbar;
        private int height_navigation_bar;
        /**
         * isAdVideo is set by bind from the item's cellTag and also stops the subtitle loop for
         * ads. isTracking3Second makes the 3-second play event go out only once per bind.
         */
        private boolean isAdVideo, isTracking3Second ;

        /**
         * Looks up the views once per holder and sets the fixed icons and labels; everything
         * item-specific is filled later in bind. It also sets the adapter's audioManager, builds
         * the timer runnables, offsets the overlays for the status and navigation bars and wires
         * every click listener, so a holder is ready before its first bind.
         */
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            // ✅ ĐÚNG: Ánh xạ theo đúng ID trong layout XML
            playerView = itemView.findViewById(R.id.playerView);
            playerView.setUseController(false); // ẩn toàn bộ controller

            viewTop = itemView.findViewById(R.id.viewTop);
            viewInfoVideo = itemView.findViewById(R.id.view_info_video);
            viewRight = itemView.findViewById(R.id.view_right);
            btnComment = itemView.findViewById(R.id.btnComment);
            btnVolume = itemView.findViewById(R.id.btnVolume);
            btnSearch = itemView.findViewById(R.id.btnSearch);
            btnSection = itemView.findViewById(R.id.btnSection);
            btnViewMore = itemView.findViewById(R.id.btnViewMore);
            btnShare = itemView.findViewById(R.id.btnShare);
            btnReview = itemView.findViewById(R.id.btnPreviewAgain);
            btnLike = itemView.findViewById(R.id.btnLike);
            title = itemView.findViewById(R.id.title);
            timestamp = itemView.findViewById(R.id.timestamp);
            viewAuthor = itemView.findViewById(R.id.view_author);
            txt_action_text = itemView.findViewById(R.id.action_text);
            txt_dot = itemView.findViewById(R.id.dot);
            txt_author_name = itemView.findViewById(R.id.author_name);
            subTitleView = itemView.findViewById(R.id.subtitleView);
            txtReplayStatus = itemView.findViewById(R.id.txt_replay_status);

            // Each action button is built from a shared layout with icon_view and text_btn
            // children, so its icon and label are looked up inside the button rather than in
            // itemView.
            ivVolume = btnVolume.findViewById(R.id.icon_view);
            updateMuteButton();
            txtVolume = btnVolume.findViewById(R.id.text_btn);
            txtVolume.setVisibility(View.GONE);

            ivSection = btnSection.findViewById(R.id.icon_view);
            ivSection.setImageResource(R.drawable.cpn_icon_playlist_custom_28);
            txtSection = btnSection.findViewById(R.id.text_btn);
            txtSection.setVisibility(View.GONE);

            ivSearch = btnSearch.findViewById(R.id.icon_view);
            ivSearch.setImageResource(R.drawable.cpn_ic_search);
            txtSearch = btnSearch.findViewById(R.id.text_btn);
            txtSearch.setVisibility(View.GONE);

            ivLike = btnLike.findViewById(R.id.icon_view);
            ivLike.setImageResource(R.drawable.cpn_ic_heart_like);
            txtLike = btnLike.findViewById(R.id.text_btn);
            txtLike.setText("Thích");

            ivShare = btnShare.findViewById(R.id.icon_view);
            ivShare.setImageResource(R.drawable.cpn_ic_share_thick);
            txtShare = btnShare.findViewById(R.id.text_btn);
            txtShare.setText("Chia sẻ");

            ivReview = btnReview.findViewById(R.id.icon_view);
            ivReview.setImageResource(R.drawable.cpn_ic_replay_custom);
            txtReview = btnReview.findViewById(R.id.text_btn);
            txtReview.setText("Xem lại");

            ivComment = btnComment.findViewById(R.id.icon_view);
            ivComment.setImageResource(R.drawable.ic_video_controller_comment);
            txtComment = btnComment.findViewById(R.id.text_btn);
            txtComment.setText("Bình luận");

            ivViewMore = btnViewMore.findViewById(R.id.icon_view);
            ivViewMore.setImageResource(R.drawable.cpn_ic_three_dot);
            txtViewMore = btnViewMore.findViewById(R.id.text_btn);
            txtViewMore.setVisibility(View.GONE);

            ivPlayPause = itemView.findViewById(R.id.ivPlayPause);

            progressBar = itemView.findViewById(R.id.progressBar);

            videoProgressBar = itemView.findViewById(R.id.videoProgressBar);

            viewInfoAdsVideo = itemView.findViewById(R.id.view_info_ads_video);
            logoSponsored = itemView.findViewById(R.id.logo_sponsored);
            titleSponsored = itemView.findViewById(R.id.title_sponsored);
            txtContentSponsored = itemView.findViewById(R.id.txt_content_sponsored);
            viewSponsored = itemView.findViewById(R.id.view_sponsored);
            txtSponsored = itemView.findViewById(R.id.txt_sponsored);
            iconVerifyAds = itemView.findViewById(R.id.icon_verify_ads);
            btnAds = itemView.findViewById(R.id.btn_Ads);
            btnAds.setTypeButton(ComponentButtonView.TYPE_ACCENT, null);


            view_ads_small = itemView.findViewById(R.id.view_ads_small);
            view_info_small_ads = itemView.findViewById(R.id.view_info_small_ads);
            view_container_ads_small = itemView.findViewById(R.id.view_container_ads_small);
            thumb_ads_small = itemView.findViewById(R.id.thumb_ads_small);
            title_small_ads = itemView.findViewById(R.id.title_small_ads);
            txt_sponsored_small_ads_1 = itemView.findViewById(R.id.txt_sponsored_small_ads_1);
            txt_sponsored_small_ads = itemView.findViewById(R.id.txt_sponsored_small_ads);
            icon_check_small_ads = itemView.findViewById(R.id.icon_check_small_ads);
            img_close_ads_small = itemView.findViewById(R.id.img_close_ads_small);
            dot_ads_small = itemView.findViewById(R.id.dot_ads);
            view_thumb_drag = itemView.findViewById(R.id.view_thumb_drag);
            time_current = itemView.findViewById(R.id.time_current);
            time_total = itemView.findViewById(R.id.time_total);
            view_ads_small.setVisibility(View.GONE);
            // uuid_ads is created once per holder and sent with every ad play-time event, so it
            // stays the same across rebinds of this holder; time_play and time_watching start the
            // watch clock that resetTrackingPercen later restarts.
            time_play = System.currentTimeMillis();
            time_watching = 0;
            uuid_ads = UUID.randomUUID().toString();
            time_tracking_videoAds = 0;

            // This assigns the adapter's field rather than a holder field, so muteOtherAudio has
            // an AudioManager only once at least one holder has been constructed.
            audioManager = (AudioManager) itemView.getContext().getSystemService(Context.AUDIO_SERVICE);
            hideIconRunnable = () -> {
                // Ẩn icon với animation
                fadeOutIcon();
            };
            // Runs once a second while the player is playing and no seek is in progress; otherwise
            // it returns without reposting, and the listener restarts it on the next play. For ads
            // it feeds the 3-second ad tracker and reveals the call-to-action button; for normal
            // videos it feeds the percentage milestones.
            updateProgressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (player != null && player.isPlaying() && !isUserSeeking) {
                        long currentPosition = player.getCurrentPosition();
                        long duration = player.getDuration();

                        if (duration > 0) {
                            // The multiplication is done in long, so long videos do not overflow
                            // before the division. Example: at 45,000 ms of a 60,000 ms video the
                            // bar is set to 45.
                            int progress = (int) ((currentPosition * 100) / duration);
                            videoProgressBar.setProgress(progress);

                            if (isVideoAds()) {
                                // The cast applies to currentPosition before the division, so this
                                // matches any position from 3000 to 3999 ms. slideDown acts only
                                // while the button is GONE, so a repeat in that window changes
                                // nothing.
                                if ((int) currentPosition / 1000 == 3)
                                    animationShowButtonSmartAds(btnAds, true, true);
                                updateProcessBarSmartAds(mArticle, (int) currentPosition, (int) duration);
                            } else {
                                updateProcessBar(mArticle, (int) currentPosition, (int) duration);
                            }
                        }
                        // Sent once per bound item; bind resets isTracking3Second.
                        if (currentPosition / 1000 >= 3 && !isTracking3Second) {
                            if (mArticle != null) {
                                isTracking3Second = true;
                                Video videoInfo = mArticle.getVideoAutoPlay();
                                String videoId = "";
                                if (videoInfo != null) {
                                    videoId = String.valueOf(videoInfo.videoId);
                                }
                                trackingVideo3Second(itemView.getContext(), mArticle, 3, mArticle.source, videoId, 3, 1);
                            }
                        }
                        if (time_total != null) {
                            // The total is written only while the label is blank, so it is
                            // formatted once and not on every tick.
                            if (time_total.getText().toString().trim().equals("")) {
                                time_total.setText(VideoUtils.stringToTimeOneNumber((int) duration));
                            }
                        }
                        if (time_current != null) {
                            String time = VideoUtils.stringToTimeOneNumber((int) currentPosition);
                            time_current.setText(time);
                        }
                        // Reposting only inside the playing-and-not-seeking guard is what makes
                        // the loop stop by itself.
                        handler.postDelayed(this, 1000);
                    }
                }
            };

            // Pushes the top bar below the status bar, plus a small fixed gap converted by px2dp.
            if (itemView.getContext() instanceof BaseActivity) {
                height_statusbar = DeviceUtils.getStatusBarHeight(((BaseActivity) itemView.getContext()));
                height_navigation_bar = DeviceUtils.getNavigationBarHeight(((BaseActivity) itemView.getContext()));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewTop.getLayoutParams();
                if (params != null) {
                    params.topMargin = height_statusbar + AppUtils.px2dp(4);
                }
            }


            // Places the subtitles 68 units below the status bar; setMarginBottomSubCaptionDefault
            // later moves them when the comment sheet slides.
            if (subTitleView != null) {
                int margin = 68;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) subTitleView.getLayoutParams();
                if (params != null) {
                    params.topMargin = AppUtils.px2dp(margin) + height_statusbar;
                }
            }

            // Lifts the seek-preview frame above the navigation bar plus a fixed 184-unit offset,
            // and requests a layout so the new margin takes effect.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view_thumb_drag.getLayoutParams();
            if (params != null) {
                int margin = height_navigation_bar + AppUtils.px2dp(184);
                params.bottomMargin = margin;
                view_thumb_drag.requestLayout();
            }

            // Hides the replay status text; it is posted 2 s after a replay starts, and any
            // earlier post is removed first so the last replay sets the timing.
            hideReplayTextRunnable = () -> {
                if (txtReplayStatus != null) {
                    txtReplayStatus.setVisibility(View.GONE);
                }
            };

            setupAllListeners();

        }

        /**
         * When isVideo1x1 is true the player fills its parent, centred and with no margins.
         * Otherwise only the height is set, from the shorter screen side, and width and gravity
         * are left as they were. Any exception is printed and the previous layout stays.
         */
        private void updateLayoutPlayer() {
            try {
                if (cachedIsVideo1x1 == null) {
                    cachedIsVideo1x1 = isVideo1x1();
                }

                // Lấy FrameLayout.LayoutParams của PlayerView (vì container_video_view là FrameLayout)
                FrameLayout.LayoutParams playerParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
                if (playerParams != null) {
                    if (cachedIsVideo1x1) {
                        // Video 1:1 - hiển thị bình thường
                        playerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        playerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        playerParams.gravity = Gravity.CENTER;
                        playerParams.topMargin = 0;
                        playerParams.bottomMargin = 0;
                        playerParams.leftMargin = 0;
                        playerParams.rightMargin = 0;
                        playerView.setLayoutParams(playerParams);
                    } else {
                        // Video 16:9 - chỉ set chiều cao, width giữ nguyên
                        int screenWidth = (int) AppUtils.getScreenWidth();
                        int screenHeight = (int) AppUtils.getScreenHeight();

                        // Uses the shorter side so landscape metrics still give a 16:9 box.
                        // Example: 1080 × 2340 gives 1080 × 9 / 16 = 607 px.
                        int height = (int) ((screenWidth < screenHeight ? screenWidth : screenHeight) * 9.0 / 16.0);

                        playerParams.height = height;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ⚡ Optimized createPlayer method
        @OptIn(markerClass = UnstableApi.class)
        private void createPlayerOptimized(Video videoInfo, int position) {
            // No URL means no player: the holder keeps its current state and no listener is added.
            if (videoInfo == null || videoInfo.getAutoPlayUrl(itemView.getContext()) == null) return;
            // The previous player is detached from the view and loses this holder's listener
            // before another player is attached, so an old player's events cannot drive this page.
            if (player != null) {
                playerView.setPlayer(null);
                if (playerListener != null) {
                    player.removeListener(playerListener);
                }
            }
            // ✅ Check existing player
            ExoPlayer existingPlayer = playerMap.get(position);
            // A cached player is reused unless its last error was a decoding failure. Reusing
            // keeps the buffer that preloadPlayer or an earlier bind built up; only the volume is
            // refreshed and an idle player is prepared again.
            if (existingPlayer != null && !isMediaCodecFailure(existingPlayer)) {
                // ♻️ Reuse existing player
                player = existingPlayer;
                playerView.setPlayer(player);
                player.setVolume(isGlobalMuted ? 0f : 1f);

                if (player.getPlaybackState() == Player.STATE_IDLE) {
                    player.prepare();
                }

                // A reused player gets this holder's listener, as a newly built one does below.
                setupPlayerListener();
                return;
            }

            // Cleanup failed player
            if (existingPlayer != null) {
                playerMap.remove(position);
                existingPlayer.release();
            }

            try {
                // Built on the main thread from bind, so it uses that thread's looper. The buffers
                // are smaller than the preloaded ones (1.5, 4, 0.8 and 1.2 s) so the visible video
                // can start sooner.
                player = new ExoPlayer.Builder(itemView.getContext())
                        .setRenderersFactory(new DefaultRenderersFactory(itemView.getContext())
                                .setExtensionRendererMode(0)
                                .setEnableDecoderFallback(true))
                        .setLoadControl(new DefaultLoadControl.Builder()
                                .setBufferDurationsMs(1500, 4000, 800, 1200)
                                .build())
                        .build();

                // The controller is turned off and given a zero timeout, so the built-in overlay
                // never appears; the holder draws its own controls.
                playerView.setPlayer(player);
                playerView.setUseController(false); // ❌ Không controller
                playerView.setControllerShowTimeoutMs(0); // 🔥 Set timeout về 0
                playerView.setControllerHideOnTouch(true);
                MediaItem mediaItem = MediaItem.fromUri(videoInfo.getAutoPlayUrl(itemView.getContext()));
                player.setMediaItem(mediaItem);
                player.prepare();
                player.setVolume(isGlobalMuted ? 0f : 1f);

                // ✅ Cache player
                playerMap.put(position, player);

            } catch (OutOfMemoryError e) {
                // Release the half-created player
                if (player != null) {
                    player.release();
                    playerMap.remove(position);
                    player = null;
                }
                return;
            } catch (Exception e) {
                // Cleanup on error
                if (player != null) {
                    player.release();
                    playerMap.remove(position);
                    player = null;
                }
                return;
            }

            // The reuse branch above attaches its own listener before returning.
            setupPlayerListener();
        }

        private Runnable updateProgressRunnable;

        /**
         * Polls every 50 ms while the video plays, captions are enabled and the item is not an ad,
         * passing the position in milliseconds to subTitleView. When any of these stops being true
         * it returns without reposting.
         */
        private Runnable updateSubtitleRunnable = new Runnable() {
            @Override
            @SuppressLint("UnsafeOptInUsageError")
            public void run() {
                if (player != null && player.isPlaying() && VideoUtils.isCaptionEnabled(itemView.getContext()) && !isAdVideo) {
                    long currentTime = player.getCurrentPosition();
                    subTitleView.checkSub((int) currentTime);
                    handler.postDelayed(this, 50); // cập nhật mỗi 50ms
                }
            }
        };

        /**
         * Removes a pending post before running the loop once, so two subtitle loops never run in
         * parallel.
         */
        private void checkSub() {
            handler.removeCallbacks(updateSubtitleRunnable);
            updateSubtitleRunnable.run();
        }

        private Runnable hideIconRunnable;
        private Runnable hideReplayTextRunnable;

        SubTitleVideoShorts subTitleView;
        /**
         * True only after applySub finds subtitle data for the current item; bind resets it, and
         * the more-options sheet hides the subtitle option while it is false.
         */
        private boolean isCaptionEnable = false;

        /**
         * Watch time in seconds is computed as (now − time_play + time_watching) / 1000;
         * resetTrackingPercen sets time_play to now and time_watching to 0.
         */
        private long time_watching = 0;

        private long time_play;
        private String uuid_ads;

        private OnSearchFragmentListener searchFragmentListener;
        /**
         * Kept so the same listener can be removed from a cached player before another holder, or
         * this one after rebinding, attaches its own.
         */
        private Player.Listener playerListener;

        public void setSearchFragmentListener(OnSearchFragmentListener listener) {
            this.searchFragmentListener = listener;
        }

        public int getZoneId() {
            return zoneId;
        }

        public String getSigntrue() {
            return signtrue;
        }

        public LinearLayout getViewAdsSmall() {
            return view_ads_small;
        }

        // ✅ Setup player listener
        @OptIn(markerClass = UnstableApi.class)
        private void setupPlayerListener() {
            // Each call creates a new listener and replaces the field; the previous one was
            // already removed from its player by createPlayerOptimized or onViewRecycled.
            if (player == null) return;

            playerListener = new Player.Listener() {
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    // Progress and subtitle loops run only while the player is actually playing,
                    // so pauses, buffering and the end of the video all stop them.
                    updatePlayPauseIcon(isPlaying);
                    if (isPlaying) {
                        startProgressUpdate();
                        startSubtitleUpdate();
                    } else {
                        stopProgressUpdate();
                        stopSubtitleUpdate();
                    }
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    // The spinner shows only while buffering; STATE_READY hides it, and STATE_IDLE
                    // and STATE_ENDED leave it as it is.
                    if (playbackState == Player.STATE_BUFFERING) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (playbackState == Player.STATE_READY) {
                        progressBar.setVisibility(View.GONE);
                    } else if (playbackState == Player.STATE_ENDED) {
                        // ✅ KIỂM TRA XEM BOTTOM SHEET CÓ ĐANG MỞ
                        if (isCommentBottomSheetOpen) {
                            // 🔄 PHÁT LẠI THAY VÌ CHUYỂN SANG VIDEO KHÁC
                            if (player != null) {
                                // Looping keeps the video playing behind the open comment sheet.
                                // The milestone flags and the watch clock are reset, so the
                                // percentage events are sent again for the replay.
                                player.seekTo(0); // Reset về đầu
                                player.play();
                                if (txtReplayStatus != null) {
                                    txtReplayStatus.setText("Đang phát lại...");
                                    txtReplayStatus.setVisibility(View.VISIBLE);

                                    handler.removeCallbacks(hideReplayTextRunnable); // Xóa callback cũ nếu có
                                    handler.postDelayed(hideReplayTextRunnable, 2000);
                                }
                                resetTrackingPercen();
                            }
                        } else {
                            // ✅ NORMAL AUTO SCROLL KHI KHÔNG CÓ BOTTOM SHEET
                            if (autoScrollListener != null) {
                                // Lấy vị trí hiện tại của item này
                                int currentPosition = getAdapterPosition();
                                // NO_POSITION occurs when the holder is being removed; the last
                                // item does not auto-scroll. The small sticky ad is hidden before
                                // moving on, so it does not stay open on a page the user has left.
                                if (currentPosition != RecyclerView.NO_POSITION &&
                                        currentPosition < videoList.size() - 1) {
                                    view_ads_small.setVisibility(View.GONE);
                                    autoScrollListener.onAutoScroll(currentPosition + 1);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPlayerError(@NonNull PlaybackException error) {
                    // Errors arriving after the holder lost its position are ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    // Nếu là lỗi MediaCodec -> đánh dấu replay
                    if (error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED) {
                        playerErrorTimeMap.put(position, System.currentTimeMillis());
                        progressBar.setVisibility(View.GONE);

                        if (txtReplayStatus != null) {
                            txtReplayStatus.setText("Không thể phát video");
                            txtReplayStatus.setVisibility(View.VISIBLE);
                        }
                    }else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            };
            player.addListener(playerListener);
        }

        // ✅ Check MediaCodec failure
        private boolean isMediaCodecFailure(ExoPlayer player) {
            // Reads the player's last error, so a player that failed to decode counts as failed
            // until it is released.
            return player.getPlayerError() != null &&
                    player.getPlayerError().errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED;
        }

        /**
         * Resets all per-item state, then either starts the ad request (cellTag present) or fills
         * the texts and attaches a player for a normal video. Any exception is printed and the
         * page stays partly bound.
         */
        public void bind(Article video, int position) {
            try {
                cachedIsVideo1x1 = null; // Reset cache cho ad mới

                // Lấy position THẬT THẬT từ adapter
                int realPosition = getAdapterPosition();
                if (realPosition != RecyclerView.NO_POSITION) {
                    position = realPosition;  // Dùng position mới nhất
                }

                mArticle = video;
                // isCaptionEnable, the 3-second flag, the milestones and the watch clock all
                // restart for each bind, so the tracking events are per item shown.
                isCaptionEnable = false;
                isTracking3Second = false;
                resetTrackingPercen();
                // The callback captures this bind's video, so a like request goes out for the item
                // that was visible when the button was pressed.
                actionDelaySecond = new ActionDelaySecond(new ActionDelaySecond.OnLikeAction() {
                    @Override
                    public void sendLikeApi(boolean isLike) {
                        CallApiSendReactionLikeUnlike(video, isLike);
                    }
                });
                // Xác định loại nội dung
                if (video.cellTag != null) {
                    isAdVideo = true;
                    subTitleView.setVisibility(View.GONE);
                    if (updateSubtitleRunnable != null) {
                        handler.removeCallbacks(updateSubtitleRunnable);
                    }
                } else {
                    isAdVideo = false;
                }
                updateControlsVisibility(isAdVideo);

                if (isAdVideo) {
                    // Ads get their video only after the request replies; until then the page has
                    // no player of its own.
                    loadDataSmartAds(position);
                } else {
                    setDataItems(video);

                    // 💬 Đảm bảo skip nếu null
                    Video videoInfo = video.getVideoAutoPlay();

                    if (videoInfo != null) {
                        // Items without an autoplay video get only their texts, with no player and
                        // no layout change.
                        createPlayerOptimized(videoInfo, position);
                        updateLayoutPlayer();
                    }
                }

                // Runs after binding so a rebound page reflects a mute change made while it was
                // off screen.
                updateMuteButton();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Normal videos show the info block and the right-hand buttons, and ads show the sponsored
         * overlay instead. The subtitle view is only forced hidden for ads; for normal videos its
         * visibility is left to the caption logic.
         */
        private void updateControlsVisibility(boolean isAdVideo) {
            int shortVideoVisibility = isAdVideo ? View.GONE : View.VISIBLE;
            int smartAdsVisibility = isAdVideo ? View.VISIBLE : View.GONE;

            // Điều khiển visibility cho short video
            viewInfoVideo.setVisibility(shortVideoVisibility);
            viewRight.setVisibility(shortVideoVisibility);
            viewInfoVideo.setVisibility(shortVideoVisibility);
            if (isAdVideo) subTitleView.setVisibility(shortVideoVisibility);
            viewInfoAdsVideo.setVisibility(smartAdsVisibility);

        }

        private void setDataItems(Article video) {
            try {
                // Titles may contain HTML markup, so they are rendered with Html.fromHtml in
                // legacy mode.
                title.setText(Html.fromHtml(video.title, Html.FROM_HTML_MODE_LEGACY));
                String time = new TimeRemain(video.publishTime).toStringFullTimeShortHours();

                timestamp.setText(time);
                String author = "";
                if ((video.listObject != null) && (video.listObject.getAuthorsName() != null)) {
                    author = video.listObject.getAuthorsName();
                }
                // The author row shows only for a non-blank name; a missing listObject or name
                // hides it.
                if (author != null && author.trim().length() > 0) {
                    viewAuthor.setVisibility(View.VISIBLE);
                    txt_author_name.setText(author);
                } else {
                    viewAuthor.setVisibility(View.GONE);
                }
                // The like icon and count come from the stored like state and the item's
                // count_like, so they match what onClickLikeReactionView last saved.
                boolean isLiked = ConfigUtils.isVideoLiked(itemView.getContext(), video);
                setIconReactionLike(isLiked);
                txtLike.setText(TextUtils.formatLikeCount(video.count_like, false));
                // Share counts below 10 show the default label instead of a number, e.g. 9 shows
                // the label and 12 shows 12.
                txtShare.setText((video.count_share >= 10) ? video.count_share + "" : "Chia sẻ");

                // The comment button is hidden when comments are off and shown otherwise.
                if (video.isComment == 0) {
                    if (btnComment.getVisibility() != View.GONE) {
                        btnComment.setVisibility(View.GONE);
                    }
                } else {
                    btnComment.setVisibility(View.VISIBLE);
                }

                // With zero comments the label shows the default text.
                if (video.totalComment > 0) {
                    txtComment.setText(video.totalComment + "");
                } else {
                    txtComment.setText("Bình luận");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * One-shot flags for the 5 % steps of watch progress; each event fires once per bind or
         * replay until resetTrackingPercen clears it.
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
         * Called on bind and on each replay, so milestones and watch time start over; it also sets
         * time_play to now.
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
         * Uses an else-if chain, so at most one milestone is sent per 1-second tick. After a seek
         * from 0 to 23 %, the 5, 10, 15 and 20 % events go out on four consecutive ticks. The last
         * step fires at 97 % and reports action 100 under the completion event name.
         */
        private void updateProcessBar(Article article, int currentProgress, int totalDuration) {
            if (article == null) {
                return;
            }
            try {
                // totalDuration is above zero here because the progress runnable checks the
                // duration first; a zero would throw ArithmeticException into the catch below.
                int percentage = (currentProgress * 100) / totalDuration;
                Video videoInfo = article.getVideoAutoPlay();
                String videoId = "";
                if (videoInfo != null) {
                    videoId = String.valueOf(videoInfo.videoId);
                }

                // Percentages outside 0..100 return before any event is sent.
                if (percentage < 0 || percentage > 100) {
                    return;
                }

                if (percentage >= 5 && !isTrackingProgress5) {
                    isTrackingProgress5 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 5, mArticle.source, videoId, 3, 1, "videoProgress 5%");
                } else if (percentage >= 10 && !isTrackingProgress10) {
                    isTrackingProgress10 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 10, mArticle.source, videoId, 3, 1, "videoProgress 10%");
                } else if (percentage >= 15 && !isTrackingProgress15) {
                    isTrackingProgress15 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 15, mArticle.source, videoId, 3, 1, "videoProgress 15%");
                } else if (percentage >= 20 && !isTrackingProgress20) {
                    isTrackingProgress20 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 20, mArticle.source, videoId, 3, 1, "videoProgress 20%");
                } else if (percentage >= 25 && !isTrackingProgress25) {
                    isTrackingProgress25 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 25, mArticle.source, videoId, 3, 1, "videoProgress 25%");
                } else if (percentage >= 30 && !isTrackingProgress30) {
                    isTrackingProgress30 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 30, mArticle.source, videoId, 3, 1, "videoProgress 30%");
                } else if (percentage >= 35 && !isTrackingProgress35) {
                    isTrackingProgress35 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 35, mArticle.source, videoId, 3, 1, "videoProgress 35%");
                } else if (percentage >= 40 && !isTrackingProgress40) {
                    isTrackingProgress40 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 40, mArticle.source, videoId, 3, 1, "videoProgress 40%");
                } else if (percentage >= 45 && !isTrackingProgress45) {
                    isTrackingProgress45 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 45, mArticle.source, videoId, 3, 1, "videoProgress 45%");
                } else if (percentage >= 50 && !isTrackingProgress50) {
                    isTrackingProgress50 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 50, mArticle.source, videoId, 3, 1, "videoProgress 50%");
                } else if (percentage >= 55 && !isTrackingProgress55) {
                    isTrackingProgress55 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 55, mArticle.source, videoId, 3, 1, "videoProgress 55%");
                } else if (percentage >= 60 && !isTrackingProgress60) {
                    isTrackingProgress60 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 60, mArticle.source, videoId, 3, 1, "videoProgress 60%");
                } else if (percentage >= 65 && !isTrackingProgress65) {
                    isTrackingProgress65 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 65, mArticle.source, videoId, 3, 1, "videoProgress 65%");
                } else if (percentage >= 70 && !isTrackingProgress70) {
                    isTrackingProgress70 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 70, mArticle.source, videoId, 3, 1, "videoProgress 70%");
                } else if (percentage >= 75 && !isTrackingProgress75) {
                    isTrackingProgress75 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 75, mArticle.source, videoId, 3, 1, "videoProgress 75%");
                } else if (percentage >= 80 && !isTrackingProgress80) {
                    isTrackingProgress80 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 80, mArticle.source, videoId, 3, 1, "videoProgress 80%");
                } else if (percentage >= 85 && !isTrackingProgress85) {
                    isTrackingProgress85 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 85, mArticle.source, videoId, 3, 1, "videoProgress 85%");
                } else if (percentage >= 90 && !isTrackingProgress90) {
                    isTrackingProgress90 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 90, mArticle.source, videoId, 3, 1, "videoProgress 90%");
                } else if (percentage >= 95 && !isTrackingProgress95) {
                    isTrackingProgress95 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 95, mArticle.source, videoId, 3, 1, "videoProgress 95%");
                } else if (percentage >= 97 && !isTrackingProgress100) {
                    isTrackingProgress100 = true;
                    trackingPercenVideo(itemView.getContext(), mArticle, 100, mArticle.source, videoId, 3, 1, "videoComplete");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends the named play event together with the item's category from originalCate and a
         * fixed type label; the private overload calls it after its own event.
         */
        public void trackingPercenVideo(Article article, String action) {
            String type = "Video Portal";
            Category category = PodcastUtils.getCategorySubVneGO(itemView.getContext(), article.originalCate);
            VnExpress.trackingPlayEventVideoGTM(itemView.getContext(), article, category, action, type);
        }

        /**
         * Sends the position-based play event with the elapsed watch time, then the named event
         * through the public overload.
         */
        private void trackingPercenVideo(Context context, Article article, int action, String source, String value, int la3Type, int video_type, String nameEvent) {

            String time = "";
            int timeWatching = 0;
            try {
                // The cast applies to the millisecond sum before the division, so 12,500 ms gives
                // 12 s. Under one second the result is 0 and time stays an empty string.
                timeWatching = (int) (System.currentTimeMillis() - time_play + time_watching) / 1000;
                if (timeWatching != 0) {
                    time = String.valueOf(timeWatching);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            EClick.trackingLA3VideoPlay(context, article, action, TrackUtils.getPageViewId(itemView.getContext()), source, value, la3Type, video_type, time, false);
            trackingPercenVideo(article, nameEvent);
        }

        /**
         * Same watch-time calculation as the milestone events; the final true argument marks this
         * as the 3-second event, and no named event follows.
         */
        private void trackingVideo3Second(Context context, Article article, int action, String source, String value, int la3Type, int video_type) {

            String time = "";
            int timeWatching = 0;
            try {
                long timeCurrent = System.currentTimeMillis();
                timeWatching = (int) (System.currentTimeMillis() - time_play + time_watching) / (1000);
                if (timeWatching != 0) {
                    time = String.valueOf(timeWatching);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            EClick.trackingLA3VideoPlay(context, article, action, TrackUtils.getPageViewId(context), source, value, la3Type, video_type, time, true);
        }

        /**
         * The autoplay event is sent on every call. The start events go out only when the player
         * is still at position 0, so resuming mid-video does not count as a new start.
         */
        public void trackingVideo(Article video) {
            if (video != null) {
                trackingPercenVideo(video, "videoAutoPlay");
                // The start events run on the preload pool, off the main thread; ReadUtils.read
                // below runs on the calling thread.
                if (player != null && player.getCurrentPosition() == 0) {
                    preloadExecutor.execute(() -> {
                        trackingPercenVideo(video, "videoStart");
                        Video videoInfo = video.getVideoAutoPlay();
                        String valueSlot = "";
                        if (videoInfo != null) {
                            valueSlot = videoInfo.videoId + "";
                        }
                        String pageviewId = TrackUtils.getPageViewId(itemView.getContext());
                        EClick.trackingLA3VideoPlay(itemView.getContext(), video, 0, pageviewId, video.source, valueSlot, 3, 1, "0", false);
                    });
                    ReadUtils.read(itemView.getContext(), video);
                }
            }
        }

        // 🎯 Bật âm thanh nếu đang tắt tiếng
        public void enableVolume() {
            // Only unmutes: when the flag is already false nothing changes, unlike a tap on the
            // volume button, which toggles.
            if (isGlobalMuted) {
                toggleMute();

            }
        }

        private void toggleMute() {
            // Every cached player gets the new volume, not only this page's, so pages that were
            // preloaded muted play with sound once the user unmutes.
            isGlobalMuted = !isGlobalMuted;

            // Thay đổi volume của tất cả player
            for (ExoPlayer cachedPlayer : playerMap.values()) {
                if (cachedPlayer != null) {
                    cachedPlayer.setVolume(isGlobalMuted ? 0f : 1f);
                }
            }
            updateMuteButton();
            // Audio focus is requested only when sound turns on; muting does not touch focus.
            if (!isGlobalMuted) {
                muteOtherAudio();
            }
        }

        // ✅ Start progress update
        private void startProgressUpdate() {
            // The first update is delayed by a second through playerView; after that the runnable
            // sets its own 1 s pace on the holder's handler.
            playerView.postDelayed(new Runnable() {


                @Override
                public void run() {
                    handler.post(updateProgressRunnable);
                }
            }, 1000); // ✅ DELAY 1000ms

        }

        // ✅ Stop progress update
        private void stopProgressUpdate() {
            // Removes only what is queued on the holder's handler.
            handler.removeCallbacks(updateProgressRunnable);

        }

        /**
         * Every listener reads mArticle and player at click time, so the listeners follow
         * rebinding without being wired again.
         */
        private void setupAllListeners() {
            btnVolume.setOnClickListener(v -> toggleMute());
            playerView.setOnClickListener(v -> togglePlayPause());

            btnSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (clickFolderListener != null) {
                        clickFolderListener.onClickFolder();
                    }
                }
            });
            // 🎯 BTN LIKE
            btnLike.setOnClickListener(view -> {
                onClickLikeReactionView(mArticle);
            });

            // 🎯 BTN SHARE
            btnShare.setOnClickListener(v -> AppUtils.share((BaseActivity) itemView.getContext(), mArticle.shareUrl));

            // 🎯 BTN COMMENT
            btnComment.setOnClickListener(v -> new Runnable() {

                @Override
                public void run() {
                    // With one or more comments the comment sheet opens over the video; with none
                    // the user goes straight to writing a comment, which requires login.
                    Article article = mArticle;
                    if (article.totalComment > 0) {
                        showCommentBottomSheet(article);
                    } else {
                        onOpenSendCommentScreen(article);
                    }
                }
            }.run());

            btnViewMore.setOnClickListener(v -> showMoreOptionsDialog(mArticle));

            btnReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Replay restarts from 0 and counts as a manual play, so the centre icon fades
                    // out after 100 ms. Milestones and the status-text timer restart only when the
                    // status view exists.
                    if (player != null) {
                        player.seekTo(0);
                        player.play();
                        isManualPlayPause = true;
                        handler.postDelayed(hideIconRunnable, 100);
                        if (txtReplayStatus != null) {
                            txtReplayStatus.setText("Đang phát lại...");
                            txtReplayStatus.setVisibility(View.VISIBLE);
                            resetTrackingPercen();
                            handler.removeCallbacks(hideReplayTextRunnable); // Xóa callback cũ nếu có
                            handler.postDelayed(hideReplayTextRunnable, 2000);
                        }
                    }
                }
            });

            videoProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek; setProgress from the progress runnable arrives with
                    // fromUser false and is ignored.
                    if (fromUser && player != null) {
                        long duration = player.getDuration();
                        if (duration > 0) {
                            // Maps the 0..100 bar to milliseconds, e.g. 40 of a 50,000 ms video
                            // seeks to 20,000 ms.
                            long newPosition = (progress * duration) / 100;
                            player.seekTo(newPosition);
                        }
                        if (time_current != null) {
                            time_current.setText(VideoUtils.stringToTimeOneNumber((int) (duration * progress / 100)));
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stopping the progress updates through isUserSeeking keeps the runnable from
                    // moving the thumb under the finger; the preview frame shows during the drag.
                    isUserSeeking = true;
                    view_thumb_drag.setVisibility(View.VISIBLE);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Queued updates are removed and one is posted at once, so the bar and time
                    // labels resume from the new position without the 1 s start delay.
                    isUserSeeking = false;
                    view_thumb_drag.setVisibility(View.GONE);
                    stopProgressUpdate();
                    handler.post(updateProgressRunnable);
                }
            });

            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sheet gets the listener set on this holder, which is the adapter, so
                    // opening and closing the sheet pauses and resumes the current video.
                    if (itemView.getContext() instanceof FragmentActivity) {
                        FragmentActivity activity = (FragmentActivity) itemView.getContext();
                        SearchBottomSheetFragment bottomSheet = new SearchBottomSheetFragment();
                        bottomSheet.setSource("FragmentVideoSocial");
                        bottomSheet.setOnSearchFragmentListener(searchFragmentListener);
                        bottomSheet.show(activity.getSupportFragmentManager(), "SearchBottomSheet");
                    }
                }
            });

        }

        /**
         * A tap marks the state as manual, so updatePlayPauseIcon starts showing the centre icon.
         * Pausing keeps the play icon visible and cancels any pending fade; playing fades it out
         * after 100 ms.
         */
        private void togglePlayPause() {
            if (player == null) return;

            isManualPlayPause = true;

            if (player.isPlaying()) {
                player.pause();
                // false selects the play icon, which stays visible while the video is paused.
                showPlayPauseIcon(false); // true = hiển thị Pause
                handler.removeCallbacks(hideIconRunnable);
            } else {
                player.play();
                handler.postDelayed(hideIconRunnable, 100);
            }
        }

        /**
         * Fades the centre icon over 300 ms and sets it to GONE only at the end, so a tap during
         * the fade still sees it visible.
         */
        private void fadeOutIcon() {
            Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(300);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    ivPlayPause.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            ivPlayPause.startAnimation(fadeOut);
        }

        // Phương thức hỗ trợ cho onClickLikeReactionView
        private void setIconReactionLike(boolean isLiked) {
            // Liked shows the filled heart in the reaction colour; not liked uses the
            // design-system icon colour.
            ivLike.setImageResource(isLiked ? R.drawable.cpn_ic_heart_liked : R.drawable.cpn_ic_heart_like);
            int colorIcon = isLiked ? ivLike.getContext().getColor(R.color.component_evisual_element_reaction_love_fill) : SystemDesignUtils.getColorIconFillOnColorRegularLocal(ivLike.getContext());
            SystemDesignUtils.setColorIcon(ivLike, colorIcon);
        }

        /**
         * The count changes only locally, by +1 or −1, before any server reply, so a failed
         * request leaves the shown count changed.
         */
        private void setTextReactionLike(Article article, boolean isLiked) {
            if (isLiked) article.count_like += 1;
            else article.count_like -= 1;
            txtLike.setText(TextUtils.formatLikeCount(article.count_like, false));
        }

        /**
         * Sends the reaction with a fixed "7" argument; the reply's result is not used, and
         * exceptions are only printed.
         */
        private void CallApiSendReactionLikeUnlike(Article article, boolean isLikeButDontShowAPILike) {
            try {
                ApiAdapter.sendReactionLikeUnlike(itemView.getContext(),
                        "" + article.articleId, "" + article.articleType, "7",
                        new Callback<Boolean>() {
                            @Override
                            public void onResponse(Boolean result, String message) throws Exception {
                                if (result) {
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * The UI flips at once to the opposite of the stored state, the new state is saved, and
         * the request is handed to this bind's ActionDelaySecond with a 2000 argument; its
         * callback calls CallApiSendReactionLikeUnlike.
         */
        private void onClickLikeReactionView(Article article) {
            // 🔄 TOGGLE LOGIC
            boolean isLiked = ConfigUtils.isVideoLiked(itemView.getContext(), article);
            boolean isLikeButDontShowAPILike = !isLiked;

            // 🎨 UPDATE UI
            setIconReactionLike(isLikeButDontShowAPILike);
            setTextReactionLike(article, isLikeButDontShowAPILike);

            // 💾 SAVE STATE
            ConfigUtils.saveArticleVideoLike(itemView.getContext(), article);

            // 🚀 SEND API
            actionDelaySecond.onLikeClicked(isLiked, 2000);
        }

        /**
         * -----------------------------------------------------------------------
         * COMMENT
         * -----------------------------------------------------------------------
         */
        public void onOpenSendCommentScreen(Article article) {
            // Expects the holder's context to be a BaseActivity.
            BaseActivity activity = (BaseActivity) itemView.getContext();
            if (activity == null) return;
            if (MyVnExpress.isLoggedIn(activity)) {
                // Đã đăng nhập
                openSetCommentScreen(activity, article);
            } else {
                // Chưa đăng nhập
                String title = "Chưa đăng nhập";
                String message = activity.getString(R.string.message_login_to_comment);
                LoginDialog.loadDialog(activity, title, message, new Runnable() {

                    @Override
                    public void run() {
                        // Registered only after the login prompt is confirmed. It opens the
                        // comment screen only for a successful LOGIN result, and it clears itself
                        // after any result so it cannot fire twice.
                        activity.setCallback(new BaseActivity.ActivityCallback() {
                            @Override
                            public void onCallback(int requestCode, int result) {
                                if (requestCode == CodeUtils.LOGIN) {
                                    if (result == Activity.RESULT_OK) {
                                        openSetCommentScreen(activity, article);
                                    }
                                }
                                activity.setCallback(null);
                            }
                        });
                        ActivityLogin.show(activity);
                    }
                });
            }
        }

        private void openSetCommentScreen(Activity activity, Article article) {
            // The article goes out as a sticky EventBus event before the activity starts, so the
            // comment screen can pick it up even if it subscribes later; title and id also travel
            // in the extras.
            EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", article));
            Bundle bundle = new Bundle();
            if (article != null) {
                bundle.putString("titleArticle", article.title);
                bundle.putString("articleId", article.articleId + "");
            }
            Intent intent = new Intent(activity, ClassUtils.getActivityCommentSent(activity));
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 39);
            activity.overridePendingTransition(R.anim.fade_in,
                    R.anim.fade_out);
        }

        /**
         * Opens the comment sheet only for a non-null article and a FragmentActivity context. The
         * sheet's open and close callbacks drive the adapter flag that turns the end-of-video
         * auto-scroll into a replay.
         */
        private void showCommentBottomSheet(Article article) {
            // ✅ MỞ COMMENT BOTTOM SHEET
            if (article != null && itemView.getContext() instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) itemView.getContext();

                // The article is serialised to JSON with Gson for the sheet's arguments, so the
                // sheet gets its own copy and not this object.
                CommentBottomSheet bottomSheet = CommentBottomSheet.newInstance(AppUtils.GSON.toJson(article));
                // The sheet receives the PlayerView, and its volume and video-tap callbacks are
                // routed to this holder's toggleMute and togglePlayPause.
                bottomSheet.setVideoPlayerView(playerView);
                bottomSheet.setStateListener(new CommentBottomSheet.OnBottomSheetStateListener() {

                    @Override
                    public void clickButtonVolume() {
                        toggleMute();
                    }

                    @Override
                    public void clickButtonSearch() {

                    }

                    @Override
                    public void clickButtonSection() {

                    }

                    @Override
                    public void clickVideoPlayer() {
                        togglePlayPause();
                    }

                    @Override
                    public void onBottomSheetOpened() {
                        if (ShortsAdapter.this != null) {
                            ShortsAdapter.this.setCommentBottomSheetOpen(true);
                        }
                    }

                    @Override
                    public void onBottomSheetClosed() {
                        if (ShortsAdapter.this != null) {
                            ShortsAdapter.this.setCommentBottomSheetOpen(false);
                        }
                    }

                    @Override
                    public void onSlideProgress(float slideOffset) {
                        // slideOffset: 0 = collapsed, 1 = fully expanded
                        if (slideOffset > 0.5f) {
                            setMarginBottomSubCaptionDefault(true);
                            LogUtils.error("onSlideProgress", "Video đã nhỏ");
                        } else {
                            setMarginBottomSubCaptionDefault(false);
                            LogUtils.error("onSlideProgress", "Video đang về full");
                        }
                    }

                    @Override
                    public void onCollapsed() {
                    }
                });

                // Show bottom sheet
                playerView.post(() -> bottomSheet.show(activity.getSupportFragmentManager(), "CommentBottomSheet"));
            }
        }

        /**
         * Builds a fresh bottom sheet on each tap, with the subtitle, save and feedback options.
         * The subtitle option is hidden unless applySub found subtitle data for this item.
         */
        private void showMoreOptionsDialog(Article article) {
            if (itemView.getContext() instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) itemView.getContext();

                View sheetView = LayoutInflater.from(activity).inflate(R.layout.dialog_more_options, null);
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.NoScrimBottomSheetDialog);
                bottomSheetDialog.setContentView(sheetView);

                LinearLayout optionSubtitle = sheetView.findViewById(R.id.optionSubtitle);
                LinearLayout optionSave = sheetView.findViewById(R.id.optionSave);
                LinearLayout optionFeedback = sheetView.findViewById(R.id.optionFeedback);

                ImageView ivSubTitle = sheetView.findViewById(R.id.iv_sub_title);
                ImageView ivSave = sheetView.findViewById(R.id.iv_save);
                ImageView ivFeedback = sheetView.findViewById(R.id.iv_feedback);

                TextView tvSubTitle = sheetView.findViewById(R.id.tv_sub_title);
                TextView tvSave = sheetView.findViewById(R.id.tv_save);
                TextView tvFeedback = sheetView.findViewById(R.id.tv_feedback);

                // Chỉnh màu text
                int textColor = Color.parseColor("#202020");
                int iconColor = Color.parseColor("#5F5F5F");
                tvSubTitle.setTextColor(textColor);
                tvSave.setTextColor(textColor);
                tvFeedback.setTextColor(textColor);

                // Chỉnh màu icon
                ivSubTitle.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                ivSave.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                ivFeedback.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

                if (!isCaptionEnable) {
                    optionSubtitle.setVisibility(View.GONE);
                }

                // The save row starts from the stored saved state; the saved state also gets the
                // accent tint instead of the grey filter set above.
                if (SavedUtils.isSaved(itemView.getContext(), article.articleId)) {
                    ivSave.setImageResource(R.drawable.ic_video_controller_bookmarked);
                    tvSave.setText("Đã lưu");
                    ivSave.setColorFilter(itemView.getContext().getColor(R.color.component_evisual_element_accent), PorterDuff.Mode.SRC_IN);
                } else {
                    ivSave.setImageResource(R.drawable.ic_video_controller_bookmark);
                    tvSave.setText("Lưu");
                }
                // Cập nhật UI theo trạng thái subtitle
                updateSubtitleOptionUI(ivSubTitle, tvSubTitle);

                // Click bật/tắt subtitle
                optionSubtitle.setOnClickListener(v -> {
                    // Flips the stored caption setting and refreshes the row, which starts the
                    // subtitle loop or hides the subtitles, then closes the sheet.
                    boolean enable = VideoUtils.isCaptionEnabled(itemView.getContext());
                    VideoUtils.setEnableCaption(itemView.getContext(), !enable);
                    updateSubtitleOptionUI(ivSubTitle, tvSubTitle);
                    bottomSheetDialog.dismiss();
                });

                // Click lưu tin
                optionSave.setOnClickListener(v -> {
                    // The save handling may have to go through login; the sheet closes right away
                    // either way.
                    handleClickSaveArticle(article, ivSave, tvSave);
                    bottomSheetDialog.dismiss();
                });

                // Click gửi phản hồi
                optionFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                        // The beta flag chooses which of two feedback pages the web view loads.
                        if (view.getContext() instanceof BaseActivity) {
                            boolean isBeta = ConfigUtils.isTestMiniGameBeta(view.getContext());
                            String url = (isBeta ? "https://beta.news.example/component/send_feedback" : "https://news.example/component/send_feedback");
                            ActivityWebViewBackM3.show((BaseActivity) view.getContext(), url, "Gửi phản hồi", "https://news.example/go/shorts");
                        }
                    }
                });
                bottomSheetDialog.show();
            }
        }

        /**
         * Labels describe the action, not the state: captions on shows the turn-off icon and text
         * and starts the subtitle loop; captions off shows the turn-on icon and hides the subtitle
         * view.
         */
        private void updateSubtitleOptionUI(ImageView img, TextView tv) {
            boolean enable = VideoUtils.isCaptionEnabled(itemView.getContext());
            if (enable) {
                img.setImageResource(R.drawable.ic_video_controller_caption_off);
                tv.setText("Tắt phụ đề");
                startSubtitleUpdate();
            } else {
                img.setImageResource(R.drawable.ic_video_controller_caption_on);
                tv.setText("Bật phụ đề");
                subTitleView.setVisibility(View.GONE);
            }
        }

        /**
         * Logged-in users save or unsave at once. Others see a login prompt, and the action runs
         * only after a successful LOGIN result comes back through the activity callback, which
         * clears itself after any result. The context must be a BaseActivity.
         */
        private void handleClickSaveArticle(Article article, ImageView ivSave, TextView tvSave) {
            BaseActivity activity = (BaseActivity) itemView.getContext();

            // 🔧 SCENARIO 1: ĐÃ ĐĂNG NHẬP → Lưu / bỏ lưu
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    // 🎭 Callback khi hoàn thành lưu
                    Runnable animationCallback = new Runnable() {
                        @Override
                        public void run() {
                            // ✅ Callback nếu activity implement SimpleCallback
                            if (activity instanceof SimpleCallback) {
                                ((SimpleCallback) activity).onResponse(article);
                            }

                            // 📢 THÔNG BÁO KẾT QUẢ
                            if (SavedUtils.isSaved(itemView.getContext(), article.articleId)) {
                                String message = "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>";
                                AppMessageUtils.showAlertMessage(activity, message, "saved", "snackbar_type_positive", true);
                            } else {
                                String message = "Đã bỏ lưu";
                                AppMessageUtils.showAlertMessage(activity, message, "not_save", "snackbar_type_positive", true);
                            }
                        }
                    };
                    // The row's icon and text flip before the save or delete finishes; the message
                    // in animationCallback re-reads the saved state afterwards, so it reports the
                    // stored result.
                    if (SavedUtils.isSaved(itemView.getContext(), article.articleId)) {
                        ivSave.setImageResource(R.drawable.ic_video_controller_bookmark);
                        tvSave.setText("Lưu");
                        BookmarkSlider.get(itemView.getContext()).deleteSavedArticle(article, animationCallback, null);
                    } else {
                        ivSave.setImageResource(R.drawable.ic_video_controller_bookmarked);
                        tvSave.setText("Đã lưu");
                        Category category = Category.getSubCategoryByArticle(itemView.getContext(), article);
                        BookmarkSlider.get(itemView.getContext()).saveArticle(article, category, animationCallback, null);
                    }
                }
            };
            if (MyVnExpress.isLoggedIn(itemView.getContext())) {
                action.run();
                return;
            }

            // 🔧 SCENARIO 2: CHƯA ĐĂNG NHẬP → Hiện dialog yêu cầu đăng nhập
            LoginDialog.loadDialogSaveArticle(itemView.getContext(), new Runnable() {
                @Override
                public void run() {
                    // 🔗 Đăng ký callback để nhận kết quả từ LoginActivity
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int result) {
                            if (requestCode == CodeUtils.LOGIN) {
                                if (result == Activity.RESULT_OK) {
                                    action.run(); // ✹ ĐĂNG NHẬP THÀNH CÔNG → Lưu bài
                                }
                            }
                            activity.setCallback(null); // 🧹 Xóa callback
                        }
                    });
                    ActivityLogin.show(activity); // 👤 Mở màn hình đăng nhập
                }
            }, null);
        }

        /**
         * Only subtitle data at subPosition is applied; when captions are off the view is hidden
         * and nothing else changes. A missing video skips the update, and missing data passes null
         * to applySub.
         */
        private void applySub(Article article) {
            try {
                if (!VideoUtils.isCaptionEnabled(itemView.getContext())) {
                    subTitleView.setVisibility(View.GONE);
                    return;
                }
                Video videoInfo = article.getVideoAutoPlay();
                if (videoInfo != null) {
                    SubData[] subData = videoInfo.getSubData();
                    if ((subData != null) && (subData.length > 0)) {
                        isCaptionEnable = true;
                    }
                    subTitleView.setVideoPlayer(playerView);
                    SubText[] subTexts = null;
                    if (VideoUtils.isCaptionEnabled(itemView.getContext()) && (subData != null)) {
                        // Out-of-range positions leave subTexts null, so the subtitle view is
                        // given no text.
                        if ((videoInfo.subPosition >= 0) && (videoInfo.subPosition <= subData.length)) {
                            subTexts = subData[videoInfo.subPosition].subTexts;
                        }
                    }
                    subTitleView.applySub(subTexts);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reflects the last bind: true when the bound item had a cellTag.
         */
        public boolean isVideoAds() {
            return isAdVideo;
        }

        /**
         * For ads, pickType "9x16" or no pickType returns true and any other value returns false.
         * For normal videos the answer comes from the video's is1x1; anything else, including no
         * article, returns false.
         */
        public boolean isVideo1x1() {
            if (mArticle != null) {
                if (mArticle.cellTag != null) {
                    if (mArticle.pickType != null) {
                        if (mArticle.pickType.trim().equals("9x16")) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return true;
                    }
                } else {

                    Video videoInfo = mArticle.getVideoAutoPlay();
                    if (videoInfo != null) {
                        if (videoInfo.is1x1()) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        /**
         * Applies a like count from elsewhere only when it is for the item currently bound, so
         * stale updates for a recycled page are ignored.
         */
        public void setDataReactionLike(Article article) {
            if (article == null || mArticle == null) return;
            if (article.articleId == mArticle.articleId) {
                mArticle.count_like = article.count_like;
                txtLike.setText(TextUtils.formatLikeCount(mArticle.count_like, false));
            }
        }


        public Article getArticle() {
            return mArticle;
        }

        /**
         * Applies the item's subtitles and hides the view for now, then asks for a sticky ad after
         * 1 s; loadDataSmartAdsSticky adds 300 ms more, so the request goes out about 1.3 s later.
         */
        public void loadSubAndStickyAds() {
            if (playerView == null) {
                return;
            }
            if (mArticle != null) {
                applySub(mArticle);
                subTitleView.setVisibility(View.GONE);
            }
            playerView.postDelayed(() -> {
                loadDataSmartAdsSticky(pageviewAds);
            }, 1000);
        }

        /**
         * Asks for one ad video for this page. The first banner in the reply fills the overlay and
         * becomes the page's player source; an empty reply removes the ad slot from the list.
         */
        private void loadDataSmartAds(int position) {
            time_stamp = System.currentTimeMillis() / 1000;
            // Captured so a reply that arrives after the holder was rebound can be recognised and
            // dropped.
            Article requestedArticle = mArticle;
            ApiAdapter.getVideoAdsEclick(itemView.getContext(), "https://news.example/", "news.example", pageviewAds, time_stamp, "VIDEO_ADS_ZONE_ID", new Callback<ArrayList<VideoAdsModel.BannerAds>>() {
                @Override
                public void onResponse(ArrayList<VideoAdsModel.BannerAds> list, String notify) throws Exception {
                    if (list != null && list.size() > 0) {
                        // A holder bound to another item meanwhile ignores the reply.
                        if (mArticle != requestedArticle) return;
                        Article article = new Article();
                        article.cellTag = new CellTag<>(list.get(0).id, list.get(0).brand_name);
                        article.title = list.get(0).title;
                        article.lead = list.get(0).button;
                        article.shareUrl = list.get(0).url;
                        article.source = list.get(0).video_source;
                        article.content = list.get(0).content;
                        article.thumbContent = list.get(0).brand_logo;
                        article.pickType = list.get(0).video_ratio;
                        JsonObject image_size_ads = list.get(0).image_size;
                        // The thumbnail takes the first size present, in the order 9x16, 7x3, 5x3,
                        // 4x3, 3x3; with none of them it stays unset.
                        if (image_size_ads != null) {
                            if (image_size_ads.has("9x16")) {
                                article.thumbnailUrl = image_size_ads.get("9x16").getAsString();
                            } else if (image_size_ads.has("7x3")) {
                                article.thumbnailUrl = image_size_ads.get("7x3").getAsString();
                            } else if (image_size_ads.has("5x3")) {
                                article.thumbnailUrl = image_size_ads.get("5x3").getAsString();
                            } else if (image_size_ads.has("4x3")) {
                                article.thumbnailUrl = image_size_ads.get("4x3").getAsString();
                            } else if (image_size_ads.has("3x3")) {
                                article.thumbnailUrl = image_size_ads.get("3x3").getAsString();
                            }
                        }
                        // sign, URL, signtrue, zoneId and signimp are kept on the holder for click
                        // and impression tracking and for getSigntrue and getZoneId.
                        article.sign = list.get(0).sign;
                        sign = list.get(0).sign;
                        share_url = list.get(0).url;
                        signtrue = list.get(0).signtrue;
                        zoneId = list.get(0).zoneId;
                        signimp = list.get(0).signimp;
                        setDateVideoAds(article, position, list.get(0).sign, list.get(0).url);
                        TrackingSMA.trackingImpProcess(itemView.getContext(), signimp, pageviewAds, time_stamp);

                    } else {
                        // No ad: removeAdItemAtPosition drops the slot, but only when it still
                        // holds an ad with cell-tag id 529.
                        removeAdItemAtPosition(position);
                    }

                }
            });
        }

        /**
         * Posted to the main looper because it changes the list and notifies RecyclerView. The
         * position is checked again when the post runs, since the list may have changed in the
         * meantime.
         */
        private void removeAdItemAtPosition(int position) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                if (position >= 0 && position < videoList.size()) {
                    Article item = videoList.get(position);
                    // Only an item whose cellTag id equals 529 is removed; any other item at that
                    // position is left alone.
                    if (item != null && item.cellTag != null && item.cellTag.id == 529) {
                        videoList.remove(position);
                        notifyItemRemoved(position);

                        // 🎯 Clear player cache cho position này
                        clearPlayerAtPosition(position);
                        // Must follow clearPlayerAtPosition: once the removed slot's player is
                        // released, every key above it moves down by one. For example, after
                        // removing 3 the player cached at 4 becomes key 3.
                        shiftPlayersAfter(position);
                    }
                }
            });
        }

        /**
         * Shows the banner in the full overlay and starts its video through the same player cache
         * as normal items. Any exception is printed and the page keeps whatever was set before it.
         */
        private void setDateVideoAds(Article article, int position, String sign, String share_url) {
            if (article == null) {
                return;
            }
            try {

                // The bound article becomes the ad built from the banner, so later reads of
                // mArticle (progress tracking, layout, CTA) use ad data, and a second reply for
                // the old article is ignored.
                this.mArticle = article;
                String titleSponsoredContent = "Sponsored by <b>" + (this.mArticle.cellTag.name != null ? mArticle.cellTag.name : "") + "</b>";
                this.titleSponsored.setText(Html.fromHtml((this.mArticle.title != null ? mArticle.title : ""), Html.FROM_HTML_MODE_LEGACY));
                this.btnAds.setTextButton(this.mArticle.lead != null ? this.mArticle.lead : "");
                this.txtSponsored.setText(Html.fromHtml(titleSponsoredContent, Html.FROM_HTML_MODE_LEGACY));
                // The background tint is applied to the existing background drawable.
                this.viewSponsored.getBackground().setColorFilter(Color.parseColor("#7F626262"), PorterDuff.Mode.SRC_IN);

                // The brand logo loads only for a URL longer than 10 characters; otherwise the
                // logo view keeps its current visibility.
                if (this.mArticle.thumbContent != null && this.mArticle.thumbContent.length() > 10) {
                    Glide.with(itemView.getContext()).load(this.mArticle.thumbContent).into(this.logoSponsored);

                    logoSponsored.setVisibility(View.VISIBLE);
                }
                // The call-to-action opens the ad URL in an outside app with NEW_TASK and then
                // sends click tracking with the stored sign.
                this.btnAds.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(mArticle.shareUrl));
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        itemView.getContext().startActivity(browserIntent);
                        TrackingSMA.trackingClickProcess(v.getContext(), sign, VideoViewHolder.this.share_url);
                    }
                });

                // The banner becomes a Video whose url is the ad's video source and whose id is
                // the cell-tag id, so createPlayerOptimized can treat it like any other item.
                Video videoInfo = new Video();
                videoInfo.videoId = this.mArticle.cellTag.id;
                videoInfo.thumbnailUrl = this.mArticle.thumbnailUrl;
                videoInfo.url = this.mArticle.source;
                videoInfo.playType = 2;

                createPlayerOptimized(videoInfo, position);

                updateLayoutPlayer();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        /**
         * Adds a 300 ms delay through the small ad view before the request is made.
         */
        private void loadDataSmartAdsSticky(String pageview) {

            view_ads_small.postDelayed(() -> {
                loadAdsInternal(pageview);
            }, 300);



        }


        /**
         * Requests a sticky ad and fills the small ad strip from the first banner in the reply.
         * The close button is set up at once, whether or not an ad arrives, and an empty reply
         * changes nothing else.
         */
        private void loadAdsInternal(String pageview) {
            time_stamp = System.currentTimeMillis() / 1000;
            ApiAdapter.getVideoAdsEclickSticky(itemView.getContext(), "https://news.example/", "news.example", pageview, time_stamp, "STICKY_ADS_ZONE_ID", new Callback<ArrayList<VideoAdsModel.BannerAds>>() {
                @Override
                public void onResponse(ArrayList<VideoAdsModel.BannerAds> list, String notify) throws Exception {
                    if (list != null && list.size() > 0) {
                        LogUtils.error("Eclick", list.get(0).title);
                        Article article = new Article();
                        article.cellTag = new CellTag<>(list.get(0).id, list.get(0).brand_name);
                        article.title = list.get(0).title;
                        article.lead = list.get(0).button;
                        article.shareUrl = list.get(0).url;
                        article.source = list.get(0).video_source;
                        article.content = list.get(0).content;
                        article.thumbContent = list.get(0).brand_logo;
                        article.pickType = list.get(0).video_ratio;
                        JsonObject image_size = list.get(0).image_size;
                        if (image_size != null) {
                            if (image_size.has("9x16")) {
                                article.thumbnailUrl = image_size.get("9x16").getAsString();
                            } else if (image_size.has("7x3")) {
                                article.thumbnailUrl = image_size.get("7x3").getAsString();
                            } else if (image_size.has("5x3")) {
                                article.thumbnailUrl = image_size.get("5x3").getAsString();
                            } else if (image_size.has("4x3")) {
                                article.thumbnailUrl = image_size.get("4x3").getAsString();
                            } else if (image_size.has("3x3")) {
                                article.thumbnailUrl = image_size.get("3x3").getAsString();
                            }
                        }
                        article.sign = list.get(0).sign;
                        sign = list.get(0).sign;
                        share_url = list.get(0).url;
                        signtrue = list.get(0).signtrue;
                        zoneId = list.get(0).zoneId;
                        signimp = list.get(0).signimp;
                        if (title_small_ads != null) {
                            title_small_ads.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));
                        }
                        // The by-line shows only for a non-blank brand name; otherwise the by-line
                        // and its check icon are hidden.
                        if (txt_sponsored_small_ads != null && article.cellTag != null && article.cellTag.name != null && article.cellTag.name.trim().length() > 0) {
                            txt_sponsored_small_ads.setText(Html.fromHtml(" by " + article.cellTag.name, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            txt_sponsored_small_ads.setVisibility(View.GONE);
                            icon_check_small_ads.setVisibility(View.GONE);
                        }
                        // The thumbnail loads only for a value longer than 10 characters, with
                        // https: put in front of the stored value.
                        if (thumb_ads_small != null && article.thumbnailUrl != null && article.thumbnailUrl.trim().length() > 10) {
                            // Decodes at 80 × 80 in RGB_565 with centre crop and full disk
                            // caching, which keeps the small thumbnail's memory use low.
                            RequestOptions dataImage = new RequestOptions().override(AppUtils.px2dp(80), AppUtils.px2dp(80)).format(DecodeFormat.PREFER_RGB_565).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
                            Glide.with(thumb_ads_small.getContext()).load("https:" + article.thumbnailUrl).apply(dataImage).transition(DrawableTransitionOptions.withCrossFade(100)).into(thumb_ads_small);
                        }
                        if (view_container_ads_small != null) {
                            view_container_ads_small.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    browserIntent.setData(Uri.parse(share_url));
                                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    itemView.getContext().startActivity(browserIntent);
                                    TrackingSMA.trackingClickProcess(v.getContext(), sign, share_url);
                                }
                            });
                        }

                        // The impression is sent once the strip has been filled with the reply.
                        TrackingSMA.trackingImpProcess(itemView.getContext(), signimp, pageview, time_stamp);

                        SystemDesignUtils.setStyleTextView(itemView.getContext(), txt_sponsored_small_ads, "TextStylesTokens", "microcopy.label.regular.xs.$value");
                        SystemDesignUtils.setStyleTextView(itemView.getContext(), title_small_ads, "TextStylesTokens", "article.title.secondary.bold.xsm.$value");
                        SystemDesignUtils.setStyleTextView(itemView.getContext(), txt_sponsored_small_ads_1, "TextStylesTokens", "microcopy.label.bold.xs.$value");

                        String colorTitle = SystemDesignUtils.getColorOnColorRegular();
                        String textColor = SystemDesignUtils.getTextColorOnColorRegularLighter();
                        // Design-system colours are applied only when the token string is longer
                        // than 3 characters; shorter or null values leave the current colours.
                        if (textColor != null && textColor.trim().length() > 3) {
                            txt_sponsored_small_ads.setTextColor(Color.parseColor(textColor));
                            txt_sponsored_small_ads_1.setTextColor(Color.parseColor(textColor));
                        }
                        if (colorTitle != null && colorTitle.trim().length() > 3) {
                            title_small_ads.setTextColor(Color.parseColor(colorTitle));
                        }
                        SystemDesignUtils.setBackgroundViewShape(itemView.getContext(), view_container_ads_small, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "component.evisual.surface.100.$value", "radii.lg.$value", "", "");

                        int dp_2XS = SystemDesignUtils.getSpacing2XS();
                        int dp_4XS = SystemDesignUtils.getSpacing4XS();

                        SystemDesignUtils.setMarginView(view_info_small_ads, dp_2XS, dp_2XS, dp_2XS, dp_2XS);
                        SystemDesignUtils.setMarginView(dot_ads_small, 0, 0, dp_4XS, 0);


                    }
                }
            });

            // The close button slides the strip up; animationShowSmaAdsSmall is what slides it
            // down again.
            if (img_close_ads_small != null) {
                img_close_ads_small.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                img_close_ads_small.setDataComponent(ComponentButtonTouch.TYPE_STANDARD);
                img_close_ads_small.setButtonIcon(R.drawable.ads_ic_close_small);
                String color = SystemDesignUtils.parseJsonStyleDictionaryColor(itemView.getContext(), "ColorLightTokens", "icon.fill.on-color.subdued.$value");
                if (color != null && color.trim().length() > 3) {
                    img_close_ads_small.setColorBurton(color);
                }
                img_close_ads_small.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        animationShowButtonSmartAds(view_ads_small, false, true);
                    }
                });
            }
        }


        /**
         * Slides the sticky strip open, if it exists and is currently GONE.
         */
        public void animationShowSmaAdsSmall() {
            if (view_ads_small != null)
                animationShowButtonSmartAds(view_ads_small, true, true);
        }

        private void animationShowButtonSmartAds(ViewGroup layout, boolean isShow) {
            animationShowButtonSmartAds(layout, isShow, false);
        }

        /**
         * true slides the view down and false slides it up; exceptions are printed and the view
         * keeps its state.
         */
        private void animationShowButtonSmartAds(ViewGroup layout, boolean isShow, boolean isAnimation) {

            try {

                if (isShow) {
                    slideDown(layout);
                } else {
                    slideUp(layout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Only a GONE view opens. After a post it measures its target height, animates the height
         * from 0 over 300 ms and sets VISIBLE when the animation ends.
         */
        private void slideDown(View view) {
            if (view.getVisibility() == View.GONE) {
                view.post(() -> {

                    view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    int targetHeight = view.getMeasuredHeight();


                    ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
                    animator.addUpdateListener(animation -> {
                        int value = (int) animation.getAnimatedValue();
                        view.getLayoutParams().height = value;
                        view.requestLayout();
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            view.setVisibility(View.VISIBLE);
                        }
                    });
                    animator.setDuration(300);
                    animator.start();
                });
            }
        }

        /**
         * Only a VISIBLE view closes. Its height animates to 0 over 300 ms, then it is set GONE
         * and its height goes back to WRAP_CONTENT, so the next slideDown can measure it again.
         */
        private void slideUp(View view) {
            if (view.getVisibility() == View.VISIBLE) {

                // Animate height về 0
                ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
                animator.addUpdateListener(animation -> {
                    int value = (int) animation.getAnimatedValue();
                    view.getLayoutParams().height = value;
                    view.requestLayout();
                });
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);

                        // Reset height về WRAP_CONTENT
                        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                });
                animator.start();
            }
        }

        /**
         * Sends ad play time on every third whole second, e.g. at 3, 6 and 9 s.
         * time_tracking_videoAds stops a second tick within the same second, and second 0 is
         * skipped.
         */
        private void updateProcessBarSmartAds(Article article, int currentProgress, int totalDuration) {
            if (article == null) {
                return;
            }
            try {


                int time = currentProgress / 1000;
                if (time == 0) return;

                if (time % 3 == 0 && time != time_tracking_videoAds) {
                    time_tracking_videoAds = time;
                    LogUtils.error("updateProcessBarSmartAds", "time=" + time);
                    TrackingSMA.trackingTimePlay(itemView.getContext(), article.sign, currentProgress / 1000, totalDuration / 1000, uuid_ads);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Always leaves the icon fully opaque and visible, undoing a finished fade.
         */
        private void showPlayPauseIcon(boolean isPlaying) {
            if (isPlaying) {
                // Hiển thị icon Pause (hai thanh dọc)
                ivPlayPause.setImageResource(R.drawable.ic_media_pause_large);
            } else {
                // Hiển thị icon Play (tam giác)
                ivPlayPause.setImageResource(R.drawable.ic_video_play);
            }
            ivPlayPause.setVisibility(View.VISIBLE);
            ivPlayPause.setAlpha(1.0f);
        }

        /**
         * Called from the player listener. Without a manual tap the icon stays hidden. After one,
         * playing fades it after 100 ms, and pausing shows the play icon and cancels the fade.
         */
        private void updatePlayPauseIcon(boolean isPlaying) {
            if (!isManualPlayPause) {
                ivPlayPause.setVisibility(View.GONE);
                return;
            }

            if (isPlaying) {
                // Khi start/resume: auto fade out sau 100ms
                handler.removeCallbacks(hideIconRunnable);
                handler.postDelayed(hideIconRunnable, 100);
            } else {
                // Khi pause: phải giữ icon play
                ivPlayPause.setImageResource(R.drawable.ic_video_play);
                ivPlayPause.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideIconRunnable); // không tự tắt khi pause
            }

        }

        /**
         * The same percentage as the progress runnable, computed once from the current position,
         * e.g. 30,000 of 120,000 ms gives 25.
         */
        private void updateProgressBar() {
            if (player != null) {
                long currentPosition = player.getCurrentPosition();
                long duration = player.getDuration();

                if (duration > 0) {
                    int progress = (int) ((currentPosition * 100) / duration);
                    videoProgressBar.setProgress(progress);
                }
            }
        }

        /**
         * Starts the 50 ms loop only when captions are enabled, and removes any queued run first
         * so only one loop is active.
         */
        private void startSubtitleUpdate() {
            if (VideoUtils.isCaptionEnabled(itemView.getContext())) {
                if (handler != null) {
                    handler.removeCallbacks(updateSubtitleRunnable);
                    updateSubtitleRunnable.run();
                }
            }
        }

        /**
         * Stops the loop and hides the subtitles, so no stale line stays on screen while the video
         * is paused.
         */
        private void stopSubtitleUpdate() {
            handler.removeCallbacks(updateSubtitleRunnable);
            subTitleView.setVisibility(View.GONE);
        }

        /**
         * true anchors the subtitles to the bottom with a margin computed from screen height, so
         * they sit above the expanded sheet; false anchors them near the top again. The opposite
         * margin keeps its last value, and the gravity decides which margin applies.
         */
        private void setMarginBottomSubCaptionDefault(boolean moveToTop) {
            if (subTitleView == null) return;
            // The change is animated over 300 ms by the transition on the parent.
            TransitionManager.beginDelayedTransition((ViewGroup) subTitleView.getParent(), new AutoTransition().setDuration(300));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) subTitleView.getLayoutParams();
            if (params != null) {
                if (moveToTop) {
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    params.bottomMargin = (int) (AppUtils.getScreenHeight() - AppUtils.px2dp(240) - height_statusbar);
                } else {
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    int top = 64;
                    params.topMargin = AppUtils.px2dp(top) + height_statusbar;
                }
            }
            subTitleView.setLayoutParams(params);
        }


    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each page inflates the same layout; the holder constructor does all view lookup and
        // listener wiring once.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // The adapter is handed to the holder as its search listener before binding, so the search
        // sheet opened from this page pauses and resumes through the adapter.
        Article video = videoList.get(position);
        holder.setSearchFragmentListener(this);
        holder.bind(video, position);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onViewRecycled(@NonNull VideoViewHolder holder) {
        super.onViewRecycled(holder);

        // Dừng tất cả callback đang chạy
        if (holder.handler != null) {
            holder.handler.removeCallbacks(holder.hideIconRunnable);
            holder.handler.removeCallbacks(holder.updateProgressRunnable);
            holder.handler.removeCallbacks(holder.updateSubtitleRunnable);
            holder.handler.removeCallbacks(holder.hideReplayTextRunnable);
        }

        // Gỡ player ra khỏi PlayerView (tránh freeze)
        if (holder.playerView != null && holder.playerView.getPlayer() != null) {
            holder.playerView.setPlayer(null);
        }

        // Pause player để giảm tải
        if (holder.player != null) {
            holder.player.pause();
            holder.player.setPlayWhenReady(false);
            if (holder.playerListener != null) {
                holder.player.removeListener(holder.playerListener);
            }
        }
        // Clearing the references keeps a recycled holder from acting on the old player or article
        // until its next bind.
        holder.player = null;
        holder.mArticle = null;
    }

    /**
     * Pauses every cached player, including preloaded ones, without releasing them or changing
     * currentPlayingPosition.
     */
    public void pauseAllVideos() {
        // ✅ Pause all cached players
        for (ExoPlayer player : playerMap.values()) {
            if (player != null) {
                player.pause();
            }
        }
    }

    public void setCommentBottomSheetOpen(boolean isOpen) {
        isCommentBottomSheetOpen = isOpen;
    }

    /**
     * Releases only the player; the preload marks are updated by shiftPlayersAfter, which
     * removeAdItemAtPosition calls right after this.
     */
    public void clearPlayerAtPosition(int position) {
        ExoPlayer player = playerMap.remove(position);
        if (player != null) {
            player.release();
        }
    }

    /**
     * Moves players and preload marks above a removed position down by one, so they stay keyed
     * by the position of their item.
     */
    private void shiftPlayersAfter(int removedPosition) {
        // A new map is built rather than re-keying in place, because moving keys in place could
        // overwrite an entry before it has been moved.
        Map<Integer, ExoPlayer> shifted = new HashMap<>();
        for (Map.Entry<Integer, ExoPlayer> entry : playerMap.entrySet()) {
            int key = entry.getKey();
            shifted.put(key > removedPosition ? key - 1 : key, entry.getValue());
        }
        playerMap.clear();
        playerMap.putAll(shifted);
        preloadedPositions.remove(removedPosition);
        Set<Integer> shiftedPreloaded = new HashSet<>();
        for (Integer key : preloadedPositions) {
            shiftedPreloaded.add(key > removedPosition ? key - 1 : key);
        }
        preloadedPositions.clear();
        preloadedPositions.addAll(shiftedPreloaded);
        // Keeps the playing index on the same item, e.g. 6 becomes 5 when 2 is removed; a removal
        // after it leaves it unchanged.
        if (currentPlayingPosition > removedPosition) {
            currentPlayingPosition--;
        }
    }

    /**
     * Works only on a cached player: with none at this position nothing happens and
     * currentPlayingPosition stays as it was. Otherwise the previous video pauses and this one
     * restarts from 0.
     */
    public void playVideo(int position) {
        // Pause previous video
        if (currentPlayingPosition != -1 && currentPlayingPosition != position) {
            ExoPlayer oldPlayer = playerMap.get(currentPlayingPosition);
            if (oldPlayer != null) {
                oldPlayer.pause();
            }
        }

        // Play current video
        ExoPlayer player = playerMap.get(position);
        if (player != null) {
            player.seekTo(0);
            player.play();
            currentPlayingPosition = position;
            if (!isGlobalMuted) {
                muteOtherAudio();
            }

            // ✅ Tracking cho ViewHolder đang hiển thị
            if (viewPager != null) {
                RecyclerView.ViewHolder holder = getCurrentViewHolder(viewPager);
                if (holder instanceof VideoViewHolder) {
                    VideoViewHolder viewHolder = (VideoViewHolder) holder;
                    // Tracking goes to the holder for the pager's current item, which may differ
                    // from position if the pager has already moved on.
                    viewHolder.trackingVideo(viewHolder.mArticle);
                }
            }

        }
    }

    /**
     * Requests full focus on the music stream with a null listener, so the adapter is not told
     * when another app takes focus back.
     */
    private void muteOtherAudio() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    // 🧹 Cleanup all players
    public void releaseAllPlayers() {
        // Call this only at teardown: once the pool is shut down, any later execute from
        // preloadPlayer or trackingVideo is rejected with RejectedExecutionException.
        preloadExecutor.shutdown(); // 🧵 Stop threads

        for (ExoPlayer player : playerMap.values()) {
            if (player != null) {
                player.release();
            }
        }
        playerMap.clear();
        preloadedPositions.clear();
    }

    /**
     * currentPlayingPosition is kept, so onSearchFragmentDismissed can resume the same item.
     */
    public void pauseCurrentVideo() {
        if (currentPlayingPosition != -1) {
            ExoPlayer player = playerMap.get(currentPlayingPosition);
            if (player != null) {
                player.pause();
            }
        }

    }

    public void resumeVideo(int position) {
        // The context must be a FragmentActivity, or this cast throws.
        FragmentActivity activity = (FragmentActivity) mContext;
        // ✅ CHỈ RESUME NẾU KHÔNG CÓ SEARCH BOTTOM SHEET
        if (!isSearchBottomSheetOpen) {
            ExoPlayer player = playerMap.get(position);
            if (player != null) {
                // Chỉ resume nếu player đang ở state READY
                if (player.getPlaybackState() == Player.STATE_READY) {

                    // setPlayWhenReady continues from the paused position, unlike playVideo, which
                    // restarts at 0. Only a player in STATE_READY resumes; a buffering or idle one
                    // is left alone.
                    player.setPlayWhenReady(true);
                    currentPlayingPosition = position;
                    if (!isGlobalMuted) {
                        muteOtherAudio();
                    }
                }
            }
        }
    }

    /**
     * Stores the value and rebinds every item.
     */
    public void setPageviewAds(String pageview) {
        pageviewAds = pageview;
        notifyDataSetChanged();
    }

    public interface OnAdLoadListener {
        void onLoadAd(int position, String pageview, AdLoadCallback callback);
    }

    public interface AdLoadCallback {
        void onAdLoaded(String videoUrl, String title, String pageview);

        void onAdFailed();
    }

    public void setOnAdLoadListener(OnAdLoadListener listener) {
        this.adLoadListener = listener;
    }

    public void setOnClickFolderListener(OnClickFolderListener listener) {
        this.clickFolderListener = listener;
    }

    public void setAutoScrollListener(OnAutoScrollListener listener) {
        this.autoScrollListener = listener;
    }

    @Override
    public void onSearchFragmentShown() {
        // The current video pauses while the search sheet is open, and resumeVideo refuses to
        // restart it until dismissal.
        isSearchBottomSheetOpen = true;
        pauseCurrentVideo();
    }

    // ✅ Resume video khi search sheet close
    @Override
    public void onSearchFragmentDismissed() {
        // The flag is cleared before resuming, because resumeVideo checks it.
        isSearchBottomSheetOpen = false;
        resumeVideo(currentPlayingPosition);
    }

    private RecyclerView.ViewHolder getCurrentViewHolder(ViewPager2 viewPager2) {
        // ViewPager2 keeps its pages in a RecyclerView as its first child. The lookup returns null
        // when the current page has no laid-out holder, and playVideo then skips tracking.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        return recyclerView.findViewHolderForAdapterPosition(viewPager2.getCurrentItem());
    }
}
