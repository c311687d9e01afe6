package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ClassUtils;

@RunWith(RobolectricTestRunner.class)
public class SubFolderActivityTest {

    /** J2: a sub-folder screen, opened as the main screen opens it, lists that folder's articles from the server. */
    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    public void subFolderScreenListsTheServersArticlesOfThatFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        Category news = Category.getCategory(context, 1001005);
        Category traffic = news.children[0];
        Intent intent = new Intent(context, ClassUtils.getSubFolderActivity(context));
        intent.putExtra("36_extra_sub_category", traffic);
        intent.putExtra("6_extra_category", news);

        Activity activity = Robolectric.buildActivity(SubFolderActivity.class, intent).setup().get();
        List<String> texts = waitForText(activity, "New metro line opens to riders");

        assertTrue(texts.toString(), texts.contains("Traffic"));
        assertTrue(texts.toString(), texts.contains("Bus lanes extended on three avenues"));
        assertFalse(texts.toString(), texts.contains("Volunteers repair homes after storm"));
        assertFalse(texts.toString(), texts.contains("Central bank keeps rates unchanged"));
    }

    static List<String> waitForText(Activity activity, String wanted) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains(wanted); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
