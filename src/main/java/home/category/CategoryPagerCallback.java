/*
 * Implements CategoryPageHolder for HomeFragment: it builds the home content views, then acts on
 * whichever pager page is current, writing most results straight into the fragment's fields.
 * initViews must run first, because the other methods read categoryPager, tabCateView and
 * categoryList, which it assigns. A page is found by calling findViewById on the pager with a
 * category id and reading the page object from the view's tag; refresh and updateMiniPlayer use
 * fixed ids for positions 0 and 1. openCategory starts a chain of posted runnables,
 * SelectTabRunnable, then ApplySelectionRunnable, then ResolveAndOpenCategory, that switches tabs
 * and opens a sub-category.
 */
package home.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ExtraConfigAllApp;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import app.folder.CategoryFragment;
import app.folder.CategoryItemView;
import app.ui.base.ArticleListFragment;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import app.callback.CategoryPageHolder;
import app.callback.ContentViewHolder;

import pager.CategoryPagerAdapter;

/**
 * Interface triển khai để quản lý ViewPager và các tab danh mục trong HomeFragment.
 */
class CategoryPagerCallback implements CategoryPageHolder {
    final HomeFragment fragment;
    final LayoutInflater inflater;

    CategoryPagerCallback(HomeFragment homeFragment, LayoutInflater inflater) {
        this.fragment = homeFragment;
        this.inflater = inflater;
    }

    @Override
    public void initViews() {
        // All setup sits in one try block, so an exception at any step, such as a failed lookup or
        // a parse error, skips the rest of the setup and is only printed.
        try {
            ((FrameLayout) fragment.rootView.findViewById(ViewIds.contentFrame)).addView(inflater.inflate(LayoutIds.homeContent, null), new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
            
            // The listeners and the other methods read these fields, so they are assigned before
            // any listener is attached.
            fragment.tabCateView = fragment.rootView.findViewById(ViewIds.tabCateView);
            fragment.categoryPager = fragment.rootView.findViewById(ViewIds.viewPager);
            
            fragment.footerLayout = fragment.rootView.findViewById(ViewIds.footerLayout);
            fragment.topDivider = fragment.rootView.findViewById(ViewIds.topDivider);
            fragment.contentLayout = fragment.rootView.findViewById(ViewIds.contentLayout);
            fragment.categoryList = fragment.rootView.findViewById(ViewIds.categoryList);
            fragment.categoryBar = fragment.rootView.findViewById(ViewIds.categoryBar);
            fragment.dividerIcon = fragment.rootView.findViewById(ViewIds.dividerIcon);
            fragment.titleText = fragment.rootView.findViewById(ViewIds.titleText);
            fragment.backArrow = fragment.rootView.findViewById(ViewIds.backArrow);
            fragment.subCategoryPanel = fragment.rootView.findViewById(ViewIds.subCategoryPanel);
            fragment.bottomDivider = fragment.rootView.findViewById(ViewIds.bottomDivider);
            fragment.topGradient = fragment.rootView.findViewById(ViewIds.topGradient);
            fragment.bottomGradient = fragment.rootView.findViewById(ViewIds.bottomGradient);
            fragment.overlayLayout = fragment.rootView.findViewById(ViewIds.overlayLayout);
            fragment.thumbImage = fragment.rootView.findViewById(ViewIds.thumbImage);
            
            ViewGroup.LayoutParams layoutParams = fragment.thumbImage.getLayoutParams();
            // The height is 40 per cent of screen height plus px2dp(32), truncated to whole
            // hundredths first. If the sum is 2050, (int) 20.5 gives 20, so the height is 800
            // rather than 820.
            layoutParams.height = (int) ((AppUtils.getScreenHeight() + AppUtils.px2dp(32.0)) / 100.0) * 40;
            
            boolean nightMode = ConfigUtils.isNightMode(fragment.getContext());
            // Night mode is read once here; later theme changes go through onDarkModeChanged.
            fragment.categoryList.setBackgroundColor(fragment.getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
            
            fragment.categoryList.setLayoutManager(new LinearLayoutManager(fragment.getContext(), RecyclerView.HORIZONTAL, false));
            fragment.categoryList.setItemAnimator(new DefaultItemAnimator());
            
            // Resets the pager to page 0 and, if an adapter already exists, asks it to rebuild its
            // pages.
            fragment.categoryPager.setCurrentItem(0);
            if (fragment.pagerAdapter != null) {
                fragment.pagerAdapter.notifyDataSetChanged();
            }
            
            fragment.categoryBar.setOnClickListener(new CurrentTabClickListener(this));
            fragment.footerLayout.setOnClickListener(new ScrollToTopClickListener(this));
            
            fragment.weatherContainer = fragment.rootView.findViewById(ViewIds.weatherContainer);
            fragment.weatherCard = fragment.rootView.findViewById(ViewIds.weatherCard);
            fragment.weatherList = fragment.rootView.findViewById(ViewIds.weatherList);
            fragment.bannerLayout = fragment.rootView.findViewById(ViewIds.bannerLayout);
            fragment.weatherIcon = fragment.rootView.findViewById(ViewIds.weatherIcon);
            fragment.temperatureText = fragment.rootView.findViewById(ViewIds.temperatureText);
            fragment.rangeText = fragment.rootView.findViewById(ViewIds.rangeText);
            
            // The weather banner stays hidden unless the config string exists, parses to an
            // object, and has banner_weather_actived true. A null string or a null parse result
            // keeps it false, and a parse exception lands in the catch below.
            boolean bannerWeatherActived = false;
            String extraConfig = DynamicConfig.getConfigExtraAllApp(fragment.getContext());
            if (extraConfig != null) {
                ExtraConfigAllApp configAllApp = AppUtils.GSON.fromJson(extraConfig, ExtraConfigAllApp.class);
                if (configAllApp != null) {
                    bannerWeatherActived = configAllApp.banner_weather_actived;
                }
            }
            
            if (bannerWeatherActived) {
                fragment.weatherContainer.setVisibility(View.VISIBLE);
            } else {
                fragment.weatherContainer.setVisibility(View.GONE);
            }

            // The click listener and the weather list are set up whether or not the container is
            // visible.
            fragment.weatherContainer.setOnClickListener(new ReloadClickListener(this));
            fragment.setupWeatherList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reload() {
        // Unlike refresh, every position here, 0 and 1 included, takes its id from
        // CategoryPagerAdapter.getCategories(). A page holding either a CategoryItemView or a
        // CategoryFragment gets checkVideoPlayback(false, true).
        View pageView = fragment.categoryPager.findViewById(((Category) CategoryPagerAdapter.getCategories().get(fragment.categoryPager.getCurrentItem())).categoryId);
        if (pageView != null && pageView.getTag() != null && (pageView.getTag() instanceof CategoryItemView)) {
            ArticleListFragment articleListFragment = (CategoryItemView) pageView.getTag();
            if (articleListFragment != null) {
                articleListFragment.checkVideoPlayback(false, true);
            }
        }
        if (pageView != null && pageView.getTag() != null && (pageView.getTag() instanceof CategoryFragment)) {
            ArticleListFragment articleListFragment = (CategoryFragment) pageView.getTag();
            if (articleListFragment != null) {
                articleListFragment.checkVideoPlayback(false, true);
            }
        }
    }

    /**
     * Pages 0 and 1 hold a ContentViewHolder under fixed view ids and are reloaded; any other page
     * is a CategoryFragment that gets refreshFolder(false) instead.
     */
    @Override
    public void refresh(boolean force) {
        if (fragment.categoryPager.getCurrentItem() == 0) {
            View pageView = fragment.categoryPager.findViewById(1000000);
            if (pageView != null && pageView.getTag() != null && (pageView.getTag() instanceof ContentViewHolder)) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) pageView.getTag();
                contentViewHolder.onReload(false);
            }
        } else if (fragment.categoryPager.getCurrentItem() == 1) {
            View pageView = fragment.categoryPager.findViewById(1004492);
            if (pageView != null && pageView.getTag() != null && (pageView.getTag() instanceof ContentViewHolder)) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) pageView.getTag();
                if (contentViewHolder != null) {
                    contentViewHolder.onReload(false);
                }
            }
        } else {
            // The current item must be a valid index into CategoryPagerAdapter.getCategories();
            // get throws otherwise, and this method has no catch.
            View pageView = fragment.categoryPager.findViewById(((Category) CategoryPagerAdapter.getCategories().get(fragment.categoryPager.getCurrentItem())).categoryId);
            if (pageView != null && pageView.getTag() != null && (pageView.getTag() instanceof CategoryFragment)) {
                CategoryFragment categoryFragment = (CategoryFragment) pageView.getTag();
                if (categoryFragment != null) {
                    categoryFragment.refreshFolder(false);
                }
            }
        }
    }

    @Override
    public void onDarkModeChanged() {
        fragment.refreshTheme();
    }

    @Override
    public void trackScreen() {
        fragment.trackCategoryOpen("", true);
    }

    @Override
    public void reload(int position) {
        // The pager is rebuilt at its current item, and the tab strip is then redrawn to match.
        int currentItem = fragment.categoryPager.getCurrentItem();
        fragment.setupViewPager(currentItem);
        fragment.tabCateView.refreshTabs();
    }

    /**
     * Mirrors refresh(boolean): the same fixed ids for pages 0 and 1, and the category id lookup
     * for later pages.
     */
    @Override
    public void updateMiniPlayer() {
        // Returns early when initViews has not assigned the pager yet; after that, page lookup
        // follows the same rules as refresh.
        if (fragment.categoryPager == null) {
            return;
        }
        if (fragment.categoryPager.getCurrentItem() == 0) {
            View pageView = fragment.categoryPager.findViewById(1000000);
            if (pageView != null && pageView.getTag() != null && (pageView.getTag() instanceof ContentViewHolder)) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) pageView.getTag();
                if (contentViewHolder != null) {
                    contentViewHolder.onRefreshAudio(true);
                }
            }
        } else if (fragment.categoryPager.getCurrentItem() == 1) {
            View pageView = fragment.categoryPager.findViewById(1004492);
            if (pageView != null && pageView.getTag() != null && (pageView.getTag() instanceof ContentViewHolder)) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) pageView.getTag();
                if (contentViewHolder != null) {
                    contentViewHolder.onRefreshAudio(true);
                }
            }
        } else {
            View pageView = fragment.categoryPager.findViewById(((Category) CategoryPagerAdapter.getCategories().get(fragment.categoryPager.getCurrentItem())).categoryId);
            if (pageView != null && pageView.getTag() != null && (pageView.getTag() instanceof CategoryFragment)) {
                CategoryFragment categoryFragment = (CategoryFragment) pageView.getTag();
                if (categoryFragment != null) {
                    categoryFragment.refreshAudioItems();
                }
            }
        }
    }

    @Override
    public void setNotificationBadge(boolean isLoaded) {
        // The flag is stored before the dot is updated, so the field and the dot agree.
        fragment.isLoaded = isLoaded;
        fragment.setNotificationDotVisible(isLoaded);
    }

    @Override
    public void openCategory(Category category, Category subCategory, boolean skipTracking) {
        // index of the matching tab, 0 when none matches
        int tabIndex = 0;
        // The flag is set even when category is null, in which case tab 0 is the target.
        fragment.skipTrackingOnce = skipTracking;
        if (category != null) {
            int i = 0;
            // A linear search over fragment.categories by categoryId; when ids repeat, the first
            // match wins.
            while (true) {
                if (i >= fragment.categories.size()) {
                    break;
                } else if (category.categoryId == fragment.categories.get(i).categoryId) {
                    tabIndex = i;
                    break;
                } else {
                    i++;
                }
            }
        }
        // Measured now, before the posted runnable moves the pager, so it records whether the
        // target page was already on screen. ApplySelectionRunnable uses it to decide whether to
        // force a reload.
        boolean alreadyCurrent = fragment.categoryPager.getCurrentItem() == tabIndex;
        // Posting defers the tab switch to the pager's message queue, so it runs after this call
        // returns.
        fragment.categoryPager.post(new SelectTabRunnable(this, tabIndex, subCategory, alreadyCurrent));
    }

    @Override
    public void selectCategory(int categoryId) {
        // When not on page 0, the pager jumps to 0, the side menu closes, and the view with
        // categoryId is reloaded if it holds a ContentViewHolder. On page 0, the fragment reloads
        // its categories and selects the id instead.
        if (fragment.categoryPager.getCurrentItem() != 0) {
            fragment.categoryPager.setCurrentItem(0);
            fragment.toggleSideMenu(false);
            
            View pageView = fragment.categoryPager.findViewById(categoryId);
            if (pageView != null && pageView.getTag() != null && (pageView.getTag() instanceof ContentViewHolder)) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) pageView.getTag();
                contentViewHolder.onReload(false);
            }
        } else {
            fragment.loadCategories();
            fragment.selectCategoryById(categoryId);
        }
        // Both paths end by hiding the tab container.
        fragment.tabCateView.setContainerVisible(false, false, false);
    }

    @Override
    public void refreshContent() {
        // Refreshes the current tab before reapplying theme colours.
        fragment.refreshCurrentTab();
        fragment.applyThemeColors();
    }
}
