/*
 * Runs a sign-in and sign-up screen that starts with a single email field. Based on the server's
 * reply, it then moves to a password step for an existing account or to a sign-up step with
 * password rules, alongside Facebook and Google sign-in. Every path ends in ApiAdapter.login with
 * a handler from getCallback, which on success stores the user, refreshes the session through
 * saveUserInfo and finishes with RESULT_OK. The flags isAuthenticationForm, isScreenLogin and
 * isScreenRegister record which step is shown, and isLoginProcessing blocks new social attempts
 * and the back key while a request is pending. A Google attempt starts by itself in onCreate
 * unless the caller's extra turns it off, and podcast mini-player state arrives through sticky
 * EventBus events received between onResume and onStop.
 */
package fpt.vnexpress.core.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentAlertInline;
import fpt.vnexpress.core.component.ComponentAppBarTopM3;
import fpt.vnexpress.core.component.ComponentButtonView;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.component.ComponentInputTextFieldView;
import fpt.vnexpress.core.databinding.ActivityLoginBinding;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackLoginGoogle;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.eventbus.EventBusEmail;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusLogout;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.LoginHolder;
import fpt.vnexpress.core.norbeza.model.RegisterHolder;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.track.TypeLogin;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.ExViewBox;
import fpt.vnexpress.core.view.Progress;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login and sign-up screen with email, Facebook and Google.
 */
public class ActivityLogin extends BaseActivity implements CallBackLoginGoogle {
    /**
     * Right-hand labels of the two input components: tvShowHide toggles password visibility, and
     * lblEdit leaves the sign-in or sign-up step and returns to the email-only step.
     */
    private TextView tvShowHide, lblEdit;
    private LinearLayout viewEmail, viewPassword;
    /**
     * True while the password is shown as plain text; only the tvShowHide click handler flips it.
     */
    private boolean isShown = false;
    /**
     * Together with isResetPassword this drives onBackPressed. False means the form was prefilled
     * from an EventBusEmail event, and back then clears the fields instead of leaving.
     */
    private boolean isLoginBySocialNetwork = true;
    private boolean isResetPassword = false;
    private ExViewBox edEmail, edPassword;
    /**
     * Inner btn_view of each ComponentButtonView; click listeners and opacity changes go on these
     * inner views, not on the components themselves.
     */
    private RelativeLayout btnLogin, btnLoginFacebook, btnLoginGoogle, btnForgetPassword, viewBack;
    private TextView textBtnLogin, textBtnForgetPassword, textBtnLoginFacebook, textBtnLoginGoogle;
    private ComponentAppBarTopM3 componentAppBarTopM3;
    private ComponentButtonView componentButtonLogin;
    private ComponentButtonView componentButtonLoginFacebook;
    private ComponentButtonView componentButtonLoginGoogle;
    private ComponentButtonView componentButtonForgetPassword;
    private ComponentInputTextFieldView enterEmailView, enterPasswordView;
    private ComponentAlertInline alertInlineEmail, alertInlineFacebook, alertInlineGoogle, alertInlineInfoChat,
            alertInlineInfoNumber, alertInlineInfoUpper, alertInlineInfoVietnamese;
    private ImageView iconLeftFacebook, iconLeftGoogle, iconAlertEmail, iconAlertFacebook, iconAlertGoogle, iconAlertChat,
            iconAlertNumber, iconAlertUpper, iconAlertVietnamese;
    private TextView tvAlertEmail, tvAlertFacebook, tvAlertGoogle, tvAlertChat,
            tvAlertNumber, tvAlertUpper, tvAlertVietnamese;
    private ProgressBar progressLogin, progressLoginFacebook, progressLoginGoogle;
    private FrameLayout viewBtnLogin, viewBtnLoginFacebook, viewBtnLoginGoogle;
    private ActivityLoginBinding mBinding;

    /**
     * Debounce timer for the invalid-email alert; it is cancelled and replaced on each keystroke,
     * so only the last one reaches onFinish.
     */
    private CountDownTimer countDownTimer;
    /**
     * Restarted on each password keystroke the same way as countDownTimer; its callbacks have
     * empty bodies.
     */
    private CountDownTimer countDownTimerPassoword;

    /**
     * Cached in onCreate; chooses between the Vietnamese and English string tokens and between the
     * two literal message variants.
     */
    private boolean isVnExpressApp = false;
    /**
     * Set to true in checkEmailTextChange once the email passes AppUtils.isValidEmail; the
     * forgot-password click then passes the typed email along.
     */
    private boolean isEmailValid = false;
    private boolean isPasswordValid = false;
    private LoginManager mLoginManager;
    /**
     * Read from the 66_auto_login extra in onCreate; true skips the automatic Google attempt at
     * the end of onCreate.
     */
    private boolean offAutoLogin = false;
    /**
     * User from an email login or a sign-up reply; saveUserInfo stores it and falls back to it
     * when the session refresh returns no user.
     */
    private User mUser;

    /**
     * Set when the email field is touched and consumed by the password field's focus listener,
     * which then repaints both borders; isClickEdPassword works the same way in the other
     * direction.
     */
    private boolean isClickEdEmail = false;
    private boolean isClickEdPassword = false;
    /**
     * Set when the button is pressed on the sign-in step and cleared by either focus listener.
     */
    private boolean isClickBtnLogin = false;
    /**
     * True on the first, email-only step, where the button sends the email together with whatever
     * is in the password field and getCallback reads the error to pick the next step.
     * showScreenSignin and showScreenRegister set it to the inverse of their argument.
     */
    private boolean isAuthenticationForm;
    /**
     * Read in onCreate before onResume saves Login as the previous view, so it holds the screen
     * the user came from; it is sent with the login-success tracking call.
     */
    private String previous_view;

    /**
     * Slides containerLogin horizontally over 300 ms. It slides in from its own width to 0 when
     * showing and the container is GONE, and slides out from 0 to its width when hiding and the
     * container is VISIBLE. Any other combination does nothing. Visibility itself is left
     * unchanged here.
     */
    private void animationShowScreen(boolean isShowRegister) {
        if (isShowRegister && mBinding.containerLogin.getVisibility() == View.GONE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(mBinding.containerLogin.getWidth(), 0, 0, 0);
            translateAnimation.setDuration(300);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mBinding.containerLogin.startAnimation(translateAnimation);
        } else if (!isShowRegister && mBinding.containerLogin.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, mBinding.containerLogin.getWidth(), 0, 0);
            translateAnimation.setDuration(300);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mBinding.containerLogin.startAnimation(translateAnimation);
        }
    }

    /**
     * Replaces the translucent status bar with a transparent one drawn by the window. In day mode
     * the light-status-bar flag gives dark icons; in night mode the flags are reset to plain
     * visible. Any failure is logged and the bar keeps its previous look.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            if (!ConfigUtils.isNightMode(this)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On each finger-down outside the focused EditText, clears its focus, hides the keyboard and
     * drops the focus border of its LinearLayout parent. Taps on the login button or the show/hide
     * label skip this, so focus and keyboard stay while those views handle the click. The event is
     * dispatched normally in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                // getGlobalVisibleRect gives the field's visible bounds, which are then compared
                // with the raw screen coordinates of the touch.
                v.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    if (isTouchInExcludedView(ev)) {
                        return super.dispatchTouchEvent(ev);
                    }
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Only a LinearLayout parent gets its border reset; a field with any other
                    // parent keeps its current styling.
                    if (v.getParent() != null && v.getParent() instanceof LinearLayout) {
                        layoutFocusEdittext((LinearLayout) v.getParent(), false);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds each excluded view's on-screen rectangle from getLocationOnScreen plus its width and
     * height, then tests the raw touch point against it. Example: a button at (40, 900) sized 300
     * by 56 covers x 40 to 340 and y 900 to 956, so a touch at (100, 920) returns true. Null or
     * non-VISIBLE views are skipped, so a hidden show/hide label never excludes a tap.
     */
    private boolean isTouchInExcludedView(MotionEvent ev) {
        // Reused for every view; getLocationOnScreen overwrites both entries on each call.
        int[] location = new int[2];

        // default component you want to exclude
        View[] excludedViews = {
                mBinding.componentButtonViewLogin,
                tvShowHide
        };

        for (View view : excludedViews) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                view.getLocationOnScreen(location);
                int viewX = location[0];
                int viewY = location[1];
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                Rect viewRect = new Rect(viewX, viewY, viewX + viewWidth, viewY + viewHeight);
                if (viewRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Inflates the layout through data binding, reads the auto-login extra, looks up the inner
     * views of each design component and wires every listener. It finishes by disabling the login
     * button, making both fields non-focusable until touched, optionally starting the automatic
     * Google attempt and hiding the password step so that only the email step shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_login, null, false);
        setContentView(mBinding.getRoot());
        loadAfterInit();
        // With no extras, offAutoLogin stays false, so a plain show(activity) starts the automatic
        // Google attempt.
        if (getIntent().getExtras() != null) {
            offAutoLogin = getIntent().getExtras().getBoolean("66_auto_login", false);
        }
        isVnExpressApp = ConfigUtils.isVnExpressApp(this);
        isAuthenticationForm = true;
        previous_view = TrackUtils.getPreviousView(this);

        enterEmailView = (ComponentInputTextFieldView) findViewById(R.id.enter_view_email);
        lblEdit = enterEmailView.findViewById(R.id.lbl_right);
        viewEmail = enterEmailView.findViewById(R.id.view_input_text);
        edEmail = enterEmailView.findViewById(R.id.ed_view);
        enterEmailView.setDataComponent(false, true);

        enterPasswordView = (ComponentInputTextFieldView) findViewById(R.id.enter_view_password);
        tvShowHide = enterPasswordView.findViewById(R.id.lbl_right);
        viewPassword = enterPasswordView.findViewById(R.id.view_input_text);
        edPassword = enterPasswordView.findViewById(R.id.ed_view);
        enterPasswordView.setDataComponent(true, true);

        componentButtonLogin = (ComponentButtonView) findViewById(R.id.component_button_view_login);
        textBtnLogin = componentButtonLogin.findViewById(R.id.text_btn);
        btnLogin = componentButtonLogin.findViewById(R.id.btn_view);
        progressLogin = componentButtonLogin.findViewById(R.id.progress);
        viewBtnLogin = componentButtonLogin.findViewById(R.id.view_container_btn);

        componentButtonLoginFacebook = (ComponentButtonView) findViewById(R.id.component_button_view_facebook);
        textBtnLoginFacebook = componentButtonLoginFacebook.findViewById(R.id.text_btn);
        btnLoginFacebook = componentButtonLoginFacebook.findViewById(R.id.btn_view);
        progressLoginFacebook = componentButtonLoginFacebook.findViewById(R.id.progress);
        iconLeftFacebook = componentButtonLoginFacebook.findViewById(R.id.icon_left);
        viewBtnLoginFacebook = componentButtonLoginFacebook.findViewById(R.id.view_container_btn);
        SystemDesignUtils.setTextContentView(this, textBtnLoginFacebook, "microcopy.auth.facebook.$value");

        componentButtonLoginGoogle = (ComponentButtonView) findViewById(R.id.component_button_view_google);
        textBtnLoginGoogle = componentButtonLoginGoogle.findViewById(R.id.text_btn);
        btnLoginGoogle = componentButtonLoginGoogle.findViewById(R.id.btn_view);
        progressLoginGoogle = componentButtonLoginGoogle.findViewById(R.id.progress);
        iconLeftGoogle = componentButtonLoginGoogle.findViewById(R.id.icon_left);
        viewBtnLoginGoogle = componentButtonLoginGoogle.findViewById(R.id.view_container_btn);
        SystemDesignUtils.setTextContentView(this, textBtnLoginGoogle, "microcopy.auth.google.$value");
        SystemDesignUtils.setStyleMultiTextView(this, textBtnLoginFacebook, textBtnLoginGoogle, "TextStylesTokens", "microcopy.label.regular.md.$value");

        componentButtonForgetPassword = (ComponentButtonView) findViewById(R.id.component_button_view_forget_password);
        textBtnForgetPassword = componentButtonForgetPassword.findViewById(R.id.text_btn);
        btnForgetPassword = componentButtonLogin.findViewById(R.id.btn_view);

        alertInlineEmail = (ComponentAlertInline) findViewById(R.id.view_email_error);
        iconAlertEmail = alertInlineEmail.findViewById(R.id.img_alert);
        tvAlertEmail = alertInlineEmail.findViewById(R.id.tv_alert);
        alertInlineEmail.setDataComponent(ComponentAlertInline.TYPE_WARNING);

        alertInlineFacebook = (ComponentAlertInline) findViewById(R.id.view_facebook_error);
        iconAlertFacebook = alertInlineFacebook.findViewById(R.id.img_alert);
        tvAlertFacebook = alertInlineFacebook.findViewById(R.id.tv_alert);
        alertInlineFacebook.setDataComponent(ComponentAlertInline.TYPE_WARNING);

        alertInlineGoogle = (ComponentAlertInline) findViewById(R.id.view_google_error);
        iconAlertGoogle = alertInlineGoogle.findViewById(R.id.img_alert);
        tvAlertGoogle = alertInlineGoogle.findViewById(R.id.tv_alert);
        alertInlineGoogle.setDataComponent(ComponentAlertInline.TYPE_WARNING);

        alertInlineInfoChat = (ComponentAlertInline) findViewById(R.id.view_info_register_chat);
        iconAlertChat = alertInlineInfoChat.findViewById(R.id.img_alert);
        tvAlertChat = alertInlineInfoChat.findViewById(R.id.tv_alert);
        alertInlineInfoChat.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);
        alertInlineInfoNumber = (ComponentAlertInline) findViewById(R.id.view_info_register_number);
        iconAlertNumber = alertInlineInfoNumber.findViewById(R.id.img_alert);
        tvAlertNumber = alertInlineInfoNumber.findViewById(R.id.tv_alert);
        alertInlineInfoNumber.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);
        alertInlineInfoUpper = (ComponentAlertInline) findViewById(R.id.view_info_register_upper);
        iconAlertUpper = alertInlineInfoUpper.findViewById(R.id.img_alert);
        tvAlertUpper = alertInlineInfoUpper.findViewById(R.id.tv_alert);
        alertInlineInfoUpper.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);
        alertInlineInfoVietnamese = (ComponentAlertInline) findViewById(R.id.view_info_register_vietnamese);
        iconAlertVietnamese = alertInlineInfoVietnamese.findViewById(R.id.img_alert);
        tvAlertVietnamese = alertInlineInfoVietnamese.findViewById(R.id.tv_alert);
        alertInlineInfoVietnamese.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);

        componentAppBarTopM3 = (ComponentAppBarTopM3) findViewById(R.id.view_main);
        viewBack = componentAppBarTopM3.findViewById(R.id.view_left);

        mBinding.bottomLine.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
        mBinding.lineHorizontal1.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
        mBinding.lineHorizontal2.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
        // Show/hide password
        edPassword.setTypeface(Typeface.DEFAULT);
        isShown = false;
        // Starts hidden. The click handler switches between the plain and password transformation
        // methods and swaps the label text from the show and hide button tokens.
        tvShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field ignores the tap; checkPasswordTextChange also hides the label
                // while the field is empty.
                if (edPassword.getText().toString().length() == 0)
                    return;
                if (!isShown) {
                    isShown = true;
                    SystemDesignUtils.setTextContentView(v.getContext(), tvShowHide, "microcopy.button.hide.$value");
                    edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isShown = false;
                    SystemDesignUtils.setTextContentView(v.getContext(), tvShowHide, "microcopy.button.show.$value");
                    edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // Opens the forgot-password screen for a result. The typed email goes along only once
        // isEmailValid is set, and onActivityResult reads the 44_email extra that comes back.
        mBinding.componentButtonViewForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentForgot = new Intent(ActivityLogin.this, ActivityForgotPassword.class);
                if (isEmailValid) {
                    intentForgot.putExtra("44_email", edEmail.getText().toString().trim());
                }
                startActivityForResult(intentForgot, CodeUtils.FORGOT_PASSWORD);
            }
        });

        // Page-view tracking is skipped when the screen was opened from the my-news flow; onStop
        // clears that flag again.
        if (!CommonUtils.openLoginFromMyNews) {
            VnExpress.trackingPageViewGTM(this, "Login");
        }

        // The watchers validate on every edit and drive the button state; see onCheckEmailInput
        // and onCheckPasswordInput.
        edEmail.addTextChangedListener(onCheckEmailInput());
        edPassword.addTextChangedListener(onCheckPasswordInput());

        // Both fields start non-focusable in touch mode. A touch listener runs before the view's
        // own touch handling, so enabling focus here lets the same tap place the cursor. Returning
        // false keeps that default handling.
        edEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isClickEdEmail = true;
                enableEdEmail();
                return false;
            }
        });

        edPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isClickEdPassword = true;
                enableEdPasswords();
                return false;
            }
        });

        // Highlights email and un-highlights password when email gains focus, and also when email
        // loses focus right after the password field was touched. Clearing the flag makes that
        // second case fire once. The password listener mirrors this, and whichever listener runs
        // last sets the final borders.
        edEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus || isClickEdPassword) {
                    isClickEdPassword = false;
                    isClickBtnLogin = false;
                    layoutFocusEdittext(viewEmail, true);
                    layoutFocusEdittext(viewPassword, false);
                }
            }
        });

        edPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus || isClickEdEmail) {
                    isClickEdEmail = false;
                    isClickBtnLogin = false;
                    layoutFocusEdittext(viewPassword, true);
                    layoutFocusEdittext(viewEmail, false);
                }
            }
        });

        // Login
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so surrounding spaces never reach the server. With no
                // network, only the email alert is shown and nothing is sent.
                String email = edEmail.getText().toString().trim();
                String password = edPassword.getText().toString().trim();
                if (!AppUtils.isNetworkAvailable(v.getContext())) {
                    mBinding.viewEmailError.setVisibility(View.VISIBLE);
                    tvAlertEmail.setText("Không thể kết nối tới hệ thống, vui lòng kiểm tra lại kết nối internet.");
                    return;
                }
                // On the email-only step, the current password text, usually empty, is sent with
                // the email. getCallback reads the error to choose the sign-in or sign-up step.
                if (isAuthenticationForm) {
                    isLoginProcessing = true;
                    progressLogin.setVisibility(View.VISIBLE);
                    ApiAdapter.login(get(), LoginHolder.email(email, password), getCallback(false, "Email", password, true));
                } else {
                    // Sign-in step: a password shorter than 6 characters returns silently after
                    // marking isClickBtnLogin. Otherwise everything except the button is dimmed,
                    // the email alert is hidden and the login is sent.
                    if (!isScreenRegister) {
                        isClickBtnLogin = true;
                        if (password.length() < 6)
                            return;
                        onShowLoading();
                        disableViewWithAlpha(R.id.btn_login);
                        mBinding.viewEmailError.setVisibility(View.GONE);
                        isLoginProcessing = true;
                        ApiAdapter.login(get(), LoginHolder.email(email, password), getCallback(false, "Email", password, true));
                    } else {
                        // Sign-up step: the email is lower-cased and trimmed, the profile fields
                        // go out as empty strings, and the password is the trimmed value read
                        // above.
                        RegisterHolder registerHolder = new RegisterHolder();
                        registerHolder.email = edEmail.getText().toString().toLowerCase().trim();
                        registerHolder.address = "";
                        registerHolder.city = "";
                        registerHolder.country = "";
                        registerHolder.fullName = "";
                        registerHolder.identityCard = "";
                        registerHolder.mobile = "";
                        registerHolder.password = password;
                        registerHolder.sex = "";

                        ApiAdapter.register(get(), registerHolder, new Callback<UserHolder>() {
                            @Override
                            public void onResponse(UserHolder t, String message) {
                                try {
                                    // A successful sign-up stores the new user and then logs in
                                    // with the same email and password, so the normal success path
                                    // in getCallback finishes the screen. A failed sign-up shows
                                    // the server message under the email field.
                                    if (t != null && t.user != null && t.isSuccessful()) {
                                        AppMessageUtils.showAlertMessage(get(),
                                                ConfigUtils.isVnExpressApp(ActivityLogin.this) ? "Xa\u0301c th\u01b0\u0323c email \u0111\u1ec3 b\u1ea3o v\u1ec7 t\u00e0i kho\u1ea3n." : "Verify your email to protect your account.",
                                                "contact_info", "snackbar_type_info", false);
                                        // Log User in
                                        mUser = t.user;
                                        if (mUser != null) {
                                            MyVnExpress.updateUser(mUser, get());
                                            ApiAdapter.login(get(), LoginHolder.email(email, password), getCallback(false, "Email", password, true));
                                        }
                                    } else {
                                        mBinding.viewEmailError.setVisibility(View.VISIBLE);
                                        tvAlertEmail.setText(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });

        // Register
        findViewById(R.id.view_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isDoubleTap())
                    return;
                Intent intentLogin = new Intent(get(), ActivityRegister.class);
                startActivityForResult(intentLogin, CodeUtils.REGISTER);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // Login with Facebook
        MyVnExpress.initCallbackManager();
        mLoginManager = LoginManager.getInstance();
        // The callback is attached to the shared callback manager from MyVnExpress.
        // onActivityResult forwards results to that manager, and onDestroy unregisters the
        // callback.
        mLoginManager.registerCallback(MyVnExpress.getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult result) {
                try {
                    final String token = result.getAccessToken().getToken();
                    // ApiAdapter.login is called right after executeAsync, without waiting for the
                    // graph reply; only the access token string goes to the server.
                    GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                        }
                    });
                    Bundle params = new Bundle();
                    params.putString("fields", "id,name,email");
                    request.setParameters(params);
                    request.executeAsync();
                    ApiAdapter.login(get(), LoginHolder.facebook(token), getCallback(true, "Facebook", null, true));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while building the requests shows a fixed alert under the
                    // Facebook button.
                    mBinding.viewFacebookError.setVisibility(View.VISIBLE);
                    tvAlertFacebook.setText("Đã có lỗi xảy ra, hãy sử dụng cách khác.");
                }
            }

            // Cancel and error both clear isLoginProcessing, so another attempt or the back key
            // works again, and they restore the button icons.
            @Override
            public void onCancel() {
                isLoginProcessing = false;
                onDisableLoginButton();
                onHideLoading();
            }

            @Override
            public void onError(FacebookException error) {
                mBinding.viewFacebookError.setVisibility(View.VISIBLE);
                isLoginProcessing = false;
                // The SDK message is shown only when it is non-blank, with a fixed suffix
                // appended; otherwise the alert keeps its previous text.
                if (error.getMessage() != null && !error.getMessage().trim().equals(""))
                    tvAlertFacebook.setText(error.getMessage() + ", hãy sử dụng cách khác.");
                onDisableLoginButton();
                onHideLoading();
            }
        });

        // Ignored while any login is pending. The icon is swapped for a spinner, and the SDK opens
        // its login flow asking for the email and public profile permissions. The result arrives
        // in the callback registered above.
        btnLoginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkAvailable(v.getContext())) {
                    mBinding.viewFacebookError.setVisibility(View.VISIBLE);
                    tvAlertFacebook.setText("Không thể kết nối tới hệ thống, vui lòng kiểm tra lại kết nối internet.");
                    return;
                }
                if (isLoginProcessing)
                    return;
                iconLeftFacebook.setVisibility(View.INVISIBLE);
                progressLoginFacebook.setVisibility(View.VISIBLE);
                onDisableLoginButton();
                isLoginProcessing = true;
                mLoginManager.logInWithReadPermissions(get(), Arrays.asList("email", "public_profile"));
            }
        });

        // Login with Google
        btnLoginGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the network first; loginGoogleApp(false) then starts the interactive
                // sign-in unless another login is pending.
                if (!AppUtils.isNetworkAvailable(v.getContext())) {
                    mBinding.viewGoogleError.setVisibility(View.VISIBLE);
                    tvAlertGoogle.setText("Không thể kết nối tới hệ thống, vui lòng kiểm tra lại kết nối internet.");
                    return;
                }
                iconLeftGoogle.setVisibility(View.INVISIBLE);
                progressLoginGoogle.setVisibility(View.VISIBLE);
                loginGoogleApp(false);
            }
        });

        // Back
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back tap is tracked only when the screen was opened from the my-news flow;
                // onBackPressed may still keep the user on this screen.
                if (CommonUtils.openLoginFromMyNews) {
                    VnExpress.trackingNavigationClick(get(), "Login", "Back my news");
                }
                onBackPressed();
            }
        });

        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        };
        mBinding.container.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        // Returns from the sign-in or sign-up step to the email-only step. Both show methods
        // called with false restore the continue label, re-enable the email field and set
        // isAuthenticationForm back to true.
        lblEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isScreenLogin) {
                    showScreenSignin(false);
                } else {
                    showScreenRegister(false);
                }
                onEnableLoginButton();
                edEmail.requestFocus();
            }
        });

        // Setting a listener makes the container clickable, so taps on its empty area are consumed
        // there.
        mBinding.containerLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Starting state: the button stays disabled until the input validates, and the fields stay
        // non-focusable until touched. The automatic Google attempt runs unless the caller set the
        // 66_auto_login extra to true.
        onDisableLoginButton();//don't have value input
        onDisableEmailAndPasswordEdittext();
        if (!offAutoLogin)
            loginGoogleApp(true);
        handleLayoutTheFirstOpen();
    }

    /**
     * Shows only the email step by hiding the password container, the edit label and the
     * reset-password row. It sets the title and button to the combined sign-in and sign-up texts,
     * which showScreenSignin(false) and showScreenRegister(false) restore as well.
     */
    private void handleLayoutTheFirstOpen() {
        ConfigUtils.isNightMode(this);
        mBinding.viewContainerPasswords.setVisibility(View.GONE);
        lblEdit.setVisibility(View.GONE);
        mBinding.viewResetPass.setVisibility(View.GONE);
        SystemDesignUtils.setTextContentView(this, mBinding.titleView, "microcopy.screen.sign-in-sign-up.$value");
        SystemDesignUtils.setTextContentView(this, textBtnLogin, "microcopy.button.continue.$value");
    }

    /**
     * Dims the input group, every button and the bottom area to 30 percent opacity, then restores
     * full opacity on the button whose id matches R.id.btn_login, R.id.btn_google or
     * R.id.btn_facebook. It also drops the email highlight and hides both social alerts.
     * enableViewWithAlpha undoes the dimming when a reply arrives off the email step.
     */
    private void disableViewWithAlpha(int id) {
        try {
            mBinding.edittextView.setAlpha(0.3f);//disable group edittext
            btnLogin.setAlpha(0.3f);//disable btn Login
            mBinding.viewResetPass.setAlpha(0.3f);//disable btn Forget password
            mBinding.textLoginByEmail.setAlpha(0.3f);//disable btn Login by email
            btnLoginFacebook.setAlpha(0.3f);//disable btn Login facebook
            btnLoginGoogle.setAlpha(0.3f);//disable btn Login google
            mBinding.viewBottom.setAlpha(0.3f);

            if (id == R.id.btn_login) {
                btnLogin.setAlpha(1f);
            } else if (id == R.id.btn_google) {
                btnLoginGoogle.setAlpha(1f);
            } else if (id == R.id.btn_facebook) {
                btnLoginFacebook.setAlpha(1f);
            }
            layoutFocusEdittext(viewEmail, false);
            mBinding.viewFacebookError.setVisibility(View.GONE);
            mBinding.viewGoogleError.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disableView(int id) {
        try {
            mBinding.viewFacebookError.setVisibility(View.GONE);
            mBinding.viewGoogleError.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Undoes disableViewWithAlpha. getCallback calls it first for every reply received while not
     * on the email-only step.
     */
    private void enableViewWithAlpha() {
        try {
            mBinding.edittextView.setAlpha(1f);
            btnLogin.setAlpha(1f);
            mBinding.viewResetPass.setAlpha(1f);
            mBinding.textLoginByEmail.setAlpha(1f);
            btnLoginFacebook.setAlpha(1f);
            btnLoginGoogle.setAlpha(1f);
            mBinding.viewBottom.setAlpha(1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the input border from design tokens. With focus it uses the focus border token with a
     * value of 6, elevation 8 and, on API 28 and later, shadow colors from the active-field color.
     * Without focus it uses the regular border token with 2 and no elevation. A null view is
     * ignored, and a color string that Color.parseColor cannot read throws out of here.
     */
    private void layoutFocusEdittext(View view, boolean hasFocus) {
        if (view != null) {
            if (hasFocus) {
                SystemDesignUtils.setBackgroundViewShape(this, view, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "surface.input.regular.$value", "", "", "", "border.focus.$value", "6");
                view.setElevation(8f);
                String color = SystemDesignUtils.getColorActiveEdittext();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && color != null) {
                    view.setOutlineAmbientShadowColor(Color.parseColor(color));
                    view.setOutlineSpotShadowColor(Color.parseColor(color));
                }
            } else {
                SystemDesignUtils.setBackgroundViewShape(this, view, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "surface.input.regular.$value", "", "", "", "border.regular.$value", "2");
                view.setElevation(0);
            }
        }
    }

    private void setLanguageApp() {
    }

    private void onShowLoading() {
        progressLogin.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every spinner and brings back the Facebook and Google icons that the click handlers
     * replaced with spinners.
     */
    private void onHideLoading() {
        progressLogin.setVisibility(View.GONE);
        if (iconLeftFacebook != null)
            iconLeftFacebook.setVisibility(View.VISIBLE);
        if (progressLoginFacebook != null)
            progressLoginFacebook.setVisibility(View.GONE);
        if (iconLeftGoogle != null)
            iconLeftGoogle.setVisibility(View.VISIBLE);
        if (progressLoginGoogle != null)
            progressLoginGoogle.setVisibility(View.GONE);
    }

    /**
     * Hides the social, email and register sections and sets both back-navigation flags, so the
     * next back press takes the isResetPassword branch of onBackPressed.
     */
    private void onResetPassword() {
        try {
            isLoginBySocialNetwork = true;
            isResetPassword = true;
            mBinding.loginBySocialNetwork.setVisibility(View.GONE);
            mBinding.loginByEmail.setVisibility(View.GONE);
            mBinding.bottomLine.setVisibility(View.GONE);
            mBinding.viewRegister.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set before a login or Google attempt starts, and cleared at the end of getCallback, in the
     * Facebook cancel and error callbacks and in loginError. While it is set, onBackPressed does
     * nothing and new Facebook or Google attempts are ignored.
     */
    private boolean isLoginProcessing = false;

    /**
     * Disabling means both setClickable(false) and 30 percent opacity; onEnableLoginButton
     * reverses both.
     */
    private void onDisableLoginButton() {
        btnLogin.setClickable(false);
        btnLogin.setAlpha(0.3f);
    }

    /**
     * The fields cannot take focus from a tap until the touch listeners in onCreate call
     * enableEdEmail or enableEdPasswords.
     */
    private void onDisableEmailAndPasswordEdittext() {
        edEmail.setFocusableInTouchMode(false);
        edEmail.setCursorVisible(false);
        edPassword.setFocusableInTouchMode(false);
        edPassword.setCursorVisible(false);
    }

    private void enableEdEmail() {
        edEmail.setFocusableInTouchMode(true);
        edEmail.setCursorVisible(true);
        edEmail.setFocusable(true);
    }

    private void enableEdPasswords() {
        edPassword.setFocusableInTouchMode(true);
        edPassword.setCursorVisible(true);
        edPassword.setFocusable(true);
    }

    private void onEnableLoginButton() {
        btnLogin.setClickable(true);
        btnLogin.setAlpha(1f);
    }

    /**
     * Which second step is shown, set by showScreenRegister and showScreenSignin. isScreenRegister
     * switches password checking to the sign-up rules and the button to registration.
     */
    private boolean isScreenRegister, isScreenLogin;
    /**
     * Remembers whether the current Google attempt was automatic, so loginError stays silent for
     * it.
     */
    private boolean isAutoLogin;

    /**
     * Does nothing while another login is pending. Otherwise it stores the mode, disables the
     * button, marks processing and starts MyVnExpress.startGoogleSignIn for the automatic attempt
     * or signinGoogleButton for a tap. This activity is passed as the CallBackLoginGoogle, so
     * results come back through onLoginSuccess, onLoginError or onCancel.
     */
    private void loginGoogleApp(boolean isAutoLogin) {
        try {
            if (!isLoginProcessing) {
                this.isAutoLogin = isAutoLogin;
                onDisableLoginButton();
                isLoginProcessing = true;
                if (isAutoLogin) {
                    MyVnExpress.startGoogleSignIn(this, this);
                } else {
                    MyVnExpress.signinGoogleButton(this, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the email from the Google ID token, which must have three dot-separated parts; for a
     * token shaped a.b.c, b is decoded as URL-safe Base64 and parsed as JSON. Any other part count
     * goes to loginError. The email is written into the field, which fires the watchers, and the
     * token itself is sent to the server. A JSON parse failure is logged and no login is sent.
     */
    @Override
    public void onLoginSuccess(String idToken) {
        boolean isValid = true;
        String[] token = idToken.split("\\.");
        if (token.length != 3) {
            isValid = false;
        }
        if (isValid) {
            String payload = new String(Base64.decode(token[1], Base64.URL_SAFE));
            try {
                String email = new JSONObject(payload).optString("email");
                if (email != null) {
                    edEmail.setText(email);
                } else{
                    onEnableLoginButton();
                }
                ApiAdapter.login(get(), LoginHolder.google(idToken), getCallback(true, "Google", null, false));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loginError();
        }
    }

    /**
     * For the automatic attempt, re-applies the focus border to whichever field still has focus,
     * then runs the common error handling.
     */
    @Override
    public void onLoginError() {
        if (isAutoLogin) {
            if (edEmail != null && edEmail.isFocused()) {
                layoutFocusEdittext(viewEmail, true);
            }
            if (edPassword != null && edPassword.isFocused()) {
                layoutFocusEdittext(viewPassword, true);
            }
        }
        loginError();
    }

    /**
     * A cancelled Google sign-in is handled exactly like a failed one.
     */
    @Override
    public void onCancel() {
        loginError();
    }

    /**
     * Clears the pending flag and shows the Google alert only for a tapped attempt, so a failed
     * automatic attempt at startup stays silent. It then resets the login button and spinners.
     */
    private void loginError() {
        isLoginProcessing = false;
        if (!isAutoLogin) {
            mBinding.viewGoogleError.setVisibility(View.VISIBLE);
            tvAlertGoogle.setText("Đã có lỗi xảy ra, hãy sử dụng cách khác.");
        }
        onDisableLoginButton();
        onHideLoading();
    }

    /**
     * Validates the typed email and updates the login button.
     */
    private void checkEmailTextChange() {
        String email = edEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            onDisableLoginButton();
        } else if (!AppUtils.isValidEmail(email)) {
            mBinding.viewEmailError.setVisibility(View.GONE);
            onDisableLoginButton();
        } else {
            isEmailValid = true;
            // Off the email step, the password check decides the final button state once the email
            // is valid.
            if (!isAuthenticationForm) {
                if (!isPasswordValid) {
                    checkPasswordTextChange();
                } else {
                    onEnableLoginButton();
                    mBinding.viewEmailError.setVisibility(View.GONE);
                }
            } else {
                onEnableLoginButton();
                mBinding.viewEmailError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs after every password edit and, off the email step, after a valid email. It hides the
     * social alerts and shows the show/hide label only for a non-empty field. On the register step
     * it applies the sign-up rules; otherwise any non-empty password enables the button and an
     * empty one disables it.
     */
    private void checkPasswordTextChange() {
        mBinding.viewFacebookError.setVisibility(View.GONE);
        mBinding.viewGoogleError.setVisibility(View.GONE);
        String password = edPassword.getText().toString();
        if (password.length() > 0) {
            tvShowHide.setVisibility(View.VISIBLE);
        } else {
            tvShowHide.setVisibility(View.GONE);
        }
        if (isScreenRegister) {
            checkPassRegister(password);
        } else if (password.length() > 0) {
            onEnableLoginButton();
            mBinding.viewEmailError.setVisibility(View.GONE);
        } else {
            onDisableLoginButton();
            tvAlertEmail.setVisibility(View.GONE);
        }
    }

    /**
     * Marks each sign-up password rule as met or not and enables the button when all are met.
     */
    private void checkPassRegister(String password) {
        ConfigUtils.isNightMode(this);
        boolean hasLength;
        // Example: abcdefgh passes this length rule because 8 >= 8, while a 7-character password
        // leaves the alert in its info state and the button disabled.
        if (password.length() >= 8) {
            alertInlineInfoChat.setDataComponent(ComponentAlertInline.TYPE_POSITIVE);
            hasLength = true;
        } else {
            alertInlineInfoChat.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);
            hasLength = false;
        }
        boolean hasDigit;
        if (AppUtils.containsDigit(password)) {
            alertInlineInfoNumber.setDataComponent(ComponentAlertInline.TYPE_POSITIVE);
            hasDigit = true;
        } else {
            alertInlineInfoNumber.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);
            hasDigit = false;
        }
        boolean hasUpperAndLower;
        if (AppUtils.containsUpperAndLower(password)) {
            alertInlineInfoUpper.setDataComponent(ComponentAlertInline.TYPE_POSITIVE);
            hasUpperAndLower = true;
        } else {
            alertInlineInfoUpper.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);
            hasUpperAndLower = false;
        }
        // The space rule also needs a non-empty password, so the empty string passed by
        // showScreenRegister leaves this alert and the length alert in the info state and the
        // button disabled.
        boolean hasNoSpace = false;
        if (!password.contains(" ") && password.length() > 0) {
            alertInlineInfoVietnamese.setDataComponent(ComponentAlertInline.TYPE_POSITIVE);
            hasNoSpace = true;
        } else {
            alertInlineInfoVietnamese.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);
        }
        if (hasLength && hasDigit && hasUpperAndLower && hasNoSpace) {
            onEnableLoginButton();
        } else {
            onDisableLoginButton();
        }
    }

    /**
     * Each change cancels the previous timer and starts a new 3-second one, and its onFinish
     * re-reads the field rather than using the text seen at that keystroke. Example: typing name@
     * and stopping shows the alert three seconds later if AppUtils.isValidEmail rejects it, while
     * typing on within that time cancels it. afterTextChanged still validates immediately and
     * updates the button.
     */
    private TextWatcher onCheckEmailInput() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Show the invalid email alert once typing has paused for 3 seconds
                countDownTimer = new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // An empty field never shows the alert.
                        String email = edEmail.getText().toString().trim();
                        if (!AppUtils.isValidEmail(email) && !TextUtils.isEmpty(email)) {
                            mBinding.viewEmailError.setVisibility(View.VISIBLE);
                            tvAlertEmail.setVisibility(View.VISIBLE);
                            SystemDesignUtils.setTextContentView(ActivityLogin.this, tvAlertEmail, "microcopy.auth.alert.email-invalid.$value");
                            onDisableLoginButton();
                        }
                    }
                }.start();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkEmailTextChange();
            }
        };
    }

    /**
     * afterTextChanged revalidates after every edit; the timer restarted in onTextChanged has
     * empty callbacks.
     */
    private TextWatcher onCheckPasswordInput() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (countDownTimerPassoword != null) {
                    countDownTimerPassoword.cancel();
                }
                countDownTimerPassoword = new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                    }
                }.start();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkPasswordTextChange();
            }
        };
    }

    /**
     * Restyles the screen from design tokens for the current day or night mode. Colors come from
     * the Dark or Light color set, and texts from the Vietnamese or English string set depending
     * on isVnExpressApp. It is called from refreshTheme on each onResume. Everything sits in one
     * try block, so a token that Color.parseColor cannot read stops the styling at that point and
     * later views keep their previous look.
     */
    private void handleDesignComponent() {
        try {
            boolean nightMode = ConfigUtils.isNightMode(this);
            String color;
            String jsonFileColor = nightMode ? "ColorDarkTokens" : "ColorLightTokens";
            String jsonFileString = isVnExpressApp ? "StringVietnameseTokens" : "StringEnglishTokens";
            // background
            color = SystemDesignUtils.getColorBackgroundScreen();
            // The background is applied only for a non-blank value containing '#'.
            if (color != null && color.trim().length() > 0 && color.contains("#")) {
                mBinding.container.setBackgroundColor(Color.parseColor(color));
            }

            // title
            color = jsonFileColor;
            color = SystemDesignUtils.parseJsonStyleDictionaryColor(this, color, "text.regular.$value");
            mBinding.titleView.setTextColor(Color.parseColor(color));
            SystemDesignUtils.setStyleTextView(this, mBinding.titleView, "TextStylesTokens", "heading.sm.$value");

            // Each button component is refreshed and then given its type; the two social buttons
            // also get their icon.
            componentButtonLogin.refreshTheme();
            componentButtonLogin.setTypeButton(ComponentButtonView.TYPE_ACCENT, null);

            componentButtonLoginFacebook.refreshTheme();
            componentButtonLoginFacebook.setTypeButton(ComponentButtonView.TYPE_GHOST_SUBDUED, ComponentButtonView.ICON_FACEBOOK);

            componentButtonLoginGoogle.refreshTheme();
            componentButtonLoginGoogle.setTypeButton(ComponentButtonView.TYPE_GHOST_SUBDUED, ComponentButtonView.ICON_GOOGLE);

            componentButtonForgetPassword.refreshTheme();
            componentButtonForgetPassword.setTypeButton(ComponentButtonView.TYPE_LINK_SUBTITLE, null);

            enterEmailView.refreshTheme();
            enterPasswordView.refreshTheme();

            color = SystemDesignUtils.getColorRegularLighter();
            // Needs more than three characters, so a short or missing token leaves the label
            // colors unchanged.
            if (color != null && color.trim().length() > 3) {
                mBinding.lblEmail.setTextColor(Color.parseColor(color));
                mBinding.lblPassword.setTextColor(Color.parseColor(color));
            }

            color = jsonFileColor;
            color = SystemDesignUtils.parseJsonStyleDictionaryColor(this, color, "text.subdued.$value");
            mBinding.signinByEmail.setTextColor(Color.parseColor(color));
            SystemDesignUtils.setTextContentView(this, mBinding.signinByEmail, "microcopy.auth.or.$value");
            SystemDesignUtils.setStyleMultiTextView(this, mBinding.signinByEmail, null, "TextStylesTokens", "microcopy.label.regular.sm.$value");

            SystemDesignUtils.setStyleMultiTextView(this, mBinding.lblEmail, mBinding.lblPassword, "TextStylesTokens", "microcopy.label.regular.sm.$value");

            mBinding.bottomLine.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
            mBinding.lineHorizontal1.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
            mBinding.lineHorizontal2.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);

            // Privacy policy
            color = jsonFileColor;
            String text = SystemDesignUtils.getTextStyle(this, jsonFileString, "agreement.agreement.$value");
            color = SystemDesignUtils.parseJsonStyleDictionaryColor(this, color, "text.regular-lighter.$value");
            mBinding.privacyTermsOfUse.setTextColor(Color.parseColor(color));
            // Each phrase in the agreement text is wrapped in an underlined link. replaceAll
            // treats the phrase as a regular expression, which matches literally here because the
            // phrases hold no special characters. The HTML is rendered and then passed, with the
            // color, to TextUtils.handleTextPolicy.
            if (text != null && text.trim().length() > 0) {
                String termsUrl = "https://news.example/dieu-khoan-su-dung";
                text = text.replaceAll(isVnExpressApp ? "điều khoản sử dụng" : "Terms of Service", "<a href=\"" + termsUrl + "\"><u>" + (isVnExpressApp ? "điều khoản sử dụng" : "Terms of Service") + "</u></a>");
                String privacyUrl = "https://news.example/chinh-sach-bao-mat";
                text = text.replaceAll(isVnExpressApp ? "chính sách bảo mật" : "Privacy Policy", "<a href=\"" + privacyUrl + "\"><u>" + (isVnExpressApp ? "chính sách bảo mật" : "Privacy Policy") + "</u></a>");
                mBinding.privacyTermsOfUse.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                fpt.vnexpress.core.util.TextUtils.handleTextPolicy(this, mBinding.privacyTermsOfUse, text, color);
            }

            // Labels for the four sign-up password rules that checkPassRegister marks.
            SystemDesignUtils.setTextContentView(this, tvAlertChat, "microcopy.auth.validation.character-count.$value");
            SystemDesignUtils.setTextContentView(this, tvAlertNumber, "microcopy.auth.validation.number.$value");
            SystemDesignUtils.setTextContentView(this, tvAlertUpper, "microcopy.auth.validation.letter-case.$value");
            SystemDesignUtils.setTextContentView(this, tvAlertVietnamese, "microcopy.auth.validation.diacritic.$value");

            SystemDesignUtils.setTextContentView(this, mBinding.lblEmail, "microcopy.auth.field.email.title.$value");
            SystemDesignUtils.setTextContentView(this, mBinding.lblPassword, "microcopy.auth.field.password.title.$value");

            // Margins

            SystemDesignUtils.setMarginView(mBinding.bottomLine, SystemDesignUtils.getSpacingSM(), SystemDesignUtils.getSpacingSM(), -1, -1);
            SystemDesignUtils.setMarginView(mBinding.componentButtonViewGoogle, SystemDesignUtils.getSpacingSM(), -1, -1, -1);
            SystemDesignUtils.setMarginView(mBinding.componentButtonViewFacebook, SystemDesignUtils.getSpacingSM(), -1, -1, -1);
            SystemDesignUtils.setMarginView(mBinding.viewResetPass, SystemDesignUtils.getSpacingSM(), -1, -1, -1);
            SystemDesignUtils.setMarginView(mBinding.textLoginByEmail, SystemDesignUtils.getSpacingSM(), -1, -1, -1);
            SystemDesignUtils.setMarginView(mBinding.componentButtonViewLogin, SystemDesignUtils.getSpacingSM(), -1, -1, -1);
            SystemDesignUtils.setMarginView(mBinding.viewInfoRegister, SystemDesignUtils.getSpacingSM(), -1, -1, -1);
            SystemDesignUtils.setMarginView(mBinding.titleView, SystemDesignUtils.getSpacingLG(), SystemDesignUtils.getSpacingXL(), -1, -1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the reply handler shared by every login call. loginBy is Email, Facebook or Google;
     * it picks the alert for errors and the stored login type, and isSocial decides whether to
     * finish immediately. On success the user is stored or kept in mUser, saveUserInfo runs 200 ms
     * later, notifications are registered, the login is recorded and a sticky EventBusLogout
     * targeted at ActivityMain.class is posted. Whatever the reply, the pending flag and spinners
     * are cleared at the end.
     */
    private Callback<UserHolder> getCallback(final boolean isSocial, final String loginBy, String password, final boolean isHasPass) {
        return new Callback<UserHolder>() {
            @Override
            public void onResponse(UserHolder r, String error) {
                // Undoes the dimming from disableViewWithAlpha on the sign-in and sign-up steps.
                if (!isAuthenticationForm) {
                    enableViewWithAlpha();
                }
                if (r != null && r.user != null && r.isSuccessful()) {
                    MyVnExpress.login(get());
                    // Social logins store the user and finish right away. Email logins keep the
                    // user in mUser, which saveUserInfo stores and falls back to.
                    if (isSocial) {
                        ReadUtils.clear(get());
                        MyVnExpress.updateUser(r.user, get());
                        onLoggedIn();
                    } else {
                        mUser = r.user;
                    }
                    // Posted on the button's message queue to run 200 ms later, after this
                    // callback has returned.
                    mBinding.componentButtonViewLogin.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveUserInfo();
                            DeviceUtils.hideKeyboard(ActivityLogin.this, mBinding.componentButtonViewLogin);
                        }
                    }, 200);

                    NotifyManager.registerNotification(ActivityLogin.this, true);

                    TypeLogin.saveTypeLogin(get(), loginBy);
                    ConfigUtils.setLoggedIn(get(), true);
                    EClick.trackingLoginAndRegister(ActivityLogin.this, "login", r.user.email);
                    VnExpress.trackingLoginSuccessGTM(get(), r.user.id, loginBy, previous_view);
                    EventBus.getDefault().postSticky(new EventBusLogout<>("ActivityMain.class", true));
                    ConfigUtils.getFromSourceFollowEuro(ActivityLogin.this);
                } else if (r != null && r.user == null && error != null) {
                    if (!isAuthenticationForm) {
                        progressLogin.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.VISIBLE);
                        mBinding.viewEmailError.setVisibility(View.GONE);
                        // The first two matched texts show the password-incorrect token text and
                        // focus the password. The next two, with a non-empty email field, show the
                        // fixed not-registered sentence and disable the button. Any other text
                        // goes to the alert of the provider named by loginBy.
                        if (error.contains("Mật khẩu không đúng") || error.contains("Sai mật khẩu")) {
                            mBinding.viewEmailError.setVisibility(View.VISIBLE);
                            tvAlertEmail.setVisibility(View.VISIBLE);
                            SystemDesignUtils.setTextContentView(ActivityLogin.this, tvAlertEmail, "microcopy.auth.alert.password-incorrect.$value");
                            edPassword.requestFocus();
                        } else if (!TextUtils.isEmpty(edEmail.getText().toString())
                                && (error.equals("Email không tồn tại trong hệ thống")
                                || error.equals("Email chưa kích hoạt"))) {
                            mBinding.viewEmailError.setVisibility(View.VISIBLE);
                            tvAlertEmail.setText(isVnExpressApp ? "Email chưa được đăng ký, hãy" : "Email is not registered, please");
                            edEmail.requestFocus();
                            onDisableLoginButton();
                        } else {
                            if (loginBy.equals("Facebook")) {
                                mBinding.viewFacebookError.setVisibility(View.VISIBLE);
                                tvAlertFacebook.setText(error);
                            } else if (loginBy.equals("Google")) {
                                mBinding.viewGoogleError.setVisibility(View.VISIBLE);
                                tvAlertGoogle.setText(error);
                            } else {
                                mBinding.viewEmailError.setVisibility(View.VISIBLE);
                                tvAlertEmail.setText(error);
                            }
                        }
                    } else {
                        // On the email step the same texts choose the step: the first three open
                        // the sign-in step and the last opens sign-up. Any other error is shown
                        // under the provider's alert.
                        if (error.contains("Mật khẩu không đúng") || error.contains("Sai mật khẩu") || error.equals("Email chưa kích hoạt")) {
                            showScreenSignin(true);
                        } else if (error.equals("Email không tồn tại trong hệ thống")) {
                            showScreenRegister(true);
                        } else {
                            if (loginBy.equals("Facebook")) {
                                mBinding.viewFacebookError.setVisibility(View.VISIBLE);
                                tvAlertFacebook.setText(error);
                            } else if (loginBy.equals("Google")) {
                                mBinding.viewGoogleError.setVisibility(View.VISIBLE);
                                tvAlertGoogle.setText(error);
                            } else {
                                mBinding.viewEmailError.setVisibility(View.VISIBLE);
                                tvAlertEmail.setText(error);
                            }
                        }
                    }
                } else {
                    // No reply, or any other unsuccessful reply, puts a fixed retry message under
                    // the alert of the provider named by loginBy.
                    btnLogin.setVisibility(View.VISIBLE);
                    if (loginBy.equals("Facebook")) {
                        mBinding.viewFacebookError.setVisibility(View.VISIBLE);
                        tvAlertFacebook.setText(isVnExpressApp ? "Đã có lỗi xảy ra, vui lòng thử lại." : "An error occurred, please try again.");
                    } else if (loginBy.equals("Google")) {
                        mBinding.viewGoogleError.setVisibility(View.VISIBLE);
                        tvAlertGoogle.setText(isVnExpressApp ? "Đã có lỗi xảy ra, vui lòng thử lại." : "An error occurred, please try again.");
                    } else {
                        mBinding.viewEmailError.setVisibility(View.VISIBLE);
                        tvAlertEmail.setText(isVnExpressApp ? "Đã có lỗi xảy ra, vui lòng thử lại." : "An error occurred, please try again.");
                    }
                }
                // Runs after every branch, so a second attempt or the back key works again.
                isLoginProcessing = false;
                onHideLoading();
                Progress.close();
            }
        };
    }

    /**
     * Update user and refresh the session.
     */
    private void saveUserInfo() {
        MyVnExpress.updateUser(mUser, get());
        // A JWT is requested first, and the session is refreshed only when that call returns no
        // error text. If the token call reports an error, this method stops and onLoggedIn is not
        // reached from here.
        ApiAdapter.getJwtToken(this, new Callback<UserHolder>() {
            @Override
            public void onResponse(UserHolder r, String error) {
                if (error == null || error.trim().equals("")) {
                    ApiAdapter.updateSession(get(), new Callback<UserHolder>() {
                        @Override
                        public void onResponse(UserHolder r, String error) {
                            // A session reply with a user replaces the stored user and syncs its
                            // settings locally; otherwise the earlier mUser is stored again. Both
                            // branches clear ReadUtils and finish the screen.
                            if (r != null && r.user != null) {
                                MyVnExpress.updateUser(r.user, get());
                                ReadUtils.clear(get());
                                onLoggedIn();
                                r.user.syncSettingToLocal(get());
                            } else {
                                ReadUtils.clear(get());
                                MyVnExpress.updateUser(mUser, get());
                                onLoggedIn();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns RESULT_OK to the caller that opened this screen through show, which requests
     * CodeUtils.LOGIN, and closes it.
     */
    private void onLoggedIn() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Handle results from the register, forgot password and social login screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 12 shares the REGISTER branch. A successful registration screen closes
            // this one with RESULT_OK too; any other result is forwarded to the shared Facebook
            // callback manager.
            case 12:
            case CodeUtils.REGISTER: // ActivityRegister
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                } else if (MyVnExpress.getCallbackManager() != null) {
                    MyVnExpress.getCallbackManager().onActivityResult(requestCode, resultCode, data);
                }
                break;

            case CodeUtils.FORGOT_PASSWORD: // Forgot password
                // The forgot-password screen returns the email in 44_email. A blank value focuses
                // the email field, and a filled one is copied into the field and focuses the
                // password. Focus and keyboard are posted so they run after this callback returns.
                if (resultCode == RESULT_OK &&
                        data != null && data.getExtras() != null) {
                    String emailInput = data.getExtras().getString("44_email");
                    if (emailInput == null || emailInput.trim().equals("")) {
                        enableEdEmail();
                        edEmail.post(new Runnable() {
                            @Override
                            public void run() {
                                edEmail.requestFocus();
                                DeviceUtils.showKeyboard(ActivityLogin.this, true);
                            }
                        });
                    } else {
                        edEmail.setText(emailInput);
                        enableEdPasswords();
                        edPassword.post(new Runnable() {
                            @Override
                            public void run() {
                                edPassword.requestFocus();
                                DeviceUtils.showKeyboard(ActivityLogin.this, true);
                            }
                        });
                    }
                }
                break;
            default:
                // Any other request code, including the one the Facebook SDK uses for its login
                // flow, goes to the shared callback manager, which calls the FacebookCallback
                // registered in onCreate.
                if (MyVnExpress.getCallbackManager() != null)
                    MyVnExpress.getCallbackManager().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Open Login activity.
     */
    public static void show(Activity add) {
        Intent intent = new Intent(add, ActivityLogin.class);
        add.startActivityForResult(intent, CodeUtils.LOGIN);
        add.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The flag is stored as 66_auto_login and read in onCreate into offAutoLogin, so passing true
     * turns the automatic Google attempt off; show(activity, false) behaves like show(activity).
     */
    public static void show(Activity add, boolean isAutoLogin) {
        Intent intent = new Intent(add, ActivityLogin.class);
        intent.putExtra("66_auto_login", isAutoLogin);
        add.startActivityForResult(intent, CodeUtils.LOGIN);
        add.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Besides the pending-login block there are three states. After an email prefill from
     * EventBusEmail, back clears both fields and the alert and shows the social section again.
     * After onResetPassword, back restores the email section. Otherwise the screen closes
     * normally.
     */
    @Override
    public void onBackPressed() {
        if (isLoginProcessing) {
            // Don't do anything if we are in processing login
            return;
        }
        if (!isLoginBySocialNetwork) {
            isLoginBySocialNetwork = true;
            onHideKeyboardFrom(edEmail);
            edEmail.setText("");
            edPassword.setText("");
            mBinding.viewEmailError.setVisibility(View.GONE);
            mBinding.loginBySocialNetwork.setVisibility(View.VISIBLE);
        } else if (isResetPassword) {
            isResetPassword = false;
            isLoginBySocialNetwork = false;
            mBinding.loginBySocialNetwork.setVisibility(View.GONE);
            mBinding.loginByEmail.setVisibility(View.VISIBLE);
            mBinding.bottomLine.setVisibility(View.VISIBLE);
            mBinding.viewRegister.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unregisters this screen's Facebook callback from the shared manager and calls
     * MyVnExpress.destroy; nulling mLoginManager makes a repeated call skip the block.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginManager != null) {
            if (MyVnExpress.getCallbackManager() != null) {
                mLoginManager.unregisterCallback(MyVnExpress.getCallbackManager());
            }
            MyVnExpress.destroy();
            mLoginManager = null;
        }
    }

    /**
     * Registers for EventBus here, paired with unregister in onStop, so sticky podcast events
     * posted while the screen was away are delivered on return. The mini player is filled from the
     * current podcast when the audio player exists and checkResetAudio is false, and hidden
     * otherwise. refreshTheme then restyles every design component.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            setCountOpenPage();
            setCurrentActivityName(ActivityType.LOGIN_ACTIVITY);
            EventBus.getDefault().register(this);
            TrackUtils.savePreviousView(this, "Login");
            if (getAudioPlayer() != null && !getAudioPlayer().checkResetAudio()) {
                Article article = getCurrentPodcast();
                getPodcastsMiniPlayer().setDataPodcastMini(article);
                getPodcastsMiniPlayer().setAudioPlayer(getAudioPlayer());
                getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                getPodcastsMiniPlayer().setIconPlay();
                onShowPodcastMiniplayer();
            } else {
                getPodcastsMiniPlayer().setVisibility(View.GONE);
            }
            refreshTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the my-news flag read in onCreate and in the back handler, and stops EventBus
     * delivery until the next onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        CommonUtils.openLoginFromMyNews = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each subscriber below acts only on events targeted at ActivityLogin.class, but removes every
     * event it receives from the sticky store whatever its target. This one switches the play icon
     * to replay one second later when auto-next is off or the episode has ended.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(EventBusEndPodcast data) {
        if (data.isTarget("ActivityLogin.class")
                && (!PodcastUtils.isAutoNext(this) || PodcastUtils.getPodcastIsEndEpisode(this))
                && getPodcastsMiniPlayer() != null) {
            getPodcastsMiniPlayer().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPodcastsMiniPlayer().getIconPlay().setImageDrawable(getDrawable(R.drawable.ic_mini_replay));
                }
            }, 1000);
        }
        EventBus.getDefault().removeStickyEvent(data);
    }

    /**
     * Counterpart of onEndAudio: with auto-next on and the episode not ended, shows the mini
     * player with the current podcast.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast data) {
        if (data.isTarget("ActivityLogin.class")
                && PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) {
            getPodcastsMiniPlayer().setDataPodcastMini(getCurrentPodcast());
            getPodcastsMiniPlayer().setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().removeStickyEvent(data);
    }

    /**
     * Any Boolean payload, true or false, hides a visible mini player.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        if (event.isTarget("ActivityLogin.class")) {
            if (event.data instanceof Boolean && getPodcastsMiniPlayer().getVisibility() == View.VISIBLE) {
                getPodcastsMiniPlayer().setVisibility(View.GONE);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Passes the current and total times to the mini player's seek bar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing data) {
        if (data.isTarget("ActivityLogin.class")) {
            // data and positionSeconds are cast straight to int, so the sender must box them as Integer or
            // the cast throws.
            int currentTime = (int) data.data;
            int totalTime = (int) data.positionSeconds;
            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().setUpdateSeekbar(currentTime, totalTime);
            }
        }
        EventBus.getDefault().removeStickyEvent(data);
    }

    /**
     * Shows the mini player only for a Boolean payload of true; false or any other type changes
     * nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave data) {
        if (data.isTarget("ActivityLogin.class")) {
            if (data.data instanceof Boolean) {
                if ((boolean) data.data) {
                    getPodcastsMiniPlayer().setVisibility(View.VISIBLE);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(data);
    }

    /**
     * Prefills the email, clears the password and lets it take focus with the keyboard open, so
     * the password can be typed at once.
     */
    private void showEmail(String email) {
        edEmail.setText(email);
        edPassword.setText("");
        edPassword.setFocusableInTouchMode(true);
        edPassword.setCursorVisible(true);
        DeviceUtils.showSoftKeyboard(this, edPassword);
        mBinding.viewEmailError.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard attached to the given view's window; back uses it when leaving the
     * prefilled email form.
     */
    private void onHideKeyboardFrom(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A String payload prefills the email and sets isLoginBySocialNetwork to false, which changes
     * what the back key does.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEmail(EventBusEmail email) {
        if (email.isTarget("ActivityLogin.class")) {
            if (email.data instanceof String) {
                showEmail((String) (email.data));
                isLoginBySocialNetwork = false;
            }
        }
        EventBus.getDefault().removeStickyEvent(email);
    }

    /**
     * Called on every onResume; restyles this screen's components first, then the top app bar.
     */
    @Override
    protected void refreshTheme() {
        handleDesignComponent();
        if (componentAppBarTopM3 != null) {
            componentAppBarTopM3.refreshTheme();
        }
    }

    /**
     * Switches between the sign-up step (true) and the email-only step (false). Sign-up locks the
     * email field and shows the edit label, the password field and the rule alerts. It also hides
     * reset-password, clears the password, disables the button until checkPassRegister passes and
     * focuses the password. isAuthenticationForm ends as the inverse of the argument, which the
     * login click and getCallback read.
     */
    public void showScreenRegister(boolean isScreenRegister) {
        animationShowScreen(isScreenRegister);
        // Resetting the rules with an empty password puts the alerts in their starting state and
        // disables the button before the flag changes.
        checkPassRegister("");
        this.isScreenRegister = isScreenRegister;
        edEmail.setEnabled(!isScreenRegister);
        lblEdit.setVisibility(isScreenRegister ? View.VISIBLE : View.GONE);
        mBinding.viewContainerPasswords.setVisibility(isScreenRegister ? View.VISIBLE : View.GONE);
        mBinding.viewResetPass.setVisibility(isScreenRegister ? View.GONE : View.VISIBLE);
        mBinding.viewInfoRegister.setVisibility(isScreenRegister ? View.VISIBLE : View.GONE);
        String hint = SystemDesignUtils.getTextStyle(this, isVnExpressApp ? "StringVietnameseTokens" : "StringEnglishTokens", "microcopy.auth.field.password.prompt-sign-up.$value");
        if (hint != null) {
            edPassword.setHint(hint);
        }
        if (isScreenRegister) {
            String title = SystemDesignUtils.getTextStyle(this, ConfigUtils.isVnExpressApp(this) ? "StringVietnameseTokens" : "StringEnglishTokens", "microcopy.auth.helper.sign-up.$value");
            if (title != null) {
                // Break the title line after each comma
                String html = title.contains(",") ? title.replace(",", ",<br>") : title;
                mBinding.titleView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            }
            SystemDesignUtils.setTextContentView(this, textBtnLogin, "microcopy.auth.sign-up.$value");
            onDisableLoginButton();
            edPassword.setText("");
            enableEdPasswords();
            // Focus is posted so it runs after this layout change, and the keyboard opens only if
            // the field actually took focus.
            edPassword.post(new Runnable() {
                @Override
                public void run() {
                    edPassword.requestFocus();
                    if (edPassword.hasFocus()) {
                        DeviceUtils.showKeyboardNew(ActivityLogin.this, true);
                    }
                }
            });
        } else {
            SystemDesignUtils.setTextContentView(this, mBinding.titleView, "microcopy.screen.sign-in-sign-up.$value");
            SystemDesignUtils.setTextContentView(this, textBtnLogin, "microcopy.button.continue.$value");
            onEnableLoginButton();
            enableEdEmail();
            edEmail.post(new Runnable() {
                @Override
                public void run() {
                    edEmail.requestFocus();
                    if (edEmail.hasFocus()) {
                        DeviceUtils.showKeyboardNew(ActivityLogin.this, true);
                    }
                }
            });
        }
        isAuthenticationForm = !isScreenRegister;
    }

    /**
     * The same switch for the sign-in step. The password field and reset-password row appear
     * together, the sign-up rule alerts are left as they are, and the password hint comes from the
     * sign-in prompt token. isAuthenticationForm again ends as the inverse of the argument.
     */
    public void showScreenSignin(boolean isScreenLogin) {
        animationShowScreen(isScreenLogin);
        this.isScreenLogin = isScreenLogin;
        edEmail.setEnabled(!isScreenLogin);
        lblEdit.setVisibility(isScreenLogin ? View.VISIBLE : View.GONE);
        mBinding.viewContainerPasswords.setVisibility(isScreenLogin ? View.VISIBLE : View.GONE);
        mBinding.viewResetPass.setVisibility(isScreenLogin ? View.VISIBLE : View.GONE);
        String hint = SystemDesignUtils.getTextStyle(this, isVnExpressApp ? "StringVietnameseTokens" : "StringEnglishTokens", "microcopy.auth.field.password.prompt-sign-in.$value");
        edPassword.setHint(hint);
        if (isScreenLogin) {
            String title = SystemDesignUtils.getTextStyle(this, ConfigUtils.isVnExpressApp(this) ? "StringVietnameseTokens" : "StringEnglishTokens", "microcopy.auth.helper.sign-in.$value");
            if (title != null) {
                // Break the title line after each comma
                String html = title.contains(",") ? title.replace(",", ",<br>") : title;
                mBinding.titleView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            }
            SystemDesignUtils.setTextContentView(this, textBtnLogin, "microcopy.auth.sign-in.$value");
            onDisableLoginButton();
            edPassword.setText("");
            enableEdPasswords();
            edPassword.post(new Runnable() {
                @Override
                public void run() {
                    edPassword.requestFocus();
                    if (edPassword.hasFocus()) {
                        DeviceUtils.showKeyboardNew(ActivityLogin.this, true);
                    }
                }
            });
        } else {
            SystemDesignUtils.setTextContentView(this, mBinding.titleView, "microcopy.screen.sign-in-sign-up.$value");
            SystemDesignUtils.setTextContentView(this, textBtnLogin, "microcopy.button.continue.$value");
            onEnableLoginButton();
            enableEdEmail();
            edEmail.post(new Runnable() {
                @Override
                public void run() {
                    edEmail.requestFocus();
                    if (edEmail.hasFocus()) {
                        DeviceUtils.showKeyboardNew(ActivityLogin.this, true);
                    }
                }
            });
        }
        isAuthenticationForm = !isScreenLogin;
    }

    /**
     * Overrides the base hook with an empty body, so nothing happens for this screen on that call.
     */
    @Override
    protected void checkNavigationBar(int value) {
    }
}
