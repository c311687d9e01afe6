package fpt.vnexpress.core.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWebViewBackM3 extends BaseActivity {
    private WebView webView;
    private MaterialToolbar toolbar;
    private TextView name_toolbar;
    private View line_top;
    /**
     * Set by onShowFileChooser and answered once in onActivityResult, which then clears it so a
     * later result with the same request code cannot be delivered twice.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressView;
    /**
     * Written on page start (only for URLs that start with "http"), on page finish, and for each
     * navigation kept inside the WebView.
     */
    private String currentUrl;
    /**
     * URL from the launching Intent, or an empty string when there are no extras. onCreate appends
     * query parameters before loading it, and sendDataToWebview takes the postMessage target
     * origin from it.
     */
    private String extraUrl;
    private String title;
    /**
     * Optional article link; when it is not blank it replaces the default site URL in the feedback
     * payload.
     */
    private String url_article;
    /**
     * Read from the "58_vn_medium_detail" extra. It goes to the first tracking call only, because
     * tracking then sets it to an empty string.
     */
    private String vn_campaign;
    private GestureDetector gestureDetector;
    /**
     * GestureListener sets this flag and the next field (the time of the last double tap) on every
     * double-tap event.
     */
    private AtomicBoolean preventAction = new AtomicBoolean(false);
    private AtomicLong preventActionTime = new AtomicLong(0);
    /**
     * Request code used to pair the chooser started in onShowFileChooser with its result in
     * onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private String urlVneGO;

    /**
     * Delegates with isSpecial false, so the toolbar stays visible and the WebView keeps its
     * default cache mode.
     */
    public static void show(Activity context, String url, String title) {
        show(context, url, title, false);
    }

    /**
     * Unlike the boolean overload, this also passes url_article for the feedback payload and
     * always sets the special flag to false. A null URL returns silently, and any failure to start
     * the activity is logged and swallowed.
     */
    public static void show(Activity context, String url, String title, final String url_article) {
        if (url == null)
            return;

        try {
            Intent intent = new Intent(context, ActivityWebViewBackM3.class);
            intent.putExtra("13_extra_url", url);
            if (title != null)
                intent.putExtra("16_extra_title", title);

            intent.putExtra("65_url_article", url_article);
            intent.putExtra("1_extra_special", false);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the screen for a result with the caller's request code. No special flag or article
     * extra is set, so onCreate falls back to false and null.
     */
    public static void show(Activity context, String url, String title, int requestCode) {
        if (url == null)
            return;

        try {
            Intent intent = new Intent(context, ActivityWebViewBackM3.class);
            intent.putExtra("13_extra_url", url);
            if (title != null)
                intent.putExtra("16_extra_title", title);

            context.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Treats data as the URL, with no title and the special flag off.
     */
    public static void show(Activity context, String data) {
        show(context, data, null, false);
    }

    /**
     * When isSpecial is true, onCreate hides the toolbar and its divider and turns off the WebView
     * cache.
     */
    public static void show(Activity context, String url, String title, boolean isSpecial) {
        if (url == null)
            return;

        try {
            Intent intent = new Intent(context, ActivityWebViewBackM3.class);
            intent.putExtra("13_extra_url", url);
            if (title != null)
                intent.putExtra("16_extra_title", title);

            intent.putExtra("1_extra_special", isSpecial);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Extras are read before super.onCreate. Without extras, extraUrl is the empty string
            // and title, vn_campaign and url_article stay null, so the query-building steps below
            // still work on "".
            boolean isSpecialWeb = false;
            if (getIntent().getExtras() != null) {
                extraUrl = getIntent().getExtras().getString("13_extra_url", "");
                isSpecialWeb = getIntent().getExtras().getBoolean("1_extra_special", false);
                title = getIntent().getExtras().getString("16_extra_title", null);
                vn_campaign = getIntent().getExtras().getString("58_vn_medium_detail", null);
                url_article = getIntent().getExtras().getString("65_url_article", null);
            } else
                extraUrl = "";

            super.onCreate(savedInstanceState);

            // set the Content View
            setContentView(R.layout.activity_web_view_back_m3);

            // support screen orientation
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // init view
            toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshView);
            name_toolbar = (TextView) findViewById(R.id.name_page);
            webView = (WebView) findViewById(R.id.webView);
            line_top = findViewById(R.id.line_top);
            progressView = (ProgressBar) findViewById(R.id.progress);

            // The navigation button blanks the page and drops focus before finishing, the same
            // sequence used when the page reports a successful feedback send.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel all resources in here
                    webView.loadUrl("about:blank");
                    webView.setFocusableInTouchMode(false);
                    webView.setFocusable(false);
                    finish();
                }
            });

            // The title may hold HTML. It is reduced to plain text, and a null or blank title
            // keeps the layout's own text.
            if (title != null && !title.trim().equals("")) {
                name_toolbar.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString());
            }

            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // File access is off while JavaScript and DOM storage are on.
            webSettings.setAllowFileAccess(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            // Compatibility mode lets an HTTPS page load some HTTP sub-resources instead of
            // blocking them all.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webSettings.setSafeBrowsingEnabled(true);
            }

            /* enable hardware accelerated */
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // Special mode shows the page full-height with no toolbar and bypasses the cache on
            // every load.
            if (isSpecialWeb) {
                toolbar.setVisibility(View.GONE);
                findViewById(R.id.line).setVisibility(View.GONE);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    // Console output is the page's signal channel to the app. Messages are trimmed
                    // before comparison, a null message becomes "" and is ignored, and any other
                    // text is passed to the default handling.
                    String tag = consoleMessage != null ? consoleMessage.message() : "";
                    if (tag != null && !tag.trim().equals("")) {
                        // The page asks for device and user data, which is sent back through
                        // window.postMessage.
                        if (tag.trim().equals("init_send_feedback")) {
                            sendDataToWebview();
                        } else if (tag.trim().equals("success_send_feedback")) {
                            webView.loadUrl("about:blank");
                            webView.setFocusableInTouchMode(false);
                            webView.setFocusable(false);
                            finish();
                        }
                    }
                    return super.onConsoleMessage(consoleMessage);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The bar shows while progress is below 100 and hides at 100. For example, 60
                    // keeps it visible.
                    if (progressView != null) {
                        progressView.setProgress(progress);
                        progressView.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    // Returning true tells the WebView that the app will answer through this
                    // callback, which onActivityResult does once the chooser returns.
                    ActivityWebViewBackM3.this.filePathCallback = filePathCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    // Any MIME type is accepted, limited to content that can be opened as a
                    // stream.
                    i.setType("*/*");
                    i.addCategory(Intent.CATEGORY_OPENABLE);

                    startActivityForResult(Intent.createChooser(i, "Chọn file"), FILECHOOSER_RESULTCODE);
                    return true;
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        currentUrl = url;
                        refreshLayout.setRefreshing(false);
                        progressView.setVisibility(View.GONE);

                        // On a mail-author page the script focuses the message field for logged-in
                        // users and the sender email field otherwise, by loading a javascript: URL
                        // into the same WebView.
                        if (url.contains("detail/mailauthor")) {
                            boolean isLogedin = MyVnExpress.isLoggedIn(get());

                            String param = "sender_email";
                            if (isLogedin) {
                                param = "message_mail";
                            }

                            String javascript = "javascript:document.getElementsByName(\'" + param + "\')" + "[0]" + ".focus();";
                            webView.loadUrl(javascript);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    try {
                        // Only URLs starting with "http" are recorded here. Every page start stops
                        // the pull-to-refresh spinner and resets the bar to 0.
                        if (url.startsWith("http")) {
                            currentUrl = url;
                        }

                        refreshLayout.setRefreshing(false);
                        progressView.setProgress(0);
                        progressView.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    try {
                        // This handles a failing request only when three things hold: the page URL
                        // is not null, the request URL begins with it, and the page URL starts
                        // with "tel" in any case. Then it asks for the phone permission. Accepting
                        // opens the dialer with that URL, and cancelling opens the app settings
                        // with a message.
                        if (view.getUrl() != null && request.getUrl().toString().startsWith(view.getUrl()) && view.getUrl().trim().toLowerCase().startsWith("tel")) {
                            PmsManager.request(get(), new PmsListener(Target.PHONE) {
                                @Override
                                public void onAccepted() {
                                    try {
                                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(view.getUrl()));
                                        ActivityWebViewBackM3.this.startActivity(callIntent);
                                    } catch (SecurityException ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelled() {
                                    PmsManager.openAppDetailSettings(ActivityWebViewBackM3.this.get(), ActivityWebViewBackM3.this.getString(R.string.message_grant_permission_phone));
                                }
                            });

                            // Loading stops and the method returns before the progress bar is
                            // hidden on this path.
                            view.stopLoading();
                            return;
                        }

                        progressView.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    try {
                        // Kiểm tra xem có phải sự kiện đặc biệt không
                        if (doSpecialEvent(url)) {
                            return true;
                        }
                        boolean handled = checkFormGoogle(url);
                        tracking(url);
                        if (handled) {
                            return true;
                        }
                        currentUrl = url;
                        if (url.contains("mailauthor")) {
                            return false;
                        } else if (URLUtil.isNetworkUrl(url)) {
                            return false;
                        }
                        Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(action);
                        return true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return false;
                    }
                }
            });
            // Returning false never consumes a touch, so scrolling and zooming reach the WebView
            // unchanged.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.accent));
            //enable stop refresh when verticalPositionOffset = 0
            refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                    return webView != null && webView.getScrollY() > 0;
                }
            });

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // reload repeats the page currently shown, which may differ from extraUrl
                    // after in-page navigation.
                    if (extraUrl != null)
                        webView.reload();
                    else
                        refreshLayout.setRefreshing(false);
                }
            });

            if (!extraUrl.contains("view=app"))
                extraUrl += (extraUrl.contains("?") ? "&" : "?") + "view=app&wv=android";

            if (!extraUrl.contains("wv=android"))
                extraUrl += "&wv=android";

            // In night mode, night_mode=1 is added once, with "&" or "?" chosen by whether a query
            // already exists.
            if (ConfigUtils.isNightMode(this) && !extraUrl.contains("night_mode=1")) {
                if (extraUrl.contains("?"))
                    extraUrl += "&night_mode=1";
                else
                    extraUrl += "?night_mode=1";
            }

            // Logs the final URL, at error level, under the "HTML_FEEDBACK" tag.
            LogUtils.error("HTML_FEEDBACK", extraUrl);
            webView.loadUrl(extraUrl);
            loadAfterInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * An empty override, so the base class's navigation-bar handling does not run for this screen.
     */
    @Override
    protected void checkNavigationBar(int light){
    }
    /**
     * The window draws its own status-bar background in a transparent colour. Day mode sets the
     * light-status-bar flag for dark icons, and night mode resets the flags to visible, which
     * removes it.
     */
    @Override
    protected void onChangeStatusBar() {
        super.onChangeStatusBar();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        if (!ConfigUtils.isNightMode(this))
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        else
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void sendDataToWebview() {
        try {
            if (webView != null) {
                // The default URL depends on which app flavour ConfigUtils reports, and a
                // non-blank url_article replaces it.
                String url = ConfigUtils.isVnExpressApp(this) ? "https://vnexpress.net" : "https://e.vnexpress.net";
                if (this.url_article != null && !this.url_article.trim().equals(""))
                    url = this.url_article;

                JSONObject body = new JSONObject();
                body.put("action", "send_feedback");
                body.put("os", "Android");
                body.put("os_version", "" + DeviceUtils.getAndroidVersion());
                body.put("platform", "App");
                body.put("platform_version", "" + AppUtils.getAppVersion(this));
                body.put("device_name", DeviceUtils.getDeviceName());
                body.put("device_category", DeviceUtils.isTablet() ? "Tablet" : "Mobile");
                body.put("device_id", DeviceUtils.getDeviceId(this));
                body.put("notification_token", NotifyManager.getToken(this));
                User user = MyVnExpress.getUser(this);
                // user_id and email_registered are sent only for a signed-in user, while fo_id
                // always has a value, falling back to the device id.
                if (user != null) {
                    body.put("user_id", user.id);
                    body.put("email_registered", user.email);
                }
                body.put("fo_id", user != null ? user.id : DeviceUtils.getDeviceId(this));
                body.put("url", url);
                body.put("site", ConfigUtils.isVnExpressApp(this) ? "VnExpress" : "International");

                Uri pageUri = Uri.parse(extraUrl);
                String targetOrigin = pageUri.getScheme() + "://" + pageUri.getEncodedAuthority();
                String javascript = "window.postMessage(" + body.toString() + ", " + JSONObject.quote(targetOrigin) + ");";
                // The script's return value is not needed, so the callback does nothing.
                webView.evaluateJavascript(javascript, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean checkFormGoogle(String url) {
        if (url.startsWith("intent://")) {
            try {
                Context context = webView.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    PackageManager packageManager = context.getPackageManager();
                    ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    if (intent.getScheme().equals("https") || intent.getScheme().equals("http")) {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        // Khởi tạo ứng dụng từ thẻ fallback_url
                        webView.loadUrl(fallbackUrl);

                        // Đã xử lý và khởi tạo ứng dụng bên ngoài -> bỏ qua url này
                        return true;
                    } else {
                        if (info != null) {
                            context.startActivity(intent);
                        } else {
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            // Khởi tạo ứng dụng từ thẻ fallback_url
                            Intent intentFallback = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                            context.startActivity(intentFallback);
                        }

                        // Đã xử lý và khởi tạo ứng dụng bên ngoài -> bỏ qua url này
                        return true;
                    }
                }
            } catch (Exception e) {
                // Không làm gì cả
            }
        }

        return false;
    }

    /**
     * A URL ending in "event=vne_logo_tap" closes the screen and is consumed; a null or any other
     * URL returns false.
     */
    private boolean doSpecialEvent(String url) {
        if (url != null) {
            boolean isClose = url.endsWith("event=vne_logo_tap");
            if (isClose) {
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the URL together with the stored campaign, resets the saved source to "", records
     * "InAppBrowser" as the previous view, then clears the campaign so only the first tracked
     * navigation carries it.
     */
    private void tracking(String url) {
        try {
            if (url != null) {
                VnExpress.trackingGeneral(this, url, vn_campaign);
                TrackUtils.saveVnSourceTracking(this, "");
                TrackUtils.savePreviousView(this, "InAppBrowser");
                vn_campaign = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only intent.getData() is read, so the page gets at most one URI. A cancelled chooser or
        // a result with no data passes null, which still completes the page's pending file
        // request.
        if (requestCode == FILECHOOSER_RESULTCODE && filePathCallback != null) {
            Uri[] result = resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null ? new Uri[]{intent.getData()} : null;
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history and leaves the screen only when there is
        // none left.
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home button, acts as history back while the WebView can
        // go back.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onDestroy() {
        // Cancel all resources in here
        if (webView != null) {
            // Clients are detached first so no callbacks reach the finishing activity. The view is
            // then removed from its parent, destroyed and set to null, which the null checks in
            // onBackPressed and the scroll callback account for.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);

            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    /**
     * Each double-tap callback records the event by setting preventAction and storing the current
     * time in preventActionTime.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            preventAction.set(true);
            preventActionTime.set(System.currentTimeMillis());
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            preventAction.set(true);
            preventActionTime.set(System.currentTimeMillis());
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme is reapplied on every resume, so a night-mode change made elsewhere shows when
        // the user returns.
        refreshTheme();
        setCountOpenPage();
        setCurrentActivityName(ActivityType.WEBVIEW_ACTIVITY);

    }

    @Override
    protected void refreshTheme() {
        // Picks the toolbar, title, divider and navigation-icon colours from a single night-mode
        // check.
        boolean isNightMode = ConfigUtils.isNightMode(this);

        toolbar.setBackgroundColor(getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        name_toolbar.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        line_top.setBackgroundColor(getColor(isNightMode ? R.color.line_nm : R.color.line));
        toolbar.getNavigationIcon().setTint(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#5F5F5F"));
    }
}
