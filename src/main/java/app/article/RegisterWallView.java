/*
 * Shows a registration wall inside an article: it inflates its layout, fills the lead area from
 * the element's HTML or from a block view built by the content factory, and offers Google,
 * Facebook and email sign-in. Google results come back through onLoginSuccess and Facebook results
 * through the callback registered in initFacebookLogin. Both send the token to ApiAdapter.login
 * with a callback from createLoginCallback, which on success stores the user and reloads the
 * article through the host fragment. The email route instead waits for the login activity's result
 * and calls reloadAfterLogin on the detail activity. Theme colours are applied at construction and
 * again each time the adapter calls load.
 */
package app.article;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import app.article2.ArticleElement;
import app.article2.BlockViewBinder;
import app.article2.ContentViewFactory;
import app.deeplink.ArticleDetailFragment;
import fpt.vnexpress.core.R;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;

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
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.Progress;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ItemListener so an adapter binding this view reapplies the theme, and
 * CallBackLoginGoogle so Google sign-in reports back to this instance.
 */
public class RegisterWallView extends FrameLayout implements ItemListener, CallBackLoginGoogle {

    private Context context;
    private LayoutInflater inflater;
    private ArticleDetailFragment host;
    private ActivityArticleDetailEVnE activity;
    private LoginManager facebookLoginManager;
    private ConstraintLayout rootLayout;
    private TextView contentText;
    private ImageView icon;
    private FrameLayout container;
    private View headerBackground;
    private LinearLayout panelBackground;
    private LinearLayout googleButton;
    private LinearLayout facebookButton;

    private View titleLine;
    private TextView titleText;
    private TextView emailButton;
    private TextView termsText;
    private TextView benefitOne;
    private TextView benefitTwo;
    private TextView benefitThree;
    private TextView benefitFour;
    private TextView benefitFive;
    private TextView footnoteOne;
    private TextView footnoteTwo;
    private View topLine;
    private View bottomLine;

    /**
     * The context must be an Activity, because it is cast for the Facebook setup. When the element
     * has non-blank outerHtml, that HTML is used and its children are ignored.
     */
    public RegisterWallView(Context context, ArticleElement element, ArticleDetailFragment host, ActivityArticleDetailEVnE activity) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        // Inflates into this view, so every findViewById below searches only the wall's own
        // layout.
        inflater.inflate(R.layout.register_wall, this);
        int width = (int) AppUtils.getScreenWidth();
        setMinimumWidth(width);
        this.context = context;
        this.host = host;
        this.activity = activity;
        // Must run before initFacebookLogin, which registers its callback on the manager returned
        // by MyVnExpress.getCallbackManager.
        MyVnExpress.initCallbackManager();
        initFacebookLogin((Activity) context);

        container = findViewById(R.id.container);
        headerBackground = findViewById(R.id.header_background);
        panelBackground = findViewById(R.id.panel_background);
        googleButton = findViewById(R.id.google_button);
        facebookButton = findViewById(R.id.facebook_button);
        titleLine = findViewById(R.id.title_line);
        topLine = findViewById(R.id.top_line);
        bottomLine = findViewById(R.id.bottom_line);
        titleText = findViewById(R.id.title_text);
        benefitOne = findViewById(R.id.benefit_one);
        benefitTwo = findViewById(R.id.benefit_two);
        benefitThree = findViewById(R.id.benefit_three);
        benefitFour = findViewById(R.id.benefit_four);
        benefitFive = findViewById(R.id.benefit_five);
        footnoteOne = findViewById(R.id.footnote_one);
        footnoteTwo = findViewById(R.id.footnote_two);
        emailButton = findViewById(R.id.email_button);
        termsText = findViewById(R.id.terms_text);
        rootLayout = findViewById(R.id.root_layout);
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        // Changes the params object the root layout already holds rather than assigning a new one,
        // so the first layout pass uses the screen width.
        params.width = (int) AppUtils.getScreenWidth();
        icon = findViewById(R.id.icon);
        contentText = findViewById(R.id.content_text);
        FontUtils.validateFonts(contentText);
        String content = element.outerHtml;
        // Whitespace-only HTML counts as empty and falls through to the children branch. If both
        // are empty, the content area stays blank.
        if (content != null && content.trim().length() > 0) {
            String contentMakeFont = makeFont(element.outerHtml);
            TextUtils.setTextSize(contentText, FontSizeUtils.getBaseSize(context));
            contentText.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()), 1);
            // toString() keeps only the characters of the parsed HTML, so the TextView receives
            // plain text without spans.
            contentText.setText(Html.fromHtml(contentMakeFont, Html.FROM_HTML_MODE_LEGACY).toString());

        } else if (element.children != null && element.children.length > 0) {
            // The factory result is added only when it is a LinearLayout, because
            // bindLayoutChildren needs that type. A null result or any other view is dropped.
            View view = ContentViewFactory.createView(host, element);
            if (view != null && view instanceof LinearLayout) {
                container.addView(view);
                BlockViewBinder.bindLayoutChildren((LinearLayout) view, host);
            }
        }
        // Used only by the email route. The Google and Facebook routes reload through
        // host.reloadArticle inside createLoginCallback instead.
        final Runnable loginDoneAction = new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.reloadAfterLogin();
                }
            }
        };

        googleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in runs asynchronously and finishes in onLoginSuccess, onCancel or
                // onLoginError of this view.
                MyVnExpress.startGoogleSignIn(getContext(), RegisterWallView.this);
                // The click is tracked whatever the sign-in outcome.
                VnExpress.trackingClick(RegisterWallView.this.getContext(), "Item-Google", "Register Wall", "" + element.componentId);
            }
        });


        facebookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network or a detail activity, the click is only tracked and no
                // Facebook login starts.
                if (AppUtils.isNetworkAvailable(v.getContext()) && activity != null) {
                    // The outcome arrives in the FacebookCallback registered in initFacebookLogin.
                    facebookLoginManager.logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
                }
                VnExpress.trackingClick(RegisterWallView.this.getContext(), "Item-Facebook", "Register Wall", "" + element.componentId);
            }
        });

        emailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    // A one-shot callback. It clears itself after its first call, whatever the
                    // codes, so later activity results cannot trigger the reload again.
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                loginDoneAction.run();
                            }
                            activity.setCallback(null);
                        }
                    });
                    // Started only after the callback is set, so the login result cannot arrive
                    // before anything is listening for it.
                    ActivityLogin.show(activity, true);
                }
                VnExpress.trackingClick(getContext(), "Item-Email", "Register Wall", "" + element.componentId);
            }
        });

        linkifyTerms(termsText);

        applyTheme();
    }

    /**
     * Turns the anchors in the fixed terms sentence into ClickableSpans that open the in-app web
     * view with each anchor's URL. LinkMovementMethod then routes taps to those spans. If an
     * exception is thrown before setText, the TextView keeps its layout text.
     */
    private void linkifyTerms(TextView textView) {
        try {
            final String termsUrl = "https://news.example/dieu-khoan-su-dung";
            final String privacyUrl = "https://news.example/chinh-sach-bao-mat";
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String fullText =
                    "Tiếp tục là đồng ý với <a href=\"" + termsUrl + "\"><u>điều khoản sử dụng</u></a>" +
                            "  và <a href=\"" + privacyUrl + "\"><u>chính sách bảo mật</u></a> của NewsHub. " +
                            "Trang web được bảo vệ bởi reCAPTCHA";
            builder.append(Html.fromHtml(fullText));
            int length = builder.length();
            // Replace the plain URL spans with clickable spans that open the in-app web view
            for (final URLSpan span : builder.getSpans(0, length, URLSpan.class)) {
                // The bounds are read while the original span is still attached, so the new span
                // covers exactly the anchor's text.
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                try {

                    int linkColor = Color.parseColor("#4F4F4F");

                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ActivityWebView.show(activity, span.getURL());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(true);
                            ds.setColor(linkColor);
                        }
                    }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // URLSpan is itself a ClickableSpan, so leaving it attached would also run its
                    // own open-URL action on the same tap.
                    builder.removeSpan(span);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            textView.setText(builder, TextView.BufferType.SPANNABLE);
            textView.setClickable(true);
            // Without a movement method, the TextView never passes taps to the ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites article HTML before parsing: paragraph tags become font tags, and h3 becomes p only
     * when the text also has an anchor. The bold and italic markers become real tags. For example,
     * "<p>Hi TAG_B_STARTyouTAG_B_END</p>" becomes "<font>Hi <b>you</b></font>". The p-to-font step
     * runs first, so paragraphs created from h3 stay as p.
     */
    private String makeFont(String content) {
        try {
            content = content.replaceAll("<p", "<font");
            content = content.replaceAll("</p>", "</font>");
            content = content.trim();
            if (content.contains("<a") && content.contains("<h3")) {
                content = content.replaceAll("<h3", "<p");
                content = content.replaceAll("</h3>", "</p>");
            }
            content = content.replaceAll("TAG_B_START", "<b>").replaceAll("TAG_B_END", "</b>");
            content = content.replaceAll("TAG_I_START", "<i>").replaceAll("TAG_I_END", "</i>");
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return content;
        }
    }

    /**
     * A cancelled Google sign-in leaves the wall unchanged and shows no message.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onLoginError() {
    }

    @Override
    public void onLoginSuccess(String accessToken) {
        // A null token, or one that is 100 characters or fewer after trimming, is rejected locally
        // with the error alert. A 101-character token goes on to the server.
        if (accessToken == null || accessToken.trim().length() <= 100) {
            showLoginError();
        } else {
            // Sends the token untrimmed. The trim above is used only for the length check.
            ApiAdapter.login(activity, LoginHolder.google(accessToken), createLoginCallback(activity, "Google"));
        }
    }

    private void showLoginError() {
        // Closes any open progress indicator first, so the alert is not covered by it.
        Progress.close();
        // The alert is shown only when the view's context is a BaseActivity. Otherwise the failure
        // is silent apart from closing the progress indicator.
        if (getContext() instanceof BaseActivity) {
            AppMessageUtils.showAlertMessage((BaseActivity) getContext(), "Login failed.", "error", "snackbar_type_negative", true);
        }

    }

    /**
     * Called when an adapter binds this item. Both arguments are ignored and only the theme is
     * reapplied.
     */
    @Override
    public void load(RecyclerView recyclerView, Object t) {
        applyTheme();
    }

    /**
     * Shared by the Google and Facebook routes. The type is saved as the login type and sent with
     * the success tracking.
     */
    private Callback createLoginCallback(final Activity activity, final String type) {
        return new Callback() {
            public void handleUser(UserHolder holder, String message) {
                // A null holder, a missing user or an unsuccessful response does nothing here, so
                // no error is shown for a rejected login.
                if (holder != null && holder.user != null && holder.isSuccessful()) {
                    MyVnExpress.login(activity);
                    ReadUtils.clear(activity);
                    MyVnExpress.updateUser(holder.user, activity);
                    TypeLogin.saveTypeLogin(activity, type);
                    EClick.trackingLoginAndRegister(activity, "login", holder.user.email);
                    VnExpress.trackingLoginSuccessGTM(activity, holder.user.id, type, TrackUtils.getPreviousView(getContext()));
                    // Posted as sticky, so a subscriber that registers later still receives the
                    // refresh.
                    EventBus.getDefault().postSticky(new EventBusRefreshLogin<>("ActivityMain.class", Boolean.TRUE));
                    NotifyManager.registerNotification(activity, true);
                    // The article is reloaded only while the host fragment has an adapter.
                    if (host != null && host.getAdapter() != null) {
                        host.reloadArticle();
                    }
                }
            }

            @Override
            public void onResponse(Object response, String message) {
                // The response is cast to UserHolder, so any other response type throws
                // ClassCastException.
                this.handleUser((UserHolder) response, message);
            }
        };
    }

    /**
     * Uses the shared LoginManager singleton and registers on the shared callback manager. Each
     * wall that is built registers a new callback there.
     */
    private void initFacebookLogin(final Activity activity) {
        facebookLoginManager = LoginManager.getInstance();
        facebookLoginManager.registerCallback(MyVnExpress.getCallbackManager(), new FacebookCallback() {

            private void handleFacebookResult(LoginResult loginResult) {
                try {
                    // The token lookup is inside the try, so any exception here, including one
                    // from a missing access token, ends in the retry toast rather than a crash.
                    String accessToken = loginResult.getAccessToken().getToken();
                    ApiAdapter.login(activity, LoginHolder.facebook(accessToken), createLoginCallback(activity, "Facebook"));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, "Có lỗi xảy ra, vui lòng thử lại!");
                }

            }

            @Override
            public void onCancel() {
                AppUtils.showToast(activity, "Lỗi đăng nhập!");
            }

            // Errors show the same toast as cancellation, so the user cannot tell the two apart.
            @Override
            public void onError(FacebookException error) {
                AppUtils.showToast(activity, "Lỗi đăng nhập!");
            }

            @Override
            public void onSuccess(Object o) {
                // The callback is declared without a type parameter, so the result arrives as
                // Object and is cast here.
                handleFacebookResult((LoginResult) o);
            }
        });
    }

    /**
     * Picks night or normal colours and drawables for every themed view. An exception part-way
     * through stops the remaining steps, so the later views keep their previous look.
     */
    private void applyTheme() {
        try {
            boolean isDarkTheme = ConfigUtils.isNightMode(context);
            if (isDarkTheme) {
                contentText.setTextColor(Color.parseColor("#B3FFFFFF"));
                contentText.setBackgroundColor(contentText.getContext().getColor(R.color.back_night_mode));
            } else {
                contentText.setTextColor(Color.parseColor("#343434"));
                contentText.setBackgroundColor(contentText.getContext().getColor(R.color.back_normal));
            }

            headerBackground.setBackgroundResource(isDarkTheme ? R.drawable.bg_gradient_register_premium_nm : R.drawable.bg_gradient_register_premium);
            // Đổi màu panel background
            panelBackground.setBackgroundColor(Color.parseColor(isDarkTheme ? "#292E33" : "#F7F7F7"));
            // Đổi màu line
            titleLine.setBackgroundColor(Color.parseColor(isDarkTheme ? "#DEFFFFFF" : "#222222"));
            topLine.setBackgroundColor(context.getColor(isDarkTheme ? R.color.line_nm : R.color.line));
            bottomLine.setBackgroundColor(context.getColor(isDarkTheme ? R.color.line_nm : R.color.line));

            titleText.setTextColor(context.getColor(isDarkTheme ? R.color.text_color_1_nm : R.color.text_color_2));

            benefitOne.setTextColor(context.getColor(isDarkTheme ? R.color.text_color_2_nm : R.color.text_color_2));
            benefitTwo.setTextColor(context.getColor(isDarkTheme ? R.color.text_color_2_nm : R.color.text_color_2));
            benefitThree.setTextColor(context.getColor(isDarkTheme ? R.color.text_color_2_nm : R.color.text_color_2));
            footnoteOne.setTextColor(context.getColor(isDarkTheme ? R.color.text_color_2_nm : R.color.text_color_2));

            benefitFour.setTextColor(context.getColor(isDarkTheme ? R.color.text_color_2_nm : R.color.text_color_2));
            benefitFive.setTextColor(context.getColor(isDarkTheme ? R.color.text_color_2_nm : R.color.text_color_2));
            footnoteTwo.setTextColor(context.getColor(isDarkTheme ? R.color.text_color_2_nm : R.color.text_color_2));

            // The email button gets a hint colour rather than a text colour.
            emailButton.setHintTextColor(context.getColor(isDarkTheme ? R.color.text_color_4_nm : R.color.text_color_3));
            termsText.setTextColor(context.getColor(isDarkTheme ? R.color.text_color_4_nm : R.color.text_color_4));

            googleButton.setBackgroundResource(isDarkTheme ? R.drawable.bg_button_corner_border_4px_white_nm : R.drawable.bg_button_corner_border_4px_white);
            facebookButton.setBackgroundResource(isDarkTheme ? R.drawable.bg_button_corner_border_4px_white_nm : R.drawable.bg_button_corner_border_4px_white);
            emailButton.setBackgroundResource(isDarkTheme ? R.drawable.bg_button_corner_border_4px_white_nm : R.drawable.bg_button_corner_border_4px_white);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
