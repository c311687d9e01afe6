/*
 * Shows one category's articles in a RecyclerView, fetching them with a fetch call chosen by
 * category id and then building or updating the list adapter. Each load runs through
 * loadCategoryData. Its callback passes the returned array to applyArticles, which fills in
 * positions and categories, adds the articles to articleList, copies them into items and calls
 * updateAdapter. updateAdapter inserts ads, may append footer cells, and then either builds a new
 * MultiTypeAdapterEVnE or pushes items into the existing one. A scroll listener set up in
 * onLayoutCreated asks for further pages of 30, using loadedCount as the offset. loadArticles
 * marks a reload so that the next applied response logs its load time.
 */
package app.category;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.ArticleListFragment;

import fpt.vnexpress.core.International.AdEVnE.AdEVnEUtils;
import fpt.vnexpress.core.International.ApiAdapterEVnE;
import fpt.vnexpress.core.International.adapter.MultiTypeAdapterEVnE;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.view.BoxPodcastHome;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.VideoBuildTop;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;

import home.category.HomeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Most overridden callbacks here have empty bodies; onResetPodcast is the one that does work.
 */
public class CategoryFragment extends ArticleListFragment implements CallBackPodcast {

    /**
     * Built in updateAdapter on a first load or a category switch, then reused for later pages;
     * the scroll listener and refreshTheme also reach it.
     */
    private MultiTypeAdapterEVnE adapter;
    /**
     * Category passed to the latest loadCategoryData call. It is compared with getCategory() to
     * decide whether to reload and whether to rebuild the adapter.
     */
    public Category category;
    protected boolean isLoading = false;
    /**
     * Offset of the last page requested while scrolling. It is reset to 0 whenever a first page
     * (index 0) is applied and grows by 30 per scroll-triggered request.
     */
    private int loadedCount = 0;
    private Rect bounds = new Rect();
    /**
     * Every article received so far across pages, without ads or footer cells; a new list is made
     * when a first page is applied.
     */
    private ArrayList articleList = null;
    private ArrayList cachedArticles = null;
    private ArrayList pendingArticles = null;

    private int selectedIndex = -1;
    private String defaultTitle = "Vaccine Covid-19";
    /**
     * Set by openCategory; when not blank, it becomes the adapter's source label instead of the
     * folder label.
     */
    private String sourceName;
    /**
     * When true, the next first-page update for a category that has a parent category rebuilds the
     * adapter; the flag is cleared once it is used.
     */
    private boolean forceRebuild = false;
    /**
     * Last visible position seen by the scroll listener; scrollToTop uses it to choose how to
     * scroll.
     */
    private int lastVisiblePosition = 0;
    /**
     * Set together with lastLoadTime by loadArticles, so the next applied response logs its
     * elapsed time once and then clears the flag.
     */
    private boolean reloadPending = false;
    private long lastLoadTime = 0;
    /**
     * Throttle flag: it stays false for 500 ms after a full adapter update.
     */
    private boolean adapterUpdateAllowed = true;

    /**
     * Puts the category and its pager position into the fragment arguments, which the framework
     * keeps when it re-creates the fragment.
     */
    public static CategoryFragment newInstance(Category category, int position) {
        CategoryFragment fragment = new CategoryFragment();

        Bundle args = new Bundle();
        args.putParcelable("6_extra_category", category);
        args.putInt("7_extra_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Speed is the time from loadArticles to the applied response: a lastLoadTime of 10,000 ms and
     * a response at 10,850 ms give 850. The category id comes from the loaded category, or from
     * getCategory() when nothing has been loaded yet; the article id is sent empty.
     */
    private void logLoadPerformance() {
        Activity activity = getHostActivity();
        String appOs = "android";
        String version = AppUtils.getAppVersion(getHostActivity());
        String page = "folder";
        long speed = System.currentTimeMillis() - lastLoadTime;
        String aosVersion = DeviceUtils.getAndroidVersion();
        String deviceId = DeviceUtils.getDeviceName();
        String network = AppUtils.getNetworkType(getHostActivity());
        String article_id = "";
        String category_id = "";
        if (category != null) {
            category_id = category.categoryId + "";
        } else if (getCategory() != null) {
            category_id = getCategory().categoryId + "";
        }

        ApiAdapter.pushLogPerformanceLoadData(activity,
                appOs, version, page, speed, aosVersion, deviceId,
                network, article_id, "", category_id);
    }

    public Category getLoadedCategory() {
        return this.category;
    }

    /**
     * Does nothing until both the list and its adapter exist.
     */
    public void refreshAdapter() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Loads the first page: 30 items at offset 0 with page index 0, so the lists are reset. The
     * boolean is passed through as the use-cache flag.
     */
    public void loadCategory(Category category, boolean loading) {
        loadCategoryData(category, loading, 30, 0, 0);
    }

    /**
     * Returns at once if nothing has been loaded. If the loaded category differs from
     * getCategory(), it reloads the first page without cache; otherwise it only scrolls back to
     * the top.
     */
    @Override
    protected void onContentReady() {
        if (category == null) {
            return;
        }
        if (category.categoryId != getCategory().categoryId) {
            // load again
            loadCategory(getCategory(), false);
        } else if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * pCOunt acts as the page index: 0 means a first page, and the scroll listener passes the last
     * visible position instead. The categories with ids 1004491, 4000000 and 1004492 are fetched
     * only when pCOunt is 0, so scrolling never loads more of them. The video category uses the
     * video endpoint, and every other category uses the paged category endpoint.
     */
    public void loadCategoryData(Category category, boolean useCache, int pageSize, int offSet, int pCOunt) {
        if (category == null) {
            return;
        }
        // Worked out before this.category is replaced. It is true on the first load or when
        // switching to another category id, which makes updateAdapter build a new adapter.
        boolean isShouldCleanAdapter = this.category == null || this.category.categoryId != category.categoryId;
        this.category = category;

        if (category.categoryId == 1003834) {
            final boolean isCleanAdapter = isShouldCleanAdapter;
                // A null response is passed on as null, so applyArticles shows the offline alert
                // or the special error cell.
                ApiAdapter.getVideoArticles(getActivity(), this.category.categoryId, pageSize, offSet, useCache, new Callback<VideoBuildTop>() {
                    @Override
                    public void onResponse(final VideoBuildTop response, String error) {
                        Article[] result = null;
                        if (response != null) {
                            result = response.articles;
                        }
                        applyArticles(result, useCache, isCleanAdapter, pCOunt, null);
                    }
                });
        } else if (category.categoryId == 1004491) {
                if (pCOunt == 0) {
                    // Requests 100 articles with fixed ids and no offset. Null or empty responses
                    // are dropped, so the current list stays on screen.
                    ApiAdapter.getArticleViewALot(getActivity(), 1003888, 1003888, 100, "", useCache, new Callback<Article[]>() {
                        @Override
                        public void onResponse(final Article[] response, String error) {
                            if (response != null && response.length > 0) {
                                showArticles(response, useCache, isShouldCleanAdapter, pCOunt);
                            }
                        }
                    });
                }
            } else if (category.categoryId == 4000000) {
                if (pCOunt == 0) {
                    // Only non-empty responses reach the list; a failed call leaves the list as it
                    // was.
                    ApiAdapter.getSocialArticles(getActivity(), "comment_evne", new Callback<Article[]>() {
                        @Override
                        public void onResponse(final Article[] response, String error) {
                            if (response != null && response.length > 0) {
                                // Arrays.asList is backed by response, so sorting it reorders
                                // response too.
                                List<Article> userArticles = Arrays.asList(response);
                                if (userArticles != null && userArticles.size() > 1) {
                                    // most commented first
                                    Collections.sort(userArticles, new Comparator<Article>() {
                                        public int compare(Article o1, Article o2) {
                                            if (o1.totalComment == o2.totalComment) {
                                                return 0;
                                            }
                                            // Descending by totalComment: comparing 12 with 5
                                            // returns -1, so the article with 12 comments comes
                                            // first; equal counts keep no set order between them.
                                            return (o1.totalComment < o2.totalComment ? 1 : -1);
                                        }
                                    });
                                }
                                if (userArticles != null && userArticles.size() > 0) {
                                    Article[] articles = new Article[userArticles.size()];
                                    for (int i = 0; i < userArticles.size(); i++) {
                                        articles[i] = userArticles.get(i);
                                    }
                                    showArticles(articles, useCache, isShouldCleanAdapter, pCOunt);
                                } else {
                                    showArticles(response, useCache, isShouldCleanAdapter, pCOunt);
                                }
                            }
                        }
                    });
                }
            } else if (category.categoryId == 1004492) {
            if (pCOunt == 0) {
                // Fetches 50 items per call at the given offset; a null response is passed through
                // to the error handling.
                ApiAdapterEVnE.getLatestArticlesEVnE(getActivity(), 1003888, 50,offSet, useCache, new Callback<Article[]>() {
                    @Override
                    public void onResponse(final Article[] response, String error) {
                        showArticles(response, useCache, isShouldCleanAdapter, pCOunt);
                    }
                });
            }
        }else {
            // Default path: a paged fetch of pageSize items starting at offSet for the current
            // category.
            ApiAdapterEVnE.getCategoryArticlesEVnE(getActivity(), this.category.categoryId, pageSize, offSet, useCache, new Callback<Article[]>() {
                @Override
                public void onResponse(final Article[] response, String error) {
                    showArticles(response, useCache, isShouldCleanAdapter, pCOunt);
                }
            });
        }
        }

    /**
     * Same as applyArticles, but with no after-update callback.
     */
    private void showArticles(final Article[] response, boolean loading, boolean isClean, int index) {
        applyArticles(response, loading, isClean, index, null);
    }

    private void applyArticles(final Article[] response, boolean loading, boolean isClean, int index, Runnable afterUpdate) {
        try {
            // The loading indicators and the pull-to-refresh are stopped before the response is
            // checked, so they also stop when the fetch failed.
            if (loadingView != null) {
                loadingView.stopLoad();
            }
            hideLoadingOverlay();
            finishRefresh();
            // Logs once for each loadArticles, using the response that arrives first.
            if (reloadPending) {
                logLoadPerformance();
                reloadPending = false;
            }
            // On a null response the list is cleared. Offline, it shows only a no-internet
            // snackbar; online, the list holds a single special cell tagged 414. updateAdapter
            // still runs in both cases.
            if (response == null) {
                items = new ArrayList();
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                } else {
                    items.add(Article.newSpecialArticle(new CellTag(414)));
                }
            } else {
                // A first page resets the offset counter and both lists; later pages add to
                // articleList.
                if (index == 0) {
                    loadedCount = 0;
                    items = new ArrayList();
                    articleList = new ArrayList();
                }
                int length = response.length;
                for (int i = 0; i < length; i++) {
                    Article article = response[i];
                    article.totalShare = 0;
                    // Fills in a missing category from getCategory(), except for the four listed
                    // category ids.
                    if (article.category == null && getCategory() != null) {
                        if (getCategory().categoryId != 2222222 && getCategory().categoryId != 1001018 && getCategory().categoryId != 1004491
                                && getCategory().categoryId != 1658213) {
                            article.category = getCategory();
                        }
                    }
                    // Removes the autoplay video fields unless this is the video category, a
                    // category listed as video, or the share URL contains the video host.
                    if (category.categoryId != 1003834 && !Category.isListOnVideo(getActivity(), category.categoryId) && article.getVideoAutoPlay() != null && !article.shareUrl.contains("video.vnexpress.net")) {
                        article.checkObject = null;
                        article.objectType = null;
                        article.video = null;
                    }
                    // set position // type
                    if (category.categoryId == 1004492) {
                        article.position = i;
                        article.source = "MoiNhat";
                    } else if (articleList != null) {
                        article.position = articleList.size();
                    }
                    articleList.add(article);
                }
                // update UI
                if (index == 0) {
                    // insert event banner
                    insertEventBanners(articleList, category);
                }
                // items is rebuilt from the whole of articleList, so it ends up holding the
                // earlier pages plus the new one, with no ads until updateAdapter adds them.
                items.clear();
                items.addAll(articleList);
                // The callback runs only when the list has more than 3 items; the callers shown
                // here pass null.
                if (recyclerView != null && afterUpdate != null && items.size() > 3) {
                    afterUpdate.run();
                }
            }
            // index is passed on as total, so a first page (0) is what allows the adapter to be
            // rebuilt.
            updateAdapter(index, isClean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to getCategory() when nothing has been loaded, then reloads the first page.
     */
    public void reloadCurrentCategory(boolean reloadToScrollTop) {
        if (category == null) {
            category = getCategory();
        }
        loadCategory(category, reloadToScrollTop);
    }

    protected void updateAdapter(int total, boolean isShouldCleanAdapter) {
        // update UI
        if (!adapterUpdateAllowed) {
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            return;
        }
        adapterUpdateAllowed = false;
        // Opens the throttle again 500 ms later, using the root layout's message queue.
        getRootLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapterUpdateAllowed = true;
            }
        }, 500);
        // Pauses a playing video, but only while this tab is the selected one.
        if (isSelectedTab() && getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity.getVideoPlayer() != null && baseActivity.getVideoPlayer().isPlaying()) {
                baseActivity.getVideoPlayer().pause();
            }
        }
        if (recyclerView != null) {
            // Ads are inserted on every page, since items is rebuilt from articleList without
            // them.
            items = AdEVnEUtils.insertAdsDfp(getActivity(), category != null ? category.categoryId : 0,
                    getCategory().categoryId, items);
            // These two categories are not paged, so footer cells 460 and 440 are appended. When
            // the last item is already tagged 440 they are not added again, which stops repeated
            // updates from duplicating them.
            if (category != null && (category.categoryId == 1004491 || category.categoryId == 1004492)) {
                if (items.get(items.size() - 1).cellTag == null || (items.get(items.size() - 1).cellTag != null && items.get(items.size() - 1).cellTag != null && items.get(items.size() - 1).cellTag.id != 440)) {
                    items.add(Article.newSpecialArticle(new CellTag(460)));
                    items.add(Article.newSpecialArticle(new CellTag(440)));

                }
            }
            // A new adapter is built on a category switch, or on a first page when there is no
            // adapter yet or the list is empty.
            if (isShouldCleanAdapter || (total == 0 && (adapter == null || items.size() <= 0))) {
                adapter = new MultiTypeAdapterEVnE(getActivity(), category, items);
                adapter.setListAds(bannerAdViews);
                // Source label: "MoiNhat" for the latest list, otherwise sourceName when it is not
                // blank, otherwise "Folder-" plus the name (a category named Sports gives
                // "Folder-Sports").
                if (category.categoryId == 1004492) {
                    adapter.setFromSource("MoiNhat");
                } else {
                    if (sourceName != null && !sourceName.trim().equals("")) {
                        adapter.setFromSource(sourceName);
                    } else {
                        adapter.setFromSource(getCategory() != null ? "Folder-" + getCategory().cateName : "");
                    }
                }
                adapter.setDfpFolder(category);
                adapter.setLastVisibleItem(total);
                adapter.setRecyclerView(recyclerView);
                recyclerView.setAdapter(adapter);
            } else {
                // On a first page, the adapter is rebuilt when the loaded category differs from
                // getCategory() and has no parent, or when it has a parent and forceRebuild is
                // set. Any other case hands the items to the existing adapter.
                Category parentCategory = Category.getParentCategoryEVnEById(getContext(), category.categoryId);
                if (getCategory() != null && total == 0 && ((category.categoryId != getCategory().categoryId && parentCategory == null) || (parentCategory != null && forceRebuild))) {
                    forceRebuild = false;
                    adapter = new MultiTypeAdapterEVnE(getActivity(), category, items);
                    adapter.setListAds(bannerAdViews);
                    if (category.categoryId == 1004492) {
                        adapter.setFromSource("MoiNhat");
                    } else {
                        if (sourceName != null && !sourceName.trim().equals("")) {
                            adapter.setFromSource(sourceName);
                        } else {
                            adapter.setFromSource(getCategory() != null ? "Folder-" + getCategory().cateName : "");
                        }
                    }
                    adapter.setDfpFolder(category);
                    adapter.setLastVisibleItem(total);
                    adapter.setRecyclerView(recyclerView);
                    recyclerView.setAdapter(adapter);
                } else {
                    // total here is the page index or last visible position that was passed in.
                    adapter.setLastVisibleItem(total);
                    adapter.ChangedDataLoad(items);
                }
            }
        }
    }

    @Override
    public void clickViewMore(Category category) {

    }

    /**
     * sourceName is stored before loading so the adapter built for this load uses it. The load
     * uses cache. loadCategory sets this.category synchronously, so the sticky-ad check that
     * follows sees the new category, and sticky ads are loaded again for every id except 1003450.
     */
    public void openCategory(Category category, boolean useCacheIfExisted, String sourceName) {
        this.sourceName = sourceName;
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).closeStickyAds();
        }
        loadCategory(category, true);
        if (this.category != null && this.category.categoryId != 1003450) {
            loadStickyAds(this.category);
        }
    }


    @Override
    public void clickDownload() {

    }

    @Override
    public void checkVideoPlayback(boolean pause, boolean start) {
    }

    @Override
    public void clickItems(Article article, int i) {

    }

    @Override
    public void clickItemsShorts(Article article, int position) {

    }

    @Override
    public void clickItemsNew(Article article, String tagFrom, int positon) {

    }

    @Override
    protected void dispatchFragmentActivated() {

    }

    @Override
    protected void dispatchFragmentDeActivated() {

    }

    @Override
    protected void onLayoutCreated(FrameLayout frameLayout) {
        // The first load is delayed by 100 ms after the loading view starts, and it goes without
        // cache.
        loadingView.startLoadIn(frameLayout);
        loadingView.postDelayed(new Runnable() {
            public void run() {
                reloadCurrentCategory(false);
            }
        }, 100);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            int lastDy;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
                if (recyclerView.getAdapter() != null) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The count includes ads and footer cells, because items is the list after ads
                    // are inserted.
                    int _size = items.size();
                    final int index = manager.findLastVisibleItemPosition();
                    lastVisiblePosition = index;

                    // Fires only when exactly 15 or exactly 1 items remain beyond the last visible
                    // row. Example: with loadedCount 0, 40 items and last visible row 25, 40 - 25
                    // = 15 and 25 - 0 > 20, so loadedCount becomes 30 and offset 30 is requested.
                    // After that, 25 - 30 is not above 20, so further scroll events at the same
                    // spot do not fire again.
                    if (_size - index == 15 || _size - index == 1) {
                        if (index - loadedCount > 20) {
                            loadedCount += 30;
                            // Offsets above 280 are not requested, even though loadedCount keeps
                            // growing past that value.
                            if (loadedCount <= 280) {
                                // load from API
                                loadCategoryData(category == null ? getCategory() : category, false, 30, loadedCount, index);
                            }
                        } else if (loadedCount > 280) {
                            // Once paging has stopped, the two footer cells are added a single
                            // time, checked by the 440 tag on the last item.
                            if (items.get(items.size() - 1).cellTag == null || (items.get(items.size() - 1).cellTag != null &&
                                    items.get(items.size() - 1).cellTag != null && items.get(items.size() - 1).cellTag.id != 440)) {

                                items.add(Article.newSpecialArticle(new CellTag(460)));
                                items.add(Article.newSpecialArticle(new CellTag(440)));
                                adapter.ChangedDataLoad(items);
                            }
                        }

                    }
                }
            }
        });
    }

    @Override
    public void loadArticles() {

        // The timestamp and flag are set before the reload starts, so the logged speed covers the
        // whole fetch.
        reloadPending = true;
        lastLoadTime = System.currentTimeMillis();
        reloadCurrentCategory(true);

        ConfigUtils.setCountCpdAdvertisement(getHostActivity(), false);
        if (getContext() instanceof BaseActivity) {

            ((BaseActivity) getContext()).closeStickyAds();

        }
        // this.category has already been set by the synchronous reload above.
        loadStickyAds(this.category);
        // A top banner is loaded only when the parent is a HomeFragment that provides an ads
        // container.
        if (getParentFragment()!=null && getParentFragment() instanceof HomeFragment){
            FrameLayout frameLayout = ((HomeFragment)getParentFragment()).getAdsContainer();
            if (frameLayout!=null){
                loadTopBannerAdsEVnE(frameLayout,category);
            }

        }

        // Opening the folder is tracked for every category except the three listed ids.
        if (category != null) {
            if (category.categoryId != 1000000 &&
                    category.categoryId != 1003834 &&
                    category.categoryId != 1004492) {

                VnExpress.trackingOpenFolderGTM(getHostActivity(), "Category", this.category, null, "", "", "");
            }
        }

    }

    @Override
    public void clickDeletePodcast(Article article, int position) {

    }

    @Override
    public void setChangeAdapter(Article article, boolean isChange) {

    }

    /**
     * Casts the activity to BaseActivity without checking. It starts the activity's audio for the
     * article, then refreshes the visible podcast rows.
     */
    @Override
    public void onResetPodcast(Article article) {
        ((BaseActivity) getActivity()).loadNotificationIcon(article);
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(article);
        ((BaseActivity) getActivity()).startServicePodcast(article);
        refreshPodcastItems();
    }

    public void refreshPodcastItems() {
        // Assumes a LinearLayoutManager; a visible position without a view is skipped.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            View targetView = layoutManager.findViewByPosition(i);
            if (targetView == null) continue;
            View childView = layoutManager.findContainingItemView(targetView);
            // BoxPodcastHome rows refresh their own adapter. Other rows that contain an audio view
            // reload it with the activity's download list and audio player.
            AudioViewInItems audioPlayerView = childView.findViewById(R.id.audio_view);
            if (childView instanceof BoxPodcastHome) {
                ((BoxPodcastHome) childView).onRefreshAdapter();
            } else if (audioPlayerView != null) {
                audioPlayerView.load(((BaseActivity) getHostActivity()).getListArticleDownloading(), audioPlayerView.getArticle(), ((BaseActivity) getHostActivity()).getAudioPlayer(), this);
            }
        }
    }

    /**
     * The theme is refreshed before the superclass resumes.
     */
    @Override
    public void onResume() {
        refreshTheme();
        NotifyManager.getSettings(getContext());
        super.onResume();
    }

    /**
     * Does nothing until an adapter exists. It also pauses the video engine and recolors the
     * seekbar background to match night mode.
     */
    public void refreshTheme() {
        if (adapter != null) {
            adapter.reloadThemeBoxInfoBottom();
            adapter.reloadThemeBoxSuggestNotification();
            adapter.reloadBanerView();
            adapter.notifyDataSetChanged();
            if (getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity.getVideoPlayer() != null) {
                    baseActivity.getVideoPlayer().getVideoEngine().pause();
                    baseActivity.getVideoPlayer().getVideoController().getViewBottomSeekbar().setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.back_night_mode : R.color.back_normal));
                }
            }
        }
    }

    /**
     * Near the top it scrolls smoothly. Further down it first jumps to row 2 so the smooth scroll
     * stays short: at lastVisiblePosition 50 it jumps to 2 and then animates to 0.
     */
    public void scrollToTop() {
        if (lastVisiblePosition < 4) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(2);
            recyclerView.smoothScrollToPosition(0);
        }

    }

    public void reloadCategory(boolean reloadToScrollTop) {
        reloadCurrentCategory(reloadToScrollTop);
    }

    public void setForceRebuild(boolean forceRebuild) {
        this.forceRebuild = forceRebuild;
    }
}
