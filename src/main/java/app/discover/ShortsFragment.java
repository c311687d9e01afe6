/*
 * Runs a vertically swiping pager of short videos for one news category, with a bottom sheet that
 * lists subcategories for switching the feed. onViewCreated wires the views and starts
 * loadArticles for the root category. loadArticles fetches a first page and keeps only square
 * autoplay videos. It then starts a loadMoreArticles chain that gathers further pages into
 * extraArticles, sorts them newest first, appends them with a placeholder after every third real
 * article, and fetches reaction counts. loadGeneration makes late replies from an older load drop
 * out. Page changes drive playback, the current holder, ad timers and tracking, and sticky
 * EventBus events from the host play, pause, unmute or open a chosen video.
 */
package app.discover;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import home.category.HostTabsFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.ShortsAdapter;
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
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment hiển thị Shorts dạng swipe dọc
 * Cho phép chọn thể loại và hiển thị các video shorts
 */
public class ShortsFragment extends Fragment {

    /**
     * At most one timer is pending, because startAdTimer cancels the previous one before creating
     * the next.
     */
    private CountDownTimer adTimer;
    private ViewPager2 viewPager;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout categoryBar;
    private ImageButton categoryButton;
    private TextView categoryTitle;
    private LinearLayout bottomSheetLayout;
    private RecyclerView categoriesView;
    private ImageView dragHandle;

    private BottomSheetBehavior bottomSheetBehavior;
    private CategoryAdapter categoryAdapter;
    private ShortsAdapter shortsAdapter;
    private Category rootCategory;
    private Category selectedCategory;
    /**
     * The same list instance is handed to categoryAdapter in setupBottomSheet, so it must be
     * replaced by loadSubCategories before that call and only mutated afterwards.
     */
    private ArrayList subCategories = new ArrayList();

    /**
     * Shared with the current ShortsAdapter, so it is cleared and refilled in place and the
     * adapter is notified; it may hold cell tag placeholders between real articles.
     */
    private ArrayList articles;// đã gồm video đang mở
    /**
     * Collects the pages fetched by the loadMoreArticles chain; each first-page response of
     * loadArticles empties it before a new chain starts.
     */
    private ArrayList extraArticles;
    /**
     * Kept across loads so the next first-page response places it at index 0; reloadCategory
     * clears it unless called with the isGiaiThich flag.
     */
    private Article openedArticle;//video đang mở
    /**
     * Counts the placeholders that insertCellTags added since the last loadArticles reset it to
     * zero.
     */
    private int cellTagCount;
    private int pageIndex = 0;
    private boolean isLoading;
    /**
     * Incremented by every loadArticles call; each loadMoreArticles step captures the value and
     * ignores its reply if it has changed since.
     */
    private int loadGeneration;
    /**
     * Last page handled by onPageSelected, written at the end of that callback, so during the
     * callback it still holds the previous page; reloadCategory resets it to 0.
     */
    private int currentPosition = 0;
    /**
     * loadArticles starts the chain at level 2 and recursion continues while level is below this,
     * so levels 2, 3 and 4 make three extra requests.
     */
    private final int maxPageDepth = 4;
    /**
     * View holder of the page on screen, set from onPageSelected; ads, volume and reaction refresh
     * all act on it and skip when it is null.
     */
    private ShortsAdapter.VideoViewHolder currentHolder;
    private String pageviewAdsId;

    /**
     * Set by the host; when false, page selection and onResume do not start playback.
     */
    private boolean autoPlayEnabled;

    /**
     * Attaches the pull-to-refresh action and the category button action.
     */
    private void setupListeners() {
        // Swipe to refresh articles
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadCategory only starts an asynchronous request, so the save, impression and ad
                // calls below act on the list as it stands before the reply replaces it.
                loadCategory(selectedCategory != null ? selectedCategory.categoryId : 1006256);
                saveArticlePlayed(0);
                trackImpression(0);
                refreshAdsIfVisible();
            }
        });

        // Back to root category
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no category is selected or the root is already selected;
                // position 0 is the root's slot in subCategories.
                if (selectedCategory != null && selectedCategory.categoryId != 1006256) {
                    selectCategory(rootCategory, 0);
                }
            }
        });
    }

    /**
     * Hides the small ad view at once, then shows it six seconds later if the pager is still on
     * the given page. A null currentHolder or a null small ad view makes the first line throw, and
     * the catch swallows it, so no timer starts.
     */
    private void startAdTimer(final int position) {
        try {
            currentHolder.getViewAdsSmall().setVisibility(View.GONE);
            if (adTimer != null) adTimer.cancel();

            // Runs 6000 ms in total with 1000 ms ticks; the ticks are ignored and only onFinish
            // acts.
            adTimer = new CountDownTimer(6000, 1000) {
                @Override
                public void onTick(long millis) {
                }

                @Override
                public void onFinish() {
                    // Chỉ tracking khi position hiện tại vẫn đúng (vẫn đang xem video này)
                    if (viewPager.getCurrentItem() != position) {
                        return;
                    }

                    // Video ad pages never get the small overlay, and an overlay that is already
                    // visible is neither animated nor tracked a second time.
                    if (!currentHolder.isVideoAds() && currentHolder.getViewAdsSmall() != null
                            && currentHolder.getViewAdsSmall().getVisibility() != View.VISIBLE) {
                        currentHolder.animationShowSmaAdsSmall();
                        TrackingSMA.trackingTrueImpProcess(getContext(), currentHolder.getSigntrue(), currentHolder.getZoneId());
                    }
                }
            }.start();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Prepares the category sheet, which starts hidden. A dimming overlay view tracks its state,
     * and the host's bars hide while the sheet is open.
     */
    private void setupBottomSheet(View view) {
        // Bottom sheet config
        bottomSheetBehavior = BottomSheetBehavior.from((LinearLayout) view.findViewById(R.id.bottomSheet));
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        final View closeButton = view.findViewById(ViewIds.bottomSheetOverlay);

        // Tapping the overlay outside the sheet hides it.
        closeButton.setOnClickListener(this::collapseBottomSheet);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    closeButton.setVisibility(View.GONE);
                    // A hidden sheet shows the host's bars again, and any other state hides them.
                    // The overlay's visibility follows the same split.
                    if (getParentHost() != null) getParentHost().setBarsHidden(false);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                    if (getParentHost() != null) getParentHost().setBarsHidden(true);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The overlay fades with the sheet's slide offset, which reaches 1 when fully
                // expanded.
                closeButton.setAlpha(slideOffset);
            }
        });

        // Setup RecyclerView
        categoriesView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Gets the list that loadSubCategories has just filled, and a tap on a row goes through
        // onCategorySelected to selectCategory.
        categoryAdapter = new CategoryAdapter(subCategories, this::onCategorySelected);
        categoriesView.setAdapter(categoryAdapter);

        view.findViewById(R.id.btnClose).setOnClickListener(this::onCloseClick);
    }

    /**
     * Tải root category + chyến mục con (showfolder == 1)
     */
    private void loadSubCategories() {
        // Reads the root category by id; with no root or no children the method returns early,
        // leaving selectedCategory null and the sheet list empty.
        rootCategory = PodcastUtils.getCategorySubVneGO(getContext(), 1006256);

        if (rootCategory == null || rootCategory.children == null || rootCategory.children.length <= 0)
            return;

        // A new list is needed here because setupBottomSheet, which runs afterwards, hands this
        // instance to the adapter.
        subCategories = new ArrayList<>();

        // Add Tin mới nhất cate
        rootCategory.isfollowed = true;
        selectedCategory = rootCategory;
        subCategories.add(rootCategory);

        // Add các cate con nếu có
        for (int i = 0; i < rootCategory.children.length; i++) {
            Category category = rootCategory.children[i];
            // Only non-null children whose showFolder is 1 are listed, so a row's index in the
            // sheet can differ from its index in children.
            if (category == null || category.showFolder != 1) continue;
            subCategories.add(category);
        }
    }

    /**
     * Counts entries that are not placeholders; a null entry is counted because isCellTagArticle
     * returns false for it.
     */
    private int countRealArticles(ArrayList list) {
        int count = 0;
        for (Article article : (ArrayList<Article>) list) {
            if (isCellTagArticle(article)) continue;
            count++;
        }
        return count;
    }

    /**
     * Setup ViewPager2 vertical swipe với optimization
     */
    private void setupViewPager() {
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, which the following
        // lines tune directly.
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        viewPager.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);

        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Keeps up to 4 detached pages ready and a pool of 6 views for view type 0, and drops item
        // animation so that inserts and removals do not animate the pages.
        recyclerView.setItemViewCacheSize(4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 6);

        recyclerView.setRecycledViewPool(recycledViewPool);

        // One page on each side stays bound, which lets refreshReactions find the holders next to
        // the current one.
        viewPager.setOffscreenPageLimit(1);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Stale players are cleaned up before the selected page plays, and only when
                // autoplay is on.
                if (shortsAdapter != null && autoPlayEnabled) {
                    shortsAdapter.cleanupInvalidPlayers();
                    shortsAdapter.playVideo(position);
                }

                try {
                    // Cập nhật currentHolder cho video hiện tại
                    RecyclerView pagerRecyclerView = (RecyclerView) viewPager.getChildAt(0);

                    // This is false only when both the new page and the previous one are 0, as on
                    // the first selection after a load. In that case the holder is taken at once
                    // with no ads or timer; otherwise the work waits 500 ms.
                    if (position != currentPosition || currentPosition != 0) {
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Chỉ cập nhật nếu vẫn đang ở video này
                                    if (currentPosition != position) return;

                                    RecyclerView.ViewHolder holder =
                                            pagerRecyclerView.findViewHolderForAdapterPosition(position);

                                    if (holder != null && holder instanceof ShortsAdapter.VideoViewHolder) {
                                        currentHolder = (ShortsAdapter.VideoViewHolder) holder;

                                        if (currentHolder != null) {
                                            if (!currentHolder.isVideoAds()) {
                                                currentHolder.loadSubAndStickyAds();
                                                startAdTimer(position);
                                            }
                                            // Update mute button nếu có
                                            currentHolder.updateMuteButton();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    } else {
                        RecyclerView.ViewHolder holder =
                                pagerRecyclerView.findViewHolderForAdapterPosition(position);
                        if (holder != null && holder instanceof ShortsAdapter.VideoViewHolder) {
                            currentHolder = (ShortsAdapter.VideoViewHolder) holder;
                        }
                    }

                    // Save + tracking
                    if (position > 0) {
                        saveArticlePlayed(position);
                        trackImpression(position);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

                // Written last so that the check above compares against the previous page.
                currentPosition = position;
            }
        });
    }

    /**
     * Copies the list without old placeholders and adds a placeholder after every third real
     * article, counting on from the count argument. With count 0, a,b,c,d becomes a,b,c,T,d; with
     * count 4, e,f becomes e,f,T because the counter reaches 6 at f.
     */
    private ArrayList insertCellTags(ArrayList list, int count) {
        ArrayList dest = new ArrayList();
        for (Article article : (ArrayList<Article>) list) {
            if (isCellTagArticle(article)) continue;
            dest.add(article);
            if (++count % 3 == 0) {
                cellTagCount++;
                dest.add(Article.newSpecialArticle(new CellTag<>(529)));
            }
        }
        return dest;
    }

    /**
     * With isAddmore false, the list is rebuilt with fresh placeholders. With isAddmore true, the
     * list is kept as it is and extraArticles is appended with placeholders that continue the
     * three-article spacing from its real count. A null or empty list gives a new empty list.
     */
    private ArrayList mergeArticles(ArrayList list, boolean isAddmore) {
        if (list != null && !list.isEmpty()) {
            if (!isAddmore) return insertCellTags(list, 0);
            ArrayList dest = new ArrayList(list);
            int realArticles = countRealArticles(list);
            dest.addAll(insertCellTags(extraArticles, realArticles));
            if (dest.size() > 0) return dest;
            return list;
        } else return new ArrayList();
    }

    /**
     * Placeholders are recognised by the cell tag id that insertCellTags gives them.
     */
    private boolean isCellTagArticle(Article article) {
        return article != null
                && article.cellTag != null
                && article.cellTag.id == 529;
    }

    /**
     * Also used by the overlay tap; hiding the sheet lets the state callback restore the host
     * bars.
     */
    private void collapseBottomSheet(View v) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Click vào item category
     */
    private void onCategorySelected(Category category, int position) {
        // Update selected state
        selectCategory(category, position);
    }

    /**
     * Looks up the views and applies the status bar margin and tints; it must run before any other
     * setup that uses these fields.
     */
    private void initViews(View view) {
        viewPager = view.findViewById(ViewIds.shortsPager);
        refreshLayout = view.findViewById(ViewIds.swipeRefresh);
        categoryBar = view.findViewById(ViewIds.categoryBar);
        categoryButton = view.findViewById(ViewIds.btnCategory);
        categoryTitle = view.findViewById(ViewIds.tvCategoryTitle);
        bottomSheetLayout = view.findViewById(R.id.bottomSheet);
        dragHandle = view.findViewById(R.id.drag_horizontal);
        categoriesView = view.findViewById(R.id.rvCategories);

        // Margin topbar
        int statusBarHeight = DeviceUtils.getStatusBarHeight(getActivity());
        // The cast assumes the bar's parent is a FrameLayout; the bar is pushed down by the status
        // bar height so it is not drawn under it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) categoryBar.getLayoutParams();
        if (layoutParams != null) layoutParams.topMargin = statusBarHeight;

        if (bottomSheetLayout.getBackground() != null) {
            // SRC_IN keeps each drawable's shape and replaces its colour with the given one.
            bottomSheetLayout.getBackground().setColorFilter(
                    getContext().getColor(R.color.component_evisual_surface_000_nm), PorterDuff.Mode.SRC_IN
            );
        }
        if (dragHandle.getBackground() != null) {
            dragHandle.getBackground().setColorFilter(
                    Color.parseColor("#899294"), PorterDuff.Mode.SRC_IN
            );
        }
    }

    private void onCloseClick(View v) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Cuộn đến article cụ thể
     */
    private void scrollToPage(int pageIndex) {
        // Smooth scroll, given to the adapter as its auto-scroll target.
        viewPager.setCurrentItem(pageIndex, true);
    }

    /**
     * Play video đầu tiên
     */
    private void playFirstVideo() {
        shortsAdapter.playVideo(0);
    }

    /**
     * Play video đầu tiên theo delay time
     */
    private void playFirstVideoDelayed() {
        // Called through viewPager.post in loadArticles, so playback starts one frame plus 200 ms
        // after the new adapter is set.
        viewPager.postDelayed(this::playFirstVideo, 200);
    }

    /**
     * Tải articles cho category được chọn
     */
    private void loadArticles(int categoryId, int pageSize, int pageIndex) {
        // Bumping the generation here makes replies from any earlier load-more chain drop out.
        try {
            cellTagCount = 0;
            loadGeneration++;
            // An opened article is shown alone at once in a new adapter and played, before the
            // network reply arrives.
            if (openedArticle != null) {
                articles = new ArrayList<Article>();
                articles.add(openedArticle);
                shortsAdapter = new ShortsAdapter(getContext(), articles, viewPager);
                viewPager.setAdapter(shortsAdapter);

                shortsAdapter.setAutoScrollListener((page) -> scrollToPage(page));

                viewPager.post(this::playFirstVideoDelayed);
            }

            // First page: size 50 from index 0 for the given category.
            ApiAdapter.getArticlesBuildTopRule1(
                    getContext(),
                    categoryId,
                    pageSize,
                    pageIndex,
                    true,
                    new Callback<Article[]>() {
                        private void scrollToPage(int position) {
                            viewPager.setCurrentItem(position, true);
                        }

                        private void expandBottomSheet() {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }

                        @Override
                        public void onResponse(Article[] rs, String error) {
                            if (rs != null && rs.length > 0) {
                                // Refilled in place so an adapter built above keeps pointing at
                                // the same list.
                                if (articles != null) articles.clear();
                                else articles = new ArrayList<>();

                                if (openedArticle != null) articles.add(openedArticle);
                                for (Article article : rs) {
                                    Video videoAutoPlay = article.getVideoAutoPlay();
                                    // Only articles whose autoplay video is square are kept on
                                    // this page, and the opened article is not added a second
                                    // time.
                                    if (videoAutoPlay == null || !videoAutoPlay.is1x1()) continue;
                                    if (openedArticle != null && article.articleId == openedArticle.articleId)
                                        continue;
                                    // Stores the article's index in the list, which
                                    // trackImpression later shows as its 1-based item number.
                                    article.position = articles.size();
                                    article.vn_campaign = "Stream";
                                    articles.add(article);
                                }
                                if (articles.size() > 0) {
                                    // An adapter exists here only after the opened-article branch,
                                    // so item 0 is that article and everything after it is new; in
                                    // that case this page gets no placeholders.
                                    if (shortsAdapter != null)
                                        shortsAdapter.notifyItemRangeInserted(1, articles.size() - 1);
                                    else {
                                        // Without an existing adapter, the page gets placeholders
                                        // and a new adapter wired for auto-scroll and for opening
                                        // the category sheet.
                                        articles = mergeArticles(articles, false);
                                        shortsAdapter = new ShortsAdapter(getContext(), articles, viewPager);
                                        viewPager.setAdapter(shortsAdapter);
                                        shortsAdapter.setAutoScrollListener((position) -> scrollToPage(position));
                                        shortsAdapter.setOnClickFolderListener(() -> expandBottomSheet());
                                    }
                                }
                                // When filtering leaves nothing, the spinner stays on until the
                                // load-more chain stops it.
                                if (articles.size() > 0) {
                                    refreshLayout.setRefreshing(false);
                                    isLoading = false;
                                }

                                if (extraArticles != null) extraArticles.clear();
                                else extraArticles = new ArrayList<>();

                                // Level 2, page size 50, index 50; the recursion then asks for
                                // index 100 and then 150.
                                loadMoreArticles(categoryId, 2, 50, 50);
                            } else {
                                // An empty or null first page stops the spinner and leaves the
                                // list and the adapter as they were.
                                refreshLayout.setRefreshing(false);
                                isLoading = false;
                            }
                        }
                    }
            );
        } catch (Exception e) {
        }
    }

    /**
     * Load more
     */
    private void loadMoreArticles(int parentId, int level, int pageSize, int pageIndex) {
        // Each step fetches one page into extraArticles and calls itself for the next level; only
        // the last level sorts, merges, notifies and requests reactions.
        final int generation = loadGeneration;
        ApiAdapter.getArticlesBuildTopRule1(
                getContext(),
                parentId,
                pageSize,
                pageIndex,
                true,
                new Callback<Article[]>() {

                    @Override
                    public void onResponse(Article[] rs, String error) {
                        // A reply that belongs to an older loadArticles call is ignored.
                        if (generation != loadGeneration) return;
                        // An empty or null page ends the chain at this level, so nothing gathered
                        // so far is merged or shown.
                        if (rs == null || rs.length <= 0) {
                            refreshLayout.setRefreshing(false);
                            isLoading = false;
                            return;
                        }

                        ArrayList arrAdd = new ArrayList();
                        for (int i = 0; i < rs.length; i++) {
                            boolean isExit = false;

                            // Check duplicate
                            if (articles.size() > 0) {
                                for (int j = 0; j < articles.size(); j++) {
                                    if (rs[i].articleId == ((Article) articles.get(j)).articleId) {
                                        isExit = true;
                                        break;
                                    }
                                }
                            }

                            if (openedArticle != null && rs[i].articleId == openedArticle.articleId)
                                isExit = true;

                            if (!isExit) {
                                // Unlike the first page, any article with an autoplay video is
                                // kept here, square or not.
                                if (rs[i].getVideoAutoPlay() != null) arrAdd.add(rs[i]);
                            }
                        }

                        if (arrAdd.size() > 0) extraArticles.addAll(arrAdd);

                        // Try vs maxpageDepth
                        if (level < maxPageDepth) {
                            loadMoreArticles(parentId, level + 1, 50, pageSize + pageIndex);
                            return;
                        }
                        // Sort extraArticles by publishTime

                        if (extraArticles.size() > 0 && extraArticles.size() > 1) {
                            // Sorts newest first by publishTime; only the extra articles are
                            // reordered, so the first page keeps the server's order.
                            Collections.sort(extraArticles, new Comparator() {
                                private int compareByPublishTime(Article o1, Article o2) {
                                    if (o1.publishTime > o2.publishTime) {
                                        return -1;
                                    }
                                    if (o1.publishTime < o2.publishTime) {
                                        return 1;
                                    }
                                    return 0;
                                }

                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareByPublishTime((Article) o1, (Article) o2);
                                }
                            });
                        }


                        // Merge extraArticles
                        if (extraArticles.size() > 0) {
                            // The list is replaced in place through clear and addAll, so the
                            // adapter keeps the same list, and only the appended tail from the old
                            // size onward is announced as inserted.
                            int limitedSize = articles.size();
                            ArrayList merged = mergeArticles(articles, true);
                            articles.clear();
                            articles.addAll(merged);
                            if (shortsAdapter != null) {
                                shortsAdapter.notifyItemRangeInserted(limitedSize, articles.size() - limitedSize);
                            } else {
                                shortsAdapter = new ShortsAdapter(getContext(), articles, viewPager);
                                viewPager.setAdapter(shortsAdapter);
                            }
                        }
                        refreshLayout.setRefreshing(false);
                        isLoading = false;
                        if (articles != null && articles.size() > 0) {
                            // Builds "id-type" pairs joined by commas, skipping every entry with a
                            // cell tag; ids 11 and 12 of types 0 and 1 give "11-0,12-1".
                            String contentID = "";
                            for (Article article : (ArrayList<Article>) articles) {
                                if (article.cellTag != null) continue;
                                if (contentID.equals("")) {
                                    contentID += article.articleId + "-" + article.articleType;
                                } else {
                                    contentID += "," + article.articleId + "-" + article.articleType;
                                }
                            }
                            if (contentID.trim().length() > 0) {
                                ApiAdapter.getListNumberReactionLikeUnlike(
                                        getContext(),
                                        contentID,
                                        new Callback<Reaction[]>() {
                                            @Override
                                            public void onResponse(Reaction[] rs, String error) {
                                                // Copies the like and share counts onto every
                                                // article with a matching id, then redraws the
                                                // visible holders.
                                                if (rs == null || rs.length <= 0) return;
                                                for (int i = 0; i < rs.length; i++) {
                                                    for (Article article : (ArrayList<Article>) articles) {
                                                        if (article.articleId == rs[i].article_id) {
                                                            article.count_like = rs[i].love;
                                                            article.count_share = rs[i].share;
                                                        }
                                                    }
                                                }
                                                refreshReactions();
                                            }
                                        }
                                );
                            }
                        }
                    }
                }
        );
    }

    /**
     * Tạo instance mới của ShortsFragment
     */
    public static ShortsFragment newInstance(Category category, int position) {
        // Packs the category and position into the fragment's argument bundle.
        ShortsFragment fragment = new ShortsFragment();
        Bundle args = new Bundle();
        args.putParcelable("6_extra_category", category);
        args.putInt("7_extra_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Position 0 is the root's slot in the sheet list, so the category bar is hidden there and
     * shown for any other row.
     */
    private void selectCategory(Category category, int position) {
        if (position == 0) categoryBar.setVisibility(View.GONE);
        else categoryBar.setVisibility(View.VISIBLE);

        for (int i = 0; i < subCategories.size(); i++) {
            // Selection is stored on the Category objects themselves, and the adapter reads it
            // back on rebind.
            if (i == position) ((Category) subCategories.get(i)).isfollowed = true;
            else ((Category) subCategories.get(i)).isfollowed = false;
        }
        categoryAdapter.notifyDataSetChanged();

        // Update categoryTitle
        selectedCategory = category;
        // Two category ids get fixed titles in place of their own names, the same override the
        // sheet rows use.
        String cateName = category.cateName;
        if (category.categoryId == 1006405) cateName = "Giải thích";
        else if (category.categoryId == 1006256) cateName = "Mới nhất";
        categoryTitle.setText(cateName);

        // Load category mới
        loadCategory(category.categoryId);

        // Close bottom sheet
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Detaches the adapter so the old pages leave the pager before the new load; it returns early
     * if either side is null.
     */
    private void clearAdapter() {
        if (shortsAdapter == null || viewPager == null) return;
        shortsAdapter = null;
        viewPager.setAdapter(null);
    }

    /**
     * Lists sheet categories from a list it shares with the fragment. Each row's highlight comes
     * from the category's isfollowed flag, and a tap reports the category and its row index.
     */
    public static class CategoryAdapter extends RecyclerView.Adapter {

        private List categories;
        private OnCategoryClickListener clickListener;

        public CategoryAdapter(List categories, OnCategoryClickListener listener) {
            this.categories = categories;
            this.clickListener = listener;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.component_evisual_shorts_subsection_item, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder h = (CategoryViewHolder) holder;
            h.bind((Category) categories.get(position), position);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView titleView;
            LinearLayout itemLayout;

            CategoryViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.ivIcon);
                titleView = itemView.findViewById(R.id.tvCategory);
                itemLayout = itemView.findViewById(ViewIds.categoryItemLayout);
            }

            void bind(final Category category, final int position) {
                // The icon is picked by category id, and the title gets the same two fixed
                // overrides as selectCategory.
                iconView.setImageResource(Category.getIconShorts(itemView.getContext(), category.categoryId));
                String cateName = category.cateName;
                if (category.categoryId == 1006405) cateName = "Giải thích";
                else if (category.categoryId == 1006256) cateName = "Mới nhất";
                titleView.setText(cateName);

                // Styling is applied only when the row has a background; the selected row is
                // marked selected, recoloured and set in bold.
                if (itemLayout.getBackground() != null) {
                    if (category.isfollowed) {
                        itemLayout.setSelected(true);
                        titleView.setTextColor(titleView.getContext().getColor(R.color.text_on_white));
                        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    } else {
                        itemLayout.setSelected(false);
                        titleView.setTextColor(titleView.getContext().getColor(R.color.text_on_color_regular));
                        titleView.setTypeface(titleView.getTypeface(), Typeface.NORMAL);
                    }
                }
                // Click item
                itemView.setOnClickListener(v -> onItemClick(category, position, v));
            }

            private void onItemClick(Category category, int position, View v) {
                if (clickListener != null) {
                    clickListener.onCategoryClick(category, position);
                }
            }
        }

        public interface OnCategoryClickListener {
            void onCategoryClick(Category category, int position);
        }
    }

    // ========== PUBLIC METHOD FOR HOST ==========

    public void setAutoPlayEnabled(boolean enabled) {
        // Called by the host to turn playback on page selection and on resume on or off.
        this.autoPlayEnabled = enabled;
    }

    /**
     * Sends a custom impression event named from the 1-based pager position, then a detail view
     * event for the article at that position. Out-of-range positions and null entries are skipped,
     * and any exception is printed.
     */
    public void trackImpression(int position) {
        try {
            if (articles == null || articles.size() <= position) return;
            VnExpress.trackingCustomEventNamevneGO("custom_event", "Impression",
                    "vneGO_shorts", "Item-" + (position + 1));

            Article article = (Article) articles.get(position);
            if (article == null) return;

            // Joins the parent category ids with commas and no trailing comma; for example, 1, 2,
            // 3 gives "1,2,3".
            String catinternal = "";
            if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                for (int i = 0; i < article.list_Cates_parent.length; i++) {
                    if (i < (article.list_Cates_parent.length - 1)) {
                        catinternal += article.list_Cates_parent[i] + ",";
                    } else {
                        catinternal += article.list_Cates_parent[i];
                    }
                }
            }

            String sendId = article.randomId;
            // When the article has no random id, the current time in milliseconds is sent instead.
            if (sendId == null || sendId.trim().length() <= 0) {
                sendId = System.currentTimeMillis() + "";
            }
            EClick.trackingLA3View(getActivity(), article, sendId, null, null, false);

            String campapign_vnexpress = article.vn_campaign;
            if (campapign_vnexpress != null && campapign_vnexpress.trim().length() > 0) {
                campapign_vnexpress = article.vn_campaign;
            } else {
                campapign_vnexpress = "Stream";
            }

            // Uses the article's stored position, not the pager position, so placeholders before
            // it do not shift the number.
            String tupText = "Item-" + (article.position + 1);

            // When the campaign is "Notification", it is sent as the source and the campaign field
            // is left empty; otherwise the source comes from TrackUtils and the campaign is sent,
            // defaulting to "Stream".
            EClick.tracking(getContext(), PageType.DETAIL, article.siteId, article.originalCate, article.articleId,
                    article.shareUrl, article.index_format != 0 ? ("" + article.index_format) : "",
                    article.getIndexTopicString(), article.authorId_tracking_la, article.publishTime,
                    VnExpress.getArticleType(article), sendId,
                    article.wordCount, catinternal, null, false,
                    null, null, campapign_vnexpress.equals("Notification") ? campapign_vnexpress : TrackUtils.getVnSourceTracking(getContext()),
                    !campapign_vnexpress.equals("Notification") ? campapign_vnexpress : "", tupText, "");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enableVolume() {
        if (currentHolder != null) currentHolder.enableVolume();
    }

    /**
     * Returns null when the fragment is not nested in a HostTabsFragment, so every caller checks
     * for null.
     */
    public HostTabsFragment getParentHost() {
        if (getParentFragment() instanceof HostTabsFragment)
            return ((HostTabsFragment) getParentFragment());
        return null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void enanleVolumnVideo(EventBusEnableVolumn event) {
        // Acts only on events aimed at this fragment that carry true; the sticky copy is always
        // removed so it is not delivered again on the next registration.
        if (event.isTarget("ShortsFragment.class")
                && event.data instanceof Boolean && ((Boolean) event.data)) {
            enableVolume();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void refreshAdsIfVisible() {
        try {
            // Chỉ refresh khi user đang ở Shorts tab
            if (currentHolder != null && getParentHost() != null
                    && getParentHost().getViewPager() != null && getParentHost().getViewPager().getCurrentItem() == 1) {
                currentHolder.loadSubAndStickyAds();
                startAdTimer(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ========== REQUIRED FRAGMENT METHODS ==========

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentShorts, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The players are released when the view goes away, and the adapter is dropped with its
        // pager, so a new view's load builds a new one for the new pager.
        if (shortsAdapter != null) {
            shortsAdapter.releaseAllPlayers();
            shortsAdapter = null;
        }
    }

    @Override
    public void onPause() {
        // Pauses the playing video whenever the fragment leaves the foreground.
        super.onPause();
        if (shortsAdapter != null) {
            shortsAdapter.pauseCurrentVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the pager's current item only when autoplay is on and the host's pager shows
        // item 1.
        if (autoPlayEnabled && getParentHost() != null
                && getParentHost().getViewPager() != null
                && getParentHost().getViewPager().getCurrentItem() == 1) {
            if (shortsAdapter != null) {
                shortsAdapter.resumeVideo(viewPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart delivers any sticky event posted while the fragment was stopped,
        // and onStop unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters. loadSubCategories must fill the list before setupBottomSheet hands it
        // to the adapter, and setupViewPager must register the page callback before loadArticles
        // sets an adapter.
        initViews(view);
        loadSubCategories();
        setupBottomSheet(view);
        setupViewPager();
        setupListeners();
        loadArticles(1006256, 50, 0);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void playVideoShort(EventBusPlayVideo event) {
        if (event.isTarget("ShortsFragment.class")) {
            if (event.data instanceof Boolean) {
                if ((Boolean) event.data) {
                    if (currentHolder != null && shortsAdapter != null)
                        shortsAdapter.resumeVideo(viewPager.getCurrentItem());
                } else {
                    if (shortsAdapter != null) shortsAdapter.pauseCurrentVideo();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setArticleBox(EventBusArticleOpenVideoSocial event) {
        if (event.isTarget("ShortsFragment.class")) {
            if (event.data instanceof Article) {
                Article article = (Article) event.data;
                openedArticle = article;
                if (openedArticle != null) {
                    // The cell tag is cleared so the article is never taken for a placeholder and
                    // is included in the reaction request.
                    openedArticle.cellTag = null;
                    // Check ẩn giải thích
                    if (openedArticle.source != null && openedArticle.source.trim().equals("1006405")) {
                        openedArticle.source = "";

                        selectedCategory = Category.newCate(1006405, "Giải thích");
                        reloadCategory(1006405, true);
                        categoryBar.setVisibility(View.VISIBLE);
                        categoryTitle.setText("Giải thích");
                    } else {
                        // Move to top - position start
                        // Remove article nếu đã tồn tại trong danh sách
                        if (articles != null && articles.size() > 0) {
                            int removedIndex = -1;
                            for (int i = 0; i < articles.size(); i++) {
                                if (openedArticle.articleId == ((Article) articles.get(i)).articleId) {
                                    removedIndex = i;
                                    break;
                                }
                            }
                            if (removedIndex != -1) {
                                articles.remove(removedIndex);
                                shortsAdapter.notifyItemRemoved(removedIndex);
                            }
                            // Add vào danh sach
                            articles.add(0, openedArticle);
                            shortsAdapter = new ShortsAdapter(getContext(), articles, viewPager);
                            viewPager.setAdapter(shortsAdapter);
                            viewPager.setCurrentItem(0, false);
                        }
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void resetToLatest() {
        // Hides the category bar and reloads the root feed; reloadCategory also drops any opened
        // article.
        categoryBar.setVisibility(View.GONE);
        loadCategory(1006256);
    }

    /**
     * Swallows and prints any exception raised while starting the reload.
     */
    public void loadCategory(int category_id) {
        try {
            reloadCategory(category_id, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isGiaiThich false, the opened article is dropped and the spinner is shown; with true,
     * both stay as they are. currentPosition is reset so the first onPageSelected(0) takes the
     * immediate branch.
     */
    public void reloadCategory(int category_id, boolean isGiaiThich) {
        try {
            // Reset trạng thái loading
            if (!isGiaiThich) {
                openedArticle = null;
                refreshLayout.setRefreshing(true);
            }
            currentPosition = 0;

            clearAdapter();
            loadArticles(category_id, 50, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the like data of the current holder and of the bound pages on each side of it. With
     * current page 5 of 10, pages 5, 4 and then 6 are updated, because the pre-increment moves the
     * local index to 6.
     */
    public void refreshReactions() {
        int currentPosition = viewPager.getCurrentItem();
        if (currentHolder != null && articles != null
                && viewPager != null && articles.size() > currentPosition) {
            currentHolder.setDataReactionLike((Article) articles.get(currentPosition));
            RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);

            if (currentPosition > 0) {
                RecyclerView.ViewHolder holder =
                        recyclerView.findViewHolderForAdapterPosition(currentPosition - 1);
                if (holder != null && holder instanceof ShortsAdapter.VideoViewHolder) {
                    ShortsAdapter.VideoViewHolder videoHolder = (ShortsAdapter.VideoViewHolder) holder;
                    videoHolder.setDataReactionLike((Article) articles.get(currentPosition - 1));
                }
            }

            if (articles.size() > ++currentPosition) {
                RecyclerView.ViewHolder holder =
                        recyclerView.findViewHolderForAdapterPosition(currentPosition);
                if (holder != null && holder instanceof ShortsAdapter.VideoViewHolder) {
                    ShortsAdapter.VideoViewHolder videoHolder = (ShortsAdapter.VideoViewHolder) holder;
                    videoHolder.setDataReactionLike((Article) articles.get(currentPosition));
                }
            }
        }
    }

    public void newPageviewAdsId() {
        // A UUID string without its four dashes has 32 hex digits, and the first 24 are kept; the
        // adapter receives the id only if it exists.
        pageviewAdsId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        if (shortsAdapter != null) shortsAdapter.setPageviewAds(pageviewAdsId);
    }

    /**
     * Records an article as played by pager position, skipping out-of-range positions, null
     * entries and placeholders.
     */
    public void saveArticlePlayed(int position) {
        try {
            if (articles == null || articles.size() <= position) return;
            Article article = (Article) articles.get(position);
            if (article == null) return;

            CellTag cellTag = article.cellTag;
            // The condition amounts to "not a placeholder": either no cell tag, or a tag id other
            // than the placeholder id.
            if (cellTag == null || (cellTag != null && cellTag.id != 529)) {
                ArticleUtils.saveArticleShortsPlayed(getContext(), article);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
