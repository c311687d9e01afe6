/*
 * Stops a pager from reacting to touch at all, and turns every page change made from code into an
 * instant jump.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager whose pages change only from code (setCurrentItem); touch swipes are not taken, so the
 * page content keeps its own horizontal gestures.
 */
public class NoSwipeViewPager extends ViewPager {

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because the pager never steals the gesture, every touch goes to the page's own views.
        // With onTouchEvent also returning false, the pager itself never drags.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Tab changes jump straight to the page, without the scroll animation.
        super.setCurrentItem(item, false);
    }
}
