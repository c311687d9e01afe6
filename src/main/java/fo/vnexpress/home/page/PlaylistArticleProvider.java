/*
 * Gives the drag adapter positional access to the activity's displayList, and moves a dragged row
 * by removing it and reinserting it at the target index.
 */
package fo.vnexpress.home.page;

import fpt.vnexpress.core.model.Article;

class PlaylistArticleProvider extends PlayListPodcastActivity.ArticleProvider {
    final PlayListPodcastActivity activity;
    private int draggedFrom = -1;

    PlaylistArticleProvider(PlayListPodcastActivity activity) {
        // ArticleProvider is an inner class, so its constructor needs the activity as enclosing
        // instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public Article getArticle(int position) {
        return activity.displayList.get(position);
    }

    @Override
    public void moveArticle(int from, int to) {
        if (from == to) {
            return;
        }

        final Article article = activity.displayList.remove(from);
        activity.displayList.add(to, article);
        activity.onItemMoved(from, to);
        draggedFrom = -1;
    }

}
