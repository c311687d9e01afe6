/*
 * Runnable posted by ArticlesCallback that builds a new AuthorDetailAdapter from the activity's
 * current articles and authors, stores it in the activity's adapter field and sets it on the
 * RecyclerView.
 */
package fo.vnexpress.extra.author;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.AuthorDetailAdapter;

class AdapterSetter implements Runnable {

    final ArticlesCallback callback;

    AdapterSetter(ArticlesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        callback.loader.activity.recyclerView.setAdapter(callback.loader.activity.adapter = new
                AuthorDetailAdapter(callback.loader.activity.get(), callback.loader.activity.articles, callback.loader.activity.authors));

    }
}
