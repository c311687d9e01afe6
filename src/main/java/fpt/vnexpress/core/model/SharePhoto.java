/*
 * Holds share content: a files string, a title and a text, each bound to the JSON key of the same
 * name.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class SharePhoto {
    @SerializedName("files")
    public String files;

    @SerializedName("title")
    public String title;

    @SerializedName("text")
    public String text;
}
