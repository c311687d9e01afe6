package fr.fentefen.vnexpress;
import android.content.ComponentCallbacks2;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import res.LayoutIds;
import res.ViewIds;
import app.folder.FastNewsFragment;
import app.folder.PodcastTab;
import norbeza.follow.NorbeZaTab;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.model.TabEvent;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.BottomNavController;
import fpt.vnexpress.core.listener.CallBackLoginGoogle;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.PodcastListened;
import fpt.vnexpress.core.model.SortCache;
import fpt.vnexpress.core.model.eventbus.EventBusEnableVolumn;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusLoadSettingScreen;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusOpenAllShow;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.model.eventbus.EventBusOpenDetailShow;
import fpt.vnexpress.core.model.eventbus.EventBusOpenSubCategory;
import fpt.vnexpress.core.model.eventbus.EventBusPlayPausePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastViewMore;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshLogin;
import fpt.vnexpress.core.model.eventbus.EventBusReloadYourNews;
import fpt.vnexpress.core.model.eventbus.EventBusViewMorePodcastItem;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.LoginHolder;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.sharepreference.PreferenceKey;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.view.NoSwipeViewPager;
import fpt.vnexpress.core.view.Progress;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import home.HomeActivityListener;

/**
 * Root screen of the app: hosts the tab pager and the bottom navigation, reacts to sticky bus
 * events aimed at "ActivityMain.class", and turns deep links and category requests into tab
 * switches.
 */
public class ActivityMain extends BaseActivity implements main.HomeActivity, HomeActivityListener, ComponentCallbacks2, CallBackLoginGoogle, BottomNavController {
    private String currentUrl;
    private String messageId;
    private String location;
    private String deepLink;
    private boolean isBottomBarVisible;
    private Timer refreshTimer;
    private helper.PageHelper appUpdateInfo;
    private boolean isLoginChecked;
    private Article articleBox;
    private FrameLayout fullScreenContainer;
    private adapter.MainPagerAdapter pagerAdapter;
    private long lastBackPressTime = 0L;
    private int backPressCount = 0;
    private TabEvent pendingTabEvent = null;
    private long lastOpenTime = 0L;
    private boolean isSplashShown = false;
    private boolean isUpdateChecked = false;
    private LinearLayout hintLayout;
    private RelativeLayout bottomBarContainer;
    private ImageView hintArrow;
    private ImageView avatarView;
    private TextView titleText;
    private TextView subtitleText;
    private boolean bottomNavVisible;
    private int extraType;
    NoSwipeViewPager viewPager;
    BottomNavigationView bottomNavigation;
    boolean isVneGoSelected = false;

    @Override
    protected void onChangeStatusBar() {
        try {
            // Status bar styling is skipped while the login check flag is set or the VneGo tab is
            // selected. Those states style the bars themselves.
            if (!isLoginChecked && !isVneGoSelected) {
                if (!ConfigUtils.isNightMode(this)) {
                    setBackgroundColor(ViewIds.statusBarBackground, getColor(fpt.vnexpress.core.R.color.bg_statusbar_navibar));
                    // Light mode asks for dark icons on both the status and navigation bars. Night
                    // mode keeps only the light navigation bar flag.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    setBackgroundColor(ViewIds.statusBarBackground, getColor(fpt.vnexpress.core.R.color.bg_statusbar_navibar_nm));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onChangeDarkmodeByDevice() {
        super.onChangeDarkmodeByDevice();
        View selectedView = viewPager.findViewById(1234);
        if (selectedView != null && selectedView.getTag() != null && selectedView.getTag() instanceof home.CategoryPageHolder) {
            ((home.CategoryPageHolder) selectedView.getTag()).onDarkModeChanged();
        }

        refreshThemeAll(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activityMain);
        lastBackPressTime = System.currentTimeMillis();
        // The loading overlay is shown only on a real cold start, not when the activity is
        // recreated by a system theme change or on return from a detail page. It hides itself
        // after 8 seconds in any case.
        if (!ConfigUtils.isChangeNightModeByDevice(this)
                && !ConfigUtils.isClickBackFromDetail(this)) {
            View loadingView = this.findViewById(ViewIds.loadingView);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                }
            }, 8000);
        }
        // Each extra falls back to "" when missing, and the type falls back to 1. Without an
        // extras bundle, the string fields stay null, which the deep-link check allows for.
        if (getIntent().getExtras() != null) {
            currentUrl = getIntent().getExtras().getString("35_extra_source", "");
            messageId = getIntent().getExtras().getString("42_message_id", "");
            location = getIntent().getExtras().getString("50_location", "");
            deepLink = getIntent().getExtras().getString("64_deep_link", "");
            extraType = getIntent().getExtras().getInt("14_extra_type", 1);
        }
        bottomNavVisible = ConfigUtils.isNightMode(this);

        FrameLayout frameLayout = findViewById(ViewIds.fullScreenContainer);

        // Portrait is not forced on API 26 (Android 8.0). Setting a fixed orientation there can
        // throw for translucent activities.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Startup state is reset before the full-screen container is attached and the views are
        // looked up. loadAfterInit runs before initMainView, and both run before deep links,
        // because deep-link handling relies on the pager.
        resetStartupState();
        setFullScreenView(frameLayout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().s(false);
        }
        hintArrow = findViewById(ViewIds.hintArrow);
        hintLayout = findViewById(ViewIds.hintLayout);
        bottomBarContainer = findViewById(ViewIds.bottomBarContainer);
        avatarView = findViewById(ViewIds.avatar);
        titleText = findViewById(ViewIds.title);
        subtitleText = findViewById(ViewIds.subtitle);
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
        initMainView();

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
                    // If handling fails, the link is still opened in a web view when it ends in
                    // ".html". Other links are dropped.
                    if (myUri.toString().trim().endsWith(".html")){
                        ActivityWebView.show(this, myUri.toString());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            requestNotificationPermission();
        }
        setConnectNetwork(AppUtils.isNetworkAvailable(this));


    }

    @Override
    protected void onCategoryResponse(Category category, Category categoryParent) {
        try {
            if (category != null) {
                // Category ids that stand for whole tabs jump straight to a pager index. Any other
                // id opens inside the home tab's category holder.
                switch (category.categoryId) {
                    case 1000000:
                        viewPager.setCurrentItem(0);
                        // Views are looked up by fixed ids (1234, 1000000 and others) that the
                        // pages set on themselves. Each tag is type-checked before the cast, so a
                        // page that is missing or not yet laid out is simply skipped.
                        View selectedView = viewPager.findViewById(1234);
                        if (selectedView != null && selectedView.getTag() != null && selectedView.getTag() instanceof home.CategoryPageHolder && (home.CategoryPageHolder) selectedView.getTag() != null) {
                            ((home.CategoryPageHolder) selectedView.getTag()).openCategory(category, categoryParent, false);
                        }
                        View viewHome = viewPager.findViewById(1000000);
                        if (viewHome != null && viewHome.getTag() != null && viewHome.getTag() instanceof home.ContentViewHolder) {
                            ((home.ContentViewHolder) viewHome.getTag()).refresh(true);
                        }
                        break;
                    case 1006022:
                        viewPager.setCurrentItem(3);
                        break;
                    case 1004685:
                        viewPager.setCurrentItem(1);
                        if (categoryParent != null) {
                            // The sub-category is handed to the podcast home only when a parent
                            // exists. A bare podcast category just switches the tab.
                            EventBus.getDefault().postSticky(new EventBusOpenSubCategory<>("FragmentPodcastHome.class", category, categoryParent, null, false));
                        }
                        break;
                    case 1006256:
                        viewPager.setCurrentItem(2);
                        break;
                    case 3000003:
                        requestPermission(1249);
                        break;
                    default:
                        // The menu item is checked by hand because setting the pager item does not
                        // move the bottom navigation selection.
                        if (viewPager.getCurrentItem() != 0) {
                            viewPager.setCurrentItem(0);
                        }
                        Menu menu = bottomNavigation.getMenu();
                        if (menu != null) {
                            menu.getItem(0).setChecked(true);
                        }
                        View view = viewPager.findViewById(1234);
                        if (view != null && view.getTag() != null && view.getTag() instanceof home.CategoryPageHolder) {
                            // There is a 500 ms delay so the switch to tab 0 can settle before the
                            // holder opens the category. The tag is read again inside the
                            // runnable, because the view may have been rebound by then.
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if ((home.CategoryPageHolder) view.getTag() != null) {
                                        ((home.CategoryPageHolder) view.getTag()).openCategory(category, categoryParent, true);
                                    }
                                }
                            }, 500);
                        }

                        break;
                }
            } else {
                // A null category means reset. From any tab except the last, the app goes home and
                // clears the category. On the last tab it only refreshes and stays where it is.
                if (getCurrentTabIndex() != pagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(0);
                    View selectedView = viewPager.findViewById(1234);
                    if (selectedView != null && selectedView.getTag() != null && selectedView.getTag() instanceof home.CategoryPageHolder) {
                        ((home.CategoryPageHolder) selectedView.getTag()).resetCategory();
                    }
                    refreshSelectedTab();
                } else {
                    refreshSelectedTab();
                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The accept-update flag is saved first, before players, services, timers and receivers
        // are released. super.onDestroy runs last so the teardown still has a live activity.
        PreferenceKey.setAcceptUpdateVersion(this.get(), true);
        if (getVideoPlayer() != null) {
            getVideoPlayer().releasePlayer();
        }
        releaseViews();
        stopServicePodcast();
        stopOnlineService();
        onDestroyPodcastReceiver();
        stopTimers();
        unregisterReceivers();
        clearHandlers();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause time is recorded, and a playing video is paused so it does not keep sounding
        // in the background.
        lastOpenTime = System.currentTimeMillis();
        try {
            if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
                getVideoPlayer().pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onLoginSuccess(String name) {
        try {
            // The Google credential string is accepted only if it is longer than 100 characters
            // once trimmed. Anything shorter, or null, is treated as a failed login.
            if (name != null && name.trim().length() > 100) {

                ApiAdapter.login(this.get(), LoginHolder.google(name), new Callback<UserHolder>() {
                    @Override
                    public void onResponse(UserHolder data, String errorMessage) {
                        if (data != null && data.user != null && data.isSuccessful()) {
                            saveLoginUser(data, "Google");
                            MyVnExpress.login(ActivityMain.this);
                            AppMessageUtils.showAlertMessage(ActivityMain.this, "Đăng nhập thành công.", "check_success", "snackbar_type_positive", true);
                        } else {
                            loginError();
                        }
                        // The progress dialog is closed on both success and failure of the login
                        // call.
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
     * The login follow-up is chained in order: sync saved items, fetch the JWT, update the
     * session, sync sort order, then refresh the UI. Each step starts only after the previous
     * callback fires. A non-empty error from the JWT call logs the user out and stops the chain.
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
                            updateLoginState();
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
                                            int index = getCurrentTabIndex();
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
                                                updateLoginState();

                                            }
                                            Progress.close();
                                        }
                                    });
                                    // Notification count, followed authors, heard podcasts and
                                    // saved podcasts are loaded on a background thread, off the UI
                                    // path. The saved-articles call asks for 50 items starting at
                                    // offset 0.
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
     * Every sticky handler here removes its event at the end, whether or not it was the target. An
     * event left in place would be replayed to each new subscriber on registration, so removing it
     * keeps a tab switch from firing twice.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventViewMoreShowPodcast(EventBusViewMorePodcastItem tabEvent) {
        if (tabEvent.isTarget("ActivityMain.class")) {
            Category category = null;
            if (tabEvent.data instanceof Category) {
                category = (Category) tabEvent.data;
                int currentTabPosition = -1;
                if (tabEvent.data2 instanceof Integer) {
                    currentTabPosition = (int) tabEvent.data2;
                }
                // The event carries a tab id, not a pager index. The loop maps that id to the page
                // position, and the bottom menu is checked at that same index. This works because
                // menu items and pager pages share one order.
                if (currentTabPosition != -1 && viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        if (pagerAdapter.getTab(i).id == currentTabPosition) {
                            viewPager.setCurrentItem(i);
                            bottomNavigation.getMenu().getItem(i).setChecked(true);
                            // This is posted only after the pager has moved, so the receiving tab
                            // is already the current page when it handles the event.
                            EventBus.getDefault().postSticky(new EventBusPodcastViewMore("VneGOTabFragment.class", category, 2));
                            break;
                        }
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(tabEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeConfigFromSettingPage(EventBusReloadYourNews newsFollowEvent) {
        if (newsFollowEvent.isTarget("ActivityMain.class")) {
            if (newsFollowEvent.data instanceof Boolean) {
                isUpdateChecked = (boolean) newsFollowEvent.data;
            }

        }
        EventBus.getDefault().removeStickyEvent(newsFollowEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer eventBusHidePodcastMiniPlayer) {
        if (eventBusHidePodcastMiniPlayer.isTarget("ActivityMain.class")) {
            if (eventBusHidePodcastMiniPlayer.data instanceof Boolean) {
                View view = viewPager.findViewById(1234);
                if (view != null && view.getTag() != null && view.getTag() instanceof home.CategoryPageHolder) {
                    ((home.CategoryPageHolder) view.getTag()).updateMiniPlayer();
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

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume key releases are always consumed here, so the system volume change is not passed
        // on through onKeyUp. The menu item id at the current pager index decides which tab is
        // shown.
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


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast formNextPodcast) {
        if (formNextPodcast.isTarget("ActivityMain.class")) {
            if (formNextPodcast.data instanceof Boolean) {
                boolean isFromTiktok = (boolean) formNextPodcast.data;
                if (isFromTiktok) {
                    // Podcast auto-play continues only if auto-next is on and the current episode
                    // is not flagged as the end. Events not from the short-video source go to the
                    // fast-news page instead.
                    if (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) {
                        View view = viewPager.findViewById(1004685);
                        if (view != null && view.getTag() != null && view.getTag() instanceof PodcastTab) {
                            ((PodcastTab) view.getTag()).playNextPodcast();
                        }
                    }
                } else {
                    View view = viewPager.findViewById(1005953);
                    if (view != null && view.getTag() != null && view.getTag() instanceof FastNewsFragment) {
                        ((FastNewsFragment) view.getTag()).onNextPodcast();
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(formNextPodcast);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(EventBusEndPodcast formNextPodcast) {
        if (formNextPodcast.isTarget("ActivityMain.class")) {
            if (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) {
                // The mini player is refreshed after a 1 second delay so the next podcast and its
                // audio player are in place before the mini player reads them.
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
                // Without auto-next, the current podcast is paused and reset. The fast-news page
                // is told the podcast ended in both cases.
                if (getAudioPlayer() != null && getCurrentPodcast() != null) {
                    getAudioPlayer().pause();

                    getAudioPlayer().resetPodcast(this, getCurrentPodcast(), false);
                }
            }

            View view1 = viewPager.findViewById(1005953);
            if (view1 != null && view1.getTag() != null && view1.getTag() instanceof FastNewsFragment) {
                ((FastNewsFragment) view1.getTag()).onPodcastEnded();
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
                if (view != null && view.getTag() != null && view.getTag() instanceof home.CategoryPageHolder) {
                    ((home.CategoryPageHolder) view.getTag()).updateMiniPlayer();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(playPausePodcastMiniPlayer);
    }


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

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOpenCategory(EventBusOpenCategory event) {
        if (event.isTarget("ActivityMain.class")) {
            Category mainCategory = null;
            Category subCategory = null;
            // A main category that is not a Category is treated as the null case, which resets to
            // the home tab. A sub-category that is not a Category becomes null.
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
}
