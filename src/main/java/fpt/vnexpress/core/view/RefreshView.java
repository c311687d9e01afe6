/*
 * A SmartRefreshLayout that absorbs failures during touch dispatch and child drawing instead of
 * letting them crash. An exception thrown while dispatching a touch is reported as consumed, and a
 * StackOverflowError while drawing a child is reported as handled, which abandons that child's
 * draw for the frame.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RefreshView extends SmartRefreshLayout {
    public RefreshView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Returning true tells the parent that the event was handled, so the failed event is
            // not passed on elsewhere.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        try {
            // Only StackOverflowError is caught here; other exceptions and errors thrown while
            // drawing still propagate.
            return super.drawChild(canvas, child, drawingTime);
        } catch (StackOverflowError ex) {
            return true;
        }
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context);
    }
}
