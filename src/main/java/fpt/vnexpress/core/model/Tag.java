/*
 * Gson model of a tag: its id, name and URL from tag_id, tag_name and tag_url.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class Tag {
    @SerializedName("tag_id")
    public int id;

    @SerializedName("tag_name")
    public String name;

    @SerializedName("tag_url")
    public String tag_url;
}
