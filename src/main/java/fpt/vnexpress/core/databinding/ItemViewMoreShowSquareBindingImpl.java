/*
 * Concrete binding for the square view-more show item. The root LinearLayout in slot 0 becomes
 * viewContainer and the watch-all text sits in slot 1. The click callback is only stored, and
 * executeBindings only clears the flags, so no view changes on bind.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.CallBackPodcast;

public class ItemViewMoreShowSquareBindingImpl extends ItemViewMoreShowSquareBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the watch-all text needs an id entry, because the root is always slot 0. The array
        // size is therefore 2.
        sViewsWithIds.put(R.id.tv_watch_all, 1);
    }
    private long mDirtyFlags = -1L;

    public ItemViewMoreShowSquareBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemViewMoreShowSquareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // The root has no table entry, so its tag is cleared after mapping.
        this.viewContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this class sets.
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
        // Only handleClick is accepted. Any other id returns false.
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
        // Stores the callback without setting a dirty bit or requesting a rebind.
        this.mHandleClick = HandleClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is evaluated; the pass only clears pending flags under the lock.
            mDirtyFlags = 0;
        }
    }
}
