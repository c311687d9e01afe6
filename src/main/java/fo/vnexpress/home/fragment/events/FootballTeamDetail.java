/*
 * Shows a team detail screen: a tab strip over a three-page ViewPager, a banner webview above it,
 * a follow button and a hint that appears once. setTeamId or loadRandomTeam calls loadTeam, which
 * builds one shared list of three categories. The pager adapter turns that list into fragments,
 * and the tab adapter turns it into tabs. A tab click moves the pager, and a page change updates
 * the tab highlight and shows or hides the banner and follow button. Follow taps and the resolved
 * team id go to a WebviewEventListener, so setWebviewListener must run before a team is loaded.
 * setDataTeam later reloads the web pages for another team id and refreshes the follow state.
 */
package fo.vnexpress.home.fragment.events;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import fo.vnexpress.home.view.HorizontalTabView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.item.view.BannerWebview;
import fpt.vnexpress.core.listener.WebviewEventListener;
import fpt.vnexpress.core.listener.WidgetListener;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.HintUtils;
import fpt.vnexpress.core.util.WebviewUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;

import java.util.ArrayList;

import app.folder.FolderFragment;
import of.WebviewTabFragment;

import fo.vnexpress.home.menu.view.RecyclerTabLayoutV2;

import app.discover.ShortsFragment.CategoryAdapter.OnCategoryClickListener;

/**
 * Implements WidgetListener so the banner webview can report size changes back through
 * onHandleLog.
 */
public class FootballTeamDetail extends FrameLayout implements WidgetListener {
    private TextView followText;
    private LinearLayout hintView;
    private LinearLayout followButton;
    private ImageView closeHintButton;
    private ImageView followIcon;
    private ProgressBar followProgress;
    private LayoutInflater inflater;
    private RecyclerTabLayoutV2 tabView;
    private LinearLayout topLayout;
    private LinearLayout contentLayout;
    private FrameLayout bannerContainer;
    private FrameLayout loadingContainer;
    private LinearLayout bottomLayout;
    private ViewPager viewPager;
    private ArticleLoadingView loadingView;
    private BannerWebview banner;
    private CategoryTabAdapter tabAdapter;
    private ContentPagerAdapter pagerAdapter;
    private String currentTeamParam = "";
    /**
     * Stays null until setWebviewListener is called; every use is null-guarded. loadTeam hands the
     * current value to the pager adapter, so a listener set afterwards never reaches the
     * fragments.
     */
    private WebviewEventListener listener;

    /**
     * An inner class rather than static, so it can use the outer view's getContext() and scroll
     * the outer tabView.
     */
    class TabViewHolder extends RecyclerView.ViewHolder {
        Category category;
        TextView titleView;
        LinearLayout container;
        View indicator;

        TabViewHolder(View itemView) {
            super(itemView);
            itemView.setMinimumHeight(AppUtils.px2dp(40));
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            container = itemView.findViewById(R.id.container);
            indicator = itemView.findViewById(R.id.indicator);
        }

        /**
         * Stores the category and sets the text size, converting 14 sp to pixels. onBindViewHolder
         * calls bindSelected straight after this, which replaces the plain title with styled text.
         */
        void bindTitle(Category category, String title) {
            this.category = category;
            if (titleView != null) {
                fpt.vnexpress.core.util.TextUtils.setTextSize(titleView, AppUtils.spToPx(getContext(), 14f));
                titleView.setText(title);
            }
        }

        /**
         * Renders the title as bold HTML with a font colour. The selected tab takes a colour
         * chosen by night mode, and an unselected tab is always grey. The indicator is shown only
         * for the selected tab.
         */
        void bindSelected(boolean selected, String title) {
            if (titleView != null) {
                var isDark = ConfigUtils.isNightMode(getContext());
                if (selected) {
                    titleView.setText(Html.fromHtml("<b><font color=\"" + (isDark ? "#B2FFFFFF" : "#4F4F4F") + "\">" + title + "</font></b>"));
                    indicator.setVisibility(VISIBLE);
                } else {
                    titleView.setText(Html.fromHtml("<b><font color=\"#9F9F9F\">" + title + "</font></b>"));
                    indicator.setVisibility(GONE);
                }
            }

            // Keeps the selected tab in view by scrolling the strip to this holder's current
            // adapter position.
            if (selected) {
                FootballTeamDetail.this.tabView.smoothScrollToPosition(getAdapterPosition());
            }
        }
    }

    /**
     * Maps each category to a page. Page 0 is a FolderFragment for the team's news category, and
     * every later page is a WebviewTabFragment that receives a category carrying a link.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private WebviewEventListener listener;
        public ArrayList<Category> categories;

        public ContentPagerAdapter(FragmentManager fm, ArrayList<Category> categories, WebviewEventListener listener) {
            super(fm);
            this.fragmentManager = fm;
            this.categories = categories;
            this.listener = listener;
        }

        @Override
        public Fragment getItem(int position) {
            var category = categories.get(position);
            // For page 0 the category id is the team id, because loadTeam builds it that way, so
            // the folder fragment loads that team. The fixed parent category and the position are
            // passed along with it.
            if (position == 0) {
                return FolderFragment.newInstance(Category.newCate(1002565, "Thể thao"), category, position);
            }
            return WebviewTabFragment.newInstance(Category.newCate(1005970, "Euro 2024"), category);
        }

        /**
         * Removes the fragment in its own transaction, using commitAllowingStateLoss so the
         * removal also goes through after state is saved. Any exception is logged and the
         * adapter's own destroyItem still runs.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                var fragment = (Fragment) object;
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return categories == null ? 0 : categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).cateName;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return (Fragment) super.instantiateItem(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }
    }

    /**
     * selectedPosition is the highlighted tab and starts at 0. Both tab clicks and the pager's
     * onPageSelected keep it in step.
     */
    class CategoryTabAdapter extends RecyclerTabLayoutV2.TabAdapter<TabViewHolder> {
        private ArrayList<Category> categories;
        private int selectedPosition = 0;
        private OnCategoryClickListener itemListener;

        CategoryTabAdapter(ViewPager viewPager, ArrayList<Category> categories, OnCategoryClickListener itemListener) {
            super(viewPager);
            this.categories = categories;
            this.itemListener = itemListener;
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, int position) {
            Category category = categories.get(position);
            holder.bindTitle(category, category.cateName);
            holder.bindSelected(selectedPosition == position, category.cateName);
            // The position is read at bind time, and the click handler below keeps using that
            // value. It stays correct because the tab list never changes after loadTeam builds it.
            int adapterPosition = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A click does nothing without a listener. Otherwise it highlights the tab
                        // first and then asks the listener to switch pages. In loadTeam that fires
                        // onPageSelected, which sets the same position again.
                        if (itemListener != null) {
                            setSelectedPosition(adapterPosition);
                            itemListener.onCategoryClick(category, adapterPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated with a null parent, so the item root's XML layout params are not resolved
            // against the RecyclerView.
            return new TabViewHolder(inflater.inflate(R.layout.item_category_tab, null));
        }

        /**
         * Rebinds every tab, so the old highlight clears and the new one shows in a single pass.
         */
        void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        /**
         * Each position becomes its own view type, so a holder built for one tab is never recycled
         * into another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Used for XML inflation. init runs here, so all child views exist before setTeamId or
     * applyTheme is called.
     */
    public FootballTeamDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void hideHint() {
        if (hintView != null && hintView.getVisibility() == VISIBLE) {
            hintView.setVisibility(GONE);
        }
    }

    /**
     * Any exception thrown by the listener is logged and swallowed, so a follow tap cannot crash
     * the view.
     */
    private void triggerFollow() {
        try {
            if (listener != null) listener.handleFollow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on followButton having been found in init.
     */
    private void setFollowButtonHidden(boolean withHidden) {
        followButton.setVisibility(withHidden ? GONE : VISIBLE);
    }

    /**
     * Inflates the layout into this view, looks up the children, starts the loading indicator,
     * shows the hint at most once, wires the two buttons and applies the theme. No team is loaded
     * yet.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_view_football_teamdetail, this);
        tabView = (RecyclerTabLayoutV2) findViewById(R.id.tabView);
        bannerContainer = findViewById(R.id.bannerContainer);
        contentLayout = findViewById(R.id.contentLayout);
        viewPager = findViewById(R.id.viewPagerContent);
        topLayout = findViewById(R.id.topLayout);
        bottomLayout = findViewById(R.id.bottom_layout);
        followButton = findViewById(R.id.followButton);
        hintView = findViewById(R.id.hintView);
        followIcon = findViewById(R.id.icFollow);
        closeHintButton = findViewById(R.id.closeHintButton);
        followText = findViewById(R.id.textFollow);
        followProgress = findViewById(R.id.progressFollow);
        loadingContainer = findViewById(R.id.loadingIndicator);
        loadingView = new ArticleLoadingView(getContext());
        loadingView.startLoadIn(loadingContainer);
        // Stops the loading animation after 5000 ms whether or not data has arrived. setDataTeam
        // may stop it sooner.
        loadingContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.stopLoad();
            }
        }, 5000);
        // The flag is written before the hint is shown, so later inits skip the hint as long as
        // HintUtils keeps the flag.
        if (!HintUtils.isShowHintFollowEuroTeams(getContext())) {
            HintUtils.setShowHintFollowEuroTeams(getContext(), true);
            showHint();
        }

        closeHintButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHint();
            }
        });

        // A follow tap dismisses the hint and forwards to the listener. It leaves the button's
        // look unchanged; the button only restyles when setLayoutButtonFollow is called.
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHint();
                triggerFollow();
            }
        });

        applyTheme();
    }

    /**
     * Resolves the team id, reports it, builds the three tabs, wires the pager and tabs together,
     * adds the banner and sets the follow state. A 0 id means a random default team.
     */
    private void loadTeam(int teamId) {
        // No team given: pick one of the default teams at random
        if (teamId == 0) {
            ArrayList<Integer> array = new ArrayList<>();
            array.add(78329);
            array.add(78550);
            array.add(78670);
            array.add(78704);
            array.add(78293);
            array.add(78570);
            array.add(78265);
            array.add(78718);
            // nextInt(size) returns 0 to 7 for the eight ids. For example, 3 selects the fourth
            // entry.
            int index = AppUtils.RANDOM.nextInt(array.size());
            teamId = array.get(index >= array.size() ? 0 : index);
        }

        // The listener receives the resolved id, including a randomly chosen one.
        if (listener != null) {
            listener.sendId(teamId);
        }

        // The first category's id is the team id. The other two get links built as constant plus
        // "teamid/" plus the id, so team 12 gives a link ending in teamid/12.
        var categories = new ArrayList<Category>();

        var category0 = Category.newCate(teamId, "Tin tức");
        categories.add(category0);

        var category1 = Category.newCate(456, "Kết quả vòng loại");
        category1.link = WebviewUtils.URL_PAGE_DOIHINHTHIDAU_KETQUA + "teamid/" + teamId;
        categories.add(category1);

        var category2 = Category.newCate(789, "Danh sách cầu thủ");
        category2.link = WebviewUtils.URL_PAGE_DOIHINHTHIDAU_DANHSACHCAUTHU + "teamid/" + teamId;
        categories.add(category2);

        // Tab clicks only move the pager. The highlight then follows through onPageSelected.
        var tabAdapterListener = new OnCategoryClickListener() {
            @Override
            public void onCategoryClick(Category category, int position) {
                viewPager.setCurrentItem(position);
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (tabAdapter != null) {
                    tabAdapter.setSelectedPosition(position);
                }

                // The banner and follow button only belong to the news tab
                boolean hidden = true;
                // Only page 0 keeps the banner. It sets the banner height and the content's top
                // padding to the same px2dp(84) value, so the content starts below the banner.
                // Every other page collapses both to zero and hides the follow button.
                if (position == 0) {
                    hidden = false;
                    if (bannerContainer != null) {
                        bannerContainer.setVisibility(VISIBLE);
                        bannerContainer.getLayoutParams().height = AppUtils.px2dp(84);
                        contentLayout.setPadding(0, AppUtils.px2dp(84), 0, 0);
                    }
                } else {
                    if (bannerContainer != null) {
                        bannerContainer.setVisibility(GONE);
                        bannerContainer.getLayoutParams().height = AppUtils.px2dp(0);
                        contentLayout.setPadding(0, 0, 0, 0);
                    }
                }
                setFollowButtonHidden(hidden);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The banner is created only once, while banner is null, with a URL for the team being
        // loaded. Its container is then sized and padded to match page 0.
        if (bannerContainer != null && teamId != 0) {
            currentTeamParam = "teamid/" + teamId;
            if (banner == null) {
                banner = new BannerWebview(getContext(), WebviewUtils.URL_WIDGET_TEAMLIST + "teamid/" + teamId, true, false, null);
                // Registering this view lets the banner's log events resize the container in
                // onHandleLog.
                banner.setWidgetListener(this);
                banner.load(null, null);
                bannerContainer.addView(banner);
            }
            contentLayout.setPadding(0, AppUtils.px2dp(84), 0, 0);
            bannerContainer.getLayoutParams().height = AppUtils.px2dp(84);
            bannerContainer.setPadding(AppUtils.px2dp(20), 0, AppUtils.px2dp(4), 0);
        }

        // The adapters are built only when the context is a BaseActivity, because the pager needs
        // its support FragmentManager. In any other context the pager stays empty.
        if (getContext() instanceof BaseActivity) {
            pagerAdapter = new ContentPagerAdapter(((BaseActivity) getContext()).getSupportFragmentManager(), categories, listener);
            viewPager.setAdapter(pagerAdapter);
            // With three pages and a limit of 2, the other two pages are always within range of
            // the current one, so all three fragments stay alive.
            viewPager.setOffscreenPageLimit(2);

            // Shares the same categories list as the pager adapter and is attached to viewPager
            // through the TabAdapter constructor.
            tabAdapter = new CategoryTabAdapter(viewPager, categories, tabAdapterListener);
            tabView.setUpWithAdapter(tabAdapter);

            viewPager.setCurrentItem(0);
            tabView.scrollToPosition(0);
        }

        // The button shows as followed when the stored notification settings match this team id.
        if (!WebviewUtils.checkNoticationMatch(getContext(), "1_notify_type_euro_team", "" + teamId, "", "")) {
            setLayoutButtonFollow(false);
        } else {
            setLayoutButtonFollow(true);
        }
    }

    /**
     * Without a follow, it shows the icon, hides the progress bar and uses pink text, icon and
     * background chosen by night mode. With a follow, it uses white text, the plain follow icon
     * and a filled background.
     */
    private void updateFollowButton(boolean withFollow, ImageView followIcon, TextView followText, View followButton, ProgressBar followProgress) {
        var isDark = ConfigUtils.isNightMode(getContext());
        if (!withFollow) {
            followIcon.setVisibility(VISIBLE);
            followProgress.setVisibility(GONE);
            followIcon.setImageResource(isDark ? R.drawable.ic_follow_euroteams_night : R.drawable.ic_follow_euroteams_day);
            followText.setTextColor(Color.parseColor(isDark ? "#ED8FAA" : "#C92A57"));
            followButton.setBackground(getContext().getDrawable(isDark ? R.drawable.bg_follow_euroteams_night : R.drawable.bg_follow_euroteams_day));
        } else {
            followIcon.setImageResource(R.drawable.ic_follow);
            followText.setTextColor(Color.parseColor("#FFFFFF"));
            followButton.setBackground(getContext().getDrawable(isDark ? R.drawable.bg_followed_euroteams_night : R.drawable.bg_followed_euroteams_day));
        }
    }

    /**
     * Looks up the pager child with id 502, and reloads the player-list URL only if that child's
     * tag is a WebviewTabFragment. Otherwise it does nothing.
     */
    private void setDataTabPlaylist(String teamId) {
        var view = viewPager.findViewById(502);
        if (view != null && view.getTag() != null && view.getTag() instanceof WebviewTabFragment) {
            var tabWebview = (WebviewTabFragment) view.getTag();
            if (tabWebview != null) {
                tabWebview.loadUrl(WebviewUtils.URL_PAGE_DOIHINHTHIDAU_DANHSACHCAUTHU + "teamid/" + teamId);
            }
        }
    }

    /**
     * Does the same for the child with id 501, loading the results URL for the given team.
     */
    private void setDataTabResults(String teamId) {
        var view = viewPager.findViewById(501);
        if (view != null && view.getTag() != null && view.getTag() instanceof WebviewTabFragment) {
            var tabWebview = (WebviewTabFragment) view.getTag();
            if (tabWebview != null) {
                tabWebview.loadUrl(WebviewUtils.URL_PAGE_DOIHINHTHIDAU_KETQUA + "teamid/" + teamId);
            }
        }
    }

    private void showHint() {
        if (hintView != null && hintView.getVisibility() == GONE) {
            hintView.setVisibility(VISIBLE);
        }
    }

    /**
     * Detaches the banner and clears the pager adapter. Because banner becomes null, a later
     * setTeamId builds a new banner.
     */
    public void release() {
        if (banner != null && bannerContainer != null) {
            bannerContainer.removeView(banner);
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        if (tabAdapter != null) {
            tabAdapter = null;
        }
        banner = null;
    }

    /**
     * Passing 0 makes loadTeam pick one of its default teams.
     */
    public void loadRandomTeam() {
        loadTeam(0);
    }

    /**
     * For the matching event type, "select_team/open" sets the container height to the reported
     * height as given. Every other non-null active value resets it to px2dp(84). requestLayout is
     * needed because the layout params are changed in place.
     */
    @Override
    public void onHandleLog(String type, String name, String active, int height) {
        if (type != null && type.trim().equals(WebviewUtils.TYPE_EURO_CHITIETTRANDAU)) {
            if (active != null && bannerContainer != null) {
                if (active.trim().equals("select_team/open")) {
                    bannerContainer.getLayoutParams().height = height;
                } else {
                    active.trim().equals("select_team/close");
                    bannerContainer.getLayoutParams().height = AppUtils.px2dp(84);
                }
                bannerContainer.requestLayout();
            }
        }
    }

    public void setTeamId(int teamId) {
        loadTeam(teamId);
    }

    /**
     * Colours the top, banner and bottom areas by night mode and rebinds the tabs so their colours
     * are recomputed. It also asks the news page, found through the tag of the pager child with id
     * 1002565, to refresh its theme. When init calls it, tabAdapter is still null.
     */
    public void applyTheme() {
        var isDark = ConfigUtils.isNightMode(getContext());
        if (topLayout != null) {
            topLayout.setBackgroundColor(getContext().getColor(isDark ? R.color.night_mode_background : R.color.day_mode_background));
        }
        if (bannerContainer != null) {
            bannerContainer.setBackgroundColor(getContext().getColor(isDark ? R.color.night_mode_background : R.color.day_mode_background));
        }
        if (bottomLayout != null) {
            bottomLayout.setBackgroundResource(isDark ? R.drawable.bg_bottom_layout_night : R.drawable.bg_bottom_layout_day);
        }
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
        if (viewPager != null) {
            var view = viewPager.findViewById(1002565);
            if (view != null && view.getTag() != null && view.getTag() instanceof FolderFragment) {
                var tabNews = (FolderFragment) view.getTag();
                tabNews.refreshTheme();
            }
        }
    }

    /**
     * Accepts only digit strings for reloading. The current page decides which lookup runs: on
     * page 0 both run, on page 1 only the one for id 502, and on page 2 only the one for id 501.
     */
    public void setDataTeam(String data) {
        try {
            if (data != null && TextUtils.isDigitsOnly(data)) {
                var selectedPosition = viewPager.getCurrentItem();
                switch (selectedPosition) {
                    case 0: {
                        setDataTabResults(data);
                        setDataTabPlaylist(data);
                        break;
                    }
                    case 1:
                        setDataTabPlaylist(data);
                        break;
                    case 2:
                        setDataTabResults(data);
                        break;
                }
            }
            // Stopping here ends the loading animation as soon as data arrives, rather than
            // waiting for the 5000 ms timer.
            if (loadingView != null) {
                loadingView.stopLoad();
            }
            // The follow state is rechecked even when data fails the digit check. Any exception in
            // the method is logged and swallowed.
            if (!WebviewUtils.checkNoticationMatch(getContext(), "1_notify_type_euro_team", "" + data, "", "")) {
                setLayoutButtonFollow(false);
            } else {
                setLayoutButtonFollow(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLayoutButtonFollow(boolean isFollowed) {
        updateFollowButton(isFollowed, followIcon, followText, followButton, followProgress);
    }

    /**
     * Call this before setTeamId or loadRandomTeam, so that sendId and the pager adapter both
     * receive this listener.
     */
    public void setWebviewListener(WebviewEventListener listener) {
        this.listener = listener;
    }
}
