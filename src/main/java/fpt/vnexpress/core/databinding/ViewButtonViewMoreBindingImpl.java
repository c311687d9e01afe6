/*
 * Binds the view-more button layout: it maps four views, keeps a click callback and an index as
 * plain fields, and applies nothing to the views when bindings run. The setters store their value
 * without marking a dirty bit or requesting a rebind. A binding pass therefore only clears the
 * flag set by invalidateAll. Callers read the stored values back through the getters of the base
 * class.
 */
package fpt.vnexpress.core.databinding;

import android.view.View;

import fpt.vnexpress.core.BR;

public class ViewButtonViewMoreBindingImpl extends ViewButtonViewMoreBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, containerBox, which is found by its tag rather than by id.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(fpt.vnexpress.core.R.id.view_title_container, 1);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.text_button, 2);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.line_bottom, 3);
    }

    public ViewButtonViewMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewButtonViewMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Clears the root's binding tag once it has been mapped.
        this.containerBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 only marks the layout as needing a first pass; executeBindings does not
                // test it.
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
        // The (int) cast unboxes an Integer: null throws NullPointerException and any other type
        // throws ClassCastException. Ids that match neither variable return false.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; afterwards hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
