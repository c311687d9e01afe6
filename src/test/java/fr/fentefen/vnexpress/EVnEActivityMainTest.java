/*
 * Checks the international edition. startInternational picks that edition at the splash screen's
 * first-start choice and builds the main screen the splash hands over to. One test follows the
 * home feed's first headline into the detail screen, checks its texts, bottom bar and read
 * marking, swipes to a sub-section article, then returns to the main screen's other folders.
 * Another opens the home's text-size dialog and changes its settings. Expected titles, paragraphs
 * and section names come from the stub server's answers through Screens.answer and Screens.titles.
 */
package fr.fentefen.vnexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.slider.Slider;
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
import org.robolectric.shadows.ShadowDialog;

import app.category.CategoryPagerAdapter;
import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;
import fpt.vnexpress.core.International.adapter.ArticleItemViewEVnE;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.component.ComponentAppBarHomePage;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;

/**
 * The tests share no fields, and each starts the app afresh through startInternational.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EVnEActivityMainTest {

    /**
     * Choosing the international edition at the first start opens its main screen with the international home feed,
     * its buttons named in English, whose first headline opens in the international detail screen with its title and body
     * over its own bottom bar alone, in English; the next one, filed under a
     * sub-section, names its section.
     */
    @Test
    public void internationalEditionOpensItsMainScreenWithTheHomeFeed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EVnEActivityMain main = startInternational(app);
        // The home articles are the data.article array of the stub server's answer to /evne/home.
        // The first is the headline the test follows.
        JsonArray home = Screens.answer("/evne/home").getAsJsonObject("data").getAsJsonArray("article");
        JsonObject article = home.get(0).getAsJsonObject();
        String first = article.get("title").getAsString();
        View root = main.getWindow().getDecorView();
        assertTrue("the international home shows " + first + ": " + Screens.texts(root),
                Screens.waitFor(() -> Screens.texts(root).contains(first)));

        // These Vietnamese labels must appear nowhere on either screen.
        List<String> vietnamese = List.of("Trang chủ", "Lưu", "Bình luận", "Chia sẻ", "Quay lại", "Thêm");
        assertTrue("the strip and the rows name their buttons in English: " + Screens.texts(root),
                Screens.texts(root).containsAll(List.of("Home", "Save")) && Collections.disjoint(Screens.texts(root), vietnamese));

        View item = shown(root, first);
        // Climbs from the title's text view up to its row, which is the view that takes the click.
        while (!(item instanceof ArticleItemViewEVnE)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // peek lets the wait see the intent without removing it, and getNextStartedActivity then
        // takes it.
        Intent detail = Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null)
                ? shadowOf(main).getNextStartedActivity() : null;
        assertNotNull("the headline opens", detail);
        assertEquals(ActivityArticleDetailEVnE.class.getName(), detail.getComponent().getClassName());

        // the article shows its title and its body to its last paragraph, which marks the article read once reached
        int id = article.get("article_id").getAsInt();
        // Splits the article body into paragraphs: each HTML tag becomes a newline, and runs of
        // newlines split the text. For example, "<p>One</p><p>Two</p>" becomes "\nOne\n\nTwo\n",
        // which is trimmed to "One\n\nTwo" and split into "One" and "Two".
        String[] paragraphs = Screens.answer("/api/article?article_id=" + id)
                .getAsJsonObject("data").get("content").getAsString()
                .replaceAll("<[^>]+>", "\n").trim().split("\n+");
        String body = paragraphs[0], last = paragraphs[paragraphs.length - 1];
        // The article must not be read before its screen opens, so the later assertion shows that
        // reaching its end is what marks it.
        assertFalse(ReadUtils.isRead(app, id));
        ActivityArticleDetailEVnE reader = Robolectric.buildActivity(ActivityArticleDetailEVnE.class, detail).setup().visible().get();
        View page = reader.getWindow().getDecorView();
        // Paragraphs are matched as parts of the shown texts, since a shown text may hold more
        // than one paragraph.
        assertTrue("the article shows " + first + ", " + body + " and " + last + ": " + Screens.texts(page),
                Screens.waitFor(() -> Screens.texts(page).contains(first) && Screens.texts(page).stream().anyMatch(t -> t.contains(body))
                        && Screens.texts(page).stream().anyMatch(t -> t.contains(last))));
        assertTrue("reaching the last paragraph marks the article read", ReadUtils.isRead(app, id));
        // frequency counts exact matches, so a count above one means the title is shown twice.
        assertEquals("the title shows once: " + Screens.texts(page), 1, Collections.frequency(Screens.texts(page), first));
        // one bottom bar, the screen's own, and the article's buttons and the bar in English
        View bar = reader.findViewById(R.id.comment_toolbar);
        // comment_toolbar must show and commentToolbar must not; isShown also requires every
        // parent to be visible.
        assertTrue("one bottom bar shows", bar.isShown() && !reader.findViewById(R.id.commentToolbar).isShown());
        assertTrue("the bar reads Back, Comment, Share, More: " + Screens.texts(bar), Screens.texts(bar).containsAll(List.of("Back", "Comment", "Share", "More")));
        assertTrue("no Vietnamese button: " + Screens.texts(page), Screens.texts(page).contains("Save") && Collections.disjoint(Screens.texts(page), vietnamese));

        // a swipe shows the next headline, filed under a sub-section: its header names the section over it (the
        // edition's tree that the splash screen asked the server for)
        int folder = home.get(1).getAsJsonObject().get("original_cate").getAsInt();
        // The second home article's original_cate names a sub-section. The loop looks through the
        // edition's category tree for the section with a child of that id and keeps both; a later
        // match would replace an earlier one.
        JsonObject section = null, subSection = null;
        for (JsonElement e : Screens.answer("/api/categories/v2?category_id=1003888").getAsJsonObject("data").getAsJsonArray("1003888")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("child")) {
                if (c.getAsJsonObject().get("category_id").getAsInt() == folder) {
                    section = e.getAsJsonObject();
                    subSection = c.getAsJsonObject();
                }
            }
        }
        // indexOfSubList requires the section name to be directly followed by the sub-section name
        // among the shown texts.
        List<String> header = List.of(section.get("catename").getAsString(), subSection.get("catename").getAsString());
        ((ViewPager) reader.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue("the next article's header shows " + header + ": " + Screens.texts(page),
                Screens.waitFor(() -> Collections.indexOfSubList(Screens.texts(page), header) >= 0));

        // back on the main screen, a swipe to its Latest and then its Most read folder lists the edition's articles
        ViewPager folders = (ViewPager) Screens.find(root, v -> v instanceof ViewPager && ((ViewPager) v).getAdapter() instanceof CategoryPagerAdapter);
        // routes[0] supplies folder 1 and routes[1] folder 2. Each folder's expected first title
        // is the first title of its route's answer.
        String[] routes = {"/evne/category?category_id=1003888&offset=0&limit=50", "/api/articles?sort=view&category_id=1003888&limit=100"};
        for (int i = 1; i <= 2; i++) {
            String title = Screens.titles(routes[i - 1]).get(0);
            // The page is looked up before the switch, by the id of the category at the same index
            // in CategoryPagerAdapter.getCategories().
            View folderPage = folders.findViewById(((Category) CategoryPagerAdapter.getCategories().get(i)).categoryId);
            folders.setCurrentItem(i);
            assertTrue(folders.getAdapter().getPageTitle(i) + " lists " + title + ": " + Screens.texts(folderPage),
                    Screens.waitFor(() -> Screens.texts(folderPage).contains(title)));
        }
    }

    /** The first start, as a new user chooses the international edition: the main screen the splash screen hands over to. */
    static EVnEActivityMain startInternational(Context app) throws Exception {
        // StubServer.pointAppAt runs first, so the splash screen's own requests reach the stub
        // server.
        StubServer.pointAppAt(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The splash activity class is named directly here, rather than read from the launch
        // intent.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Picks the international option and confirms it, as a new user would.
        splash.findViewById(R.id.evneOption).performClick();
        splash.findViewById(R.id.switchEditionButton).performClick();
        Intent next = Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null)
                ? shadowOf(splash).getNextStartedActivity() : null;
        assertNotNull("the splash screen hands over", next);
        assertEquals(EVnEActivityMain.class.getName(), next.getComponent().getClassName());
        // Built with setup and visible, the same way AppStartTest builds its main screen.
        return Robolectric.buildActivity(EVnEActivityMain.class, next).setup().visible().get();
    }

    /**
     * On the international home: its font button opens the text-size dialog with its own slider, at the stored size,
     * and its thumbnail and dark-mode rows, not the article dialog's slider and rows; the slider and the rows change the
     * settings, which the dialog shows again when it opens next.
     */
    @Test
    public void homeFontButtonOpensItsOwnTextSizeDialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EVnEActivityMain main = startInternational(app);
        // The stored size is set to 3 before the dialog opens, so the slider's starting value
        // shows whether it reads the stored setting.
        FontSizeUtils.updateValue(app, 3);
        View root = main.getWindow().getDecorView();
        // Only a shown ComponentAppBarHomePage counts as the home's top bar.
        assertTrue("the home's top bar shows", Screens.waitFor(() -> Screens.find(root, v -> v instanceof ComponentAppBarHomePage && v.isShown()) != null));
        ComponentAppBarHomePage bar = (ComponentAppBarHomePage) Screens.find(root, v -> v instanceof ComponentAppBarHomePage && v.isShown());
        bar.getButtonTouchLeft().performClick();
        // The dialog under test is the most recent one ShadowDialog has recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Slider slider = dialog.findViewById(R.id.sliders);
        // The wait needs a laid-out slider with a width, because the drag below is computed from
        // that width.
        assertTrue("its slider shows", Screens.waitFor(() -> slider.isShown() && slider.getWidth() > 0));
        assertFalse("the article dialog's slider and rows do not", dialog.findViewById(R.id.slider_size).isShown() || dialog.findViewById(R.id.layout_bottom).isShown());
        assertEquals("the slider opens at the stored size", 3f, slider.getValue(), 0f);

        // a drag to the slider's right end sets the largest size
        float y = slider.getHeight() / 2f;
        // The drag runs at half the slider's height, from its middle to one pixel inside its right
        // edge, as down, move and up events 50 ms apart.
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth() - 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth() - 1, y, 0));
        // Reaching the right end gives base index 6, the largest size.
        assertEquals("the drag changes the size", 6, FontSizeUtils.getBaseIndex(app));

        // Before any tap, the compact row reads Off and the dark-mode row reads On.
        TextView thumbnailsOff = dialog.findViewById(R.id.turn_on_compact_mode), darkOn = dialog.findViewById(R.id.turn_on_darkmode);
        assertTrue("the rows show: " + Screens.texts(dialog.getWindow().getDecorView()), thumbnailsOff.isShown() && darkOn.isShown()
                && "Off".contentEquals(thumbnailsOff.getText()) && "On".contentEquals(darkOn.getText()));
        thumbnailsOff.performClick();
        darkOn.performClick();
        // Each tap turns its setting on, and both are read back through ConfigUtils.
        assertTrue("compact and dark mode are on", ConfigUtils.isCompactMode(app) && ConfigUtils.isNightMode(app));
        dialog.dismiss();
        // The dialog is dismissed and the button tapped again, so a new dialog is built from the
        // stored settings.
        bar.getButtonTouchLeft().performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // again != dialog shows that a fresh dialog was built. Its two rows must be selected and
        // its slider must read 6.
        assertTrue("the dialog opens again with what was chosen", again != dialog && again.findViewById(R.id.turn_on_compact_mode).isSelected()
                && again.findViewById(R.id.turn_on_darkmode).isSelected() && ((Slider) again.findViewById(R.id.sliders)).getValue() == 6f);
    }

    /** The text view under a view that shows the text. */
    private static View shown(View view, String text) {
        // Searches depth-first and returns the first text view whose whole text equals text, or
        // null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the loop condition skips the loop for views that have no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
