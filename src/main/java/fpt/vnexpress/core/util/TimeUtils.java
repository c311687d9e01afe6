/*
 * Date and time helpers that format second counts as m:ss strings, check timestamps against today
 * or a parsed day, and build today's millis for a given hour. They also render a Vietnamese lunar
 * date string and year-count labels. The shared formatters work in the default timezone, while the
 * lunar method fixes the solar day at UTC+7. Failures are caught and turned into 0, false or an
 * empty string rather than thrown.
 */
package fpt.vnexpress.core.util;

import android.text.format.Time;

import fpt.vnexpress.core.helper.LunarConverter;

import fpt.vnexpress.core.helper.ChinaCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    private final static SimpleDateFormat DATE_FORMAT_FULL = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
    private final static SimpleDateFormat DATE_FORMAT_WEATHER = new SimpleDateFormat("EEEE, d/M/yyyy");
    /**
     * Milliseconds in 24 hours (86,400,000) and, below, in 15 minutes (900,000).
     */
    public static long TIME_24H = 24 * 60 * 60 * 1000;
    public static long TIME_15PH = 15 * 60 * 1000;

    /**
     * An hour or more counts in the minutes: 3725 s → "62:05". Minutes and seconds are zero-padded.
     */
    public static String getEpisodeTime(int second) {

        final long minutes = second / 60;
        final long seconds = second % 60;

        String mSecond = minutes < 10 ? "0" + minutes : "" + minutes;
        String sSecond = seconds < 10 ? "0" + seconds : "" + seconds;

        return mSecond + ":" + sSecond;
    }

    /**
     * Whole hours are dropped and minutes are not padded: 3725 s leaves 125 s, giving "2:05".
     */
    public static String getSummaryTime(int second) {

        final long minutes = second % 3600 / 60;
        final long seconds = second % 60;

        String mSecond = minutes < 10 ? "" + minutes : "" + minutes;
        String sSecond = seconds < 10 ? "0" + seconds : "" + seconds;

        return mSecond + ":" + sSecond;
    }

    /**
     * Weekday name in Vietnamese followed by the unpadded day, month and year of the current
     * moment.
     */
    public static String getTimeWeather(){
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d/M/yyyy",Locale.forLanguageTag("vi-VN"));
        Date now = new Date(System.currentTimeMillis());
        return sdf.format(now);
    }

    /**
     * Parses dateString strictly as dd/MM/yyyy at midnight in the default timezone and returns
     * true only if timestamp is later than that instant, so any moment after the day starts
     * counts. Blank input, an impossible day such as 31/02, or any parse failure gives false.
     */
    public static boolean isTimestampAfter(String dateString, long timestamp) {
        if (dateString == null || dateString.trim().isEmpty()) {
            return false;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        dateFormat.setLenient(false);

        try {
            Date date = dateFormat.parse(dateString);
            if (date != null) {
                return timestamp > date.getTime();
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares year and day of year in the default timezone, so the answer depends on the device's
     * zone.
     */
    public static boolean isToday(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        Calendar today = Calendar.getInstance();

        return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns today's date at hour:min:00 in milliseconds, or 0 when hour is outside 0–23 or
     * parsing fails. min is not range-checked, and the formatter is lenient by default, so a min
     * of 75 rolls over into the next hour.
     */
    public static long getTimeInHour(int hour, int min) {
        if(hour < 0 || hour >= 24) return 0;
        long result = 0;
        try {
            result = DATE_FORMAT_FULL.parse(DATE_FORMAT.format(new Date()) + " " + plus(hour) + ":" + plus(min) + ":00").getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String plus(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return "" + value;
        }
    }

    /**
     * Builds a Vietnamese lunar date label for timeMillis, or "" on any exception.
     */
    public static String getLunaCalendarString(long timeMillis) {
       try {
           Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
           cal.setTimeInMillis(timeMillis);
           // Moving the GMT calendar forward 7 hours reads the solar day at UTC+7; the calendar is
           // lenient, so 18:00 GMT becomes hour 25 and rolls to 01:00 the next day.
           cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 7);

           int day = cal.get(Calendar.DATE);
           int month = cal.get(Calendar.MONTH) + 1;
           int year = cal.get(Calendar.YEAR);

           TimeZone tz = TimeZone.getTimeZone(Time.getCurrentTimezone());
           // The device zone's offset in hours at timeMillis, such as 7.0 for +07:00, goes to the
           // converter apart from the fixed shift above.
           double timezone = tz.getOffset(timeMillis) / (1000.0 * 60 * 60);
           int[] lunarData = LunarConverter.solarToLunar(day, month, year, timezone);

           new StringBuilder().append("Lunar date:\n")
                   .append("Day: ").append(lunarData[0]).append("\n")
                   .append("Month: ").append(lunarData[1]).append("\n")
                   .append("Year: ").append(lunarData[2]).append("\n")
                   .append("Leap Month: ").append(lunarData[3] == 1 ? "Yes" : "No");

           if (lunarData.length > 0) {
               int lunarDay = lunarData[0];
               int lunarMonth = lunarData[1];
               int lunarRawYear = lunarData[2];
               int leapGio = lunarData[3];

               // Entries 0 to 3 are read as lunar day, month, year and leap flag. Days 1–10 read
               // "Mùng N", day 15 reads "Rằm, 15", and all others read "Ngày N".
               String lunarDate = lunarDay >= 1 && lunarDay <= 10 ?  "Mùng " + lunarData[0] : lunarDay == 15 ?  "Rằm, " + lunarData[0] : "Ngày " + lunarData[0];

               String lunarMonthStr = lunarMonth == 1 ? "tháng giêng" : lunarMonth == 12 ? "tháng chạp" : "tháng " + lunarData[1];
               String lunarYear = ChinaCalendar.getLunarYear(lunarRawYear);

               // Months 1 and 12 have their own names, a leap flag of 1 adds "(nhuận)", and the
               // raw year number is used when getLunarYear returns an empty string. Lunar day 5 of
               // month 1 thus starts "Mùng 5 tháng giêng".
               String result = lunarDate + " "
                       + lunarMonthStr +
                       (leapGio == 1 ? " (nhuận)" : "") +  " năm " + (lunarYear.equals("")?lunarRawYear : lunarYear);
               return result;
           }
       }catch (Exception ex){
           ex.printStackTrace();
       }
       return "";
    }

    /**
     * For a fixed set of month/day pairs, with month counted 1 to 12, returns an HTML span with
     * the years elapsed since that pair's base year; month 2, date 3 yields year minus 1930. Any
     * other pair, or a count of zero or less, gives "".
     */
    public static String countYearEventForever(int date, int month, int year){

        String result = "";
        try {
            if(month == 2){
                if(date == 3){
                    int number = year - 1930;
                    result = number > 0 ? "<span>  / " + number + " năm (1930)</span>" : result;
                }
            }

            else if(month == 3){
                if(date == 26){
                    int number = year - 1931;
                    result = number > 0 ? "<span>  / " + number + " năm (1931)</span>" : result;
                }
            }

            else if(month == 4){
                if(date == 30){
                    int number = year - 1975;
                    result = number > 0 ? "<span>  / " + number + " năm (1975)</span>" : result;
                }
            }

            else if(month == 5){
                if(date == 7){
                    int number = year - 1954;
                    result = number > 0 ? "<span>  / " + number + " năm (1954)</span>" : result;
                }
                else if(date == 19){
                    int number = year - 1890;
                    result = number > 0 ? "<span>  / " + number + " năm (1890)</span>" : result;
                }
                else if(date == 20){
                    int number = year - 1890;
                    result = number > 0 ? "<span>  / " + number + " năm (1890)</span>" : result;
                }
            }

            else if(month == 8){
                if(date == 19){
                    int number = year - 1945;
                    result = number > 0 ? "<span>  / " + number + " năm (1945)</span>" : result;
                }
            }

            else if(month == 9){
                if(date == 2){
                    int number = year - 1945;
                    result = number > 0 ? "<span>  / " + number + " năm (1945)</span>" : result;
                }
            }

            else if(month == 10){
                if(date == 10){
                    int number = year - 1954;
                    result = number > 0 ? "<span>  / " + number + " năm (1954)</span>" : result;
                }
            }

            else if(month == 12){
                if(date == 22){
                    int number = year - 1944;
                    result = number > 0 ? "<span>  / " + number + " năm (1944)</span>" : result;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

}
