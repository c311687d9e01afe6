/*
 * Concrete binding for activity_forgot_password. A static table assigns each view id in the layout
 * a slot number. The public constructor then lets mapBindings walk the root view and fill a
 * 60-slot array by those ids, and the private constructor casts each slot to its field type and
 * hands it to the superclass. setVariable stores nothing and onFieldChange observes nothing, so
 * the dirty flags only move between "rebind requested" and "bound", and executeBindings writes
 * nothing into the views. Every read and write of mDirtyFlags is synchronized on this, so
 * invalidation and the rebind pass see a consistent value.
 */
package fpt.vnexpress.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;

public class ActivityForgotPasswordBindingImpl extends ActivityForgotPasswordBinding  {

    /**
     * Null tells mapBindings that there are no included layouts whose bindings it must create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are R.id values and values are indexes into the bindings array. Slot 0 belongs to
        // the root view, which the constructor reads as container, so numbering here starts at 1.
        // For example, R.id.btn_resend maps to 41, so mapBindings stores that view in
        // bindings[41], and the private constructor casts bindings[41] to ComponentButtonView and
        // passes it as btnResend.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_main, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.titleView, 3);
        sViewsWithIds.put(R.id.view_step, 4);
        sViewsWithIds.put(R.id.view_number_one, 5);
        sViewsWithIds.put(R.id.txt_number_one, 6);
        sViewsWithIds.put(R.id.lbl_one, 7);
        sViewsWithIds.put(R.id.line_horizontal1, 8);
        sViewsWithIds.put(R.id.view_number_two, 9);
        sViewsWithIds.put(R.id.txt_number_two, 10);
        sViewsWithIds.put(R.id.lbl_two, 11);
        sViewsWithIds.put(R.id.line_horizontal2, 12);
        sViewsWithIds.put(R.id.view_number_three, 13);
        sViewsWithIds.put(R.id.txt_number_three, 14);
        sViewsWithIds.put(R.id.lbl_three, 15);
        sViewsWithIds.put(R.id.line1, 16);
        sViewsWithIds.put(R.id.reset_password, 17);
        sViewsWithIds.put(R.id.view_container, 18);
        sViewsWithIds.put(R.id.tv_content, 19);
        sViewsWithIds.put(R.id.lbl_email, 20);
        sViewsWithIds.put(R.id.enter_view_email, 21);
        sViewsWithIds.put(R.id.view_warning, 22);
        sViewsWithIds.put(R.id.component_button_view_confirm, 23);
        sViewsWithIds.put(R.id.view_step_two, 24);
        sViewsWithIds.put(R.id.view_content_step_two, 25);
        sViewsWithIds.put(R.id.lbl_info, 26);
        sViewsWithIds.put(R.id.lbl_info_email, 27);
        sViewsWithIds.put(R.id.lbl_info_spam, 28);
        sViewsWithIds.put(R.id.line2, 29);
        sViewsWithIds.put(R.id.lbl_info_enter_code, 30);
        sViewsWithIds.put(R.id.view_container_code, 31);
        sViewsWithIds.put(R.id.ed_code_one, 32);
        sViewsWithIds.put(R.id.ed_code_two, 33);
        sViewsWithIds.put(R.id.ed_code_three, 34);
        sViewsWithIds.put(R.id.ed_code_four, 35);
        sViewsWithIds.put(R.id.ed_code_five, 36);
        sViewsWithIds.put(R.id.ed_code_six, 37);
        sViewsWithIds.put(R.id.view_code_warning, 38);
        sViewsWithIds.put(R.id.line3, 39);
        sViewsWithIds.put(R.id.lbl_info_not_receive_code, 40);
        sViewsWithIds.put(R.id.btn_resend, 41);
        sViewsWithIds.put(R.id.view_code_warning_resend, 42);
        sViewsWithIds.put(R.id.loading_step_two, 43);
        sViewsWithIds.put(R.id.loading, 44);
        sViewsWithIds.put(R.id.view_step_three, 45);
        sViewsWithIds.put(R.id.lbl_new_password, 46);
        sViewsWithIds.put(R.id.view_container_passwords, 47);
        sViewsWithIds.put(R.id.lbl_password, 48);
        sViewsWithIds.put(R.id.enter_view_password, 49);
        sViewsWithIds.put(R.id.view_warning_create_pass, 50);
        sViewsWithIds.put(R.id.view_info_register, 51);
        sViewsWithIds.put(R.id.view_info_register_chat, 52);
        sViewsWithIds.put(R.id.view_info_register_number, 53);
        sViewsWithIds.put(R.id.view_info_register_upper, 54);
        sViewsWithIds.put(R.id.view_info_register_vietnamese, 55);
        sViewsWithIds.put(R.id.component_button_view_renew_password, 56);
        sViewsWithIds.put(R.id.view_success, 57);
        sViewsWithIds.put(R.id.lbl_success, 58);
        sViewsWithIds.put(R.id.component_button_view_success, 59);
    }

    public ActivityForgotPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 60 is one more than the highest slot in sViewsWithIds (59), which leaves room for slot
        // 0. A new view id given a higher slot needs this count raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 60, sIncludes, sViewsWithIds));
    }
    private ActivityForgotPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 0, is the local field count, so no observable fields are tracked.
        // The arguments follow the superclass parameter order, not slot order, so each cast must
        // read the slot registered for that field's id. For example, edCodeFive reads
        // bindings[36], which matches R.id.ed_code_five. A view whose type in the layout differs
        // from its cast fails when this constructor runs.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (fpt.vnexpress.core.component.ComponentButtonView) bindings[41]
            , (fpt.vnexpress.core.component.ComponentButtonView) bindings[23]
            , (fpt.vnexpress.core.component.ComponentButtonView) bindings[56]
            , (fpt.vnexpress.core.component.ComponentButtonView) bindings[59]
            , (android.widget.LinearLayout) bindings[0]
            , (fpt.vnexpress.core.component.ComponentInputCodeFieldView) bindings[36]
            , (fpt.vnexpress.core.component.ComponentInputCodeFieldView) bindings[35]
            , (fpt.vnexpress.core.component.ComponentInputCodeFieldView) bindings[32]
            , (fpt.vnexpress.core.component.ComponentInputCodeFieldView) bindings[37]
            , (fpt.vnexpress.core.component.ComponentInputCodeFieldView) bindings[34]
            , (fpt.vnexpress.core.component.ComponentInputCodeFieldView) bindings[33]
            , (fpt.vnexpress.core.component.ComponentInputTextFieldView) bindings[21]
            , (fpt.vnexpress.core.component.ComponentInputTextFieldView) bindings[49]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (fpt.vnexpress.core.component.ComponentDividerHorizontal) bindings[16]
            , (fpt.vnexpress.core.component.ComponentDividerHorizontal) bindings[29]
            , (fpt.vnexpress.core.component.ComponentDividerHorizontal) bindings[39]
            , (fpt.vnexpress.core.component.ComponentDividerHorizontal) bindings[8]
            , (fpt.vnexpress.core.component.ComponentDividerHorizontal) bindings[12]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[44]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[17]
            , (fpt.vnexpress.core.view.ExViewText) bindings[3]
            , (fpt.vnexpress.core.view.ExViewText) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (fpt.vnexpress.core.component.ComponentAlertInline) bindings[38]
            , (fpt.vnexpress.core.component.ComponentAlertInline) bindings[42]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[51]
            , (fpt.vnexpress.core.component.ComponentAlertInline) bindings[52]
            , (fpt.vnexpress.core.component.ComponentAlertInline) bindings[53]
            , (fpt.vnexpress.core.component.ComponentAlertInline) bindings[54]
            , (fpt.vnexpress.core.component.ComponentAlertInline) bindings[55]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[57]
            , (fpt.vnexpress.core.component.ComponentAlertInline) bindings[22]
            , (fpt.vnexpress.core.component.ComponentAlertInline) bindings[50]
            );
        // Clears the marker tag that the layout places on its root view for mapBindings to find.
        this.container.setTag(null);
        // Records this binding on the root view, so DataBindingUtil.getBinding(root) returns it
        // later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, replacing the all-ones starting
        // value of mDirtyFlags with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses; any nonzero value means a rebind is
                // pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules a rebind pass; executeBindings then clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings use for their
            // writes, so a flag set on another thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable id is matched, so nothing is stored, and every call reports true whatever
        // the id or value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change never marks this binding dirty or
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the dirty flags. There are no expressions to evaluate, so the views keep
            // whatever other code has set on them.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set. Java runs this initializer after the superclass constructor
     * returns and before invalidateAll in the constructor body, so once construction finishes the
     * value is 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
