/*
 * Rebuilds the host's item list on the UI thread after cached article data arrives;
 * ArticleDataCallback posts it. It clears the list and refills it from the host's built items. It
 * then appends the new items and, when there is more than one video, a playlist row. Next it
 * either installs a fresh ArticleDetailAdapter or tells the existing adapter which range changed.
 * Afterwards it may add the same-box header, posts FollowingHintRunnable, and posts
 * PerformanceLogRunnable at most once per activity. Any exception is printed and pushed to the
 * performance log rather than propagated.
 */
package app.article.detail;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.model.ArticleType;

import app.article.parse.ArticleElement;

import app.detail.adapter.ArticleDetailAdapter;

import java.util.ArrayList;

class AdapterUpdateRunnable implements Runnable {

    final ArticleDataCallback dataCallback;
    final ArrayList newItems;
    /**
     * True when ArticleDataCallback found no list and created one, so run must attach a new
     * adapter instead of notifying the old one.
     */
    final boolean createList;

    AdapterUpdateRunnable(ArticleDataCallback dataCallback, ArrayList response, boolean createList) {
        this.dataCallback = dataCallback;
        this.newItems = response;
        this.createList = createList;
    }

    @Override
    public void run() {
        try {
            dataCallback.host.items.clear();
            dataCallback.host.items.addAll(dataCallback.host.buildItems(dataCallback.host.article, false));
            dataCallback.host.adapter.notifyDataSetChanged();
            // get(0) throws on an empty list, which lands in the catch; the identity check matches
            // only the shared topBanner element.
            ArticleElement firstTag = dataCallback.host.items.get(0);
            if (firstTag != null && firstTag == ArticleElement.topBanner) {
                firstTag.elementId = "521";
                dataCallback.host.adapter.notifyItemChanged(0);
            }
            // Index of the last base item, taken before the new items are appended; e.g. 6 base
            // items give start 5, so position 5 is marked changed and insertion is reported from
            // 6.
            int start = dataCallback.host.items.size() - 1;
            dataCallback.host.items.addAll(newItems);
            if (dataCallback.host.isVideoArticle && dataCallback.host.article.getVideoSize() > 1) {
                // Every row, base and new, gets the playlist background chosen by night mode
                // before the playlist row is added last.
                for (ArticleElement element : dataCallback.host.items) {
                    element.backgroundColor = dataCallback.host.nightMode ? "#333333" : "#E5E5E5";
                }
                dataCallback.host.items.add(ArticleElement.videoPlaylist);
            }
            dataCallback.host.adapter.setArticle(dataCallback.host.article);
            dataCallback.host.addEventItems();
            dataCallback.host.finalizeItems(dataCallback.host.article, dataCallback.host.items);
            if (createList) {
                dataCallback.host.adapter = new ArticleDetailAdapter(dataCallback.host, dataCallback.host.article, dataCallback.host.items, dataCallback.host.commentView, dataCallback.host.adViews);
                dataCallback.host.adapter.setCallBackPodcast(dataCallback.host);
                dataCallback.host.recyclerView.setAdapter(dataCallback.host.adapter);
            } else {
                // start is 0 only when the base list held exactly one item, so the whole data set
                // is refreshed.
                if (start == 0) {
                    dataCallback.host.adapter.notifyDataSetChanged();
                } else if (dataCallback.host.article.articleType == ArticleType.TEXT.getId() && (dataCallback.host.article.content == null || dataCallback.host.article.content.trim().length() == 0)) {
                    dataCallback.host.adapter = new ArticleDetailAdapter(dataCallback.host, dataCallback.host.article, dataCallback.host.items, dataCallback.host.commentView, dataCallback.host.adViews);
                    dataCallback.host.adapter.setCallBackPodcast(dataCallback.host);
                    dataCallback.host.recyclerView.setAdapter(dataCallback.host.adapter);
                } else {
                    dataCallback.host.adapter.notifyItemChanged(start);
                    // The inserted count is size minus start minus one; with start 5 and 12 items,
                    // positions 6 to 11 (six rows) are announced.
                    dataCallback.host.adapter.notifyItemRangeInserted(start + 1, dataCallback.host.items.size() - start - 1);
                    // With a pending scroll to comments and more than three rows, jumps to the
                    // first comment element only.
                    if (dataCallback.host.hasScrollToComment() && dataCallback.host.items.size() > 3) {
                        for (int index = 0; index < dataCallback.host.items.size(); index++) {
                            if (dataCallback.host.items.get(index) == ArticleElement.comment) {
                                dataCallback.host.recyclerView.scrollToPosition(index);
                                break;
                            }
                        }
                    }
                }
            }
            if (!dataCallback.host.article.isFullWebView() || dataCallback.host.showRegwall) {
                dataCallback.host.addSameBoxHeader(dataCallback.host.article, dataCallback.host.items);
            }
            // Posted so it runs after this pass, when holders for the new rows can be looked up.
            dataCallback.host.recyclerView.post(new FollowingHintRunnable(this));
            // Logs load time only for the activity's initial article, not for app-view articles or
            // notification opens, and only when a start time was recorded; the flag is set at
            // once, before the posted log runs.
            if (!dataCallback.host.getDetailActivity().isLoadTimeLogged() && !dataCallback.host.article.isViewApp() && dataCallback.host.getDetailActivity().getInitialArticle() != null && dataCallback.host.getDetailActivity().getInitialArticle().articleId == dataCallback.host.article.articleId
                    && !dataCallback.host.getDetailActivity().getSource().equals("Notification") && CommonUtils.TIME_LOAD_API_DETAIL != 0) {
                dataCallback.host.recyclerView.post(new PerformanceLogRunnable(this));
                dataCallback.host.getDetailActivity().setLoadTimeLogged(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApiAdapter.pushLogPerformance(dataCallback.host.getContext(), "", e.toString(), "FragmentArticleDetail", "NativeConvert.parse()", "1388");
        }
    }
}
