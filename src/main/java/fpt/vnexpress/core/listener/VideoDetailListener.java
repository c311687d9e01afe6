package fpt.vnexpress.core.listener;

import fpt.vnexpress.core.model.Article;

/**
 * Video detail screen events: the shown article changed, playback stopped, the comment cover was
 * shown or hidden.
 */
public interface VideoDetailListener {
    void onArticleChanged(Article article);
    void onPlaybackStopped();
    void setCommentVisible(boolean visible);
}
