/*
 * Binds the continue title-box layout, which has no variables: it maps five id views plus the root
 * and applies no values to them. invalidateAll sets a single dirty bit and requests a rebind, and
 * executeBindings only clears it, after which hasPendingBindings reports false. Nothing here
 * reacts to field changes.
 */
package fpt.vnexpress.core.databinding;

import android.view.View;

public class ViewTitleBoxContinueBindingImpl extends ViewTitleBoxContinueBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 1 to 5; slot 0 is the root, which is found by its tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(fpt.vnexpress.core.R.id.view_title_container, 1);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.line_box, 2);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.title_box, 3);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.view_auto_move, 4);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.img_toggle_auto_move, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ViewTitleBoxContinueBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots, one for each view index from 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewTitleBoxContinueBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order:
        // img_toggle_auto_move is in slot 5 but is passed first.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's binding tag once it has been mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, bit 0x1 is the only flag this layout uses.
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
        // Returns false because no fields are observed; the local field count passed to super is
        // 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock is the entire binding pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
