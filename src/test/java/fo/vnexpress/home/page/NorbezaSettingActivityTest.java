package fo.vnexpress.home.page;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fo.vnexpress.topic.ActivityTopicDetail;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.LoginHolder;
import fpt.vnexpress.core.norbeza.model.RegisterHolder;
import fpt.vnexpress.core.norbeza.model.UserHolder;

/** J16: a signed-in reader follows a topic from its screen; the server keeps it and the your-news settings list it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NorbezaSettingActivityTest {

    @Test
    public void followedTopicIsKeptByTheServerAndListedInYourNewsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        signIn(app, true);

        Intent open = new Intent(app, ActivityTopicDetail.class).putExtra("15_extra_id", 3001)
                .putExtra("16_extra_title", "City transport");
        ActivityTopicDetail topic = Robolectric.buildActivity(ActivityTopicDetail.class, open).setup().visible().get();
        Screens.waitFor(() -> Screens.texts(topic.getWindow().getDecorView()).contains("New metro line opens to riders"));
        topic.findViewById(R.id.btn_follow).performClick();
        assertTrue("the follow is saved with the server's answer", Screens.waitFor(() -> followed(app, "3001")));

        // a fresh sign-in reads the follow back from the server
        signIn(app, false);
        assertTrue("the server kept the follow", followed(app, "3001"));

        // unfollowing is refused while three or fewer are followed
        ActivityTopicDetail again = Robolectric.buildActivity(ActivityTopicDetail.class, open).setup().visible().get();
        again.findViewById(R.id.btn_follow).performClick();
        Screens.waitFor(() -> !followed(app, "3001"));
        signIn(app, false);
        assertTrue("the last follows stay", followed(app, "3001"));

        NorbezaSettingActivity settings = Robolectric.buildActivity(NorbezaSettingActivity.class).setup().visible().get();
        assertTrue("your-news settings list the topic", Screens.waitFor(() ->
                Screens.texts(settings.getWindow().getDecorView()).contains("City transport")));
    }

    private static boolean followed(Application app, String id) {
        return MyVnExpress.getUser(app) != null && MyVnExpress.getUser(app).getListSaveTopicFull(app) != null && MyVnExpress.getUser(app).getListSaveTopicFull(app).stream().anyMatch(t -> id.equals(t.id));
    }

    /** Signs in through the app's own account calls (registering first) and keeps the profile as the login screen does. */
    private static void signIn(Application app, boolean register) throws Exception {
        UserHolder[] answer = new UserHolder[1];
        if (register) {
            RegisterHolder holder = new RegisterHolder();
            holder.email = "reader@news.example";
            holder.password = "secret123";
            holder.fullName = "Reader";
            ApiAdapter.register(app, holder, (data, message) -> answer[0] = data);
        } else {
            LoginHolder holder = LoginHolder.email("reader@news.example", "secret123");
            ApiAdapter.login(app, holder, (data, message) -> answer[0] = data);
        }
        assertTrue("signed in", Screens.waitFor(() -> answer[0] != null && answer[0].user != null));
        MyVnExpress.updateUser(answer[0].user, app);
    }
}
