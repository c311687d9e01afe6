/*
 * Wraps a WebView in a frame that shows a spinner until the page is nearly loaded, then lets the
 * frame shrink to fit its content. The constructor picks a starting minimum height from the
 * article type. It builds a WebView subclass that tracks whether the content is at its top or
 * bottom and coordinates focus and pull-to-refresh with the hosting detail screen. It then
 * attaches the page client and the chrome client. Content arrives either through loadUrl, which
 * appends app-view query parameters, or through loadHtmlData, which wraps an iframe snippet with a
 * resizer script. Link taps go to the detail activity's handler instead of navigating inside the
 * view, and the chrome client handles fullscreen video, alerts, location prompts and load
 * progress.
 */
package app.article.widget2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import fo.vnexpress.detail.page.ActivityArticleDetail;

import fpt.vnexpress.core.config.model.DisplayConfig;
import fpt.vnexpress.core.dev.DevUrlUtils;
import fpt.vnexpress.core.dev.model.WebAuthen;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TrackUtils;

import app.article3.ConsoleListener;
import app.article3.ScrollActionListener;

import app.article.parse.ArticleElement;

import app.article.detail.ArticleDetailHost;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import app.article5.ScriptResources;

/**
 * Holds state that the anonymous WebView subclass, the page client and the inner chrome client all
 * read and write: the atTop and atBottom flags, the current fullscreen view and its callback, and
 * the listeners.
 */
public class WebComponentView extends FrameLayout {

    /**
     * Host screen whose recycler view and refresh layout are toggled during scrolling and touch.
     * When it is null those steps are skipped.
     */
    private ArticleDetailHost fragmentArticleDetail;
    private ConsoleListener consoleListener;
    private ScrollActionListener scrollActionListener;
    /**
     * When set, its descendant focusability is relaxed on touch down so the web view can take
     * focus.
     */
    private RecyclerView recyclerView;

    private Context context;
    private SpinKitView loadingView;
    private WebView webView;
    private ChromeClientBase chromeClient;
    /**
     * Parent that the fullscreen view was taken from in onShowCustomView. onHideCustomView puts
     * the view back into it.
     */
    private ViewGroup customViewContainer;
    /**
     * Non-null only while fullscreen content is shown. The back key and onHideCustomView both test
     * it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Written by the web view subclass: both flags become true when the content fits inside the
     * view, and each scroll recomputes them.
     */
    private boolean atTop = false;
    private boolean atBottom = false;
    /**
     * Once true, loadUrl does nothing.
     */
    private boolean loaded;
    /**
     * Compared against urlSrc to choose the tracking source when a link is tapped.
     */
    private String idComponent;
    private String urlSrc = "";
    private AtomicBoolean pageFlag = new AtomicBoolean(false);
    private AtomicLong pageStamp = new AtomicLong(0);

    private Article article;

    public WebComponentView(Context context, Article item) {
        super(context);
        this.article = item;
        this.context = context;

        // The frame reserves a minimum height before the content measures itself. Full-web-view
        // articles get the screen height plus AppUtils.px2dp(128.0), live articles get the screen
        // height, content with component markup gets AppUtils.px2dp(150.0), and anything else gets
        // half the screen height. A null item sets no minimum.
        if (item != null) {
            if(item.isFullWebView()) {
                setMinimumHeight((int) AppUtils.getScreenHeight() + AppUtils.px2dp(128.0));
            }else if (item.isLive()) {
                setMinimumHeight((int)AppUtils.getScreenHeight());
            }
            else if (item.content.contains("data-component-type")){
                setMinimumHeight(AppUtils.px2dp(150.0));
            }
            else setMinimumHeight((int) AppUtils.getScreenHeight() / 2);
        }

        // The subclass overrides scroll range, back key, over-scroll, scroll and touch handling.
        // This keeps atTop and atBottom current and shares gestures with the parent list and the
        // refresh layout.
        webView = new WebView(context) {
            @Override
            protected int computeVerticalScrollRange() {
                final int viewHeight = this.getMeasuredHeight();
                final int scrollHeight = super.computeVerticalScrollRange();
                // If the measured height is at least the full scroll range there is nothing to
                // scroll, so the view counts as both at top and at bottom. These flags are cleared
                // only in onScrollChanged, never here.
                if (viewHeight >= scrollHeight) {
                    atTop = true;
                    atBottom = true;
                }
                return scrollHeight;
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Back first leaves fullscreen content if it is shown, otherwise steps back in
                // page history. If neither applies, the key falls through to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (customView == null && canGoBack()) {
                        goBack();
                        return true;
                    } else if (customView != null) {
                        chromeClient.onHideCustomView();
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, event);
            }

            @Override
            protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
                // At an edge, interception is handed back to the parent so the parent can continue
                // the gesture.
                requestDisallowInterceptTouchEvent(false);
            }

            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                atTop = false;
                atBottom = false;
                int viewHeight = this.getMeasuredHeight();
                // getContentHeight is in CSS pixels, so it is scaled by density to compare with
                // view pixels. For example, a content height of 1000 at density 2.0 gives 2000;
                // with an 800 px view, the bottom is reached once t is 1200 or more.
                int scrollHeight = (int) (this.getContentHeight() * getResources().getDisplayMetrics().density);
                if (t == 0) {
                    atTop = true;
                }
                else if (viewHeight + t >= scrollHeight) {
                    atBottom = true;
                    // onDone fires on every scroll event that lands at the bottom, not only the
                    // first.
                    if (scrollActionListener != null) scrollActionListener.onDone();
                }

                super.onScrollChanged(l, t, oldl, oldt);

                // Pull-to-refresh is enabled only when the outer list is at its top, the page is
                // scrolled to 0 and the move is upward or still. When the list is not at its top,
                // the refresh state is left as it was.
                if (fragmentArticleDetail != null && fragmentArticleDetail.getRecyclerView() != null) {
                    if(fragmentArticleDetail.getRecyclerView().isAtTop()) {
                        if (webView.getScrollY() == 0 && t <= oldt) {
                            fragmentArticleDetail.getRefreshLayout().setEnableRefresh(true);
                        } else {
                            fragmentArticleDetail.getRefreshLayout().setEnableRefresh(false);
                        }
                    }
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                try {
                    // isFocusable holds whether the view is focused now, and
                    // isFocusableInTouchMode holds whether it can take focus at all.
                    boolean isFocusable = isFocused();
                    boolean isFocusableInTouchMode = isFocusable();
                    int action = event.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            if (!isFocusable && isFocusableInTouchMode) {
                                ArticleDetailHost.setPendingRefresh(false);
                            }

                            // Touch down makes the view focusable in touch mode and, if the list
                            // blocks descendant focus, switches the list to allow it, so the page
                            // can take keyboard focus. The host is then told this web view holds
                            // the content.
                            if (!webView.isFocusableInTouchMode()) {
                                webView.setFocusableInTouchMode(true);
                            }

                            if (recyclerView != null && recyclerView.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                                recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            }
                            ArticleDetailHost.setPendingRefresh(true);
                            if(fragmentArticleDetail != null)
                                fragmentArticleDetail.setContentWebView(webView);

                            break;
                        case MotionEvent.ACTION_UP:
                            // On release the pending-refresh flag is lowered. After 100 ms, layout
                            // is requested for the web view and this frame, and only then is the
                            // flag raised again, so content changed by the tap gets re-measured
                            // first.
                            ArticleDetailHost.setPendingRefresh(false);
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webView.requestLayout();
                                    webView.invalidate();
                                    requestLayout();
                                    ArticleDetailHost.setPendingRefresh(true);
                                }
                            }, 100);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            ArticleDetailHost.setPendingRefresh(true);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // A cancelled gesture drops the touch-mode focusability that touch
                            // down turned on.
                            webView.setFocusableInTouchMode(false);
                            ArticleDetailHost.setPendingRefresh(true);
                            break;
                    }
                } catch (Exception e) {
                    // Any failure in this bookkeeping is logged, and the event is still passed on
                    // to the WebView below.
                    e.printStackTrace();
                }
                // Every touch asks the ancestors not to intercept, so the web view keeps the
                // gesture until onOverScrolled releases it at an edge.
                requestDisallowInterceptTouchEvent(true);
                return super.onTouchEvent(event);
            }
        };
        // JavaScript must be on for the resizer script injected by loadHtmlData to run. Media may
        // autoplay without a user gesture, zoom is off and file access is off.
        webView.getSettings().setJavaScriptEnabled(true);

        int currAPI = Build.VERSION.SDK_INT;

        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setAllowFileAccess(false);
        // The Safe Browsing setting exists only from API 26 (O), hence the version check.
        if (currAPI >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(true);
        }
        webView.setVerticalScrollBarEnabled(false);
        // The view starts non-focusable in touch mode. The first touch down turns this on, and a
        // link tap or a cancelled gesture turns it off again.
        webView.setFocusableInTouchMode(false);

        setupWebViewClient();


        // DefaultChromeClient is an inner subclass, so it needs this instance to reach the shared
        // fullscreen fields and hideLoading.
        chromeClient = new DefaultChromeClient(this, webView);
        webView.setWebChromeClient(chromeClient);
        // The web view is added before the spinner, so the spinner draws on top of it, centered
        // horizontally at the top edge.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        loadingView = new SpinKitView(context);
        loadingView.setColor(Color.parseColor("#DDDDDD"));
        loadingView.setIndeterminate(true);
        loadingView.setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));
        LayoutParams loadingLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingLayout.gravity = Gravity.CENTER_HORIZONTAL;
        // The negative top margin pulls the spinner slightly above the frame's top edge.
        loadingLayout.topMargin = -AppUtils.px2dp(4.0);
        addView(loadingView, loadingLayout);
    }

    public String getUrlSrc() {
        return urlSrc;
    }

    public WebView getWebView() {
        return webView;
    }

    public void hideLoading() {
        try{
            // Called from onProgressChanged at every progress step from 90 upward, so it runs many
            // times. The early return makes every call after the first do nothing.
            if (loadingView.getVisibility() == GONE) return;
            loadingView.setVisibility(GONE);
            if(getLayoutParams() != null) {
                // With a layout height of WRAP_CONTENT (-2) or MATCH_PARENT (-1), this test always
                // passes, since a measured height is never negative. Only a fixed pixel height can
                // block the resize.
                if(webView.getMeasuredHeight() >= getLayoutParams().height) {
                    loadingView.animate().alpha(0f).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Special-view articles keep their fixed frame height. All other
                                // articles switch the frame to wrap content so it can follow the
                                // page.
                                if(article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id) {
                                    getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                                }
                                webView.requestLayout();
                                webView.invalidate();
                                requestLayout();
                                // A second layout pass 200 ms later re-measures the web view and
                                // frame once more after the first request.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.requestLayout();
                                        webView.invalidate();
                                        requestLayout();
                                    }
                                }, 200);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setConsoleListener(ConsoleListener listener) {
        this.consoleListener = listener;
    }

    public void setElement(ArticleElement element) {

    }

    public void setFragmentArticleDetail(ArticleDetailHost fragmentArticleDetail) {
        this.fragmentArticleDetail = fragmentArticleDetail;
    }

    public void setIdComponent(String idComponent) {
        this.idComponent = idComponent;
    }

    /**
     * Once set to true, later loadUrl calls are ignored.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setScrollActionListener(ScrollActionListener listener) {
        this.scrollActionListener= listener;
    }

    /**
     * Link handling checks this value for "/component/" and for idComponent. Setting it does not
     * load anything.
     */
    public void setUrlSrc(String url) {
        this.urlSrc = url;
    }

    /**
     * load html adapter multi devices
     * @param htmlFrame data html
     * */
    public void loadHtmlData(String htmlFrame){
        try {
            // Builds a whole page around the given iframe markup. In night mode the background is
            // dark and the text white, and the viewport locks width to the device and disables
            // user scaling. The iframe resizer library is inlined from a raw resource and then
            // started on the element with id myIframe, so the snippet must give its iframe that id
            // for resizing to apply.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            String data = "<html>" +
                    "<head>" +
                    "<style> html,body{"
                       + (ConfigUtils.isNightMode(context) ? "background-color:#171C22; color:#ffffff;":"")
                    + "}</style>" +
                    "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\" />" +
                    "</head>" +
                    "<body><center>" +
                    "<script type=\"text/javascript\" >" + AppUtils.getRawData(context, ScriptResources.iframeResizer)+ "</script>" +
                    htmlFrame +
                    "<script>iFrameResize({ log: true },'#myIframe')</script>" +
                    "</center></body>" +
                    "</html>";
            LogUtils.error("htmlFrame",data);
            // Passing the page as base64 stops loadData from reading characters such as # or % in
            // the markup as URL syntax.
            String base64 = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
            webView.loadData(base64,"text/html; charset=UTF-8","base64");
        } catch (Exception e) {
            // Any failure, such as a missing raw resource, is only logged, and no new page is
            // loaded.
            e.printStackTrace();
        }
    }

    public void loadUrl(String url) {
        // Loads only when the view exists, the URL is not blank, setLoaded(true) has not been
        // called and the string is not iframe markup. A null url throws.
        if (webView != null && url.trim().length() > 0 && !loaded && !url.contains("<iframe")) {
            // For example, in day mode a URL ending in /a becomes
            // /a?view=app&wv=android&night_mode=0, and in night mode it ends with night_mode=1.
            url = url + "?view=app&wv=android&night_mode=" + (ConfigUtils.isNightMode(context)?1:0);
            webView.loadUrl(url);
        }
    }

    public void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The height reset runs only when no tag is set on the web view and the article is
                // not a special-view one. The web view switches to wrap content with no minimum,
                // and the frame's minimum height from the constructor is cleared.
                if(webView.getTag() == null && (article == null || article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id)) {
                    view.setMinimumHeight((int) AppUtils.getScreenHeight());
                    view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    view.setMinimumHeight(0);
                    if(webView.getParent() != null && webView.getParent() instanceof WebComponentView){
                        ((View)webView.getParent()).setMinimumHeight(0);
                    }
                }
                webView.invalidate();
                webView.requestLayout();
                // toggle visibility to force a redraw
                webView.setVisibility(GONE);
                webView.setVisibility(VISIBLE);
                // Clearing the tag lets the next finished load run the height reset again.
                webView.setTag(null);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any reported resource error, not only one for the main page, drops the frame's
                // reserved minimum height.
                setMinimumHeight(0);
            }


            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Credentials come from DevUrlUtils for the current context. When none exist, the
                // default handling applies, which cancels the request.
                WebAuthen authen = DevUrlUtils.getAuthentication(getContext());
                if(authen != null) {
                    handler.proceed(authen.acc, authen.pass);
                }
                else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // An HTTP error status on any resource also drops the reserved minimum height.
                setMinimumHeight(0);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.setFocusableInTouchMode(false);
                if (!url.startsWith("viewapp://") && !url.startsWith("Error")) {
                    if(url.trim().equals("https://news.example/")) return true;
                    if (url.startsWith("http")) {
                        if(article != null){
                            if(context instanceof ActivityArticleDetail) {
                                if(((ActivityArticleDetail) context).getCurrentDetailHandler()!=null) {
                                    // When this view was loaded from a component URL that contains
                                    // idComponent, the tracking source is set before the link is
                                    // handled. Characters from the set [-+.^:,_] are removed from
                                    // the id before conversion, so box_news becomes boxnews; the
                                    // id tin_xemthem maps to TinXemThem instead.
                                    if(urlSrc.contains("/component/")){
                                        if(!idComponent.trim().equals("")){
                                            if(urlSrc.contains(idComponent)){
                                                String nameWidget = TrackUtils.convertVnSourceTracking(-1, idComponent.replaceAll("[-+.^:,_]", ""));
                                                if (idComponent.trim().equals("tin_xemthem"))
                                                    nameWidget = "TinXemThem";
                                                ((ActivityArticleDetail) context).getCurrentDetailHandler().setSource(nameWidget);
                                            }
                                        }
                                    }
                                    ((ActivityArticleDetail) context).getCurrentDetailHandler().handleLink(article.articleId,url);
                                }
                            }
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Transparent overlay with an indeterminate spinner 48 dp square, centered, which WebView
     * shows while fullscreen video buffers. At density 3.0 the spinner is 144 px square.
     */
    private class ProgressOverlay extends RelativeLayout {
        public ProgressOverlay(Context context) {
            super(context);
            try {
                int spinnerSize = (int) (48 * context.getResources().getDisplayMetrics().density);
                LayoutParams params = new LayoutParams(spinnerSize, spinnerSize);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                ProgressBar bar = new ProgressBar(context);
                bar.setIndeterminate(true);
                addView(bar, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Inner class, so its handlers reach the outer view's customView, customViewContainer,
     * customViewCallback, consoleListener and hideLoading. Subclasses must be created with an
     * outer instance.
     */
    abstract class ChromeClientBase extends WebChromeClient {
        /**
         * Web view that receives focus again after fullscreen ends. It shadows the outer field of
         * the same name.
         */
        private WebView webView;
        private View progressView;

        public ChromeClientBase(WebView webView) {
            this.webView = webView;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Created once on first request and reused for every later request.
            if (progressView == null) {
                progressView = new ProgressOverlay(getContext());
            }
            return progressView;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Console text goes to the listener when one is set. The base result is still
            // returned.
            if (consoleListener != null && consoleMessage != null) consoleListener.onText(consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // OK grants access, while Cancel, dismissing the dialog or failing to show it denies
            // access. The retain argument is false in each case, so no answer is remembered and
            // the prompt can appear again.
            try {
                new AlertDialog.Builder(getContext())
                        .setMessage("Allow " + origin + " to access your location?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
                callback.invoke(origin, false, false);
            }
        }

        @Override
        public void onHideCustomView() {
            try {
                // Orientation is forced back to portrait on every API level except 26 (O). The
                // cast assumes the context is an Activity; if it is not, the exception is caught
                // and the remaining steps are skipped.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (customView == null)
                    return;
                // The fullscreen view is removed from the decor view and returned to its original
                // container, which is stretched to match its parent.
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                if (customViewContainer != null) {
                    customViewContainer.addView(customView);
                    customViewContainer.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                    customViewContainer.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                }
                // customView is cleared before the callback runs, so the back key goes back to
                // page history afterwards.
                customView = null;
                customViewCallback.onCustomViewHidden();
                webView.requestFocus(View.FOCUS_DOWN);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            try {
                // A non-blank message shows a dialog that confirms the JsResult on dismiss, which
                // lets the page script continue. Returning true tells WebView the alert is handled
                // here.
                if (message != null && message.trim().length() > 0) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext()).theme(Theme.LIGHT).contentColor(Color.BLACK).content(message);
                    builder.dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            result.confirm();
                        }
                    });
                    // Night mode swaps the dialog to the dark theme with white text.
                    if(ConfigUtils.isNightMode(getContext())) builder.theme(Theme.DARK).contentColor(Color.WHITE).positiveColor(Color.WHITE).titleColor(Color.WHITE);
                    if(getContext() instanceof Activity){
                        // A destroyed activity falls back to the default alert handling. Blank
                        // messages and errors return false, leaving the alert to WebView.
                        if(!((Activity) getContext()).isDestroyed()) builder.show();
                        else return super.onJsAlert(view, url, message, result);
                    }else builder.show();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // The spinner hides once progress reaches 90. The window progress feature takes
                // values from 0 to 10000, so 45 percent is sent as 4500.
                if (newProgress >= 90) hideLoading();
                ((Activity) getContext()).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            try {
                // Orientation is forced to landscape on every API level except 26 (O). The cast to
                // Activity fails for any other context, and the failure is only logged.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                // The view is taken out of any parent it has, and that parent is remembered so
                // onHideCustomView can return the view to it.
                if (view.getParent() != null) {
                    customViewContainer = (ViewGroup) view.getParent();
                    customViewContainer.removeView(view);
                }
                customView = view;
                ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                customViewCallback = callback;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

}
