/*
 * Shows the comment thread of a podcast item in an embedded WebView, loaded from the article's
 * podcast comment URL when a PodcastItemListener load call arrives. Link handling, login prompts,
 * the composer launch and the error fallback work as in CommentWebView, but everything goes
 * through the constructor context, cast to BaseActivity when it is one. The loaded flag, set on
 * every page finish and cleared when load receives a different articleId, stops the same thread
 * from being fetched twice. The minimum height is only ever raised here, either to the measured
 * height at page start or to the error floor.
 */
package app.article.box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fo.vnexpress.detail.page.ActivitySentComment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ApiExtraConfig;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.detail.CommentReply;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.podcast.listener.PodcastItemListener;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import org.greenrobot.eventbus.EventBus;

import app.article.detail.ArticleDetailHost;

/**
 * No host fragment is involved, so touch handling changes only the static pending-refresh flag and
 * this view's own focus.
 */
public class PodcastCommentWebView extends WebView implements PodcastItemListener {

    private String consoleCommand = "off_report";

    private Article article;
    /**
     * The constructor context supplies resources, the fallback HTML and the dynamic config.
     */
    private Context context;
    /**
     * Set true in onPageFinished and cleared by load when the article id changes; it decides
     * whether load calls loadUrl.
     */
    private boolean loaded;
    /**
     * Stays null when the constructor context is not a BaseActivity; login prompts and the
     * composer launch go through this reference.
     */
    private BaseActivity activity;
    private boolean reportShown = false;

    public PodcastCommentWebView(Context context) {
        super(context);
        setId(R.id.box_comment);

        this.context = context;

        // Fallback HTML, read once and reused by both error callbacks.
        final String rawData = AppUtils.getRawData(context, R.raw.comment_noload);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        setFocusableInTouchMode(false);

        // Passive http content is allowed on https comment pages; the WebView's compatibility mode
        // still blocks active content such as scripts.
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager cookieManager = CookieManager.getInstance();
        // The comment page may send and receive cookies for other domains.
        cookieManager.setAcceptThirdPartyCookies(this, true);

        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }

        setWebViewClient(new WebViewClient() {

            // Handles comment-service links in place and opens any other link in a separate web page
            boolean handleUrl(final String url) {
                // A non-empty domain_prefix_usi_saas from the dynamic config overrides the string
                // resource; otherwise the resource value is used.
                String domain = context.getString(R.string.base_usi_saas);
                ApiExtraConfig config = DynamicConfig.getApiExtraConfig(context);
                if (config != null) {
                    if (config.domain_prefix_usi_saas != null && !config.domain_prefix_usi_saas.equals("")) {
                        domain = config.domain_prefix_usi_saas;
                    }
                }

                // Every URL is consumed. Service URLs stay in this view, and only "mcommentdetail"
                // ones start the reply flow; all others open in ActivityWebView.
                if (url.startsWith(domain)) {
                    if (url.contains("mcommentdetail")) {
                        try {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The reply details are parsed from the URL, and a null
                                        // result ends the tap silently.
                                        CommentReply reply = CommentReply.parseFromUrl(url);
                                        if (reply == null) {
                                            return;
                                        }

                                        // The sticky event carries whichever article was last
                                        // stored by load or setArticle.
                                        EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", article));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("parentId", "" + reply.parentId);
                                        bundle.putString("comment_content", reply.content);
                                        bundle.putString("replyTo", reply.fullName != null ? reply.fullName : "");
                                        // Parent 10 with comment 10 gives a null replyToId
                                        // (top-level comment); parent 10 with comment 42 gives
                                        // "42".
                                        bundle.putString("replyToId", reply.parentId != reply.commentId ? reply.commentId + "" : null);
                                        bundle.putString("replyAvatar", reply.avatar);
                                        bundle.putString("replyPublishTime", reply.publish_time);
                                        bundle.putString("commentId", "" + reply.commentId);
                                        bundle.putString("titleArticle", reply.titleArticle);
                                        bundle.putString("articleId", "" + reply.articleId);
                                        Intent intent = new Intent(getContext(), ActivitySentComment.class);
                                        intent.putExtras(bundle);

                                        activity.startActivityForResult(intent, CodeUtils.COMMENT);
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }
                                }
                            };

                            // A signed-out user sees a confirm dialog; only its positive button
                            // opens login, and the composer runs only after a RESULT_OK login
                            // result.
                            if (!MyVnExpress.isLoggedIn(activity)) {
                                new MaterialDialog.Builder(PodcastCommentWebView.this.getContext()).theme(Theme.LIGHT)
                                        .title(activity.getString(R.string.post_comment_article))
                                        .content(activity.getString(R.string.message_login_to_comment))
                                        .positiveText("Đồng ý")
                                        .negativeText("Hủy")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                                // This one-shot callback replaces any callback the
                                                // activity already holds and clears itself after any
                                                // result.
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
                if (getLayoutParams() != null) {
                    getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    requestLayout();
                }
                // The flag is also set after the fallback page, so load will not retry the same
                // article until the flag is cleared.
                loaded = true;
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
            public void onReceivedError(WebView view, WebResourceRequest
                    request, WebResourceError error) {

                // Subresource failures are ignored; only a main-frame failure, or a null request,
                // loads the fallback.
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                try {
                    // The 80-unit floor applies only when comments are expected; with zero
                    // comments the minimum is left as it was.
                    if (article.totalComment > 0) {
                        setMinimumHeight(AppUtils.px2dp(80.0));
                    }
                    if (getLayoutParams() != null) {
                        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                        requestLayout();
                    }
                    // The fallback is base64-encoded without padding and loaded as a data: URL.
                    loadData(android.util.Base64.encodeToString(rawData.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    if (article.totalComment > 0) {
                        setMinimumHeight(AppUtils.px2dp(80.0));
                    }
                    if (getLayoutParams() != null) {
                        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                        requestLayout();
                    }
                    loadData(android.util.Base64.encodeToString(rawData.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    try {
                        // If the view has no layout params this throws, the catch logs it, and the
                        // false return lets the WebView load the URL.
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

                        PodcastCommentWebView.this.requestLayout();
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
                    // Each console message overwrites the stored command, and a null message keeps
                    // the previous one.
                    consoleCommand = consoleMessage.message();
                }

                consoleCommand.equals("show_report");

                return super.onConsoleMessage(consoleMessage);
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }


        });
    }

    /**
     * An empty string is returned when no article has been set.
     */
    private String getRequestUrl() {
        if (article == null) {
            return "";
        }
        return article.getCommentPodcastUrl(getContext());
    }

    @Override
    public void load(Article article) {
        try {
            if (this.article != null) {
                if (this.article.articleId != article.articleId) {
                    loaded = false;
                }
            }

            this.article = article;

            // The article is stored even when it has no comments, but nothing is loaded and the
            // loaded flag keeps whatever value the id check gave it.
            if (article.totalComment == 0) {
                return;
            }
            // The text zoom is the user's web zoom plus 5, so 100 becomes 105; it is applied
            // before loadUrl so the new page renders with it.
            getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(getContext()) + 5);


            if (!loaded) {
                loadUrl(getRequestUrl());
            }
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
            // Only the action code is compared. Move events, and pointer actions apart from
            // cancel, only reach the WebView.
            int action = event.getAction() & MotionEvent.ACTION_MASK;

            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    // Whatever this branch sets is overwritten by setPendingRefresh(true) a few
                    // lines below, in the same case.
                    if (!focused && focusable) {
                        //cho phep cuon listview
                        ArticleDetailHost.setPendingRefresh(false);
                    }

                    if (!isFocusableInTouchMode()) {
                        // The first touch enables touch-mode focus so the page can receive input;
                        // ACTION_CANCEL turns it off again.
                        setFocusableInTouchMode(true);
                    }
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
        // The event is always passed to the WebView, even if the bookkeeping above throws.
        return super.onTouchEvent(event);
    }

    public void setArticle(Article article) {
        // load already stores the article, so after this call the field holds the same article;
        // whether a fetch happens depends on the id comparison inside load.
        load(article);
        this.article = article;
    }

    public void setReloadVariable(boolean reloaded) {
        // Passing false makes the next load with comments fetch the thread again, even for the
        // same article id.
        this.loaded = reloaded;
    }
}
