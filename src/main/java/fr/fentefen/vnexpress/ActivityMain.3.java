package fr.fentefen.vnexpress;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.play.core.review.ReviewManagerFactory;

import fk.ViewIds;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfigTracking;
import fpt.vnexpress.core.config.model.UpdateConfig;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.http.ApiLogEvent;
import fpt.vnexpress.core.listener.BottomNavController;
import fpt.vnexpress.core.listener.CallBackLoginGoogle;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.MessageModel;
import fpt.vnexpress.core.model.SaveDataTime;
import fpt.vnexpress.core.model.eventbus.EventBusItemIndex;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.service.TimerCheckOnlineService;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.MessageUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.NoSwipeViewPager;
import fpt.vnexpress.core.view.Progress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jc.PageHelper;
import oc.ReviewManager;
import oj.HomeActivity;
import rj.CategoryPageHolder;
import rj.HomeActivityListener;
import app.ui.base.Colors;
import vi.MainPagerAdapter;

import org.greenrobot.eventbus.EventBus;

public class ActivityMain extends BaseActivity implements HomeActivity, HomeActivityListener, ComponentCallbacks2, CallBackLoginGoogle, BottomNavController {
    private FrameLayout bottomBanner;
    private FrameLayout bottomContainer;
    private LinearLayout bottomSheetLayout;
    private CircularProgressIndicator pb;
    private int extraType;
    private long lastBackPressTime = 0;
    private long lastOpenTime = 0;
    private Timer timer;
    private Thread initThread;
    private int mCountOpenApp = 0;
    BottomNavigationView bottomNavigation;
    NoSwipeViewPager viewPager;
    private ArrayList menuItems = null;
    private MainPagerAdapter pagerAdapter;
    boolean isBackPressed = false;
    private PageHelper updateHelper;
    private int progressValue = 0;
    private boolean isOpenLogin = false;
    private Handler mHandler = new Handler();

    boolean isVneGoSelected = false;

    private int bottomMarginOffset = 0;

    private Thread loginThread;
    private Timer redirectTimer;

    private Thread messageThread;
    private Timer autoScrollTimer;

    /**
     * count is the selected tab index. The update badge belongs only to the last tab and is
     * removed when that tab is selected.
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
                            bottomNavigation.removeBadge(ViewIds.menu_update);
                        } else {
                            BadgeDrawable badgeUpdate = bottomNavigation.getBadge(ViewIds.menu_update);
                            if (badgeUpdate != null) {
                                badgeUpdate.setBackgroundColor(Color.parseColor("#0590DE"));
                                badgeUpdate.setVisible(true);
                            }
                        }
                    }
                } else {
                    bottomNavigation.removeBadge(ViewIds.menu_update);
                }
            }
        }
    }

    private void startProgressAnimation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This loop runs 100 steps of 200 ms, about 20 seconds, unless a tap on the sheet
                // sets isOpenLogin and ends it early.
                while (progressValue < 100 && !isOpenLogin) {
                    progressValue += 1;
                    // Views may be touched only on the UI thread, so each step is posted to the
                    // handler instead of calling pb from this worker thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Update the progress indicator
                            pb.setProgress(progressValue);
                            // The banner hides once the value reaches 100. A tap hides it
                            // directly, and the loop then stops without reaching 100.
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

    final void setupViewPager() {
        pagerAdapter = new MainPagerAdapter(this.getSupportFragmentManager(), get(), getExtraPosition(), menuItems);
        viewPager.setAdapter(pagerAdapter);
        // With an adapter of zero pages, the badge loop below is skipped.
        int tabLen = pagerAdapter != null ? pagerAdapter.getCount() : 0;
        if (pagerAdapter != null && tabLen > 0) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                // Update badge on the fourth tab
                if (i == 3) {
                    UpdateConfig data = DynamicConfig.getUpdateConfig(this);
                    if (data != null && data.hasUpdate()) {
                        BadgeDrawable badgeUpdate = bottomNavigation.getBadge(ViewIds.menu_update);
                        if (badgeUpdate != null) {
                            badgeUpdate.setBackgroundColor(Color.parseColor("#0590DE"));
                            badgeUpdate.setVisible(true);
                        }
                    } else {
                        bottomNavigation.removeBadge(ViewIds.menu_update);
                    }
                }
            }
        }
        // A limit equal to the page count keeps every tab alive when switching. 3 is used only
        // when no adapter exists.
        viewPager.setOffscreenPageLimit(pagerAdapter != null ? pagerAdapter.getCount() : 3);
    }

    private void showSplashScreen() {
        try {
            bottomBanner = findViewById(ViewIds.bottom_banner);
            if(bottomBanner != null) {
                bottomSheetLayout = findViewById(ViewIds.bottom_sheet_layout);
                bottomSheetLayout.getBackground().setColorFilter(Color.parseColor("#33FFFFFF"), PorterDuff.Mode.SRC_IN);
                pb = findViewById(ViewIds.progress_indicator);

                bottomSheetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isOpenLogin = true;
                        hideBottomBanner();
                    }
                });

                TextView titleSplash = findViewById(ViewIds.title_splash);
                TextView titleNewYear = findViewById(ViewIds.title_new_year);
                TextView txtSlogn = findViewById(ViewIds.txt_slogan);
                TextView txtCredit = findViewById(ViewIds.txt_credit);
                LinearLayout llPodcastSplash = findViewById(ViewIds.ll_podcast_splash);
                if (llPodcastSplash != null) {
                    FrameLayout.LayoutParams pod_params = (FrameLayout.LayoutParams) llPodcastSplash.getLayoutParams();
                    if (pod_params != null) {
                        // The podcast block sits 48 dp above the bottom, plus bottomMarginOffset.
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
                        // Once the slide ends, extraType is reset to -1, so the type-8 text is not
                        // chosen again afterwards.
                        extraType = -1;
                        bottomBanner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The banner appears 1000 ms after this call and then slides up over 800 ms, with
                // setFillAfter keeping its end position.
                bottomBanner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CardView llHitEdu = findViewById(ViewIds.card_splash);
                        if (llHitEdu != null) {
                            // An extraType of 8 switches the splash to the English new-year text
                            // and shows the new-year title. Any other value keeps the Vietnamese
                            // photo credit.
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

    private void requestInAppReview() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            // fromDate is the day-of-year number seven days back. For example, day 50 gives 43,
            // and opens on days 43 to 50 count.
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
            // More than 3 recent opens, so at least 4, are needed. The count is cleared first so
            // the next prompt needs a fresh set of opens.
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

    private void startSessionTimer() {
        initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // An earlier timer is cancelled first, so only one session schedule runs.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // 30 * 60 * 1000 is 1800000 ms, so the session-change time is first written after
                // 30 minutes and then every 30 minutes.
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

    private void startOnlineService() {
        // The service is started only when it is not already running, so repeated calls do not
        // start it again.
        if (!AppUtils.isServiceRunning(this, TimerCheckOnlineService.class)) {
            Intent intent = new Intent(this, TimerCheckOnlineService.class);
            startService(intent);
        }
    }

    /**
     * Cancelling the Timer stops its scheduled task. Interrupting the thread that created it does
     * not.
     */
    private void stopTimers() {
        if (timer != null) timer.cancel();
        if (initThread != null) {
            initThread.interrupt();
            initThread = null;
        }
    }

    private void stopOnlineService() {
        if (AppUtils.isServiceRunning(this, TimerCheckOnlineService.class)) {
            Intent intent = new Intent(this, TimerCheckOnlineService.class);
            stopService(intent);
        }
    }

    private void fadeOut(final View v) {
        // The view fades only to 0.4 alpha and is then set to GONE when the animation ends.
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

    private void trackCurrentTab() {
        try {
            // The tab indices map to home 0, podcasts 1, video 2, games 3 and menu 4. Any other
            // index tracks nothing.
            int cur = viewPager.getCurrentItem();
            if (cur == 0) {
                // home tab view, tagged with its page holder
                View viewVne = viewPager.findViewById(1234);
                // The home page is tracked through the CategoryPageHolder stored as that view's
                // tag. Without it, nothing is sent.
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

    private void fadeIn(View v) {
        // The fade-in runs only for a view that is GONE. It animates alpha from 0 to 1 and sets
        // VISIBLE at the end.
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
     * The last stored source tracking value is sent as the click source along with the given
     * label.
     */
    final void trackFolderPage(Context _context, PageType _pageType, int _skeyType, int _folderId, String _page_url, String _label) {
        String lastActionClick = TrackUtils.getVnSourceTracking(this);
        EClick.trackingLa2Folder(_context, _pageType, _skeyType, _folderId, _page_url, lastActionClick, _label, "");
    }

    private void startMessageSync(Activity ctx) {
        try {
            messageThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Any earlier timer is cancelled first, so repeated calls leave one active
                    // schedule.
                    if (autoScrollTimer != null) autoScrollTimer.cancel();
                    autoScrollTimer = new Timer();
                    // The first fetch runs 5000 ms after start, then every 300000 ms, which is 5
                    // minutes.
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
                                               // The open-page count is set only while it is still
                                               // 0, on both the empty path and the full path, so it
                                               // is set at most once from here.
                                               if (response == null || messages == null || messages.size() <= 0) {
                                                   if(getCountOpenPage() == 0)
                                                       setCountOpenPage();
                                                   return;
                                               }
                                               // Saved messages are cleared only when the response
                                               // holds at least one message. A null or empty
                                               // response returns above and leaves the earlier
                                               // saved set in place.
                                               MessageUtils.removeAllMessagesSave(ctx);
                                               for (int i = 0; i < messages.size(); i++) {
                                                   MessageModel messageModel = messages.get(i);
                                                   // from_date and to_date are epoch seconds parsed
                                                   // from strings, so a non-numeric value throws here
                                                   // and ends this callback before the remaining
                                                   // messages are saved.
                                                   long timeEnd = Long.parseLong(messageModel.from_date), timeStart = Long.parseLong(messageModel.to_date);
                                                   long currentTime = System.currentTimeMillis() / 1000;
                                                   // A message is saved only while now, in seconds,
                                                   // lies strictly between from_date and to_date. For
                                                   // example, from_date 1000 and to_date 2000 keep it
                                                   // for now 1001 through 1999.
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

    final void trackFolderPageWithTag(Context _context, PageType _pageType, int _skeyType, int _folderId, String _page_url, String _label, String _tag) {
        String lastActionClick = TrackUtils.getVnSourceTracking(this);
        EClick.trackingLa2Folder(_context, _pageType, _skeyType, _folderId, _page_url, lastActionClick, _label, _tag);
    }

    private void applyThemeColors() {
        // Theme colors are left unchanged while isVneGoSelected is true.
        if(!isVneGoSelected) {
            onChangeStatusBar();
            if (ConfigUtils.isNightMode(this)) {
                setBackgroundColor(ViewIds.main_layout, getColor(fpt.vnexpress.core.R.color.back_night_mode));
                setBackgroundColor(ViewIds.content_layout, getColor(fpt.vnexpress.core.R.color.back_night_mode));
                setBackgroundColor(ViewIds.line_divider, Color.parseColor("#4F4F4F"));
                // Setting 0 clears the system UI flags, including a light status bar, so status
                // bar icons draw light on the dark background.
                getWindow().getDecorView().setSystemUiVisibility(0);

                setTextColor(fpt.vnexpress.core.R.id.title_item_podcast, Color.WHITE);
                bottomNavigation.setBackgroundColor(getColor(fpt.vnexpress.core.R.color.back_night_mode));
                bottomNavigation.setItemIconTintList(getColorStateList(Colors.tab_item_icon_selector_nm));
                bottomNavigation.setItemTextColor(getColorStateList(Colors.tab_item_icon_selector_text_nm));
                bottomNavigation.setItemActiveIndicatorColor(getColorStateList(fpt.vnexpress.core.R.color.bg_tab_bottom_active_indicator_nm));
            } else {
                setBackgroundColor(ViewIds.main_layout, getColor(fpt.vnexpress.core.R.color.back_normal));
                setBackgroundColor(ViewIds.content_layout, getColor(fpt.vnexpress.core.R.color.back_normal));
                setBackgroundColor(ViewIds.line_divider, getColor(fpt.vnexpress.core.R.color.line));
                setTextColor(fpt.vnexpress.core.R.id.title_item_podcast, Color.parseColor("#222222"));
                bottomNavigation.setBackgroundColor(getColor(fpt.vnexpress.core.R.color.back_normal));
                bottomNavigation.setItemIconTintList(getColorStateList(Colors.tab_item_icon_selector));
                bottomNavigation.setItemTextColor(getColorStateList(Colors.tab_item_icon_selector_text));
                bottomNavigation.setItemActiveIndicatorColor(getColorStateList(fpt.vnexpress.core.R.color.bg_tab_bottom_active_indicator));
            }
        }
    }

    /**
     * Unlike trackFolderPage, this sends empty source, label and tag values, and _label is not
     * passed on.
     */
    private void trackFolder(Context _context, PageType _pageType, int _skeyType, int _folderId, String _page_url, String _label) {
        EClick.trackingLa2Folder(_context, _pageType, _skeyType, _folderId, _page_url, "", "", "");
    }

    private void loginError() {
        // The progress dialog is closed before the failure snackbar is shown.
        Progress.close();
        AppMessageUtils.showAlertMessage(this, "Đăng nhập không thành công.", "error", "snackbar_type_negative", true);
    }

    private void startBluetoothPodcastTimer() {
        try {
            loginThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (redirectTimer != null) redirectTimer.cancel();
                    redirectTimer = new Timer();
                    // The first check runs after 6000 ms, then every 3000 ms.
                    long scheduleTimeStartMessage = 6000, scheduleTimeMessage = 3000;
                    redirectTimer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       // kiểm tra activity đang mở có phải là Main(vnexpress) không
                                       String activity = getCurrentActivityName();
                                       // This runs only while the main activity is in front and
                                       // the user has scrolled at least ten screen heights. For
                                       // example, a 2000 px screen needs a scroll length of 20000
                                       // or more.
                                       if (activity != null && activity.equals(ActivityType.MAIN_ACTIVITY) && getScrollLenght() >= (AppUtils.getScreenHeight() * 10.0)) {
                                           long timeShowMessageBluetoothPodcast = ConfigUtils.getTimeShowMessageBluetoothPodcast(ActivityMain.this);
                                           int checkTimeOut = AppUtils.getTimeRemaining(timeShowMessageBluetoothPodcast);
                                           // A stored time of 0 means the message was never shown.
                                           // Otherwise it shows again only when getTimeRemaining
                                           // reports more than 1 for the stored time.
                                           if (timeShowMessageBluetoothPodcast == 0L || (timeShowMessageBluetoothPodcast != 0L && checkTimeOut > 1)) {
                                               // Timer tasks run on a background thread, so the
                                               // Bluetooth check and the in-app message are moved
                                               // to the UI thread.
                                               runOnUiThread(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       boolean isConnected = isBluetoothConnected();
                                                       if (isConnected) {
                                                           // The show time is stored before the message
                                                           // appears, so later ticks see a non-zero time and
                                                           // apply the gap rule.
                                                           ConfigUtils.setTimeShowMessageBluetoothPodcast(ActivityMain.this, System.currentTimeMillis());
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
                                                                       // The pager is switched only when that menu index
                                                                       // exists in the adapter, so setCurrentItem never
                                                                       // gets an index past the last page.
                                                                       if (podcastPosition < pagerAdapter.getCount()) {
                                                                           menu.getItem(podcastPosition).setChecked(true);
                                                                           viewPager.setCurrentItem(podcastPosition, true);
                                                                           // A sticky post lets a subscriber that registers
                                                                           // after this call still receive the index.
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
                                               // Once the message is not due, the repeating check
                                               // is stopped instead of polling on.
                                               cancelBluetoothPodcastTimer();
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

    private void sendNotificationClick(String id, int code) {
        try {
            ApiLogEvent.pushLogEventNotification(ActivityMain.this, id, NotifyManager.getToken(ActivityMain.this), "clicked", code, new Callback() {
                @Override
                public void onResponse(Object response, String error) {
                    try {
                        AppConfigTracking configTracking = DynamicConfig.getAppConfigTracking(ActivityMain.this);
                        User mUser = MyVnExpress.getUser(ActivityMain.this);
                        boolean isLogId = false;
                        // The tracking dialog is shown only when the config is active and the
                        // signed-in user's id appears in list_vne_id.
                        if (mUser != null && configTracking != null && configTracking.actived && configTracking.list_vne_id != null && configTracking.list_vne_id.length > 0) {
                            for (String mid : configTracking.list_vne_id) {
                                if (mid.equals(mUser.id)) {
                                    isLogId = true;
                                }
                            }
                        }

                        // Only a String response is shown, and only to those listed users.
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
}
