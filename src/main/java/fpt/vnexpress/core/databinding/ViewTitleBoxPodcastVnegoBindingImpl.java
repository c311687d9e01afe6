/*
 * Binds the podcast show title box layout. The static table maps fifteen view ids to slots in the
 * array that mapBindings fills from the inflated tree, and the private constructor casts each slot
 * into the matching field of the base class. The two variables, index and handleClick, arrive
 * through setVariable or their setters and are only kept in fields. A long of dirty flags, guarded
 * by synchronized(this), tells the framework whether a rebind is pending; executeBindings just
 * clears it, because no view reads a variable.
 */
package fpt.vnexpress.core.databinding;

import android.view.View;

import fpt.vnexpress.core.BR;

/**
 * Podcast show title box binding with no layout expressions. The variables are only stored for
 * callers to read back.
 */
public class ViewTitleBoxPodcastVnegoBindingImpl extends ViewTitleBoxPodcastVnegoBinding  {

    /**
     * No included layouts, so mapBindings creates no nested bindings.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry pairs a view id with its slot. The slot numbers must match the indices the
     * private constructor reads, or a cast there fails or a field gets the wrong view.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(fpt.vnexpress.core.R.id.episodes, 1);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.imv_toggle, 2);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.label_episodes, 3);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.line_bottom_title, 4);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.line_top, 5);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.logo_show, 6);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.shareButton, 7);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.title_box, 8);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.txt_share, 9);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.view_detail_show, 10);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.view_episodes, 11);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.view_title_container, 12);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.view_title_verticle, 13);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.view_toggle, 14);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.wrapTextView, 15);
    }
    // views
    private final android.view.View mboundView0;

    public ViewTitleBoxPodcastVnegoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 16 slots: the root at 0, plus the fifteen named views at 1 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ViewTitleBoxPodcastVnegoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.materialswitch.MaterialSwitch) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (fpt.vnexpress.core.component.ComponentDividerHorizontal) bindings[4]
            , (fpt.vnexpress.core.component.ComponentDividerHorizontal) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (fpt.vnexpress.core.helper.WrapAroundTextView) bindings[15]
            );
        // The root is kept here because the base class has no field for it.
        this.mboundView0 = (android.view.View) bindings[0];
        // The root's tag is cleared, and then setRootTag tags the root with this binding, so the
        // framework can find the binding again from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit this class sets. Any non-zero value keeps hasPendingBindings
                // true until executeBindings runs.
                mDirtyFlags = 0x4L;
        }
        // Schedules a later executeBindings instead of running it now.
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
        // A null variable for the index id throws on the unboxing cast. Any id other than these
        // two returns false, which tells the caller this layout has no such variable.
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
            // Nothing in the layout depends on the variables, so clearing the flags is the whole
            // rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
