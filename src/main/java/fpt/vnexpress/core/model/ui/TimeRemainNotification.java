/*
 * Measures elapsed time the same way as TimeRemain, but for notification labels: the constructor
 * computes whole hours, total minutes and total seconds from a timestamp in seconds, clamped to at
 * least one minute, and flags a different year or day. Past 24 hours, both label methods show a
 * date, including hour and minute unless the year differs, and they share the cached formatText.
 * getTimeString keeps whole hours, while toString(Context) rounds to the nearest hour.
 */
package fpt.vnexpress.core.model.ui;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeRemainNotification {

    private static final SimpleDateFormat FORMAT_YEAR = new SimpleDateFormat("yyyy");
    private static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("dd/MM");
    private static final SimpleDateFormat FORMAT_DAY = new SimpleDateFormat("dd");
    private static final SimpleDateFormat FORMAT_DATE_12_DETAIL = new SimpleDateFormat("EEEE, d/M/yyyy, HH:mm", new Locale("vi"));


    /**
     * Used for both same-year branches, so any same-year timestamp older than 24 hours shows the
     * time and day/month.
     */
    private static final SimpleDateFormat FORMAT_DATE_12 = new SimpleDateFormat("HH:mm, d/M");
    private static final SimpleDateFormat FORMAT_DATE_YEAR = new SimpleDateFormat("d/M/yyyy");

    public int hours = 0;
    public int minutes = 0;
    public int seconds = 0;
    public long time = 0;
    private boolean notThisYear;

    private boolean notToDay;

    /**
     * Cached date string, filled by whichever method first sees more than 24 hours.
     */
    private String formatText;


    public TimeRemainNotification(long time) {
        this(time, false);
    }

    public String getTimeString(Context context) {
        // Strictly above 24 hours; exactly 24 whole hours stays in the hour branch.
        if (hours > 24) {
            if (formatText != null) return formatText;
            if (notThisYear)
                return formatText = FORMAT_DATE_YEAR.format(new Date(time));
            else {
                if (notToDay)
                    return formatText = FORMAT_DATE_12.format(new Date(time));
                else
                    return formatText = FORMAT_DATE_12.format(new Date(time));
            }
        } else if (hours > 0) {
            // Outside the one and two hour bands, the whole hour count is shown, e.g.
            // 200 minutes gives "3h trước".
            if (minutes >= 60 && minutes < 120) {
                return "1h trước";
            } else if (minutes >= 120 && minutes < 180) {
                return "2h trước";
            } else {
                return this.hours + "h trước";
            }
        }

        // Reached only when hours is 0, because both branches above return.
        if (minutes > 0) {
            return (minutes) + "' trước";
        } else {
            return seconds > 0 ? "1' trước" : "";
        }
    }

    public String toString(Context context) {
        if (hours > 24) {
            if (formatText != null) return formatText;
            if (notThisYear)
                return formatText = FORMAT_DATE_YEAR.format(new Date(time));
            else {
                if (notToDay)
                    return formatText = FORMAT_DATE_12.format(new Date(time));
                else
                    return formatText = FORMAT_DATE_12.format(new Date(time));
            }
        } else if (hours > 0) {
            // Rounds by the remainder minutes: 24 h 40 min gives "25h trước", and 90 minutes gives
            // "2h trước".
            if (minutes % 60 >= 30)
                return (this.hours + 1) + "h trước";
            else
                return this.hours + "h trước";
        } else {
            if (minutes > 0) {
                return (minutes) + " phút trước";
            } else {
                return seconds > 0 ? "1 phút trước" : "";
            }
        }
    }

    /**
     * @param time : second
     */
    public TimeRemainNotification(long time, boolean fromDetail) {
        Calendar cal = Calendar.getInstance();
        long currentTime = cal.getTimeInMillis();
        // Seconds are scaled to milliseconds to match the clock reading.
        long timeInt = time * 1000;
        long deltams = Math.abs(currentTime - timeInt);
        long min1 = 1000 * 60;
        // One-minute floor: a 5-second gap still yields minutes 1 and seconds 60.
        deltams = Math.max(deltams, min1);
        hours = (int) (deltams / (1000 * 60 * 60));
        minutes = (int) (deltams / (1000 * 60));
        seconds = (int) (deltams / 1000);
        this.time = timeInt;

        notThisYear = !(FORMAT_YEAR.format(currentTime).equals(FORMAT_YEAR.format(new Date(this.time))));
        // Only the two-digit day of the month is compared, leaving month and year aside.
        notToDay = !(FORMAT_DAY.format(currentTime).equals(FORMAT_DAY.format(new Date(this.time))));
    }

    @Override
    public String toString() {
        // Passes a null context, which toString(Context) does not use.
        return toString(null);
    }
}
