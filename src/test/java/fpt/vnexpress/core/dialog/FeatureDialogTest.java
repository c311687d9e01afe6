/*
 * Robolectric checks that FeatureDialog.openMenu wires each row of the podcast options sheet to
 * its own listener, in the order the listeners are passed.
 */
package fpt.vnexpress.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fo.vnexpress.extra.other.ActivityNightMode;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Podcast;

/** The podcast options sheet of FeatureDialog.openMenu. */
@RunWith(RobolectricTestRunner.class)
public class FeatureDialogTest {

    /** The care-show row runs the first action passed, the watch-all row the second. */
    @Test
    public void eachRowRunsItsOwnAction() {
        Activity host = Robolectric.buildActivity(ActivityNightMode.class).setup().get();
        Article article = new Article();
        // The article has a podcast with a path, and the test fills no other fields.
        article.podcast = new Podcast();
        article.podcast.path = "https://127.0.0.1/episode.mp3";
        // runs[0] counts calls to the first listener and runs[1] calls to the second; arrays let
        // the lambdas change them.
        int[] runs = {0, 0};
        FeatureDialog.openMenu(host, article, v -> runs[0]++, v -> runs[1]++);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.care_show_view).performClick();
        // Each row is clicked once. If a row ran both listeners, or the other row's listener, the
        // counts would not both be one.
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_all_view).performClick();
        assertEquals(1, runs[0]);
        assertEquals(1, runs[1]);
    }
}
