/*
 * Weather settings screen: it lets the user turn automatic location detection on or off, pick a
 * province by hand from a bottom sheet, and switch weather push notifications on or off and set
 * them to night or day. onCreate binds the views, restores any Weather passed in the intent, shows
 * the stored preferences in bindSettings and starts loading the province list. A pick from the
 * sheet (setDataNew) or a successful auto-detection both go through loadWeatherFor, which fetches
 * the weather, stores the chosen name and posts sticky events for other screens. The weather and
 * locationName fields carry the latest state, and onBackPressed returns them to the caller as
 * result extras.
 */
package fo.vnexpress.home.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.MaterialToolbar;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Location;
import fpt.vnexpress.core.model.eventbus.EventBusReloadInfoWeather;
import fpt.vnexpress.core.model.eventbus.EventBusReloadWeatherUtilities;
import fpt.vnexpress.core.model.widget.DialogLocationListener;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.model.widget.Weather;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LocationUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.WidgetUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import fpt.vnexpress.summary.SearchDialog;

/**
 * Implements DialogLocationListener so the SearchDialog created in onCreate can hand the picked
 * province back through setDataNew.
 */
public class WeatherSettingActivity extends BaseActivity implements DialogLocationListener {
    private ImageView autoLocationToggle;
    private ImageView pushToggle;
    private LinearLayout locationLayout;
    private TextView locationText;
    private TextView nightOption;
    private TextView dayOption;
    private LinearLayout segmentedLayout;
    private MaterialToolbar toolbar;
    private TextView titleText;
    private View weatherSeparator;
    private View separatorFirst;
    private View separatorSecond;
    private View separatorThird;
    private View separatorFourth;
    private View separatorFifth;
    private View separatorSixth;
    private TextView airQualityText;
    private TextView humidityText;
    private TextView feelsLikeText;
    private TextView windText;
    private TextView uvText;
    private TextView rainText;
    private TextView temperatureText;
    private LinearLayout progressLayout;
    /**
     * Starts as the Weather decoded from the launch intent, is replaced only when a fetch returns
     * parsable data, and is serialized back in onBackPressed.
     */
    private Weather weather;
    /**
     * Set by loadWeatherFor before the fetch starts, so onBackPressed returns the last requested
     * name even when that fetch produced no weather.
     */
    private String locationName;
    private String logTag = "WeatherSettingActivity";
    private SearchDialog locationSheet;
    /**
     * The same tag is used to show the sheet and to look it up, which keeps a second copy from
     * being added.
     */
    private String bottomSheetTag = "FragmentBottomSheetLocation";

    /**
     * The caller shows progressLayout first. Each outcome must end with it hidden: cancel hides it
     * here, and acceptance leads to applyAutoLocation, which hides it itself or through
     * loadWeatherFor.
     */
    private void requestLocationPermission() {
        PmsManager.request(get(), new PmsListener(Target.LOCATION) {
            @Override
            public void onAccepted() {
                try {
                    Runnable onLocationResolved = new Runnable() {
                        @Override
                        public void run() {
                            applyAutoLocation();
                        }
                    };
                    // The Runnable runs once the address lookup has finished, and
                    // applyAutoLocation then reads the stored result through
                    // WidgetUtils.getLocationAddress.
                    LocationUtils.getAddressLocation(WeatherSettingActivity.this, onLocationResolved);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled() {
                // On refusal the auto-location preference and toggle icon are left untouched,
                // because only applyAutoLocation switches them on.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(WeatherSettingActivity.this, R.style.AlertDialog);
                builder.setMessage("Chúng tôi cần cho phép truy cập vị trí để phục vụ cho chức năng \"Tự động xác định vị trí\"").setTitle("Truy cập vị trí").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PmsManager.openAppDetailSettings(WeatherSettingActivity.this, null);
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                // No lookup will follow a refusal, so the spinner from the confirm button is
                // cleared here.
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Precondition: location is non-null, since toLowerCase is called on it at once. Any of five
     * Ho Chi Minh City spellings (compared after lowercasing, AppUtils.cleanText and trim) is
     * replaced by "TP HCM", so the label, the sheet selection and the request all use one form.
     * The label and locationName change before the network reply arrives.
     */
    private void loadWeatherFor(String location) {
        if (AppUtils.cleanText(location.toLowerCase()).trim().equals(
                "ho chi minh")
                || AppUtils.cleanText(location.toLowerCase()).trim()
                .equals("tp hcm")
                || AppUtils.cleanText(location.toLowerCase()).trim()
                .equals("ho chi minh city")
                || AppUtils.cleanText(location.toLowerCase()).trim()
                .equals("tp ho chi minh")
                || AppUtils.cleanText(location.toLowerCase())
                .trim()
                .equals("thanh pho ho chi minh")) {
            location = "TP HCM";
        }
        LogUtils.error(logTag, location);
        // fromHtml renders the name as HTML rather than as plain text.
        locationText.setText(Html.fromHtml(location));
        SearchDialog sheet = locationSheet;
        if (sheet != null) {
            sheet.setSelectedItem(location);
        }
        locationName = location;
        // The parameter may be reassigned above, so it is not effectively final; this copy is what
        // the anonymous callback is allowed to capture.
        String resolvedLocation = location;
        ApiAdapter.getWeatherTemperature(this, location, "",
                new Callback() {
                    public void handleResponse(String response, String error) {
                        // An empty or null reply, or JSON that decodes to null, leaves the weather
                        // field and the stored choice unchanged. The spinner is still hidden
                        // below.
                        if (response != null && response.length() > 0) {
                            Weather weatherData = AppUtils.GSON.fromJson(
                                    response.toString(), Weather.class);
                            if (weatherData != null) {
                                weather = weatherData;
                                // The chosen name is persisted only after weather data arrived,
                                // unlike locationName, which was already updated before the
                                // request.
                                WidgetUtils.setNameLocationChoose(
                                        WeatherSettingActivity.this,
                                        resolvedLocation);
                                // Sticky posts stay on the bus, so subscribers that register later
                                // still get the newest weather. One event carries each target
                                // string.
                                EventBus.getDefault().postSticky(
                                        new EventBusReloadInfoWeather<>(
                                                "FragmentHome.class",
                                                weatherData, resolvedLocation));
                                EventBus.getDefault().postSticky(
                                        new EventBusReloadWeatherUtilities<>(
                                                "UtilitiesFragment.class",
                                                weatherData, resolvedLocation));
                                // Notifications are re-registered after the new location and
                                // weather are stored.
                                NotifyManager.registerNotification(
                                        WeatherSettingActivity.this, false);
                            }
                        }
                        // This runs on every reply, whatever its outcome, so a spinner shown by
                        // the auto-location flow never stays up.
                        progressLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Object o, String message) {
                        handleResponse((String) o, message);
                    }
                });
    }

    /**
     * Fetches the province list, drops the three pinned cities, sorts the rest with a Vietnamese
     * collator and puts the pinned ones first. Example: ["Huế","Hà Nội","An Giang","TP HCM"]
     * filters to ["Huế","An Giang"], sorts to ["An Giang","Huế"] and ends as ["Hà Nội","TP
     * HCM","Đà Nẵng","An Giang","Huế"]. If nothing remains after filtering, the sheet is not
     * updated at all.
     */
    private void loadLocationList() {
        ApiAdapter.getWeatherInfo(this, "list", new Callback() {
            public void handleResponse(String response, String error) {
                if (response == null || response.trim().equals("")) {
                    return;
                }
                try {
                    String[] locations = AppUtils.GSON.fromJson(response,
                            String[].class);
                    if (locations == null || locations.length <= 0) {
                        return;
                    }
                    final ArrayList<String> locationList = new ArrayList<>();
                    for (int i = 0; i < locations.length; i++) {
                        // Each entry is compared against each pinned name after cleanText and
                        // lowercasing on both sides, so spelling variants of the pinned cities
                        // that normalize the same way are also removed.
                        if (!AppUtils.cleanText(locations[i]).toLowerCase()
                                .equals(
                                        AppUtils.cleanText("TP HCM")
                                                .toLowerCase())
                                && !AppUtils.cleanText(locations[i])
                                .toLowerCase()
                                .equals(
                                        AppUtils.cleanText("Đà Nẵng")
                                                .toLowerCase())
                                && !AppUtils.cleanText(locations[i])
                                .toLowerCase()
                                .equals(
                                        AppUtils.cleanText("Hà Nội")
                                                .toLowerCase())) {
                            locationList.add(locations[i]);
                        }
                    }
                    if (locationList.size() > 0) {
                        // A vi-VN Collator orders accented Vietnamese letters by that language's
                        // rules instead of by raw character codes.
                        final Collator collator = Collator
                                .getInstance(new Locale("vi", "VN"));
                        Collections.sort(locationList, new Comparator<String>() {
                            @Override
                            public int compare(String left, String right) {
                                return collator.compare(left, right);
                            }
                        });
                        // Each add(0, ...) pushes the earlier ones right, so the reverse insertion
                        // order leaves Hà Nội, TP HCM, Đà Nẵng at the top.
                        locationList.add(0, "Đà Nẵng");
                        locationList.add(0, "TP HCM");
                        locationList.add(0, "Hà Nội");
                        if (locationSheet != null) {
                            locationSheet.setAllItems(locationList);
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply is only printed, and the sheet keeps whatever items it
                    // had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Object o, String message) {
                handleResponse((String) o, message);
            }
        });
    }

    /**
     * The toggle, the stored flag and the hidden picker are committed only after a non-blank city
     * is found; otherwise auto-detection stays off. Inside Vietnam the detected city is loaded,
     * and anywhere else Hà Nội is used. Example: city "Tokyo" with country "Japan" leads to
     * loadWeatherFor("Hà Nội").
     */
    private void applyAutoLocation() {
        try {
            String city = null;
            String country = null;
            Location location = WidgetUtils.getLocationAddress(this);
            if (location != null) {
                city = location.city;
                country = location.country;
            }
            // Without a city there is nothing to load, so the spinner is cleared here and the
            // toggle is left off.
            if (city == null || city.trim().equals("")) {
                progressLayout.setVisibility(View.GONE);
                return;
            }

            autoLocationToggle.setImageResource(R.drawable.ic_menu_toggle_on);
            WidgetUtils.setAutoCheckLocation(this, true);
            setLocationViewsVisible(true);

            // Both "Việt nam" and "Vietnam" are accepted, each compared after cleanText and
            // lowercasing. A null country falls through to the Hà Nội branch.
            if (country != null
                    && (AppUtils.cleanText(country)
                    .toLowerCase()
                    .equals(
                            AppUtils.cleanText("Việt nam")
                                    .toLowerCase())
                    || AppUtils.cleanText(country)
                    .toLowerCase()
                    .equals(
                            AppUtils.cleanText("Vietnam")
                                    .toLowerCase()))) {
                loadWeatherFor(city);
            } else {
                loadWeatherFor("Hà Nội");
            }
        } catch (Exception e) {
            // Any failure also hides the spinner, since no weather request was started.
            e.printStackTrace();
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the Weather JSON under the same extra key that onBackPressed writes. If the intent has
     * no extras, the resulting exception is caught and weather stays null.
     */
    private void restoreWeatherFromIntent() {
        try {
            // Blank or missing JSON leaves weather as it was, which is null at this point in
            // onCreate.
            String weatherJson = getIntent()
                    .getExtras()
                    .getString("8_extra_weather_cell", null);
            if (weatherJson != null && !weatherJson.trim().equals("")) {
                weather = AppUtils.GSON.fromJson(weatherJson,
                        Weather.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Hides the manual location picker while auto-detection is on, shows it otherwise.
    private void setLocationViewsVisible(boolean autoEnabled) {
        if (autoEnabled) {
            locationLayout.setVisibility(View.GONE);
            separatorThird.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            separatorThird.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the stored state without fetching weather. With no stored location name, it falls back
     * to the auto-detected province: "TP HCM" only if that province matches one of the Ho Chi Minh
     * City spellings, and "Hà Nội" in every other case, including when no province is stored. It
     * also wires the push and night/day controls, each of which saves the preference and then
     * re-registers notifications.
     */
    private void bindSettings() {
        String location = WidgetUtils.getNameLocationChoose(this);
        if (location == null || location.trim().equals("")) {
            LocationAuto autoLocation = WidgetUtils
                    .getWeatherLocation(this);
            if (autoLocation == null
                    || (!AppUtils
                    .cleanText(
                            autoLocation.province_name
                                    .toLowerCase())
                    .trim()
                    .equals("ho chi minh")
                    && !AppUtils
                    .cleanText(
                            autoLocation.province_name
                                    .toLowerCase())
                    .trim()
                    .equals("tp hcm")
                    && !AppUtils
                    .cleanText(
                            autoLocation.province_name
                                    .toLowerCase())
                    .trim()
                    .equals(
                            "ho chi minh city")
                    && !AppUtils
                    .cleanText(
                            autoLocation.province_name
                                    .toLowerCase())
                    .trim()
                    .equals(
                            "tp ho chi minh")
                    && !AppUtils
                    .cleanText(
                            autoLocation.province_name
                                    .toLowerCase())
                    .trim()
                    .equals(
                            "thanh pho ho chi minh"))) {
                location = "Hà Nội";
            } else {
                location = "TP HCM";
            }
        }
        locationText.setText(Html.fromHtml(location));
        SearchDialog sheet = locationSheet;
        if (sheet != null) {
            sheet.setSelectedItem(location);
        }
        // The picker's visibility and the toggle icon both follow the stored flag, so they start
        // out consistent with each other.
        if (WidgetUtils.isAutoCheckLocation(this)) {
            setLocationViewsVisible(true);
            autoLocationToggle
                    .setImageResource(R.drawable.ic_menu_toggle_on);
        } else {
            setLocationViewsVisible(false);
            autoLocationToggle
                    .setImageResource(R.drawable.ic_menu_toggle_off);
        }
        if (WidgetUtils.isAllowPushNotification(this)) {
            pushToggle.setImageResource(R.drawable.ic_menu_toggle_on);
        } else {
            pushToggle.setImageResource(R.drawable.ic_menu_toggle_off);
        }
        // Night and day come from the same flag with opposite values, so exactly one segment is
        // selected.
        nightOption.setSelected(WidgetUtils.isPushNotificationOnNight(this));
        dayOption.setSelected(!WidgetUtils.isPushNotificationOnNight(this));
        pushToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the stored flag instead of the icon. Each branch saves the new
                // value before re-registering, so registration runs after the change.
                if (WidgetUtils.isAllowPushNotification(v.getContext())) {
                    pushToggle.setImageResource(R.drawable.ic_menu_toggle_off);
                    WidgetUtils.setAllowPushNotification(v.getContext(), false);
                    NotifyManager.registerNotification(WeatherSettingActivity.this, false);
                } else {
                    pushToggle.setImageResource(R.drawable.ic_menu_toggle_on);
                    WidgetUtils.setAllowPushNotification(v.getContext(), true);
                    NotifyManager.registerNotification(WeatherSettingActivity.this, false);
                }
            }
        });
        nightOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting one segment clears the other before the choice is saved.
                nightOption.setSelected(true);
                dayOption.setSelected(false);
                WidgetUtils.setPushNotificationOnNight(v.getContext(), true);
                NotifyManager.registerNotification(WeatherSettingActivity.this, false);
            }
        });
        dayOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the mirror of the night handler: day is selected, night is cleared and
                // false is stored.
                dayOption.setSelected(true);
                nightOption.setSelected(false);
                WidgetUtils.setPushNotificationOnNight(v.getContext(), false);
                NotifyManager.registerNotification(WeatherSettingActivity.this, false);
            }
        });
    }

    @Override
    public void setDataNew(String province) {
        loadWeatherFor(province);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        if (weather != null) {
            result.putExtra("8_extra_weather_cell", AppUtils.GSON.toJson(weather));
        }
        if (locationName != null) {
            result.putExtra("50_location", locationName);
        }
        setResult(Activity.RESULT_OK, result);
        super.onBackPressed();
    }

    @Override
    protected void onChangeStatusBar() {
        super.onChangeStatusBar();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        if (!ConfigUtils.isNightMode(this)) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void checkNavigationBar(int status) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityWeatherSetting);
        autoLocationToggle = (ImageView) findViewById(ViewIds.autoLocationToggle);
        pushToggle = (ImageView) findViewById(ViewIds.pushToggle);
        locationLayout = (LinearLayout) findViewById(ViewIds.locationLayout);
        locationText = (TextView) findViewById(ViewIds.locationText);
        nightOption = (TextView) findViewById(ViewIds.nightOption);
        dayOption = (TextView) findViewById(ViewIds.dayOption);
        toolbar = (MaterialToolbar) findViewById(ViewIds.toolbar);
        titleText = (TextView) findViewById(ViewIds.titleText);
        weatherSeparator = findViewById(ViewIds.weatherSeparator);
        separatorFirst = findViewById(ViewIds.separatorFirst);
        separatorSecond = findViewById(ViewIds.separatorSecond);
        separatorThird = findViewById(ViewIds.separatorThird);
        separatorFourth = findViewById(ViewIds.separatorFourth);
        separatorFifth = findViewById(ViewIds.separatorFifth);
        separatorSixth = findViewById(ViewIds.separatorSixth);
        airQualityText = (TextView) findViewById(ViewIds.airQualityText);
        humidityText = (TextView) findViewById(ViewIds.humidityText);
        feelsLikeText = (TextView) findViewById(ViewIds.feelsLikeText);
        windText = (TextView) findViewById(ViewIds.windText);
        uvText = (TextView) findViewById(ViewIds.uvText);
        rainText = (TextView) findViewById(ViewIds.rainText);
        segmentedLayout = (LinearLayout) findViewById(ViewIds.segmentedLayout);
        temperatureText = (TextView) findViewById(ViewIds.temperatureText);
        // Created once and reused for every show, and its listener routes picks to setDataNew.
        locationSheet = SearchDialog.newInstance();
        locationSheet.setLocationListener(this);
        progressLayout = (LinearLayout) findViewById(ViewIds.progressLayout);
        restoreWeatherFromIntent();
        bindSettings();
        loadLocationList();
        autoLocationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the feature on needs a confirmation and then a permission; the toggle
                // itself is switched by applyAutoLocation. Turning it off is immediate, shows the
                // manual picker again and starts no fetch.
                if (!WidgetUtils.isAutoCheckLocation(WeatherSettingActivity.this)) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(WeatherSettingActivity.this, R.style.AlertDialogThemeLight);
                    builder.setMessage(Html.fromHtml("Nếu bạn ở ngoài lãnh thổ Việt Nam, ứng dụng sẽ hiển thị thời tiết của Hà Nội hoặc TP HCM.")).setTitle("Chỉ áp dụng tại Việt Nam").setPositiveButton("ĐÃ HIỂU", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The spinner goes up before the permission flow and is hidden by
                            // whichever path that flow ends on.
                            progressLayout.setVisibility(View.VISIBLE);
                            requestLocationPermission();
                        }
                    }).setNegativeButton("HỦY", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    Dialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    autoLocationToggle.setImageResource(R.drawable.ic_menu_toggle_off);
                    WidgetUtils.setAutoCheckLocation(WeatherSettingActivity.this, false);
                    setLocationViewsVisible(false);
                }
            }
        });
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Pending transactions are flushed so that isAdded and findFragmentByTag reflect a
                // show still in progress. Without that, rapid taps could add the sheet twice.
                fragmentManager.executePendingTransactions();
                if (!locationSheet.isAdded()
                        && fragmentManager.findFragmentByTag(bottomSheetTag) == null) {
                    locationSheet.show(fragmentManager, bottomSheetTag);
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadAfterInit();
        MerriweatherFontUtils.validateFontsSans(titleText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including a return from other screens, and records
        // "ThoiTiet_TuyChon" as the previous view.
        VnExpress.trackingGeneral(this, "", "");
        TrackUtils.saveVnSourceTracking(this, "");
        TrackUtils.savePreviousView(this, "ThoiTiet_TuyChon");
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        boolean isNightMode = ConfigUtils.isNightMode(this);
        titleText.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        windText.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        rainText.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        uvText.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        airQualityText.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        locationText.setTextColor(getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        feelsLikeText.setTextColor(getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        temperatureText.setTextColor(getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        humidityText.setTextColor(getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        dayOption.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        dayOption.setBackground(getDrawable(isNightMode ? R.drawable.background_color_segmented_nm : R.drawable.background_color_segmented));
        nightOption.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        nightOption.setBackground(getDrawable(isNightMode ? R.drawable.background_color_segmented_nm : R.drawable.background_color_segmented));
        segmentedLayout.setBackground(getDrawable(isNightMode ? R.drawable.background_color_1f767680_nm : R.drawable.background_color_1f767680));
        weatherSeparator.setBackgroundColor(getColor(isNightMode ? R.color.line_nm : R.color.weather_line));
        separatorFirst.setBackgroundColor(getColor(isNightMode ? R.color.line_nm : R.color.line));
        separatorSecond.setBackgroundColor(getColor(isNightMode ? R.color.line_nm : R.color.line));
        separatorThird.setBackgroundColor(getColor(isNightMode ? R.color.line_nm : R.color.line));
        separatorFourth.setBackgroundColor(getColor(isNightMode ? R.color.line_nm : R.color.line));
        separatorFifth.setBackgroundColor(getColor(isNightMode ? R.color.line_nm : R.color.line));
        separatorSixth.setBackgroundColor(getColor(isNightMode ? R.color.line_nm : R.color.line));

        toolbar.setBackgroundColor(getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        // The night tint is an ARGB literal, which gives a partly transparent white icon.
        toolbar.getNavigationIcon().setTint(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#5F5F5F"));
    }
}
