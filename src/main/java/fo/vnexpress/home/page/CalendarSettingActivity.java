/*
 * Shows one on/off switch for a push-notification setting and themes the screen's text, separators
 * and toolbar for day or night. onCreate binds the views and sets the switch icon from the flag
 * stored through WidgetUtils. It then wires a click handler that flips the icon, writes the
 * opposite flag back and calls NotifyManager.registerNotification. Neither the icon nor the
 * handler keeps local state: both read the stored flag, so the persisted value decides what is
 * shown and what a click does. onChangeStatusBar and refreshTheme pick their colours from
 * ConfigUtils.isNightMode.
 */
package fo.vnexpress.home.page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.WidgetUtils;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class CalendarSettingActivity extends BaseActivity {

    private ImageView toggleIcon;
    private TextView titleText;
    private MaterialToolbar toolbar;
    private View weatherSeparator;
    private View topSeparator;
    private View bottomSeparator;
    private TextView footerText;
    private TextView contentText;
    private TextView subtitleText;

    @Override
    protected void onChangeStatusBar() {
        super.onChangeStatusBar();
        Window window = getWindow();
        // Clearing the translucent flag and enabling system-bar background drawing is needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        // In day mode the light-status-bar flag gives dark status icons over the light background.
        // In night mode SYSTEM_UI_FLAG_VISIBLE replaces all UI flags, which drops the light flag
        // so the icons stay light.
        if (!ConfigUtils.isNightMode(CalendarSettingActivity.this)) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_calendar_setting);
        toggleIcon = findViewById(ViewIds.ic_lunar_toggle);
        titleText = findViewById(ViewIds.txt_setting_title);
        toolbar = findViewById(ViewIds.toolbar);
        weatherSeparator = findViewById(ViewIds.line_weather);
        topSeparator = findViewById(ViewIds.line_top);
        bottomSeparator = findViewById(ViewIds.line_bottom);
        footerText = findViewById(ViewIds.txt_footer);
        contentText = findViewById(ViewIds.txt_content);
        subtitleText = findViewById(ViewIds.txt_subtitle);
        // The initial icon mirrors the persisted flag, so reopening the screen shows the last
        // saved choice.
        if (WidgetUtils.isAllowPushNotificationLunar(this)) {
            toggleIcon.setImageResource(R.drawable.ic_menu_toggle_on);
        } else {
            toggleIcon.setImageResource(R.drawable.ic_menu_toggle_off);
        }
        toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click reads the stored flag, not the icon, so the toggle always inverts the
                // persisted value. For example, a stored true becomes false and the off icon is
                // shown.
                if (WidgetUtils.isAllowPushNotificationLunar(view.getContext())) {
                    toggleIcon.setImageResource(R.drawable.ic_menu_toggle_off);
                    WidgetUtils.setAllowPushNotificationLunar(view.getContext(), false);
                    NotifyManager.registerNotification(CalendarSettingActivity.this, false);
                } else {
                    toggleIcon.setImageResource(R.drawable.ic_menu_toggle_on);
                    WidgetUtils.setAllowPushNotificationLunar(view.getContext(), true);
                    NotifyManager.registerNotification(CalendarSettingActivity.this, false);
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation arrow behaves exactly like the system back key.
                onBackPressed();
            }
        });

        loadAfterInit();
        // Only the title gets the sans font; the other text views keep their layout fonts.
        MerriweatherFontUtils.validateFontsSans(
            titleText
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, and hands this screen's
        // fixed label to TrackUtils.savePreviousView.
        VnExpress.trackingGeneral(this, "", "");
        TrackUtils.saveVnSourceTracking(this, "");
        TrackUtils.savePreviousView(this, "ThietLapLich");
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        boolean isNightMode = ConfigUtils.isNightMode(CalendarSettingActivity.this);
        // Title and content share one colour pair and subtitle and footer share another. The
        // weather separator has its own day colour, while the top and bottom separators share the
        // plain line colour.
        titleText.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        contentText.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        subtitleText.setTextColor(getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        footerText.setTextColor(getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        weatherSeparator.setBackgroundColor(getColor(isNightMode ? R.color.line_nm : R.color.weather_line));
        topSeparator.setBackgroundColor(getColor(isNightMode ? R.color.line_nm : R.color.line));
        bottomSeparator.setBackgroundColor(getColor(isNightMode ? R.color.line_nm : R.color.line));
        toolbar.setBackgroundColor(getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        // Night tint #CCFFFFFF is white at alpha 0xCC, about 80% opacity; day tint is an opaque
        // grey.
        toolbar.getNavigationIcon().setTint(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#5F5F5F"));
    }

    /**
     * Empty override, so this screen makes no adjustment for the navigation-bar height.
     */
    @Override
    protected void checkNavigationBar(int navigationBarHeight) {
    }
}
