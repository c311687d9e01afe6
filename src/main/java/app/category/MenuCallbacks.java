/*
 * Implements CategoryPageHolder for HomeFragment. It wires the category menu layout into the
 * fragment and answers the host's reload, refresh, theme and selection calls. initViews must run
 * first, because it stores every view reference that the other methods and the helper tasks read
 * through this.fragment. Page lookups rely on each pager page being a view whose id is its
 * category id and whose tag is the object that owns the page. Category selection is split across
 * the posted tasks SelectCategoryTask, ScrollToCategoryTask and OpenCategoryTask, each of which
 * holds a back reference to this object.
 */
package app.category;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import fo.vnexpress.home.menu.view.TabCateView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ConfigUtils;

import app.folder.CategoryItemView;
import app.ui.base.ArticleListFragment;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import app.callback.CategoryPageHolder;
import app.callback.ContentViewHolder;

class MenuCallbacks implements CategoryPageHolder {
    final HomeFragment fragment;
    final LayoutInflater inflater;

    MenuCallbacks(HomeFragment homeFragment, LayoutInflater layoutInflater) {
        this.fragment = homeFragment;
        this.inflater = layoutInflater;
    }

    @Override
    public void initViews() {
        // If a view id is missing or a cast fails, wiring stops at that point with the trace
        // printed, and every field assigned later stays unset.
        try {
            ((FrameLayout) this.fragment.rootView.findViewById(ViewIds.menuContainer)).addView(this.inflater.inflate(LayoutIds.categoryMenuLayout, null), new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
            this.fragment.categoryTabs = (TabCateView) this.fragment.rootView.findViewById(ViewIds.tabCateView);
            this.fragment.pager = (ViewPager) this.fragment.rootView.findViewById(ViewIds.viewPager);
            this.fragment.headerContainer = (LinearLayout) this.fragment.rootView.findViewById(ViewIds.headerContainer);
            this.fragment.divider = this.fragment.rootView.findViewById(ViewIds.divider);
            this.fragment.rootContainer = (ConstraintLayout) this.fragment.rootView.findViewById(ViewIds.rootContainer);
            this.fragment.categoryList = (RecyclerView) this.fragment.rootView.findViewById(ViewIds.categoryList);
            this.fragment.folderHeader = (LinearLayout) this.fragment.rootView.findViewById(ViewIds.folderLevel1);
            this.fragment.dividerIcon = (ImageView) this.fragment.rootView.findViewById(ViewIds.dividerIcon);
            this.fragment.folderTitle = (TextView) this.fragment.rootView.findViewById(ViewIds.folderTitle);
            this.fragment.backArrow = (ImageView) this.fragment.rootView.findViewById(ViewIds.backArrow);
            this.fragment.subCategoryPanel = (LinearLayout) this.fragment.rootView.findViewById(ViewIds.subCategoryPanel);
            this.fragment.bottomDivider = this.fragment.rootView.findViewById(ViewIds.bottomDivider);
            boolean isNightMode = ConfigUtils.isNightMode(this.fragment.getContext());
            this.fragment.categoryList.setBackgroundColor(this.fragment.getContext().getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
            this.fragment.categoryList.setLayoutManager(new LinearLayoutManager(this.fragment.getContext(), LinearLayoutManager.HORIZONTAL, false));
            this.fragment.categoryList.setItemAnimator(new DefaultItemAnimator());
            // The pager starts on its first page each time the views are wired.
            this.fragment.pager.setCurrentItem(0);
            // The adapter is notified when it already exists, because the list has just received a
            // new layout manager.
            if (!(this.fragment.categoryAdapter == null)) {
                this.fragment.categoryAdapter.notifyDataSetChanged();
            }
            this.fragment.folderHeader.setOnClickListener(new CurrentCategoryClick(this));
            this.fragment.headerContainer.setOnClickListener(new ShowAllClick(this));
            this.fragment.folderHeader.post(new LogFolderLevelTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reload() {
        // The current page is found through CategoryPagerAdapter's static category list rather
        // than fragment.categories. There is no catch here, so an index past that list's end
        // throws to the caller.
        View pageView = this.fragment.pager.findViewById(((Category) CategoryPagerAdapter.getCategories().get(this.fragment.pager.getCurrentItem())).categoryId);
        if (pageView != null && pageView.getTag() != null && (pageView.getTag() instanceof CategoryItemView)) {
            ArticleListFragment categoryItemView = (CategoryItemView) pageView.getTag();
            if (categoryItemView != null) {
                categoryItemView.checkVideoPlayback(false, true);
            }
        }
        // A page can be tagged with either owner type; both get the same checkVideoPlayback(false,
        // true) call.
        if (pageView != null && pageView.getTag() != null && (pageView.getTag() instanceof CategoryFragment)) {
            CategoryFragment categoryFragment = (CategoryFragment) pageView.getTag();
            if (categoryFragment != null) {
                categoryFragment.checkVideoPlayback(false, true);
            }
        }
    }

    @Override
    public void refresh(boolean force) {
        // Page 0 is handled separately: it is found by the fixed id 1003888 and reloaded as a
        // TopStoriesFragment, while every other page is reloaded as a CategoryFragment.
        if (this.fragment.pager.getCurrentItem() == 0) {
            View pageView = this.fragment.pager.findViewById(1003888);
            if (!(pageView == null || pageView.getTag() == null || !(pageView.getTag() instanceof TopStoriesFragment))) {
                ((TopStoriesFragment) pageView.getTag()).reloadArticles(false);
            }
            return;
        }
        View pageView = this.fragment.pager.findViewById(((Category) CategoryPagerAdapter.getCategories().get(this.fragment.pager.getCurrentItem())).categoryId);
        if (!(pageView == null || pageView.getTag() == null || !(pageView.getTag() instanceof CategoryFragment))) {
            CategoryFragment categoryFragment = (CategoryFragment) pageView.getTag();
            if (categoryFragment != null) {
                categoryFragment.reloadCategory(false);
            }
        }
    }

    @Override
    public void onDarkModeChanged() {
        this.fragment.refreshTheme();
    }

    @Override
    public void trackScreen() {
        this.fragment.trackTabOpen("", true);
    }

    @Override
    public void reload(int position) {
        position = this.fragment.pager.getCurrentItem();
        this.fragment.initTabs(position);
        this.fragment.categoryTabs.refreshTabs();
    }

    @Override
    public void openCategory(Category category, Category subCategory, boolean skipTracking) {
        this.fragment.skipTracking = skipTracking;
        // The index defaults to 0, so a null or unmatched category selects the first page. For
        // example, with ids [A, B, C] and a category with id C, the index is 2.
        int index = 0;
        if (category != null) {
            for (int i = 0; i < this.fragment.categories.size(); i++) {
                if (category.categoryId == ((Category) this.fragment.categories.get(i)).categoryId) {
                    index = i;
                    break;
                }
            }
        }
        // isCurrent is computed now, before the posted task changes the page; ScrollToCategoryTask
        // uses it to rebuild a page that was already showing.
        this.fragment.pager.post(new SelectCategoryTask(this, index, subCategory, this.fragment.pager.getCurrentItem() == index));
    }

    @Override
    public void selectCategory(int categoryId) {
        // When the pager is off the first page it jumps there and refreshes the view with id
        // categoryId. When it is already there it reloads the categories and resets to categoryId.
        if (this.fragment.pager.getCurrentItem() != 0) {
            this.fragment.pager.setCurrentItem(0);
            this.fragment.slideSidePanel(false);
            View pageView = this.fragment.pager.findViewById(categoryId);
            // Any tag implementing ContentViewHolder is reloaded, whatever its concrete class.
            if (!(pageView == null || pageView.getTag() == null || !(pageView.getTag() instanceof ContentViewHolder))) {
                ((ContentViewHolder) pageView.getTag()).onReload(false);
            }
        } else {
            this.fragment.loadCategories();
            this.fragment.resetToCategory(categoryId);
        }
        // The tab container is hidden in both branches.
        this.fragment.categoryTabs.setContainerVisible(false, false, false);
    }

    @Override
    public void setNotificationBadge(boolean visible) {
    }

    @Override
    public void updateMiniPlayer() {
    }

    @Override
    public void refreshContent() {
        // The tab-visible handling runs before the theme colours are reapplied.
        this.fragment.onTabVisible();
        this.fragment.applyThemeColors();
    }
}
