/*
 * Turns a count of seconds into clock-style text such as "m:ss" or "h:mm:ss". Seconds are always
 * two digits, while minutes and hours below ten get no leading zero unless formatTimeMM is asked
 * for full padding. The two-argument formatTime only chooses between the hour-aware and
 * minute-only forms.
 */
package fpt.vnexpress.core.formatter;

public class TimeFormatter {
    public static String formatTime(int timeSecond) {
        // Example: 125 seconds gives 2 minutes and 5 seconds, printed as 2:05; 3725 gives 62:05
        // because no hours are split off here.
        int minutes = timeSecond / 60;
        int seconds = timeSecond % 60;

        String minutesString = (minutes < 10) ? String.valueOf(minutes) : String.format("%02d", minutes);
        String secondsString = String.format("%02d", seconds);

        return minutesString + ":" + secondsString;
    }
    public static String formatTimeLong(int timeSecond) {
        // Example: 3725 splits into 1 hour, 2 minutes and 5 seconds and is returned as 1:2:05,
        // since minutes under ten stay unpadded.
        int hours = timeSecond / 3600;
            int minutes = (timeSecond % 3600) / 60;
            int seconds = timeSecond % 60;
            String hoursString = (hours < 10) ? String.valueOf(hours) : String.format("%02d", hours);
            String minutesString = (minutes < 10) ? String.valueOf(minutes) : String.format("%02d", minutes);
            String secondsString = String.format("%02d", seconds);
            // Under one hour the hours field is dropped, so 125 gives 2:05, the same as
            // formatTime.
            if (hours > 0) {
                return hoursString + ":" + minutesString + ":" + secondsString;
            } else {
                return minutesString + ":" + secondsString;
            }
    }

    public static String formatTimeMM(int timeSecond, boolean full) {
        int minutes = timeSecond / 60;
        int seconds = timeSecond % 60;
        // With full set, minutes are always zero-padded, so 65 seconds gives 01:05 instead of
        // 1:05.
        String minutesString = full ? String.format("%02d", minutes) : ((minutes < 10) ? String.valueOf(minutes) : String.format("%02d", minutes));
        String secondsString = String.format("%02d", seconds);
        return minutesString + ":" + secondsString;
    }

    public static String formatTime(int timeSecond, boolean showHours) {
        if (showHours) {
            return formatTimeLong(timeSecond);
        } else {
            return formatTime(timeSecond);
        }
    }


}
