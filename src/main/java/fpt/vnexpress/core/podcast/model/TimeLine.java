/*
 * Gson-mapped timeline entry whose four string fields read the JSON keys time, des, voice and
 * type.
 */
package fpt.vnexpress.core.podcast.model;

import com.google.gson.annotations.SerializedName;

public class TimeLine {

    /**
     * Kept as a string, so any numeric use of the time needs parsing first.
     */
    @SerializedName("time")
    public String time;

    @SerializedName("des")
    public String des;

    @SerializedName("voice")
    public String voice;

    @SerializedName("type")
    public String type;

}
