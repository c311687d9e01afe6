package fpt.vnexpress.core.International.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.model.Article;

import java.util.ArrayList;

/**
 * Parsed from JSON by Gson; validate must run before getData returns anything but null.
 */
public class ArticleHolderEVnE {

    public static final int PER_IN_READ_MORE = 4;

    @SerializedName("configCount")
    public int[] config;

    @SerializedName("article")
    public Article[] articles;

    private ArrayList<Article> data;

    public ArrayList<Article> getData() {
        return data;
    }

    public void validate(Context context) {
        try {
            // Needs at least four counts; a null or short config throws before data is created, so
            // the fallback below fills data instead.
            int offset = config[0];
            int viewMoreStart = config[1];
            int viewMoreEnd = config[2];
            int teasmartIn = config[3];

            if(articles != null) {
                data = new ArrayList<>();

                // Keeps indexes below offset, in [viewMoreStart, viewMoreEnd), or above
                // teasmartIn; e.g. config {2,4,6,8} on 10 articles keeps 0,1,4,5,9.
                for (int index = 0; index < articles.length; index++) {
                    if(index < offset) {
                        Article article = articles[index];
                        // Position is the index in the filtered list, not in the source array.
                        article.position = data.size();
                        data.add(article);
                    }
                    else if (index >= viewMoreStart && index < viewMoreEnd) {
                        Article article = articles[index];
                        article.position = data.size();
                        data.add(article);
                    }
                    else if(index > teasmartIn) {
                        Article article = articles[index];
                        article.position = data.size();
                        data.add(article);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to appending every article in its original order
            if(articles != null) {
                // Starts a fresh list so articles kept before the failure are not repeated.
                data = new ArrayList<>();
                for (int index = 0; index < articles.length; index++) {
                    Article article = articles[index];
                    article.position = index;
                    data.add(article);
                }
            }
        }
    }

}
