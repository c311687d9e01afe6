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
     * base_text as it was at the first fill: the players store the filled URL back into base_text.
     */
    private transient String base_template;

    /**
     * Fills the two placeholders in a copy of the first base_text and returns it. For
     * example, width 640 and height 360 give "640x360".
     */
    public String getAdTagUrl(boolean fromPortal) {
        if (base_template == null) base_template = base_text;
        return base_template.replace("[preroll_tag_folder]", fromPortal ? tag_portal : tag_detail)
                .replace("[preroll_size_folder]", "" + width + "x" + height);
    }
}
