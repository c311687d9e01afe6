/*
 * Callbacks to scroll to an article's item or step next or previous from a position, passing a
 * view visibility flag.
 */
package fpt.vnexpress.core.listener;

import fpt.vnexpress.core.model.Article;

public interface ThumbnailVideoListener {
    public void scrollToPositionItem(Article article);

    public void clickOnNext(int position, boolean viewVisibility);

    public void clickOnPrevious(int position, boolean viewVisibilty);

}
