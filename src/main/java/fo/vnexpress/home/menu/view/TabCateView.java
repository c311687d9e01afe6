/*
 * Shows a horizontal strip of category tabs above a pager, with a side icon and a divider, and
 * restyles them for night mode and a dark mode. setUpWithPager must run first: it stores the
 * category list, hands the pager to the tab strip and gives each tab a custom view. Later,
 * refreshTabs rebinds those views from the shared selectedIndex, nightMode and darkMode fields.
 * Tab events go through one listener: reselecting a tab posts a sticky EventBus event and calls
 * the CategorySelectListener, while selecting one only changes the divider. The dark-mode, icon
 * and selection methods end by rebinding the tabs so text and indicator colours match the current
 * state.
 */
package fo.vnexpress.home.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fo.vnexpress.home.view.HorizontalTabView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusCheckClickCategory;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;

import fpt.vnexpress.core.listener.CategorySelectListener;

import org.greenrobot.eventbus.EventBus;

import app.ui.base.DrawableResourceIds;
import app.ui.base.ViewIds;
import app.ui.base.LayoutIds;

public class TabCateView extends FrameLayout {

    private LayoutInflater layoutInflater;
    private HorizontalTabView tabView;
    private ImageView iconView;
    private View divider;
    /**
     * Cached by applyNightMode and read by inflateTabView and setTabText, while bindTabView and
     * applyIconState ask ConfigUtils again each time.
     */
    private boolean nightMode;
    private CategorySelectListener selectListener;
    /**
     * Raw list whose items are cast to Category, where item i labels tab i; null until
     * setUpWithPager.
     */
    private ArrayList categories;
    /**
     * Set by applyDarkMode; when true, a selected tab is drawn in white and unselected ones in
     * translucent white.
     */
    private boolean darkMode;
    /**
     * Index that refreshTabs draws as selected, except that index 0 is never drawn selected.
     */
    private int selectedIndex = 0;
    private LinearLayout tabContainer;

    /**
     * Non-null only after setUpWithPager, which lets applyNightMode tell whether there are tab
     * views to rebind.
     */
    private LoadedMarker loadedMarker;
    private ViewPager viewPager;
    /**
     * Custom view of the tab whose category id is 1005953, captured while binding; stays null
     * until such a category is bound.
     */
    private View fastNewsView;

    public TabCateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public View getViewTabFastNews() {
        return fastNewsView;
    }

    private void initViews(Context context) {
        layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout's own root params are dropped and explicit
        // MATCH_PARENT params are given when adding it; the findViewById calls below only work
        // once it is added.
        View rootView = layoutInflater.inflate(LayoutIds.tabCateView, null);
        addView(rootView, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));

        tabView = findViewById(ViewIds.tabLayout);
        tabContainer = findViewById(ViewIds.tabContainer);

        iconView = findViewById(ViewIds.iconView);

        divider = findViewById(ViewIds.divider);

        // Runs before setUpWithPager, so loadedMarker is still null and applyNightMode only sets
        // backgrounds without touching the null category list.
        setupTabListener();
        applyNightMode();
    }

    public void setUpWithPager(ViewPager pager, ArrayList categoryList) {
        categories = categoryList;
        viewPager = pager;
        loadedMarker = new LoadedMarker();
        tabView.setUpWithAdapter(pager);

        // With zero tabs in the strip setupTabs returns at once, so no custom views are made.
        setupTabs();
    }

    public void applyNightMode() {
        nightMode = ConfigUtils.isNightMode(getContext());
        divider.setBackgroundColor(getContext().getColor(
                nightMode ? R.color.line_nm : R.color.line
        ));

        if (nightMode) {
            tabContainer.setBackgroundResource(R.drawable.bg_border_line_bottom_icon_home_nm);
        } else {
            tabContainer.setBackgroundResource(R.drawable.bg_border_line_bottom_icon_home);
        }

        if (loadedMarker != null) {
            refreshTabs();
        }
    }

    /**
     * Stores the index without rebinding, so the selected styling appears only at the next
     * refreshTabs.
     */
    public void setCurrentTab(int index) {
        tabView.selectTabLater(index);
        selectedIndex = index;
    }

    public void applyDarkMode(boolean enabled, boolean isAppOpen, int newIndex) {
        darkMode = enabled;

        if (enabled) {
            tabContainer.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            iconView.setBackgroundColor(getContext().getColor(R.color.back_night_mode));

        } else {
            // darkMode is already false here, so applyIconState picks an opaque icon background;
            // applyNightMode then restores the divider and container colours, and the tabs may be
            // rebound up to three times.
            applyIconState(isAppOpen, newIndex);
            applyNightMode();
        }

        refreshTabs();
    }

    /**
     * Both branches keep the container visible; only the divider switches between visible and
     * invisible.
     */
    public void setContainerVisible(boolean visible, boolean animate, boolean showAll) {
        if (visible) {
            tabContainer.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
        } else {
            tabContainer.setVisibility(VISIBLE);
            divider.setVisibility(INVISIBLE);
        }
    }

    private void setupTabs() {
        if (categories == null || tabView.getTabCount() == 0) {
            return;
        }

        // Stops at the shorter of tabs and categories: with 10 tabs and 8 categories, tabs 8 and 9
        // keep their default view.
        for (int index = 0; index < tabView.getTabCount() && index < categories.size(); index++) {
            TabLayout.Tab tab = tabView.getTabAt(index);
            if (tab == null) {
                continue;
            }

            // This local shadows the tabView field inside the loop body, so it is the inflated tab
            // view, not the strip.
            View tabView = inflateTabView(index);
            tab.setCustomView(tabView);
            bindTabView(tabView, index, false);

            if (index == 0) {
                // Posted so the width fix runs after the tab view is laid out and has layout
                // params.
                tab.view.post(() -> fixTabWidth(tab));
            }
        }
    }

    private View inflateTabView(int index) {
        Category category = (Category) categories.get(index);
        int type = resolveTabType(category);
        int layoutId = (type == 2)
                ? (nightMode ? LayoutIds.tabItemSpecialNight : LayoutIds.tabItemSpecial)
                : (nightMode ? LayoutIds.tabItemNight : LayoutIds.tabItem);

        // Passing the strip as parent without attaching lets the inflated root keep its layout
        // params.
        return layoutInflater.inflate(layoutId, tabView, false);
    }

    // Category 2000000 uses the special tab layout
    private int resolveTabType(Category category) {
        return (category.categoryId == 2000000) ? 2 : 0;
    }

    private void bindTabView(View tabLayout, int index, boolean isSelected) {
        // Skips a tab without a custom view or with no matching category.
        if (tabLayout == null || index >= categories.size()) {
            return;
        }

        Category category = (Category) categories.get(index);
        TextView cateName = tabLayout.findViewById(ViewIds.categoryName);
        View indicator = tabLayout.findViewById(ViewIds.indicator);
        LinearLayout leftDivider = tabLayout.findViewById(ViewIds.leftDivider);
        LinearLayout rightDivider = tabLayout.findViewById(ViewIds.rightDivider);
        ImageView iconFast = tabLayout.findViewById(ViewIds.tabIcon);

        tabLayout.setMinimumHeight(AppUtils.px2dp(46.0));

        if (cateName != null) {
            cateName.setText(category.cateName);
            // Reads night mode from ConfigUtils directly, not from the cached nightMode field.
            if (ConfigUtils.isNightMode(getContext())) {
                cateName.setTextColor(getContext().getColor(R.color.white_99));

            } else {
                cateName.setTextColor(getContext().getColor(R.color.text_nolmar_tabcate));
            }
        }

        // The left divider is always hidden and the right one shows on every tab but the first, so
        // separators sit between neighbours.
        if (index == 0) {
            if (leftDivider != null) {
                leftDivider.setVisibility(GONE);
            }
            if (rightDivider != null) {
                rightDivider.setVisibility(GONE);
            }
        } else {
            if (leftDivider != null) {
                leftDivider.setVisibility(GONE);
            }
            if (rightDivider != null) {
                rightDivider.setVisibility(VISIBLE);
            }
        }

        if (category.categoryId == 1005953) {
            fastNewsView = tabLayout;
        }

        // setTabText then replaces the plain text with the styled HTML text.
        setTabText(cateName, indicator, category, isSelected);
    }

    private static void fixTabWidth(TabLayout.Tab tab) {
        ViewGroup.LayoutParams params = tab.view.getLayoutParams();
        params.width = AppUtils.px2dp(50.0);
        tab.view.setLayoutParams(params);
        tab.view.setMinimumWidth(AppUtils.px2dp(50.0));
        tab.view.requestLayout();
    }

    public void refreshTabs() {
        // With no tabs the loop ends before categories.size() is read; otherwise categories must
        // already be set by setUpWithPager.
        for (int index = 0; index < tabView.getTabCount() && index < categories.size(); index++) {
            TabLayout.Tab tab = tabView.getTabAt(index);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }

            boolean isSelected = (index == selectedIndex);
            // The first tab is always drawn unselected, whatever selectedIndex holds.
            if (index == 0) {
                isSelected = false;
            }

            bindTabView(tab.getCustomView(), index, isSelected);
        }
    }

    private void setupTabListener() {
        tabView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Called when the already-selected tab is chosen again: id 1000000 only notifies
                // the listener, 2000000 does neither, and any other id both posts the event and
                // notifies.
                int index = tab.getPosition();
                Category category = (Category) categories.get(index);

                if (category.categoryId != 1000000 && category.categoryId != 2000000) {
                    EventBus.getDefault().postSticky(new EventBusCheckClickCategory<>("FragmentHome.class", category));
                }

                if (selectListener != null && category.categoryId != 2000000) {
                    selectListener.onCategorySelected(index, category);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 2 hide the divider; position 3 and beyond show it.
                if (tab.getPosition() > 2) {
                    setContainerVisible(true, false, false);
                } else {
                    setContainerVisible(false, false, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Only the old tab is restyled here; the new selection is styled by refreshTabs.
                updateTabText(tab, false);
            }
        });
    }

    private void setTabText(TextView textView, View indicator, Category category, boolean isSelected) {
        if (textView == null) {
            return;
        }

        // Unless dark mode and selected coincide, colours come from the category or defaults; the
        // else branch handles a selected tab in dark mode.
        if (!darkMode || !isSelected) {
            if (isSelected) {
                String baseColor = nightMode
                        ? Category.getColorNightMode(getContext(), category.categoryId)
                        : Category.getColor(getContext(), category.categoryId);

                // A flag of 0 is the same as Html.FROM_HTML_MODE_LEGACY.
                textView.setText(Html.fromHtml(
                        "<b><font color=\"" + baseColor + "\">" + category.cateName + "</font></b>",
                        0
                ));

                if (indicator != null) {
                    indicator.setVisibility(VISIBLE);
                    if (baseColor != null && !baseColor.trim().equals("")) {
                        // Insert a 0x59 alpha right after the '#'
                        String alphaColor = baseColor.substring(0, 1) + "59" + baseColor.substring(1);
                        // For example "#B42652" becomes "#59B42652"; night mode uses the base
                        // colour unchanged.
                        indicator.setBackgroundColor(Color.parseColor(nightMode ? baseColor : alphaColor));
                    } else {
                        // Fallback when the category has no colour string.
                        indicator.setBackgroundColor(Color.parseColor(nightMode ? "#FFFFFF" : "#59B42652"));
                    }
                }


            } else {
                if (indicator != null) {
                    indicator.setVisibility(View.GONE);
                }

                if (darkMode) {
                    textView.setText(Html.fromHtml(
                            "<b><font color=\"#99FFFFFF\">" + category.cateName + "</font></b>",
                            0
                    ));
                } else {
                    // With no font tag, the text colour set in bindTabView stays in effect.
                    textView.setText(Html.fromHtml("<b>" + category.cateName + "</b>", Html.FROM_HTML_MODE_LEGACY));
                }
            }
        } else {
            // Selected tab in dark mode: white bold text and a white indicator.
            textView.setText(Html.fromHtml(
                    "<b><font color=\"#FFFFFF\">" + category.cateName + "</font></b>",
                    0
            ));

            if (indicator != null){
                indicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
                indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateTabText(TabLayout.Tab tab, boolean isSelected) {
        View tabLayout = tab.getCustomView();
        // Guards against tabs without a custom view or beyond the category list.
        if (tabLayout == null || tab.getPosition() >= categories.size()) {
            return;
        }

        Category category = (Category) categories.get(tab.getPosition());
        TextView cateName = tabLayout.findViewById(ViewIds.categoryName);
        View indicator = tabLayout.findViewById(ViewIds.indicator);
        setTabText(cateName, indicator, category, isSelected);
    }

    public void applyIconState(boolean isAppOpen, int newIndex) {
        boolean nightModeEnabled = ConfigUtils.isNightMode(this.getContext());
        // App-open state: open icon with no padding, on a transparent background in dark mode and
        // an opaque one otherwise.
        if (isAppOpen) {
            iconView.setImageDrawable(this.getContext().getDrawable(
                    nightModeEnabled ? DrawableResourceIds.iconOpenNight : DrawableResourceIds.iconOpen
            ));

            if (!darkMode) {
                iconView.setBackgroundColor(this.getContext().getColor(
                        nightModeEnabled ? R.color.back_night_mode : R.color.back_normal
                ));
            } else {
                iconView.setBackgroundColor(this.getContext().getColor(R.color.transparent));
            }

            iconView.setPadding(AppUtils.px2dp(0.0), AppUtils.px2dp(0.0),
                    AppUtils.px2dp(0.0), AppUtils.px2dp(0.0));
        } else {
            // Otherwise the icon shows active on a circle when newIndex is 0, and inactive on
            // another circle for any other index.
            if (newIndex == 0) {
                iconView.setImageDrawable(this.getContext().getDrawable(
                        nightModeEnabled ? DrawableResourceIds.iconActiveNight : DrawableResourceIds.iconActive
                ));
                iconView.setBackground(this.getContext().getDrawable(
                        nightModeEnabled ? R.drawable.background_circle_notification_item_actived_nm : R.drawable.background_circle_notification_item
                ));
            } else {
                iconView.setImageDrawable(this.getContext().getDrawable(
                        DrawableResourceIds.iconInactive
                ));
                iconView.setBackground(this.getContext().getDrawable(
                        nightModeEnabled ? R.drawable.background_circle_notification_item_nm : R.drawable.background_circle_gray
                ));
            }

            // Closed states get a padding of AppUtils.px2dp(4.0) on every side, unlike the zero
            // padding when open.
            iconView.setPadding(AppUtils.px2dp(4.0), AppUtils.px2dp(4.0),
                    AppUtils.px2dp(4.0), AppUtils.px2dp(4.0));
        }

        refreshTabs();
    }

    public void setSelectListener(CategorySelectListener listener) {
        selectListener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;

        // The index is stored even when out of range, in which case no tab is drawn selected.
        if (index >= 0 && index < tabView.getTabCount()) {
            TabLayout.Tab tab = tabView.getTabAt(index);
            if (tab != null) {
                // Selecting runs the listener, which resets the old tab and sets the divider;
                // refreshTabs afterwards draws the new selection.
                tabView.selectTab(tab);
            }
        }

        refreshTabs();
    }

    /**
     * Its only role is to be non-null once setUpWithPager has run.
     */
    class LoadedMarker {
    }
}
