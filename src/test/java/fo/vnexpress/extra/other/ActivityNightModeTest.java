/*
 * Tests the night-mode setting screen: the code each choice saves, the theme that takes effect,
 * the screen reopening on the saved choice, and the choice reaching the reader's account on the
 * server. The first test runs with the device in night mode, so the "system" choice has a theme to
 * copy. The second test reads the account back through the server's session route via darkMode,
 * because the upload on close is asynchronous.
 */
package fo.vnexpress.extra.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.ConfigUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityNightModeTest {

    /** Saved codes 0 dark, 1 light, 2 system; "system" copies the device's theme at the tap, and the screen reopens on the saved choice. */
    @Test
    @Config(qualifiers = "+night")
    public void eachChoiceSavesItsCodeAndTheEffectiveTheme() throws Exception {
        // The "+night" qualifier on this test puts the device in dark theme.
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        ActivityNightMode activity = Robolectric.buildActivity(ActivityNightMode.class).setup().get();

        // Light is saved as code 1 and turns night mode off, although the device itself is dark.
        activity.findViewById(R.id.radioSecond).performClick();
        assertEquals(1, ConfigUtils.getSettingNightMode(context));
        assertFalse(ConfigUtils.isNightMode(context));

        activity.findViewById(R.id.radioFirst).performClick();
        assertEquals(0, ConfigUtils.getSettingNightMode(context));
        assertTrue(ConfigUtils.isNightMode(context));
        // Choosing dark clears the light choice, since only one choice is checked at a time.
        assertFalse(((RadioButton) activity.findViewById(R.id.radioSecond)).isChecked());
        // The root's background changes to the night color at once, without reopening the screen.
        assertEquals(context.getColor(R.color.back_night_mode),
                ((ColorDrawable) activity.findViewById(R.id.nightModeRoot).getBackground()).getColor());

        // Going through light first means the night mode seen after the "system" tap comes from
        // the device's night qualifier and is not left over from the dark choice.
        activity.findViewById(R.id.radioSecond).performClick();
        activity.findViewById(R.id.radioThird).performClick();
        assertEquals(2, ConfigUtils.getSettingNightMode(context));
        assertTrue(ConfigUtils.isNightMode(context));

        // A new activity reads the saved code 2 and checks the third choice.
        ActivityNightMode reopened = Robolectric.buildActivity(ActivityNightMode.class).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(R.id.radioThird)).isChecked());
        assertFalse(((RadioButton) reopened.findViewById(R.id.radioFirst)).isChecked());
    }

    /** Closing the screen sends the settings, with the theme code, to the signed-in reader's account on the server. */
    @Test
    public void closingSendsTheChoiceToTheReadersAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        // The signed-in reader's token is needed later to read the account back.
        User reader = Accounts.signIn("night.reader@mail.example");

        ActivityNightMode activity = Robolectric.buildActivity(ActivityNightMode.class).setup().get();
        activity.findViewById(R.id.radioFirst).performClick();
        // Closing through the back button is what sends the settings to the server.
        activity.findViewById(R.id.btnBack).performClick();

        // The upload is asynchronous, so the test polls the server until the account shows code
        // "0".
        assertTrue("the server's account has dark_mode 0", Screens.waitFor(() -> "0".equals(darkMode(reader))));
    }

    /** setting_config.dark_mode of the settings the server holds for the reader, or null. */
    private static String darkMode(User reader) {
        // The server's session route is read with the reader's token.
        try (InputStream in = new URL(StubServer.url("/api/user/session?token=" + reader.token)).openStream()) {
            JsonObject profile = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("profile");
            // The profile's "setting" field is itself a JSON string, so it is parsed a second time
            // before setting_config.dark_mode is read.
            return JsonParser.parseString(profile.get("setting").getAsString()).getAsJsonObject()
                    .getAsJsonObject("setting_config").get("dark_mode").getAsString();
        } catch (Exception e) {
            // Any failure, such as a missing field or a failed request, gives null, so waitFor
            // keeps polling instead of failing on the first try.
            return null;
        }
    }
}
