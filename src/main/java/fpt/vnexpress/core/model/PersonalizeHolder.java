/*
 * Groups article arrays by time window. The JSON keys 3day, 7day and 30day start with digits, so
 * they map to the fields day3, day7 and day30.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class PersonalizeHolder {

    @SerializedName("3day")
    public Article[] day3;
    @SerializedName("7day")
    public Article[] day7;
    @SerializedName("30day")
    public Article[] day30;
    @SerializedName("yesterday")
    public Article[] yesterday;
    @SerializedName("today")
    public Article[] today;
}
