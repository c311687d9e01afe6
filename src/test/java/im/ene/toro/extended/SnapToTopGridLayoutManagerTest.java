/*
 * One Robolectric test that builds a RecyclerView from an attribute set naming
 * SnapToTopGridLayoutManager with a span count of three, as XML inflation would, so the list
 * creates the manager by reflection from those attributes. A fixed adapter of six 50-pixel rows is
 * measured and laid out at 300 by 600, and the children's positions show the columns.
 */
package im.ene.toro.extended;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list whose XML names this layout manager with a span count lays its items out in that many columns. */
@RunWith(RobolectricTestRunner.class)
public class SnapToTopGridLayoutManagerTest {

    @Test
    public void listFromXmlLaysItsItemsOutInTheSpanCountsColumns() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The attributes go through the list's constructor, just as an inflated layout passes
        // them.
        RecyclerView list = new RecyclerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(androidx.recyclerview.R.attr.layoutManager, SnapToTopGridLayoutManager.class.getName())
                .addAttribute(androidx.recyclerview.R.attr.spanCount, "3")
                .build());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Each row is 50 pixels tall; its width is set by the grid's column.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 6; }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // Three columns across 300 pixels are 100 each: item 2 starts at 200, and item 3 opens the
        // second row at 50. At 600 tall, both rows fit, so all six items are laid out.
        list.layout(0, 0, 300, 600);

        // six items in three columns: two rows of three, each item a third of the width
        assertEquals(6, list.getChildCount());
        assertEquals(0, list.getChildAt(2).getTop());
        assertEquals(200, list.getChildAt(2).getLeft());
        assertEquals(50, list.getChildAt(3).getTop());
        assertEquals(100, list.getChildAt(5).getWidth());
    }
}
