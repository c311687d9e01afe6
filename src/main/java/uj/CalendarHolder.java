/*
 * Holds one calendar row: it finds the month view and its container in the inflated item, and
 * CellAdapter later binds the month view and passes the container's top position to it.
 */
package uj;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.ViewIds;

import fo.vnexpress.home.view.calendar.CalendarOneMonth;

public class CalendarHolder extends RecyclerView.ViewHolder {
    public final CalendarOneMonth calendarView;
    public LinearLayout containerLayout;

    public CalendarHolder(View view) {
        super(view);
        this.calendarView = (CalendarOneMonth) view.findViewById(ViewIds.calendarMonth);
        this.containerLayout = (LinearLayout) view.findViewById(ViewIds.calendarContainer);
    }
}
