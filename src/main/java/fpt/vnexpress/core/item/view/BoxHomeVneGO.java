/*
 * Builds a home-feed box with a header of links, a horizontal strip of podcast category tabs, a
 * strip of square short videos and a strip of vodcast cards. The constructor wires the views and
 * listeners. loadDataTabPodcast then fills the tabs, and loadData chains two article requests
 * whose results are filtered, capped and handed to loadAdapter. Shorts autoplay: the adapter
 * reports a player, playVideoLoop rewinds it every two seconds, and stopCurrentVideo cancels that
 * loop on scroll and on detach. Vodcast cards are stretched to the tallest visible card, and
 * refreshTheme reapplies colours and restarts that measuring.
 */
package fpt.vnexpress.core.item.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.adapter.box.AdapterTabPodcastBoxHome;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.OnVideoPlayListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusItemIndex;
import fpt.vnexpress.core.model.eventbus.EventBusOpenPageTab;
import fpt.vnexpress.core.model.eventbus.EventBusViewMorePodcastItem;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as item listener and podcast callback for its adapters. Only clickItems and load do work
 * here; the other callbacks have empty bodies.
 */
public class BoxHomeVneGO extends FrameLayout implements ItemListener, CallBackPodcast {
    /**
     * Caps for the two filtered lists. loadData stops scanning a response once the matching list
     * reaches its cap.
     */
    private static final int MAX_ITEMS_SHORTS = 7;
    private static final int MAX_ITEMS_VODCASTS = 5;
    /**
     * Delay in milliseconds between posting the page-open event and the tab-index event, so the
     * index event follows the open event by half a second.
     */
    private static final int REQUEST_TIME = 500;
    /**
     * Period in milliseconds of the short-video loop. Every 2000 ms the current player is sent
     * back to position 0, so a short replays its first two seconds.
     */
    private static final int REQUEST_TIME_SHORT = 2000;

    /**
     * Tallest vodcast card height applied so far. It only rises in
     * updateMaxVisibleHeightWithAnimation and is reset to 0 by refreshTheme.
     */
    private int currentMinHeight = 0;

    private LayoutInflater inflater;
    /**
     * Filled by loadData. It stays null until a response adds the first candidate, and loadAdapter
     * checks for that before building an adapter.
     */
    private ArrayList<Article> articlesShorts;
    private ArrayList<Article> articlesVodcasts;
    /**
     * Articles already shown by the surrounding feed. Its first positionBox + 2 entries are used
     * to drop duplicates from the fetched lists.
     */
    private ArrayList<Article> listArticle;


    private LinearLayoutManager lmPodcasts;

    private AdapterTabPodcastBoxHome adapterTabPodcsats;
    private PodcastAdapterNew adapterShorts;
    private PodcastAdapterNew adapterVodcasts;


    private CallBackPodcast callBackPodcast;
    private LinearLayout viewMain, head_view;
    private LinearLayout viewDiscover, viewPodcasts, viewShorts;
    private RecyclerView rcvShorts, rcvVodcasts, rcvTabPodcast;
    private ImageView logo_vnego;

    private LinearLayout loadding;
    private TextView tvPodcsats, tvDiscover, tvShorts;
    private TextView titlePodcast;

    private ComponentDividerHorizontal lineTop, lineBottom;

    private boolean isNightMode;
    /**
     * Main-thread handler that holds the pending loop runnable, so removeCallbacks in
     * stopCurrentVideo can cancel it.
     */
    private Handler handler;
    private Runnable loopRunnable; // Runnable để lặp video
    /**
     * currentPlayer and currentShort hold the short being looped. stopCurrentVideo clears both.
     */
    private ExoPlayer currentPlayer; // Player hiện tại

    private Article currentShort;
    private Category category;
    private int positionBox;

    private List<Category> list_category;
    /**
     * Set at the start of loadData, before any response arrives, so load() does not send a second
     * request while one is pending.
     */
    private boolean isLoaded;


    /**
     * The context must be an Activity, and a BaseActivity for clickItems, because click handling
     * casts it. The two load calls run last, so every view and listener exists before data can
     * arrive.
     */
    public BoxHomeVneGO(Context context, ArrayList<Article> articles, int positionBox, CallBackPodcast callBackPodcast) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_home_vnego, this);
        // Makes the box at least as wide as the screen.
        setMinimumWidth((int) AppUtils.getScreenWidth());

        this.listArticle = articles;
        this.callBackPodcast = callBackPodcast;
        this.positionBox = positionBox;
        isNightMode = ConfigUtils.isNightMode(context);

        // Ánh xạ view
        viewMain = findViewById(R.id.view_main);
        rcvShorts = findViewById(R.id.rcv_shorts);
        rcvVodcasts = findViewById(R.id.rcv_vodcast);
        rcvTabPodcast = findViewById(R.id.rcv_tab_podcast);

        head_view = findViewById(R.id.head_view);
        viewDiscover = findViewById(R.id.view_discover);
        viewPodcasts = findViewById(R.id.view_podcasts);
        viewShorts = findViewById(R.id.view_shorts);

        tvShorts = findViewById(R.id.tv_shorts);
        tvDiscover = findViewById(R.id.tv_discover);
        tvPodcsats = findViewById(R.id.tv_podcasts);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);

        loadding = findViewById(R.id.loadding);
        logo_vnego = findViewById(R.id.logo_vnego);
        titlePodcast = findViewById(R.id.title_podcast);

        handler = new Handler(Looper.getMainLooper());

        rcvTabPodcast.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Snap helpers align the first visible item to the start edge after a fling.
        new GravitySnapHelper(Gravity.START).attachToRecyclerView(rcvTabPodcast);
        // RecyclerView cho video ngang

        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rcvShorts.setLayoutManager(lm);
        new GravitySnapHelper(Gravity.START).attachToRecyclerView(rcvShorts);
        // Drives autoplay for shorts: only the first fully visible item plays, and any scroll
        // movement stops the loop.
        rcvShorts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Kept across callbacks of this listener so the previous item can be stopped when a
            // different one comes to rest.
            private int lastPlayedPosition = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any non-idle state, dragging or settling, falls to the else branch and stops the
                // loop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // If no item is fully visible, NO_POSITION comes back and nothing is played.
                    int firstVisiblePosition = lm.findFirstCompletelyVisibleItemPosition();
                    LogUtils.error("onScrollStateChanged", "firstVisiblePosition: " + firstVisiblePosition);

                    if (firstVisiblePosition != RecyclerView.NO_POSITION && adapterShorts != null) {
                        // Dừng video trước đó nếu vị trí thay đổi
                        if (lastPlayedPosition != -1 && lastPlayedPosition != firstVisiblePosition) {
                            adapterShorts.stopVideoAtPosition(lastPlayedPosition);
                            stopCurrentVideo(); // Dừng video trước đó
                        }

                        // Phát video cho mục đầu tiên
                        adapterShorts.playVideoAtPosition(firstVisiblePosition);

                        // Cập nhật vị trí đã phát
                        lastPlayedPosition = firstVisiblePosition;
                    }
                } else {
                    // Dừng video khi scroll
                    stopCurrentVideo();
                }
            }

        });
        // RecyclerView cho Vodcast
        lmPodcasts = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rcvVodcasts.setLayoutManager(lmPodcasts);
        rcvVodcasts.setHasFixedSize(true);


        // Margins start at 0 and are only set when the matching config flag is true.
        LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,  // Full width
                FrameLayout.LayoutParams.WRAP_CONTENT); // Height tự động
        ArrayList<BoxHomeConfig> listConfigBox = null;
        // The box config is a JSON array of BoxHomeConfig parsed with Gson. A null string leaves
        // no margins and the divider visibility set by the layout.
        String dataConfig = DynamicConfig.getBoxAppConfig(getContext());

        if (dataConfig != null) {
            BoxHomeConfig[] arrData = AppUtils.GSON.fromJson(dataConfig, BoxHomeConfig[].class);
            listConfigBox = new ArrayList<>();
            listConfigBox.addAll(Arrays.asList(arrData));
        }
        if (listConfigBox != null && listConfigBox.size() > 0) {
            // Every entry of type box_video is applied in order. With several such entries the
            // last one decides divider visibility, while a margin stays set once any entry turns
            // it on.
            for (int i = 0; i < listConfigBox.size(); i++) {
                if (listConfigBox.get(i).type.equals("box_video")) {
                    if (listConfigBox.get(i).top) {
                        params.topMargin = AppUtils.px2dp(12);
                    }
                    if (listConfigBox.get(i).bottom) {
                        params.bottomMargin = AppUtils.px2dp(12);
                    }
                    lineBottom.setVisibility(listConfigBox.get(i).bottom_line ? View.VISIBLE : View.GONE);
                    lineTop.setVisibility(listConfigBox.get(i).top_line ? View.VISIBLE : View.GONE);
                }
            }
        }

        viewMain.setLayoutParams(params);


        // Each header link posts a sticky page-open event and, REQUEST_TIME later, a sticky
        // tab-index event. The logo and shorts select index 1, podcasts index 2 and discover index
        // 0.
        logo_vnego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new EventBusOpenPageTab<>("ActivityMain.class", 1236, false));
                viewShorts.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().postSticky(new EventBusItemIndex<>("VneGOTabFragment.class", 1));
                    }
                }, REQUEST_TIME);

            }
        });

        viewShorts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new EventBusOpenPageTab<>("ActivityMain.class", 1236, false));
                viewShorts.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().postSticky(new EventBusItemIndex<>("VneGOTabFragment.class", 1));
                    }
                }, REQUEST_TIME);
            }
        });

        viewPodcasts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new EventBusOpenPageTab<>("ActivityMain.class", 1236, false));
                viewShorts.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().postSticky(new EventBusItemIndex<>("VneGOTabFragment.class", 2));
                    }
                }, REQUEST_TIME);
            }
        });

        viewDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new EventBusOpenPageTab<>("ActivityMain.class", 1236, false));
                viewShorts.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().postSticky(new EventBusItemIndex<>("VneGOTabFragment.class", 0));
                    }
                }, REQUEST_TIME);
            }
        });


        // Opens the podcast list for category 1006257, the same category loadData reads vodcasts
        // from.
        titlePodcast.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new EventBusViewMorePodcastItem<>("ActivityMain.class", Category.newCate(1006257, "Podcasts"), 1236));
            }
        });

        setId(403);
        setTag(this);

        // The tabs are filled before the network chain starts. loadData's callbacks build the
        // video adapters later.
        loadDataTabPodcast();
        loadData();
    }


    // Hiệu ứng thay đổi chiều cao cho item
    private void animateItemHeight(View view, int fromHeight, int toHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = animatedValue;
            view.setLayoutParams(params);
        });
        animator.start();
    }


    /**
     * Builds the tab strip from the children of the podcast category whose showFolder is above 0,
     * keeping their order. With no category, no children or no qualifying child, the strip gets no
     * adapter. Any exception is printed and ignored.
     */
    private void loadDataTabPodcast() {
        try {
            Category category = PodcastUtils.getPodcastCategories(getContext());
            if (category != null && category.children != null && category.children.length > 0
            ) {
                list_category = new ArrayList<>();
                for (int i = 0; i < category.children.length; i++) {
                    Category category1 = category.children[i];
                    if (category1.showFolder > 0) {
                        list_category.add(category1);
                    }
                }
                if (list_category != null && list_category.size() > 0) {
                    adapterTabPodcsats = new AdapterTabPodcastBoxHome(list_category, new AdapterTabPodcastBoxHome.OnTabClickListener() {
                        @Override
                        public void onTabClick(Category category, int positionList) {
                            // A tab click scrolls the strip to that tab and posts a sticky event
                            // to open that category's podcast list.
                            rcvTabPodcast.smoothScrollToPosition(positionList);
                            EventBus.getDefault().postSticky(new EventBusViewMorePodcastItem<>("ActivityMain.class", category, 1236));
                        }
                    });
                    rcvTabPodcast.setAdapter(adapterTabPodcsats);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Makes the given player the only looping short. The previous loop and player are stopped
     * first; then this player restarts from 0 at once and again every REQUEST_TIME_SHORT. Example:
     * started at t=0, it is rewound at 2000, 4000 and 6000 ms until stopCurrentVideo removes the
     * runnable.
     */
    private void playVideoLoop(Article article, ExoPlayer player) {
        // Dừng video trước đó
        stopCurrentVideo();

        currentPlayer = player;
        currentShort = article;

        // Phát video
        currentPlayer.seekTo(0L); // Đặt video về đầu
        currentPlayer.play();   // Bắt đầu phát

        // Tạo Runnable để lặp lại video
        loopRunnable = new Runnable() {
            @Override
            public void run() {
                // Stops rescheduling once currentPlayer has been cleared.
                if (currentPlayer != null) {
                    currentPlayer.seekTo(0L); // Đặt video về đầu
                    currentPlayer.play();   // Bắt đầu phát
                    handler.postDelayed(this, REQUEST_TIME_SHORT); // Tiếp tục lặp lại sau 2 giây
                }
            }
        };

        // Bắt đầu vòng lặp
        handler.postDelayed(loopRunnable, REQUEST_TIME_SHORT);
    }

    /**
     * Removes the pending rewind before pausing, so a queued run cannot restart the player. The
     * player is paused, not released. With nothing playing, a call only clears currentShort.
     */
    private void stopCurrentVideo() {
        if (loopRunnable != null) {
            handler.removeCallbacks(loopRunnable); // Xóa Runnable
            loopRunnable = null;
        }
        if (currentPlayer != null) {
            currentPlayer.pause(); // Dừng video
            currentPlayer = null;
        }
        currentShort = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapterShorts != null && rcvShorts.getLayoutManager() instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) rcvShorts.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (position != RecyclerView.NO_POSITION) {
                adapterShorts.playVideoAtPosition(position);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop before detaching, so the handler does not keep rewinding a player for a
        // box that is gone from the window.
        stopCurrentVideo();
        super.onDetachedFromWindow();
    }

    /**
     * Stretches vodcast cards to one height. It takes the tallest laid-out child; if that is not
     * below currentMinHeight, it animates every shorter child up to it and passes the height to
     * the adapter for cards bound later. Example: visible heights 300, 340 and 320 with
     * currentMinHeight 0 give 340, so the first and third cards grow to 340. A later pass whose
     * tallest card is 330 returns early.
     */
    private void updateMaxVisibleHeightWithAnimation() {
        try {
            int maxVisibleHeight = 0;

            // Tìm chiều cao lớn nhất của các item đang hiển thị
            for (int i = 0; i < rcvVodcasts.getChildCount(); i++) {
                View child = rcvVodcasts.getChildAt(i);
                if (child != null) {
                    maxVisibleHeight = Math.max(maxVisibleHeight, child.getHeight());
                }
            }

            // Kiểm tra xem chiều cao lớn nhất hiện tại có cần cập nhật hay không
            if (maxVisibleHeight < currentMinHeight) {
                return; // Không cần cập nhật nếu chiều cao mới nhỏ hơn chiều cao hiện tại
            }

            // Cập nhật chiều cao tối thiểu cho các item sau đó
            currentMinHeight = maxVisibleHeight;

            // Sử dụng hàm animateItemHeight để áp dụng hiệu ứng cho các item thấp hơn
            for (int i = 0; i < rcvVodcasts.getChildCount(); i++) {
                View child = rcvVodcasts.getChildAt(i);
                if (child != null) {
                    int currentHeight = child.getHeight();
                    if (currentHeight < maxVisibleHeight) {
                        animateItemHeight(child, currentHeight, maxVisibleHeight);
                    }
                }
            }

            // Cập nhật chiều cao tối thiểu cho các item mới khi cuộn
            if (adapterVodcasts != null) {
                adapterVodcasts.setItemHeight(maxVisibleHeight);
            }

            // Gọi invalidateItemDecorations để đảm bảo RecyclerView vẽ lại chính xác
            rcvVodcasts.requestLayout();
            rcvVodcasts.invalidateItemDecorations();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void clickDownload() {

    }

    /**
     * Handles a tapped item. Repeated taps are ignored and network is required. If the tapped
     * article is the one currently loaded in BaseActivity, the podcast detail screen opens;
     * otherwise podcast state is set and play tracking is sent.
     */
    @Override
    public void clickItems(Article article, int position) {
        if (AppUtils.isDoubleTap()) {
            return;
        }
        // Requires the context to be a BaseActivity; otherwise this cast throws.
        BaseActivity baseActivity = (BaseActivity) getContext();

        if (!AppUtils.isNetworkAvailable(getContext())) {
            AppMessageUtils.showAlertMessage(baseActivity,
                    getContext().getString(R.string.message_no_internet), "internet_warning",
                    "snackbar_type_warning", true);
            return;
        }

        // True only when a current podcast exists and its articleId equals the tapped one. With no
        // current podcast the else branch runs.
        if (baseActivity.getCurrentPodcast() != null &&
                (baseActivity.getCurrentPodcast() == null || article.articleId == baseActivity.getCurrentPodcast().articleId)) {
            String strItems = AppUtils.GSON.toJson(article);
            // The article travels to the detail screen as Gson JSON, along with a flag asking it
            // to play.
            Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
            intent.putExtra("45_screen", "podcast");
            intent.putExtra("5_extra_articles", strItems);
            intent.putExtra("38_extra_is_play", true);
            if (article.podcast != null && article.podcast.vn_campaign != null) {
                intent.putExtra("57_vn_source_detail", article.podcast.vn_campaign);
            }
            ((Activity) getContext()).startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.slide_bottom_up, R.anim.slide_bottom_down);
            // Tracking uses a 1-based item label; for example, position 0 gives Item-1.
            VnExpress.trackingScreenDetailPodcast(getContext(),
                    article,
                    null,
                    "Podcast",
                    "Podcast",
                    TrackUtils.getVnSourceTracking(getContext()),
                    "Box-Podcasts",
                    "Item-" + (position+ 1));
        } else {
            // onResetPodcast has an empty body in this class, so this branch only updates
            // PodcastUtils state and tracking. article.podcast must be non-null here, because its
            // screen field is read.
            onResetPodcast(article);
            PodcastUtils.setPodcastState(getContext(), true);
            VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "",
                    PodcastUtils.getItemEmbed(article.podcast.screen) + "", "podcastPlay");
            VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "",
                    PodcastUtils.getItemEmbed(article.podcast.screen) + "", "podcastStart");
            // These are static fields of PodcastUtils, so the values are visible across the app.
            PodcastUtils.isAutoPlay = false;
            PodcastUtils.isPlayFromList = true;
        }
    }

    @Override
    public void onResetPodcast(Article currentItem) {

    }

    @Override
    public void clickItemsShorts(Article article, int position) {

    }

    @Override
    public void clickItemsNew(Article article, String categoryName, int position) {

    }

    @Override
    public void clickDeletePodcast(Article article, int currentPodcast) {

    }

    @Override
    public void setChangeAdapter(Article currentItem, boolean isChange) {

    }

    @Override
    public void load(RecyclerView view, Object category) {
        if (!isLoaded) {
            loadData();
        }
        refreshTheme();
    }

    @Override
    public void clickViewMore(Category category) {

    }


    /**
     * When either adapter is missing, builds an adapter for each non-empty list; once both exist,
     * later calls only notify them. In every case it then schedules the loading-overlay fade and,
     * one second later, playback of the short at position 0.
     */
    public void loadAdapter() {
        try {
            // If only one adapter exists, this branch runs again and rebuilds any adapter whose
            // list is non-empty.
            if (adapterShorts == null || adapterVodcasts == null) {

                if (articlesShorts != null && articlesShorts.size() > 0) {
                    // Only the shorts adapter gets an OnVideoPlayListener, so only shorts reach
                    // playVideoLoop.
                    adapterShorts = new PodcastAdapterNew(getContext(), articlesShorts, null, callBackPodcast, new OnVideoPlayListener() {
                        @Override
                        public void onPlay(Article article, ExoPlayer player) {
                            playVideoLoop(article, player);
                        }
                    });
                    adapterShorts.setRecyclerView(rcvShorts);
                    adapterShorts.setFromSource("video_box_home");
                    rcvShorts.setAdapter(adapterShorts);
                }

                if (articlesVodcasts != null && articlesVodcasts.size() > 0) {
                    adapterVodcasts = new PodcastAdapterNew(getContext(), articlesVodcasts, null, callBackPodcast);
                    adapterVodcasts.setFromSource("video_box_home");
                    rcvVodcasts.setAdapter(adapterVodcasts);

                    // When the vodcast strip comes to rest, card heights are stretched again for
                    // the newly visible cards.
                    rcvVodcasts.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Cập nhật chiều cao tối thiểu cho các item mới khi cuộn
                                updateMaxVisibleHeightWithAnimation();
                            }
                        }
                    });

                    // The first height pass waits one second, so the initial cards are laid out
                    // and have real heights.
                    rcvVodcasts.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateMaxVisibleHeightWithAnimation();
                        }
                    }, 1000);
                }

            } else {
                adapterShorts.notifyDataSetChanged();
                adapterVodcasts.notifyDataSetChanged();
            }
            // The overlay fades out only once a shorts adapter exists and the feed list is
            // non-empty; otherwise it stays visible. It is set to GONE in onAnimationEnd, so it
            // disappears after the 300 ms fade.
            if (loadding.getVisibility() != View.GONE && adapterShorts != null && listArticle != null && listArticle.size() > 0) {
                loadding.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                        animation.setDuration(300);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                loadding.setVisibility(GONE);
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        loadding.startAnimation(animation);
                    }
                }, 500);

            }
            // Starts the first short one second after loading, whatever the scroll state. The
            // shorts scroll listener takes over once the user scrolls.
            rcvShorts.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int first = 0; // Assuming the first video is at position 0
                    LogUtils.error("onScrollStateChanged", "first video position: " + first + ", adapterShorts :" + (adapterShorts != null));
                    if (adapterShorts != null) adapterShorts.playVideoAtPosition(first);
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadData() {
        isLoaded = true;
        // Chains two requests of 50 articles each: category 1006256 for shorts, then category
        // 1006257 for vodcasts. The second is sent from inside the first callback, so likes and
        // adapters are handled only after both responses, even when the first returned nothing.
        ApiAdapter.getArticlesBuildTopRule1(getContext(), 1006256, 50, 0, true, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] data, String error) throws Exception {
                if (data != null && data.length > 0) {
                    for (Article article : data) {
                        // With a null or empty listArticle, no article is taken at all, so
                        // articlesShorts stays null.
                        if (listArticle != null && listArticle.size() > 0) {
                            // The dedupe window is min(size, positionBox + 2). Example: 10 feed
                            // articles with positionBox 3 check the first 5; 4 feed articles with
                            // positionBox 3 check all 4.
                            int maxItems = (listArticle.size() > positionBox + 2) ? positionBox + 2 : listArticle.size();
                            boolean isArticleInList = false;
                            for (int i = 0; i < maxItems; i++) {
                                if (listArticle.get(i).articleId == article.articleId) {
                                    isArticleInList = true;
                                    break;
                                }
                            }
                            if (!isArticleInList) {
                                if (articlesShorts == null) {
                                    articlesShorts = new ArrayList<>();
                                }
                                // Replaces the article's category with the matching sub-category
                                // when one is found; otherwise the short keeps its own category.
                                Category category = PodcastUtils.getCategorySubVneGO(getContext(), article.originalCate);
                                // Nếu tìm thấy, gán category cụ thể cho article
                                if (category != null) {
                                    article.category = category;
                                }
                                Video video = article.getVideoAutoPlay();
                                // A short needs vodcast data and a square 1x1 autoplay video. Its
                                // position is its index in the list, and cellTag 550 keeps it in
                                // updateNumberLike, which skips only 538.
                                if (article.vodcast != null && video != null && video.is1x1() && articlesShorts.size() < MAX_ITEMS_SHORTS) {
                                    article.position = articlesShorts.size();
                                    article.cellTag = new CellTag<>(550);
                                    articlesShorts.add(article);
                                }
                                // Stops scanning once seven shorts are collected. This check runs
                                // only for articles not already in the feed.
                                if (articlesShorts.size() >= MAX_ITEMS_SHORTS) {
                                    break;
                                }
                            }
                        }
                    }
                }
                ApiAdapter.getArticlesBuildTopRule1(getContext(), 1006257, 50, 0, true, new Callback<Article[]>() {
                    @Override
                    public void onResponse(Article[] data, String error) throws Exception {
                        if (data != null && data.length > 0) {
                            for (Article article : data) {
                                if (listArticle != null && listArticle.size() > 0) {
                                    int maxItems = (listArticle.size() > positionBox + 2) ? positionBox + 2 : listArticle.size();
                                    boolean isArticleInList = false;
                                    for (int i = 0; i < maxItems; i++) {
                                        if (listArticle.get(i).articleId == article.articleId) {
                                            isArticleInList = true;
                                            break;
                                        }
                                    }

                                    if (!isArticleInList) {
                                        if (articlesVodcasts == null) {
                                            articlesVodcasts = new ArrayList<>();
                                        }
                                        Category category = PodcastUtils.getCategorySubVneGO(getContext(), article.originalCate);
                                        // Nếu tìm thấy, gán category cụ thể cho article
                                        if (category != null && category.categoryId != 1006462) {
                                            article.category = category;
                                            if (article.vodcast != null && articlesVodcasts.size() < MAX_ITEMS_VODCASTS) {
                                                article.position = articlesVodcasts.size();
                                                // Vodcasts get cellTag 549 and their list index as
                                                // position, capped at five.
                                                article.cellTag = new CellTag<>(549);
                                                articlesVodcasts.add(article);
                                            }
                                        }

                                        if (articlesVodcasts.size() >= MAX_ITEMS_VODCASTS) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Like counts are requested before loadAdapter runs. The counts are
                        // written onto the article objects either way, but they reach the shorts
                        // adapter through setChangeData only if it exists when the response
                        // arrives.
                        updateNumberLike();
                        loadAdapter();
                    }
                });
            }
        });
    }

    /**
     * Reapplies colours, text styles, background and logo for the current night-mode setting from
     * design tokens. It then resets vodcast heights to 0 and measures again on the next frame, so
     * cards are stretched from scratch.
     */
    public void refreshTheme() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            lineTop.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
            lineBottom.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
            String strColorText = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular-lighter.$value");
            tvShorts.setTextColor(Color.parseColor(strColorText));
            tvDiscover.setTextColor(Color.parseColor(strColorText));
            tvPodcsats.setTextColor(Color.parseColor(strColorText));

            SystemDesignUtils.setStyleMultiTextView(getContext(), tvShorts, tvDiscover, "TextStylesTokens", "microcopy.label.regular.sm.$value");
            SystemDesignUtils.setStyleTextView(getContext(), tvPodcsats, "TextStylesTokens", "microcopy.label.regular.sm.$value");

            String strSurface100 = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "surface.100.$value");
            // The background is only set when the token string is longer than three characters, so
            // a missing or empty token keeps the previous colour.
            if (strSurface100 != null && strSurface100.trim().length() > 3) {
                viewMain.setBackgroundColor(Color.parseColor(strSurface100));
            }

            logo_vnego.setImageResource(isNightMode ? R.drawable.logo_vnego_darkmode : R.drawable.logo_vnego_new);


            if (adapterVodcasts != null && rcvVodcasts != null) {
                // Resetting to 0 lets the next pass accept a smaller tallest height, which the
                // early return in updateMaxVisibleHeightWithAnimation would otherwise block.
                currentMinHeight = 0;
                adapterVodcasts.setItemHeight(0);
                adapterVodcasts.notifyItemRangeChanged(0, adapterVodcasts.getItemCount());
                rcvVodcasts.post(new Runnable() {
                    @Override
                    public void run() {
                        updateMaxVisibleHeightWithAnimation();

                    }
                });

            }


            if (adapterTabPodcsats != null && rcvTabPodcast != null) {
                rcvTabPodcast.post(new Runnable() {
                    @Override
                    public void run() {
                        adapterTabPodcsats.notifyDataSetChanged();
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the feed list used by the dedupe window. It takes effect on the next loadData and
     * does not refilter lists already built.
     */
    public void setListArticle(ArrayList<Article> listArticle) {
        this.listArticle = listArticle;
    }

    /**
     * Requests like counts for the collected shorts. Articles with no cellTag or cellTag 538 are
     * skipped, and the rest form a comma-separated list of articleId-articleType pairs. Example:
     * ids 1234567 and 7654321 with types 1 and 2 give 1234567-1,7654321-2.
     */
    public void updateNumberLike() {
        try {
            if (articlesShorts == null || articlesShorts.size() <= 0) return;
            String checkId = "";
            for (Article article : articlesShorts) {
                if (article.cellTag == null || article.cellTag.id == 538)
                    continue;
                if (checkId.equals("")) {
                    checkId = checkId + article.articleId + "-" + article.articleType;
                } else {
                    checkId = checkId + "," + article.articleId + "-" + article.articleType;
                }
            }
            if (checkId.trim().length() > 0) {
                ApiAdapter.getListNumberReactionPageview(getContext(), checkId, new Callback<String>() {
                    @Override
                    public void onResponse(String response, String error) throws Exception {
                        // Responses of ten characters or fewer are ignored. Each key must be
                        // exactly seven characters and numeric. For example, key 1234567 with
                        // value 42 sets count_like to 42 on every short whose articleId is
                        // 1234567, while a six-digit key is skipped.
                        if (response != null && response.trim().length() > 10) {
                            try {
                                JSONObject resObject = new JSONObject(response);
                                Iterator<String> iterator = resObject.keys();
                                while (iterator.hasNext()) {
                                    String keyId = iterator.next();
                                    if (keyId.trim().length() == 7 && AppUtils.isValidNumber(keyId)) {
                                        for (Article article : articlesShorts) {
                                            if (article.articleId == Integer.valueOf(keyId)) {
                                                String likeCount = resObject.getString(keyId);
                                                if (likeCount != null && likeCount.trim().length() > 0 && AppUtils.isValidNumber(likeCount)) {
                                                    article.count_like = Integer.valueOf(likeCount);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Pushes the updated list to the shorts adapter if it already
                                // exists.
                                if (adapterShorts != null) {
                                    adapterShorts.setChangeData(articlesShorts);
                                }
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
