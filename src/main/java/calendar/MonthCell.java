/*
 * Holds one calendar cell's month, year and tag, and builds its display title.
 */
package calendar;

import fpt.vnexpress.core.model.ui.CellTag;

public class MonthCell {
    public int month;
    public int year;
    public CellTag tag;

    public MonthCell(int month, int year, CellTag tag) {
        this.month = month;
        this.year = year;
        this.tag = tag;
    }

    public String formatTitle() {
        // month is zero-based, so month 0 prints as 1 in the title.
        return "Tháng " + (month + 1) + ", " + year;
    }
}
