/*
 * Shows top stories in the home folder's box. The list handed in is used when it has entries;
 * otherwise MAX articles are fetched from offset 0 of HOME_ID, with the caller's clearCache flag
 * passed through.
 */
package fpt.vnexpress.core.item.view.mynews;

import android.content.Context;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.task.Callback;

import java.util.ArrayList;

/**
 * "Top stories" box of your news: the top stories handed in, or, when none are, the first
 * stories of the home page (fresh from the server when the cache is to be cleared).
 */
public class BoxTopstoryNorbeZa extends NorbeZaArticleBox {
    private static final int HOME_ID = 1000000;
    private static final int MAX = 5;

    public BoxTopstoryNorbeZa(Context context, ArrayList<Article> articlesTopStory, boolean clearCache) {
        super(context, "Tin nổi bật");
        // Stored so openArticle sends the home folder along with the articles.
        category = Category.getCategory(context, HOME_ID);
        if (articlesTopStory != null && articlesTopStory.size() > 0) {
            // The supplied list is capped at MAX, so only its first five titled articles appear.
            showArticles(articlesTopStory.toArray(new Article[0]), MAX);
        } else {
            ApiAdapter.getCategoryArticles(context, HOME_ID, MAX, 0, clearCache, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] response, String message) throws Exception {
                    showArticles(response, MAX);
                }
            });
        }
    }
}
