/*
 * Pairs an id with a long time. The void SaveDataTime method is an ordinary method, not a
 * constructor, so it must be called after new.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class SaveDataTime {
    @SerializedName("id")
    public int id;

    @SerializedName("time")
    public long time;

    public void SaveDataTime(int id, long time) {
        this.id = id;
        this.time = time;
    }
}
