/*
 * Single callback reporting the article that began playing and the ExoPlayer driving it.
 */
package fpt.vnexpress.core.listener;

import androidx.media3.exoplayer.ExoPlayer;

import fpt.vnexpress.core.model.Article;

public interface OnVideoPlayListener {
    public void onPlay(Article article, ExoPlayer player);
}
