package fo.vnexpress.topic;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;

/** J15: a topic opened by its id (as a topic link opens it) lists the server's articles of that topic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityTopicDetailTest {

    @Test
    public void topicScreenListsTheServersArticlesOfThatTopic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Intent open = new Intent(app, ActivityTopicDetail.class).putExtra("15_extra_id", 3001)
                .putExtra("57_vn_source_detail", "Banner");
        ActivityTopicDetail screen = Robolectric.buildActivity(ActivityTopicDetail.class, open).setup().visible().get();

        List<String> expected = Screens.titles("/api/articles?topic_id=3001&limit=50");
        assertTrue(expected.size() > 1);
        View list = screen.findViewById(R.id.recycler_view);
        assertTrue("the topic lists " + expected, Screens.waitFor(() -> Screens.texts(list).containsAll(expected)));
        for (String other : Screens.titles("/api/articles?topic_id=3002&limit=50")) {
            assertTrue("no article of another topic: " + other, !Screens.texts(list).contains(other));
        }
    }
}
