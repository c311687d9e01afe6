/*
 * Checks that FontSizeUtils maps reader steps 0 to 6 onto strictly growing sizes for both the
 * native article text and the web zoom. The comment URL carries the zoom of the current step. A
 * step outside that range falls back to the standard step's values. Each updateValue call changes
 * the stored step that the getters and Article.getCommentUrl read afterwards.
 */
package fpt.vnexpress.core.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fpt.vnexpress.core.model.Article;

/** The reader's font size steps (DialogFontSize's minus/plus) grow the article text and the comment widget's zoom. */
@RunWith(RobolectricTestRunner.class)
public class FontSizeUtilsTest {

    @Test
    public void eachStepIsLargerAndAStepOutOfRangeFallsBackToTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        float previousText = 0;
        int previousZoom = 0;
        // Each step must beat the previous one on both values; starting from 0 means step 0 only
        // needs to be positive.
        for (int step = 0; step <= 6; step++) {
            FontSizeUtils.updateValue(app, step);
            assertTrue("step " + step, FontSizeUtils.getBaseSize(app) > previousText);
            assertTrue("step " + step, FontSizeUtils.getBaseSizeWeb(app) > previousZoom);
            previousText = FontSizeUtils.getBaseSize(app);
            previousZoom = FontSizeUtils.getBaseSizeWeb(app);
        }
        FontSizeUtils.updateValue(app, 4);
        Article article = new Article();
        article.articleId = 4801001;
        // At step 4 the comment widget's URL carries "&zoom=120".
        assertTrue(article.getCommentUrl(app), article.getCommentUrl(app).contains("&zoom=120"));

        FontSizeUtils.updateValue(app, 1);
        float standard = FontSizeUtils.getBaseSize(app);
        // Step 7 is out of range: the text size falls back to step 1's size and the web zoom to
        // 100.
        FontSizeUtils.updateValue(app, 7);
        assertEquals(standard, FontSizeUtils.getBaseSize(app), 0.01f);
        assertEquals(100, FontSizeUtils.getBaseSizeWeb(app));
    }
}
