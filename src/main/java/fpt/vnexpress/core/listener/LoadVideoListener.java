/*
 * Callbacks to autoplay the first video or reload the video for an article.
 */
package fpt.vnexpress.core.listener;

import fpt.vnexpress.core.model.Article;

public interface LoadVideoListener {
    public void loadAutoplayTheFirstVideo();

    public void reloadVideo(Article article);
}
