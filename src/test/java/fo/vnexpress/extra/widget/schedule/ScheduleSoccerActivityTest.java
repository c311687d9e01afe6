/*
 * Robolectric tests of the football schedule flow, run against a stub server.
 * ScheduleSoccerActivity starts empty and opens MatchActivity for a result. After following a team
 * there and returning, the schedule page loads a URL carrying that team's id. A second test opens
 * MatchActivity straight on a requested page. rows and teams read the team list from the pager's
 * page view.
 */
package fo.vnexpress.extra.widget.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.widget.TeamFull;
import fpt.vnexpress.core.util.ClassUtils;

/** Football schedule: nothing followed shows the empty view; a team followed in MatchActivity (teams from the server's leagues) puts its id in the schedule page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScheduleSoccerActivityTest {

    @Test
    public void teamFollowedInMatchScreenShowsItsSchedule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // as the home feed's schedule box opens it
        ScheduleSoccerActivity schedule = Robolectric.buildActivity(ScheduleSoccerActivity.class,
                new Intent(app, ClassUtils.getActivityScheduleSoccer(app))).setup().visible().get();
        WebView page = schedule.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, page.getVisibility());
        // opening it loads the server's leagues and their teams
        assertTrue(Screens.waitFor(() -> TeamFull.getAllTeams(app, 0, -1).size() == 2));

        schedule.findViewById(R.id.button_add).performClick();
        ShadowActivity shadow = shadowOf(schedule);
        // The add button starts MatchActivity for a result. That captured intent builds the
        // MatchActivity below and is later answered with a result.
        ShadowActivity.IntentForResult open = shadow.getNextStartedActivityForResult();
        assertEquals(MatchActivity.class.getName(), open.intent.getComponent().getClassName());

        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, open.intent).setup().visible().get();
        ViewPager pager = match.findViewById(R.id.view_pager);
        pager.setCurrentItem(0);
        // Four texts are expected: each of the two teams followed by its follow label, as the next
        // assertion lists.
        assertTrue(Screens.waitFor(() -> teams(match).size() == 4));
        assertEquals(List.of("Home FC", "Theo dõi", "City United", "Theo dõi"), teams(match));

        // Advances the main looper by 500 ms so that work posted with a delay runs before the row
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((ViewGroup) rows(match)).getChildAt(0).performClick();
        // Tapping the first row changes that row's label, the second text, to the followed
        // wording.
        assertTrue("the row shows the team followed", Screens.waitFor(() -> teams(match).get(1).equals("Đang theo dõi")));
        match.onBackPressed();
        // Robolectric does not deliver results by itself, so this feeds the schedule its activity
        // result. The schedule refreshes even on RESULT_CANCELED.
        shadow.receiveResult(open.intent, Activity.RESULT_CANCELED, null);

        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, schedule.findViewById(R.id.empty_view).getVisibility());
        // The id at the end of the URL is the id of the team in the first row, the one followed
        // above.
        assertEquals("https://scores.example/component/lichthidau/team_id/11", shadowOf(page).getLastLoadedUrl());
    }

    /** A launch that asks for a page opens on it, with its tab in bold, though nothing is followed. */
    @Test
    public void matchScreenOpensOnTheRequestedPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        MatchActivity match = Robolectric.buildActivity(MatchActivity.class,
                new Intent(app, MatchActivity.class).putExtra("7_extra_position", 2)).setup().visible().get();
        // Runs the main looper's pending work so that the page selection posted during startup has
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) match.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(Typeface.BOLD, ((TextView) match.findViewById(R.id.third_tab)).getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, ((TextView) match.findViewById(R.id.first_tab)).getTypeface().getStyle());
    }

    private static View rows(MatchActivity match) {
        // Looks up the view with id 3002 inside the pager and returns its first child, whose
        // children hold the team rows. If that view is absent, the cast or getChildAt throws.
        return ((ViewGroup) match.findViewById(R.id.view_pager).findViewById(3002)).getChildAt(0);
    }

    private static List<String> teams(MatchActivity match) {
        return Screens.texts(rows(match));
    }
}
