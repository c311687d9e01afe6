/*
 * Opens the international article detail screen on article 4801001 and sends links through the
 * DeepLinkHandler it exposes. Each test then checks how the link was handled. A category link
 * closes the screen with a result, unless that category is disabled. Article, author and topic
 * links start their own screens, and the start intent carries the id parsed from the link.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.CategoryUtils;

/** Links inside an article (the detail screen's DeepLinkHandler) open the screen they name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DeepLinkHandlerTest {

    private ActivityArticleDetailEVnE activity;
    private DeepLinkHandler links;

    /**
     * Runs before each test: it starts the activity and waits for its content to load before any
     * link is tried.
     */
    @Before
    public void openArticle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        Intent intent = new Intent(context, ActivityArticleDetailEVnE.class);
        intent.putExtra("4_extra_article_id", 4801001);
        activity = Robolectric.buildActivity(ActivityArticleDetailEVnE.class, intent).setup().get();
        // Polls at most 100 times, idling the main looper 100 ms and sleeping 20 ms each round. It
        // stops once the handler exists and the current fragment's article is 4801001, so the wait
        // is bounded at about 12 seconds.
        for (int i = 0; i < 100 && (activity.getCurrentActions() == null || activity.getCurrentFragment().getArticle().articleId != 4801001); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        links = activity.getCurrentActions();
        assertNotNull("the article did not open", links);
    }

    /**
     * Returns the next activity the screen started and fails the test when there is none; each
     * call uses up that intent.
     */
    private Intent started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /**
     * A category link makes handleLink return true and finish the screen with RESULT_OK. The
     * result intent carries the Category 1001005 under 6_extra_category.
     */
    @Test
    public void categoryLinkReturnsTheFolderToTheOpener() {
        assertTrue(links.handleLink(4801001, DeepLinkHandler.LinkType.CATEGORY.data + 1001005));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Category category = shadowOf(activity).getResultIntent().getParcelableExtra("6_extra_category");
        assertEquals(1001005, category.categoryId);
    }

    @Test
    public void hiddenFolderLinkOpensNothing() {
        // Once category 1001005 is disabled, handleLink still reports the link as handled, but the
        // screen stays open.
        CategoryUtils.setCateEnable(activity, 1001005, false);
        assertTrue(links.handleLink(4801001, DeepLinkHandler.LinkType.CATEGORY.data + 1001005));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void articleAuthorAndTopicLinksOpenTheirScreens() {
        // Builds the base address by cutting AUTHOR_DETAIL's data at its last slash, so that
        // article and topic links can be written under the same base.
        String site = DeepLinkHandler.LinkType.AUTHOR_DETAIL.data.substring(0, DeepLinkHandler.LinkType.AUTHOR_DETAIL.data.lastIndexOf('/'));

        // The id 4801002 is read from the slug, and the -p2 suffix sets the page. The check at 240
        // expects 2 where the default is 1, which shows the suffix was read.
        assertTrue(links.handleLink(4801001, site + "/bus-lanes-extended-4801002-p2.html"));
        Intent article = started();
        assertEquals(activity.getString(R.string.class_activity_article_detail_evne), article.getComponent().getClassName());
        assertEquals(4801002, article.getIntExtra("4_extra_article_id", 0));
        assertEquals(2, article.getIntExtra("28_extra_article_page", 1));
        // the article already shown is not opened again
        assertFalse(links.handleLink(4801001, site + "/new-metro-line-4801001.html"));

        // An author link ending in -501 opens the perspective screen with 501 in 15_extra_id.
        assertTrue(links.handleLink(4801001, DeepLinkHandler.LinkType.AUTHOR_DETAIL.data + "/lan-nguyen-501"));
        Intent author = started();
        assertEquals(activity.getString(R.string.class_activity_perspective), author.getComponent().getClassName());
        assertEquals(501, author.getIntExtra("15_extra_id", 0));

        // A topic-3001 link opens the topic detail screen with 3001 in 15_extra_id.
        assertTrue(links.handleLink(4801001, site + "/topic-3001.html"));
        Intent topic = started();
        assertEquals(activity.getString(R.string.class_activity_topic_detail), topic.getComponent().getClassName());
        assertEquals(3001, topic.getIntExtra("15_extra_id", 0));
    }
}
