/*
 * Fetches the most-read list for HOME_ID and drops articles ReadUtils marks as read. It shows the
 * first MAX of the rest through NorbeZaArticleBox.showArticles, which hides the box when nothing
 * is left.
 */
package fpt.vnexpress.core.item.view.mynews;

import android.content.Context;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.ReadUtils;

import java.util.ArrayList;

/**
 * "Don't miss" box of your news: the most read stories of the home page that the reader has not
 * read yet.
 */
public class BoxDontMissArticle extends NorbeZaArticleBox {
    private static final int HOME_ID = 1000000;
    private static final int MAX = 5;

    public BoxDontMissArticle(Context context) {
        super(context, "Đừng bỏ lỡ");
        // Kept as the box's category so openArticle can pass it to the detail screen.
        category = Category.getCategory(context, HOME_ID);
        ApiAdapter.getArticleViewALot(context, HOME_ID, HOME_ID, 20, "", false, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] response, String message) throws Exception {
                ArrayList<Article> unread = new ArrayList<>();
                if (response != null) {
                    for (Article article : response) {
                        // Read articles are removed before the cap is applied. For example, if the
                        // first three are read, the box shows response items four to eight.
                        if (article != null && !ReadUtils.isRead(getContext(), article.articleId)) {
                            unread.add(article);
                        }
                    }
                }
                // If the response is null or every article is read, an empty array is passed and
                // the box hides itself.
                showArticles(unread.toArray(new Article[0]), MAX);
            }
        });
    }
}
