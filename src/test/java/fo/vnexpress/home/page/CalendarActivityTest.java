/*
 * Checks the calendar screen end to end under Robolectric and its lunar date text. The first test
 * taps the utilities screen's card and builds the calendar from the recorded intent. It then
 * checks the header, scrolls the month list to a fixed February and reads the lunar day under each
 * solar day, and finally taps the settings button. The second test calls
 * TimeUtils.getLunaCalendarString directly on fixed instants. The before and after hooks swap the
 * JVM default time zone to Vietnam's and back, so results that depend on the default zone are the
 * same on any machine.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui.base.ViewIds;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.util.TimeUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CalendarActivityTest {
    /**
     * Used both as the test's default zone and to build the instants in at(), so each instant
     * lands on the intended local day.
     */
    private static final TimeZone VIETNAM = TimeZone.getTimeZone("Asia/Ho_Chi_Minh");
    /**
     * Holds the default zone from before the test so restoreZone can put it back; otherwise the
     * changed default would carry over to later tests in the same JVM.
     */
    private TimeZone previous;

    @Before
    public void inVietnam() {
        previous = TimeZone.getDefault();
        TimeZone.setDefault(VIETNAM);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(previous);
    }

    /** The lunar day shown in each day cell under a view, by the cell's solar day. */
    private static Map<String, String> lunarDays(View view, Map<String, String> lunarOf) {
        // A view with the day-background id counts as a day cell: its two texts are recorded and
        // its children are not searched. Any other group is walked child by child, and leaves that
        // are not cells are ignored. When a solar day appears twice, the last cell's lunar text is
        // kept.
        if (view.getId() == ViewIds.dayBackground) {
            lunarOf.put(((TextView) view.findViewById(ViewIds.solarDayText)).getText().toString(),
                    ((TextView) view.findViewById(ViewIds.lunarDayText)).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lunarDays(((ViewGroup) view).getChildAt(i), lunarOf);
            }
        }
        // Returns the same map it was given, so results from several subtrees can build up in one
        // map.
        return lunarOf;
    }

    /**
     * Gives the epoch millis of 09:00 local time on that day in the Vietnam zone, with the month
     * 1-based as ZonedDateTime takes it.
     */
    private static long at(int year, int month, int day) {
        return ZonedDateTime.of(year, month, day, 9, 0, 0, 0, VIETNAM.toZoneId()).toInstant().toEpochMilli();
    }

    /** The utilities screen opens the calendar, whose month grid shows under each solar day its lunar day: Tết on 10/2/2024 (1/1), the full moon on 24/2; its settings button opens the settings. */
    @Test
    public void monthGridShowsLunarDates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        UtilitiesActivity utilities = Robolectric.buildActivity(UtilitiesActivity.class).setup().get();
        // Moves the main looper's clock on by 1.5 s so the utilities screen's posted work runs
        // before the card is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        utilities.findViewById(ViewIds.calendarCard).performClick();
        // Robolectric records started activities instead of launching them, so the calendar is
        // built by hand from this intent.
        Intent opened = shadowOf(utilities).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), opened.getComponent().getClassName());

        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, opened).setup().get();
        String header = ((TextView) activity.findViewById(ViewIds.lunar_text)).getText().toString();
        // The pattern allows an optional four-space indent, then "Mùng", "Ngày" or "Rằm," with a
        // day number, month and year words. It has to accept any day because the test does not fix
        // the clock.
        assertTrue(header, header.matches("( {4})?(Mùng|Ngày|Rằm,) \\d+ tháng .+ năm .+"));

        // months run in pairs of cells from January fifty years back; scroll to February 2024
        RecyclerView months = activity.findViewById(ViewIds.calendar_list);
        // The list starts fifty years before the current year, so the target month's index moves
        // with the clock and has to be computed.
        int first = Calendar.getInstance().get(Calendar.YEAR) - 50;
        // Each month takes two adapter positions, its title and then its grid, and February is
        // month index 1. With 49 years between the first year and the target, the title sits at
        // (49 * 12 + 1) * 2 = 1178.
        months.scrollToPosition(((2024 - first) * 12 + 1) * 2);
        // Lets the scroll and layout finish so the target rows are attached as children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // the month's title cell is followed by its grid, where each day cell shows its solar day and its lunar day
        Map<String, String> lunarOf = new HashMap<>();
        // The bound i + 1 < count keeps the grid after a matching title inside the attached
        // children; a title that is the last attached child is skipped.
        for (int i = 0; i + 1 < months.getChildCount(); i++) {
            if (Screens.texts(months.getChildAt(i)).contains("Tháng 2, 2024")) {
                lunarOf = lunarDays(months.getChildAt(i + 1), lunarOf);
            }
        }
        // Keys are the solar days as text. Values are what the cells print: "22/12" and "1/1"
        // carry both day and month, while "15" carries the day alone.
        assertEquals("22/12", lunarOf.get("1"));
        assertEquals("1/1", lunarOf.get("10"));
        assertEquals("15", lunarOf.get("24"));

        // the toolbar's settings button shows its icon, and a tap opens the calendar's settings
        android.widget.ImageView settings = activity.findViewById(ViewIds.settings_button);
        // The width check also requires the button to have been laid out with a nonzero size,
        // which a drawable alone would not show.
        assertTrue("the settings button shows", settings.getDrawable() != null && settings.getWidth() > 0);
        settings.performClick();
        // This intent comes from the calendar activity's own shadow, not the utilities one.
        assertEquals(CalendarSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The lunar date's wording: "Mùng" for days 1-10, "Ngày" after, named first and last months, leap months, the year's name. */
    @Test
    public void lunarDateWording() {
        // The four cases cover day 1 ("Mùng"), day 30 of the month named "chạp", a leap month
        // marked "(nhuận)", and day 10, which still uses "Mùng".
        assertEquals("Mùng 1 tháng giêng năm Giáp Thìn", TimeUtils.getLunaCalendarString(at(2024, 2, 10)));
        assertEquals("Ngày 30 tháng chạp năm Quý Mão", TimeUtils.getLunaCalendarString(at(2024, 2, 9)));
        assertEquals("Ngày 27 tháng 4 (nhuận) năm Canh Tý", TimeUtils.getLunaCalendarString(at(2020, 6, 18)));
        assertEquals("Mùng 10 tháng 8 năm Giáp Thìn", TimeUtils.getLunaCalendarString(at(2024, 9, 12)));
    }
}
