/*
 * Hosts one article's WebView inside a scrolling list, with a spinner shown until the page is far
 * enough loaded. The constructor sizes the frame by article type and builds a WebView subclass.
 * That subclass tracks scroll edges, sends the back key to page history or to the full-screen
 * view, and shares touches with the enclosing RecyclerView and the host's refresh layout. On each
 * touch-down, JavaScript asks the page whether the point lies in an image slider; the answer sets
 * horizontalSlider, which decides whether horizontal drags are kept from the list. The chrome
 * client calls finishLoading once progress reaches 60, and moves full-screen video into a
 * FullScreenDialog and back.
 */
package app.article.widget2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.Build;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import fpt.vnexpress.core.config.model.DisplayConfig;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;

import app.article3.ConsoleListener;
import app.article3.ScrollActionListener;
import app.article.parse.ArticleElement;
import app.article.detail.ArticleDetailHost;
import app.dialog.FullScreenDialog;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class ElementView extends FrameLayout {
    private WebView webView;
    private ArticleDetailHost fragmentArticleDetail;
    private SpinKitView spinner;
    private boolean loaded;
    private ScrollActionListener scrollListener;
    /**
     * Non-null only while a video or other custom view is shown full screen; the back key and
     * onHideCustomView both test it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The custom view's original parent, so onHideCustomView can put the view back where the page
     * had it.
     */
    private ViewGroup customViewParent;
    private FullScreenDialog dialog;
    private LinearLayout customContainer;
    private ArticleChromeClient chromeClient;
    private RecyclerView recyclerView;
    /**
     * Touch-down position, used on each later move to measure how far the finger has travelled.
     */
    private float touchDownX;
    private float touchDownY;
    private Article article;
    private ConsoleListener consoleListener;
    private boolean atTop = false;
    private boolean atBottom = false;
    private AtomicBoolean pending = new AtomicBoolean(false);
    private AtomicLong lastTouchTime = new AtomicLong(0);
    /**
     * Set asynchronously by parseSliderResult from the page's answer to the latest touch-down;
     * while true, horizontal drags are kept from the RecyclerView.
     */
    private boolean horizontalSlider = false;

    public void setElement(ArticleElement element) {
    }

    public ElementView(Context context, Article article) {
        super(context);
        this.article = article;
        // Minimum heights reserve space before the page has measured itself; a null article sets
        // none. Example: with a screen height of 2000, an ordinary article gets 1000 and a live
        // one gets 2000.
        if (article != null) {
            if (article.isFullWebView()) {
                //full web view
                setMinimumHeight((int) AppUtils.getScreenHeight() + AppUtils.px2dp(128));
            } else if (article.isLive()) {
                //live
                setMinimumHeight((int) AppUtils.getScreenHeight());
            } else if (article.content.contains("data-component-type")) {
                // Content whose HTML contains the data-component-type attribute gets a small fixed
                // minimum of AppUtils.px2dp(150).
                setMinimumHeight(AppUtils.px2dp(150));
            } else {
                //others
                setMinimumHeight((int) AppUtils.getScreenHeight() / 2);
            }
        }

        webView = new WebView(context) {

            // When the view is at least as tall as its scroll range, the page cannot scroll, so
            // both edges are marked reached; onScrollChanged clears them on the next scroll.
            @Override
            protected int computeVerticalScrollRange() {
                int scrollRange = super.computeVerticalScrollRange();
                int webViewContentHeight = this.getMeasuredHeight();

                if (webViewContentHeight >= scrollRange) {
                    atTop = true;
                    atBottom = true;
                }

                return scrollRange;
            }

            /**
             * Xử lý backpresed WebView
             */
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                //Intercept "go back"
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back first walks the page's own history. While a custom view is showing,
                    // back closes that view instead. Only in neither case does the key go to
                    // default handling.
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

            // Edges are recomputed on every scroll, with the page height taken as getContentHeight
            // in CSS pixels times density. Example: a view 1000 tall over content of 800 at
            // density 3 (2400 pixels) reaches the bottom at t 1400. scrollListener.onDone then
            // fires on each such call.
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                atTop = false;
                atBottom = false;
                int webViewContentHeight = this.getMeasuredHeight();
                int webViewHeight = (int) (this.getContentHeight() * getResources().getDisplayMetrics().density);
                if (t == 0) {
                    atTop = true;
                } else if (webViewContentHeight + t >= webViewHeight) {
                    atBottom = true;
                    if (scrollListener != null) {
                        scrollListener.onDone();
                    }
                }
                super.onScrollChanged(l, t, oldl, oldt);

                // Only while the host list is at its top does the WebView decide pull-to-refresh.
                // Refresh stays enabled when the page is at scroll 0 and not moving further down
                // (t <= oldt). Otherwise it is disabled, so vertical drags scroll the page.
                if (fragmentArticleDetail != null && fragmentArticleDetail.getRecyclerView() != null && fragmentArticleDetail.getRecyclerView().isAtTop()) {

                    if (webView.getScrollY() == 0 && t <= oldt) {
                        // User is at the top of the WebView content
                        fragmentArticleDetail.getRefreshLayout().setEnableRefresh(true);
                    } else {
                        // Allow the user to interact with the WebView content
                        fragmentArticleDetail.getRefreshLayout().setEnableRefresh(false);
                    }
                }
            }

            public boolean onTouchEvent(MotionEvent event) {
                try {
                    boolean hasFocus = isFocused() && isFocusable();
                    if (fragmentArticleDetail != null) {
                        fragmentArticleDetail.getDetailActivity();
                    }
                    // Masking drops the pointer index bits, so multi-touch actions compare equal
                    // to the plain constants.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_MOVE:
                            // A sideways move of more than 50 pixels on a slider stops the
                            // RecyclerView from taking the gesture. A vertical move of more than
                            // 50 pixels elsewhere lets it take the gesture again. Example: from
                            // (100,100) to (170,120) on a slider gives deltaX 70, so the list is
                            // blocked.
                            float deltaX = Math.abs(event.getX() - touchDownX);
                            float deltaY = Math.abs(event.getY() - touchDownY);
                            ArticleDetailHost.setPendingRefresh(true);
                            // tắt scroll list khi lick slide imaga
                            if (deltaX > 50 && horizontalSlider) {
                                if(recyclerView != null){
                                    recyclerView.requestDisallowInterceptTouchEvent(true);
                                }
                            } else if (deltaY > 50 && !horizontalSlider) {
                                if (recyclerView != null) {
                                    recyclerView.requestDisallowInterceptTouchEvent(false);
                                }
                            }
                            break;
                        // Full web view and quiz pages are laid out and redrawn at once, and again
                        // about 400 ms later through two nested 200 ms delays.
                        case MotionEvent.ACTION_DOWN:
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            if (article != null) {
                                if (article.isFullWebView() || article.isQuiz()) {
                                    webView.requestLayout();
                                    webView.invalidate();
                                    requestLayout();
                                    postDelayed(() -> {
                                        // Gọi thêm sau 200ms
                                        postDelayed(() -> {
                                            webView.requestLayout();
                                            webView.invalidate();
                                            requestLayout();
                                        }, 200);
                                    }, 200);
                                }
                            }

                            if(!hasFocus && isFocusable()){
                                ArticleDetailHost.setPendingRefresh(false);
                            }
                            // The WebView starts unfocusable in touch mode. The first touch-down
                            // makes it focusable. A list blocking descendant focus is switched to
                            // let its children take focus, so page inputs can receive it.
                            if(!webView.isFocusableInTouchMode()){
                                webView.setFocusableInTouchMode(true);
                            }
                            if(recyclerView != null){
                                if(recyclerView.getDescendantFocusability() == FOCUS_BLOCK_DESCENDANTS){
                                    recyclerView.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
                                }
                            }
                            ArticleDetailHost.setPendingRefresh(true);
                            if(fragmentArticleDetail != null) {
                                // The host is told which WebView was touched last.
                                fragmentArticleDetail.setContentWebView(webView);
                            }

                            // Queried after the focus changes; the answer arrives later and only
                            // affects the moves that follow.
                            evaluateTouchTarget(event);

                            break;
                        // A cancelled gesture always hands interception back to the RecyclerView.
                        case MotionEvent.ACTION_CANCEL:
                            ArticleDetailHost.setPendingRefresh(true);
                            // tắt scroll list khi lick slide imaga
                            if(recyclerView != null){
                                recyclerView.requestDisallowInterceptTouchEvent(false);
                            }
                            break;
                        // On release, the pending-refresh flag is cleared and set again 100 ms
                        // later, after full web view and quiz pages are redrawn. The list may
                        // intercept touches again at once.
                        case MotionEvent.ACTION_UP:
                            ArticleDetailHost.setPendingRefresh(false);
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(article != null && (article.isFullWebView() || article.isQuiz())) {
                                        // Force WebView vẽ lại sau khi người dùng dừng chạm
                                        webView.requestLayout();
                                        webView.invalidate();
                                        requestLayout();
                                    }
                                    ArticleDetailHost.setPendingRefresh(true);
                                }
                            },100);

                            // tắt scroll list khi lick slide imaga
                            if(recyclerView != null){
                                recyclerView.requestDisallowInterceptTouchEvent(false);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Exceptions in the bookkeeping above are printed and do not stop the WebView from
                // handling the event.
                return super.onTouchEvent(event);
            }

        };

        // Each new picture triggers a redraw of the WebView.
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view, Picture picture) {
                view.invalidate();
            }
        });
        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        // Disable acceess to asset in the file system.
        webView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Enable browsing protection for all app's associated instances of WebView
            webView.getSettings().setSafeBrowsingEnabled(true);
        }
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setFocusableInTouchMode(false);
        // The client is an inner-class instance, so it reads and writes this view's custom-view,
        // dialog, spinner and list fields.
        chromeClient = new DefaultArticleChromeClient(this, webView);
        webView.setWebChromeClient(chromeClient);
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(webView, webViewParams);

        spinner = new SpinKitView(context);
        spinner.setColor(Color.parseColor("#DDDDDD"));
        spinner.setIndeterminate(true);
        spinner.setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));

        FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        spinnerParams.gravity = Gravity.CENTER_HORIZONTAL;
        // A negative top margin of AppUtils.px2dp(4) lifts the spinner slightly above the frame's
        // top edge.
        spinnerParams.topMargin = -AppUtils.px2dp(4);
        addView(spinner, spinnerParams);
    }

    /**
     * Asks the page whether the touch point lies inside one of the listed slider containers. View
     * pixels are divided by devicePixelRatio to give viewport coordinates. Example: x 300, ratio 3
     * gives webX 100. Locale.US keeps a dot as the decimal separator in %f, which the JavaScript
     * needs.
     */
    private void evaluateTouchTarget(MotionEvent event) {
        String jsCode = String.format(Locale.US,
                "(function() {" +
                        "try {" +
                        "var scale = window.devicePixelRatio || 1;" +
                        "var scrollX = window.pageXOffset || document.documentElement.scrollLeft;" +
                        "var scrollY = window.pageYOffset || document.documentElement.scrollTop;" +
                        "var webX = (%f / scale);" +
                        "var webY = (%f / scale);" +
                        "var element = document.elementFromPoint(webX, webY);" +
                        "var info = 'Touch at: ' + webX + ',' + webY + ' - ';" +
                        "if (!element) {" +
                        "console.log(info + 'No element found');" +
                        "return JSON.stringify({result: false, debug: 'No element'});" +
                        "}" +
                        "info += 'Element: ' + element.tagName + ' - ';" +
                        // Kiểm tra nhiều loại slider
                        "var sliderSelectors = [" +
                        "'.g-before-after'," +
                        "'.before_after_ver1'," +
                        "'.img-divider'" +
                        "];" +

                        "for (var i = 0; i < sliderSelectors.length; i++) {" +
                        "var container = element.closest(sliderSelectors[i]);" +
                        "if (container) {" +
                        "info += 'Found in: ' + sliderSelectors[i];" +
                        "console.log(info);" +
                        "return JSON.stringify({result: true, debug: info});" +
                        "}" +
                        "}" +

                        "} catch(e) {" +
                        "console.error('Touch detection error:', e);" +
                        "return JSON.stringify({result: false, debug: 'Error: ' + e.message});" +
                        "}" +
                        "})();",
                event.getX(),
                event.getY());

        // evaluateJavascript runs asynchronously and delivers the JSON-encoded return value to
        // parseSliderResult on the main thread.
        webView.evaluateJavascript(jsCode, this::parseSliderResult);
    }

    /**
     * The page returns a JSON string, so result:true appears only for a match. No element, an
     * error, or no matching selector (the function then returns nothing and the result is the text
     * null) all give false.
     */
    private void parseSliderResult(String result) {
        try {
            // Kiểm tra kết quả
            horizontalSlider = result != null && result.contains("true");
        } catch (Exception e) {
            horizontalSlider = false;
        }
    }

    /**
     * Called on each progress report of 60 or more. Once the spinner is GONE it returns at once,
     * so the work repeats until the fade has finished. The posted step releases the fixed height:
     * unless the article uses the special view-app display config, height becomes WRAP_CONTENT,
     * and the minimum height is dropped when the WebView has no tag. Layout is then requested now
     * and again 200 ms later.
     */
    public void finishLoading() {
        try {
            if (spinner.getVisibility() == GONE) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id) {
                            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            if(webView.getTag() == null) {
                                setMinimumHeight(0);
                            }
                        }
                        webView.requestLayout();
                        webView.invalidate();
                        requestLayout();

                        postDelayed(() -> {
                            // Gọi thêm sau 200ms
                                webView.requestLayout();
                                webView.invalidate();
                                requestLayout();
                        }, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // This check runs before the posted step. A height of WRAP_CONTENT (-2) or
            // MATCH_PARENT (-1) is below any measured height, so the fade starts. A fixed height
            // starts it only once the page has grown to it.
            if (webView.getMeasuredHeight() >= getLayoutParams().height) {
                // The spinner fades to transparent, and only then is it set GONE, after any custom
                // container is removed and layout is requested now and at 200 ms.
                spinner.animate().alpha(0).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (customContainer != null) {
                                customContainer.removeAllViews();
                                removeView(customContainer);
                            }
                            webView.requestLayout();
                            webView.invalidate();
                            requestLayout();
                            postDelayed(() -> {
                                webView.requestLayout();
                                webView.invalidate();
                                requestLayout();
                            }, 200);

                            spinner.setVisibility(GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setConsoleListener(ConsoleListener consoleListener) {
        this.consoleListener = consoleListener;
    }

    /**
     * The host controls pull-to-refresh during scrolls and is told which WebView was touched.
     */
    public void setFragmentArticleDetail(ArticleDetailHost fragment) {
        this.fragmentArticleDetail = fragment;
    }

    public void setLoaded(boolean isLoaded) {
        this.loaded = isLoaded;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setScrollActionListener(ScrollActionListener scrollActionListener) {
        this.scrollListener = scrollActionListener;
    }

    /**
     * Video loading view: an indeterminate progress bar 48 dp square, centred on a transparent
     * background; at density 3 it measures 144 by 144 pixels.
     */
    private class LoadingPlaceholder extends RelativeLayout {
        public LoadingPlaceholder(Context context) {
            super(context);
            try {
                float scale = context.getResources().getDisplayMetrics().density;
                int iconSize = (int) (48.0f * scale);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                ProgressBar progressBar = new ProgressBar(context);
                progressBar.setIndeterminate(true);
                addView(progressBar, params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Inner rather than static, so each client works on its ElementView's fields; subclasses
     * supply the enclosing instance with elementView.super(...).
     */
    abstract class ArticleChromeClient extends WebChromeClient {
        private WebView webView;
        private View loadingView;
        /**
         * List scroll position saved when a custom view is shown and restored when it is hidden.
         */
        private Parcelable recyclerState;

        public ArticleChromeClient(WebView webView) {
            this.webView = webView;
        }

        /**
         * Created once and reused for every later request.
         */
        @Override
        public View getVideoLoadingProgressView() {
            if (loadingView == null) {
                loadingView = new LoadingPlaceholder(getContext());
            }
            return loadingView;
        }

        /**
         * Each message goes to the listener, if one is set, and to the error log; the default
         * handling then decides the return value.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            if (consoleListener != null && consoleMessage != null) {
                consoleListener.onText(consoleMessage.message());
            }
            if (consoleMessage != null) {
                LogUtils.error("VIEW_APP_LOG", consoleMessage.message());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * Asks the user each time. OK grants access, while Cancel or dismissing denies it. The
         * false third argument keeps either answer from being remembered.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            try {
                new AlertDialog.Builder(getContext())
                        .setMessage(origin + " wants to use your location.")
                        .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                        .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(d -> callback.invoke(origin, false, false))
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Restores portrait except on API 26, where orientation is left alone. If a list position
         * was saved, it is restored 200 ms later, and the list regains touch focus.
         */
        @Override
        public void onHideCustomView() {
            try {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (recyclerView != null) {
                    recyclerView.setFocusableInTouchMode(true);

                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(recyclerState == null){
                                return;
                            }
                            if(recyclerView != null && recyclerView.getLayoutManager() != null) {
                                recyclerView.getLayoutManager().onRestoreInstanceState(recyclerState);
                            }
                        }
                    }, 200);
                }
                // With no custom view showing, the method stops after the list steps, so a
                // repeated call leaves the dialog and callback alone.
                if (customView == null)
                    return;

                // The view is detached from the dialog and put back into its original parent,
                // which is stretched to MATCH_PARENT both ways.
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                if (customViewParent != null) {
                    customViewParent.addView(customView);
                    customViewParent.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    customViewParent.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // Cleared before the callback, so the back key and later calls see nothing
                // showing.
                customView = null;
                customViewCallback.onCustomViewHidden();

                webView.requestFocus(FOCUS_DOWN);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * A non-blank message is shown in a dialog themed for night or day mode, and the page's
         * result is confirmed at once, so the script resumes without waiting for the user. A
         * destroyed activity defers to default handling. A blank message or an exception returns
         * false.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            try {
                if (message != null && message.trim().length() > 0) {
                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getContext())
                            .theme(Theme.LIGHT)
                            .contentColor(Color.BLACK)
                            .content(message);
                    if (ConfigUtils.isNightMode(getContext())) {
                        dialogBuilder.theme(Theme.DARK).contentColor(Color.WHITE)
                                .positiveColor(Color.WHITE).negativeColor(Color.WHITE);
                    }
                    if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
                        return super.onJsAlert(view, url, message, result);
                    }
                    dialogBuilder.show();
                    result.confirm();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Progress runs from 0 to 100, and from 60 up finishLoading runs. The window progress
         * feature takes 0 to 10000, hence the factor: 60 becomes 6000.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                if (newProgress >= 60) {
                    finishLoading();
                }
                ((Activity) getContext()).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Saves the list position and blocks the list's touch focus, then forces landscape except
         * on API 26. It records the view's parent and the callback, and shows the view in a
         * FullScreenDialog whose close action calls onHideCustomView. The casts need a
         * LinearLayoutManager and an Activity context; otherwise the exception is only printed.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            try {
                if (recyclerView != null) {
                    recyclerView.setFocusableInTouchMode(false);
                    recyclerState = ((LinearLayoutManager) recyclerView.getLayoutManager()).onSaveInstanceState();
                }

                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                if (view.getParent() != null) {
                    customViewParent = (ViewGroup) view.getParent();
                }
                customViewCallback = callback;
                customView = view;
                dialog = new FullScreenDialog(getContext());

                dialog.showContent(customView, new Runnable() {
                    @Override
                    public void run() {    onHideCustomView();

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
