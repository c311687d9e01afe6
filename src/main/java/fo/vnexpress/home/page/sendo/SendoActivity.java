/*
 * Hosts a WebView showing the address passed in the "13_extra_url" extra and links the page to the
 * app's login. The WebViewClient callbacks keep currentUrl on the last http/https address, drive
 * the loading view and reload button, send tel: links to the dialer, and hand two app package
 * names to installed apps. Pages call window.JSBridge.postMessage to ask for login or logout. The
 * reader's id and session go back to the page through sendJsMessage, either at once or from
 * onActivityResult after the login screen returns. sendJsMessage only posts while the shown page
 * has the same origin as initialUrl.
 */
package fo.vnexpress.home.page.sendo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class SendoActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        // The slide transition is set before super.onBackPressed so it applies to the finish that
        // call triggers.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    /**
     * currentUrl only ever takes http/https addresses from the client callbacks and feeds reload
     * and copy. initialUrl is also the origin that session messages may go to.
     */
    private String currentUrl, initialUrl;

    private WebView webView;
    private View loadingView;
    private ImageView reloadButton;
    private AtomicBoolean busy = new AtomicBoolean(false);
    private AtomicLong requestCounter = new AtomicLong(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // With no extras initialUrl stays null, and a missing key gives "". originOf returns
            // null for both, so sendJsMessage never posts in either case.
            if (getIntent().getExtras() != null) {
                initialUrl = getIntent().getExtras().getString("13_extra_url", "");
            }

            super.onCreate(savedInstanceState);
            this.setContentView(LayoutIds.activitySendo);
            // Phones are locked to portrait on every API level except 26 (O) exactly; tablets keep
            // free rotation.
            if (!DeviceUtils.isTablet() && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            this.webView = (WebView) this.findViewById(ViewIds.webView);
            this.loadingView = this.findViewById(ViewIds.loadingView);
            this.reloadButton = (ImageView) this.findViewById(ViewIds.reloadButton);

            this.findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loading about:blank replaces the page so its scripts and media stop before
                    // the activity finishes.
                    webView.loadUrl("about:blank");
                    webView.setFocusableInTouchMode(false);
                    webView.setFocusable(false);
                    finish();
                }
            });

            this.findViewById(ViewIds.titleText).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Copies the last network address, not the title text. Returning false leaves
                    // the long click unconsumed.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", currentUrl);
                    clipboard.setPrimaryClip(clip);
                    return false;
                }
            });

            this.findViewById(ViewIds.reloadButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setViewSelectedState(true) makes the button unclickable until onPageFinished
                    // or onReceivedError sets it back, so taps during a load are ignored.
                    if (URLUtil.isNetworkUrl(currentUrl)) {
                        setViewSelectedState((View) reloadButton, true);
                        webView.loadUrl(currentUrl);
                        loadingView.setVisibility(View.VISIBLE);
                    } else {
                        if (initialUrl != null) {
                            setViewSelectedState((View) reloadButton, true);
                            webView.loadUrl(currentUrl);
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setDomStorageEnabled(true);
            // LOAD_NO_CACHE sends every load, reload included, to the network.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAllowFileAccess(false);

            // setSafeBrowsingEnabled exists only from API 26, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webView.getSettings().setSafeBrowsingEnabled(true);
            }

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    try {
                        // Only http/https addresses are stored, so about:blank after close, or
                        // other schemes, never become the reload or copy target.
                        if (URLUtil.isNetworkUrl(url)) {
                            currentUrl = url;
                        }

                        // Ends the loading state started in onPageStarted or by the reload button
                        // and makes reload clickable again.
                        loadingView.setVisibility(View.GONE);
                        setViewSelectedState((View) reloadButton, false);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    super.onPageStarted(webView, url, favicon);
                    try {
                        if (URLUtil.isNetworkUrl(url)) {
                            currentUrl = url;
                        }

                        loadingView.setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // A failed request also clears the loading state and re-enables reload, so the
                    // reader can retry.
                    super.onReceivedError(view, request, error);
                    try {
                        loadingView.setVisibility(View.GONE);
                        setViewSelectedState((View) reloadButton, false);

                        String html = "<html>" +
                                "<head>" +
                                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                                "<title>Lỗi tải trang</title>" +
                                "</head>" +
                                "<body style=\"background-color:#F4F4F4;\">" +
                                "<h3 style=\"margin-top:100px;color:#727272;opacity:0.8;line-height:140%;\">" +
                                "<center>Không thể tải trang<br/>vui lòng thử lại!</center>" +
                                "</h3>" +
                                "</body>" +
                                "</html>";
                        String base64 = android.util.Base64.encodeToString(html.getBytes(), android.util.Base64.DEFAULT);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    try {
                        // The prefix test is trimmed and case-insensitive, so " TEL:123" also
                        // matches. ACTION_DIAL only opens the dialer with the number filled in; it
                        // places no call.
                        if (url != null && url.trim().toLowerCase().startsWith("tel:")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                startActivity(intent);
                            } catch (SecurityException ignored) {
                                ignored.printStackTrace();
                            }

                            webView.stopLoading();
                            return false;
                        } else if (url.trim().contains("com.zing.zalo") || url.trim().contains("zalo://")) {
                            AppUtils.openAppOnDevice(SendoActivity.this, "com.zing.zalo");
                            return true;
                        } else if (url.trim().contains("vn.com.vng.zalopay") || url.trim().contains("zalopay://")) {
                            AppUtils.openAppOnDevice(SendoActivity.this, "vn.com.vng.zalopay");
                            return true;
                        } else {
                            // http/https addresses are loaded by the WebView itself (false) and
                            // recorded. Any other scheme falls through to return true and is not
                            // loaded.
                            if (URLUtil.isNetworkUrl(url)) {
                                currentUrl = url;
                                return false;
                            }
                        }

                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                        return false;
                    }

                    return true;
                }
            });
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves every touch to the WebView's own handling.
                    return false;
                }
            });
            LogUtils.error("URL_SENDO", initialUrl);
            // JavascriptInterface methods run on a WebView background thread, not the UI thread,
            // which is why loginIfNeeded posts through runOnUiThread.
            webView.addJavascriptInterface(new JsBridge(this), "JSBridge");
            webView.loadUrl(initialUrl);
            loadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true marks the view selected and blocks clicks while a load runs; false undoes both.
     */
    private void setViewSelectedState(View v, boolean state) {
        if (state) {
            v.setSelected(state);
            v.setClickable(false);
        } else {
            v.setSelected(state);
            v.setClickable(true);
        }
    }

    @Override
    protected void onChangeStatusBar() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(this);
            if (!isNightMode) {
                // In day mode both bars get dark icons. In night mode only the navigation bar flag
                // is kept, so status bar icons turn light.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }

            // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens over
            // page inputs.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with the LOGIN request code is handled. With id 42 and session
        // "abc" the page receives
        // {"type":"SendoLoginCallback","data":{"extra":{"userId":"42"},"authCode":"abc"}}.
        if (resultCode == RESULT_OK && requestCode == CodeUtils.LOGIN) {
            User user = MyVnExpress.getUser(this);
            if (user != null) {
                String json = "{\"type\":\"SendoLoginCallback\",\"data\":{\"extra\":{\"userId\":\"" + user.id + "\"},\"authCode\":\"" + user.session + "\"}}";
                sendJsMessage(json);
            }
        }

        // The base class still sees every result, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* bridge */

    private void loginIfNeeded() {
        // When not logged in, the login screen opens and nothing is sent now. The callback follows
        // from onActivityResult once that screen returns RESULT_OK.
        if (!MyVnExpress.isLoggedIn(this)) {
            ActivityLogin.show(this);
        } else {
            final User user = MyVnExpress.getUser(this);
            // The user is read on the bridge thread. The script is sent on the UI thread because
            // WebView calls such as getUrl and evaluateJavascript must run there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendJsMessage("{\"type\":\"SendoLoginCallback\",\"data\":{\"extra\":{\"userId\":\"" + user.id + "\"},\"authCode\":\"" + user.session + "\"}}");
                }
            });
        }
    }

    private void logoutUser() {
        // Logout only clears the app's session; no message is posted back to the page.
        if (MyVnExpress.isLoggedIn(this)) {
            MyVnExpress.logout(this);
        }
    }

    /** scheme://host[:port] of a web address, or null for any other address. */
    private static String originOf(String url) {
        if (!URLUtil.isNetworkUrl(url)) return null;
        Uri uri = Uri.parse(url);
        return (uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort())).toLowerCase();
    }

    private void sendJsMessage(String json) {
        // The message carries the reader's session: it goes only to the site the screen was opened
        // on, and only while the page shown is still on that site.
        String origin = originOf(initialUrl);
        // The shown page is checked at send time. A navigation to another site after login was
        // requested makes the message be dropped.
        if (webView != null && origin != null && origin.equals(originOf(webView.getUrl()))) {
            // The json is spliced in as a JavaScript object literal. The second postMessage
            // argument makes the browser deliver it only if the window's origin matches.
            String js = "window.postMessage({type:'JSWebview', data: " + json + "}, '" + origin + "');";
            // The script's return value is not used.
            webView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
    }

    public class JsBridge {
        /**
         * Stored but not read; the bridge acts through the enclosing activity.
         */
        Context context;

        JsBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void postMessage(String message) {
            LogUtils.error("SendoActivity2", message);
            // Plain substring tests on the raw message. Login is tested first, so a message naming
            // both actions only triggers login, and unmatched messages are ignored.
            if(message.contains("SendoExternalLogin")){
                loginIfNeeded();
            } else if(message.contains("SendoExternalLogout")){
                logoutUser();
            }
        }
    }

    @Override
    protected void checkNavigationBar(int color) {
    }

    @Override
    protected void refreshTheme() {
        onChangeStatusBar();
        boolean isNightMode = ConfigUtils.isNightMode(this);
        if (isNightMode) {
            // Night mode uses the night bar colour and white title text. Day mode resets only the
            // bar colours and leaves the title colour unchanged.
            setBackgroundColor(ViewIds.statusBar, getColor(R.color.bg_statusbar_navibar_nm));
            setBackgroundColor(ViewIds.toolbar, getColor(R.color.bg_statusbar_navibar_nm));
            setTextColor(ViewIds.titleText, Color.WHITE);
        } else {
            setBackgroundColor(ViewIds.statusBar, getColor(R.color.bg_statusbar_navibar));
            setBackgroundColor(ViewIds.toolbar, getColor(R.color.bg_statusbar_navibar));
        }

        // The base refresh runs after this screen's own colours are set.
        super.refreshTheme();
    }
}
