/*
 * Turns the swipe layout vertical. canStartSwipe accepts only mostly vertical moves in an allowed
 * direction, and the horizontal clamp pins the photo at x 0. settle and onPositionChanged measure
 * against the height instead of the width.
 */
package fo.vnexpress.detail.swipe;

import android.content.Context;
import android.view.View;

/**
 * Swipe-to-close for the photo gallery: the photo is dragged vertically (down with the top edge
 * flag 4, up with the bottom edge flag 8) and the gallery closes when it is let go past a third of
 * the height or flung; otherwise it springs back. Horizontal swipes stay with the photo pager.
 */
public class SwipeBackPhotoLayout extends SwipeBackLayout {
    private static final float CLOSE_THRESHOLD = 0.3f;

    public SwipeBackPhotoLayout(Context context) {
        super(context);
        // Starts with the top edge only, so by default the photo can be dragged down but not up.
        edgeFlags = EDGE_TOP;
    }

    @Override
    protected boolean canStartSwipe(float x, float y, float dx, float dy) {
        // Unlike the parent, no start zone or tracked view is checked, so a vertical swipe may
        // start anywhere.
        if (Math.abs(dy) <= Math.abs(dx)) return false;
        return ((edgeFlags & EDGE_TOP) != 0 && dy > 0) || ((edgeFlags & EDGE_BOTTOM) != 0 && dy < 0);
    }

    @Override
    protected int clampHorizontal(int left) {
        return 0;
    }

    @Override
    protected int clampVertical(int top) {
        int height = getHeight();
        int min = (edgeFlags & EDGE_BOTTOM) != 0 ? -height : 0;
        int max = (edgeFlags & EDGE_TOP) != 0 ? height : 0;
        return Math.max(min, Math.min(max, top));
    }

    @Override
    protected void settle(View child, float xvel, float yvel) {
        int height = getHeight();
        int top = child.getTop();
        int target = 0;
        // Example: height 2000. A release at top 700 closes (past 600). At top 300 it closes only
        // on a fling faster than the minimum velocity; otherwise the target stays 0.
        if (top > 0 && (yvel > dragHelper.getMinVelocity() || top > height * CLOSE_THRESHOLD)) {
            target = height;
        } else if (top < 0 && (-yvel > dragHelper.getMinVelocity() || -top > height * CLOSE_THRESHOLD)) {
            target = -height;
        }
        finishing = target != 0;
        dragHelper.settleCapturedViewAt(0, target);
        invalidate();
    }

    @Override
    protected void onPositionChanged(View child, int left, int top) {
        scrollPercent = getHeight() == 0 ? 0f : Math.abs((float) top / getHeight());
        invalidate();
        finishIfGone();
    }
}
