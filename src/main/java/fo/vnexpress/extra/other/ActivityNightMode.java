/*
 * Lets the user pick dark, light or follow-system appearance with three radios, and applies the
 * choice at once. onCreate checks the radio that matches the saved setting. onClick saves the
 * code, sets the night flag through ConfigUtils and calls refreshTheme, which recolours the texts,
 * separators and mini player for either mode. Going back syncs settings through ApiAdapter before
 * leaving. Between onStart and onStop the activity is registered on the default EventBus, and its
 * sticky handlers update the podcast mini player and then remove each event.
 */
package fo.vnexpress.extra.other;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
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


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityNightMode extends BaseActivity implements View.OnClickListener {
    /**
     * onClick reads these radio fields to move the check when a mode is picked.
     */
    private RadioButton darkRadio;
    private RadioButton lightRadio;
    private RadioButton systemRadio;
    private TextView titleView;

    @Override
    public void onBackPressed() {
        // Pushes the current settings before the base back handling closes the screen, with no
        // callback.
        ApiAdapter.syncSettings(this, CategoryUtils.getSettings(this), null);
        super.onBackPressed();
    }

    @Override
    protected void onChangeStatusBar() {
        try {
            AppUtils.setStatusBarColor(this);
            if (ConfigUtils.isNightMode(this)) {
                setBackgroundColor(R.id.nightModeRoot, getColor(R.color.back_night_mode));
            } else {
                setBackgroundColor(R.id.nightModeRoot, getColor(R.color.back_normal));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        RadioButton selectMode = (RadioButton) v;
        // Only a radio that ends up checked changes the mode.
        if (selectMode.isChecked()) {
            // saved setting: 0 = dark, 1 = light, 2 = follow system
            if (selectMode.getId() == R.id.radioFirst) {
                // The light radio is checked first, then dark, so dark is left checked whatever
                // was selected before.
                lightRadio.setChecked(true);
                darkRadio.setChecked(true);
                ConfigUtils.setSaveSettingNightMode(get(), 0);
                // Dark forces the night flag on, and refreshTheme then repaints with night colours
                // without restarting the activity.
                ConfigUtils.setNightMode(get(), true);
                refreshTheme();
            } else if (selectMode.getId() == R.id.radioSecond) {
                lightRadio.setChecked(true);
                ConfigUtils.setSaveSettingNightMode(get(), 1);
                ConfigUtils.setNightMode(get(), false);
                refreshTheme();
            } else if (selectMode.getId() == R.id.radioThird) {
                // Follow-system sets the night flag from the device theme at the moment of the
                // click. On a device in dark theme this gives the same colours as dark, but the
                // saved code is 2.
                lightRadio.setChecked(true);
                systemRadio.setChecked(true);
                ConfigUtils.setSaveSettingNightMode(get(), 2);
                ConfigUtils.setNightMode(get(), ConfigUtils.isNightModeSystem(get()));
                refreshTheme();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_mode);
        this.loadAfterInit();

        // The device's current night state is handed to the base class before the radios are set.
        boolean isNightModeDefaultTheme = ConfigUtils.isNightModeSystem(this);
        this.setNightmodeSystem(isNightModeDefaultTheme);

        findViewById(R.id.toolbar);

        titleView = findViewById(R.id.title);
        TextView lblTitle = findViewById(R.id.description);
        darkRadio = findViewById(R.id.radioFirst);
        lightRadio = findViewById(R.id.radioSecond);
        systemRadio = findViewById(R.id.radioThird);

        // Light is checked first as a baseline, then replaced when the saved setting or the
        // current flag says otherwise.
        lightRadio.setChecked(true);
        int mode = ConfigUtils.getSettingNightMode(this);
        // Saved code 2 checks follow-system regardless of the colours in use. Any other code falls
        // back to the current night flag, so a dark device under code 2 still shows follow-system,
        // not dark.
        if (mode == 2) {
            systemRadio.setChecked(true);
        } else {
            if (ConfigUtils.isNightMode(this)) {
                darkRadio.setChecked(true);
            } else {
                lightRadio.setChecked(true);
            }
        }

        // Listeners come after setChecked, which does not fire onClick, so opening the screen
        // saves nothing.
        darkRadio.setOnClickListener(this);
        lightRadio.setOnClickListener(this);
        systemRadio.setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Description text with a bold lead-in that explains the follow-system option.
        lblTitle.setText(Html.fromHtml("<b>Theo hệ thống:</b> ứng dụng sẽ tự điều chỉnh nền theo cài đặt của thiết bị."));
        // Adds 4dp of extra line spacing, converted to pixels for this display, and keeps the 1.0
        // multiplier.
        lblTitle.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

        refreshTheme();
        validateFonts();
        MerriweatherFontUtils.validateFonts(titleView);
    }

    @Override
    protected void checkNavigationBar(int orientation) {
    }

    /**
     * Sticky delivery means an event posted while stopped arrives on the next register. Boolean
     * data addressed to this screen hides a visible mini player, whatever its value.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer dataSticky) {

        if (dataSticky.isTarget("ActivityNightMode.class")) {
            if (dataSticky.data instanceof Boolean) {
                if (getPodcastsMiniPlayer().getVisibility() == View.VISIBLE) {
                    getPodcastsMiniPlayer().setVisibility(View.GONE);
                }
            }
        }
        // Removed even when aimed at another screen, so each sticky event is handled once.
        EventBus.getDefault().removeStickyEvent(dataSticky);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen. It refreshes the mini player from the current
        // podcast, or hides it when no audio player exists, then records tracking.
        super.onResume();
        setCountOpenPage();
        setCurrentActivityName(ActivityType.NIGHT_MODE_ACTIVITY);
        if (getAudioPlayer() != null) {
            Article data = getCurrentPodcast();
            getPodcastsMiniPlayer().setDataPodcastMini(data);
            getPodcastsMiniPlayer().setAudioPlayer(getAudioPlayer());
            getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
            onShowPodcastMiniplayer();
        } else {
            getPodcastsMiniPlayer().setVisibility(View.GONE);
        }
        VnExpress.trackingGeneral(this, "", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here delivers pending sticky events; onStop unregisters so no updates arrive
        // while hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave dataSticky) {

        if (dataSticky.isTarget("ActivityNightMode.class")) {
            if (dataSticky.data instanceof Boolean) {
                // Shows the mini player only for a Boolean true addressed here.
                if ((Boolean) dataSticky.data) {
                    getPodcastsMiniPlayer().showMiniPlayer();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(dataSticky);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing dataSticky) {
        if (dataSticky.isTarget("ActivityNightMode.class")) {
            // data and positionSeconds must be Integers; another type throws ClassCastException, and null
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
        // Both branches set every text and separator colour, so a mode switch in onClick fully
        // repaints the screen. The mini player is refreshed in either branch when present.
        if (ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.nightModeRoot, getColor(R.color.back_night_mode));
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
            // Night mode clears the system UI flags; the day branch leaves them as they are.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().refreshTheme();
            }
        } else {
            setBackgroundColor(R.id.nightModeRoot, getColor(R.color.back_normal));
            setTextColor(R.id.title, Color.parseColor("#222222"));
            setTextColor(R.id.description, Color.parseColor("#545454"));
            setTextColor(R.id.radioFirst, Color.parseColor("#545454"));
            setTextColor(R.id.radioSecond, Color.parseColor("#545454"));
            setTextColor(R.id.radioThird, Color.parseColor("#545454"));

            setBackgroundColor(R.id.lineHeader, getColor(R.color.line));
            setBackgroundColor(R.id.lineFirst, getColor(R.color.line));
            setBackgroundColor(R.id.lineSecond, getColor(R.color.line));
            setBackgroundColor(R.id.lineThird, getColor(R.color.line));
            setBackgroundColor(R.id.lineFourth, getColor(R.color.line));
            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().refreshTheme();
            }
        }
    }
}
