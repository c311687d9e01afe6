/*
 * Shows a settings screen with one switch that turns International edition notifications on or off
 * as a group, with labels in Vietnamese or English depending on the app build. onCreate binds the
 * views, reads the saved group state from NotifyManager and wires the switch. onResume reads the
 * system notification setting into permissionGranted, and every tap checks that value. Without
 * permission, a tap asks for it instead of changing the state; onRequestPermissionsResult then
 * saves the new state, redraws the switch and re-registers with NotifyManager. refreshTheme
 * recolours the views for night or day mode and needs the views bound first.
 */
package fo.vnexpress.extra.other;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.WidgetUtils;


public class ActivityNotificationInternational extends BaseActivity {

    private boolean showBanner = false;

    private MaterialToolbar toolbar;
    private TextView titleText;
    private TextView subtitleText;
    private LinearLayout bannerLayout;

    private LinearLayout headerLayout;

    private boolean enabledByDefault = true;

    /**
     * allEnabled holds the stored group switch. permissionGranted holds whether the system lets
     * this app post notifications, and is refreshed in onResume and after a permission result.
     * nightMode caches the theme read in refreshTheme.
     */
    private boolean allEnabled, permissionGranted, nightMode;

    private ImageView toggleImage;

    /**
     * Only the drawable changes, so callers must also save the state to keep the icon and the
     * stored value in step.
     */
    private void updateToggleIcon(boolean enabled, ImageView toggle) {
        if (enabled) {
            toggle.setImageResource(R.drawable.ic_menu_toggle_on);
        } else {
            toggle.setImageResource(R.drawable.ic_menu_toggle_off);
        }
    }
    /**
     * Above S_V2 the runtime POST_NOTIFICATIONS permission exists, so the system dialog is shown
     * and its answer arrives in onRequestPermissionsResult under NOTIFICATION_REQUEST_CODE. The
     * prompt-shown flag is recorded before that request. On older levels an in-app dialog with the
     * prompt texts is shown instead. Any exception is dropped, and the tap then has no effect.
     */
    private void requestNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                ConfigUtils.setShowPromtRequestPermissionNotification(this, true);
                ActivityCompat.requestPermissions(ActivityNotificationInternational.this, new String[]{ Manifest.permission.POST_NOTIFICATIONS }, CodeUtils.NOTIFICATION_REQUEST_CODE);
            } else {
                PmsManager.messageDialogFullText(this, getResources().getString(R.string.text_title_promft_notification), getResources().getString(R.string.text_content_promft_notification),
                        getResources().getString(R.string.text_button_promft_notification_allow), getResources().getString(R.string.text_button_promft_notification_not_allow));
            }
        }catch (Exception e){}
    }

    /**
     * Set in onCreate from ConfigUtils before setLanguageApp reads it. True picks the Vietnamese
     * texts and shows the banner; false picks English and leaves the banner's visibility as the
     * layout sets it.
     */
    private boolean vnExpressApp;
    /**
     * Must run after the views are bound in onCreate. A failure is caught and printed, leaving the
     * layout's own texts in place.
     */
    private void setLanguageApp(){
        try {
            if(vnExpressApp){
                titleText.setText("Thông báo bản International");
                subtitleText.setText("Thông báo tin tức");
                bannerLayout.setVisibility(View.VISIBLE);
            }else{
                titleText.setText("International edition notifications");
                subtitleText.setText("News notifications");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The empty body means the base class's navigation bar handling is not run for this screen.
     */
    @Override
    protected void checkNavigationBar(int type) {
        // Non-Status Bar control
    }

    /**
     * Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
     * setStatusBarColor take effect, and the transparent colour lets the layout show through. In
     * night mode the plain visible flag keeps light status icons. Otherwise the light-status-bar
     * flag makes them dark so they stay readable.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            if(ConfigUtils.isNightMode(this)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }else{
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Reads the night mode setting and recolours the background, dividers, texts, banner, header
     * and toolbar. SRC_IN replaces the drawable colour but keeps its shape. Nothing here is
     * guarded, so the method must run only after toolbar, titleText, bannerLayout and headerLayout
     * are bound.
     */
    @Override
    protected void refreshTheme() {
        nightMode = ConfigUtils.isNightMode(this);

        setBackgroundColor(R.id.background_layout, getColor(nightMode ? R.color.bg_statusbar_navibar_nm : R.color.bg_statusbar_navibar));
        setBackgroundColor(R.id.divider_7, getColor(nightMode ? R.color.line_nm : R.color.line));
        setBackgroundColor(R.id.divider_1, getColor(nightMode ? R.color.line_sub_nm : R.color.line));
        setBackgroundColor(R.id.divider_2, getColor(nightMode ? R.color.line_sub_nm : R.color.line));

        setTextColor(R.id.text_news_notifications, getColor(nightMode ? R.color.text_night_dark : R.color.text_normal));

        setTextColor(R.id.accent_text_1, Color.parseColor("#EE853B"));
        setTextColor(R.id.accent_text_2, Color.parseColor("#EE853B"));

        bannerLayout.getBackground().setColorFilter(Color.parseColor("#EE853B"), PorterDuff.Mode.SRC_IN);
        headerLayout.getBackground().setColorFilter(Color.parseColor(nightMode ? "#FDF3EB" : "#4B0A0E"), PorterDuff.Mode.SRC_IN);

        int backColor = getColor(nightMode ? R.color.back_night_mode : R.color.back_normal);
        toolbar.setBackgroundColor(backColor);
        int textColor = getColor(nightMode ? R.color.text_night_dark_header : R.color.text_normal);

        titleText.setTextColor(textColor);

        toolbar.getNavigationIcon().setTint(Color.parseColor(nightMode ? "#CCFFFFFF" : "#5F5F5F"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_international_edition);

        // Portrait is locked on every SDK level except exactly O.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        vnExpressApp = ConfigUtils.isVnExpressApp(this);

        loadAfterInit();

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        titleText = findViewById(R.id.title);
        subtitleText = findViewById(R.id.text_news_notifications);
        bannerLayout = findViewById(R.id.layout_banner);
        headerLayout = findViewById(R.id.layout_header);
        toggleImage = (ImageView) findViewById(R.id.toggle_all_international);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Load saved state
        allEnabled = NotifyManager.isAllEnabledEVnE(this);
        updateToggleIcon(allEnabled, toggleImage);

        // Toggle state
        toggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onResume sets permissionGranted before the user can tap. With permission, the
                // tap flips the state, redraws and saves it, then calls registerNotification with
                // false. Without permission, the permission is requested and the state stays as it
                // is until the result arrives.
                if(permissionGranted){
                    allEnabled = !allEnabled;
                    updateToggleIcon(allEnabled, toggleImage);
                    NotifyManager.setAllEnabledEVnE(v.getContext(), allEnabled);
                    NotifyManager.registerNotification(ActivityNotificationInternational.this, false);
                }else{
                    requestNotificationPermission();
                }
            }
        });

        // Runs after the views above are bound, since refreshTheme dereferences them directly.
        refreshTheme();
        validateFonts();

        MerriweatherFontUtils.validateFontsSans(titleText);

        setLanguageApp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * permissions[j] pairs with i[j], so each entry is matched by name. On grant, the switch takes
     * the system-level enabled value, e.g. granted but blocked in system settings gives false.
     * That value is saved, shown and passed to registerNotification. On denial, the general push
     * flag is turned off and registerNotification gets false. Other request codes get only the
     * base class call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] i) {
        super.onRequestPermissionsResult(requestCode, permissions, i);
        switch (requestCode) {
            case CodeUtils.NOTIFICATION_REQUEST_CODE:
                for(int j = 0; j < permissions.length; j++) {
                    String permission = permissions[j];
                    int grantResult = i[j];
                    if (permission.equals(Manifest.permission.POST_NOTIFICATIONS)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            permissionGranted = NotificationManagerCompat.from(ActivityNotificationInternational.this).areNotificationsEnabled();
                            ConfigUtils.setClickAllowPermissionNotification(this, true);
                            NotifyManager.setAllEnabledEVnE(ActivityNotificationInternational.this, permissionGranted);
                            allEnabled = permissionGranted;
                            updateToggleIcon(allEnabled, toggleImage);
                            NotifyManager.registerNotification(ActivityNotificationInternational.this, permissionGranted);
                        } else {
                            WidgetUtils.setAllowPushNotification(this, false);
                            NotifyManager.registerNotification(get(), false);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Re-reading areNotificationsEnabled here catches changes made in system settings while the
     * screen was hidden, so the next tap uses the current permission. The tracking calls clear the
     * stored source and record this view as the previous one. If any call throws, the rest of the
     * block is skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            setCountOpenPage();
            VnExpress.refreshViewScreen(this, "ThongBao", TrackUtils.getVnSourceTracking(this), "", "");
            VnExpress.trackingGeneral(this, "", "");
            TrackUtils.saveVnSourceTracking(this, "");
            TrackUtils.savePreviousView(this,"ThietLapThongBao");

            permissionGranted = NotificationManagerCompat.from(ActivityNotificationInternational.this).areNotificationsEnabled();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
