/*
 * A ScrollView for the caption that can cap its own height and share horizontal swipes with a
 * ViewPager. Each gesture begins in onInterceptTouchEvent, which saves a copy of the down event.
 * onTouchEvent then uses the first move past a 10-unit threshold to decide the gesture type. A
 * horizontal swipe is forwarded to the pager along with the saved down event. A vertical scroll
 * stays here until the content reaches its edge, when it is released to parents. resetGesture ends
 * every gesture and recycles the saved copy.
 */
package fo.vnexpress.detail.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import fpt.vnexpress.core.util.AppUtils;

public class CaptionScrollView extends ScrollView {
    /**
     * Integer.MAX_VALUE means no cap until setMaxHeight is called.
     */
    private int maxHeight = Integer.MAX_VALUE;
    private ViewPager viewPager;
    private MotionEvent lastDownEvent;
    /**
     * 0 means undecided, 1 means a horizontal swipe forwarded to the pager, and 2 means a vertical
     * scroll kept by this view.
     */
    private int gestureMode = 0;
    /**
     * Set once the saved down event has been sent, so the pager receives it only once per gesture.
     */
    private boolean downEventSent = false;

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public CaptionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager vp) {
        viewPager = vp;
    }

    /**
     * The saved down event came from MotionEvent.obtain, so it is recycled here and the field is
     * cleared.
     */
    private void resetGesture() {
        gestureMode = 0;
        downEventSent = false;
        if (lastDownEvent != null) {
            lastDownEvent.recycle();
            lastDownEvent = null;
        }
    }

    private boolean canScroll() {
        return canScrollVertically(1) || canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (lastDownEvent != null) {
                lastDownEvent.recycle();
            }
            // A copy is kept because the framework reuses the event object passed in once this
            // call returns.
            lastDownEvent = MotionEvent.obtain(ev);
            gestureMode = 0;
            downEventSent = false;
            // Only a caption that can actually scroll asks parents such as the pager to stop
            // intercepting. Short captions leave swipes to the parents.
            if (canScroll()) {
                requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (View.MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
            // AT_MOST caps the height at maxHeight but lets it be smaller.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (canScroll()) {
                requestDisallowInterceptTouchEvent(true);
            }
            return super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_MOVE && gestureMode == 0 && lastDownEvent != null) {
            // Raw screen coordinates keep these offsets correct even while the view's own content
            // scrolls during the gesture.
            float dx = Math.abs(event.getRawX() - lastDownEvent.getRawX());
            float dy = Math.abs(event.getRawY() - lastDownEvent.getRawY());
            float threshold = AppUtils.px2dp(10.0);
            // Horizontal wins only when dx passes the threshold and exceeds dy. For example, with
            // a threshold of 20, dx 30 and dy 12 gives mode 1, while dx 8 and dy 25 gives mode 2.
            if (dx > threshold && dx > dy) {
                gestureMode = 1;
                MotionEvent cancel = MotionEvent.obtain(event);
                // The scroll view gets a cancel so it drops its own drag before the pager takes
                // over the gesture.
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            } else if (dy > threshold) {
                gestureMode = 2;
            }
        }
        if (gestureMode == 1 && viewPager != null) {
            if (!downEventSent && lastDownEvent != null) {
                downEventSent = true;
                // The pager never saw the down event, so it is replayed first and the pager's drag
                // starts from the original touch point.
                viewPager.dispatchTouchEvent(lastDownEvent);
            }
            viewPager.dispatchTouchEvent(event);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                resetGesture();
            }
            return true;
        }
        if (gestureMode == 2 && action == MotionEvent.ACTION_MOVE && lastDownEvent != null) {
            float dyFromDown = event.getRawY() - lastDownEvent.getRawY();
            // When moving down (positive dy), the edge is scroll position 0. When moving up, the
            // edge is reached once nothing more lies below. At the edge, parents may intercept
            // again and this view returns false.
            boolean atEdge = (dyFromDown > 0.0f) ? getScrollY() == 0 : !canScrollVertically(1);
            if (atEdge) {
                requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A tap is an up with no mode decided. performClick runs after the scroll view has
            // handled the up, and only when a click listener is set.
            boolean wasTap = action == MotionEvent.ACTION_UP && gestureMode == 0;
            resetGesture();
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.onTouchEvent(event);
            if (wasTap && hasOnClickListeners()) {
                performClick();
            }
            return handled;
        }
        return super.onTouchEvent(event);
    }
}
