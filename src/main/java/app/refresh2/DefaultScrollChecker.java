/*
 * Decides whether the content view may start a refresh or a load-more. A delegate, when set,
 * answers both questions; otherwise SmartUtil checks the content view at the touch point.
 */
package app.refresh2;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class DefaultScrollChecker implements ScrollBoundaryDecider {
    public PointF touchPoint;
    public ScrollBoundaryDecider delegate;
    /**
     * Passed only to the load-more check; starts as true.
     */
    public boolean nestedScroll = true;

    @Override
    public boolean canRefresh(View content) {
        if (delegate != null) {
            return delegate.canRefresh(content);
        }
        return SmartUtil.canRefresh(content, touchPoint);
    }

    @Override
    public boolean canLoadMore(View content) {
        if (delegate != null) {
            return delegate.canLoadMore(content);
        }
        return SmartUtil.canLoadMore(content, touchPoint, nestedScroll);
    }
}
