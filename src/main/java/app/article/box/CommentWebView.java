/*
 * Shows an article's comment thread in an embedded WebView inside the article detail screen,
 * loading the comment URL that the Article builds and resizing to fit the page. The WebViewClient
 * intercepts navigation. Pseudo-URLs from the page trigger a reload or are swallowed,
 * comment-service links open the reply composer (behind a login prompt when signed out), and any
 * other link opens in a separate web page. The WebChromeClient reads console messages from the
 * page as commands that change focus handling or ask the user to log in. Before a load the minimum
 * height is raised to the screen height, and it drops once a real page finishes, so the slot keeps
 * its space while content arrives. The reloaded flag, set on every page finish, stops refresh from
 * fetching again until setReloadVariable clears it.
 */
package app.article.box;

import android.app.Activity;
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

import fo.vnexpress.detail.page.ActivityArticleDetail;
import fo.vnexpress.detail.page.ActivitySentComment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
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
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.LogUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import org.greenrobot.eventbus.EventBus;

import app.article.detail.ArticleDetailHost;

/**
 * Both the fragment and its activities are held for the view's whole life; login results reach
 * this view through the detail activity's single callback slot.
 */
public class CommentWebView extends WebView implements Refreshable {


    private boolean focusReset = false;
    private final ArticleDetailHost fragment;
    /**
     * True after any page finish, including the fallback page; refresh only calls loadUrl while
     * this is false.
     */
    private boolean reloaded;

    /**
     * Holds the text of the last console message from the page. It starts as "off_report" so the
     * equality checks here and in onTouchEvent have a value before the page logs anything.
     */
    private String consoleCommand = "off_report";

    private Article article;
    private ActivityArticleDetail detailActivity;

    /**
     * The fragment must supply both getActivity (the WebView context) and getDetailActivity (used
     * for resources, dialogs, login and the composer).
     */
    public CommentWebView(ArticleDetailHost fragment, Article article) {
        super(fragment.getActivity());
        setId(R.id.box_comment);

        this.article = article;
        this.fragment = fragment;

        detailActivity = new ActivityArticleDetail();

        // Reserves a full screen of height before anything is measured; onPageFinished lowers this
        // to 0 for real pages.
        setMinimumHeight((int) AppUtils.getScreenHeight());

        final ActivityArticleDetail activity = fragment.getDetailActivity();
        // Fallback HTML is read once here and reused by every main-frame load error.
        final String rawData = AppUtils.getRawData(activity, R.raw.comment_noload);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        getSettings().setDomStorageEnabled(true);

        // Touch focus stays off until the first ACTION_DOWN turns it on; ACTION_CANCEL and a
        // show_report message turn it off again.
        setFocusableInTouchMode(false);

        // Compatibility mode lets passive http resources such as images load inside an https
        // page, while active http content such as scripts is blocked.
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager cookieManager = CookieManager.getInstance();
        // The comment page can set and send cookies for domains other than its own.
        cookieManager.setAcceptThirdPartyCookies(this, true);

        // Alpha 1 of 255 over black gives an almost transparent background.
        setBackgroundColor(Color.argb(1, 0, 0, 0));


        setWebViewClient(new WebViewClient() {

            // Handles comment-service links in place and opens any other link in a separate web page
            boolean handleUrl(final String url) {
                // The comment-service domain defaults to a string resource. A non-null, non-empty
                // domain_prefix_usi_saas in the dynamic config replaces it; a missing config or an
                // empty prefix keeps the default.
                String domain = activity.getString(R.string.base_usi_saas);
                ApiExtraConfig config = DynamicConfig.getApiExtraConfig(activity);
                if (config != null) {
                    if (config.domain_prefix_usi_saas != null && !config.domain_prefix_usi_saas.equals("")) {
                        domain = config.domain_prefix_usi_saas;
                    }
                }
                // Both branches return true, so every URL that reaches here is consumed. Service
                // URLs stay in this view, and only those containing "mcommentdetail" open the
                // composer; all other URLs open in ActivityWebView.
                if (url.startsWith(domain)) {
                    if (url.contains("mcommentdetail")) {
                        try {
                            // Launching the composer is wrapped in a Runnable so that it can run
                            // at once when signed in, or later from the login result callback.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // All reply details come from the tapped URL; if parsing
                                        // yields null, the tap does nothing.
                                        CommentReply reply = CommentReply.parseFromUrl(url);
                                        if (reply == null) {
                                            return;
                                        }

                                        // The article is posted as a sticky event so the composer
                                        // can pick it up after it starts; the string
                                        // "ActivitySentComment.class" serves as the key.
                                        EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", article));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("parentId", "" + reply.parentId);
                                        bundle.putString("comment_content", reply.content);
                                        bundle.putString("replyTo", reply.fullName != null ? reply.fullName : "");
                                        // replyToId is set only when the tapped comment is a
                                        // reply. Parent 10 with comment 10 gives null; parent 10
                                        // with comment 42 gives "42".
                                        bundle.putString("replyToId", reply.parentId != reply.commentId ? reply.commentId + "" : null);
                                        bundle.putString("replyAvatar", reply.avatar);
                                        bundle.putString("replyPublishTime", reply.publish_time);
                                        bundle.putString("commentId", "" + reply.commentId);
                                        bundle.putString("titleArticle", reply.titleArticle);
                                        bundle.putString("articleId", "" + reply.articleId);
                                        Intent intent = new Intent(getContext(), ActivitySentComment.class);
                                        intent.putExtras(bundle);

                                        // The composer's result returns to the detail activity
                                        // under CodeUtils.COMMENT.
                                        activity.startActivityForResult(intent, CodeUtils.COMMENT);
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }
                                }
                            };

                            // When signed out, a confirm dialog appears first; only its positive
                            // button goes on to login, and cancelling drops the tap.
                            if (!MyVnExpress.isLoggedIn(activity)) {
                                new MaterialDialog.Builder(getContext()).theme(Theme.LIGHT)
                                        .title(activity.getString(R.string.post_comment_article))
                                        .content(activity.getString(R.string.message_login_to_comment))
                                        .positiveText("Đồng ý")
                                        .negativeText("Hủy")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                // This replaces any callback already on the
                                                // activity. It clears itself after the first result
                                                // of any kind, so a cancelled or failed login never
                                                // runs the composer later.
                                                activity.setCallback(new BaseActivity.ActivityCallback() {
                                                    @Override
                                                    public void onCallback(int requestCode, int resultCode) {
                                                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                                            runnable.run();
                                                        }
                                                        activity.setCallback(null);
                                                    }
                                                });

                                                ActivityLogin.show(activity);
                                            }
                                        }).show();
                            } else {
                                runnable.run();
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    return true;
                } else {
                    ActivityWebView.show(activity, url);
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                setVisibility(VISIBLE);
                if (url == null || !url.startsWith("data:")) {
                    setMinimumHeight(0);
                }
                if (getLayoutParams() != null) {
                    getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    requestLayout();
                }
                // This is also set after the fallback page, so refresh will not retry until
                // setReloadVariable(false) is called.
                reloaded = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // da set min height neu > 0
                if (getMeasuredHeight() > 0) {
                    setMinimumHeight(getMeasuredHeight());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed subresources such as images are ignored; only a main-frame failure, or a
                // null request, swaps in the fallback page.
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                try {
                    // When comments are expected, the fallback keeps at least AppUtils.px2dp(80.0)
                    // of height; with zero comments the minimum is left as it was.
                    if (article.totalComment > 0) {
                        setMinimumHeight(AppUtils.px2dp(80.0));
                    }
                    if (getLayoutParams() != null) {
                        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                        requestLayout();
                    }
                    // The raw HTML is base64-encoded without padding and loaded as a data: URL,
                    // which onPageFinished detects by its "data:" prefix.
                    loadData(android.util.Base64.encodeToString(rawData.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    try {
                        // If the view has no layout params this throws. The catch logs it and the
                        // method returns false, which lets the WebView load the URL itself.
                        view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                        view.requestLayout();
                        if (url.startsWith("http://refresh")) {
                            loadUrl(getRequestUrl());
                            return true;
                        } else if (url.contains("nocomment")) {
                            return true;
                        } else if (url.contains("noload")) {
                            loadUrl(getRequestUrl());
                            return true;
                        } else if (handleUrl(url)) {
                            stopLoading();
                            return true;
                        }

                        CommentWebView.this.requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage != null) {
                    consoleCommand = consoleMessage.message();
                }

                if (consoleCommand.equals("show_report")) {
                    setFocusableInTouchMode(false);

                    // After a report is shown, the RecyclerView's children may take focus again,
                    // but only if they are currently blocked.
                    if (fragment.getRecyclerView() != null && fragment.getRecyclerView().getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                        fragment.getRecyclerView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }
                } else if (consoleCommand.equals("openPopupNorbeZa")) {


                    // Tracking events record the view-more action and the shown login prompt
                    // before the dialog opens.
                    VnExpress.trackingEventName("view_more_comment", "-1000", "");

                    VnExpress.trackingEventName("write_comment_register_view", "-1000", "");
                    // The first Runnable runs on confirm and the second on cancel; only confirm
                    // leads to the login screen.
                    LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                        @Override
                        public void run() {

                            VnExpress.trackingEventName("write_comment_register", "-1000", "DongY");
                            activity.setCallback(new BaseActivity.ActivityCallback() {
                                @Override
                                public void onCallback(int requestCode, int resultCode) {
                                    // After a successful login the thread is reloaded. A fixed
                                    // 2000 ms later, a script clicks the element with id
                                    // show_more_coment; this delay is not tied to onPageFinished.
                                    if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                        loadUrl(getRequestUrl());

                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadUrl("javascript:" +
                                                        "(function(){" +
                                                        "document.getElementById('show_more_coment').click();" +
                                                        "})();"
                                                );
                                            }
                                        }, 2000);


                                    }
                                    // The callback clears itself after one result, whether or not
                                    // login succeeded.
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

                } else if (consoleCommand.equals("tracking - When click on view more under comments")) {
                    VnExpress.trackingEventName("view_more_comment", "-1000", "");
                }

                // The message still goes to the default handler, which records the command without
                // consuming the message.
                return super.onConsoleMessage(consoleMessage);
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }


        });
    }


    /**
     * Returns an empty string when no article is set; the comment URL is built twice, once for the
     * log and once for the result.
     */
    private String getRequestUrl() {
        if (article == null) {
            return "";
        }
        LogUtils.error("COMMENT_URL", article.getCommentUrl(getContext()));
        return article.getCommentUrl(getContext());
    }

    @Override
    public void refresh() {
        try {
            // khong co comment, khong can load lai
            if (article.totalComment == 0) {
                return;
            }
            getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(getContext()) + 5);

            setMinimumHeight((int) AppUtils.getScreenHeight());
            if (!reloaded) {
                loadUrl(getRequestUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike refresh, this ignores the reloaded flag and always reloads when comments exist. With
     * zero comments it collapses the view by giving it FrameLayout params with height 0.
     */
    public void reloadOrCollapse() {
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
            boolean focused = isFocused();
            boolean focusable = isFocusable();

            // Masking keeps only the action code. Secondary-pointer actions get their own codes
            // and fall through the switch untouched.
            int action = event.getAction() & MotionEvent.ACTION_MASK;

            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    // Report mode (the last console command is show_report) also counts here; the
                    // flag set in this branch is then overwritten by the setPendingRefresh(true)
                    // at the end of the same case.
                    if (!focused && focusable || consoleCommand.equals("show_report")) {
                        //cho phep cuon listview
                        ArticleDetailHost.setPendingRefresh(false);
                    }


                    if (!isFocusableInTouchMode()) {
                        // The first touch makes the view focusable in touch mode, so the page can
                        // take focus, for example for text input.
                        setFocusableInTouchMode(true);
                    }

                    // focusReset is only read, never written, in this class, so from here this
                    // branch runs only while it is true.
                    if (fragment.getRecyclerView() != null && fragment.getRecyclerView().getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS && focusReset) {
                        fragment.getRecyclerView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }

                    ArticleDetailHost.setPendingRefresh(true);

                    break;


                case MotionEvent.ACTION_MOVE:
                    ArticleDetailHost.setPendingRefresh(true);
                    break;


                case MotionEvent.ACTION_CANCEL:
                    setFocusableInTouchMode(false);
                    ArticleDetailHost.setPendingRefresh(true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event always reaches the WebView afterward, so scrolling and taps in the page still
        // work even if the bookkeeping above throws.
        return super.onTouchEvent(event);
    }

    /**
     * refresh runs with the new article but does not clear reloaded, so a different thread is
     * fetched only if the flag was cleared beforehand.
     */
    public void setArticle(Article article) {
        this.article = article;
        refresh();
    }

    /**
     * Clearing this flag makes the next refresh fetch the thread again.
     */
    public void setReloadVariable(boolean reloaded) {
        this.reloaded = reloaded;
    }
}
