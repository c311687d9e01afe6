/*
 * Holds an article entry together with its Summary and CellTag, filled by Gson from JSON and
 * written back to JSON by toJson through the shared AppUtils.GSON instance. Most of its fields use
 * the same keys as SimpleArticle, but it has no site_id or hard_news.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.util.AppUtils;

public class SummaryArticle {
    @SerializedName("article_id")
    public int articleId;

    @SerializedName("title")
    public String title;

    @SerializedName("lead")
    public String lead;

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
     * The class declares no constructor, so Java supplies a no-argument one that Gson calls. These
     * initial values (mode_view 0, web_view 2, off_thumb 0) therefore remain whenever the key is
     * absent.
     */
    @SerializedName("mode_view")
    public int modeView = 0;

    /**
     * list_category and cate are distinct keys, each read into its own array.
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

    @SerializedName("article_type")
    public int articleType;

    @SerializedName("summary")
    public Summary summary;

    @SerializedName("cell_tag")
    public CellTag cellTag;

    /**
     * Nested summary and cellTag objects come out as nested JSON objects under their annotated
     * keys.
     */
    public String toJson() {
        return AppUtils.GSON.toJson(this);
    }
}
