/*
 * Loads a category's articles into a RecyclerView and keeps that list up to date as the user
 * scrolls. fetchCategoryArticles picks an API, or a web page, by category id and passes each
 * answer to handleArticles. handleArticles resets or extends loadedArticles, copies it into the
 * shared items list and calls showArticles. showArticles inserts podcast, box and ad cells, then
 * either builds a new MultiTypeAdapter, reloads the current one or appends to it. On a first page,
 * remote boxes are preloaded in the background; their articles are posted back to the UI thread,
 * where duplicates further down the list are removed.
 */
package app.folder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import home.category.HomeFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.MultiTypeAdapter;
import fpt.vnexpress.core.adapter.WebAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.config.model.box.BoxRemoteHolder;
import fpt.vnexpress.core.config.model.helper.BoxPreloadManager;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.view.BoxPodcastHome;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.CallbackBoxRemote;
import fpt.vnexpress.core.listener.ListenerFromBoxOnList;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.VideoBuildTop;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.RemoteBoxUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ui.base.ArticleListFragment;

/**
 * Acts as the adapter's podcast callback and as the listener for boxes inside the list; several of
 * those callbacks have empty bodies here.
 */
public class CategoryFragment extends ArticleListFragment implements CallBackPodcast, ListenerFromBoxOnList {
    /**
     * While this is true, removeArticles and runWhenReady put off their work and retry every 300
     * ms.
     */
    protected boolean isLoading;
    /**
     * Category whose articles are shown. fetchCategoryArticles overwrites it on each call and
     * compares the old id to detect a switch, so it can differ from the base class getCategory().
     */
    public Category category;
    /**
     * Null until showArticles first builds it. The removal and box paths return early while it is
     * null.
     */
    private MultiTypeAdapter adapter;
    /**
     * Set by loadArticles and cleared by the next handleArticles, so each user load pushes one
     * performance log, timed from loadStartTime.
     */
    private boolean pendingReload;
    private long loadStartTime;

    //box
    private BoxPreloadManager preloadManager;
    /**
     * Default box titles; loadBoxConfig replaces them with the name of a matching active config
     * entry.
     */
    private String vaccineTitle = "Vaccine Covid-19";
    private String scienceTitle = "Hoạt động Bộ KH&CN";

    /**
     * Guards preloadBoxes against overlapping runs; only onAllBoxesLoaded resets it.
     */
    private boolean boxPreloading = false;
    /**
     * Throttle flag for showArticles; it is false for 500 ms after each full run.
     */
    private boolean canRefresh = true;

    /**
     * Offset of the last page asked for by the scroll listener. It is 0 after a first page and
     * grows in steps of 30.
     */
    private int pageOffset = 0;
    private Rect rect = new Rect();
    /**
     * All articles fetched so far, each with position set to its index. It is rebuilt when
     * position is 0, and items is refilled from it on each answer.
     */
    private ArrayList loadedArticles = null;
    /**
     * Handed to every new adapter through setListArticleBoxCovid.
     */
    private ArrayList covidBoxes = null;
    private ArrayList pendingArticles = null;


    /**
     * Returns the field, not the base class getCategory(); the two differ while another category
     * is open.
     */
    public Category getCategory2() {
        return category;
    }

    /**
     * Passed to the adapter together with the sub category id, or 0 when there is none.
     */
    protected boolean useDfpSubFolder = false;
    /**
     * Last visible adapter index, written by the scroll listener and read by scrollToTop.
     */
    private int lastVisiblePosition;
    /**
     * Insertion index of the vaccine and science boxes in items; -1 means no active config entry,
     * and then nothing is inserted.
     */
    private int vaccinePosition = -1;
    private int sciencePosition = -1;
    /**
     * When true, the next non-refresh first page of a known folder builds a new adapter;
     * showArticles clears it once used.
     */
    private boolean needRefresh;
    /**
     * Source label for the adapter. When it is null or blank, "Folder-" plus the category name is
     * used instead.
     */
    private String fromSource;
    /**
     * BoxRemoteHolder entries reported by insertBoxRemote; replaced on each first page and read by
     * preloadBoxes.
     */
    private List boxesOnList;

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public CategoryFragment() {
        this.needRefresh = false;
        this.lastVisiblePosition = 0;
        this.pendingReload = false;
        this.loadStartTime = 0L;
    }

    /**
     * Parses the box config JSON array with Gson. Only active entries of type box_vaccine or
     * box_folder_science_technology are used: their order becomes the insertion index and their
     * name the title. Inactive entries leave earlier values alone, and with several active entries
     * of one type the last one wins. A null or blank config changes nothing. For example, an
     * active box_vaccine entry with order "5" sets vaccinePosition to 5. A non-numeric order makes
     * Integer.parseInt throw, and handleArticles, its caller, catches that.
     */
    private void loadBoxConfig() {
        ArrayList boxConfigs;
        String configString = DynamicConfig.getBoxAppConfig(getContext());
        if (configString != null && !configString.trim().equals("")) {
            boxConfigs = new ArrayList();
            boxConfigs.addAll(Arrays.asList(AppUtils.GSON.fromJson(configString, BoxHomeConfig[].class)));
        } else {
            boxConfigs = null;
        }
        if (boxConfigs != null && boxConfigs.size() > 0) {
            for (int i = 0; i < boxConfigs.size(); i++) {
                if (((BoxHomeConfig) boxConfigs.get(i)).type.equals("box_vaccine")) {
                    if (((BoxHomeConfig) boxConfigs.get(i)).active) {
                        this.vaccinePosition = Integer.parseInt(((BoxHomeConfig) boxConfigs.get(i)).order);
                        this.vaccineTitle = ((BoxHomeConfig) boxConfigs.get(i)).name;
                    }
                } else if (((BoxHomeConfig) boxConfigs.get(i)).type.equals("box_folder_science_technology") && ((BoxHomeConfig) boxConfigs.get(i)).active) {
                    this.sciencePosition = Integer.parseInt(((BoxHomeConfig) boxConfigs.get(i)).order);
                    this.scienceTitle = ((BoxHomeConfig) boxConfigs.get(i)).name;
                }
            }
        }
    }

    /**
     * Stores the category and tab position in the arguments bundle, which Android keeps when it
     * recreates the fragment.
     */
    public static CategoryFragment newInstance(Category category, int position) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("6_extra_category", category);
        args.putInt("7_extra_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLayoutCreated(FrameLayout rootView) {
        // Shows the loading view. The first fetch is posted 100 ms later, so it runs after this
        // method has returned and after preloadManager, which preloadBoxes needs, has been
        // assigned.
        loadingView.startLoadIn(rootView);

        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadCategory(false);
            }
        }, 100);

        preloadManager = new BoxPreloadManager();

        // Pages through the category as the user scrolls; lastDy is recorded but not read.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
                if (recyclerView.getAdapter() == null) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The last visible position, despite the variable name, is also saved for
                // scrollToTop.
                int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                lastVisiblePosition = lastCompletelyVisibleItemPosition;

                // Fires only when exactly 10 or exactly 1 items remain past the last visible one.
                // A fling that skips both counts fetches nothing until a later scroll lands on one
                // of them.
                if (items.size() - lastCompletelyVisibleItemPosition == 10 || items.size() - lastCompletelyVisibleItemPosition == 1) {
                    // Keeps one page from being asked for twice. With 30 items and last visible
                    // 20: 30 - 20 = 10 and 20 - 0 > 10, so pageOffset becomes 30 and offset 30 is
                    // fetched. The next fetch needs a last visible index above 40.
                    if ((lastCompletelyVisibleItemPosition - pageOffset) > 10) {
                        pageOffset = pageOffset + 30;

                        // Offsets 30 to 270 are fetched, so at most ten pages of 30 load in all.
                        // The step that reaches 300 fetches nothing.
                        if (pageOffset <= 280) {
                            // Passes the last visible index as position; being non-zero, it makes
                            // handleArticles append to loadedArticles instead of starting over.
                            fetchCategoryArticles(category == null ? getCategory() : category, false, 30, pageOffset, lastCompletelyVisibleItemPosition);
                        }

                    } else {
                        // Past the last page, footer cells 460 and 440 are appended once; a last
                        // item tagged 440 shows they are already there.
                        if (pageOffset > 280) {

                            if (items.get(items.size() - 1).cellTag == null || (items.get(items.size() - 1).cellTag != null && items.get(items.size() - 1).cellTag.id != 440)) {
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

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * A null category is ignored. Otherwise the first page is requested: 30 articles at offset 0
     * with position 0, which makes handleArticles rebuild the list.
     */
    public void loadCategory(Category category, boolean refresh) {
        if (category != null) {
            if (category.categoryId == 1004685) {
                fetchCategoryArticles(category, refresh, 30, 0, 0);
            } else {
                fetchCategoryArticles(category, refresh, 30, 0, 0);
            }
        }
    }

    /**
     * Each branch calls a different API, or a web page, and forwards the answer with refresh, the
     * change flag and position. Several branches drop null or empty answers without calling
     * handleArticles, which leaves the loading and refresh state as it was. The last branch
     * forwards them, so handleArticles shows the empty or offline state.
     */
    public void fetchCategoryArticles(final Category category, final boolean refresh, int limit, final int offset, final int position) {
        if (category == null) return;

        // True when no category was loaded before or its id differs. It must be computed before
        // this.category is overwritten on the next line.
        boolean chang = true;
        if (this.category != null) {
            chang = !(this.category.categoryId == category.categoryId);
        }

        this.category = category;
        final boolean finalChang = chang;

        // This id swaps the list adapter for a WebAdapter showing the category's single URL.
        // handleArticles is never reached, so onPageFinished has to end the refresh and hide the
        // overlay.
        if (category.categoryId == 1003967) {
            if (recyclerView != null) {
                final String url = category.getSingleUrl(getActivity());
                recyclerView.setAdapter(new WebAdapter(getActivity(), url, new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        try {
                            String url1 = request.getUrl().toString();
                            // Only failures whose URL starts with the page URL show the error
                            // page; failures of other resources leave the page as it is.
                            if (url1 != null && url != null && url1.startsWith(url)) {
                                showErrorPage(view);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        try {
                            String url1 = request.getUrl().toString();
                            if (url1 != null && url != null && url1.startsWith(url)) {
                                showErrorPage(view);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The older error callback covers platforms that report errors only through
                    // this signature.
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        try {
                            if (failingUrl != null && url != null && failingUrl.startsWith(url)) {
                                showErrorPage(view);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String link) {
                        if (link != null && link.startsWith("http")) {
                            ActivityWebView.show(getActivity(), link);
                        }
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Keeps the web view at least the screen height minus px2dp(102), so a
                        // short page still takes up most of the screen.
                        view.setMinimumHeight((int) AppUtils.getScreenHeight() - AppUtils.px2dp(102));
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        finishRefresh();
                        hideLoadingOverlay();
                        super.onPageFinished(view, url);
                    }

                    private void showErrorPage(WebView view) {
                        try {
                            view.setMinimumHeight((int) AppUtils.getScreenHeight() - AppUtils.px2dp(102));
                            String data = AppUtils.getRawData(getActivity(), R.raw.view_loading_error);
                            // The bundled error HTML is passed as base64, so characters such as
                            // '#' or '%' in it are not read as URL syntax by loadData.
                            view.loadData(android.util.Base64.encodeToString(data.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
            }


        } else if (category.categoryId == 1003834) {
            // A null answer reaches handleArticles as null articles. The post step saves the group
            // and puts a 417 cell at index 3; it runs only when items has more than 3 entries.
            ApiAdapter.getVideoArticles(getActivity(), category.categoryId, limit, offset, refresh, new Callback<VideoBuildTop>() {
                @Override
                public void onResponse(VideoBuildTop data, String message) {

                    handleArticles(data == null ? null : data.articles, refresh, finalChang, position, new Runnable() {
                        @Override
                        public void run() {
                            if (data != null && data.group != null) {
                                VnExpress.saveDataStorage("600s", data.group);
                                Article[] list = data.getNonDuplicate();
                                if (list != null && list.length > 0) {
                                    items.add(3, Article.newSpecialArticle(new CellTag(417).data(list)));
                                }
                            }
                        }
                    });
                }
            });
        } else if (category.categoryId == 1004491) {
            if (position == 0) {
                // Asks for 100 personalised articles ranked by "pageview", and only for a first
                // page. Elements of the raw list are cast to Article.
                ApiAdapter.getPersonalizeApi3(getActivity(), 100, 0, "pageview", refresh, new Callback<ArrayList>() {

                    @Override
                    public void onResponse(ArrayList data, String message) {
                        if (data != null && data.size() > 0) {
                            Article[] list = new Article[data.size()];
                            for (int i = 0; i < data.size(); i++) {
                                list[i] = (Article) data.get(i);
                            }
                            onArticlesLoaded(list, refresh, finalChang, position);
                        }
                    }
                });
            }

        } else if (category.categoryId == 4000000) {
            if (position == 0) {
                // Fetched only for a first page. Articles are sorted by totalComment, highest
                // first; Collections.sort is stable, so counts 5, 12, 12, 3 become 12, 12, 5, 3
                // with the two 12s in their original order.
                ApiAdapter.getSocialArticles(getActivity(), "comment", new Callback<Article[]>() {

                    @Override
                    public void onResponse(Article[] data, String message) {
                        if (data != null && data.length > 0) {
                            List<Article> list = Arrays.asList(data);
                            if (list != null && list.size() > 1) {
                                Collections.sort(list, new Comparator<Article>() {
                                    public int compare(final Article b1, final Article b2) {
                                        // Compares with < rather than subtracting, so large counts
                                        // can't overflow the result.
                                        return b1.totalComment == b2.totalComment ? 0 : (b1.totalComment < b2.totalComment ? 1 : -1);
                                    }
                                });
                            }

                            if (list != null && list.size() > 0) {
                                Article[] articleArray = new Article[list.size()];
                                for (int i = 0; i < list.size(); i++) {
                                    articleArray[i] = list.get(i);
                                }
                                onArticlesLoaded(articleArray, refresh, finalChang, position);

                            } else {
                                onArticlesLoaded(data, refresh, finalChang, position);
                            }
                        }
                    }
                });
            }
        } else if (category.categoryId == 1001018 || category.categoryId == 2222222) {
            // These two ids use the rule-2 endpoint; their articles keep a null category in
            // handleArticles.
            ApiAdapter.getCategoryArticlesRule2(getActivity(), category.categoryId, limit, offset, refresh, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] data, String message) {
                    if (data != null && data.length > 0) {
                        onArticlesLoaded(data, refresh, finalChang, position);
                    }
                }
            });
        } else if (category.categoryId == 1005858) {//Graphics/Data Story
            ApiAdapter.getCategoryArticles(getActivity(), category.categoryId, limit, offset, refresh, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] data, String message) {
                    if (data != null && data.length > 0) {
                        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList
                        // before the insert, which would otherwise throw
                        // UnsupportedOperationException.
                        List<Article> list = Arrays.asList(data);
                        List<Article> listNew = null;
                        if (list != null && list.size() > 0) {

                            listNew = new ArrayList<Article>(list);
                        }

                        if (listNew != null && listNew.size() > 0) {
                            // The 519 cell goes at index 3. With 5 articles it becomes the 4th of
                            // 6 entries; with exactly 3 it is appended at the end; with fewer than
                            // 3 it is left out.
                            if (listNew.size() >= 3) {
                                listNew.add(3, Article.newSpecialArticle(new CellTag(519, "Graphics/Data Story")));
                            }

                            Article[] listNew1 = new Article[listNew.size()];
                            for (int i = 0; i < listNew.size(); i++) {
                                listNew1[i] = listNew.get(i);
                            }
                            onArticlesLoaded(listNew1, refresh, finalChang, position);

                        } else {
                            onArticlesLoaded(data, refresh, finalChang, position);
                        }
                    }
                }
            });
        } else if (category.categoryId == 1658213) {
            // Asks for 50 tag articles whatever the limit, offset or position.
            ApiAdapter.getTagArticles(getActivity(), category.categoryId, 50, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] data, String message) {
                    if (data != null && data.length > 0) {
                        onArticlesLoaded(data, refresh, finalChang, position);
                    }
                }
            });
        } else if (category.categoryId == 1006219) {
            // Same endpoint as the rule-2 branch above, but articles of this id get the category
            // filled in by handleArticles.
            ApiAdapter.getCategoryArticlesRule2(getActivity(), category.categoryId, limit, offset, refresh, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] data, String message) {
                    if (data != null && data.length > 0) {
                        onArticlesLoaded(data, refresh, finalChang, position);
                    }
                }
            });
        } else {
            // Forwards null and empty answers too, which makes handleArticles show the offline
            // message or the empty cell.
            ApiAdapter.getCategoryArticles(getActivity(), category.categoryId, limit, offset, refresh, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] data, String message) {
                    onArticlesLoaded(data, refresh, finalChang, position);
                }
            });
        }
    }

    @Override
    public void loadArticles() {
        // Set before reloadCategory so the timing covers the whole request, and so the first
        // answer after it pushes one performance log.
        pendingReload = true;
        loadStartTime = System.currentTimeMillis();
        reloadCategory(true);
        ConfigUtils.setCountCpdAdvertisement(getHostActivity(), false);
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).closeStickyAds();
        }
        // Sticky ads are loaded for every category except 1003450.
        if (category != null && category.categoryId != 1003450)
            loadStickyAds(category);

        // Load top banner ad if fragment is inside HomeFragment
        if (getParentFragment() != null && getParentFragment() instanceof HomeFragment) {
            FrameLayout adsContainer = ((HomeFragment) getParentFragment()).getAdsContainer();
            if (adsContainer != null) {
                loadTopBannerAds(adsContainer, category);
            }
        }

        // Folder-open tracking is skipped for ids 1000000, 1003834 and 1004492.
        if (category != null && category.categoryId != 1000000 && category.categoryId != 1003834 && category.categoryId != 1004492)
            VnExpress.trackingOpenFolderGTM(getHostActivity(), "Category", category, null, "", "", "");

    }

    /**
     * Loads with no post step. Use handleArticles directly when a step must run after items is
     * rebuilt.
     */
    private void onArticlesLoaded(Article[] articles, boolean refresh, boolean change, int position) {
        handleArticles(articles, refresh, change, position, null);
    }

    /**
     * Ends the loading UI, then rebuilds items from loadedArticles and hands off to showArticles.
     * position 0 starts a fresh list and pageOffset; any other position appends to loadedArticles.
     * An exception anywhere in here, from loadBoxConfig or the article loop for instance, is
     * printed and leaves the list as it was.
     */
    private void handleArticles(Article[] articles, boolean refresh, boolean change, int position, Runnable run) {
        try {

            if (loadingView != null) loadingView.stopLoad();
            hideLoadingOverlay();
            finishRefresh();

            if (pendingReload) {
                pushLoadPerformance();
                pendingReload = false;
            }

            // Box config is read again on every answer, paging included, and only for ids 1003750
            // and 1006219.
            if (getCategory() != null && (getCategory().categoryId == 1003750 || getCategory().categoryId == 1006219))
                loadBoxConfig();
            if (articles != null) {
                if (position == 0) {
                    pageOffset = 0;
                    items = new ArrayList();
                    loadedArticles = new ArrayList();
                }

                for (int i = 0; i < articles.length; i++) {
                    Article a = articles[i];
                    // totalShare is zeroed on each article. An article without a category gets the
                    // current one, except under ids 2222222, 1001018, 1004491 and 1658213.
                    a.totalShare = 0;
                    if (a.category == null && getCategory() != null && getCategory().categoryId != 2222222 && getCategory().categoryId != 1001018 && getCategory().categoryId != 1004491 && getCategory().categoryId != 1658213) {
                        a.category = getCategory();
                    }
                    // Positions carry on across pages: the first article of the second 30-item
                    // page gets 30.
                    if (loadedArticles != null)
                        a.position = loadedArticles.size();
                    loadedArticles.add(a);
                }
                if (position == 0) {
                    // Remote boxes and event banners go into loadedArticles, so later pages,
                    // rebuilt from it, keep them. The callback replaces boxesOnList instead of
                    // adding to it.
                    insertBoxRemote(loadedArticles, category, new CallbackBoxRemote() {
                        @Override
                        public void setListBoxOnList(List boxes) {
                            if (boxesOnList == null)
                                boxesOnList = new ArrayList();
                            else
                                boxesOnList.clear();

                            boxesOnList.addAll(boxes);
                        }
                    });
                    insertEventBanners(loadedArticles, category);
                }
                // Each answer replaces the whole items list with loadedArticles, not just the new
                // page; podcast and ad cells come back in showArticles.
                items.clear();
                items.addAll(loadedArticles);
                // The post step needs a recyclerView and more than 3 items, which keeps the video
                // branch's insert at index 3 in range.
                if (recyclerView != null && run != null && items.size() > 3) {
                    run.run();
                }
            } else {
                // A null answer empties the list. Offline, a warning snackbar is shown and the
                // list stays empty; online, a single 414 cell is shown.
                items = new ArrayList();
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                } else {
                    items.add(Article.newSpecialArticle(new CellTag(414)));
                }
            }

            if (items.size() > 1 && recyclerView != null) {
                // For 1001014, three articles of 1004257 are inserted from index 3, or 4 when
                // hasTopEvent is set. The first is tagged 415 and the rest 416, and every position
                // is renumbered. With hasTopEvent set, the three land at 4, 5 and 6. showArticles
                // then runs in the callback even if the answer is null, and the return keeps it
                // from running twice.
                if (category != null && category.categoryId == 1001014) {
                    items.get(2).divider = false;
                    ApiAdapter.getCategoryArticles(getActivity(), 1004257, 3, 0, refresh, new Callback<Article[]>() {
                        @Override
                        public void onResponse(Article[] result, String message) {
                            if (result != null) {
                                int positionOfTopEvent = hasTopEvent ? 1 : 0;
                                for (int i2 = 0; i2 < result.length; i2++) {
                                    Article a = result[i2];
                                    a.cellTag = new CellTag(i2 == 0 ? 415 : 416, "Hẹn hò");
                                    items.add(positionOfTopEvent + 3 + i2, a);
                                }
                                for (int i = 0; i < items.size(); i++) {
                                    items.get(i).position = i;
                                }
                            }
                            showArticles(position, refresh);
                        }
                    });
                    return;
                }
            }
            showArticles(position, refresh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onContentReady() {
        // Nothing happens before a category is loaded. A stale category is replaced by the base
        // class one; otherwise the list jumps to the top.
        if (category == null) return;
        if (category.categoryId != getCategory().categoryId) {
            loadCategory(getCategory(), false);
        } else if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void dispatchFragmentDeActivated() {
    }

    @Override
    protected void dispatchFragmentActivated() {

    }


    /**
     * Falls back to the base class getCategory() only when no category has been loaded yet.
     */
    public void reloadCategory(boolean refresh) {
        if (category == null) {
            category = getCategory();
        }
        loadCategory(category, refresh);
    }

    /**
     * While isLoading is true, the same call is posted again every 300 ms. Afterwards, items at
     * indexStart or later whose articleId is in listRemove are removed. The scan runs from the
     * end, so a removal never shifts an index still to be visited.
     */
    private void removeArticles(List<Article> listRemove, int indexStart) {
        if (isLoading) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeArticles(listRemove, indexStart);
                }
            }, 300);
            return;
        }

        if (listRemove == null || listRemove.isEmpty()) return;
        if (adapter == null) return;
        if (items == null) return;
        int size = items.size();
        Set<Object> idsToRemove = new HashSet<>();
        for (Article a : listRemove) {
            idsToRemove.add(a.articleId);
        }
        for (int i = items.size() - 1; i >= indexStart; i--) {
            if (idsToRemove.contains(items.get(i).articleId)) {
                items.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }
        if (recyclerView != null)
            recyclerView.getRecycledViewPool().clear();
        // Hands the trimmed list to the adapter after the per-row removal notices.
        adapter.setArticles(items);
    }


    /**
     * Inserts only when the index is below the list size: vaccinePosition 5 needs at least 6
     * items. Because showArticles calls this after the podcasts and before the ads, the index
     * counts podcast cells but not ad cells.
     */
    private void insertVaccineBox(ArrayList articles) {
        if (articles.size() > vaccinePosition && vaccinePosition != -1) {
            articles.add(vaccinePosition, Article.newSpecialArticle(new CellTag(441, vaccineTitle)));
        }
    }

    /**
     * Same rule as the vaccine box, using the 522 cell and sciencePosition.
     */
    private void insertScienceBox(ArrayList articles) {
        if (articles.size() > sciencePosition && sciencePosition != -1) {
            articles.add(sciencePosition, Article.newSpecialArticle(new CellTag(522, scienceTitle)));
        }
    }


    /**
     * Order matters: podcasts first, then the vaccine and science boxes, then ads, whose result is
     * assigned back to items. Box indexes are therefore counted before any ad cell is in the list.
     */
    protected void showArticles(int position, boolean refresh) {
        // Throttles showArticles: within 500 ms of the last full run, only a data refresh is done
        // and no items are inserted. A refresh (a sub category opened, a pull to refresh) always
        // shows its answer.
        if (!canRefresh && !refresh) {
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            return;
        }

        // Cleared at once and set again 500 ms later through the root layout's message queue.
        canRefresh = false;
        getRootLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                canRefresh = true;
            }
        }, 500);
        // Pauses a playing video, but only when this tab is the selected one.
        if (isSelectedTab() && getActivity() instanceof BaseActivity) {
            BaseActivity act = (BaseActivity) getActivity();
            if (act.getVideoPlayer() != null && act.getVideoPlayer().isPlaying()) act.getVideoPlayer().pause();
        }

        if (recyclerView != null) {
            // Podcasts, boxes and ads are inserted on every page, since handleArticles rebuilds
            // items without them.
            insertPodcastArticles(items);
            if (category != null && category.categoryId == 1003750) {
                insertVaccineBox(items);
            }

            if (category != null && category.categoryId == 1006219) {
                insertScienceBox(items);
            }

            // Ads are placed by sub category id (0 if none) and category id.
            items = AdUtilsHome.insertAdsDfp(getActivity(), getSubCategory() != null ? getSubCategory().categoryId : 0, getCategory().categoryId, items);


            // These two ids load only a first page, so the 460 and 440 footer is added here unless
            // the last item already carries 440.
            if (category != null && (category.categoryId == 1004491 || category.categoryId == 4000000)) {
                if (items.get(items.size() - 1).cellTag == null || (items.get(items.size() - 1).cellTag != null && items.get(items.size() - 1).cellTag.id != 440)) {
                    items.add(Article.newSpecialArticle(new CellTag(460)));
                    items.add(Article.newSpecialArticle(new CellTag(440)));
                }
            }


            // A new adapter is built on refresh, or on a first page when there is no adapter yet
            // or the list is empty.
            if (refresh || (position == 0 && (adapter == null || items.size() <= 0))) {
                adapter = new MultiTypeAdapter(getActivity(), category, items);
                adapter.setListAds(bannerAdViews);
                if (fromSource == null || fromSource.trim().equals("")) {
                    adapter.setFromSource(getCategory() != null ? ("Folder-" + getCategory().cateName) : "");
                } else
                    adapter.setFromSource(fromSource);
                adapter.setDfpSubFolder(getSubCategory() != null ? getSubCategory().categoryId : 0, useDfpSubFolder);
                adapter.setListArticleBoxCovid(covidBoxes);
                adapter.setRecyclerView(recyclerView);
                adapter.setCallBackPodcast(this);
                adapter.setCallbackListenerBoxOnList(this);
                recyclerView.setAdapter(adapter);
            } else if (position == 0) {
                // Without refresh, a first page builds a new adapter in two cases: the id differs
                // from getCategory() and Category.getCategory finds no folder for it, or a folder
                // is found and needRefresh is set. Since && binds tighter than ||, these two cases
                // are the alternatives. Otherwise the current adapter reloads its data.
                Category folder = Category.getCategory(getContext(), category.categoryId);
                if (getCategory() != null && (category.categoryId != getCategory().categoryId && folder == null || (folder != null && needRefresh))) {
                    needRefresh = false;
                    adapter = new MultiTypeAdapter(getActivity(), category, items);
                    adapter.setListAds(bannerAdViews);
                    if (fromSource == null || fromSource.trim().equals("")) {
                        adapter.setFromSource(getCategory() != null ? ("Folder-" + getCategory().cateName) : "");
                    } else
                        adapter.setFromSource(fromSource);
                    adapter.setDfpSubFolder(getSubCategory() != null ? getSubCategory().categoryId : 0, useDfpSubFolder);
                    adapter.setListArticleBoxCovid(covidBoxes);
                    adapter.setRecyclerView(recyclerView);
                    adapter.setCallBackPodcast(this);
                    adapter.setCallbackListenerBoxOnList(this);
                    recyclerView.setAdapter(adapter);
                } else
                    adapter.ChangedDataLoad(items);
            } else {
                // Later pages pass the whole rebuilt items list to ChangedDataInserts.
                adapter.ChangedDataInserts(items);
            }

            // Boxes are preloaded on first pages only.
            if (position == 0) {
                preloadBoxes(items);
            }
        }
    }

    /**
     * Builds one holder for the science box (box 522, category 1006196, 3 items) when
     * sciencePosition is set, and one for each remote box in boxesOnList that carries box data.
     * Each result goes through dispatchBoxResult. A new run can start only after onAllBoxesLoaded
     * has reset boxPreloading; calls made before that return at once.
     */
    private void preloadBoxes(ArrayList<Article> existingArticles) {
        if (boxPreloading) {
            return;
        }
        boxPreloading = true;

        List<BoxRemoteHolder> boxesToPreload = new ArrayList<>();

        if (sciencePosition != -1) {
            BoxRemoteHolder scienceBoxHolder = new BoxRemoteHolder();
            scienceBoxHolder.boxId = 522;
            scienceBoxHolder.boxType = "box_folder_science_technology";
            scienceBoxHolder.position = sciencePosition;
            scienceBoxHolder.categoryId = 1006196;
            scienceBoxHolder.item_size = 3; // Mặc định 3 items cho box khoa học
            boxesToPreload.add(scienceBoxHolder);
        }


        if (boxesOnList != null && boxesOnList.size() > 0) {
            for (int i = 0; i < boxesOnList.size(); i++) {
                BoxRemoteHolder holder = (BoxRemoteHolder) boxesOnList.get(i);
                if (holder.box != null) {
                    BoxRemoteHolder boxHolderInfo = new BoxRemoteHolder();
                    boxHolderInfo.boxId = holder.box.box_id;
                    boxHolderInfo.boxType = "box_news_remote_config";
                    boxHolderInfo.position = holder.position;
                    boxHolderInfo.categoryId = holder.box.folder_id;
                    boxHolderInfo.box = holder.box;

                    JsonArray itemList = holder.box.data != null && holder.box.data.has("item_list") ? holder.box.data.getAsJsonArray("item_list") : null;
                    // Item count comes from the length of item_list, falling back to 3 when it is
                    // missing or empty; item_list [1, 2, 2, 4] gives 4.
                    int itemSize = itemList != null && itemList.size() > 0 ? itemList.size() : 3;
                    boxHolderInfo.item_size = itemSize;

                    boxesToPreload.add(boxHolderInfo);
                }
            }
        }

        preloadManager.preloadBoxes(getContext(), boxesToPreload, existingArticles, new RemoteBoxUtils.PreloadCallback() {
            @Override
            public void onBoxLoaded(BoxRemoteHolder holder, ArrayList<Article> articles, int boxIndex, int totalBoxes) {
                dispatchBoxResult(holder, articles);
            }

            @Override
            public void onAllBoxesLoaded() {
                boxPreloading = false;
                LogUtils.error("PreLoad", "All boxes loaded successfully");
            }
        });
    }

    /**
     * Publish box articles to the adapter under UI thread.
     */
    private void dispatchBoxResult(BoxRemoteHolder holder, ArrayList<Article> articles) {
        // getActivity() is null once the fragment is detached, and then the result is dropped.
        if (adapter == null || holder == null) return;
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> setBoxArticles(holder, articles));
    }


    /**
     * Trims each box's articles and passes them to the adapter. Each kept article's position is
     * reset to its index inside the box, then its duplicates below the box are removed.
     */
    private void setBoxArticles(BoxRemoteHolder holder, ArrayList<Article> articles) {
        String key = holder.getBoxId() + "";
        switch (key) {
            case "522":
                // The science box keeps the first 3 articles and adds a 434 "Xem thêm" cell. Given
                // 5 articles, it shows 3 articles plus that cell, with positions 0, 1 and 2.
                if (articles != null && articles.size() > 0) {
                    ArrayList<Article> articlesTemp = new ArrayList<>();
                    for (int i = 0; i < articles.size(); i++) {
                        articles.get(i).position = articlesTemp.size();
                        articlesTemp.add(articles.get(i));
                        if (articlesTemp.size() >= 3) {
                            articlesTemp.add(Article.newSpecialArticle(new CellTag(434, "Xem thêm")));
                            break;
                        }
                    }

                    adapter.setArticlesBoxActivityDemosticScience(articlesTemp);
                    removeDuplicateFromLoaded(holder, articlesTemp);

                }
                break;
            default:
                if (holder.boxType.startsWith("box_news_remote_config") && holder.box != null) {
                    JsonArray itemList = holder.box != null && holder.box.data != null && holder.box.data.has("item_list") ? holder.box.data.getAsJsonArray("item_list") : null;
                    int itemSize = itemList != null && itemList.size() > 0 ? itemList.size() : 3;
                    // A remote box keeps up to itemSize articles. Entry i of item_list, when it
                    // lies between 1 and 4, picks that article's cell tag through
                    // RemoteBoxUtils.getCelltagId. With item_list [2, 0, 3], the first and third
                    // articles get new tags and the second keeps its own.
                    if (articles != null && articles.size() > 0) {
                        ArrayList<Article> articlesTemp = new ArrayList<>();
                        for (int i = 0; i < articles.size(); i++) {
                            articles.get(i).position = articlesTemp.size();
                            articlesTemp.add(articles.get(i));
                            if (articlesTemp.size() >= itemSize) {
                                break;
                            }
                        }

                        if (articlesTemp.size() > 0) {
                            for (int i = 0; i < articlesTemp.size(); i++) {
                                int tag = -1;
                                if (itemList != null && itemList.size() > i) {
                                    tag = itemList.get(i).getAsInt();
                                }
                                if (tag > 0 && tag <= 4) {
                                    articlesTemp.get(i).cellTag = new CellTag(RemoteBoxUtils.getCelltagId(tag));
                                }
                            }

                            adapter.setArticlesBoxRemote(key, articlesTemp);
                            removeDuplicateFromLoaded(holder, articlesTemp);
                        }

                    }
                }
                break;
        }
    }

    /**
     * Finds the box cell and collects, below it, plain articles without a cellTag whose id is in
     * the box. The first match of each in loadedArticles is also removed, so the next page rebuild
     * doesn't bring it back. Copies above the box stay. For a box at index 4 with copies at 7 and
     * 12, the list [7, 12] goes to the deferred removal.
     */
    private void removeDuplicateFromLoaded(BoxRemoteHolder holder, List<Article> boxArticles) {
        try {
            if (items == null || boxArticles == null || boxArticles.isEmpty() || holder == null)
                return;

            int boxIndex = findBoxPosition(holder);
            if (boxIndex == -1) return;

            Set<Object> boxIds = new HashSet<>();

            for (Article example : boxArticles) {
                boxIds.add(example.articleId);
            }

            List<Integer> indexesToRemove = new ArrayList<>();

            int size = items.size();
            for (int i = boxIndex + 1; i < size; i++) {
                Article item = items.get(i);
                if (item.cellTag == null && boxIds.contains(item.articleId)) {
                    indexesToRemove.add(i);
                    if (loadedArticles != null && loadedArticles.size() > 0) {
                        for (int j = 0; j < loadedArticles.size(); j++) {
                            if (item.articleId == ((Article) loadedArticles.get(j)).articleId) {
                                if (j < loadedArticles.size())
                                    loadedArticles.remove(j);
                                break;
                            }

                        }
                    }

                }
            }


            if (!indexesToRemove.isEmpty()) {
                runWhenReady(() -> postRemoveIndexes(indexesToRemove));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first cell matching the box: cells tagged 530 or 448 match ids "530" and "448";
     * cells tagged 551 match through the box id of their BoxRemoteHolder data. Otherwise it
     * returns -1.
     */
    private int findBoxPosition(BoxRemoteHolder holder) {
        if (items == null || holder == null) return -1;
        String boxId = holder.getBoxId() + "";
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).cellTag != null) {
                if (boxId.equals("530") && items.get(i).cellTag.id == 530) {
                    return i;
                }
                if (boxId.equals("448") && items.get(i).cellTag.id == 448) {
                    return i;
                }

                if (items.get(i).cellTag.id == 551 && items.get(i).cellTag.data != null) {
                    String id = ((BoxRemoteHolder) items.get(i).cellTag.data).getBoxId() + "";
                    if (boxId.trim().equals(id.trim())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Runs the action at once when not loading; otherwise it checks again every 300 ms with no
     * limit on tries.
     */
    private void runWhenReady(Runnable action) {
        if (!isLoading) {
            action.run();
        } else {
            recyclerView.postDelayed(() -> retryRun(action), 300);
        }
    }

    private void retryRun(Runnable action) {
        runWhenReady(action);
    }

    // method riêng để xóa an toàn
    private void postRemoveIndexes(List<Integer> indexes) {
        // Defers the removal to a later main-thread message on the list's queue.
        recyclerView.post(() -> removeIndexes(indexes));
    }

    // hàm xóa thực tế
    private void removeIndexes(List<Integer> indexes) {
        // The indexes arrive in ascending order, so reversing them means a removal never shifts an
        // index still to be removed: [7, 12] removes 12, then 7. The caller's list is reversed in
        // place.
        Collections.reverse(indexes); // xoá từ cuối lên
        for (int index : indexes) {
            // Indexes at or beyond the current size are skipped.
            if (index < items.size()) {
                items.remove(index);
                adapter.notifyItemRemoved(index);
            }
        }
        adapter.setArticles(items);
    }

    @Override
    public void clickItems(Article a, int position) {

    }

    @Override
    public void clickViewMore(Category cat) {

    }

    /**
     * Hands the article to the host BaseActivity, which sets up audio, records the current podcast
     * and starts the service, then redraws the visible audio views so they show it.
     */
    @Override
    public void onResetPodcast(Article article) {
        ((BaseActivity) getActivity()).loadNotificationIcon(article);
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(article);
        ((BaseActivity) getActivity()).startServicePodcast(article);
        refreshAudioItems();
    }

    @Override
    public void clickDeletePodcast(Article a, int position) {

    }

    @Override
    public void clickItemsNew(Article a, String title, int position) {

    }

    @Override
    public void clickItemsShorts(Article a, int position) {

    }

    @Override
    public void onResume() {
        refreshTheme();
        ArrayList<Integer> settingFollow = NotifyManager.getSettings(getContext());
        // When notifications are enabled and at least one follow setting exists, the first 469
        // cell is removed and the adapter told to hide its suggestion box.
        if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled() && settingFollow.size() > 0 && adapter != null && items != null && items.size() > 0) {
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).cellTag != null && items.get(i).cellTag.id == 469) {
                    index = i;
                    break;
                }
            }

            if (index != -1 && index < items.size()) {
                items.remove(index);
                adapter.hideBoxSuggestNotification();
                adapter.ChangedDataLoad(items);
            }
        }


        // super.onResume runs last, after the theme refresh and the cell removal.
        super.onResume();
    }

    /**
     * fromSource labels the next adapter. loadCategory sets the category field before returning,
     * so the sticky ads below use c when it isn't null.
     */
    public void openCategory(Category c, boolean isFromNotify, String fromSource) {
        this.fromSource = fromSource;
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).closeStickyAds();
        }
        loadCategory(c, true);
        if (category != null && category.categoryId != 1003450)
            loadStickyAds(category);
    }

    /**
     * Does nothing until an adapter exists. It reloads each themed part, redraws all rows, pauses
     * the host's video engine and sets the seek bar background to the night or day color.
     */
    public void refreshTheme() {
        if (adapter != null) {
            adapter.reloadThemeItemPodcastHome();
            adapter.reloadThemeItemPodcastHome2();
            adapter.reloadThemeBoxInfoBottom();
            adapter.reloadBanerView();
            adapter.reloadThemeBoxSuggestNotification();
            adapter.reloadThemeNewsRemoteConfig();
            adapter.notifyDataSetChanged();
            if (getActivity() instanceof BaseActivity) {
                BaseActivity act = (BaseActivity) getActivity();
                if (act.getVideoPlayer() != null) {
                    act.getVideoPlayer().getVideoEngine().pause();
                    act.getVideoPlayer().getVideoController().getViewBottomSeekbar().setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.back_night_mode : R.color.back_normal));
                }
            }
        }

    }

    @Override
    public void removeArticleFromList(List<Article> list, int positionStart) {
        try {
            removeArticles(list, positionStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setChangeAdapter(Article a, boolean isModeEdit) {

    }

    /**
     * Visits each visible position. A BoxPodcastHome row refreshes its own adapter; any other row
     * with an audio_view reloads it with the host's download list and player. With nothing laid
     * out both positions are -1, and the single pass finds no view.
     */
    public void refreshAudioItems() {
        int start, end;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        start = layoutManager.findFirstVisibleItemPosition();
        end = layoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            if (layoutManager.findViewByPosition(i) == null) continue;
            View view = layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));
            AudioViewInItems audio = (AudioViewInItems) view.findViewById(R.id.audio_view);
            if (view instanceof BoxPodcastHome) {
                ((BoxPodcastHome) view).onRefreshAdapter();
            } else if (audio != null) {
                audio.load(((BaseActivity) getHostActivity()).getListArticleDownloading(), audio.getArticle(), ((BaseActivity) getHostActivity()).getAudioPlayer(), this);
            }

        }
    }


    public void refreshFolder(boolean refresh) {
        reloadCategory(refresh);
    }

    /**
     * Notifies whichever adapter is set, the WebAdapter included.
     */
    public void notifyAdapterChanged() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void clickDownload() {
    }

    /**
     * Near the top it scrolls smoothly. From further down it first jumps to index 2, so the
     * animation covers only two rows: from position 50 it lands on 2, then glides to 0.
     */
    public void scrollToTop() {
        if (lastVisiblePosition < 4) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(2);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Sends the time since loadStartTime together with app version, OS, device model, network type
     * and category id. The category id comes from the field, then getCategory(), else is empty.
     * handleArticles calls this only when pendingReload is set.
     */
    private void pushLoadPerformance() {
        Activity act = getHostActivity();
        String versionName = AppUtils.getAppVersion(getHostActivity());
        long loadTime = System.currentTimeMillis() - loadStartTime;
        String os = DeviceUtils.getAndroidVersion();
        String model = DeviceUtils.getDeviceName();
        String connectionType = AppUtils.getNetworkType(getHostActivity());
        String error = "";
        String categoryId = category != null ? category.categoryId + "" : getCategory() == null ? "" : getCategory().categoryId + "";

        ApiAdapter.pushLogPerformanceLoadData(act, "android", versionName, "folder", loadTime, os, model, connectionType, error, error, categoryId);
    }
}
