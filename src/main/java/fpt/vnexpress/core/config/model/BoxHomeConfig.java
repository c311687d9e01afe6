/*
 * Gson model of one home box: name, active flag, type, api, an order string, and four booleans for
 * top and bottom spacing and lines. The constants are string values to compare against the type
 * field.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

public class BoxHomeConfig {
    @SerializedName("name")
    public String name;
    @SerializedName("active")
    public boolean active;

    @SerializedName("type")
    public String type;

    @SerializedName("api")
    public String api;

    /**
     * top, bottom, top_line and bottom_line are false when the JSON omits them, because Gson
     * leaves absent primitives at their zero values.
     */
    @SerializedName("top")
    public boolean top;
    @SerializedName("bottom")
    public boolean bottom;
    @SerializedName("top_line")
    public boolean top_line;
    @SerializedName("bottom_line")
    public boolean bottom_line;

    @SerializedName("order")
    public String order;

    /**
     * Each value is the exact string expected in type; changing one stops it from matching
     * existing JSON.
     */
    public static final String BOX_PODCAST_HOME = "box_podcast";
    public static final String BOX_HOME_PERSPECTIVE = "box_perspective";
    public static final String BOX_HOME_TIA_SANG= "box_home_tia_sang";
    public static final String BOX_DEMOSTIC_SCIENCE = "box_domestic_science";
    public static final String BOX_HOME_VIDEO = "box_video";
    public static final String BOX_SCIENCE_TECHNOLOGY_HOME = "box_home_science_technology";

    public static final String BOX_GAME_HOME = "box_games";
    public static final String BOX_VNEGO_EVNE = "box_vnego_international";
    public static final String BOX_SCIENCE_TECHNOLOGY_FOLDER = "box_folder_science_technology";
    public static final String BOX_VACCINE_COVID = "box_vaccine";
    public static final String BOX_NEWS_REMOTE_CONFIG="box_news_remote_config";

    public static final String BOX_DETAIL_PREMIUM="box_premium";

}
