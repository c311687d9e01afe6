/*
 * Gson-mapped menu entry of a BoxRemote, holding a title, a target link and an integer target
 * type.
 */
package fpt.vnexpress.core.config.model.box;

import com.google.gson.annotations.SerializedName;

public class MenuRemoteModel {
    @SerializedName("target_link")
    public String target_link;

    @SerializedName("title")
    public String title;

    @SerializedName("target_type")
    public int target_type;
}
