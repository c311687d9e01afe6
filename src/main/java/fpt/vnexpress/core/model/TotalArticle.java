/*
 * Wraps one count that Gson reads from the capitalized key Total.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class TotalArticle {
    @SerializedName("Total")
    public int total;
}
