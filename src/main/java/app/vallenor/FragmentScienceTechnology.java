/*
 * Shows a category's article feed in a RecyclerView, fetching 50 articles per request, and keeps
 * podcast playback and download state in the visible rows in step with the host activity.
 * fetchArticles hands each response to displayArticles, which either rebuilds the list (page index
 * 0, with a top box for one category) or appends a deduplicated page. The scroll listener requests
 * pages up to offset 250 and then appends an end-of-list cell. The fields articles and
 * articlesBackup are shared by these paths: articles is the list given to MultiTypeAdapter, and
 * articlesBackup is a snapshot used to rebuild it before each merge. Sticky EventBus events
 * addressed to this class by name update playback, download progress, cancellation, completion and
 * cleanup, and subscription is active only between onStart and onStop.
 */
package app.vallenor;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.ArticleListFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.MultiTypeAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.view.BoxPodcastHome;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusArticleForDownload;
import fpt.vnexpress.core.model.eventbus.EventBusLoadMore;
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
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.Progress;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentScienceTechnology extends ArticleListFragment implements CallBackPodcast {

    /**
     * List handed by reference to MultiTypeAdapter and to ChangedDataLoad, so edits here change
     * what the adapter shows; it is replaced by a new empty list when a response is null.
     */
    private ArrayList<Article> articles = new ArrayList<>();
    /**
     * Copy of articles as of the last completed load; each later page is merged onto a fresh copy
     * of it, and its last 15 entries form the duplicate window.
     */
    private ArrayList<Article> articlesBackup = new ArrayList<>();
    private MultiTypeAdapter adapter;
    /**
     * Sum of every signed vertical delta seen by the scroll listener, so scrolling up subtracts.
     */
    private int totalScrollY;
    /**
     * Offset of the latest page requested by scrolling, in steps of 50; reset to 0 whenever a
     * first page is displayed, and once it passes 250 no more pages are fetched.
     */
    private int pageOffset = 0;
    private int lastVisiblePosition = 0;
    /**
     * When true, the next onResume sends one screen-view tracking call and clears it.
     */
    private boolean pendingTrackView = false;
    private boolean isLoadingMore = false;
    /**
     * Set by loadArticles and cleared when any response arrives in fetchArticles.
     */
    private boolean isRefreshing = false;

    /**
     * Scans the adapter's list for the first article with the same articleId and asks the layout
     * manager for that position's view; returns null when the matching row is not laid out, when
     * nothing matches, or when any exception occurs.
     */
    private View findViewForArticle(Article article) {
        View view = null;
        try {
            Rect scrollBounds = new Rect();
            recyclerView.getHitRect(scrollBounds);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            for (int i = 0; i < adapter.getArticles().size(); i++) {
                if (adapter.getArticles().get(i).articleId == article.articleId) {
                    linearLayoutManager.findViewByPosition(i);
                    if (linearLayoutManager.findViewByPosition(i) != null) {
                        return linearLayoutManager.findContainingItemView(linearLayoutManager.findViewByPosition(i));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Returns the activity's list of articles being downloaded, or null when the fragment is not
     * attached; callers treat index 0 as the active download.
     */
    private ArrayList getDownloadingArticles() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity == null) {
            return null;
        }
        return baseActivity.getListArticleDownloading();
    }

    /**
     * Pushes the playback position into the visible rows: a BoxPodcastHome receives it in seconds,
     * and any other row whose audio view shows the playing article receives it in milliseconds,
     * but only while the player is playing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing eventUpdatePodcastProcessing) {
        // Each sticky handler checks the target name first; an event meant for another screen is
        // removed and ignored, so it is not delivered again when this fragment registers in
        // onStart.
        if (!eventUpdatePodcastProcessing.isTarget("FragmentScienceTechnology.class")) {
            EventBus.getDefault().removeStickyEvent(eventUpdatePodcastProcessing);
            return;
        }

        // positionSeconds holds the playback position in seconds. It is multiplied by 1000 below because
        // playPodcast takes milliseconds, so 42 becomes 42000.
        int currentDuration = (int) eventUpdatePodcastProcessing.positionSeconds;
        Article currentArticlePlay = ((BaseActivity) getActivity()).getCurrentPodcast();
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        // Only visible positions are walked, and a position with no laid-out view is skipped.
        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view == null) {
                continue;
            }
            View itemView = layoutManager.findContainingItemView(view);
            if (itemView instanceof BoxPodcastHome) {
                ((BoxPodcastHome) itemView).loadPodcastPlay(currentArticlePlay, currentDuration);
            } else {
                AudioViewInItems audioViewInItems = (AudioViewInItems) itemView.findViewById(R.id.audio_view);

                // The row must show the same articleId as the activity's current podcast and the
                // player must be playing; otherwise the row is left unchanged.
                if (audioViewInItems != null && adapter != null && ((BaseActivity) getActivity()).getAudioPlayer().isPlaying() && audioViewInItems.getArticle().articleId == currentArticlePlay.articleId) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            audioViewInItems.playPodcast(((BaseActivity) getActivity()).getAudioPlayer(), currentArticlePlay, (1000 * currentDuration));
                        }
                    });
                }
            }
        }
        // Removing the sticky event after handling keeps the next register call from delivering
        // the same position again.
        EventBus.getDefault().removeStickyEvent(eventUpdatePodcastProcessing);
    }

    /**
     * Rebinds every row when a targeted refresh event carries a Boolean, whatever its value; it
     * shares its name with the EventBusRefreshDownload handler, and EventBus chooses between them
     * by event type.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDownload(EventBusRefresh eventBusRefresh) {
        if (eventBusRefresh.isTarget("FragmentScienceTechnology.class") && eventBusRefresh.data instanceof Boolean) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusRefresh);
    }

    /**
     * A null response shows a warning and installs a new adapter over an empty list; pageIndex 0
     * rebuilds articles from scratch; any other pageIndex appends the page to the last snapshot.
     * Progress and the loading overlay are closed in the finally block even if this throws.
     */
    private void displayArticles(boolean forceRefresh, int pageIndex, ArrayList<Article> loaded, Category category) {
        try {
            if (loaded != null) {
                if (pageIndex == 0) {
                    // Stays empty unless the category check below matches, and is set on the
                    // adapter either way.
                    ArrayList<Article> boxArticles = new ArrayList<>();
                    articles.clear();
                    articlesBackup.clear();
                    // Items 1 and 2 of this folder go to the top box instead of the list
                    if (category != null && category.categoryId == 1006196 && loaded.size() > 1) {
                        for (int i = 0; i < loaded.size(); i++) {
                            if (i == 1 || i == 2) {
                                loaded.get(i).position = boxArticles.size();
                                boxArticles.add(loaded.get(i));
                            } else {
                                loaded.get(i).position = articles.size();
                                articles.add(loaded.get(i));
                            }
                        }
                        articles.add(1, Article.newSpecialArticle(new CellTag(525, "Việt Nam 2030")));
                        articles.add(1, Article.newSpecialArticle(new CellTag(524, "")));
                    } else {
                        for (int i = 0; i < loaded.size(); i++) {
                            loaded.get(i).position = articles.size();
                            articles.add(loaded.get(i));
                        }
                    }
                    // The banners are inserted before the snapshot is taken, so articlesBackup and
                    // the duplicate window include whatever insertEventBanners adds.
                    insertEventBanners(articles, Category.newCate(1006219, "Khoa học công nghệ"));
                    articlesBackup.addAll(articles);
                    // A new adapter is built on the first load or a forced refresh; otherwise the
                    // existing one keeps its state and only receives the new box and list.
                    if (adapter == null || forceRefresh) {
                        adapter = new MultiTypeAdapter(getActivity(), category, articles);
                        adapter.setListAds(bannerAdViews);
                        adapter.setArticlesBoxTopScienceTechnology(boxArticles);
                        adapter.setFromSource("science_technology");
                        adapter.setRecyclerView(recyclerView);
                        adapter.setCallBackPodcast(this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setArticlesBoxTopScienceTechnology(boxArticles);
                        adapter.ChangedDataLoad(articles);
                    }
                    // Resets paging so the scroll listener counts again from the first page.
                    pageOffset = 0;
                } else {
                    // Starting from the snapshot drops cells added since the last load, such as
                    // the end-of-list cell, which is added to articles but never to
                    // articlesBackup.
                    articles.clear();
                    articles.addAll(articlesBackup);
                    for (int i = 0; i < loaded.size(); i++) {
                        Article article = loaded.get(i);
                        boolean duplicate = false;
                        // Skip articles already present among the last 15 loaded ones
                        if (i <= 10) {
                            int size = articlesBackup.size() - 15;
                            boolean found = false;
                            while (size < articlesBackup.size()) {
                                if (article.cellTag == null && article.articleId == articlesBackup.get(size).articleId) {
                                    found = true;
                                }
                                size++;
                            }
                            duplicate = found;
                        }
                        if (!duplicate) {
                            article.position = articles.size();
                            articles.add(article);
                        }
                    }
                    // The merged list becomes the new snapshot, so the next page is checked
                    // against its last 15 entries.
                    articlesBackup.clear();
                    articlesBackup.addAll(articles);
                    adapter.ChangedDataLoad(articles);
                }
            } else {
                articles = new ArrayList<>();
                // The no-internet warning appears only for a forced refresh without a network;
                // every other null response shows the no-data warning.
                if (forceRefresh) {
                    if (!AppUtils.isNetworkAvailable(getActivity())) {
                        AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                    } else {
                        AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_data), "icon_warning", "snackbar_type_warning", true);
                    }
                } else {
                    AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_data), "icon_warning", "snackbar_type_warning", true);
                }
                // The empty adapter is attached only when the RecyclerView exists, and unlike the
                // first-page path it gets no ads or box list.
                if (recyclerView != null) {
                    adapter = new MultiTypeAdapter(getContext(), getCategory(), articles);
                    adapter.setFromSource("science_technology");
                    adapter.setRecyclerView(recyclerView);
                    adapter.setCallBackPodcast(this);
                    recyclerView.setAdapter(adapter);
                }
            }
        } finally {
            Progress.close();
            hideLoadingOverlay();
        }
    }

    /**
     * pageIndex comes from the scroll listener as the last visible position, which is always above
     * 20 there, so the response is merged rather than replacing the list.
     */
    private void loadMoreArticles(int offset, int pageIndex) {
        fetchArticles(false, 50, offset, pageIndex);
    }

    /**
     * Stores the category and tab position in the fragment arguments under fixed keys.
     */
    public static FragmentScienceTechnology newInstance(int position, Category category) {
        FragmentScienceTechnology fragmentScienceTechnology = new FragmentScienceTechnology();
        Bundle bundle = new Bundle();
        bundle.putParcelable("6_extra_category", category);
        bundle.putInt("7_extra_position", position);
        fragmentScienceTechnology.setArguments(bundle);
        return fragmentScienceTechnology;
    }

    /**
     * Rebinds one audio row with a download list, the article it shows, the activity's player and
     * this fragment as the podcast callback.
     */
    private void bindAudioItems(ArrayList arrayList, AudioViewInItems audioViewInItems, Article article) {
        audioViewInItems.load(arrayList, article, ((BaseActivity) getActivity()).getAudioPlayer(), this);
    }

    /**
     * Activation and deactivation do no work in this fragment.
     */
    @Override
    protected void dispatchFragmentActivated() {

    }

    @Override
    protected void dispatchFragmentDeActivated() {

    }

    /**
     * These CallBackPodcast click methods, through setChangeAdapter, are empty here.
     */
    @Override
    public void clickItems(Article article, int i) {

    }

    @Override
    public void clickItemsNew(Article article, String s, int i) {

    }

    @Override
    public void clickItemsShorts(Article article, int i) {

    }

    @Override
    public void clickDownload() {

    }

    @Override
    public void clickDeletePodcast(Article article, int i) {

    }

    @Override
    public void clickViewMore(Category category) {

    }

    @Override
    public void setChangeAdapter(Article article, boolean z) {

    }

    /**
     * The audio view that is downloading, held by this fragment instance until it is reset.
     */
    private AudioViewInItems currentAudioView;

    /**
     * Records the article as downloading on the activity; when it is the head of the activity's
     * download list, its row's audio view is cached in currentAudioView and the activity is asked
     * to start the download.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadPodcast(EventBusArticleForDownload eventBusArticleForDownload) {
        if (!eventBusArticleForDownload.isTarget("FragmentScienceTechnology.class")) {
            EventBus.getDefault().removeStickyEvent(eventBusArticleForDownload);
            return;
        }
        if (eventBusArticleForDownload.data instanceof Article) {
            try {
                Article article = (Article) eventBusArticleForDownload.data;
                if (article != null) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    baseActivity.setArticleDownloading(article);
                    // An article that is not at index 0 of the download list is only recorded,
                    // since the head is treated as the active download.
                    if (getDownloadingArticles() != null && article.articleId == ((Article) getDownloadingArticles().get(0)).articleId) {
                        currentAudioView = (AudioViewInItems) findViewForArticle((Article) getDownloadingArticles().get(0)).findViewById(R.id.audio_view);
                        if ((BaseActivity) getActivity() != null) {
                            ((BaseActivity) getActivity()).onDownloadAudio();
                        }

                    }
                }
            } catch (Exception ignore) {

            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusArticleForDownload);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCancelDownload(EventBusDownloadCancel eventBusDownloadCancel) {
        if (!eventBusDownloadCancel.isTarget("FragmentScienceTechnology.class")) {
            EventBus.getDefault().removeStickyEvent(eventBusDownloadCancel);
            return;
        }
        if (eventBusDownloadCancel.data instanceof ArrayList) {
            // This local list comes from the event and shadows the articles field.
            ArrayList articles = (ArrayList) eventBusDownloadCancel.data;
            if (currentAudioView != null) {
                bindAudioItems(articles, currentAudioView, currentAudioView.getArticle());
            }

            // Returning here skips the removal below, so the sticky event stays in the bus and is
            // delivered again on the next registration.
            if (recyclerView == null) {
                return;
            }

            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            // After this loop currentAudioView is the first visible row showing the head of the
            // download list; if laid-out rows are checked and none match it ends null, and if no
            // row is laid out it stays unchanged.
            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                if (layoutManager.findViewByPosition(i) != null) {
                    AudioViewInItems audioViewInItems = (AudioViewInItems) layoutManager.findContainingItemView(layoutManager.findViewByPosition(i)).findViewById(R.id.audio_view);
                    if (getDownloadingArticles() != null && getDownloadingArticles().size() > 0 && (audioViewInItems != null && audioViewInItems.getArticle().articleId == ((Article) getDownloadingArticles().get(0)).articleId)) {
                        currentAudioView = audioViewInItems;
                        break;
                    } else {
                        currentAudioView = null;
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusDownloadCancel);
    }

    /**
     * Does the same rebinding and row search as the cancel handler, then shows a success snackbar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadCompleted(EventBusDownloadCompleted eventBusDownloadCompleted) {
        if (!eventBusDownloadCompleted.isTarget("FragmentScienceTechnology.class")) {
            EventBus.getDefault().removeStickyEvent(eventBusDownloadCompleted);
            return;
        }
        if (eventBusDownloadCompleted.data instanceof ArrayList) {
            ArrayList articles = (ArrayList) eventBusDownloadCompleted.data;
            if (currentAudioView != null) {
                bindAudioItems(articles, currentAudioView, currentAudioView.getArticle());
            }
            if (recyclerView == null) {
                return;
            }

            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                if (layoutManager.findViewByPosition(i) != null) {
                    AudioViewInItems audioViewInItems = (AudioViewInItems) layoutManager.findContainingItemView(layoutManager.findViewByPosition(i)).findViewById(R.id.audio_view);
                    if (getDownloadingArticles() != null && getDownloadingArticles().size() > 0 && (audioViewInItems != null && audioViewInItems.getArticle().articleId == ((Article) getDownloadingArticles().get(0)).articleId)) {
                        currentAudioView = audioViewInItems;
                        break;
                    } else {
                        currentAudioView = null;
                    }
                }
            }

            AppMessageUtils.showAlertMessage(getActivity(), "Đã tải podcast. Xem <a href=\"#\"><u>danh sách tải</u></a>", "podcast_success", "snackbar_type_positive", true);
        }
        EventBus.getDefault().removeStickyEvent(eventBusDownloadCompleted);
    }

    /**
     * Forwards an Integer progress value to the cached audio row; without a cached row the value
     * is dropped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadProcessing(EventBusDownloadProcessing eventBusDownloadProcessing) {
        if (!eventBusDownloadProcessing.isTarget("FragmentScienceTechnology.class")) {
            EventBus.getDefault().removeStickyEvent(eventBusDownloadProcessing);
            return;
        }
        if (eventBusDownloadProcessing.data instanceof Integer) {
            int progress = (int) eventBusDownloadProcessing.data;
            if (currentAudioView != null) {
                currentAudioView.startDownload(progress);
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusDownloadProcessing);
    }

    /**
     * On a true flag, stops the activity's download process, deletes each queued podcast file from
     * the Download/NewsApp folder of external storage, rebinds all rows and clears the activity's
     * download list; nothing is deleted when that list is null or empty.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDownload(EventBusRefreshDownload eventBusRefreshDownload) {
        if (!eventBusRefreshDownload.isTarget("FragmentScienceTechnology.class")) {
            EventBus.getDefault().removeStickyEvent(eventBusRefreshDownload);
            return;
        }
        if (eventBusRefreshDownload.data instanceof Boolean) {
            Boolean data = (boolean) eventBusRefreshDownload.data;
            if (data) {
                if ((BaseActivity) getActivity() != null) {
                    ((BaseActivity) getActivity()).destroyDownloadProcess();
                }
                if (getDownloadingArticles() != null && getDownloadingArticles().size() > 0) {
                    for (int i = 0; i < getDownloadingArticles().size(); i++) {
                        // The file name is PodcastUtils.extractFilename applied to the article's
                        // podcast path, appended to the fixed folder under
                        // getExternalStorageDirectory.
                        PodcastUtils.deleteFiles(new File(Environment.getExternalStorageDirectory() + "/Download/NewsApp/" + PodcastUtils.extractFilename(((Article) getDownloadingArticles().get(i)).podcast.path)).getPath());
                    }
                    adapter.notifyDataSetChanged();
                    if ((BaseActivity) getActivity() != null) {
                        ((BaseActivity) getActivity()).removeListDonwloading();
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusRefreshDownload);
    }

    /**
     * Records the load-more flag of a targeted event; a non-Boolean value leaves isLoadingMore
     * unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoadMoreBox(EventBusLoadMore eventBusLoadMore) {
        if (!eventBusLoadMore.isTarget("FragmentScienceTechnology.class")) {
            EventBus.getDefault().removeStickyEvent(eventBusLoadMore);
            return;
        }
        if (eventBusLoadMore.isLoadMore instanceof Boolean) {
            isLoadingMore = (Boolean) eventBusLoadMore.isLoadMore;
        }
        EventBus.getDefault().removeStickyEvent(eventBusLoadMore);
    }

    /**
     * Shows the loading view in the root layout and requests the first 50 articles; pageIndex 0
     * makes the response replace the list.
     */
    public void refreshArticles(boolean forceRefresh) {
        loadingView.startLoadIn(rootLayout);
        fetchArticles(forceRefresh, 50, 0, 0);
    }

    /**
     * When pageIndex is 0 the result
     * replaces the list, otherwise it is merged into it. A missing category means no request is
     * sent.
     */
    public void fetchArticles(boolean forceRefresh, int pageSize, int offset, int pageIndex) {
        // The category is read once and captured, so the callback displays against the category
        // the request was made for.
        final Category category = getCategory();
        if (category == null) {
            return;
        }
        // The category id is sent as a string, and forceRefresh goes both to the request and to
        // displayArticles in the callback.
        ApiAdapter.getListArticlesFolderRule2(getActivity(), category.categoryId + "", pageSize, offset, forceRefresh, new Callback<ArrayList<Article>>() {
            @Override
            public void onResponse(final ArrayList<Article> arrayList, String str) {

                // A playing video is paused only when this tab is selected and the host is a
                // BaseActivity.
                if (isSelectedTab() && getActivity() instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    if (baseActivity.getVideoPlayer() != null && baseActivity.getVideoPlayer().isPlaying()) {
                        baseActivity.getVideoPlayer().pause();
                    }
                }
                hideLoadingOverlay();
                loadingView.stopLoad();
                if (isRefreshing) {
                    isRefreshing = false;
                }
                // Indicators are stopped before displayArticles, which closes the progress and
                // overlay again in its finally block.
                displayArticles(forceRefresh, pageIndex, arrayList, category);
            }
        });
    }

    /**
     * Rebinds the audio view of each visible row with the host activity's current download list
     * and player, so rows reflect the state after the podcast changes.
     */
    public void reloadVisiblePodcasts() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        for (int lastFirstPosition = firstVisibleItemPosition; lastFirstPosition <= linearLayoutManager.findLastVisibleItemPosition(); lastFirstPosition++) {
            View view = linearLayoutManager.findViewByPosition(lastFirstPosition);
            View itemView = linearLayoutManager.findContainingItemView(view);
            AudioViewInItems audioViewInItems = (AudioViewInItems) itemView.findViewById(R.id.audio_view);
            if (audioViewInItems != null) {
                audioViewInItems.load(((BaseActivity) getHostActivity()).getListArticleDownloading(), audioViewInItems.getArticle(), ((BaseActivity) getHostActivity()).getAudioPlayer(), this);
            }
        }
    }

    /**
     * Prepares the activity in order: notification icon, audio setup, current podcast, then the
     * playback service; the visible rows are rebound only afterwards so they read the new current
     * podcast.
     */
    @Override
    public void onResetPodcast(Article article) {
        ((BaseActivity) getActivity()).loadNotificationIcon(article);
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(article);
        ((BaseActivity) getActivity()).startServicePodcast(article);
        reloadVisiblePodcasts();
    }

    /**
     * Loading hint taken out of the first row and re-parented onto the root layout by
     * onLayoutCreated.
     */
    private View hintLoadingView;

    /**
     * Builds an adapter over the empty articles list, attaches a LinearLayoutManager and starts
     * two first-page loads: a forced one at once and an unforced one posted 100 ms later. Another
     * 100 ms post moves the hint view, and the scroll listener drives paging; any exception prints
     * and skips the rest of setup.
     */
    @Override
    protected void onLayoutCreated(FrameLayout frameLayout) {
        try {
            loadingView.startLoadIn(frameLayout);
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshArticles(false);
                }
            }, 100);
            adapter = new MultiTypeAdapter(getActivity(), getCategory(), articles);
            adapter.setListAds(bannerAdViews);
            adapter.setFromSource("science_technology");
            adapter.setRecyclerView(recyclerView);
            // Every handler in this class casts the layout manager to LinearLayoutManager, so it
            // must stay one.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If position 0 has no view holder after the delay, the hint stays inside its
                    // row.
                    RecyclerView.ViewHolder viewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(0);
                    if (viewHolderForAdapterPosition == null) {
                        return;
                    }
                    // Move the loading hint out of the first item into the root layout
                    hintLoadingView = viewHolderForAdapterPosition.itemView.findViewById(R.id.hintLoading);
                    if (hintLoadingView != null) {
                        // The height is read while the view is still in the row, so the copy in
                        // the root layout keeps that measured height and spans the screen width.
                        int height = hintLoadingView.getMeasuredHeight();
                        // A view can have only one parent, so it is detached from the row before
                        // being added to the root layout.
                        if (hintLoadingView.getParent() != null) {
                            ((ViewGroup) hintLoadingView.getParent()).removeView(hintLoadingView);
                        }
                        getRootLayout().addView(hintLoadingView, new FrameLayout.LayoutParams((int) AppUtils.getScreenWidth(), height));
                    }
                }
            }, 100);
            showLoading();
            refreshArticles(true);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                boolean enable = true;
                int counter = 0;
                int threshold = 20;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalScrollY += dy;

                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int totalItem = FragmentScienceTechnology.this.recyclerView.getAdapter().getItemCount();
                    lastVisiblePosition = lastVisibleItemPosition;
                    // Items remaining after the last visible one; paging is checked only when
                    // exactly 10 or 1 remain, e.g. 50 items with position 40 visible gives 10.
                    int lastChatPosition = totalItem - lastVisibleItemPosition;
                    if (lastChatPosition == 10 || lastChatPosition == 1) {
                        // With 50 items, pageOffset 0 and position 40 visible, 40 - 0 > 20 so
                        // pageOffset becomes 50 and offset 50 is requested; later steps request
                        // 100, 150, 200 and 250, and the step to 300 requests nothing.
                        if (lastVisibleItemPosition - pageOffset > 20) {
                            pageOffset += 50;
                            if (pageOffset <= 250) {
                                loadMoreArticles(pageOffset, lastVisibleItemPosition);
                            }
                        } else {
                            // Past the paging limit, append the end-of-list cell once
                            if (pageOffset > 250) {
                                // The cell tag of the last item is checked so cell 440 is added
                                // only when it is not already last.
                                if (articles.get(articles.size() - 1).cellTag == null || (articles.get(articles.size() - 1).cellTag != null && articles.get(articles.size() - 1).cellTag.id != 440)) {
                                    articles.add(Article.newSpecialArticle(new CellTag(440)));
                                    adapter.ChangedDataLoad(articles);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forced reload of the first page that also sets isRefreshing, calls setCountCpdAdvertisement
     * with false and sends folder-open tracking; the EClick call falls back to id 1006196 when no
     * category is set.
     */
    @Override
    public void loadArticles() {
        isRefreshing = true;
        ConfigUtils.setCountCpdAdvertisement(getHostActivity(), false);
        fetchArticles(true, 50, 0, 0);
        VnExpress.trackingOpenFolderGTM(getContext(), "Category", Category.newCate(1006196, "Bộ Khoa học và Công nghệ"), getCategory(), "", "", "");
        EClick.trackingLa2Folder(getContext(), PageType.FOLDER, 1000000, getCategory() != null ? getCategory().categoryId : 1006196, "https://news.example/", "", "", "");
        TrackUtils.saveVnSourceTracking(getContext(), "Bộ Khoa học và Công nghệ");
        TrackUtils.savePreviousView(getContext(), "Bộ Khoa học và Công nghệ");
    }

    /**
     * Returning with request code CodeUtils.DETAIL rebinds all rows; other results only reach the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == CodeUtils.DETAIL) {
            try {
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen-view tracking fires once each time pendingTrackView is set, then the flag is
        // cleared.
        if (pendingTrackView) {
            VnExpress.trackingViewScreenGTM(getHostActivity(), "Header", "Bộ Khoa học và Công nghệ", TrackUtils.getVnSourceTracking(getContext()), "Bottombar", "");
            pendingTrackView = false;
        }
        // The theme is reapplied on every resume, so a night-mode change made elsewhere shows on
        // return.
        refreshTheme();
    }

    /**
     * The isRegistered guard prevents a second register, which EventBus rejects with an exception;
     * sticky events posted while stopped are delivered when this runs.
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
     * Sets the root background from the night-mode setting, then has the adapter reload its themed
     * info box and banner views and rebind every row; before an adapter exists only the background
     * changes.
     */
    public void refreshTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            rootLayout.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
        } else {
            rootLayout.setBackgroundColor(getContext().getColor(R.color.back_normal));
        }
        if (adapter == null) {
            return;
        } else {
            adapter.reloadThemeBoxInfoBottom();
            adapter.reloadBanerView();
            adapter.notifyDataSetChanged();
        }
    }
}
