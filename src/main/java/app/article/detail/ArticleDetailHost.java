/*
 * Fragment that shows one article inside the article detail pager as a RecyclerView of
 * ArticleElement rows, with pull-to-refresh, inline ads, related-article boxes and a comment view.
 * onCreateView builds the header rows at once and then posts loadArticle; loadArticle passes the
 * response to ArticleLoadCallback, and onArticleLoaded parses the content through HtmlFormatter
 * with ArticleDataCallback and prepares the ad views. Related boxes come from a chain of requests
 * that append to the shared items list: loadSameBoxes, then loadForUBox, then loadMostViewBox,
 * then addBottomItems (the perspective path goes straight from loadSameBoxes to addBottomItems).
 * The scroll listener keeps totalScrollY, readPercent, endReached and currentBoxItem up to date;
 * handler and Timer tasks read these fields to send read, time-on-page and impression tracking. An
 * article with a cellTag gets an ad landing layout instead, and onCreateView returns before any
 * list fields are set.
 */
package app.article.detail;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.detail.adapter.ArticleDetailAdapter;
import app.article.box.CommentWebView;
import app.article3.AdManager;
import app.article3.ArticleSource;
import app.article3.ElementStyle;
import app.article3.HeightAnimation;
import app.article3.HtmlTag;
import app.article3.LinkHandler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.article.parse.ArticleElement;
import app.article.parse.ContentViewHolder;
import app.article.parse.HtmlFormatter;
import app.article5.ArticleAdInserter;
import app.article5.LayoutIds;
import fpt.vnexpress.core.R;
import app.article.widget2.AuthorHintView;

import fo.vnexpress.detail.page.ActivityArticleDetail;
import fo.vnexpress.detail.view.NonFocusView;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.base.BaseFragment;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfigTracking;
import fpt.vnexpress.core.config.model.ArticleConfig;
import fpt.vnexpress.core.config.model.EventConfig;
import fpt.vnexpress.core.config.model.EventHolder;
import fpt.vnexpress.core.config.model.UpdateConfig;
import fpt.vnexpress.core.config.model.ZoneConfig;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.dfp.DfpCore;
import fpt.vnexpress.core.eclick.model.BannerType;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.eclick.view.BannerView;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.http.ApiLogEvent;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleNewType;
import fpt.vnexpress.core.model.ArticleTracking;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.MessageModel;
import fpt.vnexpress.core.model.SpecialCategory;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.receiver.BatteryReceiver;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.taboola.TaboolaUtils;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AdsUtils;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.BoxUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ComponentDetectorUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.MessageUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TimeUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.util.WidgetUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoSettings;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.config.model.DisplayConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;

public class ArticleDetailHost extends BaseFragment implements AutoPlayChecker, CallBackPodcast {
    /**
     * items is the same list object handed to ArticleDetailAdapter, so rows that the box loaders
     * append show up after notifyDataSetChanged. Code that replaces items with a new list, as
     * reloadNativeContent does, builds a new adapter around it. presenter is only returned by
     * getPresenter here.
     */
    Article article; ArticleDetailAdapter adapter; ArrayList<ArticleElement> items; ArrayList<Article> extraItems; AdManager presenter;
    private View rootView; SmartRefreshLayout refreshLayout; com.scwang.smart.refresh.header.ClassicsHeader refreshHeader;
    NonFocusView recyclerView; private LinearLayout contentLayout; private FrameLayout hintLayout;
    private RelativeLayout hintView; private AppBarLayout appBarLayout; private Toolbar toolbar;
    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment; scheduleReadTrack posts its delayed read trackers on it, so they run on that
     * thread.
     */
    private final Handler handler = new Handler();
    private FrameLayout adContainer; String trackingSource; boolean nightMode;
    VideoPlayer videoPlayer; WebView contentWebView; FrameLayout videoContainer;
    CommentWebView commentView; private WebView adWebView;
    /**
     * The three holders are cancelled or interrupted and nulled by stopThreads;
     * startTimeOnPageTimer and startReadTracking interrupt the previous thread before starting a
     * new one, so at most one of each is referenced.
     */
    private Timer readTimer; private Thread timeThread = null; private Thread readProgressThread = null;
    private boolean impressionSent; boolean isVideoArticle;
    /**
     * One-second counters driven by the time-on-page TimerTask: timerTicks counts every tick,
     * visibleTicks counts ticks while timeVisible is set, and scrollTicks counts ticks while
     * scrollVisible is set and pastHalfRead is not.
     */
    private int timerTicks=0, visibleTicks=0, scrollTicks=0;
    /**
     * totalScrollY sums every dy since the last reset in onArticleLoaded or resetScrollDistance.
     * lastScrollDelta keeps the last dy, and its sign decides the sign of the length passed to
     * setScrollLenght. lastScrollMark is the timer's snapshot of totalScrollY, used to detect
     * whether the user scrolled during the last 10 ticks.
     */
    private int totalScrollY, lastScrollDelta=0, lastScrollMark=0, scrollOffset=0;
    private boolean pastHalfRead=false, timeVisible=true, scrollVisible=true;
    /**
     * readPercent is rewritten by onScrolled and reset to 0 by loadArticle; createReadTracker only
     * sends a percentage that is not above it, except 100.
     */
    private int readPercent=0, commentCount=0;
    /**
     * readCompleted stops further read tracking after 100 is sent. userScrolled stays false until
     * the first non-idle scroll state, and onScrolled uses it to freeze lastVisibleIndex.
     * endReached and inAppMessageShown together make sure the end-of-article message runs once.
     */
    private boolean readCompleted=false, scrolling, userScrolled, notificationTracked=false, endReached=false, inAppMessageShown, followingHintShown=false;
    boolean showRegwall;
    /**
     * -100 is the sentinel for "no register wall row to report"; finalizeItems sets the teaser row
     * index and onScrolled sends one impression and puts the sentinel back.
     */
    private String footerText, lastLogMessage=""; private int lastVisibleIndex=0, registerWallPosition=-100;
    int headerCount=0; private int positionOffset, pendingOffset=0;
    private boolean firstLayout=true, pendingReload=false, pendingUpdate;
    private Category topCategory, currentCategory;
    private ArrayList otherArticles;
    private LinkHandler scrollTracker;
    List adViews=new ArrayList<>(); boolean adLoaded=false; private boolean adsInserted=false;
    private Thread adLoadThread; private Runnable readRunnable=null, pendingRunnable=null;
    /**
     * currentBoxItem holds one of the shared ArticleElement marker instances and is compared by
     * identity; null means the user is still near the top. sPendingRefresh is static, so
     * setPendingRefresh and the refresh listener change it for every instance of this fragment.
     */
    private ArticleElement currentBoxItem=ArticleElement.authorHint; private static boolean sPendingRefresh=true;

    // ---------------------------------------------------------------
    //  Inner static classes
    // ---------------------------------------------------------------

    /** Loads a DFP ad banner on a background thread. */
    public static class AdLoadTask implements Runnable {
        /**
         * The view and banner are held weakly so a queued load does not keep them from being
         * collected; the article is held strongly.
         */
        private WeakReference viewRef; private WeakReference bannerRef; private Article article;
        public AdLoadTask(DfpView view, DfpBanner banner, Article article) {
            viewRef=new WeakReference<>(view); bannerRef=new WeakReference<>(banner); this.article=article;
        }
        /**
         * Runs loadAd on whatever thread executes this task; loadAdAsync starts a new Thread for
         * each call.
         */
        @Override public void run() { ((DfpView)viewRef.get()).loadAd((DfpBanner)bannerRef.get(), null, article); }
    }

    /** Releases Glide resources off the main thread. */
    private static class CacheClearTask implements Runnable {
        private WeakReference contextRef;
        public CacheClearTask(Context context) { contextRef=new WeakReference<>(context); }
        /**
         * Glide requires clearDiskCache to run off the main thread, which is why releaseResources
         * runs this task on its own Thread. The context is held weakly and the clear is skipped
         * once it has been collected.
         */
        @Override public void run() {
            Context context = (Context) contextRef.get();
            if (context != null) Glide.get(context).clearDiskCache();
        }
    }

    /** Layout manager that swallows exceptions thrown while laying out children. */
    abstract class SafeLayoutManager extends LinearLayoutManager {
        /**
         * Each override calls the LinearLayoutManager method inside a try and prints any exception
         * instead of letting it propagate, so a failing add or layout pass leaves the list partly
         * laid out instead of crashing the fragment.
         */
        SafeLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
        @Override public void addView(View child) { try { super.addView(child); } catch (Exception e) { e.printStackTrace(); } }
        @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) { try { super.onLayoutChildren(recycler, state); } catch (Exception e) { e.printStackTrace(); } }
        @Override public void addView(View child, int index) { try { super.addView(child, index); } catch (Exception e) { e.printStackTrace(); } }
    }

    // ---------------------------------------------------------------
    //  Lifecycle / fragment callbacks
    // ---------------------------------------------------------------

    @Override public void setChangeAdapter(Article article, boolean showBox) {}

    /** Appends the configured event boxes for the article's category. */
    final void addEventItems() {
        // Picks the category whose events apply. It starts from originalCate; if that has no
        // category, or it is 1000000 or 1004492, it takes the first parent id
        // (list_Cates_parent_ps overrides list_Cates_parent when non-empty) and falls back to that
        // parent's top-level category. Example: list_Cates_parent {A,B} and list_Cates_parent_ps
        // {C} give parentId C. Nothing is added when items is null or empty, and any exception is
        // printed.
        try {
            EventConfig detailEventConfig = DynamicConfig.getDetailEventConfig(getActivity());
            Category eventCategory = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
            if (eventCategory==null || eventCategory.categoryId==1000000 || eventCategory.categoryId==1004492) {
                int parentId = article.list_Cates_parent!=null && article.list_Cates_parent.length>0 ? article.list_Cates_parent[0] : 0;
                if (article.list_Cates_parent_ps!=null && article.list_Cates_parent_ps.length>0) parentId = article.list_Cates_parent_ps[0];
                if (parentId!=0) {
                    eventCategory = Category.getCategory(getActivity(), parentId);
                    if (eventCategory==null) {
                        int topLevelId = Category.getTopLevelId(getContext(), parentId);
                        if (topLevelId!=0) eventCategory = Category.getCategory(getContext(), topLevelId);
                    }
                }
            }
            if (eventCategory!=null && items!=null && detailEventConfig!=null) {
                SparseArray<EventHolder> events = detailEventConfig.getEvents(getActivity(), eventCategory);
                if (events!=null && items!=null && items.size()>0) {
                    // SparseArray indexes run in ascending key order, so event rows are appended
                    // in key order; a null holder is skipped and adds no row.
                    for (int i=0; i<events.size(); i++) {
                        EventHolder holder = events.get(events.keyAt(i));
                        if (holder!=null) {
                            ArticleElement eventItem = new ArticleElement();
                            eventItem.eventHolder = holder;
                            items.add(items.size(), eventItem);
                        }
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Closes the detail hint whenever the pager deactivates this page, so it does not stay open on
     * a page the user left.
     */
    @Override protected void dispatchFragmentDeActivated() { hideHint(); }

    /**
     * Static, so the flag is shared by every instance; the refresh listener sets it to true and
     * isPendingRefresh reads it.
     */
    public static void setPendingRefresh(boolean pendingRefresh) { sPendingRefresh = pendingRefresh; }

    /**
     * The article travels as JSON under "5_extra_articles" and is parsed lazily by getArticle;
     * "7_extra_position" is read back by getArticlePosition and compared with the pager position
     * in isActiveFragment.
     */
    public static ArticleDetailHost newInstance(String articleJson, int position) {
        ArticleDetailHost fragment = new ArticleDetailHost();
        Bundle bundle = new Bundle();
        bundle.putString("5_extra_articles", articleJson);
        bundle.putInt("7_extra_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected void dispatchFragmentActivated() {}

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // getArticle also fills the article field, which the rest of this method reads directly,
        // so this call has to come first.
        final Article articleDetail = getArticle();
        // A non-null cellTag marks an ad landing page and selects the second layout; every other
        // article uses the list layout.
        rootView = layoutInflater.inflate(articleDetail.cellTag != null ? LayoutIds.articledetailfull_layout_hostbox2 : LayoutIds.articledetailfull_layout_hostbox1, viewGroup, false);
        // The root view carries the article id as its id and the fragment as its tag;
        // releaseResources clears the tag.
        rootView.setId(articleDetail.articleId);
        rootView.setTag(this);
        firstLayout=true;
        if (getDetailActivity() != null && getDetailActivity().isBannerVisible()) getDetailActivity().hideTopBar();
        hintLayout = (FrameLayout) rootView.findViewById(R.id.article_detail_hint_layout);
        hintView = (RelativeLayout) rootView.findViewById(R.id.article_detail_hint_view);

        // Ad landing page variant
        if (articleDetail.cellTag != null) {
            // Ad landing variant: the placeholder image is sized from the activity banner's AdSize
            // through AppUtils.px2dp, or from 300 by 450 when the activity has no DfpView. An
            // AdSize of null leaves the image unsized and unloaded.
            ImageView adImage = (ImageView) rootView.findViewById(R.id.article_detail_ad_contain_image);
            DfpView dfpBanner = getDetailActivity().getDfpView();
            if (dfpBanner != null) {
                com.google.android.gms.ads.AdSize adSize = dfpBanner.getAdSize();
                if (adSize != null) {
                    adImage.getLayoutParams().width = AppUtils.px2dp(adSize.getWidth());
                    adImage.getLayoutParams().height = AppUtils.px2dp(adSize.getHeight());
                    Glide.with(getActivity()).load(DfpBanner.getAssetPlaceHolder(adSize)).into(adImage);
                }
            } else {
                adImage.getLayoutParams().width = AppUtils.px2dp(300.0d);
                adImage.getLayoutParams().height = AppUtils.px2dp(450.0d);
                Glide.with(getActivity()).load(DfpBanner.getAssetPlaceHolderNonAdSize(300, 450)).into(adImage);
            }
            // The next-page ad for the activity's category is loaded 2 seconds later; the runnable
            // checks getDetailActivity again because the fragment may have been detached in the
            // meantime.
            currentCategory = getDetailActivity().getCategory();
            DfpCore dfpCore = DfpCore.getInstance(getContext());
            if (dfpCore != null && currentCategory != null) {
                final DfpBanner nextPageAds = dfpCore.getNextPageAd(currentCategory.categoryId);
                if (nextPageAds != null) {
                    rootView.postDelayed(new Runnable() {
                        @Override public void run() {
                            if (getDetailActivity() != null && nextPageAds != null) {
                                getDetailActivity().loadInlineAd(nextPageAds, articleDetail);
                            }
                        }
                    }, 2000L);
                }
            }
            if (ConfigUtils.isNightMode(getActivity())) {
                rootView.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            }
            // This return skips all list setup, so recyclerView, refreshLayout, adapter and items
            // stay null for an ad landing page; loadArticle and the other methods that check
            // recyclerView for null do nothing then.
            return rootView;
        }

        // Main article detail normal layout
        showRegwall = article.checkShowRegwall(getContext());
        nightMode = ConfigUtils.isNightMode(getActivity());
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        if (contentLayout != null) contentLayout.setBackgroundColor(getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (NonFocusView) rootView.findViewById(R.id.recycler_view);
        adContainer = (FrameLayout) rootView.findViewById(R.id.article_ad_host_container);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        toolbar = (Toolbar) rootView.findViewById(R.id.article_detail_toolbar);
        // The toolbar and video container start with zero height; playVideo fills the container
        // and onArticleLoaded animates it back to zero on a reload.
        toolbar.setMinimumHeight(0);
        videoContainer = (FrameLayout) rootView.findViewById(R.id.video_container);
        videoContainer.getLayoutParams().height = 0;

        refreshHeader = new com.scwang.smart.refresh.header.ClassicsHeader(getActivity()).setLastUpdateText("......");
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh resets per-load state before reloading from the network: the register
        // wall sentinel, the regwall decision, sPendingRefresh, adsInserted (so prepareAds builds
        // the ad views again) and impressionSent (so the for-you impression can fire again).
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout layout) {
                dismissFollowingHint();
                registerWallPosition=-100;
                showRegwall = article.checkShowRegwall(getContext());
                sPendingRefresh=true; adsInserted=false; impressionSent=false;
                // GET_NEW makes loadArticle ask ApiAdapter to skip the cache; the tracking calls
                // then report the refresh as a "Tap" load.
                loadArticle(article.articleId, article.page, ArticleSource.GET_NEW, null);
                trackLoadGtm("Tap", false);
                trackArticle(null, false, "", "", false);
                hideHint();
                ConfigUtils.setCountCpdAdvertisement(getContext(), false);
            }
        });

        // Orientation 1 is LinearLayoutManager.VERTICAL; the same manager is used by onScrolled to
        // find visible positions.
        final LinearLayoutManager layoutManager = new ArticleLayoutManager(this, getActivity(), 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setFragmentArticleDetail(this);
        // Keeps up to 100 off-screen rows without rebinding them when scrolled back, trading
        // memory for fewer rebinds of heavy rows.
        recyclerView.setItemViewCacheSize(100);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            // Touching the list hides the soft keyboard; returning false leaves the event for the
            // RecyclerView to handle as a normal scroll or tap.
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView view, int newState) {
                try {
                    // Idle work waits 500 ms and runs only if no new scroll
                    // started in between.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Each idle state posts work 500 ms later; a new scroll in between sets
                        // scrolling back to true, so the posted run does nothing and only the last
                        // idle after a fling does the work.
                        scrolling = false;
                        recyclerView.postDelayed(new Runnable() {
                            @Override public void run() {
                                if (!scrolling) {
                                    // The sticky detail ad is shown only after the user has
                                    // scrolled at least one screen height, when no podcast mini
                                    // player is visible, the host is a BaseActivity whose sticky
                                    // view is GONE, and AdsUtils allows the banner.
                                    if (!ConfigUtils.isCloseStickyAdsHome(getContext())) {
                                        boolean podcastShowing = getDetailActivity()!=null && getDetailActivity().getPodcastsMiniPlayer()!=null && getDetailActivity().getPodcastsMiniPlayer().getVisibility()==View.VISIBLE;
                                        if (totalScrollY>=AppUtils.getScreenHeight() && !podcastShowing && getContext() instanceof BaseActivity) {
                                            DfpCore dfpCore = DfpCore.getInstance(getContext());
                                            if (dfpCore != null && currentCategory != null) {
                                                DfpBanner stickyAds = dfpCore.getStickyAdsDetail(currentCategory.categoryId);
                                                if (stickyAds != null && AdsUtils.checkInsertAds(getContext(), stickyAds.text, true, false)
                                                        && ((BaseActivity)getContext()).getStickyAdsView() != null
                                                        && ((BaseActivity)getContext()).getStickyAdsView().getVisibility()==View.GONE) {
                                                    ((BaseActivity)getContext()).showStickyAds();
                                                }
                                            }
                                        }
                                    }
                                    if (!showRegwall) autoPlayVisibleVideos();
                                    // The scroll length is signed by direction: a positive last dy
                                    // reports totalScrollY, anything else reports its negative.
                                    if (getContext() instanceof BaseActivity) ((BaseActivity)getContext()).setScrollLenght(lastScrollDelta>0 ? totalScrollY : -totalScrollY);
                                    if (endReached && !inAppMessageShown) showInAppMessage();
                                    // The next-article slide control is shown while a same,
                                    // most-viewed or for-you box is current and hidden for null,
                                    // inline ad, topic or comment; any other box leaves it as it
                                    // was.
                                    if (getDetailActivity()!=null) {
                                        if (currentBoxItem==ArticleElement.sameBox || currentBoxItem==ArticleElement.mostViewBox || currentBoxItem==ArticleElement.forYouBox) {
                                            if (getDetailActivity().getCommentToolbar()!=null) getDetailActivity().getCommentToolbar().setShowHideSlidePageNextView(true);
                                        } else if ((currentBoxItem==null || currentBoxItem==ArticleElement.inlineAd || currentBoxItem==ArticleElement.topic || currentBoxItem==ArticleElement.comment) && getDetailActivity().getCommentToolbar()!=null) {
                                            getDetailActivity().getCommentToolbar().setShowHideSlidePageNextView(false);
                                        }
                                        if ((currentBoxItem==ArticleElement.sameBox || currentBoxItem==ArticleElement.mostViewBox || currentBoxItem==ArticleElement.forYouBox || currentBoxItem==ArticleElement.comment || currentBoxItem==ArticleElement.inlineAd || currentBoxItem==ArticleElement.topic || currentBoxItem==ArticleElement.actionBar) && getDetailActivity().isBackHintShown()) {
                                            getDetailActivity().showBackHint();
                                        }
                                    }
                                    // At 30 percent read the summary hint is applied once,
                                    // provided the article has a summary; the stored flag keeps it
                                    // from being applied again.
                                    if (readPercent>=30 && !ConfigUtils.isShowHintViewSummary(getContext()) && article.summary!=null) {
                                        ConfigUtils.setShowHintViewSummary(getContext(), true);
                                        getDetailActivity().getCommentToolbar().applyHintStyle();
                                    }
                                }
                            }
                        }, 500L);
                    } else { scrolling=true; userScrolled=true; }
                } catch (Exception e) { e.printStackTrace(); }
            }
            @Override public void onScrolled(RecyclerView view, int dx, int dy) {
                try {
                    if (getDetailActivity()!=null) {
                        // totalScrollY is a running sum of dy, so scrolling down 300 and back up
                        // 100 leaves it at 200.
                        lastScrollDelta=dy; totalScrollY+=dy;
                        // On API 28 and later, reaching the first row enables pull-to-refresh and
                        // hides the top bar; deeper rows update currentBoxItem. Video articles and
                        // zero dy skip both.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
                            int firstVisible=layoutManager.findFirstVisibleItemPosition();
                            if (!isVideoArticle && dy!=0) {
                                if (firstVisible==0) { refreshLayout.setEnableRefresh(true); getDetailActivity().hideTopBar(); }
                                else updateCurrentBox(view, firstVisible, dy);
                            }
                        }
                        int lastCompletelyVisible=layoutManager.findLastCompletelyVisibleItemPosition();
                        // Until the first user scroll, lastVisibleIndex follows the last fully
                        // visible row, so the first branch below covers rows visible at initial
                        // layout.
                        if (!userScrolled) lastVisibleIndex=lastCompletelyVisible;
                        // While headerCount is 0 no read percentage is computed at all.
                        if (headerCount!=0) {
                            if (!article.isViewApp()) {
                                // readPercent is the last fully visible row over headerCount + 3.
                                // Example: headerCount 10 and row 6 fully visible give 6 * 100 /
                                // 13 = 46. Past row 13 the article counts as finished: 100 percent
                                // is sent once and endReached is set.
                                if (lastCompletelyVisible>0 && lastCompletelyVisible<=lastVisibleIndex) {
                                    readPercent=(lastCompletelyVisible*100)/(headerCount+3); pastHalfRead=false;
                                } else if (lastCompletelyVisible>0 && lastCompletelyVisible<=headerCount+3) {
                                    readPercent=(lastCompletelyVisible*100)/(headerCount+3); pastHalfRead=false;
                                } else if (lastCompletelyVisible>headerCount+3) {
                                    if (!readCompleted) createReadTracker(100).run();
                                    if (getDetailActivity()!=null) endReached=true;
                                    pastHalfRead=true;
                                }
                            } else if (totalScrollY>0 && getDetailActivity()!=null) {
                                if (lastCompletelyVisible<=1) {
                                    RecyclerView.ViewHolder vh=view.findViewHolderForAdapterPosition(0);
                                    if (vh!=null) {
                                        int vHeight=vh.itemView.getHeight();
                                        if (vHeight!=0) {
                                            readPercent=(totalScrollY*100)/(vHeight+AppUtils.px2dp(100.0));
                                            pastHalfRead=false;
                                        }
                                    }
                                } else {
                                    if (getDetailActivity()!=null) endReached=true;
                                    pastHalfRead=true;
                                }
                            } else pastHalfRead=false;
                        }
                        int lastVisibleItem=layoutManager.findLastVisibleItemPosition();
                        // Sends the register wall impression once, when the last visible row
                        // reaches the wall row; the sentinel reset stops repeats until
                        // finalizeItems sets a new position.
                        if (registerWallPosition!=-100 && lastVisibleItem>=registerWallPosition) {
                            registerWallPosition=-100;
                            VnExpress.trackingClick(getContext(), "Impression", "Register Wall", article!=null ? ""+article.articleId : "0");
                        }
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        });

        // Picks the hint background drawable for the current theme; refreshTheme does not update
        // it later.
        if (ConfigUtils.isNightMode(getContext())) hintLayout.setBackgroundResource(R.drawable.background_hint_2_nm);
        else hintLayout.setBackgroundResource(R.drawable.background_hint_2);
        rootView.findViewById(R.id.article_detail_hint_close_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { hideHint(); }
        });

        try {
            // The first list holds only the header rows built from the arguments, so the title
            // shows before the network load finishes.
            items = buildItems(article, true);
            adapter = new ArticleDetailAdapter(this, article, items, commentView, adViews);
            adapter.setCallBackPodcast(this);
            recyclerView.setAdapter(adapter);
            // After 500 ms a loading row is appended if no ad has loaded by then.
            recyclerView.postDelayed(new Runnable() {
                @Override public void run() {
                    if (!adLoaded && adapter!=null) { items.add(ArticleElement.loadingMore); adapter.notifyDataSetChanged(); }
                }
            }, 500L);
            scrollTracker = new LinkHandler(this);
            // The load is posted so it runs after the RecyclerView is attached. A page below 1 is
            // raised to 1, and an article whose ArticleConfig type id is 3 skips the cache.
            // firstLayout is cleared in finally, so every later loadArticle call removes the item
            // animator.
            recyclerView.post(new Runnable() {
                @Override public void run() {
                    try {
                        int articleId = article.articleId;
                        if (getDetailActivity() != null) {
                            int pageViewId = getDetailActivity().getArticlePage();
                            loadArticle(articleId, pageViewId < 1 ? 1 : pageViewId,
                                    ArticleConfig.getType(getActivity(), articleId).id == 3 ? ArticleSource.GET_NEW : ArticleSource.USE_CACHE,
                                    getDetailActivity().getSource());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The last three arguments label the failing place in the performance log.
                        ApiAdapter.pushLogPerformance(getContext(), "", e.toString(), "FragmentArticleDetail", "onCreate()", "618");
                    } finally { firstLayout=false; }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
            ApiAdapter.pushLogPerformance(getContext(), "", e2.toString(), "FragmentArticleDetail", "onCreate()", "626");
        }
        return rootView;
    }

    /**
     * releaseResources runs before the DETACH read track; the posted tracker checks
     * getDetailActivity when it runs, so it sends only if an activity is still attached then.
     */
    @Override public void onDetach() { releaseResources(); trackReadPercent("DETACH", 0); super.onDetach(); }

    @Override public void onDestroy() {
        try {
            if (getDetailActivity()==null) return;
            clearAds(); releaseResources();
        } catch (Exception e) { e.printStackTrace(); }
        super.onDestroy();
    }

    /**
     * Detaching animator, layout manager and adapter lets the RecyclerView drop its row views;
     * Glide.with(this).onDestroy ends requests tied to this fragment.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView!=null) { recyclerView.setItemAnimator(null); recyclerView.setLayoutManager(null); recyclerView.setAdapter(null); }
        Glide.with(this).onDestroy();
    }

    /**
     * Pauses every inline ad that is still loading and the activity's own banner, then closes the
     * following-author hint.
     */
    @Override public void onPause() {
        if (adViews!=null) {
            for (int i=0; i<adViews.size(); i++) { if (((DfpView)adViews.get(i)).getAdView().isLoading()) ((DfpView)adViews.get(i)).getAdView().pause(); }
        }
        if (getDetailActivity()!=null && getDetailActivity().getDfpView()!=null && getDetailActivity().getDfpView().getAdView()!=null && getDetailActivity().getDfpView().getAdView().isLoading()) {
            getDetailActivity().getDfpView().getAdView().pause();
        }
        dismissFollowingHint();
        super.onPause();
    }

    @Override public void clickDeletePodcast(Article article, int position) {}
    @Override public void clickItems(Article article, int position) {}
    @Override public void clickItemsNew(Article article, String type, int option) {}
    @Override public void clickItemsShorts(Article article, int option) {}
    @Override public void clickDownload() {}
    @Override public void clickViewMore(Category category) {}

    /**
     * Hands the podcast to the host activity in this order: notification icon, audio setup,
     * current podcast, playback service, then the mini player. The context is cast to
     * BaseActivity.
     */
    @Override public void onResetPodcast(Article article) {
        ((BaseActivity)getContext()).loadNotificationIcon(article);
        ((BaseActivity)getContext()).initializeAudio();
        ((BaseActivity)getContext()).setCurrentPodcast(article);
        ((BaseActivity)getContext()).startServicePodcast(article);
        ((BaseActivity)getContext()).onShowPodcastMiniplayer();
    }

    /**
     * Re-applies the activity and fragment colours on every resume so a theme change made
     * elsewhere is picked up.
     */
    @Override public void onResume() { super.onResume(); if (getDetailActivity()!=null) getDetailActivity().reapplyTheme(); refreshTheme(); }
    /**
     * Stopping here ends the time-on-page timer and the read-progress thread while the fragment is
     * not visible.
     */
    @Override public void onStop() { super.onStop(); stopThreads(); }

    // ---------------------------------------------------------------
    //  Public API
    // ---------------------------------------------------------------

    public void autoPlayVisibleVideos() { updateVideoPlayback(false, false); }

    /**
     * Sends the true impression 3 seconds after a box becomes current, only if it is still current
     * then and none has been sent for this load; refresh clears impressionSent.
     */
    private void trackTrueImpression(final ArticleElement target) {
        try {
            if (rootView != null) {
                rootView.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (currentBoxItem==target && !impressionSent) {
                            impressionSent=true;
                            EClick.trackingLA3TrueImpressionBox(getContext(), CommonUtils.getSignBoxForU(getContext()));
                        }
                    }
                }, 3000L);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Works out an override category id for the same box. originalCate 1004692 to 1004697 maps to
     * 1004692. For the "page_ECOActivity" source the first eco config entry's children are
     * searched: a matching child yields its own id, and a matching grandchild yields its parent
     * child's id.
     */
    private void loadCategoryBoxes(boolean isTabMatWallet) {
        Category category = article.category;

        int originOriginalCateId = 0;
        if (article.originalCate==1004692 || article.originalCate==1004693 || article.originalCate==1004694 || article.originalCate==1004695 || article.originalCate==1004696 || article.originalCate==1004697) {
            originOriginalCateId = 1004692;
        }
        if (originOriginalCateId==0 && getDetailActivity()!=null && getDetailActivity().getSource()!=null && getDetailActivity().getSource().equals("page_ECOActivity")) {
            ArrayList<Category> ecoCategoriesConfig = DynamicConfig.getEcoCategoriesConfig(getContext());
            if (ecoCategoriesConfig!=null && ecoCategoriesConfig.size()>0 && ecoCategoriesConfig.get(0).children!=null && ecoCategoriesConfig.get(0).children.length>0) {
                Category[] subCategoryEco = ecoCategoriesConfig.get(0).children;
                for (int j=0; j<subCategoryEco.length; j++) {
                    if (subCategoryEco[j].categoryId==article.originalCate) { originOriginalCateId=subCategoryEco[j].categoryId; break; }
                    if (subCategoryEco[j].children!=null && subCategoryEco[j].children.length>0) {
                        for (int k=0; k<subCategoryEco[j].children.length; k++) {
                            if (subCategoryEco[j].children[k].categoryId==article.originalCate) { originOriginalCateId=subCategoryEco[j].categoryId; break; }
                        }
                    }
                }
            }
        }

        if (category!=null) {
            Category topLevelCategory = null;
            Category parentCategory = null;
            // A parent category is looked up only for 1003834 video articles and for 1002565. For
            // 1002565 the top-level category is used only when that parent is 1005970, and then
            // topCategory is set too; in every other case the parent, possibly null, becomes the
            // top-level category.
            if ((category.categoryId==1003834 && isVideoArticle) || category.categoryId==1002565) {
                parentCategory = resolveParentCategory(category, article);
            }
            if (parentCategory!=null && category.categoryId==1002565) {
                if (parentCategory.categoryId==1005970) {
                    topCategory=parentCategory; topLevelCategory=parentCategory;
                }
            } else {
                topLevelCategory=parentCategory;
            }
            // loadSameBoxes uses the override id when it is non-zero, otherwise the top-level
            // category's id, otherwise the category's own id.
            loadSameBoxes(category, topLevelCategory, originOriginalCateId, isTabMatWallet);
        }
    }

    /**
     * Chooses between one full web view row and native rows. With the register wall, modeView is
     * forced to 0, so the native header path is taken. Example: webview 1 gives a single
     * fullWebView row; webview 2 with modeView 1 gives the same; anything else gives the header
     * rows. An exception leaves the list as built so far.
     */
    final ArrayList buildItems(Article article, boolean isViewApp) {
        ArrayList list=new ArrayList();
        try {
            if (showRegwall) { article.modeView=0; article.webview=2; }
            if (article.webview!=2 && article.webview==1) list.add(ArticleElement.fullWebView);
            else if (article.webview==2 && article.modeView==1) list.add(ArticleElement.fullWebView);
            else addHeaderItems(list);
        } catch (Exception e) { e.printStackTrace(); }
        return list;
    }

    /**
     * Returns the article's own category, or else the last parent (scanning list_Cates_parent from
     * the end, then list_Cates_parent_ps) whose top-level id equals the given category. When
     * nothing matches, the value looked up for index 0 stays. A result equal to the given category
     * becomes null.
     */
    private Category resolveParentCategory(Category category, Article article) {
        Category parentCategory=null;
        try {
            parentCategory = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
            if (parentCategory == null) {
                if (article.list_Cates_parent!=null && article.list_Cates_parent.length>0) {
                    for (int i=article.list_Cates_parent.length-1; i>=0; i--) {
                        parentCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);
                        if (parentCategory!=null && Category.getTopLevelId(getContext(), parentCategory.categoryId)==category.categoryId) break;
                    }
                }
                if (parentCategory==null && article.list_Cates_parent_ps!=null && article.list_Cates_parent_ps.length>0) {
                    for (int i=article.list_Cates_parent_ps.length-1; i>=0; i--) {
                        parentCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);
                        if (parentCategory!=null && Category.getTopLevelId(getContext(), parentCategory.categoryId)==category.categoryId) break;
                    }
                }
            }
            if (parentCategory!=null && parentCategory.categoryId==category.categoryId) parentCategory=null;
            return parentCategory;
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    /**
     * The banner kind is chosen by the first true flag: stickyAds gives the bottom ad, isNextPage
     * the in-read-one ad, dfp the in-page zone, otherwise the in-read article ad. A banner
     * AdsUtils rejects adds nothing; an accepted one adds a DfpView that is marked loaded only
     * when its AdListener reports onAdLoaded.
     */
    private synchronized void addDfpBanner(int tvs, boolean stickyAds, List nativeAds, boolean isNextPage, boolean dfp, Article article) {
        DfpCore dfpCore = DfpCore.getInstance(getActivity());
        if (dfpCore==null) return;
        DfpBanner dfpBanner;
        if (stickyAds) dfpBanner = dfpCore.getBottomArticleAd(tvs);
        else if (isNextPage) dfpBanner = dfpCore.getInReadOneAd(tvs);
        else if (dfp) dfpBanner = dfpCore.getInPageZone(tvs);
        else dfpBanner = dfpCore.getInReadArticleAd(tvs);
        if (dfpBanner==null || !AdsUtils.checkInsertAds(getContext(), dfpBanner.text, true)) dfpBanner = null;
        if (dfpBanner!=null) {
            final DfpView adView = new DfpView(getActivity());
            adView.setLoad(false);
            adView.setDfpBannerAds(dfpBanner);
            adView.setAdSize(dfpBanner.getRandomSize());
            adView.getAdView().setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override public void onAdClosed() {}
                @Override public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {}
                @Override public void onAdLoaded() { LogUtils.error("setAdListener", "onAdLoaded"); adView.setLoad(true); }
            });
            nativeAds.add(adView);
        }
    }

    /**
     * Eco and perspective articles (originalCate 1003450 or isPerspective) get an article list row
     * and the perspective variant of loadSameBoxes; other articles resolve categories on a new
     * thread in loadCategoryBoxes. Nothing happens while currentCategory is null.
     */
    final void addSameBoxHeader(final Article article, ArrayList arrayList) {
        try {
            boolean isCateEco=article.originalCate==1003450 || article.isPerspective();
            if (currentCategory==null) return;
            if (article.originalCate==1003450 || isCateEco) {
                arrayList.add(ArticleElement.articleList);
                loadSameBoxes(currentCategory, Category.checkCategory(getContext(), article), 0, true);
            } else { new Thread(new Runnable() { @Override public void run() { loadCategoryBoxes(false); } }).start(); }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * The ids of sameArticles are joined with commas, for example 11, 12 and 13 become "11,12,13",
     * and sent with the article and category ids; classCategoryId is sent only for a non-top-level
     * originalCate. Any exception while joining resets the string to empty.
     */
    private void loadForUBox() {
        String articleIds="";
        if (article==null || currentCategory==null) return;
        if (article.sameArticles!=null && article.sameArticles.length>0) {
            try {
                for (int i=0; i<article.sameArticles.length; i++) {
                    articleIds += article.sameArticles[i].articleId;
                    if (i < article.sameArticles.length-1) articleIds += ",";
                }
            } catch (Exception e) { e.printStackTrace(); articleIds=""; }
        }
        Category classCategory = !Category.isTopLevel(getContext(), article.originalCate) ? resolveParentCategory(currentCategory, article) : null;
        String currentArticleId=""+article.articleId;
        String categoryId=""+currentCategory.categoryId;
        String classCategoryId = classCategory!=null ? ""+classCategory.categoryId : "";
        // Two requests in a row: up to 10 tracking entries, then the articles for those ids. When
        // the first request yields no entries, the chain stops and loadMostViewBox is not called
        // from here.
        ApiAdapter.getArticleBoxForU(getContext(), 10, articleIds, currentArticleId, categoryId, classCategoryId, new Callback() {
            public void handleResponse(final ArticleTracking[] articleTrackingArr, String message) {
                if (articleTrackingArr!=null && articleTrackingArr.length>0) {
                    String trackedIds = "";
                    try {
                        String ids = "";
                        for (int i=0; i<articleTrackingArr.length; i++) {
                            ids += articleTrackingArr[i].articleId;
                            if (i < articleTrackingArr.length-1) ids += ",";
                        }
                        trackedIds = ids;
                    } catch (Exception e) { e.printStackTrace(); }
                    ApiAdapter.getListArticlesByListId(getContext(), trackedIds, new Callback() {
                        public void handleResponse(ArrayList list, String message) {
                            if (list!=null && list.size()>0) {
                                try {
                                    // At most five recommended articles are kept (array length
                                    // min(size, 5), loop stops at index 4). Each keeps the sign of
                                    // the tracking entry with the same article id.
                                    article.recommendArticles = new Article[list.size()<=5 ? list.size() : 5];
                                    for (int i=0; i<list.size(); i++) {
                                        for (ArticleTracking articleTracking : articleTrackingArr) {
                                            if (((Article)list.get(i)).articleId==articleTracking.articleId) ((Article)list.get(i)).sign=articleTracking.sign;
                                        }
                                        article.recommendArticles[i]=(Article)list.get(i);
                                        if (i>=4) break;
                                    }
                                    if (article.recommendArticles!=null && article.recommendArticles.length>0) {
                                        // One titled header row and then one row per recommended
                                        // article, all with elementId "for_u_box_id", which
                                        // updateCurrentBox maps to the for-you box.
                                        ArticleElement sub=new ArticleElement(); sub.elementId="for_u_box_id"; sub.charText="D\u00e0nh cho b\u1ea1n"; items.add(sub);
                                        for (int i=0; i<article.recommendArticles.length; i++) {
                                            article.recommendArticles[i].divider=true; article.recommendArticles[i].position=i;
                                            ArticleElement e=new ArticleElement(); e.elementId="for_u_box_id"; e.article=article.recommendArticles[i];
                                            items.add(e);
                                        }
                                    }
                                } catch (Exception e3) { e3.printStackTrace(); }
                            }
                            // Runs whether or not the article list came back, so the most-viewed
                            // box still loads.
                            loadMostViewBox();
                        }

                        @Override public void onResponse(Object obj, String message) { handleResponse((ArrayList) obj, message); }
                    });
                }
            }

            @Override public void onResponse(Object obj, String message) { handleResponse((ArticleTracking[]) obj, message); }
        });
    }

    /**
     * Builds the list of ids to exclude: the current article, then every non-null same article,
     * then the recommended ones. Returns without a request when currentCategory is null.
     */
    private void loadMostViewBox() {
        String articleIds;
        int cateLevelId;
        if (article==null) return;
        articleIds = ""+article.articleId;
        if (article.sameArticles!=null && article.sameArticles.length>0) {
            for (Article sameArticle : article.sameArticles) {
                if (sameArticle!=null) {
                    if (articleIds.trim().equals("")) articleIds = ""+sameArticle.articleId;
                    else articleIds += ","+sameArticle.articleId;
                }
            }
        }
        if (article.recommendArticles!=null && article.recommendArticles.length>0) {
            try {
                for (int i=0; i<article.recommendArticles.length; i++) {
                    articleIds += article.recommendArticles[i].articleId;
                    if (i < article.recommendArticles.length-1) articleIds += ",";
                }
            } catch (Exception e) { e.printStackTrace(); articleIds=""; }
        }
        if (currentCategory==null) return;
        int categoryLevelIdOriginal = currentCategory.categoryId;
        // Only these eight category ids are passed through as the level id; every other category
        // sends 1000000, together with its own id.
        if (categoryLevelIdOriginal==1003834 || categoryLevelIdOriginal==1003159 || categoryLevelIdOriginal==1002691 || categoryLevelIdOriginal==1002565 || categoryLevelIdOriginal==1003750 || categoryLevelIdOriginal==1002966 || categoryLevelIdOriginal==1003231 || categoryLevelIdOriginal==1002592) cateLevelId=categoryLevelIdOriginal;
        else cateLevelId = 1000000;
        // Asks for 8 most-viewed articles and appends a header and up to 8 rows with elementId
        // "mostview_box_id". A native ad from banner index 1 follows the third row. addBottomItems
        // runs after every response, including an empty one.
        ApiAdapter.getArticleViewALot(getContext(), cateLevelId, currentCategory.categoryId, 8, articleIds, true, new Callback() {
            public void handleResponse(Article[] articleArr, String message) {
                if (articleArr!=null && articleArr.length>0 && article!=null) {
                    article.mostViewArticles = articleArr;
                    if (article.mostViewArticles!=null && article.mostViewArticles.length>0) {
                        ArticleElement sub=new ArticleElement(); sub.elementId="mostview_box_id"; sub.charText="Xem nhi\u1ec1u"; items.add(sub);
                        for (int i=0; i<article.mostViewArticles.length; i++) {
                            article.mostViewArticles[i].position=i;
                            article.mostViewArticles[i].divider=true;
                            ArticleElement e=new ArticleElement(); e.elementId="mostview_box_id"; e.article=article.mostViewArticles[i];
                            items.add(e);
                            if (i==2 && !article.isBlockAds()) addNativeAd(1);
                            if (i>=7) break;
                        }
                    }
                }
                addBottomItems();
            }

            @Override public void onResponse(Object obj, String message) { handleResponse((Article[]) obj, message); }
        });
    }

    /**
     * Non-blocked articles outside 1003450 and perspective get a spacer row in view-app mode, a
     * cleared ad container and, when AdsUtils allows it, the bottom inline ad. The newsroom info
     * and feedback rows are appended after that in every case, and the adapter is refreshed.
     */
    private void addBottomItems() {
        try {
            DfpCore dfpCore = DfpCore.getInstance(getContext());
            boolean isCateEco=article.originalCate==1003450 || article.isPerspective();
            if (currentCategory!=null && !article.isBlockAds() && article.originalCate!=1003450 && !isCateEco) {
                if (article.isViewApp()) items.add(ArticleElement.createDefault());
                adContainer.removeAllViews();
                if (Category.getTopLevelId(getActivity(), currentCategory.categoryId)==1003834) Category.getTopLevelId(getActivity(), article.originalCate);
                if (dfpCore!=null) {
                    DfpBanner bottomArticleAd=dfpCore.getBottomArticleAd(currentCategory.categoryId);
                    if (bottomArticleAd!=null && AdsUtils.checkInsertAds(getContext(), bottomArticleAd.text, true)) {
                        // ArticleElement.inlineAd is one shared instance; finalizeItems sets its
                        // elementId to "1" and this line sets "2", and the last assignment is what
                        // every list holding it sees.
                        ArticleElement articleElement=ArticleElement.inlineAd;
                        articleElement.elementId="2"; items.add(articleElement);
                    }
                }
            }
            items.add(ArticleElement.newsroomInfo);
            items.add(ArticleElement.feedback);
            if (adapter!=null) adapter.notifyDataSetChanged();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * boxIndex picks the banner id from the category's detail banner ids: 0 for the same box, 1
     * for the most-viewed box. Blocked articles, category 1003834, a missing zone config or too
     * short an id array add nothing.
     */
    private void addNativeAd(int boxIndex) {
        try {
            LocationAuto weatherLocation;
            if (article.isBlockAds() || currentCategory==null || currentCategory.categoryId==1003834) return;
            ZoneConfig zoneConfig;
            // The && terms bind first: the overseas zone config is used when a weather location
            // exists with a country code other than "VN", or whenever the test native ads flag is
            // on.
            if ((weatherLocation=WidgetUtils.getWeatherLocation(getContext()))!=null && weatherLocation.country_code!=null && !weatherLocation.country_code.equals("VN") || ConfigUtils.isShowTestNativeAds(getContext())) zoneConfig = DynamicConfig.getZoneOVConfig(getContext());
            else zoneConfig = DynamicConfig.getZoneConfig(getContext());
            if (zoneConfig==null) return;
            int[] detailBannerIds=zoneConfig.getDetailBannerIds(currentCategory.categoryId);
            if (detailBannerIds==null || detailBannerIds.length<=boxIndex) return;
            final BannerType bannerType=new BannerType(detailBannerIds[boxIndex]);
            if (!AdsUtils.checkInsertNativeAds(getContext(), String.valueOf(bannerType.getId()), true)) return;
            new BannerView(getContext());
            if (currentCategory!=null && currentCategory.categoryId!=1003834) {
                ArticleElement async=new ArticleElement(); async.elementId=boxIndex==0 ? "same_box_id_ads" : "mostview_box_id_ads";
                async.styleHolder = new ElementStyle(bannerType, currentCategory, boxIndex);
                items.add(async);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Appends the header row, the title as a bold paragraph (title X gives "<p><b>X</b></p>",
     * elementId "1000") and the lead (elementId "6969") unless the article is eco or perspective
     * or the lead is blank. The top banner is inserted at index 0, above the header, unless ads
     * are blocked.
     */
    private void addHeaderItems(ArrayList list) {
        ArticleElement articleElement;
        list.add(ArticleElement.header);
        if (article.title!=null) {
            articleElement=new ArticleElement(); articleElement.article=article; articleElement.isMarked=true;
            articleElement.tag=HtmlTag.P; articleElement.elementId="1000";
            articleElement.fontSize=1.0f;
            articleElement.textColor=ConfigUtils.isNightMode(getActivity()) ? "#B3FFFFFF" : "#222222";
            articleElement.html="<p><b>"+article.title+"</b></p>";
            list.add(articleElement);
        }
        boolean isCateEco=article.isPerspective();
        if (article.originalCate!=1003450 && !isCateEco && article.lead!=null && article.lead.trim().length()>0) {
            articleElement=new ArticleElement(); articleElement.article=article; articleElement.isMarked=true;
            articleElement.tag=HtmlTag.P; articleElement.elementId="6969"; articleElement.html=article.lead;
            list.add(articleElement);
        }
        if (article.isBlockAds() || article.originalCate==1003450 || isCateEco) return;
        ArticleElement topBanner=ArticleElement.topBanner; topBanner.elementId=""; list.add(0, topBanner);
    }

    /**
     * Builds a JavaScript-enabled web view with DOM storage for the article's embedded YouTube or
     * Facebook player and loads otherPath into the video container; playVideo calls this only for
     * play type 1 links that are not live.
     */
    private void loadEmbedWebView() {
        adWebView=new WebView(getContext());
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(1); adWebView.setFocusableInTouchMode(false);
        adWebView.setId(R.id.eclick_ad); adWebView.setLayoutParams(layoutParams);
        adWebView.getSettings().setJavaScriptEnabled(true);
        adWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        adWebView.getSettings().setDomStorageEnabled(true);
        adWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        adWebView.getSettings().setSaveFormData(true);
        adWebView.getSettings().setDefaultTextEncodingName("utf-8");
        adWebView.loadUrl(article.getVideoAutoPlay().otherPath);
        videoContainer.addView(adWebView);
    }

    /**
     * Finishes the parsed row list. Nothing is done without an activity, recycler, network
     * connection or rows. A full web view article (without the wall) gets only a read marker on
     * its first row; otherwise non-video articles put the marker on the last row, and video
     * articles get the footer text as an HTML row.
     */
    final void finalizeItems(final Article article, ArrayList list) {
        if (getDetailActivity()==null || recyclerView==null || !AppUtils.isNetworkAvailable(getActivity()) || list==null || list.size()==0) return;
        if (article.isFullWebView() && !showRegwall) {
            ((ArticleElement)list.get(0)).pendingAction=new Runnable() { @Override public void run() { if (getDetailActivity()!=null && isActiveFragment()) ReadUtils.read(getActivity(), article); } };
            return;
        }
        if (!isVideoArticle()) {
            ((ArticleElement)list.get(list.size()-1)).pendingAction=new Runnable() { @Override public void run() { if (getDetailActivity()!=null && isActiveFragment()) ReadUtils.read(getActivity(), article); } };
        } else if (footerText!=null && !footerText.trim().equals("")) {
            list.add(ArticleElement.createDefault());
            ArticleElement articleElement=ArticleElement.htmlContent;
            articleElement.html=footerText; list.add(articleElement);
        }
        // Commerce articles get a commerce note placed before a last row whose elementId is
        // "tin_xemthem", otherwise appended at the end.
        if (article.isCommerce() && !article.isFullWebView() && !article.isViewApp()) {
            boolean found=false;
            for (int i=0; i<list.size(); i++) {
                if (((ArticleElement)list.get(list.size()-1)).elementId!=null && ((ArticleElement)list.get(list.size()-1)).elementId.trim().equals("tin_xemthem")) {
                    list.add(list.size()-1, ArticleElement.commerceNote); found=true; break;
                }
            }
            if (!found) list.add(ArticleElement.commerceNote);
        }
        boolean isCateEco=article.originalCate==1003450 || article.isPerspective();
        if (article.isViewApp()) list.add(ArticleElement.createDefault());
        DfpCore dfpCore = DfpCore.getInstance(getContext());
        // The register wall keeps the first maxContent rows (3, or 5 for non-video non-quiz
        // articles) and then one more row: the next row with non-blank HTML becomes a plain
        // teaser, or the next TABLE or DIV row is reduced to a placeholder carrying its children.
        // Example: 9 rows, maxContent 5, row 5 a DIV: rows 0 to 4 plus a placeholder remain.
        if (showRegwall) {
            // Registration wall: keep only the first items and a teaser of the next text block.
            int maxContent=3;
            if (!isVideoArticle && (article.getArticleNewType()==null || article.getArticleNewType()!=ArticleNewType.QUIZ)) maxContent=5;
            if (list.size()>maxContent || (list.size()==maxContent && article.isViewApp())) {
                ArrayList arrayList=new ArrayList();
                for (int i=0; i<list.size(); i++) { if (arrayList.size()<maxContent) arrayList.add((ArticleElement)list.get(i)); }
                if (arrayList.size()==maxContent) {
                    for (int i=maxContent; i<list.size(); i++) {
                        if (((ArticleElement)list.get(i)).tag==null || (!((ArticleElement)list.get(i)).tag.equals(HtmlTag.TABLE) && !((ArticleElement)list.get(i)).tag.equals(HtmlTag.DIV))) {
                            if (list.get(i)!=null && ((ArticleElement)list.get(i)).html!=null && ((ArticleElement)list.get(i)).html.trim().length()>0) {
                                ArticleElement teaser=new ArticleElement();
                                String teaserHtml=((ArticleElement)list.get(i)).html;
                                HtmlFormatter.replaceTagPlaceholders(teaserHtml);
                                teaser.html=teaserHtml; teaser.children=null; teaser.tag=null;
                                teaser.elementId=""+article.articleId;
                                list.clear(); list.addAll(arrayList); list.add(teaser);
                                // Only the teaser path records the wall row for the impression in
                                // onScrolled; the placeholder path leaves the sentinel.
                                registerWallPosition=list.size()-1; break;
                            }
                        } else {
                            ArticleElement placeholder=new ArticleElement(); placeholder.elementId=""+article.articleId; placeholder.html="";
                            placeholder.children=((ArticleElement)list.get(i)).children; placeholder.tag=((ArticleElement)list.get(i)).tag;
                            list.clear(); list.addAll(arrayList); list.add(placeholder); break;
                        }
                    }
                    // Video articles behind the wall get a compact header above everything else.
                    if (isVideoArticle) list.add(0, ArticleElement.compactHeader);
                }
            }
            if (ConfigUtils.isShowTestRegistrationWall(getContext())) {
                if (BoxUtils.checkShowBox(getContext(), "box_premium")) list.add(ArticleElement.articleBox);
                if (currentCategory!=null && article.isComment==1) list.add(ArticleElement.actionBar);
            }
        } else {
            // Without the wall the order is: update prompt, spacer, send-post row for 1001014 (not
            // 1004257), then the ad row chosen by country, a spacer, eco author rows, video
            // spacers, topic, premium box, action bar and finally comments.
            UpdateConfig updateConfig = DynamicConfig.getUpdateConfig(getActivity());
            if (updateConfig!=null && updateConfig.hasUpdate() && updateConfig.getIsDetails()) list.add(ArticleElement.updateApp);
            if (article.isViewApp()) list.add(ArticleElement.createDefault());
            if ((article.originalCate==1001014 || (article.category!=null && article.category.categoryId==1001014)) && article.originalCate!=1004257) list.add(ArticleElement.sendPost);
            if (!isVideoArticle) {
                if (article.originalCate!=1003450 && !article.isBlockAds() && !isCateEco && dfpCore!=null && currentCategory!=null) {
                    DfpBanner inReadOneAd = dfpCore.getInReadOneAd(currentCategory.categoryId);
                    // When an in-read-one ad is allowed, rebuildItems passes the fragment to
                    // ArticleAdInserter.insertAds and stores its result in items.
                    if (inReadOneAd!=null && AdsUtils.checkInsertAds(getContext(), inReadOneAd.text, true)) rebuildItems();
                }
                if (article.originalCate!=1003450 && !isCateEco && !isVideoArticle()) {
                    if (article.isViewApp()) list.add(ArticleElement.createDefault());
                    if (currentCategory==null) currentCategory = Category.getCategory(getActivity(), article.originalCate);
                    if (!article.isBlockAds() && article.displayConfig!=DisplayConfig.SPECIAL_VIEW_APP.id && currentCategory!=null) {
                        // Outside Vietnam the Taboola row is added if AdsUtils and TaboolaUtils
                        // allow it; inside Vietnam the inline in-read ad is added with elementId
                        // "1".
                        if (!WidgetUtils.isVietNamCountry(getContext())) {
                            if (AdsUtils.checkInsertAdsTaboola(getContext()) && !TaboolaUtils.checkOffTaboolaByConfig(getContext())) {
                                ArticleElement taboolaItem=ArticleElement.taboola; taboolaItem.elementId=""+article.articleId; list.add(taboolaItem);
                            }
                        } else if (dfpCore!=null) {
                            DfpBanner inReadAd = dfpCore.getInReadArticleAd(currentCategory.categoryId);
                            if (inReadAd!=null && AdsUtils.checkInsertAds(getContext(), inReadAd.text, true)) {
                                ArticleElement inlineAdItem=ArticleElement.inlineAd; inlineAdItem.elementId="1"; list.add(inlineAdItem);
                            }
                        }
                    }
                }
            }
            list.add(ArticleElement.createDefault());
            if (currentCategory!=null && (article.originalCate==1003450 || isCateEco)) {
                int leadIndex=2;
                // Eco rows are inserted by index: the author hint at 2 when a full author exists,
                // which shifts the lead from index 2 to 3. The lead is wrapped in a paragraph and
                // parsed with Jsoup so ArticleElement gets a first p element.
                if (article.listObject!=null && article.listObject.getFullAuthor()!=null) { list.add(2, ArticleElement.authorHint); leadIndex=3; }
                if (article.lead!=null) list.add(leadIndex, new ArticleElement(getContext(), this, null, article, Jsoup.parse("<p>"+article.lead+"</p>").selectFirst("p")));
                if (article.authorArticles!=null && article.authorArticles.length>0) list.add(ArticleElement.authorBox);
            }
            if (isVideoArticle()) { list.add(ArticleElement.createDefault()); list.add(ArticleElement.createDefault()); list.add(ArticleElement.createDefault()); }
            if (currentCategory!=null && !isCateEco && article.getTopic()!=null && article.getTopic().articles!=null && article.getTopic().articles.length>0) list.add(ArticleElement.topic);
            if (article.checkSegmentGroupB(getContext()) || ConfigUtils.isShowTestRegistrationWall(getContext())) {
                if (BoxUtils.checkShowBox(getContext(), "box_premium")) list.add(ArticleElement.articleBox);
            }
            if (currentCategory!=null && article.isComment==1) list.add(ArticleElement.actionBar);
        }
        // The comment row is last and only added when a category is known and isComment is 1.
        if (currentCategory==null || article.isComment!=1) return;
        list.add(ArticleElement.comment);
    }

    /** Rebuilds the item list as native content and attaches a new adapter. */
    private void reloadNativeContent() {
        article.modeView = 0;
        article.webview = 0;
        items.clear();
        items = buildItems(article, true);
        if (adapter != null) {
            adapter.notifyItemRangeChanged(0, items.size());
            adapter = new ArticleDetailAdapter(this, article, items, commentView, adViews);
            adapter.setCallBackPodcast(this);
            recyclerView.setAdapter(adapter);
        }
    }

    public ArrayList getItems() { return items; }
    public LinkHandler getScrollTracker() { return scrollTracker; }
    public ArrayList getOtherArticles() { return otherArticles; }
    public NonFocusView getRecyclerView() { return recyclerView; }
    public ArticleDetailAdapter getAdapter() { return adapter; }
    /**
     * Casts the host; a host that is not an ActivityArticleDetail throws ClassCastException here.
     */
    public ActivityArticleDetail getDetailActivity() { return getActivity()!=null ? (ActivityArticleDetail)getActivity() : null; }
    /**
     * Defaults to 0 when the argument is missing.
     */
    public int getArticlePosition() { return getArguments().getInt("7_extra_position", 0); }
    public SmartRefreshLayout getRefreshLayout() { return refreshLayout; }
    public AdManager getPresenter() { return presenter; }

    @Override public boolean isScrollingRecyclerView() { return scrolling; }

    /** Reloads the current article. */
    public void reloadArticle() {
        // Reloads only when a video player exists and more than one row has been built.
        if (article==null || videoPlayer==null || items==null || items.size()<=1) return;
        loadArticle(article.articleId, article.page, ArticleSource.RELOAD, null);
    }

    /** Load an article from the server and display it. */
    public void loadArticle(int articleId, int page, ArticleSource source, String forceType) {
        // Each load resets readPercent and footerText. After the first layout the item animator is
        // removed so replacing rows does not animate. The boolean passed to ApiAdapter is true
        // only for GET_NEW.
        showRegwall = article.checkShowRegwall(getContext());
        if (recyclerView == null) return;
        if (!firstLayout) recyclerView.setItemAnimator(null);
        readPercent = 0;
        footerText = "";
        ApiAdapter.getArticleDetail(getActivity(), articleId, page, source==ArticleSource.GET_NEW,
            new ArticleLoadCallback(this, articleId, page, source, forceType));
    }

    /** Adds the comment view when the article has comments. */
    public void setupCommentView() {
        // The comment view is created only for Android-allowed articles with a comment URL and at
        // least one comment; an existing view is taken out of the ad container first so only one
        // is attached.
        if (!article.isNotAndroid() && !TextUtils.isEmpty(article.getCommentUrl(getContext())) && article.totalComment > 0) {
            if (commentView != null) getAdContainer().removeView(commentView);
            commentView = new CommentWebView(this, article);
            commentView.refresh();
            commentView.reloadOrCollapse();
            getAdContainer().addView(commentView);
            if (adapter != null) adapter.setCommentView(commentView);
        }
    }

    /**
     * The previous ad thread is interrupted, which only sets its interrupt status, and a new
     * thread runs AdLoadTask.
     */
    public void loadAdAsync(DfpView view, DfpBanner banner, Article article) {
        if (adLoadThread != null) {
            adLoadThread.interrupt();
            adLoadThread = null;
        }
        adLoadThread = new Thread(new AdLoadTask(view, banner, article));
        adLoadThread.start();
    }

    public void onArticleLoaded(ArticleSource articleSource, String source, Runnable runnable) {
        try {
            // Media playing in an earlier content web view is paused before the new content is
            // shown.
            ViewUtils.pauseMediaInWebView((WebView) rootView.findViewById(R.id.article_item_contain_webview));
            if (recyclerView == null || getDetailActivity() == null) return;
            // Rows cannot take focus and make the list jump.
            recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Tracking and the time-on-page timer start only when this page is the one currently
            // shown in the pager.
            if (isActiveFragment()) {
                if (TrackUtils.getPreviousView(getContext()).trim().equals("deep_link")) trackLoadGtm(source, false);
                trackArticle(source, false, getDetailActivity().getSourceDetail(), getDetailActivity().getMediumDetail(), false);
                startTimeOnPageTimer();
                getDetailActivity().hideTopBar();
            }
            // Scroll counters restart for the new content so read percentages and sticky ad checks
            // use the new page.
            totalScrollY = 0;
            lastScrollDelta = 0;
            // article.category is kept when its id is above 1000000; otherwise the activity's
            // category is used, and if that is null the category of originalCate.
            Category category = article.category;
            currentCategory = category;
            if ((category == null || category.categoryId <= 1000000) && (currentCategory = getDetailActivity().getCategory()) == null) {
                currentCategory = Category.getCategory(getActivity(), article.originalCate);
            }
            // For articles published after the fixed cutoff checked by TimeUtils.isTimestampAfter,
            // galleries and content longer than 10 characters with a before/after or image-flip
            // component are switched to native rows.
            if (TimeUtils.isTimestampAfter("28/03/2026", article.publishTime * 1000L)) {
                if (article.getArticleType() == ArticleType.GALlERY) {
                    reloadNativeContent();
                } else {
                    String content = article.content;
                    if (content != null && content.length() > 10 && (ComponentDetectorUtils.hasBeforeAfter(article.content)
                            || ComponentDetectorUtils.hasImageFlip(article.content))) {
                        reloadNativeContent();
                    }
                }
            }
            article.position = getArticlePosition();
            article.firstCheck(getActivity(), currentCategory);
            if (isActiveFragment() && getDetailActivity() != null) getDetailActivity().applyArticleViewMode(article);
            // Read-progress tracking starts only for articles with a word count and only on the
            // visible page.
            if (article.wordCount > 0 && isActiveFragment()) startReadTracking("LOAD");
            if (article.content == null) article.content = "";
            // A video container left open by an earlier load is collapsed to zero height over 300
            // ms; the animation is posted so it starts after layout.
            if (videoContainer.getLayoutParams() != null && videoContainer.getLayoutParams().height > 0) {
                final HeightAnimation animation = new HeightAnimation(videoContainer, 0);
                animation.setDuration(300L);
                videoContainer.post(new Runnable() {
                    @Override public void run() {
                        if (videoContainer != null) videoContainer.startAnimation(animation);
                    }
                });
            }
            Category loadedCategory = currentCategory;
            // Content parsing runs asynchronously; ArticleDataCallback receives the result
            // together with the source and the runnable passed in.
            HtmlFormatter.parseArticleAsync(this, article, new ArticleDataCallback(this, articleSource, runnable));
            // Inline ads are prepared only for the activity's initial article, when ads are not
            // blocked and the view is not SPECIAL_VIEW_APP. Position 1 never gets them; position 0
            // gets them only for the listed sources.
            if (!article.isBlockAds() && article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id && article.articleId == getDetailActivity().getInitialArticle().articleId) {
                int position = article.position;
                if (position != 1 && loadedCategory != null) {
                    if (position != 0 || getDetailActivity().getSource().equals("Notification")
                            || getDetailActivity().getSource().equals("box_demostic_science") || getDetailActivity().getSource().equals("box_recommendation")
                            || getDetailActivity().getSource().equals("box_see_more") || getDetailActivity().getSource().equals("Box-Same")
                            || getDetailActivity().getSource().equals("Box-NorbeZa") || getDetailActivity().getSource().equals("Box-XemNhieuNhat")
                            || getDetailActivity().getSource().equals("Box-GoiYTinBottom") || getDetailActivity().getSource().equals("Box-DanhChoBan")
                            || getDetailActivity().getSource().equals("Box-Topic") || getDetailActivity().getSource().equals("article_link")) {
                        ConfigUtils.setCountCpdAdvertisement(getContext(), false);
                        Category categoryAdvertisement = Category.getCategoryAdvertisement(getContext(), article.originalCate);
                        // The advertising category is looked up for originalCate and then for the
                        // parent lists from the end, keeping the first whose top-level id equals
                        // currentCategory.
                        if (categoryAdvertisement == null) {
                            if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                                for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                                    categoryAdvertisement = Category.getCategoryAdvertisement(getContext(), article.list_Cates_parent[i]);
                                    if (categoryAdvertisement != null && Category.getTopLevelId(getContext(), categoryAdvertisement.categoryId) == currentCategory.categoryId) break;
                                }
                            }
                            if (categoryAdvertisement == null && article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                                for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {
                                    categoryAdvertisement = Category.getCategoryAdvertisement(getContext(), article.list_Cates_parent_ps[i]);
                                    if (categoryAdvertisement != null && Category.getTopLevelId(getContext(), categoryAdvertisement.categoryId) == currentCategory.categoryId) break;
                                }
                            }
                        }
                        // The advertising category id replaces the top-level id when found. A
                        // result of 1003834 is replaced by the top-level id of originalCate before
                        // prepareAds.
                        int topLevelId = Category.getTopLevelId(getActivity(), loadedCategory.categoryId);
                        if (categoryAdvertisement != null) topLevelId = categoryAdvertisement.categoryId;
                        prepareAds(topLevelId == 1003834 ? Category.getTopLevelId(getActivity(), article.originalCate) : topLevelId, article);
                    }
                    if (article.position != 0) showDetailHint();
                }
            }
            // For the initial article, the first saved message with fixposition 2, trigger "1", a
            // valid time and either no folder setting or one containing the category id is shown;
            // messages whose time check fails are removed.
            if (article.articleId == getDetailActivity().getInitialArticle().articleId) {
                Category messageCategory = resolveCategory();
                getDetailActivity().setCategoryMessage(messageCategory);
                ArrayList listMessagesSave = MessageUtils.getListMessagesSave(getDetailActivity());
                if (listMessagesSave != null && listMessagesSave.size() > 0) {
                    for (int i = 0; i < listMessagesSave.size(); i++) {
                        if (listMessagesSave.get(i) != null) {
                            MessageModel message = (MessageModel) listMessagesSave.get(i);
                            if (AppMessageUtils.isConditionTime(message)) {
                                if (Integer.parseInt(message.fixposition) == 2 && messageCategory != null && "1".equals(message.trigger)
                                        && (message.folder_setting == null || Arrays.asList(message.folder_setting).contains("" + messageCategory.categoryId))) {
                                    getDetailActivity().handleShowInAppMessage(getDetailActivity(), message);
                                    break;
                                }
                            } else {
                                MessageUtils.removeMessageSave(getDetailActivity(), message);
                            }
                        }
                    }
                }
            }
            // The comment view is set up for the initial article and for articles opened from one
            // of the listed boxes or an article link.
            if (article.articleId == getDetailActivity().getInitialArticle().articleId || source != null && (source.equals("box_recommendation")
                    || source.equals("box_see_more") || source.equals("Box-Same") || source.equals("Box-NorbeZa")
                    || source.equals("Box-XemNhieuNhat") || source.equals("Box-GoiYTinBottom") || source.equals("Box-DanhChoBan")
                    || source.equals("Box-Topic") || source.equals("article_link"))) {
                setupCommentView();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Creates the inline ad views for the given category once. */
    public void prepareAds(int categoryId, Article article) {
        try {
            // Runs once per load: adsInserted stays true until pull-to-refresh resets it, and
            // adViews is cleared before refilling.
            if (!adsInserted) {
                if (adViews != null && adViews.size() > 0) adViews.clear();
                // Category 1003834 gets only the bottom banner. Other categories try four slots in
                // order: in-page zone, in-read-one, in-read article (Vietnam only) and bottom.
                // Rejected banners leave no gap, so with every banner allowed outside Vietnam
                // adViews ends with 3 views.
                if (categoryId == 1003834) {
                    addDfpBanner(categoryId, true, adViews, false, false, article);
                } else {
                    for (int i = 0; i < 4; i++) {
                        if (i == 0) {
                            addDfpBanner(categoryId, false, adViews, false, true, article);
                        } else if (i == 1) {
                            addDfpBanner(categoryId, false, adViews, true, false, article);
                        } else if (i == 2) {
                            if (WidgetUtils.isVietNamCountry(getContext())) addDfpBanner(categoryId, false, adViews, false, false, article);
                        } else {
                            addDfpBanner(categoryId, true, adViews, false, false, article);
                        }
                    }
                }
                adsInserted = true;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void playVideo(Video video) {
        // An earlier player is stopped and released and the container emptied before a new player
        // is added, so only one player lives in the container.
        if (videoPlayer!=null) { videoPlayer.stop(); videoPlayer.releasePlayer(); }
        ViewUtils.cleanView(videoContainer);
        videoPlayer = new VideoPlayer(getDetailActivity());
        videoPlayer.setId(R.id.video_player);
        videoContainer.addView(videoPlayer);
        videoPlayer.bringToFront();
        // The player is sized 16:9 on the shorter screen side, so it fits the width in portrait.
        ImageRatio.SIZE_16x9.load(videoPlayer, (int)Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
        videoPlayer.setArticle(article, "Video Detail");
        Category category = resolveCategory();
        if (category!=null) videoPlayer.setCategory(category);
        videoPlayer.getVideoController().setVideoEmbed(4);
        videoPlayer.getVideoController().setVideoInDetail(true);
        if (VideoUtils.isMute()) videoPlayer.setVolume(0.0f);
        else videoPlayer.setVolume(1.0f);
        videoPlayer.load(video, VideoThumb.DisplayType.CENTER, false, true);
        videoPlayer.setVideo(video);
        if (getDetailActivity()!=null && isActiveFragment()) getDetailActivity().setVideoPlayer(videoPlayer);
        videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
        videoPlayer.requestLayout();
        // The player starts on its thumbnail and paused; actual playback comes from the video
        // controller or autoplay.
        if (videoPlayer.isPlaying()) videoPlayer.pause();
        if (article.getVideoAutoPlay()!=null && article.getVideoAutoPlay().playType==1 && article.getVideoAutoPlay().otherPath!=null && !article.getVideoAutoPlay().otherPath.equals("") && article.getVideoAutoPlay().otherPath.contains("http") && (article.getVideoAutoPlay().otherPath.contains("youtube") || article.getVideoAutoPlay().otherPath.contains("facebook")) && !article.isLive())
            loadEmbedWebView();
    }

    /** Update playback states (play/pause) for videos currently visible in the recycler. */
    public void updateVideoPlayback(final boolean isAutoPlay, boolean isCache) {
        if (recyclerView==null || recyclerView.getAdapter()==null) return;
        recyclerView.post(new Runnable() {
            @Override public void run() {
                try {
                    // Runs for the visible page, or for any page when isAutoPlay is true.
                    if (!isActiveFragment() && !isAutoPlay) return;
                    Rect hitRect = new Rect();
                    recyclerView.getHitRect(hitRect);
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager==null) return;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    float maxPercentVisible=0.0f;
                    VideoPlayer videoPlayer=null;
                    // First pass: find the player with the highest visible share among visible
                    // rows. Players 40 percent and 80 percent visible select the second; equal
                    // shares keep the earlier one because the comparison is strict.
                    for (int i=firstVisibleItemPosition; i<=lastVisibleItemPosition; i++) {
                        ContentViewHolder viewHolder = (ContentViewHolder)recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder!=null && viewHolder.getVideoPlayer()!=null) {
                            VideoPlayer holderPlayer = viewHolder.getVideoPlayer();
                            Rect visibleRect = new Rect();
                            if (holderPlayer.getLocalVisibleRect(visibleRect)) {
                                int height=visibleRect.height(); int playerHeight=holderPlayer.getHeight();
                                if (playerHeight>0) { float percentVisible=(height*100.0f)/playerHeight; if (percentVisible>maxPercentVisible) { videoPlayer=holderPlayer; maxPercentVisible=percentVisible; } }
                            }
                        }
                    }
                    // Second pass: only the chosen player may start, and only when at least 75
                    // percent visible and its holder wants to play; any other playing holder is
                    // paused, so at most one row plays.
                    while (firstVisibleItemPosition<=lastVisibleItemPosition) {
                        ContentViewHolder viewHolder = (ContentViewHolder)recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
                        WebView webView = null;
                        if (viewHolder!=null) webView = (WebView)viewHolder.itemView.findViewById(R.id.article_item_contain_webview);
                        if (webView!=null) webView.setFocusableInTouchMode(false);
                        if (viewHolder!=null && viewHolder.getVideoPlayer()!=null) {
                            VideoPlayer holderPlayer = viewHolder.getVideoPlayer();
                            Rect rect = new Rect();
                            float percentVisible = 0.0f;
                            if (holderPlayer.getLocalVisibleRect(rect)) { int height=rect.height(); int playerHeight=holderPlayer.getHeight(); if (playerHeight>0) percentVisible=(height*100.0f)/playerHeight; }
                            boolean saveWantToPlay=viewHolder.wantsToPlay();
                            boolean playing=viewHolder.isPlaying();
                            // Autoplay also needs the global autoplay setting on and the player's
                            // own autoplay flag. Holders without autoplay only get their media
                            // set, so a later tap can start at once.
                            if (holderPlayer==videoPlayer && percentVisible>=75.0f && saveWantToPlay) {
                                if (viewHolder.isAutoPlayEnabled()) {
                                    if (!playing && !VideoSettings.isAutoPlayDisabled(getContext()) && holderPlayer.isAutoPlay()) {
                                        int playbackState = holderPlayer.getPlaybackState();
                                        // Idle needs prepareAndPlay, and the media is set first
                                        // if the engine has no URL. Ready and ended only resume the
                                        // holder.
                                        if (playbackState == Player.STATE_IDLE) {
                                            if (holderPlayer.getVideoEngine().getUrl()==null) { Video video = holderPlayer.getVideo(); if (video!=null && video.getAutoPlayUrl(getActivity())!=null) holderPlayer.setMedia(Uri.parse(video.getAutoPlayUrl(getActivity()))); }
                                            holderPlayer.prepareAndPlay();
                                        } else if (playbackState==Player.STATE_READY || playbackState==Player.STATE_ENDED) { viewHolder.start(); holderPlayer.getVideoController().hide(); }
                                    }
                                } else if (holderPlayer.getVideoEngine().getUrl()==null) { Video video = holderPlayer.getVideo(); if (video!=null && video.getAutoPlayUrl(getActivity())!=null) holderPlayer.setMedia(Uri.parse(video.getAutoPlayUrl(getActivity()))); }
                            } else if (playing) viewHolder.pause();
                        }
                        // Once the following hint has been dismissed and is not accepted again,
                        // visible author hint rows hide their hint as they are scanned.
                        if (viewHolder!=null && (viewHolder.itemView instanceof AuthorHintView) && followingHintShown && !HintManager.isAcceptedShow(HintManager.FOLLOWING_AUTHOR_HINT)) ((AuthorHintView)viewHolder.itemView).hideHint();
                        firstVisibleItemPosition++;
                    }
                } catch (Exception e2) { e2.printStackTrace(); }
            }
        });
    }

    /** Starts the given video player when it is visible and the battery allows it. */
    public void playVideoInView(VideoPlayer videoPlayer) {
        try {
            Rect rect = new Rect();
            recyclerView.getHitRect(rect);
            // Playback starts only when BatteryReceiver reports the battery as fine and part of
            // the player is visible. On the first run of the app the video is muted before
            // starting.
            if (BatteryReceiver.batteryIsOk() && videoPlayer.getLocalVisibleRect(rect)) {
                if (VideoUtils.getFirstTimes(getActivity())) VideoUtils.setMute(getActivity(), true);
                videoPlayer.setVolume(VideoUtils.isMute() ? 0.0f : 1.0f);
                videoPlayer.startWithButton();
                videoPlayer.getVideoController().hide();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Returns the first ad view whose banner text contains nativeTags, or null when none match or
     * adViews is null or empty.
     */
    public DfpView findAdViewByText(String nativeTags) {
        try {
            if (adViews!=null && adViews.size()>0) {
                for (Object obj : adViews) { if (obj instanceof DfpView && ((DfpView)obj).getDfpBanner()!=null && ((DfpView)obj).getDfpBanner().text.contains(nativeTags)) return (DfpView)obj; }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    public void rebuildItems() {
        // Blocked articles keep their rows; otherwise the ad container is cleared and items is
        // replaced by ArticleAdInserter's list.
        if (article.isBlockAds()) return;
        adContainer.removeAllViews();
        items = ArticleAdInserter.insertAds(this);
    }

    /** Schedules read tracking for the given percentage. */
    public void trackReadPercent(String logSource, int percentRead) { scheduleReadTrack(logSource, percentRead, false); }

    /** Schedule read-percentage tracking after the estimated reading time. */
    public void scheduleReadTrack(String logSource, int percentRead, boolean cancel) {
        // Only the most recent runnable is kept in readRunnable, so cancel removes just that one;
        // earlier posted trackers still run.
        if (cancel) handler.removeCallbacks(readRunnable);
        if (article==null) return;
        // The delay is that share of timeToRead when timeToRead is above 100, otherwise one second
        // per percent. Example: timeToRead 60000 and 30 percent give 18000 ms; timeToRead 50 and
        // 30 percent give 30000 ms.
        long timeToRead = article.timeToRead > 100 ? (long)((percentRead*1.0f/100.0f)*((float)article.timeToRead)) : ((long)percentRead)*1000L;
        readRunnable = createReadTracker(percentRead);
        handler.postDelayed(readRunnable, timeToRead);
    }

    public Runnable createReadTracker(final int percentRead) {
        return new Runnable() {
            @Override public void run() {
                boolean articleInfo = isActiveFragment();
                // Sends only for the visible page, before completion, and when the user has
                // scrolled at least that far; 100 always passes the scroll check and sets
                // readCompleted, which blocks all later sends for this fragment.
                if (article!=null && getDetailActivity()!=null && articleInfo && !readCompleted && (percentRead<=readPercent || percentRead==100)) {
                    if (percentRead==100) readCompleted=true;
                    EClick.trackingLA3Read(getActivity(), article, percentRead, article.randomId, article.source);
                }
            }
        };
    }

    public int getScrollOffset() { return scrollOffset; }
    public int getPositionOffset() { return positionOffset; }
    public void setPositionOffset(int i) { positionOffset=i; }
    public void setScrollOffset(int i) { scrollOffset=i; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int i) { commentCount=i; }
    public void setPendingUpdate(boolean pending) { pendingUpdate=pending; }

    /**
     * A page is active when the activity's current pager position equals the position it was
     * created with.
     */
    public boolean isActiveFragment() { return getDetailActivity()!=null && getDetailActivity().getCurrentPosition()==getArticlePosition(); }
    /**
     * Reads the "56_scroll_to_comment" extra from the activity intent; false when there are no
     * extras or on any exception.
     */
    public boolean hasScrollToComment() {
        boolean scrollToComment=false;
        try {
            if (getDetailActivity()!=null && getDetailActivity().getIntent().getExtras()!=null)
                scrollToComment=getDetailActivity().getIntent().getExtras().getBoolean("56_scroll_to_comment", false);
        } catch (Exception e) { e.printStackTrace(); }
        return scrollToComment;
    }

    public boolean isVideoArticle() { return isVideoArticle; }

    public boolean isPendingRefresh() { return sPendingRefresh; }

    /** Releases the player, views and Glide caches. */
    public synchronized void releaseResources() {
        try {
            if (videoPlayer!=null) videoPlayer.releasePlayer();
            if (recyclerView!=null) { recyclerView.removeAllViews(); recyclerView.setFragmentArticleDetail(null); recyclerView.setAdapter(null); }
            if (rootView!=null) { rootView.setTag(null); ViewUtils.cleanView(rootView); rootView=null; }
            Glide.get(getDetailActivity()).clearMemory();
            new Thread(new CacheClearTask(getContext())).start();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Destroys the ad views and clears the item list. */
    public void clearAds() {
        int i;
        if (adViews!=null) {
            for (i = adViews.size() - 1; i >= 0; i--) {
                if (((DfpView) adViews.get(i)).getAdView() != null) {
                    ((DfpView) adViews.get(i)).getAdView().setAdListener(null);
                    ((DfpView) adViews.get(i)).getAdView().removeAllViews();
                    ((DfpView) adViews.get(i)).removeView(((DfpView) adViews.get(i)).getAdView());
                    ((DfpView) adViews.get(i)).getAdView().destroy();
                    adContainer.removeView((DfpView) adViews.get(i));
                    ViewParent parent = adContainer.getParent();
                    if (parent != null && (parent instanceof ViewGroup)) {
                        ((ViewGroup) parent).removeView(adContainer);
                    }
                }
                if (((DfpView) adViews.get(i)) != null) {
                    ((DfpView) adViews.get(i)).destroy();
                    adViews.remove(i);
                }
            }
            adViews.clear();
            adViews = null;
        }
        // Walks items from the end so removals do not shift rows not yet visited.
        if (items!=null && items.size()>0) {
            i = items.size() - 1;
            while (i >= 0) {
                if (items.get(i).adView != null) {
                    if (items.get(i).adView.getAdView() != null) {
                        items.get(i).adView.getAdView().setAdListener(null);
                        items.get(i).adView.getAdView().removeAllViews();
                        items.get(i).adView.removeView(items.get(i).adView.getAdView());
                        items.get(i).adView.getAdView().destroy();
                        adContainer.removeView(items.get(i).adView);
                        ViewParent parent = adContainer.getParent();
                        if (parent != null && (parent instanceof ViewGroup)) {
                            ((ViewGroup) parent).removeView(adContainer);
                        }
                    }
                }
                if (items.get(i).adView != null) {
                    items.get(i).adView.destroy();
                    items.remove(i);
                }
                if (items.size() > i) {
                    items.remove(i);
                }
                i--;
            }
            if (items != null) {
                items.clear();
            }
        }
    }

    /** Stops the time-on-page timer and the tracking threads. */
    public void stopThreads() {
        // Timer.cancel stops future ticks and purge drops cancelled tasks; interrupting the
        // threads only sets their interrupt status.
        if (readTimer!=null) { readTimer.cancel(); readTimer.purge(); readTimer=null; }
        if (timeThread!=null) { timeThread.interrupt(); timeThread=null; }
        if (readProgressThread!=null) { readProgressThread.interrupt(); readProgressThread=null; }
    }

    /** Hides the following-author hints shown in the first rows. */
    public void dismissFollowingHint() {
        int i;
        if (items==null || recyclerView==null) return;
        followingHintShown=true;
        for (i=0; i<5; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (!(viewHolder instanceof ContentViewHolder)) return;
            if (((ContentViewHolder)viewHolder).itemView instanceof AuthorHintView) {
                ((AuthorHintView)((ContentViewHolder)viewHolder).itemView).hideHint();
                HintManager.closeHint(HintManager.FOLLOWING_AUTHOR_HINT);
            }
        }
    }

    public void setCommentReloadFlag(boolean reload) {
        // The flag is inverted before it reaches the comment view.
        if (commentView!=null) commentView.setReloadVariable(!reload);
    }

    /** Start the background thread that tracks time-on-page and scroll depth. */
    public void startTimeOnPageTimer() {
        // The thread only computes the estimate and schedules a Timer. Estimated seconds are
        // wordCount / 5.8 plus 2 seconds per photo for text or 5 per photo for galleries. Example:
        // a text article with 580 words and 3 photos gives 100 + 6 = 106. Other article types get
        // no timer.
        if (timeThread!=null) { timeThread.interrupt(); timeThread=null; }
        timeThread = new Thread(new Runnable() {
            @Override public void run() {
                if (article==null) return;
                ArticleType articleType=article.getArticleType();
                if (articleType==ArticleType.TEXT || article.getArticleType()==ArticleType.GALlERY) {
                    int photoSeconds=0;
                    double timeToRead;
                    if (article.getArticleType()==ArticleType.TEXT) {
                        if (article.photos!=null && article.photos.length>0) photoSeconds=article.photos.length*2;
                        timeToRead=(article.wordCount/5.8d)+photoSeconds;
                    } else if (article.getArticleType()!=ArticleType.GALlERY) {
                        timeToRead=0.0d;
                    } else {
                        if (article.photos!=null && article.photos.length>0) photoSeconds=article.photos.length*5;
                        timeToRead=(article.wordCount/5.8d)+photoSeconds;
                    }
                    if (readTimer!=null) { readTimer.cancel(); readTimer.purge(); readTimer=null; }
                    readTimer = new Timer();
                    final double timeToRead2=timeToRead;
                    // Ticks every second after one second. Every tenth tick sends the counters if
                    // totalScrollY changed since the last mark; otherwise both visibility flags
                    // turn off, so visible and scroll seconds stop counting until the user scrolls
                    // again.
                    readTimer.schedule(new TimerTask() {
                        @Override public void run() {
                            timerTicks++;
                            if (!timeVisible && lastScrollMark!=totalScrollY) timeVisible=true;
                            if (timeVisible) visibleTicks++;
                            if (!scrollVisible && lastScrollMark!=totalScrollY) scrollVisible=true;
                            if (scrollVisible && !pastHalfRead) scrollTicks++;
                            if (timerTicks % 10==0) {
                                if (lastScrollMark != totalScrollY) {
                                    lastScrollMark = totalScrollY; timeVisible=true; scrollVisible=true;
                                    EClick.trackingLA3TimeOnPage(getActivity(), article, article.randomId, visibleTicks, scrollTicks, (int)timeToRead2);
                                } else { timeVisible=false; scrollVisible=false; }
                            }
                        }
                    }, 1000L, 1000L);
                }
            }
        });
        timeThread.start();
    }

    /** Show in-app message if eligible. */
    public void showInAppMessage() {
        // The flag is set before the checks, so the end-of-article message is tried once even when
        // none qualifies.
        inAppMessageShown=true;
        Category category;
        ArrayList listMessagesSave = MessageUtils.getListMessagesSave(getDetailActivity());
        if (listMessagesSave==null || listMessagesSave.size()<=0) return;
        for (int i=0; i<listMessagesSave.size(); i++) {
            if (listMessagesSave.get(i)!=null) {
                if (AppMessageUtils.isConditionTime((MessageModel)listMessagesSave.get(i))) {
                    // Only messages with fixposition 2, trigger "9" and a resolvable category are
                    // considered. One with no folder setting is shown and ends the loop; one with
                    // folder settings is shown when a folder equals the category id.
                    if (Integer.parseInt(((MessageModel)listMessagesSave.get(i)).fixposition)!=2 || (category = resolveCategory())==null || !"9".equals(((MessageModel)listMessagesSave.get(i)).trigger)) continue;
                    if (((MessageModel)listMessagesSave.get(i)).folder_setting==null) {
                        getDetailActivity().handleShowInAppMessage(getDetailActivity(), (MessageModel)listMessagesSave.get(i));
                        break;
                    } else {
                        if (((MessageModel)listMessagesSave.get(i)).folder_setting.length<=0) continue;
                        for (int j=0; j<((MessageModel)listMessagesSave.get(i)).folder_setting.length; j++) {
                            if (((MessageModel)listMessagesSave.get(i)).folder_setting[j].equals(""+category.categoryId)) { getDetailActivity().showMessage((MessageModel)listMessagesSave.get(i), getDetailActivity()); break; }
                        }
                    }
                } else MessageUtils.removeMessageSave(getDetailActivity(), (MessageModel)listMessagesSave.get(i));
            }
        }
    }

    public Category resolveCategory() {
        try {
            // Resolution order: the eco category for the "page_ECOActivity" source, then
            // article.category, then the top-level category of originalCate, then the activity
            // category unless it is 2222222, 1001018 or 1004491, then siteId, and last the first
            // parent id as in addEventItems.
            String source = getDetailActivity()!=null ? getDetailActivity().getSource().toString() : "";
            if (source!=null && source.equals("page_ECOActivity")) {
                Category ecoCategory = SpecialCategory.getOriginalCateECO(getContext(), article);
                if (ecoCategory!=null) return ecoCategory;
            }
            Category category = article.category;
            int topLevelId = Category.getTopLevelId(getActivity(), article.originalCate);
            // article.category is replaced by the top-level category when it is null, at or below
            // 1000000, or when originalCate's top-level id matches neither originalCate nor the
            // category.
            if (category == null || (topLevelId != article.originalCate && topLevelId != category.categoryId) || category.categoryId <= 1000000) {
                category = Category.getCategory(getActivity(), topLevelId);
            }
            if (category==null && getDetailActivity()!=null && getDetailActivity().getCategory()!=null && getDetailActivity().getCategory().categoryId!=2222222 && getDetailActivity().getCategory().categoryId!=1001018 && getDetailActivity().getCategory().categoryId!=1004491) category=getDetailActivity().getCategory();
            if ((category==null || category.categoryId==1000000) && article.siteId!=1000000) category=Category.getCategory(getActivity(), article.siteId);
            if (category==null || category.categoryId==1000000 || category.categoryId==1004492) {
                int id=0;
                int[] parents=article.list_Cates_parent;
                if (parents!=null && parents.length>0) id=parents[0];
                int[] psParents=article.list_Cates_parent_ps;
                // list_Cates_parent_ps overrides list_Cates_parent. An empty array is skipped.
                if (psParents!=null && psParents.length>0) id=psParents[0];
                if (id!=0) {
                    category=Category.getCategory(getActivity(), id);
                    if (category==null && (topLevelId = Category.getTopLevelId(getContext(), id))!=0) category=Category.getCategory(getContext(), topLevelId);
                }
            }
            return category;
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    public Category resolveSubCategory() {
        try {
            // Same search as resolveParentCategory but against currentCategory; a top-level
            // originalCate, or a result equal to currentCategory, gives null.
            if (article==null || Category.isTopLevel(getContext(), article.originalCate)) return null;
            Category classCategory = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
            if (classCategory == null) {
                if (article.list_Cates_parent!=null && article.list_Cates_parent.length>0) {
                    for (int i=article.list_Cates_parent.length-1; i>=0; i--) {
                        classCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);
                        if (classCategory!=null && Category.getTopLevelId(getContext(), classCategory.categoryId)==currentCategory.categoryId) break;
                    }
                }
                if (classCategory == null && article.list_Cates_parent_ps!=null && article.list_Cates_parent_ps.length>0) {
                    for (int i=article.list_Cates_parent_ps.length-1; i>=0; i--) {
                        classCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);
                        if (classCategory!=null && Category.getTopLevelId(getContext(), classCategory.categoryId)==currentCategory.categoryId) break;
                    }
                }
            }
            if (classCategory!=null && classCategory.categoryId==currentCategory.categoryId) classCategory=null;
            return classCategory;
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    /** Reset the scroll distance counter. */
    public void resetScrollDistance() { totalScrollY=0; }

    public void refreshTheme() {
        boolean isNightMode = ConfigUtils.isNightMode(getActivity());
        // Applies the theme background colour to the video seek bar, content layout and app bar,
        // then rebinds every row so their colours update too.
        if (isVideoArticle && videoPlayer!=null && videoPlayer.getVideoController()!=null && videoPlayer.getVideoController().getViewBottomSeekbar()!=null) videoPlayer.getVideoController().getViewBottomSeekbar().setBackgroundColor(getContext().getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        if (contentLayout!=null) contentLayout.setBackgroundColor(getContext().getColor(isNightMode ?  R.color.back_night_mode : R.color.back_normal));
        if (appBarLayout!=null) appBarLayout.setBackgroundColor(getContext().getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        if (adapter!=null) adapter.notifyDataSetChanged();
    }

    /** Shows the detail hint bar. */
    public void showHint() {
        // For 1003450 articles the bar is skipped while the following author hint is still
        // accepted. Showing it expands the app bar and marks the detail hint closed in HintManager
        // right away.
        if (article.originalCate==1003450 && HintManager.isAcceptedShow(HintManager.FOLLOWING_AUTHOR_HINT)) return;
        hintView.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.VISIBLE);
        appBarLayout.setExpanded(true);
        HintManager.closeHint(HintManager.ARTICLE_DETAIL_HINT);
    }

    /** Conditionally show the detail hint based on open count. */
    public void showDetailHint() {
        // The hint is considered only after at least one earlier detail open and while HintManager
        // still accepts it.
        if (ConfigUtils.getNumberOpenDetail(getContext())>0) {
            LogUtils.error("getNumberOpenDetail", "getNumberOpenDetail: "+ConfigUtils.getNumberOpenDetail(getContext()));
            if (HintManager.isAcceptedShow(HintManager.ARTICLE_DETAIL_HINT)) showHint();
        }
    }

    /** Close the detail hint bar. */
    public void hideHint() {
        // Acts only when the hint is visible, so repeated calls from deactivation and refresh do
        // nothing.
        if (hintView!=null && hintView.getVisibility()==View.VISIBLE) {
            HintManager.closeHint(HintManager.ARTICLE_DETAIL_HINT);
            hintView.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
            appBarLayout.setExpanded(false);
        }
    }

    /**
     * Always skips the cache, unlike the initial load.
     */
    public void refreshArticle() { loadArticle(article.articleId, article.page, ArticleSource.GET_NEW, null); }

    public Article getArticle() {
        try {
            // Parsed once from the arguments, with "{}" when missing; a parse failure leaves
            // article null and is only printed.
            if (article==null) article = AppUtils.GSON.fromJson(getArguments().getString("5_extra_articles", "{}"), Article.class);
        } catch (Exception e) { e.printStackTrace(); }
        return article;
    }

    public FrameLayout getAdContainer() { return adContainer; }

    /** Track user load article from [source] */
    public void trackLoadGtm(String source, boolean isFromCache) {
        try {
            if (getDetailActivity()==null) return;
            String pageSource = getDetailActivity() != null ? getDetailActivity().getSource() : "";
            FragmentActivity activity = getActivity();
            // The category falls back to article.category when currentCategory is null or is
            // 1999999. The activity's source is cleared afterwards unless it was empty or "Slide",
            // so the next load is not attributed to the same source.
            Category cateTemp = currentCategory==null || currentCategory.categoryId==1999999 ? article.category : currentCategory;
            VnExpress.trackingLoadArticleGTM(activity, article, cateTemp, source, isFromCache, pageSource, TrackUtils.getVnSourceTracking(getContext()), getDetailActivity().getSourceDetail(), getDetailActivity().getMediumDetail());
            VnExpress.trackingLoadArticleFinishGTM(getActivity(), article, currentCategory==null || currentCategory.categoryId==1999999 ? article.category : currentCategory, source, isFromCache, pageSource);
            if (!source.equals("") && !source.equals("Slide")) getDetailActivity().setSource("");
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void trackArticle(String source, boolean isReload, String sourceDetail, String mediumDetail, boolean isCache) {
        try {
            // Nothing is tracked for an article without a share URL.
            if (article.shareUrl==null) return;
            trackArticleView(article, source, isReload, sourceDetail, mediumDetail, isCache);
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void trackView(String source, boolean isReload) {
        if (getDetailActivity()!=null && isActiveFragment()) {
            EClick.trackingLA3View(getActivity(), article, trackingSource, source, getDetailActivity().getArticleSign(), isReload);
            ReadUtils.read(getActivity(), article);
        }
    }

    /**
     * Only the visible page is tracked. Parent ids are joined with commas, for example {1,2,3}
     * gives "1,2,3".
     */
    private void trackArticleView(Article article, String source, boolean isReload, String sourceDetail, String mediumDetail, boolean isCache) {
        try {
            if (getDetailActivity()==null || !isActiveFragment()) return;
            String cateParentString = "";
            if (article.list_Cates_parent!=null && article.list_Cates_parent.length>0) {
                for (int i=0; i<article.list_Cates_parent.length; i++) {
                    if (i<article.list_Cates_parent.length-1) cateParentString += article.list_Cates_parent[i]+",";
                    else cateParentString += article.list_Cates_parent[i];
                }
            }
            // The first load opened from a notification takes the notification branch and sets
            // notificationTracked, so later loads of that page use the normal branch.
            if (getDetailActivity().getSource()==null || !getDetailActivity().getSource().equals("Notification") || notificationTracked) {
                // Cache and reload loads send empty source detail fields; fresh loads send the
                // stored source and the detail and medium passed in.
                if (isCache || isReload) {
                    EClick.tracking(getDetailActivity(), PageType.DETAIL, article.siteId, article.originalCate, article.articleId, article.shareUrl, article.index_format!=0 ? ""+article.index_format : "", article.getIndexTopicString(), article.authorId_tracking_la, article.publishTime, VnExpress.getArticleType(article), trackingSource, article.wordCount, cateParentString, null, false, getDetailActivity().getArticleSign(), source, "", "", "", "");
                } else {
                    EClick.tracking(getDetailActivity(), PageType.DETAIL, article.siteId, article.originalCate, article.articleId, article.shareUrl, article.index_format!=0 ? ""+article.index_format : "", article.getIndexTopicString(), article.authorId_tracking_la, article.publishTime, VnExpress.getArticleType(article), trackingSource, article.wordCount, cateParentString, null, false, getDetailActivity().getArticleSign(), source, TrackUtils.getVnSourceTracking(getContext()), sourceDetail, mediumDetail, "");
                }
                if (currentCategory==null) currentCategory=resolveCategory();
                if (currentCategory!=null) {
                    // The saved source is "Detail-" plus the converted top category, plus "_" and
                    // the converted sub-category when one is found, plus "_" and the article id.
                    String vnSource="Detail-"+TrackUtils.convertVnSourceTracking(currentCategory.categoryId, currentCategory.cateName);
                    if (!Category.isTopLevel(getContext(), article.originalCate)) {
                        Category classCategory = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
                        if (classCategory == null) {
                            if (article.list_Cates_parent!=null && article.list_Cates_parent.length>0) {
                                for (int i=article.list_Cates_parent.length-1; i>=0; i--) {
                                    classCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);
                                    if (classCategory!=null && Category.getTopLevelId(getContext(), classCategory.categoryId)==currentCategory.categoryId) break;
                                }
                            }
                            if (classCategory==null && article.list_Cates_parent_ps!=null && article.list_Cates_parent_ps.length>0) {
                                for (int i=article.list_Cates_parent_ps.length-1; i>=0; i--) {
                                    classCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);
                                    if (classCategory!=null && Category.getTopLevelId(getContext(), classCategory.categoryId)==currentCategory.categoryId) break;
                                }
                            }
                        }
                        if (classCategory!=null && classCategory.categoryId==currentCategory.categoryId) classCategory=null;
                        if (classCategory!=null) vnSource+="_"+TrackUtils.convertVnSourceTracking(classCategory.categoryId, classCategory.cateName);
                    }
                    String articleSource=vnSource+"_"+article.articleId;
                    TrackUtils.saveVnSourceTracking(getContext(), articleSource);
                    TrackUtils.savePreviousView(getContext(), articleSource);
                }
            } else {
                notificationTracked=true;
                lastLogMessage="";
                String messageId=getDetailActivity().getMessageId();
                EClick.trackingLa2Notification(getDetailActivity(), PageType.DETAIL, article.siteId, article.originalCate, article.articleId, article.shareUrl, article.index_format!=0 ? ""+article.index_format : "", article.getIndexTopicString(), messageId, article.authorId_tracking_la, article.publishTime, VnExpress.getArticleType(article), trackingSource, article.wordCount, cateParentString, new Callback() {
                    @Override public void onResponse(Object obj, String message) {
                        try {
                            AppConfigTracking config = DynamicConfig.getAppConfigTracking(getContext());
                            User user = MyVnExpress.getUser(getContext());
                            boolean showError=false;
                            if (user!=null && config!=null && config.actived && config.list_vne_id!=null && config.list_vne_id.length>0) {
                                String[] ids = config.list_vne_id;
                                for (String vneId : ids) { if (vneId.equals(user.id)) showError=true; }
                            }
                            // Both callbacks share lastLogMessage: the first response is stored
                            // and the second, for a user whose id is in the configured list, shows
                            // both responses in one dialog on the main thread.
                            if (obj!=null && (obj instanceof String) && showError && !lastLogMessage.equals("")) {
                                final String logMessage="La2: "+((String)obj)+"\nLc: "+lastLogMessage;
                                if (recyclerView!=null) recyclerView.post(new Runnable() {
                                    @Override public void run() { AppUtils.showDialogInfoTracking(getContext(), logMessage); }
                                });
                            }
                            lastLogMessage=(String)obj;
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                });
                ApiLogEvent.pushLogEventNotification(getContext(), getDetailActivity().getMessageId(), NotifyManager.getToken(getContext()), "clicked", article.articleId, new Callback() {
                    @Override public void onResponse(Object obj, String message) {
                        try {
                            AppConfigTracking config = DynamicConfig.getAppConfigTracking(getContext());
                            User user = MyVnExpress.getUser(getContext());
                            boolean showError=false;
                            if (user!=null && config!=null && config.actived && config.list_vne_id!=null && config.list_vne_id.length>0) {
                                String[] ids = config.list_vne_id;
                                for (String vneId : ids) { if (vneId.equals(user.id)) showError=true; }
                            }
                            if (obj!=null && (obj instanceof String) && showError && !lastLogMessage.equals("")) {
                                final String logMessage="La2: "+lastLogMessage+"\nLc: "+((String)obj);
                                if (recyclerView!=null) recyclerView.post(new Runnable() {
                                    @Override public void run() { AppUtils.showDialogInfoTracking(getContext(), logMessage); }
                                });
                            }
                            lastLogMessage=(String)obj;
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                });
            }
            EClick.trackingLA3View(getActivity(), article, trackingSource, source, getDetailActivity().getArticleSign(), isReload);
            ReadUtils.read(getActivity(), article);
        } catch (Exception e) { e.printStackTrace(); }
    }

    public WebView getContentWebView() { return contentWebView; }
    public void setContentWebView(WebView webView) { if (webView!=null) contentWebView=webView; }

    public void loadSameBoxes(Category category, final Category topLevelCategory, int i, final boolean isTabMatWallet) {
        // A zero id falls back to the top-level category's id, then to the category's own id.
        if (i==0) { if (topLevelCategory!=null) i=topLevelCategory.categoryId; else i=category.categoryId; }
        final int articleCategoryId=i;
        ApiAdapter.getSameBoxArticles(getActivity(), articleCategoryId, 20, 0, false, new Callback() {
            public void handleResponse(final Article[] articleArr, String message) {
                if (articleArr==null) return;
                try {
                    // Keeps up to 13 same articles (8 for category 1003450). The current article
                    // is skipped, and j only advances for kept articles, so the loop stops after
                    // filling the last slot.
                    article.sameArticles = new Article[articleCategoryId!=1003450 ? 13 : 8];
                    int j=0;
                    for (Article relatedArticle : articleArr) {
                        if (relatedArticle.articleId!=article.articleId) {
                            boolean duplicate=false;
                            // The perspective path needs author articles, skips anything among the
                            // first 5 author or perspective articles, and stops after 8. The
                            // normal path skips topic articles.
                            if (isTabMatWallet) {
                                if (article.authorArticles==null || article.authorArticles.length<=0) continue;
                                int length = article.authorArticles.length>5 ? 5 : article.authorArticles.length;
                                for (int k=0; k<length; k++) { if (relatedArticle.articleId==article.authorArticles[k].articleId) duplicate=true; }
                                if (!duplicate && article.samePerspectiveArticles!=null && article.samePerspectiveArticles.length>0) {
                                    length = article.samePerspectiveArticles.length>5 ? 5 : article.samePerspectiveArticles.length;
                                    for (int i=0; i<length; i++) { if (relatedArticle.articleId==article.samePerspectiveArticles[i].articleId) duplicate=true; }
                                }
                                if (duplicate) continue;
                                relatedArticle.position=1; article.sameArticles[j]=relatedArticle;
                                if (j==7) break;
                            } else {
                                if (article!=null && article.topic!=null && article.topic.articles!=null) {
                                    for (Article topicArticle : article.topic.articles) { if (topicArticle.articleId==relatedArticle.articleId) duplicate=true; }
                                }
                                if (duplicate) continue;
                                relatedArticle.position=1; article.sameArticles[j]=relatedArticle;
                                if (j == (articleCategoryId != 1003450 ? 12 : 7)) break;
                            }
                            j++;
                        }
                    }
                    // Up to 5 perspective articles come from the same response, skipping the
                    // current one and the first 5 author articles; with no author articles every
                    // other article is eligible.
                    if (isTabMatWallet) {
                        article.samePerspectiveArticles = new Article[5];
                        int perspectiveIndex=0;
                        for (Article relatedArticle : articleArr) {
                            if (relatedArticle.articleId!=article.articleId) {
                                if (article.authorArticles!=null && article.authorArticles.length>0) {
                                    int authorCount = article.authorArticles.length>5 ? 5 : article.authorArticles.length;
                                    boolean isAuthorArticle=false;
                                    for (int k=0; k<authorCount; k++) { if (relatedArticle.articleId==article.authorArticles[k].articleId) isAuthorArticle=true; }
                                    if (!isAuthorArticle) {
                                        relatedArticle.position=1; article.samePerspectiveArticles[perspectiveIndex]=relatedArticle;
                                        if (perspectiveIndex==4) break;
                                        perspectiveIndex++;
                                    }
                                } else {
                                    int otherIndex=0;
                                    for (Article otherArticle : articleArr) {
                                        if (otherArticle.articleId!=article.articleId) {
                                            otherArticle.position=1;
                                            article.samePerspectiveArticles[otherIndex]=otherArticle;
                                            if (otherIndex==4) break;
                                            otherIndex++;
                                        }
                                    }
                                }
                            }
                        }
                        if (article.samePerspectiveArticles!=null && article.samePerspectiveArticles.length>0) {
                            // Perspective rows: a header, up to 5 rows with a divider on all but
                            // the last slot, the shared footer, then addBottomItems ends the
                            // chain.
                            ArticleElement sub=new ArticleElement(); sub.elementId="same_box_id"; items.add(sub);
                            for (int i=0; i<article.samePerspectiveArticles.length; i++) {
                                if (article.samePerspectiveArticles[i]==null) continue;
                                if (i!=article.samePerspectiveArticles.length-1) article.samePerspectiveArticles[i].divider=true;
                                ArticleElement e=new ArticleElement(); e.elementId="same_box_id"; e.article=article.samePerspectiveArticles[i];
                                items.add(e);
                                if (i>=4) break;
                            }
                        }
                        ArticleElement footer=ArticleElement.sameBoxFooter; footer.elementId="same_box_id"; items.add(footer);
                        addBottomItems();
                    } else {
                        if (article.sameArticles!=null && article.sameArticles.length>0) {
                            // Normal rows: a header, up to 10 same-box rows with a native ad from
                            // banner index 0 after the fifth, the footer, then loadForUBox
                            // continues the chain.
                            ArticleElement header=new ArticleElement(); header.elementId="same_box_id"; items.add(header);
                            for (int i=0; i<article.sameArticles.length; i++) {
                                if (article.sameArticles[i]!=null) {
                                    if (i!=article.sameArticles.length-1) article.sameArticles[i].divider=true;
                                    ArticleElement sameItem=new ArticleElement(); sameItem.elementId="same_box_id"; sameItem.article=article.sameArticles[i];
                                    items.add(sameItem);
                                }
                                if (i==4 && !article.isBlockAds()) addNativeAd(0);
                                if (i>=9) break;
                            }
                            ArticleElement footer=ArticleElement.sameBoxFooter; footer.elementId="same_box_id"; items.add(footer);
                        }
                        loadForUBox();
                    }
                    // otherArticles is rebuilt from the whole response minus the current article,
                    // independent of the slots above.
                    otherArticles=new ArrayList();
                    for (Article otherArticle : articleArr) { if (otherArticle.articleId!=article.articleId) otherArticles.add(otherArticle); }
                } catch (Exception e5) { e5.printStackTrace(); }
            }

            @Override public void onResponse(Object obj, String message) { handleResponse((Article[]) obj, message); }
        });
    }

    public void startReadTracking(final String logSource) {
        if (readProgressThread!=null) { readProgressThread.interrupt(); readProgressThread=null; }
        readProgressThread = new Thread(new Runnable() {
            @Override public void run() {
                int percentRead;
                // The number of steps grows by one per 10000 of timeToRead, from 1 up to 10.
                // Example: 35000 gives 4 steps, tracked at 10, 20 and 30 percent and then 100,
                // with delays 3500, 7000, 10500 and 35000 ms.
                if (article.timeToRead<=10000) percentRead=1;
                else if (article.timeToRead<20000) percentRead=2;
                else if (article.timeToRead<30000) percentRead=3;
                else if (article.timeToRead<40000) percentRead=4;
                else if (article.timeToRead<50000) percentRead=5;
                else if (article.timeToRead<60000) percentRead=6;
                else if (article.timeToRead<70000) percentRead=7;
                else if (article.timeToRead<80000) percentRead=8;
                else if (article.timeToRead<90000) percentRead=9;
                else percentRead=10;
                // The last step is always 100 so completion is tracked; the thread only posts to
                // the handler and ends.
                for (int step=0; step<percentRead; step++) {
                    if (step<percentRead-1) trackReadPercent(logSource, (step+1)*10);
                    else trackReadPercent(logSource, 100);
                }
            }
        });
        readProgressThread.start();
    }

    /** Tracks which box is at the top of the list while scrolling. */
    private void updateCurrentBox(RecyclerView recyclerView, int firstVisibleIndex, int dy) {
        try {
            // Maps the first visible row to a box by identity or elementId. Entering the for-you
            // box also starts the 3-second impression check.
            ContentViewHolder viewHolder = (ContentViewHolder)recyclerView.findViewHolderForAdapterPosition(firstVisibleIndex);
            if (viewHolder != null) {
                if (viewHolder.getItem() == ArticleElement.comment) {
                    if (currentBoxItem != ArticleElement.comment && article.totalComment > 0 && getDetailActivity() != null) {
                        currentBoxItem = ArticleElement.comment;
                    }
                } else if (viewHolder.getItem() != null && viewHolder.getItem().elementId != null
                        && (viewHolder.getItem().elementId.equals("same_box_id")
                        || viewHolder.getItem().elementId.equals("same_box_id_ads"))) {
                    if (currentBoxItem != ArticleElement.sameBox) {
                        currentBoxItem = ArticleElement.sameBox;
                    }
                } else if (viewHolder.getItem() == ArticleElement.articleList) {
                    if (currentBoxItem != ArticleElement.articleList) {
                        currentBoxItem = ArticleElement.articleList;
                    }
                } else if (viewHolder.getItem() == ArticleElement.authorBox) {
                    if (currentBoxItem != ArticleElement.authorBox) {
                        currentBoxItem = ArticleElement.authorBox;
                    }
                } else if (viewHolder.getItem() != null && viewHolder.getItem().elementId != null
                        && (viewHolder.getItem().elementId.equals("mostview_box_id")
                        || viewHolder.getItem().elementId.equals("mostview_box_id_ads"))) {
                    if (currentBoxItem != ArticleElement.mostViewBox) {
                        currentBoxItem = ArticleElement.mostViewBox;
                    }
                } else if (viewHolder.getItem() != null && viewHolder.getItem().elementId != null
                        && (viewHolder.getItem().elementId.equals("for_u_box_id")
                        || viewHolder.getItem().elementId.equals("for_u_box_id_ads"))) {
                    if (currentBoxItem != ArticleElement.forYouBox) {
                        currentBoxItem = ArticleElement.forYouBox;
                        trackTrueImpression(ArticleElement.forYouBox);
                    }
                } else if (viewHolder.getItem() == ArticleElement.inlineAd) {
                    if (currentBoxItem != ArticleElement.inlineAd) {
                        currentBoxItem = ArticleElement.inlineAd;
                    }
                } else if (viewHolder.getItem() == ArticleElement.recentBox) {
                    // The recent box becomes current only while scrolling up and not when coming
                    // from the same box or the article list.
                    if (currentBoxItem != ArticleElement.recentBox && dy < 0
                            && currentBoxItem != ArticleElement.sameBox
                            && currentBoxItem != ArticleElement.articleList) {
                        currentBoxItem = ArticleElement.recentBox;
                    }
                } else if (viewHolder.getItem() == ArticleElement.topic && currentBoxItem != ArticleElement.topic) {
                    currentBoxItem = ArticleElement.topic;
                }
            }
            // Near the top of the article no box is considered current
            if (article.isViewApp()) {
                // Near the top no box is current: up to headerCount + 1 in view-app mode, up to
                // headerCount + 3 for eco and perspective articles, and up to headerCount + 4 for
                // others unless the register wall is shown.
                if (firstVisibleIndex <= headerCount + 1) currentBoxItem = null;
            } else {
                if ((article.originalCate == 1003450 || article.isPerspective()) && firstVisibleIndex <= headerCount + 3) currentBoxItem = null;
                if (firstVisibleIndex <= headerCount + 4 && !showRegwall) currentBoxItem = null;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
