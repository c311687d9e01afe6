/*
 * A vertical LinearLayout bar shown with an article. It inflates its layout, wires the back,
 * share, summary, more, next-article and comment controls, and styles them from design-token
 * lookups for day or night mode. Callers bind an Article through bindArticle or setArticle, and
 * later share and comment taps read that field. Comment taps go through CommentClickListener.
 * Writing a comment ends in openSentComment, which hands the article to the compose screen by a
 * sticky EventBus event and passes reply context as extras. Facebook login is registered at
 * construction when the host is a BaseActivity. Keyboard height changes arrive through
 * setKeyboardHeight and move the bar up by translation on the UI thread.
 */
package fo.vnexpress.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import app.article3.ArticleListener;
import app.article5.LayoutIds;
import app.article5.ViewIds;

import fo.vnexpress.detail.page.ActivitySentComment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshLogin;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.LoginHolder;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.track.TypeLogin;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TrackUtils;

import org.greenrobot.eventbus.EventBus;

public class CommentToolbarComponent extends LinearLayout {
    private ImageView nextIcon;
    private TextView nextArticleText;
    private LinearLayout moreView;
    private LinearLayout commentBadge;
    private ImageView moreIcon;
    private LinearLayout defaultLayout;
    private LinearLayout nextPageView;
    private ImageView shareIcon;
    private ImageView commentIcon;
    private ImageView hintArrow;
    private TextView commentCountView;
    private RelativeLayout hintLayout;
    private ImageView backIcon;
    private ImageView summaryIcon;
    private LinearLayout backView;
    private LinearLayout summaryView;
    private LinearLayout shareView;
    private LinearLayout summaryLayout;
    private LinearLayout barLayout;
    /**
     * Package-private so CommentClickListener can check its visibility before acting on a tap.
     */
    LinearLayout commentButton;
    private RelativeLayout commentBarLayout;
    private TextView hintTitle;
    private TextView hintBody;
    private ArticleListener toolbarListener;

    /**
     * Read by OpenCommentRunnable to set the host activity's isOpenedCommentDetail flag before
     * comments open.
     */
    boolean fromCommentDetail;
    /**
     * Package-private and may be null; the click listener, OpenCommentRunnable and the login
     * callbacks all read it at tap time rather than at bind time.
     */
    Article article;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int offset;
    private int count;
    private int commentCount;
    /**
     * The reply context (parentId, replyTo, replyToId) is copied into the compose screen's extras
     * by openSentComment. Each stays null until its setter is called.
     */
    private String parentId;
    private String replyTo;
    private String replyToId;
    private LinearLayout outerLayout;

    /**
     * Goes false whenever animateTranslation applies a new height, and back to true 1000 ms later.
     */
    private boolean isReady;
    /**
     * Last translation applied; animateTranslation ignores a request equal to this value.
     */
    private int keyboardHeight;
    private int lastHeight;

    /**
     * Chooses which hint copy updateHintText writes.
     */
    private boolean isVnExpressApp;

    private boolean isEnabled;
    private boolean isLoading;
    private boolean nightMode;
    /**
     * Facebook LoginManager registered in setupFacebookLogin. It stays null when the host is not a
     * BaseActivity, and becomes null again after releaseLoginManager.
     */
    private LoginManager loginManager;

    /**
     * This is the only constructor, so the view is built from XML attributes. The defaults are set
     * before initView runs, because initView reads and wires the rest of the state.
     */
    public CommentToolbarComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.offset = 0;
        this.count = 0;
        this.isReady = true;
        this.keyboardHeight = 0;
        this.lastHeight = 0;
        this.isEnabled = true;
        this.isLoading = false;
        initView(context);
    }

    public LinearLayout getViewBack() {
        return this.backView;
    }

    public LinearLayout getViewMore() {
        return this.moreView;
    }

    public LinearLayout getViewNextPage() {
        return this.nextPageView;
    }

    public LinearLayout getViewSumamry() {
        return this.summaryView;
    }

    /**
     * Stores the article. With no article or no summary, both the summary button and the summary
     * hint panel are hidden. With a summary, only the button is shown and summaryLayout keeps its
     * current visibility; applyHintStyle is what reveals it.
     */
    public void bindArticle(Article article) {
        this.article = article;
        if (article == null || article.summary == null) {
            this.summaryView.setVisibility(View.GONE);
            this.summaryLayout.setVisibility(View.GONE);
            return;
        }
        this.summaryView.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes setupFacebookLogin: it unregisters from the shared callback manager and then calls
     * destroy on the login helper. A second call does nothing because loginManager is nulled, and
     * any exception is only logged.
     */
    public void releaseLoginManager() {
        try {
            if (this.loginManager != null) {
                // If the shared callback manager is already gone, unregistering is skipped but
                // destroy still runs.
                if (MyVnExpress.getCallbackManager() != null) {
                    this.loginManager.unregisterCallback(MyVnExpress.getCallbackManager());
                }
                MyVnExpress.destroy();
                this.loginManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts the context to BaseActivity, so it throws for any other host. Logged-in users go
     * straight to the compose screen. Others get the comment login dialog with a LoginRunnable,
     * which shows the login screen and opens the compose screen after a successful result.
     */
    public void openComment() {
        BaseActivity activity = (BaseActivity) getContext();
        if (MyVnExpress.isLoggedIn(getContext())) {
            openSentComment(activity);
            return;
        }
        LoginDialog.loadDialogComment(getContext(), new LoginRunnable(this, activity), null);
    }

    /**
     * Applies token-based colours, sizes and margins to every control for the current day or night
     * mode. Each null view is skipped on its own, but any exception, such as an unparsable colour
     * string, stops the remaining styling and is only logged.
     */
    public void applyStyles() {
        try {
            boolean isNight = ConfigUtils.isNightMode(getContext());
            int marginMd = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.margin.md.$value");
            SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.xs.$value");
            int padding2Xs = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.2xs.$value");
            int padding4Xs = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.4xs.$value");
            String startColor = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNight ? "ColorDarkTokens" : "ColorLightTokens", "component.article-bar.gradient.mask.stop-000.$value");
            String endColor = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNight ? "ColorDarkTokens" : "ColorLightTokens", "component.article-bar.gradient.mask.stop-100.$value");
            // One top-to-bottom linear gradient from the stop-000 colour to the stop-100 colour is
            // shared by barLayout and outerLayout.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            if (this.barLayout != null) {
                this.barLayout.setBackground(gradientDrawable);
                // The bar height comes from the article-bar height token and is written into
                // barLayout's existing LinearLayout params.
                int heightBar = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "component.article-bar.height.$value");
                LayoutParams params = (LayoutParams) this.barLayout.getLayoutParams();
                if (params != null) {
                    params.height = heightBar;
                }
            }
            if (this.outerLayout != null) {
                this.outerLayout.setBackground(gradientDrawable);
            }
            if (this.backIcon != null) {
                SystemDesignUtils.setColorIcon(getContext(), this.backIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
                // The back, comment, summary, more and share buttons all get the same shape: the
                // surface.100 fill, the article-bar radius, the large button height for both
                // sizes, and a subdued border.
                SystemDesignUtils.setBackgroundViewShape(getContext(), this.backView, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "surface.100.$value", "component.article-bar.radii.$value", "component.button.height.lg.$value", "component.button.height.lg.$value", "border.subdued-lighter.$value", "border-weight.md.$value");
                SystemDesignUtils.setMarginView(this.backView, 0, 0, 0, marginMd);
            }
            if (this.commentIcon != null) {
                SystemDesignUtils.setColorIcon(getContext(), this.commentIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
                SystemDesignUtils.setBackgroundViewShape(getContext(), this.commentButton, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "surface.100.$value", "component.article-bar.radii.$value", "component.button.height.lg.$value", "component.button.height.lg.$value", "border.subdued-lighter.$value", "border-weight.md.$value");
                SystemDesignUtils.setMarginView(this.commentBarLayout, 0, 0, padding2Xs, padding2Xs);
            }
            if (this.summaryIcon != null) {
                SystemDesignUtils.setColorIcon(getContext(), this.summaryIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
                SystemDesignUtils.setBackgroundViewShape(getContext(), this.summaryView, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "surface.100.$value", "component.article-bar.radii.$value", "component.button.height.lg.$value", "component.button.height.lg.$value", "border.subdued-lighter.$value", "border-weight.md.$value");
            }
            if (this.moreIcon != null) {
                SystemDesignUtils.setColorIcon(getContext(), this.moreIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
                SystemDesignUtils.setBackgroundViewShape(getContext(), this.moreView, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "surface.100.$value", "component.article-bar.radii.$value", "component.button.height.lg.$value", "component.button.height.lg.$value", "border.subdued-lighter.$value", "border-weight.md.$value");
                SystemDesignUtils.setMarginView(this.moreView, 0, 0, marginMd, padding2Xs);
            }
            if (this.shareIcon != null) {
                SystemDesignUtils.setColorIcon(getContext(), this.shareIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
                SystemDesignUtils.setBackgroundViewShape(getContext(), this.shareView, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "surface.100.$value", "component.article-bar.radii.$value", "component.button.height.lg.$value", "component.button.height.lg.$value", "border.subdued-lighter.$value", "border-weight.md.$value");
            }
            if (this.nextPageView != null) {
                SystemDesignUtils.setMarginView(this.nextPageView, 0, 0, marginMd, 0);
                // Unlike the square buttons, the next-article pill gets a height token but an
                // empty width key.
                SystemDesignUtils.setBackgroundViewShape(getContext(), this.nextPageView, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "surface.100.$value", "component.article-bar.radii.$value", "component.button.height.lg.$value", "", "border.subdued-lighter.$value", "border-weight.md.$value");
                if (this.nextIcon != null) {
                    SystemDesignUtils.setColorIcon(getContext(), this.nextIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
                    SystemDesignUtils.setBackgroundViewShape(getContext(), this.nextIcon, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "icon.background.regular.$value", "", "", "", "", "");
                }
                String colorText = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNight ? "ColorDarkTokens" : "ColorLightTokens", "text.regular-lighter.$value");
                this.nextArticleText.setTextColor(Color.parseColor(colorText));
                SystemDesignUtils.setTextContentView(getContext(), this.nextArticleText, "microcopy.menu.next-article.$value");
                SystemDesignUtils.setStyleTextView(getContext(), this.nextArticleText, "TextStylesTokens", "microcopy.label.bold.xs.$value");
            }
            SystemDesignUtils.setBackgroundViewShape(getContext(), this.commentBadge, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "icon.background.accent.strong.rest.$value", "radii.md.$value", "", "");
            // A zero token value leaves the badge with its inflated padding.
            if (padding4Xs != 0) {
                this.commentBadge.setPadding(padding4Xs, padding4Xs, padding4Xs, padding4Xs);
            }
            String colorText2 = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNight ? "ColorDarkTokens" : "ColorLightTokens", "text.on-color.regular.$value");
            this.commentCountView.setTextColor(Color.parseColor(colorText2));
            SystemDesignUtils.setStyleTextViewNotZoom(getContext(), this.commentCountView, "TextStylesTokens", "microcopy.label.bold.xs.$value");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the signed-in user's avatar with Glide. The image is hidden when nobody is signed in,
     * or when avatarOriginal equals one fixed default URL. Errors are only logged.
     */
    public void loadAvatar() {
        try {
            ImageView avaImg = findViewById(ViewIds.avatar);
            if (avaImg != null) {
                User u = MyVnExpress.getUser(getContext());
                if (u == null) {
                    avaImg.setVisibility(View.GONE);
                } else if (u.avatarOriginal.equals("https://cdn.example/profile/i/v1/graphics/img_60x60.gif")) {
                    avaImg.setVisibility(View.GONE);
                } else {
                    avaImg.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(AppUtils.getUrl(u.avatarOriginal)).into(avaImg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: inflate and add the layout first, then create the login callback manager,
     * then look up child views by id, and finally wire the clicks. commentButton and commentBadge
     * are used immediately after lookup, so the layout has to contain them.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        this.nightMode = ConfigUtils.isNightMode(context);

        // Render layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the MATCH_PARENT params passed to addView decide its size.
        View layoutMain = inflater.inflate(LayoutIds.comment_toolbar, null);
        addView(layoutMain, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Creates the shared callback manager before setupFacebookLogin registers against it.
        MyVnExpress.initCallbackManager();

        this.isVnExpressApp = ConfigUtils.isVnExpressApp(context);

        // Setup facebook login
        if (context instanceof BaseActivity) {
            // Any other host type leaves loginManager null, and releaseLoginManager then does
            // nothing.
            setupFacebookLogin((BaseActivity) context);
        }
        this.outerLayout = findViewById(ViewIds.outer_layout);
        this.barLayout = findViewById(ViewIds.bar_layout);
        this.commentCountView = findViewById(ViewIds.comment_count);
        this.commentBadge = findViewById(ViewIds.comment_badge);
        this.defaultLayout = findViewById(ViewIds.default_layout);
        this.nextPageView = findViewById(ViewIds.next_page);
        this.shareView = findViewById(ViewIds.share);
        this.moreView = findViewById(ViewIds.more);
        this.summaryView = findViewById(ViewIds.summary);
        this.commentIcon = findViewById(ViewIds.comment_icon);
        this.shareIcon = findViewById(ViewIds.share_icon);
        this.backView = findViewById(ViewIds.back);
        this.commentBarLayout = findViewById(ViewIds.comment_bar);
        this.backIcon = findViewById(ViewIds.back_icon);
        this.hintArrow = findViewById(ViewIds.hint_arrow);
        this.hintLayout = findViewById(ViewIds.hint_layout);
        this.summaryLayout = findViewById(ViewIds.summary_layout);
        this.hintTitle = findViewById(ViewIds.hint_title);
        this.hintBody = findViewById(ViewIds.hint_body);
        this.commentButton = findViewById(ViewIds.comment_button);
        this.commentButton.setMinimumWidth(AppUtils.px2dp(44));
        this.moreIcon = findViewById(ViewIds.more_icon);
        this.summaryIcon = findViewById(ViewIds.summary_icon);
        this.nextIcon = findViewById(ViewIds.next_icon);
        this.nextArticleText = findViewById(ViewIds.next_article_text);
        this.commentBadge.setMinimumWidth(AppUtils.px2dp(16));

        // Share does nothing until an article is bound. After that, it passes the article to the
        // toolbar listener's onArticleReady (when a listener is set) and tracks the tap.
        this.shareView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (CommentToolbarComponent.this.article != null) {
                    if (CommentToolbarComponent.this.toolbarListener != null) {
                        CommentToolbarComponent.this.toolbarListener.onArticleReady(CommentToolbarComponent.this.article);
                    }
                    VnExpress.trackingArticleBottomToolbar(CommentToolbarComponent.this.getContext(), "" + CommentToolbarComponent.this.article.articleId, "share", "");
                }
            }
        });
        // The listener reaches back into this view for commentButton, article and
        // fromCommentDetail on every tap.
        this.commentButton.setOnClickListener(new CommentClickListener(this, context));
        updateHintText();
    }

    /**
     * Registers one callback on the shared LoginManager. On success, the Facebook access token is
     * exchanged through ApiAdapter.login, and createLoginCallback handles the reply. Cancel and
     * error only show a login-failure toast. An exception while reading the token or starting the
     * request shows a generic error toast.
     */
    private void setupFacebookLogin(final Activity activity) {
        this.loginManager = LoginManager.getInstance();
        this.loginManager.registerCallback(MyVnExpress.getCallbackManager(), new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult loginResult) {
                try {
                    String token = loginResult.getAccessToken().getToken();
                    ApiAdapter.login(CommentToolbarComponent.this.getContext(), LoginHolder.facebook(token), CommentToolbarComponent.this.createLoginCallback(activity, "Facebook"));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(CommentToolbarComponent.this.getContext(), "Có lỗi xảy ra, vui lòng thử lại!");
                }
            }

            public void onCancel() {
                AppUtils.showToast(CommentToolbarComponent.this.getContext(), "Lỗi đăng nhập!");
            }

            public void onError(FacebookException exception) {
                AppUtils.showToast(CommentToolbarComponent.this.getContext(), "Lỗi đăng nhập!");
            }
        });
    }

    /**
     * Builds the handler for the server's login reply. Nothing happens unless the holder, its user
     * and isSuccessful() are all present and true. On success it marks the user logged in, stores
     * the article for the compose screen, clears read data, saves the user and login type, sends
     * tracking, opens the compose screen, and asks the main screen to refresh.
     */
    private Callback createLoginCallback(Activity activity, final String typeLogin) {
        return new Callback() {
            public void handleLogin(UserHolder holder, String error) {
                if (holder != null && holder.user != null && holder.isSuccessful()) {
                    MyVnExpress.login(CommentToolbarComponent.this.getContext());
                    // Posted sticky and before startActivity, so the compose screen can still
                    // receive the article when it subscribes after starting.
                    EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", CommentToolbarComponent.this.article));
                    ReadUtils.clear(CommentToolbarComponent.this.getContext());
                    MyVnExpress.updateUser(holder.user, CommentToolbarComponent.this.getContext());
                    TypeLogin.saveTypeLogin(CommentToolbarComponent.this.getContext(), typeLogin);
                    EClick.trackingLoginAndRegister(CommentToolbarComponent.this.getContext(), "login", holder.user.email);
                    VnExpress.trackingLoginSuccessGTM(CommentToolbarComponent.this.getContext(), holder.user.id, typeLogin, TrackUtils.getPreviousView(CommentToolbarComponent.this.getContext()));
                    // Unlike openSentComment, this uses plain startActivity with no reply extras,
                    // so no COMMENT result comes back to the host.
                    Intent intent = new Intent(CommentToolbarComponent.this.getContext(), ActivitySentComment.class);
                    CommentToolbarComponent.this.getContext().startActivity(intent);
                    EventBus.getDefault().postSticky(new EventBusRefreshLogin<>("ActivityMain.class", Boolean.TRUE));
                    // The transition and the notification registration are skipped only when
                    // activity is null; every other step has already run.
                    if (activity != null) {
                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        NotifyManager.registerNotification(activity, true);
                    }
                }
            }

            // Forwards to handleLogin; the response is cast to UserHolder, so any other type
            // throws here.
            public void onResponse(Object resp, String error) {
                handleLogin((UserHolder) resp, error);
            }
        };
    }

    /**
     * Opens the compose screen for a result under CodeUtils.COMMENT. The article travels by sticky
     * event. The reply fields go as extras even when null. The title and the id go only when an
     * article is bound, with the id turned into a String by concatenation.
     */
    final void openSentComment(Activity activity) {
        EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", this.article));
        Bundle bnd = new Bundle();
        bnd.putString("parentId", this.parentId);
        bnd.putString("replyTo", this.replyTo);
        bnd.putString("replyToId", this.replyToId);
        Article article = this.article;
        if (article != null) {
            bnd.putString("titleArticle", article.title);
            bnd.putString("articleId", "" + this.article.articleId);
        }
        Intent i = new Intent(activity, ActivitySentComment.class);
        i.putExtras(bnd);
        activity.startActivityForResult(i, CodeUtils.COMMENT);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Moves the bar up by translation pixels so it sits above the keyboard. The work is posted to
     * the view's message queue, so it runs on the UI thread. For example, 600 sets translationY to
     * -600 and, with isCallback, reports true. A later 0 resets translationY to 0 and reports
     * false. Repeating the current height does nothing, and exceptions are only logged.
     */
    public void animateTranslation(final int translation, final boolean isCallback) {
        post(new Runnable() {
            public void run() {
                try {
                    if (translation != CommentToolbarComponent.this.keyboardHeight) {
                        // Every applied change posts its own 1000 ms timer that sets isReady back
                        // to true.
                        CommentToolbarComponent.this.isReady = false;
                        CommentToolbarComponent.this.postDelayed(new Runnable() {
                            public void run() {
                                CommentToolbarComponent.this.isReady = true;
                            }
                        }, 1000);
                        CommentToolbarComponent.this.keyboardHeight = translation;
                        CommentToolbarComponent.this.setTranslationY((float) (-translation));
                        CommentToolbarComponent.this.requestLayout();
                        if (isCallback && CommentToolbarComponent.this.toolbarListener != null) {
                            ArticleListener articleListener = CommentToolbarComponent.this.toolbarListener;
                            // Any positive height counts as the keyboard being shown; zero or a
                            // negative value counts as hidden.
                            boolean keyboardShown = true;
                            if (translation <= 0) {
                                keyboardShown = false;
                            }
                            articleListener.onRefresh(keyboardShown);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Returns false for every key without calling the superclass, so pre-IME key events are not
     * passed on to child views and are never consumed here.
     */
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        return false;
    }

    /**
     * Stores the article. The comment bar is hidden only when article.isComment is 0; a null
     * article, or any other value, keeps it visible.
     */
    public void setArticle(Article article) {
        this.article = article;
        if (article == null || article.isComment != 0) {
            this.commentBarLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.commentBarLayout.setVisibility(View.GONE);
    }

    private Runnable clickBoxRunnable;

    public void setClickBoxListener(Runnable listener) {
        this.clickBoxRunnable = listener;
    }

    /**
     * Badge and count are shown only for positive numbers. The text is set for any non-zero
     * number, so a negative count gets text but stays hidden.
     */
    public void setCommentNumber(int number) {
        try {
            this.commentCountView.setVisibility(number > 0 ? VISIBLE : GONE);
            this.commentBadge.setVisibility(number > 0 ? VISIBLE : GONE);
            this.commentCount = number;
            this.commentCountView.setText(number != 0 ? number + "" : "");
            // measure(0, 0) measures unconstrained (UNSPECIFIED), which gives the natural width of
            // the new text.
            this.commentCountView.measure(0, 0);
            int w = this.commentCountView.getMeasuredWidth();
            RelativeLayout.LayoutParams badgeLayout = (RelativeLayout.LayoutParams) this.commentBadge.getLayoutParams();
            // The margin changes only while px2dp(10) - w/2 is positive. For example, if px2dp(10)
            // is 30 and px2dp(12) is 36, text 20 wide gives 30 - 10 > 0, so the margin becomes 36
            // - 10 = 26. Text 60 or more wide leaves the previous margin in place.
            if (badgeLayout != null && AppUtils.px2dp(10) - (w / 2) > 0) {
                badgeLayout.rightMargin = AppUtils.px2dp(12) - (w / 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFromCommentDetail(boolean fromCommentDetail) {
        this.fromCommentDetail = fromCommentDetail;
    }

    /**
     * Always notifies the toolbar listener, because isCallback is passed as true.
     */
    public void setKeyboardHeight(int h) {
        animateTranslation(h, true);
    }

    public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityListener listener) {
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public void setReplyToId(String replyToId) {
        this.replyToId = replyToId;
    }

    /**
     * Swaps the default buttons for the next-article pill and back. It acts only when the pill is
     * in the opposite state, so repeated calls don't restart the fade. Each branch sets the final
     * visibility before starting the pill's fade.
     */
    public void setShowHideSlidePageNextView(boolean isShow) {
        try {
            if (isShow) {
                View view = this.nextPageView;
                if (view != null && view.getVisibility() == GONE) {
                    this.nextPageView.setVisibility(VISIBLE);
                    this.defaultLayout.setVisibility(GONE);
                    AnimationManager.startFadeInAnimation(this.nextPageView);
                }
            } else {
                View view = this.nextPageView;
                if (view != null && view.getVisibility() == VISIBLE) {
                    this.nextPageView.setVisibility(GONE);
                    this.defaultLayout.setVisibility(VISIBLE);
                    AnimationManager.startFadeOutAnimation(this.nextPageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setToolbarListener(ArticleListener listener) {
        this.toolbarListener = listener;
    }

    /**
     * Writes the localized hint copy when isVnExpressApp is set, otherwise the English copy. Null
     * text views are skipped.
     */
    public void updateHintText() {
        try {
            if (this.isVnExpressApp) {
                if (this.hintTitle != null) {
                    this.hintTitle.setText("Bấm và giữ");
                }
                if (this.hintBody != null) {
                    this.hintBody.setText("Bấm và giữ để xem thêm tùy chọn điều hướng.");
                    return;
                }
                return;
            }
            if (this.hintTitle != null) {
                this.hintTitle.setText("Tap and hold");
            }
            if (this.hintBody != null) {
                this.hintBody.setText("Tap and hold to see more navigation options.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions the hint arrow from the right edge.
     */
    public void applyHintStyle() {
        try {
            ConfigUtils.isNightMode(getContext());
            int marginMd = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.margin.md.$value");
            int padding2Xs = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.2xs.$value");
            int heightBar = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "component.article-bar.height.$value");
            int heightButton = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "component.button.height.lg.$value");
            // These token texts overwrite whatever updateHintText set, so whichever method runs
            // last decides the shown copy.
            SystemDesignUtils.setTextContentView(getContext(), this.hintTitle, "microcopy.alert.hint.summary.title.$value");
            SystemDesignUtils.setTextContentView(getContext(), this.hintBody, "microcopy.alert.hint.summary.body.$value");
            LayoutParams resizeLayout = (LayoutParams) this.hintArrow.getLayoutParams();
            if (resizeLayout != null) {
                resizeLayout.gravity = Gravity.RIGHT;
                // The offset is the md margin plus three 2xs gaps, three button heights and half a
                // button, minus px2dp(6). For example, md 16, 2xs 4, button 40 and px2dp(6) of 6
                // give 16 + 12 + 120 + 20 - 6 = 162.
                resizeLayout.rightMargin = (marginMd + (padding2Xs * 3)) + (heightButton * 3) + (heightButton / 2) - AppUtils.px2dp(6);
            }
            // Reveals the summary hint panel and sizes it to the bar height plus one 2xs gap.
            // bindArticle hides it again for an article without a summary.
            this.summaryLayout.setVisibility(View.VISIBLE);
            LayoutParams heightLayout = (LayoutParams) this.summaryLayout.getLayoutParams();
            if (heightLayout != null) {
                heightLayout.height = padding2Xs + heightBar;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Declares no methods; it serves only as the parameter type of
     * setOnSoftKeyboardVisibilityChangeListener.
     */
    public interface SoftKeyboardVisibilityListener {
    }
}
