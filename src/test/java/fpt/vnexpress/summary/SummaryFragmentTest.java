/*
 * Walks the quick-read feature from a real launcher start against the test server. The menu tab's
 * row moves the home tab's folder pager to a FastNewsFragment, whose ViewPager2 shows one summary
 * card per page. The first test matches the shown card to the server's cards by title, then checks
 * its points, its layout and the article it opens. The second test fake-drags through ten cards
 * and dismisses the hint dialog on the third. The helpers find views by the fixed ids the screens
 * give them and return null until a view exists, so every check waits through Screens.waitFor.
 */
package fpt.vnexpress.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.folder.FastNewsFragment;
import app.onboarding.SummaryHintDialog;
import app.ui.base.ViewIds;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ClassUtils;
import fr.fentefen.vnexpress.ActivityMain;
import fr.fentefen.vnexpress.AppStartTest;
import pager.CategoryPagerAdapter;

/** Summary pages: the menu's "Đọc nhanh" row opens the quick-read page, which shows the server's summary articles one a page, title and bullet points on the screen; "full article" opens it; swiped through ten cards, it offers the listen hint on the third. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SummaryFragmentTest {

    @Test
    public void menuRowOpensTheSummaryPagesWithTheirPointsAndTheArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app and the test read the same server, so the expected cards come straight from its
        // summaries API.
        StubServer.pointAppAt(app);
        List<JsonObject> cards = new ArrayList<>();
        // the page loads both pages of cards, and may open on a card of the second
        for (int page = 1; page <= 2; page++) {
            // Cards from pages 1 and 2 are gathered, so whichever card the page opens on can be
            // matched.
            Screens.data("/api/summaries?limit=50&page=" + page).forEach(e -> cards.add(e.getAsJsonObject()));
        }
        Activity main = AppStartTest.startFromLauncher(app);

        // the home tab moves to its quick-read page, which shows a summary card
        ViewPager folders = quickReadFromMenu(main);
        // The card is found by its title among the bound item views, which also proves that the
        // page loaded.
        assertTrue("the quick-read page is the current folder and shows a summary card", Screens.waitFor(() -> shownCard(folders, cards) != null));
        JsonObject card = shownCard(folders, cards);
        // The title, the points and the full-article button below are looked up under this card's
        // view, not the whole page.
        View summary = Screens.shownPage(pageOf(folders).getView().findViewById(ViewIds.summaryPager));

        // its title, then its points, one a line after a bullet, each on the screen below the one before
        List<String> shown = Screens.texts(summary.findViewById(ViewIds.summary_list));
        // Points are separated by a newline and a dash, so splitting on "\n-" leaves a leading
        // dash only on the first point, which replaceFirst removes; for "-A\n-B" the expected
        // lines are A and B.
        for (String point : card.getAsJsonObject("summary").get("summary").getAsString().split("\n-")) {
            assertTrue(shown + " has " + point, shown.contains(point.replaceFirst("^-", "")));
        }
        View title = summary.findViewById(ViewIds.title_view);
        View points = summary.findViewById(ViewIds.summary_list);
        int[] at = new int[2];
        points.getLocationOnScreen(at);
        int screen = main.getWindow().getDecorView().getHeight();
        // The title must be laid out and must end no lower than where the points list begins.
        assertTrue("the title shows", title.getHeight() > 0 && title.getBottom() <= points.getTop());
        // at[1] is the list's top on screen, and its bottom must fit within the window's height,
        // so no point is pushed off the screen.
        assertTrue("the points show on the screen", points.getHeight() > 0 && at[1] + points.getHeight() <= screen);

        summary.findViewById(ViewIds.full_article_layout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The article screen's class is looked up through ClassUtils rather than named, and the
        // article id must be the card's article_id.
        assertEquals(ClassUtils.getActivityArticleDetail(app).getName(), open.getComponent().getClassName());
        assertEquals(card.get("article_id").getAsInt(), open.getIntExtra("4_extra_article_id", 0));
    }

    @Test
    public void quickReadSwipedThroughTenCardsShowsTheListenHintOnTheThird() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // nothing plays for this reader (the player's podcast is shared by all screens; quick read opens on it)
        Robolectric.buildActivity(ActivityMain.class).get().setCurrentPodcast(null);
        Activity main = AppStartTest.startFromLauncher(app);
        // quick read opens on its first card
        ViewPager folders = quickReadFromMenu(main);
        // Waits until the quick-read page, its view and the summary pager's adapter exist and hold
        // at least ten cards, so the swipes have somewhere to go.
        assertTrue("quick read shows ten cards", Screens.waitFor(() -> pageOf(folders) != null && pageOf(folders).getView() != null
                && ((ViewPager2) pageOf(folders).getView().findViewById(ViewIds.summaryPager)).getAdapter() != null
                && ((ViewPager2) pageOf(folders).getView().findViewById(ViewIds.summaryPager)).getAdapter().getItemCount() >= 10));
        ViewPager2 cards = pageOf(folders).getView().findViewById(ViewIds.summaryPager);
        // Starting at 0 makes the loop's card number equal the expected position after each swipe.
        assertEquals("quick read opens on its first card", 0, cards.getCurrentItem());

        // the reader, who never played a summary, swipes card after card to the tenth
        for (int card = 1; card < 10; card++) {
            // Final copy of the loop number for use in the lambdas.
            int next = card;
            cards.beginFakeDrag();
            // Drags left by 60% of the pager's width, more than half a card, so the pager moves on
            // to the next card.
            cards.fakeDragBy(-cards.getWidth() * 0.6f);
            cards.endFakeDrag();
            // The next swipe starts only once the pager is idle on the expected card, so drags
            // never overlap a scroll that is still settling.
            assertTrue("card " + (next + 1) + " shows", Screens.waitFor(() -> cards.getCurrentItem() == next
                    && cards.getScrollState() == ViewPager2.SCROLL_STATE_IDLE));
            // Position 2 is the third card, since positions count from 0.
            if (next == 2) {
                // on the third card the listen hint shows, laid out, its buttons named; "Để sau" closes it
                assertTrue("the hint shows", Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SummaryHintDialog
                        && ShadowDialog.getLatestDialog().isShowing()));
                Dialog hint = ShadowDialog.getLatestDialog();
                TextView close = hint.findViewById(ViewIds.hintClose);
                View listen = hint.findViewById(ViewIds.hintListen);
                assertTrue("the hint's buttons show", close.getHeight() > 0 && close.getText().length() > 0
                        && listen.getHeight() > 0 && !Screens.texts(listen).isEmpty());
                // The hint must be dismissed before swiping on.
                close.performClick();
                assertTrue(Screens.waitFor(() -> !hint.isShowing()));
            }
            // each of its points shows whole, however many lines it takes
            assertNull("card " + (next + 1) + " shows each point whole", Screens.find(Screens.shownPage(cards).findViewById(ViewIds.summary_list),
                    v -> v instanceof TextView && ((TextView) v).getLayout().getHeight() > v.getHeight()));
        }
    }

    /** The user opens the menu (the search tab) and taps its "Đọc nhanh" row; the home tab's folder pager moves to quick read. */
    private static ViewPager quickReadFromMenu(Activity main) throws InterruptedException {
        // The same id, 1238, finds the menu tab's button in the bottom navigation and its page in
        // the main pager.
        main.findViewById(R.id.bottomNavigation).findViewById(1238).performClick();
        View menu = main.findViewById(R.id.viewPager).findViewById(1238);
        assertTrue("the menu lists Đọc nhanh", Screens.waitFor(() -> row(menu, "Đọc nhanh") != null));
        row(menu, "Đọc nhanh").performClick();
        // The home page is found by id 1234 inside the main pager, and its own viewPager is the
        // folder pager whose current item is now quick read.
        return main.findViewById(R.id.viewPager).findViewById(1234).findViewById(R.id.viewPager);
    }

    /** The tappable part (layoutMenuItem) of the menu's folder row titled so. */
    private static View row(View menu, String title) {
        // Only rows already bound as children of the RecyclerView are searched, so a row that is
        // not laid out gives null and the caller keeps waiting.
        RecyclerView rows = menu.findViewById(ViewIds.rvHomeSection);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.texts(rows.getChildAt(i)).contains(title)) return rows.getChildAt(i).findViewById(ViewIds.layoutMenuItem);
        }
        return null;
    }

    /** The home tab's current folder page when it is the quick-read page. */
    private static FastNewsFragment pageOf(ViewPager folders) {
        // The pager's current position indexes the adapter's shared category list, and the folder
        // page is then looked up by that category's id.
        Category current = (Category) CategoryPagerAdapter.getCategories().get(folders.getCurrentItem());
        View page = folders.findViewById(current.categoryId);
        // Any other folder, a page not yet created, or a tag that is not a FastNewsFragment gives
        // null.
        return page != null && page.getTag() instanceof FastNewsFragment ? (FastNewsFragment) page.getTag() : null;
    }

    /** The card of the summary page that the quick-read page shows, or null while it shows none. */
    private static JsonObject shownCard(ViewPager folders, List<JsonObject> cards) {
        FastNewsFragment fastNews = pageOf(folders);
        ViewPager2 pager = fastNews == null || fastNews.getView() == null ? null : fastNews.getView().findViewById(ViewIds.summaryPager);
        // The ViewPager2's first child is its inner RecyclerView; the current item's holder is
        // null while that card is not bound.
        RecyclerView.ViewHolder shown = pager == null || pager.getChildCount() == 0 ? null
                : ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
        // Cards are compared by title text, and the first card whose title appears in the shown
        // item wins.
        for (JsonObject card : cards) {
            if (shown != null && Screens.texts(shown.itemView).contains(card.get("title").getAsString())) return card;
        }
        return null;
    }
}
