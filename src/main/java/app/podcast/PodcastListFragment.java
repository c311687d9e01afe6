/*
 * Shows one podcast category as a pull-to-refresh list, with tabs that narrow it to all, video or
 * audio items. onCreateView reads the category and starts loadArticles. loadArticles fetches the
 * articles, wraps them in header, ad and footer cells, keeps that full list in articleList and
 * builds a fresh adapter. Tab clicks reach onTabClick, which calls applyTabFilter to build a
 * filtered copy from articleList without fetching again. A pull to refresh always reloads with
 * TabType.ALL. Item taps come back through clickItemsNew, which opens the podcast detail screen or
 * hands the article to the host BaseActivity's player, then records a click event.
 */
package app.podcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folder.CategoryFragment;
import app.folder.PodcastTab;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.listener.OnTabShowClickListener;
import fpt.vnexpress.core.podcast.listener.model.TabType;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;

/**
 * Expects to run inside a BaseActivity: clickItemsNew and onResetPodcast cast getActivity() to it,
 * so any other host throws ClassCastException there.
 */
public class PodcastListFragment extends CategoryFragment implements CallBackPodcast, OnTabShowClickListener {
    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader refreshHeader;

    /**
     * Category from the fragment arguments, assigned in onCreateView; passed to every adapter and
     * read for its categoryId on refresh and tab clicks.
     */
    private Category category2;
    /**
     * Replaced by a new adapter on every load and every tab filter, never updated in place.
     */
    private PodcastAdapterNew adapter3;
    /**
     * Full list from the last non-empty load, including special cells and ads; applyTabFilter
     * reads it without adding or removing items, so each tab switch filters the whole load.
     */
    private ArrayList<Article> articleList;
    /**
     * Set by loadArticles when a loaded article has a vodcast with an auto-play video;
     * applyTabFilter reads it to decide whether the filtered list gets the 533 header.
     */
    private boolean hasVideo;

    /**
     * A null article never matches, nor one without a vodcast outside ALL. VIDEO needs an
     * auto-play video, AUDIO needs none, and ALL matches every item, ads included.
     */
    private boolean matchesTab(Article article, TabType tabType) {
        // The null check comes first so the vodcast read never runs on a null article.
        if (article == null || (article.vodcast == null && tabType != TabType.ALL)) return false;
        if (tabType == TabType.VIDEO) {
            return article.getVideoAutoPlay() != null;
        }
        if (tabType == TabType.AUDIO) {
            return article.getVideoAutoPlay() == null;
        }
        return true;
    }

    /**
     * Fetches up to 50 articles from offset 0. The list is built as cell 458 at index 0, cell 533
     * at index 1 when any article has a video, then the articles, then the ads inserted by
     * AdUtilsHome, and cell 546 last. A null or empty response leaves the list and adapter
     * unchanged; the refresh is finished either way.
     */
    private void loadArticles(int categoryId, Context context, TabType tabType) {
        // Shows the refresh animation only; unlike autoRefresh it does not call the
        // OnRefreshListener, which would start another load.
        refreshLayout.autoRefreshAnimationOnly();
        ApiAdapter.getArticlesBuildTopRule1(getContext(), categoryId, 50, 0, true, new Callback() {
            public void handleResponse(Article[] response, String title) {
                if (response != null && response.length > 0) {
                    // The existing list is reused, and the previous load is discarded only once a
                    // non-empty response is in hand.
                    if (articleList != null) {
                        articleList.clear();
                    } else {
                        articleList = new ArrayList();
                    }


                    Article adSpecialItem = Article.newSpecialArticle(new CellTag(458));
                    adSpecialItem.isArticleShow = true;
                    adSpecialItem.position = 0;
                    articleList.add(adSpecialItem);

                    boolean hasVideoHeader = false;
                    for (Article data : response) {
                        // Each article's position is the list size when it is added: with the 458
                        // header at index 0, the first article gets 1 and the second gets 2.
                        data.position = articleList.size();
                        articleList.add(data);
                        // Needs both a vodcast and an auto-play video, the same test matchesTab
                        // applies for VIDEO.
                        if (data.vodcast != null && data.getVideoAutoPlay() != null) {
                            hasVideoHeader = true;
                        }
                    }

                    if (hasVideoHeader) {
                        hasVideo = true;
                        Article video = Article.newSpecialArticle(new CellTag(533));
                        video.position = articleList.size();
                        // Inserting at index 1 places the video header between the 458 header and
                        // the first article.
                        articleList.add(1, video);
                    }

                    // The list returned by AdUtilsHome replaces articleList, so the inserted ads
                    // become part of the kept list that applyTabFilter later filters.
                    articleList = AdUtilsHome.insertAdsSubPodcast(getActivity(), categoryId, articleList);
                    // The 546 footer is appended after the ads so it stays last.
                    articleList.add(Article.newSpecialArticle(new CellTag(546)));

                    // This fragment is passed as both listener arguments; tabType is forwarded to
                    // the adapter and not used to filter here.
                    adapter3 = new PodcastAdapterNew(context, articleList, category2, null, PodcastListFragment.this, PodcastListFragment.this, tabType);

                    adapter3.setRecyclerView(recyclerView);
                    adapter3.setOffLogoShow(true);
                    recyclerView.setAdapter(adapter3);
                }
                RefreshUtils.finishRefreshed(refreshLayout);
            }

            @Override
            public void onResponse(Object response, String title) {
                // The raw response is cast to Article[], so a response of any other type throws
                // ClassCastException here.
                handleResponse((Article[]) response, title);
            }

        });
    }

    /**
     * Stores the category and tab position in the argument bundle under these keys; the empty
     * public constructor below is what Android uses to recreate the fragment.
     */
    public static PodcastListFragment newInstance2(Category category, int pos) {
        PodcastListFragment fragment = new PodcastListFragment();
        Bundle args = new Bundle();
        args.putParcelable("6_extra_category", category);
        args.putInt("7_extra_position", pos);
        fragment.setArguments(args);
        return fragment;
    }

    public PodcastListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragmentPodcastList, container, false);
        recyclerView = rootView.findViewById(ViewIds.podcastRecyclerView);
        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);

        // Keeps the list content from sliding down while the header is pulled.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshHeader = new MaterialHeader(getContext())
                .setShowBezierWave(true);
        refreshLayout.setRefreshHeader(refreshHeader);

        // Pull to refresh and triggerRefresh both end here and always reload with TabType.ALL;
        // category2 is read only when a refresh fires, after the assignment below has run.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadArticles(category2.categoryId, getContext(), TabType.ALL);
            }
        });

        // Without a category nothing is loaded and the root view keeps its layout id.
        category2 = getCategory();
        if (category2 != null) {
            refreshArticles(category2.categoryId, getContext(), TabType.ALL);
            // The root view's id becomes the category id.
            rootView.setId(category2.categoryId);
        }

        // Only a PodcastTab parent is told onVisibilityChanged(false); any other parent gets
        // nothing.
        if (getParentHost() != null) {
            getParentHost().onVisibilityChanged(false);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Impressions are sent only when scrolling stops, for every position visible at
                // that moment. An item still on screen after the next scroll is reported again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisiblePosition = 0;
                    int lastVisiblePosition = 0;

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                    // Reports each visible index one-based: with positions 0 to 2 visible it sends
                    // Item-1, Item-2 and Item-3.
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                        View view = linearLayoutManager.findViewByPosition(i);
                        // With no visible items both positions are NO_POSITION (-1), and this
                        // check skips that index.
                        if (view != null && i != RecyclerView.NO_POSITION) {
                            VnExpress.trackingCustomEventNamevneGO("custom_event", "Impression", "vneGO_Podcasts", "Item-" + (i + 1));
                        }
                    }
                }
            }
        });

        return rootView;
    }

    // refresh articles of the category
    public void refreshArticles(int categoryId, Context context, TabType tabType) {
        // Starts the refresh animation before loadArticles, which starts it again itself.
        refreshLayout.autoRefreshAnimationOnly();
        loadArticles(categoryId, context, tabType);
    }

    /**
     * Returns null unless the parent fragment is a PodcastTab, so callers must check.
     */
    public PodcastTab getParentHost() {
        if (getParentFragment() instanceof PodcastTab) {
            return (PodcastTab) getParentFragment();
        }
        return null;
    }

    public void applyTabFilter(int categoryId, Context context, TabType tabType) {
        // Does nothing before a non-empty load, while articleList is null or empty.
        if (articleList != null && articleList.size() > 0) {
            ArrayList filtered = new ArrayList();
            Article adSpecialItem = Article.newSpecialArticle(new CellTag(458));
            adSpecialItem.isArticleShow = true;
            adSpecialItem.position = 0;
            filtered.add(adSpecialItem);
            // Whether the 533 header appears follows hasVideo from the last load, whatever tabType
            // is.
            if (hasVideo) {
                Article video = Article.newSpecialArticle(new CellTag(533));
                video.position = articleList.size();
                filtered.add(video);
            }

            for (Article a : articleList) {
                // The loaded 458 and 533 headers and 546 footer are skipped, so the filtered list
                // has exactly one of each.
                if (a.cellTag != null && (a.cellTag.id == 546 || a.cellTag.id == 458 || a.cellTag.id == 533)) {
                    continue;
                }
                // Position is set before the match test, so a kept item's position equals its
                // index in filtered: after the 458 and 533 headers the first kept article gets 2.
                // Items that fail the test also have their position overwritten, since they are
                // the same objects held in articleList.
                a.position = filtered.size();
                if (matchesTab(a, tabType)) filtered.add(a);
            }

            filtered.add(Article.newSpecialArticle(new CellTag(546)));
            // tabType is handed to the new adapter as well.
            adapter3 = new PodcastAdapterNew(context, filtered, category2, null, this, this, tabType);
            adapter3.setRecyclerView(recyclerView);
            adapter3.setOffLogoShow(true);
            recyclerView.setAdapter(adapter3);
        }
    }

    /**
     * Starts a pull-to-refresh on the list after a 500 ms delay.
     */
    public void triggerRefresh() {
        // Guards calls made before onCreateView sets refreshLayout. autoRefresh fires the
        // OnRefreshListener, which reloads with TabType.ALL.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh(500);
        }
    }

    @Override
    public void clickDownload() {
    }

    @Override
    public void clickItems(Article article, int pos) {
        // Forwards with an empty screen name.
        clickItemsNew(article, "", pos);
    }

    @Override
    public void clickItemsNew(Article article, String screen, int pos) {
        if (article == null) {
            return;
        }

        // Any exception in the steps below is caught and printed, which also skips the click
        // tracking at the end.
        try {
            // When AppUtils.isDoubleTap() reports true, returns before any navigation or tracking.
            if (AppUtils.isDoubleTap()) {
                return;
            }

            // Offline taps show a warning message and are not tracked.
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", false);
                return;
            }

            BaseActivity baseActivity = (BaseActivity) getActivity();

            // Takes this branch when there is no vodcast, no auto-play video, or a 1x1 video;
            // other vodcasts go to the else branch.
            if (article.vodcast == null || article.getVideoAutoPlay() == null || article.getVideoAutoPlay().is1x1()) {
                // The first test already requires a current podcast, so this holds only when one
                // is loaded and its articleId equals the tapped article's; then the detail screen
                // opens and playback is not restarted.
                if (baseActivity.getCurrentPodcast() != null && (baseActivity.getCurrentPodcast() == null || article.articleId == baseActivity.getCurrentPodcast().articleId)) {
                    // The article goes to the detail activity as GSON JSON, with the play flag
                    // set.
                    String articleJson = AppUtils.GSON.toJson(article);
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                    intent.putExtra("45_screen", "podcast");
                    intent.putExtra("5_extra_articles", articleJson);
                    intent.putExtra("38_extra_is_play", true);
                    ((Activity) getContext()).startActivity(intent);
                    VnExpress.trackingScreenDetailPodcast(getContext(), article, null, "Podcast", "Podcast", TrackUtils.getVnSourceTracking(getContext()), article.podcast != null && article.podcast.vn_campaign != null ? article.podcast.vn_campaign : "", "");
                } else {
                    // Otherwise the tapped article becomes the current podcast and starts playing
                    // through onResetPodcast.
                    onResetPodcast(article);
                    PodcastUtils.setPodcastState(getContext(), true);

                    // Two events are sent for one tap, podcastPlay then podcastStart;
                    // article.podcast is dereferenced here, so an article without one throws and
                    // lands in the catch.
                    VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "", "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastPlay");
                    VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "", "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastStart");

                    PodcastUtils.isAutoPlay = false;
                    PodcastUtils.isPlayFromList = true;
                }
            } else {
                // Video podcasts show the mini player and then always open the detail screen with
                // the play flag.
                baseActivity.onShowPodcastMiniplayer();
                String articleJson = AppUtils.GSON.toJson(article);

                Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                intent.putExtra("45_screen", "podcast");
                intent.putExtra("5_extra_articles", articleJson);
                intent.putExtra("38_extra_is_play", true);
                ((Activity) getContext()).startActivity(intent);
                VnExpress.trackingScreenDetailPodcast(getContext(), article, null, "Podcast", "Podcast", TrackUtils.getVnSourceTracking(getContext()), article.podcast != null && article.podcast.vn_campaign != null ? article.podcast.vn_campaign : "", "");
            }

            // Track event vneGO_Podcasts
            String custom_action = "Item-" + (pos + 1);
            VnExpress.trackingCustomEventNamevneGO("custom_event", "Click", "vneGO_Podcasts", custom_action);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void clickViewMore(Category article) {

    }

    @Override
    public void setChangeAdapter(Article article, boolean isPlaying) {

    }

    @Override
    public void onResetPodcast(Article article) {
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(article);
        ((BaseActivity) getActivity()).startServicePodcast(article);
        ((BaseActivity) getActivity()).onShowPodcastMiniplayer();
    }

    @Override
    public void clickItemsShorts(Article article, int pos) {

    }

    @Override
    public void clickDeletePodcast(Article article, int pos) {

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onTabClick(TabType tabType) {
        switch (tabType) {
            case ALL:
                break;
            case VIDEO:
                break;
            case AUDIO:
                break;
        }

        // Tab clicks only re-filter the loaded list; with no category, or category id 8000000, the
        // list is left as it is.
        if (category2 == null || category2.categoryId == 8000000) {
            return;
        }

        applyTabFilter(category2.categoryId, getContext(), tabType);
    }
}
