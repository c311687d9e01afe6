/*
 * Shows one category folder, or its sub-category when one is given, as a vertical article list
 * with pull to refresh and page-by-page loading as the user scrolls. onCreateView builds the
 * views, wires the refresh and scroll listeners, and starts the first server load through
 * reloadFolder. loadedCount is shared by the two listeners: the scroll listener advances it on
 * each page fetch and the refresh listener sets it back to zero. returnedFromBack is written by
 * the sticky back-page event handler and read once by the delayed view tracking in onResume, so
 * that a resume after going back is tracked with an empty source.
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
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusBackPage;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import fpt.vnexpress.core.page.AbstractPageHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class FolderFragment extends CategoryFragment {

    /**
     * Offset of the next page to request; it grows by one page per fetch and is reset on pull to
     * refresh. Paging stops once it passes 280.
     */
    private int loadedCount = 0;

    private AbstractPageHelper pageHelper;
    /**
     * Copied from the category argument in onCreateView; trackFolderView declares its own local of
     * the same name instead of reading this field.
     */
    private int categoryId;
    private Category subCategory;
    /**
     * True only between a matching back-page event and the next delayed tracking run in onResume,
     * which clears it.
     */
    private boolean returnedFromBack;

    public FolderFragment() {
        // Required empty public constructor
    }

    /**
     * Values go into the argument bundle rather than fields because Android restores a fragment's
     * arguments when it recreates the fragment. The keys must match the ones the reading side
     * uses.
     */
    public static FolderFragment newInstance(Category category, Category subCategory, int position) {
        FolderFragment fragment = new FolderFragment();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("6_extra_category", category);
        mBundle.putParcelable("36_extra_sub_category", subCategory);
        mBundle.putInt("7_extra_position", position);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * The sub-category wins whenever it is non-null. For example, parent 100 with sub-category 200
     * loads 200, and parent 100 with no sub-category loads 100. useDfpSubFolder is set before
     * loadCategory so that the load sees it.
     */
    public void reloadFolder(Category cat, Category subCategory, boolean loadFromServer) {
        useDfpSubFolder = true;
        loadCategory(subCategory != null ? subCategory : cat, loadFromServer);
    }

    /**
     * Sends one folder-view event and then stores a source tag for later screens. The source is
     * read before this method saves its own tag, so the event reports where the user came from
     * rather than this folder.
     */
    public void trackFolderView(Category category, Category subCategory, boolean isBackClick) {
        if(category == null) return;
        try {
            // A sub-category with the parent's own id counts as no sub-category. For parent 100
            // and sub-category 100, the URL stays the bare folder URL instead of getting the code
            // appended.
            if (subCategory != null && category.categoryId == subCategory.categoryId) subCategory = null;
            String url = Category.getUrl(getContext(), category.categoryId);
            if (subCategory != null) url += "/" + subCategory.cateCode;
            // A back navigation reports an empty source instead of the stored one.
            String srcTracking = isBackClick ? "" : TrackUtils.getVnSourceTracking(getContext());
            EClick.trackingLa2Folder(getContext(), PageType.FOLDER, Category.getSiteId(category.categoryId), category.categoryId, url, srcTracking, "","");
            // These two ids are stored as -1 in the source tag; every other id is passed through
            // unchanged.
            int categoryId = category.categoryId == 1658213 || category.categoryId == 1005858 ? -1 : category.categoryId;
            String sourceTracking = TrackUtils.convertVnSourceTracking(categoryId, category.cateName);
            // The same tag is saved both as the current source and as the previous view.
            TrackUtils.saveVnSourceTracking(getContext(),sourceTracking);
            TrackUtils.savePreviousView(getContext(), sourceTracking);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayoutCreated(FrameLayout rootLayout) {
        super.onLayoutCreated(rootLayout);
        hideLoadingOverlay();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootLayout = (FrameLayout) inflater.inflate(LayoutIds.folderLayout, container, false);
        // The root view id follows the category id when there is a category; the tag lets code
        // that holds only the view reach this fragment.
        if(getCategory() != null) this.rootLayout.setId(getCategory().categoryId);
        this.rootLayout.setTag(this);

        loadingOverlay = new ArticleLoadingView(getActivity());
        loadingOverlay.setBackgroundResource(R.color.black_overlay);

        // setup refresh layout
        refreshLayout = (SmartRefreshLayout) this.rootLayout.findViewById(ViewIds.refreshLayout);
        // Load-more on the refresh layout is off because the scroll listener below does the
        // paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(refreshHeader = new ClassicsHeader(getActivity()).setLastUpdateText("......"));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ConfigUtils.setCountCpdAdvertisement(getContext(), false);
                VnExpress.trackingOpenFolderGTM(getHostActivity(), "Category", getCategory(), subCategory, "", "", "");
                // Resetting the offset before reloading makes paging start again from the first
                // page after a refresh.
                loadedCount = 0;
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
                // Only the idle state clears isLoading and may start autoplay, passing whether the
                // last scroll delta was zero. The default label falls through, so any other state
                // counts as moving.
                switch (state) {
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
                // Kept so the idle handler knows whether the final movement had any vertical
                // distance.
                mLastDy = dy;
                try {
                    int currentPos;
                    BaseActivity hostActivity = (BaseActivity) getActivity();
                    Rect myBounds = new Rect();

                    recyclerView.getHitRect(myBounds);
                    if (rv.getAdapter() != null) {
                        // Load more when nearing the end of the list
                        if (category != null && category.categoryId != 1005858) {
                            currentPos = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
                            int countPerPage = 30;
                            int indexDiffEnd = items.size() - currentPos;
                            int loadingIndex = countPerPage / 2;
                            // With 30 per page, a fetch fires when exactly 15 items or 1 item
                            // remain past the last visible row, and the view is more than 20 rows
                            // beyond the current offset. Example: 60 items with row 45 visible
                            // gives 15 left and 45 - 0 > 20, so the offset becomes 30 and the
                            // fetch starts there. Because the tests are exact matches, a callback
                            // that skips past both distances does not fire.
                            if ((indexDiffEnd == loadingIndex || indexDiffEnd == 1) && (currentPos - loadedCount > 20)) {
                                loadedCount += countPerPage;
                                // The offset is raised before this check, so fetches go out at 30,
                                // 60 … 270. The step to 300 returns without fetching, and later
                                // triggers keep raising the offset and returning.
                                if (loadedCount > 280) return;
                                fetchCategoryArticles(category == null ? getCategory() : category, false, countPerPage, loadedCount, currentPos);
                            }
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        if(getCategory() != null) categoryId = getCategory().categoryId;
        this.subCategory = getSubCategory();

        this.pageHelper = new AbstractPageHelper() {};

        ConfigUtils.setCountCpdAdvertisement(getContext(),false);
        // The banner is loaded only for a sub-category whose id is not 1004491; with no
        // sub-category, no banner is requested here.
        if (subCategory!= null && subCategory.categoryId != 1004491)
            loadBannerAds(true,this.subCategory.categoryId);
        // The first load always goes to the server.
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
        // Tracking waits 500 ms, and the flag is cleared after its single use, so only the first
        // resume after a back event is tracked as a back.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                trackFolderView(getCategory(), getSubCategory(), returnedFromBack);
                returnedFromBack = false;
            }
        }, 500);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // Rebinding every row on resume lets rows pick up any changes made while the fragment
            // was hidden.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void refreshTheme() {
        int colorBlack = Color.parseColor("#000000");
        int colorWhite = Color.parseColor("#FFFFFF");
        if (ConfigUtils.isNightMode(getContext())) {
            // The background comes from a color resource that depends on the night-mode setting at
            // the time of the call.
            rootLayout.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
        } else {
            rootLayout.setBackgroundColor(getContext().getColor(R.color.back_normal));
        }
    }

    /**
     * Because the event is sticky and delivered on the main thread, one posted before this
     * fragment subscribes still arrives, and returnedFromBack is written on the same thread that
     * later reads it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setBackPage(EventBusBackPage event) {
        if(event.isTarget("FragmentFolder.class")) {
            // Only a Boolean payload for the "FragmentFolder.class" target changes the flag; other
            // payloads leave it as it was.
            if (event.data instanceof Boolean) returnedFromBack = (Boolean)event.data;
        }
        // The sticky event is removed whatever its target, so it is not delivered again to a later
        // subscriber.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
