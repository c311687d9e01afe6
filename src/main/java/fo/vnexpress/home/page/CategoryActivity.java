/*
 * Category screen built on a two-page NoSwipeViewPager: page 0 by default, and page 1 together
 * with a panel, reached by the sort toggle. The pages expose an OnDataRefreshListener as the tag
 * of views found under fixed ids, and the activity notifies them on every toggle, save and back
 * press. listShown tracks the toggle, and resultSet records a completed save so that back can end
 * the screen with RESULT_OK. Between onStart and onStop it listens on EventBus for sticky events
 * that show or hide the narrow hint icon and hide the mini player, removing each sticky event
 * after handling. CategoryView callbacks drive the save tab, and StringCallback.accept replaces
 * the title.
 */
package fo.vnexpress.home.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.callback.OnDataRefreshListener;
import app.callback.StringCallback;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusHideSortCategoryHint;
import fpt.vnexpress.core.model.eventbus.EventBusShowOrHideNarrowView;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.podcast.PodcastsMiniPlayer;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.view.NoSwipeViewPager;
import pager.FixedCategoryPagerAdapter;
import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;
import common.CategoryView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryActivity extends BaseActivity implements CategoryView, StringCallback {

    private Toolbar toolbar;
    private ImageView sortToggle;
    private NoSwipeViewPager viewPager;
    private LinearLayout tabContainer;
    private TextView titleText;
    private View panelView;
    /**
     * True while page 1 and the panel are shown; flipped on each toggle click and when back is
     * pressed on page 1.
     */
    private boolean listShown = false;
    /**
     * Set only by onSaveComplete; onBackPressed then finishes with RESULT_OK instead of a plain
     * exit.
     */
    private boolean resultSet = false;
    private FixedCategoryPagerAdapter pagerAdapter;
    private Category subCategory;
    private Category category;
    private LinearLayout miniPlayerContainer;
    private ImageView narrowIcon;
    /**
     * Cached by checkNavigationBar; showPanel and hidePanel pass it back in after changing the
     * panel's visibility.
     */
    private int navigationBarHeight;
    private View headerView;

    private void setupToggleListener() {
        // Any click permanently closes the hint through HintManager, hides the narrow icon and
        // posts a sticky event telling FragmentListCategory to hide its sort hint, before
        // switching pages.
        sortToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HintManager.closeHint(HintManager.CATEGORY_SETTING_HINT);
                narrowIcon.setVisibility(View.GONE);
                EventBus.getDefault().postSticky(new EventBusHideSortCategoryHint<>("FragmentListCategory.class", true));
                // The first click goes from false to true: it shows page 1 and the panel and
                // notifies page 1's listener with true. The next click reverses this back to page
                // 0.
                listShown = !listShown;
                if (listShown) {
                    viewPager.setCurrentItem(1);
                    sortToggle.setSelected(true);
                    showPanel();
                    // Page views carry their refresh listener as tag, looked up by fixed ids
                    View found = viewPager.findViewById(2000000);
                    // If the page view is not created yet or its tag is not a listener, the
                    // notification is skipped silently.
                    if (found != null && found.getTag() != null && found.getTag() instanceof OnDataRefreshListener) {
                        (
                                (OnDataRefreshListener) found.getTag()
                        ).onChanged(true);
                    }
                } else {
                    // On closing, the panel is hidden before the pager moves back to page 0, the
                    // reverse of the opening order.
                    hidePanel();
                    viewPager.setCurrentItem(0);
                    sortToggle.setSelected(false);
                    View found = viewPager.findViewById(1237);
                    if (found != null && found.getTag() != null && found.getTag() instanceof OnDataRefreshListener) {
                        (
                                (OnDataRefreshListener) found.getTag()
                        ).onChanged(true);
                    }
                }
            }
        });
    }

    private void readIntentExtras() {
        // Without extras both categories stay null and are passed to the pager adapter as null.
        if (getIntent().getExtras() != null) {
            subCategory = getIntent().getExtras().getParcelable("36_extra_sub_category");
            category = getIntent().getExtras().getParcelable("6_extra_category");
        }
    }

    private void initViews() {
        sortToggle = findViewById(ViewIds.ic_sort);
        tabContainer = findViewById(ViewIds.container_tab);
        panelView = findViewById(ViewIds.view_panel);
        titleText = findViewById(ViewIds.txt_category_title);
        viewPager = findViewById(ViewIds.pager_category);
        // category and subCategory must already be read, which is why onCreate calls
        // readIntentExtras before initViews.
        pagerAdapter = new FixedCategoryPagerAdapter(getSupportFragmentManager(), get(), category, subCategory);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Here checkNavigationBar only caches the height for later panel toggles.
        checkNavigationBar(DeviceUtils.getNavigationBarHeight(this));
    }

    private void updateHintVisibility() {
        // An accepted hint shows the narrow icon and hides the sort label; otherwise the label is
        // shown and the icon hidden. narrowIcon must be bound first, which onCreate does before
        // calling this.
        if (HintManager.isAcceptedShow(HintManager.CATEGORY_SETTING_HINT)) {
            narrowIcon.setVisibility(View.VISIBLE);
            findViewById(ViewIds.container_sort_label).setVisibility(View.GONE);
        } else {
            narrowIcon.setVisibility(View.GONE);
            findViewById(ViewIds.container_sort_label).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveComplete() {
        hidePanel();
        viewPager.setCurrentItem(0);
        sortToggle.setSelected(false);
        View found = viewPager.findViewById(1237);
        if (found != null && found.getTag() != null && found.getTag() instanceof OnDataRefreshListener) {
            (
                    (OnDataRefreshListener) found.getTag()
            ).onChanged(true);
        }
        resultSet = true;
    }

    public PodcastsMiniPlayer getMiniPlayer() {
        return super.getPodcastsMiniPlayer();
    }

    public void hidePanel() {
        // Acts only when the panel is visible, so repeated calls are no-ops and do not rerun
        // checkNavigationBar.
        if (panelView != null && panelView.getVisibility() == View.VISIBLE) {
            panelView.setVisibility(View.GONE);
            checkNavigationBar(navigationBarHeight);
        }
    }

    @Override
    public View getSaveButton() {
        // The tab container acts as the save button, and setDirty highlights it.
        return tabContainer;
    }

    @Override
    protected void checkNavigationBar(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
    }

    public void showPanel() {
        try {
            // Mirror of hidePanel: acts only when the panel is gone, and any exception is logged.
            if (panelView != null && panelView.getVisibility() == View.GONE) {
                panelView.setVisibility(View.VISIBLE);
                checkNavigationBar(navigationBarHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hideHint(EventBusShowOrHideNarrowView showOrHideNarrowView) {
        // Only events aimed at this class change the icon, but the sticky event is removed
        // whatever its target, so it is not redelivered on the next register.
        if (showOrHideNarrowView.isTarget("CategoryActivity.class")) {
            if (showOrHideNarrowView.data) {
                narrowIcon.setVisibility(View.VISIBLE);
            } else {
                narrowIcon.setVisibility(View.GONE);
            }
        }
        EventBus.getDefault().removeStickyEvent(showOrHideNarrowView);
    }

    @Override
    public void onBackPressed() {
        try {
            // Flow: with both extras present, a plain back. Otherwise it pops one platform
            // fragment back-stack entry if there is one, or notifies page 0 with false and page 1
            // with true and finishes with RESULT_OK after a save. Then, on page 1, it returns to
            // page 0 instead of leaving; on page 0 it does the default back and closes the hint.
            if (miniPlayerContainer != null) {
                miniPlayerContainer.setVisibility(View.GONE);
            }
            if (category != null && subCategory != null) {
                super.onBackPressed();
                return;
            }
            // getFragmentManager is the platform fragment manager, not the support manager the
            // pager adapter was given.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStackImmediate();
            } else {
                View found = viewPager.findViewById(1237);
                if (found != null && found.getTag() != null && found.getTag() instanceof OnDataRefreshListener) {
                    (
                            (OnDataRefreshListener) found.getTag()
                    ).onChanged(false);
                }
                found = viewPager.findViewById(2000000);
                if (found != null && found.getTag() != null && found.getTag() instanceof OnDataRefreshListener) {
                    (
                            (OnDataRefreshListener) found.getTag()
                    ).onChanged(true);
                }
                if (resultSet) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
            if (viewPager.getCurrentItem() == 1) {
                listShown = !listShown;
                sortToggle.setSelected(false);
                hidePanel();
                viewPager.setCurrentItem(0);
            } else {
                super.onBackPressed();
                HintManager.closeHint(HintManager.CATEGORY_SETTING_HINT);
            }
            // The sort toggle and the fixed default title are restored here, undoing what accept
            // changed.
            sortToggle.setVisibility(View.VISIBLE);
            titleText.setText("Chuyên mục");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onChangeStatusBar() {
        try {
            // The theme is applied before the window flags are set, inside a try so a failure is
            // only logged.
            setTheme(R.style.AppThemeStatusBarPrimary);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_category);
        toolbar = findViewById(ViewIds.toolbar);
        headerView = findViewById(ViewIds.view_status_bar);
        narrowIcon = findViewById(ViewIds.ic_narrow);
        // The toolbar becomes the action bar with up enabled, and then its navigation icon is
        // removed. Back is handled by the separate btn_back view instead.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(null);
        toolbar.setBackgroundColor(getColor(R.color.white));
        findViewById(ViewIds.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        readIntentExtras();
        initViews();
        updateHintVisibility();
        setupToggleListener();
        // refreshTheme has to run after initViews because it uses panelView, tabContainer and
        // titleText.
        refreshTheme();
        loadAfterInit();
        validateFonts();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer fragmentTarget) {
        // Hides the container only for an event aimed at this class, carrying a Boolean and with a
        // non-null container. The Boolean's value is not checked, and the event is always removed
        // afterwards.
        if (fragmentTarget.isTarget("CategoryActivity.class") && fragmentTarget.data instanceof Boolean
                && miniPlayerContainer != null) {
            miniPlayerContainer.setVisibility(View.GONE);
        }
        EventBus.getDefault().removeStickyEvent(fragmentTarget);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCountOpenPage();
        setCurrentActivityName(ActivityType.CATEGORY_ACTIVITY);
        VnExpress.trackingGeneral(this, "", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means sticky events posted while the
        // screen is stopped arrive on the next onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setDirty(boolean isHighlighted) {
        // The highlight flag is stored as the tab container's tag. Highlighted uses the
        // highlighted background with white text; otherwise the normal background with black text.
        tabContainer.setTag(isHighlighted);
        if (isHighlighted) {
            tabContainer.setBackgroundResource(DrawableResourceIds.bg_tab_highlighted);
            ((TextView) findViewById(ViewIds.txt_tab)).setTextColor(Color.parseColor("#ffffff"));
        } else {
            tabContainer.setBackgroundResource(DrawableResourceIds.bg_tab_normal);
            ((TextView) findViewById(ViewIds.txt_tab)).setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public void refreshTheme() {
        // Unlike the other screens this does not call super. In day mode it sets bg_tab_day,
        // replacing whatever background setDirty chose.
        if (ConfigUtils.isNightMode(get())) {
            toolbar.setBackgroundColor(getColor(R.color.primary_dark));
            titleText.setTextColor(getColor(R.color.title_night));
            panelView.setBackgroundColor(Color.parseColor("#444444"));
            tabContainer.setBackgroundResource(DrawableResourceIds.bg_tab_normal);
            narrowIcon.setImageResource(R.drawable.ic_grey_narrow);
        } else {
            toolbar.setBackgroundColor(getColor(R.color.white));
            titleText.setTextColor(getColor(R.color.primary_dark));
            panelView.setBackgroundColor(getColor(R.color.white));
            tabContainer.setBackgroundResource(DrawableResourceIds.bg_tab_day);
            narrowIcon.setImageResource(R.drawable.ic_blue_narrow);
        }
    }

    @Override
    public void accept(String title) {
        // Swaps in the given title and hides the sort toggle; onBackPressed later restores both.
        try {
            titleText.setText(title);
            sortToggle.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
