/*
 * Hosts an article's comment page in a WebView that sits inside a list, sizing itself and routing
 * the page's links and console messages to native screens. The constructor turns on JavaScript,
 * DOM storage and third-party cookies, keeps a bundled fallback page for load errors, and installs
 * a WebViewClient and a WebChromeClient. loadFirst or load then fetch the comment URL built from
 * the Article. The loaded flag is set when a page finishes and stops load from fetching again
 * until setReloadVariable clears it. Reply links and the page's login prompt both go through the
 * host BaseActivity, using its one-shot ActivityCallback to resume after login.
 */
package fpt.vnexpress.core.item.view.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ApiExtraConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.detail.CommentReply;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.LogUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import org.greenrobot.eventbus.EventBus;

public class CommentBoxWebview extends WebView implements ItemListener {

    private Fragment fragment;
    private RecyclerView recyclerView;
    private Context mContext;
    private Article article;
    /**
     * Set only when the context is a BaseActivity; the reply, login and external-link paths start
     * screens through it.
     */
    private BaseActivity activity;
    /**
     * Last console message from the page; it starts as off_report and keeps its previous value
     * when a null message arrives.
     */
    private String cosolog = "off_report";
    private boolean theFirstClick = false;
    /**
     * True once a page has finished loading; load skips fetching while it is set, and
     * setReloadVariable resets it.
     */
    private boolean loaded;

    public CommentBoxWebview(Context context, Fragment fragment, Article article, RecyclerView recyclerView) {
        super(context);
        setId(R.id.box_comment);
        this.mContext = context;
        this.article = article;
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
        // Starts at one full screen height so the list reserves room before content arrives;
        // onPageStarted later replaces this floor with the measured height.
        setMinimumHeight((int) AppUtils.getScreenHeight());
        // Read once here and captured by onReceivedError, which shows it as a data page when the
        // main frame fails.
        final String html = AppUtils.getRawData(mContext, R.raw.comment_noload);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        getSettings().setDomStorageEnabled(true);
        setFocusableInTouchMode(false);
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies set by other domains inside the comment page are accepted for this view.
        cookieManager.setAcceptThirdPartyCookies(this, true);
        // An alpha of 1 out of 255 makes the background almost fully transparent, but not exactly
        // zero.
        setBackgroundColor(Color.argb(1, 0, 0, 0));

        this.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                setVisibility(VISIBLE);
                // Switching to WRAP_CONTENT lets the view take the page's real height once it has
                // rendered; the null check skips a view that has not been given layout params yet.
                if (getLayoutParams() != null) {
                    getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    CommentBoxWebview.this.requestLayout();
                }
                loaded = true;
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Keeps the current height as a floor while the next page loads, so a reload does
                // not collapse the list item; a height of zero, meaning not yet measured, leaves
                // the earlier minimum in place.
                if (getMeasuredHeight() > 0) {
                    setMinimumHeight(getMeasuredHeight());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed subresources are also reported here; only a main-frame failure shows the
                // fallback page.
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                try {
                    // When comments are expected, the floor drops to px2dp(80) for the short
                    // fallback page; with none, the earlier minimum stays.
                    if (article.totalComment > 0) {
                        setMinimumHeight(AppUtils.px2dp(80));
                    }
                    if (getLayoutParams() != null) {
                        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        CommentBoxWebview.this.requestLayout();
                    }
                    // The fallback HTML is base64-encoded so characters such as '#' or '%' are not
                    // read as URL syntax by loadData.
                    loadData(android.util.Base64.encodeToString(html.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url != null) {
                    try {
                        // If the view has no layout params this throws; the catch then falls
                        // through to false and the WebView loads the URL itself.
                        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.requestLayout();
                        // The order of checks matters. A refresh link reloads the comment URL,
                        // nocomment is swallowed, noload reloads the current page, and only then
                        // are other links passed to processComment. Returning true stops the
                        // WebView from navigating.
                        if (url.startsWith("http://refresh")) {
                            loadUrl(getRequestUrl());
                            return true;
                        } else if (url.contains("nocomment")) {
                            return true;
                        } else if (url.contains("noload")) {
                            reload();
                            return true;
                        } else if (processComment(url)) {
                            stopLoading();
                            return true;
                        } else {
                            requestLayout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }

            // Handles a link instead of the WebView. Links on the comment-service base open a
            // reply screen when they contain mcommentdetail and are otherwise ignored. Any other
            // link opens in ActivityWebView.
            boolean processComment(final String url) {
                // The base prefix comes from a string resource unless the remote ApiExtraConfig
                // supplies a non-empty one, which then takes its place.
                String base = getResources().getString(R.string.base_usi_saas);

                ApiExtraConfig apiExtraConfig = DynamicConfig.getApiExtraConfig(mContext);
                if (apiExtraConfig != null && apiExtraConfig.domain_prefix_usi_saas != null && !apiExtraConfig.domain_prefix_usi_saas.equals("")) {
                    base = apiExtraConfig.domain_prefix_usi_saas;
                }

                if (url.startsWith(base)) {
                    if (url.contains("mcommentdetail")) {
                        try {
                            final Runnable action = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The reply details are parsed from the link itself; an
                                        // unparsable link gives null and nothing opens.
                                        CommentReply reply = CommentReply.parseFromUrl(url);
                                        if (reply == null) {
                                            return;
                                        }

                                        // The article is posted as a sticky event so the reply
                                        // screen can pick it up after it starts, since the bundle
                                        // carries only ids and text.
                                        EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", article));
                                        Bundle data = new Bundle();
                                        data.putString("parentId", reply.parentId + "");
                                        data.putString("comment_content", reply.content);
                                        data.putString("replyTo", reply.fullName == null ? "" : reply.fullName);
                                        // replyToId is null when the tapped comment is itself the
                                        // thread parent, such as parentId 5 with commentId 5, and
                                        // is "7" when replying to comment 7 inside thread 5.
                                        data.putString("replyToId", reply.parentId != reply.commentId ? reply.commentId + "" : null);
                                        data.putString("replyAvatar", reply.avatar);
                                        data.putString("replyPublishTime", reply.publish_time);
                                        data.putString("commentId", reply.commentId + "");
                                        data.putString("titleArticle", reply.titleArticle);
                                        data.putString("articleId", reply.articleId + "");

                                        Intent intent = new Intent(getContext(), ClassUtils.getActivityCommentSent(activity));
                                        intent.putExtras(data);
                                        // Started for a result with CodeUtils.COMMENT so the host
                                        // activity can react when the reply screen closes.
                                        activity.startActivityForResult(intent, CodeUtils.COMMENT);
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };

                            // Signed-out users first see a confirm dialog, and the reply opens
                            // only after login returns RESULT_OK; signed-in users go straight to
                            // the reply.
                            if (!MyVnExpress.isLoggedIn(activity)) {
                                new MaterialDialog.Builder(getContext())
                                        .theme(Theme.LIGHT)
                                        .title(activity.getString(R.string.post_comment_article))
                                        .content(activity.getString(R.string.message_login_to_comment))
                                        .positiveText("Đồng ý")
                                        .negativeText("Hủy")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                // The callback clears itself after the first result,
                                                // whether or not login succeeded, so a later result
                                                // will not reopen the reply.
                                                activity.setCallback(new BaseActivity.ActivityCallback() {
                                                    @Override
                                                    public void onCallback(int requestCode, int resultCode) {
                                                        // Continue the reply once login succeeded
                                                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                                            action.run();
                                                        }
                                                        activity.setCallback(null);
                                                    }
                                                });
                                                ActivityLogin.show(activity);
                                            }
                                        })
                                        .show();
                            } else {
                                action.run();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return true;
                } else {
                    ActivityWebView.show(activity, url);
                    return true;
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // The comment page signals UI actions through console messages
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // A null message keeps the previous value, which is then checked again below.
                if (consoleMessage != null) {
                    cosolog = consoleMessage.message();
                }
                // show_report makes the view focusable and lifts a list's descendant-focus block,
                // since a RecyclerView with FOCUS_BLOCK_DESCENDANTS keeps focus away from the
                // WebView and its page elements.
                if (cosolog.equals("show_report")) {
                    setFocusableInTouchMode(true);
                    if (recyclerView != null && recyclerView.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }
                } else if (cosolog.equals("openPopupNorbeZa")) {
                    VnExpress.trackingEventName("view_more_comment", "-1000", "");
                    VnExpress.trackingEventName("write_comment_register_view", "-1000", "");
                    // LoginDialog takes a confirm action and a cancel action; confirm records the
                    // choice, sets a one-shot login callback and opens ActivityLogin.
                    LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            VnExpress.trackingEventName("write_comment_register", "-1000", "DongY");
                            activity.setCallback(new BaseActivity.ActivityCallback() {
                                @Override
                                public void onCallback(int requestCode, int resultCode) {
                                    if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                        // After a successful login the comment page is reloaded,
                                        // and 2000 ms later a script clicks its show_more_coment
                                        // element to expand the list again once the page has had
                                        // time to load.
                                        loadUrl(getRequestUrl());
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadUrl("javascript:(function(){document.getElementById('show_more_coment').click();})();");
                                            }
                                        }, 2000);
                                    }
                                    activity.setCallback(null);
                                }
                            });
                            ActivityLogin.show(activity);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            VnExpress.trackingEventName("write_comment_register", "-1000", "Huy");
                        }
                    });
                } else if (cosolog.equals("tracking - When click on view more under comments")) {
                    VnExpress.trackingEventName("view_more_comment", "-1000", "");
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    /**
     * Returns an empty string when no article is set; otherwise it asks the Article for its
     * comment URL and logs it first.
     */
    private String getRequestUrl() {
        if (article == null) {
            return "";
        }

        LogUtils.error("COMMENT_URL", article.getCommentUrl(getContext()));
        return article.getCommentUrl(getContext());
    }

    @Override
    public void load(RecyclerView recyclerView, Object data) {
        try {
            if (article.totalComment == 0) {
                return;
            }
            WebSettings webSettings = this.getSettings();
            webSettings.setTextZoom(FontSizeUtils.getWebTextZoom(getContext()) + 5);
            setMinimumHeight((int) AppUtils.getScreenHeight());
            if (!loaded) {
                loadUrl(getRequestUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initial load, which does not check loaded. It fetches comments when totalComment is above
     * zero; otherwise it collapses the view by replacing its layout params with FrameLayout ones
     * of zero height.
     */
    public void loadFirst() {
        try {
            if (article.totalComment > 0) {
                loadUrl(getRequestUrl());
            } else {
                setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            isFocused();
            isFocusable();
            event.getAction();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onTouchEvent(event);
    }

    /**
     * Swapping the article runs load straight away, but a page that already finished keeps loaded
     * true, so setReloadVariable(false) must come first for the new article's comments to be
     * fetched.
     */
    public void setArticle(Article article) {
        this.article = article;
        load(null, null);
    }

    /**
     * Clearing the flag lets the next load call fetch the comment URL again; setting it true stops
     * load from fetching.
     */
    public void setReloadVariable(boolean status) {
        this.loaded = status;
    }

}
