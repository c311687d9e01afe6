/*
 * Shows a scrolling month calendar covering a century around the current year. It also shows a
 * header with today's day, lunar date and weather, a panel with today's annotated events, and a
 * popup for a tapped day. onCreate binds the views, fills the header and builds the shared `cells`
 * list of MonthCell pairs, then requests events asynchronously. The response creates the
 * CellAdapter, with this activity as its CalendarClickListener, and renders today's events. Taps
 * arrive in onEventSelected, which toggles the popup; showEventPopup positions it and
 * showNoteContent loads its HTML into a WebView. refreshTheme recolours everything on each resume,
 * and a notification message id extra changes the back behaviour.
 */
package fo.vnexpress.home.page;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fpt.vnexpress.core.helper.LunarConverter;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfigTracking;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.http.ApiLogEvent;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.widget.CalendarEvent;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TimeUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import uj.CellAdapter;
import uj.CalendarClickListener;

import calendar.MonthCell;

/**
 * This activity renders events calendar in monthly frame, once data is captured, it's display
 * on screen.
 * */
public class CalendarActivity extends BaseActivity implements CalendarClickListener {
    private RecyclerView calendarList;
    /**
     * Stays null until the first event response arrives, so every notifyDataSetChanged call on it
     * is guarded; each response replaces it.
     */
    private CellAdapter calendarAdapter;
    private ImageView closeButton, pointerArrow;
    private ImageView settingsButton;
    private LinearLayout layoutCard;
    private LinearLayout headerLayout, eventDetailsLayout, footerLayout, noteLayout;
    private ConstraintLayout rootLayout;
    private WebView noteWebView;
    private TextView dayText, weatherText, subtitleText, dayLabelText, dayNumberText,
                     dayOfWeekText, lunarDayText, todayLinkText, eventTitleText, eventSubtitleText,
                     popupDayText, popupTitleText, popupDescriptionText, monthText, titleText;
    private TextView lunarText;
    private ImageView lunarFullMoonIcon, eventFullMoonIcon;
    private FrameLayout eventPopupLayout, overlayFrame;
    /**
     * Raw list of MonthCell objects built once in onCreate; the adapter, the scroll listener and
     * the initial scroll all index into it by adapter position, so its order must not change after
     * the adapter is created.
     */
    private ArrayList cells;
    /**
     * Filled from the launching intent in trackNotificationClick; a non-empty value marks a launch
     * from a notification, which onBackPressed checks.
     */
    private String messageId;
    private MaterialToolbar toolbar;
    private View dividerTop, dividerBottom, headerDivider;
    private WebView eventWebView;

    /***
     * Filter today events from list events
     */
    private void filterTodayEvents(ArrayList data){
        // Uses the default time zone, unlike bindHeaderInfo, which reads the header day in GMT+7.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        ArrayList itemsForThisDay = new ArrayList();

        // Fields are compared as strings built from ints, so on 5 March 2024 an event matches only
        // with ngay "5", thang "3" and nam "2024"; zero-padded values such as "05" never match.
        for (int i = 0; i < data.size(); i++) {
            if (((CalendarEvent)data.get(i)).ngay != null
                    && ((CalendarEvent)data.get(i)).ngay.equals(""+dayOfMonth)){

                // Calendar.MONTH is zero-based, hence the +1 before comparing with thang.
                if (((CalendarEvent)data.get(i)).thang != null
                        && ((CalendarEvent)data.get(i)).thang.equals(""+(month+1))){

                    if (((CalendarEvent)data.get(i)).nam != null
                            && ((CalendarEvent)data.get(i)).nam.equals(""+ year)){

                        // Only events with a non-blank chu_thich are kept, because that annotation
                        // is the HTML that showEventDetails renders.
                        if (((CalendarEvent)data.get(i)).chu_thich != null
                                && !((CalendarEvent)data.get(i)).chu_thich.trim().equals("")){
                            itemsForThisDay.add(((CalendarEvent)data.get(i)));
                        }
                    }
                }
            }
        }

        // With no match the details panel is left in whatever visibility the layout gives it.
        if (itemsForThisDay.size() > 0) {
            showEventDetails(itemsForThisDay, dayOfMonth, month, year);
        }
    }

    private void loadCalendarEvents(){
        // The callback runs after onCreate has returned, so `cells` is already complete when the
        // adapter is built.
        ApiAdapter.getEventCalendar(this, new Callback<ArrayList<CalendarEvent>>() {
            @Override
            public void onResponse(ArrayList<CalendarEvent> data, String error) {
                // A null or empty result still creates an adapter with null events, so the month
                // grid is shown without annotations.
                if (data != null && data.size() > 0){
                    filterTodayEvents(data);

                    calendarAdapter = new CellAdapter(cells, data, CalendarActivity.this);
                    calendarList.setAdapter(calendarAdapter);
                }else {

                    calendarAdapter = new CellAdapter(cells, null, CalendarActivity.this);
                    calendarList.setAdapter(calendarAdapter);
                }
            }
        });
    }

    private void bindHeaderInfo(){
        // The day number shown in the header is read in a fixed GMT+7 zone, regardless of the
        // device zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+7"), Locale.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        dayText.setText("" + currentDay);

        // full moon
        int[] moonDays = LunarConverter.solarToLunar(
                calendar.get(Calendar.DAY_OF_MONTH),
                (calendar.get(Calendar.MONTH) + 1),
                calendar.get(Calendar.YEAR),
                (double) TimeZone.getTimeZone(Time.getCurrentTimezone()).getOffset(System.currentTimeMillis()) / 3600000);
        // solarToLunar gets a 1-based month and the device zone offset in hours (milliseconds /
        // 3600000, e.g. 25200000 gives 7.0). Its first element is compared with 15, and only that
        // day reveals the full-moon icon.
        if (moonDays != null && moonDays.length > 0 && moonDays[0] == 15) {
            lunarFullMoonIcon.setVisibility(View.VISIBLE);
        }

        // show lunar date
        String lunaCalendarString = TimeUtils.getLunaCalendarString(System.currentTimeMillis());
        if (lunaCalendarString != null && !lunaCalendarString.equals("")){
            // The four leading spaces are added only while the full-moon icon is visible;
            // showEventPopup pads its description the same way.
            if (lunarFullMoonIcon.getVisibility()== View.VISIBLE){
                lunarText.setText("    " + lunaCalendarString);
            }else {
                lunarText.setText(lunaCalendarString);
            }
        }

        // weather info
        String weatherString = TimeUtils.getTimeWeather().toString();
        // Upper-cases the first character and lower-cases the rest, e.g. "MORNING" becomes
        // "Morning"; it needs at least one character, because substring(0, 1) throws on an empty
        // string.
        String formatted = weatherString.substring(0, 1).toUpperCase()
                + weatherString.substring(1).toLowerCase();
        // Parsed as HTML, so entities or tags in the weather text render instead of showing
        // literally.
        weatherText.setText(Html.fromHtml(formatted));
    }

    /***
     * Show details page when click day of month
     */
    private void showEventPopup(int positionSelected, int rawY, int rawX, final int dayOfMonth, int month, int year,
                                String lunarDate, String stringStartYear, String chuThich, String ngayXuatHien){
        popupDayText.setText("" + dayOfMonth);
        popupTitleText.setText(stringStartYear);
        // The lunar day arrives as a string and is trimmed before comparing, so " 15" also counts
        // as the full-moon day.
        if (lunarDate != null && lunarDate.trim().equals("15")) {
            eventFullMoonIcon.setVisibility(View.VISIBLE);
            popupDescriptionText.setText("    " + chuThich);
        }else {
            eventFullMoonIcon.setVisibility(View.GONE);
            // The icon is hidden explicitly because the same popup views are reused for every
            // tapped day.
            popupDescriptionText.setText(chuThich);
        }

        // pointer arrow
        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The arrow's left margin follows the tap's raw x coordinate, shifted left by px2dp(40),
        // so it points at the tapped cell.
        lp0.setMargins(rawX - AppUtils.px2dp(40), 0, 0, 0);

        pointerArrow.setLayoutParams(lp0);
        pointerArrow.setBackgroundResource((ConfigUtils.isNightMode(this)) ? DrawableResourceIds.ic_calendar_pointer_nm : DrawableResourceIds.ic_calendar_pointer);

        // position of note, base on day of month clicked
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The popup's top margin is the tap's raw y plus px2dp(16), so it opens just below the
        // tapped row; it is hidden again whenever a scroll starts.
        lp.setMargins(0, rawY + AppUtils.px2dp(16), 0, 0);

        // show pop up with note
        eventPopupLayout.setLayoutParams(lp);
        eventPopupLayout.setVisibility(View.VISIBLE);

        // The WebView note shows ngayXuatHien, while the chuThich argument only fills
        // popupDescriptionText above.
        showNoteContent(ngayXuatHien, dayOfMonth, month, year);
    }

    // show detail events
    private void showEventDetails(ArrayList itemsForThisDay, int dayOfMonth, int month, int year){
        // show events details
        eventDetailsLayout.setVisibility(View.VISIBLE);

        // Accumulates the marked-up paragraphs of every event for today into one HTML body.
        String htmlData ="";
        for (int i = 0; i < itemsForThisDay.size(); i++) {

            // parse html
            Document doc = Jsoup.parse(((CalendarEvent)itemsForThisDay.get(i)).chu_thich);
            // Only <p> elements are taken from each annotation, so text outside a paragraph is not
            // rendered.
            Elements newsHeadlines = doc.getElementsByTag("p");;
            if (newsHeadlines != null && newsHeadlines.size() > 0){
                for(int j = 0; j< newsHeadlines.size(); j++){

                    if (newsHeadlines.get(j).tagName().equals("p")){
                        // add img to before string
                        String beforeUpdate = newsHeadlines.get(j).toString().trim();

                        // Splits just after the opening tag and inserts the bundled star image,
                        // e.g. "<p>Holiday</p>" becomes "<p><img …/>Holiday</p>".
                        String substring = beforeUpdate.substring(0, beforeUpdate.indexOf("<p>")+3);
                            substring += "<img src=\"file:///android_asset/img/ic_calendar_start_yellow_png.png\"" +
                            " style=\"margin-right:4px;\"/>";
                            substring += beforeUpdate.substring(beforeUpdate.indexOf("<p>")+3, beforeUpdate.length());

                        htmlData += substring;


                        // count year if is event forever
                        if (((CalendarEvent)itemsForThisDay.get(i)).nam != null
                                &&  ((CalendarEvent)itemsForThisDay.get(i)).nam.equals("") && i == 0 && j == 0){
                            // At this point htmlData holds just that first paragraph. It is
                            // rebuilt as its text up to "</p>", then the countYearEventForever
                            // string for the date, then the closing tag, so the count is appended
                            // inside the paragraph.
                            String strFirst = htmlData.substring(0, htmlData.indexOf("</p>"));
                            String strCountYear = TimeUtils.countYearEventForever(dayOfMonth, (month+1), year);
                            String strLastFirstTag = "</p>";

                            htmlData = strFirst + strCountYear + strLastFirstTag;
                        }
                    }
                }
            }
        }

        // load content to web view
        boolean isNightMode = ConfigUtils.isNightMode(this);

        // normal text color: #757575
        // night mode text color #BABABA
        String note = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                "<style type=\"text/css\">" +
                "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Arial-400.ttf\")}" +
                "a:link{" + (isNightMode ? "color:#BABABA;text-decoration:underline;" : "color:#757575;text-decoration:underline; ") + "}" +
                " p{font-family: MyFont;font-size:15px;line-height:21px;color:" +
                (isNightMode ? "#BABABA" : "#757575") + ";}" +
                "span{font-family: MyFont;font-size:12px;line-height:16.8px;color:" + (isNightMode ? "#BABABA" : "#9F9F9F") + ";}" +
                "body{padding:0px 0px 0px 0px; background-color:" + (isNightMode ? "#171C22" : "#FFFFFF") + ";" +
                "</style></head><body>" + htmlData+ "</body></html>";

        final String html = note;
        // The load is queued with post on the WebView's message queue, so it runs on the UI thread
        // after the current layout work.
        eventWebView.post(new Runnable() {
            @Override
            public void run() {
                eventWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        });

        // Always true here, since the panel was made visible at the top of this method, so the
        // bottom divider's top margin is zeroed whenever events are shown.
        if (eventDetailsLayout.getVisibility()==View.VISIBLE){

            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) dividerBottom.getLayoutParams();
            if (layoutParams != null){
                layoutParams.topMargin = AppUtils.px2dp(0);
            }
        }
    }

    // show note content
    private void showNoteContent(String chuThich, int dayOfMonth, int month, int year){
        // Makes the note area visible before its HTML is loaded.
        noteLayout.setVisibility(View.VISIBLE);

        boolean isNightMode = ConfigUtils.isNightMode(this);
        // Same stylesheet as showEventDetails, except for the night-mode body background.
        String note = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                "<style type=\"text/css\">" +
                "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Arial-400.ttf\")}" +
                "a:link{" + (isNightMode ? "color:#BABABA;text-decoration:underline;" : "color:#757575;text-decoration:underline; ") + "}" +
                " p{font-family: MyFont;font-size:15px;line-height:21px;color:" +
                (isNightMode ? "#BABABA" : "#757575") + ";}" +
                "span{font-family: MyFont;font-size:12px;line-height:16.8px;color:" + (isNightMode ? "#BABABA" : "#9F9F9F") + ";}" +
                "body{padding:0px 0px 0px 0px; background-color:" + (isNightMode ? "#3C4045" : "#FFFFFF") + ";" +
                "</style></head><body>" + chuThich + "</body></html>";

        final String html = note;
        noteWebView.post(new Runnable() {
            @Override
            public void run() {
                noteWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        });

        // Rebinds every visible cell once the popup content changes; skipped while the event
        // response has not yet created the adapter.
        if (calendarAdapter != null)
            calendarAdapter.notifyDataSetChanged();
    }

    // kiểm tra messageID (nếu có) để gọi api logevent click
    private void trackNotificationClick(){
        // With no extras messageId stays null, and the check below skips logging.
        if (getIntent().getExtras() != null) {
            messageId = getIntent().getExtras().getString("42_message_id", "");
        }

        // Logging happens only for a non-empty id, the same test onBackPressed uses.
        if (messageId != null && !messageId.equals("")){
            // Reports a "clicked" event for this message together with the device push token.
            ApiLogEvent.pushLogEventNotification(this, messageId,
                    NotifyManager.getToken(this), "clicked",
                    0, new Callback() {
                        @Override
                        public void onResponse(Object data, String error) {
                            try{
                                AppConfigTracking appConfigTracking = DynamicConfig.getAppConfigTracking(CalendarActivity.this);

                                User currentUser = MyVnExpress.getUser(CalendarActivity.this);
                                boolean contain = false;
                                // The debug dialog needs tracking to be active, a logged-in user
                                // and a non-empty list of ids.
                                if (currentUser != null && appConfigTracking != null
                                        && appConfigTracking.actived
                                        && appConfigTracking.list_vne_id != null
                                        && appConfigTracking.list_vne_id.length > 0){
                                    // The loop does not stop at the first match; duplicate ids in
                                    // the list give the same result.
                                    for (String s : appConfigTracking.list_vne_id) {
                                        if (s.equals(currentUser.id)){
                                            contain = true;
                                        }
                                    }
                                }

                                // The server reply is shown only when it is a String and the
                                // current user is on the tracking list.
                                if (data != null && (data instanceof String) && contain == true){
                                    AppUtils.showDialogInfoTracking(CalendarActivity.this, (String)data);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Only launches from a notification take this path; otherwise back behaves normally.
        if (this.messageId != null && !this.messageId.equals("")){
            try {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

                if (am != null){
                    // The first entry is the current task. When it holds only this activity, a
                    // normal back would leave the app, so the main activity is opened instead.
                    List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(10);

                    if (taskInfo.get(0).numActivities == 1){

                        Intent intent = new Intent(this, ClassUtils.getActivityMain(this));
                        // Marks the main activity's launch source as "Notification".
                        intent.putExtra("35_extra_source", "Notification");
                        startActivity(intent);

                        // Disables the transition animation, so the switch to the main screen
                        // shows no animation, before this screen finishes.
                        overridePendingTransition(0,0);
                        finish();
                        return;
                    }
                }

            }catch (Exception e){
                // An empty task list makes get(0) throw, which lands here and falls through to the
                // default back handling.
                e.printStackTrace();
            }
        }
        super.onBackPressed();
    }

    /**
     * Left empty, so this screen takes no action on the navigation bar size passed in.
     */
    @Override
    protected void checkNavigationBar(int pixels) {
    }

    @Override
    protected void onChangeStatusBar() {
        super.onChangeStatusBar();

        // The status bar is drawn by the window with a transparent colour, so the toolbar
        // background shows through it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));

        if (!ConfigUtils.isNightMode(this)) {
            // Dark status bar icons are requested in day mode; night mode resets the flags to the
            // default light icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every findViewById below needs this layout, and bindHeaderInfo needs the header views
        // bound.
        setContentView(LayoutIds.layoutCalendar);

        rootLayout = findViewById(ViewIds.root_layout);

        settingsButton = findViewById(ViewIds.settings_button);

        dividerTop = findViewById(ViewIds.divider_top);
        dividerBottom = findViewById(ViewIds.divider_bottom);

        calendarList = findViewById(ViewIds.calendar_list);

        headerLayout = findViewById(ViewIds.header_layout);
        dayText = findViewById(ViewIds.day_text);
        weatherText = findViewById(ViewIds.weather_text);
        lunarText = findViewById(ViewIds.lunar_text);
        lunarFullMoonIcon = findViewById(ViewIds.lunar_full_moon_icon);

        eventDetailsLayout = findViewById(ViewIds.event_details_layout);
        eventWebView = findViewById(ViewIds.event_web_view);

        monthText = findViewById(ViewIds.month_text);
        headerDivider = findViewById(ViewIds.header_divider);

        subtitleText = findViewById(ViewIds.subtitle_text);
        dayLabelText = findViewById(ViewIds.day_label_text);
        dayNumberText = findViewById(ViewIds.day_number_text);
        dayOfWeekText = findViewById(ViewIds.day_of_week_text);
        lunarDayText = findViewById(ViewIds.lunar_day_text);
        todayLinkText = findViewById(ViewIds.today_link_text);
        eventTitleText = findViewById(ViewIds.event_title_text);
        eventSubtitleText = findViewById(ViewIds.event_subtitle_text);

        footerLayout = findViewById(ViewIds.footer_layout);

        popupDayText = findViewById(ViewIds.popup_day_text);
        popupTitleText = findViewById(ViewIds.popup_title_text);
        popupDescriptionText = findViewById(ViewIds.popup_description_text);
        eventFullMoonIcon = findViewById(ViewIds.event_full_moon_icon);
        pointerArrow = findViewById(ViewIds.pointer_arrow);
        overlayFrame = findViewById(ViewIds.overlay_frame);
        eventPopupLayout = findViewById(ViewIds.event_popup_layout);
        noteLayout = findViewById(ViewIds.note_layout);

        layoutCard = findViewById(ViewIds.layout_card);

        noteWebView = findViewById(ViewIds.note_web_view);
        closeButton = findViewById(ViewIds.close_button);

        toolbar = findViewById(ViewIds.toolbar);
        titleText = findViewById(ViewIds.title_text);

        // Runs before the events request, so the header fills without waiting for the network.
        bindHeaderInfo();

        cells = new ArrayList();

        // Get current year
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Read in the default time zone; the same calendar is reused below to find the current
        // month's cell.
        int yearNow = calendar.get(Calendar.YEAR);

        // Covers yearNow-50 through yearNow+49, e.g. 1974 to 2073 in 2024, which gives 100 years ×
        // 12 months × 2 cells = 2400 cells.
        for (int year = yearNow - 50; year < yearNow + 50; year++) {
            // Create cells for all months of the year
            for (int month = 0; month < 12; month++) {
                // Each month gets a cell tagged 102 followed by one tagged 101; only the 101 cells
                // drive the month title and the initial scroll.
                cells.add(new MonthCell(month, year, new CellTag<>(102)));
                cells.add(new MonthCell(month, year, new CellTag<>(101)));
            }
        }

        // fetch events
        loadCalendarEvents();

        // init layout manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        calendarList.setLayoutManager(layoutManager);
        // Keeps 24 off-screen views cached, one year of month pairs.
        calendarList.setItemViewCacheSize(24);
        // set scroll listener
        calendarList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, every cell is rebound. Any other scroll state hides the
                // popup, because its position was taken from screen coordinates of the tap.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){

                    if (recyclerView.getAdapter() != null){
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }else {
                    eventPopupLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recyclerView.getAdapter() != null) {

                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    final int currentFirstVisiblePos = layoutManager.findFirstVisibleItemPosition();

                    // Excludes the last cell as well as negative positions, which appear when
                    // nothing is visible.
                    if (currentFirstVisiblePos >= 0 && currentFirstVisiblePos < cells.size()-1){

                        MonthCell item = (MonthCell)cells.get(currentFirstVisiblePos);
                        // When a 102 cell is first visible the title is left unchanged, so it
                        // keeps the last month seen.
                        if (item != null && item.tag.id == 101){
                            monthText.setText(((MonthCell)cells.get(currentFirstVisiblePos)).formatTitle());
                        }
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventPopupLayout.setVisibility(View.GONE);
            }
        });

        // Tapping the popup itself also dismisses it, like the close button.
        eventPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventPopupLayout.setVisibility(View.GONE);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the notification back handling also applies to
                // the toolbar arrow.
                onBackPressed();
            }
        });

        // scroll to current month and set month title
        for (int i = 0; i < cells.size(); i++){

            MonthCell cell = (MonthCell)cells.get(i);
            if (calendar.get(Calendar.YEAR) == cell.year
                    && calendar.get(Calendar.MONTH) == cell.month
                    && cell.tag.id == 101){
                calendarList.scrollToPosition(i);
                monthText.setText(((MonthCell)cells.get(i)).formatTitle());
            }
        }

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalendarActivity.this, CalendarSettingActivity.class);
                startActivity(intent);
            }
        });

        loadAfterInit();
        MerriweatherFontUtils.validateFontsSans(titleText);

        // Runs last and sets messageId, which onBackPressed relies on.
        trackNotificationClick();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applied on every resume, so a theme change made in another screen, such as the
        // settings screen, shows on return.
        refreshTheme();

        VnExpress.refreshViewScreen(CalendarActivity.this, "ThoiTiet",
                TrackUtils.getVnSourceTracking(CalendarActivity.this), "", "");

        VnExpress.trackingGeneral(CalendarActivity.this, "", "");

        // Records this screen as both the tracking source and the previous view for the next
        // screen's tracking.
        TrackUtils.saveVnSourceTracking(CalendarActivity.this, "TienIch_ThoiTiet");
        TrackUtils.savePreviousView(CalendarActivity.this, "TienIch_ThoiTiet");
    }

    @Override
    protected void refreshTheme() {
        // change theme
        try {
            // One try block covers every step, so an exception on any line, such as a missing
            // navigation icon, skips the remaining recolouring and the adapter refresh.
            boolean isNightMode = ConfigUtils.isNightMode(this);

            // root layout
            rootLayout.setBackgroundColor(getColor((isNightMode)? R.color.back_night_mode : R.color.back_normal));

            // border of header info
            headerLayout.setBackgroundResource((isNightMode) ? DrawableResourceIds.background_stroke_white_0dp_corner_nm_sn : DrawableResourceIds.background_stroke_white_0dp_corner);
            // Colours use #AARRGGBB in night mode, so the first two hex digits set the alpha over
            // white text.
            dayText.setTextColor(Color.parseColor((isNightMode)? "#DEFFFFFF" : "#222222"));
            weatherText.setTextColor(Color.parseColor((isNightMode)? "#B3FFFFFF" : "#222222"));
            lunarText.setTextColor(Color.parseColor((isNightMode)? "#99FFFFFF" : "#757575"));

            dividerTop.setBackgroundColor((isNightMode) ? getColor(R.color.line_nm) : getColor(R.color.line));
            dividerBottom.setBackgroundColor((isNightMode) ? getColor(R.color.line_nm) : getColor(R.color.line));

            // cell header
            headerDivider.setBackgroundResource((isNightMode) ? DrawableResourceIds.background_stroke_month_nm : DrawableResourceIds.background_stroke_month);
            monthText.setTextColor(Color.parseColor((isNightMode)? "#99FFFFFF" : "#4F4F4F"));

            // card view
            subtitleText.setTextColor(Color.parseColor((isNightMode)? "#99FFFFFF" : "#4F4F4F"));
            dayLabelText.setTextColor(Color.parseColor((isNightMode)? "#61FFFFFF" : "#757575"));
            dayNumberText.setTextColor(Color.parseColor((isNightMode)? "#61FFFFFF" : "#757575"));
            dayOfWeekText.setTextColor(Color.parseColor((isNightMode)? "#61FFFFFF" : "#757575"));
            lunarDayText.setTextColor(Color.parseColor((isNightMode)? "#61FFFFFF" : "#757575"));
            todayLinkText.setTextColor(Color.parseColor((isNightMode)? "#61FFFFFF" : "#757575"));
            eventTitleText.setTextColor(Color.parseColor((isNightMode)? "#99FFFFFF" : "#E66489"));
            eventSubtitleText.setTextColor(Color.parseColor((isNightMode)? "#99FFFFFF" : "#E66489"));

            layoutCard.setBackgroundResource((isNightMode)? R.drawable.background_color_white_shadow_nm :
                    R.drawable.background_color_white_shadow);
            // footer
            footerLayout.setBackgroundResource((isNightMode) ? DrawableResourceIds.background_stroke_white_0dp_corner_nm_sn : DrawableResourceIds.background_stroke_white_0dp_corner);

            // pop up
            popupDayText.setTextColor(Color.parseColor((isNightMode) ? "#DEFFFFFF" : "#222222"));
            popupTitleText.setTextColor(Color.parseColor((isNightMode)? "#B3FFFFFF" : "#222222"));
            popupDescriptionText.setTextColor(Color.parseColor((isNightMode) ? "#99FFFFFF" : "#757575"));
            // Uses the same pointer drawables that showEventPopup sets as the arrow background.
            pointerArrow.setImageResource((isNightMode)? DrawableResourceIds.ic_calendar_pointer_nm : DrawableResourceIds.ic_calendar_pointer);

            toolbar.setBackgroundColor(getColor((isNightMode)? R.color.back_night_mode : R.color.back_normal));
            toolbar.getNavigationIcon().setTint(Color.parseColor((isNightMode) ? "#CCFFFFFF" : "#5F5F5F"));
            titleText.setTextColor(getColor((isNightMode)? R.color.text_night_dark : R.color.text_normal));

            // Rebinds the cells so they pick up the new theme; nothing happens before the adapter
            // exists.
            if (calendarAdapter != null)
                calendarAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventSelected(int positionSelected, int rawY, int rawX, final int dayOfMonth, int month, int year,
                            String lunarDate, String stringStartYear, String chuThich, String ngayXuatHien){
        // Logs every tap argument at error level.
        LogUtils.error("onItemClick", positionSelected + ", " + rawY + ", " + rawX + ", " + dayOfMonth
        + ", ->" + stringStartYear + ", ->" + chuThich + ", -> " + ngayXuatHien);

        // Works as a toggle: a tap while the popup is open only closes it, so opening another day
        // takes a second tap.
        if (eventPopupLayout.getVisibility()==View.VISIBLE){
            eventPopupLayout.setVisibility(View.GONE);
        }else {
            showEventPopup(positionSelected, rawY, rawX, dayOfMonth, month, year, lunarDate, stringStartYear, chuThich, ngayXuatHien);
        }
    }
}
