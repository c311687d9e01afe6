/*
 * Drives one article web view block. It sizes the web view as pages start and finish, injects
 * scripts into interview and live-report pages, and swaps in a bundled error page when the block's
 * own source fails. It also decides where every link the page tries to open should go.
 * BlockViewBinder.bindWebView creates a new instance on each bind, passing the element, article
 * and error HTML. It also resets the two static BlockViewBinder flags that this client reads and
 * sets. currentUrl stays null until the first onPageFinished, and shouldOverrideUrlLoading uses it
 * to tell links clicked in a finished page from navigations made while the first page loads.
 * Layout fixes are posted with delays (200 ms through RelayoutTask, 300 ms inline) so they run
 * after the web view has measured its new content.
 */
package app.article2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import app.article.widget.WebComponentView;
import app.deeplink.ArticleDetailFragment;

import app.article5.ScriptResources;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;
import fo.vnexpress.detail.view.NonFocusView;
import fo.vnexpress.home.fragment.vaccine.page.VaccineActivityWebview;

import fpt.vnexpress.core.config.model.DisplayConfig;
import fpt.vnexpress.core.dev.DevUrlUtils;
import fpt.vnexpress.core.dev.model.WebAuthen;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Photo;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

class ArticleWebViewClient extends WebViewClient {
    /**
     * Interview script text, read from the raw resource on the first interview page this client
     * finishes and reused for later page loads.
     */
    String liveScript = null;
    final ActivityArticleDetailEVnE activity;
    final ArticleElement element;
    final WebView webView;
    final Article article;
    /**
     * HTML of the bundled error page, loaded as base64 data by showErrorPage.
     */
    final String rawData;
    /**
     * URL of the last finished page. It is null until the first onPageFinished, and
     * shouldOverrideUrlLoading treats navigations made before then as part of the initial load.
     */
    String currentUrl = null;
    final String loadingStartUrl = "viewapp://loading_start";

    ArticleWebViewClient(ActivityArticleDetailEVnE activity, ArticleElement element, WebView webView, Article article, String rawData) {
        this.activity = activity;
        this.element = element;
        this.webView = webView;
        this.article = article;
        this.rawData = rawData;
    }

    /**
     * Replaces the block with the error page. The "error" tag makes the delayed pass posted by the
     * next onPageFinished skip its height reset, so the error page keeps a minimum height of the
     * longer screen side minus AppUtils.px2dp(57).
     */
    private void showErrorPage() {
        try {
            if (this.webView.getParent() != null && this.webView.getParent() instanceof WebComponentView) {
                ((WebComponentView) this.webView.getParent()).hideLoadingSpinner();
            }

            this.webView.setTag("error");
            this.webView.setMinimumHeight(BlockViewBinder.screenMaxDimension() - AppUtils.px2dp(57.0D));
            // Base64 lets loadData take the HTML unchanged; otherwise characters such as '#' or
            // '%' would be read as URL syntax.
            this.webView.loadData(android.util.Base64.encodeToString(this.rawData.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        try {
            // Set before the activity check, so links count as clicks in a finished page from here
            // on even when no activity is attached.
            this.currentUrl = this.webView.getUrl();
            if (this.activity == null) {
                return;
            }

            // Performance is logged only for the app-view URL of the article the activity opened
            // with, measured from CommonUtils.TIME_LOAD_API_DETAIL. The call is posted, so it runs
            // after this callback returns.
            if (url.contains("?view=app&wv=android") && this.activity.getInitialArticle() != null && this.activity.getInitialArticle().articleId == this.article.articleId) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ApiAdapter.pushLogPerformanceLoadData(view.getContext(), "android", AppUtils.getAppVersion(view.getContext()), "detail", System.currentTimeMillis() - CommonUtils.TIME_LOAD_API_DETAIL, DeviceUtils.getAndroidVersion(), DeviceUtils.getDeviceName(), AppUtils.getNetworkType(view.getContext()), "webview", url, String.valueOf(article.articleId));
                    }
                });
            }

            this.webView.setFocusableInTouchMode(false);
            // Blocks with component id "789" only lose their spinner. None of the height handling,
            // script injection or relayout below applies to them.
            if (this.element.componentId != null && this.element.componentId.equals("789")) {
                ((WebComponentView) this.webView.getParent()).hideLoadingSpinner();
                return;
            }

            // Keeps the larger of the current minimum and the measured height, so the block does
            // not collapse while the page reflows before the delayed pass runs.
            this.webView.setMinimumHeight(Math.max(this.webView.getMinimumHeight(), this.webView.getHeight()));
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Skipped for the error page (tag "error") and for special view-app
                        // articles, whose fixed height comes from onPageStarted. Otherwise the
                        // view is set to wrap content with no minimum on itself or its
                        // WebComponentView wrapper, so the next layout measures the page's own
                        // height.
                        if (webView.getTag() == null && article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id) {
                            view.setMinimumHeight((int) AppUtils.getScreenHeight());
                            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            view.setMinimumHeight(0);
                            if (webView.getParent() != null && webView.getParent() instanceof WebComponentView) {
                                ((View) webView.getParent()).setMinimumHeight(0);
                            }
                        }

                        webView.invalidate();
                        webView.requestLayout();
                        // Hiding and showing the view forces it to be measured and drawn again.
                        // Clearing the tag afterwards lets the next finished page reach the height
                        // reset.
                        webView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.setTag(null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }, 300L);
            // check relayout wv
            if (view.getParent() != null && view.getParent() instanceof WebComponentView && view.getParent().getParent() != null) {
                ((WebComponentView) view.getParent()).setRecyclerView((RecyclerView) view.getParent().getParent());
            }

            view.setVisibility(View.VISIBLE);
            // Interview pages get the interview script wrapped as an immediately invoked function.
            // The script text is cached in liveScript after its first read.
            if (url.contains("phong-van-truc-tuyen")) {
                if (this.liveScript == null) {
                    this.liveScript = AppUtils.getRawData(this.activity, ScriptResources.interviewScript);
                }

                view.loadUrl("javascript:(" + this.liveScript + ")()");
            }

            // Live-report pages get their script the same way, but it is read again on every
            // finish and runs only when the posted task is taken from the queue.
            if (url.contains("tuong-thuat")) {
                // the runnable is posted to the WebView's message queue
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:(" + AppUtils.getRawData(activity, ScriptResources.liveReportScript) + ")()");
                    }
                });
            }

            // A second relayout 200 ms later, which runs before the 300 ms pass above.
            this.webView.postDelayed(new RelayoutTask(this), 200L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Blocks with id "789" get their spinner hidden one second after the page starts and nothing
     * else. Other blocks set up touch handling on a NonFocusView ancestor and, for special
     * view-app articles, a fixed height.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        try {
            if (this.element.componentId != null && this.element.componentId.equals("789")) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((WebComponentView) webView.getParent()).hideLoadingSpinner();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }, 1000L);
                return;
            }

            NonFocusView parent;
            // The NonFocusView may be the direct parent or the grandparent, for example when a
            // WebComponentView sits in between. Otherwise parent stays null.
            if (this.webView.getParent() instanceof NonFocusView) {
                parent = (NonFocusView) this.webView.getParent();
            } else {
                View parentView = (View) this.webView.getParent();
                if (parentView.getParent() instanceof NonFocusView) {
                    parent = (NonFocusView) parentView.getParent();
                } else {
                    parent = null;
                }
            }

            // Special view-app articles give touch handling to this web view and take a fixed
            // height. All other articles clear any touch view set earlier.
            if (this.article.displayConfig == DisplayConfig.SPECIAL_VIEW_APP.id) {
                if (parent != null) {
                    parent.setTouchView(this.webView);
                }

                int screenHeight = (int) AppUtils.getScreenHeight();
                int height;
                // With soft keys, the height is the screen minus the bottom system inset, plus the
                // title bar minus statusOffset when the title bar is taller. For example, screen
                // 2000, inset 120, title bar 150 and offset 72 give 1880 + 78 = 1958. Without soft
                // keys it is the screen minus the title bar, for example 2000 - 150 = 1850.
                if (DeviceUtils.hasSoftKeys(this.activity)) {
                    int visibleHeight = this.activity.getWindowInsets() != null
                            ? screenHeight - this.activity.getWindowInsets().getSystemWindowInsetBottom()
                            : screenHeight;
                    int titleBarHeight = DeviceUtils.getTitleBarHeight(this.activity);
                    int statusOffset = AppUtils.px2dp(24.0D);
                    height = visibleHeight + (titleBarHeight > statusOffset ? titleBarHeight - statusOffset : titleBarHeight);
                } else {
                    height = screenHeight - DeviceUtils.getTitleBarHeight(this.activity);
                }

                this.webView.getLayoutParams().height = height;
                this.webView.setMinimumHeight(0);
                // The WebComponentView wrapper gets the same fixed height and no minimum, so it
                // matches the web view exactly.
                if (this.webView.getParent() instanceof WebComponentView) {
                    View parentView = (WebComponentView) this.webView.getParent();
                    parentView.getLayoutParams().height = height;
                    parentView.setMinimumHeight(0);
                }
            } else if (parent != null) {
                parent.setTouchView(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Only failures of URLs beginning with the block's own source swap in the error page. A
     * failing image, script or other URL leaves the page as it is.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (failingUrl != null) {
            try {
                String source = this.element.source;
                if (source != null && failingUrl.startsWith(source)) {
                    this.showErrorPage();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Credentials come from DevUrlUtils.getAuthentication. When that returns null, the default
     * WebViewClient handling runs instead.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        WebAuthen authentication = DevUrlUtils.getAuthentication(this.activity);
        if (authentication != null) {
            handler.proceed(authentication.acc, authentication.pass);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

    }

    /**
     * Every path returns true, so the web view never follows a link by itself. The method loads a
     * rewritten URL into the same view, hands the link to the activity's DeepLinkHandler, opens
     * another screen, or drops the link. Exceptions are printed and the link is still consumed.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String targetUrl = url;
        try {
            this.webView.setFocusableInTouchMode(false);
            // The main branch runs once a page has finished (currentUrl set), or at any time for
            // shop, long-form photo and photo- URLs. Other navigations during the first load go to
            // the category check at the end.
            if (url != null && (this.currentUrl != null || url.startsWith("https://shop.news.example")
                    || url.startsWith("viewapp://longform_photos") || url.contains("//photo-"))) {
                if (this.element.componentId != null && this.element.componentId.equals("789")) {
                    ActivityWebView.show(this.activity, url);
                    return true;
                }

                // The vaccine screen opens only when the URL is one of the two vaccine paths and
                // the article is a vaccine article. Every other case goes through this branch.
                if (!url.contains("news.example/suc-khoe/vaccine/video")
                        && !url.contains("news.example/suc-khoe/vaccine/trung-tam-tiem-chung")
                        || !this.article.isVaccineArticle(view.getContext())) {
                    if (this.webView.getParent() != null && this.webView.getParent() instanceof WebComponentView) {
                        // The page reports through this URL that loading has started. It only
                        // hides the spinner.
                        if (url.equals("viewapp://loading_start")) {
                            ((WebComponentView) this.webView.getParent()).hideLoadingSpinner();
                            return true;
                        }

                        if (url.startsWith("viewapp://longform_photos")) {
                            try {
                                Elements elements = Jsoup.parse(this.article.content).select("div.item_slider");
                                String[] parts = url.replace("viewapp://longform_photos{", "").replace("]}", "")
                                        .split("\\;");
                                String selectedUrl = parts[0];
                                String[] photoUrls = parts[1].replace("[", "").split("\\,");
                                // A separate gallery article with id -1 carries this article's
                                // title and share URL, and each photo gets the same share URL.
                                Article gallery = new Article<>();
                                gallery.articleId = -1;
                                gallery.title = this.article.title;
                                gallery.shareUrl = this.article.shareUrl;
                                gallery.photos = new Photo[photoUrls.length];
                                int selectedIndex = 0;
                                for (int i = 0; i < gallery.photos.length; i++) {
                                    Photo photo = new Photo();
                                    photo.photoId = i;
                                    String thumbnailUrl = photo.thumbnailUrl = photoUrls[i];
                                    photo.shareUrl = gallery.shareUrl;
                                    if (thumbnailUrl.trim().equals(selectedUrl.trim())) {
                                        selectedIndex = i;
                                    }
                                    // take the caption from the matching slider item
                                    if (elements != null && elements.size() > 0) {
                                        // Every slider item whose first link's href equals this
                                        // photo's URL supplies the caption from its title
                                        // attribute. A later match overwrites an earlier one, and
                                        // blank titles are skipped.
                                        for (int j = 0; j < elements.size(); j++) {
                                            Node node = elements.get(j).selectFirst("a");
                                            if (node != null && node.hasAttr("title")) {
                                                String title = node.attr("title");
                                                if (node.hasAttr("href")) {
                                                    String href = node.attr("href");
                                                    if (href != null && title != null && !title.trim().equals("")
                                                            && photo.thumbnailUrl != null
                                                            && href.trim().equals(photo.thumbnailUrl.trim())) {
                                                        photo.caption = title;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    gallery.photos[i] = photo;
                                }
                                // No return follows, so a long-form URL continues through the
                                // checks below. It ends either at the inline-source hand-off or at
                                // the non-network check, and both consume it.
                                gallery.showGallery(this.activity, "" + selectedIndex);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    String source = this.element.source;
                    // Blocks whose source is inline HTML rather than a URL hand every link to the
                    // DeepLinkHandler.
                    if (source != null && !source.startsWith("http")) {
                        this.activity.getCurrentActions().handleLink(this.article.articleId, url);
                        return true;
                    }

                    if (!URLUtil.isNetworkUrl(url)) {
                        if (!url.startsWith("viewapp://") && !url.startsWith("Error")) {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            this.activity.startActivity(intent);
                        }

                        return true;
                    }

                    if (url.startsWith("http://refresh")) {
                        if (this.element.source.startsWith("http")) {
                            this.webView.loadUrl(this.element.source);
                        } else {
                            this.webView.loadData(android.util.Base64.encodeToString(this.element.source.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                        }

                        return true;
                    }

                    // Links other than this article's own app-view URL are routed inside this
                    // branch. The article's own URL reloads in place after it.
                    if (!url.equals(this.article.getViewAppUrl(this.activity))) {
                        // egift links open in the generic web screen.
                        if (url.contains("egift")) {
                            ActivityWebView.show(this.activity, url);
                            return true;
                        }

                        // Scrolls the article list to position 1.
                        if (url.contains("scroll_to_bottom")) {
                            ArticleDetailFragment fragment = this.activity.getCurrentFragment();
                            if (fragment != null) {
                                fragment.getRecyclerView().smoothScrollToPosition(1);
                            }

                            return true;
                        }

                        String shareUrl = this.article.shareUrl;
                        // On articles whose share URL contains "-tong-thuat" and differs from the
                        // link, links that also contain "-tong-thuat" load in place. Other links
                        // load only when their trailing number equals this article's id.
                        if (shareUrl != null && shareUrl.contains("-tong-thuat") && !this.article.shareUrl.trim().equals(url)) {
                            if (url.contains("-tong-thuat")) {
                                BlockViewBinder.loadUrlWithParams(this.webView, url, this.activity);
                            } else {
                                String[] parts = url.split("\\?")[0].replace("/index.html", "").replace(".html", "")
                                        .split("-");
                                String lastPart = parts[parts.length - 1];
                                if (Integer.valueOf(lastPart.replace("?utm_source=search_vne", "")
                                        .replace("&night_mode=1", "").replace("&wv=android", "")
                                        .replace("?view=app", "")).intValue() == this.article.articleId) {
                                    BlockViewBinder.loadUrlWithParams(this.webView, url, this.activity);
                                }
                            }
                        } else if (!BlockViewBinder.photoNavigationHandled || url.startsWith("http://photo-") || url.startsWith("https://photo-")) {
                            if (this.activity.getCurrentActions() != null && this.activity.getCurrentActions().handleLink(this.article.articleId, url)) {
                                BlockViewBinder.photoNavigationHandled = true;
                                this.webView.stopLoading();
                                return true;
                            }

                            if (!url.contains("view=app")) {
                                targetUrl = url + "?view=app&wv=android";
                                if (ConfigUtils.isNightMode(this.activity)) {
                                    targetUrl = targetUrl + "&night_mode=1";
                                }
                            }

                            // A URL that already had view=app but not wv=android gains
                            // "&wv=android" here.
                            String finalUrl = !targetUrl.contains("wv=android") ? targetUrl + "&wv=android" : targetUrl;
                            this.webView.loadUrl(finalUrl);
                            return true;
                        }

                        return true;
                    }

                    // The article's own app-view URL reloads in place, and the list scrolls back
                    // to the top with the fragment's scroll offset reset. This applies whether the
                    // web view sits directly in the RecyclerView or inside a WebComponentView in
                    // it.
                    BlockViewBinder.loadUrlWithParams(this.webView, url, this.activity);
                    if (view.getParent() instanceof RecyclerView) {
                        ((RecyclerView) view.getParent()).scrollToPosition(0);
                        ArticleDetailFragment fragment = this.activity.getCurrentFragment();
                        if (fragment != null) {
                            fragment.resetScrollOffset();
                        }

                        return true;
                    }

                    if (view.getParent().getParent() != null && view.getParent() instanceof WebComponentView
                            && view.getParent().getParent() instanceof RecyclerView) {
                        ((RecyclerView) view.getParent().getParent()).scrollToPosition(0);
                        ArticleDetailFragment fragment = this.activity.getCurrentFragment();
                        if (fragment != null) {
                            fragment.resetScrollOffset();
                            return true;
                        }
                    }

                    return true;
                }

                // Vaccine links open in VaccineActivityWebview, with the URL passed as the
                // "13_extra_url" extra.
                Intent intent = new Intent(this.activity, VaccineActivityWebview.class);
                intent.putExtra("13_extra_url", url);
                this.activity.startActivity(intent);
                return true;
            }

            // Covers navigations during the first load. A category or post-article URL sets
            // categoryRedirectHandled and is offered to the DeepLinkHandler. Other URLs, and every
            // URL once the flag is set until bindWebView clears it, are dropped.
            if (!BlockViewBinder.categoryRedirectHandled) {
                if (url != null && url.contains("http://category") || url.contains("https://news.example/postarticle/")) {
                    BlockViewBinder.categoryRedirectHandled = true;
                    if (this.activity.getCurrentActions() != null && this.activity.getCurrentActions().handleLink(this.article.articleId, url)) {
                        this.webView.stopLoading();
                        return true;
                    }
                }

                return true;
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * Newer form of the error callback, with the same rule on the request URL.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        try {
            String failingUrl = request.getUrl().toString();
            String source = this.element.source;
            if (source != null && failingUrl.startsWith(source)) {
                this.showErrorPage();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
