/*
 * Shows a vertical, swipe-to-refresh pager of short videos, fills it from paged article requests,
 * and drives playback, ads and tracking as pages change. onViewCreated wires the pager, then
 * loadArticles fetches a first page of 50, keeps only square autoplay videos, inserts a special
 * cell after every third regular article and creates the adapter. loadExtraArticles then fetches
 * up to three more pages, sorts the new ones newest first and appends them to the same list in
 * place. The articles list, the adapter, currentHolder and currentPage are shared by the page
 * callback, the ad timer, reaction refresh and the event handlers, so a page index is an index
 * into articles with special cells included. An article pushed in through an event is kept at
 * index 0 and left out of fetched results, and the event handlers receive events only between
 * onStart and onStop.
 */
package app.category;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fpt.vnexpress.core.International.adapter.ShortsAdapterEVnE;
import fpt.vnexpress.core.International.adapter.ShortsAdapterEVnE.VideoViewHolderEVnE;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.TrackingSMA;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Reaction;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusArticleOpenVideoSocial;
import fpt.vnexpress.core.model.eventbus.EventBusEnableVolumn;
import fpt.vnexpress.core.model.eventbus.EventBusPlayVideo;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.ArticleUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Instances are made through newInstance, and the view must exist before any load, since loading
 * sets the adapter on viewPager and uses the refresh layout.
 */
public class EVneGoTab extends Fragment {

    private int initialIndex = 0;
    /**
     * Argument keys for the category and position packed by newInstance.
     */
    private static final String ARG_EXTRA_CATEGORY = "6_extra_category";
    private static final String ARG_EXTRA_POSITION = "7_extra_position";

    /**
     * When false, neither page selection nor onResume starts playback; it is set from outside
     * through setAutoPlay.
     */
    private boolean autoPlay;
    /**
     * Number of special cells inserted since loadArticles last reset it to zero.
     */
    private int specialCellCount;
    /**
     * Page selected before the current callback: onPageSelected writes it last, so inside the
     * callback it still holds the previous page, and fetchArticles resets it to 0.
     */
    private int currentPage = 0;
    private ViewPager2 viewPager;
    private SwipeRefreshLayout refreshLayout;
    private ShortsAdapterEVnE adapter;
    /**
     * Holder of the page the user is on, captured after selection; ad, volume and reaction calls
     * act on it and are skipped, or throw into a catch, while it is null.
     */
    private VideoViewHolderEVnE currentHolder;
    /**
     * At most one countdown is live, because startSmallAdTimer cancels the previous one before
     * starting a new one.
     */
    private CountDownTimer adTimer;
    /**
     * Backing list shared with the adapter: regular articles plus special cells, in page order.
     * Code that appends to it in place must notify the adapter with the inserted range.
     */
    private ArrayList articles;
    /**
     * Articles from the later pages, checked against articles for duplicates and collected here
     * before being merged into articles.
     */
    private ArrayList extraArticles;
    private final int maxPages = 4;
    private boolean refreshing;
    private BottomSheetBehavior bottomSheet;

    /**
     * Article handed in by an event; while set, it is placed at index 0 and its id is dropped from
     * fetched results.
     */
    private Article openedArticle;

    /**
     * Packs the category and position into the fragment arguments, the form that survives fragment
     * recreation.
     */
    public static EVneGoTab newInstance(Category category, int position) {
        EVneGoTab fragment = new EVneGoTab();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EXTRA_CATEGORY, category);
        args.putInt(ARG_EXTRA_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.shortsFragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the views must be found before the pager and refresh listener are set up,
        // and both must be ready before loading sets the adapter.
        initViews(view);
        setupViewPager();
        setupRefresh();
        // The root view gets a fixed id and carries this fragment as its tag, so code that only
        // holds the view can reach the fragment through getTag.
        view.setId(1236);
        view.setTag(this);
        // First page: 50 items from offset 0; the later pages are chained from its response.
        loadArticles(1006583, 50, 0);
    }

    private void initViews(View view) {
        viewPager = view.findViewById(ViewIds.shortsPager);
        refreshLayout = view.findViewById(ViewIds.shortsRefresh);
    }

    private void setupViewPager() {
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // ViewPager2's only child is its internal RecyclerView, which these calls tune.
        viewPager.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        RecyclerView rv = (RecyclerView) viewPager.getChildAt(0);
        rv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Keeps four detached pages bound and uses a private pool of up to six views of type 0,
        // with no item animator, so swiping back and forth rebinds as little as possible.
        rv.setItemViewCacheSize(4);
        rv.setHasFixedSize(true);
        rv.setItemAnimator(null);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 6);
        rv.setRecycledViewPool(pool);
        // Keeps one page on each side of the current one bound, which refreshReactions relies on
        // to find the neighbouring holders.
        viewPager.setOffscreenPageLimit(1);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Playback switches to the new page only with autoplay on, and stale players are
                // cleaned up before the new one starts.
                if (adapter != null) {
                    if (autoPlay) {
                        adapter.cleanupInvalidPlayers();
                        adapter.playVideo(position);
                    }

                    // On the first page the next page's player is prepared before the first swipe.
                    if (position == 0) adapter.preloadPlayer(position + 1);
                }
                try {
                    RecyclerView rv = (RecyclerView) viewPager.getChildAt(0);
                    // On the initial selection of page 0 the holder is taken at once and no ads
                    // are loaded here; ads and the timer for page 0 are started by loadStickyAds
                    // instead.
                    if (position == currentPage && currentPage == 0) {
                        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
                        if (holder != null && holder instanceof VideoViewHolderEVnE) {
                            currentHolder = (VideoViewHolderEVnE) holder;
                        }
                    } else {
                        int finalPosition = position;
                        // The holder is looked up after 500 ms, once the pager has settled. By
                        // then currentPage holds the newest selection, so if the user has swiped
                        // on, the check fails and no ads load for a page they left. Example:
                        // select 3, then 4 within 500 ms; the runnable for 3 sees currentPage 4
                        // and does nothing.
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (currentPage == finalPosition) {
                                        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(finalPosition);
                                        if (holder != null && holder instanceof VideoViewHolderEVnE) {
                                            currentHolder = (VideoViewHolderEVnE) holder;

                                            if (currentHolder != null) {

                                                // Ad pages get no sub, sticky or small ads; other
                                                // pages load them and restart the small-ad countdown
                                                // for this position.
                                                if (!currentHolder.isVideoAds()) {
                                                    currentHolder.loadSubAndStickyAds();
                                                    startSmallAdTimer(finalPosition);
                                                }

                                                // The mute button is refreshed on every settled
                                                // page, ad pages included.
                                                currentHolder.updateMuteButton();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }

                    // Page 0 is marked played and tracked by the refresh listener and
                    // reloadIfOnFirstPage rather than here.
                    if (position > 0) {
                        markArticlePlayed(position);
                        trackImpression(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set last so the code above can compare against the previous page, and before the
                // delayed runnable runs.
                currentPage = position;

            }
        });
    }

    /**
     * Special cells are recognised only by a cell tag with id 529; a null article or a null tag
     * counts as regular.
     */
    private boolean isSpecialCell(Article article) {
        return article != null && article.cellTag != null && article.cellTag.id == 529;
    }

    /**
     * Copies the regular articles of list, dropping any special cells already in it, and adds a
     * new special cell after every third one. count carries on from the regular articles already
     * placed, so spacing continues across batches. Example: count 0 and seven articles gives A1 A2
     * A3 S A4 A5 A6 S A7 and adds 2 to specialCellCount; count 4 and two articles gives B1 B2 S,
     * since B2 brings the count to 6.
     */
    private ArrayList insertSpecialCells(ArrayList list, int count) {
        ArrayList out = new ArrayList();
        for (Object obj : list) {
            Article article = (Article) obj;
            if (!isSpecialCell(article)) {
                count++;
                out.add(article);
                if (count % 3 == 0) {
                    specialCellCount++;
                    out.add(Article.newSpecialArticle(new CellTag<>(529)));
                }
            }
        }
        return out;
    }

    /**
     * Without an adapter the list is rebuilt with special cells from scratch. With one, the extra
     * articles are appended to list itself, so the list the adapter already holds grows in place
     * and the caller must notify the inserted range. A null or empty list yields a new empty list.
     */
    private ArrayList buildArticleList(ArrayList list, boolean hasAdapter) {
        ArrayList out;
        if (list == null || list.isEmpty()) {
            out = new ArrayList();
        } else if (!hasAdapter) {
            out = insertSpecialCells(list, 0);
        } else {
            out = list;
            int count = countRegularArticles(list);
            out.addAll(insertSpecialCells(extraArticles, count));
            if (out.size() <= 0) {
                out = list;
            }
        }
        return out;
    }

    /**
     * Counts non-special entries so that appended special cells keep the every-third spacing.
     */
    private int countRegularArticles(ArrayList list) {
        int count = 0;
        for (Object obj : list) {
            if (!isSpecialCell((Article) obj)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A pull reloads from offset 0 and drops the opened article, then marks, tracks and loads ads
     * for index 0 right away, against whatever articles and currentHolder hold when the pull
     * starts, since the reload answers later.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadArticles(1006583);
                markArticlePlayed(0);
                trackImpression(0);
                loadStickyAds();
            }
        });
    }

    /**
     * Given to the adapter as its auto-scroll target; scrolls with animation.
     */
    private void scrollToPage(int index) {
        viewPager.setCurrentItem(index, true);
    }

    private void playFirstVideo() {
        adapter.playVideo(0);
    }

    /**
     * Playback of the opened article is posted to wait for the pager's layout and then delayed 200
     * ms more, giving the pager time to bind page 0 before playVideo(0) runs.
     */
    private void playFirstVideoDelayed() {
        viewPager.postDelayed(() -> playFirstVideo(), 200);
    }

    /**
     * Detaches the adapter so the next load builds a fresh one; does nothing unless both the
     * adapter and the pager exist.
     */
    private void releaseAdapter() {
        if (adapter != null && viewPager != null) {
            adapter = null;
            viewPager.setAdapter(null);
        }
    }

    /**
     * Resets the special-cell count and requests one page; any exception while starting the
     * request is swallowed.
     */
    private void loadArticles(int categoryId, int limit, int offset) {
        try {
            specialCellCount = 0;
            // With an opened article, a one-item adapter is shown and played at once, before the
            // network answers; the response then clears this same list, refills it and notifies
            // the range after index 0.
            if (openedArticle != null) {
                articles = new ArrayList();
                articles.add(openedArticle);

                adapter = new ShortsAdapterEVnE(getContext(), articles, viewPager);
                viewPager.setAdapter(adapter);
                adapter.setAutoScrollListener(this::scrollToPage);
                viewPager.post(this::playFirstVideoDelayed);
            }
            // The response arrives later through the callback below; nothing after this call
            // depends on it.
            ApiAdapter.getArticlesBuildTopRule1(
                    getContext(),
                    categoryId,
                    limit,
                    offset,
                    true,
                    new Callback() {

                        @Override
                        public void onResponse(Object articles, String source) {
                            onArticles((Article[]) articles, source);
                        }

                        private void onArticles(Article[] results, String source) {
                            // An empty or null response changes nothing but stops the refresh
                            // indicator.
                            if (results != null && results.length > 0) {
                                if (articles != null) {
                                    articles.clear();
                                } else {
                                    articles = new ArrayList();
                                }
                                // The opened article stays at index 0 across refills, and the loop
                                // skips its id so it appears only once.
                                if (openedArticle != null) articles.add(openedArticle);

                                for (Article article : results) {
                                    // Only articles whose autoplay video is square (1x1) enter the
                                    // first page. position records the index in articles at this
                                    // moment, before special cells shift the pages, and the
                                    // campaign is set to Stream.
                                    Video video = article.getVideoAutoPlay();
                                    if (video != null && video.is1x1() && (openedArticle == null || article.articleId != openedArticle.articleId)) {
                                        article.position = articles.size();
                                        article.vn_campaign = "Stream";
                                        articles.add(article);
                                    }
                                }

                                if (articles.size() > 0) {
                                    // When the opened-article path has already built an adapter on
                                    // this list, the new items are reported as inserted after
                                    // index 0, and no special cells are added on that path.
                                    if (adapter != null) {
                                        adapter.notifyItemRangeInserted(1, articles.size() - 1);
                                    } else {
                                        // Otherwise the list is rebuilt with special cells and a
                                        // new adapter is wired with the scroll and folder
                                        // listeners.
                                        articles = buildArticleList(articles, false);

                                        adapter = new ShortsAdapterEVnE(getContext(), articles, viewPager);
                                        viewPager.setAdapter(adapter);
                                        adapter.setAutoScrollListener(this::scrollTo);
                                        // The folder listener expands bottomSheet.
                                        adapter.setOnClickFolderListener(this::expandSheet);
                                    }
                                }

                                // The indicator stops here only if the first page kept something;
                                // otherwise it stays on until the extra load ends.
                                if (articles.size() > 0) {
                                    refreshLayout.setRefreshing(false);
                                    refreshing = false;
                                }

                                // extraArticles is emptied first so each load merges only its own
                                // later pages; the chain starts at attempt 2 and offset 50.
                                if (extraArticles != null) {
                                    extraArticles.clear();
                                } else extraArticles = new ArrayList();
                                loadExtraArticles(categoryId, 2, 50, 50);
                            } else {
                                refreshLayout.setRefreshing(false);
                                refreshing = false;
                            }
                        }

                        private void expandSheet() {
                            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }

                        private void scrollTo(int index) {
                            viewPager.setCurrentItem(index, true);
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    /**
     * Hides the current holder's small ad and restarts a six-second countdown in which only
     * onFinish acts. At the end the ad is shown and a true impression is reported only if the
     * pager is still on fetchIndex and the holder current at that moment is not an ad page, has a
     * small ad view and is not already showing it. currentHolder is read when the timer finishes,
     * not when it starts.
     */
    private void startSmallAdTimer(int fetchIndex) {
        try {
            currentHolder.getViewAdsSmall().setVisibility(View.GONE);
            if (adTimer != null) adTimer.cancel();
            adTimer = new CountDownTimer(6 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (viewPager.getCurrentItem() == fetchIndex) {
                        if (currentHolder.isVideoAds() || currentHolder.getViewAdsSmall() == null || currentHolder.getViewAdsSmall().getVisibility() == View.VISIBLE)
                            return;
                        currentHolder.animationShowSmaAdsSmall();
                        TrackingSMA.trackingTrueImpProcess(getContext(), currentHolder.getSigntrue(), currentHolder.getZoneId());
                    }
                }
            };
            adTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns sound on for the current page only; ignored before a holder is captured.
     */
    public void enableVolume() {
        if (currentHolder != null) currentHolder.enableVolume();
    }

    /**
     * Fetches one later page and recurses for the next. The chain continues only while attempt is
     * below 4 and a full page of 50 came back, so at most three requests run, at offsets 50, 100
     * and 150. A response that ends the chain with results sorts, merges, stops the indicator and
     * fetches reactions; an empty one only stops the indicator.
     */
    private void loadExtraArticles(int categoryId, int attempt, int limit, int offset) {
        ApiAdapter.getArticlesBuildTopRule1(
                getContext(),
                categoryId,
                limit,
                offset,
                true,
                new Callback() {
                    @Override
                    public void onResponse(Object extra, String source) {
                        onArticles((Article[]) extra, source);
                    }

                    private void onArticles(Article[] results, String source) {
                        if (results != null && results.length > 0) {
                            ArrayList tmp = new ArrayList();
                            for (int i = 0; i < results.length; i++) {
                                // A result is dropped if its id is already in articles or equals
                                // the opened article's id; unlike the first page, it needs only an
                                // autoplay video, not a square one.
                                boolean duplicated = false;
                                if (articles.size() > 0) {
                                    for (int j = 0; j < articles.size(); j++) {
                                        if (results[i].articleId == ((Article) articles.get(j)).articleId) {
                                            duplicated = true;
                                            break;
                                        }
                                    }
                                }
                                if (openedArticle != null && results[i].articleId == openedArticle.articleId)
                                    duplicated = true;
                                if (!duplicated && results[i].getVideoAutoPlay() != null)
                                    tmp.add(results[i]);
                            }

                            if (tmp.size() > 0) {
                                extraArticles.addAll(tmp);
                            }

                            // Next offset is limit + offset: 50 + 50 = 100 after attempt 2, then
                            // 50 + 100 = 150 after attempt 3, and attempt 4 stops. The return
                            // skips the merge and the indicator reset until the last response.
                            if (attempt < 4 && results.length == 50) {
                                loadExtraArticles(categoryId, attempt + 1, 50, limit + offset);
                                return;
                            } else {
                                if (extraArticles.size() > 1) {
                                    // newest first
                                    Collections.sort(extraArticles, new Comparator() {
                                        @Override
                                        public int compare(Object a, Object b) {
                                            return compareArticles((Article) a, (Article) b);
                                        }

                                        // Sorts by publishTime descending; equal times compare as
                                        // 0, and Collections.sort is stable, so such items keep
                                        // their fetch order.
                                        int compareArticles(Article a1, Article a2) {
                                            if (a1.publishTime == a2.publishTime) return 0;
                                            return a1.publishTime > a2.publishTime ? -1 : 1;
                                        }
                                    });
                                }

                                if (extraArticles.size() > 0) {
                                    // sz is the size before the merge; because buildArticleList
                                    // appends in place, the new items run from sz to the end and
                                    // are reported as one range. Example: 20 pages before, plus 7
                                    // extras and 2 special cells, gives
                                    // notifyItemRangeInserted(20, 9).
                                    int sz = articles.size();

                                    articles = buildArticleList(articles, true);

                                    if (adapter != null) {
                                        adapter.notifyItemRangeInserted(sz, articles.size() - sz);
                                    } else {
                                        adapter = new ShortsAdapterEVnE(getContext(), articles, viewPager);
                                        viewPager.setAdapter(adapter);
                                    }
                                }
                            }

                            // Reached by every response that ends the chain with results, whether
                            // or not anything was merged.
                            refreshLayout.setRefreshing(false);
                            refreshing = false;

                            if (articles != null && articles.size() > 0) {
                                // Builds a comma-separated list of id-type pairs for regular
                                // articles only, skipping entries with any cell tag; for ids 101
                                // and 102 with types 0 and 1 it reads 101-0,102-1.
                                String ids = "";
                                for (Object obj : articles) {
                                    Article article = (Article) obj;
                                    if (article.cellTag == null) {
                                        if (ids.equals("")) {
                                            ids = ids + article.articleId + "-" + article.articleType;
                                        } else {
                                            ids = ids + "," + article.articleId + "-" + article.articleType;
                                        }
                                    }
                                }
                                if (ids.trim().length() > 0) {
                                    ApiAdapter.getListNumberReactionLikeUnlike(getContext(), ids, new Callback() {
                                        @Override
                                        public void onResponse(Object reactions, String source) {
                                            onReactions((Reaction[]) reactions, source);
                                        }

                                        // Each reaction's love and share counts are copied onto
                                        // every article with the same id, and then the bound
                                        // holders around the current page are redrawn.
                                        private void onReactions(Reaction[] reactions, String source) {
                                            if (reactions != null && reactions.length > 0) {
                                                for (int i = 0; i < reactions.length; i++) {
                                                    for (Object obj : articles) {
                                                        Article article = (Article) obj;
                                                        if (article.articleId == reactions[i].article_id) {
                                                            article.count_like = reactions[i].love;
                                                            article.count_share = reactions[i].share;
                                                        }
                                                    }
                                                }
                                                refreshReactions();
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            refreshLayout.setRefreshing(false);
                            refreshing = false;
                        }
                    }
                });
    }

    /**
     * Public entry for a user-driven reload; through fetchArticles it drops the opened article and
     * shows the indicator.
     */
    public void reloadArticles(int categoryId) {
        try {
            fetchArticles(categoryId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks, tracks and loads ads for page 0, but only while the pager shows it; no articles are
     * fetched.
     */
    public void reloadIfOnFirstPage() {
        if (viewPager.getCurrentItem() == 0) {
            markArticlePlayed(0);
            trackImpression(0);
            loadStickyAds();
        }
    }

    /**
     * Loads sub and sticky ads on the captured holder and starts the small-ad countdown tied to
     * page 0, so the small ad shows only if the pager is still on page 0 six seconds later.
     */
    public void loadStickyAds() {
        try {
            if (currentHolder != null) {
                currentHolder.loadSubAndStickyAds();
                startSmallAdTimer(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hasBundle true keeps openedArticle so the reload puts it first again; false drops it and
     * shows the refresh indicator. In both cases the page resets to 0 and the old adapter is
     * detached before offset 0 is requested.
     */
    public void fetchArticles(int categoryId, boolean hasBundle) {
        try {
            if (!hasBundle) {
                openedArticle = null;
                refreshLayout.setRefreshing(true);
            }
            currentPage = 0;
            releaseAdapter();
            loadArticles(categoryId, 50, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws reaction counts on the current page and, if bound, on the pages just before and
     * after it, the ones the offscreen limit keeps alive. It assumes currentHolder shows the
     * current item.
     */
    public void refreshReactions() {
        int pos = viewPager.getCurrentItem();
        if (currentHolder != null && articles != null && viewPager != null && articles.size() > pos) {
            currentHolder.setDataReactionLike((Article) articles.get(pos));
            RecyclerView rv = (RecyclerView) viewPager.getChildAt(0);
            if (pos > 0) {
                int prevPos = pos - 1;
                RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(prevPos);
                if (holder != null && (holder instanceof VideoViewHolderEVnE)) {
                    VideoViewHolderEVnE vvh = (VideoViewHolderEVnE) holder;
                    vvh.setDataReactionLike((Article) articles.get(prevPos));
                }
            }
            if (articles.size() > pos + 1) {
                int nextPos = pos + 1;
                RecyclerView.ViewHolder holder2 = rv.findViewHolderForAdapterPosition(nextPos);
                if (holder2 != null && (holder2 instanceof VideoViewHolderEVnE)) {
                    VideoViewHolderEVnE vvh2 = (VideoViewHolderEVnE) holder2;
                    vvh2.setDataReactionLike((Article) articles.get(nextPos));
                }
            }
        }
    }

    /**
     * Records the article at pos as played, skipping special cells; positions outside the list are
     * ignored.
     */
    public void markArticlePlayed(int pos) {
        try {
            if (articles != null && articles.size() > pos) {
                Article article = (Article) articles.get(pos);
                if (article != null && (article.cellTag == null || (article.cellTag != null && article.cellTag.id != 529))) {
                    ArticleUtils.saveArticleShortsPlayed(getContext(), article);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sticky delivery hands over an event posted while this fragment was stopped as soon as
     * onStart registers it. Each handler acts only on events targeted at the string shown, then
     * removes the sticky event whether or not it matched, so the event is not delivered again on a
     * later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void enanleVolumnVideo(EventBusEnableVolumn event) {
        if (event.isTarget("ShortsFragmentEVnE.class")) {
            Object data = event.data;
            if (data instanceof Boolean && (Boolean) data) enableVolume();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * true resumes the current page if a holder has been captured; false pauses whatever is
     * playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void playVideoShort(EventBusPlayVideo event) {
        if (event.isTarget("ShortsFragmentEVnE.class")) {
            Object data = event.data;
            if (data instanceof Boolean) {
                if ((Boolean) data) {
                    if (currentHolder != null && adapter != null) {
                        adapter.resumeVideo(viewPager.getCurrentItem());
                    }
                } else if (adapter != null) {
                    adapter.pauseCurrentVideo();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Makes the given article the opened article and clears its cell tag so it counts as regular
     * for played marks and reaction ids. With a list already loaded, any copy is removed, the
     * article is inserted at index 0, a new adapter is set and the pager jumps to page 0 without
     * animation. With no list yet, the next load puts it first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setArticleBox(EventBusArticleOpenVideoSocial event) {
        if (event.isTarget("ShortsFragmentEVnE.class")) {
            Object data = event.data;
            if (data instanceof Article) {
                openedArticle = (Article) data;
                if (openedArticle != null) {
                    openedArticle.cellTag = null;

                    if (articles != null && articles.size() > 0) {
                        int pos = -1;
                        for (int i = 0; i < articles.size(); i++) {
                            if (openedArticle.articleId == ((Article) articles.get(i)).articleId) {
                                pos = i;
                                break;
                            }
                        }

                        if (pos != -1) {
                            articles.remove(pos);
                            adapter.notifyItemRemoved(pos);
                        }
                        articles.add(0, openedArticle);

                        adapter = new ShortsAdapterEVnE(getContext(), articles, viewPager);
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(0, false);
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Sends a generic impression named after the 1-based page, then a view event and a detail
     * event for the article. The detail event's item number comes from article.position, not pos,
     * so the two can differ once special cells shift pages: with A0 A1 A2 S A3, pos 4 sends Item-5
     * first and Item-4 for A3.
     */
    public void trackImpression(int pos) {
        try {
            if (articles != null && articles.size() > pos) {
                VnExpress.trackingCustomEventNamevneGO("custom_event", "Impression", "evneGO_shorts", "Item-" + (pos + 1));
                Article article = (Article) articles.get(pos);
                if (article != null) {
                    String categories = "";
                    // Parent categories are joined with commas and no trailing comma, so a and b
                    // give a,b.
                    if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                        for (int cpx = 0; cpx < article.list_Cates_parent.length; cpx++) {
                            if (cpx < article.list_Cates_parent.length - 1) {
                                categories = categories + article.list_Cates_parent[cpx] + ",";
                            } else {
                                categories = categories + article.list_Cates_parent[cpx];
                            }
                        }
                    }
                    String trackId;
                    // A blank random id falls back to the current time in milliseconds as the
                    // tracking id.
                    if (article.randomId == null || article.randomId.trim().length() <= 0) {
                        trackId = System.currentTimeMillis() + "";
                    } else {
                        trackId = article.randomId;
                    }
                    String index_topic = article.getIndexTopicString();
                    String index_format = "";
                    // A zero index_format is sent as an empty string.
                    if (article.index_format != 0) {
                        index_format = article.index_format + "";
                    }
                    EClick.trackingLA3View(getActivity(), article, trackId, null, null, false);
                    // Blank campaigns count as Stream. For Notification the campaign goes in the
                    // source slot and the campaign slot is empty; for any other campaign the
                    // source comes from TrackUtils and the campaign is sent as it is.
                    String campaign = !(article.vn_campaign == null || article.vn_campaign.trim().length() <= 0) ? article.vn_campaign : "Stream";
                    EClick.tracking(
                            getContext(),
                            PageType.DETAIL,
                            article.siteId,
                            article.originalCate,
                            article.articleId,
                            article.shareUrl,
                            index_format,
                            index_topic,
                            article.authorId_tracking_la,
                            article.publishTime,
                            VnExpress.getArticleType(article),
                            trackId,
                            article.wordCount,
                            categories,
                            null,
                            false,
                            null,
                            null,
                            campaign.equals("Notification") ? campaign : TrackUtils.getVnSourceTracking(getContext()),
                            !campaign.equals("Notification") ? campaign : "",
                            "Item-" + (article.position + 1),
                            "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter goes with its pager, so a new view's load builds one for the new pager.
        if (adapter != null) adapter.releaseAllPlayers();
        adapter = null;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Pausing stops the current video whenever an adapter exists; resuming restarts the current
     * page only with autoPlay on.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) adapter.pauseCurrentVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && autoPlay) adapter.resumeVideo(viewPager.getCurrentItem());
    }

    /**
     * Registering here delivers any pending sticky events; because onStop unregisters, sticky
     * events posted while stopped wait until the next start.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
