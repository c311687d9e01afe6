/*
 * Gives code typed access to the views of the activity_login layout, either by inflating that
 * layout or by attaching to a view already inflated from it. Every static factory ends in a
 * library call keyed by R.layout.activity_login and returns the result as this abstract type.
 * ActivityLoginBindingImpl is the concrete subclass: its constructor finds the views and passes
 * them to the protected constructor here. The view fields are final and set once in that
 * constructor, so a binding never switches to a different view afterwards.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.ComponentAlertInline;
import fpt.vnexpress.core.component.ComponentAppBarTopM3;
import fpt.vnexpress.core.component.ComponentButtonView;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.component.ComponentInputTextFieldView;
import fpt.vnexpress.core.view.ExViewText;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  /**
   * bottomLine and every field after it is set once from the constructor argument of the same
   * name. Callers read the fields directly.
   */
  public final ComponentDividerHorizontal bottomLine;

  public final ComponentButtonView componentButtonViewFacebook;

  public final ComponentButtonView componentButtonViewForgetPassword;

  public final ComponentButtonView componentButtonViewGoogle;

  public final ComponentButtonView componentButtonViewLogin;

  /**
   * container is filled from bindings[0] in the Impl, the one slot not listed in its id table. It
   * is also the only view whose tag the Impl clears before it calls setRootTag(root).
   */
  public final LinearLayout container;

  public final LinearLayout containerContent;

  public final LinearLayout containerLogin;

  public final FrameLayout content;

  public final LinearLayout edittextView;

  public final ComponentInputTextFieldView enterViewEmail;

  public final ComponentInputTextFieldView enterViewPassword;

  public final TextView lblEmail;

  public final TextView lblPassword;

  public final ComponentDividerHorizontal lineHorizontal1;

  public final ComponentDividerHorizontal lineHorizontal2;

  public final LinearLayout loginByEmail;

  public final LinearLayout loginBySocialNetwork;

  public final ExViewText notAcc;

  public final ExViewText privacyTermsOfUse;

  public final ExViewText signinByEmail;

  public final LinearLayout textLoginByEmail;

  public final TextView titleView;

  public final LinearLayout viewBottom;

  public final ConstraintLayout viewContainerPasswords;

  public final ComponentAlertInline viewEmailError;

  public final ComponentAlertInline viewFacebookError;

  public final ComponentAlertInline viewGoogleError;

  public final LinearLayout viewInfoRegister;

  public final ComponentAlertInline viewInfoRegisterChat;

  public final ComponentAlertInline viewInfoRegisterNumber;

  public final ComponentAlertInline viewInfoRegisterUpper;

  public final ComponentAlertInline viewInfoRegisterVietnamese;

  public final ComponentAppBarTopM3 viewMain;

  public final LinearLayout viewRegister;

  public final LinearLayout viewResetPass;

  /**
   * Subclasses must pass views in exactly this parameter order, which is alphabetical by field
   * name rather than layout order. Swapping two arguments of the same type, such as enterViewEmail
   * and enterViewPassword, still compiles but wires the wrong view to each field. _localFieldCount
   * goes to ViewDataBinding as the number of observable fields the binding watches, and the Impl
   * passes 0.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentDividerHorizontal bottomLine, ComponentButtonView componentButtonViewFacebook,
      ComponentButtonView componentButtonViewForgetPassword,
      ComponentButtonView componentButtonViewGoogle, ComponentButtonView componentButtonViewLogin,
      LinearLayout container, LinearLayout containerContent, LinearLayout containerLogin,
      FrameLayout content, LinearLayout edittextView, ComponentInputTextFieldView enterViewEmail,
      ComponentInputTextFieldView enterViewPassword, TextView lblEmail, TextView lblPassword,
      ComponentDividerHorizontal lineHorizontal1, ComponentDividerHorizontal lineHorizontal2,
      LinearLayout loginByEmail, LinearLayout loginBySocialNetwork, ExViewText notAcc,
      ExViewText privacyTermsOfUse, ExViewText signinByEmail, LinearLayout textLoginByEmail,
      TextView titleView, LinearLayout viewBottom, ConstraintLayout viewContainerPasswords,
      ComponentAlertInline viewEmailError, ComponentAlertInline viewFacebookError,
      ComponentAlertInline viewGoogleError, LinearLayout viewInfoRegister,
      ComponentAlertInline viewInfoRegisterChat, ComponentAlertInline viewInfoRegisterNumber,
      ComponentAlertInline viewInfoRegisterUpper, ComponentAlertInline viewInfoRegisterVietnamese,
      ComponentAppBarTopM3 viewMain, LinearLayout viewRegister, LinearLayout viewResetPass) {
    // The base class is built before any field is assigned, so the root and field count are in
    // place before the view references are.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.componentButtonViewFacebook = componentButtonViewFacebook;
    this.componentButtonViewForgetPassword = componentButtonViewForgetPassword;
    this.componentButtonViewGoogle = componentButtonViewGoogle;
    this.componentButtonViewLogin = componentButtonViewLogin;
    this.container = container;
    this.containerContent = containerContent;
    this.containerLogin = containerLogin;
    this.content = content;
    this.edittextView = edittextView;
    this.enterViewEmail = enterViewEmail;
    this.enterViewPassword = enterViewPassword;
    this.lblEmail = lblEmail;
    this.lblPassword = lblPassword;
    this.lineHorizontal1 = lineHorizontal1;
    this.lineHorizontal2 = lineHorizontal2;
    this.loginByEmail = loginByEmail;
    this.loginBySocialNetwork = loginBySocialNetwork;
    this.notAcc = notAcc;
    this.privacyTermsOfUse = privacyTermsOfUse;
    this.signinByEmail = signinByEmail;
    this.textLoginByEmail = textLoginByEmail;
    this.titleView = titleView;
    this.viewBottom = viewBottom;
    this.viewContainerPasswords = viewContainerPasswords;
    this.viewEmailError = viewEmailError;
    this.viewFacebookError = viewFacebookError;
    this.viewGoogleError = viewGoogleError;
    this.viewInfoRegister = viewInfoRegister;
    this.viewInfoRegisterChat = viewInfoRegisterChat;
    this.viewInfoRegisterNumber = viewInfoRegisterNumber;
    this.viewInfoRegisterUpper = viewInfoRegisterUpper;
    this.viewInfoRegisterVietnamese = viewInfoRegisterVietnamese;
    this.viewMain = viewMain;
    this.viewRegister = viewRegister;
    this.viewResetPass = viewResetPass;
  }

  /**
   * Inflates activity_login against root. With attachToRoot true the new hierarchy is added to
   * root. With false, root only supplies layout parameters for the top view.
   */
  public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() is called before delegating to the overload that takes a component argument. That
    // overload does not call it again, so the call happens exactly once per inflate.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Passes an explicit binding component through to ViewDataBinding.inflateInternal. The overload
   * without a component reaches here with component null.
   */
  @Deprecated
  public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent: the two-argument overload gets root null and attachToRoot false. The
   * top view is therefore not attached and gets no layout parameters derived from a parent.
   */
  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  public static ActivityLoginBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_login instead of inflating a new one. The view
   * should be that layout's root, because the layout id passed on decides which binding is built
   * before the cast to this type.
   */
  public static ActivityLoginBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ActivityLoginBinding bind(View view, Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
