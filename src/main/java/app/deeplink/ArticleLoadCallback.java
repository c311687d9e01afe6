/*
 * Handles the result of an article-detail request for one ArticleDetailFragment, reading and
 * writing the fragment's fields directly. A null response, while the fragment holds an article
 * with no content or a different id or page, ends the refresh spinner and shows either a snackbar
 * or a retry dialog. A non-null response becomes the fragment's article, is pushed onto the
 * extraItems history and is bound through bindArticle. The same instance is handed back to
 * ApiAdapter for gallery refetches, so retryCount accumulates across them. The helper runnables
 * and listeners read its articleId, page, loadType and source.
 */
package app.deeplink;

import android.content.Context;

import app.article2.ArticleElement;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.view.Progress;

import app.article3.ArticleSource;

import java.util.ArrayList;

import com.afollestad.materialdialogs.Theme;

class ArticleLoadCallback implements Callback {
    final int articleId;
    final int page;
    final ArticleSource loadType;
    final String source;
    /**
     * Number of gallery refetches already made through this callback; it starts at 0 and caps
     * refetches at three.
     */
    int retryCount;
    final ArticleDetailFragment fragment;

    ArticleLoadCallback(ArticleDetailFragment fragment, int articleId, int page, ArticleSource loadType, String source) {
        this.fragment = fragment;
        this.articleId = articleId;
        this.page = page;
        this.loadType = loadType;
        this.source = source;
        retryCount = 0;
    }

    public void onArticleLoaded(Article response, String msg) {
        try {
            // A fresh millisecond timestamp per response, later copied into the article's randomId
            // so each bound load carries a distinct tag.
            fragment.initialLoadDone = true;
            fragment.sourceTag = String.valueOf(System.currentTimeMillis());
            //pause media in web view
            if (fragment.getDetailActivity() == null && fragment.webView != null) {
                ViewUtils.pauseMediaInWebView(fragment.webView);
            }

            //network errors
            if (response == null
                    && fragment.article != null
                    && (fragment.article.content == null
                    || fragment.article.articleId != articleId
                    || fragment.article.page != page)) {
                // Reached only on a failed load (null response) while the fragment holds an
                // article without content or with another id or page; a null fragment.article
                // skips this block entirely.
                Progress.close();

                RefreshUtils.setClassicsHeaderFinish(fragment.getContext(), fragment.refreshHeader);
                fragment.refreshLayout.finishRefresh();
                fragment.refreshLayout.setEnableRefresh(true);

                // Without content, the loading-more placeholder is dropped, and notifying at
                // items.size() after removal matches its old index only when it was the last item.
                // The snackbar is posted so it shows after the list update, and nothing shows if
                // the placeholder was absent. Otherwise a dialog offers a retry that reruns
                // loadArticle with the same arguments.
                if (fragment.article.content == null && fragment.items != null) {
                    if (fragment.items.contains(ArticleElement.blankNodeLoadingMore)) {
                        fragment.items.remove(ArticleElement.blankNodeLoadingMore);
                        fragment.adapter.notifyItemRemoved(fragment.items.size());
                        fragment.recyclerView.post(new NoInternetAlert(this));
                    }
                } else {
                    new com.afollestad.materialdialogs.MaterialDialog.Builder(fragment.getActivity())
                            .theme(Theme.LIGHT)
                            .content("Rất tiếc, nội dung bài viết không tải được." +
                                    "\nBạn vui lòng kiểm tra kết nối mạng hoặc thử lại.")
                            .positiveText("Thử lại")
                            .negativeText("Đóng")
                            .onPositive(new RetryClickListener(this))
                            .show();
                }
            }

            // Webview mode 1, or mode 2 together with modeView 1, keeps the current items; any
            // other mode discards an item list holding the webview node so it is rebuilt.
            if (response != null) {
                if ((response.webview == 2 || response.webview == 1)
                        && (response.webview != 2 || response.modeView == 1)) {
                } else if (fragment.items != null && fragment.items.contains(ArticleElement.webViewNode)) {
                    fragment.items = null;
                }

                // The requested page is stamped onto the response so later id/page comparisons,
                // such as the history check below, see it.
                response.page = page;

                //open link in webview
                if (!response.shareUrl.contains("vnexpress.net")) {
                    // A share URL without the site's own domain is also opened in an in-app web
                    // view, and binding still continues below.
                    ActivityWebView.show(fragment.getDetailActivity(), response.shareUrl);
                }

                //bind view
                fragment.article = response;
                fragment.article.randomId = fragment.sourceTag;
                fragment.refreshLayout.setEnableRefresh(true);
                fragment.recyclerView.setTouchView(null);

                //track gtm
                if (source != null && (
                        source.equals("box_recommendation")
                                || source.equals("box_see_more")
                                || source.equals("Box-Same")
                                || source.equals("Box-NorbeZa")
                                || source.equals("Box-XemNhieuNhat")
                                || source.equals("Box-GoiYTinBottom")
                                || source.equals("Box-DanhChoBan")
                                || source.equals("Box-Topic")
                                || source.equals("article_link")
                                || source.equals("Notification"))) {
                    // Only the listed box, link and notification sources count as taps. These are
                    // tracked, raise the stored open counter by one and may show the hint. A
                    // notification source also informs a detail activity that was opened from a
                    // notification.
                    fragment.trackLoadGtm("Tap", false);
                    ConfigUtils.setNumberOpenDetailEVnE(fragment.getContext(), ConfigUtils.getNumberOpenDetailEVnE(fragment.getContext()) + 1);
                    fragment.showHintIfNeeded();
                    if (source.equals("Notification") && fragment.getDetailActivity() != null && fragment.getDetailActivity().isOpenFromNotification()) {
                        fragment.getDetailActivity().onNotificationArticleLoaded(fragment.article);
                    }
                }
            }
            if (fragment.article != null) {
                // The first loaded article creates the history list and a NextArticleCallback,
                // registered with the detail activity under this fragment's position so it can
                // step back through the history.
                if (fragment.extraItems == null) {
                    fragment.extraItems = new ArrayList<>();
                    fragment.adManager = new NextArticleCallback(this);
                    if (fragment.getDetailActivity() != null) {
                        fragment.getDetailActivity().putPageCallback(fragment.getPosition(), fragment.adManager);
                    }
                }

                // Appends only when the id or page differs from the last entry, so a gallery
                // refetch of the same page adds no duplicate. For example, a history of [A p1]
                // stays at one entry when A p1 arrives again, and grows to two when A p2 arrives.
                if (fragment.extraItems.size() > 0) {
                    //only allow add if not same with last
                    Article lastArticle = fragment.extraItems.get(fragment.extraItems.size() - 1);
                    if (fragment.article.articleId != lastArticle.articleId || fragment.article.page != lastArticle.page) {
                        fragment.extraItems.add(fragment.article);
                    }
                    fragment.showHintIfNeeded();
                } else {
                    fragment.extraItems.add(fragment.article);
                }
            }
            // Clears inline images and releases both the fragment's and the active activity's
            // video players before the new article binds, so the old media stops.
            fragment.imageContainer.removeAllViews();
            if (fragment.videoPlayer != null) {
                fragment.videoPlayer.releasePlayer();
                fragment.videoPlayer = null;
            }
            if (fragment.isActiveDetail() && fragment.getDetailActivity().getVideoPlayer() != null) {
                fragment.getDetailActivity().getVideoPlayer().releasePlayer();
                fragment.getDetailActivity().setVideoPlayer(null);
            }

            // The refresh header is finished here on every path, including the network-error one
            // above.
            RefreshUtils.setClassicsHeaderFinish(fragment.getContext(), fragment.refreshHeader);
            fragment.refreshLayout.finishRefresh();
            fragment.refreshLayout.setEnableRefresh(true);

            if (fragment.article != null) {
                // A gallery with no photos is refetched through this same callback up to three
                // times: retryCount 0, 1 and 2 trigger refetches, and at 3 the article is bound
                // even if it is still empty.
                if (retryCount < 3 && fragment.article.articleType == ArticleType.GALlERY.getId()
                        && (fragment.article.photos == null || fragment.article.photos.length == 0)) {
                    retryCount++;
                    ApiAdapter.getArticleDetail(fragment.getActivity(), articleId, page, true, this);
                } else {
                    // Binding receives a LiveRefreshTask, which refetches only the title for live
                    // articles.
                    fragment.bindArticle(loadType, source, new LiveRefreshTask(this));
                }
                // The article observer is notified only for the active page, and this happens on
                // the refetch path too, before the gallery is complete.
                if (fragment.getDetailActivity() != null && fragment.getDetailActivity().getArticleObserver() != null && fragment.isActiveDetail())
                    fragment.getDetailActivity().getArticleObserver().onArticleReady(fragment.article);
            }
        } catch (Exception e) {
            // Any exception is printed and reported through pushLogPerformance with fixed location
            // tags, so a failed load does not propagate to the caller.
            e.printStackTrace();
            Context context = fragment.getContext();
            String ex = e.toString();
            ApiAdapter.pushLogPerformance(context, "", ex,
                    "FragmentArticleDetail", "load()", "1038");
        }
    }

    @Override
    public void onResponse(Object obj, String msg) {
        // The cast expects an Article or null; any other type throws here, outside the try block.
        onArticleLoaded((Article) obj, msg);
    }
}
