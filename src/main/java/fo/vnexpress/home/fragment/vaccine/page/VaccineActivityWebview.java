/*
 * Shows one URL in a WebView screen with a back button, theme colours and a link router. show()
 * puts the URL in the "13_extra_url" extra. onCreate reads that extra, finds the views, configures
 * the WebView and its client, then loads the page. Each link tap goes through
 * shouldOverrideUrlLoading, which can close the screen, dial, open another web screen or a native
 * article screen, hand the link to another app, or let the WebView load it. currentUrl is written
 * by the client callbacks and read by onResume for tracking. Both back controls step through
 * WebView history before leaving the screen.
 */
package fo.vnexpress.home.fragment.vaccine.page;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class VaccineActivityWebview extends BaseActivity {

    /**
     * Last URL seen by onPageStarted (http URLs only), onPageFinished or shouldOverrideUrlLoading.
     * It stays null until the first of these runs, so onResume tracks nothing before then.
     */
    private String currentUrl;
    private ImageView backButton;
    private TextView titleText;
    private LinearLayout rootLayout;
    private WebView webView;
    private FrameLayout indicatorLayout;
    private FrameLayout loadingContainer;
    private ArticleLoadingView loadingView;
    private AtomicBoolean busy = new AtomicBoolean(false);
    private AtomicLong lastTime = new AtomicLong(0);

    @Override
    protected void checkNavigationBar(int color) {
        // Navigation bar is left unchanged on this screen.
    }

    /**
     * Returns true and finishes the activity when the URL ends with "event=vne_logo_tap", so the
     * caller can stop the WebView from loading it. A null URL returns false.
     */
    private boolean doSpecialEvent(String url) {

        if (url != null && url.endsWith("event=vne_logo_tap")) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * A null URL does nothing. Only the URL is put into the intent, and onCreate reads it from
     * that extra key. Any failure while starting the activity is printed and swallowed.
     */
    public static void show(Activity context, String url, String title, boolean transparentStatusBar) {

        if (url == null) return;
        try {
            Intent i = new Intent(context, VaccineActivityWebview.class);
            i.putExtra("13_extra_url", url);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(Activity context, String url) {

        show(context, url, null, false);
    }

    /**
     * Runs only for a non-null URL. The URL itself is not passed to the tracking call, which gets
     * two empty strings. Exceptions are printed and ignored.
     */
    private void tracking(String url) {
        try {
            if (url != null) {
                VnExpress.trackingGeneral(this, "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first and closes the screen only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Stays empty when the intent has no extras, and that empty string is what gets loaded
            // further down.
            String url = "";
            if (getIntent().getExtras() != null) {
                url = getIntent().getExtras().getString("13_extra_url", "");
            }
            super.onCreate(savedInstanceState);

            setContentView(LayoutIds.page_webview);

            rootLayout = findViewById(ViewIds.layout);
            indicatorLayout = findViewById(ViewIds.indicator);
            titleText = findViewById(ViewIds.title);
            backButton = findViewById(ViewIds.back);

            // Phones are locked to portrait, except on API level 26 (Android 8.0), where the
            // requested orientation is left as it is. Tablets are never locked.
            if (!DeviceUtils.isTablet() && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            loadingContainer = findViewById(ViewIds.loading_container);
            loadingView = new ArticleLoadingView(this);

            webView = findViewById(R.id.webView);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }

            // Goes through onBackPressed, so the on-screen button also walks the WebView history.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            int currentapiVersion = Build.VERSION.SDK_INT;

            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(false);

            // setSafeBrowsingEnabled exists only from API 26.
            if (currentapiVersion >= Build.VERSION_CODES.O) {
                webView.getSettings().setSafeBrowsingEnabled(true);
            }
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(new WebViewClient() {

                // On a "detail/mailauthor" page, runs a javascript: URL that focuses the first
                // element with the chosen name. Logged-in users get "message_mail" and guests get
                // "sender_email".
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        currentUrl = url;
                        loadingView.setVisibility(View.GONE);
                        if (url.contains("detail/mailauthor")) {
                            String field = "sender_email";
                            if (MyVnExpress.isLoggedIn(get())) {
                                field = "message_mail";
                            }
                            webView.loadUrl("javascript:document.getElementsByName('" + field + "')[0].focus();");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    try {
                        // Records only URLs beginning with "http", so a "tel:..." start leaves
                        // currentUrl unchanged.
                        if (url.startsWith("http")) {
                            currentUrl = url;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    try {
                        LogUtils.error("ERROR_WEBVIEW", "ERROR_WEBVIEW");
                        // Taken when the failing request's URL starts with the page URL and the
                        // page URL, trimmed and lower-cased, begins with "tel". This case asks for
                        // phone permission, then dials the page URL if granted or opens the app
                        // settings with a message if refused. It stops loading and returns without
                        // hiding the loading view.
                        if (view.getUrl() != null && request.getUrl().toString().startsWith(view.getUrl())
                                && view.getUrl().trim().toLowerCase().startsWith("tel")) {
                            PmsManager.request(get(), new PmsListener(Target.PHONE) {
                                @Override
                                public void onAccepted() {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(view.getUrl()));
                                        startActivity(intent);
                                    } catch (SecurityException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelled() {
                                    PmsManager.openAppDetailSettings(get(), getString(R.string.message_grant_permission_phone));
                                }
                            });
                            view.stopLoading();
                            return;
                        }
                        // Any other error just hides the loading view.
                        loadingView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }

                // Checks run in order and the first match wins: the logo-tap event, then tracking
                // and recording the URL, then "mailauthor" or "/topic/" loaded in place, then
                // "tel:" dialled, then the two listed vaccine links sent to ActivityWebView, and
                // finally the article-id check.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    try {
                        LogUtils.error("VACCINE4", url);
                        if (doSpecialEvent(url)) return true;

                        tracking(url);
                        currentUrl = url;

                        if (url.contains("mailauthor") || url.contains("/topic/")) {
                            return false;
                        } else if (url.contains("tel:")) {
                            AppUtils.makePhoneCall(VaccineActivityWebview.this, url);
                            return true;
                        } else if (url.contains("https://vaccine-center.example") || url.contains("news.example/tu-van-tiem-vaccine-covid-19-an-toan-hieu-qua")) {
                            ActivityWebView.show(VaccineActivityWebview.this, url);
                            return true;
                        } else {
                            // The article id is the last dash-separated segment, or the one before a page suffix.
                            String[] splits = url.split("\\?")[0].replace("/index.html", "").replace(".html", "").split("-");
                            String id = splits[splits.length - 1];
                            String idLastSegment = splits[splits.length - 1];
                            if (idLastSegment.contains("p") && splits.length > 2) {
                                id = splits[splits.length - 2];
                            }
                            id.replace("?utm_source=search_vne", "");
                            id.replace("&night_mode=1", "");
                            int idInt = 0;
                            // Only all-digit ids are parsed. An all-digit id too big for an int
                            // makes Integer.valueOf throw; the catch below returns false, so the
                            // WebView loads the URL.
                            if (id.matches("[0-9]+")) {
                                idInt = Integer.valueOf(id);
                            }
                            // The id needs at least seven digits and a positive value. For example
                            // "4301234" opens the article screen, while "2021" falls through.
                            if (idInt > 0 && id.length() >= 7) {
                                // The activity class comes from ClassUtils. The id travels as the
                                // int extra "4_extra_article_id".
                                Intent i = new Intent(VaccineActivityWebview.this, ClassUtils.getActivityArticleDetail(VaccineActivityWebview.this));
                                i.putExtra("4_extra_article_id", idInt);
                                startActivity(i);
                                return true;
                            }

                            // http and https links that are not articles load inside this WebView.
                            // Any other scheme, such as mailto:, is handed to ACTION_VIEW.
                            if (URLUtil.isNetworkUrl(url)) {
                                return false;
                            }
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // If no app handles the URI, startActivity throws
                            // ActivityNotFoundException, and the catch below lets the WebView try
                            // the URL itself.
                            startActivity(i);
                            return true;

                        }

                    } catch (Exception e) {
                        // Any failure while routing returns false, so the WebView loads the URL
                        // itself.
                        e.printStackTrace();
                        return false;
                    }
                }

            });


            // Returning false leaves every touch to the WebView's own handling.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            webView.loadUrl(url);

            // Runs after all views are found, because it colours rootLayout, indicatorLayout and
            // titleText.
            refreshTheme();
        } catch (Exception e) {
            // A failure anywhere in setup is printed. The screen is then left as far as setup got.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Loads a blank page so the current page stops showing and running before the activity is
        // torn down.
        webView.loadUrl("about:blank");
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Action bar items also go back through the page history first. Only with no history is
        // the default handling used.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Tracks again each time the screen comes back to the foreground, using the last recorded
        // URL.
        tracking(currentUrl);
    }

    @Override
    public void refreshTheme() {
        // Night mode uses a #222222 background, the night indicator drawable and white title text.
        // Day mode inverts the two colours and uses the plain indicator.
        if (ConfigUtils.isNightMode(this)) {
            rootLayout.setBackgroundColor(Color.parseColor("#222222"));
            indicatorLayout.setBackground(getDrawable(R.drawable.custom_indicator_nm));
            titleText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            indicatorLayout.setBackground(getDrawable(R.drawable.custom_indicator));
            titleText.setTextColor(Color.parseColor("#222222"));
        }
    }
}
