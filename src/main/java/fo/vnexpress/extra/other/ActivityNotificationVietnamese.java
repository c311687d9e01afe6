/*
 * Shows a notification settings screen with a news-push toggle, a lunar-calendar toggle, a master
 * toggle over per-category cells, and a night/morning choice for when weather notifications
 * arrive. onCreate reads the optional category extra, binds the views, seeds each control from
 * stored preferences through WidgetUtils and NotifyManager, and wires click handlers that write
 * those preferences back. onResume reads from the system whether the app may post notifications
 * into permissionGranted and rebuilds the cells list. The push, lunar and master toggle handlers
 * check that flag first and ask for permission instead of acting when it is false. The cells list
 * is shared by the master toggle, which checks or unchecks every cell and saves them, and by
 * onBackPressed, which saves them again on leaving.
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
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.notify.model.NotifyCell;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.WidgetUtils;


import java.util.ArrayList;

public class ActivityNotificationVietnamese extends BaseActivity {

    private TextView lunarInfoText;
    private MaterialToolbar toolbar;
    private ImageView allToggle;
    private boolean nightMode;
    /**
     * Raw list of NotifyCell objects from NotifyManager.getCells. The master toggle casts each
     * element back to NotifyCell, so only that type may be stored here. It is replaced on every
     * onResume.
     */
    private ArrayList cells;
    private boolean loaded = false;
    private boolean visible = true;
    private TextView categoriesText;
    private TextView newsText;
    private TextView titleText;
    /**
     * Whether the system currently lets the app post notifications. It is set only in onResume and
     * after a granted permission result, so it is still false while onCreate runs.
     */
    private boolean permissionGranted;
    private LinearLayout pushOptionsLayout;
    private ImageView pushToggle;
    private TextView weatherText;
    private LinearLayout segmentLayout;
    private LinearLayout categoriesLayout;
    /**
     * Mirrors the master toggle's on/off state. onCreate forces it to true when any category
     * setting is stored, even if the stored all-enabled flag is false.
     */
    private boolean allEnabled;
    private TextView weatherTimeText;
    /**
     * Flipped on each permitted master-toggle tap and passed to NotifyManager.setTouchOn. It
     * starts false for each new instance of the activity and is never read back from storage.
     */
    private boolean touchOn;
    private TextView lunarText;
    private ImageView lunarToggle;
    private TextView nightButton;
    private TextView morningButton;
    /**
     * Read once in onCreate from ConfigUtils, and used to choose which of two sets of fixed label
     * strings setLanguageApp applies.
     */
    private boolean isVnExpressApp;
    private Category category;
    private LinearLayout secondarySegmentLayout;

    /**
     * A toggle shows on only when its stored preference and the system permission agree. For
     * example, a stored allow with notifications blocked in system settings shows off and hides
     * the push options. Only the display changes here, never the stored preferences.
     */
    private void refreshToggles() {
        try {
            if (WidgetUtils.isAllowPushNotification(ActivityNotificationVietnamese.this) && permissionGranted) {
                pushToggle.setImageResource(R.drawable.ic_menu_toggle_on);
                pushOptionsLayout.setVisibility(View.VISIBLE);
            } else {
                pushToggle.setImageResource(R.drawable.ic_menu_toggle_off);
                pushOptionsLayout.setVisibility(View.GONE);
            }

            if (WidgetUtils.isAllowPushNotificationLunar(ActivityNotificationVietnamese.this) && permissionGranted) {
                lunarToggle.setImageResource(R.drawable.ic_menu_toggle_on);
            } else {
                lunarToggle.setImageResource(R.drawable.ic_menu_toggle_off);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Used for the master toggle, while the push and lunar toggles set their images inline.
     */
    private void setToggleImage(boolean allowed, ImageView toggle) {
        if (allowed) {
            toggle.setImageResource(R.drawable.ic_menu_toggle_on);
        } else {
            toggle.setImageResource(R.drawable.ic_menu_toggle_off);
        }
    }

    /**
     * Above API level S_V2 (Android 13 and later), POST_NOTIFICATIONS is a runtime permission, so
     * the system prompt is shown and its answer arrives in onRequestPermissionsResult under the
     * same request code. Older versions have no such permission, so a message dialog from
     * PmsManager is shown instead. Exceptions are swallowed, so a failure leaves the screen as it
     * was.
     */
    private void showPermissionRequest() {
        try {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.S_V2) {
                // Records that the prompt was shown, before the request is made.
                ConfigUtils.setShowPromtRequestPermissionNotification(this, true);
                ActivityCompat.requestPermissions(ActivityNotificationVietnamese.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, CodeUtils.NOTIFICATION_REQUEST_CODE);
            } else {
                // Show the custom dialog
                PmsManager.messageDialogFullText(ActivityNotificationVietnamese.this,
                        getResources().getString(R.string.text_title_promft_notification),
                        getResources().getString(R.string.text_content_promft_notification),
                        getResources().getString(R.string.text_button_promft_notification_allow),
                        getResources().getString(R.string.text_button_promft_notification_not_allow));
            }
        } catch (Exception ignored) {
        }
    }

    private void setCategoriesVisible(boolean visible) {
        if (visible) {
            categoriesLayout.setVisibility(View.VISIBLE);
        } else {
            categoriesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Labels are set in code rather than taken from the layout. The second branch also makes
     * segmentLayout visible, while the first leaves its visibility as the layout defines it. This
     * must run after the views are bound, or the null fields throw and the catch only prints the
     * trace.
     */
    private void setLanguageApp() {
        try {
            if (isVnExpressApp) {
                titleText.setText("Thông báo bản tiếng Việt");
                newsText.setText("Thông báo tin tức");
                categoriesText.setText("Chuyên mục nhận thông báo");
                lunarText.setText("Thông báo ngày âm lịch *");
                weatherText.setText("Thông báo thời tiết hằng ngày");
                weatherTimeText.setText("Thời điểm nhận thông báo thời tiết");
                nightButton.setText("Buổi tối hôm trước");
                morningButton.setText("Buổi sáng ");
                lunarInfoText.setText(getString(R.string.text_info_calendar_lunar));
            } else {
                titleText.setText("Vietnamese edition notifications");
                newsText.setText("News notifications");
                lunarText.setText("Lunar calendar notification *");
                categoriesText.setText("News notification categories");
                weatherText.setText("Daily weather notification");
                weatherTimeText.setText("Daily weather notification time");
                nightButton.setText("Night before");
                morningButton.setText("Morning");
                lunarInfoText.setText(getString(R.string.evne_text_info_calendar_lunar));
                segmentLayout.setVisibility(View.VISIBLE);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes the status bar transparent, with dark icons in day mode (LIGHT_STATUS_BAR) and light
     * icons at night. setSystemUiVisibility replaces all UI visibility flags rather than adding
     * one.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            if (!ConfigUtils.isNightMode(this)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Overridden with an empty body, so the base class's version of this step does not run for
     * this screen.
     */
    @Override
    protected void checkNavigationBar(int navigationbarcolor) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_vietnamese);
        // On every version except API 26 the screen is fixed to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isVnExpressApp = ConfigUtils.isVnExpressApp(this);
        // The category extra is a JSON string. An absent, empty or blank value leaves category
        // null, and malformed JSON makes Gson throw.
        if (getIntent().getExtras() != null) {
            String catjson = getIntent().getExtras().getString("6_extra_category", "");
            if (catjson != null && !catjson.trim().equals("")) {
                category = AppUtils.GSON.fromJson(catjson, Category.class);
            }
        }

        loadAfterInit();


        titleText = (TextView) findViewById(R.id.text_title);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        pushOptionsLayout = (LinearLayout) findViewById(R.id.layout_push_options);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNotificationVietnamese.this.onBackPressed();
            }
        });

        weatherText = (TextView) findViewById(R.id.text_weather);
        segmentLayout = (LinearLayout) findViewById(R.id.layout_segment);
        secondarySegmentLayout = (LinearLayout) findViewById(R.id.layout_segment_secondary);
        categoriesLayout = (LinearLayout) findViewById(R.id.layout_categories);
        newsText = (TextView) findViewById(R.id.text_news);
        categoriesText = (TextView) findViewById(R.id.text_categories);
        lunarInfoText = (TextView) findViewById(R.id.text_lunar_info);
        weatherTimeText = (TextView) findViewById(R.id.text_weather_time);
        pushToggle = (ImageView) findViewById(R.id.toggle_push);
        lunarText = (TextView) findViewById(R.id.text_lunar);
        lunarToggle = (ImageView) findViewById(R.id.toggle_lunar);
        allToggle = (ImageView) findViewById(R.id.toggle_all);
        nightButton = (TextView) findViewById(R.id.button_night);
        morningButton = (TextView) findViewById(R.id.button_morning);

        // Initialize the selected button
        nightButton.setSelected(WidgetUtils.isPushNotificationOnNight(this));
        // Both buttons read the same stored flag, so exactly one of them starts selected.
        morningButton.setSelected(!WidgetUtils.isPushNotificationOnNight(this));

        // permissionGranted is still false at this point, so both toggles show off. onResume calls
        // this again with the real value.
        refreshToggles();

        allEnabled = NotifyManager.isAllEnabled(this);
        ArrayList<Integer> notifyCats = NotifyManager.getSettings(this);
        try {
            // Stored category settings count as enabled. For example, all-enabled false but
            // settings [3, 7] still shows the master toggle on and sets allEnabled to true, though
            // nothing is written back.
            if (allEnabled || (notifyCats != null && notifyCats.size() > 0)) {
                allEnabled = true;
                setToggleImage(true, allToggle);
                setCategoriesVisible(true);
            } else {
                setToggleImage(false, allToggle);
                setCategoriesVisible(false);
            }
        } catch (Exception ex) {
            // Any failure while setting the master toggle is rethrown unchecked and ends onCreate.
            throw new RuntimeException(ex);
        }
        ArrayList<Category> listCategoryNotification = Category.getListCategoryNotification(this);
        // The category list is copied element by element into a new list before the cells are
        // built.
        ArrayList<Category> givenCats = new ArrayList<>();
        for (Category category : listCategoryNotification) {
            givenCats.add(category);
        }
        // The cells are built here from the notification category list and rebuilt on each resume;
        // the master toggle and onBackPressed both work on this list.
        cells = NotifyManager.getCells(this, givenCats);
        // Tapping the category row opens the per-category settings screen. onResume rebuilds cells
        // when this screen is shown again.
        categoriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityNotificationVietnamese.this, ActivityNotificationSettingFolder.class);
                startActivity(intent);
            }
        });

        // Flips the stored news-push preference and re-registers with NotifyManager, showing the
        // push options only while push is on. Without permission it asks for it and changes
        // nothing.
        pushToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionGranted) {
                    if (WidgetUtils.isAllowPushNotification(v.getContext())) {
                        pushToggle.setImageResource(R.drawable.ic_menu_toggle_off);
                        WidgetUtils.setAllowPushNotification(v.getContext(), false);
                        NotifyManager.registerNotification(ActivityNotificationVietnamese.this, false);
                        pushOptionsLayout.setVisibility(View.GONE);
                    } else {
                        pushToggle.setImageResource(R.drawable.ic_menu_toggle_on);
                        WidgetUtils.setAllowPushNotification(v.getContext(), true);
                        NotifyManager.registerNotification(ActivityNotificationVietnamese.this, false);
                        pushOptionsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    showPermissionRequest();
                }
            }
        });

        // Same pattern as the push toggle, for the lunar-calendar preference, with no options
        // panel to show or hide.
        lunarToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionGranted) {
                    if (WidgetUtils.isAllowPushNotificationLunar(v.getContext())) {
                        lunarToggle.setImageResource(R.drawable.ic_menu_toggle_off);
                        WidgetUtils.setAllowPushNotificationLunar(v.getContext(), false);
                        NotifyManager.registerNotification(ActivityNotificationVietnamese.this, false);
                    } else {
                        lunarToggle.setImageResource(R.drawable.ic_menu_toggle_on);
                        WidgetUtils.setAllowPushNotificationLunar(v.getContext(), true);
                        NotifyManager.registerNotification(ActivityNotificationVietnamese.this, false);
                    }
                } else {
                    showPermissionRequest();
                }
            }
        });

        // Each permitted tap inverts allEnabled and touchOn together and stores both. It then sets
        // every cell's checked flag to the new state and saves the list. For example, starting
        // from on, a tap unchecks all cells, hides the category row and saves the cells.
        allToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionGranted) {
                    touchOn = !touchOn;
                    allEnabled = !allEnabled;
                    NotifyManager.setTouchOn(ActivityNotificationVietnamese.this, touchOn);
                    setToggleImage(allEnabled, allToggle);
                    setCategoriesVisible(allEnabled);
                    if (allEnabled) {
                        NotifyManager.setAllEnabled(ActivityNotificationVietnamese.this, allEnabled);
                        // A null or empty cells list skips the loop, but saveNotificationHolders
                        // is still called with it.
                        if (cells != null && cells.size() > 0) {
                            for (Object obj : cells) {
                                NotifyCell cell = (NotifyCell) obj;
                                cell.checked = true;
                            }
                        }
                        NotifyManager.saveNotificationHolders(ActivityNotificationVietnamese.this, cells);
                    } else {
                        NotifyManager.setAllEnabled(ActivityNotificationVietnamese.this, allEnabled);
                        if (cells != null && cells.size() > 0) {
                            for (Object obj : cells) {
                                NotifyCell cell = (NotifyCell) obj;
                                cell.checked = false;
                            }
                        }
                        NotifyManager.saveNotificationHolders(ActivityNotificationVietnamese.this, cells);
                    }
                } else {
                    showPermissionRequest();
                }
            }
        });

        // The two time buttons are kept mutually exclusive by hand: each click selects one,
        // deselects the other and stores the choice as a single boolean.
        nightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nightButton.setSelected(true);
                morningButton.setSelected(false);
                WidgetUtils.setPushNotificationOnNight(v.getContext(), true);
            }
        });

        morningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morningButton.setSelected(true);
                nightButton.setSelected(false);
                WidgetUtils.setPushNotificationOnNight(v.getContext(), false);
            }
        });

        // Fonts and labels are applied last, once every view they touch is bound.
        validateFonts();
        MerriweatherFontUtils.validateFontsSans(titleText);
        setLanguageApp();
    }

    @Override
    protected void onResume() {
        // Tracking runs first, then permissionGranted is read from the system before cells and
        // toggles are rebuilt, so changes made in system settings while away show on return. Any
        // exception stops the remaining steps and is only printed.
        super.onResume();
        try {
            setCountOpenPage();
            VnExpress.refreshViewScreen(this, "ThongBao", TrackUtils.getVnSourceTracking(this), "", "");
            VnExpress.trackingGeneral(this, "", "");
            TrackUtils.saveVnSourceTracking(this, "");
            TrackUtils.savePreviousView(this, "ThietLapThongBao");
            permissionGranted = NotificationManagerCompat.from(this).areNotificationsEnabled();
            cells = NotifyManager.getCells(this, Category.getListCategoryNotification(this));
            refreshToggles();
            refreshTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void refreshTheme() {
        // Night mode recolours many views by id. Day mode only resets the two accent texts and the
        // segment tints, leaving the rest as the layout set them.
        nightMode = ConfigUtils.isNightMode(this);
        if (nightMode) {
            setBackgroundColor(R.id.layout_root, getResources().getColor(R.color.bg_statusbar_navibar_nm));
            setTextColor(R.id.text_all, VnExpress.DARK_MODE_TEXT_COLOR);
            setTextColor(R.id.text_weather, getColor(R.color.text_night_dark));
            setTextColor(R.id.text_lunar, getColor(R.color.text_night_dark));
            setTextColor(R.id.text_weather_time, getColor(R.color.text_night_dark));
            setTextColor(R.id.text_news, getColor(R.color.text_night_dark));
            setTextColor(R.id.text_categories, getColor(R.color.text_night_dark));
            setTextColor(R.id.text_highlight, Color.parseColor("#CCFFFFFF"));
            setTextColor(R.id.text_accent, Color.parseColor("#CCFFFFFF"));

            setBackgroundColor(R.id.divider_main, getColor(R.color.line_nm));
            setBackgroundColor(R.id.divider_sub, getColor(R.color.line_sub_nm));
            setBackgroundColor(R.id.divider_sub_second, getColor(R.color.line_sub_nm));
            setBackgroundColor(R.id.divider_sub_third, getColor(R.color.line_sub_nm));
            setBackgroundColor(R.id.divider_gray, getColor(R.color.line_gray));
            setBackgroundColor(R.id.divider_sub_fourth, getColor(R.color.line_sub_nm));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            morningButton.setTextColor(getColor(nightMode ? R.color.text_night_dark : R.color.text_normal));
            morningButton.setBackground(getDrawable(nightMode ? R.drawable.background_color_segmented_nm : R.drawable.background_color_segmented));
            nightButton.setTextColor(getColor(nightMode ? R.color.text_night_dark : R.color.text_normal));
            nightButton.setBackground(getDrawable(nightMode ? R.drawable.background_color_segmented_nm : R.drawable.background_color_segmented));
            // SRC_IN keeps the drawable's shape and replaces its colour with the given one.
            segmentLayout.getBackground().setColorFilter(Color.parseColor("#EE853B"), PorterDuff.Mode.SRC_IN);
            secondarySegmentLayout.getBackground().setColorFilter(Color.parseColor("#4B0A0E"), PorterDuff.Mode.SRC_IN);
        } else {

            setTextColor(R.id.text_highlight, Color.parseColor("#EE853B"));
            setTextColor(R.id.text_accent, Color.parseColor("#EE853B"));
            segmentLayout.getBackground().setColorFilter(Color.parseColor("#EE853B"), PorterDuff.Mode.SRC_IN);
            secondarySegmentLayout.getBackground().setColorFilter(Color.parseColor("#FDF3EB"), PorterDuff.Mode.SRC_IN);
        }

        // The toolbar, title and navigation icon are coloured in both modes, so a mode switch seen
        // in onResume updates them either way.
        toolbar.setBackgroundColor(getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
        titleText.setTextColor(getColor(nightMode ? R.color.text_night_dark_header : R.color.text_normal));
        toolbar.getNavigationIcon().setTint(Color.parseColor(nightMode ? "#CCFFFFFF" : "#5F5F5F"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the action bar home button through onBackPressed, so cells are saved the same way
        // as on a back press.
        if (item.getItemId() == android.R.id.home) {
            // Xử lý khi người dùng nhấn nút Back trên ActionBar
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the notification request code is handled. Any other code just goes to the base
        // class.
        if (requestCode == CodeUtils.NOTIFICATION_REQUEST_CODE) {
            // The two arrays run in parallel: grantResults[i] answers permissions[i].
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.POST_NOTIFICATIONS)) {
                    // On grant, permissionGranted is re-read, cells are built for the default
                    // categories, all of them are checked, the allow click is recorded and the
                    // cells are saved. On denial, both stored push preferences are turned off and
                    // the registration is refreshed.
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = NotificationManagerCompat.from(this).areNotificationsEnabled();
                        ArrayList<Category> givenCats = Category.getDefaults(this);
                        ArrayList<Category> listCategory = new ArrayList<>();

                        for (Category category : givenCats) {
                            // Three fixed category ids are left out of the list that gets checked.
                            if (category.categoryId != 1000000
                                    && category.categoryId != 1111111
                                    && category.categoryId != 2222222) {

                                listCategory.add(category);
                            }
                        }

                        // This separate list is what gets saved. The screen's cells field and
                        // toggle images are not touched here.
                        ArrayList<NotifyCell> cells1 = NotifyManager.getCells(this, listCategory);

                        int j = 0;
                        while (j < cells1.size()) {
                            NotifyCell cell = cells1.get(j);
                            cell.checked = true;
                            j++;
                        }
                        ConfigUtils.setClickAllowPermissionNotification(this, true);
                        NotifyManager.saveNotificationHolders(this, cells1);
                    } else {
                        WidgetUtils.setAllowPushNotification(this, false);
                        WidgetUtils.setAllowPushNotificationLunar(this, false);
                        NotifyManager.registerNotification(get(), false);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The current cells are saved only while the system allows notifications, so checks
        // changed while notifications are blocked are not stored here. Saving runs before super
        // finishes the activity.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            NotifyManager.saveNotificationHolders(this, cells);
        }
        super.onBackPressed();
    }
}
