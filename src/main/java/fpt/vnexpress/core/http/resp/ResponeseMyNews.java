/*
 * Flattens three Gson-filled article arrays into one display list in which each non-empty group
 * follows a header article built from CellTag code 427 and its own title. validate builds the list
 * once and caches it; getData returns null until validate has run.
 */
package fpt.vnexpress.core.http.resp;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ui.CellTag;

import java.util.ArrayList;

public class ResponeseMyNews {
    @SerializedName("bolo")
    public Article[] bolo;

    @SerializedName("quantam")
    public Article[] quantam;

    @SerializedName("sothich")
    public Article[] sothich;

    public static final String CACHE_NAME_MY_NEWS = "box_my_news_api";
    private ArrayList<Article> articles;

    public ArrayList<Article> getData() {
        return articles;
    }

    public void validate(Context context) {
        // Later calls keep the first result, even if the arrays were replaced since.
        if (articles != null) return;

        articles = new ArrayList<>();

        // Null or empty arrays add neither header nor items: with bolo of 2 articles, quantam null
        // and sothich of 1, the list holds a header, 2 articles, a header and 1 article.
        if (bolo != null && bolo.length > 0) {
            articles.add(Article.newSpecialArticle(new CellTag<>(427, "\u0110\u1eebng b\u1ecf l\u1ee1")));
            for (Article article : bolo) {
                articles.add(article);
            }
        }

        if (quantam != null && quantam.length > 0) {
            articles.add(Article.newSpecialArticle(new CellTag<>(427, "B\u1ea1n c\u00f3 th\u1ec3 b\u1ecf l\u1ee1")));
            for (Article article : quantam) {
                articles.add(article);
            }
        }

        if (sothich != null && sothich.length > 0) {
            articles.add(Article.newSpecialArticle(new CellTag<>(427, "Theo s\u1edf th\u00edch c\u1ee7a b\u1ea1n")));
            for (Article article : sothich) {
                articles.add(article);
            }
        }
    }
}
