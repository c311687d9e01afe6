/*
 * Base for refresh header or footer views that either draw themselves or wrap another view,
 * forwarding layout callbacks to a delegate RefreshHeader. Most callbacks are skipped when the
 * delegate is null or is this object, which keeps a self-delegating instance from calling itself
 * forever. When a footer wraps a header-style delegate, or the other way round, the constructor
 * mirrors the view vertically. In that case onStateChanged also translates header states to footer
 * states or back, so the delegate sees states for its own role. The spinner style is computed once
 * and then cached.
 */
package app.refresh2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import refresh.RefreshFooter;
import refresh.RefreshHeader;
import refresh.RefreshHeader2;
import refresh.RefreshLayout;
import refresh.RefreshLayoutBuilder;

import model.ColorPreset;
import model.ContentScroller;

public abstract class RefreshComponent extends RelativeLayout implements RefreshHeader {
    protected View wrappedView;                   //实现 View
    protected RefreshHeader delegate; //实现 RefreshHeader
    /**
     * Cache for getSpinnerStyle; it stays null while a delegate supplies the style.
     */
    protected ColorPreset spinnerStyle;

    protected RefreshComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the wrapped view as its own delegate when it already implements RefreshHeader;
     * otherwise callbacks have nothing to forward to.
     */
    protected RefreshComponent(View wrapperView) {
        this(wrapperView, wrapperView instanceof RefreshHeader ? (RefreshHeader) wrapperView : null);
    }

    protected RefreshComponent(View wrapperView, RefreshHeader delegate) {
        super(wrapperView.getContext(), null, 0);
        this.wrappedView = wrapperView;
        this.delegate = delegate;
        // flip the wrapped view when a header is used as a footer or the other way round
        if (this instanceof RefreshFooter && delegate instanceof RefreshHeader2 && delegate.getSpinnerStyle() == ColorPreset.PRESET_4) {
            delegate.getView().setScaleY(-1);
        } else if (this instanceof RefreshHeader2 && this.delegate instanceof RefreshFooter && this.delegate.getSpinnerStyle() == ColorPreset.PRESET_4) {
            delegate.getView().setScaleY(-1);
        }
    }

    /**
     * Returns false and changes nothing unless the delegate is a footer; otherwise it returns the
     * footer's own answer.
     */
    public boolean setNoMoreData(boolean noMoreData) {
        return delegate instanceof RefreshFooter && ((RefreshFooter)delegate).setNoMoreData(noMoreData);
    }

    @Override
    public void onMoving(float percent, int offset, int height) {
        if (delegate != null && delegate != this) {
            delegate.onMoving(percent, offset, height);
        }
    }

    @Override
    public boolean onReleased(int offset, float percent, boolean disabledHorizontalDrag) {
        // Always false, whatever the arguments; the delegate is not consulted.
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return delegate != null && delegate != this && delegate.isSupportHorizontalDrag();
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, ContentScroller oldState, ContentScroller newState) {
        if (delegate != null && delegate != this) {
            // Example: a footer wrapping a header delegate turns a footer state into its header
            // counterpart before forwarding, so the delegate reacts as if it were a header.
            if (this instanceof RefreshFooter && delegate instanceof RefreshHeader2) {
                if (oldState.isFooter){
                    oldState = oldState.toHeader();
                }
                if (newState.isFooter){
                    newState = newState.toHeader();
                }
            } else if (this instanceof RefreshHeader2 && delegate instanceof RefreshFooter) {
                if (oldState.isHeader){
                    oldState = oldState.toFooter();
                }
                if (newState.isHeader){
                    newState = newState.toFooter();
                }
            }
            if (delegate != null) {
                delegate.onStateChanged(refreshLayout, oldState, newState);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Besides identity, any RefreshHeader whose getView returns the same view instance counts
        // as equal.
        if (super.equals(obj)) {
            return true;
        }
        if (obj instanceof RefreshHeader) {
            return getView() == ((RefreshHeader) obj).getView();
        }
        return false;
    }

    @Override
    public void onInitialized(RefreshLayout layout, int height, int maxDragHeight) {
        if (delegate != null && delegate != this) {
            delegate.onInitialized(layout, height, maxDragHeight);
        }
    }

    @Override
    public void onMoved(boolean fromDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        if (delegate != null && delegate != this) {
            delegate.onMoved(fromDragging, percent, offset, headerHeight, maxDragHeight);
        }
    }

    @Override
    public ColorPreset getSpinnerStyle() {
        // Resolution order: the cached value, then the delegate (not cached), then the wrapped
        // view's SmartRefreshLayout params, then the first highlighted preset for a zero or
        // match_parent height, and finally PRESET_0. Every branch except the delegate one stores
        // its result, so later calls return at once.
        if (spinnerStyle != null) {
            return spinnerStyle;
        }
        if (delegate != null && delegate != this) {
            return delegate.getSpinnerStyle();
        }
        if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                SpinnerStyle style = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
                // The library SpinnerStyle's ordinal picks the entry of PRESETS at the same index.
                spinnerStyle = style == null ? null : ColorPreset.PRESETS[style.ordinal];
                if (spinnerStyle != null) {
                    return spinnerStyle;
                }
            }
            // A height of 0 or match_parent picks the first preset flagged highlighted; if none is
            // flagged, it falls through to PRESET_0.
            if (lp != null && (lp.height == 0 || lp.height == LayoutParams.MATCH_PARENT)) {
                for (ColorPreset style : ColorPreset.PRESETS) {
                    if (style.highlighted) {
                        spinnerStyle = style;
                        return spinnerStyle;
                    }
                }
            }
        }
        spinnerStyle = ColorPreset.PRESET_0;
        return spinnerStyle;
    }

    @Override
    public View getView() {
        // Callers get the wrapped view when one exists, otherwise this layout itself.
        return wrappedView == null ? this : wrappedView;
    }

    @Override
    public void onAttached(RefreshLayoutBuilder builder, int oldHeight, int newHeight) {
        if (delegate != null && delegate != this) {
            delegate.onAttached(builder, oldHeight, newHeight);
        } else {
            // Without a usable delegate, this registers with the builder only when the wrapped
            // view's params are SmartRefreshLayout.LayoutParams.
            if (wrappedView != null) {
                ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
                if (lp instanceof SmartRefreshLayout.LayoutParams) {
                    builder.setRefreshHeader(this, ((SmartRefreshLayout.LayoutParams) lp).backgroundColor);
                }
            }
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Returns the delegate's value; with no usable delegate it returns 0.
        if (delegate != null && delegate != this) {
            return delegate.onFinish(refreshLayout, success);
        }
        return 0;
    }

    @Override
    public void onStartRefreshing(RefreshLayout layout, int headerHeight, int maxDragHeight) {
        if (delegate != null && delegate != this) {
            delegate.onStartRefreshing(layout, headerHeight, maxDragHeight);
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (delegate != null && delegate != this) {
            delegate.setPrimaryColors(colors);
        }
    }
}
