/*
 * Intercepts touches over the activity content. Once a move passes the touch slop and
 * canStartSwipe accepts it, the content view is handed to a ViewDragHelper. DragCallback then
 * clamps each position, onPositionChanged updates scrollPercent for the scrim drawn in drawChild,
 * and settle picks the target on release. computeScroll runs the settle animation until
 * finishIfGone closes the activity. Subclasses change the axis by overriding canStartSwipe, the
 * two clamps, settle and onPositionChanged.
 */
package fo.vnexpress.detail.swipe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content so that a horizontal swipe drags the screen away and closes the
 * activity ("swipe back"). The swipe starts from the edges set by setEdgeTrackingEnabled (1 left,
 * 2 right, as ViewDragHelper numbers them), within the share of the width given by the
 * sensitivity. It is not taken while the tracked child (the article pager) can still scroll that
 * way, nor while the gesture is turned off. Releasing past a third of the width, or with a fast
 * fling, finishes the activity; otherwise the content slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_TOP = ViewDragHelper.EDGE_TOP;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    /**
     * For example, on a 1000 px wide layout, a slow release past 300 px closes the activity.
     */
    private static final float CLOSE_THRESHOLD = 0.3f;
    /**
     * ARGB color whose alpha byte 0x99 (153) is the scrim's strongest opacity, used when the
     * content has barely moved.
     */
    private static final int SCRIM_COLOR = 0x99000000;

    protected final ViewDragHelper dragHelper;
    protected Activity activity;
    protected View contentView;
    protected int edgeFlags = EDGE_LEFT;
    /**
     * 0 at rest and 1 when the content is fully off screen. It drives the scrim and finishIfGone.
     */
    protected float scrollPercent;
    private boolean enableGesture = true;
    private float sensitivity = 1f;
    private int trackedViewId = View.NO_ID;
    private float downX, downY;
    /**
     * Set by settle when the target is off screen. While it is true, new touches are not
     * intercepted.
     */
    protected boolean finishing;
    android.graphics.drawable.Drawable contentBackground;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        float density = context.getResources().getDisplayMetrics().density;
        // 400 dp per second converted to pixels, e.g. 1200 px/s at density 3. settle treats a
        // faster release as a fling.
        dragHelper.setMinVelocity(400 * density);
    }

    /**
     * sensitivity (0 to 1) is the share of the width, from the tracked edge, in which a swipe may
     * start: 1 lets it start anywhere.
     */
    public void setSensitivity(Context context, float sensitivity) {
        // Clamped to 0.05..1, e.g. 2 becomes 1 and 0 becomes 0.05, so the start zone never
        // disappears.
        this.sensitivity = Math.max(0.05f, Math.min(1f, sensitivity));
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    /** The child (by id) whose own scrolling has the first say over a swipe. */
    void setTrackedViewId(int id) {
        this.trackedViewId = id;
    }

    /**
     * Moves the activity's content into this layout, which takes its place in the window.
     */
    void attachToActivity(Activity activity) {
        // A second call returns at once, so the content is never wrapped twice.
        if (this.activity != null) return;
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null) return;
        // The child must leave the decor before addView, since a view can have only one parent.
        // This layout then takes its place.
        decor.removeView(decorChild);
        addView(decorChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView = decorChild;
        if (decorChild.getBackground() == null && contentBackground != null) {
            decorChild.setBackground(contentBackground);
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Whether a swipe starting at (x, y) in direction (dx, dy) is for this layout. */
    protected boolean canStartSwipe(float x, float y, float dx, float dy) {
        // Mostly vertical moves are left to the content. Example: width 1000 and sensitivity 0.2
        // give a 200 px zone. With the left edge, a rightward swipe must start at x <= 200. With
        // the right edge, a leftward swipe must start at x >= 800.
        if (Math.abs(dx) <= Math.abs(dy)) return false;
        int width = getWidth();
        float zone = width * sensitivity;
        // A rightward swipe only wins when the tracked view cannot scroll toward its start
        // (direction -1), e.g. when the pager is on its first page.
        if ((edgeFlags & EDGE_LEFT) != 0 && dx > 0 && x <= zone && !trackedCanScroll(-1)) return true;
        return (edgeFlags & EDGE_RIGHT) != 0 && dx < 0 && x >= width - zone && !trackedCanScroll(1);
    }

    protected boolean trackedCanScroll(int direction) {
        if (trackedViewId == View.NO_ID || contentView == null) return false;
        View tracked = contentView.findViewById(trackedViewId);
        return tracked != null && tracked.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null || finishing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The helper is fed the down event so it knows the pointer before
                // captureChildView. Returning false leaves the gesture with the children for now.
                dragHelper.processTouchEvent(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Moves shorter than the touch slop are not judged yet, so a tap never starts a
                // swipe. Direction and zone are then judged from the down point.
                if (Math.max(Math.abs(dx), Math.abs(dy)) < dragHelper.getTouchSlop()) return false;
                if (canStartSwipe(downX, downY, dx, dy)) {
                    // Capturing the content and returning true takes over the rest of the gesture,
                    // which then arrives in onTouchEvent.
                    dragHelper.captureChildView(contentView, event.getPointerId(0));
                    return true;
                }
                return false;
            default:
                // Up, cancel and any other action reset the helper, so a half-made check does not
                // carry into the next gesture.
                dragHelper.cancel();
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) return false;
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling steps the animation started by settleCapturedViewAt and returns true
        // while the content is still moving. Each step posts another frame.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == contentView && scrollPercent > 0f) {
            // The scrim is drawn before the content, so it shows only where the content has moved
            // away. Its alpha falls from 153 as the content leaves, e.g. scrollPercent 0.5 gives
            // 76.
            int alpha = (int) (Color.alpha(SCRIM_COLOR) * (1f - scrollPercent));
            canvas.drawColor((alpha << 24) | (SCRIM_COLOR & 0x00FFFFFF));
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    protected int clampHorizontal(int left) {
        int width = getWidth();
        // The left edge allows 0..width and the right edge -width..0. With both edges, the range
        // is -width..width.
        int min = (edgeFlags & EDGE_RIGHT) != 0 ? -width : 0;
        int max = (edgeFlags & EDGE_LEFT) != 0 ? width : 0;
        return Math.max(min, Math.min(max, left));
    }

    protected int clampVertical(int top) {
        return 0;
    }

    /** Where the released content settles: off screen (and finishing) or back home. */
    protected void settle(View child, float xvel, float yvel) {
        int width = getWidth();
        int left = child.getLeft();
        int target = 0;
        // Example: width 1000 and minimum velocity 1200 px/s. A release at left 350 closes (past
        // 300). At left 200 it closes only if xvel > 1200; otherwise the target stays 0 and the
        // content slides back.
        if (left > 0 && (xvel > dragHelper.getMinVelocity() || left > width * CLOSE_THRESHOLD)) {
            target = width;
        } else if (left < 0 && (-xvel > dragHelper.getMinVelocity() || -left > width * CLOSE_THRESHOLD)) {
            target = -width;
        }
        // Set before the settle starts, so finishIfGone closes the activity when the content
        // reaches that target.
        finishing = target != 0;
        dragHelper.settleCapturedViewAt(target, 0);
        invalidate();
    }

    protected void onPositionChanged(View child, int left, int top) {
        scrollPercent = getWidth() == 0 ? 0f : Math.abs((float) left / getWidth());
        invalidate();
        finishIfGone();
    }

    /** Closes the activity once the content has been swiped fully off screen. */
    protected void finishIfGone() {
        if (finishing && scrollPercent >= 1f && activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == contentView && enableGesture;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return (edgeFlags & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? 1 : 0;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return (edgeFlags & (EDGE_TOP | EDGE_BOTTOM)) != 0 ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return clampHorizontal(left);
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return clampVertical(top);
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            onPositionChanged(changedView, left, top);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            settle(releasedChild, xvel, yvel);
        }
    }
}
