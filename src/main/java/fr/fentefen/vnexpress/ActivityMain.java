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
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import home.category.GamesFragment;
import home.category.HostTabsFragment;
import tabs.MenuFragment;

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
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.NoSwipeViewPager;

import app.folder.PodcastTab;
import norbeza.follow.NorbeZaTab;
import home.HomeActivity;
import page.CategoryPageHolder;
import page.ContentViewHolder;
import page.HomeActivityListener;
import adapter.MainPagerAdapter;

import java.util.ArrayList;
import java.util.Timer;

import lb.l_2;

import org.greenrobot.eventbus.EventBus;

public class ActivityMain extends BaseActivity implements HomeActivity, HomeActivityListener, ComponentCallbacks2, CallBackLoginGoogle,
        BottomNavController {

    private Handler mainHandler = new Handler();
    private Thread initThread;
    private Thread loginThread;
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

    private String messageId, location, currentUrl, deepLink;
    private boolean isSplashShown = false;
    private boolean isUpdateChecked = false;
    private boolean isTabLoaded = false;
    private boolean isFirstTabShown = true;
    private boolean bottomNavVisible;
    private boolean bottomNavShown = true;
    private boolean isDataLoaded;
    private boolean isRefreshPending = false;

    boolean isLoginChecked;

    private LinearLayout hintLayout;
    private boolean isBottomBarVisible;
    private int lastTabIndex;
    private int bottomMarginOffset = 0;
    private int pendingTabIndex = 0;
    private Article articleBox;
    private Timer autoScrollTimer;
    private Timer redirectTimer;
    private int extraType;
    private AppUpdateInfo appUpdateInfo;
    private Timer refreshTimer;
    private int backPressCount = 0;
    private TabEvent currentTab = null;
    private ArrayList tabItems = null;
    private FrameLayout bottomBanner;
    private long lastOpenTime = 0;
    private long lastBackPressTime = 0;
    boolean isBackPressed = false;

    ViewPager.j_2 pageChangeListener;
    private FrameLayout fullScreenContainer;
    private boolean isLoginPending = false;

    private NavigationBarView.OnItemSelectedListener onItemSelectedListener = new NavigationBarView.OnItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Tab ids come from MainPagerAdapter.getTabs(); the loop finds the first active tab
            // whose id matches the tapped menu item. When none matches, index stays 0, so an
            // unknown item falls back to the first page.
            ArrayList<TabEvent> list = MainPagerAdapter.getTabs();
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
                    TabEvent event = list.get(index);
                    // A native podcast entry is matched by its trimmed label, "Podcast" or
                    // "Podcasts"; any other label with open_native set falls through to the in-app
                    // or browser branches.
                    if (event.open_native
                            && (event.text.trim().equals("Podcast") || event.text.trim().equals("Podcasts"))) {
                        Menu menu = bottomNavigation.getMenu();
                        int position = -1;
                        if (menu != null && menu.size() > 0) {
                            for (int i = 0; i < menu.size(); i++) {
                                // The podcast content lives inside the tab with id 1236, so its
                                // menu position is looked up rather than assumed.
                                if (menu.getItem(i).getItemId() == 1236) {
                                    position = i;
                                    break;
                                }
                            }
                        }
                        // The position is checked against the adapter count, so a menu item
                        // without a matching page never moves the pager.
                        if (position >= 0 && position < pagerAdapter.getCount()) {
                            menu.getItem(position).setChecked(true);
                            viewPager.setCurrentItem(position, true);
                            // The event is sticky, so the fragment named in it still receives
                            // index 2 if it registers after this post.
                            EventBus.getDefault().postSticky(new EventBusItemIndex<>("VneGOTabFragment.class", 2));
                        }
                    } else if (event.open_inapp) {
                        ActivityWebView.show(ActivityMain.this, list.get(index).link);
                    } else {
                        AppUtils.openBrowser(ActivityMain.this, event.link);
                    }
                    return false;
                }
                // Returning true lets the bottom bar mark the tapped item as selected once the
                // pager has moved.
                viewPager.setCurrentItem(index, true);
                return true;
            }
            return false;
        }
    };

    private NavigationBarView.OnItemReselectedListener onItemReselectedListener = new NavigationBarView.OnItemReselectedListener() {
        @Override
        public void onNavigationItemReselected(MenuItem item) {
            // Any failure while reselecting, such as a short tab list or an unexpected tag, is
            // caught and logged so that a tap cannot crash the activity.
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
                // Reselecting tab 1236 does not move the pager; it reads the view of the tab at
                // position 2 and activates its HostTabsFragment after sending the tracking events.
                if (item.getItemId() == 1236) {
                    // This assumes the tab list has at least three entries; with fewer, get(2)
                    // throws and the catch block absorbs it.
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
                        isVneGoSelected = true;
                        ((HostTabsFragment) view.getTag()).setTabActive(true);
                    }
                } else {
                    viewPager.setCurrentItem(index, true);
                }
                // Each page's root view is found by its tab id, and its tag holds the page object,
                // so the instanceof checks below decide which reselect behavior applies.
                View tabView = viewPager.findViewById(((TabEvent) MainPagerAdapter.getTabs().get(index)).id);
                if (tabView != null) {
                    // A CategoryPageHolder on the first tab is reset to category 1000000, which
                    // the tracking calls report as the home page.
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
                        // Only index 0 scrolls with onTabReselected(true); index 3 passes false,
                        // and other indexes do nothing here.
                        if (index == 0) {
                            VnExpress.trackingClickTabFooterGTM(ActivityMain.this.get(), "Trang ch\u1ee7");
                            VnExpress.trackingClick(ActivityMain.this, "Item-TrangChu", "Click-Item", "PinBottom");
                            holder.onTabReselected(true);
                        } else if (index == 3) {
                            holder.onTabReselected(false);
                        }
                    }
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
                    if (tabView.getTag() != null && tabView.getTag() instanceof MenuFragment) {
                        MenuFragment menuFragment = (MenuFragment) tabView.getTag();
                        if (menuFragment != null) {
                            VnExpress.trackingClickTabFooterGTM(ActivityMain.this.get(), "Menu");
                            VnExpress.trackingClick(ActivityMain.this, "Item-Menu", "Click-Item", "PinBottom");
                            menuFragment.onTabReselected();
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

    private void hideBottomBanner() {
        if (bottomBanner != null && bottomBanner.getVisibility() == View.VISIBLE) {
            // The slide-down animation runs first, and the banner is set to GONE only when it
            // ends, so the user sees it leave.
            Animation transIn = AnimationUtils.loadAnimation(this, fpt.vnexpress.core.R.anim.slide_bottom_down);
            transIn.setDuration(300);
            // Fill-after is off, so once the animation ends the view's layout state comes only
            // from the visibility set in onAnimationEnd.
            transIn.setFillAfter(false);
            transIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The extra type is reset to -1 only after the banner is fully hidden.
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

    private void fadeOutView(View view) {
        if (view != null) {
            // The view is removed from layout only after the fade ends. The intent extra marks the
            // splash as hidden, so later reads of this intent can skip showing it again.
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

    private void startUpdateFlow(AppUpdateManager updateManager, AppUpdateInfo appUpdateInfo) {
        try {
            this.appUpdateInfo = appUpdateInfo;
            // When the update-info status equals 2 and type 1 is allowed, the flow starts with the
            // options builder and asset pack deletion allowed. When the status is 3, the flow
            // restarts through the older overload. Both use request code 33.
            if (appUpdateInfo.d() == 2
                    && appUpdateInfo.isUpdateTypeAllowed(1)) {

                updateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        this,
                        AppUpdateOptions.newBuilder(1)
                                .setAllowAssetPackDeletion(true).build(), 33);
            } else if (appUpdateInfo.d() == 3) {

                updateManager.startUpdateFlowForResult(appUpdateInfo, 1, this, 33);
            }
            // The time of the check is saved even when neither branch starts a flow, so any caller
            // throttling on this time treats the check as done.
            ConfigUtils.setTimeCallUpdateGooglePlay(this, System.currentTimeMillis());
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }


    private static void onReviewFlowDone(l_2 task) {

    }

    private void requestReview(ReviewManager reviewManager, l_2<ReviewInfo> request) {
        // The review flow is launched only when the request task reports success; otherwise
        // nothing happens and no error is shown.
        if (request.q()) {
            ReviewInfo reviewInfo = request.m();
            l_2<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            // The completion listener does nothing, so the outcome of the review flow never
            // changes app state.
            flow.d(task -> {
                onReviewFlowDone(task);
            });
        }
    }

    private void loadNotificationCount() {
        try {
            // The user lookup and request start on a background thread. The callback touches
            // viewPager, so it must run where view access is allowed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    User currentUser = MyVnExpress.getUser(ActivityMain.this);
                    // A signed-out user gets no request and no badge change.
                    if (currentUser != null) {
                        // At most 200 like and comment notifications are requested, starting at
                        // offset 0.
                        ApiAdapter.getListArticleLikeComment(ActivityMain.this, 0, 200, currentUser, new Callback() {

                            @Override
                            public void onResponse(Object data, String message) {
                                ArticleNotification[] articleNotifications = (ArticleNotification[]) data;
                                handleNotifications(articleNotifications, message);
                            }

                            public void handleNotifications(ArticleNotification[] articleNotifications, String error) {
                                if (articleNotifications != null) {
                                    try {
                                        // The locally stored notification count is the baseline;
                                        // the badge shows only when more server items remain than
                                        // are stored locally.
                                        int maxNotiID = CommonUtils.getListNotification(ActivityMain.this).length;
                                        ArrayList<ArticleNotification> listNew = new ArrayList<>();
                                        if (articleNotifications.length > 0) {
                                            for (int i = 0; i < articleNotifications.length; i++) {
                                                // Entries with a null URL or a URL containing
                                                // "/qua-tang/" are left out of the count. For
                                                // example, 5 returned, 1 filtered and 3 stored gives
                                                // 4 > 3, so the badge turns on.
                                                if (articleNotifications[i].url != null && !articleNotifications[i].url.contains("/qua-tang/")) {
                                                    listNew.add(articleNotifications[i]);
                                                }
                                            }
                                        }
                                        // The badge is set on the home page view, found by id
                                        // 1234, and only if that page is currently attached.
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

    private void loadTabIcon(TabEvent tabEvent, MenuItem mBottomNav) {
        if (tabEvent != null && mBottomNav != null) {
            try {
                // Only trimmed icon values starting with "http" are loaded; anything else keeps
                // the menu item's current icon.
                if (tabEvent.icon != null && tabEvent.icon.trim().length() > 0 && tabEvent.icon.trim().startsWith("http")) {
                    CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable bitmap, @Nullable Transition<? super Drawable> transition) {
                            // The loaded drawable replaces the menu icon. On failure, the error
                            // drawable is not applied here because onLoadFailed only calls super.
                            mBottomNav.setIcon(bitmap);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    };
                    Glide.with(this).load(tabEvent.icon)
                            .error(fpt.vnexpress.core.R.drawable.placeholder_summary)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.a)
                            .into(target);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
