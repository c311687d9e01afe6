/*
 * Gson-mapped article tracking record: id, title, lead, thumbnail and share URLs, and a sign
 * string, read from snake_case JSON keys.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class ArticleTracking {
    @SerializedName("article_id")
    public int articleId;
    @SerializedName("title")
    public String title;
    @SerializedName("lead")
    public String lead;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @SerializedName("share_url")
    public String shareUrl;
    @SerializedName("sign")
    public String sign;

}
