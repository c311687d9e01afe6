/*
 * Checks, under Robolectric on a fixed phone-sized screen, that ActivitySocial opened at position
 * 1 lists the stub server's comment-sorted articles in the server's order. The expected titles are
 * fetched from the stub server first. The activity is then built, and the test polls until the
 * list has an adapter and laid-out rows. Only then does it compare the title, the item count and
 * the visible titles.
 */
package fo.vnexpress.extra.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivitySocialTest {

    /** The social section opened on "most commented" lists the server's most commented articles, in its order. */
    @Test
    public void mostCommentedListShowsTheServersOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Must run before the activity is built so its requests reach the stub server;
        // Screens.titles reads from the same server.
        StubServer.pointAppAt(context);
        List<String> expected = Screens.titles("/api/articles?sort=comment");
        assertFalse(expected.isEmpty());

        // Position 1 is passed under the literal key the activity reads; the title check below
        // shows which section it opens.
        Intent intent = new Intent(context, ActivitySocial.class).putExtra("7_extra_position", 1);
        ActivitySocial activity = Robolectric.buildActivity(ActivitySocial.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue("no articles came", Screens.waitFor(() -> list.getAdapter() != null));
        // Both waits are needed: the adapter arrives with the server's answer, and children exist
        // only after a layout pass.
        assertTrue("the list shows nothing", Screens.waitFor(() -> list.getChildCount() > 0));

        assertEquals("Bình luận nhiều", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        // Only rows on screen are laid out, so shown texts are filtered to known titles; e.g. if 5
        // of 20 articles fit, shownTitles holds 5 and must equal expected's first 5.
        List<String> shownTitles = Screens.texts(list).stream().filter(expected::contains).collect(Collectors.toList());
        assertFalse(shownTitles.isEmpty());
        assertEquals(expected.subList(0, shownTitles.size()), shownTitles);
    }
}
