/*
 * Concrete binding for activity_login that only locates views, since there are no variables or
 * expressions to evaluate. A static table maps 35 view ids to slots 1 through 35. The public
 * constructor has ViewDataBinding.mapBindings fill a 36-slot array from the root, and the private
 * constructor casts each slot into the matching field of ActivityLoginBinding. A single dirty-flag
 * word, guarded by synchronizing on this, is set by invalidateAll and cleared by executeBindings,
 * and hasPendingBindings reports whether it is non-zero.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import fpt.vnexpress.core.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {
	/**
	 * Null because no included binding layouts are declared, so mapBindings has no include slots
	 * to fill.
	 */
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	/**
	 * Maps each view id to its slot in the bindings array. Slot 0 is absent from the table and
	 * holds the view that becomes container.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	/**
	 * Starts as -1, with all bits set, so a binding counts as pending from creation. The
	 * constructor's invalidateAll then narrows the flags to 0x1.
	 */
	private long mDirtyFlags = -1L;

	static {
		// Slot numbers are fixed per id. For example, R.id.bottom_line goes to slot 32, and the
		// private constructor reads bindings[32] for bottomLine, its first view argument.
		// Renumbering an entry means changing the matching bindings index as well.
		sViewsWithIds.put(R.id.content, 1);
		sViewsWithIds.put(R.id.container_content, 2);
		sViewsWithIds.put(R.id.view_main, 3);
		sViewsWithIds.put(R.id.container_login, 4);
		sViewsWithIds.put(R.id.titleView, 5);
		sViewsWithIds.put(R.id.login_by_email, 6);
		sViewsWithIds.put(R.id.edittext_view, 7);
		sViewsWithIds.put(R.id.lbl_email, 8);
		sViewsWithIds.put(R.id.enter_view_email, 9);
		sViewsWithIds.put(R.id.view_container_passwords, 10);
		sViewsWithIds.put(R.id.lbl_password, 11);
		sViewsWithIds.put(R.id.enter_view_password, 12);
		sViewsWithIds.put(R.id.view_email_error, 13);
		sViewsWithIds.put(R.id.view_info_register, 14);
		sViewsWithIds.put(R.id.view_info_register_chat, 15);
		sViewsWithIds.put(R.id.view_info_register_number, 16);
		sViewsWithIds.put(R.id.view_info_register_upper, 17);
		sViewsWithIds.put(R.id.view_info_register_vietnamese, 18);
		sViewsWithIds.put(R.id.component_button_view_login, 19);
		sViewsWithIds.put(R.id.view_reset_pass, 20);
		sViewsWithIds.put(R.id.component_button_view_forget_password, 21);
		sViewsWithIds.put(R.id.text_login_by_email, 22);
		sViewsWithIds.put(R.id.line_horizontal1, 23);
		sViewsWithIds.put(R.id.signin_by_email, 24);
		sViewsWithIds.put(R.id.line_horizontal2, 25);
		sViewsWithIds.put(R.id.login_by_social_network, 26);
		sViewsWithIds.put(R.id.component_button_view_facebook, 27);
		sViewsWithIds.put(R.id.view_facebook_error, 28);
		sViewsWithIds.put(R.id.component_button_view_google, 29);
		sViewsWithIds.put(R.id.view_google_error, 30);
		sViewsWithIds.put(R.id.view_bottom, 31);
		sViewsWithIds.put(R.id.bottom_line, 32);
		sViewsWithIds.put(R.id.view_register, 33);
		sViewsWithIds.put(R.id.notAcc, 34);
		sViewsWithIds.put(R.id.privacy_terms_of_use, 35);
		}

	public ActivityLoginBindingImpl(final DataBindingComponent bindingComponent, final View root) {
		// 36 is the slot count: slot 0 plus the 35 table entries. A smaller count would leave the
		// higher indices read below outside the array.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
		}

	private ActivityLoginBindingImpl(final DataBindingComponent bindingComponent, final View root,
			final Object[] bindings) {
		// The casts follow the parent constructor's parameter order, not slot order. The 0
		// declares that no observable fields are tracked, which is why onFieldChange has nothing
		// to react to.
		super(bindingComponent, root, 0
			, (fpt.vnexpress.core.component.ComponentDividerHorizontal) bindings[32]
			, (fpt.vnexpress.core.component.ComponentButtonView) bindings[27]
			, (fpt.vnexpress.core.component.ComponentButtonView) bindings[21]
			, (fpt.vnexpress.core.component.ComponentButtonView) bindings[29]
			, (fpt.vnexpress.core.component.ComponentButtonView) bindings[19]
			, (android.widget.LinearLayout) bindings[0]
			, (android.widget.LinearLayout) bindings[2]
			, (android.widget.LinearLayout) bindings[4]
			, (android.widget.FrameLayout) bindings[1]
			, (android.widget.LinearLayout) bindings[7]
			, (fpt.vnexpress.core.component.ComponentInputTextFieldView) bindings[9]
			, (fpt.vnexpress.core.component.ComponentInputTextFieldView) bindings[12]
			, (android.widget.TextView) bindings[8]
			, (android.widget.TextView) bindings[11]
			, (fpt.vnexpress.core.component.ComponentDividerHorizontal) bindings[23]
			, (fpt.vnexpress.core.component.ComponentDividerHorizontal) bindings[25]
			, (android.widget.LinearLayout) bindings[6]
			, (android.widget.LinearLayout) bindings[26]
			, (fpt.vnexpress.core.view.ExViewText) bindings[34]
			, (fpt.vnexpress.core.view.ExViewText) bindings[35]
			, (fpt.vnexpress.core.view.ExViewText) bindings[24]
			, (android.widget.LinearLayout) bindings[22]
			, (android.widget.TextView) bindings[5]
			, (android.widget.LinearLayout) bindings[31]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
			, (fpt.vnexpress.core.component.ComponentAlertInline) bindings[13]
			, (fpt.vnexpress.core.component.ComponentAlertInline) bindings[28]
			, (fpt.vnexpress.core.component.ComponentAlertInline) bindings[30]
			, (android.widget.LinearLayout) bindings[14]
			, (fpt.vnexpress.core.component.ComponentAlertInline) bindings[15]
			, (fpt.vnexpress.core.component.ComponentAlertInline) bindings[16]
			, (fpt.vnexpress.core.component.ComponentAlertInline) bindings[17]
			, (fpt.vnexpress.core.component.ComponentAlertInline) bindings[18]
			, (fpt.vnexpress.core.component.ComponentAppBarTopM3) bindings[3]
			, (android.widget.LinearLayout) bindings[33]
			, (android.widget.LinearLayout) bindings[20]
			);
		// container came from slot 0, and its tag is cleared once mapBindings has read it.
		// setRootTag then stores this binding on the root view.
		this.container.setTag(null);
		this.setRootTag(root);
		// Marks the binding dirty and requests a rebind, so a first executeBindings pass is
		// scheduled.
		this.invalidateAll();
		}

	@Override
	public void invalidateAll() {
		// The lock covers only the flag write, so requestRebind runs outside it.
		synchronized(this) {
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
	public boolean setVariable(int variableId, final Object variable)  {
		boolean variableSet = true;
		return variableSet;
		}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0x0;
		}
	}
	@Override
	protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		return false;
	}

	}
