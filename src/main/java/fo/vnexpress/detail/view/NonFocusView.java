/*
 * A vertical list that, once given a host, reports it cannot scroll unless that host has a refresh
 * pending, and that hands each touch to a separate touch view while one is set. setTouchView also
 * turns the host's pull-to-refresh off while a touch view is set and back on when it is cleared.
 * setFragmentArticleDetail must run first for that toggle to happen.
 */
package fo.vnexpress.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.article.detail.ArticleDetailHost;

public class NonFocusView extends RecyclerView {
    private View touchView;
    private ArticleDetailHost detailFragment;

    public NonFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean hasTouchView() {
        return touchView != null;
    }

    /** True while the list is scrolled to its top, where a pull may start a refresh. */
    public boolean isAtTop() {
        // Asks the base class directly, because the override below reports false whenever a host
        // is set and no refresh is pending.
        return !super.canScrollVertically(-1);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (detailFragment == null || detailFragment.isPendingRefresh()) {
            return super.canScrollVertically(direction);
        }
        return false;
    }

    // While a touch view is set, every touch goes to it instead of this list
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (touchView == null) {
                return super.onInterceptTouchEvent(event);
            }
            touchView.onTouchEvent(event);
            return true;
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException thrown while handling the event is swallowed, and the
            // event is then left unintercepted.
            return false;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (touchView == null) {
            return super.onTouchEvent(event);
        }
        touchView.onTouchEvent(event);
        return true;
    }

    public void setFragmentArticleDetail(ArticleDetailHost detailHost) {
        detailFragment = detailHost;
    }

    public void setTouchView(View view) {
        touchView = view;
        if (detailFragment != null) {
            detailFragment.getRefreshLayout().setEnableRefresh(view == null);
        }
    }
}
