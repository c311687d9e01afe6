/*
 * Runs two checks of the category screen. The first opens it with the class ClassUtils returns for
 * category sorting, polls until a shown "Business" row appears, taps it and reads the result set
 * as the activity finishes. The second goes to the pager's sort page and swaps the first two rows
 * through the draggable adapter. It then saves and checks the stored order, and checks the result
 * set on back. The recursive text() helper is package-visible, so other tests in the package can
 * call it.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ClassUtils;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    /** The category menu lists the folders; tapping one hands it back to the opener (the main screen opens it). */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void tappedFolderGoesBackToTheOpener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        // The intent's component comes from ClassUtils.getActivityCategorySort, but the activity
        // built is CategoryActivity; Robolectric builds the class it is given and hands it the
        // intent unchanged.
        Activity activity = Robolectric.buildActivity(CategoryActivity.class, new Intent(context, ClassUtils.getActivityCategorySort(context))).setup().get();
        TextView business = null;
        // Polls for up to 50 rounds of 100 ms, about five seconds of looper time, and stops as
        // soon as the row is found.
        for (int i = 0; i < 50 && business == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Searches from the decor view so a row anywhere in the window is found.
            business = text(activity.getWindow().getDecorView(), "Business");
        }
        assertNotNull("no Business row", business);
        business.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The tapped row hands back its category under "6_extra_category" and leaves the
        // sub-category extra unset.
        assertEquals(1003159, ((Category) result.getParcelableExtra("6_extra_category")).categoryId);
        assertNull(result.getParcelableExtra("36_extra_sub_category"));
    }

    /** Its sort page saves a new order, goes back to the list, and back then tells the opener to reload. */
    @Test
    public void sortPageSavesTheOrderAndBackTellsTheOpener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, new Intent(context, CategoryActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewPager pager = activity.findViewById(R.id.pager_category);

        activity.findViewById(R.id.ic_sort).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Tapping the sort icon moves the pager to page 1, the sort page; page 0 is the list.
        assertEquals(1, pager.getCurrentItem());
        // The sort page is looked up by view id 2000000 inside the pager, and its RecyclerView is
        // found with a helper from SortCateActivityTest.
        RecyclerView list = SortCateActivityTest.find(pager.findViewById(2000000), RecyclerView.class);
        // The drag library wraps the adapter, so the draggable one is unwrapped first.
        // onMoveItem(0, 1) then moves the first row below the second as a drag would, with no
        // touch events.
        WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), DraggableItemAdapter.class).onMoveItem(0, 1);
        // The save button's tag turns TRUE once the order has changed, which proves the move
        // registered before saving.
        assertEquals(Boolean.TRUE, activity.getSaveButton().getTag());
        activity.getSaveButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Saving sends the pager back to the list page.
        assertEquals(0, pager.getCurrentItem());
        // After the swap, "World" sits at the index firstFolder gives.
        assertEquals("World", CategoryUtils.getCategories(context, false).get(firstFolder(context)).cateName);

        // A back press after the saved change finishes the activity with RESULT_OK.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Returns 1 when the stored list's entry at 0 has id 1000000 and 0 otherwise, so a leading
     * entry with that id is skipped.
     */
    private static int firstFolder(Context context) {
        return CategoryUtils.getCategories(context, false).get(0).categoryId == 1000000 ? 1 : 0;
    }

    static TextView text(View view, String wanted) {
        // contentEquals compares the CharSequence text directly. isShown also rejects views hidden
        // through an ancestor. The search is depth-first, so the first match in child order wins.
        if (view instanceof TextView && wanted.contentEquals(((TextView) view).getText()) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        // Returns null when no shown view in the subtree has exactly that text.
        return null;
    }
}
