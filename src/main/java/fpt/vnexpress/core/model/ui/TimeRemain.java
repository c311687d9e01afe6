/*
 * Turns a Unix timestamp in seconds into Vietnamese or English labels for how long ago something
 * happened, or into a calendar date. The two-argument constructor does the measuring once: it
 * takes the distance between the current clock and the timestamp, splits it into whole hours,
 * total minutes and total seconds, and sets flags comparing year, month and day. The formatting
 * methods only read those results, so a label reflects the moment of construction, not the moment
 * of the call. The date-style methods share the cached formatText, so whichever of them first runs
 * with more than 24 hours elapsed fixes the string the others later return.
 */
package fpt.vnexpress.core.model.ui;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeRemain {

    private static final SimpleDateFormat FORMAT_YEAR = new SimpleDateFormat("yyyy");
    private static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("d/M");
    private static final SimpleDateFormat FORMAT_DAY = new SimpleDateFormat("d");
    private static final SimpleDateFormat FORMAT_MONTH = new SimpleDateFormat("M");
    /**
     * Rendered in English with the literal suffix " (GMT+7)" and a 12-hour clock with an AM/PM
     * marker, which toStringEVnE lower-cases.
     */
    private static final SimpleDateFormat FORMAT_DATE_12_DETAIL_ENG = new SimpleDateFormat("EEEE, MMMM d, yyyy, hh:mm a '(GMT+7)'", Locale.ENGLISH);
    private static final SimpleDateFormat FORMAT_DATE_12_DETAIL = new SimpleDateFormat("EEEE, d/M/yyyy, HH:mm", new Locale("vi"));
    private static final SimpleDateFormat FORMAT_DATE_12 = new SimpleDateFormat("d/M");
    private static final SimpleDateFormat FORMAT_DATE_YEAR = new SimpleDateFormat("d/M/yyyy");
    private static final SimpleDateFormat FORMAT_FOLDER_DATE = new SimpleDateFormat("d/M");

    private static final SimpleDateFormat FORMAT_DATE_PODCAST_DETAIL = new SimpleDateFormat("d/M/yyyy, HH:mm", new Locale("vi"));

    /**
     * hours, minutes and seconds each hold the whole elapsed span in that unit, not a remainder:
     * 95 minutes ago gives hours 1, minutes 95 and seconds 5700.
     */
    public int hours;
    public int minutes;
    public int seconds;
    /**
     * Epoch milliseconds of the timestamp, the value every date formatter here receives.
     */
    public long time = 0;
    private boolean notThisYear;
    private boolean yesterday;
    private boolean fromDetail;
    private boolean notThisMonth;
    private boolean notToDay;

    /**
     * Cache for the date string built when more than 24 hours have passed; once set, it is
     * returned unchanged by every method that checks it.
     */
    private String formatText;


    /**
     * Takes seconds, not milliseconds, and builds a relative label rather than the full detail
     * date.
     */
    public TimeRemain(long timeStamp) {
        this(timeStamp, false);
    }

    public String getYears() {
        return FORMAT_YEAR.format(new Date(time));
    }

    public String timeFullYear() {
        return FORMAT_DATE_YEAR.format(new Date(time));
    }

    public String timeOfFolder() {
        return FORMAT_FOLDER_DATE.format(new Date(time));
    }

    public String timeOfPodcast() {
        return FORMAT_DATE_PODCAST_DETAIL.format(new Date(time));
    }

    /**
     * Gives the detail date when built with fromDetail; otherwise it gives a short Vietnamese
     * relative label, which is empty from three hours on.
     */
    public String toString(Context context) {
        if (fromDetail) {
            // The weekday name is lower-cased so that a single capitalisation rule can be applied
            // next.
            final String TMP = FORMAT_DATE_12_DETAIL.format(new Date(time)).toLowerCase();
            // Sunday is "chủ nhật" while the other weekdays start with "thứ", so upper-casing the
            // first "c" or "t" capitalises the label before the zone suffix is added.
            return ((TMP.toLowerCase().contains("chủ nhật") ? TMP.replaceFirst("c", "C") : TMP.replaceFirst("t", "T")) + " (GMT+7)");
        } else {
            if (hours < 3) {
                if (hours > 0) {
                    // With hours at 1 or 2, minutes lies between 60 and 179, so one of these two
                    // returns is taken; for example, 150 minutes gives "2h trước".
                    if (minutes >= 60 && minutes < 120) {
                        return "1h trước";
                    } else if (minutes >= 120 && minutes < 180) {
                        return "2h trước";
                    }
                }
                // Reached only when hours is 0, that is, under 60 minutes.
                if (minutes > 0) {
                    return minutes + "' trước";
                } else {
                    return seconds > 0 ? "1' trước" : "";
                }
            } else {
                return "";
            }
        }
    }

    /**
     * Same as toString(Context), but with English wording ("ago").
     */
    public String toStringEVnE(Context context) {
        if (fromDetail) {
            // Lower-cases the marker, so a time ending "09:15 PM (GMT+7)" ends "09:15 pm (GMT+7)".
            return FORMAT_DATE_12_DETAIL_ENG.format(new Date(time)).replace("AM", "am").replace("PM", "pm");
        } else {
            if (hours < 3) {
                if (hours > 0) {
                    if (minutes >= 60 && minutes < 120) {
                        return "1h ago";
                    } else if (minutes >= 120 && minutes < 180) {
                        return "2h ago";
                    }
                }
                if (minutes > 0) {
                    return minutes + "' ago";
                } else {
                    return seconds > 0 ? "1' ago" : "";
                }
            } else {
                return "";
            }
        }
    }


    public String toStringFullTime() {
        // Strictly more than 24 whole hours, so 24 h 40 min still takes the hour branch below.
        if (hours > 24) {
            if (formatText != null) return formatText;
            // A different calendar year gives day/month/year; otherwise the label is "Hôm qua"
            // when the yesterday flag is set, else day/month.
            if (notThisYear)
                return formatText = FORMAT_DATE_YEAR.format(new Date(time));
            else {
                if (yesterday)
                    return formatText = "Hôm qua";
                else
                    return formatText = FORMAT_DATE_12.format(new Date(time));
            }
        } else if (hours > 0) {
            // Rounds to the nearest hour using the remainder minutes: 95 minutes has a remainder
            // of 35 and gives "2 giờ trước", and 24 h 40 min gives "25 giờ trước".
            if (minutes % 60 >= 30)
                return (this.hours + 1) + " giờ trước";
            else
                return this.hours + " giờ trước";
        } else {
            // Under an hour, the count of minutes is spelled out with "phút".
            if (minutes > 0) {
                return (minutes) + " phút trước";
            } else {
                return seconds > 0 ? "1 phút trước" : "";
            }
        }
    }

    /**
     * Follows the same rules as toStringFullTime, with the compact "h" and "'" units.
     */
    public String toStringFullTime2() {
        if (hours > 24) {
            if (formatText != null) return formatText;
            if (notThisYear)
                return formatText = FORMAT_DATE_YEAR.format(new Date(time));
            else {
                if (yesterday)
                    return formatText = "Hôm qua";
                else
                    return formatText = FORMAT_DATE_12.format(new Date(time));
            }
        } else if (hours > 0) {
            if (minutes % 60 >= 30)
                return (this.hours + 1) + "h trước";
            else
                return this.hours + "h trước";
        } else {
            if (minutes > 0) {
                return (minutes) + "' trước";
            } else {
                return seconds > 0 ? "1' trước" : "";
            }
        }
    }

    /**
     * English form of toStringFullTime2. Because formatText is shared, if a Vietnamese method ran
     * first, its cached string, such as "Hôm qua", is what this returns.
     */
    public String toStringFullTimeEVnE() {
        if (hours > 24) {
            if (formatText != null) return formatText;
            if (notThisYear)
                return formatText = FORMAT_DATE_YEAR.format(new Date(time));
            else {
                if (yesterday)
                    return formatText = "Yesterday";
                else
                    return formatText = FORMAT_DATE_12.format(new Date(time));
            }
        } else if (hours > 0) {
            if (minutes % 60 >= 30)
                return (this.hours + 1) + "h ago";
            else
                return this.hours + "h ago";
        } else {
            if (minutes > 0) {
                return (minutes) + "' ago";
            } else {
                return seconds > 0 ? "1' ago" : "";
            }
        }
    }

    /**
     * Like toStringFullTime, except that minutes under an hour use the short "'" unit while hours
     * keep "giờ".
     */
    public String toStringFullTimeForLastest() {
        if (hours > 24) {
            if (formatText != null)
                return formatText;
            if (notThisYear)
                return formatText = FORMAT_DATE_YEAR.format(new Date(time));
            else {
                if (yesterday)
                    return formatText = "Hôm qua";
                else
                    return formatText = FORMAT_DATE_12.format(new Date(time));
            }
        } else if (hours > 0) {
            if (minutes % 60 >= 30)
                return (this.hours + 1) + " giờ trước";
            else
                return this.hours + " giờ trước";
        } else {
            if (minutes > 0) {
                return (minutes) + "' trước";
            } else {
                return seconds > 0 ? "1' trước" : "";
            }
        }
    }
    /**
     * Produces the same output as toStringFullTime2.
     */
    public String toStringFullTimeShortHours() {
        if (hours > 24) {
            if (formatText != null)
                return formatText;
            if (notThisYear)
                return formatText = FORMAT_DATE_YEAR.format(new Date(time));
            else {
                if (yesterday)
                    return formatText = "Hôm qua";
                else
                    return formatText = FORMAT_DATE_12.format(new Date(time));
            }
        } else if (hours > 0) {
            if (minutes % 60 >= 30)
                return (this.hours + 1) + "h trước";
            else
                return this.hours + "h trước";
        } else {
            if (minutes > 0) {
                return (minutes) + "' trước";
            } else {
                return seconds > 0 ? "1' trước" : "";
            }
        }
    }

    /**
     * Covers only the first three hours; from 3 hours on it returns an empty string and never a
     * date.
     */
    public String toStringFullTimeSummary() {
        if (hours < 3) {
            if (hours > 0) {
                // hours is 1 or 2 here, so 150 minutes, with a remainder of 30, gives "3h trước".
                if (minutes % 60 >= 30)
                    return (hours + 1) + "h trước";
                else
                    return this.hours + "h trước";
            } else {
                if (minutes > 0) {
                    return (minutes) + "' trước";
                } else {
                    return seconds > 0 ? "1' trước" : "";
                }
            }
        } else
            return "";
    }

    /**
     * Builds the day, then " tháng " and the month, then ", " and the year from the timestamp,
     * ignoring the elapsed-time fields.
     */
    public String toStringTimeShow() {
        // Format.format accepts the long millisecond value directly as a Number.
        String dateNum = FORMAT_DAY.format(time);
        String monthNum = FORMAT_MONTH.format(time);
        String yearNum = FORMAT_YEAR.format(time);
        String result = "";
        if (dateNum != null && !dateNum.trim().equals("")) {
            result += dateNum;
        }
        if (monthNum != null && !monthNum.trim().equals("")) {
            result += (" tháng " + monthNum);
        }
        if (yearNum != null && !yearNum.trim().equals("")) {
            result += (", " + yearNum);
        }
        return result;
    }

    /**
     * @param timeStamp : second
     */
    public TimeRemain(long timeStamp, boolean fromDetail) {
        // fromDetail only affects toString(Context) and toStringEVnE.
        this.fromDetail = fromDetail;
        Calendar cal = Calendar.getInstance();
        long currentMillSec = cal.getTimeInMillis();
        // Seconds are scaled to milliseconds to match the clock.
        long timeMillSec = timeStamp * 1000;
        // The absolute value makes a future timestamp measure the same as a past one.
        long deltams = Math.abs(currentMillSec - timeMillSec);
        long min1 = 1000 * 60;
        // Clamped to one minute, so a 10-second gap becomes 60000 ms, giving hours 0, minutes 1
        // and seconds 60.
        deltams = Math.max(deltams, min1);
        // Integer division truncates: 10,740,000 ms gives hours 2 and minutes 179.
        hours = (int) (deltams / (1000 * 60 * 60));
        minutes = (int) (deltams / (1000 * 60));
        seconds = (int) (deltams / 1000);
        time = timeMillSec;
        // Years are compared as formatted strings in the default time zone.
        notThisYear = !(FORMAT_YEAR.format(currentMillSec).equals(FORMAT_YEAR.format(new Date(time))));

        String monthCurrent = FORMAT_MONTH.format(currentMillSec);
        String monthDate = FORMAT_MONTH.format(new Date(time));
        // notThisMonth keeps its default false when the year differs; in that case the date format
        // is chosen by notThisYear first.
        if (!notThisYear) {
            notThisMonth = !(monthCurrent.equals(monthDate));
        }

        String dayCurrent = FORMAT_DAY.format(currentMillSec);
        String dayDate = FORMAT_DAY.format(new Date(time));
        notToDay = !(dayCurrent.equals(dayDate));

        // Yesterday is decided from day-of-month numbers only within the same year and month: day
        // 14 now and day 13 in the timestamp sets it, and otherwise it stays false.
        if (!notThisYear && !notThisMonth) {
            int dayCurrentNum = Integer.parseInt(dayCurrent);
            int dayDateNum = Integer.parseInt(dayDate);
            yesterday = (dayCurrentNum - dayDateNum == 1);
        }
    }

    @Override
    public String toString() {
        // Passes null; toString(Context) does not read the context.
        return toString(null);
    }
}
