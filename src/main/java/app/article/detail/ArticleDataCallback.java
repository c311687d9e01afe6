/*
 * Receives the parsed article items and turns them into the host's RecyclerView contents. Cache
 * loads of non-app-view articles, or of app-view articles behind the regwall, hand the rebuild to
 * a posted AdapterUpdateRunnable. Other loads rebuild host.items at once and install a new
 * ArticleDetailAdapter. Both paths then number the items by position and request the comment
 * count, and CommentCountCallback later runs onLoaded.
 */
package app.article.detail;

import androidx.recyclerview.widget.DefaultItemAnimator;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.task.SimpleCallback;

import app.article3.ArticleSource;

import app.article.parse.ArticleElement;

import app.detail.adapter.ArticleDetailAdapter;

import java.util.ArrayList;

/**
 * Builds the article items from the cached or the newly loaded content.
 */
class ArticleDataCallback implements SimpleCallback {

    final ArticleDetailHost host;
    final ArticleSource action;
    /**
     * Run by CommentCountCallback once the count arrives, except for GET_NEW loads; may be null.
     */
    final Runnable onLoaded;

    ArticleDataCallback(ArticleDetailHost host, ArticleSource action, Runnable onLoaded) {
        this.host = host;
        this.action = action;
        this.onLoaded = onLoaded;
    }

    @Override
    public void onResponse(Object result) {
        onArticlesLoaded((ArrayList) result);
    }

    void onArticlesLoaded(ArrayList response) {
        // Closed first, so the progress indicator goes away even if building the list throws.
        fpt.vnexpress.core.view.Progress.close();
        if (response != null) {
            // A null response leaves the previous headerCount unchanged.
            host.headerCount = response.size();
        }
        try {
            // The condition reduces to: not app-view, or app-view with the regwall shown.
            if (action == ArticleSource.USE_CACHE && (!host.article.isViewApp() || (host.article.isViewApp() && host.showRegwall))) {
                boolean init = false;
                // init tells AdapterUpdateRunnable that no list existed, so it must attach a new
                // adapter.
                if (host.items == null) {
                    host.items = new ArrayList<>();
                    init = true;
                }
                if (host.items.contains(ArticleElement.loadingMore)) {
                    host.items.remove(ArticleElement.loadingMore);
                    // The position reported is the new size, which is the loader's old index when
                    // it was the last row; e.g. 8 rows with the loader last become 7, and position
                    // 7 is removed.
                    host.adapter.notifyItemRemoved(host.items.size());
                }
                host.recyclerView.post(new AdapterUpdateRunnable(this, response, init));
            } else {
                // App-view articles without the regwall start from an empty list, plus a top
                // banner unless ads are blocked, the category equals the excluded id, or the
                // article is a perspective.
                if (host.article.isViewApp() && !host.showRegwall) {
                    host.items = new ArrayList<>();
                    boolean better = host.article.isPerspective();
                    if (!host.article.isBlockAds() && host.article.originalCate != 1003450 && !better) {
                        ArticleElement element = ArticleElement.topBanner;
                        // topBanner is a static shared element, so setting its id affects every
                        // list holding it.
                        element.elementId = "521";
                        host.items.add(0, element);
                    }
                } else {
                    host.items = host.buildItems(host.article, false);
                    ArticleElement tag = host.items.get(0);
                    if (tag != null && tag == ArticleElement.topBanner) {
                        tag.elementId = "521";
                        // Posted because the adapter is replaced below; when it runs, the notify
                        // reaches whichever adapter the host then holds.
                        host.recyclerView.post(new NotifyFirstItemRunnable(this));
                    }
                }
                host.items.addAll(response);
                if (host.isVideoArticle && host.article.getVideoSize() > 1) {
                    for (ArticleElement element : host.items) {
                        element.backgroundColor = host.nightMode ? "#333333" : "#E5E5E5";
                    }
                    host.items.add(ArticleElement.videoPlaylist);
                }
                host.addEventItems();
                host.finalizeItems(host.article, host.items);

                host.recyclerView.setItemAnimator(new DefaultItemAnimator());
                host.adapter = new ArticleDetailAdapter(host, host.article, host.items, host.commentView, host.adViews);
                host.adapter.setCallBackPodcast(host);
                host.recyclerView.setAdapter(host.adapter);
                if (!host.article.isFullWebView() || host.showRegwall) {
                    host.addSameBoxHeader(host.article, host.items);
                }
            }
            // In the cache path the rebuild is only posted, so this numbering sees the list as it
            // stood before AdapterUpdateRunnable runs.
            if (host.items != null) {
                for (int index = 0; index < host.items.size(); index++) {
                    host.items.get(index).order = index;
                }
            }

            ApiAdapter.getTotalComment(host.getContext(), host.article.articleId, host.article.articleType, new CommentCountCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
