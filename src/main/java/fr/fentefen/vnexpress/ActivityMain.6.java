package fr.fentefen.vnexpress;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import home.category.HomeFragment;
import home.category.SearchFragment;

import norbeza.follow.NorbeZaTab;

import app.folder.FastNewsFragment;

import app.ui.base.ResourceIdSetOne;

import resources.ViewIds;

import update.PageHelper;

import pager.MainPagerAdapter;

import main.HomeActivity;

import pages.CategoryPageHolder;

import fo.vnexpress.extra.bookmark.ActivityBookmark;
import fo.vnexpress.extra.comment.ActivityComment;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.BottomNavController;
import fpt.vnexpress.core.listener.CallBackLoginGoogle;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusArticleOpenVideoSocial;
import fpt.vnexpress.core.model.eventbus.EventBusHideBottomNavigation;
import fpt.vnexpress.core.model.eventbus.EventBusHideStatusBar;
import fpt.vnexpress.core.model.eventbus.EventBusItemIndex;
import fpt.vnexpress.core.model.eventbus.EventBusLogout;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityRegister;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.podcast.PodcastsMiniPlayer;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.view.NoSwipeViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pages.HomeActivityListener;

/**
 * Main tab host: a bottom navigation bar over a non-swipeable pager, plus push-notification
 * routing, theme and inset handling, and activity-result dispatch to the page holders found by
 * view id.
 */
public class ActivityMain extends BaseActivity implements HomeActivity, HomeActivityListener, ComponentCallbacks2, CallBackLoginGoogle, BottomNavController {
    private long lastBackPressTime = 0;
    private int backPressCount = 0;
    private Thread initThread;
    private boolean isLoginChecked;
    NoSwipeViewPager viewPager;
    BottomNavigationView bottomNavigation;

    private MainPagerAdapter pagerAdapter;
    private boolean isFirstTabShown = true;
    private boolean isNotificationPending = false;
    private String messageId, currentUrl;
    /**
     * Runs only when messageId is non-empty; extras are read without a null check on getExtras(),
     * so a missing bundle throws and is swallowed by the catch below.
     */
    private void handleIntentExtras() {
        try {
            //region [NHẬN MESSAGE TỪ PUSHNOTICATION THÌ MỞ ]
            if (messageId != null && !messageId.equals("")) {
                // The splash is faded only for the "Notification" source, so a push open lands
                // straight on the content.
                if (currentUrl != null && currentUrl.equals("Notification")) {
                    //Nếu là open từ notification thì tắt luôn splash màn chào
                    fadeOutView(findViewById(ViewIds.splashView));
                }
                // The result is discarded; this read has no effect on the routing below.
                getIntent().getExtras().getString("63_site_id", "-1");
                int articleId = getIntent().getExtras().getInt("4_extra_article_id", -1);
                int pushType = getIntent().getExtras().getInt("14_extra_type", -1);
                String categoryJson = getIntent().getExtras().getString("6_extra_category", "");
                boolean isMoneyType = false;
                // The length check of more than 7 skips parsing for empty or trivially short JSON
                // before Gson is called.
                if (categoryJson != null && categoryJson.trim().length() > 7) {
                    Category category = AppUtils.GSON.fromJson(categoryJson, Category.class);
                    // Only this category id marks the push as money type, which takes priority
                    // over every other push type below.
                    if (category != null && category.categoryId == 1003888)
                    {
                        isMoneyType = true;
                    }
                }
                // Types 5, 7 and 8 skip all routing here; 7 and 8 also clear the pending flag
                // further down.
                if (pushType != 5 && pushType != 7 && pushType != 8) {
                    if (isMoneyType) {
                        // Set before the detail screen starts so other code can tell a
                        // notification is being handled.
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
                        // Request code 11 is not matched in onActivityResult, so the result only
                        // triggers the tab tracking at its top.
                        startActivityForResult(intent, 11);
                    } else if (pushType == 6) {
                        String category_id = getIntent().getExtras().getString("62_category_id", "");
                        if (category_id != null && !category_id.trim().equals("")) {
                            if (viewPager != null) {
                                // The 3000 ms delay gives the pager time to be populated before
                                // openCategoryById runs; without a pager nothing is scheduled, but
                                // the click is still reported.
                                viewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openCategoryById(category_id);
                                    }
                                }, 3000);
                            }
                        }
                        // An article id of -1 (missing extra) is reported as 0.
                        sendNotificationClick(messageId, (articleId == -1 ? 0 : articleId));
                    } else if (articleId <= 1000000) {
                        sendNotificationClick(messageId, (articleId == -1 ? 0 : articleId));
                    } else {
                        isNotificationPending = true;
                        if (getIntent().getExtras() != null) {
                            // The result is discarded, so this read has no effect.
                            getIntent().getExtras().getBoolean("49_save_article", false);
                        }
                        // Always true on this branch; the id is copied to a final local so the
                        // callback can capture it.
                        if (articleId > 1000000) {
                            int finalArticleId = articleId;
                            // Runs asynchronously, so this method returns before the article is
                            // routed; a null article falls back to opening by id.
                            ApiAdapter.getArticleDetail(ActivityMain.this, finalArticleId, 1, false, new Callback() {
                                public void handleArticleResponse(Article article, String error) {
                                    if (article != null) {
                                        Article[] articles = new Article[]{article};
                                        if (articles != null && article != null) {
                                            article.vn_campaign = "Notification";
                                            Video videoAutoPlay = article.getVideoAutoPlay();
                                            // Square (1x1) vodcast videos go to the short-video
                                            // tab instead of a detail screen.
                                            if (article.getArticleType() == ArticleType.VODCAST && videoAutoPlay != null && videoAutoPlay.is1x1()) {
                                                // The 1500 ms delay lets the pager and its fragments
                                                // exist before the tab switch and the sticky events.
                                                viewPager.postDelayed(new Runnable() {
                                                    public void run() {
                                                        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                                                            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                                                                // The tab is found by category id 1236 rather than
                                                                // by position; if no tab matches, only the sticky
                                                                // events are posted.
                                                                if (pagerAdapter.getCategoryAt(i).id == 1236) {
                                                                    viewPager.setCurrentItem(i);
                                                                    // The menu item index is assumed to match the pager
                                                                    // index.
                                                                    bottomNavigation.getMenu().getItem(i).setChecked(true);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        // Sticky posts stay queued for subscribers that
                                                        // register after the tab opens.
                                                        EventBus.getDefault().postSticky(new EventBusItemIndex<>("VneGOTabFragment.class", 1));
                                                        EventBus.getDefault().postSticky(new EventBusArticleOpenVideoSocial<>("ShortsFragment.class", article));
                                                    }
                                                }, 1500);
                                            } else {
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
                                                    // With a blank share URL nothing opens for a
                                                    // not-Android article.
                                                    if (article.shareUrl != null && article.shareUrl.trim().length() > 0)
                                                        ActivityWebView.show(ActivityMain.this, article.shareUrl);
                                                } else {
                                                    openArticleById(finalArticleId);
                                                }
                                            }
                                        } else {
                                            openArticleById(finalArticleId);
                                        }
                                    } else {
                                        openArticleById(finalArticleId);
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
                // Runs after all the routing above, so types 7 and 8 always end with no pending
                // notification.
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
     * true applies the dark bottom bar and a visible navigation-bar spacer sized to
     * bottomMarginOffset; false hides the spacer and re-anchors the content.
     */
    final void applyStatusBarStyle(boolean isNightModeOld) {
        try {
            if (isNightModeOld) {
                if (findViewById(ViewIds.mainLayout) != null) {
                    String nightBgColor = SystemDesignUtils.parseJsonStyleDictionaryColor(this, "ColorDarkTokens", "surface.000.$value");
                    // The token must resolve to a string containing "#", otherwise the bar keeps
                    // its current color.
                    if (nightBgColor != null && nightBgColor.trim().length() > 0 && nightBgColor.contains("#")) {
                        bottomNavigation.setBackgroundColor(Color.parseColor(nightBgColor));
                    }
                }

                bottomNavigation.setElevation(0f);
                setBackgroundColor(ViewIds.headerBackground, getColor(fpt.vnexpress.core.R.color.transparent));

                bottomNavigation.setItemIconTintList(getColorStateList(ResourceIdSetOne.resourceSlotN));
                bottomNavigation.setItemTextColor(getColorStateList(fpt.vnexpress.core.R.color.text_tab_video_social_color));
                bottomNavigation.setItemActiveIndicatorColor(getColorStateList(fpt.vnexpress.core.R.color.active_tab_ideo_social_color));

                setBackgroundColor(ViewIds.systemBarBackground, getColor(fpt.vnexpress.core.R.color.bg_statusbar_navibar_nm));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                // This call replaces the flags set by the line above, so the light-navigation-bar
                // flag does not stay set.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                View v = findViewById(ViewIds.navigationBarSpace);
                if (v != null) {
                    ViewGroup.LayoutParams params = v.getLayoutParams();
                    if (params != null) {
                        params.height = bottomMarginOffset;
                        v.setLayoutParams(params);
                        v.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                View v = findViewById(ViewIds.navigationBarSpace);
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
                ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(ViewIds.mainLayout);
                if (constraintLayout != null) {
                    ConstraintSet constraintSet2 = new ConstraintSet();
                    constraintSet2.clone(constraintLayout);
                    // Sides 4 and 3 are ConstraintSet BOTTOM and TOP: the content's bottom is
                    // pinned to the top of the bottom bar with no margin.
                    constraintSet2.connect(ViewIds.contentContainer, 4, ViewIds.bottomBarContainer, 3, 0);
                    constraintSet2.applyTo(constraintLayout);
                }
                // Must follow the constraint change so padding and margins are recomputed against
                // the new layout.
                checkNavigationBar(bottomMarginOffset);
                refreshTheme();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private PageHelper appUpdateInfo;

    private FrameLayout bottomContainer;
    //region[EVent hiển thị lại bottombar]

    private void setBottomBarHidden(final boolean isHideBackGroundBottom) {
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
     * Sticky events are removed after handling, so each one is processed once even if it targets
     * another receiver.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hideBottomNavigation(EventBusHideBottomNavigation event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.hideTabBottom instanceof Boolean) {
                if (event.isTabVideoSocial instanceof Boolean) {
                    // The login-checked flag is updated only for events not coming from the
                    // video-social tab.
                    if (!(Boolean) event.isTabVideoSocial) {
                        isLoginChecked = (Boolean) event.hideTabBottom;
                    }
                    setBottomBarHidden((Boolean) event.hideTabBottom);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hideStatusbar(EventBusHideStatusBar event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.hideStatusBar instanceof Boolean) {
                // The event value itself is not used; any Boolean triggers a relayout with the
                // last stored offset.
                checkNavigationBar(bottomMarginOffset);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void logoutEvent(EventBusLogout event) {
        if (event.isTarget("ActivityMain.class")) {
            if (event.data instanceof Boolean) {
                // Reopens the current tab so its views are rebuilt in the logged-out state.
                openTab(viewPager.getCurrentItem());
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    //endregion

    public boolean isBluetoothAudioConnected() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                String perm = Build.VERSION.SDK_INT >= 31 ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH;
                // The permission differs by API level: BLUETOOTH_CONNECT from 31, BLUETOOTH
                // before; without it the answer is always false.
                if (androidx.core.content.a_2.a(this, perm) == PackageManager.PERMISSION_GRANTED) {
                    if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED || adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public void resetToFirstTab() {
        openTab(0);
    }

    public void openTab(int index) {
        try {
            // Incremented on every tab open; request code 4 resets it to 0.
            backPressCount++;
            // The bottom menu is always set to item 0 whatever index is opened; the pager then
            // moves to index.
            selectTab(0);
            ActivityMainPageListenerTask task = new ActivityMainPageListenerTask(ActivityMain.this, index);
            task.run();
            // The listener task runs synchronously before the pager moves.
            viewPager.setCurrentItem(index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void checkNavigationBar(int bottomMarginOffset) {
        try {
            this.bottomMarginOffset = bottomMarginOffset;
            View vg = findViewById(ViewIds.mainLayout);
            // Assumes the main layout's parent is a LinearLayout; any other parent throws a
            // ClassCastException, which is caught.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vg.getLayoutParams();
            int statusBarHeight = DeviceUtils.getStatusBarHeight(get());
            if (!isVneGoSelected) {
                if (ConfigUtils.isNightMode(get())) {
                    // Night mode uses a top margin for the status bar; day mode uses top padding,
                    // so the background shows behind the status bar.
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

            // The login-checked state takes priority over the VneGo layout for the background.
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

    @Override
    public void finish() {
        // Cleanup runs after super.finish(); finishAffinity also closes the other activities of
        // this task.
        super.finish();
        try {
            if (getAudioPlayer() != null) {
                stopPodcastPlayer();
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
    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }

    private boolean bottomNavShown = true;

    @Override
    public void hideBottomNav() {
        try {
            // Guard that makes repeated calls do nothing until the bar is shown again.
            if (!bottomNavShown) return;
            bottomNavShown = false;
            final PodcastsMiniPlayer miniPlayer = getPodcastsMiniPlayer();

            // A 150 ms slide down by the bar's own height; the view only becomes GONE at the end,
            // so the layout does not jump during the animation.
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
                                // A visible mini player is moved to the new bottom height, 0 once
                                // the bar is gone.
                                resetBottomMiniPlayer(getHeightBottom());
                            }
                        }
                    })
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int bottomMarginOffset = 0;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The first result after isFirstTabShown is set false skips tracking and re-enables
            // it.
            if (isFirstTabShown) {
                trackCurrentTab();
            } else {
                isFirstTabShown = true;
            }

            Category categotyTab = null;
            if (data != null && data.getExtras() != null)
                categotyTab = data.getExtras().getParcelable("6_extra_category");
            switch (requestCode) {
                case 1:
                    if (resultCode == Activity.RESULT_OK) {
                        ActivityRegister.onRegisterResponse(ActivityMain.this, requestCode, resultCode, data);
                        openTab(getCurrentTab());
                    }
                    break;
                case 2:
                    if (resultCode == Activity.RESULT_OK)
                        onLoggedIn();
                    break;
                case 6:
                    if (resultCode == Activity.RESULT_OK) {
                        startActivityForResult(new Intent(ActivityMain.this, ActivityBookmark.class), 3);
                    }
                    break;
                case 7:
                    if (resultCode == Activity.RESULT_OK) {
                        startActivityForResult(new Intent(ActivityMain.this, ActivityComment.class), 3);
                    }
                    break;
                // Page ids: 1234 is the home category page, 1238 the search page, 1250 NorbeZa and
                // 1005953 fast news; each holder is read from the view tag.
                case 25: {
                    View pageItem = viewPager.findViewById(1234);
                    if (pageItem != null && pageItem.getTag() != null && pageItem.getTag() instanceof CategoryPageHolder) {
                        ((CategoryPageHolder) pageItem.getTag()).updateLoginState(false);
                    }
                    break;
                }
                case 26:
                    if (resultCode == Activity.RESULT_OK) {
                        // The check uses the key "6_extra_category", but the value parsed below
                        // comes from "categoty_category".
                        if (data != null && data.getExtras() != null && data.getExtras().getString("6_extra_category") != null) {
                            String selectCat = data.getExtras().getString("categoty_category");
                            if (selectCat != null && AppUtils.GSON.fromJson(selectCat, Category.class) != null) {
                                // The Parcelable read from the intent extras is passed in, not the
                                // parsed JSON.
                                onCategoryResponse(categotyTab, null);
                            }
                        } else {
                            // Tab index 3 is the search tab here; its account views are refreshed
                            // after login changes.
                            if (getCurrentTab() == 3) {
                                View pageView = viewPager.findViewById(1238);
                                if (pageView != null && pageView.getTag() != null && pageView.getTag() instanceof SearchFragment) {
                                    ((SearchFragment) pageView.getTag()).updateAccountViews();
                                }
                            }
                            if (MyVnExpress.getUser(get()) == null) {
                                View pageItem = viewPager.findViewById(1234);
                                if (pageItem != null && pageItem.getTag() != null && pageItem.getTag() instanceof CategoryPageHolder) {
                                    ((CategoryPageHolder) pageItem.getTag()).updateLoginState(false);
                                }
                            }
                        }
                    }
                    break;
                case 35:
                    if (viewPager.getCurrentItem() == 0) {
                        View pageHome = viewPager.findViewById(1234);
                        if (pageHome != null && pageHome.getTag() != null && pageHome.getTag() instanceof CategoryPageHolder) {
                            ((CategoryPageHolder) pageHome.getTag()).refreshContent();
                        }
                    }
                    break;
                case 36:
                    if (data != null && data.getExtras() != null && data.getExtras().getBoolean("54_Change_data")) {
                        View pageItem = viewPager.findViewById(1250);
                        if (pageItem != null && pageItem.getTag() != null && pageItem.getTag() instanceof NorbeZaTab) {
                            ((NorbeZaTab) pageItem.getTag()).reloadData();
                        }
                    }
                    break;
                case 37: {
                    View pageItem = viewPager.findViewById(1005953);
                    if (pageItem != null && pageItem.getTag() != null && pageItem.getTag() instanceof FastNewsFragment) {
                        FastNewsFragment summaryPageHolder = (FastNewsFragment) pageItem.getTag();
                        summaryPageHolder.refreshSummaries();
                    }
                    break;
                }
            }

            // Handled outside the switch; it resets the back counter, refreshes home, and asks for
            // a review unless the config turns it off.
            if (requestCode == 4) {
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

    boolean isVneGoSelected = false;

    @Override
    public void onBackPressed() {
        try {
            // While the update helper is in state 2, every back press goes straight to the default
            // handling.
            if (appUpdateInfo == null || appUpdateInfo.getState() != 2) {
                // Leaving full-screen video takes priority over every other back action.
                if (getVideoPlayer() != null && getVideoPlayer().cancelFullScreen()) {
                    return;
                }

                FragmentManager fragmentManager = getFragmentManager();
                int backStackCount = fragmentManager.getBackStackEntryCount();
                if (backStackCount > 0) {
                    fragmentManager.popBackStackImmediate();
                } else {
                    // From any other tab, back first returns to tab 0 instead of leaving.
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                        selectTab(0);
                        return;
                    }

                    // NẾU LÀ TAB TRANG CHỦ THÌ CẦN KIẺM TRA THEM HOMEFRAGMENT CÓ ĐANG ĐỨNG ở TRUNG TAM KHONG
                    if (pagerAdapter != null) {
                        // instantiateItem returns the existing fragment for position 0 when it
                        // already exists.
                        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, 0);
                        if (fragment != null && fragment instanceof HomeFragment) {
                            HomeFragment homeFragment = (HomeFragment) fragment;
                            ViewPager childPager = homeFragment.getViewPager();
                            // On the home tab, back first closes the side menu, then returns the
                            // inner pager to its first page; only then does the activity finish.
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
}
