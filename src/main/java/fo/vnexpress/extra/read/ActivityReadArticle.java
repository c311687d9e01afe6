/*
 * Shows the list of articles the user has already read, grouped under sticky headers, with a
 * time-range filter, pull-to-refresh and an on-scroll paging trigger. Every load goes through
 * loadReadArticles, which picks one of two fetch paths from the isVnExpressApp flag; both ask
 * ReadUtils.getReadList for a page and then build a fresh adapter and sticky header decoration
 * over the shared articles list. The pageOffset and currentFilterKey fields carry the paging
 * position and the active filter between the scroll listener, the filter dialog callback and the
 * refresh handler. Podcast mini player events arrive through EventBus only while the activity is
 * between onStart and onStop.
 */
package fo.vnexpress.extra.read;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.dialog.DialogFilter;
import fpt.vnexpress.core.dialog.listener.CallBackFromDialog;
import fpt.vnexpress.core.dialog.model.DialogModel;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.TotalRange;
import fpt.vnexpress.core.model.eventbus.EventBusBackPage;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.podcast.PodcastsMiniPlayer;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.Progress;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;
import app.article4.ArticleFilterAdapter;
import app.article4.EVnEArticleFilterAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the filter dialog's callback (clickItems with an index) and as the podcast callback that
 * the detailed adapter is given.
 */
public class ActivityReadArticle extends BaseActivity implements CallBackFromDialog, CallBackPodcast {
    private MaterialToolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Shared list that both fetch paths replace on offset 0 and append to on later pages; the
     * merge step and the scroll listener read it too.
     */
    private ArrayList<Article> articles;
    private PodcastsMiniPlayer miniPlayer;
    private TextView emptyText, countText, titleText;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    /**
     * Holds the decoration currently attached, so the next load can remove it before adding the
     * one built for the new adapter.
     */
    private StickyHeaderDecoration itemDecoration;
    private View filterButton;
    private ArrayList<DialogModel> filterModels;
    /**
     * Offset of the last page asked for; the scroll listener raises it in steps of 50, and refresh
     * and filter selection reset it to 0.
     */
    private int pageOffset = 0;
    private boolean isVnExpressApp;
    private ArrayList<String> filterLabels;
    /**
     * Key of the active filter, reused by loadNextPage so that later pages stay in the same time
     * range; an empty string is what first load and refresh send.
     */
    private String currentFilterKey = "";

    /**
     * Maps a filter index to the key sent to ReadUtils.getReadList. Indexes 1..5 line up with
     * filterLabels and getReadCount; 0 (All) and any unknown index give the same key that first
     * load and refresh pass.
     */
    private String getFilterKey(int filterType) {
        switch (filterType) {
            case 1:
                return "today";
            case 2:
                return "yesterday";
            case 3:
                return "sevenday";
            case 4:
                return "monthday";
            case 5:
                return "other";
            default:
                return "";
        }
    }

    /**
     * Reads the read totals again on every call and returns the one for the given index, 0 being
     * the overall total and 1 to 5 the ranges that getFilterKey maps; a null result, an unknown
     * index or any exception thrown while reading gives 0.
     */
    private int getReadCount(int filterType) {
        try {
            TotalRange totalRange = ReadUtils.getTotalArticleReadedByType(get());
            if (totalRange != null) {
                switch (filterType) {
                    case 0:
                        return totalRange.total;
                    case 1:
                        return totalRange.today.total;
                    case 2:
                        return totalRange.yesterday.total;
                    case 3:
                        return totalRange.sevenday.total;
                    case 4:
                        return totalRange.monthday.total;
                    case 5:
                        return totalRange.other.total;
                    default:
                        return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onChangeStatusBar() {
        // Day mode paints the status bar strip with the normal background and switches to dark
        // system icons; night mode uses the night background and sets SYSTEM_UI_FLAG_VISIBLE,
        // which clears the light flags.
        if (!ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.statusBar, getColor(R.color.back_normal));
            // The light status bar and light navigation bar flags make dark icons show on the
            // light background. Night mode clears both.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            setBackgroundColor(R.id.statusBar, getColor(R.color.back_night_mode));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Overridden with an empty body, so calls to it on this screen do nothing.
     */
    @Override
    protected void checkNavigationBar(int color) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_article);
        // Locks the screen to portrait on every Android version except 8.0 (API 26), where the
        // orientation is left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isVnExpressApp = ConfigUtils.isVnExpressApp(this);
        toolbar = findViewById(R.id.toolbar);
        loadAfterInit();
        // Read once here and captured by the scroll listener below, so paging follows the config
        // as it stood when the screen was created.
        AppConfig appConfig = DynamicConfig.getAppConfig(get());
        emptyText = findViewById(R.id.emptyText);
        miniPlayer = findViewById(R.id.miniPlayer);
        countText = findViewById(R.id.filterText);
        titleText = findViewById(R.id.titleText);
        filterButton = findViewById(R.id.filterButton);

        filterModels = new ArrayList<>();
        // Label order must match the indexes of getFilterKey and getReadCount: index 0 is All,
        // then today, yesterday, seven days, one month and older.
        filterLabels = new ArrayList<>();
        filterLabels.add(isVnExpressApp ? "Tất cả" : "All");
        filterLabels.add(isVnExpressApp ? "Hôm nay" : "Today");
        filterLabels.add(isVnExpressApp ? "Hôm qua" : "Yesterday");
        filterLabels.add(isVnExpressApp ? "7 ngày trước" : "7 days ago");
        filterLabels.add(isVnExpressApp ? "1 tháng trước" : "1 month ago");
        filterLabels.add(isVnExpressApp ? "Cũ hơn" : "Older");

        // Starts the header on the All label with the overall total, for example "All (12)" when
        // twelve articles have been read.
        countText.setText(filterLabels.get(0) + " (" + getReadCount(0) + ")");

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Build model list with latest counts; filters without articles are skipped
                filterModels.clear();
                // Rebuilds the dialog items from fresh totals on each tap and leaves out any range
                // whose count is 0, so each DialogModel carries its own index i rather than its
                // place in the list.
                for (int i = 0; i <= 5; i++) {
                    if (getReadCount(i) != 0) {
                        filterModels.add(new DialogModel(i, filterLabels.get(i), getReadCount(i), "", DialogModel.ACTIVITY_READED));
                    }
                }
                // When every range counts 0 no dialog opens and the tap does nothing.
                if (filterModels != null && filterModels.size() > 0)
                    DialogFilter.launchDismissDlg(ActivityReadArticle.this, isVnExpressApp ? "Lọc tin đã xem" : "Filter viewed articles", filterModels, ActivityReadArticle.this);
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshHeader = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(refreshHeader);
        RefreshUtils.setClassicsHeaderAppInternational(this, refreshHeader);
        // Load more is off in the refresh layout; further pages come only from the scroll
        // listener.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always goes back to the first page with no filter, whatever filter was
                // chosen before.
                pageOffset = 0;
                currentFilterKey = "";
                loadReadArticles(pageOffset, "");
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getAdapter() != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    layoutManager.findFirstVisibleItemPosition();
                    ActivityReadArticle.this.recyclerView.getAdapter().getItemCount();

                    if (appConfig != null) {
                        // Asks for the next page only when personalization is on, the last visible
                        // row is exactly 10 or 1 rows from the end, and it lies more than 20 rows
                        // past the current offset. Example: 50 articles, offset 0, last visible
                        // row 40 gives 50 - 40 = 10 and 40 - 0 > 20, so the offset becomes 50 and
                        // the page at 50 is loaded.
                        if (appConfig.usePersonalize && (articles.size() - lastVisiblePosition == 10 || articles.size() - lastVisiblePosition == 1) && lastVisiblePosition - pageOffset > 20) {
                            pageOffset += 50;
                            // The offset still grows past 500, but no request is sent once it
                            // does, so 500 is the last offset ever loaded.
                            if (pageOffset <= 500)
                                loadNextPage(pageOffset);
                        }
                    }

                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setLanguageApp();
        validateFonts();
        MerriweatherFontUtils.validateFontsSans(titleText);

        // Show overlay loader on first load
        fpt.vnexpress.core.view.Progress.open(this);
        loadReadArticles(pageOffset, "");
    }


    /**
     * Keeps the active filter key so appended pages belong to the same range as the rows already
     * shown.
     */
    private void loadNextPage(int offset) {
        loadReadArticles(offset, currentFilterKey);
    }

    /**
     * Both paths take the same offset and key; the detailed path also attaches the podcast
     * callback and merges extra article data from a second request.
     */
    private void loadReadArticles(int page, String filterKey) {
        if (isVnExpressApp) {
            fetchReadListWithDetails(page, filterKey);
        } else {
            fetchReadList(page, filterKey);
        }
    }

    /**
     * Treats the position as a filter index from 0 to 5, starts again at offset 0 with that
     * range's key, and shows that range's label with its current total.
     */
    @Override
    public void clickItems(int position) {
        // Reload based on selected filter and update count text
        pageOffset = 0;
        currentFilterKey = getFilterKey(position);
        loadReadArticles(pageOffset, currentFilterKey);
        countText.setText(filterLabels.get(position) + " (" + getReadCount(position) + ")");
    }

    @Override
    public void clickItems(Article articleSelected, int position) {
    }

    @Override
    public void clickItemsShorts(Article articleSelected, int position) {
        // Posts a sticky back-page event aimed at the account settings screen before leaving, so
        // the event is still there when that screen registers.
        EventBus.getDefault().postSticky(new EventBusBackPage<>("AccountSettingActivity.class", Boolean.TRUE));
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void clickItemsNew(Article article, String domainName, int state) {

    }

    @Override
    public void clickViewMore(Category category) {

    }

    @Override
    public void clickOnThumb() {

    }

    @Override
    public void clickDownload() {

    }

    @Override
    public void clickDeletePodcast(Article article, int position) {

    }

    @Override
    public void setChangeAdapter(Article article, boolean isRemove) {
    }

    @Override
    public void onResetPodcast(Article article) {

    }


    /**
     * Guarded for a missing view or adapter, since this can run before the first load has set an
     * adapter.
     */
    @Override
    protected void onDataSetChanged() {
        try {
            if (recyclerView != null)
                if (recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setLanguageApp() {
        try {
            if (isVnExpressApp) {
                titleText.setText("Tin đã xem");
                emptyText.setText("Bạn chưa có tin đã xem");
            } else {
                titleText.setText("Read history");
                emptyText.setText("You have not read any articles.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchReadList(int offset, String filterKey) {
        try {
            // Callback body runs when ReadUtils returns a page: it closes the loader, ends the
            // refresh animation, merges the page into articles, then rebuilds the adapter and
            // sticky headers over the whole list.
            ReadUtils.getReadList(get(), offset, filterKey, 1003888, new Callback<ArrayList<Article>>() {
                @Override
                public void onResponse(ArrayList<Article> resultsPerPage, String error) {
                    fpt.vnexpress.core.view.Progress.close();
                    RefreshUtils.setClassicsHeaderFinish(ActivityReadArticle.this, refreshHeader);
                    refreshLayout.finishRefresh();

                    // A later page is added to the end of the existing list; offset 0 replaces the
                    // list with the new page object.
                    if (offset != 0) {
                        articles.addAll(resultsPerPage);
                    } else {
                        articles = resultsPerPage;
                    }
                    if (articles != null && articles.size() > 0) {
                        emptyText.setVisibility(View.GONE);
                        // Positions are renumbered over the whole list on each load, so after
                        // appending 50 rows to 50 the new rows get 50 to 99; podcast items also
                        // get a fresh Podcast tagged with this screen.
                        for (int i = 0; i < articles.size(); i++) {
                            articles.get(i).position = i;
                            if (articles.get(i).getArticleType() == ArticleType.PODCAST) {
                                Podcast podcast = new Podcast();
                                podcast.screen = "podcast_readed_screen";
                                articles.get(i).podcast = podcast;
                            }
                        }
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                    }
                    // Removing the old decoration first keeps a single sticky header decoration on
                    // the list; without it headers would be drawn once per load.
                    if (itemDecoration != null) {
                        recyclerView.removeItemDecoration(itemDecoration);
                    }
                    final EVnEArticleFilterAdapter adapter = new EVnEArticleFilterAdapter(get(), EVnEArticleFilterAdapter.EVnESortMode.SAVE_TIME, articles);
                    itemDecoration = new StickyHeaderDecoration(adapter);
                    // Clears the cached sticky headers whenever the adapter reports a full change,
                    // so headers follow the updated rows.
                    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            itemDecoration.clearHeaderCache();
                        }
                    });
                    recyclerView.addItemDecoration(itemDecoration);
                    // Later pages swap the new adapter in with removeAndRecycleExistingViews set
                    // to false; the first page uses setAdapter.
                    if (offset != 0) {
                        recyclerView.swapAdapter(adapter, false);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                    // Fetch comment totals for the list, then refresh it
                    ApiAdapter.getListTotalComment(get(), articles, new Callback<ArrayList<Article>>() {
                        @Override
                        public void onResponse(ArrayList<Article> result, String s) {
                            // The returned list is not used here; a non-empty result only triggers
                            // a redraw of the adapter built above.
                            if (result != null && result.size() > 0) {
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchReadListWithDetails(int offset, String filterKey) {
        try {
            // Same flow as fetchReadList but with a different value in the fourth argument and
            // ArticleFilterAdapter; it then fetches details for every listed id and merges them
            // into the rows.
            ReadUtils.getReadList(get(), offset, filterKey, 1000000, new Callback<ArrayList<Article>>() {
                @Override
                public void onResponse(ArrayList<Article> resultsPerPage, String error) {
                    Progress.close();
                    RefreshUtils.setClassicsHeaderFinish(ActivityReadArticle.this, refreshHeader);
                    refreshLayout.finishRefresh();
                    if (offset != 0) {
                        articles.addAll(resultsPerPage);
                    } else {
                        articles = resultsPerPage;
                    }
                    if (articles != null && articles.size() > 0) {
                        emptyText.setVisibility(View.GONE);
                        for (int i = 0; i < articles.size(); i++) {
                            articles.get(i).position = i;
                            if (articles.get(i).getArticleType() == ArticleType.PODCAST) {
                                Podcast podcast = new Podcast();
                                podcast.screen = "podcast_readed_screen";
                                articles.get(i).podcast = podcast;
                            }
                        }
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                    }
                    if (itemDecoration != null) {
                        recyclerView.removeItemDecoration(itemDecoration);
                    }
                    final ArticleFilterAdapter adapter = new ArticleFilterAdapter(get(), ArticleFilterAdapter.SortMode.SAVE_TIME, articles);
                    // Lets rows of this adapter call back into this activity through the
                    // CallBackPodcast methods.
                    adapter.setCallBackPodcast(ActivityReadArticle.this);
                    itemDecoration = new StickyHeaderDecoration(adapter);
                    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            itemDecoration.clearHeaderCache();
                        }
                    });
                    recyclerView.addItemDecoration(itemDecoration);
                    if (offset != 0) {
                        recyclerView.swapAdapter(adapter, false);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }

                    // Joins the ids of the whole list, not just the new page, with commas and no
                    // trailing comma: ids 11, 22 and 33 give "11,22,33", and an empty list gives
                    // an empty string.
                    String listId = "";
                    for (int i = 0; i < articles.size(); i++) {
                        if (i == articles.size() - 1) {
                            listId = listId + articles.get(i).articleId;
                        } else {
                            listId = listId + articles.get(i).articleId + ",";
                        }
                    }

                    ApiAdapter.getListArticlesByListId(get(), listId, new Callback<ArrayList<Article>>() {
                        @Override
                        public void onResponse(ArrayList<Article> details, String s) {
                            // Merges into the articles field as it is when the response arrives;
                            // for each row the first detail with the same articleId wins and the
                            // inner loop stops there.
                            if (details != null && details.size() > 0) {
                                if (ActivityReadArticle.this.articles != null && ActivityReadArticle.this.articles.size() > 0) {
                                    for (Article item : ActivityReadArticle.this.articles) {
                                        for (Article item1 : details) {
                                            if (item.articleId == item1.articleId) {
                                                item.totalComment = item1.totalComment;
                                                // Overwrites the placeholder Podcast set during
                                                // renumbering with the one from the detail response.
                                                item.podcast = item1.podcast;
                                                item.vodcast = item1.vodcast;
                                                item.checkObject = item1.checkObject;
                                                break;
                                            }
                                        }
                                    }

                                }
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each sticky handler removes its event after handling, whether or not it was aimed at this
     * screen, so it is not delivered again on the next register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        if (event.isTarget("ActivityReadArticle.class") && event.data instanceof Boolean) {
            miniPlayer.setVisibility(View.GONE);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast event) {
        if (event.isTarget("ActivityReadArticle.class")) {
            // Shows the mini player with the current podcast only when auto-next is on and the
            // episode has not been marked as ended.
            if (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) {
                miniPlayer.setDataPodcastMini(getCurrentPodcast());
                miniPlayer.setVisibility(View.VISIBLE);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("ActivityReadArticle.class")) {
            // Data is read as the current position and positionSeconds as the duration, both cast
            // to Integer before updating the seek bar.
            int currentPosition = (Integer) event.data;
            int duration = (Integer) event.positionSeconds;
            if (miniPlayer != null)
                miniPlayer.setUpdateSeekbar(currentPosition, duration);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave event) {
        if (event.isTarget("ActivityReadArticle.class")) {
            // Only a Boolean true makes the mini player visible; false or any other data leaves it
            // as it is.
            if (event.data instanceof Boolean) {
                if ((Boolean) event.data) {
                    miniPlayer.setVisibility(View.VISIBLE);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            setCountOpenPage();
            setCurrentActivityName(ActivityType.READ_ACTIVITY);
            // Called on every resume, along with the screen counters and view tracking.
            setCanShowMiniPlayer(false);
            VnExpress.refreshViewScreen(this, "TinDaXem", TrackUtils.getVnSourceTracking(this), "", "");
            VnExpress.trackingGeneral(this, "", "");
            TrackUtils.saveVnSourceTracking(this, "TinDaXem");
            TrackUtils.savePreviousView(this, "TinDaXem");
            refreshTheme();
            // Redraws existing rows after returning to the screen, so theme changes and updated
            // item state show up.
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here delivers any sticky podcast events that were posted while the activity
        // was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this no events reach the handlers until the next onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void refreshTheme() {
        // Reapplies the status bar and then picks the day or night resources for each view; it
        // runs on every onResume.
        onChangeStatusBar();
        boolean isNightMode = ConfigUtils.isNightMode(this);
        setBackgroundColor(R.id.rootLayout, getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        setBackgroundColor(R.id.toolbar, getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        setBackgroundColor(R.id.contentLayout, getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        setBackgroundResource(R.id.filterButton, isNightMode ? R.drawable.bg_view_button_nm : R.drawable.bg_view_button);
        setImageResource(R.id.filterIcon, isNightMode ? R.drawable.ic_filter_night : R.drawable.ic_filter);
        setBackgroundColor(R.id.divider, getColor(isNightMode ? R.color.line_nm : R.color.line));
        setTextColor(R.id.titleText, getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        setTextColor(R.id.filterText, getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        toolbar.setBackgroundColor(getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        // The toolbar navigation icon is tinted with fixed colors rather than resources, one for
        // night mode and one for day mode.
        toolbar.getNavigationIcon().setTint(isNightMode ? Color.parseColor("#CCFFFFFF") : Color.parseColor("#5F5F5F"));
    }
}
