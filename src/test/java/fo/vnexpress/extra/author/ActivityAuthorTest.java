/*
 * Checks the author list screen and its link to the perspective screen against the stub server.
 * The first test reaches the list as a user would, through the main screen's menu rows. It builds
 * ActivityAuthor from the recorded intent and compares the rows with /api/authors, then taps the
 * first row; that tap's intent carries the author id the perspective screen uses to load articles.
 * The second test builds the list directly and drives its search box, expecting the list to filter
 * by name and the empty view to show when nothing matches.
 */
package fo.vnexpress.extra.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
import fr.fentefen.vnexpress.AppStartTest;

/** The author list, reached from the menu, comes from the server; a tapped author opens the perspective screen with that author's articles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityAuthorTest {

    /** Search tab menu, Perspectives, Mở rộng, Tác giả: the author list shows the server's authors; a tapped author opens the perspective screen with that author's articles. */
    @Test
    public void menuAuthorsRowListsTheServersAuthorsAndATappedOneOpensTheirArticles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        Screens.tapMenuRow(main, "Perspectives", "Tác giả");

        // The tap starts the screen asynchronously, so the shadow is polled first; peek leaves the
        // intent queued for getNextStartedActivity to take.
        assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent authorList = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAuthor.class.getName(), authorList.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ActivityAuthor.class, authorList).setup().visible().get();
        RecyclerView authors = list.findViewById(R.id.recyclerView);
        int served = Screens.data("/api/authors").size();
        // Waits for the adapter to hold as many items as the server sends and for rows to be laid
        // out; the child count matches only if every row fits the screen size set in Config.
        Screens.waitFor(() -> authors.getAdapter() != null && authors.getAdapter().getItemCount() == served && authors.getChildCount() > 0);
        assertEquals("the server's authors are listed", served, authors.getChildCount());
        List<String> names = Screens.texts(authors);
        // sorted by the last word of the name: Le, Nguyen, Tran
        assertEquals("Hoa Le", names.get(0));

        // The first row must open id 503, passed as the int extra "15_extra_id"; -1 is what the
        // read returns when the extra is missing.
        authors.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(ActivityPerspective.class.getName(), open.getComponent().getClassName());
        int authorId = open.getIntExtra("15_extra_id", -1);
        assertEquals(503, authorId);

        Activity perspective = Robolectric.buildActivity(ActivityPerspective.class, open).setup().visible().get();
        // The expected titles are the server's articles for that author id.
        List<String> expected = Screens.titles("/api/articles?author_id=" + authorId);
        assertTrue(expected.size() > 0);
        View articles = perspective.findViewById(R.id.recycler_view);
        assertTrue("the perspective screen shows " + expected.get(0),
                Screens.waitFor(() -> Screens.texts(articles).contains(expected.get(0))));
        // 501 is another author's id; none of that author's titles may appear, which shows the
        // screen filters by author and does not list every article.
        for (String title : Screens.titles("/api/articles?author_id=501")) {
            assertTrue("no article of another author: " + title, !Screens.texts(articles).contains(title));
        }
    }

    /** The search box filters the listed authors by name; no match shows the empty view. */
    @Test
    public void searchFiltersAuthorsByNameAndShowsEmptyViewWithoutMatch() throws Exception {
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        // Built without an intent, since the list needs no extras.
        Activity list = Robolectric.buildActivity(ActivityAuthor.class).setup().visible().get();
        RecyclerView authors = list.findViewById(R.id.recyclerView);
        // Three authors are served. This wait is not asserted, so if fewer rows show, the later
        // checks fail instead.
        Screens.waitFor(() -> authors.getChildCount() == 3);
        EditText search = list.findViewById(R.id.searchBox);

        // A lowercase query matches "Minh Tran", so the filter ignores case.
        search.setText("tran");
        assertTrue(Screens.waitFor(() -> authors.getChildCount() == 1));
        // A row's texts are the name and the role line, so exactly one matching row gives these
        // two strings.
        assertEquals(List.of("Minh Tran", "Economist"), Screens.texts(authors));
        assertEquals(View.GONE, list.findViewById(R.id.emptyLayout).getVisibility());

        search.setText("nobody");
        assertTrue(Screens.waitFor(() -> authors.getChildCount() == 0));
        // With no match the list is empty and the empty view shows; with a match it is GONE.
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyLayout).getVisibility());
    }
}
