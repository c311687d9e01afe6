/*
 * Hosts a WebView that renders one article component, either a remote page through loadUrl or an
 * HTML fragment that loadHtml wraps with a resize script, with a spinner drawn above it until load
 * progress reaches 90. The constructor reserves a minimum height from the article type;
 * onPageFinished, onReceivedError and hideSpinner later release it and switch the view to wrap its
 * content. Overrides in the inner WebView take the touch gesture from the parent list, track
 * whether the page is at its top or bottom, and toggle the fragment's pull-to-refresh. Link clicks
 * never navigate the WebView: http links go to the detail activity's actions, tagged by the
 * component id when urlSrc matches. Callers should set urlSrc, idComponent, the fragment and the
 * recycler view before the user interacts, because the touch and link callbacks read those fields.
 */
package app.article.widget;

import android.annotation.SuppressLint;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;

import fpt.vnexpress.core.config.model.DisplayConfig;
import fpt.vnexpress.core.dev.DevUrlUtils;
import fpt.vnexpress.core.dev.model.WebAuthen;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TrackUtils;

import app.article3.ScrollActionListener;
import app.article3.ConsoleListener;
import app.article.parse.ArticleElement;
import app.article.detail.ArticleDetailHost;
import app.deeplink.ArticleDetailFragment;
import app.article5.ScriptResources;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class IframeComponentView extends FrameLayout {
    private Context context;
    private WebView webView;
    private View customView;
    private SpinKitView spinner;
    private Article article;
    private ArticleDetailFragment fragment;
    private ViewGroup customViewContainer;
    private RecyclerView recyclerView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ScrollActionListener scrollListener;
    /**
     * Only setLoaded changes this; while it is true, loadUrl does nothing.
     */
    private boolean loaded;
    /**
     * Starts empty rather than null so the contains checks in shouldOverrideUrlLoading work before
     * setUrlSrc is called.
     */
    private String urlSrc = "";
    private ConsoleListener consoleListener;
    private String idComponent;
    private BaseChromeClient chromeClient;
    /**
     * These two flags are rewritten by the inner WebView's computeVerticalScrollRange and
     * onScrollChanged.
     */
    private boolean reachedTop = false;
    private boolean reachedBottom = false;
    private AtomicBoolean busy = new AtomicBoolean(false);
    private AtomicLong lastUpdate = new AtomicLong(0);

    public IframeComponentView(Context _context, Article _article) {
        super(_context);

        article = _article;
        context = _context;

        // Reserves space before any content arrives: screen height plus px2dp(128) for full web
        // view articles, screen height for live ones, px2dp(150) when the content has a component
        // marker, and half the screen otherwise (a 2000 px screen gives 1000). A null article
        // reserves nothing.
        if (_article != null) {
            if (_article.isFullWebView()) {
                this.setMinimumHeight((int) (AppUtils.getScreenHeight() + AppUtils.px2dp(128)));
            } else if (_article.isLive()) {
                this.setMinimumHeight((int) (AppUtils.getScreenHeight()));
            } else {
                if (_article.content.contains("data-component-type")) {
                    this.setMinimumHeight(AppUtils.px2dp(150));
                } else {
                    this.setMinimumHeight((int) (AppUtils.getScreenHeight()) / 2);
                }
            }
        }

        webView = new WebView(_context) {
            @Override
            protected int computeVerticalScrollRange() {
                // When the view is at least as tall as the content, nothing can scroll, so both
                // edges count as reached.
                int measuredHeight = getMeasuredHeight();
                int scrollRange = super.computeVerticalScrollRange();

                if (measuredHeight >= scrollRange) {
                    reachedTop = true;
                    reachedBottom = true;
                }

                return scrollRange;
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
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
                // Lets the parent intercept touches again once the page hits an edge, undoing the
                // block that onTouchEvent sets on every event, so the outer list can carry on
                // scrolling.
                requestDisallowInterceptTouchEvent(false);
            }

            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Both flags are cleared on each scroll and then recomputed from the new offset.
                reachedTop = false;
                reachedBottom = false;

                int measuredHeight = getMeasuredHeight();
                // Content height is in CSS pixels, so it is scaled to view pixels before comparing
                // with the scroll offset.
                int contentHeight = (int) (getContentHeight() * getScale());

                if (t == 0) {
                    reachedTop = true;
                } else {
                    // Example: measured 800, t 1200, scaled content 2000 gives 2000 >= 2000, so
                    // the bottom is reached and onDone fires. It fires again on every later scroll
                    // change that stays at the bottom.
                    if (measuredHeight + t >= contentHeight) {
                        reachedBottom = true;

                        if (scrollListener != null) {
                            scrollListener.onDone();
                        }
                    }
                }

                super.onScrollChanged(l, t, oldl, oldt);

                // Pull-to-refresh is enabled only while the page is at its top and not moving down
                // (t <= oldt), and only when the fragment's recycler view reports hasTouchView().
                if (fragment != null && fragment.getRecyclerView() != null && fragment.getRecyclerView().hasTouchView()) {
                    // Refresh is enabled only while the page is at scroll 0 and not moving down;
                    // every other scroll disables it.
                    if (webView.getScrollY() == 0 && t <= oldt) {
                        fragment.getRefreshLayout().setEnableRefresh(true);
                    } else {
                        fragment.getRefreshLayout().setEnableRefresh(false);
                    }
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                boolean focused = false;
                try {
                    focused = isFocused();
                    boolean isFocusable = isFocusable();

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            // On a press, focus in touch mode is turned on so fields in the page
                            // can take focus. A recycler that blocks descendant focus is opened
                            // up, and this WebView is registered with the fragment.
                            if (!focused && isFocusable) {
                                ArticleDetailHost.setPendingRefresh(false);
                            }

                            if (!webView.isFocusableInTouchMode()) {
                                webView.setFocusableInTouchMode(true);
                            }

                            if (recyclerView != null && recyclerView.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                                recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                            }

                            ArticleDetailHost.setPendingRefresh(true);

                            if (fragment != null) {
                                fragment.setWebView(webView);
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            // Pending refresh is turned off on release and turned back on 100 ms
                            // later, after both views have been laid out again.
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
                        case MotionEvent.ACTION_CANCEL:
                            // A cancelled gesture drops focus in touch mode again, back to the
                            // state set in the constructor.
                            webView.setFocusableInTouchMode(false);

                            ArticleDetailHost.setPendingRefresh(true);

                            break;
                        case MotionEvent.ACTION_MOVE:
                            ArticleDetailHost.setPendingRefresh(true);

                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Runs after every event, even when the switch above throws, so the parent list
                // does not steal the gesture while the page is scrolling.
                requestDisallowInterceptTouchEvent(true);

                return super.onTouchEvent(event);
            }
        };

        // JavaScript and DOM storage are needed by the resize script and by component pages. Media
        // may autoplay without a gesture, file access is off, and safe browsing is turned on from
        // API 26.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setAllowFileAccess(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(true);
        }

        webView.setVerticalScrollBarEnabled(false);
        // Starts unfocusable in touch mode. ACTION_DOWN enables it, and ACTION_CANCEL and every
        // link click disable it again.
        webView.setFocusableInTouchMode(false);

        setupWebViewClient();

        // Kept in a field so the back key handler can call onHideCustomView to leave fullscreen
        // video.
        chromeClient = new BaseChromeClient(webView) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };

        webView.setWebChromeClient(chromeClient);

        // Wrap-content height lets the view grow with the page once the reserved minimum height is
        // released.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(webView, lp);

        spinner = new SpinKitView(_context);
        spinner.setColor(Color.parseColor("#DDDDDD"));
        spinner.setIndeterminate(true);
        spinner.setIndeterminateDrawable(com.github.ybq.android.spinkit.SpriteFactory.create(com.github.ybq.android.spinkit.Style.THREE_BOUNCE));

        // Added after the WebView, so the spinner is drawn on top of it, centred horizontally near
        // the top edge.
        FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        spinnerParams.gravity = Gravity.CENTER_HORIZONTAL;
        spinnerParams.topMargin = -AppUtils.px2dp(4);

        addView(spinner, spinnerParams);
    }

    public String getUrlSrc() {
        return this.urlSrc;
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Reached from onProgressChanged at 90 percent or more. The early return makes repeated
     * progress callbacks cheap once the spinner is gone.
     */
    public void hideSpinner() {
        try {
            if (spinner.getVisibility() == GONE) {
                return;
            }

            spinner.setVisibility(GONE);

            if (getLayoutParams() != null) {
                int toh = webView.getMeasuredHeight();
                int froh = getLayoutParams().height;

                // Example: a fixed height of 600 with the page measuring 400 returns here and
                // keeps the fixed height. WRAP_CONTENT and MATCH_PARENT are negative values, so
                // any measured height passes this check.
                if (toh < froh) {
                    return;
                }

                spinner.animate().alpha(0f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The special app display keeps its explicit height; every other
                            // article switches to wrap content. Layout is then redone at once and
                            // again 200 ms later.
                            if (article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id) {
                                getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                            }

                            webView.requestLayout();
                            webView.invalidate();
                            IframeComponentView.this.requestLayout();

                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webView.requestLayout();
                                    webView.invalidate();
                                    IframeComponentView.this.requestLayout();
                                }
                            }, 200);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setConsoleListener(ConsoleListener listener) {
        this.consoleListener = listener;
    }

    /**
     * Ignores its argument entirely.
     */
    public void setElement(ArticleElement albumElement) {
        // do nothing
    }

    public void setFragmentArticleDetail(ArticleDetailFragment fad) {
        fragment = fad;
    }

    public void setIdComponent(String idc) {
        idComponent = idc;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setScrollActionListener(ScrollActionListener listener) {
        this.scrollListener = listener;
    }

    public void setUrlSrc(String urlSrc) {
        this.urlSrc = urlSrc;
    }

    /**
     * Wraps the fragment in a full document with night-mode colours, a non-scalable device-width
     * viewport and the inline iframe resizer script. The fragment must contain an element with id
     * myIframe for the closing iFrameResize call to size it. Unlike loadUrl, this ignores the
     * loaded flag.
     */
    public void loadHtml(final String htmlCode) {
        try {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            String html = "<html><head>"
                    + "<style> html,body{" + (ConfigUtils.isNightMode(context) ? "background-color:#171C22; color:#ffffff;" : "") + "}</style>"
                    + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\" />"
                    + "</head>"
                    + "<body><center><script type=\"text/javascript\" >" + AppUtils.getRawData(context, ScriptResources.iframeResizer) + "</script>"
                    + htmlCode
                    + "<script>iFrameResize({ log: true },'#myIframe')</script>"
                    + "</center></body></html>";
            LogUtils.error("htmlFrame", html);
            // Base64 encoding keeps characters such as # and % in the markup from being read as
            // URL syntax by loadData.
            String encodedHtml = Base64.encodeToString(html.getBytes(), Base64.DEFAULT);
            webView.loadData(encodedHtml, "text/html; charset=UTF-8", "base64");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Skipped when loaded is set, when the URL is blank, or when the text is iframe markup, which
     * belongs to loadHtml. Otherwise app query parameters are appended: "/page" becomes
     * "/page?view=app&wv=android&night_mode=0" in day mode.
     */
    public void loadUrl(String url) {
        if (webView != null && url.trim().length() > 0 && !loaded) {
            if (!url.contains("<iframe")) {
                int nightModeFlag = (ConfigUtils.isNightMode(context) ? 1 : 0);
                url = url + "?view=app&wv=android&night_mode=" + nightModeFlag;

                webView.loadUrl(url);
            }
        }
    }

    /**
     * The constructor calls this once.
     */
    public void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // A null tag marks a finished load that should release the reserved height.
                // Outside the special app display, the WebView goes to wrap content with no
                // minimum, and so does this container.
                if (webView.getTag() == null && !(article != null && article.displayConfig == DisplayConfig.SPECIAL_VIEW_APP.id)) {
                    view.setMinimumHeight((int) AppUtils.getScreenHeight());
                    view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;

                    view.setMinimumHeight(0);

                    if (webView.getParent() != null && webView.getParent() instanceof IframeComponentView) {
                        ((View) webView.getParent()).setMinimumHeight(0);
                    }
                }

                webView.invalidate();
                webView.requestLayout();

                // Toggling visibility forces the WebView to be measured and drawn again with its
                // new height.
                webView.setVisibility(GONE);
                webView.setVisibility(VISIBLE);

                // Clearing the tag means the next finished load takes the release branch again.
                webView.setTag(null);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Drops the reserved height so a failed load does not leave blank space. This
                // callback also fires for failed subresources, so any failed request clears it.
                IframeComponentView.this.setMinimumHeight(0);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                                  String host, String realm) {
                // Uses credentials from the dev authentication store when there are any. Otherwise
                // the default handling applies, which cancels the request.
                WebAuthen authentication = DevUrlUtils.getAuthentication(getContext());

                if (authentication != null) {
                    handler.proceed(authentication.acc, authentication.pass);
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            // Always returns true, so the WebView never navigates itself. The viewapp scheme,
            // strings starting with "Error", one fixed address and non-http schemes are dropped
            // without further action.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.setFocusableInTouchMode(false);

                // Links are never loaded inside this view; http links are handed to the activity.
                if (url.startsWith("viewapp://") || url.startsWith("Error")) {

                } else if (url.trim().equals("https://news.example/")) {

                } else if (url.startsWith("http")) {
                    if (article != null) {
                        // The tracking source is set only when urlSrc is a component URL that
                        // contains this component's id. The id has the characters -+.^:,_ stripped
                        // before conversion, so "box_1" becomes "box1"; "tin_xemthem" maps to the
                        // fixed name "TinXemThem".
                        if (context instanceof ActivityArticleDetailEVnE
                                && ((ActivityArticleDetailEVnE) context).getCurrentActions() != null
                                && urlSrc.contains("/component/") && !idComponent.trim().equals("") && urlSrc.contains(idComponent)) {
                            String adsType = TrackUtils.convertVnSourceTracking(-1, idComponent.replaceAll("[-+.^:,_]", ""));
                            if (idComponent.trim().equals("tin_xemthem")) {
                                adsType = "TinXemThem";
                            }
                            ((ActivityArticleDetailEVnE) context).getCurrentActions().setSource(adsType);
                        }
                        // Every http link clicked inside an article is passed, with the article
                        // id, to the detail activity's current actions. The source chosen above is
                        // set first.
                        if (context instanceof ActivityArticleDetailEVnE && ((ActivityArticleDetailEVnE) context).getCurrentActions() != null) {
                            ((ActivityArticleDetailEVnE) context).getCurrentActions().handleLink(article.articleId, url);
                        }
                    }
                }

                return true;
            }
        });
    }

    /**
     * Holds its own reference to the WebView passed in, the same instance as the outer field, and
     * uses it to restore focus after fullscreen.
     */
    abstract class BaseChromeClient extends WebChromeClient {
        private WebView webView;
        private View loadingView;

        public BaseChromeClient(WebView wv) {
            this.webView = wv;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Created lazily once and reused for every video load.
            if (loadingView == null) {
                loadingView = new LoadingView(getContext());
            }

            return loadingView;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Forwards the console text to the listener and still returns the default result.
            if (consoleListener != null && consoleMessage != null) {
                consoleListener.onText(consoleMessage.message());
            }

            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            try {
                Context c = getContext();
                // A context that is not an Activity, or one that is finishing or destroyed, gets
                // an immediate denial with no dialog.
                if (!(c instanceof Activity) || ((Activity) c).isFinishing() || ((Activity) c).isDestroyed()) {
                    callback.invoke(origin, false, false);
                    return;
                }

                // Each way out of the dialog (OK, Cancel or dismissal) invokes the callback once.
                // The retain flag is always false, so the page is asked again next time.
                new AlertDialog.Builder(c)
                        .setMessage(origin + " wants to use your location.")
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onHideCustomView() {
            try {
                // Orientation is forced back to portrait on every API level except 26, matching
                // the landscape switch in onShowCustomView.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                if (customView == null) {
                    return;
                }

                // Moves the fullscreen view out of the decor view and back into the container it
                // came from, stretched to fill it.
                if (customView.getParent() != null)
                    ((ViewGroup) customView.getParent()).removeView(customView);

                if (customViewContainer != null) {
                    customViewContainer.addView(customView);
                    customViewContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    customViewContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                // Cleared before the callback so the back key goes back to goBack handling from
                // here on.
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
                // A blank or null message returns false, which leaves the alert to WebView's
                // default handling.
                if (message != null && message.trim().length() > 0) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                            .theme(Theme.LIGHT)
                            .contentColor(Color.BLACK)
                            .content(message)
                            .positiveText(android.R.string.ok)
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Confirming on dismiss unblocks the page's alert call whether
                                    // the user taps OK or backs out.
                                    result.confirm();
                                }
                            });

                    if (ConfigUtils.isNightMode(getContext())) {
                        builder.theme(Theme.DARK)
                                .contentColor(Color.WHITE)
                                .positiveColor(Color.WHITE)
                                .negativeColor(Color.WHITE);
                    }

                    // A destroyed activity cannot show the dialog, so the default handling is used
                    // instead.
                    boolean activityAlive = true;
                    if (getContext() instanceof Activity) {
                        if (((Activity) getContext()).isDestroyed()) {
                            activityAlive = false;
                        }
                    }
                    if (!activityAlive) {
                        return super.onJsAlert(view, url, message, result);
                    }

                    builder.show();

                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return false;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // The window progress feature takes values from 0 to 10000, hence the scaling: 45
                // percent becomes 4500.
                if (newProgress >= 90) {
                    hideSpinner();
                }

                ((Activity) getContext()).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            try {
                // Orientation is forced to landscape on every API level except 26.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                // The video view's current parent is stored so onHideCustomView can put it back. A
                // view with no parent keeps any earlier stored container.
                if (view.getParent() != null) {
                    customViewContainer = (ViewGroup) view.getParent();
                    customViewContainer.removeView(view);
                }

                customViewCallback = callback;
                // The view is shown full screen by adding it to the window's decor view; the
                // stored callback is invoked when it is hidden.
                customView = view;
                ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(view,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @SuppressLint("ViewConstructor")
    private class LoadingView extends RelativeLayout {
        public LoadingView(Context context) {
            super(context);
            try {
                // Converts 48 dp to pixels; at density 3 this gives 144.
                int size = (int) (48 * context.getResources().getDisplayMetrics().density); //48dp;
                LayoutParams layoutParams = new LayoutParams(size, size);
                layoutParams.addRule(CENTER_IN_PARENT);
                ProgressBar progressBar = new ProgressBar(context);
                progressBar.setIndeterminate(true);
                addView(progressBar, layoutParams);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Outside the try block, so the transparent background is set even when building the
            // progress bar fails.
            setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
