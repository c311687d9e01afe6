package fpt.vnexpress.core.model.widget;

import com.google.gson.annotations.SerializedName;

/**
 * Minimal Gson model holding only a team's id and name.
 */
public class Team {
    @SerializedName("team_id")
    public int team_id;
    @SerializedName("name")
    public String name;
}
