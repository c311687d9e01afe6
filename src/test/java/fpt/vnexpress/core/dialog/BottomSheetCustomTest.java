/*
 * Robolectric checks that the podcast delete sheet calls its delete callback when its row is
 * tapped, but not when a touch moves off the row before lifting.
 */
package fpt.vnexpress.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fo.vnexpress.extra.other.ActivityNightMode;
import fpt.vnexpress.core.R;

/** The podcast sheets of BottomSheetCustom. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetCustomTest {

    /** The delete sheet deletes once on a tap of its row, and not when the finger slides off the row before lifting. */
    @Test
    public void deleteRowDeletesOnceOnATapOnly() {
        Activity host = Robolectric.buildActivity(ActivityNightMode.class).setup().get();
        // A one-element array lets the lambda change the count, since a local captured by a lambda
        // must be effectively final.
        int[] deletes = {0};
        BottomSheetCustom.showBottomSheetDeletePobcast(host, null, null, () -> deletes[0]++);
        // Running the main looper's queued work first lets any work the show call posted finish
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = ShadowDialog.getLatestDialog().findViewById(R.id.delete_podcast);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The finger moves from y 10 to y 2000, far outside the row, so lifting at y 2000 must not
        // count as a click.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 2000, 0));
        assertEquals("slid off: nothing deleted", 0, deletes[0]);
        // performClick calls the click listener directly and stands in for a clean tap.
        row.performClick();
        assertEquals("a tap deletes once", 1, deletes[0]);
    }
}
