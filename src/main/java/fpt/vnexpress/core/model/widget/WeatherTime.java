/*
 * Gson model filled only from JSON; no field is parsed, so numbers keep whatever format the server
 * sends.
 */
package fpt.vnexpress.core.model.widget;

import com.google.gson.annotations.SerializedName;

/**
 * Weather at one hour of the next 24 hours (or one half of a day): time label, temperature, cloud
 * status code for the icon, chance of rain and UV index, all as text.
 */
public class WeatherTime {
    @SerializedName("time")
    public String time;

    @SerializedName("temperature")
    public String temperature;

    /**
     * Same kind of code as Weather.cloud_status, passed to its icon getters.
     */
    @SerializedName("cloud_status")
    public String cloud_status;

    @SerializedName("phrase")
    public String phrase;

    @SerializedName("rain")
    public String rain;

    @SerializedName("uv")
    public String uv;
}
