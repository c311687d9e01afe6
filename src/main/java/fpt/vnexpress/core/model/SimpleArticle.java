/*
 * Holds a compact article entry that Gson reads from JSON. Plain fields take the named keys, and
 * nested objects come from Category and Article types. Some fields start with defaults that
 * survive when the key is absent.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class SimpleArticle {
    @SerializedName("article_id")
    public int articleId;
    @SerializedName("article_type")
    public int articleType;
    @SerializedName("title")
    public String title;
    @SerializedName("lead")
    public String lead;
    @SerializedName("site_id")
    public int siteId;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @SerializedName("publish_time")
    public int publishTime;
    @SerializedName("update_time")
    public int updateTime;
    @SerializedName("share_url")
    public String shareUrl;
    @SerializedName("original_cate")
    public int originalCate;
    @SerializedName("cate_parent")
    public SimpleCategory category;
    @SerializedName("total_comment")
    public int totalComment;
    @SerializedName("check_object")
    public Article.CheckObject checkObject;
    @SerializedName("list_object")
    public Article.ListObject listObject;
    /**
     * These defaults hold when the key is missing: mode_view 0, web_view 2, off_thumb 0 and
     * hard_news 0. Gson builds the object through the no-argument constructor, which runs the
     * field initializers.
     */
    @SerializedName("mode_view")
    public int modeView = 0;
    /**
     * list_category and cate are separate JSON keys, read into two different arrays.
     */
    @SerializedName("list_category")
    public int[] list_Cates_parent;

    @SerializedName("cate")
    public int[] list_Cates_parent_ps;

    @SerializedName("web_view")
    public int webview = 2;

    @SerializedName("off_thumb")
    public int off_thumb = 0;

    @SerializedName("location_stamp")
    public Article.LocationStampObject location_stamp;

    @SerializedName("privacy")
    public int privacy;

    @SerializedName("hard_news")
    public int hard_news = 0;

    /**
     * With this no-argument constructor present, Gson runs the field initializers instead of
     * leaving every field at its zero value.
     */
    public SimpleArticle() {

    }
}
