/*
 * Concrete binding for the view-more podcast layout. The watch-all text goes to slot 1 and the
 * root LinearLayout in slot 0 is kept as a private field. Both variables are only stored: neither
 * setter sets a dirty bit or requests a rebind, and executeBindings only clears the flags, so
 * changing them updates no view.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.CallBackPodcast;

public class ItemViewMorePodcastBindingImpl extends ItemViewMorePodcastBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only slot 1 is listed. Slot 0 is the root, so the array size is 2.
        sViewsWithIds.put(R.id.tv_watch_all, 1);
    }
    private long mDirtyFlags = -1L;
    /**
     * Keeps the root layout, for which the parent declares no field.
     */
    @NonNull
    private final LinearLayout mboundView0;

    public ItemViewMorePodcastBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemViewMorePodcastBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once it has been mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate bit. Neither setter in this class sets a bit.
                mDirtyFlags = 0x4L;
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
        if (BR.index == variableId) {
            // The Object is cast to Integer and unboxed, so a null value throws
            // NullPointerException and a non-Integer throws ClassCastException.
            setIndex((int) variable);
        }
        else if (BR.handleClick == variableId) {
            setHandleClick((CallBackPodcast) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandleClick(@Nullable CallBackPodcast HandleClick) {
        // Only keeps the reference for getHandleClick.
        this.mHandleClick = HandleClick;
    }
    @Override
    public void setIndex(int Index) {
        // Only keeps the value for getIndex. No rebind follows.
        this.mIndex = Index;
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
