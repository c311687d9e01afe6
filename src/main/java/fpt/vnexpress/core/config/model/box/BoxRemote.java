/*
 * Gson-mapped description of one remote box, read from the "box_remote" array by the JSON keys
 * named in its annotations; BoxRemoteModel indexes these by box_id and links one to each display
 * slot it builds.
 */
package fpt.vnexpress.core.config.model.box;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class BoxRemote {

    public static final int BOX_GAME_HOME = 1;
    public static final int BOX_HOME_VIDEO = 2;
    public static final int BOX_HOME_NEW_ERA = 3;
    public static final int BOX_HOME_PERSPECTIVE = 4;
    public static final int BOX_DEMOSTIC_SCIENCE = 5;
    public static final int BOX_SCIENCE_TECHNOLOGY_HOME = 6;
    public static final int BOX_PODCAST_HOME = 7;
    public static final int BOX_VACCINE_COVID = 8;
    public static final int BOX_SCIENCE_TECHNOLOGY_FOLDER = 9;
    public static final int BOX_DETAIL_PREMIUM = 10;

    /**
     * BoxRemoteModel stores the box under this id as a string, and a value of 0 makes
     * BoxRemoteHolder.getBoxId treat the box as having no id.
     */
    @SerializedName("box_id")
    public int box_id;

    @SerializedName("bottom_line")
    public boolean bottom_line;

    @SerializedName("top_line")
    public boolean top_line;

    @SerializedName("header")
    public JsonObject header;

    @SerializedName("button")
    public JsonObject button;

    @SerializedName("data")
    public JsonObject data;

    @SerializedName("menu")
    public MenuRemoteModel[] menu;

    /**
     * When non-zero, BoxPreloadManager uses this instead of the slot position as the count of
     * untagged main-list articles excluded from the box.
     */
    @SerializedName("exclude_position")
    public int exclude_position;

    @SerializedName("background_color")
    public String background_color;

    @SerializedName("index")
    public int index;

    @SerializedName("folder_id")
    public int folder_id;

}
