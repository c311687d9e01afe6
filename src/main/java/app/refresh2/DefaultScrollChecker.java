package app.refresh2;

import android.graphics.PointF;
import android.view.View;

import listener.ScrollChecker;
import util.ScrollUtils;

/**
 * A non-null delegate overrides both checks entirely, so touchPoint and nestedScroll only matter
 * when delegate is null.
 */
public class DefaultScrollChecker implements ScrollChecker {
    public PointF touchPoint;
    public ScrollChecker delegate;
    public boolean nestedScroll = true;

    @Override
    public boolean canPullDown(View content) {
        if (delegate != null) {
            return delegate.canPullDown(content);
        }
        return ScrollUtils.canPullDown(content, touchPoint);
    }

    @Override
    public boolean canPullUp(View content) {
        if (delegate != null) {
            return delegate.canPullUp(content);
        }
        return ScrollUtils.canPullUp(content, touchPoint, nestedScroll);
    }
}
