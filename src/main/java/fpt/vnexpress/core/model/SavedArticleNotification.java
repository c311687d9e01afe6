/*
 * Wraps an ArticleNotification as Gson JSON text, together with its article id and its save time
 * in epoch milliseconds.
 */
package fpt.vnexpress.core.model;

import fpt.vnexpress.core.norbeza.model.ArticleNotification;
import fpt.vnexpress.core.util.AppUtils;

public class SavedArticleNotification {
    public String data;
    public int articleId;
    public long time;

    /**
     * Follows the same steps as SavedArticle.getFromArticle: any exception, a null argument
     * included, is printed and null is returned instead of a partial record.
     */
    public static SavedArticleNotification getFromArticle(ArticleNotification articleNotification) {
        try {
            SavedArticleNotification savedArticleNotification = new SavedArticleNotification();
            savedArticleNotification.articleId = articleNotification.articleId;
            savedArticleNotification.time = System.currentTimeMillis();
            savedArticleNotification.data = AppUtils.GSON.toJson(articleNotification);
            return savedArticleNotification;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
