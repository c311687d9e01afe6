/*
 * Fills the sort dialog's view fields from its inflated layout and runs an empty binding pass,
 * because the layout binds no variables. mapBindings gathers 13 views into an array, with the root
 * in slot 0 and the twelve id-bearing views placed by sViewsWithIds into slots 1 to 12. The
 * private constructor forwards slots 1 to 12 to the superclass and keeps slot 0 itself.
 * mDirtyFlags, guarded by a lock on this, is set by invalidateAll, read by hasPendingBindings and
 * cleared by executeBindings.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;

public class DialogSortShowBindingImpl extends DialogSortShowBinding  {

    /**
     * All bits are set at creation, so a pass is pending from the start.
     */
    private  long mDirtyFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ln_popup_sort,1);
        sViewsWithIds.put(R.id.ln_item_all,2);
        sViewsWithIds.put(R.id.check_all,3);
        sViewsWithIds.put(R.id.ln_item_not_heard,4);
        sViewsWithIds.put(R.id.check_not_heard,5);
        sViewsWithIds.put(R.id.ln_item_heard,6);
        sViewsWithIds.put(R.id.check_heard,7);
        sViewsWithIds.put(R.id.text_sort,8);
        sViewsWithIds.put(R.id.ln_item_new_to_old,9);
        sViewsWithIds.put(R.id.check_new_to_old,10);
        sViewsWithIds.put(R.id.ln_item_old_to_new,11);
        sViewsWithIds.put(R.id.check_old_to_new,12);
    }
  
    public DialogSortShowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 covers slot 0 for the root plus the twelve ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DialogSortShowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[7]
            , (ImageView) bindings[10]
            , (ImageView) bindings[5]
            , (ImageView) bindings[12]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[8]
            );
        // The root LinearLayout has no id entry, so this class keeps it rather than passing it to
        // a superclass field.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removing the binding tag stops this view from being mapped a second time.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings for later instead of running it synchronously.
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
        // Nothing is stored, and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, so hasPendingBindings returns false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    @NonNull
    private final LinearLayout mboundView0;
}
