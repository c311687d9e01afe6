/*
 * Shows one article in a WebView inside a pull-to-refresh layout. newInstance stores the article
 * as JSON in the arguments, and getArticle parses it lazily on first use. onCreateView builds the
 * views, configures the WebView and its client, then calls loadContent; pulling to refresh calls
 * loadContent again. loadContent loads shareUrl either as a web address with extra query
 * parameters or, when it does not start with "http", as inline HTML. The client's callbacks share
 * currentUrl, refreshHeader, refreshLayout and loadingView: they stamp the update time, stop the
 * refresh animation, hide the spinner and decide which tapped links stay in the WebView and which
 * open elsewhere.
 */
package app.webdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import fo.vnexpress.detail.page.ActivityArticleDetail;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseFragment;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.WebviewUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ArticleDetailFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    private FrameLayout containerLayout;
    private WebView webView;
    private SpinKitView loadingView;
    private View rootView;
    private Article article;
    private final Handler handler = new Handler();
    private boolean nightMode;
    /**
     * Written by onPageStarted (http URLs only), onPageFinished and shouldOverrideUrlLoading, so
     * it holds whichever of these ran last.
     */
    private String currentUrl;
    private int retryCount = 0;
    private boolean refreshEnabled = true;
    private boolean loadingFlag = false;
    private List history = new ArrayList();
    private boolean logoTapHandled = false;
    private boolean contentLoaded = false;
    private boolean pageFinished = false;
    private Runnable pendingRunnable = null;
    private int currentIndex = 0;
    private int trackedIndex = 0;
    private boolean shareAvailable = false;
    private boolean errorShown = false;
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    private AtomicLong lastUpdateTime = new AtomicLong(0);

    /**
     * A null URL gives false. Only URLs ending exactly in this query suffix match, and
     * shouldOverrideUrlLoading swallows them without loading anything.
     */
    private boolean isLogoTapUrl(String url) {
        return url != null && url.endsWith("event=vne_logo_tap");
    }

    /**
     * Requires article to be set, as onCreateView does through getArticle before the first call.
     * Both the first load and every pull-to-refresh reload go through here.
     */
    private void loadContent() {
        String url;
        if (this.article.shareUrl.startsWith("http")) {
            url = this.article.shareUrl + "?view=app";
            if (ConfigUtils.isNightMode(getContext()) && !url.contains("night_mode=1")) {
                if (url.contains("?")) {
                    url = url + "&night_mode=1";
                } else {
                    url = url + "?night_mode=1";
                }
            }
            if (this.article.isVaccineArticle(this.webView.getContext())) {
                if (url.contains("?")) {
                    url = url + "&vc=1";
                } else {
                    url = url + "?vc=1";
                }
            }
            this.webView.loadUrl(url);
        } else {
            // A shareUrl without an http prefix is treated as HTML markup. It is UTF-8 encoded and
            // base64 encoded without padding, and loadData is told the payload is base64.
            WebviewUtils.setDesktopMode(this.webView, false);
            String encoded = Base64.encodeToString(this.article.shareUrl.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING);
            this.webView.loadData(encoded, "text/html; charset=utf-8", "base64");
        }
    }

    /**
     * The article travels as a JSON string under "5_extra_articles", and getArticle reads it back
     * with the same key.
     */
    public static ArticleDetailFragment newInstance(String articles, int position) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        args.putString("5_extra_articles", articles);
        args.putInt("7_extra_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The URL only decides whether the tracking call runs; it is not passed on. Any exception from
     * tracking is printed and swallowed.
     */
    private void trackUrl(String url) {
        if (url != null) {
            try {
                VnExpress.trackingGeneral(getDetailActivity(), "", "");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Parses once and caches the result. Missing arguments JSON defaults to "{}", which gives an
     * Article with default fields. A parse failure, or an exception from getArguments, is printed
     * and leaves the result null.
     */
    public Article getArticle() {
        try {
            if (this.article == null) {
                this.article = AppUtils.GSON.fromJson(getArguments().getString("5_extra_articles", "{}"), Article.class);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return this.article;
    }

    /**
     * The cast throws ClassCastException if the hosting activity is not an ActivityArticleDetail.
     */
    public ActivityArticleDetail getDetailActivity() {
        return (ActivityArticleDetail) getActivity();
    }

    @Override
    protected void dispatchFragmentActivated() {
    }

    @Override
    protected void dispatchFragmentDeActivated() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Article article = getArticle();
        rootView = inflater.inflate(R.layout.fragment_article_detail, container, false);
        // The root view takes the article id as its view id and this fragment as its tag.
        rootView.setId(article.articleId);
        rootView.setTag(this);
        refreshEnabled = true;
        this.nightMode = ConfigUtils.isNightMode(getActivity());
        if (this.nightMode) {
            rootView.findViewById(R.id.root_background).setBackgroundColor(Color.parseColor("#212121"));
        }
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        containerLayout = rootView.findViewById(R.id.container);
        loadingView = rootView.findViewById(R.id.loading_view);
        // The spinner stays visible until onPageFinished hides it. If setup fails in the try block
        // below, it is never hidden.
        loadingView.setVisibility(View.VISIBLE);
        refreshHeader = new ClassicsHeader(getActivity()).setLastUpdateText("......");
        refreshLayout.setRefreshHeader(refreshHeader);
        // Only pull-down refresh is used, and it reloads through loadContent.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadContent();
            }
        });
        // Any failure while configuring or loading is printed and reported through
        // pushLogPerformance, and the inflated view is still returned.
        try {
            webView = rootView.findViewById(R.id.web_view);
            WebSettings settings = webView.getSettings();
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            int sdkInt = Build.VERSION.SDK_INT;
            // JavaScript must be on for the "javascript:" focus URL that onPageFinished loads on
            // the mail-author page.
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(false);
            if (sdkInt >= Build.VERSION_CODES.O) {
                webView.getSettings().setSafeBrowsingEnabled(true);
            }
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(new WebViewClient() {
                // Each finished page updates the header time, ends any running refresh animation
                // and re-enables refresh. On a "detail/mailauthor" page it focuses the first field
                // named message_mail when logged in, otherwise sender_email, by loading a
                // javascript: URL into the current page.
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        currentUrl = url;
                        refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                        refreshLayout.finishRefresh();
                        refreshLayout.setEnableRefresh(true);
                        if (url.contains("detail/mailauthor")) {
                            String input = "javascript:document.getElementsByName('";
                            if (MyVnExpress.isLoggedIn(getContext())) {
                                input = input + "message_mail";
                            } else {
                                input = input + "sender_email";
                            }
                            webView.loadUrl(input + "')[0].focus();");
                        }
                        loadingView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    try {
                        refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                        // Only http URLs are recorded, so inline HTML loaded through loadData does
                        // not replace currentUrl here.
                        if (url.startsWith("http")) {
                            currentUrl = url;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }

                // Returning true means the app handled the link and the WebView stays put; false
                // lets the WebView load it. The checks run in order: logo tap, then mail-author
                // and topic pages kept in place, then tel links, then the vaccine pages, then
                // article-id parsing.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        if (isLogoTapUrl(url)) {
                            return true;
                        }
                        trackUrl(url);
                        currentUrl = url;
                        if (url.contains("mailauthor") || url.contains("/topic/")) {
                            return false;
                        }
                        if (url.contains("tel:")) {
                            AppUtils.makePhoneCall(getDetailActivity(), url);
                            return true;
                        } else if (url.contains("https://vnvc.vn") || url.contains("vnexpress.net/tu-van-tiem-vaccine-covid-19-an-toan-hieu-qua")) {
                            ActivityWebView.show(getDetailActivity(), url);
                            return true;
                        } else {
                            String urlEdit = url.split("\\?")[0].replace("/index.html", "").replace(".html", "");
                            String[] arrs = urlEdit.split("-");
                            String last = arrs[arrs.length - 1];
                            String afterLast = arrs[arrs.length - 1];
                            // A trailing part containing "p", such as "4567890-p2", makes the part
                            // before it the candidate id. This only happens when there are more
                            // than two parts.
                            if (last.contains("p") && arrs.length > 2) {
                                afterLast = arrs[arrs.length - 2];
                            }
                            afterLast.replace("?utm_source=search_vne", "").replace("&night_mode=1", "");
                            int articleId = 0;
                            // Only all-digit parts are parsed. More than ten digits overflow
                            // Integer.valueOf, and the resulting exception falls to the catch
                            // below, which returns false.
                            if (afterLast.matches("[0-9]+")) {
                                articleId = Integer.valueOf(afterLast);
                            }
                            // A candidate shorter than seven characters, or zero, is not treated
                            // as an article. Example: "a-b-12345" gives "12345", length 5. http
                            // and https links then load in place, while other schemes go to the
                            // system ACTION_VIEW handler.
                            if (articleId <= 0 || afterLast.length() < 7) {
                                if (URLUtil.isNetworkUrl(url)) {
                                    return false;
                                }
                                Intent startWebViewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(startWebViewIntent);
                                return true;
                            }
                            // An article link opens a new detail activity for that id instead of
                            // navigating this WebView.
                            Intent newActivityIntent = new Intent(getDetailActivity(), ClassUtils.getActivityArticleDetail(getContext()));
                            newActivityIntent.putExtra("4_extra_article_id", articleId);
                            startActivity(newActivityIntent);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(webView, request, error);
                    try {
                        LogUtils.error("ERROR_WEBVIEW", "ERROR_WEBVIEW");
                        // Errors are ignored when the page has no URL or when the failing
                        // request's URL does not start with the page URL, for example a failed
                        // sub-resource from another address.
                        if (webView.getUrl() == null || !request.getUrl().toString().startsWith(webView.getUrl())) {
                            return;
                        }
                        // When the page URL is a tel link, phone permission is requested. If
                        // granted, the dialer opens with that URL; if cancelled, app settings open
                        // with an explanation. Loading then stops.
                        if (webView.getUrl().trim().toLowerCase().startsWith("tel")) {
                            PmsManager.request(getDetailActivity(), new PmsListener(Target.PHONE) {
                                @Override
                                public void onAccepted() {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(webView.getUrl()));
                                        startActivity(intent);
                                    } catch (SecurityException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelled() {
                                    PmsManager.openAppDetailSettings(getContext(), getString(R.string.message_grant_permission_phone));
                                }
                            });
                            webView.stopLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves every touch to the WebView's own handling, including
                    // scrolling and link taps.
                    return false;
                }
            });
            // First load; later loads come from pull-to-refresh.
            loadContent();
        } catch (Exception e) {
            e.printStackTrace();
            ApiAdapter.pushLogPerformance(getContext(), "", e.toString(), "FragmentArticleDetail", "onCreate()", "626");
        }
        return rootView;
    }
}
