/*
 * Submits four queries through the sheet's search field, dismisses the sheet, then opens a fresh
 * one on the same host and reads its history list. The open helper shows a new fragment and waits
 * until its view exists before anything reads it. The history must return only the last three
 * queries, newest first.
 */
package fpt.vnexpress.core.International.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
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

/** The international edition's search sheet: the searches a reader submits come back as its history, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SearchBottomSheetFragmentEVnETest {

    @Test
    public void reopenedSheetListsTheLatestSearchesFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // AppCompatActivity supplies the support FragmentManager the bottom sheet is shown with.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchBottomSheetFragmentEVnE sheet = open(host);
        EditText field = sheet.getView().findViewById(R.id.searchEditText);
        for (String query : new String[]{"metro", "flood", "football", "election"}) {
            field.setText(query);
            // Submits with the IME search action, as the keyboard's search key would.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // One second of main-looper time lets work the submissions queued on the looper finish
        // before the sheet goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.dismiss();

        SearchBottomSheetFragmentEVnE again = open(host);
        RecyclerView history = again.getView().findViewById(R.id.recyclerViewHistory);
        // Waits for exactly three entries: four were submitted, so the oldest, "metro", must be
        // gone.
        assertTrue(Screens.waitFor(() -> Screens.texts(history).size() == 3));
        assertEquals(List.of("election", "football", "flood"), Screens.texts(history));
    }

    /**
     * Shows a new sheet and returns it once its view is created.
     */
    private static SearchBottomSheetFragmentEVnE open(AppCompatActivity host) throws InterruptedException {
        SearchBottomSheetFragmentEVnE sheet = new SearchBottomSheetFragmentEVnE();
        sheet.show(host.getSupportFragmentManager(), "SearchBottomSheet");
        assertTrue(Screens.waitFor(() -> sheet.getView() != null));
        return sheet;
    }
}
