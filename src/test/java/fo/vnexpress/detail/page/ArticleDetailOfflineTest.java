/*
 * Exercises the article page's failure path in one test. The app's API settings are pointed at a
 * local socket that accepts connections but never answers, and the page is opened as a list tap
 * would open it. The test checks that no alert shows during the first second, then closes the
 * socket by leaving the try block and waits for the no-internet message.
 */
package fo.vnexpress.detail.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;

/**
 * The article page's error path, in a class of its own: the article must not already sit in the app's detail cache, which
 * ArticleDetailTest's other pages fill in the same process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ArticleDetailOfflineTest {

    /**
     * The server stops answering while the page loads (its settings point at a port that takes the connection, then
     * closes): the page's loading row gives way to the app's own "no internet" alert and the screen stays open.
     */
    @Test
    public void aLoadCutOffByTheServerShowsTheAppsAlert() throws Exception {
        ArticleDetailTest.appStarted();
        Context app = RuntimeEnvironment.getApplication();
        String noInternet = app.getString(R.string.message_no_internet);
        ActivityArticleDetail[] activity = new ActivityArticleDetail[1];
        // the list's article as ArticleUtils.openDetailNormal hands it over
        String list = AppUtils.GSON.toJson(new Object[] {AppUtils.GSON.fromJson(Screens.data("/api/articles?ids=4801001").get(0), Article.class).getToDetail()});
        // Port 0 lets the system choose a free port. Nothing ever calls accept, but the listening
        // socket's backlog still completes the TCP connection, so the request hangs instead of
        // failing at once.
        try (ServerSocket silent = new ServerSocket(0)) {
            // The stored API config is the raw data_api with the stub server's address swapped for
            // the silent port. commit() writes synchronously, so the activity reads the new value
            // when it starts.
            app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit().putString("android_data_api_v978",
                    AppUtils.getRawData(app, R.raw.data_api).replace("127.0.0.1:18080", "127.0.0.1:" + silent.getLocalPort())).commit();
            Intent intent = new Intent(app, ActivityArticleDetail.class);
            intent.putExtra("12_extra_data", list);
            intent.putExtra("35_extra_source", "Stream");
            intent.putExtra("34_extra_package", "fr.fentefen.vnexpress.ActivityMain");
            intent.putExtra("7_extra_position", 0);
            activity[0] = Robolectric.buildActivity(ActivityArticleDetail.class, intent).setup().get();
            // Advancing the main looper by one second lets the page start its request and run its
            // posted work while the socket is still open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse("no alert while the request waits", ArticleDetailTest.shown(activity[0]).contains(noInternet));
        }
        // Leaving the try block closes the socket and cuts the waiting connection, after which the
        // alert must appear. The page's texts serve as the failure message.
        assertTrue(ArticleDetailTest.shown(activity[0]), Screens.waitFor(() -> ArticleDetailTest.shown(activity[0]).contains(noInternet)));
        assertFalse("the page stays open", activity[0].isFinishing());
    }
}
