/*
 * Shows a utilities screen with the current weather, air quality and a calendar card, all inflated
 * from one layout in onCreateView. Weather data arrives either from an API call keyed by the
 * chosen location name or from a sticky event bus message, and both paths end in showWeather.
 * showWeather keeps the last data in currentWeather, so a rebuilt view redraws without a new
 * request. Three detail rows each open an overlay popup placed under the weather card.
 * refreshTheme recolors every bound view for day or night mode and runs on view creation and on
 * every resume.
 */
package home.weather;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import fo.vnexpress.home.page.CalendarActivity;
import fo.vnexpress.home.page.WeatherActivity;
import fo.vnexpress.home.view.calendar.CalendarOneMonth;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.eventbus.EventBusReloadWeatherUtilities;
import fpt.vnexpress.core.model.widget.CalendarEvent;
import fpt.vnexpress.core.model.widget.ChildAirQuality;
import fpt.vnexpress.core.model.widget.Weather;
import fpt.vnexpress.core.model.widget.WeatherExtral;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TimeUtils;
import fpt.vnexpress.core.util.WidgetUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import uj.CalendarClickListener;

/**
 * Thời tiết trong tab UTILITIES.
 */
public class WeatherFragment extends Fragment implements CalendarClickListener {

    /**
     * Inflated layout root; every other view field is looked up from it in onCreateView and the
     * two bind methods.
     */
    private View rootView;

    /**
     * Main content container; hideContent hides it and refreshTheme sets its background.
     */
    private RelativeLayout contentLayout;

    private LinearLayout topPanel;

    private ImageView logoImage;
    private View headerDivider;
    private TextView titleText;

    // ===== VIEW CHUNG =====
    private TextView locationText;
    private TextView temperatureText;
    private ImageView weatherIcon;
    private TextView phraseText;
    private TextView rangeText;
    private TextView hintText;

    // ===== DETAIL ROW =====
    private LinearLayout detailRow1;
    private LinearLayout detailRow2;
    private LinearLayout detailRow3;

    private TextView airQualityText;
    private TextView feelsLikeText;

    private TextView humidityText;
    private TextView windText;
    private TextView rainText;
    private TextView uvText;

    // ===== SCREEN 1 =====
    private LinearLayout shadowCardOne;

    /**
     * Full-screen overlay for the first popup; its visibility is the popup's open or closed state,
     * since every close path only hides this view.
     */
    private FrameLayout popup1Scrim;
    /**
     * Panel of the first popup; showPopup1 replaces its layout params each time it opens, so
     * margins always follow the current card position.
     */
    private FrameLayout popup1Panel;

    private ImageView popup1Close;

    private TextView airInfoText;
    private TextView airCategoryText;

    /**
     * PM2.5 reading, shown without its unit and tinted with the air-quality color.
     */
    private TextView pm25Text;

    private TextView calendarSubtitleDark;
    private TextView pm25Label;


    // ===== SCREEN 2 =====
    private TextView tipHeader;

    /**
     * Background bar tinted with a faint version of the air-quality color at the end of
     * showWeather.
     */
    private LinearLayout airColorBarOne;
    private LinearLayout airColorBarTwo;

    private LinearLayout shadowCardTwo;

    private FrameLayout popup2Scrim;
    private FrameLayout popup2Panel;

    private ImageView popup2Close;

    private TextView tipTitle;
    private TextView tipText;

    /**
     * The four quality indicators get fixed faint backgrounds once in onCreateView and are not
     * changed later.
     */
    private LinearLayout qualityIndicatorOne;
    private LinearLayout qualityIndicatorTwo;
    private LinearLayout qualityIndicatorThree;
    private LinearLayout qualityIndicatorFour;

    private LinearLayout legendContainer;

    // ===== POPUP 3 =====
    private FrameLayout popup3Scrim;

    private FrameLayout popup3Panel;

    private LinearLayout shadowCardThree;

    private ImageView popup3Close;

    private TextView tipFooter;
    private TextView feelsLikeNote;

    // ===== CALENDAR =====
    private CardView calendarCard;
    private LinearLayout calendarBox;

    private TextView dayText;
    private TextView weekdayText;

    private TextView lunarText;

    private TextView calendarSubtitleLight;
    private TextView calendarSubtitleMuted;

    private ImageView calendarIcon;
    private View calendarDivider;

    /**
     * Month view that draws calendar events; it reports taps back through onEventSelected, and it
     * can still be null when the event request returns, hence the checks.
     */
    private CalendarOneMonth calendarView;

    /**
     * Last data passed to showWeather; it outlives the view, so onCreateView can redraw from it
     * without a request.
     */
    private Weather currentWeather;
    /**
     * Name shown above the temperature; set by loadWeather on success or by the event handler, and
     * read only by showWeather.
     */
    private String locationName;

    private LinearLayout headerLayout;

    /**
     * Weather card; its top and bottom edges anchor the vertical position of all three popups.
     */
    private CardView weatherCard;
    private TextView weatherCardTitle;
    private TextView weatherCardSubtitle;
    private ImageView weatherCardIcon;
    private View weatherCardDivider;

    /**
     * Records a tracking click, then opens the calendar screen with a slide animation; used by
     * both the calendar card and event taps.
     */
    private void openCalendar() {
        VnExpress.trackingClick(getContext(), "Item-Lich", "Click-TienIch", "Box-TienIch");

        Intent intent = new Intent(getContext(), CalendarActivity.class);

        // Starting through getContext() needs the fragment to be attached, since the context is
        // null otherwise.
        getContext().startActivity(intent);

        // The slide animation has to be set right after startActivity so that it applies to that
        // transition.
        getActivity().overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_left
        );
    }

    /**
     * No setup here; views are built in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds every view, fills weather data, binds both cards, requests calendar events, wires
     * popup clicks and applies the theme. bindWeatherCard and bindCalendarCard run before
     * refreshTheme because refreshTheme reads calendarCard, weatherCard and their children without
     * null checks.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // its container itself.
        rootView = inflater.inflate(LayoutIds.weatherLayout, container, false);

        // ===== ROOT =====
        topPanel = rootView.findViewById(ViewIds.topPanel);
        contentLayout = rootView.findViewById(ViewIds.contentLayout);

        headerLayout = rootView.findViewById(ViewIds.headerLayout);

        logoImage = rootView.findViewById(ViewIds.logoImage);
        headerDivider = rootView.findViewById(ViewIds.headerDivider);
        titleText = rootView.findViewById(ViewIds.titleText);

        // ===== COMMON =====
        locationText = rootView.findViewById(ViewIds.locationText);
        temperatureText = rootView.findViewById(ViewIds.temperatureText);
        phraseText = rootView.findViewById(ViewIds.phraseText);
        rangeText = rootView.findViewById(ViewIds.rangeText);
        hintText = rootView.findViewById(ViewIds.hintText);

        // ===== DETAIL =====
        airQualityText = rootView.findViewById(ViewIds.airQualityText);
        detailRow1 = rootView.findViewById(ViewIds.detailRow1);

        feelsLikeText = rootView.findViewById(ViewIds.feelsLikeText);
        humidityText = rootView.findViewById(ViewIds.humidityText);
        windText = rootView.findViewById(ViewIds.windText);
        rainText = rootView.findViewById(ViewIds.rainText);
        uvText = rootView.findViewById(ViewIds.uvText);

        detailRow2 = rootView.findViewById(ViewIds.detailRow2);
        detailRow3 = rootView.findViewById(ViewIds.detailRow3);

        weatherIcon = rootView.findViewById(ViewIds.weatherIcon);

        // ===== SCREEN 1 =====
        popup1Panel = rootView.findViewById(ViewIds.popup1Panel);

        shadowCardOne = rootView.findViewById(ViewIds.shadowCardOne);

        popup1Scrim = rootView.findViewById(ViewIds.popup1Scrim);

        popup1Close = rootView.findViewById(ViewIds.popup1Close);

        airInfoText = rootView.findViewById(ViewIds.airInfoText);

        airCategoryText = rootView.findViewById(ViewIds.airCategoryText);

        pm25Text = rootView.findViewById(ViewIds.pm25Text);

        calendarSubtitleDark = rootView.findViewById(ViewIds.calendarSubtitleDark);

        pm25Label = rootView.findViewById(ViewIds.pm25Label);

        // ===== SCREEN 2 =====
        tipHeader = rootView.findViewById(ViewIds.tipHeader);

        airColorBarOne = rootView.findViewById(ViewIds.airColorBarOne);
        airColorBarTwo = rootView.findViewById(ViewIds.airColorBarTwo);

        popup2Panel = rootView.findViewById(ViewIds.popup2Panel);

        shadowCardTwo = rootView.findViewById(ViewIds.shadowCardTwo);

        popup2Scrim = rootView.findViewById(ViewIds.popup2Scrim);

        popup2Close = rootView.findViewById(ViewIds.popup2Close);

        legendContainer = rootView.findViewById(ViewIds.legendContainer);

        qualityIndicatorOne = rootView.findViewById(ViewIds.qualityIndicatorOne);

        qualityIndicatorTwo = rootView.findViewById(ViewIds.qualityIndicatorTwo);

        qualityIndicatorThree = rootView.findViewById(ViewIds.qualityIndicatorThree);

        qualityIndicatorFour = rootView.findViewById(ViewIds.qualityIndicatorFour);

        tipTitle = rootView.findViewById(ViewIds.tipTitle);

        tipText = rootView.findViewById(ViewIds.tipText);


        // ===== POPUP 3 =====
        popup3Panel = rootView.findViewById(ViewIds.popup3Panel);

        shadowCardThree = rootView.findViewById(ViewIds.shadowCardThree);

        popup3Scrim = rootView.findViewById(ViewIds.popup3Scrim);

        popup3Close = rootView.findViewById(ViewIds.popup3Close);

        feelsLikeNote = rootView.findViewById(ViewIds.feelsLikeNote);

        tipFooter = rootView.findViewById(ViewIds.tipFooter);

        // mutate() gives this view its own drawable copy, so recoloring it does not change other
        // views that share the same background resource. Each color has alpha 1A, about ten
        // percent opacity.
        GradientDrawable goodDrawable = (GradientDrawable) qualityIndicatorOne.getBackground().mutate();
        goodDrawable.setColor(Color.parseColor("#1AC6990C"));

        GradientDrawable mediumDrawable = (GradientDrawable) qualityIndicatorTwo.getBackground().mutate();
        mediumDrawable.setColor(Color.parseColor("#1AE0782F"));

        GradientDrawable poorDrawable = (GradientDrawable) qualityIndicatorThree.getBackground().mutate();
        poorDrawable.setColor(Color.parseColor("#1ADC4E55"));

        GradientDrawable unhealthyDrawable = (GradientDrawable) qualityIndicatorFour.getBackground().mutate();
        unhealthyDrawable.setColor(Color.parseColor("#1AA44EC9"));

        // ===== LOAD DATA =====
        if (currentWeather != null) {
            // The fragment instance survived but its view was rebuilt, so the stored data is
            // redrawn on the new views without a request.
            showWeather(currentWeather);

        } else {
            // A blank stored location skips the request; the only retry is the delayed one below.
            String locationChoose = WidgetUtils.getNameLocationChoose(getContext());

            if (locationChoose != null && !locationChoose.equals("")) {
                loadWeather(locationChoose);
            } else {
                // Retries once after one second, in case the chosen location is stored shortly
                // after this view is made. If it is still blank then, nothing loads until a
                // weather event arrives.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        String locationChoose = WidgetUtils.getNameLocationChoose(getContext());

                        if (locationChoose != null && !locationChoose.equals("")) {
                            loadWeather(locationChoose);
                        }
                    }
                }, 1000);
            }
        }

        // The cards are bound after the weather fill above; this is not a problem because
        // showWeather does not touch card fields and loadWeather only fills later, in its
        // callback.
        bindWeatherCard(rootView);
        bindCalendarCard(rootView);
        loadCalendarEvents();

        setupClickListeners();

        // Colors must be applied after all binding, since refreshTheme touches views from every
        // section.
        refreshTheme();

        // Fixed id and a tag pointing back to this fragment, so code holding only the view can
        // reach the fragment.
        rootView.setId(1249);
        rootView.setTag(this);

        return rootView;
    }

    /**
     * Looks up the calendar card views, fills today's date, and makes the whole card open the
     * calendar screen. Must run before refreshTheme and loadCalendarEvents use these fields.
     */
    private void bindCalendarCard(View view) {

        calendarCard = view.findViewById(
                ViewIds.calendarCard
        );

        calendarView = view.findViewById(
                ViewIds.calendarView
        );

        calendarBox = view.findViewById(
                ViewIds.calendarBox
        );

        dayText = view.findViewById(
                ViewIds.dayText
        );

        weekdayText = view.findViewById(
                ViewIds.weekdayText
        );

        lunarText = view.findViewById(
                ViewIds.lunarText
        );

        calendarSubtitleLight = view.findViewById(
                ViewIds.calendarSubtitleLight
        );

        calendarSubtitleMuted = view.findViewById(
                ViewIds.calendarSubtitleMuted
        );

        calendarIcon = view.findViewById(
                ViewIds.calendarIcon
        );

        calendarDivider = view.findViewById(
                ViewIds.calendarDivider
        );

        // Date texts are filled once here; the view is not refreshed again if the day changes
        // while it stays open.
        updateDateViews();

        // CLICK CALENDAR
        calendarCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openCalendar();
            }
        });
    }

    /**
     * Looks up the weather card views and opens the full weather screen on tap. Unlike
     * openCalendar, no custom transition animation is set here.
     */
    private void bindWeatherCard(View view) {
        // Find
        weatherCard = view.findViewById(
                ViewIds.weatherCard
        );

        weatherCardTitle = view.findViewById(
                ViewIds.weatherCardTitle
        );

        weatherCardSubtitle = view.findViewById(
                ViewIds.weatherCardSubtitle
        );

        weatherCardIcon = view.findViewById(
                ViewIds.weatherCardIcon
        );

        weatherCardDivider = view.findViewById(
                ViewIds.weatherCardDivider
        );

        // Click Weather
        weatherCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking
                VnExpress.trackingClick(getContext(), "Item-ThoiTiet", "Click-TienIch", "Box-TienIch");

                Intent intent = new Intent(getContext(),
                                WeatherActivity.class);

                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads arguments.
     */
    public static WeatherFragment newInstance() {

        WeatherFragment weatherFragment =
                new WeatherFragment();

        Bundle args = new Bundle();

        weatherFragment.setArguments(args);

        return weatherFragment;
    }

    /**
     * Requests weather for a location name and hands the parsed result to showWeather. Blank or
     * whitespace-only names return at once without a request.
     */
    private void loadWeather(String location) {

        if (location == null || location.trim().equals("")) {
            return;
        }

        // The empty third argument is passed as is for every request.
        ApiAdapter.getWeatherTemperature(
                getContext(),
                location,
                "",

                new Callback<String>() {

                    @Override
                    public void onResponse(String data,
                                           String error) {

                        // A null or empty body, or one that parses to null, leaves the screen and
                        // locationName unchanged.
                        if (data != null && data.length() > 0) {
                            Weather weather = AppUtils.GSON.fromJson(
                                    data.toString(),
                                    Weather.class);

                            if (weather != null) {
                                // The name is stored only after a successful parse, so the header
                                // always names the place the shown data belongs to.
                                locationName = location;
                                showWeather(weather);
                            }
                        }

                    }

                }
        );
    }

    /**
     * Fetches calendar events and draws them for the current month and year, captured when the
     * request starts.
     */
    private void loadCalendarEvents() {

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());

        // Calendar.MONTH is zero-based, so March gives 2; this value is passed on to setMonthData
        // unchanged.
        final int month = calendar.get(Calendar.MONTH);

        final int year = calendar.get(Calendar.YEAR);

        ApiAdapter.getEventCalendar(
                getContext(),
                new Callback<ArrayList<CalendarEvent>>() {

                    @Override
                    public void onResponse(
                            ArrayList<CalendarEvent> listEvent,
                            String error
                    ) {

                        // An empty list draws nothing, and a callback that arrives before
                        // bindCalendarCard has run is ignored.
                        if (
                                listEvent != null
                                        && listEvent.size() > 0
                                        && calendarView != null
                        ) {
                            calendarView.setTextSizes(14, 12);

                            // This fragment is passed as the click listener, so tapping an event
                            // goes to onEventSelected.
                            calendarView.setMonthData(
                                    month,
                                    year,
                                    listEvent,
                                    WeatherFragment.this,
                                    0
                            );
                        }
                    }
                }
        );
    }

    /**
     * Fills the day-of-month, the lunar date and a capitalized weekday line from the device clock.
     */
    private void updateDateViews() {

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());

        int currentDay = calendar.get(Calendar.DATE);

        dayText.setText(currentDay + "");

        // The lunar text may contain HTML markup, so it goes through Html.fromHtml; a null or
        // empty result keeps the layout's text.
        String lunarCanlendar = TimeUtils.getLunaCalendarString(System.currentTimeMillis());

        if (lunarCanlendar != null && !lunarCanlendar.equals("")) {
            lunarText.setText(Html.fromHtml(lunarCanlendar));
        }

        String dateString = TimeUtils.getTimeWeather().toString();

        // Only the first letter is upper-cased and the rest lower-cased, so "tHỨ HAI" becomes "Thứ
        // hai". An empty string would make substring(0, 1) throw.
        String firstString = dateString.substring(0, 1).toUpperCase();

        firstString = firstString + dateString.substring(1).toLowerCase();

        weekdayText.setText(Html.fromHtml(firstString));
    }

    /**
     * Wires each detail row to its popup and each popup's close button and overlay to hide it
     * again. Needs all popup views bound first.
     */
    private void setupClickListeners() {

        // The first popup opens from both its detail row and the air-quality text.
        detailRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup1();
            }
        });

        airQualityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup1();
            }
        });

        popup1Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hiding the overlay is all that closing takes, since the panel is not hidden on
                // its own.
                popup1Scrim.setVisibility(View.GONE);
            }
        });

        popup1Scrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup1Scrim.setVisibility(View.GONE);
            }
        });

        // An empty listener makes the panel clickable, so a tap on it is consumed there rather
        // than passed on to a view behind it such as the overlay.
        popup1Panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        detailRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup2();
            }
        });

        popup2Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup2Scrim.setVisibility(View.GONE);
            }
        });

        popup2Scrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup2Scrim.setVisibility(View.GONE);
            }
        });

        popup2Panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        detailRow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup3();
            }
        });

        popup3Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup3Scrim.setVisibility(View.GONE);
            }
        });

        popup3Scrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup3Scrim.setVisibility(View.GONE);
            }
        });

        popup3Panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Fills every weather, detail and air-quality view from one data object. It stores the object
     * first, so even a partial fill is redrawn in full on the next view creation. Each field is
     * optional: a missing value leaves its view as it was, fills it with an empty string or with
     * "--", depending on the field.
     */
    private void showWeather(Weather weather) {
        if (weather == null) {
            return;
        }

        try {
            // Stored before any view work, so an exception further down still keeps the new data.
            currentWeather = weather;

            if (locationText != null) {

                // Falls back to a fixed city name when no location was recorded, such as when data
                // came from an event without a location name.
                String name = locationName;

                if (
                        name == null
                                || name.equals("")
                ) {
                    name = "Hà Nội";
                }

                locationText.setText(Html.fromHtml(name));
            }

            // The icon comes from the cloud_status code, mapped to a drawable by
            // Weather.getIconLargeWeather.
            if (weatherIcon != null) {

                weatherIcon.setImageResource(Weather.getIconLargeWeather(
                        getContext(),
                        weather.cloud_status));
            }

            if (temperatureText != null) {

                String temperature =
                        weather.temperature == null
                                ? ""
                                : weather.temperature;

                temperatureText.setText(
                        Html.fromHtml(temperature)
                );
            }

            // Only three phrases are shortened; for example "Chủ Yếu Có Mây" becomes "Có mây", and
            // any other phrase is shown as received.
            if (weather.phrase != null
                    && !weather.phrase.equals("")
            ) {

                String phrase = weather.phrase;

                if (
                        weather.phrase.equals("Khá")
                ) {
                    phrase = "Trời đẹp";

                } else if (
                        weather.phrase.equals("Chủ Yếu Có Mây")
                ) {

                    phrase = "Có mây";
                } else if (
                        weather.phrase.equals("Một Phần Có Mây")
                ) {

                    phrase = "Ít mây";

                }

                phraseText.setText(
                        Html.fromHtml(phrase)
                );
            }

            String maxTemperature;

            String minTemperature;

            // Missing or blank high and low values show "--", for example "Cao: 33   Thấp: --".
            if (
                    weather.temperature_max != null
                            && !weather.temperature_max.trim().equals("")
            ) {

                maxTemperature = weather.temperature_max;

            } else {

                maxTemperature = "--";
            }

            if (
                    weather.temperature_min != null
                            && !weather.temperature_min.trim().equals("")
            ) {

                minTemperature = weather.temperature_min;

            } else {

                minTemperature = "--";
            }

            // minTemperature is always non-null at this point, so the range line is always set.
            if (minTemperature != null) {
                rangeText.setText(
                        "Cao: "
                                + maxTemperature
                                + "   Thấp: "
                                + minTemperature
                );
            }

            // -100 marks a value that could not be read; any reading left at -100 turns the
            // feels-like line off below.
            int newTemp = -100;

            int lastTemp = -100;

            if (weather.temperature != null
                    && weather.temperature.length() > 0
            ) {

                String value;

                // The degree branch cuts at the marker and trims, and the other cuts at the space,
                // so "30 °C", "30° C" and "30 C" all yield "30". Without a marker or a space, the
                // index is -1 and substring throws. The catch around this method absorbs that and
                // leaves the rest of the screen unfilled.
                if (weather.temperature.contains("°")) {

                    value =
                            weather.temperature
                                    .trim()
                                    .substring(
                                            0,
                                            weather.temperature
                                                    .lastIndexOf("°")
                                    )
                                    .trim();

                } else {

                    value =
                            weather.temperature
                                    .trim()
                                    .substring(
                                            0,
                                            weather.temperature
                                                    .indexOf(" ")
                                    );
                }

                // isDigitsOnly rejects a minus sign, so "-5°C" gives "-5", is skipped, and the
                // reading stays at -100.
                if (TextUtils.isDigitsOnly(value)) {

                    newTemp = Integer.parseInt(value);
                }
            }

            if (weather.temperature_feels_like != null
                    && weather.temperature_feels_like.length() > 0
            ) {

                String value;

                if (
                        weather.temperature_feels_like.contains("°")
                ) {

                    value =
                            weather.temperature_feels_like
                                    .trim()
                                    .substring(
                                            0,
                                            weather.temperature_feels_like
                                                    .lastIndexOf("°")
                                    )
                                    .trim();

                } else {

                    value =
                            weather.temperature_feels_like
                                    .trim()
                                    .substring(
                                            0,
                                            weather.temperature_feels_like
                                                    .indexOf(" ")
                                    );
                }

                if (TextUtils.isDigitsOnly(value)) {

                    lastTemp = Integer.parseInt(value);
                }
            }

            // The feels-like line shows only when both readings parsed and differ by at least two
            // degrees. For example, 30 and 33 differ by 3 and are shown, while 30 and 31 leave the
            // line empty.
            if (
                    newTemp != -100
                            && lastTemp != -100
                            && (
                            newTemp - lastTemp >= 2
                                    ||
                                    lastTemp - newTemp >= 2
                    )
            ) {

                // The raw feels-like string is shown, unit included, not the parsed number.
                feelsLikeText.setText(
                        Html.fromHtml(
                                "Cảm giác như "
                                        + weather.temperature_feels_like
                        )
                );

                if (feelsLikeNote != null) {

                    feelsLikeNote.setText(
                            Html.fromHtml(
                                    "Nhiệt độ cảm nhận "
                                            + weather.temperature_feels_like
                                            + " là nhiệt độ cơ thể con người cảm thấy trong thực tế, "
                                            + "được tính dựa trên dữ liệu nhiệt độ kết hợp với độ ẩm."
                            )
                    );
                }

            } else {

                // Cleared rather than left as it was, so a stale feels-like line from earlier data
                // does not stay on screen.
                feelsLikeText.setText("");
            }

            if (weather.humidity != null) {

                humidityText.setText(
                        Html.fromHtml(
                                "Độ ẩm: "
                                        + weather.humidity
                        )
                );
            }

            // Zero means the wind line stays hidden; only speeds above 35 set it.
            int windSpeed = 0;

            if (weather.wind != null
                    && weather.wind.length() > 0
            ) {

                String[] wind =
                        weather.wind.split(" ");

                // The first space-separated token is read as the speed: "40 km/h" gives 40 and
                // shows the line, while "35 km/h" or "20 km/h" hide it. A first token that is not
                // an integer throws here, and the catch below ends the fill.
                if (
                        wind != null
                                && wind.length > 0
                                && wind[0] != null
                                && wind[0].length() > 0
                                && Integer.parseInt(wind[0]) > 35
                ) {

                    windSpeed =
                            Integer.parseInt(wind[0]);
                }
            }

            // The line shows the full wind string as received, not only the parsed speed.
            if (windSpeed != 0) {

                windText.setText(
                        Html.fromHtml(
                                "Sức gió: "
                                        + weather.wind
                        )
                );

                windText.setVisibility(View.VISIBLE);

            } else {

                windText.setVisibility(View.GONE);
            }

            // Rain and UV come from the first entry of next_24h only; a null value there shows the
            // label with nothing after it.
            if (weather.next_24h != null
                    && weather.next_24h.length > 0
            ) {

                String value =
                        weather.next_24h[0].rain == null
                                ? ""
                                : weather.next_24h[0].rain;

                rainText.setText(
                        Html.fromHtml(
                                "Khả năng mưa: "
                                        + value
                        )
                );
            }

            if (weather.next_24h != null
                    && weather.next_24h.length > 0
            ) {

                String value =
                        weather.next_24h[0].uv == null
                                ? ""
                                : weather.next_24h[0].uv;

                uvText.setText(
                        Html.fromHtml(
                                "UV: "
                                        + value
                        )
                );
            }

            // The raw category is mapped to a short label. That label selects the color, the
            // popup's info text and the text on the detail row, so an empty label leaves all three
            // unchanged.
            String airTitle = "";

            if (
                    weather.air_quality_history.category != null
            ) {

                airTitle =
                        mapAirQualityCategory(
                                weather.air_quality_history.category
                        );
            }

            // Stays empty when the category is unknown, and every color change below is skipped in
            // that case.
            String colorValue = "";

            if (!airTitle.equals("")) {

                colorValue =
                        getAirQualityColor(airTitle);
            }

            if (
                    airCategoryText != null
                            && weather.air_quality_history != null
                            && weather.air_quality_history.category != null
            ) {

                if (!airTitle.equals("")) {

                    airCategoryText.setText(
                            Html.fromHtml(airTitle)
                    );
                }

                if (!colorValue.equals("")) {

                    airCategoryText.setTextColor(
                            Color.parseColor(colorValue)
                    );
                }
            }

            if (
                    airInfoText != null
                            && weather.air_quality_history != null
                            && weather.air_quality_history.category != null
            ) {

                if (!airTitle.equals("")) {

                    String value =
                            WeatherExtral.getInfoAirQuality(
                                    airTitle,
                                    getContext()
                            );

                    airInfoText.setText(
                            Html.fromHtml(value)
                    );
                }
            }

            // The rest of the air-quality fill needs the history object; the PM2.5 and label
            // colors use the color chosen above.
            if (weather.air_quality_history != null) {


                if (
                    weather.air_quality_history.category != null
                ) {

                    // Set even when the label is empty, which clears the row text for an unknown
                    // category.
                    airQualityText.setText(
                            Html.fromHtml(
                                    airTitle
                            )
                    );

                    if (!colorValue.equals("")) {

                        airQualityText.setTextColor(
                                Color.parseColor(colorValue)
                        );
                    }
                }

                if (pm25Text != null) {

                    if (!colorValue.equals("")) {

                        pm25Text.setTextColor(
                                Color.parseColor(colorValue)
                        );
                    }

                    ChildAirQuality pm25 =
                            weather.air_quality_history.pm_25;

                    if (
                            pm25 != null
                                    && pm25.AirQualityMeasurement != null
                    ) {

                        String value =
                                pm25.AirQualityMeasurement;

                        // The unit is removed and the rest trimmed, so "35 µg/m3" shows as "PM2.5:
                        // 35".
                        value =
                                value.contains("µg/m3")

                                        ? value.replace("µg/m3", "")

                                        : value;

                        pm25Text.setText(
                                "PM2.5: "
                                        + value.trim()
                        );
                    }
                }

                if (
                        calendarSubtitleDark != null
                                && !colorValue.equals("")
                ) {

                    calendarSubtitleDark.setTextColor(
                            Color.parseColor(colorValue)
                    );
                }

                if (
                        pm25Label != null
                                && !colorValue.equals("")
                ) {

                    pm25Label.setTextColor(
                            Color.parseColor(colorValue)
                    );
                }
            }

            // Both bars get the air color with alpha 1A inserted after the '#'; the color must
            // start with '#' for this to form a valid ARGB string.
            if (
                    airColorBarOne != null
                            && airColorBarTwo != null
                            && !colorValue.equals("")
                            && colorValue.contains("#")
            ) {

                // For example "#24A148" becomes "#1A24A148", the same color at about ten percent
                // opacity.
                String newColor =
                        colorValue.substring(0, 1)
                                + "1A"
                                + colorValue.substring(1);

                if (newColor != null) {

                    GradientDrawable firstDrawable =
                            (GradientDrawable)
                                    airColorBarOne.getBackground().mutate();

                    firstDrawable.setColor(
                            Color.parseColor(newColor)
                    );

                    GradientDrawable secondDrawable =
                            (GradientDrawable)
                                    airColorBarTwo.getBackground().mutate();

                    secondDrawable.setColor(
                            Color.parseColor(newColor)
                    );
                }
            }

        } catch (Exception e) {

            // Any failure ends the fill at that step: views set before it keep their new values,
            // later ones keep their old ones, and the exception is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Places the first popup panel below the weather card and shows its overlay. It reads layout
     * positions, so it works once the views have been laid out, which is the case when a click
     * triggers it.
     */
    private void showPopup1() {

        int top_a = weatherCard.getBottom();

        int pad_10 = AppUtils.px2dp(24);

        int pad_22 = AppUtils.px2dp(44);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        // Left margin scaled from 24 and right from 48; the top is the card's bottom edge plus a
        // scaled 44. The card edge is used as is, and only the constant offsets go through px2dp.
        params.setMargins(
                pad_10,
                top_a + pad_22,
                AppUtils.px2dp(48),
                0);

        popup1Panel.setLayoutParams(params);

        // The overlay's minimum height is the full screen height, so it covers the whole screen
        // even if its content is short.
        int height = (int) AppUtils.getScreenHeight();

        popup1Scrim.setMinimumHeight(height);

        popup1Scrim.setVisibility(View.VISIBLE);
    }

    /**
     * Places the third popup below the third detail row, measured from the weather card's top,
     * with the side margins of the second popup.
     */
    private void showPopup3() {

        int coll_height = weatherCard.getTop();

        int air_height = detailRow3.getBottom();

        int pad_10 = AppUtils.px2dp(24);

        int pad_48 = AppUtils.px2dp(48);

        // The row's bottom edge, a raw 44 and the row's own height are added before scaling; for
        // example 500 + 44 + 60 passes 604 to px2dp.
        air_height = air_height + 44 + detailRow3.getHeight();

        air_height = AppUtils.px2dp(air_height);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        // Unlike the first popup, the left margin is scaled from 48 and the right from 24.
        params.setMargins(
                pad_48,
                coll_height + air_height,
                pad_10,
                0);

        popup3Panel.setLayoutParams(params);

        int height = (int) AppUtils.getScreenHeight();

        popup3Scrim.setMinimumHeight(height);

        popup3Scrim.setVisibility(View.VISIBLE);
    }

    /**
     * Places the second popup at the same height as the first, but with the wider margin on the
     * left side.
     */
    private void showPopup2() {

        int top_a = weatherCard.getBottom();

        int sp_22 = AppUtils.px2dp(44);

        int sp_10 = AppUtils.px2dp(24);

        int sp_48 = AppUtils.px2dp(48);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(
                sp_48,
                top_a + sp_22,
                sp_10,
                0);

        popup2Panel.setLayoutParams(params);

        int height = (int) AppUtils.getScreenHeight();

        popup2Scrim.setMinimumHeight(height);

        popup2Scrim.setVisibility(View.VISIBLE);
    }

    /**
     * Applies day or night colors, backgrounds and icons to every bound view. It has no null
     * checks except on calendarView, so it needs onCreateView and both bind methods to have run.
     * It is called again from onResume and updateTheme.
     */
    private void refreshTheme() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());

        // The branch covers the header, the calendar card and the weather card; the shared lines
        // after it pick per-view colors with the same flag.
        if (isNightMode) {

            //  ===== ROOT =======

            titleText.setTextColor(Color.parseColor("#DEFFFFFF"));

            headerDivider.setBackgroundColor(
                    getContext().getColor(R.color.line_nm)
            );

            logoImage.setImageResource(R.drawable.logo_vnexpress_nm);

            topPanel.setBackgroundColor(Color.parseColor("#16FFFFFF"));

            contentLayout.setBackgroundColor(getContext().getColor(R.color.back_night_mode));

            headerLayout.setBackgroundResource(R.drawable.bg_header_box_primary_nm);

            // ===== CLANDER CARD=====
            calendarCard.setBackgroundResource(R.drawable.background_color_white_nm);

            calendarBox.setBackgroundResource(DrawableResourceIds.calendarBoxBackgroundNight);

            dayText.setTextColor(Color.parseColor("#DEFFFFFF"));

            weekdayText.setTextColor(Color.parseColor("#B3FFFFFF"));

            lunarText.setTextColor(Color.parseColor("#99FFFFFF"));

            calendarSubtitleLight.setTextColor(
                    Color.parseColor("#B3FFFFFF")
            );

            calendarSubtitleMuted.setTextColor(
                    Color.parseColor("#99FFFFFF")
            );

            calendarIcon.setImageResource(DrawableResourceIds.cardIconNight);

            calendarDivider.setBackgroundColor(getContext().getColor(R.color.line_nm));

            // ===== WEATHER CARD=====

            weatherCard.setBackgroundResource(R.drawable.background_color_white_nm);

            weatherCardTitle.setTextColor(
                    Color.parseColor("#B3FFFFFF")
            );

            weatherCardSubtitle.setTextColor(
                    Color.parseColor("#99FFFFFF")
            );

            weatherCardIcon.setImageResource(DrawableResourceIds.cardIconNight);

            weatherCardDivider.setBackgroundColor(getContext().getColor(R.color.line_nm));

        } else {

            // ===== ROOT =======
            titleText.setTextColor(getContext().getColor(R.color.primary_new));

            contentLayout.setBackgroundColor(getContext().getColor(R.color.back_normal));

            headerDivider.setBackgroundColor(getContext().getColor(R.color.line));

            logoImage.setImageResource(R.drawable.logo_vnexpress);

            topPanel.setBackgroundColor(Color.parseColor("#FFF7F0"));

            headerLayout.setBackgroundResource(R.drawable.bg_header_box);

            // ===== CLANDER CARD=====
            calendarCard.setBackgroundResource(R.drawable.background_color_white);

            calendarBox.setBackgroundResource(DrawableResourceIds.calendarBoxBackground);

            dayText.setTextColor(Color.parseColor("#222222"));

            weekdayText.setTextColor(Color.parseColor("#222222"));

            lunarText.setTextColor(Color.parseColor("#757575"));

            calendarSubtitleLight.setTextColor(Color.parseColor("#4F4F4F"));

            calendarSubtitleMuted.setTextColor(Color.parseColor("#9F9F9F"));

            calendarIcon.setImageResource(DrawableResourceIds.cardIcon);

            calendarDivider.setBackgroundColor(getContext().getColor(R.color.line));

            // ===== WEATHER CARD=====

            weatherCard.setBackgroundResource(R.drawable.background_color_white);

            weatherCardTitle.setTextColor(Color.parseColor("#4F4F4F"));

            weatherCardSubtitle.setTextColor(Color.parseColor("#9F9F9F"));

            weatherCardIcon.setImageResource(DrawableResourceIds.cardIcon);

            weatherCardDivider.setBackgroundColor(getContext().getColor(R.color.line));
        }

        // These lines run after the branch and set colors for both modes, so they decide the final
        // color of each view they touch.
        locationText.setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));

        phraseText.setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));

        temperatureText.setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));

        // Set after the branch, so this is the color lunarText ends with in both modes.
        lunarText.setTextColor(getContext().getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));

        rangeText.setTextColor(getContext().getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));

        hintText.setTextColor(getContext().getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));


        feelsLikeText.setTextColor(getContext().getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));

        humidityText.setTextColor(getContext().getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));

        windText.setTextColor(getContext().getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));

        rainText.setTextColor(getContext().getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));

        uvText.setTextColor(getContext().getColor(isNightMode ? R.color.text_weather_blur_nm : R.color.text_weather_blur));

        // ===== SRCEEN 1 =====

        shadowCardOne.setBackgroundResource(isNightMode ? R.drawable.background_color_white_shadow_nm : R.drawable.background_color_white_shadow);

        tipHeader.setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));

        airInfoText.setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));

        // ===== SRCEEN 2 =====

        shadowCardTwo.setBackgroundResource(isNightMode ? R.drawable.background_color_white_shadow_nm : R.drawable.background_color_white_shadow);

        tipText.setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));

        tipTitle.setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));

        // ===== SRCEEN 3 =====

        shadowCardThree.setBackgroundResource(isNightMode ? R.drawable.background_color_white_shadow_nm : R.drawable.background_color_white_shadow);

        tipFooter.setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));

        feelsLikeNote.setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));

        // The month view redraws its own colors; it is checked for null because it may be missing
        // from the layout.
        if (calendarView != null) {

            calendarView.updateTheme();
        }

    }

    /**
     * Maps a short air-quality label from mapAirQualityCategory to a hex color. A null or
     * unrecognized label gets the same color as "Trung bình". Surrounding spaces are ignored.
     */
    public String getAirQualityColor(String text) {

        if (text == null) {
            return "#C6990C";
        }

        if (text.trim().equals("Tốt")) {
            return "#24A148";

        }

        if (text.trim().equals("Trung bình")) {
            return "#C6990C";

        }

        if (text.trim().equals("Không tốt")) {
            return "#E0782F";

        }

        if (text.trim().equals("Có hại")) {
            return "#DC4E55";

        }

        if (text.trim().equals("Rất có hại")) {
            return "#A44EC9";

        }

        if (text.trim().equals("Nguy hiểm")) {
            return "#C04488";
        }

        // Fallback for any label not listed above, the same value as the null case.
        return "#C6990C";
    }

    /**
     * Turns a full category text into a short label by comparing both sides after
     * AppUtils.cleanText. For example "Không tốt cho sức khỏe đối với các nhóm nhạy cảm" gives
     * "Không tốt". Any unmatched text gives "". The caller must pass a non-null value, because
     * trim() is called first.
     */
    public String mapAirQualityCategory(String category) {
        // A blank category returns "" without any cleanText comparison.
        if (category.trim().equals("")) {
            return "";
        }

        // Each check cleans both the input and the constant, so the match does not depend on
        // whatever formatting cleanText removes.
        if (AppUtils.cleanText(category.trim().toString()).equals(AppUtils.cleanText("Tốt"))) {
            return "Tốt";
        }

        if (AppUtils.cleanText(category.trim().toString()).equals(AppUtils.cleanText("Trung bình"))) {
            return "Trung bình";
        }

        if (AppUtils.cleanText(category.trim().toString()).equals(AppUtils.cleanText("Không tốt cho sức khỏe đối với các nhóm nhạy cảm"))) {
            return "Không tốt";
        }

        if (AppUtils.cleanText(category.trim().toString()).equals(AppUtils.cleanText("Không tốt cho sức khỏe"))) {
            return "Có hại";
        }

        if (AppUtils.cleanText(category.trim().toString()).equals(AppUtils.cleanText("Rất không tốt cho sức khỏe"))) {
            return "Rất có hại";
        }

        // The last check matches an English category name and maps it to "Nguy hiểm".
        if (AppUtils.cleanText(category.trim().toString()).equals(AppUtils.cleanText("Hazardous"))) {
            return "Nguy hiểm";
        }

        return "";
    }

    /**
     * Hides the main content container; safe to call before the view exists, because of the null
     * check.
     */
    public void hideContent() {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Public entry point so other code can reapply the theme; needs the view to be built, like
     * refreshTheme.
     */
    public void updateTheme() {
        refreshTheme();
    }

    //=================== EVENTBUS ==========================//

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReloadWeatherUtilities(EventBusReloadWeatherUtilities event) {

        // Takes weather pushed over the event bus, delivered on the main thread. Only events aimed
        // at the "UtilitiesFragment.class" target and carrying Weather data are drawn. Because the
        // subscription is sticky, an event posted before onStart is delivered when this fragment
        // registers.
        if (event.isTarget("UtilitiesFragment.class")) {

            if (event.data != null && event.data instanceof Weather) {

                // event.locationName is optional. When it is not a non-blank String, the previous locationName
                // stays and showWeather falls back to its default name.
                if (event.locationName instanceof String) {

                    String location = event.locationName.toString();

                    if (
                            location != null
                                    && !location.trim().equals("")
                    ) {
                        locationName = location;
                    }
                }

                Weather weather = (Weather) event.data;

                if (weather != null) {
                    showWeather(weather);
                }
            }
        }

        // Removed in every case, even for other targets, so the same sticky event is not replayed
        // at the next registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Reapplies the theme on every resume, so a day or night mode change made elsewhere shows when
     * the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshTheme();


    }

    /**
     * Registration is paired with onStop, so events arrive only while the fragment is started;
     * sticky ones posted in between are delivered on the next start.
     */
    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering here keeps the event bus from delivering to a stopped fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any tap on a calendar event ignores the event details passed in and opens the full calendar
     * screen, like tapping the card.
     */
    @Override
    public void onEventSelected(
            int day,
            int month,
            int year,
            int draw,
            int position,
            int page,
            String headline,
            String place,
            String time,
            String duration
    ) {

        openCalendar();
    }
}
