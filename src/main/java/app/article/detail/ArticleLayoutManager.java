/*
 * A layout manager for the article list that allows vertical scrolling only while the host reports
 * a pending refresh.
 */
package app.article.detail;

import android.content.Context;

class ArticleLayoutManager extends ArticleDetailHost.SafeLayoutManager {

    final ArticleDetailHost host;

    ArticleLayoutManager(ArticleDetailHost host, Context context, int orientation, boolean reverseLayout) {
        host.super(context, orientation, reverseLayout);
        this.host = host;
    }

    @Override
    public boolean canScrollVertically() {
        return host.isPendingRefresh();
    }
}
