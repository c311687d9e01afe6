/*
 * Maps one comment and its replies from JSON through Gson. The outer object carries the article
 * fields and reply and like totals, and subs holds the replies as Sub objects, each with its own
 * ids, text and like data.
 */
package fpt.vnexpress.core.norbeza.model;

import com.google.gson.annotations.SerializedName;

public class Comment {
	@SerializedName(value = "title")
	public String title;
	/**
	 * The JSON key url lands in shareUrl.
	 */
	@SerializedName(value = "url")
	public String shareUrl;
	@SerializedName(value = "article_id")
	public int articleId;
	@SerializedName(value = "category_id")
	public int categoryId;
	@SerializedName(value = "article_type")
	public int articleType;
	@SerializedName(value = "public_time")
	public int publicTime;
	@SerializedName(value = "total_reply")
	public int totalReply;
	@SerializedName(value = "comment_id")
	public int commentId;
	@SerializedName(value = "total_like")
	public int totalLike;
	@SerializedName(value = "creation_time")
	public int creationTime;
	@SerializedName(value = "content")
	public String content;

    /**
     * Stays null, not an empty array, when the payload has no subs key.
     */
    @SerializedName(value = "subs")
    public Sub[] subs;

    public static class Sub {
        @SerializedName(value = "article_type")
        public int articleType;
        @SerializedName(value = "article_id")
        public int articleId;
        @SerializedName(value = "parent_id")
        public int parentId;
        @SerializedName(value = "comment_id")
        public int commentId;
        @SerializedName(value = "creation_time")
        public int creationTime;
        @SerializedName(value = "content")
        public String content;
        /**
         * Filled from the key userlike, not total_like as in the outer class.
         */
        @SerializedName(value = "userlike")
        public int totalLike;
        @SerializedName(value = "userid")
        public int userId;
        /**
         * time is kept as text, separate from the int creationTime.
         */
        @SerializedName(value = "time")
        public String time;
        @SerializedName(value = "full_name")
        public String fullName;
        @SerializedName(value = "like_ismember")
        public boolean likeIsMember;
    }
}
