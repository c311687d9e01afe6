/*
 * Navigation callbacks that open the show list, a show detail for an article and URL, or one of
 * the podcast, download, recent and liked fragments.
 */
package fpt.vnexpress.core.listener;

import fpt.vnexpress.core.model.Article;

public interface SubActivityListener {
    void openListShow();
    void openDetailShow(Article article,String url);

    void openFragmentPodCast();

    void openFragmentDownload();

    void openFragmentRecentPodcast();

    void openFragmentLikedPodcast();
}
