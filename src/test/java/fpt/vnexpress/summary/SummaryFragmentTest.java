package fpt.vnexpress.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.folder.FastNewsFragment;
import app.ui.base.ViewIds;
import fo.vnexpress.home.page.UtilitiesActivity;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ClassUtils;

/** J18 summary pages: the quick-read page shows the server's summary articles one a page, title and bullet points; "full article" opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SummaryFragmentTest {

    @Test
    public void summaryPageShowsItsPointsAndOpensTheArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        List<JsonObject> cards = new ArrayList<>();
        Screens.data("/api/summaries?limit=50&page=1").forEach(e -> cards.add(e.getAsJsonObject()));
        // the quick-read folder's page (CategoryPagerAdapter makes it), in a screen of the app
        UtilitiesActivity host = Robolectric.buildActivity(UtilitiesActivity.class).setup().visible().get();
        FastNewsFragment fastNews = FastNewsFragment.newInstance(Category.newCate(Category.C_FASTNEWS, "Đọc nhanh"), null, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fastNews).commitNow();
        // as the home's pager reloads its current quick-read page (HomeFragment)
        fastNews.refreshSummaries();
        // the cards come in the reader's order (groups shuffled): take the page shown
        assertTrue("a summary page", Screens.waitFor(() -> shownCard(fastNews, cards) != null));
        JsonObject card = shownCard(fastNews, cards);
        View summary = page(fastNews, card.get("title").getAsString());

        // its points, one a line after a bullet
        List<String> shown = Screens.texts(summary.findViewById(ViewIds.summary_list));
        for (String point : card.getAsJsonObject("summary").get("summary").getAsString().split("\n-")) {
            assertTrue(shown + " has " + point, shown.contains(point.replaceFirst("^-", "")));
        }

        summary.findViewById(ViewIds.full_article_layout).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ClassUtils.getActivityArticleDetail(app).getName(), open.getComponent().getClassName());
        assertEquals(card.get("article_id").getAsInt(), open.getIntExtra("4_extra_article_id", 0));
    }

    private static JsonObject shownCard(FastNewsFragment fastNews, List<JsonObject> cards) {
        for (JsonObject card : cards) {
            if (page(fastNews, card.get("title").getAsString()) != null) return card;
        }
        return null;
    }

    private static View page(FastNewsFragment fastNews, String title) {
        for (Fragment f : fastNews.getChildFragmentManager().getFragments()) {
            if (f instanceof SummaryFragment && f.getView() != null && Screens.texts(f.getView()).contains(title)) return f.getView();
        }
        return null;
    }
}
