/*
 * Shows one web event's page in a WebView with swipe-to-refresh, using the WebEvent passed as JSON
 * in the "event" extra. The WebViewClient shows the refresh spinner from page start to page
 * finish. It also hands each navigated URL to WebEventActionHandler first and lets the WebView
 * load the URL only when the handler declines it. When a detail page for a subscribed event
 * finishes loading, or the handler reports a subscription, injectHeaderIcon runs a script that
 * replaces the page header's second image. Back presses step through the WebView history before
 * leaving the activity.
 */
package fr.fentefen.vnexpress.event;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fpt.vnexpress.core.R;

import app.event.EventSubscriptionStore;
import app.event.WebEventActionHandler;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.model.WebEvent;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppUtils;

public class ActivityWebEvent extends BaseActivity {

    private WebView webView;
    /**
     * Stays null when the extra is absent; then no page is loaded and null is passed to the store
     * and handler calls.
     */
    private WebEvent webEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_event_layout);

        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent().getExtras() != null) {
            String event = getIntent().getExtras().getString("event", null);
            if (event != null) {
                webEvent = AppUtils.GSON.fromJson(event, WebEvent.class);
            }
        }

        SwipeRefreshLayout swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.refreshColor));
        // Pulling reloads the current page; onPageStarted shows the spinner and onPageFinished
        // hides it again.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });

        webView = findViewById(R.id.webView);
        // JavaScript is required both by the event pages and by the javascript: URL that
        // injectHeaderIcon loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefresh.setRefreshing(false);

                if (url != null) {
                    try {
                        // The event id follows the detail action marker in the URL
                        if (url.contains(WebEventActionHandler.detailAction)) {
                            // The id is the text after the marker; a URL ending in the marker
                            // followed by 42 yields 42, while any further text makes parseInt
                            // throw.
                            int eventId = Integer.parseInt(url.split(WebEventActionHandler.detailAction)[1]);
                            if (EventSubscriptionStore.isSubscribed(get(), webEvent, eventId)) {
                                injectHeaderIcon();
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure or a URL with nothing after the marker is only logged,
                        // so the page stays as loaded without the icon.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                swipeRefresh.setRefreshing(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true result means the handler consumed the URL and the WebView does not
                // navigate; the callback later reports whether the user ended up subscribed.
                if (url != null && WebEventActionHandler.handleEventUrl(get(), webEvent, url, new SimpleCallback() {
                    @Override
                    public void onResponse(Object response) {
                        // The response is cast to Boolean; null or false leaves the header
                        // untouched.
                        handleResult((Boolean) response);
                    }
                    private void handleResult(Boolean subscribed) {
                        if (subscribed != null && subscribed) {
                            injectHeaderIcon();
                        }
                    }
                })) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        if (webEvent != null) {
            webView.loadUrl(webEvent.url);
        }
    }

    @Override
    protected void checkNavigationBar(int orientation) {

    }

    @Override
    public void onBackPressed() {
        // Walks back through pages visited inside the WebView before the activity itself closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs script in the current page through a javascript: URL: it takes the second img inside
     * the element with id wrapper_header and sets its size to 18 by 21 and its source to an
     * embedded PNG data URI. If the page lacks that element or image, the script fails inside the
     * page and nothing changes.
     */
    private void injectHeaderIcon() {
        String js = "javascript:(function(){"
                + "var header = document.getElementById('wrapper_header');"
                + "var img = header.getElementsByTagName('img')[1];"
                + "img.width=18;"
                + "img.height=21;"
                + "img.src='data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACQAAAAqCAYAAADbCvnoAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4wMIBRoL/yRwCwAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAACxUlEQVRYw92Yv2sUURDHP29zJjH4C6KBBAMKahljCq0CRkst0klsUkZIkz/Dwr8gjXb+A9oJFiqojVpaKiJqJ+iJyd19beaFyfJub3dze6gPhrd7N2/mu/PmzY8HNYbEmM0zEg8kfhjdl5jxPI0PiczmCYkXEsrRc4kJz9s0oJbNtw3ArkTXaNd+W/O8VUadL5DN53NyvKwLOd5GAZVZG/8LjQIyR43O2i5g/RnlV3XurIrvhEA3BHYkjgGLCSvE50WJEyGwEwLdOr5UBCTkjvldic/mvL3EKYu/fZG458OAVH0LU2CCPa9KfEooVgEo2ZrVvLy6YGLM2XQKfkt0CsBE6hhvfN+MsakWKBdv1p3QnRJA8uTXrNeKT85nFiTaBwCTB9WWWKiUWrw5JR67bdIBKYJ6lNJVZquuOwftDQGQl3Ot39ZlBanhls2dOhE3MYLJ8rJVCEgis0A2BSwPIb3007csMWW6siILRUucBU7XzUcDrITJPpOS3w/QSeBIg4COAqeqABofQa03XgYQDVhlZPXQfwco/NMWGoVTHyoDSO7Y1yrSKzQJSR39AJ2zuddAHOrldKQBSYQQ6Nrr0ggstARg6SOkLBSrw3ngcoPxKMq8Iu2lpywFKDLeAKaBrmt5hjnGTPY0cDP54a52npR451pkNURR9tv8PUDmUANsAAvmeK0Gj3zLrHQRuLMPg6uf5yS+uo5BDVPU8U1ibg+L267tIRTzdevs7X3XNxJXSzaAwyavawXYa5OfWsn6q2HfSY0OcBh4BqwgsTFCiwyijRbwHnhiJ0slgmFwp9Lzx2c/90pEe9lpD4bl7xrBctjAnGUtUk/iErAGfDdLhcQXd4HjwMMQeBPXlu6a4zXJAIrxalbiYwl/+CAx6++GBtFB7qfnJV7mgpwPpq8sSTd/X+1ATUpsSby2W422PW9JTNYF8weol88FwQ9FHwAAAABJRU5ErkJggg==';"
                + "})();";
        webView.loadUrl(js);
    }
}
