/*
 * Drives the savings-rate bank picker end to end under Robolectric. The first test signs a user in
 * and seeds the banks' offline preference store from the stub server's own bank list. It then
 * narrows the grid with search text, taps the one match, and checks the result Intent, the locally
 * stored followed bank and the server's follow list. The second test only builds the compare
 * screen and checks the URL its WebView loaded. Both helpers read the stub server: banks() reaches
 * into NewsStore's private misc field by reflection, and bankFollows() keeps the type 2 follow
 * entries.
 */
package fo.vnexpress.extra.widget.savings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.widget.Bank;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.FollowUtils;
import server.NewsStore;
import server.StubNewsServer;

/** Savings rates: the bank picker lists and searches the banks, a picked bank is saved, followed on the server and handed back; the compare screen opens the rate table page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ChooseBankActivityTest {

    @Test
    public void pickedBankIsSavedFollowedAndHandedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // The signed-in user's id and token are reused below to query the server's follow list.
        User user = Accounts.signIn("saver@mail.example");
        // the banks' offline store, one JSON per bank under its order (nothing in the recovered code fills it)
        SharedPreferences.Editor offline = Bank.getSharedPreferencesOffline(app).edit();
        // Each bank is stored as its full JSON under its "stt" value; the grid below is expected
        // in the banks' order.
        for (JsonElement bank : banks()) offline.putString(bank.getAsJsonObject().get("stt").getAsString(), bank.toString());
        // commit() writes synchronously, so the store is filled before the activity reads it
        // during setup().
        offline.commit();

        // as the savings box on the home feed opens it
        ChooseBankActivity screen = Robolectric.buildActivity(ChooseBankActivity.class,
                new Intent(app, ClassUtils.getActivityChooseBank(app))).setup().visible().get();
        RecyclerView grid = screen.findViewById(R.id.bank_list);
        // Polled because the grid fills after setup returns; three rows match the three banks
        // seeded above.
        assertTrue(Screens.waitFor(() -> grid.getChildCount() == 3));
        assertEquals("in the banks' order", List.of("Harbor Bank", "River Bank", "Hill Savings"), Screens.texts(grid));

        ((EditText) screen.findViewById(R.id.search_box)).setText("river");
        // Lowercase "river" must narrow the grid to the single "River Bank" row, so the filter
        // ignores case.
        assertTrue(Screens.waitFor(() -> Screens.texts(grid).equals(List.of("River Bank"))));
        grid.getChildAt(0).findViewById(R.id.bank_container).performClick();
        // The tap finishes the screen; its result code and Intent are read from the shadow only
        // after that.
        assertTrue(Screens.waitFor(screen::isFinishing));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The picked bank travels as a JSON string under "43_bank" and is parsed back with the
        // app's shared Gson.
        Bank picked = AppUtils.GSON.fromJson(shadowOf(screen).getResultIntent().getStringExtra("43_bank"), Bank.class);
        assertEquals("River Bank", picked.name_bank);
        // rate_12 is a float; the 0.001 delta absorbs float rounding.
        assertEquals(5.0f, picked.rate_12, 0.001f);
        assertEquals("River Bank", FollowUtils.getBankFollow(app).name_bank);
        // followed on the server: only the picked bank (type 2) is left
        String follows = "/api/follow/list?user_id=" + user.id + "&token=" + user.token;
        // Polled because the follow call is asynchronous; the object_ids of type 2 follows must be
        // exactly [2], one bank follow with id 2.
        assertTrue(Screens.waitFor(() -> bankFollows(follows).equals(List.of(2))));
    }

    @Test
    public void compareScreenOpensTheRateTablePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity compare = Robolectric.buildActivity(CompareBankActivity.class,
                new Intent(app, ClassUtils.getActivityCompareBank(app))).setup().get();
        // Only the suffix of the last loaded URL is checked, so the host part may come from
        // configuration.
        String url = shadowOf((WebView) compare.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/component/bank_interest_rate_widget"));
    }

    /**
     * Collects object_id of every follow entry whose type is 2, in the server's order; an empty
     * server list gives an empty list.
     */
    private static List<Integer> bankFollows(String path) {
        List<Integer> ids = new ArrayList<>();
        try {
            for (JsonElement f : Screens.data(path)) {
                if (f.getAsJsonObject().get("type").getAsInt() == 2) ids.add(f.getAsJsonObject().get("object_id").getAsInt());
            }
        } catch (Exception e) {
            // Any failure reading the server becomes an unchecked AssertionError, so the helper
            // needs no throws clause and fits inside the waitFor lambda.
            throw new AssertionError(e);
        }
        return ids;
    }

    private static Iterable<JsonElement> banks() throws ReflectiveOperationException {
        // misc is private to NewsStore, so it is read by reflection; setAccessible must come
        // before get or an IllegalAccessException is thrown.
        Field misc = NewsStore.class.getDeclaredField("misc");
        misc.setAccessible(true);
        // Returns the "banks" array of the live store object, so the seeded data matches what the
        // stub server serves.
        return ((JsonObject) misc.get(StubNewsServer.store())).getAsJsonArray("banks");
    }
}
