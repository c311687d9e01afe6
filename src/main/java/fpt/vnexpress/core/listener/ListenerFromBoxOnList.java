/*
 * Asks the implementer to remove the article at a position from the given list.
 */
package fpt.vnexpress.core.listener;

import fpt.vnexpress.core.model.Article;

import java.util.List;

public interface ListenerFromBoxOnList {
    void removeArticleFromList(List<Article>list,int position);
}
