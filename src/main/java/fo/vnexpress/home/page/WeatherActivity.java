/*
 * Shows a full-screen weather report for one location: current conditions, a horizontal hourly
 * strip, a horizontal day strip and an air-quality section, plus info popups opened by tapping
 * panels. onCreate binds every view and applies the theme. It then either renders currentWeather
 * or fetches weather for the location chosen through WidgetUtils. The initial fetch, the refresh
 * button, the settings result and setWeatherData all end in showWeather, which writes the views
 * from one Weather object. The fields currentWeather, locationName and dailyForecasts carry state
 * between these paths, and the settings button sends currentWeather as JSON to the settings
 * screen, whose reply returns through onActivityResult. Views must be bound in onCreate before
 * showWeather, refreshTheme or any popup method runs, because those methods read the view fields
 * directly.
 */
package fo.vnexpress.home.page;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.widget.Weather;
import fpt.vnexpress.core.model.widget.WeatherDay;
import fpt.vnexpress.core.model.widget.WeatherExtral;
import fpt.vnexpress.core.model.widget.WeatherTime;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TimeUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.WidgetUtils;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity built on BaseActivity that overrides its status bar, navigation bar and theme hooks and
 * keeps one field for each view it touches, all looked up once in onCreate.
 */
public class WeatherActivity
        extends BaseActivity {
    /**
     * Set to true at the end of onCreate, after every view is bound and every listener is
     * attached.
     */
    private boolean initialized = false;
    private LinearLayout rootLayout;
    private LinearLayout panelLayout;
    private LinearLayout sideLayout;
    private LinearLayout alertPanelLayout;
    private LinearLayout infoLayout;
    private FrameLayout panelBottom;
    /**
     * Most recent Weather stored by refreshWeather or setWeatherData; it is sent as JSON to the
     * settings screen and rendered in onCreate when already set.
     */
    private Weather currentWeather;
    private TextView cityNameText;
    private TextView lunarDateText;
    private TextView phraseText;
    private TextView timeText;
    private TextView temperatureText;
    private TextView detailsButtonText;
    private TextView highLowText;
    private TextView airQualityValueText;
    private TextView humidityText;
    private TextView feelsLikeText;
    private TextView windText;
    private TextView rainText;
    private TextView uvText;
    private TextView sunriseText;
    private TextView sunsetText;
    private TextView airQualityText;
    private TextView airQualityInfoText;
    private TextView pm25Text;
    private TextView pollutantTextOne;
    private TextView pollutantTextTwo;
    private TextView captionText;
    private TextView feelsLikeDescText;
    private TextView appTitleText;
    private TextView sectionTitleText;
    private TextView footerText;
    private TextView titleText;
    private ImageView refreshButton;
    private ImageView settingsButton;
    private ImageView weatherIconLarge;
    private ImageView closeTipButton;
    private ImageView closePopupButton;
    private ImageView closeOverlayButton;
    private MaterialToolbar toolbar;
    private RecyclerView hourlyRecycler;
    private RecyclerView dailyRecycler;
    private RelativeLayout loadingLayout;
    private View dividerOne;
    private View dividerTwo;
    private View dividerThree;
    private View dividerFour;
    private LinearLayout levelBarFair;
    private LinearLayout levelBarPoor;
    private LinearLayout levelBarHarmful;
    private LinearLayout levelBarVeryHarmful;
    private LinearLayout aqiCardStart;
    private LinearLayout aqiCardEnd;
    /**
     * Location whose weather is on screen; the fetch path sets it before rendering, refreshWeather
     * reads it to refetch, and it is shown as the city name with a fallback when null or empty.
     */
    private String locationName;
    /**
     * Lunar date text kept so onCreate can write it to lunarDateText after setLunarDate has stored
     * it.
     */
    private String lunarDate;
    private FrameLayout tipOverlay;
    private FrameLayout overlayPanel;
    private FrameLayout popupPanelTop;
    private FrameLayout popupPanelLeft;
    private FrameLayout popupOverlay;
    private LinearLayout cardOne;
    private LinearLayout cardTwo;
    private LinearLayout cardThree;
    /**
     * Holds up to eight WeatherDay entries backing the day strip adapter, rebuilt on each
     * showWeather call that has daily data.
     */
    private ArrayList dailyForecasts;
    /**
     * Value of the 42_message_id launch extra, or empty; when non-empty, onBackPressed may route
     * to the main screen instead of just closing.
     */
    private String messageId;

    /**
     * Fetches weather for a location and today's date and builds a Weather from the whole
     * response. If the response also has a key equal to today's date, weather.date_temperature is
     * filled through parseWeatherPayload. Blank or null locations return before any request is
     * made. A rendered result sets locationName but leaves currentWeather as it was.
     */
    private void loadWeatherForLocation(final String location) {
        if (location == null || location.trim().equals("")) {
            return;
        }
        // The date is zero-padded in yyyy-MM-dd form; the same string is sent to the API and used
        // as the key for the day's entry in the response.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        ApiAdapter.getWeatherTemperature(this, location, today, new Callback() {
            public void handleResponse(String response, String message) {
                // Empty or null responses are ignored: nothing renders and locationName keeps its
                // old value.
                if (response != null && response.length() > 0) {
                    Weather weather = AppUtils.GSON.fromJson(response.toString(), Weather.class);

                    try {
                        JSONObject dataObj = new JSONObject(response);
                        JSONArray dataArray;
                        // The day entry may be an array, whose first element is used when it is an
                        // object, or it may be an object; any other shape leaves date_temperature
                        // unset.
                        if (dataObj.has(today)) {
                            if (dataObj.get(today) instanceof JSONArray) {
                                dataArray = dataObj.getJSONArray(today);
                                if (dataArray != null && dataArray.length() > 0) {
                                    Object object = dataArray.get(0);
                                    if (object instanceof JSONObject) {
                                        JSONObject jsonObject = (JSONObject) dataArray.get(0);
                                        if (jsonObject != null) {
                                            parseWeatherPayload(jsonObject, weather);
                                        }
                                    }
                                }
                            } else if (dataObj.getJSONObject(today) != null) {
                                // The outer response object is passed here, so parseWeatherPayload
                                // looks for its data key at the top level of the response, not
                                // inside the day entry.
                                parseWeatherPayload(dataObj, weather);

                            }
                        }

                    } catch (Exception e) {
                        // A parse error here only skips date_temperature; the Weather parsed from
                        // the whole response is still rendered below.
                        e.printStackTrace();
                    }
                    if (weather != null) {
                        locationName = location;
                        showWeather(weather);
                    }
                }
            }

            @Override
            public void onResponse(Object object, String message) {
                // The callback result is cast to String and handed to handleResponse, which holds
                // all the logic.
                String resp = (String) object;
                handleResponse(resp, message);
            }
        });
    }

    /**
     * Parses the payload's data object into a fresh Weather, rebuilds its today_time from every
     * value under data.today, and stores it in weather.date_temperature. Without a data key the
     * passed Weather is left unchanged.
     */
    private void parseWeatherPayload(JSONObject jsonObject, Weather weather) {
        try {
            JSONObject dataObj;
            if (jsonObject.has("data")) {
                dataObj = jsonObject.getJSONObject("data");
                if (dataObj != null) {
                    Weather weatherInfo = AppUtils.GSON.fromJson(dataObj.toString(), Weather.class);
                    JSONObject todayObj;
                    if (dataObj.has("today")) {
                        todayObj = dataObj.getJSONObject("today");
                        if (todayObj != null) {
                            // Each key's value is read as a string and parsed on its own; the keys
                            // themselves are dropped, so the list order follows the iterator.
                            Iterator iterator = todayObj.keys();
                            if (iterator != null) {
                                ArrayList weatherTimeToday = new ArrayList();
                                while (iterator.hasNext()) {
                                    String key = (String) iterator.next();
                                    String timeStr = todayObj.getString(key);
                                    // Blank values are skipped, so the list can be shorter than
                                    // the number of keys; an empty today object gives an empty
                                    // list.
                                    if (timeStr != null && !timeStr.trim().equals("")) {
                                        WeatherTime weatherTime = AppUtils.GSON.fromJson(timeStr, WeatherTime.class);
                                        if (weatherTime != null) {
                                            weatherTimeToday.add(weatherTime);
                                        }
                                    }
                                }

                                weatherInfo.today_time = weatherTimeToday;
                            }
                        }
                    }
                    // Assigned only after the loop completes, so an exception while reading any
                    // entry jumps to the catch and leaves date_temperature untouched.
                    weather.date_temperature = weatherInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refetches for the stored locationName with an empty date, so no day entry is looked up. On
     * success the result becomes currentWeather and is rendered. The early return and the response
     * handler both hide the loading layout that the refresh button showed.
     */
    private void refreshWeather() {
        if (locationName == null || locationName.trim().equals("")) {
            loadingLayout.setVisibility(View.GONE);
            return;
        }

        ApiAdapter.getWeatherTemperature(this, locationName, "", new Callback() {
            public void handleResponse(String response, String message) {
                if (response != null && response.length() > 0) {
                    Weather weather = AppUtils.GSON.fromJson(response.toString(), Weather.class);
                    if (weather != null) {
                        currentWeather = weather;
                        showWeather(weather);
                    }
                }
                // Hidden whether or not the response produced a Weather.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Object object, String message) {
                String resp = (String) object;
                handleResponse(resp, message);
            }
        });
    }

    /**
     * Writes every view from one Weather. All the work sits in one try block, so an exception at
     * any step keeps the views already written and skips the rest. Views guarded by null checks
     * may be missing from the layout; the others are expected to be bound by onCreate.
     */
    private void showWeather(final Weather weather) {

        if (weather == null) {
            return;
        }

        try {
            if (cityNameText != null) {
                // Html.fromHtml lets the name carry HTML entities or markup; an empty or null
                // location falls back to the default city.
                cityNameText.setText(Html.fromHtml(locationName != null && !locationName.equals("") ? locationName : "Hà Nội"));
            }

            if (weatherIconLarge != null) {
                weatherIconLarge.setImageResource(Weather.getIconLargeWeather(this, weather.cloud_status));
            }

            if (temperatureText != null) {
                String temperature = weather.temperature == null ? "" : weather.temperature;
                temperatureText.setText(Html.fromHtml(temperature));
            }

            // Three exact phrases are replaced by shorter labels and any other phrase is shown as
            // received; a null or empty phrase leaves the previous text.
            if (weather.phrase != null && !weather.phrase.equals("")) {
                String phrase = weather.phrase;
                if (weather.phrase.equals("Khá")) {
                    phrase = "Trời đẹp";
                }else if (weather.phrase.equals("Chủ Yếu Có Mây")) {
                    phrase = "Có mây";
                }else if (weather.phrase.equals("Một Phần Có Mây")) {
                    phrase = "Ít mây";
                }
                phraseText.setText(Html.fromHtml(phrase));
            }

            String weatherMax = "--";
            if (weather.temperature_max != null && !weather.temperature_max.trim().equals("")) {
                weatherMax = weather.temperature_max;
            }

            String weatherMin = "--";
            if (weather.temperature_min != null && !weather.temperature_min.trim().equals("")) {
                weatherMin = weather.temperature_min;
            }

            // weatherMin holds at least the "--" placeholder here, so the high/low line is always
            // written, with "--" for any missing bound.
            if (weatherMin != null) {
                highLowText.setText("Cao: " + weatherMax + "   Thấp: " + weatherMin);
            }

            // -100 marks a value that was not parsed; the feels-like line needs both temperatures
            // to differ from it.
            int temperatureCurrent = -100;
            if (weather.temperature != null && weather.temperature.length() > 0) {

                String temperatureString = "";

                // With a degree sign the text is cut at it and trimmed, otherwise at the first
                // space, so "30 °C", "30° C" and "30 C" all give "30".
                if (weather.temperature.contains("\u00b0")) {
                    int indexLastSpace = weather.temperature.lastIndexOf("\u00b0");
                    // For "30°C" the sign is at index 2, so the text becomes "30".
                    temperatureString = weather.temperature.trim().substring(0, indexLastSpace).trim();
                } else {
                    int indexFirstSpace = weather.temperature.indexOf(" ");
                    // For "30 C" the first space is at index 2, so the text becomes "30".
                    temperatureString = weather.temperature.trim().substring(0, indexFirstSpace);
                }

                // Only text made entirely of digits is parsed; anything else keeps the -100
                // marker.
                boolean isTemperatureCurrent = TextUtils.isDigitsOnly(temperatureString);

                if (isTemperatureCurrent) {
                    temperatureCurrent = Integer.parseInt(temperatureString);
                }
            }

            // Parsed the same way as the current temperature above, with the same -100 marker.
            int temperatureFeelsLike = -100;
            if (weather.temperature_feels_like != null && weather.temperature_feels_like.length() > 0) {

                String temperatureFeelsLikeString = "";

                if (weather.temperature_feels_like.contains("\u00b0")) {
                    int indexLastSpace = weather.temperature_feels_like.lastIndexOf("\u00b0");
                    temperatureFeelsLikeString = weather.temperature_feels_like.trim().substring(0, indexLastSpace).trim();
                } else {
                    int indexFirstSpace = weather.temperature_feels_like.indexOf(" ");
                    temperatureFeelsLikeString = weather.temperature_feels_like.trim().substring(0, indexFirstSpace);
                }

                boolean isTemperatureFeelsLike = TextUtils.isDigitsOnly(temperatureFeelsLikeString);

                if (isTemperatureFeelsLike) {
                    temperatureFeelsLike = Integer.parseInt(temperatureFeelsLikeString);
                }

            }

            // The feels-like line appears only when both numbers parsed and they differ by 2
            // degrees or more: 30 against 33 shows it, and 30 against 31 clears it. The
            // description text is rewritten only when the line is shown.
            if (temperatureCurrent != -100 && temperatureFeelsLike != -100 && (temperatureCurrent - temperatureFeelsLike >= 2 || temperatureFeelsLike - temperatureCurrent >= 2)) {
                feelsLikeText.setText(Html.fromHtml("Cảm giác như " + weather.temperature_feels_like));

                if (feelsLikeDescText != null) {
                    feelsLikeDescText.setText(Html.fromHtml("Nhiệt độ cảm nhận " + weather.temperature_feels_like + " là nhiệt độ cơ thể con người cảm thấy trong thực tế, được tính dựa trên dữ liệu nhiệt độ kết hợp với độ ẩm."));
                }
            } else {
                feelsLikeText.setText("");
            }

            // Null humidity leaves the previous text in place.
            if (weather.humidity != null) {
                humidityText.setText(Html.fromHtml("Độ ẩm: " + weather.humidity));
            }

            // Wind is shown only when the first space-separated token is an integer above 35. For
            // example, "40 km/h" sets windSpeed to 40 and shows the line, while "20 km/h" leaves
            // it at 0 and hides the line.
            int windSpeed = 0;
            if (weather.wind != null && weather.wind.length() > 0) {
                String[] windString = weather.wind.split(" ");
                if (windString != null && windString.length > 0 && windString[0] != null && windString[0].length() > 0) {
                    if (Integer.parseInt(windString[0]) > 35) {
                        windSpeed = Integer.parseInt(windString[0]);
                    }
                }
            }

            // windSpeed stays 0 for values of 35 or less, which hides any wind line left from an
            // earlier render.
            if (windSpeed != 0) {
                windText.setText(Html.fromHtml("Sức gió: " + weather.wind));
                windText.setVisibility(View.VISIBLE);
            } else {
                windText.setVisibility(View.GONE);
            }

            // Rain chance and UV both come from the first hourly entry; with no hourly data both
            // keep their previous text.
            if (weather.next_24h != null && weather.next_24h.length > 0) {
                rainText.setText(Html.fromHtml("Khả năng mưa: " + (weather.next_24h[0].rain == null ? "" : weather.next_24h[0].rain)));
            }

            if (weather.next_24h != null && weather.next_24h.length > 0) {
                uvText.setText(Html.fromHtml("UV: " + (weather.next_24h[0].uv == null ? "" : weather.next_24h[0].uv)));
            }

            if (weather.next_24h != null && weather.next_24h.length > 0) {
                // A new adapter is installed on each render. It reads weather.next_24h through the
                // captured final parameter, so its item count is that array's length.
                hourlyRecycler.setAdapter(new RecyclerView.Adapter() {
                    @Override
                    public WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        return new WeatherViewHolder(
                                LayoutInflater.from(parent.getContext()).inflate(LayoutIds.weatherItem, parent, false));
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        bindHourlyItem((WeatherViewHolder) holder, position);
                    }

                    @Override
                    public int getItemCount() {
                        return weather.next_24h.length;
                    }

                    // Binds one hourly entry: time, temperature and small icon. Night mode is
                    // checked on every bind, so the text colors follow the current theme whenever
                    // an item is rebound.
                    public void bindHourlyItem(WeatherViewHolder holder, int position) {
                        Context context = holder.itemView.getContext();
                        boolean isDarkMode = ConfigUtils.isNightMode(context);
                        WeatherTime item = weather.next_24h[position];
                        if (item != null) {
                            if (item.time != null) {
                                holder.dayText.setText(Html.fromHtml(item.time));
                            }

                            if (item.temperature != null) {
                                holder.tempText.setText(Html.fromHtml(item.temperature));
                            }

                            holder.iconImage.setImageResource(Weather.getIconSmallWeather(context, item.cloud_status));
                            // Only the first card gets the bordered background and a 20-unit left
                            // margin computed by AppUtils.px2dp, which marks it apart from the
                            // later cards.
                            if (position == 0) {
                                holder.cardLayout.setBackground(getDrawable(
                                        isDarkMode ? R.drawable.bg_border_round_f7f7f7_8px_nm : R.drawable.bg_border_round_f7f7f7_8px));
                                // The margin is written into the item's existing LayoutParams, so
                                // it applies when the item is laid out after binding.
                                RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.cardLayout.getLayoutParams();
                                if (param != null) {
                                    param.leftMargin = AppUtils.px2dp(20.0);
                                }
                            }

                            holder.dayText.setTextColor(context.getColor(isDarkMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
                            holder.tempText.setTextColor(context.getColor(isDarkMode ? R.color.text_night_dark : R.color.text_normal));
                        }
                    }
                });
            }

            if (weather.next_10days != null && weather.next_10days.length > 0) {
                // Only the first 8 days are listed
                dailyForecasts = new ArrayList();
                // Ten days give eight entries, and five days give five.
                for (int i = 0; i < weather.next_10days.length; ++i) {
                    if (i < 8) {
                        dailyForecasts.add(weather.next_10days[i]);
                    }
                }

                // The item count comes from the dailyForecasts field, not from the captured
                // weather.
                dailyRecycler.setAdapter(new RecyclerView.Adapter() {
                    @Override
                    public WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        return new WeatherViewHolder(
                                LayoutInflater.from(parent.getContext()).inflate(LayoutIds.weatherItem, parent, false));
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        bindDailyItem((WeatherViewHolder) holder, position);
                    }

                    @Override
                    public int getItemCount() {
                        return dailyForecasts.size();
                    }

                    // Binds one day: a label from its position, the day temperature and icon, and
                    // the night temperature in the secondary slot.
                    public void bindDailyItem(WeatherViewHolder holder, int position) {
                        Context context = holder.itemView.getContext();
                        boolean isDarkMode = ConfigUtils.isNightMode(context);
                        WeatherDay day = (WeatherDay) dailyForecasts.get(position);
                        if (day != null) {

                            // The label depends only on position, so entry i is labelled as the
                            // day i days after the device's current date.
                            String dayOfWeek = formatDayLabel(position);
                            // Upper-cases the first character and lower-cases the rest, so a
                            // weekday name from the formatter starts with a capital.
                            String labelDay = dayOfWeek.substring(0, 1).toUpperCase() + dayOfWeek.substring(1).toLowerCase();
                            holder.dayText.setText(labelDay);

                            if (day.day != null) {
                                if (day.day.temperature != null) {
                                    holder.tempText.setText(Html.fromHtml(day.day.temperature));
                                }

                                if (day.day.cloud_status != null) {
                                    holder.iconImage.setImageResource(Weather.getIconSmallWeather(context, day.day.cloud_status));
                                }
                            }

                            if (position == 0) {
                                holder.cardLayout.setBackground(getDrawable(
                                        isDarkMode ? R.drawable.bg_border_round_f7f7f7_8px_nm : R.drawable.bg_border_round_f7f7f7_8px));
                                RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.cardLayout.getLayoutParams();
                                if (param != null) {
                                    param.leftMargin = AppUtils.px2dp(20.0);
                                }
                            }

                            holder.dayText.setTextColor(context.getColor(isDarkMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
                            holder.tempText.setTextColor(context.getColor(isDarkMode ? R.color.text_night_dark : R.color.text_normal));

                            // The night slot is made visible for every day, but its text and color
                            // are set only when a night temperature exists.
                            holder.nightTempText.setVisibility(View.VISIBLE);
                            if (day.night != null && day.night.temperature != null) {
                                holder.nightTempText.setText(Html.fromHtml(day.night.temperature));
                                holder.nightTempText.setTextColor(context.getColor(isDarkMode ? R.color.text_sub_folder_nm : R.color.text_sub_folder));
                            }
                        }

                    }

                    // Returns a fixed label for offset 0; for any other offset it returns the full
                    // weekday name, in Vietnamese, of the date that many days from now.
                    private String formatDayLabel(int offset) {
                        if (offset != 0) {
                            // EEEE is the full weekday-name pattern, and the vi language tag
                            // selects Vietnamese names.
                            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.forLanguageTag("vi"));
                            Calendar calendar = Calendar.getInstance();
                            Date currentDate = new Date(System.currentTimeMillis());
                            calendar.setTime(currentDate);
                            // The calendar is lenient, so going
                            // past the month end rolls over: day 30 plus 3 in a 31-day month gives
                            // day 2 of the next month.
                            int offsetDay = calendar.get(Calendar.DAY_OF_MONTH);
                            calendar.set(Calendar.DAY_OF_MONTH, offsetDay + offset);
                            // The millisecond value is passed as a Number, which
                            // SimpleDateFormat.format accepts and formats as a date.
                            return sdf.format(calendar.getTimeInMillis());
                        } else {
                            return "Hôm nay";
                        }
                    }
                });
            }

            // The category is turned into a text label through WeatherExtral, and the label then
            // picks a color. Both stay empty when the category is null, and an empty color skips
            // every color change below.
            String airQualityStatus = "";
            String color = "";
            if (weather.air_quality_history.category != null) {
                airQualityStatus = WeatherExtral.getTextAirQuality(weather.air_quality_history.category);
            }

            if (!airQualityStatus.equals("")) {
                // getAirQualityColor returns a non-empty hex string for any label, so color is
                // empty only when the label is empty.
                color = getAirQualityColor(airQualityStatus);
            }


            if (airQualityText != null) {
                if (weather.air_quality_history != null && weather.air_quality_history.category != null) {
                    if (!airQualityStatus.equals("")) {
                        airQualityText.setText(Html.fromHtml(airQualityStatus));
                    }
                    if (!color.equals("")) {
                        airQualityText.setTextColor(Color.parseColor(color));
                    }
                }
            }

            if (airQualityInfoText != null) {
                if (weather.air_quality_history != null && weather.air_quality_history.category != null) {
                    if (!airQualityStatus.equals("")) {
                        // The info text is looked up from the label, not from the raw category.
                        String info = WeatherExtral.getInfoAirQuality(airQualityStatus, this);
                        airQualityInfoText.setText(Html.fromHtml(info));
                    }
                }
            }

            if (weather.air_quality_history != null) {
                if (weather.air_quality_history.category != null) {
                    // Written even when the label is empty, which blanks this view.
                    airQualityValueText.setText(Html.fromHtml(airQualityStatus));
                    if (!color.equals("")) {
                        airQualityValueText.setTextColor(Color.parseColor(color));
                    }
                }

                if (pm25Text != null) {
                    if (!color.equals("")) {
                        pm25Text.setTextColor(Color.parseColor(color));
                    }

                    if (weather.air_quality_history.pm_25 != null && weather.air_quality_history.pm_25.AirQualityMeasurement != null) {
                        String pm25 = weather.air_quality_history.pm_25.AirQualityMeasurement;

                        // The unit is removed and the rest trimmed, so "35 µg/m3" is shown as
                        // "PM2.5: 35".
                        if (pm25.contains("\u00b5g/m3")) {
                            pm25 = pm25.replace("\u00b5g/m3", "");
                        }

                        pm25Text.setText("PM2.5: " + pm25.trim());
                    }
                }

                // The two pollutant views only take the category color here; their text is not set
                // by this method.
                if (pollutantTextOne != null && !color.equals("")) {
                    pollutantTextOne.setTextColor(Color.parseColor(color));

                }

                if (pollutantTextTwo != null && !color.equals("")) {
                    pollutantTextTwo.setTextColor(Color.parseColor(color));

                }
            }

            // getAirQualityColor returns #RRGGBB, so inserting "1A" after "#" gives #AARRGGBB:
            // "#24A148" becomes "#1A24A148", about 10 percent opacity, since 0x1A is 26 of 255.
            if (aqiCardStart != null && aqiCardEnd != null && !color.equals("") && color.contains("#")) {
                // Same color with a 0x1A alpha prefix
                String colorItem = color.substring(0, 1) + "1A" + color.substring(1);
                // mutate() gives each card its own drawable state, so recoloring does not change
                // other views that share the same background resource. The cast expects both card
                // backgrounds to be GradientDrawables.
                if (colorItem != null) {
                    ((GradientDrawable) aqiCardStart.getBackground().mutate()).setColor(Color.parseColor(colorItem));
                    ((GradientDrawable) aqiCardEnd.getBackground().mutate()).setColor(Color.parseColor(colorItem));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the top popup 160 units, computed by AppUtils.px2dp, below dividerTwo's bottom edge,
     * full width with a 48-unit right margin, then shows the overlay that holds it. getBottom is
     * measured within dividerTwo's parent and has a value only after layout.
     */
    private void showPopupTop() {
        int buttonBottomY = dividerTwo.getBottom();
        int top = (buttonBottomY + AppUtils.px2dp(160.0));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, top, AppUtils.px2dp(48.0), 0);
        popupPanelTop.setLayoutParams(params);
        tipOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Places the bottom panel one alertPanelLayout height below that panel's bottom edge, with 48-
     * and 24-unit side margins: a panel ending at 600 with height 120 puts the popup at 720. The
     * overlay's minimum height is set to the screen height before it is shown.
     */
    private void showPopupBottom() {
        try {
            int buttonBottomY = alertPanelLayout.getBottom();
            int top = (buttonBottomY + alertPanelLayout.getHeight());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(AppUtils.px2dp(48.0), top, AppUtils.px2dp(24.0), 0);
            panelBottom.setLayoutParams(params);
            overlayPanel.setMinimumHeight((int) AppUtils.getScreenHeight());
            overlayPanel.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same vertical placement as showPopupTop but with a 48-unit left margin and no right
     * margin, and shows it inside popupOverlay. If anything throws, the exception is printed and
     * the popup stays hidden.
     */
    private void showPopupLeft() {
        try {
            int buttonBottomY = dividerTwo.getBottom();
            int top = (buttonBottomY + AppUtils.px2dp(160.0));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(AppUtils.px2dp(48.0), top, AppUtils.px2dp(0.0), 0);
            popupPanelLeft.setLayoutParams(params);
            popupOverlay.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an air-quality label, trimmed and matched exactly, to a #RRGGBB color. Six labels have
     * their own color; null and any unmatched label get the same color as the second label. The
     * colors of labels two to five reappear in onCreate, with a 1A alpha prefix, as the level-bar
     * backgrounds.
     */
    public String getAirQualityColor(String airQuality) {
        if (airQuality == null) {
            return "#C6990C";
        }

        if (airQuality.trim().equals("Tốt")) {
            return "#24A148";
        }

        if (airQuality.trim().equals("Trung bình")) {
            return "#C6990C";
        }

        if (airQuality.trim().equals("Không tốt")) {
            return "#E0782F";
        }

        if (airQuality.trim().equals("Có hại")) {
            return "#DC4E55";
        }

        if (airQuality.trim().equals("Rất có hại")) {
            return "#A44EC9";
        }

        if (airQuality.trim().equals("Nguy hiểm")) {
            return "#C04488";
        }

        return "#C6990C";
    }

    /**
     * Stores both values even when they are null, and renders only when both are non-null; an
     * empty location still renders, with the fallback city name.
     */
    public void setWeatherData(Weather weather, String location) {
        this.currentWeather = weather;
        this.locationName = location;
        if (weather != null && location != null) {
            showWeather(weather);
        }
    }

    /**
     * Reads the weather JSON and the location from the settings result. A missing weather JSON, or
     * a null result from Gson, leaves the screen unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the settings screen started with request code 34. Without a
        // "50_location" extra the location becomes "", which still renders, with the city name
        // falling back to "Hà Nội".
        if (resultCode == RESULT_OK && requestCode == CodeUtils.SETTING_WEATHER && data != null && data.getExtras() != null) {
            String weatherCellData = null;
            if (data.getExtras().getString("8_extra_weather_cell") != null) {
                weatherCellData = data.getExtras().getString("8_extra_weather_cell");
            }

            String locationNameSettings = "";
            if (data.getExtras().getString("50_location") != null) {
                locationNameSettings = data.getExtras().getString("50_location");
            }

            if (weatherCellData != null) {
                Weather weather = AppUtils.GSON.fromJson(weatherCellData, Weather.class);
                if (weather != null) {
                    setWeatherData(weather, locationNameSettings);
                }
            }
        }
    }

    /**
     * When the screen was launched with a message id and this activity is the only one in its
     * task, back opens the main activity with a Notification source extra and finishes this one,
     * with no transition animation. Otherwise, or if anything in that check throws, including an
     * empty task list, the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (messageId != null && !messageId.equals("")) {
            // Opened from a notification as the only activity: go to the main screen instead of closing
            try {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List taskInfo = null;
                if (am != null) {
                    // Up to 10 tasks are requested, but only the first entry's activity count is
                    // checked.
                    taskInfo = am.getRunningTasks(10);
                }
                if (taskInfo != null && ((ActivityManager.RunningTaskInfo) taskInfo.get(0)).numActivities == 1) {
                    Intent intent = new Intent(this, ClassUtils.getActivityMain(this));
                    intent.putExtra("35_extra_source", "Notification");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onChangeStatusBar() {
        super.onChangeStatusBar();
        // FLAG_TRANSLUCENT_STATUS must be cleared for setStatusBarColor to take effect, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar itself.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        if (!ConfigUtils.isNightMode(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void checkNavigationBar(int flags) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.weatherActivity);

        // The extra defaults to empty and stays null when the intent has no extras; onBackPressed
        // treats both the same way.
        if (getIntent().getExtras() != null) {
            messageId = getIntent().getExtras().getString("42_message_id", "");
        }

        rootLayout = findViewById(ViewIds.rootLayout);
        hourlyRecycler = findViewById(ViewIds.hourlyList);
        dailyRecycler = findViewById(ViewIds.dailyList);
        loadingLayout = findViewById(ViewIds.loadingLayout);
        appTitleText = findViewById(ViewIds.appTitle);
        cityNameText = findViewById(ViewIds.cityName);
        timeText = findViewById(ViewIds.timeLabel);
        lunarDateText = findViewById(ViewIds.lunarDate);
        temperatureText = findViewById(ViewIds.temperature);
        phraseText = findViewById(ViewIds.phrase);
        highLowText = findViewById(ViewIds.highLow);
        detailsButtonText = findViewById(ViewIds.detailsButton);
        airQualityValueText = findViewById(ViewIds.airQualityValue);
        panelLayout = findViewById(ViewIds.panel);
        feelsLikeText = findViewById(ViewIds.feelsLike);
        humidityText = findViewById(ViewIds.humidity);
        windText = findViewById(ViewIds.wind);
        rainText = findViewById(ViewIds.rain);
        uvText = findViewById(ViewIds.uv);
        sideLayout = findViewById(ViewIds.sidePanel);
        sunriseText = findViewById(ViewIds.sunrise);
        sunsetText = findViewById(ViewIds.sunset);
        weatherIconLarge = findViewById(ViewIds.weatherIconLarge);
        settingsButton = findViewById(ViewIds.settingsButton);
        refreshButton = findViewById(ViewIds.refreshButton);
        toolbar = findViewById(ViewIds.toolbar);
        dividerOne = findViewById(ViewIds.dividerOne);
        dividerTwo = findViewById(ViewIds.dividerTwo);
        dividerThree = findViewById(ViewIds.dividerThree);
        dividerFour = findViewById(ViewIds.dividerFour);
        alertPanelLayout = findViewById(ViewIds.alertPanel);
        popupPanelTop = findViewById(ViewIds.popupPanelTop);
        cardOne = findViewById(ViewIds.cardOne);
        tipOverlay = findViewById(ViewIds.tipOverlay);
        closeTipButton = findViewById(ViewIds.closeTipButton);
        airQualityInfoText = findViewById(ViewIds.airQualityInfo);
        airQualityText = findViewById(ViewIds.airQuality);
        pm25Text = findViewById(ViewIds.pm25);
        pollutantTextOne = findViewById(ViewIds.pollutantOne);
        pollutantTextTwo = findViewById(ViewIds.pollutantTwo);
        titleText = findViewById(ViewIds.title);
        aqiCardStart = findViewById(ViewIds.aqiCardStart);
        aqiCardEnd = findViewById(ViewIds.aqiCardEnd);
        popupPanelLeft = findViewById(ViewIds.popupPanelLeft);
        cardTwo = findViewById(ViewIds.cardTwo);
        popupOverlay = findViewById(ViewIds.popupOverlay);
        closePopupButton = findViewById(ViewIds.closePopupButton);
        infoLayout = findViewById(ViewIds.infoLayout);
        levelBarFair = findViewById(ViewIds.levelBarFair);
        levelBarPoor = findViewById(ViewIds.levelBarPoor);
        levelBarHarmful = findViewById(ViewIds.levelBarHarmful);
        levelBarVeryHarmful = findViewById(ViewIds.levelBarVeryHarmful);
        captionText = findViewById(ViewIds.caption);
        sectionTitleText = findViewById(ViewIds.sectionTitle);
        panelBottom = findViewById(ViewIds.panelBottom);
        cardThree = findViewById(ViewIds.cardThree);
        overlayPanel = findViewById(ViewIds.overlayPanel);
        closeOverlayButton = findViewById(ViewIds.closeOverlayButton);
        feelsLikeDescText = findViewById(ViewIds.feelsLikeDesc);
        footerText = findViewById(ViewIds.footer);

        ((GradientDrawable) levelBarFair.getBackground().mutate()).setColor(Color.parseColor("#1AC6990C"));
        ((GradientDrawable) levelBarPoor.getBackground().mutate()).setColor(Color.parseColor("#1AE0782F"));
        ((GradientDrawable) levelBarHarmful.getBackground().mutate()).setColor(Color.parseColor("#1ADC4E55"));
        ((GradientDrawable) levelBarVeryHarmful.getBackground().mutate()).setColor(Color.parseColor("#1AA44EC9"));
        // setLunarDate also refreshes timeText. An empty or null lunar string leaves lunarDate
        // null, so the later lunarDateText line writes an empty string.
        String luna = TimeUtils.getLunaCalendarString(System.currentTimeMillis());
        if (luna != null && !luna.equals("")) {
            setLunarDate(luna);
        }

        this.refreshTheme();
        // Both lists scroll horizontally. The item-view caches of 50 hourly and 20 daily views
        // keep scrolled-off items bound instead of rebinding them when they return.
        hourlyRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        hourlyRecycler.setItemViewCacheSize(50);
        dailyRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        dailyRecycler.setItemViewCacheSize(20);
        // currentWeather is set only by refreshWeather and setWeatherData, so a fresh instance
        // takes the fetch branch unless setWeatherData ran earlier. With no chosen location
        // nothing is fetched and the fallback city stays.
        if (currentWeather != null) {
            showWeather(currentWeather);
        } else {
            String nameLocationChoose = WidgetUtils.getNameLocationChoose(this);
            if (nameLocationChoose != null && !nameLocationChoose.equals("")) {
                loadWeatherForLocation(nameLocationChoose);
            }
        }

        // If the fetch has not answered yet, locationName is still unset and the fallback city is
        // shown until showWeather writes the fetched name.
        cityNameText.setText(Html.fromHtml(locationName == null || locationName.equals("") ? "Hà Nội" : locationName));
        lunarDateText.setText(Html.fromHtml(lunarDate == null ? "" : lunarDate));
        String time = TimeUtils.getTimeWeather().toString();
        // Upper-cases the first character of the time label and lower-cases the rest.
        String weatherTime = time.substring(0, 1).toUpperCase() + time.substring(1).toLowerCase();
        timeText.setText(Html.fromHtml(weatherTime));

        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the loading layout before the fetch starts; refreshWeather hides it again.
                loadingLayout.setVisibility(View.VISIBLE);
                AnimationManager.startBounceAnimation(refreshButton);
                refreshWeather();
                VnExpress.trackingGeneral(WeatherActivity.this, "", "");
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(WeatherActivity.this, WeatherSettingActivity.class);
                if (currentWeather != null) {
                    intent.putExtra("8_extra_weather_cell", AppUtils.GSON.toJson(currentWeather));
                }

                // This request code matches the check in onActivityResult, which renders the
                // returned weather.
                startActivityForResult(intent, CodeUtils.SETTING_WEATHER);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        closeTipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tipOverlay.setVisibility(View.GONE);
            }
        });

        // Tapping the dimmed overlay anywhere dismisses the tip, just like the close button.
        tipOverlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tipOverlay.setVisibility(View.GONE);
            }
        });

        panelLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPopupTop();
            }
        });

        // The empty listener makes the popup clickable, so taps on it are consumed by the popup
        // and do not reach the views beneath it, such as the overlay whose listener hides it.
        popupPanelTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // Empty for the same reason as the top popup: it keeps taps inside the popup from reaching
        // the views beneath it.
        popupPanelLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // The panel, the air quality value and the details button all open the same top popup.
        airQualityValueText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPopupTop();
            }
        });

        detailsButtonText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPopupTop();
            }
        });

        closePopupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupOverlay.setVisibility(View.GONE);
            }
        });

        popupOverlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupOverlay.setVisibility(View.GONE);
            }
        });

        // The side panel opens the left-aligned popup.
        sideLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPopupLeft();
            }
        });

        // The alert panel opens the popup placed below it.
        alertPanelLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPopupBottom();
            }
        });

        closeOverlayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                overlayPanel.setVisibility(View.GONE);
            }
        });

        overlayPanel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                overlayPanel.setVisibility(View.GONE);

            }
        });

        // Empty for the same reason as the other popups: taps inside the bottom panel do not
        // dismiss the overlay.
        panelBottom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // Inherited method, called only after all views and listeners are in place.
        loadAfterInit();
        this.initialized = true;
        MerriweatherFontUtils.validateFontsSans(appTitleText);
    }

    /**
     * Stores the lunar date and, when the views are bound, writes it along with a freshly computed
     * time label. If it is called before onCreate binds the views, only the field is set.
     */
    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
        if (lunarDateText != null) {
            lunarDateText.setText(Html.fromHtml(lunarDate == null ? "" : lunarDate));
        }

        if (timeText != null) {
            String time = TimeUtils.getTimeWeather().toString();
            String weatherTime = time.substring(0, 1).toUpperCase() + time.substring(1).toLowerCase();
            timeText.setText(Html.fromHtml(weatherTime));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        VnExpress.refreshViewScreen(this, "ThoiTiet", TrackUtils.getVnSourceTracking(this), "", "");
        VnExpress.trackingGeneral(this, "", "");
        TrackUtils.saveVnSourceTracking(this, "TienIch_Lich");
        TrackUtils.savePreviousView(this, "TienIch_Lich");
    }

    @Override
    protected void refreshTheme() {
        boolean isDarkMode = ConfigUtils.isNightMode(this);
        rootLayout.setBackgroundColor(getColor(isDarkMode ? R.color.back_night_mode : R.color.back_normal));
        cityNameText.setTextColor(getColor(isDarkMode ? R.color.text_night_dark : R.color.text_normal));
        phraseText.setTextColor(getColor(isDarkMode ? R.color.text_night_dark : R.color.text_normal));
        temperatureText.setTextColor(getColor(isDarkMode ? R.color.text_night_dark : R.color.text_normal));
        timeText.setTextColor(getColor(isDarkMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        lunarDateText.setTextColor(getColor(isDarkMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        highLowText.setTextColor(getColor(isDarkMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        detailsButtonText.setTextColor(getColor(isDarkMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        feelsLikeText.setTextColor(getColor(isDarkMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        humidityText.setTextColor(getColor(isDarkMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        windText.setTextColor(getColor(isDarkMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        rainText.setTextColor(getColor(isDarkMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        uvText.setTextColor(getColor(isDarkMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));
        sunriseText.setTextColor(getColor(isDarkMode ? R.color.text_night_dark : R.color.text_normal));
        sunsetText.setTextColor(getColor(isDarkMode ? R.color.text_night_dark : R.color.text_normal));
        dividerOne.setBackgroundColor(getColor(isDarkMode ? R.color.line_nm : R.color.weather_line));
        dividerTwo.setBackgroundColor(getColor(isDarkMode ? R.color.line_nm : R.color.line));
        dividerThree.setBackgroundColor(getColor(isDarkMode ? R.color.line_nm : R.color.line));
        dividerFour.setBackgroundColor(getColor(isDarkMode ? R.color.line_nm : R.color.line));
        cardOne.setBackgroundResource(isDarkMode ? R.drawable.background_color_white_shadow_nm : R.drawable.background_color_white_shadow);
        titleText.setTextColor(getColor(isDarkMode ? R.color.text_night_dark : R.color.text_normal));
        airQualityInfoText.setTextColor(Color.parseColor(isDarkMode ? "#B3FFFFFF" : "#4F4F4F"));
        cardTwo.setBackgroundResource(isDarkMode ? R.drawable.background_color_white_shadow_nm : R.drawable.background_color_white_shadow);
        sectionTitleText.setTextColor(getColor(isDarkMode ? R.color.text_night_dark : R.color.text_normal));
        captionText.setTextColor(Color.parseColor(isDarkMode ? "#B3FFFFFF" : "#4F4F4F"));
        cardThree.setBackgroundResource(isDarkMode ? R.drawable.background_color_white_shadow_nm : R.drawable.background_color_white_shadow);
        footerText.setTextColor(getColor(isDarkMode ? R.color.text_night_dark : R.color.text_normal));
        feelsLikeDescText.setTextColor(getColor(isDarkMode ? R.color.text_night_dark : R.color.text_normal));
        toolbar.setBackgroundColor(getColor(isDarkMode ? R.color.back_night_mode : R.color.back_normal));
        // The navigation icon is tinted in place, which requires the toolbar to have a navigation
        // icon.
        toolbar.getNavigationIcon().setTint(Color.parseColor(isDarkMode ? "#CCFFFFFF" : "#5F5F5F"));
        appTitleText.setTextColor(getColor(isDarkMode ? R.color.text_night_dark : R.color.text_normal));
    }

    /**
     * Holder shared by the hourly and daily strips. Both inflate LayoutIds.weatherItem, and only
     * the daily strip uses the night temperature view.
     */
    public static class WeatherViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout cardLayout;
        private TextView dayText;
        private TextView tempText;
        private TextView nightTempText;
        private ImageView iconImage;

        public WeatherViewHolder(View v) {
            super(v);
            cardLayout = v.findViewById(ViewIds.itemCard);
            dayText = v.findViewById(ViewIds.itemDay);
            // ViewIds.temperature is also used for an activity view, but this lookup is limited to
            // the item view, so it finds the item's own temperature text.
            tempText = v.findViewById(ViewIds.temperature);
            nightTempText = v.findViewById(ViewIds.nightTemperature);
            iconImage = v.findViewById(ViewIds.itemIcon);
        }
    }
}
