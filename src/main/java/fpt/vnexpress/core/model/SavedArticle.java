/*
 * Wraps an article as Gson JSON text, together with its id and the time it was saved in
 * milliseconds.
 */
package fpt.vnexpress.core.model;

import fpt.vnexpress.core.util.AppUtils;

public class SavedArticle {
    public String data;
    public int articleId;
    public long time;

    /**
     * Returns null when serialization throws, for example on a null article.
     */
    public static SavedArticle getFromArticle(Article article) {
        try {
            SavedArticle savedArticle = new SavedArticle();
            savedArticle.articleId = article.articleId;
            savedArticle.time = System.currentTimeMillis();
            savedArticle.data = AppUtils.GSON.toJson(article);
            return savedArticle;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
