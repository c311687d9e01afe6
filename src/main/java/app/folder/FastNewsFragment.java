/*
 * Shows summary articles one per page in a ViewPager2 and keeps a header (category, age, comment
 * badge), a posted thumbnail and the host activity's podcast player in step with the selected
 * page. Cached summaries are bound at view creation, then a posted, throttled sync either jumps to
 * the article the player holds or fetches pages of 50 from the API. Fetched articles are reordered
 * by the user's saved topics, and recently read ones are appended, before showArticles rebuilds
 * the pager. The articles list, currentArticle, currentPosition, programmaticScroll and the scroll
 * fields are shared by the page callback, the EventBus handlers and the podcast helpers.
 * Subscribers are registered in onStart and unregistered in onStop.
 */
package app.folder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.DialogFollowFastNews;
import fpt.vnexpress.core.dialog.DialogLoginNorbeZa;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.HintCallback;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusBackPage;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastState;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshLogin;
import fpt.vnexpress.core.model.eventbus.EventBusShowThumbSummary;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.SaveTopic;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityRegister;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ArticleUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.HintUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;
import app.onboarding.SummaryHintDialog;
import fpt.vnexpress.summary.SummaryFragment;

import pager.SummaryPagerAdapter;

/**
 * Receives dialog results through HintCallback; the action code passed to a dialog comes back in
 * accessAction or skipAction to pick the follow-up.
 */
public class FastNewsFragment extends Fragment implements HintCallback {
    /**
     * 86,400,000 ms; loadSummaryArticles divides it by 1000 because it compares against publish
     * times in seconds.
     */
    public long dayMillis = 24 * 60 * 60 * 1000;
    private ViewPager2 summaryPager;
    private FrameLayout rootLayout, pagerContainer;
    /**
     * Request codes handed to the follow and login dialogs; accessAction treats any other code as
     * coming from the summary hint dialog.
     */
    private int loginCode = 20, registerCode = 21, followCode = 22;
    /**
     * fetchedArticles collects results across the recursive page loads and is reset when page 1
     * arrives.
     */
    private ArrayList fetchedArticles=null, cachedList;
    /**
     * Null until showArticles first runs; while it is set, a cached list is used only to jump to
     * the playing article rather than to rebuild the pager.
     */
    private FragmentStateAdapter pagerAdapter;
    /**
     * Stores both categories and the position in the arguments bundle under fixed keys.
     */
    public static FastNewsFragment newInstance(Category parentCate, Category extraCate, int position) {
        FastNewsFragment fragment = new FastNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable("6_extra_category", parentCate);
        args.putParcelable("36_extra_sub_category", extraCate);
        args.putInt("7_extra_position", position);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Makes loadSummaryArticles show the full-page spinner only for the first load of this view.
     */
    private boolean firstLoad;
    private LinearLayout thumbLayout, commentBadge, backButton, shareButton, followLayout, headerLayout,emptyLayout, actionsLayout;
    private TextView categoryText, commentCountText, timeText, durationText;
    private ImageView categoryIcon,menuIcon, closeIcon, headerIcon, decoIcon;

    private ScrollView contentScroll;
    /**
     * Backs the pager; showArticles replaces it and sets each article's position field to its
     * index before any feedback cell is inserted.
     */
    private ArrayList articles = new ArrayList();
    /**
     * previousPosition, scrollOffset and positionOffset hold the last onPageScrolled values so the
     * drag check can tell the pager is resting on page 0.
     */
    private int previousPosition = 0;
    private int scrollOffset = 0;
    private boolean summaryEnabled = true;
    /**
     * Holds "DOWN" or "UP" after a half-page crossing so the same crossing does not update the
     * thumbnail again during one drag.
     */
    private String scrollDirection = "";
    /**
     * Set when code moves the pager and cleared by a user drag; while set, drag previews are
     * skipped and a page selection does not restart the podcast.
     */
    private boolean programmaticScroll;
    private Article currentArticle;
    private float positionOffset;
    private int scrollState;
    /**
     * Lets the summary hint open at most once per fragment instance.
     */
    private boolean hintShown;
    /**
     * currentPosition is the last selected index; onPageSelected compares against it before
     * overwriting it.
     */
    private int currentPosition, pendingPosition = 0;
    private ProgressBar loadingBar, pageLoadingBar;
    private boolean firstResume;
    private SwipeRefreshLayout refreshLayout;
    private ConstraintLayout commentContainer;
    /**
     * Last height computed by resizePager.
     */
    private int pagerHeight;
    private RelativeLayout bottomBar;
    private View statusBar;
    /**
     * readTimer increments readSeconds once a second from the last non-forced sync, which lets
     * syncWithPlayer ignore repeated calls; onStop cancels it.
     */
    private Timer readTimer;
    private int readSeconds;

    /**
     * Makes the pager follow the article held by the activity's audio player when that article is
     * a summary, otherwise loads from the API. With force false, calls are throttled by
     * readSeconds; with force true, the throttle and timer are skipped and force becomes the
     * isRefresh flag of the fetch. If the player has a summary article and a cached list exists,
     * an existing pager jumps to the matching cached index, and a missing pager is built from the
     * cache. In every other case page 1 is fetched.
     */
    private void syncWithPlayer(boolean force) {
        if (!force) {
            // readSeconds is 1 to 3 within about four seconds of the last accepted call, so such a
            // call returns. Example: accepted at t=0, a call at t=2.5 s sees 2 and returns, and a
            // call at t=4.5 s sees 4 and restarts the count.
            if (readSeconds != 0 && readSeconds <= 3) return;

            // The old timer is cancelled before a new one starts, so only one counter thread
            // ticks. The first tick comes after 1 s, so readSeconds stays 0 for the first second.
            if (readTimer != null) readTimer.cancel();
            readTimer = new Timer();
            readSeconds = 0;
            readTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    readSeconds++;
                }
            }, 1000, 1000);
        }

        // Playback state lives on the BaseActivity, so any other host goes straight to the network
        // load.
        if (getContext() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getContext();
            if (baseActivity != null
                    && baseActivity.getAudioPlayer() != null
                    && !baseActivity.getAudioPlayer().checkResetAudio()
                    && baseActivity.getAudioPlayer().getArticle() != null
                    && baseActivity.getAudioPlayer().getArticle().isSummaryArticle()) {
                currentArticle = baseActivity.getAudioPlayer().getArticle();
                ArrayList<Article> cacheAricles = new ArrayList<>();
                cacheAricles = ArticleUtils.getListArticleSummary(getContext());
                if(cacheAricles!=null && cacheAricles.size()>0){
                    if (pagerAdapter != null) {
                        // So sánh bằng id bài đang nghe
                        for (int i = 0; i < cacheAricles.size(); i++) {
                            // The index in the cached list is used directly as the pager index.
                            if (currentArticle.articleId == cacheAricles.get(i).articleId) {
                                if(summaryPager!=null)
                                    summaryPager.setCurrentItem(i);
                                break;
                            }
                        }
                    } else {
                        showArticles(cacheAricles,false);
                    }
                }else{
                    // With no cached summaries, the list has to come from the API even though a
                    // summary is playing.
                    loadSummaryArticles(force, 1);
                }


            } else {
                loadSummaryArticles(force, 1);
            }
        } else {
            loadSummaryArticles(force, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching; the root is returned at the end and becomes
        // the fragment's view.
        rootLayout = (FrameLayout) inflater.inflate(LayoutIds.fastNewsFragment, container, false);
        refreshLayout = rootLayout.findViewById(ViewIds.swipeRefresh);
        // Pull-to-refresh goes through refreshSummaries, which stops audio before reloading.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshSummaries();
            }
        });
        // Lets onResume skip its podcast realignment on the first resume after view creation.
        firstResume= true;

        firstLoad = true;

        // The root is padded at the bottom by the navigation bar height so the content clears the
        // system bar.
        int navigationBarHeight = DeviceUtils.getNavigationBarHeight(getActivity());
        if (navigationBarHeight != 0)
            rootLayout.setPadding(0, 0, 0, navigationBarHeight);
        pagerContainer = rootLayout.findViewById(ViewIds.pagerContainer);
        thumbLayout = rootLayout.findViewById(ViewIds.thumbLayout);
        categoryIcon = rootLayout.findViewById(ViewIds.categoryIcon);
        timeText = rootLayout.findViewById(ViewIds.timeText);
        categoryText = rootLayout.findViewById(ViewIds.categoryText);
        durationText = rootLayout.findViewById(ViewIds.durationText);
        actionsLayout = rootLayout.findViewById(ViewIds.actionsLayout);
        commentBadge = rootLayout.findViewById(ViewIds.commentBadge);
        commentCountText = rootLayout.findViewById(ViewIds.commentCountText);
        commentContainer = rootLayout.findViewById(ViewIds.commentContainer);
        bottomBar= rootLayout.findViewById(ViewIds.bottomBar);
        closeIcon = rootLayout.findViewById(ViewIds.closeIcon);
        shareButton = rootLayout.findViewById(ViewIds.shareButton);
        headerIcon= rootLayout.findViewById(ViewIds.headerIcon);
        backButton = rootLayout.findViewById(ViewIds.backButton);
        menuIcon = rootLayout.findViewById(ViewIds.menuIcon);
        loadingBar = rootLayout.findViewById(ViewIds.loadingBar);
        contentScroll = rootLayout.findViewById(ViewIds.contentScroll);
        pageLoadingBar = rootLayout.findViewById(ViewIds.pageLoadingBar);
        statusBar = rootLayout.findViewById(ViewIds.statusBar);
        summaryPager = rootLayout.findViewById(ViewIds.summaryPager);
        headerLayout = rootLayout.findViewById(ViewIds.headerLayout);
        emptyLayout = rootLayout.findViewById(ViewIds.emptyLayout);
        followLayout = rootLayout.findViewById(ViewIds.followLayout);
        decoIcon = rootLayout.findViewById(ViewIds.decoIcon);
        commentBadge.setMinimumWidth(AppUtils.px2dp(16.0));
        // Selects the first page before any adapter is set.
        summaryPager.setCurrentItem(0);
        // Tắt nested scrolling của ViewPager2
        summaryPager.setNestedScrollingEnabled(false);
        // Starting height is 55% of screen height plus 16 dp. Example: if getScreenHeight returns
        // 2000 and px2dp(16.0) returns 48, then (2048 / 100.0) * 55 = 1126.4, which is truncated
        // to 1126. resizePager uses the same value as its minimum.
        summaryPager.getLayoutParams().height = (int) (((AppUtils.getScreenHeight() + AppUtils.px2dp(16.0)) / 100.0)  * 55);
        summaryPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Only IDLE and DRAGGING are mapped; SETTLING leaves scrollState at its previous
                // value.
                switch (state) {
                    case ViewPager2.SCROLL_STATE_IDLE:
                        scrollState = 0;
                        break;
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        scrollState = 1;
                        // A finger drag means later page changes come from the user, so podcast
                        // resume and drag previews work again.
                        programmaticScroll = false;
                        // After 100 ms, a drag that has not moved the pager off page 0 (zero
                        // offset and pixels) is treated as a pull past the first page and reloads
                        // the list.
                        summaryPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(scrollState==1){
                                    if (previousPosition == 0 && positionOffset == 0.0f && scrollOffset == 0)
                                        refreshSummaries();
                                }
                            }
                        }, 100);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Thumbnail previews happen only while the user is dragging, not during settling
                // or programmatic moves.
                if (scrollState == 1) {
                    // Crossing half a page with a growing offset previews the next page once.
                    // Example: at position 4 the offset goes 0.3 to 0.55, so updateThumbnail(5)
                    // runs and the direction becomes DOWN, and 0.6 does nothing more. Falling back
                    // below 0.5 with a shrinking offset shows page 4 and sets UP.
                    if (positionOffset >= 0.5 && positionOffset > FastNewsFragment.this.positionOffset) {
                        if (!scrollDirection.equals("DOWN")
                                && !programmaticScroll) {
                            updateThumbnail(null,position + 1);
                            scrollDirection = "DOWN";
                        }
                    } else if (positionOffset < 0.5 && positionOffset != 0.0 && positionOffset < FastNewsFragment.this.positionOffset) {
                        if (!scrollDirection.equals("UP")
                                && !programmaticScroll) {
                            updateThumbnail(null,position);
                            scrollDirection = "UP";
                        }
                    }
                }
                // Stored after the comparisons, so the next callback compares against this frame's
                // offset.
                previousPosition = position;
                FastNewsFragment.this.positionOffset = positionOffset;
                scrollOffset = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A selection with no backing article, such as one during an adapter swap, is
                // ignored.
                if (articles == null || articles.size() <= position) return;
                resizePager(position);
                if (articles != null && articles.size() > position) {
                    currentArticle = (Article) articles.get(position);
                }
                BaseActivity baseActivity = (BaseActivity) getContext();

                if (baseActivity != null) {
                    // When a summary podcast plays and the new page is not a summary article, the
                    // volume is faded and playback pauses 750 ms later, and the page's play icon
                    // is reset.
                    if (baseActivity.getCurrentPodcast() != null
                            && baseActivity.getCurrentPodcast().isSummaryArticle()
                            && baseActivity.getAudioPlayer() != null
                            && baseActivity.getAudioPlayer().isPlaying()
                            && currentArticle != null
                            && !currentArticle.isSummaryArticle()) {
                        baseActivity.getAudioPlayer().setVolumeInCreaseOrDecrease(false);
                        summaryPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                baseActivity.getAudioPlayer().pause();
                                SummaryFragment currentFragment = currentHolder();
                                if (currentFragment != null) {
                                    currentFragment.refreshPlayState(false);
                                }
                            }
                        }, 750);
                    }
                }
                // currentPosition still holds the previous page here. That page's fragment is
                // found through the view whose id is the article id and whose tag is the
                // SummaryFragment, and its play icon is turned off. resizePager, currentHolder,
                // showSummaryHint and accessAction use the same lookup.
                if (currentPosition != position) {
                    Article article = (Article) articles.get(currentPosition);
                    if (article != null) {
                        View viewHolder = rootLayout.findViewById(article.articleId);
                        if (viewHolder != null && viewHolder.getTag() != null) {
                            SummaryFragment holder = (SummaryFragment) viewHolder.getTag();
                            if (holder != null)
                                holder.refreshPlayState(false);
                        }
                    }
                }
                // When the test flag is on, hot values 1 and 100 each get their own status-bar
                // color. sortArticlesByPreference sets 100 on preferred articles. Any other value
                // hides the bar.
                if (ConfigUtils.isShowTestSummary(getContext())) {
                    if (currentArticle.summary != null && currentArticle.summary.hot == 1) {
                        statusBar.setBackgroundColor(Color.parseColor("#076DB6"));
                        statusBar.setVisibility(View.VISIBLE);
                    } else if (currentArticle.summary != null && currentArticle.summary.hot == 100) {
                        statusBar.setBackgroundColor(Color.parseColor("#4CAF50"));
                        statusBar.setVisibility(View.VISIBLE);
                    } else {
                        statusBar.setVisibility(View.GONE);
                    }
                }
                updateThumbnail(null,position);
                // The runnable reads the currentArticle field when it runs, so if another page is
                // selected within 500 ms, the later article is the one recorded as read.
                summaryPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        markArticleRead(currentArticle);
                    }
                }, 500);
                // Updated only after the previous page was reset above.
                currentPosition = position;
                // Only user-driven selections may switch the playing summary podcast to this page.
                if (!programmaticScroll && currentArticle.isSummaryArticle())
                    resumeSummaryPodcast(currentArticle);
                // The listen hint is offered once, on the third page (index 2), and only if the
                // user has not played a summary yet.
                if (position == 2 && !HintUtils.isPlayedSummary(getContext())
                        && !hintShown) {
                    hintShown = true;
                    showSummaryHint(position);
                }
            }
        });

        rootLayout.setId(1005953);
        rootLayout.setTag(this);
        // Styles the views before any data is bound.
        refreshTheme();
        ((BaseActivity) getContext()).hideMiniPlayer();
        // The cached list is shown at once so the pager has content before the network answers. On
        // a new instance pagerAdapter is still null, so the cache is bound directly.
        ArrayList<Article> cacheAricles = new ArrayList<>();
        cacheAricles = ArticleUtils.getListArticleSummary(getContext());
        if(cacheAricles!=null && cacheAricles.size()>0){
            if (pagerAdapter != null) {
                // So sánh bằng id bài đang nghe
                for (int i = 0; i < cacheAricles.size(); i++) {
                    if (currentArticle.articleId == cacheAricles.get(i).articleId) {
                        if(summaryPager!=null)
                            summaryPager.setCurrentItem(i);
                        break;
                    }
                }
            } else {
                showArticles(cacheAricles,false);
            }
        }

        // Listeners are attached only after every view field has been found above.
        setupClickListeners();
        // The sync is posted so that it runs after this view is attached and laid out.
        scheduleSync();

        return rootLayout;
    }

    /**
     * Handles play/pause state for this fragment and passes the boolean to the current page's
     * fragment, but only while the activity's podcast is a summary article.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayOrPause(EventBusPodcastState eventBus) {
        if (eventBus.isTarget("FragmentFastNews.class")) {
            // Kiểm tra xem dữ liệu có đúng là boolean không
            if (eventBus.data instanceof Boolean
                    && ((BaseActivity) getActivity()).getCurrentPodcast() != null
                    && ((BaseActivity) getActivity()).getCurrentPodcast().isSummaryArticle()) {
                boolean isPlaying = (boolean) eventBus.data;
                // Lấy fragment mới bằng holder
                SummaryFragment newFragment = currentHolder();
                if (newFragment != null) {
                    newFragment.resetPlayState(isPlaying);
                }
            }
        }

        // The sticky copy is removed after delivery so that re-registering in onStart does not
        // replay it.
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * With isAll, the player is paused, released and hidden, and the current podcast is cleared no
     * matter what plays. Otherwise this happens only when the player is playing a summary whose id
     * matches currentArticle. Exceptions, including a null currentArticle, are caught and printed.
     */
    private void stopPodcast(boolean isAll) {
        try {
            if (getContext() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getContext();
                if (baseActivity != null) {
                    if (isAll) {
                        if (baseActivity.getAudioPlayer() != null) {
                            baseActivity.getAudioPlayer().pause();
                            baseActivity.getAudioPlayer().release();
                            baseActivity.hideMiniPlayer();
                            baseActivity.setCurrentPodcast(null);
                        }
                    } else {
                        if (baseActivity.getAudioPlayer() != null
                                && baseActivity.getAudioPlayer().isPlaying()
                                && baseActivity.getCurrentPodcast() != null
                                && baseActivity.getCurrentPodcast().isSummaryArticle()
                                && baseActivity.getCurrentPodcast().articleId == currentArticle.articleId) {
                            baseActivity.getAudioPlayer().pause();
                            baseActivity.getAudioPlayer().release();
                            baseActivity.hideMiniPlayer();
                            baseActivity.setCurrentPodcast(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the listen hint may show again, then opens it on the given page after 500
     * ms. The hint is blocked once it has been closed 4 times.
     */
    public void showSummaryHint(final int position) {
        try {
            int countClose = HintManager.getIntValue(HintManager.COUNT_CLOSE_SUMMARY_HINT);
            if (countClose < 4) {
                long lastDate = HintManager.getLongDate(HintManager.SAVE_DATE_SUMMARY_HINT);
                // The cooldown grows with the close count: integer days divided by 7×count below
                // 3, or 7×count+7 at 3. Example: count 2 and 15 days gives 15/14 = 1, so the hint
                // is reset. Count 1 and 6 days gives 0, so it stays closed. Count 3 needs 28 days.
                int days = AppUtils.getTimeRemaining(lastDate);
                if (lastDate != 0 && days != 0) {
                    float value = days / ((countClose < 3) ? (7 * countClose) : (7 * (countClose) + 7));
                    if (value >= 1)
                        HintManager.resetHint(HintManager.SUMMARY_HINT);
                }
                if (HintManager.isAcceptedShow(HintManager.SUMMARY_HINT)) {
                    // The 500 ms delay lets the page's view attach so it can be found by article
                    // id.
                    rootLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (articles != null && articles.size() > position) {
                                View viewHolder = summaryPager.findViewById(((Article) articles.get(position)).articleId);
                                if (viewHolder != null && viewHolder.getTag() != null && viewHolder.getTag() instanceof SummaryFragment) {
                                    SummaryFragment holder = (SummaryFragment) viewHolder.getTag();
                                    if (holder != null) {
                                        // The close count and date are recorded before the dialog
                                        // opens, so each display counts toward the 4-close limit
                                        // and restarts the cooldown.
                                        recordSummaryHintClosed();
                                        View button = holder.getPlayView();
                                        SummaryHintDialog.showDialog(getContext(), FastNewsFragment.this, button);
                                        // The tracking label carries the count that was just
                                        // incremented.
                                        VnExpress.trackingEventName("Onboarding_DocNhanh_Nghe", HintManager.getIntValue(HintManager.COUNT_CLOSE_SUMMARY_HINT) + "", "");
                                    }
                                }
                            }
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an article to the persisted summary read list and keeps that list deduplicated by id,
     * newest publishTime first. The list is then saved as JSON, and the same article goes to the
     * feedback list. On a null stored list, a new one-element list is written.
     */
    private void markArticleRead(final Article article) {
        try {
            ArrayList cacheArray = ArticleUtils.getListArticleSummaryReaded(getContext());
            //save article readed
            if (cacheArray == null) {
                cacheArray = new ArrayList<>();
                cacheArray.add(article);
            } else {
                // At 100 entries, the last element is dropped before the duplicate check. Since
                // the list is saved sorted newest first, that is the oldest one. The size can
                // therefore fall to 99 even when the article is already present.
                if (cacheArray.size() >= 100) {
                    cacheArray.remove(cacheArray.size() - 1);
                }
                if (cacheArray.size() > 0) {
                    boolean isExist = false;
                    for (Object data : cacheArray) {
                        Article article1 = (Article) data;
                        if (article1.articleId == article.articleId) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        cacheArray.add(article);
                    }
                } else {
                    cacheArray.add(article);
                }
            }
            if (cacheArray.size() > 0)
                Collections.sort(cacheArray, new Comparator<Article>() {
                    @Override
                    public int compare(Article t1, Article t2) {
                        // Sorts by publishTime descending; equal times return 1, so the comparator
                        // never returns 0. Example: times 200 and 300 order as 300, 200.
                        return t1.publishTime <= t2.publishTime ? 1 : -1;
                    }
                });
            try {
                // An OutOfMemoryError while serialising skips the save, and the stored list stays
                // as it was.
                ArticleUtils.saveListArticleSummaryReaded(getContext(), AppUtils.GSON.toJson(cacheArray));
            } catch (OutOfMemoryError error) {
            }
            addToFeedbackList(article);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches playback to the selected summary when the activity's podcast is a summary and
     * either it is playing a different article or the summary audio is muted. The && binds tighter
     * than ||, so the mute flag alone is enough. The play icon is refreshed after 1 s, once the
     * new playback has started.
     */
    private void resumeSummaryPodcast(Article articleSelect) {
        try {
            if (getContext() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getContext();
                if (baseActivity != null) {
                    if (baseActivity.getAudioPlayer() != null) {
                        Article article = baseActivity.getCurrentPodcast();
                        if (article != null
                                && article.isSummaryArticle()
                                && (baseActivity.getAudioPlayer().isPlaying()
                                && article.articleId != articleSelect.articleId
                                || baseActivity.getAudioPlayer().isMuteSummary()))  {
                            startPodcast(articleSelect);
                            rootLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SummaryFragment currentFragment = currentHolder();
                                    if (currentFragment != null) {
                                        currentFragment.refreshPlayState(true);
                                    }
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

    /**
     * The follow button is hidden while a dialog is up; skipAction shows it again. A logged-in
     * user gets the follow dialog, and its open count is raised. A guest gets the login/register
     * dialog. Either way the follow hint is recorded as closed.
     */
    private void showFollowDialog() {
        try {
            followLayout.setVisibility(View.GONE);
            User user = MyVnExpress.getUser(getContext());
            if (user != null) {
                ConfigUtils.setCountOpenPopupFollowSummary(getContext(), ConfigUtils.countOpenPopupFollowSummary(getContext()) + 1);
                VnExpress.trackingEventName("DocNhanh_Setup_View","-1000","");
                DialogFollowFastNews.show(getContext(), followCode, followLayout, this);
            } else {
                VnExpress.trackingEventName("DocNhanh_Register_View","-1000","");
                DialogLoginNorbeZa.show(getContext(), loginCode, registerCode, followLayout, this);
            }
            recordFollowHintClosed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A boolean payload for this target reopens the follow flow, so the user sees the follow
     * dialog after logging in.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshLogin(EventBusRefreshLogin eventBus) {
        if (eventBus.isTarget("FragmentFastNews.class")) {
            // Kiểm tra xem dữ liệu có đúng là boolean không
            if (eventBus.data instanceof Boolean) {
                showFollowDialog();
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * Maps the dialog's code to an action: login and register open their activities, follow
     * disables the follow hint and forces a reload, and any other code is the summary hint.
     */
    @Override
    public void accessAction(int actionCode) {
        if (actionCode == loginCode) {
            if (getContext() != null && getContext() instanceof BaseActivity)
                ActivityLogin.show((BaseActivity) getContext());
        } else if (actionCode == registerCode) {
            if (getContext() != null && getContext() instanceof BaseActivity)
                ActivityRegister.show((BaseActivity) getContext());
        }else if (actionCode == followCode) {
            // Setting 5 puts the count above the < 4 check, so shouldShowFollowHint returns false
            // from then on. The forced sync refetches so the new topics take effect.
            HintManager.setIntValue(HintManager.COUNT_CLOSE_FAST_NEWS_SUGGEST_FOLLOW, 5);
            syncWithPlayer(true);
        } else {
            // The summary hint is also disabled with 5, then the current page's play action runs
            // as if its button had been tapped.
            HintManager.setIntValue(HintManager.COUNT_CLOSE_SUMMARY_HINT, 5);
            if (summaryPager != null && articles != null && articles.size() > summaryPager.getCurrentItem()) {
                View viewHolder = summaryPager.findViewById(((Article) articles.get(summaryPager.getCurrentItem())).articleId);
                if (viewHolder != null && viewHolder.getTag() != null && viewHolder.getTag() instanceof SummaryFragment) {
                    SummaryFragment holder = (SummaryFragment) viewHolder.getTag();
                    if (holder != null)
                        holder.onPlayClicked();
                }
            }
        }
    }

    /**
     * Skipping follow or login brings back the follow button with its deco icon. Other codes only
     * send a "later" tracking event.
     */
    @Override
    public void skipAction(int actionCode) {
        if(actionCode == followCode || actionCode == loginCode){
            decoIcon.setImageResource(R.drawable.deco_icon_textbox);
            followLayout.setVisibility(View.VISIBLE);
        } else{
            VnExpress.trackingEventName("Onboarding_DocNhanh_Nghe", HintManager.getIntValue(HintManager.COUNT_CLOSE_SUMMARY_HINT) + "", "Tap-DeSau");
        }
    }

    /**
     * Closes the hint, increments its close count and stores now as the start of the cooldown that
     * showSummaryHint reads.
     */
    private void recordSummaryHintClosed() {
        HintManager.closeHint(HintManager.SUMMARY_HINT);
        int count = HintManager.getIntValue(HintManager.COUNT_CLOSE_SUMMARY_HINT);
        HintManager.setIntValue(HintManager.COUNT_CLOSE_SUMMARY_HINT, (count + 1));
        long saveTime = System.currentTimeMillis();
        HintManager.saveLongDate(HintManager.SAVE_DATE_SUMMARY_HINT, saveTime);
    }

    /**
     * Inserts a special article with CellTag 513 at index 3 when feedback was never clicked, at
     * least 30 articles are in the feedback list, and the list has more than 3 items. It runs
     * after positions are assigned and the cache is saved, so the cell is never persisted and
     * later items are shifted by one.
     */
    private void insertFeedbackCell(ArrayList articles,boolean isRefresh) {
        try {
            if (!ConfigUtils.isClickFeedbackSummary(getContext())) {
                ArrayList<Article> cacheArray = ArticleUtils.getListArticleSummaryReadedForFeedback(getContext());
                if (cacheArray != null && cacheArray.size() >= 30 && articles != null && articles.size() > 3) {
                    articles.add(3, Article.newSpecialArticle(new CellTag(513)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cooldown rule as showSummaryHint, but on the follow-hint keys. Returns false once the
     * close count reaches 4 or on any exception.
     */
    private boolean shouldShowFollowHint() {
        try {
            int countClose = HintManager.getIntValue(HintManager.COUNT_CLOSE_FAST_NEWS_SUGGEST_FOLLOW);
            if (countClose < 4) {
                long lastDate = HintManager.getLongDate(HintManager.SAVE_DATE_FAST_NEWS_SUGGEST_FOLLOW);
                int days = AppUtils.getTimeRemaining(lastDate);
                if (lastDate != 0 && days != 0) {
                    float value = days / ((countClose < 3) ? (7 * countClose) : (7 * (countClose) + 7));
                    if (value >= 1)
                        HintManager.resetHint(HintManager.FAST_NEWS_SUGGEST_FOLLOW);
                }
                return HintManager.isAcceptedShow(HintManager.FAST_NEWS_SUGGEST_FOLLOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps a second read list that gates the feedback cell. Unlike markArticleRead, this list is
     * not sorted, so entries stay in the order they were added and the size cap removes the last
     * entry appended.
     */
    private void addToFeedbackList(final Article article) {
        try {
            ArrayList cacheArray = ArticleUtils.getListArticleSummaryReadedForFeedback(getContext());
            //save article readed for feedback
            if (cacheArray == null) {
                cacheArray = new ArrayList<>();
                cacheArray.add(article);
            } else {
                if (cacheArray.size() >= 100) {
                    cacheArray.remove(cacheArray.size() - 1);
                }
                if (cacheArray.size() > 0) {
                    boolean isExist = false;
                    for (Object data : cacheArray) {
                        Article article1 = (Article) data;
                        if (article1.articleId == article.articleId) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        cacheArray.add(article);
                    }
                } else {
                    cacheArray.add(article);
                }
            }
            try {
                ArticleUtils.saveListArticleSummaryReadedForFeedback(getContext(), AppUtils.GSON.toJson(cacheArray));
            } catch (OutOfMemoryError error) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches pages of 50 and calls itself for the next page while a page comes back full,
     * collecting everything in fetchedArticles. Example: replies of 50, 50 and 12 make three calls
     * and leave 112 articles. After the last page, the list is reordered, recent read articles are
     * appended and the result is shown. On an empty result the empty layout is hidden and an empty
     * thumbnail is posted. Either way the spinners stop.
     */
    private void loadSummaryArticles(boolean isRefresh, final int page) {
        if (firstLoad) {
            firstLoad = false;
            pageLoadingBar.setVisibility(View.VISIBLE);
        }
        ApiAdapter.getSummaryArticles(getActivity(), 50, page, true, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] result, String message) {
                if (result != null && result.length > 0) {
                    if (page == 1) {
                        // Page 1 starts a new accumulation, so a refresh drops articles from an
                        // earlier load.
                        if (fetchedArticles != null) fetchedArticles.clear();
                        fetchedArticles = new ArrayList<>();
                    }
                    for (Article article : result) {
                        fetchedArticles.add(article);
                    }
                }

                // Follow-up pages pass true, so whenever more than one page is fetched, the final
                // showArticles treats the list as a refresh even after a non-forced sync.
                if (result != null && result.length == 50) {
                    loadSummaryArticles(true, page + 1);
                } else {
                    if (fetchedArticles != null && fetchedArticles.size() > 0) {
                        headerLayout.setVisibility(View.VISIBLE);
                        // This is the persisted summary read list that markArticleRead maintains;
                        // sortArticlesByPreference leaves these articles out.
                        ArrayList followedArticles =  ArticleUtils.getListArticleSummaryReaded(getContext());
                        ArrayList<Article> sortedArticles = sortArticlesByPreference(fetchedArticles, followedArticles);
                        // Read articles are added back at the end only while the list has fewer
                        // than 100 items.
                        if (sortedArticles.size() < 100 && followedArticles != null && followedArticles.size() > 0) {
                            ArrayList<Article> tempList = new ArrayList<>();
                            for (Object historyObj : followedArticles) {
                                Article historyArticle = (Article) historyObj;
                                boolean exists = false;
                                // Kiểm tra xem bài viết đã có trong list chưa
                                if (sortedArticles.size() > 0)
                                    for (Object currentObj : sortedArticles) {
                                        if (historyArticle.articleId == ((Article) currentObj).articleId) {
                                            exists = true;
                                            break;
                                        }
                                    }
                                // nếu không có thì thêm
                                if (!exists) {
                                    // Publish times are compared as epoch seconds. Example: an
                                    // article published 3,600 s ago passes the 86,400 s limit, and
                                    // one published 90,000 s ago is skipped.
                                    long currentTime = System.currentTimeMillis() / 1000;
                                    long articleTime = historyArticle.publishTime;
                                    long timeDifference = currentTime - articleTime;
                                    // Chỉ thêm bài viết trong vòng 24 giờ
                                    if (timeDifference < (dayMillis / 1000)) {
                                        // Appending stops at 100 in total. Example: with 95 sorted
                                        // articles and 10 eligible read ones, 5 are added and the
                                        // loop breaks.
                                        if (sortedArticles.size() + tempList.size() < 100) {
                                            if(tempList.size()==0)
                                                historyArticle.cellTag = new CellTag(515);
                                            tempList.add(historyArticle);
                                        } else {
                                            break;
                                        }
                                    }

                                }
                            }

                            if (tempList.size() > 0) {
                                sortedArticles.addAll(tempList);
                            }
                        }
                        if (sortedArticles.size() > 0) {
                            showArticles(sortedArticles, isRefresh);
                        }
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        EventBus.getDefault().postSticky(new EventBusShowThumbSummary("FragmentHome.class", ""));
                    }
                    // The refresh spinner is stopped and hidden on both the data and the empty
                    // branches.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setVisibility(View.GONE);
                    pageLoadingBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Index 4 is the fifth page; nothing happens before the view is created.
     */
    public void jumpToPageFour() {
        if (summaryPager != null) {
            summaryPager.setCurrentItem(4);
        }
    }

    /**
     * Drops read articles and groups the rest into hot, preferred and unsuitable groups by the
     * user's saved topics. Each group is shuffled. For a user with topic id "1000000", hot comes
     * first; for other users, preferred comes first; unsuitable always comes last. On an exception
     * it returns the list built so far, which may be empty.
     */
    private ArrayList sortArticlesByPreference(final ArrayList originalArticles, ArrayList followedArticles) {
        ArrayList<Article> sortedList = new ArrayList<>();
        try {
            User user = MyVnExpress.getUser(getContext());
            ArrayList<Article> listHot = new ArrayList<>(),
                    preferredArticles = new ArrayList<>(), listNosuitable = new ArrayList<>();
            // Phân loại các bài viết
            boolean haveTag = false;
            for (Object originalItem : originalArticles) {
                boolean isRead = false;
                Article article = (Article) originalItem;
                // Đã đọc
                if (followedArticles != null && followedArticles.size() > 0) {
                    for (int k = 0; k < followedArticles.size(); k++) {
                        Article followedArticle = (Article) followedArticles.get(k);
                        if (article.articleId == followedArticle.articleId) {
                            isRead = true;
                        }
                    }
                }
                // Articles read elsewhere in the app are also copied into the summary read list.
                // This saves that list once for each such article.
                if (ReadUtils.isRead(getContext(), article.articleId)) {
                    markArticleRead(article);
                    isRead = true;
                }
                SaveTopic[] setting = null;
                if (!isRead) {
                    if (user != null) {
                        // Topics come from the JSON in setting_my_summary when it is not blank,
                        // otherwise from the user's saved topic list.
                        if (user.setting_my_summary == null || user.setting_my_summary.trim().equals("")) {
                            ArrayList<SaveTopic> tempList = user.getListSaveTopic(getContext());
                            if (tempList != null && tempList.size() > 0) {
                                setting = new SaveTopic[tempList.size()];
                                for (int i = 0; i < tempList.size(); i++) {
                                    setting[i] = tempList.get(i);
                                }
                            }
                        } else {
                            if (user.setting_my_summary != null && !user.setting_my_summary.trim().equals(""))
                                setting = AppUtils.GSON.fromJson(user.setting_my_summary, SaveTopic[].class);
                        }
                        if (setting != null && setting.length > 0) {
                            boolean isPreferred = false;
                            for (int j = 0; j < setting.length; j++) {
                                SaveTopic topic = setting[j];
                                // Only unread articles with settings reach this loop, so if every
                                // fetched article is read, haveTag stays false.
                                if (topic != null && "1000000".equals(topic.id)) {
                                    haveTag = true;
                                }
                                if (article.summary != null) {
                                    // A non-zero parent category is matched directly. Otherwise
                                    // the article's category is looked up, and on a match
                                    // parent_category is written back into the article.
                                    if (article.summary.parent_category != 0) {
                                        if (setting[j].id.trim().equals("" + article.summary.parent_category)) {
                                            isPreferred = true;
                                        }
                                    } else {
                                        Category category = Category.getCategoryNew(getContext(), article);
                                        if (category != null) {
                                            if (setting[j].id.trim().equals("" + category.categoryId)) {
                                                isPreferred = true;
                                                article.summary.parent_category = category.categoryId;
                                            }
                                        }
                                    }
                                }
                            }
                            // isPreferred can only be true when summary is non-null, so the hot
                            // write below never meets a null summary.
                            if (isPreferred) {
                                // Setting 100 marks preferred articles; the test status bar in
                                // onPageSelected shows a color for it.
                                article.summary.hot = 100;
                                article.cellTag = null;
                                preferredArticles.add(article);
                            } else {
                                if (article.summary != null && article.summary.hot == 1){
                                    article.cellTag = null;
                                    listHot.add(article);
                                }
                                else {
                                    // Only the first article put into the unsuitable group carries
                                    // CellTag 514.
                                    if(listNosuitable.size()==0){
                                        article.cellTag = new CellTag(514);
                                    }else{
                                        article.cellTag = null;
                                    }
                                    listNosuitable.add(article);
                                }
                            }
                        } else {
                            // A user with no topics gets no unsuitable group: hot articles and all
                            // the others are kept apart.
                            if (article.summary != null && article.summary.hot == 1)
                                listHot.add(article);
                            else preferredArticles.add(article);
                        }
                    } else {
                        if (article.summary != null && article.summary.hot == 1){
                            listHot.add(article);
                        }
                        else preferredArticles.add(article);
                    }
                }
            }
            // Logged-in users with topic "1000000" see hot first; other users see preferred first.
            // Unsuitable articles follow in both cases.
            if (user != null) {
                if(haveTag){
                    if (listHot.size() > 0) {
                        Collections.shuffle(listHot);
                        sortedList.addAll(listHot);
                    }
                    if (preferredArticles.size() > 0) {
                        Collections.shuffle(preferredArticles);
                        sortedList.addAll(preferredArticles);
                    }
                }else{
                    if (preferredArticles.size() > 0) {
                        Collections.shuffle(preferredArticles);
                        sortedList.addAll(preferredArticles);
                    }
                    if (listHot.size() > 0) {
                        Collections.shuffle(listHot);
                        sortedList.addAll(listHot);
                    }
                }
                if (listNosuitable.size() > 0) {
                    Collections.shuffle(listNosuitable);
                    sortedList.addAll(listNosuitable);
                }
            } else {
                if (listHot.size() > 0) {
                    Collections.shuffle(listHot);
                    sortedList.addAll(listHot);
                }
                if (preferredArticles.size() > 0) {
                    Collections.shuffle(preferredArticles);
                    sortedList.addAll(preferredArticles);
                }
            }
            return sortedList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sortedList;
    }

    /**
     * Posting to the pager's queue runs a non-forced sync after the current layout pass.
     */
    public void scheduleSync() {
        summaryPager.post(new Runnable() {
            @Override
            public void run() {
                syncWithPlayer(false);
            }
        });
    }

    /**
     * Moves the pager to the article the activity's player holds, when that is a summary. It
     * returns early when nothing is known, the list is empty, or the article's stored position is
     * beyond the list. The current page's play icon is inverted at once; the pager moves 500 ms
     * later, the target page's icon is refreshed and a view is tracked.
     */
    public void focusCurrentPodcast() {
        if (getContext() instanceof BaseActivity) {
            if (((BaseActivity) getContext()).getCurrentPodcast() != null
                    && ((BaseActivity) getContext()).getCurrentPodcast().isSummaryArticle()) {
                currentArticle = ((BaseActivity) getContext()).getCurrentPodcast();
            }
        }
        if (currentArticle == null || articles == null || articles.size() <= 0 || currentArticle.position > (articles.size() - 1))
            return;
        for (int i = 0; i < articles.size(); i++) {
            Article article = (Article) articles.get(i);
            if (currentArticle.articleId == article.articleId) {
                if (i < articles.size()) {
                    // Marks the move as programmatic so onPageSelected does not restart the
                    // podcast for the target page.
                    programmaticScroll = true;
                    SummaryFragment currentFragment = currentHolder();
                    if (currentFragment != null) {
                        currentFragment.setPlaybackStateInverted(true);
                    }
                    final int target = i;

                    summaryPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            summaryPager.setCurrentItem(target);
                            SummaryFragment fragment = currentHolder();
                            if (fragment != null) {
                                fragment.refreshPlayState(true);
                            }
                            // The tracking id is the article's randomId when it is non-blank,
                            // otherwise the current time in milliseconds as text.
                            String logId = currentArticle.randomId != null && currentArticle.randomId.trim().length() > 0 ? currentArticle.randomId : System.currentTimeMillis() + "";
                            // Tracking view summary
                            EClick.trackingLA3View(getContext(),currentArticle,logId,null, null,false);
                        }
                    }, 500);

                    break;
                }
            }
        }
    }
    /**
     * After 1 s, guests get the follow flow when the cooldown allows it. Logged-in users get it
     * only when they have not set up followed summaries and the cooldown allows it.
     */
    public void showFollowHintIfNeeded() {
        try {
            if (followLayout != null) {
                followLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        User user = MyVnExpress.getUser(getContext());
                        if (user == null) {
                            if (shouldShowFollowHint()) {
                                showFollowDialog();
                            }
                        } else if (!user.isSettingFollowSummary() && shouldShowFollowHint()) {
                            showFollowDialog();
                        }
                    }
                }, 1000);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the pager from data, saves the first 50 articles as the cache and inserts any
     * feedback cell. Unless this is a refresh, it also looks for the playing podcast's index. data
     * must not be the articles list itself, because that list is cleared first. An empty or null
     * data leaves everything unchanged.
     */
    protected void showArticles(ArrayList data, boolean isRefresh) {
        if (data != null && data.size() > 0) {
            if(articles!=null)
                articles.clear();
            articles = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                ((Article) data.get(i)).position = i;
                articles.add((Article) data.get(i));
            }

            if (articles.size() > 0) {
                try {
                    List<Article> cacheArticles = articles;
                    // Only the first 50 articles are cached. Example: a list of 112 saves indices
                    // 0 to 49.
                    if (articles.size() > 50)
                        cacheArticles = articles.subList(0, 50);
                    ArticleUtils.saveListArticleSummary(getContext(), AppUtils.GSON.toJson(cacheArticles));
                } catch (OutOfMemoryError error) {
                }
            }
            insertFeedbackCell(articles,isRefresh);
            // -100 means no playing podcast was found, or this is a refresh.
            int position = -100;
            if (!isRefresh) {
                if (getContext() instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) getContext();
                    // So sánh bằng id bài đang nghe
                    if (baseActivity != null && baseActivity.getCurrentPodcast() != null && baseActivity.getAudioPlayer() != null && !baseActivity.getAudioPlayer().checkResetAudio() && articles.size() > 0) {
                        for (int i = 0; i < articles.size(); i++) {
                            if (baseActivity.getCurrentPodcast().articleId == ((Article) articles.get(i)).articleId) {
                                position = i;
                                break;
                            }
                        }
                    }
                }
            }
            // The existing adapter is kept only for a non-refresh with a found podcast. Every
            // other case gets a new adapter with one offscreen page, so neighbours are created
            // ahead.
            if (pagerAdapter != null && !isRefresh && position != -100) {
                pagerAdapter.notifyDataSetChanged();
            } else {
                summaryPager.setOffscreenPageLimit(1);
                pagerAdapter = new SummaryPagerAdapter(this, articles);
                summaryPager.setAdapter(pagerAdapter);
            }
            // With no podcast to follow, the first page is selected and resized after 1 s, once
            // its view exists.
            if (position == -100) {
                if (summaryPager != null) {
                    summaryPager.setCurrentItem(0);
                    summaryPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resizePager(0);
                        }
                    }, 1000);
                }
                currentArticle = (Article) articles.get(0);
                currentPosition = 0;
            } else {
                currentArticle = (Article) articles.get(position);
                currentPosition = position;
                bindArticleInfo((Article) articles.get(position), position);
                if (summaryPager != null) {
                    programmaticScroll = true;
                    final int target = position;
                    summaryPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            summaryPager.setCurrentItem(target);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Sets the container and pager height to the page's measured content plus 16 dp, but never
     * below the 55% height from onCreateView. Example: with that minimum at 1126 and px2dp(16) at
     * 48, content of 900 gives 948, so 1126 is used; content of 1300 gives 1348. The container
     * also gets 8 dp side margins and a 16 dp bottom margin. Nothing changes when the page view is
     * not found.
     */
    private void resizePager(int position) {
        try {
            View viewHolder = summaryPager.findViewById(((Article) articles.get(position)).articleId);
            if (viewHolder != null && viewHolder.getTag() != null && viewHolder.getTag() instanceof SummaryFragment) {
                SummaryFragment fragment = (SummaryFragment) viewHolder.getTag();
                if (fragment != null) {
                    int contentHeight = fragment.measureHeight();
                    pagerHeight = AppUtils.px2dp(16.0) + contentHeight;
                    if (pagerHeight < (int) (((AppUtils.getScreenHeight()
                            + AppUtils.px2dp(16.0)) / 100.0)  * 55))
                        pagerHeight = (int) (((AppUtils.getScreenHeight() + AppUtils.px2dp(16.0) )/ 100.0)  * 55);
                    else
                        pagerHeight = contentHeight + AppUtils.px2dp(16.0);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            pagerHeight
                    );
                    params.leftMargin = params.rightMargin = AppUtils.px2dp(8.0);
                    params.bottomMargin = AppUtils.px2dp(16.0);
                    pagerContainer.setLayoutParams(params);
                    pagerContainer.requestLayout();
                    summaryPager.getLayoutParams().height = pagerHeight;
                    summaryPager.requestLayout();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateThumbnail(RecyclerView recyclerView, int position) {
        try {
            // Out-of-range positions are ignored, since the drag preview can pass position + 1
            // past the last page.
            if (articles == null || position < 0 || position >= articles.size()) return;
            // The feedback cell posts its fixed image name, and the thumb layout is hidden.
            if (((Article) articles.get(position)).cellTag != null && ((Article) articles.get(position)).cellTag.id == 513) {
                EventBus.getDefault().postSticky(new EventBusShowThumbSummary("FragmentHome.class", "R.drawable.thumb_feedback_summary"));
                thumbLayout.setVisibility(View.GONE);
            } else {
                // Articles without a thumbnail URL leave the thumbnail and header as they were.
                // When off_thumb is 1, an empty string is posted instead of the URL.
                if (articles.get(position) != null && ((Article) articles.get(position)).thumbnailUrl != null) {
                    thumbLayout.setVisibility(View.VISIBLE);
                    EventBus.getDefault().postSticky(new EventBusShowThumbSummary("FragmentHome.class", ((Article) articles.get(position)).off_thumb != 1 ? ((Article) articles.get(position)).thumbnailUrl : ""));
                    bindArticleInfo((Article) articles.get(position), position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header for one article: category name, relative publish time and the comment
     * badge. It then tracks an impression with the 1-based position.
     */
    private void bindArticleInfo(Article article, int position) {
        if (article == null) {
            return;
        }
        try {
            if (headerLayout != null) headerLayout.setVisibility(View.VISIBLE);
            // Hiển thị chuyên mục
            Category gat = Category.getCategoryNew(getContext(), article);
            if (gat != null && categoryText != null) {
                // Category names may contain HTML, so they are rendered rather than shown as raw
                // text.
                categoryText.setText(Html.fromHtml(gat.cateName, Html.FROM_HTML_MODE_LEGACY));
                categoryIcon.setVisibility(View.VISIBLE);
            } else {
                categoryText.setText("");
                categoryIcon.setVisibility(View.GONE);
            }

            // Hiển thị thời gian

            if (timeText != null) {
                // categoryIcon's final visibility is set here by whether the time string is empty,
                // overriding the category branch above.
                TimeRemain timeRemain = new TimeRemain(article.publishTime);
                String timeStr = timeRemain.toStringFullTimeSummary();
                if (timeStr != null && timeStr.trim().length() > 0) {
                    timeText.setText(timeStr);
                    timeText.setVisibility(View.VISIBLE);
                    categoryIcon.setVisibility(View.VISIBLE);
                } else {
                    timeText.setVisibility(View.GONE);
                    categoryIcon.setVisibility(View.GONE);
                }
            }
            // Hiển thị bình luận
            if (article.totalComment >= 10 && article.isComment == 1) {
                if (commentCountText != null)
                    commentCountText.setText(article.totalComment + "");
                if (commentContainer != null) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) commentBadge.getLayoutParams();
                    if (layoutParams != null) {
                        // Right margin is px2dp(18) minus half the badge width, floored at 0.
                        // Example: 54 - 40/2 = 34. Before the first layout the width is 0, so the
                        // full 54 is used.
                        int width = commentBadge.getWidth();
                        int badgeHalfWidth = width / 2;
                        if (AppUtils.px2dp(18.0) - badgeHalfWidth > 0)
                            layoutParams.rightMargin = AppUtils.px2dp(18.0) - badgeHalfWidth;
                        else layoutParams.rightMargin=0;
                    }
                    commentContainer.setVisibility(View.VISIBLE);
                }
            } else {
                commentContainer.setVisibility(View.GONE);
            }
            VnExpress.trackingImpressionItem(getContext(), "Impression", "Folder-DocNhanh", "Item-" + (position + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing eventBus) {
        if (eventBus.isTarget("FragmentFastNews.class")) {
            // eventBus.data is read as the play state but not used. positionSeconds is the elapsed time, and
            // the remaining time is passed on.
            int playState = (int) eventBus.data;
            Article article = ((BaseActivity) getActivity()).getCurrentPodcast();
            if (article != null && article.isSummaryArticle()) {
                int process = (int) eventBus.positionSeconds;
                SummaryFragment currentFragment = currentHolder();
                if (currentFragment != null) {
                    // Example: audio_duration 120 and positionSeconds 45 passes 75.
                    currentFragment.onPlayProgress(article.summary.audio_duration - process);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * Loads the notification icon, prepares the player, records the current podcast and starts the
     * playback service, in that order. It then stores that a podcast is playing.
     */
    public void startPodcast(Article article) {
        ((BaseActivity) getContext()).loadNotificationIcon(article);
        ((BaseActivity) getContext()).initializeAudio();
        ((BaseActivity) getContext()).setCurrentPodcast(article);
        ((BaseActivity) getContext()).startServicePodcast(article);
        PodcastUtils.setPodcastState(getContext(), true);
    }

    public void reapplyTheme() {
        refreshTheme();
    }

    /**
     * Reads the pager's index, not the currentArticle field. An index outside the list throws, and
     * currentHolder catches that and returns null.
     */
    public Article currentArticle() {
        return articles != null ? (Article) articles.get(summaryPager.getCurrentItem()) : null;
    }

    /**
     * Returns the page fragment stored as the tag of the view whose id is the current article's
     * id, or null when that view is not attached.
     */
    public SummaryFragment currentHolder() {
        try {
            Article article = currentArticle();
            if (article == null) return null;
            View viewHolder = rootLayout.findViewById(article.articleId);
            if (viewHolder != null && viewHolder.getTag() != null)
                return (SummaryFragment) viewHolder.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resets the ad count flag, releases any audio and shows the refresh spinner. After 500 ms it
     * resets currentPosition and runs a forced sync that bypasses the throttle.
     */
    public void refreshSummaries() {
        try {
            ConfigUtils.setCountCpdAdvertisement(getContext(),false);
            stopPodcast(true);
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(true);
            summaryPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentPosition = 0;
                    syncWithPlayer(true);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stops playback when the current article is the last page and is the summary being played,
     * then resets that page's play icon.
     */
    public void stopPodcastIfLast() {
        if (currentArticle != null && articles != null && articles.size() > 0
                && currentArticle.articleId == ((Article) articles.get(articles.size() - 1)).articleId) {
            stopPodcast(false);
            SummaryFragment currentFragment = currentHolder();
            if (currentFragment != null) {
                currentFragment.refreshPlayState(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTheme();
        // Skipped on the first resume, because onCreateView's sync already handles alignment.
        if (currentArticle != null && !firstResume) {
            if (getContext() instanceof BaseActivity) {
                Article currentPodcast = null;
                boolean isPlaySummary = false;
                if (((BaseActivity) getContext()).getCurrentPodcast() != null && ((BaseActivity) getContext()).getCurrentPodcast().isSummaryArticle()) {
                    currentPodcast = ((BaseActivity) getContext()).getCurrentPodcast();
                    // currentArticle is replaced only when a different summary is playing, for
                    // example one advanced while the user was elsewhere.
                    if (currentPodcast != null && currentPodcast.isSummaryArticle() && currentPodcast.articleId != currentArticle.articleId) {
                        currentArticle = ((BaseActivity) getContext()).getCurrentPodcast();
                        isPlaySummary = true;
                    }
                }
                // The thumbnail is posted on every later resume, even when the article did not
                // change.
                EventBus.getDefault().postSticky(new EventBusShowThumbSummary("FragmentHome.class", currentArticle.off_thumb != 1 ? currentArticle.thumbnailUrl : ""));
                if (articles != null && isPlaySummary) {
                    for (int i = 0; i < articles.size(); i++) {
                        Article article = (Article) articles.get(i);
                        if (article.articleId == currentArticle.articleId) {
                            if (summaryPager != null) {
                                summaryPager.setCurrentItem(i);
                                if (((BaseActivity) getContext()).getAudioPlayer() != null
                                        && ((BaseActivity) getContext()).getAudioPlayer().isPlaying()) {
                                    SummaryFragment currentFragment = currentHolder();
                                    if (currentFragment != null) {
                                        currentFragment.refreshPlayState(true);
                                    }
                                }
                                // Marks the jump as programmatic so later selections do not
                                // restart the podcast.
                                programmaticScroll=true;
                            }
                            break;
                        }
                    }
                }
            }
        }
        firstResume = false;

    }


    @Override
    public void onStart() {
        super.onStart();
        // Subscribers are registered only while started. Sticky events posted while stopped are
        // delivered on the next registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the throttle counter so the next non-forced sync after a restart is accepted.
        if (readTimer != null) readTimer.cancel();
        readSeconds = 0;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Same bookkeeping as recordSummaryHintClosed, on the follow-hint keys that
     * shouldShowFollowHint reads.
     */
    private void recordFollowHintClosed() {
        HintManager.closeHint(HintManager.FAST_NEWS_SUGGEST_FOLLOW);
        int count = HintManager.getIntValue(HintManager.COUNT_CLOSE_FAST_NEWS_SUGGEST_FOLLOW);
        HintManager.setIntValue(HintManager.COUNT_CLOSE_FAST_NEWS_SUGGEST_FOLLOW, (count + 1));
        long saveTime = System.currentTimeMillis();
        HintManager.saveLongDate(HintManager.SAVE_DATE_FAST_NEWS_SUGGEST_FOLLOW, saveTime);
    }

    private void setupClickListeners() {
        // Back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the home screen to go back through a sticky event instead of calling the
                // activity.
                EventBus.getDefault().postSticky(new EventBusBackPage("FragmentHome.class", true));
            }
        });
        // Follow button
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFollowDialog();
            }
        });

        // Comment container
        commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VnExpress.trackingClick(getContext(), "Click_Button-Comment", "Folder-DocNhanh", "Item-" + (currentPosition + 1));
                try {
                    // Opens the comment screen with the article as JSON and its comment URL, with
                    // request code 3. Failures such as a null currentArticle are caught and
                    // printed.
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityCommentDetail(getContext()));
                    intent.putExtra("12_extra_data", AppUtils.GSON.toJson(currentArticle));
                    intent.putExtra("13_extra_url", currentArticle.getCommentUrl(getContext()));
                    ((Activity) getContext()).startActivityForResult(intent, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (currentArticle != null) {
                        // The title is passed as plain text with its HTML stripped.
                        VnExpress.share(v.getContext(),Html.fromHtml(currentArticle.title, Html.FROM_HTML_MODE_LEGACY).toString(),
                                currentArticle.shareUrl, currentArticle);
                        VnExpress.trackingShareGTM(v.getContext(), currentArticle, currentArticle.category);
                        EClick.trackingLA3Share(v.getContext(),currentArticle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Styles the views from design tokens for the current light or dark mode. Spacing tokens are
     * applied only when they resolve to non-zero. Any failure, such as Color.parseColor rejecting
     * a looked-up color string, is caught, and later styling is skipped.
     */
    public void refreshTheme(){
        try {
            boolean isDarkMode = ConfigUtils.isNightMode(getContext());

            SystemDesignUtils.setBackgroundViewShape(getContext(),backButton ,"ColorLightTokens","ColorDarkTokens",
                    "DimensionMode1Tokens",
                    "icon.background.on-image.regular.$value",
                    "radii.circle.$value",
                    "component.button.height.sm.$value",
                    "component.button.height.sm.$value");
            SystemDesignUtils.setBackgroundViewShape(getContext(),actionsLayout ,"ColorLightTokens",
                    "ColorDarkTokens",
                    "DimensionMode1Tokens",
                    "icon.background.on-image.regular.$value",
                    "radii.circle.$value",
                    "component.button.height.sm.$value",
                    "");
            SystemDesignUtils.setBackgroundViewShape(getContext(),shareButton ,"ColorLightTokens",
                    "ColorDarkTokens",
                    "DimensionMode1Tokens",
                    "icon.background.on-image.regular.$value",
                    "radii.circle.$value",
                    "component.button.height.sm.$value",
                    "component.button.height.sm.$value");
            SystemDesignUtils.setBackgroundViewShape(getContext(),bottomBar ,"ColorLightTokens","ColorDarkTokens",
                    "DimensionMode1Tokens",
                    "icon.background.on-image.regular.$value",
                    "radii.circle.$value",
                    "component.button.height.sm.$value",
                    "component.button.height.sm.$value");

            SystemDesignUtils.setBackgroundViewShape(getContext(),followLayout,"ColorLightTokens","ColorDarkTokens",
                    "DimensionMode1Tokens",
                    "icon.background.on-image.regular.$value",
                    "radii.circle.$value",
                    "component.button.height.sm.$value",
                    "component.button.height.sm.$value");
            SystemDesignUtils.setColorIcon(getContext(),menuIcon,"ColorDarkTokens","ColorLightTokens","icon.fill.on-color.regular.$value");
            SystemDesignUtils.setColorIcon(getContext(),decoIcon,"ColorDarkTokens","ColorLightTokens","icon.fill.on-color.regular.$value");
            SystemDesignUtils.setColorIcon(getContext(),headerIcon,"ColorDarkTokens","ColorLightTokens","icon.fill.on-color.regular.$value");
            SystemDesignUtils.setColorIcon(getContext(),closeIcon,"ColorDarkTokens","ColorLightTokens","icon.fill.on-color.regular.$value");
            int padding = SystemDesignUtils.getMarginPaddingStyle(getContext(),"DimensionMode1Tokens","spacing.xs.$value");
            int circlePadding = SystemDesignUtils.getMarginPaddingStyle(getContext(),"DimensionMode1Tokens","spacing.2xs.$value");
            int spacing4xs = SystemDesignUtils.getMarginPaddingStyle(getContext(),"DimensionMode1Tokens","spacing.4xs.$value");
            // A zero result means the token was not resolved, so the layout's own margins and
            // padding stay.
            if(circlePadding!=0){
                SystemDesignUtils.setMarginView(followLayout,circlePadding,circlePadding,circlePadding,circlePadding);
                SystemDesignUtils.setMarginView(actionsLayout,0,0,0,circlePadding);
                SystemDesignUtils.setMarginView(categoryIcon,0,0,circlePadding,circlePadding);
                actionsLayout.setPadding(circlePadding,0,circlePadding,0);
            }
            if(spacing4xs!=0){
                commentBadge.setPadding(spacing4xs,spacing4xs,spacing4xs,spacing4xs);
            }
            if(padding!=0){
                SystemDesignUtils.setMarginView(commentContainer,0,padding,0,0);
            }
            String colorTextOnCate = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),isDarkMode?"ColorDarkTokens":"ColorLightTokens","text.on-color.regular.$value");
            categoryText.setTextColor(Color.parseColor(colorTextOnCate));
            SystemDesignUtils.setStyleTextView(getContext(),categoryText,"TextStylesTokens","microcopy.label.regular.md.$value");
            String colorIconCategory = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),isDarkMode?"ColorDarkTokens":"ColorLightTokens","icon.fill.on-color.subdued.$value");
            categoryIcon.setColorFilter(Color.parseColor(colorIconCategory));
            String colorTextTime = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),isDarkMode?"ColorDarkTokens":"ColorLightTokens","text.on-color.regular.$value");
            timeText.setTextColor(Color.parseColor(colorTextTime));
            SystemDesignUtils.setStyleTextView(getContext(),timeText,"TextStylesTokens","microcopy.label.regular.md.$value");
            // The root stays transparent in both modes; only the pager container's rounded
            // background depends on the mode.
            if (isDarkMode) {
                rootLayout.setBackgroundColor(getContext().getColor(R.color.transparent));
                pagerContainer.setBackgroundResource(R.drawable.background_14181f_corner_8_8_24_24);
            } else {
                rootLayout.setBackgroundColor(getContext().getColor(R.color.transparent));
                pagerContainer.setBackgroundResource(R.drawable.background_white_corner_8_8_24_24);
            }
            SystemDesignUtils.setBackgroundViewShape(getContext(),commentBadge,"ColorLightTokens","ColorDarkTokens",
                    "DimensionMode1Tokens",
                    "icon.background.accent.strong.rest.$value",
                    "radii.md.$value",
                    "",
                    "");
            String colorCommentText = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),isDarkMode?"ColorDarkTokens":"ColorLightTokens","text.on-color.regular.$value");
            commentCountText.setTextColor(Color.parseColor(colorCommentText));
            SystemDesignUtils.setStyleTextViewNotZoom(getContext(),commentCountText,"TextStylesTokens","microcopy.label.bold.xs.$value");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
