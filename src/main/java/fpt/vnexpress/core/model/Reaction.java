/*
 * Holds reaction counts for one article. The short JSON keys sh and lv map to share and love.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class Reaction {

    @SerializedName("sh")
    public int share;

    @SerializedName("article_type")
    public int article_type;

    @SerializedName("lv")
    public int love;

    @SerializedName("article_id")
    public int article_id;
}
