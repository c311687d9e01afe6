/*
 * Drives the weather screens against the stub server. weather() fetches the same place data the
 * app reads, so every expected temperature and phrase comes from the server. The first test seeds
 * a chosen place and follows the utilities card into the weather screen. The second opens the
 * weather setting screen with no choice stored, picks a place from the location sheet, and checks
 * both the stored pick and the weather passed back in the result. The sheet is found through the
 * activity's fragment manager by sheetList(), because it lives in a dialog fragment and not in the
 * activity's own layout.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.ui.base.ViewIds;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.util.WidgetUtils;

/** Weather setting: the location sheet lists the server's places; a picked place gets its weather from the server, is saved and goes back to the weather screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WeatherSettingActivityTest {

    /** Weather: the utilities card shows the place's temperature, and the felt one as it differs; a tap on it opens the weather screen with the server's weather and its days. */
    @Test
    public void utilitiesCardShowsTheTemperature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Seeding the stored place makes the utilities card load the weather for TP HCM.
        WidgetUtils.setNameLocationChoose(app, "TP HCM"); // as the weather setting leaves a pick
        JsonObject server = weather("TP HCM");
        // The card shows the felt temperature as "Cảm giác như " followed by the server's
        // temperature_feels_like value.
        String felt = "Cảm giác như " + server.get("temperature_feels_like").getAsString();

        UtilitiesActivity utilities = Robolectric.buildActivity(UtilitiesActivity.class).setup().visible().get();
        View root = utilities.getWindow().getDecorView();
        assertTrue("the card shows " + felt, Screens.waitFor(() -> Screens.texts(root).contains(felt)));
        assertTrue(Screens.texts(root).contains(server.get("temperature").getAsString()));

        utilities.findViewById(ViewIds.weatherCard).performClick();
        // Robolectric records the started intent instead of launching it, so the weather screen is
        // built from that intent below.
        Intent open = shadowOf(utilities).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), open.getComponent().getClassName());
        View weather = Robolectric.buildActivity(WeatherActivity.class, open).setup().visible().get().getWindow().getDecorView();
        assertTrue("the weather screen shows " + server.get("temperature"),
                Screens.waitFor(() -> Screens.texts(weather).contains(server.get("temperature").getAsString())));
        // "Hôm nay" is the label the daily list is expected to start with.
        assertTrue("its daily list starts with today", Screens.waitFor(() -> Screens.texts(weather).contains("Hôm nay")));
    }

    @Test
    public void pickedLocationGetsTheServersWeatherAndIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // as WeatherActivity's settings button opens it (no weather loaded yet)
        Activity screen = Robolectric.buildActivity(WeatherSettingActivity.class, new Intent(app, WeatherSettingActivity.class)).setup().visible().get();
        TextView location = screen.findViewById(ViewIds.locationText);
        // With no place stored, the label falls back to Hà Nội.
        assertEquals("no choice yet: Hà Nội", "Hà Nội", location.getText().toString());

        // the sheet takes the server's places when it opens: opened before they came, it is empty, and the user opens it again
        assertTrue("the sheet lists the places", Screens.waitFor(() -> {
            // More than three rows means all four places are bound.
            if (sheetList(screen) != null && sheetList(screen).getChildCount() > 3) return true;
            // Otherwise any open sheet is dismissed and the location row is tapped again, so a
            // sheet opened before the places arrived is replaced by a fresh one. Returning false
            // keeps the poll going.
            for (Fragment f : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) ((DialogFragment) f).dismiss();
            }
            screen.findViewById(ViewIds.locationLayout).performClick();
            return false;
        }));
        RecyclerView places = sheetList(screen);
        List<String> names = Screens.texts(places);
        // the three big cities pinned on top, then the server's other places
        assertEquals(List.of("Hà Nội", "TP HCM", "Đà Nẵng", "Huế"), names);

        // The click goes to the row's itemContainerId view, the one that takes the tap, at the
        // index where TP HCM appears in the list.
        places.getChildAt(names.indexOf("TP HCM")).findViewById(ViewIds.itemContainerId).performClick();
        // The pick is stored only after its weather has loaded, so this waits rather than checking
        // at once.
        assertTrue("the pick is saved once its weather came", Screens.waitFor(() -> "TP HCM".equals(WidgetUtils.getNameLocationChoose(app))));
        assertEquals("TP HCM", location.getText().toString());

        // Going back finishes the screen with RESULT_OK. The result carries the weather as a JSON
        // string under "8_extra_weather_cell" and the place name under "50_location".
        screen.onBackPressed();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        JsonObject back = JsonParser.parseString(shadow.getResultIntent().getStringExtra("8_extra_weather_cell")).getAsJsonObject();
        JsonObject server = weather("TP HCM");
        // Temperature and phrase are compared as strings with the server's data for the same
        // place.
        assertEquals(server.get("temperature").getAsString(), back.get("temperature").getAsString());
        assertEquals(server.get("phrase").getAsString(), back.get("phrase").getAsString());
        assertEquals("TP HCM", shadow.getResultIntent().getStringExtra("50_location"));
    }

    private static RecyclerView sheetList(Activity screen) {
        // Returns the result list of the first dialog fragment whose view exists, or null while no
        // sheet is showing. Callers poll on this null.
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                return f.getView().findViewById(ViewIds.resultListId);
            }
        }
        return null;
    }

    private static JsonObject weather(String place) throws Exception {
        // The place is URL-encoded, so a space in "TP HCM" reaches the server as "+". The body is
        // read as UTF-8, the "data" object is returned, and try-with-resources closes the stream.
        try (InputStream in = new URL(StubServer.url("/api/weather?location=" + URLEncoder.encode(place, "UTF-8"))).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
