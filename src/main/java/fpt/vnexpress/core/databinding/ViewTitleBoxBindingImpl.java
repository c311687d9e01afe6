/*
 * Binds the title-box layout: it passes three id-mapped views to the base class, keeps the
 * ConstraintLayout root in a private field, and stores a click callback and an index without
 * applying them to any view. invalidateAll sets a dirty bit and requests a rebind, and
 * executeBindings only clears that bit, so hasPendingBindings is true from construction until the
 * first pass. The setters neither mark flags nor request a rebind.
 */
package fpt.vnexpress.core.databinding;

import android.view.View;

import fpt.vnexpress.core.BR;

public class ViewTitleBoxBindingImpl extends ViewTitleBoxBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Ids fill slots 1 to 3; slot 0, the root, is found by its tag.
        sViewsWithIds.put(fpt.vnexpress.core.R.id.line_top, 1);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.view_title_container, 2);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.title_box, 3);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ViewTitleBoxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root and the views at indexes 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewTitleBoxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's binding tag after mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids that match neither variable return false; a null index throws NullPointerException
        // when it is unboxed.
        if (BR.index == variableId) {
            setIndex((int) variable);
        }
        else if (BR.handleClick == variableId) {
            setHandleClick((fpt.vnexpress.core.listener.CallBackPodcast) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandleClick(fpt.vnexpress.core.listener.CallBackPodcast HandleClick) {
        this.mHandleClick = HandleClick;
    }
    @Override
    public void setIndex(int Index) {
        this.mIndex = Index;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the layout observes no fields; the local field count passed to
        // super is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Uses the same lock as invalidateAll and hasPendingBindings, so each of them sees a
            // whole value of the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
