/*
 * Shows an article's comment page in a WebView that sizes itself to its content, and turns
 * navigation and console messages from that page into app actions. refresh() or loadOrHide() loads
 * the URL, while the page callbacks hold a minimum height during each load and release it when the
 * page finishes. A failed main-frame load swaps in bundled fallback HTML whose links reload the
 * page. Links on the configured comment prefix either open the reply screen, after a login if one
 * is needed, or are consumed. Every other link opens a separate web activity. Set console message
 * strings switch report focus, show a login prompt or send tracking events.
 */
package app.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

import app.deeplink.ArticleDetailFragment;
import app.article.box.Refreshable;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;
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

import app.article.detail.ArticleDetailHost;

import org.greenrobot.eventbus.EventBus;

public class CommentWebView extends WebView implements Refreshable {

    private boolean focusLocked = false;

    /**
     * Set true in onPageFinished, which also runs for the fallback page. refresh() loads only
     * while this is false, and setReloadVariable() resets it.
     */
    private boolean loaded;

    private ArticleDetailFragment fragment;

    /**
     * Holds the text of the latest console message and starts as "off_report". onTouchEvent
     * compares it with "show_report".
     */
    private String action = "off_report";

    private Article article;

    private ActivityArticleDetail detailPage;

    /**
     * Returns an empty string when there is no article. Otherwise it logs the comment URL and then
     * returns it.
     */
    private String getRequestUrl(){
        if(this.article == null) return "";

        LogUtils.error("COMMENT_URL", article.getCommentUrl(getContext()));
        return article.getCommentUrl(getContext());
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public CommentWebView(ArticleDetailFragment fragment, Article article) {
        super(fragment.getActivity());
        this.setId(R.id.box_comment);

        this.article = article;
        this.fragment = fragment;
        this.detailPage = new ActivityArticleDetail();

        // The view starts as tall as the screen. onPageFinished lowers this minimum once a real
        // page has loaded.
        setMinimumHeight((int) AppUtils.getScreenHeight());

        final ActivityArticleDetailEVnE activity = fragment.getDetailActivity();
        // The fallback HTML is read once here and used in onReceivedError.
        final String noLoadHtml = AppUtils.getRawData(activity, R.raw.comment_noload);

        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        getSettings().setDomStorageEnabled(true);
        // The view starts out not focusable in touch mode. onTouchEvent enables this on
        // ACTION_DOWN and disables it again on ACTION_CANCEL.
        setFocusableInTouchMode(false);

        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

        this.setBackgroundColor(Color.argb(1,0,0,0));

        setWebViewClient(new WebViewClient() {

            // The prefix comes from a string resource unless the dynamic config gives a non-empty
            // value. Every path through this method returns true, so every URL that reaches it is
            // taken away from the WebView. Prefix URLs containing "mcommentdetail" open the reply
            // screen, other prefix URLs do nothing, and every other URL opens in ActivityWebView.
            boolean handleUrl(String url) {

                String domain_prefix_usi_saas = activity.getString(R.string.base_usi_saas);
                ApiExtraConfig apiExtraConfig = DynamicConfig.getApiExtraConfig(activity);
                if (apiExtraConfig != null && apiExtraConfig.domain_prefix_usi_saas != null && !apiExtraConfig.domain_prefix_usi_saas.equals("")) {
                    domain_prefix_usi_saas = apiExtraConfig.domain_prefix_usi_saas;
                }
                if (url.startsWith(domain_prefix_usi_saas)) {

                    if(url.contains("mcommentdetail")) {
                        try{

                            final Runnable runnable = new Runnable() {
                                @Override
                                public void run(){
                                    try{
                                        // When the URL cannot be parsed into a reply, nothing
                                        // happens.
                                        CommentReply item = CommentReply.parseFromUrl(url);
                                        if(item == null){
                                            return;
                                        }

                                        // The article is posted as a sticky EventBus event before
                                        // the reply screen starts, so a subscriber that registers
                                        // later still receives it.
                                        EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", article));

                                        Bundle extras = new Bundle();

                                        extras.putString("parentId", item.parentId+"");
                                        extras.putString("comment_content", item.content);
                                        extras.putString("replyTo", (item.fullName==null?"":item.fullName));
                                        // replyToId is null when the tapped comment is itself the
                                        // parent. Example: parentId 5 with commentId 5 gives null,
                                        // while parentId 5 with commentId 9 gives "9".
                                        extras.putString("replyToId", item.parentId == item.commentId ? null : item.commentId+"");
                                        extras.putString("replyAvatar", item.avatar);
                                        extras.putString("replyPublishTime", item.publish_time);
                                        extras.putString("commentId", item.commentId+"");
                                        extras.putString("titleArticle", item.titleArticle);
                                        extras.putString("articleId", item.articleId+"");

                                        Intent intentReply = new Intent(getContext(), ActivitySentComment.class);
                                        intentReply.putExtras(extras);
                                        // The reply screen is started for a result with the
                                        // CodeUtils.COMMENT request code.
                                        activity.startActivityForResult(intentReply, CodeUtils.COMMENT);
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            };

                            // A signed-out user first sees a confirmation dialog. Confirming
                            // installs a one-time activity callback and opens login. The reply
                            // runs only when the LOGIN request returns RESULT_OK, and the callback
                            // clears itself after any result. Cancelling does nothing.
                            if(!MyVnExpress.isLoggedIn(activity)){
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                                builder.theme(Theme.LIGHT)
                                        .title(activity.getString(R.string.post_comment_article))
                                        .content(activity.getString(R.string.message_login_to_comment))
                                        .positiveText("Đồng ý")
                                        .negativeText("Hủy")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog di, DialogAction which) {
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
                                        })
                                        .show();

                            }else{
                                runnable.run();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    return true;
                }

                ActivityWebView.show(activity, url);
                return true;



            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setVisibility(View.VISIBLE);
                if (url == null || !url.startsWith("data:")) {
                    setMinimumHeight(0);
                }
                if (getLayoutParams() != null) {
                    getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    requestLayout();
                }

                loaded = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (getMeasuredHeight() > 0) {
                    setMinimumHeight(getMeasuredHeight());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors on subresources such as images or scripts are ignored. Only a failed
                // main-frame load swaps in the fallback page.
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                try {

                    // When the article has comments, the view keeps at least 80dp of height for
                    // the fallback page. Otherwise the minimum height is left as it was.
                    if (article.totalComment > 0) {
                        setMinimumHeight(AppUtils.px2dp(80));
                    }

                    if (getLayoutParams() != null) {
                        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        requestLayout();
                    }

                    // Replace the failed page with the bundled "no load" HTML; a link in it
                    // containing "noload" loads the comment page again.
                    CommentWebView.this.loadData(android.util.Base64.encodeToString(noLoadHtml.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (url != null) {
                    try {
                        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.requestLayout();

                        if (url.startsWith("http://refresh")) {
                            loadUrl(getRequestUrl());
                            return true;
                        }

                        if (url.contains("nocomment")) {
                            return true;
                        }

                        if(url.contains("noload")){
                            loadUrl(getRequestUrl());
                            return true;
                        }

                        if(handleUrl(url)){
                            stopLoading();
                            return true;
                        }

                        requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return false;
            }
        });
        setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                if(consoleMessage != null)
                    action = consoleMessage.message();

                // While the report form is open, the fragment's RecyclerView is switched from
                // blocking descendant focus to FOCUS_AFTER_DESCENDANTS, so the page's inputs can
                // take focus.
                if(action.equals("show_report")){
                    setFocusableInTouchMode(false);
                    if(fragment.getRecyclerView() != null && fragment.getRecyclerView().getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS){
                        fragment.getRecyclerView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }
                }else if(action.equals("openPopupNorbeZa")) {
                    VnExpress.trackingEventName("view_more_comment", "-1000", "");
                    VnExpress.trackingEventName("write_comment_register_view", "-1000", "");
                    // Shows a login prompt that has two runnables: one for confirm and one for
                    // cancel. Cancelling only records a tracking event.
                    LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            VnExpress.trackingEventName("write_comment_register", "-1000", "DongY");

                            // A one-time callback: after a successful LOGIN result the comment URL
                            // is reloaded. The callback clears itself after any result.
                            activity.setCallback(new BaseActivity.ActivityCallback() {
                                @Override
                                public void onCallback(int requestCode, int resultCode) {
                                    if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                        loadUrl(getRequestUrl());

                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This click on the page's "show_more_coment"
                                                // element runs 2000 ms after the reload was
                                                // requested. The timing is fixed and does not wait
                                                // for onPageFinished.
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

                }else if(action.equals("tracking - When click on view more under comments")){
                    VnExpress.trackingEventName("view_more_comment", "-1000", "");
                }

                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

    }

    @Override
    public void refresh() {
        try {
            if(article.totalComment == 0){
                return;
            }

            getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(getContext()) + 5);

            setMinimumHeight((int) AppUtils.getScreenHeight());

            if (!loaded) {
                loadUrl(getRequestUrl());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When the article has comments, this always loads the URL, ignoring loaded. Otherwise the
     * view's layout params are replaced with FrameLayout params of height 0, which hides it.
     */
    public void loadOrHide(){
        try{
            if (article.totalComment > 0) {
                loadUrl(getRequestUrl());
            }else{
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
            }

            requestLayout();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            boolean currentFocusable = isFocused();
            boolean currentFocusableTouchMode = isFocusable();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // isFocused() is read into currentFocusable and isFocusable() into
                    // currentFocusableTouchMode. The names do not match the calls, so the
                    // condition reads the values, not the names.
                    if((!currentFocusable && currentFocusableTouchMode) || action.equals("show_report")){
                        ArticleDetailFragment.setFirstLoad(false);
                    }

                    if(!isFocusableInTouchMode()){
                        setFocusableInTouchMode(true);
                    }

                    if(fragment.getRecyclerView() != null && fragment.getRecyclerView().getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS && focusLocked){
                        fragment.getRecyclerView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }

                    ArticleDetailFragment.setFirstLoad(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setFocusableInTouchMode(false);
                    ArticleDetailFragment.setFirstLoad(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    ArticleDetailFragment.setFirstLoad(true);
                    break;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return super.onTouchEvent(event);
    }

    /**
     * Changing the article does not reset loaded. To load the new article's comments, call
     * setReloadVariable(false) before this method.
     */
    public void setArticle(Article article){
        this.article = article;
        refresh();
    }

    public void setReloadVariable(boolean loaded){
        this.loaded = loaded;
    }
}
