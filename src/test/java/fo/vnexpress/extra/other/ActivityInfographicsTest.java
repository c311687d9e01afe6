package fo.vnexpress.extra.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.util.ClassUtils;

/** J5: the infographics box opens the list of the server's infographics; a tapped one opens in the article screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityInfographicsTest {

    @Test
    public void listsTheServersInfographicsAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // as SpecialItemView's infographics box starts it
        Intent intent = new Intent(app, ClassUtils.getActivityInfographics(app));
        ActivityInfographics screen = (ActivityInfographics) Robolectric.buildActivity(ActivityInfographics.class, intent).setup().visible().get();
        List<String> expected = Screens.titles("/api/articles?category_id=2222222&limit=60&offset=0");
        assertTrue(expected.size() > 0);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue("the list shows " + expected, Screens.waitFor(() -> Screens.texts(list).containsAll(expected)));
        assertEquals(expected.size(), list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertNotNull("a tapped infographic opens", open);
        assertEquals(ClassUtils.getActivityArticleDetail(app).getName(), open.getComponent().getClassName());
    }
}
