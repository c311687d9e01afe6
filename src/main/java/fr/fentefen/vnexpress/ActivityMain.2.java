package fr.fentefen.vnexpress;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import home.category.SearchFragment;

import app.ui.base.DrawableResourceIds;

import layout.ViewIds;
import fo.vnexpress.home.page.LaterReadActivity;
import fo.vnexpress.home.page.UtilitiesActivity;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.TabEvent;
import fpt.vnexpress.core.config.model.UpdateConfig;
import fpt.vnexpress.core.dialog.UpdateDialog;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.BottomNavController;
import fpt.vnexpress.core.listener.CallBackLoginGoogle;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.PodcastListened;
import fpt.vnexpress.core.model.eventbus.EventBusOpenSubCategory;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.track.TypeLogin;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CommentUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.LocationUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.WidgetUtils;
import fpt.vnexpress.core.view.NoSwipeViewPager;
import fpt.vnexpress.core.view.Progress;
import java.util.ArrayList;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

import home.HomeActivity;
import listener.HomeActivityListener;
import adapter.MainPagerAdapter;

public class ActivityMain extends BaseActivity implements HomeActivity, HomeActivityListener, ComponentCallbacks2, CallBackLoginGoogle, BottomNavController {

    BottomNavigationView bottomNavigation;
    NoSwipeViewPager viewPager;
    private FrameLayout bottomContainer;
    private FrameLayout fullScreenContainer;
    private String currentUrl;
    private String messageId;

    private MainPagerAdapter pagerAdapter;
    private int lastTabIndex;
    private Timer redirectTimer;
    private Timer autoScrollTimer;
    private Thread initThread;
    private Thread messageThread;
    private Thread loginThread;
    private long lastBackPressTime = 0L;
    private ArrayList tabItems = null;
    private boolean isSplashShown = false;
    private boolean isUpdateChecked = false;
    private boolean isTabLoaded = false;

    private void initMainLayout() {
        viewPager = findViewById(ViewIds.viewPager);
        bottomContainer = findViewById(ViewIds.bottomContainer);
        fullScreenContainer = findViewById(ViewIds.fullScreenContainer);
        bottomNavigation = findViewById(ViewIds.bottomNavigation);
        tabItems = DynamicConfig.getTabEvents(this);

        if (tabItems != null && tabItems.size() > 0) {
            populateBottomMenu(tabItems);
        }

        bottomNavigation.setOnItemSelectedListener(onItemSelectedListener);
        bottomNavigation.setOnItemReselectedListener(onItemReselectedListener);

        // Size of the highlight behind the selected item
        bottomNavigation.post(new Runnable() {
            @Override
            public void run() {
                bottomNavigation.setItemActiveIndicatorHeight(AppUtils.px2dp(28));
                bottomNavigation.setItemActiveIndicatorWidth(AppUtils.px2dp(56));
            }
        });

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
                    // The bottom margin equals the system bottom inset, keeping the navigation bar
                    // above the system navigation area; the layout params must be LinearLayout
                    // params or the cast throws.
                    params.bottomMargin = bottomInset;  // đẩy bottomNav lên trên nav bar
                }

                return insets.consumeSystemWindowInsets();
            }
        });

        final View appAlert = findViewById(ViewIds.appAlert);

        /**
         *  Show Tab Content
         */
        if (!AppUtils.isNetworkAvailable(this)) {
            showTabContent();
            fadeOutView(appAlert);
        } else {
            showTabContent();
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Article> articles = ReadUtils.getListArticleLaterRead(ActivityMain.this);
                    if (articles != null && articles.size() > 0) {
                        String message = "Bạn có " + articles.size() + " tin xem sau. <a href=\"#\">\n" +
                                "<u>Xem ngay</u></a>";
                        AppMessageUtils.showAlertMessage(ActivityMain.this, message, "alarm", "snackbar_type_info", true, -1);
                    }

                    if (!WidgetUtils.isAutoCheckLocation(ActivityMain.this)) {
                        loadWeatherLocation();
                    }
                }
            }, 3000);

            setTempAction(new Runnable() {
                @Override
                public void run() {

                    new Thread(new Runnable() {
                        public void run() {
                            if (!isTabLoaded) {
                                // The elapsed time is measured from lastBackPressTime, which
                                // starts at 0, so unless it was set elsewhere the logged duration
                                // is the current epoch time. isTabLoaded makes this log run at
                                // most once per activity instance.
                                ApiAdapter.pushLogPerformanceLoadData(get(), "android", AppUtils.getAppVersion(get()), "splashscreen",
                                        (System.currentTimeMillis() - lastBackPressTime), DeviceUtils.getAndroidVersion(), DeviceUtils.getDeviceName(),
                                        AppUtils.getNetworkType(get()), "", "", "");
                                isTabLoaded = true;
                            }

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

                            onRegisterPodcastReceiver();
                            checkGooglePlayUpdate();
                        }
                    }).start();

                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (AppUtils.isNetworkAvailable(ActivityMain.this)) {
                                if (MyVnExpress.getUser(ActivityMain.this) != null) {
                                    // A signed-in user only sets isSplashShown; the sign-in prompt
                                    // below is scheduled only for guests.
                                    isSplashShown = true;
                                } else if (viewPager != null) {
                                    viewPager.postDelayed(new Runnable() {
                                        public void run() {
                                            // The Google sign-in prompt runs 20 seconds later and
                                            // only when this activity is still current, no overlay
                                            // is visible, and the first page is selected, so it
                                            // does not interrupt other screens.
                                            if (getCurrentActivityName() != null && getCurrentActivityName() == ActivityType.MAIN_ACTIVITY && (findViewById(ViewIds.overlayView) == null || findViewById(ViewIds.overlayView).getVisibility() != View.VISIBLE)) {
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

                    Runnable checkUpdateRunnable = new Runnable() {
                        public void run() {
                            NotifyManager.registerNotification(get(), false);
                            if (MyVnExpress.isLoggedIn(get())) {
                                ApiAdapter.getJwtToken(ActivityMain.this, new Callback<UserHolder>() {
                                    @Override
                                    public void onResponse(UserHolder user, String message) {
                                        // A non-blank message from the token request is treated as
                                        // a failed session and logs the user out; only a blank or
                                        // null message goes on to refresh the session and synced
                                        // data.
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
                                                        public void onResponse(PodcastListened podcastListened, String s) {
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

                    UpdateConfig update = DynamicConfig.getUpdateConfig(get());
                    if (update != null && update.hasUpdate()) {
                        // Status 2 routes through the update dialog, which receives
                        // checkUpdateRunnable; every other case, including no update config, runs
                        // the runnable directly.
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

        initBottomTabs();
        refreshTheme();
    }

    private void releasePodcastPlayer() {
        if (getAudioPlayer() != null) {
            setCurrentPodcast(null);
            getAudioPlayer().release();
            destroyAudio();
        }
    }

    private void handleLoginSuccess(UserHolder user, String typeLogin) {
        try {
            // Local read data is cleared before the new user is stored, so state from the previous
            // session is not kept under the new account.
            ReadUtils.clear(get());
            MyVnExpress.updateUser(user.user, get());

            onLoggedIn();
            NotifyManager.registerNotification(this, true);
            TypeLogin.saveTypeLogin(get(), typeLogin);
            ConfigUtils.setLoggedIn(get(), true);
            EClick.trackingLoginAndRegister(this, "login", user.user.email);
            VnExpress.trackingLoginSuccessGTM(get(), user.user.id, typeLogin, TrackUtils.getPreviousView(this));
            // The search fragment is found through the view with id 1238 and its tag, so account
            // views update only if that page has already been created.
            View fragmentView = viewPager.findViewById(1238);
            if (fragmentView != null && fragmentView.getTag() != null && fragmentView.getTag() instanceof SearchFragment) {
                ((SearchFragment) fragmentView.getTag()).updateAccountViews();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openArticleFromDeepLink(int articleId) {
        Intent newIntent = new Intent(this, ClassUtils.getActivityArticleDetail(this));
        // Deep-link openings share request code 11 with openArticleDetail, so results from both
        // arrive under the same code.
        newIntent.putExtra("35_extra_source", "deep_link");//(Source)
        newIntent.putExtra("4_extra_article_id", articleId);//article_id
        startActivityForResult(newIntent, 11);
    }

    private void openDeepLink(String uri, String fullUri) {
        // The path is cut at the first "?", loses "/index.html" or ".html", and is split on "-".
        // For "/abc-def-4123456.html" the last piece is "4123456".
        String[] arr = uri.split("\\?")[0].replace("/index.html", "").replace(".html", "").split("-");
        String last = arr[arr.length - 1];
        String articleIdString = arr[arr.length - 1];

        // When the last piece contains "p", the id is taken from the piece before it, so a
        // one-piece path has no such piece and the lookup throws.
        if (last.contains("p")) {
            articleIdString = arr[arr.length - 2];
        }
        // A path ending in "-tong-thuat" takes the id from three pieces back; arr.length > 2
        // guards that index.
        if (last.trim().equals("thuat") && arr.length > 2 && arr[arr.length - 2] != null && arr[arr.length - 2].equals("tong")) {
            articleIdString = arr[arr.length - 3];
        }

        int articleId = 0;

        // Only all-digit text is parsed, so articleId stays 0 for anything else; a digit run too
        // long for an int still throws from parseInt.
        if (articleIdString.matches("[0-9]+"))
            articleId = Integer.parseInt(articleIdString);

        // Author paths open the author only after the author list is present; with an empty or
        // null local list it syncs first and opens from the sync callback.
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
            final int id = articleId;
            ApiAdapter.getArticleDetail(ActivityMain.this, articleId, 1, false, new Callback<Article>() {
                @Override
                public void onResponse(Article article, String message) {

                    // Podcast articles with podcast data open the podcast detail screen with
                    // playback requested; articles flagged isNotAndroid open their share URL;
                    // everything else, including a null response, opens the article screen by id.
                    if (article != null && (article = (new Article[]{article})[0]) != null && article.podcast != null && article.getArticleType() == ArticleType.PODCAST) {
                        String json = AppUtils.GSON.toJson(article);
                        Intent intent = new Intent(ActivityMain.this, ClassUtils.getActivityPodcastDetail(ActivityMain.this));
                        intent.putExtra("5_extra_articles", json);
                        intent.putExtra("38_extra_is_play", true);
                        startActivity(intent);
                    } else if (article != null && article.isNotAndroid()) {
                        if (article.shareUrl != null && article.shareUrl.trim().length() > 0) {
                            ActivityWebView.show(ActivityMain.this, article.shareUrl);
                        }
                    } else {
                        openArticleFromDeepLink(id);
                    }
                }
            });
        } else {
            // Only a full URI ending in ".html" is shown in the web view; other unmatched links
            // are dropped.
            if (fullUri != null && fullUri.endsWith(".html")) {
                ActivityWebView.show(this, fullUri);
            }
        }
    }

    private void openArticleDetail(int articleId) {
        Intent newIntent = new Intent(this, ClassUtils.getActivityArticleDetail(this));
        newIntent.putExtra("35_extra_source", currentUrl);//(Source)
        newIntent.putExtra("4_extra_article_id", articleId);//article_id
        newIntent.putExtra("42_message_id", messageId);//message id
        newIntent.putExtra("49_save_article", articleId);
        startActivityForResult(newIntent, 11);
    }

    private void openAuthor(int authorId) {
        Author author = Author.getAuthor(this, authorId);
        if (author != null) {
            Intent intent = new Intent(this, ClassUtils.getActivityPerspective(this));
            intent.putExtra("15_extra_id", author.authorId);
            startActivityForResult(intent, 30);
        }
    }

    private void openCategoryFromLink(Category category, Category subCategory, Category grandCategory, String uri) {
        if (viewPager != null) {
            // For these two categories a subcategory is opened after a 1 second delay, and without
            // one immediately; other categories wait 1 second unless they are "/bong-da" or carry
            // a grand category.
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
                    // The sticky post lets a subscriber registered later still receive the
                    // subcategory request.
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
                    // The link value 3333333 maps to category id 4000000, not to the same number
                    // as the other entries.
                    onCategoryResponse(Category.newCate(4000000, "Bình luận nhiều"), null);
                } else if (uri.trim().equals("1005859")) {
                    ActivityWebView.show(this, "https://news.example/tin-nong");
                } else if (uri.trim().equals("tien-ich")) {
                    Intent intent = new Intent(this, UtilitiesActivity.class);
                    startActivity(intent);
                } else if (uri.trim().equals("tin-da-luu")) {

                    Runnable openSaveArticle = new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(get(), ClassUtils.getActivitySave(ActivityMain.this.get())));
                        }
                    };

                    if (MyVnExpress.isLoggedIn(get())) {
                        openSaveArticle.run();
                    } else {
                        // Guests are sent to login first; the saved list opens only when the login
                        // result arrives with request code 2 and result -1, which is
                        // Activity.RESULT_OK, and the callback is then cleared so it fires once.
                        setCallback(new ActivityCallback() {
                            public void onCallback(int requestCode, int resultCode) {
                                if (requestCode == 2 && resultCode == -1) {
                                    openSaveArticle.run();
                                    setCallback(null);
                                }
                            }
                        });
                        ActivityLogin.show(get());
                    }
                } else if (uri.trim().equals("xem-sau")) {
                    View appAlert = getAppAlertView();
                    if (appAlert != null && appAlert.getVisibility() == View.VISIBLE) {
                        AnimationManager.hideViewFaceAnimation(appAlert, this);
                    }
                    Intent intent = new Intent(this, LaterReadActivity.class);

                    startActivity(intent);
                } else if (uri.trim().equals("thong-bao")) {
                    Intent intent = new Intent(this, ClassUtils.getActivityNotificationNew(this));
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

    private void cancelRedirectTimer() {
        if (redirectTimer != null) {
            // The timer is cancelled but the field keeps its reference, while the thread field is
            // cleared after interrupting.
            redirectTimer.cancel();
        }
        if (messageThread != null) {
            messageThread.interrupt();
            messageThread = null;
        }
    }

    private void cancelAutoScrollTimer() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
        if (initThread != null) {
            initThread.interrupt();
            initThread = null;
        }
    }

    private void checkGooglePlayUpdate() {
        try {
            UpdateConfig update = DynamicConfig.getUpdateConfig(get());
            if (update != null && update.isUpdateFromGooglePlay() && update.hasUpdate() && update.getStatus() > 0) {
                long updateNow = ConfigUtils.getTimeCallUpdateGooglePlay(this);
                // A stored call time is reset to 0 once the remaining time exceeds 1, so the Play
                // update check runs only when no time is stored.
                if (updateNow != 0L && AppUtils.getTimeRemaining(updateNow) > 1) {
                    ConfigUtils.setTimeCallUpdateGooglePlay(this, 0L);
                }
                if (ConfigUtils.getTimeCallUpdateGooglePlay(this) == 0L) {
                    jc.b_2 appUpdateManager = jc.c_2.a(this);
                    appUpdateManager.b().h(appUpdateInfo -> startUpdateFlow(appUpdateManager, (jc.a_2) appUpdateInfo));
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Request notification permission
     */
    private void askNotificationPermission() {
        try {
            // POST_NOTIFICATIONS exists only above Android 12L (API 32), so older versions skip
            // the request.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                ConfigUtils.setShowPromtRequestPermissionNotification(this, true);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 235);
            }
        } catch (Exception e) {
        }
    }

    private void selectTabById(int menuId) {
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                TabEvent pageBottomData = pagerAdapter.getTabEvent(i);
                // Only the first tab whose id matches is selected, and nothing happens when that
                // tab is already current.
                if (pageBottomData.id == menuId && viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    final void updateBottomNavigationIcon(int position) {
        try {
            if (bottomNavigation != null) {
                boolean dark = ConfigUtils.isNightMode(this);
                BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
                // Only the first menu item's icon is restyled; it shows the selected home look
                // when position 0 is current, and the plain home icon otherwise.
                ImageView icon = menuView.getChildAt(0).findViewById(nb.f_2.N);

                if (position == 0) {
                    //tab home
                    if (icon != null) {
                        icon.setBackgroundResource(dark ? DrawableResourceIds.bgHomeSelectedNight : DrawableResourceIds.bgHomeSelected);
                        icon.setImageResource(DrawableResourceIds.icHomeSelected);
                    }
                } else {
                    if (icon != null) {
                        icon.setBackgroundColor(getColor(fpt.vnexpress.core.R.color.transparent));
                        // The light icon is used in night mode or when the selected item has id
                        // 1236.
                        icon.setImageResource(dark || bottomNavigation.getMenu().getItem(position).getItemId() == 1236 ? DrawableResourceIds.icHomeLight : DrawableResourceIds.icHome);
                    }
                }

                // Item 1234 enables the mini player, item 1236 leaves its state unchanged, and
                // every other item disables it.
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
}
