/*
 * Gson-mapped podcast advertisement entry holding an id, a name and a code string, read from the
 * JSON keys of the same names.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

public class PodcastAds {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;

    public PodcastAds() {
    }
}
