/*
 * Shows a vertical pager of short videos. Each page is backed by an ExoPlayer kept in playerMap,
 * keyed by the page's adapter position. When a holder is bound, it either reuses a player that
 * smartPreload already built or creates a new one, and registers its own listener to drive the
 * play icon, seek bar, subtitles, watch tracking and what happens at the end of the video. Items
 * with a cellTag are ads: the holder fetches an ad asynchronously, shows it in place of the item,
 * and removes the item if the reply is empty. Removing an item re-keys the players and preload
 * marks so they stay aligned with the list. Mute is a single static flag shared by every player
 * and holder, and the comment and search sheets set flags that change how playback resumes or
 * ends.
 */
package fpt.vnexpress.core.International.adapter;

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
import androidx.fragment.app.FragmentActivity;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.PlaybackException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

import fpt.vnexpress.core.International.sheet.SearchBottomSheetFragmentEVnE;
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

import com.bumptech.glide.load.DecodeFormat;

import androidx.media3.exoplayer.DefaultRenderersFactory;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * OPTIMIZATIONS:
 * ✅ Preload các positions xung quanh (trước 1, sau 3)
 * ✅ Release players xa để tránh memory leak
 * ✅ Tối ưu buffer settings nhỏ hơn
 * ✅ Executor pool cho preload
 * ✅ Global mute state
 * ✅ Mute other audio khi user unmute
 */
public class ShortsAdapterEVnE extends RecyclerView.Adapter<ShortsAdapterEVnE.VideoViewHolderEVnE> implements OnSearchFragmentListener {

    /**
     * Holds the caller's list by reference, so removing an ad item here also shortens the caller's
     * list. Every position key in playerMap and preloadedPositions is an index into this list.
     */
    private List<Article> videoList;
    /**
     * Starts at -1, which equals RecyclerView.NO_POSITION, so pauseCurrentVideo does nothing until
     * resumeVideo or playVideo finds a player. shiftPlayersAfter moves it down when an earlier
     * item is removed.
     */
    private int currentPlayingPosition = -1;
    /**
     * Called from the player's STATE_ENDED handling with the next position, but only when the
     * comment sheet is closed and the page is not the last item.
     */
    private OnAutoScrollListener autoScrollListener;
    private ViewPager2 viewPager;
    /**
     * Changed through setCommentBottomSheetOpen by the comment sheet's listener. While true, a
     * video that ends is looped in place instead of moving to the next page.
     */
    private boolean isCommentBottomSheetOpen = false;
    // ✅ Track search bottom sheet state
    private boolean isSearchBottomSheetOpen = false;
    
    // ✅ OPTIMIZATION: Preload system
    private Map<Integer, ExoPlayer> playerMap = new HashMap<>();
    /**
     * Positions that preloadPlayer has handled, either by building a player or by finding one
     * already in playerMap. preloadPlayer skips any position listed here. cleanupDistantPlayers
     * removes marks, shiftPlayersAfter re-keys them, and releaseAllPlayers clears them.
     */
    private Set<Integer> preloadedPositions = new HashSet<>();
    /**
     * Two threads that schedule preload players, which are built on the main thread.
     */
    private ExecutorService preloadExecutor = Executors.newFixedThreadPool(2);
    /**
     * Used to build preload players and to create the adapter. resumeVideo casts it to
     * FragmentActivity, so it must be one.
     */
    private final Context mContext;

    /**
     * Replaces any earlier listener. Passing null turns off auto-advance at the end of a video.
     */
    public void setAutoScrollListener(OnAutoScrollListener autoScrollListener) {
        this.autoScrollListener = autoScrollListener;
    }

    /**
     * Sets the flag before pausing so that a resumeVideo call arriving while the search sheet is
     * up returns without playing.
     */
    @Override
    public void onSearchFragmentShown() {
        isSearchBottomSheetOpen = true;
        pauseCurrentVideo();
    }

    /**
     * The flag must be cleared before resumeVideo is called, because resumeVideo returns at once
     * while it is set. Playback resumes only if the player at currentPlayingPosition is in
     * STATE_READY.
     */
    @Override
    public void onSearchFragmentDismissed() {
        isSearchBottomSheetOpen = false;
        resumeVideo(currentPlayingPosition);
    }

    /**
     * Receives the index of the page after the one that just ended. Moving the pager is left to
     * the implementer.
     */
    public interface OnAutoScrollListener {
        void onAutoScroll(int nextPosition);
    }

    // ✅ Global mute state shared across all players - default to muted
    private static boolean isGlobalMuted = true;
    
    /**
     * Assigned from every holder's constructor, so it holds the AudioManager from the last holder
     * created. muteOtherAudio uses it.
     */
    private AudioManager audioManager;

    /**
     * The listener is read at click time by the section button, so it can be set before or after
     * holders exist.
     */
    public void setOnClickFolderListener(ShortsAdapterEVnE.OnClickFolderListener clickFolderListener) {
        this.clickFolderListener = clickFolderListener;
    }

    /**
     * Null means a tap on the section button does nothing.
     */
    private ShortsAdapterEVnE.OnClickFolderListener clickFolderListener;

    /**
     * Releases every player whose key is more than 5 positions from currentPosition. Keys are
     * collected first and removed in a second loop, because removing from playerMap while
     * iterating its keySet would throw ConcurrentModificationException. For example, with
     * currentPosition 10, keys 4 and 16 (distance 6) are released, and keys 5 and 15 are kept.
     */
    private void cleanupDistantPlayers(int currentPosition) {
        List<Integer> toRemove = new ArrayList<>();
        for (Integer position : playerMap.keySet()) {
            // The comparison is strict, so a player exactly 5 positions away survives.
            if (Math.abs(position - currentPosition) > 5) {
                toRemove.add(position);
            }
        }
        
        for (Integer position : toRemove) {
            ExoPlayer player = playerMap.remove(position);
            if (player != null) {
                player.release();
                // The mark is dropped together with the player, so a later preloadPlayer for this
                // position builds a new player instead of returning early.
                preloadedPositions.remove(position);
            }
        }
    }

    /**
     * Removes entries whose value is null or whose player is in STATE_IDLE. An ExoPlayer is in
     * that state before prepare and also after a playback error. Collecting keys first avoids
     * changing the map while iterating it.
     */
    public void cleanupInvalidPlayers() {
        // Remove any invalid player (null hoặc idle state)
        List<Integer> toRemove = new ArrayList<>();
        for (Map.Entry<Integer, ExoPlayer> entry : playerMap.entrySet()) {
            ExoPlayer player = entry.getValue();
            if (player == null || player.getPlaybackState() == Player.STATE_IDLE) {
                toRemove.add(entry.getKey());
            }
        }
        
        for (Integer pos : toRemove) {
            ExoPlayer player = playerMap.remove(pos);
            if (player != null) {
                player.release();
            }
        }
    }

    /**
     * Moves players and preload marks above a removed position down by one, so they stay keyed
     * by the position of their item.
     */
    private void shiftPlayersAfter(int removedPosition) {
        // Builds a fresh map instead of re-keying in place, since moving 5 to 4 in the live map
        // could overwrite an entry that has not been visited yet. Example: after removing position
        // 4, keys 3, 5 and 6 become 3, 4 and 5. A key equal to removedPosition is kept unchanged,
        // so the caller must clear that player first or it will collide with the shifted one.
        Map<Integer, ExoPlayer> shifted = new HashMap<>();
        for (Map.Entry<Integer, ExoPlayer> entry : playerMap.entrySet()) {
            int key = entry.getKey();
            shifted.put(key > removedPosition ? key - 1 : key, entry.getValue());
        }
        playerMap.clear();
        playerMap.putAll(shifted);
        // The removed position's mark is dropped before shifting. Otherwise the mark moved down
        // from removedPosition+1 would merge with a stale mark at removedPosition.
        preloadedPositions.remove(removedPosition);
        Set<Integer> shiftedPreloaded = new HashSet<>();
        for (Integer key : preloadedPositions) {
            shiftedPreloaded.add(key > removedPosition ? key - 1 : key);
        }
        preloadedPositions.clear();
        preloadedPositions.addAll(shiftedPreloaded);
        // Keeps the playing index on the same item. If the removed position itself was playing,
        // the index is left as it is.
        if (currentPlayingPosition > removedPosition) {
            currentPlayingPosition--;
        }
    }

    /**
     * Releases the player and drops it from the map. The key is then free for shiftPlayersAfter to
     * fill.
     */
    public void clearPlayerAtPosition(int position) {
        ExoPlayer player = playerMap.remove(position);
        if (player != null) {
            player.release();
        }
    }

    /**
     * Reads the live list, so the count drops as soon as removeAdItemAtPosition deletes an item.
     */
    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Lets a host load ad text for a position. The listener is stored by setOnAdLoadListener and
     * receives the page-view string and a callback.
     */
    public interface OnAdLoadListener {
        void onLoadAd(int position, String pageView, AdLoadCallback callback);
    }

    private OnAdLoadListener adLoadListener;

    /**
     * Page-view identifier passed to both the in-feed and the sticky ad requests.
     */
    private String pageviewAds;
    
    /**
     * viewPager is used by playVideo to find the holder for the visible page. mContext must be a
     * FragmentActivity for resumeVideo.
     */
    public ShortsAdapterEVnE(Context mContext, List<Article> videoList, ViewPager2 viewPager) {
        this.videoList = videoList;
        this.mContext = mContext;
        this.viewPager = viewPager;
    }

    public void setCommentBottomSheetOpen(boolean isCommentBottomSheetOpen) {
        this.isCommentBottomSheetOpen = isCommentBottomSheetOpen;
    }

    /**
     * notifyDataSetChanged rebinds every visible holder, so ad items request again with the new
     * page-view value.
     */
    public void setPageviewAds(String url) {
        this.pageviewAds = url;
        notifyDataSetChanged();
    }

    public void setOnAdLoadListener(OnAdLoadListener onAdLoadListener) {
        this.adLoadListener = onAdLoadListener;
    }

    /**
     * The ad path in this adapter fills its own views and does not call these methods.
     */
    public interface AdLoadCallback {
        void onAdLoaded(String title, String lead, String sign);
        void onAdFailed();
    }

    public interface OnClickFolderListener {
        void onClickFolder();
    }

    /**
     * Unlike playVideo, this continues from the current position and acts only if the player has
     * reached STATE_READY. A player that is still buffering or idle is left alone, and
     * currentPlayingPosition is not updated. The cast on the first line runs before any check, so
     * mContext must be a FragmentActivity even when the method returns early.
     */
    public void resumeVideo(int position) {
        FragmentActivity fragmentActivity = (FragmentActivity)mContext;
        
        // ✅ Don't resume if search bottom sheet is open
        if (isSearchBottomSheetOpen) {
            return;
        }
        
        ExoPlayer player = playerMap.get(position);
        if (player != null && player.getPlaybackState() == Player.STATE_READY) {
            player.setPlayWhenReady(true);
            currentPlayingPosition = position;
            
            // Audio focus is requested only when sound is on, so muted autoplay does not interrupt
            // other apps.
            if (!isGlobalMuted) {
                muteOtherAudio();
            }
        }
    }


    /**
     * Pauses only the tracked player. pauseAllVideos is the method that stops every cached one.
     */
    public void pauseCurrentVideo(){
        if(currentPlayingPosition != RecyclerView.NO_POSITION) {
            ExoPlayer player = playerMap.get(currentPlayingPosition);
            if(player != null) {
                player.pause();
            }
        }
    }

    /**
     * Pauses the previous player, restarts the requested one from 0, and sends autoplay tracking
     * for the holder on the pager's current page. Example: with position 2 playing, playVideo(3)
     * pauses 2, seeks 3 to 0, plays it and sets currentPlayingPosition to 3. If there is no player
     * for 3, the previous one stays paused and the index does not change.
     */
    public void playVideo(int position) {
        // Pause the previously playing video
        if (currentPlayingPosition != RecyclerView.NO_POSITION && currentPlayingPosition != position) {
            ExoPlayer previousPlayer = playerMap.get(currentPlayingPosition);
            if (previousPlayer != null) {
                previousPlayer.pause();
            }
        }

        ExoPlayer player = playerMap.get(position);
        if (player != null) {
            player.seekTo(0);
            player.play();
            currentPlayingPosition = position;

            if (!isGlobalMuted) {
                muteOtherAudio();
            }

            if (viewPager != null) {
                // The holder is looked up from the pager's current item, not from the position
                // argument, so tracking goes to whichever page is visible. It is skipped when that
                // holder has not been laid out yet.
                VideoViewHolderEVnE holder = (VideoViewHolderEVnE) getCurrentViewHolder(viewPager);
                if (holder != null) {
                    holder.trackingVideo(holder.mArticle);
                }
            }
        }
    }

    /**
     * ViewPager2's first child is its internal RecyclerView. The lookup returns null if no holder
     * is attached at the current item.
     */
    private RecyclerView.ViewHolder getCurrentViewHolder(ViewPager2 pager) {
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
    }

    /**
     * The search listener is set on every bind because holders are recycled. The search button
     * reads it only when tapped.
     */
    @Override
    public void onBindViewHolder(@NonNull VideoViewHolderEVnE holder, int position) {
        Article article = videoList.get(position);
        holder.setSearchFragmentListener(this);
        holder.bind(article, position);
    }
    /**
     * Every holder inflates the same layout. The constructor finds all views once, and bind
     * refills them.
     */
    @NonNull
    @Override
    public VideoViewHolderEVnE onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_short_video_evne, parent, false);
        return new VideoViewHolderEVnE(view);
    }

    /**
     * An inner class, so each holder reads and writes the adapter's playerMap, videoList, static
     * mute flag and sheet flags directly.
     */
    public class VideoViewHolderEVnE extends RecyclerView.ViewHolder {

        PlayerView playerView;
        LinearLayout viewTop, viewContentShort, viewInfoVideo, viewRight;
        TextView title, timestamp, txt_action_text, txt_dot, txt_author_name;
        TextView txtReplayStatus;    // ✅ NEW: Button controls
        View btnVolume, btnSection, btnSearch, btnLike, btnShare, btnReview, btnComment,btnViewMore;
        ImageView ivPlayPause;
        ProgressBar progressBar;
        SeekBar videoProgressBar;
        TextView time_current, time_total;

        ImageView ivLike, ivShare, ivReview, ivComment,ivViewMore;
        TextView txtLike, txtShare, txtReview, txtComment,txtViewMore;

        /**
         * Wall-clock start of the current watch, in milliseconds. The tracking helpers compute
         * elapsed time as now - time_play + time_watching, and resetTrackingPercen restarts both.
         */
        private long time_play;
        private long time_watching;

        View btnFeedback;
        ImageView ivFeedback;
        TextView txtFeedback;

        /**
         * A reference to a player stored in playerMap, not a private copy. onViewRecycled drops
         * this reference without releasing the player, which stays in the map for reuse or
         * cleanup.
         */
        ExoPlayer player;
        ImageView ivVolume; TextView txtVolume;
        ImageView ivSearch; TextView txtSearch; private SubTitleVideoShorts subTitleView;
        ImageView ivSection; TextView txtSection;
        /**
         * Set to true by applySub only when the video has subtitle data, and reset to false on
         * every bind. When false, the Subtitles row in the more-options dialog is hidden.
         */
        private boolean isCaptionEnable = false;
        Article mArticle;
        /**
         * One random id per holder, created once. It is sent with every ad play-time event from
         * this holder.
         */
        private String uuid_ads;
        /**
         * While false, updatePlayPauseIcon hides the icon on every playback change. A tap on the
         * video or the Replay button sets it to true.
         */
        boolean isManualPlayPause = false;

        // ✅ OPTIMIZATION: Cache playback states more efficiently
        private Boolean cachedIsVideo1x1 = null;
        /**
         * Records when error code 4003 was last seen, keyed by adapter position.
         */
        private Map<Integer, Long> playerErrorTimeMap = new HashMap<>();
        private static final long MIN_ERROR_RETRY_DELAY = 3000; // 3 seconds
        
        // ✅ OPTIMIZATION: Move handler and runnables to be cleaned up properly
        private Handler handler = new Handler(Looper.getMainLooper());

        /**
         * While true, the progress runnable leaves the seek bar alone so that a drag is not
         * overwritten every second.
         */
        private boolean isUserSeeking = false;  // To avoid conflict when tracking seek
        /**
         * Rebuilt on each bind around that bind's article, so a delayed like request goes to the
         * item that was liked.
         */
        private ActionDelaySecond actionDelaySecond;
        private Runnable hideIconRunnable;
        private Runnable updateProgressRunnable;

        /**
         * Stays 0 unless the context is a BaseActivity. It is added to the top and subtitle
         * margins below.
         */
        private int height_statusbar;
        private int height_navigation_bar;
        private LinearLayout view_ads_small, view_info_small_ads, view_container_ads_small;
        private ImageView thumb_ads_small, dot_ads_small, icon_check_small_ads;
        private TextView title_small_ads, txt_sponsored_small_ads_1, txt_sponsored_small_ads;
        private ComponentButtonTouch img_close_ads_small;
        /**
         * Seconds since the epoch, taken when each ad request starts and sent with its impression
         * event. The sticky ad request overwrites it.
         */
        private long time_stamp;
        /**
         * sign, signtrue, zoneId, signimp and share_url are filled by both ad replies (in-feed and
         * sticky), so whichever reply arrives last decides what the click handlers and getters
         * report.
         */
        private String share_url; // share từ API get video ads
        private String sign;
        private String signtrue, signimp;
        private int zoneId;
        private OnSearchFragmentListener searchFragmentListener;
        /**
         * Kept so that it can be removed from a shared player before the holder lets go of it.
         * Otherwise a player reused by another holder would keep updating this holder's views.
         */
        private Player.Listener playerListener;

        /**
         * Finds every view once, applies inset-based margins, builds the repeating runnables and
         * registers click listeners. Nothing here depends on an article; bind supplies that.
         */
        public VideoViewHolderEVnE(@NonNull View itemView) {
            super(itemView);

            playerView = itemView.findViewById(R.id.playerView);
            // The default controller is disabled because this layout draws its own play icon, seek
            // bar and buttons.
            playerView.setUseController(false); // Hide default controller
            
            // ✅ Initialize layout views
            viewTop = itemView.findViewById(R.id.viewTop);
            viewContentShort = itemView.findViewById(R.id.view_content_short);
            viewInfoVideo = itemView.findViewById(R.id.view_info_video);
            viewRight = itemView.findViewById(R.id.view_right);
            title = itemView.findViewById(R.id.title);
            timestamp = itemView.findViewById(R.id.timestamp);
            txt_action_text = itemView.findViewById(R.id.action_text);
            txt_dot = itemView.findViewById(R.id.dot);
            txt_author_name = itemView.findViewById(R.id.author_name);
            subTitleView = itemView.findViewById(R.id.subtitleView);
            txtReplayStatus = itemView.findViewById(R.id.txt_replay_status);

            btnVolume = itemView.findViewById(R.id.btnVolume);
            // Each side button is an included layout with the same child ids, icon_view and
            // text_btn, so views are looked up inside the button, not the whole item.
            ivVolume = btnVolume.findViewById(R.id.icon_view);
            txtVolume = btnVolume.findViewById(R.id.text_btn);
            txtVolume.setVisibility(View.GONE);

            btnSection = itemView.findViewById(R.id.btnSection);
            ivSection = btnSection.findViewById(R.id.icon_view);
            ivSection.setImageResource(R.drawable.cpn_icon_playlist_custom_28);// Default folder icon
            txtSection = btnSection.findViewById(R.id.text_btn);
            txtSection.setVisibility(View.GONE);

            btnSearch = itemView.findViewById(R.id.btnSearch);
            ivSearch = btnSearch.findViewById(R.id.icon_view);
            ivSearch.setImageResource(R.drawable.cpn_ic_search);
            txtSearch = btnSearch.findViewById(R.id.text_btn);
            txtSearch.setVisibility(View.GONE);

            btnLike = itemView.findViewById(R.id.btnLike);
            ivLike = btnLike.findViewById(R.id.icon_view);
            ivLike.setImageResource(R.drawable.cpn_ic_heart_like);
            txtLike = btnLike.findViewById(R.id.text_btn);
            txtLike.setText("Like");



            btnShare = itemView.findViewById(R.id.btnShare);
            ivShare = btnShare.findViewById(R.id.icon_view);
            ivShare.setImageResource(R.drawable.cpn_ic_share_thick);
            txtShare = btnShare.findViewById(R.id.text_btn);

            txtShare.setText("Share");

            btnReview = itemView.findViewById(R.id.btnPreviewAgain);
            ivReview = btnReview.findViewById(R.id.icon_view);
            ivReview.setImageResource(R.drawable.cpn_ic_replay_custom);
            txtReview = btnReview.findViewById(R.id.text_btn);
            txtReview.setText("Replay");


            btnComment = itemView.findViewById(R.id.btnComment);
            ivComment = btnComment.findViewById(R.id.icon_view);
            ivComment.setImageResource(R.drawable.ic_video_controller_comment);
            txtComment = btnComment.findViewById(R.id.text_btn);
            txtComment.setText("Comment");


            btnViewMore = itemView.findViewById(R.id.btnViewMore);
            ivViewMore = btnViewMore.findViewById(R.id.icon_view);
            ivViewMore.setImageResource(R.drawable.cpn_ic_three_dot);
            txtViewMore = btnViewMore.findViewById(R.id.text_btn);
            txtViewMore.setVisibility(View.GONE);

            ivPlayPause = itemView.findViewById(R.id.ivPlayPause);
            progressBar = itemView.findViewById(R.id.progressBar);
            videoProgressBar = itemView.findViewById(R.id.videoProgressBar);

            // Ad views share the page with the normal info views. updateControlsVisibility decides
            // which group is shown.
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

            // ✅ Initialize time TextViews
            time_current = itemView.findViewById(R.id.time_current);
            time_total = itemView.findViewById(R.id.time_total);

            // The sticky ad starts hidden. slideDown only acts on a GONE view, so this state is
            // what lets it open later.
            view_ads_small.setVisibility(View.GONE);

            // Gives the first watch-time calculation a start point even before bind resets it.
            time_play = System.currentTimeMillis();
            time_watching = 0;
            uuid_ads = UUID.randomUUID().toString();
            // Zero means no ad time event has been sent yet, so the first 3-second mark is
            // reported.
            time_tracking_videoAds = 0;

            // ✅ Initialize audio manager
            audioManager = (AudioManager) itemView.getContext().getSystemService(Context.AUDIO_SERVICE);

            // Runs fadeOutIcon. It is posted with short delays and removed again when a pause
            // should keep the icon up.
            hideIconRunnable = () -> fadeOutIcon();

            // ✅ 5. Optimized progress update runnable
            updateProgressRunnable = new Runnable() {
                // Reschedules itself every 1000 ms only while the player is playing and the user
                // is not dragging. When either stops, the loop ends until startProgressUpdate or
                // onStopTrackingTouch posts it again. Each tick updates the seek bar percent, the
                // ad or article tracking, the 3-second event and both time labels.
                @Override
                public void run() {
                    if (player != null && player.isPlaying() && !isUserSeeking) {
                        long currentPosition = player.getCurrentPosition();
                        long duration = player.getDuration();
                        if (duration > 0) {
                            // Example: at 12,000 ms of 48,000 ms the bar is set to (12,000 * 100)
                            // / 48,000 = 25. Multiplying first keeps the integer percent exact.
                            int progress = (int) ((currentPosition * 100) / duration);
                            videoProgressBar.setProgress(progress);
                                if(isAdVideo){
                                    // Whole seconds. The ad button slides in on any tick that
                                    // falls in second 3, so a tick that skips that second never
                                    // triggers it.
                                    int time_s = (int) currentPosition / 1000;
                                    if (time_s == 3) {
                                        animationShowButtonSmartAds(btnAds, true, true);
                                    }
                                    updateProcessBarSmartAds(mArticle,(int) currentPosition, (int) duration);
                                } else {
                                    updateProcessBar(mArticle, (int) currentPosition, (int) duration);
                                }
                        }

                        // Whole seconds played. Example: 3,400 ms gives 3, which is enough for the
                        // 3-second event.
                        long time = (currentPosition / 1000);

                        // Tracking 3 second
                        if (time >= 3 && !isTracking3Second) {
                            if (mArticle != null) {
                                isTracking3Second = true;
                                String sourceVideoDate = "";
                                Video videoAutoPlay = mArticle.getVideoAutoPlay();
                                if(videoAutoPlay != null){
                                    sourceVideoDate = String.valueOf(videoAutoPlay.videoId);
                                }
                                trackingVideo3Second(itemView.getContext(), mArticle, 3, mArticle.source, sourceVideoDate, 3, 1);
                            }
                        }

                        // Update time total
                        if (time_total != null && time_total.getText().toString().trim().equals("")) {
                            String timeDuration = VideoUtils.stringToTimeOneNumber((int) duration);
                            time_total.setText(timeDuration);
                        }

                        // Update time current
                        if (time_current != null) {
                            String timeCurrent = VideoUtils.stringToTimeOneNumber((int) currentPosition);
                            time_current.setText(timeCurrent);
                        }

                        // Schedule next update
                        handler.postDelayed(this, 1000); // Update mỗi 1 giây
                    }
                }
            };

            // Insets are read only for a BaseActivity. With any other context both heights stay 0.
            if(itemView.getContext() instanceof BaseActivity){
                height_statusbar = DeviceUtils.getStatusBarHeight((BaseActivity)itemView.getContext());
                height_navigation_bar = DeviceUtils.getNavigationBarHeight((BaseActivity)itemView.getContext());

                LinearLayout.LayoutParams paramsViewTop = (LinearLayout.LayoutParams) viewTop.getLayoutParams();
                if(paramsViewTop != null){
                    // Pushes the top bar below the status bar, plus 4 units from px2dp.
                    paramsViewTop.topMargin = height_statusbar + AppUtils.px2dp(4);
                }
            }

            // When ConfigUtils.isVnExpressApp is false, the content block gets a bottom margin,
            // and the section button below is hidden.
            if(viewContentShort != null && !ConfigUtils.isVnExpressApp(mContext)) {
                LinearLayout.LayoutParams params_view_content_short = (LinearLayout.LayoutParams) viewContentShort.getLayoutParams();
                if (params_view_content_short != null) {
                    params_view_content_short.bottomMargin = AppUtils.px2dp(24);
                }
            }
            btnSection.setVisibility(ConfigUtils.isVnExpressApp(mContext) ? View.VISIBLE : View.GONE);

            if(subTitleView != null){
                FrameLayout.LayoutParams params_subtitle = (FrameLayout.LayoutParams) subTitleView.getLayoutParams();
                if (params_subtitle != null) {
                    // Puts subtitles 68 units from px2dp below the status bar.
                    // setMarginBottomSubCaptionDefault later changes this margin as the comment
                    // sheet slides.
                    params_subtitle.topMargin = AppUtils.px2dp(68) + height_statusbar;
                }
            }

            FrameLayout.LayoutParams params_thumb = (FrameLayout.LayoutParams) view_thumb_drag.getLayoutParams();
            if (params_thumb != null) {
                // Keeps the drag-preview frame above the navigation bar. requestLayout applies the
                // change right away.
                params_thumb.bottomMargin = AppUtils.px2dp(184) + height_navigation_bar;
                view_thumb_drag.requestLayout();
            }

            // Khởi tạo hideReplayTextRunnable
            hideReplayTextRunnable = () -> {
                // Hides the replay or error text. It is always removed before being posted again,
                // so only one hide is pending.
                if (txtReplayStatus != null) {
                    txtReplayStatus.setVisibility(View.GONE);
                }
            };

            // Listeners are attached once per holder. They read mArticle and player when tapped,
            // so rebinding does not need new listeners.
            setupAllListeners();
        }

        /**
         * Reset in bind, so the 3-second event fires again for each item shown in this holder.
         */
        private boolean isTracking3Second = false;
        /**
         * Set in bind from cellTag being non-null. It hides subtitles, switches the info views,
         * and routes progress ticks to the ad tracker.
         */
        private boolean isAdVideo = false;

        /**
         * Requests one in-feed ad and, when it arrives, builds a throwaway Article from the first
         * banner. That Article becomes the holder's content and drives the player. The article
         * bound at request time is captured so a late reply for a recycled holder is dropped.
         * setDateVideoAds then replaces mArticle with the ad Article.
         */
        private void loadDataSmartAds(int position) {
            // Seconds, not milliseconds. The same value is sent with the request and with the
            // impression event so the two can be matched.
            time_stamp = System.currentTimeMillis() / 1000;
            Article requestedArticle = mArticle;
            ApiAdapter.getVideoAdsEclick(itemView.getContext(), "https://news.example/", "news.example", pageviewAds, time_stamp, "YOUR_VIDEO_ZONE_ID", new Callback<ArrayList<VideoAdsModel.BannerAds>>() {
                @Override
                public void onResponse(ArrayList<VideoAdsModel.BannerAds> data, String message) throws Exception {
                    if (data != null && data.size() > 0) {
                        // A holder bound to another item meanwhile ignores the reply.
                        if (mArticle != requestedArticle) return;
                        // Only the first banner is used. The list item stays as it was, and just
                        // the holder shows this Article.
                        Article article = new Article();
                        article.cellTag = new CellTag<>(data.get(0).id, data.get(0).brand_name);
                        article.title = data.get(0).title;
                        article.lead = data.get(0).button;
                        article.shareUrl = data.get(0).url;
                        article.source = data.get(0).video_source;
                        article.content = data.get(0).content;
                        article.thumbContent = data.get(0).brand_logo;
                        article.pickType = data.get(0).video_ratio;

                        // Picks the first available ratio in the order 9x16, 7x3, 5x3, 4x3, 3x3.
                        // If none is present, thumbnailUrl stays null.
                        JsonObject json_image_size = data.get(0).image_size;
                        if (json_image_size != null) {
                            if (json_image_size.has("9x16")) {
                                article.thumbnailUrl = json_image_size.get("9x16").getAsString();
                            } else if (json_image_size.has("7x3")) {
                                article.thumbnailUrl = json_image_size.get("7x3").getAsString();
                            } else if (json_image_size.has("5x3")) {
                                article.thumbnailUrl = json_image_size.get("5x3").getAsString();
                            } else if (json_image_size.has("4x3")) {
                                article.thumbnailUrl = json_image_size.get("4x3").getAsString();
                            } else if (json_image_size.has("3x3")) {
                                article.thumbnailUrl = json_image_size.get("3x3").getAsString();
                            }
                        }
                        article.sign = data.get(0).sign;

                        // Stored on the holder for the ad button's click tracking and for
                        // getSigntrue and getZoneId.
                        sign = data.get(0).sign;
                        share_url = data.get(0).url;
                        signtrue = data.get(0).signtrue;
                        zoneId = data.get(0).zoneId;
                        signimp = data.get(0).signimp;

                        // Fills the ad views and creates the player at the position the request
                        // was made for.
                        setDateVideoAds(article, position ,data.get(0).sign, data.get(0).url);
                        // Track impression quảng cáo
                        TrackingSMA.trackingImpProcess(itemView.getContext(), signimp, pageviewAds, time_stamp);
                    } else {
                        // Không có quảng cáo, xóa item khỏi danh sách
                        removeAdItemAtPosition(position);
                    }
                }
            });
        }

        /**
         * Runs on the main thread, because it changes the list and notifies the adapter. Before
         * removing, it checks again that the index is in range and that the item is still an ad
         * with cellTag id 529, since the list may have changed while the request was in flight.
         */
        private void removeAdItemAtPosition(int position) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (position >= 0 && position < videoList.size()) {
                    // Kiểm tra lại xem có đúng là item quảng cáo không
                    Article item = videoList.get(position);
                    if (item != null && item.cellTag != null && item.cellTag.id == 529) {
                        // Removal happens inside the posted block, so any ad reply being handled
                        // at the same moment sees either the old list or the new one, not a
                        // half-updated one.
                        videoList.remove(position);
                        // The item is removed before its player is cleared. The following
                        // notifyItemRangeChanged rebinds the items that shifted down. Players
                        // stored under later keys are re-keyed to match.
                        notifyItemRemoved(position);
                        
                        // Clean up player nếu có
                        clearPlayerAtPosition(position);
                        // Must follow clearPlayerAtPosition. Otherwise the removed item's player
                        // would still sit at this key when the next player is moved down onto it,
                        // and HashMap.put would drop the old one without releasing it.
                        shiftPlayersAfter(position);
                        
                        // Refresh ViewPager2 để đảm bảo adjacent items được cập nhật
                        notifyItemRangeChanged(position, videoList.size() - position);
                    }
                }
            });
        }

        // Handle subtitle
        private Runnable updateSubtitleRunnable = new Runnable() {
            // Polls the player every 50 ms and asks the subtitle view for the line at the current
            // time. The loop stops as soon as playback stops, captions are turned off, or the item
            // is an ad.
            @SuppressLint("UnsafeOptInUsageError")
            @Override
            public void run() {
                if (player != null && player.isPlaying() && VideoUtils.isCaptionEnabled(itemView.getContext()) && !isAdVideo) {
                    long time = player.getCurrentPosition();
                    // Position is in milliseconds and is cast to int to match the subtitle view's
                    // time units.
                    subTitleView.checkSub((int) time);
                    handler.postDelayed(this, 50); // Update mỗi 50ms cho đồng bộ
                }
            }
        };


        /**
         * Removes any pending run before starting a new one so that two 50 ms loops never run at
         * the same time.
         */
        private void checkSub() {
            handler.removeCallbacks(updateSubtitleRunnable);
            updateSubtitleRunnable.run(); // Bắt đầu update
        }
        private ImageView iconVerifyAds, logoSponsored;
        private LinearLayout viewInfoAdsVideo, viewSponsored;
        private TextView titleSponsored, txtContentSponsored, txtSponsored;
        private ComponentButtonView btnAds;
        private FrameLayout view_thumb_drag;

        /**
         * All buttons read the holder's current mArticle and player when tapped, so they act on
         * whatever item is bound at that moment.
         */
        private void setupAllListeners() {
            // Toggles the static flag, so every player in playerMap changes volume, not just this
            // page's.
            btnVolume.setOnClickListener(v -> toggleMute());
            playerView.setOnClickListener(v -> togglePlayPause());
            btnSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickFolderListener != null) {
                        clickFolderListener.onClickFolder();
                    }
                }
            });
            // Updates the UI at once. The network call is delayed by actionDelaySecond.
            btnLike.setOnClickListener(v -> onClickLikeReactionView(mArticle));

            // The cast requires the item's context to be a BaseActivity.
            btnShare.setOnClickListener(v -> AppUtils.share((BaseActivity) itemView.getContext(), mArticle.shareUrl));
            // Items with comments open the comment sheet. Items with none open the compose screen,
            // which first asks for a login if needed. The anonymous Runnable is run immediately
            // inside the click.
            btnComment.setOnClickListener(v -> new Runnable() {
                @Override
                public void run() {
                    Article article = mArticle;
                    if (article.totalComment > 0){
                        showCommentBottomSheet(article);
                    }else {
                        onOpenSendCommentScreen(article);
                    }
                }
            }.run());
            // The dialog reads the current article for its bookmark state.
            btnViewMore.setOnClickListener(v -> showMoreOptionsDialog(mArticle));

            // Restarts from 0 and marks the action as manual so the play icon is managed. Inside
            // the text check it also resets the percent milestones and the watch clock, so
            // tracking for the replay starts fresh.
            btnReview.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("UnsafeOptInUsageError")
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        player.seekTo(0);
                        player.play();
                        isManualPlayPause = true;
                        handler.postDelayed(hideIconRunnable, 100);
                        if (txtReplayStatus != null) {
                            txtReplayStatus.setText("Replaying...");
                            txtReplayStatus.setVisibility(View.VISIBLE);
                            resetTrackingPercen();
                            handler.removeCallbacks(hideReplayTextRunnable);
                            // Any earlier hide is removed first, so the text stays for a full 2000
                            // ms after the latest replay.
                            handler.postDelayed(hideReplayTextRunnable, 2000);
                        }
                    }
                }

            });

            // Seeks only for user drags, because the progress runnable's own setProgress calls
            // report fromUser as false.
            videoProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && player != null) {
                        long duration = player.getDuration();
                        if (duration > 0) {
                            // Example: progress 40 of a 50,000 ms video seeks to (40 * 50,000) /
                            // 100 = 20,000 ms. With an unknown duration (zero or negative) no seek
                            // happens.
                            long newPosition = (progress * duration) / 100;
                            player.seekTo(newPosition);
                        }
                        // Update time_current while seeking
                        if (time_current != null) {
                            // The label is computed from the bar, not read back from the player,
                            // so it follows the finger even before the seek completes.
                            long currentPosition = (duration * progress) / 100;
                            String timeCurrent = VideoUtils.stringToTimeOneNumber((int) currentPosition);
                            time_current.setText(timeCurrent);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops the runnable overwriting the bar and shows the drag-preview frame.
                    isUserSeeking = true;
                    view_thumb_drag.setVisibility(View.VISIBLE);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Removes any pending tick before posting one, so only one progress loop runs
                    // after the drag.
                    isUserSeeking = false;
                    view_thumb_drag.setVisibility(View.GONE);
                    stopProgressUpdate();
                    handler.post(updateProgressRunnable);
                }
            });

            // Needs a FragmentActivity to reach the fragment manager. The sheet reports shown and
            // dismissed to the adapter, which pauses and resumes playback.
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemView.getContext() instanceof FragmentActivity) {
                        FragmentActivity activity = (FragmentActivity) itemView.getContext();
                        SearchBottomSheetFragmentEVnE searchFragment = new SearchBottomSheetFragmentEVnE();
                        
                        // ✅ Set listener to track when fragment is dismissed
                        searchFragment.setOnSearchFragmentListener(searchFragmentListener);
                        
                        // A new sheet instance is created on every tap.
                        searchFragment.show(
                            activity.getSupportFragmentManager(),
                            "SearchBottomSheet"
                        );
                    }
                }
            });
        }

        /**
         * The parameter has the same name as the field. The dialog is built on each call and
         * reflects the caption setting, the bookmark state and whether the item has subtitles.
         */
        private void showMoreOptionsDialog(Article mArticle) {

            if (itemView.getContext() instanceof FragmentActivity) {

                FragmentActivity activity = (FragmentActivity) itemView.getContext();
                View dialogView = LayoutInflater.from(activity)
                        .inflate(R.layout.dialog_more_options, null);

                // The style name suggests no dimmed backdrop behind the sheet, which the layout
                // relies on to keep the video visible.
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.NoScrimBottomSheetDialog);
                bottomSheetDialog.setContentView(dialogView);
                LinearLayout optionSubtitle = dialogView.findViewById(R.id.optionSubtitle);
                LinearLayout optionSave = dialogView.findViewById(R.id.optionSave);
                LinearLayout optionFeedback = dialogView.findViewById(R.id.optionFeedback);


                ImageView ivSubTitle = dialogView.findViewById(R.id.iv_sub_title);
                ImageView ivSave = dialogView.findViewById(R.id.iv_save);
                ImageView ivFeedback = dialogView.findViewById(R.id.iv_feedback);

                TextView tv_sub_title = dialogView.findViewById(R.id.tv_sub_title);
                TextView tv_save = dialogView.findViewById(R.id.tv_save);
                TextView tv_feedback = dialogView.findViewById(R.id.tv_feedback);

                // Text and icons get fixed colours. A bookmarked item later has its icon
                // recoloured with the accent colour.
                int colorTitle = Color.parseColor("#202020");
                int colorDefault = Color.parseColor("#5F5F5F");
                tv_sub_title.setTextColor(colorTitle);
                tv_save.setTextColor(colorTitle);
                tv_feedback.setTextColor(colorTitle);

                ivSubTitle.setColorFilter(colorDefault, PorterDuff.Mode.SRC_IN);
                ivSave.setColorFilter(colorDefault, PorterDuff.Mode.SRC_IN);
                ivFeedback.setColorFilter(colorDefault, PorterDuff.Mode.SRC_IN);

                // Hidden unless applySub found subtitle data for this item.
                if(!isCaptionEnable) optionSubtitle.setVisibility(View.GONE);

                tv_feedback.setText("Send feedback");

                // Save logic
                if (SavedUtils.isSaved(itemView.getContext(), mArticle.articleId)) {
                    // Shows the saved state. handleClickSaveArticle flips these views again when
                    // tapped.
                    ivSave.setImageResource(R.drawable.ic_video_controller_bookmarked);
                    tv_save.setText("Bookmarked");
                    ivSave.setColorFilter(itemView.getContext().getColor(R.color.component_evisual_element_accent), PorterDuff.Mode.SRC_IN);

                } else {
                    ivSave.setImageResource(R.drawable.ic_video_controller_bookmark);
                    tv_save.setText("Bookmark");
                }
                 // CC logic
                updateSubtitleOptionUI(ivSubTitle, tv_sub_title);
                // Flips the saved caption preference, refreshes the row and closes the dialog.
                // When turned on, updateSubtitleOptionUI also starts the subtitle loop.
                optionSubtitle.setOnClickListener(v -> {
                    boolean enabled = VideoUtils.isCaptionEnabled(itemView.getContext());
                    VideoUtils.setEnableCaption(itemView.getContext(), !enabled);
                    updateSubtitleOptionUI(ivSubTitle, tv_sub_title);
                    bottomSheetDialog.dismiss();
                });

                // The dialog closes right away. The save or delete result is reported later as a
                // snackbar.
                optionSave.setOnClickListener(v -> {
                    handleClickSaveArticle(mArticle, ivSave, tv_save);
                    bottomSheetDialog.dismiss();
                });

                // The beta flag chooses the beta or the live feedback page. The page opens only
                // from a BaseActivity.
                optionFeedback.setOnClickListener(v -> {
                    bottomSheetDialog.dismiss();
                    if (v.getContext() instanceof BaseActivity) {
                        String url = ConfigUtils.isTestMiniGameBeta(v.getContext()) ? "https://beta.news.example/component/send_feedback" : "https://news.example/component/send_feedback";

                        ActivityWebViewBackM3.show((BaseActivity) v.getContext(), url, "Send feedback", "https://news.example/shorts");
                    }
                });

                // All listeners are attached before show, so taps can be handled from the first
                // frame.
                bottomSheetDialog.show();
            }
        }

        /**
         * Logged-in users toggle the bookmark at once. Other users see a login dialog, go to
         * ActivityLogin, and get the toggle only when the login result is RESULT_OK. The icon and
         * label change before the save or delete finishes. The inner runnable runs on completion
         * and reports the stored state.
         */
        private void handleClickSaveArticle(Article mArticle, ImageView ivSave, TextView tv_save) {
            final BaseActivity activity = (BaseActivity) itemView.getContext();
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // An activity that implements SimpleCallback is told which article
                            // changed.
                            if (activity instanceof SimpleCallback) {
                                @SuppressWarnings("unchecked")
                                SimpleCallback<Article> simpleCallback = (SimpleCallback<Article>) activity;
                                simpleCallback.onResponse(mArticle);
                            }

                            // Reads the stored state after the operation, so the message matches
                            // what was actually saved, not what was intended.
                            if (SavedUtils.isSaved(itemView.getContext(), mArticle.articleId)) {
                                AppMessageUtils.showAlertMessage(activity, "Bookmarked. View <a href=\"#\"><u>Bookmarks.</u></a>"
                                        , "saved", "snackbar_type_positive", true);
                            } else {
                                AppMessageUtils.showAlertMessage(activity,
                                        activity.getString(R.string.evne_message_disable_save_article), "not_save",
                                        "snackbar_type_positive", true);
                            }
                        }
                    };

                    // Branches on the state before the toggle: saved items are deleted, unsaved
                    // ones are saved under their sub-category.
                    if (SavedUtils.isSaved(itemView.getContext(), mArticle.articleId)) {
                        ivSave.setImageResource(R.drawable.ic_video_controller_bookmark);
                        tv_save.setText("Lưu");
                        BookmarkSlider.get(itemView.getContext()).deleteSavedArticle(mArticle, runnable, null);
                    } else {
                        ivSave.setImageResource(R.drawable.ic_video_controller_bookmarked);
                        tv_save.setText("Đã lưu");
                        Category category = Category.getSubCategoryByArticle(itemView.getContext(), mArticle);
                        BookmarkSlider.get(itemView.getContext()).saveArticle(mArticle, category, runnable, null);
                    }
                }
            };

            if (MyVnExpress.isLoggedIn(itemView.getContext())) {
                action.run();
            } else {
                LoginDialog.loadDialogSaveArticle(itemView.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        // The callback is cleared after any result, whether login succeeded or
                        // not, so later activity results do not repeat the action.
                        activity.setCallback(new BaseActivity.ActivityCallback() {
                            @Override
                            public void onCallback(int requestCode, int resultCode) {
                                if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                    action.run();
                                }
                                activity.setCallback(null);
                            }
                        });
                        ActivityLogin.show(activity);
                    }
                }, null);
            }
        }
        /**
         * The label names the action, not the state. With captions on, it shows CC Off and starts
         * the subtitle loop. With captions off, it shows CC On and hides the subtitle view.
         */
        private void updateSubtitleOptionUI(ImageView iv_cc, TextView tv_cc) {
            if (VideoUtils.isCaptionEnabled(itemView.getContext())) {
                iv_cc.setImageResource(R.drawable.ic_video_controller_caption_off);
                tv_cc.setText("CC Off");
                startSubtitleUpdate();
            } else {
                iv_cc.setImageResource(R.drawable.ic_video_controller_caption_on);
                tv_cc.setText("CC On");
                subTitleView.setVisibility(View.GONE);
            }
        }

        /**
         * Flips the icon and count locally, stores the new like state, and hands the old liked
         * value to actionDelaySecond. actionDelaySecond calls the like API after 2000 ms.
         */
        private void onClickLikeReactionView(Article article) {
            boolean isLiked = ConfigUtils.isVideoLiked(itemView.getContext(), article);

            setIconReactionLike(!isLiked);
            setTextReactionLike(article, !isLiked);

            ConfigUtils.saveArticleVideoLike(itemView.getContext(), article);

            actionDelaySecond.onLikeClicked(isLiked,2000); // delay 2 seconds gọi API
        }

        /**
         * Exceptions thrown while sending the request are caught and printed, so a failed call
         * does not change the like already shown.
         */
        private void CallApiSendReactionLikeUnlike(Article article, boolean isLiked) {
            try {
                ApiAdapter.sendReactionLikeUnlike(itemView.getContext(), "" + article.articleId, "" + article.articleType, "7", new Callback<Boolean>() {
                    @Override
                    public void onResponse(Boolean data, String error) throws Exception {
                        // Nothing
                        data.booleanValue();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * true shows the filled heart in the reaction colour. false shows the outline in the
         * regular icon colour.
         */
        private void setIconReactionLike(boolean isSetColor) {
            ivLike.setImageResource(isSetColor ? R.drawable.cpn_ic_heart_liked : R.drawable.cpn_ic_heart_like);

            // Set color
            int popColor = isSetColor ?
                    ivLike.getContext().getColor(R.color.component_evisual_element_reaction_love_fill) :
                    SystemDesignUtils.getColorIconFillOnColorRegularLocal(ivLike.getContext());

            SystemDesignUtils.setColorIcon(ivLike, popColor);
        }

        /**
         * Changes the article's count in memory before formatting. Example: 12 likes and isLike
         * true gives 13. An unlike brings it back to 12.
         */
        private void setTextReactionLike(Article article, boolean isLike) {
            if (isLike) {
                article.count_like++;
            } else {
                article.count_like--;
            }
            String total_count_like = TextUtils.formatLikeCountEVnE(article.count_like, false);
            txtLike.setText(total_count_like);
        }

        /**
         * The item's context must be a BaseActivity, because of the cast. After a login, the
         * compose screen opens only if the result is RESULT_OK.
         */
        public void onOpenSendCommentScreen(Article article) {
            BaseActivity activity = (BaseActivity) itemView.getContext();
            if (activity != null) {
                if (MyVnExpress.isLoggedIn(activity)) {
                    openSetCommentScreen(activity, article);
                } else {
                    LoginDialog.loadDialogComment(activity, new Runnable() {
                        @Override
                        public void run() {
                            activity.setCallback(new BaseActivity.ActivityCallback() {
                                @Override
                                public void onCallback(int requestCode, int resultCode) {
                                    if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                        openSetCommentScreen(activity, article);
                                    }
                                    activity.setCallback(null);
                                }
                            });
                            ActivityLogin.show(activity);
                        }
                    }, null);
                }
            }
        }

        /**
         * The article is posted as a sticky event before the activity starts, so the comment
         * screen can pick it up when it registers. The title and id also go in the extras. The
         * result is requested with code 39.
         */
        private void openSetCommentScreen(Activity activity, Article article) {
            EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", article));

            Bundle bundle = new Bundle();
            if (article != null) {
                bundle.putString("titleArticle", article.title);
                bundle.putString("articleId", "" + article.articleId);
            }

            Intent intent = new Intent(activity, ClassUtils.getActivityCommentSent(activity));
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 39);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        /**
         * Normal items show the info and side columns. Ads show only the sponsored block.
         */
        private void updateControlsVisibility(boolean isAdVideo) {
            int infoVisibility = isAdVideo ? View.GONE : View.VISIBLE;
            int adsVisibility = isAdVideo ? View.VISIBLE : View.GONE;

            viewInfoVideo.setVisibility(infoVisibility);
            viewRight.setVisibility(infoVisibility);
            viewInfoVideo.setVisibility(infoVisibility);
            // For ads the subtitle view is hidden here. For normal items its visibility is left to
            // the subtitle loop.
            if(isAdVideo)
                subTitleView.setVisibility(infoVisibility);
            viewInfoAdsVideo.setVisibility(adsVisibility);
        }

        /**
         * Makes the ad Article the holder's mArticle, fills the sponsored views, wires the button
         * to open the ad URL, and starts a player for the ad video at the given position. Any
         * exception is printed, and the page keeps whatever it had.
         */
        private void setDateVideoAds(Article article , int position, String sign, String url){
            if(article != null){
                try {
                    this.mArticle = article;
                    // A missing brand name gives an empty bold span instead of the text null.
                    String textSponsored = "Sponsored by <b>" + (mArticle.cellTag.name == null ? "" : mArticle.cellTag.name) + "</b>";
                    titleSponsored.setText(Html.fromHtml(mArticle.title == null ? "": mArticle.title, Html.FROM_HTML_MODE_LEGACY));
                    btnAds.setTextButton(mArticle.lead == null ? "": mArticle.lead);
                    txtSponsored.setText(Html.fromHtml(textSponsored, Html.FROM_HTML_MODE_LEGACY));
                    viewSponsored.getBackground().setColorFilter(
                            Color.parseColor("#7F626262"),
                            PorterDuff.Mode.SRC_IN
                    );


                    // The logo is loaded only when the URL is longer than 10 characters.
                    if(mArticle.thumbContent != null && mArticle.thumbContent.length() > 10){
                        Glide.with(itemView.getContext())
                                .load(mArticle.thumbContent)
                                .into(logoSponsored);
                        logoSponsored.setVisibility(View.VISIBLE);
                    }

                    // Opens the ad's shareUrl in an outside app with FLAG_ACTIVITY_NEW_TASK, then
                    // reports the click with the stored sign.
                    btnAds.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent viewIntent =
                                    new Intent("android.intent.action.VIEW",
                                            Uri.parse(mArticle.shareUrl));
                            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            itemView.getContext().startActivity(viewIntent);

                            TrackingSMA.trackingClickProcess(view.getContext(), sign, share_url);
                        }
                    });

                    // A Video is built from the ad fields so the same player path serves ads and
                    // articles. playType is set to 2.
                    Video video = new Video();
                    video.videoId = mArticle.cellTag.id;
                    video.thumbnailUrl = mArticle.thumbnailUrl;
                    video.url = mArticle.source;
                    video.playType = 2;
                    createPlayerOptimized(video, position);
                    updateLayoutPlayer();
                } catch (Exception e){
                    e.printStackTrace();
                }


            }
        }

        // ✅ Dynamic layout method
        private void updateLayoutPlayer() {
            // The ratio check is cached until the next bind. Square-flagged videos fill the whole
            // page. Others get a height of 9/16 of the shorter screen side. Example: a 1080 by
            // 2400 screen gives 1080 * 9 / 16 = 607.5, stored as 607.
            try{
                if (cachedIsVideo1x1 == null) {
                    cachedIsVideo1x1 = isVideo1x1();
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
                if (params != null) {
                    if (cachedIsVideo1x1) {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.gravity = Gravity.CENTER;
                        params.topMargin = 0;
                        params.bottomMargin = 0;
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        playerView.setLayoutParams(params);
                    } else {
                        double finalHeight = (AppUtils.getScreenWidth() < AppUtils.getScreenHeight() ? AppUtils.getScreenWidth() : AppUtils.getScreenHeight()) * 9.0 / 16.0;
                        params.height = (int) finalHeight;
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // ✅ 9. Optimized fadeOutIcon
        private void fadeOutIcon() {
            // Fade out the icon
            Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            // 300 ms fade. onAnimationEnd sets GONE so the icon stops taking space.
            fadeOut.setDuration(300);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Animation started
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After animation finishes, set GONE to hide completely
                    ivPlayPause.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Animation repeat
                }
            });
            // An AlphaAnimation changes only what is drawn, so showPlayPauseIcon sets the alpha
            // again the next time.
            ivPlayPause.startAnimation(fadeOut);
        }

        // ✅ 10. Optimized updatePlayPauseIcon - reuse existing handler
        private void updatePlayPauseIcon(boolean isPlaying) {
            // Only react to changes triggered by the user
            if (!isManualPlayPause) {
                // Automatic changes, such as autoplay or buffering, keep the icon hidden.
                ivPlayPause.setVisibility(View.GONE);
                return;
            }

            // Only show icon and manage timing for manual user interactions
            if (isPlaying) {
                // Auto hide shortly - reuse existing handler
                handler.removeCallbacks(hideIconRunnable);
                // Any earlier hide is removed so one fade runs 100 ms after playback resumes.
                handler.postDelayed(hideIconRunnable, 100);
            } else {
                // Show play icon and KEEP it visible - no timer for pause
                ivPlayPause.setImageResource(R.drawable.ic_video_play);
                ivPlayPause.setVisibility(View.VISIBLE);
                // The play icon stays up with no timer while paused.
                handler.removeCallbacks(hideIconRunnable);
            }
        }

        /**
         * Created in the constructor. It is posted with a 2000 ms delay after replay text is
         * shown.
         */
        private Runnable hideReplayTextRunnable;
        /**
         * Because the flag is static, every adapter instance and every cached player follows the
         * same mute state. Only this holder's icon is refreshed now; other holders refresh on
         * their next bind through updateMuteButton.
         */
        private void toggleMute() {
            isGlobalMuted = !isGlobalMuted;

            // Apply mute state to all current players
            for (ExoPlayer player : playerMap.values()) {
                if (player != null) {
                    // Volume is 0 or 1, so unmuting returns the full stream volume, not an earlier
                    // level.
                    player.setVolume(isGlobalMuted ? 0f : 1f);
                }
            }

            updateMuteButton();

            // ✅ If user unmuted, pause other audio
            if (!isGlobalMuted) {
                muteOtherAudio();
            }
        }

        /**
         * The icon is shown at full opacity, because the fade animation does not leave the alpha
         * property changed.
         */
        private void showPlayPauseIcon(boolean isPlaying) {
            // Set icon
            ivPlayPause.setImageResource(isPlaying ?
                    R.drawable.ic_media_pause_large : R.drawable.ic_video_play);
            ivPlayPause.setVisibility(View.VISIBLE);
            ivPlayPause.setAlpha(1f);
        }

        /**
         * Reads the shared static flag, so calling it after bind keeps a recycled holder's icon in
         * step with the other pages.
         */
        public void updateMuteButton() {
            if (isGlobalMuted) {
                ivVolume.setImageResource(R.drawable.ic_video_controller_speaker_mute);
            } else {
                ivVolume.setImageResource(R.drawable.ic_video_controller_speaker_on);
            }
        }

        /**
         * Position and duration are in milliseconds. The else-if chain sends at most one milestone
         * per call, and callers tick once a second. Example: after a seek to 60%, later ticks
         * report 5, then 10, then 15, one per second, until they catch up. Values of 97% and above
         * report 100 with the videoComplete action.
         */
        private void updateProcessBar(Article article, int position, int duration) {
            if (article != null) {
                try {
                    int videoProgress = position * 100 / duration;
                    String sourceVideoDate = "";
                    Video videoAutoPlay = article.getVideoAutoPlay();
                    if(videoAutoPlay != null){
                        sourceVideoDate = String.valueOf(videoAutoPlay.videoId);
                    }
                    // Percents outside 0 to 100 send nothing.
                    if (videoProgress >= 0 && videoProgress <= 100) {
                        if (videoProgress >= 5 && !isTrackingProgress5) {
                            isTrackingProgress5 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 5, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 5%");
                        } else if (videoProgress >= 10 && !isTrackingProgress10) {
                            isTrackingProgress10 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 10, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 10%");
                        } else if (videoProgress >= 15 && !isTrackingProgress15) {
                            isTrackingProgress15 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 15, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 15%");
                        } else if (videoProgress >= 20 && !isTrackingProgress20) {
                            isTrackingProgress20 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 20, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 20%");
                        } else if (videoProgress >= 25 && !isTrackingProgress25) {
                            isTrackingProgress25 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 25, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 25%");
                        } else if (videoProgress >= 30 && !isTrackingProgress30) {
                            isTrackingProgress30 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 30, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 30%");
                        } else if (videoProgress >= 35 && !isTrackingProgress35) {
                            isTrackingProgress35 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 35, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 35%");
                        } else if (videoProgress >= 40 && !isTrackingProgress40) {
                            isTrackingProgress40 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 40, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 40%");
                        } else if (videoProgress >= 45 && !isTrackingProgress45) {
                            isTrackingProgress45 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 45, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 45%");
                        } else if (videoProgress >= 50 && !isTrackingProgress50) {
                            isTrackingProgress50 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 50, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 50%");
                        } else if (videoProgress >= 55 && !isTrackingProgress55) {
                            isTrackingProgress55 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 55, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 55%");
                        } else if (videoProgress >= 60 && !isTrackingProgress60) {
                            isTrackingProgress60 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 60, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 60%");
                        } else if (videoProgress >= 65 && !isTrackingProgress65) {
                            isTrackingProgress65 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 65, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 65%");
                        } else if (videoProgress >= 70 && !isTrackingProgress70) {
                            isTrackingProgress70 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 70, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 70%");
                        } else if (videoProgress >= 75 && !isTrackingProgress75) {
                            isTrackingProgress75 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 75, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 75%");
                        } else if (videoProgress >= 80 && !isTrackingProgress80) {
                            isTrackingProgress80 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 80, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 80%");
                        } else if (videoProgress >= 85 && !isTrackingProgress85) {
                            isTrackingProgress85 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 85, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 85%");
                        } else if (videoProgress >= 90 && !isTrackingProgress90) {
                            isTrackingProgress90 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 90, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 90%");
                        } else if (videoProgress >= 95 && !isTrackingProgress95) {
                            isTrackingProgress95 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 95, mArticle.source, sourceVideoDate, 3, 1, "videoProgress 95%");
                        } else if (videoProgress >= 97 && !isTrackingProgress100) {
                            // Each flag is cleared only by resetTrackingPercen, so a milestone
                            // fires once per bind or replay.
                            isTrackingProgress100 = true;
                            trackingPercenVideo(itemView.getContext(), mArticle, 100, mArticle.source, sourceVideoDate, 3, 1, "videoComplete");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sends a play-time event on every third second. Example: ticks at 3, 6 and 9 seconds each
         * report once. Two ticks in the same second send only one event, because the last reported
         * second is stored.
         */
        private void updateProcessBarSmartAds(Article article, int position, int duration) {
            if (article != null) {
                try {
                    int time = (position / 1000);
                    if (time != 0 && time % 3 == 0 && time != time_tracking_videoAds) {
                        time_tracking_videoAds = time;
                        LogUtils.error("updateProcessBarSmartAds", "time=" + time);
                        TrackingSMA.trackingTimePlay(itemView.getContext(), article.sign, (position / 1000), (duration / 1000), uuid_ads);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sets the seek bar once from the player's position. An unknown duration leaves the bar
         * unchanged.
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
         * Second of the last ad play-time event. 0 means none sent yet.
         */
        private int time_tracking_videoAds;
        /**
         * One flag per milestone. updateProcessBar sets them and resetTrackingPercen clears them
         * together.
         */
        private boolean isTrackingProgress5 = false,
                isTrackingProgress10 = false, isTrackingProgress15 = false, isTrackingProgress20 = false,
                isTrackingProgress25 = false, isTrackingProgress30 = false, isTrackingProgress35 = false,
                isTrackingProgress40 = false, isTrackingProgress45 = false, isTrackingProgress50 = false,
                isTrackingProgress55 = false, isTrackingProgress60 = false, isTrackingProgress65 = false,
                isTrackingProgress70 = false, isTrackingProgress75 = false, isTrackingProgress80 = false,
                isTrackingProgress85 = false, isTrackingProgress90 = false, isTrackingProgress95 = false,
                isTrackingProgress100 = false;

        /**
         * Also restarts the watch clock, so watch time reported after a replay or rebind counts
         * from now.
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
         * Always sends the autoplay event. The start event and the zero-time play event are sent
         * only when the player is still at position 0, and they are sent from a new background
         * thread. The item is then marked as read on the calling thread.
         */
        public void trackingVideo(Article article) {
            if (article != null) {
                trackingPercenVideo(article, "videoAutoPlay");

                // A null player, or one already past 0, skips the start events, so resuming
                // mid-video does not count as a new start.
                if (player != null && player.getCurrentPosition() == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            trackingPercenVideo(article, "videoStart");

                            String sourceVideoDate = "";
                            Video videoAutoPlay = article.getVideoAutoPlay();
                            if(videoAutoPlay != null){
                                sourceVideoDate = String.valueOf(videoAutoPlay.videoId);
                            }
                            EClick.trackingLA3VideoPlay(itemView.getContext(), article, 0, TrackUtils.getPageViewId(itemView.getContext()), article.source, sourceVideoDate, 3, 1, "0", false);
                        }
                    }).start();
                    ReadUtils.read(itemView.getContext(), article);
                }
            }
        }

        /**
         * Sends one playback event with the given action and the sub-category looked up from
         * originalCate.
         */
        public void trackingPercenVideo(Article article, String action) {
            Category categorySub = PodcastUtils.getCategorySubVneGO(itemView.getContext(), article.originalCate);
            VnExpress.trackingPlayEventVideoGTM(itemView.getContext(), article, categorySub, action, "Video Portal");
        }

        /**
         * Computes seconds watched as now - time_play + time_watching. Example: time_play 10,000,
         * now 25,500 and time_watching 0 give 15,500 ms, so "15" is sent. Anything under one
         * second sends an empty string. It then sends the percent event and the matching action
         * event.
         */
        private void trackingPercenVideo(Context context, Article article, int trackingVneExpress, String source, String sourceVideoDate, int sourceScreen, int videoAutoPlayNew, String action) {
            String timeWatching = "";
            try {
                long time = System.currentTimeMillis();
                time = time - time_play + time_watching;
                // Chuyển từ millisecond sang second
                time = (time / 1000);

                int second = (int) time;
                if (second != 0) {
                    timeWatching = String.valueOf(second);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            EClick.trackingLA3VideoPlay(context, article, trackingVneExpress, TrackUtils.getPageViewId(itemView.getContext()), source, sourceVideoDate, sourceScreen, videoAutoPlayNew, timeWatching, false);
            trackingPercenVideo(article, action);
        }

        /**
         * Uses the same watch-time rule as the percent event, but passes true as the last flag and
         * sends no action event.
         */
        private void trackingVideo3Second(Context context, Article article, int trackingVneExpress, String source, String sourceVideoDate, int sourceScreen, int videoAutoPlayNew) {
            String timeWatching = "";
            try {
                long time = System.currentTimeMillis();
                time = time - time_play + time_watching;
                // Chuyển từ millisecond sang second
                time = (time / 1000);

                int second = (int) time;
                if (second != 0) {
                    timeWatching = String.valueOf(second);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            EClick.trackingLA3VideoPlay(context, article, trackingVneExpress, TrackUtils.getPageViewId(context), source, sourceVideoDate, sourceScreen, videoAutoPlayNew, timeWatching, true);

        }

        /**
         * beginDelayedTransition animates the next layout change of the subtitle's parent over 300
         * ms. When shrunk, the caption is anchored to the bottom. Example: a 2400 high screen with
         * a 100 status bar and px2dp(240) gives a bottom margin of 2400 - px2dp(240) - 100.
         * Otherwise it goes back to the top, 64 units below the status bar.
         */
        private void setMarginBottomSubCaptionDefault(boolean isZoomingIn) {
            if(subTitleView != null) {
                TransitionManager.beginDelayedTransition((ViewGroup) subTitleView.getParent(),
                        new AutoTransition().setDuration(300));

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) subTitleView.getLayoutParams();
                if (params != null) {
                    if (isZoomingIn) { // Video đang thu nhỏ, đẩy caption lên
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        params.bottomMargin = (int) (AppUtils.getScreenHeight()  - AppUtils.px2dp(240) - height_statusbar);
                    } else {
                        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        params.topMargin = AppUtils.px2dp(64) + height_statusbar;
                    }
                }
                subTitleView.setLayoutParams(params);
            }
        }

        // ✅ UPDATED: Show play icon when video actually paused
        private void togglePlayPause() {
            // Any exception from the player is printed, so a tap on a released player does not
            // crash the page.
            try {
                // A tap before a player exists does nothing.
                if (player == null) return;

                isManualPlayPause = true;
                // Pausing shows the play icon and keeps it up. Playing posts a fade 100 ms later.
                if (player.isPlaying()) {
                    player.pause();
                    showPlayPauseIcon(false);
                    handler.removeCallbacks(hideIconRunnable);
                } else {
                    player.play();
                    handler.postDelayed(hideIconRunnable, 100);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Resets per-item state, then either starts the ad request or fills the article views and
         * attaches a player at the holder's adapter position. Any exception is printed, so a
         * broken item leaves the page partly filled instead of crashing the pager.
         */
        public void bind(Article article, int position) {
            try {
                // Reset cached values when binding new item
                cachedIsVideo1x1 = null;
                
                // ✅ Use getAdapterPosition() for accurate position if available
                int actualPosition = getAdapterPosition();
                // During a bind the adapter position can still be NO_POSITION, so the position the
                // adapter passed in is used instead.
                if (actualPosition == RecyclerView.NO_POSITION) {
                    actualPosition = position; // fallback to passed position
                }
                
                mArticle = article;
                isCaptionEnable = false;
                isTracking3Second = false;
                resetTrackingPercen();
                // Built anew each bind so the delayed like call captures this bind's article.
                actionDelaySecond = new ActionDelaySecond(new ActionDelaySecond.OnLikeAction() {
                    @Override
                    public void sendLikeApi(boolean isLiked) {
                        CallApiSendReactionLikeUnlike(article, isLiked);
                    }
                });
                // A non-null cellTag marks an ad. The subtitle loop is stopped at once, since ads
                // never show subtitles.
                if(article.cellTag != null) {
                    isAdVideo = true;
                    subTitleView.setVisibility(View.GONE);
                    if (updateSubtitleRunnable != null)
                        handler.removeCallbacks(updateSubtitleRunnable);
                } else {
                    isAdVideo = false;
                }
                updateControlsVisibility(isAdVideo);
                if(isAdVideo) {
                    // The player for an ad is created only after the ad reply arrives, so an ad
                    // page shows nothing until then.
                    loadDataSmartAds(actualPosition);
                } else {
                    // Set nội dung ngay lập tức
                    setDataItems(article);
                    // Items without an autoplay video keep their text but get no player.
                    Video videoAutoPlay = article.getVideoAutoPlay();
                    if (videoAutoPlay != null) {
                        createPlayerOptimized(videoAutoPlay, actualPosition);
                        updateLayoutPlayer();
                    }
                }
                // Recycled holders take on the shared mute state here.
                updateMuteButton();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        /**
         * Exposes the sticky ad container so the host can show or hide it.
         */
        public LinearLayout getViewAdsSmall() {
            return view_ads_small;
        }

        // Call Api to get video sponsored
        public void loadSubAndStickyAds() {
            // Prepares subtitles and hides them until playback starts the subtitle loop. The
            // sticky ad request starts after 1000 ms plus the 300 ms in loadDataSmartAdsSticky.
            if (playerView == null) return;
            if (mArticle != null) {
                applySub(mArticle);
                subTitleView.setVisibility(View.GONE); // Ẩn ban đầu
            }
            // Posted on the player view, so the request is sent only while that view stays
            // attached.
            playerView.postDelayed(() -> loadDataSmartAdsSticky(pageviewAds), 1000);
        }

        private void loadDataSmartAdsSticky(String pageview) {
            // The extra 300 ms lets the sticky container finish laying out before its views are
            // filled.
            view_ads_small.postDelayed(() -> loadAdsInternal(pageview), 300); // 300ms để UI ổn định
        }

        /**
         * Requests one sticky ad, fills the small ad views from the first banner, wires the click
         * to the ad URL, sends the impression and applies design-token styles. The close button is
         * set up whether or not an ad comes back.
         */
        private void loadAdsInternal(String pageview) {
            time_stamp = System.currentTimeMillis() / 1000;
            ApiAdapter.getVideoAdsEclickSticky(
                    itemView.getContext(),
                    "https://news.example/",
                    "news.example",
                    pageview,
                    time_stamp,
                    "YOUR_STICKY_ZONE_ID",
                    new Callback<ArrayList<VideoAdsModel.BannerAds>>() {
                        @Override
                        public void onResponse(ArrayList<VideoAdsModel.BannerAds> data, String message) throws Exception {
                            if (data != null && data.size() > 0) {
                                LogUtils.error("Eclick", data.get(0).title);

                                // Map dữ liệu
                                Article article = new Article();
                                article.cellTag = new CellTag<>(data.get(0).id, data.get(0).brand_name);
                                article.title = data.get(0).title;
                                article.lead = data.get(0).button;
                                article.shareUrl = data.get(0).url;
                                article.source = data.get(0).video_source;
                                article.content = data.get(0).content;
                                article.thumbContent = data.get(0).brand_logo;
                                article.pickType = data.get(0).video_ratio;

                                JsonObject json_image_size = data.get(0).image_size;
                                if (json_image_size != null) {
                                    if (json_image_size.has("9x16")) {
                                        article.thumbnailUrl = json_image_size.get("9x16").getAsString();
                                    } else if (json_image_size.has("7x3")) {
                                        article.thumbnailUrl = json_image_size.get("7x3").getAsString();
                                    } else if (json_image_size.has("5x3")) {
                                        article.thumbnailUrl = json_image_size.get("5x3").getAsString();
                                    } else if (json_image_size.has("4x3")) {
                                        article.thumbnailUrl = json_image_size.get("4x3").getAsString();
                                    } else if (json_image_size.has("3x3")) {
                                        article.thumbnailUrl = json_image_size.get("3x3").getAsString();
                                    }
                                }

                                article.sign = data.get(0).sign;
                                sign = data.get(0).sign;
                                share_url = data.get(0).url;
                                signtrue = data.get(0).signtrue;
                                zoneId = data.get(0).zoneId;
                                signimp = data.get(0).signimp;

                                // Gán UI
                                if (title_small_ads != null)
                                    title_small_ads.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));

                                // A blank or missing brand hides the by-line and its check mark.
                                if (txt_sponsored_small_ads != null && article.cellTag != null && article.cellTag.name != null && article.cellTag.name.trim().length() > 0)
                                    txt_sponsored_small_ads.setText(Html.fromHtml(" by " + article.cellTag.name, Html.FROM_HTML_MODE_LEGACY));
                                else {
                                    txt_sponsored_small_ads.setVisibility(View.GONE);
                                    icon_check_small_ads.setVisibility(View.GONE);
                                }

                                if (thumb_ads_small != null) {
                                    if (article.thumbnailUrl != null && article.thumbnailUrl.trim().length() > 10) {
                                        // The thumbnail is loaded only when its URL is longer than
                                        // 10 characters, and "https:" is put in front of it. It is
                                        // decoded as RGB_565 at 80 by 80 units and center-cropped.
                                        Glide.with(thumb_ads_small.getContext())
                                                .load("https:" + article.thumbnailUrl)
                                                .apply(new RequestOptions()
                                                        .override(AppUtils.px2dp(80), AppUtils.px2dp(80))
                                                        .format(DecodeFormat.PREFER_RGB_565)
                                                        .skipMemoryCache(false)
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .format(DecodeFormat.PREFER_RGB_565)
                                                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()))
                                                .transition(DrawableTransitionOptions.withCrossFade(100))
                                                .into(thumb_ads_small);
                                    }
                                }

                                if (view_container_ads_small != null) {
                                    view_container_ads_small.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent viewIntent =
                                                    new Intent("android.intent.action.VIEW",
                                                            Uri.parse(share_url));
                                            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            itemView.getContext().startActivity(viewIntent);

                                            TrackingSMA.trackingClickProcess(view.getContext(), sign, share_url);
                                        }
                                    });
                                }

                                // The impression uses the page-view string and timestamp sent with
                                // this request.
                                TrackingSMA.trackingImpProcess(itemView.getContext(), signimp, pageview, time_stamp);

                                // Style UI
                                SystemDesignUtils.setStyleTextView(itemView.getContext(), txt_sponsored_small_ads, "TextStylesTokens", "microcopy.label.regular.xs.$value");
                                SystemDesignUtils.setStyleTextView(itemView.getContext(), title_small_ads, "TextStylesTokens", "article.title.secondary.bold.xsm.$value");
                                SystemDesignUtils.setStyleTextView(itemView.getContext(), txt_sponsored_small_ads_1, "TextStylesTokens", "microcopy.label.bold.xs.$value");
                                String colorTitleText = SystemDesignUtils.getColorOnColorRegular();
                                String colorSponsoredText = SystemDesignUtils.getTextColorOnColorRegularLighter();
                                // A colour string of 3 characters or fewer is ignored and the
                                // layout colour stays.
                                if (colorSponsoredText != null && colorSponsoredText.trim().length() > 3) {
                                    txt_sponsored_small_ads.setTextColor(Color.parseColor(colorSponsoredText));
                                    txt_sponsored_small_ads_1.setTextColor(Color.parseColor(colorSponsoredText));
                                }
                                if (colorTitleText != null && colorTitleText.trim().length() > 3) {
                                    title_small_ads.setTextColor(Color.parseColor(colorTitleText));
                                }
                                SystemDesignUtils.setBackgroundViewShape(itemView.getContext(), view_container_ads_small, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "component.evisual.surface.100.$value", "radii.lg.$value", "", ""  );

                                int paddingDetail = SystemDesignUtils.getSpacing2XS();
                                int dotDad = SystemDesignUtils.getSpacing4XS();
                                SystemDesignUtils.setMarginView(view_info_small_ads, paddingDetail, paddingDetail, paddingDetail, paddingDetail);
                                SystemDesignUtils.setMarginView(dot_ads_small, 0, 0, dotDad, 0);
                            }
                        }
                    }
            );

            // The close button collapses the sticky ad with slideUp. slideUp leaves the view GONE,
            // so it can slide down again later.
            if (img_close_ads_small != null) {
                img_close_ads_small.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                img_close_ads_small.setDataComponent(ComponentButtonTouch.TYPE_STANDARD);
                img_close_ads_small.setButtonIcon(R.drawable.ads_ic_close_small);
                String colorCloses = SystemDesignUtils.parseJsonStyleDictionaryColor(itemView.getContext(), "ColorLightTokens", "icon.fill.on-color.subdued.$value");
                if (colorCloses != null && colorCloses.trim().length() > 3) {
                    img_close_ads_small.setColorBurton(colorCloses);
                }
                img_close_ads_small.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        animationShowButtonSmartAds(view_ads_small, false, true);
                    }
                });
            }
        }

        /**
         * Opens the sticky ad. It has no effect unless the view is GONE.
         */
        public void animationShowSmaAdsSmall() {
            if (view_ads_small != null) {
                animationShowButtonSmartAds(view_ads_small, true, true);
            }
        }

        /**
         * Passes false for the third argument. The three-argument version chooses slideDown or
         * slideUp from isActionShow.
         */
        private void animationShowButtonSmartAds(final ViewGroup adsView, boolean isActionShow) {
            animationShowButtonSmartAds(adsView, isActionShow, false);
        }

        /**
         * Animation errors are caught and printed, so a view with no layout params does not crash
         * a progress tick.
         */
        private void animationShowButtonSmartAds(final ViewGroup ads_view, boolean isAnimationShow, boolean isAnimationAutoFinish) {
            try {
                if (isAnimationShow) {
                    slideDown(ads_view);
                } else {
                    slideUp(ads_view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Acts only on a visible view. It shrinks the height to 0 over 300 ms, then sets GONE and
         * restores WRAP_CONTENT so the next slideDown can measure the natural height.
         */
        private void slideUp(View view) {
            if (view.getVisibility() == View.VISIBLE) {
                ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
                animator.addUpdateListener(animation -> {
                    int val = (Integer) animation.getAnimatedValue();
                    view.getLayoutParams().height = val;
                    view.requestLayout();
                });
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                });
                animator.start();
            }
        }

        /**
         * Acts only on a GONE view. The measure and animation are posted so they run on a later
         * main-thread turn. The view is set to VISIBLE when the height animation ends.
         */
        private void slideDown(View view) {
            if (view.getVisibility() == View.GONE) {
                view.post(() -> {
                    view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ValueAnimator animator = ValueAnimator.ofInt(0, view.getMeasuredHeight());
                    animator.addUpdateListener(animation -> {
                        int val = (Integer) animation.getAnimatedValue();
                        view.getLayoutParams().height = val;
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
         * Returns the value from the latest ad reply, either in-feed or sticky, or null before any
         * reply.
         */
        public String getSigntrue() {
            return signtrue;
        }

        public int getZoneId() {
            return zoneId;
        }


        /**
         * Attaches a single listener to the current player and keeps it in playerListener so it
         * can be removed later. createPlayerOptimized calls this on both of its success paths.
         */
        private void setupPlayerListener() {
            if (player == null) return;

            playerListener = new Player.Listener() {
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    // Playing starts the progress and subtitle loops, and stopping ends both. This
                    // keeps the loops running only while there is a reason to.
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
                    // The spinner is shown while buffering and hidden once ready. Other states
                    // leave it as it is.
                    if (playbackState == Player.STATE_BUFFERING) {
                        progressBar.setVisibility(View.VISIBLE);

                    } else if (playbackState == Player.STATE_READY) {
                        progressBar.setVisibility(View.GONE);

                    } else if (playbackState == Player.STATE_ENDED) {
                        // ✅ Check if comment sheet is open before restarting
                        if (isCommentBottomSheetOpen) {
                            // Just restart the video in background, comment sheet will continue playing
                            if (player != null) {
                                // While the comment sheet is open the video loops, and tracking is
                                // reset so the next pass reports milestones again.
                                player.seekTo(0);
                                player.play();

                                // Show replay text if available
                                if (txtReplayStatus != null) {
                                    txtReplayStatus.setText("Đang phát lại...");
                                    txtReplayStatus.setVisibility(View.VISIBLE);

                                    handler.removeCallbacks(hideReplayTextRunnable);
                                    handler.postDelayed(hideReplayTextRunnable, 2000);
                                }
                                resetTrackingPercen();
                            }
                        } else if (autoScrollListener != null) {
                            // Auto-advance uses the holder's own adapter position. On the last
                            // item nothing happens and playback just stays ended.
                            int currentPosition = getAdapterPosition();
                            if (currentPosition != RecyclerView.NO_POSITION &&
                                    currentPosition < videoList.size() - 1) {
                                // The sticky ad is hidden before advancing, so it does not carry
                                // over to the next page.
                                view_ads_small.setVisibility(View.GONE);
                                autoScrollListener.onAutoScroll(currentPosition + 1);
                            }
                            // If last video -> just stop
                        }
                    }
                }

                @Override
                public void onPlayerError(@NonNull PlaybackException error) {
                    // A holder that is no longer attached to a position ignores the error.
                    int currentPosition = getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) return;
                    
                    // ✅ Check for decoding error
                    if (error.errorCode == 4003) {
                        // Remember the error time
                        playerErrorTimeMap.put(currentPosition, System.currentTimeMillis());

                        // Error code 4003 shows an error message. Every other error only hides the
                        // spinner.
                        progressBar.setVisibility(View.GONE);

                        // Show error message
                        if (txtReplayStatus != null) {
                            txtReplayStatus.setText("Không thể phát video");
                            txtReplayStatus.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Other errors - just hide the loading indicator
                        progressBar.setVisibility(View.GONE);
                    }
                }
            };
            // Added after the listener is built. The caller removes it again before changing
            // players.
            player.addListener(playerListener);
        }

        /**
         * Updates the count only when the incoming article has the same id as the bound one, so a
         * stale update for a recycled holder is ignored.
         */
        public void setDataReactionLike(Article item) {
            if(item != null && mArticle != null){
                if (item.articleId == mArticle.articleId){
                    mArticle.count_like = item.count_like;
                    txtLike.setText(TextUtils.formatLikeCountEVnE(mArticle.count_like, false));
                }
            }

        }

        /**
         * Called from onBindViewHolder, so the search button always reports to the adapter.
         */
        public void setSearchFragmentListener(OnSearchFragmentListener listener) {
            this.searchFragmentListener = listener;
        }

        /**
         * For ads this returns the Article built from the reply, not the list item.
         */
        public Article getArticle() {
            return mArticle;
        }

        /**
         * The first tick runs 1000 ms after playback starts, posted through the view and then the
         * holder's handler.
         */
        private void startProgressUpdate() {
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.post(updateProgressRunnable);
                }
            }, 1000);
        }

        /**
         * Removes a tick that has been posted but not yet run. A tick that is running stops on its
         * own once playback stops.
         */
        private void stopProgressUpdate() {
            handler.removeCallbacks(updateProgressRunnable);
        }

        /**
         * The loop starts only when the caption preference is on. A pending run is removed first
         * so only one loop exists.
         */
        private void startSubtitleUpdate() {
            boolean isCaptionEnabled = VideoUtils.isCaptionEnabled(itemView.getContext());
            if (isCaptionEnabled) {
                if (handler != null) {
                    handler.removeCallbacks(updateSubtitleRunnable);
                    updateSubtitleRunnable.run();
                }
            }
        }

        // ✅ 20. Optimized stopSubtitleUpdate
        private void stopSubtitleUpdate() {
            // The view is hidden when playback stops, so a stale line does not stay on a paused
            // frame.
            handler.removeCallbacks(updateSubtitleRunnable);
            subTitleView.setVisibility(View.GONE);
        }

        /**
         * Goes through toggleMute, so every player is unmuted and audio focus is requested.
         */
        public void enableVolume() {
            if(isGlobalMuted) {
                toggleMute();
            }
        }

        /**
         * Hides subtitles when the preference is off. Otherwise it attaches the subtitle view to
         * the player view and loads the texts of the selected track. isCaptionEnable becomes true
         * only when the video has subtitle data. Exceptions are printed and the subtitle state
         * stays as it was.
         */
        private void applySub(Article article) {
            try{
                if (!VideoUtils.isCaptionEnabled(itemView.getContext())) {
                    subTitleView.setVisibility(View.GONE);
                    return;
                }
                Video videoAutoPlay = article.getVideoAutoPlay();
                if(videoAutoPlay != null){
                    SubData[] subs = videoAutoPlay.getSubData();
                    boolean isCaptionEnabled = (subs != null && subs.length > 0);
                    if (isCaptionEnabled) this.isCaptionEnable = true;
                    subTitleView.setVideoPlayer(playerView);
                    SubText[] subText = null;
                    if(VideoUtils.isCaptionEnabled(itemView.getContext()) && subs != null &&
                            videoAutoPlay.subPosition >= 0
                            && videoAutoPlay.subPosition <= subs.length )
                        subText = subs[videoAutoPlay.subPosition].subTexts;
                    subTitleView.applySub(subText);
                }


            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Reflects the last bind. It is true for any item that has a cellTag.
         */
        public boolean isVideoAds() {
            return isAdVideo;
        }

        // ✅ Check if video is 1:1 ratio
        public boolean isVideo1x1() {
            // For ads this returns true when pickType, after trimming, is exactly "9x16", or when
            // pickType is null. For articles it defers to Video.is1x1. It returns false when there
            // is no article or no autoplay video.
            if (mArticle != null) {
                // For ads videos
                if (mArticle.cellTag != null) {
                    String pickType = mArticle.pickType;
                    if (pickType != null) {
                        return pickType.trim().equals("9x16");
                    }
                    return true; // If can't determine, fallback to 1x1
                }
                
                // For normal videos
                Video videoAutoPlay = mArticle.getVideoAutoPlay();
                if (videoAutoPlay != null) {
                    // Use the is1x1() method from Video model
                    return videoAutoPlay.is1x1();
                }
            }
            return false; // Default fallback
        }

        /**
         * Fills title, time, author, like state and counts, share label and comment button from
         * the article. An exception stops the filling at the field that failed.
         */
        private void setDataItems(Article article) {
            try {

                // Set text content
                String contentTitle = article.title;
                title.setText(Html.fromHtml(contentTitle, Html.FROM_HTML_MODE_LEGACY));

                String contentTime = new TimeRemain(article.publishTime).toStringFullTimeEVnE();
                timestamp.setText(contentTime);

                // Falls back to a fixed author label when the item has no author list or names.
                String authorName = article.listObject != null && article.listObject.getAuthorsName() != null ? article.listObject.getAuthorsName() : "Nhóm tác giả";
                txt_author_name.setText(authorName);

                // Set reaction states
                boolean isLiked = ConfigUtils.isVideoLiked(itemView.getContext(), article);

                setIconReactionLike(isLiked);

                // Set total reaction likes
                String total_count_like = TextUtils.formatLikeCountEVnE(article.count_like, false);
                txtLike.setText(total_count_like);

                int count_share = article.count_share;
                // A share count below 10 shows the word Share. Example: 9 shows Share, 12 shows
                // "12".
                String shareText = count_share >= 10 ? "" + count_share : "Share";
                txtShare.setText(shareText);

                // Set comment count
                if(article.isComment == 0) {
                    // Comments are hidden when isComment is 0 and shown for any other value.
                    if(btnComment.getVisibility() != View.GONE)btnComment.setVisibility(View.GONE);
                } else {
                    btnComment.setVisibility(View.VISIBLE);
                }

                // A count of 0 or less shows the word Comment.
                if(article.totalComment > 0){
                    txtComment.setText("" + article.totalComment);
                } else {
                    txtComment.setText("Comment");
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Passes the article to the sheet as Gson JSON and hands it the player view so the video
         * can keep showing while the sheet is open. The sheet's callbacks set the adapter's
         * comment flag, move the subtitles and forward taps to play or pause and mute.
         */
        private void showCommentBottomSheet(Article article) {
            if (article != null && itemView.getContext() instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) itemView.getContext();

                // Create and show bottom sheet
                CommentBottomSheet bottomSheet = CommentBottomSheet.newInstance(AppUtils.GSON.toJson(article));
                
                // ✅ UNIFIED: Set player view reference for better player sharing
                bottomSheet.setVideoPlayerView(playerView);

                bottomSheet.setStateListener(new CommentBottomSheet.OnBottomSheetStateListener() {
                    @Override
                    public void onBottomSheetOpened() {
                        if(ShortsAdapterEVnE.this != null){
                            ShortsAdapterEVnE.this.setCommentBottomSheetOpen(true);
                        }
                    }

                    @Override
                    public void onBottomSheetClosed() {
                        if(ShortsAdapterEVnE.this != null){
                            ShortsAdapterEVnE.this.setCommentBottomSheetOpen(false);
                        }
                    }

                    @Override
                    public void onSlideProgress(float slideOffset) {
                        // Above half open, the video is treated as shrunk and the caption moves
                        // down. Example: 0.7 takes the shrunk branch, 0.3 the full-size branch.
                        if (slideOffset > 0.5f) {
                            // Video đã nhỏ hơn một nửa (slideOffset từ 0.5 -> 1)
                            setMarginBottomSubCaptionDefault(true);
                            LogUtils.error("onSlideProgress", "Video đã nhỏ");
                        } else {
                            // Video đang về full (slideOffset từ 0 -> 0.5)
                            setMarginBottomSubCaptionDefault(false);
                            LogUtils.error("onSlideProgress", "Video đang về full");
                        }
                    }

                    @Override
                    public void clickVideoPlayer() {
                        ShortsAdapterEVnE.VideoViewHolderEVnE.this.togglePlayPause();
                    }

                    @Override
                    public void clickButtonVolume() {
                        ShortsAdapterEVnE.VideoViewHolderEVnE.this.toggleMute();
                    }

                    @Override
                    public void clickButtonSearch() {

                    }

                    @Override
                    public void clickButtonSection() {

                    }

                    @Override
                    public void onCollapsed() {

                    }
                });

                // Posted on the player view so the sheet is shown after the current layout pass.
                playerView.post(()->{
                    bottomSheet.show(activity.getSupportFragmentManager(), "CommentBottomSheet");
                });
            }
        }

        /**
         * Treats a player whose last error has code 4003 as unusable. createPlayerOptimized then
         * replaces it instead of reusing it.
         */
        private boolean isMediaCodecFailure(ExoPlayer player) {
            return player.getPlayerError() != null && 
                   player.getPlayerError().errorCode == 4003;
        }
        
        /**
         * Detaches the old player and listener, then reuses the player cached for this position
         * unless it failed with error code 4003. Otherwise it builds a new player and stores it
         * under the position. A failed build releases the player and leaves player null. Returns
         * early when there is no autoplay URL.
         */
        @SuppressLint({"UnsafeOptInUsageError", "NotifyDataSetChanged"})
        private void createPlayerOptimized(Video videoAutoPlay, int position) {
            // Without a URL the old player stays attached to the view.
            if(videoAutoPlay == null || videoAutoPlay.getAutoPlayUrl(itemView.getContext()) == null) return;
            
            // ✅ Clear old player from view
            if(player != null) {
                // The old player is detached from the view and its listener removed. It is not
                // released, since it may still be cached in playerMap.
                playerView.setPlayer(null);
                if (playerListener != null) {
                    player.removeListener(playerListener);
                }
            }
            
            // ✅ Check preload map first
            ExoPlayer preloadedPlayer = playerMap.get(position);
            // A reused player gets the shared volume and is prepared only if idle, so a preloaded
            // buffer is kept.
            if (preloadedPlayer != null && !isMediaCodecFailure(preloadedPlayer)) {
                // ✅ Reuse preloaded player!
                player = preloadedPlayer;
                playerView.setPlayer(player);
                player.setVolume(isGlobalMuted ? 0f : 1f);
                
                // prepare is called only in STATE_IDLE. Calling it on a player that is already
                // buffering or ready is not needed.
                if (player.getPlaybackState() == Player.STATE_IDLE) {
                    player.prepare();
                }
                setupPlayerListener();
                return;
            }
            
            // ✅ Clean up failed preloaded players
            if (preloadedPlayer != null) {
                // A failed player is removed from the map before it is released, so no other
                // lookup can return it.
                playerMap.remove(position);
                preloadedPlayer.release();
            }
            
            // Decoder fallback lets another decoder take over if the first one fails. The buffer
            // values are, in ms: minimum 1500, maximum 4000, 800 before playback starts, and 1200
            // after a rebuffer. Extension renderer mode 0 means extension renderers are off.
            try {
                // ✅ Create new player with optimized settings
                player = new ExoPlayer.Builder(itemView.getContext())
                        .setRenderersFactory(new DefaultRenderersFactory(itemView.getContext())
                                .setExtensionRendererMode(0)
                                .setEnableDecoderFallback(true))
                        .setLoadControl(new DefaultLoadControl.Builder()
                                .setBufferDurationsMs(1500, 4000, 800, 1200) // ✅ Smaller buffers
                                .build())
                        .build();
                
                // The player is attached to the view before the media is set, so the first frame
                // goes straight to this surface.
                playerView.setPlayer(player);
                playerView.setUseController(false);
                playerView.setControllerShowTimeoutMs(0);
                playerView.setControllerHideOnTouch(true);
                
                MediaItem mediaItem = MediaItem.fromUri(videoAutoPlay.getAutoPlayUrl(itemView.getContext()));
                player.setMediaItem(mediaItem);
                player.prepare();
                // The volume follows the shared mute flag. The player does not start by itself;
                // playVideo or resumeVideo starts it.
                player.setVolume(isGlobalMuted ? 0f : 1f);
                
                // ✅ Store in map
                playerMap.put(position, player);
                
            } catch (Exception e) {
                // The reference is cleared so later taps see no player instead of a released one.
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
    }

    /**
     * Pauses every cached player, including preloaded ones, but does not release any.
     */
    public void pauseAllVideos() {
        for (ExoPlayer player : playerMap.values()) {
            if (player != null) {
                player.pause();
            }
        }
    }

    /**
     * Preloads one position before and three after the current one, then releases players more
     * than 5 positions away. Example: current 5 preloads 4, 6, 7 and 8, and then releases players
     * at 0 and below or 11 and above.
     */
    public void smartPreload(int currentPosition) {
        // ✅ Preload previous 1 and next 3 positions (rolling keeps them fresh)
        for (int i = currentPosition - 1; i <= currentPosition + 3; i++) {
            if (i >= 0 && i < videoList.size() && i != currentPosition) {
                preloadPlayer(i);
            }
        }
        cleanupDistantPlayers(currentPosition);
    }

    /**
     * Skips positions out of range, positions already handled, and ad items. An existing player
     * only needs prepare if it is idle. A new player is built on the main thread, scheduled
     * through the two-thread executor, and recorded in both playerMap and preloadedPositions.
     */
    public void preloadPlayer(int position) {
        // ✅ OPTIMIZATION: Check boundaries & rolling memory
        if (position < 0 || position >= videoList.size()) return;
        // Nothing is rebuilt while the mark exists. cleanupDistantPlayers removes it along with
        // the player.
        if (preloadedPositions.contains(position)) return;
        
        Article article = videoList.get(position);
        // Ad items are never preloaded, because their video URL is known only after the ad
        // request.
        if (article == null || article.cellTag != null) return;
        
        // ✅ If player exists (already preloaded or created), just call prepare()
        if (playerMap.containsKey(position)) {
            // The mark is added even when the player is not idle, so later calls skip this
            // position.
            ExoPlayer existingPlayer = playerMap.get(position);
            if (existingPlayer != null && existingPlayer.getPlaybackState() == Player.STATE_IDLE) {
                existingPlayer.prepare();
            }
            preloadedPositions.add(position);
            return;
        }
        
        Video videoAutoPlay = article.getVideoAutoPlay();
        // Items without an autoplay URL are neither preloaded nor marked, so every later call
        // checks them again.
        if (videoAutoPlay == null || videoAutoPlay.getAutoPlayUrl(mContext) == null) {
            return;
        }
        
        // ✅ Create player on the main thread, scheduled from the preload executor
        preloadExecutor.execute(() -> new Handler(Looper.getMainLooper()).post(() -> {
            // The player is bound to the main looper, so it is built and used on the main thread.
            ExoPlayer preloadPlayer = null;
            // Uses slightly larger buffers than the visible player: minimum 2000, maximum 5000,
            // 800 replaced by 1000 before playback, and 1500 after a rebuffer, all in ms.
            try {
                // ✅ OPTIMIZATION: Smaller buffer for preload
                preloadPlayer = new ExoPlayer.Builder(mContext)
                        .setRenderersFactory(new DefaultRenderersFactory(mContext)
                                .setExtensionRendererMode(0)
                                .setEnableDecoderFallback(true))
                        .setLoadControl(new DefaultLoadControl.Builder()
                                .setBufferDurationsMs(2000, 5000, 1000, 1500)
                                .build())
                        .build();
                
                // The URL is read again here because the check above ran on the calling thread.
                preloadPlayer.setMediaItem(MediaItem.fromUri(videoAutoPlay.getAutoPlayUrl(mContext)));
                preloadPlayer.prepare();
                // Preload players start muted and do not play. createPlayerOptimized applies the
                // shared volume when a holder takes one over.
                preloadPlayer.setVolume(0f); // preload always muted
                preloadPlayer.setPlayWhenReady(false);
                
                // Update map on main thread
                playerMap.put(position, preloadPlayer);
                // Both maps are changed only inside this main-thread block, the same thread the
                // holders use, so they never change concurrently.
                preloadedPositions.add(position);
            } catch (Exception e) {
                if (preloadPlayer != null) {
                    preloadPlayer.release();
                }
                e.printStackTrace();
            }
        }));
    }

    /**
     * Shuts the executor down first, so call this last. A later preloadPlayer that reaches execute
     * would throw RejectedExecutionException. Every cached player is then released and both maps
     * are cleared.
     */
    public void releaseAllPlayers() {
        // ✅ OPTIMIZATION: Shutdown executor
        preloadExecutor.shutdown();
        
        for (ExoPlayer player : playerMap.values()) {
            if (player != null) {
                player.release();
            }
        }
        playerMap.clear();
        preloadedPositions.clear();
    }

    /**
     * Stops every repeating or delayed runnable for the holder and detaches it from its player.
     * The player itself stays in playerMap for reuse.
     */
    @Override
    public void onViewRecycled(@NonNull VideoViewHolderEVnE holder) {
        super.onViewRecycled(holder);

        // Removing these callbacks stops the loops from touching views that are about to show
        // another item.
        if (holder.handler != null) {
            holder.handler.removeCallbacks(holder.hideIconRunnable);
            holder.handler.removeCallbacks(holder.updateProgressRunnable);
            holder.handler.removeCallbacks(holder.updateSubtitleRunnable);
            holder.handler.removeCallbacks(holder.hideReplayTextRunnable);
        }

        // Release player attachments
        if (holder.playerView != null && holder.playerView.getPlayer() != null) {
            // Detaching keeps a player reused by another page from rendering into this recycled
            // view.
            holder.playerView.setPlayer(null);
        }

        // The player is paused and its autoplay cleared, and this holder's listener is removed so
        // it no longer updates this holder.
        if (holder.player != null) {
            holder.player.pause();
            holder.player.setPlayWhenReady(false);
            if (holder.playerListener != null) {
                holder.player.removeListener(holder.playerListener);
            }
        }

        // Clearing both references means late callbacks that check for null skip this holder until
        // it is bound again.
        holder.player = null;
        holder.mArticle = null;
    }
    
    /**
     * Requests lasting audio focus on the music stream with no focus-change listener. Apps that
     * respect focus stop or duck their audio, and this adapter does not react when focus is lost.
     */
    private void muteOtherAudio() {
        // Request audio focus to mute other apps
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, 
                AudioManager.STREAM_MUSIC, 
                AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
