package fpt.vnexpress.core.model.widget;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a team follow record: team id, name, logo, a follow flag, an update time as a
 * long, and a tag.
 */
public class FootballFollow {
	@SerializedName("team_id")
	public int team_id;
	@SerializedName("name")
	public String name;
	@SerializedName("logo")
	public String logo;
	@SerializedName("isFollowed")
	public boolean isFollowed;
	@SerializedName("updated_at")
	public long updated_at;
	@SerializedName("tag")
	public int tag;
}
