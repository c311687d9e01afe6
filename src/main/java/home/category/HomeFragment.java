/*
 * Inflates the home layer, hands its views to a CategoryPagerCallback, then builds the category
 * pager and tab strip through setupViewPager. Page changes go to onCategoryPageSelected, which
 * resets the highlighted sub category, refills the strip and tracks the open. Tab taps go to
 * selectCategoryTab and strip taps to selectSubCategory. A page is found by the view id equal to
 * its category id, and its tag, a CategoryFragment or ContentViewHolder, receives theme, reload
 * and scroll calls. The view fields are set by initViews inside onCreateView, so the methods below
 * use them only after that.
 */
package home.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.callback.HomeActivityListener;
import app.folder.CategoryFragment;
import app.ui.base.ViewIds;
import fo.vnexpress.home.menu.view.TabCateView;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseFragment;
import fpt.vnexpress.core.listener.CategorySelectListener;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import pager.CategoryPagerAdapter;

/**
 * The home tab of the main screen (tab 1234): a strip of category tabs over a pager of category pages
 * (page 0 is the home feed, category 1000000), and under a tab with children a strip of its sub
 * categories. Its root view has id 1234 and carries its CategoryPagerCallback as tag, through which
 * ActivityMain drives it; the callback looks the views up and fills the fields below.
 */
public class HomeFragment extends BaseFragment {

    View rootView;
    TabCateView tabCateView;
    ViewPager categoryPager;
    View footerLayout;
    View topDivider;
    View contentLayout;
    RecyclerView categoryList;
    View categoryBar;
    ImageView dividerIcon;
    TextView titleText;
    ImageView backArrow;
    View subCategoryPanel;
    View bottomDivider;
    View topGradient;
    View bottomGradient;
    View overlayLayout;
    View thumbImage;
    View weatherContainer;
    View weatherCard;
    RecyclerView weatherList;
    View bannerLayout;
    ImageView weatherIcon;
    TextView temperatureText;
    TextView rangeText;

    /**
     * Tabs of the pager, replaced by each loadCategories call; an index into this list is also a
     * pager position.
     */
    ArrayList<Category> categories;
    /**
     * Children of the current tab as the strip shows them, including the two added Perspectives
     * rows; null when the tab has none. The list is cleared and reused between tabs, and
     * CategoryStripAdapter reads it live.
     */
    ArrayList<Category> subCategories;
    /** Index of the highlighted sub category row; 100 highlights none. */
    int scrollPosition = 100;
    CategoryPagerAdapter pagerAdapter;
    boolean isLoaded;
    /**
     * When set, the next page selection skips its tracking call and clears the flag.
     */
    boolean skipTrackingOnce;

    private CategoryPagerCallback callback;
    private FrameLayout adsContainer;
    /**
     * Kept so setupViewPager can remove the old listener before adding a new one, leaving exactly
     * one listener after a rebuild.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public static HomeFragment newInstance(int position, int positionCategory) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("7_extra_position", position);
        args.putInt("41_position_category", positionCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vne_home_layer, container, false);
        adsContainer = rootView.findViewById(R.id.ads_container);
        // The callback and the tag are set up, and initViews runs, before setupViewPager, because
        // setupViewPager uses the pager and tab fields that initViews fills.
        callback = new CategoryPagerCallback(this, inflater);
        rootView.setId(1234);
        rootView.setTag(callback);
        callback.initViews();
        setupViewPager(getPositionCategory());
        return rootView;
    }

    @Override
    protected void dispatchFragmentActivated() {
        applyThemeColors();
    }

    @Override
    protected void dispatchFragmentDeActivated() {
    }

    public int getPositionCategory() {
        // Gives 0 both when there are no arguments and when the key is missing.
        return getArguments() != null ? getArguments().getInt("41_position_category", 0) : 0;
    }

    public ViewPager getViewPager() {
        return categoryPager;
    }

    public FrameLayout getAdsContainer() {
        return adsContainer;
    }

    /** Asks the main screen for its hint over the pages (the home feed calls this once the user scrolls back up). */
    public void initAfterSplash() {
        if (rootView != null && getContext() instanceof HomeActivityListener) {
            final HomeActivityListener host = (HomeActivityListener) getContext();
            // Posted to the root view, so the host call runs later on the main thread; the host is
            // captured now, while the context is known.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    host.refreshPages();
                }
            });
        }
    }

    ArrayList<Category> loadCategories() {
        // The list from CategoryUtils.getCategories passes through checkPinCategories. A null
        // result becomes an empty list, so categories is never null after this call.
        categories = CategoryUtils.checkPinCategories(getContext(), CategoryUtils.getCategories(getContext(), false));
        if (categories == null) {
            categories = new ArrayList<>();
        }
        return categories;
    }

    /** Builds the category pages and the tab strip, and shows the page at position. */
    void setupViewPager(int position) {
        try {
            // A new adapter on every call, built from the list just loaded. The tab strip is bound
            // to the same list below, so tab and page indexes line up.
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), loadCategories());
            categoryPager.setAdapter(pagerAdapter);
            // Pages farther than one from the current page may have no views, so a findViewById by
            // category id can return null, which every lookup below checks.
            categoryPager.setOffscreenPageLimit(1);
            if (pageChangeListener != null) {
                categoryPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int index) {
                    onCategoryPageSelected(index);
                }
            };
            categoryPager.addOnPageChangeListener(pageChangeListener);
            tabCateView.setSelectListener(new CategorySelectListener() {
                @Override
                public void onCategorySelected(int index, Category category) {
                    selectCategoryTab(category, index);
                }
            });
            tabCateView.setUpWithPager(categoryPager, categories);
            // An out-of-range saved position, for example 12 when only 10 categories load, falls
            // back to the home page at 0.
            if (position < 0 || position >= categories.size()) {
                position = 0;
            }
            categoryPager.setCurrentItem(position, false);
            tabCateView.setCurrentTab(position);
            // With position 0 on a new adapter the pager is already on that item and reports no
            // selection, so this direct call is what fills the strip and tracks the open.
            onCategoryPageSelected(position);
            applyThemeColors();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCategoryPageSelected(int index) {
        if (categories == null || index < 0 || index >= categories.size()) {
            return;
        }
        ConfigUtils.setCountCpdAdvertisement(getContext(), false);
        tabCateView.setSelectedIndex(index);
        // A newly selected tab starts with no sub category highlighted.
        scrollPosition = 100;
        Category category = categories.get(index);
        showSubCategories(category);
        // The flag suppresses tracking for exactly one selection.
        if (skipTrackingOnce) {
            skipTrackingOnce = false;
        } else {
            trackCategoryOpen("Pinbar", false);
        }
    }

    /** Fills the sub category strip with the children of category, or hides it when it has none. */
    private void showSubCategories(Category category) {
        // A tab without children sets the list to null and slides the panel out. The old strip
        // adapter stays, reads null and shows no rows.
        if (category.children == null || category.children.length == 0) {
            subCategories = null;
            toggleSideMenu(false);
            return;
        }
        // Cleared when it already exists, so rows from two tabs never mix.
        if (subCategories == null) {
            subCategories = new ArrayList<>();
        } else {
            subCategories.clear();
        }
        // Perspectives is offered as the menu and the folder list build it: "Bình luận nhiều" first, "Tác giả" last
        if (category.categoryId == 1003450) {
            subCategories.add(Category.newCate(4000000, "Bình luận nhiều"));
        }
        for (Category child : category.children) {
            subCategories.add(child);
        }
        if (category.categoryId == 1003450) {
            subCategories.add(Category.newCate(7000000, "Tác giả"));
        }
        titleText.setText(category.cateName);
        // A fresh adapter for each tab, carrying the parent category that its click listener
        // needs.
        categoryList.setAdapter(new CategoryStripAdapter(this, category));
        toggleSideMenu(true);
    }

    /** Opens sub category in the current category page. */
    void selectSubCategory(Category subCategory) {
        try {
            // The parent is the category of the current pager page, so this must run while that
            // page is showing.
            Category parent = categories.get(categoryPager.getCurrentItem());
            // "Tác giả" of Perspectives is the author list screen, as the folder list opens it (CategoryListFragment)
            if (parent.categoryId == 1003450 && subCategory.categoryId == 7000000) {
                // Started from the activity, so the result comes back to the activity, not to this
                // fragment.
                getActivity().startActivityForResult(new Intent(getContext(), ClassUtils.getActivityAuthor(getContext())), 3);
                return;
            }
            // The page view carries the parent's category id. If it has no view or its tag is not
            // a CategoryFragment, the sub category is not opened, but the strip still marks it
            // below.
            View page = categoryPager.findViewById(parent.categoryId);
            if (page != null && page.getTag() instanceof CategoryFragment) {
                // The source has the form Folder-, then the parent part, an underscore and the
                // child part, each part made by TrackUtils.convertVnSourceTracking.
                String source = "Folder-" + TrackUtils.convertVnSourceTracking(parent.categoryId, parent.cateName) + "_"
                        + TrackUtils.convertVnSourceTracking(subCategory.categoryId, subCategory.cateName);
                ((CategoryFragment) page.getTag()).openCategory(subCategory, true, source);
                VnExpress.trackingOpenFolderGTM(getContext(), "Category", parent, subCategory, TrackUtils.getVnSourceTracking(getContext()), "Pinbar", "");
            }
            // the strip marks the sub category, whether its row was tapped or a link opened it
            for (int i = 0; subCategories != null && i < subCategories.size(); i++) {
                // Matches by id, so the added Perspectives rows can be marked too; when ids
                // repeat, the last match wins.
                if (subCategories.get(i).categoryId == subCategory.categoryId) scrollPosition = i;
            }
            if (categoryList.getAdapter() != null) {
                categoryList.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The current tab was tapped again: back to the category itself, or to the top of its page. */
    void selectCategoryTab(Category category, int index) {
        hideKeyboard();
        // The pager switches first, so the page looked up below is the one for this category; a
        // null category only switches.
        categoryPager.setCurrentItem(index, true);
        if (category == null) {
            return;
        }
        scrollPosition = 100;
        if (categoryList.getAdapter() != null) {
            categoryList.getAdapter().notifyDataSetChanged();
        }
        View page = categoryPager.findViewById(category.categoryId);
        if (page != null && page.getTag() instanceof CategoryFragment) {
            CategoryFragment categoryFragment = (CategoryFragment) page.getTag();
            Category shown = categoryFragment.category;
            // The check is by category id, so a page showing a sub category opened from the strip
            // counts as different; a null shown category goes to scrollToTop.
            if (shown != null && shown.categoryId != category.categoryId) {
                categoryFragment.loadCategory(category, false);
            } else {
                categoryFragment.scrollToTop();
            }
        }
    }

    /** Back to the first page and the category whose page has the view id categoryId. */
    void selectCategoryById(int categoryId) {
        // Always goes to page 0 and looks the page up by categoryId, so the id must belong to a
        // view that exists after that switch.
        categoryPager.setCurrentItem(0);
        tabCateView.setSelectedIndex(0);
        View page = categoryPager.findViewById(categoryId);
        if (page != null && page.getTag() instanceof app.callback.ContentViewHolder) {
            ((app.callback.ContentViewHolder) page.getTag()).onScrollToTop(true);
        }
    }

    public boolean isSideMenuVisible() {
        return subCategoryPanel != null && subCategoryPanel.getVisibility() == View.VISIBLE;
    }

    /** Slides the sub category panel in (show) or out; a panel already in that state stays. */
    public void toggleSideMenu(boolean show) {
        if (subCategoryPanel == null) {
            return;
        }
        if (show && subCategoryPanel.getVisibility() != View.VISIBLE) {
            subCategoryPanel.setVisibility(View.VISIBLE);
            // Starts one panel height above its place and slides down over 300 ms. The height is 0
            // if the panel has never been laid out, so the first show has no visible slide.
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, -subCategoryPanel.getHeight(), 0f);
            animation.setDuration(300L);
            subCategoryPanel.startAnimation(animation);
        } else if (!show && subCategoryPanel.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, -subCategoryPanel.getHeight());
            animation.setDuration(300L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    // The panel is hidden only when the slide-out ends, so isSideMenuVisible still
                    // reports true while the animation runs.
                    subCategoryPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
            subCategoryPanel.startAnimation(animation);
        }
    }

    void setNotificationDotVisible(boolean visible) {
        if (tabCateView != null && categoryPager != null) {
            tabCateView.applyIconState(visible, categoryPager.getCurrentItem());
        }
    }

    /** Tells the current category page that it is shown again. */
    void refreshCurrentTab() {
        if (categoryPager == null || categories == null || categories.isEmpty()) {
            return;
        }
        // Only the current page is refreshed, found by using its category id as the page view's
        // id.
        View page = categoryPager.findViewById(categories.get(categoryPager.getCurrentItem()).categoryId);
        if (page == null || page.getTag() == null) {
            return;
        }
        // ContentViewHolder pages get onReloadBoxThemes and CategoryFragment pages get
        // notifyAdapterChanged; any other tag is left alone.
        if (page.getTag() instanceof app.callback.ContentViewHolder) {
            ((app.callback.ContentViewHolder) page.getTag()).onReloadBoxThemes();
        } else if (page.getTag() instanceof CategoryFragment) {
            ((CategoryFragment) page.getTag()).notifyAdapterChanged();
        }
    }

    void trackCategoryOpen(String medium, boolean fromHost) {
        try {
            if (categories == null || categories.isEmpty()) {
                return;
            }
            Category category = categories.get(categoryPager.getCurrentItem());
            // When the host starts the tracking, the source is left empty instead of being read
            // from TrackUtils.
            String source = fromHost ? "" : TrackUtils.getVnSourceTracking(getContext());
            // Category 1000000, the home feed, is tracked as Home; every other tab is tracked as
            // Category.
            VnExpress.trackingOpenFolderGTM(getContext(), category.categoryId == 1000000 ? "Home" : "Category", category, null, source, medium, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void applyThemeColors() {
        try {
            boolean nightMode = ConfigUtils.isNightMode(getContext());
            // The tab strip recolours itself; the views below take day or night colours from the
            // same night mode check.
            tabCateView.applyNightMode();
            int back = getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal);
            int line = getContext().getColor(nightMode ? R.color.line_nm : R.color.line);
            rootView.setBackgroundColor(back);
            categoryList.setBackgroundColor(back);
            topDivider.setBackgroundColor(line);
            bottomDivider.setBackgroundColor(line);
            titleText.setTextColor(getContext().getColor(nightMode ? R.color.text_sub_folder_nm : R.color.text_sub_folder));
            dividerIcon.setImageResource(nightMode ? R.drawable.ic_divider_verticle_nm : R.drawable.ic_divider_verticle);
            // Notifying makes the strip rows rebind, and CategoryStripAdapter reads the colours at
            // each bind.
            if (categoryList.getAdapter() != null) {
                categoryList.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshTheme() {
        applyThemeColors();
        // Every category's page is tried, but only pages whose views exist are found and told
        // about the theme.
        if (pagerAdapter != null && categories != null) {
            for (Category category : categories) {
                View page = categoryPager.findViewById(category.categoryId);
                if (page != null && page.getTag() instanceof app.callback.ContentViewHolder) {
                    ((app.callback.ContentViewHolder) page.getTag()).onThemeChanged(true);
                } else if (page != null && page.getTag() instanceof CategoryFragment) {
                    ((CategoryFragment) page.getTag()).refreshTheme();
                }
            }
        }
    }

    void setupWeatherList() {
        // Horizontal and not reversed; no adapter is set here.
        weatherList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }

    void openWeatherScreen(boolean fromBanner) {
        Intent intent = new Intent(getContext(), ClassUtils.getActivityWeather(getContext()));
        // The source extra is Banner when fromBanner is true and Home otherwise.
        intent.putExtra("57_vn_source_detail", fromBanner ? "Banner" : "Home");
        startActivity(intent);
    }

    void hideKeyboard() {
        try {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only when it is taking input and a focused view exists to give
            // the window token.
            if (manager.isAcceptingText() && getActivity() != null && getActivity().getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A row of the sub category strip (item_sub_category). */
    static class SubCategoryHolder extends RecyclerView.ViewHolder {
        final View rowLayout;
        final TextView titleView;
        final View dividerTop;
        final View dividerBottom;
        final ImageView iconView;

        SubCategoryHolder(View view) {
            super(view);
            // Each ViewIds id must exist in both row layouts, day and night. Otherwise the field
            // is null, binding throws, and the adapter's catch leaves the row as it was.
            rowLayout = view.findViewById(ViewIds.itemContainer);
            titleView = view.findViewById(ViewIds.itemTitle);
            dividerTop = view.findViewById(ViewIds.itemDivider);
            dividerBottom = view.findViewById(ViewIds.itemDividerAlt);
            iconView = view.findViewById(ViewIds.itemIcon);
        }
    }
}
