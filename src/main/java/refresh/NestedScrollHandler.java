/*
 * Contract for a scrollable child that takes part in nested scrolling inside the refresh layout.
 * It covers boundary checks, touch dispatch, scroll updates, an enable flag and wiring to a
 * RefreshLayoutBuilder with its container and RecyclerView.
 */
package refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

public interface NestedScrollHandler {

    void addScrollListener(final ScrollBoundaryDecider scrollChecker);


    boolean isNestedEnabled();

    View getView();

    ValueAnimator.AnimatorUpdateListener createScrollAnimator(int measuredHeight);

    void setEnabledState(boolean isLast);

    boolean isAtEdge();

    void dispatchTouch(MotionEvent event);

    void onScrollUpdate(int scrollY, int maxX, int maxY);

    void setupInteraction(RefreshLayoutBuilder refreshLayout, View mScrollableContainer, View mRecyclerView);

    View getInnerView();
}
