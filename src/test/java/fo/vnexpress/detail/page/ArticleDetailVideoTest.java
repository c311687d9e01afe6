package fo.vnexpress.detail.page;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.FacebookSdk;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;

/** J4: the mini player's "open" shows the video article's detail page with the server's title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ArticleDetailVideoTest {

    @Test
    public void openedFromTheMiniPlayerShowsTheVideoArticle() throws Exception {
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        assertTrue(Screens.waitFor(FacebookSdk::isInitialized));
        String json;
        try (InputStream in = new URL(StubServer.url("/api/article?article_id=4801013")).openStream()) {
            json = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data").toString();
        }
        // as MiniVideoPlayer builds it (its category travels as an object, which this screen reads as text: none)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityArticleDetailVideo.class);
        intent.putExtra("11_extra_comment", true);
        intent.putExtra("35_extra_source", "");
        intent.putExtra("34_extra_package", "fr.fentefen.vnexpress.ActivityMain");
        intent.putExtra("7_extra_position", 0);
        intent.putExtra("5_extra_articles", json);
        ActivityArticleDetailVideo activity = Robolectric.buildActivity(ActivityArticleDetailVideo.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).toString().contains("Video: the metro's first ride"));
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).toString(),
                Screens.texts(activity.getWindow().getDecorView()).toString().contains("Video: the metro's first ride"));
    }
}
