/*
 * Holds references to the register screen's views and runs an empty binding pass, because the
 * layout declares no variables or expressions. The public constructor lets mapBindings collect 40
 * views from the root into an array, using sViewsWithIds to place id-bearing views into slots 1 to
 * 39. The private constructor hands those slots to the superclass fields in the order that
 * constructor expects. The only shared state is mDirtyFlags: invalidateAll sets it,
 * hasPendingBindings reads it, and executeBindings clears it, all under a lock on this.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.view.ExViewBox;
import fpt.vnexpress.core.view.ExViewText;

public class ActivityRegisterBindingImpl extends ActivityRegisterBinding  {

    /**
     * Starts with every bit set, so hasPendingBindings already reports true before the
     * constructor's invalidateAll call runs.
     */
    private  long mDirtyFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id in the layout to its slot in the bindings array; slot 0 is not listed here
     * and is filled from the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content,1);
        sViewsWithIds.put(R.id.view_main,2);
        sViewsWithIds.put(R.id.titleView,3);
        sViewsWithIds.put(R.id.back,4);
        sViewsWithIds.put(R.id.cover_back,5);
        sViewsWithIds.put(R.id.view2,6);
        sViewsWithIds.put(R.id.view_register_info,7);
        sViewsWithIds.put(R.id.container_view,8);
        sViewsWithIds.put(R.id.edittext_view,9);
        sViewsWithIds.put(R.id.ed_email,10);
        sViewsWithIds.put(R.id.line_center1,11);
        sViewsWithIds.put(R.id.ed_password,12);
        sViewsWithIds.put(R.id.view_show_hide_password,13);
        sViewsWithIds.put(R.id.ic_show_hide,14);
        sViewsWithIds.put(R.id.line_center2,15);
        sViewsWithIds.put(R.id.ed_confirm_password,16);
        sViewsWithIds.put(R.id.view_show_hide_confirm_password,17);
        sViewsWithIds.put(R.id.ic_show_hide_confirm_password,18);
        sViewsWithIds.put(R.id.view_email_error,19);
        sViewsWithIds.put(R.id.view_error_1,20);
        sViewsWithIds.put(R.id.tv_email_warning_1,21);
        sViewsWithIds.put(R.id.tv_email_warning_2,22);
        sViewsWithIds.put(R.id.tv_password_warning,23);
        sViewsWithIds.put(R.id.tv_confirm_password_warning,24);
        sViewsWithIds.put(R.id.tv_policy_1,25);
        sViewsWithIds.put(R.id.tv_policy_2,26);
        sViewsWithIds.put(R.id.cover_register,27);
        sViewsWithIds.put(R.id.view_waiting_login,28);
        sViewsWithIds.put(R.id.pro_login,29);
        sViewsWithIds.put(R.id.img_check_success,30);
        sViewsWithIds.put(R.id.text_btn_loading,31);
        sViewsWithIds.put(R.id.btn_register,32);
        sViewsWithIds.put(R.id.text_btn_register,33);
        sViewsWithIds.put(R.id.view_bottom,34);
        sViewsWithIds.put(R.id.bottom_line,35);
        sViewsWithIds.put(R.id.btn_login,36);
        sViewsWithIds.put(R.id.notAcc,37);
        sViewsWithIds.put(R.id.register,38);
        sViewsWithIds.put(R.id.cover_view_bottom,39);
    }
  
    public ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 40 sizes the array to hold slots 0 through 39.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the class of the view in that slot, or construction throws
        // ClassCastException. The local field count is 0 because no observable object is bound.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (View) bindings[35]
            , (LinearLayout) bindings[36]
            , (LinearLayout) bindings[32]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[8]
            , (FrameLayout) bindings[1]
            , (View) bindings[5]
            , (View) bindings[27]
            , (View) bindings[39]
            , (ExViewBox) bindings[16]
            , (ExViewBox) bindings[10]
            , (ExViewBox) bindings[12]
            , (LinearLayout) bindings[9]
            , (ImageView) bindings[14]
            , (ImageView) bindings[18]
            , (ImageView) bindings[30]
            , (View) bindings[11]
            , (View) bindings[15]
            , (ExViewText) bindings[37]
            , (ProgressBar) bindings[29]
            , (ExViewText) bindings[38]
            , (TextView) bindings[31]
            , (TextView) bindings[33]
            , (ExViewText) bindings[3]
            , (ExViewText) bindings[24]
            , (ExViewText) bindings[21]
            , (ExViewText) bindings[22]
            , (ExViewText) bindings[23]
            , (ExViewText) bindings[25]
            , (ExViewText) bindings[26]
            , (View) bindings[6]
            , (LinearLayout) bindings[34]
            , (FrameLayout) bindings[19]
            , (LinearLayout) bindings[20]
            , (ConstraintLayout) bindings[2]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[28]
            );
        // Clears the binding tag on this view so it is not picked up again as a bound view.
        this.container.setTag(null);
        // Attaches this binding to the root, so later lookups on that view return this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with executeBindings clearing the flags on
        // another thread.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations in a row
        // collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a pass is still owed; once executeBindings sets the flags to
            // 0 this returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Nothing is stored, and the result is true for whatever id is passed.
        boolean variableSet = true;
        return variableSet;
    }

    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags is the whole pass, because there are no expressions to push into the
        // views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
