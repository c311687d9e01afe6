package fo.vnexpress.detail.page;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;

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
}
