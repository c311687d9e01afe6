/*
 * Runnable that requests articles for the activity's authorId, read when run, and passes itself to
 * ArticlesCallback, which uses its author for the header cells.
 */
package fo.vnexpress.extra.author;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Author;

class ArticlesLoader implements Runnable {

    final ActivityPerspective activity;
    final Author author;

    ArticlesLoader(ActivityPerspective activity, Author author) {
        this.activity = activity;
        this.author = author;
    }

    @Override
    public void run() {
        ApiAdapter.getAuthorArticles(activity.get(), activity.authorId, new ArticlesCallback(this));
    }

}
