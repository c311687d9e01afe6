/*
 * Snaps a RecyclerView fling to one edge of the visible range. LinearSnapHelper finds the current
 * snap view, and the target is then chosen from vertical fling velocity alone. The layout manager
 * must be a LinearLayoutManager, because it is cast to one once the scroll-vector check passes.
 */
package fpt.vnexpress.core.helper;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class SnapHelperRecyclerviewOneByOne extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Managers that cannot supply a scroll vector get no snap target, so the fling is left to
        // the default handling.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }
        final View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }
        LinearLayoutManager positionLayoutManager = (LinearLayoutManager) layoutManager;
        int firstPosition = positionLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = positionLayoutManager.findLastVisibleItemPosition();
        int currentPosition = layoutManager.getPosition(currentView);

        // Fast downward fling snaps to the last visible item, exactly 400 stays on the snap view,
        // anything slower snaps to the first visible item
        if (velocityY > 400) {
            // Example: velocityY 1200 targets lastPosition, while velocityY 0, as in a purely
            // horizontal fling, targets firstPosition.
            currentPosition = lastPosition;
        } else if (velocityY < 400) {
            currentPosition = firstPosition;
        }
        // A NO_POSITION from the visible-position lookups is passed straight back as no target.
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        return currentPosition;
    }
}
