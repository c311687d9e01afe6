/*
 * Binds a header layout of filter and sort rows by holding fourteen views found by id plus the
 * root LinearLayout; it has no variables and pushes no values into views. The public constructor
 * collects the views into an array with mapBindings, and the private constructor casts each slot
 * to its view type for the parent class. mDirtyFlags records whether a bind is pending:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it, each under
 * this object's lock.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;

public class HeaderPinSortShowBindingImpl extends HeaderPinSortShowBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array; slot 0 is the root, so the
        // ids fill slots 1 to 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_filter, 1);
        sViewsWithIds.put(R.id.all, 2);
        sViewsWithIds.put(R.id.text_all, 3);
        sViewsWithIds.put(R.id.not_hear, 4);
        sViewsWithIds.put(R.id.text_not_hear, 5);
        sViewsWithIds.put(R.id.heard, 6);
        sViewsWithIds.put(R.id.text_heard, 7);
        sViewsWithIds.put(R.id.text_sort, 8);
        sViewsWithIds.put(R.id.new_to_old, 9);
        sViewsWithIds.put(R.id.text_new_to_old, 10);
        sViewsWithIds.put(R.id.icon_sort_show, 11);
        sViewsWithIds.put(R.id.old_to_new, 12);
        sViewsWithIds.put(R.id.text_old_to_new, 13);
        sViewsWithIds.put(R.id.line, 14);
    }
    // views
    private final LinearLayout mboundView0;

    public HeaderPinSortShowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size 15 must cover slot 0 plus the highest slot, 14; a smaller size would
        // leave no room for the last views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private HeaderPinSortShowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[6]
            , (ImageView) bindings[11]
            , (View) bindings[14]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[12]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[13]
            , (TextView) bindings[8]
            );
        // The root is kept in its own field because the parent constructor receives only slots 1
        // to 14.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses, so any nonzero value means a bind is
                // due.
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
            // Clearing the flags under the lock is all this bind does; afterwards
            // hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
