package fpt.vnexpress.core.eclick.model;

import com.google.gson.annotations.SerializedName;

/**
 * One folder entry from the preroll video tag config, read by Gson.
 */
public class DfpData {

    @SerializedName("id")
    public int id;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("tag_portal")
    public String tag_portal;
    @SerializedName("tag_detail")
    public String tag_detail;
    @SerializedName("base_text")
    public String base_text;
    @SerializedName("name")
    public String name;

    /**
     * Fills the two placeholders in base_text and stores the result back into base_text. For
     * example, width 640 and height 360 give "640x360".
     */
    public String getAdTagUrl(boolean fromPortal) {
        return base_text = base_text.replace("[preroll_tag_folder]", fromPortal ? tag_portal : tag_detail)
                .replace("[preroll_size_folder]", "" + width + "x" + height);
    }
}
