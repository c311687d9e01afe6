package fo.vnexpress.home.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.dev.ActivityDebugComponent;
import fpt.vnexpress.core.dev.DevUtils;
import fpt.vnexpress.core.dev.DeviceInfoActivator;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusReloadYourNews;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.base.LayoutIds;
import app.ui.base.StringIds;
import app.ui.base.ViewIds;

public class AppSettingActivity extends BaseActivity implements View.OnClickListener {
    private ConstraintLayout contentView;
    private TextView textNormal;
    private TextView textFirstTitle;
    private TextView textVersion;
    private TextView autoPlayVideoAllConnection;
    private TextView autoPlayVideoOff;
    private TextView autoPlayVideoOnlyWiFi;
    private TextView textNight;
    private TextView textSystem;
    private TextView darkModeSelect;
    private TextView textCheckedOnlyWifi;
    private TextView textCheckedAllConnection;
    private TextView textCheckedSystem;
    /**
     * Toggle image for the widget schedule setting, found under ViewIds.toggleWidgetSchedule; its
     * on or off drawable follows toggleNotification.
     */
    private ImageView imageUpdateAppNotification;
    /**
     * Toggle image for the widget savings setting, found under ViewIds.toggleWidgetSavings; its
     * drawable follows toggleScheduleNotification.
     */
    private ImageView imageDis;
    private View dividerLine;
    /**
     * Row found under ViewIds.layoutFeedback; a click on it opens the feedback form in
     * ActivityWebView.
     */
    private LinearLayout layoutHotline;
    private LinearLayout layoutTerm;
    private LinearLayout layoutBack;
    private LinearLayout layoutAbout;
    private LinearLayout layoutSetting;
    private TextView textLeftVersion;
    private MaterialToolbar toolbar;
    private LinearLayout layoutNotification;
    /**
     * Container found under ViewIds.layoutContent; its padding is cleared to zero when the mini
     * player is hidden.
     */
    private LinearLayout layoutPodcastMiniPlayer;
    /**
     * May be null when the inflated layout has no debug row, so bindClickListeners checks it
     * before use.
     */
    private LinearLayout layoutDebug;
    /**
     * Night mode state captured in onCreate before any click can change it; onBackPressed compares
     * against it.
     */
    private boolean toggleNightModeFirst;
    private TextView infoTerm;
    /**
     * Mirrors the widget schedule toggle shown in imageUpdateAppNotification; onCreate replaces
     * the default with the stored setting.
     */
    private boolean toggleNotification = true;
    /**
     * Mirrors the widget savings toggle shown in imageDis; onCreate replaces the default with the
     * stored setting.
     */
    private boolean toggleScheduleNotification = true;

    private void bindClickListeners() {
        this.layoutBack.setOnClickListener(this);
        this.textNight.setOnClickListener(this);
        this.textNormal.setOnClickListener(this);
        this.textSystem.setOnClickListener(this);
        this.layoutAbout.setOnClickListener(this);
        this.autoPlayVideoAllConnection.setOnClickListener(this);
        this.autoPlayVideoOff.setOnClickListener(this);
        this.autoPlayVideoOnlyWiFi.setOnClickListener(this);
        this.layoutNotification.setOnClickListener(this);
        this.imageUpdateAppNotification.setOnClickListener(this);
        this.imageDis.setOnClickListener(this);
        this.layoutHotline.setOnClickListener(this);
        this.layoutTerm.setOnClickListener(this);
        this.layoutSetting.setOnClickListener(this);
        this.infoTerm.setOnClickListener(this);
        View debug = this.layoutDebug;
        if (debug != null) {
            debug.setOnClickListener(this);
        }
    }

    /**
     * Marks one segment of a segmented control as selected or not and sets its background to the
     * day or night drawable. The drawable is chosen from the current night mode, so callers must
     * save a new mode first. The theme handlers in onClick do this: they call
     * ConfigUtils.setNightMode before restyling.
     */
    private void styleSegmentedOption(Context context, TextView view, boolean selected) {
        view.setSelected(selected);
        view.setBackground(
                context.getDrawable(
                        ConfigUtils.isNightMode(context)
                                ? R.drawable.background_color_segmented_nm
                                : R.drawable.background_color_segmented));
    }

    private void setLanguageApp() {
        try {
            if (ConfigUtils.isVnExpressApp(this)) {
                infoTerm.setText("© 1997-" + new TimeRemain(System.currentTimeMillis() / 1000L).getYears() + ". Toàn bộ bản quyền thuộc NewsSite\n");
                textLeftVersion.setText(Html.fromHtml(getString(StringIds.themeSystemNote), Html.FROM_HTML_MODE_LEGACY));
            } else {
                textLeftVersion.setText(Html.fromHtml("<b>* System:</b> Application's theme automatically changes according to device's settings.", Html.FROM_HTML_MODE_LEGACY));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restyles the three autoplay segments and their two check marks from VideoSettings. The
     * Wi-Fi-only test comes first, so if both stored flags report true, Wi-Fi only wins. When
     * neither flag is set, the off segment is selected. The theme handlers also call this, because
     * the segment backgrounds depend on night mode.
     */
    public void updateAutoPlayOptions() {
        if (VideoSettings.isAutoPlayEnabledOnlyWifi(this)) {
            styleSegmentedOption(this, this.autoPlayVideoAllConnection, false);
            styleSegmentedOption(this, this.autoPlayVideoOff, false);
            styleSegmentedOption(this, this.autoPlayVideoOnlyWiFi, true);
            // The only-WiFi check mark (textCheckedOnlyWifi) and the all-connection check mark
            // (textCheckedAllConnection) are both hidden when autoplay is off.
            this.textCheckedOnlyWifi.setVisibility(View.VISIBLE);
            this.textCheckedAllConnection.setVisibility(View.INVISIBLE);
            return;
        }
        if (VideoSettings.isAutoPlayEnabledAllConnection(this)) {
            styleSegmentedOption(this, this.autoPlayVideoAllConnection, true);
            styleSegmentedOption(this, this.autoPlayVideoOff, false);
            styleSegmentedOption(this, this.autoPlayVideoOnlyWiFi, false);
            this.textCheckedOnlyWifi.setVisibility(View.INVISIBLE);
            this.textCheckedAllConnection.setVisibility(View.VISIBLE);
            return;
        }
        styleSegmentedOption(this, this.autoPlayVideoAllConnection, false);
        styleSegmentedOption(this, this.autoPlayVideoOff, true);
        styleSegmentedOption(this, this.autoPlayVideoOnlyWiFi, false);
        this.textCheckedOnlyWifi.setVisibility(View.INVISIBLE);
        this.textCheckedAllConnection.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Example: the screen opens in day mode, so toggleNightModeFirst is false. The user picks
        // night and presses back, and the values differ, so RESULT_OK tells the caller the theme
        // changed. Picking night and then normal again leaves them equal, and no result is set.
        if (toggleNightModeFirst != ConfigUtils.isNightMode(this)) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Applies the window chrome for the current theme. The status bar gets the light flag only in
     * day mode, so its icons turn dark on the light background, while the navigation bar flag is
     * set in both modes. Failures are printed and swallowed.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            if (!ConfigUtils.isNightMode(this)) {
                this.contentView.setBackgroundColor(getColor(R.color.back_normal));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                this.contentView.setBackgroundColor(getColor(R.color.back_night_mode));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            // Pan rather than resize when a soft keyboard appears.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches each click by view id through an if chain in which every matched branch returns.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.buttonBack) {
            onBackPressed();
            return;
        }
        // Only reached when a debug row exists in the layout; see bindClickListeners.
        if (viewId == ViewIds.layoutDebug) {
            startActivity(new Intent(this, ActivityDebugComponent.class));
            return;
        }
        if (viewId == ViewIds.layoutBack) {
            return;
        }
        // Stored night mode codes set by the three theme branches: 0 for night, 1 for normal, 2
        // for system. onCreate tests for 2 to restore the system choice.
        if (viewId == ViewIds.textNight) {
            // The setting code and the mode are saved before styling, because styleSegmentedOption
            // reads the mode to pick each drawable.
            ConfigUtils.setSaveSettingNightMode(v.getContext(), 0);
            ConfigUtils.setNightMode(v.getContext(), true);
            styleSegmentedOption(v.getContext(), this.textNight, true);
            styleSegmentedOption(v.getContext(), this.textNormal, false);
            styleSegmentedOption(v.getContext(), this.textSystem, false);
            this.textCheckedSystem.setVisibility(View.INVISIBLE);
            this.darkModeSelect.setVisibility(View.VISIBLE);
            // The autoplay segments are restyled too, since their backgrounds also depend on night
            // mode.
            updateAutoPlayOptions();
            refreshTheme();
            return;
        }
        if (viewId == ViewIds.textNormal) {
            ConfigUtils.setSaveSettingNightMode(v.getContext(), 1);
            ConfigUtils.setNightMode(v.getContext(), false);
            styleSegmentedOption(v.getContext(), this.textNight, false);
            styleSegmentedOption(v.getContext(), this.textNormal, true);
            styleSegmentedOption(v.getContext(), this.textSystem, false);
            this.textCheckedSystem.setVisibility(View.INVISIBLE);
            this.darkModeSelect.setVisibility(View.INVISIBLE);
            updateAutoPlayOptions();
            refreshTheme();
            return;
        }
        if (viewId == ViewIds.textSystem) {
            ConfigUtils.setSaveSettingNightMode(v.getContext(), 2);
            // Follow-system resolves the mode now from ConfigUtils.isNightModeSystem and stores
            // the resolved value.
            ConfigUtils.setNightMode(v.getContext(), ConfigUtils.isNightModeSystem(v.getContext()));
            styleSegmentedOption(v.getContext(), this.textNight, false);
            styleSegmentedOption(v.getContext(), this.textNormal, false);
            styleSegmentedOption(v.getContext(), this.textSystem, true);
            updateAutoPlayOptions();
            this.textCheckedSystem.setVisibility(View.VISIBLE);
            this.darkModeSelect.setVisibility(View.INVISIBLE);
            refreshTheme();
            return;
        }
        if (viewId == ViewIds.layoutAbout) {
            return;
        }
        // Each autoplay branch stores the choice, lets updateAutoPlayOptions restyle the segments
        // from storage, and then refreshes colors.
        if (viewId == ViewIds.autoPlayAllConnection) {
            VideoSettings.autoPlayAllConnection(this);
            updateAutoPlayOptions();
            refreshTheme();
            return;
        }
        if (viewId == ViewIds.autoPlayOff) {
            VideoSettings.autoPlayDisable(this);
            updateAutoPlayOptions();
            refreshTheme();
            return;
        }
        if (viewId == ViewIds.autoPlayOnlyWifi) {
            VideoSettings.autoPlayOnlyWifi(this);
            updateAutoPlayOptions();
            refreshTheme();
            return;
        }
        // The notification activity class comes from ClassUtils and is started with request code
        // 3.
        if (viewId == ViewIds.layoutNotification) {
            startActivityForResult(
                    new Intent(this, ClassUtils.getActivityNotificationNew(this)),
                    3
            );
            return;
        }
        // Flips the local flag and its image, then stores the inverse of the stored widget
        // setting. It syncs all category settings through ApiAdapter and posts a sticky reload
        // event aimed at "ActivityMain.class", so that screen gets it even if it subscribes later.
        if (viewId == ViewIds.toggleWidgetSchedule) {
            this.toggleNotification = !this.toggleNotification;
            if (this.toggleNotification) {
                this.imageUpdateAppNotification.setImageResource(R.drawable.ic_menu_toggle_on);
            } else {
                this.imageUpdateAppNotification.setImageResource(R.drawable.ic_menu_toggle_off);
            }
            // Stored as the inverse of the value read back from ConfigUtils, not from
            // toggleNotification.
            ConfigUtils.setConfigSettingWidgetScheduleOn(this, !ConfigUtils.isWidgetScheduleSettingOn(this));
            ApiAdapter.syncSettings(this, CategoryUtils.getSettings(this), null);
            EventBus.getDefault().postSticky(
                    new EventBusReloadYourNews<>(
                            "ActivityMain.class",
                            Boolean.TRUE));
            return;
        }
        // Same flow as the schedule toggle, applied to the widget savings setting and imageDis.
        if (viewId == ViewIds.toggleWidgetSavings) {
            this.toggleScheduleNotification = !this.toggleScheduleNotification;
            if (this.toggleScheduleNotification) {
                this.imageDis.setImageResource(R.drawable.ic_menu_toggle_on);
            } else {
                this.imageDis.setImageResource(R.drawable.ic_menu_toggle_off);
            }
            ConfigUtils.setConfigSettingWidgetSavingsOn(this, !ConfigUtils.isWidgetSavingSettingOn(this));
            ApiAdapter.syncSettings(this, CategoryUtils.getSettings(this), null);
            EventBus.getDefault().postSticky(
                    new EventBusReloadYourNews<>(
                            "ActivityMain.class",
                            Boolean.TRUE));
            return;
        }
        if (viewId == ViewIds.layoutFeedback) {
            ActivityWebView.show(this, "https://forms.example/feedback");
            return;
        }
        // The settings and terms rows open the same InfoFOActivity and differ only in the
        // "7_extra_position" extra: 1 for settings, 0 for terms.
        if (viewId == ViewIds.layoutSetting) {
            Intent intent = new Intent(this, InfoFOActivity.class);
            intent.putExtra("7_extra_position", 1);
            startActivity(intent);
            return;
        }
        if (viewId == ViewIds.layoutTerm) {
            Intent intent = new Intent(this, InfoFOActivity.class);
            intent.putExtra("7_extra_position", 0);
            startActivity(intent);
            return;
        }
        if (viewId == ViewIds.textCopyright) {
            Runnable adminMode = new Runnable() {
                @Override
                public void run() {
                    AppConfig config = DynamicConfig.getAppConfig(AppSettingActivity.this);
                    if (config != null) {
                        if (!config.off_debug_dialog_info) {
                            DevUtils.showInfoDialogInfo(AppSettingActivity.this);
                        }
                    }
                }
            };
            DeviceInfoActivator.init(this.infoTerm, 5, adminMode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses between two layouts; later lookups must tolerate views that one of them lacks,
        // which refreshTheme does with null checks.
        setContentView(ConfigUtils.isVnExpressApp(this) ? LayoutIds.activityAppSetting : LayoutIds.activityAppSettingOther);
        this.dividerLine = findViewById(ViewIds.lineContent);
        this.contentView = findViewById(ViewIds.contentView);
        this.toolbar = findViewById(ViewIds.toolbar);
        this.layoutBack = findViewById(ViewIds.layoutBack);
        this.textNight = findViewById(ViewIds.textNight);
        this.textNormal = findViewById(ViewIds.textNormal);
        this.textSystem = findViewById(ViewIds.textSystem);
        this.layoutAbout = findViewById(ViewIds.layoutAbout);
        this.autoPlayVideoAllConnection = findViewById(ViewIds.autoPlayAllConnection);
        this.autoPlayVideoOff = findViewById(ViewIds.autoPlayOff);
        this.autoPlayVideoOnlyWiFi = findViewById(ViewIds.autoPlayOnlyWifi);
        this.textCheckedSystem = findViewById(ViewIds.textCheckedSystem);
        this.darkModeSelect = findViewById(ViewIds.textCheckedNight);
        this.textCheckedOnlyWifi = findViewById(ViewIds.textCheckedOnlyWifi);
        this.textCheckedAllConnection = findViewById(ViewIds.textCheckedAllConnection);
        this.dividerLine = findViewById(R.id.line_top);
        this.layoutNotification = findViewById(ViewIds.layoutNotification);
        this.imageUpdateAppNotification = findViewById(ViewIds.toggleWidgetSchedule);
        this.imageDis = findViewById(ViewIds.toggleWidgetSavings);
        this.layoutHotline = findViewById(ViewIds.layoutFeedback);
        this.layoutTerm = findViewById(ViewIds.layoutTerm);
        this.layoutSetting = findViewById(ViewIds.layoutSetting);
        this.textFirstTitle = findViewById(ViewIds.textFirstTitle);
        this.infoTerm = findViewById(ViewIds.textCopyright);
        this.textVersion = findViewById(ViewIds.textVersion);
        // The version text is set as soon as its view is found; refreshTheme recolors it later.
        this.textVersion.setText(AppUtils.getAppVersion(this));
        this.layoutPodcastMiniPlayer = findViewById(ViewIds.layoutContent);
        this.textLeftVersion = findViewById(ViewIds.textThemeNote);
        this.layoutDebug = findViewById(ViewIds.layoutDebug);
        // Each toggle's field and image start from the stored widget setting, so onClick flips
        // from the persisted state.
        this.toggleNotification = ConfigUtils.isWidgetScheduleSettingOn(this);
        if (this.toggleNotification) {
            this.imageUpdateAppNotification.setImageResource(R.drawable.ic_menu_toggle_on);
        } else {
            this.imageUpdateAppNotification.setImageResource(R.drawable.ic_menu_toggle_off);
        }
        this.toggleScheduleNotification = ConfigUtils.isWidgetSavingSettingOn(this);
        if (this.toggleScheduleNotification) {
            this.imageDis.setImageResource(R.drawable.ic_menu_toggle_on);
        } else {
            this.imageDis.setImageResource(R.drawable.ic_menu_toggle_off);
        }
        // Captured before any change on this screen so that onBackPressed can detect a theme
        // switch.
        this.toggleNightModeFirst = ConfigUtils.isNightMode(this);
        // A stored code of 2 means follow system; any other code selects night or normal from the
        // current mode.
        if (ConfigUtils.getSettingNightMode(this) != 2) {
            if (ConfigUtils.isNightMode(this)) {
                styleSegmentedOption(this, this.textNight, true);
                styleSegmentedOption(this, this.textNormal, false);
                styleSegmentedOption(this, this.textSystem, false);
                // updateAutoPlayOptions runs later in onCreate and sets these two autoplay check
                // marks again from the stored autoplay value.
                this.textCheckedOnlyWifi.setVisibility(View.INVISIBLE);
                this.textCheckedAllConnection.setVisibility(View.VISIBLE);
            } else {
                styleSegmentedOption(this, this.textNight, false);
                styleSegmentedOption(this, this.textNormal, true);
                styleSegmentedOption(this, this.textSystem, false);
                this.textCheckedOnlyWifi.setVisibility(View.INVISIBLE);
                this.textCheckedAllConnection.setVisibility(View.INVISIBLE);
            }
        } else {
            styleSegmentedOption(this, this.textNight, false);
            styleSegmentedOption(this, this.textNormal, false);
            styleSegmentedOption(this, this.textSystem, true);
            this.textCheckedOnlyWifi.setVisibility(View.VISIBLE);
            this.textCheckedAllConnection.setVisibility(View.INVISIBLE);
        }
        // The toolbar navigation arrow goes through onBackPressed, so it reports a theme change
        // the same way as the back key.
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }
        );
        // Order matters here: listeners are wired after all views exist, and refreshTheme runs
        // after the segments are styled so the colors match the final mode.
        bindClickListeners();
        updateAutoPlayOptions();
        refreshTheme();
        setLanguageApp();
        loadAfterInit();
        // Applies the sans font check to the title view after the theme colors are set.
        MerriweatherFontUtils.validateFontsSans(this.textFirstTitle);
    }

    /**
     * Sticky subscriber, so an event posted while the screen was stopped is delivered at the next
     * register in onStart. When the event targets this screen and auto-next is off or the episode
     * has ended, the play icon switches to replay after one second. The sticky event is always
     * removed, even when it targets another screen, so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(EventBusEndPodcast data) {
        if (data.isTarget("AppSettingActivity.class") &&
                (!PodcastUtils.isAutoNext(this) || PodcastUtils.getPodcastIsEndEpisode(this)) &&
                getPodcastsMiniPlayer() != null) {
            getPodcastsMiniPlayer().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Runs one second later on the mini player's own handler, after any
                            // immediate icon update it may have received.
                            getPodcastsMiniPlayer().getIconPlay().setImageDrawable(getDrawable(R.drawable.ic_mini_replay));
                        }
                    }, 1000L);
        }
        EventBus.getDefault().removeStickyEvent(data);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer data) {
        if (data.isTarget("AppSettingActivity.class") &&
                data.data instanceof Boolean &&
                getPodcastsMiniPlayer().getVisibility() == View.VISIBLE) {
            getPodcastsMiniPlayer().setVisibility(View.GONE);
            layoutPodcastMiniPlayer.setPadding(0, 0, 0, 0);
            layoutPodcastMiniPlayer.requestLayout();
        }
        EventBus.getDefault().removeStickyEvent(data);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast data) {
        // Because && binds tighter than ||, this reads: target matches, and either (auto-next is
        // on and the episode has not ended) or (a current podcast exists and is a summary
        // article), and a mini player exists. For example, auto-next off with a summary article
        // still passes.
        if (data.isTarget("AppSettingActivity.class") &&
                (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this) ||
                        getCurrentPodcast() != null && getCurrentPodcast().isSummaryArticle()) &&
                getPodcastsMiniPlayer() != null) {
            getPodcastsMiniPlayer().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Updates the mini player only if an audio player exists and is
                            // playing one second after the event; otherwise nothing changes.
                            if (!(getAudioPlayer() == null ||
                                    getAudioPlayer().isPlaying() == false)) {
                                getPodcastsMiniPlayer().setDataPodcastMini(getCurrentPodcast());
                                getPodcastsMiniPlayer().setIconPlay();
                                getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                            }

                        }
                    }, 1000L);
        }
        EventBus.getDefault().removeStickyEvent(data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * On each resume, counts the page open, marks this screen as current and sends screen
     * tracking. The stored source tracking value is read first and only then cleared to an empty
     * string, so the screen view carries the source that led here. This screen's name is then
     * saved as the previous view for the next screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCountOpenPage();
        setCurrentActivityName(ActivityType.APP_SETTING_ACTIVITY);
        VnExpress.refreshViewScreen(this, "ThietLapUngDung",
                TrackUtils.getVnSourceTracking(this), "", "");
        VnExpress.trackingGeneral(this, "", "");
        TrackUtils.saveVnSourceTracking(this, "");
        TrackUtils.savePreviousView(this, "ThietLapUngDung");
    }

    /**
     * Registering here delivers any pending sticky podcast events at once; unregistering in onStop
     * stops all delivery until the next start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave event) {
        if (event.isTarget("AppSettingActivity.class")) {
            Object object = event.data;
            if (object instanceof Boolean && ((Boolean) object).booleanValue()) {
                onShowPodcastMiniplayer();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("AppSettingActivity.class")) {
            int position = ((Integer) event.data).intValue();
            int duration = ((Integer) event.positionSeconds).intValue();
            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().setUpdateSeekbar(position, duration);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Recolors the screen for the current mode after the base class refresh. The fixed views are
     * dereferenced directly, while the numbered labels and dividers are looked up and
     * null-checked, so either layout works. The whole body sits in one try block, so a failure
     * such as a missing navigation icon is printed and skips the remaining recoloring steps.
     */
    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        try {
            if (ConfigUtils.isNightMode(this)) {
                this.dividerLine.setBackgroundColor(getColor(R.color.line_nm));
                this.contentView.setBackgroundColor(getColor(R.color.back_night_mode));
                toolbar.setBackgroundColor(getColor(R.color.back_night_mode));
                this.textFirstTitle.setTextColor(getColor(R.color.text_night_dark));
                // Night mode tints the navigation icon with a fixed ARGB color string rather than
                // a color resource.
                this.toolbar.getNavigationIcon().setTint(Color.parseColor("#CCFFFFFF"));
                this.textSystem.setTextColor(Color.parseColor("#FFFFFF"));
                this.textNormal.setTextColor(Color.parseColor("#FFFFFF"));
                this.textNight.setTextColor(Color.parseColor("#FFFFFF"));
                this.autoPlayVideoAllConnection.setTextColor(Color.parseColor("#FFFFFF"));
                this.autoPlayVideoOff.setTextColor(Color.parseColor("#FFFFFF"));
                this.autoPlayVideoOnlyWiFi.setTextColor(Color.parseColor("#FFFFFF"));

                // Night mode labels, and the version text, use the same text_night_dark color as
                // the title.
                if ((TextView) findViewById(ViewIds.labelFirst) != null) {
                    ((TextView) findViewById(ViewIds.labelFirst)).setTextColor(getColor(R.color.text_night_dark));
                }
                if ((TextView) findViewById(ViewIds.labelSecond) != null) {
                    ((TextView) findViewById(ViewIds.labelSecond)).setTextColor(getColor(R.color.text_night_dark));
                }
                if ((TextView) findViewById(ViewIds.labelThird) != null) {
                    ((TextView) findViewById(ViewIds.labelThird)).setTextColor(getColor(R.color.text_night_dark));
                }
                if ((TextView) findViewById(ViewIds.labelFourth) != null) {
                    ((TextView) findViewById(ViewIds.labelFourth)).setTextColor(getColor(R.color.text_night_dark));
                }
                if ((TextView) findViewById(ViewIds.labelFifth) != null) {
                    ((TextView) findViewById(ViewIds.labelFifth)).setTextColor(getColor(R.color.text_night_dark));
                }
                if ((TextView) findViewById(ViewIds.labelSixth) != null) {
                    ((TextView) findViewById(ViewIds.labelSixth)).setTextColor(getColor(R.color.text_night_dark));
                }
                if ((TextView) findViewById(ViewIds.labelSeventh) != null) {
                    ((TextView) findViewById(ViewIds.labelSeventh)).setTextColor(getColor(R.color.text_night_dark));
                }
                if ((TextView) findViewById(ViewIds.labelEighth) != null) {
                    ((TextView) findViewById(ViewIds.labelEighth)).setTextColor(getColor(R.color.text_night_dark));
                }
                if ((TextView) findViewById(ViewIds.labelNinth) != null) {
                    ((TextView) findViewById(ViewIds.labelNinth)).setTextColor(getColor(R.color.text_night_dark));
                }
                if ((TextView) findViewById(ViewIds.labelTenth) != null) {
                    ((TextView) findViewById(ViewIds.labelTenth)).setTextColor(getColor(R.color.text_night_dark));
                }
                if ((TextView) findViewById(ViewIds.textVersion) != null) {
                    ((TextView) findViewById(ViewIds.textVersion)).setTextColor(getColor(R.color.text_night_dark));
                }

                // Night mode dividers use line_sub_nm, while the top divider above uses line_nm.
                if (findViewById(ViewIds.dividerFirst) != null) {
                    findViewById(ViewIds.dividerFirst).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerSecond) != null) {
                    findViewById(ViewIds.dividerSecond).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerThird) != null) {
                    findViewById(ViewIds.dividerThird).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerFourth) != null) {
                    findViewById(ViewIds.dividerFourth).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerFifth) != null) {
                    findViewById(ViewIds.dividerFifth).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerSixth) != null) {
                    findViewById(ViewIds.dividerSixth).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerSeventh) != null) {
                    findViewById(ViewIds.dividerSeventh).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerEighth) != null) {
                    findViewById(ViewIds.dividerEighth).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerNinth) != null) {
                    findViewById(ViewIds.dividerNinth).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerTenth) != null) {
                    findViewById(ViewIds.dividerTenth).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerEleventh) != null) {
                    findViewById(ViewIds.dividerEleventh).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerTwelfth) != null) {
                    findViewById(ViewIds.dividerTwelfth).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerThirteenth) != null) {
                    findViewById(ViewIds.dividerThirteenth).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerFourteenth) != null) {
                    findViewById(ViewIds.dividerFourteenth).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                if (findViewById(ViewIds.dividerFifteenth) != null) {
                    findViewById(ViewIds.dividerFifteenth).setBackgroundColor(getColor(R.color.line_sub_nm));
                }
            } else {
                // Day branch mirrors the night one with day colors: line for all dividers,
                // back_normal backgrounds, text_normal labels and black segment text.
                this.dividerLine.setBackgroundColor(getColor(R.color.line));
                this.contentView.setBackgroundColor(getColor(R.color.back_normal));
                toolbar.setBackgroundColor(getColor(R.color.back_normal));
                this.textFirstTitle.setTextColor(getColor(R.color.text_normal));
                this.toolbar.getNavigationIcon().setTint(Color.parseColor("#5F5F5F"));
                this.textSystem.setTextColor(Color.parseColor("#000000"));
                this.textNormal.setTextColor(Color.parseColor("#000000"));
                this.textNight.setTextColor(Color.parseColor("#000000"));
                this.autoPlayVideoAllConnection.setTextColor(Color.parseColor("#000000"));
                this.autoPlayVideoOff.setTextColor(Color.parseColor("#000000"));
                this.autoPlayVideoOnlyWiFi.setTextColor(Color.parseColor("#000000"));

                if ((TextView) findViewById(ViewIds.labelFirst) != null) {
                    ((TextView) findViewById(ViewIds.labelFirst)).setTextColor(getColor(R.color.text_normal));
                }
                if ((TextView) findViewById(ViewIds.labelSecond) != null) {
                    ((TextView) findViewById(ViewIds.labelSecond)).setTextColor(getColor(R.color.text_normal));
                }
                if ((TextView) findViewById(ViewIds.labelThird) != null) {
                    ((TextView) findViewById(ViewIds.labelThird)).setTextColor(getColor(R.color.text_normal));
                }
                if ((TextView) findViewById(ViewIds.labelFourth) != null) {
                    ((TextView) findViewById(ViewIds.labelFourth)).setTextColor(getColor(R.color.text_normal));
                }
                if ((TextView) findViewById(ViewIds.labelFifth) != null) {
                    ((TextView) findViewById(ViewIds.labelFifth)).setTextColor(getColor(R.color.text_normal));
                }
                if ((TextView) findViewById(ViewIds.labelSixth) != null) {
                    ((TextView) findViewById(ViewIds.labelSixth)).setTextColor(getColor(R.color.text_normal));
                }
                if ((TextView) findViewById(ViewIds.labelSeventh) != null) {
                    ((TextView) findViewById(ViewIds.labelSeventh)).setTextColor(getColor(R.color.text_normal));
                }
                if ((TextView) findViewById(ViewIds.labelEighth) != null) {
                    ((TextView) findViewById(ViewIds.labelEighth)).setTextColor(getColor(R.color.text_normal));
                }
                if ((TextView) findViewById(ViewIds.labelNinth) != null) {
                    ((TextView) findViewById(ViewIds.labelNinth)).setTextColor(getColor(R.color.text_normal));
                }
                if ((TextView) findViewById(ViewIds.labelTenth) != null) {
                    ((TextView) findViewById(ViewIds.labelTenth)).setTextColor(getColor(R.color.text_normal));
                }
                if ((TextView) findViewById(ViewIds.textVersion) != null) {
                    ((TextView) findViewById(ViewIds.textVersion)).setTextColor(getColor(R.color.text_normal));
                }

                if (findViewById(ViewIds.dividerFirst) != null) {
                    findViewById(ViewIds.dividerFirst).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerSecond) != null) {
                    findViewById(ViewIds.dividerSecond).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerThird) != null) {
                    findViewById(ViewIds.dividerThird).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerFourth) != null) {
                    findViewById(ViewIds.dividerFourth).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerFifth) != null) {
                    findViewById(ViewIds.dividerFifth).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerSixth) != null) {
                    findViewById(ViewIds.dividerSixth).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerSeventh) != null) {
                    findViewById(ViewIds.dividerSeventh).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerEighth) != null) {
                    findViewById(ViewIds.dividerEighth).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerNinth) != null) {
                    findViewById(ViewIds.dividerNinth).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerTenth) != null) {
                    findViewById(ViewIds.dividerTenth).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerEleventh) != null) {
                    findViewById(ViewIds.dividerEleventh).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerTwelfth) != null) {
                    findViewById(ViewIds.dividerTwelfth).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerThirteenth) != null) {
                    findViewById(ViewIds.dividerThirteenth).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerFourteenth) != null) {
                    findViewById(ViewIds.dividerFourteenth).setBackgroundColor(getColor(R.color.line));
                }
                if (findViewById(ViewIds.dividerFifteenth) != null) {
                    findViewById(ViewIds.dividerFifteenth).setBackgroundColor(getColor(R.color.line));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty override, so this screen does nothing when the base class calls it with a new night
     * mode.
     */
    @Override
    protected void checkNavigationBar(int newConfigNightMode) {
    }

}
