/*
 * Callback interface for article readiness, refresh state, and closing events.
 */
package app.article3;

import fpt.vnexpress.core.model.Article;

public interface ArticleListener {

    void onArticleReady(Article article);

    void onRefresh(boolean refresh);

    void onClosed();
}
