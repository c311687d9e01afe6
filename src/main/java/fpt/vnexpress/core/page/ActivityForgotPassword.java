/*
 * Runs a four-step password reset screen. The user enters an email, then types a six-digit code
 * sent to it, then sets a new password that must pass four rules, and finally sees a success pane.
 * Each step has its own pane, and goToStepNext shows only one of them and stores the current step
 * in position_tab, which onChangeDarkmodeByDevice saves and refreshTheme reopens. Network work
 * runs through ApiAdapter callbacks: sendCode for the first send and for resends,
 * checkCodeOtpFromServer for the code, and createPasswords for the new password, which sends the
 * state_otp value kept from a successful code check. Texts, colors and styles come from
 * SystemDesignUtils token dictionaries, chosen by the night-mode and app-language flags.
 */
package fpt.vnexpress.core.page;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentAlertInline;
import fpt.vnexpress.core.component.ComponentButtonView;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.component.ComponentInputCodeFieldView;
import fpt.vnexpress.core.component.ComponentInputTextFieldView;
import fpt.vnexpress.core.databinding.ActivityForgotPasswordBinding;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.view.ExViewBox;

/**
 * Results go back to the caller through setResult with the trimmed email and an auto-login flag of
 * false, from both the back arrow and the success button.
 */
public class ActivityForgotPassword extends BaseActivity {

    private ImageView back;
    private TextView titleView;
    private TextView tv_content;
    private TextView lblEmail;
    private TextView lblOne;
    private TextView lblTwo;
    private TextView lblThree;
    private RelativeLayout btnConfirm;
    private RelativeLayout btnResendCode;
    private RelativeLayout btnRenewPassword;
    private RelativeLayout btnSuccess;

    private FrameLayout viewBtnConfirm;
    private FrameLayout viewBtnResendCode;
    private FrameLayout viewBtnRenewPassword;
    private FrameLayout viewBtnSuccess;

    private TextView textBtnConfirm;
    private TextView textBtnResendCode;
    private TextView textBtnRenewPassword;
    private TextView textBtnSuccess;
    private ProgressBar progressConfirm;
    private ProgressBar progressResendCode;
    private ProgressBar progressRenewPassword;
    private ProgressBar progressSuccess;
    /**
     * Set by a successful code check and sent by createPasswords with the new password. It stays
     * null if no check has succeeded. A later check that returns a blank value leaves the earlier
     * value in place.
     */
    private String state_otp;
    /**
     * Read from the "35_extra_source" intent extra. When it equals "edit_account" after trimming,
     * a successful password change closes the screen with a snackbar instead of showing the
     * success pane.
     */
    private String source;
    private ComponentInputTextFieldView enterEmailView;
    private ComponentInputTextFieldView enterPasswordView;
    private LinearLayout viewEmail;
    private LinearLayout viewPassword;
    private ExViewBox edResetEmail;
    private ComponentAlertInline alertInlineEmail;
    private TextView tvAlertEmail;
    private ImageView iconAlertEmail;
    private TextView tvAlertCode;
    private ComponentAlertInline alertInlineCode;
    private ImageView iconAlertCode;
    private ComponentAlertInline alertInlineCreatePass;
    private TextView tvAlertCreatePass;
    private ImageView iconAlertCreatePass;
    private ExViewBox edPassword;
    private TextView tvShowHide;
    /**
     * True while the password is shown as plain text. The show/hide label flips this flag and the
     * field's transformation method together, so the two never disagree.
     */
    private boolean isShown;
    /**
     * Current step from 1 to 4, as last passed to goToStepNext. It starts at 1, so a theme refresh
     * before any step change reopens the email pane.
     */
    private int position_tab = 1;
    /**
     * Debounce timer for the email field. onTextChanged cancels the previous timer before starting
     * a new one, so only the timer from the last keystroke reaches onFinish.
     */
    private CountDownTimer countDownTimer;
    private ComponentButtonView componentButtonConfirm;
    private ComponentButtonView componentButtonResendCode;
    private ComponentButtonView componentButtonRenewPassword;
    private ComponentButtonView componentButtonSuccess;
    private ImageView iconAlertChat;
    private TextView tvAlertChat;
    private ComponentAlertInline alertInlineInfoChat;
    private ImageView iconAlertNumber;
    private TextView tvAlertNumber;
    private ComponentAlertInline alertInlineInfoNumber;
    private ImageView iconAlertUpper;
    private TextView tvAlertUpper;
    private ComponentAlertInline alertInlineInfoUpper;
    private ImageView iconAlertVietnamese;
    private TextView tvAlertVietnamese;
    private ComponentAlertInline alertInlineInfoVietnamese;
    private TextView lblEdit;
    /**
     * Chooses Vietnamese or English token dictionaries and hard-coded messages. It is read from
     * ConfigUtils in onCreate and read again on every onResume.
     */
    private boolean isVnExpressApp = true;
    private ImageView iconAlertResendCode;
    private TextView tvAlertResendCode;
    private ComponentAlertInline alertInlineResendCode;
    /**
     * Read once in onCreate and used by the focus styling, step colors and alert colors.
     * handleDesignComponentEmail and onChangeStatusBar query ConfigUtils again instead of using
     * this field.
     */
    private boolean isNightMode;
    private ActivityForgotPasswordBinding mBinding;
    /**
     * The six code boxes in screen order, built by setupOtpInputs. A box's position in this array
     * decides where focus goes on input and on delete.
     */
    private EditText[] otpFields;
    /**
     * The pending delayed code check, posted on btnResend's handler. It is kept so the next edit
     * in any box can remove it before it runs.
     */
    private Runnable otpCheckRunnable;
    private EditText edCodeOne,edCodeTwo,edCodeThree,edCodeFour,edCodeFive,edCodeSix;
    private ComponentInputCodeFieldView componentInputCodeOne, componentInputCodeTwo,
            componentInputCodeThree, componentInputCodeFour, componentInputCodeFive, componentInputCodeSix;

    /**
     * Returns a fixed page key instead of the default class-and-hash text.
     */
    @Override
    public String toString() {
        return "activity_forgot_password";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait except on API 26, where no orientation is requested.
        // Tablets keep any orientation.
        if (!DeviceUtils.isTablet() && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Inflated through data binding so that mBinding gives typed access to panes and labels.
        // The lookups below fetch views of the same layout by id. Many come from inside reusable
        // components that share inner ids such as text_btn, btn_view and progress, so each inner
        // lookup must go through its own component.
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_forgot_password, null, false);
        setContentView(mBinding.getRoot());
        isVnExpressApp = ConfigUtils.isVnExpressApp(this);
        isNightMode = ConfigUtils.isNightMode(this);
        // Find Component
        if (getIntent() != null) {
            // The source extra is read before any view setup. createPasswords relies on it.
            source = getIntent().getStringExtra("35_extra_source");
        }
        enterEmailView = findViewById(R.id.enter_view_email);
        lblEdit = enterEmailView.findViewById(R.id.lbl_right);
        viewEmail = enterEmailView.findViewById(R.id.view_input_text);
        edResetEmail = enterEmailView.findViewById(R.id.ed_view);
        enterEmailView.setDataComponent(false, false);

        enterPasswordView = findViewById(R.id.enter_view_password);
        tvShowHide = enterPasswordView.findViewById(R.id.lbl_right);
        viewPassword = enterPasswordView.findViewById(R.id.view_input_text);
        edPassword = enterPasswordView.findViewById(R.id.ed_view);
        enterPasswordView.setDataComponent(true, false);

        // The hint comes from the Vietnamese or English string tokens, depending on
        // isVnExpressApp. The four button labels below use the same pattern and render the token
        // text as HTML.
        String hintNewPass = SystemDesignUtils.getTextStyle(this, isVnExpressApp ? "StringVietnameseTokens" : "StringEnglishTokens",
                "microcopy.auth.field.password.prompt-new-password.$value");
        edPassword.setHint(hintNewPass);

        componentButtonConfirm = findViewById(R.id.component_button_view_confirm);
        textBtnConfirm = componentButtonConfirm.findViewById(R.id.text_btn);
        btnConfirm = componentButtonConfirm.findViewById(R.id.btn_view);
        progressConfirm = componentButtonConfirm.findViewById(R.id.progress);
        viewBtnConfirm = componentButtonConfirm.findViewById(R.id.view_container_btn);

        String confirmCode = SystemDesignUtils.getTextStyle(this, isVnExpressApp ? "StringVietnameseTokens" : "StringEnglishTokens",
                "microcopy.auth.send-code.$value");
        textBtnConfirm.setText(Html.fromHtml(confirmCode, Html.FROM_HTML_MODE_LEGACY));

        componentButtonSuccess = findViewById(R.id.component_button_view_success);
        textBtnSuccess = componentButtonSuccess.findViewById(R.id.text_btn);
        btnSuccess = componentButtonSuccess.findViewById(R.id.btn_view);
        progressSuccess = componentButtonSuccess.findViewById(R.id.progress);
        viewBtnSuccess = componentButtonSuccess.findViewById(R.id.view_container_btn);

        String comeback = SystemDesignUtils.getTextStyle(this, isVnExpressApp ? "StringVietnameseTokens" : "StringEnglishTokens",
                "microcopy.auth.sign-in-return.$value");
        textBtnSuccess.setText(Html.fromHtml(comeback, Html.FROM_HTML_MODE_LEGACY));

        // The resend button's label starts with the reset-password token. hideLoadingResendCode
        // runs after every send response and replaces it with the resend-code token, and
        // countResendCode's onFinish sets the same token again.
        componentButtonResendCode = findViewById(R.id.btn_resend);
        textBtnResendCode = componentButtonResendCode.findViewById(R.id.text_btn);
        btnResendCode = componentButtonResendCode.findViewById(R.id.btn_view);
        progressResendCode = componentButtonResendCode.findViewById(R.id.progress);
        viewBtnResendCode = componentButtonResendCode.findViewById(R.id.view_container_btn);

        String resetPass = SystemDesignUtils.getTextStyle(this, isVnExpressApp ? "StringVietnameseTokens" : "StringEnglishTokens",
                "microcopy.auth.reset-password.$value");
        textBtnResendCode.setText(Html.fromHtml(resetPass, Html.FROM_HTML_MODE_LEGACY));

        componentButtonRenewPassword = findViewById(R.id.component_button_view_renew_password);
        textBtnRenewPassword = componentButtonRenewPassword.findViewById(R.id.text_btn);
        btnRenewPassword = componentButtonRenewPassword.findViewById(R.id.btn_view);
        progressRenewPassword = componentButtonRenewPassword.findViewById(R.id.progress);
        viewBtnRenewPassword = componentButtonRenewPassword.findViewById(R.id.view_container_btn);

        String resetPassword = SystemDesignUtils.getTextStyle(this, isVnExpressApp ? "StringVietnameseTokens" : "StringEnglishTokens",
                "microcopy.auth.reset-password.$value");
        textBtnRenewPassword.setText(Html.fromHtml(resetPassword, Html.FROM_HTML_MODE_LEGACY));

        // The email, code, resend and create-password alerts all start as warnings. sendCode later
        // changes the resend alert's icon and colors to positive or negative for each response.
        alertInlineEmail = findViewById(R.id.view_warning);
        iconAlertEmail = alertInlineEmail.findViewById(R.id.img_alert);
        tvAlertEmail = alertInlineEmail.findViewById(R.id.tv_alert);
        alertInlineEmail.setDataComponent(ComponentAlertInline.TYPE_WARNING);

        alertInlineCode = findViewById(R.id.view_code_warning);
        iconAlertCode = alertInlineCode.findViewById(R.id.img_alert);
        tvAlertCode = alertInlineCode.findViewById(R.id.tv_alert);
        alertInlineCode.setDataComponent(ComponentAlertInline.TYPE_WARNING);
        alertInlineCode.setLayoutCenter();

        alertInlineResendCode = findViewById(R.id.view_code_warning_resend);
        iconAlertResendCode = alertInlineResendCode.findViewById(R.id.img_alert);
        tvAlertResendCode = alertInlineResendCode.findViewById(R.id.tv_alert);
        alertInlineResendCode.setDataComponent(ComponentAlertInline.TYPE_WARNING);
        alertInlineResendCode.setLayoutCenter();

        alertInlineCreatePass = findViewById(R.id.view_warning_create_pass);
        iconAlertCreatePass = alertInlineCreatePass.findViewById(R.id.img_alert);
        tvAlertCreatePass = alertInlineCreatePass.findViewById(R.id.tv_alert);
        alertInlineCreatePass.setDataComponent(ComponentAlertInline.TYPE_WARNING);

        // Four info alerts, one per password rule. They start as TYPE_INFO_ALTERNATIVE, and
        // checkNewPassword switches each one to TYPE_POSITIVE as its rule passes.
        alertInlineInfoChat = findViewById(R.id.view_info_register_chat);
        iconAlertChat = alertInlineInfoChat.findViewById(R.id.img_alert);
        tvAlertChat = alertInlineInfoChat.findViewById(R.id.tv_alert);
        alertInlineInfoChat.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);

        alertInlineInfoNumber = findViewById(R.id.view_info_register_number);
        iconAlertNumber = alertInlineInfoNumber.findViewById(R.id.img_alert);
        tvAlertNumber = alertInlineInfoNumber.findViewById(R.id.tv_alert);
        alertInlineInfoNumber.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);

        alertInlineInfoUpper = findViewById(R.id.view_info_register_upper);
        iconAlertUpper = alertInlineInfoUpper.findViewById(R.id.img_alert);
        tvAlertUpper = alertInlineInfoUpper.findViewById(R.id.tv_alert);
        alertInlineInfoUpper.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);

        alertInlineInfoVietnamese = findViewById(R.id.view_info_register_vietnamese);
        iconAlertVietnamese = alertInlineInfoVietnamese.findViewById(R.id.img_alert);
        tvAlertVietnamese = alertInlineInfoVietnamese.findViewById(R.id.tv_alert);
        alertInlineInfoVietnamese.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);

        // Each code box is a component that wraps an EditText with the shared inner id ed_code.
        // setupOtpInputs later orders these six boxes into otpFields.
        componentInputCodeOne = findViewById(R.id.ed_code_one);
        edCodeOne = componentInputCodeOne.findViewById(R.id.ed_code);
        componentInputCodeTwo = findViewById(R.id.ed_code_two);
        edCodeTwo = componentInputCodeTwo.findViewById(R.id.ed_code);
        componentInputCodeThree = findViewById(R.id.ed_code_three);
        edCodeThree = componentInputCodeThree.findViewById(R.id.ed_code);
        componentInputCodeFour = findViewById(R.id.ed_code_four);
        edCodeFour = componentInputCodeFour.findViewById(R.id.ed_code);
        componentInputCodeFive = findViewById(R.id.ed_code_five);
        edCodeFive = componentInputCodeFive.findViewById(R.id.ed_code);
        componentInputCodeSix = findViewById(R.id.ed_code_six);
        edCodeSix = componentInputCodeSix.findViewById(R.id.ed_code);

        loadAfterInit();

        titleView = findViewById(R.id.titleView);
        tv_content = findViewById(R.id.tv_content);
        lblEmail = findViewById(R.id.lbl_email);
        lblOne = findViewById(R.id.lbl_one);
        lblTwo = findViewById(R.id.lbl_two);
        lblThree = findViewById(R.id.lbl_three);
        back = findViewById(R.id.back);

        // Prefills the email from the "44_email" extra when it is not blank. The email watcher is
        // attached only further down, so this setText fires no validation. That is why the confirm
        // button is enabled here directly when the address is valid.
        if (getIntent() != null) {
            String email = getIntent().getStringExtra("44_email");
            if (email != null && !email.trim().equals("")) {
                edResetEmail.setText(email);
                if (AppUtils.isValidEmail(email)) {
                    // Enable confirm button when valid email is available
                    btnConfirm.setEnabled(true);
                    btnConfirm.setClickable(true);
                }
            }
        }

        // Back arrow: hands the trimmed email and auto-login false to the caller as RESULT_OK,
        // dispatches back, then finishes the activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("44_email", edResetEmail.getText().toString().trim());
                intent.putExtra("66_auto_login", false);
                setResult(RESULT_OK, intent);
                getOnBackPressedDispatcher().onBackPressed();
                finish();
            }
        });
        // From here on, every edit to the email field runs the instant button check and restarts
        // the three-second alert timer.
        edResetEmail.addTextChangedListener(onCheckEmailResetPassword());
        edResetEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                layoutFocusEdittext(viewEmail, hasFocus);
            }
        });
        // Checks run in order and stop at the first failure. An invalid email shows the
        // invalid-email alert. A missing network shows a connection message in the same alert.
        // Only after both checks pass does the button's handler, 200 ms later, show the spinner
        // and send the lower-cased email with resend 0.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validate email
                String email = edResetEmail.getText().toString().trim();
                if (!AppUtils.isValidEmail(email)) {
                    mBinding.viewWarning.setVisibility(View.VISIBLE);
                    tvAlertEmail.setVisibility(View.VISIBLE);
                    SystemDesignUtils.setTextContentView(ActivityForgotPassword.this, tvAlertEmail,
                            "microcopy.auth.alert.email-invalid.$value");
                    return;
                }
                if (!AppUtils.isNetworkAvailable(ActivityForgotPassword.this)) {
                    mBinding.viewWarning.setVisibility(View.VISIBLE);
                    tvAlertEmail.setText(isVnExpressApp ? "Không thể kết nối tới hệ thống, vui lòng kiểm tra lại kết nối internet."
                            : "Unable to connect, please check your internet connection.");
                    return;
                }
                // Call API
                btnConfirm.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingSendCode();
                        sendCode(email.toLowerCase(), 0);
                    }
                }, 200);
            }
        });
        // Click Resend Code
        mBinding.btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.viewCodeWarning.setVisibility(View.GONE);
                showLoadingResendCode();
                String email = edResetEmail.getText().toString().trim();
                sendCode(email, 1);
            }
        });
        // Click Reset Password
        btnRenewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPasswords(edPassword.getText().toString());
            }
        });
        // Click Success
        btnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("44_email", edResetEmail.getText().toString().trim());
                intent.putExtra("66_auto_login", false);
                setResult(RESULT_OK, intent);
                getOnBackPressedDispatcher().onBackPressed();
                finish();
            }
        });

        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String password = edPassword.getText().toString();
                if (password.length() > 0) {
                    tvShowHide.setVisibility(View.VISIBLE);
                } else {
                    tvShowHide.setVisibility(View.GONE);
                }
                checkNewPassword(password);
            }
        });

        // Losing focus hides the keyboard before the field's box gets its unfocused style.
        edPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    DeviceUtils.hideKeyboard(v.getContext(), viewPassword);
                }
                layoutFocusEdittext(viewPassword, hasFocus);
            }
        });

        // The password starts masked. Taps on the label are ignored while the field is empty, so
        // the flag cannot change with nothing to reveal.
        isShown = false;
        tvShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edPassword.getText().toString().length() == 0) {
                    return;
                }
                // Each tap swaps the label token and the transformation method together, keeping
                // the label text in line with what the field shows.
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

        // The code boxes are wired only after they have been looked up above. Focus then starts on
        // the email field, and its focused style is applied directly as well.
        setupOtpInputs();
        edResetEmail.requestFocus();
        layoutFocusEdittext(viewEmail, true);
    }

    /**
     * Wires the six boxes into one code entry. Typing a character moves focus to the next box,
     * deleting in an empty box moves focus back, and once all six boxes hold text a verify call is
     * scheduled. Each listener captures its own index. For example, the third box (index 2) hands
     * focus forward to index 3 and back to index 1.
     */
    private void setupOtpInputs() {
        otpFields = new EditText[]{edCodeOne, edCodeTwo, edCodeThree, edCodeFour, edCodeFive, edCodeSix};
        for (int i = 0; i < otpFields.length; i++) {
            int index = i;
            otpFields[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Only an edit that leaves exactly one character moves focus. The last box
                    // (index 5) has no next box, so it keeps focus.
                    if (s.length() == 1 && index < otpFields.length - 1) {
                        otpFields[index + 1].requestFocus();
                    }
                    // Every edit, complete or not, first cancels the pending check. If a box is
                    // then found empty the method returns without scheduling a new one, so
                    // clearing one digit of a full code cancels the check that code had scheduled.
                    if (otpCheckRunnable != null) {
                        mBinding.btnResend.removeCallbacks(otpCheckRunnable);
                    }
                    // Joins the boxes in order, so boxes holding 1 through 6 give "123456". Each
                    // box's text is appended as it is, so a box holding two characters makes the
                    // code longer than six and the length test in run() skips the request.
                    StringBuilder otp = new StringBuilder();
                    for (EditText field : otpFields) {
                        String digit = field.getText().toString();
                        if (digit.isEmpty()) return;
                        otp.append(digit);
                    }
                    // The check runs one second after the last edit, so a quick correction can
                    // replace a digit before the request is sent. Each edit cancels the pending
                    // runnable, and a completed code schedules a new one.
                    mBinding.btnResend.postDelayed(otpCheckRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (otp.toString().trim().length() == 6) {
                                showLoadingViewCode();
                                checkCodeOtpFromServer(otp.toString(), edResetEmail.getText().toString().trim().toLowerCase());
                            }
                        }
                    }, 1000);
                }
            });

            // Backspace in an empty box moves focus to the previous box. Returning false lets the
            // key event still reach the box itself.
            otpFields[i].setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_DEL &&
                        otpFields[index].getText().toString().isEmpty() &&
                        index > 0) {
                    otpFields[index - 1].requestFocus();
                }
                return false;
            });

            // Xử lý focus style
            otpFields[i].setOnFocusChangeListener((v, hasFocus) -> {
                // The box's parent is cast to LinearLayout and gets the same focused or resting
                // border style as the email and password fields.
                layoutFocusEdittextEnterCode((LinearLayout) otpFields[index].getParent(), hasFocus);
            });
        }
    }

    /**
     * Resets the confirm button to its send-code label without the spinner. It runs after every
     * send response, and also after verify and password responses.
     */
    private void hideLoadingSendCode() {
        progressConfirm.setVisibility(View.GONE);
        SystemDesignUtils.setTextContentView(this, textBtnConfirm, "microcopy.auth.send-code.$value");
    }

    /**
     * Undoes showLoadingViewCode: the code pane returns to full opacity and its spinner is hidden.
     */
    private void hideLoadingViewCode() {
        mBinding.viewContentStepTwo.setAlpha(1f);
        mBinding.loadingStepTwo.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner and the sending label on the confirm button. sendCode's callback reverses
     * both through hideLoadingSendCode.
     */
    private void showLoadingSendCode() {
        progressConfirm.setVisibility(View.VISIBLE);
        SystemDesignUtils.setTextContentView(this, textBtnConfirm, "microcopy.auth.sending.$value");
    }

    /**
     * Dims the code pane to 30% opacity and shows its spinner while a code is being verified.
     */
    private void showLoadingViewCode() {
        mBinding.viewContentStepTwo.setAlpha(0.3f);
        mBinding.loadingStepTwo.setVisibility(View.VISIBLE);
    }

    /**
     * Besides the spinner and label, this makes the confirm button clickable again. It runs after
     * every send response, first send included, so the resend button's label is set to the
     * resend-code token each time.
     */
    private void hideLoadingResendCode() {
        progressResendCode.setVisibility(View.GONE);
        btnConfirm.setClickable(true);
        SystemDesignUtils.setTextContentView(this, textBtnResendCode, "microcopy.auth.resend-code.$value");
    }

    /**
     * The confirm button is made unclickable while a resend is in flight, so the two sends cannot
     * overlap from these buttons.
     */
    private void showLoadingResendCode() {
        progressResendCode.setVisibility(View.VISIBLE);
        btnConfirm.setClickable(false);
        SystemDesignUtils.setTextContentView(this, textBtnResendCode, "microcopy.auth.sending.$value");
    }

    /**
     * Applies colors, texts, text styles, dividers, button types and margins to every pane from
     * the token dictionaries, choosing dark or light colors by the current night mode. A color is
     * applied only when its token string is longer than three characters, and the screen
     * background only when its value contains '#'. Otherwise the layout's own color stays.
     * Everything runs in one try block, so a failure such as Color.parseColor rejecting a token
     * skips all styling after that point.
     */
    private void handleDesignComponentEmail() {
        try {
            boolean isNight = ConfigUtils.isNightMode(this);
            String colorScreen = SystemDesignUtils.getColorBackgroundScreen();
            if (colorScreen != null && colorScreen.trim().length() > 0 && colorScreen.contains("#")) {
                mBinding.container.setBackgroundColor(Color.parseColor(colorScreen));
            }

            String text_regular = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isNight ? "ColorDarkTokens" : "ColorLightTokens", "text.regular.$value");
            if (text_regular != null && text_regular.trim().length() > 3) {
                tv_content.setTextColor(Color.parseColor(text_regular));
                titleView.setTextColor(Color.parseColor(text_regular));
                lblOne.setTextColor(Color.parseColor(text_regular));
                lblTwo.setTextColor(Color.parseColor(text_regular));
                lblThree.setTextColor(Color.parseColor(text_regular));
                mBinding.lblInfo.setTextColor(Color.parseColor(text_regular));
                mBinding.lblInfoEmail.setTextColor(Color.parseColor(text_regular));
                mBinding.lblInfoSpam.setTextColor(Color.parseColor(text_regular));
                mBinding.lblInfoEnterCode.setTextColor(Color.parseColor(text_regular));
                mBinding.lblInfoNotReceiveCode.setTextColor(Color.parseColor(text_regular));
                edPassword.setTextColor(Color.parseColor(text_regular));
                mBinding.lblNewPassword.setTextColor(Color.parseColor(text_regular));
                mBinding.lblSuccess.setTextColor(Color.parseColor(text_regular));
            }
            String text_regular_lighter = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isNight ? "ColorDarkTokens" : "ColorLightTokens", "text.regular-lighter.$value");
            if (text_regular_lighter != null && text_regular_lighter.trim().length() > 3) {
                lblEmail.setTextColor(Color.parseColor(text_regular_lighter));
                mBinding.lblPassword.setTextColor(Color.parseColor(text_regular_lighter));
            }
            String text_on_color = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isNight ? "ColorDarkTokens" : "ColorLightTokens", "text.on-color.regular.$value");
            if (text_on_color != null && text_on_color.trim().length() > 3) {
                textBtnSuccess.setTextColor(Color.parseColor(text_on_color));
                mBinding.txtNumberOne.setTextColor(Color.parseColor(text_on_color));
            }
            String text_negative = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isNight ? "ColorDarkTokens" : "ColorLightTokens", "text.negative.regular.$value");
            if (text_negative != null && text_negative.trim().length() > 3) {
                tvAlertEmail.setTextColor(Color.parseColor(text_negative));
                tvAlertCode.setTextColor(Color.parseColor(text_negative));
                tvAlertResendCode.setTextColor(Color.parseColor(text_negative));
                tvAlertCreatePass.setTextColor(Color.parseColor(text_negative));
            }

            // Both send spinners are tinted with the regular icon fill. The spinners on the
            // renew-password and success buttons are not tinted here.
            String colorIconLoading = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isNight ? "ColorDarkTokens" : "ColorLightTokens", "icon.fill.regular.$value");
            if (colorIconLoading != null && colorIconLoading.trim().length() > 3) {
                progressResendCode.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(colorIconLoading)));
                progressConfirm.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(colorIconLoading)));
            }

            mBinding.lineHorizontal1.setDataComponent(ComponentDividerHorizontal.TYPE_MEDIUM);
            mBinding.lineHorizontal2.setDataComponent(ComponentDividerHorizontal.TYPE_MEDIUM);
            mBinding.line1.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
            mBinding.line2.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
            mBinding.line3.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);

            SystemDesignUtils.setTextContentView(this, titleView, "microcopy.auth.reset-password.$value");
            SystemDesignUtils.setTextContentView(this, lblEmail, "microcopy.auth.field.email.title.$value");
            SystemDesignUtils.setTextContentView(this, tv_content, "microcopy.auth.helper.verfication-email.$value");
            SystemDesignUtils.setTextContentView(this, lblOne, "microcopy.auth.step.reset-password.email.$value");
            SystemDesignUtils.setTextContentView(this, lblTwo, "microcopy.auth.step.reset-password.verification.$value");
            SystemDesignUtils.setTextContentView(this, lblThree, "microcopy.auth.step.reset-password.new-password.$value");
            SystemDesignUtils.setTextContentView(this, mBinding.lblInfo, "microcopy.auth.helper.verfication-code-1.$value");
            SystemDesignUtils.setTextContentView(this, mBinding.lblInfoSpam, "microcopy.auth.helper.verfication-code-2.$value");
            SystemDesignUtils.setTextContentView(this, mBinding.lblInfoEnterCode, "microcopy.auth.helper.verfication-code-3.$value");
            SystemDesignUtils.setTextContentView(this, mBinding.lblInfoNotReceiveCode, "microcopy.auth.helper.verfication-code-4.$value");
            SystemDesignUtils.setTextContentView(this, mBinding.lblNewPassword, "microcopy.auth.helper.new-password.$value");
            SystemDesignUtils.setTextContentView(this, tvAlertChat, "microcopy.auth.validation.character-count.$value");
            SystemDesignUtils.setTextContentView(this, tvAlertNumber, "microcopy.auth.validation.number.$value");
            SystemDesignUtils.setTextContentView(this, tvAlertUpper, "microcopy.auth.validation.letter-case.$value");
            SystemDesignUtils.setTextContentView(this, tvAlertVietnamese, "microcopy.auth.validation.diacritic.$value");
            SystemDesignUtils.setTextContentView(this, mBinding.lblSuccess, "microcopy.auth.helper.new-password-set.$value");
            SystemDesignUtils.setTextContentView(this, mBinding.lblPassword, "microcopy.auth.field.password.title.$value");

            SystemDesignUtils.setStyleTextView(this, titleView, "TextStylesTokens", "microcopy.label.bold.lg.$value");
            SystemDesignUtils.setStyleTextView(this, lblEmail, "TextStylesTokens", "microcopy.label.regular.sm.$value");
            SystemDesignUtils.setStyleTextView(this, tv_content, "TextStylesTokens", "microcopy.label.regular.md.$value");
            SystemDesignUtils.setStyleTextView(this, lblOne, "TextStylesTokens", "microcopy.label.bold.xs.$value");
            SystemDesignUtils.setStyleTextView(this, lblTwo, "TextStylesTokens", "microcopy.label.bold.xs.$value");
            SystemDesignUtils.setStyleTextView(this, lblThree, "TextStylesTokens", "microcopy.label.bold.xs.$value");
            SystemDesignUtils.setStyleTextView(this, mBinding.lblEmail, "TextStylesTokens", "microcopy.label.regular.sm.$value");
            SystemDesignUtils.setStyleTextView(this, mBinding.lblInfo, "TextStylesTokens", "microcopy.label.regular.md.$value");
            SystemDesignUtils.setStyleTextView(this, mBinding.lblInfoSpam, "TextStylesTokens", "microcopy.label.regular.md.$value");
            SystemDesignUtils.setStyleTextView(this, mBinding.lblInfoEnterCode, "TextStylesTokens", "microcopy.label.regular.md.$value");
            SystemDesignUtils.setStyleTextView(this, mBinding.lblInfoNotReceiveCode, "TextStylesTokens", "microcopy.label.regular.md.$value");
            SystemDesignUtils.setStyleTextView(this, mBinding.lblNewPassword, "TextStylesTokens", "microcopy.label.regular.md.$value");
            SystemDesignUtils.setStyleTextView(this, mBinding.lblSuccess, "TextStylesTokens", "microcopy.label.regular.md.$value");
            SystemDesignUtils.setStyleTextView(this, mBinding.lblPassword, "TextStylesTokens", "microcopy.label.regular.sm.$value");

            // Step numbers two and three get the regular icon background here. goToStepNext
            // repaints all three and then gives the current one the accent background.
            SystemDesignUtils.setBackgroundViewShape(this, mBinding.viewNumberTwo,
                    "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "icon.background.regular.$value",
                    "", "", "", "", "");
            SystemDesignUtils.setBackgroundViewShape(this, mBinding.viewNumberThree,
                    "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "icon.background.regular.$value",
                    "", "", "", "", "");

            // Each button refreshes its theme before its type is set. Three buttons are accent
            // buttons, and the resend button is a ghost button.
            componentButtonConfirm.refreshTheme();
            componentButtonConfirm.setTypeButton(ComponentButtonView.TYPE_ACCENT, null);
            componentButtonRenewPassword.refreshTheme();
            componentButtonRenewPassword.setTypeButton(ComponentButtonView.TYPE_ACCENT, null);
            componentButtonSuccess.refreshTheme();
            componentButtonSuccess.setTypeButton(ComponentButtonView.TYPE_ACCENT, null);
            componentButtonResendCode.refreshTheme();
            componentButtonResendCode.setTypeButton(ComponentButtonView.TYPE_GHOST, null);

            SystemDesignUtils.setColorIcon(this, mBinding.back, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");

            SystemDesignUtils.setMarginView(mBinding.viewStep, SystemDesignUtils.getSpacingLG(), -1, -1, -1);
            SystemDesignUtils.setMarginView(mBinding.line1, SystemDesignUtils.getSpacingSM(), SystemDesignUtils.getSpacingSM(), -1, -1);
            SystemDesignUtils.setMarginView(mBinding.lblEmail, SystemDesignUtils.getSpacingSM(), -1, -1, -1);
            SystemDesignUtils.setMarginView(mBinding.viewNumberOne, -1, -1, SystemDesignUtils.getSpacing3XS(), SystemDesignUtils.getSpacingMD());
            SystemDesignUtils.setMarginView(mBinding.lineHorizontal1, -1, -1, SystemDesignUtils.getSpacing3XS(), SystemDesignUtils.getSpacing3XS());
            SystemDesignUtils.setMarginView(mBinding.lblTwo, -1, -1, SystemDesignUtils.getSpacing3XS(), SystemDesignUtils.getSpacing3XS());
            SystemDesignUtils.setMarginView(mBinding.viewNumberThree, -1, -1, SystemDesignUtils.getSpacing3XS(), SystemDesignUtils.getSpacing3XS());
            SystemDesignUtils.setMarginView(mBinding.lblThree, -1, -1, SystemDesignUtils.getSpacingMD(), -1);
            SystemDesignUtils.setMarginView(mBinding.lblInfoEmail, SystemDesignUtils.getSpacing4XS(), SystemDesignUtils.getSpacingSM(), -1, -1);
            SystemDesignUtils.setMarginView(mBinding.line2, SystemDesignUtils.getSpacingSM(), SystemDesignUtils.getSpacingSM(), -1, -1);
            SystemDesignUtils.setMarginView(mBinding.line3, SystemDesignUtils.getSpacingSM(), SystemDesignUtils.getSpacingSM(), -1, -1);
            SystemDesignUtils.setMarginView(mBinding.btnResend, SystemDesignUtils.getSpacingSM(), SystemDesignUtils.getSpacingSM(), -1, -1);

            SystemDesignUtils.setMarginView(mBinding.viewContainerPasswords, SystemDesignUtils.getSpacingSM(), -1, -1, -1);
            SystemDesignUtils.setMarginView(mBinding.viewInfoRegisterNumber, SystemDesignUtils.getSpacing4XS(), -1, -1, -1);
            SystemDesignUtils.setMarginView(mBinding.viewInfoRegisterUpper, SystemDesignUtils.getSpacing4XS(), -1, -1, -1);
            SystemDesignUtils.setMarginView(mBinding.viewInfoRegisterVietnamese, SystemDesignUtils.getSpacing4XS(), -1, -1, -1);

            SystemDesignUtils.setMarginView(mBinding.componentButtonViewRenewPassword, SystemDesignUtils.getSpacingSM(), -1, -1, -1);
            SystemDesignUtils.setMarginView(mBinding.componentButtonViewSuccess, SystemDesignUtils.getSpacingSM(), -1, -1, -1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A focused input gets the focus border token with "6" as the last argument, 8 px elevation
     * and, from API 28, a shadow tinted with the focus color. An unfocused input gets the regular
     * border token with "2" and no elevation. A null view is ignored.
     */
    private void layoutFocusEdittext(View linearLayout, boolean hasFocus) {
        if (linearLayout != null) {
            if (hasFocus) {
                SystemDesignUtils.setBackgroundViewShape(this, linearLayout, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                        "surface.input.regular.$value", "", "", "", "border.focus.$value", "6");
                linearLayout.setElevation(8.0f);
                String colorString = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "border.focus.$value");
                // Outline shadow colors exist only from API 28. The null check keeps a missing
                // token from reaching Color.parseColor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && colorString != null) {
                    linearLayout.setOutlineAmbientShadowColor(Color.parseColor(colorString));
                    linearLayout.setOutlineSpotShadowColor(Color.parseColor(colorString));
                }
            } else {
                SystemDesignUtils.setBackgroundViewShape(this, linearLayout, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                        "surface.input.regular.$value", "", "", "", "border.regular.$value", "2");
                linearLayout.setElevation(0.0f);
            }
        }
    }

    /**
     * Same styling as layoutFocusEdittext, applied to the LinearLayout that wraps each code box.
     */
    private void layoutFocusEdittextEnterCode(View linearLayout, boolean hasFocus) {
        if (linearLayout != null) {
            if (hasFocus) {
                SystemDesignUtils.setBackgroundViewShape(this, linearLayout, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                        "surface.input.regular.$value", "", "", "", "border.focus.$value", "6");
                linearLayout.setElevation(8.0f);
                String colorString = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "border.focus.$value");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && colorString != null) {
                    linearLayout.setOutlineAmbientShadowColor(Color.parseColor(colorString));
                    linearLayout.setOutlineSpotShadowColor(Color.parseColor(colorString));
                }
            } else {
                SystemDesignUtils.setBackgroundViewShape(this, linearLayout, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                        "surface.input.regular.$value", "", "", "", "border.regular.$value", "2");
                linearLayout.setElevation(0.0f);
            }
        }
    }

    /**
     * Validates the email on two timescales. afterTextChanged updates the confirm button on every
     * keystroke and keeps the alert hidden. The timer started in onTextChanged shows the
     * invalid-email alert only after typing pauses. Example: typing "a@b" and stopping disables
     * the button at once, and three seconds after the last key shows the alert if AppUtils rejects
     * that text. An empty field never shows the alert.
     */
    private TextWatcher onCheckEmailResetPassword() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Start debounce timer (3s delay) - reset mỗi lần user gõ
                countDownTimer = new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // not action
                    }

                    @Override
                    public void onFinish() {
                        String text = edResetEmail.getText().toString().trim();
                        if (!AppUtils.isValidEmail(text) && !TextUtils.isEmpty(text)) {
                            mBinding.viewWarning.setVisibility(View.VISIBLE);
                            SystemDesignUtils.setTextContentView(ActivityForgotPassword.this, tvAlertEmail,
                                    "microcopy.auth.alert.email-invalid.$value");
                            // Disable confirm button when email is invalid
                            onDisableConfirmButton();
                        }
                    }
                }.start();

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String email = edResetEmail.getText().toString().trim();

                // All three branches hide the alert, so the alert appears only through the timer
                // or a confirm click. The invalid branch still loads the invalid-email text into
                // the alert. The last branch repeats the validity test, so it covers exactly the
                // valid case.
                if (TextUtils.isEmpty(email)) {
                    mBinding.viewWarning.setVisibility(View.GONE);
                    // Disable confirm button when email is empty
                    onDisableConfirmButton();
                } else if (!AppUtils.isValidEmail(email)) {
                    mBinding.viewWarning.setVisibility(View.GONE);
                    SystemDesignUtils.setTextContentView(ActivityForgotPassword.this, tvAlertEmail,
                            "microcopy.auth.alert.email-invalid.$value");
                    // Disable confirm button when email is invalid
                    onDisableConfirmButton();
                } else if (AppUtils.isValidEmail(email)) {
                    mBinding.viewWarning.setVisibility(View.GONE);
                    // Enable confirm button when email is valid
                    onEnableConfirmButton();
                }
            }
        };
    }

    /**
     * Clickability and alpha change together. An alpha of 0.3 is the disabled look used for every
     * button and pane on this screen.
     */
    private void onEnableConfirmButton() {
        btnConfirm.setClickable(true);
        btnConfirm.setAlpha(1.0f);
    }

    private void onDisableConfirmButton() {
        btnConfirm.setClickable(false);
        btnConfirm.setAlpha(0.3f);
    }

    /**
     * Acts on the step-three renew-password button. checkCodeOtpFromServer disables it when step
     * three opens, and checkNewPassword toggles it on every edit.
     */
    private void onDisableLoginButton() {
        btnRenewPassword.setClickable(false);
        btnRenewPassword.setAlpha(0.3f);
    }

    private void onEnableLoginButton() {
        btnRenewPassword.setClickable(true);
        btnRenewPassword.setAlpha(1.0f);
    }

    private void onHideLoading() {
        btnConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * Slides viewGroupHide sideways over 300 ms by its own width. The first branch runs only when
     * it is GONE and isTransDown is true: it slides in from the right and makes viewGroupShow
     * visible at the end. The second branch runs only when it is VISIBLE and isTransDown is false:
     * it slides out to the right and becomes GONE at the end. Any other combination does nothing.
     * A view never laid out has width 0, so its slide covers no distance.
     */
    private void animationShowScreen(boolean isTransDown, final ViewGroup viewGroupShow, final ViewGroup viewGroupHide) {
        if (viewGroupHide.getVisibility() == View.GONE && isTransDown) {
            Animation animation = new TranslateAnimation(viewGroupHide.getWidth(), 0, 0, 0);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewGroupShow.setVisibility(View.VISIBLE);
                }
            });

            viewGroupHide.startAnimation(animation);
        } else if (viewGroupHide.getVisibility() == View.VISIBLE && !isTransDown) {
            Animation animation = new TranslateAnimation(0, viewGroupHide.getWidth(), 0, 0);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewGroupHide.setVisibility(View.GONE);
                }
            });

            viewGroupHide.startAnimation(animation);
        }
    }

    /**
     * A five-second countdown on the success button. Each second the label shows the
     * sign-in-return text plus the whole seconds left. With 4,960 ms left, integer division gives
     * " (4)". When the countdown ends, back is dispatched. The label is left unchanged on any tick
     * where the token is missing.
     */
    private void countDownBackLogin() {
        CountDownTimer mCountDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String comeBackLogin = SystemDesignUtils.getTextStyle(ActivityForgotPassword.this,
                        isVnExpressApp ? "StringVietnameseTokens" : "StringEnglishTokens",
                        "microcopy.auth.sign-in-return.$value");
                if (comeBackLogin != null) {
                    textBtnSuccess.setText(comeBackLogin + " (" + millisUntilFinished / 1000 + ")");
                }
            }

            @Override
            public void onFinish() {
                ActivityForgotPassword.this.getOnBackPressedDispatcher().onBackPressed();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * A 30-second lockout on the resend button. Every tick makes the button unclickable at 0.3
     * alpha and shows the seconds left: with 29,500 ms left the English label reads "Resend after
     * 29 seconds". onFinish restores the resend-code label and full opacity. Each call starts its
     * own timer, and no reference to it is kept.
     */
    private void countResendCode() {
        CountDownTimer mCountDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String resend = isVnExpressApp ? "Gửi lại sau ": "Resend after ";
                textBtnResendCode.setText(resend + millisUntilFinished / 1000 + (isVnExpressApp ? " giây" : " seconds"));
                mBinding.btnResend.setClickable(false);
                mBinding.btnResend.setAlpha(0.3f);
            }

            @Override
            public void onFinish() {
                SystemDesignUtils.setTextContentView(ActivityForgotPassword.this, textBtnResendCode, "microcopy.auth.resend-code.$value");
                mBinding.btnResend.setClickable(true);
                mBinding.btnResend.setAlpha(1f);
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Sends the lower-cased email with resend 0 for the first code or 1 for a resend, then routes
     * the result by both values. First-send success moves to step two and focuses the first box.
     * Resend success shows a positive alert and starts the lockout. First-send failure puts the
     * server's state text in the email alert. Resend failure shows the code-limit alert in
     * negative colors. Every response then clears both send spinners.
     */
    private void sendCode(String email, int resend) {
        ApiAdapter.sendCodeOtp(this, email.toLowerCase(), resend, new Callback<Boolean>() {
            @Override
            public void onResponse(Boolean success, String state) {
                if (success) {
                    if(resend == 1) {
                        SystemDesignUtils.setTextContentView(ActivityForgotPassword.this, tvAlertResendCode, "microcopy.auth.alert.code-resent.$value");
                        // The same resend alert view takes positive text and icon colors here and
                        // negative ones in the failure branch, so its look follows the latest
                        // response.
                        String textColor = SystemDesignUtils.parseJsonStyleDictionaryColor(ActivityForgotPassword.this,
                                isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.positive.regular.$value");
                        if (textColor != null && textColor.trim().length() > 3) {
                            tvAlertResendCode.setTextColor(Color.parseColor(textColor));
                        }
                        iconAlertResendCode.setImageDrawable(getDrawable(R.drawable.deco_ic_checkmark_circle_success));
                        SystemDesignUtils.setColorIcon(ActivityForgotPassword.this, iconAlertResendCode , "ColorDarkTokens",
                                "ColorLightTokens", "icon.fill.positive.subdued.$value");
                        mBinding.viewCodeWarningResend.setVisibility(View.VISIBLE);
                        countResendCode();
                    }else {
                        goToStepNext(2);
                        // Focuses the first code box so typing can start right away. The focus
                        // listener then gives that box its focused style.
                        if (otpFields != null && otpFields.length > 0) {
                            otpFields[0].requestFocus();
                        }
                    }
                } else {
                    if(resend == 1) {
                        SystemDesignUtils.setTextContentView(ActivityForgotPassword.this, tvAlertResendCode, "microcopy.auth.alert.code-limit.$value");
                        String textColor = SystemDesignUtils.parseJsonStyleDictionaryColor(ActivityForgotPassword.this,
                                isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.negative.regular.$value");
                        if (textColor != null && textColor.trim().length() > 3) {
                            tvAlertResendCode.setTextColor(Color.parseColor(textColor));
                        }
                        iconAlertResendCode.setImageDrawable(getDrawable(R.drawable.ic_close_circle));
                        SystemDesignUtils.setColorIcon(ActivityForgotPassword.this, iconAlertResendCode , "ColorDarkTokens",
                                "ColorLightTokens", "icon.fill.negative.subdued.$value");
                        mBinding.viewCodeWarningResend.setVisibility(View.VISIBLE);
                    } else {
                        mBinding.viewWarning.setVisibility(View.VISIBLE);
                        tvAlertEmail.setText(state);
                    }
                }
                enableView();
                hideLoadingResendCode();
                hideLoadingSendCode();
            }
        });
    }

    /**
     * Calls the server only for a six-character code and an email that AppUtils accepts. Otherwise
     * nothing is sent. On success, the returned state is kept in state_otp and step three opens
     * with the password field focused and the renew button disabled. On failure, the
     * incorrect-code alert fades in over 800 ms the first time and stays visible after later
     * failures without replaying. Either response removes the code pane's spinner and dimming.
     */
    private void checkCodeOtpFromServer(String codeOtp, String email) {
        try {
            if (codeOtp != null && codeOtp.trim().length() == 6 && email != null && AppUtils.isValidEmail(email)) {
                ApiAdapter.verifyCodeOtpServer(this, email, codeOtp, new Callback<Boolean>() {
                    @Override
                    public void onResponse(Boolean success, String stateOtp) throws Exception {
                        // success is tested null-safely, so a null result goes to the
                        // incorrect-code branch.
                        if (success != null && success) {
                            if (stateOtp != null && stateOtp.trim().length() > 0) {
                                state_otp = stateOtp;
                            }
                            goToStepNext(3);
                            edPassword.requestFocus();
                            layoutFocusEdittext(viewPassword, true);
                            // The renew button starts disabled even if the password field already
                            // holds text. It stays disabled until the next edit runs
                            // checkNewPassword.
                            onDisableLoginButton();
                        } else {
                            SystemDesignUtils.setTextContentView(ActivityForgotPassword.this, tvAlertCode, "microcopy.auth.alert.code-incorrect.$value");
                            if (mBinding.viewCodeWarning.getVisibility() != View.VISIBLE){
                                animationShowWarning(mBinding.viewCodeWarning);
                                mBinding.viewCodeWarning.setVisibility(View.VISIBLE);
                            }
                        }
                        enableView();
                        hideLoadingSendCode();
                        hideLoadingViewCode();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets viewContainer and viewStepTwo to 0.3 alpha, except the one whose id matches the given
     * view's id, which goes to full opacity. Passing viewStepTwo, for example, leaves it at 1 and
     * dims viewContainer.
     */
    private void disableView(View view) {
        int id = view.getId();
        mBinding.viewContainer.setAlpha(mBinding.viewContainer.getId() != id ? 0.3f : 1);
        mBinding.viewStepTwo.setAlpha(mBinding.viewStepTwo.getId() != id ? 0.3f : 1);
    }

    private void enableView() {
    }

    private void setLanguageApp() {

    }

    /**
     * Sends the new password with state_otp from the code check. On success, a caller that passed
     * source "edit_account" gets a back navigation and a positive snackbar, and any other caller
     * sees step four with the five-second return countdown. On failure, the server's content text
     * is shown in the create-password alert.
     */
    private void createPasswords(String password) {
        ApiAdapter.createNewPasswords(ActivityForgotPassword.this, password, state_otp, new Callback<Boolean>() {
            @Override
            public void onResponse(Boolean success, String content) {
                if (success) {
                    if (source != null && source.trim().equals("edit_account")) {
                        getOnBackPressedDispatcher().onBackPressed();
                        String message = isVnExpressApp ? "Đổi mật khẩu thành công" : "Password changed successfully";
                        AppMessageUtils.showAlertMessage(ActivityForgotPassword.this, message, "check_success", "snackbar_type_positive", true);
                    }else {
                        goToStepNext(4);
                        countDownBackLogin();
                    }
                } else {
                    mBinding.viewWarningCreatePass.setVisibility(View.VISIBLE);
                    tvAlertCreatePass.setText(content);
                }
                enableView();
                hideLoadingSendCode();
            }
        });
    }

    /**
     * Shows only the pane for position (1 email, 2 code, 3 new password, 4 success) and stores the
     * position in position_tab. First, every step number gets the subdued text color and the
     * regular background. Then the current number gets the on-color text and the accent
     * background. Step four marks number three. Example: position 2 highlights number two, copies
     * the email into the code pane's label and asks for the keyboard.
     */
    private void goToStepNext(int position) {
        position_tab = position;
        mBinding.resetPassword.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        mBinding.viewStepTwo.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        mBinding.viewStepThree.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        mBinding.viewSuccess.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
        // Default
        String text_subdued_color = SystemDesignUtils.parseJsonStyleDictionaryColor(this,
                isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.subdued.$value");
        String text_on_color_color = SystemDesignUtils.parseJsonStyleDictionaryColor(this,
                isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.on-color.regular.$value");
        // Both colors are parsed on every call, because each number takes one of the two depending
        // on position. Example: position 4 gives on-color to number three and subdued color to
        // numbers one and two.
        mBinding.txtNumberOne.setTextColor(Color.parseColor(position == 1 ? text_on_color_color : text_subdued_color));
        mBinding.txtNumberTwo.setTextColor(Color.parseColor(position == 2 ? text_on_color_color : text_subdued_color));
        mBinding.txtNumberThree.setTextColor(Color.parseColor(position == 3 || position == 4 ? text_on_color_color : text_subdued_color));

        SystemDesignUtils.setBackgroundViewShape(this, mBinding.viewNumberOne,
                "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "icon.background.regular.$value",
                "", "", "", "", "");
        SystemDesignUtils.setBackgroundViewShape(this, mBinding.viewNumberTwo,
                "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "icon.background.regular.$value",
                "", "", "", "", "");
        SystemDesignUtils.setBackgroundViewShape(this, mBinding.viewNumberThree,
                "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "icon.background.regular.$value",
                "", "", "", "", "");
        if (position == 1) {
            SystemDesignUtils.setBackgroundViewShape(this, mBinding.viewNumberOne,
                    "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "icon.background.accent.strong.rest.$value",
                    "", "", "", "", "");
        }else if(position == 2) {
            mBinding.lblInfoEmail.setText(edResetEmail.getText().toString());
            DeviceUtils.showKeyboard(this, true);
            animationShowScreen(true, mBinding.resetPassword, mBinding.viewStepTwo);
            SystemDesignUtils.setBackgroundViewShape(this, mBinding.viewNumberTwo,
                    "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "icon.background.accent.strong.rest.$value",
                    "", "", "", "", "");
            // Entering step two resets the two lower dividers to the light type.
            mBinding.line2.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
            mBinding.line3.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
        }else if(position == 3) {
            animationShowScreen(true, mBinding.viewStepTwo, mBinding.viewStepThree);
            SystemDesignUtils.setBackgroundViewShape(this, mBinding.viewNumberThree,
                    "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "icon.background.accent.strong.rest.$value",
                    "", "", "", "", "");
        }else if (position == 4){
            animationShowScreen(true, mBinding.viewStepThree, mBinding.viewSuccess);
            SystemDesignUtils.setBackgroundViewShape(this, mBinding.viewNumberThree,
                    "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "icon.background.accent.strong.rest.$value",
                    "", "", "", "", "");
        }
    }

    /**
     * Checks four rules and updates one info alert per rule: at least eight characters, a digit
     * (by AppUtils.containsDigit), both letter cases (by AppUtils.containsUpperAndLower), and no
     * space in a non-empty value. The renew button is enabled only if all four pass. Example:
     * "Abc1" has four characters, so it fails the length rule and the button stays disabled.
     * "secret 1" has eight characters but contains a space, so it also stays disabled.
     */
    private void checkNewPassword(String password) {
        boolean isEnable = true;
        String chat = password;
        int chatStr = chat.length();
        if (chatStr >= 8) {
            alertInlineInfoChat.setDataComponent(ComponentAlertInline.TYPE_POSITIVE);
        } else {
            isEnable = false;
            alertInlineInfoChat.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);
        }

        if (AppUtils.containsDigit(chat)) {
            alertInlineInfoNumber.setDataComponent(ComponentAlertInline.TYPE_POSITIVE);
        } else {
            isEnable = false;
            alertInlineInfoNumber.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);
        }

        if (AppUtils.containsUpperAndLower(chat)) {
            alertInlineInfoUpper.setDataComponent(ComponentAlertInline.TYPE_POSITIVE);
        } else {
            isEnable = false;
            alertInlineInfoUpper.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);
        }

        // The fourth alert turns positive for any non-empty value without a space. An empty
        // password fails this rule even though it contains no space.
        if (chat.contains(" ") || chat.length() <= 0) {
            isEnable = false;
            alertInlineInfoVietnamese.setDataComponent(ComponentAlertInline.TYPE_INFO_ALTERNATIVE);
        } else {
            alertInlineInfoVietnamese.setDataComponent(ComponentAlertInline.TYPE_POSITIVE);
        }

        // Check enable Login
        if (isEnable) {
            onEnableLoginButton();
        } else {
            onDisableLoginButton();
        }
    }

    /**
     * Loads the fade_in animation with its duration set to 800 ms. A load failure is printed and
     * the view stays as it is.
     */
    private void animationShowWarning(View view) {
        try {
            Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            animationFadeIn.setDuration(800);
            view.startAnimation(animationFadeIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Saves position_tab through ConfigUtils so that refreshTheme can reopen the same pane after
     * the device night-mode change.
     */
    @Override
    protected void onChangeDarkmodeByDevice() {
        super.onChangeDarkmodeByDevice();
        ConfigUtils.setPositionTabForgetPassword(this, position_tab);
    }

    /**
     * Refreshes isVnExpressApp, records the page opening and its activity type, and sends a
     * general tracking event. Errors are printed and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            setCountOpenPage();
            setCurrentActivityName(ActivityType.FORGET_PASSWORD_ACTIVITY);
            isVnExpressApp = ConfigUtils.isVnExpressApp(this);
            VnExpress.trackingGeneral(this, "", "");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void checkNavigationBar(int orientation) {

    }

    /**
     * Draws a transparent status bar. In day mode the light-status-bar flag is set, and at night
     * the system UI flags are reset to visible.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies all styling, then reopens a step. It uses the tab saved in ConfigUtils when that
     * value is non-zero and the device night-mode flag is set, and clears the flag so the saved
     * tab is used only once. Otherwise it uses the in-memory position_tab. The code boxes refresh
     * their own themes last.
     */
    @Override
    protected void refreshTheme() {
        ConfigUtils.isNightMode(this);
        handleDesignComponentEmail();

        int tabForget = ConfigUtils.getPositionTabForgetPassword(this);
        if(tabForget != 0 && ConfigUtils.isChangeNightModeByDevice(this)) {
            ConfigUtils.setChangeNightModeByDevice(this, false);
            goToStepNext(tabForget);
        } else {
            goToStepNext(position_tab);
        }

        if (componentInputCodeOne != null) componentInputCodeOne.refreshTheme();
        if (componentInputCodeTwo != null) componentInputCodeTwo.refreshTheme();
        if (componentInputCodeThree != null) componentInputCodeThree.refreshTheme();
        if (componentInputCodeFour != null) componentInputCodeFour.refreshTheme();
        if (componentInputCodeFive != null) componentInputCodeFive.refreshTheme();
        if (componentInputCodeSix != null) componentInputCodeSix.refreshTheme();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hide the keyboard when touching outside the focused input
        if (event.getAction() == MotionEvent.ACTION_DOWN) { // Nhấn vào
            View v = getCurrentFocus();  // Lấy view đang focus
            // Only an EditText that has focus is handled. Touches while any other view has focus
            // pass straight through.
            if (v instanceof EditText) {
                // Kiểm tra vị trí chạm có nằm trong view không
                Rect outRect = new Rect();
                // The touch is tested against the field's visible rectangle in raw screen
                // coordinates, so a touch inside the field keeps focus and the keyboard.
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus(); // Mất focus
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // Ẩn bàn phím
                    }
                    // Reset style nếu cần (giống onFocusChange)
                    if (v.getParent() != null && v.getParent() instanceof LinearLayout) {
                        // For a code box this calls layoutFocusEdittext, whose unfocused style is
                        // the same as the code-box variant's.
                        layoutFocusEdittext((LinearLayout) v.getParent(), false);
                    }
                }
            }
        }
        // The event is always passed on to super, so the touch still reaches the view under it
        // after focus is cleared.
        return super.dispatchTouchEvent(event);
    }
}
