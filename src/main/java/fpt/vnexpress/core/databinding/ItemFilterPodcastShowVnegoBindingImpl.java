/*
 * Implements the filter tab binding for a root LinearLayout holding four views found by id; it
 * binds no values, so its bind cycle only tracks and clears a pending flag. The public constructor
 * gathers the views with mapBindings and the private one casts each slot for the parent class,
 * then schedules the first bind.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.ComponentEvisualNavigationTab;

public class ItemFilterPodcastShowVnegoBindingImpl extends ItemFilterPodcastShowVnegoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root and these ids fill slots 1 to 4, so mapBindings below is sized 5.
        sViewsWithIds.put(R.id.overlayTabs, 1);
        sViewsWithIds.put(R.id.btnAll, 2);
        sViewsWithIds.put(R.id.btnAudio, 3);
        sViewsWithIds.put(R.id.btnVideo, 4);
    }
    // views
    private final LinearLayout mboundView0;

    public ItemFilterPodcastShowVnegoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemFilterPodcastShowVnegoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three tabs come from slots 2 to 4 and overlayTabs from slot 1, matching the parent
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (ComponentEvisualNavigationTab) bindings[2]
            , (ComponentEvisualNavigationTab) bindings[3]
            , (ComponentEvisualNavigationTab) bindings[4]
            , (LinearLayout) bindings[1]
            );
        // The root at slot 0 is a separate LinearLayout from overlayTabs and is kept in its own
        // field.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so a nonzero value means a bind is pending.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Returns true for any id while storing nothing, as this class has no variable fields.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the whole bind; afterwards hasPendingBindings returns false
            // until invalidateAll sets 0x1 again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
