/*
 * Converts a solar date to a lunar one in steps. jdFromDate turns the date into a day number;
 * newMoon and getNewMoonDay give the local day of each new moon; sunLongitude and getSunLongitude
 * place a day in one of twelve solar sectors. solarToLunar finds the new moon that starts the
 * date's month, places it between the starts of two 11th months, and counts months from the
 * earlier one, with getLeapMonthOffset locating the leap month in a 13-month year. All methods are
 * static and keep no state.
 */
package fpt.vnexpress.core.helper;

/**
 * Solar to lunar (Vietnamese calendar) dates, computed from the astronomical new moons and the
 * sun's longitude (the method of the public-domain Vietnamese lunar calendar algorithm).
 */
public class LunarConverter {
    /**
     * Mean length of a lunar month in days; dividing a span of days by it estimates how many new
     * moons have passed.
     */
    private static final double SYNODIC_MONTH = 29.530588853;

    /** The Julian day number of a date of the Gregorian (or, before 1582, Julian) calendar. */
    static int jdFromDate(int dd, int mm, int yy) {
        // Example: 1 January 2000 gives a = 1, y = 6799, m = 10 and jd = 2451545. Counting from
        // March as month 0 puts the leap day at the end of the counted year.
        int a = (14 - mm) / 12;
        int y = yy + 4800 - a;
        int m = mm + 12 * a - 3;
        int jd = dd + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
        if (jd < 2299161) {
            // A result below 2299161 is recomputed with the Julian leap rule, without the century
            // corrections.
            jd = dd + (153 * m + 2) / 5 + 365 * y + y / 4 - 32083;
        }
        return jd;
    }

    /** The Julian day of the k-th new moon after 1900-01-01. */
    private static double newMoon(int k) {
        double t = k / 1236.85;
        double t2 = t * t;
        double t3 = t2 * t;
        double dr = Math.PI / 180;
        double jd1 = 2415020.75933 + 29.53058868 * k + 0.0001178 * t2 - 0.000000155 * t3;
        jd1 += 0.00033 * Math.sin((166.56 + 132.87 * t - 0.009173 * t2) * dr);
        double m = 359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t3;
        double mpr = 306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t3;
        double f = 21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t3;
        double c1 = (0.1734 - 0.000393 * t) * Math.sin(m * dr) + 0.0021 * Math.sin(2 * dr * m);
        c1 = c1 - 0.4068 * Math.sin(mpr * dr) + 0.0161 * Math.sin(dr * 2 * mpr);
        c1 = c1 - 0.0004 * Math.sin(dr * 3 * mpr);
        c1 = c1 + 0.0104 * Math.sin(dr * 2 * f) - 0.0051 * Math.sin(dr * (m + mpr));
        c1 = c1 - 0.0074 * Math.sin(dr * (m - mpr)) + 0.0004 * Math.sin(dr * (2 * f + m));
        c1 = c1 - 0.0004 * Math.sin(dr * (2 * f - m)) - 0.0006 * Math.sin(dr * (2 * f + mpr));
        c1 = c1 + 0.0010 * Math.sin(dr * (2 * f - mpr)) + 0.0005 * Math.sin(dr * (2 * mpr + m));
        double deltaT;
        if (t < -11) {
            deltaT = 0.001 + 0.000839 * t + 0.0002261 * t2 - 0.00000845 * t3 - 0.000000081 * t * t3;
        } else {
            deltaT = -0.000278 + 0.000265 * t + 0.000262 * t2;
        }
        return jd1 + c1 - deltaT;
    }

    private static int getNewMoonDay(int k, double timeZone) {
        // Adding 0.5 and the zone's fraction of a day to newMoon's value before flooring gives the
        // whole local day number of the new moon.
        return (int) Math.floor(newMoon(k) + 0.5 + timeZone / 24);
    }

    /** The sun's longitude (radians) at the Julian day jdn. */
    private static double sunLongitude(double jdn) {
        double t = (jdn - 2451545.0) / 36525;
        double t2 = t * t;
        double dr = Math.PI / 180;
        double m = 357.52910 + 35999.05030 * t - 0.0001559 * t2 - 0.00000048 * t * t2;
        double l0 = 280.46645 + 36000.76983 * t + 0.0003032 * t2;
        double dl = (1.914600 - 0.004817 * t - 0.000014 * t2) * Math.sin(dr * m);
        dl = dl + (0.019993 - 0.000101 * t) * Math.sin(dr * 2 * m) + 0.000290 * Math.sin(dr * 3 * m);
        double l = (l0 + dl) * dr;
        return l - Math.PI * 2 * Math.floor(l / (Math.PI * 2));
    }

    /** Which of the 12 major solar terms the day falls in (0..11). */
    private static int getSunLongitude(int dayNumber, double timeZone) {
        // The sun is measured at the local midnight that starts the day, which is 0.5 day back and
        // then shifted by the zone. Multiplying by 6/π splits the circle into twelve 30° sectors,
        // so the result is 0 to 11.
        return (int) Math.floor(sunLongitude(dayNumber - 0.5 - timeZone / 24) / Math.PI * 6);
    }

    /** The first day of the 11th lunar month (the one holding the winter solstice) of year yy. */
    private static int getLunarMonth11(int yy, double timeZone) {
        // The days from 2415021, the base newMoon counts from, to 31 December, divided by the
        // month length, give the index k of the last new moon near the end of the year.
        double off = jdFromDate(31, 12, yy) - 2415021;
        int k = (int) Math.floor(off / SYNODIC_MONTH);
        int nm = getNewMoonDay(k, timeZone);
        // A new moon in sector 9 or later falls after the sun entered that sector, so the month
        // that holds the start of the sector began one new moon earlier.
        if (getSunLongitude(nm, timeZone) >= 9) {
            nm = getNewMoonDay(k - 1, timeZone);
        }
        return nm;
    }

    /** Which month after the 11th month a11 is the leap month. */
    private static int getLeapMonthOffset(int a11, double timeZone) {
        int k = (int) Math.floor((a11 - 2415021.076998695) / SYNODIC_MONTH + 0.5);
        int last;
        int i = 1;
        int arc = getSunLongitude(getNewMoonDay(k + i, timeZone), timeZone);
        // Moves forward month by month until two month starts fall in the same sector, which means
        // that month holds no sector change; i = 14 stops the loop. Example: if month starts 1, 2
        // and 3 give sectors 10, 11 and 11, the loop ends with i = 3 and returns 2.
        do {
            last = arc;
            i++;
            arc = getSunLongitude(getNewMoonDay(k + i, timeZone), timeZone);
        } while (arc != last && i < 14);
        return i - 1;
    }

    /**
     * The lunar date of a solar date at the given time zone (hours east of UTC, 7 for Vietnam):
     * {day, month, year, 1 if the month is a leap month else 0}.
     */
    public static int[] solarToLunar(int dd, int mm, int yy, double timeZone) {
        int dayNumber = jdFromDate(dd, mm, yy);
        // k estimates the last new moon before the date. If the day of new moon k+1 is still after
        // the date, the month began at new moon k.
        int k = (int) Math.floor((dayNumber - 2415021.076998695) / SYNODIC_MONTH);
        int monthStart = getNewMoonDay(k + 1, timeZone);
        if (monthStart > dayNumber) {
            monthStart = getNewMoonDay(k, timeZone);
        }
        int a11 = getLunarMonth11(yy, timeZone);
        int b11 = a11;
        int lunarYear;
        // If yy's 11th month starts on or after this month, the date lies between the 11th months
        // of yy-1 and yy. Otherwise it lies between those of yy and yy+1, and the lunar year is
        // set to yy+1 for now.
        if (a11 >= monthStart) {
            lunarYear = yy;
            a11 = getLunarMonth11(yy - 1, timeZone);
        } else {
            lunarYear = yy + 1;
            b11 = getLunarMonth11(yy + 1, timeZone);
        }
        int lunarDay = dayNumber - monthStart + 1;
        // n months last between 29n and 30n days, so dividing by 29 and flooring gives n for any n
        // below 29.
        int diff = (int) Math.floor((monthStart - a11) / 29.0);
        int lunarLeap = 0;
        int lunarMonth = diff + 11;
        // More than 365 days between the two 11th months means 13 months, so one of them is a leap
        // month. The months from it onward are numbered one lower, and the leap month itself
        // repeats the number before it, with the leap flag set.
        if (b11 - a11 > 365) {
            int leapMonthDiff = getLeapMonthOffset(a11, timeZone);
            if (diff >= leapMonthDiff) {
                lunarMonth = diff + 10;
                if (diff == leapMonthDiff) {
                    lunarLeap = 1;
                }
            }
        }
        if (lunarMonth > 12) {
            lunarMonth = lunarMonth - 12;
        }
        // Months 11 and 12 found within the first months after a11 belong to the lunar year that
        // began earlier. Example: a date in early January whose month is diff = 1 gets month 12,
        // and lunarYear drops back by one.
        if (lunarMonth >= 11 && diff < 4) {
            lunarYear -= 1;
        }
        return new int[]{lunarDay, lunarMonth, lunarYear, lunarLeap};
    }
}
