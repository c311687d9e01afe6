package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.base.ViewIds;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.util.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    private static final TimeZone VIETNAM = TimeZone.getTimeZone("Asia/Ho_Chi_Minh");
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

    private static long at(int year, int month, int day) {
        return ZonedDateTime.of(year, month, day, 9, 0, 0, 0, VIETNAM.toZoneId()).toInstant().toEpochMilli();
    }

    /** J17: the calendar's month grid shows under each solar day its lunar day: Tết on 10/2/2024 (1/1), the full moon on 24/2. */
    @Test
    public void monthGridShowsLunarDates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        String header = ((TextView) activity.findViewById(ViewIds.lunar_text)).getText().toString();
        assertTrue(header, header.matches("( {4})?(Mùng|Ngày|Rằm,) \\d+ tháng .+ năm .+"));

        // months run in pairs of cells from January fifty years back; scroll to February 2024
        RecyclerView months = activity.findViewById(ViewIds.calendar_list);
        int first = Calendar.getInstance().get(Calendar.YEAR) - 50;
        months.scrollToPosition(((2024 - first) * 12 + 1) * 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        List<String> shown = Screens.texts(months);
        assertEquals(shown.toString(), "1/1", shown.get(shown.indexOf("10") + 1));
        int fullMoon = shown.subList(shown.indexOf("10"), shown.size()).indexOf("24") + shown.indexOf("10");
        assertEquals("15", shown.get(fullMoon + 1));
    }

    /** The lunar date's wording: "Mùng" for days 1-10, "Ngày" after, named first and last months, leap months, the year's name. */
    @Test
    public void lunarDateWording() {
        assertEquals("Mùng 1 tháng giêng năm Giáp Thìn", TimeUtils.getLunaCalendarString(at(2024, 2, 10)));
        assertEquals("Ngày 30 tháng chạp năm Quý Mão", TimeUtils.getLunaCalendarString(at(2024, 2, 9)));
        assertEquals("Ngày 27 tháng 4 (nhuận) năm Canh Tý", TimeUtils.getLunaCalendarString(at(2020, 6, 18)));
        assertEquals("Mùng 10 tháng 8 năm Giáp Thìn", TimeUtils.getLunaCalendarString(at(2024, 9, 12)));
    }
}
