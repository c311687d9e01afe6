/*
 * Hosts a tabbed pager of your-news, category, author and podcast pages with a search field laid
 * over it. onCreate binds the views, starts a podcast list download that is stored locally, wires
 * the back, search, clear and Enter-key handlers, then builds the tabs at the position taken from
 * the intent and applies the theme. Every edit in the search box runs onSearch, which swaps
 * contentLayout for SearchContent; emptying the box swaps them back and refreshes the visible
 * page. Page switches hide the keyboard, refresh the page's fragment (found as the tag of a view
 * with a fixed id) and send tracking events.
 */
package fo.vnexpress.home.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fo.vnexpress.home.view.SearchContent;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.TabLayoutItem;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.view.ExViewBox;

import fpt.vnexpress.core.R;

import fragment.AuthorFragment;
import fragment.CategoryFragment;
import fragment.PodcastFragment;
import fragment.YourNewsFragment;

import adapter.TabPagerAdapter;

/**
 * Implementing OnHideKeyboardListener lets other components ask this screen to drop search focus
 * and close the keyboard through onHideKeyboard.
 */
public class YourNewsActivity extends BaseActivity implements listener.OnHideKeyboardListener {
    private LinearLayout btnBack;
    private View lineView;
    private SearchContent searchContent;
    private TextView titleView;
    private ExViewBox searchBox;
    private ImageView btnSearch;
    private ImageView btnClear;
    private LinearLayout contentLayout;
    private ImageView headerImage;
    private LinearLayout selectionBar;
    /**
     * Both listener fields are kept so setupTabs can remove the previous instances before adding
     * new ones; a second call would otherwise deliver each tab or page event twice.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Initial tab index: 0 unless the launching intent carries one. It must be read before
     * setupTabs uses it.
     */
    private int position = 0;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_news);
        // Must run before setupTabs(position) further down, or the pager always opens on the first
        // page.
        getPositionFromIntent();
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        lineView = findViewById(R.id.divider);
        headerImage = (ImageView) findViewById(R.id.header_image);
        btnClear = (ImageView) findViewById(R.id.btn_clear);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        searchContent = (SearchContent) findViewById(R.id.search_content);
        // Gives the search view a handle to this activity; onSearchListScrolled and selectPage are
        // public for callers outside this class.
        searchContent.setParentActivity(this);
        searchBox = (ExViewBox) findViewById(R.id.search_box);
        btnSearch = (ImageView) findViewById(R.id.btn_search);
        titleView = (TextView) findViewById(R.id.title);
        selectionBar = ((LinearLayout) findViewById(R.id.selection_bar));
        // The selection bar starts hidden; checkCategoryLimit hides it again once the chosen count
        // is within the limit.
        selectionBar.setVisibility(View.GONE);

        // Fire-and-forget request: nothing on this screen waits for it, and its result only goes
        // to local storage.
        loadPodcasts();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes an open search first and leaves the screen only when no search is
                // shown. Clearing the text fires the text watcher, so onSearch restores
                // contentLayout before the visible page is refreshed.
                if (searchContent.getVisibility() == View.VISIBLE) {
                    searchBox.setText("");
                    searchContent.setVisibility(View.GONE);
                    refreshCurrentPage(viewPager.getCurrentItem());
                } else {
                    onBackPressed();
                }
            }
        });

        // Searching runs on every change, so results follow the user's typing without pressing
        // search.
        searchBox.addTextChangedListener(createSearchTextWatcher());

        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the raw text, so a box holding only spaces passes; onSearch then
                // trims it to an empty keyword and shows the normal content again.
                if (searchBox.getText().toString().length() > 0) {
                    onSearch();
                } else {
                    AppUtils.showToast(get(), "Bạn phải nhập thông tin muốn tìm!");
                }
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") already triggers onSearch through the watcher, which hides the
                // search view and the clear button.
                searchBox.setText("");
                btnClear.setVisibility(View.GONE);
                refreshCurrentPage(viewPager.getCurrentItem());
            }
        });

        searchBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the ACTION_DOWN of Enter searches, so one press runs one search rather than
                // one for down and one for up. Returning false lets the key continue to default
                // handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (searchBox.getText().toString().length() > 0) {
                        onSearch();
                    } else {
                        AppUtils.showToast(get(), "Bạn phải nhập thông tin muốn tìm!");
                    }
                    return false;
                } else {

                    // Every other key event is left unconsumed, so letters, backspace and back
                    // reach the field's and the screen's default handling.
                    return false;
                }
            }
        });

        setupTabs(position);
        refreshTheme();
        MerriweatherFontUtils.validateFonts(titleView);
    }

    private void getPositionFromIntent() {
        // With no extras, position keeps its default of 0; a missing key also yields 0.
        if (getIntent().getExtras() != null) {
            position = getIntent().getExtras().getInt("7_extra_position", 0);
        }
    }

    private void loadPodcasts() {
        ApiAdapter.getListShowBuildTop(this, 30, 0, true, new Callback<ShowPodcast[]>() {
            @Override
            public void onResponse(ShowPodcast[] result, String rawBody) throws Exception {
                // A null result is ignored; each returned show is saved one by one, and nothing on
                // screen changes here.
                if (result != null) {
                    // Save to local storage
                    for (int i = 0; i < result.length; i++) {
                        PodcastUtils.savePodcastShowBuildTop(YourNewsActivity.this.get(), result[i]);
                    }
                }
            }
        });
    }

    private TextWatcher createSearchTextWatcher() {
        // Only onTextChanged acts, so a search runs after each insertion or deletion, including
        // the programmatic setText("") calls elsewhere.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                onSearch();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    private void setupTabs(int position) {
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // One custom tab view is built per adapter page. The ids are chosen by index: 0 your-news,
        // 1 category, 2 author, and every index from 3 up gets the podcast id.
        for (int i = 0; i < adapter.getCount(); i++) {
            LayoutInflater inflater = LayoutInflater.from(get());
            // Inflated with no parent, so the root of item_tab is the view itself, which the next
            // lines treat as a TextView.
            @SuppressLint("InflateParams") View viewTabItem = inflater.inflate(R.layout.item_tab, null, false);
            TabLayoutItem item = adapter.getTabItem(i);
            TextView tvTitle = (TextView) viewTabItem;
            TabLayout.Tab tab = null;

            if (i == 0) {
                tvTitle.setId(R.id.tab_your_news);
            } else if (i == 1) {
                tvTitle.setId(R.id.tab_category);
            } else if (i == 2) {
                tvTitle.setId(R.id.tab_author);
            } else {
                tvTitle.setId(R.id.tab_podcast);
            }

            // The tab text colours are fixed when the tabs are built. refreshTheme does not touch
            // them, so they follow the night-mode setting read at this moment.
            if (ConfigUtils.isNightMode(get())) {
                tvTitle.setTextColor(getResources().getColorStateList(R.drawable.tab_text_color_night));
            } else {
                tvTitle.setTextColor(getResources().getColorStateList(R.drawable.tab_text_color));
            }

            ArialFontUtils.validateFonts(tvTitle);

            tvTitle.setText(item.title);
            // getTabAt can return null, and that tab then keeps its default view.
            tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(viewTabItem);
            }
        }

        // Set the current position if any
        viewPager.setCurrentItem(position);

        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }

        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }

        // The tab listener reacts to nothing; page changes are handled by pageChangeListener
        // below.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    searchBox.clearFocus();
                    DeviceUtils.hideKeyboard(get(), searchBox);
                    // Every page switch counts as a page open, in addition to the count taken in
                    // onResume.
                    setCountOpenPage();

                    // Each page is located by the view with a fixed id whose tag holds its
                    // fragment. For example, selecting index 1 looks up id 1006 and refreshes the
                    // CategoryFragment found there.
                    if (position == 0) {
                        // View your_news
                        View view = viewPager.findViewById(1005);
                        if (view != null && view.getTag() != null && view.getTag() instanceof YourNewsFragment) {
                            YourNewsFragment yourNewsFragment = (YourNewsFragment) view.getTag();
                            yourNewsFragment.refresh();
                            VnExpress.trackingNavigationClick(get(), ("Danh sach yeu thich"), ("Danh sach yeu thich"));
                        } else {
                            // If the page's view or fragment tag is not there yet, the method
                            // returns before any tracking, so neither event is sent for that
                            // switch.
                            return;
                        }
                        VnExpress.trackingOpenScreen(get(), ("Danh sach yeu thich"), ("Của bạn"));
                    } else if (position == 1) {
                        // View Category
                        View view = viewPager.findViewById(1006);
                        if (view != null && view.getTag() != null && view.getTag() instanceof CategoryFragment) {
                            CategoryFragment categoryFragment = (CategoryFragment) view.getTag();
                            categoryFragment.refresh();
                            VnExpress.trackingNavigationClick(get(), ("Danh sach yeu thich"), ("Chuyen muc yeu thich"));
                        } else {
                            return;
                        }

                        VnExpress.trackingOpenScreen(get(), ("Danh sach yeu thich"), ("Chuyên mục"));
                    } else if (position == 2) {
                        // View Author
                        View view = viewPager.findViewById(1007);
                        // The author and podcast pages are only tracked on selection; they are not
                        // refreshed here.
                        if (view != null && view.getTag() != null && view.getTag() instanceof AuthorFragment) {
                            VnExpress.trackingNavigationClick(get(), ("Danh sach yeu thich"), ("Tac gia yeu thich"));
                        } else {
                            return;
                        }

                        VnExpress.trackingOpenScreen(get(), ("Danh sach yeu thich"), ("Tác giả"));
                    } else if (position == 3) {
                        // View Podcast
                        View view = viewPager.findViewById(1009);
                        if (view != null && view.getTag() != null && view.getTag() instanceof PodcastFragment) {
                            VnExpress.trackingNavigationClick(get(), ("Danh sach yeu thich"), ("Podcast yeu thich"));
                        } else {
                            return;
                        }

                        VnExpress.trackingOpenScreen(get(), ("Danh sach yeu thich"), ("Podcast"));
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onHideKeyboard() {
        searchBox.clearFocus();
        DeviceUtils.hideKeyboard(this, searchBox);
    }

    @Override
    protected void onChangeStatusBar() {
        try {
            setTheme(R.style.AppTheme);

            // In day mode the light status and navigation bar flags give dark system icons on the
            // light bar colour. Night mode sets the window status bar colour and clears those
            // flags. Both modes use pan mode so the keyboard shifts the window rather than
            // resizing it.
            if (!ConfigUtils.isNightMode(this)) {
                // set StatusBar & NavigateBar color
                setBackgroundColor(R.id.status_bar, getResources().getColor(fpt.vnexpress.core.R.color.bg_statusbar_navibar));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                setBackgroundColor(R.id.status_bar, getResources().getColor(fpt.vnexpress.core.R.color.bg_statusbar_navibar_nm));
                getWindow().setStatusBarColor(getResources().getColor(fpt.vnexpress.core.R.color.bg_statusbar_navibar_nm, getTheme()));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts each return to this screen as an open and records it as the current activity
        // type.
        setCountOpenPage();
        setCurrentActivityName(ActivityType.YOUR_NEW_ACTIVITY);
    }

    @Override
    protected void refreshTheme() {
        onChangeStatusBar();

        // Night mode also sets the indicator colour, the search text colour and the search bar
        // background. The day branch sets only the header, tab background, divider and title, so
        // those other three keep whatever value they already have.
        if (ConfigUtils.isNightMode(get())) {
            findViewById(R.id.header).setBackgroundColor(getColor(R.color.background_night));
            tabLayout.setBackground(getDrawable(R.drawable.bg_tab_night));
            tabLayout.setSelectedTabIndicatorColor(getColor(R.color.text_night));
            lineView.setBackgroundColor(getColor(R.color.divider_night));
            titleView.setTextColor(getColor(R.color.text_night));
            searchBox.setTextColor(getColor(R.color.text_night));
            findViewById(R.id.search_bar).setBackgroundResource(R.drawable.bg_search_night);
        } else {
            findViewById(R.id.header).setBackgroundColor(getColor(R.color.background));
            tabLayout.setBackground(getDrawable(R.drawable.bg_tab));
            lineView.setBackgroundColor(getColor(R.color.divider));
            titleView.setTextColor(getColor(R.color.title_text));
        }
    }

    /**
     * Handles indices 0 to 2 only; the podcast page and any other index are left unrefreshed. Used
     * when a search is closed, to reload the page underneath.
     */
    public void refreshCurrentPage(int pos) {
        if (pos == 0) {
            // View your_news
            View view = viewPager.findViewById(1005);
            if (view != null && view.getTag() != null && view.getTag() instanceof YourNewsFragment) {
                YourNewsFragment yourNewsFragment = (YourNewsFragment) view.getTag();
                yourNewsFragment.refresh();
            }
        } else if (pos == 1) {
            // View Category
            View view = viewPager.findViewById(1006);
            if (view != null && view.getTag() != null && view.getTag() instanceof CategoryFragment) {
                CategoryFragment categoryFragment = (CategoryFragment) view.getTag();
                categoryFragment.refresh();
            }
        } else if (pos == 2) {
            // View Author
            View view = viewPager.findViewById(1007);
            if (view != null && view.getTag() != null && view.getTag() instanceof AuthorFragment) {
                AuthorFragment authorFragment = (AuthorFragment) view.getTag();
                authorFragment.refresh();
            }
        }
    }

    /**
     * Builds the keyword by trimming, lower-casing and passing it through AppUtils.cleanText. For
     * example "  Bóng Đá " becomes "bóng đá" before cleaning. An empty result shows the normal
     * content and hides the search view and clear button; any other result does the reverse.
     */
    public void onSearch() {
        try {
            String mKeyword = searchBox.getText().toString().trim().toLowerCase();
            mKeyword = AppUtils.cleanText(mKeyword);
            // cleanText may return null, so null is treated the same as an empty keyword.
            if (mKeyword == null || mKeyword.equals("")) {
                contentLayout.setVisibility(View.VISIBLE);
                searchContent.setVisibility(View.GONE);
                btnClear.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.GONE);
                searchContent.setVisibility(View.VISIBLE);
                btnClear.setVisibility(View.VISIBLE);
            }
            // The search view is called even with an empty keyword, so it can reset its own
            // results.
            searchContent.search(mKeyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The search list was dragged: the keyboard goes away. */
    public void onSearchListScrolled() {
        searchBox.clearFocus();
        DeviceUtils.hideKeyboard(get(), searchBox);
    }

    /** A section of the search results was tapped: the search closes on that section's page. */
    public void selectPage(int page) {
        // Clearing the text already closes the search through the watcher; the explicit onSearch
        // repeats that step directly.
        searchBox.setText("");
        onSearch();
        // Out-of-range pages are ignored. With four pages, 0 to 3 switch the pager, while -1 or 4
        // only close the search.
        if (page >= 0 && page < adapter.getCount()) {
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * The limit is 20 selected categories. A sum of 21 shows the warning and leaves the selection
     * bar as it is, while 20 or fewer fades the bar out and hides it.
     */
    public void checkCategoryLimit(int sum) {
        if (sum > 20) {
            AppMessageUtils.showAlertMessage(this, "Chỉ được chọn 20 chuyên mục.", "warning", "snackbar_type_warning", false);
        } else {
            AnimationManager.startFadeOutAnimation(selectionBar);
            selectionBar.setVisibility(View.GONE);
        }
    }

    /**
     * The empty override means navigation-bar checks do nothing on this screen; the bar colours
     * come from onChangeStatusBar instead.
     */
    @Override
    protected void checkNavigationBar(int theme) {
    }
}
