package fpt.vnexpress.core.base;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.MessageModel;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.VoteDetail;
import fpt.vnexpress.core.model.eventbus.EventBusFinishPodcastDetailScreen;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastState;
import fpt.vnexpress.core.model.eventbus.EventBusStopPodcastFromNotification;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadAlert;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadCancel;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadCompleted;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadProcessing;
import fpt.vnexpress.core.model.eventbus.download.EventBusRefresh;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.podcast.PodcastsMiniPlayer;
import fpt.vnexpress.core.podcast.downloader.AudioDownloadManager;
import fpt.vnexpress.core.podcast.downloader.AudioDownloader;
import fpt.vnexpress.core.podcast.listener.DownloadPodcastListener;
import fpt.vnexpress.core.podcast.player.AudioPlayer;
import fpt.vnexpress.core.podcast.service.AudioPodcastService;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.MessageUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TimeUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.util.WidgetUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.Progress;


import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Same value as the literal request code that startActivity hands to startActivityForResult,
     * so results of screens opened through startActivity arrive with this code.
     */
    public static final int REQUEST_CODE_DEFAULT = 509;
    public static final int VISUALIZATION_INTERVAL = 1000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Root FrameLayout holding the page and the overlay; null until the first setContentView, and
     * replaced by a new instance on every later call.
     */
    private FrameLayout screenRootView;
    /**
     * Notification-action receiver shared by all screens. onCreate builds it only when null, so
     * its BaseActivity.this references belong to the activity that created it;
     * onDestroyPodcastReceiver nulls it so the next onCreate builds a new one.
     */
    private static BroadcastReceiver mBroadcastReceiver;
    /**
     * Configuration-change receiver shared across screens; registered in onStart through
     * registerServiceDarkmode, then unregistered and nulled in onStop.
     */
    private static BroadcastReceiver darkModeReceiver;
    /**
     * Single player shared by all instances and handed to the service; created by initializeAudio
     * and dropped by destroyAudio.
     */
    private static AudioPlayer audioPlayer;
    /**
     * Article loaded in the shared player; read by the mini player, the notification receiver and
     * onStartPodcastService.
     */
    private static Article currentPodcast;
    /**
     * Notification thumbnail filled in asynchronously by loadNotificationIcon and cleared by
     * destroyAudio.
     */
    private Bitmap mBitmap;
    /**
     * Download running for the head of the queue in onDownloadAudio; while it is non-null no
     * further download starts there, and destroyDownloadProcess cancels and clears it.
     */
    private static AudioDownloader mDownloader;
    /**
     * Download queue in first-in order; index 0 is the article being downloaded. Created lazily by
     * setArticleDownloading, and this same instance is carried inside the completed and cancel
     * events.
     */
    private static ArrayList<Article> listArticleDownloading;
    /**
     * Last message of type 3, 4, 5 or 6 passed to showMessage.
     */
    private static MessageModel messageModel;
    private static Article articleMessage;
    private static boolean showInternetToast = true;
    /**
     * Static guards that keep the shared receivers from being registered twice across screens; the
     * matching unregister methods clear them.
     */
    private static boolean isRegiterPodcast = false;
    private static boolean isRegiterDarkmode = false;
    /**
     * Set when a delete action arrives while audio plays; reset by clearPushNotification and
     * destroyAudio.
     */
    private static boolean isDeleted = false;
    /**
     * Set from outside while the podcast detail screen is open; decides whether a delete action
     * only pauses and notifies that screen, and how the open-detail action launches it.
     */
    private static boolean openedPodcastDetail = false;
    public static boolean isOpenedCommentDetail = false;
    private static boolean isShowInAppMessage = false;
    /**
     * Pages opened in this foreground session, counted by setCountOpenPage and compared with a
     * message's page value; onStop resets it to 1 when the app leaves the screen.
     */
    private static int countOpenPage = 0;
    /**
     * Type of the screen last set through setCurrentActivityName. Because it is static, every
     * instance reads the same value, which chooses message placement and the target of the wave
     * event.
     */
    private static ActivityType currentActivityName = ActivityType.MAIN_ACTIVITY;
    private static VoteDetail voteDetail;
    /**
     * True from onPause or onDestroy until onResume; exposed through isPause.
     */
    private boolean pause;
    /**
     * Runnable held for other screens; this class only stores and returns it.
     */
    private Runnable tempAction;
    private AudioDownloadManager audioDownloadManager;
    private VideoPlayer videoPlayer;
    /**
     * Set by showMessage and cleared by hideInappMessage; while true the stored save-list messages
     * are not scanned, so that list cannot add another message.
     */
    private boolean isShowMessage;
    /**
     * When true, waitPlayPodcast leaves the mini player hidden after playback starts.
     */
    private boolean isHideBottomBar;
    /**
     * The menu and my-news flags change how scroll triggers 6 to 8 are measured, and they gate
     * messages for positions 4 and 3.
     */
    private boolean isMenuPage;
    /**
     * Latest scroll distance reported by the screen; showMessageTrigger divides it by
     * AppUtils.getDpi() before comparing it with thresholds.
     */
    private int scrollLenght;
    private boolean isMyNewPage;
    /**
     * Mini player inside the overlay; null until setContentView runs, and replaced whenever the
     * content is set again.
     */
    private PodcastsMiniPlayer podcastsMiniPlayer;
    private ViewGroup fullScreenView;
    /**
     * Parts of the overlay inflated by addContentView; appMainAlertView is the overlay root, whose
     * bottom margin resetBottomMiniPlayer adjusts.
     */
    private View appAlertView;
    private View appMessageView;
    private View appMainAlertView;
    private LinearLayout btnCloseSticky;
    private RelativeLayout stickyAds;
    /**
     * Single-slot result listeners invoked from onActivityResult; a later setter call replaces the
     * earlier listener.
     */
    private ActivityCallback callback;
    private ActivityCallbackData callbackData;
    /**
     * Last insets delivered to the listener set in loadAfterInit; while this is still null,
     * getHeightBottom and getHeightBottomDetail fall into their catch blocks and return 0.
     */
    private WindowInsets windowInsets;
    private static String screenName;
    /**
     * Set by registerNetworkCallback and cleared by unRegisterCallback, which treats both
     * references being non-null as registered.
     */
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback callbackNetwork;
    /**
     * Values of the actionname extra that the notification receiver built in onCreate switches on.
     */
    public final String CHANNEL_ID = "channel1";
    public final String ACTION_PREVIUOS = "actionprevious";
    public final String ACTION_PLAY = "actionplay";
    public final String ACTION_NEXT = "actionnext";
    public final String ACTION_DELETE = "actiondelete";
    public final String ACTION_SAVE = "actiond_save";
    public final String ACTION_OPEN_PODCAST_DETAIL = "actionopenpodcastdetail";
    /**
     * Counts delete actions that arrived while audio played: at 0 a swipe during playback only
     * raises it to 1, and any later delete clears the notification.
     */
    private int notificationNumber = 0;
    /**
     * One-shot flag: when set, the next onStartPodcastService hands over the player without
     * resetting the podcast, then clears it.
     */
    private boolean notResetPodcast;
    private boolean isTabVneGO;
    private boolean isNightmodeSystem = false;
    /**
     * Connection state kept by the network callback; setConnectNetwork lets a screen seed it
     * before registering.
     */
    private boolean isConnectNetwork;
    /**
     * While true, the callback does not announce a regained connection; onLost clears it.
     */
    private boolean firstScreen;
    /**
     * Bottom bar height reported by the screen; the base value of getHeightBottom.
     */
    private int height_bottom_view;
    private String currentIntentUrl;
    /**
     * Timer of waitPlayPodcast, kept so that a new wait cancels the old one.
     */
    private CountDownTimer cdtWaitingPodcast;
    /**
     * True between onServiceConnected and onServiceDisconnected or stopServicePodcast; decides
     * whether startServicePodcast binds or calls onStartPodcastService directly.
     */
    private boolean isServiceConnected = false;
    /**
     * Nothing resets this flag, so an instance asks for the Bluetooth permission at most once.
     */
    private boolean isRequestingBluetoothPermission = false;
    /**
     * Also set only once, so startThreadCheckConnectbluetoothHeadset runs at most once per
     * instance.
     */
    private boolean isStartThreadCheckBluetoothHeadset = false;
    /**
     * Bound service instance; null until onServiceConnected and again after stopServicePodcast.
     */
    private AudioPodcastService mService = null;
    private Map<Long, ProgressBar> progressBars = new HashMap<>();
    /**
     * Gate read by onShowPodcastMiniplayer and set through setCanShowMiniPlayer.
     */
    private boolean isCanShowMiniplayer = true;
    /**
     * Category on screen; messages with a folder_setting list are matched against its categoryId.
     * It starts as the default home category.
     */
    private Category categoryMessage = Category.newCate(Category.C_DEFAULT_ID, "Trang chủ");

    /**
     * Builds a new root FrameLayout and places the page view under the overlay inflated from
     * layout_message_in_app. The id is inflated only when layoutView is null. All four overlay
     * parts start GONE, so nothing covers the page until a show method runs.
     */
    private void addContentView(int id, View layoutView) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenRootView = new FrameLayout(this);
        screenRootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        appMainAlertView = mInflater.inflate(R.layout.layout_message_in_app, null);
        // Full width, own height, pinned to the bottom.
        FrameLayout.LayoutParams minPlayerFLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        minPlayerFLP.gravity = Gravity.BOTTOM;
        View view ;
        if(layoutView != null)
            view = layoutView;
        else
            view = mInflater.inflate(id, null);

        // Design-token spacing used as the top margin of the message view and of the mini player.
        int space = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens",
                "spacing.2xs.$value");

        appAlertView = appMainAlertView.findViewById(R.id.custom_toast_layout_id);
        appAlertView.setVisibility(View.GONE);
        appMessageView = appMainAlertView.findViewById(R.id.layout_message_id);
        // The cast requires the message view's parent in layout_message_in_app to be a
        // LinearLayout; the same holds for the mini player below.
        LinearLayout.LayoutParams param_layout_message = (LinearLayout.LayoutParams) appMessageView.getLayoutParams();
        if(param_layout_message != null)
            param_layout_message.topMargin = space;
        appMessageView.setVisibility(View.GONE);
        podcastsMiniPlayer = appMainAlertView.findViewById(R.id.mini_player_podcast);
        LinearLayout.LayoutParams param_podcast_mini_player = (LinearLayout.LayoutParams) podcastsMiniPlayer.getLayoutParams();
        if(param_podcast_mini_player != null)
            param_podcast_mini_player.topMargin = space;
        podcastsMiniPlayer.setVisibility(View.GONE);
        stickyAds = appMainAlertView.findViewById(R.id.sticky_ads);
        stickyAds.setVisibility(View.GONE);
        // Close button of the sticky ad; closing hides the ad and records the choice through
        // ConfigUtils.
        btnCloseSticky = appMainAlertView.findViewById(R.id.btn_close_sticky);
        btnCloseSticky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeStickyAds();
            }
        });
        // The background follows the app's night-mode setting at the moment the content is set.
        screenRootView.setBackgroundColor(getColor((ConfigUtils.isNightMode(get())) ? R.color.back_night_mode : R.color.back_normal));
        // The page goes first and the overlay second: FrameLayout draws later children on top, so
        // the overlay sits above the page, and gravity BOTTOM pins it there.
        screenRootView.addView(view);
        screenRootView.addView(appMainAlertView, minPlayerFLP);
        // The player is shared across screens, so its context moves to the activity whose content
        // was just set.
        if (getAudioPlayer() != null) {
            getAudioPlayer().setContext(this);
        }
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    /**
     * Creates the shared player on first use and returns the same instance afterwards, until
     * destroyAudio drops it.
     */
    public AudioPlayer initializeAudio() {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        return audioPlayer;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public boolean getHideBottomBar() {
        return isHideBottomBar;
    }

    public void setHideBottomBar(boolean isHideBottomBar) {
        this.isHideBottomBar = isHideBottomBar;
    }

    public boolean getPageMenu() {
        return isMenuPage;
    }

    public void setMenuPage(boolean isMenuPage) {
        this.isMenuPage = isMenuPage;
        // Entering the menu page scans the skip list, then the save list, for a message with
        // fixposition 4 and trigger "1", and hands the first one found to handleShowInAppMessage;
        // the break ends the scan even if that call shows nothing. The save list is scanned only
        // while no message is showing, so a message shown from the skip list stops that second
        // scan.
        if (isMenuPage) {
            ArrayList<MessageModel> listMessagesSkip = MessageUtils.getListMessagesSkip(this);
            if (listMessagesSkip != null && listMessagesSkip.size() > 0) {
                for (int i = 0; i < listMessagesSkip.size(); i++) {
                    final MessageModel messageModelSkip = listMessagesSkip.get(i);
                    if (messageModelSkip != null) {
                        // from_date and to_date are epoch seconds held in strings, compared with
                        // the current time divided by 1000; a null or non-numeric value throws out
                        // of this method. Both bounds are exclusive: with from 1000, to 2000 and
                        // now 1000, the message counts as outside its window and is removed.
                        long from_date = Long.parseLong(messageModelSkip.from_date);
                        long to_date = Long.parseLong(messageModelSkip.to_date);
                        long currentTime = System.currentTimeMillis() / 1000;
                        if (from_date < currentTime && currentTime < to_date) {
                            // A skipped message waits skip_number periods of TIME_24H counted from
                            // time_skip in milliseconds. With skip_number 2 it comes back once two
                            // periods have passed; with 0 it is due at once.
                            if (System.currentTimeMillis() - messageModelSkip.time_skip >= (TimeUtils.TIME_24H * messageModelSkip.skip_number)) {
                                // An empty fixposition is skipped here because Integer.parseInt
                                // would throw on it.
                                if (messageModelSkip.fixposition == null || messageModelSkip.fixposition.equals("")) {
                                    continue;
                                }

                                if (Integer.parseInt(messageModelSkip.fixposition) == 4) {
                                    if ("1".equals(messageModelSkip.trigger)) {
                                        handleShowInAppMessage(this, messageModelSkip);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Messages outside their time window are removed from storage as the
                            // scan reaches them.
                            MessageUtils.removeMessageSkip(this, messageModelSkip);
                        }
                    }
                }
            }
            ArrayList<MessageModel> listMessagesSave = MessageUtils.getListMessagesSave(this);
            if (listMessagesSave != null && listMessagesSave.size() > 0 && !isShowMessage) {
                for (int i = 0; i < listMessagesSave.size(); i++) {
                    if (listMessagesSave.get(i) != null) {
                        // Saved messages use AppMessageUtils.isConditionTime for the window and
                        // have no skip period.
                        if (AppMessageUtils.isConditionTime(listMessagesSave.get(i))) {
                            if (listMessagesSave.get(i).fixposition == null || listMessagesSave.get(i).fixposition.equals("")) {
                                continue;
                            }

                            if (Integer.parseInt(listMessagesSave.get(i).fixposition) == 4) {
                                if ("1".equals(listMessagesSave.get(i).trigger)) {
                                    handleShowInAppMessage(this, listMessagesSave.get(i));
                                    break;
                                }
                            }

                        } else {
                            MessageUtils.removeMessageSave(this, listMessagesSave.get(i));
                        }
                    }

                }
            }
        }
    }

    private void checkAndRequestBluetoothPermission() {
        if (isRequestingBluetoothPermission || shouldStartBluetoothCheck()) {
            return;
        }

        isRequestingBluetoothPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermissions(Target.BLUETOOTH31.values, CodeUtils.BLUETOOTH_REQUEST_CODE);
        } else {
            requestPermissions(Target.BLUETOOTH.values, CodeUtils.BLUETOOTH_REQUEST_CODE);
        }
    }

    private boolean shouldStartBluetoothCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    public boolean getMyNewsPage() {
        return isMyNewPage;
    }

    public void setMyNewsPage(boolean isMyNewPage) {
        this.isMyNewPage = isMyNewPage;
        // Same scan as setMenuPage, here for messages with fixposition 3 on the my-news page.
        if (isMyNewPage) {
            ArrayList<MessageModel> listMessagesSkip = MessageUtils.getListMessagesSkip(this);
            if (listMessagesSkip != null && listMessagesSkip.size() > 0) {
                for (int i = 0; i < listMessagesSkip.size(); i++) {
                    final MessageModel messageModelSkip = listMessagesSkip.get(i);
                    if (messageModelSkip != null) {
                        long from_date = Long.parseLong(messageModelSkip.from_date);
                        long to_date = Long.parseLong(messageModelSkip.to_date);
                        long currentTime = System.currentTimeMillis() / 1000;
                        if (from_date < currentTime && currentTime < to_date) {
                            if (System.currentTimeMillis() - messageModelSkip.time_skip >= (TimeUtils.TIME_24H * messageModelSkip.skip_number)) {
                                if (messageModelSkip.fixposition == null || messageModelSkip.fixposition.equals("")) {
                                    continue;
                                }

                                if (Integer.parseInt(messageModelSkip.fixposition) == 3) {
                                    if ("1".equals(messageModelSkip.trigger)) {
                                        handleShowInAppMessage(this, messageModelSkip);
                                        break;
                                    }
                                }
                            }
                        } else {
                            MessageUtils.removeMessageSkip(this, messageModelSkip);
                        }
                    }
                }
            }
            ArrayList<MessageModel> listMessagesSave = MessageUtils.getListMessagesSave(this);
            if (listMessagesSave != null && listMessagesSave.size() > 0 && !isShowMessage) {
                for (int i = 0; i < listMessagesSave.size(); i++) {
                    if (listMessagesSave.get(i) != null) {
                        if (AppMessageUtils.isConditionTime(listMessagesSave.get(i))) {
                            if (listMessagesSave.get(i).fixposition == null || listMessagesSave.get(i).fixposition.equals("")) {
                                continue;
                            }

                            if (Integer.parseInt(listMessagesSave.get(i).fixposition) == 3) {
                                if ("1".equals(listMessagesSave.get(i).trigger)) {
                                    handleShowInAppMessage(this, listMessagesSave.get(i));
                                    break;
                                }
                            }

                        } else {
                            MessageUtils.removeMessageSave(this, listMessagesSave.get(i));
                        }
                    }

                }
            }
        }
    }

    public static String getScreenName() {
        return screenName;
    }

    public static void setScreenName(String screenName) {
        BaseActivity.screenName = screenName;
    }

    public int getScrollLenght() {
        return scrollLenght;
    }

    public void setScrollLenght(int scrollLenght) {
        this.scrollLenght = scrollLenght;
        // Once the scroll reaches ten times AppUtils.getScreenHeight() on the main screen,
        // Bluetooth work starts: without the permission it is requested, and with it the headset
        // check starts once. With a height of 2000 the threshold is 20000.
        if(scrollLenght >= AppUtils.getScreenHeight() * 10.0 && getCurrentActivityName() != null && getCurrentActivityName().equals(ActivityType.MAIN_ACTIVITY)){
            if (!shouldStartBluetoothCheck()) {
                checkAndRequestBluetoothPermission();
            } else {
                if(!isStartThreadCheckBluetoothHeadset){
                    isStartThreadCheckBluetoothHeadset = true;
                    startThreadCheckConnectbluetoothHeadset();
                }
            }
        }
        // The message scan below runs on every scroll update, whatever the Bluetooth branch did.
        ArrayList<MessageModel> listMessagesSkip = MessageUtils.getListMessagesSkip(this);
        if (listMessagesSkip != null && listMessagesSkip.size() > 0) {
            for (int i = 0; i < listMessagesSkip.size(); i++) {
                final MessageModel messageModelSkip = listMessagesSkip.get(i);
                if (messageModelSkip != null) {
                    long from_date = Long.parseLong(messageModelSkip.from_date);
                    long to_date = Long.parseLong(messageModelSkip.to_date);
                    long currentTime = System.currentTimeMillis() / 1000;
                    if (from_date < currentTime && currentTime < to_date) {
                        if (System.currentTimeMillis() - messageModelSkip.time_skip >= (TimeUtils.TIME_24H * messageModelSkip.skip_number)) {
                            // Only messages whose MessageUtils.checkType result is 1 or 2 are
                            // scroll-triggered here.
                            if (MessageUtils.checkType(this, messageModelSkip) == 2 || MessageUtils.checkType(this, messageModelSkip) == 1) {
                                // Uses the stored scroll length, so the trigger thresholds see the
                                // value just set.
                                boolean isShow = showMessageTrigger(messageModelSkip, this.scrollLenght);
                                if (isShow) {
                                    // A message without folder_setting shows anywhere and ends the
                                    // scan. With a list, it shows when one entry equals the
                                    // current categoryId as a string, so categoryId 1001 matches
                                    // "1001". That inner break leaves only the folder loop, and
                                    // the outer scan goes on. An empty list shows nothing.
                                    if (messageModelSkip.folder_setting == null) {
                                        showMessage(messageModelSkip, this);
                                        break;
                                    } else if (messageModelSkip.folder_setting.length > 0) {
                                        if (categoryMessage != null) {
                                            for (int j = 0; j < messageModelSkip.folder_setting.length; j++) {
                                                if (messageModelSkip.folder_setting[j].equals("" + categoryMessage.categoryId)) {
                                                    showMessage(messageModelSkip, this);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                }
                            }

                        }
                    } else {
                        MessageUtils.removeMessageSkip(this, messageModelSkip);
                    }
                }
            }
        }
        ArrayList<MessageModel> listMessagesSave = MessageUtils.getListMessagesSave(this);
        // The save list follows the same rules, without the skip period, and is scanned only while
        // no message is showing.
        if (listMessagesSave != null && listMessagesSave.size() > 0 && !isShowMessage) {
            for (int i = 0; i < listMessagesSave.size(); i++) {
                if (listMessagesSave.get(i) != null) {
                    if (AppMessageUtils.isConditionTime(listMessagesSave.get(i))) {
                        if (MessageUtils.checkType(this, listMessagesSave.get(i)) == 2 || MessageUtils.checkType(this, listMessagesSave.get(i)) == 1) {
                            boolean isShow = showMessageTrigger(listMessagesSave.get(i), this.scrollLenght);
                            if (isShow) {
                                if (listMessagesSave.get(i).folder_setting == null) {
                                    showMessage(listMessagesSave.get(i), this);
                                    break;
                                } else if (listMessagesSave.get(i).folder_setting.length > 0) {
                                    if (categoryMessage != null) {
                                        for (int j = 0; j < listMessagesSave.get(i).folder_setting.length; j++) {
                                            if (listMessagesSave.get(i).folder_setting[j].equals("" + categoryMessage.categoryId)) {
                                                showMessage(listMessagesSave.get(i), this);
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
                        }

                    } else {
                        MessageUtils.removeMessageSave(this, listMessagesSave.get(i));
                    }
                }
            }
        }
    }

    /**
     * Swallows the IllegalStateException whose message reports a focus search that returned an
     * unfocusable view, and reports the key as handled; any other exception is rethrown unchanged.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try{
            return super.dispatchKeyEvent(event);
        } catch (IllegalStateException e) {
            String msg = e.getMessage();
            if (msg != null && msg.contains("focus search returned a view that wasn't able to take focus")) {
                return true;
            }
            throw e;
        }
    }

    /**
     * The power key is reported as handled without reaching super; other keys take the normal
     * path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_POWER || super.onKeyDown(keyCode, event);
    }

    public View getAppAlertView() {
        return appAlertView;
    }

    public View getAppMessageView() {
        return appMessageView;
    }

    public View getAppMainAlertView() {
        return appMainAlertView;
    }

    public Runnable getTempAction() {
        return tempAction;
    }

    public void setTempAction(Runnable tempAction) {
        this.tempAction = tempAction;
    }

    public PodcastsMiniPlayer getPodcastsMiniPlayer() {
        return podcastsMiniPlayer;
    }

    public RelativeLayout getStickyAdsView() {
        return stickyAds;
    }

    public ViewGroup getFullScreenView() {
        return fullScreenView;
    }

    protected void setFullScreenView(ViewGroup fullScreenView) {
        this.fullScreenView = fullScreenView;
    }

    public WindowInsets getWindowInsets() {
        return windowInsets;
    }

    public AudioPodcastService getServiceAudio() {
        return mService;
    }

    /**
     * Applies FontUtils.validateFonts to the content view tree, so it belongs after the content is
     * set.
     */
    protected void validateFonts() {
        FontUtils.validateFonts(findViewById(android.R.id.content));
    }

    /**
     * Installs an insets listener on the decor view. Each dispatch stores the insets for
     * getHeightBottom, passes the bottom system inset to checkNavigationBar and then calls
     * onChangeStatusBar. The insets are returned unconsumed, so child views still receive them.
     */
    protected final void loadAfterInit() {
        try {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    windowInsets = insets;
                    checkNavigationBar(insets.getSystemWindowInsetBottom());
                    onChangeStatusBar();
                    return insets;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the bottom system-window inset on every insets dispatch after loadAfterInit.
     */
    protected abstract void checkNavigationBar(int bottom);

    /**
     * Hooks with empty bodies: onChangeStatusBar follows checkNavigationBar in the insets
     * listener, onChangeDarkmodeByDevice runs from the configuration receiver, and
     * onDataSetChanged runs from onResume.
     */
    protected void onChangeStatusBar() {

    }

    protected void onChangeDarkmodeByDevice() {
    }

    protected void onDataSetChanged() {
    }

    public boolean getIsShowInappMessage() {
        return isShowInAppMessage;
    }

    public void setIsShowInAppMessage(boolean isShowInAppMessage) {
        BaseActivity.isShowInAppMessage = isShowInAppMessage;
    }

    public int getCountOpenPage() {
        return countOpenPage;
    }

    /**
     * Counts a page open and rescans both message lists against the new count. Unlike the other
     * scans there is no break, so every due message in a list is handed to handleShowInAppMessage.
     * With page "3" and a count reset to 1 by onStop, the second call after that reset makes the
     * count 3, and the message passes.
     */
    public void setCountOpenPage() {
        countOpenPage++;

        ArrayList<MessageModel> listMessagesSkip = MessageUtils.getListMessagesSkip(this);
        if (listMessagesSkip != null && listMessagesSkip.size() > 0) {
            for (int i = 0; i < listMessagesSkip.size(); i++) {
                final MessageModel messageModelSkip = listMessagesSkip.get(i);
                if (messageModelSkip != null) {
                    long from_date = Long.parseLong(messageModelSkip.from_date);
                    long to_date = Long.parseLong(messageModelSkip.to_date);
                    long currentTime = System.currentTimeMillis() / 1000L;
                    if (from_date < currentTime && currentTime < to_date) {
                        if (System.currentTimeMillis() - messageModelSkip.time_skip >= (TimeUtils.TIME_24H * messageModelSkip.skip_number)) {
                            // A null or empty page counts as 0; a non-numeric page throws here, ending the whole method.
                            if (countOpenPage >= parsePageValue(messageModelSkip.page)) {
                                // Trigger "1" is required before handing over;
                                // handleShowInAppMessage then routes by page or by fixposition.
                                if ("1".equals(messageModelSkip.trigger)) {
                                    handleShowInAppMessage(this, messageModelSkip);
                                }
                            }
                        }
                    } else {
                        MessageUtils.removeMessageSkip(this, messageModelSkip);
                    }
                }
            }
        }
        ArrayList<MessageModel> listMessagesSave = MessageUtils.getListMessagesSave(this);
        // Saved messages are rescanned only while no message is showing; a message shown from the
        // skip list blocks this scan, since showMessage sets isShowMessage.
        if (listMessagesSave != null && listMessagesSave.size() > 0 && !isShowMessage) {
            for (int i = 0; i < listMessagesSave.size(); i++) {
                if (listMessagesSave.get(i) != null) {
                    if (AppMessageUtils.isConditionTime(listMessagesSave.get(i))) {
                        if (countOpenPage >= parsePageValue(listMessagesSave.get(i).page)) {
                            if ("1".equals(listMessagesSave.get(i).trigger)) {
                                handleShowInAppMessage(this, listMessagesSave.get(i));
                            }
                        }
                    } else {
                        MessageUtils.removeMessageSave(this, listMessagesSave.get(i));
                    }
                }

            }
        }
    }

    /**
     * The blank check trims, but Integer.parseInt receives the untrimmed string, so " 3" throws
     * while "3" gives 3.
     */
    private static int parsePageValue(String page) {
        if (page == null || page.trim().equals("")) return 0;
        return Integer.parseInt(page);
    }

    public void setArticleMessageModel(Article article) {
        articleMessage = article;
    }

    public Article getArticleMessageModel() {
        return articleMessage;
    }

    /**
     * Screens set the visible category here so that folder-targeted messages can match it.
     */
    public void setCategoryMessage(Category category) {
        categoryMessage = category;
    }

    public Category getCategoryMessage() {
        return categoryMessage;
    }

    public boolean isPause() {
        return pause;
    }

    public void setMessageModel(MessageModel message) {
        messageModel = message;
    }

    public MessageModel getMessageModel() {
        return messageModel;
    }

    public ActivityType getCurrentActivityName() {
        return currentActivityName;
    }

    public VoteDetail getVoteDetail() {
        return voteDetail;
    }

    public void setVoteDetail(VoteDetail detail) {
        voteDetail = detail;
    }

    public void setCurrentActivityName(ActivityType currentActivityName) {
        BaseActivity.currentActivityName = currentActivityName;
    }


    public boolean isTabVneGOActived() {
        return this.isTabVneGO;
    }

    public void setTabVneGOActived(boolean isActived) {
        this.isTabVneGO = isActived;
    }

    public void setConnectNetwork(boolean isConnectNetwork) {
        this.isConnectNetwork = isConnectNetwork;
    }

    public void setNotResetPodcast(boolean notResetPodcast) {
        this.notResetPodcast = notResetPodcast;
    }

    public void setOpenedPodcastDetail(boolean openedPodcastDetail) {
        BaseActivity.openedPodcastDetail = openedPodcastDetail;
    }

    public void setHeightBottomView(int height){
        this.height_bottom_view = height;
        LogUtils.error("WindowInsets", "height_bottom_view: " + height_bottom_view);
    }

    public int getHeightBottomView(){
        return this.height_bottom_view;
    }

    /**
     * Bottom offset for overlay content on the main screen. From API 30 the IME inset is added
     * only when a navigation bar inset exists; below 30 the system-window bottom inset is always
     * added. The VneGO tab adds px2dp(68) for the mini player and tab on top of the px2dp(4)
     * margin. With API 29, a bottom view of 150 and an inset of 48, the result is 198 plus
     * px2dp(4). Any failure, such as insets not yet received, returns 0.
     */
    public int getHeightBottom(){
        int totalHeight = 0;
        try {
                int height_navigation = 0;
                int inset_bottom = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Type.navigationBars() and Type.ime() are passed to the platform getInsets as inset type
                    // masks.
                    height_navigation = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                    inset_bottom = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                } else {
                    inset_bottom = windowInsets.getSystemWindowInsetBottom();
                }
                if (height_navigation > 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    totalHeight = height_bottom_view + inset_bottom;
                } else {
                    totalHeight = height_bottom_view;
                }
                if(!this.isTabVneGO) {
                    totalHeight += AppUtils.px2dp(4);
                } else {
                    //chiều cao mini player
                    totalHeight += AppUtils.px2dp(68); //chiều cao miniplayer + chiều cao tab
                    //margin miniplayer

                    totalHeight += AppUtils.px2dp(4);
                }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return totalHeight;
    }

    /**
     * Same inset rule as getHeightBottom, but the base is a fixed px2dp(58) instead of the
     * reported bottom view height, and no tab height or margin is added. A failure leaves the
     * result at 0.
     */
    public int getHeightBottomDetail(){
        int totalHeight = 0;
        try {
            int height_navigation = 0;
            int inset_bottom = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                height_navigation = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                inset_bottom = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            } else {
                inset_bottom = windowInsets.getSystemWindowInsetBottom();
            }
            if(height_navigation > 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                totalHeight = AppUtils.px2dp(58) + inset_bottom;
            else
                totalHeight = AppUtils.px2dp(58);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalHeight;
    }

    /**
     * Returns the runtime class name with no identity hash, so two instances of one screen print
     * the same.
     */
    @Override
    public String toString() {
        return getClass().getName();
    }

    /**
     * These setters look the view up by id and do nothing when it is missing or of the wrong type.
     */
    protected final void setTextColor(int id, int value) {
        View v;
        v = findViewById(id);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setTextColor(value);
        }
    }

    protected final void setTextColor(int id, ColorStateList cl) {
        View v;
        v = findViewById(id);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setTextColor(cl);
        }
    }

    protected final void setHintTextColor(int id, int value) {
        View v;
        v = findViewById(id);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setHintTextColor(value);
        }
    }

    protected final void setBackgroundColor(int id, int value) {
        View v;
        v = findViewById(id);
        if (v != null) {
            v.setBackgroundColor(value);
        }
    }

    protected final void setBackgroundResource(int id, int value) {
        View v;
        v = findViewById(id);
        if (v != null) {
            v.setBackgroundResource(value);
        }
    }

    protected final void setImageResource(int id, int value) {
        View v;
        v = findViewById(id);
        if (v != null && v instanceof ImageView) {
            ((ImageView) v).setImageResource(value);
        }
    }

    /**
     * Returns this; used inside anonymous classes, where this would mean the inner object.
     */
    public BaseActivity get() {
        return this;
    }

    /**
     * Hook called from onActivityResult with the picked category and sub-category, or with two
     * nulls after a sort result.
     */
    protected void onCategoryResponse(Category category, Category subCategory) {

    }


    /**
     * Hook run at the end of onResume.
     */
    protected void refreshTheme() {

    }

    /**
     * Both branches build a new root through addContentView. On a repeat call the old root is
     * emptied first, so the overlay views and their fields are replaced with fresh, hidden ones.
     */
    @Override
    public void setContentView(int id) {
        if (screenRootView == null) {
            addContentView(id, null);
            super.setContentView(screenRootView);
        } else {
            screenRootView.removeAllViews();
            addContentView(id, null);
            super.setContentView(screenRootView);
        }
    }

    /**
     * Same wrapping for a ready view. The view must be non-null, because addContentView would
     * otherwise inflate resource id 0.
     */
    @Override
    public void setContentView(View view) {
        if (screenRootView == null) {
            addContentView(0, view);
            super.setContentView(screenRootView);
        } else {
            screenRootView.removeAllViews();
            addContentView(0, view);
            super.setContentView(screenRootView);
        }
    }

    /**
     * An IllegalStateException from the platform is ignored, and AppUtils values are recomputed
     * whether or not the orientation changed.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (IllegalStateException e) {
        }
        AppUtils.initValues(this);
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(this);
    }

    /**
     * Hides the soft keyboard for the field's window, then turns focusability off and back on,
     * which drops the field's focus; setFocusableInTouchMode(true) also restores plain
     * focusability.
     */
    public void unFocus(EditText editText) {
        if (editText == null)
            return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(true);
    }

    /**
     * Handles a notification dismissal. With the podcast detail open, the player pauses without
     * posting a new notification, the counters reset and the detail screen is told to stop.
     * Otherwise the current article is dropped, the player is paused and released before
     * destroyAudio nulls it, and the listed screens are told to hide their mini player.
     */
    private void clearPushNotification() {
        // Clear the notification when the user swipes it away
        if (openedPodcastDetail) {
            audioPlayer.pauseNotCreateNotification();
            notificationNumber = 0;
            isDeleted = false;
            EventBus.getDefault().postSticky(new EventBusStopPodcastFromNotification<>("PodcastDetailActivity.class", true));
        } else {
            setCurrentPodcast(null);
            if (audioPlayer != null) {
                audioPlayer.pause();
                audioPlayer.release();
            }
            destroyAudio();
            hideMiniPlayer();
        }
    }

    /**
     * Persists the play state, then posts sticky state events to five screens by class name;
     * sticky events also reach a screen that subscribes later. The wave event for the current
     * screen follows.
     */
    public void pauseOrPlayPodcast(Context context, boolean isPlay) {
        PodcastUtils.setPodcastState(context, isPlay);

        EventBus.getDefault().postSticky(new EventBusPodcastState<>("ActivityMain.class", isPlay));
        EventBus.getDefault().postSticky(new EventBusPodcastState<>("PodcastDetailActivity.class", isPlay));
        EventBus.getDefault().postSticky(new EventBusPodcastState<>("FragmentPodcast.class", isPlay));
        EventBus.getDefault().postSticky(new EventBusPodcastState<>("FragmentShow.class", isPlay));
        EventBus.getDefault().postSticky(new EventBusPodcastState<>("FragmentListPodcastDownload.class", isPlay));
        miniPlayerState(isPlay, context);
    }

    /**
     * Posts the stop-wave event to the screen named by the shared current screen type, then to
     * three screens that get it in every case. It reads the static type, so any BaseActivity
     * passed gives the same target; a context that is not a BaseActivity posts nothing.
     */
    public void miniPlayerState(boolean isPlay, Context context){
        BaseActivity baseActivity = null;
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        if (baseActivity != null) {
            switch (baseActivity.getCurrentActivityName()) {
                case DETAIL_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityArticleDetail.class", isPlay));
                    break;
                case PLAYLIST_PODCAST_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("PlayListPodcastActivity.class", isPlay));
                    break;
                case MAIN_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityMain.class", isPlay));
                    break;
                case PODCAST_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("PodcastActivity.class", isPlay));
                    break;
                case LOGIN_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityLogin.class", isPlay));
                    break;
                case NOTIFICATION_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("NotificationActivity.class", isPlay));
                    break;
                case COMMENT_DETAIL_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityCommentDetail.class", isPlay));
                    break;
                case ACCOUNT_SETTING_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("AccountSettingActivity.class", isPlay));
                    break;
                case APP_SETTING_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("AppSettingActivity.class", isPlay));
                    break;
                case SORT_CATE_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("SortCateActivity.class", isPlay));
                    break;
                case SEARCH_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivitySearch.class", isPlay));
                    break;
                case REGISTER_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityRegister.class", isPlay));
                    break;
                case READ_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityReadArticle.class", isPlay));
                    break;
                case BOOKMARK_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityBookmark.class", isPlay));
                    break;
                case NIGHT_MODE_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityNightMode.class", isPlay));
                    break;
                case ACCOUNT_EDIT_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("AccountEditActivity.class", isPlay));
                    break;
                case PODCAST_DETAIL_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("PodcastDetailActivity.class", isPlay));
                    break;
                case AUTO_PLAY_ACTIVITY:
                    EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityAutoPlay.class", isPlay));
                    break;
                default:
                    break;
            }
            EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityArticleDetailVideo.class", isPlay));
            EventBus.getDefault().postSticky(new EventBusStopWave<>("FragmentListCategory.class", isPlay));
            EventBus.getDefault().postSticky(new EventBusStopWave<>("ActivityPostMail.class", isPlay));
        }
    }
    /**
     * Decides whether a scroll-triggered message is due. The scroll length is divided by
     * AppUtils.getDpi() as a float: 3000 with a dpi of 3 gives 1000, and trigger 2 passes once
     * that reaches SCROLL_UP_1000. Triggers 6 to 8 pass on the menu and my-news pages while
     * HEIGHT_MENU_PAGE plus the scroll stays at or below their SCROLL_DOWN threshold, and pass on
     * any other page. Trigger 1 passes at once; 0, unknown values and parse failures return false.
     */
    private boolean showMessageTrigger(final MessageModel messageModel, int scroll_lenght) {
        try {
            final float scroll_px = (float) scroll_lenght / AppUtils.getDpi();
            switch (Integer.parseInt(messageModel.trigger != null ? AppUtils.isValidNumber(messageModel.trigger) ? messageModel.trigger : "0" : "3")) { //trigger null thì mặc định là 3, không hợp lệ thì là 0
                case 1:
                    return true;

                case 2:
                    if (scroll_px >= MessageModel.SCROLL_UP_1000) {
                        return true;
                    }
                    return false;

                case 3:
                    if (scroll_px >= MessageModel.SCROLL_UP_2000) {
                        return true;
                    }
                    return false;

                case 4:
                    if (scroll_px >= MessageModel.SCROLL_UP_3000) {
                        return true;
                    }
                    return false;

                case 5:
                    if (scroll_px >= MessageModel.SCROLL_UP_4000) {
                        return true;
                    }
                    return false;

                case 6:
                    if (isMenuPage) {
                        if (MessageModel.HEIGHT_MENU_PAGE + scroll_px <= MessageModel.SCROLL_DOWN_1000) {
                            return true;
                        }
                        return false;
                    } else if (isMyNewPage) {
                        if (MessageModel.HEIGHT_MENU_PAGE + scroll_px <= MessageModel.SCROLL_DOWN_1000) {
                            return true;
                        }
                        return false;
                    }
                    return true;

                case 7:
                    if (isMenuPage) {
                        if (MessageModel.HEIGHT_MENU_PAGE + scroll_px <= MessageModel.SCROLL_DOWN_2000) {
                            return true;
                        }
                        return false;
                    } else if (isMyNewPage) {
                        if (MessageModel.HEIGHT_MENU_PAGE + scroll_px <= MessageModel.SCROLL_DOWN_2000) {
                            return true;
                        }
                        return false;
                    }
                    return true;

                case 8:
                    if (isMenuPage) {
                        if (MessageModel.HEIGHT_MENU_PAGE + scroll_px <= MessageModel.SCROLL_DOWN_3000) {
                            return true;
                        }
                        return false;
                    } else if (isMyNewPage) {
                        if (MessageModel.HEIGHT_MENU_PAGE + scroll_px <= MessageModel.SCROLL_DOWN_3000) {
                            return true;
                        }
                        return false;
                    }
                    return true;
                default:
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Unregisters the network callback and clears both references, so a second call does nothing;
     * exceptions are logged, not thrown.
     */
    public void unRegisterCallback(){
        try{
            if (connectivityManager != null && callbackNetwork != null){
                connectivityManager.unregisterNetworkCallback(callbackNetwork);
                connectivityManager = null;
                callbackNetwork = null;
            }
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hardware acceleration is requested before super.onCreate, and the utility classes are
     * initialised before any layout is set. The notification receiver and the configuration
     * receiver are created here only when their static fields are null; registering them happens
     * elsewhere.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        pause = false;
        SystemDesignUtils.initValues(this);
        AppUtils.initValues(this);
        VideoUtils.initValues(this);
        HintManager.initializeSharePre(this);
        // Glide's memory category is global, so lowering it here affects image loading across the
        // whole app.
        Glide.get(this).setMemoryCategory(MemoryCategory.LOW);

        ConfigUtils.setNightModeSystem(this);
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    try {
                        // Actions arrive in the actionname extra; an intent without extras is
                        // ignored, and any exception in a handler is logged so the receiver does
                        // not throw.
                        if (intent != null && intent.getExtras() != null) {
                            String actionName = intent.getExtras().getString("actionname");
                            if (actionName != null) {
                                switch (actionName) {
                                    case ACTION_PREVIUOS:
                                        // Without a shared player, the seek and play actions stop
                                        // the service instead of acting.
                                        if (audioPlayer == null) {
                                            stopServicePodcast();
                                            return;
                                        }
                                        audioPlayer.replayTenSeconds();
                                        break;
                                    case ACTION_PLAY:
                                        // Play also stops the service while a video plays;
                                        // otherwise it toggles the player and spreads the new
                                        // state through pauseOrPlayPodcast.
                                        if (audioPlayer == null || (getVideoPlayer() != null && getVideoPlayer().isPlaying())) {
                                            stopServicePodcast();
                                            return;
                                        }
                                        if (audioPlayer.isPlaying()) {
                                            audioPlayer.pause();
                                            pauseOrPlayPodcast(context, false);
                                        } else {
                                            audioPlayer.play();
                                            pauseOrPlayPodcast(context, true);
                                        }
                                        break;
                                    case ACTION_NEXT:
                                        if (audioPlayer == null) {
                                            stopServicePodcast();
                                            return;
                                        }
                                        audioPlayer.forwardTenSeconds();
                                        break;
                                    case ACTION_DELETE:
                                        // A first delete during playback is only counted, and
                                        // playback goes on; a delete while paused, or any later
                                        // delete, clears through clearPushNotification. So a swipe
                                        // while playing sets the count to 1, and the next delete
                                        // clears.
                                        if (notificationNumber == 0) {
                                            if (audioPlayer == null) {
                                                stopServicePodcast();
                                                return;
                                            } else {
                                                if (audioPlayer.isPlaying()) {
                                                    isDeleted = true;
                                                    notificationNumber++;
                                                } else clearPushNotification();
                                            }
                                        } else clearPushNotification();
                                        break;
                                    case ACTION_OPEN_PODCAST_DETAIL:
                                        // Summary articles do not open the detail screen. If the
                                        // detail screen is already open, it is told to finish
                                        // first, and a new one starts with the same article JSON
                                        // but without the play flag.
                                        if (getCurrentPodcast() != null && getCurrentPodcast().isSummaryArticle()) return;
                                        if (!openedPodcastDetail) {
                                            String currentPodcastJson = AppUtils.GSON.toJson(getCurrentPodcast());
                                            Intent detailIntent = new Intent(BaseActivity.this, ClassUtils.getActivityPodcastDetail(context));
                                            detailIntent.putExtra("5_extra_articles", currentPodcastJson);
                                            // The play flag tells the detail screen whether audio
                                            // is running when it opens.
                                            detailIntent.putExtra("38_extra_is_play", audioPlayer != null && audioPlayer.isPlaying());
                                            startActivity(detailIntent);
                                        } else {
                                            EventBus.getDefault().postSticky(new EventBusFinishPodcastDetailScreen<>("PodcastDetailActivity.class", true));
                                            String currentPodcastJson = AppUtils.GSON.toJson(getCurrentPodcast());
                                            Intent detailIntent = new Intent(BaseActivity.this, ClassUtils.getActivityPodcastDetail(context));
                                            detailIntent.putExtra("5_extra_articles", currentPodcastJson);
                                            startActivity(detailIntent);
                                        }
                                        break;
                                    case ACTION_SAVE:
                                        // -1 means the extra is missing. Logged-in users toggle
                                        // the saved state at once; others get the login dialog,
                                        // whose action registers a one-shot callback that runs the
                                        // save after a LOGIN result of RESULT_OK and clears itself
                                        // in either case.
                                        int articleId = intent.getExtras().getInt("4_extra_article_id", -1);
                                        if (articleId != -1) {
                                            Runnable actionSave = new Runnable() {
                                                @Override
                                                public void run() {
                                                    Runnable tempAction = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Runs after the toggle, so a saved state here means
                                                            // the article was just saved, and the other branch
                                                            // means it was just removed.
                                                            if (SavedUtils.isSaved(BaseActivity.this, articleId)) {
                                                                String message = "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>";
                                                                AppMessageUtils.showAlertMessage(BaseActivity.this, message, "saved",
                                                                        "snackbar_type_positive", true);
                                                            } else {
                                                                String message = "Đã bỏ lưu";
                                                                AppMessageUtils.showAlertMessage(BaseActivity.this, message, "not_save",
                                                                        "snackbar_type_positive", true);
                                                            }
                                                        }
                                                    };
                                                    // The toggle direction comes from the saved state
                                                    // before the change.
                                                    if (SavedUtils.isSaved(BaseActivity.this, articleId)) {
                                                        BookmarkSlider.get(BaseActivity.this).deleteSavedArticle(articleId, tempAction);
                                                    } else
                                                        BookmarkSlider.get(BaseActivity.this).saveArticle(articleId, tempAction);
                                                }
                                            };
                                            if (MyVnExpress.isLoggedIn(BaseActivity.this)) {
                                                actionSave.run();
                                            } else {
                                                LoginDialog.loadDialogSaveArticle(BaseActivity.this, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setCallback(new ActivityCallback() {
                                                            @Override
                                                            public void onCallback(int requestCode, int resultCode) {
                                                                if (requestCode == CodeUtils.LOGIN && resultCode == RESULT_OK) {
                                                                    actionSave.run();
                                                                }
                                                                setCallback(null);
                                                            }
                                                        });
                                                        ActivityLogin.show(BaseActivity.this);
                                                    }
                                                }, null);
                                            }
                                        }
                                    default:
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        if (darkModeReceiver == null) {
            darkModeReceiver = createDarkModeReceiver();
        }
    }

    /**
     * Reacts to configuration broadcasts by reading the night bits of uiMode. Light and dark take
     * the same path, marking the change as device-driven and calling onChangeDarkmodeByDevice; an
     * undefined night mode does nothing.
     */
    private BroadcastReceiver createDarkModeReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    final int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            //theme sáng
                            ConfigUtils.setChangeNightModeByDevice(BaseActivity.this, true);
                            onChangeDarkmodeByDevice();
                            break;

                        case Configuration.UI_MODE_NIGHT_YES:
                            //theme tối
                            ConfigUtils.setChangeNightModeByDevice(BaseActivity.this, true);
                            onChangeDarkmodeByDevice();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Marks the activity paused, closes Progress for this class and cleans the content views
     * before super. A RuntimeException from super is swallowed only when its message reports a
     * failed observer call.
     */
    @Override
    protected void onDestroy() {
        pause = true;
        Progress.close(getClass());
        ViewUtils.cleanView(findViewById(android.R.id.content));
        try {
            super.onDestroy();
        } catch (RuntimeException e) {
            String msg = e.getMessage();
            if (msg == null || !msg.contains("Failed to call observer method")) {
                throw e;
            }
        }
    }

    /**
     * Paired with onStop, which unregisters the configuration receiver, so the receiver listens
     * only while the screen is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerServiceDarkmode();
    }

    /**
     * Registers the shared notification receiver once across screens, guarded by the static flag,
     * as not exported. From API 26 the platform overload with flags is used; older versions go
     * through ContextCompat.
     */
    public void onRegisterPodcastReceiver() {
        try {
            if (!isRegiterPodcast) {
                isRegiterPodcast = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    registerReceiver(mBroadcastReceiver, new IntentFilter("TRACKS_VNEXPRESS"), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    ContextCompat.registerReceiver(this, mBroadcastReceiver, new IntentFilter("TRACKS_VNEXPRESS"), ContextCompat.RECEIVER_NOT_EXPORTED);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the default network and shows alerts. The platform calls onAvailable at once for a
     * network that is already up: with firstScreen true that first call stays silent, and with it
     * false and isConnectNetwork false the connected alert appears. onLost clears both flags, so
     * the next onAvailable announces the return.
     */
    public void registerNetworkCallback(boolean firstScreen) {
        try {
            this.firstScreen = firstScreen;
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            callbackNetwork = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    try {
                        if (!isConnectNetwork && !BaseActivity.this.firstScreen) {
                            isConnectNetwork = true;
                            if (connectivityManager != null) {
                                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                                // The flag ends true for Wi-Fi or for mobile with internet
                                // capability, and false otherwise.
                                if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                                    isConnectNetwork = true;
                                } else if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE &&
                                        networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                                    isConnectNetwork = true;
                                } else {
                                    isConnectNetwork = false;
                                }
                            } else {
                                isConnectNetwork = false;
                            }
                            // Network callbacks run off the main thread, so the alert is posted to
                            // the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isConnectNetwork) {
                                        boolean isVe = ConfigUtils.isVnExpressApp(get());
                                        // The text comes from the design-token store for the app's
                                        // language; an empty token falls back to the string
                                        // resource.
                                        String token = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/info/internet");
                                        String tokenTypo = (isVe) ? "StringVietnameseTokens" : "StringEnglishTokens";
                                        String internetActive = SystemDesignUtils.getTextStyle(get(), tokenTypo, token);
                                        if (internetActive == null || internetActive.trim().length() == 0) {
                                            if (isVe)
                                                internetActive = getString(R.string.message_connect_internet_success);
                                            else
                                                internetActive = getString(R.string.evne_message_connect_internet_success);
                                        }
                                        AppMessageUtils.showAlertMessage(get(), internetActive, "icon_info", "snackbar_type_info", true);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLost(Network network) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isConnectNetwork = false;
                            BaseActivity.this.firstScreen = false;
                            boolean isVE = ConfigUtils.isVnExpressApp(get());
                            String internet;
                            if (isVE)
                                internet = getString(R.string.message_no_internet);
                            else
                                internet = getString(R.string.evne_message_no_internet);
                            AppMessageUtils.showAlertMessage(get(), internet, "icon_warning", "snackbar_type_warning", true);
                        }
                    });
                }
            };
            connectivityManager.registerDefaultNetworkCallback(callbackNetwork);

        } catch (Exception e) {
        }
    }

    /**
     * Unregisters and nulls the shared receiver and clears its flag, so a later onCreate builds a
     * fresh receiver and onRegisterPodcastReceiver can register it again.
     */
    public void onDestroyPodcastReceiver() {
        try {
            if (mBroadcastReceiver != null) {
                isRegiterPodcast = false;
                unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onStop; clears the flag and nulls the receiver so that registerServiceDarkmode
     * rebuilds it on the next onStart.
     */
    public void onDestroyReceiverDarkmode() {
        try {
            if (darkModeReceiver != null) {
                isRegiterDarkmode = false;
                unregisterReceiver(darkModeReceiver);
                darkModeReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the configuration receiver for ACTION_CONFIGURATION_CHANGED, rebuilding it when
     * onStop has nulled it. The static flag keeps a second screen from registering while the first
     * still holds it.
     */
    public void registerServiceDarkmode(){
        try{
            if (!isRegiterDarkmode) {
                isRegiterDarkmode = true;
                if (darkModeReceiver == null) darkModeReceiver = createDarkModeReceiver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    registerReceiver(darkModeReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(darkModeReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the overlay's bottom margin to paddingBottom and its top margin to px2dp(8), keeping
     * the side margins; the params are FrameLayout ones because the overlay sits in the root
     * FrameLayout.
     */
    public void resetBottomMiniPlayer(int paddingBottom) {
        if (getAppMainAlertView() != null) {
            FrameLayout.LayoutParams podcastPLP = (FrameLayout.LayoutParams) getAppMainAlertView().getLayoutParams();
            if (podcastPLP != null) {
                podcastPLP.setMargins(podcastPLP.leftMargin, AppUtils.px2dp(8), podcastPLP.rightMargin, paddingBottom);

            }
        }
    }

    /**
     * Loads the notification thumbnail in the background: audio summaries use thumb_icon_show, and
     * other articles use a rectangle thumbnail. The listener stores the bitmap in mBitmap when it
     * is ready, so the field may still be null right after this returns; returning false lets
     * Glide finish its normal handling.
     */
    public void loadNotificationIcon(Article article) {
        if (article != null) {
            Glide.with(this)
                    .asBitmap()
                    .load((article.summary != null && (article.summary.audio_path != null && !article.summary.audio_path.trim().equals(""))) ? article.thumb_icon_show : ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, this))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model,
                                                       com.bumptech.glide.request.target.Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            mBitmap = resource;
                            return false;
                        }
                    })
                    .submit();
        }
    }

    /**
     * Runs once the service is bound: hands it the shared player, refreshes its media metadata
     * and, unless notResetPodcast was set, resets the current podcast. The flag is consumed either
     * way.
     */
    public void onStartPodcastService() {
        if (mService == null) return;
        mService.setAudioPlayer(audioPlayer);
        mService.updateMediaMetadata();
        if (mService.getAudioPlayer() != null && !notResetPodcast) {
            mService.getAudioPlayer().resetPodcast(get(), getCurrentPodcast(), true);
        }
        notResetPodcast = false;
    }

    public void onStartPodcast(Article article) {
        // When bound, the service takes the article directly.
        if (mService != null) {
            mService.onStartPodcast(article);
        } else {
            // A screen opened while audio plays is not bound yet: the service takes the article
            // from its start command (and its notification with it), playback is not restarted.
            setNotResetPodcast(true);
            startServicePodcast(article);
        }
    }

    /**
     * Does nothing until the service is bound.
     */
    public void onPausePodcastService() {
        if (mService != null) {
            mService.onPausePodcast();
        }
    }

    public void onPlayPodCast() {
        if (audioPlayer == null) return;
        audioPlayer.play();
    }

    public void onPausePodCastPlayer() {
        if (audioPlayer == null) return;
        audioPlayer.pause();
    }

    /**
     * Queue path: after storage permission, downloads the head of listArticleDownloading with an
     * AudioDownloader, provided no download runs. At 100 percent the article is saved, dequeued
     * and announced, and this method runs again for the next head. With a queue of A and B, A's
     * completion leaves B at the head and starts it. The listener runs off the main thread, so
     * progress is handled on the UI thread.
     */
    public void onDownloadAudio() {
        PmsManager.request(this, new PmsListener(Target.STORAGE) {
            @Override
            public void onAccepted() {
                // The head needs a podcast entry; a running download or an empty queue skips the
                // start.
                if (mDownloader == null && listArticleDownloading.size() > 0 && listArticleDownloading.get(0).podcast != null) {
                    Article article = listArticleDownloading.get(0);
                    // Files go to a fixed subfolder of the public Download directory, named after
                    // the file in the podcast path.
                    File destination = new File(Environment.getExternalStorageDirectory() + "/Download/VnExpress");
                    mDownloader = new AudioDownloader(BaseActivity.this, article.podcast.path, destination.getAbsolutePath(), PodcastUtils.extractFilename(article.podcast.path), screenName, new DownloadPodcastListener() {
                        @Override
                        public void onUpdateProcessing(int progress) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An emptied queue cancels the running download.
                                    if (listArticleDownloading == null || listArticleDownloading.size() == 0) {
                                        destroyDownloadProcess();
                                        return;
                                    }
                                    // Progress goes to the screen named by screenName; unknown
                                    // names get no event.
                                    if (progress < 100) {
                                        if (screenName != null) {
                                            switch (screenName) {
                                                case "show":
                                                    EventBus.getDefault().postSticky(new EventBusDownloadProcessing<>("FragmentShow.class", progress));
                                                    break;

                                                case "podcast":
                                                    EventBus.getDefault().postSticky(new EventBusDownloadProcessing<>("FragmentPodcast.class", progress));
                                                    break;

                                                case "Category":
                                                    EventBus.getDefault().postSticky(new EventBusDownloadProcessing<>("FragmentTopStory.class", progress));
                                                    break;

                                                case "personalize":
                                                    EventBus.getDefault().postSticky(new EventBusDownloadProcessing<>("FragmentPersonalize.class", progress));
                                                    break;

                                                case "podcast_detail":
                                                    EventBus.getDefault().postSticky(new EventBusDownloadProcessing<>("PodcastDetailActivity.class", progress));
                                                    break;

                                                case "podcast_downloaded_screen":
                                                    EventBus.getDefault().postSticky(new EventBusDownloadProcessing<>("FragmentListPodcastDownload.class", progress));
                                                    break;
                                            }
                                        }
                                    } else {
                                        // The finished download is cleared before the recursive
                                        // call, so the null check on mDownloader lets the next
                                        // head start.
                                        if (listArticleDownloading != null && !listArticleDownloading.isEmpty()) {
                                            Article itemToRemove = listArticleDownloading.get(0);
                                            PodcastUtils.saveArticlePodcast(get(), itemToRemove);
                                            destroyDownloadProcess();
                                            listArticleDownloading.remove(itemToRemove);
                                            onCompletedDownload();
                                        }
                                        onDownloadAudio();
                                        // When the queue is empty after that call, the screen is
                                        // refreshed and the queue is cleared.
                                        if (listArticleDownloading == null || listArticleDownloading.size() == 0) {
                                            if (screenName != null) {
                                                switch (screenName) {
                                                    case "show":
                                                        EventBus.getDefault().postSticky(new EventBusRefresh<>("FragmentShow.class", true));
                                                        break;

                                                    case "podcast":
                                                        EventBus.getDefault().postSticky(new EventBusRefresh<>("FragmentPodcast.class", true));
                                                        break;

                                                    case "Category":
                                                        EventBus.getDefault().postSticky(new EventBusRefresh<>("FragmentTopStory.class", true));
                                                        break;

                                                    case "personalize":
                                                        EventBus.getDefault().postSticky(new EventBusRefresh<>("FragmentPersonalize.class", true));
                                                        break;

                                                    case "podcast_detail":
                                                        EventBus.getDefault().postSticky(new EventBusRefresh<>("PodcastDetailActivity.class", true));
                                                        break;
                                                }
                                            }
                                            removeListDonwloading();
                                        }
                                    }
                                }
                            });
                        }

                    });
                    mDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // Only the podcast detail screen is told that a download has started.
                    if (screenName != null) {
                        if (screenName.equals("podcast_detail")) {
                            EventBus.getDefault().postSticky(new EventBusDownloadAlert<>("PodcastDetailActivity.class", true));
                        }
                    }

                }
            }

            @Override
            public void onCancelled() {
                // A refused permission sends the user to the app settings page with a prompt.
                PmsManager.openAppDetailSettings(BaseActivity.this, "Vui lòng vào cài đặt ứng dụng và cho phép truy cập bộ nhớ thiết bị và máy ảnh!");
            }
        });
    }

    public void onDownloadAudio2(Article article) {
        checkPermissionAndDownload(article);
    }

    /**
     * Storage permission is requested only up to API 29; later versions start the download
     * directly.
     */
    private void checkPermissionAndDownload(Article article) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            PmsManager.request(this, new PmsListener(Target.STORAGE) {
                @Override
                public void onAccepted() {
                    startDownload(article);
                }

                @Override
                public void onCancelled() {
                    PmsManager.openAppDetailSettings(BaseActivity.this, "Vui lòng vào cài đặt ứng dụng và cho phép truy cập bộ nhớ thiết bị và máy ảnh!");
                }
            });
        } else {
            startDownload(article);
        }
    }

    public void onShowPodcastMiniplayer() {
        onShowPodcastMiniplayer(false);
    }

    /**
     * Does nothing when disabled through setCanShowMiniPlayer. A hidden mini player is positioned,
     * faded and pushed up into view at once, while a visible one only gets its bottom margin
     * refreshed. 500 ms later it is bound to the current article and shown if audio plays;
     * otherwise non-summary articles show a loading state, and waitPlayPodcast polls for playback.
     */
    public void onShowPodcastMiniplayer(boolean flag) {
        if (!isCanShowMiniplayer) return;
        podcastsMiniPlayer.postDelayed(() -> {
            Article article = getCurrentPodcast();
            if (article != null) {
                podcastsMiniPlayer.setDataPodcastMini(article);
                podcastsMiniPlayer.setAudioPlayer(getAudioPlayer());
                podcastsMiniPlayer.resetThumbnail(article);
                podcastsMiniPlayer.setIconPlay();
                podcastsMiniPlayer.refreshTheme();
            }
            if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                podcastsMiniPlayer.showMiniPlayer();
            } else {
                if (article != null && !article.isSummaryArticle()) {
                    podcastsMiniPlayer.openLoadding();
                }
                waitPlayPodcast();
            }
        }, 500);
        if (podcastsMiniPlayer != null && podcastsMiniPlayer.getVisibility() == View.GONE) {
            showInappMessage(podcastsMiniPlayer);
            AnimationManager.startPushUpAnimation(podcastsMiniPlayer);
            podcastsMiniPlayer.setVisibility(View.VISIBLE);
        } else {
            resetBottomMiniPlayer(getHeightBottom());
        }
    }

    /**
     * Shows the sticky ad only when it is GONE, positioning the overlay first; failures are
     * logged.
     */
    public void showStickyAds() {
        try{
            if (stickyAds != null) {
                if (stickyAds.getVisibility() == View.GONE){
                    showInappMessage(stickyAds);
                    //Sticky ads
                    AnimationManager.startPushUpAnimation(stickyAds);
                    stickyAds.setVisibility(View.VISIBLE);
                }
            }
        }  catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Hides the ad at once, records the close through ConfigUtils, then starts the slide-down
     * animation; on any failure the ad is still forced to GONE.
     */
    public void closeStickyAds() {
        try {
            if (stickyAds != null) {
                if (stickyAds.getVisibility() == View.VISIBLE) {
                    stickyAds.setVisibility(View.GONE);
                    ConfigUtils.setCloseStickyAdsHome(this, true);
                    Animation animationSAds = AnimationUtils.loadAnimation(get(), R.anim.slide_bottom_down);
                    animationSAds.setFillAfter(false);
                    animationSAds.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    stickyAds.startAnimation(animationSAds);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (stickyAds != null) {
                stickyAds.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Polls the shared player every 500 ms for up to 15 s, about 30 ticks, after cancelling any
     * earlier wait. When playback starts, the loading state closes, the mini player shows unless
     * the bottom bar is hidden, and the timer stops; if playback never starts, onFinish only
     * closes the loading state.
     */
    public void waitPlayPodcast() {
        if (cdtWaitingPodcast != null) cdtWaitingPodcast.cancel();
        cdtWaitingPodcast = new CountDownTimer(15000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                    podcastsMiniPlayer.closeLoadding();
                    if(!isHideBottomBar)
                        podcastsMiniPlayer.showMiniPlayer();
                    podcastsMiniPlayer.setIconPlay();
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                podcastsMiniPlayer.closeLoadding();
            }
        };
        cdtWaitingPodcast.start();
    }

    /**
     * Posts the completed event with the live queue to the screen named by screenName. Any other
     * name, including "Category", goes to FragmentTopStory, and a null name posts nothing.
     */
    public void onCompletedDownload() {
        if (screenName == null) return;
        switch (screenName) {
            case "show":
                EventBus.getDefault().postSticky(new EventBusDownloadCompleted<>("FragmentShow.class", listArticleDownloading));
                break;

            case "podcast":
                EventBus.getDefault().postSticky(new EventBusDownloadCompleted<>("FragmentPodcast.class", listArticleDownloading));
                break;

            case "personalize":
                EventBus.getDefault().postSticky(new EventBusDownloadCompleted<>("FragmentPersonalize.class", listArticleDownloading));
                break;

            case "podcast_detail":
                EventBus.getDefault().postSticky(new EventBusDownloadCompleted<>("PodcastDetailActivity.class", listArticleDownloading));
                break;

            default:
                EventBus.getDefault().postSticky(new EventBusDownloadCompleted<>("FragmentTopStory.class", listArticleDownloading));
                break;
        }
    }

    /**
     * Same routing as onCompletedDownload, for the cancel event.
     */
    public void onCancelDownload() {
        if (screenName == null) return;
        switch (screenName) {
            case "show":
                EventBus.getDefault().postSticky(new EventBusDownloadCancel<>("FragmentShow.class", listArticleDownloading));
                break;

            case "podcast":
                EventBus.getDefault().postSticky(new EventBusDownloadCancel<>("FragmentPodcast.class", listArticleDownloading));
                break;

            case "personalize":
                EventBus.getDefault().postSticky(new EventBusDownloadCancel<>("FragmentPersonalize.class", listArticleDownloading));
                break;

            case "podcast_detail":
                EventBus.getDefault().postSticky(new EventBusDownloadCancel<>("PodcastDetailActivity.class", listArticleDownloading));
                break;

            default:
                EventBus.getDefault().postSticky(new EventBusDownloadCancel<>("FragmentTopStory.class", listArticleDownloading));
                break;
        }
    }

    /**
     * Starts the service with the article as JSON, as a foreground service from API 26, and binds
     * to it if it is not yet bound. After binding, onServiceConnected calls onStartPodcastService;
     * when already bound, that call happens at once. A null article does nothing.
     */
    public void startServicePodcast(Article article) {
        if (article != null) {
            String article_json = AppUtils.GSON.toJson(article);
            Intent intent = new Intent(this, AudioPodcastService.class);
            intent.putExtra("5_extra_articles", article_json);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            if (!isServiceConnected) {
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                onStartPodcastService();
            }
        }
    }
    /**
     * Binds without sending a start command, so the service receives no article; an already bound
     * service gets onStartPodcastService directly.
     */
    public void startServicePodcast() {
        Intent intent = new Intent(this, AudioPodcastService.class);
        if (!isServiceConnected) {
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            onStartPodcastService();
        }
    }

    /**
     * Stops the service and unbinds when bound; once the service is neither started nor bound, the
     * platform can destroy it. mService is cleared in either case.
     */
    public void stopServicePodcast() {
        //Stop or Clear Service
        if (mService != null) mService.stopSelf();
        mService = null;
        if (isServiceConnected) {
            unbindService(serviceConnection);
            isServiceConnected = false;
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            AudioPodcastService.LocalBinder binder = (AudioPodcastService.LocalBinder) service;
            mService = binder.getService();
            isServiceConnected = true;
            // The player is handed over here, once binding has completed.
            onStartPodcastService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared, so the next startServicePodcast binds again.
            isServiceConnected = false;
        }
    };

    /**
     * Queue path through AudioDownloadManager, built once with a callback that routes progress as
     * onDownloadAudio does. A successful completion saves and dequeues the head and posts the
     * completed event, but does not start another download; a failure or an error shows a toast.
     * The URL comes from article.vodcast and the title from the podcast path, so both must be
     * non-null.
     */
    private void startDownload(Article article) {
        if (audioDownloadManager == null) {
            audioDownloadManager = new AudioDownloadManager(this);
            audioDownloadManager.setProgressCallback(new AudioDownloadManager.DownloadProgressCallback() {
                @Override
                public void onProgress(long downloadId, String filename, int progress) {
                    // Callbacks are moved to the UI thread before they post events or toasts.
                    runOnUiThread(() -> {
                        String message = filename + ": " + progress + "%";

                        if (screenName != null) {
                            switch (screenName) {
                                case "show":
                                    EventBus.getDefault().postSticky(new EventBusDownloadProcessing<>("FragmentShow.class", progress));
                                    break;

                                case "podcast":
                                    EventBus.getDefault().postSticky(new EventBusDownloadProcessing<>("FragmentPodcast.class", progress));
                                    break;

                                case "Category":
                                    EventBus.getDefault().postSticky(new EventBusDownloadProcessing<>("FragmentTopStory.class", progress));
                                    break;

                                case "personalize":
                                    EventBus.getDefault().postSticky(new EventBusDownloadProcessing<>("FragmentPersonalize.class", progress));
                                    break;

                                case "podcast_detail":
                                    EventBus.getDefault().postSticky(new EventBusDownloadProcessing<>("PodcastDetailActivity.class", progress));
                                    break;

                                case "podcast_downloaded_screen":
                                    EventBus.getDefault().postSticky(new EventBusDownloadProcessing<>("FragmentListPodcastDownload.class", progress));
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void onCompleted(long id, String filename, String path, boolean successfully) {
                    runOnUiThread(() -> {
                        if (successfully) {
                            if (listArticleDownloading != null && !listArticleDownloading.isEmpty()) {
                                Article itemToRemove = listArticleDownloading.get(0);
                                PodcastUtils.saveArticlePodcast(get(), itemToRemove);
                                destroyDownloadProcess();
                                listArticleDownloading.remove(itemToRemove);
                                onCompletedDownload();
                            }
                        } else {
                            Toast.makeText(BaseActivity.this, "Download thất bại: " + filename, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onError(long id, String filename, String errorMessage) {
                    runOnUiThread(() -> {
                        Toast.makeText(BaseActivity.this, "Lỗi download: " + errorMessage, Toast.LENGTH_LONG).show();
                    });
                }
            });
        }
        addSingleDownloadToQueue(article.vodcast.path,
                PodcastUtils.extractFilename(article.podcast.path),
                "");

    }

    private void addSingleDownloadToQueue(String audioUrl, String audioTitle, String author) {
        audioDownloadManager.downloadAudio(audioUrl, audioTitle, author);
    }


    /**
     * cancel(true) lets AsyncTask interrupt the worker thread; the field is cleared so that
     * onDownloadAudio can start the next head.
     */
    public void destroyDownloadProcess() {
        if (mDownloader != null) {
            mDownloader.cancel(true);
            mDownloader = null;
        }

    }

    /**
     * Any exception while restoring is swallowed, and the screen keeps the views it has just
     * created.
     */
    @Override
    protected void onRestoreInstanceState(Bundle instate) {
        try {
            super.onRestoreInstanceState(instate);
        } catch (Exception e) {
        }

    }

    /**
     * Removes the saved fragment state from the saved-state-registry bundle and from the top
     * level, so on recreation the fragments are not restored from it.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        try{
            Bundle bundle = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if(bundle != null)
                bundle.remove("android:support:fragments");
            savedInstanceState.remove("android:support:fragments");
        } catch (Exception e) {
        }
    }

    /**
     * Empty hooks for subclasses.
     */
    public void clickOnThumb() {
    }

    public void viewMoreVideo() {

    }

    public void openSpecialFolder(String folderName) {

    }

    /**
     * Every launch through startActivity becomes startActivityForResult with code 509, so
     * onActivityResult and the registered callbacks see the result. Launching the main activity
     * adds CLEAR_TOP and finishes this screen after the launch.
     */
    @Override
    public void startActivity(Intent intent) {
        boolean isEndActivity = false;
        if (intent != null && intent.getComponent() != null) {
            if (intent.getComponent().getClassName().equals(getString(R.string.class_activity_main))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                isEndActivity = true;
            }
        }
        super.startActivityForResult(intent, 509);
        if (isEndActivity) finish();
    }

    /**
     * Forwards the result to PmsManager, which calls the listener of the pending request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PmsManager.onResponse(requestCode, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pause is set before super here and cleared after super in onResume.
     */
    @Override
    protected void onPause() {
        pause = true;
        super.onPause();
    }

    /**
     * Recomputes AppUtils values, lets the subclass reload, hides any in-app message view and
     * reapplies the theme.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.initValues(this);
        onDataSetChanged();
        pause = false;
        if (appMessageView != null)
            appMessageView.setVisibility(View.GONE);
        refreshTheme();
    }

    public void setCanShowMiniPlayer(boolean isCanShow) {

        isCanShowMiniplayer = isCanShow;
    }

    /**
     * Posts sticky hide events to the listed screens by class name, so screens that subscribe
     * later also hide their player.
     */
    public void hideMiniPlayer() {
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityMain.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityLogin.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityRegister.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("CategoryActivity.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityPostMail.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityArticleDetail.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityCommentDetail.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityArticleDetailVideo.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("SubFolderActivity.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivitySearch.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityReadArticle.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityBookmark.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("PodcastActivity.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("AccountEditActivity.class", true));
        EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityAutoPlay.class", true));
    }

    /**
     * Makes a GONE overlay part visible after setting the overlay's bottom margin for the current
     * screen type. The detail offset is used for DETAIL_ACTIVITY and MAIN_ACTIVITY_EVNE,
     * getHeightBottom on the main screen, spacing plus the article bar height on the podcast
     * detail screen, and 0 elsewhere. Views that are already visible are left untouched.
     */
    public void showInappMessage(View v) {
        if (v != null && v.getVisibility() == View.GONE) {
            DeviceUtils.getNavigationBarHeight(this);
            int stickyHeight = 0;
            if(getCurrentActivityName() != null) {
                if (getCurrentActivityName().equals(ActivityType.DETAIL_ACTIVITY) || getCurrentActivityName().equals(ActivityType.MAIN_ACTIVITY_EVNE)) {
                    stickyHeight = getHeightBottomDetail();
                } else if (getCurrentActivityName().equals(ActivityType.MAIN_ACTIVITY)) {
                    stickyHeight = getHeightBottom();
                } else if (getCurrentActivityName().equals(ActivityType.PODCAST_DETAIL_ACTIVITY)) {
                    //margin + articleBar.height
                    stickyHeight = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens",
                            "spacing.2xs.$value");
                    stickyHeight = stickyHeight + SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens",
                            "component.article-bar.height.$value");
                }
            }
            resetBottomMiniPlayer(stickyHeight);
            AnimationManager.startFadeInAnimation(v);
            v.setVisibility(View.VISIBLE);
            v.requestLayout();
        }
    }
    /**
     * Drops the shared player reference without releasing it, so releasing is left to the caller,
     * as clearPushNotification does. The saved play state, the delete counters and the thumbnail
     * are reset too.
     */
    public void destroyAudio() {
        if (audioPlayer != null) {
            audioPlayer = null;
        }
        PodcastUtils.setPodcastState(this, false);
        notificationNumber = 0;
        isDeleted = false;
        if (mBitmap != null) mBitmap = null;
    }

    /**
     * Routes a message by its page value. A page above 0 shows it once countOpenPage reaches that
     * page: page 2 waits while the count is 1 and shows at 2. Page 0 routes by fixposition, with 1
     * as the default. Position 1 needs a folder_setting entry equal to the current category on the
     * main screen and a passing trigger. Position 2 needs the article detail screen and trigger
     * "1", position 3 the my-news page and position 4 the menu page, the last two on the main
     * screen. Parse failures are logged.
     */
    public void handleShowInAppMessage(final Activity activity, final MessageModel messageModel) {
        try {
            int type = 0;
            if (messageModel.page != null && !messageModel.page.trim().equals("")) {
                type = Integer.parseInt(messageModel.page);
            }

            if (type == 0) {
                //vị trí xuất hiện
                int fixposition = 1;//Mặc định vị trí xuất hiện là 1
                if (messageModel.fixposition != null && !messageModel.fixposition.trim().equals("")) {
                    fixposition = Integer.parseInt(messageModel.fixposition);
                }
                switch (fixposition) {
                    case 1:
                        if (messageModel != null && messageModel.folder_setting != null) {
                            if (messageModel.folder_setting.length > 0) {
                                for (int i = 0; i < messageModel.folder_setting.length; i++) {
                                    // Entries of 0 are ignored; the first matching category whose
                                    // trigger passes shows the message and ends the loop.
                                    int category_id = Integer.parseInt(messageModel.folder_setting[i]);
                                    if (category_id != 0) {
                                        if (categoryMessage != null && category_id == categoryMessage.categoryId
                                                && currentActivityName.equals(ActivityType.MAIN_ACTIVITY)) {
                                            boolean isShow = showMessageTrigger(messageModel, scrollLenght);
                                            if (isShow) {
                                                showMessage(messageModel, activity);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    case 2:
                        // A null trigger throws here, and the outer catch logs it.
                        if (getCurrentActivityName() != null && getCurrentActivityName().equals(ActivityType.DETAIL_ACTIVITY) && messageModel.trigger.equals("1")) {
                            showMessage(messageModel, activity);
                        }
                        break;

                    case 3:
                        if (getMyNewsPage()) {
                            if (getCurrentActivityName() != null && getCurrentActivityName().equals(ActivityType.MAIN_ACTIVITY)) {
                                showMessage(messageModel, activity);
                            }
                        }
                        break;

                    case 4:
                        if (getPageMenu()) {
                            if (getCurrentActivityName() != null && getCurrentActivityName().equals(ActivityType.MAIN_ACTIVITY)) {
                                showMessage(messageModel, activity);
                            }
                        }
                        break;

                    default:
                        break;
                }
            } else {
                if (countOpenPage >= type) {
                    showMessage(messageModel, activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires both dates; isShowMessage is then set before the type is checked, even when nothing
     * ends up on screen. Type 1 shows directly, types 3 and 5 show and are remembered, and type 6
     * shows only on the main screen. Type 2 loads the article first and type 4 the vote, and both
     * show from the network callback; a null type is caught and logged.
     */
    public void showMessage(final MessageModel messageModel, final Activity activity) {
        try {
            if (messageModel.from_date != null && messageModel.to_date != null) {
                isShowMessage = true;
                if (messageModel.type.equals("1")) {
                    AppMessageUtils.showInApptMessage(get(), messageModel, null, null);

                } else if (messageModel.type.equals("2")) {
                    if (messageModel.article_id != null && !messageModel.article_id.trim().equals("")) {
                        // Only a seven-character article id is requested: "4701234" is fetched,
                        // while "12345" is ignored.
                        if (messageModel.article_id.trim().length() == 7) {
                            ApiAdapter.getArticleDetail(get(), Integer.parseInt(messageModel.article_id), 1, true, new Callback<Article<Article>>() {
                                @Override
                                public void onResponse(Article<Article> article, String messageError) throws Exception {
                                    if (article != null) {
                                        Article data = article;
                                        if (data != null) {
                                            if (data.podcast != null) {
                                                // For podcast articles, the show title is filled in
                                                // from the locally known shows.
                                                ShowPodcast showPodcast = PodcastUtils.getShowByShowId(activity, data.podcast.show_id);
                                                if (showPodcast != null) {
                                                    data.podcast.name_show = showPodcast.title;
                                                }
                                            }
                                            AppMessageUtils.showInApptMessage(activity, messageModel, data, null);
                                        }

                                    }

                                }
                            });
                        }
                    }

                } else if (messageModel.type.equals("4")) {
                    if (messageModel.vote_id != null && messageModel.vote_id.trim().length() > 0) {
                        ApiAdapter.getVoteDetail(get(), messageModel.vote_id, new Callback<ArrayList<VoteDetail>>() {
                            @Override
                            public void onResponse(ArrayList<VoteDetail> object, String messageError) throws Exception {
                                if (object != null && object.size() > 0) {
                                    setVoteDetail(object.get(0));
                                    AppMessageUtils.showInApptMessage(activity, messageModel, null, object.get(0));
                                }
                            }
                        });
                    }
                    // The message is stored right away, before the vote response arrives.
                    setMessageModel(messageModel);
                } else if (messageModel.type.equals("5") || messageModel.type.equals("3")) {
                    AppMessageUtils.showInApptMessage(get(), messageModel, null, null);
                    setMessageModel(messageModel);

                } else if (messageModel.type.equals("6")) {      // link là category
                    if (getCurrentActivityName() != null && getCurrentActivityName().equals(ActivityType.MAIN_ACTIVITY)) {
                        AppMessageUtils.showInApptMessage(get(), messageModel, null, null);
                        setMessageModel(messageModel);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fades the message out and clears isShowMessage, which lets the save-list scans run again;
     * nothing happens before the content is set.
     */
    public void hideInappMessage() {
        if (appMessageView != null) {
            AnimationManager.hideViewFaceAnimation(appMessageView, get());
            isShowMessage = false;
        }
    }

    /**
     * Returns the view with id toolbar when it is an androidx Toolbar, otherwise null.
     */
    public Toolbar getToolbar() {
        if (findViewById(R.id.toolbar) != null) {
            if (findViewById(R.id.toolbar) instanceof Toolbar)
                return (Toolbar) findViewById(R.id.toolbar);
        }
        return null;
    }

    /**
     * Remove an article from listArticleDownloading
     * Parameter:
     * - article: the Article to remove, matched by articleId
     **/
    public void removeArticleOnListDownloading(Article article) {
        // Only the first entry with an equal articleId is removed, because of the break.
        if (article != null && listArticleDownloading != null && listArticleDownloading.size() > 0) {
            for (int i = 0; i < listArticleDownloading.size(); i++) {
                if (article.articleId == listArticleDownloading.get(i).articleId) {
                    listArticleDownloading.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Clears the list in place, so events that already hold this instance see it empty.
     */
    public void removeListDonwloading() {
        if (listArticleDownloading != null)
            listArticleDownloading.clear();
    }

    /**
     * Creates the queue on first use and appends to it; the same article can be queued twice.
     */
    public void setArticleDownloading(Article article) {
        if (listArticleDownloading == null) listArticleDownloading = new ArrayList<>();
        listArticleDownloading.add(article);
    }

    public ArrayList<Article> getListArticleDownloading() {
        if (listArticleDownloading == null) return null;
        return listArticleDownloading;
    }

    public Article getCurrentPodcast() {
        return currentPodcast;
    }

    public void setCurrentPodcast(Article podcast) {
        currentPodcast = podcast;
    }

    /**
     * One slot: a later call replaces the earlier listener, and null removes it.
     */
    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }

    public void setCallbackData(ActivityCallbackData callbackData) {
        this.callbackData = callbackData;
    }

    /**
     * Called at most once per instance by setScrollLenght, after the Bluetooth permission is
     * granted.
     */
    protected void startThreadCheckConnectbluetoothHeadset() {//Xử lý func của từng màn
    }

    /**
     * A RESULT_OK for request 14 finishes this screen and skips the rest. Otherwise the
     * single-slot callbacks run first, the shared player is pointed back at this activity, and
     * category results are handled. The main screens open the sub-folder screen when a
     * sub-category comes with a confidential or missing category, and otherwise call
     * onCategoryResponse. Other screens pass the category up with setResult and finish, so it
     * travels back through the stack.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 14 && resultCode == RESULT_OK) {
                finish();
                return;
            }
            if (callback != null) callback.onCallback(requestCode, resultCode);
            if (callbackData != null) callbackData.onCallback(requestCode, resultCode, data);
            // The shared player's context moves back to this activity when it returns to the
            // front.
            if (getAudioPlayer() != null) getAudioPlayer().setContext(this);
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                if (data.hasExtra("6_extra_category")) {
                    if (getClass().getName().equals(getString(R.string.class_activity_main))
                            || getClass().getName().equals(getString(R.string.class_activity_main_evne))) {
                        Category category = data.getExtras().getParcelable("6_extra_category");
                        Category sub_category = data.getExtras().getParcelable("36_extra_sub_category");
                        // A category with C_CONFIDENTIAL_ID and a null category both take the
                        // sub-folder branch.
                        if (category != null && category.categoryId != Category.C_CONFIDENTIAL_ID) {
                            onCategoryResponse(category, sub_category);
                        } else {

                            if (sub_category != null) {
                                Intent intent = new Intent(this, ClassUtils.getSubFolderActivity(this));
                                if (data.hasExtra("36_extra_sub_category")) {
                                    intent.putExtra("36_extra_sub_category", sub_category);
                                }
                                intent.putExtra("6_extra_category", category);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                            } else {
                                onCategoryResponse(category, sub_category);
                            }
                        }
                    } else {
                        Category category = data.getExtras().getParcelable("6_extra_category");
                        Intent intent = new Intent();
                        if(data.hasExtra("36_extra_sub_category")) {
                            Category sub_category = data.getExtras().getParcelable("36_extra_sub_category");
                            if(sub_category != null) {
                                intent.putExtra("36_extra_sub_category", sub_category);
                            }
                        }
                        intent.putExtra("6_extra_category", category);
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(0, 0);
                    }

                }
            }
            // A sort result with 12_extra_data true reloads the categories through
            // onCategoryResponse(null, null).
            if (requestCode == CodeUtils.SORT && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                if (data.getExtras().getBoolean("12_extra_data")) {
                    onCategoryResponse(null, null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the request and result codes from onActivityResult.
     */
    public interface ActivityCallback {
        void onCallback(int requestCode, int resultCode);
    }

    public interface ActivityCallbackData {
        void onCallback(int requestCode, int resultCode, Intent data);
    }

    /**
     * The notification play action checks this player and stops the podcast service while it
     * plays.
     */
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /** The social (shorts) player that started last, kept like videoPlayer. */
    private fpt.vnexpress.core.video.socialplayer.SocialVideoPlayer socialVideoPlayer;

    public void setSocialVideoPlayer(fpt.vnexpress.core.video.socialplayer.SocialVideoPlayer socialVideoPlayer) {
        this.socialVideoPlayer = socialVideoPlayer;
    }

    public void setNightmodeSystem(boolean isNightmodeSystem) {
        this.isNightmodeSystem = isNightmodeSystem;
    }

    /**
     * When the app has left the screen, the page count restarts at 1, the off-screen widget flag
     * is set and, unless audio plays, the setShowIconNoel flag is turned off. While the app is
     * still on screen, only the fast-news widget flag is set. In both cases the configuration
     * receiver is unregistered before super.
     */
    @Override
    protected void onStop() {
        if (!DeviceUtils.isOnScreen(this)) {
            countOpenPage = 1;
            try {
                WidgetUtils.setOffSceen(this, true);
                if (getAudioPlayer() == null || (getAudioPlayer() != null && !getAudioPlayer().isPlaying())) {
                    if (ConfigUtils.isShowIconNoel(this))
                        ConfigUtils.setShowIconNoel(this, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WidgetUtils.setOffSceenFastNews(this, true);
        }
        onDestroyReceiverDarkmode();
        super.onStop();
    }
}
