package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.util.ConfigUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppSettingActivityTest {

    /** J11: the settings screen's night choice switches the theme setting and the screen, and tells its opener. */
    @Test
    public void nightChoiceSwitchesTheThemeSettingAndTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        // the menu opens it for a result (request code 27)
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class, new Intent(context, AppSettingActivity.class)).setup().get();
        shadowOf(activity).setIsTaskRoot(false);
        assertFalse(ConfigUtils.isNightMode(context));

        activity.findViewById(R.id.textNight).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ConfigUtils.isNightMode(context));
        assertEquals(0, ConfigUtils.getSettingNightMode(context));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textCheckedNight).getVisibility());
        assertEquals(context.getColor(R.color.back_night_mode),
                ((ColorDrawable) activity.findViewById(R.id.contentView).getBackground()).getColor());

        // the toolbar's back arrow
        SortCateActivityTest.find(activity.findViewById(R.id.toolbar), ImageButton.class).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
