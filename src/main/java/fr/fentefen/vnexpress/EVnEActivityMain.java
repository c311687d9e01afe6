/*
 * Runs the main screen: a pager of top-level pages that cannot be swiped, driven by a bottom
 * navigation bar, plus the launch-time work around it. onCreate reads the launch extras, records
 * the app open and binds the views and the pager. It then routes a push notification, a deep link
 * or a smart-banner link to a category page, article, topic, author or web view. Sticky EventBus
 * events, each addressed by a class-name string, drive page switches, podcast mini-player updates
 * and login refreshes. Each handler removes its event so the next registration in onStart does not
 * deliver it again. The session and message timers start in onStart and are cancelled only in
 * onDestroy.
 */
package fr.fentefen.vnexpress;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import fpt.vnexpress.core.R;

import fo.vnexpress.extra.bookmark.ActivityBookmark;
import fo.vnexpress.extra.comment.ActivityComment;
import fo.vnexpress.home.page.LaterReadActivity;
import fo.vnexpress.home.page.SortCateActivity;
import fo.vnexpress.home.page.UtilitiesActivity;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.config.model.AppConfigTracking;
import fpt.vnexpress.core.config.model.ExtraConfigAllApp;
import fpt.vnexpress.core.config.model.HintConfig;
import fpt.vnexpress.core.config.model.TabEvent;
import fpt.vnexpress.core.config.model.UpdateConfig;
import fpt.vnexpress.core.dialog.UpdateDialog;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.http.ApiLogEvent;
import fpt.vnexpress.core.listener.BottomNavController;
import fpt.vnexpress.core.listener.CallBackLoginGoogle;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.MessageModel;
import fpt.vnexpress.core.model.PodcastListened;
import fpt.vnexpress.core.model.SaveDataTime;
import fpt.vnexpress.core.model.SortCache;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.eventbus.EventBusBluetoothIPermission;
import fpt.vnexpress.core.model.eventbus.EventBusEnableVolumn;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHideHintAtHome;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusItemIndex;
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
import fpt.vnexpress.core.model.eventbus.EventBusRefreshLogin;
import fpt.vnexpress.core.model.eventbus.EventBusReloadInfoWeather;
import fpt.vnexpress.core.model.eventbus.EventBusReloadTabBottom;
import fpt.vnexpress.core.model.eventbus.EventBusReloadYourNews;
import fpt.vnexpress.core.model.eventbus.EventBusShowPlayerMinimize;
import fpt.vnexpress.core.model.eventbus.EventBusStopLoading;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventBusTrackingPage;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.ArticleNotification;
import fpt.vnexpress.core.norbeza.model.LoginHolder;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.notify.model.NotifyCell;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityRegister;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.service.TimerCheckOnlineService;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.sharepreference.PreferenceKey;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.track.TypeLogin;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CommentUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.LocationUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.MessageUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.WidgetUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.NoSwipeViewPager;
import fpt.vnexpress.core.view.Progress;

import home.category.HomeFragment;

import app.category.EVneGoTab;
import app.category.HomeCategoryFragment;
import app.category.HomePagerAdapter;

import app.folder.FastNewsFragment;
import app.folder.PodcastTab;

import app.ui.base.ResourceIdSetOne;

import norbeza.follow.NorbeZaTab;

import items.EVneTabItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.gms.tasks.Task;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.android.play.core.review.ReviewManager;

import home.HomeActivity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import app.callback.CategoryPageHolder;
import app.callback.ContentViewHolder;
import app.callback.HomeActivityListener;

/**
 * Pages call back into the activity through the interfaces it implements. BottomNavController
 * covers hiding and showing the bar, CallBackLoginGoogle covers sign-in results, and the home
 * listener methods include refreshPages, refreshThemeAll and getCurrentTabPosition.
 */
public class EVnEActivityMain extends BaseActivity implements HomeActivity, HomeActivityListener, ComponentCallbacks2,
        CallBackLoginGoogle, BottomNavController {
    ViewPager.OnPageChangeListener pageChangeListener;
    private BottomNavigationView bottomNavView;
    /**
     * Night-mode setting captured once in onCreate. isNightModeApplied returns this snapshot, not
     * the current setting.
     */
    private boolean nightMode;
    /**
     * Launch extras read once in onCreate. messageId decides in handleNotificationIntent whether
     * the launch came from a push, and articleSource is forwarded to the article screen.
     */
    private String articleSource;
    private String messageId;
    private String userLocation;
    /**
     * Raw deep link from the launch intent. onCreate parses it into path, host and scheme, then
     * calls either handleSmartAppBanner or handleDeepLink.
     */
    private String deepLinkUrl;
    /**
     * Launch type from the intent: 1 when extras exist without this key, 0 when there are no
     * extras at all. Values 7 and 8 let isNewYearPromoActive pass again after the first show, and
     * 7 selects the popup's greeting text. Both popup animations set it to -1 when they end.
     */
    private int extraType;
    boolean pendingFlag;
    private LinearLayout hintLayout;
    private RelativeLayout hintBox;
    private ImageView hintArrow;
    private ImageView hintCloseButton;
    private TextView hintTitle;
    private TextView hintText;
    /**
     * Set by a sticky settings event. When this is true and page 1 is showing, onLoggedIn rebuilds
     * the pager instead of posting a refresh.
     */
    private boolean showSettingScreen;
    /**
     * Last bottom system inset seen by the bar's inset listener, so the margin is only rewritten
     * when the inset changes.
     */
    private int bottomInset;
    private LinearLayout splashOverlay;
    private FrameLayout splashFrame;
    private CircularProgressIndicator loadingIndicator;
    /**
     * Each Timer is created by a short-lived thread that only builds and schedules it. The Timer
     * then runs its tasks on its own background thread, so cancelling the Timer is what stops the
     * work.
     */
    private Timer sessionTimer;
    private Thread sessionThread;
    private Timer messageTimer;
    /**
     * Result of the last Play update query. onBackPressed reads it to hand back presses to the
     * default behaviour while an update downloads.
     */
    private AppUpdateInfo inAppUpdateInfo;
    private Thread messageThread;
    private FrameLayout bottomNavContainer;
    private FrameLayout contentContainer;
    NoSwipeViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    /**
     * Set in onCreate. The splash performance log reports the time elapsed since this value.
     */
    private long startTime = 0L;
    /**
     * Counts loadTab calls since the last DETAIL result. refreshLogin only reloads the current tab
     * while this is 0.
     */
    private int refreshCount = 0;
    private TabEvent tabEvent = null;
    /**
     * Time of the last pause. onResume reloads the home page when at least 60,000 ms (one minute)
     * have passed, and its finally block sets this again.
     */
    private long pausedAt = 0L;
    boolean pendingLoginRefresh = false;
    private boolean loggedInFlag = false;
    private boolean yourNewsReload = false;
    private boolean performanceLogged = false;
    /**
     * When false, the next onActivityResult skips its page tracking once and sets this back to
     * true. The sticky tracking event sets it.
     */
    private boolean trackingBack = true;
    /**
     * Popup progress from 0 to 100, advanced by the loop in startPopupProgress. progressCancelled
     * ends that loop early once the user closes the popup.
     */
    private int loadProgress = 0;
    private boolean progressCancelled = false;
    /**
     * Set when a notification launch opened an article. While it is true, onResume does not
     * schedule the promo popup.
     */
    private boolean articleOpened = false;
    /**
     * Created while the activity is constructed on the main thread, so a Runnable posted from the
     * progress thread runs on the UI thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * Bottom system bar height last passed to checkNavigationBar. It is used for the popup margin,
     * the dark-style filler and the hide animation distance.
     */
    private int navigationBarHeight = 0;
    /**
     * When true, refreshTheme and onChangeStatusBar change nothing, and checkNavigationBar applies
     * the dark background with no top margin.
     */
    boolean useDarkBackground = false;
    /**
     * Tracks whether the bottom bar is shown, so hideBottomNav and showBottomNav only animate on a
     * real change.
     */
    private boolean bottomNavVisible = true;

    // handle the click events of the bottom navigation
    private NavigationBarView.OnItemSelectedListener tabSelectedListener = new NavigationBarView.OnItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Every selection first posts a sticky event telling the article fragment to hide its
            // hint. This happens even when the item is not one of the three handled tabs.
            EventBus.getDefault().postSticky(new EventBusHideHintAtHome<>("ArticleFragment.class", Boolean.TRUE));
            // Home, podcast and video map to pages 0, 1 and 2. Returning false for any other item
            // tells the bar not to select it.
            if (item.getItemId() == R.id.tabHome) {
                viewPager.setCurrentItem(0);
                return true;
            }
            if (item.getItemId() == R.id.tabPodcast) {
                viewPager.setCurrentItem(1);
                return true;
            }
            if (item.getItemId() == R.id.tabVideo) {
                viewPager.setCurrentItem(2);
                return true;
            }
            return false;
        }
    };

    private NavigationBarView.OnItemReselectedListener tabReselectedListener = new NavigationBarView.OnItemReselectedListener() {
        @Override
        public void onNavigationItemReselected(MenuItem item) {
            // Page index for the reselected item: podcast is 1, video is 2, and home or any other
            // item is 0.
            int i;
            if (item.getItemId() != R.id.tabHome) {
                if (item.getItemId() == R.id.tabPodcast) {
                    i = 1;
                } else if (item.getItemId() == R.id.tabVideo) {
                    i = 2;
                } else {
                    i = 0;
                }
            } else {
                i = 0;
            }
            // Looks up the page's root view by the viewId that the adapter's static tab list holds
            // for index i. A page that is not attached gives null, and the tap does nothing. Each
            // tag check below is independent, so one tag object that is several of these types
            // triggers several actions.
            View view = viewPager.findViewById(((EVneTabItem) HomePagerAdapter.getTabs().get(i)).viewId);
            if (view != null) {
                // On the home page with a category holder, the pager returns to page 0. The holder
                // under view 1234 is asked to select category 1003888, then the footer, click and
                // named-event tracking are sent.
                if (view.getTag() != null && view.getTag() instanceof CategoryPageHolder && i == 0) {
                    viewPager.setCurrentItem(0);
                    View finalView = viewPager.findViewById(1234);
                    if (finalView != null && finalView.getTag() != null && finalView.getTag() instanceof CategoryPageHolder) {
                        ((CategoryPageHolder) finalView.getTag()).selectCategory(1003888);
                    }
                    VnExpress.trackingClickTabFooterGTM(EVnEActivityMain.this.get(), "Home");
                    VnExpress.trackingClick(EVnEActivityMain.this, "Item-Home", "Click-Item", "PinBottom");
                    VnExpress.trackingEventNamevneGO("Home", "");
                }
                // A content holder on page 0 gets the tracking calls and is scrolled to top with
                // true. The same scroll with false is used for index 3.
                if (view.getTag() != null && view.getTag() instanceof ContentViewHolder) {
                    ContentViewHolder contentViewHolder = (ContentViewHolder) view.getTag();
                    if (i == 0) {
                        VnExpress.trackingClickTabFooterGTM(EVnEActivityMain.this.get(), "Home");
                        VnExpress.trackingClick(EVnEActivityMain.this, "Item-Home", "Click-Item", "PinBottom");
                        VnExpress.trackingEventNamevneGO("Home", "");
                        contentViewHolder.onScrollToTop(true);
                    } else if (i == 3) {
                        contentViewHolder.onScrollToTop(false);
                    }
                }
                // A go-tab holder sends its tracking, then reloads its articles for category
                // 1006583.
                if (view.getTag() != null && view.getTag() instanceof EVneGoTab) {
                    EVneGoTab evneGoTab = (EVneGoTab) view.getTag();
                    if (evneGoTab != null) {
                        VnExpress.trackingClickTabFooterGTM(EVnEActivityMain.this.get(), "evneGO");
                        VnExpress.trackingClick(EVnEActivityMain.this, "Item-Video", "Click-Item", "PinBottom");
                        VnExpress.trackingEventNamevneGO("evneGO_access", "");
                        evneGoTab.reloadArticles(1006583);
                    }
                }
                // A menu-type holder only sends tracking; the page itself is not changed.
                if (view.getTag() != null && view.getTag() instanceof HomeCategoryFragment
                        && (HomeCategoryFragment) view.getTag() != null) {
                    VnExpress.trackingClickTabFooterGTM(EVnEActivityMain.this.get(), "Menu");
                    VnExpress.trackingClick(EVnEActivityMain.this, "Item-Menu", "Click-Item", "PinBottom");
                    VnExpress.trackingEventNamevneGO("Menu", "");
                }
            }
        }
    };

    /**
     * Resolves the author from local data and opens the perspective screen with its id, using
     * request code DETAIL_AUTHOR. An id with no local author opens nothing. openHtmlLink calls
     * this either directly or after an author sync.
     */
    private void openAuthorPage(int authorId) {
        Author author = Author.getAuthor(this, authorId);
        if (author != null) {
            Intent intent = new Intent(this, ClassUtils.getActivityPerspective(this));
            intent.putExtra("15_extra_id", author.authorId);
            startActivityForResult(intent, CodeUtils.DETAIL_AUTHOR);
        }
    }

    /**
     * Opens a resolved deep-link category, with a delay that depends on its kind. Categories other
     * than 1004685 and 1003834 (the ids openSpecialSection pairs with Podcasts and Video) work as
     * follows: the football home path opens at once, a category with a child level opens at once
     * and then hands all three levels on, and anything else waits one second. For those two ids, a
     * sub-category waits one second and no sub-category opens at once. A null pager opens nothing.
     */
    private void openCategoryPage(Category category, Category subCategory, Category childCategory, String path) {
        View pager = viewPager;
        if (pager != null) {
            int categoryId = category.categoryId;
            if (categoryId != 1004685 && categoryId != 1003834) {
                // path must not be null here. The callers pass the deep-link path or the path
                // captured by the hidden-section dialog.
                if (path.trim().equals("/bong-da")) {
                    Progress.close();
                    onCategoryResponse(category, subCategory);
                } else if (childCategory != null) {
                    onCategoryResponse(category, subCategory);
                    // onCategoryResponse takes only two levels. The third level reaches the home
                    // fragment through this sticky event, which carries all three categories and
                    // FALSE.
                    EventBus.getDefault().postSticky(new EventBusOpenSubCategory<>("FragmentHome.class", category,
                            subCategory, childCategory, Boolean.FALSE));
                } else {
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onCategoryResponse(category, subCategory);
                        }
                    }, 1000L);
                }
            } else if (subCategory != null) {
                pager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onCategoryResponse(category, subCategory);
                    }
                }, 1000L);
            } else {
                onCategoryResponse(category, subCategory);
            }
        }
    }

    /**
     * Maps a trimmed special-section key to a page or screen. Numeric keys build a category
     * locally and pass it to onCategoryResponse, which decides the tab switch; key 3333333 builds
     * category 4000000. Text keys open the utilities, saved, read-later and notifications screens.
     * A null, blank or unknown key does nothing, and any exception is printed and swallowed.
     */
    private void openSpecialSection(String cateId) {
        try {
            if (cateId != null && !cateId.trim().equals("")) {
                if (cateId.trim().equals("1005953")) {
                    onCategoryResponse(Category.newCate(1005953, "Đọc nhanh"), null);
                } else if (cateId.trim().equals("1004685")) {
                    onCategoryResponse(Category.newCate(1004685, "Podcasts"), null);
                } else if (cateId.trim().equals("1003834")) {
                    onCategoryResponse(Category.newCate(1003834, "Video"), null);
                } else if (cateId.trim().equals("1006022")) {
                    onCategoryResponse(Category.newCate(1006022, "Trò chơi"), null);
                } else if (cateId.trim().equals("1005838")) {
                    onCategoryResponse(Category.newCate(1005838, "myNews"), null);
                } else if (cateId.trim().equals("1004492")) {
                    onCategoryResponse(Category.newCate(1004492, "Mới nhất"), null);
                } else if (cateId.trim().equals("1004491")) {
                    onCategoryResponse(Category.newCate(1004491, "Xem nhiều"), null);
                } else if (cateId.trim().equals("3333333")) {
                    onCategoryResponse(Category.newCate(4000000, "Bình luận nhiều"), null);
                } else if (cateId.trim().equals("1005859")) {
                    ActivityWebView.show(this, "https://news.example/tin-nong");
                } else if (cateId.trim().equals("tien-ich")) {
                    startActivity(new Intent(this, UtilitiesActivity.class));
                } else if (cateId.trim().equals("tin-da-luu")) {
                    // Saved articles need a login. When logged in, the screen opens at once.
                    // Otherwise a callback is installed that opens it on the first LOGIN result
                    // with RESULT_OK and then clears itself, and the login screen is shown. A
                    // cancelled login leaves the callback installed for a later LOGIN result.
                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(get(), ClassUtils.getActivitySave(get()));
                            startActivity(intent);
                        }
                    };
                    if (MyVnExpress.isLoggedIn(get())) {
                        r.run();
                    } else {
                        setCallback(new BaseActivity.ActivityCallback() {
                            @Override
                            public void onCallback(int requestCode, int resultCode) {
                                if (requestCode == CodeUtils.LOGIN && resultCode == RESULT_OK) {
                                    r.run();
                                    setCallback(null);
                                }
                            }
                        });
                        ActivityLogin.show(get());
                    }
                } else if (cateId.trim().equals("xem-sau")) {
                    // A visible in-app alert is animated away before the read-later screen opens,
                    // so it does not stay above the new screen's entry.
                    View appAlertView = getAppAlertView();
                    if (appAlertView != null && appAlertView.getVisibility() == View.VISIBLE) {
                        AnimationManager.hideViewFaceAnimation(appAlertView, this);
                    }
                    startActivity(new Intent(this, LaterReadActivity.class));
                } else if (cateId.trim().equals("thong-bao")) {
                    // Request code 26 is matched in onActivityResult. On RESULT_OK that branch
                    // opens a returned category or refreshes the user section and badge.
                    startActivityForResult(new Intent(this, ClassUtils.getActivityNotificationNew(this)), 26);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTabs() {
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            ConfigUtils.isNightMode(this);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
            }
        }
    }

    /**
     * Stops message polling. Cancelling the Timer ends the scheduled fetches; interrupting the
     * creator thread only matters if it has not yet scheduled them. The Timer field keeps the
     * cancelled timer until startMessagePolling replaces it.
     */
    private void stopMessageTimers() {
        Timer timer = this.messageTimer;
        if (timer != null) {
            timer.cancel();
        }
        Thread thread = this.messageThread;
        if (thread != null) {
            thread.interrupt();
            this.messageThread = null;
        }
    }

    /**
     * Asks for the notification permission only above API 32 (S_V2), because that runtime
     * permission exists from API 33. The prompt flag is stored before the request. Any exception
     * is swallowed, and the answer arrives in onRequestPermissionsResult under
     * NOTIFICATION_REQUEST_CODE.
     */
    private void requestNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                ConfigUtils.setShowPromtRequestPermissionNotification(this, true);
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, CodeUtils.NOTIFICATION_REQUEST_CODE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Switches to the first page whose tab viewId matches, then returns. When the matching page is
     * already current, that page is skipped and the scan goes on, so normally nothing changes.
     * Without an adapter or pages it does nothing.
     */
    private void selectTabById(int viewId) {
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (pagerAdapter.getTab(i).viewId == viewId && viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Marks the home item for position 0 and the video item for position 1. Other positions leave
     * the bar's selection as it is, and exceptions are printed.
     */
    final void checkBottomTab(int position) {
        try {
            NavigationBarView navigationView = bottomNavView;
            if (navigationView != null) {
                if (position != 0) {
                    if (position == 1) {
                        navigationView.getMenu().findItem(R.id.tabVideo).setChecked(true);
                    }
                } else {
                    navigationView.getMenu().findItem(R.id.tabHome).setChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the update config again for each page index, but only the last index acts. With an
     * update pending, the video item's badge is removed when position is that last page; otherwise
     * it is coloured and shown. getBadge returns null when no badge was created, so in that case
     * nothing appears. Without an update the badge is removed.
     */
    final void refreshUpdateBadge(int position) {
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            ConfigUtils.isNightMode(this);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                UpdateConfig updateConfig = DynamicConfig.getUpdateConfig(this);
                if (updateConfig != null && updateConfig.hasUpdate()) {
                    if (i == pagerAdapter.getCount() - 1) {
                        if (i == position) {
                            bottomNavView.removeBadge(R.id.tabVideo);
                        } else {
                            BadgeDrawable badgeDrawable = bottomNavView.getBadge(R.id.tabVideo);
                            if (badgeDrawable != null) {
                                badgeDrawable.setBackgroundColor(Color.parseColor("#0590DE"));
                                badgeDrawable.setVisible(true);
                            }
                        }
                    }
                } else {
                    bottomNavView.removeBadge(R.id.tabVideo);
                }
            }
        }
    }

    // fills the popup progress ring and closes the popup once it reaches 100
    private void startPopupProgress() {
        // Runs on its own thread. Each pass adds 1 and sleeps 200 ms, so from 0 the ring fills in
        // about 100 × 200 ms = 20 s. Each value is posted through uiHandler, and the post that
        // sees 100 closes the popup. loadProgress is never reset, so a later call after it reached
        // 100 ends at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // progressCancelled is set by the close button and stops the loop at its next
                // check. An interrupted sleep is printed and the loop carries on.
                while (loadProgress < 100 && !progressCancelled) {
                    loadProgress += 1;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingIndicator.setProgress(loadProgress);
                            if (loadProgress == 100) {
                                hideSplashOverlay();
                            }
                        }
                    });
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Builds a new adapter that starts at the intent's position and stores it in pagerAdapter
     * before the badge loop reads it. Only index 2 touches the video badge. It is coloured and
     * shown when an update is pending and a badge exists, and removed otherwise. It is called
     * again by the tab-reload event and after login when the settings screen is showing.
     */
    final void setupViewPager() {
        viewPager.setAdapter(pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), get(), getStartPosition()));
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (i == 2) {
                    UpdateConfig updateConfig = DynamicConfig.getUpdateConfig(this);
                    if (updateConfig != null && updateConfig.hasUpdate()) {
                        BadgeDrawable badgeDrawable = bottomNavView.getBadge(R.id.tabVideo);
                        if (badgeDrawable != null) {
                            badgeDrawable.setBackgroundColor(Color.parseColor("#0590DE"));
                            badgeDrawable.setVisible(true);
                        }
                    } else {
                        bottomNavView.removeBadge(R.id.tabVideo);
                    }
                }
            }
        }
        // The offscreen limit equals the page count, so every page stays in the view hierarchy.
        // The viewPager.findViewById lookups used across this class can only reach attached pages.
        // An empty adapter gives a limit of 1.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() > 0 ? pagerAdapter.getCount() : 1);
    }

    /**
     * Prepares the full-screen promo popup and shows it one second later. Nothing happens unless
     * frameSplashScreen is in the layout. The close area cancels the progress loop and slides the
     * popup away. After the delay the popup is shown only if it is not already visible, so a
     * repeated call does not restart it. Any exception hides the frame.
     */
    private void showSplashOverlay() {
        try {
            if ((splashFrame = findViewById(R.id.frameSplashScreen)) != null) {
                (splashOverlay = findViewById(R.id.buttonClosePopup)).getBackground()
                        .setColorFilter(Color.parseColor("#33FFFFFF"), PorterDuff.Mode.SRC_IN);
                TextView titleView = findViewById(R.id.textPopupTitle);
                final TextView subtitleView = findViewById(R.id.textPopupSubtitle);
                final TextView messageView = findViewById(R.id.textPopupMessage);
                final TextView creditView = findViewById(R.id.textPopupCredit);
                ((FrameLayout.LayoutParams) findViewById(R.id.layoutPopupContent).getLayoutParams()).bottomMargin =
                        AppUtils.px2dp(48.0) + navigationBarHeight;
                loadingIndicator = findViewById(R.id.progressPopup);
                splashOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        progressCancelled = true;
                        hideSplashOverlay();
                    }
                });
                // 800 ms slide-up that holds its end state. When it ends, extraType becomes -1, so
                // isNewYearPromoActive stops treating this launch as a promo launch.
                final Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_up);
                slideUp.setDuration(800L);
                slideUp.setFillAfter(true);
                slideUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        extraType = -1;
                        splashFrame.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                splashFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (splashFrame != null && splashFrame.getVisibility() != View.VISIBLE) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.layoutPopupContent)
                                    .getLayoutParams();
                            // checkNavigationBar may have set navigationBarHeight after the first
                            // margin was computed, so the bottom margin is computed again before
                            // showing.
                            if (navigationBarHeight != 0 && layoutParams != null) {
                                layoutParams.bottomMargin = navigationBarHeight + AppUtils.px2dp(48.0);
                                findViewById(R.id.layoutPopupContent).requestLayout();
                            }
                            // extraType 7 selects the greeting message and hides the subtitle. Any
                            // other value only sets the photo caption.
                            if (extraType == 7) {
                                messageView.setText(Html.fromHtml("Chúc quý độc giả cùng gia đình<br> năm mới sức khỏe, may mắn <br>và bình an.<br><br>Ban biên tập",
                                        0));
                                creditView.setText(Html.fromHtml("Ảnh: <i>Sample Studio/Shutterstock</i>", 0));
                                subtitleView.setVisibility(View.GONE);
                            } else {
                                creditView.setText(Html.fromHtml("Photo: <i>Sample Studio/Shutterstock</i>", 0));
                            }
                            splashFrame.setVisibility(View.VISIBLE);
                            splashFrame.startAnimation(slideUp);
                            // Progress starts only once the popup is shown, so the roughly
                            // 20-second auto close counts from here.
                            startPopupProgress();
                        }
                    }
                }, 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            View view = splashFrame;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts the opens stored by recordAppOpen whose day of year is on or after the day seven days
     * back. With more than 3 such opens (4 or more), the open list is cleared so the next request
     * needs new opens. The Play review flow is then requested and launched by launchReview.
     * Exceptions are printed.
     */
    private void requestInAppReview() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            // Only the day-of-year field is compared. For example, today at day 100 gives 93: an
            // open on day 95 counts and one on day 92 does not.
            int weekAgoDay = calendar.get(Calendar.DAY_OF_YEAR);
            ArrayList<SaveDataTime> numberOpenApp = ConfigUtils.getNumberOpenApp(this);
            ArrayList<SaveDataTime> recentOpens = new ArrayList<>();
            if (numberOpenApp != null && numberOpenApp.size() > 0) {
                for (int i = 0; i < numberOpenApp.size(); i++) {
                    Calendar openCalendar = Calendar.getInstance();
                    openCalendar.setTime(new Date(numberOpenApp.get(i).time));
                    if (openCalendar.get(Calendar.DAY_OF_YEAR) >= weekAgoDay) {
                        recentOpens.add(numberOpenApp.get(i));
                    }
                }
            }
            if (recentOpens.size() > 3) {
                ConfigUtils.clearCountNumberOpenApp(this);
                ReviewManager reviewManager = ReviewManagerFactory.create(this);
                reviewManager.requestReviewFlow().addOnCompleteListener(task -> launchReview(reviewManager, task));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a session timestamp every 1,800,000 ms (30 minutes), the first one after a full
     * interval; onStart writes one immediately. Each call cancels the previous timer first, so
     * repeated onStart calls keep a single timer.
     */
    private void startSessionTimer() {
        (this.sessionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (sessionTimer != null) {
                    sessionTimer.cancel();
                }
                sessionTimer = new Timer();
                sessionTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ConfigUtils.setTimeChangeSession(EVnEActivityMain.this, System.currentTimeMillis());
                    }
                }, 1800000L, 1800000L);
            }
        })).start();
    }

    /**
     * Starts the online-check service only when it is not already running. onResume calls this for
     * logged-in users.
     */
    private void startOnlineService() {
        if (!AppUtils.isServiceRunning(this, TimerCheckOnlineService.class)) {
            startService(new Intent(this, TimerCheckOnlineService.class));
        }
    }

    /**
     * Cancels the session timer and interrupts its creator thread. Only onDestroy calls this, so
     * the timer keeps writing while the activity is stopped.
     */
    private void stopSessionTimer() {
        Timer timer = this.sessionTimer;
        if (timer != null) {
            timer.cancel();
        }
        Thread thread = this.sessionThread;
        if (thread != null) {
            thread.interrupt();
            this.sessionThread = null;
        }
    }

    /**
     * Stops the online-check service only when it is running. onResume calls this when no user is
     * logged in, and onDestroy calls it too.
     */
    private void stopOnlineService() {
        if (AppUtils.isServiceRunning(this, TimerCheckOnlineService.class)) {
            stopService(new Intent(this, TimerCheckOnlineService.class));
        }
    }

    /**
     * Sends screen tracking for the page that is now current; onActivityResult calls it on return
     * unless trackingBack suppresses it. Page 0 delegates to the home holder. Pages 1 to 3 report
     * screen, folder, source and previous view using category ids 1004685, 1003834 and 1006022.
     * Page 4 reports the menu, and other indices send nothing.
     */
    private void refreshCurrentTab() {
        try {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                View view = viewPager.findViewById(1234);
                if (view != null && view.getTag() != null && view.getTag() instanceof CategoryPageHolder) {
                    ((CategoryPageHolder) view.getTag()).trackScreen();
                }
            } else if (currentItem == 1) {
                VnExpress.refreshViewScreen(get(), "Podcasts", "", "", "");
                trackFolder(this, PageType.FOLDER, 1000000, 1004685, Category.getUrl(this, 1004685), "");
                TrackUtils.saveVnSourceTracking(this, "Podcasts");
                TrackUtils.savePreviousView(this, "Podcasts");
            } else if (currentItem == 2) {
                VnExpress.refreshViewScreen(get(), "Video", "", "", "");
                trackFolder(this, PageType.FOLDER, 1000000, 1003834, Category.getUrl(this, 1003834), "");
                TrackUtils.saveVnSourceTracking(this, "Video");
                TrackUtils.savePreviousView(this, "Video");
            } else if (currentItem == 3) {
                VnExpress.refreshViewScreen(get(), "Trò chơi", "", "Bottom-Bar", "Item-TroChoi");
                trackFolder(this, PageType.FOLDER, 1000000, 1006022, Category.getUrl(this, 1006022), "");
                VnExpress.trackingGeneral(this, "", "", true);
                TrackUtils.saveVnSourceTracking(this, "TroChoi");
                TrackUtils.savePreviousView(this, "TroChoi");
            } else if (currentItem == 4) {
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
     * Folder tracking that passes the stored source and the given sourceDetail. trackFolder below
     * sends empty source fields and ignores its sourceDetail.
     */
    final void trackFolderWithSource(Context context, PageType pageType, int siteId, int categoryId, String url, String sourceDetail) {
        EClick.trackingLa2Folder(context, pageType, siteId, categoryId, url, TrackUtils.getVnSourceTracking(this), sourceDetail, "");
    }

    private void trackFolder(Context context, PageType pageType, int siteId, int categoryId, String url, String sourceDetail) {
        EClick.trackingLa2Folder(context, pageType, siteId, categoryId, url, "", "", "");
    }

    /**
     * Reports a notification click together with the device token. When the response is a String,
     * tracking config is active and its id list contains the current user's id, the response text
     * is shown in a tracking dialog. Otherwise nothing is shown. Errors in either the call or the
     * callback are printed.
     */
    private void sendNotificationClickLog(String messageId, int articleId) {
        try {
            ApiLogEvent.pushLogEventNotification(this, messageId, NotifyManager.getToken(this), "clicked", articleId,
                    new Callback() {
                @Override
                public void onResponse(Object o, String error) {
                    try {
                        AppConfigTracking appConfigTracking = DynamicConfig.getAppConfigTracking(EVnEActivityMain.this);
                        User user = MyVnExpress.getUser(EVnEActivityMain.this);
                        boolean isShow = false;
                        if (user != null && appConfigTracking != null && appConfigTracking.actived) {
                            String[] trackedUserIds = appConfigTracking.list_vne_id;
                            if (trackedUserIds != null && trackedUserIds.length > 0) {
                                for (String trackedUserId : trackedUserIds) {
                                    if (trackedUserId.equals(user.id)) {
                                        isShow = true;
                                    }
                                }
                            }
                        }
                        if (o != null && (o instanceof String) && isShow) {
                            AppUtils.showDialogInfoTracking(EVnEActivityMain.this, (String) o);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the category once it is enabled, checking again every second until it is. The
     * hidden-section dialogs start this after sending the user to the sort screen. There is no
     * retry limit.
     */
    private void openCategoryWhenEnabled(Category category, Category subCategory, Category childCategory, String url) {
        if (CategoryUtils.isCateEnabled(this, category.categoryId)) {
            openCategoryPage(category, subCategory, childCategory, url);
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openCategoryWhenEnabled(category, subCategory, childCategory, url);
                }
            }, 1000L);
        }
    }

    /**
     * Starts a Play in-app update check when the update config says the update comes from the
     * store, an update exists and its status is positive. A stored call time is cleared once
     * getTimeRemaining of it exceeds 1. The check runs only while the stored time is 0, so
     * handleUpdateState's timestamp spaces checks apart. Exceptions are swallowed.
     */
    private void checkGooglePlayUpdate() {
        try {
            UpdateConfig updateConfig = DynamicConfig.getUpdateConfig(get());
            if (updateConfig != null && updateConfig.isUpdateFromGooglePlay() && updateConfig.hasUpdate()
                    && updateConfig.getStatus() > 0) {
                long timeCallUpdateGooglePlay = ConfigUtils.getTimeCallUpdateGooglePlay(this);
                if (timeCallUpdateGooglePlay != 0L && AppUtils.getTimeRemaining(timeCallUpdateGooglePlay) > 1) {
                    ConfigUtils.setTimeCallUpdateGooglePlay(this, 0L);
                }
                if (ConfigUtils.getTimeCallUpdateGooglePlay(this) == 0L) {
                    final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
                    appUpdateManager.getAppUpdateInfo()
                            .addOnSuccessListener(info -> handleUpdateState(appUpdateManager, info));
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Waits for the launch splash layout to be GONE, checking every second, then builds and shows
     * the promo popup. onResume calls it on the first qualifying resume.
     */
    private void showSplashWhenReady() {
        if (findViewById(R.id.layoutSplashScreen).getVisibility() == View.GONE) {
            showSplashOverlay();
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSplashWhenReady();
                }
            }, 1000L);
        }
    }

    /**
     * Polls the message list every 300,000 ms (5 minutes), the first time after 5,000 ms. A
     * non-empty response replaces all saved messages with those whose time window contains now. An
     * empty or null response keeps what was saved. A previous timer is cancelled first, so each
     * onStart leaves one poller.
     */
    private void startMessagePolling(final Activity activity) {
        try {
            (this.messageThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (messageTimer != null) {
                        messageTimer.cancel();
                    }
                    messageTimer = new Timer();
                    messageTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            ApiAdapter.getAndUpdateMessages(activity, "getlist", "", "", new Callback() {
                                public void handleResponse(ArrayList<MessageModel> messageModel, String message) {
                                    if (messageModel != null && messageModel.size() > 0) {
                                        MessageUtils.removeAllMessagesSave(activity);
                                        for (int i = 0; i < messageModel.size(); i++) {
                                            MessageModel messageItem = messageModel.get(i);
                                            long fromDate = Long.parseLong(messageItem.from_date);
                                            long toDate = Long.parseLong(messageItem.to_date);
                                            // from_date and to_date are compared as seconds with
                                            // strict bounds. With from 1000 and to 2000, now 1500
                                            // is kept and now 2000 is dropped. A non-numeric date
                                            // makes parseLong throw out of this callback.
                                            long currentTimeSeconds = System.currentTimeMillis() / 1000L;
                                            if (fromDate < currentTimeSeconds && currentTimeSeconds < toDate) {
                                                MessageUtils.saveMessage(activity, messageItem);
                                            }
                                        }
                                    }
                                    // The page-open counter is set here when it is still 0;
                                    // onResume advances it only when it is already positive.
                                    if (getCountOpenPage() == 0) {
                                        setCountOpenPage();
                                    }
                                }

                                @Override
                                public void onResponse(Object o, String message) {
                                    handleResponse((ArrayList<MessageModel>) o, message);
                                }
                            });
                        }
                    }, 5000L, 300000L);
                }
            })).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles numeric folder ids of at least 7 trimmed digits. Blank, non-numeric and shorter keys
     * do nothing, so the text keys of openSpecialSection never arrive this way. An id that
     * checkFolderEVnEById rejects is ignored. An id below 1000000, or an enabled category, opens
     * directly. A hidden one shows a dialog whose action opens the sort screen with request code
     * SORT.
     */
    private void handleSpecialFolder(String folder) {
        try {
            if (folder != null && !folder.trim().equals("") && AppUtils.isValidNumber(folder) && folder.trim().length() >= 7) {
                int cateId = Integer.parseInt(folder);
                if (!Category.checkFolderEVnEById(this, cateId)) {
                    return;
                }
                if (cateId == 0 || cateId < 1000000 || CategoryUtils.isCateEnabledEVnE(this, cateId)) {
                    openSpecialSection(folder);
                } else {
                    WarningDialog.loadDialog(this, "This section is hidden", "Please unhide section to view its content.", "Close", "Go to settings", new Runnable() {
                        @Override
                        public void run() {
                            startActivityForResult(new Intent(EVnEActivityMain.this, SortCateActivity.class), CodeUtils.SORT);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the language hint once. The arrow's right margin is screen width / tab count / 2 plus
     * the converted 7 and 20. For example, a 1080 px screen with 4 tabs gives 135 plus those
     * offsets; with no adapter the count is 2. Once the hint is recorded as shown, later calls
     * hide it. Exceptions are printed.
     */
    private void showHintBox() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(this);
            int tabCount = pagerAdapter != null && pagerAdapter.getCount() > 0 ? pagerAdapter.getCount() : 2;
            ((LinearLayout.LayoutParams) hintArrow.getLayoutParams()).rightMargin = (int) (AppUtils.getScreenWidth() / tabCount / 2.0
                    + AppUtils.px2dp(7.0) + AppUtils.px2dp(20.0));
            if (!HintManager.isShowLanguageAppEvNE(this)) {
                if (hintText != null) {
                    MerriweatherFontUtils.validateFontsSans(hintText);
                }
                hintBox.setBackgroundResource(isNightMode ? R.drawable.background_hint_2_nm : R.drawable.background_hint_2);
                hintArrow.setBackgroundResource(isNightMode ? R.drawable.ic_blue_narrow_2_nm : R.drawable.ic_blue_narrow_2);
                hintLayout.setVisibility(View.VISIBLE);
                hintArrow.setVisibility(View.VISIBLE);
                HintManager.setShowHintLanguageAppEVnE(this, true);
            } else {
                hintLayout.setVisibility(View.GONE);
                hintArrow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the promo popup may show. After the first show is recorded, only a launch
     * with extraType 7 or 8 gets past the flag check. The current time, formatted to the minute
     * and parsed back, must then fall inside a fixed inclusive window given as literal strings.
     * Any parse error gives false.
     */
    private boolean isNewYearPromoActive() {
        try {
            if (ConfigUtils.isShowPoppupHpnyEVnE(this)) {
                if (extraType != 7 && extraType != 8) {
                    return false;
                }
            }
            String now = new SimpleDateFormat("HH:mm d/M/yyyy", Locale.getDefault()).format(new Date());
            DateFormat format = new SimpleDateFormat("HH:mm d/M/yyyy");
            long time = format.parse(now).getTime();
            long startTime = format.parse("00:00 17/2/2026").getTime();
            long endTime = format.parse("23:59 28/2/2026").getTime();
            return time >= startTime && time <= endTime;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void hideHintBox() {
        if (hintLayout != null) {
            hintLayout.setVisibility(View.GONE);
        }
        if (hintArrow != null) {
            hintArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the automatic location and stores it for the weather widget. When the extra config
     * turns the weather banner on, the label is the chosen location name. If that name is blank, a
     * default label is used, switching to the other label when the cleaned, lowercased province
     * name equals one of the listed spellings. The off-screen flag is cleared at once, before the
     * response arrives.
     */
    private void checkWeatherLocation() {
        ApiAdapter.getLocationAuto(this, new Callback() {
            public void handleResponse(LocationAuto location, String error) {
                if (location != null) {
                    WidgetUtils.saveWeatherLocation(EVnEActivityMain.this, location);
                    String configExtra = DynamicConfig.getConfigExtraAllApp(EVnEActivityMain.this);
                    boolean bannerWeatherActived = false;
                    String label;
                    if (configExtra != null) {
                        ExtraConfigAllApp configExtraAllApp = AppUtils.GSON.fromJson(configExtra, ExtraConfigAllApp.class);
                        if (configExtraAllApp != null) {
                            bannerWeatherActived = configExtraAllApp.banner_weather_actived;
                        }
                    }
                    if (bannerWeatherActived) {
                        label = WidgetUtils.getNameLocationChoose(EVnEActivityMain.this);
                        if (label == null || label.trim().equals("")) {
                            label = "Hà Nội";
                            String[] arrayHCM = new String[]{"ho chi minh", "tp hcm", "ho chi minh city", "tp ho chi minh", "thanh pho ho chi minh"};
                            for (int i = 0; i < arrayHCM.length; i++) {
                                if (AppUtils.cleanText(location.province_name.toLowerCase()).trim().equals(arrayHCM[i])) {
                                    label = "TP HCM";
                                }
                            }
                        }
                        if (viewPager != null && pagerAdapter != null) {
                            // instantiateItem returns the fragment the adapter already holds for
                            // page 0, and the label goes out only when that fragment is a
                            // HomeFragment.
                            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, 0);
                            if (fragment != null && (fragment instanceof HomeFragment)) {
                                EventBus.getDefault().postSticky(new EventBusReloadInfoWeather<>("FragmentHome.class", null, label));
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponse(Object o, String error) {
                handleResponse((LocationAuto) o, error);
            }
        });
        WidgetUtils.setOffSceen(this, false);
    }

    /**
     * Start page from the 7_extra_position extra. It is 0 when the key or the extras are absent.
     */
    private int getStartPosition() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getInt("7_extra_position", 0);
        }
        return 0;
    }

    /**
     * Routes a deep-link path to a screen. Paths ending in .html go to openHtmlLink, paths
     * containing /topic/ go to a topic screen, and / opens the home or video category. Other paths
     * are matched by cateCode against the loaded category tree, one to three segments deep. The
     * labelled blocks decide how many levels survive; a found category opens through
     * openCategoryPage, or through a dialog when hidden. If the tree is not ready, the call
     * repeats itself every 500 ms.
     */
    private void handleDeepLink(String path, String host, String url) {
        TrackUtils.savePreviousView(this, "deep_link");
        TrackUtils.saveFullLinkDeeplink(this, url);
        if (path == null) {
            return;
        }
        // The football home path gets an empty code and takes the multi-segment branch, where it
        // keeps the football category and no child level.
        boolean home = path.trim().equals("/bong-da");
        Category category;
        Category subCategory;
        Category childCategory;
        // each labelled block clears the category levels that were not resolved before the page is opened
        resolved: {
            withoutChild: {
                withoutSub: {
                    withoutCategory: {
                        // Article and author links go to openHtmlLink. Leaving withoutCategory
                        // this way clears all three levels, so nothing else opens.
                        if (path.endsWith(".html")) {
                            openHtmlLink(path, url);
                        } else {
                            boolean isTopic = path.contains("/topic/");
                            int i = 0;
                            if (!isTopic) {
                                categoryOnly: {
                                    if (!path.equals("/")) {
                                        String code;
                                        // Drops the leading slash, so /a/b gives code a/b. A path
                                        // without a leading slash, or the football home path,
                                        // gives an empty code.
                                        if (path.startsWith("/") && !home) {
                                            code = path.substring(1, path.length());
                                        } else {
                                            code = "";
                                        }
                                        if (path.endsWith("/")) {
                                            // The cut length comes from the code: for "/a/" the
                                            // code is "a/" (length 2) and becomes "a", so the
                                            // trailing slash is removed.
                                            // The substring bound must never exceed code's length.
                                            code = code.substring(0, code.length() - 1);
                                        }
                                        // A single segment with no slash left, for example /a or
                                        // /a/.
                                        if (!code.contains("/") && !home) {
                                            singleLevel: {
                                                if (host == null || !host.trim().equals("video.news.example")) {
                                                    // The anh and infographics codes open the sub-folder
                                                    // screen with a category built locally. They end
                                                    // with no category, so openCategoryPage is not
                                                    // called.
                                                    if (code.trim().equals("anh") || code.trim().equals("infographics")) {
                                                        Category photoCategory;
                                                        if (code.trim().equals("anh")) {
                                                            photoCategory = Category.newCate(1001018, "Ảnh");
                                                        } else {
                                                            photoCategory = null;
                                                        }
                                                        if (code.trim().equals("infographics")) {
                                                            photoCategory = Category.newCate(2222222, "Infographics");
                                                        }
                                                        if (photoCategory != null) {
                                                            Intent intent = new Intent(this, ClassUtils.getSubFolderActivity(this));
                                                            intent.putExtra("36_extra_sub_category", photoCategory);
                                                            intent.putExtra("6_extra_category", photoCategory);
                                                            startActivityForResult(intent, CodeUtils.SUB_CATEGORY);
                                                        }
                                                        break withoutCategory;
                                                    }
                                                    // Any other single code is searched among all
                                                    // categories, with two local entries inserted at
                                                    // positions 1 and 2 so their codes can match too.
                                                    // The first category whose cateCode equals code
                                                    // leaves through withoutSub and keeps only the
                                                    // category. With no match it leaves through
                                                    // withoutCategory and nothing opens.
                                                    if (!code.trim().equals("bong-da")) {
                                                        ArrayList<Category> categoriesAll = CategoryUtils.getCategoriesAll(this, true);
                                                        Category latest = Category.newCate(1004492, "Mới nhất");
                                                        latest.cateCode = "tin-tuc-24h";
                                                        // add(1, ...) needs the list to hold at least one
                                                        // category already.
                                                        categoriesAll.add(1, latest);
                                                        Category fastNews = Category.newCate(1005953, "Đọc nhanh");
                                                        fastNews.cateCode = "doc-nhanh";
                                                        categoriesAll.add(2, fastNews);
                                                        if (categoriesAll.size() > 0) {
                                                            Iterator<Category> iterator = categoriesAll.iterator();
                                                            String cateCode;
                                                            do {
                                                                if (!iterator.hasNext()) {
                                                                    break withoutCategory;
                                                                }
                                                                category = iterator.next();
                                                                cateCode = category.cateCode;
                                                            } while (cateCode == null || !cateCode.equals(code));
                                                            break withoutSub;
                                                        }
                                                        break withoutCategory;
                                                    }
                                                    // Code bong-da searches the football category's
                                                    // children by trimmed cateCode, and a match leaves
                                                    // singleLevel with that child as subCategory. A null
                                                    // football category opens nothing; one with no
                                                    // children opens alone.
                                                    category = Category.getCategory(this, 1002565);
                                                    Category[] children;
                                                    if (category == null || (children = category.children) == null
                                                            || children.length <= 0) {
                                                        break categoryOnly;
                                                    }
                                                    int length = children.length;
                                                    for (; i < length; i++) {
                                                        subCategory = children[i];
                                                        String cateCode = subCategory.cateCode;
                                                        if (cateCode != null && cateCode.trim().equals(code)) {
                                                            break singleLevel;
                                                        }
                                                    }
                                                    // No child matched, so the football category opens
                                                    // without a sub-category.
                                                    subCategory = null;
                                                } else {
                                                    // On the video host the code is matched against the
                                                    // video category's children. The loop never breaks,
                                                    // so the last matching child wins; a blank code
                                                    // matches none.
                                                    category = Category.getCategory(this, 1003834);
                                                    if (category == null) {
                                                        break categoryOnly;
                                                    }
                                                    Category[] children = category.children;
                                                    if (children == null || children.length <= 0) {
                                                        break categoryOnly;
                                                    }
                                                    int length = children.length;
                                                    subCategory = null;
                                                    for (; i < length; i++) {
                                                        Category child = children[i];
                                                        if (child.cateCode != null && !code.trim().equals("")
                                                                && child.cateCode.trim().equals(code.trim())) {
                                                            subCategory = child;
                                                        }
                                                    }
                                                }
                                            }
                                            // Single-segment results keep category and subCategory
                                            // and drop the child level.
                                            break withoutChild;
                                        }
                                        // Multi-segment path: a/b/c gives [a, b, c], and the
                                        // football home path gives [""].
                                        String[] segments = code.split("/");
                                        // This lookup acts as a readiness check: without the
                                        // category or its children, control jumps to the delayed
                                        // retry below. On the football home path the value also
                                        // stays in subCategory and is passed on to
                                        // openCategoryPage.
                                        subCategory = Category.getCategoryFromCategoryID(this, 1002567);
                                        if (subCategory != null) {
                                            Category[] children = subCategory.children;
                                            if (children != null && children.length > 0) {
                                                Progress.close();
                                                if (segments != null && segments.length > 0) {
                                                    // On the video host, segments[0] is matched against
                                                    // the video children only when there are at least
                                                    // two segments. The last match wins and no child
                                                    // level is kept.
                                                    if (host != null && host.trim().equals("video.news.example")) {
                                                        category = Category.getCategory(this, 1003834);
                                                        if (category == null) {
                                                            childCategory = null;
                                                            subCategory = null;
                                                        } else {
                                                            Category[] videoChildren = category.children;
                                                            if (videoChildren == null || videoChildren.length <= 0) {
                                                                childCategory = null;
                                                                subCategory = null;
                                                            } else {
                                                                subCategory = null;
                                                                for (Category child : videoChildren) {
                                                                    if (child.cateCode != null && segments.length >= 2
                                                                            && !segments[0].trim().equals("")
                                                                            && child.cateCode.trim().equals(segments[0])) {
                                                                        subCategory = child;
                                                                    }
                                                                }
                                                                childCategory = null;
                                                            }
                                                        }
                                                    } else if (!path.startsWith("/bong-da")) {
                                                        // General paths. A top-level category whose cateCode
                                                        // equals segments[0] becomes the category, a child
                                                        // matching segments[1] becomes subCategory, and with
                                                        // three or more segments a grandchild matching
                                                        // segments[2] becomes childCategory. Matching goes
                                                        // on through the later top-level categories, so a
                                                        // later parent with the same code replaces an
                                                        // earlier one.
                                                        subCategory = null;
                                                        childCategory = null;
                                                        category = null;
                                                        search: for (Category parent : CategoryUtils.getCategoriesAll(this, true)) {
                                                            if (!segments[0].trim().equals("")) {
                                                                String cateCode = parent.cateCode;
                                                                if (cateCode != null && cateCode.equals(segments[0])) {
                                                                    Category[] parentChildren = parent.children;
                                                                    if (parentChildren != null && parentChildren.length > 0) {
                                                                        for (Category child : parentChildren) {
                                                                            if (segments.length >= 2 && !segments[1].trim().equals("")) {
                                                                                String childCode = child.cateCode;
                                                                                if (childCode != null && childCode.equals(segments[1])) {
                                                                                    // With exactly two segments no grandchild is
                                                                                    // searched. A matching child with no grandchildren
                                                                                    // is kept as subCategory, but the child loop carries
                                                                                    // on, so the category is set after the loop.
                                                                                    if (segments.length != 2) {
                                                                                        Category[] grandChildren = child.children;
                                                                                        if (grandChildren == null || grandChildren.length <= 0) {
                                                                                            subCategory = child;
                                                                                            continue;
                                                                                        }
                                                                                        for (Category grandChild : grandChildren) {
                                                                                            if (segments.length >= 3 && !segments[2].trim().equals("")
                                                                                                    && grandChild.cateCode.equals(segments[2])) {
                                                                                                childCategory = grandChild;
                                                                                                break;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    category = parent;
                                                                                    subCategory = child;
                                                                                    continue search;
                                                                                }
                                                                            }
                                                                        }
                                                                        // segments[0] matched, but no child matched
                                                                        // segments[1], or the matching child had no
                                                                        // grandchildren: the parent becomes the category.
                                                                        category = parent;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // Football paths use the football category. On the
                                                        // football home path no child level is searched, and
                                                        // the readiness lookup stays in subCategory.
                                                        category = Category.getCategory(this, 1002565);
                                                        if (!home) {
                                                            Category[] footballChildren;
                                                            if (category != null
                                                                    && (footballChildren = category.children) != null
                                                                    && footballChildren.length > 0) {
                                                                int length = footballChildren.length;
                                                                int index = 0;
                                                                Category lastMatch = null;
                                                                // Football paths start with "bong-da" itself:
                                                                // split[1] is matched against the football children
                                                                // and split[2] against their children. lastMatch keeps
                                                                // the last child that matched but had no
                                                                // grandchildren.
                                                                football: while (true) {
                                                                    if (index < length) {
                                                                        subCategory = footballChildren[index];
                                                                        if (segments.length < 2 || segments[1].trim().equals("")
                                                                                || !subCategory.cateCode.equals(segments[1])) {
                                                                            index++;
                                                                            continue;
                                                                        }
                                                                        // segments.length is at least 2 here, because
                                                                        // segments[1] matched. A matching child with
                                                                        // grandchildren ends the search. A grandchild
                                                                        // matching segments[2] keeps all three levels; when
                                                                        // none matches, control falls to the end of the
                                                                        // loop, which keeps the child and clears
                                                                        // childCategory.
                                                                        if (segments.length != 1) {
                                                                            Category[] grandChildren = subCategory.children;
                                                                            if (grandChildren == null || grandChildren.length <= 0) {
                                                                                lastMatch = subCategory;
                                                                                index++;
                                                                                continue;
                                                                            }
                                                                            int childLength = grandChildren.length;
                                                                            // i is still 0 here, because nothing on this branch
                                                                            // has used it yet.
                                                                            for (; i < childLength; i++) {
                                                                                childCategory = grandChildren[i];
                                                                                if (segments.length >= 3 && !segments[2].trim().equals("")
                                                                                        && childCategory.cateCode.equals(segments[2])) {
                                                                                    break football;
                                                                                }
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // All children checked: the last match without
                                                                        // grandchildren, or null, becomes subCategory.
                                                                        subCategory = lastMatch;
                                                                    }
                                                                    childCategory = null;
                                                                    break;
                                                                }
                                                            } else {
                                                                childCategory = null;
                                                                subCategory = null;
                                                            }
                                                        } else {
                                                            childCategory = null;
                                                        }
                                                    }
                                                } else {
                                                    category = null;
                                                    childCategory = null;
                                                    subCategory = null;
                                                }
                                                // Chooses between the app and the web view. Up to
                                                // two segments, or three with a resolved grandchild,
                                                // stay in the app. Two segments with no subCategory,
                                                // three without a grandchild, and four or more open
                                                // the full link in the web view. For example, /a/b
                                                // with both known opens a and b, /a/x with x unknown
                                                // gives the web view, and so does /a/b/x.
                                                if (segments.length <= 3 && (segments.length != 3 || childCategory != null)) {
                                                    if (segments.length == 2 && subCategory == null) {
                                                        ActivityWebView.show(this, url);
                                                        return;
                                                    }
                                                    break resolved;
                                                }
                                                ActivityWebView.show(this, url);
                                                return;
                                            }
                                        }
                                        // categories are not loaded yet: retry later
                                        viewPager.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A retry opens the progress dialog only when none
                                                // is open and the launch splash exists and is gone,
                                                // so it never covers the splash. Each retry
                                                // re-enters with the same arguments every 500 ms
                                                // until the tree is ready.
                                                if (!Progress.isOpen()
                                                        && findViewById(R.id.layoutSplashScreen) != null
                                                        && findViewById(R.id.layoutSplashScreen).getVisibility() == View.GONE) {
                                                    Progress.open(EVnEActivityMain.this);
                                                }
                                                handleDeepLink(path, host, url);
                                            }
                                        }, 500L);
                                        return;
                                    }
                                    // Path /: the video host opens a locally built video category
                                    // and any other host opens the home category, both without
                                    // sub-levels.
                                    if (host != null && host.trim().equals("video.news.example")) {
                                        category = Category.newCate(1003834, "Video");
                                    } else {
                                        category = Category.newCate(1000000, "Trang chủ");
                                    }
                                }
                                break withoutSub;
                            }
                            String[] parts;
                            String topicCode;
                            // Topic links take the text after the last hyphen as the id.
                            // /topic/name-123 gives 123, but /topic/name-123/ gives 123/, which is
                            // not all digits and opens the web view.
                            if (path.contains("-") && (parts = path.split("-")) != null && parts.length > 0) {
                                topicCode = parts[parts.length - 1];
                            } else {
                                topicCode = "";
                            }
                            String configTopic;
                            Topic[] topics;
                            Topic topic;
                            // The topic config is parsed from JSON and searched by id, and the
                            // last match wins. A matching topic opens with its title and object. A
                            // numeric id with no match opens the topic screen with the id only.
                            if (topicCode != null && !topicCode.trim().equals("") && TextUtils.isDigitsOnly(topicCode)
                                    && (configTopic = DynamicConfig.getConfigTopic(this)) != null
                                    && (topics = AppUtils.GSON.fromJson(configTopic, Topic[].class)) != null
                                    && topics.length > 0) {
                                topic = null;
                                for (; i < topics.length; i++) {
                                    if (topics[i].topicId == Integer.parseInt(topicCode)) {
                                        topic = topics[i];
                                    }
                                }
                            } else {
                                topic = null;
                            }
                            if (topic != null) {
                                Intent intent = new Intent(this, ClassUtils.getActivityTopicDetail(this));
                                intent.putExtra("15_extra_id", Integer.parseInt("" + topic.topicId));
                                intent.putExtra("16_extra_title", topic.title);
                                intent.putExtra("17_extra_topic", topic);
                                intent.putExtra("48_area", true);
                                intent.putExtra("57_vn_source_detail", "Banner");
                                startActivity(intent);
                            } else if (topicCode != null && !topicCode.trim().equals("") && TextUtils.isDigitsOnly(topicCode)) {
                                Intent intent = new Intent(this, ClassUtils.getActivityTopicDetail(this));
                                intent.putExtra("15_extra_id", Integer.parseInt("" + topicCode));
                                intent.putExtra("57_vn_source_detail", "Banner");
                                startActivity(intent);
                            } else {
                                ActivityWebView.show(this, url);
                            }
                        }
                    }
                    category = null;
                }
                subCategory = null;
            }
            childCategory = null;
        }
        // Progress is closed before the category opens or the hidden-section dialog appears.
        if (category != null) {
            Progress.close();
            if (CategoryUtils.isCateEnabled(this, category.categoryId)) {
                openCategoryPage(category, subCategory, childCategory, path);
            } else {
                final Category category17 = category;
                final Category category18 = subCategory;
                final Category category19 = childCategory;
                // The dialog's action opens the sort screen and starts openCategoryWhenEnabled, so
                // the page opens on its own once the user enables the category.
                WarningDialog.loadDialog(this, "Chuyên mục đang ẩn", "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy", "Thiết lập", new Runnable() {
                    @Override
                    public void run() {
                        startActivityForResult(new Intent(EVnEActivityMain.this, SortCateActivity.class), CodeUtils.SORT);
                        openCategoryWhenEnabled(category17, category18, category19, path);
                    }
                });
            }
        }
    }

    /**
     * Same routing as handleDeepLink, for smart-banner links whose path embeds a full site
     * address. That prefix is stripped first so the rest is a site path. On the video host a
     * single segment is checked before the photo codes, category 1003450 gets local children
     * before matching, and retries call this method with the stripped path.
     */
    private void handleSmartAppBanner(String path, String host, String url, String scheme) {
        String strippedPath = path;
        TrackUtils.savePreviousView(this, "smart_app_banner");
        if (path == null) {
            return;
        }
        // At most one prefix is removed, and the main-site check runs on the result of the beta
        // check.
        if (path.startsWith("/https://beta.news.example/")) {
            strippedPath = path.replace("/https://beta.news.example", "");
        }
        final String path2 = strippedPath.startsWith("/https://news.example/") ? strippedPath.replace("/https://news.example", "") : strippedPath;
        boolean home = path2.trim().equals("/bong-da");
        Category category;
        Category subCategory;
        Category childCategory;
        // each labelled block clears the category levels that were not resolved before the page is opened
        resolved: {
            withoutChild: {
                withoutSub: {
                    withoutCategory: {
                        if (path2.endsWith(".html")) {
                            openHtmlLink(path2, url);
                        } else {
                            boolean isTopic = path2.contains("/topic/");
                            int i = 0;
                            if (!isTopic) {
                                // Path /: the locally built video or home category opens alone, as
                                // in handleDeepLink.
                                if (path2.equals("/")) {
                                    if (host != null && host.trim().equals("video.news.example")) {
                                        category = Category.newCate(1003834, "Video");
                                    } else {
                                        category = Category.newCate(1000000, "Trang chủ");
                                    }
                                } else {
                                    String code;
                                    // Drops the leading slash; the football home path, or a path
                                    // without one, gives an empty code.
                                    if (path2.startsWith("/") && !home) {
                                        code = path2.substring(1, path2.length());
                                    } else {
                                        code = "";
                                    }
                                    if (path2.endsWith("/")) {
                                        code = code.substring(0, code.length() - 1);
                                    }
                                    // Multiple segments or the football home path: same readiness
                                    // check, matching and retry as in handleDeepLink.
                                    if (code.contains("/") || home) {
                                        String[] segments = code.split("/");
                                        subCategory = Category.getCategoryFromCategoryID(this, 1002567);
                                        if (subCategory != null) {
                                            Category[] children = subCategory.children;
                                            if (children != null && children.length > 0) {
                                                Progress.close();
                                                // On the video host, segments[0] is matched among
                                                // the video children when there are at least two
                                                // segments; the last match wins.
                                                if (segments != null && segments.length > 0) {
                                                    if (host != null && host.trim().equals("video.news.example")) {
                                                        category = Category.getCategory(this, 1003834);
                                                        Category[] videoChildren;
                                                        if (category != null && (videoChildren = category.children) != null
                                                                && videoChildren.length > 0) {
                                                            subCategory = null;
                                                            for (Category child : videoChildren) {
                                                                if (child.cateCode != null && segments.length >= 2
                                                                        && !segments[0].trim().equals("")
                                                                        && child.cateCode.trim().equals(segments[0])) {
                                                                    subCategory = child;
                                                                }
                                                            }
                                                            childCategory = null;
                                                        } else {
                                                            childCategory = null;
                                                            subCategory = null;
                                                        }
                                                    } else if (!path2.startsWith("/bong-da")) {
                                                        // General paths: every parent is visited, and
                                                        // category 1003450 is first given its extra children
                                                        // so they can match segments[1].
                                                        subCategory = null;
                                                        category = null;
                                                        childCategory = null;
                                                        search: for (Category parent : CategoryUtils.getCategoriesAll(this, true)) {
                                                            // the opinion section also lists "most commented" and "authors"
                                                            if (parent != null && parent.categoryId == 1003450) {
                                                                Category[] parentChildren = parent.children;
                                                                if (parentChildren != null && parentChildren.length > 0) {
                                                                    // The children are scanned for ids 4000000 and
                                                                    // 7000000. A missing one is added locally: 4000000
                                                                    // at the front with code binh-luan-nhieu, and
                                                                    // 7000000 at the end with code tac-gia.
                                                                    boolean hasMostCommented = false;
                                                                    boolean hasAuthors = false;
                                                                    for (Category child : parentChildren) {
                                                                        int categoryId = child.categoryId;
                                                                        if (categoryId == 4000000) {
                                                                            hasMostCommented = true;
                                                                        } else if (categoryId == 7000000) {
                                                                            hasAuthors = true;
                                                                        }
                                                                    }
                                                                    ArrayList<Category> listChildrenCategory = new ArrayList<>();
                                                                    listChildrenCategory.addAll(Arrays.asList(parent.children));
                                                                    if (listChildrenCategory.size() > 0) {
                                                                        if (!hasMostCommented) {
                                                                            listChildrenCategory.add(0, Category.newCate(4000000, "Bình luận nhiều"));
                                                                            listChildrenCategory.get(0).cateCode = "binh-luan-nhieu";
                                                                        }
                                                                        if (!hasAuthors) {
                                                                            listChildrenCategory.add(Category.newCate(7000000, "Tác giả"));
                                                                            listChildrenCategory.get(listChildrenCategory.size() - 1).cateCode = "tac-gia";
                                                                        }
                                                                        Gson gson = AppUtils.GSON;
                                                                        // The list is copied through a Gson round trip into
                                                                        // a new array, which replaces the parent's children.
                                                                        // The added entries can then be matched by the
                                                                        // segment search below in the same pass.
                                                                        parent.children = gson.fromJson(gson.toJson(listChildrenCategory),
                                                                                Category[].class);
                                                                    }
                                                                }
                                                            }
                                                            // From here matching follows handleDeepLink:
                                                            // segments[0] for the parent, segments[1] for the
                                                            // child and segments[2] for the grandchild. A later
                                                            // parent with the same code replaces an earlier one.
                                                            if (!segments[0].trim().equals("")) {
                                                                String cateCode = parent.cateCode;
                                                                if (cateCode != null && cateCode.equals(segments[0])) {
                                                                    Category[] parentChildren = parent.children;
                                                                    if (parentChildren != null && parentChildren.length > 0) {
                                                                        for (Category child : parentChildren) {
                                                                            if (segments.length >= 2 && !segments[1].trim().equals("")
                                                                                    && child.cateCode.equals(segments[1])) {
                                                                                if (segments.length != 2) {
                                                                                    Category[] grandChildren = child.children;
                                                                                    if (grandChildren == null || grandChildren.length <= 0) {
                                                                                        subCategory = child;
                                                                                        continue;
                                                                                    }
                                                                                    for (Category grandChild : grandChildren) {
                                                                                        if (segments.length >= 3 && !segments[2].trim().equals("")
                                                                                                && grandChild.cateCode.equals(segments[2])) {
                                                                                            childCategory = grandChild;
                                                                                            break;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                category = parent;
                                                                                subCategory = child;
                                                                                continue search;
                                                                            }
                                                                        }
                                                                        category = parent;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // Football paths use the football category. On the
                                                        // football home path the readiness lookup stays in
                                                        // subCategory, and childCategory is cleared.
                                                        category = Category.getCategory(this, 1002565);
                                                        if (!home) {
                                                            Category[] footballChildren;
                                                            if (category != null
                                                                    && (footballChildren = category.children) != null
                                                                    && footballChildren.length > 0) {
                                                                int length = footballChildren.length;
                                                                int index = 0;
                                                                Category lastMatch = null;
                                                                // segments[1] picks a football child and segments[2]
                                                                // its grandchild. A child that matches and has
                                                                // grandchildren ends the search, with or without a
                                                                // grandchild match. A child that matches but has no
                                                                // grandchildren is kept in lastMatch while the scan
                                                                // continues.
                                                                football: while (true) {
                                                                    if (index < length) {
                                                                        subCategory = footballChildren[index];
                                                                        if (segments.length < 2 || segments[1].trim().equals("")
                                                                                || !subCategory.cateCode.equals(segments[1])) {
                                                                            index++;
                                                                            continue;
                                                                        }
                                                                        if (segments.length != 1) {
                                                                            Category[] grandChildren = subCategory.children;
                                                                            // Unlike handleDeepLink, a matching child that has
                                                                            // grandchildren but no split[2] match stops the
                                                                            // search and returns the child alone.
                                                                            if (grandChildren != null && grandChildren.length > 0) {
                                                                                int childLength = grandChildren.length;
                                                                                for (; i < childLength; i++) {
                                                                                    childCategory = grandChildren[i];
                                                                                    if (segments.length >= 3 && !segments[2].trim().equals("")
                                                                                            && childCategory.cateCode.equals(segments[2])) {
                                                                                        break football;
                                                                                    }
                                                                                }
                                                                                childCategory = null;
                                                                                break;
                                                                            }
                                                                            lastMatch = subCategory;
                                                                            index++;
                                                                            continue;
                                                                        }
                                                                    } else {
                                                                        // All children checked: the last match without
                                                                        // grandchildren, or null, becomes subCategory.
                                                                        subCategory = lastMatch;
                                                                    }
                                                                    childCategory = null;
                                                                    break;
                                                                }
                                                            } else {
                                                                childCategory = null;
                                                                subCategory = null;
                                                            }
                                                        } else {
                                                            childCategory = null;
                                                        }
                                                    }
                                                } else {
                                                    category = null;
                                                    childCategory = null;
                                                    subCategory = null;
                                                }
                                                // Same app-or-web-view decision as handleDeepLink:
                                                // for example, /a/x with x unknown opens the full
                                                // link in the web view.
                                                if (segments.length <= 3 && (segments.length != 3 || childCategory != null)) {
                                                    if (segments.length == 2 && subCategory == null) {
                                                        ActivityWebView.show(this, url);
                                                        return;
                                                    }
                                                    break resolved;
                                                }
                                                ActivityWebView.show(this, url);
                                                return;
                                            }
                                        }
                                        // categories are not loaded yet: retry later
                                        viewPager.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!Progress.isOpen()
                                                        && findViewById(R.id.layoutSplashScreen) != null
                                                        && findViewById(R.id.layoutSplashScreen).getVisibility() == View.GONE) {
                                                    Progress.open(EVnEActivityMain.this);
                                                }
                                                // The retry passes path2, so the stripped path is
                                                // used again and the prefix check finds nothing more
                                                // to remove.
                                                handleSmartAppBanner(path2, host, url, scheme);
                                            }
                                        }, 500L);
                                        return;
                                    }
                                    // Single segment on the video host: the last child whose
                                    // trimmed cateCode equals the code becomes subCategory. A null
                                    // video category opens nothing, and one with no children opens
                                    // alone.
                                    if (host != null && host.trim().equals("video.news.example")) {
                                        category = Category.getCategory(this, 1003834);
                                        if (category != null) {
                                            Category[] children = category.children;
                                            if (children != null && children.length > 0) {
                                                int length = children.length;
                                                subCategory = null;
                                                for (; i < length; i++) {
                                                    Category child = children[i];
                                                    if (child.cateCode != null && !code.trim().equals("")
                                                            && child.cateCode.trim().equals(code.trim())) {
                                                        subCategory = child;
                                                    }
                                                }
                                                break withoutChild;
                                            }
                                        }
                                    } else {
                                        // Photo codes open the sub-folder screen and nothing else,
                                        // as in handleDeepLink.
                                        if (code.trim().equals("anh") || code.trim().equals("infographics")) {
                                            Category photoCategory;
                                            if (code.trim().equals("anh")) {
                                                photoCategory = Category.newCate(1001018, "Ảnh");
                                            } else {
                                                photoCategory = null;
                                            }
                                            if (code.trim().equals("infographics")) {
                                                photoCategory = Category.newCate(2222222, "Infographics");
                                            }
                                            if (photoCategory != null) {
                                                Intent intent = new Intent(this, ClassUtils.getSubFolderActivity(this));
                                                intent.putExtra("36_extra_sub_category", photoCategory);
                                                intent.putExtra("6_extra_category", photoCategory);
                                                startActivityForResult(intent, CodeUtils.SUB_CATEGORY);
                                            }
                                            break withoutCategory;
                                        }
                                        // Other single codes are searched with the same two
                                        // locally inserted entries; only the category is kept.
                                        if (!code.trim().equals("bong-da")) {
                                            ArrayList<Category> categoriesAll = CategoryUtils.getCategoriesAll(this, true);
                                            Category latest = Category.newCate(1004492, "Mới nhất");
                                            latest.cateCode = "tin-tuc-24h";
                                            categoriesAll.add(1, latest);
                                            Category fastNews = Category.newCate(1005953, "Đọc nhanh");
                                            fastNews.cateCode = "doc-nhanh";
                                            categoriesAll.add(2, fastNews);
                                            if (categoriesAll.size() > 0) {
                                                Iterator<Category> iterator = categoriesAll.iterator();
                                                String cateCode;
                                                do {
                                                    if (!iterator.hasNext()) {
                                                        break withoutCategory;
                                                    }
                                                    category = iterator.next();
                                                    cateCode = category.cateCode;
                                                } while (cateCode == null || !cateCode.equals(code));
                                                break withoutSub;
                                            }
                                            break withoutCategory;
                                        }
                                        // Code bong-da: a football child whose trimmed cateCode
                                        // equals the code is kept as subCategory. With no match
                                        // subCategory is cleared and the football category opens
                                        // alone; a null football category opens nothing.
                                        category = Category.getCategory(this, 1002565);
                                        if (category != null) {
                                            Category[] children = category.children;
                                            if (children != null && children.length > 0) {
                                                int length = children.length;
                                                for (; i < length; i++) {
                                                    subCategory = children[i];
                                                    String cateCode = subCategory.cateCode;
                                                    if (cateCode != null && cateCode.trim().equals(code)) {
                                                        break withoutChild;
                                                    }
                                                }
                                                subCategory = null;
                                                break withoutChild;
                                            }
                                        }
                                    }
                                }
                                break withoutSub;
                            }
                            String[] parts;
                            String topicCode;
                            // Topic ids are taken after the last hyphen, and lookup and fallback
                            // match handleDeepLink.
                            if (path2.contains("-") && (parts = path2.split("-")) != null && parts.length > 0) {
                                topicCode = parts[parts.length - 1];
                            } else {
                                topicCode = "";
                            }
                            String configTopic;
                            Topic[] topics;
                            Topic topic;
                            if (topicCode != null && !topicCode.trim().equals("") && TextUtils.isDigitsOnly(topicCode)
                                    && (configTopic = DynamicConfig.getConfigTopic(this)) != null
                                    && (topics = AppUtils.GSON.fromJson(configTopic, Topic[].class)) != null
                                    && topics.length > 0) {
                                topic = null;
                                for (; i < topics.length; i++) {
                                    if (topics[i].topicId == Integer.parseInt(topicCode)) {
                                        topic = topics[i];
                                    }
                                }
                            } else {
                                topic = null;
                            }
                            if (topic != null) {
                                Intent intent = new Intent(this, ClassUtils.getActivityTopicDetail(this));
                                intent.putExtra("15_extra_id", Integer.parseInt("" + topic.topicId));
                                intent.putExtra("16_extra_title", topic.title);
                                intent.putExtra("17_extra_topic", topic);
                                intent.putExtra("48_area", true);
                                intent.putExtra("57_vn_source_detail", "Banner");
                                startActivity(intent);
                            } else if (topicCode != null && !topicCode.trim().equals("") && TextUtils.isDigitsOnly(topicCode)) {
                                Intent intent = new Intent(this, ClassUtils.getActivityTopicDetail(this));
                                intent.putExtra("15_extra_id", Integer.parseInt("" + topicCode));
                                intent.putExtra("57_vn_source_detail", "Banner");
                                startActivity(intent);
                            } else {
                                ActivityWebView.show(this, url);
                            }
                        }
                    }
                    category = null;
                }
                subCategory = null;
            }
            childCategory = null;
        }
        // Opening and the hidden-section dialog match handleDeepLink, and the stripped path is
        // passed on.
        if (category != null) {
            Progress.close();
            if (CategoryUtils.isCateEnabled(this, category.categoryId)) {
                openCategoryPage(category, subCategory, childCategory, path2);
            } else {
                final Category category19 = category;
                final Category category20 = subCategory;
                final Category category21 = childCategory;
                WarningDialog.loadDialog(this, "This section is hidden", "Please unhide section to view its content.", "Close", "Go to settings", new Runnable() {
                    @Override
                    public void run() {
                        startActivityForResult(new Intent(EVnEActivityMain.this, SortCateActivity.class), CodeUtils.SORT);
                        openCategoryWhenEnabled(category19, category20, category21, path2);
                    }
                });
            }
        }
    }

    /**
     * Called once per onCreate to reset per-launch state and record the open. When the
     * notification-suggestion time has getTimeRemaining of at least 3, its cycle restarts. If
     * notifications are also on and settings exist, the stored suggestion article and category are
     * zeroed. Exceptions are printed and skip the rest.
     */
    private void recordAppOpen() {
        try {
            long timeShowBoxSuggest = ConfigUtils.getTimeShowBoxSuggest(this);
            if (timeShowBoxSuggest != 0L && AppUtils.getTimeRemaining(timeShowBoxSuggest) >= 3) {
                ConfigUtils.setClickTextLaterViewBoxSuggestNotification(this, false);
                ConfigUtils.setShowBoxSuggestNotification(this, "");
                ConfigUtils.setStartNewCycle(this, true);
                ArrayList<Integer> settings = NotifyManager.getSettings(this);
                if (NotificationManagerCompat.from(this).areNotificationsEnabled() && settings != null && settings.size() > 0) {
                    ConfigUtils.setArticleIdShowBoxSuggest(this, 0);
                    ConfigUtils.setCategoryIdShowBoxSuggest(this, 0);
                }
            }
            // A hint name from config that differs from the stored one resets the close state of
            // the home hint and stores the new name, so a new hint can show even if the old one
            // was closed.
            HintConfig hintConfig = DynamicConfig.getHintConfig(this);
            if (hintConfig != null && hintConfig.getDisplay()
                    && !HintManager.getNamePreventiveHintHome(this).equals(hintConfig.getHintName())) {
                HintManager.resetHint(HintManager.CLOSE_PREVENTIVE_HINT_HOME);
                HintManager.setNamePreventiveHintHome(this, hintConfig.getHintName());
            }
            ArrayList<SaveDataTime> numberOpenApp = ConfigUtils.getNumberOpenApp(this);
            if (numberOpenApp == null) {
                numberOpenApp = new ArrayList<>();
            }
            // Each open gets an id equal to the list size before adding; the fourth open gets id
            // 3. The list is saved as JSON for requestInAppReview.
            SaveDataTime saveDataTime = new SaveDataTime();
            saveDataTime.id = numberOpenApp.size();
            saveDataTime.time = System.currentTimeMillis();
            numberOpenApp.add(saveDataTime);
            ConfigUtils.setCountNumberOpenApp(this, AppUtils.GSON.toJson(numberOpenApp));
            // Podcast and video playback settings, the history tab and the tracking values go back
            // to their defaults, so state from the last run does not carry into this one.
            PodcastUtils.setPodcastTimerPosition(this, 0);
            PodcastUtils.setPodcastIsEndEpisode(this, false);
            PodcastUtils.setPodcastAutoNext(this, true);
            VideoUtils.clearAllPosition(this);
            VideoUtils.setMute(this, true);
            VideoUtils.setMuteBoxVideo(this, true);
            VideoUtils.setVideoSocialPlaying(this, true);
            ConfigUtils.setPositionHistoryTab(this, 0);
            PodcastUtils.clearArticlePlaylist(this);
            PodcastUtils.clearArticlePlaylistAutoNext(this);
            TrackUtils.saveVnSourceTracking(this, "");
            TrackUtils.savePreviousView(this, "");
            TrackUtils.saveFullLinkDeeplink(this, "");
            // Every notification is enabled only while the first-open flag is unset, and the flag
            // is then stored.
            if (!ConfigUtils.isTheFirstOpenAppEVnE(this)) {
                NotifyManager.setAllEnabledEVnE(this, true);
                ConfigUtils.setTheFirstOpenAppEVnE(this, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a push-launched intent, only when messageId is non-empty. messageId can only be set
     * from intent extras, so getExtras is non-null below. Types 5, 7 and 8 open nothing here. For
     * other types, a category other than 1003888 opens the standard article screen; with 1003888,
     * type 6 opens a special folder after 3 s, article ids up to 1000000 only log the click, and
     * larger ids open the EVnE article screen.
     */
    private void handleNotificationIntent() {
        try {
            String notificationMessageId = this.messageId;
            if (notificationMessageId != null && !notificationMessageId.equals("")) {
                String notificationSource = this.articleSource;
                if (notificationSource != null && notificationSource.equals("Notification")) {
                    fadeOutView(findViewById(R.id.layoutSplashScreen));
                }
                getIntent().getExtras().getString("63_site_id", "-1");
                int articleId = getIntent().getExtras().getInt("4_extra_article_id", -1);
                int type = getIntent().getExtras().getInt("14_extra_type", -1);
                String jsonCategory = getIntent().getExtras().getString("6_extra_category", "");
                Category fromJson;
                boolean bookmarkParent;
                // The category JSON is parsed only when longer than 7 characters; shorter values
                // count as no category.
                if (jsonCategory != null && jsonCategory.trim().length() > 7
                        && (fromJson = AppUtils.GSON.fromJson(jsonCategory, Category.class)) != null
                        && fromJson.categoryId == 1003888) {
                    bookmarkParent = true;
                } else {
                    bookmarkParent = false;
                }
                if (type != 5 && type != 7 && type != 8) {
                    if (!bookmarkParent) {
                        this.articleOpened = true;
                        boolean isSave = getIntent().getExtras() != null ? getIntent().getExtras().getBoolean("49_save_article", false) : false;
                        Intent intent = new Intent(this, ClassUtils.getActivityArticleDetail(this));
                        intent.putExtra("35_extra_source", this.articleSource);
                        intent.putExtra("4_extra_article_id", articleId);
                        intent.putExtra("42_message_id", this.messageId);
                        intent.putExtra("49_save_article", isSave);
                        startActivityForResult(intent, CodeUtils.ARTICLE);
                    } else if (type == 6) {
                        // The folder id from 62_category_id is opened 3 s later through
                        // handleSpecialFolder, so its numeric-id and hidden-section rules apply.
                        final String catId = getIntent().getExtras().getString("62_category_id", "");
                        if (catId != null && !catId.trim().equals("")) {
                            View pager = viewPager;
                            if (pager != null) {
                                pager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleSpecialFolder(catId);
                                    }
                                }, 3000L);
                            }
                        }
                        // An article id of -1 (absent) is reported as 0.
                        sendNotificationClickLog(this.messageId, articleId == -1 ? 0 : articleId);
                    } else if (articleId <= 1000000) {
                        sendNotificationClickLog(this.messageId, articleId == -1 ? 0 : articleId);
                    } else {
                        this.articleOpened = true;
                        boolean isSave = getIntent().getExtras() != null ? getIntent().getExtras().getBoolean("49_save_article", false) : false;
                        Intent intent = new Intent(this, ClassUtils.getActivityArticleDetailEVnE(this));
                        intent.putExtra("35_extra_source", this.articleSource);
                        intent.putExtra("4_extra_article_id", articleId);
                        intent.putExtra("42_message_id", this.messageId);
                        intent.putExtra("49_save_article", isSave);
                        startActivityForResult(intent, CodeUtils.ARTICLE);
                    }
                }
                // Types 7 and 8 clear articleOpened, so onResume may still schedule the promo
                // popup.
                if (type == 7 || type == 8) {
                    this.articleOpened = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loginError() {
        Progress.close();
        AppMessageUtils.showAlertMessage(this, "Login failed.", "error", "snackbar_type_negative", true);
    }

    /**
     * Switches the bottom area between the dark style (true) and the normal themed style (false).
     * Exceptions are printed.
     */
    final void applyBarColors(boolean includeDarkValue) {
        try {
            if (includeDarkValue) {
                if (findViewById(R.id.navHostFragment) != null) {
                    // Uses the dark surface token's colour when navHostFragment exists and the
                    // token holds a colour with #; otherwise the bar keeps its colour.
                    String code = SystemDesignUtils.parseJsonStyleDictionaryColor(this, "ColorDarkTokens",
                            "surface.000.$value");
                    if (code != null && code.trim().length() > 0 && code.contains("#")) {
                        bottomNavView.setBackgroundColor(Color.parseColor(code));
                    }
                }
                bottomNavView.setElevation(0.0F);
                setBackgroundColor(R.id.lineBottom, getColor(R.color.transparent));
                bottomNavView.setItemIconTintList(getColorStateList(ResourceIdSetOne.tabIconVideoSocial));
                bottomNavView.setItemTextColor(getColorStateList(R.color.text_tab_video_social_color));
                bottomNavView.setItemActiveIndicatorColor(getColorStateList(R.color.active_tab_ideo_social_color));
                setBackgroundColor(R.id.statusBar, getColor(R.color.bg_statusbar_navibar_nm));
                // setSystemUiVisibility replaces the whole flag set, so the second call is the one
                // that stays in effect.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                View layoutBottomSystemBar = findViewById(R.id.layoutBottomSystemBar);
                if (layoutBottomSystemBar != null) {
                    ViewGroup.LayoutParams layoutParams = layoutBottomSystemBar.getLayoutParams();
                    if (layoutParams != null) {
                        // The bottom system-bar filler takes the navigation bar height last passed
                        // to checkNavigationBar.
                        layoutParams.height = navigationBarHeight;
                        layoutBottomSystemBar.setLayoutParams(layoutParams);
                        layoutBottomSystemBar.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                View layoutBottomSystemBar2 = findViewById(R.id.layoutBottomSystemBar);
                if (layoutBottomSystemBar2 != null) {
                    layoutBottomSystemBar2.setVisibility(View.GONE);
                }
                ConstraintLayout navHostFragment = findViewById(R.id.navHostFragment);
                if (navHostFragment != null) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(navHostFragment);
                    // In ConstraintSet, 4 is BOTTOM and 3 is TOP, so the content's bottom attaches
                    // to the top of the bottom container with margin 0.
                    constraintSet.connect(R.id.contentContainer, 4, R.id.bottomContainer, 3, 0);
                    constraintSet.applyTo(navHostFragment);
                }
                // Insets and theme colours are applied again for the normal style.
                checkNavigationBar(navigationBarHeight);
                refreshTheme();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Slides the popup down over 300 ms when it is visible; when the animation ends the popup is
     * GONE and extraType is -1. Both the close button and progress reaching 100 call this.
     */
    private void hideSplashOverlay() {
        View view = splashFrame;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_down);
            slideDown.setDuration(300L);
            slideDown.setFillAfter(false);
            slideDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    extraType = -1;
                    splashFrame.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            splashFrame.startAnimation(slideDown);
        }
    }

    /**
     * Fades a view to transparent, then hides it and puts hide_splash in the activity's intent. A
     * null view does nothing.
     */
    private void fadeOutView(final View view) {
        if (view != null) {
            view.animate().alpha(0.0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    try {
                        view.setVisibility(View.GONE);
                        getIntent().putExtra("hide_splash", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Keeps the update info for onBackPressed and starts the Play flow. UpdateAvailability 2
     * (UPDATE_AVAILABLE) with IMMEDIATE (1) allowed starts an immediate update that may delete
     * asset packs. 3 (DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) resumes an immediate update. The
     * call time is stored whether or not a flow starts, which spaces out checkGooglePlayUpdate; if
     * starting the flow throws, it is not stored.
     */
    private void handleUpdateState(final AppUpdateManager appUpdateManager, AppUpdateInfo helper) {
        try {
            this.inAppUpdateInfo = helper;
            if (helper.updateAvailability() == 2 && helper.isUpdateTypeAllowed(1)) {
                appUpdateManager.startUpdateFlowForResult(helper, this, AppUpdateOptions.newBuilder(1).setAllowAssetPackDeletion(true).build(), CodeUtils.UPDATE_STORE);
            } else if (helper.updateAvailability() == 3) {
                appUpdateManager.startUpdateFlowForResult(helper, 1, this, CodeUtils.UPDATE_STORE);
            }
            ConfigUtils.setTimeCallUpdateGooglePlay(this, System.currentTimeMillis());
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private static void onReviewComplete(Task task) {
    }

    /**
     * Launches the review dialog with the ReviewInfo from a successful request; a failed request
     * shows nothing.
     */
    private void launchReview(ReviewManager manager, Task task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(this, (ReviewInfo) task.getResult()).addOnCompleteListener(result -> onReviewComplete(result));
        }
    }

    /**
     * On a background thread, fetches up to 200 like and comment notifications from offset 0 for
     * the logged-in user. Those whose url is non-null and does not contain /qua-tang/ are counted.
     * When that count exceeds the stored notification list length, the home holder under view 1234
     * shows its notification badge. Without a user nothing is fetched.
     */
    private void syncArticleLikes() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    User user = MyVnExpress.getUser(EVnEActivityMain.this);
                    if (user != null) {
                        ApiAdapter.getListArticleLikeComment(EVnEActivityMain.this, 0, 200, user, new Callback() {
                            public void handleResponse(ArticleNotification[] articleNotifications, String message) {
                                if (articleNotifications != null) {
                                    try {
                                        int size = CommonUtils.getListNotification(EVnEActivityMain.this).length;
                                        ArrayList<ArticleNotification> countedNotifications = new ArrayList<>();
                                        if (articleNotifications.length > 0) {
                                            for (int i = 0; i < articleNotifications.length; i++) {
                                                String articleUrl = articleNotifications[i].url;
                                                if (articleUrl != null && !articleUrl.contains("/qua-tang/")) {
                                                    countedNotifications.add(articleNotifications[i]);
                                                }
                                            }
                                        }
                                        if (countedNotifications.size() > size) {
                                            View findViewById = viewPager.findViewById(1234);
                                            if (findViewById != null && findViewById.getTag() != null && (findViewById.getTag() instanceof CategoryPageHolder)) {
                                                ((CategoryPageHolder) findViewById.getTag()).setNotificationBadge(true);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onResponse(Object o, String message) {
                                handleResponse((ArticleNotification[]) o, message);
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
     * Binds the pager and bottom bar, then starts the launch work. With a network, the home tab
     * loads, the read-later message and weather check follow after 3 s, and the runnable handed to
     * setTempAction does the logging, syncs, login checks and update gate. Without a network, the
     * home tab loads and the splash fades at once. The theme is applied in both cases.
     */
    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        bottomNavContainer = findViewById(R.id.bottomContainer);
        contentContainer = findViewById(R.id.contentContainer);
        (bottomNavView = findViewById(R.id.bottomNavigation)).setOnItemSelectedListener(tabSelectedListener);
        bottomNavView.setOnItemReselectedListener(tabReselectedListener);
        // The active indicator size is set after the bar has been laid out.
        bottomNavView.post(new Runnable() {
            @Override
            public void run() {
                bottomNavView.setItemActiveIndicatorHeight(AppUtils.px2dp(28.0));
                bottomNavView.setItemActiveIndicatorWidth(AppUtils.px2dp(56.0));
            }
        });
        bottomNavView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                // The bottom inset becomes the bar's bottom margin, and the insets are returned
                // consumed so the bar's children do not apply them again.
                int systemWindowInsetBottom = windowInsets.getSystemWindowInsetBottom();
                if (systemWindowInsetBottom != bottomInset) {
                    bottomInset = systemWindowInsetBottom;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomNavView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.bottomMargin = systemWindowInsetBottom;
                    }
                }
                return windowInsets.consumeSystemWindowInsets();
            }
        });
        final View findViewById = findViewById(R.id.layoutSplashScreen);
        if (AppUtils.isNetworkAvailable(this)) {
            resetToHomeTab();
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Article> listArticleLaterRead = ReadUtils.getListArticleLaterRead(EVnEActivityMain.this);
                    if (listArticleLaterRead != null && listArticleLaterRead.size() > 0) {
                        // Shown only when the read-later list is non-empty; the plural s is added
                        // for more than one article.
                        AppMessageUtils.showAlertMessage(EVnEActivityMain.this, "You have " + listArticleLaterRead.size() + " article" + (listArticleLaterRead.size() > 1 ? "s" : "") + " saved to read later. <a href=\"#\">\n<u>Check out Read later</u></a>.", "alarm", "snackbar_type_info", true, -1);
                    }
                    if (!WidgetUtils.isAutoCheckLocation(EVnEActivityMain.this)) {
                        checkWeatherLocation();
                    }
                }
            }, 3000L);
            setTempAction(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The metric is the time from onCreate to this point, sent with app,
                            // Android and device details and the network type. performanceLogged
                            // makes it run once per activity.
                            if (!performanceLogged) {
                                ApiAdapter.pushLogPerformanceLoadData(get(), "android", AppUtils.getAppVersion(get()), "splashscreen", System.currentTimeMillis() - startTime, DeviceUtils.getAndroidVersion(), DeviceUtils.getDeviceName(), AppUtils.getNetworkType(get()), "", "", "");
                                performanceLogged = true;
                            }
                            if (WidgetUtils.isAutoCheckLocation(EVnEActivityMain.this)) {
                                LocationUtils.getAddressLocation(EVnEActivityMain.this, null);
                            }
                            // syncArticleLikes starts its own thread, so this thread goes on to
                            // the comment clear and the update check without waiting.
                            syncArticleLikes();
                            CommentUtils.clear(EVnEActivityMain.this);
                            checkGooglePlayUpdate();
                        }
                    }).start();
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 3 s, a logged-in user only sets loggedInFlag. Without a user,
                            // Google sign-in starts 20 s later unless the promo popup is visible
                            // then, in which case it is skipped and not retried.
                            if (AppUtils.isNetworkAvailable(EVnEActivityMain.this)) {
                                if (MyVnExpress.getUser(EVnEActivityMain.this) != null) {
                                    loggedInFlag = true;
                                } else if (viewPager != null) {
                                    viewPager.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (findViewById(R.id.frameSplashScreen) == null || findViewById(R.id.frameSplashScreen).getVisibility() != View.VISIBLE) {
                                                MyVnExpress.startGoogleSignIn(EVnEActivityMain.this, EVnEActivityMain.this);
                                            }
                                        }
                                    }, 20000L);
                                }
                            }
                        }
                    }, 3000L);
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            // Registers notifications, then, for a logged-in user, validates the
                            // token. A token error logs out. Success refreshes the session user
                            // and, on a new thread, the followed-author list and the podcast
                            // listening state.
                            NotifyManager.registerNotification(get(), false);
                            if (MyVnExpress.isLoggedIn(get())) {
                                ApiAdapter.getJwtToken(EVnEActivityMain.this, new Callback() {
                                    public void handleResponse(UserHolder userHolder, String error) {
                                        if (error != null && !error.trim().equals("")) {
                                            MyVnExpress.logout(EVnEActivityMain.this);
                                            updateTabs();
                                        } else {
                                            ApiAdapter.updateSession(get(), new Callback() {
                                                public void handleResponse(UserHolder userSyncHolder, String message) {
                                                    if (userSyncHolder != null) {
                                                        User user = userSyncHolder.user;
                                                        if (user != null) {
                                                            MyVnExpress.updateUser(user, get());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onResponse(Object o, String message) {
                                                    handleResponse((UserHolder) o, message);
                                                }
                                            });
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    FollowUtils.updateListAuthorFollow(get());
                                                    ApiAdapter.getPodcastHeard(EVnEActivityMain.this, new Callback() {
                                                        public void handleResponse(PodcastListened podcastListened, String message) {
                                                            PodcastUtils.savePodcastListenedApi(EVnEActivityMain.this, podcastListened);
                                                        }

                                                        @Override
                                                        public void onResponse(Object o, String message) {
                                                            handleResponse((PodcastListened) o, message);
                                                        }
                                                    });
                                                }
                                            }).start();
                                        }
                                    }

                                    @Override
                                    public void onResponse(Object o, String error) {
                                        handleResponse((UserHolder) o, error);
                                    }
                                });
                            }
                        }
                    };
                    // Update status 2 shows the update dialog and hands r to it. No config, no
                    // update, or any other status runs r at once.
                    UpdateConfig updateConfig = DynamicConfig.getUpdateConfig(get());
                    if (updateConfig == null || !updateConfig.hasUpdate()) {
                        r.run();
                    } else if (updateConfig.getStatus() == 2) {
                        UpdateDialog.checkUpdate(get(), updateConfig.getRequiredTitle(), updateConfig.getRequiredMessage(), r);
                    } else {
                        r.run();
                    }
                }
            });
        } else {
            resetToHomeTab();
            fadeOutView(findViewById);
        }
        refreshTheme();
    }

    /**
     * Clears the current podcast, then releases and destroys the player, only when a player
     * exists.
     */
    private void releaseAudio() {
        if (getAudioPlayer() != null) {
            setCurrentPodcast(null);
            getAudioPlayer().release();
            destroyAudio();
        }
    }

    /**
     * Applies a successful login. It clears read state, stores the user, runs onLoggedIn,
     * re-registers notifications, records the login type and flag, and sends tracking. It then
     * refreshes the user section of the page under view 1238. Exceptions, including a null user,
     * are printed.
     */
    private void onLoginResult(UserHolder userHolder, String loginType) {
        try {
            ReadUtils.clear(get());
            MyVnExpress.updateUser(userHolder.user, get());
            onLoggedIn();
            NotifyManager.registerNotification(this, true);
            TypeLogin.saveTypeLogin(get(), loginType);
            ConfigUtils.setLoggedIn(get(), true);
            EClick.trackingLoginAndRegister(this, "login", userHolder.user.email);
            VnExpress.trackingLoginSuccessGTM(get(), userHolder.user.id, loginType, TrackUtils.getPreviousView(this));
            View view = viewPager.findViewById(1238);
            if (view != null && view.getTag() != null && view.getTag() instanceof HomeCategoryFragment) {
                ((HomeCategoryFragment) view.getTag()).updateUserSection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openArticleDetail(int articleId) {
        Intent intent = new Intent(this, ClassUtils.getActivityArticleDetail(this));
        intent.putExtra("35_extra_source", "deep_link");
        intent.putExtra("4_extra_article_id", articleId);
        startActivityForResult(intent, CodeUtils.ARTICLE);
    }

    private void openHtmlLink(String url, final String fullLink) {
        String urlArticle = url.split("\\?")[0];
        String urlArticle2 = urlArticle.replace("/index.html", "").replace(".html", "");
        String[] urlList = urlArticle2.split("-");
        String newUrlArticle = urlList[urlList.length - 1];
        String idString = urlList[urlList.length - 1];
        // A last part containing p is taken as a suffix, so the part before it is used:
        // ...-4123456-p2 gives 4123456. A link ending in tong-thuat uses the part before tong.
        if (newUrlArticle.contains("p")) {
            idString = urlList[urlList.length - 2];
        } else if (newUrlArticle.trim().equals("thuat") && urlList.length > 2 && urlList[urlList.length - 2] != null && urlList[urlList.length - 2].equals("tong")) {
            idString = urlList[urlList.length - 3];
        }
        // Non-digit parts give 0. A digit string too large for int makes parseInt throw to the
        // caller.
        int storyId = idString.matches("[0-9]+") ? Integer.parseInt(idString) : 0;
        // Author links with a positive id open the author page, syncing authors first when none
        // are stored locally.
        if (url.startsWith("/tac-gia/") && storyId > 0) {
            ArrayList<Author> authors = Author.getAllAuthors(this);
            if (authors != null && !authors.isEmpty()) {
                openAuthorPage(storyId);
            } else {
                final int authorId = storyId;
                Author.syncOnline(this, new Runnable() {
                    @Override
                    public void run() {
                        openAuthorPage(authorId);
                    }
                });
            }
        } else if (storyId > 0 && idString.length() >= 7) {
            final int storyId2 = storyId;
            ApiAdapter.getArticleDetail(this, storyId2, 1, false, new Callback() {
                public void handleResponse(Article article, String message) {
                    if (article != null) {
                        Article article2 = new Article[]{article}[0];
                        // A podcast article opens the podcast screen with its JSON and autoplay.
                        // An article not meant for Android opens its share url in the web view
                        // when it has one. Anything else, including a failed fetch, opens the
                        // normal article screen.
                        if (article2 != null && article2.podcast != null && article2.getArticleType() == ArticleType.PODCAST) {
                            String json = AppUtils.GSON.toJson(article2);
                            Intent intent = new Intent(EVnEActivityMain.this, ClassUtils.getActivityPodcastDetail(EVnEActivityMain.this));
                            intent.putExtra("5_extra_articles", json);
                            intent.putExtra("38_extra_is_play", true);
                            startActivity(intent);
                        } else if (article2.isNotAndroid()) {
                            String articleShareUrl = article2.shareUrl;
                            if (articleShareUrl != null && articleShareUrl.trim().length() > 0) {
                                ActivityWebView.show(EVnEActivityMain.this, article2.shareUrl);
                            }
                        } else {
                            openArticleDetail(storyId2);
                        }
                    } else {
                        openArticleDetail(storyId2);
                    }
                }

                @Override
                public void onResponse(Object o, String message) {
                    handleResponse((Article) o, message);
                }
            });
        } else if (fullLink != null && fullLink.endsWith(".html")) {
            ActivityWebView.show(this, fullLink);
        }
    }

    /**
     * Adjusts the main container for the status and navigation bars. Bottom padding equal to the
     * navigation bar is applied only on API 29 (Q) and below; later versions get 0. In day mode
     * without the dark background, the status bar height becomes top padding. In night mode it
     * becomes a top margin, and with the dark background the top margin is 0.
     */
    @Override
    protected void checkNavigationBar(int bottomHeight) {
        try {
            this.navigationBarHeight = bottomHeight;
            View view = findViewById(R.id.navHostFragment);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            int statusBarHeightDefaultDimen = DeviceUtils.getStatusBarHeight(get());
            if (!ConfigUtils.isNightMode(get()) && !this.useDarkBackground) {
                layoutParams.topMargin = AppUtils.px2dp(0.0d);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    view.setPadding(0, statusBarHeightDefaultDimen, 0, bottomHeight);
                } else {
                    view.setPadding(0, statusBarHeightDefaultDimen, 0, 0);
                }
                view.setBackgroundColor(getColor(R.color.back_normal));
            } else {
                if (!this.useDarkBackground) {
                    layoutParams.topMargin = statusBarHeightDefaultDimen;
                    view.setBackgroundColor(getColor(R.color.back_night_mode));
                } else {
                    layoutParams.topMargin = 0;
                    view.setBackgroundColor(getColor(R.color.bg_darkmode));
                }
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    view.setPadding(0, 0, 0, bottomHeight);
                } else {
                    view.setPadding(0, 0, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the tab under view 1250 when its tag is a NorbeZaTab.
     */
    @Override
    public void refreshNorbeZaPage(boolean refreshNorbeZaOnly) {
        View pager = this.viewPager;
        if (pager != null) {
            View findViewById = pager.findViewById(1250);
            if (findViewById != null && findViewById.getTag() != null && (findViewById.getTag() instanceof NorbeZaTab)) {
                ((NorbeZaTab) findViewById.getTag()).refresh();
            }
        }
    }

    /**
     * After super.finish, the podcast player and receiver are released when a player exists, and
     * the podcast service stops. finishAffinity also finishes the activities below this one in the
     * task that share its affinity. Exceptions are printed.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            if (getAudioPlayer() != null) {
                releaseAudio();
                onDestroyPodcastReceiver();
            }
            stopServicePodcast();
            setResult(RESULT_CANCELED);
            finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of the visible pager page, used as the tab position by login refreshes and activity
     * results.
     */
    @Override
    public int getCurrentTabPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * Slides the bottom container down by its height plus the navigation bar height over 200 ms.
     * It then removes the container, passes 0 to setHeightBottomView and repositions a visible
     * mini player. A call while already hidden does nothing.
     */
    @Override
    public void hideBottomNav() {
        if (bottomNavVisible) {
            bottomNavVisible = false;
            bottomNavContainer.animate().translationY(bottomNavContainer.getHeight() + navigationBarHeight).setDuration(200L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    bottomNavContainer.setVisibility(View.GONE);
                    setHeightBottomView(0);
                    if (getPodcastsMiniPlayer() != null && getPodcastsMiniPlayer().getVisibility() == View.VISIBLE) {
                        onShowPodcastMiniplayer();
                    }
                }
            }).start();
        }
    }

    /**
     * Passes a Boolean logout flag to the tab under view 1250. Like every sticky handler here, it
     * removes the event whatever the target, so the next registration does not deliver it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void logoutEvent(EventBusLogout eventBus) {
        if (eventBus.isTarget("ActivityMain.class") && (eventBus.data instanceof Boolean)) {
            View findViewById = viewPager.findViewById(1250);
            if (findViewById != null && findViewById.getTag() != null && (findViewById.getTag() instanceof NorbeZaTab)) {
                ((NorbeZaTab) findViewById.getTag()).handleLogout((Boolean) eventBus.data);
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * Runs for every returned result. The home fragment always learns the current page, and
     * tracking is resent unless trackingBack suppresses it once. REGISTER, LOGIN, BOOKMARK and
     * COMMENT act only on RESULT_OK. NOTIFICATION clears the home badge, 26 handles the
     * notifications screen, and the switch covers settings and summary. DETAIL is checked
     * separately afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (this.viewPager != null) {
                EventBus.getDefault().postSticky(new EventBusItemIndex<>("FragmentHome.class", viewPager.getCurrentItem()));
            }
            if (this.trackingBack) {
                refreshCurrentTab();
            } else {
                this.trackingBack = true;
            }
            Category category = data != null && data.getExtras() != null
                    ? (Category) data.getExtras().getParcelable("6_extra_category") : null;
            if (requestCode != CodeUtils.REGISTER) {
                if (requestCode != CodeUtils.LOGIN) {
                    if (requestCode != CodeUtils.BOOKMARK) {
                        if (requestCode != CodeUtils.COMMENT) {
                            if (requestCode != 9) {
                                if (requestCode != CodeUtils.NOTIFICATION) {
                                    if (requestCode != 26) {
                                        switch (requestCode) {
                                            case CodeUtils.NOTIFICATION_SETTING:
                                                if (this.viewPager.getCurrentItem() == 0) {
                                                    View findViewById = viewPager.findViewById(1234);
                                                    if (findViewById != null && findViewById.getTag() != null && (findViewById.getTag() instanceof CategoryPageHolder)) {
                                                        ((CategoryPageHolder) findViewById.getTag()).refreshContent();
                                                    }
                                                }
                                                break;
                                            case CodeUtils.NORBEZA_SETTING:
                                                if (data != null && data.getExtras() != null
                                                        && data.getExtras().getBoolean("54_Change_data")) {
                                                    View norbezaPage = viewPager.findViewById(1250);
                                                    if (norbezaPage != null && norbezaPage.getTag() != null && (norbezaPage.getTag() instanceof NorbeZaTab)) {
                                                        ((NorbeZaTab) norbezaPage.getTag()).reloadData();
                                                    }
                                                }
                                                break;
                                            case CodeUtils.SUMMARY: {
                                                View fastNewsPage = viewPager.findViewById(1005953);
                                                if (fastNewsPage != null && fastNewsPage.getTag() != null && (fastNewsPage.getTag() instanceof FastNewsFragment)) {
                                                    ((FastNewsFragment) fastNewsPage.getTag()).refreshSummaries();
                                                }
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    } else if (resultCode == RESULT_OK) {
                                        if (data != null && data.getExtras() != null
                                                && data.getExtras().getString("6_extra_category") != null) {
                                            // The presence check is on "6_extra_category", but
                                            // "categoty_category" is parsed. onCategoryResponse
                                            // receives the parsed category.
                                            String json = data.getExtras().getString("categoty_category");
                                            Category parsed = json != null ? AppUtils.GSON.fromJson(json, Category.class) : null;
                                            if (parsed != null) {
                                                onCategoryResponse(parsed, null);
                                            }
                                        } else {
                                            // Without a returned category, page 1 refreshes the
                                            // user section under view 1238, and a logged-out state
                                            // clears the home badge.
                                            if (getCurrentTabPosition() == 1) {
                                                View view = viewPager.findViewById(1238);
                                                if (view != null && view.getTag() != null && (view.getTag() instanceof HomeCategoryFragment)) {
                                                    ((HomeCategoryFragment) view.getTag()).updateUserSection();
                                                }
                                            }
                                            if (MyVnExpress.getUser(get()) == null) {
                                                View homePage = viewPager.findViewById(1234);
                                                if (homePage != null && homePage.getTag() != null && (homePage.getTag() instanceof CategoryPageHolder)) {
                                                    ((CategoryPageHolder) homePage.getTag()).setNotificationBadge(false);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    View homePage = viewPager.findViewById(1234);
                                    if (homePage != null && homePage.getTag() != null && (homePage.getTag() instanceof CategoryPageHolder)) {
                                        ((CategoryPageHolder) homePage.getTag()).setNotificationBadge(false);
                                    }
                                }
                            }
                        } else if (resultCode == RESULT_OK) {
                            // A successful COMMENT result opens the comment list and a successful
                            // BOOKMARK result opens the bookmark list, both with request code 3.
                            startActivityForResult(new Intent(this, ActivityComment.class), 3);
                        }
                    } else if (resultCode == RESULT_OK) {
                        startActivityForResult(new Intent(this, ActivityBookmark.class), 3);
                    }
                } else if (resultCode == RESULT_OK) {
                    onLoggedIn();
                }
            } else if (resultCode == RESULT_OK) {
                // A successful registration is passed to ActivityRegister, then the current tab
                // reloads through loadTab.
                ActivityRegister.onRegisterResponse(this, requestCode, resultCode, data);
                loadTab(getCurrentTabPosition());
            }
            // After an article detail, refreshCount returns to 0 so the next login refresh reloads
            // the tab. The home content refreshes when page 0 is showing, and an in-app review may
            // be requested unless the config turns it off.
            if (requestCode == CodeUtils.DETAIL) {
                this.refreshCount = 0;
                if (this.viewPager.getCurrentItem() == 0) {
                    View view = viewPager.findViewById(1234);
                    if (view != null && view.getTag() != null && (view.getTag() instanceof CategoryPageHolder)) {
                        ((CategoryPageHolder) view.getTag()).refreshContent();
                    }
                }
                AppConfig appConfig = DynamicConfig.getAppConfig(this);
                if (appConfig != null && !appConfig.off_inapp_rating_app) {
                    requestInAppReview();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back handling in priority order. During a Play update download (installStatus 2,
     * DOWNLOADING) the press goes straight to the default behaviour. Otherwise a full-screen video
     * leaves full screen, a back-stack entry is popped, a page other than the first returns to
     * page 0, and the home fragment's inner pager returns to its first page. super runs only when
     * none of these returns first.
     */
    @Override
    public void onBackPressed() {
        try {
            AppUpdateInfo inAppUpdateInfo2 = this.inAppUpdateInfo;
            if (inAppUpdateInfo2 == null || inAppUpdateInfo2.installStatus() != 2) {
                if (getVideoPlayer() != null && getVideoPlayer().cancelFullScreen()) {
                    return;
                }
                // This is the framework fragment manager. After a pop, execution still reaches
                // super.onBackPressed.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStackImmediate();
                } else {
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                        return;
                    }
                    if (pagerAdapter != null) {
                        Fragment firstFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, 0);
                        if (firstFragment != null && firstFragment instanceof HomeFragment) {
                            ViewPager viewPager = ((HomeFragment) firstFragment).getViewPager();
                            if (viewPager != null && viewPager.getCurrentItem() != 0) {
                                viewPager.setCurrentItem(0);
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

    /**
     * Switches to the page that shows a category. 1000000 opens it in the home holder at once and
     * reloads the content page with that id. 1003834 and 1004685 switch to pages 2 and 1 and hand
     * a sub-category on by sticky event. 1006022 goes to page 3, and 3000003 selects the tab with
     * view id 1249. Other ids open in the home holder after 500 ms.
     */
    @Override
    protected void onCategoryResponse(Category category2, Category category3) {
        try {
            if (category2 != null) {
                switch (category2.categoryId) {
                    case 1000000: {
                        this.viewPager.setCurrentItem(0);
                        View findViewById = viewPager.findViewById(1234);
                        if (findViewById != null && findViewById.getTag() != null && (findViewById.getTag() instanceof CategoryPageHolder)
                                && (CategoryPageHolder) findViewById.getTag() != null) {
                            ((CategoryPageHolder) findViewById.getTag()).openCategory(category2, category3, false);
                        }
                        View contentPage = viewPager.findViewById(1000000);
                        if (contentPage != null && contentPage.getTag() != null && (contentPage.getTag() instanceof ContentViewHolder)) {
                            ((ContentViewHolder) contentPage.getTag()).onReload(true);
                        }
                        break;
                    }
                    case 1003834:
                        // A non-null sub-category reaches the video fragment as a sticky event;
                        // without one the page only switches.
                        this.viewPager.setCurrentItem(2);
                        if (category3 != null) {
                            EventBus.getDefault().postSticky(new EventBusOpenSubCategory<>("FragmentVideoHome.class", category2, category3, null, Boolean.FALSE));
                        }
                        break;
                    case 1004685:
                        this.viewPager.setCurrentItem(1);
                        if (category3 != null) {
                            EventBus.getDefault().postSticky(new EventBusOpenSubCategory<>("FragmentPodcastHome.class", category2, category3, null, Boolean.FALSE));
                        }
                        break;
                    case 1006022:
                        viewPager.setCurrentItem(3);
                        break;
                    case 3000003:
                        selectTabById(1249);
                        break;
                    default: {
                        if (this.viewPager.getCurrentItem() != 0) {
                            this.viewPager.setCurrentItem(0);
                        }
                        final View homePage = viewPager.findViewById(1234);
                        if (homePage != null && homePage.getTag() != null && (homePage.getTag() instanceof CategoryPageHolder)) {
                            final Category category4 = category2;
                            final Category category5 = category3;
                            // The delay runs after the switch to page 0, and the holder is read
                            // again from the view's tag when it fires.
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if ((CategoryPageHolder) homePage.getTag() != null) {
                                        ((CategoryPageHolder) homePage.getTag()).openCategory(category4, category5, true);
                                    }
                                }
                            }, 500L);
                        }
                        break;
                    }
                }
            } else if (getCurrentTabPosition() != pagerAdapter.getCount() - 1) {
                // A null category while not on the last page goes home, refreshes the home holder
                // and resets through loadTab(0).
                viewPager.setCurrentItem(0);
                View fragment = viewPager.findViewById(1234);
                if (fragment != null && fragment.getTag() != null && (fragment.getTag() instanceof CategoryPageHolder)) {
                    ((CategoryPageHolder) fragment.getTag()).refreshContent();
                }
                resetToHomeTab();
            } else {
                // resetToHomeTab moves to page 0 through loadTab, so the last page is set again
                // afterwards to stay there.
                resetToHomeTab();
                viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeConfigFromSettingPage(EventBusReloadYourNews eventBus) {
        if (eventBus.isTarget("ActivityMain.class") && (eventBus.data instanceof Boolean)) {
            this.yourNewsReload = (Boolean) eventBus.data;
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * Colours the status bar for day or night and sets light bar icons; nothing happens with the
     * dark background. SOFT_INPUT_ADJUST_PAN pans the window for the keyboard instead of resizing
     * it.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            if (!this.useDarkBackground) {
                if (!ConfigUtils.isNightMode(this)) {
                    setBackgroundColor(R.id.statusBar, getColor(R.color.bg_statusbar_navibar));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    setBackgroundColor(R.id.statusBar, getColor(R.color.bg_statusbar_navibar_nm));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the settings-screen flag that onLoggedIn reads.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckSettingScreen(EventBusLoadSettingScreen eventBus) {
        if (eventBus.isTarget("ActivityMain.class") && (eventBus.data instanceof Boolean)) {
            this.showSettingScreen = (Boolean) eventBus.data;
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);
        this.startTime = System.currentTimeMillis();
        // The launch splash is shown unless the start came from a device night-mode change or a
        // return from detail.
        if (!ConfigUtils.isChangeNightModeByDevice(this) && !ConfigUtils.isClickBackFromDetail(this)) {
            findViewById(R.id.layoutSplashScreen).setVisibility(View.VISIBLE);
        }
        if (getIntent().getExtras() != null) {
            this.articleSource = getIntent().getExtras().getString("35_extra_source", "");
            this.messageId = getIntent().getExtras().getString("42_message_id", "");
            this.userLocation = getIntent().getExtras().getString("50_location", "");
            this.deepLinkUrl = getIntent().getExtras().getString("64_deep_link", "");
            // extraType defaults to 1 when extras exist; without extras it stays 0.
            this.extraType = getIntent().getExtras().getInt("14_extra_type", 1);
        }
        this.nightMode = ConfigUtils.isNightMode(this);
        FrameLayout layoutMain = findViewById(R.id.mainScreen);
        // Portrait (1) is requested on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(1);
        }
        // recordAppOpen runs before the views are bound, so its per-launch resets are in place
        // when the pages load.
        recordAppOpen();
        setFullScreenView(layoutMain);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        hintArrow = findViewById(R.id.boxArrow);
        hintLayout = findViewById(R.id.boxHintLayout);
        hintBox = findViewById(R.id.boxHint);
        hintCloseButton = findViewById(R.id.boxHintClose);
        hintTitle = findViewById(R.id.boxHintTitle);
        hintText = findViewById(R.id.boxHintText);
        hintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("hint menu");
            }
        });
        hintCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHintBox();
            }
        });
        // loadAfterInit comes from the base activity and runs before initViews binds the pager
        // that the routing below uses.
        loadAfterInit();
        initViews();
        handleNotificationIntent();
        // Deep links are routed after handleNotificationIntent, and both may start activities.
        if (deepLinkUrl != null && !deepLinkUrl.trim().equals("")) {
            try {
                getIntent();
                Uri deepLinkUri = Uri.parse(this.deepLinkUrl);
                String path = deepLinkUri.getPath();
                String host = deepLinkUri.getHost();
                String scheme = deepLinkUri.getScheme();
                try {
                    if (host != null && host.trim().equals("openapp") && scheme != null && scheme.trim().equals("appvne") && path != null && (path.trim().startsWith("/https://beta.news.example/") || path.trim().startsWith("/https://news.example/"))) {
                        String url = deepLinkUri.toString();
                        handleSmartAppBanner(path, host,
                                url != null && url.trim().contains(scheme + "://" + host + "/")
                                ? url.replaceAll(scheme + "://" + host + "/", "") : url, scheme);
                    } else {
                        handleDeepLink(path, host, deepLinkUri.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If routing throws, a link ending in .html still opens in the web view.
                    if (deepLinkUri.toString().trim().endsWith(".html")) {
                        ActivityWebView.show(this, deepLinkUri.toString());
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            requestNotificationPermission();
        }
        setConnectNetwork(AppUtils.isNetworkAvailable(this));
    }

    /**
     * Sets the accept-update flag, then releases the video and audio players, services, the
     * podcast receiver and both timers before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        PreferenceKey.setAcceptUpdateVersion(get(), true);
        if (getVideoPlayer() != null) {
            getVideoPlayer().releasePlayer();
        }
        releaseAudio();
        stopServicePodcast();
        stopOnlineService();
        onDestroyPodcastReceiver();
        stopSessionTimer();
        stopMessageTimers();
        super.onDestroy();
    }

    /**
     * At the end of an episode, when auto-next is on and getPodcastIsEndEpisode is false, the mini
     * player is refilled from the current podcast after 1 s. Otherwise a playing podcast is paused
     * and reset. The fast-news page then stops its podcast if it was the last one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(EventBusEndPodcast eventBus) {
        if (eventBus.isTarget("ActivityMain.class")) {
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
                }, 1000L);
            } else if (getAudioPlayer() != null && getCurrentPodcast() != null) {
                getAudioPlayer().pause();
                getAudioPlayer().resetPodcast(this, getCurrentPodcast(), false);
            }
            View fastNewsView = viewPager.findViewById(1005953);
            if (fastNewsView != null && fastNewsView.getTag() != null && (fastNewsView.getTag() instanceof FastNewsFragment)) {
                ((FastNewsFragment) fastNewsView.getTag()).stopPodcastIfLast();
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * For a Boolean payload, hides the mini player when the fast-news page exists, pauses the
     * podcast tab under view 1247 and updates the home holder's mini player.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer eventBus) {
        if (eventBus.isTarget("ActivityMain.class") && (eventBus.data instanceof Boolean)) {
            View findViewById = viewPager.findViewById(1005953);
            if (findViewById != null && findViewById.getTag() != null && findViewById.getTag() instanceof FastNewsFragment) {
                getPodcastsMiniPlayer().setVisibility(View.GONE);
            }
            View podcastPage = viewPager.findViewById(1247);
            if (podcastPage != null && podcastPage.getTag() != null && (podcastPage.getTag() instanceof PodcastTab)) {
                ((PodcastTab) podcastPage.getTag()).pauseCurrentPage();
            }
            View homePage = viewPager.findViewById(1234);
            if (homePage != null && homePage.getTag() != null && (homePage.getTag() instanceof CategoryPageHolder)) {
                ((CategoryPageHolder) homePage.getTag()).updateMiniPlayer();
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 24 and 25 are KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN, and their key-up events are always
     * consumed. When the current page's menu item has id 1236, the shorts fragment is told to
     * enable volume. The item is read at the pager's current index, so the menu needs an item at
     * that index.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != 24 && keyCode != 25) {
            return super.onKeyUp(keyCode, event);
        }
        if (bottomNavView.getMenu().getItem(viewPager.getCurrentItem()).getItemId() == 1236) {
            EventBus.getDefault().postSticky(new EventBusEnableVolumn<>("ShortsFragmentEVnE.class", Boolean.TRUE));
        }
        return true;
    }

    /**
     * Post-login sync chain. Progress opens, saved items sync, then the ad segment is fetched and
     * the token checked. A token error logs out and closes progress. Otherwise the session user is
     * refreshed and the sort cache syncs. Then the pager is rebuilt on page 1 when the settings
     * screen is showing, or page 0 gets a sticky login refresh, and progress closes. Likes and
     * followed authors sync on a new thread.
     */
    public void onLoggedIn() {
        Progress.open(this);
        SavedUtils.syncOnline(this, new Runnable() {
            @Override
            public void run() {
                ApiAdapter.getMySegmentDfp(EVnEActivityMain.this);
                ApiAdapter.getJwtToken(EVnEActivityMain.this, new Callback() {
                    public void handleResponse(UserHolder userHolder, String error) {
                        if (error != null && !error.trim().equals("")) {
                            MyVnExpress.logout(EVnEActivityMain.this);
                            updateTabs();
                            Progress.close();
                        } else {
                            ApiAdapter.updateSession(get(), new Callback() {
                                public void handleResponse(UserHolder userSyncHolder, String message) {
                                    if (userSyncHolder != null) {
                                        User user = userSyncHolder.user;
                                        if (user != null) {
                                            MyVnExpress.updateUser(user, get());
                                        }
                                    }
                                    SortCache.sync(get(), new Runnable() {
                                        @Override
                                        public void run() {
                                            loggedInFlag = true;
                                            int currentTab = getCurrentTabPosition();
                                            if (currentTab == 1 && showSettingScreen) {
                                                setupViewPager();
                                                viewPager.setCurrentItem(1);
                                            } else {
                                                if (currentTab == 0) {
                                                    EventBus.getDefault().postSticky(new EventBusRefreshLogin<>("FragmentHome.class", Boolean.TRUE));
                                                }
                                                updateTabs();
                                            }
                                            Progress.close();
                                        }
                                    });
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            syncArticleLikes();
                                            FollowUtils.updateListAuthorFollow(get());
                                        }
                                    }).start();
                                }

                                @Override
                                public void onResponse(Object o, String message) {
                                    handleResponse((UserHolder) o, message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Object o, String error) {
                        handleResponse((UserHolder) o, error);
                    }
                });
            }
        });
    }

    /**
     * Accepts a Google token longer than 100 characters and exchanges it for a session; a shorter
     * or null token reports a login error. The login counts only when a user is returned and the
     * holder reports success. Progress closes either way after the response.
     */
    @Override
    public void onLoginSuccess(String token) {
        try {
            if (token != null && token.trim().length() > 100) {
                ApiAdapter.login(get(), LoginHolder.google(token), new Callback() {
                    public void handleResponse(UserHolder userHolder, String message) {
                        if (userHolder != null && userHolder.user != null && userHolder.isSuccessful()) {
                            onLoginResult(userHolder, "Google");
                            MyVnExpress.login(EVnEActivityMain.this);
                            AppMessageUtils.showAlertMessage(EVnEActivityMain.this, "Login successful.", "check_success", "snackbar_type_positive", true);
                        } else {
                            loginError();
                        }
                        Progress.close();
                    }

                    @Override
                    public void onResponse(Object o, String message) {
                        handleResponse((UserHolder) o, message);
                    }
                });
            } else {
                loginError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Boolean true pauses the podcast tab under view 1004685 when auto-next is on and the
     * episode flag is unset. False focuses the current podcast on the fast-news page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast eventBus) {
        if (eventBus.isTarget("ActivityMain.class")) {
            if (eventBus.data instanceof Boolean) {
                if ((Boolean) eventBus.data) {
                    if (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) {
                        View view = viewPager.findViewById(1004685);
                        if (view != null && view.getTag() != null && (view.getTag() instanceof PodcastTab)) {
                            ((PodcastTab) view.getTag()).pauseCurrentPage();
                        }
                    }
                } else {
                    View fastNewsPage = viewPager.findViewById(1005953);
                    if (fastNewsPage != null && fastNewsPage.getTag() != null && (fastNewsPage.getTag() instanceof FastNewsFragment)) {
                        ((FastNewsFragment) fastNewsPage.getTag()).focusCurrentPodcast();
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOpenAllShow(EventBusOpenAllShow eventBus) {
        if (eventBus.isTarget("ActivityMain.class")) {
            if (eventBus.data instanceof Boolean) {
                ((Boolean) eventBus.data).booleanValue();
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * A Category payload opens it along with its optional sub-category. Any other payload resets
     * to home through onCategoryResponse(null, null).
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOpenCategory(EventBusOpenCategory category) {
        if (category.isTarget("ActivityMain.class")) {
            boolean isCategory = category.category instanceof Category;
            Category subCategory = null;
            if (isCategory) {
                Category parentCategory = (Category) category.category;
                if (category.subCategory instanceof Category) {
                    subCategory = (Category) category.subCategory;
                }
                onCategoryResponse(parentCategory, subCategory);
            } else {
                onCategoryResponse(null, null);
            }
        }
        EventBus.getDefault().removeStickyEvent(category);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOpenDetailShow(EventBusOpenDetailShow eventBusOpenDetailShow) {
        if (eventBusOpenDetailShow.isTarget("ActivityMain.class")) {
            if (eventBusOpenDetailShow.data instanceof Article) {
                Article article = (Article) eventBusOpenDetailShow.data;
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusOpenDetailShow);
    }

    /**
     * Records the pause time that onResume compares against, and pauses a playing video.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.pausedAt = System.currentTimeMillis();
        try {
            if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
                getVideoPlayer().pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a Boolean payload, pauses the podcast tab under view 1247 and refreshes the home
     * holder's mini player.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayPausePodcastMiniPlayer(EventBusPlayPausePodcastMiniPlayer eventBus) {
        if (eventBus.isTarget("ActivityMain.class")) {
            if (eventBus.data instanceof Boolean) {
                ((Boolean) eventBus.data).booleanValue();
                View findViewById = viewPager.findViewById(1247);
                if (findViewById != null && findViewById.getTag() != null && (findViewById.getTag() instanceof PodcastTab)) {
                    ((PodcastTab) findViewById.getTag()).pauseCurrentPage();
                }
                View homePage = viewPager.findViewById(1234);
                if (homePage != null && homePage.getTag() != null && (homePage.getTag() instanceof CategoryPageHolder)) {
                    ((CategoryPageHolder) homePage.getTag()).updateMiniPlayer();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * Notification result. On grant (0, PERMISSION_GRANTED), every default category except
     * 1000000, 1111111 and 2222222 is subscribed, and the checked cells are saved to both stores.
     * On denial the three push flags are turned off and notifications are registered again with
     * false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CodeUtils.NOTIFICATION_REQUEST_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (permission.equals("android.permission.POST_NOTIFICATIONS")) {
                    if (result == 0) {
                        ArrayList<Category> list = Category.getDefaults(this);
                        ArrayList<Category> listCategorySubscribe = new ArrayList<>();
                        for (Category category2 : list) {
                            int categoryId = category2.categoryId;
                            if (categoryId != 1000000 && categoryId != 1111111 && categoryId != 2222222) {
                                listCategorySubscribe.add(category2);
                            }
                        }
                        ArrayList<NotifyCell> cells = NotifyManager.getCells(this, listCategorySubscribe);
                        for (int j = 0; j < cells.size(); j++) {
                            cells.get(j).checked = true;
                        }
                        NotifyManager.saveNotificationHoldersNotFullCate(this, cells);
                        ConfigUtils.setClickAllowPermissionNotification(this, true);
                        NotifyManager.saveNotificationHolders(this, cells);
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
                ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT");
            } else {
                ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH");
            }
        }
    }

    /**
     * The promo popup is scheduled on the first qualifying resume. setShowPoppupHpnyEVnE is stored
     * before showing, so later resumes pass isNewYearPromoActive only with extraType 7 or 8, and
     * the popup animation sets extraType to -1. The finally block sets pausedAt to now whatever
     * happens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (this.isNewYearPromoActive()) {
                if (!this.articleOpened) {
                    ConfigUtils.setShowPoppupHpnyEVnE(this, true);
                    showSplashWhenReady();
                }
            }
            this.registerNetworkCallback(true);
            this.setCurrentActivityName(ActivityType.MAIN_ACTIVITY_EVNE);
            BaseActivity.setScreenName("main_screen");
            if (this.getCountOpenPage() > 0) {
                this.setCountOpenPage();
            }
            ViewPager pager = this.viewPager;
            int p;
            if (pager != null) {
                p = pager.getCurrentItem();
                // A pause of at least 60,000 ms reloads the home holder from the start, or only
                // refreshes it when returning from detail, and hides the splash.
                if (this.pausedAt != 0L && System.currentTimeMillis() - this.pausedAt >= 60000L) {
                    try {
                        View view = this.viewPager.findViewById(1234);
                        if (view != null && view.getTag() != null && view.getTag() instanceof CategoryPageHolder) {
                            if (!ConfigUtils.isClickBackFromDetail(this)) {
                                ((CategoryPageHolder) view.getTag()).reload(0);
                            } else {
                                ((CategoryPageHolder) view.getTag()).refresh(false);
                            }
                        }
                        getIntent().putExtra("hide_splash", true);
                        findViewById(R.id.layoutSplashScreen).setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                p = 0;
            }
            // The return-from-detail flag is cleared once it has been read above, so it applies to
            // one resume only.
            ConfigUtils.setClickBackFromDetail(this, false);
            // Any page other than the first hides the launch splash.
            if (p > 0) {
                getIntent().putExtra("hide_splash", true);
                this.findViewById(R.id.layoutSplashScreen).setVisibility(View.GONE);
            }
            // With a player, the mini player is refilled from the current podcast. A playing
            // non-summary podcast shows an in-app message after 1 s, and a paused player with a
            // muted summary resumes with rising volume. Without a player the mini player is
            // hidden.
            if (this.getAudioPlayer() != null) {
                Article currentPodcast = this.getCurrentPodcast();
                if (currentPodcast != null) {
                    this.getPodcastsMiniPlayer().setDataPodcastMini(currentPodcast);
                    this.getPodcastsMiniPlayer().setAudioPlayer(this.getAudioPlayer());
                    this.getPodcastsMiniPlayer().resetThumbnail(this.getCurrentPodcast());
                    this.getPodcastsMiniPlayer().setIconPlay();
                    this.getPodcastsMiniPlayer().refreshTheme();
                }
                if (this.getAudioPlayer() != null) {
                    if (this.getAudioPlayer().isPlaying()) {
                        if (!currentPodcast.isSummaryArticle()) {
                            this.getPodcastsMiniPlayer().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showInappMessage(getPodcastsMiniPlayer());
                                }
                            }, 1000L);
                        }
                    } else if (this.getAudioPlayer().isMuteSummary()) {
                        this.getAudioPlayer().play();
                        this.getPodcastsMiniPlayer().setIconPlay();
                        this.getAudioPlayer().setVolumeInCreaseOrDecrease(true);
                    }
                }
            } else {
                this.getPodcastsMiniPlayer().setVisibility(View.GONE);
            }
            // The weather location is checked again only when the off-screen flag is set and no
            // location name is chosen.
            if (WidgetUtils.isOffSceen(this)) {
                String name = WidgetUtils.getNameLocationChoose(this);
                if (name == null || name.trim().equals("")) {
                    checkWeatherLocation();
                }
            }
            // The online-check service follows the login state on each resume.
            if (MyVnExpress.getUser(this) != null) {
                this.startOnlineService();
            } else {
                this.stopOnlineService();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            this.pausedAt = System.currentTimeMillis();
        }
    }

    /**
     * True repositions the mini player; false only resets its play icon.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowPodCastMiniPlayer(EventBusShowPlayerMinimize eventBus) {
        if (eventBus.isTarget("ActivityMain.class")) {
            if (eventBus.data instanceof Boolean) {
                if ((Boolean) eventBus.data) {
                    onShowPodcastMiniplayer();
                } else if (getPodcastsMiniPlayer() != null) {
                    getPodcastsMiniPlayer().setIconPlay();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * Registering delivers the latest sticky event of each subscribed type, which is why each
     * handler removes its event. The session time is written now, and both timers restart,
     * replacing earlier ones.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        ConfigUtils.setTimeChangeSession(this, System.currentTimeMillis());
        startSessionTimer();
        startMessagePolling(this);
    }

    /**
     * Unregisters from events and hides the in-app message. The timers are not cancelled here and
     * keep running until onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        hideInappMessage();
        unRegisterCallback();
    }

    /**
     * For a Boolean payload, resets the mini player's play icon.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave eventBus) {
        if (eventBus.isTarget("ActivityMain.class")) {
            if (eventBus.data instanceof Boolean) {
                if ((Boolean) eventBus.data && getAudioPlayer() != null) {
                    getAudioPlayer().isPlaying();
                }
                getPodcastsMiniPlayer().setIconPlay();
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * Updates the mini player's seek bar, and forwards the values to the podcast fragment when
     * page 1 is showing and the current podcast is not a summary.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing eventUpdatePodcastProcessing) {
        if (eventUpdatePodcastProcessing.isTarget("ActivityMain.class")) {
            // data and positionSeconds are unboxed without null checks. A missing value throws.
            Integer processingData = (Integer) eventUpdatePodcastProcessing.data;
            int processing = processingData;
            Integer durationData = (Integer) eventUpdatePodcastProcessing.positionSeconds;
            int duration = durationData;
            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().setUpdateSeekbar(processing, duration);
            }
            ViewPager pager = this.viewPager;
            if (pager != null && pager.getCurrentItem() == 1 && getCurrentPodcast() != null && !getCurrentPodcast().isSummaryArticle()) {
                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("FragmentPodcast.class", processingData, durationData));
            }
        }
        EventBus.getDefault().removeStickyEvent(eventUpdatePodcastProcessing);
    }

    /**
     * The target string here is EVnEActivityMain.class, not ActivityMain.class. A view id other
     * than -1 selects the first page whose tab viewId matches and checks the menu item at the same
     * index.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openPageOnTabBottom(EventBusOpenPageTab eventBus) {
        if (eventBus.isTarget("EVnEActivityMain.class")) {
            if (eventBus.data2 instanceof Boolean) {
                ((Boolean) eventBus.data2).booleanValue();
            }
            if (eventBus.data instanceof Integer) {
                int viewId = (Integer) eventBus.data;
                LogUtils.error("Click_View_More", "ActivityMain: " + viewId);
                if (viewId != -1 && this.viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        if (pagerAdapter.getTab(i).viewId == viewId) {
                            viewPager.setCurrentItem(i);
                            bottomNavView.getMenu().getItem(i).setChecked(true);
                            break;
                        }
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * Requests the legacy BLUETOOTH permission below API 31 (S) and BLUETOOTH_CONNECT from S on,
     * only when it is not granted (0 is PERMISSION_GRANTED). The popup flag is stored before the
     * request, and exceptions are swallowed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openRequestPermissionBluetooth(EventBusBluetoothIPermission eventBus) {
        if (eventBus.isTarget("ActivityMain.class") && (eventBus.data instanceof Boolean)) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH") != 0) {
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
                } else if (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") != 0) {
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
            } catch (Exception e) {
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * The base class handles the folder first, then handleSpecialFolder applies the numeric-id and
     * hidden-section rules.
     */
    @Override
    public void openSpecialFolder(String folderId) {
        super.openSpecialFolder(folderId);
        handleSpecialFolder(folderId);
    }

    /**
     * Moves to page 0 and, when its fragment is a HomeFragment, asks it to open the weather sheet.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openWeatherSheetBottom(EventBusOpenWeather eventBus) {
        if (eventBus.isTarget("ActivityMain.class") && (eventBus.data instanceof Boolean)) {
            if (this.viewPager != null) {
                this.viewPager.setCurrentItem(0);
            }
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, 0);
            if (fragment != null && fragment instanceof HomeFragment) {
                EventBus.getDefault().postSticky(new EventBusOpenWeatherSheetBottom<>("FragmentHome.class", Boolean.TRUE));
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * Fades the splash on a targeted Boolean event. When a player exists the method returns before
     * removing the event, so it stays sticky and is delivered again at the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveArticle(EventBusStopLoading eventBus) {
        if (eventBus.isTarget("EVnEActivityMain.class") && (eventBus.data instanceof Boolean)) {
            fadeOutView(findViewById(R.id.layoutSplashScreen));
            if (getAudioPlayer() != null) {
                return;
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * For a targeted event, reloads the current tab only when loadTab has not run since the last
     * DETAIL result (refreshCount 0), and sets pendingLoginRefresh either way.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLogin(EventBusRefreshLogin eventBus) {
        if (eventBus.isTarget("ActivityMain.class") && (eventBus.data instanceof Boolean)) {
            if (this.refreshCount == 0) {
                loadTab(getCurrentTabPosition());
            }
            this.pendingLoginRefresh = true;
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * Applies day or night colours to the pager, splash, divider, podcast title and bottom bar;
     * nothing changes with the dark background. As a colour int, -1 is white.
     */
    @Override
    protected void refreshTheme() {
        if (!this.useDarkBackground) {
            onChangeStatusBar();
            if (ConfigUtils.isNightMode(this)) {
                setBackgroundColor(R.id.viewPager, getColor(R.color.back_night_mode));
                setBackgroundColor(R.id.layoutSplashScreen, getColor(R.color.back_night_mode));
                setBackgroundColor(R.id.lineBottom, Color.parseColor("#4F4F4F"));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                setTextColor(R.id.title_item_podcast, -1);
                bottomNavView.setBackgroundColor(getColor(R.color.back_night_mode));
                bottomNavView.setItemIconTintList(getColorStateList(ResourceIdSetOne.tabIconNight));
                bottomNavView.setItemTextColor(getColorStateList(ResourceIdSetOne.tabTextNight));
                bottomNavView.setItemActiveIndicatorColor(getColorStateList(R.color.bg_tab_bottom_active_indicator_nm));
            } else {
                setBackgroundColor(R.id.viewPager, getColor(R.color.back_normal));
                setBackgroundColor(R.id.layoutSplashScreen, getColor(R.color.back_normal));
                setBackgroundColor(R.id.lineBottom, getColor(R.color.line));
                setTextColor(R.id.title_item_podcast, Color.parseColor("#222222"));
                bottomNavView.setBackgroundColor(getColor(R.color.back_normal));
                bottomNavView.setItemIconTintList(getColorStateList(ResourceIdSetOne.tabIconDay));
                bottomNavView.setItemTextColor(getColorStateList(ResourceIdSetOne.tabTextDay));
                bottomNavView.setItemActiveIndicatorColor(getColorStateList(R.color.bg_tab_bottom_active_indicator));
            }
        }
    }

    /**
     * Rebuilds the pager adapter and its badge for a targeted Boolean event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reloadTabBottom(EventBusReloadTabBottom eventBus) {
        if (eventBus.isTarget("ActivityMain.class") && (eventBus.data instanceof Boolean)) {
            setupViewPager();
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    /**
     * One-shot switch: false suppresses tracking for the next activity result only.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setTrackingBack(EventBusTrackingPage eventBus) {
        if (eventBus.isTarget("ActivityMain.class") && (eventBus.data instanceof Boolean)) {
            this.trackingBack = (Boolean) eventBus.data;
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    @Override
    public boolean isBottomNavVisible() {
        return bottomNavVisible;
    }

    /**
     * Makes the container visible before sliding it up over 200 ms, so the animation can be seen.
     * It then passes the bar's measured height to setHeightBottomView and repositions a visible
     * mini player.
     */
    @Override
    public void showBottomNav() {
        if (!bottomNavVisible) {
            bottomNavVisible = true;
            bottomNavContainer.setVisibility(View.VISIBLE);
            bottomNavContainer.animate().translationY(0.0F).setDuration(200L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setHeightBottomView(bottomNavView.getMeasuredHeight());
                    if (getPodcastsMiniPlayer() != null && getPodcastsMiniPlayer().getVisibility() == View.VISIBLE) {
                        onShowPodcastMiniplayer();
                    }
                }
            }).start();
        }
    }

    @Override
    public boolean isNightModeApplied() {
        return this.nightMode;
    }

    /**
     * Loads tab 0 through loadTab, which also increments refreshCount.
     */
    public void resetToHomeTab() {
        loadTab(0);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return get();
    }

    /**
     * Increments refreshCount, calls the page listener task's run() directly on the calling
     * thread, then moves the pager to index. Exceptions are printed.
     */
    public void loadTab(int index) {
        try {
            refreshCount++;
            new EVnEPageListenerTask(this, index).run();
            this.viewPager.setCurrentItem(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base handler runs first, then the tab with view id 1236 is selected.
     */
    @Override
    public void viewMoreVideo() {
        super.viewMoreVideo();
        selectTabById(1236);
    }

    /**
     * Re-themes the activity, refreshes the tabs, the mini player, the page under view 1238 and
     * the tab under view 1250.
     */
    @Override
    public void refreshThemeAll(boolean moveNewScreen) {
        refreshTheme();
        updateTabs();
        if (getPodcastsMiniPlayer() != null) {
            getPodcastsMiniPlayer().refreshTheme();
        }
        View fragment = viewPager.findViewById(1238);
        if (fragment != null && fragment.getTag() != null && (fragment.getTag() instanceof HomeCategoryFragment)) {
            ((HomeCategoryFragment) fragment.getTag()).refreshTheme();
        }
        View norbeZaTab = viewPager.findViewById(1250);
        if (norbeZaTab != null && norbeZaTab.getTag() != null && (norbeZaTab.getTag() instanceof NorbeZaTab)) {
            ((NorbeZaTab) norbeZaTab.getTag()).applyTheme();
        }
    }

    /**
     * Pages call this to refresh; here it shows or hides the language hint.
     */
    @Override
    public void refreshPages() {
        showHintBox();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onLoginError() {
    }
}
