/*
 * Shows an article list for a category supplied through CategoryFragment, with a row of categories
 * built from the dynamic eco config and handed to EcoListArticleAdapter. Loading starts in
 * onCreateView through reloadCategory, and each batch arrives in showArticles. That method
 * renumbers the articles, merges ads, prepends two special rows, and then either builds a new
 * adapter on page 0 or pushes data into the existing one. Further pages are requested from the
 * scroll listener in blocks of 50, with loadOffset as shared paging state that reloadData and
 * pull-to-refresh reset to 0. A playing video is paused on refresh and on new data, and autoplay
 * is rechecked after layout and when scrolling stops.
 */
package app.home.pages;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.header.ClassicsHeader;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folder.CategoryFragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.EcoListArticleAdapter;
import fpt.vnexpress.core.adapter.model.ItemCallbackListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class EcoListFragment extends CategoryFragment implements ItemCallbackListener<Category> {
    /**
     * Created on the first showArticles call that has a recycler view, and recreated whenever page
     * 0 arrives; later pages reuse it, and the scroll listener pushes the end row into it.
     */
    private EcoListArticleAdapter adapter4;
    /**
     * Raw list of Category holding the first eco config entry followed by its children; it stays
     * null when the config lacks them, and is handed to every adapter setup.
     */
    private ArrayList categories;
    /**
     * Selected category index handed to the adapter; it stays 0 until setPositionItem changes it.
     */
    private int selectedPosition = 0;
    /**
     * Offset of the last requested block of 50; it grows by 50 per trigger, and only offsets up to
     * 250 are actually fetched.
     */
    private int loadOffset = 0;
    private boolean reloadRequested;

    /**
     * Stores both categories in the arguments as Parcelables; onCreate in this class does not read
     * them back itself.
     */
    public static EcoListFragment newInstance(Category category, Category extra) {
        EcoListFragment fragment = new EcoListFragment();
        Bundle args = new Bundle();
        args.putParcelable("6_extra_category", category);
        args.putParcelable("36_extra_sub_category", extra);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void reloadData(Category category) {
        // Paging restarts from the first block, so the scroll listener can fetch again after the
        // reload.
        reloadRequested = true;
        loadOffset = 0;
        loadCategory(category, true);
    }

    @Override
    protected void showArticles(int page, boolean needReLayout) {
        // This loop runs before the ads and the two special rows are added, so only fetched
        // articles are renumbered. Each position moves up by one, so an article that started at 0
        // or above ends with noLead set, while one at -1 becomes 0 and keeps its flag.
        if (items != null) {
            for (Article art : items) {
                art.position++;
                art.off_thumb = 0;
                if (art.position > 0) {
                    art.noLead = true;
                }
            }
        }

        if (recyclerView != null) {
            // The shared player is paused only when this tab is selected and the host is a
            // BaseActivity.
            if (isSelectedTab() && getActivity() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity.getVideoPlayer() != null && activity.getVideoPlayer().isPlaying()) {
                    activity.getVideoPlayer().pause();
                }
            }
            items = AdUtilsHome.insertAdsDfpSpecial(getActivity(), getCategory().categoryId, items);
            // The two special rows are inserted after insertAdsDfpSpecial, so they always sit at
            // indices 0 and 1, ahead of ads and articles.
            items.add(0, Article.newSpecialArticle(new CellTag<>(446)));
            items.add(1, Article.newSpecialArticle(new CellTag<>(447)));

            // A missing adapter or page 0 means a full rebuild: a fresh layout manager and a fresh
            // adapter replace the old ones, so the list starts again from the top.
            if(adapter4==null||page==0){
                // set layout manager
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter4 = new EcoListArticleAdapter(getActivity(), category, items, bannerAdViews);
                adapter4.setListCategories(categories);
                adapter4.setFromSource("page_ECOActivity");

                adapter4.setRecyclerView(recyclerView);
                adapter4.setPosionSelected(selectedPosition);
                adapter4.setCallbackListener(this);
                // Stable ids must be set before the adapter is attached to the recycler view,
                // which happens on the next line.
                adapter4.setHasStableIds(true);
                recyclerView.setAdapter(adapter4);
            }else {
                if (page == 0){

                }else if (page != 0){
                    // Reached only for a nonzero page with an existing adapter. The category list,
                    // selection and listener are reapplied, then the new item list replaces the
                    // data and the whole list is redrawn.
                    adapter4.setListCategories(categories);
                    adapter4.setPosionSelected(selectedPosition);
                    adapter4.setCallbackListener(this);
                    adapter4.ChangedDataLoad(items);
                    adapter4.notifyDataSetChanged();
                }
            }


            // Waits 300 ms so the new rows are laid out before checkVideoPlayback looks for a
            // video, and only when autoplay is enabled for this context.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (VideoUtils.isAutoPlayEnabled(getContext())) {
                        checkVideoPlayback(true, true);
                    }
                }
            }, 300);
        } else {
            // Without a recycler view the base implementation shows the page; the renumbering
            // above has already been applied to items.
            super.showArticles(page, needReLayout);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootLayout = (FrameLayout) inflater.inflate(LayoutIds.fragmentEcoList, container, false);

        // init view
        loadingView = new ArticleLoadingView(getActivity());
        loadingView.setBackgroundResource(R.color.black_overlay);
        // the list's responses fade this overlay out (CategoryFragment.handleArticles)
        loadingOverlay = new FrameLayout(getActivity());
        refreshLayout = rootLayout.findViewById(ViewIds.refreshLayout);
        // Load-more is off because further pages come from the scroll listener instead.
        refreshLayout.setEnableLoadMore(false);
        refreshHeader = new ClassicsHeader(getActivity()).setLastUpdateText("......");
        refreshLayout.setRefreshHeader(refreshHeader);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null && activity.getVideoPlayer() != null && activity.getVideoPlayer().isPlaying()) {
                    activity.getVideoPlayer().pause();
                }
                // Resetting loadOffset lets the scroll listener fetch the blocks from 50 to 250
                // again after the refreshed first page.
                loadOffset = 0;
                loadArticles();
            }
        });

        recyclerView = rootLayout.findViewById(ViewIds.recyclerView);
        // This manager is replaced by the one showArticles sets on page 0.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // dy of the latest onScrolled. When scrolling goes idle, autoPlayVideos gets true
            // only if that last delta was 0.
            int lastDy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // isLoading is true while the list is dragging or settling, and false once it is
                // idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = false;
                    autoPlayVideos(lastDy == 0);
                } else {
                    isLoading = true;
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerV, int dx, int dy) {
                super.onScrolled(recyclerV, dx, dy);
                lastDy = dy;
                try {
                    BaseActivity activity = (BaseActivity) getActivity();
                    Rect rect = new Rect();
                    recyclerView.getHitRect(rect);

                    if (recyclerV.getAdapter() != null) {
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerV.getLayoutManager();
                        int itemCount = recyclerView.getAdapter().getItemCount();
                        int lastPos = manager.findLastVisibleItemPosition();
                        // distance is 1 when the last item is visible and 10 when the last visible
                        // item is ten from the end; only those exact values trigger paging.
                        int distance = itemCount - lastPos;

                        if (distance == 10 || distance == 1) {
                            // Example: with loadOffset 0, itemCount 52 and lastPos 42, distance is
                            // 10 and 42 - 0 > 20, so loadOffset becomes 50 and 50 articles are
                            // fetched from offset 50. Fetches happen at offsets 50 through 250,
                            // five in all; after that loadOffset keeps growing by 50 but nothing
                            // is fetched.
                            if (lastPos - loadOffset > 20) {
                                loadOffset += 50;
                                if (loadOffset <= 250) {
                                    fetchCategoryArticles(category == null ? getCategory() : category, false, 50, loadOffset, lastPos);
                                }
                            } else if (loadOffset > 250
                                    && (items.get(items.size() - 1).cellTag == null || (items.get(items.size() - 1).cellTag != null && items.get(items.size() - 1).cellTag.id != 440))) {
                                // Once loadOffset is past 250 and the last visible row is within
                                // 20 of it, a single CellTag 440 row is appended; checking the
                                // last item's tag keeps it from being added twice.
                                items.add(Article.newSpecialArticle(new CellTag(440)));
                                adapter4.ChangedDataLoad(items);

                            }

                        }

                    }

                } catch (Exception e) {
                    // Any failure here, such as an empty items list or a layout manager that is
                    // not linear, is printed, and the scroll event is otherwise ignored.
                    e.printStackTrace();
                }

            }
        });

        ArrayList<Category> arrEcoCategories = DynamicConfig.getEcoCategoriesConfig(this.getContext());
        // categories stays null unless the config is non-empty and its first entry has at least
        // one child; that first entry itself leads the list.
        if (arrEcoCategories != null && arrEcoCategories.size() > 0 && arrEcoCategories.get(0).children != null && arrEcoCategories.get(0).children.length > 0) {
            categories = new ArrayList();
            categories.add(arrEcoCategories.get(0));
            for (int i = 0; i < arrEcoCategories.get(0).children.length; i++) {
                categories.add(arrEcoCategories.get(0).children[i]);
            }
        }
        // load articles
        reloadCategory(true);

        // Applies the background before the view is returned, so the first frame already matches
        // the night-mode setting.
        refreshTheme();

        return rootLayout;
    }

    @Override
    public void refreshTheme() {
        // Only the root layout is repainted: black in night mode, white otherwise.
        if (ConfigUtils.isNightMode(getContext())) {

            rootLayout.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void setPositionItem(int index) {
        // This does not refresh the adapter; the new index reaches it on the next showArticles
        // call.
        selectedPosition = index;

    }
}
