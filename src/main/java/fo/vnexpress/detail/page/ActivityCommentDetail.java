/*
 * Shows an article's comment thread in a WebView with pull-to-refresh and a comment toolbar; if
 * the launch URL parses as a single comment reply, it instead shows that reply in a side panel and
 * opens input right away. onCreate reads the article JSON and the URL from the intent extras and
 * wires up the refresh header, toolbar and WebViewClient. It then either shows the reply panel or
 * loads the URL after adjusting its night_mode, screen and required_login parameters. The
 * WebViewClient intercepts navigation: refresh and noload links reload the stored URL,
 * comment-service links open the reply composer (after login when needed), and other links open in
 * a separate web view screen. The url field is null only in reply-only mode, and onBackPressed
 * uses that to decide whether to slide the panel away or leave the screen. Sticky EventBus events
 * for the podcast mini player are received between onStart and onStop, and each handler removes
 * its event after running.
 */
package fo.vnexpress.detail.page;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import fo.vnexpress.detail.view.CommentToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ApiExtraConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.listener.ProgressListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.SimpleArticle;
import fpt.vnexpress.core.model.detail.CommentReply;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.model.eventbus.EventBusBackFromCommentDetail;
import fpt.vnexpress.core.model.eventbus.EventBusCloseCommentDetail;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.Progress;

import app.article3.ArticleListener;
import app.article5.DrawableRes;
import app.article5.LayoutIds;
import app.article5.ViewIds;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.base.DrawableResourceIds;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity passes itself to the comment toolbar as its listener; onRefresh(boolean), onClosed,
 * onArticleReady and onBackPress are the callbacks it overrides.
 */
public class ActivityCommentDetail extends BaseActivity implements ArticleListener, ProgressListener {

    private WebView webView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    private TextView titleView, marqueeView;
    private LinearLayout headerLayout;
    private View marqueeContainer, navBackground;
    private CommentToolbar toolbar;
    private LinearLayout contentLayout;
    private Article article;
    private String url;
    private TextView contentView;
    private ImageView avatarView;
    private TextView nameView;
    private View replyPanel;
    /**
     * Set to true when the launch URL is a single reply and to false once the thread URL has been
     * handed to the WebView.
     */
    private boolean replyMode = true;
    /**
     * Display name of the comment being replied to, or an empty string when the parsed reply has
     * no name. It is passed back to the toolbar on every intercepted navigation and on every load
     * error.
     */
    private String replyTo;
    private View coverView;
    /**
     * Filled by checkNavigationBar with the height the base class reports.
     */
    private int navigationBarHeight;
    /**
     * True while the comment input or keyboard counts as open. The back-key listener reads it to
     * decide whether to lock the input, and onRefresh, showToolbarDelayed and the panel slide-out
     * update it.
     */
    private boolean keyboardOpen = false;

    /**
     * Installs a layout listener that detects the soft keyboard by comparing the root view height
     * with the visible window frame. It does nothing unless the reply panel is already visible.
     */
    private void addKeyboardVisibilityListener() {
        if (replyPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        replyPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int minKeyboardDp = 100;
            // The threshold is 148dp. At a display density of 2.0 that is 296px, so a keyboard
            // covering 700px counts as open and a 120px navigation bar alone does not.
            private final int keyboardThresholdDp = minKeyboardDp + 48; // 48dp
            private boolean wasOpen;
            private final Rect visibleFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                int thresholdPx = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, keyboardThresholdDp,
                        replyPanel.getResources().getDisplayMetrics()
                );
                replyPanel.getWindowVisibleDisplayFrame(visibleFrame);
                // The difference covers the keyboard and any system bars outside the visible
                // frame, which is why the threshold adds 48dp on top of the 100dp minimum.
                int heightDiff = replyPanel.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
                boolean isOpen = heightDiff >= thresholdPx;

                // wasOpen starts false, so layout passes that find the keyboard still closed
                // return here; only a change of state goes further.
                if (isOpen == wasOpen) {
                    return;
                }
                wasOpen = isOpen;
                if (isOpen) {
                    keyboardOpen = true;
                } else {
                    keyboardOpen = false;
                    onBackPressed();
                }
                // The listener removes itself after the first change it detects, so each call to
                // addKeyboardVisibilityListener reports at most one transition.
                replyPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * If the current podcast is a summary article and is playing, calls
     * setVolumeInCreaseOrDecrease(false) at once, then pauses the player one second later. Any
     * exception is printed and ignored.
     */
    private void pausePodcastIfSummary() {
        try {
            if(getCurrentPodcast() != null && getCurrentPodcast().isSummaryArticle() && getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                getAudioPlayer().setVolumeInCreaseOrDecrease(false);
                // The WebView's postDelayed serves as a main-thread timer here. The one-second
                // delay runs between the volume call and the pause.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checks again because playback may have stopped or the player may have
                        // been released during the delay.
                        if(getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                            getAudioPlayer().pause();
                            getPodcastsMiniPlayer().setIconPlay();
                        }
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the reply panel from a parsed reply, points the toolbar at that reply as the target,
     * and slides the panel to offset zero. Errors are printed and the panel is left as it was.
     */
    private void showReply(CommentReply reply) {
        try {
            toolbar.setOnlyComment(true);
            toolbar.hideSoftKeyboard(this);

            // A reply id is sent only for a nested comment. For example, parentId 10 with
            // commentId 25 gives "25", while parentId 10 with commentId 10 (a top-level comment)
            // gives null.
            toolbar.setReplyToId(reply.parentId != reply.commentId ? (reply.commentId + "") : null);
            toolbar.setReplyTo(replyTo);
            toolbar.setParentId(reply.parentId + "");

            // The content is rendered as HTML, so markup from the comment service shows as
            // formatted text.
            contentView.setText(Html.fromHtml(reply.content));
            nameView.setText(Html.fromHtml(reply.fullName != null ? reply.fullName : ""));
            // The avatar is loaded only when the URL is non-empty; otherwise the image view keeps
            // whatever it showed before.
            if (reply.avatar != null && reply.avatar.length() > 0) {
                Glide.with(this).load(AppUtils.getUrl(reply.avatar)).into(avatarView);
            }

            replyPanel.setVisibility(View.VISIBLE);
            // Moves the panel back to offset zero from wherever it was pushed. onBackPressed and
            // the thread-mode setup push it one screen width to the right.
            replyPanel.animate().translationX(0).withEndAction(null).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches this screen with request code 3. The extra keys "12_extra_data" (article JSON) and
     * "13_extra_url" must match the keys onCreate reads.
     */
    public static void start2(Activity activity, SimpleArticle article, String url) {
        Intent it = new Intent(activity, ActivityCommentDetail.class);
        it.putExtra("12_extra_data", AppUtils.GSON.toJson(article));
        it.putExtra("13_extra_url", url);
        activity.startActivityForResult(it, 3);
    }

    /**
     * Waits 200ms, then marks the input as open and starts voice input on the toolbar. The new
     * Handler binds to the calling thread's Looper, so this must be called from a thread that has
     * one, such as the main thread.
     */
    private void showToolbarDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyboardOpen = true;
                toolbar.startVoiceInput();
            }
        }, 200);
    }

    /**
     * Reports a "Comment" screen view and a general tracking event. Exceptions are swallowed so
     * that a tracking failure never interrupts the UI. It is called from onResume and after the
     * reply composer is opened.
     */
    private void trackScreenView() {
        try {
            VnExpress.refreshViewScreen(this, "Comment", TrackUtils.getVnSourceTracking(this), "", "");
            VnExpress.trackingGeneral(this, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the dimming cover view that sits over the thread while the comment box is
     * active.
     */
    @Override
    public void onRefresh(boolean opened) {
        if (opened) {
            // Fades in only when the cover is GONE, so repeated open calls do not restart the
            // animation or replace the click listener.
            if (coverView.getVisibility() == View.GONE) {
                keyboardOpen = true;
                coverView.setAlpha(0);
                coverView.setVisibility(View.VISIBLE);
                coverView.animate().alpha(1).withEndAction(null).start();
                coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the cover locks the comment input, but only once the toolbar
                        // layout is ready and no speech input is running.
                        if (toolbar.isLayoutReady() && !toolbar.isSpeechActive()) {
                            toolbar.lockCommentInput();
                        }
                    }
                });
            }
        } else if (coverView.getVisibility() == View.VISIBLE && !toolbar.isSpeechActive()) {
            // Fades out only when speech input is idle; while speech is running the cover stays
            // up.
            coverView.animate().alpha(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    try {
                        coverView.setVisibility(View.GONE);
                        // Speech may have started during the fade, so the cover is brought back in
                        // that case before the keyboard is hidden.
                        if (toolbar.isSpeechActive()) {
                            coverView.setAlpha(0);
                            coverView.setVisibility(View.VISIBLE);
                            coverView.animate().alpha(1).withEndAction(null).start();
                        }
                        toolbar.hideSoftKeyboard(ActivityCommentDetail.this);
                        toolbar.unlockCommentInput();
                        keyboardOpen = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClosed() {
    }

    @Override
    protected void checkNavigationBar(int height) {
        // Stores the height the base class reports in navigationBarHeight.
        navigationBarHeight = height;
    }

    /**
     * Applies the status-bar theme and then recolours views for night or day mode.
     */
    @Override
    protected void refreshTheme() {
        setTheme(R.style.AppThemeStatusBarPrimary);
        if (ConfigUtils.isNightMode(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            setBackgroundColor(ViewIds.content_layout, getColor(R.color.bg_statusbar_navibar_nm));
            setBackgroundColor(ViewIds.page_background, getColor(R.color.back_night_mode));
            setBackgroundColor(ViewIds.dark_background, VnExpress.DARK_COLOR);
            setBackgroundColor(ViewIds.reply_panel, Color.parseColor("#212121"));
            setTextColor(ViewIds.reply_name, Color.WHITE);
            setTextColor(ViewIds.reply_content, Color.parseColor("#E4E4E4"));
            setTextColor(ViewIds.header_title, Color.parseColor("#ffffff"));
            // These fields are checked for null so the method skips any view that has not been
            // looked up yet.
            if (marqueeContainer != null) {
                marqueeContainer.setBackground(this.getDrawable(DrawableRes.sub_title_dark));
            }
            if (navBackground != null) {
                navBackground.setBackground(this.getDrawable(DrawableResourceIds.back_nav_dark));
            }
            if (headerLayout != null) {
                headerLayout.setBackgroundColor(getColor(R.color.back_night_mode));
            }
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor("#99FFFFFF"));
            }
            if (marqueeView != null) {
                marqueeView.setTextColor(Color.parseColor("#99FFFFFF"));
            }
        } else {
            // Day mode sets only the content background; every other view keeps the colours from
            // its layout.
            setBackgroundColor(ViewIds.content_layout, getColor(R.color.back_normal));
        }
    }

    @Override
    public void onArticleReady(Article item) {

    }

    /**
     * Measures the title against the screen width left over beside the subtitle, and shows the
     * marquee container only when the title does not fit. It expects a non-null subTitle; an empty
     * string hides the subtitle and counts as zero width.
     */
    public void setMarqueeText(String subTitle) {
        try {
            titleView.setPadding(AppUtils.px2dp(20.0), 0, AppUtils.px2dp(20.0), 0);
            // measure(0, 0) uses UNSPECIFIED for both dimensions, so the measured width is the
            // full single-line text width plus padding, not clipped to the screen.
            titleView.measure(0, 0);

            marqueeView.setText(subTitle);
            if (!subTitle.equals("")) {
                marqueeView.setVisibility(View.VISIBLE);
            } else {
                marqueeView.setVisibility(View.GONE);
            }
            marqueeView.measure(0, 0);

            int textTitleWidth = titleView.getMeasuredWidth();
            int textSubTitleWidth = (subTitle.equals("") ? 0 : marqueeView.getMeasuredWidth());
            // For example, a 1080px screen with a 300px subtitle leaves 780px for the title.
            int availableWidth = (int) AppUtils.getScreenWidth() - textSubTitleWidth;

            long duration;
            double screenSize = AppUtils.getScreenWidth();
            // Widths are in pixels. On a 1080px screen the limit is 1620, so a 1500px title gets
            // 8000ms and a 1900px title gets 12000ms. Whenever a subtitle is present, 5000ms is
            // used instead.
            if (textTitleWidth <= (screenSize + (screenSize / 2))) {
                duration = 8000;
            } else {
                duration = 12000;
            }
            // The shift is the overflow: a 1000px title with 780px available moves 220px to the
            // left and, in REVERSE mode, back again.
            TranslateAnimation scrollAnimation = new TranslateAnimation(0, -(textTitleWidth - availableWidth), 0, 0);
            scrollAnimation.setDuration(!subTitle.equals("") ? 5000 : duration);
            scrollAnimation.setRepeatCount(Animation.INFINITE);
            scrollAnimation.setRepeatMode(Animation.REVERSE);
            scrollAnimation.setFillAfter(false);
            // The container's left margin is availableWidth minus AppUtils.px2dp(40.0), which
            // places it at the edge of the space left for the title.
            if (textTitleWidth > availableWidth) {
                marqueeContainer.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) marqueeContainer.getLayoutParams();
                if (lp != null) {
                    lp.setMargins(availableWidth - AppUtils.px2dp(40.0), 0, 0, 0);
                }
            } else {
                marqueeContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from the comment screen shows the review-info snackbar.
        if (resultCode == RESULT_OK && requestCode == CodeUtils.COMMENT) {
            AppMessageUtils
                    .showAlertMessage(ActivityCommentDetail.this, SystemDesignUtils.getMessageReviewComment(ActivityCommentDetail.this, SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/info/review-comment")), "comment_info", "snackbar_type_info", true);
        }
        // Every result, including the comment result, is then forwarded to the callback manager
        // when one exists.
        if (MyVnExpress.getCallbackManager() == null) return;
        MyVnExpress.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPress() {
        // Sends toolbar back requests through onBackPressed, so they follow the same three-way
        // rules.
        onBackPressed();
    }

    @Override
    protected void onChangeStatusBar() {
        try {
            AppUtils.setStatusBarColor(this);
            if (!ConfigUtils.isNightMode(this)) {
                // setSystemUiVisibility replaces the whole flag set. Day mode asks for light
                // status and navigation bars; night mode keeps only the light navigation bar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            // With ADJUST_PAN the window is panned, not resized, when the keyboard appears; the
            // visible display frame still shrinks, which the keyboard listener relies on.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_comment_detail);
        // Portrait is locked on every API level except 26. On Android 8.0, requesting a fixed
        // orientation throws for translucent or floating activities.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        loadAfterInit();
        titleView = (TextView) findViewById(ViewIds.title);
        marqueeView = (TextView) findViewById(ViewIds.subtitle);
        headerLayout = (LinearLayout) findViewById(ViewIds.header);
        marqueeContainer = findViewById(ViewIds.marquee_container);
        navBackground = findViewById(ViewIds.nav_background);

        refreshLayout = findViewById(ViewIds.refresh_layout);
        webView = (WebView) findViewById(ViewIds.web_view);

        toolbar = (CommentToolbar) findViewById(ViewIds.comment_toolbar);
        contentView = (TextView) findViewById(ViewIds.reply_content);
        avatarView = (ImageView) findViewById(ViewIds.reply_avatar);
        nameView = (TextView) findViewById(ViewIds.reply_name);
        replyPanel = findViewById(ViewIds.reply_panel);
        coverView = findViewById(ViewIds.cover_view);

        refreshLayout.setEnableLoadMore(false);
        // The header is kept in refreshHeader so that onPageFinished can switch it to its finished
        // state later.
        refreshLayout.setRefreshHeader(refreshHeader = new ClassicsHeader(this).setLastUpdateText(""));
        RefreshUtils.setClassicsHeaderAppInternational(this, refreshHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the url field as adjusted below (night_mode, screen
                // parameters), not the raw URL from the intent.
                webView.loadUrl(url);
            }
        });

        toolbar.setCoverView(coverView);
        toolbar.showCommentBox();
        toolbar.setToolbarListener(this);
        (toolbar.findViewById(ViewIds.back_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        (toolbar.findViewById(ViewIds.back_button)).setVisibility(View.VISIBLE);
        contentLayout = (LinearLayout) findViewById(ViewIds.content_layout);

        // Making the WebView focusable in touch mode and requesting focus lets text fields in the
        // page receive keyboard input.
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(false);
        // The offline HTML is read once from a raw resource and captured by the client's error
        // handlers.
        final String noLoadHtml = AppUtils.getRawData(this, R.raw.comment_noload);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(true);
        // Adds five points to the user's web text zoom; for example, 100 becomes 105 percent.
        settings.setTextZoom(FontSizeUtils.getWebTextZoom(this) + 5);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the refresh spinner and closes the progress dialog opened in onCreate, then
                // injects script that adds 24px of top padding to the page body.
                refreshLayout.finishRefresh();
                RefreshUtils.setClassicsHeaderFinish(ActivityCommentDetail.this, refreshHeader);
                Progress.close();
                webView.loadUrl("javascript:(function(){ document.body.style.paddingTop = '24px'})();");
            }

            // Returns true on every path, so any URL that reaches it is intercepted.
            // Comment-service URLs containing "commentdetail" open the reply composer, other
            // comment-service URLs are swallowed, and all other URLs open in ActivityWebView.
            boolean handleCommentUrl(String url) {
                String prefixUrl = getString(R.string.base_usi_saas);
                ApiExtraConfig apiExtraConfig = DynamicConfig.getApiExtraConfig(ActivityCommentDetail.this);
                if (apiExtraConfig != null) {
                    // The prefix comes from the string resource unless the dynamic config supplies
                    // a non-empty override.
                    if (apiExtraConfig.domain_prefix_usi_saas != null && !apiExtraConfig.domain_prefix_usi_saas.equals("")) {
                        prefixUrl = apiExtraConfig.domain_prefix_usi_saas;
                    }
                }
                if (url.startsWith(prefixUrl)) {
                    if (url.contains("commentdetail")) {
                        try {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Parses the tapped link, which is the url parameter of
                                        // this method, not the page URL field. A link that does
                                        // not parse does nothing.
                                        CommentReply reply = CommentReply.parseFromUrl(url);
                                        if (reply == null) return;
                                        replyTo = (reply.fullName != null ? reply.fullName : "");
                                        // The article is posted as a sticky event before the
                                        // activity starts, so it is already waiting when the
                                        // composer screen registers.
                                        EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", article));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("parentId", reply.parentId + "");
                                        bundle.putString("comment_content", reply.content);
                                        bundle.putString("replyTo", replyTo);
                                        // The same nesting rule as in showReply: a reply id is set
                                        // only when commentId differs from parentId.
                                        bundle.putString("replyToId", reply.parentId != reply.commentId ? (reply.commentId + "") : null);
                                        bundle.putString("replyAvatar", reply.avatar);
                                        bundle.putString("replyPublishTime", reply.publish_time);
                                        bundle.putString("commentId", reply.commentId + "");
                                        bundle.putString("titleArticle", reply.titleArticle);
                                        bundle.putString("articleId", reply.articleId + "");

                                        Intent it = new Intent(get(), ActivitySentComment.class);
                                        it.putExtras(bundle);
                                        startActivity(it);
                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                        trackScreenView();
                                        // After launching the composer, this screen still
                                        // schedules voice input on its own toolbar 200ms later.
                                        showToolbarDelayed();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            // A logged-in user gets the composer at once. Otherwise the login
                            // dialog's action installs a result callback and opens the login
                            // screen, and the composer runs only on a successful LOGIN result.
                            if (MyVnExpress.isLoggedIn(get())) {
                                runnable.run();
                            } else {
                                LoginDialog.loadDialogComment(ActivityCommentDetail.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        setCallback(new ActivityCallback() {
                                            @Override
                                            public void onCallback(int requestCode, int resultCode) {
                                                if (requestCode == CodeUtils.LOGIN && resultCode == RESULT_OK) {
                                                    runnable.run();
                                                }
                                                // The callback is cleared after any result, so a
                                                // later result cannot open the composer a second
                                                // time.
                                                setCallback(null);
                                            }
                                        });
                                        ActivityLogin.show(ActivityCommentDetail.this);
                                    }
                                }, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                ActivityWebView.show(get(), url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For every non-null URL, the toolbar is reset to an article-level comment and the
                // WebView is set to wrap its content with top padding, before the URL is routed.
                boolean intercepted = false;
                if (url != null) {
                    try {
                        toolbar.setReplyToId(null);
                        toolbar.setReplyTo(replyTo);
                        toolbar.setParentId(null);
                        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.setPadding(0, AppUtils.px2dp(50.0), 0, 0);
                        view.requestLayout();
                        if (url.startsWith("http://refresh")) {
                            webView.loadUrl(ActivityCommentDetail.this.url);
                            intercepted = true;
                        } else if (url.contains("noload")) {
                            webView.loadUrl(ActivityCommentDetail.this.url);
                            intercepted = true;
                        } else if (handleCommentUrl(url)) {
                            // handleCommentUrl has already dealt with the link, so any load in
                            // progress is stopped.
                            webView.stopLoading();
                            intercepted = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returns false, letting the WebView load the URL itself, only when url is null or
                // an exception was thrown before a branch set intercepted.
                return intercepted;
            }

            // This overload is also called for failed subresources, so only a main-frame failure
            // replaces the page with the bundled offline HTML.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                try {
                    toolbar.setReplyToId(null);
                    toolbar.setReplyTo(replyTo);
                    toolbar.setParentId(null);
                    // Replaces the page with the offline HTML as base64 without padding.
                    // String.getBytes uses the platform default charset, which is UTF-8 on Android
                    // and matches the declared charset.
                    webView.loadData(android.util.Base64.encodeToString(noLoadHtml.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // WebView calls this overload on releases before API 23; later releases call the
            // overload above instead. This one therefore has no main-frame check and replaces the
            // page on any error it receives.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    toolbar.setReplyToId(null);
                    toolbar.setReplyTo(replyTo);
                    toolbar.setParentId(null);
                    webView.loadData(android.util.Base64.encodeToString(noLoadHtml.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            if (getIntent().getExtras() != null) {
                String json = getIntent().getExtras().getString("12_extra_data", null);
                if (json != null) {
                    // Without the JSON extra, article stays null and the toolbar receives null.
                    article = AppUtils.GSON.fromJson(json, Article.class);
                }
                toolbar.setArticle(article);
                url = getIntent().getExtras().getString("13_extra_url");
                if (article != null) {
                    ((TextView) findViewById(ViewIds.title)).setText(article.title);
                    String subTitle = "";
                    if (article.getAuthor() != null) {
                        // A subtitle is shown only for perspective articles that have an author;
                        // every other case passes "" and hides it.
                        if (article.isPerspective()) {
                            subTitle = article.getAuthor().authorName;
                        }
                    }
                    setMarqueeText(subTitle);
                }

                // Whether the URL parses as a single reply decides between reply-only mode and
                // thread mode.
                CommentReply reply = CommentReply.parseFromUrl(url);

                if (reply != null) {
                    // Clearing url marks reply-only mode; onBackPressed then leaves the screen
                    // instead of sliding the panel away.
                    url = null;
                    replyMode = true;

                    showReply(reply);
                    showToolbarDelayed();
                } else {
                    // In thread mode the reply panel starts one screen width to the right, off
                    // screen, ready to slide in.
                    replyPanel.setTranslationX((int) AppUtils.getScreenWidth());
                    Progress.open(this);

                    // Forces night_mode to match the app theme. In night mode,
                    // "...?id=5&night_mode=0" becomes "...&night_mode=1" and "...?id=5" becomes
                    // "...?id=5&night_mode=1". Appending with "&" assumes the URL already has a
                    // query string.
                    if (ConfigUtils.isNightMode(this)) {
                        if (!url.contains("night_mode=1")) {
                            if (url.contains("night_mode=0")) {
                                url = url.replace("night_mode=0", "night_mode=1");
                            } else {
                                url += "&night_mode=1";
                            }
                        }
                    } else {
                        if (!url.contains("night_mode=0")) {
                            if (url.contains("night_mode=1")) {
                                url = url.replace("night_mode=1", "night_mode=0");
                            } else {
                                url += "&night_mode=0";
                            }
                        }
                    }

                    // For a signed-in user the page is asked for standalone mode and the
                    // "&required_login=1" parameter is removed.
                    if (MyVnExpress.getUser(this) != null) {
                        url += "&screen=standalone";
                        if (url.contains("&required_login=1")) {
                            url = url.replace("&required_login=1", "");
                        }
                    }
                    webView.loadUrl(url);
                    replyMode = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The theme is applied after the views are looked up, so the null-checked fields are set
        // by then.
        refreshTheme();
        validateFonts();
        BreakersSlabFontUtils.validateFonts(titleView);

        // Tapping the toolbar's comment box shows the cover through onRefresh(true).
        toolbar.setClickBoxListener(new Runnable() {
            @Override
            public void run() {
                onRefresh(true);
            }
        });

        // Acts only if the reply panel is visible at this point.
        addKeyboardVisibilityListener();

        toolbar.setOnSoftKeyboardVisibilityChangeListener(new CommentToolbar.SoftKeyboardListener() {
            @Override
            public void onBackKey() {
                // The back key locks and resets the input only while keyboardOpen is true;
                // otherwise it leaves the input as it is.
                if (keyboardOpen) {
                    toolbar.lockCommentInput();
                    toolbar.resetInputState();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // There are three cases. Active speech input is reset and the screen stays. A visible
        // reply panel in thread mode slides off to the right. Any other case notifies the podcast
        // screen and finishes.
        if (toolbar.isSpeechActive()) {
            toolbar.resetInputState();
        } else if (replyPanel.getVisibility() == View.VISIBLE && url != null) {
            toolbar.lockCommentInput();
            toolbar.resetInputState();

            // The cover colour is changed before the slide so the thread underneath is dimmed
            // during the animation.
            coverView.setBackgroundColor(getColor(R.color.blur_dark_XX));
            replyPanel.animate()
                    .translationX((int) AppUtils.getScreenWidth())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Once the panel is off screen it is hidden and the plain comment box
                            // returns.
                            keyboardOpen = false;
                            replyPanel.setVisibility(View.GONE);
                            toolbar.showCommentBox();
                        }
                    })
                    .start();
        } else {
            // The sticky event is addressed to the podcast detail screen, so it arrives even if
            // that screen registers later.
            EventBus.getDefault().postSticky(new EventBusBackFromCommentDetail<>("PodcastDetailActivity.class", true));
            VideoUtils.savePlayVideo(this, true);
            super.onBackPressed();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(EventBusEndPodcast eventBusEndPodcast) {
        if (eventBusEndPodcast.isTarget("ActivityCommentDetail.class")) {
            // When auto-next is off or the last episode has ended, the mini player switches to the
            // replay icon one second later.
            if (!PodcastUtils.isAutoNext(this) || PodcastUtils.getPodcastIsEndEpisode(this)) {
                getPodcastsMiniPlayer().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPodcastsMiniPlayer().getIconPlay().setImageDrawable(getDrawable(R.drawable.ic_mini_replay));
                    }
                }, 1000);
            }

        }
        // The sticky event is removed whether or not it targeted this screen, so it is consumed
        // only once.
        EventBus.getDefault().removeStickyEvent(eventBusEndPodcast);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFinishActivity(EventBusCloseCommentDetail eventBusCloseCommentDetail) {
        // Any Boolean payload, true or false, closes the screen through the normal back rules.
        if (eventBusCloseCommentDetail.isTarget("ActivityCommentDetail.class") && eventBusCloseCommentDetail.data instanceof Boolean) {
            onBackPressed();
        }
        EventBus.getDefault().removeStickyEvent(eventBusCloseCommentDetail);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer eventBusHidePodcastMiniPlayer) {
        if (eventBusHidePodcastMiniPlayer.isTarget("ActivityCommentDetail.class")) {
            // Hides the mini player only when the payload is a Boolean and the player is currently
            // visible.
            if (eventBusHidePodcastMiniPlayer.data instanceof Boolean && getPodcastsMiniPlayer().getVisibility() == View.VISIBLE) {
                getPodcastsMiniPlayer().setVisibility(View.GONE);
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusHidePodcastMiniPlayer);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast eventBusNextPodcast) {
        if (eventBusNextPodcast.isTarget("ActivityCommentDetail.class")) {
            // && binds tighter than ||, so this reads as (auto-next on and not the last episode)
            // or (the current podcast is a summary). A summary refreshes even with auto-next off.
            if (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this) || (getCurrentPodcast() != null && getCurrentPodcast().isSummaryArticle())) {
                getPodcastsMiniPlayer().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the one-second delay, the mini player is refreshed only if audio
                        // is still playing.
                        if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                            getPodcastsMiniPlayer().setDataPodcastMini(getCurrentPodcast());
                            getPodcastsMiniPlayer().setIconPlay();
                            getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                        }
                    }
                }, 1000);
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusNextPodcast);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreenView();
        registerNetworkCallback(true);
        setCurrentActivityName(ActivityType.COMMENT_DETAIL_ACTIVITY);
        BaseActivity.setScreenName("detail_comment_screen");
        // When a player exists and checkResetAudio returns false, the mini player is filled from
        // the current podcast and shown; a summary article is then paused. Otherwise the mini
        // player is hidden.
        if (getAudioPlayer() != null && !getAudioPlayer().checkResetAudio()) {
            Article article = getCurrentPodcast();
            getPodcastsMiniPlayer().setDataPodcastMini(article);
            getPodcastsMiniPlayer().setIconPlay();
            getPodcastsMiniPlayer().setAudioPlayer(getAudioPlayer());
            getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
            onShowPodcastMiniplayer();
            if (article != null && article.isSummaryArticle()) {
                pausePodcastIfSummary();
            }
        } else {
            getPodcastsMiniPlayer().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so sticky events posted while the screen is
        // stopped are delivered on the next registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Undoes the network callback that onResume registers.
        unRegisterCallback();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave eventBusStopWave) {
        if (eventBusStopWave.isTarget("ActivityCommentDetail.class")) {
            if (eventBusStopWave.data instanceof Boolean) {
                boolean data = (boolean) eventBusStopWave.data;
                // Only a true Boolean payload shows the mini player; false or any other type does
                // nothing.
                if (data) {
                    onShowPodcastMiniplayer();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBusStopWave);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing eventUpdatePodcastProcessing) {
        if (eventUpdatePodcastProcessing.isTarget("ActivityCommentDetail.class")) {
            // data and positionSeconds must hold Integers: the current position and the duration passed to
            // the seek bar.
            int current = (int) eventUpdatePodcastProcessing.data;
            int duration = (int) eventUpdatePodcastProcessing.positionSeconds;
            // The seek bar is updated only while the mini player exists.
            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().setUpdateSeekbar(current, duration);
            }
        }
        EventBus.getDefault().removeStickyEvent(eventUpdatePodcastProcessing);
    }
}
