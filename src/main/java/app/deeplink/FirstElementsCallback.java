/*
 * Receives the parsed content elements of an article and turns them into the fragment's list. Two
 * cases keep the existing list and defer the rebuild to ElementsConvertTask: cached data for a
 * non-view-app article, and cached data for a view-app article behind a regwall. Otherwise it
 * builds a new list and a new adapter on the spot. Either way it numbers the items and then
 * requests the comment count, whose TotalCommentCallback later runs onFinished.
 */
package app.deeplink;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.article2.ArticleElement;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.view.Progress;

import app.article3.ArticleSource;

import java.util.ArrayList;

class FirstElementsCallback implements SimpleCallback {
    final ArticleDetailFragment fragment;
    final ArticleSource loadType;
    /**
     * Run by TotalCommentCallback after the comment count arrives, except for GET_NEW loads.
     */
    final Runnable onFinished;

    FirstElementsCallback(ArticleDetailFragment fragment, ArticleSource loadType, Runnable onFinished) {
        this.fragment = fragment;
        this.loadType = loadType;
        this.onFinished = onFinished;
    }

    public void onElementsLoaded(ArrayList<ArticleElement> items) {
        Progress.close();
        if (items != null) {
            // Counts the content elements alone, before header and extra items are added; the
            // value is left unchanged on a null list.
            fragment.contentItemCount = items.size();
        }

        try {
            if (loadType == ArticleSource.USE_CACHE
                    && (!fragment.article.isViewApp() || fragment.article.isViewApp() && fragment.regwallRequired)) {
                LogUtils.error("getFirstElements", "loadType == ArticleSource.USE_CACHE && !article.isViewApp()");
                // A null list means there is no adapter data yet, so the posted task creates an
                // adapter instead of notifying one.
                boolean recreateAdapter = fragment.items == null;
                if (recreateAdapter) {
                    fragment.items = new ArrayList<>();
                }
                if (fragment.items.contains(ArticleElement.blankNodeLoadingMore)) {
                    fragment.items.remove(ArticleElement.blankNodeLoadingMore);
                    // The notice uses the size after removal, which is the placeholder's old index
                    // only when it was last.
                    fragment.adapter.notifyItemRemoved(fragment.items.size());
                }
                // Posting defers the rebuild until the list's message queue runs it, so the
                // numbering and comment request below happen first.
                fragment.recyclerView.post(new ElementsConvertTask(this, items, recreateAdapter));
            } else {
                //title
                if (fragment.article.isViewApp() && !fragment.regwallRequired) {
                    // View-app articles without a regwall start from an empty list holding only
                    // the top banner, which is skipped when ads are blocked, for one category id
                    // and for perspective articles.
                    fragment.items = new ArrayList<>();
                    boolean isPerspective = fragment.article.isPerspective();
                    if (!fragment.article.isBlockAds() && fragment.article.originalCate != 1003450 && !isPerspective) {
                        ArticleElement youtubeItem = ArticleElement.blankNodeTopBanner;
                        youtubeItem.componentId = "521";
                        fragment.items.add(0, youtubeItem);
                    }
                } else {
                    // All other articles start from the built header items.
                    fragment.items = fragment.buildHeaderItems(fragment.article, false);
                    ArticleElement youtubeItem = fragment.items.get(0);
                    if (youtubeItem != null && youtubeItem == ArticleElement.blankNodeTopBanner) {
                        youtubeItem.componentId = "521";
                        fragment.adapter.notifyItemChanged(0);
                    }
                }

                //content
                fragment.items.addAll(items);

                if (fragment.fullScreen && fragment.article.getVideoSize() > 1) {
                    for (ArticleElement e : fragment.items) {
                        e.background = fragment.nightMode ? "#333333" : "#E5E5E5";
                    }
                    fragment.items.add(ArticleElement.videoListEndNode);
                }
                fragment.addEventItems();
                fragment.decorateItems(fragment.article, fragment.items);

                // This path always creates a fresh adapter, so no range notices are needed.
                fragment.recyclerView.setItemAnimator(new DefaultItemAnimator());
                //pass news object to apdapter
                fragment.adapter = new ArticleDetailAdapter(fragment, fragment.article, fragment.items, fragment.commentView, fragment.adViews);
                fragment.adapter.setCallBackPodcast(fragment);
                fragment.recyclerView.setAdapter(fragment.adapter);
                //boxes
                if (!fragment.article.isFullWebView() || fragment.regwallRequired) {
                    fragment.refreshSameBoxes(fragment.article, fragment.items);
                }
            }

            // Each item records its own index; in the cached path this numbers the list as it
            // stands, before the posted rebuild runs.
            if (fragment.items != null) {
                for (int i = 0; i < fragment.items.size(); i++) {
                    fragment.items.get(i).position = i;
                }
            }

            //số lượng bình luận
            ApiAdapter.getTotalComment(fragment.getContext(), fragment.article.articleId, fragment.article.articleType, new TotalCommentCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object obj) {
        // Unchecked cast: the caller must deliver a list of ArticleElement or null.
        onElementsLoaded((ArrayList<ArticleElement>) obj);
    }
}
