/*
 * Shows a paged list of five fixed science-and-technology categories, one fragment per page, under
 * a header that has a separate first-tab button and a horizontal tab strip. Page 0 belongs to the
 * first-tab button. The strip holds only the categories from index 1 on, so strip tab p stands for
 * pager page p + 1, and the tab and page listeners translate between the two in both directions.
 * Selecting the strip tab whose category is the PII entry with a link opens that link in a web
 * view instead of paging, then puts the strip back on the shown page. Any other selection moves
 * the pager and sends folder-tracking events.
 */
package fo.vnexpress.home.page;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.vallenor.FragmentScienceTechnology;
import app.ui.base.ArticleListFragment;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fo.vnexpress.home.view.HorizontalTabView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;

public class ScienceTechnologyActivity extends BaseActivity {
    /**
     * Pager adapter backed by the category list. Each page is a FragmentScienceTechnology built
     * from its position and category, and fragmentCache maps each page index to its fragment from
     * instantiateItem until destroyItem.
     */
    class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        private SparseArray fragmentCache = new SparseArray();
        public ArrayList categories;
        private FragmentManager fragmentManager;

        public CategoryPagerAdapter(FragmentManager fragmentManager,
                ArrayList categories) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int position) {
            // The state adapter calls this only when it holds no fragment and no saved state for
            // this position. The position is the page index, so page 0 gets the first category in
            // the list.
            return FragmentScienceTechnology.newInstance(position, (Category) categories.get(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            // Views of an ArticleListFragment are cleared first, then the cache entry is dropped
            // and the fragment is removed with commitAllowingStateLoss, which does not throw once
            // the activity state has been saved. Any failure is only logged, and super.destroyItem
            // still runs afterwards.
            try {
                if (object instanceof ArticleListFragment) {
                    ((ArticleListFragment) object).clearViews();
                }
                fragmentCache.remove(index);
                fragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            super.destroyItem(container, index, object);
        }

        @Override
        public int getCount() {
            ArrayList categories = this.categories;
            // A null list gives zero pages rather than an exception.
            return categories == null ? 0 : categories.size();
        }

        @Override
        public CharSequence getPageTitle(int index) {
            return ((Category) this.categories.get(index)).cateName;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            // super returns either the fragment it already holds for this index or a new one from
            // getItem. Either way it is recorded under the index, so the cache matches the pages
            // currently alive.
            Fragment fragment = (Fragment) super.instantiateItem(container, index);
            fragmentCache.put(index, fragment);
            return fragment;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }
    }

    private CategoryPagerAdapter pagerAdapter;
    private LinearLayout firstTab;
    private LinearLayout headerLayout;
    private ImageView logoImage;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private ConstraintLayout rootLayout;
    private ConstraintLayout contentLayout;
    private AppBarLayout appBarLayout;
    private View topDivider;
    private View tabDivider;
    private View bottomDivider;
    private HorizontalTabView tabView;
    private ViewPager viewPager;
    private ImageView tabIcon;

    /**
     * Colors the first-tab icon with SRC_IN, which keeps the icon's shape and alpha but replaces
     * its color, and tints the icon's background drawable the same way. The selected look uses an
     * icon color that depends on the mode, with one background color for both modes. The
     * unselected look uses mode-dependent colors for both. If the icon or its background is null,
     * the exception is caught and only logged.
     */
    private void applyFirstTabTint(boolean isSelected) {
        try {
            boolean isNight = ConfigUtils.isNightMode(this);
            if (isSelected) {
                tabIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(isNight ? "#DB7499" : "#B13460"), PorterDuff.Mode.SRC_IN));
                tabIcon.getBackground().setColorFilter(Color.parseColor("#33E68FAD"), PorterDuff.Mode.SRC_IN);
            } else {
                tabIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(isNight ? "#99FFFFFF" : "#7F7F7F"), PorterDuff.Mode.SRC_IN));
                tabIcon.getBackground().setColorFilter(Color.parseColor(isNight ? "#33FFFFFF" : "#1A000000"), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void bindViews() {
        try {
            // All lookups come before the listeners are set. If a needed view is null, the
            // remaining setup is skipped and the exception is only logged.
            contentLayout = (ConstraintLayout)
                    findViewById(ViewIds.contentLayout);
            appBarLayout = (AppBarLayout) findViewById(ViewIds.appBarLayout);
            coordinatorLayout = (CoordinatorLayout) findViewById(ViewIds.coordinatorLayout);
            rootLayout = (ConstraintLayout) findViewById(ViewIds.rootLayout);
            headerLayout = (LinearLayout) findViewById(ViewIds.headerLayout);
            toolbar = (Toolbar) findViewById(ViewIds.toolbar);
            logoImage = (ImageView) findViewById(ViewIds.logoImage);
            topDivider = findViewById(ViewIds.topDivider);
            bottomDivider = findViewById(ViewIds.bottomDivider);
            tabDivider = findViewById(ViewIds.tabDivider);
            tabView = (HorizontalTabView) findViewById(ViewIds.tabView);
            viewPager = (ViewPager) findViewById(ViewIds.viewPager);
            firstTab = (LinearLayout) findViewById(ViewIds.firstTab);
            tabIcon = (ImageView) findViewById(ViewIds.tabIcon);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScienceTechnologyActivity.this.onBackPressed();
                }
            });

            // The first-tab button stands for pager page 0, which has no tab in the strip. It
            // shows the selected tint, hides the tab divider and pages to 0 directly, without
            // going through the tab listener.
            firstTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScienceTechnologyActivity.this.applyFirstTabTint(true);
                    ScienceTechnologyActivity.this.setDividerVisible(false);
                    if (ScienceTechnologyActivity.this.viewPager != null) {
                        ScienceTechnologyActivity.this.viewPager.setCurrentItem(0);
                    }
                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void checkNavigationBar(int bottomInset) {
        // Pads the bottom of the content by the navigation-bar inset so the pager content ends
        // above the bar.
        findViewById(ViewIds.contentLayout).setPadding(0, 0, 0, bottomInset);
    }

    /**
     * Builds the fixed category list and wires the pager, the strip and the first-tab button
     * together. folderCategory only decides whether anything happens: a null value leaves the
     * screen without an adapter.
     */
    private void setupCategories(Category folderCategory) {
        if (folderCategory != null) {
            try {
                final ArrayList categoryList = new ArrayList();
                categoryList.add(Category.newCate(1006196, "Hoạt động Bộ KH&CN"));
                categoryList.add(Category.newCate(1006171, "Thúc đẩy Khoa học Công nghệ"));
                categoryList.add(Category.newCate(1006227, "Đổi mới sáng tạo"));
                categoryList.add(Category.newCate(1006225, "Chuyển đổi số"));

                // PII category, opened as a web page
                Category pii = Category.newCate(1005854, "Chỉ số PII");
                // The link is what makes handleSelection open a web view for this entry. With a
                // null link it would page like the others.
                pii.link = "https://news.example/khoa-hoc-cong-nghe/pii-doi-moi-sang-tao";
                categoryList.add(pii);

                if (categoryList.size() > 0) {
                    pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(),
                            categoryList);
                    viewPager.setAdapter(pagerAdapter);
                    // Keeps one page on each side of the current one. Pages further away go
                    // through destroyItem and are rebuilt when the user comes back to them.
                    viewPager.setOffscreenPageLimit(1);

                    // The loop starts at 1 because page 0 is represented by the first-tab button.
                    // With five categories the strip gets four tabs, and strip tabs 0 to 3 stand
                    // for pages 1 to 4.
                    tabView.removeAllTabs();
                    for (int i = 1; i < categoryList.size(); i++) {
                        String categoryName = ((Category) categoryList.get(i)).cateName;
                        tabView.addTab(tabView.newTab().setText(categoryName));
                    }

                    tabView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        // Set while a tab is selected in code below, so the onTabSelected that
                        // select() fires does not run handleSelection a second time.
                        private boolean restoringTab;

                        private void handleSelection(TabLayout.Tab tab) {
                            if (restoringTab) {
                                return;
                            }
                            // Converts the strip position back to a list index. For example, strip
                            // tab 3 gives index 4, which is the PII entry in the list built above.
                            int selectedTabIndex = tab.getPosition() + 1;
                            Category selectedCategory = (Category) categoryList.get(selectedTabIndex);

                            // Handle PII category click - open WebView
                            if (selectedCategory.categoryId == 1005854) {
                                if (selectedCategory.link != null) {
                                    ActivityWebView.show(ScienceTechnologyActivity.this, selectedCategory.link);
                                    // Put the tab selection back on the page the pager still shows.
                                    int currentItem = viewPager.getCurrentItem();
                                    // Page 0 has no strip tab, so while on page 0 the tab just
                                    // tapped stays selected in the strip. From page 2, for
                                    // example, strip tab 1 is selected again.
                                    if (currentItem >= 1) {
                                        TabLayout.Tab currentTab = tabView.getTabAt(currentItem - 1);
                                        if (currentTab != null && currentTab != tab) {
                                            restoringTab = true;
                                            currentTab.select();
                                            restoringTab = false;
                                        }
                                    }
                                    return; // Exit without changing viewPager
                                }
                            }

                            // setCurrentItem is skipped when the pager is already on this page.
                            // That happens when onPageSelected selects the matching tab after a
                            // swipe, and the tracking below still runs in that case.
                            if (viewPager.getCurrentItem() != selectedTabIndex) {
                                viewPager.setCurrentItem(selectedTabIndex);
                            }

                            // Tracking runs after the pager has moved, so trackFolderSelection
                            // reads the newly shown page as the current one.
                            trackFolderSelection(selectedTabIndex, categoryList, selectedCategory);
                            ConfigUtils.setCountCpdAdvertisement(ScienceTechnologyActivity.this, false);
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                            // While the pager is on page 0 the strip still shows its last selected
                            // tab, so tapping that tab arrives as a reselection. Only then is it
                            // handled, which leaves page 0. On any other page a reselection
                            // changes nothing.
                            if (viewPager.getCurrentItem() == 0) {
                                handleSelection(tab);
                            }
                        }

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            handleSelection(tab);
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                            // No-op
                        }
                    });

                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            // Page 0 has no strip tab, so scroll offsets are mirrored onto the
                            // strip only from page 1 on, shifted down by one.
                            if (position >= 1) {
                                tabView.setScrollPosition(position - 1, positionOffset, false);
                            }
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // On page 0 the first-tab button looks selected, the divider is hidden
                            // and the strip shows no indicator. On any other page it is the
                            // reverse, and the matching strip tab is selected if it is not
                            // already, which runs handleSelection through onTabSelected.
                            ScienceTechnologyActivity.this.applyFirstTabTint(position == 0);
                            ScienceTechnologyActivity.this.setDividerVisible(position > 0);
                            ScienceTechnologyActivity.this.updateTabIndicator(position == 0);
                            if (position >= 1) {
                                TabLayout.Tab selectedTab = tabView.getTabAt(position - 1);
                                if (selectedTab != null && !selectedTab.isSelected()) {
                                    selectedTab.select();
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) { }
                    });

                    // The page listener is added after the adapter is set, so it is not told about
                    // the starting page 0. The look for page 0 is applied here instead.
                    applyFirstTabTint(true);
                    updateTabIndicator(true);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void setDividerVisible(boolean visible) {
        if (tabDivider != null) {
            tabDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sends folder-open events for the category and saves a breadcrumb string. The breadcrumb is
     * "Folder-" plus the fixed parent's tracking part, then either the category's part (for
     * position 0) or the shown page's part followed by the category's part, all joined by "_". The
     * trackers run before saveVnSourceTracking, so they receive the earlier source value.
     * savePreviousView then reads back the breadcrumb just saved.
     */
    private void trackFolderSelection(int position, ArrayList categories, Category category) {
        try {
            Category parentCategory = Category.newCate(1006196, "Bộ Khoa học và Công nghệ");
            // Read after handleSelection has moved the pager, so this is normally the page just
            // selected.
            Category currentCategory = (Category) categories.get(viewPager.getCurrentItem());

            if (parentCategory != null && currentCategory != null) {
                String previousView;
                if (position == 0) {
                    previousView = "Folder-"
                            + TrackUtils.convertVnSourceTracking(parentCategory.categoryId, parentCategory.cateName)
                            + "_" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName);
                } else {
                    previousView = "Folder-"
                            + TrackUtils.convertVnSourceTracking(parentCategory.categoryId, parentCategory.cateName)
                            + "_" + TrackUtils.convertVnSourceTracking(currentCategory.categoryId, currentCategory.cateName)
                            + "_" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName);
                }

                VnExpress.trackingOpenFolderGTM(this, "Category", parentCategory, category,
                        TrackUtils.getVnSourceTracking(this), "Pinbar", "");

                VnExpress.trackingHeaderGTM(this, category.cateName);

                // The address argument is the category name passed through cleanText, with its
                // words joined by addLineHorizontalToBetweenWords, and appended to a fixed base
                // address.
                EClick.trackingLa2Folder(this, PageType.FOLDER, 1000000,
                        category.categoryId,
                        "https://news.example//"
                                + AppUtils.addLineHorizontalToBetweenWords(
                                        AppUtils.cleanText(category.cateName)),
                        TrackUtils.getVnSourceTracking(this), "Pinbar", "");

                TrackUtils.saveVnSourceTracking(this, previousView);
                TrackUtils.savePreviousView(this, TrackUtils.getVnSourceTracking(this));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * On the first page the indicator height is 0 and selected and unselected text share one
     * color, so no strip tab looks selected. On other pages the indicator is 2 dp in pixels, for
     * example density 2.75 gives round(5.5) = 6 px, and the selected tab gets its own color.
     */
    private void updateTabIndicator(boolean isFirstTab) {
        try {
            boolean isNight = ConfigUtils.isNightMode(this);
            int unselectedColor = Color.parseColor(isNight ? "#B3FFFFFF" : "#5F5F5F");
            int selectedColor = Color.parseColor(isNight ? "#CF5D85" : "#B13460");
            int indicatorHeight = Math.round(getResources().getDisplayMetrics().density * 2.0f);

            if (isFirstTab) {
                tabView.setSelectedTabIndicatorHeight(0);
                tabView.setTabTextColors(unselectedColor, unselectedColor);
            } else {
                tabView.setSelectedTabIndicatorHeight(indicatorHeight);
                tabView.setTabTextColors(unselectedColor, selectedColor);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onChangeStatusBar() {
        try {
            if (!ConfigUtils.isNightMode(this)) {
                contentLayout.setBackgroundColor(getColor(R.color.back_normal));
                // setSystemUiVisibility replaces all earlier flags, so in day mode the status bar
                // and navigation bar both get dark icons.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                contentLayout.setBackgroundColor(getColor(R.color.back_night_mode));
                // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR alone, so the light status bar flag is
                // cleared in night mode.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // ADJUST_PAN pans the window rather than resizing it when a soft keyboard opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before setupCategories and refreshTheme, which both use the bound
        // fields. The category passed only has to be non-null for the pager to be built.
        setContentView(LayoutIds.activityScienceTechnology);
        bindViews();
        setupCategories(Category.newCate(1006196, "Hoạt động Bộ KH&CN"));
        refreshTheme();
        loadAfterInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current activity and screen name are set on every resume, not only at creation, so
        // they are set again after returning from another screen such as the web view.
        setCurrentActivityName(ActivityType.SCIENCE_TECHNOLOGY_ACTIVITY);
        BaseActivity.setScreenName("science_technology_screen");
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        // Re-colors the page for the current day or night setting. bottomDivider is the only view
        // checked for null, so any other null view ends in the catch and leaves the views after it
        // uncolored.
        try {
            boolean isNight = ConfigUtils.isNightMode(this);
            rootLayout.setBackgroundColor(getColor(isNight ? R.color.back_night_mode : R.color.back_normal));
            headerLayout.setBackgroundResource(R.drawable.bg_top_science_technology_page);
            tabDivider.setBackgroundColor(getColor(isNight ? R.color.line_nm : R.color.line));
            if (bottomDivider != null) {
                bottomDivider.setBackgroundColor(getColor(isNight ? R.color.line_nm : R.color.line));
            }
            logoImage.setImageResource(isNight ? R.drawable.logo_science_technology_nm : R.drawable.logo_science_technology);
            toolbar.setNavigationIcon(isNight ? R.drawable.deco_icon_chevron_left_filled_24_nm : R.drawable.deco_icon_chevron_left_filled_24);
            toolbar.setBackgroundColor(getColor(R.color.transparent));
            appBarLayout.setBackgroundColor(getColor(R.color.transparent));
            contentLayout.setBackgroundColor(getColor(isNight ? R.color.back_night_mode : R.color.back_normal));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
