/*
 * Shows a set of football schedule pages in a ViewPager under a tab strip, with one search box
 * above them that filters whichever page is showing. onCreate binds the views, wires the back,
 * search and clear controls, builds the tabs with setupTabs, then picks the opening page from the
 * launch extra or from the user's followed teams and tournaments. Pages are not reached through
 * the adapter. A view with a fixed id is found inside the pager, and its tag is cast to that
 * page's fragment type, which is then asked to reload or filter. A page change clears the search,
 * hides the keyboard and restyles the tabs before it reloads the new page.
 */
package fo.vnexpress.extra.widget.schedule;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import adapter.MatchPagerAdapter;

import fragment.LeagueScheduleFragment;
import fragment.ResultsFragment;
import fragment.TeamScheduleFragment;

import callback.HideKeyboardCallback;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.model.TabLayoutItem;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.model.widget.FootballFollow;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.view.ExViewBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import fpt.vnexpress.core.R;

/**
 * The HideKeyboardCallback hook at the end of the class clears the search box focus and hides the
 * soft keyboard.
 */
public class MatchActivity extends BaseActivity implements HideKeyboardCallback {
    private TabLayout tabLayout;
    private MatchPagerAdapter pagerAdapter;
    /**
     * Both listener fields hold the last listener setupTabs added. A later call can then remove it
     * before adding a new one, so listeners do not stack up.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private ViewPager viewPager;
    private LinearLayout backButton;
    private ExViewBox searchBox;
    private ImageView searchButton;
    private TextView headerText;
    private View separatorBottom;
    private View separatorTop;
    private ImageView searchIcon;
    private ImageView clearButton;
    private LinearLayout headerLayout;
    private LinearLayout hiddenLayout;
    private ArrayList<Follow> followedTeams;
    private ArrayList<Follow> followedTournaments;
    /**
     * Index of the page to open, 0 by default. readPositionExtra overwrites it, and it must run
     * before setupTabs reads the value.
     */
    private int selectedPosition = 0;

    /**
     * A missing extras bundle or a missing "7_extra_position" key leaves selectedPosition at 0.
     */
    private void readPositionExtra() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedPosition = extras.getInt("7_extra_position", 0);
        }
    }

    /**
     * Calls performSearch on every text change, so each keystroke and each programmatic setText
     * refilters the current page.
     */
    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                performSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
    }

    private void setupTabs(int startPosition) {
        pagerAdapter = new MatchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 2, up to two pages on either side of the current one stay attached, so
        // the id lookups in the pager can still find neighbouring page views.
        viewPager.setOffscreenPageLimit(2);
        // setupWithViewPager creates one tab per adapter page. It must run before the loop,
        // because getTabAt below needs those tabs to attach each custom view.
        tabLayout.setupWithViewPager(viewPager);

        for (int index = 0; index < pagerAdapter.getCount(); index++) {
            View tabView = LayoutInflater.from(get()).inflate(R.layout.tab_item, null);
            TabLayoutItem item = pagerAdapter.getTabItem(index);
            TextView tabText = (TextView) tabView;
            // Any index from 2 upward gets R.id.third_tab, so each id stays unique only while the
            // adapter has at most three pages.
            tabText.setId(index == 0 ? R.id.first_tab : index == 1 ? R.id.second_tab : R.id.third_tab);

            // Night mode picks the night colour state list for the tab text. The colour is chosen
            // once here, and refreshTheme does not change it.
            if (ConfigUtils.isNightMode(get())) {
                tabText.setTextColor(getResources().getColorStateList(R.drawable.tab_text_color_night));
            } else {
                tabText.setTextColor(getResources().getColorStateList(R.drawable.tab_text_color));
            }

            ArialFontUtils.validateFonts(tabText);
            tabText.setText(item.title);

            // Only the tab of startPosition starts bold. updateTabStyles moves the bold once
            // another page is selected.
            if (index == startPosition) {
                tabText.setTypeface(null, Typeface.BOLD);
            }

            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.setCustomView(tabView);
            }
        }

        // The page listener is added only after this call, so this first selection does not run
        // the clear-and-reload steps in onPageSelected.
        viewPager.setCurrentItem(startPosition);

        // Drops listeners left by an earlier setupTabs call before new ones are attached.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {}

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        };
        tabLayout.addOnTabSelectedListener(tabListener);
        tabSelectedListener = tabListener;

        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Any exception during the switch is caught and printed, so a failed lookup or
                // reload does not crash the page change.
                try {
                    searchBox.clearFocus();
                    DeviceUtils.hideKeyboard(get(), searchBox);
                    updateTabStyles(position);
                    searchBox.clearFocus();
                    // Setting empty text fires the TextWatcher, which runs performSearch with an
                    // empty query on the page getCurrentItem reports. That also hides the clear
                    // button.
                    searchBox.setText("");
                    clearButton.setVisibility(View.GONE);

                    // Each page's root view carries its controller as tag
                    if (position == 0) {
                        View view = viewPager.findViewById(3002);
                        if (view != null && view.getTag() != null && view.getTag() instanceof TeamScheduleFragment) {
                            ((TeamScheduleFragment) view.getTag()).reload();
                        }
                    } else if (position == 1) {
                        View view = viewPager.findViewById(3000);
                        if (view != null && view.getTag() != null && view.getTag() instanceof LeagueScheduleFragment) {
                            ((LeagueScheduleFragment) view.getTag()).reload();
                        }
                    } else if (position == 2) {
                        View view = viewPager.findViewById(3001);
                        if (view != null && view.getTag() != null && view.getTag() instanceof ResultsFragment) {
                            ((ResultsFragment) view.getTag()).reload();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        };
        viewPager.addOnPageChangeListener(pageListener);
        pageChangeListener = pageListener;
    }

    /**
     * Bolds the tab at selected and sets every other tab to normal. Tabs whose custom view is not
     * a TextView are skipped.
     */
    private void updateTabStyles(int selected) {
        for (int index = 0; index < tabLayout.getTabCount(); index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            View view = tab != null ? tab.getCustomView() : null;
            if (view instanceof TextView) {
                TextView tabText = (TextView) view;
                if (selected == index) {
                    tabText.setTypeface(null, Typeface.BOLD);
                } else {
                    tabText.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Reloads the page at index through the same id-and-tag lookup as onPageSelected. Nothing
     * happens when the view is missing or its tag is not the expected fragment type.
     */
    public void refreshPage(int index) {
        if (index == 0) {
            View view = viewPager.findViewById(3002);
            if (view != null && view.getTag() != null && view.getTag() instanceof TeamScheduleFragment) {
                ((TeamScheduleFragment) view.getTag()).reload();
                return;
            }
            return;
        }
        if (index == 1) {
            View view = viewPager.findViewById(3000);
            if (view != null && view.getTag() != null && view.getTag() instanceof LeagueScheduleFragment) {
                ((LeagueScheduleFragment) view.getTag()).reload();
                return;
            }
            return;
        }
        if (index == 2) {
            View view = viewPager.findViewById(3001);
            if (view != null && view.getTag() != null) {
                view.getTag();
            }
        }
    }

    /**
     * Trims and lower-cases the box text, passes it through AppUtils.cleanText and hands the
     * result to the current page's filter. For example, "  Arsenal " becomes "arsenal" before
     * cleanText runs.
     */
    public void performSearch() {
        try {
            String query = AppUtils.cleanText(searchBox.getText().toString().trim().toLowerCase());
            // The result of cleanText is checked for null as well as for empty. The clear button
            // shows only when some query remains.
            if (query == null || query.equals("")) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            // A current index above 2 matches no branch, so no page is filtered.
            int current = viewPager.getCurrentItem();
            if (current == 0) {
                View view = viewPager.findViewById(3002);
                if (view != null && view.getTag() != null && view.getTag() instanceof TeamScheduleFragment) {
                    ((TeamScheduleFragment) view.getTag()).filter(query);
                }
            } else if (current == 1) {
                View view = viewPager.findViewById(3000);
                if (view != null && view.getTag() != null && view.getTag() instanceof LeagueScheduleFragment) {
                    ((LeagueScheduleFragment) view.getTag()).filter(query);
                }
            } else if (current == 2) {
                View view = viewPager.findViewById(3001);
                if (view != null && view.getTag() != null && view.getTag() instanceof ResultsFragment) {
                    ((ResultsFragment) view.getTag()).filter(query);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the list in place. For "Manchester United" and "Newcastle United", the last words are
     * both "United", so the words before them decide, and "Manchester" sorts first.
     */
    public void sortFollowsByName(ArrayList<FootballFollow> list) {
        try {
            // Sort by the last word of the name, then by the word before it
            Collections.sort(list, new Comparator<FootballFollow>() {
                @Override
                public int compare(FootballFollow followA, FootballFollow followB) {
                    String nameA = followA.name;
                    String lastNameA = nameA.substring(nameA.lastIndexOf(" ") + 1);
                    String nameB = followB.name;
                    String lastNameB = nameB.substring(nameB.lastIndexOf(" ") + 1);
                    // The equality check is case-sensitive, but the comparison ignores case. So
                    // "united" and "United" go to compareToIgnoreCase and count as equal, with no
                    // tie-break.
                    if (!lastNameA.equals(lastNameB)) {
                        return lastNameA.compareToIgnoreCase(lastNameB);
                    }

                    // Takes everything before the last space and then cuts it down to its own last
                    // word. For "A B C" that leaves "B".
                    String firstNameA = nameA.substring(0, nameA.lastIndexOf(" "));
                    String firstNameB = nameB.substring(0, nameB.lastIndexOf(" "));
                    if (firstNameA.contains(" ")) {
                        firstNameA = firstNameA.substring(firstNameA.lastIndexOf(" ") + 1);
                    }
                    if (firstNameB.contains(" ")) {
                        firstNameB = firstNameB.substring(firstNameB.lastIndexOf(" ") + 1);
                    }
                    return firstNameA.compareToIgnoreCase(firstNameB);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a bottom margin of bottom pixels to the root view. The root's layout params must be
     * FrameLayout.LayoutParams, or the cast throws.
     */
    @Override
    protected void checkNavigationBar(int bottom) {
        ((FrameLayout.LayoutParams) findViewById(R.id.root_layout).getLayoutParams()).setMargins(0, 0, 0, bottom);
    }

    /**
     * Applies the DEFAULT theme and pan mode, so the keyboard pans the window rather than resizing
     * it. refreshTheme runs this every time.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            setTheme(R.style.DEFAULT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        readPositionExtra();
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        backButton = (LinearLayout) findViewById(R.id.back_button);
        separatorBottom = findViewById(R.id.separator_bottom);
        separatorTop = findViewById(R.id.separator_top);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        clearButton = (ImageView) findViewById(R.id.clear_button);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        searchBox = (ExViewBox) findViewById(R.id.search_box);
        searchButton = (ImageView) findViewById(R.id.search_button);
        headerText = (TextView) findViewById(R.id.header_text);
        hiddenLayout = (LinearLayout) findViewById(R.id.hidden_layout);
        hiddenLayout.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchBox.addTextChangedListener(createTextWatcher());
        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {}
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search runs only when the box holds text. Otherwise a toast message is shown.
                if (searchBox.getText().toString().length() > 0) {
                    performSearch();
                } else {
                    AppUtils.showToast(get(), "Bạn phải nhập thông tin muốn tìm!");
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box already refilters through the TextWatcher. refreshPage then
                // reloads the current page.
                searchBox.setText("");
                clearButton.setVisibility(View.GONE);
                refreshPage(viewPager.getCurrentItem());
            }
        });
        searchBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down runs the search and returns false, so the key still goes on to
                // the box. Every other key event also returns false and reaches the box.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (searchBox.getText().toString().length() > 0) {
                        performSearch();
                    } else {
                        AppUtils.showToast(get(), "Bạn phải nhập thông tin muốn tìm!");
                    }
                    return false;
                }
                return false;
            }
        });

        // Selects selectedPosition. The follow check below overrides it only when the launch
        // asked for no page.
        setupTabs(selectedPosition);

        // Both follow lists are read after setupTabs, so they only decide which page is current
        // and do not affect the tab setup.
        followedTeams = FollowUtils.getListTeamIdFollw(this);
        followedTournaments = FollowUtils.getListTournamentIdFollw(this);

        // Without a requested page, opens the team page (0) when the user follows any team or
        // tournament. Otherwise it opens page 1.
        if (getIntent().hasExtra("7_extra_position")) {
            // With the extra present this picks the same page setupTabs already selected. Because
            // the page listener is now attached, a change here would run onPageSelected.
            viewPager.setCurrentItem(selectedPosition);
        } else if (followedTeams != null && followedTeams.size() > 0) {
            viewPager.setCurrentItem(0);
        } else if (followedTournaments != null && followedTournaments.size() > 0) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }

        // Colours are applied last, after every view reference has been bound.
        refreshTheme();
    }

    /**
     * Recolours the root, tab strip, separators and header text for night or day mode.
     */
    @Override
    protected void refreshTheme() {
        onChangeStatusBar();
        if (ConfigUtils.isNightMode(get())) {
            findViewById(R.id.root_layout).setBackgroundColor(Color.parseColor("#333333"));
            tabLayout.setBackground(getDrawable(R.drawable.tab_background_night));
            separatorTop.setBackgroundColor(Color.parseColor("#454545"));
            separatorBottom.setBackgroundColor(Color.parseColor("#454545"));
            headerText.setTextColor(getResources().getColor(R.color.header_text_night));
        } else {
            findViewById(R.id.root_layout).setBackgroundColor(Color.parseColor("#FFFFFF"));
            tabLayout.setBackground(getDrawable(R.drawable.tab_background));
            separatorTop.setBackgroundColor(Color.parseColor("#EDEDED"));
            separatorBottom.setBackgroundColor(Color.parseColor("#EDEDED"));
            headerText.setTextColor(getResources().getColor(R.color.header_text));
        }
    }

    /**
     * Lets pages drop the search focus and close the keyboard without touching the box directly.
     */
    @Override
    public void hideKeyboardAndClearFocus() {
        searchBox.clearFocus();
        DeviceUtils.hideKeyboard(this, searchBox);
    }
}
