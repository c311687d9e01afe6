/*
 * Callback that CellAdapter hands to each month view to report a chosen event.
 */
package uj;

public interface CalendarClickListener {

    void onEventSelected(int day, int month, int year, int lunarDay, int lunarMonth, int lunarYear, String title,
                         String time, String detail, String note);
}
