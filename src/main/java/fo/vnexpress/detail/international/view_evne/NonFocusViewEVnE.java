/*
 * A RecyclerView that can hand all its touches to another view and can hold back vertical
 * scrolling for an article detail fragment. While a touch view is set, interception and touch
 * handling both forward every event to it and report the event as consumed, and the fragment's
 * pull-to-refresh is turned off. Clearing the touch view restores normal list handling and
 * refresh.
 */
package fo.vnexpress.detail.international.view_evne;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.deeplink.ArticleDetailFragment;

public class NonFocusViewEVnE extends RecyclerView {
    private ArticleDetailFragment fragmentArticleDetail;
    /**
     * When non-null, this view receives every touch event in place of the list.
     */
    private View touchView;

    public NonFocusViewEVnE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean hasTouchView() {
        return this.touchView != null;
    }

    /** True while the list is scrolled to its top, where a pull may start a refresh. */
    public boolean isPullToRefreshEnabled() {
        // Calls super so the fragment's scroll gate below does not affect the top check.
        return !super.canScrollVertically(-1);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // With no fragment set, only the list's own limit applies; otherwise the fragment must
        // also report a scroll request.
        return (this.fragmentArticleDetail == null || this.fragmentArticleDetail.isScrollRequested())
                && super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        try {
            if (this.touchView == null) {
                return super.onInterceptTouchEvent(motionEvent);
            }
            this.touchView.onTouchEvent(motionEvent);
            return true;
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException during interception is treated as not intercepting.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.touchView == null) {
            return super.onTouchEvent(motionEvent);
        }
        this.touchView.onTouchEvent(motionEvent);
        return true;
    }

    public void setFragmentArticleDetailEVnE(ArticleDetailFragment fragmentArticleDetail) {
        this.fragmentArticleDetail = fragmentArticleDetail;
    }

    public void setTouchView(View touchView) {
        this.touchView = touchView;
        if (this.fragmentArticleDetail != null) {
            // Refresh stays enabled only while no touch view is set; if no fragment is attached
            // yet, this step is skipped.
            this.fragmentArticleDetail.getRefreshLayout().setEnableRefresh(touchView == null);
        }
    }
}
