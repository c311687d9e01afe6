package home.category;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;

import app.ui.base.ArticleListFragment;
import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.MenuIds;
import app.ui.base.ViewIds;

import model.HomeMenuItem;
import app.callback.OnDataRefreshListener;
import app.filter.FilterCategoryDialog;
import app.filter.FilterTimeDialog;
import app.filter.FilterTypeDialog;

import fo.vnexpress.home.evne.EditionAppActivityEVnE;
import fo.vnexpress.home.fragment.vaccine.page.VaccineActivityWebview;
import fo.vnexpress.home.page.AppSettingActivity;
import fo.vnexpress.home.page.LaterReadActivity;
import fo.vnexpress.home.page.NotificationActivity;
import fo.vnexpress.home.page.PodcastActivity;
import fo.vnexpress.home.page.ReleaseActivity;
import fo.vnexpress.home.page.SortCateActivity;
import fo.vnexpress.home.page.UtilitiesActivity;
import fo.vnexpress.home.page.account.AccountSettingActivity;

import fpt.vnexpress.core.International.adapter.SimpleAdapterEVnE;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ArticleLoadMore;
import fpt.vnexpress.core.adapter.model.LoadMoreListener;
import fpt.vnexpress.core.adapter.search.NewsSearchAdapter;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.component.SelectionItemChip;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.UpdateConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.Imagehelper;
import fpt.vnexpress.core.item.view.FeedbackBox;
import fpt.vnexpress.core.item.view.ItemViewInfoNewsroomBottom;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.SearchFilter;
import fpt.vnexpress.core.model.SearchHistory;
import fpt.vnexpress.core.model.Statistic;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.NoInternetView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends ArticleListFragment, whose inherited items list holds the article search results here,
 * and acts as the one click listener for every menu row that setClickListeners wires up; onClick
 * tells the rows apart by view id.
 */
public class SearchFragment extends ArticleListFragment implements View.OnClickListener {
    private View rootView;
    private LinearLayout layoutHeaderBox;
    private RecyclerView rvHomeSection;
    private RecyclerView rvTopSection;
    private RecyclerView rvTopicsList;
    private RecyclerView rvClassifieds;
    private LinearLayout layoutTopicsSection;
    private TextView tvHiddenCategoryCount;
    private FrameLayout frameBottom;
    private MaterialToolbar toolbar;
    private NestedScrollView scrollView;
    private ImageView imgLogo;
    private ImageView imgAvatarTop;
    private TextView tvUserName;
    private RelativeLayout layoutHeader;
    private ImageView iconAccount;
    private LinearLayout layoutSettings;
    private ImageView iconSettings;
    private ItemViewInfoNewsroomBottom newsroomBottomView;
    /**
     * Package-visible and set only when homeCategories is non-empty at view creation; it stays
     * null otherwise, and the refresh paths check for that before notifying it.
     */
    RecyclerView.Adapter homeCategoryAdapter;
    private TextView tvAppTitle;
    private View viewHeaderDivider;
    private LinearLayout layoutGuest;
    private LinearLayout layoutUserInfo;
    private LinearLayout layoutSortCate;
    private LinearLayout layoutEdition;
    private LinearLayout layoutLaterRead;
    private LinearLayout layoutUtilities;
    private LinearLayout layoutRelease;
    private LinearLayout layoutExtra;
    private LinearLayout layoutContact;
    private TextView tvHotlineOne;
    private TextView tvHotlineTwo;
    private LinearLayout layoutFacebook;
    private LinearLayout layoutTwitter;
    private LinearLayout layoutTerms;
    private LinearLayout layoutPrivacy;
    private LinearLayout layoutCookies;
    private TextView tvLinkAction;
    private RelativeLayout layoutSearchBox;
    private ImageView iconUserAvatar;
    private LinearLayout layoutStickyHeader;
    private LinearLayout layoutSearchProgress;
    private LinearLayout layoutAppSettings;
    private LinearLayout layoutAppEng;
    private LinearLayout layoutAppStar;
    private LinearLayout layoutAppMarathon;
    private LinearLayout layoutContactAds;
    private LinearLayout layoutContactStudio;
    private FeedbackBox feedbackBox;
    /**
     * Set by a tap on a history row so the text change that follows searches with no delay instead
     * of after 1500 ms; loadMoreResults clears it again, so later typing is debounced as usual.
     */
    private boolean isSearchOpen = false;
    /**
     * Read by searchRunnable: when true, one scheduled search is dropped and the flag is reset to
     * false, so only a single run is skipped.
     */
    private boolean skipNextSearch = false;
    /**
     * True while the search action view is expanded. It is saved in onSaveInstanceState, so
     * onCreateMenu can expand the search again after recreation and onResume can restore the last
     * results or the history.
     */
    private boolean isSearchExpanded = false;


    private RecyclerView rvArticleResults;
    private RecyclerView rvSearchHistory;
    private RecyclerView rvSuggestions;
    private RecyclerView rvTopicResults;
    private NewsSearchAdapter suggestionAdapter;
    private NewsSearchAdapter resultAdapter;

    private TextView etSearchBox;
    private SearchView searchView;
    private EditText searchEditText;

    private LinearLayout layoutFilterBar;
    private SelectionItemChip chipTabArticles;
    private SelectionItemChip chipTabTopics;
    private View viewTabArticles;
    private SelectionItemChip chipTime;
    private SelectionItemChip chipCategory;
    private SelectionItemChip chipArticleType;
    private View viewTabTopics;
    private SelectionItemChip chipSortNewest;
    private SelectionItemChip chipSortRelevance;
    private TextView tvNoResult;
    private NoInternetView noInternetView;
    private RelativeLayout layoutSearchOverlay;
    /**
     * Created in onViewCreated; it carries the debounced searchRunnable and the delayed history
     * re-search posted by onResume, so both can be cancelled together from onQueryTextChange.
     */
    private Handler searchHandler;
    /**
     * Last avatar image obtained for the logged-in user, from Glide or from a name bitmap.
     * updateMenuAvatar reuses it so the account menu item shows an avatar at once before a new
     * load answers; updateAccountViews clears it on logout.
     */
    private Drawable avatarDrawable;
    /**
     * Read by the load-more listener as "loading". It is set true when a page comes back shorter
     * than requested (under 20 suggestions or under 50 articles), so no further page is asked for,
     * and it is reset to false by every fresh search or reload.
     */
    private boolean isLoadingSuggestions;
    /**
     * True while a suggestion or article request is in flight. After articles arrive it stays true
     * for one more second through finishLoading, which spaces out the load-more calls that
     * scrolling can fire.
     */
    private boolean isLoadingMore;

    /**
     * searchHistoryList is the stored history from SearchHistory.get and is loaded only by
     * showSearchHistory; historyItems is the trimmed list the history adapter shows, which may end
     * with the "view_more" marker string.
     */
    private ArrayList searchHistoryList;
    private ArrayList historyItems;
    /**
     * currentQuery is the query of the last page-0 search and is reused for later pages and by
     * reloadSearch. lastQuery is the last text searched or restored; it is saved across recreation
     * and written back into the SearchView when the search expands.
     */
    private String currentQuery;
    private String lastQuery = "";
    private ArrayList topics;
    /**
     * homeCategories holds the enabled categories plus two fixed entries inserted by
     * loadCategories; allCategories holds every returned category and feeds the hidden-category
     * count and the category filter. Both lists are rebuilt on every loadCategories call.
     */
    ArrayList homeCategories;
    private ArrayList allCategories;
    /**
     * Login state captured in onCreateView; onResume compares it with the current state and
     * refreshes the account rows when they differ.
     */
    private boolean wasLoggedIn;
    /**
     * When menuShowsAll is true, onCreateMenu and a search collapse hide every toolbar item except
     * search; when false they show all items with the avatar. The scroll listener flips it at the
     * sticky-header threshold. menuCollapsed records what hideMenuItems or updateMenuAvatar did
     * last.
     */
    private boolean menuShowsAll = true;
    private boolean menuCollapsed = true;
    private NestedScrollView nestedResultsScroll;
    /**
     * Incremented by each searchArticles call, and a response is applied only while its captured
     * id still equals this value. Example: searching "a" takes id 1, then "ab" takes id 2; a late
     * answer for id 1 finds 2 here and is dropped.
     */
    private int searchRequestId = 0;
    /**
     * When true, the next onQueryTextChange is swallowed and the flag is reset, so text the code
     * sets itself, such as restoring lastQuery on expand, does not start a search. A history tap
     * sets it false so its text change does search.
     */
    private boolean ignoreQueryChange;

    /**
     * Returns a fragment with an empty argument Bundle attached.
     */
    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view.
        rootView = inflater.inflate(
                LayoutIds.layoutSearchMain, container, false);

        scrollView = (NestedScrollView) rootView.findViewById(ViewIds.scrollMenu);
        toolbar = (MaterialToolbar) rootView.findViewById(ViewIds.toolbar);
        layoutHeaderBox = (LinearLayout) rootView.findViewById(ViewIds.layoutHeaderBox);
        layoutHeader = (RelativeLayout) rootView.findViewById(ViewIds.layoutHeader);
        imgLogo = (ImageView) rootView.findViewById(ViewIds.imgLogo);
        viewHeaderDivider = rootView.findViewById(ViewIds.lineHeader);
        tvAppTitle = (TextView) rootView.findViewById(ViewIds.tvAppTitle);
        layoutStickyHeader = (LinearLayout) rootView.findViewById(ViewIds.layoutStickyHeader);
        iconAccount = (ImageView) rootView.findViewById(ViewIds.iconSortCate);
        iconSettings = (ImageView) rootView.findViewById(ViewIds.iconSettings);
        iconUserAvatar = (ImageView) rootView.findViewById(ViewIds.iconUserAvatar);
        etSearchBox = rootView.findViewById(ViewIds.tvSearchBox);
        layoutSearchBox = (RelativeLayout) rootView.findViewById(ViewIds.layoutSearchBox);
        // Topics section
        layoutTopicsSection = (LinearLayout) rootView.findViewById(ViewIds.layoutTopics);
        rvTopicsList = (RecyclerView) rootView.findViewById(ViewIds.rvTopics);
        rvHomeSection = (RecyclerView) rootView.findViewById(ViewIds.rvHomeSection);
        rvTopSection = (RecyclerView) rootView.findViewById(ViewIds.rvTopSection);
        rvClassifieds = (RecyclerView) rootView.findViewById(ViewIds.rvClassifieds);
        frameBottom = (FrameLayout) rootView.findViewById(ViewIds.frameBottom);
        // Account section
        layoutGuest = (LinearLayout) rootView.findViewById(ViewIds.layoutGuest);
        layoutUserInfo = (LinearLayout) rootView.findViewById(ViewIds.layoutUserInfo);
        layoutSortCate = (LinearLayout) rootView.findViewById(ViewIds.layoutSortCate);
        layoutEdition = (LinearLayout) rootView.findViewById(ViewIds.layoutEdition);
        layoutLaterRead = (LinearLayout) rootView.findViewById(ViewIds.layoutLaterRead);
        layoutUtilities = (LinearLayout) rootView.findViewById(ViewIds.layoutUtilities);
        layoutRelease = (LinearLayout) rootView.findViewById(ViewIds.layoutRelease);
        layoutExtra = (LinearLayout) rootView.findViewById(ViewIds.layoutExtra);
        layoutAppSettings = (LinearLayout) rootView.findViewById(ViewIds.layoutAppSettings);
        tvHiddenCategoryCount = (TextView) rootView.findViewById(ViewIds.tvHiddenCategories);
        layoutAppEng = (LinearLayout) rootView.findViewById(ViewIds.layoutAppEng);
        layoutAppStar = (LinearLayout) rootView.findViewById(ViewIds.layoutAppStar);
        layoutAppMarathon = (LinearLayout) rootView.findViewById(ViewIds.layoutAppMarathon);
        layoutContact = (LinearLayout) rootView.findViewById(ViewIds.layoutContact);
        layoutContactAds = (LinearLayout) rootView.findViewById(ViewIds.layoutContactAds);
        layoutContactStudio = (LinearLayout) rootView.findViewById(ViewIds.layoutContactStudio);
        imgAvatarTop = (ImageView) rootView.findViewById(ViewIds.imgAvatar);
        tvUserName = (TextView) rootView.findViewById(ViewIds.tvName);
        tvHotlineOne = (TextView) rootView.findViewById(ViewIds.tvHotlineOne);
        tvHotlineTwo = (TextView) rootView.findViewById(ViewIds.tvHotlineTwo);
        layoutFacebook = (LinearLayout) rootView.findViewById(ViewIds.layoutFacebook);
        layoutTwitter = (LinearLayout) rootView.findViewById(ViewIds.layoutTwitter);
        layoutSettings = (LinearLayout) rootView.findViewById(ViewIds.layoutSettings);
        feedbackBox = (FeedbackBox) rootView.findViewById(ViewIds.feedbackBox);
        layoutTerms = (LinearLayout) rootView.findViewById(ViewIds.layoutTerms);
        tvLinkAction = (TextView) rootView.findViewById(ViewIds.tvLinkAction);
        layoutCookies = (LinearLayout) rootView.findViewById(ViewIds.layoutCookies);
        layoutPrivacy = (LinearLayout) rootView.findViewById(ViewIds.layoutPrivacy);
        // The hotline labels are shown underlined through an HTML u tag parsed in legacy mode;
        // tapping them is handled in onClick.
        tvHotlineOne.setText(Html.fromHtml("<u>090 000 0001</u>", Html.FROM_HTML_MODE_LEGACY));
        tvHotlineTwo.setText(Html.fromHtml("<u>090 000 0002</u>", Html.FROM_HTML_MODE_LEGACY));
        layoutSearchOverlay = (RelativeLayout) rootView.findViewById(ViewIds.layoutContainer);
        layoutSearchProgress = (LinearLayout) rootView.findViewById(ViewIds.layoutSearchProgress);
        // On the first view creation this runs before loadCategories below, so allCategories is
        // still null, the count is 0 and the label stays hidden until onResume calls this again.
        updateHiddenCategoryCount();
        wasLoggedIn = MyVnExpress.isLoggedIn(getContext());

        // Disable nested scrolling
        rvTopicsList.setNestedScrollingEnabled(false);
        rvHomeSection.setNestedScrollingEnabled(false);
        rvTopSection.setNestedScrollingEnabled(false);
        rvClassifieds.setNestedScrollingEnabled(false);

        // Has to run before the check below, which attaches CategoryAdapter only when this
        // produced at least one home category.
        loadCategories();
        LayoutInflater inflater1 = LayoutInflater.from(getHostActivity());
        LayoutInflater.from(getHostActivity());
        rvTopicsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvHomeSection.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTopSection.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvClassifieds.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadTopics();
        // Without home categories rvHomeSection gets no adapter, and refreshHomeSections and
        // refreshTheme then skip it because they check getAdapter for null.
        if (homeCategories != null && homeCategories.size() > 0) {
            rvHomeSection.setAdapter(homeCategoryAdapter = new CategoryAdapter(this, inflater1));
        }

        // Clears any vertical offset left on the scroll view by an earlier animation.
        scrollView.animate().translationY(0).start();
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reports the absolute scroll position, signed by direction, to the host
                // BaseActivity. Example: moving from 300 to 320 sends 320; moving from 320 back to
                // 310 sends -310.
                int scrollLength;
                if (getHostActivity() instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) getHostActivity();
                    if (scrollY > oldScrollY) {
                        scrollLength = scrollY;
                    } else {
                        scrollLength = -scrollY;
                    }
                    activity.setScrollLenght(scrollLength);
                }

                // The threshold is the value AppUtils.px2dp returns for 216. At or past it the
                // sticky header fades in and the toolbar shows all its items; above it both
                // revert.
                if (scrollY >= AppUtils.px2dp(216.0)) {
                    if (layoutStickyHeader.getVisibility() == View.GONE) {
                        layoutStickyHeader.setVisibility(View.VISIBLE);
                        AnimationManager.showViewFaceAnimation(layoutStickyHeader, getActivity());
                    }
                    // Show the toolbar buttons once the sticky header is visible
                    if (menuCollapsed) {
                        menuShowsAll = false;
                        Menu menu = toolbar.getMenu();
                        updateMenuAvatar(menu);
                    }
                } else {
                    if (layoutStickyHeader.getVisibility() == View.VISIBLE) {
                        AnimationManager.hideViewFaceAnimation(layoutStickyHeader, getActivity());
                        layoutStickyHeader.setVisibility(View.GONE);
                    }

                    // Mirror of the branch above: once back above the threshold the toolbar
                    // returns to search only, and menuShowsAll makes a later onCreateMenu keep it
                    // that way.
                    if (!menuCollapsed) {
                        menuShowsAll = true;
                        Menu menu = toolbar.getMenu();
                        hideMenuItems(menu);
                    }
                }
            }
        });

        new OnDataRefreshListener() {
            @Override
            public void onChanged(boolean force) {
                loadCategories();
                if (homeCategoryAdapter != null) {
                    // On a forced refresh every home category's isviewmore flag is cleared before
                    // the adapter is told to redraw.
                    if (force) {
                        for (int i = 0; i < SearchFragment.this.homeCategories.size(); i++) {
                            ((Category) SearchFragment.this.homeCategories.get(i)).isviewmore = false;
                        }
                    }

                    SearchFragment.this.homeCategoryAdapter.notifyDataSetChanged();
                }
            }
        };
        // Fixed one-entry list for the top section; the adapter below reads it through the final
        // local captured by the anonymous class.
        final ArrayList topItems = new ArrayList();

        topItems.add(new HomeMenuItem(5, "Tin nóng", "https://news.example/tin-nong"));

        rvTopSection.setAdapter(new RecyclerView.Adapter() {
            public int getItemCount() {
                return topItems.size();
            }

            // Returning the position gives every row its own view type, so RecyclerView never
            // reuses a holder from one row for another.
            public int getItemViewType(int position) {
                return position;
            }

            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                this.bindItem((ArticleMenuViewHolder) holder, position);
            }

            // Binds title, bold face and day/night colours each time, so a theme change redraws
            // correctly after notifyDataSetChanged.
            public void bindItem(ArticleMenuViewHolder holder, final int position) {
                final HomeMenuItem item = (HomeMenuItem) topItems.get(position);
                if (item != null) {
                    holder.layoutMore.setVisibility(View.GONE);
                    holder.tvTitle.setText(item.title);
                    holder.tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.tvTitle.setTextColor(ConfigUtils.isNightMode(getHostActivity()) ? VnExpress.DARK_MODE_TEXT_COLOR : VnExpress.NORMAL_TEXT_COLOR);
                    holder.divider.setBackgroundColor(ConfigUtils.isNightMode(getHostActivity()) ? getContext().getColor(R.color.line_sub_nm) : VnExpress.NORMAL_LINE_COLOR);
                    holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Category category = null;
                            // Four category ids open a category screen; three of them get a
                            // Category built here, and for any other id the item's link opens in
                            // ActivityWebView.
                            if (item.categoryId == 1004491 || item.categoryId == 1001018
                                    || item.categoryId == 2222222 || item.categoryId == 1005858) {
                                if (item.categoryId == 1001018) {
                                    category = Category.newCate(1001018, "Ảnh");
                                } else if (item.categoryId == 1005858) {
                                    category = Category.newCate(1005858, "Spotlight");
                                } else if (item.categoryId == 2222222) {
                                    category = Category.newCate(2222222, "Infographics");
                                }

                                if (category != null && category.categoryId == 1004491) {
                                    EventBus.getDefault().postSticky(new EventBusOpenCategory("ActivityMain.class", category, null));
                                } else {
                                    // The same Category is passed under both the sub-category and
                                    // the category extras, and the result comes back to this
                                    // fragment under CodeUtils.SUB_CATEGORY.
                                    Intent intent = new Intent(getActivity(), ClassUtils.getSubFolderActivity(getContext()));
                                    intent.putExtra("36_extra_sub_category", category);
                                    intent.putExtra("6_extra_category", category);
                                    startActivityForResult(intent, CodeUtils.SUB_CATEGORY);
                                }
                            } else {
                                ActivityWebView.show(getActivity(), item.link);
                            }
                        }
                    });
                    // Applied after binding so the row's text views get the app fonts.
                    FontUtils.validateFonts(holder.itemView);
                }
            }

            public ArticleMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ArticleMenuViewHolder(LayoutInflater.from(getHostActivity()).inflate(LayoutIds.layoutItemMenu, parent, false));
            }
        });

        // One-entry classified list; unlike the top section every tap on it opens the item's link
        // in ActivityWebView.
        final ArrayList classifiedItems = new ArrayList();
        classifiedItems.add(new HomeMenuItem(2, "Rao vặt", "https://raovat.news.example/"));

        rvClassifieds.setAdapter(new RecyclerView.Adapter() {
            public int getItemCount() {
                return classifiedItems.size();
            }

            public int getItemViewType(int position) {
                return position;
            }

            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                this.bindItem((ArticleMenuViewHolder) holder, position);
            }

            public void bindItem(ArticleMenuViewHolder holder, int position) {
                final HomeMenuItem item = (HomeMenuItem) classifiedItems.get(position);
                if (item != null) {
                    holder.layoutMore.setVisibility(View.GONE);
                    holder.tvTitle.setText(item.title);
                    holder.tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.tvTitle.setTextColor(ConfigUtils.isNightMode(getHostActivity()) ? VnExpress.DARK_MODE_TEXT_COLOR : VnExpress.NORMAL_TEXT_COLOR);
                    holder.divider.setBackgroundColor(ConfigUtils.isNightMode(getHostActivity()) ? getContext().getColor(R.color.line_sub_nm) : VnExpress.NORMAL_LINE_COLOR);
                    holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ActivityWebView.show(getActivity(), item.link);
                        }
                    });
                    FontUtils.validateFonts(holder.itemView);
                }
            }

            public ArticleMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ArticleMenuViewHolder(LayoutInflater.from(getHostActivity()).inflate(LayoutIds.layoutItemMenu, parent, false));
            }
        });
        // Both calls need the views bound above: updateAccountViews switches guest and user rows,
        // and setClickListeners dereferences every bound row.
        updateAccountViews();
        setClickListeners();

        // The newsroom footer view is built in code and appended to frameBottom, below the lists.
        ItemViewInfoNewsroomBottom itemViewInfoNewsroomBottom1 = new ItemViewInfoNewsroomBottom(super.getContext(), false, true);

        this.newsroomBottomView = itemViewInfoNewsroomBottom1;
        this.frameBottom.addView(this.newsroomBottomView);
        // The root gets a fixed id and a tag pointing back at this fragment, so code that holds
        // the root view can reach the fragment through getTag.
        this.rootView.setId(1238);
        this.rootView.setTag(this);
        FontUtils.validateFonts(this.scrollView);
        FontUtils.validateFonts(this.layoutSearchBox);
        // feedbackBox may be absent from the layout, hence the null check.
        if (this.feedbackBox != null) {
            this.feedbackBox.loadBoxFromMenu(true);
        }

        // The collapse icon is tinted for day or night mode here; styleSearchView tints it again
        // whenever the search view is restyled.
        toolbar.setTitleMarginStart(0);
        toolbar.setCollapseIcon(R.drawable.ic_back_union_2);
        if (toolbar.getCollapseIcon() != null) {
            toolbar.getCollapseIcon().setColorFilter(ContextCompat.getColor(requireContext(),
                            ConfigUtils.isNightMode(this.getContext()) ? R.color.icon_top_bar_nm : R.color.icon_top_bar),
                    PorterDuff.Mode.SRC_IN);
        }
        // Runs last because the search views it binds are needed by later callbacks; its own try
        // block means a failure there still returns the inflated view.
        initViews();
        return rootView;
    }

    @Override
    protected void dispatchFragmentActivated() {
    }

    @Override
    protected void dispatchFragmentDeActivated() {
    }

    /**
     * Rebuilds allCategories with every non-video category and homeCategories with the enabled
     * ones. Any exception is printed and leaves the lists as far as they were filled, so callers
     * always get non-null lists once the two constructors ran.
     */
    private void loadCategories() {
        try {
            ArrayList<Category> cates = CategoryUtils.getCategoriesNotVideo(getHostActivity(), true);
            homeCategories = new ArrayList<Category>();
            allCategories = new ArrayList<Category>();
            if (cates != null && cates.size() > 0) {
                for (Category item : cates) {
                    // For category 1004685 extra child entries are prepended. With both conditions
                    // true and children [A, B], the list becomes [Đã lưu, Đã tải về, A, B],
                    // because each insert goes to index 0.
                    if (item.categoryId == 1004685) {
                        File[] files = PodcastUtils.getListFiles();
                        if (files != null && files.length > 0) {
                            List<Category> _children = new ArrayList<>(Arrays.asList(item.children));
                            _children.add(0, Category.newCate(8000000, "Đã tải về"));
                            // toArray with the old, shorter array as argument returns a new array
                            // of the right length, so item.children grows by one per insert.
                            item.children = _children.toArray(item.children);
                        }
                        // The "Đã lưu" child appears only when SavedUtils reports total_9 above
                        // zero; a null Statistic skips it.
                        Statistic total = SavedUtils.getTotalArticleByType(getContext());
                        if (total != null && total.total_9 > 0) {
                            List<Category> _children = new ArrayList<>(Arrays.asList(item.children));
                            _children.add(0, Category.newCate(5000000, "Đã lưu"));
                            item.children = _children.toArray(item.children);
                        }
                    }

                    allCategories.add(item);

                    // Every category lands in allCategories, but only enabled ones in
                    // homeCategories, which is what makes the hidden count work.
                    if (CategoryUtils.isCateEnabled(getHostActivity(), item.categoryId)) {
                        homeCategories.add(item);
                    }
                }
            }
            // Two fixed entries are inserted only when more than two home categories exist.
            // Example: [X, Y, Z] becomes [X, Mới nhất, Đọc nhanh, Y, Z].
            if (homeCategories.size() > 2) {
                homeCategories.add(1, Category.newCate(1004492, "Mới nhất"));
                homeCategories.add(2, Category.newCate(1005953, "Đọc nhanh"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the topic list from DynamicConfig as JSON and shows it in rvTopicsList; when no config
     * is stored or it parses to an empty array, the whole topics section is hidden.
     */
    private void loadTopics() {
        String dataTopic = DynamicConfig.getConfigTopic(getContext());
        if (dataTopic != null) {
            Topic[] topicArray = AppUtils.GSON.fromJson(dataTopic, Topic[].class);
            topics = new ArrayList<Topic>();
            topics.addAll(Arrays.asList(topicArray));
        }

        if (topics != null && topics.size() > 0) {
            rvTopicsList.setAdapter(new RecyclerView.Adapter() {
                public int getItemCount() {
                    return topics.size();
                }

                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    this.bindTopic((ArticleMenuViewHolder) holder, position);
                }

                public void bindTopic(ArticleMenuViewHolder holder, final int position) {
                    final Topic topic = (Topic) topics.get(position);
                    if (topic != null) {
                        holder.layoutMore.setVisibility(View.GONE);
                        holder.tvTitle.setText(topic.title);
                        holder.tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                        holder.tvTitle.setTextColor(ConfigUtils.isNightMode(getHostActivity()) ? VnExpress.DARK_MODE_TEXT_COLOR : VnExpress.NORMAL_TEXT_COLOR);
                        holder.divider.setBackgroundColor(ConfigUtils.isNightMode(getHostActivity()) ? getContext().getColor(R.color.line_sub_nm) : VnExpress.NORMAL_LINE_COLOR);
                        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(getContext(), ClassUtils.getActivityTopicDetail(getContext()));
                                    // The topic id is parsed as an int through its string form; a
                                    // parse failure is caught and printed, and nothing opens.
                                    intent.putExtra("15_extra_id", Integer.parseInt(topic.topicId + ""));
                                    intent.putExtra("16_extra_title", topic.title);
                                    intent.putExtra("48_area", true);
                                    getContext().startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        // Side margins are set on every bind so recycled holders keep them.
                        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        if (params != null) {
                            params.leftMargin = params.rightMargin = AppUtils.px2dp(20);
                        }
                        FontUtils.validateFonts(holder.itemView);
                    }
                }

                @NonNull
                public ArticleMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new ArticleMenuViewHolder(LayoutInflater.from(getHostActivity()).inflate(LayoutIds.layoutItemMenu, parent, false));
                }
            });
        } else {
            layoutTopicsSection.setVisibility(View.GONE);
        }
    }

    Category[] categoryArray = null;
    /**
     * Holds the tab, sort, time, category and article-type choices. searchArticles turns it into
     * request parameters, showResults and the chip updaters read it, and collapsing the search
     * replaces it with a fresh SearchFilter.
     */
    private SearchFilter searchFilter = new SearchFilter();
    /**
     * Posted by onQueryTextChange after the debounce delay; it starts a page-0 load through
     * loadMoreResults, which reads the current SearchView text itself rather than the text at
     * posting time.
     */
    private final Runnable searchRunnable = new Runnable() {
        public void run() {
            if (!skipNextSearch) {
                loadMoreResults(0);
            } else {
                skipNextSearch = false;
            }
        }
    };

    /**
     * Reset to false in onResume and in the delayed run of refreshHomeSections.
     */
    boolean wasPaused = false;

    /**
     * Dispatches on the clicked view's id; each branch opens a screen, a web page, a store page, a
     * phone call or the login flow.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btnNotification) {
            // The notification screen needs a login. When logged out, the dialog's action
            // registers a one-shot activity callback and starts login; only a LOGIN result of
            // RESULT_OK then opens notifications.
            final BaseActivity activity = (BaseActivity) getContext();
            final Runnable openNotifs = new Runnable() {
                public void run() {
                    Intent intent = new Intent(getActivity(), NotificationActivity.class);
                    getActivity().startActivityForResult(intent, CodeUtils.NOTIFICATION);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            };
            if (MyVnExpress.isLoggedIn(getContext())) {
                openNotifs.run();
            } else {
                LoginDialog.loadDialog(getContext(), "Chưa đăng nhập", "Bạn cần đăng nhập để xem thông báo.",
                        new Runnable() {
                            public void run() {
                                activity.setCallback(new BaseActivity.ActivityCallback() {
                                    public void onCallback(int requestCode, int resultCode) {
                                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                            openNotifs.run();
                                        }
                                        // The callback removes itself after any result, so a later
                                        // activity result cannot open notifications again.
                                        activity.setCallback(null);
                                    }
                                });
                                ActivityLogin.show(activity);
                            }
                        });
            }

        } else if (v.getId() == ViewIds.tvSearchBox) {
            // The header search box opens the separate search activity instead of expanding the
            // toolbar search.
            Intent intent = new Intent(getActivity(), ClassUtils.getActivitySearch(getContext()));
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (v.getId() == ViewIds.layoutGuest) {
            ActivityLogin.show(getActivity());
        } else if (v.getId() == ViewIds.layoutUserInfo) {
            // When the session has ended since the rows were drawn, the tap only redraws the rows,
            // which switches them to the guest layout.
            if (MyVnExpress.isLoggedIn(getContext())) {
                Intent intent = new Intent(getActivity(), AccountSettingActivity.class);
                intent.putExtra("35_extra_source", "from_account");
                getActivity().startActivityForResult(intent, CodeUtils.ACCOUNT_SETTING);
            } else {
                updateAccountViews();
            }
        } else if (v.getId() == ViewIds.layoutAppSettings) {
            Intent intent = new Intent(getActivity(), AppSettingActivity.class);
            getActivity().startActivityForResult(intent, CodeUtils.APP_SETTING);
        } else if (v.getId() == ViewIds.layoutSortCate) {
            Intent intent = new Intent(getActivity(), SortCateActivity.class);
            getActivity().startActivityForResult(intent, CodeUtils.SORT);
        } else if (v.getId() == ViewIds.layoutLaterRead) { // Xem sau
            // Hides the app alert view with its fade animation before opening the read-later
            // screen.
            if (getContext() instanceof BaseActivity) {
                BaseActivity a1 = (BaseActivity) getContext();
                View note = a1.getAppAlertView();
                if (note != null && note.getVisibility() == View.VISIBLE) {
                    AnimationManager.hideViewFaceAnimation(note, a1);
                }
            }
            VnExpress.trackingClick(getContext(), "Item-XemSau", "Click-Item", "Menu");
            Intent intent = new Intent(getActivity(), LaterReadActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == ViewIds.layoutEdition) {
            // The tracked edition value depends on which app build is running, as reported by
            // ConfigUtils.isVnExpressApp.
            VnExpress.trackingClickCustom(getContext(), "Edition", ConfigUtils.isVnExpressApp(getContext()) ? "VNE" : "EVNE", "Switch_edition_menu");
            Intent intent = new Intent(getActivity(), EditionAppActivityEVnE.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == ViewIds.layoutUtilities) {
            VnExpress.trackingClick(getContext(), "Item-TienIch", "Click-TienIch", "Menu");
            Intent intent = new Intent(getActivity(), UtilitiesActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == ViewIds.layoutRelease) {
            Intent intent = new Intent(getActivity(), ReleaseActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == ViewIds.tvHiddenCategories) {
            Intent intent = new Intent(getActivity(), SortCateActivity.class);
            getActivity().startActivityForResult(intent, CodeUtils.SORT);
        } else if (v.getId() == ViewIds.layoutAppEng) {
            AppUtils.openAppInGooglePlayStore(getActivity(), "fo.vnexpress.eng");
        } else if (v.getId() == ViewIds.layoutAppStar) {
            AppUtils.openAppInGooglePlayStore(getActivity(), "net.ngoisao.app");
        } else if (v.getId() == ViewIds.layoutAppMarathon) {
            AppUtils.openAppInGooglePlayStore(getActivity(), "fo.vne.marathon");
        } else if (v.getId() == ViewIds.layoutContact) {
            ActivityWebView.show(getActivity(), "https://news.example/lien-he-toa-soan");
        } else if (v.getId() == ViewIds.layoutContactAds) {
            ActivityWebView.show(getActivity(), "https://ads.example/lien-he/");
        } else if (v.getId() == ViewIds.layoutContactStudio) {
            ActivityWebView.show(getActivity(), "https://studio.news.example/lien-he");
        } else if (v.getId() == ViewIds.tvHotlineOne) { // gọi số 1
            // Calls are placed only when the context is a BaseActivity.
            if (getContext() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) getContext();
                if (activity != null) {
                    AppUtils.makePhoneCall(activity, "tel:+84900000001");
                }
            }
        } else if (v.getId() == ViewIds.tvHotlineTwo) { // gọi số 2
            if (getContext() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) getContext();
                if (activity != null) {
                    AppUtils.makePhoneCall(activity, "tel:+84900000002");
                }
            }
        } else if (v.getId() == ViewIds.layoutFacebook) { // facebook
            // The bounce animation starts and the external intent is launched right away, without
            // waiting for the animation to end.
            AnimationManager.startBounceAnimation(layoutFacebook);
            startActivity(AppUtils.getOpenFacebookIntent(getContext()));
        } else if (v.getId() == ViewIds.layoutTwitter) { // twitter
            AnimationManager.startBounceAnimation(layoutTwitter);
            startActivity(AppUtils.getOpenTwitterIntent(getContext()));
        } else if (v.getId() == ViewIds.iconSortCate) {
            Intent intent = new Intent(getActivity(), SortCateActivity.class);
            getActivity().startActivityForResult(intent, CodeUtils.SORT);
        } else if (v.getId() == ViewIds.iconSettings) {
            Intent intent = new Intent(getActivity(), AppSettingActivity.class);
            getActivity().startActivityForResult(intent, CodeUtils.APP_SETTING);
        } else if (v.getId() == ViewIds.iconUserAvatar) {
            // A stored user opens account settings; no user starts the login screen.
            if (MyVnExpress.getUser(getHostActivity()) != null) {
                Intent intent = new Intent(getActivity(), AccountSettingActivity.class);
                getActivity().startActivityForResult(intent, CodeUtils.ACCOUNT_SETTING);
            } else {
                ActivityLogin.show(getActivity());
            }
        } else if (v.getId() == ViewIds.layoutTerms) { // điều khoản
            ActivityWebView.show(getActivity(), "https://news.example/dieu-khoan-su-dung");
        } else if (v.getId() == ViewIds.layoutPrivacy) { // chính sách bảo mật
            ActivityWebView.show(getActivity(), "https://news.example/chinh-sach-bao-mat");
        } else if (v.getId() == ViewIds.layoutCookies) { // cookies
            ActivityWebView.show(getActivity(), "https://news.example/chinh-sach-cookies");
        }
    }

    /**
     * Refreshes theme, account rows, hidden count, home sections and the release row unless
     * skipResume asks to skip one pass, then restores the search page if the search is expanded.
     */
    @Override
    public void onResume() {
        super.onResume();
        wasPaused = false;
        // skipResume is consumed here, so only the next resume is skipped.
        if (!skipResume) {
            this.refreshTheme();
            updateAccountViews();
            updateHiddenCategoryCount();
            refreshHomeSections();
            // The release row is shown only when the update config exists and reports an update.
            UpdateConfig updateConfig = DynamicConfig.getUpdateConfig(getContext());
            if (updateConfig != null && updateConfig.hasUpdate()) {
                layoutRelease.setVisibility(View.VISIBLE);
            } else {
                layoutRelease.setVisibility(View.GONE);
            }
        } else {
            skipResume = false;
        }

        // Compares against the login state captured in onCreateView, so a login or logout done on
        // another screen redraws the account rows.
        if (wasLoggedIn != MyVnExpress.isLoggedIn(getContext())) {
            updateAccountViews();
        }
        // Adapters are redrawn on every resume so theme or saved-state changes made elsewhere
        // appear.
        if (suggestionAdapter != null) {
            suggestionAdapter.notifyDataSetChanged();
        }
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }

        // With a stored query the search is rerun after 150 ms through searchFromHistory; with an
        // empty search field history and suggestions are shown instead. A query change in the
        // meantime cancels the delayed run through removeCallbacksAndMessages.
        if (isSearchExpanded) {
            if (!TextUtils.isEmpty(lastQuery)) {
                final String query = lastQuery;
                searchHandler.postDelayed(() -> searchFromHistory(query), 150);
            } else if (searchEditText != null && searchEditText.getText().toString().trim().isEmpty()) {
                showSearchHistory(false);
                loadSuggestions(0);
            }
        }
    }


    /**
     * Looks up the SearchView's inner text field and icons by their AppCompat ids and applies day
     * or night colours, hint and size; it also keeps searchEditText pointing at that field. Any
     * lookup failure is printed and the rest is skipped.
     */
    private void styleSearchView(SearchView searchView) {
        if (searchView != null) {
            try {
                boolean night = ConfigUtils.isNightMode(getContext());
                searchEditText = searchView.findViewById(R.id.search_src_text);
                if (searchEditText != null) {
                    searchEditText.setTextColor(ContextCompat.getColor(getContext(),
                            night ? R.color.text_night_dark : R.color.text_normal));
                    searchEditText.setHintTextColor(Color.parseColor("#9F9F9F"));
                    searchEditText.setHint("Tìm bài viết");
                    searchEditText.setTextSize(16);
                    // Gaining focus with empty text shows history and suggestions; losing focus
                    // hides the history list.
                    searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                if (searchEditText.getText().toString().trim().length() == 0) {
                                    showSearchHistory(false);
                                    loadSuggestions(0);
                                }
                            } else {
                                rvSearchHistory.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                // magIcon is not null-checked; a missing icon throws into the catch below, leaving
                // the close and collapse icons untinted.
                ImageView magIcon = searchView.findViewById(R.id.search_mag_icon);
                int searchIconColor = ContextCompat.getColor(requireContext(),
                        night ? R.color.icon_top_bar_nm : R.color.icon_top_bar);
                magIcon.setColorFilter(searchIconColor, PorterDuff.Mode.SRC_IN);
                ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
                if (closeIcon != null) {
                    closeIcon.setColorFilter(ContextCompat.getColor(requireContext(),
                            night ? R.color.icon_top_bar_nm : R.color.icon_top_bar));
                }
                if (toolbar.getCollapseIcon() != null) {
                    toolbar.getCollapseIcon().setColorFilter(ContextCompat.getColor(requireContext(),
                                    night ? R.color.icon_top_bar_nm : R.color.icon_top_bar),
                            PorterDuff.Mode.SRC_IN);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the search result views, adapters and chips and wires the chip clicks; the whole body
     * is in one try block, so a missing view stops the remaining setup.
     */
    private void initViews() {
        try {
            noInternetView = new NoInternetView(getContext(), null);

            rvArticleResults = (RecyclerView) rootView.findViewById(ViewIds.rvSearchResults);
            rvArticleResults.setItemAnimator(new DefaultItemAnimator());
            rvArticleResults.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // The load-more listener asks isLoading before paging; either flag being true blocks
            // the next page, and onLoadMore goes through loadMoreResults so an empty field pages
            // suggestions instead of articles.
            rvArticleResults.addOnScrollListener(new ArticleLoadMore(1000, 10, new LoadMoreListener() {
                @Override
                public boolean isLoading() {
                    if (isLoadingSuggestions) return true;
                    return isLoadingMore;
                }

                @Override
                public void onLoadMore(int page) {
                    loadMoreResults(page);
                }

                @Override
                public void onScrollState(int state) {
                    // Dragging the result list hides the keyboard and clears focus from
                    // etSearchBox.
                    if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                        DeviceUtils.hideKeyboard(getContext(), etSearchBox);
                        etSearchBox.clearFocus();
                    }
                }
            }));

            rvSearchHistory = (RecyclerView) rootView.findViewById(ViewIds.rvSearchHistory);
            rvSearchHistory.setItemAnimator(new DefaultItemAnimator());
            rvSearchHistory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            rvSuggestions = (RecyclerView) rootView.findViewById(ViewIds.rvSuggestions);
            rvSuggestions.setItemAnimator(new DefaultItemAnimator());
            rvSuggestions.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            // Two separate adapters: one stays on rvSuggestions, the other is attached to
            // rvArticleResults by showResults.
            suggestionAdapter = new NewsSearchAdapter(getContext());
            resultAdapter = new NewsSearchAdapter(getContext());

            rvSuggestions.setAdapter(suggestionAdapter);

            nestedResultsScroll = (NestedScrollView) rootView.findViewById(ViewIds.scrollSearchResults);

            layoutFilterBar = (LinearLayout) rootView.findViewById(ViewIds.layoutFilterBar);
            chipTabArticles = (SelectionItemChip) rootView.findViewById(ViewIds.chipTabArticles);
            chipTabTopics = (SelectionItemChip) rootView.findViewById(ViewIds.chipTabTopics);
            viewTabArticles = rootView.findViewById(ViewIds.viewTabArticles);
            chipTime = (SelectionItemChip) rootView.findViewById(ViewIds.chipTime);
            chipCategory = (SelectionItemChip) rootView.findViewById(ViewIds.chipCategory);
            chipArticleType = (SelectionItemChip) rootView.findViewById(ViewIds.chipArticleType);
            viewTabTopics = rootView.findViewById(ViewIds.viewTabTopics);
            chipSortNewest = (SelectionItemChip) rootView.findViewById(ViewIds.chipSortNewest);
            chipSortRelevance = (SelectionItemChip) rootView.findViewById(ViewIds.chipSortRelevance);
            tvNoResult = (TextView) rootView.findViewById(ViewIds.tvNoResult);
            // Text, colour and style come from SystemDesignUtils keys; the second string passed
            // with each key is the text used in this code's calls.
            SystemDesignUtils.textStyle(getContext(), tvNoResult, "microcopy/label/regular/md");
            tvNoResult.setTextColor(SystemDesignUtils.color(getContext(), "text/subdued"));
            tvNoResult.setText(Html.fromHtml(
                    SystemDesignUtils.text(getContext(), "microcopy/search/no-result",
                            "Không có kết quả,<br>hãy dùng từ khóa khác"),
                    Html.FROM_HTML_MODE_LEGACY));
            rvTopicResults = (RecyclerView) rootView.findViewById(ViewIds.rvTopicResults);
            rvTopicResults.setLayoutManager(new LinearLayoutManager(getContext()));
            chipTime.setChipText(SystemDesignUtils.text(getContext(), "microcopy/search/filter/time", "Thời gian"));
            chipCategory.setChipText(SystemDesignUtils.text(getContext(), "microcopy/search/filter/section", "Chuyên mục"));
            chipArticleType.setChipText(SystemDesignUtils.text(getContext(), "microcopy/search/filter/story-type", "Dạng bài"));
            chipSortNewest.setChipText(SystemDesignUtils.text(getContext(), "microcopy/search/filter/sort/latest", "Mới nhất"));
            chipSortRelevance.setChipText(SystemDesignUtils.text(getContext(), "microcopy/search/filter/sort/relevance", "Liên quan"));
            chipTabArticles.setChipText(SystemDesignUtils.text(getContext(), "microcopy/search/result/story", "Bài viết"));
            chipTabTopics.setChipText(SystemDesignUtils.text(getContext(), "microcopy/search/result/topic", "Chủ đề"));
            // Each chip forwards to a small handler that updates searchFilter and reloads, or
            // opens a filter dialog.
            chipTabArticles.setOnClickListener(v -> onArticleTabClick(v));
            chipTabTopics.setOnClickListener(v -> onTopicTabClick(v));
            chipSortNewest.setOnClickListener(v -> onSortNewestClick(v));
            chipSortRelevance.setOnClickListener(v -> onSortRelevanceClick(v));
            chipTime.setOnClickListener(v -> onTimeChipClick(v));
            chipCategory.setOnClickListener(v -> onCategoryChipClick(v));
            chipArticleType.setOnClickListener(v -> onArticleTypeChipClick(v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearResults() {
    }

    /**
     * Posted with a delay from onResume, so it first checks isAdded. If results are already in the
     * adapter it only reveals them; otherwise it runs a page-0 search for the query.
     */
    private void searchFromHistory(String query) {
        if (!isAdded()) return;
        if (!TextUtils.isEmpty(query)) {
            lastQuery = query;
            if (resultAdapter != null && resultAdapter.getItemCount() > 0) {
                nestedResultsScroll.setVisibility(View.VISIBLE);
            } else {
                searchArticles(query, 0);
            }
        }
    }

    private void onArticleTabClick(View view) {
        selectTab(0);
    }

    private void onTopicTabClick(View view) {
        selectTab(1);
    }

    /**
     * sortType 0 means newest and 1 relevance; searchArticles maps them to "newest" and
     * "relevant".
     */
    private void onSortNewestClick(View view) {
        searchFilter.sortType = 0;
        updateSortChips();
        reloadSearch();
    }

    private void onSortRelevanceClick(View view) {
        searchFilter.sortType = 1;
        updateSortChips();
        reloadSearch();
    }

    private void onTimeChipClick(View view) {
        showTimeFilter();
    }

    private void onCategoryChipClick(View view) {
        showCategoryFilter();
    }

    private void onArticleTypeChipClick(View view) {
        showArticleTypeFilter();
    }

    /**
     * Every menu row routes to onClick; rootView is searched here because btnNotification has no
     * field.
     */
    private void setClickListeners() {
        etSearchBox.setOnClickListener(this);
        layoutGuest.setOnClickListener(this);
        layoutUserInfo.setOnClickListener(this);
        layoutAppSettings.setOnClickListener(this);
        layoutSortCate.setOnClickListener(this);
        layoutEdition.setOnClickListener(this);
        layoutLaterRead.setOnClickListener(this);
        layoutUtilities.setOnClickListener(this);
        tvHiddenCategoryCount.setOnClickListener(this);
        layoutAppEng.setOnClickListener(this);
        layoutAppStar.setOnClickListener(this);
        layoutAppMarathon.setOnClickListener(this);
        layoutContact.setOnClickListener(this);
        layoutContactAds.setOnClickListener(this);
        layoutContactStudio.setOnClickListener(this);
        tvHotlineOne.setOnClickListener(this);
        tvHotlineTwo.setOnClickListener(this);
        layoutFacebook.setOnClickListener(this);
        layoutTwitter.setOnClickListener(this);
        layoutSettings.setOnClickListener(this);
        layoutRelease.setOnClickListener(this);
        layoutTerms.setOnClickListener(this);
        layoutCookies.setOnClickListener(this);
        layoutPrivacy.setOnClickListener(this);
        iconAccount.setOnClickListener(this);
        iconSettings.setOnClickListener(this);
        iconUserAvatar.setOnClickListener(this);
        rootView.findViewById(ViewIds.btnNotification).setOnClickListener(this);

    }

    /**
     * Fetches 20 personalised articles for the suggestion list; page 0 shows a loading state first
     * and replaces the data, later pages append.
     */
    private void loadSuggestions(int page) {
        if (page == 0) {
            suggestionAdapter.showLoading();
        }

        // Marks a request in flight so the load-more listener does not fire again before the
        // response.
        isLoadingMore = true;
        ApiAdapter.getPersonalizeApi3(getActivity(), 20, 0, "pageview", true, new Callback() {
            public void showSuggestions(ArrayList articles, String message) {
                isLoadingMore = false;
                if (articles != null && !articles.isEmpty()) {

                    // Only the first page gets the "Xem nhiều" header and replaces the list; later
                    // pages append without a header.
                    suggestionAdapter.setData(articles, page == 0, page == 0 ? "Xem nhiều" : null);
                    rvSuggestions.setVisibility(View.VISIBLE);

                    // A short page ends paging. Example: 12 articles back sets
                    // isLoadingSuggestions true, so the load-more listener stops asking.
                    if (articles.size() < 20) {
                        isLoadingSuggestions = true;
                    } else {
                        isLoadingSuggestions = false;
                    }
                } else {
                    // An empty or null answer clears the list and also ends paging.
                    suggestionAdapter.clear();
                    isLoadingSuggestions = true;
                }
            }

            public void onResponse(Object data, String source) {
                this.showSuggestions((ArrayList) data, source);
            }
        });
    }

    /**
     * Records the tab in searchFilter and updates the tab chips. The article tab shows the result
     * list and reruns the current search; the topic tab shows rvTopicResults and calls
     * clearResults.
     */
    private void selectTab(int tab) {
        searchFilter.tab = tab;
        updateTabChips();
        if (tab == 0) {
            rvArticleResults.setVisibility(View.VISIBLE);
            rvTopicResults.setVisibility(View.GONE);
            viewTabArticles.setVisibility(View.VISIBLE);

            reloadSearch();
        } else {
            rvArticleResults.setVisibility(View.GONE);
            rvTopicResults.setVisibility(View.VISIBLE);
            viewTabArticles.setVisibility(View.GONE);

            clearResults();
        }
    }

    /**
     * Opens a category: webview-type categories go to ActivityWebView, the downloaded child of
     * 1004685 opens PodcastActivity, and everything else is posted as a sticky
     * EventBusOpenCategory, which EventBus keeps for subscribers that register later. Errors are
     * printed and swallowed.
     */
    final void openCategory(Category category, Category subCategory) {
        try {
            // Only opening without a sub-category is tracked here; openSubCategory tracks its own
            // opens before delegating.
            if (subCategory == null) {
                VnExpress.trackingOpenFolderGTM(getContext(), "Category", category, subCategory, TrackUtils.getVnSourceTracking(getContext()), "", "");
            }

            // Check case url open popup webview
            if (category.type != null && category.type.equals("webview")) {
                ActivityWebView.show(getHostActivity(), category.link);
                return;
            }

            if (category.categoryId == 1004685) {
                if (subCategory != null && subCategory.categoryId == 8000000) { // Downloaded from podcast
                    Intent intent = new Intent(getContext(), PodcastActivity.class);
                    // The podcast screen is opened with position 2 and a slide-in transition
                    // instead of going through the event bus.
                    intent.putExtra("7_extra_position", 2);
                    ((Activity) getContext()).startActivity(intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    EventBusOpenCategory openCategory = new EventBusOpenCategory("ActivityMain.class", category, subCategory);
                    EventBus.getDefault().postSticky(openCategory);
                }
            } else {
                EventBusOpenCategory openCategory = new EventBusOpenCategory("ActivityMain.class", category, subCategory);
                EventBus.getDefault().postSticky(openCategory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a sub-category: webview types open a web page, 1006196 and 1004692 open dedicated
     * screens, and the rest go through openCategory. A null subCategory is tracked but opens
     * nothing.
     */
    final void openSubCategory(Category category, Category subCategory, int position) {
        try {
            VnExpress.trackingOpenFolderGTM(getContext(), "Category", category, subCategory, TrackUtils.getVnSourceTracking(getContext()), "", "");
            if (subCategory != null) {
                if (subCategory.type != null && subCategory.type.equals("webview")) {
                    // The "smart-buy" sub-category with a non-blank link opens its own activity;
                    // with a blank link it falls through to a plain web view below.
                    if (subCategory.cateCode.equals("smart-buy")) {
                        String link = subCategory.link;
                        if (link != null && !link.trim().equals("")) {
                            // Pass the logged-in user's session to the shopping page
                            User user = MyVnExpress.getUser(getContext());
                            // Parameters are appended with "&", so the link has to carry a query
                            // string already. Example: "…?a=1" for user id 7 becomes
                            // "…?a=1&auth_code=<session>&user_id=7".
                            String url = user != null
                                    ? subCategory.link + "&auth_code=" + user.session + "&user_id=" + user.id
                                    : subCategory.link;
                            Intent intent = new Intent(getContext(), ClassUtils.getActivitySendo(getContext()));
                            intent.putExtra("13_extra_url", url);
                            getContext().startActivity(intent);
                            return;
                        }
                    }
                    ActivityWebView.show(getHostActivity(), subCategory.link);
                    return;
                }
                int categoryId = subCategory.categoryId;
                // Opens only when the context is a BaseActivity, since the transition call needs
                // the activity.
                if (categoryId == 1006196) {
                    if (getContext() instanceof BaseActivity) {
                        Activity activity = (BaseActivity) getContext();
                        Intent intent = new Intent(getContext(), ClassUtils.getScienceTechnologyActivity(getContext()));
                        getContext().startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } else {
                    if (categoryId == 1004692) {
                        VaccineActivityWebview.show(getHostActivity(), "https://news.example/suc-khoe/vaccine?view=app");
                        return;
                    }
                    openCategory(category, subCategory);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expanded search shows a back icon with no title; collapsed shows the logo and the "Menu"
     * title, each in its day or night version.
     */
    private void updateNavigationIcon(Menu menu, boolean expanded) {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        if (expanded) {
            toolbar.setNavigationIcon(isNightMode ? R.drawable.ic_back_union_new_nm : R.drawable.ic_back_union_2);
            toolbar.setTitle("");
        } else {
            toolbar.setNavigationIcon(isNightMode ? R.drawable.logo_vnexpress_nm : R.drawable.logo_vnexpress);
            toolbar.setTitle("Menu");
        }
    }

    /**
     * Re-expands the search action after recreation and puts lastQuery back into the field once it
     * has been laid out. ignoreQueryChange is set before each step that can change the text, so
     * none of them starts a search.
     */
    private void expandSearchView(Menu menu, boolean expanded) {
        if (menu != null && menu.size() > 0) {
            ignoreQueryChange = true;
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == ViewIds.actionSearch) {
                    item.expandActionView();
                }
            }

            if (searchView != null) {
                // Lifting the width cap lets the expanded SearchView fill the toolbar.
                searchView.setMaxWidth(Integer.MAX_VALUE);
                searchEditText = searchView.findViewById(R.id.search_src_text);
            }

            if (searchEditText != null) {
                ignoreQueryChange = true;
                searchEditText.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself first, so lastQuery is written only
                                // once, on the first layout pass.
                                searchEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                ignoreQueryChange = true;
                                searchEditText.setText(lastQuery);
                            }
                        });
            }
        }
    }

    /**
     * Sets menuCollapsed only when the menu has items, so an empty menu leaves the scroll
     * listener's state unchanged.
     */
    private void hideMenuItems(Menu menu) {
        // Hide all toolbar buttons except search
        if (menu != null && menu.size() > 0) {
            menuCollapsed = true;
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() != ViewIds.actionSearch) {
                    item.setVisible(false);
                }
            }
        }
    }

    /**
     * Makes every item visible and gives the account item the user's avatar: the cached drawable
     * first, then a circle-cropped Glide load, or a bitmap drawn from the user's name when there
     * is no avatar URL.
     */
    private void updateMenuAvatar(Menu menu) {
        // Show all toolbar buttons and load the account avatar
        if (menu != null && menu.size() > 0) {
            menuCollapsed = false;
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(true);
                if (item.getItemId() == ViewIds.actionAccount) {
                    User user = MyVnExpress.getUser(getContext());
                    if (user != null) {
                        // mutate gives this item its own drawable state, so tinting or bounds set
                        // here do not change other users of the same drawable.
                        if (avatarDrawable != null) {
                            item.setIcon(avatarDrawable.mutate());
                        }

                        // A blank avatar URL takes the name-bitmap branch; a non-blank one loads
                        // through Glide and caches the result in avatarDrawable.
                        if (user.avatar.trim().length() > 0) {
                            Glide.with(getContext())
                                    .load(user.avatar)
                                    .placeholder(R.drawable.img_guest_default_circle)
                                    .circleCrop()
                                    .into(new CustomTarget<Drawable>() {

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }

                                        @Override
                                        public void onResourceReady(Drawable res, Transition<? super Drawable> transition) {
                                            avatarDrawable = res;
                                            item.setIcon(res.mutate());
                                        }
                                    });
                        } else {
                            // The generated bitmap is applied and cached only when
                            // createBitmapFromName returned one.
                            Bitmap image = Imagehelper.createBitmapFromName(getContext(), user.name, false);
                            Drawable drawable = new BitmapDrawable(getResources(), image);
                            if (image != null) {
                                avatarDrawable = drawable;
                                item.setIcon(drawable.mutate());
                            }
                        }
                    } else {
                        // With no user the header iconUserAvatar gets the default image; the menu
                        // item icon is left as it was.
                        iconUserAvatar.setImageResource(R.drawable.ic_user_fill);
                    }
                }
            }
        }
    }

    /**
     * Restores search state, creates searchHandler and installs the toolbar menu with the
     * SearchView listeners; the provider is tied to the view lifecycle, so it is added at STARTED
     * and removed with the view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both values must be restored before the menu provider runs, because onCreateMenu reads
        // isSearchExpanded and expandSearchView writes lastQuery.
        if (savedInstanceState != null) {
            isSearchExpanded = savedInstanceState.getBoolean(STATE_SEARCH_EXPANDED, false);
            lastQuery = savedInstanceState.getString(STATE_SEARCH_QUERY, "");
        }

        searchHandler = new Handler();
        MaterialToolbar toolbar = (MaterialToolbar) view.findViewById(ViewIds.toolbar);

        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        // Installed after setSupportActionBar so the provider's menu goes onto this toolbar.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem item) {
                // Only the search item is reported as handled; the other items are handled by the
                // toolbar listener below.
                return item.getItemId() == ViewIds.actionSearch;
            }

            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(MenuIds.menuSearch, menu);
                MenuItem searchMenuItem = menu.findItem(ViewIds.actionSearch);
                searchView = (SearchView) searchMenuItem.getActionView();
                // After recreation the search is expanded again before the items are hidden or
                // shown.
                if (isSearchExpanded) {
                    expandSearchView(menu, true);
                }

                // menuShowsAll decides the toolbar contents whenever the menu is rebuilt, keeping
                // it consistent with the scroll position.
                if (menuShowsAll) {
                    hideMenuItems(menu);
                } else {
                    updateMenuAvatar(menu);
                }

                tintToolbarIcons();

                styleSearchView(searchView);
                // The plate background is removed so the search field blends into the toolbar.
                View searchPlate = searchView.findViewById(R.id.search_plate);
                if (searchPlate != null) {
                    searchPlate.setBackground(null);
                }

                searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        // Expansion marks the state, restyles the field, slides it in, switches
                        // the navigation icon and hides the other items.
                        isSearchExpanded = true;

                        searchView.setMaxWidth(Integer.MAX_VALUE);
                        styleSearchView(searchView);

                        // Posted so the SearchView has a measured width before it is moved
                        // off-screen by that width.
                        searchView.post(() -> animateSearchIn());

                        updateNavigationIcon(menu, true);

                        hideMenuItems(menu);
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        isSearchExpanded = false;
                        // Collapse hides the overlay and results, resets every filter and restores
                        // the normal toolbar; the SearchView slides right over 300 ms and is
                        // hidden at the end.
                        layoutSearchOverlay.setVisibility(View.GONE);

                        searchFilter = new SearchFilter();

                        nestedResultsScroll.setVisibility(View.GONE);
                        tvNoResult.setVisibility(View.GONE);

                        updateNavigationIcon(menu, false);

                        if (menuShowsAll) {
                            hideMenuItems(menu);
                        } else {
                            updateMenuAvatar(menu);
                        }

                        searchView.animate()
                                .translationX(searchView.getWidth())
                                .setDuration(300)
                                .withEndAction(() -> hideSearchView())
                                .start();
                        return true;
                    }

                    private void showOverlay() {
                        layoutSearchOverlay.setAlpha(0f);
                        layoutSearchOverlay.setVisibility(View.VISIBLE);
                        layoutSearchOverlay.animate().alpha(1f).setDuration(150).start();
                    }

                    // Starts the SearchView one width to the right and slides it in over 250 ms;
                    // the overlay fades in over 150 ms only after the slide ends.
                    private void animateSearchIn() {
                        searchView.setTranslationX(searchView.getWidth());
                        searchView.setVisibility(View.VISIBLE);
                        searchView.animate()
                                .translationX(0)
                                .setDuration(250)
                                .setInterpolator(new DecelerateInterpolator())
                                .withEndAction(() -> showOverlay())
                                .start();
                    }

                    private void hideSearchView() {
                        searchView.setVisibility(View.GONE);
                    }
                });

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {

                        // Swallowed changes only reset the flag. Real changes either schedule a
                        // search or, for blank text, show history and suggestions.
                        if (!ignoreQueryChange) {

                            if (newText.toString().trim().length() > 0) {
                                searchHandler.removeCallbacks(searchRunnable);
                                searchHandler.removeCallbacksAndMessages(null);
                                // Every keystroke cancels the pending search and all other handler
                                // messages and schedules a new one, so a search runs only once
                                // typing pauses for 1500 ms, or at once after a history tap.
                                searchHandler.postDelayed(searchRunnable, (isSearchOpen ? 0 : 1500));
                                rvSearchHistory.setVisibility(View.GONE);

                            } else {
                                // Clearing the field cancels the pending search, hides results and
                                // empties lastQuery so a resume does not rerun the old query.
                                searchHandler.removeCallbacks(searchRunnable);
                                nestedResultsScroll.setVisibility(View.GONE);

                                lastQuery = "";
                                showSearchHistory(false);
                                loadSuggestions(0);
                            }
                        } else {
                            ignoreQueryChange = false;
                        }
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // The length check does not trim, but loadMoreResults does. Example: a
                        // query of only spaces passes here, is trimmed to empty there, and loads
                        // suggestions instead of searching.
                        if (searchEditText.getText().toString().length() > 0) {
                            searchHandler.removeCallbacks(searchRunnable);
                            loadMoreResults(0);
                        } else {
                            AppUtils.showToast(getHostActivity(), "Bạn phải nhập thông tin muốn tìm!");
                        }

                        return true;
                    }
                });
            }
        }, getViewLifecycleOwner(), Lifecycle.State.STARTED);

        // Connect click listeners for custom toolbar buttons
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            // Maps the sort, settings and account items to their screens; the account item opens
            // settings with a stored user and the login screen otherwise.
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == ViewIds.actionSortCate) {
                    Intent intent = new Intent(getActivity(), SortCateActivity.class);
                    getActivity().startActivityForResult(intent, CodeUtils.SORT);
                } else if (id == ViewIds.actionSettings) {
                    Intent intent = new Intent(getActivity(), AppSettingActivity.class);
                    getActivity().startActivityForResult(intent, CodeUtils.APP_SETTING);
                } else if (id == ViewIds.actionAccount) {
                    if (MyVnExpress.getUser(getHostActivity()) != null) {
                        Intent intent = new Intent(getActivity(), AccountSettingActivity.class);
                        intent.putExtra("35_extra_source", "from_account");
                        getActivity().startActivityForResult(intent, CodeUtils.ACCOUNT_SETTING);
                    } else {
                        ActivityLogin.show(getActivity());
                    }
                }
                // Returning false leaves the click also open to other menu handlers.
                return false;
            }
        });
    }

    /**
     * Tints every toolbar icon except the account item, whose avatar image would otherwise be
     * covered by the tint colour.
     */
    private void tintToolbarIcons() {
        if (toolbar == null) return;
        Menu menu = toolbar.getMenu();
        if (menu == null) return;

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() != ViewIds.actionAccount) {
                Drawable icon = item.getIcon();
                if (icon != null) {
                    icon.setTint(ContextCompat.getColor(requireContext(),
                            ConfigUtils.isNightMode(getContext())
                                    ? R.color.icon_top_bar_nm
                                    : R.color.icon_top_bar));
                }
            }
        }
    }

    /**
     * Shows up to three history entries plus a "view_more" marker, or the full list when
     * isViewmore is true. When etSearchBox has text, matching entries are tried first; with no
     * match or no text the newest entries are used. An empty history leaves the list untouched.
     */
    private void showSearchHistory(final boolean isViewmore) {
        searchHistoryList = SearchHistory.get(getContext());

        if (searchHistoryList != null && searchHistoryList.size() > 0) {
            // Clearing before rebuilding makes a second call start from an empty list.
            if (historyItems != null) {
                historyItems.clear();
            }
            // Filter history items based on search text
            if (!etSearchBox.getText().toString().trim().equals("")) {
                historyItems = new ArrayList<>();
                String textfilter = etSearchBox.getText().toString().toLowerCase();
                for (Object itemHistory : searchHistoryList) {
                    String item = (String) itemHistory;
                    if (item != null && !item.trim().equals("")) {
                        // Matching is a case-insensitive substring test after AppUtils.cleanText
                        // on both sides.
                        if (AppUtils.cleanText(item.toLowerCase()).contains(AppUtils.cleanText(textfilter.toLowerCase()))) {
                            historyItems.add(item);
                            // The cap applies only when not expanded. Example: matches a, b, c, d
                            // give [a, b, c, view_more].
                            if (!isViewmore && historyItems.size() >= 3) {
                                historyItems.add("view_more");
                                break;
                            }
                        }
                    }
                }
            }
            // Fallback when filtering found nothing or was not run. Blank entries are skipped, but
            // the marker is added as soon as three are collected. Example: history [a, b, c] gives
            // [a, b, c, view_more].
            if (historyItems == null || (historyItems != null && historyItems.size() == 0)) {
                historyItems = new ArrayList<>();
                if (!isViewmore) {
                    for (Object itemHistory : searchHistoryList) {
                        String item = (String) itemHistory;
                        if (item != null && !item.trim().equals("")) {
                            historyItems.add(item);
                        }
                        if (historyItems.size() >= 3) {
                            historyItems.add("view_more");
                            break;
                        }
                    }
                } else {
                    historyItems.addAll(searchHistoryList);
                }
            }

            rvSearchHistory.setVisibility(View.VISIBLE);
            rvSearchHistory.setAdapter(new RecyclerView.Adapter() {
                // Two row types: normal history entries and the "see more" row, chosen by
                // comparing the entry with the "view_more" marker string.
                int itemType = 1, moreType = 2;

                public int getItemCount() {
                    if (historyItems != null && historyItems.size() > 0) {
                        return historyItems.size();
                    } else {
                        return 0;
                    }
                }

                public int getItemViewType(int position) {
                    String name = (String) historyItems.get(position);
                    if (name.equals("view_more")) {
                        return moreType;
                    }
                    return itemType;
                }

                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    try {
                        boolean ln = ConfigUtils.isNightMode(holder.itemView.getContext());
                        final String name = (String) historyItems.get(position);
                        if (holder instanceof HistoryViewHolder) {
                            HistoryViewHolder vh = (HistoryViewHolder) holder;
                            if (name != null && !name.trim().equals("")) {
                                vh.tvHistory.setText(name);
                            }
                            vh.tvHistory.setTextColor(SystemDesignUtils.color(vh.itemView.getContext(), "text/regular"));
                            SystemDesignUtils.textStyle(vh.itemView.getContext(), vh.tvHistory, "microcopy/label/regular/md");
                            vh.layoutItem.setBackgroundResource(ln ? R.drawable.bg_item_search_nm
                                    : R.drawable.bg_item_search);
                            vh.imgHistory.setImageResource(ln ? R.drawable.ic_history_nm : R.drawable.ic_history);

                            vh.layoutItem.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // A tap makes the next text change count and sets
                                    // isSearchOpen, so setText below triggers a search with no
                                    // debounce delay.
                                    ignoreQueryChange = false;
                                    isSearchOpen = true;
                                    searchEditText.setText(name);
                                    searchEditText.setSelection(name.length());
                                }
                            });
                        } else if (holder instanceof MoreHistoryViewHolder) {
                            MoreHistoryViewHolder vh = (MoreHistoryViewHolder) holder;
                            vh.tvMore.setTextColor(SystemDesignUtils.color(vh.itemView.getContext(), "text/regular-lighter"));
                            vh.tvMore.setText(SystemDesignUtils.text(vh.itemView.getContext(), "microcopy/button/see-more", "Xem thêm"));
                            vh.tvMore.setPaintFlags(vh.tvMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            vh.tvMore.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // "See more" rebuilds the list in expanded mode, showing the
                                    // whole history.
                                    showSearchHistory(true);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    LayoutInflater inflater = LayoutInflater.from(getHostActivity());
                    if (viewType == itemType) {
                        View view = inflater.inflate(R.layout.layout_item_history_search, parent, false);
                        return new HistoryViewHolder(view);
                    } else {
                        View moreView = inflater.inflate(R.layout.layout_item_history_search_more, parent, false);
                        return new MoreHistoryViewHolder(moreView);
                    }
                }
            });
        }
    }

    /**
     * Drops the current results and loading flags, scrolls to the top and reruns currentQuery from
     * page 0; used after any filter, sort or tab change.
     */
    private void reloadSearch() {
        items = null;
        isLoadingSuggestions = false;
        isLoadingMore = false;
        if (rvArticleResults != null) {
            rvArticleResults.scrollToPosition(0);
        }

        searchArticles(currentQuery, 0);
    }

    /**
     * Entry point for the debounce, submit and load-more paths: it reads the trimmed SearchView
     * text and pages suggestions when empty or searches articles otherwise.
     */
    public void loadMoreResults(int page) {
        try {
            isLoadingMore = true;
            // Clearing isSearchOpen restores the normal 1500 ms debounce for the next keystroke.
            isSearchOpen = false;
            String query = searchEditText != null ? searchEditText.getText().toString().trim() : "";
            if (TextUtils.isEmpty(query)) {
                nestedResultsScroll.setVisibility(View.GONE);
                rvSuggestions.setVisibility(View.VISIBLE);
                loadSuggestions(page);
            } else {
                rvSuggestions.setVisibility(View.GONE);
                searchArticles(query, page);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a filtered article search. Page 0 records the query, moves it to the front of history
     * and resets results; later pages reuse currentQuery. The callback ignores stale answers,
     * appends articles and redraws.
     */
    private void searchArticles(String query, int page) {
        // Set even for later pages, so a resume reruns the query the user last saw.
        lastQuery = query;
        if (page == 0) {
            layoutSearchProgress.setVisibility(View.VISIBLE);
            isLoadingSuggestions = false;

            currentQuery = query;
            // History is updated only when showSearchHistory has loaded it. Example: [x, q, y]
            // with query q becomes [q, x, y] and is saved.
            if (searchHistoryList != null) {
                if (searchHistoryList.contains(query)) {
                    searchHistoryList.remove(query);
                }
                searchHistoryList.add(0, query);
                SearchHistory.save(getContext(), searchHistoryList);
            }

            items = null;
        } else {
            // Later pages always use the page-0 query, even if the field text changed since.
            query = currentQuery;
        }

        rvSearchHistory.setVisibility(View.GONE);
        final int requestId = ++searchRequestId;

        // Filter values become request strings: a time code, comma-joined ids and types, and
        // "relevant" for sortType 1 or "newest" otherwise.
        String timeParam = timeFilterParam(searchFilter.timeFilter);
        String sectionParam = joinCategoryIds(searchFilter.selectedCategories);
        String typeParam = joinArticleTypes(searchFilter.selectedArticleTypes);
        String sortParam = searchFilter.sortType == 1 ? "relevant" : "newest";
        ApiAdapter.searchArticles(getContext(), query, page, sortParam, typeParam, timeParam, sectionParam, new Callback() {
            private void finishLoading() {
                isLoadingMore = false;
            }

            public void showArticles(Article[] articles, String source) {
                // Ignore responses of searches that were superseded by a newer one
                if (requestId != searchRequestId) {
                    return;
                }

                // A fresh answer closes the keyboard and the progress view before results are
                // applied.
                DeviceUtils.hideKeyboard(getContext(), etSearchBox);
                searchEditText.clearFocus();
                layoutSearchProgress.setVisibility(View.GONE);

                // Results start over when the list was reset to null or is empty; otherwise new
                // articles are appended.
                if (items == null || items.size() == 0) {
                    items = new ArrayList<>();
                }

                if (articles != null) {
                    for (Article a : articles) {
                        // Each article gets its index in the combined list. Example: with 50
                        // items, the next page's first article gets position 50.
                        a.position = items.size();
                        items.add(a);
                    }
                }

                if (page == 0) {
                    if (items.size() > 0) {
                        noInternetView.hide();
                    } else {
                        // With no results the offline view is shown only when there is no network;
                        // with a network, the empty state comes from showResults.
                        if (AppUtils.isNetworkAvailable(getHostActivity())) {
                            noInternetView.hide();
                        } else {
                            noInternetView.showIn((ViewGroup) rootView.findViewById(ViewIds.layoutContainer));
                        }
                    }
                    // Re-enables etSearchBox 250 ms after the first page arrives.
                    rvArticleResults.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (etSearchBox != null) {
                                etSearchBox.setEnabled(true);
                            }
                        }
                    }, 250);
                    showResults(items);
                } else {
                    // Later pages redraw whichever adapter showResults attached; the appended
                    // items are in the shared items list.
                    rvArticleResults.getAdapter().notifyDataSetChanged();
                }

                if (articles != null) {
                    // A page of 50 keeps paging open; fewer ends it. A null answer leaves the flag
                    // unchanged.
                    isLoadingSuggestions = articles.length < 50;
                }

                // isLoadingMore stays true for one second after the response, so the load-more
                // listener waits before asking for the next page.
                rvArticleResults.postDelayed(() -> finishLoading(),
                        1000);
            }

            public void onResponse(Object data, String source) {
                this.showArticles((Article[]) data, source);
            }
        });
    }

    /**
     * The two sort chips act as a radio pair: exactly one has state 1.
     */
    private void updateSortChips() {
        boolean newest = searchFilter.sortType == 0;
        chipSortNewest.setChipState(newest ? 1 : 0);
        chipSortRelevance.setChipState(newest ? 0 : 1);
    }

    private void updateTabChips() {
        boolean articles = searchFilter.tab == 0;
        chipTabArticles.setChipState(articles ? 1 : 0);
        chipTabTopics.setChipState(articles ? 0 : 1);
    }

    /**
     * Chips with a value get state 1 and a label. Example: timeFilter 2 shows "Một tuần qua"; two
     * selected categories show the section label with " (2)" appended.
     */
    private void updateFilterChips() {
        int timeState = searchFilter.timeFilter != 0 ? 1 : 0;
        chipTime.setChipState(timeState);
        chipTime.setChipText(timeState != 0 ? timeFilterLabel(searchFilter.timeFilter)
                : SystemDesignUtils.text(getContext(), "microcopy/search/filter/time", "Thời gian"));

        boolean chuyenMucEmpty = searchFilter.selectedCategories.isEmpty();
        chipCategory.setChipState(chuyenMucEmpty ? 0 : 1);
        chipCategory.setChipText(chuyenMucEmpty
                ? SystemDesignUtils.text(getContext(), "microcopy/search/filter/section", "Chuyên mục")
                : SystemDesignUtils.text(getContext(), "microcopy/search/filter/section", "Chuyên mục") + " (" + searchFilter.selectedCategories.size() + ")");

        boolean dangBaiEmpty = searchFilter.selectedArticleTypes.isEmpty();
        chipArticleType.setChipState(dangBaiEmpty ? 0 : 1);
        chipArticleType.setChipText(dangBaiEmpty
                ? SystemDesignUtils.text(getContext(), "microcopy/search/filter/story-type", "Dạng bài")
                : SystemDesignUtils.text(getContext(), "microcopy/search/filter/story-type", "Dạng bài") + " (" + searchFilter.selectedArticleTypes.size() + ")");
    }

    /**
     * Each apply method stores the dialog's choice, redraws the chips and reruns the search from
     * page 0.
     */
    private void applyTimeFilter(int timeFilter) {
        searchFilter.timeFilter = timeFilter;
        updateFilterChips();
        reloadSearch();
    }

    private void applyCategories(ArrayList<Category> categories) {
        searchFilter.selectedCategories = categories;
        updateFilterChips();
        reloadSearch();
    }

    private void applyArticleTypes(ArrayList<Integer> articleTypes) {
        searchFilter.selectedArticleTypes = articleTypes;
        updateFilterChips();
        reloadSearch();
    }

    /**
     * Labels for codes 1 to 4; any other value, including 0, reads "Tất cả".
     */
    private String timeFilterLabel(int timeFilter) {
        switch (timeFilter) {
            case 1:
                return "Một ngày qua";
            case 2:
                return "Một tuần qua";
            case 3:
                return "Một tháng qua";
            case 4:
                return "Một năm qua";
            default:
                return "Tất cả";
        }
    }

    /**
     * Request values for codes 1 to 4; any other value, including 0, gives an empty string.
     */
    private String timeFilterParam(int timeFilter) {
        switch (timeFilter) {
            case 1:
                return "day";
            case 2:
                return "week";
            case 3:
                return "month";
            case 4:
                return "year";
            default:
                return "";
        }
    }

    /**
     * Joins ids with commas. Example: ids 10 and 20 give "10,20"; null or empty gives "".
     */
    private String joinCategoryIds(ArrayList<Category> categories) {
        if (categories == null || categories.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (Category category : categories) {
            if (builder.length() > 0) {
                builder.append(",");
            }

            builder.append(category.categoryId);
        }

        return builder.toString();
    }

    /**
     * Same joining for article-type codes: [1, 3] gives "1,3".
     */
    private String joinArticleTypes(ArrayList<Integer> articleTypes) {
        if (articleTypes == null || articleTypes.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (Integer articleType : articleTypes) {
            if (builder.length() > 0) {
                builder.append(",");
            }

            builder.append(articleType);
        }

        return builder.toString();
    }

    /**
     * Shows the results area. An empty list shows the no-result text and keeps the filter bar only
     * when a query exists and some filter differs from default; a non-empty list shows rows
     * through the adapter matching the app build.
     */
    private void showResults(ArrayList<Article> list) {
        nestedResultsScroll.setVisibility(View.VISIBLE);

        boolean emptyQuery = TextUtils.isEmpty(currentQuery);

        if (list == null || list.isEmpty()) {
            tvNoResult.setVisibility(View.VISIBLE);
            rvArticleResults.setVisibility(View.GONE);
            // A non-default sort also counts as active. Example: query "x", no results, sortType 1
            // keeps the filter bar so the sort can be changed back.
            boolean hasActiveFilter = searchFilter.timeFilter != 0
                    || !searchFilter.selectedCategories.isEmpty()
                    || !searchFilter.selectedArticleTypes.isEmpty()
                    || searchFilter.sortType != 0;
            if (!emptyQuery && hasActiveFilter) {
                layoutFilterBar.setVisibility(View.VISIBLE);
            } else {
                layoutFilterBar.setVisibility(View.GONE);
            }
        } else {
            tvNoResult.setVisibility(View.GONE);
            rvArticleResults.setVisibility(View.VISIBLE);
            layoutFilterBar.setVisibility(View.VISIBLE);
            if (ConfigUtils.isVnExpressApp(getContext())) {
                resultAdapter.setData(list, false, null);
                rvArticleResults.setAdapter(resultAdapter);
            } else {
                // This branch builds a new SimpleAdapterEVnE on each first page instead of reusing
                // resultAdapter.
                rvArticleResults.setAdapter(new SimpleAdapterEVnE(getHostActivity(), list, rvArticleResults));
            }
        }

        updateFilterChips();
        updateSortChips();
        updateTabChips();
    }

    /**
     * The dialog gets the current selection and a callback that applies the new list and reruns
     * the search.
     */
    private void showArticleTypeFilter() {
        FilterTypeDialog filterTypeDialog = new FilterTypeDialog();
        filterTypeDialog.setData(searchFilter.selectedArticleTypes, (articleTypes) -> {
            this.applyArticleTypes(articleTypes);
        });
        filterTypeDialog.show(getChildFragmentManager(), "filter_type");
    }

    private void showCategoryFilter() {
        FilterCategoryDialog filterCategoryDialog = new FilterCategoryDialog();
        if (allCategories != null && allCategories.size() > 0) {
            ArrayList<Category> supportCateList = new ArrayList<>();
            for (Category category : (ArrayList<Category>) allCategories) {
                // Podcast, the "Mới nhất" entry and four other fixed ids are excluded from the
                // choices.
                if (category.categoryId != 1004685 // Podcast
                        && category.categoryId != 1004492 // Mới nhất
                        && category.categoryId != 1004491
                        && category.categoryId != 4000000
                        && category.categoryId != 1005838
                        && category.categoryId != 1000000
                ) {
                    supportCateList.add(category);
                }
            }
            // The dialog opens only when at least one category is left after exclusion.
            if (supportCateList.size() > 0) {
                filterCategoryDialog.setData(supportCateList, searchFilter.selectedCategories, (categoryList) -> {
                    this.applyCategories(categoryList);
                });
                filterCategoryDialog.show(getChildFragmentManager(), "filter_category");
            }
        }
    }

    /**
     * The dialog starts from the current time code and applies the picked one through
     * applyTimeFilter.
     */
    private void showTimeFilter() {
        FilterTimeDialog filterTimeDialog = FilterTimeDialog.newInstance(searchFilter.timeFilter);
        filterTimeDialog.setListener((timeFilter) -> {
            this.applyTimeFilter(timeFilter);
        });
        filterTimeDialog.show(getChildFragmentManager(), "filter_time");
    }

    static class SearchItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout layoutItem;
        ImageView imgIcon;
        View divider;

        SearchItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(ViewIds.tvItemTitle);
            divider = itemView.findViewById(ViewIds.lineItem);
            layoutItem = (LinearLayout) itemView.findViewById(ViewIds.layoutItem);
            imgIcon = (ImageView) itemView.findViewById(ViewIds.imgItemIcon);
        }
    }

    /**
     * Holder for history rows; its bottom divider is styled once at creation.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView tvHistory;
        private LinearLayout layoutItem;
        private ImageView imgHistory;
        private ComponentDividerHorizontal dividerBottom;

        HistoryViewHolder(View view) {
            super(view);
            this.tvHistory = (TextView) view.findViewById(ViewIds.tvName);
            this.layoutItem = (LinearLayout) view.findViewById(ViewIds.layoutContainer);
            this.imgHistory = (ImageView) view.findViewById(R.id.img_history);
            this.dividerBottom = view.findViewById(R.id.line_bottom);
            this.dividerBottom.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
        }
    }

    /**
     * Holder for the "see more" row; onBindViewHolder sets its text and click.
     */
    static class MoreHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMore;
        private LinearLayout layoutItem;

        MoreHistoryViewHolder(View view) {
            super(view);
            this.tvMore = view.findViewById(R.id.txt_more);
            this.layoutItem = (LinearLayout) view.findViewById(ViewIds.layoutContainer);
        }
    }

    /**
     * Holder shared by the top, classified and topic adapters; they all inflate
     * LayoutIds.layoutItemMenu and hide layoutMore.
     */
    static class ArticleMenuViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutItem;
        TextView tvTitle;
        RecyclerView rvSubItems;
        LinearLayout layoutMore;
        TextView tvBadge;
        ImageView imgIcon;
        View divider;

        ArticleMenuViewHolder(View itemView) {
            super(itemView);
            this.layoutItem = (LinearLayout) itemView.findViewById(ViewIds.layoutMenuItem);
            this.tvTitle = (TextView) itemView.findViewById(ViewIds.tvMenuTitle);
            this.rvSubItems = (RecyclerView) itemView.findViewById(ViewIds.rvSubItems);
            this.layoutMore = (LinearLayout) itemView.findViewById(ViewIds.layoutMore);
            this.tvBadge = (TextView) itemView.findViewById(ViewIds.tvBadge);
            this.imgIcon = (ImageView) itemView.findViewById(ViewIds.imgMenuIcon);
            this.divider = itemView.findViewById(ViewIds.lineMenuItem);
        }
    }

    /**
     * Recolours every menu view for day or night mode, redraws the list adapters and restyles
     * toolbar, search field and chips. Everything sits in one try block, so a missing view skips
     * all later steps.
     */
    public void refreshTheme() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            tvAppTitle.setTextColor(Color.parseColor(isNightMode ? "#DEFFFFFF" : "#B42652"));
            viewHeaderDivider.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            imgLogo.setImageResource(isNightMode
                    ? R.drawable.logo_vnexpress_nm : R.drawable.logo_vnexpress);
            layoutHeaderBox.setBackgroundResource(isNightMode
                    ? R.drawable.bg_header_box_primary_nm : R.drawable.bg_header_box);
            layoutHeader.setBackgroundColor(
                    getContext().getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
            layoutSearchOverlay.setBackgroundColor(
                    getContext().getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
            rvSearchHistory.setBackgroundColor(
                    getContext().getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
            layoutSearchBox.setBackground(getContext().getDrawable(isNightMode
                    ? R.drawable.bg_view_search_nm : R.drawable.bg_gray));
            ((TextView) rootView.findViewById(ViewIds.tvSectionTitleFirst)).setTextColor(getContext()
                    .getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            ((TextView) rootView.findViewById(ViewIds.tvSectionTitleSecond)).setTextColor(getContext()
                    .getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            ((TextView) rootView.findViewById(ViewIds.tvSectionTitleThird)).setTextColor(getContext()
                    .getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            ((TextView) rootView.findViewById(ViewIds.tvSectionTitleFourth)).setTextColor(getContext()
                    .getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            ((TextView) rootView.findViewById(ViewIds.tvSectionTitleFifth)).setTextColor(getContext()
                    .getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            ((TextView) rootView.findViewById(ViewIds.tvSectionTitleSixth)).setTextColor(getContext()
                    .getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            ((TextView) rootView.findViewById(ViewIds.tvSectionTitleSeventh)).setTextColor(getContext()
                    .getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            ((TextView) rootView.findViewById(ViewIds.tvSectionTitleEighth)).setTextColor(getContext()
                    .getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            ((TextView) rootView.findViewById(ViewIds.tvSectionTitleNinth)).setTextColor(getContext()
                    .getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            // The root background is set too, so gaps between sections follow the theme.
            rootView.setBackgroundColor(getContext().getColor(isNightMode
                    ? R.color.back_night_mode : R.color.back_normal));
            tvUserName.setTextColor(
                    getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            tvHotlineOne.setTextColor(Color.parseColor(isNightMode ? "#E66489" : "#C92A57"));
            tvHotlineTwo.setTextColor(Color.parseColor(isNightMode ? "#E66489" : "#C92A57"));

            layoutAppEng.setBackground(getContext().getDrawable(isNightMode
                    ? R.drawable.bg_view_button_no_border_nm : DrawableResourceIds.bgViewButtonNoBorder));
            layoutAppMarathon.setBackground(getContext().getDrawable(isNightMode
                    ? R.drawable.bg_view_button_no_border_nm : DrawableResourceIds.bgViewButtonNoBorder));
            layoutAppStar.setBackground(getContext().getDrawable(isNightMode
                    ? R.drawable.bg_view_button_no_border_nm : DrawableResourceIds.bgViewButtonNoBorder));
            ((TextView) rootView.findViewById(ViewIds.tvAppButtonFirst)).setTextColor(getContext()
                    .getColor(isNightMode ? R.color.text_button_nm : R.color.text_button));
            ((TextView) rootView.findViewById(ViewIds.tvAppButtonSecond)).setTextColor(getContext()
                    .getColor(isNightMode ? R.color.text_button_nm : R.color.text_button));
            ((TextView) rootView.findViewById(ViewIds.tvAppButtonThird)).setTextColor(getContext()
                    .getColor(isNightMode ? R.color.text_button_nm : R.color.text_button));
            layoutContact.setBackground(getContext().getDrawable(isNightMode
                    ? R.drawable.bg_view_button_no_border_nm : DrawableResourceIds.bgViewButtonNoBorder));
            layoutContactAds.setBackground(getContext().getDrawable(isNightMode
                    ? R.drawable.bg_view_button_no_border_nm : DrawableResourceIds.bgViewButtonNoBorder));
            layoutContactStudio.setBackground(getContext().getDrawable(isNightMode
                    ? R.drawable.bg_view_button_no_border_nm : DrawableResourceIds.bgViewButtonNoBorder));
            layoutTerms.setBackground(getContext().getDrawable(isNightMode
                    ? R.drawable.bg_view_button_no_border_nm : DrawableResourceIds.bgViewButtonNoBorder));
            layoutCookies.setBackground(getContext().getDrawable(isNightMode
                    ? R.drawable.bg_view_button_no_border_nm : DrawableResourceIds.bgViewButtonNoBorder));
            layoutPrivacy.setBackground(getContext().getDrawable(isNightMode
                    ? R.drawable.bg_view_button_no_border_nm : DrawableResourceIds.bgViewButtonNoBorder));

            ((TextView) rootView.findViewById(ViewIds.tvLinkButtonFirst)).setTextColor(
                    getContext().getColor(isNightMode ? R.color.text_button_nm : R.color.text_button));
            ((TextView) rootView.findViewById(ViewIds.tvLinkButtonSecond)).setTextColor(
                    getContext().getColor(isNightMode ? R.color.text_button_nm : R.color.text_button));
            ((TextView) rootView.findViewById(ViewIds.tvLinkButtonThird)).setTextColor(
                    getContext().getColor(isNightMode ? R.color.text_button_nm : R.color.text_button));
            ((TextView) rootView.findViewById(ViewIds.tvLinkAction)).setTextColor(
                    getContext().getColor(isNightMode ? R.color.text_button_nm : R.color.text_button));
            ((TextView) rootView.findViewById(ViewIds.tvLinkButtonFourth)).setTextColor(
                    getContext().getColor(isNightMode ? R.color.text_button_nm : R.color.text_button));
            ((TextView) rootView.findViewById(ViewIds.tvLinkButtonFifth)).setTextColor(
                    getContext().getColor(isNightMode ? R.color.text_button_nm : R.color.text_button));
            ((ImageView) rootView.findViewById(ViewIds.imgAccountEdition)).setImageResource(isNightMode
                    ? DrawableResourceIds.icAccountEditionNm : DrawableResourceIds.icAccountEdition);

            ((ImageView) rootView.findViewById(ViewIds.imgAccountUtilities)).setImageResource(isNightMode
                    ? DrawableResourceIds.icAccountUtilitiesNm : DrawableResourceIds.icAccountUtilities);
            ((ImageView) rootView.findViewById(ViewIds.imgAccountLater))
                    .setImageResource(isNightMode ? DrawableResourceIds.icAccountLaterNm : DrawableResourceIds.icAccountLater);

            rootView.findViewById(ViewIds.lineDividerFirst)
                .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerSecond)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerThird)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerFourth)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerFifth)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerSixth)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerSeventh)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerEighth)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerNinth)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerTenth)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerEleventh)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerTwelfth)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerThirteenth)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerFourteenth)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerFifteenth)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerSixteenth)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerSeventeenth)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            rootView.findViewById(ViewIds.lineDividerEighteenth)
                    .setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));

            // Adapters bind colours during onBindViewHolder, so notifying them recolours rows
            // already on screen.
            if (rvHomeSection != null && rvHomeSection.getAdapter() != null) {
                rvHomeSection.getAdapter().notifyDataSetChanged();
            }
            if (rvTopSection != null && rvTopSection.getAdapter() != null) {
                rvTopSection.getAdapter().notifyDataSetChanged();
            }
            if (rvClassifieds != null && rvClassifieds.getAdapter() != null) {
                rvClassifieds.getAdapter().notifyDataSetChanged();
            }
            if (rvTopicsList != null && rvTopicsList.getAdapter() != null) {
                rvTopicsList.getAdapter().notifyDataSetChanged();
            }

            if (newsroomBottomView != null) {
                newsroomBottomView.reloadLayout();
            }

            if (feedbackBox != null) {
                feedbackBox.loadBoxFromMenu(true);
            }
            toolbar.setTitleTextColor(ContextCompat.getColor(getContext(),
                isNightMode ? R.color.icon_top_bar_nm : R.color.primary_new_2));
            toolbar.setBackgroundColor(
                getContext().getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
            // Resets the navigation icon to the logo even while search is expanded.
            toolbar.setNavigationIcon(isNightMode
                ? R.drawable.logo_vnexpress_nm : R.drawable.logo_vnexpress);
            // Toolbar icons and the search field are restyled after the toolbar colours so their
            // tints match the new mode.
            tintToolbarIcons();
            styleSearchView(searchView);
            chipTabArticles.applyTheme();
            chipTabTopics.applyTheme();
            chipTime.applyTheme();
            chipCategory.applyTheme();
            chipArticleType.applyTheme();
            chipSortNewest.applyTheme();
            chipSortRelevance.applyTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When true, the next onResume skips its refresh work and resets this to false.
     */
    boolean skipResume;

    /**
     * Reloads categories and redraws the home list after 2000 ms; does nothing when rvHomeSection
     * has no adapter.
     */
    public void refreshHomeSections() {
        if (rvHomeSection != null && rvHomeSection.getAdapter() != null) {
            rvHomeSection.postDelayed(new Runnable() {
                public void run() {
                    loadCategories();
                    wasPaused = false;
                    rvHomeSection.getAdapter().notifyDataSetChanged();
                    updateHiddenCategoryCount();
                }
            }, 2000);
        }
    }

    /**
     * Switches between guest and user rows. A user with an avatar URL gets two Glide loads, one
     * into the header image and one into a target that updates the small avatar, the cache and,
     * when the menu is expanded, the account item.
     */
    public void updateAccountViews() {
        User u = MyVnExpress.getUser(getContext());
        if (u != null) {
            layoutGuest.setVisibility(View.GONE);
            layoutUserInfo.setVisibility(View.VISIBLE);
            if (u.avatar.trim().length() > 0) {
                Glide.with(getContext())
                        .load(u.avatar)
                        .placeholder(R.drawable.img_guest_default_circle)
                        .circleCrop()
                        .into(imgAvatarTop);

                Glide.with(getContext())
                        .load(u.avatar)
                        .placeholder(R.drawable.img_guest_default_circle)
                        .circleCrop()
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                avatarDrawable = drawable;
                                iconUserAvatar.setImageDrawable(drawable);
                                // The menu icon is replaced only when the menu currently shows all
                                // items; otherwise updateMenuAvatar picks the cached drawable up
                                // later.
                                if (!menuCollapsed && toolbar != null && toolbar.getMenu() != null) {
                                    MenuItem menuItem = toolbar.getMenu().findItem(ViewIds.actionAccount);
                                    if (menuItem != null) {
                                        menuItem.setIcon(drawable);
                                    }
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                iconUserAvatar.setImageDrawable(placeholder);
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                iconUserAvatar.setImageDrawable(placeholder);
                            }
                        });
            } else {
                // Without an avatar URL both images get a bitmap drawn from the user's name,
                // applied only when creation succeeded.
                imgAvatarTop.setBackground(getContext().getDrawable(DrawableResourceIds.bgAvatarDefault));
                Bitmap image = Imagehelper.createBitmapFromName(getContext(), u.name, false);
                if (image != null) {
                    Drawable drawable = new BitmapDrawable(getResources(), image);
                    avatarDrawable = drawable;
                    imgAvatarTop.setImageBitmap(image);
                    iconUserAvatar.setImageBitmap(image);
                }
            }

            tvUserName.setText(u.getNameUser());
        } else {
            // Logging out clears the cached avatar so the menu item does not keep showing it.
            avatarDrawable = null;
            iconUserAvatar.setImageResource(DrawableResourceIds.icUserDefault);
            layoutGuest.setVisibility(View.VISIBLE);
            layoutUserInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the account icon only while the toolbar shows all items; a collapsed or empty menu
     * is left alone.
     */
    public void refreshMenuIcons() {
        if (!menuCollapsed && toolbar != null && toolbar.getMenu() != null
                && toolbar.getMenu().size() > 0) {
            updateMenuAvatar(toolbar.getMenu());
        }
    }

    /**
     * Counts categories in allCategories that are not enabled. Example: three disabled give "3
     * chuyên mục ẩn"; zero hides the label.
     */
    private void updateHiddenCategoryCount() {
        try {
            int hiddenCount = 0;
            if (this.allCategories != null && this.allCategories.size() > 0) {
                for (int i = 0; i < this.allCategories.size(); i++) {
                    boolean isEnable = CategoryUtils.isCateEnabled(getContext(), ((Category) this.allCategories.get(i)).categoryId);
                    if (!isEnable) {
                        hiddenCount++;
                    }
                }
            }

            if (hiddenCount > 0) {
                tvHiddenCategoryCount.setVisibility(View.VISIBLE);
                tvHiddenCategoryCount.setText(hiddenCount + " chuyên mục ẩn");
            } else {
                tvHiddenCategoryCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bundle keys for the saved expanded flag and query, read back in onViewCreated.
     */
    private static final String STATE_SEARCH_EXPANDED = "is_search_expanded";
    private static final String STATE_SEARCH_QUERY = "search_query";

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SEARCH_EXPANDED, isSearchExpanded);
        // lastQuery is saved so onResume can rerun the search after recreation.
        outState.putString(STATE_SEARCH_QUERY, lastQuery);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The history list is hidden whenever the fragment stops, so it does not reappear over
        // results on return.
        if (rvSearchHistory.getVisibility() == View.VISIBLE) {
            rvSearchHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadArticles() {

    }
}
