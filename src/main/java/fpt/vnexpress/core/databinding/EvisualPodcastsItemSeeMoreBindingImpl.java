/*
 * Binds the see-more podcast item layout. Its root LinearLayout in slot 0 becomes viewContainer,
 * and R.id.tv_watch_all in slot 1 becomes tvWatchAll. Its one variable, handleClick, arrives
 * through setVariable or setHandleClick and is only stored, not bound to any view. invalidateAll
 * sets bit 0x2 and requests a rebind, and executeBindings clears the flags without reading the
 * callback.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.CallBackPodcast;

public class EvisualPodcastsItemSeeMoreBindingImpl extends EvisualPodcastsItemSeeMoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_watch_all, 1);
    }

    public EvisualPodcastsItemSeeMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots cover the single mapped id plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private EvisualPodcastsItemSeeMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (LinearLayout) bindings[0]
            );
        this.viewContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending in hasPendingBindings, so this one bit is
                // enough until executeBindings resets it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.handleClick is recognised. Any other id returns false so the caller knows
        // nothing was stored, and a value of another type fails the cast with ClassCastException.
        if (BR.handleClick == variableId) {
            setHandleClick((CallBackPodcast) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandleClick(@Nullable CallBackPodcast HandleClick) {
        // This stores the reference without changing mDirtyFlags or calling requestRebind, so
        // setting it schedules no rebind.
        this.mHandleClick = HandleClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
