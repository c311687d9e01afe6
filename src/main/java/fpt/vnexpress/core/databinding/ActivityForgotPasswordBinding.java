/*
 * Holds typed references to the views of the activity_forgot_password layout, and offers static
 * factories that inflate or bind that layout and return the binding. Callers get an instance only
 * through inflate or bind. Each route ends in ViewDataBinding's binding machinery, which builds
 * the concrete subclass and passes the located views to the protected constructor. Every public
 * field is final and set once in that constructor, so afterwards each view is reached directly
 * instead of through findViewById. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take one.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.ComponentAlertInline;
import fpt.vnexpress.core.component.ComponentButtonView;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.component.ComponentInputCodeFieldView;
import fpt.vnexpress.core.component.ComponentInputTextFieldView;
import fpt.vnexpress.core.view.ExViewText;

public abstract class ActivityForgotPasswordBinding extends ViewDataBinding {
  /**
   * Fields are declared in alphabetical order of their names, not in the order the views appear on
   * screen, so find a view by its name rather than by its position here.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final ComponentButtonView btnResend;

  @NonNull
  public final ComponentButtonView componentButtonViewConfirm;

  @NonNull
  public final ComponentButtonView componentButtonViewRenewPassword;

  @NonNull
  public final ComponentButtonView componentButtonViewSuccess;

  @NonNull
  public final LinearLayout container;

  /**
   * The six code fields, edCodeOne through edCodeSix, are therefore listed as Five, Four, One,
   * Six, Three, Two. Match them by name when wiring input handling so that no digit position is
   * swapped.
   */
  @NonNull
  public final ComponentInputCodeFieldView edCodeFive;

  @NonNull
  public final ComponentInputCodeFieldView edCodeFour;

  @NonNull
  public final ComponentInputCodeFieldView edCodeOne;

  @NonNull
  public final ComponentInputCodeFieldView edCodeSix;

  @NonNull
  public final ComponentInputCodeFieldView edCodeThree;

  @NonNull
  public final ComponentInputCodeFieldView edCodeTwo;

  /**
   * The email and password inputs share the ComponentInputTextFieldView type. A change to one of
   * their types must be made in both the field and the constructor parameter.
   */
  @NonNull
  public final ComponentInputTextFieldView enterViewEmail;

  @NonNull
  public final ComponentInputTextFieldView enterViewPassword;

  @NonNull
  public final TextView lblEmail;

  @NonNull
  public final TextView lblInfo;

  @NonNull
  public final TextView lblInfoEmail;

  @NonNull
  public final TextView lblInfoEnterCode;

  @NonNull
  public final TextView lblInfoNotReceiveCode;

  @NonNull
  public final TextView lblInfoSpam;

  @NonNull
  public final TextView lblNewPassword;

  @NonNull
  public final TextView lblOne;

  @NonNull
  public final TextView lblPassword;

  @NonNull
  public final TextView lblSuccess;

  @NonNull
  public final TextView lblThree;

  @NonNull
  public final TextView lblTwo;

  @NonNull
  public final ComponentDividerHorizontal line1;

  @NonNull
  public final ComponentDividerHorizontal line2;

  @NonNull
  public final ComponentDividerHorizontal line3;

  @NonNull
  public final ComponentDividerHorizontal lineHorizontal1;

  @NonNull
  public final ComponentDividerHorizontal lineHorizontal2;

  /**
   * The spinner view comes from the spinkit library; loadingStepTwo is the separate LinearLayout
   * that contains loading-related content.
   */
  @NonNull
  public final SpinKitView loading;

  @NonNull
  public final LinearLayout loadingStepTwo;

  @NonNull
  public final LinearLayout resetPassword;

  @NonNull
  public final ExViewText titleView;

  @NonNull
  public final ExViewText tvContent;

  @NonNull
  public final TextView txtNumberOne;

  @NonNull
  public final TextView txtNumberThree;

  @NonNull
  public final TextView txtNumberTwo;

  /**
   * Every ComponentAlertInline field has the same type. The compiler therefore cannot catch a
   * mix-up between, for example, viewWarning and viewWarningCreatePass, so check names when
   * assigning them.
   */
  @NonNull
  public final ComponentAlertInline viewCodeWarning;

  @NonNull
  public final ComponentAlertInline viewCodeWarningResend;

  @NonNull
  public final LinearLayout viewContainer;

  @NonNull
  public final LinearLayout viewContainerCode;

  @NonNull
  public final ConstraintLayout viewContainerPasswords;

  @NonNull
  public final LinearLayout viewContentStepTwo;

  @NonNull
  public final LinearLayout viewInfoRegister;

  @NonNull
  public final ComponentAlertInline viewInfoRegisterChat;

  @NonNull
  public final ComponentAlertInline viewInfoRegisterNumber;

  @NonNull
  public final ComponentAlertInline viewInfoRegisterUpper;

  @NonNull
  public final ComponentAlertInline viewInfoRegisterVietnamese;

  @NonNull
  public final ConstraintLayout viewMain;

  @NonNull
  public final RelativeLayout viewNumberOne;

  @NonNull
  public final RelativeLayout viewNumberThree;

  @NonNull
  public final RelativeLayout viewNumberTwo;

  @NonNull
  public final LinearLayout viewStep;

  @NonNull
  public final LinearLayout viewStepThree;

  @NonNull
  public final FrameLayout viewStepTwo;

  @NonNull
  public final LinearLayout viewSuccess;

  @NonNull
  public final ComponentAlertInline viewWarning;

  @NonNull
  public final ComponentAlertInline viewWarningCreatePass;

  /**
   * The first three parameters go to ViewDataBinding and the rest are stored one-to-one in the
   * same-named fields. Many parameters share a type, such as TextView or ComponentAlertInline. If
   * two of them were swapped here or in the subclass's call, the code would still compile but the
   * views would silently land in the wrong fields, so parameter order and argument order must be
   * kept in step.
   */
  protected ActivityForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ComponentButtonView btnResend, ComponentButtonView componentButtonViewConfirm,
      ComponentButtonView componentButtonViewRenewPassword,
      ComponentButtonView componentButtonViewSuccess, LinearLayout container,
      ComponentInputCodeFieldView edCodeFive, ComponentInputCodeFieldView edCodeFour,
      ComponentInputCodeFieldView edCodeOne, ComponentInputCodeFieldView edCodeSix,
      ComponentInputCodeFieldView edCodeThree, ComponentInputCodeFieldView edCodeTwo,
      ComponentInputTextFieldView enterViewEmail, ComponentInputTextFieldView enterViewPassword,
      TextView lblEmail, TextView lblInfo, TextView lblInfoEmail, TextView lblInfoEnterCode,
      TextView lblInfoNotReceiveCode, TextView lblInfoSpam, TextView lblNewPassword, TextView lblOne,
      TextView lblPassword, TextView lblSuccess, TextView lblThree, TextView lblTwo,
      ComponentDividerHorizontal line1, ComponentDividerHorizontal line2,
      ComponentDividerHorizontal line3, ComponentDividerHorizontal lineHorizontal1,
      ComponentDividerHorizontal lineHorizontal2, SpinKitView loading, LinearLayout loadingStepTwo,
      LinearLayout resetPassword, ExViewText titleView, ExViewText tvContent, TextView txtNumberOne,
      TextView txtNumberThree, TextView txtNumberTwo, ComponentAlertInline viewCodeWarning,
      ComponentAlertInline viewCodeWarningResend, LinearLayout viewContainer,
      LinearLayout viewContainerCode, ConstraintLayout viewContainerPasswords,
      LinearLayout viewContentStepTwo, LinearLayout viewInfoRegister,
      ComponentAlertInline viewInfoRegisterChat, ComponentAlertInline viewInfoRegisterNumber,
      ComponentAlertInline viewInfoRegisterUpper, ComponentAlertInline viewInfoRegisterVietnamese,
      ConstraintLayout viewMain, RelativeLayout viewNumberOne, RelativeLayout viewNumberThree,
      RelativeLayout viewNumberTwo, LinearLayout viewStep, LinearLayout viewStepThree,
      FrameLayout viewStepTwo, LinearLayout viewSuccess, ComponentAlertInline viewWarning,
      ComponentAlertInline viewWarningCreatePass) {
    // _localFieldCount sizes the base class's table of observed fields. The subclass passes 0, so
    // no field listeners are kept.
    super(_bindingComponent, _root, _localFieldCount);
    // Assignments only copy references; no view is inflated, looked up or modified in this
    // constructor.
    this.back = back;
    this.btnResend = btnResend;
    this.componentButtonViewConfirm = componentButtonViewConfirm;
    this.componentButtonViewRenewPassword = componentButtonViewRenewPassword;
    this.componentButtonViewSuccess = componentButtonViewSuccess;
    this.container = container;
    this.edCodeFive = edCodeFive;
    this.edCodeFour = edCodeFour;
    this.edCodeOne = edCodeOne;
    this.edCodeSix = edCodeSix;
    this.edCodeThree = edCodeThree;
    this.edCodeTwo = edCodeTwo;
    this.enterViewEmail = enterViewEmail;
    this.enterViewPassword = enterViewPassword;
    this.lblEmail = lblEmail;
    this.lblInfo = lblInfo;
    this.lblInfoEmail = lblInfoEmail;
    this.lblInfoEnterCode = lblInfoEnterCode;
    this.lblInfoNotReceiveCode = lblInfoNotReceiveCode;
    this.lblInfoSpam = lblInfoSpam;
    this.lblNewPassword = lblNewPassword;
    this.lblOne = lblOne;
    this.lblPassword = lblPassword;
    this.lblSuccess = lblSuccess;
    this.lblThree = lblThree;
    this.lblTwo = lblTwo;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.lineHorizontal1 = lineHorizontal1;
    this.lineHorizontal2 = lineHorizontal2;
    this.loading = loading;
    this.loadingStepTwo = loadingStepTwo;
    this.resetPassword = resetPassword;
    this.titleView = titleView;
    this.tvContent = tvContent;
    this.txtNumberOne = txtNumberOne;
    this.txtNumberThree = txtNumberThree;
    this.txtNumberTwo = txtNumberTwo;
    this.viewCodeWarning = viewCodeWarning;
    this.viewCodeWarningResend = viewCodeWarningResend;
    this.viewContainer = viewContainer;
    this.viewContainerCode = viewContainerCode;
    this.viewContainerPasswords = viewContainerPasswords;
    this.viewContentStepTwo = viewContentStepTwo;
    this.viewInfoRegister = viewInfoRegister;
    this.viewInfoRegisterChat = viewInfoRegisterChat;
    this.viewInfoRegisterNumber = viewInfoRegisterNumber;
    this.viewInfoRegisterUpper = viewInfoRegisterUpper;
    this.viewInfoRegisterVietnamese = viewInfoRegisterVietnamese;
    this.viewMain = viewMain;
    this.viewNumberOne = viewNumberOne;
    this.viewNumberThree = viewNumberThree;
    this.viewNumberTwo = viewNumberTwo;
    this.viewStep = viewStep;
    this.viewStepThree = viewStepThree;
    this.viewStepTwo = viewStepTwo;
    this.viewSuccess = viewSuccess;
    this.viewWarning = viewWarning;
    this.viewWarningCreatePass = viewWarningCreatePass;
  }

  /**
   * Wraps a view that was already inflated from activity_forgot_password. The default component is
   * null unless one has been set with DataBindingUtil.setDefaultComponent.
   */
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * As with LayoutInflater.inflate, root supplies layout parameters for the inflated root view,
   * and when attachToRoot is true the view is also added to root. A null root with attachToRoot
   * false gives a detached view.
   */
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept only as the target of the non-deprecated bind overload; component is passed through
   * unchanged and may be null.
   */
  @Deprecated
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base class which binding class to build for the view. The cast
    // relies on that class being a subclass of this one.
    return (ActivityForgotPasswordBinding)bind(component, view, R.layout.activity_forgot_password);
  }

  /**
   * Target of the three-argument inflate; inflation and binding happen together, so the returned
   * binding already holds every view.
   */
  @Deprecated
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_forgot_password under root with the given attach flag and
    // binds the result in one step.
    return (ActivityForgotPasswordBinding)inflateInternal(inflater, R.layout.activity_forgot_password, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the view is not attached and its root layout parameters are not
   * resolved against any container. The caller must add the view itself, for example through
   * setContentView on binding.getRoot().
   */
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null root with attachToRoot false is what gives the detached result described for
    // the one-argument inflate.
    return (ActivityForgotPasswordBinding)inflateInternal(inflater, R.layout.activity_forgot_password, null, false, component);
  }
}
