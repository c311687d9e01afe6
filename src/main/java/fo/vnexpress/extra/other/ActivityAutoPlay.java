/*
 * Shows a three-choice screen for video auto-play (Wi-Fi only, any connection, off) and writes
 * each pick straight to VideoSettings from onClick. onCreate reads the stored setting into
 * autoPlayMode as 0, 1 or 2 and checks the matching radio. finish reads the setting again and
 * returns RESULT_OK only when it differs from that starting value. Going back also pushes the
 * settings from CategoryUtils to the server through ApiAdapter. Between onStart and onStop the
 * activity is registered on the default EventBus, where three sticky handlers drive the podcast
 * mini player and then remove their event.
 */
package fo.vnexpress.extra.other;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.video.VideoSettings;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityAutoPlay extends BaseActivity implements View.OnClickListener {

    /**
     * Setting as read once in onCreate: 1 is Wi-Fi only, 2 is any connection, 0 is off. finish
     * compares against it, so updating it on each click would hide every change from the caller.
     */
    private int autoPlayMode;
    private TextView titleView;

    @Override
    public void finish() {
        // Uses the same check order as onCreate, Wi-Fi only first, so the codes match. For
        // example, opening with Wi-Fi only (1) and picking off gives mode 0, which differs and
        // sets RESULT_OK; picking Wi-Fi only again leaves the default result.
        int mode = 0;
        if (VideoSettings.isAutoPlayEnabledOnlyWifi(this))
            mode = 1;
        else if (VideoSettings.isAutoPlayEnabledAllConnection(this))
            mode = 2;
        // tell the caller that the auto-play setting changed
        if (mode != autoPlayMode)
            setResult(RESULT_OK);
        // setResult has to run before this call for the result to reach the caller.
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Sends the current settings before the base back handling closes the screen; no callback
        // is passed, so the outcome is not checked here.
        ApiAdapter.syncSettings(this, CategoryUtils.getSettings(this), null);
        super.onBackPressed();
    }

    @Override
    protected void onChangeStatusBar() {
        // Any failure while colouring the status bar or root view is printed and ignored, so the
        // screen still opens.
        try {
            AppUtils.setStatusBarColor(this);
            if (ConfigUtils.isNightMode(this)) {
                setBackgroundColor(R.id.autoPlayRoot, getColor(R.color.bg_statusbar_navibar_nm));
            } else {
                setBackgroundColor(R.id.autoPlayRoot, getColor(R.color.bg_statusbar_navibar));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        RadioButton radioButton = (RadioButton) v;
        // Acts only when the clicked radio ends up checked; an unchecked one writes nothing.
        if (!radioButton.isChecked())
            return;

        // Each radio id maps to one VideoSettings call; a view with any other id writes nothing.
        if (radioButton.getId() == R.id.radioFirst) {
            VideoSettings.autoPlayOnlyWifi(this);
        } else if (radioButton.getId() == R.id.radioSecond) {
            VideoSettings.autoPlayAllConnection(this);
        } else if (radioButton.getId() == R.id.radioThird) {
            VideoSettings.autoPlayDisable(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_play);
        // Locks portrait on every SDK level except Android O (API 26), which keeps its default
        // orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        loadAfterInit();

        findViewById(R.id.toolbar);

        final RadioButton radioOnlyWifi = (RadioButton) findViewById(R.id.radioFirst);
        RadioButton radioAllConnection = (RadioButton) findViewById(R.id.radioSecond);
        RadioButton radioDisable = (RadioButton) findViewById(R.id.radioThird);

        // Takes the first stored state that matches; if neither enabled check passes, auto-play is
        // treated as off and mode 0 is kept.
        if (VideoSettings.isAutoPlayEnabledOnlyWifi(this)) {
            autoPlayMode = 1;
            radioOnlyWifi.setChecked(true);
        } else if (VideoSettings.isAutoPlayEnabledAllConnection(this)) {
            autoPlayMode = 2;
            radioAllConnection.setChecked(true);
        } else {
            autoPlayMode = 0;
            radioDisable.setChecked(true);
        }

        // Listeners are attached after the initial setChecked calls, which do not fire onClick, so
        // loading the screen writes no setting.
        radioOnlyWifi.setOnClickListener(this);
        radioAllConnection.setOnClickListener(this);
        radioDisable.setOnClickListener(this);

        titleView = findViewById(R.id.title);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Applies night colours and fonts once the views exist; the title gets a separate
        // Merriweather pass after the general font pass.
        refreshTheme();
        validateFonts();
        MerriweatherFontUtils.validateFonts(titleView);
    }

    /**
     * Empty override, so the base navigation-bar handling does nothing on this screen.
     */
    @Override
    protected void checkNavigationBar(int orientation) {
    }

    /**
     * Because the subscription is sticky, an event posted while the screen was stopped arrives on
     * the next register in onStart. Only Boolean data addressed to this screen hides a visible
     * mini player, whatever the Boolean's value.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer dataSticky) {

        if (dataSticky.isTarget("ActivityAutoPlay.class")) {
            if (dataSticky.data instanceof Boolean) {
                if (getPodcastsMiniPlayer().getVisibility() == View.VISIBLE) {
                    getPodcastsMiniPlayer().setVisibility(View.GONE);
                }
            }
        }
        // The event is removed even when it targets another screen, so it is handled at most once
        // and not redelivered on a later register.
        EventBus.getDefault().removeStickyEvent(dataSticky);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a live audio player, the mini player is loaded with the current podcast and shown;
        // otherwise it is hidden. Exceptions are printed so tracking or player errors don't stop
        // resume.
        try {
            setCountOpenPage();
            setCurrentActivityName(ActivityType.AUTO_PLAY_ACTIVITY);
            VnExpress.trackingGeneral(this, "", "");
            if (getAudioPlayer() != null) {
                Article data = getCurrentPodcast();
                getPodcastsMiniPlayer().setDataPodcastMini(data);
                getPodcastsMiniPlayer().setAudioPlayer(getAudioPlayer());
                getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                onShowPodcastMiniplayer();
            } else {
                getPodcastsMiniPlayer().setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky events; unregistering in onStop stops
        // updates while the screen is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave dataSticky) {

        if (dataSticky.isTarget("ActivityAutoPlay.class")) {
            if (dataSticky.data instanceof Boolean) {
                // Shows the mini player only for a Boolean true addressed to this screen.
                if ((Boolean) dataSticky.data) {
                    getPodcastsMiniPlayer().showMiniPlayer();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(dataSticky);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing dataSticky) {
        if (dataSticky.isTarget("ActivityAutoPlay.class")) {
            // data and positionSeconds must be Integers; any other type throws ClassCastException, and null
            // throws on unboxing.
            int total = (int) dataSticky.data;
            int progressTime = (int) dataSticky.positionSeconds;
            // The seek bar gets the total first, then the position in seconds.
            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().setUpdateSeekbar(total, progressTime);
            }
        }
        EventBus.getDefault().removeStickyEvent(dataSticky);
    }

    @Override
    protected void refreshTheme() {
        // Only night colours are set here; in day mode the layout's own colours stay.
        if (ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.autoPlayRoot, getColor(R.color.bg_statusbar_navibar_nm));
            setTextColor(R.id.title, getColor(R.color.text_night_dark));
            setTextColor(R.id.description, Color.parseColor("#61FFFFFF"));
            setTextColor(R.id.radioFirst, getColor(R.color.text_night_dark));
            setTextColor(R.id.radioSecond, getColor(R.color.text_night_dark));
            setTextColor(R.id.radioThird, getColor(R.color.text_night_dark));

            setBackgroundColor(R.id.lineHeader, getColor(R.color.line_nm));
            setBackgroundColor(R.id.lineFirst, getColor(R.color.line_nm));
            setBackgroundColor(R.id.lineSecond, getColor(R.color.line_nm));
            setBackgroundColor(R.id.lineThird, getColor(R.color.line_nm));
            setBackgroundColor(R.id.lineFourth, getColor(R.color.line_nm));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
