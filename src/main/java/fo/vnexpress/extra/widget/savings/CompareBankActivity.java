/*
 * Shows a web page of bank interest rates in a WebView with JavaScript enabled, with Safe Browsing
 * turned on from Android 8.0 (API 26) up, and a back button that leaves the screen. A progress bar
 * appears when each page starts loading and hides when it finishes. Link clicks fall through to
 * the default WebViewClient handling, so they load inside the same WebView.
 */
package fo.vnexpress.extra.widget.savings;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;

import fpt.vnexpress.core.R;

public class CompareBankActivity extends BaseActivity {

    private WebView webView;
    private LinearLayout backButton;
    private ProgressBar progressBar;
    private ConstraintLayout container;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_bank);

        webView = findViewById(R.id.web_view);
        backButton = findViewById(R.id.back_button);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        container = findViewById(R.id.container);

        // Shown right away so the bar is visible before the first page starts loading.
        progressBar.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(true);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning the default result lets the WebView load the link itself instead of
                // handing it to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.loadUrl("https://news.example/component/bank_interest_rate_widget");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a general screen view on every resume, with empty strings for both extra
        // arguments.
        VnExpress.trackingGeneral(this, "", "");
    }

    /**
     * Left empty, so this screen does nothing when asked to check the navigation bar colour.
     */
    @Override
    protected void checkNavigationBar(int color) {

    }

}
