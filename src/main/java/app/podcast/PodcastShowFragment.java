/*
 * Shows one podcast show. A header entry comes first, built from the show's article or from stored
 * show data, and pages of up to 30 episodes follow, fetched in descending or ascending order into
 * the shared `articles` list that PodcastAdapter renders. onCreateView reads the arguments, seeds
 * the list with the header and starts the first load. Scrolling then requests further pages,
 * toggles the host activity's pinned sort bar and filter layout, and tracks the visible audio view
 * of the first downloading article. EventBus handlers, registered from onStart to onStop, take
 * sticky events aimed at "FragmentShow.class" for playback progress, downloads, follow state and
 * list refreshes.
 */
package app.podcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.ArticleListFragment;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fo.vnexpress.home.page.PodcastActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PodcastAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusArticleForDownload;
import fpt.vnexpress.core.model.eventbus.EventBusFollowShow;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastState;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshDownload;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshPodcastScreen;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadCancel;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadCompleted;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadProcessing;
import fpt.vnexpress.core.model.eventbus.download.EventBusRefresh;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.podcast.view.ItemViewBigThumbnailPodcastShowTop;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PodcastShowFragment extends ArticleListFragment implements CallBackPodcast {
    /**
     * Offset of the last episode page requested by scrolling. It grows by 30 per page and goes
     * back to 0 when setSortOptions installs a new list.
     */
    private int pageOffset = 0;
    /**
     * Backing list handed to the adapter. Index 0 is the show header, and loadEpisodes reads its
     * thumbnail and fills its podcast data. After a first-page load, index 1 holds a special entry
     * with cell tag 457, and the episodes follow it.
     */
    private ArrayList<Article> articles;
    /**
     * Held by this fragment instance. It holds the audio view of the first article in the
     * activity's downloading list, and the download events below update it.
     */
    private AudioViewInItems currentAudioView = null;
    private FrameLayout rootView;
    private ImageView backButton;
    private ArticleLoadingView loadingView3;
    /**
     * Last item view that onUpdatePodcastProcessing found for the current podcast. It is null when
     * that row is not laid out.
     */
    private View playingItemView;
    private RelativeLayout sortBar;
    private TextView titleView;
    private PodcastAdapter adapter;
    private Article showArticle;
    /**
     * Running total of every vertical scroll delta since the view was created. The scroll listener
     * compares it with the header height to decide when to pin the sort bar.
     */
    private int scrollOffset4;

    private int maxEpisodePosition = 9999;
    /**
     * Empty until readArguments or refreshAdapter sets it. refreshAdapter compares it with the id
     * it is given to choose between building a new adapter and swapping data.
     */
    private String showId = "";
    private ShowPodcast show;
    /**
     * Paging sends one request per enabled order. With both flags true, the same offset is
     * requested twice, once for each sort key.
     */
    private boolean ascendingEnabled = false;
    private boolean descendingEnabled = true;
    /**
     * When false, scroll paging still advances pageOffset but sends no request.
     */
    private boolean canLoadMore = true;
    private boolean sortOptionFlag2 = false;
    private boolean sortOptionFlag1 = false;
    /**
     * Sort keys passed to ApiAdapter.getEpsByShowSort. Descending is the order used for every
     * first-page load.
     */
    private String descSortKey = "desc";
    private String ascSortKey = "asc";

    /**
     * Returns the item view of the adapter entry whose articleId matches, but only if that
     * position is currently laid out. A matching position that is scrolled away is skipped and the
     * search goes on. Null comes back when no match is attached or when anything throws, for
     * example a null article.
     */
    private View findViewForArticle(Article article) {
        View view = null;
        try {
            Rect offsetViewBounds = new Rect();
            recyclerView.getHitRect(offsetViewBounds);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (adapter != null && adapter.getArticles() != null) {
                for (int i = 0; i < adapter.getArticles().size(); i++) {
                    if (adapter.getArticles().get(i).articleId == article.articleId) {
                        layoutManager.findViewByPosition(i);
                        // A null view means the matching position has no attached view, so the
                        // loop keeps looking instead of returning.
                        if (layoutManager.findViewByPosition(i) == null) continue;
                        return layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * The host's list of articles being downloaded, or null when the fragment is detached. The
     * download code here always treats element 0 as the one in progress.
     */
    private ArrayList<Article> getDownloadingArticles() {
        if (((BaseActivity) getActivity()) == null)
            return null;
        return ((BaseActivity) getActivity()).getListArticleDownloading();
    }

    /**
     * Builds a new adapter when none exists yet or when the show id changes. Otherwise it hands
     * the current list to the existing adapter. A list holding only the header first gets a
     * special entry with cell tag 414 appended.
     */
    private void refreshAdapter(String showId) {
        if (articles == null || articles.size() <= 1) {
            articles.add(Article.newSpecialArticle(new CellTag<>(414, "ListShowDetail")));
        }

        if (recyclerView != null) {
            ConfigUtils.setCountCpdAdvertisement(getHostActivity(), false);
            // parseInt throws NumberFormatException for a non-numeric id, including the empty
            // string.
            int showID = Integer.parseInt(showId);
            // The field is compared before it is overwritten. A different show therefore gets a
            // fresh adapter bound to the recycler, rather than a data swap on the old one.
            if (adapter == null || !this.showId.equals(showId)) {
                this.showId = showId;
                adapter = new PodcastAdapter(getActivity(), showID,
                        ((BaseActivity) getActivity()).getAudioPlayer(),
                        articles, bannerAdViews, ".folder",
                        ((BaseActivity) getActivity()).getListArticleDownloading(), this);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setChangeData(articles);
            }
        }
    }

    /**
     * The article is stored as JSON under "5_extra_articles" only when it is non-null. The show id
     * is always stored, even when null. readArguments reads both keys back.
     */
    public static PodcastShowFragment newInstance(Article articleShow, String showID) {
        PodcastShowFragment fragment = new PodcastShowFragment();
        Bundle bundle = new Bundle();
        if (articleShow != null) {
            bundle.putString("5_extra_articles", articleShow.toJson());
        }
        bundle.putString("40_extra_show_id", showID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reloads one row's audio view with the path list from a download event, using the host's
     * audio player and this fragment as the callback. The completion and cancel handlers call it.
     */
    private void loadAudioView(ArrayList path, AudioViewInItems audioViewInItems, Article articlePodcast) {
        audioViewInItems.load(path,
                articlePodcast, ((BaseActivity) getActivity()).getAudioPlayer(), this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Left empty, so the inherited list-loading hook does nothing here. Episodes arrive only
     * through loadEpisodes.
     */
    @Override
    public void loadArticles() {

    }

    @Override
    protected void dispatchFragmentDeActivated() {

    }

    /**
     * The cast returns null while the fragment is detached, and throws ClassCastException when the
     * host is a different activity type.
     */
    public PodcastActivity getPodcastActivity() {
        return ((PodcastActivity) getActivity());
    }

    @Override
    protected void dispatchFragmentActivated() {

    }

    /**
     * Inflates the layout, prepares the vertical list and then chooses a header source. An
     * argument article with podcast data goes through showArticleShow. Otherwise, stored show data
     * for showId builds the header here. Both paths show the loading view and start a first-page
     * descending load. With neither source, the list stays empty and nothing loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (FrameLayout) inflater.inflate(LayoutIds.fragmentPodcastShow, container, false);
        // The tag lets any code holding the root view reach this fragment through getTag.
        rootView.setId(1000);
        rootView.setTag(this);
        sortBar = rootView.findViewById(ViewIds.sortBar);
        backButton = rootView.findViewById(ViewIds.backButton);
        titleView = rootView.findViewById(ViewIds.titleText);
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        recyclerView.setItemViewCacheSize(30);// keep up to 30 off-screen item views cached
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));
        loadingView3 = new ArticleLoadingView(getContext());
        // The list must exist before the header branches below, because both branches clear it and
        // add the header.
        articles = new ArrayList<>();

        //load data to show header
        readArguments();
        // readArguments parses "{}" when no article argument was given, so showArticle is non-null
        // after it and only the podcast field decides this branch.
        if (showArticle != null && showArticle.podcast != null) {
            showArticleShow(showArticle, showArticle.podcast.show_id + "");
        } else {
            // Fallback for an id-only launch. If PodcastUtils has no stored show for that id, no
            // header is built and no load starts.
            if (showId != null && !showId.equals("")) {
                show = PodcastUtils.getShowByShowId(getContext(), Integer.parseInt(showId));
                if (show != null) {
                    // Copies the stored thumbnail into the activity's own header article as well,
                    // so both headers show the same icon.
                    if (getPodcastActivity() != null && getPodcastActivity().getShowArticle() != null)
                        getPodcastActivity().getShowArticle().thumb_icon_show = show.thumb;
                    showArticle = new Article();
                    showArticle.position = 0;
                    showArticle.thumb_icon_show = show.thumb;
                    showArticle.isArticleShow = true;
                    showArticle.title = show.title;
                    showArticle.lead = show.lead;
                    if (articles != null) {
                        articles.clear();
                    }
                    articles.add(showArticle);
                    // The loading view stays over the root until the load callback stops it 100 ms
                    // after refreshing the adapter.
                    loadingView3.startLoadIn(rootView);
                    loadEpisodes(true, 0, showId, descSortKey);
                }
            }
        }

        // Each scroll event does four things in order: it posts a scan for the downloading row's
        // audio view, adds dy to the running total, toggles the sort bar, title and filter layout,
        // and checks the paging trigger. Any exception inside is printed and the rest of that
        // event is dropped.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) PodcastShowFragment.this.recyclerView.getLayoutManager();
                    // The scan runs on a later main-thread message, after this scroll callback has
                    // returned.
                    PodcastShowFragment.this.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The scan stops at the first visible position with no view, and it
                            // breaks at once when nothing is downloading. When no row matches,
                            // currentAudioView keeps its previous value.
                            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                                if (layoutManager.findViewByPosition(i) == null) return;
                                // Header and special rows can lack an audio_view child, so
                                // audioView may be null. The check on the next lines guards
                                // against that.
                                AudioViewInItems audioView = (AudioViewInItems) layoutManager.findContainingItemView(layoutManager.findViewByPosition(i)).findViewById(R.id.audio_view);
                                if (getDownloadingArticles() != null && getDownloadingArticles().size() != 0) {
                                    if (audioView != null && audioView.getArticle().articleId == getDownloadingArticles().get(0).articleId) {
                                        currentAudioView = (AudioViewInItems) layoutManager.findContainingItemView(layoutManager.findViewByPosition(i)).findViewById(R.id.audio_view);
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    });

                    PodcastShowFragment.this.scrollOffset4 += dy;
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        int headerHeight = layoutManager.findViewByPosition(0).getHeight();
                        // Example: with an 800 px header and px2dp(112) giving 40, the bar pins
                        // once the running total reaches 760 while scrolling down. It unpins when
                        // the total drops below that while scrolling up.
                        if (scrollOffset4 >= headerHeight - AppUtils.px2dp(112)) {
                            //Scroll down
                            if (dy > 0) {
                                // Checking visibility first means showViewPinSort and the title
                                // change run once per transition, not on every scroll step.
                                if (getPodcastActivity() != null && getPodcastActivity().getSortBar().getVisibility() != View.VISIBLE) {
                                    getPodcastActivity().showViewPinSort(getPodcastActivity().getSortBar());
                                    getPodcastActivity().getTitleView().setText(showArticle.podcast.name_show);
                                }

                                // The fragment's own bar hides while the activity's pinned copy is
                                // shown. The scroll-up branch restores it.
                                sortBar.setVisibility(View.GONE);
                            }
                        } else {
                            //Scroll up
                            if (dy < 0) {
                                if (getPodcastActivity() != null) {
                                    getPodcastActivity().hideViewPinSort(getPodcastActivity().getSortBar());
                                    // A fixed title string is restored once the pinned bar is
                                    // removed.
                                    getPodcastActivity().getTitleView().setText("Chương trình");
                                }
                                sortBar.setVisibility(View.VISIBLE);
                            }
                        }

                        // Whenever the header is the first visible row, the filter layout is
                        // hidden, whatever the scroll direction.
                        if (getPodcastActivity() != null) {
                            getPodcastActivity().getFilterLayout().setVisibility(View.GONE);
                        }
                    } else if (layoutManager.findFirstVisibleItemPosition() == 1) {
                        if (dy < 0) {
                            if (getPodcastActivity() != null) {
                                getPodcastActivity().getFilterLayout().setVisibility(View.GONE);
                            }
                        }
                    } else if (layoutManager.findFirstVisibleItemPosition() >= 2) {
                        if (dy > 10) {
                            if (getPodcastActivity() != null) {
                                getPodcastActivity().getFilterLayout().setVisibility(View.GONE);
                            }
                        } else if (dy < -50) {
                            if (getPodcastActivity() != null) {
                                getPodcastActivity().getFilterLayout().setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    if (PodcastShowFragment.this.recyclerView.getAdapter() != null) {
                        LinearLayoutManager linearLayoutManager =
                                ((LinearLayoutManager) PodcastShowFragment.this.recyclerView.getLayoutManager());
                        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        int remaining = articles.size() - lastVisibleItem;
                        // Paging trigger: remaining is how many list entries lie past the last visible
                        // one, so a load fires when exactly 15 or exactly 1 remain and the last
                        // visible position is more than 20 beyond the current offset. Example: 45
                        // entries, last visible 30, offset 0 gives remaining = 15 and 30 - 0 > 20, so
                        // offset 30 is requested.
                        if ((remaining == 15 || remaining == 1) && lastVisibleItem - pageOffset > 20) {
                            // The offset advances before the limit and flag checks. Example: pages
                            // go out at 30, 60 and so on up to 270. The next trigger raises it to
                            // 300, which is above 280, so no more pages load, and each later
                            // trigger keeps raising it.
                            pageOffset = pageOffset + 30;
                            if (pageOffset <= 280) {
                                if (canLoadMore) {
                                    if (descendingEnabled) {
                                        loadEpisodes(false, pageOffset, showId, descSortKey);
                                    }

                                    if (ascendingEnabled) {
                                        loadEpisodes(false, pageOffset, showId, ascSortKey);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Back closes the screen through the activity's own back handling, and only while
        // attached.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPodcastActivity() != null) {
                    getPodcastActivity().onBackPressed();
                }
            }
        });

        // Runs last, because it needs rootView and titleView, which are assigned above.
        refreshTheme();
        return rootView;
    }

    /**
     * Fills only unset fields: showArticle when it is null and showId when it is empty. A missing
     * key yields "{}" or "". A null arguments bundle or bad JSON is printed and leaves the fields
     * as they were.
     */
    public void readArguments() {
        try {
            if (showArticle == null) {
                String articleJson = getArguments().
                        getString("5_extra_articles", "{}");
                showArticle = AppUtils.GSON.fromJson(articleJson, Article.class);
            }

            if (showId.equals("")) {
                showId = getArguments().getString("40_extra_show_id", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks ApiAdapter for up to 30 episodes of show `so` at `offset`, in `sortKey` order. The
     * no-network alert is only a warning, and the request is still sent. The callback appends to
     * `articles`, and offset 0 marks a first page that resets the list to its header.
     */
    public void loadEpisodes(boolean isResetOffset, int offset, String so, String sortKey) {
        if (!AppUtils.isNetworkAvailable(getContext())) {
            AppMessageUtils.showAlertMessage(getActivity(), getContext().getString(R.string.message_no_internet),
                    "internet_warning", "snackbar_type_warning", false);
        }

        ApiAdapter.getEpsByShowSort(getContext(), so + "", sortKey, 30, offset, isResetOffset,
                new Callback() {
                    @Override
                    public void onResponse(Object data, String error) {
                        onArticlesLoaded((Article[]) data, error);
                    }

                    // Steps in order: reset on a first page, record the first returned id,
                    // decorate and append episodes, fill the header, publish the header to the
                    // activity, insert the special row, refresh the adapter, then stop the loading
                    // view 100 ms later.
                    public void onArticlesLoaded(Article[] carticles, String error) {
                        if (carticles != null) {
                            // A first-page response drops earlier episodes but keeps the header. A
                            // list holding only the header is left unchanged.
                            if (offset == 0) {
                                if (articles != null && articles.size() > 1) {
                                    articles.clear();
                                    articles.add(showArticle);
                                }
                            }

                            // PodcastUtils.saveShowIdsHideDots stores the id of the first episode
                            // in the returned order for this show. An empty first page stores
                            // nothing.
                            if (offset == 0 && carticles.length > 0) {
                                PodcastUtils.saveShowIdsHideDots(getContext(), so, carticles[0].articleId);
                            }

                            // The stored show is looked up on every response. When it is null,
                            // episodes keep their own show name and the header is not filled in.
                            show = PodcastUtils.getShowByShowId(getContext(), Integer.parseInt(so));
                            for (int i = 0; i < carticles.length; i++) {
                                carticles[i].podcast.hideShowName = true;
                                // Every episode copies the header's show icon, so the header must
                                // be at index 0 before any page arrives.
                                carticles[i].thumb_icon_show = articles.get(0).thumb_icon_show;
                                carticles[i].podcast.screen = "show_screen";
                                // position is the list size before the add, so it equals the
                                // episode's index at that moment. Example: on a first page, the
                                // list [header] gives the first episode position 1. When the 457
                                // row is later inserted at index 1, that episode moves to index 2.
                                carticles[i].position = articles.size();
                                if (show != null)
                                    carticles[i].podcast.name_show = show.title;
                                carticles[i].cellTag = new CellTag<>(452);
                                articles.add(carticles[i]);
                                // The header is filled once per first page, during the first
                                // episode's iteration. It gets a new Podcast carrying the show's
                                // episode field, id and title, plus the cover thumbnail and cell
                                // tag 458.
                                if (i == 0) {
                                    //Header show
                                    if (offset == 0 && show != null) {
                                        Podcast podcast = new Podcast();
                                        podcast.episode = show.episode;
                                        podcast.show_id = Integer.parseInt(so);
                                        podcast.name_show = show.title;
                                        articles.get(0).podcast = podcast;
                                        articles.get(0).thumbnailUrl = show.thumb_cover;
                                        articles.get(0).cellTag = new CellTag<>(458);
                                    }
                                }
                            }
                        }

                        // The header goes to the activity even when the response is null, so its
                        // header reflects whatever index 0 currently holds.
                        if (getPodcastActivity() != null)
                            getPodcastActivity().setHeaderArticle(articles.get(0));

                        // Inserted after the loop, so it always sits between the header and the
                        // first episode of a fresh page.
                        if (offset == 0)
                            articles.add(1, Article.newSpecialArticle(new CellTag<>(457)));

                        refreshAdapter(so);
                        // A 100 ms delay stops the loading view after the adapter refresh has been
                        // posted to the recycler.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingView3.stopLoad();
                            }
                        }, 100);
                    }
                }
        );
    }

    /**
     * Builds a fresh header by copying display fields from the given article. It then clears the
     * list and starts a first-page descending load for `so`.
     */
    public void showArticleShow(Article article, String so) {
        show = PodcastUtils.getShowByShowId(getContext(), Integer.parseInt(so));
        // Resetting to "" makes refreshAdapter's comparison with `so` fail, so a new adapter is
        // built for this show and showId is set back to `so`.
        showId = "";
        showArticle = new Article();
        showArticle.position = 0;
        showArticle.thumb_icon_show = article.thumb_icon_show;
        showArticle.isArticleShow = true;
        showArticle.title = article.title;
        // The header shares the same Podcast instance as the source article. Later header changes
        // in loadEpisodes replace that reference rather than editing it.
        showArticle.podcast = article.podcast;
        showArticle.lead = article.lead;
        showArticle.thumbnailUrl = article.thumbnailUrl;
        showArticle.shareUrl = article.shareUrl;


        if (articles != null) {
            articles.clear();
        }
        articles.add(showArticle);
        loadingView3.startLoadIn(rootView);
        loadEpisodes(true, 0, so, descSortKey);
    }

    /**
     * For each visible header row of type ItemViewBigThumbnailPodcastShowTop, calls
     * pausePlayByMiniPlayer after 500 ms. The loop stops at the first visible position with no
     * view.
     */
    public void pausePlayingItems() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
            if (layoutManager.findViewByPosition(i) == null) return;
            View itemView = layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));
            if (itemView instanceof ItemViewBigThumbnailPodcastShowTop) {
                ItemViewBigThumbnailPodcastShowTop top = (ItemViewBigThumbnailPodcastShowTop) itemView;
                top.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        top.pausePlayByMiniPlayer();
                    }
                }, 500);
            }
        }
    }

    /**
     * Does nothing before the first load has created the adapter.
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies the sort flags and, when a non-empty list is given, replaces the episode list.
     */
    public void setSortOptions(List list, boolean canLoadMore,
                               boolean sortOptionFlag1, boolean sortOptionFlag2,
                               boolean descendingEnabled, boolean ascendingEnabled) {
        this.canLoadMore = canLoadMore;
        this.sortOptionFlag1 = sortOptionFlag1;
        this.sortOptionFlag2 = sortOptionFlag2;
        this.descendingEnabled = descendingEnabled;
        this.ascendingEnabled = ascendingEnabled;
        // The flags are stored even without an adapter, but the list is replaced only once the
        // adapter and recycler exist. The new list becomes `articles` and must keep the header at
        // index 0, because loadEpisodes reads it. Resetting the offset to 0 makes the next page
        // request ask for offset 30.
        if (adapter != null && recyclerView != null) {
            if (list != null && list.size() > 0) {
                articles = new ArrayList<>();
                articles.addAll(list);
                pageOffset = 0;
            }
            adapter.setInfoSortShow(canLoadMore, sortOptionFlag1, sortOptionFlag2, descendingEnabled, ascendingEnabled);
            adapter.setChangeData(articles);
        }
    }

    @Override
    public void clickViewMore(Category category) {

    }

    @Override
    public void clickItemsNew(Article article, String showID, int position) {
    }

    @Override
    public void clickDownload() {
    }

    /**
     * Double taps and the header row are ignored. With no network, an alert is shown and nothing
     * else happens. With nothing loaded in the player, playback starts right here. Otherwise the
     * podcast detail screen opens with the article as JSON.
     */
    @Override
    public void clickItems(Article article, int positionAdmob) {
        if (AppUtils.isDoubleTap()) return;
        if (article != null && !article.isArticleShow) {
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet),
                        "internet_warning", "snackbar_type_warning", false);
                return;
            }
            //Play audio from article
            BaseActivity baseActivity = ((BaseActivity) getActivity());
            // Starting from an empty player sets the current podcast through onResetPodcast and
            // sends two tracking events, "podcastPlay" and "podcastStart", for the same article.
            if (baseActivity.getCurrentPodcast() == null) {
                onResetPodcast(article);
                PodcastUtils.setPodcastState(getContext(), true);
                VnExpress.trackingPlayEventPodcast(getContext(),
                        article, "Category", "", "",
                        "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastPlay");
                VnExpress.trackingPlayEventPodcast(getContext(),
                        article, "Category", "", "",
                        "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastStart");
                PodcastUtils.isAutoPlay = false;
                PodcastUtils.isPlayFromList = true;
            } else {
                // The two branches differ only in "38_extra_is_play". It is true only when the
                // tapped episode is the one already loaded in the player.
                if (article.articleId != baseActivity.getCurrentPodcast().articleId) {
                    String jsonArticle = AppUtils.GSON.toJson(article);
                    Intent intent = new Intent(getContext(),
                            ClassUtils.getActivityPodcastDetail(getContext()));
                    intent.putExtra("45_screen", "podcast");
                    intent.putExtra("5_extra_articles", jsonArticle);
                    intent.putExtra("38_extra_is_play", false);
                    ((Activity) getContext()).startActivity(intent);
                    String vn_campaign = article.podcast != null && article.podcast.vn_campaign != null ?
                            article.podcast.vn_campaign : "";
                    VnExpress.trackingScreenDetailPodcast(getContext(), article, null, "Podcast", "Podcast", TrackUtils.getVnSourceTracking(getContext()), vn_campaign, "");
                } else {
                    String jsonArticle = AppUtils.GSON.toJson(article);
                    Intent intent = new Intent(getContext(),
                            ClassUtils.getActivityPodcastDetail(getContext()));
                    intent.putExtra("45_screen", "podcast");
                    intent.putExtra("5_extra_articles", jsonArticle);
                    intent.putExtra("38_extra_is_play", true);
                    ((Activity) getContext()).startActivity(intent);
                    String vn_campaign = article.podcast != null && article.podcast.vn_campaign != null ?
                            article.podcast.vn_campaign : "";
                    VnExpress.trackingScreenDetailPodcast(getContext(), article, null, "Podcast", "Podcast", TrackUtils.getVnSourceTracking(getContext()), vn_campaign, "");
                }
            }
        }
    }

    @Override
    public void clickItemsShorts(Article article, int position) {

    }


    @Override
    public void clickDeletePodcast(Article article, int adapterPosition) {
    }

    /**
     * Adapter callback. It ignores its arguments, redraws every row and resets the activity's mini
     * player icon.
     */
    @Override
    public void setChangeAdapter(Article article, boolean isShowMiniPlayer) {
        notifyDataChanged();
        if (getPodcastActivity() != null) {
            getPodcastActivity().resetMiniPlayerIcon();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws on a second registration of the same subscriber, hence the check. Sticky
        // events posted while stopped are delivered here on registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After unregistering, events stop reaching this fragment. Sticky ones stay stored until
        // the next onStart picks them up.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the screen as "show" in the activity and records "Podcast_Show" as the previous
        // view for tracking.
        if (getPodcastActivity() != null)
            getPodcastActivity().setScreenName("show");
        TrackUtils.savePreviousView(getContext(), "Podcast_Show");
    }

    /**
     * Starts playback of `article` through the host, in this order: notification icon, audio
     * setup, current podcast, then the service. Under a PodcastActivity, 500 ms later it shows the
     * mini player and pauses the header's play controls. Finally it reloads every visible audio
     * view showing this article. Unlike pausePlayingItems, that loop skips missing views instead
     * of stopping.
     */
    @Override
    public void onResetPodcast(Article article) {
        ((BaseActivity) getActivity()).loadNotificationIcon(article);
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(article);
        ((BaseActivity) getActivity()).startServicePodcast(article);
        if (getPodcastActivity() != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof BaseActivity)
                        ((BaseActivity) getActivity()).onShowPodcastMiniplayer();
                    pausePlayingItems();
                }
            }, 500);
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
            if (layoutManager.findViewByPosition(i) == null) continue;
            AudioViewInItems holder = (AudioViewInItems) layoutManager.findContainingItemView(layoutManager.findViewByPosition(i)).findViewById(R.id.audio_view);
            if (holder != null && holder.getArticle() != null && holder.getArticle().articleId == article.articleId) {
                holder.load(((BaseActivity) getActivity()).getListArticleDownloading(), holder.getArticle(),
                        ((BaseActivity) getActivity()).getAudioPlayer(), this);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayOrPause(EventBusPodcastState eventBusState) {
        // Only Boolean data aimed at this screen shows the mini player and redraws the list. The
        // value itself is not read.
        if (eventBusState.isTarget("FragmentShow.class") && eventBusState.data instanceof Boolean) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).onShowPodcastMiniplayer();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Each handler removes its sticky event whether or not the target matched, so a stored
        // event is consumed by whichever subscriber runs first.
        EventBus.getDefault().removeStickyEvent(eventBusState);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing updateMiniPlayerProcessingEvent) {
        // Updates the current podcast's row only when the row is laid out, the player is playing
        // and the row shows that same article. The seek bar's max is the podcast duration, or 0
        // without podcast data.
        if (updateMiniPlayerProcessingEvent.isTarget("FragmentShow.class")) {
            // data is used as the seek bar's progress, and positionSeconds is passed on to playPodcast.
            int position = (int) updateMiniPlayerProcessingEvent.data;
            int pos = (int) updateMiniPlayerProcessingEvent.positionSeconds;
            Article currentArticle = ((BaseActivity) getActivity()).getCurrentPodcast();
            playingItemView = findViewForArticle(currentArticle);
            if (playingItemView != null) {
                AudioViewInItems audioViewInItems = (AudioViewInItems) playingItemView.findViewById(R.id.audio_view);
                ProgressBar seekBar = playingItemView.findViewById(ViewIds.seekBar);
                if (audioViewInItems != null && adapter != null
                        && ((BaseActivity) getActivity()).getAudioPlayer().isPlaying()
                        && audioViewInItems.getArticle().articleId == currentArticle.articleId) {
                    // The handler already runs on the main thread, so runOnUiThread executes the
                    // block immediately.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (seekBar != null) {
                                seekBar.setVisibility(View.VISIBLE);
                                seekBar.setMax(currentArticle.podcast != null
                                        ? currentArticle.podcast.duration : 0);
                                seekBar.setProgress(position);
                            }
                            audioViewInItems.playPodcast(((BaseActivity)
                                    getActivity()).getAudioPlayer(), currentArticle, pos);
                        }
                    });
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(updateMiniPlayerProcessingEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFollowByVnE(EventBusFollowShow eventBusFollowShow) {
        // Only true data acts. It calls followByVnEAccount on the row at adapter position 0 when
        // that row has a view holder, and the cast assumes that row is the big-thumbnail header
        // view.
        if (eventBusFollowShow.isTarget("FragmentShow.class")) {
            if (eventBusFollowShow.data instanceof Boolean) {
                boolean isFollow = (boolean) eventBusFollowShow.data;
                if (isFollow && recyclerView != null) {
                    RecyclerView.ViewHolder headerHolder = recyclerView.findViewHolderForAdapterPosition(0);
                    ItemViewBigThumbnailPodcastShowTop itemView = headerHolder != null
                            ? (ItemViewBigThumbnailPodcastShowTop) headerHolder.itemView : null;
                    if (itemView != null) {
                        itemView.followByVnEAccount();
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusFollowShow);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadProcessing(EventBusDownloadProcessing updateMiniPlayerProcessingEvent) {
        // Integer data goes to the tracked audio view as the download progress. With no tracked
        // view, the event is dropped.
        if (updateMiniPlayerProcessingEvent.isTarget("FragmentShow.class")) {
            if (updateMiniPlayerProcessingEvent.data instanceof Integer) {
                int pos = (int) updateMiniPlayerProcessingEvent.data;
                if (currentAudioView != null)
                    currentAudioView.startDownload(pos);
            }
        }
        EventBus.getDefault().removeStickyEvent(updateMiniPlayerProcessingEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadPodcast(EventBusArticleForDownload podcastEvent) {
        // Records the article with the host as downloading. When it is first in the downloading
        // list, its row's audio view becomes the tracked view and the host starts the download.
        if (podcastEvent.isTarget("FragmentShow.class")) {
            if (podcastEvent.data instanceof Article) {
                try {
                    Article article = (Article) podcastEvent.data;
                    if (article != null) {
                        ((BaseActivity) getActivity()).setArticleDownloading(article);
                        if (getDownloadingArticles() != null &&
                                article.articleId == getDownloadingArticles().get(0).articleId) {
                            currentAudioView = (AudioViewInItems) findViewForArticle(getDownloadingArticles().get(0))
                                    .findViewById(R.id.audio_view);
                            if (((BaseActivity) getActivity()) != null) {
                                ((BaseActivity) getActivity()).onDownloadAudio();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        EventBus.getDefault().removeStickyEvent(podcastEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadCompleted(EventBusDownloadCompleted updateMiniPlayerProcessingEvent) {
        // Reloads the tracked view with the finished file paths, then rescans the visible rows for
        // the next downloading article. Rows that do not match reset the tracked view to null, and
        // a match stops the scan. Rows with no view are skipped without resetting it.
        if (updateMiniPlayerProcessingEvent.isTarget("FragmentShow.class")) {
            if (updateMiniPlayerProcessingEvent.data instanceof ArrayList) {
                ArrayList path = (ArrayList) updateMiniPlayerProcessingEvent.data;
                if (currentAudioView != null)
                    loadAudioView(path, currentAudioView, currentAudioView.getArticle());

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                    if (layoutManager.findViewByPosition(i) == null) continue;
                    AudioViewInItems audioView = (AudioViewInItems) layoutManager.findContainingItemView(layoutManager.findViewByPosition(i)).findViewById(R.id.audio_view);
                    if (getDownloadingArticles() != null && getDownloadingArticles().size() != 0
                            && audioView != null && audioView.getArticle().articleId == getDownloadingArticles().get(0).articleId) {
                        currentAudioView = (AudioViewInItems) layoutManager.findContainingItemView(layoutManager.findViewByPosition(i)).findViewById(R.id.audio_view);
                        break;
                    }
                    currentAudioView = null;
                }

                // Shows a positive snackbar whose text includes inline HTML link markup.
                AppMessageUtils.showAlertMessage(getActivity(), "Đã tải podcast. Xem <a href=\"#\"><u>danh sách tải</u></a>",
                        "podcast_success", "snackbar_type_positive", false);
            }
        }

        EventBus.getDefault().removeStickyEvent(updateMiniPlayerProcessingEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCancelDownload(EventBusDownloadCancel updateMiniPlayerProcessingEvent) {
        // Same as the completion handler but with no message. It returns early if the recycler is
        // gone, after the tracked view has been reloaded.
        if (updateMiniPlayerProcessingEvent.isTarget("FragmentShow.class")) {
            if (updateMiniPlayerProcessingEvent.data instanceof ArrayList) {
                ArrayList path = (ArrayList) updateMiniPlayerProcessingEvent.data;
                if (currentAudioView != null)
                    loadAudioView(path, currentAudioView, currentAudioView.getArticle());
                if (recyclerView == null) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                    if (layoutManager.findViewByPosition(i) == null) continue;
                    AudioViewInItems audioView = (AudioViewInItems) layoutManager.findContainingItemView(layoutManager.findViewByPosition(i)).findViewById(R.id.audio_view);
                    if (getDownloadingArticles() != null && getDownloadingArticles().size() != 0
                            && audioView != null && audioView.getArticle().articleId == getDownloadingArticles().get(0).articleId) {
                        currentAudioView = (AudioViewInItems) layoutManager.findContainingItemView(layoutManager.findViewByPosition(i)).findViewById(R.id.audio_view);
                        break;
                    }
                    currentAudioView = null;
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(updateMiniPlayerProcessingEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDownload(EventBusRefreshDownload podcastEvent) {
        // Only true data acts. It stops the host's download process, deletes each downloading
        // article's file from the Download folder on external storage, redraws the list and clears
        // the host's downloading list.
        if (podcastEvent.isTarget("FragmentShow.class")) {
            if (podcastEvent.data instanceof Boolean) {
                boolean isCancel = (boolean) podcastEvent.data;
                if (isCancel) {
                    if (((BaseActivity) getActivity()) != null) {
                        ((BaseActivity) getActivity()).destroyDownloadProcess();
                    }
                    if (getDownloadingArticles() != null && getDownloadingArticles().size() > 0) {
                        for (int i = 0; i < getDownloadingArticles().size(); i++) {
                            // The file name comes from the podcast path through
                            // PodcastUtils.extractFilename, so only the last part of the path is
                            // used under the fixed folder.
                            File file = new File(Environment.getExternalStorageDirectory() + "/Download/VnExpress/" + PodcastUtils.extractFilename(getDownloadingArticles().get(i).podcast.path));
                            PodcastUtils.deleteFiles(file.getPath());
                        }
                        adapter.notifyDataSetChanged();
                        if (((BaseActivity) getActivity()) != null)
                            ((BaseActivity) getActivity()).removeListDonwloading();
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(podcastEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshFragmentShow(EventBusRefreshPodcastScreen eventBusRefreshPodcastScreen) {
        // True data hides the adapter's hint and redraws all rows. False data does nothing.
        if (eventBusRefreshPodcastScreen.isTarget("FragmentShow.class")) {
            if (eventBusRefreshPodcastScreen.data instanceof Boolean) {
                boolean isRefresh = (boolean) eventBusRefreshPodcastScreen.data;
                if (isRefresh && adapter != null) {
                    adapter.setHideHint(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusRefreshPodcastScreen);
    }

    /**
     * Overloads the name of the handler above. EventBus dispatches by parameter type, so both
     * handlers receive their own event classes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDownload(EventBusRefresh eventBusFollow) {
        if (eventBusFollow.isTarget("FragmentShow.class") && eventBusFollow.data instanceof Boolean) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusFollow);
    }

    /**
     * Colors follow ConfigUtils.isNightMode. It needs rootView and titleView, so it works only
     * after onCreateView has assigned them.
     */
    public void refreshTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            rootView.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            titleView.setTextColor(getContext().getColor(R.color.text_night_dark));
        } else {
            rootView.setBackgroundColor(getContext().getColor(R.color.back_normal));
            titleView.setTextColor(getContext().getColor(R.color.text_normal));
        }
    }
}
