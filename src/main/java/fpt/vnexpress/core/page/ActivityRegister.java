/*
 * Runs the sign-up screen. Three text watchers re-check the email, password and confirmation on
 * every edit and switch the register button between its enabled and disabled looks; the shared
 * isEmailValid and isPasswordValid flags let each check hand off to the others. A tap on the
 * register button checks the network, covers the screen and sends a RegisterHolder through
 * ApiAdapter.register; on success it logs in with the same credentials, refreshes the session and
 * returns RESULT_OK to the caller. Sticky EventBus handlers, registered in onResume and
 * unregistered in onStop, prefill the email, close the screen and drive the podcast mini player,
 * and each one removes its sticky event after reading it.
 */
package fpt.vnexpress.core.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.databinding.ActivityRegisterBinding;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.ITextLinkListener;
import fpt.vnexpress.core.model.eventbus.EventBusCreateNewAccount;
import fpt.vnexpress.core.model.eventbus.EventBusEmail;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusFinishActivity;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.LoginHolder;
import fpt.vnexpress.core.norbeza.model.RegisterHolder;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.ViewUtils;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Methods such as get(), the podcast mini player accessors, setCountOpenPage and the setTextColor
 * and setBackgroundColor helpers are not declared here, so they come from BaseActivity or its
 * ancestors.
 */
public class ActivityRegister extends BaseActivity {
    private static final int REQUEST_CODE_GIS_SAVE_PASSWORD = 3;
    private ActivityRegisterBinding mBinding;
    /**
     * Holds the user returned by the register call. The login and session callbacks store it again
     * when their own response has no user, and the tracking call reads its email.
     */
    private User mUser;
    /**
     * Email from the launching intent. When it is empty or absent, focus starts in the email
     * field; otherwise focus starts in the password field.
     */
    private String mEmail;
    private LinearLayout mViewWaitingLogin;
    /**
     * Whether the password field currently shows plain text. The eye toggle in onCreate flips it.
     */
    private boolean isShown = false;
    /**
     * Result of the last email check. The password and confirmation checks read it to decide
     * whether they may enable the button or must defer to the email check.
     */
    private boolean isEmailValid = false;
    /**
     * Result of the last password check. The email and confirmation checks read it, and the
     * confirmation mismatch warning only appears while it is true.
     */
    private boolean isPasswordValid = false;
    /**
     * Whether the confirmation field currently shows plain text. Its own eye toggle flips it.
     */
    private boolean isShownConfirm = false;
    private Timer timer = new Timer();
    private final long DELAY;

    public ActivityRegister() {
        DELAY = 1000L;
    }


    /**
     * Checks the confirmation against the password and does nothing while the confirmation is
     * empty, so the button and warnings keep their previous state. A match with a valid password
     * enables the button when the email is valid, and otherwise hands the decision to the email
     * check. A mismatch always disables the button, but shows the mismatch text only when the
     * password itself is valid. Example: password abcdef with confirmation abcde shows the warning
     * and disables the button.
     */
    private void checkConfirmPasswordTextChange() {
        try {
            String password = mBinding.edPassword.getText().toString();
            String cfPassword = mBinding.edConfirmPassword.getText().toString();
            if (cfPassword.length() > 0) {
                if (cfPassword.equals(password) && isPasswordValid) {
                    if (isEmailValid) {
                        onEnableLoginButton();
                    } else {
                        checkEmailTextChange();
                    }
                    // This line is needed on the path through checkEmailTextChange, which may not
                    // touch this warning. onEnableLoginButton already hides it on the other path.
                    mBinding.tvConfirmPasswordWarning.setVisibility(View.GONE);
                } else {
                    if (isPasswordValid) {
                        mBinding.tvConfirmPasswordWarning.setVisibility(View.VISIBLE);
                        mBinding.tvConfirmPasswordWarning.setText(ConfigUtils.isVnExpressApp(this) ? "Mật khẩu không khớp." : "Passwords do not match.");
                    }
                    onDisableLoginButton();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the trimmed email. Empty input and malformed input each set the flag false, show
     * warning 1 with their own text, hide warning 2 and disable the button. Warning 2 is otherwise
     * shown only for an already-registered email.
     */
    private void checkEmailTextChange() {
        try {
            String email = mBinding.edEmail.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                isEmailValid = false;
                mBinding.viewEmailError.setVisibility(View.VISIBLE);
                mBinding.tvEmailWarning1.setVisibility(View.VISIBLE);
                mBinding.tvEmailWarning1.setText(ConfigUtils.isVnExpressApp(this) ? "Hãy nhập email" : "Please enter email");
                mBinding.tvEmailWarning2.setVisibility(View.GONE);
                onDisableLoginButton();
            } else if (!AppUtils.isValidEmail(email)) {
                isEmailValid = false;
                mBinding.viewEmailError.setVisibility(View.VISIBLE);
                mBinding.tvEmailWarning1.setVisibility(View.VISIBLE);
                mBinding.tvEmailWarning1.setText(ConfigUtils.isVnExpressApp(this) ? "Email không hợp lệ" : "Invalid email.");
                mBinding.tvEmailWarning2.setVisibility(View.GONE);
                onDisableLoginButton();
            } else {
                // The flag is set before the cross-check so that checkPasswordTextChange sees the
                // email as valid and does not call back into this method. With a valid password,
                // the button then depends only on checkMatchPassword.
                isEmailValid = true;
                mBinding.viewEmailError.setVisibility(View.GONE);
                if (!isPasswordValid) {
                    checkPasswordTextChange();
                } else if (checkMatchPassword()) {
                    onEnableLoginButton();
                } else {
                    onDisableLoginButton();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the password has at least six characters and equals the confirmation
     * exactly, with no trimming. For example, abcdef and abcdef passes, abcde and abcde fails on
     * length, and abcdef and abcdeF fails on case.
     */
    private boolean checkMatchPassword() {
        String password = mBinding.edPassword.getText().toString();
        String cfPassword = mBinding.edConfirmPassword.getText().toString();
        return password.length() >= 6 && password.equals(cfPassword);
    }

    /**
     * Turns the password into a notice code for onPasswordNotice, which also disables the button.
     * Branch order decides the code: short passwords with a space or Vietnamese characters give 0,
     * other short ones give 1, and only passwords of six or more characters reach the test that
     * gives 3. Examples: "a b" gives 0, "abc" gives 1, "abc def" gives 3, and "abcdef" is valid.
     * An empty field gives code 2.
     */
    private void checkPasswordTextChange() {
        try {
            String password = mBinding.edPassword.getText().toString();
            if (password.length() > 0) {
                if ((password.contains(" ") || AppUtils.isHasVietnamese(password)) && password.length() < 6) {
                    onPasswordNotice(0);
                    isPasswordValid = false;
                    onDisableLoginButton();
                } else if (password.length() < 6) {
                    isPasswordValid = false;
                    onPasswordNotice(1);
                    onDisableLoginButton();
                } else if (TextUtils.isEmpty(password)) {
                    isPasswordValid = false;
                    onPasswordNotice(2);
                    onDisableLoginButton();
                } else {
                    if (password.contains(" ") || AppUtils.isHasVietnamese(password)) {
                        isPasswordValid = false;
                        onPasswordNotice(3);
                        onDisableLoginButton();
                    } else {
                        // The flag is set before the cross-checks below so that
                        // checkEmailTextChange and checkConfirmPasswordTextChange read the
                        // password as valid and never call back into this method, which would
                        // otherwise loop.
                        isPasswordValid = true;
                        mBinding.tvPasswordWarning.setVisibility(View.GONE);
                        if (!isEmailValid) {
                            checkEmailTextChange();
                        } else if (checkMatchPassword()) {
                            onEnableLoginButton();
                        } else {
                            // Reached with a valid email and a confirmation that does not match
                            // yet. The confirmation check shows the mismatch warning or, if the
                            // confirmation is still empty, leaves the button as it was.
                            checkConfirmPasswordTextChange();
                        }
                    }
                }
            } else {
                isPasswordValid = false;
                onPasswordNotice(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the three cover views while a register request runs. The register callback's
     * onResponse calls enableView on every path, including its catch block.
     */
    private void disableView() {
        try {
            mBinding.coverRegister.setVisibility(View.VISIBLE);
            mBinding.coverViewBottom.setVisibility(View.VISIBLE);
            mBinding.coverBack.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes disableView by hiding the same three cover views.
     */
    private void enableView() {
        try {
            mBinding.coverRegister.setVisibility(View.GONE);
            mBinding.coverViewBottom.setVisibility(View.GONE);
            mBinding.coverBack.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the waiting view into a success banner: the spinner gives way to a check mark, a
     * success background and green text. The waiting view stays visible until onLoggedIn closes
     * the screen.
     */
    private void loadSuccess() {
        mBinding.proLogin.setVisibility(View.GONE);
        mBinding.imgCheckSuccess.setVisibility(View.VISIBLE);
        mBinding.viewWaitingLogin.setBackground(getDrawable(R.drawable.bg_load_success));
        mBinding.textBtnLoading.setTextColor(Color.parseColor("#24A148"));
        mBinding.textBtnLoading.setText(ConfigUtils.isVnExpressApp(this) ? "Tạo tài khoản thành công." : "Signed up successful");
    }

    /**
     * Each watcher acts only in afterTextChanged, so validation sees the final text of every edit,
     * including setText from the createNewAccount event. The intent prefill in onCreate runs
     * before the watchers are attached, so it is not validated until the next edit.
     */
    private TextWatcher onCheckConfirmPasswordInput() {
        return new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                checkConfirmPasswordTextChange();
            }
        };
    }

    private TextWatcher onCheckEmailInput() {
        return new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (timer != null) {
                    timer.cancel();
                }
            }

            // Email validation runs on every edit with no delay.
            public void afterTextChanged(Editable s) {
                checkEmailTextChange();
            }
        };
    }

    private TextWatcher onCheckPasswordInput() {
        return new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                checkPasswordTextChange();
            }
        };
    }

    /**
     * Makes the email and password fields unfocusable by touch and hides their cursors. The touch
     * listeners set in onCreate turn each field back on when the user touches it. It is used at
     * start-up and before the regulations page opens.
     */
    private void onDisableEmailAndPasswordEdittext() {
        mBinding.edEmail.setFocusableInTouchMode(false);
        mBinding.edEmail.setCursorVisible(false);
        mBinding.edPassword.setFocusableInTouchMode(false);
        mBinding.edPassword.setCursorVisible(false);
        mBinding.edEmail.setSelected(false);
        mBinding.edPassword.setSelected(false);
    }

    /**
     * Disables the button by clickability and by look: semi-transparent white text and a grey or
     * night-mode background. The night drawable is the same one refreshTheme applies.
     */
    private void onDisableLoginButton() {
        mBinding.btnRegister.setClickable(false);
        mBinding.textBtnRegister.setTextColor(Color.parseColor("#61FFFFFF"));
        mBinding.btnRegister.setBackground(getDrawable(ConfigUtils.isNightMode(this) ? R.drawable.bg_view_button_disable_nm : R.drawable.bg_gray_register));
    }

    /**
     * Restores the button after a failed request by hiding the waiting view, showing the button
     * again and enabling it, so the user can retry without editing. Callers then fill in the email
     * warning.
     */
    private void onEmailErrorNotice() {
        mViewWaitingLogin.setVisibility(View.GONE);
        mBinding.btnRegister.setVisibility(View.VISIBLE);
        onEnableLoginButton();
    }

    /**
     * Also hides both password warnings, so any path that enables the button clears them.
     */
    private void onEnableLoginButton() {
        mBinding.btnRegister.setClickable(true);
        mBinding.textBtnRegister.setTextColor(Color.WHITE);
        mBinding.btnRegister.setBackground(getDrawable(R.drawable.bg_red_register));
        mBinding.tvPasswordWarning.setVisibility(View.GONE);
        mBinding.tvConfirmPasswordWarning.setVisibility(View.GONE);
    }

    /**
     * Hides the soft keyboard attached to the window of the given view, passing no flags.
     */
    private void onHideKeyboardFrom(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Final step of a successful sign-up. It returns RESULT_OK with no data, and each caller runs
     * it only after the user has been stored through MyVnExpress.updateUser.
     */
    private void onLoggedIn() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Maps codes 0 to 3 to warning text. Codes 0, 1 and 3 use string resources picked per app, and
     * code 2 uses inline text. Any other value shows the warning with its previous text. Every
     * call hides the waiting view and disables the button.
     */
    private void onPasswordNotice(int value) {
        mBinding.viewWaitingLogin.setVisibility(View.GONE);
        mBinding.tvPasswordWarning.setVisibility(View.VISIBLE);
        if (value == 0) {
            mBinding.tvPasswordWarning.setText(getString(ConfigUtils.isVnExpressApp(this) ? R.string.text_login_password_error_0 : R.string.evne_text_login_password_error_0));
        } else if (value == 1) {
            mBinding.tvPasswordWarning.setText(getString(ConfigUtils.isVnExpressApp(this) ? R.string.text_login_password_error_1 : R.string.evne_text_login_password_error_1));
        } else if (value == 2) {
            mBinding.tvPasswordWarning.setText(ConfigUtils.isVnExpressApp(this) ? "Hãy nhập mật khẩu." : "Please enter password");
        } else if (value == 3) {
            mBinding.tvPasswordWarning.setText(getString(ConfigUtils.isVnExpressApp(this) ? R.string.text_login_password_error_2 : R.string.evne_text_login_password_error_2));
        }
        onDisableLoginButton();
    }

    /**
     * Static helper for a caller's onActivityResult, and resultCode is not read. For
     * CodeUtils.REGISTER results that carry a "name" extra, it opens ActivityLogin for
     * CodeUtils.LOGIN with that name and the "pass" value, using "" when "pass" is absent.
     * Otherwise, if a user is already stored and the caller is ActivityLogin, that caller closes
     * with RESULT_OK.
     */
    public static void onRegisterResponse(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == CodeUtils.REGISTER) {
            if (data != null && data.hasExtra("name")) {
                Intent dataF = new Intent(activity, ActivityLogin.class);
                // getExtras() cannot be null here, because hasExtra just returned true.
                dataF.putExtra("26_extra_name", data.getExtras().getString("name", ""));
                dataF.putExtra("27_extra_password", data.getExtras().getString("pass", ""));
                activity.startActivityForResult(dataF, CodeUtils.LOGIN);
            } else if (MyVnExpress.getUser(activity) != null) {
                if (activity instanceof ActivityLogin) {
                    activity.setResult(RESULT_OK);
                    activity.finish();
                }
            }
        }
    }

    /**
     * Swaps the register button for the waiting view. onEmailErrorNotice reverses this.
     */
    private void onShowLoading() {
        mViewWaitingLogin.setVisibility(View.VISIBLE);
        mBinding.btnRegister.setVisibility(View.GONE);
    }

    /**
     * Runs last in onCreate, so these texts replace whatever the layout set. Html.fromHtml renders
     * the underline tags in the sign-in link and passes the policy text through as HTML.
     */
    private void setLanguageApp() {
        try {
            boolean isVnExpressApp = ConfigUtils.isVnExpressApp(this);
            mBinding.titleView.setText(isVnExpressApp ? "Tạo tài khoản" : "Sign up");
            mBinding.edPassword.setHint(isVnExpressApp ? "Tạo mật khẩu" : "Password");
            mBinding.edConfirmPassword.setHint(isVnExpressApp ? "Xác nhận mật khẩu" : "Confirm password");
            mBinding.notAcc.setText(isVnExpressApp ? "Bạn đã có tài khoản?" : "Already have an account? ");
            mBinding.textBtnRegister.setText(isVnExpressApp ? "Tạo tài khoản" : "Sign up");
            mBinding.textBtnLoading.setText(isVnExpressApp ? "Đang tạo tài khoản..." : "Signing up...");
            mBinding.register.setText(Html.fromHtml(isVnExpressApp ? "<u>Đăng nhập</u>." : "<u>Sign in</u>.", Html.FROM_HTML_MODE_LEGACY));
            mBinding.tvPolicy1.setText(Html.fromHtml(isVnExpressApp ? getString(R.string.text_terms_and_policy1) : "By signing up, you agree to Sample News", Html.FROM_HTML_MODE_LEGACY));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the screen for a result with request code 2 and a fade transition. The caller sees
     * the RESULT_OK from onLoggedIn under that code.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, ActivityRegister.class);
        activity.startActivityForResult(intent, 2);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Sticky, so an event posted before this screen registers in onResume is still delivered at
     * registration. Only String data for this screen's target fills the email, and the email
     * watcher then validates it. The event is removed whatever its target, so a screen that
     * registers later will not receive it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void createNewAccount(EventBusCreateNewAccount event) {
        if (event.isTarget("ActivityRegister.class")) {
            if (event.data instanceof String)
                mBinding.edEmail.setText((String) event.data);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Any Boolean payload, true or false, closes the screen when the target matches. Other
     * payloads are ignored, and the event is removed in either case.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void finishActivity(EventBusFinishActivity event) {
        if (event.isTarget("ActivityRegister.class")) {
            if (event.data instanceof Boolean)
                finish();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * A RESULT_OK under request code 12 or CodeUtils.LOGIN closes this screen with RESULT_OK too;
     * CodeUtils.LOGIN is the code used when the registered-email link opens the login screen. All
     * other results go to MyVnExpress's callback manager when one exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 12 || requestCode == CodeUtils.LOGIN) && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (MyVnExpress.getCallbackManager() != null) {
                MyVnExpress.getCallbackManager().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Draws a transparent status bar behind the content. Day mode uses light-status-bar (dark)
     * icons, and night mode clears that flag.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            if (!ConfigUtils.isNightMode(this))
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            else
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the screen in this order: binding, intent prefill, click handlers, policy text,
     * watchers, and then disabling the button and both fields before picking the focus field. The
     * button is disabled after its click listener is set, because Android's setOnClickListener
     * makes a view clickable again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and then installed as the content view, so the
        // binding's views are the activity's views.
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_register, null, false);
        setContentView(mBinding.getRoot());
        loadAfterInit();
        mViewWaitingLogin = findViewById(R.id.view_waiting_login);
        // A password input type makes TextView switch to a monospace face, so the next line
        // restores the default face.
        mBinding.edPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mBinding.edPassword.setTypeface(Typeface.DEFAULT);
        try {
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("email"))) {
                mEmail = getIntent().getStringExtra("email");
                mBinding.edEmail.setText(mEmail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBinding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBinding.register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mBinding.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, the message goes into the email warning and the handler returns
                // before any loading UI appears, so the button stays visible and usable.
                if (!AppUtils.isNetworkAvailable(ActivityRegister.this)) {
                    mBinding.viewEmailError.setVisibility(View.VISIBLE);
                    mBinding.tvEmailWarning1.setVisibility(View.VISIBLE);
                    mBinding.tvEmailWarning1.setText(ConfigUtils.isVnExpressApp(v.getContext()) ?
                            "Không thể kết nối tới hệ thống, vui lòng kiểm tra lại kết nối internet." :
                            "Unable to connect, please check your internet connection.");
                    return;
                }
                onShowLoading();
                disableView();
                // The password is sent exactly as typed, while the email is lower-cased and
                // trimmed. The remaining profile fields are sent as empty strings.
                String password = mBinding.edPassword.getText().toString();
                onHideKeyboardFrom(mBinding.edEmail);
                onHideKeyboardFrom(mBinding.edPassword);
                mBinding.viewEmailError.setVisibility(View.GONE);
                RegisterHolder holder = new RegisterHolder();
                holder.email = mBinding.edEmail.getText().toString().toLowerCase().trim();
                holder.address = "";
                holder.city = "";
                holder.country = "";
                holder.fullName = "";
                holder.identityCard = "";
                holder.mobile = "";
                holder.password = password;
                holder.sex = "";
                ApiAdapter.register(get(), holder, new Callback<UserHolder>() {
                    @Override
                    public void onResponse(UserHolder response, String meassage) {
                        try {
                            // An already-registered email is recognised by comparing the server
                            // message with the text_email_existed resource. This path restores the
                            // button and shows warning 2, whose click handler opens the login
                            // screen.
                            if (meassage != null && meassage.equals(getResources().getString(R.string.text_email_existed))) {
                                onEmailErrorNotice();
                                mBinding.viewEmailError.setVisibility(View.VISIBLE);
                                mBinding.tvEmailWarning2.setVisibility(View.VISIBLE);
                                mBinding.tvEmailWarning1.setVisibility(View.VISIBLE);
                                mBinding.tvEmailWarning1.setText(ConfigUtils.isVnExpressApp(ActivityRegister.this) ? "Email đã được đăng ký, hãy" : "This email is already registered, please");
                                enableView();
                                return;
                            }
                            // Success needs a non-null response, a user and isSuccessful().
                            // Everything else falls through to the generic error branch.
                            if (response != null && response.user != null && response.isSuccessful()) {
                                AppMessageUtils.showAlertMessage(get(),
                                        ConfigUtils.isVnExpressApp(ActivityRegister.this) ? "Xa\u0301c th\u01b0\u0323c email \u0111\u1ec3 b\u1ea3o v\u1ec7 t\u00e0i kho\u1ea3n." : "Verify your email to protect your account.",
                                        "contact_info", "snackbar_type_info", false);
                                // The registered user is stored before login starts, so the screen
                                // ends with a saved user even when the login or session call
                                // returns none.
                                mUser = response.user;
                                loadSuccess();
                                if (mUser != null) {
                                    MyVnExpress.updateUser(mUser, get());
                                    // Logs in with the email and password just registered. Every
                                    // outcome of this callback and of the session callback ends in
                                    // onLoggedIn.
                                    ApiAdapter.login(ActivityRegister.this, LoginHolder.email(holder.email, holder.password), new Callback<UserHolder>() {
                                        @Override
                                        public void onResponse(UserHolder response, String meassage) throws Exception {
                                            if (response != null && response.user != null) {
                                                MyVnExpress.login(get());
                                                MyVnExpress.updateUser(response.user, get());
                                                EClick.trackingLoginAndRegister(ActivityRegister.this, "register", mUser.email);
                                                // When the session refresh returns a user, that user
                                                // replaces the stored one; otherwise the
                                                // registration user is written back. ReadUtils.clear
                                                // runs in both branches before the screen closes.
                                                ApiAdapter.updateSession(get(), new Callback<UserHolder>() {
                                                    @Override
                                                    public void onResponse(UserHolder response, String meassage) {
                                                        if (response != null && response.user != null) {
                                                            MyVnExpress.updateUser(response.user, get());
                                                            ReadUtils.clear(get());
                                                            onLoggedIn();
                                                        } else {
                                                            ReadUtils.clear(get());
                                                            MyVnExpress.updateUser(mUser, get());
                                                            onLoggedIn();
                                                        }
                                                    }
                                                });
                                            } else {
                                                ReadUtils.clear(get());
                                                MyVnExpress.updateUser(mUser, get());
                                                onLoggedIn();
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Any other failure restores the button and shows the server
                                // message as warning 1.
                                onEmailErrorNotice();
                                mBinding.viewEmailError.setVisibility(View.VISIBLE);
                                mBinding.tvEmailWarning1.setVisibility(View.VISIBLE);
                                mBinding.tvEmailWarning1.setText(meassage);
                            }
                            // Runs as soon as login has been started, not when it finishes, so the
                            // covers are gone while the success banner is still showing.
                            enableView();
                        } catch (Exception e) {
                            e.printStackTrace();
                            enableView();
                        }
                    }
                });

            }
        });

        isShown = false;
        mBinding.viewShowHidePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBinding.edPassword.getText().toString().length() == 0) {
                    return;
                }
                // Switches between plain text and masked dots and swaps the eye icon to match. The
                // text and cursor are untouched.
                if (!isShown) {
                    isShown = true;
                    mBinding.icShowHide.setImageResource(R.drawable.ic_eye_on);
                    mBinding.edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isShown = false;
                    mBinding.icShowHide.setImageResource(R.drawable.ic_eye_off);
                    mBinding.edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        isShownConfirm = false;
        mBinding.viewShowHideConfirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBinding.edPassword.getText().toString().length() == 0) {
                    return;
                }
                // Same toggle for the confirmation field, with its own flag and icon.
                if (!isShownConfirm) {
                    isShownConfirm = true;
                    mBinding.icShowHideConfirmPassword.setImageResource(R.drawable.ic_eye_on);
                    mBinding.edConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isShownConfirm = false;
                    mBinding.icShowHideConfirmPassword.setImageResource(R.drawable.ic_eye_off);
                    mBinding.edConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        SpannableString spannableString;
        // The VnExpress app uses a string resource. The other app uses inline HTML with two anchor
        // links that are handed to ViewUtils below.
        String policy = ConfigUtils.isVnExpressApp(this) ?
                getResources().getString(R.string.text_terms_and_policy2) :
                "Global's <a href=\"https://portal.example/dieu-khoan-su-dung\"><u>Terms of Service</u></a> " +
                "and <a href=\"https://portal.example/chinh-sach-bao-mat\"><u>Privacy Policy</u></a> & protected by reCAPTCHA";
        if (ConfigUtils.isVnExpressApp(this)) {
            spannableString = new SpannableString(policy);
            // The span opens the regulations page and draws its text underlined, white in night
            // mode and grey in day mode.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Both fields lose touch focusability before the regulations page opens;
                    // touching a field turns it back on.
                    onDisableEmailAndPasswordEdittext();
                    Intent intent = new Intent(get(), ActivityRegulations.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(ConfigUtils.isNightMode(ActivityRegister.this) ? "#ffffff" : "#626262"));
                    ds.setUnderlineText(true);
                }
            }, 4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBinding.tvPolicy2.setText(spannableString);
        } else {
            mBinding.tvPolicy2.setLinkTextColor(ConfigUtils.isNightMode(this) ? getColor(R.color.text_sub_night_dark) : Color.parseColor("#757575"));
            mBinding.tvPolicy2.setText(Html.fromHtml(policy, Html.FROM_HTML_MODE_LEGACY));
            ViewUtils.setHtmlWithLinkClickListener(mBinding.tvPolicy2, policy, new ITextLinkListener() {
                @Override
                public void onClicked(String url) {
                    // URLs of ten characters or fewer after trimming are ignored. Both links in
                    // the inline policy text are longer.
                    if (url != null && url.trim().length() > 10) {
                        ActivityWebView.show(ActivityRegister.this, url);
                    }
                }
            });
        }

        // LinkMovementMethod lets clickable spans and links in this TextView receive taps.
        mBinding.tvPolicy2.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.edEmail.addTextChangedListener(onCheckEmailInput());
        mBinding.edPassword.addTextChangedListener(onCheckPasswordInput());
        mBinding.edConfirmPassword.addTextChangedListener(onCheckConfirmPasswordInput());
        // Start-up state: the button is disabled until the watchers validate all three fields, and
        // both fields stay unfocusable until the focus choice below.
        onDisableLoginButton();
        onDisableEmailAndPasswordEdittext();
        // Each touch listener returns false, so the EditText still handles the touch itself,
        // including focus and cursor placement, after it becomes focusable again.
        mBinding.edEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mBinding.edEmail.setFocusableInTouchMode(true);
                mBinding.edEmail.setCursorVisible(true);
                return false;
            }
        });

        mBinding.edPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mBinding.edPassword.setFocusableInTouchMode(true);
                mBinding.edPassword.setCursorVisible(true);
                return false;
            }
        });

        mBinding.edConfirmPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mBinding.edEmail.setFocusableInTouchMode(true);
                mBinding.edEmail.setCursorVisible(true);
                return false;
            }
        });

        // Opens login for CodeUtils.LOGIN and posts the typed email as a sticky event aimed at
        // ActivityLogin, so that screen receives it when it registers. A RESULT_OK from login then
        // closes this screen in onActivityResult.
        mBinding.tvEmailWarning2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(get(), ActivityLogin.class), CodeUtils.LOGIN);
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventBusEmail<String>("ActivityLogin.class", mBinding.edEmail.getText().toString()));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // Focus and the keyboard go to the email field when no email came with the intent, and to
        // the password field otherwise. This re-enables only the field that receives focus.
        if (TextUtils.isEmpty(mEmail)) {
            mBinding.edEmail.setFocusableInTouchMode(true);
            mBinding.edEmail.setCursorVisible(true);
            DeviceUtils.showSoftKeyboard(this, mBinding.edEmail);
        } else {
            mBinding.edPassword.setFocusableInTouchMode(true);
            mBinding.edPassword.setCursorVisible(true);
            DeviceUtils.showSoftKeyboard(this, mBinding.edPassword);
        }
        // Theme, fonts and language are applied after all listeners are in place. setLanguageApp
        // runs last, so its texts take precedence.
        refreshTheme();
        validateFonts();
        MerriweatherFontUtils.validateFontsSans(mBinding.titleView);
        MerriweatherFontUtils.validateFonts(mBinding.textBtnRegister);
        setLanguageApp();
    }

    /**
     * Reacts to events aimed at ActivityArticleDetail.class. When auto-next is off or the last
     * episode has ended, the mini player's play icon becomes a replay icon one second later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(EventBusEndPodcast event) {
        if (event.isTarget("ActivityArticleDetail.class")) {
            if (!PodcastUtils.isAutoNext(this) ||
                    PodcastUtils.getPodcastIsEndEpisode(this)) {
                if (getPodcastsMiniPlayer() != null) {
                    getPodcastsMiniPlayer().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPodcastsMiniPlayer().getIconPlay().setImageDrawable(getDrawable(R.drawable.ic_mini_replay));
                        }
                    }, 1000);
                }
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Any Boolean payload for this screen hides the mini player if it is visible.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        if (event.isTarget("ActivityRegister.class")) {
            if (event.data instanceof Boolean) {
                if (getPodcastsMiniPlayer().getVisibility() == View.VISIBLE) {
                    getPodcastsMiniPlayer().setVisibility(View.GONE);
                }
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * When auto-next is on and the series has not ended, loads the current podcast into the mini
     * player and shows it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast event) {
        if (event.isTarget("ActivityRegister.class")) {
            if (PodcastUtils.isAutoNext(this)
                    && !PodcastUtils.getPodcastIsEndEpisode(this)) {
                getPodcastsMiniPlayer().setDataPodcastMini(getCurrentPodcast());
                onShowPodcastMiniplayer();
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registering here makes EventBus deliver any pending sticky events at this point. The mini
     * player is shown only when an audio player exists and checkResetAudio returns false;
     * otherwise it is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            setCountOpenPage();
            setCurrentActivityName(ActivityType.REGISTER_ACTIVITY);
            VnExpress.trackingGeneral(this, "", "");
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
            VnExpress.trackingSignUpGTM(get());
            TrackUtils.savePreviousView(this, "SignUp");
            if (getAudioPlayer() != null && !getAudioPlayer().checkResetAudio()) {
                getPodcastsMiniPlayer().setVisibility(View.VISIBLE);
                getPodcastsMiniPlayer().setAudioPlayer(getAudioPlayer());
                getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                getPodcastsMiniPlayer().setIconPlay();
            } else {
                getPodcastsMiniPlayer().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with the registration in onResume. Sticky events posted while the screen is stopped
     * wait for the next onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the mini player only for a Boolean payload that is true; false is consumed without any
     * change.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave event) {
        if (event.isTarget("ActivityRegister.class")) {
            if (event.data instanceof Boolean) {
                if ((boolean) event.data) {
                    onShowPodcastMiniplayer();
                }
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("ActivityRegister.class")) {
            // data and positionSeconds are unboxed straight to int, so non-Integer payloads throw.
            int cp = (int) event.data;
            int dr = (int) event.positionSeconds;
            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().setUpdateSeekbar(cp, dr);
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * Only night mode is painted here, and day mode keeps the layout's own colours. The register
     * button is set to the same disabled look that onDisableLoginButton uses in night mode.
     */
    @Override
    protected void refreshTheme() {
        if (ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.container, getColor(R.color.back_night_mode));
            mBinding.btnRegister.setBackground(getDrawable(R.drawable.bg_view_button_disable_nm));
            mBinding.textBtnRegister.setTextColor(Color.parseColor("#61FFFFFF"));
            setTextColor(R.id.titleView, getColor(R.color.text_night_dark));
            setTextColor(R.id.tv_policy_1, getColor(R.color.text_sub_night_dark));
            setTextColor(R.id.tv_policy_2, getColor(R.color.text_sub_night_dark));
            setTextColor(R.id.register, getColor(R.color.text_sub_night_dark));
            setTextColor(R.id.notAcc, getColor(R.color.text_sub_night_dark));
            setBackgroundColor(R.id.view2, getColor(R.color.line_nm));
            setBackgroundColor(R.id.line_center1, getColor(R.color.line_nm));
            setBackgroundColor(R.id.line_center2, getColor(R.color.line_nm));
            setBackgroundColor(R.id.bottom_line, getColor(R.color.line_nm));
            setBackgroundResource(R.id.edittext_view, R.drawable.bg_view_edittext_nm);
            setTextColor(R.id.ed_email, getColor(R.color.text_night_dark));
            setTextColor(R.id.ed_password, getColor(R.color.text_night_dark));
            setTextColor(R.id.ed_confirm_password, getColor(R.color.text_night_dark));
            setBackgroundColor(R.id.cover_view_bottom, Color.parseColor("#99000000"));
            setBackgroundColor(R.id.cover_back, Color.TRANSPARENT);
            setBackgroundColor(R.id.cover_register, Color.parseColor("#99000000"));
            mBinding.tvEmailWarning1.setTextColor(getColor(R.color.text_warning_nm));
            mBinding.tvPasswordWarning.setTextColor(getColor(R.color.text_warning_nm));
            mBinding.tvConfirmPasswordWarning.setTextColor(getColor(R.color.text_warning_nm));
            mBinding.back.setImageResource(R.drawable.ic_back_union_new_nm);
        }
    }

    /**
     * Overridden with an empty body, so keyboard height changes do nothing on this screen.
     */
    @Override
    protected void checkNavigationBar(int pKeyboardHeight) {

    }
}
