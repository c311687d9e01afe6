/*
 * Binds a layout that has only a root view. mapBindings fills a one-slot array, the constructor
 * clears the root's tag and registers the binding on it, and the dirty flag only records whether
 * the empty executeBindings has run since the last invalidateAll.
 */
package fpt.vnexpress.core.databinding;

import android.view.View;

/**
 * Binding of view_title_other_show: the root only, with no variables and nothing to bind.
 */
public class ViewTitleOtherShowBindingImpl extends ViewTitleOtherShowBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ViewTitleOtherShowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // With no id table and no includes, the single slot holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ViewTitleOtherShowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, since there are no variables to track separately.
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
        // No variables are declared, so every id is refused.
        return false;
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
