/*
 * Shows a web page in a WebView and places a banner ad box inside the WebView, below the page
 * content. When a page finishes loading, injected scripts append an empty 300px spacer div after
 * the body and pass the body's scrollHeight to resize through the MyApp bridge. resize then
 * re-adds the ad box on the UI thread, with a height derived from that value. Each new navigation
 * first removes the ad box, so every page gets a fresh placement. Link taps take three paths:
 * share and booking links open in ActivityWebView, other http or https links stay in this WebView,
 * and any other scheme goes to an ACTION_VIEW intent.
 */
package app.home.pages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fo.vnexpress.home.page.ECOActivity;

import fpt.vnexpress.core.eclick.dfp.AdBoxDfpView;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.LogUtils;

public class QaWebFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Both strings are read from the arguments in onCreate and stay null when no arguments were
     * set.
     */
    private String firstParam;
    private String secondParam;
    private String lastUrl = null;
    private WebView webView;
    private RelativeLayout adContainer;
    /**
     * Created in onCreateView with its own DfpView; onPageStarted and resize move it out of and
     * back into the WebView.
     */
    private AdBoxDfpView adBox;
    private DfpView dfpView;

    public QaWebFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param firstParam  Parameter 1.
     * @param secondParam Parameter 2.
     * @return A new instance of fragment QaWebFragment.
     */
    public static QaWebFragment newInstance(String firstParam, String secondParam) {
        QaWebFragment fragment = new QaWebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, firstParam);
        args.putString(ARG_PARAM2, secondParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragmentQaWeb, container, false);
        adContainer = v.findViewById(ViewIds.adContainer);

        // The special article and the category built here serve only as inputs to the ad request;
        // the same id 1005024 is passed as the category id and as the last argument of
        // loadAdDfpSubFolder.
        Article article = Article.newSpecialArticle(new CellTag<>(424));
        article.position = 1;
        Category extraCate = Category.newCate(1005024, "Hỏi đáp");
        ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // The ad box gets a full-width, wrap-content layout with a top margin of 12 converted
        // through px2dp.
        params.topMargin = AppUtils.px2dp(12.0);
        dfpView = new DfpView(getContext());
        adBox = new AdBoxDfpView(getContext(), dfpView);
        adBox.setLayoutParams(params);
        // The ad request starts here, before the page loads, so the box may already hold an ad
        // when resize first adds it.
        adBox.loadAdDfpSubFolder(getContext(), extraCate, article, true, 1005024);
        adBox.setShowLine(false);

        webView = v.findViewById(ViewIds.webView);
        WebSettings setting = webView.getSettings();
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        int currentapiVersion = Build.VERSION.SDK_INT;
        // JavaScript must be on for the injected scripts in onPageFinished and the MyApp bridge to
        // run.
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        setting.setDomStorageEnabled(true);
        setting.setAllowFileAccess(false);
        // Safe browsing is set only on API 26 and above, where the setting exists.
        if (currentapiVersion >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(true);
        }
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // With no cache, each load fetches the page again from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                new StringBuilder().append("WebView Height: ").append(webView.getHeight());
            }
        });
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // The spacer div is inserted first, then the second script measures
                    // document.body.scrollHeight and hands it to resize through the bridge;
                    // failures are only printed.
                    webView.loadUrl("javascript:(function(){ " +
                            "window.document.body.insertAdjacentHTML( 'afterend', '<div id=\"myID\" " +
                            "style=\"color:blue;height: 300px;width: 100%;display: flex;justify-content: center;\"> </div>');" +
                            "})();");
                    //RESIZE BANNER
                    webView.loadUrl("javascript:MyApp.resize(document.body.scrollHeight)");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                try {
                    // Removes the ad box before each new page starts, so resize can place it again
                    // for that page; removeView does nothing if the box is not a child.
                    if (adBox != null) {
                        webView.removeView(adBox);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                try {
                    // Only a fixed tag is logged; the request and error details are not recorded,
                    // and the page keeps its default error handling.
                    LogUtils.error("ERROR_WEBVIEW", "ERROR_WEBVIEW");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    // Share links and the booking page open in ActivityWebView; getContext() must
                    // be an Activity for the cast to succeed.
                    if (url.contains("www.facebook.com/sharer/sharer.php") || url.contains("//twitter.com/intent/tweet") || url.contains("https://clinic.example/danh-cho-khach-hang/dat-lich-kham")) {
                        ActivityWebView.show((Activity) getContext(), url);
                        return true;
                    }
                    // Returning false lets this WebView load http and https links itself.
                    if (URLUtil.isNetworkUrl(url)) {
                        return false;
                    } else {
                        // Other schemes go to whichever app handles them. If startActivity throws,
                        // for example when no app does, the catch returns false and the WebView
                        // tries the URL itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

            }
        });
        // Add javascript interface
        webView.addJavascriptInterface(this, "MyApp");

        // Loading starts only after the client and the MyApp bridge are set, so the first page
        // already gets the spacer, the measurement and the link handling.
        webView.loadUrl("https://news.example/suc-khoe/cham-soc-nguoi-benh/hoi-dap?view=app");

        return v;
    }

    /**
     * Called from page JavaScript on a WebView background thread, so the view work is posted to
     * the UI thread; the host must be an ECOActivity for the cast to succeed.
     */
    @JavascriptInterface
    public void resize(final float height) {
        ((ECOActivity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (adBox != null) {
                    // The box is detached from any current parent first, because addView throws
                    // for a view that already has one.
                    if (adBox.getParent() != null) {
                        ((ViewGroup) adBox.getParent()).removeView(adBox);
                    }
                    // Width is the screen width, and height is px2dp((height + dp2px(300.0) + 20)
                    // * 2). Say the page reports 1000 and dp2px(300.0) gives 900: the argument is
                    // (1000 + 900 + 20) * 2 = 3840, and px2dp(3840) sets the box height.
                    webView.addView(adBox, (int) AppUtils.getScreenWidth(), AppUtils.px2dp((height + AppUtils.dp2px(300.0) + 20) * 2));
                }
            }
        });
    }

}
