/*
 * Gson-mapped pair of a show id and an article id.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class Listened {
    @SerializedName("show_id")
    public int show_id;
    @SerializedName("article_id")
    public int article_id;
}
