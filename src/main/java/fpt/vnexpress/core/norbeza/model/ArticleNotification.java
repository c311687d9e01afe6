/*
 * Holds one notification item as Gson reads it from JSON. Each public field is filled from the key
 * named in its annotation, and keys absent from the payload leave the field at its Java default
 * (null or 0). Nested podcast and user_follow objects are mapped into Podcast and User in the same
 * pass.
 */
package fpt.vnexpress.core.norbeza.model;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.model.Podcast;

public class ArticleNotification {
	@SerializedName(value = "message")
	public String message;
	@SerializedName(value = "type")
	public int type;
	@SerializedName(value = "user_id")
	public int user_id;
	@SerializedName(value = "_id")
	public int _id;
	@SerializedName(value = "article_id")
	public int articleId;
	@SerializedName(value = "status")
	public int status;
	@SerializedName(value = "id")
	public int id;
	@SerializedName(value = "url")
	public String url;
	@SerializedName(value = "thumbnailUrl")
	public String thumbnailUrl;
	@SerializedName(value = "thumbnail_url2")
	public String thumbnail_url2;
	@SerializedName(value = "lead")
	public String lead;
	@SerializedName(value = "title")
	public String title;
	@SerializedName(value = "filter_title")
	public String filterTitle;
	/**
	 * filter is read as a long, unlike the int counters around it, so larger numeric values fit.
	 */
	@SerializedName(value = "filter")
	public long filter;
	@SerializedName(value = "comment_id")
	public int commentId;
	@SerializedName(value = "total")
	public int total;
	@SerializedName(value = "site_id")
	public int siteId;
	@SerializedName(value = "publish_time")
	public int publishTime;
	@SerializedName(value = "countfriend")
	public int countfriend;
	/**
	 * The two spellings map to separate arrays, so a payload that uses one spelling leaves the
	 * other null and readers must check both.
	 */
	@SerializedName(value = "lastest_friend")
	public int[] lastest_friend;
	@SerializedName(value = "latest_friend")
	public int[] latest_friend;
	@SerializedName(value = "list_friends")
	public String list_friends;
	@SerializedName(value = "push_time")
	public int push_time;
	@SerializedName(value = "create_time")
	public int create_time;
	@SerializedName(value = "public_time")
	public int public_time;

	@SerializedName(value = "podcast")
	public Podcast podcast;


	@SerializedName(value = "avatar_author")
	public String avatar_author;

	@SerializedName(value = "name_author_follow")
	public String name_author_follow;

	@SerializedName(value = "user_follow")
	public User user_follow;

	@SerializedName(value = "position")
	public int position;

	/**
	 * Gson builds this class through its implicit no-argument constructor, so the initial 0 here
	 * stays when the key is missing.
	 */
	@SerializedName(value = "notification_type")
	public int notification_type=0;

	@SerializedName(value = "off_thumb")
	public int off_thumb=0;

}
