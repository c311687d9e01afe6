package fpt.vnexpress.core.listener;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;

/**
 * Actions raised from podcast lists; option and type are passed through unchanged for the
 * implementer to read.
 */
public interface CallBackPodcast {
    void clickDownload();

    void clickItems(Article article, int option);

    void clickItemsShorts(Article article, int option);

    void clickItemsNew(Article article, String type, int option);

    void setChangeAdapter(Article article, boolean reDownload);

    void clickViewMore(Category item);

    /**
     * position is the index of the item being deleted, so the implementer can update that row.
     */
    void clickDeletePodcast(Article article,int position);

    void onResetPodcast(Article article);
}
