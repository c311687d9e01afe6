/*
 * One-method callback that hands over an Article to load.
 */
package fpt.vnexpress.core.podcast.listener;

import fpt.vnexpress.core.model.Article;

public interface PodcastItemListener {
    void load(Article article);
}
