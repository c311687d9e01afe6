/*
 * Tests the search screen and its helpers: typed queries showing the stub server's matching
 * titles, the stored search history and its limits, a stored in-app message without a page, and
 * the filters the search API sends. openSearch builds the screen with the class that ClassUtils
 * returns. search calls ApiAdapter.searchArticles directly and waits on a flag set by its
 * callback, so the filter checks need no screen.
 */
package fo.vnexpress.extra.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.MessageModel;
import fpt.vnexpress.core.model.SearchHistory;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.MessageUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivitySearchTest {

    /** A typed query shows the server's matching titles and is remembered first in the history. */
    @Test
    public void searchShowsMatchingTitlesAndRecordsQuery() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        ArrayList<String> past = new ArrayList<>(List.of("bus", "rates"));
        // Two earlier queries are seeded, so the new one can be seen going in front of them.
        SearchHistory.save(context, past);
        ActivitySearch activity = openSearch(context);
        EditText input = activity.findViewById(R.id.searchInput);
        // The query is typed with a capital letter; the history below holds it lower-cased.
        input.setText("Metro");
        activity.findViewById(R.id.searchButton).performClick();
        RecyclerView list = activity.findViewById(R.id.articleList);
        // The result of the wait is not asserted; the exact count on the next line fails instead
        // if nothing arrives.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // the root category is every article: all three titles that hold the word
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("New metro line opens to riders"));
        // The third row may not be bound until the list is scrolled to it.
        list.scrollToPosition(2);
        assertTrue(Screens.texts(list).toString(), Screens.waitFor(() -> Screens.texts(list).contains("Video: the metro's first ride")));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyLayout).getVisibility());
        // The new query comes first and the older entries keep their order behind it.
        assertEquals(List.of("metro", "bus", "rates"), SearchHistory.get(context));
    }

    /** Enter pressed after the typed query was already searched leaves the next typed query to search by itself. */
    @Test
    public void typedQueryAfterEnterStillSearches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        ActivitySearch activity = openSearch(context);
        EditText input = activity.findViewById(R.id.searchInput);
        RecyclerView list = activity.findViewById(R.id.articleList);
        input.setText("metro");
        // Setting the text alone starts a search, without the search button.
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("New metro line opens to riders")));
        // Enter is sent as a full down-up pair after that query has already been searched.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("New metro line opens to riders")));

        // A different typed query must still search after the Enter.
        input.setText("derby");
        assertTrue(Screens.texts(list).toString(), Screens.waitFor(() -> Screens.texts(list).contains("Home side wins the derby 2-1")));
    }

    /** An in-app message stored with no page (the server sent it as null) counts from page 0: the search opens and searches. */
    @Test
    public void storedMessageWithoutPageLetsTheSearchOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        // The time is in seconds; the message's window runs from an hour before to an hour after
        // now, so it counts as active.
        long now = System.currentTimeMillis() / 1000L;
        // The "page" field is sent as JSON null.
        MessageUtils.saveMessage(context, MessageModel.getFromJson(new JSONObject("{\"message_id\": \"8\", \"title\": \"Tin mới\", \"page\": null,"
                + " \"trigger\": \"1\", \"fixposition\": \"1\", \"from_date\": \"" + (now - 3600) + "\", \"to_date\": \"" + (now + 3600) + "\"}")));
        ActivitySearch activity = openSearch(context);
        EditText input = activity.findViewById(R.id.searchInput);
        RecyclerView list = activity.findViewById(R.id.articleList);
        input.setText("metro");
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("New metro line opens to riders")));
    }

    /** The history keeps 100 entries at most, lower-cased, with the "===" separator taken out of each. */
    @Test
    public void historyKeepsHundredLowerCasedEntries() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> history = new ArrayList<>(List.of("Rates===Bank", "METRO"));
        // Two entries plus q0 to q102 make 105, so 5 have to be dropped.
        for (int i = 0; i < 103; i++) {
            history.add("q" + i);
        }
        SearchHistory.save(context, history);
        ArrayList<String> stored = SearchHistory.get(context);
        assertEquals(100, stored.size());
        // "Rates===Bank" loses its separator and becomes "ratesbank", and "METRO" becomes "metro";
        // the original order is kept.
        assertEquals(List.of("ratesbank", "metro", "q0"), stored.subList(0, 3));
        // Entries 0 to 99 are kept: q0 sits at index 2, so index 99 holds q97, and q98 to q102 are
        // dropped.
        assertEquals("q97", stored.get(99));
    }

    /** The filtered search (type, time, category, as SearchFragment sends them) reaches the server with each filter in its place. */
    @Test
    public void filteredSearchSendsEachFilter() throws Exception {
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        // The arguments after the query are types, time and category ids; each call sets just one
        // of them.
        assertEquals(List.of("Video: goals of the derby"), search("derby", "2,3", "", ""));
        assertEquals(List.of("Central bank keeps rates unchanged"), search("rates", "", "day", ""));
        assertEquals(List.of("New metro line opens to riders"), search("metro", "", "", "1001005"));
    }

    /** Opens the search screen as HomeCategoryFragment does. */
    private static ActivitySearch openSearch(Context context) {
        // The activity is built from an intent that names the class ClassUtils returns, and the
        // result is cast to ActivitySearch.
        return (ActivitySearch) Robolectric.buildActivity(
                ClassUtils.getActivitySearch(context), new Intent(context, ClassUtils.getActivitySearch(context))).setup().get();
    }

    /**
     * Runs one search from offset 0 with the "newest" argument, and returns the titles in the
     * order the callback gave them.
     */
    private static List<String> search(String query, String types, String time, String categoryIds) throws Exception {
        List<String> titles = new ArrayList<>();
        // The callback sets this one-element array, because a lambda can only change a captured
        // value through an object.
        boolean[] done = {false};
        ApiAdapter.searchArticles(RuntimeEnvironment.getApplication(), query, 0, "newest", types, time, categoryIds, (articles, message) -> {
            for (Article article : articles) {
                titles.add(article.title);
            }
            done[0] = true;
        });
        // The callback runs asynchronously, so the titles are returned only after it has set the
        // flag.
        assertTrue(Screens.waitFor(() -> done[0]));
        return titles;
    }
}
