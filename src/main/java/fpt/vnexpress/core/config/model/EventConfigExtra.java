/*
 * Gson model for one event: id, name, start and end times as raw strings, an active flag, a type,
 * on and off messages, a hide_logo flag, light and dark background and foreground strings with
 * _eng variants, and an is_testing flag.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

public class EventConfigExtra {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    /**
     * Times stay unparsed strings, so their format is checked only where they are read.
     */
    @SerializedName("start_time")
    public String start_time;
    @SerializedName("end_time")
    public String end_time;
    @SerializedName("active")
    public boolean active;
    @SerializedName("type")
    public String type;

    @SerializedName("message_on")
    public String message_on;
    @SerializedName("message_off")
    public String message_off;
    @SerializedName("hide_logo")
    public boolean hide_logo;

    /**
     * Each of these eight strings is null when absent, and this class gives no fallback between
     * the plain and _eng variants.
     */
    @SerializedName("background_light")
    public String background_light;

    @SerializedName("foreground_light")
    public String foreground_light;

    @SerializedName("background_dark")
    public String background_dark;

    @SerializedName("foreground_dark")
    public String foreground_dark;

    @SerializedName("background_light_eng")
    public String background_light_eng;

    @SerializedName("foreground_light_eng")
    public String foreground_light_eng;

    @SerializedName("background_dark_eng")
    public String background_dark_eng;

    @SerializedName("foreground_dark_eng")
    public String foreground_dark_eng;

    @SerializedName("is_testing")
    public boolean is_testing;
}
