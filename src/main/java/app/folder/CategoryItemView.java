/*
 * Shows one category's articles as a vertical video list inside a pull-to-refresh layout, building
 * on fields that CategoryFragment shares, such as items, recyclerView, rootLayout and isLoading.
 * onCreateView wires up the views and starts the first load. showArticles then prepares the loaded
 * items, inserts ads and binds them to a VideoAdapter. The scroll listener drives three things
 * from the same motion: app-bar events on EventBus, paged fetches of 50 more articles, and a
 * delayed auto-play pass once scrolling stops. A pull to refresh pauses any playing video, resets
 * paging to zero and reloads from the first page.
 */
package app.folder;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.header.ClassicsHeader;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.VideoAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.listener.ThumbnailVideoListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.eventbus.EventBusExpandAppBarLayout;
import fpt.vnexpress.core.model.eventbus.EventBusShowHideIconLogoMenu;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CategoryItemView extends CategoryFragment implements ThumbnailVideoListener {
    private VideoAdapter videoAdapter;
    /**
     * Offset of the next page to request. It grows by 50 for each fetch the scroll listener starts
     * and returns to 0 on a pull to refresh.
     */
    int pageOffset2 = 0;
    private Rect hitRect = new Rect();
    private boolean isLoadingMore = false;
    private LinearLayout hintView;
    private ArrayList cachedArticles = null;
    /**
     * Restores the dark overlay background and clears the stored category. It then reloads as a
     * main load, using the category and sub-category that the superclass getters return.
     */
    public void showLoadingState() {
        loadingOverlay.setBackgroundResource(R.color.black_overlay);
        setCategory(null);
        loadCategory(getCategory(), getSubCategory(), true);
    }

    /**
     * Reapplies the theme colours and rebinds every row. It does nothing until the RecyclerView
     * exists and has an adapter.
     */
    public void refreshAdapter() {
        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
                refreshTheme();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the fragment and stores its inputs in the arguments Bundle, so they come back when
     * the fragment is restored. primaryCategory goes under the sub-category key and adapterFlag
     * under the position key.
     */
    public static CategoryItemView newInstance(Category category, Category primaryCategory, int adapterFlag) {
        CategoryItemView fragment = new CategoryItemView();
        Bundle args = new Bundle();
        args.putParcelable("6_extra_category", category);
        args.putParcelable("36_extra_sub_category", primaryCategory);
        args.putInt("7_extra_position", adapterFlag);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Only logs the requested position; playback is not changed here.
     */
    @Override
    public void clickOnNext(int positionRealOfNext, boolean isAutoPlay) {
        LogUtils.error("POSITION_VIDEO", "-> " + positionRealOfNext);
    }


    /**
     * Logs the position, and only when it is above zero.
     */
    @Override
    public void clickOnPrevious(int positionRealOfPrevious, boolean isAutoPlay) {
        if (positionRealOfPrevious > 0) {

            LogUtils.error("POSITION_VIDEO", "-> " + positionRealOfPrevious);
        }
    }



    @Override
    protected void dispatchFragmentActivated() {

    }

    @Override
    protected void dispatchFragmentDeActivated() {

    }
    /**
     * Hides the hint banner only when HintManager no longer allows the video hint. The null check
     * covers calls made before onCreateView has found the view.
     */
    @Override
    protected void onVideoHintDismissed() {
        super.onVideoHintDismissed();
        if (!HintManager.isAcceptedShow(HintManager.VIDEO_HINT)) {
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the banner and then calls HintManager.closeHint for the video hint. hintView is used
     * without a null check, so onCreateView must have run first.
     */
    @Override
    protected void onVideoHintNeeded() {
        super.onVideoHintNeeded();
        hintView.setVisibility(View.VISIBLE);
        HintManager.closeHint(HintManager.VIDEO_HINT);
    }

    /**
     * Prepares the loaded items and binds them to the list. When the list view is not built yet,
     * the superclass handles the call instead.
     */
    @Override
    protected void showArticles(int page, boolean isSync) {
        if (items != null) {
            // Resets off_thumb to 0 on every article before binding.
            for (Article mArticle : items) {
                mArticle.off_thumb = 0;
                //no lead cho tất cả các item trên scroll, kể cả chuyên mục chính
                if (mArticle.position > 0) {
                    mArticle.noLead = true;
                }
            }
        }
        if (recyclerView != null) {
            // A video still playing in the activity's shared player is paused before the list is
            // replaced, but only when this is the selected tab.
            if (isSelectedTab()) {
                if (getActivity() instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    if (baseActivity.getVideoPlayer() != null) {
                        if (baseActivity.getVideoPlayer().isPlaying()) {
                            baseActivity.getVideoPlayer().pause();
                        }
                    }
                }
            }
            // Ad rows are spliced into the list, keyed by the current category id, and the
            // returned list replaces items.
            items = AdUtilsHome.insertAdsDfpSpecial(getActivity(), getCategory().categoryId, items);

            // For this one category, a special cell is inserted at index 1. That needs at least
            // one item already in the list, because List.add(1, …) on an empty list throws
            // IndexOutOfBoundsException.
            if (getCategory2().categoryId == 1003834) {
                items.add(1, Article.newSpecialArticle(new CellTag<>(464, "Tự động phát video")));
            }
            // On page 0, or when there is no adapter yet, a fresh VideoAdapter is built over the
            // current items, so a refresh drops the old rows. Later pages only call
            // notifyDataSetChanged on the existing adapter.
            if (videoAdapter == null || page == 0) {
                videoAdapter = new VideoAdapter(getActivity(), category, items, bannerAdViews);
                videoAdapter.setThumbnailVideoListener(this);
                videoAdapter.setRecyclerView(recyclerView);
                videoAdapter.setHasStableIds(true);
                recyclerView.setAdapter(videoAdapter);

            } else {
                videoAdapter.notifyDataSetChanged();
            }
            // Two seconds after binding, checkVideoPlayback runs if auto-play is enabled. The
            // setting is read when the delay ends, not when the runnable is posted.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (VideoUtils.isAutoPlayEnabled(getContext())) {

                        checkVideoPlayback(true, true);

                    }
                }
            }, 2000);
        } else {
            super.showArticles(page, isSync);
        }
    }

    /**
     * Starts the loading animation in rootLayout. It then loads the sub-category when one is
     * given, and the main category otherwise.
     */
    public void loadCategory(Category category, Category subCategory, boolean isMain) {
        loadingView.startLoadIn(rootLayout);
        if (subCategory != null) {
            loadCategory(subCategory, isMain);
        } else {
            loadCategory(category, isMain);
        }
    }

    /**
     * Creates rootLayout, loadingOverlay and loadingView before showLoadingState runs at the end,
     * because that call and the refresh listener use all three.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = (FrameLayout) inflater.inflate(LayoutIds.activity_category, container, false);

        loadingOverlay = new ArticleLoadingView(getActivity());
        loadingOverlay.setBackgroundResource(R.color.black_overlay);

        refreshLayout = (SmartRefreshLayout) rootLayout.findViewById(ViewIds.pullRefreshLayout);
        // Only pull-down refresh is enabled. Further pages come from the scroll listener, not from
        // the refresh layout's load-more.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(refreshHeader = new ClassicsHeader(getActivity()).setLastUpdateText("......"));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                VnExpress.trackingOpenFolderGTM(getContext(), "Category", getCategory(), null);
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity != null) {
                    if (baseActivity.getVideoPlayer() != null) {
                        if (baseActivity.getVideoPlayer().isPlaying()) {
                            baseActivity.getVideoPlayer().pause();
                        }
                    }
                }
                // Paging restarts from offset 0 before reloading, so the next scroll fetch asks
                // for offset 50 again.
                pageOffset2 = 0;
                showLoadingState();
                loadArticles();
                onVideoHintDismissed();
            }
        });

        hintView = rootLayout.findViewById(ViewIds.viewHint);
        loadingView = new ArticleLoadingView(getActivity());
        recyclerView = rootLayout.findViewById(ViewIds.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener((new VideoScrollListener()));
        rootLayout.findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoHintDismissed();
            }
        });
        showLoadingState();
        // The root view's id is the category id, taken from the field when it is set and from
        // getCategory() otherwise. The tag points back at this fragment.
        rootLayout.setId(category == null ? getCategory().categoryId : category.categoryId);
        rootLayout.setTag(this);

        return rootLayout;
    }

    /**
     * Reapplies the theme, then lets the adapter reload its auto-play box and rebind its rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshTheme();
        if (videoAdapter != null) {
            videoAdapter.reloadBoxAutoPlay();
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reacts to list motion. onScrolled also records the last dy, which AutoPlayRunnable reads
     * later.
     */
    class VideoScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // On idle, isLoading is cleared and, with auto-play on, an auto-play pass is queued
            // for 2 seconds later. Every other state sets isLoading. Each stop posts its own
            // runnable, so several can be pending after quick flings.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isLoading = false;
                if (VideoUtils.isAutoPlayEnabled(getContext())) {
                    CategoryItemView.this.recyclerView.postDelayed(new AutoPlayRunnable(), 2000);
                }

            } else {
                isLoading = true;
            }
        }

        int lastScrollY;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The dy of the latest scroll event. A value of 0 makes the later auto-play pass run
            // with true.
            lastScrollY = dy;
            try {
                // Scrolling down more than 50 pixels in one event posts sticky events with true
                // for the logo icon and the app bar. Sticky posting keeps the latest value for
                // subscribers that register later.
                if (dy > 50) {
                    EventBus.getDefault().postSticky(new EventBusShowHideIconLogoMenu<>("FragmentVideoHome.class", true));
                    EventBus.getDefault().postSticky(new EventBusExpandAppBarLayout<>("FragmentVideoHome.class", true));
                }

                BaseActivity baseActivity = (BaseActivity) getActivity();

                Rect scrollBounds = new Rect();
                CategoryItemView.this.recyclerView.getHitRect(scrollBounds);


                if (recyclerView.getAdapter() != null) {
                    int lastItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                    // Scrolling up more than 50 while the last visible row is position 1 or 2,
                    // meaning the list is near its top, posts the same events with false.
                    if ((lastItemPosition == 2 || lastItemPosition == 1) && dy < -50) {
                        EventBus.getDefault().postSticky(new EventBusExpandAppBarLayout<>("FragmentVideoHome.class", false));
                        EventBus.getDefault().postSticky(new EventBusShowHideIconLogoMenu<>("FragmentVideoHome.class", false));

                    }
                    // A fetch starts when the last visible row is exactly 10 rows from the end, or
                    // is the final row, and has moved more than 20 past pageOffset2. Example: with
                    // 60 items, last visible 50 and offset 0, 60 - 50 = 10 and 50 - 0 > 20. The
                    // offset becomes 50 and 50 articles are requested from offset 50.
                    if (((items.size() - lastItemPosition) == 10 || (items.size() - lastItemPosition) == 1) && lastItemPosition - pageOffset2 > 20) {
                        pageOffset2 = pageOffset2 + 50;
                        // Offsets 50 to 200 take the last branch and 250 takes the first, both
                        // making the same call. From 300 on, no request is made, so at most five
                        // pages follow the first until a refresh resets the offset.
                        if (pageOffset2 > 200 && pageOffset2 <= 250) {
                            fetchCategoryArticles(category == null ? getCategory() : category, false, 50, pageOffset2, lastItemPosition);
                        } else if (pageOffset2 > 250) {
                        } else {
                            fetchCategoryArticles(category == null ? getCategory() : category, false, 50, pageOffset2, lastItemPosition);
                        }

                    }


                }
            } catch (Exception ex) {
                // Any exception in the scroll work, such as from a null items list, is printed and
                // ignored, so scrolling carries on.
                ex.printStackTrace();
            }
        }

        /**
         * Passes true to autoPlayVideos when the most recent scroll event had a dy of 0.
         */
        class AutoPlayRunnable implements Runnable {

            @Override
            public void run() {
                autoPlayVideos(lastScrollY == 0);
            }
        }
    }


    /**
     * Applies night or normal colours to the root and hint views, so both must already exist.
     * Then, if an adapter is present, it rebinds all rows.
     */
    @Override
    public void refreshTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            rootLayout.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            hintView.setBackgroundColor(getContext().getColor(R.color.bg_hint_color_nm));

        } else {
            rootLayout.setBackgroundColor(getContext().getColor(R.color.back_normal));
            hintView.setBackgroundColor(getContext().getColor(R.color.bg_hint_color));

        }
        if (videoAdapter != null) {
            boolean wasPlaying = false;
            if (getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity.getVideoPlayer() != null) {
                    // Pausing and restarting go through the video engine. start is called only
                    // if the player was playing before the refresh.
                    if (baseActivity.getVideoPlayer().isPlaying()) {
                        wasPlaying = true;
                        baseActivity.getVideoPlayer().getVideoEngine().pause();
                    }
                }
            }
            videoAdapter.notifyDataSetChanged();
            if (wasPlaying && getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity.getVideoPlayer() != null) {
                    baseActivity.getVideoPlayer().getVideoEngine().start();
                }
            }

        }


    }

    /**
     * Leaving the screen hides the hint under the same rule as a manual dismiss.
     */
    @Override
    public void onStop() {
        super.onStop();
        onVideoHintDismissed();
    }

    /**
     * Scrolls to the first row whose articleId matches. Nothing moves when the article, the list
     * view or the items are missing, or when no id matches.
     */
    @Override
    public void scrollToPositionItem(Article article) {
        if (article != null) {
            if (recyclerView != null) {
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (article.articleId == items.get(i).articleId) {
                            recyclerView.scrollToPosition(i);
                            break;
                        }
                    }
                }
            }
        }
    }
}
