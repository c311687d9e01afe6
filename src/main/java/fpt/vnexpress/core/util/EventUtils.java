/*
 * Decides whether the current moment falls inside an event window whose start and end strings use
 * the HH:mm d/M/yyyy pattern.
 */
package fpt.vnexpress.core.util;

import fpt.vnexpress.core.config.model.EventConfigExtra;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventUtils {
    public static boolean checkTimeShowEventNoel(EventConfigExtra eventConfig) {
        try {
            SimpleDateFormat dte = new SimpleDateFormat("HH:mm d/M/yyyy", Locale.getDefault());
            Date currentTime = new Date();
            // Formatting now and parsing it again drops the seconds, so 10:15:40 compares as 10:15
            // and an end time of 10:15 still matches; both ends are inclusive.
            String getTimeNow = dte.format(currentTime);

            DateFormat format = new SimpleDateFormat("HH:mm d/M/yyyy");
            // A missing bound or a string that cannot be parsed returns false rather than
            // throwing.
            if (eventConfig.start_time != null && eventConfig.end_time != null) {
                Date timeNow = format.parse(getTimeNow);
                Date date1 = format.parse(eventConfig.start_time);
                Date date2 = format.parse(eventConfig.end_time);

                long timeNowCompare = timeNow.getTime();
                long time1 = date1.getTime();
                long time2 = date2.getTime();

                return timeNowCompare >= time1 && timeNowCompare <= time2;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
