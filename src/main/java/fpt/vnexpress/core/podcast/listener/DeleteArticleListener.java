/*
 * Callback pair: one method receives the Article to delete, the other handles the delete click.
 */
package fpt.vnexpress.core.podcast.listener;

import fpt.vnexpress.core.model.Article;

public interface DeleteArticleListener {
    void setDeleteArticle(Article article);
    void handleClickDeleteArticle();;
}
