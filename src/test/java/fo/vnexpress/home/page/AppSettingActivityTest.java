/*
 * Tests the night theme choice in AppSettingActivity, alone and as seen from a running main
 * screen. The first test taps the night option and checks the stored settings, the check mark, the
 * content background colour, and that back finishes with RESULT_OK. The second starts the app from
 * the launcher and opens settings through the main screen's menu. It drives the main activity's
 * lifecycle by hand around the settings screen, hands the result back and expects the category
 * strip to be drawn in the night colour. stripColour renders the whole window to a bitmap and
 * samples one pixel of the strip.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.util.ConfigUtils;
import fr.fentefen.vnexpress.AppStartTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppSettingActivityTest {

    /** The settings screen's night choice switches the theme setting and the screen, and tells its opener. */
    @Test
    public void nightChoiceSwitchesTheThemeSettingAndTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        // the menu opens it for a result (request code 27)
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class, new Intent(context, AppSettingActivity.class)).setup().get();
        // Marked as not the task root, as when the menu opened it above the main screen.
        shadowOf(activity).setIsTaskRoot(false);
        assertFalse(ConfigUtils.isNightMode(context));

        activity.findViewById(R.id.textNight).performClick();
        // Runs the work the click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ConfigUtils.isNightMode(context));
        assertEquals(0, ConfigUtils.getSettingNightMode(context));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textCheckedNight).getVisibility());
        // The background is read as a ColorDrawable; it must match the night background colour
        // resource.
        assertEquals(context.getColor(R.color.back_night_mode),
                ((ColorDrawable) activity.findViewById(R.id.contentView).getBackground()).getColor());

        // the toolbar's back arrow
        SortCateActivityTest.find(activity.findViewById(R.id.toolbar), ImageButton.class).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** From the launcher: the menu's settings, "Tối", back; the running main screen's category strip turns dark. */
    @Test
    public void nightChoiceDarkensTheRunningMainScreensStrip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        // The real launch path, so the main screen and its pager are the ones a user gets.
        Activity main = AppStartTest.startFromLauncher(context);
        View home = main.findViewById(R.id.viewPager);
        // Waits until the category strip exists in the home pager and is shown, so it can be
        // drawn.
        assertTrue(Screens.waitFor(() -> home.findViewById(R.id.tabCateView) != null && home.findViewById(R.id.tabCateView).isShown()));
        // The strip starts in the day colour, so a later change can only come from the night
        // choice.
        assertEquals(context.getColor(R.color.back_normal), stripColour(main));

        // The view with literal id 1238 in the bottom navigation is clicked; after that the
        // settings entry appears in the pager.
        main.findViewById(R.id.bottomNavigation).findViewById(1238).performClick();
        assertTrue(Screens.waitFor(() -> home.findViewById(R.id.layoutAppSettings) != null));
        home.findViewById(R.id.layoutAppSettings).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // The main activity's controller is read from its shadow by reflection, so its lifecycle
        // can be driven around the settings screen.
        ActivityController<?> mainLife = ReflectionHelpers.getField(shadowOf(main), "controller");
        // Pause and stop the main screen, as Android does when settings covers it.
        mainLife.pause().stop();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, open.intent).setup().get();
        settings.findViewById(R.id.textNight).performClick();
        settings.onBackPressed();
        // Restart, then deliver the result, then resume: Android delivers results before onResume,
        // so the main screen sees the result before it resumes.
        mainLife.restart();
        shadowOf(main).receiveResult(open.intent, shadowOf(settings).getResultCode(), null);
        mainLife.resume();

        // The view with literal id 1234 in the bottom navigation is clicked before the strip is
        // sampled.
        main.findViewById(R.id.bottomNavigation).findViewById(1234).performClick();
        // Polled because the strip may be recoloured after resume or on a later frame.
        assertTrue("the strip turns dark", Screens.waitFor(() -> stripColour(main) == context.getColor(R.color.back_night_mode)));
    }

    /** The colour drawn at the middle of the category strip, a little below its top (above the tab names). */
    private static int stripColour(Activity main) {
        // The whole decor view is drawn, so the sampled pixel is the composited colour, parents'
        // backgrounds included.
        View root = main.getWindow().getDecorView();
        View strip = main.findViewById(R.id.tabCateView);
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        // ARGB_8888 keeps full colour, so getPixel can be compared exactly with the colour
        // resources.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Samples the strip's horizontal middle, 6 px below its top in window coordinates; e.g. a
        // strip at x 0, y 200, 1233 px wide is sampled at (616, 206).
        return shot.getPixel(at[0] + strip.getWidth() / 2, at[1] + 6);
    }
}
