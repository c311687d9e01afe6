/*
 * Wraps ViewPager's touch handling to report, on every press and drag, whether the gesture pushes
 * past the first or the last page. A press stores its x in startX and reports with a distance of
 * 0; later moves report the distance from that point. Both listener methods are called each time,
 * so the listener always gets a current true or false for each edge.
 */
package fpt.vnexpress.core.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Article pager that tells its listener when a swipe goes past its first or last page, so the
 * screen can hand that swipe to swipe-back (true) or keep it (false). Swiping can be turned off.
 */
public class BoundSwipePager extends ViewPager {

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart(boolean swipedOut);

        void onSwipeOutAtEnd(boolean swipedOut);
    }

    private OnSwipeOutListener swipeOutListener;
    private boolean swipeEnabled = true;
    private float startX;

    public BoundSwipePager(Context context) {
        super(context);
    }

    public BoundSwipePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        this.swipeOutListener = listener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When turned off, the pager neither steals touches nor pages, and the listener hears
        // nothing.
        if (!swipeEnabled) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            // A press on the first page reports true at the start, and a press on the last page
            // reports true at the end; a one-page pager reports true for both.
            notifyBounds(0);
        }
        // An IllegalArgumentException from ViewPager's own handling is swallowed, and the event is
        // counted as not handled.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            notifyBounds(event.getX() - startX);
        }
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * dx greater than 0 is a swipe towards the previous page. On the first page such a swipe goes
     * out at the start; on the last page a swipe towards the next page goes out at the end.
     */
    private void notifyBounds(float dx) {
        if (swipeOutListener == null) return;
        int count = getAdapter() != null ? getAdapter().getCount() : 0;
        int current = getCurrentItem();
        // Example: on page 0, a move 40 px to the right gives dx 40 and true at the start, while a
        // move 40 px to the left gives false. On page 4 of 5, the left move gives true at the end.
        // With no adapter the count is 0, so the end is never reported as true.
        swipeOutListener.onSwipeOutAtStart(current == 0 && dx >= 0);
        swipeOutListener.onSwipeOutAtEnd(count > 0 && current == count - 1 && dx <= 0);
    }
}
