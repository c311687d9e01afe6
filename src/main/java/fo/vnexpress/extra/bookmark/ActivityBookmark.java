/*
 * Shows the signed-in user's saved articles in a RecyclerView, filtered by an ArticleType that
 * comes from the intent or the filter dialog. loadArticles requests saved articles 50 at a time
 * and re-sends the same callback while each page comes back full, then rebuilds the adapter
 * through refreshList(0). A non-blank query goes to searchSavedArticles with SearchCallback
 * instead, which writes articles and retryTask directly. retryTask is the action NoInternetView's
 * retry button runs, so it always repeats the most recent kind of load. Sticky EventBus events,
 * received only between onStart and onStop, drive the podcast mini player and the audio views in
 * visible rows.
 */
package fo.vnexpress.extra.bookmark;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.article4.ArticleFilterAdapter;
import app.article4.EVnEArticleFilterAdapter;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.DialogFilter;
import fpt.vnexpress.core.dialog.listener.CallBackFromDialog;
import fpt.vnexpress.core.dialog.model.DialogModel;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Statistic;
import fpt.vnexpress.core.model.eventbus.EventBusBackPage;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusPlayPausePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.podcast.PodcastsMiniPlayer;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.NoInternetView;
import fpt.vnexpress.core.view.Progress;

import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;


public class ActivityBookmark extends BaseActivity implements SimpleCallback<Article>, CallBackFromDialog, CallBackPodcast {
    /**
     * Raw list of Article that the adapters are built around; replaced with a new list on each
     * first-page load and by SearchCallback, which is why it is package-private.
     */
    ArrayList articles;
    SmartRefreshLayout refreshLayout;
    /**
     * Current filter. SearchCallback also reads it to decide which search results to keep.
     */
    ArticleType articleType;
    private ClassicsHeader refreshHeader;
    private MaterialToolbar toolbar;
    private RecyclerView recyclerView;
    private TextView titleText;
    private TextView filterText;
    private TextView emptyText;
    private PodcastsMiniPlayer miniPlayer;
    private View filterButton;
    /**
     * Rebuilt from scratch on every filter-button click, so stale counts never reach the dialog.
     */
    private ArrayList filterModels;
    /**
     * Set once in onCreate. It selects the label language, the adapter class and the last numeric
     * argument sent to getSavedArticles.
     */
    private boolean isVnExpress;
    /**
     * Kept so refreshList can remove the previous decoration before adding a new one; without
     * that, each rebuild would stack another header layer.
     */
    private StickyHeaderDecoration itemDecoration;
    private NoInternetView noInternetView;

    /**
     * Retry action for NoInternetView. loadArticles sets it in the non-search branch,
     * SearchCallback sets a RetryRunnable, and updateNoInternetView clears it once the network is
     * back.
     */
    Runnable retryTask;
    /**
     * -1 means the intent carried no type id, and onCreate then falls back to ArticleType.ALL.
     */
    private int extraArticleTypeId = -1;

    /**
     * Acts only for offset 0, the first page, so the chained page requests in loadArticles never
     * toggle the view. With no network the view is shown inside R.id.container; otherwise it is
     * hidden and the retry action is dropped.
     */
    final void updateNoInternetView(int offset) {
        if (offset == 0) {
            if (AppUtils.isNetworkAvailable(this)) {
                retryTask = null;
                noInternetView.hide();
            } else {
                noInternetView.showIn((ViewGroup) findViewById(R.id.container));
            }
        }
    }

    /**
     * A null type gives "". When isVnExpress is true the enum's toString is used; otherwise ids 0,
     * 1 and 3 get fixed English words and every other id uses toString. An exception is printed
     * and whatever name was set so far is returned.
     */
    private String getTypeLabel(ArticleType articleType) {
        String name = "";
        if (articleType == null) return "";
        try {
            if (isVnExpress) {
                name = articleType.toString();
            } else {
                switch (articleType.getId()) {
                    case 0:
                        name = "All";
                        break;
                    case 1:
                        name = "Text";
                        break;
                    case 2:
                        name = articleType.toString();
                        break;
                    case 3:
                        name = "Photo";
                        break;
                    default:
                        name = articleType.toString();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Reads the int extra "15_extra_id" with a default of -1 and stores it in extraArticleTypeId
     * as well as returning it; any exception returns -1.
     */
    private int readExtraId() {
        try {
            if (getIntent().getExtras() != null) {
                extraArticleTypeId = getIntent().getExtras().getInt("15_extra_id", -1);
            }
            return extraArticleTypeId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Looks up the per-type total in the Statistic that SavedUtils stores. Only ids 0 to 5 and 9
     * are mapped, so any other id, a null statistic or an exception gives 0. For example, the
     * filter loop's ids 7, 8 and 10 always count 0 and are therefore left out of the dialog.
     */
    private int getArticleCount(int typeId) {
        int count = 0;
        try {
            Statistic statistic = SavedUtils.getTotalArticleByType(get());
            if (statistic != null) {
                switch (typeId) {
                    case 0:
                        count = statistic.total_0;
                        break;
                    case 1:
                        count = statistic.total_1;
                        break;
                    case 2:
                        count = statistic.total_2;
                        break;
                    case 3:
                        count = statistic.total_3;
                        break;
                    case 4:
                        count = statistic.total_4;
                        break;
                    case 5:
                        count = statistic.total_5;
                        break;
                    case 9:
                        count = statistic.total_9;
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Empty-state text is updated first from the list size. Then offset 0 builds a fresh adapter
     * and sticky-header decoration, and any other offset only notifies the existing adapter, which
     * must then already be set. Every call in the shown code passes 0.
     */
    final void refreshList(int offset) {
        if (articles == null || articles.size() <= 0) {
            if (isVnExpress) {
                // Only TEXT, INFOGRAPHIC and GALlERY get their own message; every other type shows
                // the generic one.
                switch (articleType) {
                    case TEXT:
                        emptyText.setText("Bạn chưa có bài viết nào được lưu");
                        break;
                    case INFOGRAPHIC:
                        emptyText.setText("Bạn chưa có bài Infographic nào được lưu");
                        break;
                    case GALlERY:
                        emptyText.setText("Bạn chưa có bài Photo nào được lưu");
                        break;
                    default:
                        emptyText.setText("Bạn chưa có tin đã lưu");
                        break;
                }
            } else {
                emptyText.setText("You have no bookmarks.");
            }
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
        if (offset == 0) {
            // The old decoration refers to the old adapter, so it is removed before being
            // replaced.
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            if (isVnExpress) {
                ArticleFilterAdapter adapter = new ArticleFilterAdapter(this, articles, articleType);
                // Only this adapter is given the activity as its podcast callback; the other
                // branch sets none.
                adapter.setCallBackPodcast(this);
                itemDecoration = new StickyHeaderDecoration(adapter);
                // Cached header views would otherwise remain after a full data change, such as the
                // notifyDataSetChanged in onResume, and show outdated headers.
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        itemDecoration.clearHeaderCache();
                    }
                });
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setAdapter(adapter);
            } else {
                EVnEArticleFilterAdapter adapter = new EVnEArticleFilterAdapter(this, articles, articleType);
                itemDecoration = new StickyHeaderDecoration(adapter);
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        itemDecoration.clearHeaderCache();
                    }
                });
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setAdapter(adapter);
            }
        } else {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Walks the positions the LinearLayoutManager reports as visible and reloads every
     * AudioViewInItems found under R.id.audio_view with the current download list and player. An
     * exception at any position is printed and skips the rest of the range.
     */
    private void reloadAudioItems() {
        try {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int start = manager.findFirstVisibleItemPosition();
            int end = manager.findLastVisibleItemPosition();

            for (int i = start; i <= end; i++) {
                View view = manager.findViewByPosition(i);
                View itemView = manager.findContainingItemView(view);
                AudioViewInItems audioItem = itemView.findViewById(R.id.audio_view);
                if (audioItem != null) {
                    audioItem.load(getListArticleDownloading(), audioItem.getArticle(), getAudioPlayer(), this);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the toolbar title in the language chosen by isVnExpress.
     */
    private void setLanguageApp() {
        try {
            if (isVnExpress) {
                titleText.setText("Tin đã lưu");
            } else {
                titleText.setText("Bookmarks");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void clickDownload() {
        // Opens the podcast download screen with the "7_extra_position" extra set to 2.
        Intent intent = new Intent(this, ClassUtils.getActivityPodcastDowmload(this));
        intent.putExtra("7_extra_position", 2);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void clickItems(int position) {
        // The dialog's value goes through ArticleType.get, the same lookup onCreate uses for the
        // intent id. The list is then reloaded from offset 0 and the label is updated with that
        // type's stored count.
        articleType = ArticleType.get(position);
        loadArticles(0, null);
        filterText.setText(getTypeLabel(articleType) + " (" + getArticleCount(articleType.getId()) + ")");
    }

    /**
     * Ignores double taps. It acts only for a non-null article whose isArticleShow is false, and
     * only when the network is available.
     */
    @Override
    public void clickItemsNew(Article article, String step, int index) {
        if (AppUtils.isDoubleTap()) {
            return;
        }
        if (article != null && !article.isArticleShow) {
            if (!AppUtils.isNetworkAvailable(this)) {
                AppMessageUtils.showAlertMessage(this, getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                return;
            }
            // With nothing playing, the article starts as a new podcast: onResetPodcast is called
            // (it is empty here), podcast state is set, two tracking events go out in the order
            // play then start, and playback is marked as started from a list rather than by
            // autoplay.
            if (getCurrentPodcast() == null) {
                onResetPodcast(article);
                PodcastUtils.setPodcastState(this, true);
                VnExpress.trackingPlayEventPodcast(this, article, "Category", "", "", "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastPlay");
                VnExpress.trackingPlayEventPodcast(this, article, "Category", "", "", "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastStart");
                PodcastUtils.isAutoPlay = false;
                PodcastUtils.isPlayFromList = true;
            } else {
                // Another podcast is playing. The detail screen opens with "38_extra_is_play" set
                // to false, so the current playback is not taken over. The article travels as GSON
                // JSON.
                if (article.articleId != getCurrentPodcast().articleId) {
                    String content = AppUtils.GSON.toJson(article);
                    Intent intent = new Intent(this, ClassUtils.getActivityPodcastDetail(this));
                    intent.putExtra("45_screen", "podcast");
                    intent.putExtra("5_extra_articles", content);
                    intent.putExtra("38_extra_is_play", false);
                    if (article.podcast != null && article.podcast.vn_campaign != null)
                        intent.putExtra("57_vn_source_detail", article.podcast.vn_campaign);
                    startActivity(intent);
                    String pathTrack = TrackUtils.getVnSourceTracking(this);
                    VnExpress.trackingScreenDetailPodcast(this, article, null, "Podcast", "Podcast", pathTrack, (article.podcast != null && article.podcast.vn_campaign != null) ? article.podcast.vn_campaign : "", "");
                } else {
                    // The tapped article is already the current podcast, so the detail screen
                    // opens with "38_extra_is_play" set to true and a slide animation.
                    String content = AppUtils.GSON.toJson(article);
                    Intent intent = new Intent(this, ClassUtils.getActivityPodcastDetail(this));
                    intent.putExtra("45_screen", "podcast");
                    intent.putExtra("5_extra_articles", content);
                    intent.putExtra("38_extra_is_play", true);
                    if (article.podcast != null && article.podcast.vn_campaign != null)
                        intent.putExtra("57_vn_source_detail", article.podcast.vn_campaign);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    String pathTrack = TrackUtils.getVnSourceTracking(this);
                    VnExpress.trackingScreenDetailPodcast(this, article, null, "Podcast", "Podcast", pathTrack, (article.podcast != null && article.podcast.vn_campaign != null) ? article.podcast.vn_campaign : "", "");
                }
            }
        }
    }

    @Override
    public void clickItemsShorts(Article article, int position) {
        // Posts a sticky EventBusBackPage aimed at "AccountSettingActivity.class" before leaving,
        // so the next screen can pick it up after this one closes.
        EventBus.getDefault().postSticky(new EventBusBackPage("AccountSettingActivity.class", true));
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void clickViewMore(Category category) {

    }

    @Override
    protected void checkNavigationBar(int visibility) {

    }

    @Override
    public void clickOnThumb() {

    }

    @Override
    public void clickDeletePodcast(Article article, int position) {

    }

    @Override
    public void onResetPodcast(Article article) {

    }

    @Override
    public void setChangeAdapter(Article article, boolean isPlay) {

    }

    /**
     * Does nothing unless MyVnExpress.getUser returns a user. In that case a non-blank query
     * starts a search handled by SearchCallback, and a null or blank query starts the paged load.
     * Exceptions are printed and swallowed.
     */
    public void loadArticles(final int offset, final String query) {
        try {
            if (MyVnExpress.getUser(get()) != null) {
                filterButton.setVisibility(View.VISIBLE);
                if (query != null && query.trim().length() > 0) {
                    Progress.open(this);
                    ApiAdapter.searchSavedArticles(this, query, new SearchCallback(this, offset, query));
                } else {
                    refreshLayout.setEnableRefresh(true);

                    // The retry action captures the query, which is null or blank in this branch,
                    // so a retry repeats a full first-page load.
                    retryTask = new Runnable() {
                        @Override
                        public void run() {
                            loadArticles(0, query);
                        }
                    };

                    // Starts at offset 0 with page size 50. The last argument is picked by
                    // isVnExpress and is sent unchanged on every chained request.
                    ApiAdapter.getSavedArticles(this, articleType.getId(), 50, 0, isVnExpress ? 1000000 : 1003888, new Callback() {
                        // Each anonymous callback keeps its own offset, advanced when it re-sends
                        // itself for the next page. Example: 50 results lead to a request at
                        // offset 50; then 20 results end the chain with 70 articles.
                        int currentOffset = offset;

                        @Override
                        public void onResponse(Object result, String error) {
                            handleArticles((Article[]) result, error);
                        }

                        public void handleArticles(Article[] apiResults, String errorMsg) {
                            updateNoInternetView(currentOffset);

                            // Only the first page resets the list and the filter label; later
                            // pages add to the same list.
                            if (currentOffset == 0) {
                                articles = new ArrayList();
                                filterText.setText(getTypeLabel(articleType) + " (" + getArticleCount(articleType.getId()) + ")");
                            }

                            if (apiResults != null) {
                                // Any response longer than 50 is cut to its first 50 items by
                                // copying them into a new array.
                                if (apiResults.length > 50) {
                                    ArrayList datas = new ArrayList<>();
                                    for (int i = 0; i < 50; i++) {
                                        datas.add(apiResults[i]);
                                    }
                                    Article[] resultsSubList = new Article[datas.size()];
                                    for (int i = 0; i < resultsSubList.length; i++) {
                                        resultsSubList[i] = (Article) datas.get(i);
                                    }
                                    apiResults = resultsSubList;
                                }


                                // Every kept item is recorded as saved, given position equal to
                                // its index in articles, and has its podcast screen tagged for the
                                // saved list.
                                for (Article item : apiResults) {
                                    SavedUtils.addId(get(), item.articleId);

                                    item.position = articles.size();
                                    if (item.podcast != null)
                                        item.podcast.screen = "podcast_saved_screen";
                                    articles.add(item);
                                }
                            }

                            // A full page means more saved articles may follow
                            if (apiResults != null && apiResults.length > 0 && (apiResults.length % 50) == 0) {
                                // The assignment inside the call both advances currentOffset to
                                // the list size and sends it. Passing this reuses the callback, so
                                // the next response comes back to this same method.
                                ApiAdapter.getSavedArticles(get(), articleType.getId(), 50, currentOffset = articles.size(), isVnExpress ? 1000000 : 1003888, this);
                            } else {
                                // Last page: closes progress, finishes the refresh header, and
                                // rebuilds the adapter around the whole accumulated list.
                                Progress.close();

                                RefreshUtils.setClassicsHeaderFinish(ActivityBookmark.this, refreshHeader);
                                refreshLayout.finishRefresh();
                                refreshList(0);
                            }
                        }
                    });
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * After a CodeUtils.DETAIL request returns, drops every article SavedUtils no longer counts as
     * saved. i-- makes up for the shift after a removal: with [A, B, C] and B unsaved, B is
     * removed at i = 1 and C, now at index 1, is checked next.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CodeUtils.DETAIL) {
            if (articles != null && articles.size() > 0) {
                int removeSize = 0;
                for (int i = 0; i < articles.size(); i++) {
                    Article article = (Article) articles.get(i);
                    if (!SavedUtils.isSaved(this, article.articleId)) {
                        removeSize += 1;
                        articles.remove(article);
                        i--;
                    }
                }
                // Positions are renumbered from 0 so they match list indexes again. Setting the
                // same adapter again forces RecyclerView to rebind every row.
                if (removeSize > 0) {
                    for (int i = 0; i < articles.size(); i++) {
                        ((Article) articles.get(i)).position = i;
                    }
                    recyclerView.setAdapter(recyclerView.getAdapter());
                }
            }
        }
    }

    /**
     * Day mode uses light status and navigation bar flags over back_normal; night mode clears the
     * flags over the night bar color.
     */
    @Override
    protected void onChangeStatusBar() {
        if (!ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.statusBar, this.getColor(R.color.back_normal));
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            setBackgroundColor(R.id.statusBar, this.getColor(R.color.bg_statusbar_navibar_nm));
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        // Portrait orientation is requested on every API level except 26 (Build.VERSION_CODES.O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        isVnExpress = ConfigUtils.isVnExpressApp(this);

        // A type id passed in the intent selects the initial filter; without one the filter is
        // ALL.
        readExtraId();
        if (extraArticleTypeId != -1) {
            articleType = ArticleType.get(extraArticleTypeId);
        } else {
            articleType = ArticleType.ALL;
        }
        loadAfterInit();
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.title);
        filterText = (TextView) findViewById(R.id.filterText);
        filterButton = findViewById(R.id.filterButton);
        emptyText = (TextView) findViewById(R.id.emptyText);
        miniPlayer = (PodcastsMiniPlayer) findViewById(R.id.miniPlayer);

        // Runs whatever retryTask holds at the moment of the tap, so it follows the most recent
        // load or search.
        noInternetView = new NoInternetView(this, new Runnable() {
            @Override
            public void run() {
                if (retryTask != null) retryTask.run();
            }
        });

        filterModels = new ArrayList<>();

        // Shows the stored count before any network data arrives.
        filterText.setText(getTypeLabel(articleType) + " (" + getArticleCount(articleType.getId()) + ")");

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterModels.clear();
                // Offers ids 0 to 10, skipping 6 and any type with a zero stored count. The dialog
                // opens only when at least one type remains. The local articleType here hides the
                // field.
                for (int i = 0; i <= 10; i++) {
                    if (getArticleCount(i) != 0 && i != 6) {
                        ArticleType articleType = ArticleType.get(i);
                        filterModels.add(new DialogModel(articleType.getId(), getTypeLabel(articleType), getArticleCount(i), "", DialogModel.ACTIVITY_SAVED));
                    }
                }
                if (filterModels != null && filterModels.size() > 0) {
                    DialogFilter.launchDismissDlg(ActivityBookmark.this, isVnExpress ? "Lọc tin đã lưu" : "Filter saved articles", filterModels, ActivityBookmark.this);
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        refreshLayout.setRefreshHeader(refreshHeader = new ClassicsHeader(this));
        RefreshUtils.setClassicsHeaderAppInternational(this, refreshHeader);
        // Load-more stays off because loadArticles chains its page requests itself.
        refreshLayout.setEnableLoadMore(false);

        // Pull-to-refresh always reloads from offset 0 without a query.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadArticles(0, null);
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        setLanguageApp();
        // Progress opens only when a user exists, the same condition under which loadArticles runs
        // and later closes it.
        if (MyVnExpress.getUser(get()) != null) {
            Progress.open(this);
        }
        loadArticles(0, null);
        validateFonts();
        MerriweatherFontUtils.validateFontsSans(titleText);
    }

    /**
     * Sticky subscriber: it also receives the last posted event when it registers in onStart.
     * Every sticky handler here removes the event even when the target does not match, so each
     * event is handled once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        if (event.isTarget("ActivityBookmark.class") && event.data instanceof Boolean) {
            miniPlayer.setVisibility(View.GONE);
            reloadAudioItems();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNextAudio(EventBusNextPodcast event) {
        if (event.isTarget("ActivityBookmark.class")) {
            if (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) {
                miniPlayer.setDataPodcastMini(getCurrentPodcast());
                miniPlayer.setVisibility(View.VISIBLE);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlayPausePodcastMiniPlayer(EventBusPlayPausePodcastMiniPlayer event) {
        if (event.isTarget("ActivityBookmark.class") && event.data instanceof Boolean) {
            reloadAudioItems();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Records this screen, keeps the base class from showing its own mini player, sends tracking
     * and reapplies the theme. The adapter is then notified so rows rebind, which also clears the
     * header cache through the observer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            setCountOpenPage();
            setCurrentActivityName(ActivityType.BOOKMARK_ACTIVITY);
            setCanShowMiniPlayer(false);
            VnExpress.refreshViewScreen(this, "TinDaLuu", TrackUtils.getVnSourceTracking(this), "", "");
            VnExpress.trackingGeneral(this, "", "");
            TrackUtils.saveVnSourceTracking(this, "TinDaLuu");
            TrackUtils.savePreviousView(this, "TinDaLuu");
            refreshTheme();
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
        // Paired with unregister in onStop, so events arrive only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A true value also shows the mini player; any Boolean value reloads the visible audio items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStopWave(EventBusStopWave event) {
        if (event.isTarget("ActivityBookmark.class") && event.data instanceof Boolean) {
            if ((boolean) event.data) {
                miniPlayer.setVisibility(View.VISIBLE);
            }
            reloadAudioItems();
        }
        EventBus.getDefault().removeStickyEvent(event);


    }

    /**
     * Passes the current time and total duration to the mini player's seek bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("ActivityBookmark.class")) {
            // data and positionSeconds must both be Integers when the target matches.
            int currentTime = (Integer) event.data;
            int totalDuration = (Integer) event.positionSeconds;
            if (miniPlayer != null) {
                miniPlayer.setUpdateSeekbar(currentTime, totalDuration);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Called with an article whose saved state changed. If it is in the list and no longer saved,
     * it is removed, and positions are renumbered from its old position onward. Example: removing
     * position 2 of 5 turns positions 3 and 4 into 2 and 3.
     */
    @Override
    public void onResponse(Article event) {
        try {
            if (articles.contains(event) && !SavedUtils.isSaved(this, event.articleId)) {
                // The layout state is saved first because setting the adapter again resets the
                // scroll position; it is restored right after.
                Parcelable stream = recyclerView.getLayoutManager().onSaveInstanceState();
                articles.remove(event);
                for (int i = event.position; i < articles.size(); i++) {
                    ((Article) articles.get(i)).position = i;
                }
                recyclerView.setAdapter(recyclerView.getAdapter());
                recyclerView.getLayoutManager().onRestoreInstanceState(stream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Repaints the toolbar, status bar, content, divider, filter button, icon and texts with the
     * day or night resources.
     */
    @Override
    protected void refreshTheme() {
        onChangeStatusBar();
        boolean isNightMode = ConfigUtils.isNightMode(this);

        setBackgroundColor(R.id.toolbar, this.getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        setBackgroundColor(R.id.statusBar, this.getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        setBackgroundColor(R.id.content, this.getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        setBackgroundColor(R.id.line, this.getColor(isNightMode ? R.color.line_nm : R.color.line));
        setBackgroundResource(R.id.filterButton, isNightMode ? R.drawable.bg_view_button_nm : R.drawable.bg_view_button);

        setImageResource(R.id.filterIcon, isNightMode ? R.drawable.filter_icon_night : R.drawable.filter_icon);

        setTextColor(R.id.filterText, getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        setTextColor(R.id.label, getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        setTextColor(R.id.title, getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));

        toolbar.setBackgroundColor(this.getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        // The navigation icon is tinted with fixed colors; getNavigationIcon must not return null
        // here.
        toolbar.getNavigationIcon().setTint(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#5F5F5F"));
    }

    /**
     * Delegates to clickItemsNew with an empty step.
     */
    @Override
    public void clickItems(Article item, int index) {
        clickItemsNew(item, "", index);
    }


}
