/*
 * Fills a month grid of day cells, one per entry of a list of day strings in which an empty string
 * marks a padding cell. For each real day, bindDay resets the recycled cell, marks today and
 * weekends, and computes the lunar date for GMT+7 through LunarConverter. It also shows full-moon,
 * event and holiday marks from the CalendarEvent list and from fixed solar and lunar dates.
 * Tapping a day builds the date strings and, through getEventsHtml, an HTML block of that day's
 * events, then hands them to the OnItemClickListener. Month is held 0-based like Calendar.MONTH
 * and becomes 1-based wherever it meets event data or the listener.
 */
package fo.vnexpress.home.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.helper.ChinaCalendar;
import fpt.vnexpress.core.model.widget.CalendarEvent;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import fpt.vnexpress.core.helper.LunarConverter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import fpt.vnexpress.core.R;
import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;

public class CalendarAdapter extends RecyclerView.Adapter {
    /**
     * Day labels in grid order: a day number as text, or an empty string for a padding cell;
     * bindDay casts each entry to String.
     */
    private final ArrayList days;
    /**
     * 0-based month as in Calendar.MONTH; event fields and the listener get month + 1.
     */
    private int month;
    private int year;
    /**
     * Elements are cast to CalendarEvent wherever they are read.
     */
    private ArrayList events;
    private final OnItemClickListener listener;
    /**
     * Sizes in sp; 0 leaves the size from the layout untouched.
     */
    private int dayTextSize;
    private int lunarTextSize;


    public CalendarAdapter(ArrayList days, int month, int year, ArrayList<CalendarEvent> events, OnItemClickListener listener) {
        this.days = days;
        this.month = month;
        this.year = year;
        this.events = events;

        this.listener = listener;
    }

    /**
     * Receives a tapped day: the adapter position, the cell background's bottom and right edges in
     * the positionTop and positionBot slots, the solar day, the 1-based month, the year, the lunar
     * day text, the formatted solar and lunar date strings and the day's events HTML.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int positionTop, int positionBot, int day, int month, int year, String lunaDate, String solarDateText, String lunarDateText, String events);
    }

    /**
     * Events match when ngay equals the day, thang equals month + 1, chu_thich is non-empty and
     * nam is blank or this year; their chu_thich HTML is joined in list order and the last match
     * is kept in event. Returns an empty string when events is null or empty, or when anything
     * throws.
     */
    private String getEventsHtml(int day, int lunarDay, int lunarMonth, int lunarYear) {
        String result = "";
        try {
            if (events != null && events.size() > 0) {
                CalendarEvent event = null;
                String sEvents = "";
                for (int i = 0; i < events.size(); i++) {
                    if (((CalendarEvent) events.get(i)).ngay != null
                            && ((CalendarEvent) events.get(i)).ngay.trim().equals(day + "")
                            && ((CalendarEvent) events.get(i)).thang != null
                            && ((CalendarEvent) events.get(i)).thang.trim().equals((month + 1) + "")
                            && ((CalendarEvent) events.get(i)).chu_thich != null
                            && !((CalendarEvent) events.get(i)).chu_thich.equals("")
                            && (((CalendarEvent) events.get(i)).nam == null
                            || ((CalendarEvent) events.get(i)).nam.trim().equals("")
                            || ((CalendarEvent) events.get(i)).nam.trim().equals(year + "")
                    )
                    ) {
                        sEvents = sEvents + ((CalendarEvent) events.get(i)).chu_thich;
                        event = ((CalendarEvent) events.get(i));
                    }
                }

                //thêm cho ngày lễ
                if (isSolarHoliday(day, month + 1) || isLunarHoliday(lunarDay, lunarMonth)) {
                    String holiday = getHolidayHtml(lunarDay, lunarMonth, lunarYear);
                    sEvents = holiday + sEvents;
                }

                // Reparsing lets each <p> be handled on its own; text outside <p> elements does
                // not reach the result.
                Document docEvents = Jsoup.parse(sEvents);
                Elements elementEvent = docEvents.getElementsByTag("p");

                if (elementEvent != null && elementEvent.size() > 0) {
                    result = "";
                    for (int i = 0; i < elementEvent.size(); i++) {
                        String val = "";
                        if (elementEvent.get(i).tagName().equals("p")) {
                            String v = elementEvent.get(i).toString().trim();
                            // Splices the icon right after the opening tag: for "<p>Le</p>",
                            // indexOf gives 0 and the result is "<p><img .../>Le</p>".
                            String iconAsset = v.substring(0, v.indexOf("<p>") + 3)
                                    + "<img src=\"file:///android_asset/img/ic_calendar_start_yellow_png.png\" style=\"margin-right:4px;\"/>"
                                    + v.substring(v.indexOf("<p>") + 3, v.length());
                            val = val + iconAsset;
                            // When the last matched event has an empty nam, the first paragraph
                            // gets the text from TimeUtils.countYearEventForever before its
                            // closing </p>; a null nam does not qualify.
                            if (event != null && event.nam != null && event.nam.equals("") && i == 0) {
                                String firstEvent = val.substring(0, val.indexOf("</p>")) + TimeUtils.countYearEventForever(day, month + 1, year) + "</p>";
                                val = firstEvent;
                            }
                        }
                        result = result + val;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns a <p> line for lunar 1/1, with the year string from ChinaCalendar, and one for lunar
     * 3/10; every other date, or a failure, gives an empty string.
     */
    private String getHolidayHtml(int lunarDay, int lunarMonth, int lunarYear) {

        try {

            String sLunarYear = ChinaCalendar.getLunarYear(lunarYear);

            if (lunarMonth == 1 && lunarDay == 1)
                return "<p>Tết nguyên đán " + sLunarYear + "</p>";
            else if (lunarMonth == 3 && lunarDay == 10)
                return "<p>Giỗ tổ Hùng Vương</p>";
            else
                return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * The month is 1-based here; callers pass month + 1.
     */
    private boolean isSolarHoliday(int day, int month) {

        if (month == 1 && day == 1)
            return true;

        if (month == 4 && day == 30)
            return true;
        if (month == 5 && day == 1)
            return true;
        if (month == 9 && day == 2)
            return true;

        return false;
    }

    /**
     * The same two lunar dates that getHolidayHtml labels.
     */
    private boolean isLunarHoliday(int lunarDay, int lunarMonth) {
        if (lunarMonth == 1 && lunarDay == 1)
            return true;
        else if (lunarMonth == 3 && lunarDay == 10)
            return true;
        else
            return false;
    }

    /**
     * Shows the holiday icon and swaps background and text colors; bindDay resets these at the
     * start of each bind.
     */
    private void highlightHoliday(CalendarViewHolder holder) {
        if (holder != null) {
            holder.eventIcon.setVisibility(View.VISIBLE);
            holder.dayBackground.setBackgroundResource(ConfigUtils.isNightMode(holder.itemView.getContext()) ? DrawableResourceIds.holidayBackgroundNight : DrawableResourceIds.holidayBackground);
            holder.eventIcon.setImageResource(DrawableResourceIds.holidayIcon);
            holder.solarText.setTextColor(holder.itemView.getContext().getColor(R.color.holidaySolarText));
            holder.lunarText.setTextColor(holder.itemView.getContext().getColor(R.color.holidayLunarText));
        }
    }


    /**
     * Each bind first resets sizes, colors, background and icons, because RecyclerView reuses
     * holders and a cell could still show the previous day's marks. Any exception, such as a
     * non-numeric day string, is printed and leaves the cell partly bound.
     */
    public void bindDay(CalendarViewHolder holder, int position) {
        try {
            Context context = holder.itemView.getContext();
            boolean isNight = ConfigUtils.isNightMode(context);

            if (dayTextSize != 0) {
                TextUtils.setTextSize(holder.solarText, AppUtils.spToPx(context, dayTextSize));
            }
            if (lunarTextSize != 0) {
                TextUtils.setTextSize(holder.lunarText, AppUtils.spToPx(context, lunarTextSize));
            }
            holder.solarText.setTextColor(context.getColor(isNight ? R.color.solarTextNight : R.color.solarText));
            holder.lunarText.setTextColor(context.getColor(isNight ? R.color.lunarTextNight : R.color.lunarText));

            holder.solarText.setText((String) days.get(position));

            // check today
            Calendar today = Calendar.getInstance();
            today.setTime(new Date());
            int todayDay = today.get(Calendar.DAY_OF_MONTH);

            holder.dayBackground.setBackgroundResource(isNight ? DrawableResourceIds.dayBackgroundNight : DrawableResourceIds.dayBackground);
            holder.fullMoonIcon.setVisibility(View.GONE);
            holder.eventIcon.setVisibility(View.GONE);

            // Today is marked through the background's selected state, and only when this adapter
            // shows the current month and year.
            if (today.get(Calendar.MONTH) == month && today.get(Calendar.YEAR) == year) {
                String dayStr = days.get(position) + "";

                if (dayStr.equals(todayDay + "")) {
                    holder.dayBackground.setSelected(true);
                } else {
                    holder.dayBackground.setSelected(false);
                }
            }

            // cal starts from now; year, month and day are set before any read, and Calendar
            // resolves them together on the next get, so today's day number cannot roll the month
            // over.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);

            if (!days.get(position).equals("")) {
                int solarDay = Integer.parseInt((String) days.get(position));

                cal.set(Calendar.DAY_OF_MONTH, solarDay);
                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK 7 is Saturday and 1 is Sunday; both get the weekend background.
                if (dayOfWeek == 7 || dayOfWeek == 1) {
                    holder.dayBackground.setBackgroundResource(
                            isNight ? DrawableResourceIds.weekendBackgroundNight : DrawableResourceIds.weekendBackground
                    );
                }

                // Giờ Việt Nam (GMT+7)
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+7"), Locale.getDefault());
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The GMT+7 offset in hours: 25,200,000 ms / 3,600,000 = 7.0, passed as the
                // time-zone argument of the conversion.
                double timeDiff = TimeZone.getTimeZone("GMT+7").getOffset(System.currentTimeMillis()) / 3600000d;

                // The result is read as lunar day, month and year.
                int[] lunarDate = LunarConverter.solarToLunar(solarDay, month + 1, year, timeDiff);
                String lunarDay = lunarDate[0] + "";
                int lunarMonth = lunarDate[1];
                int lunarYear = lunarDate[2];

                // On solar day 1 or lunar day 1 the cell shows day/month, such as "1/8"; lunar day
                // 1 also gets an accent color.
                if (solarDay == 1 || lunarDay.trim().equals("1")) {
                    holder.lunarText.setText(lunarDay + "/" + lunarDate[1]);
                    if (lunarDay.trim().equals("1")) {
                        holder.lunarText.setTextColor(Color.parseColor(isNight ? "#ED8FAA" : "#B42652"));
                    }

                } else {
                    holder.lunarText.setText(lunarDay);
                }

                if (lunarDate[0] == 15) {
                    holder.fullMoonIcon.setVisibility(View.VISIBLE);
                }

                // Holiday highlighting lives inside this loop, so it runs only when events is
                // non-empty, and the fixed-date check runs once for each event whose date differs
                // from this day.
                if (events != null && events.size() > 0) {
                    boolean isShow = false;
                    for (int i = 0; i < events.size(); i++) {
                        if (((CalendarEvent) events.get(i)).ngay != null && ((CalendarEvent) events.get(i)).ngay.trim().equals(solarDay + "")
                                && ((CalendarEvent) events.get(i)).thang != null && ((CalendarEvent) events.get(i)).thang.trim().equals((month + 1) + "")) {
                            holder.eventIcon.setVisibility(View.VISIBLE);

                            // An event tied to another year hides the icon unless an earlier match
                            // already showed it. An other-year event followed by one with a blank
                            // nam ends visible, and the reverse order also ends visible.
                            if (((CalendarEvent) events.get(i)).nam != null && !((CalendarEvent) events.get(i)).nam.trim().equals("")
                                    && !((CalendarEvent) events.get(i)).nam.trim().equals(year + "")
                            ) {
                                if (!isShow)
                                    holder.eventIcon.setVisibility(View.GONE);
                                else isShow = true;
                            } else {
                                isShow = true;
                            }
                            // co ngay nghi
                            if (((CalendarEvent) events.get(i)).duoc_nghi_0_khong_1_co != null && ((CalendarEvent) events.get(i)).duoc_nghi_0_khong_1_co.trim().equals("1")
                                    && ((CalendarEvent) events.get(i)).nam != null && ((CalendarEvent) events.get(i)).nam.trim().equals(year + "")
                            ) {
                                highlightHoliday(holder);
                            }
                        } else {
                            if (isSolarHoliday(solarDay, month + 1) || isLunarHoliday(lunarDate[0], lunarDate[1])) {
                                highlightHoliday(holder);
                            }
                        }
                    }
                }
                // The handler captures this bind's cal, solarDay and lunar values; getEventsHtml
                // runs only on tap.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Gives the Vietnamese weekday name followed by d/M/yyyy.
                        String solarDateText = new SimpleDateFormat("EEEE, d/M/yyyy", Locale.forLanguageTag("vi-VN")).format(cal.getTime());
                        String lunarDateText = TimeUtils.getLunaCalendarString(cal.getTimeInMillis());

                        if (holder.solarText != null && holder.solarText.getText().toString().trim().length() > 0
                                && lunarDay != null && lunarDay.trim().length() > 0
                        ) {

                            int day = Integer.parseInt((String) holder.solarText.getText());
                            String events = getEventsHtml(solarDay, Integer.parseInt(lunarDay), lunarMonth, lunarYear);

                            // The positionTop and positionBot arguments carry the background's
                            // bottom and right edges, and the month goes out 1-based.
                            listener.onItemClick(position, holder.dayBackground.getBottom(), holder.dayBackground.getRight(),
                                    day, month + 1, year, lunarDay, solarDateText, lunarDateText, events);
                        }

                    }
                });

            } else {
                // Padding cell: the lunar text is cleared and no click handler is set in this
                // bind.
                holder.lunarText.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.calendarDayItem, parent, false);

        // The holder gets the same listener, while taps are wired in bindDay.
        return new CalendarViewHolder(view, listener);
    }

    /**
     * Read at bind time, so a change after binding needs a rebind to show.
     */
    public void setTextSizes(int daySp, int lunarSp) {
        this.dayTextSize = daySp;
        this.lunarTextSize = lunarSp;
    }

    @Override
    public int getItemCount() {
        // Counts padding cells as well as days.
        return days.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        bindDay((CalendarViewHolder) holder, position);
    }
}
