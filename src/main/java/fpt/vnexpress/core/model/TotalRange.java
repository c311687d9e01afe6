/*
 * Groups an overall total with TotalArticle counts for today, yesterday, seven days, month and
 * other. Each period comes from its own JSON object, whose count sits under Total.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class TotalRange {
    @SerializedName("total")
    public int total;

    @SerializedName("today")
    public TotalArticle today;

    @SerializedName("yesterday")
    public TotalArticle yesterday;

    @SerializedName("sevenday")
    public TotalArticle sevenday;

    @SerializedName("monthday")
    public TotalArticle monthday;

    @SerializedName("other")
    public TotalArticle other;
}
