/*
 * Builds the home screen: an app bar with font-size, account and logo buttons, a tab strip over a
 * ViewPager of top-level categories, a horizontal list of sub-categories for the selected tab, and
 * a side panel with its own pager for deeper levels. onCreateView inflates and binds the views,
 * loads the category list and calls initTabs. The page listener that initTabs installs drives ad
 * loading, tracking and the sub-category list on every tab change. Sticky EventBus events, handled
 * only between onStart and onStop, let other screens expand the app bar, show or hide the top ad,
 * switch tabs or open a sub-page. The shared fields categories, subCategories and scrollTarget tie
 * the tab pager, the sub-category adapter and the tracking code together.
 */
package app.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;

import app.callback.CategoryPageHolder;
import app.callback.ContentViewHolder;
import app.callback.HomeActivityListener;
import app.folder.CategoryItemView;
import app.folder.FastNewsFragment;
import app.folder.FragmentPersonalize;
import app.folder.PerspectiveFragment;
import fpt.vnexpress.core.listener.CategorySelectListener;
import app.ui.base.ArticleListFragment;
import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fo.vnexpress.home.evne.AccountSettingActivityEVNE;
import fo.vnexpress.home.menu.view.TabCateView;
import fo.vnexpress.home.view.HorizontalTabView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.base.BaseFragment;
import fpt.vnexpress.core.component.ComponentAppBarHomePage;
import fpt.vnexpress.core.component.ComponentButtonTouch;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.EventConfigExtra;
import fpt.vnexpress.core.dialog.DialogFontSize;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.listener.CallBackDialogFontsize;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusBackPage;
import fpt.vnexpress.core.model.eventbus.EventBusChangeFontSize;
import fpt.vnexpress.core.model.eventbus.EventBusExpandAppBarLayout;
import fpt.vnexpress.core.model.eventbus.EventBusItemIndex;
import fpt.vnexpress.core.model.eventbus.EventBusOpenSubCategory;
import fpt.vnexpress.core.model.eventbus.EventBusShowHideAds;
import fpt.vnexpress.core.model.eventbus.EventBusShowHideIconLogoMenu;
import fpt.vnexpress.core.model.eventbus.EventBusTrackingPage;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.EventUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoThumb;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the font-size dialog's callback, so compact mode, dark mode and font-size changes made
 * in the dialog opened from the left app-bar button come back here. Pages in the tab pager are
 * always reached by pager.findViewById with a category id, and the page fragment is read from that
 * view's tag. A page whose tag is not of the expected type is skipped rather than treated as an
 * error.
 */
public class HomeFragment
  extends BaseFragment implements CallBackDialogFontsize {
  /**
   * Kept so initTabs can remove the listener it added on an earlier call before adding a new one,
   * so tab changes never run the handler twice.
   */
  private ViewPager.OnPageChangeListener pageChangeListener;
  /**
   * The side panel's page listener on contentPager; setupCategoryPager replaces it each time the
   * panel is rebuilt for a new parent.
   */
  private ViewPager.OnPageChangeListener sidePageChangeListener;
  /**
   * Side panel pager. Page 0 holds a copy of the parent category and pages 1 onward hold its
   * children, which is why setSubPage adds one to a child index.
   */
  private ViewPager contentPager;
  /**
   * Rebuilt on every setupCategoryPager call that has children; trackPageChange reads its
   * categories list to name the side page currently shown.
   */
  private HomePagerAdapter pagerAdapter;
  final int minTouchSize = AppUtils.px2dp(40.0D);
  LinearLayout headerContainer;
  TabCateView categoryTabs;
  private FrameLayout adsContainer;
  private ComponentAppBarHomePage appBarComponent;
  private ComponentButtonTouch fontSizeButton;
  private ImageView logoView;
  private AppBarLayout appBarLayout;
  private Toolbar toolbar;
  View bottomDivider;
  private ComponentButtonTouch accountButton;
  private ImageView avatarView;
  private LinearLayout backBar;
  private ConstraintLayout sidePanel;
  private HorizontalTabView tabView;
  private TextView titleText;
  private TextView subtitleText;
  private ImageView closeButton;
  private View headerDivider;
  /**
   * Whether subCategoryPanel is currently slid in, so the delayed task in the tab listener
   * animates only when the state changes and does not replay the slide on every tab switch.
   */
  private boolean subCategoryVisible = false;
  
  /**
   * Hides a visible view with the dialog_up_top animation. The view is made INVISIBLE at once, so
   * it keeps its space while the animation plays, and becomes GONE only in onAnimationEnd. Without
   * a context it is left INVISIBLE. A view that is not VISIBLE is left alone, so a second call
   * during the animation does nothing.
   */
  private void slideOutView(final View view)
  {
    try
    {
      if ((view != null) && (view.getVisibility() == View.VISIBLE))
      {
        view.setVisibility(View.INVISIBLE);
        if (getContext() != null)
        {
          Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_up_top);
          animation.setFillAfter(false);
          animation.setAnimationListener(new Animation.AnimationListener()
          {
            public void onAnimationEnd(Animation animation)
            {
              view.setVisibility(View.GONE);
            }
            
            public void onAnimationRepeat(Animation animation) {}
            
            public void onAnimationStart(Animation animation) {}
          });
          view.startAnimation(animation);
        }
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Horizontal list of the selected tab's sub-categories. Its adapter reads subCategories and
   * marks the row whose position equals scrollTarget.
   */
  RecyclerView categoryList;
  TextView folderTitle;
  /**
   * Strip showing the parent folder name while a child folder is open. openChildFolder slides it
   * in, and both onCategorySelected and a tab change slide it out.
   */
  LinearLayout folderHeader;
  
  /**
   * Counterpart of slideOutView. It acts only on a GONE view, making it VISIBLE first and then
   * playing dialog_down_top. fillAfter false means the view is drawn at its laid-out place once
   * the animation ends.
   */
  private void slideInView(View view)
  {
    try
    {
      if ((view != null) && (view.getVisibility() == View.GONE))
      {
        view.setVisibility(View.VISIBLE);
        if (getContext() != null)
        {
          Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_down_top);
          animation.setFillAfter(false);
          view.startAnimation(animation);
        }
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Reapplies day or night colours to the bars, dividers, folder header and sub-category list,
   * then to the side panel through applyBannerColors and finally to the app bar component. Every
   * step is inside one try block, so if a view field is still null the exception is caught and the
   * steps after it are not applied.
   */
  final void applyThemeColors()
  {
    try
    {
      if (categoryTabs != null) {
        categoryTabs.applyNightMode();
      }
      // Posted rather than called directly, so the event logo lookup runs after the current layout
      // work on the main thread.
      rootView.post(new Runnable()
      {
        public void run()
        {
          loadEventLogo();
        }
      });
      // The rebind runs only when the list has an adapter and the tab pager exists. The delayed
      // task checks the adapter again because the list can be given a new adapter during the 500
      // ms wait.
      if ((categoryList != null) && (categoryList.getAdapter() != null) && (pager != null)) {
        categoryList.postDelayed(new Runnable()
        {
          public void run()
          {
            if (categoryList.getAdapter() != null) {
              categoryList.getAdapter().notifyDataSetChanged();
            }
          }
        }, 500L);
      }
      // Read once so the colour branch and the logo choice below agree even if the setting changes
      // during the call.
      boolean isNightMode = ConfigUtils.isNightMode(getContext());
      if (isNightMode)
      {
        divider.setBackgroundColor(getContext().getColor(R.color.line_nm));
        bottomDivider.setBackgroundColor(getContext().getColor(R.color.line_nm));
        toolbar.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
        rootContainer.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
        categoryList.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
        fontSizeButton.setBackground(getContext().getDrawable(R.drawable.bg_click_icon_circle_nm));
        backArrow.setImageResource(R.drawable.ic_back_arrow_gray);
        dividerIcon.setImageResource(R.drawable.ic_divider_verticle_nm);
        folderTitle.setTextColor(getContext().getColor(R.color.text_sub_folder_nm));
      }
      else
      {
        divider.setBackgroundColor(getContext().getColor(R.color.line));
        bottomDivider.setBackgroundColor(getContext().getColor(R.color.line));
        toolbar.setBackgroundColor(getContext().getColor(R.color.back_normal));
        rootContainer.setBackgroundColor(getContext().getColor(R.color.back_normal));
        categoryList.setBackgroundColor(getContext().getColor(R.color.back_normal));
        fontSizeButton.setBackground(getContext().getDrawable(R.drawable.bg_click_icon_circle));
        backArrow.setImageResource(DrawableResourceIds.icBackArrow);
        dividerIcon.setImageResource(R.drawable.ic_divider_verticle);
        folderTitle.setTextColor(getContext().getColor(R.color.text_sub_folder));
      }
      logoView.setImageResource(isNightMode ? R.drawable.evne_logo_nm : R.drawable.evne_logo);
      applyBannerColors();
      if (appBarComponent != null) {
        appBarComponent.refreshTheme();
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Parses the dynamic event config, a JSON array of EventConfigExtra, with the shared Gson
   * instance. It returns the first entry that is active and passes
   * EventUtils.checkTimeShowEventNoel. It returns null when the config is absent, the array is
   * empty, no entry qualifies, or parsing throws, because the catch falls through to the final
   * return.
   */
  private EventConfigExtra getActiveEventExtra()
  {
    try
    {
      String config = DynamicConfig.getConfigConfigEventExtra(getContext());
      if (config != null)
      {
        EventConfigExtra[] extras = AppUtils.GSON.fromJson(config, EventConfigExtra[].class);
        if ((extras != null) && (extras.length > 0)) {
          for (int i = 0; i < extras.length; i++) {
            if ((extras[i].active) && (EventUtils.checkTimeShowEventNoel(extras[i]))) {
              return extras[i];
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Top-level tab list, indexed by the tab pager's position. initTabs builds the pager adapter
   * from the same list, and loadCategories replaces it whenever it is called.
   */
  ArrayList categories;
  /**
   * Updated on each tab selection. It is passed to the font-size dialog and its open tracking, and
   * it starts as id 1003888 with the name Home.
   */
  private Category currentCategory = Category.newCate(1003888, "Home");
  CategoryPagerAdapter categoryAdapter;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private boolean isReady = false;
  private boolean cpdOpen = false;
  /**
   * One-shot switch. When set, the next page selection skips its folder-open and header tracking
   * and clears the flag. A previous view of deep_link in onFolderPageSelected overrides it, and
   * then the flag stays set.
   */
  boolean skipTracking = false;
  private HomeActivityListener host;
  /**
   * Bottom navigation index delivered by EventBusItemIndex. It stays -1 until an event arrives,
   * and trackTabOpen sends full category tracking only while it is 0.
   */
  private int bottomNavIndex = -1;
  private boolean isHeaderHidden = false;
  /**
   * Last selected tab. When the tab changes, the old value is stored with setPositionHistoryTab
   * before this field is updated, and setBackPage later returns to that stored tab.
   */
  private int previousTab;
  ViewPager pager;
  ArrayList subCategories;
  LinearLayout subCategoryPanel;
  /**
   * Row in the sub-category list to highlight. 100 is the reset value used on tab changes, and it
   * matches no row in any list with 100 or fewer entries.
   */
  int scrollTarget = 100;
  ImageView backArrow;
  View rootView;
  ImageView dividerIcon;
  View divider;
  ConstraintLayout rootContainer;
  
  public HomeFragment() {}
  
  /**
   * Stores both positions in the fragment arguments. getPositionCategory reads the category
   * position back to choose the tab shown first in onCreateView.
   */
  public static HomeFragment newInstance(int position, int categoryPosition)
  {
    HomeFragment fragment = new HomeFragment();
    Bundle args = new Bundle();
    args.putInt("7_extra_position", position);
    args.putInt("41_position_category", categoryPosition);
    fragment.setArguments(args);
    return fragment;
  }
  
  /**
   * Finds the page with view id 1003888 and, when its tag is a TopStoriesFragment, tells its
   * adapter the data changed. It then refreshes the theme of the current tab's CategoryFragment
   * and asks the host to refresh its pages with true.
   */
  private void onCompactModeChanged()
  {
    Object page = pager.findViewById(1003888);
    if ((page != null) && (((View)page).getTag() != null) && ((((View)page).getTag() instanceof TopStoriesFragment)))
    {
      page = (TopStoriesFragment)((View)page).getTag();
      if (page != null) {
        ((TopStoriesFragment)page).notifyAdapterChanged();
      }
    }
    // Looks up the current tab through the static CategoryPagerAdapter.getCategories() list rather
    // than the categories field, so both lists must hold the same order for the id to match the
    // shown page.
    refreshTabTheme(pager.findViewById(((Category)CategoryPagerAdapter.getCategories().get(pager.getCurrentItem())).categoryId));
    if (host != null) {
      host.refreshNorbeZaPage(true);
    }
  }
  
  /**
   * Same page lookups as onCompactModeChanged, with banners refreshed instead. It then posts a
   * sticky font-size event targeted by name, which EventBus keeps and delivers even to a
   * subscriber that registers after the post.
   */
  private void onFontSizeChanged()
  {
    Object page = pager.findViewById(1003888);
    if ((page != null) && (((View)page).getTag() != null) && ((((View)page).getTag() instanceof TopStoriesFragment)))
    {
      page = (TopStoriesFragment)((View)page).getTag();
      if (page != null) {
        ((TopStoriesFragment)page).refreshBannersAndNotify();
      }
    }
    refreshTabTheme(pager.findViewById(((Category)CategoryPagerAdapter.getCategories().get(pager.getCurrentItem())).categoryId));
    EventBus.getDefault().postSticky(new EventBusChangeFontSize("FragmentNorbeza.class", Boolean.valueOf(true)));
  }
  
  /**
   * Refreshes only the page currently shown. Tabs 0 and 1 are reached through the fixed ids
   * 1003888 and 1004492 and must be ContentViewHolder pages. Any other tab is reached by its
   * category id, and the tag checks below are separate ifs, so a tag that is several of these
   * types gets each matching refresh.
   */
  final void onTabVisible()
  {
    View pageView;
    if (pager.getCurrentItem() == 0)
    {
      pageView = pager.findViewById(1003888);
      if ((pageView != null) && (pageView.getTag() != null) && ((pageView.getTag() instanceof ContentViewHolder)))
      {
        ContentViewHolder contentHolder = (ContentViewHolder)pageView.getTag();
        if (contentHolder != null) {
          contentHolder.onReloadBoxThemes();
        }
      }
    }
    else if (pager.getCurrentItem() == 1)
    {
      pageView = pager.findViewById(1004492);
      if ((pageView != null) && (pageView.getTag() != null) && ((pageView.getTag() instanceof ContentViewHolder)))
      {
        ContentViewHolder contentHolder = (ContentViewHolder)pageView.getTag();
        if (contentHolder != null) {
          contentHolder.onReloadBoxThemes();
        }
      }
    }
    else
    {
      pageView = pager.findViewById(((Category)CategoryPagerAdapter.getCategories().get(pager.getCurrentItem())).categoryId);
      if ((pageView != null) && (pageView.getTag() != null) && ((pageView.getTag() instanceof FastNewsFragment)))
      {
        FastNewsFragment fastNewsFragment = (FastNewsFragment)pageView.getTag();
        if (fastNewsFragment != null) {
          fastNewsFragment.refreshSummaries();
        }
      }
      if ((pageView != null) && (pageView.getTag() != null) && ((pageView.getTag() instanceof CategoryItemView)))
      {
        CategoryItemView categoryItemView = (CategoryItemView)pageView.getTag();
        if (categoryItemView != null) {
          categoryItemView.refreshAdapter();
        }
      }
      if ((pageView != null) && (pageView.getTag() != null) && ((pageView.getTag() instanceof CategoryFragment)))
      {
        CategoryFragment categoryFragment = (CategoryFragment)pageView.getTag();
        if (categoryFragment != null) {
          categoryFragment.refreshAdapter();
        }
      }
      if ((pageView != null) && (pageView.getTag() != null) && ((pageView.getTag() instanceof PerspectiveFragment)))
      {
        PerspectiveFragment perspectiveFragment = (PerspectiveFragment)pageView.getTag();
        if (perspectiveFragment != null) {
          perspectiveFragment.refreshItems();
        }
      }
      if ((pageView != null) && (pageView.getTag() != null) && ((pageView.getTag() instanceof FragmentPersonalize)))
      {
        FragmentPersonalize personalizeFragment = (FragmentPersonalize)pageView.getTag();
        if (personalizeFragment != null) {
          personalizeFragment.refreshList();
        }
      }
    }
  }
  
  /**
   * Full theme refresh: the fragment's own views first, then the page with id 1003888 if its tag
   * is a TopStoriesFragment, then the current tab's CategoryFragment.
   */
  private void refreshAllThemes()
  {
    applyThemeColors();
    Object page = pager.findViewById(1003888);
    if ((page != null) && (((View)page).getTag() != null) && ((((View)page).getTag() instanceof TopStoriesFragment)))
    {
      page = (TopStoriesFragment)((View)page).getTag();
      if (page != null) {
        ((TopStoriesFragment)page).refreshTheme();
      }
    }
    refreshTabTheme(pager.findViewById(((Category)CategoryPagerAdapter.getCategories().get(pager.getCurrentItem())).categoryId));
  }
  
  /**
   * Loads the top banner ad into adsContainer and then sends folder-open and header tracking. Id
   * 1003888 is labelled Home and Trang chủ, and any other id is labelled Category with its own
   * name. With skipTracking set, those two calls are skipped once and the flag is cleared, but
   * trackCategory with campaign Pinbar is always sent.
   */
  private void onHomeFeedPageSelected(TopStoriesFragment topStoriesFragment, Category category)
  {
    try
    {
      if (topStoriesFragment != null) {
        topStoriesFragment.loadTopBannerAdsEVnE(adsContainer, null);
      }
      if (!skipTracking)
      {
        VnExpress.trackingOpenFolderGTM(getContext(), category.categoryId != 1003888 ? "Category" : "Home", category, null, TrackUtils.getVnSourceTracking(getContext()), "Pinbar", "");
        VnExpress.trackingHeaderGTM(getContext(), category.categoryId != 1003888 ? category.cateName : "Trang chủ");
      }
      else
      {
        skipTracking = false;
      }
      trackCategory(category, null, "Pinbar");
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Sets scrollTarget to the row of child in the sub-category list, then rebinds and jumps the
   * list there. Child id 7000000 maps to children.length + 1 and id 4000000 maps to row 0. Under
   * parent 1002565 the row is searched by id in subCategories, because showSubCategories drops id
   * 1005970 and that shifts rows. Under parent 1003450 the row is the child index plus one, so
   * index 2 gives 3. When no child matches, scrollTarget keeps its old value. child must be
   * non-null once parent has children.
   */
  private void scrollToCategory(Category parent, Category child)
  {
    if (parent == null) {
      return;
    }
    if ((parent.children == null) || (parent.children.length <= 0)) {
      return;
    }
    if (child.categoryId == 7000000) {
      scrollTarget = (parent.children.length + 1);
    } else if (child.categoryId == 4000000) {
      scrollTarget = 0;
    } else if (parent.categoryId == 1002565)
    {
      if ((subCategories != null) && (subCategories.size() > 0)) {
        for (int i = 0; i < subCategories.size(); i++) {
          if (((Category)subCategories.get(i)).categoryId == child.categoryId)
          {
            scrollTarget = i;
            break;
          }
        }
      }
    }
    else {
      for (int i = 0; i < parent.children.length; i++) {
        if (parent.children[i].categoryId == child.categoryId)
        {
          if (parent.categoryId == 1003450)
          {
            scrollTarget = (i + 1);
            break;
          }
          scrollTarget = i;
          break;
        }
      }
    }
    if ((categoryList != null) && (categoryList.getAdapter() != null))
    {
      categoryList.getAdapter().notifyDataSetChanged();
      categoryList.scrollToPosition(scrollTarget);
    }
  }
  
  /**
   * Called from the tab strip. The pager moves before the null check, so a null category still
   * switches the tab. It then hides the folder header and clears the highlight with 100.
   */
  final void onCategorySelected(Category category, int position)
  {
    hideKeyboard();
    pager.setCurrentItem(position, true);
    if (category == null) {
      return;
    }
    slideOutHeader(folderHeader);
    folderTitle.setText(category.cateName);
    scrollTarget = 100;
    if ((categoryList != null) && (categoryList.getAdapter() != null)) {
      categoryList.getAdapter().notifyDataSetChanged();
    }
    if (categoryAdapter != null)
    {
      View pageView = pager.findViewById(category.categoryId);
      if ((pageView != null) && ((pageView.getTag() instanceof CategoryFragment)))
      {
        CategoryFragment categoryFragment = (CategoryFragment)pageView.getTag();
        if (categoryFragment != null)
        {
          Category shownCategory = categoryFragment.category;
          // The tab's CategoryFragment may still be showing a child folder opened earlier. In that
          // case it is forced to rebuild and reload the tab's own category; otherwise the same tap
          // scrolls it to the top.
          if ((shownCategory != null) && (shownCategory.categoryId != category.categoryId))
          {
            categoryFragment.setForceRebuild(true);
            categoryFragment.loadCategory(category, false);
          }
          else
          {
            categoryFragment.scrollToTop();
          }
        }
      }
      if ((pageView != null) && ((pageView.getTag() instanceof ContentViewHolder)))
      {
        ContentViewHolder contentHolder = (ContentViewHolder)pageView.getTag();
        if (contentHolder != null) {
          contentHolder.onScrollToTop(false);
        }
      }
    }
  }
  
  /**
   * Runs when a sub-category row is tapped and from openSubCategory. It highlights the row, then
   * asks the parent tab's CategoryFragment to open child with the source Folder-<parent>_<child>.
   * Tracking is sent only when the parent has a non-blank URL. Finally it loads the banner for
   * child, shows the folder header with the parent's name, and smooth-scrolls the list to the row.
   */
  private void openChildFolder(Category parent, Category child, int position)
  {
    try
    {
      scrollToCategory(parent, child);
      View pageView = pager.findViewById(parent.categoryId);
      if (pageView != null)
      {
        if ((pageView.getTag() instanceof CategoryFragment))
        {
          CategoryFragment categoryFragment = (CategoryFragment)pageView.getTag();
          if (categoryFragment != null)
          {
            String vnSource = "Folder-" + TrackUtils.convertVnSourceTracking(parent.categoryId, parent.cateName) + "_" + TrackUtils.convertVnSourceTracking(child.categoryId, child.cateName);
            categoryFragment.openCategory(child, true, vnSource);
            String url = Category.getUrl(getContext(), parent.categoryId);
            if ((url != null) && (!url.trim().equals("")))
            {
              // These calls read the saved source before it is overwritten below, so the open
              // events carry the source that led here.
              VnExpress.trackingOpenFolderGTM(getContext(), "Category", parent, child, TrackUtils.getVnSourceTracking(getContext()), "Pinbar", "");
              VnExpress.trackingHeaderGTM(getContext(), child.cateName);
              EClick.trackingLa2Folder(getContext(), PageType.FOLDER, 1003888, child.categoryId, url + "/" + AppUtils.addLineHorizontalToBetweenWords(AppUtils.cleanText(child.cateName)), TrackUtils.getVnSourceTracking(getContext()), "Pinbar", "");
              TrackUtils.saveVnSourceTracking(getContext(), vnSource);
              // Runs after saveVnSourceTracking, so the previous view becomes the new folder
              // source just saved.
              TrackUtils.savePreviousView(getContext(), TrackUtils.getVnSourceTracking(getContext()));
            }
            categoryFragment.loadTopBannerAdsEVnE(adsContainer, child);
          }
        }
        if ((parent.children != null) && (parent.children.length > 0))
        {
          folderTitle.setText(parent.cateName);
          showSubCategoryBar(folderHeader);
          smoothScrollToSub(parent, child, position);
        }
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Closes any sticky ad on the activity before loading the one for this category. Ids 4000000 and
   * 1004491 are tracked as the screens MostComment and MostRead with the saved source cleared, and
   * any other id gets the same folder-open and header tracking as the home feed. getPreviousView
   * must not return null here, or the catch skips the rest.
   */
  private void onFolderPageSelected(CategoryFragment categoryFragment, Category category)
  {
    if (categoryFragment != null) {
      try
      {
        if ((getContext() instanceof BaseActivity)) {
          ((BaseActivity)getContext()).closeStickyAds();
        }
        categoryFragment.loadStickyAds(category);
        if ((!skipTracking) || (TrackUtils.getPreviousView(getContext()).equals("deep_link")))
        {
          if (category != null) {
            if (category.categoryId == 4000000)
            {
              VnExpress.refreshViewScreen(getContext(), "MostComment", TrackUtils.getVnSourceTracking(getContext()), "Pinbar", "");
              VnExpress.trackingGeneral(getContext(), "", "");
              TrackUtils.saveVnSourceTracking(getContext(), "");
              TrackUtils.savePreviousView(getContext(), "MostComment");
            }
            else if (category.categoryId == 1004491)
            {
              VnExpress.refreshViewScreen(getContext(), "MostRead", TrackUtils.getVnSourceTracking(getContext()), "Pinbar", "");
              VnExpress.trackingGeneral(getContext(), "", "");
              TrackUtils.saveVnSourceTracking(getContext(), "");
              TrackUtils.savePreviousView(getContext(), "MostRead");
            }
            else
            {
              VnExpress.trackingOpenFolderGTM(getContext(), category.categoryId != 1003888 ? "Category" : "Home", category, null, TrackUtils.getVnSourceTracking(getContext()), "Pinbar", "");
              VnExpress.trackingHeaderGTM(getContext(), category.categoryId != 1003888 ? category.cateName : "Trang chủ");
              TrackUtils.savePreviousView(getContext(), AppUtils.capitalizeAllFirstLetters(category.cateName));
            }
          }
        }
        else {
          skipTracking = false;
        }
        if (category != null)
        {
          // Ids 4000000, 1004491 and 1004492 hide the top banner, while every other category, and
          // a null one, loads it without a child.
          if ((category.categoryId == 4000000) || (category.categoryId == 1004491) || (category.categoryId == 1004492)) {
            hideAdsContainer();
          } else {
            categoryFragment.loadTopBannerAdsEVnE(adsContainer, null);
          }
        }
        else {
          categoryFragment.loadTopBannerAdsEVnE(adsContainer, null);
        }
        // The trackCategory call is left out for id 4000000; trackCategoryFull would also return
        // early for that id.
        if ((category != null) && (category.categoryId != 4000000)) {
          trackCategory(category, null, "Pinbar");
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Slides the view left by its own width over 300 ms. It becomes GONE after 200 ms, before the
   * slide has finished. There is no listener, so a second call within those 200 ms finds it still
   * VISIBLE and starts the slide again.
   */
  private void slideOutHeader(final View view)
  {
    if ((view != null) && (view.getVisibility() == View.VISIBLE) && (getContext() != null))
    {
      AnimationSet animationSet = new AnimationSet(getContext(), null);
      animationSet.addAnimation(new TranslateAnimation(AppUtils.px2dp(0.0D), -view.getWidth(), 0.0F, 0.0F));
      animationSet.setDuration(300L);
      view.startAnimation(animationSet);
      view.postDelayed(new Runnable()
      {
        public void run()
        {
          view.setVisibility(View.GONE);
        }
      }, 200L);
    }
  }
  
  /**
   * Acts only when the input method reports it is accepting text. It needs a focused view in the
   * activity; without one the window token lookup throws and the catch leaves the keyboard as it
   * is.
   */
  final void hideKeyboard()
  {
    try
    {
      InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (inputMethodManager.isAcceptingText()) {
        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Finds the side panel's views. It must run after rootView is inflated and before
   * applyBannerColors or setupCategoryPager touch them.
   */
  private void bindViews()
  {
    try
    {
      sidePanel = ((ConstraintLayout)rootView.findViewById(ViewIds.sidePanel));
      titleText = ((TextView)rootView.findViewById(ViewIds.sideTitle));
      closeButton = ((ImageView)rootView.findViewById(ViewIds.sideClose));
      subtitleText = ((TextView)rootView.findViewById(ViewIds.sideSubtitle));
      backBar = ((LinearLayout)rootView.findViewById(ViewIds.sideBackBar));
      tabView = ((HorizontalTabView)rootView.findViewById(ViewIds.sideTabs));
      contentPager = ((ViewPager)rootView.findViewById(ViewIds.sidePager));
      headerDivider = rootView.findViewById(ViewIds.sideDivider);
      // Swallows clicks so they do not reach the views below the panel
      sidePanel.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {}
      });
      backBar.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          // The back bar returns to page 0, which holds the parent category's own page, and hides
          // itself.
          contentPager.setCurrentItem(0);
          backBar.setVisibility(View.GONE);
        }
      });
      closeButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          slideSidePanel(false);
          backBar.setVisibility(View.GONE);
        }
      });
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Loads an image with Glide tied to this fragment's lifecycle. With asBackground false it goes
   * into the ImageView's image. With true, a CustomTarget sets the drawable as the view's
   * background, so it fills the view's bounds instead of following the image scale type.
   */
  private void loadBackground(final ImageView imageView, String url, boolean asBackground)
  {
    if (!asBackground) {
      com.bumptech.glide.Glide.with(this).load(url).into(imageView);
    } else {
      com.bumptech.glide.Glide.with(this).load(url).into(new com.bumptech.glide.request.target.CustomTarget<Drawable>()
      {
        public void onLoadCleared(Drawable resource) {}
        
        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition)
        {
          imageView.setBackground(resource);
        }
      });
    }
  }
  
  /**
   * Rebuilds subCategories from children, skipping id 1005970, so every row after that entry sits
   * one below its index in children. Null or empty children leave both the list and the adapter
   * untouched. The horizontal layout manager is created only once. A new CategoryAdapter is made
   * on every call because it carries the parent used for clicks.
   */
  private void showSubCategories(Category[] children, Category parent)
  {
    if ((children != null) && (children.length != 0))
    {
      if (subCategories == null) {
        subCategories = new ArrayList();
      } else {
        subCategories.clear();
      }
      for (int i = 0; i < children.length; i++) {
        if (children[i].categoryId != 1005970) {
          subCategories.add(children[i]);
        }
      }
      if (categoryList.getLayoutManager() == null)
      {
        categoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        categoryList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
      }
      categoryList.setHasFixedSize(true);
      CategoryAdapter adapter = new CategoryAdapter(parent);
      categoryList.setAdapter(adapter);
    }
  }
  
  /**
   * Used by the logo tap. It returns to tab 0 and, when the page with the given id is a
   * TopStoriesFragment, scrolls it to the top and refreshes it.
   */
  final void resetToCategory(int categoryId)
  {
    pager.setCurrentItem(0);
    categoryTabs.setSelectedIndex(0);
    Object page = pager.findViewById(categoryId);
    if ((page != null) && (((View)page).getTag() != null) && ((((View)page).getTag() instanceof TopStoriesFragment)))
    {
      page = (TopStoriesFragment)((View)page).getTag();
      if (page != null) {
        ((TopStoriesFragment)page).scrollToTopAndRefresh(true);
      }
    }
  }
  
  /**
   * Runs 500 ms later and centres the chosen row with CenterSmoothScroller. Under parent 1003450,
   * child 4000000 goes to row 0 and any other child to position + 1, matching scrollToCategory's
   * offset. Under parent 1002565, the row is found by id in subCategories, and position is used
   * only when that list is empty. Every other parent uses position as given.
   */
  private void smoothScrollToSub(final Category parent, final Category child, final int position)
  {
    if (categoryList != null) {
      categoryList.postDelayed(new Runnable()
      {
        public void run()
        {
          RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(categoryList.getContext());
          if (parent.categoryId == 1003450)
          {
            if (child.categoryId == 4000000) {
              smoothScroller.setTargetPosition(0);
            } else {
              smoothScroller.setTargetPosition(position + 1);
            }
          }
          else if (parent.categoryId == 1002565)
          {
            if ((subCategories != null) && (subCategories.size() > 0)) {
              for (int i = 0; i < subCategories.size(); i++) {
                if (((Category)subCategories.get(i)).categoryId == child.categoryId)
                {
                  smoothScroller.setTargetPosition(i);
                  break;
                }
              }
            } else {
              smoothScroller.setTargetPosition(position);
            }
          }
          else {
            smoothScroller.setTargetPosition(position);
          }
          if ((categoryList != null) && (categoryList.getLayoutManager() != null)) {
            categoryList.getLayoutManager().startSmoothScroll(smoothScroller);
          }
        }
      }, 500L);
    }
  }
  
  // Scrolls so that the target item ends up centred in the list
  private class CenterSmoothScroller
    extends androidx.recyclerview.widget.LinearSmoothScroller
  {
    CenterSmoothScroller(Context context)
    {
      super(context);
    }
    
    /**
     * Returns the shift that puts the item's centre on the list's centre; snapPreference is
     * ignored. For a box of 0..1000 and a view at 100..300, the centres are 500 and 200, so dt is
     * 300 and the item moves right by 300 px.
     */
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference)
    {
      return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
    }
  }
  
  /**
   * Reads the fragment's shared subCategories and scrollTarget on every bind, so changes to either
   * show up after notifyDataSetChanged without building a new adapter.
   */
  public class CategoryAdapter
    extends RecyclerView.Adapter<CategoryViewHolder>
  {
    private Category parentCategory;
    
    public CategoryAdapter(Category parent)
    {
      parentCategory = parent;
    }
    
    public int getItemCount()
    {
      return subCategories == null ? 0 : subCategories.size();
    }
    
    public void onBindViewHolder(CategoryViewHolder holder, final int position)
    {
      // Only the row at scrollTarget shows the icon and the alternate divider; every other row
      // shows the plain divider.
      if (position == scrollTarget)
      {
        holder.itemIcon.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.GONE);
        holder.itemDividerAlt.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.itemIcon.setVisibility(View.GONE);
        holder.itemDivider.setVisibility(View.VISIBLE);
        holder.itemDividerAlt.setVisibility(View.GONE);
      }
      holder.itemTitle.setText(((Category)subCategories.get(position)).cateName);
      // The listener captures the position at bind time. Callers rebind after each list change, so
      // the captured position matches the row shown.
      holder.itemView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          open(parentCategory, position);
        }
      });
    }
    
    public CategoryViewHolder onCreateViewHolder(ViewGroup container, int viewType)
    {
      return new CategoryViewHolder(LayoutInflater.from(container.getContext()).inflate(LayoutIds.itemFolderV2, container, false));
    }
    
    /**
     * Reads the row's category from subCategories when the row is tapped. If the list has shrunk
     * since binding, the index error is caught and the tap does nothing.
     */
    public void open(Category parent, int position)
    {
      try
      {
        openChildFolder(parent, (Category)subCategories.get(position), position);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * The title style and colour are set once, when the holder is created. Binding does not reset
   * them, so a holder keeps the night-mode colour that was in force when it was made.
   */
  static class CategoryViewHolder
    extends RecyclerView.ViewHolder
  {
    View itemDivider;
    View itemDividerAlt;
    ImageView itemIcon;
    LinearLayout itemContainer;
    TextView itemTitle;
    
    CategoryViewHolder(View view)
    {
      super(view);
      itemDivider = view.findViewById(ViewIds.itemDivider);
      itemDividerAlt = view.findViewById(ViewIds.itemDividerAlt);
      itemIcon = ((ImageView)view.findViewById(ViewIds.itemIcon));
      itemContainer = ((LinearLayout)view.findViewById(ViewIds.itemContainer));
      itemTitle = ((TextView)view.findViewById(ViewIds.itemTitle));
      itemTitle.setMinHeight(AppUtils.px2dp(46.0D));
      itemTitle.setGravity(Gravity.CENTER_VERTICAL);
      itemTitle.setBackgroundResource(R.drawable.bg_cell_light);
      itemTitle.setTextColor(view.getContext().getColor(ConfigUtils.isNightMode(view.getContext()) ? R.color.text_sub_folder_nm : R.color.text_sub_folder));
      TextUtils.setTextSize(itemTitle, R.dimen.text_size_7pt);
    }
  }
  
  // Binds the category menu and sub-folder views of the root layout
  class MenuCallbacks
  {
    MenuCallbacks(LayoutInflater inflater) {}
    
    /**
     * Must run after rootView is inflated. It fills the fields that applyThemeColors,
     * scrollToCategory and the tab listener read.
     */
    public void bind()
    {
      categoryTabs = ((TabCateView)rootView.findViewById(ViewIds.tabCategory));
      headerContainer = ((LinearLayout)rootView.findViewById(ViewIds.menuHeader));
      rootContainer = ((ConstraintLayout)rootView.findViewById(ViewIds.menuContainer));
      divider = rootView.findViewById(ViewIds.menuDivider);
      bottomDivider = rootView.findViewById(ViewIds.menuBottomDivider);
      subCategoryPanel = ((LinearLayout)rootView.findViewById(ViewIds.subCategoryPanel));
      folderHeader = ((LinearLayout)rootView.findViewById(ViewIds.folderHeader));
      dividerIcon = ((ImageView)rootView.findViewById(ViewIds.folderDivider));
      folderTitle = ((TextView)rootView.findViewById(ViewIds.folderTitle));
      backArrow = ((ImageView)rootView.findViewById(ViewIds.folderBack));
      categoryList = ((RecyclerView)rootView.findViewById(ViewIds.folderList));
    }
  }
  
  /**
   * Side panel adapter. Each page is a new CategoryFragment built for the category at its
   * position, and page state is saved and restored by FragmentStatePagerAdapter.
   */
  class HomePagerAdapter
    extends FragmentStatePagerAdapter
  {
    /**
     * Maps position to fragment for the pages that currently exist; instantiateItem adds entries
     * and destroyItem removes them.
     */
    private SparseArray fragmentCache = new SparseArray();
    private FragmentManager fragmentManager;
    public ArrayList categories;
    
    public HomePagerAdapter(FragmentManager manager, ArrayList pageCategories)
    {
      super(manager);
      fragmentManager = manager;
      categories = pageCategories;
    }
    
    public Fragment getItem(int position)
    {
      return CategoryFragment.newInstance((Category)categories.get(position), position);
    }
    
    /**
     * Clears the views of an ArticleListFragment and drops its cache entry. It then removes the
     * fragment with commitAllowingStateLoss, which does not throw after the activity has saved its
     * state. Failures are caught so that super.destroyItem always runs its own bookkeeping.
     */
    public void destroyItem(ViewGroup container, int position, Object object)
    {
      try
      {
        if ((object instanceof ArticleListFragment)) {
          ((ArticleListFragment)object).clearViews();
        }
        fragmentCache.remove(position);
        fragmentManager.beginTransaction().remove((Fragment)object).commitAllowingStateLoss();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      super.destroyItem(container, position, object);
    }
    
    public int getCount()
    {
      return categories == null ? 0 : categories.size();
    }
    
    public CharSequence getPageTitle(int position)
    {
      return ((Category)categories.get(position)).cateName;
    }
    
    public Object instantiateItem(ViewGroup container, int position)
    {
      Fragment fragment = (Fragment)super.instantiateItem(container, position);
      fragmentCache.put(position, fragment);
      return fragment;
    }
    
    public boolean isViewFromObject(View view, Object object)
    {
      return super.isViewFromObject(view, object);
    }
  }
  
  /**
   * Colours the side panel background, its divider and its title for the current mode. Each colour
   * is picked by the same isNightMode flag, and the title uses fixed colours rather than
   * resources.
   */
  private void applyBannerColors()
  {
    try
    {
      boolean isNightMode = ConfigUtils.isNightMode(getContext());
      int color;
      if (isNightMode) {
        color = getContext().getColor(R.color.back_night_mode);
      } else {
        color = getContext().getColor(R.color.back_normal);
      }
      sidePanel.setBackgroundColor(color);
      if (isNightMode) {
        color = getContext().getColor(R.color.line_nm);
      } else {
        color = getContext().getColor(R.color.line);
      }
      headerDivider.setBackgroundColor(color);
      if (isNightMode) {
        color = Color.parseColor("#DEFFFFFF");
      } else {
        color = Color.parseColor("#222222");
      }
      titleText.setTextColor(color);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Converts a child index into a side page index. Page 0 is the parent copy, so childIndex 2
   * selects page 3. The call does nothing until contentPager is bound.
   */
  private void setSubPage(int childIndex)
  {
    if (contentPager != null) {
      contentPager.setCurrentItem(childIndex + 1);
    }
  }
  
  /**
   * Refreshes the theme only when the page view exists and its tag is a CategoryFragment; a null
   * view or any other tag is ignored.
   */
  private void refreshTabTheme(View pageView)
  {
    if ((pageView != null) && (pageView.getTag() != null) && ((pageView.getTag() instanceof CategoryFragment)))
    {
      CategoryFragment categoryFragment = (CategoryFragment)pageView.getTag();
      if (categoryFragment != null) {
        categoryFragment.refreshTheme();
      }
    }
  }
  
  /**
   * Builds the side panel for parent. The page list is a new category carrying only the parent's
   * id and name, followed by each child, so a parent with 3 children gives 4 pages. A parent
   * without children gives an empty list, so the adapter is not replaced and the panel keeps its
   * previous pages while the titles change.
   */
  private void setupCategoryPager(final Category parent)
  {
    if (parent == null) {
      return;
    }
    try
    {
      applyBannerColors();
      ArrayList pageCategories = new ArrayList();
      if ((parent.children != null) && (parent.children.length > 0))
      {
        pageCategories.add(Category.newCate(parent.categoryId, parent.cateName));
        Category[] children = parent.children;
        int i = 0;
        int count = children.length;
        while (i < count)
        {
          pageCategories.add(children[i]);
          i++;
        }
      }
      new CategorySelectListener()
      {
        public void onCategorySelected(int position, Category category)
        {
          contentPager.setCurrentItem(position);
        }
      };
      // The listener from an earlier call is removed before the new one is added, so a page
      // change fires only the latest listener.
      if (sidePageChangeListener != null) {
        contentPager.removeOnPageChangeListener(sidePageChangeListener);
      }
      contentPager.addOnPageChangeListener(sidePageChangeListener = new ViewPager.OnPageChangeListener()
      {
        public void onPageScrollStateChanged(int state) {}
        
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        
        // The back bar shows on any page but the first. Each selection is tracked against the
        // panel's parent, and the CPD advertisement count flag is set to false.
        public void onPageSelected(int position)
        {
          if (position != 0) {
            backBar.setVisibility(View.VISIBLE);
          } else {
            backBar.setVisibility(View.GONE);
          }
          trackPageChange(position, parent);
          ConfigUtils.setCountCpdAdvertisement(getContext(), false);
        }
      });
      titleText.setText(parent.cateName);
      subtitleText.setText(parent.cateName);
      if (pageCategories.size() > 0)
      {
        // Keeps one page on each side alive, so swiping next to the current page does not rebuild
        // its fragment.
        contentPager.setOffscreenPageLimit(1);
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), pageCategories);
        contentPager.setAdapter(pagerAdapter);
        tabView.setUpWithAdapter(contentPager);
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Applies the active event's toolbar artwork, but only when the layout contains eventToolbar. A
   * testing entry is ignored completely, and hide_logo hides the toolbar logo. For types noel and
   * hpny, the light or dark image URLs are chosen by night mode. A URL counts only if its trimmed
   * length is over 10; otherwise the background becomes transparent and the foreground image is
   * cleared. Any other type only applies hide_logo.
   */
  private void loadEventLogo()
  {
    try
    {
      if (rootView.findViewById(ViewIds.eventToolbar) != null)
      {
        EventConfigExtra eventExtra = getActiveEventExtra();
        if (eventExtra != null)
        {
          if (eventExtra.is_testing) {
            return;
          }
          if (eventExtra.hide_logo) {
            rootView.findViewById(ViewIds.toolbarLogo).setVisibility(View.GONE);
          }
          if (eventExtra.type.equals("noel"))
          {
            ImageView background = (ImageView)rootView.findViewById(R.id.bg_toolbar_vne);
            ImageView foreground = (ImageView)rootView.findViewById(R.id.fg_toolbar_vne);
            if (!ConfigUtils.isNightMode(getContext()))
            {
              if ((background != null) && (eventExtra.background_light_eng != null) && (eventExtra.background_light_eng.trim().length() > 10)) {
                loadBackground(background, eventExtra.background_light_eng, true);
              } else {
                background.setBackgroundColor(getContext().getColor(R.color.transparent));
              }
              if ((foreground != null) && (eventExtra.foreground_light_eng != null) && (eventExtra.foreground_light_eng.trim().length() > 10)) {
                loadBackground(foreground, eventExtra.foreground_light_eng, false);
              } else {
                foreground.setImageDrawable(null);
              }
            }
            else
            {
              if ((background != null) && (eventExtra.background_dark_eng != null) && (eventExtra.background_dark_eng.trim().length() > 10)) {
                loadBackground(background, eventExtra.background_dark_eng, true);
              } else {
                background.setBackgroundColor(getContext().getColor(R.color.transparent));
              }
              if ((foreground != null) && (eventExtra.foreground_dark_eng != null) && (eventExtra.foreground_dark_eng.trim().length() > 10)) {
                loadBackground(foreground, eventExtra.foreground_dark_eng, false);
              } else {
                foreground.setImageDrawable(null);
              }
            }
          }
          else if (eventExtra.type.equals("hpny"))
          {
            ImageView background = (ImageView)rootView.findViewById(R.id.bg_toolbar_vne);
            ImageView foreground = (ImageView)rootView.findViewById(R.id.fg_toolbar_vne);
            if (!ConfigUtils.isNightMode(getContext()))
            {
              if ((background != null) && (eventExtra.background_light_eng != null) && (eventExtra.background_light_eng.trim().length() > 10)) {
                loadBackground(background, eventExtra.background_light_eng, true);
              } else {
                background.setBackgroundColor(getContext().getColor(R.color.transparent));
              }
              if ((foreground != null) && (eventExtra.foreground_light_eng != null) && (eventExtra.foreground_light_eng.trim().length() > 10)) {
                loadBackground(foreground, eventExtra.foreground_light_eng, false);
              } else {
                foreground.setImageDrawable(null);
              }
            }
            else
            {
              if ((background != null) && (eventExtra.background_dark_eng != null) && (eventExtra.background_dark_eng.trim().length() > 10)) {
                loadBackground(background, eventExtra.background_dark_eng, true);
              } else {
                background.setBackgroundColor(getContext().getColor(R.color.transparent));
              }
              if ((foreground != null) && (eventExtra.foreground_dark_eng != null) && (eventExtra.foreground_dark_eng.trim().length() > 10)) {
                loadBackground(foreground, eventExtra.foreground_dark_eng, false);
              } else {
                foreground.setImageDrawable(null);
              }
            }
          }
        }
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Chooses between the animated show and the animated hide; each path does nothing if the
   * container is already in that state.
   */
  private void toggleAds(boolean show)
  {
    if (show) {
      showAdsAnimated();
    } else {
      hideAdsContainer();
    }
  }
  
  /**
   * Acts only on a GONE view. It refreshes the divider icon for the current mode, makes the view
   * VISIBLE, and slides it in from the left by its width over 300 ms. The same animation set is
   * also attached to categoryList so the list moves with its header. A view that has not been laid
   * out has width 0, so it appears without moving.
   */
  private void showSubCategoryBar(View view)
  {
    try
    {
      if ((view != null) && (view.getVisibility() == View.GONE))
      {
        if (dividerIcon != null) {
          dividerIcon.setImageResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_divider_verticle_nm : R.drawable.ic_divider_verticle);
        }
        view.setVisibility(View.VISIBLE);
        if (getContext() != null)
        {
          AnimationSet animationSet = new AnimationSet(getContext(), null);
          TranslateAnimation translateAnimation = new TranslateAnimation(-view.getWidth(), 0.0F, 0.0F, 0.0F);
          AlphaAnimation alphaAnimation = new AlphaAnimation(0.5F, 1.0F);
          animationSet.addAnimation(translateAnimation);
          animationSet.setDuration(300L);
          view.startAnimation(animationSet);
          categoryList.setAnimation(animationSet);
        }
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Slides the panel in from its right edge or out to it over 300 ms. Visibility changes only in
   * onAnimationEnd. A call that asks for the state the panel is already in does nothing, so
   * repeated taps do not restart the slide.
   */
  final void slideSidePanel(boolean show)
  {
    if (sidePanel == null) {
      return;
    }
    Object slide;
    if ((show) && (sidePanel.getVisibility() == View.GONE))
    {
      slide = new TranslateAnimation(sidePanel.getWidth(), 0.0F, 0.0F, 0.0F);
      ((TranslateAnimation)slide).setDuration(300L);
      ((TranslateAnimation)slide).setAnimationListener(new Animation.AnimationListener()
      {
        public void onAnimationEnd(Animation animation)
        {
          sidePanel.setVisibility(View.VISIBLE);
        }
        
        public void onAnimationRepeat(Animation animation) {}
        
        public void onAnimationStart(Animation animation) {}
      });
      sidePanel.startAnimation((Animation)slide);
    }
    else if ((!show) && (sidePanel.getVisibility() == View.VISIBLE))
    {
      slide = new TranslateAnimation(0.0F, sidePanel.getWidth(), 0.0F, 0.0F);
      ((TranslateAnimation)slide).setDuration(300L);
      ((TranslateAnimation)slide).setAnimationListener(new Animation.AnimationListener()
      {
        public void onAnimationEnd(Animation animation)
        {
          sidePanel.setVisibility(View.GONE);
        }
        
        public void onAnimationRepeat(Animation animation) {}
        
        public void onAnimationStart(Animation animation) {}
      });
      sidePanel.startAnimation((Animation)slide);
    }
  }
  
  /**
   * Builds a folder source from the current tab, the side page shown and the category passed in.
   * On page 0 it is Folder-<tab>_<category>; for tab A, side page B and category C it is
   * Folder-A_B_C, with each part passed through convertVnSourceTracking. Tracking runs only when
   * the tab has a non-blank URL, and the source is saved before the previous view, as in
   * openChildFolder.
   */
  private void trackPageChange(int position, Category category)
  {
    try
    {
      // The pager's position looks up the top-level list categories; contentPager's position
      // looks up the side panel's own list.
      Category tabCategory = (Category)categories.get(pager.getCurrentItem());
      Category pageCategory = (Category)pagerAdapter.categories.get(contentPager.getCurrentItem());
      if ((tabCategory != null) && (pageCategory != null))
      {
        String url = Category.getUrl(getContext(), tabCategory.categoryId);
        if ((url != null) && (!url.trim().equals("")))
        {
          String vnSource;
          if (position == 0) {
            vnSource = "Folder-" + TrackUtils.convertVnSourceTracking(tabCategory.categoryId, tabCategory.cateName) + "_" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName);
          } else {
            vnSource = "Folder-" + TrackUtils.convertVnSourceTracking(tabCategory.categoryId, tabCategory.cateName) + "_" + TrackUtils.convertVnSourceTracking(pageCategory.categoryId, pageCategory.cateName) + "_" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName);
          }
          VnExpress.trackingOpenFolderGTM(getContext(), "Category", tabCategory, category, TrackUtils.getVnSourceTracking(getContext()), "Pinbar", "");
          VnExpress.trackingHeaderGTM(getContext(), category.cateName);
          EClick.trackingLa2Folder(getContext(), PageType.FOLDER, 1003888, category.categoryId, url + "/" + AppUtils.addLineHorizontalToBetweenWords(AppUtils.cleanText(category.cateName)), TrackUtils.getVnSourceTracking(getContext()), "Pinbar", "");
          TrackUtils.saveVnSourceTracking(getContext(), vnSource);
          TrackUtils.savePreviousView(getContext(), TrackUtils.getVnSourceTracking(getContext()));
        }
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Sends the open event for whatever the current tab shows. Tab 0 is tracked as Home when its
   * page is a ContentViewHolder. Other tabs use the category their CategoryFragment has actually
   * loaded, which may be a child folder. withoutSource sends an empty source, and full category
   * tracking follows only while bottomNavIndex is 0.
   */
  final void trackTabOpen(String campaign, boolean withoutSource)
  {
    try
    {
      int currentItem = pager.getCurrentItem();
      String emptySource = "";
      String homePageType = "Home";
      Category subCategory;
      if (currentItem == 0)
      {
        View pageView = pager.findViewById(1003888);
        if ((pageView != null) && (pageView.getTag() != null) && ((pageView.getTag() instanceof ContentViewHolder))) {
          VnExpress.trackingOpenFolderGTM(getContext(), "Home", Category.newCate(1003888, "Home"), null, !withoutSource ? TrackUtils.getVnSourceTracking(getContext()) : emptySource, campaign, "");
        }
        subCategory = null;
      }
      else
      {
        View pageView = pager.findViewById(((Category)CategoryPagerAdapter.getCategories().get(pager.getCurrentItem())).categoryId);
        if ((pageView != null) && (pageView.getTag() != null) && ((pageView.getTag() instanceof CategoryFragment)))
        {
          subCategory = ((CategoryFragment)pageView.getTag()).getLoadedCategory();
          if (subCategory != null) {
            VnExpress.trackingOpenFolderGTM(getContext(), subCategory.categoryId != 1003888 ? "Category" : homePageType, subCategory, null, !withoutSource ? TrackUtils.getVnSourceTracking(getContext()) : emptySource, campaign, "");
          }
        }
        else
        {
          subCategory = null;
        }
      }
      if (bottomNavIndex == 0)
      {
        if (pager != null)
        {
          Category tabCategory = (Category)categories.get(pager.getCurrentItem());
          if (tabCategory != null) {
            trackCategoryFull(tabCategory, subCategory, campaign, withoutSource);
          }
        }
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Replaces the categories field with a fresh list and also returns it, so initTabs can build the
   * pager adapter from the same list.
   */
  final ArrayList loadCategories()
  {
    categories = CategoryUtils.getCategoriesEVnE(getContext(), false);
    return categories;
  }
  
  /**
   * Handles a sub-category request for the current tab, but only after the tab adapter exists. The
   * category must be one of the tab's direct children. A child that has its own children opens the
   * side panel built for it; a leaf child opens as a folder at its child index. A category that is
   * not among the children is ignored.
   */
  public void openSubCategory(Category category)
  {
    try
    {
      if (categoryAdapter != null)
      {
        Category tabCategory = (Category)categories.get(pager.getCurrentItem());
        if (tabCategory != null)
        {
          if ((tabCategory.children == null) || (tabCategory.children.length <= 0)) {
            return;
          }
          for (int i = 0; i < tabCategory.children.length; i++)
          {
            Category child = tabCategory.children[i];
            if (child.categoryId == category.categoryId)
            {
              if ((child.children != null) && (child.children.length > 0))
              {
                setupCategoryPager(child);
                slideSidePanel(true);
                return;
              }
              openChildFolder(tabCategory, category, i);
              return;
            }
          }
        }
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  protected void dispatchFragmentActivated() {}
  
  protected void dispatchFragmentDeActivated() {}
  
  public void refreshHost()
  {
    if (host != null) {
      host.refreshPages();
    }
  }
  
  /**
   * Passes the icon state and the current tab index to the tab strip; nothing happens before the
   * strip is bound.
   */
  public void updateTabIcon(boolean showIcon)
  {
    if (categoryTabs != null) {
      categoryTabs.applyIconState(showIcon, pager.getCurrentItem());
    }
  }
  
  /**
   * Acts only on a visible container. It slides the container up by its own height over 600 ms,
   * and fillAfter keeps it at the end position. When the slide ends, the container becomes GONE,
   * its height is set to zero and the toolbar is laid out again, so the space it held is released.
   */
  public void hideAdsContainer()
  {
    if ((adsContainer != null) && (adsContainer != null) && (adsContainer.getVisibility() == View.VISIBLE))
    {
      TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -adsContainer.getHeight());
      translateAnimation.setDuration(600L);
      translateAnimation.setFillAfter(true);
      translateAnimation.setAnimationListener(new Animation.AnimationListener()
      {
        public void onAnimationEnd(Animation animation)
        {
          adsContainer.setVisibility(View.GONE);
          LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)adsContainer.getLayoutParams();
          if (layoutParams != null)
          {
            layoutParams.height = AppUtils.px2dp(0.0D);
            adsContainer.setLayoutParams(layoutParams);
            toolbar.requestLayout();
          }
        }
        
        public void onAnimationRepeat(Animation animation) {}
        
        public void onAnimationStart(Animation animation) {}
      });
      adsContainer.startAnimation(translateAnimation);
    }
  }
  
  public FrameLayout getAdsContainer()
  {
    return adsContainer;
  }
  
  /**
   * Returns 0 when the argument was never stored.
   */
  public int getPositionCategory()
  {
    return getArguments().getInt("41_position_category", 0);
  }
  
  /**
   * The anonymous Runnable is run at once on the calling thread, not posted. The adapter is built
   * from a fresh category load, and the page listener is swapped before setCurrentItem. With a new
   * adapter the pager sits at 0, so any initialTab other than 0 causes a page change, and the
   * listener runs its full selection handling for it.
   */
  public void initTabs(final int initialTab)
  {
    try
    {
      new Runnable()
      {
        public void run()
        {
          try
          {
            pager.setAdapter(categoryAdapter = new CategoryPagerAdapter(getChildFragmentManager(), loadCategories()));
            pager.setOffscreenPageLimit(1);
            if (pageChangeListener != null) {
              pager.removeOnPageChangeListener(pageChangeListener);
            }
            CategorySelectListener selectListener = new CategorySelectListener()
            {
              public void onCategorySelected(int position, Category category)
              {
                HomeFragment.this.onCategorySelected(category, position);
              }
            };
            categoryTabs.setSelectListener(selectListener);
            pager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener()
            {
              public void onPageScrollStateChanged(int state)
              {
                new StringBuilder().append(state).append("");
              }
              
              public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
              
              // Handles every tab change in order: tab history, the CPD flag, currentCategory and
              // the highlight reset, header slide-out, the tab strip state, pausing any playing
              // video, dispatch to the page fragment, and finally the sub-category list 500 ms
              // later. host must be set, or the first line throws and the catch skips all of it.
              public void onPageSelected(int position)
              {
                try
                {
                  BaseActivity activity = host.getBaseActivity();
                  // The old tab is stored before previousTab moves on. Going from tab 2 to tab 5
                  // stores 2 as history and leaves previousTab at 5.
                  if (position != previousTab)
                  {
                    ConfigUtils.setPositionHistoryTab(getContext(), previousTab);
                    previousTab = position;
                  }
                  ConfigUtils.setCountCpdAdvertisement(getContext(), false);
                  final Category selectedCategory = (Category)categories.get(position);
                  currentCategory = selectedCategory;
                  scrollTarget = 100;
                  slideOutHeader(folderHeader);
                  if (categoryTabs != null)
                  {
                    // Tabs after index 2 show the tab strip container and the first three hide it.
                    if (position > 2) {
                      categoryTabs.setContainerVisible(true, false, false);
                    } else {
                      categoryTabs.setContainerVisible(false, false, false);
                    }
                    if (!ConfigUtils.isShowIconLogoMenu(getContext())) {
                      categoryTabs.applyIconState(false, position);
                    }
                  }
                  if ((activity.getVideoPlayer() != null) && (activity.getVideoPlayer().isPlaying()))
                  {
                    activity.getVideoPlayer().pause();
                    activity.getVideoPlayer().getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
                  }
                  // Inside onPageSelected the pager's current item already equals position, so
                  // this is the selected tab.
                  Category pageCategory = (Category)categories.get(pager.getCurrentItem());
                  View pageView = pager.findViewById(pageCategory.categoryId);
                  if ((pageView != null) && (pageView.getTag() != null))
                  {
                    if ((pageView.getTag() instanceof CategoryFragment))
                    {
                      CategoryFragment categoryFragment = (CategoryFragment)pageView.getTag();
                      onFolderPageSelected(categoryFragment, pageCategory);
                    }
                    if ((pageView.getTag() instanceof TopStoriesFragment))
                    {
                      TopStoriesFragment topStoriesFragment = (TopStoriesFragment)pageView.getTag();
                      onHomeFeedPageSelected(topStoriesFragment, pageCategory);
                    }
                  }
                  // selectedCategory is captured per call, so after fast switching each delayed
                  // task applies its own tab's children in the order the tabs were selected. The
                  // last task decides what stays shown.
                  subCategoryPanel.postDelayed(new Runnable()
                  {
                    public void run()
                    {
                      Category[] children = selectedCategory.children;
                      if ((children != null) && (children.length > 0))
                      {
                        showSubCategories(children, selectedCategory);
                        if (!subCategoryVisible)
                        {
                          slideInView(subCategoryPanel);
                          subCategoryVisible = true;
                        }
                      }
                      else if (subCategoryVisible)
                      {
                        slideOutView(subCategoryPanel);
                        subCategoryVisible = false;
                      }
                    }
                  }, 500L);
                  categoryTabs.setSelectedIndex(position);
                }
                catch (Exception e)
                {
                  e.printStackTrace();
                }
              }
            });
            categoryTabs.setUpWithPager(pager, categories);
            pager.setCurrentItem(initialTab, true);
            categoryTabs.setCurrentTab(initialTab);
            applyThemeColors();
            return;
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }.run();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Inflates and wires the whole screen inside one try block. host is set only when the context
   * implements HomeActivityListener. If any step throws, the view is returned with only the steps
   * before it applied.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    try
    {
      rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.fragmentHome, container, false);
      if ((getContext() instanceof HomeActivityListener)) {
        host = ((HomeActivityListener)getContext());
      }
      appBarComponent = ((ComponentAppBarHomePage)rootView.findViewById(ViewIds.appBarHomePage));
      fontSizeButton = appBarComponent.getButtonTouchLeft();
      accountButton = appBarComponent.getButtonTouchRight();
      logoView = appBarComponent.getLogo();
      avatarView = accountButton.getImgButton();
      appBarLayout = ((AppBarLayout)rootView.findViewById(ViewIds.appBar));
      adsContainer = ((FrameLayout)rootView.findViewById(R.id.ads_container));
      toolbar = ((Toolbar)rootView.findViewById(ViewIds.toolbar));
      
      // A signed-in user opens account settings with request code 26. Otherwise the login screen
      // opens, and the callback clears itself once request 2 returns with RESULT_OK.
      accountButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          final BaseActivity activity = host.getBaseActivity();
          if (MyVnExpress.isLoggedIn(getContext()))
          {
            Intent intent = new Intent(getActivity(), AccountSettingActivityEVNE.class);
            intent.putExtra("35_extra_source", "from_account");
            getActivity().startActivityForResult(intent, CodeUtils.ACCOUNT_SETTING);
          }
          else
          {
            activity.setCallback(new BaseActivity.ActivityCallback()
            {
              public void onCallback(int requestCode, int resultCode)
              {
                if ((requestCode == CodeUtils.LOGIN) && (resultCode == Activity.RESULT_OK)) {
                  activity.setCallback(null);
                }
              }
            });
            ActivityLogin.show(activity);
          }
        }
      });
      // Collapsing the app bar by 100 px or more shows the tab strip icon, and anything less hides
      // it. The saved flag is checked first, so only crossings act: an offset of -150 shows it
      // once and -50 hides it once.
      appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
      {
        public void onOffsetChanged(AppBarLayout layout, int verticalOffset)
        {
          boolean iconShown = ConfigUtils.isShowIconLogoMenu(getContext());
          if (verticalOffset <= -100)
          {
            if (!iconShown)
            {
              updateTabIcon(true);
              ConfigUtils.setShowIconLogoMenu(getContext(), true);
            }
          }
          else if (iconShown)
          {
            updateTabIcon(false);
            ConfigUtils.setShowIconLogoMenu(getContext(), false);
          }
        }
      });
      
      // Opens the font-size dialog for the current tab's category and keeps the button selected
      // until onChangeFontSizeDismiss clears it.
      fontSizeButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          DialogFontSize.show(getContext(), HomeFragment.this, currentCategory);
          fontSizeButton.setSelected(true);
          VnExpress.trackingActionBoxFontSizeNoChangeData(getContext(), currentCategory.cateName, "Button-TuyChonDoc", "Open");
        }
      });
      logoView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          VnExpress.trackingHeaderGTM(getContext(), "Logo");
          trackCategory(Category.newCate(1003888, "Home"), null, "Header");
          if (categoryTabs != null) {
            categoryTabs.setContainerVisible(false, false, true);
          }
          resetToCategory(1003888);
        }
      });
      // Order matters: the side panel views, then the category list, then the holder's view setup,
      // then initTabs, which needs the pager, the tab strip and the categories.
      bindViews();
      loadCategories();
      CategoryPageHolder viewBinder = new app.category.MenuCallbacks(this, inflater);
      // The root gets the fixed id 1234 and carries its CategoryPageHolder as its tag.
      rootView.setId(1234);
      rootView.setTag(viewBinder);
      viewBinder.initViews();
      initTabs(getPositionCategory());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return rootView;
  }
  
  /**
   * Sticky events posted while unregistered are delivered on the next register. Each handler
   * removes its event whether or not it was the target, so an event is consumed once. Here Boolean
   * data sends the tab-open tracking with campaign Bottombar.
   */
  @Subscribe(sticky = true, threadMode=ThreadMode.MAIN)
  public void callTrackingPage(EventBusTrackingPage event)
  {
    if ((event.isTarget("FragmentHome.class")) && ((event.data instanceof Boolean))) {
      trackTabOpen("Bottombar", false);
    }
    EventBus.getDefault().removeStickyEvent(event);
  }
  
  /**
   * Expands or collapses the app bar when the event's data is a Boolean; any other data is
   * ignored.
   */
  @Subscribe(sticky = true, threadMode=ThreadMode.MAIN)
  public void onExpendAppBarLayout(EventBusExpandAppBarLayout event)
  {
    if (event.isTarget("FragmentHome.class"))
    {
      Object expand = event.data;
      if ((expand instanceof Boolean))
      {
        expand = (Boolean)expand;
        appBarLayout.setExpanded(((Boolean)expand).booleanValue());
      }
    }
    EventBus.getDefault().removeStickyEvent(event);
  }
  
  /**
   * Reloads categories and then finds, by id, the tab, its child subCategory and that child's
   * grandchild subLevel3. The grandchild's index j is turned into side page j + 1 through
   * setSubPage, so j of 1 selects page 2. It neither switches tabs nor opens the panel, so it
   * relies on the panel already being built for that child. Nothing happens unless all three
   * categories are present and subCategory has children.
   */
  @Subscribe(sticky = true, threadMode=ThreadMode.MAIN)
  public void onOpenSubCategory(EventBusOpenSubCategory event)
  {
    if (event.isTarget("FragmentHome.class")) {
      try
      {
        if ((event.category instanceof Category))
        {
          loadCategories();
          Category category = (Category)event.category;
          Object extra = event.subCategory;
          Category subCategory;
          if ((extra instanceof Category)) {
            subCategory = (Category)extra;
          } else {
            subCategory = null;
          }
          Category subLevel3 = null;
          extra = event.subLevel3;
          if ((extra instanceof Category)) {
            subLevel3 = (Category)extra;
          }
          if ((subCategory != null) && (subCategory.children != null) && (subCategory.children.length > 0) && (subLevel3 != null) && (categories != null) && (categories.size() > 0)) {
            for (int i = 0; i < categories.size(); i++)
            {
              Category tab = (Category)categories.get(i);
              if (tab.categoryId == category.categoryId)
              {
                if ((tab.children != null) && (tab.children.length > 0)) {
                  for (int k = 0; k < tab.children.length; k++)
                  {
                    Category child = tab.children[k];
                    if ((child.categoryId == subCategory.categoryId) && (child.children != null) && (child.children.length > 0))
                    {
                      for (int j = 0; j < child.children.length; j++) {
                        if (child.children[j].categoryId == subLevel3.categoryId)
                        {
                          setSubPage(j);
                          break;
                        }
                      }
                      break;
                    }
                  }
                }
                break;
              }
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    EventBus.getDefault().removeStickyEvent(event);
  }
  
  /**
   * Reapplies the theme on each resume and loads the signed-in user's avatar, cropped to a circle.
   * A missing user or an empty avatar URL shows the default person icon.
   */
  public void onResume()
  {
    super.onResume();
    applyThemeColors();
    try
    {
      User user = MyVnExpress.getUser(getContext());
      if ((user != null) && (user.avatarOriginal != null) && (!user.avatarOriginal.equals(""))) {
        com.bumptech.glide.Glide.with(this).load(AppUtils.getUrl(user.avatarOriginal)).apply(new RequestOptions().circleCrop()).into(avatarView);
      } else {
        avatarView.setImageResource(R.drawable.cpn_icon__person_circle__regular__24);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Zero offset animates the container in or out through toggleAds. A non-zero offset with show
   * resizes only a container that is already visible, to AppUtils.px2dp(207.0D) minus offset; an
   * offset of 50 gives px2dp(207) minus 50. A non-zero offset without show sets the height to zero
   * but leaves the container VISIBLE.
   */
  @Subscribe(sticky = true, threadMode=ThreadMode.MAIN)
  public void onShowHideAdsTopBanner(EventBusShowHideAds event)
  {
    if (event.isTarget("FragmentHome.class"))
    {
      Object data = event.data;
      if ((data instanceof Boolean))
      {
        boolean show = ((Boolean)data).booleanValue();
        // offset must be an Integer whenever data is a Boolean, or the cast fails. Zero means
        // animate the container in or out; any other value resizes it directly.
        int offset = ((Integer)event.offset).intValue();
        if (offset != 0)
        {
          if (show)
          {
            if ((adsContainer != null) && (adsContainer.getVisibility() == View.VISIBLE))
            {
              LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)adsContainer.getLayoutParams();
              if (layoutParams != null)
              {
                adsContainer.setVisibility(View.VISIBLE);
                layoutParams.height = (AppUtils.px2dp(207.0D) - offset);
                adsContainer.setLayoutParams(layoutParams);
              }
            }
          }
          else if ((adsContainer != null) && (adsContainer.getVisibility() == View.VISIBLE))
          {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)adsContainer.getLayoutParams();
            if (layoutParams != null)
            {
              layoutParams.height = AppUtils.px2dp(0.0D);
              adsContainer.setLayoutParams(layoutParams);
            }
          }
        }
        else {
          toggleAds(show);
        }
      }
    }
    EventBus.getDefault().removeStickyEvent(event);
  }
  
  /**
   * Updates the tab icon only when the requested state differs from the saved flag, then saves the
   * new state so later events and app bar scrolling compare against it.
   */
  @Subscribe(sticky = true, threadMode=ThreadMode.MAIN)
  public void onShowHideIconLogoMenu(EventBusShowHideIconLogoMenu event)
  {
    if (event.isTarget("FragmentHome.class"))
    {
      Object showIcon = event.data;
      if ((showIcon instanceof Boolean))
      {
        showIcon = (Boolean)showIcon;
        if (((Boolean)showIcon).booleanValue() != ConfigUtils.isShowIconLogoMenu(getContext()))
        {
          updateTabIcon(((Boolean)showIcon).booleanValue());
          ConfigUtils.setShowIconLogoMenu(getContext(), ((Boolean)showIcon).booleanValue());
        }
      }
    }
    EventBus.getDefault().removeStickyEvent(event);
  }
  
  /**
   * The event subscriptions above are active only between onStart and onStop.
   */
  public void onStart()
  {
    super.onStart();
    EventBus.getDefault().register(this);
  }
  
  public void onStop()
  {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }
  
  /**
   * Acts only on a GONE container. It starts dialog_down_top and then immediately starts a 600 ms
   * slide up from its own height, which replaces the first animation on the view. When the slide
   * ends, the container becomes VISIBLE with height px2dp(207).
   */
  public void showAdsAnimated()
  {
    if ((adsContainer != null) && (adsContainer != null) && (adsContainer.getVisibility() == View.GONE) && (getContext() != null))
    {
      Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_down_top);
      animation.setFillAfter(false);
      adsContainer.startAnimation(animation);
      if ((adsContainer != null) && (adsContainer.getVisibility() == View.GONE))
      {
        animation = new TranslateAnimation(0.0F, 0.0F, adsContainer.getHeight(), 0.0F);
        animation.setDuration(600L);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
          public void onAnimationEnd(Animation animation)
          {
            adsContainer.setVisibility(View.VISIBLE);
            adsContainer.getLayoutParams().height = AppUtils.px2dp(207.0D);
          }
          
          public void onAnimationRepeat(Animation animation) {}
          
          public void onAnimationStart(Animation animation) {}
        });
        adsContainer.startAnimation(animation);
      }
    }
  }
  
  /**
   * Only a checked change refreshes the pages; unchecking does nothing here.
   */
  public void onCallBackCompactMode(boolean isCheck)
  {
    if (isCheck) {
      onCompactModeChanged();
    }
  }
  
  /**
   * A checked change asks the host to refresh every theme first, then refreshes this screen and
   * turns the tab strip icon off at index 0.
   */
  public void onCallBackDarkMode(boolean isCheck)
  {
    if (isCheck)
    {
      if (host != null) {
        host.refreshThemeAll(true);
      }
      refreshAllThemes();
      if (categoryTabs != null) {
        categoryTabs.applyIconState(false, 0);
      }
    }
  }
  
  public void onChangeFontSize(boolean isCheck)
  {
    onFontSizeChanged();
  }
  
  /**
   * Clears the button's selected state. On a confirmed change it refreshes the neighbouring tabs
   * that the offscreen limit keeps alive: the previous tab only when the current index is above 2,
   * and the next one unless the current tab is the last. With 8 tabs at index 4, tabs 3 and 5
   * refresh; at index 2 only tab 3 does.
   */
  public void onChangeFontSizeDismiss(boolean isCheck)
  {
    fontSizeButton.setSelected(false);
    if (isCheck)
    {
      if (pager.getCurrentItem() > 2) {
        refreshTabTheme(pager.findViewById(((Category)CategoryPagerAdapter.getCategories().get(pager.getCurrentItem() - 1)).categoryId));
      }
      if ((categories.size() > 0) && (pager.getCurrentItem() < categories.size() - 1)) {
        refreshTabTheme(pager.findViewById(((Category)CategoryPagerAdapter.getCategories().get(pager.getCurrentItem() + 1)).categoryId));
      }
    }
  }
  
  /**
   * Same theme refresh as a dark mode change, but without asking the host.
   */
  public void refreshTheme()
  {
    refreshAllThemes();
    if (categoryTabs != null) {
      categoryTabs.applyIconState(false, 0);
    }
  }
  
  /**
   * Returns to the tab saved as history by the page listener, but only for data true and only when
   * that tab is not already shown.
   */
  @Subscribe(sticky = true, threadMode=ThreadMode.MAIN)
  public void setBackPage(EventBusBackPage event)
  {
    if (event.isTarget("FragmentHome.class"))
    {
      Object data = event.data;
      if (((data instanceof Boolean)) && (((Boolean)data).booleanValue()) && (pager != null) && (pager.getCurrentItem() != ConfigUtils.getPositionHistoryTab(getContext()))) {
        pager.setCurrentItem(ConfigUtils.getPositionHistoryTab(getContext()));
      }
    }
    EventBus.getDefault().removeStickyEvent(event);
  }
  
  /**
   * Only Integer data updates the index; other data leaves the previous value.
   */
  @Subscribe(sticky = true, threadMode=ThreadMode.MAIN)
  public void setCurrentItemBottomNavigation(EventBusItemIndex event)
  {
    if (event.isTarget("FragmentHome.class"))
    {
      Object index = event.data;
      if ((index instanceof Integer)) {
        bottomNavIndex = ((Integer)index).intValue();
      }
    }
    EventBus.getDefault().removeStickyEvent(event);
  }
  
  /**
   * Tracks with the saved source; same as trackCategoryFull with withoutSource false.
   */
  public void trackCategory(Category category, Category subCategory, String campaign)
  {
    trackCategoryFull(category, subCategory, campaign, false);
  }
  
  /**
   * Tracking is skipped for id 4000000 and for any category other than the current tab's. When the
   * category is not top-level, its top-level folder is tracked with it as the sub-folder. For
   * top-level T and child X, the path is T's URL plus /X.cateCode and the saved source is
   * Folder-T_X. Id 1003888 is sent as a SITE page with no Folder- prefix. A sub-folder equal to
   * its folder is dropped, and withoutSource sends an empty source and campaign.
   */
  public void trackCategoryFull(Category category, Category subCategory, String campaign, boolean withoutSource)
  {
    try
    {
      if (category != null)
      {
        if (category.categoryId == 4000000) {
          return;
        }
        if (category.categoryId != ((Category)categories.get(pager.getCurrentItem())).categoryId) {
          return;
        }
        // Track against the top-level folder, with the selected child as sub-folder
        int topLevelId = Category.getTopLevelId(getContext(), category.categoryId);
        Category folder;
        Category subFolder;
        if (topLevelId != category.categoryId)
        {
          folder = Category.getCategory(getContext(), topLevelId);
          subFolder = category;
        }
        else
        {
          subFolder = subCategory;
          folder = category;
        }
        if (folder != null) {
          category = folder;
        }
        if ((subFolder != null) && (category.categoryId == subFolder.categoryId)) {
          subFolder = null;
        }
        String url = Category.getUrl(getContext(), category.categoryId);
        String path = subFolder != null ? url + "/" + subFolder.cateCode : url;
        PageType pageType = category.categoryId != 1003888 ? PageType.FOLDER : PageType.SITE;
        if (!withoutSource) {
          EClick.trackingLa2Folder(getContext(), pageType, Category.getSiteId(category.categoryId), category.categoryId, path, TrackUtils.getVnSourceTracking(getContext()), campaign, "");
        } else {
          EClick.trackingLa2Folder(getContext(), pageType, Category.getSiteId(category.categoryId), category.categoryId, path, "", "", "");
        }
        String vnSource = new StringBuilder().append(category.categoryId != 1003888 ? "Folder-" : "").append(TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName)).append(subFolder != null ? "_" + TrackUtils.convertVnSourceTracking(subFolder.categoryId, subFolder.cateName) : "").toString();
        TrackUtils.saveVnSourceTracking(getContext(), vnSource);
        TrackUtils.savePreviousView(getContext(), vnSource);
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
