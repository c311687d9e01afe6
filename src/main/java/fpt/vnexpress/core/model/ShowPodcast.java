/*
 * Holds one podcast show record that Gson fills from JSON, each public field bound to the key
 * named in its SerializedName annotation. It has no behavior, and a missing int key leaves 0 while
 * a missing string key leaves null.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class ShowPodcast {
    @SerializedName("title")
    public String title;

    @SerializedName("lead")
    public String lead;

    @SerializedName("body")
    public String body;

    @SerializedName("thumb_cover")
    public String thumb_cover;

    @SerializedName("thumb")
    public String thumb;

    @SerializedName("episode")
    public int episode;

    @SerializedName("listened")
    public int listened;

    @SerializedName("share_url")
    public String share_url;

    @SerializedName("site_id")
    public int site_id;

    @SerializedName("status")
    public int status;

    @SerializedName("type")
    public int type;

    @SerializedName("show_id")
    public int show_id;
}
