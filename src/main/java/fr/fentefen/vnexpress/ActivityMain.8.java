package fr.fentefen.vnexpress;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.base.ViewIds;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.listener.BottomNavController;
import fpt.vnexpress.core.listener.CallBackLoginGoogle;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.model.eventbus.EventBusBluetoothIPermission;
import fpt.vnexpress.core.model.eventbus.EventBusOpenPageTab;
import fpt.vnexpress.core.model.eventbus.EventBusOpenWeather;
import fpt.vnexpress.core.model.eventbus.EventBusOpenWeatherSheetBottom;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshLogin;
import fpt.vnexpress.core.model.eventbus.EventBusReloadTabBottom;
import fpt.vnexpress.core.model.eventbus.EventBusShowPlayerMinimize;
import fpt.vnexpress.core.model.eventbus.EventBusStopLoading;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventBusTrackingPage;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.notify.model.NotifyCell;
import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.podcast.PodcastsMiniPlayer;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.WidgetUtils;
import fpt.vnexpress.core.view.NoSwipeViewPager;

import home.category.GamesFragment;
import home.category.HomeFragment;
import home.category.SearchFragment;
import home.weather.WeatherFragment;
import app.folder.PodcastTab;
import norbeza.follow.NorbeZaTab;
import helper.PageHelper;
import controller.HomeActivity;
import pages.CategoryPageHolder;
import pages.ContentViewHolder;
import pages.HomeActivityListener;
import adapter.MainPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMain extends BaseActivity implements HomeActivity, HomeActivityListener, ComponentCallbacks2, CallBackLoginGoogle, BottomNavController {

    NoSwipeViewPager viewPager;
    BottomNavigationView bottomNavigation;
    private boolean bottomNavVisible;

    private FrameLayout bottomContainer;

    private MainPagerAdapter pagerAdapter;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 235 is handled here for the notification permission; permissions and
        // grantResults are walked in step, so both arrays must stay the same length.
        if (requestCode == 235) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                // Other permissions in the same result are ignored, so the enable or disable
                // branch runs once per POST_NOTIFICATIONS entry.
                if (permission.equals(android.Manifest.permission.POST_NOTIFICATIONS)) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        ArrayList<Category> list = Category.getListCategoryNotification(this);
                        // The category list is copied into a fresh list before the cells are
                        // built, so NotifyManager works on its own list rather than the one
                        // returned by getListCategoryNotification.
                        ArrayList<Category> listNew = new ArrayList<Category>();
                        for (Category category : list) {
                            listNew.add(category);
                        }
                        ArrayList<NotifyCell> holders = NotifyManager.getCells(this, listNew);
                        // On grant, every notification cell is switched on before saving, so the
                        // user starts with all categories enabled.
                        for (int j = 0; j < holders.size(); j++) {
                            holders.get(j).checked = true;
                        }
                        // The cells are saved twice, once through the not-full-category store and
                        // once through the regular store, with the permission click flag recorded
                        // in between.
                        NotifyManager.saveNotificationHoldersNotFullCate(this,holders);
                        ConfigUtils.setClickAllowPermissionNotification(this, true);
                        NotifyManager.saveNotificationHolders(this, holders);
                    } else {
                        // On denial, all three push switches are turned off and registration is
                        // called with false, so stored settings match the denied permission.
                        WidgetUtils.setAllowPushNotification(this, false);
                        WidgetUtils.setAllowPushNotificationLaterRead(this, false);
                        WidgetUtils.setAllowPushNotificationLunar(this, false);
                        NotifyManager.registerNotification(get(), false);
                    }
                }
            }
        } else if (requestCode == 236) {
            // BLUETOOTH_CONNECT applies from Android 12 (API 31); older versions check the legacy
            // BLUETOOTH permission. The check results are not used here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT);
            } else {
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH);
            }
        }
    }

    private PageHelper appUpdateInfo;

    private long lastBackPressTime = 0L;
    private int backPressCount = 0;

    private long lastOpenTime = 0L;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The popup flag is set and the wait starts only when no notification is pending, so
            // the popup does not compete with opening a notification.
            if (isHpnyPopupActive() && !isNotificationPending) {
                ConfigUtils.setShowPoppupHpny(this, true);
                waitForProgressHidden();
            }
            registerNetworkCallback(true);

            setCurrentActivityName(ActivityType.MAIN_ACTIVITY);
            BaseActivity.setScreenName("main_screen");

            setCanShowMiniPlayer(true);

            int currentItemViewPage = 0;
            // The open-page counter is only touched when it is already positive, so a zero count
            // stays zero.
            if (getCountOpenPage() > 0) {
                setCountOpenPage();
            }

            if (viewPager != null) {
                currentItemViewPage = viewPager.getCurrentItem();
                // Refresh the home page when the screen comes back after 15 minutes or more
                if (lastOpenTime != 0 && System.currentTimeMillis() - lastOpenTime >= 15 * 60 * 1000) {
                    try {
                        View viewItem = viewPager.findViewById(1234);
                        if (viewItem != null && viewItem.getTag() != null && viewItem.getTag() instanceof CategoryPageHolder) {
                            // After returning from an article detail the page is refreshed without
                            // a full reload, so it keeps its place; otherwise it reloads from
                            // position 0.
                            if (!ConfigUtils.isClickBackFromDetail(this)) {
                                ((CategoryPageHolder) viewItem.getTag()).reload(0);
                            } else {
                                ((CategoryPageHolder) viewItem.getTag()).refresh(false);
                            }
                        }

                        // Marking hide_splash on the intent and hiding the splash view keeps the
                        // splash from showing again over a page that is already loaded.
                        getIntent().putExtra("hide_splash", true);
                        View splashScreen = findViewById(ViewIds.SPLASH_SCREEN);
                        // If the splash view is gone this throws, but the surrounding catch keeps
                        // resume running.
                        splashScreen.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // The back-from-detail flag is cleared on every resume, so it only affects the resume
            // that follows a detail screen.
            ConfigUtils.setClickBackFromDetail(this, false);

            // Any tab other than the first hides the splash, because the splash belongs to the
            // home tab.
            if (currentItemViewPage > 0) {
                getIntent().putExtra("hide_splash", true);
                View splashScreen = findViewById(ViewIds.SPLASH_SCREEN);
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
                        // The article can be null here if no current podcast exists while the
                        // player is playing; the outer catch absorbs the resulting exception.
                        if (!article.isSummaryArticle()) {
                            // The in-app message over the mini player is shown only when the
                            // selected bottom tab has item id 1234.
                            if (bottomNavigation.getMenu().getItem(viewPager.getCurrentItem()).getItemId() == 1234) {
                                showInappMessage(getPodcastsMiniPlayer());
                            }
                        }
                    } else {
                        // A muted summary is resumed with its volume raised, so returning to the
                        // screen continues the summary audibly.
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
                // A null or blank location name triggers a weather location lookup.
                if (nameLocation == null || nameLocation.trim().equals("")) {
                    loadWeatherLocation();
                }
            }

            // The online service runs only while a user is signed in.
            if (MyVnExpress.getUser(this) != null) {
                startOnlineService();
            } else {
                stopOnlineService();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The timestamp is set in finally, so the 15 minute window is measured from the last
            // resume even when that resume failed.
            lastOpenTime = System.currentTimeMillis();
        }
    }

    private boolean isFirstTabShown = true;
    private boolean isNotificationPending = false;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowPodCastMiniPlayer(EventBusShowPlayerMinimize event) {
        // Every sticky handler here acts only on events aimed at "ActivityMain.class", but removes
        // the sticky event either way, so an event is not delivered again on the next register.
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
        // Removing the event in the handler keeps it from being delivered again when onStart
        // registers this activity anew.
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The bus is registered in onStart and unregistered in onStop, so sticky events posted
        // while stopped are delivered on the next start.
        EventBus.getDefault().register(this);
        ConfigUtils.setTimeChangeSession(this, System.currentTimeMillis());
        startSessionTimer();

        startMessageSync(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        hideInappMessage();
        unRegisterCallback();
    }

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
            // data and data1 are cast to int without a type check, so a non-Integer payload throws
            // a ClassCastException.
            int dur = (int) event.data;
            int position = (int) event.data1;
            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().setUpdateSeekbar(dur, position);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openFolderFromBannerWidget(EventBusTrackingPage event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                isFirstTabShown = (boolean) event.data;
            }

        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openPageOnTabBottom(EventBusOpenPageTab event) {
        if (event.isTarget("ActivityMain.class")) {
            boolean isClickBottom = false;
            if (event.data2 instanceof Boolean) {
                isClickBottom = (boolean) event.data2;
            }

            if (event.data instanceof Integer) {
                // The event carries a tab id, not a position; the loop maps it to the pager index
                // and also checks the matching bottom menu item. An id of -1 or an id that no tab
                // has changes nothing.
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

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openRequestPermissionBluetooth(EventBusBluetoothIPermission event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                try {
                    // On Android 12 and later the request runs only when BLUETOOTH_CONNECT is
                    // missing; below that, only when BLUETOOTH is missing. Both branches use
                    // Target.BLUETOOTH31.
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


    @Override
    public void openSpecialFolder(String folderId) {
        super.openSpecialFolder(folderId);
        openCategoryById(folderId);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openWeatherSheetBottom(EventBusOpenWeather event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                if (viewPager != null)
                    viewPager.setCurrentItem(0);
                // Index 0 is read from the adapter even when viewPager is null, and the weather
                // sheet event is forwarded only when that page is a HomeFragment.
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

                final View splashScreen = findViewById(ViewIds.SPLASH_SCREEN);
                fadeOutView(splashScreen);
                // The sticky event is kept while an audio player exists
                if (getAudioPlayer() != null) {
                    return;
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLogin(EventBusRefreshLogin event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                // The selected tab is refreshed only when no back press has been counted.
                if (backPressCount == 0) {
                    refreshTab(getSelectedTab());
                }
                isBackPressed = true;
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void refreshTheme() {
        refreshThemeAll(false);
    }

    boolean isBackPressed = false;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reloadTabBottom(EventBusReloadTabBottom event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                // Rebuilding the view pager also resets the tabs and their pages.
                setupViewPager();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    private Article articleBox;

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

    private boolean bottomNavShown = true;

    @Override
    public void showBottomNav() {
        try {
            // The bottomNavShown guard makes repeated calls no-ops while the nav is already shown.
            if (!bottomNavShown) {
                bottomNavShown = true;
                final PodcastsMiniPlayer miniPlayer = getPodcastsMiniPlayer();
                // The container fades from 0 to 1 and slides back to translationY 0 over 150 ms.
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
                                // The bottom height is read after the animation ends, when the
                                // measured height of the nav is final.
                                setHeightBottomView(bottomNavigation.getMeasuredHeight());
                                // A visible mini player is hidden, moved above the new bottom
                                // height, then pushed up again after 300 ms so it does not overlap
                                // the nav while it settles.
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

    @Override
    protected void startThreadCheckConnectbluetoothHeadset() {
        super.startThreadCheckConnectbluetoothHeadset();
        long timeShowMessageBluetoothPodcast = ConfigUtils.getTimeShowMessageBluetoothPodcast(this);
        int num = AppUtils.getTimeRemaining(timeShowMessageBluetoothPodcast);
        // A stored time of 0 means the message was never shown. A remaining time below 1 means the
        // wait has passed. Either case starts the timer.
        if(timeShowMessageBluetoothPodcast == 0 || num < 1){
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

    @Override
    public void viewMoreVideo() {
        super.viewMoreVideo();
            selectTab(1236);
    }



    @Override
    public void refreshThemeAll(boolean isBackground) {
        applyThemeColors();
        refreshNavigationTheme();
        if (getPodcastsMiniPlayer() != null) {
            getPodcastsMiniPlayer().refreshTheme();
        }
        if (viewPager != null) {
            refreshTabIcons(viewPager.getCurrentItem());
            // Each page is found by a fixed view id and themed only if its tag holds the expected
            // type; a page that was never created is skipped.
            View viewItem = viewPager.findViewById(1238);
            if (viewItem != null && viewItem.getTag() != null && viewItem.getTag() instanceof SearchFragment) {
                ((SearchFragment) viewItem.getTag()).refreshTheme();
            }

            viewItem = viewPager.findViewById(1249);
            if (viewItem != null && viewItem.getTag() != null && viewItem.getTag() instanceof WeatherFragment) {
                ((WeatherFragment) viewItem.getTag()).applyTheme();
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
            // The video content page is refreshed with true, while the other pages only reapply
            // their theme.
            if (viewItem != null && viewItem.getTag() != null && viewItem.getTag() instanceof ContentViewHolder) {
                ((ContentViewHolder) viewItem.getTag()).refresh(true);
            }
        }
    }


    @Override
    public void refreshPages() {
        showLanguageHint();
    }

}
