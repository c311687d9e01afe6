/*
 * Shows a personalized article feed in a RecyclerView, loaded through
 * ApiAdapter.getPersonalizeApi3 and shown through one MultiTypeAdapter mixing articles, event
 * banners, ads and special cells. fetchArticles hands each response to applyArticles, which either
 * rebuilds the list for the first page or merges a later page onto cachedArticles, the copy kept
 * before ads are added. Podcast download and playback updates arrive as sticky EventBus events,
 * which are received only between onStart and onStop. Each handler ignores and removes events not
 * aimed at this fragment, updates the row audio views, and then removes the event. Many paths cast
 * the host activity to BaseActivity, and layout setup casts it to HomeActivity.
 */
package app.folder;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.MultiTypeAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.view.BoxPodcastHome;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusArticleForDownload;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshDownload;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadCancel;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadCompleted;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadProcessing;
import fpt.vnexpress.core.model.eventbus.download.EventBusRefresh;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.Progress;

import java.io.File;
import java.util.ArrayList;

import app.ui.base.ArticleListFragment;

import home.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback.ContentViewHolder;

public class FragmentPersonalize extends ArticleListFragment implements CallBackPodcast {
    /**
     * The list the adapter displays. It holds articles plus inserted ads and the special cells the
     * scroll listener appends, and it is reassigned whenever ads are inserted.
     */
    private ArrayList articles = new ArrayList();
    /**
     * The feed after event banners are added but before ads. A later page is merged onto this
     * list, so old ads and special cells are not carried into the new list.
     */
    private ArrayList cachedArticles = new ArrayList();

    private MultiTypeAdapter adapter;
    private View loadingView2;


    /**
     * Target of onScrollToTop. Every first-page load resets it to 0.
     */
    private int firstPosition = 0;
    private int lastVisiblePosition = 0;
    /**
     * One-shot flag checked in onResume. When it is true, one screen view is tracked and the flag
     * is cleared.
     */
    private boolean trackScreenOnResume = false;
    /**
     * Set by loadArticles and cleared by the next response, so the performance log is pushed once
     * per loadArticles call.
     */
    private boolean reloadOnNextFetch = false;
    private long requestStartTime = 0;

    /**
     * Returns the row view of the first adapter item with the same articleId that is currently
     * laid out. A match whose row is off screen is skipped and the scan goes on. Returns null when
     * no laid-out row matches or when anything throws.
     */
    private View findArticleView(Article article) {
        try {
            Rect timelineViewRect = new Rect();
            recyclerView.getHitRect(timelineViewRect);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            for (int i = 0; i < adapter.getArticles().size(); i++) {
                if (adapter.getArticles().get(i).articleId == article.articleId) {
                    layoutManager.findViewByPosition(i);
                    if (layoutManager.findViewByPosition(i) != null) {
                        return layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The downloading list is owned by the host activity. This returns null once the fragment is
     * detached and getActivity() is null.
     */
    private ArrayList getDownloadingArticles() {
        if (((BaseActivity) getActivity()) == null) {
            return null;
        }
        return ((BaseActivity) getActivity()).getListArticleDownloading();
    }

    /**
     * forceRefresh is the flag from fetchArticles and offset is its "from" argument. list is the
     * raw API response, which may be null.
     */
    private void applyArticles(boolean forceRefresh, int offset, ArrayList list) {
        // The finally block runs on every path, including the early return for a null list. So the
        // progress dialog is always closed, the refresh indicator always ends and the screen name
        // is always set.
        try {

            // A null response replaces articles with a new empty list and a fresh adapter, which
            // clears the old rows. For a forced load the message depends on connectivity: no
            // network gives the internet warning, otherwise the no-data warning. A non-forced load
            // always gets the no-data warning. cachedArticles is left as it was.
            if (list == null) {
                articles = new ArrayList();
                if (forceRefresh) {
                    if(!AppUtils.isNetworkAvailable(getActivity())) {
                        AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                    }else
                        AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_data), "icon_warning", "snackbar_type_warning", true);

                } else {
                    AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_data), "icon_warning", "snackbar_type_warning", true);
                }

                if (recyclerView != null) {
                    adapter = new MultiTypeAdapter(getContext(), getCategory(), articles);
                    adapter.setListAds(bannerAdViews);
                    adapter.setFromSource("MoiNhat");
                    adapter.setRecyclerView(recyclerView);
                    adapter.setCallBackPodcast(this);
                    recyclerView.setAdapter(adapter);
                }
                return;
            }

            // Offset 0 is the first page, so both lists are emptied and rebuilt from the response
            // alone.
            if (offset == 0) {
                articles.clear();
                cachedArticles.clear();
                articles.addAll(list);
                // Event banners go in before the cached copy is taken, so cachedArticles carries
                // the banners but not the ads.
                insertEventBanners(articles, Category.newCate(1004492, "Mới nhất"));
                cachedArticles.addAll(articles);
                // insertAdsDfp returns the list that becomes articles. The cached copy taken on
                // the line before stays ad-free.
                articles = AdUtilsHome.insertAdsDfp(getActivity(), 0, getCategory().categoryId, articles);
                // The existing adapter is reused only for a non-forced load. A forced load always
                // builds a new adapter, so the scrollToPosition(0) inside this branch can never
                // run, because forceRefresh is false here.
                if (adapter != null && forceRefresh == false) {
                    adapter.setListAds(bannerAdViews);
                    adapter.ChangedDataLoad(articles);

                    if (forceRefresh) {
                        recyclerView.scrollToPosition(0);
                    }
                } else {
                    adapter = new MultiTypeAdapter(getActivity(), getCategory(), articles);
                    adapter.setListAds(bannerAdViews);
                    adapter.setFromSource("MoiNhat");
                    adapter.setRecyclerView(recyclerView);
                    adapter.setCallBackPodcast(this);
                    recyclerView.setAdapter(adapter);
                }

                // The first page always starts at the top, so scroll-to-top goes back to position
                // 0.
                firstPosition = 0;

            } else {
                // For a later page, the list is rebuilt from the ad-free cache. This drops the ads
                // and appended special cells from the previous render. New items are then
                // appended, and ads are inserted again over the merged list.
                articles.clear();
                articles.addAll(cachedArticles);
                // Only response items at index 0 to 10 are checked for duplicates. Each one is
                // compared against the last 15 cached entries, and only when the item has no
                // cellTag. Example: with 50 cached entries, response item 3 whose id equals cached
                // entry 42 is dropped, but response item 12 with the same id would be kept.
                for (int i = 0; i < list.size(); i++) {
                    Article a = (Article) list.get(i);
                    boolean exists = false;
                    // Skip leading articles that are already among the last cached ones
                    if (i <= 10) {
                        for (int j = cachedArticles.size() - 15; j < cachedArticles.size(); j++) {
                            if (a.cellTag == null && a.articleId == ((Article) cachedArticles.get(j)).articleId) {
                                exists = true;
                            }
                        }
                    }
                    if (!exists) {
                        articles.add(a);
                    }
                }

                // The merged ad-free list becomes the new cache, so the next page merges onto it.
                cachedArticles.clear();
                cachedArticles.addAll(articles);
                // Ads are added only while the merged list has fewer than 150 entries. At 150 or
                // more, the list goes to the adapter with no ads at all.
                if (articles.size() < 150) {
                    articles = AdUtilsHome.insertAdsDfp(getActivity(), 0, getCategory().categoryId, articles);
                }
                // Relies on the adapter that onLayoutCreated or an earlier first page already
                // created.
                adapter.ChangedDataLoad(articles);
            }

        } finally {
            Progress.close();
            finishRefresh();
            if (getActivity() instanceof BaseActivity) {
                if (((BaseActivity) getActivity()) != null) {
                    ((BaseActivity) getActivity()).setScreenName("personalize");
                }
            }
        }
    }

    public FragmentPersonalize() {
    }

    /**
     * Builds the fragment with a fixed category and the given section number stored in its
     * arguments.
     */
    public static FragmentPersonalize newInstance(int sectionNumber) {
        FragmentPersonalize fragment = new FragmentPersonalize();
        Bundle args = new Bundle();
        Category category = Category.newCate(1004492, "Mới nhất");
        args.putParcelable("6_extra_category", category);
        args.putInt("7_extra_position", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The audio view being tracked by this fragment instance.
     */
    private AudioViewInItems currentAudioView;

    /**
     * The reported duration is the time elapsed since requestStartTime. Example: a start at 1000
     * ms and a call at 1800 ms report 800.
     */
    private void pushPerformanceLog() {
        ApiAdapter.pushLogPerformanceLoadData(getHostActivity(), "android", AppUtils.getAppVersion(getHostActivity()), "folder", System.currentTimeMillis() - requestStartTime, DeviceUtils.getAndroidVersion(), DeviceUtils.getDeviceName(), AppUtils.getNetworkType(getHostActivity()), "", "", "1004492");
    }

    /**
     * Rebinds one audio view with the current download list, the activity's audio player and this
     * fragment as callback.
     */
    private void loadAudioItems(ArrayList downloadingArticleList, AudioViewInItems audioView, Article article) {
        audioView.load(downloadingArticleList, article, ((BaseActivity) getActivity()).getAudioPlayer(), this);
    }

    @Override
    protected void onLayoutCreated(FrameLayout layout) {
        // The layout id takes the same constant used as this fragment's category id. It is set
        // again before the tag is attached.
        layout.setId(1004492);
        try {
            // The adapter is created over the still-empty articles list, so the RecyclerView has
            // an adapter before any data arrives.
            adapter = new MultiTypeAdapter(getActivity(), getCategory(), articles);
            adapter.setListAds(bannerAdViews);
            adapter.setFromSource("MoiNhat");
            adapter.setRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
            // After 100 ms, when position 0 should be laid out, the hint loading view inside that
            // row is moved onto the root layout. It takes the full screen width and keeps its
            // measured height. If the row or the view is not there yet, nothing is moved.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder articleRowHolder = recyclerView.findViewHolderForAdapterPosition(0);

                    if (articleRowHolder == null) return;
                    loadingView2 = articleRowHolder.itemView.findViewById(R.id.hintLoading);
                    if (loadingView2 == null) return;
                    int loadingViewHeight = loadingView2.getMeasuredHeight();
                    // A view can have only one parent, so it must be detached from the row before
                    // addView. Otherwise addView throws IllegalStateException.
                    if (loadingView2.getParent() != null) {
                        ((ViewGroup) loadingView2.getParent()).removeView(loadingView2);
                    }
                    getRootLayout().addView(loadingView2,
                            new FrameLayout.LayoutParams((int) AppUtils.getScreenWidth(), loadingViewHeight));

                }
            }, 100);

            // forceRefresh is true when the night mode the activity has applied matches the stored
            // setting.
            HomeActivity home = (HomeActivity) getActivity();
            showLoading();
            loadWithProgress(home.isNightModeApplied() == ConfigUtils.isNightMode(getActivity()));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastCompletePosition = layout.findLastVisibleItemPosition();
                    int lengthAdapter = recyclerView.getAdapter().getItemCount();
                    lastVisiblePosition = lastCompletePosition;
                    // Counts the adapter items after the last visible one. Example: with 60 items
                    // and position 50 visible, length is 10 and the two special cells are
                    // appended. They are not appended again while the last article is already
                    // tagged 440, so repeated scroll callbacks at the same spot add them only
                    // once.
                    int length = lengthAdapter - lastCompletePosition;
                    // Near the end of the list, append the loading and auto-load cells once
                    if ((length == 10 || length == 1) && articles != null && articles.size() > 0 && (((Article) articles.get(articles.size() - 1)).cellTag == null || (((Article) articles.get(articles.size() - 1)).cellTag != null && ((Article) articles.get(articles.size() - 1)).cellTag.id != 440))) {
                        articles.add(Article.newSpecialArticle(new CellTag(460)));
                        articles.add(Article.newSpecialArticle(new CellTag(440)));
                        adapter.ChangedDataLoad(articles);
                    }
                }
            });

            // The callbacks are attached to the layout as its tag. Each hook maps to one fragment
            // method, and both reload hooks refetch the first 50 items at offset 0.
            ContentViewHolder act = new ContentViewHolder() {

                @Override
                public void onAdsVisibilityChanged(boolean isRefresh) {
                    if (isRefresh && getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).closeStickyAds();
                        loadStickyAds(Category.newCate(1004492, "Mới nhất"));
                    }
                }

                @Override
                public void onReload(boolean b) {
                    fetchArticles(b, 50, 0, 0);
                }

                @Override
                public void onDataChanged(boolean b) {
                    notifyItemsChanged();
                }

                @Override
                public void onRestoreList(boolean b) {
                    fetchArticles(b, 50, 0, 0);
                }

                @Override
                public void onRefreshAudio(boolean b) {
                    reloadVisibleAudio();
                }

                @Override
                public void onThemeChanged(boolean b) {
                    refreshTheme();
                }

                // Near the top (last visible below 4), the list scrolls smoothly to firstPosition.
                // Farther down, it first jumps to position 2 so the smooth scroll stays short.
                // Example: with position 30 visible, it jumps to 2 and then glides to 0.
                @Override
                public void onScrollToTop(boolean b) {
                    if (lastVisiblePosition < 4) {
                        recyclerView.smoothScrollToPosition(firstPosition);
                    } else {
                        recyclerView.scrollToPosition(2);
                        recyclerView.smoothScrollToPosition(firstPosition);
                    }
                }

                @Override
                public void onReloadBoxThemes() {
                    refreshAdapterData();
                }

                @Override
                public void onReloadBanners() {
                    notifyAdapterChanged();
                }

                @Override
                public void onExtraEvent() {
                    ConfigUtils.setCountCpdAdvertisement(getHostActivity(), false);
                }
            };
            layout.setId(1004492);
            layout.setTag(act);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void dispatchFragmentActivated() {

    }

    @Override
    protected void dispatchFragmentDeActivated() {

    }

    @Override
    public void loadArticles() {
        // Marks the next response for the performance log and stamps its start time. It then
        // forces a first-page reload and tracks the screen view.
        reloadOnNextFetch = true;
        requestStartTime = System.currentTimeMillis();
        ConfigUtils.setCountCpdAdvertisement(getHostActivity(), false);
        fetchArticles(true, 50, 0, 0);
        VnExpress.trackingViewScreenGTM(getHostActivity(), "Header", "Mới nhất", TrackUtils.getVnSourceTracking(getContext()), "Bottombar", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 is handled: all rows are redrawn when that result returns.
        switch (requestCode) {
            case 4:
                try {
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCancelDownload(EventBusDownloadCancel event) {
        // Events aimed at another screen are still removed, so the sticky copy is not delivered
        // here again on the next register.
        if (!event.isTarget("FragmentPersonalize.class")) {
            EventBus.getDefault().removeStickyEvent(event);
            return;
        }
        Object data = event.data;

        // The tracked view is rebound with the new list first. Then the visible rows are scanned
        // again to choose the tracked view.
        if (data instanceof ArrayList) {
            ArrayList<Article> downloadingArticleList = (ArrayList<Article>) data;
            if (currentAudioView != null) {
                loadAudioItems(downloadingArticleList, currentAudioView, currentAudioView.getArticle());
            }
            if (recyclerView == null) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The scan stops at the first visible row whose audio view shows the first downloading
            // article. Each non-matching row resets the tracked view to null, so it ends null when
            // nothing matches. Rows with no laid-out view are skipped without changing it.
            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {

                if (layoutManager.findViewByPosition(i) == null) {
                    continue;
                }
                View v = layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));

                AudioViewInItems audioView = (AudioViewInItems) v.findViewById(R.id.audio_view);
                if (getDownloadingArticles() != null && getDownloadingArticles().size() > 0 && audioView != null && audioView.getArticle().articleId == ((Article) getDownloadingArticles().get(0)).articleId) {
                    currentAudioView = audioView;
                    break;
                } else {
                    currentAudioView = null;
                }
            }

        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadCompleted(EventBusDownloadCompleted event) {
        if (!event.isTarget("FragmentPersonalize.class")) {
            EventBus.getDefault().removeStickyEvent(event);
            return;
        }
        Object data = event.data;
        if (data instanceof ArrayList) {
            ArrayList<Article> downloadingArticleList = (ArrayList<Article>) data;
            if (currentAudioView != null) {
                loadAudioItems(downloadingArticleList, currentAudioView, currentAudioView.getArticle());
            }
            if (recyclerView == null){
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {

                if (layoutManager.findViewByPosition(i) == null) {
                    continue;
                }
                View v = layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));

                AudioViewInItems audioView = (AudioViewInItems) v.findViewById(R.id.audio_view);
                if (getDownloadingArticles() != null && getDownloadingArticles().size() > 0 && audioView != null && audioView.getArticle().articleId == ((Article) getDownloadingArticles().get(0)).articleId) {
                    currentAudioView = audioView;
                    break;
                } else {
                    currentAudioView = null;
                }
            }
            // The success message carries HTML link markup and is shown only for list payloads.
            AppMessageUtils.showAlertMessage(getActivity(), "Đã tải podcast. Xem <a href=\"#\"><u>danh sách tải</u></a>", "podcast_success", "snackbar_type_positive", true);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadPodcast(EventBusArticleForDownload event) {
        if (!event.isTarget("FragmentPersonalize.class")) {
            EventBus.getDefault().removeStickyEvent(event);
            return;
        }
        Object data = event.data;
        if (data instanceof Article) {
            try {
                Article article = (Article) data;
                if (article != null) {
                    ((BaseActivity) getActivity()).setArticleDownloading(article);
                    // Compares against the first entry only, so the download starts only when this
                    // article is at the head of the queue.
                    if (getDownloadingArticles() != null && article.articleId == ((Article) getDownloadingArticles().get(0)).articleId) {
                        View v = findArticleView((Article) getDownloadingArticles().get(0));
                        AudioViewInItems audioView = (AudioViewInItems) v.findViewById(R.id.audio_view);
                        currentAudioView = audioView;
                        if (((BaseActivity) getActivity()) != null) {
                            ((BaseActivity) getActivity()).onDownloadAudio();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        EventBus.getDefault().removeStickyEvent(event);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadProcessing(EventBusDownloadProcessing event) {
        if (!event.isTarget("FragmentPersonalize.class")) {
            EventBus.getDefault().removeStickyEvent(event);
            return;
        }
        Object data = event.data;
        // Progress values go to the tracked view only. With no tracked view, they are dropped.
        if (data instanceof Integer) {
            int processing = (int) data;
            if (currentAudioView != null) {
                currentAudioView.startDownload(processing);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDownload(EventBusRefresh event) {
        // Unlike the other handlers, this one removes the event on every path with a single call,
        // and its only action is a full redraw.
        if (event.isTarget("FragmentPersonalize.class") && event.data instanceof Boolean) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDownload(EventBusRefreshDownload event) {
        if (!event.isTarget("FragmentPersonalize.class")) {
            EventBus.getDefault().removeStickyEvent(event);
            return;
        }
        Object data = event.data;
        if (data instanceof Boolean) {
            boolean refresh = (boolean) data;
            // A true payload stops the download process and deletes each downloading article's
            // file. It then redraws the list and clears the activity's downloading list. With an
            // empty list, only the stop happens.
            if (refresh) {
                if (((BaseActivity) getActivity()) != null) {
                    ((BaseActivity) getActivity()).destroyDownloadProcess();
                }
                if (getDownloadingArticles() != null && getDownloadingArticles().size() > 0) {
                    for (int i = 0; i < getDownloadingArticles().size(); i++) {
                        // The path is the external storage root, a fixed folder under Download,
                        // and the file name extracted from the podcast path.
                        String filename = Environment.getExternalStorageDirectory() + "/Download/VnExpress/" + PodcastUtils.extractFilename(((Article) getDownloadingArticles().get(i)).podcast.path);
                        File file = new File(filename);
                        PodcastUtils.deleteFiles(file.getPath());
                    }
                    adapter.notifyDataSetChanged();

                    if (((BaseActivity) getActivity()) != null) {
                        ((BaseActivity) getActivity()).removeListDonwloading();
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The activity is updated in this order: notification icon, audio setup, current podcast,
     * podcast service. Visible audio views are then rebound so they show the new podcast.
     */
    @Override
    public void onResetPodcast(Article article) {
        ((BaseActivity) getActivity()).loadNotificationIcon(article);
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(article);
        ((BaseActivity) getActivity()).startServicePodcast(article);
        reloadVisibleAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Theme is refreshed on every resume, so a night-mode change made elsewhere is applied
        // when the user returns.
        if (trackScreenOnResume) {
            VnExpress.trackingViewScreenGTM(getHostActivity(), "Header", "Mới nhất", TrackUtils.getVnSourceTracking(getContext()), "Bottombar", "");
            trackScreenOnResume = false;
        }
        refreshTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice. On registering, sticky events posted while stopped are delivered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (!event.isTarget("FragmentPersonalize.class")) {
            EventBus.getDefault().removeStickyEvent(event);
            return;
        }
        // Each visible podcast box gets the position. A row audio view plays from the position
        // only when the player is playing and the row shows the current podcast. Seconds are sent
        // as milliseconds, for example 42 becomes 42000.
        int currentPositionInSecond = (int) event.positionSeconds;
        Article article = ((BaseActivity) getActivity()).getCurrentPodcast();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
            if (layoutManager.findViewByPosition(i) == null) {
                continue;
            }
            View v = layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));
            if (v instanceof BoxPodcastHome) {
                ((BoxPodcastHome) v).loadPodcastPlay(article, currentPositionInSecond);
            } else {
                AudioViewInItems audioView = (AudioViewInItems) v.findViewById(R.id.audio_view);
                if (audioView != null) {
                    if (adapter != null && ((BaseActivity) getActivity()).getAudioPlayer().isPlaying() && audioView.getArticle().articleId == article.articleId) {
                        // The handler already runs on the main thread, so runOnUiThread runs this
                        // block at once rather than posting it.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                audioView.playPodcast(((BaseActivity) getActivity()).getAudioPlayer(), article, currentPositionInSecond * 1000);
                            }
                        });
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Redraws every row through whatever adapter the RecyclerView holds, which may differ from the
     * adapter field.
     */
    private void notifyAdapterChanged() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void refreshList() {
        if (recyclerView != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void clickItemsShorts(Article article, int categoryId) {

    }

    @Override
    public void clickItemsNew(Article article, String showOrHide, int categoryId) {

    }

    /**
     * Sets the root background for night or normal mode. It then reloads the adapter's theme boxes
     * and banners and redraws all rows.
     */
    public void refreshTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            rootLayout.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
        } else {
            rootLayout.setBackgroundColor(getContext().getColor(R.color.back_normal));
        }
        if (adapter != null) {
            adapter.reloadThemeBoxInfoBottom();
            adapter.reloadBanerView();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only rows currently laid out are rebound. Each audio view is reloaded with its own article,
     * the activity's downloading list and the audio player.
     */
    public void reloadVisibleAudio() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
            if (layoutManager.findViewByPosition(i) == null) {
                continue;
            }
            View v = layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));
            AudioViewInItems audioView = (AudioViewInItems) v.findViewById(R.id.audio_view);
            if (audioView != null) {
                audioView.load(((BaseActivity) getHostActivity()).getListArticleDownloading(),
                        audioView.getArticle(), ((BaseActivity) getHostActivity()).getAudioPlayer(), this);
            }
        }
    }

    /**
     * Rebinds positions 0 through articles.size()-1, the same list the adapter displays. Nothing
     * happens when the list is empty.
     */
    public void notifyItemsChanged() {
        if (recyclerView != null && adapter != null && articles != null && articles.size() > 0) {
            adapter.notifyItemRangeChanged(0, articles.size());
        }
    }

    public void refreshAdapterData() {
        if (recyclerView != null && adapter != null && articles != null && articles.size() > 0) {
            adapter.reloadThemeBoxInfoBottom();
            adapter.reloadBanerView();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The loading animation starts on the root layout, and the response callback in fetchArticles
     * stops it.
     */
    public void loadWithProgress(boolean forceRefresh) {
        loadingView.startLoadIn(rootLayout);
        fetchArticles(forceRefresh, 50, 0, 0);
    }

    /**
     * limit and offset go to the API, while from is the value applyArticles treats as the page
     * offset. On a response, any playing video is paused if this tab is selected, the loading UI
     * is hidden and the performance log is sent once. The list is then applied, and comment totals
     * are requested for the same response. The error string is not read, and a null response takes
     * the empty-list path in applyArticles.
     */
    public void fetchArticles(boolean forceRefresh, int limit, int offset, int from) {
        ApiAdapter.getPersonalizeApi3(getActivity(), limit, offset, "vne_topstory_beta", forceRefresh, new Callback<ArrayList>() {
            @Override
            public void onResponse(ArrayList response, String error) {

                if (isSelectedTab() && getActivity() instanceof BaseActivity) {
                    if (((BaseActivity) getActivity()).getVideoPlayer() != null && ((BaseActivity) getActivity()).getVideoPlayer().isPlaying()) {
                        ((BaseActivity) getActivity()).getVideoPlayer().pause();
                    }
                }
                hideLoadingOverlay();
                loadingView.stopLoad();
                if (reloadOnNextFetch){
                    reloadOnNextFetch = false;
                    pushPerformanceLog();
                }
                applyArticles(forceRefresh, from, response);
                // The comment-total callback only redraws the adapter after the totals come back.
                ApiAdapter.getListTotalComment(getActivity(), response, new Callback<ArrayList>() {
                    @Override
                    public void onResponse(ArrayList response, String error) {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void clickViewMore(Category category) {

    }

    @Override
    public void clickItems(Article article, int categoryId) {

    }

    @Override
    public void clickDeletePodcast(Article article, int categoryId) {

    }

    @Override
    public void clickDownload() {

    }

    @Override
    public void setChangeAdapter(Article article, boolean showOrHide) {

    }
}
