/*
 * Shows a category folder as a list drawn by PerspectiveAdapter, with pull to refresh and
 * scroll-driven paging. It keeps its own growing list, cachedItems, apart from the base class's
 * items. showArticles replaces the base display step: prepareArticleList trims items down to the
 * newest page, page 0 replaces cachedItems, later pages are appended to it, and the adapter is
 * created once and then fed cachedItems. The scroll listener measures the distance to the end
 * against cachedItems and requests 50 articles per fetch at offset loadedCount. showArticles sets
 * loadedCount back to zero whenever page 0 is shown.
 */
package app.folder;

import com.scwang.smart.refresh.header.ClassicsHeader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PerspectiveAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class PerspectiveFolderFragment extends CategoryFragment {

    /**
     * Offset of the next fetch. It grows by 50 per fetch, returns to zero when page 0 is shown,
     * and stops producing fetches once it passes 250.
     */
    private int loadedCount = 0;

    private int categoryId;
    private Category subCategory;

    /**
     * Every article shown so far, across all pages, and the list the adapter is given. It stays
     * null until the first showArticles call.
     */
    private ArrayList cachedItems;
    /**
     * Created by the first showArticles call that finds the recycler view and reused for every
     * later page.
     */
    private PerspectiveAdapter adapter2;

    public PerspectiveFolderFragment() {
        // Required empty public constructor
    }

    public static PerspectiveFolderFragment newInstance(Category category, Category subCategory, int position) {
        PerspectiveFolderFragment fragment = new PerspectiveFolderFragment();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("6_extra_category", category);
        mBundle.putParcelable("36_extra_sub_category", subCategory);
        mBundle.putInt("7_extra_position", position);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * The sub-category is loaded when non-null, otherwise the parent. useDfpSubFolder is set first
     * so that loadCategory sees it.
     */
    public void reloadFolder(Category cat, Category subCategory, boolean loadFromServer) {
        useDfpSubFolder = true;
        loadCategory(subCategory != null ? subCategory : cat, loadFromServer);
    }

    /**
     * Reports the folder view only; unlike a tracking method that also stores a source tag, it
     * saves nothing for later screens.
     */
    public void trackFolderView(Category category, Category subCategory, boolean isBackClick) {
        if(category == null) return;
        try {
            // A sub-category with the parent's id is dropped, so its code is not appended to the
            // parent's URL.
            if (subCategory != null && category.categoryId == subCategory.categoryId) subCategory = null;
            String url = Category.getUrl(getContext(), category.categoryId);
            if (subCategory != null) url += "/" + subCategory.cateCode;
            String srcTracking = isBackClick ? "" : TrackUtils.getVnSourceTracking(getContext());
            EClick.trackingLa2Folder(getContext(), PageType.FOLDER, Category.getSiteId(category.categoryId), category.categoryId, url, srcTracking, "","");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayoutCreated(FrameLayout rootLayout) {
        super.onLayoutCreated(rootLayout);
        hideLoadingOverlay();
    }

    /**
     * CategoryFragment.handleArticles leaves every page loaded so far in items. When items starts
     * with the list already shown (the same article objects), only the part after it is kept: the
     * newest page, which showArticles appends to cachedItems.
     */
    private void prepareArticleList() {
        // Nothing to trim before the first page, or when items is null or the cache is empty.
        if (items == null || cachedItems == null || cachedItems.isEmpty()) return;
        // The test is object identity on the first article. For example, with 50 cached and 100 in
        // items sharing the same first object, items becomes entries 50 to 99. A fresh list whose
        // first article is a different object is left whole.
        if (items.size() > cachedItems.size() && items.get(0) == cachedItems.get(0)) {
            items = new ArrayList<>(items.subList(cachedItems.size(), items.size()));
        }
    }

    @Override
    protected void showArticles(int pageIndex, boolean overwrite) {
        prepareArticleList();
        try {
            if (items != null) {
                // Page 0 starts a new list and resets the offset, so paging begins again from the
                // top.
                if (pageIndex == 0) {
                    if(cachedItems != null) cachedItems.clear();
                    cachedItems = new ArrayList<>();
                    cachedItems.addAll(items);
                    loadedCount = 0;
                } else {
                    // Later pages are appended to the list built by an earlier call.
                    cachedItems.addAll(items);
                }
            } else {
                // With no articles, the list becomes empty and the alert text depends on whether
                // the network is reachable.
                cachedItems = new ArrayList<>();
                // show no data message
                if (!AppUtils.isNetworkAvailable(getActivity()))
                    AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                else
                    AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_data), "icon_warning", "snackbar_type_warning", true);
            }

            // setup list view
            if (recyclerView != null) {
                // After the first page, the existing adapter receives the current cachedItems
                // instead of being replaced. This matters because page 0 swaps cachedItems for a
                // new list object.
                if(adapter2 != null) {
                    adapter2.ChangedDataLoad(cachedItems);
                }
                else {
                    adapter2 = new PerspectiveAdapter(getActivity(), cachedItems);
                    recyclerView.setAdapter(adapter2);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootLayout = (FrameLayout) inflater.inflate(LayoutIds.perspectiveLayout, container, false);
        // Unlike the argument checks elsewhere, this reads the category id without a null check.
        this.rootLayout.setId(getCategory().categoryId);
        this.rootLayout.setTag(this);

        loadingOverlay = new ArticleLoadingView(getActivity());
        loadingOverlay.setBackgroundResource(R.color.black_overlay);

        // setup refresh layout
        refreshLayout = (SmartRefreshLayout) this.rootLayout.findViewById(ViewIds.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(refreshHeader = new ClassicsHeader(getActivity()).setLastUpdateText("......"));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ConfigUtils.setCountCpdAdvertisement(getContext(), false);
                VnExpress.trackingOpenFolderGTM(getHostActivity(), "Category", getCategory(), subCategory, "", "", "");
                // Refresh does not touch loadedCount; the offset resets only when the reload shows
                // page 0.
                reloadFolder(getCategory(),getSubCategory(), true);
            }
        });

        recyclerView = rootLayout.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int mLastDy;

            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                super.onScrollStateChanged(rv, state);
                switch (state) {
                    // Idle clears isLoading and may start autoplay. The default label falls
                    // through, so every other state counts as moving.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isLoading = false;
                        if (VideoUtils.isAutoPlayEnabled(getContext()))
                            autoPlayVideos(mLastDy == 0);
                        break;
                    default:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isLoading = true;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                mLastDy = dy;
                try {
                    int currentPos;
                    BaseActivity hostActivity = (BaseActivity) getActivity();
                    Rect myBounds = new Rect();

                    recyclerView.getHitRect(myBounds);
                    if (rv.getAdapter() != null) {
                        // Load more when nearing the end of the list
                        currentPos = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
                        // With 50 per page, loadingIndex is 10. Example: 50 cached with row 40
                        // visible leaves 10 and 40 - 0 > 20, so the offset becomes 50 and that
                        // page is fetched. Then 100 cached with row 90 visible leaves 10 and 90 -
                        // 50 > 20, so the offset becomes 100.
                        int countPerPage = 50;
                        // This reads cachedItems rather than items. After an append items may hold
                        // only the latest page, so this distance is measured against every page.
                        int indexDiffEnd = cachedItems.size() - currentPos;
                        int loadingIndex = countPerPage/5;
                        if ((indexDiffEnd == loadingIndex || indexDiffEnd == 1) && (currentPos - loadedCount > 20)) {
                            loadedCount += countPerPage;
                            // Fetches go out at offsets 50, 100, 150, 200 and 250. The step to 300
                            // returns without fetching, and later triggers keep raising the offset
                            // and returning.
                            if (loadedCount > 250) return;
                            fetchCategoryArticles(category == null ? getCategory() : category, false, countPerPage, loadedCount, currentPos);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        categoryId = getCategory().categoryId;
        this.subCategory = getSubCategory();

        ConfigUtils.setCountCpdAdvertisement(getContext(),false);
        // The banner is requested with the sub-category's id.
        loadBannerAds(true,this.subCategory.categoryId);
        reloadFolder(getCategory(),getSubCategory(), true);
        refreshTheme();
        return this.rootLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is tracked 500 ms after each resume, always as a non-back visit, so the stored
        // source is always reported.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                trackFolderView(getCategory(), getSubCategory(), false);
            }
        }, 500);
    }

    @Override
    public void refreshTheme() {
        int colorBlack = Color.parseColor("#000000");
        int colorWhite = Color.parseColor("#FFFFFF");
        if (ConfigUtils.isNightMode(getContext())) {
            // Plain black or white is set directly from the night-mode setting rather than from a
            // color resource.
            rootLayout.setBackgroundColor(colorBlack);
        } else {
            rootLayout.setBackgroundColor(colorWhite);
        }
    }
}
