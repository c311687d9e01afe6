/*
 * Shows a web page in a list item and sizes the item to the page's content. The constructor only
 * lays out the optional divider lines and the frame, and stores the URL. The first load call
 * creates and loads the WebView through loadWebview; later calls go through reloadBanner. The page
 * reports back in two ways. Console messages with known prefixes are routed to the two listeners
 * or posted as sticky EventBus events. The page also calls resize through the MyApp JavaScript
 * bridge, which sets the frame's height.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.listener.WebviewEventListener;
import fpt.vnexpress.core.listener.WidgetListener;
import fpt.vnexpress.core.model.eventbus.EventBusReloadListArticle;
import fpt.vnexpress.core.model.eventbus.EventBusReloadTabView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.WebviewUtils;

import org.greenrobot.eventbus.EventBus;

public class BannerWebview extends LinearLayout implements ItemListener {
    /**
     * Field initialisers run after super(context), so getContext() is already valid here.
     */
    private final FrameLayout frameLayout = new FrameLayout(getContext());
    private RecyclerView recyclerView;
    /**
     * The first accepted height after px2dp conversion. It is set once and then passed to
     * widgetListener with the tax/ and select_team/ messages.
     */
    private int height_webview;

    private View lineView_top;
    private View lineView_bottom;
    private boolean isTopEuro;

    private WebView widget;
    private String urlWidget = "";
    private WebviewEventListener webviewEventListener;
    private WidgetListener widgetListener;

    /**
     * When isHide is true, the lines are not added and the frame has no margins. The lines are
     * still created, so load can recolour them without null problems.
     */
    public BannerWebview(Context context, String url, boolean isHide, boolean isTopEuro, WebviewEventListener callback) {
        super(context);

        this.webviewEventListener = callback;
        this.isTopEuro = isTopEuro;

        setOrientation(VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutParams layoutParams;

        lineView_top = new View(context);
        lineView_top.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.line_nm : R.color.line));
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
        layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(20);
        if (!isHide) addView(lineView_top, layoutParams);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (!isHide) {
            layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(20);
            layoutParams.topMargin = layoutParams.bottomMargin = AppUtils.px2dp(16);
        }

        addView(frameLayout, layoutParams);

        lineView_bottom = new View(context);
        lineView_bottom.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.line_nm : R.color.line));
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
        layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(20);
        if (!isHide) addView(lineView_bottom, layoutParams);

        urlWidget = url;
    }

    /**
     * Clears the cache, form data, history and SSL choices, and sets LOAD_NO_CACHE, so every load
     * fetches the page anew. JavaScript must be enabled for the console messages and the MyApp
     * bridge to work.
     */
    private void loadWebview() {
        try {
            widget = new WebView(getContext()) {
            };

            widget.clearCache(true);
            widget.clearFormData();
            widget.clearHistory();
            widget.clearSslPreferences();
            widget.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            widget.getSettings().setUseWideViewPort(true);
            widget.getSettings().setJavaScriptEnabled(true);
            widget.getSettings().setDomStorageEnabled(true);
            widget.setFocusableInTouchMode(true);

            widget.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    if (consoleMessage == null || consoleMessage.message() == null)
                        return super.onConsoleMessage(consoleMessage);

                    // The page reports its events through console messages
                    String data = consoleMessage.message();
                    // The whole message is appended to the detail base URL and passed to
                    // openDetail. For example, "match/12" becomes URL_PAGE_CHITIETTRANDAU +
                    // "match/12". Returning true marks the message as handled.
                    if (data.trim().startsWith("match/")) {
                        String finalUrl = WebviewUtils.URL_PAGE_CHITIETTRANDAU + data;
                        if (webviewEventListener != null) {
                            webviewEventListener.openDetail(WebviewUtils.TYPE_EURO_CHITIETTRANDAU, finalUrl);
                        }
                        return true;
                    } else if (data.trim().startsWith("tax/")) {
                        if (data.contains("/")){
                            // The second segment must be all digits. "tax/45" posts a sticky
                            // reload event carrying "45"; "tax/abc" posts nothing. widgetListener
                            // is told in both cases.
                            String[] arrays = data.split("/");
                            if (arrays != null && arrays.length > 1){
                                String value = arrays[1];
                                if (value != null && TextUtils.isDigitsOnly(value)){
                                    EventBus.getDefault().postSticky(new EventBusReloadListArticle<>("FragmentEuroSub.class", value));
                                }
                            }
                        }
                        if (widgetListener != null)
                            widgetListener.onHandleLog(WebviewUtils.TYPE_EURO_CHITIETTRANDAU, null, data, height_webview);
                    } else if (data.trim().startsWith("team/")) {
                        if (data.contains("/")){
                            String[] arrays = data.split("/");
                            if (arrays != null && arrays.length > 1){
                                String value = arrays[1];
                                // The same parsing as tax/. The third event argument is "lich_dau"
                                // when a WebviewEventListener is set, otherwise an empty string.
                                if (value != null && TextUtils.isDigitsOnly(value)){
                                    if (webviewEventListener != null)
                                        EventBus.getDefault().postSticky(new EventBusReloadTabView<>("FragmentEventEuro.class", value, "lich_dau"));
                                    else
                                        EventBus.getDefault().postSticky(new EventBusReloadTabView<>("FragmentEventEuro.class", value, ""));
                                }
                            }
                        }
                    } else if (data.trim().startsWith("select_team/")) {
                        if (widgetListener != null)
                            widgetListener.onHandleLog(WebviewUtils.TYPE_EURO_CHITIETTRANDAU, null, data, height_webview);
                    }

                    // Messages with no known prefix, and every branch except match/, fall through
                    // to the default handling.
                    return super.onConsoleMessage(consoleMessage);
                }
            });

            widget.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView webView, final String data) {
                    try {
                        if (data.startsWith("viewapp://") || data.startsWith("Error")) {
                            // app links and errors are not handled here
                        } else if (data.startsWith("http")) {
                            if (data.contains("news-portal.example/the-thao/euro-2024/bang-xep-hang")) {

                                if (webviewEventListener != null) {
                                    webviewEventListener.onClicked(WebviewUtils.TYPE_EURO_BANGDIEM, WebviewUtils.URL_PAGE_BANGDIEM);
                                }

                            } else if (data.contains("news-portal.example/the-thao/euro-2024/lich-thi-dau")) {

                                if (webviewEventListener != null) {
                                    webviewEventListener.onClicked(WebviewUtils.TYPE_EURO_LICHTHIDAU, WebviewUtils.URL_PAGE_LICHTHIDAU);
                                }

                            } else if (data.contains("news-portal.example/the-thao/euro-2024/tran-dau")) {

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public void onPageFinished(final WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The page has loaded. Half a second later, a javascript: URL calls
                    // MyApp.resize with the body's scrollHeight. That call reaches the resize
                    // method below, which resizes the frame. The delay gives the page time to lay
                    // out first.
                    widget.invalidate();
                    widget.requestLayout();
                    widget.setTag(null);

                    widget.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl("javascript:MyApp.resize(document.body.scrollHeight)");
                        }
                    }, 500);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Failures of sub-resources such as images are ignored. Only a main-frame
                    // failure collapses the whole item to a height of 1.
                    if (request != null && !request.isForMainFrame()) return;
                    if (getLayoutParams() != null) {
                        getLayoutParams().height = 1;
                    }

                    setMinimumHeight(0);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    if (getLayoutParams() != null) {
                        getLayoutParams().height = 1;
                    }

                    setMinimumHeight(0);
                }
            });

            // Unless isTopEuro is set, the app-view and night-mode query is appended. For example,
            // a base W in night mode becomes W + "?view=app&night_mode=1".
            final String url = urlWidget + (!isTopEuro ? "?view=app&night_mode=" + (ConfigUtils.isNightMode(getContext()) ? 1 : 0) : "");

            // Exposes this object to page scripts as MyApp. Only methods marked
            // @JavascriptInterface, here resize, can be called from the page.
            widget.addJavascriptInterface(this, "MyApp");
            // The load is posted, so it runs on a later pass of the UI thread's message queue
            // rather than inside this call.
            widget.post(new Runnable() {
                @Override
                public void run() {
                    widget.loadUrl(url);
                }
            });

            frameLayout.addView(widget, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void load(RecyclerView recyclerView, Object object) {

        try {
            if (lineView_top != null) {
                lineView_top.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.line_nm : R.color.line));
            }
            if (lineView_bottom != null) {
                lineView_bottom.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.line_nm : R.color.line));
            }

            if (!AppUtils.isNetworkAvailable(getContext()) && getLayoutParams() != null) {
                getLayoutParams().height = 1;
                return;
            }

            if (widget != null) {
                reloadBanner();
            } else {
                loadWebview();
            }

            requestLayout();

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }


    public void reloadBanner() {
        // Does nothing before loadWebview has run or when the stored URL is blank. It builds the
        // URL the same way as loadWebview, so a theme change takes effect on reload.
        if (widget != null && !urlWidget.trim().equals("")) {
            final String url = urlWidget + (!isTopEuro ? "?view=app&night_mode=" + (ConfigUtils.isNightMode(getContext()) ? 1 : 0) : "");
            widget.loadUrl(url);
        }
    }


    @JavascriptInterface
    public void resize(final float height) {
        // Calls from the JavaScript bridge do not arrive on the UI thread, so the layout change is
        // posted to it. Without a BaseActivity context the call is ignored.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Heights at or below px2dp(84) are ignored. A larger value sets the frame's
                    // height to px2dp(height), so the item grows or shrinks to fit the page.
                    if (height > AppUtils.px2dp(84)) {
                        if (height_webview == 0){
                            height_webview = AppUtils.px2dp(height);
                        }
                        LayoutParams layoutParams = (LayoutParams) frameLayout.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.height = AppUtils.px2dp(height);
                        }
                        requestLayout();
                    }
                }
            });
        }
    }

    public void setRecyclerView(RecyclerView mainView) {
        this.recyclerView = mainView;
    }

    public void setWebviewEventListener(WebviewEventListener webviewEventListener) {
        this.webviewEventListener = webviewEventListener;
    }


    public void setWidgetListener(WidgetListener widgetListener) {
        this.widgetListener = widgetListener;
    }

}
