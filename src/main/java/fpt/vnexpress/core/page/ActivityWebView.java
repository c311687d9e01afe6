/*
 * Shows a web page inside the app and decides where the links it opens should go. onCreate reads
 * the URL, title, special flag and campaign from the launching intent, and may log a notification
 * click. It then builds the toolbar and popup actions, configures the WebView and its clients, and
 * rewrites the start address for the news site before loading it. While the user browses, the
 * WebViewClient keeps currentUrl up to date for the share, copy and browser actions, and
 * shouldOverrideUrlLoading chooses which links stay in the view and which go to other apps. The
 * static show methods pack the extras that onCreate reads, and onDestroy tears the view down and
 * sets it to null, which the null checks elsewhere rely on.
 */
package fpt.vnexpress.core.page;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ApiExtraConfig;
import fpt.vnexpress.core.config.model.AppConfigTracking;
import fpt.vnexpress.core.http.ApiLogEvent;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class ActivityWebView extends BaseActivity {
    private ProgressBar progressView;
    private WebView webView;
    private SwipeRefreshLayout refreshLayout;
    private GestureDetector gestureDetector;

    /**
     * currentUrl is the address that share, copy and open-in-browser use, and it is updated on
     * navigation, on page start and on page finish; vn_campaign is sent with the first tracked
     * navigation and then cleared.
     */
    private String extraUrl, currentUrl, vn_campaign;
    private String title;
    private TextView titleView;

    /**
     * Marks a double tap by raising preventAction and stamping preventActionTime; both handlers
     * return true, so the detector treats the tap as consumed.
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

    /**
     * preventActionTime holds the wall-clock milliseconds of the last double tap seen by
     * GestureListener.
     */
    private AtomicBoolean preventAction = new AtomicBoolean(false);
    private AtomicLong preventActionTime = new AtomicLong(0);

    private boolean checkFormGoogle(String url) {
        if (url.startsWith("intent://")) {
            try {
                Context context = webView.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                if (intent != null) {
                    // Adding BROWSABLE and clearing the component and selector means only
                    // activities that accept browser links can match, never a specific component
                    // named inside the page's URI.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    PackageManager packageManager = context.getPackageManager();
                    ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    // When the intent's target scheme is web, nothing is launched and the
                    // browser_fallback_url extra is loaded in this view instead. For example, an
                    // intent URI declaring scheme=https with a fallback extra reloads that
                    // fallback here.
                    if (intent.getScheme().equals("https") || intent.getScheme().equals("http")) {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        webView.loadUrl(fallbackUrl);

                        return true;
                    } else {
                        // info came from resolveActivity with MATCH_DEFAULT_ONLY, so only
                        // activities in the default category count as takers.
                        if (info != null) {
                            context.startActivity(intent);
                        } else {
                            // No taker: the caller's intent branch loads the fallback in the view.
                            return false;
                        }

                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * A navigation whose URL ends with event=vne_logo_tap closes the activity instead of loading.
     * It is checked first in shouldOverrideUrlLoading, so such a link is neither tracked nor
     * routed.
     */
    private boolean doSpecialEvent(String url) {
        if (url != null && url.endsWith("event=vne_logo_tap")) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shortcut that keeps special mode off.
     */
    public static void show(Activity activity, String url, String title) {
        show(activity, url, title, false);
    }

    /**
     * Reports a navigation to general tracking with the pending campaign, then sets the stored
     * source to empty and records InAppBrowser as the previous view. Clearing vn_campaign
     * afterwards means only the first tracked link carries the launching intent's campaign. Errors
     * are printed and ignored, so tracking does not stop navigation.
     */
    private void tracking(String url) {
        if (url != null) {
            try {
                VnExpress.trackingGeneral(this, url, vn_campaign);
                TrackUtils.saveVnSourceTracking(this, "");
                TrackUtils.savePreviousView(this, "InAppBrowser");
                vn_campaign = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is
        // none; the null check covers the time after onDestroy.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            boolean special = false;

            // These extra keys match the ones written by the show methods; when there are no
            // extras at all, extraUrl becomes empty.
            if (getIntent().getExtras() != null) {
                extraUrl = getIntent().getExtras().getString("13_extra_url", "");
                special = getIntent().getExtras().getBoolean("1_extra_special", false);
                title = getIntent().getExtras().getString("16_extra_title", null);

                vn_campaign = getIntent().getExtras().getString("58_vn_medium_detail", null);

                String source = getIntent().getExtras().getString("35_extra_source", "");
                String messageId = getIntent().getExtras().getString("42_message_id", "");
                // A notification click is logged only when a non-empty message id arrives together
                // with a source of exactly Notification.
                if (messageId != null && !(messageId.equals("")) && source != null && source.equals("Notification"))
                    ApiLogEvent.pushLogEventNotification(this, messageId, NotifyManager.getToken(this), "clicked", 0, new Callback() {
                        @Override
                        public void onResponse(Object data, String message) throws Exception {
                            try {
                                AppConfigTracking tracking = DynamicConfig.getAppConfigTracking(ActivityWebView.this);
                                User user = MyVnExpress.getUser(ActivityWebView.this);
                                // only users listed in the tracking config see the tracking info
                                boolean check = false;
                                // A missing user, a missing or inactive config, or an empty id
                                // list leaves check false; one matching id anywhere in the list
                                // sets it.
                                if (user != null && tracking != null && tracking.actived && tracking.list_vne_id != null && tracking.list_vne_id.length > 0) {
                                    for (String id : tracking.list_vne_id) {
                                        if (id.equals(user.id))
                                            check = true;
                                    }
                                }
                                // Posting to the WebView shows the response text in a dialog on
                                // the main thread, and the webView null check skips it once the
                                // activity is destroyed.
                                if (data != null && data instanceof String && check && webView != null)
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppUtils.showDialogInfoTracking(ActivityWebView.this, (String) data);
                                        }
                                    });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            } else
                extraUrl = "";

            setContentView(R.layout.activity_web_view);

            // Phones are locked to portrait, except on API 26 (Build.VERSION_CODES.O); tablets
            // keep free orientation.
            if (!DeviceUtils.isTablet())
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            refreshLayout = findViewById(R.id.refreshView);
            titleView = findViewById(R.id.title);
            webView = findViewById(R.id.webView);
            progressView = findViewById(R.id.progress);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Loading about:blank replaces the page before finishing so its scripts and media
            // stop, and the view is also made unfocusable.
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleView.setVisibility(View.INVISIBLE);
                    webView.loadUrl("about:blank");
                    webView.setFocusableInTouchMode(false);
                    webView.setFocusable(false);

                    finish();
                }
            });

            // Builds a fresh popup on each tap. Its share, copy and open-in-browser actions all
            // use currentUrl and dismiss the popup afterwards.
            findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindow popupWindow = new PopupWindow(get());

                    LayoutInflater inflater = LayoutInflater.from(get());
                    View popupView = inflater.inflate(R.layout.popup_webview, null);
                    popupView.findViewById(R.id.action_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.share(get(), currentUrl);
                            popupWindow.dismiss();
                        }
                    });
                    popupView.findViewById(R.id.action_copy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The clip is set and the toast shown only when the clipboard service
                            // is available; the popup closes either way.
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("VnExpress", currentUrl);
                            if (clipboard != null) {
                                clipboard.setPrimaryClip(clip);
                                AppUtils.showToast(get(), "Đã sao chép liên kết!");
                            }
                            popupWindow.dismiss();
                        }
                    });
                    popupView.findViewById(R.id.action_browser).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.openBrowser(get(), currentUrl);
                            popupWindow.dismiss();
                        }
                    });
                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(get(), R.drawable.popup_background_transparent));
                    popupWindow.setFocusable(true);
                    // The width comes from AppUtils.px2dp(200d) and the height wraps the actions;
                    // the popup drops down under the tapped button with no offset.
                    popupWindow.setWidth(AppUtils.px2dp(200d));
                    popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    popupWindow.setContentView(popupView);
                    popupWindow.showAsDropDown(v, 0, 0);
                }
            });

            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("UTF-8");
            // JavaScript and DOM storage are on for the loaded pages, while file access is off.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(false);

            // Wide viewport with overview mode fits a wide page to the screen on first load; pinch
            // zoom works through the built-in controls, without on-screen zoom buttons.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setLoadsImagesAutomatically(true);
            // Page media may start playing without a user gesture.
            webSettings.setMediaPlaybackRequiresUserGesture(false);

            int apiVersion = Build.VERSION.SDK_INT;
            // Compatibility mode lets a secure page load some insecure subresources instead of
            // blocking every one of them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            if (apiVersion >= Build.VERSION_CODES.O) {
                webSettings.setSafeBrowsingEnabled(true);
            }

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // Special mode hides the toolbar and its divider and skips the cache, so every load
            // goes to the network.
            if (special) {
                toolbar.setVisibility(View.GONE);
                findViewById(R.id.line).setVisibility(View.GONE);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }

            // A passed title hides the more button, so the popup actions are not offered for
            // titled pages.
            if (title != null) {
                findViewById(R.id.more).setVisibility(View.GONE);
            }

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The bar stays shown while progress is below 100 and hides at 100.
                    if (progressView != null) {
                        progressView.setProgress(progress);
                        progressView.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    try {
                        // The finished URL becomes currentUrl, so share and copy use the address
                        // actually loaded.
                        currentUrl = url;

                        refreshLayout.setRefreshing(false);
                        progressView.setVisibility(View.GONE);

                        // On mail-to-author pages, injected JavaScript focuses the first field
                        // named message_mail for a logged-in user and sender_email otherwise.
                        if (url.contains("detail/mailauthor")) {
                            webView.loadUrl("javascript:document.getElementsByName('" + ((MyVnExpress.isLoggedIn(get()) ? "message_mail" : "sender_email")) + "')[0].focus();");
                        }

                        // The page title passes through Html.fromHtml, so HTML entities in it show
                        // as text.
                        titleView.setText(Html.fromHtml(view.getTitle(), Html.FROM_HTML_MODE_LEGACY));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    try {
                        // Only addresses starting with http, which includes https, are stored, so
                        // a non-web scheme never replaces the address the share actions use.
                        if (url.startsWith("http"))
                            currentUrl = url;

                        refreshLayout.setRefreshing(false);
                        progressView.setProgress(0);
                        progressView.setVisibility(View.VISIBLE);

                        titleView.setText(Html.fromHtml(view.getTitle(), Html.FROM_HTML_MODE_LEGACY));
                     } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);

                    try {
                        titleView.setText(Html.fromHtml(view.getTitle(), Html.FROM_HTML_MODE_LEGACY));

                        // Special handling applies only when the failed request's URL starts with
                        // the page's own URL; any other failure just hides the progress bar.
                        if (view.getUrl() != null && request.getUrl().toString().startsWith(view.getUrl())) {
                            // For a tel page, this asks for phone permission and then opens the
                            // dialer with that number; if the user refuses, app settings open with
                            // a message. Loading stops and the method returns early, so the
                            // progress bar is left as it was.
                            if (view.getUrl().trim().toLowerCase().startsWith("tel")) {
                                PmsManager.request(get(), new PmsListener(Target.PHONE) {
                                    @Override
                                    public void onAccepted() {
                                        try {
                                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(view.getUrl()));
                                            ActivityWebView.this.startActivity(callIntent);
                                        } catch (SecurityException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onCancelled() {
                                        PmsManager.openAppDetailSettings(ActivityWebView.this.get(), ActivityWebView.this.getString(R.string.message_grant_permission_phone));
                                    }
                                });

                                view.stopLoading();
                                return;
                            }
                        }

                        progressView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // Order matters here: the logo event closes the activity before anything
                        // else. checkFormGoogle runs before tracking, and tracking runs whether or
                        // not the intent link was consumed.
                        if (doSpecialEvent(url)) return true;

                        boolean handled = checkFormGoogle(url);
                        tracking(url);
                        if (handled) return true;

                        // currentUrl changes only for links that were not consumed above.
                        currentUrl = url;

                        // Returning false for mail-to-author links and for network URLs lets the
                        // WebView load them itself.
                        if (url.contains("mailauthor")) {
                            return false;
                        } else if (URLUtil.isNetworkUrl(url)) {
                            return false;
                        } else if (url.startsWith("intent://")) {
                            try {
                                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                if (getPackageManager().resolveActivity(intent, 0) != null) {
                                    startActivity(intent);
                                    return true;
                                }
                                // try to find fallback url
                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                if (fallbackUrl != null) {
                                    view.loadUrl(fallbackUrl);
                                    return true;
                                }
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                            return true;
                        } else {
                            // external intent
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);

                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });

            // Returning false leaves every touch to the WebView's own handling.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.accent));
            // Pull-to-refresh starts only when the page is at its top; while scrollY is above
            // zero, the gesture scrolls the page instead.
            refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                    return (webView != null && webView.getScrollY() > 0);
                }
            });
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh reloads the page currently shown, not extraUrl.
                    if (extraUrl != null) {
                        webView.reload();
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });

            // These toolbar buttons use currentUrl, the same address as the popup actions.
            findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.share(get(), currentUrl);
                }
            });
            findViewById(R.id.browser).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openBrowser(get(), currentUrl);
                }
            });

            User user = MyVnExpress.getUser(this);
            // Links on the news domain, except one excluded page, get the device id appended as
            // dv. For example, a/b.html becomes a/b.html?dv=ID, and a/b.html?x=1 becomes
            // a/b.html?x=1&dv=ID.
            if (!extraUrl.contains("https://news.example/duong-dua-ky-nguyen-so-4862593.html#page-3")
                    && extraUrl != null && extraUrl.contains("//news.example/")) {
                extraUrl = extraUrl + (extraUrl.contains("?") ? "&" : "?") + "dv=" + DeviceUtils.getDeviceId(this);
                // For a signed-in user, the address is URL-encoded and wrapped in a
                // login-with-token request that carries the user's jwt_token and the encoded
                // address as uri. The base is domain_prefix_norbeza when the config holds a
                // non-empty value, otherwise the base_my_vne string resource.
                if (user != null) {
                    String encodeUrl = URLEncoder.encode(extraUrl, "utf-8");
                    String base_my_vne = this.getString(R.string.base_my_vne);
                    ApiExtraConfig config = DynamicConfig.getApiExtraConfig(this);
                    if (config != null && config.domain_prefix_norbeza != null && !config.domain_prefix_norbeza.equals(""))
                        base_my_vne = config.domain_prefix_norbeza;
                    extraUrl = base_my_vne + "/login-with-token?mytoken=" + user.jwt_token + "&uri=" + encodeUrl;
                }
            }
            // An exception anywhere in setup, including during encoding, skips this load and is
            // only printed.
            webView.loadUrl(extraUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown stops loading and detaches both clients so no callback reaches the finishing
     * activity. It then removes the view from its parent and destroys it, and setting the field to
     * null makes the back, refresh and notification-callback checks skip the view.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item, including the toolbar's up button, steps back in page history when it
        // can, instead of taking its normal action.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty override: this activity does nothing with the navigation bar height it receives.
     */
    @Override
    protected void checkNavigationBar(int height) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page counts another open and records the
        // webview as the current activity type.
        setCountOpenPage();
        setCurrentActivityName(ActivityType.WEBVIEW_ACTIVITY);
    }

    /**
     * Launches with the source stored under 57_vn_source_detail, leaving special off; a null URL
     * starts nothing.
     */
    public static void show(Activity activity, String url, String title, String source) {
        if (url == null) return;

        try {
            Intent intent = new Intent(activity, ActivityWebView.class);
            intent.putExtra("13_extra_url", url);

            if (title != null)
                intent.putExtra("16_extra_title", title);

            intent.putExtra("57_vn_source_detail", source);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same extras as a plain launch but starts for result with requestCode, so the caller
     * gets a result callback when this activity closes.
     */
    public static void show(Activity activity, String url, String title, int requestCode) {
        if (url == null) return;

        try {
            Intent intent = new Intent(activity, ActivityWebView.class);
            intent.putExtra("13_extra_url", url);

            if (title != null)
                intent.putExtra("16_extra_title", title);

            activity.startActivityForResult(intent,requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No title is passed, so the more button stays visible, and special mode is off.
     */
    public static void show(Activity activity, String url) {
        show(activity, url, null, false);
    }

    /**
     * Main launcher: a null URL starts nothing. The title is added only when non-null because any
     * title extra hides the more button, and special switches off the toolbar and the cache.
     */
    public static void show(Activity activity, String url, String title, boolean special) {
        if (url == null) return;

        try {
            Intent intent = new Intent(activity, ActivityWebView.class);
            intent.putExtra("13_extra_url", url);

            if (title != null)
                intent.putExtra("16_extra_title", title);

            intent.putExtra("1_extra_special", special);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
