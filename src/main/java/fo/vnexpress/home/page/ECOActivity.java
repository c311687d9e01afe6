/*
 * Tabbed screen pairing an EcoPagerAdapter in a NoSwipeViewPager with a TabLayout. setupTabs
 * inflates a custom view for each page, gives the first five positions fixed ids and bolds the
 * starting tab. Tabs 0, 1 and 4 also get click listeners on their views that open a web page in
 * ActivityWebView. A page-change listener then keeps the bold label on the selected page through
 * updateSelectedTab. The starting page comes from the intent extra and falls back to 2 when the
 * extra key is missing.
 */
package fo.vnexpress.home.page;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import eco.EcoPagerAdapter;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.model.TabLayoutItem;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.NoSwipeViewPager;
import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class ECOActivity extends BaseActivity {

    private LinearLayout backButton;
    private TabLayout tabLayout;
    private NoSwipeViewPager viewPager;
    /**
     * Stays 0 when there are no extras at all, and becomes -1 when extras exist without the
     * position key.
     */
    private int initialPosition;
    private EcoPagerAdapter pagerAdapter;
    /**
     * Both listeners are kept so that setupTabs can remove the previous pair before adding new
     * ones, which stops repeated calls from stacking them.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    private void initViews() {
        backButton = findViewById(ViewIds.layout_back);
        tabLayout = findViewById(ViewIds.tabs_eco);
        viewPager = findViewById(ViewIds.pager_eco);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupTabs(int defaultPosition) {
        pagerAdapter = new EcoPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so it must follow setAdapter. The
        // loop then replaces each tab's view.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Inflated with a null parent, so the layout params are set by hand.
            View tabView = LayoutInflater.from(get()).inflate(LayoutIds.layout_tab_corona, null);
            tabView.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
            tabView.setPadding(0, 0, 0, 0);
            LinearLayout tabViewParent = (LinearLayout) tabView;
            TabLayoutItem tabLayoutItem = pagerAdapter.getTabItem(i);
            // The title label sits inside the first child of the inflated LinearLayout.
            TextView txtChildLabel = tabViewParent.getChildAt(0).findViewById(ViewIds.txt_tab_title);
            if (i == 0) {
                tabViewParent.setId(ViewIds.tab_first);
                // The listener on the custom view opens a fixed web page in ActivityWebView; tabs
                // 2 and 3 get only ids.
                tabViewParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityWebView.show(ECOActivity.this, "https://vnexpress.net/covid-19/huong-dan-f0-cach-ly-tai-nha?view=app");
                    }
                });
            } else if (i == 1) {
                tabViewParent.setId(ViewIds.tab_second);
                tabViewParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityWebView.show(ECOActivity.this, "https://vnexpress.net/covid-19/to-phan-ung-nhanh-tphcm?view=app");
                    }
                });
            } else if (i == 2) {
                tabViewParent.setId(ViewIds.tab_third);
            } else if (i == 3) {
                tabViewParent.setId(ViewIds.tab_fourth);
            } else if (i == 4) {
                tabViewParent.setId(ViewIds.tab_fifth);
                tabViewParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityWebView.show(ECOActivity.this, "https://vnexpress.net/covid-19/covid-19-viet-nam?view=app");
                    }
                });
            }
            // The colour state list is chosen once at build time, so a later night-mode switch
            // does not restyle these labels.
            if (ConfigUtils.isNightMode(this)) {
                txtChildLabel.setTextColor(getResources().getColorStateList(DrawableResourceIds.sub_tab_category_night_mode));
            } else {
                txtChildLabel.setTextColor(getResources().getColorStateList(DrawableResourceIds.sub_tab_category));
            }
            ArialFontUtils.validateFonts(txtChildLabel);
            txtChildLabel.setText(tabLayoutItem.title);
            // Only the start tab is bolded here; later changes come from updateSelectedTab.
            if (i == defaultPosition) {
                txtChildLabel.setTypeface(null, Typeface.BOLD);
            }
            TabLayout.Tab layout = tabLayout.getTabAt(i);
            if (layout != null) {
                layout.setCustomView(tabView);
            }
        }
        // The start page is set before the page listener is attached, so this first selection does
        // not call updateSelectedTab.
        viewPager.setCurrentItem(defaultPosition);
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        // The tab listener does nothing; selection styling is driven only by the pager listener.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                try {
                    // Any exception from restyling is logged and ignored, so paging keeps working.
                    updateSelectedTab(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void updateSelectedTab(int position) {
        // Each tab whose index equals position is bold and all others normal. For example,
        // position 3 bolds tab 3 and sets tabs 0, 1, 2 and 4 to normal.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabEco = tabLayout.getTabAt(i);
            LinearLayout containerView;
            TextView txtChildLabel;

            containerView = (tabEco != null) ? ((LinearLayout) tabEco.getCustomView()) : null;
            pagerAdapter.getTabItem(i);
            txtChildLabel = containerView.getChildAt(0).findViewById(ViewIds.txt_tab_title);
            if (txtChildLabel != null) {
                if (position == i) {
                    txtChildLabel.setTypeface(null, Typeface.BOLD);
                } else {
                    txtChildLabel.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            initialPosition = getIntent().getExtras().getInt("7_extra_position", -1);
        }
        setContentView(LayoutIds.activity_eco);
        initViews();
        int extraVal;
        // For example, extras without the key give -1 and start on page 2, extra 4 starts on page
        // 4, and no extras give 0 and page 0.
        if (initialPosition == -1) {
            extraVal = 2;
        } else {
            extraVal = initialPosition;
        }
        setupTabs(extraVal);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCountOpenPage();
        setCurrentActivityName(ActivityType.ECO_ACTIVITY);
        VnExpress.trackingGeneral(this, "", "");
        TrackUtils.saveVnSourceTracking(this, "");
        TrackUtils.savePreviousView(this, "ChamSocNguoiBenh");
    }

    @Override
    protected void checkNavigationBar(int navigationBarHeight) {

    }

}
