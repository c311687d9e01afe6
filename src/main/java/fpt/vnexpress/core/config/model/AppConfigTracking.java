/*
 * Gson holder for an activation flag and the id strings listed under the JSON key list_vne_id.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

public class AppConfigTracking {
    @SerializedName("actived")
    public boolean actived;
    @SerializedName("list_vne_id")
    public String[] list_vne_id;
}
