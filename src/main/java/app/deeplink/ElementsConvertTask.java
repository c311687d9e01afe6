/*
 * Rebuilds the fragment's item list from cached content once it is posted to the RecyclerView.
 * Header items come first, then the content elements, then event and decoration items. It then
 * either installs a new ArticleDetailAdapter or tells the current adapter which ranges changed,
 * refreshes the related boxes, and posts the author-hint and one-time performance-log tasks. It
 * works on the fragment through its FirstElementsCallback, which ensures that items is non-null
 * before posting it.
 */
package app.deeplink;

import app.article2.ArticleElement;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.model.ArticleType;

import java.util.ArrayList;

class ElementsConvertTask implements Runnable {
    final FirstElementsCallback callback;
    final ArrayList elements;
    /**
     * True when the fragment had no item list before, so the adapter must be created rather than
     * notified.
     */
    final boolean recreateAdapter;

    ElementsConvertTask(FirstElementsCallback callback, ArrayList elements, boolean recreateAdapter) {
        this.callback = callback;
        this.elements = elements;
        this.recreateAdapter = recreateAdapter;
    }

    @Override
    public void run() {
        try {
            //add title,...
            callback.fragment.items.clear();
            callback.fragment.items.addAll(callback.fragment.buildHeaderItems(callback.fragment.article, false));
            // The count passed is the size minus one, so the last header item is left out of this
            // change notice.
            callback.fragment.adapter.notifyItemRangeChanged(0, callback.fragment.items.size() - 1);
            ArticleElement youtubeItem = callback.fragment.items.get(0);
            // The top-banner node is a shared static constant, so the component id set here is
            // seen wherever that node is used.
            if (youtubeItem != null && youtubeItem == ArticleElement.blankNodeTopBanner) {
                youtubeItem.componentId = "521";
                callback.fragment.adapter.notifyItemChanged(0);
            }

            //add content
            int oldSize = callback.fragment.items.size() - 1;
            // oldSize, computed just above, is the index of the last header item; for example,
            // four header items give oldSize 3.
            callback.fragment.items.addAll(elements);

            // Full-screen articles with more than one video tint every item, headers included,
            // dark grey at night and light grey otherwise, and close the list with an end node.
            if (callback.fragment.fullScreen && callback.fragment.article.getVideoSize() > 1) {
                for (ArticleElement e : callback.fragment.items) {
                    e.background = callback.fragment.nightMode ? "#333333" : "#E5E5E5";
                }
                callback.fragment.items.add(ArticleElement.videoListEndNode);
            }

            //pass news object to apdapter
            callback.fragment.adapter.setArticle(callback.fragment.article);
            callback.fragment.addEventItems();
            callback.fragment.decorateItems(callback.fragment.article, callback.fragment.items);

            if (recreateAdapter) {
                callback.fragment.adapter = new ArticleDetailAdapter(callback.fragment, callback.fragment.article, callback.fragment.items, callback.fragment.commentView, callback.fragment.adViews);
                callback.fragment.adapter.setCallBackPodcast(callback.fragment);
                callback.fragment.recyclerView.setAdapter(callback.fragment.adapter);
            } else {
                // A single header item (oldSize 0) gets a full data-set refresh.
                if (oldSize == 0) {
                    callback.fragment.adapter.notifyDataSetChanged();
                } else if (callback.fragment.article.articleType == ArticleType.TEXT.getId() &&
                        (callback.fragment.article.content == null || callback.fragment.article.content.trim().length() == 0)) {
                    // A text article whose content is null or blank gets a fresh adapter instead
                    // of range notices.
                    callback.fragment.adapter = new ArticleDetailAdapter(callback.fragment, callback.fragment.article, callback.fragment.items, callback.fragment.commentView, callback.fragment.adViews);
                    callback.fragment.adapter.setCallBackPodcast(callback.fragment);
                    callback.fragment.recyclerView.setAdapter(callback.fragment.adapter);
                } else {
                    // Otherwise the last header row is refreshed and everything after it is
                    // reported as inserted. With four header items and ten more items, oldSize is
                    // 3 and ten items are inserted from position 4.
                    callback.fragment.adapter.notifyItemChanged(oldSize);
                    callback.fragment.adapter.notifyItemRangeInserted(oldSize + 1, callback.fragment.items.size() - oldSize - 1);
                    // When the fragment asks to scroll to comments and the list has more than
                    // three items, the list jumps to the first comments placeholder; if there is
                    // none, it does not scroll.
                    if (callback.fragment.shouldScrollToComment() && callback.fragment.items.size() > 3) {
                        for (int i = 0; i < callback.fragment.items.size(); i++) {
                            if (callback.fragment.items.get(i) == ArticleElement.blankNodeComments) {
                                callback.fragment.recyclerView.scrollToPosition(i);
                                break;
                            }
                        }
                    }
                }
            }

            //boxes
            if (!callback.fragment.article.isFullWebView() || callback.fragment.regwallRequired) {
                // Related boxes are refreshed unless the article is full-webview without a
                // regwall.
                callback.fragment.refreshSameBoxes(callback.fragment.article, callback.fragment.items);
            }

            //hint hiển thị
            callback.fragment.recyclerView.post(new FollowingAuthorHintTask(this));

            if (!callback.fragment.getDetailActivity().isPerformanceLogged() && !callback.fragment.article.isViewApp()
                    && callback.fragment.getDetailActivity().getInitialArticle() != null
                    && callback.fragment.getDetailActivity().getInitialArticle().articleId == callback.fragment.article.articleId
                    && !callback.fragment.getDetailActivity().getSource().equals("Notification")
                    && CommonUtils.TIME_LOAD_API_DETAIL != 0) {
                // Load time is logged once per detail activity. It is logged only for the article
                // the activity opened with, only when that article is not view-app and was not
                // opened from a notification, and only when a start time was recorded. The flag is
                // set at once so later pages skip it.
                callback.fragment.recyclerView.post(new PerformanceLogTask(this));
                callback.fragment.getDetailActivity().setPerformanceLogged(true);
            }
        } catch (Exception e) {
            // Failures are reported with a fixed tag, and the list is left as far as it was built.
            e.printStackTrace();
            ApiAdapter.pushLogPerformance(callback.fragment.getContext(), "",
                    e.toString(), "FragmentArticleDetail", "NativeConvert.parse()", "1388");
        }
    }
}
