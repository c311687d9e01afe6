/*
 * Callbacks an article item view uses to continue playback, open a video list for an article and
 * category, or move to a mini player.
 */
package fpt.vnexpress.core.video.miniplayer;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;

public interface CallFromViewItemArticle {
    void callPlayVideoContinue();
    void callOpenListVideoDetails(Article article, Category category, String folderTitle, String folderSlug);
    void goToMiniPlayer(Article article, boolean fullscreen, boolean isPlaying, boolean isMute);
}
