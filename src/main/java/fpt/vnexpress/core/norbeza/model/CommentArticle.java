/*
 * Groups the comments of one article under its title, ids and share link as Gson fills them, and
 * each Comment carries its own replies.
 */
package fpt.vnexpress.core.norbeza.model;

import com.google.gson.annotations.SerializedName;

public class CommentArticle {
	@SerializedName(value = "title")
	public String title;
	@SerializedName(value = "article_id")
	public int articleId;
	@SerializedName(value = "article_type")
	public int articleType;
	@SerializedName(value = "url")
	public String shareUrl;
	@SerializedName(value = "category_id")
	public int categoryId;
	@SerializedName(value = "comments")
	public Comment[] comments;
}
