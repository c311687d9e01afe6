/*
 * Receives saved-article search results for ActivityBookmark. It turns off pull-to-refresh, closes
 * progress, installs a RetryRunnable as the retry action and updates the no-internet view. It then
 * replaces the activity's list with the results, de-duplicated, filtered by the current
 * ArticleType and capped at 30, and rebuilds the list.
 */
package fo.vnexpress.extra.bookmark;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.view.Progress;

import java.util.ArrayList;

class SearchCallback implements Callback {
        final ActivityBookmark activity;
        /**
         * Used as the offset; only 0 lets updateNoInternetView show or hide the view.
         */
        final int refreshMode;
        final String query;

        SearchCallback(ActivityBookmark activity, int refreshMode, String query) {
            this.activity = activity;
            this.refreshMode = refreshMode;
            this.query = query;
        }

        @Override
        public void onResponse(Object result, String error) {
            handleSearchResults((Article[]) result, error);
        }

        public void handleSearchResults(Article[] apiResults, String errorMsg) {
            activity.refreshLayout.setEnableRefresh(false);
            Progress.close();

            activity.retryTask = new RetryRunnable(this);

            activity.updateNoInternetView(refreshMode);

            // The list is replaced even when results are null or empty, so refreshList then shows
            // the empty message.
            activity.articles = new ArrayList();
            if (apiResults != null && apiResults.length > 0) {
                ArrayList<Integer> idList = new ArrayList();
                for (Article item : apiResults) {
                    // Duplicates are skipped by articleId. The id is recorded and the position set
                    // before the type check, so filtered-out items are still marked as saved.
                    if (idList.contains(item.articleId))
                        continue;
                    item.position = activity.articles.size();
                    idList.add(item.articleId);
                    SavedUtils.addId(activity.get(), item.articleId);
                    ArticleType type = ArticleType.get(item.articleType);
                    // Checked before adding, so at most 30 items are kept. Later results still
                    // pass through the id bookkeeping above.
                    if (activity.articles.size() < 30) {
                        // VIDEO, TEXT, GALlERY and INFOGRAPHIC keep only matching items; any other
                        // current type, such as ALL, keeps every item.
                        switch (activity.articleType) {
                            case VIDEO:
                                if (type == ArticleType.VIDEO) {
                                    activity.articles.add(item);
                                }
                                break;
                            case TEXT:
                                if (type == ArticleType.TEXT) {
                                    activity.articles.add(item);
                                }
                                break;
                            case GALlERY:
                                if (type == ArticleType.GALlERY) {
                                    activity.articles.add(item);
                                }
                                break;
                            case INFOGRAPHIC:
                                if (type == ArticleType.INFOGRAPHIC) {
                                    activity.articles.add(item);
                                }
                                break;
                            default:
                                activity.articles.add(item);
                                break;
                        }
                    }
                }
            }

            // Offset 0 rebuilds the adapter around the new list.
            activity.refreshList(0);
        }
    }
