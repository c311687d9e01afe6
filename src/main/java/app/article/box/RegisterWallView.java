/*
 * Builds a registration wall inside an article: a message, plus Google, Facebook and email sign-in
 * buttons. The message comes from the element's HTML when present, otherwise from views built for
 * its children. Google and Facebook tokens both go to `ApiAdapter.login` with a callback from
 * `createLoginCallback`, which stores the user and refreshes the article. The email path instead
 * opens the login screen and reloads the article via `reloadAfterLogin` on a successful result.
 * Every button click also records a tracking event tagged with the element id. `load` and the
 * constructor apply night or day colours through `applyTheme`.
 */
package app.article.box;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import fo.vnexpress.detail.page.ActivityArticleDetail;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackLoginGoogle;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshLogin;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.LoginHolder;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.track.TypeLogin;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.Progress;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import app.article.detail.ArticleDetailHost;
import app.article.parse.ArticleElement;
import app.article.parse.ContentViewBinder;
import app.article.parse.ContentViewFactory;

public class RegisterWallView extends FrameLayout implements ItemListener, CallBackLoginGoogle {
    private Context context;
    private ArticleDetailHost presenter;
    private LayoutInflater inflater;
    /**
     * Used as the host for Facebook login, the email login screen, terms links and the login API
     * calls. Buttons that need it do nothing when it is null.
     */
    private ActivityArticleDetail detailActivity;
    private LoginManager facebookLoginManager;

    private TextView messageText;

    private FrameLayout contentContainer;
    private View registerBackground;
    private LinearLayout googleButton;
    private View divider;
    private LinearLayout facebookButton;
    private LinearLayout panelContainer;
    private View dividerTop;
    private View dividerBottom;
    private TextView titleText;
    private TextView subtitleText;
    private TextView nameText;
    private TextView emailText;
    private TextView phoneText;
    private TextView ageText;
    private TextView genderText;
    private TextView countryText;
    private TextView emailButton;
    private TextView termsText;
    private ConstraintLayout rootLayout;
    private ImageView logoImage;

    /**
     * `context` must be an `Activity`, because it is cast when the Facebook callback is
     * registered.
     */
    public RegisterWallView(Context context, final ArticleElement element, ArticleDetailHost presenter, final ActivityArticleDetail detailActivity) {
        super(context);

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.register_wall, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        this.context = context;
        this.presenter = presenter;
        this.detailActivity = detailActivity;

        // This must run before `initFacebook`, which registers with the manager that
        // `getCallbackManager` returns.
        MyVnExpress.initCallbackManager();
        initFacebook((Activity) context);

        contentContainer = findViewById(R.id.content_container);
        registerBackground = findViewById(R.id.register_background);
        panelContainer = findViewById(R.id.panel_container);
        googleButton = findViewById(R.id.google_button);
        facebookButton = findViewById(R.id.facebook_button);
        divider = findViewById(R.id.divider);
        dividerTop = findViewById(R.id.divider_top);
        dividerBottom = findViewById(R.id.divider_bottom);
        titleText = findViewById(R.id.title_text);
        subtitleText = findViewById(R.id.subtitle_text);
        nameText = findViewById(R.id.name_text);
        emailText = findViewById(R.id.email_text);
        phoneText = findViewById(R.id.phone_text);
        ageText = findViewById(R.id.age_text);
        genderText = findViewById(R.id.gender_text);
        countryText = findViewById(R.id.country_text);
        emailButton = findViewById(R.id.email_button);
        termsText = findViewById(R.id.terms_text);
        rootLayout = findViewById(R.id.container);
        rootLayout.getLayoutParams().width = (int) AppUtils.getScreenWidth();

        logoImage = findViewById(R.id.logo_image);

        messageText = findViewById(R.id.message_text);
        FontUtils.validateFonts(messageText);

        // Used only by the email path: after that login screen reports success, the detail
        // activity reloads so the article shows as logged in.
        final Runnable iLogin = new Runnable() {
            @Override
            public void run() {
                if (detailActivity != null) {
                    detailActivity.reloadAfterLogin();
                }
            }
        };
        if (element.html != null && element.html.trim().length() > 0) {
            String html = element.html;
            if (html != null && html.trim().length() > 0) {
                // Paragraph tags become font tags. When the text has both a link and an h3
                // heading, each h3 becomes a paragraph instead.
                String text = html.replaceAll("<p", "<font").replaceAll("</p>", "</font>").trim();
                if (text.contains("<a") && text.contains("<h3")) {
                    text = text.replaceAll("<h3", "<p").replaceAll("</h3>", "</p>");
                }
                // The custom TAG_B_START / TAG_B_END and TAG_I_START / TAG_I_END markers are
                // turned into real bold and italic tags before parsing.
                String txt = text.replaceAll("TAG_B_START", "<b>").replaceAll("TAG_B_END", "</b>").replaceAll("TAG_I_START", "<i>").replaceAll("TAG_I_END", "</i>");
                TextUtils.setTextSize(messageText, FontSizeUtils.getBaseSize(context));
                messageText.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()), 1);
                Spanned fromHtml = Html.fromHtml(txt, Html.FROM_HTML_MODE_LEGACY);
                // `toString()` keeps only the characters of the parsed HTML, so the tags decide
                // the text content but no span styling reaches the view.
                messageText.setText(fromHtml.toString());
            }
        } else {
            ArticleElement[] elements = element.children;
            if (elements != null && elements.length > 0) {
                // Only a `LinearLayout` result is added. Its child views are then bound through
                // `ContentViewBinder` with the presenter.
                View view = ContentViewFactory.createElementView(this.presenter, element);
                if (view != null && view instanceof LinearLayout) {
                    contentContainer.addView(view);
                    ContentViewBinder.refreshChildViews((LinearLayout) view, presenter);
                }
            }
        }

        googleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this view as the callback, so the result arrives in `onLoginSuccess`,
                // `onLoginError` or `onCancel`.
                MyVnExpress.startGoogleSignIn(getContext(), RegisterWallView.this);

                StringBuilder builder = new StringBuilder();
                builder.append(element.elementId);
                VnExpress.trackingClick(getContext(), "Item-Google", "Register Wall", builder.toString());
            }
        });

        facebookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Facebook login starts only when the network is available and a detail
                // activity exists. The click is still tracked either way. The result arrives in
                // the callback registered by `initFacebook`.
                if (AppUtils.isNetworkAvailable(view.getContext()) && detailActivity != null) {
                    facebookLoginManager.logInWithReadPermissions(detailActivity, Arrays.asList(new String[]{"email", "public_profile"}));
                }

                StringBuilder builder = new StringBuilder();
                builder.append(element.elementId);
                VnExpress.trackingClick(getContext(), "Item-Facebook", "Register Wall", builder.toString());
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailActivity != null) {
                    // This callback is one-shot. It runs `iLogin` only for type 2 with result -1
                    // (`Activity.RESULT_OK`), then clears itself whatever the outcome.
                    detailActivity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int Type, int Result) {
                            if (Type == 2 && Result == -1) {
                                iLogin.run();
                            }
                            detailActivity.setCallback(null);
                        }
                    });
                    ActivityLogin.show(detailActivity, true);
                }

                StringBuilder builder = new StringBuilder();
                builder.append(element.elementId);
                VnExpress.trackingClick(getContext(), "Item-Email", "Register Wall", builder.toString());
            }
        });

        linkifyTerms(termsText);
        applyTheme();
    }

    /**
     * Builds the terms sentence from HTML with two anchors. Each `URLSpan` is swapped for a
     * `ClickableSpan` with the same range, which opens the URL in `ActivityWebView` and draws an
     * underline in gray.
     */
    private void linkifyTerms(TextView textView) {
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(Html.fromHtml("Tiếp tục là đồng ý với <a href=\"https://newshub.example/dieu-khoan-su-dung\"><u>điều khoản sử dụng</u></a>  và <a href=\"https://newshub.example/chinh-sach-bao-mat\"><u>chính sách bảo mật</u></a> của NewsHub. Trang web được bảo vệ bởi reCAPTCHA"));
            int length = spannableStringBuilder.length();
            // The spans are collected before the loop, so adding and removing spans inside it does
            // not change what is iterated.
            for (final URLSpan urlSpan : spannableStringBuilder.getSpans(0, length, URLSpan.class)) {
                int spanStart = spannableStringBuilder.getSpanStart(urlSpan);
                int spanEnd = spannableStringBuilder.getSpanEnd(urlSpan);
                try {
                    final int linkColor = android.graphics.Color.parseColor("#4F4F4F");
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            ActivityWebView.show(detailActivity, urlSpan.getURL());
                        }

                        @Override
                        public void updateDrawState(TextPaint textPaint) {
                            super.updateDrawState(textPaint);
                            textPaint.setUnderlineText(true);
                            textPaint.setColor(linkColor);
                        }
                    }, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // The original `URLSpan` is removed after the replacement is set, so a tap
                    // triggers only the in-app web view and not the default URL handling.
                    spannableStringBuilder.removeSpan(urlSpan);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // The `SPANNABLE` buffer type and `LinkMovementMethod` are both needed for taps on the
            // spans to reach their `onClick`.
            textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            textView.setClickable(true);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * `type` is the provider label ("Facebook" or "Google"). It is saved as the login type and
     * sent with the success tracking.
     */
    private Callback createLoginCallback(final Activity activity, final String type) {
        return new Callback() {
            public void handleLogin(UserHolder user, String message) {
                // Acts only for a successful response that carries a user. Failures are ignored
                // here, with no message shown.
                if (!(user == null || user.user == null || !user.isSuccessful())) {
                    // The steps run in a fixed order. The session is marked logged in,
                    // `ReadUtils.clear` runs and the user record is stored first. Then the login
                    // type is saved and tracking is sent. Last, a sticky refresh event goes to the
                    // main activity, notifications are registered, and the open article is
                    // refreshed when the presenter has one.
                    MyVnExpress.login(activity);
                    ReadUtils.clear(activity);
                    MyVnExpress.updateUser(user.user, activity);
                    TypeLogin.saveTypeLogin(activity, type);
                    EClick.trackingLoginAndRegister(activity, "login", user.user.email);
                    VnExpress.trackingLoginSuccessGTM(activity, user.user.id, type, TrackUtils.getPreviousView(RegisterWallView.this.getContext()));
                    EventBus.getDefault().postSticky(new EventBusRefreshLogin("ActivityMain.class", true));
                    NotifyManager.registerNotification(activity, true);
                    if (presenter != null && presenter.getArticle() != null) {
                        presenter.refreshArticle();
                    }
                }
            }

            @Override
            public void onResponse(Object object, String callBackType) {
                // The response object is cast to `UserHolder`, so any other response type throws
                // `ClassCastException`.
                handleLogin((UserHolder) object, callBackType);
            }
        };
    }

    /**
     * Closes any open progress indicator first. A snackbar error is shown only when the view's
     * context is a `BaseActivity`.
     */
    private void showLoginError() {
        Progress.close();
        if (getContext() instanceof BaseActivity) {
            String message = "Đăng nhập không thành công.";
            AppMessageUtils.showAlertMessage((BaseActivity) getContext(), message, "error", "snackbar_type_negative", true);
        }
    }

    private void initFacebook(final Activity activity) {
        // Uses the shared `LoginManager` and routes its results through `MyVnExpress`'s callback
        // manager.
        facebookLoginManager = LoginManager.getInstance();
        facebookLoginManager.registerCallback(MyVnExpress.getCallbackManager(), new FacebookCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResult((LoginResult) object);
            }

            public void handleResult(LoginResult loginResult) {
                try {
                    // The Facebook access token becomes a Facebook `LoginHolder`. A failure while
                    // reading the token or starting the request shows a retry toast instead.
                    ApiAdapter.login(activity, LoginHolder.facebook(loginResult.getAccessToken().getToken()), createLoginCallback(activity, "Facebook"));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, "Có lỗi xảy ra, vui lòng thử lại!");
                }
            }

            @Override
            public void onError(FacebookException error) {
                AppUtils.showToast(activity, "Lỗi đăng nhập!");
            }

            @Override
            public void onCancel() {
                // Cancelling the Facebook dialog shows the same error toast as a real error.
                AppUtils.showToast(activity, "Lỗi đăng nhập!");
            }
        });
    }

    private void applyTheme() {
        try {
            // Read once, so every widget below is coloured for the same mode.
            boolean isNightMode = ConfigUtils.isNightMode(context);
            if (isNightMode) {
                messageText.setTextColor(android.graphics.Color.parseColor("#B3FFFFFF"));
                messageText.setBackgroundColor(messageText.getContext().getColor(R.color.back_night_mode));
            } else {
                messageText.setTextColor(android.graphics.Color.parseColor("#343434"));
                messageText.setBackgroundColor(messageText.getContext().getColor(R.color.back_normal));
            }

            registerBackground.setBackgroundResource(isNightMode
                    ? R.drawable.bg_gradient_register_premium_nm
                    : R.drawable.bg_gradient_register_premium);

            panelContainer.setBackgroundColor(Color.parseColor(isNightMode ? "#292E33" : "#F7F7F7"));
            divider.setBackgroundColor(Color.parseColor(isNightMode ? "#DEFFFFFF" : "#222222"));
            dividerTop.setBackgroundColor(context.getColor(isNightMode ? R.color.line_nm : R.color.line));
            dividerBottom.setBackgroundColor(context.getColor(isNightMode ? R.color.line_nm : R.color.line));
            titleText.setTextColor(context.getColor(isNightMode ? R.color.text_color_1_nm : R.color.text_color_2));

            // One shared secondary colour is used for the subtitle and all profile-field labels,
            // so they always change together.
            int secondaryTextColor = context.getColor(isNightMode ? R.color.text_color_2_nm : R.color.text_color_2);
            subtitleText.setTextColor(secondaryTextColor);
            nameText.setTextColor(secondaryTextColor);
            emailText.setTextColor(secondaryTextColor);
            genderText.setTextColor(secondaryTextColor);
            phoneText.setTextColor(secondaryTextColor);
            ageText.setTextColor(secondaryTextColor);
            countryText.setTextColor(secondaryTextColor);
            emailButton.setHintTextColor(context.getColor(isNightMode ? R.color.text_color_4_nm : R.color.text_color_3));
            termsText.setTextColor(context.getColor(isNightMode ? R.color.text_color_4_nm : R.color.text_color_4));

            // The three sign-in buttons always share the same bordered background for the current
            // mode.
            googleButton.setBackgroundResource(isNightMode
                    ? R.drawable.bg_button_corner_border_4px_white_nm
                    : R.drawable.bg_button_corner_border_4px_white);
            facebookButton.setBackgroundResource(isNightMode
                    ? R.drawable.bg_button_corner_border_4px_white_nm
                    : R.drawable.bg_button_corner_border_4px_white);
            emailButton.setBackgroundResource(isNightMode
                    ? R.drawable.bg_button_corner_border_4px_white_nm
                    : R.drawable.bg_button_corner_border_4px_white);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load(RecyclerView recyclerView, Object item) {
        // Re-applies colours only, so a recycled view follows a night-mode change made since it
        // was built. The arguments are not used.
        applyTheme();
    }

    @Override
    public void onLoginSuccess(String Token) {
        // A null token, or one of 100 characters or fewer after trimming, is rejected with the
        // error snackbar before any request is sent.
        if (Token == null || Token.trim().length() <= 100) {
            showLoginError();
            return;
        }
        // The Google token becomes a Google `LoginHolder`. The login runs against the detail
        // activity, and the result goes to the shared login callback.
        ApiAdapter.login(detailActivity, LoginHolder.google(Token), createLoginCallback(detailActivity, "Google"));
    }

    @Override
    public void onLoginError() {

    }

    @Override
    public void onCancel() {

    }
}
