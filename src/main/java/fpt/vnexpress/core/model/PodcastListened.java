/*
 * Holds one listening record: a norbeza_id, an array of finished items, and the in-progress entry
 * kept as an untyped Gson object.
 */
package fpt.vnexpress.core.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PodcastListened {
    @SerializedName("norbeza_id")
    public String norbeza_id;

    @SerializedName("listened")
    public Listened[] listened;

    @SerializedName("listening")
    public JsonObject listening;
}
