/*
 * Shows one month as a seven-column grid: setMonthData builds the cell labels, creates a
 * CalendarAdapter with this view as its click listener and installs it with a GridLayoutManager.
 * Day taps come back through onItemClick, which shifts the vertical position by positionOffset and
 * forwards everything to the outer CalendarClickListener. Text sizes must be set before
 * setMonthData, because each new adapter copies them once. updateTheme recolors the grid and
 * rebinds the cells after a day/night change.
 */
package fo.vnexpress.home.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.widget.CalendarEvent;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.ui.base.ViewIds;
import app.ui.base.LayoutIds;

import uj.CalendarClickListener;

public class CalendarOneMonth extends LinearLayout implements CalendarAdapter.OnItemClickListener {
    private CalendarAdapter adapter;
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private CalendarClickListener listener;
    private int positionOffset;
    private int dayTextSize;
    private int lunarTextSize;

    public CalendarOneMonth(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Builds labels for a Monday-first grid: weekdays are coded Monday 2 to Sunday 8, and slot i,
     * counted from 3, holds day i - firstDayOfWeek, so slot 3 is the Monday column. A month
     * starting on Wednesday (4) gets blanks in slots 3 and 4 and day 1 in slot 5.
     */
    private ArrayList<String> buildMonthDays(int month, int year) {
        ArrayList<String> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        // A year of 0 keeps the current year.
        if (year != 0) calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, toCalendarMonth(month));
        // The fields resolve together on the next read, so the current day of month cannot push
        // the date into another month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // Số ngày thực tế của tháng
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); // Sunday=1, Monday=2,... Saturday=7
        if (firstDayOfWeek == Calendar.SUNDAY) {
            // Chủ nhật được mã là 8 để tuần bắt đầu từ thứ Hai.
             firstDayOfWeek = 8;
        }

        // Tổng số ô logic: 42 khi tháng tràn sang hàng thứ sáu, ngược lại 37
        int totalSlots = 37;
        // 37 slots give 35 cells, five full weeks; 42 slots give 40. A Saturday start with 31 days
        // puts day 31 in slot 38, and a Sunday start with 30 days puts day 30 in slot 38, both
        // past 37.
        if ((firstDayOfWeek == 7 && daysInMonth > 30) || (firstDayOfWeek == 8 && daysInMonth >= 30)) {
            totalSlots = 42;
        }

        // Duyệt các ô logic từ 3 đến totalSlots
        for (int i = 3; i <= totalSlots; i++) {
            if (i > firstDayOfWeek && i <= daysInMonth + firstDayOfWeek) {
                // ánh xạ ô i thành ngày trong tháng
                String displayDay = String.valueOf(i - firstDayOfWeek);
                days.add(displayDay);
            } else {
                days.add("");
            }
        }

        return days;
    }

    /**
     * Returns 1 to 11 unchanged and 0 for anything else, so 0 and 12 both become 0; the result
     * goes straight into the 0-based Calendar.MONTH.
     */
    private int toCalendarMonth(int slMonth) {
        switch (slMonth) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
                return 10;
            case 11:
                return 11;
        }
        return 0;
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutIds.calendarOneMonth, this);

        recyclerView = findViewById(ViewIds.calendarGrid);
        recyclerView.setBackgroundColor(
                context.getColor(ConfigUtils.isNightMode(context) ? R.color.back_night_mode : R.color.back_normal)
        );
    }

    @Override
    public void onItemClick(int position, int positionTop, int positionBot, int day, int month, int year, String lunaDate, String solarDateText, String lunarDateText, String events) {
        LogUtils.error("onItemClick_1", position + ", " + positionTop + ", " + day);
        if (listener != null) {
            // positionTop arrives as the cell's bottom edge from the adapter and is shifted by the
            // caller's offset, for example 120 + 300 = 420.
            listener.onEventSelected(position, positionTop + positionOffset, positionBot, day, month, year, lunaDate, solarDateText, lunarDateText, events);
        }
    }

    public void updateTheme() {
        // Đổi màu background RecyclerView
        recyclerView.setBackgroundColor(
                getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.back_night_mode : R.color.back_normal)
        );

        // Nếu có adapter, notify để repaint các item
        if (adapter != null) {
            // A rebind is needed because bindDay picks night or day colors at bind time.
            adapter.notifyDataSetChanged();
        }
    }

    public void setMonthData(int month, int year, ArrayList<CalendarEvent> events, CalendarClickListener clickListener, int positionOffset) {
        listener = clickListener;
        this.positionOffset = positionOffset;

        ArrayList<String> days = buildMonthDays(month, year);
        // Each call replaces the previous adapter, with this view as the new adapter's click
        // listener.
        adapter = new CalendarAdapter(days, month, year, events, this);
        adapter.setTextSizes(dayTextSize, lunarTextSize);

        // Seven columns, one per weekday from Monday; the layout manager is built on the
        // application context from FacebookSdk.
        GridLayoutManager layoutManager = new GridLayoutManager(FacebookSdk.getApplicationContext(), 7);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Affects only adapters created by later setMonthData calls.
     */
    public void setTextSizes(int daySp, int lunarSp) {
        this.dayTextSize = daySp;
        this.lunarTextSize = lunarSp;
    }
}
