/*
 * Callback for playing an Article within an int-identified list, replaying, or forwarding.
 */
package fpt.vnexpress.core.podcast.listener;

import fpt.vnexpress.core.model.Article;

public interface ClickItemLister {
    void onPlayPodcast(Article article, int listId);
    void onReplayPodcast();
    void onForwardPodcast();
}
