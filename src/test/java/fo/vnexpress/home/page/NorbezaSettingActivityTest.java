/*
 * Runs two your-news flows against StubServer. The first signs a new reader up through the
 * registration screen and follows a topic from its own screen. It then walks from the launcher's
 * Search tab through account settings into the settings, picks two search results and saves, and a
 * fresh login reads the follows back. The second empties the reader's list through the server's
 * update endpoint, opens the settings from account settings and picks three results. follow()
 * types a query and taps the matching row, and followed() reads saved topic ids from the stored
 * user, so every check goes through the user the app keeps.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui.base.ViewIds;
import fo.vnexpress.home.page.account.AccountSettingActivity;
import fo.vnexpress.topic.ActivityTopicDetail;
import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.LoginHolder;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.page.ActivityRegister;
import fr.fentefen.vnexpress.AppStartTest;

/**
 * A reader who signed up in the app starts with the site's default folders, follows a topic from its screen, then
 * opens the your-news settings from the launcher (the Search tab's account block, its favourites row), finds a folder
 * and a second topic there and saves them; the server keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class NorbezaSettingActivityTest {

    @Test
    public void newReaderFollowsFromTheLauncherAndTheServerKeepsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Sign-up goes through the real screen and the server. The test waits for the screen to
        // finish because the later steps need a signed-in user.
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, new Intent(app, ActivityRegister.class)).setup().get();
        ((EditText) register.findViewById(R.id.ed_email)).setText("reader@news.example");
        ((EditText) register.findViewById(R.id.ed_password)).setText("secret123");
        ((EditText) register.findViewById(R.id.ed_confirm_password)).setText("secret123");
        register.findViewById(R.id.btn_register).performClick();
        assertTrue("signed up", Screens.waitFor(register::isFinishing));

        // The topic screen is built by hand from its id and title extras rather than reached by
        // navigation.
        Intent open = new Intent(app, ActivityTopicDetail.class).putExtra("15_extra_id", 3001)
                .putExtra("16_extra_title", "City transport");
        ActivityTopicDetail topic = Robolectric.buildActivity(ActivityTopicDetail.class, open).setup().visible().get();
        // This wait's result is not asserted; it only gives the topic's articles time to load
        // before the follow tap.
        Screens.waitFor(() -> Screens.texts(topic.getWindow().getDecorView()).contains("New metro line opens to riders"));
        topic.findViewById(R.id.btn_follow).performClick();
        // Passes once the stored user's list holds "3001", the id handed to the topic screen.
        assertTrue("the follow is saved with the server's answer", Screens.waitFor(() -> followed(app).contains("3001")));

        Activity main = AppStartTest.startFromLauncher(app);
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        // The tab is found by its item id 1238, and the pager then holds that tab's page under the
        // same id.
        tabs.findViewById(1238).performClick();
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.viewPager).findViewById(1238) != null));
        main.findViewById(R.id.viewPager).findViewById(1238).findViewById(R.id.layoutUserInfo).performClick();
        // Account settings is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        Intent toAccount = shadowOf(main).getNextStartedActivityForResult().intent;
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class, toAccount).setup().get();
        assertTrue(Screens.waitFor(() -> account.findViewById(R.id.favoritesRow) != null));
        account.findViewById(R.id.favoritesRow).performClick();
        // The favourites row also starts the settings for a result, and that intent builds the
        // settings activity.
        Intent toSettings = shadowOf(account).getNextStartedActivityForResult().intent;

        // the default folders and the followed topic are listed, and search finds the rest
        NorbezaSettingActivity settings = Robolectric.buildActivity(NorbezaSettingActivity.class, toSettings).setup().visible().get();
        View root = settings.getWindow().getDecorView();
        // Both the default folder "Sports" and the topic followed earlier must appear.
        assertTrue("your-news settings list the topic", Screens.waitFor(() -> Screens.texts(root).containsAll(List.of("City transport", "Sports"))));
        // the search looks through the server's catalogue, which arrives with the folder list
        RecyclerView folders = settings.findViewById(ViewIds.followList);
        // An adapter on the follow list is taken as the sign that the catalogue the search needs
        // has arrived.
        assertTrue("the catalogue has arrived", Screens.waitFor(() -> folders.getAdapter() != null));
        // Counted only now, after sign-up and the first follow, so the later check can require
        // exactly two more.
        int before = followed(app).size();
        follow(settings, "Persp", "Perspectives");
        follow(settings, "rates", "Interest rates");
        settings.findViewById(ViewIds.saveButton).performClick();
        // The save is awaited, and the count must grow by exactly two.
        assertTrue("the two follows are saved", Screens.waitFor(() -> followed(app).size() == before + 2));

        // a fresh sign-in reads them back from the server
        UserHolder[] answer = new UserHolder[1];
        // A one-element array lets the callback lambda store the answer that the test then reads.
        ApiAdapter.login(app, LoginHolder.email("reader@news.example", "secret123"), (data, message) -> answer[0] = data);
        assertTrue("signed in", Screens.waitFor(() -> answer[0] != null && answer[0].user != null));
        // Storing the login answer as the current user makes followed() read what the server
        // returned.
        MyVnExpress.updateUser(answer[0].user, app);
        // All four ids must come back, and the next line's size check rules out any extra ones.
        assertTrue(followed(app).containsAll(List.of("1002565", "1003450", "3001", "3002")));
        assertEquals(before + 2, followed(app).size());
    }

    /** A reader whose your-news list is empty picks three topics in the settings and saves them. */
    @Test
    public void readerWithAnEmptyListPicksTopicsAndSavesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // The signed-in user's token authorises the raw update request below.
        User user = Accounts.signIn("emptied@news.example");
        // the list was emptied earlier: the server holds no your-news topics for the reader
        String items = URLEncoder.encode("[{\"id\":1012,\"value\":\"{\\\"my_news\\\":[]}\"}]", "UTF-8");
        try (InputStream in = new URL(StubServer.url("/api/user/update?token=" + user.token + "&items=" + items)).openStream()) {
            // The response is parsed with the app's user catcher and stored, so the local user
            // matches the emptied server state before any screen opens.
            MyVnExpress.updateUser(((UserHolder) ApiAdapter.getUserCatcher().getData(new String(in.readAllBytes(), StandardCharsets.UTF_8)).data).user, app);
        }
        // Confirms the flow starts from an empty list.
        assertEquals(List.of(), followed(app));

        // Account settings is opened directly with the source extra rather than through the
        // launcher.
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class,
                new Intent(app, AccountSettingActivity.class).putExtra("35_extra_source", "from_account")).setup().get();
        assertTrue(Screens.waitFor(() -> account.findViewById(R.id.favoritesRow) != null));
        account.findViewById(R.id.favoritesRow).performClick();
        Intent toSettings = shadowOf(account).getNextStartedActivityForResult().intent;
        NorbezaSettingActivity settings = Robolectric.buildActivity(NorbezaSettingActivity.class, toSettings).setup().visible().get();
        RecyclerView folders = settings.findViewById(ViewIds.followList);
        assertTrue("the catalogue has arrived", Screens.waitFor(() -> folders.getAdapter() != null));
        follow(settings, "Persp", "Perspectives");
        follow(settings, "rates", "Interest rates");
        follow(settings, "transport", "City transport");
        settings.findViewById(ViewIds.saveButton).performClick();
        // The count of three and the settings finishing are awaited together in one condition.
        assertTrue("the picks are saved and the settings close", Screens.waitFor(() -> followed(app).size() == 3 && settings.isFinishing()));
        // Together with the size check of three, this leaves no room for other ids.
        assertTrue(followed(app).containsAll(List.of("1003450", "3001", "3002")));
    }

    /** Types the query into the settings' search and taps the result with that name. */
    private static void follow(NorbezaSettingActivity settings, String query, String name) throws Exception {
        ((EditText) settings.findViewById(ViewIds.searchInput)).setText(query);
        // The query is typed before the results are read, and the wait then gives the matching row
        // time to appear.
        RecyclerView results = settings.findViewById(ViewIds.searchList);
        assertTrue("search for " + query + " finds " + name, Screens.waitFor(() -> Screens.texts(results).contains(name)));
        // row() returns null when no attached row shows the name, but the wait above has already
        // asserted that the name is shown.
        row(results, name).performClick();
    }

    /**
     * Returns the first attached row whose texts include the name, or null.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns the stored user's saved topic ids, or an empty list when there is no user or no
     * list, so callers can compare without null checks.
     */
    private static List<String> followed(Application app) {
        List<String> ids = List.of();
        // getUser is called fresh on each use, so the check sees whatever user updateUser stored
        // last.
        if (MyVnExpress.getUser(app) != null && MyVnExpress.getUser(app).getListSaveTopicFull(app) != null) {
            ids = MyVnExpress.getUser(app).getListSaveTopicFull(app).stream().map(t -> t.id).collect(Collectors.toList());
        }
        return ids;
    }
}
