package fr.fentefen.vnexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.category.CategoryPagerAdapter;
import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;
import fpt.vnexpress.core.International.adapter.ArticleItemViewEVnE;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ReadUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EVnEActivityMainTest {

    /**
     * J19: choosing the international edition at the first start opens its main screen with the international home feed,
     * its buttons named in English, whose first headline opens in the international detail screen with its title and body
     * over its own bottom bar alone, in English; the next one, filed under a
     * sub-section, names its section.
     */
    @Test
    public void internationalEditionOpensItsMainScreenWithTheHomeFeed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        splash.findViewById(R.id.evneOption).performClick();
        splash.findViewById(R.id.switchEditionButton).performClick();
        Intent next = Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null)
                ? shadowOf(splash).getNextStartedActivity() : null;
        assertNotNull("the splash screen hands over", next);
        assertEquals(EVnEActivityMain.class.getName(), next.getComponent().getClassName());

        JsonArray home = Screens.answer("/evne/home").getAsJsonObject("data").getAsJsonArray("article");
        JsonObject article = home.get(0).getAsJsonObject();
        String first = article.get("title").getAsString();
        EVnEActivityMain main = Robolectric.buildActivity(EVnEActivityMain.class, next).setup().visible().get();
        View root = main.getWindow().getDecorView();
        assertTrue("the international home shows " + first + ": " + Screens.texts(root),
                Screens.waitFor(() -> Screens.texts(root).contains(first)));

        List<String> vietnamese = List.of("Trang chủ", "Lưu", "Bình luận", "Chia sẻ", "Quay lại", "Thêm");
        assertTrue("the strip and the rows name their buttons in English: " + Screens.texts(root),
                Screens.texts(root).containsAll(List.of("Home", "Save")) && Collections.disjoint(Screens.texts(root), vietnamese));

        View item = shown(root, first);
        while (!(item instanceof ArticleItemViewEVnE)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent detail = Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null)
                ? shadowOf(main).getNextStartedActivity() : null;
        assertNotNull("the headline opens", detail);
        assertEquals(ActivityArticleDetailEVnE.class.getName(), detail.getComponent().getClassName());

        // the article shows its title and its body to its last paragraph, which marks the article read once reached
        int id = article.get("article_id").getAsInt();
        String[] paragraphs = Screens.answer("/api/article?article_id=" + id)
                .getAsJsonObject("data").get("content").getAsString()
                .replaceAll("<[^>]+>", "\n").trim().split("\n+");
        String body = paragraphs[0], last = paragraphs[paragraphs.length - 1];
        assertFalse(ReadUtils.isRead(app, id));
        ActivityArticleDetailEVnE reader = Robolectric.buildActivity(ActivityArticleDetailEVnE.class, detail).setup().visible().get();
        View page = reader.getWindow().getDecorView();
        assertTrue("the article shows " + first + ", " + body + " and " + last + ": " + Screens.texts(page),
                Screens.waitFor(() -> Screens.texts(page).contains(first) && Screens.texts(page).stream().anyMatch(t -> t.contains(body))
                        && Screens.texts(page).stream().anyMatch(t -> t.contains(last))));
        assertTrue("reaching the last paragraph marks the article read", ReadUtils.isRead(app, id));
        assertEquals("the title shows once: " + Screens.texts(page), 1, Collections.frequency(Screens.texts(page), first));
        // one bottom bar, the screen's own, and the article's buttons and the bar in English
        View bar = reader.findViewById(R.id.comment_toolbar);
        assertTrue("one bottom bar shows", bar.isShown() && !reader.findViewById(R.id.commentToolbar).isShown());
        assertTrue("the bar reads Back, Comment, Share, More: " + Screens.texts(bar), Screens.texts(bar).containsAll(List.of("Back", "Comment", "Share", "More")));
        assertTrue("no Vietnamese button: " + Screens.texts(page), Screens.texts(page).contains("Save") && Collections.disjoint(Screens.texts(page), vietnamese));

        // a swipe shows the next headline, filed under a sub-section: its header names the section over it (the
        // edition's tree that the splash screen asked the server for)
        int folder = home.get(1).getAsJsonObject().get("original_cate").getAsInt();
        JsonObject section = null, subSection = null;
        for (JsonElement e : Screens.answer("/api/categories/v2?category_id=1003888").getAsJsonObject("data").getAsJsonArray("1003888")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("child")) {
                if (c.getAsJsonObject().get("category_id").getAsInt() == folder) {
                    section = e.getAsJsonObject();
                    subSection = c.getAsJsonObject();
                }
            }
        }
        List<String> header = List.of(section.get("catename").getAsString(), subSection.get("catename").getAsString());
        ((ViewPager) reader.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue("the next article's header shows " + header + ": " + Screens.texts(page),
                Screens.waitFor(() -> Collections.indexOfSubList(Screens.texts(page), header) >= 0));

        // back on the main screen, a swipe to its Latest and then its Most read folder lists the edition's articles
        ViewPager folders = (ViewPager) Screens.find(root, v -> v instanceof ViewPager && ((ViewPager) v).getAdapter() instanceof CategoryPagerAdapter);
        String[] routes = {"/evne/category?category_id=1003888&offset=0&limit=50", "/api/articles?sort=view&category_id=1003888&limit=100"};
        for (int i = 1; i <= 2; i++) {
            String title = Screens.titles(routes[i - 1]).get(0);
            View folderPage = folders.findViewById(((Category) CategoryPagerAdapter.getCategories().get(i)).categoryId);
            folders.setCurrentItem(i);
            assertTrue(folders.getAdapter().getPageTitle(i) + " lists " + title + ": " + Screens.texts(folderPage),
                    Screens.waitFor(() -> Screens.texts(folderPage).contains(title)));
        }
    }

    /** The text view under a view that shows the text. */
    private static View shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
