/*
 * Builds the main tab screen and routes what arrives at it: onCreate reads launch extras, resets
 * per-launch preferences, fills the bottom menu from DynamicConfig tab events and sends any deep
 * link, app link or push payload to an article, topic, author, category tab or web view. Pages are
 * reached through viewPager.findViewById with fixed view ids and their holder is read from the
 * view tag, so a refresh does nothing until that page exists. Sticky EventBus events addressed to
 * "ActivityMain.class" switch tabs, hide the bar and drive the podcast mini player between onStart
 * and onStop. Timers and worker threads held in fields are cancelled in onDestroy.
 */
package fr.fentefen.vnexpress;
import android.content.ComponentCallbacks2;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.gms.tasks.Task;

import home.category.GamesFragment;
import home.category.HostTabsFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.model.TabEvent;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.BottomNavController;
import fpt.vnexpress.core.listener.CallBackLoginGoogle;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusItemIndex;
import fpt.vnexpress.core.model.eventbus.EventBusScrollToTop;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.ArticleNotification;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.NoSwipeViewPager;

import app.folder.PodcastTab;
import norbeza.follow.NorbeZaTab;
import home.HomeActivity;
import app.callback.CategoryPageHolder;
import app.callback.ContentViewHolder;
import app.callback.HomeActivityListener;

import java.util.ArrayList;
import java.util.Timer;


import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import app.folder.FastNewsFragment;
import app.ui.base.ResourceIdSetOne;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.play.core.review.ReviewManagerFactory;
import fo.vnexpress.extra.bookmark.ActivityBookmark;
import fo.vnexpress.extra.comment.ActivityComment;
import fo.vnexpress.home.page.LaterReadActivity;
import fo.vnexpress.home.page.SortCateActivity;
import fo.vnexpress.home.page.UtilitiesActivity;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.config.model.AppConfigTracking;
import fpt.vnexpress.core.config.model.ExtraConfigAllApp;
import fpt.vnexpress.core.config.model.HintConfig;
import fpt.vnexpress.core.config.model.UpdateConfig;
import fpt.vnexpress.core.dialog.UpdateDialog;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiLogEvent;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.MessageModel;
import fpt.vnexpress.core.model.PodcastListened;
import fpt.vnexpress.core.model.SaveDataTime;
import fpt.vnexpress.core.model.SortCache;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.model.eventbus.EventBusArticleOpenVideoSocial;
import fpt.vnexpress.core.model.eventbus.EventBusBluetoothIPermission;
import fpt.vnexpress.core.model.eventbus.EventBusEnableVolumn;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHideBottomNavigation;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusHideStatusBar;
import fpt.vnexpress.core.model.eventbus.EventBusLoadSettingScreen;
import fpt.vnexpress.core.model.eventbus.EventBusLogout;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusOpenAllShow;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.model.eventbus.EventBusOpenDetailShow;
import fpt.vnexpress.core.model.eventbus.EventBusOpenPageTab;
import fpt.vnexpress.core.model.eventbus.EventBusOpenSubCategory;
import fpt.vnexpress.core.model.eventbus.EventBusOpenWeather;
import fpt.vnexpress.core.model.eventbus.EventBusOpenWeatherSheetBottom;
import fpt.vnexpress.core.model.eventbus.EventBusPlayPausePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastViewMore;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshLogin;
import fpt.vnexpress.core.model.eventbus.EventBusReloadInfoWeather;
import fpt.vnexpress.core.model.eventbus.EventBusReloadTabBottom;
import fpt.vnexpress.core.model.eventbus.EventBusReloadYourNews;
import fpt.vnexpress.core.model.eventbus.EventBusShowPlayerMinimize;
import fpt.vnexpress.core.model.eventbus.EventBusStopLoading;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventBusTrackingPage;
import fpt.vnexpress.core.model.eventbus.EventBusViewMorePodcastItem;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.norbeza.model.LoginHolder;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.notify.model.NotifyCell;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityRegister;
import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.podcast.PodcastsMiniPlayer;
import fpt.vnexpress.core.service.TimerCheckOnlineService;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.sharepreference.PreferenceKey;
import fpt.vnexpress.core.track.TypeLogin;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CommentUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.LocationUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.MessageUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.WidgetUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.Progress;
import home.category.HomeFragment;
import home.category.SearchFragment;
import home.weather.WeatherFragment;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pager.MainPagerAdapter;

/**
 * Root screen of the app: hosts the tab pager and the bottom navigation, reacts to sticky bus
 * events aimed at "ActivityMain.class", and turns deep links and category requests into tab
 * switches.
 * Main tab host: a bottom navigation bar over a non-swipeable pager, plus push-notification
 * routing, theme and inset handling, and activity-result dispatch to the page holders found by
 * view id.
 */
public class ActivityMain extends BaseActivity implements HomeActivity, HomeActivityListener, ComponentCallbacks2, CallBackLoginGoogle,
        BottomNavController {

    private Handler mainHandler = new Handler();
    /**
     * Written only by applyThemeColors from ConfigUtils.isNightMode and returned by
     * isNightModeApplied; it keeps its previous value while isVneGoSelected makes applyThemeColors
     * skip its work.
     */
    private boolean nightModeApplied;
    private Thread initThread;
    private Thread loginThread;
    /**
     * Set true by the reselect handler when the item with id 1236 is tapped again and the
     * looked-up page holds a HostTabsFragment. While true, applyThemeColors and onChangeStatusBar
     * leave the window untouched, and checkNavigationBar drops the top margin and paints the night
     * background.
     */
    boolean isVneGoSelected = false;
    private Thread messageThread;
    private FrameLayout bottomContainer;
    BottomNavigationView bottomNavigation;
    NoSwipeViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private CircularProgressIndicator progressIndicator;
    private ImageView hintArrow;
    private ImageView hintIcon;
    private TextView titleView;
    private TextView messageView;
    private RelativeLayout contentLayout;
    private LinearLayout bottomLayout;

    /**
     * Copied from launch extras in onCreate ("42_message_id", "35_extra_source", "50_location",
     * "64_deep_link"). All four stay null when the intent carries no extras, and
     * handleIntentExtras and the deep link check in onCreate both test for null before using them.
     */
    private String messageId, location, currentUrl, deepLink;
    private boolean isSplashShown = false;
    private boolean isUpdateChecked = false;
    /**
     * Guards the splash performance log in the startup action, so it is pushed at most once for
     * each activity instance.
     */
    private boolean isTabLoaded = false;
    /**
     * Read by onActivityResult: while true, every result re-tracks the visible tab; when false,
     * one result skips tracking and sets it back to true. The two EventBusTrackingPage handlers
     * write it.
     */
    private boolean isFirstTabShown = true;
    /**
     * Captured from the night mode setting once in onCreate and returned unchanged by
     * isBottomNavVisible, so a later theme switch does not update it.
     */
    private boolean bottomNavVisible;
    /**
     * True while the bottom container is meant to be shown. hideBottomNav and showBottomNav return
     * early when it already has the wanted value, so repeated calls do not restart the 150 ms
     * animation, and setBottomBarHidden fades the bar back in only while it is true.
     */
    private boolean bottomNavShown = true;
    private boolean isDataLoaded;
    private boolean isRefreshPending = false;

    /**
     * Mirrors the hideTabBottom flag of the last EventBusHideBottomNavigation that was not for the
     * video social tab. While true, checkNavigationBar paints the night background and
     * onChangeStatusBar leaves the status bar alone.
     */
    boolean isLoginChecked;

    private LinearLayout hintLayout;
    /**
     * Copied from EventBusLoadSettingScreen. onLoggedIn reads it: on tab 1 with this flag set, the
     * whole pager is rebuilt instead of the pages being refreshed in place.
     */
    private boolean isBottomBarVisible;
    /**
     * Holds the last bottom window inset seen by the inset listener in initMainLayout, not a tab
     * index; an equal inset returns early there, so the margin is not reassigned on every pass.
     */
    private int lastTabIndex;
    /**
     * Navigation bar offset last passed to checkNavigationBar, starting at 0. It is reused as
     * bottom padding on API 29 and below, as the spacer height in applyStatusBarStyle and as extra
     * bottom margin for the podcast row of the splash banner.
     */
    private int bottomMarginOffset = 0;
    private int pendingTabIndex = 0;
    private Article articleBox;
    private Timer autoScrollTimer;
    private Timer redirectTimer;
    /**
     * Launch type from "14_extra_type": it defaults to 1 when extras exist and stays 0 when they
     * do not. Values 7 and 8 let isHpnyPopupActive ignore its shown flag, 8 switches the splash
     * texts to the English greeting, and both banner animations set it to -1 when they end.
     */
    private int extraType;
    /**
     * Last info passed to startUpdateFlow. onBackPressed skips all of its own handling while this
     * reports Play Core's UPDATE_AVAILABLE value (2), so a back press goes straight to the
     * framework.
     */
    private AppUpdateInfo appUpdateInfo;
    private Timer refreshTimer;
    /**
     * Incremented by every openTab call, including the resetToFirstTab in initMainLayout, and set
     * to 0 only after a CodeUtils.DETAIL result. refreshLogin reopens the current tab only while
     * it is 0, so after startup that happens only once a detail screen has returned.
     */
    private int backPressCount = 0;
    private TabEvent currentTab = null;
    private ArrayList tabItems = null;
    private FrameLayout bottomBanner;
    /**
     * Time of the last pause, also rewritten at the end of each onResume. onResume compares it
     * with the current time, so the gap it measures is how long the screen was away.
     */
    private long lastOpenTime = 0;
    /**
     * Set to the creation time in onCreate; the startup action subtracts it from the current time
     * to report how long the splash took.
     */
    private long lastBackPressTime = 0;
    boolean isBackPressed = false;
    boolean isTabChanged = false;

    ViewPager.OnPageChangeListener pageChangeListener;
    private FrameLayout fullScreenContainer;
    private boolean isLoginPending = false;

    /**
     * Maps a tapped bottom item to a pager page by searching the configured tab list for an active
     * tab with the same id; the position found, or 0 when nothing matches, becomes the pager
     * index.
     */
    private NavigationBarView.OnItemSelectedListener onItemSelectedListener = new NavigationBarView.OnItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            ArrayList<TabEvent> list = MainPagerAdapter.getTabs();
            // With no configured tabs the tap is refused and the selection stays as it was.
            if (list != null && list.size() > 0) {
                int index = 0;
                for (int i = 0; i < MainPagerAdapter.getTabs().size(); i++) {
                    if (list.get(i).active && list.get(i).id == item.getItemId()) {
                        index = i;
                        break;
                    }
                }
                // This tab does not switch pages: it opens the podcast section, an in-app page or the browser
                if (item.getItemId() == 1248) {
                    // The choice depends on the tab's flags: open_native together with a trimmed
                    // text of "Podcast" or "Podcasts" goes to the page whose menu item id is 1236
                    // and posts index 2 for "VneGOTabFragment.class"; otherwise open_inapp picks
                    // the in-app web view, and any other tab goes to the external browser.
                    TabEvent event = list.get(index);
                    if (event.open_native
                            && (event.text.trim().equals("Podcast") || event.text.trim().equals("Podcasts"))) {
                        // The menu position is searched separately from the tab index above; the
                        // menu holds only active tabs, so its positions can differ from tab list
                        // indexes.
                        Menu menu = bottomNavigation.getMenu();
                        int position = -1;
                        if (menu != null && menu.size() > 0) {
                            for (int i = 0; i < menu.size(); i++) {
                                if (menu.getItem(i).getItemId() == 1236) {
                                    position = i;
                                    break;
                                }
                            }
                        }
                        // The bounds check keeps a menu position that has no matching page from
                        // reaching setCurrentItem.
                        if (position >= 0 && position < pagerAdapter.getCount()) {
                            menu.getItem(position).setChecked(true);
                            viewPager.setCurrentItem(position, true);
                            EventBus.getDefault().postSticky(new EventBusItemIndex<>("VneGOTabFragment.class", 2));
                        }
                    } else if (event.open_inapp) {
                        ActivityWebView.show(ActivityMain.this, list.get(index).link);
                    } else {
                        AppUtils.openBrowser(ActivityMain.this, event.link);
                    }
                    // Returning false keeps the previously selected item highlighted, since this
                    // item never owns a page; returning true below lets the navigation view check
                    // the tapped item.
                    return false;
                }
                viewPager.setCurrentItem(index, true);
                return true;
            }
            return false;
        }
    };

    /**
     * Handles a tap on the already selected item: it finds the tab position the same way as the
     * selection listener, then either switches the 1236 page to shorts mode or jumps to that
     * position, and finally runs per-page actions chosen by the type of holder in the page view's
     * tag. Any exception is printed and swallowed.
     */
    private NavigationBarView.OnItemReselectedListener onItemReselectedListener = new NavigationBarView.OnItemReselectedListener() {
        @Override
        public void onNavigationItemReselected(MenuItem item) {
            try {
                ArrayList<TabEvent> list = MainPagerAdapter.getTabs();
                int index = 0;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).active && list.get(i).id == item.getItemId()) {
                            index = i;
                            break;
                        }
                    }
                }
                if (item.getItemId() == 1236) {
                    // The page view is looked up by the id of the third entry in the tab list;
                    // tracking and setShortsActive(true) happen only when its tag holds a
                    // HostTabsFragment.
                    View view = viewPager.findViewById(((TabEvent) MainPagerAdapter.getTabs().get(2)).id);
                    if (view != null && view.getTag() != null && view.getTag() instanceof HostTabsFragment) {
                        VnExpress.trackingClickTabFooterGTM(ActivityMain.this.get(), "vneGO");
                        VnExpress.trackingViewScreenGTM(ActivityMain.this.get(), "Footer", "vneGO",
                                TrackUtils.getVnSourceTracking(ActivityMain.this), "Bottombar", "");
                        VnExpress.trackingClick(ActivityMain.this, "Item-Video", "Click-Item", "PinBottom");
                        trackFolderPage(ActivityMain.this, PageType.FOLDER, 1000000, 1006256,
                                Category.getUrl(ActivityMain.this, 1006256), "Bottombar");
                        TrackUtils.saveVnSourceTracking(ActivityMain.this, "vneGO");
                        TrackUtils.savePreviousView(ActivityMain.this, "vneGO");
                        // From here on applyThemeColors and onChangeStatusBar skip their work and
                        // checkNavigationBar uses the night background.
                        isVneGoSelected = true;
                        ((HostTabsFragment) view.getTag()).setShortsActive(true);
                    }
                } else {
                    viewPager.setCurrentItem(index, true);
                }
                View tabView = viewPager.findViewById(((TabEvent) MainPagerAdapter.getTabs().get(index)).id);
                if (tabView != null) {
                    // A home page holder at index 0 forces the pager back to page 0 and resets its
                    // selected category to 1000000; the page with view id 1234 is looked up again
                    // for that call.
                    if (tabView.getTag() != null && tabView.getTag() instanceof CategoryPageHolder && index == 0) {
                        viewPager.setCurrentItem(0);
                        View homeView = viewPager.findViewById(1234);
                        if (homeView != null && homeView.getTag() != null && homeView.getTag() instanceof CategoryPageHolder) {
                            ((CategoryPageHolder) homeView.getTag()).selectCategory(1000000);
                        }
                        VnExpress.trackingClickTabFooterGTM(ActivityMain.this.get(), "Trang ch\u1ee7");
                        VnExpress.trackingClick(ActivityMain.this, "Item-TrangChu", "Click-Item", "PinBottom");
                    }
                    if (tabView.getTag() != null && tabView.getTag() instanceof ContentViewHolder) {
                        ContentViewHolder holder = (ContentViewHolder) tabView.getTag();
                        // Only index 0 scrolls with onScrollToTop(true); index 3 passes false,
                        // and other indexes do nothing here.
                        if (index == 0) {
                            VnExpress.trackingClickTabFooterGTM(ActivityMain.this.get(), "Trang ch\u1ee7");
                            VnExpress.trackingClick(ActivityMain.this, "Item-TrangChu", "Click-Item", "PinBottom");
                            holder.onScrollToTop(true);
                        } else if (index == 3) {
                            holder.onScrollToTop(false);
                        }
                    }
                    // The checks from here on are independent ifs rather than an else chain, and
                    // each one sends its own footer tracking before any page action such as
                    // refreshHomeSections on the search page.
                    if (tabView.getTag() != null && tabView.getTag() instanceof PodcastTab) {
                        VnExpress.trackingClickTabFooterGTM(ActivityMain.this.get(), "Podcast");
                        VnExpress.trackingClick(ActivityMain.this, "Item-Podcast", "Click-Item", "PinBottom");
                    }
                    if (tabView.getTag() != null && tabView.getTag() instanceof NorbeZaTab) {
                        VnExpress.trackingClickTabFooterGTM(ActivityMain.this.get(), "norbeZa");
                        VnExpress.trackingClick(ActivityMain.this, "Item-norbeZa", "Click-Item", "PinBottom");
                        // The event is sticky, so the norbeZa fragment still receives the
                        // scroll-to-top request if it subscribes later.
                        EventBus.getDefault().postSticky(new EventBusScrollToTop<>("FragmentNorbeza.class", Boolean.TRUE));
                    }
                    if (tabView.getTag() != null && tabView.getTag() instanceof SearchFragment) {
                        SearchFragment menuFragment = (SearchFragment) tabView.getTag();
                        if (menuFragment != null) {
                            VnExpress.trackingClickTabFooterGTM(ActivityMain.this.get(), "Menu");
                            VnExpress.trackingClick(ActivityMain.this, "Item-Menu", "Click-Item", "PinBottom");
                            menuFragment.refreshHomeSections();
                        }
                    }
                    if (tabView.getTag() != null && tabView.getTag() instanceof GamesFragment) {
                        VnExpress.trackingClickTabFooterGTM(ActivityMain.this.get(), "TroChoi");
                        VnExpress.trackingClick(ActivityMain.this, "Item-TroChoi", "Click-Item", "PinBottom");
                        VnExpress.trackingEventName("TroChoi_access");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Slides the banner down over 300 ms and hides it when the animation ends. It acts only while
     * the banner is visible, so a call after it is gone does nothing; both the progress reaching
     * 100 and a tap on the sheet call it.
     */
    private void hideBottomBanner() {
        if (bottomBanner != null && bottomBanner.getVisibility() == View.VISIBLE) {
            Animation transIn = AnimationUtils.loadAnimation(this, fpt.vnexpress.core.R.anim.slide_bottom_down);
            transIn.setDuration(300);
            transIn.setFillAfter(false);
            transIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing extraType means a later isHpnyPopupActive check, once its shown
                    // flag is set, no longer matches 7 or 8.
                    extraType = -1;
                    bottomBanner.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bottomBanner.startAnimation(transIn);
        }
    }

    /**
     * Fades the view to transparent and then removes it from layout; the "hide_splash" extra is
     * written into the activity's own intent, so anything reading the intent afterwards sees the
     * splash as dismissed. A null view is ignored.
     */
    private void fadeOutView(View view) {
        if (view != null) {
            view.animate().alpha(0f).withEndAction(() -> {
                try {
                    view.setVisibility(View.GONE);
                    getIntent().putExtra("hide_splash", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    /**
     * Starts a Play Core update flow from the fetched info: 2 is UPDATE_AVAILABLE and type 1 is
     * IMMEDIATE, so an available immediate update starts a new flow with asset pack deletion
     * allowed, while 3 is DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS, which resumes an interrupted
     * immediate update. Both report back under CodeUtils.UPDATE_STORE.
     */
    private void startUpdateFlow(AppUpdateManager updateManager, AppUpdateInfo appUpdateInfo) {
        try {
            this.appUpdateInfo = appUpdateInfo;
            if (appUpdateInfo.updateAvailability() == 2
                    && appUpdateInfo.isUpdateTypeAllowed(1)) {

                updateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        this,
                        AppUpdateOptions.newBuilder(1)
                                .setAllowAssetPackDeletion(true).build(), CodeUtils.UPDATE_STORE);
            } else if (appUpdateInfo.updateAvailability() == 3) {

                updateManager.startUpdateFlowForResult(appUpdateInfo, 1, this, CodeUtils.UPDATE_STORE);
            }
            // The call time is stored even when neither branch started a flow;
            // checkGooglePlayUpdate treats a non-zero stored time as a throttle until
            // getTimeRemaining on it exceeds 1.
            ConfigUtils.setTimeCallUpdateGooglePlay(this, System.currentTimeMillis());
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }


    private static void onReviewFlowDone(Task task) {

    }

    /**
     * Launches the review sheet only when the request task succeeded; a failed request is dropped
     * without retry, and the launch task is handed to onReviewFlowDone.
     */
    private void requestReview(ReviewManager reviewManager, Task<ReviewInfo> request) {
        if (request.isSuccessful()) {
            ReviewInfo reviewInfo = request.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(task -> {
                onReviewFlowDone(task);
            });
        }
    }

    /**
     * Decides whether the home page shows a notification badge. On a new thread, for a logged-in
     * user, it fetches like and comment notifications with the arguments 0 and 200, keeps those
     * whose URL is non-null and lacks "/qua-tang/", and compares that count with the number of
     * locally stored notifications. With no user no request is made and the badge is left as it
     * is.
     */
    private void loadNotificationCount() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    User currentUser = MyVnExpress.getUser(ActivityMain.this);
                    if (currentUser != null) {
                        ApiAdapter.getListArticleLikeComment(ActivityMain.this, 0, 200, currentUser, new Callback() {

                            @Override
                            public void onResponse(Object data, String message) {
                                ArticleNotification[] articleNotifications = (ArticleNotification[]) data;
                                handleNotifications(articleNotifications, message);
                            }

                            public void handleNotifications(ArticleNotification[] articleNotifications, String error) {
                                if (articleNotifications != null) {
                                    try {
                                        // Example: 5 stored notifications and 7 kept entries set
                                        // the badge; 7 stored and 7 kept clear it, since the test
                                        // is strictly greater.
                                        int maxNotiID = CommonUtils.getListNotification(ActivityMain.this).length;
                                        ArrayList<ArticleNotification> listNew = new ArrayList<>();
                                        if (articleNotifications.length > 0) {
                                            for (int i = 0; i < articleNotifications.length; i++) {
                                                if (articleNotifications[i].url != null && !articleNotifications[i].url.contains("/qua-tang/")) {
                                                    listNew.add(articleNotifications[i]);
                                                }
                                            }
                                        }
                                        // The badge goes to the page with view id 1234 only if its
                                        // holder is already attached; a missing page leaves the
                                        // badge unchanged until the next call.
                                        View t = viewPager.findViewById(1234);
                                        if (t != null && t.getTag() != null) {
                                            if (t.getTag() instanceof CategoryPageHolder) {
                                                CategoryPageHolder sectionPage = (CategoryPageHolder) t.getTag();
                                                sectionPage.setNotificationBadge(listNew.size() > maxNotiID);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces a menu icon with a remote image when the tab's icon value starts with "http" after
     * trimming. Glide keeps the image in memory and on disk, and on success the drawable is set on
     * the captured menu item.
     */
    private void loadTabIcon(TabEvent tabEvent, MenuItem mBottomNav) {
        if (tabEvent != null && mBottomNav != null) {
            try {
                if (tabEvent.icon != null && tabEvent.icon.trim().length() > 0 && tabEvent.icon.trim().startsWith("http")) {
                    CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // The error drawable arrives here but is not applied, so a failed
                            // download keeps the icon that populateBottomMenu set.
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable bitmap, @Nullable Transition<? super Drawable> transition) {
                            mBottomNav.setIcon(bitmap);
                        }

                        // Nothing is undone when Glide clears the target; the menu item keeps the
                        // last drawable it received.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    };
                    Glide.with(this).load(tabEvent.icon)
                            .error(fpt.vnexpress.core.R.drawable.placeholder_summary)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(target);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wires the main layout once from onCreate: it reads the tab events, builds the menu, installs
     * the listeners and inset handling, then either fades the alert out straight away when offline
     * or schedules the delayed startup work. handleIntentExtras and refreshTheme run last in both
     * cases, after the pager has been reset to the first tab.
     */
    private void initMainLayout() {
        viewPager = findViewById(R.id.viewPager);
        bottomContainer = findViewById(R.id.bottomContainer);
        fullScreenContainer = findViewById(R.id.fullScreenContainer);
        bottomNavigation = findViewById(R.id.bottomNavigation);
        tabItems = DynamicConfig.getTabEvents(this);

        // An empty or missing tab config leaves the menu as inflated; the listeners below are
        // still attached.
        if (tabItems != null && tabItems.size() > 0) {
            populateBottomMenu(tabItems);
        }

        bottomNavigation.setOnItemSelectedListener(onItemSelectedListener);
        bottomNavigation.setOnItemReselectedListener(onItemReselectedListener);

        // Size of the highlight behind the selected item
        bottomNavigation.post(new Runnable() {
            @Override
            public void run() {
                // This runs through post, so the sizes are applied after the navigation view is
                // attached; 28 and 56 go through AppUtils.px2dp first.
                bottomNavigation.setItemActiveIndicatorHeight(AppUtils.px2dp(28));
                bottomNavigation.setItemActiveIndicatorWidth(AppUtils.px2dp(56));
            }
        });

        // Lifts the bar above the system navigation bar by using the bottom inset as its bottom
        // margin. Example: an inset of 48 px sets bottomMargin to 48, and a later pass with the
        // same 48 returns at once. The insets are returned consumed, so they are not passed on
        // further.
        bottomNavigation.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                int bottomInset = insets.getSystemWindowInsetBottom();

                // Skip nếu không có gì thay đổi
                if (bottomInset == lastTabIndex) return insets.consumeSystemWindowInsets();
                lastTabIndex = bottomInset;

                LogUtils.error("WindowInsets","WindowInsets_test_2: "+bottomInset);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomNavigation.getLayoutParams();
                if (params != null) {
                    params.bottomMargin = bottomInset;  // đẩy bottomNav lên trên nav bar
                }

                return insets.consumeSystemWindowInsets();
            }
        });

        final View appAlert = findViewById(R.id.appAlert);

        /**
         *  Show Tab Content
         */
        if (!AppUtils.isNetworkAvailable(this)) {
            // Offline start: the first tab is shown and the alert faded out, and none of the
            // delayed startup tasks are scheduled.
            resetToFirstTab();
            fadeOutView(appAlert);
        } else {
            resetToFirstTab();
            // Three seconds after startup, a reminder is shown when saved later-read articles
            // exist, and the weather location is fetched when automatic location checking is off.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Article> articles = ReadUtils.getListArticleLaterRead(ActivityMain.this);
                    if (articles != null && articles.size() > 0) {
                        // The message is HTML with the count inlined; for 4 saved articles it
                        // starts "Bạn có 4 tin xem sau." followed by an underlined link.
                        String message = "Bạn có " + articles.size() + " tin xem sau. <a href=\"#\">\n" +
                                "<u>Xem ngay</u></a>";
                        AppMessageUtils.showAlertMessage(ActivityMain.this, message, "alarm", "snackbar_type_info", true, -1);
                    }

                    if (!WidgetUtils.isAutoCheckLocation(ActivityMain.this)) {
                        loadWeatherLocation();
                    }
                }
            }, 3000);

            // The runnable handed to setTempAction starts a worker thread for network and
            // housekeeping calls, schedules the guest sign-in prompt check, and then runs the
            // session check either directly or through the required-update dialog.
            setTempAction(new Runnable() {
                @Override
                public void run() {

                    new Thread(new Runnable() {
                        public void run() {
                            if (!isTabLoaded) {
                                // The reported duration is the current time minus
                                // lastBackPressTime, which onCreate set, so it covers the time
                                // from creation to this point.
                                ApiAdapter.pushLogPerformanceLoadData(get(), "android", AppUtils.getAppVersion(get()), "splashscreen",
                                        (System.currentTimeMillis() - lastBackPressTime), DeviceUtils.getAndroidVersion(), DeviceUtils.getDeviceName(),
                                        AppUtils.getNetworkType(get()), "", "", "");
                                isTabLoaded = true;
                            }

                            // With automatic location on, the address is resolved on this worker
                            // thread; with it off, the three-second task above fetched the weather
                            // location instead.
                            if (WidgetUtils.isAutoCheckLocation(ActivityMain.this)) {
                                LocationUtils.getAddressLocation(ActivityMain.this, null);
                            }

                            loadMenuCategories();
                            loadNotificationCount();

                            // get segments
                            ApiAdapter.getMySegmentDfp(ActivityMain.this);

                            // Clean up comment
                            CommentUtils.clear(ActivityMain.this);

                            //get article later podcast
                            ApiAdapter.getSavedArticles(ActivityMain.this, ArticleType.PODCAST.getId(), 50, 0, 1000000, null);

                            // These two calls run last on the worker thread; the update check only
                            // reaches Play Core when its throttle allows.
                            onRegisterPodcastReceiver();
                            checkGooglePlayUpdate();
                        }
                    }).start();

                    // Three seconds after the action runs, a logged-in user only sets
                    // isSplashShown, while a guest gets a Google sign-in prompt 20 more seconds
                    // later, and only if the main activity is still current, no overlay view is
                    // visible and page 0 is showing.
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (AppUtils.isNetworkAvailable(ActivityMain.this)) {
                                if (MyVnExpress.getUser(ActivityMain.this) != null) {
                                    isSplashShown = true;
                                } else if (viewPager != null) {
                                    viewPager.postDelayed(new Runnable() {
                                        public void run() {
                                            // The overlay test passes when the overlay view is
                                            // absent from the layout as well as when it is not
                                            // visible.
                                            if (getCurrentActivityName() != null && getCurrentActivityName() == ActivityType.MAIN_ACTIVITY && (findViewById(R.id.overlayView) == null || findViewById(R.id.overlayView).getVisibility() != View.VISIBLE)) {
                                                if (viewPager.getCurrentItem() == 0) {
                                                    MyVnExpress.startGoogleSignIn(ActivityMain.this, ActivityMain.this);
                                                }
                                            }
                                        }
                                    }, 20000L);
                                }
                            }
                        }
                    }, 3000);

                    // Session check run once at startup: it registers notifications and, for a
                    // logged-in user, asks for a JWT. A non-blank error message logs the user out
                    // and refreshes tab colours; otherwise the session is refreshed and the follow
                    // list and listened podcasts are reloaded on a new thread.
                    Runnable checkUpdateRunnable = new Runnable() {
                        public void run() {
                            NotifyManager.registerNotification(get(), false);
                            if (MyVnExpress.isLoggedIn(get())) {
                                ApiAdapter.getJwtToken(ActivityMain.this, new Callback<UserHolder>() {
                                    @Override
                                    public void onResponse(UserHolder user, String message) {
                                        if (message != null && !message.trim().equals("")) {
                                            MyVnExpress.logout(ActivityMain.this);
                                            refreshTabColors();
                                        } else {
                                            ApiAdapter.updateSession(get(), new Callback<UserHolder>() {
                                                @Override
                                                public void onResponse(UserHolder userHolder, String message) {
                                                    if (userHolder != null && userHolder.user != null) {
                                                        MyVnExpress.updateUser(userHolder.user, get());
                                                    }
                                                }
                                            });

                                            new Thread(new Runnable() {
                                                public void run() {
                                                    FollowUtils.updateListAuthorFollow(get());
                                                    ApiAdapter.getPodcastHeard(ActivityMain.this, new Callback<PodcastListened>() {
                                                        @Override
                                                        public void onResponse(PodcastListened podcastListened, String message) {
                                                            PodcastUtils.savePodcastListenedApi(ActivityMain.this, podcastListened);
                                                        }
                                                    });
                                                }
                                            }).start();
                                        }
                                    }
                                });
                            }
                        }
                    };

                    // Status 2 hands the session check to UpdateDialog.checkUpdate with the
                    // required title and message instead of running it here; any other status, or
                    // no update at all, runs it at once.
                    UpdateConfig update = DynamicConfig.getUpdateConfig(get());
                    if (update != null && update.hasUpdate()) {
                        if (update.getStatus() == 2) {
                            UpdateDialog.checkUpdate(get(), update.getRequiredTitle(), update.getRequiredMessage(), checkUpdateRunnable);
                        } else {
                            checkUpdateRunnable.run();
                        }
                    } else {
                        checkUpdateRunnable.run();
                    }
                }
            });
        }

        handleIntentExtras();
        refreshTheme();
    }

    /**
     * Tears down podcast audio in a fixed order: the current podcast is cleared first, then the
     * player is released and destroyAudio runs. With no player nothing happens.
     */
    private void releasePodcastPlayer() {
        if (getAudioPlayer() != null) {
            setCurrentPodcast(null);
            getAudioPlayer().release();
            destroyAudio();
        }
    }

    /**
     * Applies a successful login: local read history is cleared before the new user is stored,
     * onLoggedIn starts the online sync, and notification registration, login type, the logged-in
     * flag and tracking follow. The search page with view id 1238 updates its account views if it
     * exists. Any exception stops the remaining steps and is only printed.
     */
    private void handleLoginSuccess(UserHolder user, String typeLogin) {
        try {
            ReadUtils.clear(get());
            MyVnExpress.updateUser(user.user, get());

            onLoggedIn();
            NotifyManager.registerNotification(this, true);
            TypeLogin.saveTypeLogin(get(), typeLogin);
            ConfigUtils.setLoggedIn(get(), true);
            EClick.trackingLoginAndRegister(this, "login", user.user.email);
            VnExpress.trackingLoginSuccessGTM(get(), user.user.id, typeLogin, TrackUtils.getPreviousView(this));
            View fragmentView = viewPager.findViewById(1238);
            if (fragmentView != null && fragmentView.getTag() != null && fragmentView.getTag() instanceof SearchFragment) {
                ((SearchFragment) fragmentView.getTag()).updateAccountViews();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens an article detail for a deep link, marked with the source "deep_link", and waits for a
     * CodeUtils.ARTICLE result.
     */
    private void openArticleFromDeepLink(int articleId) {
        Intent newIntent = new Intent(this, ClassUtils.getActivityArticleDetail(this));
        newIntent.putExtra("35_extra_source", "deep_link");//(Source)
        newIntent.putExtra("4_extra_article_id", articleId);//article_id
        startActivityForResult(newIntent, CodeUtils.ARTICLE);
    }

    /**
     * Extracts a numeric id from a site path and opens it. The query is dropped, "/index.html" and
     * ".html" are removed and the rest is split on "-", so the last part is normally the id.
     * Example: "/the-gioi/bai-viet-4812345.html" gives parts ending in "4812345".
     */
    private void openDeepLink(String uri, String fullUri) {
        String[] arr = uri.split("\\?")[0].replace("/index.html", "").replace(".html", "").split("-");
        String last = arr[arr.length - 1];
        String articleIdString = arr[arr.length - 1];

        // A last part containing "p" is passed over in favour of the part before it:
        // "/bai-viet-4812345-p2.html" takes "4812345".
        if (last.contains("p")) {
            articleIdString = arr[arr.length - 2];
        }
        // A path ending in "-tong-thuat" takes the third part from the end, so
        // "/tran-dau-4812345-tong-thuat.html" yields "4812345".
        if (last.trim().equals("thuat") && arr.length > 2 && arr[arr.length - 2] != null && arr[arr.length - 2].equals("tong")) {
            articleIdString = arr[arr.length - 3];
        }

        int articleId = 0;

        // Only all-digit strings are parsed; anything else leaves articleId at 0, which falls
        // through to the web view branch. A digit string too long for int makes parseInt throw to
        // the caller.
        if (articleIdString.matches("[0-9]+"))
            articleId = Integer.parseInt(articleIdString);

        // Author paths reuse the parsed number as an author id; when the local author list is
        // empty it is synced online first and openAuthor runs in that callback.
        if (uri.startsWith("/tac-gia/") && articleId > 0) {
            ArrayList<Author> authors = Author.getAllAuthors(this);
            if (authors == null || authors.isEmpty()) {
                final int id = articleId;
                Author.syncOnline(ActivityMain.this, new Runnable() {
                    @Override
                    public void run() {
                        openAuthor(id);
                    }
                });
            } else {
                openAuthor(articleId);
            }
        } else if (articleId > 0 && articleIdString.length() >= 7) {
            // Numbers of fewer than 7 digits are not treated as article ids. A longer id is
            // fetched first, so podcasts open the podcast player and articles flagged isNotAndroid
            // open their share URL in the web view; everything else, including a failed fetch,
            // opens the article detail.
            final int id = articleId;
            ApiAdapter.getArticleDetail(ActivityMain.this, articleId, 1, false, new Callback<Article>() {
                @Override
                public void onResponse(Article article, String message) {

                    if (article != null && (article = (new Article[]{article})[0]) != null && article.podcast != null && article.getArticleType() == ArticleType.PODCAST) {
                        String json = AppUtils.GSON.toJson(article);
                        Intent intent = new Intent(ActivityMain.this, ClassUtils.getActivityPodcastDetail(ActivityMain.this));
                        intent.putExtra("5_extra_articles", json);
                        intent.putExtra("38_extra_is_play", true);
                        startActivity(intent);
                    } else if (article != null && article.isNotAndroid()) {
                        if (article.shareUrl != null && article.shareUrl.trim().length() > 0) {
                            // A blank share URL opens nothing at all.
                            ActivityWebView.show(ActivityMain.this, article.shareUrl);
                        }
                    } else {
                        openArticleFromDeepLink(id);
                    }
                }
            });
        } else {
            // With no usable id, only a full link ending in ".html" is shown in the web view;
            // other links are dropped.
            if (fullUri != null && fullUri.endsWith(".html")) {
                ActivityWebView.show(this, fullUri);
            }
        }
    }

    /**
     * Opens an article from a push payload, passing currentUrl as the source and messageId along
     * with it; "49_save_article" here carries the article id itself.
     */
    private void openArticleDetail(int articleId) {
        Intent newIntent = new Intent(this, ClassUtils.getActivityArticleDetail(this));
        newIntent.putExtra("35_extra_source", currentUrl);//(Source)
        newIntent.putExtra("4_extra_article_id", articleId);//article_id
        newIntent.putExtra("42_message_id", messageId);//message id
        newIntent.putExtra("49_save_article", articleId);
        startActivityForResult(newIntent, CodeUtils.ARTICLE);
    }

    /**
     * Opens the author page only when the id exists in the locally stored author list; an unknown
     * id does nothing.
     */
    private void openAuthor(int authorId) {
        Author author = Author.getAuthor(this, authorId);
        if (author != null) {
            Intent intent = new Intent(this, ClassUtils.getActivityPerspective(this));
            intent.putExtra("15_extra_id", author.authorId);
            startActivityForResult(intent, CodeUtils.DETAIL_AUTHOR);
        }
    }

    /**
     * Opens a category found from a link, choosing a delay: categories 1004685 and 1003834 wait 1
     * s when a subcategory is given, "/bong-da" opens at once after closing the progress dialog, a
     * link with a third level opens at once and is also forwarded to "FragmentHome.class", and
     * other categories wait 1 s. A null viewPager drops the request.
     */
    private void openCategoryFromLink(Category category, Category subCategory, Category grandCategory, String uri) {
        if (viewPager != null) {
            if (category.categoryId == 1004685 || category.categoryId == 1003834) {
                if (subCategory != null) {
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onCategoryResponse(category, subCategory);
                        }
                    }, 1000);
                } else {
                    onCategoryResponse(category, subCategory);
                }
            } else {
                if (uri.trim().equals("/bong-da")) {
                    Progress.close();
                    onCategoryResponse(category, subCategory);
                } else if (grandCategory != null) {
                    onCategoryResponse(category, subCategory);
                    // The event is sticky, so the home fragment can read all three levels even if
                    // it subscribes after this post.
                    EventBus.getDefault().postSticky(new EventBusOpenSubCategory<>("FragmentHome.class", category, subCategory, grandCategory, false));
                } else {
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onCategoryResponse(category, subCategory);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Maps a short section key to a screen. Numeric keys become a named category passed to
     * onCategoryResponse, with "3333333" mapped to id 4000000; "1005859" opens a fixed page in the
     * web view; the text keys open utilities, saved articles, later-read or the notification list.
     * Unknown or blank keys do nothing, and exceptions are swallowed.
     */
    private void openSectionFromLink(String uri) {
        try {
            if (uri != null && !uri.trim().equals("")) {
                if (uri.trim().equals("1005953")) {
                    onCategoryResponse(Category.newCate(1005953, "Đọc nhanh"), null);
                } else if (uri.trim().equals("1004685")) {
                    onCategoryResponse(Category.newCate(1004685, "Podcasts"), null);
                } else if (uri.trim().equals("1006256")) {
                    onCategoryResponse(Category.newCate(1006256, "vneGO"), null);
                } else if (uri.trim().equals("1006022")) {
                    onCategoryResponse(Category.newCate(1006022, "Trò chơi"), null);
                } else if (uri.trim().equals("1005838")) {
                    onCategoryResponse(Category.newCate(1005838, "norbeZa"), null);
                } else if (uri.trim().equals("1004492")) {
                    onCategoryResponse(Category.newCate(1004492, "Mới nhất"), null);
                } else if (uri.trim().equals("1004491")) {
                    onCategoryResponse(Category.newCate(1004491, "Xem nhiều"), null);
                } else if (uri.trim().equals("3333333")) {
                    onCategoryResponse(Category.newCate(4000000, "Bình luận nhiều"), null);
                } else if (uri.trim().equals("1005859")) {
                    ActivityWebView.show(this, "https://news.example/tin-nong");
                } else if (uri.trim().equals("tien-ich")) {
                    Intent intent = new Intent(this, UtilitiesActivity.class);
                    startActivity(intent);
                } else if (uri.trim().equals("tin-da-luu")) {

                    // Saved articles need a login: a logged-in user goes straight there, while a
                    // guest gets a one-shot callback that opens the list after a CodeUtils.LOGIN
                    // result of RESULT_OK and then clears itself. Any other result leaves that
                    // callback installed.
                    Runnable openSaveArticle = new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(get(), ClassUtils.getActivitySave(ActivityMain.this.get())));
                        }
                    };

                    if (MyVnExpress.isLoggedIn(get())) {
                        openSaveArticle.run();
                    } else {
                        setCallback(new ActivityCallback() {
                            public void onCallback(int requestCode, int resultCode) {
                                if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                    openSaveArticle.run();
                                    setCallback(null);
                                }
                            }
                        });
                        ActivityLogin.show(get());
                    }
                } else if (uri.trim().equals("xem-sau")) {
                    View appAlert = getAppAlertView();
                    // A visible app alert is hidden with an animation before the later-read screen
                    // opens.
                    if (appAlert != null && appAlert.getVisibility() == View.VISIBLE) {
                        AnimationManager.hideViewFaceAnimation(appAlert, this);
                    }
                    Intent intent = new Intent(this, LaterReadActivity.class);

                    startActivity(intent);
                } else if (uri.trim().equals("thong-bao")) {
                    Intent intent = new Intent(this, ClassUtils.getActivityNotificationNew(this));
                    // Request code 26 comes back in onActivityResult, where a returned category is
                    // opened or the account views refreshed.
                    startActivityForResult(intent, 26);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshTabColors() {
        if (pagerAdapter != null) {
            if (pagerAdapter.getCount() > 0) {
                ConfigUtils.isNightMode(this);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                }
            }
        }
    }

    /**
     * Stops the Bluetooth prompt timer and interrupts the thread that created it. The timer field
     * keeps the cancelled instance until the next startBluetoothPodcastTimer replaces it.
     */
    private void cancelRedirectTimer() {
        if (redirectTimer != null) {
            redirectTimer.cancel();
        }
        if (loginThread != null) {
            loginThread.interrupt();
            loginThread = null;
        }
    }

    /**
     * Same pattern for the message sync timer and its thread; startMessageSync cancels any
     * previous timer itself when it restarts.
     */
    private void cancelAutoScrollTimer() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
        if (messageThread != null) {
            messageThread.interrupt();
            messageThread = null;
        }
    }

    /**
     * Asks Play Core for update info only when the remote config marks a store update with a
     * positive status. A stored call time whose getTimeRemaining is above 1 is cleared first, and
     * the query runs only when the stored time is then 0, so after startUpdateFlow records a time
     * the store is not asked again until that gap has passed. Failures are ignored.
     */
    private void checkGooglePlayUpdate() {
        try {
            UpdateConfig update = DynamicConfig.getUpdateConfig(get());
            if (update != null && update.isUpdateFromGooglePlay() && update.hasUpdate() && update.getStatus() > 0) {
                long updateNow = ConfigUtils.getTimeCallUpdateGooglePlay(this);
                if (updateNow != 0L && AppUtils.getTimeRemaining(updateNow) > 1) {
                    ConfigUtils.setTimeCallUpdateGooglePlay(this, 0L);
                }
                if (ConfigUtils.getTimeCallUpdateGooglePlay(this) == 0L) {
                    AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
                    appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> startUpdateFlow(appUpdateManager, appUpdateInfo));
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Request notification permission
     */
    private void askNotificationPermission() {
        // Only API 33 and above, where POST_NOTIFICATIONS is a runtime permission, gets the
        // prompt; the flag records that the prompt was shown before the request goes out. The
        // answer arrives in onRequestPermissionsResult under CodeUtils.NOTIFICATION_REQUEST_CODE.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                ConfigUtils.setShowPromtRequestPermissionNotification(this, true);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, CodeUtils.NOTIFICATION_REQUEST_CODE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves the pager to the first page whose tab id equals menuId; nothing happens when that page
     * is already showing or no page matches. The bottom menu's checked item is not changed here.
     */
    private void selectTabById(int menuId) {
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                TabEvent pageBottomData = pagerAdapter.getTab(i);
                if (pageBottomData.id == menuId && viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Restyles only the first menu item's icon: position 0 gives the selected home background and
     * icon, any other position a transparent background and a plain home icon, light when night
     * mode is on or the item at position has id 1236. It also allows the mini player on the item
     * with id 1234 and forbids it elsewhere, except 1236, which keeps the previous setting.
     */
    final void selectTab(int position) {
        try {
            if (bottomNavigation != null) {
                boolean dark = ConfigUtils.isNightMode(this);
                // The icon is reached through the navigation view's first child and a Material
                // view id; if that structure differs, the exception is caught and the icon stays
                // as it was.
                BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
                ImageView icon = menuView.getChildAt(0).findViewById(com.google.android.material.R.id.navigation_bar_item_icon_view);

                if (position == 0) {
                    //tab home
                    if (icon != null) {
                        icon.setBackgroundResource(dark ? R.drawable.bg_home_selected_night : R.drawable.bg_home_selected);
                        icon.setImageResource(R.drawable.ic_home_selected);
                    }
                } else {
                    if (icon != null) {
                        icon.setBackgroundColor(getColor(fpt.vnexpress.core.R.color.transparent));
                        icon.setImageResource(dark || bottomNavigation.getMenu().getItem(position).getItemId() == 1236 ? R.drawable.ic_home_light : R.drawable.ic_home);
                    }
                }

                if (bottomNavigation.getMenu().getItem(position).getItemId() == 1234) {
                    setCanShowMiniPlayer(true);
                } else if (bottomNavigation.getMenu().getItem(position).getItemId() !=1236) {
                    setCanShowMiniPlayer(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private LinearLayout bottomSheetLayout;

    private CircularProgressIndicator pb;

    /**
     * Session timer created by startSessionTimer and cancelled by stopTimers.
     */
    private Timer timer;

    private int mCountOpenApp = 0;



    private int progressValue = 0;

    /**
     * Set by a tap on the splash sheet; it ends the progress loop early.
     */
    private boolean isOpenLogin = false;

    /**
     * Created during construction on the main thread, so runnables posted to it from the progress
     * thread run on the UI thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Shows or hides the update badge on the last tab. With an update available, the badge is
     * removed when count equals the last index and otherwise recoloured and made visible; without
     * one it is removed. Example: with 5 tabs, count 4 removes it and count 2 shows it.
     */
    final void updateTabBadge(int count) {
        // Show or remove the update badge on the last tab
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            ConfigUtils.isNightMode(this);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                UpdateConfig data = DynamicConfig.getUpdateConfig(this);
                if (data != null && data.hasUpdate()) {
                    if (i == pagerAdapter.getCount() - 1) {
                        if (i == count) { // tab is selected, removeBadge
                            bottomNavigation.removeBadge(R.id.menu_update);
                        } else {
                            // getBadge returns null when no badge was ever created, so this only
                            // reveals a badge made elsewhere and never creates one.
                            BadgeDrawable badgeUpdate = bottomNavigation.getBadge(R.id.menu_update);
                            if (badgeUpdate != null) {
                                badgeUpdate.setBackgroundColor(Color.parseColor("#0590DE"));
                                badgeUpdate.setVisible(true);
                            }
                        }
                    }
                } else {
                    bottomNavigation.removeBadge(R.id.menu_update);
                }
            }
        }
    }

    /**
     * Fills the splash progress indicator on a background thread, one step every 200 ms, so a full
     * run from 0 to 100 takes about 20 seconds; each step posts the UI update to mHandler, and the
     * banner hides once 100 is shown. A tap on the sheet sets isOpenLogin, which ends the loop.
     * progressValue is never reset, so a second call after reaching 100 returns at once.
     */
    private void startProgressAnimation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressValue < 100 && !isOpenLogin) {
                    progressValue += 1;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Update the progress indicator
                            pb.setProgress(progressValue);
                            if (progressValue == 100) {
                                hideBottomBanner();
                            }
                        }
                    });
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Creates a new MainPagerAdapter for the configured tabs, starting at the position from
     * "7_extra_position", and replaces the pager's adapter. The update badge is handled at index 3
     * only, so with fewer than four pages it is never touched. The offscreen limit equals the page
     * count, keeping created pages attached so lookups by page view id can reach tabs that are not
     * on screen.
     */
    final void setupViewPager() {
        pagerAdapter = new MainPagerAdapter(this.getSupportFragmentManager(), get(), getExtraPosition(), tabItems);
        viewPager.setAdapter(pagerAdapter);
        int tabLen = pagerAdapter != null ? pagerAdapter.getCount() : 0;
        if (pagerAdapter != null && tabLen > 0) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                // Update badge on the fourth tab
                if (i == 3) {
                    UpdateConfig data = DynamicConfig.getUpdateConfig(this);
                    if (data != null && data.hasUpdate()) {
                        BadgeDrawable badgeUpdate = bottomNavigation.getBadge(R.id.menu_update);
                        if (badgeUpdate != null) {
                            badgeUpdate.setBackgroundColor(Color.parseColor("#0590DE"));
                            badgeUpdate.setVisible(true);
                        }
                    } else {
                        bottomNavigation.removeBadge(R.id.menu_update);
                    }
                }
            }
        }
        viewPager.setOffscreenPageLimit(pagerAdapter != null ? pagerAdapter.getCount() : 3);
    }

    /**
     * Shows the seasonal banner at the bottom: it tints the sheet, lets a tap dismiss it, lifts
     * the podcast row by 48 plus bottomMarginOffset, and one second later fills the texts, slides
     * the banner up over 800 ms and starts the progress countdown that hides it. A layout without
     * the banner view does nothing, and any failure hides the banner.
     */
    private void showSplashScreen() {
        try {
            bottomBanner = findViewById(R.id.bottom_banner);
            if(bottomBanner != null) {
                bottomSheetLayout = findViewById(R.id.bottom_sheet_layout);
                bottomSheetLayout.getBackground().setColorFilter(Color.parseColor("#33FFFFFF"), PorterDuff.Mode.SRC_IN);
                pb = findViewById(R.id.progress_indicator);

                bottomSheetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isOpenLogin = true;
                        hideBottomBanner();
                    }
                });

                TextView titleSplash = findViewById(R.id.title_splash);
                TextView titleNewYear = findViewById(R.id.title_new_year);
                TextView txtSlogn = findViewById(R.id.txt_slogan);
                TextView txtCredit = findViewById(R.id.txt_credit);
                LinearLayout llPodcastSplash = findViewById(R.id.ll_podcast_splash);
                if (llPodcastSplash != null) {
                    FrameLayout.LayoutParams pod_params = (FrameLayout.LayoutParams) llPodcastSplash.getLayoutParams();
                    if (pod_params != null) {
                        pod_params.bottomMargin = AppUtils.px2dp(48.0) + bottomMarginOffset;
                    }
                }

                Animation slideUp = AnimationUtils.loadAnimation(this, fpt.vnexpress.core.R.anim.slide_bottom_up);
                slideUp.setDuration(800);
                slideUp.setFillAfter(true);
                slideUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        extraType = -1;
                        bottomBanner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                bottomBanner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CardView llHitEdu = findViewById(R.id.card_splash);
                        if (llHitEdu != null) {
                            // extraType 8 sets the English greeting and shows the extra title;
                            // every other value only sets the credit line. The texts are set only
                            // when the card view exists.
                            if (extraType == 8) {
                                String textSlogn = "We wish you and your family<br>a new year filled with health,<br>happiness, and peace. <br><br>VnExpress";
                                CharSequence txtSlognn = Html.fromHtml(textSlogn, Html.FROM_HTML_MODE_LEGACY);
                                txtSlogn.setText(txtSlognn);
                                String textCredit = "Photo: <i>Light Stock/Shutterstock</i>";
                                CharSequence txtCreditt = Html.fromHtml(textCredit, Html.FROM_HTML_MODE_LEGACY);
                                txtCredit.setText(txtCreditt);
                                titleNewYear.setVisibility(View.VISIBLE);
                            } else {
                                String textCredit = "Ảnh: <i>Light Stock/Shutterstock</i>";
                                CharSequence txtCreditt = Html.fromHtml(textCredit, Html.FROM_HTML_MODE_LEGACY);
                                txtCredit.setText(txtCreditt);
                            }
                        }
                        bottomBanner.setVisibility(View.VISIBLE);
                        bottomBanner.startAnimation(slideUp);
                        startProgressAnimation();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (bottomBanner != null) bottomBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for an in-app review when the app was opened more than three times in the last seven
     * days, compared by day of year. Example: today is day 106, so fromDate is 99; stored opens on
     * days 99, 101, 103 and 105 give four entries, which passes, and the stored list is cleared
     * before the request so counting starts again.
     */
    private void requestInAppReview() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            int fromDate = calendar.get(Calendar.DAY_OF_YEAR); // day of year one week ago
            ArrayList<SaveDataTime> numberOpenApp = ConfigUtils.getNumberOpenApp(this);
            ArrayList vTemp = new ArrayList();
            if (numberOpenApp != null && numberOpenApp.size() > 0) {
                for (int i = 0; i < numberOpenApp.size(); i++) {
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(new Date(numberOpenApp.get(i).time));
                    if (calendar1.get(Calendar.DAY_OF_YEAR) >= fromDate) {
                        vTemp.add(numberOpenApp.get(i));
                    }
                }
            }
            if (vTemp.size() > 3) {
                ConfigUtils.clearCountNumberOpenApp(this);
                ReviewManager manager = ReviewManagerFactory.create(ActivityMain.this);
                manager.requestReviewFlow().addOnCompleteListener(task -> {
                    ActivityMain.this.requestReview(manager, task);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a 30-minute session tick: a new thread cancels any previous timer and schedules one
     * whose first run is 30 minutes away and which repeats every 30 minutes, each run storing the
     * current time as the session change time. onStart stores the time once itself before calling
     * this.
     */
    private void startSessionTimer() {
        initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // 30 * 60 * 1000 is 1,800,000 ms for both the first delay and the period.
                long delay = 30 * 60 * 1000;
                long intervalPeriod = 30 * 60 * 1000;
                // schedules the task to be run in an interval
                timer.schedule(new TimerTask() {
                    public void run() {
                        ConfigUtils.setTimeChangeSession(ActivityMain.this, System.currentTimeMillis());
                    }
                }, delay, intervalPeriod);
            }
        });
        initThread.start();
    }

    /**
     * Starts the online check service only when it is not already running, so repeated onResume
     * calls do not send duplicate start intents.
     */
    private void startOnlineService() {
        if (!AppUtils.isServiceRunning(this, TimerCheckOnlineService.class)) {
            Intent intent = new Intent(this, TimerCheckOnlineService.class);
            startService(intent);
        }
    }

    /**
     * Cancels the session timer and interrupts the thread that set it up; onDestroy calls this.
     */
    private void stopTimers() {
        if (timer != null) timer.cancel();
        if (initThread != null) {
            initThread.interrupt();
            initThread = null;
        }
    }

    /**
     * Stops the online check service only while it is running.
     */
    private void stopOnlineService() {
        if (AppUtils.isServiceRunning(this, TimerCheckOnlineService.class)) {
            Intent intent = new Intent(this, TimerCheckOnlineService.class);
            stopService(intent);
        }
    }

    /**
     * Dims the view to 0.4 alpha over 100 ms and then removes it from layout; the alpha stays at
     * 0.4, and fadeIn animates from 0 when it brings the view back.
     */
    private void fadeOut(final View v) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", 0.4f);
        anim.setDuration(100);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.start();
    }

    /**
     * Sends screen tracking for the visible page by position alone: 0 defers to the home page
     * holder, and 1 to 4 send fixed screen names and folder ids. Positions above 4 send nothing,
     * and the mapping relies on the configured tab order matching these positions.
     */
    private void trackCurrentTab() {
        try {
            int cur = viewPager.getCurrentItem();
            if (cur == 0) {
                // home tab view, tagged with its page holder
                View viewVne = viewPager.findViewById(1234);
                if (viewVne != null && viewVne.getTag() != null && viewVne.getTag() instanceof CategoryPageHolder) {
                    ((CategoryPageHolder) viewVne.getTag()).trackScreen();
                }
            } else if (cur == 1) {
                VnExpress.refreshViewScreen(get(), "Podcasts", "", "", "");
                // la2
                trackFolder(this, PageType.FOLDER, 1000000, 1004685, Category.getUrl(this, 1004685), "");
                TrackUtils.saveVnSourceTracking(this, "Podcasts");
                TrackUtils.savePreviousView(this, "Podcasts");
            } else if (cur == 2) {
                VnExpress.refreshViewScreen(get(), "Video", "", "", "");
                // la2
                trackFolder(this, PageType.FOLDER, 1000000, 1006256, Category.getUrl(this, 1006256), "");
                TrackUtils.saveVnSourceTracking(this, "Video");
                TrackUtils.savePreviousView(this, "Video");
            } else if (cur == 3) {
                VnExpress.refreshViewScreen(get(), "Trò chơi", "", "Bottom-Bar", "Item-TroChoi");
                // la2
                trackFolder(this, PageType.FOLDER, 1000000, 1006022, Category.getUrl(this, 1006022), "");
                VnExpress.trackingGeneral(this, "", "", true);
                TrackUtils.saveVnSourceTracking(this, "TroChoi");
                TrackUtils.savePreviousView(this, "TroChoi");
            } else if (cur == 4) {
                VnExpress.refreshViewScreen(get(), "Menu", "", "", "");
                VnExpress.trackingGeneral(this, "", "", true);
                TrackUtils.saveVnSourceTracking(this, "Sidebar");
                TrackUtils.savePreviousView(this, "Sidebar");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only for a view that is GONE: alpha animates from 0 to 1 over 100 ms, and the view
     * becomes VISIBLE when that animation ends.
     */
    private void fadeIn(View v) {
        if (v.getVisibility() == View.GONE) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
            anim.setDuration(100);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    v.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            anim.start();
        }
    }

    /**
     * Sends a folder view event with the last saved source tracking value as the click origin and
     * an empty tag.
     */
    final void trackFolderPage(Context _context, PageType _pageType, int _skeyType, int _folderId, String _page_url, String _label) {
        String lastActionClick = TrackUtils.getVnSourceTracking(this);
        EClick.trackingLa2Folder(_context, _pageType, _skeyType, _folderId, _page_url, lastActionClick, _label, "");
    }

    /**
     * Schedules periodic message sync on a new thread: the timer first fires after 5 seconds and
     * then every 300,000 ms (5 minutes). Non-empty responses replace the stored messages with
     * those active now; empty responses store nothing but still bump the page open count when it
     * is 0. A previous timer is cancelled first, so repeated onStart calls leave one running
     * timer.
     */
    private void startMessageSync(Activity ctx) {
        try {
            messageThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (autoScrollTimer != null) autoScrollTimer.cancel();
                    autoScrollTimer = new Timer();
                    long scheduleTimeStartMessage = 5000, scheduleTimeMessage = 300000;
                    autoScrollTimer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       ApiAdapter.getAndUpdateMessages(ctx, "getlist", "", "", new Callback() {
                                           @Override
                                           public void onResponse(Object response, String error) {
                                               handleMessages((ArrayList<MessageModel>) response, response);
                                           }

                                           private void handleMessages(ArrayList<MessageModel> messages, Object response) {
                                               if (response == null || messages == null || messages.size() <= 0) {
                                                   if(getCountOpenPage() == 0)
                                                       setCountOpenPage();
                                                   return;
                                               }
                                               // Saved messages are cleared before the new list is
                                               // filtered, so a message that expired since the last
                                               // sync disappears even if nothing replaces it.
                                               MessageUtils.removeAllMessagesSave(ctx);
                                               for (int i = 0; i < messages.size(); i++) {
                                                   MessageModel messageModel = messages.get(i);
                                                   // from_date goes into timeEnd and to_date into
                                                   // timeStart, so the test keeps messages with
                                                   // from_date < now < to_date, in seconds. Example:
                                                   // from 1000, to 2000 and now 1500 is saved; now 2000
                                                   // is not. Non-numeric dates make parseLong throw
                                                   // inside the callback.
                                                   long timeEnd = Long.parseLong(messageModel.from_date), timeStart = Long.parseLong(messageModel.to_date);
                                                   long currentTime = System.currentTimeMillis() / 1000;
                                                   if (timeEnd < currentTime && currentTime < timeStart) {
                                                       MessageUtils.saveMessage(ctx, messageModel);
                                                   }
                                               }
                                               if(getCountOpenPage() == 0)
                                                   setCountOpenPage();
                                           }
                                       });
                                   }
                               },
                            scheduleTimeStartMessage, scheduleTimeMessage);
                }
            });
            messageThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as trackFolderPage but forwards a caller tag.
     */
    final void trackFolderPageWithTag(Context _context, PageType _pageType, int _skeyType, int _folderId, String _page_url, String _label, String _tag) {
        String lastActionClick = TrackUtils.getVnSourceTracking(this);
        EClick.trackingLa2Folder(_context, _pageType, _skeyType, _folderId, _page_url, lastActionClick, _label, _tag);
    }

    /**
     * Paints the main layout, divider and bottom navigation for the current theme and records
     * nightModeApplied; it does nothing while isVneGoSelected is set. onChangeStatusBar runs
     * first, and in night mode the decor flags are then replaced by SYSTEM_UI_FLAG_VISIBLE,
     * leaving both light bar flags off.
     */
    private void applyThemeColors() {
        if(!isVneGoSelected) {
            nightModeApplied = ConfigUtils.isNightMode(this);
            onChangeStatusBar();
            if (ConfigUtils.isNightMode(this)) {
                setBackgroundColor(R.id.main_layout, getColor(fpt.vnexpress.core.R.color.back_night_mode));
                setBackgroundColor(R.id.content_layout, getColor(fpt.vnexpress.core.R.color.back_night_mode));
                setBackgroundColor(R.id.line_divider, Color.parseColor("#4F4F4F"));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                setTextColor(fpt.vnexpress.core.R.id.title_item_podcast, Color.WHITE);
                bottomNavigation.setBackgroundColor(getColor(fpt.vnexpress.core.R.color.back_night_mode));
                bottomNavigation.setItemIconTintList(getColorStateList(R.color.tab_item_icon_selector_nm));
                bottomNavigation.setItemTextColor(getColorStateList(R.color.tab_item_icon_selector_text_nm));
                bottomNavigation.setItemActiveIndicatorColor(getColorStateList(fpt.vnexpress.core.R.color.bg_tab_bottom_active_indicator_nm));
            } else {
                setBackgroundColor(R.id.main_layout, getColor(fpt.vnexpress.core.R.color.back_normal));
                setBackgroundColor(R.id.content_layout, getColor(fpt.vnexpress.core.R.color.back_normal));
                setBackgroundColor(R.id.line_divider, getColor(fpt.vnexpress.core.R.color.line));
                setTextColor(fpt.vnexpress.core.R.id.title_item_podcast, Color.parseColor("#222222"));
                bottomNavigation.setBackgroundColor(getColor(fpt.vnexpress.core.R.color.back_normal));
                bottomNavigation.setItemIconTintList(getColorStateList(R.color.tab_item_icon_selector));
                bottomNavigation.setItemTextColor(getColorStateList(R.color.tab_item_icon_selector_text));
                bottomNavigation.setItemActiveIndicatorColor(getColorStateList(fpt.vnexpress.core.R.color.bg_tab_bottom_active_indicator));
            }
        }
    }

    private void trackFolder(Context _context, PageType _pageType, int _skeyType, int _folderId, String _page_url, String _label) {
        EClick.trackingLa2Folder(_context, _pageType, _skeyType, _folderId, _page_url, "", "", "");
    }

    /**
     * Closes any progress dialog and shows the login failure snackbar.
     */
    private void loginError() {
        Progress.close();
        AppMessageUtils.showAlertMessage(this, "Đăng nhập không thành công.", "error", "snackbar_type_negative", true);
    }

    /**
     * Schedules the Bluetooth podcast prompt: a timer set up on a new thread first runs after 6
     * seconds and then every 3 seconds. Each run acts only while the main activity is current and
     * the user has scrolled at least ten screen heights. A prompt never recorded, or one whose
     * getTimeRemaining is above 1, allows a check on the UI thread; otherwise the timer cancels
     * itself.
     */
    private void startBluetoothPodcastTimer() {
        try {
            loginThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (redirectTimer != null) redirectTimer.cancel();
                    redirectTimer = new Timer();
                    long scheduleTimeStartMessage = 6000, scheduleTimeMessage = 3000;
                    redirectTimer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       // kiểm tra activity đang mở có phải là Main(vnexpress) không
                                       ActivityType activity = getCurrentActivityName();
                                       if (activity != null && activity.equals(ActivityType.MAIN_ACTIVITY) && getScrollLenght() >= (AppUtils.getScreenHeight() * 10.0)) {
                                           long timeShowMessageBluetoothPodcast = ConfigUtils.getTimeShowMessageBluetoothPodcast(ActivityMain.this);
                                           int checkTimeOut = AppUtils.getTimeRemaining(timeShowMessageBluetoothPodcast);
                                           // Once a prompt time is stored and getTimeRemaining on
                                           // it is at most 1, the next qualifying run takes the
                                           // else branch and stops the timer.
                                           if (timeShowMessageBluetoothPodcast == 0L || (timeShowMessageBluetoothPodcast != 0L && checkTimeOut > 1)) {
                                               runOnUiThread(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       // Nothing is stored unless Bluetooth audio is
                                                       // connected, so without a connection the timer keeps
                                                       // ticking and checks again.
                                                       boolean isConnected = isBluetoothAudioConnected();
                                                       if (isConnected) {
                                                           ConfigUtils.setTimeShowMessageBluetoothPodcast(ActivityMain.this, System.currentTimeMillis());
                                                           // Tapping the prompt checks the menu item with id
                                                           // 1236, moves the pager there and posts index 2 for
                                                           // "VneGOTabFragment.class"; a missing item or a
                                                           // position past the page count does nothing.
                                                           Runnable callbackTap = new Runnable() {
                                                               @Override
                                                               public void run() {
                                                                   Menu menu = bottomNavigation.getMenu();
                                                                   int podcastPosition = -1;
                                                                   if (menu != null && menu.size() > 0) {
                                                                       for (int i = 0; i < menu.size(); i++) {
                                                                           int code = menu.getItem(i).getItemId();
                                                                           // podcast menu item id
                                                                           if (code == 1236) {
                                                                               podcastPosition = i;
                                                                               break;
                                                                           }
                                                                       }
                                                                   }
                                                                   if (podcastPosition != -1) {
                                                                       if (podcastPosition < pagerAdapter.getCount()) {
                                                                           menu.getItem(podcastPosition).setChecked(true);
                                                                           viewPager.setCurrentItem(podcastPosition, true);
                                                                           EventBus.getDefault().postSticky(new EventBusItemIndex<>("VneGOTabFragment.class",2));
                                                                       }
                                                                   }
                                                               }
                                                           };
                                                           AppMessageUtils.showInApptMessageRedirect(ActivityMain.this, getResources().getString(fpt.vnexpress.core.R.string.message_bluetooth_podcast), "icon_type_bluetooth", callbackTap);
                                                       }
                                                   }
                                               });
                                           } else {
                                               cancelRedirectTimer();
                                           }
                                       }
                                   }
                               },
                            scheduleTimeStartMessage, scheduleTimeMessage);
                }
            });
            loginThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a notification click with the push token; if the server returns a String and the
     * logged-in user id is in the configured tracking list, that string is shown in an info
     * dialog. Errors are only printed.
     */
    private void sendNotificationClick(String id, int code) {
        try {
            ApiLogEvent.pushLogEventNotification(ActivityMain.this, id, NotifyManager.getToken(ActivityMain.this), "clicked", code, new Callback() {
                @Override
                public void onResponse(Object response, String error) {
                    try {
                        AppConfigTracking configTracking = DynamicConfig.getAppConfigTracking(ActivityMain.this);
                        User mUser = MyVnExpress.getUser(ActivityMain.this);
                        boolean isLogId = false;
                        if (mUser != null && configTracking != null && configTracking.actived && configTracking.list_vne_id != null && configTracking.list_vne_id.length > 0) {
                            for (String mid : configTracking.list_vne_id) {
                                if (mid.equals(mUser.id)) {
                                    isLogId = true;
                                }
                            }
                        }

                        if (response != null && response instanceof String && isLogId) {
                            AppUtils.showDialogInfoTracking(ActivityMain.this, (String) response);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private RelativeLayout bottomBarContainer;

    private TextView subtitleText;

    private long lastTimestamp = 0L;

    /**
     * Opens a section from a numeric folder id of at least 7 characters; shorter, blank or
     * non-numeric ids are ignored, and ids accepted by Category.checkFolderEVnEById return here.
     * "3333333" is checked as id 4000000, and any disabled id of 1000000 or more shows a dialog
     * leading to SortCateActivity; otherwise the original string goes to openSectionFromLink,
     * which acts only on its fixed keys.
     */
    private void openCategoryById(String id) {
        try {
            if (id != null && !id.trim().equals("") && AppUtils.isValidNumber(id) && id.trim().length() >= 7) {
                int categoryId = Integer.parseInt(id);
                if(Category.checkFolderEVnEById(this, categoryId)) {
                    return;
                }

                if (id.trim().equals("3333333")) {
                    categoryId = 4000000;
                }

                if (categoryId != 0 && categoryId >= 1000000 && !CategoryUtils.isCateEnabled(this, categoryId)) {
                    WarningDialog.loadDialog(
                            this,
                            "Chuyên mục đang ẩn",
                            "Bạn cần hiện chuyên mục để xem \nnội dung.",
                            "Hủy",
                            "Thiết lập",
                            new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(
                                            ActivityMain.this,
                                            SortCateActivity.class
                                    );
                                    startActivityForResult(intent, CodeUtils.SORT);
                                }
                            }
                    );
                } else {
                    openSectionFromLink(id);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the bottom menu from the tab list: each active tab becomes an item whose id is the
     * tab id and whose order is its position among active tabs, with the icon resolved by drawable
     * name. Inactive tabs get no item, so menu positions count active tabs only. For the tab with
     * id 1248, an icon starting with "http" is then loaded remotely.
     */
    private void populateBottomMenu(ArrayList<TabEvent> tabEvents) {
        Menu menu=bottomNavigation.getMenu();
        menu.clear();
        int index=0;

        int iconUrlIndex=-1;
        TabEvent iconUrlEvent=null;
        for(TabEvent tabEvent : tabEvents) {
            if(tabEvent.active) {
                MenuItem menuItem;
                menuItem=menu.add(0, tabEvent.id, index, tabEvent.text);
                // getIdentifier returns 0 for a name with no matching drawable, including an http
                // value, so such an item starts without an icon.
                menuItem.setIcon(getResources().getIdentifier(tabEvent.icon,"drawable", getPackageName()));

                ++index;

                if(1248==tabEvent.id) {
                    iconUrlIndex=index-1;
                    iconUrlEvent=tabEvent;
                }
            }
        }

        // iconUrlEvent is non-null whenever iconUrlIndex is not -1, since both are set together.
        if(-1!=iconUrlIndex && iconUrlEvent.icon.startsWith("http")) {
            loadTabIcon(iconUrlEvent, menu.getItem(iconUrlIndex));
        }
    }

    /**
     * Sets the hint arrow's right margin to half a tab width plus px2dp(7) minus px2dp(20), then
     * shows the language hint once. Example: a 1080 px screen with 5 tabs gives 1080 / 5 / 2 = 108
     * plus the two converted offsets. The first call sets the shown flag and reveals the hint;
     * later calls hide it.
     */
    private void showLanguageHint() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(this);

            // The count falls back to 3 when no adapter exists, so the division never uses 0.
            int count = 3;
            if(null!=this.pagerAdapter && this.pagerAdapter.getCount()>0) {
                count=this.pagerAdapter.getCount();
            }

            ((LinearLayout.LayoutParams) this.hintArrow.getLayoutParams()).rightMargin = (int) (AppUtils.getScreenWidth() / count / 2.0 + AppUtils.px2dp(7.0) - AppUtils.px2dp(20.0));

            if (!HintManager.isShowLanguageApp(this)) {
                HintManager.setShowHintLanguageApp(this, true);

                if (this.subtitleText != null) {
                    MerriweatherFontUtils.validateFontsSans(this.subtitleText);
                }

                this.bottomBarContainer.setBackgroundResource(isNightMode ? fpt.vnexpress.core.R.drawable.background_hint_2_nm : fpt.vnexpress.core.R.drawable.background_hint_2);
                this.hintArrow.setBackgroundResource(isNightMode ? fpt.vnexpress.core.R.drawable.ic_blue_narrow_2_nm : fpt.vnexpress.core.R.drawable.ic_blue_narrow_2);

                this.hintLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        hintLayout.setVisibility(View.VISIBLE);
                        hintArrow.setVisibility(View.VISIBLE);
                    }
                });
                return;
            }

            hintLayout.setVisibility(View.GONE);
            hintArrow.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the category once it is enabled; until then it reschedules itself every second.
     * handleDeepLink and handleUrl start it after sending the user to SortCateActivity.
     */
    private void retryOpenCategory(final Category cate1, final Category cate2, final Category cate3, final String path) {
        if (CategoryUtils.isCateEnabled(this, cate1.categoryId)) {
            openCategoryFromLink(cate1, cate2, cate3, path);
            return;
        }

        this.viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                retryOpenCategory(cate1, cate2, cate3, path);
            }
        }, 1000);
    }

    /**
     * Decides whether the seasonal banner may show. Once the shown flag is set, only extraType 7
     * or 8 can bring it back. Otherwise the current time, formatted and parsed back to minute
     * precision, must fall inside a fixed window given by two literal date strings. Parse errors
     * return false.
     */
    private boolean isHpnyPopupActive() {
        try {
            boolean edu = ConfigUtils.isShowPoppupHpny(this);

            if(edu) {
                if(7 != this.extraType && 8 != this.extraType) {
                    return false;
                }
            }

            DateFormat nowFormat = new SimpleDateFormat("HH:mm d/M/yyyy", Locale.getDefault());
            String nowString = nowFormat.format(new Date());

            DateFormat dfm = new SimpleDateFormat("HH:mm d/M/yyyy");
            long now = (dfm.parse(nowString)).getTime();
            long start = (dfm.parse("00:00 17/2/2026")).getTime();
            long end = (dfm.parse("23:59 28/2/2026")).getTime();

            if (now >= start && now <= end) {
                return true;
            }

            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Polls once a second until the loading view is GONE and then shows the banner; onCreate hides
     * that view after at most 8 seconds. If the view is missing from the layout, polling never
     * stops.
     */
    private void waitForProgressHidden() {
        View progressView = this.findViewById(R.id.loadingView);
        if (progressView != null && progressView.getVisibility() == View.GONE) {
            showSplashScreen();
            return;
        }

        this.viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                waitForProgressHidden();
            }
        }, 1000);
    }

    private void hideHint() {
        if (this.hintLayout != null) {
            this.hintLayout.setVisibility(View.GONE);
        }

        if (this.hintArrow != null) {
            this.hintArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the automatic location, stores it and, when the extra config enables the weather
     * banner, sends a location name to the home fragment. The off-screen flag is cleared as soon
     * as the request is sent, before any response.
     */
    private void loadWeatherLocation() {
        ApiAdapter.getLocationAuto(
                this,
                new Callback<LocationAuto>() {
                    @Override
                    public void onResponse(LocationAuto locationAuto, String err) {
                        if (locationAuto != null) {
                            WidgetUtils.saveWeatherLocation(ActivityMain.this, locationAuto);
                            boolean isShowTabBarWeather = false;
                            String config = DynamicConfig.getConfigExtraAllApp(ActivityMain.this);
                            if (config != null) {
                                ExtraConfigAllApp mConfig = AppUtils.GSON.fromJson(config, ExtraConfigAllApp.class);
                                if (mConfig != null) {
                                    isShowTabBarWeather = mConfig.banner_weather_actived;
                                }
                            }
                            if (isShowTabBarWeather) {
                                String nameLocation = WidgetUtils.getNameLocationChoose(ActivityMain.this);
                                // Without a chosen name the province decides: five spellings of Ho
                                // Chi Minh City, lower-cased and cleaned, give "TP HCM", and
                                // everything else gives "Hà Nội".
                                if (nameLocation == null || nameLocation.trim().equals("")) {
                                    if (AppUtils.cleanText(locationAuto.province_name.toLowerCase()).trim().equals("ho chi minh") ||
                                            AppUtils.cleanText(locationAuto.province_name.toLowerCase()).trim().equals("tp hcm") ||
                                            AppUtils.cleanText(locationAuto.province_name.toLowerCase()).trim().equals("ho chi minh city") ||
                                            AppUtils.cleanText(locationAuto.province_name.toLowerCase()).trim().equals("tp ho chi minh") ||
                                            AppUtils.cleanText(locationAuto.province_name.toLowerCase()).trim().equals("thanh pho ho chi minh")) {
                                        nameLocation = "TP HCM";
                                    } else {
                                        nameLocation = "Hà Nội";
                                    }
                                }
                                if (viewPager != null && pagerAdapter != null) {
                                    // The fragment at position 0 is fetched through
                                    // instantiateItem; the event goes out only if it is a
                                    // HomeFragment, and it is sticky so the fragment can read it
                                    // later.
                                    Fragment mFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, 0);
                                    if (mFragment != null && (mFragment instanceof HomeFragment)) {
                                        EventBusReloadInfoWeather mEventBus = new EventBusReloadInfoWeather("FragmentHome.class", null, nameLocation);
                                        EventBus.getDefault().postSticky(mEventBus);
                                    }
                                }
                            }
                        }
                    }
                }
        );

        WidgetUtils.setOffSceen(this, false);
    }

    private void loadMenuCategories() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ApiAdapter.getMenuCategoriesV2(ActivityMain.this, "1000000", -1, new Callback<String>() {
                        @Override
                        public void onResponse(String response, final String message) {
                            if(null!=response && response.trim().length()>0) {
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the starting pager position from "7_extra_position", or 0 without extras.
     */
    private int getExtraPosition() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getInt("7_extra_position", 0);
        }
        return 0;
    }

    /**
     * Turns a site deep link into a screen. ".html" paths go to openDeepLink, "/topic/" paths to
     * the topic screen, "/" to the home or video category, and other paths are matched against
     * category codes by depth; anything unmatched at depth 2 or 3, or deeper than 3, opens in the
     * web view. The tracking values are saved before the null check, so a null path still records
     * the link.
     */
    private void handleDeepLink(String path, String host, String link) {
        TrackUtils.savePreviousView(this, "deep_link");
        TrackUtils.saveFullLinkDeeplink(this, link);
        if (path == null) {
            return;
        }

        Category deepLinkMainCategory = null;
        Category deepLinkSubCategory = null;
        Category deepLinkSubSubCategory = null;
        // True only for the exact path "/bong-da"; folderName then stays empty and the multi-level
        // branch below runs with a single empty part.
        boolean isWome = path.trim().equals("/bong-da");

        if (path.endsWith(".html")) {
            openDeepLink(path, link);
        } else if (path.contains("/topic/")) {
            // the topic id is the last "-" separated part of the path
            String category = "";
            String tmpCate[];
            if (path.contains("-")) {
                tmpCate = path.split("-");
                if (tmpCate != null && tmpCate.length > 0) {
                    category = tmpCate[tmpCate.length - 1];
                }
            }

            // A configured topic with that id supplies its title and object to the topic screen,
            // and the loop keeps the last match. Without one, the bare numeric id is sent, and a
            // non-numeric last part falls back to the web view. Example: "/topic/chu-de-1234"
            // gives "1234".
            Topic topicByInstanced = null;
            if (category != null && !category.trim().equals("") && TextUtils.isDigitsOnly(category)) {
                String topicsConfig = DynamicConfig.getConfigTopic(this);
                if (topicsConfig != null) {
                    Topic[] topics = AppUtils.GSON.fromJson(topicsConfig, Topic[].class);
                    if (topics != null && topics.length > 0) {
                        for (int i = 0; i < topics.length; i++) {
                            if (topics[i].topicId == Integer.parseInt(category)) {
                                topicByInstanced = topics[i];
                            }
                        }
                    }
                }
            }

            if (topicByInstanced != null) {
                Intent intentTopic = new Intent(this, ClassUtils.getActivityTopicDetail(this));
                intentTopic.putExtra("15_extra_id", Integer.parseInt("" + topicByInstanced.topicId));
                intentTopic.putExtra("16_extra_title", topicByInstanced.title);
                intentTopic.putExtra("17_extra_topic", topicByInstanced);
                intentTopic.putExtra("48_area", true);
                intentTopic.putExtra("57_vn_source_detail", "Banner");
                startActivity(intentTopic);
            } else if (category != null && !category.trim().equals("") && TextUtils.isDigitsOnly(category)) {
                Intent intentTopic = new Intent(this, ClassUtils.getActivityTopicDetail(this));
                intentTopic.putExtra("15_extra_id", Integer.parseInt("" + category));
                intentTopic.putExtra("57_vn_source_detail", "Banner");
                startActivity(intentTopic);
            } else {
                ActivityWebView.show(this, link);
            }
        } else if (path.equals("/")) {
            // The video host maps the root path to category 1003834; any other host maps it to
            // 1000000.
            if (host != null && host.trim().equals("video.news.example")) {
                deepLinkMainCategory = Category.newCate(1003834, "Video");
            } else {
                deepLinkMainCategory = Category.newCate(1000000, "Trang chủ");
            }
        } else {
            String folderName = "";
            // Leading and trailing slashes are stripped: "/kinh-doanh/" becomes "kinh-doanh", and
            // "/kinh-doanh/quoc-te" becomes "kinh-doanh/quoc-te".
            if (path.startsWith("/") && !isWome) {
                folderName = path.substring(1, path.length());
            }

            if (path.endsWith("/")) {
                folderName = folderName.substring(0, folderName.length() - 1);
            }

            if (!folderName.contains("/") && !isWome) {
                if (host == null || !host.trim().equals("video.news.example")) {
                    // "anh" and "infographics" open the subfolder screen directly with fixed
                    // categories and never reach the category opening at the end.
                    if (folderName.trim().equals("anh") || folderName.trim().equals("infographics")) {
                        Category photoCategory = null;
                        if (folderName.trim().equals("anh")) {
                            photoCategory = Category.newCate(1001018, "Ảnh");
                        }
                        if (folderName.trim().equals("infographics")) {
                            photoCategory = Category.newCate(2222222, "Infographics");
                        }
                        if (photoCategory != null) {
                            Intent intent = new Intent(this, ClassUtils.getSubFolderActivity(this));
                            intent.putExtra("36_extra_sub_category", photoCategory);
                            intent.putExtra("6_extra_category", photoCategory);
                            startActivityForResult(intent, CodeUtils.SUB_CATEGORY);
                        }
                    } else if (!folderName.trim().equals("bong-da")) {
                        // Two made-up categories with codes "tin-tuc-24h" and "doc-nhanh" are
                        // inserted at positions 1 and 2 so those codes match too; the first
                        // category whose code equals folderName wins.
                        ArrayList<Category> categoriesAll = CategoryUtils.getCategoriesAll(this, true);
                        Category latestCategory = Category.newCate(1004492, "Mới nhất");
                        latestCategory.cateCode = "tin-tuc-24h";
                        categoriesAll.add(1, latestCategory);
                        Category quickReadCategory = Category.newCate(1005953, "Đọc nhanh");
                        quickReadCategory.cateCode = "doc-nhanh";
                        categoriesAll.add(2, quickReadCategory);
                        if (categoriesAll.size() > 0) {
                            for (Category cate : categoriesAll) {
                                if (cate.cateCode != null && cate.cateCode.equals(folderName)) {
                                    deepLinkMainCategory = cate;
                                    break;
                                }
                            }
                        }
                    } else {
                        // A one-level "bong-da", reached from "/bong-da/", opens category 1002565
                        // and looks for a child whose code is also "bong-da".
                        deepLinkMainCategory = Category.getCategory(this, 1002565);
                        if (deepLinkMainCategory != null && deepLinkMainCategory.children != null && deepLinkMainCategory.children.length > 0) {
                            for (Category cate : deepLinkMainCategory.children) {
                                if (cate.cateCode != null && cate.cateCode.trim().equals(folderName)) {
                                    deepLinkSubCategory = cate;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // On the video host a one-level path is matched against the children of
                    // 1003834; with no break, the last matching child wins.
                    deepLinkMainCategory = Category.getCategory(this, 1003834);
                    if (deepLinkMainCategory != null && deepLinkMainCategory.children != null && deepLinkMainCategory.children.length > 0) {
                        for (Category cate : deepLinkMainCategory.children) {
                            if (cate.cateCode != null && !folderName.trim().equals("") && cate.cateCode.trim().equals(folderName.trim())) {
                                deepLinkSubCategory = cate;
                            }
                        }
                    }
                }
            } else {
                String[] params = folderName.split("/");
                // Category 1002567 having children is the signal that menu categories have loaded;
                // until then the whole method is retried every 500 ms, opening the progress dialog
                // once the loading view is gone.
                deepLinkSubCategory = Category.getCategoryFromCategoryID(this, 1002567);

                // retry until the menu categories are available
                if (deepLinkSubCategory == null || deepLinkSubCategory.children == null || deepLinkSubCategory.children.length <= 0) {
                    this.viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!Progress.isOpen() && ActivityMain.this.findViewById(R.id.loadingView) != null && ActivityMain.this.findViewById(R.id.loadingView).getVisibility() == View.GONE) {
                                Progress.open(ActivityMain.this);
                            }
                            handleDeepLink(path, host, link);
                        }
                    }, 500);
                    return;
                }

                Progress.close();

                if (params != null && params.length > 0) {
                    // On the video host only the first part is matched, and only when there are at
                    // least two parts.
                    if (host != null && host.trim().equals("video.news.example")) {
                        deepLinkMainCategory = Category.getCategory(this, 1003834);
                        deepLinkSubCategory = null;

                        if (deepLinkMainCategory != null && deepLinkMainCategory.children != null && deepLinkMainCategory.children.length > 0) {
                            for(Category cate : deepLinkMainCategory.children) {
                                if(null!=cate.cateCode && params.length>=2 && !params[0].trim().equals("") && cate.cateCode.trim().equals(params[0])) {
                                    deepLinkSubCategory=cate;
                                }
                            }
                        }
                    } else if (!path.startsWith("/bong-da")) {
                        // Example: "/kinh-doanh/quoc-te/" gives params ["kinh-doanh", "quoc-te"];
                        // the root with code "kinh-doanh" becomes the main category and its child
                        // "quoc-te" the sub category. A root with no children is never selected
                        // here.
                        deepLinkSubCategory = null;
                        for(Category cate : CategoryUtils.getCategoriesAll(this, true)) {
                            if(!params[0].trim().equals("") && null!=cate.cateCode && cate.cateCode.equals(params[0])) {
                                // root category
                                if(null!=cate.children && cate.children.length>0) {
                                    for(Category subCate : cate.children) {
                                        if(params.length>=2 && !params[1].trim().equals("") && null!=subCate.cateCode && subCate.cateCode.equals(params[1])) {
                                            // sub category
                                            deepLinkSubCategory=subCate;
                                            if(params.length!=2) {
                                                // With three parts, a matched child without children
                                                // is skipped with continue, so the scan goes on
                                                // while deepLinkSubCategory keeps that child.
                                                if (subCate.children == null || subCate.children.length <= 0) {
                                                    continue;
                                                }
                                                for(Category mXCategory : subCate.children) {
                                                    if(params.length>=3 && !params[2].trim().equals("") && mXCategory.cateCode.equals(params[2])){
                                                        deepLinkSubSubCategory=mXCategory;
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    deepLinkMainCategory=cate;
                                }
                            }
                        }
                    } else {
                        // Football paths: params[0] is "bong-da", params[1] selects a child and
                        // params[2] a grandchild. A matching child without children is remembered
                        // and used only if no child with children matches. For the exact
                        // "/bong-da", deepLinkSubCategory keeps the 1002567 category loaded above.
                        deepLinkMainCategory = Category.getCategory(this, 1002565);

                        if (!isWome) {
                            deepLinkSubCategory = null;
                            if (deepLinkMainCategory != null && deepLinkMainCategory.children != null && deepLinkMainCategory.children.length > 0) {
                                Category subCategoryWithoutChildren = null;
                                boolean isMatched = false;
                                for(Category mCategory : deepLinkMainCategory.children) {
                                    // Under the football root the first path part is "bong-da"
                                    // itself, the second is the sub category and the third is
                                    // its child.
                                    if(params.length>=2 && !params[1].trim().equals("") && mCategory.cateCode.equals(params[1])) {
                                        if(params.length!=1) {
                                            if (mCategory.children == null || mCategory.children.length <= 0) {
                                                subCategoryWithoutChildren = mCategory;
                                                continue;
                                            }
                                            for(Category mXCategory : mCategory.children) {
                                                if(params.length>=3 && !params[2].trim().equals("") && mXCategory.cateCode.equals(params[2])) {
                                                    deepLinkSubSubCategory = mXCategory;
                                                    break;
                                                }
                                            }
                                        }
                                        // sub category
                                        deepLinkSubCategory = mCategory;
                                        isMatched = true;
                                        break;
                                    }
                                }
                                if (!isMatched) {
                                    deepLinkSubCategory = subCategoryWithoutChildren;
                                }
                            }
                        }
                    }
                } else {
                    deepLinkSubCategory = null;
                }

                // Depth check, for example "/a/b/c/d" has four parts and always goes to the web
                // view; three parts need a grandchild and two need a child, or the web view takes
                // over as well.
                if (params.length > 3) {
                    ActivityWebView.show(this, link);
                    return;
                } else if (params.length == 3 && deepLinkSubSubCategory == null) {
                    ActivityWebView.show(this, link);
                    return;
                } else if (params.length == 2 && deepLinkSubCategory == null) {
                    ActivityWebView.show(this, link);
                    return;
                }
            }
        }

        // A hidden main category shows a dialog; its confirm button opens SortCateActivity and
        // starts retryOpenCategory, so the link opens as soon as the category is enabled.
        if (deepLinkMainCategory != null) {
            Progress.close();
            if (CategoryUtils.isCateEnabled(this, deepLinkMainCategory.categoryId)) {
                openCategoryFromLink(deepLinkMainCategory, deepLinkSubCategory, deepLinkSubSubCategory, path);
            } else {
                final Category mainCategory = deepLinkMainCategory;
                final Category subCategory = deepLinkSubCategory;
                final Category subSubCategory = deepLinkSubSubCategory;
                WarningDialog.loadDialog(
                        this,
                        "Chuyên mục đang ẩn",
                        "Bạn cần hiện chuyên mục để xem \nnội dung.",
                        "Hủy",
                        "Thiết lập",
                        new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(
                                        ActivityMain.this,
                                        SortCateActivity.class
                                );
                                startActivityForResult(intent, CodeUtils.SORT);
                                retryOpenCategory(mainCategory, subCategory, subSubCategory, path);
                            }
                        }
                );
            }
        }
    }

    private void handleUrl(String path, String videoDomain, String targetUrl, String eventLabel) {
        TrackUtils.savePreviousView(this, "smart_app_banner");
        if (path == null) {
            return;
        }
        String sourcePath = path;
        if (sourcePath.startsWith("/https://beta.news.example/")) {
            sourcePath = sourcePath.replace("/https://beta.news.example", "");
        }
        final String pathForParsing = sourcePath.startsWith("/https://news.example/")
                ? sourcePath.replace("/https://news.example", "") : sourcePath;
        // The exact "/bong-da" goes to the multi-level branch and opens category 1002565 with the
        // 1002567 category as its child.
        boolean isBongDa = pathForParsing.trim().equals("/bong-da");
        Category cate = null;
        Category childCategory = null;
        Category subChildCategory = null;
        if (pathForParsing.endsWith(".html")) {
                /*
                    Nếu url là bài viết thì mở bài viết
                 */
            openDeepLink(pathForParsing, targetUrl);
        } else if (pathForParsing.contains("/topic/")) {
                /*
                    Điều hướng tới màn hình chủ đề
                 */
            String topicId = "";
            if (pathForParsing.contains("-")) {
                String[] arrTopic = pathForParsing.split("-");
                if (arrTopic != null && arrTopic.length > 0) {
                    topicId = arrTopic[arrTopic.length - 1];
                }
            }
            Topic topic = null;
            if (topicId != null && !topicId.trim().equals("") && TextUtils.isDigitsOnly(topicId)) {
                String listTopicConfig = DynamicConfig.getConfigTopic(this);
                if (listTopicConfig != null) {
                    Topic[] lstTopic = AppUtils.GSON.fromJson(listTopicConfig, Topic[].class);
                    if (lstTopic != null && lstTopic.length > 0) {
                        for (int i = 0; i < lstTopic.length; i++) {
                            if (lstTopic[i].topicId == Integer.parseInt(topicId)) {
                                topic = lstTopic[i];
                            }
                        }
                    }
                }
            }

            if (topic != null) {
                Intent intent = new Intent(this, ClassUtils.getActivityTopicDetail(this));
                intent.putExtra("15_extra_id", Integer.parseInt("" + topic.topicId));
                intent.putExtra("16_extra_title", topic.title);
                intent.putExtra("17_extra_topic", topic);
                intent.putExtra("48_area", true);
                intent.putExtra("57_vn_source_detail", "Banner");
                startActivity(intent);
            } else {
                /*
                    Nếu như vào được Topic hot ở config thì dùng logic trên, còn lại mở theo id chủ đề trong deeplink
                 */
                if (topicId != null && !topicId.trim().equals("") && TextUtils.isDigitsOnly(topicId)) {
                    Intent intent = new Intent(this, ClassUtils.getActivityTopicDetail(this));
                    intent.putExtra("15_extra_id", Integer.parseInt("" + topicId));
                    intent.putExtra("57_vn_source_detail", "Banner");
                    startActivity(intent);
                } else {
                    /*
                        Không lấy được id chủ đề thì mở bằng WebView
                     */
                    ActivityWebView.show(this, targetUrl);
                }
            }


        } else if (pathForParsing.equals("/")) {
            /*
                Nếu url là trang chủ thì điều hướng tới trang chủ
                Nếu url là trang chủ video thì mở chuyên mục video
             */
            if (videoDomain != null && videoDomain.trim().equals("video.news.example")) {
                cate = Category.newCate(1003834, "Video");
            } else {
                cate = Category.newCate(1000000, "Trang chủ");
            }
        } else {
            String segmentPath;
            if (pathForParsing.startsWith("/") && !isBongDa) {
                segmentPath = pathForParsing.substring(1, pathForParsing.length());
            } else {
                segmentPath = "";
            }
            if (pathForParsing.endsWith("/")) {
                segmentPath = segmentPath.substring(0, segmentPath.length() - 1);
            }
               /*
                 *  Các path không phải trang chủ sẽ đc quy ước minh họa như sau:
                 * - Path chuyên mục cấp 1: /goc-nhin/
                 * - Path chuyên mục cấp 2: /goc-nhin/binh-luan/
                 * - Path chuyên mục cấp 3: /goc-nhin/binh-luan/quoc-te/
                 *
                 * Để mở đc màn hình chuyên mục cần xác định chuyên mục có nằm trong những gì app đang có hay không
                 * Qua xử lý path người dùng xác định chuyên mục cấp 1 là "goc-nhin", cấp 2 là "binh-luan", và cấp 3 là "quoc-te"
                 * Ở đây có 2 trường hợp đặc biệt:
                 *
                 * 1. Với chuyên mục video cần sử dụng categoryCode
                 *  - categoryCode là kết quả của substring đầu tiên khi cắt bỏ / so sánh với code chuyên mục con của video
                 *
                 * 2. Với chuyên mục bóng đá cũng sử dụng categoryCode
                 *  - Tương tự như video nhưng lấy tiếp phần thứ 2 của path để so sánh với chuyên mục con cấp 2
                 */
        /*   -> Trước khi kiểm tra để mở chuyên mục cần danh sách chuyên mục đã được tải, nếu chưa thì thử lại sau*/

            if (segmentPath.contains("/") || isBongDa) {
                String[] segments = segmentPath.split("/");
                // Category 1002567 having children is again the readiness test; without it the
                // method retries after 500 ms.
                Category categoryDetail = Category.getCategoryFromCategoryID(this, 1002567);
                if (categoryDetail != null && categoryDetail.children != null && categoryDetail.children.length > 0) {
                    Progress.close();
                    if (segments != null && segments.length > 0) {
                        if (videoDomain != null && videoDomain.trim().equals("video.news.example")) {
                            /*
                                Kiểm tra đang ở trang video thì lấy video để tìm theo CategoryCode
                             */

                            cate = Category.getCategory(this, 1003834);
                            // Only the first segment is compared, and only when there are two or
                            // more segments; the last matching video child wins.
                            if (cate != null && cate.children != null && cate.children.length > 0) {
                                for (Category child1 : cate.children) {
                                    if (child1.cateCode != null
                                            && segments.length >= 2 && !segments[0].trim().equals("")) {
                                        if (child1.cateCode.trim().equals(segments[0])) {
                                            childCategory = child1;
                                        }
                                    }
                                }
                            }

                        } else if (pathForParsing.startsWith("/bong-da")) {
                            /*
                                Nếu là deeplink bóng đá thì tìm chuyên mục con trong chuyên mục bóng đá
                             */
                            cate = Category.getCategory(this, 1002565);
                            if (!isBongDa) {
                                if (cate != null && cate.children != null && cate.children.length > 0) {
                                    for (Category child1 : cate.children) {
                                        // A child matching segments[1] that has its own children
                                        // ends the search, with segments[2] then picked among
                                        // them; a matching child without children is kept but the
                                        // search continues, so that child stands if nothing better
                                        // follows.
                                        if (segments.length < 2 || segments[1].trim().equals("")
                                                || !child1.cateCode.equals(segments[1])) {
                                            continue;
                                        }
                                        if (child1.children != null && child1.children.length > 0) {
                                            childCategory = child1;
                                            for (Category child2 : child1.children) {
                                                if (segments.length >= 3 && !segments[2].trim().equals("")
                                                        && child2.cateCode.equals(segments[2])) {
                                                    subChildCategory = child2;
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                        // Chuyên mục con không có con thì ghi nhớ và tìm tiếp
                                        childCategory = child1;
                                    }
                                }
                            } else {
                                // Path chỉ là "/bong-da" thì mở kèm chuyên mục 1002567
                                childCategory = categoryDetail;
                            }
                        } else {
                            /*
                            Category category:
                                + Chuyên mục
                            Category categoryChild:
                                + Chuyên mục con cấp I
                            Category categoryChild2:
                                + Chuyên mục con cấp II - nếu có
                             */


                            ArrayList<Category> listCate = CategoryUtils.getCategoriesAll(this, true);
                            for (final Category category : listCate) {
                                /*
                                   Bảng xếp hạng: bổ sung 2 child nếu còn thiếu
                                        + Bình luận nhiều(4000000)
                                        + Tác giả(7000000)
                                 */
                                if (category != null && category.categoryId == 1003450) {
                                    // The children are replaced through a JSON round trip, which
                                    // gives a fresh array with 4000000 at the front and 7000000 at
                                    // the end when they were missing; this edits the category
                                    // object returned by getCategoriesAll.
                                    if (category.children != null && category.children.length > 0) {
                                        boolean hasMostComment = false, hasAuthor = false;
                                        for (Category cateChild : category.children) {
                                            if (cateChild.categoryId == 4000000) {
                                                hasMostComment = true;
                                            }

                                            if (cateChild.categoryId == 7000000) {
                                                hasAuthor = true;
                                            }
                                        }
                                        List<Category> categories = new ArrayList<>();
                                        categories.addAll(Arrays.asList(category.children));
                                        if (categories.size() > 0) {
                                            if (!hasMostComment) {
                                                Category mostCommentCategory = Category.newCate(4000000, "Bình luận nhiều");
                                                mostCommentCategory.cateCode = "binh-luan-nhieu";
                                                categories.add(0, mostCommentCategory);
                                            }

                                            if (!hasAuthor) {
                                                Category authorCategory = Category.newCate(7000000, "Tác giả");
                                                authorCategory.cateCode = "tac-gia";
                                                categories.add(authorCategory);
                                            }

                                            category.children = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(categories), Category[].class);

                                        }
                                    }
                                }
                                // Same three-level walk as in handleDeepLink: the root must have
                                // children, segment 2 picks a child and segment 3 a grandchild.
                                if (!segments[0].trim().equals("")) {
                                    if (category.cateCode != null && category.cateCode.equals(segments[0])) {
                                        if (category.children != null && category.children.length > 0) {
                                            cate = category;
                                            for (Category child1 : category.children) {
                                                if (segments.length >= 2 && !segments[1].trim().equals("")
                                                        && child1.cateCode.equals(segments[1])) {
                                                    childCategory = child1;
                                                    if (segments.length != 2) {
                                                        if (child1.children == null || child1.children.length <= 0) {
                                                            continue;
                                                        }
                                                        for (Category child2 : child1.children) {
                                                            if (segments.length >= 3 && !segments[2].trim().equals("")
                                                                    && child2.cateCode.equals(segments[2])) {
                                                                subChildCategory = child2;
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
                            }


                        }
                    }
                    // Example: "/a/b" with no matching child, or "/a/b/c" with no grandchild,
                    // opens targetUrl in the web view; four or more segments always do.
                    if (segments.length <= 3) {
                        if ((segments.length == 3 && subChildCategory == null) || (segments.length == 2 && childCategory == null)) {
                            ActivityWebView.show(this, targetUrl);
                            return;
                        }
                    } else {
                        ActivityWebView.show(this, targetUrl);
                        return;
                    }
                } else {
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!Progress.isOpen()) {
                                if (findViewById(R.id.mainContent) != null && findViewById(R.id.mainContent).getVisibility() == View.GONE) {
                                    Progress.open(ActivityMain.this);
                                }
                            }
                            handleUrl(pathForParsing, videoDomain, targetUrl, eventLabel);
                        }
                    }, 500);
                    return;
                }
            } else {
                /*
                    Path chỉ có 1 cấp: kiểm tra đúng cateCode mà người dùng muốn tới
                 */
                if (videoDomain != null && videoDomain.trim().equals("video.news.example")) {
                    /*
                        Kiểm tra đang ở trang video thì lấy video để tìm theo CategoryCode
                     */
                    cate = Category.getCategory(this, 1003834);
                    if (cate != null && cate.children != null && cate.children.length > 0) {
                        for (Category child1 : cate.children) {
                            if (child1.cateCode != null
                                    && !segmentPath.trim().equals("")) {
                                if (child1.cateCode.trim().equals(segmentPath.trim())) {
                                    childCategory = child1;
                                }
                            }
                        }
                    }
                } else {
                    if (segmentPath.trim().equals("anh") || segmentPath.trim().equals("infographics")) {
                        Category subCategory = null;
                        if (segmentPath.trim().equals("anh")) {
                            subCategory = Category.newCate(1001018, "Ảnh");
                        }
                        if (segmentPath.trim().equals("infographics")) {
                            subCategory = Category.newCate(2222222, "Infographics");
                        }
                        if (subCategory != null) {
                            Intent subIntent = new Intent(this, ClassUtils.getSubFolderActivity(this));
                            subIntent.putExtra("36_extra_sub_category", subCategory);
                            subIntent.putExtra("6_extra_category", subCategory);
                            startActivityForResult(subIntent, CodeUtils.SUB_CATEGORY);
                        }

                    } else if (segmentPath.trim().equals("bong-da")) {
                        cate = Category.getCategory(this, 1002565);
                        if (cate != null && cate.children != null && cate.children.length > 0) {
                            for (Category child1 : cate.children) {
                                if (child1.cateCode != null && child1.cateCode.trim().equals(segmentPath)) {
                                    childCategory = child1;
                                    break;
                                }

                            }
                        }
                    } else {
                        List<Category> listCate = CategoryUtils.getCategoriesAll(this, true);

                        // Bổ sung 2 chuyên mục Mới nhất và Đọc nhanh để so khớp cateCode
                        Category readCategory = Category.newCate(1004492, "Mới nhất");
                        readCategory.cateCode = "tin-tuc-24h";
                        listCate.add(1, readCategory);

                        Category quicklyReadCategory = Category.newCate(1005953, "Đọc nhanh");
                        quicklyReadCategory.cateCode = "doc-nhanh";
                        listCate.add(2, quicklyReadCategory);
                        if (listCate.size() > 0) {

                            for (final Category category : listCate) {
                                if (category.cateCode != null && category.cateCode.equals(segmentPath)) {
                                    cate = category;
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        }
        // As in handleDeepLink, an enabled category opens directly and a hidden one goes through
        // the dialog and retry polling.
        if (cate != null) {
            Progress.close();

            if (CategoryUtils.isCateEnabled(this, cate.categoryId)) {
                /*
                    Nếu chuyên mục đang được bật thì mở chuyên mục
                 */
                openCategoryFromLink(cate, childCategory, subChildCategory, pathForParsing);
            } else {
                final Category categoryToOpen = cate;
                final Category childToOpen = childCategory;
                final Category subChildToOpen = subChildCategory;
                WarningDialog.loadDialog(this, "Chuyên mục đang ẩn",
                        "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy", "Thiết lập", new Runnable() {
                            @Override
                            public void run() {
                                startActivityForResult(new Intent(ActivityMain.this, SortCateActivity.class), CodeUtils.SORT);
                                retryOpenCategory(categoryToOpen, childToOpen, subChildToOpen, pathForParsing);
                            }
                        });
            }
        }
    }

    /**
     * Hàm dùng để reset các biến check liên quan tới StartUp App
     */
    private void resetStartupState() {
        // Resets per-launch state from onCreate. When getTimeRemaining on the suggestion box time
        // is 3 or more, the box flags reset and a new cycle starts, and the stored article and
        // category ids are cleared too if notifications are enabled and local notify categories
        // exist. It also records this launch for requestInAppReview and resets podcast, video and
        // tracking preferences.
        try {
            long timeCloseBoxSuggest = ConfigUtils.getTimeShowBoxSuggest(ActivityMain.this);
            if (timeCloseBoxSuggest != 0 && AppUtils.getTimeRemaining(timeCloseBoxSuggest) >= 3) {
                ConfigUtils.setClickTextLaterViewBoxSuggestNotification(this, false);
                ConfigUtils.setShowBoxSuggestNotification(this, "");
                ConfigUtils.setStartNewCycle(this, true);
                ArrayList<Integer> listCategoryNotifyLocal = NotifyManager.getSettings(this);
                if (NotificationManagerCompat.from(this).areNotificationsEnabled() && listCategoryNotifyLocal != null && listCategoryNotifyLocal.size() > 0) {

                    ConfigUtils.setArticleIdShowBoxSuggest(this, 0);
                    ConfigUtils.setCategoryIdShowBoxSuggest(this, 0);
                }

            }
            /*
             * Reset trạng thái hint trang chủ khi có hint mới
             * */
            HintConfig hintConfig = DynamicConfig.getHintConfig(this);

            // Kiểm tra nếu hint khác hint mới nhất thì reset lại trạng thái click vào nút đóng
            if (hintConfig != null && hintConfig.getDisplay()) {
                if (!HintManager.getNamePreventiveHintHome(this).equals(hintConfig.getHintName())) {
                    HintManager.resetHint(HintManager.CLOSE_PREVENTIVE_HINT_HOME);
                    HintManager.setNamePreventiveHintHome(this, hintConfig.getHintName());
                }
            }

            /* LƯU LẠI LẦN MỞ APP */
            ArrayList<SaveDataTime> listNumberOpenApp = ConfigUtils.getNumberOpenApp(this);
            if (listNumberOpenApp == null) {
                listNumberOpenApp = new ArrayList<>();
            }
            SaveDataTime saveDataTimeOpenApp = new SaveDataTime();
            // Each launch record gets the current list size as its id, so ids run 0, 1, 2 and on
            // until requestInAppReview clears the list.
            saveDataTimeOpenApp.id = listNumberOpenApp.size();
            saveDataTimeOpenApp.time = System.currentTimeMillis();
            listNumberOpenApp.add(saveDataTimeOpenApp);

            ConfigUtils.setCountNumberOpenApp(this, AppUtils.GSON.toJson(listNumberOpenApp));

            PodcastUtils.setPodcastTimerPosition(this, 0);
            PodcastUtils.setPodcastIsEndEpisode(this, false);
            PodcastUtils.setPodcastAutoNext(this, true);

            // Clear vị trí của video
            VideoUtils.clearAllPosition(this);
            VideoUtils.setMute(this, true);
            VideoUtils.setMuteBoxVideo(this, true);
            VideoUtils.setVideoSocialPlaying(this, true);
            ConfigUtils.setPositionHistoryTab(this, 0);

            PodcastUtils.clearArticlePlaylist(this);
            PodcastUtils.clearArticlePlaylistAutoNext(this);

            TrackUtils.saveVnSourceTracking(ActivityMain.this, "");
            TrackUtils.savePreviousView(ActivityMain.this, "");
            TrackUtils.saveFullLinkDeeplink(ActivityMain.this, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while a push article is being opened; onResume does not show the seasonal banner while
     * it is set.
     */
    private boolean isNotificationPending = false;

    /**
     * Routes a push payload once layout is ready. Push types 5, 7 and 8 open nothing here, and 7
     * or 8 also clear isNotificationPending. Otherwise a category 1003888 payload opens the
     * alternative article screen, type 6 opens a category after 3 s, ids of 1000000 or less only
     * report the click, and larger ids are fetched and opened by article type.
     */
    private void handleIntentExtras() {
        try {
            //region [NHẬN MESSAGE TỪ PUSHNOTICATION THÌ MỞ ]
            if (messageId != null && !messageId.equals("")) {
                if (currentUrl != null && currentUrl.equals("Notification")) {
                    //Nếu là open từ notification thì tắt luôn splash màn chào
                    fadeOutView(findViewById(R.id.splashView));
                }
                // messageId is only non-empty when onCreate read it from extras, so getExtras() is
                // non-null throughout this branch.
                getIntent().getExtras().getString("63_site_id", "-1");
                int articleId = getIntent().getExtras().getInt("4_extra_article_id", -1);
                int pushType = getIntent().getExtras().getInt("14_extra_type", -1);
                String categoryJson = getIntent().getExtras().getString("6_extra_category", "");
                boolean isMoneyType = false;
                // Strings of 7 characters or fewer are not parsed as category JSON.
                if (categoryJson != null && categoryJson.trim().length() > 7) {
                    Category category = AppUtils.GSON.fromJson(categoryJson, Category.class);
                    if (category != null && category.categoryId == 1003888)
                    {
                        isMoneyType = true;
                    }
                }
                if (pushType != 5 && pushType != 7 && pushType != 8) {
                    if (isMoneyType) {
                        isNotificationPending = true;
                        boolean isSaveArticle = false;
                        if (getIntent().getExtras() != null) {
                            isSaveArticle = getIntent().getExtras().getBoolean("49_save_article", false);
                        }
                        Intent intent = new Intent(ActivityMain.this, ClassUtils.getActivityArticleDetailEVnE(this));
                        intent.putExtra("35_extra_source", currentUrl);
                        intent.putExtra("4_extra_article_id", articleId);
                        intent.putExtra("42_message_id", messageId);
                        intent.putExtra("49_save_article", isSaveArticle);
                        startActivityForResult(intent, CodeUtils.ARTICLE);
                    } else if (pushType == 6) {
                        String category_id = getIntent().getExtras().getString("62_category_id", "");
                        if (category_id != null && !category_id.trim().equals("")) {
                            if (viewPager != null) {
                                viewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openCategoryById(category_id);
                                    }
                                }, 3000);
                            }
                        }
                        sendNotificationClick(messageId, (articleId == -1 ? 0 : articleId));
                    } else if (articleId <= 1000000) {
                        // Example: articleId -1, meaning no article, is reported as code 0 and
                        // opens nothing; 1000000 itself is also only reported.
                        sendNotificationClick(messageId, (articleId == -1 ? 0 : articleId));
                    } else {
                        isNotificationPending = true;
                        if (getIntent().getExtras() != null) {
                            getIntent().getExtras().getBoolean("49_save_article", false);
                        }
                        if (articleId > 1000000) {
                            int finalArticleId = articleId;
                            ApiAdapter.getArticleDetail(ActivityMain.this, finalArticleId, 1, false, new Callback() {
                                public void handleArticleResponse(Article article, String error) {
                                    if (article != null) {
                                        Article[] articles = new Article[]{article};
                                        if (articles != null && article != null) {
                                            article.vn_campaign = "Notification";
                                            Video videoAutoPlay = article.getVideoAutoPlay();
                                            // A vodcast with a square auto-play video opens in the
                                            // shorts page instead: after 1.5 s the pager moves to
                                            // the tab with id 1236, and two sticky events select
                                            // page 1 and hand over the article.
                                            if (article.getArticleType() == ArticleType.VODCAST && videoAutoPlay != null && videoAutoPlay.is1x1()) {
                                                viewPager.postDelayed(new Runnable() {
                                                    public void run() {
                                                        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                                                            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                                                                if (pagerAdapter.getTab(i).id == 1236) {
                                                                    viewPager.setCurrentItem(i);
                                                                    bottomNavigation.getMenu().getItem(i).setChecked(true);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        EventBus.getDefault().postSticky(new EventBusItemIndex<>("VneGOTabFragment.class", 1));
                                                        EventBus.getDefault().postSticky(new EventBusArticleOpenVideoSocial<>("ShortsFragment.class", article));
                                                    }
                                                }, 1500);
                                            } else {
                                                // Podcast, podcast2 and vodcast types open the
                                                // podcast player when online and a no-internet
                                                // warning otherwise; isNotAndroid articles open
                                                // their share URL; everything else, including a
                                                // failed fetch, opens the normal detail.
                                                if (article.getArticleType() == ArticleType.PODCAST || article.getArticleType() == ArticleType.PODCAST2 || article.getArticleType() == ArticleType.VODCAST) {
                                                    //Đối với podcast thì mở Playernhư trong chi tiết
                                                    if (AppUtils.isNetworkAvailable(ActivityMain.this)) {
                                                        String json = AppUtils.GSON.toJson(article);
                                                        Intent intent = new Intent(ActivityMain.this, ClassUtils.getActivityPodcastDetail(ActivityMain.this));
                                                        intent.putExtra("5_extra_articles", json);
                                                        intent.putExtra("38_extra_is_play", true);
                                                        ActivityMain.this.startActivity(intent);
                                                    } else {
                                                        AppMessageUtils.showAlertMessage(ActivityMain.this, ActivityMain.this.getString(fpt.vnexpress.core.R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                                                    }
                                                } else if (article.isNotAndroid()) {
                                                    if (article.shareUrl != null && article.shareUrl.trim().length() > 0)
                                                        ActivityWebView.show(ActivityMain.this, article.shareUrl);
                                                } else {
                                                    openArticleDetail(finalArticleId);
                                                }
                                            }
                                        } else {
                                            openArticleDetail(finalArticleId);
                                        }
                                    } else {
                                        openArticleDetail(finalArticleId);
                                    }
                                }

                                @Override
                                public void onResponse(Object response, String error) {
                                    handleArticleResponse((Article) response, error);
                                }
                            });
                        }

                    }
                }
                if (pushType == 7 || pushType == 8) {
                    isNotificationPending = false;
                }
            }
            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches window styling between the dark video-social look (true) and the normal look
     * (false). True paints the bar from the "surface.000" dark token when that parses as a colour,
     * removes elevation and sizes the spacer to bottomMarginOffset. False hides the spacer, pins
     * the content bottom to the bar top and reapplies checkNavigationBar and refreshTheme.
     */
    final void applyStatusBarStyle(boolean isNightModeOld) {
        try {
            if (isNightModeOld) {
                if (findViewById(R.id.mainLayout) != null) {
                    String nightBgColor = SystemDesignUtils.parseJsonStyleDictionaryColor(this, "ColorDarkTokens", "surface.000.$value");
                    if (nightBgColor != null && nightBgColor.trim().length() > 0 && nightBgColor.contains("#")) {
                        bottomNavigation.setBackgroundColor(Color.parseColor(nightBgColor));
                    }
                }

                bottomNavigation.setElevation(0f);
                setBackgroundColor(R.id.headerBackground, getColor(fpt.vnexpress.core.R.color.transparent));

                bottomNavigation.setItemIconTintList(getColorStateList(ResourceIdSetOne.resourceSlotN));
                bottomNavigation.setItemTextColor(getColorStateList(fpt.vnexpress.core.R.color.text_tab_video_social_color));
                bottomNavigation.setItemActiveIndicatorColor(getColorStateList(fpt.vnexpress.core.R.color.active_tab_ideo_social_color));

                setBackgroundColor(R.id.systemBarBackground, getColor(fpt.vnexpress.core.R.color.bg_statusbar_navibar_nm));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                View v = findViewById(R.id.navigationBarSpace);
                if (v != null) {
                    ViewGroup.LayoutParams params = v.getLayoutParams();
                    if (params != null) {
                        params.height = bottomMarginOffset;
                        v.setLayoutParams(params);
                        v.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                View v = findViewById(R.id.navigationBarSpace);
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
                ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.mainLayout);
                if (constraintLayout != null) {
                    ConstraintSet constraintSet2 = new ConstraintSet();
                    constraintSet2.clone(constraintLayout);
                    // ConstraintSet values 4 and 3 are BOTTOM and TOP, so this pins
                    // contentContainer's bottom to bottomBarContainer's top with no margin.
                    constraintSet2.connect(R.id.contentContainer, 4, R.id.bottomBarContainer, 3, 0);
                    constraintSet2.applyTo(constraintLayout);
                }
                checkNavigationBar(bottomMarginOffset);
                refreshTheme();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //region[EVent hiển thị lại bottombar]

    private void setBottomBarHidden(final boolean isHideBackGroundBottom) {
        // Hides or shows the bottom bar for an event: hiding marks the bar hidden, dims and
        // removes the container and darkens the system navigation bar; showing clears the mark and
        // fades the container in only while bottomNavShown is true.
        try {
            if (isHideBackGroundBottom) {
                setHideBottomBar(true);
                if (bottomContainer != null) {
                    fadeOut(bottomContainer);
                }
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                getWindow().setNavigationBarColor(Color.parseColor("#44474D"));
            } else {
                setHideBottomBar(false);
                if (bottomContainer != null && bottomNavShown) {
                    fadeIn(bottomContainer);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only when both hideTabBottom and isTabVideoSocial are Booleans; anything else just
     * removes the event. isLoginChecked follows hideTabBottom only when the event is not for the
     * video social tab.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hideBottomNavigation(EventBusHideBottomNavigation event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.hideTabBottom instanceof Boolean) {
                if (event.isTabVideoSocial instanceof Boolean) {
                    if (!(Boolean) event.isTabVideoSocial) {
                        isLoginChecked = (Boolean) event.hideTabBottom;
                    }
                    setBottomBarHidden((Boolean) event.hideTabBottom);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The payload only has to be a Boolean; its value is ignored and the padding is recomputed
     * with the stored offset.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hideStatusbar(EventBusHideStatusBar event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.hideStatusBar instanceof Boolean) {
                checkNavigationBar(bottomMarginOffset);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Reopens the current tab through openTab, which also increments backPressCount.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void logoutEvent(EventBusLogout event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                openTab(viewPager.getCurrentItem());
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    //endregion

    public boolean isBluetoothAudioConnected() {
        // Returns true when Bluetooth is on, the connect permission for the API level is granted
        // (BLUETOOTH_CONNECT on API 31 and above, BLUETOOTH before) and a headset or A2DP device
        // is connected. A missing permission or any exception yields false.
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                String perm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH;
                if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED) {
                    if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED || adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Same as openTab(0); initMainLayout calls it on every start.
     */
    public void resetToFirstTab() {
        openTab(0);
    }

    /**
     * Opens a page: it increments backPressCount, restyles the home icon as selected, runs an
     * ActivityMainPageListenerTask for the index synchronously and only then moves the pager.
     * selectTab is called with 0 whichever index is opened.
     */
    public void openTab(int index) {
        try {
            backPressCount++;
            selectTab(0);
            ActivityMainPageListenerTask task = new ActivityMainPageListenerTask(ActivityMain.this, index);
            task.run();
            viewPager.setCurrentItem(index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the offset and pads the main layout around the system bars. Unless isVneGoSelected is
     * set, night mode puts the status bar height in topMargin and day mode in top padding; API 29
     * and below add the offset as bottom padding, later versions none. Example: day, API 29,
     * status bar 63 px and offset 120 give padding (0, 63, 0, 120). The background follows
     * isLoginChecked, then isVneGoSelected, then the theme.
     */
    @Override
    protected void checkNavigationBar(int bottomMarginOffset) {
        try {
            this.bottomMarginOffset = bottomMarginOffset;
            View vg = findViewById(R.id.mainLayout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vg.getLayoutParams();
            int statusBarHeight = DeviceUtils.getStatusBarHeight(get());
            if (!isVneGoSelected) {
                if (ConfigUtils.isNightMode(get())) {
                    params.topMargin = statusBarHeight;
                    // API 29 trở xuống thì phải cộng thêm bottomMarginOffset
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        vg.setPadding(0, 0, 0, bottomMarginOffset);
                    } else {
                        vg.setPadding(0, 0, 0, 0);
                    }
                } else {
                    params.topMargin = AppUtils.px2dp(0.0);
                    // API 29 trở xuống thì phải cộng thêm bottomMarginOffset
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        vg.setPadding(0, statusBarHeight, 0, bottomMarginOffset);
                    } else {
                        vg.setPadding(0, statusBarHeight, 0, 0);
                    }
                }
            }

            if (isLoginChecked) {
                vg.setBackgroundColor(getColor(fpt.vnexpress.core.R.color.back_night_mode));
            } else if (isVneGoSelected) {
                params.topMargin = 0;
                // API 29 trở xuống thì phải cộng thêm bottomMarginOffset
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    vg.setPadding(0, 0, 0, bottomMarginOffset);
                } else {
                    vg.setPadding(0, 0, 0, 0);
                }
                vg.setBackgroundColor(getColor(fpt.vnexpress.core.R.color.back_night_mode));
            } else {
                vg.setBackgroundColor(getColor(ConfigUtils.isNightMode(this) ? fpt.vnexpress.core.R.color.back_night_mode : fpt.vnexpress.core.R.color.back_normal));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void refreshNorbeZaPage(boolean firstLoad) {
        if (viewPager != null) {
            // 1250 is the view id of the NorbeZa page; the holder is kept in the view tag, and the
            // firstLoad argument is not used.
            View pageItem = viewPager.findViewById(1250);
            if (pageItem != null && pageItem.getTag() != null && pageItem.getTag() instanceof NorbeZaTab) {
                NorbeZaTab norbeZaPageHolder = (NorbeZaTab) pageItem.getTag();
                norbeZaPageHolder.refreshList();
            }
        }
    }

    /**
     * super.finish runs before the cleanup, so the podcast player, its receiver and the podcast
     * service are stopped while the activity is already finishing; finishAffinity then finishes
     * the activities below it in the task that share its affinity.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            if (getAudioPlayer() != null) {
                releasePodcastPlayer();
                onDestroyPodcastReceiver();
            }
            stopServicePodcast();
            setResult(0);
            finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCurrentTabPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public boolean isNightModeApplied() {
        return nightModeApplied;
    }

    /**
     * Slides the bar down by its own height while fading it out over 150 ms; at the end it is
     * GONE, the recorded bottom height becomes 0 and a visible mini player is moved down to match.
     * A call while already hidden returns at once.
     */
    @Override
    public void hideBottomNav() {
        try {
            if (!bottomNavShown) return;
            bottomNavShown = false;
            final PodcastsMiniPlayer miniPlayer = getPodcastsMiniPlayer();

            bottomContainer.animate()
                    .alpha(0f)
                    .translationY(bottomContainer.getHeight()) // slide down
                    .setDuration(150)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            bottomContainer.setVisibility(View.GONE);
                            setHeightBottomView(0);
                            if (miniPlayer != null && miniPlayer.getVisibility() == View.VISIBLE) {
                                resetBottomMiniPlayer(getHeightBottom());
                            }
                        }
                    })
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every returned screen: first the tab tracking controlled by isFirstTabShown, then a
     * switch on the request code, then extra work for CodeUtils.DETAIL.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (isFirstTabShown) {
                trackCurrentTab();
            } else {
                isFirstTabShown = true;
            }

            Category categotyTab = null;
            if (data != null && data.getExtras() != null)
                categotyTab = data.getExtras().getParcelable("6_extra_category");
            switch (requestCode) {
                case CodeUtils.REGISTER:
                    if (resultCode == Activity.RESULT_OK) {
                        ActivityRegister.onRegisterResponse(ActivityMain.this, requestCode, resultCode, data);
                        openTab(getCurrentTabPosition());
                    }
                    break;
                case CodeUtils.LOGIN:
                    if (resultCode == Activity.RESULT_OK)
                        onLoggedIn();
                    break;
                case CodeUtils.BOOKMARK:
                    if (resultCode == Activity.RESULT_OK) {
                        // A returned bookmark or comment result opens that screen in turn with
                        // request code 3.
                        startActivityForResult(new Intent(ActivityMain.this, ActivityBookmark.class), 3);
                    }
                    break;
                case CodeUtils.COMMENT:
                    if (resultCode == Activity.RESULT_OK) {
                        startActivityForResult(new Intent(ActivityMain.this, ActivityComment.class), 3);
                    }
                    break;
                // Page ids: 1234 is the home category page, 1238 the search page, 1250 NorbeZa and
                // 1005953 fast news; each holder is read from the view tag.
                case CodeUtils.NOTIFICATION: {
                    View pageItem = viewPager.findViewById(1234);
                    if (pageItem != null && pageItem.getTag() != null && pageItem.getTag() instanceof CategoryPageHolder) {
                        ((CategoryPageHolder) pageItem.getTag()).refresh(false);
                    }
                    break;
                }
                // Request code 26 is the notification list started from openSectionFromLink. A
                // result whose extras contain "6_extra_category" opens the category parsed from
                // the JSON under "categoty_category"; otherwise the search page updates its
                // account views when tab 3 is current, and a logged-out user gets a home refresh.
                case 26:
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null && data.getExtras() != null && data.getExtras().getString("6_extra_category") != null) {
                            String selectCat = data.getExtras().getString("categoty_category");
                            Category parsed = selectCat != null ? AppUtils.GSON.fromJson(selectCat, Category.class) : null;
                            if (parsed != null) {
                                onCategoryResponse(parsed, null);
                            }
                        } else {
                            if (getCurrentTabPosition() == 3) {
                                View pageView = viewPager.findViewById(1238);
                                if (pageView != null && pageView.getTag() != null && pageView.getTag() instanceof SearchFragment) {
                                    ((SearchFragment) pageView.getTag()).updateAccountViews();
                                }
                            }
                            if (MyVnExpress.getUser(get()) == null) {
                                View pageItem = viewPager.findViewById(1234);
                                if (pageItem != null && pageItem.getTag() != null && pageItem.getTag() instanceof CategoryPageHolder) {
                                    ((CategoryPageHolder) pageItem.getTag()).refresh(false);
                                }
                            }
                        }
                    }
                    break;
                case CodeUtils.NOTIFICATION_SETTING:
                    if (viewPager.getCurrentItem() == 0) {
                        View pageHome = viewPager.findViewById(1234);
                        if (pageHome != null && pageHome.getTag() != null && pageHome.getTag() instanceof CategoryPageHolder) {
                            ((CategoryPageHolder) pageHome.getTag()).refreshContent();
                        }
                    }
                    break;
                case CodeUtils.NORBEZA_SETTING:
                    if (data != null && data.getExtras() != null && data.getExtras().getBoolean("54_Change_data")) {
                        View pageItem = viewPager.findViewById(1250);
                        if (pageItem != null && pageItem.getTag() != null && pageItem.getTag() instanceof NorbeZaTab) {
                            ((NorbeZaTab) pageItem.getTag()).reloadData();
                        }
                    }
                    break;
                case CodeUtils.SUMMARY: {
                    View pageItem = viewPager.findViewById(1005953);
                    if (pageItem != null && pageItem.getTag() != null && pageItem.getTag() instanceof FastNewsFragment) {
                        FastNewsFragment summaryPageHolder = (FastNewsFragment) pageItem.getTag();
                        summaryPageHolder.refreshSummaries();
                    }
                    break;
                }
            }

            // Returning from a detail screen resets backPressCount, so the next
            // EventBusRefreshLogin reopens the current tab; it also refreshes the home page when
            // visible and asks for an in-app review unless the config turns rating off.
            if (requestCode == CodeUtils.DETAIL) {
                backPressCount = 0;
                if (viewPager.getCurrentItem() == 0) {
                    View pageItem = viewPager.findViewById(1234);
                    if (pageItem != null && pageItem.getTag() != null && pageItem.getTag() instanceof CategoryPageHolder) {
                        ((CategoryPageHolder) pageItem.getTag()).refreshContent();
                    }
                }

                AppConfig appConfig = DynamicConfig.getAppConfig(this);
                if (appConfig != null) {
                    if (!appConfig.off_inapp_rating_app) {
                        requestInAppReview();
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Back handling in order: while a Play Core update is available, go straight to the framework;
     * otherwise leave full-screen video, then pop the framework fragment back stack, then return
     * to page 0, then on the home page close the side menu or return its inner pager to page 0.
     * Only when none applies does super.onBackPressed run, which reaches the finish override
     * above.
     */
    @Override
    public void onBackPressed() {
        try {
            if (appUpdateInfo == null || appUpdateInfo.updateAvailability() != 2) {
                if (getVideoPlayer() != null && getVideoPlayer().cancelFullScreen()) {
                    return;
                }

                // getFragmentManager is the framework fragment manager, not the support manager
                // the pager adapter is built with.
                FragmentManager fragmentManager = getFragmentManager();
                int backStackCount = fragmentManager.getBackStackEntryCount();
                if (backStackCount > 0) {
                    fragmentManager.popBackStackImmediate();
                } else {
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                        selectTab(0);
                        return;
                    }

                    // NẾU LÀ TAB TRANG CHỦ THÌ CẦN KIẺM TRA THEM HOMEFRAGMENT CÓ ĐANG ĐỨNG ở TRUNG TAM KHONG
                    if (pagerAdapter != null) {
                        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, 0);
                        if (fragment != null && fragment instanceof HomeFragment) {
                            HomeFragment homeFragment = (HomeFragment) fragment;
                            ViewPager childPager = homeFragment.getViewPager();
                            if (childPager != null && childPager.getCurrentItem() != 0) {
                                if (homeFragment.isSideMenuVisible()) {
                                    homeFragment.toggleSideMenu(false);
                                } else {
                                    childPager.setCurrentItem(0);
                                }
                                return;
                            }
                        }
                    }
                }
            }
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TabEvent pendingTabEvent = null;

    private ImageView avatarView;

    private TextView titleText;

    /**
     * Sets the status bar colour and flags unless isLoginChecked or isVneGoSelected is set: day
     * mode uses light status and navigation bar flags, night mode only the light navigation flag.
     * The keyboard pans the window instead of resizing it.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            if (!isLoginChecked && !isVneGoSelected) {
                if (!ConfigUtils.isNightMode(this)) {
                    setBackgroundColor(R.id.statusBarBackground, getColor(fpt.vnexpress.core.R.color.bg_statusbar_navibar));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    setBackgroundColor(R.id.statusBarBackground, getColor(fpt.vnexpress.core.R.color.bg_statusbar_navibar_nm));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * After a device dark mode change, the home holder is told first, then every bar and page is
     * restyled through refreshThemeAll.
     */
    @Override
    protected void onChangeDarkmodeByDevice() {
        super.onChangeDarkmodeByDevice();
        View selectedView = viewPager.findViewById(1234);
        if (selectedView != null && selectedView.getTag() != null && selectedView.getTag() instanceof CategoryPageHolder) {
            ((CategoryPageHolder) selectedView.getTag()).onDarkModeChanged();
        }

        refreshThemeAll(true);
    }

    /**
     * Creation order: layout, launch extras, startup reset and full-screen setup come before
     * loadAfterInit and initMainLayout, and links are handled only after the menu and pager exist.
     * The loading view is shown for up to 8 seconds unless the start came from a device theme
     * change or a return from detail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        lastBackPressTime = System.currentTimeMillis();
        if (!ConfigUtils.isChangeNightModeByDevice(this)
                && !ConfigUtils.isClickBackFromDetail(this)) {
            View loadingView = this.findViewById(R.id.loadingView);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                }
            }, 8000);
        }
        if (getIntent().getExtras() != null) {
            currentUrl = getIntent().getExtras().getString("35_extra_source", "");
            messageId = getIntent().getExtras().getString("42_message_id", "");
            location = getIntent().getExtras().getString("50_location", "");
            deepLink = getIntent().getExtras().getString("64_deep_link", "");
            // Without extras the launch fields keep their defaults: the strings stay null and
            // extraType stays 0.
            extraType = getIntent().getExtras().getInt("14_extra_type", 1);
        }
        bottomNavVisible = ConfigUtils.isNightMode(this);

        FrameLayout frameLayout = findViewById(R.id.fullScreenContainer);

        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        resetStartupState();
        setFullScreenView(frameLayout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        hintArrow = findViewById(R.id.hintArrow);
        hintLayout = findViewById(R.id.hintLayout);
        bottomBarContainer = findViewById(R.id.bottomBarContainer);
        avatarView = findViewById(R.id.avatar);
        titleText = findViewById(R.id.title);
        subtitleText = findViewById(R.id.subtitle);
        hintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("hint menu");
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHint();
            }
        });
        loadAfterInit();
        initMainLayout();

        if (deepLink != null && !deepLink.trim().equals("")) {
            try {
                Uri myUri = Uri.parse(deepLink);
                String path =  myUri.getPath();
                String host =  myUri.getHost();
                String scheme = myUri.getScheme();
                try {
                    if (host != null && host.trim().equals("openapp") && scheme != null && scheme.trim().equals("appvne")
                            && path != null && ( path.trim().startsWith("/https://beta.news.example/") ||  path.trim().startsWith("/https://news.example/")) ) {
                        String uri = myUri.toString();
                        handleUrl(path, host, uri != null && uri.trim().contains(scheme + "://" + host + "/") ? uri.replaceAll(scheme + "://" + host + "/", "") : uri, scheme);
                    }else {
                        handleDeepLink(path, host, myUri.toString());
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If handling throws, a link ending in ".html" still opens in the web view.
                    if (myUri.toString().trim().endsWith(".html")){
                        ActivityWebView.show(this, myUri.toString());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The permission is requested only when notifications are currently disabled for the app.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            askNotificationPermission();
        }
        setConnectNetwork(AppUtils.isNetworkAvailable(this));


    }

    /**
     * Switches the pager for a category: 1000000 opens home and reloads its content page, 1006022,
     * 1004685 and 1006256 go to fixed positions 3, 1 and 2, 3000003 selects the tab with id 1249,
     * and any other id returns to home and opens the category there after 500 ms. A null category
     * resets to the first tab, except that on the last tab the pager is moved back to the last
     * page.
     */
    @Override
    protected void onCategoryResponse(Category category, Category categoryParent) {
        try {
            if (category != null) {
                switch (category.categoryId) {
                    case 1000000:
                        viewPager.setCurrentItem(0);
                        View selectedView = viewPager.findViewById(1234);
                        if (selectedView != null && selectedView.getTag() != null && selectedView.getTag() instanceof CategoryPageHolder && (CategoryPageHolder) selectedView.getTag() != null) {
                            ((CategoryPageHolder) selectedView.getTag()).openCategory(category, categoryParent, false);
                        }
                        View viewHome = viewPager.findViewById(1000000);
                        if (viewHome != null && viewHome.getTag() != null && viewHome.getTag() instanceof ContentViewHolder) {
                            ((ContentViewHolder) viewHome.getTag()).onReload(true);
                        }
                        break;
                    case 1006022:
                        viewPager.setCurrentItem(3);
                        break;
                    case 1004685:
                        viewPager.setCurrentItem(1);
                        if (categoryParent != null) {
                            // A sub category under 1004685 is passed on as a sticky event, so the
                            // podcast home can open it once it subscribes.
                            EventBus.getDefault().postSticky(new EventBusOpenSubCategory<>("FragmentPodcastHome.class", category, categoryParent, null, false));
                        }
                        break;
                    case 1006256:
                        viewPager.setCurrentItem(2);
                        break;
                    case 3000003:
                        selectTabById(1249);
                        break;
                    default:
                        // The first menu item is checked explicitly alongside the page change.
                        if (viewPager.getCurrentItem() != 0) {
                            viewPager.setCurrentItem(0);
                        }
                        Menu menu = bottomNavigation.getMenu();
                        if (menu != null) {
                            menu.getItem(0).setChecked(true);
                        }
                        View view = viewPager.findViewById(1234);
                        if (view != null && view.getTag() != null && view.getTag() instanceof CategoryPageHolder) {
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if ((CategoryPageHolder) view.getTag() != null) {
                                        ((CategoryPageHolder) view.getTag()).openCategory(category, categoryParent, true);
                                    }
                                }
                            }, 500);
                        }

                        break;
                }
            } else {
                if (getCurrentTabPosition() != pagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(0);
                    View selectedView = viewPager.findViewById(1234);
                    if (selectedView != null && selectedView.getTag() != null && selectedView.getTag() instanceof CategoryPageHolder) {
                        ((CategoryPageHolder) selectedView.getTag()).refreshContent();
                    }
                    resetToFirstTab();
                } else {
                    // Example: with 5 pages and page 4 showing, resetToFirstTab runs and the pager
                    // is then set back to 4.
                    resetToFirstTab();
                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cleanup order: the update acceptance flag is set, the players and podcast service are
     * stopped, the online service and receivers are removed, and the session, message and
     * Bluetooth timers are cancelled before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        PreferenceKey.setAcceptUpdateVersion(this.get(), true);
        if (getVideoPlayer() != null) {
            getVideoPlayer().releasePlayer();
        }
        releasePodcastPlayer();
        stopServicePodcast();
        stopOnlineService();
        onDestroyPodcastReceiver();
        stopTimers();
        cancelAutoScrollTimer();
        cancelRedirectTimer();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Time of pause, compared in onResume for the 15-minute home refresh.
        lastOpenTime = System.currentTimeMillis();
        try {
            if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
                getVideoPlayer().pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the value from the sign-in callback to the login API only when it is longer than 100
     * characters; shorter values and null go straight to loginError. A successful response runs
     * handleLoginSuccess with the type "Google".
     */
    @Override
    public void onLoginSuccess(String name) {
        try {
            if (name != null && name.trim().length() > 100) {

                ApiAdapter.login(this.get(), LoginHolder.google(name), new Callback<UserHolder>() {
                    @Override
                    public void onResponse(UserHolder data, String errorMessage) {
                        if (data != null && data.user != null && data.isSuccessful()) {
                            handleLoginSuccess(data, "Google");
                            MyVnExpress.login(ActivityMain.this);
                            AppMessageUtils.showAlertMessage(ActivityMain.this, "Đăng nhập thành công.", "check_success", "snackbar_type_positive", true);
                        } else {
                            loginError();
                        }
                        Progress.close();
                    }
                });
            } else {
                loginError();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Post-login sync chain: saved items sync, then segments and a JWT request. An error message
     * logs the user out again. Otherwise the session refresh, sort cache sync and page refresh
     * follow, with the progress dialog closed at the end of either path, while notifications,
     * follows and podcast data reload on a new thread.
     */
    public void onLoggedIn() {
        Progress.open(this);
        SavedUtils.syncOnline(this, new Runnable() {
            @Override
            public void run() {
                ApiAdapter.getMySegmentDfp(ActivityMain.this);
                ApiAdapter.getJwtToken(ActivityMain.this, new Callback<UserHolder>() {
                    @Override
                    public void onResponse(UserHolder data, String errorMessage) {
                        if (errorMessage != null && !errorMessage.trim().equals("")) {
                            MyVnExpress.logout(ActivityMain.this);
                            refreshTabColors();
                            Progress.close();
                        } else {
                            ApiAdapter.updateSession(get(), new Callback<UserHolder>() {
                                @Override
                                public void onResponse(UserHolder data, String errorMessage) {
                                    if (data != null && data.user != null) {
                                        MyVnExpress.updateUser(data.user, get());
                                    }
                                    SortCache.sync(ActivityMain.this.get(), new Runnable() {
                                        @Override
                                        public void run() {
                                            isSplashShown = true;
                                            int index = getCurrentTabPosition();
                                            // Tab 1 with the bottom bar flag set rebuilds the
                                            // whole pager. Any other tab refreshes only the home
                                            // and NorbeZa pages in place.
                                            if (index == 1 && isBottomBarVisible) {
                                                setupViewPager();
                                                viewPager.setCurrentItem(1);
                                            } else {
                                                if (index == 0) {
                                                    EventBus.getDefault().postSticky(new EventBusRefreshLogin("FragmentHome.class", true));
                                                }
                                                View view = viewPager.findViewById(1250);
                                                if (view != null && view.getTag() != null && view.getTag() instanceof NorbeZaTab) {
                                                    ((NorbeZaTab) view.getTag()).refresh(true);
                                                }
                                                refreshTabColors();

                                            }
                                            Progress.close();
                                        }
                                    });
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadNotificationCount();
                                            FollowUtils.updateListAuthorFollow(ActivityMain.this.get());
                                            ApiAdapter.getPodcastHeard(ActivityMain.this, new Callback<PodcastListened>() {
                                                @Override
                                                public void onResponse(PodcastListened podcast, String errorMessage) {
                                                    PodcastUtils.savePodcastListenedApi(ActivityMain.this, podcast);
                                                }
                                            });

                                            ApiAdapter.getSavedArticles(ActivityMain.this, ArticleType.PODCAST.getId(), 50, 0, 1000000, null);
                                        }
                                    }).start();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Moves to the tab whose id is in tabId and forwards the category with index 2 to
     * "VneGOTabFragment.class"; a non-Integer tabId or no matching tab forwards nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventViewMoreShowPodcast(EventBusViewMorePodcastItem tabEvent) {
        if (tabEvent.isTarget("ActivityMain.class")) {
            Category category = null;
            if (tabEvent.data instanceof Category) {
                category = (Category) tabEvent.data;
                int currentTabId = -1;
                if (tabEvent.tabId instanceof Integer) {
                    currentTabId = (int) tabEvent.tabId;
                }
                if (currentTabId != -1 && viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        if (pagerAdapter.getTab(i).id == currentTabId) {
                            viewPager.setCurrentItem(i);
                            bottomNavigation.getMenu().getItem(i).setChecked(true);
                            EventBus.getDefault().postSticky(new EventBusPodcastViewMore("VneGOTabFragment.class", category, 2));
                            break;
                        }
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(tabEvent);
    }

    /**
     * Stores a Boolean payload in isUpdateChecked; other payload types leave it unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeConfigFromSettingPage(EventBusReloadYourNews newsFollowEvent) {
        if (newsFollowEvent.isTarget("ActivityMain.class")) {
            if (newsFollowEvent.data instanceof Boolean) {
                isUpdateChecked = (boolean) newsFollowEvent.data;
            }

        }
        EventBus.getDefault().removeStickyEvent(newsFollowEvent);
    }

    /**
     * The home holder updates its mini player view before the shared mini player is hidden.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer eventBusHidePodcastMiniPlayer) {
        if (eventBusHidePodcastMiniPlayer.isTarget("ActivityMain.class")) {
            if (eventBusHidePodcastMiniPlayer.data instanceof Boolean) {
                View view = viewPager.findViewById(1234);
                if (view != null && view.getTag() != null && view.getTag() instanceof CategoryPageHolder) {
                    ((CategoryPageHolder) view.getTag()).updateMiniPlayer();
                }
                getPodcastsMiniPlayer().setVisibility(View.GONE);
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusHidePodcastMiniPlayer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Volume key releases are consumed here on every tab, so super.onKeyUp never sees them; only
     * the page whose menu item id is 1236 also gets the sound event. The pager position is used as
     * the menu position.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int currentItem = viewPager.getCurrentItem();
            int id = bottomNavigation.getMenu().getItem(currentItem).getItemId();
            // volume keys on the shorts tab turn its sound on
            if (id == 1236) {
                EventBus.getDefault().postSticky(new EventBusEnableVolumn("ShortsFragment.class", true));

            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * true: with auto-next on and the episode not marked ended, the podcast page with view id
     * 1004685 pauses its current page; false: the fast news page focuses its current podcast.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast formNextPodcast) {
        if (formNextPodcast.isTarget("ActivityMain.class")) {
            if (formNextPodcast.data instanceof Boolean) {
                boolean isFromTiktok = (boolean) formNextPodcast.data;
                if (isFromTiktok) {
                    if (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) {
                        View view = viewPager.findViewById(1004685);
                        if (view != null && view.getTag() != null && view.getTag() instanceof PodcastTab) {
                            ((PodcastTab) view.getTag()).pauseCurrentPage();
                        }
                    }
                } else {
                    View view = viewPager.findViewById(1005953);
                    if (view != null && view.getTag() != null && view.getTag() instanceof FastNewsFragment) {
                        ((FastNewsFragment) view.getTag()).focusCurrentPodcast();
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(formNextPodcast);
    }

    /**
     * With auto-next on and the episode not ended, the mini player is refreshed from the current
     * podcast one second later; otherwise playback pauses and the current podcast is reset. In
     * both cases the fast news page gets stopPodcastIfLast.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(EventBusEndPodcast formNextPodcast) {
        if (formNextPodcast.isTarget("ActivityMain.class")) {
            if (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) {
                getPodcastsMiniPlayer().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPodcastsMiniPlayer().setDataPodcastMini(getCurrentPodcast());
                        getPodcastsMiniPlayer().setAudioPlayer(getAudioPlayer());
                        getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                        getPodcastsMiniPlayer().setIconPlay();
                        getPodcastsMiniPlayer().refreshTheme();
                    }
                }, 1000);
            } else {
                if (getAudioPlayer() != null && getCurrentPodcast() != null) {
                    getAudioPlayer().pause();

                    getAudioPlayer().resetPodcast(this, getCurrentPodcast(), false);
                }
            }

            View fastNewsPage = viewPager.findViewById(1005953);
            if (fastNewsPage != null && fastNewsPage.getTag() != null && fastNewsPage.getTag() instanceof FastNewsFragment) {
                ((FastNewsFragment) fastNewsPage.getTag()).stopPodcastIfLast();
            }
        }
        EventBus.getDefault().removeStickyEvent(formNextPodcast);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayPausePodcastMiniPlayer(EventBusPlayPausePodcastMiniPlayer playPausePodcastMiniPlayer) {
        if (playPausePodcastMiniPlayer.isTarget("ActivityMain.class")) {
            if (playPausePodcastMiniPlayer.data instanceof Boolean) {
                boolean isPlay = (boolean) playPausePodcastMiniPlayer.data;

                View view = viewPager.findViewById(1234);
                if (view != null && view.getTag() != null && view.getTag() instanceof CategoryPageHolder) {
                    ((CategoryPageHolder) view.getTag()).updateMiniPlayer();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(playPausePodcastMiniPlayer);
    }

    /**
     * Records the Boolean payload for onLoggedIn; other payloads leave the flag unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckSettingScreen(EventBusLoadSettingScreen eventBusSettingScreenPlayAndroidAuto) {
        if (eventBusSettingScreenPlayAndroidAuto.isTarget("ActivityMain.class")) {
            if (eventBusSettingScreenPlayAndroidAuto.data instanceof Boolean) {
              isBottomBarVisible = (boolean) eventBusSettingScreenPlayAndroidAuto.data;
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusSettingScreenPlayAndroidAuto);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOpenAllShow(EventBusOpenAllShow event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                boolean hasAddTab = (boolean) event.data;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOpenDetailShow(EventBusOpenDetailShow event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Article) {
                Article showInfo = (Article) event.data;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * A Category payload opens it, with a sub category when the second payload is a Category too;
     * any other payload resets through onCategoryResponse(null, null).
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOpenCategory(EventBusOpenCategory event) {
        if (event.isTarget("ActivityMain.class")) {
            Category mainCategory = null;
            Category subCategory = null;
            if (event.category instanceof Category) {
                mainCategory = (Category) event.category;
                if (event.subCategory instanceof Category) {
                    subCategory = (Category) event.subCategory;
                }
                onCategoryResponse(mainCategory, subCategory);
            } else {
                onCategoryResponse(null, null);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * A granted notification permission turns every notification category on and saves it to both
     * stores; a denial switches all push options off and registers notifications with false. Each
     * result is matched by its permission name within the arrays.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CodeUtils.NOTIFICATION_REQUEST_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (permission.equals(android.Manifest.permission.POST_NOTIFICATIONS)) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        ArrayList<Category> list = Category.getListCategoryNotification(this);
                        ArrayList<Category> listNew = new ArrayList<Category>();
                        for (Category category : list) {
                            listNew.add(category);
                        }
                        ArrayList<NotifyCell> holders = NotifyManager.getCells(this, listNew);
                        for (int j = 0; j < holders.size(); j++) {
                            holders.get(j).checked = true;
                        }
                        NotifyManager.saveNotificationHoldersNotFullCate(this,holders);
                        ConfigUtils.setClickAllowPermissionNotification(this, true);
                        NotifyManager.saveNotificationHolders(this, holders);
                    } else {
                        WidgetUtils.setAllowPushNotification(this, false);
                        WidgetUtils.setAllowPushNotificationLaterRead(this, false);
                        WidgetUtils.setAllowPushNotificationLunar(this, false);
                        NotifyManager.registerNotification(get(), false);
                    }
                }
            }
        } else if (requestCode == CodeUtils.BLUETOOTH_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT);
            } else {
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH);
            }
        }
    }

    /**
     * Resume order: the seasonal banner, network callback and screen name first; then the home
     * refresh after a long absence, splash hiding and mini player sync; finally weather and the
     * online service. lastOpenTime is written in finally, so even a failed resume resets the gap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The banner is not shown while a push article is being opened.
            if (isHpnyPopupActive() && !isNotificationPending) {
                ConfigUtils.setShowPoppupHpny(this, true);
                waitForProgressHidden();
            }
            registerNetworkCallback(true);

            setCurrentActivityName(ActivityType.MAIN_ACTIVITY);
            BaseActivity.setScreenName("main_screen");

            setCanShowMiniPlayer(true);

            int currentItemViewPage = 0;
            if (getCountOpenPage() > 0) {
                setCountOpenPage();
            }

            if (viewPager != null) {
                currentItemViewPage = viewPager.getCurrentItem();
                // Refresh the home page when the screen comes back after 15 minutes or more
                if (lastOpenTime != 0 && System.currentTimeMillis() - lastOpenTime >= 15 * 60 * 1000) {
                    try {
                        // Example: after 16 minutes away the home holder reloads page 0, or only
                        // refreshes when the user came back from a detail screen.
                        View viewItem = viewPager.findViewById(1234);
                        if (viewItem != null && viewItem.getTag() != null && viewItem.getTag() instanceof CategoryPageHolder) {
                            if (!ConfigUtils.isClickBackFromDetail(this)) {
                                ((CategoryPageHolder) viewItem.getTag()).reload(0);
                            } else {
                                ((CategoryPageHolder) viewItem.getTag()).refresh(false);
                            }
                        }

                        getIntent().putExtra("hide_splash", true);
                        View splashScreen = findViewById(R.id.SPLASH_SCREEN);
                        splashScreen.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // The back-from-detail flag is cleared after the check, so it affects a single resume
            // only.
            ConfigUtils.setClickBackFromDetail(this, false);

            if (currentItemViewPage > 0) {
                getIntent().putExtra("hide_splash", true);
                View splashScreen = findViewById(R.id.SPLASH_SCREEN);
                splashScreen.setVisibility(View.GONE);
            }

            if (getAudioPlayer() != null) {
                final Article article = getCurrentPodcast();
                if (article != null) {
                    getPodcastsMiniPlayer().setDataPodcastMini(article);
                    getPodcastsMiniPlayer().setAudioPlayer(getAudioPlayer());
                    getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                    getPodcastsMiniPlayer().setIconPlay();
                    getPodcastsMiniPlayer().refreshTheme();
                }
                if (getAudioPlayer() != null) {
                    if (getAudioPlayer().isPlaying()) {
                        // An in-app message about the mini player is shown only when playback is
                        // running, the podcast is not a summary and the item with id 1234 is
                        // selected; a paused summary that was muted resumes with a volume ramp
                        // instead.
                        if (!article.isSummaryArticle()) {
                            if (bottomNavigation.getMenu().getItem(viewPager.getCurrentItem()).getItemId() == 1234) {
                                showInappMessage(getPodcastsMiniPlayer());
                            }
                        }
                    } else {
                        if (getAudioPlayer().isMuteSummary()) {
                            getAudioPlayer().play();
                            getPodcastsMiniPlayer().setIconPlay();
                            getAudioPlayer().setVolumeInCreaseOrDecrease(true);
                        }
                    }
                }
            } else {
                getPodcastsMiniPlayer().setVisibility(View.GONE);
            }

            if (WidgetUtils.isOffSceen(this)) {
                String nameLocation = WidgetUtils.getNameLocationChoose(this);
                if (nameLocation == null || nameLocation.trim().equals("")) {
                    loadWeatherLocation();
                }
            }

            // The online service runs only for a logged-in user.
            if (MyVnExpress.getUser(this) != null) {
                startOnlineService();
            } else {
                stopOnlineService();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            lastOpenTime = System.currentTimeMillis();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowPodCastMiniPlayer(EventBusShowPlayerMinimize event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                boolean isShow = (boolean) event.data;
                if (isShow) {
                    onShowPodcastMiniplayer();
                } else {
                    if (getPodcastsMiniPlayer() != null) {
                        getPodcastsMiniPlayer().setIconPlay();
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Registering delivers any pending sticky events to the handlers here. Each start also writes
     * the session time, restarts the 30-minute timer and restarts message sync.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        ConfigUtils.setTimeChangeSession(this, System.currentTimeMillis());
        startSessionTimer();

        startMessageSync(this);
    }

    /**
     * After unregistering, events posted with postSticky wait until the next onStart registers
     * again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        hideInappMessage();
        unRegisterCallback();
    }

    /**
     * A Boolean payload always resets the mini player's play icon.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                boolean isPlay = (boolean) event.data;
                if (isPlay) {
                    if (getAudioPlayer() != null) {
                        getAudioPlayer().isPlaying();
                    }
                }
                getPodcastsMiniPlayer().setIconPlay();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("ActivityMain.class")) {
            // data and positionSeconds are cast to int without a type check, so a non-Integer payload throws
            // a ClassCastException.
            int dur = (int) event.data;
            int position = (int) event.positionSeconds;
            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().setUpdateSeekbar(dur, position);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Two handlers here receive EventBusTrackingPage and make the same assignment; both remove the
     * sticky copy.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openFolderFromBannerWidget(EventBusTrackingPage event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                isFirstTabShown = (boolean) event.data;
            }

        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Selects the page and menu item whose tab id equals the Integer payload; -1 or no match
     * leaves the pager alone.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openPageOnTabBottom(EventBusOpenPageTab event) {
        if (event.isTarget("ActivityMain.class")) {
            boolean isClickBottom = false;
            if (event.data2 instanceof Boolean) {
                isClickBottom = (boolean) event.data2;
            }

            if (event.data instanceof Integer) {
                int viewId = (Integer) (event.data);
                LogUtils.error("Click_View_More", "ActivityMain: " + viewId);

                if (viewId != -1) {
                    if (viewPager != null) {
                        if (pagerAdapter != null) {
                            if (pagerAdapter.getCount() > 0) {
                                for (int count = 0; count < pagerAdapter.getCount(); count++) {
                                    if (pagerAdapter.getTab(count).id == viewId) {
                                        viewPager.setCurrentItem(count);
                                        bottomNavigation.getMenu().getItem(count).setChecked(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * When the Bluetooth permission for the API level is missing, records that the popup was shown
     * and requests it through PmsManager with Target.BLUETOOTH31 on either branch. Errors are
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openRequestPermissionBluetooth(EventBusBluetoothIPermission event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            ConfigUtils.setShowPopupPermissionBluetooth(this, true);
                            PmsManager.request(this, new PmsListener(Target.BLUETOOTH31) {
                                @Override
                                public void onAccepted() {
                                    super.onAccepted();
                                }

                                @Override
                                public void onCancelled() {
                                    super.onCancelled();
                                }
                            });
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                            ConfigUtils.setShowPopupPermissionBluetooth(this, true);
                            PmsManager.request(this, new PmsListener(Target.BLUETOOTH31) {
                                @Override
                                public void onAccepted() {
                                    super.onAccepted();
                                }

                                @Override
                                public void onCancelled() {
                                    super.onCancelled();
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The base class handles the folder first, then openCategoryById applies this screen's rules.
     */
    @Override
    public void openSpecialFolder(String folderId) {
        super.openSpecialFolder(folderId);
        openCategoryById(folderId);
    }

    /**
     * Returns to page 0 and, if the first page is a HomeFragment, asks it through a sticky event
     * to open the weather sheet.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openWeatherSheetBottom(EventBusOpenWeather event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                if (viewPager != null)
                    viewPager.setCurrentItem(0);
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, 0);
                if (fragment != null) {
                    if (fragment instanceof HomeFragment) {
                        EventBus.getDefault().postSticky(new EventBusOpenWeatherSheetBottom<>("FragmentHome.class", Boolean.TRUE));
                    }
                }

            }

        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveArticle(EventBusStopLoading event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {

                final View splashScreen = findViewById(R.id.SPLASH_SCREEN);
                fadeOutView(splashScreen);
                // The sticky event is kept while an audio player exists
                if (getAudioPlayer() != null) {
                    return;
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Reopens the current tab only while backPressCount is 0. Example: startup leaves it at 1, so
     * the event is ignored until a CodeUtils.DETAIL result resets it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLogin(EventBusRefreshLogin event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                if (backPressCount == 0) {
                    openTab(getCurrentTabPosition());
                }
                isBackPressed = true;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Same as refreshThemeAll(false).
     */
    @Override
    protected void refreshTheme() {
        refreshThemeAll(false);
    }

    /**
     * Rebuilds the adapter and pages from tabItems as read at startup; the menu itself is not
     * rebuilt here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reloadTabBottom(EventBusReloadTabBottom event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                setupViewPager();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Keeps the last Article payload in articleBox.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setArticleBox(EventBusArticleData event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Article) {
                Article article = (Article) event.data;
                articleBox = article;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setTrackingBack(EventBusTrackingPage event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                isFirstTabShown = (boolean) event.data;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Reverses hideBottomNav: the bar fades in and slides back over 150 ms, then the recorded
     * bottom height becomes the navigation view's measured height; a visible mini player is
     * hidden, moved up and pushed back in after 300 ms.
     */
    @Override
    public void showBottomNav() {
        try {
            if (!bottomNavShown) {
                bottomNavShown = true;
                final PodcastsMiniPlayer miniPlayer = getPodcastsMiniPlayer();
                bottomContainer.setAlpha(0f);
                bottomContainer.setVisibility(View.VISIBLE);
                bottomContainer.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setDuration(150)
                        .setInterpolator(new DecelerateInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                setHeightBottomView(bottomNavigation.getMeasuredHeight());
                                if (miniPlayer != null && miniPlayer.getVisibility() == View.VISIBLE) {
                                    miniPlayer.setVisibility(View.GONE);
                                    resetBottomMiniPlayer(getHeightBottom());
                                    final PodcastsMiniPlayer player = miniPlayer;
                                    player.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AnimationManager.startPushUpAnimation(player);
                                            player.setVisibility(View.VISIBLE);
                                        }
                                    }, 300);
                                }
                            }
                        })
                        .start();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * After the base class starts its check, the prompt timer starts only when no prompt time was
     * ever stored or getTimeRemaining on it is below 1.
     */
    @Override
    protected void startThreadCheckConnectbluetoothHeadset() {
        super.startThreadCheckConnectbluetoothHeadset();
        long timeShowMessageBluetoothPodcast = ConfigUtils.getTimeShowMessageBluetoothPodcast(this);
        int timeRemaining = AppUtils.getTimeRemaining(timeShowMessageBluetoothPodcast);
        if(timeShowMessageBluetoothPodcast == 0 || timeRemaining < 1){
            startBluetoothPodcastTimer();
        }
    }

    @Override
    public boolean isBottomNavVisible() {
        return bottomNavVisible;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return get();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onLoginError() {

    }

    /**
     * Shows the page whose tab id is 1236 after the base class handles the request.
     */
    @Override
    public void viewMoreVideo() {
        super.viewMoreVideo();
            selectTabById(1236);
    }

    /**
     * Restyles everything in order: window and bar colours, the first menu icon for the current
     * page, the mini player, then each page found by view id (1238, 1249, 1253, 1250, 1247, 1236)
     * if its holder is attached; the 1236 page is reloaded rather than restyled.
     */
    @Override
    public void refreshThemeAll(boolean isBackground) {
        applyThemeColors();
        refreshTabColors();
        if (getPodcastsMiniPlayer() != null) {
            getPodcastsMiniPlayer().refreshTheme();
        }
        if (viewPager != null) {
            selectTab(viewPager.getCurrentItem());
            View viewItem = viewPager.findViewById(1238);
            if (viewItem != null && viewItem.getTag() != null && viewItem.getTag() instanceof SearchFragment) {
                ((SearchFragment) viewItem.getTag()).refreshTheme();
            }

            viewItem = viewPager.findViewById(1249);
            if (viewItem != null && viewItem.getTag() != null && viewItem.getTag() instanceof WeatherFragment) {
                ((WeatherFragment) viewItem.getTag()).updateTheme();
            }


            viewItem = viewPager.findViewById(1253);
            if (viewItem != null && viewItem.getTag() != null && viewItem.getTag() instanceof GamesFragment) {
                ((GamesFragment) viewItem.getTag()).applyTheme();
            }

            viewItem = viewPager.findViewById(1250);
            if (viewItem != null && viewItem.getTag() != null && viewItem.getTag() instanceof NorbeZaTab) {
                ((NorbeZaTab) viewItem.getTag()).applyTheme();
            }

            viewItem = viewPager.findViewById(1247);
            if (viewItem != null && viewItem.getTag() != null && viewItem.getTag() instanceof PodcastTab) {
                ((PodcastTab) viewItem.getTag()).refreshTheme();
            }

            viewItem = viewPager.findViewById(1236);
            if (viewItem != null && viewItem.getTag() != null && viewItem.getTag() instanceof ContentViewHolder) {
                ((ContentViewHolder) viewItem.getTag()).onReload(true);
            }
        }
    }

    /**
     * Refreshing pages only re-evaluates the language hint.
     */
    @Override
    public void refreshPages() {
        showLanguageHint();
    }
}
