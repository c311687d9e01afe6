/*
 * Gson-mapped testing settings: an active flag, an int array of testing users, and a segment
 * object kept as an unparsed Gson JsonObject tree.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class VideoPortraitConfig {
    @SerializedName("active_testing")
    public boolean active_testing;

    @SerializedName("testing_user")
    public int[] testing_user;

    @SerializedName("segment")
    public JsonObject segment;

    public VideoPortraitConfig() {
    }
}
