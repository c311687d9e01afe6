/*
 * Checks the edition picker's confirm button and what confirming does. The app is set to run as
 * the other edition, and the test toggles between the two options. Confirm is clickable only while
 * the option that differs from the current edition is selected. Confirming the VnExpress option
 * must store that choice, start the class named by the class_activity_main string and finish the
 * picker.
 */
package fo.vnexpress.home.evne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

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
public class EditionAppActivityEVnETest {

    /** Confirm stays off for the edition the app runs as; confirming the other one saves it and opens that edition's main screen. */
    @Test
    public void confirmingTheOtherEditionSavesItAndOpensItsMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        // Sets the app to the non-VnExpress edition, so the vne option is the one that differs
        // from it.
        ConfigUtils.setChooseAppVnExpress(context, false);
        // the menu's edition entry opens it
        EditionAppActivityEVnE activity = Robolectric.buildActivity(EditionAppActivityEVnE.class,
                new Intent(context, EditionAppActivityEVnE.class)).setup().get();
        View confirm = activity.findViewById(R.id.confirmButton);
        // Nothing has been picked yet, so confirm starts unclickable.
        assertFalse(confirm.isClickable());

        activity.findViewById(R.id.vneOption).performClick();
        assertTrue(confirm.isClickable());
        activity.findViewById(R.id.evneOption).performClick();
        // Picking the edition already in use turns confirm off again.
        assertFalse(confirm.isClickable());
        activity.findViewById(R.id.vneOption).performClick();
        confirm.performClick();

        // Confirming saved the choice, so the app now reports itself as VnExpress.
        assertTrue(ConfigUtils.isVnExpressApp(context));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the main screen was not started", next);
        // The expected class name comes from a string resource, so the target follows whatever
        // class that resource names.
        assertEquals(context.getString(R.string.class_activity_main), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
