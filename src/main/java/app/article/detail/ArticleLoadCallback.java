/*
 * Handles the result of an article detail request for one id and page. A null result against an
 * empty or different article ends the refresh and either warns about the connection or offers a
 * retry dialog. A non-null result becomes host.article, with tracking based on where it was opened
 * from. While an article is present, it is recorded in host.extraItems for PreviousArticleAction.
 * Video players are then released, and the callback either re-requests a gallery with no photos
 * (up to three times) or hands off to host.onArticleLoaded with a RefreshLiveArticleTask. Errors
 * are printed and pushed to the performance log.
 */
package app.article.detail;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.view.Progress;

import app.article3.ArticleSource;

import app.article.parse.ArticleElement;

import java.util.ArrayList;
import java.util.Date;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

/**
 * Loading callback for article detail payloads.
 */
class ArticleLoadCallback implements fpt.vnexpress.core.task.Callback {

    final ArticleDetailHost host;
    final int id, page;
    final ArticleSource action;
    final String currentSource;
    /**
     * Counts gallery re-requests made through this same callback; capped at three.
     */
    int retryCount;

    ArticleLoadCallback(ArticleDetailHost host, int id, int page, ArticleSource action, String currentSource) {
        this.host = host;
        this.id = id;
        this.page = page;
        this.action = action;
        this.currentSource = currentSource;
        this.retryCount = 0;
    }

    @Override
    public void onResponse(Object result, String source) {
        onArticleLoaded((Article) result, source);
    }

    void onArticleLoaded(Article result, String source) {
        try {
            host.adLoaded = true;
            // A fresh timestamp string that also becomes the loaded article's randomId below.
            host.trackingSource = "" + System.currentTimeMillis();
            if (host.getDetailActivity() == null && host.contentWebView != null) {
                ViewUtils.pauseMediaInWebView(host.contentWebView);
            }
            // Failure handling runs only when an article exists and either lacks content or
            // differs in id or page from the request; with no article at all, nothing happens
            // here.
            if (result == null && host.article != null && (host.article.content == null || host.article.articleId != id || host.article.page != page)) {
                Progress.close();
                host.refreshHeader.setLastUpdateText("Lần cập nhật cuối " + fpt.vnexpress.core.util.FormatUtils.DATE_FORMAT.format(new Date()));
                host.refreshLayout.finishRefresh();
                host.refreshLayout.setEnableRefresh(true);

                // With no content and an existing list, the trailing loading row is dropped and a
                // no-internet alert posted; without a loading row nothing is shown. Otherwise a
                // dialog offers a retry through RetryDialogClickListener.
                if (host.article.content == null && host.items != null) {
                    if (host.items.contains(ArticleElement.loadingMore)) {
                        host.items.remove(ArticleElement.loadingMore);
                        host.adapter.notifyItemRemoved(host.items.size());
                        host.recyclerView.post(new NoInternetAlert(this));
                    }
                } else {
                    new MaterialDialog.Builder(host.getActivity()).theme(Theme.LIGHT)
                            .content("Rất tiếc, nội dung bài viết không tải được.\nBạn vui lòng kiểm tra kết nối mạng hoặc thử lại.")
                            .positiveText("Thử lại")
                            .negativeText("Đóng")
                            .onPositive(new RetryDialogClickListener(this))
                            .show();
                }
            }
            if (result != null) {
                // A list holding the full web view row is discarded unless the new article is
                // webview 1, or webview 2 with modeView 1; the null list makes ArticleDataCallback
                // create a new one.
                if ((result.webview != 2 && result.webview != 1 || result.webview == 2 && result.modeView != 1) && host.items != null && host.items.contains(ArticleElement.fullWebView)) {
                    host.items = null;
                }
                // The requested page is stamped on the result, so the history comparison below
                // uses it.
                result.page = page;
                // A share URL lacking the site domain string also opens in an in-app web view; the
                // article is still stored and shown.
                if (!result.shareUrl.contains("vnexpress.net")) {
                    ActivityWebView.show(host.getDetailActivity(), result.shareUrl);
                }
                host.article = result;
                host.article.randomId = host.trackingSource;
                host.refreshLayout.setEnableRefresh(true);
                host.recyclerView.setTouchView(null);
                // Only opens from the listed boxes, links and notifications are tracked as taps;
                // each such open also adds one to the stored open count and may show the detail
                // hint.
                if (currentSource != null && (currentSource.equals("box_recommendation")
                        || currentSource.equals("box_see_more")
                        || currentSource.equals("Box-Same")
                        || currentSource.equals("Box-NorbeZa")
                        || currentSource.equals("Box-XemNhieuNhat")
                        || currentSource.equals("Box-GoiYTinBottom")
                        || currentSource.equals("Box-DanhChoBan")
                        || currentSource.equals("Box-Topic")
                        || currentSource.equals("article_link")
                        || currentSource.equals("Notification"))) {
                    host.trackLoadGtm("Tap", false);
                    ConfigUtils.setNumberOpenDetail(host.getContext(), ConfigUtils.getNumberOpenDetail(host.getContext()) + 1);
                    host.showDetailHint();
                    // For notification opens, the activity is told the article is ready only when
                    // it has a pending notification.
                    if (currentSource.equals("Notification") && host.getDetailActivity() != null && host.getDetailActivity().hasPendingNotification()) {
                        host.getDetailActivity().onNotificationArticleLoaded(host.article);
                    }
                }
            }
            if (host.article != null) {
                // The history list and its back presenter are created once, on the first loaded
                // article, and the presenter is registered for this page position.
                if (host.extraItems == null) {
                    host.extraItems = new ArrayList<>();
                    host.presenter = new PreviousArticleAction(this);
                    if (host.getDetailActivity() != null) {
                        host.getDetailActivity().registerPageCallback(host.getArticlePosition(), host.presenter);
                    }
                }
                // A new article is appended only if its id or page differs from the last entry;
                // e.g. history [A1] stays [A1] on a reload of A page 1, while B makes [A1, B1].
                if (host.extraItems.size() > 0) {
                    Article lastArticle = host.extraItems.get(host.extraItems.size() - 1);
                    if (host.article.articleId != lastArticle.articleId || host.article.page != lastArticle.page) {
                        host.extraItems.add(host.article);
                    }
                    host.showDetailHint();
                } else {
                    host.extraItems.add(host.article);
                }
            }
            // Video views and players from the previous article are released before the new one is
            // shown, including the activity's player when this page is active.
            host.videoContainer.removeAllViews();
            if (host.videoPlayer != null) {
                host.videoPlayer.releasePlayer();
                host.videoPlayer = null;
            }
            if (host.isActiveFragment() && host.getDetailActivity().getVideoPlayer() != null) {
                host.getDetailActivity().getVideoPlayer().releasePlayer();
                host.getDetailActivity().setVideoPlayer(null);
            }

            host.refreshHeader.setLastUpdateText("Lần cập nhật cuối " + fpt.vnexpress.core.util.FormatUtils.DATE_FORMAT.format(new Date()));
            host.refreshLayout.finishRefresh();
            host.refreshLayout.setEnableRefresh(true);
            if (host.article != null) {

                // A gallery that arrives with no photos is fetched again with this same callback
                // up to three times; the fourth empty result proceeds normally.
                if (retryCount < 3 && host.article.articleType == fpt.vnexpress.core.model.ArticleType.GALlERY.getId() && (host.article.photos == null || host.article.photos.length == 0)) {
                    retryCount++;
                    fpt.vnexpress.core.http.ApiAdapter.getArticleDetail(host.getActivity(), id, page, true, this);
                } else {
                    host.onArticleLoaded(action, currentSource, new RefreshLiveArticleTask(this));
                }

                // The active page's bottom bar takes the loaded article: the list hands over rows without a summary
                if (host.isActiveFragment() && host.getDetailActivity().getCommentToolbar() != null) {
                    host.getDetailActivity().getCommentToolbar().bindArticle(host.article);
                }
                // The article observer is told only for the active page.
                if (host.getDetailActivity() != null && host.getDetailActivity().getArticleObserver() != null && host.isActiveFragment()) {
                    host.getDetailActivity().getArticleObserver().onArticleReady(host.article);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fpt.vnexpress.core.http.ApiAdapter.pushLogPerformance(host.getContext(), "", e.toString(), "FragmentArticleDetail", "load()", "1038");
        }
    }
}
