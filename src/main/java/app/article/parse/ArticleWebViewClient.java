/*
 * Drives one article element's WebView. It sizes the view and its ElementView or NonFocusView
 * parents as pages start and finish, and logs load timing for the article that was first opened.
 * It injects raw-resource scripts into pages whose URL matches two patterns, and replaces the page
 * with an error page when the element's own source fails. In shouldOverrideUrlLoading it decides
 * where every navigation goes. ContentViewBinder.bindWebView creates it and shares the static
 * flags categoryRedirected and handledByApp with it, clearing both on each bind. currentUrl stays
 * null until the first page finishes, and the navigation rules differ before and after that point.
 */
package app.article.parse;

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

import fo.vnexpress.detail.page.ActivityArticleDetail;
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
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import app.article.detail.ArticleDetailHost;
import app.article.widget2.ElementView;
import app.article5.ScriptResources;

class ArticleWebViewClient extends WebViewClient {
    /**
     * Hosting activity. It is also the Context for starting activities, reading raw scripts and
     * reaching the current detail handler and page.
     */
    final ActivityArticleDetail detail;
    /**
     * Its sourceUrl decides which load failures show the error page and whether links go straight
     * to the detail handler. Its elementId selects the "789" handling.
     */
    final ArticleElement element;
    final WebView webView;
    final Article article;

    /**
     * HTML for showErrorPage, read by bindWebView from a raw resource and loaded here as base64
     * data.
     */
    final String errorHtml;
    /**
     * Pages navigate to this marker when their content is ready. shouldOverrideUrlLoading answers
     * it by ending the ElementView's loading state instead of loading anything.
     */
    final String loadingStartUrl = "viewapp://loading_start";
    /**
     * Read from raw resources on the first matching page, then reused for later pages through this
     * client.
     */
    String interviewScript = null;
    /**
     * Null until the first onPageFinished. While it is null, shouldOverrideUrlLoading only handles
     * shop-host, long-form photo and photo- URLs and drops every other navigation.
     */
    private String currentUrl = null;

    ArticleWebViewClient(ActivityArticleDetail detail, ArticleElement element, WebView webView, Article article, String errorHtml) {
        this.detail = detail;
        this.element = element;
        this.webView = webView;
        this.article = article;
        this.errorHtml = errorHtml;
    }

    /**
     * Ends the parent's loading indicator and tags the view "error", so the delayed resize in
     * onPageFinished leaves its height alone. It then sets a minimum height of the largest screen
     * side minus AppUtils.px2dp(57.0) and loads errorHtml as base64 data. Any exception is printed
     * and dropped, so an error callback never throws.
     */
    private void showErrorPage() {
        try {
            if (this.webView.getParent() != null && this.webView.getParent() instanceof ElementView) {
                ((ElementView) this.webView.getParent()).finishLoading();
            }
            this.webView.setTag("error");
            this.webView.setMinimumHeight(ContentViewBinder.getScreenMaxSide() - AppUtils.px2dp(57.0));
            this.webView.loadData(android.util.Base64.encodeToString(this.errorHtml.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
        } catch (Exception exxxx) {
            exxxx.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        try {
            // Recorded first, so that from now on shouldOverrideUrlLoading treats navigations as
            // coming from a loaded page.
            currentUrl = webView.getUrl();
            if (detail != null) {
                /**
                 *  Bắn log đo tốc độ API tin bài.
                 */
                if (url.contains("?view=app&wv=android") && this.detail.getInitialArticle() != null && this.detail.getInitialArticle().articleId == this.article.articleId) {
                    // Only the initial article's app-view load is timed. The elapsed time runs
                    // from CommonUtils.TIME_LOAD_API_DETAIL to the moment the posted Runnable
                    // runs, after this callback returns.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            ApiAdapter.pushLogPerformanceLoadData(view.getContext(), "android", AppUtils.getAppVersion(view.getContext()), "detail",
                                    (System.currentTimeMillis() - CommonUtils.TIME_LOAD_API_DETAIL), DeviceUtils.getAndroidVersion(), DeviceUtils.getDeviceName(),
                                    AppUtils.getNetworkType(view.getContext()), "webview", url, article.articleId + "");
                        }
                    });
                }

                webView.setFocusableInTouchMode(false);

                // Success
                if (this.element.elementId != null && this.element.elementId.equals("789")) {
                    ((ElementView) this.webView.getParent()).finishLoading();
                    // Element "789" only ends loading and returns here, skipping the resize, the
                    // scripts and the layout refresh below.
                    return;
                }

                // Keeps the minimum height at least the current height, so the view cannot shrink
                // while the page reflows before the 300 ms resize.
                this.webView.setMinimumHeight(Math.max(this.webView.getMinimumHeight(), this.webView.getHeight()));
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only untagged pages outside the special app display are released.
                            // They get a brief screen-height minimum, then wrap-content with no
                            // minimum on the WebView and its ElementView parent, so both take the
                            // page's own height. Error pages and the special display keep the
                            // heights set earlier.
                            if (ArticleWebViewClient.this.webView.getTag() == null && ArticleWebViewClient.this.article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id) {
                                view.setMinimumHeight((int) AppUtils.getScreenHeight());
                                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                view.setMinimumHeight(0);
                                if (ArticleWebViewClient.this.webView.getParent() != null && ArticleWebViewClient.this.webView.getParent() instanceof ElementView) {
                                    ((View) ArticleWebViewClient.this.webView.getParent()).setMinimumHeight(0);
                                }
                            }
                            // Invalidate, requestLayout and a GONE/VISIBLE toggle force a new
                            // measure pass. Clearing the tag lets the next finished page be
                            // resized, even after an error page.
                            ArticleWebViewClient.this.webView.invalidate();
                            ArticleWebViewClient.this.webView.requestLayout();
                            ArticleWebViewClient.this.webView.setVisibility(View.GONE);
                            ArticleWebViewClient.this.webView.setVisibility(View.VISIBLE);
                            ArticleWebViewClient.this.webView.setTag(null);
                        } catch (Exception exxxx) {
                            exxxx.printStackTrace();
                        }
                    }
                }, 300);

                // Hands the ElementView its grandparent, cast to RecyclerView.
                if (view.getParent() != null && view.getParent() instanceof ElementView && view.getParent().getParent() != null) {
                    ((ElementView) view.getParent()).setRecyclerView((RecyclerView) view.getParent().getParent());
                }
                view.setVisibility(View.VISIBLE);

                // The script is wrapped as an immediately invoked function: "javascript:(" +
                // script + ")()".
                if (url.contains("phong-van-truc-tuyen")) {
                    if (interviewScript == null)
                        interviewScript = AppUtils.getRawData(detail, ScriptResources.interview_script);
                    view.loadUrl("javascript:(" + interviewScript + ")()");
                }

                // This script is re-read from raw resources each time and posted, so it runs after
                // the current callback.
                if (url.contains("tuong-thuat")) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:(" + AppUtils.getRawData(detail, ScriptResources.live_script) + ")()");
                        }
                    });
                }
                // An extra layout pass at 200 ms, ahead of the 300 ms resize above.
                this.webView.postDelayed(new RefreshLayoutRunnable(this), 200L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        try {
            // For element "789", loading ends one second after the page starts, whether or not it
            // finishes, and none of the sizing below is done.
            if (this.element.elementId != null && this.element.elementId.equals("789")) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((ElementView) ArticleWebViewClient.this.webView.getParent()).finishLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000L);
                return;
            }
            // The NonFocusView may be the WebView's parent or grandparent. When it is neither,
            // touch routing is left unchanged.
            NonFocusView layoutNonFocused = null;
            if (this.webView.getParent() instanceof NonFocusView) {
                layoutNonFocused = (NonFocusView) this.webView.getParent();

            } else {
                View v = (View) (this.webView.getParent());
                if (v.getParent() instanceof NonFocusView)
                    layoutNonFocused = (NonFocusView) v.getParent();
            }

            // Special app display: the NonFocusView forwards touches to the WebView, and the
            // WebView gets a fixed height instead of wrapping its content.
            if (this.article.displayConfig == DisplayConfig.SPECIAL_VIEW_APP.id) {
                if (layoutNonFocused != null) layoutNonFocused.setTouchView(this.webView);
                int height = (int) AppUtils.getScreenHeight();
                // With soft keys, the height is the screen height minus the bottom system inset,
                // plus the title bar height less AppUtils.px2dp(24.0) when the bar is larger than
                // that. E.g. screen 2000, inset 120, title bar 150, offset 60 gives 1880 + 90 =
                // 1970. Without soft keys it is the screen height minus the title bar.
                if (DeviceUtils.hasSoftKeys(this.detail)) {
                    int heightSystem = this.detail.getWindowInsets() != null ? height - this.detail.getWindowInsets().getSystemWindowInsetBottom() : height;
                    int heightActionBar = DeviceUtils.getTitleBarHeight(this.detail);
                    int heightOffset = AppUtils.px2dp(24.0);
                    if (heightActionBar > heightOffset) heightActionBar -= heightOffset;
                    height = heightSystem + heightActionBar;
                } else height -= DeviceUtils.getTitleBarHeight(this.detail);
                // The same height goes on an ElementView parent. Both minimum heights are cleared
                // so the fixed height is what gets measured.
                this.webView.getLayoutParams().height = height;
                this.webView.setMinimumHeight(0);
                if (this.webView.getParent() instanceof ElementView) {
                    ElementView elementView = (ElementView) this.webView.getParent();
                    elementView.getLayoutParams().height = height;
                    elementView.setMinimumHeight(0);
                }
            } else {
                // Other displays clear the touch view, so the NonFocusView no longer forwards
                // touches to this WebView.
                if (layoutNonFocused != null) layoutNonFocused.setTouchView(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            // Only failures of URLs starting with the element's sourceUrl show the error page.
            // Failures of other resources the page loads are ignored.
            if (failingUrl != null && this.element.sourceUrl != null && failingUrl.startsWith(this.element.sourceUrl)) {
                showErrorPage();
            }
        } catch (Exception exxxx) {
            exxxx.printStackTrace();
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Check Dev Url
        WebAuthen authentication = DevUrlUtils.getAuthentication(detail);
        // Credentials come from DevUrlUtils when it returns any for this activity. Otherwise the
        // default handling applies.
        if (authentication != null) {
            handler.proceed(authentication.acc, authentication.pass);
        } else
            super.onReceivedHttpAuthRequest(view, handler, host, realm);

    }

    /**
     * Every path, the catch included, returns true, so the WebView never follows a link by itself.
     * Navigation only happens through explicit loadUrl or loadData calls, or by starting another
     * screen.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            webView.setFocusableInTouchMode(false);
            // Before the first page finishes, only shop-host, long-form photo and photo- URLs
            // enter this branch. Anything else falls to the final else.
            if (url != null && (currentUrl != null || (url.startsWith("https://shop.news.example") || url.startsWith("viewapp://longform_photos") || url.contains("//photo-")))) {
                // Element "789" opens every link in a separate ActivityWebView.
                if (this.element.elementId != null && this.element.elementId.equals("789")) {
                    ActivityWebView.show(this.detail, url);
                    return true;
                }

                // The two vaccine paths, tapped inside a vaccine article, open
                // VaccineActivityWebview with the URL passed as an extra.
                if ((url.contains("news.example/suc-khoe/vaccine/video") || url.contains("news.example/suc-khoe/vaccine/trung-tam-tiem-chung")) && article.isVaccineArticle(view.getContext())) {
                    Intent intent = new Intent(detail, VaccineActivityWebview.class);
                    intent.putExtra("13_extra_url", url);
                    detail.startActivity(intent);
                    return true;
                }

                if (this.webView.getParent() != null && this.webView.getParent() instanceof ElementView)
                {
                    // The loading-start marker only ends the ElementView's loading indicator.
                    if (url.equals(loadingStartUrl)) {
                        ((ElementView) this.webView.getParent()).finishLoading();
                        return true;

                    } else if (url.startsWith("viewapp://longform_photos")) {
                        try {
                            Document doc = Jsoup.parse(this.article.content);
                            Elements listNotes = doc.select("div.item_slider");
                            // Remove the prefix with its brace and the closing "]}". The part
                            // before ";" is the clicked photo, and the part after is a "["-led
                            // comma list. E.g. "…{a.jpg;[a.jpg,b.jpg]}" gives clickPhoto a.jpg and
                            // photos [a.jpg, b.jpg].
                            String[] datas = url.replace("viewapp://longform_photos{", "").replace("]}", "").split("\\;");
                            String clickPhoto = datas[0];       // duong dan anh click
                            String[] arrayList = datas[1].replace("[", "").split("\\,");// array tat ca anh tren web, cancut 2 dau ngoac
                            // A separate Article with id -1 carries the gallery, so the real
                            // article's photo array is left untouched.
                            Article mArticle = new Article();
                            mArticle.articleId = -1;
                            mArticle.title = this.article.title;
                            mArticle.shareUrl = this.article.shareUrl;

                            mArticle.photos = new Photo[arrayList.length];
                            int postion = 0;
                            for (int i = 0; i < mArticle.photos.length; i++) {
                                Photo thumuc = new Photo();
                                thumuc.photoId = i;
                                thumuc.thumbnailUrl = arrayList[i];
                                thumuc.shareUrl = mArticle.shareUrl;

                                // Check click photo
                                if (thumuc.thumbnailUrl.trim().equals(clickPhoto.trim())) {
                                    // The last trimmed match wins. With no match the gallery opens
                                    // at index 0.
                                    postion = i;
                                }

                                // Captions come from the article HTML. A div.item_slider whose
                                // first link's href equals this photo URL lends its non-blank
                                // title as the caption.
                                if (listNotes != null && listNotes.size() > 0) {
                                    for (int j = 0; j < listNotes.size(); j++) {
                                        Element note = listNotes.get(j).selectFirst("a");
                                        if (note != null && note.hasAttr("title")) {
                                            String title = note.attr("title");
                                            if (note.hasAttr("href")) {
                                                String href = note.attr("href");
                                                if (href != null && title != null && !title.trim().equals("") && thumuc.thumbnailUrl != null && href.trim().equals(thumuc.thumbnailUrl.trim())) {
                                                    thumuc.caption = title;
                                                }
                                            }
                                        }
                                    }
                                }
                                mArticle.photos[i] = thumuc;
                            }
                            // Nothing returns here, so control falls through to the rules below.
                            mArticle.showGallery(detail, postion + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // When the element source is inline HTML (not starting with http), every link that
                // reaches this point goes to the detail handler.
                if (this.element.sourceUrl != null && !this.element.sourceUrl.startsWith("http")) {
                    this.detail.getCurrentDetailHandler().handleLink(this.article.articleId, url);
                    return true;
                }

                if (URLUtil.isNetworkUrl(url)) {
                    // The refresh pseudo-URL reloads the element source: by URL when it is http,
                    // otherwise as base64 inline HTML.
                    if (url.startsWith("http://refresh")) {
                        if (this.element.sourceUrl.startsWith("http")) {
                            this.webView.loadUrl(this.element.sourceUrl);
                        } else {
                            this.webView.loadData(android.util.Base64.encodeToString(this.element.sourceUrl.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                        }
                        return true;
                    }

                    // Links other than this article's own app-view URL take the first matching
                    // rule below. The own URL reloads in place.
                    if (!url.equals(this.article.getViewAppUrl(this.detail))) {
                        if (url != null && url.contains("egift")) {
                            ActivityWebView.show(this.detail, url);
                            return true;

                        } else if (url != null && url.contains("scroll_to_bottom")) {
                            // Scrolls the page's list to position 1 instead of navigating.
                            ArticleDetailHost pageView = this.detail.getCurrentPageView();
                            if (pageView != null)
                                pageView.getRecyclerView().smoothScrollToPosition(1);
                            return true;

                        } else if (this.article.shareUrl != null && this.article.shareUrl.contains("-tong-thuat") && !this.article.shareUrl.trim().equals(url)) {
                            // Applies when the share URL contains "-tong-thuat" and differs from
                            // the link. Links containing it load in place. Other links load only
                            // if their id equals this article's id, and are dropped otherwise.
                            if (url.contains("-tong-thuat")) {
                                ContentViewBinder.loadArticleUrl(this.webView, url, this.detail);

                            } else {
                                // The id is the last "-" token of the path, after dropping the
                                // query and ".html". E.g. ".../some-title-4567.html?x=1" gives
                                // 4567. A non-numeric token throws, and the catch returns true.
                                String[] arr = url.split("\\?")[0].replace("/index.html", "").replace(".html", "").split("-");
                                String last = arr[arr.length - 1];
                                int id = Integer.valueOf(arr[arr.length - 1].replace("?utm_source=search_vne", "").replace("&night_mode=1", "").replace("&wv=android", "").replace("?view=app", ""));

                                if ((id == this.article.articleId)) {
                                    ContentViewBinder.loadArticleUrl(this.webView, url, this.detail);
                                }
                            }
                            return true;

                        } else if (ContentViewBinder.handledByApp && !url.startsWith("http://photo-") && !url.startsWith("https://photo-")) {
                            // Once the app has taken over a link in this bind, later links other
                            // than photo- links are dropped until bindWebView clears the flag.
                            return true;
                        } else if (this.detail.getCurrentDetailHandler() != null && this.detail.getCurrentDetailHandler().handleLink(this.article.articleId, url)) {
                            // The handler accepted the link, so the flag is set and any load in
                            // progress in this WebView is stopped.
                            ContentViewBinder.handledByApp = true;
                            this.webView.stopLoading();
                            return true;
                        } else {
                            // Any other link loads here with the app-view parameters, plus night
                            // mode when active. E.g. ".../x.html" becomes
                            // ".../x.html?view=app&wv=android".
                            if (!url.contains("view=app")) {
                                url = url + "?view=app&wv=android";
                                if (ConfigUtils.isNightMode(detail))
                                    url = url + "&night_mode=1";
                            }
                            if (!url.contains("wv=android")) {
                                url = url + "&wv=android";
                            }
                            webView.loadUrl(url);
                            return true;
                        }
                    } else {
                        // Same article: reload with app parameters and scroll the RecyclerView
                        // holding the WebView back to the top, whether it is the direct parent or
                        // reached through an ElementView. The page's scroll distance is reset too.
                        ContentViewBinder.loadArticleUrl(this.webView, url, this.detail);
                        if (view.getParent() instanceof RecyclerView) {
                            ((RecyclerView) view.getParent()).scrollToPosition(0);
                            ArticleDetailHost pageView = this.detail.getCurrentPageView();
                            if (pageView != null) pageView.resetScrollDistance();
                            return true;
                        }

                        if (view.getParent().getParent() != null && view.getParent() instanceof ElementView && view.getParent().getParent() instanceof RecyclerView) {
                            ((RecyclerView) view.getParent().getParent()).scrollToPosition(0);
                            ArticleDetailHost pageView = this.detail.getCurrentPageView();
                            if (pageView != null) {
                                pageView.resetScrollDistance();
                                return true;
                            }
                        }
                        return true;
                    }
                } else {
                    if (!(url.startsWith("viewapp://") || url.startsWith("Error"))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        detail.startActivity(intent);
                    }
                    return true;
                }
            } else {
                // Before any page finishes, one category or post-article link per bind is offered
                // to the detail handler, recorded in categoryRedirected. Every other URL is
                // dropped.
                if (!ContentViewBinder.categoryRedirected) {
                    if (url != null && url.contains("http://category") || url.contains("https://news.example/postarticle/")) {
                        ContentViewBinder.categoryRedirected = true;
                        if (this.detail.getCurrentDetailHandler() != null && this.detail.getCurrentDetailHandler().handleLink(this.article.articleId, url)) {
                            this.webView.stopLoading();
                            return true;
                        }
                    }
                    return true;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while routing still blocks the navigation.
            return true;
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        try {
            String failingUrl = request.getUrl().toString();
            if (this.element.sourceUrl != null && failingUrl.startsWith(this.element.sourceUrl)) {
                showErrorPage();
            }
        } catch (Exception exxxx) {
            exxxx.printStackTrace();
        }
    }
}
