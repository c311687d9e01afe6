/*
 * Hosts an article's WebView inside a frame, with a three-bounce spinner centered at its top. The
 * constructor picks a minimum height from the article kind, configures the WebView and attaches a
 * chrome client that is an inner class, so the client shares this view's fields. The WebView
 * subclass tracks top and bottom scroll state, reports reaching the bottom, toggles the fragment's
 * pull-to-refresh and flips ArticleDetailFragment's static first-load flag during touches. Once
 * load progress reaches 60, hideLoadingSpinner drops the minimum height and fades the spinner out.
 * The chrome client also shows fullscreen video in a dialog and restores the list's scroll
 * position afterwards.
 */
package app.article.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import app.article2.ArticleElement;
import app.deeplink.ArticleDetailFragment;
import app.dialog.FullScreenDialog;

import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import fpt.vnexpress.core.config.model.DisplayConfig;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;

import app.article3.ConsoleListener;
import app.article3.ScrollActionListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class WebComponentView extends FrameLayout {

    private ConsoleListener consoleListener;
    private ScrollActionListener scrollActionListener;
    private ArticleDetailFragment articleDetailFragment;
    /**
     * Edge flags reset on every scroll and recomputed there. computeVerticalScrollRange sets both
     * when the content fits the view.
     */
    private boolean atTop = false;
    private boolean atBottom = false;
    private Article article;
    /**
     * Only changed through setLoaded; nothing in this class sets it on its own.
     */
    private boolean loaded;

    public WebComponentView(Context context, Article article) {
        super(context);
        this.article = article;
        if (this.article != null) {
            // Minimum height is chosen in this order: full web view gets screen height plus
            // px2dp(128), live gets screen height, and content containing "data-component-type"
            // gets px2dp(150). Anything else gets half the screen, e.g. 2000 px gives 1000.
            // hideLoadingSpinner later resets it to 0 for most articles.
            if(this.article.isFullWebView()) {
                this.setMinimumHeight((int) AppUtils.getScreenHeight() + AppUtils.px2dp(128));
            } else if(this.article.isLive()) {
                this.setMinimumHeight((int) AppUtils.getScreenHeight());
            } else if(this.article.content.contains("data-component-type")) {
                this.setMinimumHeight(AppUtils.px2dp(150));
            } else {
                this.setMinimumHeight((int) AppUtils.getScreenHeight() / 2);
            }
        }
        webView = new WebView(context) {

            @Override
            protected int computeVerticalScrollRange() {
                // Compares the measured view height with the content's scroll range. When the view
                // is at least as tall, no scrolling is possible and both edges count as reached.
                int viewHeight = getMeasuredHeight();
                int scrollRange = super.computeVerticalScrollRange();
                // content fits completely: both top and bottom are reached
                if(viewHeight >= scrollRange) {
                    atTop = true;
                    atBottom = true;
                }
                return scrollRange;
            }

            @Override
            public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
                // The back key first leaves fullscreen video. Otherwise it steps back in web
                // history if possible, and only then falls to default handling.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    // backKey pressed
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
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                atTop = false;
                atBottom = false;
                int viewHeight = getMeasuredHeight();
                // getContentHeight is in CSS pixels, so it is scaled by density to compare with
                // view pixels. For example, content 1200 at density 2.5 gives 3000; a 2000 px view
                // reaches the bottom once t is at least 1000.
                int scrollRange = (int) (getContentHeight() * getResources().getDisplayMetrics().density);
                // The else-if means a scroll landing at offset 0 sets only atTop, even if the page
                // also fits.
                if(t == 0) {
                    atTop = true;
                }
                else if(viewHeight + t >= scrollRange) {
                    atBottom = true;
                    if(scrollActionListener != null) {
                        // Fires on every scroll event that ends at the bottom, not just the first
                        // one.
                        scrollActionListener.onDone();
                    }
                }

                super.onScrollChanged(l, t, oldl, oldt);

                if (articleDetailFragment != null
                        && articleDetailFragment.getRecyclerView() != null
                        && articleDetailFragment.getRecyclerView().isPullToRefreshEnabled()) {

                    // Pull-to-refresh is enabled only when the page is at its top and the last
                    // move was not downward into the content. Any other scroll disables it, so the
                    // refresh gesture does not compete with page scrolling.
                    if (webView.getScrollY() == 0
                            && t <= oldt) {
                        articleDetailFragment.getRefreshLayout().setEnableRefresh(true);
                    } else {
                        articleDetailFragment.getRefreshLayout().setEnableRefresh(false);
                    }
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {

                try {
                    boolean focused = this.isFocused();
                    boolean focusable = this.isFocusable();
                    // Every phase of the gesture sets the static first-load flag on
                    // ArticleDetailFragment. It ends up true after cancel, move and down, while up
                    // sets it false and then true again 100 ms later.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_CANCEL:
                            webView.setFocusableInTouchMode(false);
                            ArticleDetailFragment.setFirstLoad(true);
                            break;
                        case MotionEvent.ACTION_DOWN:
                            // Full-web-view and quiz articles are laid out again at once and then
                            // about 400 ms later, through two chained 200 ms posts.
                            if (article != null && (article.isFullWebView() || article.isQuiz())) {
                                webView.requestLayout();
                                webView.invalidate();
                                requestLayout();
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.requestLayout();
                                                webView.invalidate();
                                                requestLayout();
                                            }
                                        }, 200);
                                    }
                                }, 200);
                            }

                            if (!focused && focusable) {
                                ArticleDetailFragment.setFirstLoad(false);
                            }
                            // The WebView starts non-focusable in touch mode, and the first touch
                            // down enables it so it can take focus. A cancel turns it off again.
                            if (!webView.isFocusableInTouchMode()) {
                                webView.setFocusableInTouchMode(true);
                            }

                            // A RecyclerView that blocks descendant focus would keep the WebView
                            // from taking focus, so it is switched to FOCUS_BEFORE_DESCENDANTS.
                            if (recyclerView != null && recyclerView.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                                recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                            }
                            ArticleDetailFragment.setFirstLoad(true);

                            if (articleDetailFragment != null) {
                                // Each touch down registers this WebView with the fragment as the
                                // current one.
                                articleDetailFragment.setWebView(webView);
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            ArticleDetailFragment.setFirstLoad(false);
                            // After the finger lifts, full-web-view and quiz articles get another
                            // layout pass 100 ms later.
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (article != null && (article.isFullWebView() || article.isQuiz())) {
                                        webView.requestLayout();
                                        webView.invalidate();
                                        requestLayout();
                                    }

                                    ArticleDetailFragment.setFirstLoad(true);
                                }
                            }, 100);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            ArticleDetailFragment.setFirstLoad(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // super always receives the event. The switch above only adds side effects, and
                // any exception in it is printed without blocking the touch.
                return super.onTouchEvent(event);
            }
        };

        // redraw whenever the WebView produces a new picture
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view, Picture picture) {
                view.invalidate();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        int currentApi = Build.VERSION.SDK_INT;

        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(false);
        // The safe browsing setting exists only from API 26.
        if (currentApi >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(true);
        }
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Starts unfocusable in touch mode; the first ACTION_DOWN in onTouchEvent turns it on.
        webView.setFocusableInTouchMode(false);

        // Must be built after webView exists, because the client keeps that reference for focus
        // handling when video is hidden.
        chromeClient = new DefaultArticleChromeClient(this, webView);
        webView.setWebChromeClient(chromeClient);

        // Full width and content height let the frame grow with the page, while the minimum height
        // holds it open until the spinner is hidden.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(webView, params);

        spinner = new SpinKitView(context);
        spinner.setColor(Color.parseColor("#DDDDDD"));
        spinner.setIndeterminate(true);
        spinner.setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The negative top margin pulls the spinner up by px2dp(4) over the WebView's top edge.
        params.topMargin = -AppUtils.px2dp(4);

        addView(spinner, params);
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Non-null only while fullscreen video is shown. The back key and onHideCustomView both branch
     * on it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private LinearLayout embedContainer;
    private RecyclerView recyclerView;
    private ArticleChromeClient chromeClient;
    private FullScreenDialog fullscreenDialog;
    /**
     * Non-static, so a subclass needs an enclosing WebComponentView and must call
     * outer.super(webView). It reads and writes this view's customView, recyclerView and dialog
     * fields.
     */
    abstract class ArticleChromeClient extends WebChromeClient {
        /**
         * Saved when video goes fullscreen and restored 200 ms after it is hidden.
         */
        private Parcelable scrollState;
        private WebView webView;
        private View loadingView;

        public ArticleChromeClient(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            try {
                if (recyclerView != null) {
                    recyclerView.setFocusableInTouchMode(false);
                    // The layout manager must be a LinearLayoutManager. Otherwise the cast throws,
                    // the catch below prints it, and the video is never shown.
                    scrollState = ((LinearLayoutManager) recyclerView.getLayoutManager()).onSaveInstanceState();
                }

                // Orientation is forced to landscape on every API level except 26;
                // onHideCustomView reverts to portrait with the same exclusion. The context must
                // be an Activity, or the cast aborts the method here.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                // The video view's original parent is remembered so onHideCustomView can put it
                // back there.
                if (view.getParent() != null) {
                    fullscreenParent = (ViewGroup) view.getParent();
                }

                customViewCallback = callback;
                fullscreenDialog = new FullScreenDialog(getContext());
                customView = view;
                // Closing the dialog runs onHideCustomView, so every exit from fullscreen takes
                // the same restore path.
                fullscreenDialog.showContent(customView, new Runnable() {
                    @Override
                    public void run() {
                        onHideCustomView();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onHideCustomView() {
            try {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (recyclerView != null) {
                    recyclerView.setFocusableInTouchMode(true);
                    // The saved list position is applied after a 200 ms delay and only if the list
                    // and its manager still exist.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollState != null
                                    && recyclerView != null
                                    && recyclerView.getLayoutManager() != null ) {
                                recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
                            }
                        }
                    },200);
                }
                // Restoring orientation and list focus runs even when no video is showing. Only
                // the detach and reattach steps depend on customView.
                if (customView == null) {
                    return;
                } else {
                    if (customView.getParent() != null) {
                        ((ViewGroup) customView.getParent()).removeView(customView);
                    }
                    // The view goes back to its old parent, which is then forced to match its own
                    // parent in both directions.
                    if (fullscreenParent != null) {
                        fullscreenParent.addView(customView);
                        fullscreenParent.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                        fullscreenParent.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
                    }
                    // Cleared before the callback and dialog dismissal so that a nested call to
                    // onHideCustomView stops at the null check.
                    customView = null;

                    customViewCallback.onCustomViewHidden();
                    webView.requestFocus(View.FOCUS_DOWN);

                    if (fullscreenDialog != null && fullscreenDialog.isShowing()) {
                        fullscreenDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Created once on first request and reused for later videos.
            if (loadingView == null) {
                loadingView = new LoadingProgressView(getContext());
            }
            return loadingView;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            try {
                // When the Activity is finishing or destroyed, permission is denied without
                // showing a dialog. Otherwise OK grants it, while Cancel or dismissing denies it,
                // and no choice is retained.
                if (getContext() instanceof Activity
                        && (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed())) {
                    callback.invoke(origin, false, false);
                    return;
                }
                new AlertDialog.Builder(getContext())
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
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // The message text goes to the listener if one is set and is always logged. The return
            // value still comes from the default handling.
            if (consoleListener != null &&  consoleMessage != null) {
                consoleListener.onText(consoleMessage.message());
            }
            if (consoleMessage != null)
                LogUtils.error("VIEW_APP_LOG", consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            try {
                // A null or blank message returns false, leaving the alert to the WebView's
                // default handling.
                if (message != null && message.trim().length() > 0) {

                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                            .theme(Theme.LIGHT)
                            .contentColor(Color.BLACK)
                            .content(message);

                    // Night mode replaces the light theme with a dark one and white text.
                    if (ConfigUtils.isNightMode(getContext())) {
                        builder
                                .theme(Theme.DARK)
                                .contentColor(Color.WHITE)
                                .positiveColor(Color.WHITE)
                                .titleColor(Color.WHITE);
                    }
                    if (getContext() instanceof Activity
                            && ((Activity) getContext()).isDestroyed()) {
                        // A destroyed Activity cannot show the dialog, so the default handling
                        // takes over.
                        return super.onJsAlert(view, url, message, result);
                    }
                    MaterialDialog alertDialog = builder.show();
                    // Any way of closing the dialog confirms the alert, which lets the page's
                    // script continue. Returning true tells the WebView the alert was handled
                    // here.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            result.confirm();
                        }
                    });

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            try {

                // Every progress value from 60 upward calls hideLoadingSpinner. Repeat calls are
                // cheap once the spinner is GONE.
                if (progress >= 60) {
                    hideLoadingSpinner();
                }

                ((Activity)getContext()).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private WebView webView;
    private ViewGroup fullscreenParent;

    /**
     * Ignores its argument; the view's content comes only from what is loaded into the WebView.
     */
    public void setElement(ArticleElement element) {
    }

    /**
     *
     * Loading spinner
     *
     */
    private SpinKitView spinner;
    private AtomicBoolean ready = new AtomicBoolean(false);
    private AtomicLong lastActionTime = new AtomicLong(0);

    /**
     * A transparent full-area layout with one indeterminate ProgressBar centered in it, which
     * WebChromeClient shows while a video buffers.
     */
    private class LoadingProgressView extends RelativeLayout {

        @SuppressLint("ResourceType")
        public LoadingProgressView(Context context) {
            super(context);
            try {
                // 48 density-independent pixels turned into device pixels, e.g. density 3 gives
                // 144.
                int size = (int)(48 * context.getResources().getDisplayMetrics().density);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                params.addRule(CENTER_IN_PARENT);

                ProgressBar loadingView = new ProgressBar(context);
                loadingView.setIndeterminate(true);
                addView(loadingView, params);
            } catch (Exception e) {
               e.printStackTrace();
            }

            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setFragmentArticleDetail(ArticleDetailFragment articleDetailFragment) {
        this.articleDetailFragment = articleDetailFragment;
    }

    public void setScrollActionListener(ScrollActionListener scrollActionListener) {
        this.scrollActionListener = scrollActionListener;
    }

    public void setConsoleListener(ConsoleListener consoleListener) {
        this.consoleListener = consoleListener;
    }

    public void hideLoadingSpinner() {
        try {
            // The spinner becomes GONE only at the end of its fade, so this is the guard that
            // makes later calls no-ops.
            if (spinner.getVisibility() == GONE) {
                return;
            }

            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Except for SPECIAL_VIEW_APP articles, the frame switches to wrapping its
                        // content. The constructor's minimum height is dropped only while the
                        // WebView has no tag.
                        if (article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id) {
                            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                            if(webView.getTag() == null) {
                                setMinimumHeight(0);
                            }
                        }

                        // Layout is requested now and again 200 ms later, so the frame picks up
                        // the WebView's height once it has re-measured.
                        webView.requestLayout();
                        webView.invalidate();
                        requestLayout();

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
            });
            // fade out the spinner only once the webview is at least as tall as this view
            if(webView.getMeasuredHeight() >= getLayoutParams().height) {
                spinner.animate()
                        .alpha(0)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (embedContainer != null) {
                                        embedContainer.removeAllViews();
                                        removeView(embedContainer);
                                    }

                                    webView.requestLayout();
                                    webView.invalidate();
                                    requestLayout();

                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.requestLayout();
                                            webView.invalidate();
                                            requestLayout();
                                        }
                                    }, 200);

                                    // Setting GONE last is what arms the early return at the top
                                    // of this method.
                                    spinner.setVisibility(GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the flag last passed to setLoaded.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

}
