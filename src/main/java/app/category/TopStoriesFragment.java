/*
 * Shows the home list of articles. It loads them through a callback, adds a configured box cell,
 * event banners, ad cells and two trailing cells, and binds the result to a multi-type adapter.
 * The box position comes from remote config, which is read in onLayoutCreated before the first
 * load. A scroll listener adds up vertical offset; once the user has gone far down and then come
 * back up a screen, it asks the parent home fragment to refresh its host a single time. EventBus
 * subscriptions are active only between onStart and onStop, and a shared flag limits the
 * first-launch work in onResume and in the load callback.
 */
package app.category;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.International.AdEVnE.AdEVnEUtils;
import fpt.vnexpress.core.International.ApiAdapterEVnE;
import fpt.vnexpress.core.International.adapter.MultiTypeAdapterEVnE;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusArticleOpenVideoSocial;
import fpt.vnexpress.core.model.eventbus.EventBusOpenPageTab;
import fpt.vnexpress.core.model.eventbus.EventBusShowHideAds;
import fpt.vnexpress.core.model.eventbus.EventBusStopLoading;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.view.Progress;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.base.ArticleListFragment;

public class TopStoriesFragment extends ArticleListFragment implements CallBackPodcast {
    /**
     * Full screen height, used as the distance the list must come back up from its peak before the
     * parent refresh fires.
     */
    private int screenHeight;
    /**
     * Largest accumulated offset seen at an idle stop after the threshold was reached.
     */
    private int scrollPeak;
    /**
     * Index at which the box cell is inserted. It is 10 unless config overrides it, and -1 turns
     * insertion off.
     */
    private int boxOrder;
    private boolean reachedThreshold;
    private int homeOffset;
    /**
     * Running sum of every dy reported by onScrolled, so it approximates the distance from the top
     * of the list.
     */
    private int listScrollOffset;
    private int scrollThreshold;
    /**
     * Set once the parent refresh condition has been met. After that, the idle handler returns at
     * once for the life of this instance.
     */
    private boolean hintShown;
    private MultiTypeAdapterEVnE adapter;

    public TopStoriesFragment() {
        homeOffset = 0;
        // The cast applies before the multiplication. With a screen height of 2000 and a converted
        // value of 100, the threshold is (2000 - 100) * 5 = 9500.
        scrollThreshold = (int) (AppUtils.getScreenHeight() - AppUtils.px2dp(104.0)) * 5;
        screenHeight = (int) (AppUtils.getScreenHeight() * 1.0);
        boxOrder = 10;
    }

    @Override
    protected void dispatchFragmentActivated() {

    }

    @Override
    protected void dispatchFragmentDeActivated() {

    }

    /**
     * Does nothing until the first load has created the adapter and filled a non-empty list.
     */
    public void notifyAdapterChanged() {
        if (recyclerView != null && adapter != null && items != null && items.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshBannersAndNotify() {
        if (recyclerView != null && adapter != null && items != null && items.size() > 0) {
            adapter.reloadBanerView();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With animate set, the refresh header plays only its animation and is closed after one
     * second. No new load starts here.
     */
    public void scrollToTopAndRefresh(boolean animate) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (animate) {
            refreshLayout.autoRefreshAnimationOnly();
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RefreshUtils.finishRefreshed(refreshLayout);
                }
            }, 1000);
        }
    }

    // Reads the position of the vneGO box from the remote box config; -1 hides it.
    private void loadBoxConfig() {
        // Every entry is scanned, so if several entries carry the box type, the last one decides.
        // With no stored config or an empty array, boxOrder keeps its current value.
        String body = DynamicConfig.getBoxAppConfig(getContext());
        ArrayList<BoxHomeConfig> listBoxsort = null;
        if (body != null) {
            BoxHomeConfig[] listBox = AppUtils.GSON.fromJson(body, BoxHomeConfig[].class);
            listBoxsort = new ArrayList<>();
            listBoxsort.addAll(Arrays.asList(listBox));
        }
        if (listBoxsort != null && listBoxsort.size() > 0) {
            for (int i = 0; i < listBoxsort.size(); i++) {
                if (listBoxsort.get(i).type.equals("box_vnego_international"))
                    if (listBoxsort.get(i).active) {
                        boxOrder = Integer.parseInt(listBoxsort.get(i).order);
                    } else {
                        boxOrder = -1;
                    }
            }
        }
    }

    /**
     * Counts matching cells across the whole list, not just those before the target, and inserts
     * only when the list is longer than the shifted index. Example: boxOrder 10 with two counted
     * cells puts the box at index 12, provided the list holds at least 13 items. The inserted
     * article records that index as its position.
     */
    private void insertBannerArticle(ArrayList<Article> items) {
        if (items != null && items.size() > 0) {
            // Cells of type 436 and 401 shift the box position by one each
            int a = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).cellTag != null) {
                    if (items.get(i).cellTag.id == 436
                            || items.get(i).cellTag.id == 401) {
                        a += 1;
                    }
                }
            }
            if (items.size() > boxOrder + a && boxOrder != -1) {
                Article articleBanner = Article.newSpecialArticle(new CellTag(402));
                articleBanner.position = boxOrder + a;
                items.add(boxOrder + a, articleBanner);
            }
        }
    }

    public static TopStoriesFragment newInstance() {
        TopStoriesFragment fragment = new TopStoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("6_extra_category", Category.newCate(1003888, "Home"));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only refresh affects behaviour here: it is passed to the API call and decides whether the
     * adapter is reused. The response arrives through onResponse, which forwards the list to
     * handleArticles.
     */
    private void loadHomeArticles(final boolean refresh, final boolean fromCache, final boolean theData) {
        ApiAdapterEVnE.getHomeArticlesEVnE(getActivity(), refresh, new Callback() {
            public void handleArticles(ArrayList articleList, String lastSync) {
                try {
                    // Closes the pull-to-refresh state first, so it ends even if building the list
                    // throws.
                    finishRefresh();
                    if (articleList != null) {
                        // Positions are set to each article's index in the server list before any
                        // extra cells are inserted. Articles without a category get the fragment's
                        // category.
                        items = new ArrayList<>();
                        for (int i = 0; i < articleList.size(); i++) {
                            Article article = (Article) articleList.get(i);
                            article.totalShare = 0;
                            article.position = i;
                            if (article.category == null) {
                                article.category = getCategory();
                            }
                            items.add(article);
                        }
                        // Order matters here. The box is inserted first, so boxOrder is measured
                        // against the articles alone. The ad helper then returns the list that
                        // replaces items. The two trailing cells are appended last so they stay at
                        // the end.
                        insertBannerArticle(items);
                        insertEventBanners(items, Category.newCate(1003888, "Home"));
                        items = AdEVnEUtils.insertAdsDfp(getActivity(), 0, getCategory().categoryId, items);
                        items.add(Article.newSpecialArticle(new CellTag(460)));
                        items.add(Article.newSpecialArticle(new CellTag(440)));
                    } else if (refresh) {
                        items = new ArrayList<>();
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            items.add(Article.newSpecialArticle(new CellTag(412)));
                        } else {
                            items.add(Article.newSpecialArticle(new CellTag(414)));
                        }
                    }
                    // A refresh always builds a new adapter and attaches it, dropping the previous
                    // one. Other loads hand the new list to the existing adapter.
                    if (adapter != null && !refresh) {
                        adapter.ChangedDataLoad(items);
                    } else {
                        adapter = new MultiTypeAdapterEVnE(getContext(), Category.newCate(1003888, "Top Stories"), items);
                        adapter.setCallBackPodcast(TopStoriesFragment.this);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    Progress.close();
                    loadingView.stopLoad();
                    // The stop-loading event is posted sticky after 500 ms, so the main activity
                    // still receives it if it subscribes after the post.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().postSticky(new EventBusStopLoading<>("EVnEActivityMain.class", true));
                        }
                    }, 500);
                    // On first launch, the activity's pending action runs once and the shared flag
                    // is cleared, so later loads and resumes skip first-launch work.
                    if (CommonUtils.theFirstLauchApp) {
                        if (getActivity() instanceof BaseActivity) {
                            BaseActivity activity = ((BaseActivity) getActivity());
                            if (activity != null && activity.getTempAction() != null) {
                                activity.getTempAction().run();
                            }
                        }
                        CommonUtils.theFirstLauchApp = false;
                    }
                }
            }

            @Override
            public void onResponse(Object result, String lastSync) {
                handleArticles((ArrayList) result, lastSync);
            }
        });
    }

    @Override
    protected void onLayoutCreated(FrameLayout layoutContent) {
        super.onLayoutCreated(layoutContent);
        // Box config is read before the load starts, so insertBannerArticle sees the configured
        // position when the response is handled.
        loadBoxConfig();
        loadHomeArticles(false, true, false);
        // After scrolling far down and then back up by a screen, the parent is asked once to refresh its host
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Decisions are made only when scrolling stops, using the offset accumulated in
                // onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (hintShown)
                        return;
                    if (listScrollOffset >= scrollThreshold) {
                        reachedThreshold = true;
                        if (scrollPeak < listScrollOffset) {
                            scrollPeak = listScrollOffset;
                        }
                    }
                    // Example: with a threshold of 9500, stopping at 12000 records that peak, and
                    // a later stop at 10000 or less meets this test when the screen height is
                    // 2000. hintShown is set even when the refresh itself is skipped because the
                    // language hint was shown or night mode follows the device.
                    if (reachedThreshold && (listScrollOffset <= (scrollPeak - screenHeight))) {
                        hintShown = true;
                        if (!HintManager.isShowLanguageAppEvNE(getContext())) {
                            if (getParentFragment() != null && ((HomeFragment) getParentFragment()) != null && !ConfigUtils.isChangeNightModeByDevice(getContext())) {
                                ((HomeFragment) getParentFragment()).refreshHost();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                listScrollOffset += dy;
            }
        });
        // The content container gets a fixed id and holds this fragment as its tag, so the
        // fragment can be reached from the view.
        layoutContent.setId(1003888);
        layoutContent.setTag(this);

    }

    @Override
    public void loadArticles() {
        // The reload and sticky ads run 300 ms later on the root view's queue, after the top
        // banner and tracking calls below have already run.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHomeArticles(true, true, false);
                loadStickyAds(Category.newCate(1000000, "Trang chủ"));
            }
        }, 300);
        if (getParentFragment() != null && getParentFragment() instanceof HomeFragment) {
            FrameLayout rcBanerTop = ((HomeFragment) getParentFragment()).getAdsContainer();
            if (rcBanerTop != null) {
                loadTopBannerAdsEVnE(rcBanerTop, null);
            }
        }
        VnExpress.trackingOpenFolderGTM(getHostActivity(), "Home", Category.newCate(1000000, "Trang chủ"), null, "", "", "");
        EClick.trackingLa2Folder(getContext(), PageType.SITE, 1000000, 1000000, "https://news.example/", "", "", "");
        TrackUtils.saveVnSourceTracking(getContext(), "Home");
        TrackUtils.savePreviousView(getContext(), "Home");
    }

    @Override
    public void onDetach() {
        // Releases views, list and adapter. Afterwards items and adapter are null, so
        // notifyAdapterChanged, refreshBannersAndNotify and refreshTheme do nothing until a new
        // load builds them again.
        super.onDetach();
        if (loadingView != null) {
            loadingView.removeAllViews();
        }

        if (recyclerView != null) {
            refreshHeader = null;
            if (items != null) {
                items.clear();
                items = null;
            }
            if (adapter != null) {
                adapter.destroy();
            }
            adapter = null;
            recyclerView.removeAllViews();
            recyclerView.setAdapter(null);
        }
        if (rootLayout != null) {
            ViewUtils.cleanView(rootLayout);
        }
    }

    @Override
    public void clickItems(Article article, int position) {

    }

    @Override
    public void setChangeAdapter(Article article, boolean checkPlay) {

    }

    @Override
    public void onResetPodcast(Article article) {

    }

    @Override
    public void clickItemsNew(Article article, String journey, int orderNumber) {

    }

    @Override
    public void clickItemsShorts(final Article article, int parentPos) {
        // Only a square video opens shorts. The main activity is told to switch to tab 1236, the
        // id of the second tab built by HomePagerAdapter, and the article is sent 500 ms later.
        if (article != null) {
            try {
                Video video = article.getVideoAutoPlay();
                if (video != null && video.is1x1()) {
                    EventBus.getDefault().postSticky(new EventBusOpenPageTab<>("EVnEActivityMain.class", 1236, false));
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Post a copy so the shorts screen does not share the list's instance
                            Article copy = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(article), Article.class);
                            EventBus.getDefault().postSticky(new EventBusArticleOpenVideoSocial<>("ShortsFragmentEVnE.class", copy));
                        }
                    }, 500);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


    @Override
    public void clickViewMore(Category category) {

    }

    @Override
    public void clickDeletePodcast(Article articlePodcast, int parentPos) {

    }

    @Override
    public void clickDownload() {

    }

    /**
     * Loads without refresh, so the existing adapter is reused when there is one.
     */
    public void reloadArticles(boolean refresh) {
        loadHomeArticles(refresh, false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // First launch only: sticky ads after four seconds, the top banner, and folder tracking.
        // Tracking is skipped when the previous view was recorded as a deep link, unless the
        // stored link equals the one compared below.
        if (CommonUtils.theFirstLauchApp) {
            ConfigUtils.setCountCpdAdvertisement(getContext(), true);
            if (rootLayout != null) {
                rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadStickyAds(Category.newCate(1003888, "Home"));
                    }
                }, 4000);
            }
            if (getParentFragment() != null && getParentFragment() instanceof HomeFragment) {
                FrameLayout rcBanerTop = ((HomeFragment) getParentFragment()).getAdsContainer();
                if (rcBanerTop != null) {
                    loadTopBannerAdsEVnE(rcBanerTop, null);
                }
            }
            if (!TrackUtils.getPreviousView(getHostActivity()).equals("deep_link") || TrackUtils.getFullLinkDeeplink(getContext()).equals("https://intl.news.example/")) {
                VnExpress.trackingOpenFolderGTM(getContext(), "Home", Category.newCate(1003888, "Home"), null, "", "", "");
                EClick.trackingLa2Folder(getContext(), PageType.SITE, 1003888, 1003888, "https://intl.news.example/", "", "", "");
                TrackUtils.saveVnSourceTracking(getContext(), "Home");
                TrackUtils.savePreviousView(getContext(), "Home");
            }
        }
        // Runs on every resume, so theme changes made elsewhere reach the adapter.
        refreshTheme();
    }

    /**
     * The sticky event is removed after handling whatever its target, so it is not delivered again
     * when the fragment registers next time.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowHideAdsTopBanner(EventBusShowHideAds bus) {
        // Reloads the top banner only when the event targets this screen and carries true.
        if (bus.isTarget("FragmentTopStory.class") && bus.data instanceof Boolean && (Boolean) bus.data) {
            if (getParentFragment() != null && getParentFragment() instanceof HomeFragment) {
                FrameLayout rcBanerTop = ((HomeFragment) getParentFragment()).getAdsContainer();
                if (rcBanerTop != null) {
                    loadTopBannerAdsEVnE(rcBanerTop, null);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(bus);
    }


    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, hence the check. Subscriptions
        // here last only until onStop.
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
     * Reloads every themed part of the adapter and then redraws the whole list. Does nothing
     * before the adapter exists.
     */
    public void refreshTheme() {
        if (adapter != null) {
            adapter.reloadThemeBoxInfoBottom();
            adapter.reloadBanerView();
            adapter.reloadEventBanerView();
            adapter.reloadThemeBoxVideoEVnE();
            adapter.notifyDataSetChanged();
        }
    }
}
