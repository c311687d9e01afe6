/*
 * Converts a date string in a caller-given SimpleDateFormat pattern to epoch milliseconds, reading
 * it in the device's default time zone.
 */
package fpt.vnexpress.core.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChartUtils {
    public static long getDateInMilliSeconds(String dateStr, String format) {
        // Stays 1 when parsing fails, so callers get 1 rather than an exception for input that
        // does not fit the pattern.
        long timeInMilliseconds = 1;
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps month and day names in English whatever the device language.
        DateFormat inputFormatter = new SimpleDateFormat(format, Locale.US);
        try {
            Date d = inputFormatter.parse(dateStr);
            timeInMilliseconds = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeInMilliseconds;
    }
}
