package fo.vnexpress.detail.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookSdk;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.util.AppUtils;

/** J3: an article opened from a list shows the server's title and its HTML body as native elements. */
@RunWith(RobolectricTestRunner.class)
// a tall screen: the placeholder toolbars of the generated layouts stack above the page
@Config(qualifiers = "w400dp-h3000dp")
public class ArticleDetailTest {

    /** The application starts its SDKs on a background thread; the program reaches a detail screen only after the splash. */
    static void appStarted() throws Exception {
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        assertTrue("the application started its SDKs", Screens.waitFor(FacebookSdk::isInitialized));
    }

    static String shown(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView()).toString();
    }

    /** As ArticleUtils.openDetailNormal opens it: the list's articles (ids only) and the tapped position. */
    @Test
    public void opensTheTappedArticleWithTheServersTitleAndBody() throws Exception {
        appStarted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityArticleDetail.class);
        intent.putExtra("12_extra_data", "[{\"article_id\":4801001},{\"article_id\":4801002}]");
        intent.putExtra("35_extra_source", "Stream");
        intent.putExtra("34_extra_package", "fr.fentefen.vnexpress.ActivityMain");
        intent.putExtra("7_extra_position", 1);
        ActivityArticleDetail activity = Robolectric.buildActivity(ActivityArticleDetail.class, intent).setup().get();
        Screens.waitFor(() -> shown(activity).contains("Drivers who block the lanes will be fined."));
        assertTrue(shown(activity), shown(activity).contains("Bus lanes extended on three avenues"));
        assertTrue(shown(activity), shown(activity).contains("The city added twelve kilometres of bus lanes."));
        assertTrue(shown(activity), shown(activity).contains("Drivers who block the lanes will be fined."));
    }

    /**
     * The server stops answering while the page loads (its settings point at a port that takes the connection, then
     * closes): the page's loading row gives way to the app's own "no internet" alert and the screen stays open.
     */
    @Test
    public void aLoadCutOffByTheServerShowsTheAppsAlert() throws Exception {
        appStarted();
        Context app = RuntimeEnvironment.getApplication();
        String noInternet = app.getString(R.string.message_no_internet);
        ActivityArticleDetail[] activity = new ActivityArticleDetail[1];
        try (ServerSocket silent = new ServerSocket(0)) {
            app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit().putString("android_data_api_v978",
                    AppUtils.getRawData(app, R.raw.data_api).replace("127.0.0.1:18080", "127.0.0.1:" + silent.getLocalPort())).commit();
            Intent intent = new Intent(app, ActivityArticleDetail.class);
            intent.putExtra("12_extra_data", "[{\"article_id\":4801001}]");
            intent.putExtra("35_extra_source", "Stream");
            intent.putExtra("34_extra_package", "fr.fentefen.vnexpress.ActivityMain");
            intent.putExtra("7_extra_position", 0);
            activity[0] = Robolectric.buildActivity(ActivityArticleDetail.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse("no alert while the request waits", shown(activity[0]).contains(noInternet));
        }
        assertTrue(shown(activity[0]), Screens.waitFor(() -> shown(activity[0]).contains(noInternet)));
        assertFalse("the page stays open", activity[0].isFinishing());
    }
}
