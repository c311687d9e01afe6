/*
 * Drives the search on the main screen's tab 1238 against the stub server: typing a word, the
 * filter chips and their sheets, the sort chip, the history list and the no-result message, plus a
 * tap on a menu sub-folder row. Expected titles always come from Screens.titles for the query the
 * app should send, so the list is compared with what the server computes rather than with fixed
 * text. openSearch brings up the search field. filter opens a chip's sheet, found by tag in the
 * fragment's child fragment manager, and clicks rows through tap and tapChild, which search the
 * view tree for the clickable view holding a text. shown reads the list rows' titles in order.
 */
package fr.fentefen.vnexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.folder.CategoryFragment;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import home.category.SearchFragment;

/** The Search tab's icon opens the search; a word lists the server's titles, the filters narrow them, the history and the no-result message show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SearchTabTest {

    @Test
    public void searchTabFindsFiltersAndRemembers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        View tab = openSearch(main);
        // The field is the appcompat SearchView's inner EditText, so setText drives the query as
        // typing would.
        EditText input = tab.findViewById(androidx.appcompat.R.id.search_src_text);

        input.setText("metro");
        View results = tab.findViewById(R.id.rvSearchResults);
        // The query the app is expected to send for "metro" with the first page and newest-first
        // sort; the filter checks below append their parameters to it.
        String search = "/api/search?q=metro&page=0&sort=newest";
        // Waits for the second of the two titles, so both are loaded before the list is read.
        assertTrue(Screens.waitFor(() -> Screens.texts(results).contains("Video: the metro's first ride")));
        assertTrue(Screens.texts(results).containsAll(List.of("New metro line opens to riders", "Video: the metro's first ride")));
        // The rows must match the server's titles exactly and in the same order.
        assertEquals(Screens.titles(search), shown(results));

        // each filter the bar offers narrows the list as the server computes it
        SearchFragment fragment = (SearchFragment) tab.getTag();
        filter(fragment, tab, R.id.chipArticleType, "filter_type", "Video", "Áp dụng");
        assertTrue(Screens.waitFor(() -> shown(results).equals(List.of("Video: the metro's first ride"))));
        // Resetting the type before choosing a category leaves the category as the only filter, so
        // the list must equal search plus category_id alone.
        filter(fragment, tab, R.id.chipArticleType, "filter_type", "Tất cả", "Áp dụng");
        filter(fragment, tab, R.id.chipCategory, "filter_category", "News", "Áp dụng");
        List<String> news = Screens.titles(search + "&category_id=1001005");
        // The category must drop some titles but not all; otherwise the next wait could pass
        // without the filter narrowing anything.
        assertTrue(news.toString(), news.size() > 0 && news.size() < Screens.titles(search).size());
        assertTrue(Screens.waitFor(() -> shown(results).equals(news)));
        filter(fragment, tab, R.id.chipCategory, "filter_category", "Tất cả", "Áp dụng");
        // The time sheet has no apply row (apply is null): picking a row alone must close it,
        // which filter waits for.
        filter(fragment, tab, R.id.chipTime, "filter_time", "Một ngày qua", null);
        List<String> day = Screens.titles(search + "&time=day");
        assertTrue(Screens.waitFor(() -> shown(results).equals(day)));
        tab.findViewById(R.id.chipSortRelevance).performClick();
        // The relevance sort keeps the time filter, so the expected query carries both
        // sort=relevant and time=day.
        List<String> relevant = Screens.titles("/api/search?q=metro&page=0&sort=relevant&time=day");
        assertTrue(Screens.waitFor(() -> shown(results).equals(relevant)));

        // an empty box shows the words searched
        input.setText("");
        View history = tab.findViewById(R.id.rvSearchHistory);
        // Clearing the box swaps the results for the history list, which must hold the word
        // searched earlier.
        assertTrue(Screens.waitFor(() -> history.isShown() && Screens.texts(history).contains("metro")));

        // a word no title holds: the app's own message instead of the list
        input.setText("zebra");
        TextView none = tab.findViewById(R.id.tvNoResult);
        assertTrue(Screens.waitFor(() -> none.isShown()));
        assertTrue(none.getText().toString(), none.getText().toString().startsWith("Không có kết quả"));
        // With no result, the list is hidden as GONE rather than left empty on screen.
        assertEquals(View.GONE, results.getVisibility());
    }

    /** After a word is sent with the keyboard's search key, a new word typed lists that word's titles. */
    @Test
    public void newWordAfterASubmittedOneListsItsTitles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        View tab = openSearch(main);
        EditText input = tab.findViewById(androidx.appcompat.R.id.search_src_text);
        View results = tab.findViewById(R.id.rvSearchResults);

        input.setText("metro");
        List<String> metro = Screens.titles("/api/search?q=metro&page=0&sort=newest");
        assertTrue(Screens.waitFor(() -> shown(results).equals(metro)));
        // Sending the word with the keyboard's search action must keep the same list; the next
        // word typed must still replace it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.waitFor(() -> shown(results).equals(metro)));

        input.setText("derby");
        List<String> derby = Screens.titles("/api/search?q=derby&page=0&sort=newest");
        // The derby titles must differ from metro's and not be empty, so the final wait proves the
        // list really changed.
        assertTrue(derby.toString(), derby.size() > 0 && !derby.equals(metro));
        assertTrue("the list shows " + derby, Screens.waitFor(() -> shown(results).equals(derby)));
    }

    /** The menu's "Mở rộng" on News lists its sub-folders; a tap on the Traffic row opens News on the home tab at Traffic, with Traffic's headlines. */
    @Test
    public void menuSubFolderRowOpensThatFolder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        // the row holding the title takes the tap
        Screens.tapMenuRow(main, "News", "Traffic");
        // The home tab (1234) holds its own pager of folders; the News page in it is found by id
        // 1001005.
        ViewPager folders = main.findViewById(R.id.viewPager).findViewById(1234).findViewById(R.id.viewPager);
        List<String> headlines = Screens.titles("/api/articles?category_id=1001006&limit=30&offset=0");
        // The News page's fragment must now hold category 1001006, the one whose articles are
        // fetched above, and show that category's first headline.
        assertTrue(Screens.waitFor(() -> folders.findViewById(1001005) != null
                && ((CategoryFragment) folders.findViewById(1001005).getTag()).category.categoryId == 1001006
                && Screens.texts(folders.findViewById(1001005)).contains(headlines.get(0))));
        // The outer pager must be back on its first page, where the home tab sits.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** Taps a filter chip, then the sheet's row (and its apply button when it has one). */
    private static void filter(SearchFragment fragment, View tab, int chip, String sheet, String row, String apply) throws Exception {
        // The wait needs both the sheet found by tag and its view, since rows can only be searched
        // once the view exists.
        tab.findViewById(chip).performClick();
        assertTrue(Screens.waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag(sheet) != null
                && ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(sheet)).getView() != null));
        View view = ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(sheet)).getView();
        // tap clicks the first match in view order, so the row text should appear only once in the
        // sheet.
        tap(view, row);
        if (apply != null) {
            tap(view, apply);
        }
        // Waits for the sheet to be removed, so the next filter starts with no sheet open.
        assertTrue(Screens.waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag(sheet) == null));
    }

    /** Clicks the clickable view that holds a text. */
    private static boolean tap(View view, String text) {
        // A clickable view holding the text is a match, but a clickable child holding it is
        // preferred, so the innermost such view takes the click; true means something was clicked.
        if (view.isClickable() && Screens.texts(view).contains(text)) {
            if (!(view instanceof ViewGroup) || !tapChild((ViewGroup) view, text)) {
                view.performClick();
            }
            return true;
        }
        // A view that is not a match passes the search on to its children; a leaf without the text
        // returns false.
        return view instanceof ViewGroup && tapChild((ViewGroup) view, text);
    }

    /**
     * Tries the children in order and stops at the first that takes the click, so one call clicks
     * at most one view.
     */
    private static boolean tapChild(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (tap(group.getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The result titles in list order (each row's bold title). */
    private static List<String> shown(View results) {
        List<String> titles = new ArrayList<>();
        // Assumes results is itself the list and that every row has a tv_title TextView; only rows
        // currently laid out are read.
        ViewGroup list = (ViewGroup) results;
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** The Search tab, from the bottom bar, with its search field open. */
    private static View openSearch(Activity main) throws InterruptedException {
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        tabs.findViewById(1238).performClick();
        assertTrue("the Search tab shows", Screens.waitFor(() -> tabs.getSelectedItemId() == 1238));
        View tab = main.findViewById(R.id.viewPager).findViewById(1238);
        // The tab first shows its menu; actionSearch opens the search layout, and the wait is for
        // layoutContainer to be shown.
        tab.findViewById(R.id.actionSearch).performClick();
        assertTrue("the search opens", Screens.waitFor(() -> tab.findViewById(R.id.layoutContainer).isShown()));
        return tab;
    }
}
