/*
 * Checks the category sort screen end to end: rows are moved and unticked through the screen's own
 * list, saved with its save button, and then read back through CategoryUtils as the home screen
 * would read them. open() builds the activity against the stub server and stores the context,
 * activity and category list in fields that every helper reads, so each test calls it first.
 * rowView() forces a layout so view holders exist, and idle() drains the main looper between steps
 * so that clicks and saves take effect before the asserts run.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.CategoryUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SortCateActivityTest {

    /**
     * Set only by open(); rowView() and rowTitle() read list, so they fail with a null pointer if
     * a test skips open().
     */
    private Context context;
    private SortCateActivity activity;
    private RecyclerView list;

    private void open() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Pointing the app at the stub server must happen before the activity is built, so that
        // the screen's first loads already go to the stub.
        StubServer.pointAppAt(context);
        // the menu opens it for a result (request code 28)
        activity = Robolectric.buildActivity(SortCateActivity.class, new Intent(context, SortCateActivity.class)).setup().get();
        // The screen is drained before the search, so the list is inflated and attached. find()
        // returns the first RecyclerView in a depth-first walk of the decor view.
        idle();
        list = find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    /** A category dragged to a new place and one unticked are saved; the home's category list reads both back. */
    @Test
    public void savedOrderAndHiddenCategoryAreWhatTheHomeReadsBack() throws Exception {
        open();
        // Taken before any change, this list is the baseline from which the expected order is
        // built below.
        List<String> before = names(CategoryUtils.getCategories(context, false));
        assertEquals("News", rowTitle(0));
        // The save button stays disabled while the order and the ticks match what is stored.
        assertFalse(activity.getSaveButton().isEnabled());

        // The draggable adapter sits inside wrapper adapters, so it is unwrapped first. Calling
        // onMoveItem directly reorders the rows without a touch gesture.
        DraggableItemAdapter drag = WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), DraggableItemAdapter.class);
        drag.onMoveItem(0, 2);          // News below World and Business
        idle();
        // After the move the rows read World, Business, News, so position 1 is Business.
        rowView(1).performClick();      // untick Business
        idle();
        assertTrue(activity.getSaveButton().isEnabled());

        activity.getSaveButton().performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("12_extra_data", false));
        // Example: a baseline of [Home, News, World, Business, X] becomes [Home, World, X] after
        // both removals, then [Home, World, News, X] once News goes back after World. Business
        // stays out because the list read back leaves out unticked categories.
        List<String> after = names(CategoryUtils.getCategories(context, false));
        List<String> expected = new ArrayList<>(before);
        expected.remove("News");
        expected.remove("Business");
        expected.add(expected.indexOf("World") + 1, "News");
        assertEquals(expected, after);
        // 1003159 is the id the unticked Business row is saved under.
        assertFalse(CategoryUtils.isCateEnabled(context, 1003159));
    }

    /** At least five categories stay shown: the fourth untick of eight is refused with a message. */
    @Test
    public void hidingStopsAtFiveShownCategories() throws Exception {
        open();
        // Rows 0 to 3 are unticked one at a time, with the looper drained after each click so
        // every toggle settles before the next.
        for (int i = 0; i < 4; i++) {
            rowView(i).performClick();
            idle();
        }
        // Only the fourth untick shows the refusal toast. With eight categories, three unticks
        // leave exactly five shown.
        assertEquals("Phải có ít nhất 5 chuyên mục hiển thị!", ShadowToast.getTextOfLatestToast());
        activity.getSaveButton().performClick();
        idle();
        // The first three unticks are kept and saved.
        assertFalse(CategoryUtils.isCateEnabled(context, 1001005));
        assertFalse(CategoryUtils.isCateEnabled(context, 1001002));
        assertFalse(CategoryUtils.isCateEnabled(context, 1003159));
        // The refused fourth row, id 1002565, stays enabled.
        assertTrue(CategoryUtils.isCateEnabled(context, 1002565));
        List<String> shown = names(CategoryUtils.getCategories(context, false));
        // The home entry is removed under either of its names before counting, so eight categories
        // minus three unticked leaves five.
        shown.remove("Home");
        shown.remove("Trang chủ");
        assertEquals(shown.toString(), 5, shown.size());
    }

    private View rowView(int position) {
        // An exact 1080 by 4000 pixel measure and layout makes the list bind a holder for each row
        // used here. Without it, findViewHolderForAdapterPosition returns null and the next call
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowTitle(int position) {
        return ((TextView) rowView(position).findViewById(fpt.vnexpress.core.R.id.tvName)).getText().toString();
    }

    /**
     * Keeps the categories' order, so lists built here compare position by position.
     */
    private static List<String> names(List<Category> categories) {
        List<String> names = new ArrayList<>();
        for (Category c : categories) names.add(c.cateName);
        return names;
    }

    private static void idle() throws InterruptedException {
        // Ten rounds advance the looper one second in total and sleep at least 200 ms of real
        // time, so work posted from other threads can reach the main looper between rounds.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static <T extends View> T find(View view, Class<T> type) {
        // The walk is pre-order: the view itself is checked before its children, and the first
        // match wins. It returns null when no view of the type exists.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
