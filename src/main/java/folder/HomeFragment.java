/*
 * Shows a feed of articles in a RecyclerView. It fetches pages of articles and adds special boxes,
 * podcast items, event banners and ads to them. It also fills remote boxes with articles and then
 * takes those articles out of the main list. A first page (position 0) goes through
 * processHomeArticles, which inserts the boxes, then displayArticles, which rebuilds items and the
 * adapter, then preloadRemoteBoxes, whose callbacks fill the boxes and queue the used ids for
 * removal; later pages, started by the scroll listener, go through the same path with a non-zero
 * position and are appended. cachedArticles holds the ad-free list that each appended page is
 * rebuilt from, while savedArticleList and restoredArticles let a list be redrawn without a
 * request. Podcast playback and download state arrive as sticky bus events, received between
 * onStart and onStop, and are passed to the audio views that are on screen.
 */
package folder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import app.callback.ContentViewHolder;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.MultiTypeAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.config.model.ExtraConfigAllApp;
import fpt.vnexpress.core.config.model.ReverseArticleConfig;
import fpt.vnexpress.core.config.model.box.BoxRemote;
import fpt.vnexpress.core.config.model.box.BoxRemoteHolder;
import fpt.vnexpress.core.config.model.helper.BoxPreloadManager;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.view.BoxPodcastHome;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.CallbackBoxRemote;
import fpt.vnexpress.core.listener.ListenerFromBoxOnList;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusArticleForDownload;
import fpt.vnexpress.core.model.eventbus.EventBusArticleOpenVideoSocial;
import fpt.vnexpress.core.model.eventbus.EventBusItemIndex;
import fpt.vnexpress.core.model.eventbus.EventBusOpenPageTab;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshDownload;
import fpt.vnexpress.core.model.eventbus.EventBusShowHideAds;
import fpt.vnexpress.core.model.eventbus.EventBusShowWidgetWeather;
import fpt.vnexpress.core.model.eventbus.EventBusStopLoading;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadCancel;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadCompleted;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadProcessing;
import fpt.vnexpress.core.model.eventbus.download.EventBusRefresh;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ArticleUtils;
import fpt.vnexpress.core.util.BoxUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.RemoteBoxUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.WidgetUtils;
import fpt.vnexpress.core.view.Progress;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.base.ArticleListFragment;

/**
 * Serves as the podcast callback and the box-on-list listener for every adapter it creates,
 * through setCallBackPodcast and setCallbackListenerBoxOnList.
 */
public class HomeFragment extends ArticleListFragment implements CallBackPodcast, ListenerFromBoxOnList {

    /**
     * The audio row that download progress and completion events update. onDownloadPodcast sets
     * it, and it is picked again or cleared when a download completes or is cancelled.
     */
    private AudioViewInItems currentAudioView;
    /**
     * Built by displayArticles, which makes a new one on every first show and on every first-page
     * load with show set; otherwise the existing one is updated in place.
     */
    private MultiTypeAdapter adapter;
    /**
     * Offset of the last page that the scroll listener scheduled. It is 0 after a first-page load
     * and rises by 50 for each page. Requests stop once it passes 250, so at most five extra pages
     * (offsets 50 to 250) are fetched.
     */
    private int loadedOffset = 0;
    /**
     * Ad-free copy of the shown list. Each appended page rebuilds items from it before ads are
     * inserted again, and removePendingArticles prunes it too, so ids taken out of the list do not
     * come back.
     */
    private ArrayList cachedArticles = new ArrayList<>();
    /**
     * Home list read back from storage in onViewStateRestored; when restoring is set,
     * onLayoutCreated shows it instead of sending a request.
     */
    private ArrayList restoredArticles = new ArrayList<>();
    /**
     * The last first-page list before ads were added; onRestoreList redraws it without a network
     * call.
     */
    private ArrayList savedArticleList;
    /**
     * True while a list is being shown. It makes processHomeArticles insert podcast items only
     * once per load, and displayArticles clears it after a successful load. showFilteredArticles
     * sets it first, so redrawn lists skip podcast insertion.
     */
    private boolean listLoading = false;
    /**
     * Last visible adapter position from the latest scroll; onScrollToTop reads it.
     */
    private int lastVisiblePosition = 0;
    /**
     * Whether a reused adapter scrolls back to the top after a first-page reload; onReload sets it
     * from its argument.
     */
    private boolean autoScrollToTop = true;
    /**
     * Set by onRestoreList and onViewStateRestored and cleared by loadArticles; while it is set,
     * displayArticles skips pinTopArticles.
     */
    private boolean restoring;
    /**
     * When false, every scroll event hides the weather widget; onLayoutCreated reads it from the
     * extra config.
     */
    private boolean bannerWeatherActive;
    /**
     * Largest idle scroll offset seen at or beyond scrollThreshold5; the night mode check fires
     * once the list comes to rest a full screen above it.
     */
    private int maxScrollOffset;
    /**
     * Set when the night mode check fires, so it runs at most once for each fragment instance.
     */
    private boolean nightModeCheckStarted;
    /**
     * Running sum of every dy the listener receives, which gives the vertical scroll distance from
     * the top in pixels; only onScrolled changes it.
     */
    private int scrollOffset3;
    /**
     * Turns true the first time an idle offset reaches scrollThreshold5 and never goes back to
     * false.
     */
    private boolean scrolledPastThreshold;
    private BoxPreloadManager boxPreloadManager;
    /**
     * Remote box holders delivered by insertBoxRemote's callback; preloadRemoteBoxes turns each
     * one whose box is set into a preload request.
     */
    private List boxConfigList;
    /**
     * Set by any non-null load; the finally block of displayArticles uses it to refresh hints and
     * then clears it.
     */
    private boolean homeLoaded;
    /**
     * Default insertion indices for the special boxes. loadBoxPositionsFromConfig overrides them
     * from the config, and -1 turns a box off. The podcast, video and games indices are shifted by
     * the number of hot news boxes already in the list.
     */
    private int videoBoxPosition = 26;
    private int podcastBoxPosition = 25;
    private int domesticScienceBoxPosition = 6;
    private int tiaSangBoxPosition = 8;
    private int valleNorBoxPosition = 7;
    private int gamesBoxPosition = 27;
    /**
     * Endpoint given to the tag-530 box preload; it is emptied when that box is disabled.
     */
    private String tiaSangApi = "";
    /**
     * Ids of articles placed in remote boxes during a preload. Once all boxes have loaded they are
     * taken out of the main list, and the set is cleared in either case.
     */
    private final Set pendingRemoveIds = new HashSet<>();
    /**
     * Stops preloadRemoteBoxes from running twice at once; onAllBoxesLoaded and loadArticles clear
     * it.
     */
    private boolean preloading = false;
    /**
     * Ids already shown in the main list or already used by a box in the current preload, so
     * takeNewArticles never gives the same article to two places.
     */
    private final Set shownArticleIds = new HashSet<>();
    /**
     * Screen height minus px2dp(104), truncated to int, then multiplied by five. On a 2000 px
     * screen where the subtraction gives 1800, the threshold is 9000 px of scroll.
     */
    private int scrollThreshold5 = (int) (AppUtils.getScreenHeight() - AppUtils.px2dp(104.0)) * 5;
    private int scrollThreshold4 = (int) (AppUtils.getScreenHeight() - AppUtils.px2dp(104.0)) * 4;
    /**
     * One full screen height. With a maximum offset of 9500 on a 2000 px screen, the night mode
     * check fires once the list rests at 7500 or less.
     */
    private int scrollThreshold1 = (int) (AppUtils.getScreenHeight() * 1.0);

    /**
     * Always asks for the first page: offset 0, 50 articles and position 0, so the result replaces
     * the list instead of being appended. showLoading is passed on as renew, which later decides
     * whether a new adapter is built.
     */
    public void refreshHome(boolean showLoading) {
        requestHomeArticles(showLoading, 0, 50, 0);
    }

    /**
     * Reports, for the home page, the time from CommonUtils.TIME_LOAD_API_HOME until the response
     * arrived, together with device and network details.
     */
    private void trackLoadPerformance() {
        long TimeLoadAPIHome = CommonUtils.TIME_LOAD_API_HOME;
        ApiAdapter.pushLogPerformanceLoadData(getHostActivity(), "android", AppUtils.getAppVersion(getHostActivity()),
                "home", System.currentTimeMillis() - TimeLoadAPIHome,
                DeviceUtils.getAndroidVersion(), DeviceUtils.getDeviceName(), AppUtils.getNetworkType(getHostActivity()), "", "", "1000000");
    }

    /**
     * Builds the fragment with a fixed category (id 1000000 and the name given here) and the tab
     * position in its arguments. The rest of the class uses the same id and name for tracking and
     * ads.
     */
    public static HomeFragment newInstance(final int position) {
        HomeFragment oneListFragment = new HomeFragment();
        Bundle args = new Bundle();

        String categoryName = "Trang chủ";
        int categoryId = 1000000;
        Category cate = Category.newCate(categoryId, categoryName);

        args.putParcelable("6_extra_category", cate);
        args.putInt("7_extra_position", position);
        oneListFragment.setArguments(args);
        return oneListFragment;
    }

    @Override
    protected void onLayoutCreated(FrameLayout rootView) {
        try {
            // Box positions are read before the first load because insertSpecialBoxes and
            // preloadRemoteBoxes depend on them.
            boxPreloadManager = new BoxPreloadManager();
            loadBoxPositionsFromConfig();
            // Callbacks that other screens reach through the root view's tag. The root gets id
            // 1000000 below so that it can be found.
            ContentViewHolder viewHolder = new ContentViewHolder() {
                @Override
                public void onRestoreList(boolean aBoolean) {
                    // Redraws savedArticleList; setting restoring keeps pinTopArticles from
                    // reordering it again.
                    restoring = true;
                    showFilteredArticles(savedArticleList);
                }

                @Override
                public void onRefreshAudio(boolean aBoolean) {
                    refreshAudioViews();
                }

                @Override
                public void onThemeChanged(boolean aBoolean) {
                    applyNightModeColors();
                    refreshTheme();
                }

                @Override
                public void onReloadBanners() {
                    reloadBanners();
                }

                @Override
                public void onScrollToTop(boolean aBoolean) {
                    // Near the top the list scrolls smoothly all the way. Further down it first
                    // jumps to position 2, so the smooth scroll covers only two rows.
                    if (lastVisiblePosition < 4) {
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        recyclerView.scrollToPosition(2);
                        recyclerView.smoothScrollToPosition(0);
                    }
                    // With true, the pull-to-refresh animation plays for one second without
                    // loading anything.
                    if (aBoolean) {
                        refreshLayout.autoRefreshAnimationOnly();
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RefreshUtils.finishRefreshed(refreshLayout);
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onReload(boolean aBoolean) {
                    // Records whether a reused adapter should scroll to the top, then reloads the
                    // first page without the loading flag.
                    autoScrollToTop = aBoolean;
                    refreshHome(false);
                }

                @Override
                public void onDataChanged(boolean aBoolean) {
                    notifyAdapterChanged();
                }

                @Override
                public void onAdsVisibilityChanged(boolean aBoolean) {
                    // Only false has an effect: sticky ads are closed when the host is a
                    // BaseActivity and are then loaded again for the same category.
                    if (!aBoolean) {
                        if (getContext() instanceof BaseActivity) {
                            ((BaseActivity) getContext()).closeStickyAds();
                        }
                        loadStickyAds(Category.newCate(1000000, "Trang chủ"));
                    }
                }

                @Override
                public void onReloadBoxThemes() {
                    LogUtils.error("DataSetChange 2-> ", "DataSetChange");
                    if (recyclerView == null || adapter == null) {
                        return;
                    }
                    adapter.reloadThemeBoxTiaSang();
                    adapter.reloadThemeBoxDemosticScience();
                    adapter.reloadThemeBoxActivityDemosticScience();
                    adapter.reloadThemeBoxVideo();
                    adapter.reloadThemeBoxGames();
                    adapter.reloadThemeBoxPodcast();
                    adapter.reloadThemeBoxPerspective();
                    adapter.reloadThemeNewsRemoteConfig();
                    // A trailing tag-440 item, which is appended once paging ends, is removed
                    // before the data is reloaded.
                    if (!items.isEmpty() && items.get(items.size() - 1).cellTag != null
                            && items.get(items.size() - 1).cellTag.id == 440) {
                        items.remove(items.size() - 1);
                    }
                    adapter.ChangedDataLoad(items);
                }

                @Override
                public void onExtraEvent() {
                }
            };
            rootView.setId(1000000);
            rootView.setTag(viewHolder);
            // The weather banner flag comes from the extra config JSON. It stays false when there
            // is no config or when the parse gives null.
            String extraConfig = DynamicConfig.getConfigExtraAllApp(getContext());
            bannerWeatherActive = false;
            if (extraConfig != null) {
                ExtraConfigAllApp extraConfigAllApp = AppUtils.GSON.fromJson(extraConfig, ExtraConfigAllApp.class);
                if (extraConfigAllApp != null) {
                    bannerWeatherActive = extraConfigAllApp.banner_weather_actived;
                }
            }
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // State 0 is the idle state, so the check runs only when a scroll settles,
                        // and never again once nightModeCheckStarted is set.
                        if (newState == 0 && !nightModeCheckStarted) {
                            // With scrollThreshold5 at 9000, coming to rest at 9500 marks the list
                            // as past the threshold and records 9500 as the maximum.
                            if (scrollOffset3 >= scrollThreshold5) {
                                scrolledPastThreshold = true;
                                if (maxScrollOffset < scrollOffset3) {
                                    maxScrollOffset = scrollOffset3;
                                }
                            }
                            // after scrolling far down, scrolling back up by a screen switches the night mode once
                            if (scrolledPastThreshold && scrollOffset3 <= maxScrollOffset - scrollThreshold1) {
                                nightModeCheckStarted = true;
                                // This runs off the main thread, and the parent fragment is cast
                                // to the home.category.HomeFragment type without an instanceof check.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getParentFragment() != null && (home.category.HomeFragment) getParentFragment() != null
                                                && !ConfigUtils.isChangeNightModeByDevice(getContext())) {
                                            ((home.category.HomeFragment) getParentFragment()).initAfterSplash();
                                            ConfigUtils.setChangeNightModeByDevice(getContext(), false);
                                        }
                                    }
                                }).start();
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // dy is positive when scrolling down, so the sum follows the distance from
                        // the top.
                        scrollOffset3 = scrollOffset3 + dy;
                        if (recyclerView.getAdapter() != null) {
                            // A LinearLayoutManager is assumed here and in every visible-row scan
                            // in this class.
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                            lastVisiblePosition = lastVisibleItemPosition; //vi tri hien tai
                            // Paging is checked only when exactly 10 or exactly 1 items remain
                            // after the last visible one.
                            int remainder = HomeFragment.this.recyclerView.getAdapter().getItemCount() - lastVisibleItemPosition; //so luong con lai trong danh sach
                            if (remainder == 10 || remainder == 1) { //neu con lai 10 hoac con lai 1
                                // With loadedOffset at 0, 60 items and the last visible item at
                                // 50, the remainder is 10 and the gap is 50. loadedOffset becomes
                                // 50, and the page at offset 50 is requested with position 50, so
                                // it is appended. After the page at 250, loadedOffset moves to 300
                                // without a request.
                                if (lastVisibleItemPosition - loadedOffset > 20) { //vi tri scroll - vt đã load > 20
                                    loadedOffset += 50; //vt loaded + 50
                                    if (loadedOffset <= 250) {
                                        loadMoreArticles(true, loadedOffset, 50, lastVisibleItemPosition);
                                    }
                                } else if (loadedOffset > 250) {
                                    Article lastItem = items.get(items.size() - 1);
                                    if (lastItem.cellTag == null
                                            || lastItem.cellTag != null && lastItem.cellTag.id != 440) {
                                        Article adsTag = Article.newSpecialArticle(new CellTag(460));
                                        items.add(adsTag);
                                        Article btnLoadMore = Article.newSpecialArticle(new CellTag(440));
                                        items.add(btnLoadMore);
                                        adapter.ChangedDataLoad(items);
                                    }
                                }
                            }
                            // The weather widget is shown only while position 1 is the first fully
                            // visible row. When position 0 is fully visible, or no row is, no
                            // event is posted. With the banner off, the widget is always hidden.
                            if (bannerWeatherActive) {
                                int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                                if (firstVisibleItemPosition > 0) {
                                    if (firstVisibleItemPosition > 1) {
                                        EventBus.getDefault().postSticky(new EventBusShowWidgetWeather("FragmentHome.class", false));
                                    } else {
                                        EventBus.getDefault().postSticky(new EventBusShowWidgetWeather("FragmentHome.class", true));
                                    }
                                }
                            } else {
                                EventBus.getDefault().postSticky(new EventBusShowWidgetWeather("FragmentHome.class", false));
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // A failure in the setup above stops the rest of that setup, but the load below still
            // runs.
            e.printStackTrace();
        }
        try {
            // restoring comes from onViewStateRestored or onRestoreList. When it is set, the
            // stored list is shown instead of sending a request.
            if (!restoring) {
                refreshHome(true);
            } else {
                showFilteredArticles(restoredArticles);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Starts the loading view when no list exists yet; items belongs to
            // ArticleListFragment.
            if (items == null) {
                loadingView.startLoadIn(rootView);
            }
        }
    }

    @Override
    public void loadArticles() {
        // Resets the restore, podcast and preload state, so the next first-page load fetches and
        // preloads from scratch.
        restoring = false;
        podcastArticles = new ArrayList<>();
        preloading = false;
        loadPodcasts();
        ConfigUtils.setCountCpdAdvertisement(getHostActivity(), false);
        // The first page and the sticky ads are requested 300 ms later, after loadPodcasts has
        // been called.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshHome(true);
                loadStickyAds(Category.newCate(1000000, "Trang chủ"));
            }
        }, 300);
        // The top banner goes into a container owned by the parent fragment, and only when that
        // parent is a home.category.HomeFragment.
        if (getParentFragment() != null && getParentFragment() instanceof home.category.HomeFragment) {
            FrameLayout bannerAdsContainer = ((home.category.HomeFragment) getParentFragment()).getAdsContainer();
            if (bannerAdsContainer != null) {
                loadTopBannerAds(bannerAdsContainer, null);
            }
        }
        // The same folder-view tracking and source bookkeeping also run in onResume on the first
        // launch.
        VnExpress.trackingOpenFolderGTM(getHostActivity(), "Home", Category.newCate(1000000, "Trang chủ"), null, "", "", "");
        int articleId = 1000000;
        String linkVnExpress = "https://vnexpress.net/";
        EClick.trackingLa2Folder(getContext(), PageType.SITE, articleId, 1000000, linkVnExpress, "", "", "");
        String screename = "Home";
        TrackUtils.saveVnSourceTracking(getContext(), screename);
        TrackUtils.savePreviousView(getContext(), screename);
    }

    public void refreshTheme() {
        try {
            if (adapter != null && recyclerView != null) {
                // Posting runs the reloads on the main thread after the pending layout work.
                // Nothing happens before an adapter exists.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.reloadThemeBoxTiaSang();
                        adapter.reloadThemeBoxDemosticScience();
                        adapter.reloadThemeBoxVideo();
                        adapter.reloadThemeBoxGames();
                        adapter.reloadThemeBoxPodcast();
                        adapter.reloadThemeBoxPerspective();
                        adapter.reloadThemeItemPodcastHome();
                        adapter.reloadThemeItemPodcastHome2();
                        adapter.reloadThemeBoxActivityDemosticScience();
                        adapter.reloadThemeBoxInfoBottom();
                        adapter.reloadBanerView();
                        adapter.reloadEventBanerView();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reorders a partly built list in place. Items with is_stick == 1, or at index pinTop when
     * pinTop is not -1, are taken out. The rest are split into unread and read, with read ones
     * placed after unread ones. Pinned items go back at their own position field, and positions
     * are then numbered again from 0.
     */
    private void pinTopArticles(List _listArticles, int pinTop) {
        List<Article> listUnReaded = new ArrayList<>();
        List<Article> listReaded = new ArrayList<>();
        List<Article> listPinTop = new ArrayList<>();
        boolean haveReaded = false;
        // Example: five articles, pinTop 0 and none read. Index 0 is pinned, indices 1 to 4 are
        // shuffled, and the pinned article goes back at its position 0.
        for (int index = 0; index < _listArticles.size(); index++) {
            if (((Article) _listArticles.get(index)).is_stick != 1) {
                // Once pinTop is not -1 the second clause is always true, so this reduces to
                // pinTop == index.
                if (pinTop != -1 && (pinTop == -1 || pinTop == index)) {
                    listPinTop.add((Article) _listArticles.get(index));
                } else if (ReadUtils.isRead(getContext(), ((Article) _listArticles.get(index)).articleId)) {
                    listReaded.add((Article) _listArticles.get(index));
                    haveReaded = true;
                } else {
                    listUnReaded.add((Article) _listArticles.get(index));
                }
            } else {
                listPinTop.add((Article) _listArticles.get(index));
            }
        }
        if (!haveReaded) {
            // Unread articles are shuffled only when no read article is present; otherwise they
            // keep the order they arrived in.
            Collections.shuffle(listUnReaded);
        }
        listUnReaded.addAll(listReaded);
        if (listPinTop.size() > 0) {
            for (int index = 0; index < listPinTop.size(); index++) {
                // A pinned item's position must not be larger than the list size at that moment,
                // or add throws.
                listUnReaded.add(listPinTop.get(index).position, listPinTop.get(index));
            }
        }
        // The caller's list is cleared only after everything has been copied out, so the same list
        // object ends up holding the new order.
        _listArticles.clear();
        for (int index = 0; index < listUnReaded.size(); index++) {
            // Numbering again makes each position equal to the article's final index.
            listUnReaded.get(index).position = index;
        }
        _listArticles.addAll(listUnReaded);
    }

    /**
     * Tapping the podcast that is already loaded opens its detail screen with the article as JSON.
     * Tapping any other article starts it through onResetPodcast and logs play and start events.
     */
    @Override
    public void clickItems(Article article, int position) {
        try {
            // Taps that AppUtils.isDoubleTap reports are ignored, and when offline a warning is
            // shown instead.
            if (AppUtils.isDoubleTap()) {
                return;
            }
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                return;
            }
            BaseActivity activity = (BaseActivity) getActivity();
            // Equivalent to the current podcast being set and having the same article id.
            boolean isOpen = activity.getCurrentPodcast() != null && (activity.getCurrentPodcast() == null
                    || article.articleId == activity.getCurrentPodcast().articleId);
            if (isOpen) {
                String articles = AppUtils.GSON.toJson(article);
                // ClassUtils supplies the detail activity class. The extras carry the screen name,
                // the article JSON and a play flag, and the slide animation is applied after the
                // start.
                Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                intent.putExtra("45_screen", "podcast");
                intent.putExtra("5_extra_articles", articles);
                intent.putExtra("38_extra_is_play", true);
                // vn_campaign is passed only when it is set; the screen tracking below also uses
                // it, with an empty string when it is absent.
                if (article.podcast != null && article.podcast.vn_campaign != null) {
                    intent.putExtra("57_vn_source_detail", article.podcast.vn_campaign);
                }
                ((Activity) getContext()).startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_bottom_up,
                        R.anim.slide_bottom_down);
                Context context = getContext();
                String vnVource = TrackUtils.getVnSourceTracking(getContext());
                String vnCampign = article.podcast != null && article.podcast.vn_campaign != null ? article.podcast.vn_campaign : "";
                VnExpress.trackingScreenDetailPodcast(context, article, null, "Podcast",
                        "Podcast", vnVource, vnCampign, "");
            } else {
                onResetPodcast(article);
                // The podcast state is set before the play and start events are logged.
                PodcastUtils.setPodcastState(getContext(), true);
                VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "", "" + PodcastUtils.getItemEmbed(article.podcast.screen),
                        "podcastPlay");
                VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "", "" + PodcastUtils.getItemEmbed(article.podcast.screen),
                        "podcastStart");
                // Marks playback as started by the user from a list rather than by autoplay.
                PodcastUtils.isAutoPlay = false;
                PodcastUtils.isPlayFromList = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only articles whose autoplay video is 1x1 are handled. The tab switch is posted first; 500
     * ms later the item index and a copy of the article, made by a Gson round trip, are posted for
     * the shorts screen.
     */
    @Override
    public void clickItemsShorts(final Article article, final int position) {
        if (article != null) {
            try {
                Video video = article.getVideoAutoPlay();
                if (video != null && video.is1x1()) {
                    EventBus.getDefault().postSticky(new EventBusOpenPageTab("ActivityMain.class", 1236, false));
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().postSticky(new EventBusItemIndex("VneGOTabFragment.class", 1));
                            Article item = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(article), Article.class);
                            EventBus.getDefault().postSticky(new EventBusArticleOpenVideoSocial("ShortsFragment.class", item));
                        }
                    }, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clickItemsNew(final Article article, final String type, final int position) {
        return;
    }

    @Override
    public void clickViewMore(Category item) {
        return;
    }

    @Override
    protected void dispatchFragmentActivated() {
    }

    @Override
    protected void dispatchFragmentDeActivated() {
    }

    /**
     * Rebinds every row, but is skipped when there is no view, no adapter or no data.
     */
    public void notifyAdapterChanged() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the banner views and then rebinds every row; it does nothing before the list has
     * data.
     */
    public void reloadBanners() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        adapter.reloadBanerView();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a detail screen returns, the rows are rebound whatever the result code.
        if (requestCode == CodeUtils.DETAIL) {
            try {
                if (resultCode != Activity.RESULT_OK) {
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setChangeAdapter(Article article, boolean visable) {

    }

    @Override
    public void clickDeletePodcast(Article podcast, int position) {

    }

    @Override
    public void clickDownload() {

    }

    @Override
    public void removeArticleFromList(List listArticle, int position) {
        try {
            removeArticlesById(listArticle, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every item from index pos to the end whose id is in articleList. While the list is
     * scrolling it tries again every 300 ms instead.
     */
    private void removeArticlesById(List articleList, int pos) {
        if (isScrolling) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeArticlesById(articleList, pos);
                }
            }, 300);
            return;
        }
        if (articleList == null || articleList.isEmpty() || adapter == null || items == null) {
            return;
        }
        items.size();
        // Matching is by id, so every copy of a listed id at or after pos is removed.
        Set<Integer> idsToRemove = new HashSet<>();
        for (Object o : articleList) {
            Article a = (Article) o;
            idsToRemove.add(a.articleId);
        }
        // Walking backwards keeps the indices still to be visited valid after each removal.
        // Example: ids {7}, pos 3 and six items with id 7 at indices 4 and 5; index 5 is removed
        // first and then index 4, each with its own removal notice.
        for (int i = items.size() - 1; i >= pos; i--) {
            Article item = items.get(i);
            if (idsToRemove.contains(item.articleId)) {
                items.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }
        if (recyclerView != null) {
            // Cached row views are discarded before the pruned list is handed to the adapter.
            recyclerView.getRecycledViewPool().clear();
        }
        adapter.setArticles(items);
    }

    /**
     * Every bus handler in this class acts only on events aimed at "FragmentTopStory.class". Each
     * one removes its sticky event whether or not it matched, so the event is not delivered again
     * on the next registration in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadPodcast(EventBusArticleForDownload event) {
        if (event.isTarget("FragmentTopStory.class")) {
            if (event.data instanceof Article) {
                try {
                    Article article = (Article) event.data;
                    if (article != null) {
                        // The podcast box, when present, is found by view id 436; otherwise the
                        // article's own row is searched for.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        BoxPodcastHome container = (BoxPodcastHome) recyclerView.findViewById(436);
                        if (container != null) {
                            ((BaseActivity) getActivity()).setArticleDownloading(article);
                            // Only the first downloading article gets a progress view. The
                            // activity is told to start the download after currentAudioView is
                            // set, so onDownloadProcessing has a row to update.
                            if (getDownloadingArticles() != null && article.articleId == getDownloadingArticles().get(0).articleId) {
                                View selectedView = container.getItemView(getDownloadingArticles().get(0));
                                View view = selectedView.findViewById(R.id.audio_view);
                                currentAudioView = ((AudioViewInItems) view);
                                if ((BaseActivity) getActivity() != null) {
                                    ((BaseActivity) getActivity()).onDownloadAudio();
                                }
                            }
                        } else {
                            ((BaseActivity) getActivity()).setArticleDownloading(article);
                            if (getDownloadingArticles() != null && article.articleId == getDownloadingArticles().get(0).articleId) {
                                View selectedView = findArticleItemView(getDownloadingArticles().get(0));
                                View view = selectedView.findViewById(R.id.audio_view);
                                currentAudioView = ((AudioViewInItems) view);
                                if ((BaseActivity) getActivity() != null) {
                                    ((BaseActivity) getActivity()).onDownloadAudio();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // Any failure above, such as having no view for the article, is ignored, and the event is
        // still removed.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Passes integer progress to the row chosen in onDownloadPodcast; nothing is drawn when no row
     * was found.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadProcessing(EventBusDownloadProcessing event) {
        if (event.isTarget("FragmentTopStory.class")) {
            if (event.data instanceof Integer) {
                int progress = (Integer) event.data;
                if (currentAudioView != null) {
                    currentAudioView.startDownload(progress);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Reloads the current row with the finished list, then picks the visible row that shows the
     * first downloading article as the new current row, and confirms with a snackbar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadCompleted(EventBusDownloadCompleted event) {
        if (event.isTarget("FragmentTopStory.class")) {
            if (event.data instanceof ArrayList) {
                ArrayList<Article> articles = (ArrayList<Article>) event.data;
                if (currentAudioView != null) {
                    loadAudioView(articles, currentAudioView, currentAudioView.getArticle());
                }
                if (recyclerView == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // currentAudioView is cleared on every laid-out visible row that does not match,
                // so it ends up null unless a matching row is reached and breaks the loop.
                for (int i = firstPosition; i <= lastPosition; i++) {
                    if (layoutManager.findViewByPosition(i) != null) {
                        View container = layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));
                        AudioViewInItems audioItem = (AudioViewInItems) container.findViewById(R.id.audio_view);
                        if (getDownloadingArticles() != null && getDownloadingArticles().size() > 0 && audioItem != null
                                && audioItem.getArticle().articleId == getDownloadingArticles().get(0).articleId) {
                            currentAudioView = audioItem;
                            break;
                        }
                        currentAudioView = null;
                    }
                }
                // The message is HTML with link text, and it is shown even when no row matched.
                AppMessageUtils.showAlertMessage(getActivity(), "Đã tải podcast. Xem <a href=\"#\"><u>danh sách tải</u></a>", "podcast_success", "snackbar_type_positive", true);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Does the same row reload and reselection as a completed download, but shows no message.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCancelDownload(EventBusDownloadCancel event) {
        if (event.isTarget("FragmentTopStory.class")) {
            if (event.data instanceof ArrayList) {
                ArrayList<Article> articles = (ArrayList<Article>) event.data;
                if (currentAudioView != null) {
                    loadAudioView(articles, currentAudioView, currentAudioView.getArticle());
                }
                if (recyclerView == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                for (int i = firstPosition; i <= lastPosition; i++) {
                    if (layoutManager.findViewByPosition(i) != null) {
                        View container = layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));
                        AudioViewInItems audioItem = (AudioViewInItems) container.findViewById(R.id.audio_view);
                        if (getDownloadingArticles() != null && getDownloadingArticles().size() > 0 && audioItem != null
                                && audioItem.getArticle().articleId == getDownloadingArticles().get(0).articleId) {
                            currentAudioView = audioItem;
                            break;
                        }
                        currentAudioView = null;
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * On true, the running download is stopped and each downloading article's file is deleted from
     * the shared Download directory. When that list is non-empty, the rows are then rebound and
     * the downloading list is cleared.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDownload(EventBusRefreshDownload event) {
        if (event.isTarget("FragmentTopStory.class")) {
            if (event.data instanceof Boolean) {
                boolean refresh = (Boolean) event.data;
                if (refresh) {
                    if ((BaseActivity) getActivity() != null) {
                        ((BaseActivity) getActivity()).destroyDownloadProcess();
                    }
                    if (getDownloadingArticles() != null && getDownloadingArticles().size() > 0) {
                        for (int z = 0; z < getDownloadingArticles().size(); z++) {
                            // The file name is taken from the article's podcast path and placed
                            // under a fixed folder inside the external Download directory.
                            File file = new File(Environment.getExternalStorageDirectory() + "/Download/VnExpress/" + PodcastUtils.extractFilename(getDownloadingArticles().get(z).podcast.path));
                            String path = file.getPath();
                            PodcastUtils.deleteFiles(new File(path).getPath());
                        }
                        adapter.notifyDataSetChanged();
                        if ((BaseActivity) getActivity() != null) {
                            ((BaseActivity) getActivity()).removeListDonwloading();
                        }
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Sends the play position to the visible rows. A podcast box receives it directly; any other
     * row receives it only when its article is the current podcast and the player is playing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("FragmentTopStory.class")) {
            // positionSeconds is progress in seconds; it is cast without a type check and converted to
            // milliseconds for the player.
            int progressInSecond = (Integer) event.positionSeconds;
            Article currentArticle = ((BaseActivity) getActivity()).getCurrentPodcast();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                // A visible position whose view is missing is skipped.
                if (layoutManager.findViewByPosition(i) == null) continue;
                View container = layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));
                if (container instanceof BoxPodcastHome) {
                    ((BoxPodcastHome) container).loadPodcastPlay(currentArticle, progressInSecond);
                } else {
                    final AudioViewInItems audioItem = (AudioViewInItems) container.findViewById(R.id.audio_view);
                    if (audioItem != null && adapter != null && ((BaseActivity) getActivity()).getAudioPlayer().isPlaying()
                            && audioItem.getArticle().articleId == currentArticle.articleId) {
                        // The handler already runs on the main thread, where runOnUiThread runs
                        // the task at once.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                audioItem.playPodcast(((BaseActivity) getActivity()).getAudioPlayer(), currentArticle, progressInSecond * 1000);
                            }
                        });
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delayed sticky ads, the top banner and the tracking run only while
        // CommonUtils.theFirstLauchApp is set, which displayArticles clears; the theme refresh at
        // the end runs on every resume.
        if (CommonUtils.theFirstLauchApp) {
            ConfigUtils.setCountCpdAdvertisement(getContext(), true);
            if (rootLayout != null) {
                // Sticky ads are loaded 4 seconds after this resume.
                rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadStickyAds(Category.newCate(1000000, "Trang chủ"));
                    }
                }, 4000);
            }
            if (getParentFragment() != null && getParentFragment() instanceof home.category.HomeFragment) {
                FrameLayout bannerAdsContainer = ((home.category.HomeFragment) getParentFragment()).getAdsContainer();
                if (bannerAdsContainer != null) {
                    loadTopBannerAds(bannerAdsContainer, null);
                }
            }
            // opened from a deep link to another page: the home page is not tracked
            if (!TrackUtils.getPreviousView(getHostActivity()).equals("deep_link") || TrackUtils.getFullLinkDeeplink(getContext()).equals("https://vnexpress.net/")) {
                VnExpress.trackingOpenFolderGTM(getContext(), "Home", Category.newCate(1000000, "Trang chủ"), null, "", "", "");
                int articleId = 1000000;
                String linkVnExpress = "https://vnexpress.net/";
                EClick.trackingLa2Folder(getContext(), PageType.SITE, articleId, 1000000, linkVnExpress, "", "", "");
                String screename = "Home";
                TrackUtils.saveVnSourceTracking(getContext(), screename);
                TrackUtils.savePreviousView(getContext(), screename);
            }
        }
        refreshTheme();
    }

    /**
     * Registration here pairs with the removal in onStop, and the isRegistered checks make
     * repeated calls harmless. Sticky events posted while the fragment is stopped arrive at the
     * next start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs the task now unless the list is scrolling. Otherwise it checks again every 300 ms,
     * through runPostedTask, until scrolling has stopped.
     */
    private void runWhenReady(Runnable task) {
        if (!isScrolling) {
            task.run();
        } else {
            recyclerView.postDelayed(() -> runPostedTask(task), 300);
        }
    }

    private void runPostedTask(Runnable task) {
        runWhenReady(task);
    }

    /**
     * Only show = true reloads the top banner into the parent's container; false is consumed
     * without any change.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowHideAdsTopBanner(EventBusShowHideAds event) {
        if (event.isTarget("FragmentTopStory.class")) {
            if (event.data instanceof Boolean) {
                boolean show = (Boolean) event.data;
                if (show) {
                    if (getParentFragment() != null && getParentFragment() instanceof home.category.HomeFragment) {
                        FrameLayout bannerAdsContainer = ((home.category.HomeFragment) getParentFragment()).getAdsContainer();
                        if (bannerAdsContainer != null) {
                            loadTopBannerAds(bannerAdsContainer, null);
                        }
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Overload for EventBusRefresh: any Boolean payload rebinds every row.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDownload(EventBusRefresh event) {
        if (event.isTarget("FragmentTopStory.class")) {
            if (event.data instanceof Boolean) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Binds the row to the downloaded list, the given article, the host's player and this fragment
     * as its callback.
     */
    private void loadAudioView(ArrayList<Article> downloadSuccess, AudioViewInItems audioView, Article currentArticle) {
        audioView.load(downloadSuccess, currentArticle, ((BaseActivity) getActivity()).getAudioPlayer(), this);
    }

    /**
     * Rebinds each visible podcast box and audio row to the host's downloading list and player;
     * positions whose view is not laid out are skipped.
     */
    public void refreshAudioViews() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            if (layoutManager.findViewByPosition(i) == null) {
                continue;
            }
            View container = layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));
            if (container instanceof BoxPodcastHome) {
                BoxPodcastHome boxPodcastHome = (BoxPodcastHome) container;
                boxPodcastHome.onRefreshAdapter();
            } else {
                AudioViewInItems audioView = (AudioViewInItems) container.findViewById(R.id.audio_view);
                if (audioView != null) {
                    audioView.load(((BaseActivity) getHostActivity()).getListArticleDownloading(), audioView.getArticle(), ((BaseActivity) getHostActivity()).getAudioPlayer(), this);
                }
            }
        }
    }

    /**
     * Returns the laid-out row of the first adapter article with the same id, or null when none is
     * on screen or a lookup throws. Adapter indices are used directly as layout positions.
     */
    private View findArticleItemView(Article currentArticle) {
        try {
            Rect scrollBounds = new Rect();
            recyclerView.getHitRect(scrollBounds);
            View container = null;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // A matching article whose row is not laid out is skipped, and the search goes on to
            // later matches.
            for (int i = 0; i < adapter.getArticles().size(); i++) {
                Article article = adapter.getArticles().get(i);
                if (article.articleId == currentArticle.articleId) {
                    if ((layoutManager.findViewByPosition(i) != null)) {
                        layoutManager.findViewByPosition(i);
                        if (layoutManager.findViewByPosition(i) != null) {
                            container = layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));
                        }
                        return container;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null when the fragment has no host activity.
     */
    private ArrayList<Article> getDownloadingArticles() {
        if ((BaseActivity) getActivity() == null) {
            return null;
        }
        return ((BaseActivity) getActivity()).getListArticleDownloading();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A saved state loads the stored home list and sets restoring; while restoring is set,
        // onLayoutCreated shows that list instead of fetching.
        if (savedInstanceState != null) {
            restoredArticles = new ArrayList<>();
            restoredArticles = ArticleUtils.getListArticleHome(getContext());
            restoring = true;
        } else {
            restoring = false;
        }
    }

    /**
     * Drops items tagged 402 or 403 that also have a title. Untagged items, and tagged items
     * without a title, are kept. It is used when a page is shown through an existing adapter.
     */
    private ArrayList filterSpecialArticles(final ArrayList sourceArticles) {
        ArrayList results = new ArrayList<>();
        for (int i = 0; i < sourceArticles.size(); i++) {
            Article article = (Article) sourceArticles.get(i);
            if (article.cellTag != null && article.title != null) {
                if (article.cellTag.id != 402 && article.cellTag.id != 403) {
                    results.add(article);
                }
            } else {
                results.add(article);
            }
        }
        return results;
    }

    /**
     * Redraws a stored list. It keeps titled articles and, of the untitled ones, only tags 448,
     * 523 and 530. insertSpecialBoxes adds the podcast, video and games boxes again, and the kept
     * tag 448 stops it from inserting the other three boxes twice.
     */
    private void showFilteredArticles(final ArrayList sourceArticles) {
        if (sourceArticles == null || sourceArticles.size() == 0) {
            return;
        }
        // Setting listLoading first makes processHomeArticles skip podcast insertion. Position 0
        // with show set then builds a new adapter.
        listLoading = true;
        ArrayList results = new ArrayList<>();
        for (int i = 0; i < sourceArticles.size(); i++) {
            Article a = (Article) sourceArticles.get(i);
            if (a != null) {
                if (a.title != null) {
                    results.add(a);
                } else if (a.cellTag != null && (a.cellTag.id == 448 || a.cellTag.id == 523 || a.cellTag.id == 530)) {
                    results.add(a);
                }
            }
        }
        processHomeArticles(results, true, 0);
    }

    /**
     * Reads the box config JSON array. Each known type sets its box's index from order when
     * active, or -1 when inactive. Unknown types are ignored, a later entry of the same type wins,
     * and with no config the defaults stay.
     */
    private void loadBoxPositionsFromConfig() {
        final List<BoxHomeConfig> configs = new ArrayList<>();
        String configString = DynamicConfig.getBoxAppConfig(getContext());
        if (configString != null) {
            BoxHomeConfig[] items = AppUtils.GSON.fromJson(configString, BoxHomeConfig[].class);
            List<BoxHomeConfig> boxRemoteItems = new ArrayList<>();
            boxRemoteItems.addAll(Arrays.asList(items));
            configs.addAll(boxRemoteItems);
        }
        if (configs != null && configs.size() > 0) {
            for (int i = 0; i < configs.size(); i++) {
                if (configs.get(i).type.equals("box_home_tia_sang")) {
                    if (configs.get(i).active) {
                        // order must be numeric, or parseInt throws; onLayoutCreated catches that,
                        // which skips the rest of its setup block.
                        tiaSangBoxPosition = Integer.parseInt(configs.get(i).order);
                        tiaSangApi = configs.get(i).api;
                    } else {
                        tiaSangBoxPosition = -1;
                        tiaSangApi = "";
                    }
                } else if (configs.get(i).type.equals("box_video")) {
                    if (configs.get(i).active) {
                        videoBoxPosition = Integer.parseInt(configs.get(i).order);
                    } else {
                        videoBoxPosition = -1;
                    }
                } else if (configs.get(i).type.equals("box_domestic_science")) {
                    if (configs.get(i).active) {
                        domesticScienceBoxPosition = Integer.parseInt(configs.get(i).order);
                    } else {
                        domesticScienceBoxPosition = -1;
                    }
                } else if (configs.get(i).type.equals("box_home_science_technology")) {
                    if (configs.get(i).active) {
                        valleNorBoxPosition = Integer.parseInt(configs.get(i).order);
                    } else {
                        valleNorBoxPosition = -1;
                    }
                } else if (configs.get(i).type.equals("box_podcast")) {
                    if (configs.get(i).active) {
                        podcastBoxPosition = Integer.parseInt(configs.get(i).order);
                    } else {
                        podcastBoxPosition = -1;
                    }
                } else if (configs.get(i).type.equals("box_games")) {
                    if (configs.get(i).active) {
                        gamesBoxPosition = Integer.parseInt(configs.get(i).order);
                    } else {
                        gamesBoxPosition = -1;
                    }
                }
            }
        }
    }

    /**
     * Inserts box placeholders into the first page in place. Boxes 448, 523 and 530 are added only
     * when no tag-448 item exists, so a redrawn list does not get them twice.
     */
    private void insertSpecialBoxes(ArrayList source) {
        if (source != null && source.size() > 0) {
            boolean demostic = false;
            int boxHotNews = 0;
            for (int i = 0; i < source.size(); i++) {
                CellTag cellTag = ((Article) source.get(i)).cellTag;
                // Items tagged 436 or 401 are counted, and each one moves the podcast, video and
                // games boxes one place further down.
                if (cellTag != null && (cellTag.id == 436 || cellTag.id == 401)) {
                    boxHotNews += 1;
                }
                if (cellTag != null && cellTag.id == 448) {
                    demostic = true;
                }
            }
            if (!demostic) {
                // An index must be below the current size, so a box is never appended at the end.
                // With the defaults on 50 articles, 448 goes to 6, 523 to 7 and 530 to 8, since
                // each insert shifts what follows.
                if (source.size() > domesticScienceBoxPosition && domesticScienceBoxPosition != -1) {
                    source.add(domesticScienceBoxPosition, Article.newSpecialArticle(new CellTag(448, BoxUtils.getTitleBoxOnHome(getContext(), "box_domestic_science"))));
                }
                if (source.size() > valleNorBoxPosition && valleNorBoxPosition != -1) {
                    source.add(valleNorBoxPosition, Article.newSpecialArticle(new CellTag(523, BoxUtils.getTitleBoxOnHome(getContext(), "box_home_science_technology"))));
                }
                if (source.size() > tiaSangBoxPosition && tiaSangBoxPosition != -1) {
                    source.add(tiaSangBoxPosition, Article.newSpecialArticle(new CellTag(530, BoxUtils.getTitleBoxOnHome(getContext(), "box_home_tia_sang"))));
                }
            }
            // the boxes below are shifted by the hot news boxes already in the list
            if (source.size() > podcastBoxPosition + boxHotNews && podcastBoxPosition != -1) {
                // With one hot news box, the podcast box goes to 26, then the video box to 27 and
                // the games box to 28, each checked against the list size as it grows.
                source.add(podcastBoxPosition + boxHotNews, Article.newSpecialArticle(new CellTag(449)));
            }
            if (source.size() > videoBoxPosition + boxHotNews && videoBoxPosition != -1) {
                Article videoSlider = Article.newSpecialArticle(new CellTag(402));
                // Only the video box stores its index in position.
                videoSlider.position = videoBoxPosition + boxHotNews;
                source.add(videoBoxPosition + boxHotNews, videoSlider);
            }
            if (source.size() > gamesBoxPosition + boxHotNews && gamesBoxPosition != -1) {
                source.add(gamesBoxPosition + boxHotNews, Article.newSpecialArticle(new CellTag(471)));
            }
        }
    }

    /**
     * Fills one box when its articles arrive, chosen by box id. Box 530 takes up to 2 new
     * articles, 448 and 523 up to 4, and boxes whose type starts with box_news_remote_config take
     * as many as item_list holds (3 when it is absent or empty). The articles used are queued for
     * removal from the main list.
     */
    private void applyRemoteBoxData(BoxRemoteHolder holder, ArrayList boxData) {
        switch (String.valueOf(holder.getBoxId())) {
            case "530":
                if (boxData != null && !boxData.isEmpty()) {
                    ArrayList filtered = takeNewArticles(boxData, 2);
                    if (!filtered.isEmpty()) {
                        adapter.setArticlesBoxTiaSang(filtered);
                        recordLoadedArticleIds(filtered);
                    }
                }
                break;
            case "448":
                if (boxData != null && !boxData.isEmpty()) {
                    ArrayList filtered = takeNewArticles(boxData, 4);
                    if (!filtered.isEmpty()) {
                        adapter.setArticlesBoxDemosticScience(filtered);
                        recordLoadedArticleIds(filtered);
                    }
                }
                break;
            case "523":
                if (boxData != null && !boxData.isEmpty()) {
                    ArrayList filtered = takeNewArticles(boxData, 4);
                    if (!filtered.isEmpty()) {
                        adapter.setArticlesBoxScienceTechnologyHome(filtered);
                        recordLoadedArticleIds(filtered);
                    }
                }
                break;
            default:
                if (holder.boxType.startsWith("box_news_remote_config")) {
                    BoxRemote boxRemote2 = holder.box;
                    if (boxRemote2 != null) {
                        int itemSize = 3; //item category mặc định
                        JsonArray jsonArray = null;
                        if (boxRemote2.data != null && boxRemote2.data.has("item_list")) {
                            jsonArray = boxRemote2.data.getAsJsonArray("item_list");
                        }
                        if (jsonArray != null && !jsonArray.isEmpty()) {
                            itemSize = jsonArray.size();
                        }
                        if (boxData != null && !boxData.isEmpty()) {
                            ArrayList filtered = takeNewArticles(boxData, itemSize);
                            if (!filtered.isEmpty()) {
                                int itemId = 0;
                                for (int i = 0; i < filtered.size(); i++) {
                                    if (jsonArray != null && jsonArray.size() > i) {
                                        itemId = jsonArray.get(i).getAsInt();
                                        // item_list entries from 1 to 4 set the cell tag of the
                                        // article at the same index through RemoteBoxUtils; other
                                        // values leave its tag unchanged.
                                        if (itemId > 0 && itemId <= 4) {
                                            ((Article) filtered.get(i)).cellTag = new CellTag(
                                                    RemoteBoxUtils.getCelltagId(itemId));
                                        }
                                    }
                                }
                                adapter.setArticlesBoxRemote(String.valueOf(holder.getBoxId()), filtered);
                                recordLoadedArticleIds(filtered);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Only ids above 0 are queued.
     */
    private void recordLoadedArticleIds(List articles) {
        if (articles == null) {
            return;
        }
        for (int i = 0; i < articles.size(); i++) {
            Article a = (Article) articles.get(i);
            if (a != null && a.articleId > 0) {
                pendingRemoveIds.add(a.articleId);
            }
        }
    }

    /**
     * Returns up to limit articles, in order, whose id is positive and not yet shown, with
     * position numbered from 0 inside the result. Example: ids 5, 9, 12, 14 with limit 2 and 9
     * already shown give 5 and 12, at positions 0 and 1.
     */
    private ArrayList takeNewArticles(List cached, int limit) {
        ArrayList result = new ArrayList<>();
        if (cached == null) {
            return result;
        }
        for (int i = 0; i < cached.size(); i++) {
            Article a = (Article) cached.get(i);
            if (a == null || a.articleId <= 0) {
                continue;
            }
            if (!shownArticleIds.contains(a.articleId)) {
                a.position = result.size();
                result.add(a);
                if (result.size() >= limit) {
                    break;
                }
            }
        }
        // Ids are marked only after the loop, so every later box skips them.
        for (int j = 0; j < result.size(); j++) {
            shownArticleIds.add(((Article) result.get(j)).articleId);
        }
        return result;
    }

    /**
     * When there is something to remove, the removal waits for the next main-thread pass;
     * otherwise the set is simply cleared.
     */
    private void schedulePendingRemoval() {
        if (items != null && !pendingRemoveIds.isEmpty()) {
            recyclerView.post(() -> removePendingArticles());
            return;
        }
        pendingRemoveIds.clear();
    }

    /**
     * Removes queued ids from the main list and from cachedArticles, then hands the list to the
     * adapter. The set is cleared however this ends.
     */
    private void removePendingArticles() {
        try {
            // only articles after the first special box are checked
            int startSearch = items.size();
            // Without any special box, startSearch stays at the list size and nothing is removed;
            // only untagged items can match.
            for (int i = 0; i < items.size(); i++) {
                Article a = items.get(i);
                if (a.cellTag != null && isSpecialBoxId(a.cellTag.id)) {
                    startSearch = i + 1;
                    break;
                }
            }

            List toRemoveIndices = new ArrayList<>();
            for (int i = startSearch; i < items.size(); i++) {
                Article a = items.get(i);
                if (a.cellTag == null && pendingRemoveIds.contains(a.articleId)) {
                    toRemoveIndices.add(i);
                }
            }

            if (toRemoveIndices.isEmpty()) {
                pendingRemoveIds.clear();
                return;
            }

            // Taking them out of cachedArticles stops an appended page, which rebuilds items from
            // it, from bringing them back.
            if (cachedArticles != null) {
                for (int i = cachedArticles.size() - 1; i >= 0; i--) {
                    Article a = (Article) cachedArticles.get(i);
                    if (a.cellTag == null && pendingRemoveIds.contains(a.articleId)) {
                        cachedArticles.remove(i);
                    }
                }
            }

            // Indices were collected in ascending order, so removing from the last one keeps the
            // earlier ones valid.
            for (int i = toRemoveIndices.size() - 1; i >= 0; i--) {
                int idx = (int) toRemoveIndices.get(i);
                if (idx < items.size()) {
                    items.remove(idx);
                    adapter.notifyItemRemoved(idx);
                }
            }

            adapter.setArticles(items);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pendingRemoveIds.clear();
        }
    }

    /**
     * Fetches one page and passes it on. renew goes to the API as its renew flag and later decides
     * whether a new adapter is built; position 0 marks a first page, and any other value appends.
     */
    private void requestHomeArticles(final boolean renew, final int offset, final int total, final int position) {
        ApiAdapter.getHomeArticles(getActivity(), offset, total, ConfigUtils.isRenew(getActivity()), renew, new Callback() {
            @Override
            public void onResponse(Object obj, String api) {
                ArrayList<Article> articles = (ArrayList<Article>) obj;
                onHomeArticles(articles, api);
            }

            private void onHomeArticles(ArrayList<Article> articles, String api) {
                // A playing video is paused when a response arrives while this tab is selected.
                if (isSelectedTab() && getActivity() instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    if (baseActivity.getVideoPlayer() != null) {
                        if (baseActivity.getVideoPlayer().isPlaying()) {
                            baseActivity.getVideoPlayer().pause();
                        }
                    }
                }
                trackLoadPerformance();
                LogUtils.error("API_POSITIOIN", "loadDataHome position: " + position);
                processHomeArticles(articles, renew, position);
            }
        });
    }

    /**
     * Logs a folder view for each extra page before requesting it.
     */
    private void loadMoreArticles(final boolean renew, final int offset, final int total, final int position) {
        VnExpress.trackingOpenFolderGTM(getHostActivity(), "Home", Category.newCate(1000000, "Trang chủ"), null, "", "", "");
        requestHomeArticles(renew, offset, total, position);
    }

    /**
     * A first page (position 0) gets podcast items once per load, special boxes, remote box
     * placeholders and event banners; it is then displayed and the box preload starts. Later pages
     * are only displayed. A null list goes straight to the empty display.
     */
    private void processHomeArticles(ArrayList articles, boolean show, int position) {
        if (articles == null) {
            displayArticles(null, show, position);
            return;
        }
        if (position == 0) {
            if (!listLoading) {
                listLoading = true;
                insertPodcastArticles(articles);
            }
            LogUtils.error("API_POSITIOIN", "processMainListAndPreloadBoxes position: " + position);
            insertSpecialBoxes(articles);
            // The callback stores the remote box holders in boxConfigList, which
            // preloadRemoteBoxes reads to build its requests.
            insertBoxRemote(articles, Category.newCate(1000000, "Trang chủ"), new CallbackBoxRemote() {
                @Override
                public void setListBoxOnList(List list) {
                    if (boxConfigList == null) {
                        boxConfigList = new ArrayList<>();
                    } else {
                        boxConfigList.clear();
                    }
                    boxConfigList.addAll(list);
                }
            });
            insertEventBanners(articles, Category.newCate(1000000, "Trang chủ"));
        }
        displayArticles(articles, show, position);
        if (position == 0) {
            preloadRemoteBoxes(articles);
        }
    }

    /**
     * Turns a page into the shown list, in one of three cases. A non-null list with existing items
     * and an adapter either replaces everything (first page) or is appended. A non-null list on
     * first show builds the list and a new adapter. A null list shows an empty list with a
     * message. The finally block always closes the loading UI and finishes the refresh.
     */
    private void displayArticles(ArrayList articles, boolean show, final int position) {
        try {
            if (articles != null) {
                homeLoaded = true;
                ReverseArticleConfig reverseArticleConfig = getReverseArticleConfig();
                if (items != null && items.size() > 0 && adapter != null) {
                    items.size();
                    if (position == 0) {
                        loadedOffset = 0;
                        cachedArticles.clear();
                        items.clear();
                        ArrayList loadMore = new ArrayList<>();
                        String values = "";
                        for (int i = 0; i < articles.size(); i++) {
                            Article article = (Article) articles.get(i);
                            if (article.title != null) {
                                // Only titled articles get a position, equal to their index in
                                // loadMore; pinTopArticles puts pinned items back by it.
                                article.position = loadMore.size();
                            }
                            // Live articles lose their video and checkObject before they are
                            // shown.
                            if (article.isLive()) {
                                article.video = null;
                                article.checkObject = null;
                            }
                            loadMore.add(article);
                            if (reverseArticleConfig != null && reverseArticleConfig.active) {
                                // Pinning runs once, when loadMore reaches number_article items,
                                // and covers only those items; later articles are appended after
                                // them. It is skipped while restoring.
                                if (loadMore.size() == reverseArticleConfig.number_article && !restoring) {
                                    pinTopArticles(loadMore, reverseArticleConfig.pin_top);
                                }
                            }

                            // The first 15 ids are joined with commas into one string. With fewer
                            // than 15 articles the string keeps a trailing comma.
                            if (i < 15) {
                                if (i < 14) {
                                    values += ((Article) articles.get(i)).articleId + ",";
                                } else {
                                    values += ((Article) articles.get(i)).articleId;
                                }
                            }
                        }
                        ArticleUtils.saveArticleTopStory(getContext(), values);
                        cachedArticles.addAll(loadMore);
                        items.addAll(loadMore);
                        ArticleUtils.saveListArticleHome(getContext(), AppUtils.GSON.toJson(loadMore));
                        savedArticleList = new ArrayList<>();
                        savedArticleList.addAll(loadMore);
                    } else {
                        // Appending rebuilds items from the ad-free cache and then adds the page.
                        // Each titled article gets a position equal to the size of items just
                        // before it is added.
                        items.clear();
                        items.addAll(cachedArticles);
                        for (int i = 0; i < articles.size(); i++) {
                            boolean findArticle = false;
                            Article article = (Article) articles.get(i);
                            if (article.title != null) {
                                article.position = items.size();
                            }
                            if (article.isLive()) {
                                article.video = null;
                                article.checkObject = null;
                            }
                            // The first 11 articles of the page are checked against the last 10
                            // cached ids, and untagged matches are dropped as overlap between
                            // pages.
                            if (i <= 10) {
                                for (int j = cachedArticles.size() - 10; j < cachedArticles.size(); j++) {
                                    if (article.cellTag == null) {
                                        if (article.articleId == ((Article) cachedArticles.get(j)).articleId) {
                                            findArticle = true;
                                        }
                                    }
                                }
                            }
                            if (!findArticle) {
                                items.add(article);
                            }
                        }
                        // The cache now holds the whole list without ads, ready for the next page.
                        cachedArticles.clear();
                        cachedArticles.addAll(items);
                    }
                    // Ads are inserted on every load, since items is rebuilt from the ad-free
                    // cachedArticles; users outside VN, by weather location country, get the
                    // other ad layout.
                    LocationAuto locationAuto = WidgetUtils.getWeatherLocation(getContext());
                    if (locationAuto != null && locationAuto.country_code != null && !locationAuto.country_code.equals("VN")) {
                        // Ad insertion returns the list that is assigned to items; cachedArticles
                        // stays without ads.
                        items = AdUtilsHome.insertAdsDfp(getActivity(), 0, getCategory().categoryId, items);
                    } else {
                        items = AdUtilsHome.insertAdsDfpHome(getActivity(), 0, getCategory().categoryId, items);
                    }
                    if (recyclerView != null) {
                        // A first page with show set gets a new adapter. Otherwise the existing
                        // adapter gets filtered data and, for a first page with autoScrollToTop
                        // set, the list scrolls to the top.
                        if (position == 0 && show) {
                            adapter = new MultiTypeAdapter(getContext(), getCategory(), items);
                            adapter.setCallBackPodcast(this);
                            adapter.setCallbackListenerBoxOnList(this);
                            adapter.setListAds(bannerAdViews);
                            adapter.setFromSource("Home");
                            adapter.setRecyclerView(recyclerView);
                            adapter.setHasStableIds(true);
                            recyclerView.setAdapter(adapter);
                        } else {
                            ArrayList filteredArticles = filterSpecialArticles(items);
                            items = filteredArticles;
                            if (position == 0) {
                                adapter.ChangedDataLoad(filteredArticles);
                            } else {
                                adapter.ChangedDataInserts(filteredArticles);
                            }
                            if (position == 0 && autoScrollToTop) {
                                recyclerView.scrollToPosition(position);
                            }
                        }
                    }
                } else {
                    items = new ArrayList<>();
                    for (int i = 0; i < articles.size(); i++) {
                        Article article = (Article) articles.get(i);
                        // On first show only titled, untagged articles get a position.
                        if (article.title != null && article.cellTag == null) {
                            article.position = items.size();
                        }
                        if (article.isLive()) {
                            article.video = null;
                            article.checkObject = null;
                        }
                        items.add(article);
                    }
                    loadedOffset = 0;
                    cachedArticles.clear();
                    cachedArticles.addAll(items);
                    if (recyclerView != null) {
                        LocationAuto locationAuto = WidgetUtils.getWeatherLocation(getContext());
                        if (locationAuto != null && locationAuto.country_code != null && !locationAuto.country_code.equals("VN")) {
                            items = AdUtilsHome.insertAdsDfp(getActivity(), 0, getCategory().categoryId, items);
                        } else {
                            items = AdUtilsHome.insertAdsDfpHome(getActivity(), 0, getCategory().categoryId, items);
                        }
                        adapter = new MultiTypeAdapter(getContext(), getCategory(), items);
                        adapter.setCallBackPodcast(this);
                        adapter.setCallbackListenerBoxOnList(this);
                        adapter.setListAds(bannerAdViews);
                        adapter.setFromSource("Home");
                        adapter.setRecyclerView(recyclerView);
                        adapter.setHasStableIds(true);
                        recyclerView.setAdapter(adapter);
                        // The list saved here already contains ads, unlike the one saved when a
                        // first page replaces the list.
                        ArticleUtils.saveListArticleHome(getContext(), AppUtils.GSON.toJson(items));
                        savedArticleList = new ArrayList<>();
                        savedArticleList.addAll(items);
                    }
                }
                listLoading = false;
            } else {
                // For a null page with show set, the message depends on the network state; without
                // show, the no-data message is shown. A bare adapter then displays the empty list.
                items = new ArrayList<>();

                if (show) {
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_data), "icon_warning", "snackbar_type_warning", true);
                    } else {
                        AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                    }
                } else {
                    AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_data), "icon_warning", "snackbar_type_warning", true);
                }
                if (recyclerView != null) {
                    adapter = new MultiTypeAdapter(getContext(), getCategory(), items);
                    adapter.setCallBackPodcast(this);
                    adapter.setRecyclerView(recyclerView);
                    adapter.setFromSource("Home");
                    recyclerView.setAdapter(adapter);
                }
            }
            // Posted after any load that did not throw, so the weather widget is asked to show.
            EventBus.getDefault().postSticky(new EventBusShowWidgetWeather("FragmentHome.class", true));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when building the list threw, so the loading indicators never stay open.
            Progress.close();
            loadingView.stopLoad();

            EventBus.getDefault().postSticky(new EventBusStopLoading("ActivityMain.class", true));
            // Runs after the first launch or after any successful load. It refreshes hints, runs
            // the host's pending action on the first launch, and then clears both flags.
            if (CommonUtils.theFirstLauchApp || homeLoaded) {
                updateHints(Category.newCate(1000000, "Trang chủ"));

                if (CommonUtils.theFirstLauchApp) {
                    if (getActivity() instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) getActivity();
                        if (activity != null) {
                            BaseActivity.setScreenName("Category");
                            if (activity.getTempAction() != null) {
                                activity.getTempAction().run();
                            }
                        }
                    }
                }
                CommonUtils.theFirstLauchApp = false;
                homeLoaded = false;
            }
            finishRefresh();
            // Video autoplay is started after every attempt, including failed ones.
            autoPlayVideos(true);
        }
    }

    /**
     * Builds preload requests for the enabled fixed boxes and for each configured remote box, and
     * fills each box as its articles arrive. When all have arrived, the ids used are removed from
     * the main list once scrolling has stopped. Calls made while a preload runs return at once.
     */
    private void preloadRemoteBoxes(ArrayList allArticles) {
        if (preloading) {
            return;
        }
        preloading = true;

        // Each preload starts with empty sets, so ids from an earlier list do not block new ones.
        pendingRemoveIds.clear();
        shownArticleIds.clear();

        // articles shown before the first special box are not repeated inside the boxes
        if (items != null) {
            // Only untagged articles above the first special box are seeded as shown.
            for (int i = 0; i < items.size(); i++) {
                Article a = items.get(i);
                if (a.cellTag != null && isSpecialBoxId(a.cellTag.id)) {
                    break;
                }
                if (a.cellTag == null && a.articleId > 0) {
                    shownArticleIds.add(a.articleId);
                }
            }
        }

        List llisBoxPreload = new ArrayList();

        // Fixed boxes: 530 with 1 item and its configured api, 523 with 2 items and 448 with 4
        // items, each with its own category id.
        if (tiaSangBoxPosition != -1) {
            BoxRemoteHolder boxRemoteHolder = new BoxRemoteHolder();
            boxRemoteHolder.boxId = 530;
            boxRemoteHolder.boxType = "box_home_tia_sang";
            boxRemoteHolder.position = tiaSangBoxPosition;
            boxRemoteHolder.categoryId = 0;
            boxRemoteHolder.item_size = 1;
            boxRemoteHolder.api = tiaSangApi;
            llisBoxPreload.add(boxRemoteHolder);
        }

        if (valleNorBoxPosition != -1) {
            BoxRemoteHolder boxRemoteHolder = new BoxRemoteHolder();
            boxRemoteHolder.boxId = 523;
            boxRemoteHolder.boxType = "box_home_science_technology";
            boxRemoteHolder.position = valleNorBoxPosition;
            boxRemoteHolder.categoryId = 1006196;
            boxRemoteHolder.item_size = 2;
            llisBoxPreload.add(boxRemoteHolder);
        }

        if (domesticScienceBoxPosition != -1) {
            BoxRemoteHolder boxRemoteHolder = new BoxRemoteHolder();
            boxRemoteHolder.boxId = 448;
            boxRemoteHolder.boxType = "box_domestic_science";
            boxRemoteHolder.position = domesticScienceBoxPosition;
            boxRemoteHolder.categoryId = 1006219;
            boxRemoteHolder.item_size = 4;
            llisBoxPreload.add(boxRemoteHolder);
        }

        if (boxConfigList != null && boxConfigList.size() > 0) {
            for (int i = 0; i < boxConfigList.size(); i++) {
                BoxRemoteHolder holder = (BoxRemoteHolder) boxConfigList.get(i);
                if (holder.box != null) {
                    BoxRemote boxRemote = holder.box;
                    JsonArray jsonArray = null;
                    if (boxRemote != null && boxRemote.data != null && boxRemote.data.has("item_list")) {
                        jsonArray = boxRemote.data.getAsJsonArray("item_list");
                    }
                    // A remote box asks for one article per item_list entry, or 3 when that list
                    // is absent or empty.
                    int newItemSize = 3;
                    if (jsonArray != null && jsonArray.size() > 0) {
                        newItemSize = jsonArray.size();
                    }
                    BoxRemoteHolder boxRemoteHolder = new BoxRemoteHolder();
                    boxRemoteHolder.boxId = boxRemote.box_id;
                    boxRemoteHolder.boxType = "box_news_remote_config";
                    boxRemoteHolder.position = holder.position;
                    boxRemoteHolder.categoryId = boxRemote.folder_id;
                    boxRemoteHolder.box = boxRemote;
                    boxRemoteHolder.item_size = newItemSize;
                    llisBoxPreload.add(boxRemoteHolder);
                }
            }
        }

        RemoteBoxUtils.PreloadCallback preloadCallback = new RemoteBoxUtils.PreloadCallback() {
            @Override
            public void onBoxLoaded(BoxRemoteHolder holder, ArrayList articles, int _boxId, int _type) {
                onBoxRemoteLoaded(holder, articles);
            }

            @Override
            public void onAllBoxesLoaded() {
                // preloading is released before the removal is scheduled, so a new first page can
                // start another preload.
                preloading = false;
                LogUtils.error("PreLoad", "All boxes loaded successfully");
                runWhenReady(() -> {
                    schedulePendingRemoval();
                });
            }
        };
        boxPreloadManager.preloadBoxes(getContext(), llisBoxPreload, allArticles, preloadCallback);
    }

    /**
     * Tags of boxes placed in the main list; the first one found marks where deduplication and
     * removal begin.
     */
    private boolean isSpecialBoxId(int cellTagId) {
        return cellTagId == 530 || cellTagId == 448
                || cellTagId == 523 || cellTagId == 402
                || cellTagId == 449
                || cellTagId == 471
                || cellTagId == 551;
    }

    /**
     * Drops the result when there is no adapter, holder or activity; otherwise applies it on the
     * main thread.
     */
    private void onBoxRemoteLoaded(BoxRemoteHolder holder, ArrayList boxData) {
        if (adapter == null || holder == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> applyRemoteBoxData(holder, boxData));
    }

    @Override
    public void onResetPodcast(Article article) {
        ((BaseActivity) getActivity()).loadNotificationIcon(article);
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(article);
        ((BaseActivity) getActivity()).startServicePodcast(article);
        ((BaseActivity) getActivity()).onShowPodcastMiniplayer();
        // The current podcast is set on the host before this rebind, so the rows load the new
        // article.
        refreshAudioViews();
    }

    /**
     * Uses only the first entry of the JSON array, and returns null when the config is absent or
     * empty.
     */
    private ReverseArticleConfig getReverseArticleConfig() {
        String config = DynamicConfig.getReverseArticleConfig(getContext());
        if (config != null && !config.equals("")) {
            ReverseArticleConfig[] items = AppUtils.GSON.fromJson(config, ReverseArticleConfig[].class);
            if (items != null && items.length > 0) {
                return items[0];
            }
        }
        return null;
    }
}
