/*
 * Gives code typed access to the views of the activity_register layout, either by inflating that
 * layout or by attaching to a view already inflated from it. Every static factory ends in a
 * library call keyed by R.layout.activity_register and returns the result as this abstract type.
 * That means a concrete subclass for this layout must supply its views through the protected
 * constructor. Unlike the login binding, the email and password inputs here are ExViewBox, and
 * several fields are typed only as View.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.view.ExViewBox;
import fpt.vnexpress.core.view.ExViewText;

public abstract class ActivityRegisterBinding extends ViewDataBinding {
  /**
   * Every field below is final and is set once from the constructor argument of the same name.
   * Callers reach views through these fields directly.
   */
  public final ImageView back;

  /**
   * Typed as plain View, so only View methods are available without a cast. The login binding's
   * bottomLine is a ComponentDividerHorizontal instead.
   */
  public final View bottomLine;

  public final LinearLayout btnLogin;

  public final LinearLayout btnRegister;

  public final LinearLayout container;

  public final LinearLayout containerView;

  public final FrameLayout content;

  public final View coverBack;

  public final View coverRegister;

  public final View coverViewBottom;

  public final ExViewBox edConfirmPassword;

  public final ExViewBox edEmail;

  public final ExViewBox edPassword;

  public final LinearLayout edittextView;

  public final ImageView icShowHide;

  public final ImageView icShowHideConfirmPassword;

  public final ImageView imgCheckSuccess;

  public final View lineCenter1;

  public final View lineCenter2;

  public final ExViewText notAcc;

  public final ProgressBar proLogin;

  public final ExViewText register;

  public final TextView textBtnLoading;

  public final TextView textBtnRegister;

  public final ExViewText titleView;

  public final ExViewText tvConfirmPasswordWarning;

  public final ExViewText tvEmailWarning1;

  public final ExViewText tvEmailWarning2;

  public final ExViewText tvPasswordWarning;

  public final ExViewText tvPolicy1;

  public final ExViewText tvPolicy2;

  public final View view2;

  public final LinearLayout viewBottom;

  public final FrameLayout viewEmailError;

  public final LinearLayout viewError1;

  public final ConstraintLayout viewMain;

  public final LinearLayout viewRegisterInfo;

  public final LinearLayout viewShowHideConfirmPassword;

  public final LinearLayout viewShowHidePassword;

  public final LinearLayout viewWaitingLogin;

  /**
   * Parameters are in alphabetical field order, and a subclass must pass each view in that
   * position. Same-typed neighbours such as edConfirmPassword, edEmail and edPassword would still
   * compile if swapped, but would point at the wrong inputs.
   */
  protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, View bottomLine, LinearLayout btnLogin, LinearLayout btnRegister,
      LinearLayout container, LinearLayout containerView, FrameLayout content, View coverBack,
      View coverRegister, View coverViewBottom, ExViewBox edConfirmPassword, ExViewBox edEmail,
      ExViewBox edPassword, LinearLayout edittextView, ImageView icShowHide,
      ImageView icShowHideConfirmPassword, ImageView imgCheckSuccess, View lineCenter1,
      View lineCenter2, ExViewText notAcc, ProgressBar proLogin, ExViewText register,
      TextView textBtnLoading, TextView textBtnRegister, ExViewText titleView,
      ExViewText tvConfirmPasswordWarning, ExViewText tvEmailWarning1, ExViewText tvEmailWarning2,
      ExViewText tvPasswordWarning, ExViewText tvPolicy1, ExViewText tvPolicy2, View view2,
      LinearLayout viewBottom, FrameLayout viewEmailError, LinearLayout viewError1,
      ConstraintLayout viewMain, LinearLayout viewRegisterInfo,
      LinearLayout viewShowHideConfirmPassword, LinearLayout viewShowHidePassword,
      LinearLayout viewWaitingLogin) {
    // Base construction comes first, so the root and observable-field count are in place before
    // any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.bottomLine = bottomLine;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.container = container;
    this.containerView = containerView;
    this.content = content;
    this.coverBack = coverBack;
    this.coverRegister = coverRegister;
    this.coverViewBottom = coverViewBottom;
    this.edConfirmPassword = edConfirmPassword;
    this.edEmail = edEmail;
    this.edPassword = edPassword;
    this.edittextView = edittextView;
    this.icShowHide = icShowHide;
    this.icShowHideConfirmPassword = icShowHideConfirmPassword;
    this.imgCheckSuccess = imgCheckSuccess;
    this.lineCenter1 = lineCenter1;
    this.lineCenter2 = lineCenter2;
    this.notAcc = notAcc;
    this.proLogin = proLogin;
    this.register = register;
    this.textBtnLoading = textBtnLoading;
    this.textBtnRegister = textBtnRegister;
    this.titleView = titleView;
    this.tvConfirmPasswordWarning = tvConfirmPasswordWarning;
    this.tvEmailWarning1 = tvEmailWarning1;
    this.tvEmailWarning2 = tvEmailWarning2;
    this.tvPasswordWarning = tvPasswordWarning;
    this.tvPolicy1 = tvPolicy1;
    this.tvPolicy2 = tvPolicy2;
    this.view2 = view2;
    this.viewBottom = viewBottom;
    this.viewEmailError = viewEmailError;
    this.viewError1 = viewError1;
    this.viewMain = viewMain;
    this.viewRegisterInfo = viewRegisterInfo;
    this.viewShowHideConfirmPassword = viewShowHideConfirmPassword;
    this.viewShowHidePassword = viewShowHidePassword;
    this.viewWaitingLogin = viewWaitingLogin;
  }

  /**
   * With attachToRoot true, the inflated hierarchy is added to root. With false, root only
   * supplies layout parameters for the top view.
   */
  public static ActivityRegisterBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() runs once here, and then the work is delegated to the component-taking overload,
    // which skips the call.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Hands an explicit binding component to ViewDataBinding.inflateInternal. The overload without a
   * component reaches here with component null.
   */
  @Deprecated
  public static ActivityRegisterBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent: root is null and attachToRoot is false. The top view is therefore
   * left detached and gets no layout parameters derived from a parent.
   */
  public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Same inflation as the four-argument form, with root fixed to null and attachToRoot fixed to
   * false.
   */
  @Deprecated
  public static ActivityRegisterBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_register, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_register rather than inflating a new one. The
   * layout id passed on selects the binding, so view should be that layout's root.
   */
  public static ActivityRegisterBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ActivityRegisterBinding bind(View view, Object component) {
    // The cast to ActivityRegisterBinding holds only when the library built the binding for
    // activity_register.
    return (ActivityRegisterBinding)bind(component, view, R.layout.activity_register);
  }
}
