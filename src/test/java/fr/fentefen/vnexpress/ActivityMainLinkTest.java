/*
 * Opens the main screen with a stub-server link in its "64_deep_link" extra and checks where the
 * link ends up: a folder page in the category pager, a sub-folder chip marked in the strip, or a
 * started article screen. Each test builds the activity through open and then polls, since the app
 * loads from the stub server off the main thread. Some tests idle the main looper in 100 ms steps
 * with a short real sleep between them, and others use Screens.waitFor. categoryPager finds the
 * pager by walking the view tree, so it does not depend on how deeply the layout nests it.
 */
package fr.fentefen.vnexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.Collections;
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
import pager.CategoryPagerAdapter;

/** A link the app is opened with (the splash hands it on as "64_deep_link") opens its screen from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityMainLinkTest {

    /**
     * StubServer.pointAppAt has to run before the activity is built, so the app's first requests
     * already go to the stub server. The link is the stub server's full URL for the given path.
     */
    private static ActivityMain open(String path) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        Intent intent = new Intent(context, ActivityMain.class);
        intent.putExtra("64_deep_link", StubServer.url(path));
        return Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
    }

    /**
     * Searches depth-first for the first ViewPager whose adapter is a CategoryPagerAdapter. It
     * returns null while none is attached, and the callers treat that as not loaded yet and poll
     * again.
     */
    private static ViewPager categoryPager(View view) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() instanceof CategoryPagerAdapter) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = categoryPager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void folderLinkOpensThatFolderOnTheHomeTab() throws Exception {
        ActivityMain activity = open("/business");
        CharSequence shown = null;
        // Polls up to 60 rounds, about 6 s of looper time. A null title counts as empty, so the
        // comparison never throws. The real sleep gives the loading threads time to answer while
        // only the looper's clock is advanced.
        for (int i = 0; i < 60 && !"Business".contentEquals(shown == null ? "" : shown); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            ViewPager pager = categoryPager(activity.getWindow().getDecorView());
            shown = pager == null ? null : pager.getAdapter().getPageTitle(pager.getCurrentItem());
        }
        // String.valueOf turns a null title into "null", so a failed wait still reports what was
        // found.
        assertEquals("Business", String.valueOf(shown));
    }

    /** A sub-folder link opens its folder's page with the sub-folder marked in the strip and the sub-folder's list. */
    @Test
    public void subFolderLinkOpensItsFolderWithTheSubFolderSelected() throws Exception {
        ActivityMain activity = open("/news/traffic");
        View root = activity.getWindow().getDecorView();
        // The sub-folder's expected list is the stub server's answer for its category_id.
        List<String> traffic = Screens.titles("/api/articles?category_id=1001006");
        List<String> news = Screens.titles("/api/articles?category_id=1001005");
        // Titles that appear in both lists are dropped from news. The disjoint check below then
        // fails only if the page shows entries found in the News list alone.
        news.removeAll(traffic);
        int selected = activity.getColor(R.color.text_sub_folder_selected);
        boolean shown = Screens.waitFor(() -> {
            ViewPager pager = categoryPager(root);
            // The folder's page carries, as its view id, the same number as the News request's
            // category_id.
            View page = pager == null ? null : pager.findViewById(1001005);
            View chip = Screens.find(root, v -> v.getId() == R.id.itemTitle && "Traffic".contentEquals(((TextView) v).getText()));
            // All of these must hold in the same poll: News is the current page, the Traffic chip
            // has the selected colour, and the page lists Traffic's titles without any News-only
            // ones.
            return page != null && "News".contentEquals(pager.getAdapter().getPageTitle(pager.getCurrentItem()))
                    && chip != null && ((TextView) chip).getCurrentTextColor() == selected
                    && Screens.texts(page).containsAll(traffic) && Collections.disjoint(Screens.texts(page), news);
        });
        assertTrue("News with Traffic marked and its list " + traffic + ": " + Screens.texts(root), shown);
    }

    /** A link under the football root opens the Sports folder with the sub-folder it names marked in the strip. */
    @Test
    public void footballSubFolderLinkOpensSportsWithThatSubFolderSelected() throws Exception {
        ActivityMain activity = open("/bong-da/football");
        View root = activity.getWindow().getDecorView();
        int selected = activity.getColor(R.color.text_sub_folder_selected);
        boolean shown = Screens.waitFor(() -> {
            ViewPager pager = categoryPager(root);
            View chip = Screens.find(root, v -> v.getId() == R.id.itemTitle && "Football".contentEquals(((TextView) v).getText()));
            // The page looked up by id 1002565 must exist, the current page title must be Sports,
            // and the chip that reads Football must carry the selected colour.
            return pager != null && pager.findViewById(1002565) != null
                    && "Sports".contentEquals(pager.getAdapter().getPageTitle(pager.getCurrentItem()))
                    && chip != null && ((TextView) chip).getCurrentTextColor() == selected;
        });
        assertTrue("Sports with Football marked: " + Screens.texts(root), shown);
    }

    @Test
    public void articleLinkOpensTheArticle() throws Exception {
        ActivityMain activity = open("/new-metro-line-opens-4801001.html");
        Intent article = null;
        // Started activities are drained each round. Only the one whose class name matches the
        // class_activity_article_detail string is kept, so other screens started along the way are
        // skipped.
        for (int i = 0; i < 60 && article == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getString(R.string.class_activity_article_detail))) article = next;
            }
        }
        assertNotNull("the article screen was not started", article);
        // The expected id is the number at the end of the link's path. The default 0 makes a
        // missing extra fail.
        assertEquals(4801001, article.getIntExtra("4_extra_article_id", 0));
    }
}
